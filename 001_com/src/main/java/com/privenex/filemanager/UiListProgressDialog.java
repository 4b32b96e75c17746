/*
 * Shows a progress dialog for a list of file items being copied, moved or transferred, with a
 * total bar that counts items and a per-item bar. Callers fill the list with addItems, then name
 * the active file by path through setCurrentProcessFile or setWebProcessFile, which pick the
 * current index and refresh the count and file name. setProgress then drives the per-item bar for
 * that index. createView must run before any update method, because they use the views it looks up
 * without null checks. A dismiss from the dialog's cancel button is passed on to the registered
 * command listener as a progress-cancel command.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.ArrayList;
import java.util.List;

public class UiListProgressDialog extends UiProgressDialog implements AdapterView.OnItemClickListener {

	private TextView m_oCountText;
	private TextView m_oItemNameText;

	private ProgressBar m_oTotalProgress;
	private ProgressBar m_oItemProgress;
	private ProgressBar m_oItemIndeterminatedProgress;
	private int m_nMaxHeight;

	ArrayList<CopyMoveItem> m_oItems = null;
	Button m_btnCommon = null;
	/**
	 * Index into m_oItems of the item now being processed; -1 means none has been chosen yet, and
	 * the count then shows 0.
	 */
	int m_nCurrentProcessing = -1;
	boolean m_bCopy = true;
	boolean m_bDownload = true;
	boolean m_bIndeterminatedProgress = false;
	/**
	 * Values stored in CopyMoveItem.nProgress: zero and above are progress values, and the
	 * negative ones mark item states.
	 */
	public static final int PROGRESS_STARTED = 0;
	public static final int PROGRESS_WAITING = -1;
	public static final int PROGRESS_CANCELLED = -2;
	public static final int PROGRESS_COMPLETED = -3;

	public UiListProgressDialog(Activity a_oActivity)
	{
		super(a_oActivity);
		m_oItems = new ArrayList<CopyMoveItem>();
	}

	/**
	 * <pre>
	 * 1. MethodName: createView
	 * 2. ClassName:  UiListProgressDialog
	 * 3. Description: ProgressDialog view 생성.
	 * 4. paramter: String a_szTitle - 제목
	 *              boolean a_bHorizontal - 진행바 유형
	 * 5. return: void
	 * </pre>
	 * @param a_szTitle
	 * @param a_bHorizontal
	 */

	@Override
	public void createView(CharSequence a_szTitle, boolean a_bHorizontal)
	{
		m_bHorizontal = a_bHorizontal;
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		// The layout holds both item bars, the count and name text, and the style gives a single
		// cancel button.
		m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_Dialog1CancelButton, R.layout.dialog_copymove);

		//Dialog Width size
		m_oDialog.getNativeDialog().getWindow().getAttributes().width = Utils.dipToPixel(m_oActivity, 450.0F);

		// The view fields filled here are read by every update method, so those methods depend on
		// this call.
		m_oTotalProgress = (ProgressBar)m_oDialog.getNativeDialog().findViewById(R.id.total_progress);
		m_oItemProgress = (ProgressBar)m_oDialog.getNativeDialog().findViewById(R.id.item_progress);
		m_oCountText = (TextView)m_oDialog.getNativeDialog().findViewById(R.id.progress_count);
		m_oItemNameText = (TextView)m_oDialog.getNativeDialog().findViewById(R.id.progress_name);
		m_oItemIndeterminatedProgress = (ProgressBar)m_oDialog.getNativeDialog().findViewById(R.id.item_indeterminated_progress);

		m_oDialog.setTitle(a_szTitle);
		// Registering this object routes the dialog's commands to onCommand below.
		m_oDialog.registerCommandListener(this);
	}

	/**
	 * <pre>
	 * 1. MethodName: addItems
	 * 2. ClassName:  UiListProgressDialog
	 * 3. Description: Item 정보들을 ProgressBox에 표시하기 위해 저장한다.
	 * 4. paramter: FmFileItem oFileItem
	 * 5. return: void
	 * </pre>
	 * @param oFileItem
	 */
	public void addItems(FmFileItem oFileItem) {

		CopyMoveItem oItem = new CopyMoveItem();
		// Every new item starts as waiting until a path lookup selects it.
		oItem.nProgress = PROGRESS_WAITING;
		oItem.nType = oFileItem.m_nExtType;
		oItem.bFolder = oFileItem.m_bIsFolder;

		String szExt = oFileItem.m_strExt;

		oItem.nFileSize = (int) oFileItem.m_nSize;
		oItem.szFilename = oFileItem.getFullFileName();
		oItem.szFilePath = oFileItem.getAbsolutePath();
		m_oItems.add(oItem);
	}
	public void addItems(List<FmFileItem>  a_oFileItem) {

		// The list is replaced rather than extended, and no duplicate check is made, so repeated
		// paths stay as separate entries.
		m_oItems.clear();

		for(FmFileItem oFileItem : a_oFileItem)
		{
			 addItems(oFileItem);
		}
	}

	/**
	 * <pre>
	 * 1. MethodName: updateTitle
	 * 2. ClassName:  UiListProgressDialog
	 * 3. Description: Title 바를 업데이트 한다.
	 * 4. paramter:
	 * 5. return: void
	 * </pre>
	 */
	private void updateTitle() {
		String title = m_oActivity.getString(R.string.cm_setting_copy_progress);
		if(!m_bCopy) {
			title = m_oActivity.getString(R.string.cm_setting_move_progress);
		}
		updateProgressCount();
		setTitle(title);
	}

	private void updateWebTitle() {
		String title = m_oActivity.getString(R.string.string_filemanager_web_downloading_files);
		if(!m_bDownload) {
			title = m_oActivity.getString(R.string.string_filemanager_web_uploading_files);
		}

		if( m_bCopy ){
            title = m_oActivity.getString(R.string.string_filemanager_drag_title);
        }

		updateProgressCount();
		setTitle(title);
	}

	/**
	 * <pre>
	 * 1. MethodName: updateProgress
	 * 2. ClassName:  UiListProgressDialog
	 * 3. Description: ProcessBar의 상태를 업데이트 한다.
	 * 4. paramter:
	 * 5. return: void
	 * </pre>
	 */
	private void updateProgress() {

		updateProgressCount();
		updateProgressItemName();
	}

	/**
	 * <pre>
	 * 1. MethodName: updateProgressCount
	 * 2. ClassName:  UiListProgressDialog
	 * 3. Description: Progress item들의 진행 상황을 카운트로 표시한다.
	 * 4. paramter:
	 * 5. return: void
	 * </pre>
	 */
	private void updateProgressCount() {

		// Shows the index as one-based, for example index -1 with three items gives " (0/3)", and
		// index 1 gives " (2/3)" with the total bar at 2 of 3.
		int currentItem = m_nCurrentProcessing;
		if(m_nCurrentProcessing < 0) {
			currentItem = 0;
		}else {
			currentItem++;
		}

		String countText = " (" + currentItem + "/" +m_oItems.size() +")";
		m_oCountText.setText(countText);
		m_oTotalProgress.setProgress(currentItem);
		m_oTotalProgress.setMax(m_oItems.size());
	}

	/**
	 * <pre>
	 * 1. MethodName: updateProgressItemName
	 * 2. ClassName:  UiListProgressDialog
	 * 3. Description: Progress item의 파일 이름을 표시한다.
	 * 4. paramter:
	 * 5. return: void
	 * </pre>
	 */
	private void updateProgressItemName() {

		// No name is shown until a current item has been chosen; an item with a null name leaves
		// the previous text in place.
		if(m_nCurrentProcessing < 0) {
			return;
		}

		if(m_nCurrentProcessing < m_oItems.size()) {

			CopyMoveItem item = m_oItems.get(m_nCurrentProcessing);
			if(item != null) {
				if(item.szFilename != null) {
					m_oItemNameText.setText(item.szFilename);
				}
			}
		}
	}

	@Override
	public void setIndeterminate(boolean a_bIndeterminate)
	{
		// Only stores the flag; it takes effect at the next setProgress or setWebProcessFile call.
		m_bIndeterminatedProgress = a_bIndeterminate;
	}



	@Override
	public void relocalButton()
	{
		super.relocalButton();
	}

	@Override
	public void setProgress(int value) {

		// Updates are dropped in non-horizontal mode or when no current item is within the list.
		if(m_bHorizontal && m_nCurrentProcessing >= 0 && (m_nCurrentProcessing < m_oItems.size())) {

			CopyMoveItem item = m_oItems.get(m_nCurrentProcessing);
			if(item.nProgress != value) {
				m_oItems.get(m_nCurrentProcessing).nProgress = value;
			}

			// A completed item shows a full determinate bar, or the spinner if indeterminate mode
			// is on.
			if(item.nProgress == PROGRESS_COMPLETED) {
				if(!m_bIndeterminatedProgress) {
					m_oItemProgress.setVisibility(View.VISIBLE);
					m_oItemProgress.setProgress(m_oItemProgress.getMax());
					m_oItemIndeterminatedProgress.setVisibility(View.GONE);
				}else {
					m_oItemProgress.setVisibility(View.GONE);
					m_oItemIndeterminatedProgress.setVisibility(View.VISIBLE);
				}
			}else if(item.nProgress == PROGRESS_CANCELLED) {

				m_oItemProgress.setVisibility(View.VISIBLE);
				m_oItemIndeterminatedProgress.setVisibility(View.GONE);
			}else if(item.nProgress >= 0) {

				// Only files with a size of zero or more, outside indeterminate mode, get the
				// determinate bar; folders use the spinner instead. For example, value 40 with max
				// 100 puts the bar at 40 percent.
				if(!m_bIndeterminatedProgress && !item.bFolder && item.nFileSize > -1) {
					m_oItemIndeterminatedProgress.setVisibility(View.GONE);
					m_oItemProgress.setVisibility(View.VISIBLE);
					if(m_oItemProgress.getProgress() != item.nProgress) {
						m_oItemProgress.setProgress(item.nProgress);
					}
				}else {
					m_oItemProgress.setVisibility(View.GONE);
					m_oItemIndeterminatedProgress.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * <pre>
	 * 1. MethodName: setCurrentProcessFile
	 * 2. ClassName:  UiListProgressDialog
	 * 3. Description: 현재 Process되는 아이템의 정보를 받아 셋팅한다.
	 * 4. paramter: String a_szFilepath
	 * 5. return: void
	 * </pre>
	 * @param a_szFilepath
	 */
	public void setCurrentProcessFile(String a_szFilepath) {

		// Finds the first item whose path matches, ignoring case. It marks the item that was
		// current before as 100, and if nothing matches it restores the old index. For example,
		// with item 0 current and a path matching item 2, item 0 becomes 100 and item 2 becomes
		// current.
		int oldCnt = m_nCurrentProcessing;
		m_nCurrentProcessing = -1;

		for(int i = 0; i < m_oItems.size(); i++){

			CopyMoveItem oItem = m_oItems.get(i);
			if(oItem.szFilePath.compareToIgnoreCase(a_szFilepath) != 0){
				continue;
			}

			// mark the previously processed item as finished
			if(oldCnt >= 0 && oldCnt < m_oItems.size()){
				m_oItems.get(oldCnt).nProgress = 100;
			}

			m_nCurrentProcessing = i;
			// Sets the per-item bar to a 0 to 100 scale for the values that setProgress later
			// receives.
			m_oItemProgress.setMax( 100 );
			break;
		}

		if(m_nCurrentProcessing == -1){
			m_nCurrentProcessing = oldCnt;
		}

		updateProgress();
	}

	/**
	 * <pre>
	 * 1. MethodName: setWebProcessFile
	 * 2. ClassName:  UiListProgressDialog
	 * 3. Description: 현재 Process되는 아이템의 정보를 받아 셋팅한다.
	 * 4. paramter: String a_szFilepath
	 * 5. return: void
	 * </pre>
	 * @param a_szFilepath
	 */
	public void setWebProcessFile(String a_szFilepath) {

		// Items already at 100 are skipped, so a repeated path selects the next unfinished entry.
		// On a match the item just before it (i-1) is marked finished, whatever index was current
		// before.
		for(int i = 0; i < m_oItems.size(); i++){

			CopyMoveItem oItem = m_oItems.get(i);
			if(oItem.nProgress == 100){
				// already finished, skip
			}else if(oItem.szFilePath.compareToIgnoreCase(a_szFilepath) == 0){

				if(i > 0){
					m_oItems.get(i-1).nProgress = 100;
				}

				m_nCurrentProcessing = i;

				//Item ProgressBar Mode change(determinate <-> indeterminate)
				if(!m_bIndeterminatedProgress && m_oItems.get(i).nFileSize > 0) {
					m_oItemProgress.setMax(m_oItems.get(i).nFileSize);
					m_oItemProgress.setProgress( 0 );
				}else {
					m_oItemProgress.setVisibility(View.GONE);
					m_oItemIndeterminatedProgress.setVisibility(View.VISIBLE);
				}

				break;
			}
		}

		if(m_nCurrentProcessing == -1){
			m_nCurrentProcessing = -1;
		}

		// If no path matched, the index keeps its previous value, and the count and name are
		// refreshed from it.
		updateProgress();
	}

	/**
	 * <pre>
	 * 1. MethodName: renameWebTransferItem
	 * 2. ClassName:  UiListProgressDialog
	 * 3. Description: Rename, OverWrite option 발생시 UI에 정보를 변경한다.
	 * 4. paramter: String a_szFileOverWritePath
	 * 5. return: void
	 * </pre>
	 * @param a_szFileOverWritePath
	 */
	public void renameWebTransferItem(String a_szFileOverWritePath)
	{
		// Renames the current entry so later path lookups match the new target path.
		if(m_oItems != null && m_nCurrentProcessing >= 0 && m_nCurrentProcessing < m_oItems.size())
		{
			CopyMoveItem oItem = m_oItems.get(m_nCurrentProcessing);
			oItem.szFilename = FmFileUtil.getFileName(a_szFileOverWritePath);
			oItem.szFilePath = a_szFileOverWritePath;
		}
	}

	@Override
	public void setProgressText(CharSequence a_szTitleText, CharSequence a_szProgressText)
	{
		// In horizontal mode both texts are ignored; otherwise only the title is applied, and the
		// progress text is never shown.
		if(!m_bHorizontal)
		{
			if(a_szTitleText != null)
				m_oDialog.setTitle(a_szTitleText);
		}
	}

	@Override
	public void setHorizonProgressText(CharSequence a_szTitleText, CharSequence a_szText)
	{
		if(a_szTitleText != null)
			m_oDialog.setTitle(a_szTitleText);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand eCmd, Object... args)
	{
		switch (eCmd)
		{
		// Common Button Touch Cancel process
		case eUC_DialogNegativeDismiss:

			if(m_oCommandListener != null)
			{
				m_oCommandListener.onCommand(a_oView, UiEnum.EUnitCommand.eUC_ProgressCancel, args);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void show(boolean a_bShow)
	{
		// The inherited button is shown or hidden together with the dialog when it exists.
		m_oDialog.show(a_bShow);
		if(m_oButton != null)
			m_oButton.show(a_bShow);
	}

}
