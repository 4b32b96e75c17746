package com.privenex.filemanager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Launches the document viewers and editors for files handed over by intent.
public class FmLauncherActivity extends Activity implements UiUnitView.OnCommandListener {
	private static int[] $SWITCH_TABLE$com$privenex$uxcontrol$uiunit$UiEnum$EUnitCommand;
	
	private Intent m_oViewerIntent = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 11:
			if (resultCode == Activity.RESULT_OK) {
				Activity oEditViewer = CommonContext.getEditViewer();
				if(oEditViewer != null)
				{
					if (oEditViewer instanceof UxDocViewerBase) {
						UxDocViewerBase oViewer = (UxDocViewerBase) oEditViewer;
						oViewer.CloseEngine();
						oViewer.finish();					
					}
				}
				
				startActivity(m_oViewerIntent);
				finish();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				finish();
			}
			break;
		default:
			break;
		}
	}
	private boolean checkNull(Object a_oObject) {
		boolean bResult = false;
		if (a_oObject == null) {
			Toast oToast = Toast.makeText(this,
					getText(R.string.srring_err_unsupported_version)
					, Toast.LENGTH_SHORT);
			oToast.show();
			finish();
			bResult = true;
		}
		
		return bResult;
	}
	
	private String getPathFromIntent(Intent a_oIntent) {
		String m_strFilePath = null;
		Uri oUri = a_oIntent.getData();
		String strScheme = oUri.getScheme();
		if ( strScheme == null )
			return null;
		
		if ( strScheme.equalsIgnoreCase("file") ) {
			m_strFilePath = oUri.getPath();
		} else if ( strScheme.equalsIgnoreCase("content") ) {
			if ( oUri.getAuthority().toString().equals("media") ) {
				m_strFilePath = getRealPathFromURI(oUri);
				if ( m_strFilePath != null )
					return m_strFilePath;
			}
			
			// Otherwise copy the content into the cache directory.
			File file;
			try {
				file = getCacheDir();
				
				if (!file.exists()) {
					file.mkdir();
				}
				ContentResolver content = getContentResolver();
				
				String strType = content.getType(oUri);
				
				if (strType == null) {
					return null;
				}
				
				// 파일의 확장자를 구해온다.
				String postfix = null;
				if (strType.compareToIgnoreCase("application/msword") == 0) {
					postfix = ".doc";
				}
				else if (strType.compareToIgnoreCase("application/vnd.ms-word") == 0) {
					postfix = ".doc";
				}
				else if (strType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document") == 0) {
					postfix = ".docx";
				}
				else if (strType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template") == 0) {
					postfix = ".dotx";
				}
				else if (strType.compareToIgnoreCase("application/vnd.ms-excel") == 0) {
					postfix = ".xls";
				}
				else if (strType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") == 0) {
					postfix = ".xlsx";
				}
				else if (strType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template") == 0) {
					postfix = ".xltx";
				}
				else if (strType.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
					postfix = ".ppt";
				}
				else if (strType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation") == 0) {
					postfix = ".pptx";
				}
				else if (strType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template") == 0) {
					postfix = ".potx";
				}
				else if (strType.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
					postfix = ".pps";
				}
				else if (strType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow") == 0) {
					postfix = ".ppsx";
				}
				else if (strType.compareToIgnoreCase("application/pdf") == 0) {
					postfix = ".pdf";
				}
				else if (strType.compareToIgnoreCase("application/x-hwp") == 0 || 
						strType.compareToIgnoreCase("application/hwp") == 0 ||
						strType.compareToIgnoreCase("application/haansofthwp") == 0) {
					postfix = ".hwp";
				}
				else if (strType.compareToIgnoreCase("text/plain") == 0) {
					postfix = ".txt";
				}
				else if (strType.compareToIgnoreCase("text/comma-separated-values") == 0) {
					postfix = ".csv";
				}
				else if (strType.compareToIgnoreCase("text/csv") == 0) {
					postfix = ".csv";
				}
				else if (strType.compareToIgnoreCase("application/rtf") == 0) {
					postfix = ".rtf";
				}
				else if (strType.compareToIgnoreCase("text/rtf") == 0) {
					postfix = ".rtf";
				}
				
				if (postfix == null) {
					return null;
				}
				
				InputStream inputStream = content.openInputStream(oUri);
				
				if (inputStream == null) {
					return null;
				}
				
				String filename = null;
				
				// Look up the file name in the provider's "_data" column.
				String[] proj = { "_data" };
				Cursor cursor_name = null;
				
				try {
					cursor_name = getContentResolver().query(oUri, proj, null, null, null);
					if(cursor_name != null) {
						cursor_name.moveToFirst();
						for(int i = 0; i < cursor_name.getCount(); i++) {
							filename = cursor_name.getString(0);
							
							cursor_name.moveToNext();
						}
						cursor_name.close();
						
						String temp = filename.toLowerCase();
						
						if(!temp.contains("content://")) {
							if(cursor_name != null && cursor_name.isClosed() == false)
								cursor_name.close();
							
							return filename;
						}
					}
				} catch(Exception e) {
					if(cursor_name != null && cursor_name.isClosed() == false)
						cursor_name.close();
				} finally {
					if(cursor_name != null && cursor_name.isClosed() == false)
						cursor_name.close();
				}
				
				String strName = (filename == null) ? null : new File(filename).getName();
				if (strName == null || strName.length() <= 0 || strName.equals(".") || strName.equals("..")
						|| filename.contains("content://") == true) {
					file = File.createTempFile("download", postfix, file);
				} else {
					file = new File(file, strName);
				}
				
				FileOutputStream fos = new FileOutputStream(file);
				
				final int BUF_SIZE = 10240;
				byte[] buf = new byte[BUF_SIZE];
				
				int numread = 0;
				
				while ((numread = inputStream.read(buf)) > 0) {
					fos.write(buf, 0, numread);
				}
				
				inputStream.close();
				fos.close();
			} catch (IOException e) {
				Toast oToast = Toast.makeText(this,
						getText(R.string.srring_err_unsupported_version)
						, Toast.LENGTH_SHORT);
				oToast.show();
				return null;
			}
			
			m_strFilePath = file.getAbsolutePath();
		}
		return m_strFilePath;
	}
	
	public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
    	String imagePath = null;

        if(cursor!=null){
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    imagePath = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        }

        return imagePath;
    }
	
	private Class<?> getActivityClassByExtension(String a_strExtension) {
		Class<?> oClass = null;
		
		if ( a_strExtension.equalsIgnoreCase(".pdf") )
			oClass = com.privenex.office.viewer.UxPdfViewerActivity.class;
		else if ( a_strExtension.equalsIgnoreCase(".hwp")
				|| a_strExtension.equalsIgnoreCase(".csv")
				|| a_strExtension.equalsIgnoreCase(".rtf") )
			oClass = com.privenex.office.viewer.UxViewerActivity.class;
		else if ( a_strExtension.equalsIgnoreCase(".doc")
				|| a_strExtension.equalsIgnoreCase(".docx")
				|| a_strExtension.equalsIgnoreCase(".dot")
				|| a_strExtension.equalsIgnoreCase(".dotx") )
			oClass = com.privenex.office.word.UxWordEditorActivity.class;
		else if ( a_strExtension.equalsIgnoreCase(".xls")
				|| a_strExtension.equalsIgnoreCase(".xlsx")
				|| a_strExtension.equalsIgnoreCase(".xlt")
				|| a_strExtension.equalsIgnoreCase(".xltx") )
			oClass = com.privenex.office.sheet.UxSheetEditorActivity.class;
		else if ( a_strExtension.equalsIgnoreCase(".ppt")  
				|| a_strExtension.equalsIgnoreCase(".pptx") 
				|| a_strExtension.equalsIgnoreCase(".pot") 
				|| a_strExtension.equalsIgnoreCase(".potx") )
			oClass = com.privenex.office.slide.UxSlideEditorActivity.class;
		else if ( a_strExtension.equalsIgnoreCase(".pps")  
				|| a_strExtension.equalsIgnoreCase(".ppsx") )
			oClass = com.privenex.office.slide.UxSlideShowActivity.class;
		else if ( a_strExtension.equalsIgnoreCase(".txt") )
			oClass = com.privenex.office.texteditor.UxTextEditorActivity.class;
		else
			oClass = null;
			
		return oClass;
	}
	
	private int getFileTypeByExtension(String a_strExtension)
	{
		int nLaunchApp = -1;
		
		if ( a_strExtension.equalsIgnoreCase(".pdf") )
			nLaunchApp = 6;
		else if ( a_strExtension.equalsIgnoreCase(".hwp") )
			nLaunchApp = 3;
		else if ( a_strExtension.equalsIgnoreCase(".txt") )
			nLaunchApp = 12;
		else if ( a_strExtension.equalsIgnoreCase(".doc") || a_strExtension.equalsIgnoreCase(".dot") )
			nLaunchApp = 2;
		else if ( a_strExtension.equalsIgnoreCase(".docx") || a_strExtension.equalsIgnoreCase(".dotx") )
			nLaunchApp = 18;
		else if ( a_strExtension.equalsIgnoreCase(".xls") || a_strExtension.equalsIgnoreCase(".xlt") )
			nLaunchApp = 5;
		else if ( a_strExtension.equalsIgnoreCase(".xlsx") || a_strExtension.equalsIgnoreCase(".xltx") )
			nLaunchApp = 20;
		else if ( a_strExtension.equalsIgnoreCase(".ppt") || a_strExtension.equalsIgnoreCase(".pot") )
			nLaunchApp = 1;			
		else if ( a_strExtension.equalsIgnoreCase(".pptx") || a_strExtension.equalsIgnoreCase(".potx") )
			nLaunchApp = 19;			
		else if ( a_strExtension.equalsIgnoreCase(".pps") )
			nLaunchApp = 39;
		else if ( a_strExtension.equalsIgnoreCase(".ppsx") )
			nLaunchApp = 40;
		else if ( a_strExtension.equalsIgnoreCase(".csv") )
			nLaunchApp = 38;
		else if ( a_strExtension.equalsIgnoreCase(".rtf") )
			nLaunchApp = 37;
		else if ( a_strExtension.equalsIgnoreCase(".dot")
				|| a_strExtension.equalsIgnoreCase(".dotx")
				|| a_strExtension.equalsIgnoreCase(".xlt")
				|| a_strExtension.equalsIgnoreCase(".xltx")
				|| a_strExtension.equalsIgnoreCase(".pot")
				|| a_strExtension.equalsIgnoreCase(".potx") )
			nLaunchApp = 0;
		else
			nLaunchApp = -1;
		return nLaunchApp;
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand,
			Object... a_aoArgs) {
			
		switch ($SWITCH_TABLE$com$privenex$uxcontrol$uiunit$UiEnum$EUnitCommand()[a_eCommand.ordinal()]) { 
	    	case 269:
	    		this.finish();
	    		break;
	    	default:
	    		break;
			}
	}
 }
