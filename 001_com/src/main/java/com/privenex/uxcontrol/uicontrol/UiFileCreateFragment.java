/*
 * Shows a frameless pop-up list of new-document types, placed at the top right just below the
 * action bar, and starts the activity that creates the chosen kind of file. The host creates it
 * through newInstance, which stores the target folder. onActivityCreated reads that folder back
 * and makes sure it ends in '/'. Every later step builds names from it. A list selection reaches
 * onCommand as eUC_ItemSelect, which either opens FmNewFileActivity or wraps a text-viewer intent
 * inside a launcher intent. Two further commands, a presentation type index and a template file
 * name, reuse the folder and the slide flag set during selection. For templates, the asset is
 * copied into the cache directory first.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.external.External;
import com.privenex.external.wrapper.UiFileCreateFragmentWrapper;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.R;
import com.privenex.filemanager.newfile.FmNewFileActivity;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;

/**
 * Acts as a click listener for its views and as the command listener for the list control, so list
 * selections arrive in onCommand.
 */
public class UiFileCreateFragment extends DialogFragment implements OnClickListener, OnCommandListener
{
    public static final String TAG = "create";
    
    /**
     * Cached in onCreate and used for inflating resources, building intents and showing toasts
     * after the fragment is set up.
     */
    private Activity m_oActivity;
    
    private UiFileCreateFragmentWrapper m_oSlideCreateDialog;
    
    /**
     * Stays 0 until the presentation entry (index 2) is chosen, which sets it to 1. The
     * eUC_File_PptTypeIndex command reads it to choose the file_type extra.
     */
    private int m_nIsSlideExtetion;
    /**
     * Target folder, kept with a trailing '/' so file names can be appended directly.
     */
    private String m_strCurrentPath;
    /**
     * Overwritten on each selection and on each presentation type command. It holds the full path
     * of the file to be created.
     */
    private String m_strNewFileName;
    private Item[] m_oItems;
    private UiUnit_ListControl m_oListControl;

    /**
     * Set while a Ctrl key is held, based only on key events the list view receives. The key
     * listener reads it to detect Ctrl+Tab.
     */
    private boolean m_bCtrlPressed = false;
    private long m_nDownTime = 0;
    private final int REPEAT_DELAY_MSEC = 300;
    /**
     * Bit OR'ed into the local meta state in the key listener when the Ctrl flag is set.
     */
    public static final int CTRL_KEY    = 0x01;
    
    /**
     * The folder is passed through the arguments Bundle under "path" rather than a field, so it
     * survives fragment recreation. onActivityCreated reads it back.
     */
    public static UiFileCreateFragment newInstance(String a_strCurrentPath)
    {
        // Create Dialog Instance
        UiFileCreateFragment oNewFileFragment = new UiFileCreateFragment();
        final Bundle args = new Bundle();
        args.putString("path", a_strCurrentPath);
        oNewFileFragment.setArguments(args);
        return oNewFileFragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Set Dialog Properties
        setCancelable(true);
        // Removes the dialog frame. Theme 0 keeps the default theme for that style.
        setStyle(STYLE_NO_FRAME, 0);
    
        m_oActivity = getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater a_oInflater, ViewGroup a_oContainer, Bundle a_oSavedInstanceState)
    {
        // Not attached to the container here, because the DialogFragment places the returned view
        // itself.
        View oFrame = a_oInflater.inflate(R.layout.frame_panel_filemanager_new, a_oContainer, false);
        
        // Builds one item per entry of the parallel name and image arrays. An item's position
        // becomes the index that onCommand receives for eUC_ItemSelect.
        m_oItems = Item.createFromArrays(m_oActivity,
                                               R.array.filemanager_contextmenu_filecreate_filelist_names, 0,
                                               R.array.filemanager_contextmenu_filecreate_filelist_images);
    
        m_oListControl = new UiUnit_ListControl(m_oActivity, R.layout.frame_listcontrol_new_file_listitem, Arrays.asList(m_oItems));
        
        // Selector
        m_oListControl.getNativeView().setSelector(R.drawable.actionbar_menu_selector_common);
        
        // Events
        m_oListControl.setEvent(EUnitEvent.eUE_ItemSelected, EUnitCommand.eUC_ItemSelect);
        
        // Register Listener
        m_oListControl.registerCommandListener(this);
        
        // Size
        m_oListControl.setMinimumWidth(m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_filemanager_newfile_min_width));
        
        // A 1-pixel light-gray line separates items, and no divider is drawn after the footer.
        m_oListControl.getNativeView().setDivider(new ColorDrawable(Color.LTGRAY));
        m_oListControl.setDividerHeight(1);
        m_oListControl.getNativeView().setFooterDividersEnabled(false);
    
        LinearLayout oFragmentView = (LinearLayout)oFrame.findViewById(R.id.new_fragment_container);
        oFragmentView.addView(m_oListControl.getNativeView());
        
        // Tracks Ctrl from the list's key events and dismisses the dialog when Tab arrives while
        // Ctrl is held, on either key down or key up. It always returns false, so the list still
        // handles every key normally.
        m_oListControl.getNativeView().setOnKeyListener(new OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                int nKey = event.getKeyCode();
                int nAction = event.getAction();
                
                switch( nKey )
                {                   
                case KeyEvent.KEYCODE_CTRL_LEFT:
                case KeyEvent.KEYCODE_CTRL_RIGHT:
                    if( nAction == KeyEvent.ACTION_DOWN )
                    {
                        m_bCtrlPressed = true;
                    }
                    else if( nAction == KeyEvent.ACTION_UP )
                    {
                        m_bCtrlPressed = false;
                    }
                    break;
                default :
                    // The meta state comes only from the tracked flag, not from the event's own
                    // meta state. For example, Ctrl down sets the flag, then Tab down gives 0x01
                    // and dismisses.
                    int nMetaState = 0;
                    if( nAction == KeyEvent.ACTION_DOWN || nAction == KeyEvent.ACTION_UP )                      
                    {                       
                        if( m_bCtrlPressed ) 
                            nMetaState |= CTRL_KEY;
                        
                        if(nMetaState != 0)
                        {
                            switch( nKey )                  
                            {                   
                            case KeyEvent.KEYCODE_TAB:
                                dismiss();
                            default :                               
                                break;
                            }                                                                                       
                        }                                                                               
                    }                   
                    break;              
                }                       
                return false;
            }
        });
        
        return oFrame;
    }
    
    @Override
    public void onActivityCreated(Bundle a_oSavedInstanceState)
    {
        super.onActivityCreated(a_oSavedInstanceState);
        // Positions the window first, then reads the folder from the arguments that newInstance
        // stored.
        onCalculatePosition();
        m_strCurrentPath = getArguments().getString("path");
        // Appends '/' when it is missing, so "/sdcard/Docs" becomes "/sdcard/Docs/". The path must
        // be non-empty, since charAt(-1) would throw.
        if(m_strCurrentPath.charAt(m_strCurrentPath.length()-1) != '/')
            m_strCurrentPath = m_strCurrentPath + "/";
    }
    
    public void onCalculatePosition()
    {
        // getShowsDialog is false when the fragment is embedded as a normal view, and then no
        // dialog window exists to position.
        if (getShowsDialog()) 
        {
            Dialog oDialog = getDialog();
            oDialog.setCanceledOnTouchOutside(true);
            oDialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
            // The vertical offset equals the action bar height. Combined with TOP | RIGHT gravity,
            // this puts the list just under the action bar on the right edge.
            oDialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight();
        }
    }
    
    @Override
    public void onPause()
    {       
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onDestroy()
    {
        // Clears the Ctrl flag so a key that was held is not remembered past this instance.
        m_bCtrlPressed = false;
        super.onDestroy();
    }
    
    @Override
    public void onClick(View a_oView)
    {
        // Any click on a view using this listener is handled as a back press by the host activity.
        getActivity().onBackPressed();
    }
    
    @Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
    {
        switch(a_eCommand)
        {
        case eUC_ItemSelect:
            // The first argument is the selected list position, boxed as an Integer.
            int nIndex = (Integer)a_aoArgs[0];
            
            // For positions 0 to 6, a free file path is computed before dispatching. A null result
            // shows an error toast and returns without dismissing.
            if ( nIndex >= 0 && nIndex <= 6 )
            {
                m_strNewFileName = getNewFilePath(nIndex);
                
                if( m_strNewFileName == null )
                {
                    Toast oToast = Toast.makeText(m_oActivity, m_oActivity.getText(R.string.filemanager_file_create_error_msg), Toast.LENGTH_SHORT);
                    oToast.show();
                    return;
                }
            }
            
            // Positions 0 to 2 open FmNewFileActivity with the folder (not a file name) under
            // key_filename plus a template extension. Position 3 goes to the text viewer. Any
            // other position only dismisses.
            switch (nIndex)
            {
            case 0:                
                Intent oIntent = new Intent(m_oActivity, FmNewFileActivity.class);
                oIntent.putExtra("key_filename", m_strCurrentPath);
                oIntent.putExtra("Template_Type", "docx");
                startActivity(oIntent);
                break;
                
            case 1:
                Intent oIntent1 = new Intent(m_oActivity, FmNewFileActivity.class);
                oIntent1.putExtra("key_filename", m_strCurrentPath);
                oIntent1.putExtra("Template_Type", "xlsx");
                startActivity(oIntent1);
                break;
                
            case 2:
                // Records that the presentation path was taken. eUC_File_PptTypeIndex reads this
                // flag later to pick its file_type.
                m_nIsSlideExtetion = 1;
                Intent intent = new Intent(m_oActivity, FmNewFileActivity.class);
                intent.putExtra("key_filename", m_strCurrentPath);
                intent.putExtra("Template_Type", "pptx");
                startActivity(intent);
                break;
                
            case 3:
                // Both the text viewer class and the launcher class must resolve, or nothing
                // starts. The viewer intent carries the computed path and the folder, and is
                // nested in the launcher intent as "runIntent".
                Class<?> c = External.getActivityClassByExtensionType(FmFileDefine.FileType.TXT);
                Class<?> oFmLauncherClass = External.getFmLauncherClass();              
                if( c != null && oFmLauncherClass != null)
                {
                    Intent oIntent3 = new Intent(m_oActivity, c);                  
                    oIntent3.putExtra("key_filename", m_strNewFileName);
                    oIntent3.putExtra("file_type", 12);
                    oIntent3.putExtra("new_file", true);                   
                    oIntent3.putExtra("current_path", m_strCurrentPath);
                    
                    Intent oLauncherIntent = new Intent(m_oActivity, oFmLauncherClass);
                    oLauncherIntent.putExtra("runIntent", oIntent3);                    
                    m_oActivity.startActivity(oLauncherIntent);              
                }
                break;
                
            default:
                break;
            }
            
            // 모든 Create 작업이 끝나는 지점
            // 항목별로 분리해서 각각의 형식별(doc일 경우 docx확장자 열기, txt일 경우 txt확장자 열기 등)
            // 처리를 해야 하는 경우는 case별로 생성하고 같은 처리를 해야 하는 항목들은 묶어서 처리한다.
            dismiss();
            break;
        // The first argument is the chosen presentation type index, forwarded as ppt_type. The
        // flag only changes file_type. Both branches take a free .pptx path from
        // getNewFilePath(2).
        case eUC_File_PptTypeIndex:
            Class<?> c1 = External.getActivityClassByExtensionType(FmFileDefine.FileType.PPT);
            Class<?> oFmLauncherClass1 = External.getFmLauncherClass();                 
            
            if( c1 != null && oFmLauncherClass1 != null)
            {
                Integer n_Index = (Integer)a_aoArgs[0];
                Intent oPPTIntent = new Intent(m_oActivity, c1);
                
                if (m_nIsSlideExtetion == 0) {
                    oPPTIntent.putExtra("file_type", 1);
                    oPPTIntent.putExtra("ppt_type", n_Index);
                    m_strNewFileName = getNewFilePath(2);
                } else {
                    oPPTIntent.putExtra("file_type", 19);
                    oPPTIntent.putExtra("ppt_type", n_Index);
                    m_strNewFileName = getNewFilePath(2);
                }                          
                oPPTIntent.putExtra("key_filename", m_strNewFileName);
                oPPTIntent.putExtra("new_file", true);
                
                Intent oLauncherIntent1 = new Intent(m_oActivity, oFmLauncherClass1);
                oLauncherIntent1.putExtra("runIntent", oPPTIntent);
                
                m_oActivity.startActivity(oLauncherIntent1);
            }            
            break;    
            
        // The first argument is a template file name. Its extension selects the viewer class, the
        // asset folder and the file_type. A break inside the try leaves the whole case without
        // starting the launcher.
        case eUC_File_TemplateTypeString:
            String strTempletDoc = (String)a_aoArgs[0];
            Intent oIntent = null;
            
            AssetManager am = m_oActivity.getResources().getAssets();
            InputStream iStream = null;
            FileOutputStream oStream =null;
            
            try {                
                // Takes the text after the last dot, so "Report.docx" gives "docx". A name without
                // a dot yields the whole name and falls to the error toast.
                String ext = strTempletDoc.substring(strTempletDoc.lastIndexOf('.') + 1);              
                String strAssetPath = null;
                
                if (ext.equals("docx")) {                   
                    Class<?> c2 = External.getActivityClassByExtensionType(FmFileDefine.FileType.WORD);
                    if (c2 == null)
                        break;                  
                    strAssetPath = m_oActivity.getString(R.string.string_template_assets_doc_path);
                    oIntent = new Intent(m_oActivity, c2);
                    oIntent.putExtra("file_type", 18);
                } else if (ext.equals("xlsx")) {
                    Class<?> c2 = External.getActivityClassByExtensionType(FmFileDefine.FileType.SHEET);
                    if (c2 == null)
                        break;                                              
                    strAssetPath = m_oActivity.getString(R.string.string_template_assets_xls_path);
                    oIntent = new Intent(m_oActivity, c2);
                    oIntent.putExtra("file_type", 20);
                } else if (ext.equals("pptx")) {
                    Class<?> c2 = External.getActivityClassByExtensionType(FmFileDefine.FileType.PPTX);
                    if (c2 != null) {
                        strAssetPath = "ppt";
                        oIntent = new Intent(m_oActivity, c2);                  
                        oIntent.putExtra("file_type", 19);
                    }
                } else {
                    // An unknown extension shows the error toast and ends the command without
                    // launching anything.
                    Toast.makeText(m_oActivity, m_oActivity.getText(R.string.filemanager_file_create_error_msg), Toast.LENGTH_SHORT).show();
                    break;
                }
                
                // When the configured country is CN (in any case), the asset is read from the
                // "_cn" variant folder, for example <assetPath>_cn/<name> instead of
                // <assetPath>/<name>.
                Locale locale = m_oActivity.getResources().getConfiguration().locale;
                if (locale != null && locale.getCountry().equalsIgnoreCase("cn")) {
                    iStream = am.open(strAssetPath + "_cn/" + strTempletDoc);
                } else {                    
                    iStream = am.open(strAssetPath + "/" + strTempletDoc);
                }
                if (iStream != null)
                {                   
                    // The template is copied into the app cache directory under its own name.
                    // FileOutputStream truncates any earlier copy of the same name.
                    File defaultDir = m_oActivity.getCacheDir();
                    
                    if (!defaultDir.exists()) {
                        defaultDir.mkdir();
                    }
                    
                    String strTmpExtension = "." + ext;

                    File f = new File(defaultDir + "/" + strTempletDoc);
                    oStream = new FileOutputStream(f);

                    // Copies in 1 KB chunks until read returns 0 or -1 at the end of the stream.
                    byte[] buf = new byte[1024];
                    int numread;

                    while (true) {
                        numread = iStream.read(buf);
                        if (numread <= 0)
                            break;
                        oStream.write(buf, 0, numread);
                    }
                    if (iStream != null) {
                        iStream.close();                       
                    }
                    if (oStream != null) {
                        oStream.close();                        
                    }
                    
                    // The viewer receives the absolute path of the cached copy, the target folder
                    // and a template flag.
                    if (oIntent != null) {
                        oIntent.putExtra("current_path", m_strCurrentPath);
                        oIntent.putExtra("template_file", true);
                        oIntent.putExtra("key_filename", f.getAbsolutePath());                                          
                    }                   
                }
                else
                {
                    break;
                }
            } catch (IOException e) {               
            }
            
            // The launcher starts whenever its class resolves. runIntent is attached only if a
            // viewer intent was built. After an IOException, the code continues here as well.
            Class<?> oFmLauncherClass2 = External.getFmLauncherClass();
            if( oFmLauncherClass2 != null)
            {
                Intent oLauncherIntent_1 = new Intent(m_oActivity, oFmLauncherClass2);
                if (oIntent != null) {
                    oLauncherIntent_1.putExtra("runIntent", oIntent);                   
                }               
                m_oActivity.startActivity(oLauncherIntent_1);
            }            
            break;
        default:
            break;
        }
    }
    
    /**
     * Maps the index to an extension (0 docx, 1 xlsx, 2 pptx, 3 txt, any other docx) and takes a
     * base name from FmFileUtil. It then tries "<folder><base>.<ext>", then "<base> 1.<ext>",
     * "<base> 2.<ext>" and so on, returning the first path with no existing file. With folder
     * "/d/", base "N", and both N.docx and N 1.docx present, index 0 gives "/d/N 2.docx".
     */
    String getNewFilePath(int a_nIndex)
    {
        String strExt;
        String strPath;
        int nNumberSuffix = 0;
        File oNewFile;
        
        switch(a_nIndex)
        {
        case 0:
            strExt = "docx";
            break;
        case 1:
            strExt = "xlsx";
            break;
        case 2:
            strExt = "pptx";
            break;
        case 3:
            strExt = "txt";
            break;
        default:
            strExt = "docx";
            break;
        }
        
        while(true)
        {
            if(nNumberSuffix == 0)
            {
                strPath = String.format("%s%s.%s", m_strCurrentPath,
                                                    FmFileUtil.getNewFileName(strExt),
                                                    strExt);
                // Moves to suffix 1, so the next pass tries the numbered form.
                nNumberSuffix++;
            }
            else
                strPath = String.format("%s%s %d.%s", m_strCurrentPath,
                                                      FmFileUtil.getNewFileName(strExt),
                                                      nNumberSuffix++,
                                                      strExt);
            // Existence is checked on the full path, which relies on the folder already ending in
            // '/'.
            oNewFile = new File(strPath);
            if(oNewFile.exists() == false)
                break;
        }
        
        return strPath;
        
    }

    /**
     * Sets the folder as given, without adding a '/'. onActivityCreated overwrites it from the
     * arguments, so a call made before that point does not last.
     */
    public void setPath(String a_strCurrentPath)
    {
        m_strCurrentPath = a_strCurrentPath;
    }
    
    public void onLocale()
    {
    }
}
