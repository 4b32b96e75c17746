// Stand-in plug-in's request service: does each file manager request (login, list, mkdir, rename, delete, upload, download, copy, move, property, search) on the account's local folder and broadcasts the result with the extras the app reads.
package com.privenex.stubs.cloud;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.privenex.filemanager.webstorage.parcel.FileInfo;
import com.privenex.filemanager.webstorage.parcel.FileInfoParcel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class CloudPluginService extends Service {
	static final int OK = 4000;
	static final int FAIL = 4001;
	static final int UNAUTHORIZED = 4008;

	private static final String P = CloudPlugin.PREFIX;
	/** The key of a new file's info in upload and copy replies, spelled as the app reads it. */
	private static final String FILE_INFO = "com.privenex.filemanager.webstroage.FILE_INFO";

	@Override
	public IBinder onBind(Intent a_oIntent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent a_oIntent, int a_nFlags, int a_nStartId) {
		int nRequest = a_oIntent.getIntExtra(P + "REQUEST", -1);
		String strReplyAction = a_oIntent.getStringExtra(P + "FM_ACTION");
		// Cancel (1012) comes on the base action: requests finish at once here, so nothing is left
		// to cancel and no reply is due.
		if (nRequest == 1012 || strReplyAction == null || !strReplyAction.startsWith(P + "FM_"))
			return START_NOT_STICKY;

		String strId = a_oIntent.getStringExtra(P + "LOGINID");
		Intent oReply = new Intent(strReplyAction);
		oReply.setPackage(a_oIntent.getStringExtra(P + "FM_PACKAGE"));
		oReply.putExtra(P + "REQUEST", nRequest);
		oReply.putExtra(P + "SERVICE", a_oIntent.getIntExtra(P + "SERVICE", -1));
		oReply.putExtra(P + "LOGINID", strId);

		int nResponse;
		try {
			if (nRequest == 1000)
				nResponse = login(strId, a_oIntent.getStringExtra(P + "PASSWORD"), oReply);
			else if (!CloudPlugin.s_oAccounts.containsKey(strId) || !token(strId).equals(a_oIntent.getStringExtra(P + "AUTHTOKEN1")))
				nResponse = UNAUTHORIZED;
			else
				nResponse = fileRequest(nRequest, CloudPlugin.accountRoot(strId).getCanonicalFile(), a_oIntent, oReply);
		} catch (IOException e) {
			nResponse = FAIL;
		}
		oReply.putExtra(P + "RESPONSE", nResponse);
		sendBroadcast(oReply);
		return START_NOT_STICKY;
	}

	static String token(String a_strId) {
		return "stand-in-token:" + a_strId;
	}

	/** Accepts an account only with its own password; a success carries the account's token. */
	private int login(String a_strId, String a_strPassword, Intent a_oReply) {
		String strPassword = CloudPlugin.s_oAccounts.get(a_strId);
		if (strPassword == null || !strPassword.equals(a_strPassword))
			return FAIL;
		a_oReply.putExtra(P + "AUTHTOKEN1", token(a_strId));
		a_oReply.putExtra(P + "AUTHTOKEN2", "");
		return OK;
	}

	private int fileRequest(int a_nRequest, File a_oRoot, Intent a_oIntent, Intent a_oReply) throws IOException {
		File oFile = resolve(a_oRoot, a_oIntent.getStringExtra(P + "PATH"));
		String strPath2 = a_oIntent.getStringExtra(P + "PATH2");
		if (oFile == null)
			return FAIL;

		switch (a_nRequest) {
		case 1001: // logout
		case 1009: // is empty
			return OK;

		case 1002: { // list a folder
			File[] aoChildren = oFile.listFiles();
			if (aoChildren == null)
				return FAIL;
			ArrayList<FileInfoParcel> oList = new ArrayList<FileInfoParcel>();
			for (File oChild : aoChildren)
				oList.add(parcel(a_oRoot, oChild));
			a_oReply.putParcelableArrayListExtra(P + "FILE_LIST", oList);
			return OK;
		}

		case 1008: { // search by name below a folder
			String strText = a_oIntent.getStringExtra(P + "SEARCH_TEXT");
			if (strText == null || !oFile.isDirectory())
				return FAIL;
			ArrayList<FileInfoParcel> oList = new ArrayList<FileInfoParcel>();
			search(a_oRoot, oFile, strText.toLowerCase(), oList);
			a_oReply.putParcelableArrayListExtra(P + "FILE_LIST", oList);
			return OK;
		}

		case 1003: { // new folder PATH2 in PATH
			File oNew = strPath2 == null ? null : resolve(a_oRoot, relative(a_oRoot, oFile) + "/" + strPath2);
			return oNew != null && oFile.isDirectory() && oNew.mkdir() ? OK : FAIL;
		}

		case 1004: // delete
			return oFile.exists() && !oFile.equals(a_oRoot) && delete(oFile) ? OK : FAIL;

		case 1005: { // download PATH to the local FILE_PATH
			String strLocal = a_oIntent.getStringExtra(P + "FILE_PATH");
			if (strLocal == null || !oFile.isFile())
				return FAIL;
			Files.copy(oFile.toPath(), new File(strLocal).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return OK;
		}

		case 1006: { // upload the local FILE_PATH into the folder PATH
			String strLocal = a_oIntent.getStringExtra(P + "FILE_PATH");
			File oLocal = strLocal == null ? null : new File(strLocal);
			if (oLocal == null || !oLocal.isFile() || !oFile.isDirectory())
				return FAIL;
			File oNew = new File(oFile, oLocal.getName());
			Files.copy(oLocal.toPath(), oNew.toPath(), StandardCopyOption.REPLACE_EXISTING);
			a_oReply.putExtra(FILE_INFO, parcel(a_oRoot, oNew));
			return OK;
		}

		case 1007: // rename PATH to the full path PATH2
		case 1015: { // move PATH to the full path PATH2
			File oNew = resolve(a_oRoot, strPath2);
			if (oNew == null || !oFile.exists() || oFile.equals(a_oRoot) || oNew.exists())
				return FAIL;
			return oFile.renameTo(oNew) ? OK : FAIL;
		}

		case 1014: { // copy PATH to the full path PATH2
			File oNew = resolve(a_oRoot, strPath2);
			if (oNew == null || !oFile.exists() || oNew.exists())
				return FAIL;
			copy(oFile, oNew);
			a_oReply.putExtra(FILE_INFO, parcel(a_oRoot, oNew));
			return OK;
		}

		case 1010: { // property: what a folder holds, or the file itself
			long[] alCount = new long[3]; // folders, files, bytes
			if (oFile.isDirectory())
				count(oFile, alCount);
			else if (oFile.isFile()) {
				alCount[1] = 1;
				alCount[2] = oFile.length();
			} else
				return FAIL;
			a_oReply.putExtra(P + "FOLDER_COUNT", (int) alCount[0]);
			a_oReply.putExtra(P + "FILE_COUNT", (int) alCount[1]);
			a_oReply.putExtra(P + "SIZE", alCount[2]);
			return OK;
		}

		default:
			return FAIL;
		}
	}

	/** The file a plug-in path names inside the account folder; null when it would leave it. */
	private static File resolve(File a_oRoot, String a_strPath) throws IOException {
		if (a_strPath == null || a_strPath.length() == 0 || a_strPath.equals("/"))
			return a_oRoot;
		File oFile = new File(a_oRoot, a_strPath).getCanonicalFile();
		return oFile.toPath().startsWith(a_oRoot.toPath()) ? oFile : null;
	}

	/** The plug-in path of a file: "/" for the account folder, "/a/b" below it. */
	private static String relative(File a_oRoot, File a_oFile) {
		String strPath = a_oRoot.toPath().relativize(a_oFile.toPath()).toString().replace(File.separatorChar, '/');
		return "/" + strPath;
	}

	/** A file as the app reads it: its path is its id and its parent's path is its parentPath. */
	private static FileInfoParcel parcel(File a_oRoot, File a_oFile) {
		FileInfo oInfo = new FileInfo();
		oInfo.id = relative(a_oRoot, a_oFile);
		oInfo.isFolder = a_oFile.isDirectory();
		oInfo.parentPath = relative(a_oRoot, a_oFile.getParentFile());
		oInfo.name = a_oFile.getName();
		oInfo.updateTime = a_oFile.lastModified();
		oInfo.size = a_oFile.isDirectory() ? 0 : a_oFile.length();
		oInfo.contentSrc = "";
		FileInfoParcel oParcel = new FileInfoParcel();
		oParcel.setFileInfo(oInfo);
		return oParcel;
	}

	private static void search(File a_oRoot, File a_oFolder, String a_strText, ArrayList<FileInfoParcel> a_oList) {
		File[] aoChildren = a_oFolder.listFiles();
		if (aoChildren == null)
			return;
		for (File oChild : aoChildren) {
			if (oChild.getName().toLowerCase().contains(a_strText))
				a_oList.add(parcel(a_oRoot, oChild));
			if (oChild.isDirectory())
				search(a_oRoot, oChild, a_strText, a_oList);
		}
	}

	private static void count(File a_oFolder, long[] a_alCount) {
		File[] aoChildren = a_oFolder.listFiles();
		if (aoChildren == null)
			return;
		for (File oChild : aoChildren) {
			if (oChild.isDirectory()) {
				a_alCount[0]++;
				count(oChild, a_alCount);
			} else {
				a_alCount[1]++;
				a_alCount[2] += oChild.length();
			}
		}
	}

	private static void copy(File a_oFrom, File a_oTo) throws IOException {
		if (a_oFrom.isDirectory()) {
			a_oTo.mkdir();
			File[] aoChildren = a_oFrom.listFiles();
			if (aoChildren != null)
				for (File oChild : aoChildren)
					copy(oChild, new File(a_oTo, oChild.getName()));
		} else {
			Files.copy(a_oFrom.toPath(), a_oTo.toPath());
		}
	}

	private static boolean delete(File a_oFile) {
		File[] aoChildren = a_oFile.listFiles();
		if (aoChildren != null)
			for (File oChild : aoChildren)
				delete(oChild);
		return a_oFile.delete();
	}
}
