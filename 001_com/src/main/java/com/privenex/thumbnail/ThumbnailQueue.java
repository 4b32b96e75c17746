/*
 * Groups up to three first-in-first-out lists of pending thumbnail requests, one each for
 * document, media and text thumbnails, along with a request type, a priority and a
 * ThumbnailResultListener. setQueueUseType or changeQueueUseType decide which of the three
 * ThumbnailQueueData objects exist. getQueueUseType reads the configuration back from which fields
 * are non-null, and getQueueObject hands out a single list by thumbnail type. Each
 * ThumbnailQueueData keeps ThumbnailInfo entries in a LinkedBlockingDeque, served oldest first by
 * pollQueue unless makeHighestPriority moves an entry to the head. The onLoadComplete and cancel
 * methods forward to the result listener only when one is set.
 */
package com.privenex.thumbnail;

import android.graphics.Bitmap;

import com.privenex.common.CoLog;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Thumbnail Load Queue
 * 
 * 여러 Queue를 가질수 있도록 Class를 분리
 * 각 Queue는 LinkedBlockingDeque를 사용하여 들어온 순서대로 빠져나온다.
 */
public class ThumbnailQueue
{
    /**
     * Thumbnail kinds that getQueueObject maps to queues; THUMBNAIL_TYPE_MAX (3) is one past the
     * last kind and has no queue of its own.
     */
    public interface E_THUMBNAIL_TYPE
    {
        public static final int DOCUMENT_THUMBNAIL          = 0;
        public static final int MEDIA_THUMBNAIL             = 1;
        public static final int TXT_THUMBNAIL               = 2;
        public static final int THUMBNAIL_TYPE_MAX          = 3;
    }
    
    /**
     * The single-queue values equal the matching E_THUMBNAIL_TYPE, so such a use type can go
     * straight to getQueueObject. ALL_QUEUE is 3 there and yields null. NONE matches no branch in
     * setQueueUseType or changeQueueUseType, so passing it leaves the queues untouched.
     */
    public interface E_THUMBNAIL_QUEUE_USE_TYPE
    {
        public static final int DOCUMENT_QUEUE_ONLY         = E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL;
        public static final int MEDIA_QUEUE_ONLY            = E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL;
        public static final int TXT_QUEUE_ONLY              = E_THUMBNAIL_TYPE.TXT_THUMBNAIL;
        public static final int ALL_QUEUE                   = E_THUMBNAIL_TYPE.THUMBNAIL_TYPE_MAX;
        public static final int NONE                        = -1;
    }
        
    /**
     * A null field means that kind is not in use; getQueueUseType derives the configuration purely
     * from which of these three are null.
     */
    private ThumbnailQueueData m_oDocQueue = null;
    private ThumbnailQueueData m_oMediaQueue = null;
    private ThumbnailQueueData m_oTxtQueue = null;
    /**
     * Both stay -1 until set; this class only stores and returns them.
     */
    private int m_nPriority = -1;
    private int m_nReqType = -1;
    
    private ThumbnailResultListener m_oThumbnailResultListener;
    private static final String LOG_TAG = "ThumbnailQueue.java";
    
    public ThumbnailQueue()
    {
    }
    
    /**
     * Stores the caller's request type; it is unrelated to setQueueUseType, which chooses which
     * queues exist.
     */
    public void setQueueType(int a_eReqType)
    {
        m_nReqType = a_eReqType;
    }
    
    public int getQueueType()
    {
        return m_nReqType;
    }
    
    public void setListner(ThumbnailResultListener a_oListner)
    {
        m_oThumbnailResultListener = a_oListner;
    }
    
    public ThumbnailResultListener getListner()
    {
        return m_oThumbnailResultListener;
    }
    
    public void setPriority(int a_nPriority)
    {
        m_nPriority = a_nPriority;
    }
    
    public int getPriority()
    {
        return m_nPriority;
    }
    
    /**
     * Only allocates: unselected fields are left as they were, and each selected one is replaced
     * by a new empty queue, dropping its pending entries. For example, DOCUMENT_QUEUE_ONLY
     * followed by MEDIA_QUEUE_ONLY leaves both the document and media queues set, which
     * getQueueUseType reports as NONE; changeQueueUseType is the method that switches.
     */
    public void setQueueUseType(int a_eQueueUseType)
    {
        if( a_eQueueUseType == E_THUMBNAIL_QUEUE_USE_TYPE.DOCUMENT_QUEUE_ONLY )
        {
            m_oDocQueue = new ThumbnailQueueData();
        }
        else if( E_THUMBNAIL_QUEUE_USE_TYPE.MEDIA_QUEUE_ONLY == a_eQueueUseType )
        {
            m_oMediaQueue = new ThumbnailQueueData();
        }
        else if( E_THUMBNAIL_QUEUE_USE_TYPE.TXT_QUEUE_ONLY == a_eQueueUseType )
        {
            m_oTxtQueue = new ThumbnailQueueData();
        }
        else if( E_THUMBNAIL_QUEUE_USE_TYPE.ALL_QUEUE == a_eQueueUseType )
        {
            m_oDocQueue = new ThumbnailQueueData();
            m_oMediaQueue = new ThumbnailQueueData();
            m_oTxtQueue = new ThumbnailQueueData();
        }
    }
    
    /**
     * Each selected queue is kept but emptied, or created if absent, and each unselected queue is
     * emptied and then set to null. Emptying before dropping also clears the entries for any
     * caller still holding that ThumbnailQueueData from getQueueObject.
     */
    public void changeQueueUseType(int a_eQueueUseType)
    {
        if( a_eQueueUseType == E_THUMBNAIL_QUEUE_USE_TYPE.DOCUMENT_QUEUE_ONLY )
        {
            if( m_oDocQueue == null )
            {
                m_oDocQueue = new ThumbnailQueueData();
            }
            else
            {
                m_oDocQueue.emptyQueue();
            }
            
            if( m_oMediaQueue != null )
            {
                m_oMediaQueue.emptyQueue();
                m_oMediaQueue = null;
            }
            
            if( m_oTxtQueue != null )
            {
                m_oTxtQueue.emptyQueue();
                m_oTxtQueue = null;
            }
        }
        else if( E_THUMBNAIL_QUEUE_USE_TYPE.MEDIA_QUEUE_ONLY == a_eQueueUseType )
        {
            if( m_oMediaQueue == null )
            {
                m_oMediaQueue = new ThumbnailQueueData();
            }
            else
            {
                m_oMediaQueue.emptyQueue();
            }
            
            if( m_oDocQueue != null )
            {
                m_oDocQueue.emptyQueue();
                m_oDocQueue = null;
            }
            
            if( m_oTxtQueue != null )
            {
                m_oTxtQueue.emptyQueue();
                m_oTxtQueue = null;
            }
        }
        else if( E_THUMBNAIL_QUEUE_USE_TYPE.TXT_QUEUE_ONLY == a_eQueueUseType )
        {
            if( m_oTxtQueue == null )
            {
                m_oTxtQueue = new ThumbnailQueueData();
            }
            else
            {
                m_oTxtQueue.emptyQueue();
            }
            
            if( m_oDocQueue != null )
            {
                m_oDocQueue.emptyQueue();
                m_oDocQueue = null;
            }
            
            if( m_oMediaQueue != null )
            {
                m_oMediaQueue.emptyQueue();
                m_oMediaQueue = null;
            }
        }
        else if( E_THUMBNAIL_QUEUE_USE_TYPE.ALL_QUEUE == a_eQueueUseType )
        {
            // Nothing is nulled in the ALL_QUEUE case; all three are reused or created, and each
            // is left empty.
            if( m_oDocQueue == null )
            {
                m_oDocQueue = new ThumbnailQueueData();
            }
            else
            {
                m_oDocQueue.emptyQueue();
            }
            
            if( m_oMediaQueue == null )
            {
                m_oMediaQueue = new ThumbnailQueueData();
            }
            else
            {
                m_oMediaQueue.emptyQueue();
            }
            
            
            if( m_oTxtQueue == null )
            {
                m_oTxtQueue = new ThumbnailQueueData();
            }
            else
            {
                m_oTxtQueue.emptyQueue();
            }
        }
    }
    
    /**
     * Only the four exact patterns are recognised. Any other mix, such as document and media
     * without text, or no queues at all, yields NONE.
     */
    public int getQueueUseType()
    {
        int nQueueType = E_THUMBNAIL_QUEUE_USE_TYPE.NONE;
        
        if( m_oDocQueue != null && m_oMediaQueue == null && m_oTxtQueue == null )
        {
            nQueueType = E_THUMBNAIL_QUEUE_USE_TYPE.DOCUMENT_QUEUE_ONLY;
        }
        else if( m_oMediaQueue != null && m_oDocQueue == null && m_oTxtQueue == null )
        {
            nQueueType = E_THUMBNAIL_QUEUE_USE_TYPE.MEDIA_QUEUE_ONLY;
        }
        else if( m_oTxtQueue != null && m_oDocQueue == null && m_oMediaQueue == null )
        {
            nQueueType = E_THUMBNAIL_QUEUE_USE_TYPE.TXT_QUEUE_ONLY;
        }
        else if( m_oMediaQueue != null && m_oDocQueue != null && m_oTxtQueue != null )
        {
            nQueueType = E_THUMBNAIL_QUEUE_USE_TYPE.ALL_QUEUE;
        }
        
        return nQueueType;
    }
    
    /**
     * Returns null for any type other than 0, 1 or 2, and for a kind whose queue is not allocated,
     * so callers must check for null.
     */
    public ThumbnailQueueData getQueueObject(int a_nQueueType)
    {
        ThumbnailQueueData oSelectedQueueObject = null;
        
        if(a_nQueueType == E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL)
        {
            oSelectedQueueObject = m_oDocQueue;
        }
        else if(a_nQueueType == E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL)
        {
            oSelectedQueueObject = m_oMediaQueue;
        }
        else if(a_nQueueType == E_THUMBNAIL_TYPE.TXT_THUMBNAIL)
        {
            oSelectedQueueObject = m_oTxtQueue;
        }
        
        return oSelectedQueueObject;
    }

    //--------------------------------------------------------------------------
    //    Queue Callback functions
    //--------------------------------------------------------------------------
    public boolean onLoadComplete (int a_eRequestType, String a_strFilePath, Bitmap a_oThumbnail, int a_eResult)
    {
        // The result says whether the load result reached a listener: false when none is set, true
        // after forwarding.
        boolean b_result = false;
        
        if( m_oThumbnailResultListener == null )
        {
            return b_result;
        }

        CoLog.v( LOG_TAG, "[onLoadComplete] a_eRequestType: " +  a_eRequestType + ", a_strFilePath: " +  a_strFilePath );
        m_oThumbnailResultListener.onLoadThumbnail( a_eRequestType, a_strFilePath, a_oThumbnail, a_eResult );
        b_result = true;
        
        return b_result;
    }
    
    public void onCancelLoading( int a_eRequestType )
    {
        // Cancellations are dropped silently when no listener is set; the same holds for
        // onCancelLoadingAll.
        if( m_oThumbnailResultListener == null )
        {
            return;
        }
        
        CoLog.v( LOG_TAG, "[onCancelLoading] a_eRequestType: " +  a_eRequestType );
        m_oThumbnailResultListener.onCancelLoading( a_eRequestType );
    }
    
    public void onCancelLoadingAll( int a_eCallerReqType )
    {
        if( m_oThumbnailResultListener == null )
        {
            return;
        }
        
        CoLog.v( LOG_TAG, "[onCancelLoadingAll]" );
        m_oThumbnailResultListener.onCancelLoadingAll( a_eCallerReqType );
    }
    
    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing ThumbnailQueue.
     * Its path, requesting type and timeout are fixed at construction and only read back
     * afterwards.
     */
    public class ThumbnailInfo
    {
        private String m_strFilePath;
        private int m_nOriginalReqType;
        private int m_nTimeOut;
        
        public ThumbnailInfo(String a_strFilePath, int a_nOriginalReqType, int a_nTimeOut)
        {
            m_strFilePath = a_strFilePath;
            m_nOriginalReqType = a_nOriginalReqType;
            m_nTimeOut = a_nTimeOut;
        }
        
        public String getFilePath()
        {
            return m_strFilePath;
        }
        public int getOriginalReqType()
        {
            return m_nOriginalReqType;
        }
        public int getTimeOut()
        {
            return m_nTimeOut;
        }      
    }
    
    /**
     * One first-in-first-out list for a single thumbnail kind. The deque is created in the
     * constructor and this class never sets it back to null, so the null checks in its methods do
     * not fire for objects built here.
     */
    public class ThumbnailQueueData
    {
        private LinkedBlockingDeque<ThumbnailInfo> m_oQueue = null;
        
        public ThumbnailQueueData()
        {
            createQueue();
        }
        
        private void createQueue()
        {
            // No capacity is given, so the deque is bounded only by Integer.MAX_VALUE and add does
            // not block.
            m_oQueue = new LinkedBlockingDeque<ThumbnailInfo>();
        }
        
        /**
         * Thumbnail loading queue에 pending된 thumbnail을 추가하는 api
         * @param a_strFilePath thumbnail을 생성할 파일 path명
         * @param a_eOriginalReqType Thumbnail loading 요청 Page or Frame type
         * @param a_nPreviousTimeOut 이전 time out 값
         */
        public void addQueue(String a_strFilePath, int a_eOriginalReqType, int a_nPreviousTimeOut)
        {
            // Duplicates are allowed: the same path and request type can be queued twice unless
            // the caller checks isContained first.
            if (m_oQueue == null) return;
            
            ThumbnailInfo oThumbnailInfo = 
                        new ThumbnailInfo(a_strFilePath, a_eOriginalReqType, a_nPreviousTimeOut);
            
            m_oQueue.add(oThumbnailInfo );
        }
        
        /**
         * Thumbnail loading queue에 pending된 thumbnail과 thumbnail 생성 파일 path명,
         * 요청 Page or Frame type과 일치하는 동일한 thumbnail이 존재하는지를 확인하는 api
         * @param a_strFilePath thumbnail을 생성할 파일 path명
         * @param a_eOriginalReqType Thumbnail loading 요청 Page or Frame type
         * @return 일치하는 thumbnail 존재 여부
         */
        public boolean isContained(String a_strFilePath, int a_eOriginalReqType)
        {
            // Both the path and the original request type must match; the timeout is ignored, and
            // an entry with a null path never matches. Example: an entry ("a.pdf", 1) is found for
            // ("a.pdf", 1) but not for ("a.pdf", 2).
            boolean bResult = false;
            
            Iterator<ThumbnailInfo> oIterator = m_oQueue.iterator();
            
            while (oIterator.hasNext()) 
            {
                ThumbnailInfo oThumbnailInfo = oIterator.next();
                String strFilePath = oThumbnailInfo.getFilePath();
                
                if (strFilePath != null && strFilePath.equals(a_strFilePath))
                {
                    if (oThumbnailInfo.getOriginalReqType() == a_eOriginalReqType)
                    {
                        bResult = true;
                        break;
                    }
                }
            }
            
            return bResult;
        }
        
        /**
         * Thumbnail loading queue을 비우기 위해 사용하는 api
         */
        public void emptyQueue()
        {
            if (m_oQueue != null)
            {
                m_oQueue.clear();
            }
        }
        
        /**
        * Thumbnail load queue에서 가장 먼저 들어온 정보만 뽑을 때 사용하는 api
        * Thumbnail 생성 파일 path명과 요청된 page or frame type, time out 값을 가진
        * Thumbnail Info를 queue로부터 가져온다.
        * @return Thumbnail 생성 파일 path명과 요청된 page or frame type, time out 값을 가진 object
        */
        public ThumbnailInfo pollQueue()
        {
            ThumbnailInfo oThumbnailInfo = null;
                    
            if (m_oQueue != null)
            {
                // poll does not wait: it returns null at once when the deque is empty, so callers
                // get null both for an empty queue and for a missing deque.
                oThumbnailInfo = m_oQueue.poll();
            }
            return oThumbnailInfo;
        }

        /**
         * Thumbnail load queue에서 저장된 thumbnail info 개수를 return
         * @return Thumbnail load queue에 저장된 전체 개수
         */
        public int size()
        {
            int nSize = 0;
            if (m_oQueue != null)
            {
                nSize = m_oQueue.size();
            }
            return nSize;
        }
        
        /**
         * 현재 Queue가 비었는지 여부 판단 api
         * @return 현재 Queue가 비었는지 여부
         */
        public boolean isEmpty()
        {
            // Reports true when there is no deque, consistent with size() returning 0 in that
            // case.
            boolean bIsEmpty = true;
            
            if (m_oQueue != null)
            {
                bIsEmpty = m_oQueue.isEmpty();
            }
            
            return bIsEmpty;
        }
        
        /**
         * Moves each entry that matches both path and request type to the head, so the next
         * pollQueue returns it ahead of older entries; with no match the order is unchanged. The
         * loop does not stop at the first match. LinkedBlockingDeque iterators are weakly
         * consistent, so removing and re-adding during the loop does not throw
         * ConcurrentModificationException.
         */
        public void makeHighestPriority(String a_strFilePath, int a_eOriginalReqType)
        {
            Iterator<ThumbnailInfo> oIterator = m_oQueue.iterator();
            
            while (oIterator.hasNext()) 
            {
                ThumbnailInfo oThumbnailInfo = oIterator.next();
                String strFilePath = oThumbnailInfo.getFilePath();
                
                if (strFilePath != null && strFilePath.equals(a_strFilePath))
                {
                    if (oThumbnailInfo.getOriginalReqType() == a_eOriginalReqType)
                    {
                        // remove(Object) drops the first element equal to this one. ThumbnailInfo
                        // does not override equals, so this removes exactly this entry before it
                        // is put back at the front.
                        m_oQueue.remove(oThumbnailInfo );
                        m_oQueue.addFirst(oThumbnailInfo );
                    }
                }
            }
        }
    }
}
