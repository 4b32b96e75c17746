/*
 * Handles drag-and-drop onto rows of the local file list; each row view carries an
 * FmFileItemViewWrapper tag, and the tag on its check box is the row's FmFileItem, which is read
 * as the drop target. A drag is accepted only when its clip label is "file". While the pointer
 * moves over a row, valid folder targets are highlighted, and leaving a row restores its
 * background unless the row is checked. On drop outside sync mode, a dialog offers cancel, copy or
 * move for the selected items, with its commands sent to the file list; in sync mode the hosting
 * activity downloads or uploads, depending on the adapter mode. onPause and onResume toggle a flag
 * that makes every drag event be refused while paused.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.view.DragEvent;
import android.view.View;
import android.widget.CheckBox;

import com.privenex.CommonContext;
import com.privenex.uxcontrol.uicontrol.UiDragFileDialog;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.util.List;

public class FmFileDragListener implements View.OnDragListener
{
		/**
		 * Supplies the selection, sync mode, drag flag and activity, and receives both the drop
		 * target and the dialog's commands.
		 */
		private UiLocalFileList m_oLocalFileList;
	
		/**
		 * Holds the dialog from the latest valid drop so onPause and onLocale can reach it; null
		 * until such a drop happens.
		 */
		private UiDragFileDialog m_oDragFileDialog;

		private boolean m_bPause = false;
		
		
	
		public FmFileDragListener( UiLocalFileList a_oLocalFileList ) 
		{
			this.m_oLocalFileList = a_oLocalFileList;
		}
				
		@Override
		public boolean onDrag(View v, DragEvent event) 
		{
			boolean bResult = false;
				
			// While paused, every event returns false, including DRAG_STARTED, so this view takes
			// no part in a drag that begins then.
			if( m_bPause )
			{
				return false;
			}
							
			
			switch( event.getAction() ) 
			{						
				// Returning true here is what makes the system send this view the later location,
				// exit and drop events; clips with any other label get false.
				case DragEvent.ACTION_DRAG_STARTED:

					if( event.getClipDescription() == null || event.getClipDescription().getLabel() == null )
					{
						bResult = false;
					} 
					else if(event.getClipDescription().getLabel().equals("file") )
					{
						bResult = true;
					}
					
					break;
				case DragEvent.ACTION_DRAG_LOCATION:
					
					FmFileItemViewWrapper oItem = (FmFileItemViewWrapper)v.getTag();							
					

                    FmFileItem oDestItem = (FmFileItem)oItem.getCheckBox().getTag();
                    
                    
                    // Outside sync mode only folders highlight; with no selected items the loop
                    // never runs and bSelect stays false, so nothing highlights.
                    if( !m_oLocalFileList.getSyncMode() && oDestItem.m_bIsFolder == true )
                    {
    					FmFileListData oFmFileList = m_oLocalFileList.getFileOperator().getFileListData(); 
    				    						
    					List<FmFileItem> oListItem = oFmFileList.getSelectedFileItems();
						  
						boolean bSelect = false;
						
						// the destination must not be one of the dragged items nor the parent entry
						for( int i = 0; i < oListItem.size(); ++i )
						{
							FmFileItem oSourceItem = oListItem.get( i );
							// Example: with /a/b and /a/c selected, hovering /a/b breaks with
							// false, while hovering /a/d leaves bSelect true after both passes.
							if (oDestItem.getAbsolutePath().compareToIgnoreCase(oSourceItem.getAbsolutePath()) == 0 || oDestItem.getFileName() == "..") 
							{
								bSelect = false;
								break;
							}
							else
							{
								bSelect = true;
							}
						}
						
	                	if( bSelect == true )
	                	{
	                		v.setBackgroundResource(R.drawable.filemanager_tree_selected_pressed);
	                	}
                    }
                    else
                    {
                    	// In sync mode any row except the parent entry highlights, folder or not,
                    	// provided the list's drag flag is set.
                    	if( m_oLocalFileList.getSyncMode() && oDestItem.getFileName() != ".." && m_oLocalFileList.getDrag() == true )
                        {
                        	v.setBackgroundResource(R.drawable.filemanager_tree_selected_pressed);                        	
                        }
                    }
					
					
					
					bResult = false;
					break;
					
				case DragEvent.ACTION_DRAG_ENTERED:
					
					break;
					
				case DragEvent.ACTION_DRAG_EXITED:
					
					FmFileItemViewWrapper oWrapper = (FmFileItemViewWrapper)v.getTag();
					CheckBox oCheck = oWrapper.getCheckBox();
					
					
					// Checked rows keep their selection background, and only unchecked ones are
					// reset to transparent.
					if (!oCheck.isChecked())
					{
						v.setBackgroundColor(CommonContext.getApplicationContext().getResources().getColor(android.R.color.transparent));
					}
					
					bResult = false;
					break;
					
				case DragEvent.ACTION_DRAG_ENDED:
					return true;
					
				case DragEvent.ACTION_DROP:
					
					FmFileItemViewWrapper oItems = (FmFileItemViewWrapper)v.getTag();
					CheckBox oChecks = oItems.getCheckBox();
					FmFileItem oDestItems = (FmFileItem)oChecks.getTag();
					
					// Stored before any dialog opens, so a copy or move command that the list
					// handles later knows the target folder.
					m_oLocalFileList.setDragDestItem(oDestItems);
					
					//------- Select False--------
					
					if (oChecks.isChecked() == false)
					{
						v.setBackgroundColor(CommonContext.getApplicationContext().getResources().getColor(android.R.color.transparent));
					}
					
					if( !m_oLocalFileList.getSyncMode() && oDestItems.m_bIsFolder == true )
					{
	    				 
						FmFileListData oFmFileList = m_oLocalFileList.getFileOperator().getFileListData(); 
						
						List<FmFileItem> oListItem = oFmFileList.getSelectedFileItems();
						  
						boolean bSelect = false;
						
						// the destination must not be one of the dragged items nor the parent entry
						for( int i = 0; i < oListItem.size(); ++i )
						{
							FmFileItem oSourceItem = oListItem.get( i );
							if (oDestItems.getAbsolutePath().compareToIgnoreCase(oSourceItem.getAbsolutePath()) == 0 || oDestItems.getFileName() == "..")
							{
								bSelect = false;
								break;
							}
							else
							{
								bSelect = true;
							}
						}
	                	
	                	if( bSelect == true )
	                	{
	                		// The dialog is given the folder name and the count of selected items.
	                		m_oDragFileDialog = new UiDragFileDialog(m_oLocalFileList.getActivity(), oDestItems.getFileName(), oListItem.size());
	                		
	                		m_oDragFileDialog.createView();
	                		// The negative, neutral and positive buttons map to cancel, copy and
	                		// move, and registering the list as listener routes the chosen command
	                		// to it.
	                		m_oDragFileDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_Drag_Cancel, 0);
	                		m_oDragFileDialog.setNeutralDismissCommand(UiEnum.EUnitCommand.eUC_Drag_Copy, 0);
	                		m_oDragFileDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Drag_Move ,0);
	                		m_oDragFileDialog.registerCommandListener( m_oLocalFileList );
	        				m_oDragFileDialog.show(true);
	                	}
					}
					else if ((m_oLocalFileList.getSyncMode() || oDestItems.m_bIsFolder == true))
					{
						Activity oActivity = m_oLocalFileList.getActivity();
						
						if( m_oLocalFileList.getSyncMode() )
						{	
							// The cast requires the hosting activity to be an FmFileSyncActivity;
							// with the drag flag set, a local adapter downloads and a web storage
							// adapter uploads, passing along whether the target is a folder.
							if(m_oLocalFileList.getFileOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL && m_oLocalFileList.getDrag() == true)
							{	
								UiEnum.EUnitCommand eCommand = UiEnum.EUnitCommand.eUC_FileDownload;
								
								((FmFileSyncActivity) oActivity).DownloadFiles(eCommand, oDestItems.m_bIsFolder);
							}
							else if(m_oLocalFileList.getFileOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE && m_oLocalFileList.getDrag() == true)
							{
								UiEnum.EUnitCommand eCommand = UiEnum.EUnitCommand.eUC_FileUpload;
								
								((FmFileSyncActivity) oActivity).UploadFiles(eCommand, oDestItems.m_bIsFolder);
							}
						}
					}
					
					// Every drop reports true, even when no action was started.
					bResult = true;
					break;
			}
			
			return bResult;
		}
		
		
	    public void onResume()
	    {
		 	m_bPause = false;
	    }   
	    
	    
	    public void onPause()
	    {
				// Hides a dialog that is still visible, then blocks drag events until onResume
				// clears the flag.
				if( m_oDragFileDialog != null && m_oDragFileDialog.isShow())
				{
					
					m_oDragFileDialog.show(false); 
				}
				
				m_bPause = true;
				
		 
	    }   		   

		
		public void onLocale()
		{				
				// Only a dialog that is currently shown is told to update for the new locale.
				if(null == m_oDragFileDialog  || !m_oDragFileDialog.isShow())
						return;	

				m_oDragFileDialog.onLocale();	
		}
		
}
