/*
 * Keeps a local SQLite cache of file and folder listings fetched from web storage services, keyed
 * by service type, user id, parent path and name, so listings can be answered without asking the
 * server again. A lazily created singleton owns one SQLiteOpenHelper. Each method that opens the
 * database closes the helper in its finally block, so every call reopens it. Writes go through
 * checkDuplicateFile, which picks insertFile or updateFile. Most reads first run shrinkDataBase,
 * which trims the table to the rows written most recently.
 */
package com.privenex.filemanager.webstorage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebStorageAccount;

import java.util.ArrayList;

/**
 * Apart from getInstance and the path-splitting isExistWebFile overload, the public methods are
 * synchronized on the single instance. That serialises them around the shared helper, whose
 * connection each call opens and closes.
 */
public class WebFileManager
{
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly constructed
	 * instance to another thread.
	 */
	private static volatile WebFileManager		mWebFileManager	= null;
	/**
	 * Static but assigned in the constructor, so it exists only once getInstance has run. All
	 * queries share it, and each method's finally block calls close() on it.
	 */
	private static WebFileDBHelper				mWebFileDBHelper= null;
	private Context	mContext	= null;
	
	/**
	 * checkDuplicateFile returns either an _id of zero or more, or one of these two negative
	 * values, so callers can tell a found row from a missing one or a failed query.
	 */
	public static final int DUPLICATE_CHECK_NOTDUP = -1;
	public static final int DUPLICATE_CHECK_ERROR = -2;
	
	/**
	 * Row budget for shrinkDataBase: after a trim only this many rows, those with the latest
	 * accessTime, remain.
	 */
	private static final int MAX_KEEPING_FILE_COUNT = 4096;
	
	/**
	 * Defines the single WebFiles table. The column-name constants are used to build SQL and
	 * ContentValues, and the index constants are used to read SELECT * cursors.
	 */
	public class WebFileDBHelper extends SQLiteOpenHelper
	{
		public static final String WEB_FILE_DB_NAME                 = "PrivenexWebStorageFiles.db"; 
		public static final int    WEB_FILE_DB_VERSION              = 1;
		public static final String WEB_FILE_TABLE_NAME              = "WebFiles"; 
		
		public static final String WEB_FILE_DB_FIELD_PKEY			= "_id";
		public static final String WEB_FILE_DB_FIELD_SERVICE		= "serviceType";
		public static final String WEB_FILE_DB_FIELD_USERID			= "userId";
		public static final String WEB_FILE_DB_FIELD_FILEID			= "fileId";
		public static final String WEB_FILE_DB_FIELD_PARENT_FILEID	= "parentFileId";
		public static final String WEB_FILE_DB_FIELD_SOURCE			= "contentSrc";
		public static final String WEB_FILE_DB_FIELD_ISFOLDER		= "isFolder";
		public static final String WEB_FILE_DB_FIELD_ISFAVORITE		= "isFavorite";
		public static final String WEB_FILE_DB_FIELD_PATH			= "path";
		public static final String WEB_FILE_DB_FIELD_NAME			= "name";
		public static final String WEB_FILE_DB_FIELD_EXT			= "ext";
		public static final String WEB_FILE_DB_FIELD_WEBEXT			= "webExt";
		public static final String WEB_FILE_DB_FIELD_SIZE			= "size";
		public static final String WEB_FILE_DB_FIELD_DATE_MODIFIED	= "updateTime";
		public static final String WEB_FILE_DB_FIELD_DATE_ACCESSED	= "accessTime";
		
		/**
		 * These positions mirror the column order in onCreate. Every read uses SELECT * with these
		 * indices, so adding, removing or reordering a column in onCreate means renumbering them
		 * too.
		 */
		public static final int WEB_FILE_DB_INDEX_PKEY              = 0; 
		public static final int WEB_FILE_DB_INDEX_SERVICE           = 1; 
		public static final int WEB_FILE_DB_INDEX_USERID            = 2; 
		public static final int WEB_FILE_DB_INDEX_FILEID			= 3; 
		public static final int WEB_FILE_DB_INDEX_PARENT_FILEID     = 4; 
		public static final int WEB_FILE_DB_INDEX_SOURCE			= 5; 
		public static final int WEB_FILE_DB_INDEX_ISFOLDER			= 6; 
		public static final int WEB_FILE_DB_INDEX_ISFAVORITE        = 7; 
		public static final int WEB_FILE_DB_INDEX_PATH          	= 8; 
		public static final int WEB_FILE_DB_INDEX_NAME				= 9; 
		public static final int WEB_FILE_DB_INDEX_EXT  				= 10; 
		public static final int WEB_FILE_DB_INDEX_WEBEXT           	= 11; 
		public static final int WEB_FILE_DB_INDEX_SIZE        		= 12; 
		public static final int WEB_FILE_DB_INDEX_DATE_MODIFIED		= 13; 
		public static final int WEB_FILE_DB_INDEX_DATE_ACCESSED		= 14; 		

		public WebFileDBHelper(Context context)
		{
			// Passing a null CursorFactory makes SQLite use the default cursor. Raising
			// WEB_FILE_DB_VERSION triggers onUpgrade on the next open.
			super(context, WEB_FILE_DB_NAME, null, WEB_FILE_DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// The CREATE statement is assembled from the field constants, so a renamed constant
			// changes the schema as well as the queries that use it.
			StringBuffer sb = new StringBuffer();
			sb.append("CREATE TABLE ");
			sb.append(WEB_FILE_TABLE_NAME);
			sb.append("(");
			// AUTOINCREMENT makes SQLite hand out a fresh _id for each insert. insertFile relies
			// on that by writing NULL into this column.
			sb.append(WEB_FILE_DB_FIELD_PKEY).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
			sb.append(WEB_FILE_DB_FIELD_SERVICE).append(" INTEGER,");
			sb.append(WEB_FILE_DB_FIELD_USERID).append(" TEXT,");
			sb.append(WEB_FILE_DB_FIELD_FILEID).append(" TEXT,");
			sb.append(WEB_FILE_DB_FIELD_PARENT_FILEID).append(" TEXT,");
			sb.append(WEB_FILE_DB_FIELD_SOURCE).append(" TEXT,");
			sb.append(WEB_FILE_DB_FIELD_ISFOLDER).append(" INTEGER,");
			sb.append(WEB_FILE_DB_FIELD_ISFAVORITE).append(" INTEGER,");
			sb.append(WEB_FILE_DB_FIELD_PATH).append(" TEXT,");
			sb.append(WEB_FILE_DB_FIELD_NAME).append(" TEXT,");
			sb.append(WEB_FILE_DB_FIELD_EXT).append(" TEXT,");
			sb.append(WEB_FILE_DB_FIELD_WEBEXT).append(" TEXT,");
			// Under SQLite's type-affinity rules a declared type of LONG gets NUMERIC affinity.
			// Size and the two times are still read back with getLong.
			sb.append(WEB_FILE_DB_FIELD_SIZE).append(" LONG,");
			sb.append(WEB_FILE_DB_FIELD_DATE_MODIFIED).append(" LONG,");
			sb.append(WEB_FILE_DB_FIELD_DATE_ACCESSED).append(" LONG");
			sb.append(");");

			db.execSQL(sb.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,	int newVersion)
		{
			// The name dropped here is the table name, WEB_FILE_TABLE_NAME.
			db.execSQL("DROP TABLE IF EXISTS " + WEB_FILE_TABLE_NAME);

			onCreate(db);
		}
	}	
	
	
	/**
	 * Private, so getInstance is the only way to build the manager. The context is handed to the
	 * helper and kept in mContext.
	 */
	private WebFileManager(Context context)
	{
		mWebFileDBHelper = new WebFileDBHelper(context);
		mContext = context;
	}
	
	/**
	 * Only the context passed on the very first call is used. Later calls return the existing
	 * instance and ignore their argument.
	 */
	public static WebFileManager getInstance(Context context)
	{
		if (mWebFileManager == null)
		{
			synchronized (WebFileManager.class)
			{
				if (mWebFileManager == null)
				{
					mWebFileManager = new WebFileManager(context);
				}
			}
		}
		
		return mWebFileManager;
	}
	
//*************************
// 목록 관련 조회 부분
//************************* 
	// 목록 삽입을 수행하기전에 이미 신청한 쿼리인지 검색한다.
	public synchronized boolean isNavigated(int serviceType, String userId, String fileId, String path)
	{
		// Returns true when any row matches the service, user, path and parent file id. Here
		// fileId is bound against the parentFileId column, not fileId. A missing cursor, zero rows
		// or any exception all give false.
		Cursor mCursor = null;
		
		try
		{
			// 먼저 오래된 캐쉬파일을 정리한다.
			shrinkDataBase();
			
			// The database is fetched only after shrinkDataBase, because that method closes the
			// helper in its finally block. A handle taken before the trim would already be closed
			// when the query runs.
			SQLiteDatabase database = mWebFileDBHelper.getReadableDatabase();
			
			String query = 	"SELECT * "+
							"  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
							" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + serviceType +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PARENT_FILEID + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ? ";

			// serviceType is an int and is concatenated straight into the SQL, while the strings
			// are bound. String.valueOf turns a null string into the text null, so a null argument
			// is compared as those four letters.
			mCursor = database.rawQuery(query, new String[] { String.valueOf(userId), String.valueOf(fileId), String.valueOf(path) });
			
			if (mCursor == null)
			{
				return false;
			}
			
			if (mCursor.getCount() <= 0)
			{
				return false;
			}
			
			return true;
			
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		} finally
		{
			if(mCursor != null && !mCursor.isClosed())
			{
				mCursor.close();
			}
			
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}
	}
	
	public synchronized boolean isNavigated(int serviceType, String userId, String path)
	{
		// Same check as the four-argument overload, without the parent id. Any row stored under
		// the path counts, including the empty-name placeholder that insertWebFiles writes for a
		// listed folder. So this answers whether that folder's listing has been cached.
		Cursor mCursor = null;
		
		try
		{
			// 먼저 오래된 캐쉬파일을 정리한다.
			shrinkDataBase();
			
			SQLiteDatabase database = mWebFileDBHelper.getReadableDatabase();
			
			String query = 	"SELECT * "+
							"  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
							" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + serviceType +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ? ";

			mCursor = database.rawQuery(query, new String[] { String.valueOf(userId), String.valueOf(path) });

			if (mCursor == null)
			{
				return false;
			}
			
			if (mCursor.getCount() <= 0)
			{
				return false;
			}
			
			return true;
			
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		} finally
		{
			if(mCursor != null && !mCursor.isClosed())
			{
				mCursor.close();
			}
			
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}
	}	
	
	// 목록 삽입 부분	
	public synchronized void insertWebFiles(ArrayList<FmFileItem> listFiles, String userId, String itSelf)
	{
		// One access time is taken for the whole batch, so every row written by this call shares
		// the same accessTime. shrinkDataBase then keeps or drops the batch together when ordering
		// by that column.
		int file_index;
		int nLoop;
		FmFileItem FmFileItem;		
		
		long lAccessTime = System.currentTimeMillis();
		
		// A null or empty listing still records a placeholder row for the folder itself, with path
		// itSelf and an empty name. Later isNavigated calls then report the folder as visited even
		// though it has no entries.
		if(listFiles == null || listFiles.size() <= 0)
		{
			// 파일리스트가 없다면 부모 폴더 정보만 기록한다.
			FmFileItem = new FmFileItem();
			{
				FmFileItem.serviceType	= FmWebStorageAccount.m_nCurrentServiceType;
				FmFileItem.m_strPath 	= itSelf;
				FmFileItem.m_strName 	= "";
				FmFileItem.m_bIsFolder 	= true;
				FmFileItem.m_nUpdateTime = lAccessTime;
			}
			// Insert-or-update: a negative NOTDUP inserts, an existing _id is overwritten in
			// place, and DUPLICATE_CHECK_ERROR writes nothing.
			file_index = checkDuplicateFile(FmFileItem, userId);
			if (file_index == DUPLICATE_CHECK_NOTDUP)
			{
				insertFile(FmFileItem, userId, lAccessTime);	
			}
			else if (file_index >= 0)
			{
				updateFile(FmFileItem, file_index, lAccessTime);				
			}
			return;
		}
		nLoop = listFiles.size();
		if(nLoop == 0)
		{	
			return;
		}
		
		// The first item's path decides between the root placeholder and the itSelf placeholder.
		// Each placeholder uses the service type currently selected in FmWebStorageAccount, not
		// the one carried by the items.
		if (listFiles.size() > 0 && listFiles.get(0).m_strPath.equals("/")) // 최상위 폴더일경우
		{							
			FmFileItem = new FmFileItem();
			{
			    FmFileItem.serviceType	= FmWebStorageAccount.m_nCurrentServiceType;
				FmFileItem.m_strPath 	= "/";
				FmFileItem.m_strName 	= "";
				FmFileItem.m_bIsFolder 	= true;
				FmFileItem.m_nUpdateTime = lAccessTime;
			}
			file_index = checkDuplicateFile(FmFileItem, userId);
			if (file_index == DUPLICATE_CHECK_NOTDUP)
			{
				insertFile(FmFileItem, userId, lAccessTime);
			}
			else if (file_index >= 0)
			{
				updateFile(FmFileItem, file_index, lAccessTime);				
			}
		}
		else
		{
			FmFileItem = new FmFileItem();
			{
			    FmFileItem.serviceType	= FmWebStorageAccount.m_nCurrentServiceType;
				FmFileItem.m_strPath 	= itSelf;
				FmFileItem.m_strName 	= "";
				FmFileItem.m_bIsFolder 	= true;
				FmFileItem.m_nUpdateTime = lAccessTime;
			}
			file_index = checkDuplicateFile(FmFileItem, userId);
			if (file_index == DUPLICATE_CHECK_NOTDUP)
			{
				insertFile(FmFileItem, userId, lAccessTime);
			}
			else if (file_index >= 0)
			{
				updateFile(FmFileItem, file_index, lAccessTime);
			}
		}
		
		// At the root a second row is written, with an empty path and "/" as its name. It
		// describes the root folder as an entry of its own, next to the placeholder above that
		// marks the root listing as cached.
		if (listFiles.size() > 0 && listFiles.get(0).m_strPath.equals("/")) // 최상위 폴더일경우
		{							
			FmFileItem = new FmFileItem();
			{
			    FmFileItem.serviceType	= listFiles.get(0).serviceType;
				FmFileItem.m_strPath 	= "";
				FmFileItem.m_strName 	= "/";
				FmFileItem.m_bIsFolder 	= true;
				FmFileItem.m_nUpdateTime = lAccessTime;
			}
			file_index = checkDuplicateFile(FmFileItem, userId);
			if (file_index == DUPLICATE_CHECK_NOTDUP)
			{
				insertFile(FmFileItem, userId, lAccessTime);
			}
			else if (file_index >= 0)
			{
				updateFile(FmFileItem, file_index, lAccessTime);				
			}
		}
		
		// Each listed item is upserted separately. An item counts as the same row only if all
		// seven columns compared by checkDuplicateFile match, so an item whose id, name or
		// extension changed becomes a new row and the old one stays until trimmed or deleted.
		for (int i=0; i<nLoop; ++i)
		{
			FmFileItem = listFiles.get(i);
			
			file_index = checkDuplicateFile(FmFileItem, userId);
			if (file_index == DUPLICATE_CHECK_NOTDUP)
			{
				insertFile(FmFileItem, userId, lAccessTime);
			}
			else if (file_index >= 0)
			{
				updateFile(FmFileItem, file_index, lAccessTime);				
			}
		}		
	}
	
	
	// 단일 파일 삽입 부분
	public synchronized void insertWebFile(FmFileItem FmFileItem, String userId)
	{
		// Single-item version of the upsert in insertWebFiles, without any placeholder rows. A
		// null item is ignored.
		int file_index;
		
		if(FmFileItem == null)
		{
			return;
		}
		
		long lAccessTime = System.currentTimeMillis();
								
		file_index = checkDuplicateFile(FmFileItem, userId);
		if (file_index == DUPLICATE_CHECK_NOTDUP)
		{
			insertFile(FmFileItem, userId, lAccessTime);
		}
		else if (file_index >= 0)
		{
			updateFile(FmFileItem, file_index, lAccessTime);				
		}
	}
	
	
	// 목록 삭제 부분	
	public synchronized void deleteWebFiles(int serviceType, String userId, String itSelf)
	{
		// Removes the cached listing of itSelf in two steps: first the rows stored directly under
		// that path, then every row whose path starts with itSelf plus a slash. For "/a" that
		// deletes paths "/a" and "/a/b" but not "/ab". The row that names itSelf inside its own
		// parent keeps its place.
		try
		{
			SQLiteDatabase database = mWebFileDBHelper.getWritableDatabase();
			
			String query = "DELETE "+
						   "  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
						   " WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + serviceType +
						   "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
						   "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?";

			database.execSQL(query, new Object[] { String.valueOf(userId), String.valueOf(itSelf) });			
			
			String tempPath = itSelf;
			
			// At the root the slash is already present, so the pattern becomes "/%" and matches
			// every path beginning with a slash.
			if (!itSelf.equals("/"))
			{
				tempPath += "/";
			}			
			
			query = "DELETE "+
					"  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
					" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + serviceType +
					"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
					"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " like ?";

			database.execSQL(query, new Object[] { String.valueOf(userId), tempPath + "%" });			
			
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}	
	}		

	// 확장자 조건절을 만들고 바인딩할 값을 args 에 추가한다.
	private String getExtSubQuery(String ext, ArrayList<String> args)
	{
		// Appends an extension filter to a WHERE clause. A non-empty ext binds it twice, so the
		// row matches when either the ext or the webExt column equals it. When ext is empty, both
		// columns must equal it, the value is written into the SQL and args is left unchanged.
		String strExtSubQuery;
		if(ext.equals("") || ext.length() == 0)
		{
			strExtSubQuery = "AND "+ WebFileDBHelper.WEB_FILE_DB_FIELD_EXT + " = \"" + ext + "\"" +
					            "AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_WEBEXT + " = \"" + ext + "\"";
		}
		else
		{
			strExtSubQuery = "AND ( "+ 
					         WebFileDBHelper.WEB_FILE_DB_FIELD_EXT + " = ?" +
					         " OR " + 
					          WebFileDBHelper.WEB_FILE_DB_FIELD_WEBEXT + " = ?)";
			// These values are appended after the caller's own arguments. That is why the
			// sub-clause has to be the last part of the query, after every other placeholder.
			args.add(ext);
			args.add(ext);
		}
		
		return strExtSubQuery;
	}	

//********************
// 파일 이름 변경
//********************
	// 파일 이름 변경
	public synchronized void renameWebFile(int serviceType, String userId, String path, String oldName, String oldExt, String newName, String fileID)
	{
		// Renames one non-folder row, identified by service, user, path, old name, file id and old
		// extension. Only the name column changes, so the extension columns keep their old values.
		try
		{
			SQLiteDatabase database = mWebFileDBHelper.getWritableDatabase();
			
			// The order of args follows the placeholders: the new name for SET first, then the
			// WHERE values, then the extension values that getExtSubQuery adds at the end.
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(newName));
			args.add(String.valueOf(userId));
			args.add(String.valueOf(path));
			args.add(String.valueOf(oldName));
			args.add(String.valueOf(fileID));
			
			String query = "UPDATE  " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
					         "  SET  " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ?" +
					         " WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + serviceType +
						     "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
						     "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?" +
					         "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ?" +
						     "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_FILEID + " = ?" +
					         "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_ISFOLDER + " = 0 " + getExtSubQuery(oldExt, args);
						     
			// DB에 파일 업데이트 ( DB에서 확장자로 검색하기 때문에 기존 확장자 이름으로 검색 )
			database.execSQL(query, args.toArray());	
			
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}		
	}
	
	// 폴더 이름 변경
	public synchronized void renameWebFolder(int serviceType, String userId, String path, String oldName, String newName, String fileID)
	{
		// Renames a folder in three updates: the folder's own row, then the rows listed directly
		// inside it, then the rows in deeper subfolders. Each later step rewrites paths computed
		// from the folder's old and new full path.
		try
		{
			SQLiteDatabase database = mWebFileDBHelper.getWritableDatabase();
			
			String query = "UPDATE  " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
					         "  SET  " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ?" +
					         " WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + serviceType +
						     "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
						     "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?" +
					         "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ?" +
						     "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_FILEID + " = ?" +						     
					         "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_ISFOLDER + " = 1";
						     
			// DB에 폴더 업데이트
			database.execSQL(query, new Object[] { String.valueOf(newName), String.valueOf(userId), String.valueOf(path),
					String.valueOf(oldName), String.valueOf(fileID) });	
			
			//하위 파일들의 경로를 폴더 이름에 맞게 고친다.
			String oldPath = "";
			String newPath = "";
			
			// A folder at the root needs no extra slash. Path "/" with "a" gives "/a", while path
			// "/docs" with "a" gives "/docs/a".
			if(path.equals("/"))
			{	 
				oldPath = path + oldName;
				newPath = path + newName;
			}
			else
			{
				oldPath = path + "/" + oldName;
				newPath = path + "/" + newName;				
			}
			
			// Matches exact paths only, so rows whose path is the renamed folder itself move to
			// the new path. Deeper rows are handled by the LIKE update below.
			query = "UPDATE  " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
					  "  SET  " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?" +
					  " WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + serviceType +
					  "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
					  "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?";
			
			database.execSQL(query, new Object[] { newPath, String.valueOf(userId), oldPath });		
			
			//하위 파일이 있다면 하위 파일들의 경로를 일괄적으로 수정해준다.
			oldPath += "/";
			
			StringBuilder strPathBuilder = new StringBuilder();
			
			// Builds "? || SUBSTR(path, n)", where n is the length of oldPath with its slash.
			// SQLite's SUBSTR counts from 1, so starting at n keeps the trailing slash. For old
			// "/docs/a/" (length 8), "/docs/a/x" becomes "/docs/b" plus "/x", which is
			// "/docs/b/x".
			strPathBuilder.append(" ?");
			strPathBuilder.append(" || ");
			// The column is written here as the literal text path, not through
			// WEB_FILE_DB_FIELD_PATH, so renaming that constant would need this string changed to
			// match.
			strPathBuilder.append("SUBSTR(path, ");
			strPathBuilder.append(oldPath.length());
			strPathBuilder.append(")");
					  
			String strPath = strPathBuilder.toString();
			
			query = "UPDATE  " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
					  "  SET  " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = " + strPath +
					  " WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + serviceType +
					  "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
					  "   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " like ?";
			
			// The bound values follow the placeholders in order: the new prefix in SET, then the
			// user id, then the LIKE pattern.
			database.execSQL(query, new Object[] { newPath, String.valueOf(userId), oldPath + "%" });			
			
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}		
	}	

//********************
// 파일 정보 가져오기
//********************
	// 파일 리스트 읽기 
	public synchronized ArrayList<FmFileItem> getWebFiles(int serviceType, String userId, String fileId, String itSelf)
	{
		// Lists the cached entries of folder itSelf. The name <> "" condition leaves out the
		// placeholder rows that only mark a folder as listed. A query failure yields whatever was
		// collected before it, and no rows yields an empty list, never null.
		ArrayList<FmFileItem> listFiles = new ArrayList<FmFileItem>();
		
		Cursor mCursor = null;
		
		try
		{
			// 먼저 오래된 캐쉬파일을 정리한다.
			shrinkDataBase();
			
			SQLiteDatabase database = mWebFileDBHelper.getReadableDatabase();
			
			String query = 	"SELECT * "+
							"  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
							" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + serviceType +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " <> \"\"";			
			
			mCursor = database.rawQuery(query, new String[] { String.valueOf(userId), String.valueOf(itSelf) });
			
			while (mCursor != null && mCursor.moveToNext()) 
			{
				FmFileItem FmFileItem = new FmFileItem();

				// Each item read back from this table gets m_nType set to 2 and the requested
				// serviceType, not the stored service column.
				FmFileItem.m_nType    			= 2;
				FmFileItem.serviceType 			= serviceType;
				FmFileItem.m_strFileId        	= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_FILEID); 
				FmFileItem.contentSrc        	= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_SOURCE); 
				FmFileItem.m_strParentFileId  	= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_PARENT_FILEID); 
				// Booleans are stored through ContentValues as 1 or 0, so comparing with 1
				// restores them.
				FmFileItem.m_bIsFolder 			= (mCursor.getInt(WebFileDBHelper.WEB_FILE_DB_INDEX_ISFOLDER) == 1) ? true : false; 
				FmFileItem.m_bIsFavorite 		= (mCursor.getInt(WebFileDBHelper.WEB_FILE_DB_INDEX_ISFAVORITE) == 1) ? true : false; 
				FmFileItem.m_strPath 			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_PATH); 
				FmFileItem.m_strName 			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_NAME); 
				FmFileItem.m_strExt  			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_EXT); 
				FmFileItem.webExt 				= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_WEBEXT); 
				FmFileItem.m_nSize        		= mCursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_SIZE); 
				FmFileItem.m_nUpdateTime     	= mCursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_DATE_MODIFIED); 
				FmFileItem.m_strAccountId		= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_USERID);
				
				listFiles.add(FmFileItem);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if(mCursor != null && !mCursor.isClosed())
			{
				mCursor.close();
			}
			
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}
		
		return listFiles;
	}	
	
	/**
	 * Same query as the four-argument overload. This version leaves out parent id, favourite flag
	 * and account id, and instead computes m_nExtType from the full file name and calls
	 * setExtName.
	 */
	public synchronized ArrayList<FmFileItem> getWebFiles(int serviceType, String userId, String itSelf)
	{
		ArrayList<FmFileItem> listFiles = new ArrayList<FmFileItem>();
		
		Cursor mCursor = null;
		
		try
		{
			// 먼저 오래된 캐쉬파일을 정리한다.
			shrinkDataBase();
			
			SQLiteDatabase database = mWebFileDBHelper.getReadableDatabase();
			
			String query = 	"SELECT * "+
							"  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
							" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + serviceType +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " <> \"\"";

			mCursor = database.rawQuery(query, new String[] { String.valueOf(userId), String.valueOf(itSelf) });
			
			while (mCursor != null && mCursor.moveToNext()) 
			{
				FmFileItem FmFileItem = new FmFileItem();

				FmFileItem.m_nType    			= 2;
				FmFileItem.serviceType 			= serviceType;
				FmFileItem.m_strFileId        	= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_FILEID); 
				FmFileItem.contentSrc        	= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_SOURCE); 
				FmFileItem.m_bIsFolder 			= (mCursor.getInt(WebFileDBHelper.WEB_FILE_DB_INDEX_ISFOLDER) == 1) ? true : false; 
				FmFileItem.m_strPath 			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_PATH); 
				FmFileItem.m_strName 			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_NAME); 
				FmFileItem.m_strExt  			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_EXT); 
				FmFileItem.webExt 				= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_WEBEXT); 
				FmFileItem.m_nSize        		= mCursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_SIZE); 
				FmFileItem.m_nUpdateTime     	= mCursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_DATE_MODIFIED); 	
				
				FmFileItem.m_nExtType = FmFileUtil.getExtType(FmFileItem.getFullFileName());
				FmFileItem.setExtName(FmFileItem.m_strExt);
				
				listFiles.add(FmFileItem);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if(mCursor != null && !mCursor.isClosed())
			{
				mCursor.close();
			}
			
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}
		
		return listFiles;
	}		
	
	// 특정 파일 정보 읽기
	public synchronized FmFileItem getWebFile(int serviceType, String userId, String itSelf, String name)
	{
		// Returns the first row stored under itSelf with exactly this name, or null when there is
		// none or the query failed. Name matching ignores extensions, so "a.txt" and "a.pdf"
		// stored as name "a" are both candidates and whichever comes first wins.
		ArrayList<FmFileItem> listFiles = new ArrayList<FmFileItem>();
		
		Cursor mCursor = null;
		
		try
		{
			// 먼저 오래된 캐쉬파일을 정리한다.
			shrinkDataBase();
			
			SQLiteDatabase database = mWebFileDBHelper.getReadableDatabase();
			
			String query = 	"SELECT * "+
							"  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
							" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + serviceType +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ?";				

			mCursor = database.rawQuery(query, new String[] { String.valueOf(userId), String.valueOf(itSelf), String.valueOf(name) });
			
			while (mCursor != null && mCursor.moveToNext()) 
			{
				FmFileItem FmFileItem = new FmFileItem();

				FmFileItem.m_nType    			= 2;
				FmFileItem.serviceType 			= serviceType;
				FmFileItem.m_strFileId        	= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_FILEID); 
				FmFileItem.contentSrc        	= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_SOURCE); 
				FmFileItem.m_bIsFolder 			= (mCursor.getInt(WebFileDBHelper.WEB_FILE_DB_INDEX_ISFOLDER) == 1) ? true : false; 
				FmFileItem.m_strPath 			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_PATH); 
				FmFileItem.m_strName 			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_NAME); 
				FmFileItem.m_strExt  			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_EXT); 
				FmFileItem.webExt 				= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_WEBEXT); 
				FmFileItem.m_nSize        		= mCursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_SIZE); 
				FmFileItem.m_nUpdateTime     	= mCursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_DATE_MODIFIED); 	
				
				FmFileItem.m_nExtType = FmFileUtil.getExtType(FmFileItem.getFullFileName());
				FmFileItem.setExtName(FmFileItem.m_strExt);
				
				listFiles.add(FmFileItem);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if(mCursor != null && !mCursor.isClosed())
			{
				mCursor.close();
			}
			
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}
		
		FmFileItem FmFileItem = null;
		
		if(listFiles.size() > 0)
		{
			FmFileItem = new FmFileItem();
			FmFileItem = listFiles.get(0);
		}
		
		
		return FmFileItem;
	}		
	
	// 특정 파일 정보 읽기
	public synchronized FmFileItem getWebFilesbyExt(int serviceType, String userId, String itSelf, String name, String ext)
	{
		// Looks up a name under itSelf and uses ext only to choose among several rows. A single
		// match is returned whatever its extension. With several matches the first whose m_strExt
		// equals ext is returned. No match, or several with none fitting, gives null.
		ArrayList<FmFileItem> listFiles = new ArrayList<FmFileItem>();
		
		Cursor mCursor = null;
		
		try
		{
			// 먼저 오래된 캐쉬파일을 정리한다.
			shrinkDataBase();
			
			SQLiteDatabase database = mWebFileDBHelper.getReadableDatabase();
			
			String query = 	"SELECT * "+
							"  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
							" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + serviceType +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ?";					
			mCursor = database.rawQuery(query, new String[] { String.valueOf(userId), String.valueOf(itSelf), String.valueOf(name) });
			
			while (mCursor != null && mCursor.moveToNext()) 
			{
				FmFileItem FmFileItem = new FmFileItem();

				FmFileItem.m_nType    			= 2;
				FmFileItem.serviceType 			= serviceType;
				FmFileItem.m_strFileId        	= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_FILEID); 
				FmFileItem.contentSrc        	= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_SOURCE); 
				FmFileItem.m_bIsFolder 			= (mCursor.getInt(WebFileDBHelper.WEB_FILE_DB_INDEX_ISFOLDER) == 1) ? true : false; 
				FmFileItem.m_strPath 			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_PATH); 
				FmFileItem.m_strName 			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_NAME); 
				FmFileItem.m_strExt  			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_EXT); 
				FmFileItem.webExt 				= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_WEBEXT); 
				FmFileItem.m_nSize        		= mCursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_SIZE); 
				FmFileItem.m_nUpdateTime     	= mCursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_DATE_MODIFIED); 	
				
				FmFileItem.m_nExtType = FmFileUtil.getExtType(FmFileItem.getFullFileName());
				FmFileItem.setExtName(FmFileItem.m_strExt);
				
				listFiles.add(FmFileItem);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if(mCursor != null && !mCursor.isClosed())
			{
				mCursor.close();
			}
			
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}
		
		FmFileItem FmFileItem = null;
		
		if(listFiles.size() == 1)
		{
			FmFileItem = new FmFileItem();
			FmFileItem = listFiles.get(0);
		}
		else
		{
			// For example, with rows "a" + "txt" and "a" + "pdf", asking for ext "pdf" skips the
			// first row and returns the second.
			for(int i = 0; i < listFiles.size(); i++)
			{
				FmFileItem = listFiles.get(i);
				
				if(ext.equals(FmFileItem.m_strExt))
				{
					return FmFileItem;
				}
			}
			
			FmFileItem = null;
		}
				
		return FmFileItem;
	}	
	
	// 확장자 목록에 맞는 파일과 폴더 읽기
	public synchronized ArrayList<FmFileItem> getWebFilesbyExtKeyWord(int serviceType, String userId, String itSelf, String[] kyeWord)
	{
		// Returns the entries under itSelf whose ext is in the given list, plus every folder there
		// whatever its extension. An empty keyword array returns null, whereas a failed query
		// returns an empty or partial list.
		ArrayList<FmFileItem> listFiles = new ArrayList<FmFileItem>();
		
		if(kyeWord.length == 0)
		{
			return null;
		}
		
		int keywordlength = kyeWord.length;
		String extkey = "";
		
		ArrayList<String> args = new ArrayList<String>();
		args.add(String.valueOf(userId));
		args.add(String.valueOf(itSelf));
		
		// Builds one placeholder per keyword and binds each keyword after the user id and path.
		// Keywords {"jpg","png"} produce "ext in (?,?)" with args [userId, itSelf, jpg, png].
		for(int i = 0; i< keywordlength; i++)
		{
			
			extkey += "?";
			args.add(String.valueOf(kyeWord[i]));
			
			if(i < keywordlength -1)
			{
				extkey += ",";
			}
		}
		
		int nIsFolderIndex = 1; // 1, 0
		Cursor mCursor = null;
		
		try
		{
			// 먼저 오래된 캐쉬파일을 정리한다.
			shrinkDataBase();
			
			SQLiteDatabase database = mWebFileDBHelper.getReadableDatabase();
			
			String query = 	"SELECT * "+
							"  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
							" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + serviceType +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " <> \"\"" +
							"   AND " + " ( " + WebFileDBHelper.WEB_FILE_DB_FIELD_EXT + " in (" + extkey + ") "+ 
									  " OR " + WebFileDBHelper.WEB_FILE_DB_FIELD_ISFOLDER + " = " + nIsFolderIndex +" )";		
			
			mCursor = database.rawQuery(query, args.toArray(new String[args.size()]));
			
			while (mCursor != null && mCursor.moveToNext()) 
			{
				FmFileItem FmFileItem = new FmFileItem();

				FmFileItem.m_nType    			= 2;
				FmFileItem.serviceType 			= serviceType;
				FmFileItem.m_strFileId        	= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_FILEID); 
				FmFileItem.contentSrc        	= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_SOURCE); 
				FmFileItem.m_strParentFileId  	= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_PARENT_FILEID); 
				FmFileItem.m_bIsFolder 			= (mCursor.getInt(WebFileDBHelper.WEB_FILE_DB_INDEX_ISFOLDER) == 1) ? true : false; 
				FmFileItem.m_bIsFavorite 		= (mCursor.getInt(WebFileDBHelper.WEB_FILE_DB_INDEX_ISFAVORITE) == 1) ? true : false; 
				FmFileItem.m_strPath 			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_PATH); 
				FmFileItem.m_strName 			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_NAME); 
				FmFileItem.m_strExt  			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_EXT); 
				FmFileItem.webExt 				= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_WEBEXT); 
				FmFileItem.m_nSize        		= mCursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_SIZE); 
				FmFileItem.m_nUpdateTime     	= mCursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_DATE_MODIFIED); 
				FmFileItem.m_strAccountId		= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_USERID);
				FmFileItem.setExtName(FmFileItem.m_strExt);
				
				listFiles.add(FmFileItem);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if(mCursor != null && !mCursor.isClosed())
			{
				mCursor.close();
			}
			
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}
				
		return listFiles;
	}		
	
//********************
// 서버에 파일 유무 체크
//********************	
	// 서버 파일 유무 체크
	public boolean isExistWebFile(int serviceType, String userId, String fullPath)
	{
		// Splits a full path into folder, base name and extension, then delegates to the
		// five-argument overload. A null or empty path, or the root itself, counts as not
		// existing.
		if(fullPath == null || fullPath.length() == 0 || fullPath.equals("/"))
		{
			return false;
		}
		
		String path = "";
		String name = "";
		String ext = "";
		
		int index = 0;
		// 1. 파라메터 분리
		index = fullPath.lastIndexOf("/");
		
		// A path without any slash is treated as a bare name with an empty folder path. A single
		// leading slash, as in "/a.txt", leaves an empty folder part, which is turned into "/".
		if(index < 0)
		{
			path = "";
			name = fullPath;
		}
		else
		{
			path = fullPath.substring(0, index);
			name = fullPath.substring(index + 1);
			
			if(path == null || path.length() == 0)
			{
				path = "/";
			}
		}
		
		index = name.lastIndexOf(".");
		// The dot must not be the first character, and at most five characters may come after it.
		// "report.pdf" gives name "report" and ext "pdf". "file.longext" keeps its whole name with
		// an empty ext. "name." has an empty part after the dot, so its name keeps the dot.
		if(index > 0 && index >= (name.length() - 5)) // 확장자는 마지막 5자리 이내에서 검색
		{
			ext = name.substring(index +1);
			
			if(ext.length() != 0)
			{
				name = name.substring(0, index);
			}
		}
		
		return isExistWebFile(serviceType, userId, path, name, ext);
	}
	
	/**
	 * True when at least one row matches. Service, user, path and name are compared through LOWER,
	 * so "Docs" finds "docs", while the extension filter from getExtSubQuery compares exactly. A
	 * null cursor, no row or an exception gives false.
	 */
	public synchronized boolean isExistWebFile(int serviceType, String userId, String path, String name, String ext)
	{
		Cursor mCursor = null;
		
		try
		{
			// 먼저 오래된 캐쉬파일을 정리한다.
			shrinkDataBase();
			
			SQLiteDatabase database = mWebFileDBHelper.getReadableDatabase();
			
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(userId));
			args.add(String.valueOf(path));
			args.add(String.valueOf(name));
			
			String query = 	"SELECT * "+
							"  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME+
							" WHERE LOWER(" + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + ") = LOWER(\"" + serviceType + "\")" +
							"   AND LOWER(" + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + ") = LOWER(?)" +
							"   AND LOWER(" + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + ") = LOWER(?)" + 
							"   AND LOWER(" + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + ") = LOWER(?) ";
			
			// The extension clause is added last because getExtSubQuery appends its bound values
			// after userId, path and name in args.
			query = query + getExtSubQuery(ext, args);
			
			mCursor = database.rawQuery(query, args.toArray(new String[args.size()]));
			
			if (mCursor == null)
			{
				return false;
			}
			
			if (!mCursor.moveToNext()) 
			{
				return false;
			}

		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		} finally
		{
			if(mCursor != null && !mCursor.isClosed())
			{
				mCursor.close();
			}
			
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}
		
		return true;
	}
	
	/**
	 * Needs more than one row stored under the path. A single row, such as the empty-name
	 * placeholder that insertWebFiles writes for a visited folder, gives false. Comparisons ignore
	 * case through LOWER.
	 */
	public synchronized boolean isExistWebFileInPath(int serviceType, String userId, String path)
	{
		Cursor mCursor = null;
		
		try
		{
			// 먼저 오래된 캐쉬파일을 정리한다.
			shrinkDataBase();
			
			SQLiteDatabase database = mWebFileDBHelper.getReadableDatabase();
			
			String query = 	"SELECT * "+
							"  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
							" WHERE LOWER(" + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + ") = LOWER(\"" + serviceType + "\")" +
							"   AND LOWER(" + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + ") = LOWER(?)" +
							"   AND LOWER(" + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + ") = LOWER(?) ";

			mCursor = database.rawQuery(query, new String[] { String.valueOf(userId), String.valueOf(path) });
			
			if (mCursor == null)
			{
				return false;
			}
			
			if (mCursor.getCount() <= 1) 
			{
				return false;
			}

		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		} finally
		{
			if(mCursor != null && !mCursor.isClosed())
			{
				mCursor.close();
			}
			
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}
		
		return true;
	}	

//********************
// 폴더 정보 가져오기
//********************		
	// 특정 폴더 정보 읽기
	public synchronized FmFileItem getWebFolder(int serviceType, String userId, String path, String name)
	{
		
		// Returns a folder row with the given name under path, or null. If several rows match, the
		// loop keeps overwriting fmFileItem, so the last row the cursor returns is the one handed
		// back.
		Cursor mCursor = null;
		FmFileItem fmFileItem = null;
		
		try
		{
			// 먼저 오래된 캐쉬파일을 정리한다.
			shrinkDataBase();
			
			SQLiteDatabase database = mWebFileDBHelper.getReadableDatabase();
			
			String query = 	"SELECT * "+
							"  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
							" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + serviceType +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_ISFOLDER + " = 1";
			
			mCursor = database.rawQuery(query, new String[] { String.valueOf(userId), String.valueOf(path), String.valueOf(name) });
			
			while (mCursor != null && mCursor.moveToNext()) 
			{
				fmFileItem = new FmFileItem();

				fmFileItem.m_nType    			= 2;
				fmFileItem.serviceType 			= serviceType;
				fmFileItem.m_strFileId        	= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_FILEID); 
				fmFileItem.contentSrc        	= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_SOURCE);
				fmFileItem.m_strParentFileId  	= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_PARENT_FILEID);
				fmFileItem.m_bIsFolder 			= (mCursor.getInt(WebFileDBHelper.WEB_FILE_DB_INDEX_ISFOLDER) == 1) ? true : false; 
				fmFileItem.m_strPath 			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_PATH); 
				fmFileItem.m_strName 			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_NAME); 
				fmFileItem.m_strExt  			= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_EXT); 
				fmFileItem.webExt 				= mCursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_WEBEXT); 
				fmFileItem.m_nSize        		= mCursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_SIZE); 
				fmFileItem.m_nUpdateTime     	= mCursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_DATE_MODIFIED);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if(mCursor != null && !mCursor.isClosed())
			{
				mCursor.close();
			}
			
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}
		
		return fmFileItem;
	}	
	
//**********************************
// 데이터베이스 갱신(내부) 부분
//**********************************	
	// 최근 접근한 순서로 MAX_KEEPING_FILE_COUNT 개만 남기고 삭제한다.
	private void shrinkDataBase()
	{
		// Keeps the MAX_KEEPING_FILE_COUNT rows with the newest accessTime and deletes the rest.
		// accessTime is set only when insertFile or updateFile writes a row, so reading a row does
		// not protect it from being trimmed. This method is not synchronized itself, and its
		// callers shown here are synchronized methods.
		try
		{
			SQLiteDatabase database = mWebFileDBHelper.getWritableDatabase();
			
			String query = "DELETE  "+
						   "  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
						   " WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_PKEY + " NOT IN " +
						   "       (SELECT " + WebFileDBHelper.WEB_FILE_DB_FIELD_PKEY +
						   "         FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
						   "         ORDER BY " + WebFileDBHelper.WEB_FILE_DB_FIELD_DATE_ACCESSED + " DESC" +
						   " LIMIT " + MAX_KEEPING_FILE_COUNT + ")";
			
			database.execSQL(query);	
			
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}		
	}

	// 파일 삭제 부분
	public synchronized void deleteFile(FmFileItem fmFileItem, String userId)
	{
		// Finds the row by the same seven columns that checkDuplicateFile compares, then deletes
		// it by its _id. If no row matches, or the lookup fails, nothing is deleted.
		int file_index = checkDuplicateFile(fmFileItem, userId);
		
		if(file_index == DUPLICATE_CHECK_NOTDUP || file_index == DUPLICATE_CHECK_ERROR)
		{
			return;
		}
		
		try
		{
			SQLiteDatabase database = mWebFileDBHelper.getWritableDatabase();
			
			String query = "DELETE "+
						   "  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
						   " WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_PKEY + "=" + file_index;
			
			database.execSQL(query);			
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}
	}
	
	/**
	 * The function deletes all the file
	 */
	public synchronized void deleteAll()
	{
		try
		{
			// Deletes every row but keeps the table, so later inserts work without recreating the
			// schema.
			SQLiteDatabase database = mWebFileDBHelper.getWritableDatabase();
			
			String query = "DELETE FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME;
			
			database.execSQL(query);			
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}
	}
	
	// 파일 삽입 부분
	private void insertFile(FmFileItem fmFileItem, String userId, long lAccessTime)
	{
		// Adds the user id and access time, which are not part of FmFileItem's own column mapping.
		// The NULL _id lets AUTOINCREMENT choose the key. insert returns -1 on failure, and that
		// case is turned into an exception so it reaches the same catch block and is only printed.
		try
		{
			SQLiteDatabase database = mWebFileDBHelper.getWritableDatabase();
			
			ContentValues cv = getCVFromFileListItem(fmFileItem);
			cv.putNull(WebFileDBHelper.WEB_FILE_DB_FIELD_PKEY);
			cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_USERID, userId);
			cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_DATE_ACCESSED, lAccessTime);

			long ret = database.insert(WebFileDBHelper.WEB_FILE_TABLE_NAME, null, cv);			
			
			if(ret == -1)
			{
				throw new Exception();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}
	}	
	
	// 파일 갱신 부분
	private void updateFile(FmFileItem fmFileItem, int file_index, long lAccessTime)
	{
		try
		{
			// Every mapped column is overwritten from the item, and accessTime is refreshed.
			// userId is not in these values, so the row keeps the user id it already has.
			ContentValues cv = getCVFromFileListItem(fmFileItem);
			cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_DATE_ACCESSED, lAccessTime);
			// Replaces the NULL that getCVFromFileListItem put into _id, so the update keeps the
			// row's key instead of writing NULL into it.
			cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_PKEY, file_index);
			
			SQLiteDatabase database = mWebFileDBHelper.getWritableDatabase();
			database.update(WebFileDBHelper.WEB_FILE_TABLE_NAME, cv, WebFileDBHelper.WEB_FILE_DB_FIELD_PKEY + "='" + file_index + "'", null);
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}		
	}

	/**
	 * Maps the item's fields to table columns, except the user id and access time, which callers
	 * add themselves. The primary key is preset to NULL, and updateFile overwrites that with the
	 * real _id.
	 */
	private ContentValues getCVFromFileListItem(FmFileItem fmFileItem)
	{
		ContentValues cv = new ContentValues();	

		cv.putNull(WebFileDBHelper.WEB_FILE_DB_FIELD_PKEY);
		cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE,			fmFileItem.serviceType);
		cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_FILEID,			fmFileItem.m_strFileId);
		cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_PARENT_FILEID,		fmFileItem.m_strParentFileId);
		cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_SOURCE,			fmFileItem.contentSrc);		
		cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_ISFOLDER,			fmFileItem.m_bIsFolder);
		cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_ISFAVORITE,		fmFileItem.m_bIsFavorite);
		cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_PATH,				fmFileItem.m_strPath);
		cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_NAME,				fmFileItem.m_strName);
		cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_EXT,				fmFileItem.m_strExt);
		cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_WEBEXT,			fmFileItem.webExt);		
		cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_SIZE,				fmFileItem.m_nSize);		
		cv.put(WebFileDBHelper.WEB_FILE_DB_FIELD_DATE_MODIFIED,		fmFileItem.m_nUpdateTime);
			
		return cv;
	}

	/**
	 * True when a row with this service, user, path, name and ext already exists. Unlike
	 * checkDuplicateFile it ignores file id and webExt. It runs no trim, and any exception yields
	 * false without being printed.
	 */
	public synchronized boolean checkDuplicationFileName (String filePath, String fileName, String ext, String userId, int serviceType)
	{
		Cursor mCursor = null;
		
		try
		{
			SQLiteDatabase database = mWebFileDBHelper.getReadableDatabase();
			
			String query = 	"SELECT * "+
							"  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
							" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + "= \"" + serviceType + "\"" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_EXT + " = ? ";
			
			mCursor = database.rawQuery(query, new String[] { String.valueOf(userId), String.valueOf(filePath),
					String.valueOf(fileName), String.valueOf(ext) });
			
			if (mCursor == null)
			{
				return false;
			}
			
			if (mCursor.getCount() <= 0) 
			{
				return false;
			}

		} catch (Exception e)
		{
			return false;
		} 
		finally
		{
			if(mCursor != null && !mCursor.isClosed())
			{
				mCursor.close();
			}
			
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}
		
		return true;
	}
	
	// 파일이 있는지 여부 체크
	public synchronized int checkDuplicateFile(FmFileItem fmFileItem, String userId)
	{
		// Returns the _id of the first row equal in service, user, file id, path, name, ext and
		// webExt, or DUPLICATE_CHECK_NOTDUP when none matches. Any exception gives
		// DUPLICATE_CHECK_ERROR, which insertWebFiles and deleteFile both treat as nothing to do.
		Cursor mCursor = null;
		
		try
		{
			SQLiteDatabase database = mWebFileDBHelper.getReadableDatabase();
			
			String query = 	"SELECT * "+
							"  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME +
							" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + "= \"" + fmFileItem.serviceType + "\"" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_FILEID + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_EXT + " = ?" +
							"   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_WEBEXT + " = ? ";
			
			mCursor = database.rawQuery(query, new String[] { String.valueOf(userId), String.valueOf(fmFileItem.m_strFileId),
					String.valueOf(fmFileItem.m_strPath), String.valueOf(fmFileItem.m_strName),
					String.valueOf(fmFileItem.m_strExt), String.valueOf(fmFileItem.webExt) });
			
			if (mCursor != null && mCursor.getCount() > 0)
			{
				mCursor.moveToFirst();
				
				// The primary key column sits at index 0 under SELECT *, so the first matching
				// row's _id is returned. Any further duplicate rows are ignored.
				return mCursor.getInt(WebFileDBHelper.WEB_FILE_DB_INDEX_PKEY);
			}
			else
			{
				return DUPLICATE_CHECK_NOTDUP;			
			}
		} 
		catch (Exception e)
		{
			return DUPLICATE_CHECK_ERROR;
		} finally
		{
			if(mCursor != null && !mCursor.isClosed())
			{
				mCursor.close();
			}
			
			if (mWebFileDBHelper != null)
			{
				mWebFileDBHelper.close();
			}				
		}		
	}		
}
