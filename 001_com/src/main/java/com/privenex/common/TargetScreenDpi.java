/*
 * Caches the screen density bucket and rounded diagonal size in static fields. setDensityDpi must
 * run before the getters; until then getDensityDpi returns null and getDisplayInch returns 0.
 * isStatusBar separately reports the top inset of an activity's visible frame.
 */
package com.privenex.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

public class TargetScreenDpi {
	public static enum DPI_MODE {
		LDPI, MDPI, HDPI, TVDPI, XHDPI, XXHDPI
	}		
	
	public static DPI_MODE mDensityDpi;
	public static int nDisplayInch;

	public static DPI_MODE getDensityDpi() 
	{
		return mDensityDpi;
	}
	
	public static int getDisplayInch() 
	{
		return nDisplayInch;
	}
	
	public static void setDensityDpi(Context context) 
	{

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();

		windowManager.getDefaultDisplay().getMetrics(displaymetrics);
		int densityDpi = displaymetrics.densityDpi;

		// Densities not listed map to the nearest listed bucket at or above them, clamped to XXHDPI.
		switch (densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			mDensityDpi = DPI_MODE.LDPI;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			mDensityDpi = DPI_MODE.MDPI;
			break;
		case DisplayMetrics.DENSITY_TV:
			mDensityDpi = DPI_MODE.TVDPI;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			mDensityDpi = DPI_MODE.HDPI;
			break;
		case DisplayMetrics.DENSITY_XHIGH :
			mDensityDpi = DPI_MODE.XHDPI;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			mDensityDpi = DPI_MODE.XXHDPI;
			break;
		default:
			// For example 400 dpi is above 320 and becomes XXHDPI, 280 becomes XHDPI, and 200 lies
			// between 160 and 213 and becomes TVDPI.
			if (densityDpi > DisplayMetrics.DENSITY_XHIGH) {
				mDensityDpi = DPI_MODE.XXHDPI;
			} else if (densityDpi > DisplayMetrics.DENSITY_HIGH) {
				mDensityDpi = DPI_MODE.XHDPI;
			} else if (densityDpi > DisplayMetrics.DENSITY_TV) {
				mDensityDpi = DPI_MODE.HDPI;
			} else if (densityDpi > DisplayMetrics.DENSITY_MEDIUM) {
				mDensityDpi = DPI_MODE.TVDPI;
			} else if (densityDpi > DisplayMetrics.DENSITY_LOW) {
				mDensityDpi = DPI_MODE.MDPI;
			} else {
				mDensityDpi = DPI_MODE.LDPI;
			}
			break;
		}

		// 화면 대각선 길이 (inch)
		int w = displaymetrics.widthPixels; 
	    int h = displaymetrics.heightPixels; 
	    float dx = displaymetrics.xdpi; 
	    float dy = displaymetrics.ydpi; 
	    // The diagonal uses the physical density of each axis: 1080 by 1920 at 480 dpi gives 2.25
	    // and 4.0 inches, a diagonal of about 4.59, rounded to 5.
	    float wi = (float)w / dx; 
	    float hi = (float)h / dy; 
	    double x = Math.sqrt(wi*wi + hi*hi); 
	    
	    nDisplayInch = (int)Math.round(x); 
	}
	
	/**
	 * Returns an int: the top of the visible display frame in pixels, clamped to 0 if negative, or
	 * 0 for a null activity.
	 */
	public static int isStatusBar(Activity m_oActivity)
    {
        if(m_oActivity != null)
        {
           Rect CheckRect = new Rect();
           Window window = m_oActivity.getWindow();
           window.getDecorView().getWindowVisibleDisplayFrame(CheckRect);

           if (CheckRect.top < 0)
           {
                CheckRect.top = 0;
           }

           return CheckRect.top;
         }

         return 0;
    }	
}
