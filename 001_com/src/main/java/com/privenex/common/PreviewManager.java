/*
 * Renders the text of a file into page images and returns one requested page scaled to a requested
 * height. The constructors record the path, target height and 1-based page number; initialize then
 * chooses the charset, opens the file through the buffer manager and fixes the page geometry, and
 * initializeVariable loads the first text block. getPreview runs cut, which wraps block text into
 * lines no wider than the drawable area and pulls in later blocks as it runs past the current one,
 * then draw, which paints those lines onto an area bitmap and has save copy each filled area onto
 * a margined page. The line list and page list are shared state filled by these steps in that
 * order.
 */
package com.privenex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.privenex.external.wrapper.TextBufferManagerWrapper;
import com.privenex.util.text.CharsetDetector;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class PreviewManager {
	
	private TextBufferManagerWrapper m_BufferManager= null;
	private Context m_context = null;
	/**
	 * Side and bottom margin, and top margin, in pixels of the 595 by 842 page; they set the
	 * drawable area size in initialize and the offset where save places it.
	 */
	private float m_marginDefault = 80.98f;
	private float m_marginTop = 92.6f;
	
	private ArrayList< String > m_lineList = null;
	private ArrayList<String> m_AvailableCharsetList = null;
	private ArrayList< Bitmap > m_bitmapList = null;
	
	// 분석용 임시 비트맵
	private int m_bitmapWidth = 1;
	/**
	 * Area and output sizes stay 1 until initialize sets them, and they keep that value if the
	 * file cannot be opened, because initialize returns before reaching those lines.
	 */
	private int m_bitmapHeight = 1;
	
	// 출력부 (Preview image)
	private int m_outputWidth = 1;
	private int m_outputHeight = 1;
	
	/**
	 * Block numbers are 1-based; m_currentBlockCnt moves forward as cut consumes blocks and
	 * m_blockCnt is the total the buffer manager reports.
	 */
	private int m_blockCnt = 1;
	private int m_currentBlockCnt = 1;
	private String m_blockText = "";
	
	private String m_strFilePath = null;
	
	private float	m_fontSize = 12;
	/**
	 * Vertical step between baselines in pixels, shared by cut's page-1 stop test and draw's page
	 * fill test.
	 */
	private int		m_lineHeight = 18;
	
	/**
	 * The requested page is 1-based and picks m_bitmapList entry page minus one.
	 */
	private int		m_requestPage = 1;
	private int 	m_requestHeight = 0;
	
	private String m_strEncoding = "";

	private TextBufferManagerWrapper.UiTextEditorThemeWrapper m_parentTheme = TextBufferManagerWrapper.UiTextEditorThemeWrapper.Yellow;
	private int m_penColor = 0xFF000000;		/* 글자 폰트 색깔 변수. 	(Theme값으로 처리해야 함)	*/
	private int m_paperColor = 0xFFFFFFFF; 	/* 글자 배경 색깔 변수.		(Theme값으로 처리해야 함) */
	
	public PreviewManager(Context context, String strPath, int nWidth, int nHeight, int nNumber)
	{
		m_strFilePath = strPath;
		m_context = context;
		m_requestHeight = nHeight;
		m_requestPage = nNumber;
		
		initialize();
		initializeVariable();
	}
	
	public PreviewManager(Context context, String strPath, int nWidth, int nHeight, int nNumber, final String strEncoding)
	{
		m_strFilePath = strPath;
		m_context = context;
		m_requestHeight = nHeight;
		m_requestPage = nNumber;
		m_strEncoding = strEncoding;
		initialize();
		initializeVariable();
	}
	
	private void initialize()
	{
		loadAvailableCharsetList();
		
		if(m_strEncoding.length() == 0)
		{
			String strCharset = "UTF-16";	// Default, File 오픈모드인 경우...
			SharedPreferences pref = m_context.getSharedPreferences(TextBufferManagerWrapper.TEXTEDITOR_PREFERENCE, Context.MODE_PRIVATE);
			// A stored encoding of 0 keeps UTF-16; any other value is a 1-based index into the
			// filtered charset list, so a stored 3 selects list entry 2.
			int nEncoding = pref.getInt(TextBufferManagerWrapper.PREF_ENCODING, 0);
			if(nEncoding != 0)
				strCharset = m_AvailableCharsetList.get(nEncoding - 1);
			m_strEncoding = strCharset;
		}		
		// for Encoding
		m_BufferManager = new TextBufferManagerWrapper(m_strEncoding);
		if(m_strFilePath != null){
			if(!m_BufferManager.initBufferFromFile(m_strFilePath))
				return;
			
			m_BufferManager.loadBuffer(m_currentBlockCnt);
		}	
		
		//Bitmap Size;
		m_bitmapHeight = 842 - (int)(m_marginDefault + m_marginTop);
		m_bitmapWidth = 595 - (int)(m_marginDefault * 2);
		//Output Size
		m_outputHeight = 842;
		m_outputWidth = 595;
	}
	
	private void loadAvailableCharsetList()
	{
	    m_AvailableCharsetList = new ArrayList<String>();
		String[] encodingItems = CharsetDetector.getAllDetectableCharsets();
		for(int i=0; i< encodingItems.length; i++)
		{
			// Only charsets the runtime supports are kept, in detector order, so the stored
			// encoding index refers to this filtered list.
			if(Charset.isSupported(encodingItems[i]))
				m_AvailableCharsetList.add(encodingItems[i]);
		}		
	}
	
	private void initializeVariable()
	{
		m_marginTop = 92.6f;	// 최상단 여백 (단위 : px)		
		m_marginDefault = 80.98f;	// 기본 여백 크기
	
		m_lineList = new ArrayList< String >();
		m_bitmapList = new ArrayList<Bitmap>();
	
		// The first block is fetched here so cut starts with text already in m_blockText.
		m_blockText = m_BufferManager.getBlockTextFromFile(m_currentBlockCnt);
		m_blockCnt = m_BufferManager.getBlockCount();
	}
	
	public void StopReading(boolean bFlag)
	{
		m_BufferManager.setStopFlag(bFlag);
	}
	//다시 그리는 형태
	private void makeProcess()
	{
		// 잘라야만 데이터를 받아서, 그림
		cut();
		// draw reads only m_lineList, so cut must fill it first.
		draw();
	}

	private void cut()
	{
		if(m_blockText == null)
		    return;		
		
	    Paint oPaint = new Paint();
	    boolean isLast = false;
	    float fWidth = m_bitmapWidth;
	    float fHeight = m_bitmapHeight;
		int nStartPosition = 0;
		int nTestCut = 0;
		String oTemp = "";

		// When the whole block measures narrower than the area, it is split only at newlines, with
		// no width wrapping and no further block loading.
		if(oPaint.measureText(m_blockText.substring(0, m_blockText.length())) < fWidth )
	    {
			String[] arrTemp = m_blockText.substring(0, m_blockText.length()).split("\n");
			for(String temp : arrTemp)
				m_lineList.add(temp);
			return;
	    }

	    boolean bCutFirstPageOnly = false;
	    // For page 1 only, cutting stops once lines would overflow one area: 38 * 18 = 684 > 669
	    // ends it at 38 lines, one more than draw puts on a page.
	    if(m_requestPage == 1)
	    	bCutFirstPageOnly = true;

	    while(true)
		{	
		    if(bCutFirstPageOnly)
		    {
		    	try
		    	{
		    		if(m_lineList.size() * m_lineHeight > fHeight)
		    			return;
		    	}
		    	catch(Exception e)
		    	{
		    		
		    	}
		    }

		    try
			{
				float fMeasuredWidth = 0;
				// nTestCut grows by one character per pass, so the candidate is the nTestCut
				// characters from nStartPosition; reading past the end of the block throws and is
				// handled in the catch below.
				fMeasuredWidth = oPaint.measureText(m_blockText.substring(nStartPosition, nStartPosition+nTestCut));
				if(fMeasuredWidth > fWidth || m_blockText.charAt(nStartPosition+nTestCut) == '\n')
				{
					if(m_blockText.charAt(nStartPosition+nTestCut) == '\n')
					{
						// At a newline the text before it becomes a line, the start moves past the
						// newline, and nTestCut is set to -1 so the increment at the loop end
						// brings it back to 0.
						String temp = m_blockText.substring(nStartPosition, nStartPosition + nTestCut);
						m_lineList.add(temp);
						
						if(m_blockText.charAt(nStartPosition+nTestCut) == '\n')
							nStartPosition = nStartPosition+1;
						nStartPosition = nStartPosition + nTestCut;			    			    	
				    	nTestCut = -1;
					}
					else
					{ 
						// On overflow with a space one or two characters before the cut, the line
						// ends one character before the cut and the next line starts there; with a
						// space three back it ends two before.
						if(m_blockText.charAt(nStartPosition+nTestCut-2) == ' ' || m_blockText.charAt(nStartPosition+nTestCut-1) == ' ')
						{
						    // Line Break
					    	String temp = m_blockText.substring(nStartPosition, nStartPosition + nTestCut - 1);
					    	m_lineList.add(temp);
					    	
					    	if(m_blockText.charAt(nStartPosition+nTestCut) == '\n')
					    	  nStartPosition = nStartPosition + 1;
					    	nStartPosition = nStartPosition + nTestCut - 1;
					    	nTestCut = 0;
						}
						else
						{
							if(m_blockText.charAt(nStartPosition+nTestCut-3) == ' ')
							{
								 oTemp = m_blockText.substring(nStartPosition, nStartPosition+nTestCut-2);
							     m_lineList.add(oTemp);
							     nStartPosition = nStartPosition+nTestCut-2;
								    	
						     	 nTestCut = 0;
								
							}
							else
							{
								// 공백을 찾아 뒤로 검색하고, 너무 멀면 현재 위치에서 자른다.
								int n = 3;
								// The search steps back 4 to 13 characters for a space; a space
								// found at n = 5 stays on the line, which ends at nTestCut - 4.
								// With no space by 13, the line is cut one character before the
								// overflow and n is set to 1 to mark that cut as done.
								do
								{
									n++;
									if(m_blockText.charAt(((nStartPosition+nTestCut)-n)) == ' ')
										break;
									if(n > 12)
									{
										oTemp = m_blockText.substring(nStartPosition, nStartPosition+nTestCut-1);
										m_lineList.add(oTemp);
								        nStartPosition = nStartPosition+nTestCut-1;
								    	nTestCut = 0;	
								    	n = 1;
								    	break;
									}
								}while(true);

								if(n != 1)
								{
									oTemp = m_blockText.substring(nStartPosition, nStartPosition+nTestCut-n+1);
									m_lineList.add(oTemp);
								    nStartPosition = nStartPosition+nTestCut-n+1;
								    nTestCut = 0;									
								}
							}
						}
					}
				}
			}
			catch(Exception e)
			{
				// Running past the block end lands here; while blocks remain, the unfinished tail
				// is kept, the next block is appended to it, and wrapping restarts at position 0.
				if(m_currentBlockCnt < m_blockCnt)	// 파일이 끝나지 않았을 경우에만...
				{
					String temp = m_blockText.substring(nStartPosition);
					m_currentBlockCnt++;
					m_blockText = m_BufferManager.getBlockTextFromFile(m_currentBlockCnt);
					
					// A null next block keeps only the tail and ends cutting without adding the
					// tail as a line.
					if(m_blockText == null)
					{
						m_blockText = temp;
						return;
					}
					m_blockText = temp + m_blockText;
					nTestCut = 0;
					nStartPosition = 0;
				}
				else
				{
					// At the last block the tail is wrapped once more from position 0; the second
					// overrun adds whatever remains as the final line.
					if(m_currentBlockCnt == m_blockCnt&& !isLast)
					{
						String temp = m_blockText.substring(nStartPosition);
						m_blockText = temp;
						nStartPosition = 0;
						isLast = true;
						nTestCut = 0;
					}
					else // 마지막 구간
					{
						String temp = m_blockText.substring(nStartPosition);
						m_lineList.add(temp);
						return;
					}
				}
			}
	    	nTestCut += 1;
		}
	}

	private void getParentTheme()
	{
		SharedPreferences pref = m_context.getSharedPreferences(TextBufferManagerWrapper.TEXTEDITOR_PREFERENCE, Context.MODE_PRIVATE);
		// A stored theme ordinal beyond the enum's range is reset to 0.
		int nOrdinal = pref.getInt(TextBufferManagerWrapper.PREF_THEME, 0);
		if(nOrdinal >= TextBufferManagerWrapper.UiTextEditorThemeWrapper.values().length)
			nOrdinal = 0;
		TextBufferManagerWrapper.UiTextEditorThemeWrapper theme = TextBufferManagerWrapper.UiTextEditorThemeWrapper.values()[nOrdinal];
		
		// A theme the switch does not list keeps the current colors, which start as black text on
		// white.
		switch(theme)
		{
			case LightGray:
				m_penColor = 0xFF3A3939;
				m_paperColor = 0xFFF4F4F4;
				break;
			case Yellow:
				m_penColor = 0xFF3A3939;
				m_paperColor = 0xFFF1EFAD;
				break;
			case Black:
				m_penColor = 0xFFC4C4C4;
				m_paperColor = 0xFF252525;
				break;
		}
	}
	
	private int getPenColor()
	{
		return m_penColor;
	}
	
	private int getPaperColor()
	{
		return m_paperColor;
	}
		
	private void draw()
	{
		Bitmap test = Bitmap.createBitmap(m_bitmapWidth, m_bitmapHeight, Bitmap.Config.RGB_565);
	    Canvas oCanvas =  new Canvas(test);
	    Paint oPaint = new Paint();
	    
	    getParentTheme();
	    oCanvas.drawColor(getPaperColor());
	    
	    Typeface m_TypeFace;
	    m_TypeFace = Typeface.create(Typeface.SANS_SERIF, 0);
	    
	    oPaint.setColor(getPenColor());
	    oPaint.setTypeface(m_TypeFace);
	    oPaint.setTextSize(m_fontSize);
	    
	    int nDrawHeight = 0;
	    // m_nLineHeight holds the area height and m_nLineWidth the 18-pixel line step, so line n
	    // has its baseline at 18 * n.
	    int m_nLineHeight = m_bitmapHeight;
	    int m_nLineWidth = m_lineHeight;
	    	    
	    // Draw
	    for(int i=0; i < m_lineList.size(); i++)
	    {
		    if((nDrawHeight + 1) * m_nLineWidth < m_nLineHeight)
		    {
			   	// Normal Draw
				String temp = m_lineList.get(i);
			    nDrawHeight++;
				oCanvas.drawText(temp, 0, temp.length(), 0, m_nLineWidth * nDrawHeight, oPaint);
		    }
		    else
		    {
		    	// Save
		   		save(test);
		   		
		   		Paint paint = new Paint();
		   		paint.setColor(getPaperColor());
		   		oCanvas.drawPaint(paint);
		   		// Refresh
		   		String temp = m_lineList.get(i);
			    nDrawHeight = 1;
			    oCanvas.drawText(temp, 0, temp.length(), 0, m_nLineWidth * nDrawHeight, oPaint);		
		    }
	    }
	    //저장, ArrayList에 추가,
	   	save(test);
	    // The last, possibly partly filled page is saved first, and the area bitmap is recycled
	    // only after save has drawn it into its own page bitmap.
	    test.recycle();
	}
	
	private synchronized void save(Bitmap i_oBitmap)
	{				
		// Each page is a new 595 by 842 bitmap filled with the paper color, and the area is copied
		// unscaled to (80, 92)-(514, 761) because source and destination rectangles have the same
		// size.
		Bitmap draw = Bitmap.createBitmap(m_outputWidth, m_outputHeight, Bitmap.Config.RGB_565);
		Canvas oCanvas =  new Canvas(draw);
		oCanvas.drawColor(getPaperColor());
		
		
		Rect src = new Rect(0, 0, i_oBitmap.getWidth(), i_oBitmap.getHeight());
		Rect dst = new Rect((int)m_marginDefault, (int)m_marginTop, (int)(m_marginDefault+i_oBitmap.getWidth()), (int)(m_marginTop+i_oBitmap.getHeight()));
		oCanvas.drawBitmap(i_oBitmap, src, dst, new Paint());
		
		m_bitmapList.add(draw);
	}
	
	public Bitmap getPreview()
	{
		Bitmap reqBitmap = null;	
		// make처리
		makeProcess();

		// Each call cuts and draws again into the same lists; a page beyond the number built gives
		// null.
		if(m_bitmapList.size() >= m_requestPage)
		{
			// Width keeps the print standard aspect ratio in integer math, multiplying before
			// dividing.
			int width = TextBufferManagerWrapper.SIZE_PRINT_STANDARDWIDTH * m_requestHeight / TextBufferManagerWrapper.SIZE_PRINT_STANDARDHEIGHT;
			 reqBitmap = Bitmap.createScaledBitmap(m_bitmapList.get(m_requestPage-1), width, m_requestHeight, true);	
		}
		
		return reqBitmap;
	}
}
