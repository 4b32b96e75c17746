/*
 * Keeps a first-in, first-out queue of pending file-type searches, each holding a document type,
 * storage type, storage id and path. Callers enqueue with addQueue and drain from the head with
 * pollQueue. isContained and removeContainedItem look up an entry by storage id, storage type and
 * document type, ignoring the path. The backing deque is created in the constructor, so every
 * method sees a live queue.
 */
package com.privenex.filemanager.formtype;

import com.privenex.uxcontrol.uiunit.UiEnum.eDocumentType;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

public class FileTypeSearchQueue
{
	private LinkedBlockingDeque<FileTypeSearchInfo> m_oQueue;

	public FileTypeSearchQueue()
	{
		m_oQueue = null;
		createQueue();
	}
	private void createQueue()
	{
		m_oQueue = new LinkedBlockingDeque<FileTypeSearchInfo>();
	}
	/**
	 * Appends at the tail, so pollQueue returns entries in the order they were added.
	 */
	public void addQueue(eDocumentType a_oDocumType, int a_nStorageType, String a_szStorageId, String a_szPath)
	{
		if (m_oQueue != null)
		{
			FileTypeSearchInfo oSearchInfo = new FileTypeSearchInfo(a_oDocumType, a_nStorageType, a_szStorageId, a_szPath);
			m_oQueue.add(oSearchInfo);
		}
	}
	public boolean isContained(eDocumentType a_oDocumType, int a_nStorageType, String a_szStorageId)
	{
		Iterator<FileTypeSearchInfo> oIterator = m_oQueue.iterator();

		while(oIterator.hasNext())
		{
			FileTypeSearchInfo oDocuSearchInfo = oIterator.next();
			// A null storage id never matches, and the path takes no part in the match.
			if(a_szStorageId != null && a_szStorageId.equals(oDocuSearchInfo.getStorageId()))
			{
				if(a_nStorageType == oDocuSearchInfo.getStorageType())
				{
					if(a_oDocumType == oDocuSearchInfo.getDocumentType())
					{
						return true;
					}
				}
			}
		}

		return false;
	}
	public boolean removeContainedItem(eDocumentType a_oDocumType, int a_nStorageType, String a_szStorageId)
	{
		// The deque's iterator is weakly consistent, so adds from other threads during the scan do
		// not throw.
		Iterator<FileTypeSearchInfo> oIterator = m_oQueue.iterator();

		while(oIterator.hasNext())
		{
			FileTypeSearchInfo oDocuSearchInfo = oIterator.next();
			if(a_szStorageId != null && a_szStorageId.equals(oDocuSearchInfo.getStorageId()))
			{
				if(a_nStorageType == oDocuSearchInfo.getStorageType())
				{
					if(a_oDocumType == oDocuSearchInfo.getDocumentType())
					{
						// Only the first matching entry from the head is removed, and duplicates
						// stay queued.
						return m_oQueue.remove(oDocuSearchInfo);
					}
				}
			}
		}

		return false;
	}
	public void emptyQueue()
	{
		if (m_oQueue != null)
		{
			m_oQueue.clear();
		}
	}
	public FileTypeSearchInfo pollQueue()
	{
		// poll does not wait and gives null when the queue is empty.
		return (m_oQueue != null) ? m_oQueue.poll() : null;
	}
	public int size()
	{
		return (m_oQueue != null) ? m_oQueue.size() : 0;
	}
	public boolean isEmpty()
	{
		return (m_oQueue != null) ? m_oQueue.isEmpty() : true;
	}
	/**
	 * This is an inner class, so each instance is tied to a queue object, and addQueue creates it.
	 */
	public class FileTypeSearchInfo
	{
		private eDocumentType m_oDocumType;
		private int m_nStorageType;
		private String m_szStorageId;
		private String m_szPath;

		public FileTypeSearchInfo(eDocumentType a_oDocumType, int a_nStorageType, String a_szStorageId, String a_szPath)
		{
			m_oDocumType = a_oDocumType;
			m_nStorageType = a_nStorageType;
			m_szStorageId = a_szStorageId;
			m_szPath = a_szPath;
		}
		public eDocumentType getDocumentType()
		{
			return m_oDocumType;
		}
		public int getStorageType()
		{
			return m_nStorageType;
		}
		public String getStorageId()
		{
			return m_szStorageId;
		}
		public String getPath()
		{
			return m_szPath;
		}
	}
}
