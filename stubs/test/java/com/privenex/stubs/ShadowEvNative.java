// Stand-in for the native document engine: a Robolectric shadow of EvNative that opens, lays out, draws (blank pages), moves, finds, saves and closes documents by calling EvNative's own callbacks.
package com.privenex.stubs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Answers the engine calls the Java side makes with the callbacks a document engine gives, posted
 * to the main looper as the engine's own thread would deliver them. It never starts the engine's
 * timer, so no tick keeps re-posting itself.
 *
 * Open results: a missing or unreadable file, or content that does not match its extension,
 * fails with -3 (corrupt file); an extension the engine does not know fails with -2 (unsupported).
 * An encrypted document (an encrypted OOXML package, or a PDF with /Encrypt) fails IOpen with -5
 * (password needed); IOpenEx then takes the password registered with {@link #setDocumentPassword},
 * or any non-empty one when none is registered, and answers a wrong one with -22.
 */
@Implements(value = EvNative.class, isInAndroidSdk = false)
public class ShadowEvNative
{
	/** Page size in pixels at zoom 100% (A4 at 96 dpi). */
	public static final int PAGE_WIDTH = 794;
	public static final int PAGE_HEIGHT = 1123;
	public static final int PAGE_GAP = 10;
	public static final int ZOOM_100 = 10000;
	public static final int ZOOM_MIN = 2500;
	public static final int ZOOM_MAX = 40000;

	private static final Map<String, String> s_oPasswords = new HashMap<String, String>();

	@RealObject
	private EvNative m_oReal;

	private int m_nScreenWidth = 800;
	private int m_nScreenHeight = 1280;
	private String m_szPath;
	private boolean m_bOpen;
	private boolean m_bNewDocument;
	private String m_szPendingPassword;
	private int m_nTotalPages;
	private int m_nCurPage;
	private int m_nZoom = ZOOM_100;
	private int m_nScrollX;
	private int m_nScrollY;
	private final int[] m_aProperties = new int[4];

	/** Sets the password a test document opens with. */
	public static void setDocumentPassword(String a_szPath, String a_szPassword)
	{
		s_oPasswords.put(new File(a_szPath).getAbsolutePath(), a_szPassword);
	}

	/** The last pen-gesture call the engine got: its name and int arguments (ISetGestureEvent, IShapeInsertEx). */
	public static String s_szLastPenCall;

	@Implementation
	protected void ISetGestureEvent(EV.GESTURE_EVENT e)
	{
		s_szLastPenCall = "ISetGestureEvent " + e.nGestureType + " " + e.nXPos1 + " " + e.nYPos1 + " " + e.nXPos2 + " " + e.nYPos2 + " " + e.nXPos3 + " " + e.nYPos3;
	}

	@Implementation
	protected void IShapeInsertEx(int nShape, int nType, int nX, int nY, int nWidth, int nHeight, int nAttr)
	{
		s_szLastPenCall = "IShapeInsertEx " + nShape + " " + nType + " " + nX + " " + nY + " " + nWidth + " " + nHeight;
	}

	// ------------------------------------------------------------------ start and stop

	@Implementation
	protected int IInitInterfaceHandle()
	{
		return 1;
	}

	@Implementation
	protected int IGetInterfaceHandleValue()
	{
		return 1;
	}

	@Implementation
	protected boolean ISetInterfaceHandle(int handle)
	{
		return true;
	}

	@Implementation
	protected void IInitialize(int nWidth, int nHeight, int nDpiX, int nDpiY, int nLocale, int nOption, int nMode, int nFlags)
	{
		setScreen(nWidth, nHeight);
		post(new Runnable() {
			public void run() {
				callback("OnInitComplete", ClassParameter.from(int.class, 1));
			}
		});
	}

	@Implementation
	protected void IFinalize()
	{
		callback("OnFinalizeComplete");
	}

	// ------------------------------------------------------------------ open, new, close

	@Implementation
	protected void IOpen(String path, int nType, int nWidth, int nHeight, int nDpiX, int nDpiY, int nLocale, int nOption, int nMode,
			int nFlags, int nEncoding, int nPassword, int nReserved, String password, String extra)
	{
		// The Java side passes width, height and load type first.
		setScreen(nType, nWidth);
		open(path, null);
	}

	@Implementation
	protected void IOpenEx(String path, String strPassword)
	{
		open(path, strPassword == null ? "" : strPassword);
	}

	@Implementation
	protected void INewDocument(String path, int nType, int nWidth, int nHeight, int nMargin, int nOption, int nLocale, String templatePath, String password)
	{
		setScreen(nType, nWidth);
		m_szPath = path;
		m_bOpen = true;
		m_bNewDocument = true;
		m_nTotalPages = 1;
		m_nCurPage = 1;
		load();
		m_nZoom = fitToWidthZoom();
		m_nScrollX = m_nScrollY = 0;
		post(new Runnable() {
			public void run() {
				callback("OnNewDoc", ClassParameter.from(int.class, 1));
				draw(0);
			}
		});
	}

	@Implementation
	protected void ICancel()
	{
	}

	@Implementation
	protected void IClose()
	{
		m_bOpen = false;
		m_bNewDocument = false;
		m_nTotalPages = 0;
		m_nCurPage = 0;
		post(new Runnable() {
			public void run() {
				callback("OnCloseDoc");
			}
		});
	}

	private void open(String a_szPath, String a_szPassword)
	{
		final int nResult = check(a_szPath, a_szPassword);
		if (nResult != E.EV_ERROR_CODE.EV_PROCESS_SUCCESS)
		{
			post(new Runnable() {
				public void run() {
					callback("OnLoadFail", ClassParameter.from(int.class, nResult));
				}
			});
			return;
		}
		m_szPath = a_szPath;
		m_bOpen = true;
		s_oOpened = this;
		s_szMarked = null;
		m_bNewDocument = false;
		m_nTotalPages = countPages(new File(a_szPath));
		m_nCurPage = 1;
		load();
		m_nZoom = fitToWidthZoom();
		m_nScrollX = m_nScrollY = 0;
		post(new Runnable() {
			public void run() {
				callback("OnLoadComplete", ClassParameter.from(int.class, 0));
				callback("OnTotalLoadComplete");
				draw(0);
			}
		});
	}

	private static ShadowEvNative s_oOpened;

	/** The last shape property set: its selector and the fill colour, line colour or size it carries. */
	public static String s_szLastShapeCall;

	@Implementation
	protected void ISetShapeProperty(int nType, int nFunction, EV.SHAPE_QUICK_STYLE aQuickStyle, EV.SHAPE_FILL aShapeFill,
			EV.SHAPE_LINE_COLOR aLineColor, EV.SHAPE_LINE_STYLE aLineStyle, EV.SHAPE_SHADOW aShadowStyle,
			EV.SHAPE_REFLECTION aReflection, EV.SHAPE_GLOW aGlow, EV.SHAPE_SOFTEDGE aSoftEdge,
			EV.SHAPE_3D_FORMAT a3DFormat, EV.SHAPE_3D_ROTATION a3DRotation,
			EV.SHAPE_PICTURE_CORRECTION aPictureCorrection, EV.SHAPE_PICTURE_COLOR aPictureColor,
			EV.SHAPE_ARTISTIC_EFFECT aShapeArtistic, EV.SHAPE_CROPPING aShapeCropping,
			EV.SHAPE_SIZE aShapeSize, EV.SHAPE_LOCATION aShapeLocation, EV.SHAPE_TEXTBOX aShapeTextbox)
	{
		s_szLastShapeCall = "ISetShapeProperty " + nType + (aShapeFill != null ? " fill:" + Integer.toHexString(aShapeFill.nSolidColor) : "")
				+ (aLineColor != null ? " line:" + Integer.toHexString(aLineColor.nSolidColor) : "")
				+ (aShapeSize != null ? " size:" + aShapeSize.nWidth + "x" + aShapeSize.nHeight + " rotation:" + aShapeSize.nRotation : "");
	}

	/** The selection's font: a face and a 10 pt size, as a document's default text gives. */
	@Implementation
	protected void IGetFontAttInfo(EV.FONT_INFO aFontAtt)
	{
		aFontAtt.szFontName = "Arial";
		aFontAtt.nFSize = 10;
	}

	/** A selected chart has no title and no axis titles: the engine reports them as empty text. */
	@Implementation
	protected void IGetAllChartInfo(EV.GUI_SHEET_ALL_CHART_EVENT aChartEvent)
	{
		aChartEvent.szTitle = aChartEvent.szXAxis = aChartEvent.szYAxis = "";
	}

	/** A word or slide chart as it was last set: its type, data, series and item names, titles and legend (no titles until set). */
	private EV.BWP_CHART m_oChart = new EV.BWP_CHART();

	@Implementation
	protected boolean IGetBwpChart(EV.BWP_CHART a_oChart)
	{
		EV.BWP_CHART c = m_oChart;
		a_oChart.nChartType = c.nChartType;
		a_oChart.serialData = c.serialData;
		a_oChart.strSerialName = c.strSerialName;
		a_oChart.strItemName = c.strItemName;
		a_oChart.nItemCnt = c.nItemCnt;
		a_oChart.nSerialCnt = c.nSerialCnt;
		a_oChart.nSeriesIn = c.nSeriesIn;
		a_oChart.szTitle = c.szTitle == null ? "" : c.szTitle;
		a_oChart.szXAxis = c.szXAxis == null ? "" : c.szXAxis;
		a_oChart.szYAxis = c.szYAxis == null ? "" : c.szYAxis;
		a_oChart.nLegend = c.nLegend;
		a_oChart.nDimension = c.nDimension;
		a_oChart.nBarType = c.nBarType;
		a_oChart.nStyleID = c.nStyleID;
		return true;
	}

	@Implementation
	protected void ISetBwpChart(int a_nMask, int a_nType, String[] a_aszData, String[] a_aszSeries, String[] a_aszItems, int a_nItems, int a_nSeries,
			int a_nSeriesIn, String a_szTitle, String a_szXAxis, String a_szYAxis, int a_nLegend, int a_nDimension, int a_nBarType, int a_nStyle)
	{
		// The Java side passes what changes (1 the type, 4 the title, 8 the X axis title, 16 the Y
		// axis title, any other all of it, 0 for a new chart), then the type, the values, the series
		// and item names, the item and series counts, the series direction, the three titles, the
		// legend, dimension, bar type and style. A new chart is the selected object.
		EV.BWP_CHART c = m_oChart;
		if (a_nMask == 1)
		{
			c.nChartType = a_nType;
			c.nDimension = a_nDimension;
			c.nBarType = a_nBarType;
		}
		else if (a_nMask == 4)
			c.szTitle = a_szTitle;
		else if (a_nMask == 8)
			c.szXAxis = a_szXAxis;
		else if (a_nMask == 16)
			c.szYAxis = a_szYAxis;
		else
		{
			c.nChartType = a_nType;
			c.serialData = a_aszData;
			c.strSerialName = a_aszSeries;
			c.strItemName = a_aszItems;
			c.nItemCnt = a_nItems;
			c.nSerialCnt = a_nSeries;
			c.nSeriesIn = a_nSeriesIn;
			c.szTitle = a_szTitle;
			c.szXAxis = a_szXAxis;
			c.szYAxis = a_szYAxis;
			c.nLegend = a_nLegend;
			c.nDimension = a_nDimension;
			c.nBarType = a_nBarType;
			c.nStyleID = a_nStyle;
		}
		m_bModified = true;
		if (a_nMask == 0)
			objectPoints(8, 100, 100, 420, 340);
		redraw(0);
	}

	/** The fonts the document uses: the one face the stand-in sets its text in. */
	@Implementation
	protected String[] IGetUseFontNames()
	{
		EV.FONT_INFO oFont = new EV.FONT_INFO();
		IGetFontAttInfo(oFont);
		return new String[] { oFont.szFontName };
	}

	/** The chart's style pictures: for each of the nIndex styles the engine asks for a bitmap of the size given, draws it (blank) and reports it, before the call returns. */
	@Implementation
	protected void IGetChartThumbnail(int nIndex, int nWidth, int nHeight)
	{
		for (int i = 0; i < nIndex; i++)
			drawInto("GetChartThumbnailBitmap", "OnDrawGetChartThumbnail", i,
					ClassParameter.from(int.class, i), ClassParameter.from(int.class, nWidth), ClassParameter.from(int.class, nHeight));
	}

	/** Asks the Java side for a bitmap through the getter with its arguments, draws a blank picture into it and reports the drawn index. */
	private void drawInto(String a_szGetter, String a_szDrawn, int a_nIndex, ClassParameter<?>... a_aArgs)
	{
		Bitmap oBitmap = ReflectionHelpers.callInstanceMethod(m_oReal, a_szGetter, a_aArgs);
		if (oBitmap != null && oBitmap.isMutable())
		{
			oBitmap.eraseColor(Color.WHITE);
			callback(a_szDrawn, ClassParameter.from(int.class, a_nIndex));
		}
	}

	/** Reports a selection in the last opened document as the engine does: its object type (3 a text range, 6 a shape) over a screen rectangle. */
	public static void select(int a_nType, int a_nLeft, int a_nTop, int a_nRight, int a_nBottom)
	{
		s_oOpened.objectPoints(a_nType, a_nLeft, a_nTop, a_nRight, a_nBottom);
	}

	/** The selected object (its type and rectangle), and the angle each object was turned to by {@link #IRotateFrame}. */
	private int[] m_aObject = new int[5];
	private final Map<String, Integer> m_oAngles = new HashMap<String, Integer>();

	@Implementation
	protected void IRotateFrame(int nAngle)
	{
		m_oAngles.put(java.util.Arrays.toString(m_aObject), nAngle);
		objectPoints(m_aObject[0], m_aObject[1], m_aObject[2], m_aObject[3], m_aObject[4]);
	}

	private void objectPoints(int a_nType, int a_nLeft, int a_nTop, int a_nRight, int a_nBottom)
	{
		m_aObject = new int[] { a_nType, a_nLeft, a_nTop, a_nRight, a_nBottom };
		final int[] aPoints = new int[40];
		aPoints[0] = a_nType;
		aPoints[2] = aPoints[8] = aPoints[10] = a_nLeft;
		aPoints[3] = aPoints[9] = aPoints[11] = a_nTop;
		aPoints[4] = aPoints[12] = a_nRight;
		aPoints[5] = aPoints[13] = a_nBottom;
		aPoints[6] = a_nRight - a_nLeft;
		aPoints[7] = a_nBottom - a_nTop;
		aPoints[15] = m_oAngles.getOrDefault(java.util.Arrays.toString(m_aObject), 0);
		aPoints[19] = 1;	// rotation enabled
		post(new Runnable() {
			public void run() {
				callback("OnObjectPoints", ClassParameter.from(int[].class, aPoints));
			}
		});
	}

	/** The text a selection made with {@link #select} marks; opening a document clears it. */
	public static String s_szMarked;

	/** The selected text of the document, else what {@link #s_szMarked} says. */
	@Implementation
	protected String IGetMarkString()
	{
		return m_nSelEnd > m_nSelStart ? m_oText.substring(m_nSelStart, m_nSelEnd) : s_szMarked;
	}

	/** 1 when the file opens with this password (null for a plain open), otherwise the error code. */
	private int check(String a_szPath, String a_szPassword)
	{
		if (a_szPath == null)
			return E.EV_ERROR_CODE.EV_CORRUPT_FILE_ERROR;
		File oFile = new File(a_szPath);
		byte[] aData = read(oFile);
		if (aData == null)
			return E.EV_ERROR_CODE.EV_CORRUPT_FILE_ERROR;
		String szExt = extension(a_szPath);
		boolean bZip = startsWith(aData, new byte[] { 'P', 'K', 3, 4 });
		boolean bOle = OLE(aData);
		boolean bEncrypted = false;
		if (szExt.equals("docx") || szExt.equals("dotx") || szExt.equals("xlsx") || szExt.equals("xltx")
				|| szExt.equals("pptx") || szExt.equals("potx") || szExt.equals("ppsx"))
		{
			bEncrypted = bOle && contains(aData, "EncryptedPackage".getBytes(StandardCharsets.UTF_16LE));
			if (!bZip && !bEncrypted)
				return E.EV_ERROR_CODE.EV_CORRUPT_FILE_ERROR;
		}
		else if (szExt.equals("doc") || szExt.equals("dot") || szExt.equals("xls") || szExt.equals("xlt")
				|| szExt.equals("ppt") || szExt.equals("pot") || szExt.equals("pps") || szExt.equals("hwp"))
		{
			if (!bOle)
				return E.EV_ERROR_CODE.EV_CORRUPT_FILE_ERROR;
		}
		else if (szExt.equals("pdf"))
		{
			if (!startsWith(aData, "%PDF".getBytes(StandardCharsets.ISO_8859_1)))
				return E.EV_ERROR_CODE.EV_CORRUPT_FILE_ERROR;
			bEncrypted = contains(aData, "/Encrypt".getBytes(StandardCharsets.ISO_8859_1));
		}
		else if (!(szExt.equals("txt") || szExt.equals("text") || szExt.equals("csv") || szExt.equals("rtf")))
		{
			return E.EV_ERROR_CODE.EV_UNSUPPORTED_VERSION_ERROR;
		}
		if (!bEncrypted)
			return E.EV_ERROR_CODE.EV_PROCESS_SUCCESS;
		if (a_szPassword == null)
			return E.EV_ERROR_CODE.EV_PASSWORD_DOC_ERROR;
		String szExpected = s_oPasswords.get(oFile.getAbsolutePath());
		boolean bRight = szExpected != null ? szExpected.equals(a_szPassword) : a_szPassword.length() > 0;
		return bRight ? E.EV_ERROR_CODE.EV_PROCESS_SUCCESS : E.EV_ERROR_CODE.EV_WRONG_PASSWORD_ERROR;
	}

	private static int countPages(File a_oFile)
	{
		byte[] aData = read(a_oFile);
		String szExt = extension(a_oFile.getName());
		int nPages = 1;
		if (szExt.equals("pdf"))
		{
			Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(new String(aData, StandardCharsets.ISO_8859_1));
			int n = 0;
			while (m.find())
				n++;
			nPages = n;
		}
		else if (szExt.startsWith("pp") || szExt.startsWith("po") || szExt.startsWith("xl"))
		{
			Pattern oPart = Pattern.compile(szExt.startsWith("xl") ? "xl/worksheets/sheet\\d+\\.xml" : "ppt/slides/slide\\d+\\.xml");
			int n = 0;
			for (String szName : DocumentFiles.zipEntries(aData).keySet())
				if (oPart.matcher(szName).matches())
					n++;
			nPages = n;
		}
		else if (szExt.equals("txt") || szExt.equals("text") || szExt.equals("csv"))
		{
			int nLines = new String(aData, StandardCharsets.UTF_8).split("\n", -1).length;
			nPages = (nLines + 49) / 50;
		}
		return Math.max(nPages, 1);
	}

	// ------------------------------------------------------------------ state the Java side reads

	@Implementation
	protected void IGetConfig(EV.CONFIG_INFO aConfigInfo)
	{
		aConfigInfo.nTotalPages = m_nTotalPages;
		aConfigInfo.nCurPage = m_nCurPage;
		aConfigInfo.bBGLoad = 0;
		aConfigInfo.nZoomRatio = m_nZoom;
		aConfigInfo.nMinZoom = ZOOM_MIN;
		aConfigInfo.nMaxZoom = ZOOM_MAX;
		aConfigInfo.nFitToWidthZoomValue = fitToWidthZoom();
		aConfigInfo.nFitToHeightZoomValue = (int)((long)ZOOM_100 * m_nScreenHeight / PAGE_HEIGHT);
		aConfigInfo.nReflowState = 0;
	}

	@Implementation
	protected void IGetScreenPos(EV.SCREEN_INFO aScreenInfo)
	{
		aScreenInfo.nX = m_nScrollX;
		aScreenInfo.nY = m_nScrollY;
		aScreenInfo.nWidth = m_nScreenWidth;
	}

	@Implementation
	protected void IGetScrollInfo_Editor(EV.SCROLLINFO_EDITOR aScrollInfo)
	{
		aScrollInfo.nCurPosX = m_nScrollX;
		aScrollInfo.nCurPosY = m_nScrollY;
		aScrollInfo.nWidth = docWidth();
		aScrollInfo.nHeight = docHeight();
	}

	@Implementation
	protected void IGetCaretInfo(EV.CARET_INFO aCaretInfo)
	{
		aCaretInfo.nX = 0;
		aCaretInfo.nY = 0;
		aCaretInfo.nWidth = 0;
		aCaretInfo.nHeight = 0;
		// an open document has its caret at the start of the text
		aCaretInfo.bCaret = m_bOpen ? 1 : 0;
	}

	@Implementation
	protected void IGetSummaryData(EV.SUMMARY_DATA summaryData)
	{
		summaryData.szTitle = m_szPath == null ? "" : new File(m_szPath).getName();
		summaryData.szAuthor = "";
		summaryData.szModifiedBy = "";
		summaryData.nPage = m_nTotalPages;
		summaryData.nWords = 0;
	}

	@Implementation
	protected void ISetProperties(EV.PROPERTIES aProperties)
	{
		m_aProperties[0] = aProperties.byPageEdgeWidth;
		m_aProperties[1] = aProperties.dwBgColor;
		m_aProperties[2] = aProperties.dwEdgeColor;
		m_aProperties[3] = aProperties.dwOutlineColor;
	}

	@Implementation
	protected void IGetProperties(EV.PROPERTIES aProperties)
	{
		aProperties.byPageEdgeWidth = m_aProperties[0];
		aProperties.dwBgColor = m_aProperties[1];
		aProperties.dwEdgeColor = m_aProperties[2];
		aProperties.dwOutlineColor = m_aProperties[3];
	}

	// ------------------------------------------------------------------ layout, draw, move

	@Implementation
	protected void IEditPageRedrawBitmap()
	{
		redraw(0);
	}

	@Implementation
	protected void IChangeScreen(int nMode, int nWidth, int nHeight, int nOrientation, int nOption)
	{
		setScreen(nWidth, nHeight);
		redraw(44);
	}

	@Implementation
	protected void IChangeViewMode(int nMode, int nWidth, int nHeight, int nZoom, int nOption, int bRedraw)
	{
		setScreen(nWidth, nHeight);
		if (bRedraw != 0)
			redraw(0);
	}

	@Implementation
	protected void ISetZoom(int a_nZoomLevel, int a_bApply, int a_nLeft, int a_nTop, int a_nRight, int a_nBottom, int a_nPageCount,
			int a_nLeftScrollPos, int a_nTopScrollPos, int a_nRightScrollPos, int a_nBottomScrollPos)
	{
		// The Java side passes the zoom type, then the scale.
		if (a_bApply > 0)
			m_nZoom = Math.max(ZOOM_MIN, Math.min(ZOOM_MAX, a_bApply));
		clampScroll();
		redraw(0);
	}

	@Implementation
	protected void IZoomInOut(int nKeyCode, int nMetaKey)
	{
		m_nZoom = Math.max(ZOOM_MIN, Math.min(ZOOM_MAX, nKeyCode != 0 ? m_nZoom * 5 / 4 : m_nZoom * 4 / 5));
		clampScroll();
		redraw(0);
	}

	@Implementation
	protected void IScroll(int nScrollPos, int nScrollType, int bRedraw, int nOption, int nMaxPage)
	{
		// The Java side passes command, factor, x offset, y offset and key type.
		m_nScrollX += bRedraw;
		m_nScrollY += nOption;
		clampScroll();
		int nPage = Math.min(m_nTotalPages, Math.max(1, 1 + m_nScrollY / Math.max(1, scaled(PAGE_HEIGHT + PAGE_GAP))));
		if (nPage != m_nCurPage)
		{
			m_nCurPage = nPage;
			pageMoved();
		}
		redraw(0);
	}

	@Implementation
	protected void IScrollAndFitToWidth(int nPosX, int nPosY, int nWidth)
	{
		// A broadcast attendee takes the host's view position (x, y at the host's width).
		IScroll(0, 0, nPosX - m_nScrollX, nPosY - m_nScrollY, 0);
	}

	@Implementation
	protected void IMovePage(int nFrom, int nTo)
	{
		// The Java side passes the move type (0 first, 1 previous, 3 next, 5 last, 6 page nTo).
		if (!m_bOpen)
			return;
		int nPage = m_nCurPage;
		switch (nFrom)
		{
		case 0: nPage = 1; break;
		case 1: nPage = m_nCurPage - 1; break;
		case 3: nPage = m_nCurPage + 1; break;
		case 5: nPage = m_nTotalPages; break;
		case 6: nPage = nTo; break;
		default: break;
		}
		m_nCurPage = Math.max(1, Math.min(m_nTotalPages, nPage));
		m_nScrollY = (m_nCurPage - 1) * scaled(PAGE_HEIGHT + PAGE_GAP);
		clampScroll();
		pageMoved();
		if (extension(m_szPath).startsWith("xl"))
			cellSelected();	// the active cell is now the other sheet's
		redraw(0);
	}

	private void pageMoved()
	{
		slideShown();
		final int nCur = m_nCurPage;
		final int nTotal = m_nTotalPages;
		post(new Runnable() {
			public void run() {
				callback("OnPageMove", ClassParameter.from(int.class, nCur), ClassParameter.from(int.class, nTotal),
						ClassParameter.from(int.class, 0));
			}
		});
	}

	private void redraw(final int a_nCallId)
	{
		if (!m_bOpen)
			return;
		post(new Runnable() {
			public void run() {
				draw(a_nCallId);
			}
		});
	}

	/** Asks the viewer for its bitmap, paints it as blank pages, and reports the frame. */
	private void draw(int a_nCallId)
	{
		if (!m_bOpen)
			return;
		Bitmap oBitmap = ReflectionHelpers.callInstanceMethod(m_oReal, "GetBitmap",
				ClassParameter.from(int.class, m_nScreenWidth), ClassParameter.from(int.class, m_nScreenHeight),
				ClassParameter.from(boolean.class, true));
		if (oBitmap != null && oBitmap.isMutable())
			oBitmap.eraseColor(Color.WHITE);
		callback("OnDrawBitmap", ClassParameter.from(int.class, a_nCallId), ClassParameter.from(int.class, 0),
				ClassParameter.from(int.class, 0));
	}

	// ------------------------------------------------------------------ find and replace in the text

	@Implementation
	protected void ISearchStart(String pFind, int nDirection, int nMode, int nStart, int bInReplace)
	{
		// The Java side passes the text, whole word, match case, upward and fixed zoom.
		// A find marks the text found; the next goes on after it.
		int nAt = m_bOpen ? find(pFind, nMode, m_nCaret, true) : -1;
		if (nAt >= 0)
		{
			m_nSelStart = nAt;
			m_nSelEnd = m_nCaret = nAt + pFind.length();
		}
		searchDone(nAt >= 0 ? 1 : 0, 0);
	}

	@Implementation
	protected void ISearchStop()
	{
	}

	@Implementation
	protected void ISetReplace(String pFind, int nDirection, int nMode, int nStart, String pReplace, int bReplaceAll)
	{
		// The Java side passes the text, whole word, match case, upward, the replacement and the
		// mode (0 find, 1 replace the next, 2 replace all); replace all answers with its count.
		int nAt = find(pFind, nMode, bReplaceAll == 2 ? 0 : m_nSelEnd > m_nSelStart ? m_nSelStart : m_nCaret, bReplaceAll != 2);
		if (bReplaceAll == 0 || nAt < 0 || pReplace == null)
		{
			searchDone(nAt >= 0 ? 1 : 0, 0);
			return;
		}
		int nCount = 0;
		for (; nAt >= 0 && (bReplaceAll == 2 || nCount == 0); nAt = find(pFind, nMode, nAt + pReplace.length(), false), nCount++)
		{
			m_oText.replace(nAt, nAt + pFind.length(), pReplace);
			m_nCaret = nAt + pReplace.length();
		}
		m_nSelStart = m_nSelEnd = 0;
		m_bModified = true;
		searchDone(bReplaceAll == 2 ? 49 : 1, nCount);
		redraw(0);
	}

	/** Where the text is found from a position on (going round to the start if asked); -1 when not at all. */
	private int find(String a_szFind, int a_nMatchCase, int a_nFrom, boolean a_bRound)
	{
		if (a_szFind == null || a_szFind.length() == 0)
			return -1;
		String szText = a_nMatchCase != 0 ? m_oText.toString() : m_oText.toString().toLowerCase();
		String szFind = a_nMatchCase != 0 ? a_szFind : a_szFind.toLowerCase();
		int nAt = szText.indexOf(szFind, Math.min(a_nFrom, szText.length()));
		return nAt >= 0 || !a_bRound ? nAt : szText.indexOf(szFind);
	}

	private void searchDone(final int a_nType, final int a_nCount)
	{
		final int nCur = m_nCurPage;
		final int nTotal = m_nTotalPages;
		post(new Runnable() {
			public void run() {
				callback("OnSearchMode", ClassParameter.from(int.class, a_nType), ClassParameter.from(int.class, nCur),
						ClassParameter.from(int.class, nTotal), ClassParameter.from(int.class, a_nCount));
			}
		});
	}

	// ------------------------------------------------------------------ edit: typing, selection, clipboard, modified flag

	/** The document's text (a presentation's: the shown slide's; paragraphs a line each), the caret in it, the composing run before the caret, the selection. */
	private final StringBuilder m_oText = new StringBuilder();
	private int m_nCaret;
	private int m_nComposing;
	private int m_nSelStart;
	private int m_nSelEnd;
	private boolean m_bModified;
	/** Text lays out from a margin in lines of fixed-width characters (page pixels at 100%). */
	private static final int TEXT_MARGIN = 96, CHAR_WIDTH = 8, LINE_HEIGHT = 20;

	@Implementation
	protected void IRedoUndo(int nUndo)
	{
		// The Java side passes 1 to undo and 0 to redo.
		final int nCur = m_nCurPage;
		post(new Runnable() {
			public void run() {
				callback("OnUndoOrRedo", ClassParameter.from(boolean.class, nUndo == 1), ClassParameter.from(int.class, 0),
						ClassParameter.from(int.class, nCur), ClassParameter.from(int.class, nCur));
				draw(0);
			}
		});
	}

	@Implementation
	protected void IInsertString(String text, int nOption, int nTabStop, int nFlags)
	{
		// The Java side passes the text and its kind: 0 composing (it replaces the run being
		// composed), 1 committed (an empty commit ends composing and keeps the run).
		if (nOption == 1 && text.length() == 0)
		{
			m_nComposing = 0;
			return;
		}
		int nFrom = m_nSelEnd > m_nSelStart ? m_nSelStart : m_nCaret - m_nComposing;
		m_oText.replace(nFrom, m_nSelEnd > m_nSelStart ? m_nSelEnd : m_nCaret, text);
		m_nCaret = nFrom + text.length();
		m_nComposing = nOption == 0 ? text.length() : 0;
		m_nSelStart = m_nSelEnd = 0;
		m_bModified = true;
		redraw(0);
	}

	@Implementation
	protected void ICharInsert(int nKeyCode, int nMetaKey, int nExtended)
	{
		// The Java side passes the key kind, the key (8 backspace, 46 delete) and the count.
		if (nMetaKey != 8 && nMetaKey != 46)
			return;
		if (m_nSelEnd > m_nSelStart)
		{
			m_oText.delete(m_nSelStart, m_nSelEnd);
			m_nCaret = m_nSelStart;
		}
		else if (nMetaKey == 8)
		{
			int n = Math.min(m_nCaret, Math.max(1, nExtended));
			m_oText.delete(m_nCaret - n, m_nCaret);
			m_nCaret -= n;
		}
		else if (m_nCaret < m_oText.length())
			m_oText.deleteCharAt(m_nCaret);
		m_nSelStart = m_nSelEnd = m_nComposing = 0;
		m_bModified = true;
		redraw(0);
	}

	@Implementation
	protected void IHIDAction(int nEventType, int nKeyCode, int nMetaKey, int bKeyDown, int nZoom, int bDrawingOnly)
	{
		// The Java side passes the action and the screen point; 3 (a double tap, or the end of a
		// long press) selects the word there. In a sheet 0 (a press) makes the cell there active.
		if (nEventType == 0 && m_bOpen && extension(m_szPath).startsWith("xl"))
		{
			m_aSel[0] = m_aSel[2] = Math.max(0, nMetaKey / CELL_HEIGHT);
			m_aSel[1] = m_aSel[3] = Math.max(0, nKeyCode / CELL_WIDTH);
			cellSelected();
			redraw(0);
		}
		for (int i = 0; nEventType == 2 && m_bOpen && extension(m_szPath).equals("pdf") && i < m_oNotes.size(); i++) // a tap on a note selects it
			if (m_oNotes.get(i)[0] == m_nCurPage && new android.graphics.RectF(m_oNotes.get(i)[1], m_oNotes.get(i)[2], m_oNotes.get(i)[3], m_oNotes.get(i)[4]).contains(nKeyCode, nMetaKey))
				selectNote(i);
		if (nEventType != 3 || !m_bOpen || m_oText.length() == 0 || extension(m_szPath).startsWith("xl") || extension(m_szPath).equals("csv"))
			return;
		String[] aLines = m_oText.toString().split("\n", -1);
		int nLine = Math.max(0, Math.min(aLines.length - 1, (unscaled(nMetaKey + m_nScrollY) - TEXT_MARGIN) / LINE_HEIGHT));
		int nCol = Math.max(0, Math.min(aLines[nLine].length(), (unscaled(nKeyCode + m_nScrollX) - TEXT_MARGIN) / CHAR_WIDTH));
		int nLineStart = 0;
		for (int i = 0; i < nLine; i++)
			nLineStart += aLines[i].length() + 1;
		Matcher m = Pattern.compile("\\w+").matcher(aLines[nLine]);
		while (m.find())
			if (m.end() >= nCol || m.hitEnd())
			{
				m_nSelStart = nLineStart + m.start();
				m_nSelEnd = m_nCaret = nLineStart + m.end();
				objectPoints(3, scaled(TEXT_MARGIN + m.start() * CHAR_WIDTH) - m_nScrollX, scaled(TEXT_MARGIN + nLine * LINE_HEIGHT) - m_nScrollY,
						scaled(TEXT_MARGIN + m.end() * CHAR_WIDTH) - m_nScrollX, scaled(TEXT_MARGIN + (nLine + 1) * LINE_HEIGHT) - m_nScrollY);
				return;
			}
	}

	@Implementation
	protected void IClearFrameSet()
	{
		// Drops the selection (text or object): the engine reports no object.
		m_nSelStart = m_nSelEnd = 0;
		objectPoints(0, 0, 0, 0, 0);
	}

	@Implementation
	protected String IGetSeparateMarkString_Editor()
	{
		return IGetMarkString();
	}

	/** Bit 0x800000: a selection that can be cut; bit 2: an edit that can be undone. */
	@Implementation
	protected long IGetEditStauts()
	{
		return (m_nSelEnd > m_nSelStart ? 0x800000L : 0) | (m_bModified ? 2L : 0);
	}

	@Implementation
	protected void IEditDocument(int nMode, int nIndex, String text)
	{
		// 0 cut, 1 copy (the engine hands the text to the clipboard), 2 paste the text given.
		final String szMarked = IGetMarkString();
		if ((nMode == 0 || nMode == 1) && szMarked != null && szMarked.length() > 0)
		{
			if (nMode == 0)
				IInsertString("", 0, 0, 0);
			final int nCaller = extension(m_szPath).startsWith("xl") || extension(m_szPath).equals("csv") ? 2 : extension(m_szPath).startsWith("pp") ? 3 : 1;
			post(new Runnable() {
				public void run() {
					callback("OnEditCopyCut", ClassParameter.from(int.class, nCaller), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 1),
							ClassParameter.from(String.class, szMarked), ClassParameter.from(String.class, szMarked), ClassParameter.from(int.class, nMode));
				}
			});
		}
		else if (nMode == 2 && text != null)
			IInsertString(text, 1, 0, 0);
	}

	@Implementation
	protected boolean IDocumentModified()
	{
		return m_bOpen && m_bModified;
	}

	@Implementation
	protected void ISetForceDocumentModified(boolean isModify)
	{
		m_bModified = isModify;
	}

	/** Reads what the stand-in keeps of the opened file: its text, a sheet's cells, slide texts and notes, PDF notes and their texts. */
	private void load()
	{
		m_oText.setLength(0);
		m_oCells.clear();
		m_oSheets.clear();
		m_oSlides.clear();
		m_oNotes.clear();
		m_oNoteTexts.clear();
		m_oChart = new EV.BWP_CHART();
		m_oAngles.clear();
		m_oTextSlide = extension(m_szPath).startsWith("pp") ? slide(1) : null;
		m_nCaret = m_nComposing = m_nSelStart = m_nSelEnd = 0;
		java.util.Arrays.fill(m_aSel, 0);	// a sheet opens on A1
		m_bModified = false;
		byte[] aData = m_bNewDocument ? null : read(new File(m_szPath));
		if (aData == null)
			return;
		String szExt = extension(m_szPath);
		Map<String, byte[]> oPackage = DocumentFiles.zipEntries(startsWith(aData, new byte[] { 'P', 'K', 3, 4 }) ? aData : new byte[0]);
		if (szExt.equals("pdf"))
		{
			m_oText.append(new String(aData, StandardCharsets.ISO_8859_1));
			m_oNotes.addAll(DocumentFiles.pdfNotes(m_oText.toString(), m_oNoteTexts));
		}
		else if (!oPackage.isEmpty())
		{
			String szPart = szExt.startsWith("d") ? "word/document.xml" : szExt.startsWith("p") ? "ppt/slides/" : "xl/";
			for (Map.Entry<String, byte[]> oEntry : oPackage.entrySet())
				if (oEntry.getKey().startsWith(szPart) && oEntry.getKey().endsWith(".xml"))
					m_oText.append(DocumentFiles.xmlText(DocumentFiles.utf8(oEntry.getValue())));
			if (m_oText.length() > 0 && m_oText.charAt(m_oText.length() - 1) == '\n')
				m_oText.setLength(m_oText.length() - 1);
		}
		else
			m_oText.append(new String(aData, OLE(aData) ? 8 : 0, Math.max(0, aData.length - (OLE(aData) ? 8 : 0)), StandardCharsets.UTF_8));
		if (szExt.startsWith("xl") && !oPackage.isEmpty())
		{
			m_oSheets.addAll(DocumentFiles.sheetNames(oPackage, m_nTotalPages).subList(0, m_nTotalPages));
			for (int i = 0; i < m_nTotalPages; i++)
				for (Map.Entry<String, String> oCell : DocumentFiles.sheetCells(oPackage, i + 1).entrySet())
					m_oCells.put(m_oSheets.get(i) + "!" + oCell.getKey(), oCell.getValue());
		}
		else if (szExt.equals("csv"))
			for (Map.Entry<String, String> oCell : DocumentFiles.csvCells(m_oText.toString()).entrySet())
				m_oCells.put(sheets().get(0) + "!" + oCell.getKey(), oCell.getValue());
		for (int i = 1; szExt.startsWith("pp") && i <= m_nTotalPages; i++)
		{
			slide(i).m_szNote = DocumentFiles.xmlText(DocumentFiles.utf8(oPackage.get("ppt/notesSlides/notesSlide" + i + ".xml"))).trim();
			slide(i).m_aXml = oPackage.getOrDefault("ppt/slides/slide" + i + ".xml", slide(i).m_aXml);
			slide(i).m_aRels = oPackage.get("ppt/slides/_rels/slide" + i + ".xml.rels");
			slide(i).m_szText = DocumentFiles.slideText(slide(i).m_aXml);
		}
		if (szExt.startsWith("pp"))
		{
			m_oText.setLength(0);
			m_oText.append(slide(1).m_szText);
		}
	}

	// ------------------------------------------------------------------ save

	@Implementation
	protected void ISaveDocument(String path, int nType)
	{
		// nType 1 is a temporary (auto-restore) copy, which leaves the document modified.
		int nResult = E.EV_ERROR_CODE.EV_PROCESS_SUCCESS;
		try
		{
			File oTarget = new File(path);
			File oParent = oTarget.getAbsoluteFile().getParentFile();
			if (oParent != null && !oParent.isDirectory() && !oParent.mkdirs())
				nResult = E.EV_ERROR_CODE.EV_FILE_CREATE_ERROR;
			else
			{
				byte[] aData = document(extension(path));
				FileOutputStream oOut = new FileOutputStream(oTarget);
				try
				{
					oOut.write(aData);
				}
				finally
				{
					oOut.close();
				}
			}
		}
		catch (IOException e)
		{
			nResult = E.EV_ERROR_CODE.EV_FILE_WRITE_ERROR;
		}
		final int nSaveResult = nResult;
		if (nResult == E.EV_ERROR_CODE.EV_PROCESS_SUCCESS)
			m_bPdfUpdated = false;	// the saved file holds the notes
		if (nResult == E.EV_ERROR_CODE.EV_PROCESS_SUCCESS && nType != 1)
			m_bModified = false;
		post(new Runnable() {
			public void run() {
				callback("OnSaveDoc", ClassParameter.from(int.class, nSaveResult));
			}
		});
		if (nResult == E.EV_ERROR_CODE.EV_PROCESS_SUCCESS && nType != 1)
			pageThumbnail();
	}

	/** After a save the engine writes the first page's thumbnail (thumbnails/thumb_img001.png in the app's data) and reports it. */
	private void pageThumbnail()
	{
		File oThumb = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "thumbnails/thumb_img001.png");
		oThumb.getParentFile().mkdirs();
		try
		{
			FileOutputStream oOut = new FileOutputStream(oThumb);
			blank(PAGE_WIDTH / 8, PAGE_HEIGHT / 8).compress(Bitmap.CompressFormat.PNG, 100, oOut);
			oOut.close();
		}
		catch (IOException e)
		{
			return;
		}
		post(new Runnable() {
			public void run() {
				callback("OnDrawGetPageThumbnail", ClassParameter.from(int.class, 1));
			}
		});
	}

	private static Bitmap blank(int a_nWidth, int a_nHeight)
	{
		Bitmap oBitmap = Bitmap.createBitmap(a_nWidth, a_nHeight, Bitmap.Config.ARGB_8888);
		oBitmap.eraseColor(Color.WHITE);
		return oBitmap;
	}

	/** The document in the format of the extension, as load() reads it back; a package keeps its other parts. */
	private byte[] document(String a_szExt) throws IOException
	{
		byte[] aOriginal = m_bNewDocument || m_szPath == null ? null : read(new File(m_szPath));
		if (aOriginal == null)
			aOriginal = new byte[0];
		Map<String, byte[]> oPackage = DocumentFiles.zipEntries(aOriginal);
		if (a_szExt.equals("pdf"))
			return DocumentFiles.pdfWithNotes(extension(m_szPath).equals("pdf") ? m_oText.toString() : DocumentFiles.pdf(m_nTotalPages, m_oText.toString()), m_oNotes, m_oNoteTexts)
					.getBytes(StandardCharsets.ISO_8859_1);
		if (a_szExt.equals("csv"))
			return DocumentFiles.csv(sheetCells(0)).getBytes(StandardCharsets.UTF_8);
		if (a_szExt.startsWith("doc") || a_szExt.startsWith("dot"))
			oPackage.put("word/document.xml", DocumentFiles.wordXml(m_oText.toString()));
		else if (a_szExt.startsWith("xl"))
		{
			java.util.List<String> oSheets = sheets();
			oPackage.keySet().removeIf(s -> s.startsWith("xl/worksheets/sheet"));
			oPackage.put("xl/workbook.xml", DocumentFiles.workbookXml(oSheets));
			for (int i = 0; i < oSheets.size(); i++)
				oPackage.put("xl/worksheets/sheet" + (i + 1) + ".xml", DocumentFiles.sheetXml(sheetCells(i)));
			}
		else if (a_szExt.startsWith("p"))
		{
			oPackage.keySet().removeIf(s -> s.startsWith("ppt/slides/") || s.startsWith("ppt/notesSlides/"));
			slideShown();
			for (int i = 1; i <= m_nTotalPages; i++)
			{
				// a slide whose text was edited is written with its text
				oPackage.put("ppt/slides/slide" + i + ".xml", slide(i).m_szText.equals(DocumentFiles.slideText(slide(i).m_aXml)) ? slide(i).m_aXml : DocumentFiles.slideXml(slide(i).m_szText));
				if (slide(i).m_aRels != null)
					oPackage.put("ppt/slides/_rels/slide" + i + ".xml.rels", slide(i).m_aRels);
				oPackage.put("ppt/notesSlides/notesSlide" + i + ".xml", ("<p:notes><a:p><a:t>" + DocumentFiles.escape(slide(i).m_szNote) + "</a:t></a:p></p:notes>").getBytes(StandardCharsets.UTF_8));
			}
		}
		if (a_szExt.endsWith("x") && !oPackage.isEmpty())
			return DocumentFiles.zip(oPackage);
		// an OLE document keeps its header, then the text
		ByteArrayOutputStream oOut = new ByteArrayOutputStream();
		if (OLE(aOriginal))
			oOut.write(aOriginal, 0, 8);
		oOut.write(m_oText.toString().getBytes(StandardCharsets.UTF_8));
		return oOut.toByteArray();
	}

	/** The cells of a sheet, keyed row:col. */
	private Map<String, String> sheetCells(int a_nSheet)
	{
		String szPrefix = sheets().get(a_nSheet) + "!";
		Map<String, String> oCells = new HashMap<String, String>();
		for (Map.Entry<String, String> oCell : m_oCells.entrySet())
			if (oCell.getKey().startsWith(szPrefix))
				oCells.put(oCell.getKey().substring(szPrefix.length()), oCell.getValue());
		return oCells;
	}

	// ------------------------------------------------------------------ sheet: tabs are the pages; cells hold the text typed

	private static ShadowEvNative s_oLast;
	private final java.util.List<String> m_oSheets = new java.util.ArrayList<String>();
	private final Map<String, String> m_oCells = new HashMap<String, String>();
	private final Map<String, int[]> m_oFormats = new HashMap<String, int[]>();
	private final java.util.List<String> m_oRules = new java.util.ArrayList<String>();
	private final int[] m_aSel = new int[4];	// row1, col1, row2, col2; the active cell is row1, col1
	private boolean m_bFilter;

	/** The text of a cell of the current sheet of the last engine, the conditional rules added ("type:value"). */
	public static String cell(int a_nRow, int a_nCol)
	{
		return s_oLast.m_oCells.get(s_oLast.key(a_nRow, a_nCol));
	}

	public static java.util.List<String> rules()
	{
		return s_oLast.m_oRules;
	}

	private java.util.List<String> sheets()
	{
		s_oLast = this;
		if (m_oSheets.size() > m_nTotalPages || !m_bOpen)
			m_oSheets.clear();
		while (m_oSheets.size() < m_nTotalPages)
			m_oSheets.add("Sheet" + (m_oSheets.size() + 1));
		return m_oSheets;
	}

	private String key(int a_nRow, int a_nCol)
	{
		return sheets().get(sheet()) + "!" + a_nRow + ":" + a_nCol;
	}

	/** The sheet shown: the current page's, but a CSV is one sheet over all its 50-line text pages. */
	private int sheet()
	{
		return extension(m_szPath).equals("csv") ? 0 : Math.max(0, m_nCurPage - 1);
	}

	@Implementation
	protected String[] IGetSheetNameList()
	{
		return sheets().toArray(new String[0]);
	}

	@Implementation
	protected int IGetSheetCount()
	{
		return sheets().size();
	}

	@Implementation
	protected int IGetCurrentSheetIndex()
	{
		return m_nCurPage - 1;
	}

	@Implementation
	protected void ISheetEdit(int nEdit, String pBuff, int nFunction, int nEditCBuff, int nOffset, int nBuff_Length)
	{
		// 0 insert (name, index), 2 delete (index), 3 rename (name, index), 4 move (from, to).
		java.util.List<String> oSheets = sheets();
		if (nEdit == 0)
		{
			int n = oSheets.size() + 1;
			while (oSheets.contains("Sheet" + n))
				n++;
			oSheets.add(Math.min(Math.max(nFunction, 0), oSheets.size()), pBuff != null ? pBuff : "Sheet" + n);
			m_nCurPage = Math.min(Math.max(nFunction, 0), oSheets.size() - 1) + 1;
			java.util.Arrays.fill(m_aSel, 0);
		}
		else if (nEdit == 2 && oSheets.size() > 1)
			oSheets.remove(nFunction);
		else if (nEdit == 3)
		{
			// the sheet's cells go with its new name
			for (Map.Entry<String, String> oCell : sheetCells(nFunction).entrySet())
				m_oCells.put(pBuff + "!" + oCell.getKey(), m_oCells.remove(oSheets.get(nFunction) + "!" + oCell.getKey()));
			oSheets.set(nFunction, pBuff);
		}
		else if (nEdit == 4)
			oSheets.add(nOffset, oSheets.remove(nFunction));
		m_nTotalPages = oSheets.size();
		m_nCurPage = Math.min(m_nCurPage, m_nTotalPages);
		m_bModified = true;
		final int nWhat = nEdit;
		post(new Runnable() {
			public void run() {
				callback("OnSheetEdit", ClassParameter.from(int.class, nWhat), ClassParameter.from(int.class, 1));
			}
		});
		redraw(0);
	}

	@Implementation
	protected void IGetCellInfo(EV.SHEET_CELL_INFO a_nCellInfo)
	{
		for (EV.RANGE oRange : new EV.RANGE[] { a_nCellInfo.tActiveRange, a_nCellInfo.tSelectedRange })
		{
			oRange.nRow1 = m_aSel[0];
			oRange.nCol1 = m_aSel[1];
			oRange.nRow2 = oRange == a_nCellInfo.tActiveRange ? m_aSel[0] : m_aSel[2];
			oRange.nCol2 = oRange == a_nCellInfo.tActiveRange ? m_aSel[1] : m_aSel[3];
		}
	}

	@Implementation
	protected void ISheetFocus()
	{
		post(new Runnable() {
			public void run() {
				callback("OnSheetFocus");
			}
		});
	}

	@Implementation
	protected void ISheetInputField(int nInputField)
	{
		// 1 cancels; 2 to 6 take the formula field's text into the active cell and move down,
		// right, up, left or stay.
		if (nInputField >= 2 && nInputField <= 6)
		{
			String szText = ReflectionHelpers.callInstanceMethod(m_oReal, "OnGetFormulaFieldText");
			if (szText != null && szText.length() > 0)
				m_oCells.put(key(m_aSel[0], m_aSel[1]), szText);
			else
				m_oCells.remove(key(m_aSel[0], m_aSel[1]));
			m_bModified = true;
			int[] aMove = { 1, 0, 0, 1, -1, 0, 0, -1, 0, 0 };
			m_aSel[0] = m_aSel[2] = Math.max(0, m_aSel[0] + aMove[(nInputField - 2) * 2]);
			m_aSel[1] = m_aSel[3] = Math.max(0, m_aSel[1] + aMove[(nInputField - 2) * 2 + 1]);
		}
		cellSelected();
		final int nField = nInputField;
		post(new Runnable() {
			public void run() {
				callback("OnSheetInputField", ClassParameter.from(int.class, 1), ClassParameter.from(int.class, nField));
			}
		});
		redraw(0);
	}

	@Implementation
	protected void ISelectAll()
	{
		// Selects the used range of the sheet.
		m_aSel[0] = m_aSel[1] = 0;
		m_aSel[2] = m_aSel[3] = 0;
		String szPrefix = key(0, 0).substring(0, key(0, 0).indexOf('!') + 1);
		for (String szKey : m_oCells.keySet())
			if (szKey.startsWith(szPrefix))
			{
				String[] aPart = szKey.substring(szPrefix.length()).split(":");
				m_aSel[2] = Math.max(m_aSel[2], Integer.parseInt(aPart[0]));
				m_aSel[3] = Math.max(m_aSel[3], Integer.parseInt(aPart[1]));
			}
		cellSelected();
		redraw(0);
	}

	private static final int CELL_WIDTH = 64, CELL_HEIGHT = 20;

	/**
	 * Reports the selection as a cell object (type 1) with its handles at the right-bottom (7) and
	 * left-top (6) corners, cells 64 x 20 pixels; the formula field shows the active cell's text
	 * at once, before the caller goes on. Each change of the active cell or its text ends here.
	 */
	private void cellSelected()
	{
		final int[] aPoints = new int[41];
		aPoints[0] = 1;
		aPoints[2] = aPoints[39] = m_aSel[1] * CELL_WIDTH;
		aPoints[3] = aPoints[40] = m_aSel[0] * CELL_HEIGHT;
		aPoints[4] = aPoints[36] = (m_aSel[3] + 1) * CELL_WIDTH;
		aPoints[5] = aPoints[37] = (m_aSel[2] + 1) * CELL_HEIGHT;
		aPoints[34] = 2;
		aPoints[35] = 7;
		aPoints[38] = 6;
		String szCell = m_oCells.get(key(m_aSel[0], m_aSel[1]));
		callback("OnSetFormulaFieldText", ClassParameter.from(String.class, szCell == null ? "" : szCell));
		post(new Runnable() {
			public void run() {
				callback("OnObjectPoints", ClassParameter.from(int[].class, aPoints));
			}
		});
	}

	@Implementation
	protected int IGetSortRange(EV.RANGE range, int nOption)
	{
		range.nRow1 = m_aSel[0];
		range.nCol1 = m_aSel[1];
		range.nRow2 = m_aSel[2];
		range.nCol2 = m_aSel[3];
		return 1;
	}

	@Implementation
	protected void ISheetSort(int nKey, int nReverse, int nOption, int nDirection)
	{
		// The Java side passes the sort type (1 by columns) and the first key: the 1-based column
		// of the range, negative for descending. Numbers sort before text.
		final int nCol = m_aSel[1] + Math.abs(nReverse) - 1;
		m_bModified = true;
		final boolean bDescending = nReverse < 0;
		java.util.List<Map<Integer, String>> oRows = new java.util.ArrayList<Map<Integer, String>>();
		for (int r = m_aSel[0]; r <= m_aSel[2]; r++)
		{
			Map<Integer, String> oRow = new HashMap<Integer, String>();
			for (int c = m_aSel[1]; c <= m_aSel[3]; c++)
				oRow.put(c, m_oCells.remove(key(r, c)));
			oRows.add(oRow);
		}
		java.util.Collections.sort(oRows, new java.util.Comparator<Map<Integer, String>>() {
			public int compare(Map<Integer, String> a, Map<Integer, String> b) {
				String x = a.get(nCol) == null ? "" : a.get(nCol), y = b.get(nCol) == null ? "" : b.get(nCol);
				int n;
				try { n = Double.compare(Double.parseDouble(x), Double.parseDouble(y)); }
				catch (NumberFormatException e) { n = x.compareTo(y); }
				return bDescending ? -n : n;
			}
		});
		for (int r = 0; r < oRows.size(); r++)
			for (Map.Entry<Integer, String> oCell : oRows.get(r).entrySet())
				if (oCell.getValue() != null)
					m_oCells.put(key(m_aSel[0] + r, oCell.getKey()), oCell.getValue());
		cellSelected();
		post(new Runnable() {
			public void run() {
				callback("OnSheetSort", ClassParameter.from(int.class, 1));
			}
		});
		redraw(0);
	}

	@Implementation
	protected void ISheetFilter()
	{
		m_bFilter = !m_bFilter;
		redraw(0);
	}

	@Implementation
	protected boolean ISheetFilterIsRunning()
	{
		return m_bFilter;
	}

	@Implementation
	protected void ISheetFormat(int nFormat, int nCellFormat, int nFormatCBuff, int nCol, int nRow, int nOption, int nUndo, int nDecimalPlaces, int nSymbol, boolean isFlush)
	{
		// The Java side passes format, decimal places, separator, currency, negative, accounting,
		// date, time and fraction; each cell of the selection takes them.
		for (int r = m_aSel[0]; r <= m_aSel[2]; r++)
			for (int c = m_aSel[1]; c <= m_aSel[3]; c++)
				m_oFormats.put(key(r, c), new int[] { nFormat, nCellFormat, nFormatCBuff, nCol, nRow, nOption, nUndo, nDecimalPlaces, nSymbol });
		m_bModified = true;
		redraw(0);
	}

	@Implementation
	protected void IGetFormatInfo(EV.SHEET_FORMAT_INFO aFormatInfo)
	{
		int[] a = m_oFormats.containsKey(key(m_aSel[0], m_aSel[1])) ? m_oFormats.get(key(m_aSel[0], m_aSel[1])) : new int[9];
		aFormatInfo.wFormat = a[0];
		aFormatInfo.wDecimalPlaces = a[1];
		aFormatInfo.bSeparate = a[2];
		aFormatInfo.wCurrency = a[3];
		aFormatInfo.wNegative = a[4];
		aFormatInfo.wAccounting = a[5];
		aFormatInfo.wDate = a[6];
		aFormatInfo.wTime = a[7];
		aFormatInfo.wFraction = a[8];
		aFormatInfo.szFontName = "Arial";
		aFormatInfo.nFontSize = 10;	// the face's 10 pt, as IGetFontAttInfo gives; bit 4 of the font mask says the size is set
		aFormatInfo.dwFontMask = 4;
		// the selection's content: 1 when a cell of it holds something, 0 when all are empty
		aFormatInfo.dwCellType = 0;
		for (int r = m_aSel[0]; r <= m_aSel[2]; r++)
			for (int c = m_aSel[1]; c <= m_aSel[3]; c++)
				if (m_oCells.containsKey(key(r, c)))
					aFormatInfo.dwCellType = 1;
	}

	/** The selection's kind: 256 one cell, 512 a range of cells. */
	@Implementation
	protected int IGetCellType()
	{
		return m_aSel[0] == m_aSel[2] && m_aSel[1] == m_aSel[3] ? 256 : 512;
	}

	/** The document uses one font, the face every cell reports. */
	@Implementation
	protected int IGetUseFontCount()
	{
		return 1;
	}

	@Implementation
	protected void ISheetEditCF(EV.RANGE range, int nType, int nOperator, int nFormat, char[] aValue)
	{
		m_oRules.add(nType + ":" + new String(aValue, 0, nFormat));
		m_bModified = true;
		redraw(0);
	}

	@Implementation
	protected void ISheetFindReplace(String pFind, String pReplace, int nOption)
	{
		// Flags: 2 match case, 4 whole cell, 8 upward, 0x10 replace all, 0x20 replace the found
		// cell. The next matching cell of the sheet after the active one (rows, then columns)
		// becomes the active cell.
		java.util.List<int[]> oHits = new java.util.ArrayList<int[]>();
		for (Map.Entry<String, String> oCell : sheetCells(sheet()).entrySet())
		{
			String szCell = (nOption & 2) != 0 ? oCell.getValue() : oCell.getValue().toLowerCase();
			String szFind = pFind == null ? "" : (nOption & 2) != 0 ? pFind : pFind.toLowerCase();
			if (szFind.length() > 0 && ((nOption & 4) != 0 ? szCell.equals(szFind) : szCell.contains(szFind)))
			{
				String[] aPart = oCell.getKey().split(":");
				oHits.add(new int[] { Integer.parseInt(aPart[0]), Integer.parseInt(aPart[1]) });
			}
		}
		java.util.Collections.sort(oHits, (a, b) -> a[0] != b[0] ? a[0] - b[0] : a[1] - b[1]);
		if ((nOption & 8) != 0)
			java.util.Collections.reverse(oHits);
		int nCount = 0;
		for (int[] a : oHits)
			if (pReplace != null && ((nOption & 0x10) != 0 || nCount == 0))
			{
				String szKey = key(a[0], a[1]);
				m_oCells.put(szKey, m_oCells.get(szKey).replaceAll("(?" + ((nOption & 2) != 0 ? "" : "i") + ")" + Pattern.quote(pFind), Matcher.quoteReplacement(pReplace)));
				nCount++;
				m_bModified = true;
			}
		int[] oNext = oHits.isEmpty() ? null : oHits.get(0);
		// a CSV's find goes on from the text page shown when the active cell is above it
		boolean bCsv = extension(m_szPath).equals("csv");
		int[] aFrom = bCsv && m_aSel[0] < (m_nCurPage - 1) * 50 ? new int[] { (m_nCurPage - 1) * 50, -1 } : m_aSel;
		for (int[] a : oHits)
			if ((nOption & 8) != 0 ? a[0] < aFrom[0] || a[0] == aFrom[0] && a[1] < aFrom[1] : a[0] > aFrom[0] || a[0] == aFrom[0] && a[1] > aFrom[1])
			{
				oNext = a;
				break;
			}
		if (oNext != null)
		{
			m_aSel[0] = m_aSel[2] = oNext[0];
			m_aSel[1] = m_aSel[3] = oNext[1];
			if (bCsv)
				IMovePage(6, oNext[0] / 50 + 1);
			cellSelected();
		}
		searchDone((nOption & 0x10) != 0 ? 49 : oNext != null ? 1 : 0, nCount);
		redraw(0);
	}

	@Implementation
	protected void ISheetInsertRows(int nInsert, int nCount, int nObjectType)
	{
		// 1 inserts rows above the active cell, 0 deletes the selected rows.
		shiftCells(0, nInsert != 0 ? nCount : -(m_aSel[2] - m_aSel[0] + 1));
	}

	@Implementation
	protected void ISheetInsertColumns(int nInsert, int nCount, int nObjectType)
	{
		shiftCells(1, nInsert != 0 ? nCount : -(m_aSel[3] - m_aSel[1] + 1));
	}

	/** Moves the cells of the current sheet from the active row (a_nAxis 0) or column (1) on by a_nBy; a negative count drops the cells it covers. */
	private void shiftCells(int a_nAxis, int a_nBy)
	{
		int nFrom = m_aSel[a_nAxis];
		Map<String, String> oCells = sheetCells(sheet());
		for (String szKey : oCells.keySet())
			m_oCells.remove(sheets().get(sheet()) + "!" + szKey);
		for (Map.Entry<String, String> oCell : oCells.entrySet())
		{
			String[] aPart = oCell.getKey().split(":");
			int[] a = { Integer.parseInt(aPart[0]), Integer.parseInt(aPart[1]) };
			if (a[a_nAxis] >= nFrom && a[a_nAxis] < nFrom - a_nBy)
				continue;
			if (a[a_nAxis] >= nFrom)
				a[a_nAxis] += a_nBy;
			m_oCells.put(key(a[0], a[1]), oCell.getValue());
		}
		m_bModified = true;
		cellSelected();
		redraw(0);
	}

	// ------------------------------------------------------------------ pdf: the outline (table of contents); export; save

	/** A PDF the stand-in writes back as it read it, with its notes, can be saved: any but an encrypted one. */
	@Implementation
	protected boolean IIsPDFSaveAble()
	{
		return m_bOpen && extension(m_szPath).equals("pdf") && !m_oText.toString().contains("/Encrypt");
	}

	/** The number of outline items under an item (0: the top level). */
	@Implementation
	protected int IGetPDFBookmarkCount(long a_BookMarkItem)
	{
		return m_bOpen && extension(m_szPath).equals("pdf") ? DocumentFiles.pdfOutlineChildren(DocumentFiles.pdfObjects(m_oText.toString()), a_BookMarkItem).size() : 0;
	}

	@Implementation
	protected void IGetPDFBookmarkList(long a_BookMarkItem, int a_BookMarkcount, EV.PDF_BOOKMARK_LIST_ITEM[] a_BookMarkListItem)
	{
		// The Java side passes the last index to fill.
		Map<Long, String> oObjects = DocumentFiles.pdfObjects(m_oText.toString());
		java.util.List<Long> oItems = DocumentFiles.pdfOutlineChildren(oObjects, a_BookMarkItem);
		for (int i = 0; i <= a_BookMarkcount && i < oItems.size(); i++)
		{
			a_BookMarkListItem[i].item = oItems.get(i);
			a_BookMarkListItem[i].szTitle = DocumentFiles.pdfTitle(oObjects.get(oItems.get(i)));
			a_BookMarkListItem[i].HasKids = !DocumentFiles.pdfOutlineChildren(oObjects, oItems.get(i)).isEmpty();
			a_BookMarkListItem[i].BookmarkType = 0;	// a page
			a_BookMarkListItem[i].szURL = "";
		}
	}

	@Implementation
	protected void IGotoPDFBookmark(long a_BookMarkItem)
	{
		int nPage = DocumentFiles.pdfDestPage(DocumentFiles.pdfObjects(m_oText.toString()), a_BookMarkItem);
		if (nPage > 0)
			IMovePage(6, nPage);
	}

	@Implementation
	protected void IExportPDF(String szFilePath, int nBatch, int[] nPgNum)
	{
		// Writes the pages asked for (a count and the page numbers; none for all) as a PDF of blank
		// pages holding the document's text, and reports it saved.
		int nResult = E.EV_ERROR_CODE.EV_PROCESS_SUCCESS;
		try
		{
			new File(szFilePath).getAbsoluteFile().getParentFile().mkdirs();
			FileOutputStream oOut = new FileOutputStream(szFilePath);
			oOut.write(DocumentFiles.pdf(nBatch > 0 ? nBatch : m_nTotalPages, m_oText.toString()).getBytes(StandardCharsets.UTF_8));
			oOut.close();
		}
		catch (IOException e)
		{
			nResult = E.EV_ERROR_CODE.EV_FILE_WRITE_ERROR;
		}
		final int nSaveResult = nResult;
		post(new Runnable() {
			public void run() {
				callback("OnSaveDoc", ClassParameter.from(int.class, nSaveResult));
			}
		});
	}

	// ------------------------------------------------------------------ previews of files (recent documents' thumbnails)

	@Implementation
	protected void ISetPreview(int nMode, int nIndex, int nSlide, String path, int nWidth)
	{
		// The Java side passes width, height, a fixed 16 and the file: the engine asks for a
		// bitmap of that size, draws the first page (blank) into it and ends with the open result.
		final int nW = nMode, nH = nIndex;
		final int nResult = check(path, null);
		post(new Runnable() {
			public void run() {
				Bitmap oBitmap = null;
				if (nResult == E.EV_ERROR_CODE.EV_PROCESS_SUCCESS)
					oBitmap = ReflectionHelpers.callInstanceMethod(m_oReal, "OnGetPreviewBitmap", ClassParameter.from(int.class, nW), ClassParameter.from(int.class, nH));
				if (oBitmap != null && oBitmap.isMutable())
				{
					oBitmap.eraseColor(Color.WHITE);
					callback("OnDrawPreviewBitmap");
				}
				callback("OnExitPreviewMode", ClassParameter.from(int.class, nResult));
			}
		});
	}

	@Implementation
	protected void IExitPreview()
	{
		// a preview is finished by the time ISetPreview's answer arrives: nothing runs on
	}

	// ------------------------------------------------------------------ pdf: sticky notes added (page, left, top, right, bottom)

	private final java.util.List<float[]> m_oNotes = new java.util.ArrayList<float[]>();
	private boolean m_bPdfUpdated;

	@Implementation
	protected void ICreatePDFStickyNote(int nPosX, int nPosY)
	{
		// A 24 x 24 note (style 26) at the tap on the current page; its item handle is its number.
		float[] a = { m_nCurPage, nPosX, nPosY, nPosX + 24, nPosY + 24 };
		m_oNotes.add(a);
		m_bPdfUpdated = m_bModified = true;
		final ClassParameter<?>[] aArgs = ClassParameter.fromComponentLists(new Class<?>[] { int.class, int.class, int.class, int.class, int.class,
				int.class, String.class, String.class, String.class, String.class, int.class, int.class, int.class, int.class, float.class,
				int.class, int.class, float.class, float.class, float.class, float.class },
				new Object[] { m_oNotes.size(), m_oNotes.size() - 1, 1, 0, m_nCurPage, (int)(System.currentTimeMillis() / 1000), "", "", "", "",
				26, 0xFFFFE400, 0, 1, 1f, nPosX, nPosY, a[1], a[2], a[3], a[4] });
		post(new Runnable() {
			public void run() {
				callback("OnPDFCreateAnnotation", aArgs);
				selectNote(m_oNotes.size() - 1); // the new note is the selected one
			}
		});
	}

	/** Reports the note as the current (and next) annotation, as the engine does when a note is selected. */
	private void selectNote(int a_nIndex)
	{
		float[] a = m_oNotes.get(a_nIndex);
		for (int nPos = 1; nPos <= 2; nPos++)
			callback("OnSetAnnotation", ClassParameter.fromComponentLists(new Class<?>[] { int.class, int.class, int.class, int.class, int.class, float.class,
					float.class, float.class, float.class, String.class, int.class, int.class, int.class, int.class },
					new Object[] { nPos, (int)a[0], a_nIndex, 1, 26, a[1], a[2], a[3], a[4], m_oNoteTexts.getOrDefault(a_nIndex + 1, ""), a_nIndex + 1, 0xFFFFE400, 1, 0 }));
	}

	/** The notes' texts by item. */
	private final Map<Integer, String> m_oNoteTexts = new HashMap<Integer, String>();

	@Implementation
	protected void IModifyPDFAnnotation(int nAnnotItem, String text, int nColor)
	{
		m_oNoteTexts.put(nAnnotItem, text);
		m_bPdfUpdated = m_bModified = true;
	}

	@Implementation
	protected void IPDFMapRectToViewEX(int nAnnotItem, int[] a_pTransRect)
	{
		// the Java side passes the note's item; its rectangle is kept in view coordinates
		float[] a = m_oNotes.get(nAnnotItem - 1);
		for (int i = 0; i < 4; i++)
			a_pTransRect[i] = (int)a[i + 1];
	}

	@Implementation
	protected void IGetPDFAnnotationCount()
	{
		final int nCount = m_oNotes.size();
		post(new Runnable() {
			public void run() {
				callback("OnPDFAnnotationCount", ClassParameter.from(int.class, nCount));
			}
		});
	}

	@Implementation
	protected void IGetPDFAnnotationListItem(int index, EV.PDF_ANNOT_ITEM itm)
	{
		float[] a = m_oNotes.get(index);
		itm.nType = 1;
		itm.nStyle = 26;
		itm.nPageNum = (int)a[0];
		itm.nIndex = index;
		itm.AnnotItem = index + 1;
		itm.rect = new float[] { a[1], a[2], a[3], a[4] };
		itm.pText = m_oNoteTexts.getOrDefault(index + 1, "");
	}

	@Implementation
	protected boolean IPDFUpdated()
	{
		return m_bPdfUpdated;
	}

	// ------------------------------------------------------------------ slides

	/** A slide's text, note, transition (effect, option, click, duration, timed, time), object animations, and its part and relations as the file held them. */
	private static class Slide
	{
		String m_szText = "";
		String m_szNote = "";
		int[] m_aEffect = new int[6];
		java.util.List<int[]> m_oAnimations = new java.util.ArrayList<int[]>();
		byte[] m_aXml = "<p:sld/>".getBytes(StandardCharsets.UTF_8);
		byte[] m_aRels;

		Slide copy()
		{
			Slide oCopy = new Slide();
			oCopy.m_szText = m_szText;
			oCopy.m_szNote = m_szNote;
			oCopy.m_aEffect = m_aEffect.clone();
			oCopy.m_oAnimations.addAll(m_oAnimations);
			oCopy.m_aXml = m_aXml;
			oCopy.m_aRels = m_aRels;
			return oCopy;
		}
	}

	private final java.util.List<Slide> m_oSlides = new java.util.ArrayList<Slide>();
	private Slide m_oClipboardSlide;

	private Slide slide(int a_nPage)
	{
		while (m_oSlides.size() < m_nTotalPages)
			m_oSlides.add(new Slide());
		return m_oSlides.get(Math.max(1, Math.min(m_nTotalPages, a_nPage)) - 1);
	}

	/** The text of a slide (1-based) of the last opened document. */
	public static String slideText(int a_nPage)
	{
		s_oOpened.slideShown();
		return s_oOpened.slide(a_nPage).m_szText;
	}

	/** The slide whose text the text being edited is. */
	private Slide m_oTextSlide;

	/** In a presentation the text edited is the shown slide's: it goes back to its slide, and when another slide is shown, that slide's text comes up. */
	private void slideShown()
	{
		if (!extension(m_szPath).startsWith("pp"))
			return;
		m_oTextSlide.m_szText = m_oText.toString();
		if (m_oTextSlide == slide(m_nCurPage))
			return;
		m_oTextSlide = slide(m_nCurPage);
		m_oText.setLength(0);
		m_oText.append(m_oTextSlide.m_szText);
		m_nCaret = m_nComposing = m_nSelStart = m_nSelEnd = 0;
	}

	@Implementation
	protected void ISlideManage(int nIndex, int nSlide, int nType)
	{
		// The Java side passes the action (0 duplicate, 1 insert, 2 delete, 3/4 move next/previous,
		// 5 move to page nSlide, 7 copy, 8 cut, 9 paste after page nSlide), the page and the layout.
		slideShown();
		Slide oCur = slide(m_nCurPage);
		int nTo = nIndex == 0 || nIndex == 1 ? m_nCurPage + 1 : nIndex == 3 ? m_nCurPage + 1 : nIndex == 4 ? m_nCurPage - 1 : nIndex == 5 ? nSlide : nIndex == 9 ? nSlide + 1 : m_nCurPage;
		if (nIndex == 7 || nIndex == 8)
			m_oClipboardSlide = oCur.copy();
		if (nIndex == 0 || nIndex == 1)
			m_oSlides.add(m_nCurPage, nIndex == 0 ? oCur.copy() : new Slide());
		else if ((nIndex == 2 || nIndex == 8) && m_oSlides.size() > 1)
			m_oSlides.remove(oCur);
		else if (nIndex == 9 && m_oClipboardSlide != null && nSlide >= 0 && nSlide <= m_oSlides.size())
			m_oSlides.add(nSlide, m_oClipboardSlide.copy());
		else if (nIndex >= 3 && nIndex <= 5 && nTo >= 1 && nTo <= m_oSlides.size())
		{
			m_oSlides.remove(oCur);
			m_oSlides.add(nTo - 1, oCur);
		}
		m_nTotalPages = m_oSlides.size();
		m_nCurPage = Math.max(1, Math.min(m_nTotalPages, nTo));
		m_bModified |= nIndex != 7;
		pageMoved();
		redraw(0);
	}

	/** A slide's thumbnail: the Java side passes its width and height, a quality and the 1-based page; the engine asks for a bitmap of that size, draws the slide (blank) into it and reports the page. */
	@Implementation
	protected void ISlideObjStartEx(int nIndex, int nSlide, float fValue, int nButtonId, boolean isPresetationPlay)
	{
		final int nWidth = nIndex, nHeight = nSlide, nPage = nButtonId;
		if (!m_bOpen || nPage < 1 || nPage > m_nTotalPages)
			return;
		post(new Runnable() {
			public void run() {
				drawInto("OnPptGetSlidesBitmap", "OnPptDrawSlidesBitmap", nPage, ClassParameter.from(int.class, 1), ClassParameter.from(int.class, nPage),
						ClassParameter.from(int.class, nWidth), ClassParameter.from(int.class, nHeight), ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, ""));
			}
		});
	}

	@Implementation
	protected String IGetSlideNoteString(int nSlide)
	{
		return slide(nSlide).m_szNote;
	}

	@Implementation
	protected void ISlideNoteInput(int a_nIndex, String nText, int nKeyCode)
	{
		slide(a_nIndex).m_szNote = nText;
		m_bModified = true;
	}

	@Implementation
	protected void ISetSlideShowEffect(int nIndex, int nType, int nSpeed, int nTime, int nKind, int isAppy, int nSound)
	{
		// Page 0 sets every slide.
		for (int i = 1; i <= m_nTotalPages; i++)
			if (nIndex == 0 || nIndex == i)
				slide(i).m_aEffect = new int[] { nType, nSpeed, nKind, nTime, isAppy, nSound };
		m_bModified = true;
	}

	@Implementation
	protected void IGetSlideShowEffect(int nSlide, EV.SLIDE_TRANSITION_INFO aTransitionInfo)
	{
		int[] a = slide(nSlide).m_aEffect;
		aTransitionInfo.nEffectType = a[0];
		aTransitionInfo.nOptionType = a[1];
		aTransitionInfo.bAdvClick = a[2];
		aTransitionInfo.nDuration = a[3];
		aTransitionInfo.bAdvTime = a[4];
		aTransitionInfo.nAdvTime = a[5];
	}

	@Implementation
	protected void ISetSlideAnimationAdd(int nType, int param1, int param2, int param3, int param4, int param5, int param6, int nAdd)
	{
		slide(nType).m_oAnimations.add(new int[] { param1, param2, param3, param4, param5, param6, nAdd });
		m_bModified = true;
	}

	/** The edit dialog's save: the current slide's animation of that 1-based number takes the new values. */
	@Implementation
	protected void ISetSlideAnimation(int nType, int param1, int param2, int param3, int param4, int param5, int param6, int nAdd)
	{
		slide(m_nCurPage).m_oAnimations.set(nType - 1, new int[] { param1, param2, param3, param4, param5, param6, nAdd });
		m_bModified = true;
	}

	@Implementation
	protected void ISetAnimationDelete(int deleteIndex)
	{
		slide(m_nCurPage).m_oAnimations.remove(deleteIndex - 1);
		m_bModified = true;
	}

	@Implementation
	protected void ISetAnimationMove(int startIndex, int destIndex)
	{
		java.util.List<int[]> oList = slide(m_nCurPage).m_oAnimations;
		oList.add(destIndex - 1, oList.remove(startIndex - 1));
		m_bModified = true;
	}

	@Implementation
	protected int IGetSlideAnimationList_Count()
	{
		return m_bOpen ? slide(m_nCurPage).m_oAnimations.size() : 0;
	}

	@Implementation
	protected void IGetAnimationInfo(int index, EV.SLIDE_ANIMATION_INFO info)
	{
		int[] a = slide(m_nCurPage).m_oAnimations.get(index - 1);
		info.nAnimationType = a[0];
		info.nPageNum = m_nCurPage;
		info.nIndex = index;
		info.nDirectionType = a[1];
		info.nShapesType = a[2];
		info.nSpokesType = a[3];
		info.nVanishingPointType = a[4];
		info.nPresetType = a[5];
		info.nTriggerType = a[6];
	}

	@Implementation
	protected boolean IIsNoneEffect(int nIndex, int nSlide)
	{
		// Pages are drawn blank, so transitions play as plain page changes.
		return true;
	}

	@Implementation
	protected void ISlideShow(int nSlide, int nX, int nY, int nWidth, int nHeight, boolean bNest, boolean nEvent)
	{
		// The Java side passes the show's width and height, then the page it starts on (0 none: back to normal view on the page shown).
		if (nY > 0)
			ISlideShowPlay(5, nY, 0, false);
	}

	@Implementation
	protected void ISlideShowPlay(int nIndex, int nSlide, int nSkip, boolean bPrev)
	{
		// The Java side passes the play type (1 previous, 2 next, 5 the page nSlide).
		if (nIndex == 1 || nIndex == 2 || nIndex == 5)
		{
			IMovePage(nIndex == 1 ? 1 : nIndex == 2 ? 3 : 6, nSlide);
			// the show reads the page back at once: the config the Java side holds shows the new page now
			IGetConfig(((com.privenex.office.evengine.EvInterface)ReflectionHelpers.getField(m_oReal, "mInterface")).EV().getConfigInfo());
		}
	}

	// ------------------------------------------------------------------ helpers

	private void setScreen(int a_nWidth, int a_nHeight)
	{
		if (a_nWidth > 0 && a_nHeight > 0)
		{
			m_nScreenWidth = a_nWidth;
			m_nScreenHeight = a_nHeight;
		}
	}

	private int fitToWidthZoom()
	{
		return (int)((long)ZOOM_100 * m_nScreenWidth / PAGE_WIDTH);
	}

	private int scaled(int a_nValue)
	{
		return (int)((long)a_nValue * m_nZoom / ZOOM_100);
	}

	private int unscaled(int a_nValue)
	{
		return (int)((long)a_nValue * ZOOM_100 / m_nZoom);
	}

	private int docWidth()
	{
		return scaled(PAGE_WIDTH);
	}

	private int docHeight()
	{
		return m_nTotalPages * scaled(PAGE_HEIGHT + PAGE_GAP);
	}

	private void clampScroll()
	{
		m_nScrollX = Math.max(0, Math.min(m_nScrollX, Math.max(0, docWidth() - m_nScreenWidth)));
		m_nScrollY = Math.max(0, Math.min(m_nScrollY, Math.max(0, docHeight() - m_nScreenHeight)));
	}

	private void callback(String a_szName, ClassParameter<?>... a_aArgs)
	{
		ReflectionHelpers.callInstanceMethod(m_oReal, a_szName, a_aArgs);
	}

	private static void post(Runnable a_oTask)
	{
		new Handler(Looper.getMainLooper()).post(a_oTask);
	}

	private static String extension(String a_szPath)
	{
		int nDot = a_szPath.lastIndexOf('.');
		return nDot < 0 ? "" : a_szPath.substring(nDot + 1).toLowerCase();
	}

	private static byte[] read(File a_oFile)
	{
		if (!a_oFile.isFile() || !a_oFile.canRead())
			return null;
		try
		{
			InputStream oIn = new FileInputStream(a_oFile);
			try
			{
				return DocumentFiles.readAll(oIn);
			}
			finally
			{
				oIn.close();
			}
		}
		catch (IOException e)
		{
			return null;
		}
	}

	private static boolean OLE(byte[] a_aData)
	{
		return startsWith(a_aData, new byte[] { (byte)0xD0, (byte)0xCF, 0x11, (byte)0xE0 });
	}

	private static boolean startsWith(byte[] a_aData, byte[] a_aPrefix)
	{
		if (a_aData.length < a_aPrefix.length)
			return false;
		for (int i = 0; i < a_aPrefix.length; i++)
			if (a_aData[i] != a_aPrefix[i])
				return false;
		return true;
	}

	private static boolean contains(byte[] a_aData, byte[] a_aPart)
	{
		outer:
		for (int i = 0; i + a_aPart.length <= a_aData.length; i++)
		{
			for (int j = 0; j < a_aPart.length; j++)
				if (a_aData[i + j] != a_aPart[j])
					continue outer;
			return true;
		}
		return false;
	}
}
