/*
 * Drives a list panel with a checkbox that removes the list, a bullet radio group, a numbering
 * radio group and a restart-numbering checkbox, turning button positions into BulletNumberType
 * values for the core interface. onCreateView finds the widgets and picks numbering icons by
 * document type, and onCreate attaches key and click listeners, sets the first checkbox state and
 * calls update. Each user action calls the core and then update rereads BulletNumberInfo to check
 * the matching button, so the displayed selection follows the core. preCheckedId holds the last
 * checked button id so a repeat click on it is not reapplied. In slide documents the third
 * numbering button maps to type index 7, and later numbering buttons shift by one.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.common.UDM;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.UiCenteredRadioButton;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

import java.util.Arrays;

public class UiPanelParagraphListPropertyEditPage extends UiPropertyEditPage implements View.OnClickListener {

	CheckBox					ListEnableCheckBox 	= null;
	RadioGroup 					m_oBulleting 		= null;
	RadioGroup 					m_oNumbering 		= null;
	CheckBox 					m_oRestartNumbering = null;
	TextView					m_oListCheckboxText = null;
	/**
	 * Id of the button last applied or shown as checked; -1 means none.
	 */
	int preCheckedId = -1;
	
	UiCenteredRadioButton m_numberring3;
	UiCenteredRadioButton m_numberring4;
	UiCenteredRadioButton m_numberring5;
	UiCenteredRadioButton m_numberring6;
	
	/**
	 * Array order gives each button's position p, which normally maps to
	 * BulletNumberType.values()[p+1], leaving ordinal 0 unused by buttons.
	 */
	int[] m_nBulletId = {
			R.id.btn_bullet1,
			R.id.btn_bullet2,
			R.id.btn_bullet3,
			R.id.btn_bullet4,
			R.id.btn_bullet5,
			R.id.btn_bullet6
	};
	int[] m_nNumberringId = {
			R.id.btn_numberring1,
			R.id.btn_numberring2,
			R.id.btn_numberring3,
			R.id.btn_numberring4,
			R.id.btn_numberring5,
			R.id.btn_numberring6
	};

	public UiPanelParagraphListPropertyEditPage() {
		super();
	}
	@Override
	public View onCreateView(LayoutInflater a_oInflater, ViewGroup a_oRootView ) {
		SystemClock.currentThreadTimeMillis();
		View oView = PropertyViewFactory.getView(R.layout.frame_page_word_property_paragraph_list);

		ListEnableCheckBox = (CheckBox)oView.findViewById(R.id.list_check);

		m_oBulleting 		= (RadioGroup)oView.findViewById(R.id.grp_bullet);
		m_oNumbering 		= (RadioGroup)oView.findViewById(R.id.grp_numberring);
		m_oRestartNumbering = (CheckBox)oView.findViewById(R.id.chk_restart);
		m_oRestartNumbering.setEnabled(true);
		m_oRestartNumbering.setChecked(false);

		m_numberring3 = (UiCenteredRadioButton)oView.findViewById(R.id.btn_numberring3);
		m_numberring4 = (UiCenteredRadioButton)oView.findViewById(R.id.btn_numberring4);
		m_numberring5 = (UiCenteredRadioButton)oView.findViewById(R.id.btn_numberring5);
		m_numberring6 = (UiCenteredRadioButton)oView.findViewById(R.id.btn_numberring6);

		this.initRadioButton();
		return oView;
	}

	private void initRadioButton() {
		// Slides put a different icon in the third numbering slot and move icons 03 to 05 into
		// slots 4 to 6, matching the shifted type mapping in onClick, setSelectedBulletNumber and
		// update.
		if(getType() == UDM.DocumentType.WORD) {
			this.m_numberring3.setDrawable(R.drawable.panel_icon_numbering03);
			this.m_numberring4.setDrawable(R.drawable.panel_icon_numbering04);
			this.m_numberring5.setDrawable(R.drawable.panel_icon_numbering05);
			this.m_numberring6.setDrawable(R.drawable.panel_icon_numbering06);
		} else if(getType() == UDM.DocumentType.SLIDE) {
			this.m_numberring3.setDrawable(R.drawable.panel_icon_numbering07);
			this.m_numberring4.setDrawable(R.drawable.panel_icon_numbering03);
			this.m_numberring5.setDrawable(R.drawable.panel_icon_numbering04);
			this.m_numberring6.setDrawable(R.drawable.panel_icon_numbering05);
		}
	}

	@Override
	public void onCreate() {
		m_oRestartNumbering.setOnKeyListener( new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keycode, KeyEvent event) {
				boolean bHandled = false;
				if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
					switch ( keycode ) {
						case KeyEvent.KEYCODE_SPACE: {
							// Space toggles the restart box and then runs the same onClick path as
							// a tap, consuming the key.
							m_oRestartNumbering.setChecked( m_oRestartNumbering.isChecked() ? false : true );
							onClick(view);
							bHandled = true;
						}
						break;
					}
				}
				return bHandled;
			}
		});

		ListEnableCheckBox.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keycode, KeyEvent event) {

				boolean bHandled = false;

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keycode) {
					case KeyEvent.KEYCODE_SPACE: {
						// Same steps as the click listener below: once checked, the current bullet
						// or numbering is replaced by type None and preCheckedId resets so the
						// next button click is applied.
						boolean flag = ListEnableCheckBox.isChecked();
						ListEnableCheckBox.setChecked(!flag);

						if (ListEnableCheckBox.isChecked()) {
							CoCoreFunctionInterface.BulletNumberInfo oInfo = getCoreInterface()
									.getBulletNumberInfo();
							if (oInfo.eMode == CoCoreFunctionInterface.BulletNumberMode.Bullet) {
								getCoreInterface().insertBulletting(
										CoCoreFunctionInterface.BulletNumberType.None);
							} else if (oInfo.eMode == CoCoreFunctionInterface.BulletNumberMode.Number) {
								getCoreInterface()
										.insertNumberring(
												CoCoreFunctionInterface.BulletNumberType.None,
												false);
							}
							preCheckedId = -1;
							
						}
						update();
						bHandled = true;
					}
						break;
					}
				}

				return bHandled;
			}
		});
		
		ListEnableCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (ListEnableCheckBox.isChecked()) {
					CoCoreFunctionInterface.BulletNumberInfo oInfo = getCoreInterface()
							.getBulletNumberInfo();
					if (oInfo.eMode == CoCoreFunctionInterface.BulletNumberMode.Bullet) {
						getCoreInterface().insertBulletting(
								CoCoreFunctionInterface.BulletNumberType.None);
					} else if (oInfo.eMode == CoCoreFunctionInterface.BulletNumberMode.Number) {
						getCoreInterface()
								.insertNumberring(
										CoCoreFunctionInterface.BulletNumberType.None,
										false);
					}
					preCheckedId = -1;
					
				}
				update();
			}
		});
		
		// flag ends true when the current ordinal matches a position 1..6 or exceeds 6, leaving
		// the remove-list box unchecked; only ordinal 0 leaves it checked. E.g. ordinal 3 gives
		// unchecked, ordinal 0 checked.
		CoCoreFunctionInterface.BulletNumberInfo oInfo = getCoreInterface().getBulletNumberInfo();
		boolean flag = false;
		int i = 0;
		for(i=0;i<m_nBulletId.length;i++)
		{
			if(oInfo.eType.ordinal() > this.m_nBulletId.length)
				flag = true;
			if(oInfo.eType.ordinal() == i+1) {
				if(oInfo.eMode == CoCoreFunctionInterface.BulletNumberMode.Bullet) {
					m_oBulleting.check(i);
				} else if(oInfo.eMode == CoCoreFunctionInterface.BulletNumberMode.Number) {
					m_oNumbering.check(i);
				}
				flag = true;				
			}
			// Every bullet and numbering button sends its clicks to this page's onClick.
			m_oBulleting.findViewById(m_nBulletId[i]).setOnClickListener(this);
			m_oNumbering.findViewById(m_nNumberringId[i]).setOnClickListener(this);
		}
		
		if(flag) {
			ListEnableCheckBox.setChecked(false);
		} else {
			ListEnableCheckBox.setChecked(true);
		}

		m_oRestartNumbering.setOnClickListener(this);

		update();
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		update();
	}

	/**
	 * Sets enabled and focusable together and picks one of two fixed text colors for the active
	 * and inactive states.
	 */
	private void activateRestartNumbering( boolean a_bActivate ) {
		m_oRestartNumbering.setEnabled(a_bActivate);
		m_oRestartNumbering.setFocusable(a_bActivate);
		
		if( a_bActivate ) {
			m_oRestartNumbering.setTextColor(Color.parseColor("#646464"));
		} else {
			m_oRestartNumbering.setTextColor(Color.parseColor("#d2d2d2"));
		}
	}
	
	/**
	 * Restart flag passed with every numbering insertion, taken from the restart checkbox's
	 * checked state.
	 */
	boolean m_bRestart = false;
	
	@Override
	public void onClick(View paramView) {
		// The remove-list box has its own listener, so a CheckBox here is the restart box; the
		// checked numbering type is resent with the new flag, and nothing is sent when no
		// numbering button is checked (-1). E.g. slide index 2 becomes 7 and sends values()[7],
		// slide index 4 sends values()[4], word index 4 sends values()[5].
		if( paramView instanceof CheckBox ) {
			boolean bChecked = ( (CheckBox)paramView ).isChecked();
			m_bRestart = bChecked;
			int nButtonId = m_oNumbering.getCheckedRadioButtonId();
			if( nButtonId >= 0 ) {
				int nButtonIndex = Arrays.binarySearch( m_nNumberringId, nButtonId );
				if(getType() == UDM.DocumentType.SLIDE && nButtonIndex == 2) {
					nButtonIndex = 7;
				}
				if(getType() == UDM.DocumentType.SLIDE && nButtonIndex > 2) {
					getCoreInterface().insertNumberring( CoCoreFunctionInterface.BulletNumberType.values()[nButtonIndex], m_bRestart );
				} else {
					getCoreInterface().insertNumberring( CoCoreFunctionInterface.BulletNumberType.values()[nButtonIndex+1], m_bRestart );
				}
			}
		} else {
			// Picking a button clears the remove-list box, applies the choice, and rereads the
			// core state.
			if(ListEnableCheckBox.isChecked()) {
				ListEnableCheckBox.setChecked(false);				
			} 
			setSelectedBulletNumber(paramView);
			update();
		}
		
	}

	/**
	 * Applies the clicked button unless its id equals preCheckedId. Clearing the other group keeps
	 * a selection in only one group; bullets disable the restart box and numbering enables it.
	 */
	private void setSelectedBulletNumber(View paramView) {
		RadioGroup oGroup = (RadioGroup)paramView.getParent();
		int nButtonId = paramView.getId();
		if(preCheckedId != nButtonId) {
			preCheckedId = oGroup.getCheckedRadioButtonId();
			int nButtonArray[] = null;
			if( oGroup.getId() == R.id.grp_bullet ) {
				nButtonArray = m_nBulletId;
				m_oNumbering.clearCheck();
			} else {
				nButtonArray = m_nNumberringId;
				m_oBulleting.clearCheck();
			}

			int nPosition = Arrays.binarySearch( nButtonArray, nButtonId );
			// Same slide mapping as onClick: position 2 becomes 7, and positions above 2 index
			// values() without the +1.
			if(getType() == UDM.DocumentType.SLIDE && nButtonArray == m_nNumberringId && nPosition == 2) {
				nPosition = 7;
			}
			if( oGroup.getId() == R.id.grp_bullet ) {
				activateRestartNumbering(false);
				getCoreInterface().insertBulletting( CoCoreFunctionInterface.BulletNumberType.values()[nPosition+1] );
			} else {
				activateRestartNumbering(true);
				if(getType() == UDM.DocumentType.SLIDE && nPosition > 2) {
					getCoreInterface().insertNumberring( CoCoreFunctionInterface.BulletNumberType.values()[nPosition], m_bRestart );
				} else {
					getCoreInterface().insertNumberring( CoCoreFunctionInterface.BulletNumberType.values()[nPosition+1], m_bRestart );
				}
			}
		}
	}

    /***
     * <b>update</b><br>
     * update page view<br>
     */
	private void update() {

        // Null info or mode None clears both groups, resets preCheckedId and disables restart.
        // Otherwise the ordinal minus one gives the child position; for slide numbering, positions
        // 2 and up shift by one and position 6 goes back to child 2, the reverse of
        // setSelectedBulletNumber. E.g. slide ordinal 4 gives child 4, slide ordinal 7 gives child
        // 2, word ordinal 4 gives child 3.
        CoCoreFunctionInterface.BulletNumberInfo oInfo =
                getCoreInterface().getBulletNumberInfo();

		if( oInfo == null || oInfo.eMode == CoCoreFunctionInterface.BulletNumberMode.None ) {

			if( m_oBulleting.getCheckedRadioButtonId() != -1 ) {
				m_oBulleting.clearCheck();
			}
			if( m_oNumbering.getCheckedRadioButtonId() != -1) {
				m_oNumbering.clearCheck();
			}
			preCheckedId = -1;
			activateRestartNumbering(false);
		} else {
			RadioGroup oGroup = null;

			if( oInfo.eMode == CoCoreFunctionInterface.BulletNumberMode.Bullet ) {
				oGroup = m_oBulleting;
			} else if ( oInfo.eMode == CoCoreFunctionInterface.BulletNumberMode.Number ) {
				oGroup = m_oNumbering;
			} else {
				// Any other mode leaves both groups as they are.
				return;
			}

			int bulletPosition = oInfo.eType.ordinal()-1;
			int oldBulletPosition = bulletPosition;
			int viewId = -1;
			
			if(bulletPosition >= 0) {
				if(getType() == UDM.DocumentType.SLIDE && oGroup == m_oNumbering) {
					if(bulletPosition >= 2) {
						bulletPosition++;
					}
				}
				if(getType() == UDM.DocumentType.SLIDE && oGroup == m_oNumbering) {
					if(oldBulletPosition == 6) {
						bulletPosition = 2;
					}
				}
				// Ordinal 0 or a missing child leaves viewId at -1, and check(-1) clears the
				// group's selection.
				View oChild = oGroup.getChildAt(bulletPosition);
				if(oChild != null) {
					viewId = oChild.getId();
				}
			}
			oGroup.check( viewId );
			preCheckedId = viewId;
		}
	}

	/**
	 * Switches enabled and focusable on both groups and on each of their child buttons.
	 */
	private void setListButtonEnable( boolean a_bEnable ) { 

 		m_oBulleting.setEnabled(a_bEnable);
 		m_oBulleting.setFocusable(a_bEnable);
 		
 		m_oNumbering.setEnabled(a_bEnable);
 		m_oNumbering.setFocusable(a_bEnable);
		
		for( int i = 0; i < m_oBulleting.getChildCount(); i++ ) {
			m_oBulleting.getChildAt(i).setEnabled(a_bEnable);
			m_oBulleting.getChildAt(i).setFocusable(a_bEnable);
		}
		for( int i = 0; i < m_oNumbering.getChildCount(); i++ ) {
			m_oNumbering.getChildAt(i).setEnabled(a_bEnable);
			m_oNumbering.getChildAt(i).setFocusable(a_bEnable);
		}
	}
} // public class UiPanelParagraphListPropertyEditPage
