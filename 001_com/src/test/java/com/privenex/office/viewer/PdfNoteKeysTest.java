/*
 * Checks that Up pressed on the first line of a PDF sticky note is consumed by the note's editor.
 * The test opens a one-page PDF through ViewerOpenTest, turns on annotation mode, adds a note at
 * 0, 300 and fills its edit field with a single line break.
 */
package com.privenex.office.viewer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;

import com.privenex.office.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The arrow keys in a PDF sticky note's popup. */
@RunWith(RobolectricTestRunner.class)
public class PdfNoteKeysTest
{
	/** A new note holding only a line break: Up on its first line stays in the editor. */
	@Test
	public void upInANoteOfOnlyALineBreak() throws Exception
	{
		UxPdfViewerActivity oViewer = ViewerOpenTest.open(UxPdfViewerActivity.class,
				ViewerOpenTest.write("memo.pdf", "%PDF-1.4\n1 0 obj<</Type /Page>>endobj\n%%EOF\n".getBytes("ISO-8859-1")));
		shadowOf(oViewer).clickMenuItem(R.id.annotation);
		ViewerOpenTest.insertNote(oViewer, 0, 300);
		EditText oEdit = (EditText) oViewer.findViewById(R.id.edit_annotation);
		oEdit.setText("\n");
		oEdit.setSelection(0);
		// dispatchKeyEvent returns true only when a view or listener handled the key, so Up does
		// not move focus out of the note.
		assertTrue(oEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
		oViewer.onBackPressed();
		oViewer.finish();
	}
}
