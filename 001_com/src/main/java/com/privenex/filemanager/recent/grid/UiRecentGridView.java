/*
 * GridView for the home recent-documents page that sets its column count from orientation, or
 * auto-fit in pinup mode, and serves as the adapter's TileSizeRuler. tileSize is only read here,
 * and getTileSize answers 0x0 while it is null. calculateTileSize splits a view's size among
 * columns and rows after subtracting the gaps between them.
 */
package com.privenex.filemanager.recent.grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.privenex.filemanager.FmFileDefine;

public class UiRecentGridView extends GridView implements UiRecentDocAdapter.TileSizeRuler {
	
	static final String TAG = "UiRecentGridView"; 

	protected static int SPACE = 2;
	protected PointF tileSize;
	
	Activity mActivity = null;

	public UiRecentGridView(Activity oActivity) {
		super(oActivity,null,0);
		mActivity = oActivity;
	}
	public UiRecentGridView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		// The context must be an Activity, or this cast throws ClassCastException.
		mActivity = (Activity)context;
	}

	public UiRecentGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mActivity = (Activity)context;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Each configuration change resets columns to the non-pinup count, so any auto-fit setting is
	 * dropped.
	 */
	protected void onConfigurationChanged( Configuration newConfig) {	
		updateGridColumnNum( false );
		super.onConfigurationChanged( newConfig );
	}
	
	
	@Override
	public PointF getTileSize() {
		return tileSize == null ? new PointF(0.0f, 0.0f) : tileSize; 
	}
	
	protected PointF calculateTileSize(View v, int columnCount, int rowCount,
			int hSpace, int vSpace) {
		// Example: a 500x300 view with 4 columns, 2 rows and 2 px gaps gives tile.x = (500 - 6)/4
		// = 123.5 and tile.y = (300 - 2)/2 = 149. The division is in float, so a zero count yields
		// Infinity or NaN rather than an exception.
		PointF parent = new PointF(v.getWidth(), v.getHeight());
		PointF tile = new PointF();

		tile.x = (parent.x - ((columnCount - 1) * hSpace))
				/ columnCount;
		tile.y = (parent.y - ((rowCount - 1) * vSpace)) / rowCount;
	
		return tile;
	}

	protected void updateGridColumnNum( boolean a_bPinupMode) {
		if ( a_bPinupMode ) {	// pinup mode: let the grid fit the columns
			setNumColumns( GridView.AUTO_FIT );
		}
		else {
			if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){
				setNumColumns( FmFileDefine.HOME_NUM_COLUMNS_PORTRAIT );
			} else {
				setNumColumns( FmFileDefine.HOME_NUM_COLUMNS_LANDSCAPE );
			}
		}
	}
}
