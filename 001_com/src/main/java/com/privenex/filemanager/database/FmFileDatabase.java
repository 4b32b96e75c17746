/*
 * Mirrors file-manager operations on paths (existence checks, listing, rename, copy, move, insert,
 * delete) as row changes in the MediaStore "external" files table, and gathers document, image and
 * video entries for display. Most methods first strip one trailing slash with RemoveSlush. They
 * then find a row by exact _data match and act on its _id, or on the rows whose parent column
 * equals that id. Rows are read in the shared FileProjection column order and turned into
 * DBFileItem, FmFileItem or ThumbnailItem objects by the Convert helpers. The thumbnail listings
 * put recent items from FmFileRecent first and exclude those paths from the query that follows.
 */
package com.privenex.filemanager.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.recent.ThumbnailItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FmFileDatabase
{

    /**
     * Several methods read this order by position: ConvertData reads positions 0 to 11, and other
     * methods read getLong(0) as _id, getString(1) as _data and getInt(3) as format. Adding or
     * reordering entries shifts all of those reads. CopyFileDatabase also uses entry 1 as the
     * _data key.
     */
    final String[] FileProjection = new String[] {
            "_id",
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.SIZE,
            "format",
            "parent",
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.TITLE,
            "bucket_id",
            "bucket_display_name",
            "media_type",
    };

    Context m_oContext;
    /**
     * The resolver used by every query. CopyFileDatabase fetches it again if it is null, and
     * InsertFolderDatabase and InsertFileDatabase test it, but the other methods call it directly
     * and assume it is set.
     */
    ContentResolver m_oCr;
    MediaScannerConnection m_oScannerConnection;
    MediaScannerConnection.MediaScannerConnectionClient m_oScannerClient;

    /**
     * FOLDER is the format value that InsertFolderDatabase writes for folders. hasChild,
     * RenameFolder and the document filters compare against it to tell folders from files.
     */
    public class FileFormat
    {
        public static final int FOLDER = 0x3001;
    }
    
    public class Operation
    {
        public static final int COPY = 0;
        public static final int MOVE = 1;
        public static final int RENAME = 2;
    }
    
    /**
     * Holds one row as filled by ConvertData, with one field per FileProjection column. The fields
     * are package-private, so only code in this package reads them.
     */
    static public class DBFileItem
    {
        long    nID;
        long    nSize;
        int     nFormat;
        int     nMediaType;
        long    nDateAdded;
        long    nDateModified;
        long    nParent;
        String strData;
        String strMimeType;
        String strTitle;
        String strBucketID;
        String strBucketDisplayName;
        
        public DBFileItem()
        {
            nID = 0;
            strData = null;
            nSize = 0;
            nFormat = 0;
            nMediaType = 0;
            nDateAdded = 0;
            nDateModified = 0;
            nParent = 0;
            strMimeType = null;
            strTitle = null;
            strBucketID = null;
            strBucketDisplayName = null;
        }
    }
    
    /**
     * The resolver is cached once from the context. The scanner client's two callbacks are empty,
     * so completed scans trigger no work here.
     */
    public FmFileDatabase(Context a_oContext)
    {
        m_oContext = a_oContext;
        m_oCr = m_oContext.getContentResolver();
        
        m_oScannerClient = new MediaScannerConnection.MediaScannerConnectionClient()
        {
            @Override
            public void onScanCompleted(String arg0, Uri arg1)
            {
            }
            
            @Override
            public void onMediaScannerConnected()
            {
            }
        };
        
        m_oScannerConnection = new MediaScannerConnection(m_oContext, m_oScannerClient);
    }
    
    /**
     * Paths with an audio, video or image extension return true without any database or disk
     * check, so "/sdcard/x.mp3" reports true even when no such file exists. Any other path is true
     * only when exactly one row has that exact _data.
     */
    public boolean isExist(String a_strPath)
    {
        // 인자를 정규화 해준다.
        String strFolderPath = RemoveSlush(a_strPath);
        
        // Media Type 파일이면 query 없이 존재하는 것으로 본다.
        boolean isMediaFile = isMediaFile(strFolderPath);
        if( isMediaFile ){
            return true;
        }

        boolean bResult = false;
        Cursor oCursor = m_oCr.query(MediaStore.Files.getContentUri("external"), FileProjection, "_data = ?", new String[] {strFolderPath}, null);

        // Requiring a count of exactly one means both zero rows and duplicate rows give false. The
        // cursor is closed on either branch.
        if (oCursor != null && oCursor.moveToNext() && oCursor.getCount() == 1 )
        {
            oCursor.close();
            bResult = true;
        }
        else
        {
            if (oCursor != null)
            {
                oCursor.close();
                oCursor = null;
            }
        }

        return bResult;
    }
    
    /**
     * Returns true only when the folder has its own row and at least one row has parent equal to
     * that row's _id and format equal to FileFormat.FOLDER. Plain files do not count, so a folder
     * that holds only files returns false, as does a path with no row.
     */
    public boolean hasChild(String a_strFolderPath)
    { 
        // 인자를 정규화 해준다.
    	String strFolderPath = RemoveSlush(a_strFolderPath);

        boolean bResult = false;
        Cursor oCursor = m_oCr.query(MediaStore.Files.getContentUri("external"), FileProjection, "_data = ?", new String[] {strFolderPath}, null);

        if (oCursor != null && oCursor.moveToNext() && oCursor.getCount() == 1 )
        {
            DBFileItem oFileItem = ConvertData(oCursor);

            oCursor.close();

            // a_strPath 폴더의 위치에 있는 폴더 중 format == 0x3001 인 객체를 위주로 검색한다.
            oCursor = m_oCr.query(MediaStore.Files.getContentUri("external"), FileProjection, "parent = \"" + Long.toString(oFileItem.nID) + "\" AND format=\"" + FileFormat.FOLDER + "\"", null, null);        

            // The id is concatenated into the selection as a quoted literal rather than bound as
            // an argument. It comes from a numeric column, so the text holds only digits.
            if (oCursor != null && oCursor.moveToNext() && oCursor.getCount() > 0)
            {
                bResult = true;
            }
            else
            {
                bResult = false;
            }
            
            if (oCursor != null)
            {
                oCursor.close();
                oCursor = null;
            }
        }
        else
        {
            if (oCursor != null)
            {
                oCursor.close();
                oCursor = null;
            }
        }
        
        return bResult;
    }
    
    /**
     * Rewrites the _data of the folder's row and of every row beneath it by replacing the source
     * prefix with the destination prefix. Only database rows change, not files on disk, and the
     * method returns true whatever the updates report. For example, with source "/a/old" and
     * destination "/a/new", a row "/a/old/x.jpg" becomes "/a/new/x.jpg".
     */
    public boolean RenameFolder(String a_strSrcFolderPath, String a_strDstFolderPath)
    { 
        // 인자를 정규화 해준다.
    	String strSrcFolderPath = RemoveSlush(a_strSrcFolderPath);
    	String strDstFolderPath = RemoveSlush(a_strDstFolderPath);

        // An exact path match finds the folder's own row. Only the
        // first matching row is updated.
        Cursor oCursor = m_oCr.query(MediaStore.Files.getContentUri("external"), new String[] {"_id", "_data"}, "_data = ?", new String[] {strSrcFolderPath}, null);
        
        if (oCursor != null && oCursor.moveToNext())
        {
            Long nId = oCursor.getLong(0);
            
            String strCurrentData = oCursor.getString(1);
            // For the folder's own row the stored path equals the source path, so the appended
            // substring is empty and newPath is just the destination.
            String newPath = strDstFolderPath + strCurrentData.substring(strSrcFolderPath.length(), strCurrentData.length());
            ContentValues oValues = new ContentValues();
            oValues.put(MediaStore.MediaColumns.DATA, newPath);            
            m_oCr.update(MediaStore.Files.getContentUri("external"), oValues, "_id = \"" + Long.toString(nId) + "\"", null);
        }
            
        if (oCursor != null)
        {
            oCursor.close();
            oCursor = null;
        }
            
        // 하위 항목들의 경로와 Title 값도 Update 한다.
        // strSrcFolderPath/~~~ type으로 질의 가능.
        oCursor = m_oCr.query(MediaStore.Files.getContentUri("external"), FileProjection, "_data LIKE ?", new String[] {strSrcFolderPath + "/%"}, null);

        // The pattern "src/%" matches rows at any depth, so grandchildren and deeper rows are
        // rewritten in this same pass. No recursion is needed.
        while (oCursor != null && oCursor.moveToNext())
        {
            Long nId = oCursor.getLong(0);
            
            String strCurrentData = oCursor.getString(1);
            // SQLite LIKE ignores ASCII case and treats "_" and "%" in the folder name as
            // wildcards, so the query can return rows outside the folder. This prefix test keeps
            // only true descendants and skips rows with a null path.
            if (strCurrentData == null || !strCurrentData.startsWith(strSrcFolderPath + "/"))
                continue;
            String newPath = strDstFolderPath + strCurrentData.substring(strSrcFolderPath.length(), strCurrentData.length());
            ContentValues oValues = new ContentValues();
            oValues.put(MediaStore.MediaColumns.DATA, newPath);           
            
            int nFormat = oCursor.getInt(3);
            
            // Folder rows get only the new _data. File rows also have their display name, title,
            // bucket display name and bucket id recomputed from the new path, so each file carries
            // its new parent folder.
            if(nFormat != FileFormat.FOLDER) {
                
                // DB의 DISPLAY_NAME 값 업데이트.
                String strDisplayname = FmFileUtil.getFileName(newPath);
                if (strDisplayname != null) {
                    oValues.put(MediaStore.MediaColumns.DISPLAY_NAME, strDisplayname);
                    String strTitle = FmFileUtil.getFilenameWithoutExt(strDisplayname);
                    oValues.put(MediaStore.MediaColumns.TITLE, strTitle);
                }                    
               
                // The parent path is lowercased without a null check, so FmFileUtil.getFilePath
                // must return a non-null value for every descendant path.
                String strParentPath = FmFileUtil.getFilePath(newPath);
                String strBucketDisplayname = FmFileUtil.getFileName(strParentPath);
                oValues.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, strBucketDisplayname);
                // bucket_id column은 상위 경로(소문자)의 hashCode를 사용
                oValues.put(MediaStore.Images.ImageColumns.BUCKET_ID, strParentPath.toLowerCase().hashCode() );
            }
            m_oCr.update(MediaStore.Files.getContentUri("external"), oValues, "_id = \"" + Long.toString(nId) + "\"", null);
        }
            
        if (oCursor != null)
        {
            oCursor.close();
            oCursor = null;
        }
        
        return true;
    }

    /**
     * Returns the direct children of the folder, both files and folders, found through parent
     * equal to the folder's _id. The list is empty when the folder has no row or more than one row
     * with that path.
     */
    public ArrayList<DBFileItem> GetFileList(String a_strFolderPath)
    {
        // 인자를 정규화 해준다.
    	String strFolderPath = RemoveSlush(a_strFolderPath);

        ArrayList<DBFileItem> oDBFiles = new ArrayList<FmFileDatabase.DBFileItem>();

        // a_strPath 폴더의 _id를 추출한다.
        Cursor oCursor = m_oCr.query(MediaStore.Files.getContentUri("external"), FileProjection, "_data=?", new String[] {strFolderPath}, null);

        if (oCursor != null && oCursor.moveToFirst() && oCursor.getCount() == 1 )
        {
            DBFileItem oFileItem = ConvertData(oCursor);

            oCursor.close();

            long nId = oFileItem.nID;
            // a_strPath 폴더의 위치에 있는 폴더와 파일들을 검색한다.
            oCursor = m_oCr.query(MediaStore.Files.getContentUri("external"), FileProjection, "parent=\"" + Long.toString(nId) + "\"", null, null);        

            while (oCursor.moveToNext())
            {
                DBFileItem oFileItem1 = ConvertData(oCursor);
                oDBFiles.add(oFileItem1);
            }
        }
        
        // On success the first cursor was already closed above, so this closes the child query's
        // cursor. On a failed lookup it closes the first cursor instead.
        if (oCursor != null)
        {
            oCursor.close();
            oCursor = null;
        }
         
        return oDBFiles;
    }
    
    /**
     * The move is a copy followed by a delete. The source row is deleted only after
     * CopyFileDatabase reports an inserted row, so a failed copy leaves the source row untouched.
     */
    public boolean MoveFileDatabase(String a_strSrcFullPath, String a_strDestFullPath)
    {
        // 인자를 정규화 해준다.
    	String strSrcFullPath = RemoveSlush(a_strSrcFullPath);
    	String strDestFullPath = RemoveSlush(a_strDestFullPath);

        if(CopyFileDatabase(strSrcFullPath, strDestFullPath))
        {
            if(DeleteFileDatabase(strSrcFullPath))
            	return true;
        }
        
        return false;
    }
    
    /**
     * Builds a new row from the source row's column values, puts the destination in _data, and
     * inserts it. Nothing on disk is copied. The source path must match exactly one row; otherwise
     * the method returns false without inserting anything.
     */
    public boolean CopyFileDatabase(String a_strSrcFullPath, String a_strDestFullPath)
    { 
        // 인자를 정규화 해준다.
    	String strSrcCanonicalFilePath = RemoveSlush(a_strSrcFullPath);
        String strDestCanonicalPath = RemoveSlush(a_strDestFullPath);

        ContentValues values = new ContentValues();

        // ContentResolver가 없으면 다시 구한다.
        if (m_oCr == null)
        	m_oCr = m_oContext.getContentResolver();
        
        Cursor oCursor = null;
        if (m_oCr != null)
        	oCursor = m_oCr.query(MediaStore.Files.getContentUri("external"), null, "_data=?", new String[] {strSrcCanonicalFilePath}, null);

        if (oCursor != null && oCursor.moveToFirst() && oCursor.getCount() == 1 )
        {
        	values.put(FileProjection[1], strDestCanonicalPath);
            
            int nColumnLength = oCursor.getColumnCount();
            // Starting at index 2 skips the first two columns of the full-column cursor, which the
            // loop treats as _id and _data. _data is already set to the destination, and _id is
            // left for the insert to assign.
            for(int nIndex=2; nIndex < nColumnLength; nIndex++)
            {
            	// Columns that are NULL in the source are left out of values entirely, so the new
            	// row receives whatever the provider does by default.
            	if (!oCursor.isNull(nIndex))
                {
                    // parent, bucket_display_name, date_added, bucket_id는 복사하지 않는다.
                	String strColumnName = oCursor.getColumnName(nIndex);
                    // The test for "parent" ignores case, while the other three names must match
                    // exactly.
                    if(strColumnName.compareToIgnoreCase("parent") == 0 || 
                    		strColumnName.compareTo("bucket_display_name") == 0 || 
                    		strColumnName.compareTo("date_added") == 0||
                    		strColumnName.compareTo("bucket_id") == 0){
                    	continue;
                    }
                    if(strColumnName.compareTo(MediaStore.MediaColumns.DISPLAY_NAME) == 0)// 대상 파일명을 _display_name으로 사용
                    {
                    	String strDisplayName = FmFileUtil.getFileName(strDestCanonicalPath);
                    	values.put(strColumnName, strDisplayName);
                    	continue;
                    }
                    else if (strColumnName.compareTo("title") == 0) {
                    	String strExt = FmFileUtil.getFileExtString(strDestCanonicalPath);
                        
                    	if(strExt != null){
            	            String strMimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(strExt);
                            
                            if(strMimetype != null && strMimetype.contains("audio")){
                                
                                // 오디오 파일은 원래의 타이틀을 유지한다.
                                String strValue = oCursor.getString(nIndex);
                                values.put(strColumnName, strValue);
                                continue;
                            }
                            
            				String strFilename = FmFileUtil.getFileName(strDestCanonicalPath);
                  
                            String strTitle = null;
                            if(strFilename != null){
                            	strTitle = FmFileUtil.getFilenameWithoutExt(strFilename);
                            }
            				values.put(strColumnName, strTitle);
                            continue;
            			}
        			}
                    // Values are copied by their stored type. Blob and NULL columns contribute
                    // nothing to the new row.
                    switch(oCursor.getType(nIndex)){

                    case Cursor.FIELD_TYPE_INTEGER:
                    {
                        long nValue = oCursor.getLong(nIndex);
                        values.put(strColumnName, nValue);
                        break;
                    }
                    case Cursor.FIELD_TYPE_FLOAT:
                    {
                        double fValue = oCursor.getDouble(nIndex);
                        values.put(strColumnName, fValue);
                        break;
                    }
                    case Cursor.FIELD_TYPE_STRING:
                    {
                        String strValue = oCursor.getString(nIndex);
                        values.put(strColumnName, strValue);
                        break;
                    }
                    case Cursor.FIELD_TYPE_BLOB:
                    {                                
                        
                        break;
                    }
                    case Cursor.FIELD_TYPE_NULL:                            

                        break;

            		}
                }
            }
        }
        else
        {
            if (oCursor != null)
            {
                oCursor.close();
                oCursor = null;
            }
            
        	return false;
        }

        if (oCursor != null)
        {
            oCursor.close();
            oCursor = null;
        }

        // This returns true only when insert produced a row.
        if (m_oCr != null)
        {        	
            // The result is true only when insert returns a URI for the new row.
            Uri oNewUri = m_oCr.insert(MediaStore.Files.getContentUri("external"), values);
            return oNewUri != null;
        }
        return false;
    }
    
    /**
     * Inserts a row with only _data and format set. It does not first check for an existing row
     * with the same path, and it returns true only when insert yields a URI.
     */
    public boolean InsertFolderDatabase(String a_strPath)
    {
    	// 인자를 정규화 해준다.
        String CanonicalPath = RemoveSlush(a_strPath);
        
        ContentValues values = new ContentValues();

        values.put(MediaStore.MediaColumns.DATA, CanonicalPath);
        values.put(MediaStore.Files.FileColumns.FORMAT, FileFormat.FOLDER);
        
        if (m_oCr != null)
        {
            Uri oUri= m_oCr.insert(MediaStore.Files.getContentUri("external"), values);
            if (oUri != null)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Inserts a row built from the file on disk, with its size, modification time, format, MIME
     * type and, when known, title. Both the MIME type and the format come from the lowercased
     * extension. A path without an extension keeps the default format and a null MIME type, so no
     * title is written.
     */
    public boolean InsertFileDatabase(String a_strPath)
    {
        String strFilePath = RemoveSlush(a_strPath);
        String strExtension = null;
        String strMimeType = null;
        int nFormatType = 0x3000; // 기본 포맷타입은 0x3000(UNDEFINED)

        strExtension = FmFileUtil.getFileExtString(strFilePath);
        if(strExtension != null) {
            strExtension = strExtension.toLowerCase();
            strMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(strExtension);
            nFormatType = FormatTypeMap.getSingleton().getFormatTypeFromExtension(strExtension);
        }
        
        if(strFilePath != null)
        {
        	File oFile = new File(strFilePath);

        	ContentValues values = new ContentValues();

        	String CanonicalPath = null;
        	try {
        		// If canonicalization throws, CanonicalPath stays null and the row's _data is put
        		// as null.
        		CanonicalPath = oFile.getCanonicalPath();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}

        	values.put(MediaStore.MediaColumns.DATA, CanonicalPath);
        	values.put(MediaStore.MediaColumns.SIZE, oFile.length());
        	// File.lastModified is in milliseconds and is divided to get whole seconds, so 12345
        	// ms is stored as 12.
        	values.put(MediaStore.MediaColumns.DATE_MODIFIED, oFile.lastModified() / 1000);
        	values.put(MediaStore.Files.FileColumns.FORMAT, nFormatType);                
        	values.put(MediaStore.MediaColumns.MIME_TYPE, strMimeType);
        	// mime_type을 찾은 경우에만 title을 넣는다.
        	if (strMimeType != null) {
        		values.put(MediaStore.MediaColumns.TITLE, removeExtension(oFile.getName()));
        	}

        	Uri oUri = null;

        	// 이미 존재하면 DELETE 날리고 바로 INSERT한다.
        	if (isExist(strFilePath))
        	{
        		// Removing the old row first keeps one row per path after the insert. Because
        		// isExist returns true for every media extension without a query, this delete is
        		// always attempted for media files. The lookup here uses the canonical path, while
        		// isExist used the slash-trimmed input path.
        		DeleteFileDatabase(CanonicalPath);
        	}

        	if (m_oCr != null)
        	{
        		try{
        			// An IllegalArgumentException from insert is turned into a false result
        			// instead of propagating to the caller.
        			oUri = m_oCr.insert(MediaStore.Files.getContentUri("external"), values);
        		}catch(IllegalArgumentException e){
        			return false;
        		}
        	}
        	else
        	{
        		return false;
        	}

        	if (oUri != null)
        	{
        		return true;
        	}
        }
        
        return false;
    }
    
    /**
     * Looks up the row's _id by exact path, then deletes by _id. The delete count is always zero
     * or more, so the result is true even when no row was removed. When the lookup does not find
     * exactly one row, nDestID stays 0 and the delete targets _id 0.
     */
    public boolean DeleteFileDatabase(String a_strPath)
    {
        // 들어온 Dest 폴더에 대한 ID를 구한다.
    	String strDestPath = RemoveSlush(a_strPath);

        int nDestID = 0;
        Cursor oCursor = m_oCr.query(MediaStore.Files.getContentUri("external"), null, "_data=?", new String[] {strDestPath}, null);
        if (oCursor != null && oCursor.moveToFirst() && oCursor.getCount() == 1 )
        {
            // The full-column cursor's first column is read as the _id.
            nDestID = oCursor.getInt(0);
        }
        
        if (oCursor != null)
        {
            oCursor.close();
            oCursor = null;
        }

        return (m_oCr.delete(MediaStore.Files.getContentUri("external"), "_id=\"" + Integer.toString(nDestID) + "\"", null) >= 0);
    }
    
    public ArrayList<DBFileItem> GetDocFiles()
    {
    	// The selection matches rows by the ending of the _data path. It is passed as raw SQL,
    	// with no bound arguments, to GetDocuments.
    	String where = "_data LIKE \"%.doc\" OR _data LIKE \"%.docx\" OR _data LIKE \"%.dot\" OR _data LIKE \"%.dotx\" AND format != " + FileFormat.FOLDER;
    	return GetDocuments(where);
    }
    
    public ArrayList<DBFileItem> GetSheetFiles()
    {
    	// The pattern "%.xls%" matches any path containing ".xls" followed by anything. That
    	// already covers ".xlsx", and also names such as "a.xlsm" or "a.xls.bak".
    	String where = "_data LIKE \"%.xls%\" OR _data LIKE \"%.xlsx\" AND format != "+ FileFormat.FOLDER;
    	return GetDocuments(where);
    }
    
    public ArrayList<DBFileItem> GetSlideFiles()
    {
    	String where = "_data LIKE \"%.ppt%\" OR _data LIKE \"%.pptx\" OR _data LIKE \"%.pot\" OR _data LIKE \"%.potx\" AND format != " + FileFormat.FOLDER;
    	return GetDocuments(where);
    }
    
    public ArrayList<DBFileItem> GetPdfFiles()
    {
    	// Besides ".pdf" paths, this list also takes in ".txt" paths.
    	String where = "_data LIKE \"%.pdf\" OR _data LIKE \"%.txt\" AND format != " + FileFormat.FOLDER;
    	return GetDocuments(where);
    }
    
    /**
     * Runs the raw selection with FileProjection and converts each row through ConvertData.
     * RemoveSlush changes a selection only if it ends in "/", in which case that last character is
     * dropped. None of the selections built in this class end that way.
     */
    public ArrayList<DBFileItem> GetDocuments(String a_strWhere)
    {
    	// 인자를 정규화 해준다.
    	String strWhere = RemoveSlush(a_strWhere);

        DBFileItem oFileItem = new DBFileItem();
        ArrayList<DBFileItem> oDBFiles = new ArrayList<FmFileDatabase.DBFileItem>();

        Cursor oCursor = m_oCr.query(MediaStore.Files.getContentUri("external"), FileProjection, strWhere, null, null);

        if (oCursor != null)
        {
            while(oCursor.moveToNext())
            {
                oFileItem = ConvertData(oCursor);
                oDBFiles.add(oFileItem);
            }
        }
        
        if (oCursor != null)
        {
            oCursor.close();
            oCursor = null;
        }
        
        return oDBFiles;
    }

    /**
     * Collects all image rows and then all video rows. For each row it loads a mini-kind thumbnail
     * synchronously, so the time taken grows with the number of media rows. The name is the text
     * after the last "/", so "/sdcard/DCIM/a.jpg" becomes "a.jpg". A path with no slash gives
     * lastIndexOf -1 and keeps the whole string.
     */
    public ArrayList<ThumbnailItem> GetImageFiles()
    {
        ArrayList<ThumbnailItem> oDBFiles = new ArrayList<ThumbnailItem>();

        //외부 ContentResolver(sdcard)에서 이미지데이터 가져오기 위해...
        Cursor oCursor = m_oCr.query(MediaStore.Images.Media.getContentUri("external"),
                new String[]{"_id", "_data"}, null, null, null);
        if (oCursor != null)
        {
            while (oCursor.moveToNext())
            {
                String strFullPath = oCursor.getString(1);
                int nLastIndexOfSlush = strFullPath.lastIndexOf("/");
                long nPosition = oCursor.getLong(0);

                ThumbnailItem oTempThumbnailItem = new ThumbnailItem(strFullPath);
                oTempThumbnailItem.setName(strFullPath.substring(nLastIndexOfSlush + 1, strFullPath.length()));
                oTempThumbnailItem.setType(ThumbnailItem.DocType.Image);
                // getThumbnail can return null, and that null is stored in the item as is.
                Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(m_oCr, nPosition, MediaStore.Images.Thumbnails.MINI_KIND, null);
                oTempThumbnailItem.setThumbnail(bmp);
                oDBFiles.add(oTempThumbnailItem);
            }
        }
        if (oCursor != null)
        {
            oCursor.close();
            oCursor = null;
        }

        //외부 ContentResolver(sdcard)에서 동영상데이터 가져오기 위해...
        oCursor = m_oCr.query(MediaStore.Video.Media.getContentUri("external"),
                new String[]{"_id", "_data"}, null, null, null);
        if (oCursor != null)
        {
            while (oCursor.moveToNext())
            {
                String strFullPath = oCursor.getString(1);
                int nLastIndexOfSlush = strFullPath.lastIndexOf("/");
                long nPosition = oCursor.getLong(0);

                ThumbnailItem oTempThumbnailItem = new ThumbnailItem(strFullPath);
                oTempThumbnailItem.setName(strFullPath.substring(nLastIndexOfSlush + 1, strFullPath.length()));
                oTempThumbnailItem.setType(ThumbnailItem.DocType.Image);
                Bitmap bmp = MediaStore.Video.Thumbnails.getThumbnail(m_oCr, nPosition, MediaStore.Video.Thumbnails.MINI_KIND, null);
                oTempThumbnailItem.setThumbnail(bmp);
                oDBFiles.add(oTempThumbnailItem);
            }
        }
        if (oCursor != null)
        {
            oCursor.close();
            oCursor = null;
        }
        return oDBFiles;
    }
    
    /**
     * Recent documents come first in the result. The query then excludes their paths by adding "
     * AND _data != ?" once per recent item, with each path bound as an argument. For two recent
     * items the selection gains two such clauses and the argument array holds those two paths, so
     * no document appears twice.
     */
    public ArrayList<ThumbnailItem> GetDocThumbnailFiles()
    {
    	ArrayList<ThumbnailItem> oItems = new ArrayList<ThumbnailItem>();
    	ArrayList<ThumbnailItem> oTempItems = FmFileRecent.getInstance().getDocItems(m_oContext, true);
    	StringBuffer strDistinct = new StringBuffer();
    	ArrayList<String> oDistinctArgs = new ArrayList<String>();
    	// 최근 문서는 앞에 넣고 검색 결과에서는 제외한다.
    	if (oTempItems != null && oTempItems.size() > 0) {
    		int nTempItemSize = oTempItems.size();
    		for (int nIndex = 0; nIndex < nTempItemSize; nIndex ++) {
    			strDistinct.append(" AND _data != ?");
    			oDistinctArgs.add(oTempItems.get(nIndex).getFullPath());
    		}
    		oItems.addAll(oTempItems);
    	}
    	// The parentheses group the OR terms, so the folder filter and every exclusion clause
    	// apply to all extensions.
    	String where = "(_data LIKE \"%.doc\" OR _data LIKE \"%.docx\" OR _data LIKE \"%.dot\" OR _data LIKE \"%.dotx\") AND format != " + FileFormat.FOLDER + strDistinct;
    	oItems.addAll(GetDocumentsFileItems(where, oDistinctArgs.toArray(new String[oDistinctArgs.size()]), ThumbnailItem.DocType.Document));
    	return oItems;
    }

    /**
     * Uses the same recent-first, exclude-recent scheme as the document list, with the spreadsheet
     * recents and the ".xls" patterns. The query results are appended only when the list is
     * non-empty.
     */
    public ArrayList<ThumbnailItem> GetSheetThumbnailFiles()
    {
    	ArrayList<ThumbnailItem> oItems = new ArrayList<ThumbnailItem>();
    	ArrayList<ThumbnailItem> oTempItems = FmFileRecent.getInstance().getSheetItems(m_oContext, true);
    	StringBuffer strDistinct = new StringBuffer();
    	ArrayList<String> oDistinctArgs = new ArrayList<String>();
    	if (oTempItems != null && oTempItems.size() > 0) {
    		int nTempItemSize = oTempItems.size();
    		for (int nIndex = 0; nIndex < nTempItemSize; nIndex ++) {
    			strDistinct.append(" AND _data != ?");
    			oDistinctArgs.add(oTempItems.get(nIndex).getFullPath());
    		}
    		oItems.addAll(oTempItems);
    	}
    	String where = "(_data LIKE \"%.xls%\" OR _data LIKE \"%.xlsx\") AND format != " + FileFormat.FOLDER + strDistinct;
    	oTempItems = GetDocumentsFileItems(where, oDistinctArgs.toArray(new String[oDistinctArgs.size()]), ThumbnailItem.DocType.Spreadsheet);
    	if (oTempItems != null && oTempItems.size() > 0) {
    		oItems.addAll(oTempItems);
    	}
    	return oItems;
    }
    
    /**
     * Uses the same recent-first, exclude-recent scheme for presentations. As with spreadsheets,
     * "%.ppt%" already covers ".pptx".
     */
    public ArrayList<ThumbnailItem> GetSlideThumbnailFiles()
    {
    	ArrayList<ThumbnailItem> oItems = new ArrayList<ThumbnailItem>();
    	ArrayList<ThumbnailItem> oTempItems = FmFileRecent.getInstance().getSlideItems(m_oContext, true);
    	StringBuffer strDistinct = new StringBuffer();
    	ArrayList<String> oDistinctArgs = new ArrayList<String>();
    	if (oTempItems != null && oTempItems.size() > 0) {
    		int nTempItemSize = oTempItems.size();
    		for (int nIndex = 0; nIndex < nTempItemSize; nIndex ++) {
    			strDistinct.append(" AND _data != ?");
    			oDistinctArgs.add(oTempItems.get(nIndex).getFullPath());
    		}
    		oItems.addAll(oTempItems);
    	}
    	String where = "(_data LIKE \"%.ppt%\" OR _data LIKE \"%.pptx\" OR _data LIKE \"%.pot\" OR _data LIKE \"%.potx\") AND format != " + FileFormat.FOLDER + strDistinct;
    	oTempItems = GetDocumentsFileItems(where, oDistinctArgs.toArray(new String[oDistinctArgs.size()]), ThumbnailItem.DocType.Presentation);
    	if (oTempItems != null && oTempItems.size() > 0) {
    		oItems.addAll(oTempItems);
    	}
    	return oItems;
    }

    /**
     * Uses the same scheme for PDF and text files, taking its recent items from getPdfNoteItems,
     * which is called without the boolean flag the other recent lookups pass.
     */
    public ArrayList<ThumbnailItem> GetPdfThumbnailFiles()
    {
    	ArrayList<ThumbnailItem> oItems = new ArrayList<ThumbnailItem>();
    	ArrayList<ThumbnailItem> oTempItems = FmFileRecent.getInstance().getPdfNoteItems(m_oContext);
    	StringBuffer strDistinct = new StringBuffer();
    	ArrayList<String> oDistinctArgs = new ArrayList<String>();
    	if (oTempItems != null && oTempItems.size() > 0) {
    		int nTempItemSize = oTempItems.size();
    		for (int nIndex = 0; nIndex < nTempItemSize; nIndex ++) {
    			strDistinct.append(" AND _data != ?");
    			oDistinctArgs.add(oTempItems.get(nIndex).getFullPath());
    		}
    		oItems.addAll(oTempItems);
    	}
    	String where = "(_data LIKE \"%.pdf\" OR _data LIKE \"%.txt\") AND format != " + FileFormat.FOLDER + strDistinct;
    	oTempItems = GetDocumentsFileItems(where, oDistinctArgs.toArray(new String[oDistinctArgs.size()]), ThumbnailItem.DocType.PdfNote);
    	if (oTempItems != null && oTempItems.size() > 0) {
    		oItems.addAll(oTempItems);
    	}
    	return oItems;
    }
    
    /**
     * Builds an FmFileItem for each row from its _data path and keeps only those whose extension
     * type FmFileUtil.isDocType accepts. The sort string is passed straight through as the query's
     * sort order.
     */
    public ArrayList<FmFileItem> GetDocumentsFileItems(String a_strWhere, String a_strSortOder)
    {
    	// 인자를 정규화 해준다.
    	String strWhere = RemoveSlush(a_strWhere);

        ArrayList<FmFileItem> oDBFiles = new ArrayList<FmFileItem>();

        Cursor oCursor = m_oCr.query(MediaStore.Files.getContentUri("external"), FileProjection, strWhere, null, a_strSortOder);

        if (oCursor != null)
        {
            while(oCursor.moveToNext())
            {
            	FmFileItem oFileItem = ConvertFmFileItem(oCursor);
            	if (FmFileUtil.isDocType(oFileItem.m_nExtType)) {
            		oDBFiles.add(oFileItem);
            	}
            }
        }
        
        if (oCursor != null)
        {
            oCursor.close();
            oCursor = null;
        }
        
        return oDBFiles;
    }
    
    /**
     * Passes no selection arguments, so the selection given here must not contain any "?"
     * placeholders.
     */
    public ArrayList<ThumbnailItem> GetDocumentsFileItems(String a_strWhere, ThumbnailItem.DocType a_eDocType)
    {
    	return GetDocumentsFileItems(a_strWhere, null, a_eDocType);
    }
    
    /**
     * The bound arguments fill the "?" placeholders in order; the recent-item exclusions rely on
     * this. Each row becomes a ThumbnailItem of the given type.
     */
    private ArrayList<ThumbnailItem> GetDocumentsFileItems(String a_strWhere, String[] a_strWhereArgs, ThumbnailItem.DocType a_eDocType)
    {
    	// 인자를 정규화 해준다.
    	String strWhere = RemoveSlush(a_strWhere);

    	ArrayList<ThumbnailItem> oDBFiles = new ArrayList<ThumbnailItem>();

        Cursor oCursor = m_oCr.query(MediaStore.Files.getContentUri("external"), FileProjection, strWhere, a_strWhereArgs, null);

        if (oCursor != null)
        {
            while(oCursor.moveToNext())
            {
            	ThumbnailItem oFileItem = ConvertThumbnailItem(oCursor, a_eDocType);
            	oDBFiles.add(oFileItem);
            }
        }
        
        if (oCursor != null)
        {
            oCursor.close();
            oCursor = null;
        }
        
        return oDBFiles;
    }
    
    private ThumbnailItem ConvertThumbnailItem(Cursor a_oCursor, ThumbnailItem.DocType a_eDocType) {
    	
    	// The path is read from column 1, so the cursor must have been built with FileProjection
    	// or with another projection that has _data second.
    	String strFullPath = a_oCursor.getString(1);
    	ThumbnailItem oTempItem = new ThumbnailItem(strFullPath);
    	int nLastIndexOfSlush = strFullPath.lastIndexOf("/");

    	oTempItem.setName(strFullPath.substring(nLastIndexOfSlush + 1, strFullPath.length()));
    	oTempItem.setType(a_eDocType);
    	// 썸네일은 여기서 설정하지 않는다.
    	return oTempItem;
    }
    
    /**
     * Removes the text from the last "." onward: "a.tar.gz" gives "a.tar", a name without a dot is
     * returned unchanged, and null returns null. A name that starts with its only dot, such as
     * ".cfg", becomes an empty string.
     */
    String removeExtension(String a_strFileName) {

        String strFileName = a_strFileName;
        if (strFileName == null) {
            strFileName = null;
        } else {
            int nIndex = strFileName.lastIndexOf('.');
            if (nIndex != -1) {
                strFileName = strFileName.substring(0, nIndex);
            }
        }

        return strFileName;
    }
    
    public DBFileItem ConvertData(Cursor a_oCursor)
    {
        // FileProjection 순서: _id = 0 / _data = 1 / _size = 2 / format = 3 / parent = 4 / date_added = 5 / date_modified = 6
        // mime_type = 7 / title = 8 / bucket_id = 9 / bucket_display_name = 10 / media_type = 11
        DBFileItem oDbFileItem = new DBFileItem();
        // The cursor must be positioned on a row and use the FileProjection order. Each field is
        // read by position, so a different projection gives wrong values rather than an error.
        oDbFileItem.nID = a_oCursor.getInt(0);
        oDbFileItem.strData = a_oCursor.getString(1);
        oDbFileItem.nSize = a_oCursor.getLong(2);
        oDbFileItem.nFormat = a_oCursor.getInt(3);
        oDbFileItem.nParent = a_oCursor.getLong(4);
        oDbFileItem.nDateAdded = a_oCursor.getLong(5);
        oDbFileItem.nDateModified = a_oCursor.getLong(6);
        oDbFileItem.strMimeType = a_oCursor.getString(7);
        oDbFileItem.strTitle = a_oCursor.getString(8);
        oDbFileItem.strBucketID = a_oCursor.getString(9);
        oDbFileItem.strBucketDisplayName = a_oCursor.getString(10);
        oDbFileItem.nMediaType = a_oCursor.getInt(11);
              
        return oDbFileItem;
    }
    
    public FmFileItem ConvertFmFileItem(Cursor a_oCursor)
    {
    	// The column is found by name, so this works with any projection that includes _data.
    	// getColumnIndex returns -1 when the column is absent.
    	int nColumnIndex = a_oCursor.getColumnIndex(MediaStore.MediaColumns.DATA);
    	String strFullPath = a_oCursor.getString(nColumnIndex);
        File oFile = new File(strFullPath);
        FmFileItem oFileItem = new FmFileItem(oFile);
       
        return oFileItem;
    }
    
    // 들어온 인자에 캐노니컬 경로가 맞지만 뒷부분에 / 가 붙은경우 처리하기 위해서 추가한다.
    private String RemoveSlush(String a_strString)
    {
    	// Strips exactly one trailing "/": "/a/b/" gives "/a/b", "/a/b//" gives "/a/b/", and "/"
    	// gives "". The input must be a non-null, non-empty string, because an empty string
    	// reaches substring(0, -1).
    	String strString = a_strString;
        
        int nLength = strString.length() - 1;
        if (strString.lastIndexOf("/") == nLength)
        {
        	strString = strString.substring(0, nLength);
        }
        
        return strString;
    }
    
    public boolean isMediaFile(String a_strFilePath)
    {
        // Returns true when the lowercased extension maps to a MIME type containing "audio",
        // "video" or "image". For example, "x.JPG" is lowercased to "jpg", which maps to an image
        // type. A path without an extension, or one whose extension has no known MIME type,
        // returns false.
        String strPathIncludesName = a_strFilePath;

        String strExtension = FmFileUtil.getFileExtString(strPathIncludesName);
        if(strExtension != null) {
            strExtension = strExtension.toLowerCase();
            String strMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(strExtension);
            if(strMimeType != null && (strMimeType.contains("audio") || strMimeType.contains("video") || strMimeType.contains("image"))){
                return true;
            }
        }
        return false;
    }
}
