/*
 * Supplies rows for an action bar navigation drop-down built from a list of file name strings. The
 * closed spinner shows the selected entry's name through Utils.getFullName, while each drop-down
 * row also shows an icon picked from the file's extension type. Building a drop-down row first
 * notifies the EventListener, may hide the soft keyboard, and asks the listener to refresh layout,
 * so these callbacks run once per row the framework binds, not once per opening.
 */
package com.privenex.common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.filemanager.FmFileUtil;
import com.privenex.uiframeworks.R;

import java.util.List;

public class ActionBarListAdaptor extends BaseAdapter {
    
    Activity    m_oActivity                              = null;

    private Context                 m_oContext                      = null;
    /**
     * Held by reference, not copied; changes to the caller's list change what getCount and getItem
     * report.
     */
    private List<String>            m_oFileNameList                 = null;
    EventListener                   m_oEventListener                = null;
    ActionBar.OnNavigationListener  m_oNavigationListener           = null;
    
    public interface EventListener {
        void onLayoutChanged();
        void onActionBarDropDownViewExcuted();
    }
    
    public ActionBarListAdaptor(Context a_oContext, Activity a_oActivity, List<String> a_oList, ActionBar.OnNavigationListener a_oListener, EventListener a_oEventListener) {
        
        super();
        
        m_oActivity = a_oActivity;
        
        m_oContext = a_oContext;
        m_oFileNameList = a_oList;
        m_oNavigationListener = a_oListener;
        m_oEventListener = a_oEventListener;
    }

    @Override
    public int getCount() {
        return m_oFileNameList.size();
    }

    @Override
    public String getItem(int nPosition) {
        return m_oFileNameList.get(nPosition);
    }

    @Override
    public long getItemId(int nPosition) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return nPosition;
    }

    @Override
    public View getView(int nPosition, View convertView, ViewGroup parent) {

        View v = convertView;
        
        // A recycled row is reused as is and only its text is overwritten.
        if(v == null)
        {
            LayoutInflater li = LayoutInflater.from(m_oContext);
            v = li.inflate(R.layout.navigation_spinner_item, parent, false);
        }

        TextView tvFilename = (TextView)v.findViewById(android.R.id.text1);
        String szFilename = Utils.getFullName(m_oFileNameList.get(nPosition));
        tvFilename.setText(szFilename);
        // Long names are cut at the end with an ellipsis, keeping the start visible.
        tvFilename.setEllipsize(TextUtils.TruncateAt.END);
        
        return v;
    }
    
    @Override
    public View getDropDownView(int nPosition, View convertView, ViewGroup parent) 
    {
        m_oEventListener.onActionBarDropDownViewExcuted();
        
        //DropDownMenu를 뛰었을때 키패드가 나와있다면 키패드는 내리기
        int orientation = m_oContext.getResources().getConfiguration().orientation;
        // Applies only when smallestScreenWidthDp equals exactly 600 and the device is in
        // landscape; wider or narrower screens, or portrait, keep the keyboard.
        if(m_oContext.getResources().getConfiguration().smallestScreenWidthDp == 600 && orientation == Configuration.ORIENTATION_LANDSCAPE)
            Utils.hideImeBroadcast(m_oContext);
        
        //refresh LayoutParams
        m_oEventListener.onLayoutChanged();

        View v = convertView;

        if(v == null)
        {
            LayoutInflater li = LayoutInflater.from(m_oContext);
            v = li.inflate(R.layout.popupmenu_list_item, parent, false);
        }

        String szFullName = m_oFileNameList.get(nPosition);
        
        TextView tvFilename = (TextView)v.findViewById(android.R.id.text1);
        tvFilename.setText(Utils.getFullName(szFullName));
        
        // The raw list entry, not the display name, is passed for the extension lookup, so the
        // icon follows the stored string's extension.
        int iResID = FmFileUtil.getResID(FmFileUtil.getExtType(szFullName));
        
        ImageView ivFileIcon = (ImageView)v.findViewById(android.R.id.icon);
        ivFileIcon.setImageResource(iResID);
        
        return v;
    }
}
