/*
 * Represents one 1319-byte record: a 24-byte header area holding a version tag, a 1024-byte
 * NUL-padded path, a 256-byte name and 15 bytes of data copied as raw bytes. Set parses a buffer
 * and Write serializes the fields in the same order. newCopy makes an independent copy that the
 * helper re-points to another path.
 */
package com.privenex.filemanager.bookclip;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * BookClip item data.
 */
public class BookClipItem
{
	static final String		header		= "Boratech_BookClip_V3.51";

	String					file_path	= "";
	byte[]					clip_name	= new byte[256];
	byte[]					clip_data	= new byte[15];

	public boolean Write( FileOutputStream fOut )
	{
		if( fOut == null )
			return false;

		// Path bytes in the default charset beyond 1024 are cut off, and shorter paths are padded
		// with zeros.
		byte[] save_path = new byte[1024];
		// The 23-character tag fits in 24 bytes, so the last header byte is always zero, which is
		// the terminator Set looks for.
		byte[] save_head = new byte[24];

		byte[] header_buf = header.getBytes();
		byte[] path_buf = file_path.getBytes();

		for( int i = 0; i < 1024; i++ )
		{
			if( i < path_buf.length )
				save_path[i] = path_buf[i];
			else
				save_path[i] = 0x00;
		}

		for( int i = 0; i < 24; i++ )
		{
			if( i < header_buf.length )
				save_head[i] = header_buf[i];
			else
				save_head[i] = 0x00;
		}

		try
		{
			fOut.write( save_head );
			fOut.write( save_path );
			fOut.write( clip_name );
			fOut.write( clip_data );
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}

		return false;
	}

	public boolean Set( byte[] buffer )
	{
		if( buffer.length != 1319 )
			return false;

		int j = 0;

		String head = null;
		// The tag is read up to the first zero byte within 24; with no zero byte, head stays null
		// and the record is rejected.
		for( int i = 0; i < 24; i++, j++ )
			if( buffer[j] == 0x00 )
			{
				head = new String( buffer, 0, i );
				break;
			}
		if( head == null || head.compareTo( header ) != 0 )
			return false;

		j = 24;
		// If all 1024 path bytes are nonzero, no terminator is found and file_path keeps its
		// previous value, "" for a new item.
		for( int i = 0; i < 1024; i++, j++ )
			if( buffer[j] == 0x00 )
			{
				file_path = new String( buffer, 24, j - 24 );
				break;
			}

		j = 24 + 1024;
		for( int i = 0; i < 256; i++, j++ )
			clip_name[i] = buffer[j];

		for( int i = 0; i < 15; i++, j++ )
			clip_data[i] = buffer[j];

		return true;
	}

	public BookClipItem newCopy()
	{
		// The arrays are copied element by element, so edits to the copy never reach the original
		// item.
		BookClipItem newi = new BookClipItem();
		newi.file_path = new String( this.file_path );

		for( int i = 0; i < 256; i++ )
			newi.clip_name[i] = this.clip_name[i];
		for( int i = 0; i < 15; i++ )
			newi.clip_data[i] = this.clip_data[i];

		return newi;
	}
}
