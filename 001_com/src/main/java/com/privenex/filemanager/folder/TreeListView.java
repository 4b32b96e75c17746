/*
 * Shows a folder tree as a flat, single-choice list whose rows are rebuilt from a
 * FolderTreeEntries model. Expand, collapse, external storage root add/remove and folder-list
 * updates change the model, mostly through static FolderTreeManager calls, and then call
 * reconstructAdapter to refill the adapter with the rows that should be visible. setAdapter must
 * receive a TreeListAdapter before any method touching mAdapter runs. createFolderTreeInfoWith
 * must build the model before getFocusedEntryDepth, getFocusEntry, onExpandFolder or
 * getEntryByPath, which dereference m_oFolderTree without a null check.
 */
package com.privenex.filemanager.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.operator.FmFileOperator;

import java.util.List;
import java.util.StringTokenizer;

public class TreeListView extends ListView
		implements FmFileOperator.IUpdateFolderListListener, TreeListAdapter.OnIndicatorClickListener {

	/**
	 * Assumed height of every row, compared in setScrollingPosition against getHeight(), so it is
	 * treated in the same units as the view height.
	 */
	final static public int TREELIST_CONVERTVIEW_HEIGHT = 56;
	private TreeListAdapter<IFolderTreeEntry> mAdapter;
	private FolderTreeEntries m_oFolderTree = null;
	/**
	 * Cached from m_oFolderTree.lastDepth() by updateLastDepth, which runs at the end of every
	 * reconstructAdapter.
	 */
	private int m_nLastDepth = 0;
	Context m_oContext = null;

	public interface OnExpandStateChangedListener {
		public void onShowFolderContents(FmFileItem a_oFolder, FmFileItem a_oContents);
	}

	public interface OnLoadChildrenListener {
		public List<IFolderTreeEntry> onLoadChildren(TreeListView a_oTreeListView, FolderTreeEntry a_oParentEntry);
	}

	public TreeListView(Context context) {
		super(context);
		setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_oContext = context;
		// FolderTreeManager.setDepth is a static call, so constructing any tree view resets the
		// shared depth to 0.
		FolderTreeManager.setDepth(0);
	}

	public TreeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_oContext = context;
		FolderTreeManager.setDepth(0);
	}

	public TreeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_oContext = context;
		FolderTreeManager.setDepth(0);
	}

	/**
	 * Rejects any other adapter type with IllegalArgumentException and registers this view so
	 * indicator taps reach onClick.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (!(adapter instanceof TreeListAdapter))
			throw new IllegalArgumentException();
		mAdapter = (TreeListAdapter<IFolderTreeEntry>) adapter;
		mAdapter.setOnIndicatorClickListener(this);
		super.setAdapter(adapter);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Selects whatever performEntryJob returns for the tapped entry and records its depth
		// before super fires the item click listener.
		IFolderTreeEntry item = (IFolderTreeEntry) getItemAtPosition(position);
		FolderTreeManager.selectEntry(FolderTreeManager.performEntryJob(item));
		FolderTreeManager.setDepth(item.getDepth());
		return super.performItemClick(view, position, id);
	}

	public void initAdapter() {
		mAdapter.clear();
	}

	/**
	 * Later calls reuse the same FolderTreeEntries object, emptying it and putting the new root at
	 * index 0, so a model returned earlier stays valid; this does not rebuild the list, so callers
	 * must call reconstructAdapter.
	 */
	public FolderTreeEntries createFolderTreeInfoWith(FolderTreeEntry a_oRootEntry) {

		if (m_oFolderTree == null) {
			m_oFolderTree = new FolderTreeEntries(a_oRootEntry);
		} else {
			m_oFolderTree.removeAllChildren();
			m_oFolderTree.addEntry(a_oRootEntry, 0);
		}

		m_oFolderTree.setFocusPosition(0);

		return m_oFolderTree;
	}

	public void ShowExtRootEntry(String rootPath, boolean show) { // rootPath : SD_CARD_PATH 또는 USB_PATH()
		if (show) {
			AddExtRootEntry(rootPath);
		} else {
			removeRootEntry(rootPath);
		}
	}

	/**
	 * Only SD card or USB roots are handled; nothing happens if the entry already exists, or for
	 * the SD card when the home path sits inside it.
	 */
	private void AddExtRootEntry(String rootPath) {
		if (m_oFolderTree != null) {
			if (rootPath.equals(FmFileDefine.SD_CARD_PATH) || rootPath.equals(FmFileDefine.USB_PATH())) {// 외부 저장소의 루트 디렉토리일 경우
				FolderTreeEntries folerTreeEntires = m_oFolderTree;
				IFolderTreeEntry oExtenalEntry = folerTreeEntires.findEntryByPath(rootPath);
				if (oExtenalEntry == null) { // 이미 추가되어있지 않을때만

					if (rootPath.equals(FmFileDefine.SD_CARD_PATH) && FmFileUtil.isSubPath(FmFileDefine.ROOT_FILE_MANAGER_PATH, FmFileDefine.SD_CARD_PATH)) {// 홈폴더가
																														// 외부저장소에
																														// 위치해
																														// 있을때
						return; // 아무것도 하지 않는다
					} else {
						FmFileItem oExtRootItem = new FmFileItem();
						oExtRootItem.m_strPath = rootPath;
						oExtRootItem.m_nType = 0;
						FolderTreeEntry oExtRootEntry = new FolderTreeEntry(oExtRootItem);
						oExtRootEntry.setParent(null);
						CoLog.d("TreeListView",
								"TreeListView AddExtRootEntry : " + rootPath);
						// Index 1 puts the parentless external root right after the home root;
						// reconstructAdapter shows it through its SD card and USB path branches,
						// since the parent check cannot pass.
						folerTreeEntires.addEntry(oExtRootEntry, 1);
						reconstructAdapter();
					}
				}
			}
		}
	}

	private void removeRootEntry(String rootPath) {
		if (m_oFolderTree != null) {
			if (rootPath.equals(FmFileDefine.SD_CARD_PATH) || rootPath.equals(FmFileDefine.USB_PATH())) {// 외부 저장소의 루트 디렉토리일 경우
				FolderTreeEntries folerTreeEntires = m_oFolderTree;
				FolderTreeEntry oExtenalEntry = folerTreeEntires.findEntryByPath(rootPath);
				if (oExtenalEntry != null) {
					// Removes the root with all its descendants, and the list is rebuilt only when
					// the entry was found.
					FolderTreeManager.removeEntryIncludeChildEntries(oExtenalEntry);
					CoLog.d("TreeListView",
							"TreeListView removeRootEntry : " + rootPath);
					reconstructAdapter();
				}
			}
		}
	}

	/** 하나의 폴더만 그 자리에서 펼쳐 준다! */
	public boolean expand(int position) {
		// Returns false without touching the model for an invalid position, a missing adapter or
		// item, or an entry already expanded.
		if (position == ListView.INVALID_POSITION) {
			return false;

		} else if (mAdapter == null || mAdapter.getItem(position) == null
				|| mAdapter.getItem(position).isExpandedItself()) {
			return false;
		}
		// Adapter items are cast to FolderTreeEntry here, unlike collapse, which works on the
		// interface.
		FolderTreeEntry oSelectedEntry = (FolderTreeEntry) mAdapter.getItem(position);

		if (oSelectedEntry != null) {
			// The list is rebuilt and the depth recorded only when FolderTreeManager.expand
			// reports success.
			if (FolderTreeManager.expand(oSelectedEntry)) {
				reconstructAdapter();
				FolderTreeManager.setDepth(oSelectedEntry.getDepth());
				return true;
			}
		}
		return false;
	}

	public boolean collapse(int position) {
		//사용자가 touch한 position은 정상이지만 놓은 곳은 position 체킹
		if (position == ListView.INVALID_POSITION) {
			return false;
		}

		// Only an expanded entry at a valid position in a non-empty adapter gets collapsed; each
		// other case returns false.
		if (mAdapter != null && !mAdapter.isEmpty() && mAdapter.getItem(position) != null) { // 시작 데이타 셋이 없으면 접을 필요없음
			if (!mAdapter.getItem(position).isExpandedItself())
				return false;
		} else {
			return false;
		}

		IFolderTreeEntry oSelectedEntry = mAdapter.getItem(position);

		FolderTreeManager.collapse(oSelectedEntry);
		reconstructAdapter();
		FolderTreeManager.setDepth(oSelectedEntry.getDepth());
		return true;
	}

	/**
	 * For a collapsed row this expands and then collapses again, rebuilding twice; for an expanded
	 * row expand returns false, so only the collapse runs.
	 */
	public void refresh(int position) {
		expand(position);
		collapse(position);
	}

	/**
	 * Called for indicator taps; unlike performItemClick, the performEntryJob result is not
	 * selected, so the selection stays as it was while the row toggles.
	 */
	public void onClick(View view, int position) {
		if (position < mAdapter.getCount()) {
			IFolderTreeEntry a_oTreeViewEntry = mAdapter.getItem(position);

			FolderTreeManager.performEntryJob(a_oTreeViewEntry);

			if (a_oTreeViewEntry.isExpandedItself()) {
				collapse(position);
			} else {
				expand(position);
			}
		}
	}

	@Override
	public boolean onUpdateFolderList(String a_oUpdatePath) {
		boolean bResult = FolderTreeManager.updateFolderList(a_oUpdatePath);

		if (bResult == true) {
			reconstructAdapter();
		}
		return bResult;
	}

	@Override
	public boolean onUpdateFolderList(FmFileListData a_oUpdateFolderList) {

		// Every folder is updated even after one reports a change; bRefresh only latches, so
		// results false, true, false give one rebuild and return true.
		boolean bRefresh = false;

		int nUpdateFolderCount = a_oUpdateFolderList.getCount();

		for (int nFolderIndex = 0; nFolderIndex < nUpdateFolderCount; nFolderIndex++) {
			FmFileItem oFolder = a_oUpdateFolderList.getFileItem(nFolderIndex);
			boolean bResult = FolderTreeManager.updateFolderList(oFolder.getAbsolutePath());
			if (bRefresh == false && bResult == true)
				bRefresh = true;
		}

		if (bRefresh) {
			reconstructAdapter();
		}

		return bRefresh;
	}

	/**
	 * Model entries are walked in order with the root always first; a row is shown when its parent
	 * is expanded and was itself marked visible earlier in this pass, which relies on parents
	 * preceding their children in the model.
	 */
	public void reconstructAdapter() {
		CoLog.d("TreeListView", "TreeListView reconstructAdapter");
		mAdapter.clear();
		if (m_oFolderTree != null && m_oFolderTree.getEntryCount() > 0) {
			mAdapter.insert(m_oFolderTree.getEntry(0), 0);

			int insertIndex = 1;

			for (int i = 1; i < m_oFolderTree.getEntryCount(); i++) {
				IFolderTreeEntry oEntry = m_oFolderTree.getEntry(i);
				IFolderTreeEntry oParent = oEntry.getParent();
				CoLog.i("TreeListView","[" + i + "] oEntry path : " + oEntry.getFileItem().m_strPath + " name : " + oEntry.getFileItem().m_strName);
				if( oParent != null )
					CoLog.i("TreeListView","[" + i + "] oParent path : " + oParent.getFileItem().m_strPath + " name : " + oParent.getFileItem().m_strName + "ExpandedItself : " + oParent.isExpandedItself() + " ExpandedAncestor : " + oParent.isExpandedAncestor());
				else
					CoLog.i("TreeListView","[" + i + "] oParent null");
				if (oParent != null && oParent.isExpandedItself() && oParent.isExpandedAncestor())
				{
					CoLog.i("TreeListView","[" + i + "] insert!! at "+ insertIndex);
					mAdapter.insert(oEntry, insertIndex);
					// Marking this entry visible lets its own children pass the parent check later
					// in the same pass.
					oEntry.setExpandedAncestor(true);
					insertIndex++;
					// /끝일경우 체크
					oEntry.lastChild(false);
					// Flags the entry as its parent's final child, for example the third of three
					// children.
					if (i > 0 && oParent.getChildren().indexOf(oEntry) == oParent.getChildCount() - 1)
						oEntry.lastChild(true);
				} else if (oEntry.getFileItem().getAbsolutePath().equals(FmFileDefine.SD_CARD_PATH)) {// 외부저장소 추가
					CoLog.i("TreeListView","[" + i + "] insert!! at "+ insertIndex + "ext");
					mAdapter.insert(oEntry, insertIndex);
					oEntry.setExpandedAncestor(true);
					insertIndex++;
					// /끝일경우 체크
					oEntry.lastChild(false);
					if (i > 0 && oParent != null && oParent.getChildren().indexOf(oEntry) == oParent.getChildCount() - 1)
						oEntry.lastChild(true);
				} else if (oEntry.getFileItem().getAbsolutePath().equals(FmFileDefine.USB_PATH())) {// 외부저장소 추가
					CoLog.i("TreeListView","[" + i + "] insert!! at "+ insertIndex + "ext");
					mAdapter.insert(oEntry, insertIndex);
					oEntry.setExpandedAncestor(true);
					insertIndex++;
					// /끝일경우 체크
					oEntry.lastChild(false);
					if (i > 0 && oParent != null && oParent.getChildren().indexOf(oEntry) == oParent.getChildCount() - 1)
						oEntry.lastChild(true);
				} else
					oEntry.setExpandedAncestor(false);
			}
		}
		updateLastDepth();
		mAdapter.notifyDataSetChanged();
	}

	public int getLastDepth() {
		return m_nLastDepth;
	}

	public int getFocusedEntryDepth() {
		if (mAdapter != null) {
			// A negative focus position is read as 0, and a missing row gives depth 0.
			int nFocusPosition = m_oFolderTree.getFocusPosition();
			if(nFocusPosition<0)
				nFocusPosition=0;
			IFolderTreeEntry oFolderEntry = mAdapter.getItem(nFocusPosition);

			return oFolderEntry!=null? oFolderEntry.getDepth():0;
		}
		return 0;
	}

	/**
	 * ListView에서 Focus된 Entry를 반환한다.
	 *
	 * @return FolderTreeEntry
	 */
	public IFolderTreeEntry getFocusEntry() {
		if (mAdapter == null) {
			return null;
		}

		int nFocusPosition = m_oFolderTree.getFocusPosition();

		// Clamps the model's focus position into the adapter's row range, so focus 7 with 5 rows
		// reads row 4.
		if (nFocusPosition < 0) {
			nFocusPosition = 0;
		} else if (nFocusPosition > (mAdapter.getCount() - 1)) {
			nFocusPosition = mAdapter.getCount() - 1;
		}

		IFolderTreeEntry oFolderEntry = mAdapter.getItem(nFocusPosition);

		return oFolderEntry==null? null:oFolderEntry;
	}

	@Override
	public boolean onExpandFolder(String a_oExpandPath) {
		// 루트가 아닌 경로의 끝 '/' 제거
		if (!a_oExpandPath.equals(m_oFolderTree.getEntry(0).getFileItem().getAbsolutePath())
				&& a_oExpandPath.substring(a_oExpandPath.length() - 1, a_oExpandPath.length()).equals("/")) {
			a_oExpandPath = a_oExpandPath.substring(0, a_oExpandPath.length() - 1);
		}
		FolderTreeEntry oExpandEntry = m_oFolderTree.findEntryByPath(a_oExpandPath);
		// When the target is not yet in the model, its ancestors are expanded one by one until it
		// appears; then it is selected, the list rebuilt and scrolled to it.
		if(oExpandEntry == null) {	// 트리에 없으면 상위 경로부터 차례로 펼쳐서 찾는다
			FolderTreeEntry oFindExpandEntry = findChildPath(a_oExpandPath);	
			if(oFindExpandEntry != null) {
				FolderTreeManager.selectEntry(oFindExpandEntry);
				reconstructAdapter();	
				int nFocusedPosition = mAdapter.getPosition(oFindExpandEntry);
				setScrollingPosition(nFocusedPosition);	//focus 위치로 이동				
				return true;
			}
		} else {
			// The target is already loaded, so it is expanded, selected, shown and scrolled into
			// view.
			FolderTreeManager.expand(oExpandEntry);	
			FolderTreeManager.selectEntry(oExpandEntry);	
			reconstructAdapter();	
			int nFocusedPosition = mAdapter.getPosition(oExpandEntry);
			setScrollingPosition(nFocusedPosition);	//focus 위치로 이동			
			return true;
		}
		return false;
	}

	/** {@link ListView} scroll focus positio을 지원 하지 않음 을 고려한 */
	public void setScrollingPosition(int a_nFocusPostion) {
		// Row bounds are estimated from the fixed row height: position 10 spans 560 to 616; with
		// offset 400 halved to 200 and a 300-high view, 616 - 200 exceeds 300, so row 10 scrolls
		// to y = 244 at the bottom.
		int nScrollOffset = computeVerticalScrollOffset();

		nScrollOffset = nScrollOffset / 2;

		a_nFocusPostion = a_nFocusPostion < 0 ? 0 : a_nFocusPostion;

		int nFocusListBottom = (a_nFocusPostion + 1) * TREELIST_CONVERTVIEW_HEIGHT;
		int nFocusListTop = (a_nFocusPostion) * TREELIST_CONVERTVIEW_HEIGHT;
		int nListViewHeight = getHeight();
		if (nListViewHeight == 0) // 화면이 생성되지 않았을 때가 있다. Error 를 방어하기 위해
			return;

		if(nFocusListTop - nScrollOffset < 0)
			smoothScrollToPositionFromTop(a_nFocusPostion, 0, 300);
		else if (nFocusListBottom - nScrollOffset > nListViewHeight)
			smoothScrollToPositionFromTop(a_nFocusPostion, nListViewHeight - TREELIST_CONVERTVIEW_HEIGHT, 300);
		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isEnabled() == false) {
			// disable 이면 여기서 처리 한다. ListView의 부모에서 처리 해도
			// View.isClickable == true 인 항목는 그대로 이벤트 처리가 진행 되기 때문에
			// 여기서 이벤트 전달을 하지 않고 있다.
			return true;
		}

		return super.dispatchTouchEvent(ev);
	}

	public IFolderTreeEntry getEntryByPath(String a_strPath) {
		return (IFolderTreeEntry) m_oFolderTree.findEntryByPath(a_strPath);
	}

	
	/**
	 * Keeps the previous value when no model exists yet.
	 */
	public void updateLastDepth() {
		if (m_oFolderTree != null)
			m_nLastDepth = m_oFolderTree.lastDepth();
	}
	
	/**
	 * Picks the first base among home, SD card and USB that the path contains, then walks the
	 * remaining components, building each cumulative path and expanding its entry; returns null as
	 * soon as one is missing or when no base matches, otherwise the last entry found.
	 */
	private FolderTreeEntry findChildPath(String a_oExpandPath) {
		FolderTreeEntry oExpandEntry = null;
		String tempPath = a_oExpandPath;
		if(tempPath.contains(FmFileDefine.ROOT_FILE_MANAGER_PATH)) {		
			String RootPath = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/";
			int RootPath_length = RootPath.length();
			String subPath = tempPath.substring(RootPath_length, tempPath.length());
			String strExpandPath = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/";
			StringTokenizer stk = new StringTokenizer(subPath, "/");
			while (stk.hasMoreElements()) {
				String strChildPath = stk.nextToken();
				// Only the separator is conditional: for base "/h" and path "/h/a/b" the walk
				// builds "/h/a", then "/h/a/b", appending the component every time.
				if (!strExpandPath.equals(FmFileDefine.ROOT_FILE_MANAGER_PATH + "/"))
					strExpandPath += "/";
					strExpandPath += strChildPath;
				oExpandEntry = m_oFolderTree.findEntryByPath(strExpandPath);
				if (oExpandEntry == null)
					return null;
				FolderTreeManager.expand(oExpandEntry);
			}
		} else if(tempPath.contains(FmFileDefine.SD_CARD_PATH)) {
			String RootPath = FmFileDefine.SD_CARD_PATH + "/";
			int RootPath_length = RootPath.length();
			String subPath = tempPath.substring(RootPath_length, tempPath.length());
			String strExpandPath = FmFileDefine.SD_CARD_PATH + "/";
			StringTokenizer stk = new StringTokenizer(subPath, "/");
			while (stk.hasMoreElements()) {
				String strChildPath = stk.nextToken();
				if (!strExpandPath.equals(FmFileDefine.SD_CARD_PATH + "/"))
					strExpandPath += "/";
					strExpandPath += strChildPath;
				oExpandEntry = m_oFolderTree.findEntryByPath(strExpandPath);
				if (oExpandEntry == null)
					return null;
				FolderTreeManager.expand(oExpandEntry);
			}
		} else if(FmFileDefine.USB_PATH() != null && tempPath.contains(FmFileDefine.USB_PATH())) {
			String RootPath = FmFileDefine.USB_PATH() + "/";
			int RootPath_length = RootPath.length();
			String subPath = tempPath.substring(RootPath_length, tempPath.length());
			String strExpandPath = FmFileDefine.USB_PATH() + "/";
			StringTokenizer stk = new StringTokenizer(subPath, "/");
			while (stk.hasMoreElements()) {
				String strChildPath = stk.nextToken();
				if (!strExpandPath.equals(FmFileDefine.USB_PATH() + "/"))
					strExpandPath += "/";
					strExpandPath += strChildPath;
				oExpandEntry = m_oFolderTree.findEntryByPath(strExpandPath);
				if (oExpandEntry == null)
					return null;
				FolderTreeManager.expand(oExpandEntry);
			}
		}
		return oExpandEntry;
	}
}
