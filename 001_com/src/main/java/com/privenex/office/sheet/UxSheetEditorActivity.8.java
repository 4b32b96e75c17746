package com.privenex.office.sheet;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.InputFilter;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.broadcast.command.ServerCommandManager;
import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.EvAutoSaveProc;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.uxcontrol.uicontrol.sheet.SheetMemo;
import com.privenex.uxcontrol.uicontrol.sheet.UiAutoFilterDlg;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaEditText;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar;
import com.privenex.uxcontrol.uicontrol.sheet.conditionalformatting.CFItem;
import com.privenex.uxcontrol.uicontrol.sheet.conditionalformatting.UiCondiFormatFragment;
import com.privenex.uxcontrol.uicontrol.sheet.keypad.UiSheetKeypadManager;

/**
 * Sheet editor activity: tracks the active cell range or object across taps, drives the inline
 * text-box editor, and relays auto-filter, memo, hyperlink and conditional-format actions to the
 * core.
 */
public class UxSheetEditorActivity extends UxDocEditorBase implements com.privenex.office.evengine.E.EV_SHEET_EDITOR_STATUS, UDM.USER_DEFINE_MESSAGE, UxSurfaceView.OnSurfaceChangedListener, com.privenex.office.evengine.E.EV_SHEET_INPUT_CONFIRM, com.privenex.office.evengine.E.EV_SHEET_FORMAT, com.privenex.office.evengine.E.EV_AUTOFILTER_START_STATE, EvAutoSaveProc.OnAutoSaveFiredListener
{
	private static final SparseArray<CoCoreFunctionInterface.AlignMode> ALIGN_MODE_MAP = new SparseArray<CoCoreFunctionInterface.AlignMode>(); 
	
	protected SheetMemo m_oMemo;
	protected EvObjectProc.OBJECT_RECT_INFO m_sTextboxInfo;
	
	protected LinearLayout mSheetTextbox;
	protected LinearLayout mSheetSubTextbox;
	protected EditText mTextboxEditText;
	
	protected UxSheetCoreStatusHelper m_oSheetCoreStatusHelper = null;
	
	protected UiSheetbar m_oSheetbar;
	
	protected UiCondiFormatFragment m_oConditionalFormattingDialogFragment;
	
	protected EV.SHEET_CELL_INFO m_oCellRangeInfo = null;
	
	EV.SHEET_AUTOFILTER_CONTEXT m_sAutoFilterContext = null;
	
	protected UiSheetKeypadManager m_oSheetKeypadManager;
	
	private UiAutoFilterDlg m_oAutoFilterDlg;
	
	protected UiFormulaEditText m_etFormula = null;

	private int m_nOldActiveCellRangeRow1 = -1;
	private int m_nOldActiveCellRangeCol1 = -1;
	private int m_nOldActiveCellRangeRow2 = -1;
	private int m_nOldActiveCellRangeCol2 = -1;
	
	private Rect m_nOldActiveObjectRect = new Rect();
	
	public void sheetFilterCommand(int indexedCell, boolean fixedItem, String commandString)
	{
		// Does nothing when there is no core interface. Otherwise the command is applied locally
		// first and forwarded only when this device is the broadcast master.
		if( getCoreInterface() != null )
		{
			getCoreInterface().setSheetFilterCommand(indexedCell, fixedItem, commandString);
			
			if( isBroadcastMaster() )
				ServerCommandManager.getInstance().sendFilterCommand(indexedCell, fixedItem, commandString);
		}
	}
	
	/**
	 * Each array is read as row1, col1, row2, col2 and must hold at least four values. The context
	 * object is fetched once and then overwritten in place on later calls.
	 */
	public void OnSheetAutoFilterContext( int[] filterRange, int[] indexRange, int[] dataRange, int[] startRange )
	{
		if ( m_sAutoFilterContext == null )
			m_sAutoFilterContext = m_oCoreInterface.getSheetAutoFilterContext();
		
		m_sAutoFilterContext.tFilterRange.nRow1 = filterRange[0];
		m_sAutoFilterContext.tFilterRange.nCol1 = filterRange[1];
		m_sAutoFilterContext.tFilterRange.nRow2 = filterRange[2];
		m_sAutoFilterContext.tFilterRange.nCol2 = filterRange[3];
		
		m_sAutoFilterContext.tIndexRange.nRow1 = indexRange[0];
		m_sAutoFilterContext.tIndexRange.nCol1 = indexRange[1];
		m_sAutoFilterContext.tIndexRange.nRow2 = indexRange[2];
		m_sAutoFilterContext.tIndexRange.nCol2 = indexRange[3];
		
		m_sAutoFilterContext.tDataRange.nRow1 = dataRange[0];
		m_sAutoFilterContext.tDataRange.nCol1 = dataRange[1];
		m_sAutoFilterContext.tDataRange.nRow2 = dataRange[2];
		m_sAutoFilterContext.tDataRange.nCol2 = dataRange[3];
		
		m_sAutoFilterContext.tStartRange.nRow1 = startRange[0];
		m_sAutoFilterContext.tStartRange.nCol1 = startRange[1];
		m_sAutoFilterContext.tStartRange.nRow2 = startRange[2];
		m_sAutoFilterContext.tStartRange.nCol2 = startRange[3];
	}
	
	/**
	 * True only when the selection lies wholly inside the filter range. False before any
	 * auto-filter context has arrived. Also refreshes m_oCellRangeInfo as a side effect.
	 */
	public boolean isIncludeAutofilterInSelectedCellRange()
	{
		m_oCellRangeInfo = m_oCoreInterface.getSheetCellInfo();
		
		if ( m_oCellRangeInfo != null && m_sAutoFilterContext != null &&
				m_oCellRangeInfo.tSelectedRange.nCol1 >= m_sAutoFilterContext.tFilterRange.nCol1 &&
				m_oCellRangeInfo.tSelectedRange.nCol2 <= m_sAutoFilterContext.tFilterRange.nCol2 &&
				m_oCellRangeInfo.tSelectedRange.nRow1 >= m_sAutoFilterContext.tFilterRange.nRow1 &&
				m_oCellRangeInfo.tSelectedRange.nRow2 <= m_sAutoFilterContext.tFilterRange.nRow2 )
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Snapshots the current selection so isSelectActiveObject can later tell a repeat tap on the
	 * same target. The keypad check must run before the snapshot is overwritten, since it compares
	 * against the previous one.
	 */
	public void setOldActiveObjectInfo()
	{
		if( m_oSheetKeypadManager != null && m_oSheetKeypadManager.isKeypadShowing() && !isSelectActiveObject() )
			m_oSheetKeypadManager.setIsTargetViewChanged(true);
		
		m_oCellRangeInfo = m_oCoreInterface.getSheetCellInfo();

		int nObjectType = mEvObjectProc.getObjectType();
		
		// Types 0 and 1 are tracked by cell range, and types 8, 5, 6 and 9 by selection rect.
		// Other types leave the snapshot unchanged.
		if ( nObjectType == 1 || nObjectType == 0 )
		{
			m_nOldActiveCellRangeRow1 = m_oCellRangeInfo.tActiveRange.nRow1;
			m_nOldActiveCellRangeCol1 = m_oCellRangeInfo.tActiveRange.nCol1;
			m_nOldActiveCellRangeRow2 = m_oCellRangeInfo.tActiveRange.nRow2;
			m_nOldActiveCellRangeCol2 = m_oCellRangeInfo.tActiveRange.nCol2;
		}
		else if ( nObjectType == 8 || nObjectType == 5
				|| nObjectType == 6 || nObjectType == 9
				)
		{
			m_nOldActiveObjectRect = mEvObjectProc.getSelectionRect();
		}
		
	}
	
	/**
	 * True when the current selection equals the last snapshot. The initial -1 range never matches
	 * a real cell range, and any other object type always gives false.
	 */
	public boolean isSelectActiveObject()
	{
		m_oCellRangeInfo = m_oCoreInterface.getSheetCellInfo();
		int nObjectType = mEvObjectProc.getObjectType();
		
		if ( nObjectType == 1 || nObjectType == 0 )
		{

			return (m_oCellRangeInfo.tActiveRange.nCol2 == m_nOldActiveCellRangeCol2
					&& m_oCellRangeInfo.tActiveRange.nRow2 == m_nOldActiveCellRangeRow2
					&& m_oCellRangeInfo.tActiveRange.nRow1 == m_nOldActiveCellRangeRow1
					&& m_oCellRangeInfo.tActiveRange.nCol1 == m_nOldActiveCellRangeCol1 );
		}
		else if ( nObjectType == 8 || nObjectType == 5
				|| nObjectType == 6 || nObjectType == 9
				)
		{
			return m_nOldActiveObjectRect.equals(mEvObjectProc.getSelectionRect()); 
		}
		
		return false;
	}
	
	@Override
	public void showMemoInViewerMode()
	{	
		if ( isSelectActiveObject() && getbMemoText() )
		{
			if ( mEvObjectProc.getObjectType() == 1 )
				showMemo();
		}	
	}
	
	@Override
	public void showHyperLinkInViewerMode()
	{
		if ( isSelectActiveObject() )
		{
			runHyperlink();
		}
	}
	
	@Override
	public void openObjectToastMenu(boolean bFocusable)
	{
		// Suppressed while a formula is being edited or the auto-filter dialog is showing.
		if ( m_etFormula.isFormulaBeingEditted() == false && !( m_oAutoFilterDlg != null && m_oAutoFilterDlg.isVisible() ) )
			super.openObjectToastMenu(bFocusable);
	}
	
	@Override
	public void onConditionalFormatting( boolean show )
	{
		if ( show )
		{
			// The fragment is created once and reused. Adding it to the back stack lets hiding it
			// be a plain popBackStack.
			if ( m_oConditionalFormattingDialogFragment == null )
				m_oConditionalFormattingDialogFragment = new UiCondiFormatFragment();
			
			if ( m_oConditionalFormattingDialogFragment.isVisible() == false )
			{
				getFragmentManager().beginTransaction()
					.add(R.id.holder_layout_word_document_view, m_oConditionalFormattingDialogFragment, "UiConditionalFormattingDialogFragment")
					.addToBackStack(null)
					.commit();
			}
		}
		else
		{
			if ( m_oConditionalFormattingDialogFragment != null && m_oConditionalFormattingDialogFragment.isAdded() )
			{
				getFragmentManager().popBackStack();
			}
		}
		
		// Runs for both show and hide.
		super.onConditionalFormatting( show );
	}
	
	public void onEditConditionalFormat( CFItem item )
	{
	    m_oCoreInterface.editConditionalFormat(item.nCFRuleType, item.getRuleValue());
	    m_oSheetCoreStatusHelper.update();
	}
	
	@Override
	public void showMemo()
	{
		if( m_oMemo == null )
			m_oMemo = createMemo();
		
		m_oMemo.show();
	}
	
	@Override
	public void addMemo()
	{
		if(m_oMemo == null)
			m_oMemo = createMemo();
		
		m_oMemo.addNewMemo();
	}
	
	protected SheetMemo createMemo()
	{	
		return new SheetMemo(this, R.layout.memo);
	}
		
	/**
	 * Returns the index of the first sheet, in sheet-bar order, whose name is a prefix of the
	 * link, or -1 if none is.
	 */
	private int checkSheetReference(String link)
	{
		int nIdx = -1;
		
		for(int i = 0; i < m_oSheetbar.getSheetItem().size(); i++)
		{
			if(link.startsWith(((UiSheetbar.SheetItem) m_oSheetbar.getSheetItem().get(i)).m_aszSheetName))
			{
				nIdx = i;
				break;
			}
		}
		
		return nIdx;
	}
	
	@Override
	public void runHyperlink()
	{
		EV.SHEET_HYPERLINK_INFO oSheetInfo  = m_oCoreInterface.GetSheetHyperLinkInfo();
		Intent intent;
		
		if(oSheetInfo != null && oSheetInfo.szHyperLink != null && oSheetInfo.szHyperLink.length() > 0)
		{
			int index;
			String szHyperLink = oSheetInfo.szHyperLink;
			
			try
			{
				intent = new Intent();
				intent.setData(Uri.parse(szHyperLink));
				
				if (szHyperLink.startsWith("http://") || szHyperLink.startsWith("https://")) // Internet link
					intent.setAction("android.intent.action.VIEW");
				else if(szHyperLink.startsWith("mailto:")) // E-mail
					intent.setAction(Intent.ACTION_SENDTO);
				else if((index = checkSheetReference(szHyperLink)) != -1) // Sheet reference
				{
					m_oSurfaceView.drawAllContents();
					m_oCoreInterface.setDisplaySheet(index);
				}
				
				startActivity(intent);
			}
			catch(Exception ex)
			{
				CoLog.d("UxSheetEditorActivity", ex.getMessage());
			}
		}
	}
	
	@Override
	public void setbMemoText()
	{
		// Refreshed only for document ext types 5 and 20; for other types the previous value is
		// kept.
		if (m_oCoreInterface.getDocumentExtType() == 5 || m_oCoreInterface.getDocumentExtType() == 20 )
			this.m_bMemoText = m_oSheetCoreStatusHelper.hasMemoInCell();
	}
	
	@Override
	public void setbAddMemoText()
	{
		// Adding a memo is offered only when the cell has none.
		if (m_oSheetCoreStatusHelper.hasMemoInCell())
			this.m_bAddMemoText = false;
		 else
			this.m_bAddMemoText = true;
	}
	
	@Override
	public void setbHyperLink()
	{
		this.m_bHyperLink = m_oSheetCoreStatusHelper.hasHyperlinkInCell();
	}
	
	protected void initTextBoxView()
	{
		ViewStub stub = (ViewStub)findViewById( R.id.stub_sheet_textbox_edit);
	
		// After its first inflate the stub is replaced in the hierarchy and is no longer found, so
		// later calls skip inflating but still look the views up.
		if(stub != null)
			stub.inflate();
	
			mSheetTextbox = (LinearLayout) findViewById(R.id.sheetTextboxEdit);
			mSheetSubTextbox = (LinearLayout) findViewById(R.id.sheetSubTextboxEdit);
			mTextboxEditText = (EditText) findViewById(R.id.sheet_Textbox_inline_edit);
			mTextboxEditText.setBackgroundColor(Color.WHITE);
					
			mTextboxEditText.setOnFocusChangeListener(mTextBoxOnFoucsChangeListener);
			
			// Consume cursor keys that would move the caret out of the text box
			mTextboxEditText.setOnKeyListener(new View.OnKeyListener()
			{
				@Override
				public boolean onKey(View view, int keycode, KeyEvent keyevent)
				{
					// Returning true consumes the key, so the caret stays put instead of focus
					// leaving the box. Only ACTION_DOWN is examined.
					boolean handled = true;
					
					if(keyevent.getAction() != KeyEvent.ACTION_DOWN)
						return false;
					
					switch(keycode)
					{
						case KeyEvent.KEYCODE_DPAD_LEFT:
							if(mTextboxEditText.getSelectionStart() == 0)
								return handled;
						break;
						
						case KeyEvent.KEYCODE_DPAD_UP:
						{
							// split drops trailing empty strings, but always yields at least one
							// element, so arr_text[0] exists even for empty text.
							String[] arr_text = mTextboxEditText.getText().toString().split("\n");
							int firstlinelength = arr_text[0].length();
							
							if(mTextboxEditText.getSelectionStart() <= firstlinelength)
								return handled;
						}
						break;
						
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							if(mTextboxEditText.length() == mTextboxEditText.getSelectionStart()) 
								return handled;
						break;
						
						case KeyEvent.KEYCODE_DPAD_DOWN:
						{
							String[] arr_text = mTextboxEditText.getText().toString().split("\n");
							int text_len = mTextboxEditText.length();
							
							
							// A mismatch means wrapped or trailing-newline lines, so only the very
							// end of the text counts as the last line. Otherwise any caret
							// position inside the last logical line is consumed.
							if(mTextboxEditText.getLineCount() != arr_text.length)
							{
								if(text_len == mTextboxEditText.getSelectionStart())
									return handled;
							}
							else
							{
								int lastlinelength = arr_text[arr_text.length-1].length();
								if(text_len-lastlinelength <= mTextboxEditText.getSelectionStart())
									return handled;
							}
						}
						break;
					}
					return false;
				}
			});
	}
	
	@Override
	public void onInsertTextBox( boolean bVertical )
	{
		m_oCoreInterface.insertTextbox( bVertical );
		mSheetTextbox.setVisibility(View.VISIBLE);
	
		makeTextboxEdit(true);
		
		mTextboxEditText.requestFocus();
		
		CoLog.d("UxSheetEditorActivity", "onInsertTextBox(): requestFocus()");
	}
	
	public void onSheetEditTextBox(){
	
		if(m_oSheetCoreStatusHelper.isSheetTextBox() )
		{
			CoLog.d("UxSheetEditorActivity", "onSheetEditTextBox");
			m_oCoreInterface.setCurrentObjectType(mEvObjectProc.getObjectType());
			makeTextboxEdit(true);
					
			// Integer division truncates first. For example, ratio 15050 / 100 = 150, then 150 /
			// 100f * 2 = 3.0, so core size 10 becomes 30 dip.
			int zoomRatio = m_oCoreInterface.getCurrentZoomRatio()/100;
			int nCoreFontSize = m_oCoreInterface.getFontInfo().nFontSize;
			Float nUiFontSize = nCoreFontSize * ((zoomRatio/100f)*2);
			mTextboxEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  nUiFontSize.intValue());
		
			String strText = m_oCoreInterface.getTextBoxTextInSheet();
	
			if(strText != null)
			{
				EvInterface.getInterface().IReDraw();
				
				mTextboxEditText.setText(strText);
				mTextboxEditText.setSelection(strText.length());
			}
			else
				mTextboxEditText.setText("");	
	
			mTextboxEditText.requestFocus();
					
			mSheetTextbox.setVisibility(View.VISIBLE);
		}
	}

	public void makeTextboxEdit(Boolean isTextbox)
	{
		// Edit flag 1 is cleared back to 0 in SheetInputTextboxText after the text has been handed
		// back.
		m_oCoreInterface.setSheetTextBoxEdit( 1 );

		m_oCoreInterface.setCurrentObjectType(mEvObjectProc.getObjectType());
		TextboxInlineEditStyle();
		
		m_oSheetCoreStatusHelper.setEditMode( 64 );
	}
	
	public void TextboxInlineEditStyle()
	{
		if(mTextboxEditText == null)
			return;
		
		try
		{
			m_sTextboxInfo = mEvObjectProc.getRectInfo();
		
			// Clears flags left by a previously edited box so the style bits below do not
			// accumulate.
			mTextboxEditText.setPaintFlags(0);
			mTextboxEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1024)});
			mTextboxEditText.setImeOptions(mTextboxEditText.getImeOptions());
		
			CoCoreFunctionInterface.FontInfo info = m_oCoreInterface.getFontInfo();
			int nFontSize = info.nFontSize;
			int objFontColor = info.nFontColor;
			
			// A colour of 0 is fully transparent in ARGB, so it is shown as opaque black instead.
			if(objFontColor == 0x00)
				objFontColor = 0xff000000;
		
			int objFontAttr = info.makeFontAtt(info);
		
			// Attribute bits: 0x200 italic, 0x400 bold (drawn as fake bold), 0x100 underline, 0x80
			// strike-through.
			if((objFontAttr & 0x200) != 0)
			{
				mTextboxEditText.setTypeface(mTextboxEditText.getTypeface(), Typeface.ITALIC);
			}
			else
			{
				mTextboxEditText.setTypeface(null,Typeface.NORMAL);
			}
		
			if((objFontAttr & 0x400) != 0)
			{
				mTextboxEditText.setPaintFlags(mTextboxEditText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			}
		
			if((objFontAttr & 0x100) != 0)
			{
				mTextboxEditText.setPaintFlags(mTextboxEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}
		
			if((objFontAttr & 0x80) != 0)
			{
				mTextboxEditText.setPaintFlags(mTextboxEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
		
			mTextboxEditText.setPaintFlags(mTextboxEditText.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
			mTextboxEditText.setTextColor(objFontColor);
	
			int zoomRatio = m_oCoreInterface.getCurrentZoomRatio()/100;
			int nCoreFontSize = m_oCoreInterface.getFontInfo().nFontSize;
			Float nUiFontSize = nCoreFontSize * ((zoomRatio/100f)*2);
			mTextboxEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nUiFontSize.intValue());
	
			makeTextboxRect();
			setTextBoxParagraphInfo();
		}
		catch(NullPointerException npe)
		{
			CoLog.w("UxSheetEditorActivity", "NullPointerException");
			npe.printStackTrace();
		}
	}
	
	private void makeTextboxRect()
	{
		int nMargin = Utils.dipToPixel(this, 8.0F);
		
		LinearLayout.LayoutParams pTextboxLayoutParams = (LinearLayout.LayoutParams) mSheetSubTextbox.getLayoutParams();
		
		int nRect[] = new int[4];
		// This is the Point held by m_sTextboxInfo, so the clamping below changes it in place.
		Point startRangePoint = m_sTextboxInfo.startRangePoint;
		
		if(getSelectedObjectType() == 6)
		{
			nRect = new int[]{ mEvObjectProc.getRectInfo().startRangePoint.x, mEvObjectProc.getRectInfo().startRangePoint.y, mEvObjectProc.getRectInfo().endRangePoint.x, mEvObjectProc.getRectInfo().endRangePoint.y };
		}
		else
		{
			EvInterface.getInterface().IGetSheetTextboxRectInfo(nRect);
		}
		
		int nSheetHeaderWidth = m_oCoreInterface.getSheetHeaderWidth( false );
		int nSheetHeaderHeight = m_oCoreInterface.getSheetHeaderHeight( false );
		
		// Keep the edit box clear of the row and column headers
		if ( startRangePoint.x < nSheetHeaderWidth )
		{
			nRect[2] -= (nSheetHeaderWidth - startRangePoint.x);
			startRangePoint.x = nSheetHeaderWidth;
		}
		
		if ( startRangePoint.y < nSheetHeaderHeight )
		{
			nRect[3] -= (nSheetHeaderHeight - startRangePoint.y);
			startRangePoint.y = nSheetHeaderHeight;
		}
		
		pTextboxLayoutParams.setMargins(startRangePoint.x+4, startRangePoint.y, 0, 0);
		mTextboxEditText.setPadding(10, 0, 0, 1);
		
		// The box is narrowed and shortened by an 8 dip margin converted to pixels.
		int nWidth = nRect[2] - nRect[0] - nMargin;
		int nHeight = nRect[3] - nRect[1] - nMargin;
		
		mTextboxEditText.setWidth(nWidth);
		mTextboxEditText.setHeight(nHeight);
		mTextboxEditText.setSingleLine(false);
	}
	
	private void setTextBoxParagraphInfo()
	{
		int nObjectType = getCoreInterface().getCurrentObjectType();
		int nGravity = 0;
		
		if (nObjectType == 9 ||
			nObjectType == 96 ||
			nObjectType == 6)
		{
			CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
			
			// Vertical gravity follows the mode's position in ALIGN_MODE_MAP; a mode not found
			// gives index -1 and so no vertical gravity.
			if ( oInfo.eVAlignMode.ordinal() > CoCoreFunctionInterface.AlignMode.None.ordinal() )
			{
				int index = ALIGN_MODE_MAP.indexOfValue(oInfo.eVAlignMode);
				
				switch ( index )
				{
					case 1:
						nGravity = Gravity.TOP;
						break;
						
					case 2:
						nGravity = Gravity.CENTER_VERTICAL;
						break;
						
					case 3:
						nGravity = Gravity.BOTTOM;
						break;
						
					default:
						nGravity = 0;
						break;
				}
			}
			
			if ( oInfo.eHAlignMode.ordinal() > CoCoreFunctionInterface.AlignMode.None.ordinal() )
			{
				// Horizontal gravity follows the enum ordinal; ordinals other than 2, 3 and 4 add
				// nothing.
				switch ( oInfo.eHAlignMode.ordinal() )
				{
					case 2:
						nGravity |= Gravity.LEFT;
						break;
		
					case 3:
						nGravity |= Gravity.RIGHT;
						break;
		
					case 4:
						nGravity |= Gravity.CENTER_HORIZONTAL;
						break;
				}
			}
		}
		
		// Gravity stays 0 for object types other than 9, 96 and 6.
		mSheetSubTextbox.setGravity(nGravity);
		mTextboxEditText.invalidate();
	}
	
	public void moveTextboxEditText()
	{
		if( mTextboxEditText.isFocused() )
		{
			m_sTextboxInfo = mEvObjectProc.getRectInfo();
	
			makeTextboxRect();
			setTextBoxParagraphInfo();
		
			// Show the text box only after the layout has been updated
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// Focus is checked again because it may be lost during the delay.
					if (mTextboxEditText.isFocused())
						mSheetTextbox.setVisibility(View.VISIBLE);
				}
			}, getDelayTime());
				
			mSheetTextbox.invalidate();
		}
	}
	
	public void SheetInputTextboxText()
	{
		// The text is sent before the edit flag is cleared, so the core receives it while still in
		// text-box edit mode.
		m_oCoreInterface.setTextBoxTextInSheet(mTextboxEditText.getText().toString());
		m_oCoreInterface.setSheetTextBoxEdit(0);
	}
}
