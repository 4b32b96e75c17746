/*
 * Keeps a text file as a scratch buffer file cut into blocks of 3000 characters, so a thumbnail
 * can be built without holding the whole text in memory. initBufferFromFile copies the start of
 * the source into the buffer file and records block start offsets in m_BlockOffsetList.
 * getBlockTextFromFile decodes one block from those offsets, and loadBuffer gathers a block and up
 * to three neighbours on each side into m_Buffer. When m_bBufferChanged is set, loadBuffer first
 * calls replaceFileBuffer, which splices the edited text back into the buffer file and recomputes
 * the offsets of the blocks from the first edited one onward. Byte-to-text conversion uses the
 * encoding given to the constructor.
 */
package com.privenex.office.texteditor.manager;

import android.content.Context;

import com.privenex.CommonContext;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class TextBufferManagerThumbnail {

	private static final String SR_DEFAULT_EDIT_CHARSET = "UTF-16LE";
	
	
	/**
	 * Each block holds BUFFER_HALF_SIZE*1000 = 3000 characters, and reads use a byte buffer four
	 * times that, 12000 bytes, so one read covers a full block even at four bytes per character;
	 * it is also the number of neighbouring blocks loaded on each side in loadBuffer.
	 */
	private static final int BUFFER_HALF_SIZE = 3;		// 버퍼의 블럭 수 : 1블럭당 3000자[12000bytes]

	public final static int SIZE_PRINT_STANDARDWIDTH = 595; 
	
	public final static int SIZE_PRINT_STANDARDHEIGHT = 842; 
	
	/**
	 * Static and shared by every instance; the constructor replaces both paths with files in the
	 * app's private directory when that directory exists.
	 */
	private static String TEXT_BUF_FILE = "/sdcard/textbuf";				// 임시파일
	private static String TEMP_TEXT_BUF_FILE = "/sdcard/temptextbuf";	// 임시파일
	
	private String m_strLoadingEncoding = "";		// 파일 로딩시 인코딩
	/**
	 * Entry k-1 describes block k: the byte offset where it starts in its buffer file, its file
	 * number and character count; a block ends where the next entry begins, and the last one ends
	 * at the end of the file.
	 */
	private ArrayList<TextBlock> m_BlockOffsetList = null;	
	private StringBuffer m_Buffer = new StringBuffer();	
	/**
	 * Length of m_Buffer right after loadBuffer filled it.
	 */
	private int m_nLoadingBufLen;

	private int m_nBufferBlockCount = 1;			// 버퍼의 블럭 수
	private int m_nBufferBlockStart = 1;			// 버퍼 시작 블럭
	private int m_nBufferBlockEnd = 1;			// 버퍼 종료 블럭	
	private boolean m_bBufferChanged = false;		// 버퍼 변경 플래그
	/**
	 * Character count of the most recent chunk read that did not exceed one block.
	 */
	private int m_nLastBlockLen = 0;
	/**
	 * Checked once by initBufferFromFile before it reads the source, and set from outside through
	 * setStopFlag.
	 */
	private AtomicBoolean m_stopReading = null;		// 읽기 작업 중지 플래그 
	
	

	@SuppressWarnings("unused")
	private int m_nLoadingBlock = 1;
	

	@SuppressWarnings("unused")
	private boolean m_bSetUnicode = false;

	@SuppressWarnings("unused")
	private boolean m_bIsNewFile = false;		// New file flag.

	
	/**
	 * File number stamped on new blocks; 0 makes getBlockTextFromFile read TEXT_BUF_FILE itself,
	 * and any other value is appended to that name.
	 */
	private int m_nTempFileCount = 0;

	public TextBufferManagerThumbnail(String strEncoding) {
		
		m_strLoadingEncoding = strEncoding;
		

		m_BlockOffsetList = new ArrayList<TextBlock>();
		TextBlock blk = new TextBlock();
		m_BlockOffsetList.add(blk);
		m_stopReading = new AtomicBoolean(false);
		
		Context oContext = CommonContext.getApplicationContext();
		File f = new File("polarisTextTmp");
		String dirName = f.getName();
		// getDir creates the directory when it is absent, so the buffer files normally move into
		// app-private storage; otherwise the /sdcard defaults stay in effect.
		File new_dir = oContext.getDir(dirName, Context.MODE_PRIVATE);
		if ( new_dir.exists() ) {
			String szDataPath = new_dir.getPath();
			TEXT_BUF_FILE = szDataPath + "/textbufThumb";
			TEMP_TEXT_BUF_FILE = szDataPath + "/temptextbufThumb";
		}
	}

	
	// 파일로딩시, 읽기 버퍼를 읽어들임 : 처음 12KB만 읽음
	public boolean initBufferFromFile(String strFilePath)
	{
		// Resets the block list to a single first block before each load.
		TextBlock blk = new TextBlock();
		m_BlockOffsetList.clear();
		m_BlockOffsetList.add(blk);

		int numRead = 0;
		RandomAccessFile raf = null;
		RandomAccessFile rafbuffer = null;
		try	{
			File file = new File(strFilePath);
			File bufferfile = new File(TEXT_BUF_FILE);
			raf = new RandomAccessFile(file, "r");
			rafbuffer = new RandomAccessFile(bufferfile, "rw");	

			FileChannel inChannel = raf.getChannel();
			FileChannel outChannel = rafbuffer.getChannel();
			// Empties any buffer left from an earlier load so block offsets count from zero.
			outChannel.truncate(0);
			outChannel.position(0);

			ByteBuffer buf = ByteBuffer.allocateDirect(BUFFER_HALF_SIZE*1000*4);

			// When a stop was requested, the buffer file is deleted and false is returned; every
			// other path, including an IOException, returns true.
			if ( getStopFlag().get() ) {
				inChannel.close();
				outChannel.close();
				bufferfile.delete();
				return false ;
			}

			((Buffer) buf).rewind();
			numRead = inChannel.read(buf);

			// An empty source makes read return -1, which is treated as zero bytes read.
			byte[] cbuf = new byte[Math.max(numRead, 0)];
			((Buffer) buf).rewind();
			buf.get(cbuf);

			String strRead = new String(cbuf, m_strLoadingEncoding);

			((Buffer) buf).clear();

			int nStrLen = strRead.length();
			// Longer than one block: only the first 3000 characters are written, and a second
			// block is recorded starting at the end of what was written. For example, with
			// UTF-16LE, 12000 bytes decode to 6000 characters, 6000 bytes are written, and block 2
			// starts at offset 6000.
			if (nStrLen > BUFFER_HALF_SIZE*1000)
			{
				String strTempEncode = strRead.substring(0, BUFFER_HALF_SIZE*1000);
				byte[] tempBytes = strTempEncode.getBytes(m_strLoadingEncoding);
				ByteBuffer buffer = ByteBuffer.allocateDirect(tempBytes.length);
				buffer.put(tempBytes);
				((Buffer) buffer).flip();
				outChannel.write(buffer);
				TextBlock tmpBlk = new TextBlock();
				tmpBlk.m_nFileNum = m_nTempFileCount;
				tmpBlk.m_nOffset = (int)outChannel.size();
				tmpBlk.m_nCharCount = BUFFER_HALF_SIZE*1000;
				m_BlockOffsetList.add(tmpBlk);
				inChannel.position(outChannel.size()); 
			}
			else {
				// The whole text read fits in one block, so it is written unsplit and its length
				// kept as the last block length.
				m_nLastBlockLen = strRead.length();
				byte[] firstBytes = strRead.getBytes(m_strLoadingEncoding);
				ByteBuffer byteBuf1 = ByteBuffer.allocateDirect(firstBytes.length);
				byteBuf1.put(firstBytes);
				((Buffer) byteBuf1).flip();
				outChannel.write(byteBuf1);		
			}

			// Channels are closed here on a short read; in every case the files are closed when
			// the method exits.
			if (numRead < BUFFER_HALF_SIZE*1000) {	
				inChannel.close();
				outChannel.close();
			}
		}
		catch (IOException e) 	{
			e.printStackTrace();
		}
		finally {
			try {
				if (raf != null) raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (rafbuffer != null) rafbuffer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	public void setStopFlag(boolean flag) {
		m_stopReading.set(flag);
	}

	public AtomicBoolean getStopFlag() {
		return m_stopReading;
	}
	
	// 블럭단위로 텍스트 반환
	public String getBlockTextFromFile(int nBlock)
	{
		// Stays empty when the block has no bytes or reading fails.
		String strBlockText = "";
		try {
			// nBlock is 1-based.
			TextBlock txtBlock = m_BlockOffsetList.get(nBlock - 1);
			int nStart = txtBlock.m_nOffset;
			String strTempFileName;
			if ( txtBlock.m_nFileNum == 0 ){
				strTempFileName = TEXT_BUF_FILE;
			}
			else {
				strTempFileName = TEXT_BUF_FILE + txtBlock.m_nFileNum;
			}
			File bufferfile = new File(strTempFileName);
			RandomAccessFile rafbuffer = new RandomAccessFile(bufferfile, "rw");
			FileChannel inChannel = rafbuffer.getChannel();


			int nEnd;
			// A block ends where the next block starts; the last block runs to the end of its
			// file.
			if (nBlock < m_BlockOffsetList.size())
			{
				TextBlock txtBlock1 = m_BlockOffsetList.get(nBlock);
				nEnd = txtBlock1.m_nOffset;
			}
			else
				nEnd = (int)inChannel.size();
			ByteBuffer buf = ByteBuffer.allocateDirect(nEnd - nStart);
			inChannel.position(0);

			// Positional read starting at the block's offset; the channel position set above does
			// not affect it.
			int numRead = inChannel.read(buf, nStart);


			if (numRead > 0)
			{

				byte[] cbuf = new byte[numRead];
				((Buffer) buf).rewind();
				buf.get(cbuf);
				strBlockText = new String(cbuf, m_strLoadingEncoding);
			}
			
			inChannel.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NegativeArraySizeException e) {  
			e.printStackTrace(); 
		}

		return strBlockText;
	}

	// 버퍼구성 : 블럭단위로 관리, 전후 3블럭을 로딩(3,000 문자 단위)
	public void loadBuffer(int nBlock)
	{
		// Block numbers above the block count leave the buffer unchanged.
		if (nBlock > m_BlockOffsetList.size() ) return;
		// Unsaved edits are written back before the buffer is overwritten, using the block range
		// they were loaded from.
		if (m_bBufferChanged)
			replaceFileBuffer(m_Buffer.toString(), m_nBufferBlockStart, m_nBufferBlockEnd);

		m_Buffer.delete(0, m_Buffer.length());
		m_nBufferBlockCount = 0;

		m_nBufferBlockStart = nBlock;
		m_nBufferBlockEnd = nBlock;

		int i;

		// Loads block nBlock plus up to three blocks on each side, skipping numbers outside 1 to
		// the block count; for example, nBlock 2 with two blocks reads blocks 1 and 2, giving
		// start 1, end 2 and count 2.
		for (i = nBlock - BUFFER_HALF_SIZE; i <= nBlock + BUFFER_HALF_SIZE; i++)
		{
			if (i < 1 || i > m_BlockOffsetList.size())
				continue;
			m_Buffer.append(getBlockTextFromFile(i));
			m_nBufferBlockStart = Math.min(i, m_nBufferBlockStart);
			m_nBufferBlockEnd = Math.max(i, m_nBufferBlockEnd);
			m_nBufferBlockCount++;
		}

		m_nLoadingBlock = nBlock;

		m_nLoadingBufLen = m_Buffer.length();
		m_bBufferChanged = false;
	}

	// 버퍼 내용을 파일에 반영하고 블럭 목록을 재구성함
	public void replaceFileBuffer(String strText, int nStartBlock, int nEndBlock)
	{
		try {	
			
			File bufferfile = new File(TEXT_BUF_FILE);
			File tempbufferfile = new File(TEMP_TEXT_BUF_FILE);
			RandomAccessFile rafbuffer = new RandomAccessFile(bufferfile, "rw");
			RandomAccessFile temprafbuffer = new RandomAccessFile(tempbufferfile, "rw");
			FileChannel inChannel = rafbuffer.getChannel();
			FileChannel tempoutChannel = temprafbuffer.getChannel();

			// nStartBlock and nEndBlock are 1-based and inclusive; the replaced bytes run from the
			// start of nStartBlock to the start of the block after nEndBlock, or to the end of the
			// file.
			TextBlock txtBlock = m_BlockOffsetList.get(nStartBlock - 1);
			int nBufferStartOffset = txtBlock.m_nOffset;

			int nBufferEndOffset;

			 
			if (nEndBlock >= m_BlockOffsetList.size())
				nBufferEndOffset = (int)inChannel.size();
			else {
				TextBlock txtBlock1 = m_BlockOffsetList.get(nEndBlock);
				nBufferEndOffset = txtBlock1.m_nOffset;
			}

			// The bytes after the replaced range are saved to the temporary file first, because
			// the truncate below discards them.
			inChannel.transferTo(nBufferEndOffset, inChannel.size()-nBufferEndOffset, tempoutChannel);
			

			inChannel.truncate(nBufferStartOffset);
			inChannel.position(nBufferStartOffset);
			ByteBuffer buffer = ByteBuffer.allocateDirect(strText.getBytes(m_strLoadingEncoding).length);
			buffer.put(strText.getBytes(m_strLoadingEncoding));

			((Buffer) buffer).flip();
			inChannel.write(buffer);
			// Copying the tail advanced the temp channel, so it is rewound before the tail is
			// appended after the new text.
			tempoutChannel = tempoutChannel.position(0);
			
			inChannel.transferFrom(tempoutChannel, inChannel.size(), tempoutChannel.size());
			

			ByteBuffer buf = ByteBuffer.allocateDirect(BUFFER_HALF_SIZE*1000*4);
			int numRead = 0;

			int nOffset = m_BlockOffsetList.get(nStartBlock - 1).m_nOffset;
			inChannel.position(nOffset);
			// Blocks after nStartBlock are dropped and rebuilt by rescanning from its offset,
			// since the new text can change their byte positions.
			for (int i = m_BlockOffsetList.size() - 1; i >= nStartBlock; i--)
			{
				m_BlockOffsetList.remove(i);
			}
			
			while (numRead >= 0) {
				((Buffer) buf).rewind();
				numRead = inChannel.read(buf);
				if (numRead < 0) {
					break;
				}

				byte[] cbuf = new byte[numRead];
				((Buffer) buf).rewind();
				buf.get(cbuf);
				String strRead = new String(cbuf, m_strLoadingEncoding);
				((Buffer) buf).clear();
				int nStrLen = strRead.length();
				// Each chunk longer than one block adds a block whose offset is the previous
				// block's offset plus the byte length of its first 3000 characters, then reading
				// resumes there; in UTF-16LE a block starting at 6000 gives the next at 12000.
				if ( nStrLen > BUFFER_HALF_SIZE*1000 ) {
					String strTempEncode = strRead.substring(0, BUFFER_HALF_SIZE*1000);
					byte[] tempBytes = strTempEncode.getBytes(m_strLoadingEncoding);
					int nOffset1 = m_BlockOffsetList.get(m_BlockOffsetList.size() - 1).m_nOffset  + tempBytes.length;
					TextBlock tmpBlk = new TextBlock();
					tmpBlk.m_nOffset = nOffset1;
					tmpBlk.m_nFileNum = m_nTempFileCount;
					tmpBlk.m_nCharCount = BUFFER_HALF_SIZE*1000;
					m_BlockOffsetList.add(tmpBlk);
					inChannel.position(nOffset1);
				}
				else {
					// A chunk of at most one block is the tail; the loop continues until read
					// returns -1 at end of file.
					m_nLastBlockLen = strRead.length();
				}
			}
			inChannel.close();
			tempoutChannel.close();
			
			// The temporary tail copy is removed once it has been appended.
			File del_file = new File (TEMP_TEXT_BUF_FILE);
			del_file.delete();
			
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts entries in the block list, which always includes the first block, even for an empty
	 * file.
	 */
	public int getBlockCount()
	{
		return m_BlockOffsetList.size();
	}
}
