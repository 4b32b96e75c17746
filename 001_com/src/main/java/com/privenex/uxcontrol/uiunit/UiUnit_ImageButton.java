/*
 * Wraps an Android ImageButton as a UI unit and turns the click and long-click events registered
 * in the inherited event map into onCommand calls. It can also switch between an enabled and a
 * disabled image. setEnable only has an effect after setImage and setCanDisable have both been
 * called with non-zero ids.
 */
package com.privenex.uxcontrol.uiunit;

import java.util.Iterator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;

public class UiUnit_ImageButton extends UiUnitView {
	/**
	 * 0 means no disabled image has been set, and in that case setEnable does nothing.
	 */
	private int m_nDisableImageResourceId = 0;
	/**
	 * Recorded by setImage but not by setImageBitmap, so a button shown only through a bitmap
	 * keeps 0 here.
	 */
	private int m_nEnableImageResourceId = 0;
	
	/***********************************************
	 * Constructor
	 * @param a_oActivity a_oActivity
	 * @param a_nResourceId  배경 리소스 ID (0이면 배경 설정 안 함)
	 ***********************************************/
	public UiUnit_ImageButton(Activity a_oActivity, int a_nResourceId)
    {
        super(a_oActivity, a_nResourceId);
    }
	
	@Override
	protected void createNativeView(int a_nResourceId)
    {
        // Assigns the inherited m_oView directly; constructEvent later attaches its listeners to
        // this view.
        m_oView = new ImageButton(m_oActivity);
        
        // 0 keeps the platform's default ImageButton background.
        if(a_nResourceId != 0) {
        	m_oView.setBackgroundResource(a_nResourceId);
        }
        setNativeView(m_oView);
    }
	
	@Override
	public ImageButton getNativeView() {
		return (ImageButton)super.getNativeView();
	}
	
	/***********************************************
     * method : EventHandler 생성
     * @brief  등록된 Click/LongClick 이벤트에 Listener를 연결한다.
     ***********************************************/
	@Override
    protected void constructEvent() {
		Iterator<EUnitEvent> oIterator = m_oEventMap.keySet().iterator();
		while (oIterator.hasNext()) {
			// Each pass copies the event and its command into final locals, so each listener sends
			// the command mapped to its own event. Events other than click and long-click match no
			// case and get no listener.
			final EUnitEvent eUnitEvent = oIterator.next();
			final EUnitCommand eUnitCommand =  m_oEventMap.get(eUnitEvent);
			
			switch (eUnitEvent) {
			case eUE_Click:
        		m_oView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onCommand( UiUnit_ImageButton.this, eUnitCommand );
					}
				});
				break;
			case eUE_LongClick:
			        		m_oView.setOnLongClickListener(new View.OnLongClickListener() {
			           			@Override
			           			public boolean onLongClick(View arg0) 
			           			{
			           				onCommand( UiUnit_ImageButton.this, eUnitCommand );
			           				// Returning true consumes the long press, so no click is fired
			           				// when it ends.
			           				return true;
			           			}
			        		});
			           		break;
			}
		}
    }
   
	/**
	 * 비활성 상태에서 사용할 이미지 리소스 설정
	 * @param a_nDisableImageResourceId DisableID
	 */
	public void setCanDisable(int a_nDisableImageResourceId)
	{
		m_nDisableImageResourceId = a_nDisableImageResourceId;
	}
	
	/**
	 * ImageButton Enable/Disable 제어
	 * @param a_bEnable : TRUE - Enable / FALSE - Disable
	 */
	public void setEnable (boolean a_bEnable)
	{
		// Both ids must be non-zero, or neither the image nor the enabled state changes. For
		// example, setImage(a) followed by setEnable(false) without setCanDisable leaves the
		// button enabled.
		if ((m_nDisableImageResourceId != 0) && (m_nEnableImageResourceId != 0))
		{
			if (a_bEnable)
			{
				ImageButton oButton = (ImageButton)super.getNativeView();
				oButton.setImageResource(m_nEnableImageResourceId);
			}
			else 
			{
				ImageButton oButton = (ImageButton)super.getNativeView();
				oButton.setImageResource(m_nDisableImageResourceId);
			}			
			getNativeView().setEnabled(a_bEnable);
		}
	}
	
	public int getXPosition()
	{
		// Left edge in pixels relative to the parent, as set by the last layout pass.
		return getNativeView().getLeft();
	}
	
	public void setBackgroundImage(int a_nImageResourceId) {
		ImageButton oButton = (ImageButton)super.getNativeView();
		oButton.setBackgroundResource(a_nImageResourceId);
	}
	
	public void setImage(int a_nImageResourceId) {
		ImageButton oButton = (ImageButton)super.getNativeView();
		oButton.setImageResource(a_nImageResourceId);
		
		// Remembered so that setEnable(true) can restore this image after the disabled one was
		// shown.
		m_nEnableImageResourceId = a_nImageResourceId;		
	}
	
	public void setImageBitmap(Bitmap a_oBitmap) {
		ImageButton oButton = (ImageButton)super.getNativeView();
		oButton.setImageBitmap(a_oBitmap);
	}

}
