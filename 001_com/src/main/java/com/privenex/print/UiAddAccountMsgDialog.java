/*
 * Walks the user through adding a Google account for cloud printing, from either a document viewer
 * or the text editor. createView opens the account database and shows a two-button prompt. On
 * confirm, it builds a Handler for the add-account dialog to report back to. That handler stores
 * the account and its token when the database does not yet hold the account, then closes the
 * prompt and opens the cloud print account picker. Each place that needs an activity picks it by
 * m_nDocType, so the matching activity field must come from the constructor used.
 */
package com.privenex.print;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiAddGoogleAccountDialog;
import com.privenex.uxcontrol.uicontrol.common.UiCloudPrintAccountDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UiAddAccountMsgDialog
{
    private UiMessageDialog m_oAddMsgDialog;
    private Handler mHandler;
    private UiAddGoogleAccountDialog m_oAddAccountDialog;
    /**
     * Created lazily in createView and reused on later calls to it on this instance.
     */
    public UiProgressDialog m_oProgressDialog = null;
    private UxOfficeBaseActivity m_oBaseViewerActivity;
    private UxDocViewerBase m_oViewerActivity;
    private UxTextEditorActivity m_oTextViewerActivity;
    /**
     * Stays 0 with the viewer constructor, so only the text-editor constructor can select the 12
     * branches.
     */
    private int m_nDocType;

    /**
     * Written by getDbAccountId with the stored token of a matched account.
     */
    private String getDbToken;

	private AccountDbHelper mAccountDbOpenHelper;
	private UiCloudPrintAccountDialog oCloudPrintAccountDialog2;
    
    /**
     * Leaves m_nDocType at 0, so createView and the handler take the viewer branches.
     */
    public UiAddAccountMsgDialog(UxDocViewerBase a_oViewerActivity)
    {
    	m_oViewerActivity = a_oViewerActivity;
    }
    
    /**
     * The non-12 branches read m_oViewerActivity, which this constructor does not set, so they
     * rely on a doc type of 12 here.
     */
    public UiAddAccountMsgDialog(UxTextEditorActivity a_oViewerActivity, int a_nDocType)
    {
    	m_oTextViewerActivity = a_oViewerActivity;
    	m_nDocType = a_nDocType;
    }

    public void createView()
    {
    	// doc type 12 is the text editor
    	if(m_nDocType == 12)
    	{
    		mAccountDbOpenHelper = new AccountDbHelper(m_oTextViewerActivity);
    		// Resizes the window around the soft keyboard and asks for the keyboard to be shown
    		// while the dialogs are up.
    		m_oTextViewerActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    	}
    	else
    	{
    		mAccountDbOpenHelper = new AccountDbHelper(m_oViewerActivity);
    		m_oViewerActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    	}
    	// The database stays open across the dialog chain; it is closed on the negative button or
    	// after a new account row is inserted.
    	mAccountDbOpenHelper.open();
        // The progress dialog is built only on the first createView call of this instance.
        if( m_oProgressDialog == null )
        {
        	if(m_nDocType == 12)
        		m_oProgressDialog = new UiProgressDialog( m_oTextViewerActivity );
        	else
        		m_oProgressDialog = new UiProgressDialog(m_oViewerActivity );
            m_oProgressDialog.createView( "Add Account", false );
        }
        
    	if(m_nDocType == 12)
    	{
    		String szTitle = m_oTextViewerActivity.getResources().getString( R.string.string_cloudprint_addaccount_title );
    		String szMessage = String.format( m_oTextViewerActivity.getResources().getString( R.string.string_cloudprint_addaccount_title_msg ),"");
    		UiEnum.EUnitStyle usButton = UiEnum.EUnitStyle.eUS_Dialog2Button ;
    		m_oAddMsgDialog = new UiMessageDialog( m_oTextViewerActivity , szTitle, szMessage, usButton);
    		m_oAddMsgDialog.createView();
    		m_oAddMsgDialog.setTextMessage( szMessage );
    	}
    	else
    	{
    		String szTitle = m_oViewerActivity.getResources().getString( R.string.string_cloudprint_addaccount_title );
    		String szMessage = String.format( m_oViewerActivity.getResources().getString( R.string.string_cloudprint_addaccount_title_msg ),"");
    		UiEnum.EUnitStyle usButton = UiEnum.EUnitStyle.eUS_Dialog2Button ;
    		m_oAddMsgDialog = new UiMessageDialog( m_oViewerActivity , szTitle, szMessage, usButton);
    		m_oAddMsgDialog.createView();
    		m_oAddMsgDialog.setTextMessage( szMessage );
    	}
    	
    	// The listener is registered before the prompt is shown below, so a button press finds it
    	// in place.
    	m_oAddMsgDialog.registerCommandListener( new UiUnitView.OnCommandListener()
		{
			@Override
			public void onCommand( UiUnitView a_oView, UiEnum.EUnitCommand a_eCmdID, Object... a_aoArgs )
			{
				switch( a_eCmdID )
				{
					case eUC_DialogPositiveDismiss :
							// A fresh Handler is built on each confirm; the add-account dialog
							// receives it in its constructor and sends its result to it.
							initHandler();
							if(m_nDocType == 12)
							{
								m_oAddAccountDialog = new UiAddGoogleAccountDialog( m_oTextViewerActivity, mHandler, 12 );
							}
							else
							{
								m_oAddAccountDialog = new UiAddGoogleAccountDialog( m_oViewerActivity, mHandler );
							}
				    		m_oAddAccountDialog.createView();
				    		m_oAddAccountDialog.show(true);
						break;
					// Declining ends the flow, so the database opened in createView is closed
					// here.
					case eUC_DialogNegativeDismiss :
							mAccountDbOpenHelper.close();
						break;
					default:
						break;
				}
			}
		});
    	
    	m_oAddMsgDialog.show( true );
    }
    
    private void initHandler()
    {
        // The no-argument Handler binds to the Looper of the thread that calls initHandler, the
        // one running the positive-button command, so handleMessage runs on that thread.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage( final Message msg )
            {
               // result sent by the add-Google-account dialog
               if( msg.what == CommonConstants.MESSAGE_ADD_ACCOUNT )
               {
            	   Bundle oBundle = msg.getData();

            	   // Both values are read without checks; only a null token gets its own branch
            	   // below.
            	   String strTokenId = oBundle.getString( "AccountToken" );
            	   String strAccountId = oBundle.getString( "GoogleAccount" );
            	   

            	   if(m_nDocType == 12)
            	   {
            		   m_oProgressDialog.setProgressText( m_oTextViewerActivity.getResources().getString( R.string.string_viewer_mainmenu_print )
            		   											,m_oTextViewerActivity.getResources().getString( R.string.string_progress_loading ) );
            	   }
            	   else
            	   {
	            	   m_oProgressDialog.setProgressText( m_oViewerActivity.getResources().getString( R.string.string_viewer_mainmenu_print )
	            			   										,m_oViewerActivity.getResources().getString( R.string.string_progress_loading ) );
            	   }
            	   
            	   m_oProgressDialog.show( true );

            	   // A null token skips storage but still hides the progress dialog, dismisses the
            	   // prompt and opens the picker.
            	   if( strTokenId != null )
            	   {
            		   // Example: if account "a" already has a row, getDbAccountId returns true,
            		   // nothing is inserted and the database is left open.
            		   if( getDbAccountId(strAccountId) == false )
            		   {
            			   mAccountDbOpenHelper.insertColumn(strAccountId, strTokenId);
            			   // Closing happens only on this insert path, after the new row is
            			   // written.
            			   mAccountDbOpenHelper.close();
            		   }
            		   
            		   m_oProgressDialog.show( false );
            	   }
            	   else
            	   {
            		   m_oProgressDialog.show( false );
            	   }

            	   // dismiss to message dialog
            	   m_oAddMsgDialog.show(false);
            	   
            	   // print 계정선택 창을 띄운다.
            	   if(m_nDocType == 12)
            	   {
            		   oCloudPrintAccountDialog2 = new UiCloudPrintAccountDialog( m_oTextViewerActivity
							   																, m_oTextViewerActivity.getResources().getString( R.string.string_cloudprint_print )
							   																, UiEnum.EUnitStyle.eUS_DialogNoButton
							   																, 12);
            	   }
            	   else
            	   {
            		   oCloudPrintAccountDialog2 = new UiCloudPrintAccountDialog( m_oViewerActivity
								 , m_oViewerActivity.getResources().getString( R.string.string_cloudprint_print )
								 , UiEnum.EUnitStyle.eUS_DialogNoButton);
            	   }

            	   // The picker is built and shown after the prompt is dismissed, so it replaces
            	   // the prompt on screen.
            	   oCloudPrintAccountDialog2.createView();
            	   oCloudPrintAccountDialog2.show(true);
            	   oCloudPrintAccountDialog2.setSelectedItem();
               }
            }
        };
	}
    
    /**
     * Returns true when the cursor for strAccountId holds a row whose AccountId equals it, saving
     * that row's AccountToken into getDbToken. A null cursor or no exact match returns false, and
     * the cursor is closed on both returns.
     */
    private boolean getDbAccountId(String strAccountId) {
        Cursor oCursor = mAccountDbOpenHelper.getAccountIdColumns(strAccountId);
        while( oCursor != null && oCursor.moveToNext() != false )
        {
            // Uses a case-sensitive equals on each returned row, so only an exact match counts,
            // whatever rows the query returns.
            if( oCursor.getString(oCursor.getColumnIndex( "AccountId" )).equals( strAccountId ) )
            {
            	getDbToken = oCursor.getString(oCursor.getColumnIndex( "AccountToken" ));
                if( oCursor != null )
                {
                	oCursor.close();
                }
                return true;
            }
        }

        // Reached after the loop finds no match or the cursor is null; the null check avoids
        // closing a missing cursor.
        if( oCursor != null )
        {
        	oCursor.close();
        }

        return false;
    }
    
}
