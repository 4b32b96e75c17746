/*
 * Calls EditText and KeyEvent members through reflection, so the code still runs where those
 * members do not exist. The result of each lookup lives in static fields set on first use:
 * checkSupportedWritingBuddy finds setWritingBuddyEnabled once and both toggle methods depend on
 * it, while getClipboardKeyCode reads KEYCODE_CLIPBOARD once. After a failure the feature stays
 * off for the rest of the process, because the checked flags are never reset.
 */
package com.privenex.define;

import android.view.KeyEvent;
import android.widget.EditText;

import com.privenex.common.util.CMLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class POSFeatureWrapper
{
	/**
	 * All fields are static, so every instance, including the one getInstance returns, shares the
	 * same lookup results.
	 */
	private static POSFeatureWrapper 	mInstance = null;
	private static boolean 				mCheckedSupporting = false;
	private static boolean				mSupported = false;
	
	private static boolean				mCheckedClipboardKeycode = false;
	private static Method         		mMethod_EditText_setWritingBuddyEnabled = null;
	private static Field				mMethod_ClipBoard = null;
	/**
	 * Public and written only by getClipboardKeyCode; it keeps its default of 0 if the field
	 * lookup fails.
	 */
	public static int					m_nKeyCode;
	
	static final boolean LOG = true;
	
	public static POSFeatureWrapper getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new POSFeatureWrapper();
		}
		
		return mInstance;
	}
	
	/**
	 * 스마트 워드 추천 사용  비활성화
	 * @param aEditTextObj
	 */
	public void turnOffWritingBuddy(EditText aEditTextObj)
	{
		log("turnOffWritingBuddy");
		if(checkSupportedWritingBuddy())
		{
			Object[] parameters = new Object[1];
			// Boxed to Boolean for invoke, which unboxes it to match the boolean parameter.
			parameters[0] = false;
			
			try {
				log("invoke method");
				mMethod_EditText_setWritingBuddyEnabled.invoke(aEditTextObj, parameters);
			}
			catch (IllegalArgumentException e) {
				log("exception  invoke");
				e.printStackTrace();
				// Clearing mSupported here, while mCheckedSupporting is already true, makes every
				// later on or off call skip the invoke.
				mSupported = false;
			} catch (IllegalAccessException e) {
				log("exception  invoke");
				e.printStackTrace();
				mSupported = false;
			} catch (InvocationTargetException e) {
				log("exception  invoke");
				e.printStackTrace();
				mSupported = false;
			}
		}
	}
	
	/**
	 * 스마트 워드 추천 사용  활성화
	 * @param aEditTextObj
	 */
	public void turnOnWritingBuddy(EditText aEditTextObj)
	{
		log("turnOnWritingBuddy");
		if(checkSupportedWritingBuddy())
		{
			Object[] parameters = new Object[1];
			parameters[0] = true;
			
			try {
				log("invoke method");
				mMethod_EditText_setWritingBuddyEnabled.invoke(aEditTextObj, parameters);
			}
			catch (IllegalArgumentException e) {
				log("exception  invoke");
				e.printStackTrace();
				mSupported = false;
			} catch (IllegalAccessException e) {
				log("exception  invoke");
				e.printStackTrace();
				mSupported = false;
			} catch (InvocationTargetException e) {
				log("exception  invoke");
				e.printStackTrace();
				mSupported = false;
			}
		}
	}
	
	/**
	 * 스마트 워드 추천 기능의 지원 여부 확인.
	 */
	private boolean checkSupportedWritingBuddy()
	{
		if(!mCheckedSupporting)
		{
			// Set before the lookup, so a missing method is looked up only once and mSupported
			// keeps its false default.
			mCheckedSupporting = true;
			
			Class[] paramTypes = new Class[1];
			paramTypes[0] = boolean.class;
			
			try {
				log("get EditText.setWritingBuddyEnabled method");
				mMethod_EditText_setWritingBuddyEnabled =  EditText.class.getMethod("setWritingBuddyEnabled", paramTypes);
			} catch (NoSuchMethodException e) {
				log("Failed getting EditText.setWritingBuddyEnabled method");
				e.printStackTrace();
				return false;
			}
			
			mSupported = true;
		}
		
		return mSupported;
	}
	
	private void log(String message)
	{
		if(LOG)
		{
			// Because this goes through CMLog.d, nothing is written unless
			// CMLog.DEBUG_ENGINE_EXTRACT is true, even though LOG is true.
			CMLog.d("POSFeatureWrapper" , message);
		}
	}
	
	public int getClipboardKeyCode()
	{
		if(!mCheckedClipboardKeycode)
		{	
			mCheckedClipboardKeycode = true;

			try {
				mMethod_ClipBoard = KeyEvent.class.getField("KEYCODE_CLIPBOARD");
				// getInt takes null because the field is static.
				m_nKeyCode = mMethod_ClipBoard.getInt(null);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return m_nKeyCode;
	}
}
