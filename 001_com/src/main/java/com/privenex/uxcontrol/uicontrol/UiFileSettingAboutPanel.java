/*
 * Shows the About page of the file manager settings: a version string built from three string
 * resources and a link image that opens a web page through ACTION_VIEW. createView must run first,
 * because Show, isShow, setOrientation and onLocale all use the inflated view and the holder it
 * stores. Show swaps the panel in or out of that holder and switches the focus of the settings
 * list, which needs the host to be an FmSettingActivity. A global layout listener and a delayed
 * post both call setOrientation to stretch the panel's width.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.filemanager.R;
import com.privenex.filemanager.setting.FmSettingActivity;

public class UiFileSettingAboutPanel
{
	private View m_oGeneralSettingView = null;
	Activity m_oActivity = null;
	int m_nResorceMessage = 0;
	int m_nPanelHeight = 0;
	
	LinearLayout m_oSettingMainHolder;
	
	
	public UiFileSettingAboutPanel(Activity a_oActivity)
	{
		m_oActivity			= a_oActivity;
	}

	public void createView(View a_oParentView)
	{
		// Inflated only once, so later calls to createView reuse the same view.
		if (m_oGeneralSettingView == null)
		{
			m_oGeneralSettingView = m_oActivity.getLayoutInflater().inflate(R.layout.frame_activity_filemanager_about_setting, null);
		}

		ViewTreeObserver vto		= m_oGeneralSettingView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() 
		{
		    @Override
		    public void onGlobalLayout() 
		    {
		        setOrientation();
		    }
		});
		
		// Joins the three resources with dots; for example "9", "1" and "2" give "9.1.2".
		String strVersion 	= m_oActivity.getResources().getString(R.string.app_string_ver_number) + "."+
				  			  m_oActivity.getResources().getString(R.string.app_minor_version) + "."+
				  			  m_oActivity.getResources().getString(R.string.app_minor_version_number);
		
		TextView oVersionInfo		= (TextView) m_oGeneralSettingView.findViewById(R.id.frame_activity_filemanager_setting_version_number);
		oVersionInfo.setText(strVersion);
		
		ImageView oImage			= (ImageView) m_oGeneralSettingView.findViewById(R.id.frame_activity_filemanager_setting_about_link_image);
		oImage.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://www.office-vendor.example"));
				m_oActivity.startActivity(i);
			}
		});

		// The parent must be a LinearLayout, because it is cast and reused as the holder by Show.
		m_oSettingMainHolder		= (LinearLayout) a_oParentView;
		m_oSettingMainHolder.addView(m_oGeneralSettingView);
	}
	
	public void Show(boolean a_bShow)
	{
		if( a_bShow == true)
		{
			((FmSettingActivity)m_oActivity).setSettingListFocusable(false);
			m_oSettingMainHolder.setVisibility(View.VISIBLE);
			// Clearing the holder first leaves this panel as its only child.
			m_oSettingMainHolder.removeAllViews();
			m_oSettingMainHolder.addView(m_oGeneralSettingView);
			
			// Posted with a 1 ms delay so that setOrientation runs after the re-added view has its
			// layout params.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					setOrientation();	
				}
			}, 1);
			
			m_oGeneralSettingView.requestFocus();
		}
		else
		{
			((FmSettingActivity)m_oActivity).setSettingListFocusable(true);
			m_oSettingMainHolder.removeAllViews();
			m_oSettingMainHolder.setVisibility(View.GONE);
		}
	}

	public boolean isShow()
	{
		// isShown is true only when the view and all its ancestors are visible and attached.
		return m_oGeneralSettingView.isShown();
	}
	
	public void setOrientation()
	{
		LinearLayout.LayoutParams oFrameParams = (LinearLayout.LayoutParams)m_oGeneralSettingView.getLayoutParams();
        // Applies MATCH_PARENT width only when the height differs from the cached one, so repeated
        // layout passes don't reset the params each time.
        if (oFrameParams != null && (m_nPanelHeight != oFrameParams.height))
        {
        	m_nPanelHeight 			= oFrameParams.height;
    		oFrameParams.width		= LinearLayout.LayoutParams.MATCH_PARENT;
    		m_oGeneralSettingView.setLayoutParams(oFrameParams);
		}		
	}
	
	/**
	 * Reloads the about text after a locale change; the version text is not touched.
	 */
	public void onLocale()
	{
		TextView oTextView = (TextView)m_oGeneralSettingView.findViewById(R.id.frame_activity_filemanager_setting_about_content);
		oTextView.setText(R.string.string_filemanager_setting_about_content);
	}
}
