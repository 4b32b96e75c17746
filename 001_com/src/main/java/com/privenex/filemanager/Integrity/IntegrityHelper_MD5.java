/*
 * Computes MD5 digests as lowercase hex strings, either by streaming a file in 100 KB chunks or by
 * hashing a string's bytes in the platform default charset. Callers share the one instance
 * returned by getInstance. Both getHash overloads feed a MessageDigest and pass the finished
 * digest to hashBytesToHexString. A missing file, a read or close failure, or an unavailable MD5
 * algorithm yields null instead of an exception.
 */
package com.privenex.filemanager.Integrity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IntegrityHelper_MD5
{
	private static final IntegrityHelper_MD5	INSTANCE			= new IntegrityHelper_MD5();
	/**
	 * Chunk size only bounds memory per read and does not change the digest.
	 */
	private static final int					READ_BUFFER_LENGTH	= 100 * 1024;

	private IntegrityHelper_MD5()
	{
	}

	public static IntegrityHelper_MD5 getInstance()
	{
		return INSTANCE;
	}

	public String getHash( File file )
	{
		MessageDigest digest = null;
		FileInputStream inputStream = null;
		byte[] readBuffer;
		int readLength;
		String strHash = null;

		// A nonexistent path returns null before any stream is opened.
		if( !file.exists() )
		{
			return null;
		}

		try
		{
			digest = MessageDigest.getInstance( "MD5" );
			inputStream = new FileInputStream( file );

			readBuffer = new byte[READ_BUFFER_LENGTH];
			while( true )
			{
				// read returns -1 at end of file, and the last chunk may be shorter than the
				// buffer, so only readLength bytes are passed to update.
				readLength = inputStream.read( readBuffer );
				if( readLength < 0 )
				{
					break;
				}

				digest.update( readBuffer, 0, readLength );
			}

		}
		catch( Exception e )
		{
			// any failure while reading yields no hash
			if( inputStream != null )
			{
				try
				{
					inputStream.close();
				}
				catch( IOException e1 )
				{
				}
			}
			return strHash;
		}
		finally
		{
			if( inputStream != null )
			{
				try
				{
					inputStream.close();
				}
				catch( IOException e )
				{
					// A return inside finally replaces the normal path, so a failed close also
					// yields null.
					return strHash;
				}
			}
		}

		// Reached only after the whole file was read and the stream closed.
		strHash = hashBytesToHexString( digest.digest() );

		return strHash;
	}

	public String getHash( String string )
	{
		MessageDigest digest = null;
		String strHash = null;

		try
		{
			digest = MessageDigest.getInstance( "MD5" );
		}
		catch( NoSuchAlgorithmException e )
		{
		}

		if( digest != null )
		{
			digest.update( string.getBytes() );
			strHash = hashBytesToHexString( digest.digest() );
		}

		return strHash;
	}

	private String hashBytesToHexString( byte[] nHashByte )
	{
		StringBuffer hashString = new StringBuffer();

		for( int nIndex = 0; nIndex < nHashByte.length; ++nIndex )
		{
			// Pads single-digit values, e.g. byte 0x0A gives 10 < 16 and appends "0a", while byte
			// -1 masks to 255 and gives "ff", so a 16-byte MD5 always becomes 32 characters.
			if( 0x10 > ( nHashByte[nIndex] & 0xFF ) )
			{
				hashString.append( "0" + Integer.toHexString( 0xFF & nHashByte[nIndex] ) );
			}
			else
			{
				hashString.append( Integer.toHexString( 0xFF & nHashByte[nIndex] ) );
			}
		}

		return hashString.toString();
	}
}
