package com.privenex.filemanager.webstorage.service;

/**
 * An entry (file or folder) of a web storage tree as held by a SimpleTreeNode.
 */
public abstract class AbstractEntry
{
	public enum Kind
	{
		FOLDER,
		FILE;

		/**
		 * The extension to show for an entry of this kind: a folder has none, a file keeps the one
		 * taken from its title.
		 */
		public static String getExtension(Kind a_eKind, String a_strExt)
		{
			// A null extension gives an empty string, so callers never get null back.
			if(a_eKind == FOLDER || a_strExt == null)
				return "";
			return a_strExt;
		}
	}

	protected String	m_strTitle;
	protected String	m_strFullTitle;
	protected boolean	m_bFolder;
	protected long		m_lSize;
	protected long		m_lUpdated;

	public String getEntryTitle()
	{
		return m_strTitle;
	}

	public String getEntryFullTitle()
	{
		return m_strFullTitle;
	}

	public boolean isFolder()
	{
		return m_bFolder;
	}

	public long getSize()
	{
		return m_lSize;
	}

	public long getUpdated()
	{
		return m_lUpdated;
	}

	public Kind getKind()
	{
		// The kind comes only from m_bFolder, so there is no separate field to keep in step with
		// it.
		return m_bFolder ? Kind.FOLDER : Kind.FILE;
	}
}
