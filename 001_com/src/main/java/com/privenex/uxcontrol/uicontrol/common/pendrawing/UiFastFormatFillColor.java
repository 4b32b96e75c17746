/*
 * Fast-format page whose colour palette sets the fill colour. The layout depends on the applier
 * type. display selects the current colour from the applier's data, using the cell colour for
 * sheets and the font colour otherwise, while the m_bDisplay flag keeps that selection from being
 * applied back. As an observer, update redisplays only when the data's colour differs from the
 * palette's. A key listener on both grids keeps D-pad moves inside the palette's edges.
 */
package com.privenex.uxcontrol.uicontrol.common.pendrawing;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.privenex.office.R;
import com.privenex.office.common.FormatData;
import com.privenex.office.common.UxFormatApplier;
import com.privenex.office.sheet.UxSheetFormatApplier;
import com.privenex.office.slide.UxSlideFormatApplier;
import com.privenex.office.word.UxWordFormatApplier;
import com.privenex.uxcontrol.uicontrol.UiFastFormatPage;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;

import java.util.Observable;
import java.util.Observer;

/**
 * <pre>
 * 기능 : FastFormat - Fill-Color Layout Class
 * </pre>
 */

public class UiFastFormatFillColor extends UiFastFormatPage implements UiColorPaletteView.OnColorChangedListener, Observer, View.OnKeyListener {

	private UiColorPaletteView m_oPaletteView;
	private boolean m_bDisplay = false;
	
	private static final int PALETTE_COLUMN_COUNT = 8;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		int layoutResId = R.layout.sheet_fastformat_fillcolor;
		UxFormatApplier formatApplier = getApplier();
		// Word and slide appliers get their own layout. Any other applier, or none, uses the sheet
		// layout.
		if ( formatApplier != null && ( formatApplier instanceof UxWordFormatApplier || formatApplier instanceof UxSlideFormatApplier) ) {
			layoutResId = R.layout.word_fastformat_fillcolor;
		}
		
		View view = inflater.inflate( layoutResId, container, false );
		
		m_oPaletteView = (UiColorPaletteView)view.findViewById(R.id.palette);
		m_oPaletteView.setPreferenceColors( 5, true );
		m_oPaletteView.setOnColorChangedListener(this);
		m_oPaletteView.getGridPreset().setOnKeyListener(this);
		m_oPaletteView.getGridRecent().setOnKeyListener(this);
		return view;
	}

	@Override
	public void onResume() {
		display();
	}

	private void display() {
		// The flag is held true around setSelectIfPossible, so any OnColorChanged call made while
		// selecting is ignored rather than sent to the applier.
		m_bDisplay = true;
		
		if(getApplier() instanceof UxSheetFormatApplier)
			m_oPaletteView.setSelectIfPossible(getApplier().getData().mCellColor);
		else
			m_oPaletteView.setSelectIfPossible(getApplier().getData().mFontInfo.nFontColor);

		m_bDisplay = false;
	}

	@Override
	public void OnColorChanged(UiColorPaletteView oView, int nSelColor) {
		if ( m_bDisplay == false ) {
			UxFormatApplier oApplier = getApplier();
			oApplier.setFillColor( nSelColor );
		}
	}

	@Override
	public boolean isObserver() {
		return true;
	}

	@Override
	public void update(Observable observable, Object data) {
		FormatData formatData = (FormatData)data;
		
		// Takes the colour from the same source as display, so an equal colour skips reselecting
		// what is already shown.
		int color = (getApplier() instanceof UxSheetFormatApplier) ? formatData.mCellColor : formatData.mFontInfo.nFontColor;
		
		if ( m_oPaletteView.getCurrentColor() != color )
			display();
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if ( mbFirstView == true ) {
					// With 8 columns, positions 0 to 7 are the preset grid's top row, so up from
					// there is consumed only when mbFirstView is set.
					if ((v == m_oPaletteView.getGridPreset()) && (m_oPaletteView.getGridPreset().getSelectedItemPosition() < PALETTE_COLUMN_COUNT))
						return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if ( mbLastView == true ) {
					if (v == m_oPaletteView.getGridRecent())
						return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				GridView gridview = (GridView) v;
				// Position % 8 == 0 marks the first column; e.g. position 16 starts the third row,
				// so left is consumed there.
				if (gridview.getSelectedItemPosition() % PALETTE_COLUMN_COUNT == 0)
					return true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				gridview = (GridView) v;
				// Right is consumed in the last column (position % 8 == 7, e.g. 15) or on the last
				// item of a shorter final row.
				if (gridview.getSelectedItemPosition() % PALETTE_COLUMN_COUNT == (PALETTE_COLUMN_COUNT-1) ||
						gridview.getSelectedItemPosition() == (gridview.getCount()-1))
					return true;
				break;
			}
		}
		
		return false;
	}
}
