package com.privenex.office.texteditor.manager;

/**
 * One entry of the block list of TextBufferManager: where a block of the buffer file starts
 * (temp file number and byte offset) and how many characters the block before it holds.
 */
public class TextBlock
{
	/**
	 * All fields start at 0: the first block begins at offset 0 of file 0, with no block before
	 * it.
	 */
	public int m_nFileNum = 0;		// 0: textbuf, n: textbuf + n
	public int m_nOffset = 0;		// byte offset in the buffer file
	public int m_nCharCount = 0;	// char count of the preceding block
}
