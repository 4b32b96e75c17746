/*
 * Sets a file's read, write and execute permissions from a Unix mode through java.io.File, and can
 * walk down a whole folder tree; a null or missing file is skipped.
 */
package com.privenex.common.util;

import java.io.File;

/**
 * File helpers the document engine calls back into.
 */
public class FileUtils
{
	/**
	 * The folder the engine and EvClipboardHelper exchange clipboard data through.
	 */
	public static final String CLIPBOARD_ROOT_PATH = "/data/data/com.privenex.polarisoffice5tablet/.clipboard/";

	/**
	 * Applies a Unix mode (for example 0755) to the file, and with a_bRecursive to everything
	 * below a folder. Read, write and execute are each granted to everyone when the group or
	 * other bit is set, to the owner only when just the owner bit is set, and taken away
	 * otherwise.
	 */
	public static void changePermissons(File a_oFile, int a_nMode, boolean a_bRecursive)
	{
		if (a_oFile == null || !a_oFile.exists())
			return;

		// All three permissions are first taken from everyone, because the calls below can only
		// add. With 0755, for example, read is granted to everyone (0044 & 0755 is not zero).
		// Write goes to the owner only (0222 & 0755 is not zero, 0022 & 0755 is zero). Execute
		// goes to everyone.
		a_oFile.setReadable(false, false);
		a_oFile.setWritable(false, false);
		a_oFile.setExecutable(false, false);
		a_oFile.setReadable((a_nMode & 0444) != 0, (a_nMode & 0044) == 0);
		a_oFile.setWritable((a_nMode & 0222) != 0, (a_nMode & 0022) == 0);
		a_oFile.setExecutable((a_nMode & 0111) != 0, (a_nMode & 0011) == 0);

		if (a_bRecursive && a_oFile.isDirectory())
		{
			// listFiles gives null when the folder cannot be listed, so the walk stops at that
			// folder.
			File[] aChildren = a_oFile.listFiles();
			if (aChildren != null)
				for (File oChild : aChildren)
					changePermissons(oChild, a_nMode, true);
		}
	}
}
