/*
 * Keeps up to five byte payloads, each tagged with a format string, in one shared file under
 * external storage, so they outlast the process. A caller calls Open in "get" or "set" mode, then
 * SetData/Empty or GetData/GetCaller, then Close. Slots mData0..mData4 pair by index with mFormat,
 * fill from slot 0, and the first null slot ends the list. In set mode Close writes the slots
 * through saveDataFile; in get mode readDataFile loads the file lazily, once per Open. The file is
 * a 16-byte zero-padded caller name, then records of a 10-byte format, a 10-byte decimal length,
 * the payload and a four-byte end marker.
 */
package com.privenex.common.helpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** 현재 클립보드는 위치가 고정되어 있음 기본 클립보드는 한개지만 지금의 클립보드는 여러개 가능
 *  클립 보드에 입력된 text 를 계속 가지고 있도록 함 */

public class BrClipboardManager {

	//define
	public static final String CLIPBOARDMANAGER_SET = "set";
	/**
	 * Open matches these mode strings exactly; any other string leaves the instance in none mode,
	 * where every data call does nothing.
	 */
	public static final String CLIPBOARDMANAGER_GET = "get";
	public static final int CLIPBOARDMANAGER_USE_NONE = 0;
	public static final int CLIPBOARDMANAGER_USE_GET = 1;
	public static final int CLIPBOARDMANAGER_USE_SET = 2;

	public static final String CLIPBOARDMANAGER_CF_TEXT = "text";
	public static final String CLIPBOARDMANAGER_CF_HTML = "html";
	public static final String CLIPBOARDMANAGER_CF_IMGPATH = "imgpath";

	// /mnt/sdcard is the external storage of old devices: the folder sits there on every device
	public static final String  CLIPBOARDMANAGER_DIR = android.os.Environment.getExternalStorageDirectory() + "/.clipboard";
	/**
	 * Joined with CLIPBOARDMANAGER_DIR and "/" to form the one file that every instance reads and
	 * overwrites.
	 */
	public static final String  CLIPBOARDMANAGER_DATA = "_brclipboard.dat";

	//variable
	String m_pszCaller = new String();			 		//caller 이름 : 최대 16 바이트
	/**
	 * Header name loaded from the file by readDataFile; GetCaller returns it in get mode.
	 */
	String m_pszSaveCaller = new String();		 		//caller 이름 : 최대 16 바이트
	int m_nUseType;			 				// 0 : none, 1 : Get, 2 : Set, Open 함수시 결정됨
	boolean m_bReadFile = false;			 	// file 로 부터 data 를 읽었는지 ?
	boolean m_bSetData = false;			 		// data 가 변경되었는지 ?

	//10 바이트 - 00 가 10 개
	String mFormat[] = new String[5];

	// holds the list of multiple column which clipboard contains
	byte[] mData0 = null;
	byte[] mData1 = null;
	byte[] mData2 = null;
	byte[] mData3 = null;
	byte[] mData4 = null;

	/**
	 * Returns false if the folder can't be made; a plain file already at that path is deleted
	 * first. mkdir makes only the last folder, so the parent must exist. The constructor ignores
	 * the result.
	 */
	protected boolean createClipboardDirectoty()
	{
		boolean ret = true;
		File clipDir = new File( CLIPBOARDMANAGER_DIR );

		if( clipDir.exists() )
		{
			if( !clipDir.isDirectory() )
			{
				if( clipDir.delete() )
				{
					if( !clipDir.mkdir() )
						ret = false;
				}
				else
					ret = false;

			}
		}
		else
		{
			if( !clipDir.mkdir() )
				ret = false;
		}

		return ret;
	}

	public BrClipboardManager()
	{
		m_bSetData = false;
		m_bReadFile = false;
		m_nUseType = CLIPBOARDMANAGER_USE_NONE;

		createClipboardDirectoty();
	}

	/**
	 * Clears all slots and flags, so each Open starts a fresh session whatever was held before.
	 */
	public void Open ( String pszOpenType, String pszCaller )
	{
		byte[] bcaller;

		initData();

		if
		( ( pszCaller != null ) && ( pszCaller.length() != 0 ) )
		{
			bcaller = pszCaller.getBytes();
			// Cut to 16 bytes in the default charset because the file header is 16 bytes.
			if( bcaller.length > 16 )
				m_pszCaller = new String( bcaller, 0, 16 );
			else
				m_pszCaller = pszCaller;
		}
		else
		{
			m_pszCaller = "";
		}

		m_nUseType = CLIPBOARDMANAGER_USE_NONE;

		if( pszOpenType != null )
		{
			if	( pszOpenType.compareTo( CLIPBOARDMANAGER_GET ) == 0 )
				m_nUseType = CLIPBOARDMANAGER_USE_GET;
			else if	( pszOpenType.compareTo( CLIPBOARDMANAGER_SET ) == 0 )
				m_nUseType = CLIPBOARDMANAGER_USE_SET;
		}

		m_bReadFile = false;
		m_bSetData = false;
	}

	/**
	 * In get mode this reads the file first if needed; in other modes it returns the name given to
	 * Open.
	 */
	public String GetCaller()
	{
		String ret;
		if	( m_nUseType == CLIPBOARDMANAGER_USE_GET )
		{
			if( m_bReadFile == false )
				readDataFile();

			ret = m_pszSaveCaller;
		}
		else
			ret = m_pszCaller;

		return	ret;
	}

	/**
	 * Returns false outside set mode or for a null or empty format or payload.
	 */
	public boolean SetData	( String format, byte[] pData )
	{
		boolean	ret = false;
		byte[] bformat;
		String	temp_format;

		if	( ( m_nUseType == CLIPBOARDMANAGER_USE_SET ) &&
				( format != null ) && ( pData != null ) &&
				( format.length() != 0 ) && ( pData.length != 0 )
				)
		{
			// The first accepted call after Open clears the slots. After Empty the flag is already
			// set, so nothing is cleared again.
			if	( m_bSetData == false )
			{
				initData();
				m_bSetData = true;
			}

			bformat = format.getBytes();
			// Cut to 10 bytes to fit the file field; GetData makes the same cut, so a long format
			// still finds its slot.
			if( bformat.length > 10 )
				temp_format = new String( bformat, 0, 10 );
			else
				temp_format = format;

			byte[] tmpData = null;
			int add_index = 0;

			// add_index ends as the count of filled slots before the first null. With slots 0 and
			// 1 holding "text" and "html", a new "imgpath" gives add_index 2.
			for	( int i = 0; i < 5; i ++ )
			{
				switch( i )
				{
				case 0:
					tmpData = mData0;
					break;
				case 1:
					tmpData = mData1;
					break;
				case 2:
					tmpData = mData2;
					break;
				case 3:
					tmpData = mData3;
					break;
				case 4:
					tmpData = mData4;
					break;
				}

				if	( tmpData == null )
				{
					break;	//add data
				}

				add_index = i + 1;
				// The same format replaces its payload in place, so slot order and the count stay
				// the same.
				if( mFormat[i].compareTo ( temp_format ) == 0 )			//format type 이 같으면 이전 문서를 삭제해야 한다.
				{
					switch( i )
					{
					case 0:
						mData0 = null;
						mData0 = pData.clone();
						break;
					case 1:
						mData1 = null;
						mData1 = pData.clone();
						break;
					case 2:
						mData2 = null;
						mData2 = pData.clone();
						break;
					case 3:
						mData3 = null;
						mData3 = pData.clone();
						break;
					case 4:
						mData4 = null;
						mData4 = pData.clone();
						break;
					}
					mFormat[ i ] = temp_format;
					return true;
				}
			}

			//add data
			if( add_index >= 5 )
				return ret;
			// Every slot is full only if add_index is 5, and that case returned false above. The
			// payload is cloned, so later changes to the caller's array don't reach the stored
			// copy.
			mFormat[add_index] = temp_format;
			switch( add_index )
			{
			case 0:
				mData0 = pData.clone();
				break;
			case 1:
				mData1 = pData.clone();
				break;
			case 2:
				mData2 = pData.clone();
				break;
			case 3:
				mData3 = pData.clone();
				break;
			case 4:
				mData4 = pData.clone();
				break;
			}
			return true;
		}

		return ret;
	}

	/**
	 * Marks the session as changed, so Close in set mode writes a file holding only the caller
	 * header.
	 */
	public void Empty ()
	{
		initData();
		m_bSetData = true;
	}

	/**
	 * Saves only in set mode after SetData or Empty. It always resets to none mode, so a new Open
	 * is needed, and it returns true whatever saveDataFile returned.
	 */
	public boolean Close()
	{
		boolean ret = true;

		if	( ( m_nUseType == CLIPBOARDMANAGER_USE_SET ) && ( m_bSetData == true ) )
		{
			saveDataFile();
		}

		initData();

		m_pszCaller = "";
		m_bReadFile = false;
		m_bSetData = false;
		m_nUseType = CLIPBOARDMANAGER_USE_NONE;

		return	ret;
	}

	/**
	 * Returns null unless in get mode, or if the format is absent. On a match it returns the
	 * slot's array itself.
	 */
	public byte[] GetData ( String format )
	{
		byte[] data = null;
		String temp_format;
		if( ( m_nUseType == CLIPBOARDMANAGER_USE_GET ) && ( m_bSetData == false ) )
		{
			boolean finish;

			if( m_bReadFile == false )
				readDataFile();

			if( ( format != null ) && ( format.length() != 0 ) )
			{
				byte[] bformat = format.getBytes();
				if( bformat.length > 10 )
					temp_format = new String( bformat, 0, 10 );
				else
					temp_format = format;

				// The scan stops at the first null slot, because slots are filled in order.
				for( int i = 0; i < 5; i ++ )
				{
					finish = false;

					switch( i )
					{
					case 0:
						if( mData0 == null ) finish = true;
						break;
					case 1:
						if( mData1 == null ) finish = true;
						break;
					case 2:
						if( mData2 == null ) finish = true;
						break;
					case 3:
						if( mData3 == null ) finish = true;
						break;
					case 4:
						if( mData4 == null ) finish = true;
						break;
					}

					if( finish == true ) break;		//finish when mData is null

					if( mFormat[i].compareTo ( temp_format ) == 0 )
					{
						switch( i )
						{
						case 0:
							data = mData0;
							break;
						case 1:
							data = mData1;
							break;
						case 2:
							data = mData2;
							break;
						case 3:
							data = mData3;
							break;
						case 4:
							data = mData4;
							break;
						}
						break;
					}
				}	// for

			}	// if
		}	// if

		return	data;
	}

	/**
	 * Resets the slots and the loaded caller, but not the mode or the flags.
	 */
	void initData()
	{
		mFormat[0] = mFormat[1] = mFormat[2] = mFormat[3] = mFormat[4] = "";
		mData0 = mData1 = mData2 = mData3 = mData4 = null;
		m_pszSaveCaller = "";
	}


	/**
	 * Returns false outside get mode or when the file is missing. In that case m_bReadFile stays
	 * false, so later GetData calls try the read again.
	 */
	boolean readDataFile()
	{
		boolean ret = true;
		int	i;
		int f_len;
		int f_index;
		FileInputStream fIn;

		String f_path;
		String str_length;
		String tempFormat;
		byte[] buf16;
		byte[] buf10;
		byte[] buf4;
		byte[] tempData;
		int	tempDataLen;

		if	( m_nUseType != CLIPBOARDMANAGER_USE_GET )
		{
			ret = false;
		}
		else
		{
			initData();

			f_path = CLIPBOARDMANAGER_DIR;
			f_path += "/";
			f_path += CLIPBOARDMANAGER_DATA;

			File file = new File( f_path );
			if( !file.exists() )
			{
				ret = false;
			}
			else
			{
				try{
					fIn = new FileInputStream(file);
				}
				catch( FileNotFoundException e)
				{
					ret = false;
					return	ret;
				}

				f_len = (int) file.length();
				if( f_len < 16 )	//caller - 16 바이트 보다 작은 경우는 에러
				{
					ret = false;
					return	ret;
				}

				buf16 = new byte[ 16 ];
				buf10 = new byte[ 10 ];
				buf4 = new byte[ 4 ];

				try{
					f_index = 0;

					//read caller
					fIn.read(buf16);
					m_pszSaveCaller = null;
					m_pszSaveCaller = byteToString(buf16);
					f_index += 16;

					i = 0;
					while(true)
					{
						// Each step checks that the next field fits within f_len before reading
						// it. For caller "app" and one 5-byte payload, the file is 16+10+10+5+4 =
						// 45 bytes.
						if( f_index > f_len - 10 ) break;
						fIn.read(buf10);
						tempFormat = byteToString(buf10);

						f_index += 10;
						if( f_index > f_len - 10 ) break;
						fIn.read(buf10);
						str_length = byteToString(buf10);
						tempDataLen = Integer.parseInt( str_length);

						f_index += 10;
						// A length of zero or less, or a payload that would run past the file end,
						// stops the read; records already stored are kept.
						if( ( tempDataLen < 1 ) || ( f_index + tempDataLen > f_len ) ) break;
						tempData = new byte[ tempDataLen ];
						fIn.read(tempData);

						f_index += tempDataLen;
						if( f_index > f_len - 4 ) break;
						fIn.read(buf4);

						f_index += 4;
						// The record is kept only if it ends with the marker saveDataFile writes.
						// A bad marker ends the read and drops that record.
						if( ( buf4[0] != (byte)0xFF ) || ( buf4[1] != (byte)0xFE ) ||
								( buf4[2] != (byte)0xFD ) || ( buf4[3] != (byte)0xFC )	) break;

						switch( i )
						{
						case 0:
							mFormat[0] = tempFormat;
							mData0 = tempData.clone();
							break;
						case 1:
							mFormat[1] = tempFormat;
							mData1 = tempData.clone();
							break;
						case 2:
							mFormat[2] = tempFormat;
							mData2 = tempData.clone();
							break;
						case 3:
							mFormat[3] = tempFormat;
							mData3 = tempData.clone();
							break;
						case 4:
							mFormat[4] = tempFormat;
							mData4 = tempData.clone();
							break;
						}
						i++;

						// At most five records are loaded, matching the five slots; extra records
						// are ignored.
						if( i == 5 ) break;
					}	//while

					fIn.close();

				}catch( IOException e){
					e.printStackTrace();
				}

				// Set even after a partial read, so later GetCaller and GetData calls in this
				// session don't read again.
				m_bReadFile = true;
			}	// if
		}	// if

		return	ret;
	}

	/**
	 * Overwrites the whole file from slot 0 up to the first null slot; returns false outside set
	 * mode or if the file can't be opened.
	 */
	boolean saveDataFile()
	{
		boolean ret = true;

		if( m_nUseType == CLIPBOARDMANAGER_USE_SET )
		{
			String f_path = CLIPBOARDMANAGER_DIR;
			f_path += "/";
			f_path += CLIPBOARDMANAGER_DATA;

			File file = new File( f_path );
			if( !file.exists() )
			{
				try{
					file.createNewFile();
				}
				catch( IOException e)
				{
					ret = false;
					return	ret;
				}
			}

			FileOutputStream fOut;
			try{
				fOut = new FileOutputStream(file);
			}
			catch( FileNotFoundException e)
			{
				ret = false;
				return	ret;
			}

			String str;
			byte[] tmpData = null;
			byte[] nullbuf = new byte[ 16 ];
			int caller_len = 0;
			// This character count only decides whether any caller bytes are written; the padding
			// below uses the byte count.
			int len = m_pszCaller.length();

			try{
				if	( len > 0 )
				{
					byte[] caller = m_pszCaller.getBytes();
					caller_len = caller.length;
					fOut.write(caller);
				}
				// Zero bytes pad the header to 16; Open already caps the name at 16 bytes.
				if( caller_len < 16 )
				{
					fOut.write( nullbuf, 0, 16 - caller_len );
				}


				for	( int i = 0; i < 5; i ++ )
				{
					switch( i )
					{
					case 0:
						tmpData = mData0;
						break;
					case 1:
						tmpData = mData1;
						break;
					case 2:
						tmpData = mData2;
						break;
					case 3:
						tmpData = mData3;
						break;
					case 4:
						tmpData = mData4;
						break;
					}

					if	( tmpData == null )
					{
						break;
					}

					int len1 = mFormat[i].length();
					byte[] bformat = mFormat[i].getBytes();
					len1 = bformat.length;
					fOut.write( bformat );						//write type of format
					// A format of "html" is 4 bytes, so 6 zero bytes follow it to fill the 10-byte
					// field.
					if( len1 < 10 )
					{
						fOut.write( nullbuf, 0, 10 - len1 );	// write 10 char
					}

					// The length is written as decimal text: a 1234-byte payload writes "1234" and
					// 6 zero bytes, which readDataFile parses with Integer.parseInt.
					str = Integer.toString( tmpData.length );
					byte[] bdatalen = str.getBytes();
					len1 = bdatalen.length;
					fOut.write( bdatalen );						//write length of data
					if( len1 < 10 )
					{
						fOut.write( nullbuf, 0, 10 - len1 );	// write 10 char
					}

					fOut.write( tmpData );						//write data
					fOut.write( (byte)0xFF );					//write for finish recog
					fOut.write( (byte)0xFE );
					fOut.write( (byte)0xFD );
					fOut.write( (byte)0xFC );
				}

				fOut.close();

			}catch( IOException e){
				e.printStackTrace();
			}
		}	// if
		else
		{
			ret = false;
		}

		return	ret;
	}

	/**
	 * Decodes up to the first zero byte; a leading zero gives an empty string, and an array with
	 * no zero is decoded whole.
	 */
	private String byteToString(byte[] in) {
		String text = new String();

		if	( ( in == null ) || ( in.length == 0 ) )
			return	text;

		int len = in.length;
		for( int i = 0; i < len; i ++ )
		{
			if( in[i] == 0 )
			{		// null terminate 검사
				if( i != 0 )
					text = new String( in, 0, i);
				return text;
			}
		}

		String decoded = new String(in);
		return decoded;
	}
}
