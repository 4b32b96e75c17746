/*
 * Carries out the command picked from an inline context popup over a document. It routes a
 * FunctionType, plus the ordinal of the current selection kind, to the document engine singleton,
 * the hosting activity or a dialog. The constructor decides which of two activities is held, and
 * excute() sends editor hosts through a large switch and viewer hosts through a short one. Actions
 * that need another part of the UI only call setChanged(), and the notifyObservers() at the end of
 * the editor switch then reaches registered observers. Resize and rotate dialogs are kept in
 * fields so onConfigurationChanged() can save their values, dismiss them and reopen them seeded
 * with those values.
 */
package com.privenex.uxcontrol.inlinepopup.inlineFunction;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.common.CoNotification;
import com.privenex.common.UserClasses.CELL_SELECT_MODE;
import com.privenex.common.UserClasses.DELETE_MODE;
import com.privenex.common.UserClasses.INSERT_MODE;
import com.privenex.common.UxPopupPositionHelper;
import com.privenex.common.UDM;
import com.privenex.common.dictionary.DictionaryInstallChecker;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.CoCoreFunctionInterface.CellAdjustType;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontUpperLower;
import com.privenex.office.evengine.CoCoreFunctionInterface.FormatCopyPasteMode;
import com.privenex.office.evengine.CoCoreFunctionInterface.FrameOrderType;
import com.privenex.office.evengine.EV.HYPERLINK_INFO;
import com.privenex.office.sheet.UxSheetCoreStatusHelper;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.office.viewer.UxViewerActivity;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.util.UtilPhoneAPI;
import com.privenex.util.UtilShareAPI;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.UniversialButtonType;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction.FunctionType;
import com.privenex.uxcontrol.uicontrol.common.UiCustomInputKeypadDialog;
import com.privenex.uxcontrol.uicontrol.common.UiCustomInputKeypadDialog.UiCustomInputKeypadDialogListener;
import com.privenex.uxcontrol.uicontrol.common.UiResizeDialog;
import com.privenex.uxcontrol.uicontrol.common.UiResizeRotateDialog;
import com.privenex.uxcontrol.uicontrol.common.UiRotateDialog;
import com.privenex.uxcontrol.uicontrol.common.UiSplitDialog;
import com.privenex.uxcontrol.uicontrol.common.UiWikiDictionary;
import com.privenex.uxcontrol.uicontrol.slide.UiDataSheetFragment;
import com.privenex.uxcontrol.uicontrol.word.UiHyperLinkInsertDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Observable;

/**
 * Extends java.util.Observable so observers learn about the actions it leaves to them; observers
 * only hear from the editor path, because viewerExcute() never calls notifyObservers().
 */
public class PopupController extends Observable {
		
	/**
	 * Set when the host is a viewer; in that case mActivity stays null and excute() uses
	 * viewerExcute().
	 */
	private UxViewerActivity mViewerActivity;
	/**
	 * Set for any other host; most action methods dereference it directly, so they only work on
	 * the editor path.
	 */
	private UxDocEditorBase mActivity;
	
	/**
	 * Last action passed to excute(); delete() reads it again to tell DELETE_ROW and DELETE_COLUMN
	 * apart for table cells.
	 */
	private FunctionType	m_nCurrentAction;
	/**
	 * Ordinal into UiInlineFunction.InlineType.values(); clear(), insert(), delete() and
	 * isHideKeepRatioControl() index with it, so a value outside that range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int m_nSelectedType;

	/**
	 * Engine singleton fetched once in the constructor and shared by every action.
	 */
	private CoCoreFunctionInterface mCoreInterface;
	
	/**
	 * baido() appends the selected text directly to this prefix.
	 */
	static final String BAIDU_SEARCH_QUERY =  "http://baidu.mobi/s?vit=union&from=124l&word=";
	
	/**
	 * The three dialog fields hold the most recently created dialogs, so onConfigurationChanged()
	 * can check whether one is showing and read its pending values.
	 */
	UiResizeDialog m_oResizeDialog;
	UiRotateDialog m_oRotateDialog;
	UiResizeRotateDialog m_oResizeRotateDialog;
		
	/**
	 * Set only by the delayed reopen in onConfigurationChanged(). rotate(), resize() and
	 * resize_rotate() read it to choose saved values over the live object, then clear it after
	 * show().
	 */
	private boolean m_bIsConfigChanged = false;
	/**
	 * Values read from a showing dialog just before it is dismissed on a configuration change.
	 */
	private int m_nWidthValue, m_nHeightValue, m_nRotateValue;
	private boolean m_bKeepRatio;
	
	/**
	 * Precondition: the argument is a UxViewerActivity or a UxDocEditorBase; any other non-null
	 * type fails the cast with ClassCastException.
	 */
	public PopupController(UxDocViewerBase a_activity){
		if ( a_activity instanceof UxViewerActivity) {
			mViewerActivity = (UxViewerActivity)a_activity;
		} else {
			mActivity = (UxDocEditorBase)a_activity;
		}
		mCoreInterface = CoCoreFunctionInterface.getInstance();
	}
	
	/**
	 * Returns the action from the latest excute() call, or null before the first call.
	 */
	public FunctionType getAction() {
		return m_nCurrentAction;
	}
	
	/**
	 * Both fields are stored before dispatch because the helpers read them instead of taking
	 * parameters. The editor check comes first; the constructor sets at most one of the two
	 * activity fields.
	 */
	public void excute(FunctionType a_functionType, int a_selectedType) {

		m_nCurrentAction = a_functionType;
		m_nSelectedType = a_selectedType;
		
		if (mActivity != null) {
			editorExcute();
		} else if (mViewerActivity != null) {
			viewerExcute();
		}
	}
	
	private void viewerExcute() {
		// Only these actions are handled for viewers; every other FunctionType is ignored without
		// notice.
		switch( m_nCurrentAction )
		{
			case COPY:					mCoreInterface.copy();			break;
			case MEMO:	
			case ANNOTATION_INSERT:
			case ANNOTATION_EDIT:
			case ANNOTATION_DELETE:
			case ANNOTATION_DRAWING_PROPERTY:
				// Memo and annotation actions reach the viewer as the enum ordinal, so reordering
				// FunctionType changes what the viewer receives.
				mViewerActivity.onInlineMenuClick(m_nCurrentAction.ordinal());
										break;
			case SHARE:					send();							break;
			case SEARCH:				search();						break;
			case PDF_SELECT_ALL: 		mCoreInterface.selectAll();  	break;
			default:
				break;
		
		}	
	}
	
	private void editorExcute() {
	
		// Several FunctionType values share one helper. For example, DELETE, DELETE_CELL,
		// DELETE_COLUMN and DELETE_ROW all reach delete(), which then splits them by selection
		// kind and action.
		switch( m_nCurrentAction )
		{

			case SELECT_ALL:  			selectAll();         			break;
			case COPY:					copy();							break;
			case CUT:					cut();							break;
			case PASTE:                 paste( false );      			break;
			case FORMAT_COPY:        	formatCopy();       			break;
			case FORMAT_PASTE:       	formatPaste();      			break;
			case MEMO: 					showMemo(); 					break;
			case ADD_MEMO:      		addMemo(); 						break;
			case RUN_HYPERLINK:  		runHyperlink();  				break;
			case EDIT_HYPERLINK: 		editHyperlink(); 				break;
			case REMOVE_HYPERLINK:  	removeHyperlink(); 				break;
			case CALL:					call();							break;
			case SMS:					SMS();							break;
			case ADD_CONTACT:			addContact();					break;
			case TTS:					TTS();							break;
			case SHARE:					send();							break;
			case SEARCH:				search();						break;
			case GOOGLE_SEARCH:			google();						break;
			case WIKI_SEARCH:			wikipedia();					break;
			case DICTIONARY:			dictionary();					break;
			case BAIDO_SEARCH:			baido();						break;
			case REPLACE:				replace();						break;
			case RESIZE:				resize();						break;
			case ROTATE:				rotate();						break;
			case RESIZE_ROTATE:			resize_rotate();				break;
			case MASK:					mask();							break;
			case DATA_SHEET:			dataSheet();					break;
			case DISTRIBUTE_ROWS:		distributeRows();				break;
			case DISTRIBUTE_COLUMNS:	distributeColumns();			break;
			case SELECT_ALL_CELLS: 		selectAllCells(); 				break;          
			case DELETE: 				
			case DELETE_CELL:
			case DELETE_COLUMN:
			case DELETE_ROW:			delete();						break;
			case INSERT:
			case INSERT_COLUMN:
			case INSERT_ROW:			insert();						break;
			case SPLIT:					split();						break;
			case SELECT_ROWS:			selectRows();					break;
			case SELECT_COLUMNS:		selectColumns();				break;
			case MERGE:					merge();						break;
			case BRING_FORWARD:			bringForward();					break;
			case SEND_FORWARD:			sendBackward();					break;
			case PASTE_VALUE:			pasteValue();					break;
			case PASTE_FORMULA:			pasteFormula();					break;
			case CLEAR: 				clear(); 						break;
			case CONDITIONAL_FORMATTING:	onConditionalFormatting();	break;
			case HIDE_COLUMNS:			showColumn(false);				break;
			case AUTOFIT_COLUMNS:		autoFitColumn();   				break;
			case COLUMNS_WIDTH:			setColumnWidth(); 				break;
			case HIDE_ROWS:				showRow(false);					break;
			case AUTOFIT_ROWS:			autoFitRow();					break;
			case ROW_HEIGHT:			setRowHeight();					break;
			case UNHIDE_COLUMNS:		showColumn(true);				break;
			case UNHIDE_ROWS:			showRow(true);					break;
			case GROUP:					group(true);					break;
			case UNGROUP:				group(false);					break;
			case SUB_INSERT_LEFT:		insertLeft();					break;
			case SUB_INSERT_RIGHT:		insertRight();					break;
			case SUB_INSERT_ABOVE:		insertAbove();					break;
			case SUB_INSERT_BELOW:		insertBelow();					break;
			case SUB_INSERT_SHIFT_CELLS_RIGHT:
										insertShiftCellsRight();		break;
			case SUB_INSERT_SHIFT_CELLS_DOWN:
										insertShiftCellsDown();			break;
			case SUB_INSERT_ENTIRE_ROW:	insertEntireRow();				break;
			case SUB_INSERT_ENTIRE_COLUMN:
										insertEntireColumn();			break;
			case SUB_REPLACE_CAMERA:	replaceCamera();				break;
			case SUB_REPLACE_GALLARY:	replaceGallary();				break;
			case MULTI_SELECT:			multiSelection();				break;
			case ANIMATION:				showAnimationPopup();			break;
			case INSERT_IMAGE_GALLERY:	insertGallary();				break;
			case INSERT_IMAGE_CAMERA:	insertCamera();					break;	
			case SUB_DELETE_ROWS:		deleteRows();					break;						
			case SUB_DELETE_COLUMNS:	deleteColumns();				break;						
			case SUB_DELETE_SHIFT_UP:	deleteShiftCellsUp();			break;	
			case SUB_DELETE_SHIFT_LEFT:	deleteShiftCellsLeft();			break;		
			case SUB_CLEAR_ALL:			clearAll();						break;
			case SUB_CLEAR_CONTENT:		clearContent();					break;
			case SUB_CLEAR_FORMAT:		clearFormat();					break;
			case MORE:					showMorePopup(true);			break;
			case SELECT_CELL:			selectCell();					break;	
			case CHANGE_UPPER:			changeFontCase(FontUpperLower.Uppercase);
																		break;
			case CHANGE_LOWER:			changeFontCase(FontUpperLower.Lowercase);
																		break;
			case CHANGE_CHART_DATA_RANGE: changeChartDataRange();       break;
			default:					  																						
				break;

		}			
		
		// java.util.Observable only notifies when setChanged() was called since the last
		// notification. Observers therefore hear only about MORE, REPLACE and the setChanged
		// branches of clear(), insert() and delete(); the call then clears the changed flag.
		notifyObservers();
	}
	
	private void selectCell() {
		mCoreInterface.selectCell(CELL_SELECT_MODE.SELECT_MODE_ONE_CELL);		
	}

	/*
	 * showAnimationPopup
	 */
	private void showAnimationPopup() {
		mActivity.showObjectAnimationDialogFragment();		
	}

	/*
	 * show overflow
	 */
	private void showMorePopup(boolean a_bShow) {
		// Only marks a change; the notifyObservers() at the end of editorExcute() lets an observer
		// show the overflow.
		setChanged();
	}

	/*
	 *  InlineFunction
	 */
	private void deleteShiftCellsLeft() {
		// The cast assumes a sheet editor. When the selected range includes an autofilter, the
		// cell-event dialog is shown instead of deleting; otherwise the engine gets
		// deleteSheetCell(0). deleteShiftCellsUp() passes 1, and delete() passes 2 for sheet rows
		// and 3 for sheet columns.
		if(((UxSheetEditorActivity)mActivity).isIncludeAutofilterInSelectedCellRange())
			((UxSheetEditorActivity)mActivity).CreateCellEventDialog(R.string.string_contextmenu_object_delete_cell);
		else
			mCoreInterface.deleteSheetCell(0);
		
	}
	
	/**
	 * Same autofilter guard as deleteShiftCellsLeft(), with code 1.
	 */
	private void deleteShiftCellsUp() {
		if(((UxSheetEditorActivity)mActivity).isIncludeAutofilterInSelectedCellRange())
			((UxSheetEditorActivity)mActivity).CreateCellEventDialog(R.string.string_contextmenu_object_delete_cell);
		else
			mCoreInterface.deleteSheetCell(1);
	}
	
	/**
	 * Uses deleteCell with a DELETE_MODE, a different engine call from the deleteSheetCell codes
	 * that delete() uses for sheet rows and columns.
	 */
	private void deleteColumns() {
		mCoreInterface.deleteCell(DELETE_MODE.DELETE_COL);
	}
	
	private void deleteRows() {
		mCoreInterface.deleteCell(DELETE_MODE.DELETE_ROW);
	}
	
	/**
	 * clearSheet takes 1 here, 0 in clearContent() and 2 in clearAll().
	 */
	private void clearFormat() {
		mCoreInterface.clearSheet(1);
	}
	
	private void clearContent() {
		mCoreInterface.clearSheet(0);
	}
	
	private void clearAll() {
		mCoreInterface.clearSheet(2);
	}

	/**
	 * The flag and index differ from replaceGallary(), which passes true and 1 to the same
	 * activity method.
	 */
	private void insertGallary() {
		mActivity.insertGalleryImage(false, 0);
	}
	
	private void insertCamera() {
		mActivity.insertCameraImage(false);
	}
	
	private void multiSelection() {
		mActivity.onMultiSelectionMode();
	}
	
	private void replaceGallary() {
		mActivity.insertGalleryImage(true, 1);
	}

	private void replaceCamera() {
		mActivity.insertCameraImage(true);
	}
	
	private void insertBelow() {
		mCoreInterface.insertCell(INSERT_MODE.INSERT_BOTTOM);
	}
	
	private void insertAbove() {
		mCoreInterface.insertCell(INSERT_MODE.INSERT_TOP);
	}
	
	private void insertRight() {
		mCoreInterface.insertCell(INSERT_MODE.INSERT_RIGHT);
	}

	private void insertLeft() {
		mCoreInterface.insertCell(INSERT_MODE.INSERT_LEFT);
	}
	
	/**
	 * Same autofilter guard as the delete variants, with the insert-cell message; otherwise it
	 * inserts while moving cells horizontally. insertShiftCellsDown() does the same with the
	 * vertical mode.
	 */
	private void insertShiftCellsRight() {
		if(((UxSheetEditorActivity)mActivity).isIncludeAutofilterInSelectedCellRange())
			((UxSheetEditorActivity)mActivity).CreateCellEventDialog(R.string.string_sheet_subtoolbar_cell_insert_cell);
		else
			mCoreInterface.insertCell(INSERT_MODE.MOVE_HORIZONTAL);
	}
	private void insertShiftCellsDown() {
		if(((UxSheetEditorActivity)mActivity).isIncludeAutofilterInSelectedCellRange())
			((UxSheetEditorActivity)mActivity).CreateCellEventDialog(R.string.string_sheet_subtoolbar_cell_insert_cell);
		else
			mCoreInterface.insertCell(INSERT_MODE.MOVE_VERTICAL);
	}
	
	/**
	 * Passes false, the same argument insert() uses for a selected sheet row.
	 */
	private void insertEntireRow() {
		mCoreInterface.insertRow(false);
	}
	
	private void insertEntireColumn() {
		mCoreInterface.insertColumn(false);
	}
	
	private void group(boolean a_bGroup) {
		mCoreInterface.SetObjectGroup(a_bGroup);
	}
	
	/**
	 * Opens a numeric keypad dialog seeded with the current row height and limited to 0 through
	 * the resource maximum; each value the dialog reports is applied at once.
	 */
	private void setRowHeight() {
		
		UiCustomInputKeypadDialogListener oListener = new UiCustomInputKeypadDialogListener() {
			@Override
			public void onValueChanged( float a_nValue ) {
				// The float is truncated, so 12.9 becomes a height of 12.
				mCoreInterface.setRowHeight( (int)a_nValue, false );
			}									
		};

		UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter() {	
			@Override
			public String format( float value ) {
				// Displays whole numbers by the same truncation, so the shown value matches the
				// one that gets applied.
				return Integer.toString((int)value);
			}
		};
				
		int nCurrentValue = mCoreInterface.getSheetRowHeight( );
		int nMinValue = 0;
		int nMaxValue = mActivity.getResources().getInteger(R.integer.max_edit_length_row_height);
			
		// The object rectangle is stored in the shared position helper before the dialog is built
		// and shown.
		UxPopupPositionHelper.getInstance().setSelectedObjectArea(mActivity.getObjectHandler().getActuallObjectRect());
		
		UiCustomInputKeypadDialog oRowHeightDialog = new UiCustomInputKeypadDialog( mActivity, R.string.string_contextmenu_object_row_height, oListener, nCurrentValue, nMinValue, nMaxValue, UniversialButtonType.None );
		oRowHeightDialog.setFormatter(oFormatter);
		
		oRowHeightDialog.show();
	}
	
	private void autoFitRow() {
		// Auto-fit is the same engine call with 0 and the flag set, instead of a typed height with
		// the flag clear.
		mCoreInterface.setRowHeight( 0, true );
	}
	
	/**
	 * Column counterpart of setRowHeight(), with its own resource maximum and title.
	 */
	private void setColumnWidth() {
		
		UiCustomInputKeypadDialogListener oListener = new UiCustomInputKeypadDialogListener() {

			@Override
			public void onValueChanged( float a_nValue ) {
				mCoreInterface.setColWidth( (int)a_nValue, false );				
			}									
		};

		UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter() {	
			@Override
			public String format( float value ) {
				return Integer.toString((int)value);
			}
		};

		int nCurrentValue = mCoreInterface.getSheetColWidth();
		int nMinValue = 0;
		int nMaxValue = mActivity.getResources().getInteger( R.integer.max_edit_length_column_width );
					
		UxPopupPositionHelper.getInstance().setSelectedObjectArea(mActivity.getObjectHandler().getActuallObjectRect( ));
		
		UiCustomInputKeypadDialog oColumnWidthDialog = new UiCustomInputKeypadDialog( mActivity, R.string.string_contextmenu_object_column_width, oListener, nCurrentValue, nMinValue, nMaxValue, UniversialButtonType.None );
		oColumnWidthDialog.setFormatter(oFormatter);
		
		oColumnWidthDialog.show();
	}
	
	private void autoFitColumn() {
		mCoreInterface.setColWidth( 0, true );
	}
	
	private void showColumn(boolean a_bShow) {
		
		// Unhiding columns triggers a recalculation. Hiding columns does not, and showRow() never
		// recalculates.
		mCoreInterface.setColumnVisiable( a_bShow, false );
		
		if( a_bShow == true )
			mCoreInterface.recalculate();
	}
	
	private void showRow(boolean a_bShow) {
		mCoreInterface.setRowVisiable( a_bShow, false );
	}
		
	/**
	 * Sheet cell, row and column selections are left to an observer; any other selection kind
	 * deletes the selected object.
	 */
	private void clear() {
		
		UiInlineFunction.InlineType eSelectedType = UiInlineFunction.InlineType.values()[m_nSelectedType];
		
		switch (eSelectedType){
		case SHEET_CELL:
		case SHEET_CELL_MULTI:
		case SHEET_ROW:
		case SHEET_ROW_MULTI:
		case SHEET_COLUMN:
		case SHEET_COLUMN_MULTI:
			setChanged();
			break;
		default:
			mCoreInterface.setObjectDelete();
		}
	}
	
	private void sendBackward() {
		mCoreInterface.setObjectZOrder(FrameOrderType.BackWard);
	}
	

	private void bringForward() {
		mCoreInterface.setObjectZOrder(FrameOrderType.Forward);
	}
	
	/**
	 * For doc type 2 the merge runs at once when GetCellType() returns 256 or 0, the helper
	 * reports a single cell, the format info cell type is 32, or GetCellType() is anything but
	 * 512. So the confirm dialog appears only when the cell type is 512, the selection is not a
	 * single cell and the format cell type is not 32; merging then waits for
	 * eUC_SheetMergeConfirm.
	 */
	private void merge() {
		if(mActivity.getDocType() == 2){
			// Assumes that a sheet editor's toolbar updater is this helper type.
			UxSheetCoreStatusHelper oSheetStateHelper = (UxSheetCoreStatusHelper)mActivity.getToolBarUpdater();
			if(mCoreInterface.GetCellType() == 256 || mCoreInterface.GetCellType() == 0 || oSheetStateHelper.isSingleCell() == true){
				mCoreInterface.mergeCells();
			}
			else if(mCoreInterface.getSheetFormatInfo().dwCellType == 32 || mCoreInterface.GetCellType() != 512 ) {
				mCoreInterface.mergeCells();
			}
			else{
				CoNotification.Confirm(mActivity, new OnCommandListener() {
					@Override
					public void onCommand( UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs ) {
						
						// Any other command from the dialog leaves the cells unmerged.
						if( EUnitCommand.eUC_SheetMergeConfirm == a_eCommand )
							mCoreInterface.mergeCells();	
					}
				}, R.string.string_dialog_merge_cells_title, R.string.string_dialog_merge_cells_msg, EUnitCommand.eUC_SheetMergeConfirm  );
			}
		}
		else
			mCoreInterface.mergeCells();
	}
	
	private void selectColumns() {
		mCoreInterface.selectCell(CELL_SELECT_MODE.SELECT_MODE_COLUMNS);
	}
		
	private void selectRows() {
		mCoreInterface.selectCell(CELL_SELECT_MODE.SELECT_MODE_ROWS);		
	}
	
	/**
	 * Doc type 2 goes to the engine's mergeCells(). Other types open the split dialog, with the
	 * object area recorded before show().
	 */
	private void split() {
		//split cell for Excel
		if(mActivity.getDocType() == 2)
		{
			mCoreInterface.mergeCells();
		}
		else
		{
			UiSplitDialog oCellSplitDialog = new UiSplitDialog(mActivity);
			UxPopupPositionHelper.getInstance().setSelectedObjectArea(mActivity.getObjectHandler().getActuallObjectRect( ));
			oCellSplitDialog.show();
		}
	}
	
	/**
	 * Sheet rows and columns insert directly. Single or multiple sheet cells, and any kind not
	 * listed, are left to an observer through setChanged().
	 */
	private void insert() {
	
		UiInlineFunction.InlineType eSelectedType = UiInlineFunction.InlineType.values()[m_nSelectedType];
		
		switch (eSelectedType) {
		case SHEET_CELL:
		case SHEET_CELL_MULTI: 
			setChanged();
			break;
		case SHEET_ROW:
		case SHEET_ROW_MULTI: 
			mCoreInterface.insertRow(false);
			break;
		case SHEET_COLUMN:
		case SHEET_COLUMN_MULTI: 
			mCoreInterface.insertColumn(false);
			break;
		default:
			setChanged();
			break;
		}
		
	}

	/**
	 * Splits one delete request by selection kind. Table cells follow the exact action, sheet
	 * cells go to an observer, sheet rows and columns use deleteSheetCell codes 2 and 3, and
	 * anything else deletes the selected object.
	 */
	private void delete() {

		UiInlineFunction.InlineType eSelectedType = UiInlineFunction.InlineType.values()[m_nSelectedType];
		
		switch (eSelectedType) {
		
		case TABLE_CELL:
		case TABLE_CELL_MULTI:
			if (m_nCurrentAction == FunctionType.DELETE_COLUMN) {
				deleteColumns();
			} else if (m_nCurrentAction == FunctionType.DELETE_ROW) {
				deleteRows();
			} else {
				// For a plain DELETE on table cells, the engine gets a character-insert call with
				// fixed arguments instead of a structural delete.
				mCoreInterface.CharInsert( 2, 46, 1 );	
			}
			break;

		case SHEET_CELL:
		case SHEET_CELL_MULTI: 
			setChanged();
			break;
			
		case SHEET_ROW:
		case SHEET_ROW_MULTI: 
			mCoreInterface.deleteSheetCell(2);
			break;
			
		case SHEET_COLUMN:
		case SHEET_COLUMN_MULTI: 
			mCoreInterface.deleteSheetCell(3);
			break;
			
		default:
			mCoreInterface.setObjectDelete();
			// For doc type 1 the caret is refreshed and a bookmark refresh message is posted, but
			// only when a caret task exists.
			if(mActivity.getDocType() == 1){
				if(mActivity.getCaretTask() != null){
					mActivity.getCaretTask().updateCaret();
					mActivity.m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_WORD_BOOKMARK_REFRESH_CB);
				}
			}
			break;
		}		
		
	}
			
	private void selectAllCells() {
		mCoreInterface.selectCell(CELL_SELECT_MODE.SELECT_MODE_ALL_CELLS);
	}
	
	
	private void distributeColumns() {
		mCoreInterface.setCellWidthHeight(CellAdjustType.Width);
	}
	
	private void distributeRows() {
		mCoreInterface.setCellWidthHeight(CellAdjustType.Height);
	}
	
	private void dataSheet() {
		// The dialog fragment is built from the current object handler and shown with the tag Data
		// Sheet.
		UiDataSheetFragment dataSheetFragment = UiDataSheetFragment.newInstance(mActivity.getObjectHandler());
		dataSheetFragment.show(mActivity.getFragmentManager(), "Data Sheet");
	}
	
	private void mask() {
		mActivity.onImageMaskMode();
	}

	private void rotate() {

		// A first open reads nothing saved; after a configuration change the saved angle is passed
		// on.
		if (m_bIsConfigChanged == false) {
			m_oRotateDialog = new UiRotateDialog( mActivity );
		} else {
			m_oRotateDialog = new UiRotateDialog( mActivity, m_nRotateValue );
		}

		UxPopupPositionHelper.getInstance().setSelectedObjectArea(mActivity.getObjectHandler().getActuallObjectRect( ));
		m_oRotateDialog.show();
		
		// Reset after show so the next normal open starts from the live object again.
		m_bIsConfigChanged = false;
	}
	
	/**
	 * True for table and sheet selection kinds, where the resize dialogs hide their keep-ratio
	 * control.
	 */
	private boolean isHideKeepRatioControl() {
		UiInlineFunction.InlineType eSelectedType = UiInlineFunction.InlineType.values()[m_nSelectedType];
		
		boolean bHide = false;
		
		switch (eSelectedType){
		case TABLE:
		case TABLE_MULTI:
		case TABLE_CELL:
		case TABLE_CELL_MULTI:
		case SHEET_CELL:
		case SHEET_CELL_MULTI:
		case SHEET_ROW:
		case SHEET_ROW_MULTI:
		case SHEET_COLUMN:
		case SHEET_COLUMN_MULTI:
			bHide = true; 
			break;
		default:
		}
		
		return bHide;
	}
	
	private void resize() {
		
		boolean bKeepRatio = false;
		
		int nObjectWidth = mActivity.getObjectHandler().getEditingObjectSize().x;
		int nObjectHeight = mActivity.getObjectHandler().getEditingObjectSize().y;

		// Keep-ratio starts on only for image selections.
		if (m_nSelectedType == UiInlineFunction.InlineType.IMAGE.ordinal())
			bKeepRatio = true;
		
		// Saved width, height and ratio flag replace the live size only on the reopen after a
		// configuration change.
		if (m_bIsConfigChanged == false) {
			m_oResizeDialog = new UiResizeDialog( mActivity, nObjectWidth, nObjectHeight, bKeepRatio);
		} else {
			m_oResizeDialog = new UiResizeDialog( mActivity, m_nWidthValue, m_nHeightValue, m_bKeepRatio );
		}
			
		UxPopupPositionHelper.getInstance().setSelectedObjectArea(mActivity.getObjectHandler().getActuallObjectRect( ));
		m_oResizeDialog.show();
		
		m_bIsConfigChanged = false;
		
		// The control is hidden after show(), and only for table and sheet selections.
		if ( isHideKeepRatioControl() ) {
			m_oResizeDialog.hideKeepRatioControl();
		}
	}
	
	private void resize_rotate() {
		boolean bKeepRatio = false;
		
		int nObjectWidth = mActivity.getObjectHandler().getEditingObjectSize().x;
		int nObjectHeight = mActivity.getObjectHandler().getEditingObjectSize().y;

		if (m_nSelectedType == UiInlineFunction.InlineType.IMAGE.ordinal())
			bKeepRatio = true;		
		

		// The fresh path seeds the angle from the object handler; the reopen path uses the saved
		// angle.
		if (m_bIsConfigChanged == false) {
			m_oResizeRotateDialog = new UiResizeRotateDialog( mActivity, nObjectWidth, nObjectHeight, bKeepRatio);
			
			m_oResizeRotateDialog.setRotateValue(mActivity.getObjectHandler().getRotateAngle());
		} else {
			m_oResizeRotateDialog = new UiResizeRotateDialog( mActivity, m_nWidthValue, m_nHeightValue, m_bKeepRatio );
			m_oResizeRotateDialog.setRotateValue( m_nRotateValue);
		}
		
		
		UxPopupPositionHelper.getInstance().setSelectedObjectArea(mActivity.getObjectHandler().getActuallObjectRect( ));
		m_oResizeRotateDialog.show();
		
		m_bIsConfigChanged = false;
		
		if ( isHideKeepRatioControl() ) {
			m_oResizeRotateDialog.hideKeepRatioControl();
		}
	}
	
	/**
	 * The replacement UI is left to an observer.
	 */
	private void replace() {
		setChanged();
	}
	
	/**
	 * Search text comes from the formula bar for doc type 2 (cast to a sheet editor), from the
	 * plain selection for a PDF viewer, and otherwise from getSelectedSeparateString().
	 */
	private void wikipedia(){
		UxDocViewerBase activity = ( mActivity != null ) ? mActivity : mViewerActivity;
		
		String strSearch;
		if( activity.getDocType() == 2)
			strSearch = ((UxSheetEditorActivity)activity).getFormulaEditText().getText().toString( );
		else if( activity instanceof UxPdfViewerActivity )
			strSearch = mCoreInterface.getSelectedString();
		else strSearch = mCoreInterface.getSelectedSeparateString();

		// The dictionary popup is anchored at the last touch point, taken from whichever object
		// handler the host has, and shifted down by 63.
		UiWikiDictionary oWikiDic = activity.getWikiDictionary();
		if( activity instanceof UxDocEditorBase )
			oWikiDic.operateDictionary(strSearch, null,  ((UxDocEditorBase)activity).getObjectHandler().getTouchPosition().x, ((UxDocEditorBase)activity).getObjectHandler().getTouchPosition().y + 63);
		else if( activity instanceof UxPdfViewerActivity )
			oWikiDic.operateDictionary(strSearch, null,  ((UxPdfViewerActivity)activity).getPDFObjectProc().getTouchPosition().x, ((UxPdfViewerActivity)activity).getPDFObjectProc().getTouchPosition().y + 63);
		else
			oWikiDic.operateDictionary(strSearch, null,  activity.getObjectHandler().getTouchPosition().x, activity.getObjectHandler().getTouchPosition().y + 63);
	}
	
	private void dictionary(){
		UxDocViewerBase activity = ( mActivity != null ) ? mActivity : mViewerActivity;
		
		// Before the dictionary opens, the annotation list of a PDF viewer with doc type 5 is
		// hidden, as are the bookmark and memo of a word editor with doc type 1.
		if(activity.getDocType() == 5 && activity instanceof UxPdfViewerActivity)
			((UxPdfViewerActivity)activity).setAnnotationListVisible(false);
		
		if(activity.getDocType() == 1 && activity instanceof UxWordEditorActivity){
			((UxWordEditorActivity)activity).showBookmark(false);
			((UxWordEditorActivity)activity).hideMemo();
		}
		
		
		String strSearch;

		// Unlike google() and wikipedia(), the formula bar is used only when the host really is a
		// sheet editor.
		if( activity.getDocType() == 2  && activity instanceof UxSheetEditorActivity )
			strSearch = ((UxSheetEditorActivity)activity).getFormulaEditText().getText().toString( );
		else
			strSearch = mCoreInterface.getSelectedString();

		// the panel is made on first use, as the text editor does
		if(activity.getDictionaryInstance() == null)
			activity.setDictionaryInstace(activity);
		activity.getDictionaryInstance().showDictionary(true);
		activity.getDictionaryInstance().setSearchKeyword(strSearch);
	}
	
	private void google(){
		UxDocViewerBase activity = ( mActivity != null ) ? mActivity : mViewerActivity;
		
		String strSearch;
		if(activity.getDocType() == 2)
			strSearch = ((UxSheetEditorActivity)activity).getFormulaEditText().getText().toString( );
		else
			strSearch = mCoreInterface.getSelectedString();
		// Empty text starts nothing; otherwise the intent carries the text as the SearchManager
		// query and is started in a new task.
		if(strSearch.length() > 0){
			Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
			intent.putExtra(SearchManager.QUERY, strSearch);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}
	
	private void baido(){
		// Returns early on a null or empty selection.
		String strSeletedString = mCoreInterface.getSelectedString();
		
		if(strSeletedString == null || strSeletedString.length() < 1)
			return;
		
		String szUrl =BAIDU_SEARCH_QUERY + strSeletedString;
		
		// When the display name of the platform default charset is not UTF-8, the URL is re-read
		// as UTF-8 from its default-charset bytes; otherwise it is used as is.
		Charset defaultCharset =Charset.defaultCharset();
		String strCharset = defaultCharset.displayName();
		
		String szUtf8Url = null;
		if( !strCharset.equals("UTF-8") ){
			// convert url string to UTF-8 url
			try {
				szUtf8Url = new String(szUrl.getBytes(Charset.defaultCharset()), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}		
		} else
			szUtf8Url = szUrl;

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(szUtf8Url));
		// Reached only from editorExcute(), so mActivity is set here.
		mActivity.startActivity(intent);
	}
	
	private void send(){

		// Doc type 2 shares the formula bar text; other types share the selected string.
		UxDocViewerBase activity = ( mActivity != null ) ? mActivity : mViewerActivity;
		String strText;
		if(activity.getDocType() == 2)
			strText = ((UxSheetEditorActivity)mActivity).getFormulaEditText().getText().toString( );
		else
			strText = mCoreInterface.getSelectedString();

		UtilShareAPI.SendText(activity, strText);
	}
	
	
	private void TTS() {
		mActivity.onContextMenuTTSSelect();
	}
	
	/**
	 * The phone target is the selected text, or the hyperlink text when nothing is selected; if
	 * both are null or empty, it returns without action. SMS() and call() follow the same rule.
	 */
	private void addContact(){
		
		String strPhoneNumber = mCoreInterface.getSelectedString();
		
		if (strPhoneNumber == null || strPhoneNumber.length() <= 0) {
			HYPERLINK_INFO oInfo = mCoreInterface.GetHyperLinkInfo();
			if (oInfo == null || oInfo.szHyperText == null || oInfo.szHyperText.length() <= 0) {
				return;
			}
			
			strPhoneNumber = oInfo.szHyperText;
		}
		
		UtilPhoneAPI.AddContact(mActivity, strPhoneNumber);
	}
	
	private void SMS(){
		
		String strPhoneNumber = mCoreInterface.getSelectedString();
		
		if (strPhoneNumber == null || strPhoneNumber.length() <= 0) {
			HYPERLINK_INFO oInfo = mCoreInterface.GetHyperLinkInfo();
			if (oInfo == null || oInfo.szHyperText == null || oInfo.szHyperText.length() <= 0) {
				return;
			}
			
			strPhoneNumber = oInfo.szHyperText;
		}
		
		UtilPhoneAPI.SendSMS(mActivity, strPhoneNumber, null);
	}
	
	private void call(){
		
		String strPhoneNumber = mCoreInterface.getSelectedString();
		
		if (strPhoneNumber == null || strPhoneNumber.length() <= 0) {
			HYPERLINK_INFO oInfo = mCoreInterface.GetHyperLinkInfo();
			if (oInfo == null || oInfo.szHyperText == null || oInfo.szHyperText.length() <= 0) {
				return;
			}
			
			strPhoneNumber = oInfo.szHyperText;
		}
		
		
		UtilPhoneAPI.MakeCall(mActivity, strPhoneNumber);
	}
		
	
	private void removeHyperlink(){
		
		// Sheets clear the link by writing two empty strings and stop there. Other documents pass
		// the current link info to the engine.
		if(mActivity.getDocType() == 2){
			mCoreInterface.setSheetHyperLinkInfo("", "");
			return;
		}
		
		HYPERLINK_INFO oInfo = mCoreInterface.GetHyperLinkInfo();
		
		mCoreInterface.removeHyperlink(oInfo);
		
	}
	
	private void editHyperlink(){
		
	
		UiHyperLinkInsertDialog oHyperLinkInsertDialog = new UiHyperLinkInsertDialog( mActivity );
		
		// The link text field is hidden for object types 5 through 9.
		if( mActivity.getObjectHandler().getObjectType() == 5 ||
			mActivity.getObjectHandler().getObjectType() == 7 ||
			mActivity.getObjectHandler().getObjectType() == 6 ||
			mActivity.getObjectHandler().getObjectType() == 9 ||
			mActivity.getObjectHandler().getObjectType() == 8 ){
			
			oHyperLinkInsertDialog.hideHyperlinkText();
		}
		
		// Both the text visibility and the object type are set before createView() and show().
		oHyperLinkInsertDialog.setHeyperlinkObjectType(mActivity.getObjectHandler().getObjectType());
		
		oHyperLinkInsertDialog.createView();
		
		oHyperLinkInsertDialog.show(true);
		
	}
	
	private void runHyperlink(){
		mActivity.runHyperlink();
	}
	
	private void showMemo(){
		mActivity.hideDictionaryView();
		mActivity.showMemo();
	}
	
	private void addMemo(){
		mActivity.hideDictionaryView();
		mActivity.addMemo();
	}
	
	private void formatPaste(){
		// Sheets paste the format through the clipboard helper; other documents switch the engine
		// into format paste mode.
		if(mActivity.getDocType() == 2) {
			EvClipboardHelper oHelper = mActivity.getClipboardManager();
			oHelper.doPasteFormat();
		}
		else
			mCoreInterface.setFormatCopyPaste(FormatCopyPasteMode.Paste);				
	}
	
	private void formatCopy(){
		// For sheets a normal engine copy is made and the activity is told format paste is
		// possible. copy() and cut() clear that flag again, so a later copy or cut ends format
		// paste.
		if(mActivity.getDocType() == 2) {
			mCoreInterface.copy();
			mActivity.setbCanPasteFormatCell(true);
		}
		else
			mCoreInterface.setFormatCopyPaste(FormatCopyPasteMode.Copy);		
	}
	
	private void paste(boolean bPasteValue){
		
		
		// PASTE passes false here; pasteValue() and pasteFormula() use separate helper calls.
		EvClipboardHelper oHelper = mActivity.getClipboardManager();
		oHelper.doPaste(bPasteValue);
		
	}

	private void pasteFormula(){
		
		EvClipboardHelper oHelper = mActivity.getClipboardManager();
		oHelper.doPasteFormula();
		
	}
	
	private void pasteValue(){
		
		EvClipboardHelper oHelper = mActivity.getClipboardManager();
		oHelper.doPasteValue();
				
	}
	
	
	/**
	 * Non-sheet documents update the caret after the cut.
	 */
	private void cut(){
		mCoreInterface.cut();
		if(mActivity.getDocType() != 2) {
			mActivity.getSurfaceView().getGestureDetector().updateCaretPos(true, true);			
		}
		// Cell paste is allowed only for object types 1, 11 and 12. Format paste is always cleared
		// afterwards, the same as in copy().
		if( mActivity.getObjectHandler().getObjectType() == 1 || mActivity.getObjectHandler().getObjectType() == 12 || mActivity.getObjectHandler().getObjectType() == 11 )
			mActivity.setbCanPasteCell(true);
		else 
			mActivity.setbCanPasteCell(false);
		
		mActivity.setbCanPasteFormatCell(false);
		
	}
	
	private void copy(){
		mCoreInterface.copy();
		if( mActivity.getObjectHandler().getObjectType() == 1 || mActivity.getObjectHandler().getObjectType() == 12 || mActivity.getObjectHandler().getObjectType() == 11)
			mActivity.setbCanPasteCell(true);
		else 
			mActivity.setbCanPasteCell(false);
		
		mActivity.setbCanPasteFormatCell(false);
	}
	
	private void onConditionalFormatting(){
		boolean show = true;
		mActivity.onConditionalFormatting(show);
	}
	
	private void selectAll(){
		mCoreInterface.selectAll();
		// A long click on the surface view follows the selection.
		mActivity.getSurfaceView().performLongClick();
	}
	
	private void changeFontCase(FontUpperLower toCase) {
		// The engine receives the enum ordinal.
		mCoreInterface.setFontChangeCase(toCase.ordinal());
	}
	
	/**
	 * Builds a two- or three-entry list; the dictionary entry is added only outside doc type 2 and
	 * only when a dictionary is installed.
	 */
	private void search () {
	    UxDocViewerBase activity = ( mActivity != null ) ? mActivity : mViewerActivity;
	    
		ArrayList<CharSequence> oSearchArrayList = new ArrayList<CharSequence>();
		oSearchArrayList.add(activity.getResources().getString(R.string.string_contextmenu_object_google));
		oSearchArrayList.add(activity.getResources().getString(R.string.string_contextmenu_object_wikipedia));
		if(activity.getDocType() != 2) {
			if(DictionaryInstallChecker.getInstance().isInstallDictionary() == DictionaryInstallChecker.INSTALLED)
				oSearchArrayList.add(activity.getResources().getString(R.string.string_contextmenu_object_dictionary));
		}
		
		ArrayAdapter<CharSequence> oSearchListAdapter = new ArrayAdapter<CharSequence>( activity, R.xml.search_list_item, oSearchArrayList);
		
		UiUnitBuilder oBuilder = new UiUnitBuilder( activity );
		final UiUnit_Dialog oDialog = oBuilder.createDialog( EUnitStyle.eUS_DialogNoButton, R.layout.frame_dialog_common_search );
		oDialog.setTitle( R.string.string_contextmenu_object_search );
		
		ListView oSearchListView = (ListView) oDialog.getNativeDialog().findViewById(R.id.dialog_search_list);
		oSearchListView.setAdapter(oSearchListAdapter);
		oSearchListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// Positions match the list order, so position 2 only occurs when the dictionary
				// entry was added. Each branch hides the dialog before running the search.
				switch (position) {
					case 0:	 oDialog.show(false); google();					break;
					case 1:	 oDialog.show(false); wikipedia();				break;
					case 2:	 oDialog.show(false); dictionary();				break;
				}
			};
		});
		oDialog.show(true);
	}
	
	private void changeChartDataRange() {
		mActivity.changeChartDataRangeActionMode();
	}
	
	/**
	 * For each dialog that is showing, its pending values are copied to fields and it is
	 * dismissed. After 700 ms the flag is set and the same opener reruns, so the new dialog starts
	 * from those values. Example: a resize dialog left at 300 by 200 reopens at 300 by 200 instead
	 * of the object's current size.
	 */
	public void onConfigurationChanged() {
		if (m_oResizeDialog != null && m_oResizeDialog.isShowing()) {
			m_nWidthValue = m_oResizeDialog.getTmpObjectWidth();
			m_nHeightValue = m_oResizeDialog.getTmpObjectHeight();
			m_bKeepRatio = m_oResizeDialog.getKeepRatio();

			m_oResizeDialog.dismiss();
			// Posts through the editor's surface view, so this path needs an editor host.
			mActivity.getSurfaceView().postDelayed(new Runnable() {
				@Override
				public void run() {
					m_bIsConfigChanged = true;
					resize();
				}
			}, 700);
		}

		if (m_oRotateDialog != null && m_oRotateDialog.isShowing()) {
			m_nRotateValue = m_oRotateDialog.getTmpRotateValue();

			m_oRotateDialog.dismiss();
			mActivity.getSurfaceView().postDelayed(new Runnable() {
				@Override
				public void run() {
					m_bIsConfigChanged = true;
					rotate();
				}
			}, 700);
		}

		if (m_oResizeRotateDialog != null && m_oResizeRotateDialog.isShowing()) {
			m_nWidthValue = m_oResizeRotateDialog.getTmpObjectWidth();
			m_nHeightValue = m_oResizeRotateDialog.getTmpObjectHeight();
			m_nRotateValue = m_oResizeRotateDialog.getTmpRotateValue();
			m_bKeepRatio = m_oResizeRotateDialog.getKeepRatio();
			
			m_oResizeRotateDialog.dismiss();
			mActivity.getSurfaceView().postDelayed(new Runnable() {
				@Override
				public void run() {
					m_bIsConfigChanged = true;
					resize_rotate();
				}
			}, 700);
			
		}
	}
}
