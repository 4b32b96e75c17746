package com.privenex.office.texteditor.manager;

import android.content.Context;

import com.privenex.CommonContext;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmSettingData;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.office.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class TextBufferManager
{
    private static final String SR_DEFAULT_EDIT_CHARSET = "UTF-16LE";
    private static String TEXT_BUF_FILE = "/sdcard/textbuf";
    private static String TEMP_TEXT_BUF_FILE = "/sdcard/temptextbuf";
    private static final int BUFFER_HALF_SIZE = 3; // Memory Buffer를 로딩할 때 BLOCK Count의 1/2
    private String m_strLoadingEncoding = ""; // 파일 Loading Encoding
    private ArrayList<TextBlock> m_BlockOffsetList = null;
    private StringBuffer m_Buffer = new StringBuffer(); // Memory Buffer
    private int m_nBufferBlockCount = 1; // Memory Buffer에 저장된 Block 수
    private int m_nBufferBlockStart = 1; // Memory Buffer에 저장된 첫번째 Block No(행 No)
    private int m_nBufferBlockEnd = 1; // Memory Buffer에 저장된 마지막 Block No(행 No)
    private boolean m_bBufferChanged = false; // Memory Buffer의 내용 변경 여부
    private int m_nLoadingBufLen;
    private int m_nLastBlockLen = 0;
    private AtomicBoolean m_stopReading = null;
    private int m_nLoadingBlock = 1;
    private boolean m_bSetUnicode = false; // 파일에 Unicode Header를 쓸 지 여부
    private boolean m_bIsNewFile = false;
    private int m_nTempFileCount = 0;

    public static final int SIZE_PRINT_STANDARDWIDTH = 595;
    public static final int SIZE_PRINT_STANDARDHEIGHT = 842;

    public TextBufferManager(String strEncoding)
    {
        m_strLoadingEncoding = strEncoding;
        m_BlockOffsetList = new ArrayList<TextBlock>();
        TextBlock blk = new TextBlock(); // 파일 처음을 firstOffset으로 설정하면 항상 list 사이즈가 1 이상이다.
        m_BlockOffsetList.add(blk);
        m_stopReading = new AtomicBoolean(false);

        Context oContext = CommonContext.getApplicationContext();
        File f = new File("polarisTextTmp");
        String dirName = f.getName();
        File new_dir = oContext.getDir(dirName, Context.MODE_PRIVATE);
        if (new_dir.exists()) {
            String szDataPath = new_dir.getPath();
            TEXT_BUF_FILE = szDataPath + "/textbuf";
            TEMP_TEXT_BUF_FILE = szDataPath + "/temptextbuf";
        }
    }

    /**
     * @param strFilePath 읽을 파일 경로
     * @return 작업 완료 여부
     * Blocking이 되지 않도록 StopFlag를 확인한다.
     */
    public boolean initBufferFromFile(String strFilePath)
    {
        // Block 1 is always at offset 0, so the list is never empty and get(nBlock - 1) holds for
        // block 1.
        TextBlock blk = new TextBlock(); // 파일 처음을 firstOffset으로 설정하면 항상 list 사이즈가 1 이상이다.
        m_BlockOffsetList.clear();
        m_BlockOffsetList.add(blk);

        try
        {
            File file = new File(strFilePath);
            File bufferFile = new File(TEXT_BUF_FILE);
            boolean bCanReadFile = file.canRead();
            boolean bCanWriteFile = file.canWrite();
            if (bCanReadFile == false)
                return false;

            FileChannel fileChannel;
            if (bCanWriteFile) {
                if (Utils.isExtSdCardPathOnKK(strFilePath))
                    fileChannel = new RandomAccessFile(file, "r").getChannel();
                else
                    fileChannel = new RandomAccessFile(file, "rw").getChannel();
            } else
                fileChannel = new RandomAccessFile(file, "r").getChannel();
            FileChannel bufferChannel = new RandomAccessFile(bufferFile, "rw").getChannel();

            // The buffer file is rebuilt from scratch for each load.
            bufferChannel.truncate(0);
            bufferChannel.position(0);

            ByteBuffer readBuf = ByteBuffer.allocateDirect(12000);

            int numRead = 0;
            while (numRead >= 0)
            {
                // Checked on every chunk so another thread can cancel a long load; the partial
                // buffer file is then removed.
                if (getStopFlag().get())
                {
                    fileChannel.close();
                    bufferChannel.close();
                    bufferFile.delete();
                    return false;
                }
                // read() 함수가 새로 분석하므로, read를 하면 rewind부터 해야 한다. (clear 또는 read 하면서 position 설정하면 됨. read후 clear 해도 됨.)
                readBuf.rewind();
                numRead = fileChannel.read(readBuf);

                if (numRead < 0) break;

                byte[] readBytes = new byte[numRead];
                readBuf.rewind();
                readBuf.get(readBytes);
                String strRead = new String(readBytes, m_strLoadingEncoding);
                readBuf.clear();

                // 문자 공백, 줄 바꿈 등을 하여 조건이 맞지 않을 경우 아래와 같이 문자 개수가 많아 질 수 있다.
                int nStrLen = strRead.length();
                // A chunk longer than 3000 chars is cut to exactly 3000; only those chars are
                // written, and the input is repositioned to the matching byte count so the
                // remainder is reread as the next block. Repositioning by the buffer file's size
                // keeps input and buffer file byte-aligned, since both advance by the same encoded
                // bytes.
                if (nStrLen > 3000)
                {
                    // 문자 잘라 내고 집어 넣는 경우는 새로운 블록 생성이다.
                    String strTempEncode = strRead.substring(0, 3000);

                    byte[] writeBytes = strTempEncode.getBytes(m_strLoadingEncoding);
                    ByteBuffer writeBuf = ByteBuffer.allocateDirect(writeBytes.length);
                    writeBuf.put(writeBytes);
                    writeBuf.flip();
                    bufferChannel.write(writeBuf);

                    TextBlock tmpBlk = new TextBlock();
                    tmpBlk.m_nFileNum = m_nTempFileCount;
                    // The new block starts where the buffer file now ends, so each entry's offset
                    // is the byte position just past the previous 3000 chars.
                    tmpBlk.m_nOffset = (int) bufferChannel.size();
                    tmpBlk.m_nCharCount = 3000;
                    m_BlockOffsetList.add(tmpBlk);
                    fileChannel.position(bufferChannel.size());
                } else
                {
                    // Only a chunk of 3000 chars or fewer reaches here, so after the loop this
                    // holds the char count of the final block.
                    m_nLastBlockLen = strRead.length();
                    byte[] writeBytes = strRead.getBytes(m_strLoadingEncoding);
                    ByteBuffer writeBuf = ByteBuffer.allocateDirect(writeBytes.length);
                    writeBuf.put(writeBytes);
                    writeBuf.flip();

                    bufferChannel.write(writeBuf);
                }
            }

            fileChannel.close();
            bufferChannel.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return true;
    }

    public void setStopFlag(boolean flag)
    {
        m_stopReading.set(flag);
    }

    public AtomicBoolean getStopFlag()
    {
        return m_stopReading;
    }

    /**
     * @param strFileName 파일 이름
     * @param bSave 파일 저장전에 작업
     * @param bDelete 파일 저장후 작업
     * @return false when reading or writing failed; the file may then be truncated or incomplete
     */
    public boolean processSave(Context context, String strFileName, boolean bSave, boolean bDelete)
    {
        try
        {
            if (bSave)
            {
                // 메모리 버퍼에 최종 수정분이 있으면 Line 버퍼에 먼저 반영한다
                if (m_bBufferChanged)
                {
                    // Pending memory edits are moved to the buffer file first, because the save
                    // copies only that file.
                    replaceFileBuffer(m_Buffer.toString(), m_nBufferBlockStart, m_nBufferBlockEnd);
                    m_bBufferChanged = false;
                    loadBuffer(Math.min(m_nLoadingBlock, m_BlockOffsetList.size()));
                }
                Boolean bCreateBackup = FmSettingData.getFmSetting_BackupFile(context);

                if (bCreateBackup) {
                    if (isNewFile() == false)
                        createBackupFile(context, strFileName);
                }

                File file = new File(strFileName);
                File bufferFile = new File(TEXT_BUF_FILE);
                FileChannel fileChannel = new RandomAccessFile(file, "rw").getChannel();
                FileChannel bufferChannel = new RandomAccessFile(bufferFile, "rw").getChannel();

                // Buffer to File
                fileChannel.truncate(0);
                fileChannel.position(0);

                if (m_bSetUnicode)
                {
                    ByteBuffer buffer = ByteBuffer.allocateDirect(2);
                    if (m_strLoadingEncoding.equals("UTF-16BE"))
                    {
                        buffer.put((byte) 0xFE);
                        buffer.put((byte) 0xFF);
                        buffer.flip();
                        fileChannel.write(buffer);
                    } else if (m_strLoadingEncoding.equals("UTF-16LE"))
                    {
                        buffer.put((byte) 0xFF);
                        buffer.put((byte) 0xFE);
                        buffer.flip();
                        fileChannel.write(buffer);
                    }

                    // The BOM fills bytes 0 and 1, so the buffer content is copied in from byte 2.
                    fileChannel.transferFrom(bufferChannel.position(0), 2, bufferChannel.size());
                    // Cleared once the text is written, so a later save in this session writes no
                    // second BOM ahead of the text, while a save that failed writes it again.
                    m_bSetUnicode = false; // UNICODE 파일 쓰기는 최초 한번만 하도록
                } else
                    fileChannel.transferFrom(bufferChannel.position(0), 0, bufferChannel.size());

                fileChannel.close();
                bufferChannel.close();
            }
            if (bDelete)
            {
                new File(TEXT_BUF_FILE).delete(); // Line Buffer File 삭제
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void createBackupFile(Context context, String szFileName)
    {
        File oFileSrc = null;
        File oFileDst = null;
        try {
            oFileSrc = new File(szFileName);
            String strFileName = szFileName;
            String strFileExt = null;
            // 확장자 분할
            int nIndex = szFileName.lastIndexOf(".");
            if(nIndex > -1)
            {
                strFileName = szFileName.substring(0, nIndex);
                strFileExt = szFileName.substring(nIndex + 1);
            }

            // A name without an extension gets "_backup.null", because strFileExt stays null.
            oFileDst = new File( strFileName + "_backup" + "." + strFileExt);
            if(context != null)
                MTPSyncManager.createDataBaseInstance(context);

            if( oFileSrc.canRead() )
            {
                if(oFileDst.exists()) {
                    oFileDst.delete();
                    // The removal of the old backup is reported to MTPSyncManager before a new one
                    // is created.
                    MTPSyncManager.updateItemDeleted(oFileDst.getAbsolutePath());
                }

                oFileDst.createNewFile();
                FileInputStream in = new FileInputStream( oFileSrc );
                FileOutputStream out = new FileOutputStream( oFileDst );
                FileChannel fcin = in.getChannel();
                FileChannel fcout = out.getChannel();
                long size = fcin.size();
                fcin.transferTo( 0, size, fcout );
                fcout.close();
                fcin.close();
                in.close();
                out.close();
            }
            if(context != null) {

                MTPSyncManager.updateFileCreated(oFileDst.getAbsolutePath());
                MTPSyncManager.releaseDataBaseInstance();
            }

        } catch (NullPointerException e) {

            Utils.showToast(context, R.string.string_create_backup_failed, true);
            if (oFileDst != null) {
                oFileDst.delete();
            }
        } catch(IOException e) {
            Utils.showToast(context, R.string.string_create_backup_failed, true);
            if (oFileDst != null) {
                oFileDst.delete();
            }
        }
    }


    /**
     * Memory Buffer 영역에 없으면 File Buffer 영역에서 문자열을 읽어 온다.
     *
     * @param nBlock 찾으려는 블록 번호
     * @return Block Text
     */
    public String getBlockText(int nBlock)
    {
        // View에서 요청한 Block No가 Memory Buffer 영역에 없으면 Memory Buffer로 로딩
        if (m_Buffer.length() == 0 || m_nBufferBlockStart > nBlock || m_nBufferBlockEnd < nBlock)
        {
            loadBuffer(nBlock);
        }

        // Buffer에서 해당 Block 읽기
        String strBlockText = "";
        // Blocks in memory are laid end to end at 3000 chars each; with start block 4, block 6
        // begins at (6-4)*3000 = 6000. Only the last block in the buffer may be shorter.
        int nStart = (nBlock - m_nBufferBlockStart) * 3000;
        if (nStart >= 0 && nStart <= m_Buffer.length())
        {
            int nEnd = (nBlock - m_nBufferBlockStart + 1) * 3000;
            if (nEnd > m_Buffer.length()) nEnd = m_Buffer.length();
            if (nEnd - nStart > 0)
            {
                strBlockText = m_Buffer.substring(nStart, nEnd);
            }
        }
        return strBlockText;
    }

    /**
     * File Buffer에서 문자열을 읽어 온다.
     *
     * @param nBlock 찾으려는 블록 번호
     * @return Block Text
     */
    public String getBlockTextFromFile(int nBlock)
    {
        String strBlockText = "";
        try
        {
            int nStart;
            int nEnd;
            TextBlock blk = m_BlockOffsetList.get(nBlock - 1);
            nStart = blk.m_nOffset;

            String strTempFileName;
            if(blk.m_nFileNum == 0)
                strTempFileName = TEXT_BUF_FILE;
            else
                strTempFileName = TEXT_BUF_FILE + blk.m_nFileNum;

            File bufferFile = new File(strTempFileName);
            FileChannel bufferChannel = new RandomAccessFile(bufferFile, "rw").getChannel();

            // A block ends where the next block's offset begins; the last block runs to the end of
            // its buffer file.
            if (nBlock < m_BlockOffsetList.size())
            {
                blk = m_BlockOffsetList.get(nBlock);
                nEnd = blk.m_nOffset;
            } else
            {
                nEnd = (int) bufferChannel.size();
            }

            if (nEnd - nStart > 0)
            {
                ByteBuffer readBuf = ByteBuffer.allocateDirect(nEnd - nStart);
                bufferChannel.position(0);
                // Positional read from nStart; the channel's own position is left unchanged.
                int numRead = bufferChannel.read(readBuf, nStart); // nStart 위치부터 (nEnd - nStart) 만큼 읽어 온다.
                if (numRead > 0)
                {
                    byte[] readBytes = new byte[numRead];
                    readBuf.rewind();
                    readBuf.get(readBytes);
                    strBlockText = new String(readBytes, m_strLoadingEncoding);
                }
            }
            bufferChannel.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (NegativeArraySizeException e)
        {
            e.printStackTrace();
        }
        return strBlockText;
    }

    /**
     * Memory Buffer 영역을 File Buffer에서 Load 한다.
     *
     * @param nBlock 로딩 기준 블록 번호
     */
    public void loadBuffer(int nBlock)
    {
        // Block numbers are 1-based and at most getBlockCount(); anything past that leaves the
        // memory buffer as it is.
        if (nBlock > m_BlockOffsetList.size()) return;
        // Unsaved edits are written back to the buffer file before the memory buffer is dropped,
        // or they would be lost.
        if (m_bBufferChanged) replaceFileBuffer(m_Buffer.toString(), m_nBufferBlockStart, m_nBufferBlockEnd);
        m_Buffer.delete(0, m_Buffer.length());
        m_nBufferBlockCount = 0;
        m_nBufferBlockStart = nBlock;
        m_nBufferBlockEnd = nBlock;

        // Loads up to BUFFER_HALF_SIZE blocks on each side of nBlock, clipped to 1..size; for
        // block 2 of 10 that is blocks 1 to 5.
        for (int i = nBlock - BUFFER_HALF_SIZE; i <= nBlock + BUFFER_HALF_SIZE; i++)
        {
            if (i < 1 || i > m_BlockOffsetList.size()) continue;
            m_Buffer.append(getBlockTextFromFile(i));
            m_nBufferBlockStart = Math.min(i, m_nBufferBlockStart);
            m_nBufferBlockEnd = Math.max(i, m_nBufferBlockEnd);
            m_nBufferBlockCount++;
        }
        m_nLoadingBlock = nBlock;
        // The loaded length is the baseline getBufferChangedLen() measures edits against.
        m_nLoadingBufLen = m_Buffer.length();
        m_bBufferChanged = false;
    }

    /**
     * Memory Buffer에서 nStartPos로부터 nEndPos 까지 문자열을 읽어 온다.
     *
     * @param nBlock 찾으려는 블록 번호
     * @param nStartPos 구간 첫번째 위치
     * @param nEndPos 구간 마지막 위치
     * @return String
     */
    public String getSubBufferText(int nBlock, int nStartPos, int nEndPos)
    {
        String strSubBuffer = "";

        // View에서 요청한 Block No가 Memory Buffer 영역에 없으면 Memory Buffer로 로딩
        if (m_Buffer.length() == 0 || m_nBufferBlockStart > nBlock || m_nBufferBlockEnd < nBlock)
        {
            loadBuffer(nBlock);
        }
        int nStart = (nBlock - m_nBufferBlockStart) * 3000 + nStartPos;
        if (nStart <= m_Buffer.length())
        {
            int nEnd = (nBlock - m_nBufferBlockStart) * 3000 + nEndPos;
            if (nEnd > m_Buffer.length()) nEnd = m_Buffer.length();
            strSubBuffer = m_Buffer.substring(nStart, nEnd);
        }
        return strSubBuffer;
    }

    /**
     * @param strText 삽입할 문자열
     * @param nBlock 삽입할 블록 번호
     * @param nPos 삽입할 위치
     */
    public void insertMemBuffer(String strText, int nBlock, int nPos)
    {
        m_bBufferChanged = true;

        try {
            m_Buffer.insert((nBlock - m_nBufferBlockStart) * 3000 + nPos, strText);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }

        // Once edits have grown or shrunk the buffer by a full block, or it holds more text than
        // the block list can cover, it is flushed and reloaded so the 3000-char layout holds
        // again.
        if (getBufferChangedLen() >= 3000 || m_Buffer.length() > m_BlockOffsetList.size() * 3000)
        {
            // 회전 또는 저장시 loadBuffer()에서 m_Buffer를 사용하므로 반드시 재로딩 해야한다.
            loadBuffer(nBlock);
        }
    }

    /**
     * @param strText 변경할 문자열
     * @param nBlock 변경할 블록 번호
     * @param nStartPos 변경할 구간의 첫번째 위치
     * @param nEndPos 변경할 구간의 마지막 위치
	 * insert & delete 로 replace 기능을 대체하는 경우에도 loadBuffer()  조건 설정을 replace()와 같게 하자
     */
    public void replaceMemBuffer(String strText, int nBlock, int nStartPos, int nEndPos)
    {
        m_bBufferChanged = true;

        try {
            // Buffer Text Size 한계 체크  nStartPos <-> nEndPos 변경분
            m_Buffer.replace((nBlock - m_nBufferBlockStart) * 3000 + nStartPos, (nBlock - m_nBufferBlockStart) * 3000 + nEndPos, strText);
        } catch (IndexOutOfBoundsException e) {
            // The start is limited to the buffer length; an end past the buffer is limited by
            // StringBuffer.replace itself.
            int nStartBufferPos = Math.min((nBlock - m_nBufferBlockStart) * 3000 + nStartPos, m_Buffer.length());

            int nEndBufferPos = (nBlock - m_nBufferBlockStart) * 3000 + nEndPos;
	        // nEndPos < 0 인 경우가 있음
	        if(nEndBufferPos < 0)
		        nEndBufferPos = nStartBufferPos;

            m_Buffer.replace(nStartBufferPos, nEndBufferPos, strText);
        }

        // Memory Buffer의 Block 수가 변경된 경우에만 다시 로딩한다.
        int nBlockCount = m_Buffer.length() / 3000;
        // A partial trailing block still counts, so a 9001-char buffer spans 4 blocks.
        nBlockCount += m_Buffer.length() % 3000 == 0 ? 0 : 1;
        if(nEndPos - nStartPos > strText.length())
        {
            if(nBlockCount < m_nBufferBlockCount)
                loadBuffer(nBlock);
        } else if(nEndPos - nStartPos < strText.length())
        {
            if(nBlockCount > m_nBufferBlockCount)
                loadBuffer(nBlock);
        }
    }

    /**
     * @param strText 변경할 문자열
     * @param nStartBlock 변경할 구간의 첫번째 위치
     * @param nEndBlock 변경할 구간의 마지막 위치
     */
    public void replaceFileBuffer(String strText, int nStartBlock, int nEndBlock)
    {
        try
        {
            File bufferFile = new File(TEXT_BUF_FILE);
            File tempBufferFile = new File(TEMP_TEXT_BUF_FILE);
            FileChannel bufferChannel = new RandomAccessFile(bufferFile, "rw").getChannel();
            FileChannel tempBufferChannel = new RandomAccessFile(tempBufferFile, "rw").getChannel();
            // The blocks from nStartBlock to nEndBlock map to the byte range from nStartBlock's
            // offset up to the next block's offset, or the end of the file.
            TextBlock blk = m_BlockOffsetList.get(nStartBlock - 1);
            int nBufferStartOffset = blk.m_nOffset;
            int nBufferEndOffset;
            if(nEndBlock >= m_BlockOffsetList.size())
                nBufferEndOffset = (int) bufferChannel.size();
            else {
                blk = m_BlockOffsetList.get(nEndBlock);
                nBufferEndOffset = blk.m_nOffset;
            }
            long lOffset = nBufferEndOffset;
            try {
                // The tail after the replaced range is kept in the temp file, then appended again
                // after the new text.
                bufferChannel.transferTo(lOffset, bufferChannel.size() - nBufferEndOffset, tempBufferChannel);
            } catch (Exception e) {
                bufferChannel.close();
                tempBufferChannel.close();
            }
            bufferChannel.truncate(nBufferStartOffset);
            bufferChannel.position(nBufferStartOffset);
            ByteBuffer buffer = ByteBuffer.allocateDirect(strText.getBytes(m_strLoadingEncoding).length);
            buffer.put(strText.getBytes(m_strLoadingEncoding));
            buffer.flip();
            bufferChannel.write(buffer);
            bufferChannel.transferFrom(tempBufferChannel.position(0), bufferChannel.size(), tempBufferChannel.size());

            ByteBuffer readBuf = ByteBuffer.allocateDirect(12000);
            int numRead = 0;
            // Rescans from the first changed block; entries from nStartBlock on are removed and
            // rebuilt, while earlier offsets stay valid.
            int nOffset = m_BlockOffsetList.get(nStartBlock - 1).m_nOffset;

            bufferChannel.position(nOffset);
            // 변경된 구간부터 Block 목록을 다시 만든다.
            for(int i = m_BlockOffsetList.size() - 1; i >= nStartBlock; i--)
                m_BlockOffsetList.remove(i);
            while (numRead >= 0)
            {
                readBuf.rewind();
                numRead = bufferChannel.read(readBuf);
                if (numRead < 0) break;

                byte[] readBytes = new byte[numRead];
                readBuf.rewind();
                readBuf.get(readBytes);
                String strRead = new String(readBytes, m_strLoadingEncoding);
                readBuf.clear();

                // 문자 공백, 줄 바꿈을 하였으므로 아래와 같이 문자 개수가 많아 질 수 있다.
                int nStrLen = strRead.length();
                if (nStrLen > 3000)
                {
                    // 문자 잘라 내고 집어 넣은 경우는 새로운 블록 생성
                    String strTempEncode = strRead.substring(0, 3000);

                    byte[] tempBytes = strTempEncode.getBytes(m_strLoadingEncoding);
                    // Each new block's offset is the previous block's offset plus the byte length
                    // of 3000 chars, not the channel position, which the read has already
                    // advanced.
                    int nOffset1 = m_BlockOffsetList.get(m_BlockOffsetList.size() - 1).m_nOffset + tempBytes.length;
                    TextBlock tmpBlk = new TextBlock();
                    tmpBlk.m_nOffset = nOffset1;
                    tmpBlk.m_nFileNum = m_nTempFileCount;
                    tmpBlk.m_nCharCount = 3000;
                    m_BlockOffsetList.add(tmpBlk);
                    bufferChannel.position(nOffset1);
                } else
                    m_nLastBlockLen = strRead.length();
            }

            bufferChannel.close();
            tempBufferChannel.close();
            new File(TEMP_TEXT_BUF_FILE).delete(); // 임시 Buffer File 삭제
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param nBlock 삭제할 블록 번호
     * @param nStartPos 삭제할 첫번째 위치
     * @param nEndPos 삭제할 마지막 위치
     * @return 삭제 성공 여부
     */
    public boolean deleteMemBuffer(int nBlock, int nStartPos, int nEndPos)
    {
        boolean bSuccess = true;
        m_bBufferChanged = true;
        try
        {
            m_Buffer.delete((nBlock - m_nBufferBlockStart) * 3000 + nStartPos, (nBlock - m_nBufferBlockStart) * 3000 + nEndPos);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            return false;
        }

        // Unlike insert, only the size change triggers a reload here.
        if (getBufferChangedLen() >= 3000)
        {
            loadBuffer(nBlock);
        }
        return bSuccess;
    }

    public int getBlockCount()
    {
        return m_BlockOffsetList.size();
    }

    public void setLoadingEncoding(String strEncoding)
    {
        m_strLoadingEncoding = strEncoding;
    }

    public String getLoadingEncoding()
    {
        return m_strLoadingEncoding;
    }

    public int getLastBlockLen(boolean bBuffer)
    {
        if (m_bBufferChanged && bBuffer) loadBuffer(m_nLoadingBlock);
        return m_nLastBlockLen;
    }

    public void setUnicodeCharset(boolean bSetUnicode)
    {
        m_bSetUnicode = bSetUnicode;
    }

    public boolean getBufferChanged()
    {
        return m_bBufferChanged;
    }

    public int getBufferChangedLen()
    {
        // Absolute difference, so a net insertion and a net deletion of the same size count alike.
        return Math.abs(m_Buffer.length() - m_nLoadingBufLen);
    }

    public int getBufferLen()
    {
        return m_Buffer.length();
    }

    public void setIsNewFile(boolean bFlag)
    {
        m_bIsNewFile = bFlag;
    }

    public boolean isNewFile()
    {
        return m_bIsNewFile;
    }

    /**
     * @param nOffset 파일 입장에서의 문자의 offset
     * @return Block Number
     */
    public int getBlockIndexFromOffset(int nOffset)
    {
        int nBlock = 1;
        int nSubTotal = 0;
        for (int i = 0; i < m_BlockOffsetList.size(); i++)
        {
            TextBlock blk = m_BlockOffsetList.get(i);
            nSubTotal += blk.m_nCharCount;
            // Returns the 0-based list index of the block whose running char total reaches
            // nOffset; if none does, the result is 1.
            if (nOffset <= nSubTotal)
            {
                nBlock = i;
                break;
            }
        }
        return nBlock;
    }

    /**
     * @param nOffset 파일 입장에서의 문자의 offset
     * @return 블록 내에서의 문자의 offset
     */
    public int getBlockOffsetFromOffset(int nOffset)
    {
        int nBlockOffset = nOffset;
        for (int i = 0; i < m_BlockOffsetList.size(); i++)
        {
            TextBlock blk = m_BlockOffsetList.get(i);
            // Subtracts each block's char count until the remainder fits one block; if none fits,
            // the original offset is returned.
            if (nOffset <= blk.m_nCharCount)
            {
                nBlockOffset = nOffset;
                break;
            }
            nOffset -= blk.m_nCharCount;
        }
        return nBlockOffset;
    }


    /**
     * @param nBlock
     * @return int 파일내에서 nBlock번째 블럭까지의 문자 offset
     */
    public int getBlockOffsetInFile(int nBlock)
    {
        int nStart = 0;
        // Sums the char counts of the first nBlock entries and stops early at the end of the list.
        for (int i = 0; i < nBlock; i++)
        {
            TextBlock blk;
            try
            {
                blk = m_BlockOffsetList.get(i);
            } catch (IndexOutOfBoundsException e)
            {
                break;
            }
            nStart += blk.m_nCharCount;
        }
        return nStart;
    }
}
