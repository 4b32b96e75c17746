/*
 * Builds slide animations for the home grid, one TranslateAnimation per cell of a full page whose
 * column and row counts depend on the current orientation. Left animations move a tile from one
 * own width to its left toward -3 px, and right animations move it from one width to its right
 * toward +3 px. Start offsets and durations are staggered by column index.
 */
package com.privenex.filemanager.recent.grid;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.privenex.filemanager.FmFileDefine;

public class UiGridHomeAnimationFactory {

	Activity m_oActivity = null;
	public UiGridHomeAnimationFactory(Activity a_oActivty) {
		m_oActivity = a_oActivty;
	}

	public Animation[] getLeftAllowAnimation() {
		Animation[] oLeftAllowAnim = null;
		int nColumnCount = 0;
		if( m_oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
			nColumnCount = FmFileDefine.HOME_NUM_COLUMNS_PORTRAIT;
			oLeftAllowAnim = new Animation[ FmFileDefine.HOME_NUM_COLUMNS_PORTRAIT * FmFileDefine.HOME_NUM_ROWS_PORTRAIT ];
		} else { 
			nColumnCount = FmFileDefine.HOME_NUM_COLUMNS_LANDSCAPE;
			oLeftAllowAnim = new Animation[ FmFileDefine.HOME_NUM_COLUMNS_LANDSCAPE * FmFileDefine.HOME_NUM_ROWS_LANDSCAPE ];
		}

		int nDelay = 0;
		for( int i = 0; i < oLeftAllowAnim.length; ++i ) {
			oLeftAllowAnim[i] = new TranslateAnimation (TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.ABSOLUTE, -3.0f
													, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
			// Offset is ((length - i) mod columns) * 100 ms. For example, with 4 columns and 12
			// cells, i=0 gives 0 ms, i=1 gives 300 ms and i=3 gives 100 ms.
			oLeftAllowAnim[i].setStartOffset( ((oLeftAllowAnim.length-i)%nColumnCount)*100 );
			nDelay = 300;
			// Duration is 300 ms plus 100 ms for each column before the fifth, so column 0 runs
			// 700 ms and column 4 runs 300 ms. A column index of 5 or more adds nothing.
			switch( i % nColumnCount ) {
			case 0: nDelay += 400; break;
			case 1: nDelay += 300; break;
			case 2: nDelay += 200; break;
			case 3: nDelay += 100; break;
			case 4: nDelay += 0  ; break;
			}
			oLeftAllowAnim[i].setDuration(nDelay);
		}

		return oLeftAllowAnim;
	}

	public Animation[] getRightAllowAnimation() {
		Animation[] oRightAllowAnim = null;
		int nColumnCount = 0;
		if( m_oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
			nColumnCount = FmFileDefine.HOME_NUM_COLUMNS_PORTRAIT;
			oRightAllowAnim = new Animation[ FmFileDefine.HOME_NUM_COLUMNS_PORTRAIT * FmFileDefine.HOME_NUM_ROWS_PORTRAIT ];
		} else { 
			nColumnCount = FmFileDefine.HOME_NUM_COLUMNS_LANDSCAPE;
			oRightAllowAnim = new Animation[ FmFileDefine.HOME_NUM_COLUMNS_LANDSCAPE * FmFileDefine.HOME_NUM_ROWS_LANDSCAPE ];
		}
		int nDelay = 0;
		for( int i = 0; i < oRightAllowAnim.length; ++i ) {
			oRightAllowAnim[i] = new TranslateAnimation (TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.ABSOLUTE,  3.0f
													, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
			// Unlike the left set, every offset here begins after length*100 ms. For example, with
			// 12 cells and 4 columns, column 2 starts at (12+2)*100 = 1400 ms.
			oRightAllowAnim[i].setStartOffset( (oRightAllowAnim.length+(i%nColumnCount))*100 );

			nDelay = 300;
			// Mirror of the left durations: column 0 runs 300 ms, column 4 runs 700 ms, and
			// columns past 4 stay at 300 ms.
			switch( i % nColumnCount ) {
			case 0: nDelay += 0  ; break;
			case 1: nDelay += 100; break;
			case 2: nDelay += 200; break;
			case 3: nDelay += 300; break;
			case 4: nDelay += 400; break;
			}
			oRightAllowAnim[i].setDuration(nDelay);
		}

		return oRightAllowAnim;
	}
}
