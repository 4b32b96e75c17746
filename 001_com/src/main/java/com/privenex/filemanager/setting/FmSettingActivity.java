package com.privenex.filemanager.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmBaseActivity;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmUpdateManager;
import com.privenex.filemanager.R;
import com.privenex.registration.UserRegistrationActivity;
import com.privenex.uxcontrol.uicontrol.UiFileSettingAboutPanel;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Progressbar;

import java.util.Locale;

public class FmSettingActivity extends FmBaseActivity implements UiUnitView.OnCommandListener, FmSettingListFragment.OnSettingClicklistener {

    /**
     * The handler built in onCreate opens the registration screen for a result when a message
     * carries this what value.
     */
    final public static int LEAD_USER_REGISTRATION          = 1;
    /**
     * Request code for the registration screen; onActivityResult restarts the update whenever a
     * result with this code arrives, whatever the resultCode.
     */
    final public static int REGISTRATION_RESULT             = 2;

    /**
     * Message code whose arg1 is a string resource id, which the handler shows as a toast through
     * showError.
     */
    private final static int SHOW_ERROR = 200;

    /**
     * Set only through setSelected: 0 highlights the general panel, 1 the application panel.
     */
    private int m_nSelectIndex;
    /**
     * Locale from the last configuration, compared in onConfigurationChanged to detect a language
     * change.
     */
    private Locale m_oBeforeLocale;
    private Handler m_oHandler;

    private UiMessageDialog m_oNetworkErrorMsgDialog;
    /**
     * Created on the first OnAboutClick; setSelected and onBackPressed hide it while it is shown.
     */
    UiFileSettingAboutPanel m_oSettingAboutPanel = null;
    LinearLayout m_oSettingGeneralPanelLayout = null;
    LinearLayout m_oSettingAboutPanelLayout = null;
    LinearLayout m_oHolderSettingContentLayout  = null;
    FmSettingListFragment m_oSettingListFragment;

    /**
     * Value of the "AdapterMode" intent extra, 0 when absent.
     */
    int m_nAdapterMode = 0;
    /**
     * Holds -1 until onCreate stores the current orientation; onConfigurationChanged compares
     * against it.
     */
    private int m_bBeforeOrientation = -1;

    /**
     * Resource id of the last message shown by showError.
     */
    int m_nResorceMessage = 0;

    /**
     * Both dialogs are built once in createProgressDialog and then handed to FmFileProgress on
     * every resume.
     */
    private UiProgressDialog m_oProgressDialog = null;
    private UiProgressDialog m_oTransferProgressDialog = null;
    private UiUnit_Progressbar m_oTitleProgressbar = null;

    public class DialogButtonClickHandler implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick( DialogInterface dialog, int clicked )
        {
            switch( clicked )
            {
            case DialogInterface.BUTTON_POSITIVE:
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            }
            return;
        }
    }

    /**
     * Created in onCreate with the activity's handler, so the manager can post messages back to
     * it.
     */
    private FmUpdateManager oUpdateManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CoLog.i( "[FM]", null );
        setContentView(R.layout.frame_activity_filemanager_setting);

        // setEventListener must run before any setSelected call, because it looks up both panel
        // layouts that setSelected highlights.
        Intent oIntent = getIntent();
        boolean bIsFromUpdateNotification = oIntent.getBooleanExtra( "update_immediately", false );
        setEventListener( bIsFromUpdateNotification );

        m_nAdapterMode = oIntent.getIntExtra("AdapterMode", 0);

        // Baseline orientation and locale; later configuration callbacks act only when these
        // differ.
        m_bBeforeOrientation = getResources().getConfiguration().orientation;
        m_oBeforeLocale = getResources().getConfiguration().locale;

        setTitle(getString(R.string.string_accountlist_mainmenu_strrings));

        m_oSettingListFragment = (FmSettingListFragment)getFragmentManager().findFragmentById(R.id.file_list_fragment);
        m_oSettingListFragment.setOnUpdateClicklistener(this);

        m_oHolderSettingContentLayout = (LinearLayout) findViewById(R.id.holder_content_layout);

        // Created in onCreate, so it is bound to the main thread's looper and its messages run on
        // the UI thread.
        m_oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {

                case LEAD_USER_REGISTRATION:
                    Intent intent = new Intent( FmSettingActivity.this, UserRegistrationActivity.class );
                    startActivityForResult(intent, REGISTRATION_RESULT);
                    break;

                case SHOW_ERROR:
                    showError(msg.arg1);
                    break;
                default:
                    break;
                }
            }
        };

        // Must exist before DoLiveUpdate below, which does nothing while the manager is null.
        oUpdateManager = new FmUpdateManager(this, m_oHandler );

        // From the update notification: select the application panel (index 1) and start the
        // update without waiting for a click.
        if( bIsFromUpdateNotification == true )
        {
            setSelected(1);
            DoLiveUpdate();
        }
        else
            setSelected(0);

        // The single-button dialog gets its view built up front, before it is ever shown.
        m_oNetworkErrorMsgDialog = new UiMessageDialog( this, this.getText( R.string.string_progress_app_name_version ), null, UiEnum.EUnitStyle.eUS_Dialog1Button );
        m_oNetworkErrorMsgDialog.createView();

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Groups the side menu and the list fragment for setCtrlTabGroups.
        int[] tabs = {
                R.id.frame_menu_holder,
                R.id.file_list_fragment,
        };
        setCtrlTabGroups(tabs);
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        MenuInflater inflater = getMenuInflater();
        // Clearing before inflating keeps repeated calls from adding the same items twice.
        if( menu != null )
            menu.clear();

        inflater.inflate(R.menu.menu_multiwindow, menu);
        // Kept so onPause can close an open menu.
        m_oMenu = menu;
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CoLog.i( "[FM]", null );
    }

    @Override
    public boolean onPrepareOptionsMenu( Menu menu )
    {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume()
    {
        CoLog.i( "[FM]", null );

        // Runs on every resume; the dialogs are created only once, but they are registered again
        // with FmFileProgress each time.
        createProgressDialog();

        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        CoLog.i( "[FM]", null );

        // This callback runs instead of recreating the activity, so the new orientation and locale
        // must be applied by hand here.
        if(newConfig.orientation != m_bBeforeOrientation)
        {
            m_bBeforeOrientation = newConfig.orientation;
            setOrientation(m_bBeforeOrientation);
        }

        // On a locale change, onLocale resets every text that was set from resources.
        if (!newConfig.locale.equals(m_oBeforeLocale))
        {
            m_oBeforeLocale = newConfig.locale;
            onLocale();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override public boolean onOptionsItemSelected( MenuItem item )
    {
        if ( item.getItemId() == android.R.id.home )
        {
            onBackPressed();
            return true;
        }

        // The help page uses the "main_url" string saved in the "notice_info" preferences when
        // present, otherwise the setting_help_url resource; the item then still goes to the
        // superclass.
        if ( item.getItemId() == R.id.menu_home_mainmenu_help || item.getItemId() == R.id.menu_localfilelist_mainmenu_help) {
            Uri url;
            SharedPreferences strList = getSharedPreferences( "notice_info", Context.MODE_PRIVATE );
            String uri = strList.getString( "main_url", null );
            if (uri != null) {
                url = Uri.parse(uri);
            } else {
                url = Uri.parse((String) getText(R.string.setting_help_url));
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, url);
            startActivity(browserIntent);
        }

        return super.onOptionsItemSelected( item );
    }

    public void showError(int a_nResorceID)
    {
        // Stores the id first, then shows it as a short toast.
        m_nResorceMessage = a_nResorceID;
        Toast.makeText(this, m_nResorceMessage, Toast.LENGTH_SHORT).show();
    }

    protected void createProgressDialog()
    {
        if(m_oProgressDialog == null)
        {
            m_oProgressDialog = new UiProgressDialog( this );
            m_oProgressDialog.createView( getText( R.string.string_progress_app_name_version ), false );
            m_oProgressDialog.setProgressText( getText( R.string.string_progress_app_name_version ), getText( R.string.string_progress_loading ) );
        }

        if(m_oTransferProgressDialog == null)
        {
            // Unlike the plain dialog, this one is created with the flag set to true and forwards
            // its commands to onCommand.
            m_oTransferProgressDialog = new UiProgressDialog( this );
            m_oTransferProgressDialog.createView( getText( R.string.string_progress_app_name_version ), true );
            m_oTransferProgressDialog.setProgressText( getText( R.string.string_progress_app_name_version ), getText( R.string.string_progress_loading ) );

            m_oTransferProgressDialog.registerCommandListener( this );
        }

        FmFileProgress.setProgress(m_oProgressDialog, m_oTitleProgressbar);
        FmFileProgress.setTransferProgress(m_oTransferProgressDialog);
    }

    /**
     * With an update notification, the general panel is disabled, greyed and given no click
     * listener, so the user stays on the application panel while the update runs. The about
     * panel's listener is set in both cases.
     */
    private void setEventListener( boolean a_bIsFromUpdateNotification ) {
        m_oSettingGeneralPanelLayout = (LinearLayout) findViewById(R.id.filemanager_setting_general_setting);

        if( a_bIsFromUpdateNotification == true )
        {
            m_oSettingGeneralPanelLayout.setEnabled( false );
            TextView oSettingGeneralPanelLayoutText = ( TextView )findViewById( R.id.filemanager_setting_general_setting_text );
            oSettingGeneralPanelLayoutText.setTextColor(getResources().getColor(R.color.filemanager_currentpath_text));
        }
        else
        {
            m_oSettingGeneralPanelLayout.setEnabled( true );
            m_oSettingGeneralPanelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(0);

                    // The type changes only when it differs, so tapping the active panel again
                    // does not reload the list.
                    if( m_oSettingListFragment.getSettingType() != FmSettingListFragment.SETTING_GENERAL )
                    {
                        m_oSettingListFragment.changeSettingtype( FmSettingListFragment.SETTING_GENERAL );
                    }
                }
            });
        }

        m_oSettingAboutPanelLayout = (LinearLayout) findViewById(R.id.filemanager_setting_application_setting);
        m_oSettingAboutPanelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(1);

                if( m_oSettingListFragment.getSettingType() != FmSettingListFragment.SETTING_APPLICATION )
                {
                    m_oSettingListFragment.changeSettingtype( FmSettingListFragment.SETTING_APPLICATION );
                }
            }
        });
    }

    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
        switch(a_eCommand)
        {
        default:
            break;
        }
    }


    /**
     * Index 0 or 1 moves the highlight; any other value is stored but leaves both highlights
     * unchanged. Any visible about panel is hidden, so switching panels always shows the list.
     */
    public void setSelected(int a_nIndex) {

        m_nSelectIndex = a_nIndex;

        switch (m_nSelectIndex) {
        case 0:
            m_oSettingGeneralPanelLayout.setSelected(true);
            m_oSettingAboutPanelLayout.setSelected(false);
            break;
        case 1:
            m_oSettingGeneralPanelLayout.setSelected(false);
            m_oSettingAboutPanelLayout.setSelected(true);
            break;
        default:
            break;
        }

        if ( m_oSettingAboutPanel != null && m_oSettingAboutPanel.isShow() ) {
            m_oSettingAboutPanel.Show( false );
        }
    }

    /**
     * The argument is not read: the menu width is reloaded from the setting_menu_width dimension,
     * so a size kept per orientation in resources takes effect, and the height fills the parent.
     */
    public void setOrientation(int a_nOrientation) {

        LinearLayout oSettingMenu = (LinearLayout)findViewById(R.id.frame_menu_holder);
        if( oSettingMenu != null )
        {
            oSettingMenu.setLayoutParams( new LinearLayout.LayoutParams( this.getResources().getDimensionPixelSize(R.dimen.setting_menu_width), LinearLayout.LayoutParams.MATCH_PARENT) );
        }
    }

    /**
     * The screen is not recreated on a language change, so the title, both panel labels and the
     * fragment's own texts are reloaded from resources here.
     */
    public void onLocale() {
        CoLog.i( "[FM]", null );

        setTitle(getString(R.string.string_accountlist_mainmenu_strrings));

        TextView oGeneral = ( TextView ) findViewById(R.id.filemanager_setting_general_setting_text);
        oGeneral.setText( R.string.string_filemanager_setting_general_setting );

        TextView oApplication = ( TextView ) findViewById(R.id.filemanager_setting_application_setting_text);
        oApplication.setText( R.string.string_filemanager_applications );

        if ( m_oSettingListFragment != null )
            m_oSettingListFragment.onLocale();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the registration request code is handled; returning from registration, by any
        // result, starts the update again.
        switch( requestCode )
        {
        case REGISTRATION_RESULT:
            oUpdateManager.startUpdate();
            break;
        }
    }

    @Override
    protected void onPause()
    {
        CoLog.i( "[FM]", null );
        // Closes an open options menu so it does not stay open across the pause.
        if (m_oMenu != null) {
            m_oMenu.close();
        }
        super.onPause();
    }

    @Override public void onBackPressed()
    {
        // Back first closes a visible about panel and only leaves the screen when none is shown.
        if ( m_oSettingAboutPanel != null && m_oSettingAboutPanel.isShow() )
            m_oSettingAboutPanel.Show(false);
        else
            super.onBackPressed();

    }

    @Override
    public void OnUpdateClick()
    {
        oUpdateManager.startUpdate();
    }

    @Override
    public void OnCopyRightClick()
    {
        // The license page opens if any of the mobile, Wi-Fi, Bluetooth or Ethernet networks is
        // available; getNetworkInfo returns null for types the device lacks, hence each null
        // check. With none available, a disconnected toast is shown instead.
        ConnectivityManager connManager = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );

        NetworkInfo mobileInfo = connManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
        NetworkInfo wifiInfo = connManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
        NetworkInfo bluetoothInfo = connManager.getNetworkInfo( ConnectivityManager.TYPE_BLUETOOTH );
        NetworkInfo ethernet = connManager.getNetworkInfo( ConnectivityManager.TYPE_ETHERNET );

        if( ( mobileInfo != null && mobileInfo.isAvailable() ) || ( wifiInfo != null && wifiInfo.isAvailable() ) || ( bluetoothInfo != null && bluetoothInfo.isAvailable() ) || ( ethernet != null && ethernet.isAvailable() ) )
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.docsuite.example/OpensourceLicense.asp"));
            startActivity(browserIntent);
        }
        else
        {
            Toast.makeText(this, getString(R.string.string_filemanager_network_disconnected), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnEULAClick()
    {
        // Same network check as OnCopyRightClick, but it opens the URL from setting_eula_url and
        // shows a different error string when no network is available.
        ConnectivityManager connManager = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );

        NetworkInfo mobileInfo = connManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
        NetworkInfo wifiInfo = connManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
        NetworkInfo bluetoothInfo = connManager.getNetworkInfo( ConnectivityManager.TYPE_BLUETOOTH );
        NetworkInfo ethernet = connManager.getNetworkInfo( ConnectivityManager.TYPE_ETHERNET );

        if( ( mobileInfo != null && mobileInfo.isAvailable() ) || ( wifiInfo != null && wifiInfo.isAvailable() ) || ( bluetoothInfo != null && bluetoothInfo.isAvailable() ) || ( ethernet != null && ethernet.isAvailable() ) )
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getApplicationContext().getText(R.string.setting_eula_url).toString()));
            startActivity(browserIntent);
        }
        else
        {
            Toast.makeText(this,  getString(R.string.cm_err_network_connect), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnAboutClick()
    {
        // The panel is built once inside the content holder and reused on later clicks.
        if ( m_oSettingAboutPanel == null ) {
            m_oSettingAboutPanel = new UiFileSettingAboutPanel( this );
            m_oSettingAboutPanel.createView( m_oHolderSettingContentLayout );
        }

        m_oSettingAboutPanel.Show( true );
    }

    /**
     * Does nothing before the fragment has been found in onCreate.
     */
    public void setSettingListFocusable(boolean focusable) {
        if (m_oSettingListFragment != null) {
            m_oSettingListFragment.getListView().setFocusable(focusable);
        }
    }

    /**
     * Starts an update only when the manager exists; onCreate creates it before the notification
     * path calls this.
     */
    public void DoLiveUpdate()
    {
        if( oUpdateManager != null )
        {
            oUpdateManager.startUpdate();
        }
    }
}
