/*
 * Base for a drawing toolbar held in the activity's layout: construction inflates its stub if
 * present and adds the subclass's contents view to the holder. show(true) reveals the holder at
 * once. show(false) calls onDummyViewShow, then posts onDummyViewHide and the hiding of the holder
 * to the full-screen dummy view, so both run on a later UI pass. sendEmptyPressEvent picks the
 * sheet or the general core call from the activity type.
 */
package com.privenex.uxcontrol.uicontrol.common.pendrawing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;

public abstract class UiBaseDrawingToolbar {
	
	protected LinearLayout m_oDrawingToolbar;
	protected OnDismissListenr m_oDismissListener;
	
	protected Activity m_oActivity = null;
	protected Bitmap m_oFullDummyBitmap = null;
	protected ImageView m_oDummyScreenView = null;
	
	public UiBaseDrawingToolbar( Activity a_oActivity )
	{
		m_oActivity = a_oActivity;
		inflateDrawingToolbar();
	}
	
	public void inflateDrawingToolbar()
	{
		// After its first inflation the stub is removed from the layout, so null means it was
		// already inflated and the holder is found directly.
		ViewStub stub = (ViewStub)m_oActivity.findViewById(R.id.stub_drawing_toolbar);
		if (stub != null)
			stub.inflate();

		m_oDrawingToolbar = (LinearLayout)m_oActivity.findViewById(R.id.holder_toolbar_drawing);
		// getContentsView is called from the constructor, before a subclass's own field
		// initializers have run.
		m_oDrawingToolbar.addView(getContentsView());
	}

	public boolean isShowing()
	{
		return m_oDrawingToolbar != null && m_oDrawingToolbar.isShown();
	}
	
	public int getToolbarHeight()
	{
		return (m_oDrawingToolbar != null && m_oDrawingToolbar.isShown()) ? m_oDrawingToolbar.getHeight() : 0;
	}
	
	public void setOnDismissListenr(OnDismissListenr l)
	{
		m_oDismissListener = l;
	}
	
	public void show( boolean isShow )
	{
		if( m_oDrawingToolbar != null )
		{
			if( isShow == true )
				m_oDrawingToolbar.setVisibility(View.VISIBLE);
			else
			{
				onDummyViewShow();
				if (m_oDummyScreenView == null)
					m_oDummyScreenView = (ImageView)m_oActivity.findViewById(R.id.full_screen_dummy);
				m_oDummyScreenView.post(new Runnable(){
					@Override
					public void run() {
						onDummyViewHide();
						m_oDrawingToolbar.setVisibility(View.GONE);
					}
				});
			}
		}
	}

	public abstract View getContentsView();
	
	protected void sendEmptyPressEvent()
	{
		if (m_oActivity != null)
		{
			if (m_oActivity instanceof UxSheetEditorActivity)
			{
				CoCoreFunctionInterface.getInstance().sendSheetEmptyPressEvent();				
			}
			else
			{
				CoCoreFunctionInterface.getInstance().sendEmptyPressEvent();
			}			
		}
	}

	public abstract void onDummyViewShow();
	public abstract void onDummyViewHide();
	
	public interface OnDismissListenr
	{
		public void onDismiss();
	}

}
