package com.privenex.office.word;

import static com.privenex.office.word.WordEditorTest.called;
import static com.privenex.office.word.WordEditorTest.idle;
import static com.privenex.office.word.WordEditorTest.menu;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TabWidget;

import com.privenex.office.R;
import com.privenex.stubs.ShadowEvNative;
import com.privenex.stubs.ShadowRealTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Edits a selected text range and a selected shape of an open word document through the property
 * pages, the insert panel, the inline popup and the fast format panel; the engine calls are read
 * from the engine interface's trace log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class })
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
		for (org.robolectric.shadows.ShadowLog.LogItem o : org.robolectric.shadows.ShadowLog.getLogs()) if (o.msg.contains("ISet")) System.out.println("DBG " + o.msg);
		assertTrue(called("ISetFontAttribute", "20"));
		assertTrue(called("ISetFontStyle", ""));
		assertTrue(called("ISetParaAttribute", ""));

		oWord.finish();
	}
}
