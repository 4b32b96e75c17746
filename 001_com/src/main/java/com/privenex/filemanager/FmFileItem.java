/*
 * Holds one entry of a file browser listing, built from a local File, from a Parcel, or empty and
 * then filled through the setName variants, and turns its raw name, extension, size and timestamp
 * into display data. setExtName is the hub: the File constructor and the two-argument setName hand
 * it an extension, and it asks FmFileIcon for the list icon, then derives the type constant and
 * grid icon from that icon, folding unrecognised extensions back into the name. Size and date
 * strings are formatted lazily and cached in fields, so a cache must be reset to null if its
 * underlying number changes. writeToParcel and the Parcel constructor must keep the same field
 * order, and only the fields listed there survive a parcel trip.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.uiframeworks.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public class FmFileItem implements Parcelable {

    /**
     * Written to and read from the parcel but given no meaning inside this class; the default and
     * File constructors set 1.
     */
    public int      m_nType;
    public boolean  m_bIsFolder;
    public boolean  m_bIsFavorite;
    public String   m_strPath;
    public String   m_strName;
    /**
     * Extension without the dot; empty when the name had none or when setExtName folded an unknown
     * extension back into m_strName.
     */
    public String   m_strExt;
    /**
     * Extension supplied to the two-argument setName; among the setters only that method gives it
     * a non-empty value.
     */
    public String   m_strGoogleExt;
    /**
     * FmFileDefine.FileType constant chosen by setExtName from the list icon; ETC when no icon
     * branch matched.
     */
    public int      m_nExtType;
    /**
     * List icon for files; getFileResID ignores it for folders and recomputes a folder icon
     * instead.
     */
    public int      m_nResourceID;
    /**
     * Last-modified time in milliseconds; 0 means unknown and is shown as the placeholder date.
     */
    public long     m_nUpdateTime;
    /**
     * Cache for getDateString; null means not yet formatted.
     */
    public String   m_strUpdateTime;
    /**
     * Cache for getSingleLineDateString; both null and empty mean not yet formatted.
     */
    public String   m_strSingleLineUpdateTime;
    public long     m_nSize;
    /**
     * Cache for getSizeString; null means not yet formatted.
     */
    public String   m_strSize;
    public boolean  m_bIsSelected;
    public boolean  m_bIsFocused;
    /**
     * Grid icon; the value -1 makes getFileGridResID fall back to m_nResourceID.
     */
    public int      m_nGridResourceID;
    public boolean  m_bPropertySelected;
    public String	m_strFileId;
    public String	m_strParentFileId;
    public String	contentSrc = "";
    /**
     * Type name stored by setWebName; getAbsolutePath and getFullFileNameForWeb use it only when
     * m_strExt is empty.
     */
    public String	webExt = "";
    /**
     * Index into WebStorageAPI's WSNameList; -1 or any out-of-range value means the item belongs
     * to no web service.
     */
    public int      serviceType = -1;
    public boolean  m_isAutoRestoreFile = false;
    public String m_strAccountId;

    /**
     * Creates a placeholder folder entry with ETC type and unknown icons; m_strUpdateTime,
     * m_strSingleLineUpdateTime and m_strSize stay null, so the getters format them on first call.
     */
    public FmFileItem(){

        m_nType = 1;
        m_bIsFolder = true;
        m_strPath = "";
        m_strName = "";
        m_strExt = "";
        m_strGoogleExt = "";
        m_nExtType = FmFileDefine.FileType.ETC;           // Check해서 Set한다.
        m_nUpdateTime = 0l;
        m_nSize = 0l;
        m_bIsSelected = false;
        m_bIsFocused = false;
        m_nResourceID = R.drawable.ico_file_etc;        // Check해서 Set한다.
        m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_unknown_selector;
        m_strFileId = "";
        m_strParentFileId = "";
        m_strAccountId = "";
    }
    
    public FmFileItem(File a_File) {
        
         // Type Setting
        m_nType = 1;
                
        // 폴더인지 설정한다. Set Folder or File
        m_bIsFolder = a_File.isDirectory();
        // Root Path를 설정한다. Set Root Path
        m_strPath = a_File.getParent();
        
        // 타입에 따라 FM_Set
        if( m_bIsFolder == true )
        {
            m_strName = a_File.getName();
            m_strExt = "";
            m_nExtType = FmFileDefine.FileType.ETC;
            // ".." is the parent-directory entry; it gets the up-folder icon in both the grid and
            // the list form.
            if(m_strName.compareTo("..") == 0 )
                m_nGridResourceID = R.drawable.filemanager_grid_view_folderup_icon_selector;
            else    
                m_nGridResourceID = R.drawable.filemanager_grid_view_folder_selector;
            if(m_strName.compareTo("..") == 0 )
                m_nResourceID = FmFileIcon.getFolderResID(true);
            else    
                m_nResourceID = FmFileIcon.getFolderResID(false);
            
            // Folders report size 0 whatever File.length would return.
            m_nSize = 0l;
        }
        else
        {
            String fname =  a_File.getName();
            // Splits at the last dot, so "archive.tar.gz" gives name "archive.tar" and extension
            // "gz"; a leading-dot name such as ".nomedia" gives an empty name and extension
            // "nomedia", which setExtName joins back to ".nomedia" if that extension is
            // unrecognised.
            int nIndex =  fname.lastIndexOf(".");
            if(nIndex > -1)
            {
                m_strName = fname.substring(0, nIndex);
                m_strExt = fname.substring(nIndex+1);
                setExtName(m_strExt);
            }
            else
            {
                m_strName = fname;
                m_strExt = "";
                // setExtName still runs so the icon, type and grid fields get set; its length
                // check keeps an empty extension from adding a trailing dot to the name.
                setExtName(m_strExt);
            }
            
            m_nSize = a_File.length();
        }
        
        m_strGoogleExt = "";
        m_nUpdateTime = a_File.lastModified();
        // Cached display strings start null so the getters build them on demand; the single-line
        // one starts empty, which its getter also treats as not cached.
        m_strUpdateTime = null;
        m_strSingleLineUpdateTime = "";
        m_strSize = null;
        m_bIsSelected = false;
        m_bIsFocused = false;
        m_bPropertySelected = false;
        m_strFileId = "";
        contentSrc = "";
        webExt = "";
        serviceType = -1;
    }
    
    /**
     * Reads values in exactly the order writeToParcel writes them; a change in order on either
     * side shifts every later value. Fields not carried, such as m_bIsFavorite, m_nGridResourceID
     * and the web-storage fields, keep their initializers or Java defaults.
     */
    public FmFileItem(Parcel in)
    {
        // Type Setting
        m_nType = in.readInt();
                
        // 폴더인지 설정한다. Set Folder or File,  // Read boolean type. 1: Folder, 0: File
        m_bIsFolder = (in.readInt()==1) ? true : false;
        
        m_strPath = in.readString();                // Read 경로
        m_strName = in.readString();                // Read Name
        m_strExt = in.readString();                 // Read 확장자Read m_strExt
        m_strGoogleExt = in.readString();           // Read m_strGoogleExt
        m_nExtType = in.readInt();                  // Read m_nExtType
        m_nResourceID = in.readInt();               // Read m_nResourceID
        m_nUpdateTime = in.readLong();              // Read m_nUpdateTime
        m_strUpdateTime = in.readString();          // Read m_strUpdateTime
        m_nSize = in.readLong();                    // Read m_nSize
        m_strSize = in.readString();                // Read m_strSize
        
        m_bIsSelected = (in.readInt() == 1) ? true : false;
        m_bIsFocused = (in.readInt() == 1) ? true : false;
    }
    
    /**
     * Required by the Parcelable contract so the platform can rebuild single items and arrays from
     * a parcel.
     */
    public static final Parcelable.Creator<FmFileItem> CREATOR = new Parcelable.Creator<FmFileItem>() {
        public FmFileItem createFromParcel(Parcel in) {
            return new FmFileItem(in);
        }

        public FmFileItem[] newArray(int size) {
            return new FmFileItem[size];
        }
    };
    
    /**
     * Splits a display name against an extension that may be supplied separately. With no supplied
     * extension, the name is split only when its last dot is neither first nor last: "report.pdf"
     * gives "report" and "pdf", while ".profile" and "notes." stay whole.
     */
    public void setName(String a_strFileName, String a_strFileExt)
    {
        int nIndex =  a_strFileName.lastIndexOf('.');
        if (a_strFileExt == null || a_strFileExt.length() == 0 ) {
            if(nIndex > 0 && nIndex != a_strFileName.length() - 1 ) {
                m_strName = a_strFileName.substring(0, nIndex);
                m_strExt = a_strFileName.substring(nIndex+1);
                setExtName(m_strExt);
            } else {
                m_strName = a_strFileName;
            }
        } else {
            // With a supplied extension, the name's own suffix is split off only when it matches
            // case-insensitively: "Plan.PDF" with "pdf" gives name "Plan" and extension "PDF",
            // while "Plan.v2" with "pdf" keeps "Plan.v2" whole.
            if( nIndex > -1 ) {
                String strName = a_strFileName.substring(0, nIndex);
                String strExt = a_strFileName.substring(nIndex+1);
                if( strExt == null || strExt.length() == 0 || strExt.equalsIgnoreCase(a_strFileExt) == false) {
                    m_strName = a_strFileName;
                } else {
                    m_strName = strName;
                    m_strExt = strExt;
                }
            } else 
                m_strName = a_strFileName; 
            
            // If m_strExt is still empty, from construction or an earlier call, the supplied
            // extension fills it, so "Plan" with "gdoc" ends as name "Plan" and extension "gdoc".
            if( m_strExt != null && m_strExt.length() == 0)
                m_strExt = a_strFileExt;

            m_strGoogleExt = a_strFileExt;
            // Icon and type come from the supplied extension, not the one in the name; if it is
            // unrecognised, setExtName appends m_strExt to the name and clears it, so "Plan.v2"
            // with "xyz" becomes "Plan.v2.xyz".
            setExtName(a_strFileExt);
        }
    }
    
    /**
     * Maps an extension to the list icon through FmFileIcon, then picks the type constant and grid
     * icon from whichever icon came back, so extensions sharing an icon share a type unless a
     * template suffix (dotx, pot, potx, xlt, asc, dot, xltx) is singled out. The argument must not
     * be null. Branches that set no grid icon leave m_nGridResourceID as it was.
     */
    public void setExtName(String a_strFileExtName)
    {
        String strLowerCase = a_strFileExtName.toLowerCase();
        
        m_nResourceID = FmFileIcon.getFileResID(strLowerCase);
        
        if(m_nResourceID == R.drawable.ico_file_sound )
        {
            m_nExtType = FmFileDefine.FileType.AUDIO;
            m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_sound_selector;
        }
        else if( m_nResourceID == R.drawable.ico_file_box )
        {
        	m_nExtType = FmFileDefine.FileType.BOX;
        }
        else if( m_nResourceID == R.drawable.ico_file_contact )
        {
        	m_nExtType = FmFileDefine.FileType.CONTACT;
        	m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_contact_selector;
        }
        else if( m_nResourceID == R.drawable.ico_file_docx)
        {
        	// Matched in lower case, so "DOTX" also gets the template type while keeping the docx
        	// icon.
        	if (strLowerCase.equals("dotx")) {
            	m_nExtType = FmFileDefine.FileType.DOTX;
        	}
        	else {
            	m_nExtType = FmFileDefine.FileType.DOCX;
        	}
        	m_nGridResourceID = R.drawable.home_default_grid_thmbnail_doc;
        }
        else if( m_nResourceID == R.drawable.ico_file_drm)
        {
        	m_nExtType = FmFileDefine.FileType.DRM;
        }
        else if( m_nResourceID == R.drawable.ico_file_folder_normal_normal )
        {
         m_nExtType = FmFileDefine.FileType.FOLDER;
        }
        else if( m_nResourceID == R.drawable.ico_file_folder_upfolder )
        {
          m_nExtType = FmFileDefine.FileType.FOLDER_UP;
        }
        else if( m_nResourceID == R.drawable.ico_file_google )
        {
          m_nExtType = FmFileDefine.FileType.GOOGLE;
        }
        else if( m_nResourceID == R.drawable.ico_file_google_small )
        {
          m_nExtType = FmFileDefine.FileType.GOOGLE_SMALL;
        }
        else if( m_nResourceID == R.drawable.ico_file_hwp )
        {
          m_nExtType = FmFileDefine.FileType.HWP;
          m_nGridResourceID = R.drawable.home_default_grid_thmbnail_pdf;
        }
        else if( m_nResourceID == R.drawable.ico_file_photo )
        {
         m_nExtType = FmFileDefine.FileType.IMG;
         m_nGridResourceID = R.drawable.filemanager_ico_image;
        }
        else if( m_nResourceID == R.drawable.ico_file_apk )
        {
         m_nExtType = FmFileDefine.FileType.INSTALL;
         m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_apk_selector;
        }
        else if( m_nResourceID == R.drawable.ico_file_html )
        {
         m_nExtType = FmFileDefine.FileType.INTERNET;
         m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_html_selector;
        }
        else if( m_nResourceID == R.drawable.ico_file_not_img )
        {
         m_nExtType = FmFileDefine.FileType.NOT_IMG;
        }
        else if( m_nResourceID == R.drawable.ico_file_not_txt )
        {
         m_nExtType = FmFileDefine.FileType.NOT_TXT;
        }
        else if( m_nResourceID == R.drawable.ico_file_pdf )
        {
        	m_nExtType = FmFileDefine.FileType.PDF;
          m_nGridResourceID = R.drawable.home_default_grid_thmbnail_pdf;
        }
        else if( m_nResourceID == R.drawable.ico_file_ppt )
        {
        	if (strLowerCase.equals("pot")) {
            m_nExtType = FmFileDefine.FileType.POT;
        	}
        	else {
                m_nExtType = FmFileDefine.FileType.PPT;
        	}
            m_nGridResourceID = R.drawable.home_default_grid_thmbnail_slide;
        }
        else if( m_nResourceID == R.drawable.ico_file_pptx )
        {
        	if (strLowerCase.equals("potx")) {
            m_nExtType = FmFileDefine.FileType.POTX;
        	}
        	else {
            m_nExtType = FmFileDefine.FileType.PPTX;
        	}
            m_nGridResourceID = R.drawable.home_default_grid_thmbnail_slide;
        }
        else if( m_nResourceID == R.drawable.ico_file_pps )
        {
            m_nExtType = FmFileDefine.FileType.PPS;
            m_nGridResourceID = R.drawable.home_default_grid_thmbnail_slide;
        }
        else if( m_nResourceID == R.drawable.ico_file_ppsx )
        {
            m_nExtType = FmFileDefine.FileType.PPSX;
            m_nGridResourceID = R.drawable.home_default_grid_thmbnail_slide;
        }
        else if( m_nResourceID == R.drawable.ico_file_xls )
        {
        	if (strLowerCase.equals("xlt")) {
            m_nExtType = FmFileDefine.FileType.XLT;
        	}
        	else {
                m_nExtType = FmFileDefine.FileType.SHEET;
        	}
            m_nGridResourceID = R.drawable.home_default_grid_thmbnail_sheet;
        }
        else if( m_nResourceID == R.drawable.ico_file_txt )
        {
        	if (strLowerCase.equals("asc")) {
            m_nExtType = FmFileDefine.FileType.ASC;
        	}
        	else {
        	m_nExtType = FmFileDefine.FileType.TXT;
        	}
        	m_nGridResourceID = R.drawable.grid_default_thumbnail_txt;
        }
        else if( m_nResourceID == R.drawable.ico_file_movie )
        {
         m_nExtType = FmFileDefine.FileType.VIDEO;
         m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_avi_selector;
        }
        else if( m_nResourceID == R.drawable.ico_file_doc )
        {
        	if (strLowerCase.equals("dot")) {
                m_nExtType = FmFileDefine.FileType.DOT;
        	}
        	else {
        	m_nExtType = FmFileDefine.FileType.WORD;
        	}
            m_nGridResourceID = R.drawable.home_default_grid_thmbnail_doc;
        }
        else if( m_nResourceID == R.drawable.ico_file_xlsx )
        {
        	if (strLowerCase.equals("xltx")) {
            m_nExtType = FmFileDefine.FileType.XLTX;
        	}
        	else {
            m_nExtType = FmFileDefine.FileType.XLSX;
        	}
            m_nGridResourceID = R.drawable.home_default_grid_thmbnail_sheet;
        }
        else if( m_nResourceID == R.drawable.ico_file_zip )
        {
         m_nExtType = FmFileDefine.FileType.ZIP;
         m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_zip_selector;
        }
        else if( m_nResourceID == R.drawable.ico_file_vnt )
        {
            m_nExtType = FmFileDefine.FileType.VNT;
            m_nGridResourceID = R.drawable.grid_default_thumbnail_txt;
        }
        else if( m_nResourceID == R.drawable.ico_file_epub )
        {
	        m_nExtType = FmFileDefine.FileType.EPUB;
            m_nGridResourceID = R.drawable.grid_default_thumbnail_txt;
        }
        else if( m_nResourceID == R.drawable.ico_file_webarchivexml )
        {
	        m_nExtType = FmFileDefine.FileType.WEB_ARCHIVE_XML;
	        m_nGridResourceID = R.drawable.filemanager_ico_html;
        }
        else if( m_nResourceID == R.drawable.ico_file_csv )
        {
	        m_nExtType = FmFileDefine.FileType.CSV;
	        m_nGridResourceID = R.drawable.home_default_grid_thmbnail_sheet;
        }
        else if( m_nResourceID == R.drawable.ico_file_rtf )
        {
	        m_nExtType = FmFileDefine.FileType.RTF;
	        m_nGridResourceID = R.drawable.home_default_grid_thmbnail_doc;
        }
        else if( m_nResourceID == R.drawable.ico_file_ics )
        {
              m_nExtType = FmFileDefine.FileType.ICS;
              m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_ics_selector;
        }
        else if( m_nResourceID == R.drawable.ico_file_snb )
        {
              m_nExtType = FmFileDefine.FileType.SNB;
              m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_snb_selector;
        }
        else
        {
          m_nExtType = FmFileDefine.FileType.ETC;
          m_nGridResourceID = R.drawable.filemanager_grid_icon_folder_unknown_selector;
        }
        
        // unknown extension: keep it as part of the name
        if(m_nExtType == FmFileDefine.FileType.ETC) {
            // Appends m_strExt, not the lower-cased argument, so case is kept: name "Data" with
            // extension "XYZ" becomes "Data.XYZ" with an empty extension, and getFullFileName
            // still shows "Data.XYZ".
            if(strLowerCase != null && strLowerCase.length() > 0) {
                m_strName = m_strName + "." + m_strExt;
                m_strExt = "";
            }
        }
    }
    
    /**
     * Equal when size, directory path and base name match; extension, type and selection state are
     * not compared, so "a.txt" and "a.doc" of the same size in one folder compare equal. m_strPath
     * and m_strName must be non-null on this object.
     */
    public boolean equals(Object a_oObject)
    {
        if(a_oObject instanceof FmFileItem)
        {
            FmFileItem item = (FmFileItem)a_oObject;
            if(m_nSize == item.m_nSize && m_strPath.equals(item.m_strPath) && m_strName.equals(item.m_strName))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Joins directory, name and extension. For the root path "/" no separator is added, so name
     * "a" with extension "txt" gives "/a.txt"; elsewhere a "/" goes between the helper's result
     * for the directory and the name, unless the name is empty. m_strExt takes precedence over
     * webExt, and webExt is used here for any service.
     */
    public String getAbsolutePath()
    {
    	String path = "";
    	if (m_strPath.equals("/")) {
    		path = "/";
    	} else {
    		path = FmFileUtil.getRidOfLastPathSeperator(m_strPath);
    	}
        if (m_strName == null || m_strName.length() <= 0 || m_strPath.compareToIgnoreCase("/")==0) {
            path = path;
        } else {
        	path = path + "/";
        }

        if (m_strExt != null && m_strExt.length() != 0) {
            path = path + m_strName + "." + m_strExt;
        } else if (webExt != null && webExt.length() != 0) {
        	path = path + m_strName + "." + webExt;
        } else {
        	path = path + m_strName;
        }
    	return path;
    }

    public String getFileExtName() {
        // Folders return m_strExt as it stands, which the File constructor sets to empty; files
        // with no extension return null rather than an empty string.
        if ( m_bIsFolder == true || (m_strExt != null && m_strExt.length() != 0)) {
            return m_strExt;
        }
        
        return null;
    }
    
    /**
     * Ignores webExt; getFullFileNameForWeb and getAbsolutePath are the members that use it.
     */
    public String getFullFileName() {
        if(m_strExt != null && m_strExt.length() != 0) {
            return m_strName + "." + m_strExt;
        }
        else {
            return m_strName;
        }
    }
    
    private boolean isGoogleService() {
    	String wsName = null;
    	// Bounds-checks serviceType against the shared name list, so the default -1 and stale
    	// indexes give false; the name is matched against "Google Drive" ignoring case.
    	if(WebStorageAPI.getInstance().WSNameList != null && serviceType >= 0 && serviceType < WebStorageAPI.getInstance().WSNameList.size())
    		wsName = WebStorageAPI.getInstance().WSNameList.get(serviceType);
        return wsName != null && wsName.equalsIgnoreCase("Google Drive") == true;
    }
    
    /**
     * getFullFileName for Web
     */
    public String getFullFileNameForWeb() {
        if (m_strExt != null && m_strExt.length() != 0) {
            return m_strName + "." + m_strExt;
        }
        else if (isGoogleService() == true && webExt != null && webExt.length() != 0) {
        	return m_strName + "." + webExt;
        }
        else {
            return m_strName;
        }
    }    
    
    public String getFileName() {
        return m_strName;
    }

    public int getFileExtType()
    {
        return m_nExtType;
    }
    
    public String getPath()
    {
        // Collapses doubled separators; each non-overlapping "//" becomes "/", so "///" comes out
        // as "//".
        String strConvertPath = m_strPath.replace("//", "/");
        return strConvertPath;
    }
    
    
    /**
     * File Size를 리턴한다.
     * @return          String Type File Size // 크기를 알 수 없으면 null.
     */
    public String getSizeString()
    {
        // The cached string is returned first, so later changes to m_nSize are not seen until
        // m_strSize is set back to null.
        if(m_strSize != null) {
            return m_strSize; 
        }
        else if(m_nSize < 0 || (isGoogleService() && m_nSize <= 0)) {
        	return null;
        }

        m_strSize = FmFileUtil.getSizeString(m_nSize);
        return m_strSize;
    }
    
    public long getSize()
    {
        return m_nSize; 
    }
    
    public String getDateString(Context a_Context)
    {
        // Formats with the device's locale date and time formats on two lines joined by "\n" and
        // caches the result; the Context is read only on an uncached call, and 0 yields the
        // "----/--/--" placeholder.
        if( m_strUpdateTime != null ) return m_strUpdateTime;
        
        if( m_nUpdateTime == 0L ) {
            m_strUpdateTime = "----/--/--";
        } else {
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(a_Context);
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(a_Context);
            
            Date date = new Date(m_nUpdateTime);
            m_strUpdateTime = dateFormat.format(date) + "\n" + timeFormat.format(date);
        }
        return m_strUpdateTime;
    }
    
    public String getSingleLineDateString(Context a_Context)
    {
        // Same output as getDateString but joined by a space and cached separately; an empty cache
        // string counts as unset because the File constructor stores "".
        if( m_strSingleLineUpdateTime != null  && m_strSingleLineUpdateTime.length() > 0)
            return m_strSingleLineUpdateTime;
        
        if( m_nUpdateTime == 0L ) {
            m_strSingleLineUpdateTime = "----/--/--";
        } else {
        	DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(a_Context);
        	DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(a_Context);
            Date date = new Date(m_nUpdateTime);
            m_strSingleLineUpdateTime = dateFormat.format(date) + " " + timeFormat.format(date);
        }

        return m_strSingleLineUpdateTime;
    }
    
    public int getFileResID()
    {
        // Folder icons are recomputed from the name on every call, so a rename to or from ".."
        // takes effect at once; files return the icon stored by setExtName.
        if(m_bIsFolder == true )
        {
	    	if(m_strName.compareTo("..") == 0){
	            return FmFileIcon.getFolderResID(true);
	        }
	        else
	            return FmFileIcon.getFolderResID(false);
        }
        else
            return m_nResourceID;
    }
    
    public int getFileGridResID()
    {
        int nReturn = -1;
        
        if(m_bIsFolder == true )
        {
            if(m_strName.compareTo("..") == 0)
                nReturn = R.drawable.filemanager_grid_view_folderup_icon_selector;
            else
                nReturn = R.drawable.filemanager_grid_view_folder_selector;
        }
        else
        {
            // -1 is the only value that falls back to the list icon; any other stored value is
            // returned as is.
            if(m_nGridResourceID == -1)
                nReturn = m_nResourceID;
            else
                nReturn = m_nGridResourceID;
        }
        
        return nReturn;
    }
    
    public void setName(String fileName)
    {
        int nIndex =  fileName.lastIndexOf('.');
        // Splits off an extension only when it is 1 to 4 characters long: the dot must lie past
        // index length-6 and not at the end. "photo.jpeg" (dot at 5, length 10) splits;
        // "backup.archive" (dot at 6, length 14) stays whole.
        if(nIndex > 0 && nIndex > fileName.length()-6 && nIndex != fileName.length() - 1 )
        {
            m_strName = fileName.substring(0, nIndex);
            m_strExt = fileName.substring(nIndex+1);
        }
        else
        {
            // Unlike the two-argument form, this never calls setExtName, so the icon, type and
            // grid fields keep their previous values.
            m_strName = fileName;
        }
    }
    
    public void setWebName(String a_fileName, String a_fileType)
    {
        // With a type, the name stays whole, the extension is cleared and the type goes to webExt;
        // without one it falls back to the single-argument setName. Icons and type are not updated
        // in either branch.
        if(a_fileType != null && a_fileType.length() != 0)
        {
        	m_strName = a_fileName;
        	m_strExt = "";
            webExt = a_fileType;
        } else { 
        	setName(a_fileName);
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
        // Must mirror the read order of the Parcel constructor; booleans travel as ints, 1 for
        // true and 0 for false.
        dest.writeInt(m_nType);
        dest.writeInt(m_bIsFolder==true ? 1 : 0);
        dest.writeString(m_strPath);
        dest.writeString(m_strName);
        dest.writeString(m_strExt);
        dest.writeString(m_strGoogleExt);
        dest.writeInt(m_nExtType);
        dest.writeInt(m_nResourceID);
        dest.writeLong(m_nUpdateTime);
        dest.writeString(m_strUpdateTime);
        dest.writeLong(m_nSize);
        dest.writeString(m_strSize);
        
        dest.writeInt(m_bIsSelected==true?1:0);
        dest.writeInt(m_bIsFocused==true?1:0);
    }
    
    @Override
    public FmFileItem clone() {
        // Copies every field, including those the parcel leaves out, into a fresh item built by
        // the default constructor; strings are shared by reference between the two items.
        FmFileItem clone = new FmFileItem();
        
        clone.m_nType = m_nType;
        clone.m_bIsFolder = m_bIsFolder;
        clone.m_bIsFavorite = m_bIsFavorite;
        clone.m_strPath = m_strPath;
        clone.m_strName = m_strName;
        clone.m_strExt = m_strExt;
        clone.m_strGoogleExt = m_strGoogleExt;
        clone.m_nExtType = m_nExtType;
        clone.m_nResourceID = m_nResourceID;
        clone.m_nUpdateTime = m_nUpdateTime;
        clone.m_strUpdateTime = m_strUpdateTime;
        clone.m_strSingleLineUpdateTime = m_strSingleLineUpdateTime;
        clone.m_nSize = m_nSize;
        clone.m_strSize = m_strSize;
        clone.m_bIsSelected = m_bIsSelected;
        clone.m_bIsFocused = m_bIsFocused;
        clone.m_nGridResourceID = m_nGridResourceID;
        clone.m_bPropertySelected = m_bPropertySelected;
        
        clone.m_strFileId = m_strFileId;
        clone.m_strParentFileId = m_strParentFileId;
        
        clone.contentSrc = contentSrc;
        clone.webExt = webExt;
        clone.serviceType = serviceType;
        clone.m_isAutoRestoreFile = m_isAutoRestoreFile;
        clone.m_strAccountId = m_strAccountId;
        
        return clone;
    }
}
