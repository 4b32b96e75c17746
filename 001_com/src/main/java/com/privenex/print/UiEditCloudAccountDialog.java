/*
 * Shows a dialog that lists stored cloud print accounts and lets the user remove one or switch to
 * the add-account dialog. Each constructor takes either a document viewer or a text editor
 * activity, and a doc type of 12 picks the text editor one wherever a Context is needed.
 * createView must run before show: it loads account ids and tokens from AccountDbHelper into
 * parallel lists, builds the dialog, wires the add button and binds the id list to
 * CustomListAdapter. Removing an account deletes it from the database, drops it from the list and
 * posts MESSAGE_GET_ACCOUNT_EDIT with the removed position to the handler.
 */
package com.privenex.print;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.uicontrol.common.UiAddGoogleAccountDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

import java.util.ArrayList;
import java.util.List;

public class UiEditCloudAccountDialog implements DialogInterface.OnKeyListener
{
	/**
	 * This constant and EDIT_ACCOUNT serve as bundle keys in the edit message: this one carries
	 * the removed position, EDIT_ACCOUNT carries true.
	 */
	public static final String ADD_ACCOUNT = "Add Account";
	public static final String EDIT_ACCOUNT = "Edit Account";
		
	private UiAddGoogleAccountDialog m_oAddAccountDialog;
	private UxDocViewerBase m_oViewerActivity = null;
	/**
	 * Each constructor sets only one of the two activity fields and leaves the other null.
	 * m_nDocType must therefore be 12 exactly when this text editor constructor was used.
	 */
	private UxTextEditorActivity m_oTextViewerActivity = null;
			
	private UiUnit_Dialog m_oDialog;
	private UiUnitBuilder oBuilder;
	private Handler mHandler;
	private AccountDbHelper mAccountDbOpenHelper;
	
	/**
	 * Index-aligned with mEditAccountTokenList. It is also the adapter's backing list, so a
	 * removal here changes what the list view shows.
	 */
	private ArrayList<String> mEditAccountIdList;
	private ArrayList<String> mEditAccountTokenList;
	
	private Button mAddAccountButton;
	private ListView mEditAccountListView;
	private CustomListAdapter mEditAccoutAdapter;
	private int m_nDocType;
	
	/**
	 * Meant for doc types other than 12, because type 12 reads the text editor field, which this
	 * constructor leaves null.
	 */
	public UiEditCloudAccountDialog( UxDocViewerBase aViewerActivity, Handler aHandler, int nType, AccountDbHelper aOpenHelper )
	{
		m_oViewerActivity = aViewerActivity;
		mHandler = aHandler;
		m_nDocType = nType;
		mAccountDbOpenHelper = aOpenHelper;
	}
	
	public UiEditCloudAccountDialog( UxTextEditorActivity aViewerActivity, Handler aHandler, int nType, AccountDbHelper aOpenHelper )
	{
		m_oTextViewerActivity = aViewerActivity;
		mHandler = aHandler;
		m_nDocType = nType;
		mAccountDbOpenHelper = aOpenHelper;
	}
	
	public void createView()
	{
		if( m_nDocType == 12 )
		{
			oBuilder = new UiUnitBuilder( m_oTextViewerActivity );
		}else {
			oBuilder = new UiUnitBuilder( m_oViewerActivity );
		}
		
		// The lists have to exist before the adapter below is built on mEditAccountIdList.
		doWhileCursorToArray();
		m_oDialog = oBuilder.createDialog( UiEnum.EUnitStyle.eUS_DialogNoButton, R.layout.frame_dialog_google_cloud_print_editaccount );
		
		mAddAccountButton = (Button) m_oDialog.getNativeDialog().findViewById(R.id.dialog_add_account_button);
		mAddAccountButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
            public void onClick(View arg0)
			{
				// Hides this dialog before the add dialog opens. The text editor path passes 12 so
				// the add dialog uses the same activity type.
				UiEditCloudAccountDialog.this.show(false);
				
				if( m_nDocType == 12 )
				{
					m_oAddAccountDialog = new UiAddGoogleAccountDialog( m_oTextViewerActivity, mHandler, 12);
				}else {
					m_oAddAccountDialog = new UiAddGoogleAccountDialog( m_oViewerActivity, mHandler);
				}
				
				m_oAddAccountDialog.createView();
				m_oAddAccountDialog.show(true);
				
			}
		});
		
        final FrameLayout m_oframeLayout = (FrameLayout) m_oDialog.getLinearlayoutID().findViewById(R.id.content);
        // Clears the default padding so the account list fills the content frame.
        m_oframeLayout.setPadding( 0, 0, 0, 0);
        
        if( m_nDocType == 12 )
        {
        	mEditAccoutAdapter = new CustomListAdapter(m_oTextViewerActivity, R.layout.frame_dialog_google_cloud_print_editaccount_item, mEditAccountIdList);
        }else {
        	mEditAccoutAdapter = new CustomListAdapter(m_oViewerActivity, R.layout.frame_dialog_google_cloud_print_editaccount_item, mEditAccountIdList);
        }
                    
        mEditAccountListView = (ListView) m_oDialog.getNativeDialog().findViewById(R.id.dialog_edit_account_list);
        mEditAccountListView.setAdapter(mEditAccoutAdapter);
           
        m_oDialog.setTitle(R.string.string_print_account_edit);
        // Taps outside the dialog do not dismiss it.
        m_oDialog.getNativeDialog().setCanceledOnTouchOutside(false);
	}
	
	public void show( boolean bShow )
	{
		m_oDialog.show(bShow);
	}	
	
	/**
	 * Creates new lists on every call, so calling createView again reloads from the database. An
	 * empty table gives empty lists and an empty list view. The cursor is closed once the rows are
	 * read.
	 */
	private void doWhileCursorToArray()
	{
		mEditAccountIdList = new ArrayList<String>();
		mEditAccountTokenList = new ArrayList<String>();
		
		Cursor c = mAccountDbOpenHelper.getAllColumns();
		
		while( c.moveToNext() )
		{
			c.getInt(c.getColumnIndex("_id"));				
			mEditAccountIdList.add(c.getString(c.getColumnIndex("AccountId")) );
			mEditAccountTokenList.add(c.getString(c.getColumnIndex("AccountToken")));		
		}
		
		c.close();
	}
	
	/**
	 * Returning false leaves every key to the dialog's default handling.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		return false;
	}
	
	/**
	 * Holds one row's views and is kept in the row's tag, so reused rows skip findViewById.
	 */
	public class CustomListInfo
	{
		private ImageView mListButton;
		private TextView mListName;
		private LinearLayout mListButtonLinearLayout;
		
		public TextView getListName()
		{
			return mListName;
		}
		
		public ImageView getListButton()
		{
			return mListButton;
		}
	}
	
	/**
	 * mItems is the same list object as mEditAccountIdList, because createView passes that list to
	 * the constructor.
	 */
	public class CustomListAdapter extends ArrayAdapter<String>
	{
		
		private int mResourceId;
		private List<String> mItems;
		private Context mContext;
		
		public CustomListAdapter(Context aContext, int aTextViewResourceId, List<String> aObjects)
		{
			super(aContext, aTextViewResourceId, aObjects);
			this.mContext = aContext;
			this.mItems = aObjects;
			this.mResourceId = aTextViewResourceId;
		}

		/**
		 * Views and the click listener are set only when a row is first inflated. The position
		 * tags are set again on every call, so a reused row reports its current position.
		 */
		public View getView(final int position, View convertView, final ViewGroup parent)
		{
			View row = convertView;
			CustomListInfo mCustomListInfo;

			if( row == null )
			{
				LayoutInflater inflator = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflator.inflate(mResourceId, null);

				mCustomListInfo = new CustomListInfo();
				mCustomListInfo.mListButton = (ImageView)row.findViewById(R.id.edit_account_button);
				mCustomListInfo.mListName = (TextView)row.findViewById(R.id.edit_account_textview);
				mCustomListInfo.mListButtonLinearLayout = (LinearLayout)row.findViewById(R.id.edit_account_button_layout);
				
				mCustomListInfo.mListButton.setTag(position);
				mCustomListInfo.mListButtonLinearLayout.setTag(position);
				
				mCustomListInfo.mListButtonLinearLayout.setFocusable(false);
				mCustomListInfo.mListButtonLinearLayout.setOnClickListener(new View.OnClickListener()
				{					
					@Override
                    public void onClick(View arg0)
					{
						// The position comes from the tag at click time, not from the position
						// captured when the row was first inflated.
						int num = (Integer) arg0.getTag();
						// Deletes by the account id string. When this returns false, nothing else
						// changes: no toast, no list change and no message.
						boolean bToastMessage = mAccountDbOpenHelper.deleteColumn(mItems.get(num));
						
						if( bToastMessage == true )
						{
							if (m_nDocType == 12) {
								Toast.makeText( m_oTextViewerActivity, m_oTextViewerActivity.getResources().getString(R.string.string_cloudprint_removeaccount_title), Toast.LENGTH_LONG ).show();
							} else {
								Toast.makeText( m_oViewerActivity, m_oViewerActivity.getResources().getString(R.string.string_cloudprint_removeaccount_title), Toast.LENGTH_LONG ).show();
							}
							// remove(int) removes by index, so later ids move up. For example,
							// removing position 1 from [a, b, c] leaves [a, c], and c's row is
							// tagged 1 on its next getView.
							mEditAccountIdList.remove(num);
							
							// Setting the same adapter again makes the list view rebuild every row
							// from the shorter list, which refreshes the position tags.
							mEditAccountListView.setAdapter(mEditAccoutAdapter);
							
							Bundle bundle = new Bundle();
							bundle.putInt(ADD_ACCOUNT, num);
							bundle.putBoolean(EDIT_ACCOUNT, true);
							
							if( mHandler != null )
							{
								Message msg = new Message();
								msg.what = CommonConstants.MESSAGE_GET_ACCOUNT_EDIT;
								msg.setData(bundle);
								mHandler.sendMessage(msg);
							}
						}					
					}
				});
				
				row.setTag(mCustomListInfo);
			}else {
				mCustomListInfo = (CustomListInfo)row.getTag();
			}
			
			mCustomListInfo.mListButton.setTag(position);
			mCustomListInfo.mListButtonLinearLayout.setTag(position);
			
			// Positions run from 0 to the adapter's count minus one, and that count comes from
			// mItems.
			String mAccountName = mItems.get(position);
							
			// A null id leaves the TextView with the text it already had.
			if( mAccountName != null )
			{
				mCustomListInfo.mListName.setText(mAccountName);
			}
		
			return row;
		}
	}
}
