package com.privenex.office.texteditor.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws text lines onto page-sized bitmaps and writes each finished page as a numbered PNG.
 */
class TextImageMaker {
	
	Bitmap sBitmap;
	Canvas sCanvas;


	int IMAGE_CNT = 0;
	int maxLine = 1;
	int lineNum = 0; // current line number in page
	int currentNum = 0; // current line number
	float multiplier = 0;
	String strPrintPath = null;
	
	int maxHeight = 0;
	int lineHeight = 0;
	float m_marginTop			= 0;
	float m_marginDefault		= 0;
	float m_fontSize			= 0;
	
	private Handler m_oImageProcessingHandler;
	
	/**
	SetInitializeInfo
	@brief dpi 값에 따라 이미지 가로, 세로 크기와 여백, 글자 크기를 셋팅 한다.
	@param	
			String path 이미지를 저장할 경로
			int dipInfo dpi 값
			int maxline 출력해야 할 전체 라인 수
	@return bool
	*/
	public boolean SetInitializeInfo(String path, int dipInfo, int maxline)
	{
		int w =0, h = 0;
		
		// Any dipInfo outside 0..5 leaves w and h at 0, and creating a bitmap with those sizes
		// throws.
		switch( dipInfo )
		{
		case EvTextEditorPrintManager.DPIINFO_A4_72:
			// The scale factors follow the page width ratio, for example 1240/595 ≈ 2.08, so
			// margins and font scale with the page.
			w = 595; h = 842; multiplier = (float)1;
			break;
		case EvTextEditorPrintManager.DPIINFO_A4_100:
			w = 826; h = 1169; multiplier = (float)1.39;
			break;
		case EvTextEditorPrintManager.DPIINFO_A4_150:
			w = 1240; h = 1753; multiplier = (float)2.08;
			break;
		case EvTextEditorPrintManager.DPIINFO_A4_200:
			w = 1653; h = 2338; multiplier = (float)2.78;
			break;
		case EvTextEditorPrintManager.DPIINFO_A4_300:
			w = 2480; h = 3508; multiplier = (float)4.17;
			break;
		case EvTextEditorPrintManager.DPIINFO_A4_600:
			w = 4961; h = 7016; multiplier = (float)8.33;
			break;
		}
		
		sBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

		if (sBitmap != null) {
			m_marginTop = 92.6F * multiplier;
			m_marginDefault = 80.98F * multiplier;
			m_fontSize = 12*multiplier;

			maxLine = maxline; 

			IMAGE_CNT = 0;
			strPrintPath = path;

			// Text area height; at dpi 0 this is (int)(842 - 80.98 - 92.6) = 668, with lineHeight
			// 18, which fits 37 lines.
			maxHeight = (int) (sBitmap.getHeight() - m_marginDefault - m_marginTop);
			lineHeight = (int)(18 * multiplier);
			
			sCanvas = new Canvas(sBitmap);
			sCanvas.drawColor(Color.WHITE);
		
			return true;
		} else {
			return false;
		}
	}

	/**
	MakeImage
	@brief 문서의 라인 텍스트를 페이지에 써주고 해당 페이지가 만들어지면 파일로 저장한다.
	@param	String line 라인 텍스트
	@return int  max line 까지 쓰고 파일로 저장한 경우 저장된 이미지 수
			  -1, 그 외의 경우
	*/
	public int MakeImage(String line) throws Exception
	{
			int ret = -1;
			
			Paint textPaint = new Paint();
			textPaint.setColor(Color.BLACK);
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(m_fontSize);
			
			if(currentNum < maxLine) {
				// When the next line would pass the text area, the current page is saved and the
				// canvas is cleared for a new page.
				if( lineHeight*(lineNum+1) < maxHeight )
				{
					lineNum++;
					sCanvas.drawText(line, 0, line.length(), m_marginDefault, m_marginTop + lineHeight*lineNum, textPaint);
					currentNum++;
				}
				else {
					writeBitmapfile(sBitmap);
					// 배경 화이트로 변경
					Paint whitePaint = new Paint();
					whitePaint.setColor(Color.WHITE);
					sCanvas.drawPaint(whitePaint);
					lineNum = 1;
					sCanvas.drawText(line, 0, line.length(), m_marginDefault, m_marginTop + lineHeight*lineNum, textPaint);
					currentNum++;
				}
				
				// After the last line the bitmap is recycled, so SetInitializeInfo must run
				// again before more lines are drawn.
				if( currentNum == maxLine )
				{
					writeBitmapfile(sBitmap);
					// Only the final page returns its count; pages flushed for overflow return
					// -1.
					ret = IMAGE_CNT;
					
					maxLine = 1;
					lineNum = 0; // 해당 페이지의 라인
					currentNum = 0; // 현재 라인 값
					sBitmap.recycle(); 
					sBitmap = null;
				
				}
			}
			return ret;
	}
	
	public void setImageProcessingHandler(Handler a_oHandler)
	{
		m_oImageProcessingHandler = a_oHandler;
	}
	
	/**
	calculatMaxPageNum
	@brief max line 에 대한 페이지 갯수를 알아오는 함수
	@return int  페이지 갯수
	*/
	public int calculatMaxPageNum()
	{
		int pagecount = 1;
		int linecount = 0; // one page
		int currentline = 1; // main line
		while(true)
		{
			// Uses the same overflow test as MakeImage, so the page count matches the number of
			// images it writes.
			if( (lineHeight*(linecount+1)) >= maxHeight ) {
				pagecount++;
				linecount = 0;
			}
			if( currentline == maxLine ) break;
			linecount++; currentline++;
		}
		
		return pagecount;
	}
	
	/**
	writeBitmapfile
	@brief 현재 페이지 이미지를 PNG 파일로 저장하고 핸들러에 알린다.
	*/
	
	private void writeBitmapfile(Bitmap bitmap) throws Exception
	{
		// IMAGE_CNT is the file index, so pages are saved as path0.png, path1.png and so on, and
		// the path is used as a filename prefix.
		if (TextImageMaker.this.IMAGE_CNT >= 0) {
			String szThumbName = TextImageMaker.this.strPrintPath + String.valueOf(TextImageMaker.this.IMAGE_CNT) + ".png";
			File oFolder = new File(TextImageMaker.this.strPrintPath);
			if (!oFolder.exists()) {
				oFolder.mkdirs();
			}
			File oFile = new File(szThumbName);
			if (oFile.exists()) {
				oFile.delete();
			}
			try {
				FileOutputStream oStream = new FileOutputStream(szThumbName);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
				oStream.close();
			} catch (FileNotFoundException e) { throw e; } 
			  catch (IOException e) { throw e; }
			
			TextImageMaker.this.IMAGE_CNT++;
			
			if(m_oImageProcessingHandler != null)
			{
				Message oMessage = Message.obtain();
				// arg1 carries the number of pages written so far, counted after the increment.
				oMessage.what = EvTextEditorPrintManager.PRINT_RESULT_PROCEESS_MAKEIMAGE;
				oMessage.arg1 = TextImageMaker.this.IMAGE_CNT;
				m_oImageProcessingHandler.sendMessage(oMessage);
			}
		}
	}
}
