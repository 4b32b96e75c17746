/*
 * Decrypts a zip stream as it is read. read() hands out, in turn, the rewritten header bytes
 * buffered in m_aPending, then the decrypted entry data counted by m_nDataLeft. Once a signature
 * other than a local header appears, it hands out the rest of the stream unchanged. Each local
 * header is parsed and its 12-byte encryption header decrypted to check the password. The header
 * is then passed on with the encryption flag cleared and the size reduced by 12, and data
 * descriptors are patched the same way. The three keys are reset from the password for every entry
 * and advanced with every decrypted byte.
 */
package com.privenex.filemanager.zip;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a zip file whose entries are encrypted with the traditional PKWARE method and gives the
 * same zip with the entries decrypted, for a ZipInputStream to read. An entry that is not
 * encrypted ends the stream with an IOException "NOT_ENC"; a wrong password with "WRONG_PASSWORD".
 */
public class ZipDecryptInputStream extends InputStream {
	private static final int LFH_SIGNATURE = 0x04034b50;
	private static final int DD_SIGNATURE = 0x08074b50;
	/**
	 * The standard CRC-32 lookup table (reflected polynomial), filled once in the static block and
	 * used only by the key updates.
	 */
	private static final int[] CRC_TABLE = new int[256];

	static {
		for (int i = 0; i < 256; i++) {
			int r = i;
			for (int j = 0; j < 8; j++)
				r = (r & 1) != 0 ? (r >>> 1) ^ 0xedb88320 : r >>> 1;
			CRC_TABLE[i] = r;
		}
	}

	private final InputStream m_oIn;
	private final byte[] m_aPassword;
	private final int[] m_aKeys = new int[3];

	// bytes ready to be handed out (rewritten headers)
	private byte[] m_aPending = new byte[0];
	private int m_nPendingPos = 0;
	// encrypted data bytes left in the current entry
	private long m_nDataLeft = 0;
	private boolean m_bDescriptor = false;
	private boolean m_bPassThrough = false;

	public ZipDecryptInputStream(InputStream a_oIn, String a_strPassword) {
		m_oIn = a_oIn;
		// A null password counts as empty; these bytes seed the keys of every entry in initKeys.
		m_aPassword = a_strPassword == null ? new byte[0] : a_strPassword.getBytes();
	}

	@Override
	public int read() throws IOException {
		// Order of service: queued header bytes first, then the entry's data, then raw
		// pass-through, and only after those the next header.
		if (m_nPendingPos < m_aPending.length)
			return m_aPending[m_nPendingPos++] & 0xff;
		if (m_nDataLeft > 0) {
			int b = m_oIn.read();
			if (b < 0)
				return -1;
			m_nDataLeft--;
			int c = (b ^ decryptByte()) & 0xff;
			updateKeys(c);
			// Right after the last data byte, the entry's descriptor, if it has one, is queued so
			// that it follows the data directly.
			if (m_nDataLeft == 0 && m_bDescriptor)
				readDescriptor();
			return c;
		}
		if (m_bPassThrough)
			return m_oIn.read();
		// No further header could be read because the input has ended, so the raw stream is read,
		// which at its end gives -1.
		if (!readNextHeader())
			return m_oIn.read();
		// With the next header now queued, the recursive call returns that header's first byte.
		return read();
	}

	@Override
	public int read(byte[] a_aBuf, int a_nOff, int a_nLen) throws IOException {
		if (a_nLen == 0)
			return 0;
		int n = 0;
		// Each byte goes through read(), so every rule there applies byte by byte; -1 is returned
		// only when nothing was read at all.
		while (n < a_nLen) {
			int b = read();
			if (b < 0)
				return n == 0 ? -1 : n;
			a_aBuf[a_nOff + n++] = (byte)b;
			// hand back what is ready once raw pass-through begins, to keep reads short
			if (m_bPassThrough && m_nPendingPos >= m_aPending.length && m_nDataLeft == 0)
				break;
		}
		return n;
	}

	@Override
	public void close() throws IOException {
		m_oIn.close();
	}

	/** Reads the next local header; false when the local entries are over (central directory). */
	private boolean readNextHeader() throws IOException {
		byte[] aSig = readFully(4);
		if (aSig == null)
			return false;
		if (getInt(aSig, 0) != LFH_SIGNATURE) {
			// central directory and the rest go through unchanged
			m_bPassThrough = true;
			m_aPending = aSig;
			m_nPendingPos = 0;
			return true;
		}
		byte[] aHead = readFully(26);
		if (aHead == null)
			throw new IOException("truncated zip");
		int nFlags = getShort(aHead, 2);
		if ((nFlags & 1) == 0)
			throw new IOException("NOT_ENC");
		int nTime = getShort(aHead, 6);
		int nCrc = getInt(aHead, 10);
		// The mask reads the 32-bit size as unsigned.
		long nCompressed = getInt(aHead, 14) & 0xffffffffL;
		int nNameLen = getShort(aHead, 22);
		int nExtraLen = getShort(aHead, 24);
		byte[] aNameExtra = readFully(nNameLen + nExtraLen);
		// Every encrypted entry holds at least the 12-byte encryption header, so a smaller size is
		// treated as a truncated file.
		if (aNameExtra == null || nCompressed < 12)
			throw new IOException("truncated zip");
		m_bDescriptor = (nFlags & 8) != 0;

		// decryption header: the last byte checks the password
		initKeys();
		byte[] aEncHead = readFully(12);
		if (aEncHead == null)
			throw new IOException("truncated zip");
		int nLast = 0;
		for (int i = 0; i < 12; i++) {
			nLast = (aEncHead[i] ^ decryptByte()) & 0xff;
			updateKeys(nLast);
		}
		// The last decrypted header byte must match the high byte of the modification time when
		// the sizes follow in a descriptor, and otherwise the high byte of the CRC. For example, a
		// CRC of 0x1A2B3C4D expects 0x1A.
		int nCheck = m_bDescriptor ? (nTime >> 8) & 0xff : (nCrc >>> 24) & 0xff;
		if (nLast != nCheck)
			throw new IOException("WRONG_PASSWORD");

		// the header goes on without the encryption flag and with the 12 bytes taken off
		putShort(aHead, 2, nFlags & ~1);
		// For example, a stored size of 1012 becomes 1000, which is the number of data bytes
		// read() will decrypt.
		putInt(aHead, 14, (int)(nCompressed - 12));
		byte[] aOut = new byte[4 + 26 + aNameExtra.length];
		System.arraycopy(aSig, 0, aOut, 0, 4);
		System.arraycopy(aHead, 0, aOut, 4, 26);
		System.arraycopy(aNameExtra, 0, aOut, 30, aNameExtra.length);
		m_nDataLeft = nCompressed - 12;
		// An empty entry with a descriptor has no data byte that would trigger the descriptor in
		// read(), so it is appended to the header here. m_aPending is emptied first so that
		// nothing old is appended if no descriptor bytes follow.
		if (m_nDataLeft == 0 && m_bDescriptor) {
			m_aPending = new byte[0];
			readDescriptor();
			byte[] aAll = new byte[aOut.length + m_aPending.length];
			System.arraycopy(aOut, 0, aAll, 0, aOut.length);
			System.arraycopy(m_aPending, 0, aAll, aOut.length, m_aPending.length);
			aOut = aAll;
		}
		m_aPending = aOut;
		m_nPendingPos = 0;
		return true;
	}

	/** Passes the data descriptor on with its compressed size less the 12 header bytes. */
	private void readDescriptor() throws IOException {
		byte[] aFirst = readFully(4);
		if (aFirst == null)
			return;
		boolean bSig = getInt(aFirst, 0) == DD_SIGNATURE;
		// With its signature the descriptor is 16 bytes (signature, CRC, compressed size,
		// uncompressed size), and without it 12, so the compressed size sits at offset 8 or 4.
		byte[] aRest = readFully(bSig ? 12 : 8);
		if (aRest == null)
			throw new IOException("truncated zip");
		byte[] aOut = new byte[aFirst.length + aRest.length];
		System.arraycopy(aFirst, 0, aOut, 0, 4);
		System.arraycopy(aRest, 0, aOut, 4, aRest.length);
		int nSizeOff = bSig ? 8 : 4;
		putInt(aOut, nSizeOff, getInt(aOut, nSizeOff) - 12);
		m_aPending = aOut;
		m_nPendingPos = 0;
	}

	/**
	 * Returns null as soon as the input ends before a_nLen bytes are in.
	 */
	private byte[] readFully(int a_nLen) throws IOException {
		byte[] a = new byte[a_nLen];
		int n = 0;
		while (n < a_nLen) {
			int r = m_oIn.read(a, n, a_nLen - n);
			if (r < 0)
				return null;
			n += r;
		}
		return a;
	}

	private void initKeys() {
		m_aKeys[0] = 305419896;
		m_aKeys[1] = 591751049;
		m_aKeys[2] = 878082192;
		for (byte b : m_aPassword)
			updateKeys(b & 0xff);
	}

	/**
	 * One step of the traditional key schedule, fed the plaintext byte; Java's int arithmetic
	 * wraps in the same way as the 32-bit words it models.
	 */
	private void updateKeys(int c) {
		m_aKeys[0] = crc32(m_aKeys[0], c);
		m_aKeys[1] = m_aKeys[1] + (m_aKeys[0] & 0xff);
		m_aKeys[1] = m_aKeys[1] * 134775813 + 1;
		m_aKeys[2] = crc32(m_aKeys[2], (m_aKeys[1] >>> 24) & 0xff);
	}

	private int decryptByte() {
		// Only the low 16 bits of key 2 matter, and bits 8 to 15 of the product give the keystream
		// byte.
		int temp = (m_aKeys[2] | 2) & 0xffff;
		return ((temp * (temp ^ 1)) >>> 8) & 0xff;
	}

	private static int crc32(int a_nCrc, int a_nByte) {
		return (a_nCrc >>> 8) ^ CRC_TABLE[(a_nCrc ^ a_nByte) & 0xff];
	}

	private static int getShort(byte[] a, int o) {
		return (a[o] & 0xff) | ((a[o + 1] & 0xff) << 8);
	}

	private static int getInt(byte[] a, int o) {
		return (a[o] & 0xff) | ((a[o + 1] & 0xff) << 8) | ((a[o + 2] & 0xff) << 16) | ((a[o + 3] & 0xff) << 24);
	}

	private static void putShort(byte[] a, int o, int v) {
		a[o] = (byte)v;
		a[o + 1] = (byte)(v >> 8);
	}

	private static void putInt(byte[] a, int o, int v) {
		a[o] = (byte)v;
		a[o + 1] = (byte)(v >> 8);
		a[o + 2] = (byte)(v >> 16);
		a[o + 3] = (byte)(v >> 24);
	}
}
