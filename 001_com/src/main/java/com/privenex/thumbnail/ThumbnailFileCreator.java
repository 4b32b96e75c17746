/*
 * Keeps one shared in-memory pool of thumbnail bitmaps keyed by source file path, and writes a
 * pooled bitmap to disk as a PNG. A caller first stores a bitmap with addToBitmapPool, then calls
 * executeSavingBitmapToFile, which posts a task that looks up that entry and writes it to the
 * thumbnail path stored with it. Entries stay in the pool after saving until
 * finalizeThumbnailBitmap removes them.
 */
package com.privenex.thumbnail;

import android.graphics.Bitmap;
import android.os.Handler;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ThumbnailFileCreator 
{
	private static final ThumbnailFileCreator m_oThumbnailFileCreatorInstance = new ThumbnailFileCreator();
	
	public interface E_DELAYED_TIME_FOR_THUMBNAIL_SAVE
	{
		public static final int SHORT = 0;
		public static final int LONG  = 1;
	}
	
	private static final String LOG_TAG = "ThumbnailFileCreator.java";
	/**
	 * Saving is refused when the free space reported for the thumbnail folder is below this value.
	 */
	private static final int s_nMinimunStorageSize = 104857600; 
	
	public class ThumbnailInfo
	{
		/**
		 * If the source bitmap is null or has zero width or height, m_oBitmap stays null, so
		 * getBitmap returns null and a later save of this entry writes nothing.
		 */
		ThumbnailInfo(String a_strThumbnailPath, Bitmap a_oBitmap, int a_eReqType)
		{
			m_strThumbnailPath = a_strThumbnailPath;
			m_eReqType = a_eReqType;
			 
			if(a_oBitmap != null && a_oBitmap.getWidth() != 0 && a_oBitmap.getHeight() != 0)
			{
				// Copy the bitmap while holding its lock so another thread cannot change it meanwhile.
				synchronized(a_oBitmap) 
				{
					m_oBitmap = Bitmap.createBitmap(a_oBitmap);
				}
			}
		}
		
		private String m_strThumbnailPath;
		private int	  m_eReqType;
		private Bitmap m_oBitmap;	
		
		public Bitmap getBitmap(){
			return m_oBitmap;
		}
		
		public String getThumbnailPath(){
			return m_strThumbnailPath;
		}
		
		public int getReqType(){
			return m_eReqType;
		}
		
		/**
		 * Skips recycle on an already recycled bitmap, then drops the reference so getBitmap
		 * returns null afterwards.
		 */
		public void freeBitmap(){
			if(m_oBitmap != null && m_oBitmap.isRecycled() != true)
				m_oBitmap.recycle();
			m_oBitmap = null;
		}
	}
	
	private HashMap<String, ThumbnailInfo> m_oBitmapPool;
	
	private ThumbnailFileCreator()
	{
		m_oBitmapPool = new HashMap<String, ThumbnailInfo>(); 
	}

	public static ThumbnailFileCreator getInstance()
	{
		return m_oThumbnailFileCreatorInstance;
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
	 * has one, and the save runs later on that same thread. The true result only means the task
	 * was posted, not that the file was written.
	 */
	public boolean executeSavingBitmapToFile(final String a_strFilePath)
	{
		new Handler().post(new Runnable()
		{
			@Override
			public void run() 
			{				
				saveThumbnail(a_strFilePath);
			}			
		});	
		
		return true;
	}
	
	public void setDelayedTimeMode(int a_nDelayTimeMode)
	{
	}
	
	public Bitmap getThumbnailBitmap(String a_strFilePath)
	{
		if(m_oBitmapPool != null && m_oBitmapPool.get(a_strFilePath) != null)
			return m_oBitmapPool.get(a_strFilePath).getBitmap();
		
		return null;
	}
	
	public int getThumbnailBitmapReqType(String a_strFilePath)
	{
		// REQTYPE_MAX is returned when no entry exists for the path.
		int eReqType = ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		
		if(m_oBitmapPool == null)
			return eReqType;
		
		if(m_oBitmapPool.get(a_strFilePath) == null)
			return eReqType;
		
		eReqType = m_oBitmapPool.get(a_strFilePath).getReqType();
		
		return eReqType;		
	}
	
	public boolean addToBitmapPool(String a_strFilePath, String a_strThumbnailPath, Bitmap a_oBitmap, int a_nReqType)
	{
		ThumbnailInfo oThumbnailInfo = new ThumbnailInfo(a_strThumbnailPath, a_oBitmap, a_nReqType);
		// A second call with the same file path replaces the earlier entry.
		m_oBitmapPool.put(a_strFilePath, oThumbnailInfo);	
		
		return true;
	}
	
	private void saveThumbnail(String a_strFilePath)
	{	
		m_oBitmapPool.entrySet();
		
		ThumbnailInfo oThumbnailInfo = m_oBitmapPool.get(a_strFilePath);
		
		// With no pooled entry for the path, nothing is written.
		if(oThumbnailInfo != null)
		{
			saveThumbnailToFile(oThumbnailInfo.getThumbnailPath(), oThumbnailInfo.getBitmap());		
		}
	}
	
	private boolean saveThumbnailToFile(String a_strThumbnailPath, Bitmap a_oBitmap)
	{
		boolean bResult = false;

		if(a_strThumbnailPath == null || a_strThumbnailPath.equals("") == true)
			return bResult;
		
		if(a_oBitmap == null || a_oBitmap.isRecycled() == true)
			return bResult;
		
		// The space check runs before the folder is created, so a full volume never gets an empty
		// thumbnail folder.
		if(FmFileUtil.getAvailableSpace(FmFileDefine.INTERNAL_THUMBNAIL_FOR_GRID_PATH) < s_nMinimunStorageSize)
			return bResult;
		
		File oFolder = new File(FmFileDefine.INTERNAL_THUMBNAIL_FOR_GRID_PATH);
		
		if(oFolder.exists() == false)
			oFolder.mkdirs();
		
		// save bitmap file
		FileOutputStream fos;
		try 
		{
			fos = new FileOutputStream(a_strThumbnailPath);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			a_oBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			
			fos.close();	
			// Only reached when opening, compressing and closing all complete; either exception
			// leaves the result false.
			bResult = true;
		} 
		catch (FileNotFoundException e) 
		{
		} 
		catch (IOException e) 
		{
		}
		
		return bResult;
	}
	
	public void finalizeThumbnailBitmap()
	{
		if(m_oBitmapPool != null)
		{
			Set<Map.Entry<String, ThumbnailInfo>> set = m_oBitmapPool.entrySet();
			Iterator<Map.Entry<String, ThumbnailInfo>> oIterator = set.iterator();		
			
			// Uses if rather than while, so each call removes and frees at most one entry,
			// whichever the iterator yields first.
			if(oIterator.hasNext())
			{			
				String strFilePath = oIterator.next().getKey();	
				ThumbnailInfo oThumbnailInfo = m_oBitmapPool.remove(strFilePath);				
					
				oThumbnailInfo.freeBitmap();
			}	
		}
	}	
}
