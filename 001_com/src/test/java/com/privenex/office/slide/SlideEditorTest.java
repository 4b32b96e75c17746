package com.privenex.office.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.privenex.filemanager.FmLauncherActivity;
import com.privenex.office.EngineJobsTest;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.R;
import com.privenex.office.word.WordEditorTest;
import com.privenex.broadcast.room.CreateRoomDialogFragment;
import com.privenex.common.util.CMLog;
import com.privenex.stubs.ShadowEvNative;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.UiInsertMenuFragment;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideHorizontalThumbnailPanel;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** Opens presentations from the file list and works on them in the slide editor, the show and the preview. */
@RunWith(RobolectricTestRunner.class)
public class SlideEditorTest
{
	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static File write(String a_szName, int a_nSlides) throws Exception
	{
		File oFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), a_szName);
		ZipOutputStream oZip = new ZipOutputStream(new FileOutputStream(oFile));
		for (int i = 1; i <= a_nSlides; i++)
		{
			oZip.putNextEntry(new ZipEntry("ppt/slides/slide" + i + ".xml"));
			oZip.write(("<p:sld><a:t>Slide " + i + "</a:t></p:sld>").getBytes("UTF-8"));
		}
		oZip.close();
		return oFile;
	}

	private static final List<ActivityController<? extends Activity>> s_oOpen = new ArrayList<ActivityController<? extends Activity>>();

	@After
	public void close()
	{
		for (ActivityController<? extends Activity> oController : s_oOpen)
		{
			oController.get().finish();
			oController.pause().stop().destroy();
		}
		s_oOpen.clear();
		idle();
	}

	/** Opens the file as the file list does. */
	private static Activity open(File a_oFile, String a_szAction) throws Exception
	{
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		return next(Robolectric.buildActivity(FmLauncherActivity.class, new Intent(a_szAction, Uri.fromFile(a_oFile))).setup().get());
	}

	/** Each surface reports its size, as a shown window's would. */
	public static void surfaces(View a_oView)
	{
		if (a_oView instanceof SurfaceView)
		{
			ShadowSurfaceView.FakeSurfaceHolder oHolder = shadowOf((SurfaceView)a_oView).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback oCallback : oHolder.getCallbacks())
			{
				oCallback.surfaceCreated(oHolder);
				oCallback.surfaceChanged(oHolder, 0, 800, 1200);
			}
		}
		else if (a_oView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)a_oView).getChildCount(); i++)
				surfaces(((ViewGroup)a_oView).getChildAt(i));
	}

	private static CoCoreFunctionInterface core()
	{
		return CoCoreFunctionInterface.getInstance();
	}

	/** Starts the activity the screen asked for, with its own intent, and lets its surfaces report their size. */
	private static Activity next(Activity a_oFrom) throws Exception
	{
		Intent oIntent = shadowOf(a_oFrom).getNextStartedActivity();
		Class<? extends Activity> oClass = Class.forName(oIntent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> oController = Robolectric.buildActivity(oClass, oIntent).setup();
		s_oOpen.add(oController);
		Activity oNext = oController.get();
		surfaces(oNext.getWindow().getDecorView());
		idle();
		return oNext;
	}

	@Test
	public void editsSlides() throws Exception
	{
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(write("talk.pptx", 3), Intent.ACTION_EDIT);
		assertTrue(oEditor.m_bLoadComplete);
		assertEquals(3, core().getPageCount());

		// add a slide with the add button and the first layout
		((ViewGroup)oEditor.findViewById(R.id.holder_button_addslide)).getChildAt(0).performClick();
		idle();
		DialogFragment oInsert = (DialogFragment)oEditor.getFragmentManager().findFragmentByTag("UiSlideInsertDialogFragment");
		GridView oLayouts = (GridView)oInsert.getDialog().findViewById(R.id.grid);
		oLayouts.performItemClick(oLayouts.getChildAt(0), 0, 0);
		idle();
		assertEquals(4, core().getPageCount());

		// drag the first slide to the third place, then delete the current one
		UiSlideHorizontalThumbnailPanel oPanel = oEditor.getThumbnailHorizontalPanel();
		core().setDisplayPage(0);
		oPanel.drop(0, 2);
		idle();
		assertEquals(3, core().getCurrentPageIndex());
		oPanel.onCommand(null, UiEnum.EUnitCommand.eUC_SlideDelete);
		idle();
		assertEquals(3, core().getPageCount());

		// type a note on the current slide
		shadowOf(oEditor).clickMenuItem(R.id.slide_note);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		oEditor.getSlideNote().getSlideNoteEdit().setText("Speak slowly");
		shadowOf(oEditor).clickMenuItem(R.id.slide_note);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Speak slowly", core().getSlideNote(core().getCurrentPageIndex()));

		// a page animation, previewed
		shadowOf(oEditor).clickMenuItem(R.id.page_animation);
		idle();
		GridView oEffects = (GridView)((TabHost)oEditor.findViewById(R.id.tab_host)).getCurrentView();
		oEffects.performItemClick(oEffects.getChildAt(1), 1, 1);
		idle();
		assertTrue(core().GetSlideShowEffect(core().getCurrentPageIndex()).nEffectType != 0);
		Activity oPreview = next(oEditor);
		assertTrue(oPreview instanceof UxSlidePreViewActivity);
		oPreview.finish();

		// an object animation
		oEditor.showObjectAnimationDialogFragment();
		idle();
		addAnimation(oEditor, 0);
		assertEquals(1, core().GetSlideAnimationList_Count());
		oEditor.getObjectAnimationListDialogFragment().getView().findViewById(R.id.panel_close_btn).performClick();
		idle();

		// save as a new file
		File oCopy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "copy/talk2.pptx");
		oEditor.onCommand(null, UiEnum.EUnitCommand.eUC_File_SaveAs, oCopy.getAbsolutePath());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(oCopy.isFile());
	}

	/** Landscape: a shape's menu › More › Animation opens the panel beside the thumbnail column; Add animation › Fly in › Save, and back from its preview the panel lists it. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void addsAnObjectAnimationInLandscape() throws Exception
	{
		WordEditorTest.start();
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(WordEditorTest.toRoot(write("fly.pptx", 1)), Intent.ACTION_EDIT);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShadowEvNative.select(6, 100, 200, 300, 400);
		idle();
		EngineJobsTest.longPress(oEditor.getSurfaceView(), 200, 300);
		EngineJobsTest.more();
		EngineJobsTest.popupItem(UiInlineFunction.FunctionType.ANIMATION).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		addAnimation(oEditor, 2);

		// the preview plays and the editor comes back
		s_oOpen.get(0).pause();
		Activity oPreview = next(oEditor);
		oPreview.finish();
		shadowOf(oEditor).receiveResult(oPreview.getIntent(), Activity.RESULT_CANCELED, null);
		s_oOpen.get(0).resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView oList = WordEditorTest.find(oEditor.findViewById(R.id.holder_object_animation_list), ListView.class);
		assertEquals(1, oList.getChildCount());
		assertEquals(oEditor.getString(R.string.slide_ani_ico_entrance_03), ((android.widget.TextView)oList.getChildAt(0).findViewById(R.id.name)).getText().toString());
		oEditor.findViewById(R.id.panel_close_btn).performClick();
		idle();
	}

	/** In the open animation panel: Add animation, the entrance effect at that place, Save. */
	private static void addAnimation(Activity a_oEditor, int a_nEffect)
	{
		a_oEditor.findViewById(R.id.panel_add_animation_btn).performClick();
		idle();
		DialogFragment oAdd = (DialogFragment)a_oEditor.getFragmentManager().findFragmentByTag("add_animation");
		GridView oEntrance = (GridView)oAdd.getDialog().findViewById(R.id.appearance_effect_gridview);
		oEntrance.performItemClick(oEntrance.getChildAt(a_nEffect), a_nEffect, a_nEffect);
		((StyleableDialog)oAdd.getDialog()).getButtonPositive().performClick();
		idle();
	}

	/** In the thumbnail column: the first slide's menu Cut, the last one's Paste; saved, the file holds the slides in the new order, each with its text. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void movesASlideThroughItsThumbnailMenu() throws Exception
	{
		WordEditorTest.start();
		File oFile = WordEditorTest.toRoot(write("order.pptx", 3));
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(oFile, Intent.ACTION_EDIT);
		thumbnailMenu(oEditor, 0, R.string.string_contextmenu_object_cut);
		thumbnailMenu(oEditor, 1, R.string.string_contextmenu_object_paste);
		WordEditorTest.fileMenu(oEditor, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		try (ZipFile oZip = new ZipFile(oFile))
		{
			for (int i = 1; i <= 3; i++)
				assertEquals("<p:sld><a:t>Slide " + (i % 3 + 1) + "</a:t></p:sld>", new String(oZip.getInputStream(oZip.getEntry("ppt/slides/slide" + i + ".xml")).readAllBytes(), "UTF-8"));
		}
		close();
		open(oFile, Intent.ACTION_EDIT);
		assertEquals(3, core().getPageCount());
	}

	/** Landscape: text typed on slide 2, File › Save: the file holds it on slide 2 alone, and opened again, slide 2 has it. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void typedTextIsSavedOnItsSlide() throws Exception
	{
		WordEditorTest.start();
		File oFile = WordEditorTest.toRoot(write("typed.pptx", 2));
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(oFile, Intent.ACTION_EDIT);
		showSlide(oEditor, 1);
		oEditor.getSurfaceView().onCreateInputConnection(new EditorInfo()).commitText("Agenda ", 1);
		idle();
		WordEditorTest.fileMenu(oEditor, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		try (ZipFile oZip = new ZipFile(oFile))
		{
			assertEquals("<p:sld><a:t>Slide 1</a:t></p:sld>", new String(oZip.getInputStream(oZip.getEntry("ppt/slides/slide1.xml")).readAllBytes(), "UTF-8"));
			assertTrue(new String(oZip.getInputStream(oZip.getEntry("ppt/slides/slide2.xml")).readAllBytes(), "UTF-8").contains("<a:t>Agenda Slide 2</a:t>"));
		}
		close();
		oEditor = (UxSlideEditorActivity)open(oFile, Intent.ACTION_EDIT);
		showSlide(oEditor, 1);
		assertEquals("Slide 1|Agenda Slide 2", ShadowEvNative.slideText(1) + "|" + ShadowEvNative.slideText(2));
	}

	/** Landscape, on slide 2: Slide show › From beginning starts the show on slide 1; back on slide 2, From current slide starts it there. Next, Close: the editor is on the slide the show ended on, its thumbnail ticked. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void slideShowStartsOnTheChosenSlide() throws Exception
	{
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(write("start.pptx", 3), Intent.ACTION_EDIT);
		for (int nRow = 0; nRow < 2; nRow++)
		{
			showSlide(oEditor, 1);
			shadowOf(oEditor).clickMenuItem(R.id.slideshow);
			idle();
			ListView oMenu = WordEditorTest.find(oEditor.getFragmentManager().findFragmentByTag("file menu").getView(), ListView.class);
			oMenu.performItemClick(oMenu.getChildAt(nRow), nRow, nRow);
			UxSlideShowActivity oShow = (UxSlideShowActivity)next(oEditor);
			assertEquals(nRow == 0 ? 1 : 2, core().getCurrentPageIndex());
			oShow.findViewById(R.id.next_slide_button).performClick();
			idle();
			oShow.findViewById(R.id.slide_show_close).performClick();
			idle();
			shadowOf(oEditor).receiveResult(oShow.getIntent(), Activity.RESULT_CANCELED, null);
			idle();
			assertEquals(nRow == 0 ? 2 : 3, core().getCurrentPageIndex());
			assertEquals(nRow == 0 ? 1 : 2, WordEditorTest.find(oEditor.getThumbnailPanel().getNativeView(), ListView.class).getCheckedItemPosition());
		}
	}

	/** With an HDMI display plugged in, Slide show › From beginning asks where to show; Dual monitor, Next, Close: the show closes. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void dualMonitorSlideShowCloses() throws Exception
	{
		// the system tells of the plugged display as it does on a device
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(write("dual.pptx", 3), Intent.ACTION_EDIT);
		shadowOf(oEditor).clickMenuItem(R.id.slideshow);
		idle();
		ListView oMenu = WordEditorTest.find(oEditor.getFragmentManager().findFragmentByTag("file menu").getView(), ListView.class);
		oMenu.performItemClick(oMenu.getChildAt(0), 0, 0);
		idle();
		View oDual = ShadowDialog.getLatestDialog().findViewById(R.id.layout_daulmonitor_daulmonitor);
		oDual.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		oDual.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
		UxSlideShowActivity oShow = (UxSlideShowActivity)next(oEditor);
		oShow.findViewById(R.id.next_slide_button).performClick();
		idle();
		assertEquals(2, core().getCurrentPageIndex());
		oShow.findViewById(R.id.slide_show_close).performClick();
		idle();
		assertTrue(oShow.isFinishing());
		s_oOpen.remove(s_oOpen.size() - 1).pause().stop().destroy();
	}

	/** Taps the row's thumbnail in the thumbnail column: its slide is shown. */
	private static void showSlide(UxSlideEditorActivity a_oEditor, int a_nRow)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView oList = WordEditorTest.find(a_oEditor.getThumbnailPanel().getNativeView(), ListView.class);
		oList.getChildAt(a_nRow).findViewById(R.id.slide_thumbnail_dndicon).performClick();
		idle();
		assertEquals(a_nRow + 1, core().getCurrentPageIndex());
	}

	/** Opens the first thumbnail's menu and taps the item of its more list that shows that text. */
	private static void thumbnailMoreItem(UxSlideEditorActivity a_oEditor, int a_nText) throws Exception
	{
		thumbnailMenu(a_oEditor, 0, 0);
		PopupWindow oMore = ReflectionHelpers.getField(ReflectionHelpers.getField(a_oEditor.getThumbnailPanel(), "m_oButtons"), "m_oPopupMoreWindow");
		ListView oItems = (ListView)oMore.getContentView().findViewById(R.id.inline_more_popup_list);
		for (int i = 0; i < oItems.getCount(); i++)
		{
			View oItem = oItems.getAdapter().getView(i, null, oItems);
			if (((android.widget.TextView)oItem.findViewById(R.id.toast_menuitem_text)).getText().toString().equals(a_oEditor.getString(a_nText)))
				oItem.performClick();
		}
		idle();
	}

	/** Lets the thumbnails load, taps the row's thumbnail (once to pick it, again for its menu) and the menu's button of that name (none for 0). */
	private static void thumbnailMenu(UxSlideEditorActivity a_oEditor, int a_nRow, int a_nButton) throws Exception
	{
		ListView oList = WordEditorTest.find(a_oEditor.getThumbnailPanel().getNativeView(), ListView.class);
		for (int nTap = 0; nTap < 2; nTap++)
		{
			for (int i = 0; i < 10; i++)
			{
				Thread.sleep(ViewConfiguration.getDoubleTapTimeout() / 5);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			}
			oList.getChildAt(a_nRow).findViewById(R.id.slide_thumbnail_dndicon).performClick();
		}
		Thread.sleep(ViewConfiguration.getDoubleTapTimeout() * 2);
		idle();
		if (a_nButton == 0)
			return;
		PopupWindow oMenu = ReflectionHelpers.getField(ReflectionHelpers.getField(a_oEditor.getThumbnailPanel(), "m_oButtons"), "m_oPopupWindow");
		ArrayList<View> oButtons = new ArrayList<View>();
		oMenu.getContentView().findViewsWithText(oButtons, a_oEditor.getString(a_nButton), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		oButtons.get(0).performClick();
		idle();
	}

	/** A shape selected on a slide: red fill through the property panel; selected text: bold. */
	@Test
	public void editsAShapeThroughThePropertyPanel() throws Exception
	{
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(write("shape.pptx", 1), Intent.ACTION_EDIT);
		ShadowEvNative.select(6, 100, 200, 300, 400);
		idle();
		shadowOf(oEditor).clickMenuItem(R.id.edit);
		idle();
		View oPanel = oEditor.getCurrentUiPropertyEditFragment().getDialog().getWindow().getDecorView();
		((GridView)oPanel.findViewById(R.id.palette).findViewById(R.id.preset_color_grid)).performItemClick(null, 2, 0);
		assertEquals("ISetShapeProperty 2 fill:ffff0000", ShadowEvNative.s_szLastShapeCall);

		oEditor.getCurrentUiPropertyEditFragment().dismiss();
		CMLog.DEBUG_ENGINE_EXTRACT = true;
		ShadowEvNative.select(3, 100, 100, 300, 120);
		idle();
		shadowOf(oEditor).clickMenuItem(R.id.edit);
		idle();
		oEditor.getCurrentUiPropertyEditFragment().getDialog().findViewById(R.id.bold).performClick();
		assertTrue(ShadowLog.getLogs().stream().anyMatch(o -> o.msg.contains("ISetFontAttribute") && o.msg.contains("a_nFontAtt:1024")));
	}

	@Test
	public void runsSlideShows() throws Exception
	{
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(write("show.pptx", 3), Intent.ACTION_EDIT);
		oEditor.onSlideShowSelected(0);
		UxSlideShowActivity oShow = (UxSlideShowActivity)next(oEditor);
		oShow.findViewById(R.id.next_slide_button).performClick();
		idle();
		assertEquals(2, core().getCurrentPageIndex());
		oShow.findViewById(R.id.previous_slide_button).performClick();
		idle();
		assertEquals(1, core().getCurrentPageIndex());
		oShow.setMode(UxSlideShowActivity.PenMode.MARKER);
		View oBoard = oShow.findViewById(R.id.paintboard);
		oBoard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		oBoard.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 150, 0));
		oBoard.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 150, 0));
		idle();
		oShow.findViewById(R.id.slide_show_close).performClick();
		idle();
		assertTrue(oShow.isFinishing());

		// F5 from the editor
		oEditor.getSurfaceView().onKeyUp(KeyEvent.KEYCODE_F5, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F5));
		UxSlideShowActivity oShow2 = (UxSlideShowActivity)next(oEditor);
		oShow2.onKeyDown(KeyEvent.KEYCODE_PAGE_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
		idle();
		assertEquals(2, core().getCurrentPageIndex());
		oShow2.onBackPressed();
		idle();
		assertTrue(oShow2.isFinishing());
	}

	/** In the show: Mode, the pen, its settings, and the palette's last cell: the colour picker opens. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void showPenPaletteOpensTheColourPicker() throws Exception
	{
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(write("pen.pptx", 2), Intent.ACTION_EDIT);
		oEditor.onSlideShowSelected(0);
		UxSlideShowActivity oShow = (UxSlideShowActivity)next(oEditor);
		oShow.findViewById(R.id.mode_button).performClick();
		idle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pen_btn).performClick();
		oShow.findViewById(R.id.setting_button).performClick();
		idle();
		GridView oColours = (GridView)((DialogFragment)oShow.getFragmentManager().findFragmentByTag("SlideShowModeConfig")).getDialog().findViewById(R.id.pen_colors);
		oColours.performItemClick(null, oColours.getCount() - 1, 0);
		idle();
		WordEditorTest.png(((DialogFragment)oShow.getFragmentManager().findFragmentByTag("SlideShowModeConfig")).getDialog().getWindow().getDecorView(), "slide_show_pen_settings");
		assertTrue(((DialogFragment)oShow.getFragmentManager().findFragmentByTag("color picker")).getDialog().isShowing());
	}

	@Test
	public void opensPpsxIntoTheShow() throws Exception
	{
		Activity oShow = open(write("kiosk.ppsx", 2), Intent.ACTION_VIEW);
		assertTrue(oShow instanceof UxSlideShowActivity);
		assertEquals(2, core().getPageCount());
	}

	@Test
	public void editModeThenFileMenuSaveSaveAsAndBroadcast() throws Exception
	{
		WordEditorTest.start();
		File oFile = WordEditorTest.toRoot(write("deck.pptx", 2));
		oFile.setLastModified(0);
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(oFile, Intent.ACTION_VIEW);
		assertEquals(1, oEditor.getViewMode());
		oEditor.findViewById(R.id.change_mode).performClick(); // the action bar's Edit mode button
		idle();
		assertEquals(0, oEditor.getViewMode());
		oEditor.getSlideNote().getSlideNoteEdit().setText("Hello");
		WordEditorTest.fileMenu(oEditor, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(oFile.lastModified() > 0);
		assertEquals("Hello", core().getSlideNote(core().getCurrentPageIndex()));
		assertTrue(WordEditorTest.saveAs(oEditor, oFile, "renamed").length() > 0);

		WordEditorTest.fileMenu(oEditor, 4);
		assertTrue(oEditor.getFragmentManager().getFragments().stream().anyMatch(o -> o instanceof CreateRoomDialogFragment));
	}

	/** No two of the views look alike. */
	private static void allDiffer(List<View> a_oViews) throws Exception
	{
		List<android.graphics.Bitmap> oSeen = new ArrayList<android.graphics.Bitmap>();
		for (View oView : a_oViews)
		{
			android.graphics.Bitmap oBitmap = WordEditorTest.picture(oView);
			for (android.graphics.Bitmap oOther : oSeen)
				assertTrue(!oBitmap.sameAs(oOther));
			oSeen.add(oBitmap);
		}
	}

	private static List<View> children(ViewGroup a_oGroup)
	{
		List<View> oViews = new ArrayList<View>();
		for (int i = 0; i < a_oGroup.getChildCount(); i++)
			oViews.add(a_oGroup.getChildAt(i));
		return oViews;
	}

	/** The slide editor's buttons and lists that have no art show a word or a shape of their own: the Add slide bar, the layout tiles, a thumbnail's menu, the chart types to insert and on a chart's type page, the shapes to insert and to replace with, the show's previous and next. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void buttonsAndListsWithoutArtShowTheirWordsAndDiffer() throws Exception
	{
		WordEditorTest.start();
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(WordEditorTest.toRoot(write("look.pptx", 3)), Intent.ACTION_EDIT);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		WordEditorTest.png(oEditor.getWindow().getDecorView(), "slide_editor");

		// Add slide: eleven layout tiles, each its own
		((ViewGroup)oEditor.findViewById(R.id.holder_button_addslide)).getChildAt(0).performClick();
		idle();
		DialogFragment oInsert = (DialogFragment)oEditor.getFragmentManager().findFragmentByTag("UiSlideInsertDialogFragment");
		WordEditorTest.png(oInsert.getDialog().getWindow().getDecorView(), "slide_layouts");
		GridView oLayouts = (GridView)oInsert.getDialog().findViewById(R.id.grid);
		assertEquals(11, oLayouts.getChildCount());
		allDiffer(children(oLayouts));
		oInsert.dismiss();
		idle();

		// a thumbnail's menu: Cut, Copy, Delete
		thumbnailMenu(oEditor, 0, 0);
		PopupWindow oMenu = ReflectionHelpers.getField(ReflectionHelpers.getField(oEditor.getThumbnailPanel(), "m_oButtons"), "m_oPopupWindow");
		WordEditorTest.png(oMenu.getContentView(), "slide_thumbnail_menu");
		allDiffer(children((ViewGroup)oMenu.getContentView()));
		oMenu.dismiss();
		idle();

		// Insert › Chart: twenty types, each its own; the Shape tab: in each group no two shapes alike
		shadowOf(oEditor).clickMenuItem(R.id.insert);
		idle();
		((ListView)shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 3, 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		WordEditorTest.png(oEditor.getWindow().getDecorView(), "slide_insert_chart");
		android.app.Fragment oBase = oEditor.getFragmentManager().findFragmentByTag("Base Insert");
		GridView oTypes = (GridView)oBase.getView().findViewById(R.id.type);
		assertEquals(20, oTypes.getChildCount());
		allDiffer(children(oTypes));
		((TabHost)oBase.getView().findViewById(R.id.tabHost)).setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		WordEditorTest.png(oEditor.getWindow().getDecorView(), "slide_insert_shape");
		shapesDiffer(WordEditorTest.find(oBase.getView(), android.widget.ExpandableListView.class), 1);
		oBase.getFragmentManager().beginTransaction().remove(oBase).commit();
		idle();

		// a selected shape's panel: its replace list
		ShadowEvNative.select(6, 100, 200, 300, 400);
		idle();
		shadowOf(oEditor).clickMenuItem(R.id.edit);
		idle();
		View oPanel = oEditor.getCurrentUiPropertyEditFragment().getDialog().getWindow().getDecorView();
		TabHost oTabs = (TabHost)oPanel.findViewById(android.R.id.tabhost);
		for (int i = 0; WordEditorTest.find(oTabs.getCurrentView(), android.widget.ExpandableListView.class) == null; i++)
			oTabs.setCurrentTab(i);
		idle();
		WordEditorTest.png(oPanel, "slide_replace_shape");
		shapesDiffer(WordEditorTest.find(oTabs.getCurrentView(), android.widget.ExpandableListView.class), 0);
		oEditor.getCurrentUiPropertyEditFragment().dismiss();
		idle();

		// a selected chart's panel opens on its type page: twenty types, each its own
		ShadowEvNative.select(8, 100, 200, 300, 400);
		idle();
		shadowOf(oEditor).clickMenuItem(R.id.edit);
		idle();
		oPanel = oEditor.getCurrentUiPropertyEditFragment().getDialog().getWindow().getDecorView();
		WordEditorTest.png(oPanel, "slide_chart_type_page");
		allDiffer(children((ViewGroup)oPanel.findViewById(R.id.style_grid)));
		oEditor.getCurrentUiPropertyEditFragment().dismiss();
		idle();

		// the show: previous and next show their words
		oEditor.onSlideShowSelected(0);
		UxSlideShowActivity oShow = (UxSlideShowActivity)next(oEditor);
		WordEditorTest.png(oShow.getWindow().getDecorView(), "slide_show");
		assertEquals(oShow.getString(R.string.string_slide_free_drawing_prev_slide), oShow.findViewById(R.id.previous_slide_button).getContentDescription());
		assertEquals(oShow.getString(R.string.string_slide_free_drawing_next_slide), oShow.findViewById(R.id.next_slide_button).getContentDescription());
	}

	/** In each group of the shape list from the first one on, the shapes' pictures differ. */
	private static void shapesDiffer(android.widget.ExpandableListView a_oShapes, int a_nFirstGroup) throws Exception
	{
		android.widget.ExpandableListAdapter oAdapter = a_oShapes.getExpandableListAdapter();
		for (int nGroup = a_nFirstGroup; nGroup < oAdapter.getGroupCount(); nGroup++)
		{
			List<View> oShapes = new ArrayList<View>();
			for (int nRow = 0; nRow < oAdapter.getChildrenCount(nGroup); nRow++)
			{
				ViewGroup oRow = (ViewGroup)oAdapter.getChildView(nGroup, nRow, false, null, a_oShapes);
				oRow.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
				oRow.layout(0, 0, 400, 48);
				for (View oShape : children(oRow))
					if (oShape.getTag() != null)
						oShapes.add(oShape);
			}
			allDiffer(oShapes);
		}
	}

	/** On a screen where Insert is in the overflow, Insert opens the insert list; its horizontal text box row inserts one. */
	@Test
	public void insertsATextBoxFromTheInsertList() throws Exception
	{
		WordEditorTest.start();
		CMLog.DEBUG_ENGINE_EXTRACT = true;
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(write("box.pptx", 1), Intent.ACTION_EDIT);
		shadowOf(oEditor).clickMenuItem(R.id.insert);
		idle();
		android.widget.ListView oList = WordEditorTest.find(oEditor.getFragmentManager().findFragmentByTag(UiInsertMenuFragment.TAG).getView(), android.widget.ListView.class);
		oList.performItemClick(oList.getChildAt(1), 1, 1);
		idle();
		assertTrue(ShadowLog.getLogs().stream().anyMatch(o -> o.msg.contains("[In]aHori:false")));
	}

	/** Landscape: the Slide note menu item opens the note over the slide, tall enough for three typed lines. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void slideNoteShowsThreeLines() throws Exception
	{
		WordEditorTest.start();
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(WordEditorTest.toRoot(write("notes.pptx", 1)), Intent.ACTION_EDIT);
		shadowOf(oEditor).clickMenuItem(R.id.slide_note);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		android.widget.EditText oNote = oEditor.getSlideNote().getSlideNoteEdit();
		oNote.setText("one\ntwo\nthree");
		idle();
		View oBox = oEditor.findViewById(R.id.UiSlideNoteIsolateView);
		assertTrue(oBox.getHeight() >= oNote.getLayout().getHeight() + oNote.getCompoundPaddingTop() + oNote.getCompoundPaddingBottom());
	}

	/** Landscape: the note opened and closed on slide 1, then on slide 2, whose note is longer than the panel shows: slide 2 keeps its whole note. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void aLongNoteIsKeptWhenItsPanelCloses() throws Exception
	{
		WordEditorTest.start();
		String szLong = "0123456789".repeat(110);
		File oFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "longnote.pptx");
		ZipOutputStream oZip = new ZipOutputStream(new FileOutputStream(oFile));
		for (int i = 1; i <= 2; i++)
		{
			oZip.putNextEntry(new ZipEntry("ppt/slides/slide" + i + ".xml"));
			oZip.write(("<p:sld><a:t>Slide " + i + "</a:t></p:sld>").getBytes("UTF-8"));
		}
		oZip.putNextEntry(new ZipEntry("ppt/notesSlides/notesSlide2.xml"));
		oZip.write(("<p:notes><a:p><a:t>" + szLong + "</a:t></a:p></p:notes>").getBytes("UTF-8"));
		oZip.close();
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(WordEditorTest.toRoot(oFile), Intent.ACTION_EDIT);
		for (int nRow = 0; nRow < 2; nRow++)
		{
			showSlide(oEditor, nRow);
			shadowOf(oEditor).clickMenuItem(R.id.slide_note);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			oEditor.findViewById(R.id.slidenote_close_btn).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals(szLong, core().getSlideNote(2));
	}

	/** Landscape: a thumbnail's menu, Background, and the palette's picker cell: the colour picker opens. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void slideBackgroundPaletteOpensTheColourPicker() throws Exception
	{
		WordEditorTest.start();
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(WordEditorTest.toRoot(write("colour.pptx", 2)), Intent.ACTION_EDIT);
		thumbnailMoreItem(oEditor, R.string.string_word_font_background_color);
		DialogFragment oPalette = (DialogFragment)oEditor.getFragmentManager().findFragmentByTag("UiSlideColorPalleteDialogFragment");
		GridView oColours = (GridView)oPalette.getDialog().findViewById(R.id.preset_color_grid);
		oColours.performItemClick(null, oColours.getCount() - 1, 0);
		idle();
		assertTrue(((DialogFragment)oEditor.getFragmentManager().findFragmentByTag("color picker")).getDialog().isShowing());
	}

	/** Page animation › Fade, then its second option, Through black: the slide gets the option value the panel's fade row gives that cell (1), which is the one it ticks when opened again. */
	@Test
	public void fadeKeepsTheOptionPicked() throws Exception
	{
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(write("fade.pptx", 1), Intent.ACTION_EDIT);
		shadowOf(oEditor).clickMenuItem(R.id.page_animation);
		idle();
		GridView oEffects = (GridView)((TabHost)oEditor.findViewById(R.id.tab_host)).getCurrentView();
		oEffects.performItemClick(oEffects.getChildAt(2), 2, 2);
		idle();
		GridView oOptions = (GridView)oEditor.findViewById(R.id.option_gridview);
		oOptions.performItemClick(oOptions.getChildAt(1), 1, 1);
		idle();
		assertEquals(2, core().GetSlideShowEffect(core().getCurrentPageIndex()).nEffectType);
		assertEquals(1, core().GetSlideShowEffect(core().getCurrentPageIndex()).nOptionType);
	}

	/** Landscape: a thumbnail's menu › Layout, the screen turned to portrait with the layouts open, then a layout tapped: it goes to the slide as its layout, no slide is added. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void layoutPickedAfterTurningChangesTheLayout() throws Exception
	{
		WordEditorTest.start();
		UxSlideEditorActivity oEditor = (UxSlideEditorActivity)open(WordEditorTest.toRoot(write("turn.pptx", 2)), Intent.ACTION_EDIT);
		thumbnailMoreItem(oEditor, R.string.string_doc_layout);
		assertTrue(oEditor.getFragmentManager().findFragmentByTag("UiSlideInsertDialogFragment") != null);
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp-port-mdpi");
		s_oOpen.get(0).recreate();
		oEditor = (UxSlideEditorActivity)s_oOpen.get(0).get();
		surfaces(oEditor.getWindow().getDecorView());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		DialogFragment oLayouts = (DialogFragment)oEditor.getFragmentManager().findFragmentByTag("UiSlideInsertDialogFragment");
		GridView oGrid = (GridView)oLayouts.getDialog().findViewById(R.id.grid);
		oGrid.performItemClick(oGrid.getChildAt(1), 1, 1);
		idle();
		assertEquals(2, core().getPageCount());
	}
}
