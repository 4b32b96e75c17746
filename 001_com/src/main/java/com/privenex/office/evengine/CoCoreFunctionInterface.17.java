package com.privenex.office.evengine;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class CoCoreFunctionInterface implements E, 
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
												E.EV_SHAPE_3DROTATION_PRESET
{
	
	public enum FrameOrderType
	{
		None,
		Forward,
		BackWard,
		Forward_At_Most,
		Backward_At_Most,
	}
	
	public enum FormatCopyPasteMode
	{
		Copy, Paste
	}
	
	public enum AlignMode
	{
		Complex, None, HLeft, HRight, HCenter, HJustfy, VTop, VMiddle, VBottom 
	}
	
	public enum TextStyle
	{
		Style1, Style2, Style3, Style4, Style5, Style6
	}
	
	public enum TextWrapType
	{
		InlineWithText, InlineWithLine, InlineTopAndBottom, Through, InlineBack
	}
	
	public static class FontInfo
	{
		public String szFontFace = null;
		public int nFontSize = -1;
		public int nFontColor = -1;
		public int nBGColor = -1;// BackGround Color
		public boolean bBold = false;
		public boolean bItalic = false;
		public boolean bUnderLine = false;
		public boolean bStrikeout = false;
		public boolean bStrikeout_two = false; // for Word Double Strikeout
		public boolean bOutline = false;
		public FontRelief eRelirf = FontRelief.None;
		public FontPosition ePosition = FontPosition.Normal;
		public FontUpperLower eUpper = FontUpperLower.Lowercase;
		public FontUnderLine nUnderLine = FontUnderLine.None;
		public int nUnderColor = -1;

		/**
		 * A null face on this object matches any face in the argument; every other field must
		 * match exactly. A non-null face against a null argument face throws from
		 * String.compareTo.
		 */
		public boolean equal( FontInfo a_oFontInfo )
		{
			boolean bEqual = false;
			
			bEqual =	( 
							szFontFace == null ||
							szFontFace.compareTo( a_oFontInfo.szFontFace ) == 0 
						) && 
						nFontSize == a_oFontInfo.nFontSize &&
						nFontColor == a_oFontInfo .nFontColor && 
						nBGColor == a_oFontInfo .nBGColor &&
						bBold == a_oFontInfo.bBold &&
						bItalic == a_oFontInfo.bItalic &&
						bOutline == a_oFontInfo.bOutline &&
						bStrikeout == a_oFontInfo.bStrikeout &&
						bStrikeout_two == a_oFontInfo.bStrikeout_two && // Double Strikeout
						bUnderLine == a_oFontInfo.bUnderLine && 
						eRelirf == a_oFontInfo.eRelirf && 
						ePosition == a_oFontInfo.ePosition && 
						eUpper == a_oFontInfo.eUpper && 
						nUnderLine == a_oFontInfo.nUnderLine &&
						nUnderColor == a_oFontInfo.nUnderColor; // UnderLineEffect
			return bEqual;
		}
		
		/**
		 * Returns one bit group for each attribute that differs between this object and the
		 * argument. The face sets two bits (3), relief 0x30000 and position 0x3000. A change of
		 * the underline flag sets both 0x80 and 0x400000, a style change only 0x80 and a colour
		 * change only 0x400000. A null face on this object skips the face check, while a non-null
		 * face against a null argument face throws from String.compareTo.
		 */
		public int makeMaskAtt( FontInfo a_fontInfo )
		{
			int attInfo = 0;
			
			if( szFontFace != null && szFontFace.compareTo( a_fontInfo.szFontFace ) != 0 )
				attInfo |= 3;
			
			if( nFontSize != a_fontInfo.nFontSize )
				attInfo |= 4;
			
			if( nFontColor != a_fontInfo.nFontColor )
				attInfo |= 0x4000;
			
			if( nBGColor != a_fontInfo.nBGColor )
				attInfo |= 0x8000;
			
			if( bBold != a_fontInfo.bBold )
				attInfo |= 0x20;
			
			if( bItalic != a_fontInfo.bItalic )
				attInfo |= 0x40;
			
			if( bOutline != a_fontInfo.bOutline )
				attInfo |= 0x200;
			
			if( bStrikeout != a_fontInfo.bStrikeout )
				attInfo |= 0x100;
			
			if( bStrikeout_two !=  a_fontInfo.bStrikeout_two ) // for Double Strikeout ( Word Only )
				attInfo |= 0x200000;
			
			if( bUnderLine != a_fontInfo.bUnderLine || nUnderLine != a_fontInfo.nUnderLine )
				attInfo |= 0x80;

			if( bUnderLine != a_fontInfo.bUnderLine || nUnderColor != a_fontInfo.nUnderColor ) // UnderLine Effect
				attInfo |= 0x400000;
			
			if( eRelirf != a_fontInfo.eRelirf )
				attInfo |= 0x30000;
			
			if( ePosition != a_fontInfo.ePosition )
				attInfo |= 0x3000;
			
			return attInfo;
		}
		
		/**
		 * Builds the sheet font attribute word from the argument alone, starting from zero.
		 * Example: bold with SubScript gives 0x400 | 2 = 0x402, and with SuperScript 0x401. Any
		 * position other than Normal or SubScript sets bit 1.
		 */
		public int makeSheetFontAtt(FontInfo a_oFontInfo)
		{
			int nAttMask = 0;
			if(a_oFontInfo.bBold)
				nAttMask = nAttMask|0x400;
			
			if(a_oFontInfo.bItalic)
				nAttMask = nAttMask|0x200;
			
			if(a_oFontInfo.bUnderLine)
				nAttMask = nAttMask|0x100;
			else
				nAttMask = nAttMask & ~0x100;
			
			if(a_oFontInfo.bStrikeout)
				nAttMask = nAttMask|0x80;
			
			//Font Allignment
			if(a_oFontInfo.ePosition == FontPosition.Normal) {
				if((nAttMask&2) == 2) nAttMask = (nAttMask^2);
				if((nAttMask&1) == 1) nAttMask = (nAttMask^1);
			}else if(a_oFontInfo.ePosition == FontPosition.SubScript) {
				if((nAttMask&1) == 1) nAttMask = (nAttMask^1);
				nAttMask = (nAttMask|2);
			}else {
				if((nAttMask&2) == 2) nAttMask = (nAttMask^2);
				nAttMask = (nAttMask|1);
			}
			
			return nAttMask;
		}
		
		// maps the underline style to the engine's underline type
		public int makeFontUnderAtt(FontInfo a_oFontInfo)
		{
			// The FontUnderLine ordinal is translated to the engine's underline code: 0→0, 1→1,
			// 2→3, 3→11, 4→4, 5→5, 6→7, 7→9, 8→16, 9→10. Reordering or inserting FontUnderLine
			// constants shifts every result. Only the argument is read, not this object.
			int lineNum = a_oFontInfo.nUnderLine.ordinal();
			
			switch(lineNum)
			{
			case 0:
				lineNum =  0;
				break;
			case 1:
				lineNum =  1;
				break;
			case 2:
				lineNum =  3;
				break;
			case 3:
				lineNum =  11;
				break;
			case 4:
				lineNum =  4;
				break;
			case 5:
				lineNum =  5;
				break;
			case 6:
				lineNum =  7;
				break;
			case 7:
				lineNum =  9;
				break;
			case 8:
				lineNum =  16;
				break;
			case 9:
				lineNum =  10;
				break;
			}
			
			return lineNum;
		}
		
		/**
		 * Builds the engine font attribute word for a change from this object's state to
		 * a_oFontInfo. It starts from the editor's current attribute word and only touches bits
		 * whose field differs between the two objects, so unchanged attributes keep the engine's
		 * value. These bits differ from those in makeMaskAtt: bold is 0x400 here and 0x20 there.
		 */
		public int makeFontAtt( FontInfo a_oFontInfo )
		{
			int nAttMask;
			nAttMask = com.privenex.office.evengine.EvInterface.getInterface().IGetFontAttInfo_Editor().nFontAtt;
			
			if ( bBold != a_oFontInfo.bBold )
			{
				if ( a_oFontInfo.bBold )
					nAttMask |= 0x400;
				else
					nAttMask ^= 0x400;
			}
			
			if ( bItalic != a_oFontInfo.bItalic )
			{
				if ( a_oFontInfo.bItalic )
					nAttMask |= 0x200;
				else
					nAttMask ^= 0x200;
			}
			
			if ( bOutline != a_oFontInfo.bOutline )
			{
				if ( a_oFontInfo.bOutline )
					nAttMask |= 0x20;
				else
					nAttMask ^= 0x20;
			}
			
			if ( bStrikeout != a_oFontInfo.bStrikeout )
			{
				if ( a_oFontInfo.bStrikeout )
					nAttMask |= 0x80;
				else
					nAttMask ^= 0x80;
			}
			// for Double Strikeout on Word 
			if ( bStrikeout_two != a_oFontInfo.bStrikeout_two ) 
			{
				if ( a_oFontInfo.bStrikeout_two )
					nAttMask |= 0x4000;
				else
					nAttMask ^= 0x4000;
			}
			if ( bUnderLine != a_oFontInfo.bUnderLine )
			{
				if ( a_oFontInfo.bUnderLine )
				{
					nAttMask |= 0x100;
				}
				else
					nAttMask ^= 0x100;
			}
			
			// Emboss (8) and engrave (4) exclude each other, so the other bit is cleared before
			// one is set. Any relief other than None or Emboss sets 4.
			if ( eRelirf != a_oFontInfo.eRelirf )
			{	
				
				if ( a_oFontInfo.eRelirf == FontRelief.None )
				{
					if ( (nAttMask & 8) == 8 )
						nAttMask ^= 8;
					
					if ( (nAttMask & 4) == 4 )
						nAttMask ^= 4;
				}
				else if ( a_oFontInfo.eRelirf == FontRelief.Emboss )
				{	
					if ( (nAttMask & 4) == 4 )
						nAttMask ^= 4;
					
			
						nAttMask |= 8;
				}
				else
				{
					if ( (nAttMask & 8) == 8 )
						nAttMask ^= 8;				
					
	
					nAttMask |= 4;					
						
				}					

			}
			
			// Subscript (2) and superscript (1) exclude each other in the same way. Any position
			// other than Normal or SubScript sets 1.
			if ( ePosition != a_oFontInfo.ePosition )
			{
				if ( a_oFontInfo.ePosition == FontPosition.Normal )
				{
					if ( (nAttMask & 2) == 2 )
						nAttMask ^= 2;
					
					if ( (nAttMask & 1) == 1 )
						nAttMask ^= 1;
				}
				else if ( a_oFontInfo.ePosition == FontPosition.SubScript )
				{
					if ( (nAttMask & 1) == 1 )
						nAttMask ^= 1;
					
					nAttMask |= 2;
				}
				else
				{
					if ( (nAttMask & 2) == 2 )
						nAttMask ^= 2;
					
					nAttMask |= 1;
				}
			}			
			return nAttMask;
		}

	}
	
	public enum FontUpperLower
	{
		None, Uppercase, Lowercase
	}
	
	public enum FontUnderLine
	{
		None, UnderLindeStyle1, UnderLindeStyle2, UnderLindeStyle3, UnderLindeStyle4, UnderLindeStyle5, UnderLindeStyle6, UnderLindeStyle7, UnderLindeStyle8, UnderLindeStyle9
	}
	
	public enum FontPosition
	{
		Complex, Normal, SuperScript, SubScript
	}
	
	public enum FontRelief
	{
		Complex, None, Emboss, Engrave
	}
	
	public enum FontStyle
	{
		Other, Standard, Title1, Title2, UnderLine, Subtitle, StrongHighlight, StrongReference
	}
	
	public enum ObjectEditingControllerType
	{
		None, Reserved, Left, Right, Upper, Lower, UpperLeft, UpperRight, LowerRight, LowerLeft, UpperTop
	}
	
	public enum ObjectEditingType
	{
		None, Moving, Resizing, Rotating
	}
	
	public static class ParagraphInfo
	{
		public AlignMode eHAlignMode = AlignMode.None;
		public AlignMode eVAlignMode = AlignMode.None;
		public int nLeftIndent = -1;
		public int nRightIndent = -1;
		public int nFirstLineIndent = -1;
		public int nLineSpaceUnit = -1;
		public int nLineSpace = -1;
		public int nBeforeParagraph = -1;
		public int nAfterParagraph = -1;
		public int nParaDirection = -1;
		public int nTextFlow = -1;
	}
	
	public static class WordPageLayoutInfo implements Parcelable
	{
		// margin(상하좌우 여백) 타입
		public WordMarginType marginType;
		// 페이지 크기
		public WordPaperType paperType;
		// 페이지 방향(가로, 세로)
		public WordPageOrientation orientation;
		// column(단) 개수
		public int columns = 1;
		// page layout corvergae (document or --> current section --> | selection | --> end)
		public int covergae = 0;
		
		// 여백 값들. Narrow, Normal, Wide, User
		public int marginLeft;
		public int marginTop;
		public int marginRight;
		public int marginBottom;

		public WordPageLayoutInfo() {

		}
		
		/**
		 * Fields are read in the order writeToParcel wrote them.
		 */
		public WordPageLayoutInfo(Parcel in) {
			this.readFromParcel(in);
		}

		/**
		 * Compares this layout with a_oNewInfo: 1 paper, 2 margins, 4 orientation, 8 columns. A
		 * change of covergae alone sets 2, 4 and 8.
		 */
		public int getMask(WordPageLayoutInfo a_oNewInfo)
		{
			int nMask = 0;
			
			if (a_oNewInfo.paperType != paperType) nMask |= 1;
			// For User margins the four values are compared. If they all match, the else branch
			// still sets 2 when the margin type itself changed. For preset types only the type is
			// compared, and margin values are ignored.
			if (a_oNewInfo.marginType == WordMarginType.User &&
				( a_oNewInfo.marginBottom != marginBottom ||
				  a_oNewInfo.marginTop != marginTop ||
				  a_oNewInfo.marginLeft != marginLeft ||
				  a_oNewInfo.marginRight != marginRight ||
				  a_oNewInfo.covergae != covergae )) {
				nMask |= 2;
			} else if( a_oNewInfo.marginType != marginType ||
					a_oNewInfo.covergae != covergae ) {
				nMask |= 2;
			}
			if( a_oNewInfo.orientation != orientation ||
				a_oNewInfo.covergae != covergae )
				nMask |= 4;
			
			if( a_oNewInfo.columns != columns ||
				a_oNewInfo.covergae != covergae )
				nMask |= 8;
			
			return nMask;
		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel a_parcel, int arg1) {
			// readFromParcel reads the fields in exactly this order, so both lists must change
			// together.
			a_parcel.writeValue(marginType);
			a_parcel.writeValue(paperType);
			a_parcel.writeValue(orientation);
			a_parcel.writeInt(columns);
			a_parcel.writeInt(marginLeft);
			a_parcel.writeInt(marginTop);
			a_parcel.writeInt(marginRight);
			a_parcel.writeInt(marginBottom);
			a_parcel.writeInt(covergae);
		}
		
		private void readFromParcel(Parcel a_parcel) {
			marginType = (WordMarginType) a_parcel.readValue(WordMarginType.class.getClassLoader());
			paperType = (WordPaperType) a_parcel.readValue(WordPaperType.class.getClassLoader());
			orientation = (WordPageOrientation) a_parcel.readValue(WordPageOrientation.class.getClassLoader());
			columns = a_parcel.readInt();
			marginLeft = a_parcel.readInt();
			marginTop = a_parcel.readInt();
			marginRight = a_parcel.readInt();
			marginBottom = a_parcel.readInt();
			covergae = a_parcel.readInt();
		}
		
		public static final Parcelable.Creator<WordPageLayoutInfo> CREATOR = new Parcelable.Creator<WordPageLayoutInfo>() {
			@Override
			public WordPageLayoutInfo createFromParcel(Parcel in) {
				return new WordPageLayoutInfo(in);
			}

			@Override
			public WordPageLayoutInfo[] newArray(int size) {
				return new WordPageLayoutInfo[size];
			}
		};
	}
	
	public static class ImageProperty
	{
		public int nBright = 0;
		public int nContrast = 0;
		public int nTransparency = 0;
		public boolean bFlip = false;
		public boolean bMirror = false;
		public int getMask( ImageProperty a_oNewInfo )
		{
			int nMask = 0;
			
			// Bits: transparency 1, brightness 2, contrast 4, mirror 0x40, flip 0x80. Each is set
			// only when the new value differs from this object's.
			if( a_oNewInfo.nBright 		!= nBright 	  ) nMask |= 2;
			if( a_oNewInfo.nContrast 	!= nContrast  ) nMask |= 4;
			if( a_oNewInfo.nTransparency!= nTransparency  ) nMask |= 1;
			if( a_oNewInfo.bFlip 		!= bFlip 	  ) nMask |= 0x80;
			if( a_oNewInfo.bMirror 		!= bMirror 	  ) nMask |= 0x40;
			
			return nMask;
		}
	}

	public static class ParagraphAttribute
	{
		public int nMask = 0;
		public AlignMode HAlign, VAlign;
		public int nLeftMargin, nRightMargin;
		public int nFirstLineType, nFirstLineValue;		
		public int nLineSpaceType, nLineSpaceValue;
		public int nParaTopValue, nParaBottomValue;
		public int nParaBidi, nTextFlow;
		
	}
	
	public static interface SlidePenMode
	{
		public int None = 0;
		public int Ink = 1;
		public int Pencle = 2;
		public int eEV_FREEHIGHLIGHT_MODE = 3;
		public int eEV_STRAIGHT_MODE = 4;
		public int Erase = 9;
	}	

	public static class TableProperty
	{
		public int nMask,nBorderMask,nBorderStyle,nBorderColor,nBorderWidths,nFillColor;
	}
	
	public static class PdfBookmarkItem 
	{
		public long nItem;
		public String strTitle;
		public boolean bHasKids;
		public PdfBookmarkType eBookmarkType;
		public String strUrl;
		public int nColor;
		public int nFontStyle;
		
		PdfBookmarkItem( EV.PDF_BOOKMARK_LIST_ITEM item )
		{
			
			nItem = item.item;
			strTitle = item.szTitle;
			bHasKids = item.HasKids;
			// BookmarkType is an index into PdfBookmarkType.values(), so the constant order must
			// follow the engine's numbering; the placeholders keep URL at index 3. A value outside
			// 0..9 throws ArrayIndexOutOfBoundsException.
			eBookmarkType = PdfBookmarkType.values()[item.BookmarkType];
			strUrl = item.szURL;
			// Colour components are truncated to int, and Color.rgb packs them with full alpha.
			nColor = Color.rgb( (int) item.color[0], (int) item.color[1], (int) item.color[2] );
			nFontStyle = item.font_style;
				
		}
		
		public void goTo()
		{
			CoCoreFunctionInterface.getInstance().gotoPdfBookmark( nItem );		
		}
	}

	public enum WordMarginType
	{
		Basic, Narrow, Wide, User
	}
	
	public enum WordPaperType
	{
		A3, A4, A5, Letter, Etc
	}
	
	public enum WordPageOrientation
	{
		Portrait, Landscape
	}
	
	public static class ViewMode
	{
		public static final int WEB_VIEW_MODE = 1;
		public static final int FULL_WIDTH_VIEW_MODE = 4;
	}
	
	public enum PdfBookmarkType
	{
		PAGE,
		NOT_USED_1,
		NOT_USED_2,
		URL,
		NOT_USED_4,
		NOT_USED_5,
		NOT_USED_6,  
		NOT_USED_7,   
		NOT_USED_8,  
		UNKNOWN,
	}
	
	public enum SlideCopyPastMode
	{
		Copy, Cut, Paste
	}
	
	public enum TableStyle
	{
		Style_NONE,
		Style_1,
		Style_2,
		Style_3,
		Style_4,
		Style_5,
		Style_6,
		Style_7,
		Style_8,
		Style_9,
		Style_10,
		Style_11,
		Style_12,
		Style_13,
		Style_14,
		Style_15,
		Style_16,
		Style_17,
		Style_18,
		Style_19,
		Style_20,
		Style_21,
		Style_22,
		Style_23,
		Style_24,
		Style_25
	}
	
	public enum TextFlowType
	{
		None, Garo, GaroRotate, Sero, Sero_90, Sero_270, Sero_RTL, Sero_LTR
	}
	
	public enum ShadowStyle
	{
		None,
		Exist,
		Left,
		Right,
		Top,
		Bottom,
		RightBottom,
		LeftBottom,
		RightTop,
		LeftTop,
		Center,
		InsideLeft,
		InsideRight,
		InsideTop,
		InsideBottom,
		InsideRightBottom,
		InsideLeftBottom,
		InsideRightTop,
		InsideLeftTop,
		InsideCenter,
		PerspectiveUpperLeft,
		PerspectiveUpperRight,
		PerspectiveBottom,
		PerspectiveLowerLeft,
		PerspectiveLowerRight,
		Max;
	
		/**
		 * Maps a position index 0..8 to a shadow style, with index 4 as None. Any other index
		 * yields None. For these nine styles it is the inverse of convertStyleToIndex.
		 */
		public static ShadowStyle convertIndexToShadowStyle(int a_nPosition)
		{
			return a_nPosition == 0 ? RightBottom  
					: a_nPosition == 1 ? Bottom
					: a_nPosition == 2 ? LeftBottom
					: a_nPosition == 3 ? Right     
					: a_nPosition == 4 ? None      
					: a_nPosition == 5 ? Left      
					: a_nPosition == 6 ? RightTop  
					: a_nPosition == 7 ? Top       
					: a_nPosition == 8 ? LeftTop	
					: None; 
		}
		
		/**
		 * Unlisted styles map to 4, the same index as None, so they read back as None.
		 */
		static public int convertStyleToIndex(ShadowStyle a_eStyle)
		{
			return (a_eStyle == RightBottom	? 0 :
					a_eStyle == Bottom		? 1 :
					a_eStyle == LeftBottom	? 2 :
					a_eStyle == Right		? 3 :
					a_eStyle == None		? 4 :
					a_eStyle == Left		? 5 :
					a_eStyle == RightTop	? 6 :
					a_eStyle == Top			? 7 :
					a_eStyle == LeftTop		? 8 : 
					4);
		}
	}
	
}
