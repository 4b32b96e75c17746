package com.privenex.office.sheet;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.filemanager.database.FmAutoRestoreDataBase;
import com.privenex.office.R;
import com.privenex.office.common.EvAutoSaveProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.print.AccountDbHelper;
import com.privenex.print.UiAddAccountMsgDialog;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiCloudPrintAccountDialog;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPrintRangeDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPrintSelectDialog;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaBar;
import com.privenex.uxcontrol.uicontrol.sheet.UiFormulaEditText;
import com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar;
import com.privenex.uxcontrol.uicontrol.sheet.keypad.UiSheetKeypadManager;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;

/**
 * Sheet editor activity. Its handler reacts to engine and UI messages by updating the formula bar,
 * the cell editor, the sheet tabs, the progress dialogs and the save follow-ups.
 */
public class UxSheetEditorActivity extends UxDocEditorBase implements
		E.EV_SHEET_EDITOR_STATUS,
		UDM.USER_DEFINE_MESSAGE,
		UxSurfaceView.OnSurfaceChangedListener,
		E.EV_SHEET_INPUT_CONFIRM,
		E.EV_SHEET_FORMAT,
		E.EV_AUTOFILTER_START_STATE,
		EvAutoSaveProc.OnAutoSaveFiredListener {

	private static int[] $SWITCH_TABLE$com$privenex$office$common$UxDocViewerBase$FILE_OPTION;

	private LinearLayout			m_oCellLayout;

	protected UxSheetCoreStatusHelper m_oSheetCoreStatusHelper = null;

	private UiFileSaveDialog 	m_oFileSaveDialog	= null;

	protected UiFormulaEditText	m_etFormula		= null;
	protected EditText			m_etCell			= null;

	private int		m_nFormulaSheetIndex	= -1;
	private boolean m_bRenameSheetTab 		= false;

	private boolean m_bEditCellReady = true;

	protected UiSheetbar m_oSheetbar;
	protected UiFormulaBar m_oFormulaBar;

	protected UiSheetKeypadManager m_oSheetKeypadManager;

	@Override
	public void handleMessage(Message msg)
	{
		// The base class handles every message first, and this switch adds the sheet-specific
		// steps.
		super.handleMessage(msg);

		Bundle oBundle = msg.getData();
		String szTitle = getResources().getString(R.string.string_progress_app_name_version);
		String szContent = "";

		switch( msg.what )
		{
			case -1313:
				// Cell editing starts only when the current object type is 1, the sheet keypad is
				// showing, a cell is ready and no tab is being renamed.
				if (	m_oCoreInterface.getCurrentObjectType() == 1
					&&	m_oSheetKeypadManager.isKeypadShowing()
					&&	m_bEditCellReady
					&& !m_bRenameSheetTab
					)
				{
					setForceStartCellEditing(false);
					onStartCellEditing();

					// Outside function-selection mode, plain values get the caret at the end; text
					// holding a formula keeps its caret.
					if ( !m_oSheetCoreStatusHelper.isSelectionFunctionMode() )
					{
						if ( !getFormulaEditText().hasFormula() )
						{
							getFormulaEditText().setSelection(getFormulaEditText().length());
						}
					}
				}
				break;
				
			case -1304:
				// Engine commits happen only while the gesture status is 0; the keypad is synced
				// to the cell format before the commit.
				if( m_oGestureDetector.getGestureStatus() == 0)
				{
					syncKeypadWithSelectedCellFormat();
					
					onCommitAnythingToEngine();
				}
				break;
				
			case -1303:
				if (	mFindActionModeCallback != null
					&&	mFindActionModeCallback.isShow()
					&&	mFindActionModeCallback.isEditTextFocused())
				{
					m_oSheetKeypadManager.showAndroidKeypad(mFindActionModeCallback.getmFindEditText());
				}
				break;
				
			case -1302:
				if(m_oProgressDialog.isShow())
				{
					m_oProgressDialog.show(false);
				}
				g_bProgressFlag = false;
				// The progress flag is cleared before the listener is set again.
				setEvListener();
				break;

			case -1301:
				if (m_oSurfaceView != null)
				{
					// requestFocus has no effect on a view that is not focusable, so focusability
					// is restored first.
					if (m_oSurfaceView.isFocusable() == false)
					{
						m_oSurfaceView.setFocusable(true);
						m_oSurfaceView.setFocusableInTouchMode(true);
					}

					m_oSurfaceView.requestFocus();
				}
				break;

			case -1299:
				// Each pending flag is cleared before its action runs, so a repeated message does
				// not print, attach or upload twice.
				if ( mbPrintSave )
				{
					mbPrintSave = false;
					if (TargetModelFeature.getVenderNumber() == 13)
					{
						m_oPrintHelper.choosePrinter();
					}
					else
					{
						final UiPrintSelectDialog oPrintSelectDialog = new UiPrintSelectDialog(UxSheetEditorActivity.this);
						oPrintSelectDialog.createView();
						oPrintSelectDialog.setOnPrinterClickListener(new UiPrintSelectDialog.OnPrinterClickListener() {
							@Override
							public void onClick(int which)
							{
								switch (which)
								{
									case 0:
									    oPrintRangeDialog = new UiPrintRangeDialog( UxSheetEditorActivity.this,
								                getString( R.string.string_viewer_print_print_range ),
								                UiEnum.EUnitStyle.eUS_Dialog2Button,
								                getDocType() );
										oPrintRangeDialog.createView();
										oPrintRangeDialog.show(true);
										break;
									case 1:
										AccountManager am = AccountManager.get(getApplicationContext());
										Account[] m_oAccountArray = am.getAccountsByType("com.google");
										AccountDbHelper mAccountDbOpenHelper = new AccountDbHelper(getApplicationContext());
										mAccountDbOpenHelper.open();
										Cursor mCursor = mAccountDbOpenHelper.getAllColumns();
										int dbCount = 0;
										if(mCursor != null)
										{
											dbCount = mCursor.getCount();
											// The cursor is closed before the helper that owns it.
											mCursor.close();
										}
										mAccountDbOpenHelper.close();
										// The add-account prompt appears only when the device has
										// no Google accounts and the account table is empty as
										// well.
										if((m_oAccountArray.length < 1) && (dbCount < 1))
										{
											UiAddAccountMsgDialog oAddAccountMsgDialog = new UiAddAccountMsgDialog(UxSheetEditorActivity.this);
											oAddAccountMsgDialog.createView();
										}
										else
										{
										    oCloudPrintAccountDialog2 = new UiCloudPrintAccountDialog( UxSheetEditorActivity.this,
									    				getResources().getString(R.string.string_cloudprint_print),
									    				UiEnum.EUnitStyle.eUS_DialogNoButton);
									    	oCloudPrintAccountDialog2.createView();
									    	oCloudPrintAccountDialog2.show(true);
									    	oCloudPrintAccountDialog2.setSelectedItem();
										}
										break;
									default:
										break;
								}

								oPrintSelectDialog.show(false);
							}
						});
						oPrintSelectDialog.show(true);
					}
				}

				if( mbSendSave )
				{
					mbSendSave = false;
					FmFileUtil.onAttachFile(UxSheetEditorActivity.this, m_strOpenPath);
				}

				if( mbSendEmailSave )
				{
					mbSendEmailSave = false;
					sendEmail() ;
				}

				if (mbUploadSave)
				{
					mbUploadSave = false;
					startUpload(m_strSavePath, m_strUploadSavePath);
					updateForUpload();

					// The upload has taken the path, so it is cleared here; the save handler left
					// it set for this step.
					m_strSavePath = null;
				}
				break;


			case -1296:
			case -1289:
			case -517:
			case -271:
			case -270:
				break;

			case -281:
			{
				if( m_oProgressDialog.isShow() )
				{
					m_oProgressDialog.show(false);
				}

				if ( m_oSheetbar != null )
				{
					m_oSheetbar.setSelectedSheet(m_oCoreInterface.getCurrentSheetIndex());
				}

				// Sheet indexes start at 0 and page indexes at 1, so sheet 0 is synced as page 1.
				syncPageIndex(m_oCoreInterface.getCurrentSheetIndex()+1);

				// -517 has an empty case here and is handled only by super.handleMessage.
				m_oHandler.sendEmptyMessage(-517);
				break;
			}

			case -269:
			{
				if( m_oProgressDialog.isShow() ) {
					m_oProgressDialog.show(false);
				}
	            if( m_oPDFExportProgressDialog.isShow() ) {
	                m_oPDFExportProgressDialog.show(false);
	            }

				g_bProgressFlag = false;

				if( m_bAutoSaveMode )
				{
					m_bAutoSaveMode = false;

					if ( mbPrintSave || mbSendSave || mbSendEmailSave )
						m_oHandler.sendEmptyMessage( -1299 );

					String filePath = m_strOpenPath;
					// A document opened with a FILE_OPTION has its restore entry tied to the
					// default folder rather than its own path. A trailing slash is added so the
					// stored value is always a directory path.
					if( m_nFileOption != UxDocViewerBase.FILE_OPTION.OPTION_NONE)
					{
						filePath = FmFileUtil.getDefaultFolderPath(UxSheetEditorActivity.this);
						if(!filePath.endsWith("/"))
							filePath= filePath+"/";
					}

					FmAutoRestoreDataBase.getInstance().addAutoRestoreDB(UxSheetEditorActivity.this, m_szAutoSavePath, filePath);

					// The keyboard is restored after 500 ms: the Android IME if it was showing,
					// otherwise the sheet keypad if one was flagged for restoring.
					m_oHandler.postDelayed(new Runnable()
					{
						public void run()
						{
							if (m_bShowIME)
							{
								InputMethodManager Imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								Imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
							}
							else
							{
								if (m_oSheetKeypadManager.isKeypadRestoringNeeded() == true)
								{
									showSheetKeypad();
									m_oSheetKeypadManager.setKeypadRestoringNeeded(false);
								}
							}
						}
					}, 500);
					break;
				}

				if( m_bEmailSendingMode )
				{
					sendEmailIntent();
					break;
				}

				if( msg.arg1 == 0 )
				{
					showToast(getResources().getString(R.string.string_common_filesave_resultmsg_saved), Toast.LENGTH_SHORT);

					m_oCoreInterface.SetResetUndoData();
					m_oSurfaceView.requestLayout();
					// The upload follow-up breaks before m_strSavePath is cleared at the end of
					// this case, because the -1299 handler still passes it to startUpload and
					// nulls it itself.
					if(mbUploadSave)
					{
						m_oHandler.sendEmptyMessage(-1299);
						break;
					}

					if (m_szAutoSavePath != null)
					{
						if (FmAutoRestoreDataBase.getInstance().isExistAutoRestoreDoc(UxSheetEditorActivity.this, m_szAutoSavePath))
						{
							FmAutoRestoreDataBase.getInstance().updateAutoRestoreOriginalPath(UxSheetEditorActivity.this, m_szAutoSavePath, m_strSavePath);
						}
					}

					boolean bIsPdfFileSaved = false;

					if ( m_strSavePath != null )
						bIsPdfFileSaved = FmFileUtil.getFileExtString(m_strSavePath).equalsIgnoreCase("pdf");

					// PDF exports are left out of the recent list, and below they do not replace
					// the open path, so editing continues on the source document.
					if ( !bIsPdfFileSaved )
						FmFileRecent.getInstance().addRecentDB(this, m_strSavePath);

					if( !bIsPdfFileSaved )
					{
						if( !mbSendEmailSave )
						{
							// the switch table maps each FILE_OPTION ordinal to a case index
							switch ($SWITCH_TABLE$com$privenex$office$common$UxDocViewerBase$FILE_OPTION()[m_nFileOption.ordinal()])
							{
								case 2:
								case 4:
								{
									m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;

									MTPSyncManager.createDataBaseInstance(this);
									MTPSyncManager.updateFileCreated( m_strSavePath );
									MTPSyncManager.releaseDataBaseInstance();
								}
									break;

								case 3:
								case 5:
								{
									m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;

									// A save over the same path, when the file was not deleted,
									// skips the MTP update and leaves only FILE_OPTION reset.
									if( m_strOpenPath.equals( m_strSavePath ) && !m_bDeletedFile)
										break;

									MTPSyncManager.createDataBaseInstance(this);
									MTPSyncManager.updateFileCreated( m_strSavePath );
									MTPSyncManager.releaseDataBaseInstance();
								}
									break;

								// m_strOpenPath still holds the previous file here, because it is
								// replaced by the save path only further down. The old file is
								// deleted before the new one is registered.
								case 7:
								{
									File oFile = new File(m_strOpenPath);
									oFile.delete();

									MTPSyncManager.createDataBaseInstance(this);
									MTPSyncManager.updateFileCreated( m_strSavePath );
									MTPSyncManager.releaseDataBaseInstance();
								}
									break;

								default:
								{
									MTPSyncManager.createDataBaseInstance(this);
									MTPSyncManager.updateFileCreated( m_strSavePath );
									MTPSyncManager.releaseDataBaseInstance();
								}
									break;
							}

							if( isGuideFile() )
								setGuideFile(false);

							if( FmFileDomain.instance().getOperator(0) == null )
								FmFileDomain.instance().createOperator(this, 0 );
						}
					}

					if ( m_strSavePath != null && bIsPdfFileSaved )
					{
						if ( m_oFileSaveDialog != null )
							m_oFileSaveDialog.setFixedExtension(null);

						MTPSyncManager.createDataBaseInstance(this);
						MTPSyncManager.updateFileCreated( m_strSavePath );
						MTPSyncManager.releaseDataBaseInstance();
					}
					else if( m_strSavePath != null )
					{
						if (!m_strSavePath.equals(m_strOpenPath))
							new BookClipHelper().CopyFile(m_strOpenPath, m_strSavePath);

						// This must stay after the copy above and after the FILE_OPTION switch.
						// Both still need the old open path: the switch's case 7 deletes that
						// file, and CopyFile reads from it.
						m_strOpenPath = m_strSavePath;

						m_bFormatTemplateFile = false;
						setCustomActionBar();
					}

					// Closing after a save breaks here. That skips the follow-up actions, the menu
					// refresh, CheckFunctionBar and the clearing of m_strSavePath; the -285
					// message then closes the engine.
					if (m_bSavingOnClose)
					{
						break;
					}

					if ( mbPrintSave || mbSendSave || mbSendEmailSave )
						m_oHandler.sendEmptyMessage( -1299 );

					invalidateOptionsMenu();
				}
				else
				{
					if ( m_oFileSaveDialog != null )
						m_oFileSaveDialog.setFixedExtension(null);

					showToast(getResources().getString(R.string.string_common_filesave_resultmsg_error), Toast.LENGTH_SHORT);
				}

				CheckFunctionBar();
				m_strSavePath = null;

				break;
			}

			case -290:
			{
				if(g_bProgressFlag)
				{
					if(mFindReplaceActionModeCallback != null)
					{
						// Without the find callback the progress text stays empty.
						if(mFindReplaceActionModeCallback.getReplaceMode() == UserClasses.REPLACE_MODE.FIND_ONLY)
							szContent = getResources().getString(R.string.string_progress_searching);
						else if(mFindReplaceActionModeCallback.getReplaceMode() == UserClasses.REPLACE_MODE.REPLACE_CURRENT_ONLY)
							szContent = getResources().getString(R.string.string_progress_replacing);
						else if(mFindReplaceActionModeCallback.getReplaceMode() == UserClasses.REPLACE_MODE.REPLACE_ALL)
							szContent = getResources().getString(R.string.string_progress_all_replacing);
					}

					m_oProgressDialog.setProgressText(szTitle, szContent);
					m_oProgressDialog.setCancelable(true);
					m_oProgressDialog.registerCommandListener(new UiUnitView.OnCommandListener()	{
						public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
							// Cancelling the progress dialog stops the search in the engine.
							if( a_eCommand == UiEnum.EUnitCommand.eUC_ProgressCancel )
								m_oCoreInterface.findTextStop();
						}
					});
					m_oProgressDialog.show(true);
				}
				break;
			}

			case -285:
				if( m_bSavingOnClose )
				{
					// The engine is closed before the activity finishes.
					m_oCoreInterface.closeEngine();
					finish();
				}
				break;

			case -292:
				finish();
				break;

			case -266:
			{
				if(m_oProgressDialog.isShow())
					m_oProgressDialog.show(false);

				g_bProgressFlag = false;
				showToast(getResources().getString(R.string.string_common_search_fail), Toast.LENGTH_SHORT);
				break;
			}

			case -265:
			{
				if(m_oProgressDialog.isShow())
					m_oProgressDialog.show(false);

				g_bProgressFlag = false;
				showToast(getResources().getString(R.string.string_common_search_end), Toast.LENGTH_SHORT);
				break;
			}

			case -264:
			{
				if(m_oProgressDialog.isShow())
					m_oProgressDialog.show(false);

				g_bProgressFlag = false;
				showToast(getResources().getString(R.string.string_common_search_no), Toast.LENGTH_SHORT);
				break;
			}

			case -260:
			{
				if(m_oProgressDialog.isShow())
					m_oProgressDialog.show(false);

				g_bProgressFlag = false;

				if(oBundle != null)
				{
					int nCount = oBundle.getInt("Count", 0);
					String strMessage = "";

					// A count of exactly 100 gets its own message instead of the count.
					if(nCount == 0)
						strMessage = getResources().getString(R.string.string_search_no_replaced);
					else if (nCount == 100)
						strMessage = getString(R.string.string_text_editor_replace_all_again);
					else
						strMessage = getString(R.string.string_search_replaced, nCount);
					showToast(strMessage, Toast.LENGTH_SHORT);
				}
				break;
			}

			case -279:
			{
				// The current fit mode is set again so that it is recomputed; other zoom modes are
				// left as they are.
				if( m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE)
					m_oCoreInterface.setZoomMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE);
				else if(m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH)
					m_oCoreInterface.setZoomMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH);
				break;
			}

			case -268:
			{
				m_oCaretHandler.updateCaret();
				break;
			}

			case -267:
				m_oSheetKeypadManager.showAndroidKeypad(m_oSurfaceView);
				break;

			case -261:
			{
				if( m_oSheetbar != null )
				{
					// A negative index leaves the current tab selected.
					int nIndex = oBundle.getInt("nIndex");
					if( nIndex >= 0 )
						m_oSheetbar.setSelectedSheet(nIndex);

				}

				if( m_oProgressDialog != null && m_oProgressDialog.isShow())
					m_oProgressDialog.show(false);
				g_bProgressFlag = false;

				refreshOptionsMenu();

				hideInlinePopup();

				// On a protected sheet, or on a sheet with a pivot table, the keypad and drawing
				// toolbar are closed.
				if(m_oCoreInterface.isProtectSheet() && !mFindReplaceActionModeCallback.isShow())
				{
					if(getSheetKeypadManager().isKeypadShowing())
						hideSheetKeypad();

					if(m_oDrawingToolbar != null)
					{
						if(m_oDrawingToolbar.isShowing())
						{
							m_oDrawingToolbar.show(false);
							onStopDrawingMode();
						}
					}
				}
				if (IsPivotTableInSheet())
				{
					if(getSheetKeypadManager().isKeypadShowing())
						hideSheetKeypad();

					if(m_oDrawingToolbar != null)
					{
						if(m_oDrawingToolbar.isShowing())
						{
							m_oDrawingToolbar.show(false);
							onStopDrawingMode();
						}
					}
				}


				// The 100 ms delay lets the sheet change settle before cell editing restarts
				// through -1313.
				m_oHandler.sendEmptyMessageDelayed(-1313, 100);


				break;
			}

			case -1030:
				CheckFunctionBar();
				break;

			case -1031:
				// Cell editing restarts through -1313 after the same 100 ms delay as a sheet
				// change.
				commitCellEditing(6);
				m_oHandler.sendEmptyMessageDelayed(-1313, 100);
				break;
			case -1028:
				showToast(R.string.string_progress_recalculation_completed, Toast.LENGTH_SHORT);
				break;
			case -1027:
				m_oProgressDialog.setCancelable(true);
				m_oProgressDialog.registerCommandListener(new UiUnitView.OnCommandListener()	{
															public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
																if( a_eCommand == UiEnum.EUnitCommand.eUC_ProgressCancel )
																	showToast(getResources().getString(R.string.string_progress_recalculation_failed), Toast.LENGTH_SHORT);
															}});

				m_oProgressDialog.show(true);
				break;

			case -518:
				{
					int nEditMode = m_oSheetCoreStatusHelper.getEditMode();
					if( nEditMode == 1 )
					{
						m_oCellLayout.setVisibility(View.GONE);

						if( m_oFormulaBar.getFuncntionHelpPopup() != null )
							m_oFormulaBar.getFuncntionHelpPopup().deleteView();

					}
					// The sheet bar is rebuilt only when a formula began on a sheet other than the
					// one now selected.
					if( m_nFormulaSheetIndex != -1 && m_nFormulaSheetIndex != m_oSheetbar.getSelectedIndex() )
					{
						m_oSheetbar.constructSheetbar();
					}

					// Edit modes 4, 8 and 16 disable the new-sheet button; every other mode
					// enables it.
					if( nEditMode == 4 || nEditMode == 8 || nEditMode == 16 )
					{
						m_oSheetbar.setNewSheetBtnEnabled(false);
					}
					else
						m_oSheetbar.setNewSheetBtnEnabled(true);
				}
				break;

			case -516:
			{
				int currentEditStatus = m_oSheetCoreStatusHelper.getEditMode();
				String currentText = null;

				// Existing text is kept only while a cell in edit mode 16 is being edited; in
				// every other case the formula field is cleared first.
				if( currentEditStatus == 16 && isEditingCell() )
					currentText = m_etFormula.getText().toString();
				else
					m_etFormula.setText("");

				if (m_etFormula.isFormulaBeingEditted())
				{
					m_oCoreInterface.sheetCharInput();
				}

				String szFuncName = oBundle.getString("szName");
				final int idx;
				{
					// idx is the length of the full inserted name, taken before splicing.
					// Inserting "=SUM(" into "=A1+" at position 4 drops its first character and
					// gives "=A1+SUM(". That text has length 8, which is more than idx 5, so the
					// caret goes to the end.
					idx = szFuncName.length();
					m_oSheetCoreStatusHelper.setEditMode(16);

					if( currentText != null && currentText.length() > 0 )
						szFuncName = currentText.substring(0, m_etFormula.getSelectionStart()) + szFuncName.substring( 1, szFuncName.length() ) + currentText.substring(m_etFormula.getSelectionEnd());

					m_etFormula.setText(szFuncName);
					m_etFormula.requestFocus();
					m_oCoreInterface.sendSheetFocusEvent();

					m_oHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// The caret is set in a posted runnable so it runs after setText has
							// been handled. Any exception is only logged.
							try
							{
								if( m_etFormula.length() <= idx)
								{
									int index = idx;
									m_etFormula.setSelPosition(new int[]{index,index});
									m_etFormula.setSelection(index);
								}
								else
								{
									m_etFormula.setSelection(m_etFormula.length());
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}
				break;
			}

			case -515:
			{
				int				nPos	= oBundle.getInt("nPos", -1);

				// The view caret moves only for 0 <= nPos <= text length, while the stored
				// position is set even outside that range.
				if( nPos >= 0 && m_etFormula.getText() != null && m_etFormula.getText().length() >= nPos )
				{
					m_etFormula.setSelection(nPos);
				}

				m_etFormula.setSelPosition(new int[]{nPos,nPos});

				break;
			}

			case -533:
			{
				m_etFormula.requestFocus();
				break;
			}

			case -514:
			{
				m_etFormula.requestFocus();
				break;
			}

			case -513:
			{
				if(oBundle == null)
					break;

				int nStartPos	= oBundle.getInt("nStart", -1);
				int nEndPos		= oBundle.getInt("nEnd", -1);

				// Negative bounds become 0, so nStart -1 and nEnd 3 store {0,3}.
				if( nStartPos < 0)
				{
					nStartPos = 0;
				}

				if( nEndPos < 0)
				{
					nEndPos = 0;
				}

				m_etFormula.setSelPosition(new int[]{nStartPos,nEndPos});
				try
				{
					// When the formula field is unfocused and no function selection is active, the
					// selection is stored but not applied to the view.
					if(!m_etFormula.isFocused() && !m_oSheetCoreStatusHelper.isSelectionFunctionMode())
						break;

					m_oHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							m_etFormula.onSetEditSelection();
						}
					});
				}
				catch (IllegalAccessError e)
				{
					(m_etFormula).setSelPosition(new int[2]);
				}

				break;
			}

			case -512:
			{
				if(oBundle == null)
					break;

				if( m_etFormula == null )
					break;

				(m_etFormula).onInputFromEngine(true);

				String CellText = oBundle.getString( "CellString" );

				// A null cell string clears both fields.
				if ( CellText == null )
				{
					m_etFormula.setText("");
					m_etCell.setText("");
				}
				else
				{
					m_etFormula.setText(CellText);
					m_etCell.setText(CellText);
				}

				break;
			}

			case -773:
			case -772:
			case -771:
				if( m_oProgressDialog != null && m_oProgressDialog.isShow() ) {
					m_oProgressDialog.show(false);
				}
				g_bProgressFlag = false;
				break;

			case -532:
				if( m_oProgressDialog.isShow() ) {
					m_oProgressDialog.show(false);
				}
				g_bProgressFlag = false;
				break;

			case -278:
			{
				if(m_oProgressDialog.isShow())
					m_oProgressDialog.show(false);

				g_bProgressFlag = false;
				int nStrId = R.string.string_err_image_insert_fail;
				m_oMsgDialog =  new UiMessageDialog( UxSheetEditorActivity.this,
						getResources().getString(R.string.string_errmsg_title_error),
						getResources().getString(nStrId),
						UiEnum.EUnitStyle.eUS_Dialog1Button);
				m_oMsgDialog.createView();
				m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener()	{
					public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
						m_oMsgDialog.show(false);
					}});
				m_oMsgDialog.show(true);
				break;
			}

			case -277:
			{
				if( m_oProgressDialog.isShow() ) {
					m_oProgressDialog.show(false);
				}
				g_bProgressFlag = false;
				int nStrId = R.string.string_err_cannot_write_on_sdcard;
				m_oMsgDialog =  new UiMessageDialog( UxSheetEditorActivity.this,
						getResources().getString(R.string.string_errmsg_title_error),
						getResources().getString(nStrId),
						UiEnum.EUnitStyle.eUS_Dialog1Button);
				m_oMsgDialog.createView();
				m_oMsgDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_None, 0);
				m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener()	{
					public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
						m_oMsgDialog.show(false);
					}});
				break;
			}

			case -276:
				szTitle = getResources().getString(R.string.app_name);
				szContent = getResources().getString(R.string.string_info_inserting_image);
				m_oProgressDialog.setProgressText(szTitle, szContent);
				m_oProgressDialog.show(true);

				break;

			case -1042:
			{
				moveCellInlineEdit();
				break;
			}

			case -521:
				if( m_oFormulaBar != null) {
					m_oFormulaBar.setEnable(false);
				}
				break;

			case -520:
				// The formula bar is enabled only on an unprotected sheet.
				if( m_oFormulaBar != null && m_oSheetCoreStatusHelper.isProtectSheet() == false) {
					m_oFormulaBar.setEnable( true );
				}
				break;

			default:
				// A positive what value is passed to showToast as a string resource id; other
				// unknown codes are ignored.
				if( msg.what > 0 )
					showToast(msg.what, Toast.LENGTH_SHORT);
				break;
		}
	}
}
