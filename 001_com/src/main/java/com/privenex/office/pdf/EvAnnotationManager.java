/*
 * Keeps PDF annotations in a list ordered by page, then top, then left, plus an ascending list of
 * the positions of checked entries. initialize asks the core interface for the count, and the
 * later OnPDFAnnotationCount callback fetches each item and inserts it where getIndex places it.
 * Create, move, update and delete calls keep both lists aligned and forward removals to the core
 * interface. After most changes the list listener is notified, and removals also tell the popup
 * listener.
 */
package com.privenex.office.pdf;

import com.privenex.common.CoLog;
import com.privenex.common.objects.Annotation;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.viewer.UxPdfViewerActivity;

import java.util.ArrayList;

public class EvAnnotationManager
{
	private final static String CoLog_CAT_TAGS = "AnnotationManager";
	private static EvAnnotationManager m_oThis;
	
	private ArrayList<AnnotationItemInfo> m_oAnnotationList;
	/**
	 * Kept ascending; removeAnnotationItems relies on this when it deletes from the highest
	 * position down.
	 */
	private ArrayList<Integer> m_oCheckedIndexList;	// m_oAnnotationList에 들어 있는 Item의 Index 번호가 순서대로 들어가게 된다.
	
	private OnAnnotationListListener m_oOnAnnotationListListener;
	private OnAnnotationPopupListener m_oOnAnnotationPopupListener;
	private CoCoreFunctionInterface m_oCoreInterface;
	/**
	 * Set by initialize and cleared by the first OnPDFAnnotationCount after it, so a count
	 * callback with no pending initialize leaves the list untouched.
	 */
	private boolean m_bInitAnnotation	= false;
	
	
	public EvAnnotationManager( UxPdfViewerActivity a_oActivity, CoCoreFunctionInterface a_oInterface )
	{
		m_oCoreInterface		= a_oInterface;		
		m_oAnnotationList 		= new ArrayList<AnnotationItemInfo>();		
		m_oCheckedIndexList		= new ArrayList<Integer>();

	}
	
	/**
	 * The list is not rebuilt here but when the core answers through OnPDFAnnotationCount.
	 */
	public void initialize()
	{
		m_oCoreInterface.getAnnotationCount();
		m_bInitAnnotation = true;
	}
	
	// 전체 Annotation List를 생성한다
	public void OnPDFAnnotationCount(int nCount) 
	{
		CoLog.d( CoLog_CAT_TAGS, "OnPDFAnnotationCount S");
		// Rebuilds from scratch: both lists are emptied, so earlier checked states are dropped.
		if ( m_bInitAnnotation )
		{
			m_bInitAnnotation = false;
			if ( m_oAnnotationList.size() > 0 )	// clear
				m_oAnnotationList.clear();
			m_oCheckedIndexList.clear();
			
			CoLog.d( CoLog_CAT_TAGS, "OnPDFAnnotationCount 1");
			int iIndex = 0;
			// The same item object is passed to getAnnotationItem for every index and read right
			// after each fill.
			EV.PDF_ANNOT_ITEM item = EvInterface.getInterface().EV().getPdfAnnotationListItem();
			CoLog.d( CoLog_CAT_TAGS, "OnPDFAnnotationCount 2");
			
			for ( int i=0; i<nCount; i++ )
			{
				m_oCoreInterface.getAnnotationItem( i, item );
				if( item != null ){
					// Items may arrive in any order; each is inserted where getIndex places it, so
					// the list stays sorted by page, top and left.
					iIndex = getIndex( item.nPageNum, item.rect[1], item.rect[0]);
					m_oAnnotationList.add( iIndex, new AnnotationItemInfo( 
							new Annotation( item.nPageNum, item.nIndex, item.nType, item.nStyle, item.rect[0], item.rect[1], item.rect[2], item.rect[3], item.pText,
									item.AnnotItem, 0, 0, 0, item.nSubType, item.nLineStyle ), false, item.nTime ) );
				}
			}
			
			CoLog.d( CoLog_CAT_TAGS, "OnPDFAnnotationCount 3");
			
			if( m_oOnAnnotationListListener != null ){
				m_oOnAnnotationListListener.onNotify();
			}
			
			CoLog.d( CoLog_CAT_TAGS, "OnPDFAnnotationCount E");
		}
	}

	
	/**
	 * Clears the flag on each entry named in the index list but leaves the index list itself as it
	 * is.
	 */
	public void initCheckedState()
	{
		int nSize = m_oCheckedIndexList.size();
		int nPosition;
		for ( int i = 0; i < nSize; i++ )
		{
			nPosition = m_oCheckedIndexList.get( i );
			m_oAnnotationList.get( nPosition ).setChecked( false );
		}
	}
	
	public void setOnAnnotationListListener( OnAnnotationListListener l)
	{
		m_oOnAnnotationListListener = l;
	}
	
	public void setOnAnnotationPopupListener( OnAnnotationPopupListener l )
	{
		m_oOnAnnotationPopupListener = l;
	}
	
	/**
	 * Finds the insert position assuming the list is already sorted. It skips every entry on
	 * earlier pages, then walks same-page entries while the new one has a greater top, or an equal
	 * top and a greater left. Example: list [p1 top 10, p2 top 5 left 3, p2 top 5 left 8] and a
	 * new p2 top 5 left 6 start at 1, pass index 1 since 6 > 3, and stop at 2 since 6 is not
	 * greater than 8.
	 */
	private int getIndex( int a_nPageNum, float a_nTop, float a_nLeft )
	{
		int nIndex = 0;
		for( int i = 1; i < a_nPageNum; i++ )
			nIndex += getPageAnnotationCount( i );
		
		int nAnnotationAllCount = m_oAnnotationList.size();
		AnnotationItemInfo info;
		for( int i = nIndex; i < nAnnotationAllCount; i++ )
		{
			// i and nIndex advance together, so reading at nIndex reads the same entry i would.
			info = m_oAnnotationList.get( nIndex );
				 
			if ( info.getAnnotation().getPageNumber() > a_nPageNum )
				return nIndex;
			else // info.getAnnotation().getPageNumber() == a_nPageNum
			{
				if ( a_nTop > info.getAnnotation().getRect().top )
				{
					nIndex++;
					continue;
				}
				else if ( a_nTop < info.getAnnotation().getRect().top )
					return nIndex;
				else // ( a_nTop == info.getAnnotation().getRect().top )
				{
					// Equal top and equal left return here, so a new entry goes before an existing
					// one at the same point.
					if ( a_nLeft > info.getAnnotation().getRect().left )
					{
						nIndex++;
						continue;
					}
					else 
						return nIndex;
				}
			}
		}
		// Reached when every remaining entry sorts before the new one; the result is then the list
		// size.
		return nIndex;
	}
	
	private int getPageAnnotationCount( int a_nPage )
	{
		int nCount = 0;
		if ( ( m_oAnnotationList == null ) || ( m_oAnnotationList.size() == 0 ) )
			return 0;
		
		for ( AnnotationItemInfo info : m_oAnnotationList )
		{
			if ( info.getAnnotation().getPageNumber() == a_nPage )
				nCount++;
		}
		
		return nCount;
	}
	
	public int getSize()
	{
		return ( ( m_oAnnotationList != null ) ? m_oAnnotationList.size() : 0 );
	}
	
	public AnnotationItemInfo getAnnotationInfo( int a_nIndex )
	{
		if ( ( a_nIndex < 0 ) || ( a_nIndex >= m_oAnnotationList.size() ) )
			return null;
		
		return m_oAnnotationList.get( a_nIndex );
	}

	
	public void createAnnotation( Annotation a_oAnnotation , long a_nTime)
	{
		CoLog.d( CoLog_CAT_TAGS, "createAnnotation S");
		int nIndex = getIndex( a_oAnnotation.getPageNumber(), a_oAnnotation.getRect().top, a_oAnnotation.getRect().left );

		// An index equal to the size means append, which cannot move any checked position, so only
		// a true insertion calls updateCheckedIndex. Example: checked [2, 5], insert at 3, checked
		// becomes [2, 6].
		if ( ( nIndex >= 0 ) && ( nIndex < m_oAnnotationList.size() ) )
		{
			CoLog.d( CoLog_CAT_TAGS, "createAnnotation 1");

			m_oAnnotationList.add( nIndex, new AnnotationItemInfo( a_oAnnotation, false, a_nTime ) );
			updateCheckedIndex( nIndex );
		}
		else				
		{
			CoLog.d( CoLog_CAT_TAGS, "createAnnotation 2");

			m_oAnnotationList.add( new AnnotationItemInfo( a_oAnnotation, false, a_nTime ) );
		}
			
		if ( m_oOnAnnotationListListener != null )
		{
			CoLog.d( CoLog_CAT_TAGS, "createAnnotation 3");

			m_oOnAnnotationListListener.onNotify();
		}
		CoLog.d( CoLog_CAT_TAGS, "createAnnotation E");

	}
	
	/**
	 * The AnnotItem must be in the list; otherwise the search ends at the list size and remove
	 * throws IndexOutOfBoundsException.
	 */
	public void onMoveAnnotation( int AnnotItem, float left, float top, float right, float bottom )
	{
		int i = 0;
		int nSize = m_oAnnotationList.size();
		
		// 찾기
		for ( ; i < nSize; i++ )
		{
			if ( AnnotItem == m_oAnnotationList.get( i ).getAnnotation().getAnnotItem() )
				break;
		}
			
		// Removing before calling getIndex keeps the moved entry from being compared with its own
		// old position.
		AnnotationItemInfo oModifyAnnotation = m_oAnnotationList.remove( i );		
		oModifyAnnotation.getAnnotation().setRectF( left, top, right, bottom );
		
		// 삽입
		m_oAnnotationList.add( getIndex( oModifyAnnotation.getAnnotation().getPageNumber(), top, left ), oModifyAnnotation );
		// 선택 Index 재설정
		refreshCheckedIndex();
		
		if ( m_oOnAnnotationListListener != null )
		{
			CoLog.d( CoLog_CAT_TAGS, "onMoveAnnotation");
			m_oOnAnnotationListListener.onNotify();
		}
	}
	
	/**
	 * Rebuilds positions from each entry's m_bChecked flag, which corrects positions shifted by a
	 * removal or move; returns early when the index list is already empty.
	 */
	public void refreshCheckedIndex()
	{
		if ( ( m_oCheckedIndexList == null ) || ( m_oCheckedIndexList.size() == 0 ) )
			return;
		
		m_oCheckedIndexList.clear();		
		int size = m_oAnnotationList.size();
		for ( int index = 0; index < size; index++ )
		{
			if( m_oAnnotationList.get( index ).m_bChecked )
				m_oCheckedIndexList.add( index );
		}			
	}
	
	/**
	 * Shifts each checked position at or after the inserted position up by one, so it still points
	 * at the same entry.
	 */
	public void updateCheckedIndex( int a_nValue )
	{
		int nSize = m_oCheckedIndexList.size();
		int nValue;
		for( int i = nSize - 1; i >= 0; i-- )
		{
			nValue = m_oCheckedIndexList.get( i ); 
			if ( nValue >= a_nValue )
				m_oCheckedIndexList.set( i, nValue + 1 );
		}
	}

	
	/**
	 * Swaps in the new Annotation object for the entry with the same AnnotItem; its checked flag,
	 * time and list position stay as they were, so a changed rectangle is not re-sorted here.
	 */
	public void updateAnnotation( Annotation a_oAnnotation )
	{
		CoLog.d( CoLog_CAT_TAGS, "updateAnnotation S");

		int nSize = m_oAnnotationList.size();
		AnnotationItemInfo oUpdateItem = null;
		for ( int nPosition = 0; nPosition < nSize; nPosition++ )
		{
			if ( m_oAnnotationList.get( nPosition ).getAnnotation().getAnnotItem() == a_oAnnotation.getAnnotItem() )
			{
				oUpdateItem = m_oAnnotationList.get( nPosition );
				break;
			}
		}
		
		if ( oUpdateItem != null )
		{
			oUpdateItem.setAnnotation( a_oAnnotation );
			if ( m_oOnAnnotationListListener != null )
			{
				CoLog.d( CoLog_CAT_TAGS, "updateAnnotation");
				m_oOnAnnotationListListener.onNotify();
			}
		}
		CoLog.d( CoLog_CAT_TAGS, "updateAnnotation E");
	}
	
	// 지정된 item을 삭제한다.
	public void removeAnnotationItem( Annotation a_oAnnotation )
	{
		CoLog.d( CoLog_CAT_TAGS, "removeAnnotationItem S");

		int nSize = m_oAnnotationList.size();
		AnnotationItemInfo oDeleteItem = null;
		int nPosition;
		for ( nPosition = 0; nPosition < nSize; nPosition++ )
		{
			if ( m_oAnnotationList.get( nPosition ).getAnnotation().getAnnotItem() == a_oAnnotation.getAnnotItem() )
			{
				oDeleteItem = m_oAnnotationList.remove( nPosition );
				break;
			}
		}		
		
		if ( oDeleteItem != null )
		{
			int nCheckedItemSize = m_oCheckedIndexList.size();
			for ( int i = 0; i < nCheckedItemSize; i++ )
			{
				// Only the position equal to the removed one is dropped; positions after it are
				// corrected by refreshCheckedIndex below.
				if ( m_oCheckedIndexList.get( i ) == nPosition )
				{
					m_oCheckedIndexList.remove( i );
					break;
				}
			}
		}
		// The core is asked to remove the annotation even when no list entry matched.
		m_oCoreInterface.removePDFAnnotation( a_oAnnotation.getAnnotItem() );
		
		// 선택 Index 재설정
		refreshCheckedIndex();
		
		if ( m_oOnAnnotationListListener != null )
		{
			CoLog.d( CoLog_CAT_TAGS, "removeAnnotationItem");
			m_oOnAnnotationListListener.onNotify();
		}
		
		if( m_oOnAnnotationPopupListener != null )
			m_oOnAnnotationPopupListener.removeAnnotationPopup( a_oAnnotation );
		
		CoLog.d( CoLog_CAT_TAGS, "removeAnnotationItem E");

	}
	
	// 전체 item을 삭제한다.
	public void removeAllAnnotation()
	{
		CoLog.d( CoLog_CAT_TAGS, "removeAllAnnotation S");

		// Both lists are cleared before the core removal and listener calls, so listeners see an
		// empty list.
		m_oAnnotationList.clear();
		m_oCheckedIndexList.clear();
		m_oCoreInterface.removeAllAnnotation();
		if ( m_oOnAnnotationListListener != null )		
		{
			CoLog.d( CoLog_CAT_TAGS, "removeAllAnnotation");
			m_oOnAnnotationListListener.onNotify();
		}
		if( m_oOnAnnotationPopupListener != null )
			m_oOnAnnotationPopupListener.removeAllAnnotationPopup();		
		
		CoLog.d( CoLog_CAT_TAGS, "removeAllAnnotation E");

	}
	
	// 선택된 item을 삭제한다.
	public void removeAnnotationItems()
	{
		CoLog.d( CoLog_CAT_TAGS, "removeAnnotationItems S");

		AnnotationItemInfo oDeleteItem;
		// Deletes from the highest checked position down, so each removal leaves the lower
		// positions still to be handled unchanged. Example: checked [1, 4] removes 4 first, then
		// 1.
		for ( int i = m_oCheckedIndexList.size() - 1; i >= 0; i-- )
		{
			oDeleteItem = m_oAnnotationList.remove( m_oCheckedIndexList.get( i ).intValue() );
			m_oCoreInterface.removePDFAnnotation( oDeleteItem.getAnnotation().getAnnotItem() );
			if( m_oOnAnnotationPopupListener != null )
				m_oOnAnnotationPopupListener.removeAnnotationPopup( oDeleteItem.getAnnotation() );
		}
		
		if ( m_oOnAnnotationListListener != null )
		{
			CoLog.d( CoLog_CAT_TAGS, "removeAnnotationItems");
			m_oOnAnnotationListListener.onNotify();
		}
		
		// Cleared after the listener call, so onNotify still sees the old checked count.
		m_oCheckedIndexList.clear();
		
		CoLog.d( CoLog_CAT_TAGS, "removeAnnotationItems E");

	}
	
	
	public boolean hasAnnotationItem( int a_AnnotItem )
	{
		int nSize = m_oAnnotationList.size();
		for ( int i = 0; i < nSize; i++ )
		{
			if ( m_oAnnotationList.get( i ).getAnnotation().getAnnotItem() ==  a_AnnotItem )
				return true;
		}
		
		return false;
	}
	
	/**
	 * 지정된 index의 checked state 값을 toggle한다.
	 * 
	 * @param 	a_nIndex
	 * 			toggle하고자 하는 index
	 * @return 	true : 선택
	 * 			false : 비선택
	 */
	public boolean setToggleCheckedState( final int a_nIndex )
	{
		// When checking, the new position goes before the first stored position not smaller than
		// it, keeping the list ascending; if none is found, nPosition equals nSize and it is
		// appended. Example: checked [1, 5], toggling 3 on gives [1, 3, 5].
		int nSize = m_oCheckedIndexList.size();
		int nPosition;
		boolean bResult = m_oAnnotationList.get( a_nIndex ).setToggleCheckedState();
		if ( bResult == false )
		{
			for ( nPosition = 0; nPosition < nSize; nPosition++ )
			{
				if ( a_nIndex == m_oCheckedIndexList.get( nPosition ) )
				{
					m_oCheckedIndexList.remove( nPosition );
					break;
				}
			}
		}
		else
		{
			if ( nSize != 0 )
			{
				for ( nPosition = 0; nPosition < nSize; nPosition++ )
				{
					if ( a_nIndex <= m_oCheckedIndexList.get( nPosition ) )
					{
						m_oCheckedIndexList.add( nPosition, a_nIndex );
						break;
					}					
				}
				
				if ( nPosition == nSize )
					m_oCheckedIndexList.add( a_nIndex );
			}
			else
				m_oCheckedIndexList.add( a_nIndex );
		}
		
		if ( m_oOnAnnotationListListener != null )
		{
			CoLog.d( CoLog_CAT_TAGS, "setToggleCheckedState");

			m_oOnAnnotationListListener.onNotify();		
		}
		
		return bResult;
	}
	
	public int getCheckedCount()
	{
		return ( ( m_oCheckedIndexList != null ) ? m_oCheckedIndexList.size() : 0 );
	}
	
	public void selectAllAnnotation()
	{
		// 전체 선택이 되어 있으면, 전체 선택을 해지하고, 전체 선택이 안되어 있으면, 전체를 선택함.
		boolean bChecked = ( m_oAnnotationList.size() == m_oCheckedIndexList.size() ) ? false :  true;
		
		m_oCheckedIndexList.clear();
		int nSize = m_oAnnotationList.size();
		for ( int i = 0; i < nSize; i++ )
		{
			m_oAnnotationList.get( i ).setChecked( bChecked );
			
			if ( bChecked )
				m_oCheckedIndexList.add( i );
		}
	}

	

	public static void finish()
	{
		m_oThis = null;		
	}
	
	public static boolean isFinish()
	{
		return ( m_oThis == null );
	}
	
	/**
	 * Passes 0 to removePDFAnnotation and re-requests the count, so the list is rebuilt only when
	 * OnPDFAnnotationCount next arrives.
	 */
	public void removeAnnotationItemMulti()
	{
		m_oCoreInterface.removePDFAnnotation( 0 );
		initialize();
	}
	
	public void clearCheckedIndexList()
	{
		if ( m_oCheckedIndexList != null )
			m_oCheckedIndexList.clear();
		else
			return;
	}
	
	/**
	 * Called after most list changes and after toggles; selectAllAnnotation and initCheckedState
	 * do not call it.
	 */
	public interface OnAnnotationListListener
	{
		void onNotify();
	}
	
	public interface OnAnnotationPopupListener
	{
		void removeAnnotationPopup( Annotation a_oAnnotation );
		void removeAllAnnotationPopup();
	}

}
