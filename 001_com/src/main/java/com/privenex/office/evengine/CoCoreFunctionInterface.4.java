package com.privenex.office.evengine;

import com.privenex.common.CoLog;
import java.util.ArrayList;

public class CoCoreFunctionInterface implements
		E,
		E.EV_DOCEXTENSION_TYPE,
		E.EV_SHEET_FIND_REPLACE,
		E.EV_ZOOM_TYPE,
		E.EV_KEY_TYPE,
		E.EV_WORD_CELL_MERGE_SEP,
		E.EV_CELL_INSERT_MODE,
		E.EV_CELL_INSERT_DELETE,
		E.EV_CELL_DELETE_MODE,
		E.EV_BORDER_STYLE,
		E.EV_BORDER_TYPE,
		E.EV_MASK_ATT,
		E.EV_EDIT_OBJECT_TYPE,
		E.EV_CARET_MARK,
		E.EV_BULLETNUMBER_TYPE,
		E.EV_BULLET_NUMBERING,
		E.EV_PARAGRAPH_ALIGN,
		E.EV_INDENTATION,
		E.EV_REPLACE_TYPE,
		E.EV_ERROR_CODE,
		E.EV_STATUS,
		E.EV_EDIT_CURSOR_MODE,
		E.EV_CLIPBOARD_MODE,
		E.EV_REDO_UNDO,
		E.EV_MOVE_TYPE,
		E.EV_SHEET_EDIT,
		E.EV_SHEET_SHPW_ROWCOL,
		E.EV_SHEET_INSERT_CELL,
		E.EV_SHEET_CHART_SERIES,
		E.EV_CHART_EFFECT,
		E.EV_SHEET_CHART_TYPE,
		E.EV_SHEET_FORMAT,
		E.EV_SHAPE_EFFECT_MASK,
		E.EV_SHAPE_FORMAT_SELECTOR,
		E.EV_SHAPE_3DROTATION_PRESET {
	
	
	/**
	 * Ordinals are the engine style ids, so order must not change.
	 */
	public enum FontStyle {
		Other,
		Standard,
		Title1,
		Title2,
		UnderLine,
		Subtitle,
		StrongHighlight,
		StrongReference,
		
	}
	
	public enum FontRelief {
		Complex,
		None,
		Emboss,
		Engrave,
	}
	
	/**
	 * Ordinals are used as indices in getFontInfo, so order must not change.
	 */
	public enum FontUnderLine {
		None,
		UnderLindeStyle1,
		UnderLindeStyle2,
		UnderLindeStyle3,
		UnderLindeStyle4,
		UnderLindeStyle5,
		UnderLindeStyle6,
		UnderLindeStyle7,
		UnderLindeStyle8,
		UnderLindeStyle9,
	}
	
	
	public FontInfo getFontInfo() {
		FontInfo oFont = new FontInfo();
		
		// Types 5 and 20 read cell format info; every other type reads editor font attributes.
		if( m_nDocumentExtType != 5 && m_nDocumentExtType != 20 ) {
			EV.FONT_INFO AttInfo = mEngineInterface.IGetFontAttInfo_Editor();
			
			oFont.szFontFace	= AttInfo.szFontName;
			oFont.nFontSize		= AttInfo.nFSize;
			oFont.nFontColor	= AttInfo.nFColor;
			oFont.nBGColor		= AttInfo.nBColor;
			oFont.nUnderColor	= AttInfo.nUColor;
			
			if( (AttInfo.nFontAtt & 0x400) == 1024 ) { 
				oFont.bBold			= true;	// Bold
			}

			if( (AttInfo.nFontAtt & 0x200) == 512 ) {
				oFont.bItalic		= true;	// Italic
			}

			// Engine underline numbers are out of order with FontUnderLine, so each is mapped to
			// an ordinal; unlisted numbers become None even though bUnderLine is still set true.
			if( (AttInfo.nFontAtt & 0x100) == 256 ) {
				switch(AttInfo.nUNum) {
				case 1:
					// The mapped ordinal is written back into AttInfo.nUNum and then used to index
					// FontUnderLine.values().
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle1.ordinal();
					break;
					
				case 3:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle2.ordinal();
					break;
					
				case 4:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle4.ordinal();
					break;
					
				case 5:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle5.ordinal();
					break;
					
				case 7:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle6.ordinal();
					break;
					
				case 9:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle7.ordinal();
					break;
					
				case 10:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle9.ordinal();
					break;
				
				case 11:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle3.ordinal();
					break;
				
				case 16:
					AttInfo.nUNum = FontUnderLine.UnderLindeStyle8.ordinal();
					break;
				case 0:
				default:
					AttInfo.nUNum = FontUnderLine.None.ordinal();
					break;
				}
				
				oFont.bUnderLine	= true;	// UnderLine
				oFont.nUnderLine	= FontUnderLine.values()[AttInfo.nUNum];
			}

			if( (AttInfo.nFontAtt & 0x80) == 128 ) {
				oFont.bStrikeout	= true; // Strikeout
			}
			
			if( (AttInfo.nFontAtt & 0x4000) == 16384 ) {
				oFont.bStrikeout_two= true; // Strikeout_two
			}
			
			if( (AttInfo.nFontAtt & 0x20) == 32 ) {
				oFont.bOutline		= true;	// Outline
			}
			
			// Emboss wins when bits 8 and 4 are both set.
			if( (AttInfo.nFontAtt & 8) == 8 ) {
				oFont.eRelirf		= FontRelief.Emboss;
			} else if( (AttInfo.nFontAtt & 4) == 4 ) {
				oFont.eRelirf		= FontRelief.Engrave;
			}

			if( (AttInfo.nFontAtt & 1) == 1 ) {
				oFont.ePosition		= FontPosition.SuperScript;
			}

			// Checked after superscript, so SubScript wins when bits 1 and 2 are both set.
			if( (AttInfo.nFontAtt & 2) == 2 ) {
				oFont.ePosition		= FontPosition.SubScript;
			}
		} else {
			int nObjectType = getCurrentObjectType();
			// Object types 9, 6 and 7, and multi mode, fall back to editor font attributes instead
			// of the cell format.
			if( nObjectType != 9 && nObjectType != 6 && nObjectType != 7 && !m_bIsMultiMode ) {
				EV.SHEET_FORMAT_INFO formatInfo	= mEngineInterface.IGetFormatInfo();
				int nCount						= mEngineInterface.IGetUseFontCount();
				// The face name is taken only when the engine reports at least one used font;
				// otherwise the FontInfo default stays.
				if( nCount > 0 ) {
					oFont.szFontFace				= formatInfo.szFontName;
				}
				
				// Size is taken only when bit 4 of the font mask says it is set.
				if( (formatInfo.dwFontMask & 4) > 0 ) {
					oFont.nFontSize = formatInfo.nFontSize;
				}
				
				oFont.nFontColor = formatInfo.dwFontColor;
				
				if( formatInfo.bBold > 0 ) {
					oFont.bBold			= true;
				}
				
				if( formatInfo.bItalic > 0 ) {
					oFont.bItalic		= true;
				}
				
				if( formatInfo.bUnderLine > 0 ) {
					oFont.bUnderLine	= true;
					oFont.nUnderLine	= FontUnderLine.UnderLindeStyle1;
				}
				
				// Checked after single underline, so double underline wins when both are set.
				if( formatInfo.bDoubleUnderLine > 0 ) {
					oFont.bUnderLine	= true;
					oFont.nUnderLine	= FontUnderLine.UnderLindeStyle2;
				}
				
				if( formatInfo.bStrikeout > 0 ) {
					oFont.bStrikeout	= true;
				}
				
				if( formatInfo.bSuperScript > 0 ) {
					oFont.ePosition		= FontPosition.SuperScript;
				}
				
				if( formatInfo.bSubScript > 0 ) {
					oFont.ePosition		= FontPosition.SubScript;
				}
			} else {
				EV.FONT_INFO AttInfo = mEngineInterface.IGetFontAttInfo_Editor();
				
				oFont.szFontFace	= AttInfo.szFontName;
				oFont.nFontSize		= AttInfo.nFSize;
				oFont.nFontColor	= AttInfo.nFColor;
				oFont.nBGColor		= AttInfo.nBColor;
				oFont.nUnderColor	= AttInfo.nUColor;
				
				if( (AttInfo.nFontAtt & 0x400) == 1024 ) { 
					oFont.bBold			= true;	// Bold
				}

				if( (AttInfo.nFontAtt & 0x200) == 512 ) {
					oFont.bItalic		= true;	// Italic
				}

				if( (AttInfo.nFontAtt & 0x100) == 256 ) {
					oFont.bUnderLine	= true;	// UnderLine
				}

				if( (AttInfo.nFontAtt & 0x80) == 128 ) {
					oFont.bStrikeout	= true; // Strikeout
				}
				
				if( (AttInfo.nFontAtt & 0x4000) == 16384 ) {
					oFont.bStrikeout_two= true; // Strikeout_two
				}
				
				if( (AttInfo.nFontAtt & 0x20) == 32 ) {
					oFont.bOutline		= true;	// Outline
				}
				
				if( (AttInfo.nFontAtt & 8) == 8 ) {
					oFont.eRelirf		= FontRelief.Emboss;
				} else if( (AttInfo.nFontAtt & 4) == 4 ) {
					oFont.eRelirf		= FontRelief.Engrave;
				}

				if( (AttInfo.nFontAtt & 1) == 1 ) {
					oFont.ePosition		= FontPosition.SuperScript;
				}

				if( (AttInfo.nFontAtt & 2) == 2 ) {
					oFont.ePosition		= FontPosition.SubScript;
				}
				
				// 엔진의 밑줄 번호를 FontUnderLine 순서로 변환한다.
				if( AttInfo.nUNum > 0 ) {
					int nUnderLineNum;
					if( AttInfo.nUNum > 1 ) {
						nUnderLineNum = AttInfo.nUNum -1;
					} else {
						nUnderLineNum = AttInfo.nUNum;
					}
					
					oFont.nUnderLine	= FontUnderLine.values()[nUnderLineNum];
				}
			}
		}
		
		return oFont;
	}
	

	public FontStyle getFontStyle() {
		int nId = mEngineInterface.IGetFontStyle();
		// Only ids 1 to 7 map to a named style by ordinal; 0, negatives and anything above 7 give
		// Other.
		return (nId > 0 && nId <= 7 ? FontStyle.values()[nId] : FontStyle.Other);
	}
	
	public void setFontStyle(FontStyle a_eStyle) {
		// Other has no engine id and is never sent, so this call then does nothing.
		if( a_eStyle != FontStyle.Other ) {
			mEngineInterface.ISetFontStyle(a_eStyle.ordinal());
		}
	}	
	
	/**
	 * Size is clamped to 6..72, e.g. 4 gives 6 and 100 gives 72.
	 */
	public void setFontSize(int a_nSize) {
		FontInfo oInfo = getFontInfo();
		if(a_nSize<6){
			oInfo.nFontSize = 6;
		}else if(a_nSize>72){
			oInfo.nFontSize = 72;
		}else{
			oInfo.nFontSize = a_nSize;
		}
		setFontInfo( oInfo );
	}
	
	private boolean m_bIsMultiMode;
	private int m_nDocumentExtType;
	private EvInterface mEngineInterface;
	
	/**
	 * 선택 영역에 대해 폰트 언더라인을 전환한다.
	 */
	public void onToggleFontStyleUnderline() {
		// Read-modify-write through getFontInfo keeps every other attribute as it is.
		FontInfo oFontInfo = getFontInfo();
		oFontInfo.bUnderLine = !oFontInfo.bUnderLine;
		setFontInfo(oFontInfo);
	}
	
	/**
	 * 선택 영역에 대해 폰트 기울기(Italic)를 전환한다.
	 */
	public void onToggleFontStyleItalic() {
		FontInfo oFontInfo = getFontInfo();
		oFontInfo.bItalic = !oFontInfo.bItalic;
		setFontInfo(oFontInfo);
	}
	
	/**
	 * 선택 영역에 대해 폰트 굵기(Bold)를 전환한다.
	 */
	public void onToggleFontStyleBold() {
		FontInfo oFontInfo = getFontInfo();
		oFontInfo.bBold = !oFontInfo.bBold;
		setFontInfo(oFontInfo);
	}
	
	public void setFillBorder(int a_nMaskChangePostion, int a_nLeftColor, int a_nTopColor, int a_nRightColor, int a_nBottomColor,
			int a_nHorizonColor, int a_nVerticalColor, int a_nDownColor, int a_nUpColor) {
		
		int nApplyMask = 0;
		nApplyMask |= (1 | 0x200 | 0x800);
		mEngineInterface.ISetBorder(nApplyMask, -1, a_nLeftColor, a_nTopColor, a_nRightColor, a_nBottomColor, 
				a_nHorizonColor, a_nVerticalColor, a_nDownColor, a_nUpColor, 0, false);
	}
	
	public void setFillColor(int a_nColorIndex, boolean a_bUndo){
		if( m_nDocumentExtType == 5 || m_nDocumentExtType == 20 ) {
			mEngineInterface.ISheetSetColor(a_nColorIndex, a_bUndo);
		} else {
			EV.BWP_OP_INFO opInfo;
			opInfo = mEngineInterface.IGetBWPOpInfo_Editor();
			// With status bit 0x20 or 0x800 set, the colour goes through ISetColors; otherwise it
			// is applied as a cell fill through ISetBorder.
			if((opInfo.nStatusOP & 0x20) == 32 || (opInfo.nStatusOP & 0x800) == 2048) 
			{
				mEngineInterface.ISetColors(1, a_nColorIndex, -1);
			} 
			else 
			{
				mEngineInterface.ISetBorder(256, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nColorIndex, false); // Fill Cell
			}
		}
	}
	
	public void cancelSheetFontUndo() {
		mEngineInterface.IRedoUndo(1);
	}
	
	/**
	 * 현재 폰트 이름과 크기는 유지하고 나머지 폰트 속성을 변경한다.
	 * @param a_oFontInfo
	 */
	public void setFontInfoWithoutFontface(FontInfo a_oFontInfo, boolean a_bUndo) {
		FontInfo oOldInfo = getFontInfo();

		// No engine call is made when nothing differs from the current font.
		if( !a_oFontInfo.equal( oOldInfo ) ) {
			int nMaskAtt = oOldInfo.makeMaskAtt(a_oFontInfo);
			int nFontAtt;
			
			if( m_nDocumentExtType == 5 || m_nDocumentExtType == 20 ) {
				int nObjectType = getCurrentObjectType();
				
				if( nObjectType == 9 || nObjectType == 6 ) {
					nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
				} else {
					nFontAtt = oOldInfo.makeSheetFontAtt(a_oFontInfo);
					// For sheet cells the computed mask is discarded and a fixed mask for bold,
					// italic, underline and the like is sent instead.
					nMaskAtt = 0;
					
					// Font Bold, Italic, UnderLine, etc...
					nMaskAtt |= (0x20|0x40|0x200|0x100|0x80);	// Font Mask
				}
			} else {
				nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
			}
			
			int nLineNum = oOldInfo.makeFontUnderAtt(a_oFontInfo);
			
			CoLog.d("Font", "ISetFontAttribute :: " + nLineNum + ", " + nMaskAtt + ", " + nFontAtt );
			// The old face name and size are sent, so only the other attributes change.
			mEngineInterface.ISetFontAttribute(oOldInfo.szFontFace, oOldInfo.nFontSize, nLineNum,  nMaskAtt, 
												nFontAtt, a_oFontInfo.nFontColor, a_oFontInfo.nBGColor, a_oFontInfo.nUnderColor,
												0, 0, a_bUndo);
		}
	}

	public void setFontInfoWithoutBGColor(FontInfo a_oFontInfo) {
		FontInfo oOldInfo = getFontInfo();

		if( !a_oFontInfo.equal( oOldInfo ) ) {
			// The XOR flips bit 0x8000, the background bit used by setFontColor: it is cleared
			// only when makeMaskAtt set it, and set when it did not.
			int nMaskAtt = (oOldInfo.makeMaskAtt(a_oFontInfo)) ^ (0x8000);
			
			int nFontAtt;
			if( m_nDocumentExtType == 5 || m_nDocumentExtType == 20 ) {
				int nObjectType = getCurrentObjectType();
				
				if( nObjectType == 9 || nObjectType == 6 ) {
					nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
				} else {
					nFontAtt = oOldInfo.makeSheetFontAtt(a_oFontInfo);
				}
			} else {
				nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
			}
			
			int nLineNum = oOldInfo.makeFontUnderAtt(a_oFontInfo);
			
			CoLog.d("Font", "ISetFontAttribute :: " + nLineNum + ", " + nMaskAtt + ", " + nFontAtt );
			mEngineInterface.ISetFontAttribute(a_oFontInfo.szFontFace, a_oFontInfo.nFontSize, nLineNum,  nMaskAtt, 
												nFontAtt, a_oFontInfo.nFontColor, a_oFontInfo.nBGColor, a_oFontInfo.nUnderColor,
												0, 0, true);
		}
	}
	
	/**
	 * 현재 선택 영역에 대해 폰트 정보(폰트 굵기, 밑줄 등)를 지정 FontInfo기준으로 변경한다.
	 * 			 1. 기존 폰트 정보는 getFontInfo()를 통해 가져온다.
	 * 			 2. 가져온 값과 현재 지정하고자 하는 값을 비교한다.
	 * 			 3. 값이 다른 경우, makeMaskAtt()와 makeFontAtt()를 호출하여
	 * 				폰트 속성 취소/설정 값들을 구한다.
	 * 			 4. 구해진 값을 ISetFontAttribute()에 전달하여 폰트 속성 설정을 완료한다.
	 * @param a_oFontInfo
	 */
	public void setFontInfo(FontInfo a_oFontInfo) {
		FontInfo oOldInfo = getFontInfo();

		if( !a_oFontInfo.equal( oOldInfo ) ) {
			int nMaskAtt = oOldInfo.makeMaskAtt(a_oFontInfo);
			
			int nFontAtt;
			if( m_nDocumentExtType == 5 || m_nDocumentExtType == 20 ) {
				int nObjectType = getCurrentObjectType();
				
				if( nObjectType == 9 || nObjectType == 6 ) {
					nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
				} else {
					nFontAtt = oOldInfo.makeSheetFontAtt(a_oFontInfo);
				}
			} else {
				nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
			}
			
			int nLineNum = oOldInfo.makeFontUnderAtt(a_oFontInfo);
			
			CoLog.d("Font", "ISetFontAttribute :: " + nLineNum + ", " + nMaskAtt + ", " + nFontAtt );
			mEngineInterface.ISetFontAttribute(a_oFontInfo.szFontFace, a_oFontInfo.nFontSize, nLineNum,  nMaskAtt, 
												nFontAtt, a_oFontInfo.nFontColor, a_oFontInfo.nBGColor, a_oFontInfo.nUnderColor,
												0, 0, true);
		}
	}
	
	/**
	 * 현재 선택 영역에 대해 폰트 색상(FontColor, BackgroudColor)을 지정한다.
	 * - Engine의 ISetFontAttribute()함수를 호출한다.
	 * @param a_foreground 전경색. -9999이면 변경하지 않는다.
	 * @param a_background 배경색. -9999이면 변경하지 않는다.
	 */
	public void setFontColor(int a_foreground, int a_background) {
		int mask    = 0;
		int fgColor = 0;
		int bgColor = 0;
		
		// -9999 means leave unchanged; only the flagged colours are applied, so the null name and
		// size 10 are not used for those bits.
		if( a_foreground != -9999 ) {
			mask |= 0x4000;
			fgColor = a_foreground;
		}
		
		if( a_background != -9999 ) {
			mask |= 0x8000;
			bgColor = a_background;
		}
		mEngineInterface.ISetFontAttribute(null, 10, 0, mask,	0, fgColor, bgColor, 0, 0, 0, true);
	}
	
	/**
	 * 폰트 목록의 인덱스로 현재 선택 영역의 폰트를 지정한다.
	 * @param a_nFontIndex 폰트 목록의 인덱스. -1이면 무시한다.
	 */
	public void setFontFace(int a_nFontIndex) {
		if( a_nFontIndex	!= -1 ) {
			// Builds the list on first use; getFontFaceList leaves an empty list, not null, in the
			// field, so the size check holds.
			if( m_szFontList == null ) {
				getFontFaceList();
			}
			if( m_szFontList.size() > a_nFontIndex ) {
				String szFontName	= m_szFontList.get(a_nFontIndex);
				
				if( szFontName != null && szFontName.length() > 0 ) {
	
					// Mask 3 applies only the face name, with undo enabled.
					mEngineInterface.ISetFontAttribute(szFontName, 10, 0, 3,	0, 0, 0, 0, 0, 0, true);
				}
			}
		}
	}

	public void setSheetFontAttibute(String a_szFont, int a_nSize, int a_nMaskatt, int a_nFontAtt, int a_nFColor, int a_nBColor,boolean a_bUndo) {
		mEngineInterface.ISetFontAttribute(a_szFont, 10, a_nSize, a_nMaskatt, a_nFontAtt, a_nFColor, a_nBColor, 0, 0, 0, a_bUndo);
	}
	
	public void setSheetFontSize(int a_nSize) {
		EV.FONT_INFO AttInfo = mEngineInterface.IGetFontAttInfo_Editor();

		// Mask 4 changes only the size; the current colours are passed back.
		mEngineInterface.ISetFontAttribute(null, a_nSize, 0, 4,	0, AttInfo.nFColor, AttInfo.nBColor, 0, 0, 0, true);
	}
	
	public void setSheetFontStyle(int a_nMaskAtt, int a_nAttInfo ) {
		mEngineInterface.ISetFontAttribute(null, 10, 0, a_nMaskAtt, a_nAttInfo, 0, 0, 0, 0, 0, false);
	}

	
	public void setSheetFontColor(int a_nForeground, int a_nBackground){
		int nMask		= 0;			// Attribute Mask
		int	FGColor		= 0;		
		int	BGColor		= 0;
		
		if( a_nForeground != -9999 ) {
			nMask |= 0x4000;
			FGColor = a_nForeground;
		}
		if( a_nBackground != -9999 ) {
			// Background colour is applied only for types 2 and 18; for other types it is ignored.
			if( m_nDocumentExtType == 2 || m_nDocumentExtType == 18 ) {
				nMask |= 0x8000;
				BGColor = a_nBackground;
				
			}
		}
		mEngineInterface.ISetFontAttribute(null, 10, 0, nMask,	0, FGColor, BGColor, 0, 0, 0, false);
	}
	
	public void setSheetFontFace(int a_nFontIndex)
	{
		if( a_nFontIndex	!= -1 ) {
			if( m_szFontList == null ) {
				getFontFaceList();
			}
			if( m_szFontList.size() > a_nFontIndex ) {
				String szFontName	= m_szFontList.get(a_nFontIndex);
				
				if( szFontName != null && szFontName.length() > 0 ) {
	
					// Same as setFontFace but without undo.
					mEngineInterface.ISetFontAttribute(szFontName, 10, 0, 3,	0, 0, 0, 0, 0, 0, false);
				}
			}
		}
	}
	
	ArrayList< String > m_szFontList;
	
	public ArrayList< String > getFontFaceList() {
		// Rebuilt from the fixed set on each call, dropping empty names; returns null when none
		// remain, though the field still holds the empty list.
		m_szFontList = new ArrayList< String >();
		
		for ( String szFont : m_szFixFontSet ) {
			if(szFont.length() > 0) {
				m_szFontList.add( szFont );
			}
		}
		
		return m_szFontList.size() > 0 ?  m_szFontList : null;
	}
	

	ArrayList< String > m_szChartFontList;
	public ArrayList< String > getChartFontFaceList() {
		m_szChartFontList = new ArrayList< String >();
		
		// Chart fonts come from the engine's used-font names, not the fixed set.
		String[] szEList = mEngineInterface.IGetUseFontNames();
		
		for ( String szFont : szEList ) {
			if(szFont.length() > 0) {
				m_szChartFontList.add( szFont );
			}
		}
		
		return m_szChartFontList.size() > 0 ?  m_szChartFontList : null;
	}
	
	private final String[] m_szFixFontSet;

	public enum FontPosition {
		Complex,
		Normal,
		SuperScript,
		SubScript;
	}
	
}
