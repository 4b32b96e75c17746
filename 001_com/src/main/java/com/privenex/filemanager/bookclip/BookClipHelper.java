/*
 * Keeps a record file of fixed 1319-byte items in the app data directory in step with file
 * operations: when a file is copied, deleted or moved, items whose stored path equals the given
 * path are duplicated, dropped or re-pointed. Each public method first loads the file into mItems
 * with ReadBookClip, then nulls or replaces entries, rewrites the whole file from the non-null
 * entries, and finally calls Init. Calls on one instance share mItems and mItemCount. Paths are
 * matched by exact string comparison.
 */
package com.privenex.filemanager.bookclip;

import com.privenex.CommonContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;

/**
 * BookClip file Change file path.
 */
public class BookClipHelper
{
	/**
	 * Resolved once at class load from the application context held by CommonContext.
	 */
	public static final String	BOOKCLIP_PATH	= CommonContext.getApplicationContext().getApplicationInfo().dataDir + "/bmvbookclip.dat";

	/**
	 * Items loaded by ReadBookClip occupy the first mItemCount slots; a slot set to null marks an
	 * item dropped before the rewrite.
	 */
	private BookClipItem[]		mItems			= null;
	private int					mItemCount		= 0;

	/**
	 * BookClip file copy
	 */
	public boolean CopyFile( String srcPath, String destPath )
	{
		int add_count = 0;
		int del_cnt = 0;
		BookClipItem itemAdd;
		BookClipItem itemDel;
		BookClipItem itemOrg;
		BookClipItem[] addItems = null;

		// ReadBookClip stores items starting at mItemCount, so every path that loaded items ends
		// with Init to reset the count to zero.
		ReadBookClip();
		if( mItemCount != 0 )
		{
			// check source and destination
			for( int i = 0; i < mItemCount; i++ )
			{
				itemOrg = (BookClipItem)Array.get( mItems, i );

				// If srcPath equals destPath, the same items are counted here and nulled just
				// below, so the copy pass skips them and the null slots left in addItems are
				// skipped when writing.
				if( srcPath.compareTo( itemOrg.file_path ) == 0 )
				{
					add_count++;
				}
				if( destPath.compareTo( itemOrg.file_path ) == 0 )
				{
					Array.set( mItems, i, null );
					del_cnt++;
				}
			}

			// Nothing matched, so the file is left untouched.
			if( ( add_count == 0 ) && ( del_cnt == 0 ) )
			{
				Init();
				return true;
			}

			// Add source item
			if( add_count > 0 )
			{
				// Copies of source items get destPath and are appended after the kept items, e.g.
				// items A, B, A copied from A to C are written as A, B, A, C, C.
				addItems = new BookClipItem[add_count];
				int add_index = 0;
				for( int i = 0; i < mItemCount; i++ )
				{
					itemOrg = (BookClipItem)Array.get( mItems, i );
					if( itemOrg == null )
						continue;
					if( srcPath.compareTo( itemOrg.file_path ) == 0 )
					{
						itemAdd = itemOrg.newCopy();
						itemAdd.file_path = destPath;
						Array.set( addItems, add_index, itemAdd );
						add_index++;
					}
				}
			}

			File f = new File( BOOKCLIP_PATH );

			FileOutputStream fOut = null;
			try
			{
				// Opening the stream truncates the file, so the complete list is written back from
				// memory; if opening fails, false is returned.
				fOut = new FileOutputStream( f );
			}
			catch( FileNotFoundException e )
			{
				Init();
				return false;
			}

			// Write BookClip file
			for( int i = 0; i < mItemCount; i++ )
			{
				itemDel = (BookClipItem)Array.get( mItems, i );
				if( itemDel != null )
				{
					itemDel.Write( fOut );
				}
			}

			if( addItems != null )
			{
				for( int i = 0; i < add_count; i++ )
				{
					itemDel = (BookClipItem)Array.get( addItems, i );
					if( itemDel != null )
						itemDel.Write( fOut );
				}
			}
			Init();

			try
			{
				fOut.close();
			}
			catch( IOException e )
			{
				e.printStackTrace();

			}
		}
		// Also returns true when no items were loaded because the file is missing, empty or of
		// invalid length.
		return true;
	}

	/**
	 * BookClip file delete
	 */
	public boolean DeleteFile( String filePath )
	{
		int del_cnt = 0;
		BookClipItem itemDel;

		ReadBookClip();
		if( mItemCount != 0 )
		{
			// Delete BookClip item
			for( int i = 0; i < mItemCount; i++ )
			{
				itemDel = (BookClipItem)Array.get( mItems, i );

				// Every item for the path is dropped; if none remain, the file is truncated to
				// zero length, which ReadBookClip later treats as having no items.
				if( filePath.compareTo( itemDel.file_path ) == 0 )
				{
					del_cnt++;
					Array.set( mItems, i, null );
				}
			}

			if( del_cnt == 0 )
			{
				Init();
				return true;
			}

			File f = new File( BOOKCLIP_PATH );

			FileOutputStream fOut = null;
			try
			{
				fOut = new FileOutputStream( f );
			}
			catch( FileNotFoundException e )
			{
				Init();
				return false;
			}

			// Write BookClip file
			for( int i = 0; i < mItemCount; i++ )
			{
				itemDel = (BookClipItem)Array.get( mItems, i );
				if( itemDel != null )
				{
					itemDel.Write( fOut );
				}
			}

			try
			{
				fOut.close();
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
			Init();
		}
		return true;
	}

	/**
	 * BookClip file move
	 */
	public boolean MoveFile( String srcPath, String destPath )
	{
		int del_cnt = 0;
		int mod_cnt = 0;
		BookClipItem itemDel;
		BookClipItem itemOrg;
		BookClipItem itemMod;

		ReadBookClip();
		if( mItemCount != 0 )
		{
			// Delete destination item
			for( int i = 0; i < mItemCount; i++ )
			{
				// Entries below mItemCount are never null right after ReadBookClip, so this first
				// pass needs no null check.
				itemDel = (BookClipItem)Array.get( mItems, i );
				if( destPath.compareTo( itemDel.file_path ) == 0 )
				{
					del_cnt++;
					Array.set( mItems, i, null );
				}
			}

			// Modify source item
			for( int i = 0; i < mItemCount; i++ )
			{
				// Destination items were nulled first and are skipped here, so after the move only
				// the re-pointed source items carry destPath.
				itemOrg = (BookClipItem)Array.get( mItems, i );
				if( itemOrg == null )
					continue;

				if( srcPath.compareTo( itemOrg.file_path ) == 0 )
				{
					itemMod = itemOrg.newCopy();
					itemMod.file_path = destPath;
					// The copy replaces the source item in its own slot, keeping the file order.
					Array.set( mItems, i, itemMod );
					mod_cnt++;
				}
			}

			if( ( del_cnt == 0 ) && ( mod_cnt == 0 ) )
			{
				Init();
				return true;
			}

			File f = new File( BOOKCLIP_PATH );
			FileOutputStream fOut = null;
			try
			{
				fOut = new FileOutputStream( f );
			}
			catch( FileNotFoundException e )
			{
				Init();
				return false;
			}
			for( int i = 0; i < mItemCount; i++ )
			{
				itemDel = (BookClipItem)Array.get( mItems, i );
				if( itemDel != null )
				{
					itemDel.Write( fOut );
				}
			}

			Init();
			try
			{
				fOut.close();
			}
			catch( IOException e )
			{
				e.printStackTrace();

			}
		}
		return true;
	}

	/**
	 * Read current BookClip file items
	 */
	private void ReadBookClip()
	{
		// Open BookClip file
		File f = new File( BOOKCLIP_PATH );
		if( !f.exists() )
		{
			return;
		}

		// The length must be a nonzero multiple of 1319 (24 header + 1024 path + 256 name + 15
		// data bytes), e.g. 2638 bytes gives two items while 1320 bytes loads nothing.
		int file_len = (int)f.length();
		if( ( file_len == 0 ) || ( file_len % 1319 != 0 ) )
		{
			return;
		}
		FileInputStream fIn = null;
		try
		{
			fIn = new FileInputStream( f );
		}
		catch( FileNotFoundException e )
		{
			return;
		}

		// Read BookClip file
		mItems = new BookClipItem[file_len / 1319];
		byte[] buffer = new byte[1319];
		BookClipItem item;
		int read_cnt = 0;

		while( read_cnt < file_len )
		{
			try
			{
				fIn.read( buffer );
			}
			catch( IOException e )
			{
				e.printStackTrace();
				try
				{
					fIn.close();
				}
				catch( IOException e1 )
				{
					e1.printStackTrace();
				}
				return;
			}
			read_cnt += 1319;
			item = new BookClipItem();
			// Records whose header does not match are skipped, so mItemCount can be smaller than
			// the array length and the trailing slots stay null.
			if( item.Set( buffer ) )
			{
				Array.set( mItems, mItemCount, item );
				mItemCount++;
			}
		}
		try
		{
			fIn.close();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Drops the loaded items so the next ReadBookClip starts filling from index 0.
	 */
	protected void Init()
	{
		mItems = null;
		mItemCount = 0;
	}
}
