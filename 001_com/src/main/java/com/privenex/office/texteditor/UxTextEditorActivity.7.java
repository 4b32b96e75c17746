package com.privenex.office.texteditor;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;
import com.privenex.common.ActionBarListAdaptor;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxSdCardHandler;
import com.privenex.common.UxUserPatternHelper;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.office.R;
import com.privenex.office.common.UiImageCaptureActionModeCallback;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.office.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.util.text.CharsetDetector;
import com.privenex.util.text.CharsetMatch;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UxTextEditorActivity extends UxOfficeBaseActivity implements
		EditCtrl.OnErrorListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener,
		UiFileMenuFragment.FileMenuListener, ActionBarListAdaptor.EventListener, ActionBar.OnMenuVisibilityListener,
		UDM.USER_DEFINE_MESSAGE, UiImageCaptureActionModeCallback.OnImageCaptureActionListener,
		EditCtrl.OnKeyPreImeListener, UxSdCardHandler {

	/////////////////////////////////////////////////////////////////////////////////////////////////////
	// Control - 1.base
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	public EditCtrl m_EditText;

	private String m_strOpenPath = "";
	private String m_strFile = ""; 					// for display
	private int m_nEncoding = 1; 						// encoding charset
	private boolean m_bNewFile = false;

	ExecutorService m_openProgressService;

	private Toast m_oToast = null;
	
	// find & replace
	private int m_nFindFirstPos; 							// first found position
	private int m_nFindBeginPos;
	private int m_nFindBeginBlock;

	private boolean m_bFindSuccess = false; 				// find success flag
	private boolean m_bFindDirect; 							// find direction
	private int m_nFindBlock; 								// find block number
	private boolean m_bFindMatchCase; 						// find option match case
	private boolean m_bFindWhole; 							// find option whole word
	private UiTextEditorFindReplaceActionModeCallBack m_oFindReplaceCB = null;

	// charset for encoding
	private ArrayList<String> m_AvailableCharsetList = null;

	// UxUserPatternHelper
	protected UxUserPatternHelper m_oUserPatternHelper = null;

	private String m_strFind = "";

	private String getCharset(byte[] data, int encoding) {
		String charset = ""; // return
		String unicodeCharset = "";

		// Encoding 0 means detect from the data. Any other value is a 1-based index into
		// m_AvailableCharsetList and skips the UTF-8 fallback below.
		if (encoding != 0) {
			charset = m_AvailableCharsetList.get(encoding - 1);
		} else {
			// check unicode
			if (data.length >= 2) {
				unicodeCharset = getNoPrefixUnicodeCharset(data);
			}

			if (TextUtils.isEmpty(unicodeCharset)) {
				CharsetDetector detector = new CharsetDetector();
				detector.setText(data);
				detector.setDefaultLanguage(getResources().getConfiguration().locale.getLanguage());
				CharsetMatch match = detector.detect();
				charset = match.getName();
			} else {
				charset = unicodeCharset;
				// Only the zero-byte path marks the editor as Unicode; detector results never do.
				m_EditText.setUnicodeCharset(true);
			}

			// fall back when the charset is not supported
			if (!Charset.isSupported(charset))
				charset = "UTF-8";
		}
		return charset;
	}

	/**
	 * Detects BOM-less UTF-16 from zero bytes alone. If every even-indexed byte is 0, the data is
	 * taken as UTF-16BE. If every odd-indexed byte is 0, it is taken as UTF-16LE. Otherwise an
	 * empty string is returned. "AB" in UTF-16BE is 00 41 00 42, so its even bytes are all zero.
	 * Text with any character above U+00FF fails both checks and falls to the detector.
	 */
	private String getNoPrefixUnicodeCharset(byte[] bytData) {
		String strRet = "UTF-16BE";
		int index = 0;
		boolean bUnicode = true;

		// BE
		while (index < bytData.length) {
			if (bytData[index] != 0) {
				bUnicode = false;
				break;
			}

			index = index + 2;
		}

		if (!bUnicode) {
			strRet = "UTF-16LE";
			index = 1;
			bUnicode = true;

			// LE
			while (index < bytData.length) {
				if (bytData[index] != 0) {
					bUnicode = false;
					break;
				}

				index = index + 2;
			}

			if (!bUnicode) {
				strRet = "";
			}
		}

		return strRet;
	}

	/**
	 * Current charset get
	 * @return Charset charset string
	 */
	public String getCurCharset() {
		// m_nEncoding is 1-based here too, so it must lie between 1 and the list size.
		String strCharset = m_AvailableCharsetList.get(m_nEncoding - 1);
		return strCharset;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return null;
	}

	boolean bCanReadFile = false;
	boolean bCanWriteFile = false;

	private void openFile(String strFileName) {
		// create new file
		if (m_bNewFile) {
			m_EditText.setIsNewFile(true);
			m_EditText.setUnicodeCharset(true);

			// UxUserPatternHelper
			m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Create_All, 12);

			m_strFile = Utils.getFileNameFromPath(m_strOpenPath);
		} else {
			try {
				int nLen;
				int nOff;
				int nRead;
				if (m_oUserPatternHelper != null)
					m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_All, 12);

				File file = new File(strFileName);
				InputStream in = new FileInputStream(file);
				if (in == null) {
					throw new FileNotFoundException();
				}
				if (file.isDirectory())
					throw new IOException();
				// A file this large throws a plain Exception, which reaches the last catch and
				// shows the same "cannot Read" message.
				if (file.length() > 2147483647) {
					throw new Exception();
				}
				bCanReadFile = file.canRead();
				bCanWriteFile = file.canWrite();

				if (!bCanReadFile) {
					throw new IOException();
				}
				
				// A readable but read-only file still opens, in view mode 2.
				if (!bCanWriteFile) {
					setViewMode(2);
				}

				// File encoding check
				nLen = (int) (file.length() > 9000 ? 9000 : file.length());
				byte[] data = new byte[nLen];

				// Read the bytes.
				nOff = 0;
				// read may return fewer bytes than asked, so reading continues until the sample is
				// full or the stream ends.
				while (nOff < data.length) {
					nRead = in.read(data, nOff, data.length - nOff);
					if (nRead < 0)
						break;
					nOff += nRead;
				}
				if (nOff < data.length) {
					throw new IOException("Could not completely read file "
							+ file.getName());
				}
				in.close();

				// Get Encoding
				int nEncoding = getPrefEncoding();
				String charset = getCharset(data, nEncoding);

				m_EditText.setReadInfo(strFileName, charset);
				m_openProgressService = Executors.newFixedThreadPool(1);
				m_openProgressService.execute(new OpenProgress(m_EditText.m_nCurCaretPos, m_EditText.m_strFilePath));
				m_EditText.requestFocus();
				m_strOpenPath = strFileName;
				m_strFile = file.getName();
				m_EditText.setChanged(false);
			} catch (FileNotFoundException e) {
				if (m_oUserPatternHelper != null)
					m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_Failed, 12);

				// m_strFile is set only on success, so the message uses the name held before this
				// call.
				String strMsg = String.format("%s%s", m_strFile, "cannot found.");
				Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				if (m_oUserPatternHelper != null)
					m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_Failed, 12);
				String strMsg = String.format("%s%s", m_strFile, "cannot Read.");
				Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
				
			} catch (Exception e) {
				if (m_oUserPatternHelper != null)
					m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_Failed, 12);
				String strMsg = String.format("%s%s", m_strFile, "cannot Read.");
				Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Read-only mode's dialog
	 */
	private void showReadOnlyDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String limitMsg = getResources().getString(R.string.te_notsupport_editing);
		String limitMB = String.valueOf(30);
		limitMsg = String.format(limitMsg, limitMB);
		builder.setMessage(limitMsg);
		builder.setPositiveButton(getResources().getString(R.string.string_common_button_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	private void saveFile(String strFileName) {
		int nErrorCode;

		try {
			File file = new File(strFileName);
			// An existing file needs write permission; a new one needs a writable parent
			// directory.
			if ((file.exists() && !file.canWrite())
					|| (!file.exists() && !file.getParentFile().canWrite())) {
				// Error 1 is used for paths under the file-manager root and 2 elsewhere; any
				// exception gives 4.
				if (strFileName.indexOf(FmFileDefine.ROOT_FILE_MANAGER_PATH) == 0) {
					nErrorCode = 1;
				} else {
					nErrorCode = 2;
				}
				m_EditText.requestFocus();
				onSaveError(nErrorCode);
				return;
			}

			m_EditText.saveTextInfo(strFileName);
			m_strOpenPath = strFileName;
			m_strFile = file.getName();
			m_EditText.setChanged(false);

			// The file is added to the recent list only after saveTextInfo returns without
			// throwing.
			FmFileRecent.getInstance().addRecentDB(this, strFileName);

			// UxUserPatternHelper
			if (m_oUserPatternHelper != null)
				m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Save_All, 12);
		} catch (Exception e) {
			nErrorCode = 4;
			onSaveError(nErrorCode);
			return;
		}
		m_EditText.requestFocus();
	}

	/**
	 * Runs saveFile's permission checks and error codes but writes nothing.
	 */
	private void saveFileToEmail(String strFileName) {
		int nErrorCode;

		try {
			File file = new File(strFileName);
			if ((file.exists() && !file.canWrite())
					|| (!file.exists() && !file.getParentFile().canWrite())) {
				if (strFileName.indexOf(FmFileDefine.ROOT_FILE_MANAGER_PATH) == 0) {
					nErrorCode = 1;
				} else {
					nErrorCode = 2;
				}
				m_EditText.requestFocus();
				onSaveError(nErrorCode);
				return;
			}
		} catch (Exception e) {
			nErrorCode = 4;
			onSaveError(nErrorCode);
			return;
		}
		m_EditText.requestFocus();
	}

	private int findWholeWordIndex(String strText, String strFind, int nCaretPos) {
		int nIndex = -1;
		String strBound;
		int nStart;

		if (strFind.length() <= 0) {
			return nIndex;
		}

		// A term starting with a letter or digit uses \b. Otherwise the lookbehind allows a match
		// only at the start of the text or after a comma, period, '!', '-' or whitespace. The end
		// of the term is bounded the same way. For example, ".net" matches in "use .net" but not
		// in "x.net".
		char first = strFind.charAt(0);
		if (Character.isLetterOrDigit(first))
			strBound = "\\b";
		else
			strBound = "(?<![^,.!\\-\\s])";
		String regex = strBound + Pattern.quote(strFind);

		char last = strFind.charAt(strFind.length() - 1);
		if (Character.isLetterOrDigit(last))
			strBound = "\\b";
		else
			strBound = "(?![^,.!\\-\\s])";
		regex += strBound;

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(strText);

		if (nCaretPos >= 0) {
			try {
				// This checks the editor's text, not strText, so an empty editor always gives -1.
				if (m_EditText.getText().toString().length() != 0) {
					if (matcher.find(nCaretPos)) {
						nStart = matcher.start();
					} else {
						nIndex = -1;
						return nIndex;
					}

					nIndex = nStart;
				} else {
					nIndex = -1;
					return nIndex;
				}
			} catch (IndexOutOfBoundsException e) {
				nIndex = -1;
			}
		}

		return nIndex;
	}

	private int findWholeWordLastIndex(String strText, String strFind, int nOffset, int nBeginPos) {
		int nFind = -1;
		String strBound;

		if (strFind.length() <= 0)
			return nFind;

		// A negative begin position finds nothing, and a position at or past the end is clamped to
		// the last index.
		if (nBeginPos < 0)
			return nFind;
		else if (nBeginPos >= strText.length() && strText.length() > 0)
			nBeginPos = strText.length() - 1;

		char first = strFind.charAt(0);
		if (Character.isLetterOrDigit(first))
			strBound = "\\b";
		else
			strBound = "(?<![^,.!\\-\\s])";
		String regex = strBound + Pattern.quote(strFind);

		char last = strFind.charAt(strFind.length() - 1);
		if (Character.isLetterOrDigit(last))
			strBound = "\\b";
		else
			strBound = "(?![^,.!\\-\\s])";
		regex += strBound;

		Pattern pattern = Pattern.compile(regex);
		// Only text before nBeginPos is matched, so a hit running past it is not found.
		Matcher matcher = pattern.matcher(strText.substring(0, nBeginPos));

		try {
			if (matcher.find(nOffset)) { // After we have strFind in
				nFind = matcher.start(); // this block

			} else {
				// Steps back through plain occurrences until one passes the boundary test or none
				// are left.
				while (true) {
					if (nOffset == -1)
						return -1;
					nOffset = strText.lastIndexOf(strFind, nOffset - 1);
					if (nOffset != -1
							&& matcher.find(nOffset)) {
						nFind = matcher.start();
						break;
					}
				}
			}
		} catch (IndexOutOfBoundsException e) {
		}

		return nFind;
	}

	public synchronized int findNextText( String strFind, boolean bMatchCase, boolean bWholeWord, boolean bDirect ) {
		String strSelText;

		String strText = m_EditText.getText().toString();
		int nCaretPos = m_EditText.getSelectEnd(); // current caret position

		strSelText = strText.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());

		// Find Operation
		if( strSelText.length() != 0 && strSelText.compareToIgnoreCase( strFind ) != 0 )
			nCaretPos = m_EditText.getSelectBegin();

		// Any change of term, options or direction starts a new round. The start block is recorded
		// and m_nFindFirstPos is cleared, so wrap detection begins again.
		if( strFind.compareTo( m_strFind ) != 0 || bMatchCase != m_bFindMatchCase || bWholeWord != m_bFindWhole ||
			m_bFindDirect != bDirect )
		{
			m_bFindDirect = bDirect;
			m_strFind = strFind;
			m_bFindMatchCase = bMatchCase;
			m_bFindWhole = bWholeWord;

			// first block
			m_nFindBeginBlock = m_EditText.getCurBlock();
			// empty the unused first position
			m_nFindFirstPos = -1;
		}
		m_nFindBeginPos = nCaretPos;


		// find algorithm
		// find next
		if( !bMatchCase ) {
			strFind = strFind.toLowerCase();
			strText = strText.toLowerCase();
		}

		int nOffset = strText.indexOf( strFind, nCaretPos );
		if( bWholeWord )
			nOffset = findWholeWordIndex( strText, strFind, nCaretPos );

		int nBlock = m_EditText.getCurBlock();

		// Walks forward block by block, wrapping from the last block to block 1. It stops on
		// reaching m_nFindBeginBlock even without a match.
		while( nOffset == -1 )
		{
			if( nBlock != m_EditText.getBlockCount() )
				strText = m_EditText.getBlockBufferText( ++nBlock );
			else
				strText = m_EditText.getBlockBufferText( nBlock=1 );

			// Blocks after the first skip their first 3000 characters, which the adjustment below
			// counts as the preceding block.
			nCaretPos = (nBlock == 1) ? 0:3000;

			if( !bMatchCase ) {
				strFind = strFind.toLowerCase();
				strText = strText.toLowerCase();
			}

			nOffset = strText.indexOf( strFind, nCaretPos );
			if( bWholeWord )
				nOffset = findWholeWordIndex( strText, strFind, nCaretPos );

			if( m_nFindBeginBlock == nBlock )
				break;
		}

		// update nOffset from strText to wide range.
		if(nBlock == 1) {
			if(nOffset >= 3000)
				nBlock++;
		}else {
			if(nOffset >= 6000) {
				nBlock++;
				nOffset -= 3000;
			}
		}

		m_nFindBlock = nBlock; // update the block

		return nOffset;
	}

	/**
	 * View process after finding
	 * @return void.
	 */
	public synchronized void findNextViewProcess(String strFind, int nOffset,
			boolean isShowToastForSearchEnd) {
		if (nOffset != -1) {
			int nFindCurPos;
			int nCurBlock;

			nCurBlock = m_EditText.getCurBlock(); // get current block

			// update current selected string
			nFindCurPos = (nCurBlock - 1) * 3000
					- m_EditText.getBlockStartOffset() + nOffset;

			// Every match has been visited once, so the end message is shown and the caret returns
			// to where the search began.
			if (m_bFindSuccess && nFindCurPos == m_nFindFirstPos && isShowToastForSearchEnd) {
				// exceptional situation, if occurred, start position to go
				// back.
				m_oToast.setText(R.string.string_common_search_end);
				if (m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
				if (m_EditText.getCurBlock() != m_nFindBeginBlock)
					m_EditText.loadBlock(m_nFindBeginBlock);
				m_EditText.setSelection(m_nFindBeginPos);
				m_bFindSuccess = false;
			} else {
				// save the unused first position for once
				if (m_nFindFirstPos == -1)
					m_nFindFirstPos = nFindCurPos;

				// if small then EndIndex, process
				try {
					m_EditText.setSelection(nOffset, nOffset + strFind.length());
				} catch (IndexOutOfBoundsException e) {
					// if block change occurred abnormal situation
					m_EditText.setSelection(0);
				}
				
				m_bFindSuccess = true;
			}
		} else {
			// Find-next is disabled here and re-enabled only when a message is shown.
			if (m_oFindReplaceCB != null)
				m_oFindReplaceCB.setFindNextEnable(false);
			if (m_bFindSuccess) { // message end search

				if (isShowToastForSearchEnd) {					
					m_oToast.setText(R.string.string_common_search_end);
					if (m_oToast.getView().isShown())
						m_oToast.cancel();
					m_oToast.show();

					if (m_oFindReplaceCB != null)
						m_oFindReplaceCB.setFindNextEnable(true);
				}
			} else {
				m_oToast.setText(R.string.string_common_search_fail);
				if (m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();

				if (m_oFindReplaceCB != null)
					m_oFindReplaceCB.setFindNextEnable(true);
			}

			if (m_EditText.getCurBlock() != m_nFindBeginBlock)
				m_EditText.loadBlock(m_nFindBeginBlock);
			m_EditText.setSelection(m_nFindBeginPos); // If fail bring position
														// before finding
			m_bFindSuccess = false; // Set status search unsuccessful.
		}
	} // end Search

	public synchronized int findPreText( String strFind, boolean bMatchCase, boolean bWholeWord, boolean bDirect ) {

		int nCaretPos;
		String strText;

		strText = m_EditText.getText().toString();
		// Starting one before the selection start lets lastIndexOf skip the match that is
		// currently selected.
		nCaretPos = m_EditText.getSelectBegin()-1; // current
		// start position

		if( strFind.compareTo( m_strFind ) != 0 || bMatchCase != m_bFindMatchCase ||
			bWholeWord != m_bFindWhole || m_bFindDirect != bDirect )
		{
			m_bFindDirect = bDirect;
			m_strFind = strFind;
			m_bFindMatchCase = bMatchCase;
			m_bFindWhole = bWholeWord;

			m_nFindBeginPos = nCaretPos+1;
			m_nFindBeginBlock = m_EditText.getCurBlock();
			m_nFindFirstPos = -1; // empty the unused first position
		}

		String strSelText = strText.substring( m_EditText.getSelectBegin(), m_EditText.getSelectEnd() );

		// A selection that differs from the term is searched from its end, and that end becomes
		// the position to return to.
		if( strSelText.length() != 0 && strSelText.compareToIgnoreCase( strFind ) != 0 )
		{
			nCaretPos = m_EditText.getSelectEnd();
			m_nFindBeginPos = nCaretPos;
		}

		if( !bMatchCase ) {
			strFind = strFind.toLowerCase();
			strText = strText.toLowerCase();
		}

		int nOffset = strText.lastIndexOf( strFind, nCaretPos );
		if( bWholeWord )
			if(nOffset != -1)
				nOffset = findWholeWordLastIndex( strText, strFind, nOffset, m_nFindBeginPos );

		int nBlock = m_EditText.getCurBlock();

		// Walks backward, wrapping from block 1 to the last block. The last block is searched from
		// its end, others from index 5999.
		while( nOffset == -1 )
		{
			if( nBlock != 1 )
				strText = m_EditText.getBlockBufferText( --nBlock );
			else
				strText = m_EditText.getBlockBufferText( nBlock = m_EditText.getBlockCount() );

			nCaretPos = (nBlock == m_EditText.getBlockCount()) ? strText.length():5999;

			if( !bMatchCase ) {
				strFind = strFind.toLowerCase();
				strText = strText.toLowerCase();
			}

			nOffset = strText.lastIndexOf( strFind, nCaretPos );
			if( bWholeWord )
				nOffset = findWholeWordLastIndex( strText, strFind, nOffset, nCaretPos );

			if( m_nFindBeginBlock == nBlock )
				break;
		}

		// On failure, the current block is kept as m_nFindBlock.
		if( nOffset == -1 ) // unsuccessful at the end
		{
			m_bFindSuccess = false;
			nBlock = m_EditText.getCurBlock();
		}
		else
		{
			// A match ending within the first 3000 characters of a later buffer lies in the
			// previous block. Unless that block is 1, the offset moves up by 3000. For example,
			// offset 1200 in block 3 becomes offset 4200 in block 2.
			if( nBlock != 1 ) {
				if( nOffset+strFind.length() <= 3000 )
				{
					if( --nBlock != 1 )
						nOffset += 3000;
				}
			}
		}

		m_nFindBlock = nBlock; // update the block

		return nOffset;
	} // end Search

	/**
	 * View process after finding
	 * @return void.
	 */
	public synchronized void findPrevViewProcess(String strFind, int nOffset) {
		if (nOffset != -1) {
			int nFindCurPos;
			int nCurBlock;

			nCurBlock = m_EditText.getCurBlock(); // get current block

			// update start selected string
			nFindCurPos = (nCurBlock - 1) * 3000
					- m_EditText.getBlockStartOffset() + nOffset;

			// Reaching the first match again after a success means the whole text has been
			// covered.
			if (m_bFindSuccess && (nFindCurPos == m_nFindFirstPos)) {
				// exceptional situation, if occurred, start position to go
				// back.
				m_oToast.setText(R.string.string_common_search_end);
				if (m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
				if (m_EditText.getCurBlock() != m_nFindBeginBlock)
					m_EditText.loadBlock(m_nFindBeginBlock);
				m_EditText.setSelection(m_nFindBeginPos);
				m_bFindSuccess = false;
			} else {
				// save the unused first position for once
				if (m_nFindFirstPos == -1)
					m_nFindFirstPos = nFindCurPos;

				// if small then EndIndex, process
				m_EditText.setSelection(nOffset, nOffset + strFind.length());
				m_bFindSuccess = true;
			}
		} else {
			if (m_oFindReplaceCB != null)
				m_oFindReplaceCB.setFindPrevEnable(false);
			// message end search
			if (m_bFindSuccess) {
				m_oToast.setText(R.string.string_common_search_end);
				if (m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();

				if (m_oFindReplaceCB != null)
					m_oFindReplaceCB.setFindPrevEnable(true);
			} else {
				m_oToast.setText(R.string.string_common_search_fail);
				if (m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();

				if (m_oFindReplaceCB != null)
					m_oFindReplaceCB.setFindPrevEnable(true);
			}

			if (m_EditText.getCurBlock() != m_nFindBeginBlock)
				m_EditText.loadBlock(m_nFindBeginBlock);
			// If fail bring position before finding
			m_EditText.setSelection(m_nFindBeginPos);
			m_bFindSuccess = false; // Set unsuccessful status search
		}
	}

}
