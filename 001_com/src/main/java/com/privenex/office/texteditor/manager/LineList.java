package com.privenex.office.texteditor.manager;

import android.content.Context;

import com.privenex.CommonContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sequential store of the print lines, kept in a file so that a large document does not hold
 * every line in memory: add() ... finishAdd(), then get() returns the lines in order and null
 * at the end; reset() starts reading again from the first line.
 */
public class LineList
{
	/**
	 * This is the fallback path. The constructor replaces it when the app's private directory
	 * exists, and since the field is static, every LineList shares the path set last.
	 */
	private static String PATH_LINELIST = "/sdcard/Print_lineList";

	private File				m_oFile;
	private DataOutputStream	m_oWriter = null;
	private DataInputStream		m_oReader = null;

	public LineList()
	{
		Context oContext = CommonContext.getApplicationContext();
		File f = new File("polarisTextTmp");
		String dirName = f.getName();
		File new_dir = oContext.getDir(dirName, Context.MODE_PRIVATE);
		if (new_dir.exists()) {
			String szDataPath = new_dir.getPath();
			PATH_LINELIST = szDataPath + "/Print_lineList";
		}
		m_oFile = new File(PATH_LINELIST);
		// A file left by an earlier list is removed, so the first add() starts an empty store.
		if (m_oFile.exists())
			m_oFile.delete();
	}

	public synchronized void add(String a_strLine)
	{
		try
		{
			if (m_oWriter == null)
				m_oWriter = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(m_oFile, true)));
			// Each record is a 4-byte big-endian length followed by the UTF-8 bytes; "ab" becomes
			// 00 00 00 02 61 62. A null line is stored with length 0.
			byte[] aBytes = (a_strLine == null ? "" : a_strLine).getBytes("UTF-8");
			m_oWriter.writeInt(aBytes.length);
			m_oWriter.write(aBytes);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public synchronized void finishAdd()
	{
		if (m_oWriter != null)
		{
			try
			{
				m_oWriter.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			m_oWriter = null;
		}
	}

	/**
	 * @return the next line, or null when all lines were read
	 */
	public synchronized String get()
	{
		// Pending writes are flushed and closed first, so the reader sees every added line.
		finishAdd();
		try
		{
			if (m_oReader == null)
			{
				if (!m_oFile.exists())
					return null;
				m_oReader = new DataInputStream(new BufferedInputStream(new FileInputStream(m_oFile)));
			}
			int nLen = m_oReader.readInt();
			byte[] aBytes = new byte[nLen];
			m_oReader.readFully(aBytes);
			return new String(aBytes, "UTF-8");
		}
		catch (EOFException e)
		{
			// End of file ends the list. The reader stays open, so later calls return null until
			// reset().
			return null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public synchronized void reset()
	{
		// Closing the reader makes the next get() reopen the file at the first line.
		finishGet();
	}

	public synchronized void finishGet()
	{
		if (m_oReader != null)
		{
			try
			{
				m_oReader.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			m_oReader = null;
		}
	}

	public synchronized void delete()
	{
		finishAdd();
		finishGet();
		if (m_oFile.exists())
			m_oFile.delete();
	}
}
