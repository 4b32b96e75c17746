/*
 * Records one edit as the text, start, length and block it touched, and replays it on an EditCtrl:
 * execute either inserts the stored text or deletes the range, working within fixed 3000-character
 * blocks, and returns the resulting caret position.
 */
package com.privenex.office.texteditor.manager;

import com.privenex.office.texteditor.control.EditCtrl;

public class UndoCommand {
	
	private String m_strText;				// THE INSERTED TEXT FOR UNDO
	private int m_nStart;
	private int m_nLength;
	private boolean m_bInsert;

	private int m_nBlock;
	private int m_nNum;

	private EditCtrl m_EditCtrl;

	public UndoCommand(EditCtrl editCtrl, int nBlock, String strText, int nStart, int nLength, boolean bInsert, int nNum) {
		m_strText = "";
		m_nStart = 0;
		m_nLength = 0;
		m_bInsert = true;
		m_nNum = 0;
		m_nBlock = nBlock;
		m_EditCtrl = editCtrl;

		m_strText = strText;
		m_nStart = nStart;
		m_nLength = nLength;
		m_bInsert = bInsert;
		m_nNum = nNum;
	}

	public void setInsert(boolean bInsert) {
		this.m_bInsert = bInsert;
	}

	public boolean isInsert() {
		return m_bInsert;
	}

	public int execute() {

		int nStart = m_EditCtrl.getBlockOffsetFromOffset(m_nStart);

		m_EditCtrl.getBlockBufferText(m_nBlock);

		if (m_bInsert == false)
		{
			int nLength = m_nLength;

			// 블럭(3000자) 경계를 넘는 부분은 나누어 삭제
			while (nStart + nLength > 3000) {
				nLength = nLength - (3000 - nStart);
				m_EditCtrl.deleteSubBuffer(m_nBlock, nStart, 3000);
				m_EditCtrl.getBlockBufferText(m_nBlock);
			}
			if (m_EditCtrl.deleteSubBuffer(m_nBlock, nStart, nStart + nLength) == false) {
				return -1;
			}
		}
		else
		{
			m_EditCtrl.insertSubBuffer(m_nBlock, nStart, m_strText);
		}

		// Absolute position: block 2, nStart 10 and an insert of length 5 give 3015, while a
		// delete gives 3010.
		int nPos = (m_nBlock-1) * 3000 + nStart + (m_bInsert ? m_nLength : 0);

		return nPos;
	}

	public String getText() {
		return m_strText;
	}

	public void setText(String strText) {
		m_strText = strText;
	}

	public int getStart() {
		return m_nStart;
	}

	public void setStart(int nStart) {
		m_nStart = nStart;
	}

	public int getLength() {
		return m_nLength;
	}

	public void setLength(int nLength) {
		m_nLength = nLength;
	}

	public int getBlock() {
		return m_nBlock;
	}

	public int getNum()
	{
		return m_nNum;
	}
}
