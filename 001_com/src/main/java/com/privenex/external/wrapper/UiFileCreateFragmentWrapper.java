/*
 * Builds a slide-creation dialog object by class name, passing it the Activity, and forwards
 * listener registration, show and dismiss to it by reflection. Unlike the silent fallbacks of a
 * logging-only wrapper, every failure is logged and then rethrown as
 * UnsupportedOperationException. Callers therefore get an exception when the lookup or the call
 * fails. The constructor either stores a new instance or throws, so a wrapper that was built holds
 * a non-null object unless the package-private field is changed later.
 */
package com.privenex.external.wrapper;

import android.app.Activity;

import com.privenex.common.CoLog;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class UiFileCreateFragmentWrapper {

/// CONSTANTS =========================================================================================================
	private static final String TAG = "UiFileCreateFragmentWrapper";

	private static final String DECLARED_CLASS_NAME = "com.privenex.uxcontrol.uicontrol.slide.UiSlideCreateDialog";
	
/// PUBLIC METHOD ====================================================================================================
	
	public void registerCommandListener( UiUnitView.OnCommandListener a_oCommandListener ) {
		if( mUiFileCreateFragment == null )
			return;

		try {
			// The parameter type must match the declared one exactly; a method declared with a
			// different listener type would not be found.
			Method method = mUiFileCreateFragment.getClass().getMethod("registerCommandListener", UiUnitView.OnCommandListener.class);
			method.invoke(mUiFileCreateFragment, a_oCommandListener);
		} catch (Exception e) {
			// Any failure, including an exception thrown inside the target method and wrapped by
			// invoke, becomes the same "Not found" exception.
			CoLog.d(TAG, e.getMessage());
			throw new UnsupportedOperationException("Not found com.privenex.uxcontrol.uicontrol.slide.UiSlideCreateDialog.registerCommandListener");
		}
	}
	
	public void show( boolean a_bShow ) {
		if( mUiFileCreateFragment == null )
			return;

		try {
			// The lookup uses the primitive boolean.class, so it matches show(boolean) and not
			// show(Boolean).
			Method method = mUiFileCreateFragment.getClass().getMethod("show", boolean.class);
			method.invoke(mUiFileCreateFragment, a_bShow);
		} catch (Exception e) {
			CoLog.d(TAG, e.getMessage());
			throw new UnsupportedOperationException("Not found com.privenex.uxcontrol.uicontrol.slide.UiSlideCreateDialog.show");
		}
	}

	public void dismiss(){
		if( mUiFileCreateFragment == null )
			return;

		try {
			// This finds only a public no-argument dismiss method.
			Method method = mUiFileCreateFragment.getClass().getMethod("dismiss");
			method.invoke(mUiFileCreateFragment);
		} catch (Exception e) {
			CoLog.d(TAG, e.getMessage());
			throw new UnsupportedOperationException("Not found com.privenex.uxcontrol.uicontrol.slide.UiSlideCreateDialog.show");
		}
	}
		
/// CONSTRUCTION ======================================================================================================
	public UiFileCreateFragmentWrapper( Activity activity ){
		try {
			Class c = Class.forName(DECLARED_CLASS_NAME);
			// This requires a public constructor that takes exactly an Activity.
			Constructor ctor = c.getConstructor( Activity.class );
			mUiFileCreateFragment = ctor.newInstance(activity);
			
		} catch (Exception e) {
			CoLog.d(TAG, e.getMessage());
			throw new UnsupportedOperationException("Not found com.privenex.uxcontrol.uicontrol.slide.UiSlideCreateDialog");
		}
	}

/// MEMBER VALIABLE ===================================================================================================
	Object mUiFileCreateFragment;
	
}
