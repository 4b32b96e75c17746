package com.privenex.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.privenex.CommonContext;
import com.privenex.common.PlatformVersion;
import com.privenex.filemanager.database.FmFileDatabase;
import com.privenex.thumbnail.ThumbnailDbAdapter;

import java.io.File;

//쓰레드 패턴 예외처리 필요
public class MTPSyncManager
{
	static MediaScannerConnection m_oMSC = null;

	//Media Scaner
	private static Context m_oScanContext 			= null;		// Media scan을 수행할 context
	/**
	 * Scanner state is static and shared by every caller, so only one receiver and one context are
	 * tracked at a time.
	 */
	private static BroadcastReceiver m_oMediaScanReceiver = null;		// Media scan 시 알림을 받을 Receiver
	private static boolean isMediaBeingScanned 		= false;		// 현재 Media scan을 수행중인지 여부
	private static boolean m_bUnregisterAfterSync 		= false;		// Media scan 완료이후 Receiver를 Unregister 할것인지 여부

	//DataBase
	private static int refCount							= 0;
	private static FmFileDatabase m_oFileDataBase 		= null;
	private static Context m_oDBContext			 		= null;

	/***************** for Media Scanner Section *********************/

	/**
	 *  SyncScanResult  - Media scan 함수 결과값 정의
	 */
	public class SyncScanResult
	{
		public static final int FAIL 							= 0;			// FAIL
		public static final int SUCCESS 						= 1;			// SUCCESS
		public static final int RECEIVER_ALREADY_REGISTERED 	= 2;			// Receiver가 이미 등록되어 있음
		public static final int RECEIVER_ALREADY_URREGISTERED 	= 3;			// Receiver가 이미 해제되어 있음
		public static final int INVALID_CONTEXT 				= 4;			// 유효한 Context 정보가 아님
		public static final int NOT_REGISTERED_RECEIVER 		= 5;			// Receiver로 부터 FileChange 관련 이벤트를 받은적이 없음
		public static final int ON_SYNCHRONIZING 				= 6;			// Scan이 동작중인 상태
	}

	/**
	 * 전달인자로 받는 context 에 Media scan 시작/완료 알림을 받을 Receiver 를 등록한다.
	 *
	 *  @param a_oContext	  			- Receiver 를 등록할 Context
	 *  @param a_bUnregisterAfterSync	- scan 완료 이후 Receiver 를 해제할지 여부
	 *  @return Integer 				 	-  SyncScanResult 의 값을 리턴함
	 */
	private static int registerMediaScanReceiver(Context a_oContext, boolean a_bUnregisterAfterSync)
	{
		// Checks run in order: an ongoing scan refuses first, then a null context, then any
		// receiver already held for a different context is released.
		int nReturn = SyncScanResult.FAIL;

		//1. context 확인
		if (isMediaBeingScanned == true)
		{
			//scan 이 진행중인 상태
			nReturn = SyncScanResult.ON_SYNCHRONIZING;
		}
		else if (a_oContext == null)
		{
			nReturn = SyncScanResult.INVALID_CONTEXT;
		}
		else
		{
			//2. 기존에 설정된 m_oScanContext 와 전달인자의 context 가 다름경우 기존 receiver 가 등록되어 있는 상태라면 Unregister 가 필요함
			if (m_oScanContext != null && m_oScanContext.equals(a_oContext) == false)
			{
				//기존의.contex 와 다른것으로 바뀜 ,  기존의 Unregister
				unregisterMediaScanReceiver();
			}
			//3. 동일한.context 경우  -> 아무처리 안함,  기존것 사용
			else if (m_oScanContext != null && m_oScanContext.equals(a_oContext) == true)
			{
				// The same context returns here without storing a_bUnregisterAfterSync, so the
				// flag from the earlier registration stays in force.
				return SyncScanResult.RECEIVER_ALREADY_REGISTERED;
			}


			// Stored before registerReceiver so that the FINISHED callback and
			// unregisterMSReceiver act on this context.
			m_oScanContext = a_oContext;
			m_bUnregisterAfterSync = a_bUnregisterAfterSync;

			// The receiver object is created once and reused for later contexts. It is released,
			// never recreated.
			if (m_oMediaScanReceiver == null)
			{
				m_oMediaScanReceiver = new BroadcastReceiver()
				{
					@Override
					public void onReceive(Context context, Intent intent)
					{
						// Only STARTED and FINISHED reach here, because of the filter built below.
						if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_STARTED) == true)
						{
							isMediaBeingScanned = true;
						}
						else if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED) == true)
						{
							// The flag is read when FINISHED arrives, so whatever the last
							// registration stored decides whether the receiver is removed.
							if (m_bUnregisterAfterSync == true)
							{
								//완료이후 등록 해제를 해달라고 해서 등록 해제 하고 ,mediaBeingScanned 플래그도 초기화
								unregisterMSReceiver();
							}
							else
							{
								//Receiver 등록해제는 해달라고 하지 않았으니 등록해제 안하고 scan 중 플래그만 초기화
								isMediaBeingScanned = false;
							}
						}
					}
				};

			}

			IntentFilter oIntentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
			oIntentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
			// Media scanner broadcasts carry a file: URI. A filter with no data scheme would not
			// match them, so neither action would be delivered.
			oIntentFilter.addDataScheme("file");

			m_oScanContext.registerReceiver(m_oMediaScanReceiver, oIntentFilter);
			nReturn = SyncScanResult.SUCCESS;
		}

		return nReturn;
	}

	/**
	 * 미디어 스캔 Receiver 를 해제 한다.
	 *
	 *  @return Integer 			- SyncScanResult 의 값을 리턴함
	 */
	public static int unregisterMediaScanReceiver()
	{
		int nReturn = SyncScanResult.FAIL;

		if (m_oScanContext != null)
		{
			// unregisterMSReceiver dereferences m_oScanContext, so it is only reached once that
			// context has been checked as non-null.
			unregisterMSReceiver();
			nReturn = SyncScanResult.SUCCESS;
		}
		else
		{
			nReturn = SyncScanResult.RECEIVER_ALREADY_URREGISTERED;
		}

		return nReturn;
	}

	/**
	 * 미디어 스캔 Receiver 를 해제 하기위해 내부적으로 사용하는 함수로 변수를 초기화 한다.
	 *
	 *  @return 없음
	 */
	private static void unregisterMSReceiver()
	{
		// Clears the context and both flags together, so a later registerMediaScanReceiver starts
		// from a clean state.
		m_oScanContext.unregisterReceiver(m_oMediaScanReceiver);
		m_oScanContext = null;
		m_bUnregisterAfterSync = false;
		isMediaBeingScanned = false;
	}

	/**
	 * Media Scanner 동작을 위한 타입 정의
	 */
	public class SyncOperationMode
	{
		public static final int NOT_USE_THREAD_LOCK 			= 0;
		public static final int USE_THREAD_LOCK 				= 1;
	}

	/**
	 * Media Scanner 를 사용할 타입을 정의
	 *
	 *  @return Integer 			- SyncScanResult 의 값을 리턴함
	 */
	private static int setSyncOperationMode()
	{
		// The result uses SyncScanResult codes, ON_SYNCHRONIZING or SUCCESS. The initial value is
		// always overwritten.
		int nOperation = SyncOperationMode.USE_THREAD_LOCK;

		if ( isMediaBeingScanned == true )
		{
			nOperation = SyncScanResult.ON_SYNCHRONIZING;
		}
		else
		{
			nOperation = SyncScanResult.SUCCESS;
		}

		return nOperation;
	}

	/**
	 * 전달받은 context 정보를 이용해 미디어 스캔을 동작
	 *
	 *  @return Integer 			- SyncScanResult 의 값을 리턴함
	 */
	public static int operateScan(Context a_oContext)
	{
		// Returns SUCCESS once the scan request is sent. Completion is tracked only through
		// isMediaBeingScanned in the receiver.
		int nReturn = SyncScanResult.SUCCESS;

		//1. Scan 중인지 확인
		if (isMediaBeingScanned == true)
		{
			//scan 이 진행중인 상태
			nReturn = SyncScanResult.ON_SYNCHRONIZING;
		}
		//2. context 확인
		else if (a_oContext == null)
		{
			nReturn = SyncScanResult.INVALID_CONTEXT;
		}
		else
		{
			//3. 스캔 타입 얻어옴
			setSyncOperationMode();

			//4. 미디어 스캐너 리시버 등록
			registerMediaScanReceiver(a_oContext, true);

			//5. 미디어 스캔을 실행함
			if (m_oScanContext != null)
			{
				// On KitKat and above the storage root is passed to MediaScannerConnection. Older
				// versions broadcast ACTION_MEDIA_MOUNTED for the same root.
				if(PlatformVersion.isOverKK()){
					// KitKat 이상에서는 MediaScannerConnection 으로 스캔 요청
					MediaScannerConnection.scanFile(CommonContext.getApplicationContext(),new String[]{Environment.getExternalStorageDirectory().toString()}, null, null);
				}else{
					Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
					m_oScanContext.sendBroadcast(intent);
				}
			}
			else
			{
				nReturn = SyncScanResult.FAIL;
			}
		}

		return nReturn;
	}

	/**
	 * m_oDBContext 정보를 이용해 미디어 스캔을 동작하도록 하는 함수
	 *
	 *  @return Integer 			- SyncScanResult 의 값을 리턴함
	 */
	public static int operateScan()
	{
		// Same flow as operateScan(Context), using the context stored by createDataBaseInstance.
		int nReturn = SyncScanResult.SUCCESS;

		//1. Scan 중인지 확인
		if (isMediaBeingScanned == true)
		{
			//scan 이 진행중인 상태
			nReturn = SyncScanResult.ON_SYNCHRONIZING;
		}
		//2. context 확인
		else if (m_oDBContext == null)
		{
			nReturn = SyncScanResult.INVALID_CONTEXT;
		}
		else
		{
			//3. 스캔 타입 얻어옴
			setSyncOperationMode();

			//4. 미디어 스캐너 리시버 등록
			registerMediaScanReceiver(m_oDBContext, true);

			//5. 미디어 스캔을 실행함
			if (m_oScanContext != null)
			{
				if(PlatformVersion.isOverKK()){
					// KitKat 이상에서는 MediaScannerConnection 으로 스캔 요청
					MediaScannerConnection.scanFile(CommonContext.getApplicationContext(),new String[]{Environment.getExternalStorageDirectory().toString()}, null, null);
				}else{
					Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
					m_oScanContext.sendBroadcast(intent);
				}
			}
			else
			{
				nReturn = SyncScanResult.FAIL;
			}
		}

		return nReturn;
	}

	/************************** For Database Section ********************/

	/**
	 *  SyncDBResult  - FDB 동작에 대한 결과 값들
	 */
	public class  SyncDBResult
	{
		public static final int FAIL 						= 0;
		public static final int SUCCESS 					= 1;
		public static final int ON_SCANNING 				= 2;
		public static final int FAIL_TO_GET_DB 				= 3;
		public static final int INVALID_CONTEXT 			= 4;
		public static final int NOT_CREATE_FDB_INSTANCE 	= 5;
		public static final int FILE_NOT_EXIST 				= 6;
		public static final int FILE_EXIST 					= 7;
	}

	/**
	 * FDB  동작을 위한 인스턴스 생성 및 FDB를 가져오는 동작을 수행
	 * 해당 함수는 만일 인스턴스가 이미 만들어져 있어도 외부에서 필요시마다 호출해야하는 매소드
	 *
	 *  @param a_oContext	  			- FDB를 동작시키기 위해 필요한 Context
	 *  @return Integer 				- SyncDBResult의 값을 리턴함
	 */
	public static int createDataBaseInstance(Context a_oContext)
	{
		// The first non-null context creates the database and is kept. Later calls only increase
		// refCount.
		int nReturn = SyncDBResult.SUCCESS;

		//1. Context 를 확인 후
		if (a_oContext == null)
		{
			//Context 가 이상함
			nReturn = SyncDBResult.INVALID_CONTEXT;
		}
		else
		{
			//2. Context 는 정상임.

			//3. 해당 Context 에서 FDB 인스턴스가 생성되지 않았다면 생성하고.
			// From Android 11 the media provider refuses the paths apps write and scans files itself.
			if (m_oFileDataBase == null && android.os.Build.VERSION.SDK_INT < 30)
			{
				m_oDBContext = a_oContext;
				m_oFileDataBase = new FmFileDatabase(a_oContext);
				if (m_oFileDataBase == null)
				{
					//인스턴스 생성 실패함
					return SyncDBResult.FAIL_TO_GET_DB;
				}
			}

			// Counts every successful call, including the one that created the instance.
			refCount++;
		}
		return nReturn;
	}

	/**
	 * FDB 동작을 그만하기 위해 인스턴스를 해제함.
	 *
	 *  @return Integer				- SyncDBResult의 값을 리턴함
	 */
	public static int releaseDataBaseInstance()
	{
		//1. 참조 카운트 확인 후
		refCount--;
		if ( refCount < 1 )
		{
			m_oDBContext = null;
			m_oFileDataBase = null;
			refCount = 0;
		}

		return SyncDBResult.SUCCESS;
	}

	/**
	 * FileCreate 와 관련된 동작들
	 *  1. 파일 생성
	 *
	 *  @param a_strPathIncludesName	  	- DB에 등록하려는 파일의 경로및 이름정보
	 *  @return Integer			 			- SyncDBResult의 값을 리턴함
	 */
	public static int updateFileCreated(String a_strPathIncludesName)
	{
		int nReturn = SyncDBResult.SUCCESS;

		// Every update method checks in the same order: a database instance exists, then the path
		// is non-null, then the state of the file on disk.
		if (m_oFileDataBase != null)
		{
			if (a_strPathIncludesName == null)
			{
				return SyncDBResult.FAIL;
			}

			File oFile = new File(a_strPathIncludesName);

			if (oFile.exists() == false)
			{
				return SyncDBResult.FILE_NOT_EXIST;
			}

			String strIncludesName 		= a_strPathIncludesName;
			String strFileName 			= null;
			FmFileItem oItem = new FmFileItem();
			oItem.setName(a_strPathIncludesName,   null);
			strFileName = a_strPathIncludesName;
			// Media files are handed to the scanner. Other files are inserted into the database
			// directly.
			boolean bIsMediaFile = m_oFileDataBase.isMediaFile(strFileName);

			//Media file 필드는 해당 인스턴스의 DB를 통한 등록이 반영되지 않음
			if (bIsMediaFile == true)
			{
				scanFile(strIncludesName);
			}
			//미디어 파일이 아닌 경우 DB에 직접 등록함.
			else
			{
				m_oFileDataBase.InsertFileDatabase(a_strPathIncludesName);
			}
		}
		else
		{
			nReturn = SyncDBResult.NOT_CREATE_FDB_INSTANCE;
		}

		return nReturn;
	}

	/**
	 * FolderCreate 와 관련된 동작들
	 * 1. 폴더 생성
	 *
	 *  @param a_strPathIncludesName	  	- DB에 등록하려는 폴더의 경로 및 이름정보
	 *  @return Integer				 		- SyncDBResult의 값을 리턴함
	 */
	public static int updateFolderCreated(String a_strPathIncludesName)
	{
		int nReturn = SyncDBResult.SUCCESS;

		if (m_oFileDataBase != null)
		{
			if (a_strPathIncludesName == null)
			{
				return SyncDBResult.FAIL;
			}

			File oFile = new File(a_strPathIncludesName);

			if (oFile.exists() == false)
			{
				return SyncDBResult.FILE_NOT_EXIST;
			}

			m_oFileDataBase.InsertFolderDatabase(a_strPathIncludesName);
		}
		else
		{
			nReturn = SyncDBResult.NOT_CREATE_FDB_INSTANCE;
		}

		return nReturn;
	}

	/**
	 * 아이템 Delete 와 관련된 동작  1. 폴더 , 파일 삭제, 폴더 일경우 산하 아이템 DB 에서 삭제
	 *
	 *  @param a_strPathIncludesName	  	- DB에서 삭제하려는 폴더 or 파일 경로 및 이름정보
	 *  @return Integer				 		- SyncDBResult의 값을 리턴함
	 */
	public static int updateItemDeleted(String a_strPathIncludesName)
	{
		int nReturn = SyncDBResult.SUCCESS;

		if (m_oFileDataBase != null)
		{
			if (a_strPathIncludesName == null)
			{
				return SyncDBResult.FAIL;
			}

			File oFile = new File(a_strPathIncludesName);

			// A delete is recorded only after the item is already gone from disk. A path that
			// still exists returns FILE_EXIST.
			if (oFile.exists() == true)
			{
				return SyncDBResult.FILE_EXIST;
			}

			boolean bReturn = m_oFileDataBase.DeleteFileDatabase(a_strPathIncludesName);

			if (bReturn == true)
			{
				// Thumbnails are adjusted only when the database reports that the delete
				// succeeded.
				ThumbnailDbAdapter.getInstance().modifyThumbnailAfterDeletingFile(a_strPathIncludesName);
			}
		}
		else
		{
			nReturn = SyncDBResult.NOT_CREATE_FDB_INSTANCE;
		}

		return nReturn;
	}

	/**
	 * 아이템 Copy 와 관련된 동작 (1. 폴더복사, 2. 파일 복사 )
	 *
	 *  @param a_strSrcPathIncludesName		- 복사대상 폴더 or 파일 경로및 이름 (source 값)
	 *  @param a_strDestPathIncludesName	- 복사가 된 결과에 대한 경로및 이름정보 (destination 값)
	 *  @return Integer				 		- SyncDBResult의 값을 리턴함
	 */
	public static int updateItemCopied(String a_strSrcPathIncludesName, String a_strDestPathIncludesName)
	{
		int nReturn = SyncDBResult.SUCCESS;

		if (m_oFileDataBase != null)
		{
			if (a_strSrcPathIncludesName == null)
			{
				return SyncDBResult.FAIL;
			}

			File oSrcFile = new File(a_strSrcPathIncludesName);

			if (oSrcFile.exists() == false)
			{
				return SyncDBResult.FILE_NOT_EXIST;
			}

			if (a_strDestPathIncludesName == null)
			{
				return SyncDBResult.FAIL;
			}

			File oDstFile = new File(a_strDestPathIncludesName);

			// A copy requires both the source and the destination to exist on disk.
			if (oDstFile.exists() == false)
			{
				return SyncDBResult.FILE_NOT_EXIST;
			}

			boolean bReturn = m_oFileDataBase.CopyFileDatabase(a_strSrcPathIncludesName, a_strDestPathIncludesName);

			if (bReturn == true)
			{
				ThumbnailDbAdapter.getInstance().modifyThumbnailAfterCopyingFile(a_strSrcPathIncludesName, a_strDestPathIncludesName);
			}
		}
		else
		{
			nReturn = SyncDBResult.NOT_CREATE_FDB_INSTANCE;
		}

		return nReturn;
	}

	/**
	 * 아이템 Move 와 관련된 동작 (1. 폴더이동, 2. 파일 이동 )
	 *
	 *  @param a_strSrcPathIncludesName		- 이동하는 대상 폴더 or 파일 경로및 이름 (source 값)
	 *  @param a_strDestPathIncludesName	- 이동하는 결과에 대한 경로및 이름정보 (destination 값)
	 *  @return Integer				 		- SyncDBResult의 값을 리턴함
	 */
	public static int updateItemMoved(String a_strSrcPathIncludesName, String a_strDestPathIncludesName)
	{
		int nReturn = SyncDBResult.SUCCESS;

		if (m_oFileDataBase != null)
		{
			if (a_strSrcPathIncludesName == null)
			{
				return SyncDBResult.FAIL;
			}

			File oSrcFile = new File(a_strSrcPathIncludesName);

			// A move requires the source to be gone and the destination to exist. In other words,
			// it is called after the move has been done on disk.
			if (oSrcFile.exists() == true)
			{
				return SyncDBResult.FILE_EXIST;
			}

			if (a_strDestPathIncludesName == null)
			{
				return SyncDBResult.FAIL;
			}

			File oDstFile = new File(a_strDestPathIncludesName);

			if (oDstFile.exists() == false)
			{
				return SyncDBResult.FILE_NOT_EXIST;
			}

			boolean bReturn = m_oFileDataBase.MoveFileDatabase(a_strSrcPathIncludesName, a_strDestPathIncludesName);
			if (bReturn == true)
			{
				ThumbnailDbAdapter.getInstance().modifyThumbnailAfterMovingFile(a_strSrcPathIncludesName, a_strDestPathIncludesName);
			}
		}
		else
		{
			nReturn = SyncDBResult.NOT_CREATE_FDB_INSTANCE;
		}

		return nReturn;
	}

	/**
	 * 아이템 renamed 와 관련된 동작
	 *
	 *  @param a_strSrcPathIncludesName		- 이름변경을 처리하는 대상 폴더 or 파일의 이름 (source 값)
	 *  @param a_strDestPathIncludesName	- 이름변경 처리한 결과에 대한 경로및 이름정보 (destination 값)
	 *  @return Integer				 		- SyncDBResult의 값을 리턴함
	 */
	public static int updateItemRenamed(String a_strSrcPathIncludesName, String a_strDestPathIncludesName)
	{
		// Renames follow the same rules and database calls as moves.
		return updateItemMoved(a_strSrcPathIncludesName, a_strDestPathIncludesName);
	}

	/**
	 * 아이템 ItemDownloaded 와 관련된 동작
	 *
	 *  @param a_strPathIncludesName		- 다운로드 처리한 대상 폴더 or 경로및 폴더이름 혹은 파일 이름
	 *  @return Integer				 		- SyncDBResult의 값을 리턴함
	 */
	public static int updateItemDownloaded(String a_strPathIncludesName)
	{
		// A downloaded item is treated exactly like a newly created file.
		return updateFileCreated(a_strPathIncludesName);
	}

	/**
	 * 아이템 Folder Renamed 와 관련된 동작
	 *
	 *  @param a_strSrcFolderPath		- 이름이 바뀌기 전 폴더의 path (source 값)
	 *  @param a_strDstFolderPath		- 이름을 변경하려는 폴더의 path (destination 값)
	 *  @return Integer				 	- SyncDBResult의 값을 리턴함
	 */
	public static int updateFolderRenamed(String a_strSrcFolderPath, String a_strDstFolderPath)
	{
		int nReturn = SyncDBResult.SUCCESS;

		if (m_oFileDataBase != null)
		{
			if (a_strSrcFolderPath == null)
			{
				return SyncDBResult.FAIL;
			}

			File oSrcFile = new File(a_strSrcFolderPath);

			// As with a move, the old folder path must no longer exist on disk.
			if (oSrcFile.exists() == true)
			{
				return SyncDBResult.FILE_EXIST;
			}

			if (a_strDstFolderPath == null)
			{
				return SyncDBResult.FAIL;
			}

			File oDstFile = new File(a_strDstFolderPath);

			if (oDstFile.exists() == false)
			{
				return SyncDBResult.FILE_NOT_EXIST;
			}

			m_oFileDataBase.RenameFolder(a_strSrcFolderPath, a_strDstFolderPath);
		}
		else
		{
			nReturn = SyncDBResult.NOT_CREATE_FDB_INSTANCE;
		}

		return nReturn;
	}

	/**
	 * 해당 파일이  리스트에 존재하는지 확인
	 *
	 *  @param  a_strPath		- 리스트에 존재하는지 검사하려는 파일의 경로및 이름정보
	 *  @return boolean			- 존재여부 결과값을 리턴
	 */
	public static boolean isFieldExist(String a_strPath)
	{
		boolean bExist = false;

		if (m_oFileDataBase != null)
		{
			if (a_strPath == null)
			{
				return bExist;
			}

			File oFile = new File(a_strPath);

			if (oFile.exists() == true)
			{
				// Returns false for a null path, a missing instance, or a file absent from disk,
				// even if the database still has a row for it.
				return m_oFileDataBase.isExist(a_strPath);
			}
		}

		return bExist;
	}

	/************ for Internal Function Section ***************/

	/**
	 * 특정 파일에 대해 미디어 스캐너에 스캔을 요청.
	 *
	 *  @param  a_strFilePath		- 미디어 스캐너에 스캔 요청할 대상 파일의 경로및 이름
	 *  @return 					- 없음
	 */
	private static void scanFile(String a_strFilePath)
	{
		// Does nothing until createDataBaseInstance has stored a context.
		if (m_oDBContext != null)
		{
			if(PlatformVersion.isOverKK()){
				String[] strPath = new String[1];
				strPath[0] = a_strFilePath;
				MediaScannerConnection.scanFile(CommonContext.getApplicationContext(), strPath, null, null);
			}else{
				Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + a_strFilePath ));
				m_oDBContext.sendBroadcast(intent);
			}
		}
	}
}
