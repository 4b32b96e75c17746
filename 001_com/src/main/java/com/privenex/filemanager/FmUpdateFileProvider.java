package com.privenex.filemanager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the package installer read the downloaded update, which lies in the app's private files.
 * It serves only that file, read-only, to whom FmUpdateManager grants its URI; AUTHORITY must
 * match its manifest declaration.
 */
public class FmUpdateFileProvider extends ContentProvider
{
	public final static String AUTHORITY = "com.privenex.filemanager.FmUpdateFileProvider";
	public final static Uri UPDATE_URI = Uri.parse("content://" + AUTHORITY + "/" + FmUpdateManager.m_strUpdateAPK);

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
	{
		return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), FmUpdateManager.m_strUpdateAPK), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri)
	{
		return "application/vnd.android.package-archive";
	}

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
