/*
 * Keeps a set of named integer counters in a private SharedPreferences file and lets callers reach
 * them by numeric id. The single instance from getInstance builds a map from sparse ids (1001 to
 * 1079) to stored names. setIntPreference and getIntPreference translate an id through that map
 * and ignore ids it lacks. initializeSettings writes 0 under each mapped name, and
 * getStringPreference joins the mapped values into one "value/name;" text that UserPatternUpdate
 * sends to a server.
 */
package com.privenex.registration;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class UserPatternConfig
{
	/**
	 * Name of the SharedPreferences file that every method here opens in MODE_PRIVATE, so values
	 * written by setIntPreference or initializeSettings are the ones getIntPreference and
	 * getStringPreference read back.
	 */
	private static final String PREFERENCE_USER_PATTERN_FILE_NAME = "polaris:preferences_upattern";
	/**
	 * Created by getInstance on its first call and then reused, so the id map below is built once.
	 */
	private static UserPatternConfig instance = null;

	/**
	 * The string values, not the constant names, are the keys in the preferences file and the
	 * names shown in the report text; changing one leaves any earlier count stored under the old
	 * string, where no method here reads it.
	 */
	private static final String PREFERENCE_UPATTERN_EXEC_DIRECTLY = "exec_directly";
	private static final String PREFERENCE_UPATTERN_EXEC_INDIRECTLY = "exec_indirectly";

	private static final String PREFERENCE_UPATTERN_DOC03_CREATE_ALL = "doc03_create_all";
	private static final String PREFERENCE_UPATTERN_DOC03_OPEN_ALL = "doc03_open_all";
	private static final String PREFERENCE_UPATTERN_DOC03_OPEN_FAILED = "doc03_open_failed";
	private static final String PREFERENCE_UPATTERN_DOC03_SAVE_ALL = "doc03_save_all";
	private static final String PREFERENCE_UPATTERN_DOC03_SAVE_FAILED = "doc03_save_failed";

	private static final String PREFERENCE_UPATTERN_DOC07_CREATE_ALL = "doc07_create_all";
	private static final String PREFERENCE_UPATTERN_DOC07_OPEN_ALL = "doc07_open_all";
	private static final String PREFERENCE_UPATTERN_DOC07_OPEN_FAILED = "doc07_open_failed";
	private static final String PREFERENCE_UPATTERN_DOC07_SAVE_ALL = "doc07_save_all";
	private static final String PREFERENCE_UPATTERN_DOC07_SAVE_FAILED = "doc07_save_failed";

	private static final String PREFERENCE_UPATTERN_PPT03_CREATE_ALL = "ppt03_create_all";
	private static final String PREFERENCE_UPATTERN_PPT03_OPEN_ALL = "ppt03_open_all";
	private static final String PREFERENCE_UPATTERN_PPT03_OPEN_FAILED = "ppt03_open_failed";
	private static final String PREFERENCE_UPATTERN_PPT03_SAVE_ALL = "ppt03_save_all";
	private static final String PREFERENCE_UPATTERN_PPT03_SAVE_FAILED = "ppt03_save_failed";

	private static final String PREFERENCE_UPATTERN_PPT07_CREATE_ALL = "ppt07_create_all";
	private static final String PREFERENCE_UPATTERN_PPT07_OPEN_ALL = "ppt07_open_all";
	private static final String PREFERENCE_UPATTERN_PPT07_OPEN_FAILED = "ppt07_open_failed";
	private static final String PREFERENCE_UPATTERN_PPT07_SAVE_ALL = "ppt07_save_all";
	private static final String PREFERENCE_UPATTERN_PPT07_SAVE_FAILED = "ppt07_save_failed";

	private static final String PREFERENCE_UPATTERN_XLS03_CREATE_ALL = "xls03_create_all";
	private static final String PREFERENCE_UPATTERN_XLS03_OPEN_ALL = "xls03_open_all";
	private static final String PREFERENCE_UPATTERN_XLS03_OPEN_FAILED = "xls03_open_failed";
	private static final String PREFERENCE_UPATTERN_XLS03_SAVE_ALL = "xls03_save_all";
	private static final String PREFERENCE_UPATTERN_XLS03_SAVE_FAILED = "xls03_save_failed";

	private static final String PREFERENCE_UPATTERN_XLS07_CREATE_ALL = "xls07_create_all";
	private static final String PREFERENCE_UPATTERN_XLS07_OPEN_ALL = "xls07_open_all";
	private static final String PREFERENCE_UPATTERN_XLS07_OPEN_FAILED = "xls07_open_failed";
	private static final String PREFERENCE_UPATTERN_XLS07_SAVE_ALL = "xls07_save_all";
	private static final String PREFERENCE_UPATTERN_XLS07_SAVE_FAILED = "xls07_save_failed";

	private static final String PREFERENCE_UPATTERN_PDF_OPEN_ALL = "pdf_open_all";
	private static final String PREFERENCE_UPATTERN_PDF_OPEN_FAILED = "pdf_open_failed";

	private static final String PREFERENCE_UPATTERN_TXT_CREATE_ALL = "txt_create_all";
	private static final String PREFERENCE_UPATTERN_TXT_OPEN_ALL = "txt_open_all";
	private static final String PREFERENCE_UPATTERN_TXT_OPEN_FAILED = "txt_open_failed";
	private static final String PREFERENCE_UPATTERN_TXT_SAVE_ALL = "txt_save_all";
	private static final String PREFERENCE_UPATTERN_TXT_SAVE_FAILED = "txt_save_failed";

	private static final String PREFERENCE_UPATTERN_HWP_OPEN_ALL = "hwp_open_all";
	private static final String PREFERENCE_UPATTERN_HWP_OPEN_FAILED = "hwp_open_failed";

	private static final String PREFERENCE_UPATTERN_PRINT_ALL = "print_all";
	private static final String PREFERENCE_UPATTERN_PRINT_FAILED = "print_all_failed";

	private static final String PREFERENCE_UPATTERN_MGT_FILE = "mgt_file";

	private static final String PREFERENCE_UPATTERN_CLOUD01_CONN = "cloud01_conn";
	private static final String PREFERENCE_UPATTERN_CLOUD02_CONN = "cloud02_conn";
	private static final String PREFERENCE_UPATTERN_CLOUD03_CONN = "cloud03_conn";
	private static final String PREFERENCE_UPATTERN_CLOUD04_CONN = "cloud04_conn";
	private static final String PREFERENCE_UPATTERN_CLOUD05_CONN = "cloud05_conn";

	private static final String PREFERENCE_UPATTERN_END_FAILED = "end_failed";

	/**
	 * Maps the numeric ids callers pass to the stored names. It is filled only in the constructor,
	 * so an id works only if it is put there; initializeSettings lists the names on its own and
	 * has to be kept in step with this map.
	 */
	private HashMap<Integer,String> m_oIntUserPatternKeyMap = null;

	/**
	 * Returns the one shared instance, building it on the first call; later calls return the same
	 * object, so the map is not rebuilt.
	 */
	public static UserPatternConfig getInstance()
	{
		if( instance == null )
		{
			instance = new UserPatternConfig();
		}
		return instance;
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private UserPatternConfig()
	{
		m_oIntUserPatternKeyMap = new HashMap<Integer, String>();

		// Ids are sparse: for example 1013 to 1017, 1028 to 1032 and 1043 to 1048 have no entry,
		// so setIntPreference ignores them and getIntPreference returns its default for them.
		m_oIntUserPatternKeyMap.put( 1001, PREFERENCE_UPATTERN_EXEC_DIRECTLY );
		m_oIntUserPatternKeyMap.put( 1002, PREFERENCE_UPATTERN_EXEC_INDIRECTLY );

		m_oIntUserPatternKeyMap.put( 1003, PREFERENCE_UPATTERN_DOC03_CREATE_ALL );
		m_oIntUserPatternKeyMap.put( 1004, PREFERENCE_UPATTERN_DOC03_OPEN_ALL );
		m_oIntUserPatternKeyMap.put( 1005, PREFERENCE_UPATTERN_DOC03_OPEN_FAILED );
		m_oIntUserPatternKeyMap.put( 1006, PREFERENCE_UPATTERN_DOC03_SAVE_ALL );
		m_oIntUserPatternKeyMap.put( 1007, PREFERENCE_UPATTERN_DOC03_SAVE_FAILED );

		m_oIntUserPatternKeyMap.put( 1008, PREFERENCE_UPATTERN_DOC07_CREATE_ALL );
		m_oIntUserPatternKeyMap.put( 1009, PREFERENCE_UPATTERN_DOC07_OPEN_ALL );
		m_oIntUserPatternKeyMap.put( 1010, PREFERENCE_UPATTERN_DOC07_OPEN_FAILED );
		m_oIntUserPatternKeyMap.put( 1011, PREFERENCE_UPATTERN_DOC07_SAVE_ALL );
		m_oIntUserPatternKeyMap.put( 1012, PREFERENCE_UPATTERN_DOC07_SAVE_FAILED );

		m_oIntUserPatternKeyMap.put( 1018, PREFERENCE_UPATTERN_PPT03_CREATE_ALL );
		m_oIntUserPatternKeyMap.put( 1019, PREFERENCE_UPATTERN_PPT03_OPEN_ALL );
		m_oIntUserPatternKeyMap.put( 1020, PREFERENCE_UPATTERN_PPT03_OPEN_FAILED );
		m_oIntUserPatternKeyMap.put( 1021, PREFERENCE_UPATTERN_PPT03_SAVE_ALL );
		m_oIntUserPatternKeyMap.put( 1022, PREFERENCE_UPATTERN_PPT03_SAVE_FAILED );

		m_oIntUserPatternKeyMap.put( 1023, PREFERENCE_UPATTERN_PPT07_CREATE_ALL );
		m_oIntUserPatternKeyMap.put( 1024, PREFERENCE_UPATTERN_PPT07_OPEN_ALL );
		m_oIntUserPatternKeyMap.put( 1025, PREFERENCE_UPATTERN_PPT07_OPEN_FAILED );
		m_oIntUserPatternKeyMap.put( 1026, PREFERENCE_UPATTERN_PPT07_SAVE_ALL );
		m_oIntUserPatternKeyMap.put( 1027, PREFERENCE_UPATTERN_PPT07_SAVE_FAILED );
		
		m_oIntUserPatternKeyMap.put( 1033, PREFERENCE_UPATTERN_XLS03_CREATE_ALL );
		m_oIntUserPatternKeyMap.put( 1034, PREFERENCE_UPATTERN_XLS03_OPEN_ALL );
		m_oIntUserPatternKeyMap.put( 1035, PREFERENCE_UPATTERN_XLS03_OPEN_FAILED );
		m_oIntUserPatternKeyMap.put( 1036, PREFERENCE_UPATTERN_XLS03_SAVE_ALL );
		m_oIntUserPatternKeyMap.put( 1037, PREFERENCE_UPATTERN_XLS03_SAVE_FAILED );
		
		m_oIntUserPatternKeyMap.put( 1038, PREFERENCE_UPATTERN_XLS07_CREATE_ALL );
		m_oIntUserPatternKeyMap.put( 1039, PREFERENCE_UPATTERN_XLS07_OPEN_ALL );
		m_oIntUserPatternKeyMap.put( 1040, PREFERENCE_UPATTERN_XLS07_OPEN_FAILED );
		m_oIntUserPatternKeyMap.put( 1041, PREFERENCE_UPATTERN_XLS07_SAVE_ALL );
		m_oIntUserPatternKeyMap.put( 1042, PREFERENCE_UPATTERN_XLS07_SAVE_FAILED );

		m_oIntUserPatternKeyMap.put( 1049, PREFERENCE_UPATTERN_PDF_OPEN_ALL );
		m_oIntUserPatternKeyMap.put( 1050, PREFERENCE_UPATTERN_PDF_OPEN_FAILED );
		
		m_oIntUserPatternKeyMap.put( 1053, PREFERENCE_UPATTERN_TXT_CREATE_ALL );
		m_oIntUserPatternKeyMap.put( 1054, PREFERENCE_UPATTERN_TXT_OPEN_ALL );
		m_oIntUserPatternKeyMap.put( 1055, PREFERENCE_UPATTERN_TXT_OPEN_FAILED );
		m_oIntUserPatternKeyMap.put( 1056, PREFERENCE_UPATTERN_TXT_SAVE_ALL );
		m_oIntUserPatternKeyMap.put( 1057, PREFERENCE_UPATTERN_TXT_SAVE_FAILED );
		
		m_oIntUserPatternKeyMap.put( 1059, PREFERENCE_UPATTERN_HWP_OPEN_ALL );
		m_oIntUserPatternKeyMap.put( 1060, PREFERENCE_UPATTERN_HWP_OPEN_FAILED );
		
		m_oIntUserPatternKeyMap.put( 1071, PREFERENCE_UPATTERN_PRINT_ALL );
		m_oIntUserPatternKeyMap.put( 1072, PREFERENCE_UPATTERN_PRINT_FAILED );

		m_oIntUserPatternKeyMap.put( 1073, PREFERENCE_UPATTERN_MGT_FILE );

		m_oIntUserPatternKeyMap.put( 1074, PREFERENCE_UPATTERN_CLOUD01_CONN );
		m_oIntUserPatternKeyMap.put( 1075, PREFERENCE_UPATTERN_CLOUD02_CONN );
		m_oIntUserPatternKeyMap.put( 1076, PREFERENCE_UPATTERN_CLOUD03_CONN );
		m_oIntUserPatternKeyMap.put( 1077, PREFERENCE_UPATTERN_CLOUD04_CONN );
		m_oIntUserPatternKeyMap.put( 1078, PREFERENCE_UPATTERN_CLOUD05_CONN );

		m_oIntUserPatternKeyMap.put( 1079, PREFERENCE_UPATTERN_END_FAILED );


	}

	/**
	 * Resets the counters by writing 0 under each name the map holds, all through one editor so
	 * they change together when commit runs. The names are written out here rather than read from
	 * the map, so a new id added to the constructor also needs a line here to be reset.
	 */
	public void initializeSettings(Context context)
	{
		SharedPreferences oPreference = context.getSharedPreferences( PREFERENCE_USER_PATTERN_FILE_NAME, Context.MODE_PRIVATE );
		SharedPreferences.Editor upeditor = oPreference.edit();

		/* EXE */
		upeditor.putInt( PREFERENCE_UPATTERN_EXEC_DIRECTLY, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_EXEC_INDIRECTLY, 0 );

		upeditor.putInt( PREFERENCE_UPATTERN_DOC03_CREATE_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_DOC03_OPEN_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_DOC03_OPEN_FAILED, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_DOC03_SAVE_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_DOC03_SAVE_FAILED, 0 );

		upeditor.putInt( PREFERENCE_UPATTERN_DOC07_CREATE_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_DOC07_OPEN_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_DOC07_OPEN_FAILED, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_DOC07_SAVE_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_DOC07_SAVE_FAILED, 0 );

		upeditor.putInt( PREFERENCE_UPATTERN_PPT03_CREATE_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_PPT03_OPEN_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_PPT03_OPEN_FAILED, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_PPT03_SAVE_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_PPT03_SAVE_FAILED, 0 );

		upeditor.putInt( PREFERENCE_UPATTERN_PPT07_CREATE_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_PPT07_OPEN_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_PPT07_OPEN_FAILED, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_PPT07_SAVE_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_PPT07_SAVE_FAILED, 0 );
		
		upeditor.putInt( PREFERENCE_UPATTERN_XLS03_CREATE_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_XLS03_OPEN_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_XLS03_OPEN_FAILED, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_XLS03_SAVE_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_XLS03_SAVE_FAILED, 0 );

		upeditor.putInt( PREFERENCE_UPATTERN_XLS07_CREATE_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_XLS07_OPEN_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_XLS07_OPEN_FAILED, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_XLS07_SAVE_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_XLS07_SAVE_FAILED, 0 );
		
		upeditor.putInt( PREFERENCE_UPATTERN_PDF_OPEN_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_PDF_OPEN_FAILED, 0 );
		
		upeditor.putInt( PREFERENCE_UPATTERN_TXT_CREATE_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_TXT_OPEN_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_TXT_OPEN_FAILED, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_TXT_SAVE_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_TXT_SAVE_FAILED, 0 );
		
		upeditor.putInt( PREFERENCE_UPATTERN_HWP_OPEN_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_HWP_OPEN_FAILED, 0 );
		
		upeditor.putInt( PREFERENCE_UPATTERN_PRINT_ALL, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_PRINT_FAILED, 0 );

		upeditor.putInt( PREFERENCE_UPATTERN_MGT_FILE, 0 );

		upeditor.putInt( PREFERENCE_UPATTERN_CLOUD01_CONN, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_CLOUD02_CONN, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_CLOUD03_CONN, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_CLOUD04_CONN, 0 );
		upeditor.putInt( PREFERENCE_UPATTERN_CLOUD05_CONN, 0 );

		upeditor.putInt( PREFERENCE_UPATTERN_END_FAILED, 0 );

		// commit writes the batched edits to storage on the calling thread before returning.
		upeditor.commit();

	}

	/**
	 * Replaces the value stored for an id and does not add to it, so counting one more use means
	 * reading with getIntPreference and writing back the sum. An id missing from the map, such as
	 * 1015, is ignored and nothing is written.
	 */
	public void setIntPreference( Context context, int key, int value )
	{
		String keyString = m_oIntUserPatternKeyMap.get( key );
		if( keyString != null )
		{
			SharedPreferences oPreference = context.getSharedPreferences( PREFERENCE_USER_PATTERN_FILE_NAME, Context.MODE_PRIVATE );
			SharedPreferences.Editor upeditor = oPreference.edit();

			upeditor.putInt( keyString, value );
			upeditor.commit();
		}
	}

	/**
	 * Returns defaultValue both when the id has no mapped name and when that name was never
	 * written; for example getIntPreference(ctx, 1004, 0) yields 0 before any write and 5 after
	 * setIntPreference(ctx, 1004, 5).
	 */
	public int getIntPreference( Context context, int key, int defaultValue )
	{
		int value = defaultValue;

		String keyString = m_oIntUserPatternKeyMap.get( key );

		if( keyString != null )
		{
			SharedPreferences oPreference = context.getSharedPreferences( PREFERENCE_USER_PATTERN_FILE_NAME, Context.MODE_PRIVATE );
			// Passing value as the fallback keeps defaultValue when the file has no entry under
			// this name.
			value = oPreference.getInt( keyString, value );
		}

		return value;	
	}

	/**
	 * Builds the counter part of the report: one "value/name;" item per mapped id, in ascending id
	 * order, with 0 for names not yet stored. With doc03_open_all at 3 and nothing else written,
	 * the text begins "0/exec_directly;0/exec_indirectly;0/doc03_create_all;3/doc03_open_all;".
	 */
	public String getStringPreference( Context context)
	{
		String listString="";

		SharedPreferences getPreference = context.getSharedPreferences( PREFERENCE_USER_PATTERN_FILE_NAME, Context.MODE_PRIVATE );

		// keys are sparse ids from 1001 upward
		for (int i = 0; i < 80; i++)
		{
			// i runs from 0 to 79, so ids 1001 to 1080 are probed; the highest mapped id, 1079,
			// falls inside, but an id above 1080 added to the map would be left out of the report.
			String tempkey = m_oIntUserPatternKeyMap.get(i+1001);

			if (tempkey != null)
			{
				// Uses 0 as the fallback, the same value initializeSettings writes, so a counter
				// never written and one just reset look the same in the report.
				int tempvalue = getPreference.getInt( tempkey, 0 );
				// Each item ends in ";", which lets UserPatternUpdate append this text straight
				// after its own ";"-terminated fields.
				listString += (tempvalue + "/" + tempkey + ";");
			}
		}

		return listString;
	}

}
