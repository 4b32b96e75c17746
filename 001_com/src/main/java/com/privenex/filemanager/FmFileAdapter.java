/*
 * Holds the file list for one directory view and reorders it in place. Callers fill it with
 * addList and set the sort field and direction, then call sortFileList. That method splits entries
 * into folders and files, sorts each group with the comparators below, and rebuilds the list with
 * the ".." entry first. The extension flag is only stored and returned here.
 */
package com.privenex.filemanager;

import android.content.Context;

import com.privenex.filemanager.favorite.FmFavorite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FmFileAdapter {
	
	private List<FmFileItem> 	m_listFiles = new ArrayList<FmFileItem>();		// 파일 정보 갖는 리스트
	private Context 			m_oContext 	= null;
	
	private int 				m_nSort 	= 0;		// 현재 정렬 
	private boolean 			m_bAscend 	= true;		// 정렬 순서
	private boolean 			m_bShowExt 	= true;		// 확장자 표기
	
	public FmFileAdapter ( Context a_context ) {
		m_oContext = a_context;
	}
	
	public void	clearList () {
		m_listFiles.clear();
	}
	
	public List<FmFileItem> getFileList() {
		return m_listFiles;
	}	
	
	public void	addList ( FmFileItem a_oFileItem ) {
		m_listFiles.add(a_oFileItem);
	}	
	
	public int getCount () {
		return m_listFiles.size();
	}

	public Object getItem (int position) {
		// A position at or past the end returns null rather than throwing.
		if( m_listFiles.size() != 0 && m_listFiles.size() > position )
			return m_listFiles.get(position);
		
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Matching uses name and extension, not the path, and returns the first hit. It returns -1 for
	 * null or for no match.
	 */
	public int getPosition (FmFileItem a_oFileItem)		// 파일선택시 해당 파일의 인덱스를 얻기 위해
	{
		if( a_oFileItem == null )
			return -1;
		
		int nCount = m_listFiles.size();
		for( int nIndex = 0; nIndex < nCount; nIndex++ )
		{
			FmFileItem oTempItem = (FmFileItem)getItem(nIndex);
			if( oTempItem == null )
				continue;
			if( oTempItem.m_strName.compareTo(a_oFileItem.m_strName) == 0 )
			{
				if( oTempItem.m_strExt.compareTo(a_oFileItem.m_strExt) == 0 )
					return nIndex;
			}			
		}
		
		return -1;
	}
	
	public void setSortField ( int a_nSortField ) {
		m_nSort = a_nSortField;
	}
	
	public int getSortField () {
		return m_nSort;
	}
	
	public boolean isAscending () {
		return m_bAscend;
	}
	
	public boolean getIsAscending () {
		return m_bAscend;
	}
	
	public void setAscending () {
		m_bAscend = true;
	}
	
	public void setDescending () {
		m_bAscend = false;
	}
	
	public void setShowExt(boolean a_bIsShow) {
		m_bShowExt = a_bIsShow;
	}	
	
	public boolean getShowExt() {
		return m_bShowExt;
	}
	
	public void sortFileList() {
		List<FmFileItem> oFolderList = new ArrayList<FmFileItem>();
		List<FmFileItem> oFileList = new ArrayList<FmFileItem>();
		FmFileItem oUpperFolder = null;
		int count = m_listFiles.size();
		FmFileItem item = null;
		
		// The ".." folder is kept out of sorting and is placed first later, whatever the
		// direction.
		for( int i = 0; i < count; i++ ) {			// 폴더와 파일을 따로 분리한다
			item = m_listFiles.get(i);
			if( item.m_bIsFolder )
				if( item.m_strName.compareTo("..") == 0 )			// 상위폴더(..) 리스트는 적용하지 않는다.
					oUpperFolder = item;
				else
					oFolderList.add(m_listFiles.get(i));
			else
				oFileList.add(m_listFiles.get(i));
		}
	
		m_listFiles.clear();
		
		switch (m_nSort) {
			case FmFileDefine.Sort.DATE:
				// Collections.sort is stable, so sorting by name and then by the real key leaves
				// entries with equal keys in name order. For example, b.txt and a.txt with the
				// same date end up as a.txt, b.txt.
				Collections.sort(oFolderList, new NameCompare());
				Collections.sort(oFolderList, new DateCompare());
				Collections.sort(oFileList, new NameCompare());
				Collections.sort(oFileList, new DateCompare());
				break;
			case FmFileDefine.Sort.SIZE:
				// Folders are only name-sorted here, since size and type ordering apply to files
				// alone.
				Collections.sort(oFolderList, new NameCompare());
				Collections.sort(oFileList, new NameCompare());
				Collections.sort(oFileList, new SizeCompare());
				break;
			case FmFileDefine.Sort.TYPE:
				Collections.sort(oFolderList, new NameCompare());
				Collections.sort(oFileList, new NameCompare());
				Collections.sort(oFileList, new TypeCompare());
				break;
			case FmFileDefine.Sort.FAVORITE:
				Collections.sort(oFolderList, new NameCompare());
				Collections.sort(oFileList, new NameCompare());
				// The first loop collects, in favorite-list order, every file whose absolute path
				// contains a favorite string. The second loop appends files whose exact path is
				// not in the list. With a null list, files stay in name order.
				List<String > oFavoriteList = FmFavorite.getInstance().getFavoriteFileList("date", true);
				
				if(oFavoriteList != null){
					// 즐겨찾기 파일을 앞에, 나머지 파일을 뒤에 둔다
					List<FmFileItem> oTcGroup = new ArrayList<FmFileItem>();
					for(int i=0; i<oFavoriteList.size(); i++){
						String strFavorite = oFavoriteList.get(i);
						for(int j=0; j<oFileList.size(); j++){
							if(oFileList.get(j).getAbsolutePath().contains(strFavorite))
								oTcGroup.add( oFileList.get(j) );
						}
					}
					for(int i=0; i<oFileList.size(); i++){
						String strPath = oFileList.get(i).getAbsolutePath();
						if(oFavoriteList.contains(strPath)==false)
							oTcGroup.add( oFileList.get(i) );
					}
	
					oFileList.clear();
					for(int i=0; i< oTcGroup.size();i++){
						oFileList.add( oTcGroup.get(i) );
					}
				}	
				break;
			default:
				Collections.sort(oFolderList, new NameCompare());
				Collections.sort(oFileList, new NameCompare());
				break;
		}
			
		// 상위폴더(..) 리스트를 적용한다.
		if(oUpperFolder != null)
			m_listFiles.add(oUpperFolder);
		
		// Folders always come before files when ascending.
		if( m_bAscend ) {		// 오름 차순
			for( FmFileItem files : oFolderList )
				m_listFiles.add( files );
			for( FmFileItem files : oFileList )
				m_listFiles.add( files );
		}
		else {					// 내림 차순
		   	 // Each entry of a group is inserted at the same index, so each group comes out
		   	 // reversed, with files before folders. For example, folders A, B and files x, y with
		   	 // ".." give .., y, x, B, A, while ascending gives .., A, B, x, y.
		   	 int index = m_listFiles.size();
		   	 for( FmFileItem files : oFileList )
		   		m_listFiles.add( index, files );
		   	 index = m_listFiles.size();
		   	 for( FmFileItem files : oFolderList )
		   		m_listFiles.add( index, files );
		}
	}
	
	// 이름 순 정렬
	private class NameCompare implements Comparator<FmFileItem> {
		

		public int compare(FmFileItem object1, FmFileItem object2) {
			return object1.m_strName.compareToIgnoreCase(object2.m_strName);
		}
	}
	
	// 타입 순 정렬	
	private class TypeCompare implements Comparator<FmFileItem> {

		public int compare(FmFileItem object1, FmFileItem object2) {
			return object1.m_strExt.compareToIgnoreCase(object2.m_strExt);
		}
	}
	
	// 크기 순 정렬
	private class SizeCompare implements Comparator<FmFileItem> {

		public int compare(FmFileItem object1, FmFileItem object2) {
			return Long.compare(object1.m_nSize, object2.m_nSize);
		}
	}
	
	// 수정 날짜 순 정렬
	private class DateCompare implements Comparator<FmFileItem> {


		public int compare(FmFileItem object1, FmFileItem object2) {

			// Both values are divided by 1000 before subtracting, so items whose quotients are
			// equal compare as equal and keep their earlier name order.
			return (int) (object1.m_nUpdateTime / 1000) - (int) (object2.m_nUpdateTime / 1000);
		}
	}
}
