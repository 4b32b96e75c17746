/*
 * Describes one node of the folder tree: a file item with parent and child links, a loaded flag
 * for its children, and the expand, focus, selection and last-child flags the tree view uses.
 */
package com.privenex.filemanager.folder;

import com.privenex.filemanager.FmFileItem;

import java.util.List;

public interface IFolderTreeEntry {

	/**
	 * FolderTreeManager loads children only while this is false and sets it after a non-null load.
	 */
	public boolean isLoaded();

	public void setLoaded( boolean bLoaded );

	public boolean hasChildren();

	public boolean addChild( FolderTreeEntry oEntry );

	public boolean addChildren( List<IFolderTreeEntry> oEntry );

	public void removeAllChildren();

	public boolean removeChild( FolderTreeEntry oEntry );

	public List<IFolderTreeEntry> getChildren();

	public int getChildCount();

	public int getDepth();

	public FolderTreeEntry getParent();

	public void setParent( IFolderTreeEntry oParent );

	public void setFileItem( FmFileItem oFileItem );

	public FmFileItem getFileItem();

	/******************** 트리 UI 구현 관련 area ********************/

	public boolean isExpandedItself();

	/**
	 * FolderTreeManager.collapse clears this whenever the parent is not both expanded itself and
	 * under expanded ancestors.
	 */
	public boolean isExpandedAncestor();

	public boolean isLastChild();

	public boolean IsFocusEntry();

	public void setFocusEntry( boolean bFocused );

	public void setSelected( boolean bSelected );

	public void setExpandedItself( boolean bExpanded );

	public void setExpandedAncestor( boolean bExpanded );

	public void lastChild( boolean bLastChild );

	/***
	 * children을 정렬한다.
	 */
	public void sortChildren();

	public void mightHaveChild( boolean hasChild );

}
