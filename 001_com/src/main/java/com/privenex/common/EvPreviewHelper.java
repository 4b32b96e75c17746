/*
 * Produces one thumbnail for the document an activity was opened with and then closes that
 * activity. The constructor registers as the engine's preview listener and prepares a progress
 * dialog; requestPreview starts an engine job, the engine draws into the bitmap handed out by
 * OnGetPreviewBitmap, and OnExitPreviewMode posts a complete or cancel message. The handler hides
 * the dialog and either saves the bitmap as the document's recent-list PNG or discards it,
 * finishing the activity after a save attempt or a cancel.
 */
package com.privenex.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterfacePrev;
import com.privenex.office.evengine.EvListener;
import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EvPreviewHelper implements EvListener.PreviewListener {
    
    String m_strPreviewSavePath = null;
    String m_strDocPath = null;

    /**
     * Surface given to the engine; replaced on each OnGetPreviewBitmap call and recycled after
     * saving or on cancel.
     */
    Bitmap m_oBitmap = null;
    
    protected EvInterfacePrev			m_oInterface = null;
    protected UiProgressDialog 			m_oProgressDialog = null;
    UiEnum.EUnitStyle   	m_eUnitStyle   		      = UiEnum.EUnitStyle.eUS_None;
    
    private Activity m_oViewer;
    /**
     * Document whose recent-list ID names the saved PNG.
     */
    private String		m_oPath;
    public EvPreviewHelper(Activity a_oActivity, String a_oPath) {
        m_oViewer = a_oActivity;
        m_oPath = a_oPath;
        m_oInterface = EvInterfacePrev.getInterface();
        m_oInterface.ISetPreviewListener(this);
        
        String szTitle = m_oViewer.getResources().getString(R.string.string_progress_app_name_version);
        if( m_oProgressDialog == null) {
        	m_oProgressDialog = new UiProgressDialog(m_oViewer );
        	m_oProgressDialog.createView(szTitle, false );
        } 
        
    }
    
    /**
     * Both type groups request the same fixed 130 by 184 thumbnail, and TXT goes to the engine
     * here as well. Types not listed start no job.
     */
    public void requestPreview(String a_strDocPath) {
        int nExtType = FmFileUtil.getExtType( a_strDocPath );
        switch( nExtType ) {
            case FmFileDefine.FileType.DOCX:
            case FmFileDefine.FileType.HWP:
            case FmFileDefine.FileType.IMG:
            case FmFileDefine.FileType.PDF:
            case FmFileDefine.FileType.TXT:
            case FmFileDefine.FileType.WORD:
            case FmFileDefine.FileType.RTF:
            case FmFileDefine.FileType.DOT:
            case FmFileDefine.FileType.DOTX:
            {
                m_oInterface.IGetPageThumbnail(1, 1, 130, 184, a_strDocPath, 0);
            }
            break;
            case FmFileDefine.FileType.PPT:
            case FmFileDefine.FileType.PPTX:
            case FmFileDefine.FileType.SHEET:
            case FmFileDefine.FileType.XLSX:
            case FmFileDefine.FileType.PPS:
            case FmFileDefine.FileType.CSV:
            case FmFileDefine.FileType.PPSX:
            case FmFileDefine.FileType.POT:
            case FmFileDefine.FileType.POTX:
            {
                m_oInterface.IGetPageThumbnail(1, 1, 130, 184, a_strDocPath, 0);
            }
            break;
            default:
            break;
        }
    }
    
    // -288: preview succeeded, -289: preview failed
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            // A failed preview hides the dialog, drops the bitmap and finishes the activity.
            if(msg.what == UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_CANCEL) {
            	if(m_oProgressDialog != null) {
            		m_oProgressDialog.show( false );
            	}
                if(m_oBitmap != null) {
                    m_oBitmap.recycle();
                    m_oBitmap = null;
                }
                m_oViewer.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_oViewer.finish();
                    }
                });
            }
            else if(msg.what == UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_COMPLETE) {
            	if(m_oProgressDialog != null) {
            		m_oProgressDialog.show( false );
            	}
                if(m_oBitmap != null && m_oBitmap.getWidth() > 0 && m_oBitmap.getHeight() > 0) {
                    writePreviewBitmap(m_oBitmap);
                }
            }   
        }
    };
    
    /**
     * Writes INTERNAL_THUMBNAIL_PATH plus the recent ID and .png, so ID 7 gives 7.png. With no
     * positive ID nothing is written but the activity is still finished; errors are swallowed and
     * the bitmap is recycled either way.
     */
    public void writePreviewBitmap(Bitmap bitmap) {
    	int nId = FmFileRecent.getInstance().getRecentID(m_oViewer, m_oPath);
    	if(nId > 0) {
	        String szThumbName = FmFileDefine.INTERNAL_THUMBNAIL_PATH+String.valueOf(nId)+".png";
	        File oFolder = new File( FmFileDefine.INTERNAL_THUMBNAIL_PATH );
	        if( !oFolder.exists() ) {
	        	oFolder.mkdirs();
	        }
	        
	        File oFile = new File( szThumbName );
	        if( oFile.exists() ) {
	        	oFile.delete();
	        }
	        
	        try {
	            FileOutputStream oOutFile = new FileOutputStream( szThumbName );
	            bitmap.compress( Bitmap.CompressFormat.PNG, 100, oOutFile );
	            oOutFile.close();
	            
	            FmFileRecent.getInstance().notify( szThumbName );
	            
	        } catch (FileNotFoundException e) {
	        } catch (IOException e) {
	        } finally {
                bitmap.recycle();
            }
    	}
        m_oViewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_oViewer.finish();
            }
        });
    }
    
    /**
     * Recycles the old surface and allocates a w by h RGB_565 bitmap; returns null for
     * non-positive sizes or when memory runs out.
     */
    @Override
    public Bitmap OnGetPreviewBitmap(int w, int h) {
        if(m_oBitmap != null && m_oBitmap.isRecycled() == false) {
            m_oBitmap.recycle();
        }
        m_oBitmap = null;
        
        if(w > 0 && h > 0) {
            try{
                m_oBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            }catch(OutOfMemoryError e) {
                m_oBitmap = null;
            }
            return m_oBitmap;
        } else {
            return null;
        }
    }

    @Override
    public void OnDrawPreviewBitmap() {
    }

    /**
     * Only EV_PROCESS_SUCCESS leads to a saved thumbnail; any other code cancels and closes the
     * activity.
     */
    @Override
    public void OnExitPreviewMode(int a_nError) {
        if(a_nError == E.EV_ERROR_CODE.EV_PROCESS_SUCCESS) {
            mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_COMPLETE);
        } else {
            mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_CANCEL);
        }        
    }

}
