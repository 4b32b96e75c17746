package com.privenex.office.word;

import static com.privenex.office.word.WordEditorTest.called;
import static com.privenex.office.word.WordEditorTest.idle;
import static com.privenex.office.word.WordEditorTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.RadioGroup;
import android.widget.TabWidget;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreChartProperty;
import com.privenex.stubs.ShadowEvNative;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Edits a selected text range and a selected shape of an open word document through the property
 * pages, the insert panel, the inline popup and the drawing toolbar's fast format panel; the engine calls
 * are read from the engine interface's trace log.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyPanelsTest
{
	static View panel(UxWordEditorActivity a_oWord)
	{
		menu(a_oWord, R.id.edit);
		return a_oWord.getCurrentUiPropertyEditFragment().getDialog().getWindow().getDecorView();
	}

	static void tab(View a_oPanel, int a_nTab)
	{
		((TabWidget) a_oPanel.findViewById(android.R.id.tabs)).getChildTabViewAt(a_nTab).performClick();
		idle();
	}

	/** Opens the inline popup of the selection and clicks its button of the function; returns the dialog it opens. */
	public static Dialog popup(UxWordEditorActivity a_oWord, UiInlineFunction.FunctionType a_eFunction)
	{
		a_oWord.openObjectToastMenu(false);
		idle();
		Object oPopup = ReflectionHelpers.getField(ReflectionHelpers.getField(a_oWord, "mInlinePopup"), "mBaseInlinePopup");
		View oMain = ((PopupWindow) ReflectionHelpers.getField(oPopup, "mMainPopup")).getContentView();
		View oButton = oMain.findViewWithTag(a_eFunction.ordinal());
		if (oButton == null)
		{
			// under "more": open the more list and take the function's row
			((View) oMain.findViewWithTag(UiInlineFunction.FunctionType.MORE.ordinal()).getParent()).performClick();
			idle();
			ListView oMore = (ListView) ((PopupWindow) ReflectionHelpers.getField(oPopup, "mMorePopup")).getContentView().findViewById(R.id.inline_more_popup_list);
			for (int i = 0; oButton == null; i++)
				if ((Integer) oMore.getAdapter().getItem(i) == a_eFunction.ordinal())
					oButton = oMore.getAdapter().getView(i, null, oMore);
		}
		oButton.performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void editsTextAndShapeThroughThePanels() throws Exception
	{
		UxWordEditorActivity oWord = WordEditorTest.open(WordEditorTest.docx("Hello world"));
		menu(oWord, R.id.change_mode);

		// text selected: size 20, bold, centred
		ShadowEvNative.select(3, 100, 100, 300, 120);
		idle();
		View oPanel = panel(oWord);
		GridView oSizes = (GridView) oPanel.findViewById(R.id.size_grid);
		int nPos = 0;
		while ((Integer) oSizes.getItemAtPosition(nPos) != 20)
			nPos++;
		oSizes.performItemClick(null, nPos, 0);
		oPanel.findViewById(R.id.bold).performClick();
		tab(oPanel, 1);
		((RadioGroup) oPanel.findViewById(R.id.grp_alignment_horizontal)).check(R.id.halign_center);
		idle();
		assertTrue(called("ISetFontAttribute", "a_nFSize:20"));
		assertTrue(called("ISetFontAttribute", "a_nFontAtt:1024"));	// bold
		assertTrue(called("IParagraphAlign", "EEV_PARAGRAPH_ALIGN:2"));	// centre

		// shape selected: red fill and blue line
		oWord.getCurrentUiPropertyEditFragment().dismiss();
		ShadowEvNative.select(6, 100, 200, 300, 400);
		idle();
		oPanel = panel(oWord);
		((GridView) oPanel.findViewById(R.id.palette).findViewById(R.id.preset_color_grid)).performItemClick(null, 2, 0);
		assertEquals("ISetShapeProperty 2 fill:ffff0000", ShadowEvNative.s_szLastShapeCall);
		((GridView) oPanel.findViewById(R.id.paletteview).findViewById(R.id.preset_color_grid)).performItemClick(null, 4, 0);
		assertEquals("ISetShapeProperty 4 line:ff0070c0", ShadowEvNative.s_szLastShapeCall);

		// insert a shape and a symbol through the insert panel
		oWord.getCurrentUiPropertyEditFragment().dismiss();
		oWord.onInsertItemSelected(4);
		idle();
		android.app.Fragment oInsert = oWord.getFragmentManager().findFragmentByTag("Base Insert");
		TabHost oTabs = (TabHost) oInsert.getView().findViewById(R.id.tabHost);
		oTabs.setCurrentTab(1);
		idle();
		ExpandableListView oShapes = (ExpandableListView) oInsert.getView().findViewById(R.id.shape_listview);
		ViewGroup oRow = (ViewGroup) oShapes.getExpandableListAdapter().getChildView(3, 0, false, null, oShapes);	// basic shapes: a text box, then the oval
		oRow.getChildAt(1).performClick();
		idle();
		oTabs.setCurrentTab(4);
		idle();
		((GridView) oInsert.getView().findViewById(R.id.gridview_symbol_currency)).performItemClick(null, 1, 0);
		idle();
		assertTrue(called("IInsertShapeStyle", "a_nShape:301|"));
		assertTrue(called("ICharInsert", "a_wCode:8364"));	// the euro sign

		// resize (a width over the limit is refused) and rotate the shape through the inline popup
		oInsert.getFragmentManager().beginTransaction().remove(oInsert).commit();
		ShadowEvNative.select(6, 100, 200, 300, 400);
		idle();
		Dialog oResize = popup(oWord, UiInlineFunction.FunctionType.RESIZE_ROTATE);
		EditText oWidth = (EditText) oResize.findViewById(R.id.edittext_width);
		oWidth.setText("600");
		assertFalse(oResize.findViewById(R.id.button2).isEnabled());
		oWidth.setText("150");
		((EditText) oResize.findViewById(R.id.edittext_value)).setText("45");
		oResize.findViewById(R.id.button2).performClick();
		idle();
		assertTrue(called("IRotateFrame", "a_nAngle:45"));
		assertTrue(called("ISetObjResize", "a_nSizeX:150"));
		// another shape, Right 90°: Size and rotation opens again at 90°
		ShadowEvNative.select(6, 400, 200, 600, 400);
		idle();
		popup(oWord, UiInlineFunction.FunctionType.RESIZE_ROTATE).findViewById(R.id.rotate_right90).performClick();
		idle();
		assertTrue(called("IRotateFrame", "a_nAngle:90"));
		oResize = popup(oWord, UiInlineFunction.FunctionType.RESIZE_ROTATE);
		assertEquals("90", ((EditText) oResize.findViewById(R.id.edittext_value)).getText().toString());
		oResize.findViewById(R.id.button2).performClick();
		idle();

		// fast format: the drawing toolbar's text format, title 1 in its panel, then a drag over the text applies it
		menu(oWord, R.id.change_drawing_mode);
		oWord.findViewById(R.id.drawing_text_format).performClick();
		idle();
		oWord.findViewById(R.id.holder_fast_format_panel).findViewById(R.id.style_title_left_column).performClick();
		View oSurface = oWord.getSurfaceView();
		long nNow = android.os.SystemClock.uptimeMillis();
		oSurface.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow, MotionEvent.ACTION_DOWN, 100, 100, 0));
		oSurface.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 50, MotionEvent.ACTION_MOVE, 300, 120, 0));
		oSurface.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 100, MotionEvent.ACTION_UP, 300, 120, 0));
		idle();
		assertTrue(called("ISetFontStyle", "style:2"));

		oWord.finish();
	}

	/** A selected chart: its Format tab lists the document's fonts, its Style tab the engine's picture of each style; a picked style goes to the engine. */
	@Test
	public void chartPanelFormatAndStyleTabs() throws Exception
	{
		UxWordEditorActivity oWord = WordEditorTest.open(WordEditorTest.docx("Sales"));
		menu(oWord, R.id.change_mode);
		ShadowEvNative.select(8, 100, 200, 300, 400);
		idle();
		View oPanel = panel(oWord);
		TabHost oTabs = (TabHost) oPanel.findViewById(android.R.id.tabhost);
		tab(oPanel, 2);
		assertEquals(1, ((ListView) oTabs.getCurrentView().findViewById(R.id.list)).getCount());
		tab(oPanel, 1);
		GridView oStyles = (GridView) oTabs.getCurrentView().findViewById(R.id.style_grid);
		assertTrue(((ImageView) oStyles.getChildAt(4).findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
		oStyles.performItemClick(oStyles.getChildAt(4), 4, 4);
		assertTrue(called("ISetChartStyle", "nChartIndex:" + CoCoreChartProperty.getChartStyleIdPosition(4)));
		oWord.finish();
	}

	/** A docx opened for editing, with Insert › Table's page shown. */
	private static UxWordEditorActivity insertTable() throws Exception
	{
		WordEditorTest.start();
		UxWordEditorActivity oWord = WordEditorTest.open(WordEditorTest.docx("Hello"));
		menu(oWord, R.id.change_mode);
		menu(oWord, R.id.insert);
		ListView oItems = WordEditorTest.find(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
		oItems.performItemClick(oItems.getChildAt(2), 2, 2); // Table
		idle();
		return oWord;
	}

	/** Insert, Table: the page shows its labelled column and row pickers, their keys named; a key and OK insert the table. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void insertTablePage() throws Exception
	{
		UxWordEditorActivity oWord = insertTable();
		View oPage = oWord.getFragmentManager().findFragmentByTag("Base Insert").getView();
		WordEditorTest.png(oWord.getWindow().getDecorView(), "word_insert_table");
		oPage.findViewById(R.id.row_numberpicker).findViewById(R.id.increment).performClick();
		oPage.findViewById(R.id.ok).performClick();
		idle();
		assertTrue(called("ICreateTable", "a_nRow:3|a_nCol:2|"));
	}

	/** Insert, Table: rows raised to the 30 maximum, then 1 typed on the keypad: the rows can be raised again. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void insertTableRowsRiseAgainAfterTypingTheMinimum() throws Exception
	{
		UxWordEditorActivity oWord = insertTable();
		View oRows = oWord.getFragmentManager().findFragmentByTag("Base Insert").getView().findViewById(R.id.row_numberpicker);
		View oIncrement = oRows.findViewById(R.id.increment);
		for (int i = 2; i < 30; i++)
		{
			oIncrement.performClick();
			idle();
		}
		assertFalse(oIncrement.isEnabled());
		// a tap on the shown number opens the keypad; 1, then a tap outside the keypad
		ViewGroup oNumbers = (ViewGroup) oRows.findViewById(R.id.numbers);
		View oShown = ((com.privenex.uxcontrol.customwidget.VerticalGallery) oNumbers).getSelectedView();
		float nY = (oShown.getTop() + oShown.getBottom()) / 2f;
		oNumbers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, oShown.getWidth() / 2f, nY, 0));
		oNumbers.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, oShown.getWidth() / 2f, nY, 0));
		idle();
		View oKeypad = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		oKeypad.findViewById(R.id.btn_1).performClick();
		oKeypad.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -10, -10, 0));
		idle();
		assertFalse(oRows.findViewById(R.id.decrement).isEnabled());
		assertTrue(oIncrement.isEnabled());
		oWord.finish();
	}

	/** Text selected, the panel's Font list shows every font, with no blank space under the last one. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fontListFitsItsFonts() throws Exception
	{
		WordEditorTest.start();
		UxWordEditorActivity oWord = WordEditorTest.open(WordEditorTest.docx("Hello"));
		menu(oWord, R.id.change_mode);
		ShadowEvNative.select(3, 100, 100, 300, 120);
		idle();
		View oPanel = panel(oWord);
		ListView oFonts = WordEditorTest.find(((TabHost) oPanel.findViewById(android.R.id.tabhost)).getCurrentView(), ListView.class);
		assertEquals(oFonts.getCount(), oFonts.getChildCount());
		View oLast = oFonts.getChildAt(oFonts.getChildCount() - 1);
		assertTrue(oLast.getBottom() <= oFonts.getHeight() && oFonts.getHeight() - oLast.getBottom() < oLast.getHeight() / 2);
		oWord.finish();
	}

	/** A chart's empty title switched on and its row tapped: the editor opens empty, and Done leaves the chart untitled. */
	@Test
	public void chartTitleEditorOpensEmpty() throws Exception
	{
		UxWordEditorActivity oWord = WordEditorTest.open(WordEditorTest.docx("Sales"));
		menu(oWord, R.id.change_mode);
		ShadowEvNative.select(8, 100, 200, 300, 400);
		idle();
		View oPanel = panel(oWord);
		((RadioGroup) oPanel.findViewById(R.id.anchors)).getChildAt(2).performClick();	// Labels
		idle();
		oPanel.findViewById(R.id.title_onoff_check).performClick();
		oPanel.findViewById(R.id.title_more_area).performClick();
		EditText oTitle = (EditText) oPanel.findViewById(R.id.title_more_edit);
		assertEquals("", oTitle.getText().toString());
		oTitle.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals("", oWord.getCoreInterface().getWordSlideChartProperty().strTitle);
		oWord.finish();
	}

	/** A sheet chart's X axis title switched on, then off, on its Labels page: the panel opened again each time shows the switch as it was left. */
	@Test
	public void sheetChartAxisTitleSwitchStaysAsSet() throws Exception
	{
		com.privenex.office.sheet.UxSheetEditorActivity oSheet = com.privenex.office.sheet.SheetEditorTest.open();
		for (boolean bShown : new boolean[] { false, true, false })
		{
			ShadowEvNative.select(8, 100, 100, 300, 300);
			idle();
			menu(oSheet, R.id.edit);
			View oPanel = oSheet.getCurrentUiPropertyEditFragment().getDialog().getWindow().getDecorView();
			((RadioGroup) oPanel.findViewById(R.id.anchors)).getChildAt(2).performClick();	// Labels
			idle();
			CheckBox oXAxis = (CheckBox) oPanel.findViewById(R.id.x_axis_onoff_check);
			assertEquals(bShown, oXAxis.isChecked());
			oXAxis.performClick();
			idle();
			oSheet.getCurrentUiPropertyEditFragment().dismiss();
			idle();
		}
		oSheet.finish();
	}

	/** Text in a text box selected, the Paragraph tab's vertical text flow goes to the engine. */
	@Test
	public void paragraphTextFlowVertical() throws Exception
	{
		UxWordEditorActivity oWord = WordEditorTest.open(WordEditorTest.docx("Hello world"));
		menu(oWord, R.id.change_mode);
		ShadowEvNative.select(3, 100, 100, 300, 120);
		idle();
		View oPanel = panel(oWord);
		tab(oPanel, 1);
		oPanel.findViewById(R.id.direction_vertical).performClick();
		idle();
		assertTrue(called("maskFlag:2097152|", "|after:3|"));	// the text flow mask, flow 3 (vertical)
		oWord.finish();
	}
}
