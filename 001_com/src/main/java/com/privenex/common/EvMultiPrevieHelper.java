/*
 * Queues documents for thumbnail generation and works through them one at a time, saving each
 * result as a PNG named after the document's recent-list ID. The public requestPreview overloads
 * filter paths and add them to the inner previewRequsetedFiles queue, which starts work on the
 * head entry only when the shared requestStart flag is false. Office formats go through the
 * preview engine, whose listener callbacks supply a bitmap and then post a complete or cancel
 * message, while text files are rendered locally and post completion themselves. The handler saves
 * or discards the head's result, removes that entry and starts the next, so the queue drains in
 * insertion order.
 */
package com.privenex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.database.FmThumbnailIgnoreDocManager;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterfacePrev;
import com.privenex.office.evengine.EvListener;
import com.privenex.uiframeworks.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EvMultiPrevieHelper {
    
    private Context m_oContext;
    /**
     * Created lazily on the first request and dropped by cancelAll; building it registers the
     * queue as the engine's preview listener.
     */
    private previewRequsetedFiles files;
    /**
     * True while a job for the queue head is outstanding. It is set before each start and cleared
     * in the handler, so new requests start the queue only when it is idle and otherwise wait for
     * the handler to advance it.
     */
    private boolean requestStart;
    
    public EvMultiPrevieHelper(Context activity) {
        m_oContext = activity;
        requestStart = false;
    }
    
    /**
     * Adds each listed path that is not a guide file and has a positive recent ID; unlike the
     * single-path form, file existence is not checked and the queue is created even if nothing is
     * added. For recent ID 42 the target is INTERNAL_THUMBNAIL_PATH followed by 42.png.
     */
    public void requestPreview(ArrayList<String> request) {
        if (files == null) {
            files = new previewRequsetedFiles();
        }
        
        for (String v : request) {
            if(FmFileRecent.getInstance().isGuideFile(m_oContext, v) == false) {
                int nId = FmFileRecent.getInstance().getRecentID(m_oContext, v);
                if(nId > 0) {
                    String szThumbName = FmFileDefine.INTERNAL_THUMBNAIL_PATH+String.valueOf(nId)+".png";
                    files.addRequsetFile(v, szThumbName);
                }
            }
        }
        
        // Starting only when idle keeps to one engine job at a time; if a job is running, the new
        // entries are reached when the handler removes the current head.
        if (requestStart == false) {
            files.requestThumbnails();
        }
    }
    
    /**
     * Single-path form: also requires the file to exist, and creates the queue only once the path
     * has passed every check.
     */
    public void requestPreview(String request) {
        if(FmFileRecent.getInstance().isGuideFile(m_oContext, request) == false) {
            if(FmFileUtil.isExist(request) == true) {
                int nId = FmFileRecent.getInstance().getRecentID(m_oContext, request);
                if(nId > 0) {
                    if (files == null) {
                        files = new previewRequsetedFiles();
                    }
                    String szThumbName = FmFileDefine.INTERNAL_THUMBNAIL_PATH+String.valueOf(nId)+".png";
                    files.addRequsetFile(request, szThumbName);
                    if (requestStart == false) {
                        files.requestThumbnails();
                    }
                }
            }
        }
    }
    
    // request preview for text file.
    public void requestPreviewForText(String request, String encoding) {
        // Guide files are not filtered here; the encoding is stored on the entry and later passed
        // to PreviewManager by the TXT branch.
        if(FmFileUtil.isExist(request) == true) {
                int nId = FmFileRecent.getInstance().getRecentID(m_oContext, request);
                if(nId > 0) {
                    if (files == null) {
                        files = new previewRequsetedFiles();
                    }
                    String szThumbName = FmFileDefine.INTERNAL_THUMBNAIL_PATH+String.valueOf(nId)+".png";
                    files.addRequestFileForText(request, szThumbName, encoding);
                    if (requestStart == false) {
                        files.requestThumbnails();
                    }
                }
        }
    }
    
    // request preview for text file.
    public void requestPreviewForText(String request, String encoding, Bitmap bitmap) {
        // Uses a caller-supplied bitmap instead of rendering. When idle, the queue's old bitmap is
        // recycled, replaced by Bitmap.createBitmap(bitmap), and completion is posted at once so
        // the handler writes it to the head entry's thumbnail path; when a job is already running
        // the entry just waits in the queue and the argument is not used.
        if(FmFileUtil.isExist(request) == true) {
                int nId = FmFileRecent.getInstance().getRecentID(m_oContext, request);
                if(nId > 0) {
                    if (files == null) {
                        files = new previewRequsetedFiles();
                    }
                    String szThumbName = FmFileDefine.INTERNAL_THUMBNAIL_PATH+String.valueOf(nId)+".png";
                    files.addRequestFileForText(request, szThumbName, encoding);
                    if (requestStart == false) {
                        int nWidth = m_oContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_port_imageview_width);
                        int nHeight = m_oContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_port_imageview_height);
                        
                        if(files.bitmap != null){
                            files.bitmap.recycle();
                            files.bitmap = null;
                            
                        }
                        files.bitmap = Bitmap.createBitmap(bitmap);
                        // Setting the flag before posting keeps other requests from starting the
                        // queue until the handler has consumed this result.
                        requestStart = true;
                        files.mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_COMPLETE);
                    }
                }
        }
    }
    
    /**
     * Finished entries are removed by the handler, so this counts the thumbnails still pending.
     */
    public int requestedItemCount() {
        return files == null ? 0 : files.size();
    }
    
    /**
     * With no queue there is nothing pending, so the answer is true.
     */
    public boolean isAllrequsetDone() {
        return files == null ? true : files.isAllrequsetDone();
    }

    /**
     * Clears the flag, empties the queue, recycles its bitmap, detaches it from the engine and
     * exits any running preview; the next request builds a fresh queue.
     */
    public void cancelAll() {
        requestStart = false;
        
        if(files != null){
            files.cancelAll();
        }
        files = null;
    }
    
    
    /**
     * Holds the first-in, first-out list of pending entries plus the single bitmap the engine
     * draws into. As the engine's PreviewListener, its callbacks and its handler act on the head
     * entry only.
     */
    public class previewRequsetedFiles implements EvListener.PreviewListener {
        /**
         * One queued document: its path, its target PNG path, a done flag and a text encoding that
         * is empty for non-text entries.
         */
        public class previewRequsetedFile {
            private String path;
            private String thumbnailPath;
            private boolean isDone;
            private String encoding;
            
            public previewRequsetedFile(String path, String thumbnailPath) {
                initialize(path,thumbnailPath, false, "");
            }
            
            // for text
            public previewRequsetedFile(String path, String thumbnailPath, String encoding) {
                initialize(path,thumbnailPath, false, encoding);
            }
            
            /**
             * Exact string equality; this is how duplicate requests are detected when adding.
             */
            public boolean isSame(String path) {
                return this.path.equals(path);
            }
            
            /**
             * The result argument is ignored, so an entry counts as done whether its preview
             * succeeded or failed.
             */
            public void done(boolean result) {
                isDone = true;
            }
            
            public boolean isDone() {
                return isDone;
            }
            
            private void initialize(String path, String thumbnailPath, boolean isDone, String encoding ) {
                this.path = path;
                this.thumbnailPath = thumbnailPath;
                this.isDone = isDone;
                this.encoding = encoding;
            }
        }
        
        private ArrayList<previewRequsetedFile> fileList = new ArrayList<previewRequsetedFile>();
        private Bitmap bitmap = null;
        private EvInterfacePrev coreInterface = null;
        // -288: preview succeeded, -289: preview failed
        private Handler mHandler = new Handler() {
            // Runs on the Looper of the thread that built the queue. It acts on the head entry:
            // clears its in-process mark, and on cancel exits the engine preview and drops the
            // bitmap, while on completion a non-empty bitmap is saved.
            @Override
            public void handleMessage(Message msg) {
                previewRequsetedFile requestedFile = getHeadRequestedFile();
                // A cancelled queue has a null list and so no head, which makes a late message
                // after cancelAll a no-op.
                if(requestedFile == null) {
                    return;
                }
                // Clears the mark the landscape branch set, for every outcome.
                FmThumbnailIgnoreDocManager.getInstance().setThumbnailProcess(m_oContext, requestedFile.path, false);
                requestedFile.done(msg.what == UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_COMPLETE);
                if (msg.what == UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_CANCEL) {
                    coreInterface.IExitPreview();
                    if(bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                } else if(msg.what == UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_COMPLETE) {
                    // A missing or zero-sized bitmap, for example after an allocation failure in
                    // OnGetPreviewBitmap, is not written, yet the entry is still removed below.
                    if(bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        writePreviewBitmap(requestedFile,bitmap);
                    }
                }

                CoLog.d("EvMultiPrevieHelper", "previewRequsetedFiles result handling path : " + requestedFile.path + " result : " + (msg.what == UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_COMPLETE));
                // Clearing the flag, removing the head and then restarting keeps at most one job
                // active. Entries are removed right after being marked done, so any remaining
                // entry is still pending and the loop goes on while the list is non-empty.
                requestStart = false;
                removeRequsetFile(requestedFile);
                if(!isAllrequsetDone()) {
                    requestThumbnails();
                }
            }
        };

        /**
         * Registration failure is only printed; construction continues.
         */
        public previewRequsetedFiles() {
            coreInterface = EvInterfacePrev.getInterface();
            try {
                coreInterface.ISetPreviewListener(this);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * With fileList set to null the add methods refuse entries and size and head lookup report
         * empty, so this queue object is not reused.
         */
        public void cancelAll() {
            if(fileList != null) {
                fileList.clear();
            }
            fileList = null;
            if(bitmap != null) {
                bitmap.recycle();
            }
            bitmap = null;

            try {
                coreInterface.ISetPreviewListener(null);
                coreInterface.IExitPreview();
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        public int size() {
            return fileList == null ? 0 : fileList.size();
        }
        
        /**
         * Linear scan returning the first entry with the same path, or null.
         */
        private previewRequsetedFile isContained(String path) {
            for(previewRequsetedFile v : fileList) {
                if(v.isSame(path) == true) {
                    return v;
                }
            }
            return null;
        }
        
        /**
         * Returns false when the queue was cancelled or the path is already queued, so repeated
         * requests for one document yield a single job.
         */
        public boolean addRequsetFile(String path, String thumbnailPath) {
            boolean result = false;
            if(fileList != null && isContained(path) == null) {
                CoLog.d("EvMultiPrevieHelper", "previewRequsetedFiles addRequsetFile path : " + path + " thumbnailPath : " + thumbnailPath);
                previewRequsetedFile requestFile = new previewRequsetedFile(path, thumbnailPath); 
                fileList.add(requestFile);
                result = true;
            }
            return result;
        }
        
        /**
         * Same rules as addRequsetFile, but the entry keeps the encoding for the TXT branch.
         */
        public boolean addRequestFileForText(String path, String thumbnailPath, String encoding) {
            boolean result = false;
            if(fileList != null && isContained(path) == null) {
                CoLog.d("EvMultiPrevieHelper", "previewRequsetedFiles addRequsetFile path : " + path + " thumbnailPath : " + thumbnailPath);
                previewRequsetedFile requestFile = new previewRequsetedFile(path, thumbnailPath, encoding); 
                fileList.add(requestFile);
                result = true;
            }
            return result;
        }
        
        /**
         * The entry class does not override equals, so removal matches the exact object the
         * handler took from the head.
         */
        private boolean removeRequsetFile(previewRequsetedFile requestFile) {
            if(fileList == null) {
                return false;
            }
            CoLog.d("EvMultiPrevieHelper", "previewRequsetedFiles removeRequsetFile path : " + requestFile.path + " thumbnailPath : " + requestFile.thumbnailPath);
            return fileList.remove(requestFile);
        }
        
        /**
         * Returns false at the first pending entry; an empty list counts as all done.
         */
        private boolean isAllrequsetDone() {
            for(previewRequsetedFile v : fileList) {
                if(v.isDone == false) {
                    CoLog.d("EvMultiPrevieHelper", "previewRequsetedFiles isAllrequsetDone fail because of path : " + v.path +" thumbnailPath : " + v.thumbnailPath);
                    return false;
                }
            }
            CoLog.d("EvMultiPrevieHelper", "previewRequsetedFiles isAllrequsetDone success");
            return true;
        }
        
        /**
         * Index 0 is the oldest entry because new ones are appended and the handler removes the
         * one it processed.
         */
        private previewRequsetedFile getHeadRequestedFile() {
            return fileList == null || fileList.size() <= 0 ? null : fileList.get(0);
        }
        
        /**
         * Starts work on the head only; an empty or cancelled queue does nothing.
         */
        public void requestThumbnails() {
            previewRequsetedFile requestFile = getHeadRequestedFile();
            if(requestFile != null) {
                requestPreview(requestFile);
            }
        }
        
        /**
         * Dispatches by extension type. Each branch sets requestStart and either starts an engine
         * job, whose OnExitPreviewMode posts the result, or posts a message itself, so the handler
         * can advance the queue.
         */
        public void requestPreview(previewRequsetedFile request) {
            String path = request.path;
            // An empty path is reported as a failure, so the entry is removed and the queue moves on.
            if(path == null || path.length() <= 0) {
                requestStart = true;
                mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_CANCEL);
                return;
            }

            CoLog.d("EvMultiPrevieHelper", "previewRequsetedFiles requestPreview path : " + path);
            requestStart = true;
            int nExtType = FmFileUtil.getExtType( path );
            // Extension types not listed start no engine job and are reported as a failure, so such
            // an entry is removed from the head.
            switch( nExtType ) {
                // portrait-sized thumbnail
                case FmFileDefine.FileType.DOCX:
                case FmFileDefine.FileType.HWP:
                case FmFileDefine.FileType.IMG:
                case FmFileDefine.FileType.PDF:
                case FmFileDefine.FileType.WORD:
                case FmFileDefine.FileType.RTF:
                case FmFileDefine.FileType.DOT:
                case FmFileDefine.FileType.DOTX:
                {
                    int nWidth = m_oContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_port_imageview_width);
                    int nHight = m_oContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_port_imageview_height);
                    // Size comes from the portrait grid image dimensions; the engine obtains its
                    // drawing surface through OnGetPreviewBitmap.
                    coreInterface.IGetPageThumbnail(1, 1, nWidth, nHight, FmFileDefine.INTERNAL_THUMBNAIL_PATH, 0);
                }
                break;
                // landscape-sized thumbnail, marked as in process
                case FmFileDefine.FileType.PPT:
                case FmFileDefine.FileType.PPTX:
                case FmFileDefine.FileType.SHEET:
                case FmFileDefine.FileType.XLSX:
                case FmFileDefine.FileType.PPS:
                case FmFileDefine.FileType.CSV:
                case FmFileDefine.FileType.PPSX:
                case FmFileDefine.FileType.POT:
                case FmFileDefine.FileType.POTX:
                case FmFileDefine.FileType.XLT:
                case FmFileDefine.FileType.XLTX:
                {
                    int nWidth = m_oContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_land_imageview_width);
                    int nHight = m_oContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_land_imageview_height);
                    coreInterface.IGetPageThumbnail(1, 1, nWidth, nHight, FmFileDefine.INTERNAL_THUMBNAIL_PATH, 0);
                    // The in-process mark is set only for this group and cleared by the handler
                    // when the result arrives.
                    FmThumbnailIgnoreDocManager.getInstance().setThumbnailProcess(m_oContext, path, true);
                }
                break;
                // rendered directly by PreviewManager with the request's encoding
                case FmFileDefine.FileType.TXT:
                {
                    int nWidth = m_oContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_port_imageview_width);
                    int nHight = m_oContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_port_imageview_height);
                    
                    PreviewManager oPreviewManager = new PreviewManager(m_oContext, path, nWidth, nHight, 1, request.encoding);
                    
                    if(bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    bitmap = Bitmap.createBitmap(nWidth, nHight, Bitmap.Config.RGB_565);
                    
                    // getPreview's result replaces the field before completion is posted, so the
                    // handler finds it in place.
                    bitmap = oPreviewManager.getPreview();    
                    mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_COMPLETE);
                }
                break;
                default:
                    mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_CANCEL);
                break;
            }
        }
        
        /**
         * Replaces any old file at the entry's thumbnail path with a full-quality PNG, creating
         * the thumbnail folder if needed, then notifies the recent list with the document path.
         * Write errors are swallowed and the bitmap is recycled in every case without clearing the
         * field, which is why OnGetPreviewBitmap checks isRecycled before recycling it again.
         */
        private void writePreviewBitmap(previewRequsetedFile request, final Bitmap bitmap) {
            if(request.thumbnailPath == null || request.thumbnailPath.length() <= 0) {
                return;
            }
                
            String szThumbName = request.thumbnailPath;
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
                if(bitmap.isRecycled() == false) {
                    bitmap.compress( Bitmap.CompressFormat.PNG, 100, oOutFile );
                }
                oOutFile.close();
                
                FmFileRecent.getInstance().notify( request.path );
                
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                bitmap.recycle();
            }
            
            CoLog.i("EvMultiPrevieHelper", "previewRequsetedFiles writePreviewBitmap end path : " + szThumbName);
        }
        
        /**
         * Only logs a readable name for an engine result code; it has no effect on how the queue
         * proceeds.
         */
        private void printResult(int errCode) {
            switch (errCode) {
                case E.EV_ERROR_CODE.EV_PROCESS_SUCCESS:                        
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_PROCESS_SUCCESS ");                                                    
                    break;                                                     
                case E.EV_ERROR_CODE.EV_REPAIRED_PAGE:                
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_REPAIRED_PAGE ");      
                    break;
                case E.EV_ERROR_CODE.EV_PAGE_TRUNCATED:                
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_PAGE_TRUNCATED ");      
                    break;    
                case E.EV_ERROR_CODE.EV_DOCUMENT_TRUNCATED:             
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_PAGE_TRUNCATED ");      
                    break;        
                case E.EV_ERROR_CODE.EV_MEMORY_ERROR:               
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_MEMORY_ERROR ");                     
                    break;                                                    
                case E.EV_ERROR_CODE.EV_PASSWORD_DOC_ERROR:            
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_PASSWORD_DOC_ERROR ");                                                                              
                    break;   
                case E.EV_ERROR_CODE.EV_LONG_TIME_ERROR:               
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_LONG_TIME_ERROR ");                                   
                    break;                                                    
                case E.EV_ERROR_CODE.EV_DOC_EDIT_PROTECT:                
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_DOC_EDIT_PROTECT ");                                                    
                    break;                                                    
                case E.EV_ERROR_CODE.EV_MEMORY_INITIAL_ERROR:              
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_MEMORY_INITIAL_ERROR ");                                  
                    break;                                                    
                case E.EV_ERROR_CODE.EV_FONT_INITIAL_ERROR:            
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_FONT_INITIAL_ERROR ");                                                
                    break;                                                    
                case -4:               
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_CORRUPT_FILE_ERROR ");                                                                                                  
                    break;     
                case E.EV_ERROR_CODE.EV_UNSUPPORTED_VERSION_ERROR:            
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_UNSUPPORTED_VERSION_ERROR ");                 
                    break;            
                case E.EV_ERROR_CODE.EV_CORRUPT_FILE_ERROR:             
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_CORRUPT_FILE_ERROR ");                                                  
                    break;                                              
                case E.EV_ERROR_CODE.EV_FILE_CREATE_ERROR:         
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_FILE_CREATE_ERROR ");                                       
                    break;                                               
                case E.EV_ERROR_CODE.EV_FILE_WRITE_ERROR:        
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_FILE_WRITE_ERROR ");                                         
                    break;                                                     
                case E.EV_ERROR_CODE.EV_FILE_STORAGE_ERROR:            
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_FILE_STORAGE_ERROR ");                                       
                    break;                                               
                case E.EV_ERROR_CODE.EV_FILE_NOT_MODEFIED:               
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_FILE_NOT_MODEFIED ");                                        
                    break;                                               
                case -20:                
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_INVALID_FORMULA ");                                                     
                    break;                                               
                case E.EV_ERROR_CODE.EV_WRONG_PASSWORD_ERROR:             
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_PASSWORD_WRONG_ERROR ");          
                    break;                                                        
                case E.EV_ERROR_CODE.EV_INTERNAL_ERROR:           
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : EV_INTERNAL_ERROR ");                                                   
                    break;                                                       
                default:          
                    CoLog.d("EvMultiPrevieHelper", "thumbnail requset result : unkown ");                                                      
                    break;           
            }  
        } 
        
        /**
         * Engine callback asking for a w by h surface: the old bitmap is recycled and a new
         * RGB_565 one is returned, or null when a size is zero or negative or allocation runs out
         * of memory.
         */
        @Override
        public Bitmap OnGetPreviewBitmap(int w, int h) {
            CoLog.d("EvMultiPrevieHelper", "EvMultiPrevieHelper OnGetPreviewBitmap");
            if(bitmap != null && bitmap.isRecycled() == false) {
                bitmap.recycle();
            }
            bitmap = null;
            
            if(w > 0 && h > 0) {
                try{
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                }catch(OutOfMemoryError e) {
                    bitmap = null;
                }
                return bitmap;
            } else {
                return null;
            }
        }
 
        /**
         * Drawing progress is only logged; the result is handled when the engine exits preview
         * mode.
         */
        @Override
        public void OnDrawPreviewBitmap() {
            CoLog.d("EvMultiPrevieHelper", "EvMultiPrevieHelper OnDrawPreviewBitmap");
        }
 
        /**
         * Only EV_PROCESS_SUCCESS counts as complete, so repaired or truncated pages are handled
         * as failures and their thumbnails are not saved.
         */
        @Override
        public void OnExitPreviewMode(int a_nError) {
            CoLog.d("EvMultiPrevieHelper", "EvMultiPrevieHelper OnExitPreviewMode " + a_nError);
            printResult(a_nError);
            
            if(a_nError == E.EV_ERROR_CODE.EV_PROCESS_SUCCESS) {
                mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_COMPLETE);
            } else {
                mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_CANCEL);
            }
            
            CoLog.i("EvMultiPrevieHelper", "EvMultiPrevieHelper OnExitPreviewMode end");
        }
    }
}
