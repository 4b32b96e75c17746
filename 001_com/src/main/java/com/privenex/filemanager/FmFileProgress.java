/*
 * Keeps one process-wide set of progress widgets in static fields: a normal dialog, an instant
 * dialog, a transfer dialog and a title-bar progress bar. Any code can show, update and hide
 * progress without holding a reference to them. Callers register widgets with the setters, call a
 * start method, update text or percentage, and end with stopProgress. Most methods do nothing when
 * their widget is unset, apart from the exceptions noted below. While the instant flag is on and
 * an instant dialog exists, normal-progress requests go to the instant dialog. Resource IDs and
 * format arguments are remembered so relocaleText can rebuild texts after a locale change.
 */
package com.privenex.filemanager;

import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Progressbar;

import java.util.List;

public class FmFileProgress
{
	/**
	 * Normal progress dialog, also set by the list-dialog overload of setProgress. The
	 * text-setting start methods need it to be non-null even when they end up showing the instant
	 * dialog.
	 */
	static private UiProgressDialog m_oProgressDialog = null;
	static private UiProgressDialog m_oTransferProgressDialog = null;
	static private UiProgressDialog m_oInstantProgressDialog = null;
	static private UiListProgressDialog m_oListDialog = null;
	static private UiUnit_Progressbar m_oTitleProgressDialog = null;
	
	/**
	 * Running percentage for the transfer bar. setProgressIncreaseBy adds to it,
	 * setHorizonAccumulateProgressText overwrites it, and it is reset to 0 for each new transfer
	 * item.
	 */
	static private int m_nProgress = 0;
	static public Thread m_oProgressThread = null;
	
	/**
	 * Message text resolved by the three-argument startTransferProgress, used as the prefix of
	 * every accumulated progress text.
	 */
	static private String m_strTransperProgressText = null;
	/**
	 * Transfer title and message resource IDs kept for relocaleText; 0 means no text.
	 */
	static private int m_nTransperProgressTitleID = 0;
	static private int m_nTransperProgressMessageID = 0;
	
	/**
	 * IDs and format arguments of the last normal progress, replayed by relocaleText. Null
	 * arguments mean the message is shown unformatted.
	 */
	static private int m_nNormalProgressTitleID = 0;
	static private int m_nNormalProgressMessageID = 0;
	static private Object[] m_oNormalProgressObjects = null;
	/**
	 * Set by setInstantProgressMode and cleared only by stopProgress, and only when an instant
	 * dialog is registered.
	 */
	static private boolean m_bInstantProgressMode = false;
	
	static public void setProgress(UiListProgressDialog a_oListDialog)
	{
		m_oProgressDialog = a_oListDialog;
	}
	
	/**
	 * Replacing the dialog hides the previous title bar before the new one is stored. Passing the
	 * dialog already held returns at once, so the title bar argument is then ignored.
	 */
	static public void setProgress(UiProgressDialog a_oProgressDialog, UiUnit_Progressbar a_oTitleProgressDialog)
	{
		if ( m_oProgressDialog == a_oProgressDialog )
			return;
		
		m_oProgressDialog = a_oProgressDialog;
		
		if ( m_oTitleProgressDialog != null )
			m_oTitleProgressDialog.show(false);
		
		m_oTitleProgressDialog = a_oTitleProgressDialog;
	}
	
	/**
	 * Shows the instant dialog when instant mode is on and one is registered, otherwise the normal
	 * dialog; no text is changed.
	 */
	static public void startProgress()
	{
		if ( m_oInstantProgressDialog != null && m_bInstantProgressMode )
		{
			m_oInstantProgressDialog.show(true);
		}
		else if ( m_oProgressDialog != null )
			m_oProgressDialog.show(true);
	}
	
	static public void setTransferProgress(UiProgressDialog a_oProgressDialog)
	{
		m_oTransferProgressDialog = a_oProgressDialog;
	}
	
	static public void setInstantProgress(UiProgressDialog a_oProgressDialog)
	{
		m_oInstantProgressDialog = a_oProgressDialog;
	}
	
	static public void setInstantProgressMode()
	{
		m_bInstantProgressMode = true;
	}
	
	static public void startTitleProgress()
	{
		if ( m_oTitleProgressDialog != null )
			m_oTitleProgressDialog.show(true);
	}
	
	/**
	 * Nothing happens unless a normal dialog is registered, even in instant mode. The text goes
	 * through setProgressText, which picks the same target as the show call.
	 */
	static public void startProgress(String a_strTitle, String a_strProgressText)
	{
		if ( m_oProgressDialog != null )
		{
			setProgressText(a_strTitle, a_strProgressText);
			if ( m_oInstantProgressDialog != null && m_bInstantProgressMode )
			{
				m_oInstantProgressDialog.show(true);
			}
			else
			{
				m_oProgressDialog.show(true);
			}
		}
	}
	
	/**
	 * A 0 ID leaves that text null. Format arguments from a previous call are cleared, so
	 * relocaleText will not reformat this message.
	 */
	static public void startProgress(int a_nTitleID, int a_nMessageID)
	{
		if ( m_oProgressDialog != null )
		{
			m_oNormalProgressObjects = null;
			m_nNormalProgressTitleID = a_nTitleID;
			m_nNormalProgressMessageID = a_nMessageID;
			
			String strTitle = null;
			String strMessage = null;
			
			if ( m_nNormalProgressTitleID != 0 )
				strTitle = m_oProgressDialog.getResourceName(m_nNormalProgressTitleID);
			
			if ( m_nNormalProgressMessageID != 0 )
				strMessage = m_oProgressDialog.getResourceName(m_nNormalProgressMessageID);
			
			setProgressText(strTitle, strMessage);
			
			if ( m_oInstantProgressDialog != null && m_bInstantProgressMode )
			{
				m_oInstantProgressDialog.show(true);
			}
			else
			{
				m_oProgressDialog.show(true);
			}

		}
	}
	
	static public void startProgress(int a_nTitleID, int a_nMessageID, Object... oObjects)
	{
		if ( m_oProgressDialog != null )
		{
			// Format arguments are kept only when some are given; with none, any from an
			// earlier call are dropped.
			m_oNormalProgressObjects = null;
			if ( oObjects.length != 0 )
			{
				m_oNormalProgressObjects = oObjects;
			}
				
			
			m_nNormalProgressTitleID = a_nTitleID;
			m_nNormalProgressMessageID = a_nMessageID;
			
			String strTitle = null;
			String strMessage = null;
			
			if ( m_nNormalProgressTitleID != 0 )
				strTitle = m_oProgressDialog.getResourceName(m_nNormalProgressTitleID);
			
			if ( m_nNormalProgressMessageID != 0 )
				strMessage = m_oProgressDialog.getResourceName(m_nNormalProgressMessageID);
			
			// The message resolved from the ID is the format pattern; a pattern of %d files with
			// argument 3 becomes 3 files.
			if ( oObjects.length != 0 )
				strMessage = String.format(strMessage, m_oNormalProgressObjects);
			
			setProgressText(strTitle, strMessage);
			
			if ( m_oInstantProgressDialog != null && m_bInstantProgressMode )
			{
				m_oInstantProgressDialog.show(true);
			}
			else
			{
				m_oProgressDialog.show(true);
			}

		}
	}
	
	/**
	 * Hides the normal dialog and redisplays the transfer dialog using the IDs stored by an
	 * earlier startTransferProgress call. For a synchronous operation both counts are the iterator
	 * index, so the bar reads full. For an asynchronous one, the total is the operation's name
	 * count and the completed count is the index minus one. Example: total 10 and index 4 give ( 3
	 * / 10 ) and 3 * 100 / 10 = 30 percent.
	 */
	static public void startTransferProgress()
	{
		if ( m_oProgressDialog != null )
			m_oProgressDialog.show(false);
		
		if ( m_oTransferProgressDialog != null )
		{
			String strProgressTitle = null;
			String strProgressText = null;
			
			if ( m_nTransperProgressTitleID != 0 )
				strProgressTitle = m_oTransferProgressDialog.getResourceName(m_nTransperProgressTitleID);
			
			if ( m_nTransperProgressMessageID != 0 )
				strProgressText = m_oTransferProgressDialog.getResourceName(m_nTransperProgressMessageID);
			
			int nTotalCount = 0;
			int nCompleteCount = 0;
			
			if ( FmFileOperatorSync.getAsyncOperation() == false )
			{
				nTotalCount = FmFileOperatorSync.getIteratorIndex();
				nCompleteCount = FmFileOperatorSync.getIteratorIndex();
			}
			else
			{
				nTotalCount = FmFileOperatorSync.getAsyncOperationNameTotalCount();
				nCompleteCount = FmFileOperatorSync.getIteratorIndex() - 1;
			}
			
			strProgressText += " ( " + nCompleteCount + " / " + nTotalCount + " ) ";
			m_oTransferProgressDialog.setHorizonProgressText(strProgressTitle, strProgressText);
			
			// Guards the integer division; with a zero total the bar keeps its previous value.
			if ( nTotalCount != 0 )
				m_oTransferProgressDialog.setProgress(nCompleteCount * 100 / nTotalCount);
			
			m_oTransferProgressDialog.show(true);
		}
	}
	
	/**
	 * Same as the no-argument form, but it first stores the given IDs for later redisplay and for
	 * relocaleText.
	 */
	static public void startTransferProgress(int a_nTitleID, int a_nMessageID)
	{
		if ( m_oProgressDialog != null )
			m_oProgressDialog.show(false);
		
		if ( m_oTransferProgressDialog != null )
		{
			m_nTransperProgressTitleID = a_nTitleID;
			m_nTransperProgressMessageID = a_nMessageID;
			
			String strTitle = null;
			String strMessage = null;
			
			if ( m_nTransperProgressTitleID != 0 )
				strTitle = m_oTransferProgressDialog.getResourceName(m_nTransperProgressTitleID);
			
			if ( m_nTransperProgressMessageID != 0 )
				strMessage = m_oTransferProgressDialog.getResourceName(m_nTransperProgressMessageID);
			
			int nTotalCount = 0;
			int nCompleteCount = 0;
			
			if ( FmFileOperatorSync.getAsyncOperation() == false )
			{
				nTotalCount = FmFileOperatorSync.getIteratorIndex();
				nCompleteCount = FmFileOperatorSync.getIteratorIndex();
			}
			else
			{
				nTotalCount = FmFileOperatorSync.getAsyncOperationNameTotalCount();
				nCompleteCount = FmFileOperatorSync.getIteratorIndex() - 1;
			}
			
			strMessage += " ( " + nCompleteCount + " / " + nTotalCount + " ) ";
			m_oTransferProgressDialog.setHorizonProgressText(strTitle, strMessage);
			
			if ( nTotalCount != 0 )
				m_oTransferProgressDialog.setProgress(nCompleteCount * 100 / nTotalCount);
			
			m_oTransferProgressDialog.show(true);
		}
	}
	
	/**
	 * Starts an accumulating transfer: the message text becomes the prefix for later
	 * setHorizonAccumulateProgressText calls and the running percentage restarts at 0. The title
	 * shown is also looked up from the message ID.
	 */
	static public void startTransferProgress(int a_nTitleID, int a_nMessageID, int a_nMax)
	{
		if ( m_oProgressDialog != null )
			m_oProgressDialog.show(false);
		
		if ( m_oTransferProgressDialog != null )
		{
			m_nTransperProgressTitleID = a_nTitleID;
			m_nTransperProgressMessageID = a_nMessageID;
			
			if ( m_nTransperProgressMessageID != 0 )
				m_strTransperProgressText = m_oTransferProgressDialog.getResourceName(m_nTransperProgressMessageID);
			
			m_nProgress = 0;
			
			String strTitle = null;
			
			if ( m_nTransperProgressMessageID != 0 )
				strTitle = m_oTransferProgressDialog.getResourceName(m_nTransperProgressMessageID);
			
			// Pushes the reset value of 0 to the bar before the text is set.
			setProgressIncreaseBy(0);
			setHorizonAccumulateProgressText(strTitle, null, 0);
			
			m_oTransferProgressDialog.show(true);
		}
	}
	
	/**
	 * Shows the stored prefix, three spaces and the given text. It sets the running percentage to
	 * the given value rather than adding it, so the next setProgressIncreaseBy counts from there.
	 * It uses the transfer dialog directly, so one must be registered first.
	 */
	static public void setHorizonAccumulateProgressText(String a_strTitle, String a_strProgressText, int a_nIncrease)
	{
		String strProgressText = m_strTransperProgressText + "   " + a_strProgressText;
		m_nProgress = a_nIncrease;
		m_oTransferProgressDialog.setHorizonProgressText(a_strTitle, strProgressText);
	}
	
	/**
	 * Adds to the running percentage and shows the sum: from 30, a call with 5 shows 35. Does
	 * nothing without a transfer dialog.
	 */
	static public void setProgressIncreaseBy(int a_nProgress)
	{
		if ( m_oTransferProgressDialog != null )
		{
			m_nProgress += a_nProgress;
			m_oTransferProgressDialog.setProgress(m_nProgress);
		}
	}
	
	/**
	 * These two setters and setProgressTitle also expect a transfer dialog to be registered.
	 */
	static public void setTransferProgress(int a_nProgress)
	{
		m_oTransferProgressDialog.setProgress(a_nProgress);
	}
	
	static public void setIndeterminatedProgress(boolean a_bIndeterminatedProgress)
	{
		m_oTransferProgressDialog.setIndeterminate(a_bIndeterminatedProgress);
	}
	
	static public boolean isShowTransferProgress()
	{
		if ( m_oTransferProgressDialog == null )
			return false;
		
		return m_oTransferProgressDialog.isShow();
	}
	
	static public boolean isShowNormalProgress()
	{
		if ( m_oProgressDialog == null )
			return false;
		
		return m_oProgressDialog.isShow();
	}
	
	
	static public boolean isShowInstantProgress()
	{
		if ( m_oInstantProgressDialog == null )
			return false;
		
		return m_oInstantProgressDialog.isShow();
	}
	
	static public void setProgressText(String a_strTitle, String a_strProgressText)
	{
		if ( m_oInstantProgressDialog != null && m_bInstantProgressMode )
		{
			m_oInstantProgressDialog.setProgressText(a_strTitle, a_strProgressText);
		}
		else if ( m_oProgressDialog != null )
			m_oProgressDialog.setProgressText(a_strTitle, a_strProgressText);
	}
	
	static public void setProgressTitle(CharSequence strTitle)
	{
		m_oTransferProgressDialog.setTitle(strTitle);
	}
	
	static public void showTransferProgress()
	{
		if ( m_oTransferProgressDialog != null )
			m_oTransferProgressDialog.show(true);
	}
	
	/**
	 * The list-related methods cast the transfer dialog to UiListProgressDialog, so it must have
	 * been registered as that type.
	 */
	static public void addTransferList(List<FmFileItem> oItems)
	{
		if ( m_oTransferProgressDialog != null )
			((UiListProgressDialog)m_oTransferProgressDialog).addItems(oItems);
	}
	
	/**
	 * Resets the running percentage so that progress for the new file starts from 0.
	 */
	static public void setCurrentTransferItem(String a_szFilePath)
	{
		m_nProgress = 0;
		
		if ( m_oTransferProgressDialog != null )
			((UiListProgressDialog)m_oTransferProgressDialog).setCurrentProcessFile(a_szFilePath);
	}
	
	static public void setWebTransferItem(String a_szFilePath)
	{
		m_nProgress = 0;
		
		if ( m_oTransferProgressDialog != null )
			((UiListProgressDialog)m_oTransferProgressDialog).setWebProcessFile(a_szFilePath);
	}
	
	static public void renameWebTransferItem(String a_szFileOverWritePath)
	{
		if ( m_oTransferProgressDialog != null )
			((UiListProgressDialog)m_oTransferProgressDialog).renameWebTransferItem(a_szFileOverWritePath);
	}
	
	/**
	 * Hides every registered widget. Instant mode is switched off here, so the next start shows
	 * the normal dialog.
	 */
	static public void stopProgress()
	{
		if ( m_oInstantProgressDialog != null && m_bInstantProgressMode )
		{
			m_oInstantProgressDialog.show(false);
			m_bInstantProgressMode = false;
		}
		
		if ( m_oProgressDialog != null )
			m_oProgressDialog.show(false);
		
		if ( m_oTitleProgressDialog != null )
			m_oTitleProgressDialog.show(false);
		
		if ( m_oTransferProgressDialog != null )
			m_oTransferProgressDialog.show(false);
	}
	
	static public void registerCommandListener(UiUnitView.OnCommandListener a_oOnCommandListener)
	{
		if ( m_oInstantProgressDialog != null )
			m_oInstantProgressDialog.registerCommandListener(a_oOnCommandListener);
		
		if ( m_oProgressDialog != null )
			m_oProgressDialog.registerCommandListener(a_oOnCommandListener);
		
		if ( m_oTransferProgressDialog != null )
			m_oTransferProgressDialog.registerCommandListener(a_oOnCommandListener);
	}
	
	/**
	 * Re-resolves texts from the stored IDs after a locale change and refreshes buttons. strTitle
	 * and strMessage are shared across the three blocks, so where an ID is 0 a block shows the
	 * string resolved by the block before it. The transfer text gets no count suffix here.
	 */
	static public void relocaleText()
	{
		if ( m_oProgressDialog != null || m_oTransferProgressDialog != null )
		{
			String strTitle = null;
			String strMessage = null;
			
			if ( m_oInstantProgressDialog != null )
			{
				if ( m_nNormalProgressTitleID != 0 )
					strTitle = m_oInstantProgressDialog.getResourceName(m_nNormalProgressTitleID);
				
				if ( m_nNormalProgressMessageID != 0 )
					strMessage = m_oInstantProgressDialog.getResourceName(m_nNormalProgressMessageID);
				
				if ( m_oNormalProgressObjects != null )
					strMessage = String.format(strMessage, m_oNormalProgressObjects);
				
				m_oInstantProgressDialog.setProgressText(strTitle, strMessage);
				m_oInstantProgressDialog.relocalButton();
			}
			
			if ( m_oProgressDialog != null )
			{
				if ( m_nNormalProgressTitleID != 0 )
					strTitle = m_oProgressDialog.getResourceName(m_nNormalProgressTitleID);
				
				if ( m_nNormalProgressMessageID != 0 )
					strMessage = m_oProgressDialog.getResourceName(m_nNormalProgressMessageID);
				
				if ( m_oNormalProgressObjects != null )
					strMessage = String.format(strMessage, m_oNormalProgressObjects);
				
				m_oProgressDialog.setProgressText(strTitle, strMessage);
				m_oProgressDialog.relocalButton();
			}
			
			if ( m_oTransferProgressDialog != null )
			{
				if ( m_nTransperProgressTitleID != 0 )
					strTitle = m_oTransferProgressDialog.getResourceName(m_nTransperProgressTitleID);
				
				if ( m_nTransperProgressMessageID != 0 )
					strMessage = m_oTransferProgressDialog.getResourceName(m_nTransperProgressMessageID);
				
				m_oTransferProgressDialog.setProgressText(strTitle, strMessage);
				m_oTransferProgressDialog.relocalButton();
			}
		}
	}
	
	/**
	 * Hides everything, then drops every reference, so later calls find no widget until the
	 * setters run again.
	 */
	static public void initProgress()
	{
		stopProgress();
		
		m_oInstantProgressDialog = null;
		m_oProgressDialog = null;
		m_oTransferProgressDialog = null;
		m_oTitleProgressDialog = null;
	}

	/**
	 * Only the instant and normal dialogs are affected; the transfer dialog is not changed.
	 */
	static public void setCancelEnable(boolean a_bEnable)
	{
		if ( m_oInstantProgressDialog != null )
			m_oInstantProgressDialog.setCancelable(a_bEnable);
		
		if ( m_oProgressDialog != null )
			m_oProgressDialog.setCancelable(a_bEnable);
	}
	
	static public void setCanceledOnTouchOutside(boolean a_bEnable)
	{
		if ( m_oInstantProgressDialog != null )
			m_oInstantProgressDialog.setCanceledOnTouchOutside(a_bEnable);
		
		if ( m_oProgressDialog != null )
			m_oProgressDialog.setCanceledOnTouchOutside(a_bEnable);
	}
}
