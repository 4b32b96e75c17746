// Stand-in for the native document engine: a Robolectric shadow of EvNative that opens, lays out, draws (blank pages), moves, finds, saves and closes documents by calling EvNative's own callbacks.
package com.privenex.stubs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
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
		if (nResult != 1)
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
		m_bNewDocument = false;
		m_nTotalPages = countPages(new File(a_szPath));
		m_nCurPage = 1;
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

	/** 1 when the file opens with this password (null for a plain open), otherwise the error code. */
	private int check(String a_szPath, String a_szPassword)
	{
		if (a_szPath == null)
			return -3;
		File oFile = new File(a_szPath);
		byte[] aData = read(oFile);
		if (aData == null)
			return -3;
		String szExt = extension(a_szPath);
		boolean bZip = startsWith(aData, new byte[] { 'P', 'K', 3, 4 });
		boolean bOle = startsWith(aData, new byte[] { (byte)0xD0, (byte)0xCF, 0x11, (byte)0xE0 });
		boolean bEncrypted = false;
		if (szExt.equals("docx") || szExt.equals("dotx") || szExt.equals("xlsx") || szExt.equals("xltx")
				|| szExt.equals("pptx") || szExt.equals("potx") || szExt.equals("ppsx"))
		{
			bEncrypted = bOle && contains(aData, "EncryptedPackage".getBytes(StandardCharsets.UTF_16LE));
			if (!bZip && !bEncrypted)
				return -3;
		}
		else if (szExt.equals("doc") || szExt.equals("dot") || szExt.equals("xls") || szExt.equals("xlt")
				|| szExt.equals("ppt") || szExt.equals("pot") || szExt.equals("pps") || szExt.equals("hwp"))
		{
			if (!bOle)
				return -3;
		}
		else if (szExt.equals("pdf"))
		{
			if (!startsWith(aData, "%PDF".getBytes(StandardCharsets.ISO_8859_1)))
				return -3;
			bEncrypted = contains(aData, "/Encrypt".getBytes(StandardCharsets.ISO_8859_1));
		}
		else if (!(szExt.equals("txt") || szExt.equals("text") || szExt.equals("csv") || szExt.equals("rtf")))
		{
			return -2;
		}
		if (!bEncrypted)
			return 1;
		if (a_szPassword == null)
			return -5;
		String szExpected = s_oPasswords.get(oFile.getAbsolutePath());
		boolean bRight = szExpected != null ? szExpected.equals(a_szPassword) : a_szPassword.length() > 0;
		return bRight ? 1 : -22;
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
			for (String szName : zipEntries(aData).keySet())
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
		aCaretInfo.bCaret = 0;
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
		redraw(0);
	}

	private void pageMoved()
	{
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

	// ------------------------------------------------------------------ find

	@Implementation
	protected void ISearchStart(String pFind, int nDirection, int nMode, int nStart, int bInReplace)
	{
		// The Java side passes the text, whole word, match case, upward and fixed zoom.
		final int nType = m_bOpen && pFind != null && pFind.length() > 0 && documentText().toLowerCase().contains(pFind.toLowerCase())
				&& (nMode == 0 || documentText().contains(pFind)) ? 1 : 0;
		final int nCur = m_nCurPage;
		final int nTotal = m_nTotalPages;
		post(new Runnable() {
			public void run() {
				callback("OnSearchMode", ClassParameter.from(int.class, nType), ClassParameter.from(int.class, nCur),
						ClassParameter.from(int.class, nTotal), ClassParameter.from(int.class, 0));
			}
		});
	}

	@Implementation
	protected void ISearchStop()
	{
	}

	private String documentText()
	{
		if (m_szPath == null || m_bNewDocument)
			return "";
		byte[] aData = read(new File(m_szPath));
		if (aData == null)
			return "";
		if (startsWith(aData, new byte[] { 'P', 'K', 3, 4 }))
		{
			StringBuilder oText = new StringBuilder();
			for (Map.Entry<String, byte[]> oEntry : zipEntries(aData).entrySet())
				if (oEntry.getKey().endsWith(".xml"))
					oText.append(new String(oEntry.getValue(), StandardCharsets.UTF_8).replaceAll("<[^>]*>", "")).append('\n');
			return oText.toString();
		}
		return new String(aData, extension(m_szPath).equals("pdf") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
	}

	// ------------------------------------------------------------------ save

	@Implementation
	protected void ISaveDocument(String path, int nType)
	{
		int nResult = 1;
		try
		{
			File oTarget = new File(path);
			File oParent = oTarget.getAbsoluteFile().getParentFile();
			if (oParent != null && !oParent.isDirectory() && !oParent.mkdirs())
				nResult = -16;
			else
			{
				byte[] aData = (m_szPath != null && !m_bNewDocument) ? read(new File(m_szPath)) : new byte[0];
				if (aData == null)
					aData = new byte[0];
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
			nResult = -17;
		}
		final int nSaveResult = nResult;
		post(new Runnable() {
			public void run() {
				callback("OnSaveDoc", ClassParameter.from(int.class, nSaveResult));
			}
		});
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
				return readAll(oIn);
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

	private static byte[] readAll(InputStream a_oIn) throws IOException
	{
		ByteArrayOutputStream oOut = new ByteArrayOutputStream();
		byte[] aBuf = new byte[8192];
		int n;
		while ((n = a_oIn.read(aBuf)) > 0)
			oOut.write(aBuf, 0, n);
		return oOut.toByteArray();
	}

	private static Map<String, byte[]> zipEntries(byte[] a_aData)
	{
		Map<String, byte[]> oEntries = new HashMap<String, byte[]>();
		try
		{
			ZipInputStream oZip = new ZipInputStream(new java.io.ByteArrayInputStream(a_aData));
			ZipEntry oEntry;
			while ((oEntry = oZip.getNextEntry()) != null)
				oEntries.put(oEntry.getName(), readAll(oZip));
		}
		catch (IOException e)
		{
			// a damaged package yields the entries read so far
		}
		return oEntries;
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
