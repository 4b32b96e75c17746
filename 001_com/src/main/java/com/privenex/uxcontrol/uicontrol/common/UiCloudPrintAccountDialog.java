/*
 * Builds a dialog where the user picks a Google account and then one of that account's cloud
 * printers, and hands the choice to UiCloudPrintRangDialog. createView must run first: it opens
 * the account database, builds the views, fills the account list and creates the Handler that
 * every later step depends on. The account list holds three ranges in order: device Google
 * accounts, accounts stored in the database, then accounts added in this session, each range with
 * its own token source. PrinterListThread and UiEditCloudAccountDialog report back through the
 * Handler, which loads printer lists, registers new accounts or removes edited ones. Choosing a
 * printer closes this dialog, opens the range dialog with the current token and printer id, and
 * closes the database helper.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.print.AccountDbHelper;
import com.privenex.print.CommonConstants;
import com.privenex.print.PrinterListThread;
import com.privenex.print.UiEditCloudAccountDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UiCloudPrintAccountDialog
{
    //Activity Data
    private final String TAG = "CloudAccount";
    /**
     * Set only when the activity is a UxDocViewerBase or a UxTextEditorActivity; every view,
     * adapter and resource lookup goes through it.
     */
    private Activity    m_oViewerActivity       = null;

    //dialog Data
    private UiEnum.EUnitStyle   m_usButton      = UiEnum.EUnitStyle.eUS_DialogNoButton;
    private CharSequence        m_szTitle;
    private UiUnitBuilder       m_oBuilder;
    public UiProgressDialog  m_oProgressDialog;


    //Account DB Data
    private AccountDbHelper     m_oAccountDbOpenHelper;
    /**
     * Tokens for the database accounts, in the same order as their names in m_sAccountArrayList
     * just after the device accounts.
     */
    private ArrayList<String>   m_sDbAccountTokenList;
    private String m_sGetDbToken;
    /**
     * Number of database rows loaded in createView. Accounts added later are not counted here, so
     * their tokens are looked up in m_sAddAccountTokenList instead; the count drops when an edit
     * removes a database account.
     */
    private int  m_nDbAccountCount;

    //Google Account Data
    private ArrayList<CharSequence>      m_sAccountArrayList;
    /**
     * Device accounts of type com.google; its length is the offset where database accounts start
     * in the combined list.
     */
    private Account[]                    m_oAccountArray;
    /**
     * Token from the latest printer-list or add-account message; it is passed to the range dialog
     * with the chosen printer.
     */
    private String          m_sAccountToken             = "";
    private AccountManager  m_oAccountManager;

    //printer Data
    private ArrayList<CharSequence>      m_sPrinterArrayList;
    private Boolean         m_bFlag                     = false;
    private boolean         m_bEditAccount              = false;
    private String          m_sPrinterId;
    /**
     * Printers array from the last parse; a printer click indexes it by list position, which
     * matches m_sPrinterArrayList because both come from one pass of parseJson.
     */
    private JSONArray       m_oJsonArray;
    private JSONObject      m_oJsonObject;
    private String          m_oJsonData;
    private UiUnit_Dialog   m_oDialog;

    //SpinnerList Data
    private ArrayList<CharSequence>      m_sAddAccountTokenList;
    private ArrayAdapter<CharSequence>   m_oAccountAdapter;
    private ArrayAdapter<CharSequence>   m_oPrinterListAdapter;
    private Handler                      m_oHandler;

    //SpinnerList UI
    private FrameLayout     m_oframeLayout;
    private ListView        m_oPrinterListView;
    private LayoutInflater  inflater;
    private LinearLayout    m_oAccountLayout;
    private UiUnit_Dialog   m_oAccountDialog;
    private ListView        m_oAccountListView;
    private TextView        m_oAccountTextView;
    private Button          m_bEditAccountButton;

    //presented Document
    private int m_nDocType;

    /**
     * Leaves m_nDocType at 0, so the edit and print paths take the UxDocViewerBase branch.
     */
    public UiCloudPrintAccountDialog( Activity a_oActivity, CharSequence a_szTitle,
                                      UiEnum.EUnitStyle a_usButton ) {
        if( a_oActivity instanceof UxDocViewerBase) { //doc viewer
            m_oViewerActivity = (UxDocViewerBase) a_oActivity;
        } else if(a_oActivity instanceof UxTextEditorActivity) { //text editor
            m_oViewerActivity = (UxTextEditorActivity) a_oActivity;
        }

        m_szTitle = a_szTitle;
        m_usButton = a_usButton;
    }

    /**
     * Same as the other constructor, but also stores the document type that picks the activity
     * cast when the edit and range dialogs are opened.
     */
    public UiCloudPrintAccountDialog(Activity activity, CharSequence string, UiEnum.EUnitStyle eUS_Dialog2Button, int nDocType) {
        if( activity instanceof UxDocViewerBase) { //doc viewer
            m_oViewerActivity = (UxDocViewerBase) activity;
        } else if(activity instanceof UxTextEditorActivity) { //text editor
            m_oViewerActivity = (UxTextEditorActivity) activity;
        }

        m_szTitle = string;
        m_usButton = eUS_Dialog2Button;
        m_nDocType = nDocType ;
    }

    /**
     * The order matters: the progress dialog and the adapter must exist before the Handler, the
     * listeners or setAccount use them.
     */
    public void createView() {
        String szTitle = m_oViewerActivity.getResources().getString(R.string.string_progress_app_name_version);
        m_sAccountArrayList = new ArrayList<CharSequence>();
        m_sPrinterArrayList = new ArrayList<CharSequence>();
        m_sAddAccountTokenList = new ArrayList<CharSequence>();
        m_oAccountDbOpenHelper = new AccountDbHelper(m_oViewerActivity);
        // The helper stays open until a printer is chosen, because adding and checking accounts
        // both query it.
        m_oAccountDbOpenHelper.open();

        m_oBuilder = new UiUnitBuilder(m_oViewerActivity);
        m_oDialog = m_oBuilder.createDialog(m_usButton, R.layout.dialog_print_account);
        m_oDialog.setTitle(m_szTitle);
        // The dialog is kept open on outside touches, so a tap beside it while the account list is
        // open does not dismiss the whole flow.
        m_oDialog.getNativeDialog().setCanceledOnTouchOutside(false);
        m_oframeLayout = (FrameLayout)m_oDialog.getLinearlayoutID().findViewById( R.id.content );
        m_oframeLayout.setPadding(0,0,0,0);
        setProgressBar(szTitle);

        m_oAccountTextView = (TextView)m_oDialog.getNativeDialog().findViewById(R.id.cloud_account_textview);
        m_oAccountTextView.setOnClickListener(mOnClickListener);

        inflater = (LayoutInflater) m_oViewerActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_oAccountLayout = (LinearLayout)m_oDialog.getNativeDialog().findViewById(R.id.cloud_account_layout);
        m_oAccountListView = (ListView)m_oDialog.getNativeDialog().findViewById( R.id.cloud_account_list);
        m_oPrinterListView = (ListView)m_oDialog.getNativeDialog().findViewById( R.id.cloud_printer_list);
        m_bEditAccountButton = (Button)m_oDialog.getNativeDialog().findViewById( R.id.cloud_account_edit_button);
        m_bEditAccountButton.setOnClickListener(mOnClickListener);

        // The adapter wraps the same list object that setAccount fills afterwards, so later
        // additions appear once notifyDataSetChanged runs.
        m_oAccountAdapter = new ArrayAdapter<CharSequence>( m_oViewerActivity, R.xml.print_spinner_item, m_sAccountArrayList);
        setAccount();
        initHandler();
    }
    /**
     * Fills the display list with device accounts first and then database accounts, which sets the
     * index ranges onAccountItemClick relies on.
     */
    private void setAccount()
    {
        m_oAccountManager = AccountManager.get(m_oViewerActivity);
        m_oAccountArray = m_oAccountManager.getAccountsByType("com.google");
        for(int i=0;i< m_oAccountArray.length;i++)
        {
            // Account.toString gives text of the form Account {name=..., type=...}, so the text
            // between the first '=' and the first ',' is the account name.
            int x = m_oAccountArray[i].toString().indexOf('=');
            m_sAccountArrayList.add( m_oAccountArray[i].toString().subSequence(x + 1, m_oAccountArray[i].toString().indexOf(',')));
        }
        // Called after the device loop so that database entries follow the device accounts.
        addDbAccount();
    }
    /**
     * new Handler() binds to the looper of the calling thread, so when createView runs on the UI
     * thread, messages from PrinterListThread are handled there and can touch views.
     */
    private void initHandler() {
        m_oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //PrinterList
                    case CommonConstants.MESSAGE_GET_PRINT_LIST:
                        // A finished printer-list load hides the progress dialog and the account
                        // picker and makes the printer list clickable again.
                        m_oProgressDialog.show(false);
                        m_oAccountLayout.setVisibility(View.GONE);
                        m_oPrinterListView.setEnabled(true);

                        Bundle oReceiveBundle = msg.getData();
                        m_oJsonData = oReceiveBundle.getString("jsonData", null);
                        m_sAccountToken = oReceiveBundle.getString("token", null);
                        // With no JSON in the message, the previous printer list and adapter are
                        // left as they were.
                        if(m_oJsonData != null) {
                            parseJson(m_oJsonData);
                            m_oPrinterListAdapter = new ArrayAdapter<CharSequence>( m_oViewerActivity, R.xml.print_list_item, m_sPrinterArrayList);
                            m_oPrinterListView.setAdapter(m_oPrinterListAdapter);
                            m_oPrinterListView.setOnItemClickListener( mOnItemClickListener );
                        }
                        break;
                    //App AccountListAdd
                    case CommonConstants.MESSAGE_ADD_ACCOUNT:
                        Bundle oReceiveBundle1 = msg.getData();
                        m_sAccountToken = oReceiveBundle1.getString("AccountToken");
                        String accountId = oReceiveBundle1.getString("GoogleAccount");

                        if(m_sAccountToken != null) {

                            // An account already in the database is not added again; a toast is
                            // shown and the printer list is cleared.
                            if( getDbAccountId(accountId) ){//등록된 계정 일 경우
                                Toast.makeText(m_oViewerActivity, "등록되어 있는 계정입니다", Toast.LENGTH_SHORT).show();
                                // m_oPrinterListAdapter is only created once message 1000 has
                                // arrived with data, so it is only notified when a printer list
                                // has been loaded before.
                                m_sPrinterArrayList.removeAll(m_sPrinterArrayList);
                                if(m_oPrinterListAdapter != null) {
                                    m_oPrinterListAdapter.notifyDataSetChanged();
                                }

                            } else { //등록되지 않은 계정 일 경우

                                // A new account shows progress and starts loading its printers in
                                // the background. It is then saved to the database and appended to
                                // the list. Its token goes to the session list because
                                // m_nDbAccountCount is not raised, so its list index falls in the
                                // session range.
                                m_oProgressDialog.show(true);
                                m_sAddAccountTokenList.add(m_sAccountToken);
                                new PrinterListThread(m_oViewerActivity, m_oAccountManager, m_oAccountArray, m_oHandler, m_sAccountToken, "AddAccount").start();
                                m_oAccountDbOpenHelper.insertColumn(accountId,m_sAccountToken );
                                // Adding at index size() appends to the end, which matches the
                                // token's place in m_sAddAccountTokenList.
                                m_sAccountArrayList.add( m_sAccountArrayList.size(), accountId);
                                m_oAccountListView.setSelection(m_sAccountArrayList.size()-1);
                                m_oAccountAdapter.notifyDataSetChanged();
                                m_oAccountTextView.setText( m_sAccountArrayList.get(m_sAccountArrayList.size()-1));

                            }
                        }
                        break;
                    //Remove edited account
                    case CommonConstants.MESSAGE_GET_ACCOUNT_EDIT:
                        Bundle oReceiveBundle2 = msg.getData();
                        int num = oReceiveBundle2.getInt("Add Account");
                        m_bEditAccount = oReceiveBundle2.getBoolean("Edit Account");

                        // The index adds the device account count to the value sent under "Add
                        // Account", so that value is treated as an offset into the part of the
                        // list after the device accounts. E.g. 2 device accounts and num 1 removes
                        // list index 3. The matching token is removed from the DB or session
                        // token list, and m_nDbAccountCount is kept in step.
                        m_sAccountArrayList.remove( m_oAccountArray.length + num);
                        if(num < m_nDbAccountCount) {
                            m_sDbAccountTokenList.remove(num);
                            m_nDbAccountCount--;
                        } else {
                            m_sAddAccountTokenList.remove(num - m_nDbAccountCount);
                        }
                        m_oAccountAdapter.notifyDataSetChanged();

                        break;

                }
            }
        };
    }

    /**
     * Reads every stored row in cursor order, appending the account id to the display list and the
     * token to the parallel token list. If the cursor is null, the token list stays empty and the
     * count stays 0.
     */
    private void addDbAccount() {



        m_sDbAccountTokenList = new ArrayList<String>();

        Cursor oCursor = m_oAccountDbOpenHelper.getAllColumns();
        // list에 결과 출력
        if (oCursor != null) {
            while ( oCursor.moveToNext() ) {
                oCursor.getInt(oCursor.getColumnIndex("_id"));

                m_sAccountArrayList.add(oCursor.getString(oCursor.getColumnIndex("AccountId")));
                m_sDbAccountTokenList.add( oCursor.getString(oCursor.getColumnIndex("AccountToken")) );
            }
            m_nDbAccountCount = oCursor.getCount();
            oCursor.close();
        }
    }
    /**
     * Returns true on the first row whose AccountId equals the argument and keeps its token in
     * m_sGetDbToken. The cursor is closed on both the match and no-match paths.
     */
    private boolean getDbAccountId(String accountId )
    {
        Cursor oCursor = m_oAccountDbOpenHelper.getAccountIdColumns(accountId);
        while ( oCursor != null && oCursor.moveToNext() ) {
            if( oCursor.getString( oCursor.getColumnIndex("AccountId")).equals(accountId)) {
                m_sGetDbToken = oCursor.getString(oCursor.getColumnIndex("AccountToken"));
                if(oCursor != null) {
                    oCursor.close();
                }
                return true;
            }

        }
        if(oCursor != null) {
            oCursor.close();
        }
        return false;

    }



    /**
     * Clears the printer names, then adds printers[i].displayName in array order. For example,
     * {"printers":[{"displayName":"A","id":"p1"}]} gives ["A"]. On a JSONException, the names
     * parsed before the error remain.
     */
    private void parseJson( String json )
    {
        try {
            m_sPrinterArrayList.removeAll(m_sPrinterArrayList);
            m_oJsonObject = new JSONObject(json);
            m_oJsonArray = m_oJsonObject.getJSONArray("printers");
            for(int i=0;i< m_oJsonArray.length();i++) {
                JSONObject object = m_oJsonArray.getJSONObject(i);
                String printerName = object.getString("displayName");
                m_sPrinterArrayList.add(printerName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles two views: the account text toggles the account picker, and the edit button opens
     * the account edit dialog.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cloud_account_textview) {

                // Without a network the picker is not opened, because choosing an account would
                // start a printer-list request.
                if(!Utils.isNetworkConnected(m_oViewerActivity)) {
                    Toast.makeText(m_oViewerActivity, m_oViewerActivity.getString(R.string.string_err_network_connect),
                            Toast.LENGTH_SHORT).show();
                    m_oProgressDialog.show(false);
                }else {
                    // The printer list is disabled while the account picker covers it and enabled
                    // again when the picker is hidden.
                    if (m_oAccountLayout.getVisibility() == (View.GONE)) {
                        m_oAccountLayout.setVisibility(View.VISIBLE);
                        m_oPrinterListView.setEnabled(false);
                    } else {
                        m_oAccountLayout.setVisibility(View.GONE);
                        m_oPrinterListView.setEnabled(true);
                    }
                    m_oAccountListView.setAdapter(m_oAccountAdapter);
                    m_oAccountListView.setOnItemClickListener(mOnItemClickListener);
                }
            }
            else if(v.getId() == R.id.cloud_account_edit_button){
                //각 문서에 따른 Dialog
                if(m_nDocType == 12){
                    // The edit dialog gets this Handler, so its removals return here as
                    // MESSAGE_GET_ACCOUNT_EDIT and are applied to the lists.
                    UiEditCloudAccountDialog oEditCloudAccoutDialog = new UiEditCloudAccountDialog((UxTextEditorActivity)m_oViewerActivity, m_oHandler, m_nDocType, m_oAccountDbOpenHelper);
                    oEditCloudAccoutDialog.createView();
                    oEditCloudAccoutDialog.show(true);
                }else {
                    UiEditCloudAccountDialog oEditCloudAccoutDialog = new UiEditCloudAccountDialog((UxDocViewerBase)m_oViewerActivity, m_oHandler, m_nDocType, m_oAccountDbOpenHelper);
                    oEditCloudAccoutDialog.createView();
                    oEditCloudAccoutDialog.show(true);
                }

                // After editing, the account text shows the button's label and the printer list is
                // emptied, since those printers may belong to a changed account.
                m_oAccountTextView.setText(m_bEditAccountButton.getText());
                m_oAccountLayout.setVisibility(View.GONE);
                if(m_sPrinterArrayList.size() >=1 ) {
                    m_sPrinterArrayList.removeAll(m_sPrinterArrayList);
                    m_oPrinterListAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private void showAccountDialog(){
    }

    /**
     * Serves both lists and tells them apart by view id.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            if(parent.getId() == R.id.cloud_account_list) {
                onAccountItemClick(position);
            }
            else if( parent.getId() == R.id.cloud_printer_list) {
                // This dialog is hidden before the range dialog opens.
                m_oDialog.show(false);

                try {
                    // The click position indexes the JSON array directly, which is valid because
                    // the displayed names were built from that array in the same order.
                    JSONObject object = m_oJsonArray.getJSONObject(position);
                    m_sPrinterId = object.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UiCloudPrintRangDialog m_oRangeDialog ;
                // Document type 12 is the case where the activity is cast to UxTextEditorActivity;
                // any other type uses the viewer and its extension type.
                if(m_nDocType == 12){
                    m_oRangeDialog = new UiCloudPrintRangDialog(
                            (UxTextEditorActivity)m_oViewerActivity, m_sPrinterArrayList.get(position),
                            UiEnum.EUnitStyle.eUS_Dialog2Button, 12, m_sAccountToken, m_sPrinterId);
                }else {
                    m_oRangeDialog = new UiCloudPrintRangDialog(
                            (UxDocViewerBase)m_oViewerActivity, m_sPrinterArrayList.get(position),
                            UiEnum.EUnitStyle.eUS_Dialog2Button, ((UxDocViewerBase)m_oViewerActivity).getDocExtensionType(),  m_sAccountToken, m_sPrinterId);

                }
                m_oRangeDialog.createView();
                m_oRangeDialog.show(true);
                // The database helper is closed once the flow moves on to the range dialog.
                m_oAccountDbOpenHelper.close();
            }
        }
    };

    /**
     * Creates the progress dialog once with the loading text; later calls keep the existing
     * instance.
     */
    private void setProgressBar( String szTitle) {
        if( m_oProgressDialog == null )
        {
            m_oProgressDialog = new UiProgressDialog(m_oViewerActivity);
            m_oProgressDialog.createView( szTitle, false);
            m_oProgressDialog.setProgressText( szTitle, m_oViewerActivity.getResources().getString(R.string.string_progress_loading) );
        }
    }

    /**
     * Maps a combined-list position to a token source. For example, with 2 device accounts and 3
     * database accounts, position 1 is loaded by device index with the current token, position 3
     * uses database token 1, and position 6 uses session token 1.
     */
    private void onAccountItemClick(int position) {
        m_oProgressDialog.show(true);

        if(position < m_oAccountArray.length) {
            new PrinterListThread(m_oViewerActivity, m_oAccountManager, m_oAccountArray, m_oHandler, m_sAccountToken, position).start();
        }else if( position < m_oAccountArray.length + m_nDbAccountCount ) {
            new PrinterListThread(m_oViewerActivity, m_oAccountManager, m_oAccountArray, m_oHandler,  m_sDbAccountTokenList.get(position - m_oAccountArray.length), "AddAccount").start();
        }
        else {
            // Positions past the device and DB ranges index the tokens added in this session.
            new PrinterListThread(m_oViewerActivity, m_oAccountManager, m_oAccountArray, m_oHandler,  m_sAddAccountTokenList.get(position - m_oAccountArray.length - m_nDbAccountCount).toString(), "AddAccount").start();
        }
        // The account text shows the chosen entry right away, before its printer list arrives.
        m_oAccountTextView.setText( m_sAccountArrayList.get(position));

    }

    public void show( boolean a_bShow ) {

        m_oDialog.show(a_bShow);
    }
    /**
     * Back first closes an open account picker; only a second press hides the dialog.
     */
    public void onBackPressed() {
        if(m_oAccountLayout.getVisibility() == View.VISIBLE) {
            m_oAccountLayout.setVisibility(View.GONE);

        } else {
            show( false );
        }
    }

    public boolean isShowing(){
        return m_oDialog.getNativeDialog().isShowing() ;
    }
    /**
     * Loads printers for the first account in the list, normally the first device account; an
     * empty list does nothing.
     */
    public void setSelectedItem() {
        if( m_sAccountArrayList.isEmpty() ) {
            return;
        }
        onAccountItemClick( 0 );
    }

}
