/*
 * Forwards calls by reflection to a text buffer object, which the constructor creates by class
 * name with the given encoding. The constructor also copies two print-size fields from that object
 * into static fields, which every wrapper instance shares. Each method first checks mBufferManager
 * and returns a default (false, null, 0 or nothing) when it is null. When a reflective call
 * throws, the method logs the message and keeps that default. No call order is enforced here.
 */
package com.privenex.external.wrapper;

import com.privenex.common.CoLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TextBufferManagerWrapper {

/// CONSTANTS =========================================================================================================
	private static final String TAG = "TextBufferManagerWrapper";
	public enum UiTextEditorThemeWrapper{ LightGray, Yellow, Black };
	/**
	 * Both sizes are static, so each successful construction overwrites them for all instances;
	 * they stay 0 until the first successful read.
	 */
	public static int SIZE_PRINT_STANDARDWIDTH;
	public static int SIZE_PRINT_STANDARDHEIGHT;
	public static String TEXTEDITOR_PREFERENCE = "Pref_TextEditor";
	public static String PREF_ENCODING = "Pref_TE_Encoding";
	public static String PREF_THEME = "Pref_TE_Theme";

	private static final String DECLARED_CLASS_NAME = "com.privenex.office.texteditor.manager.TextBufferManagerThumbnail";
	
/// PUBLIC METHOD ====================================================================================================
	public boolean initBufferFromFile( String strFilePath ){
		// A boxed Boolean lets the result of invoke be cast directly; it stays false if the lookup
		// or the call throws.
		Boolean ret = false;
		if( mBufferManager == null )
			return false;
		
		try {
			// getMethod finds only public methods, inherited ones included, and the lookup is
			// repeated on every call.
			Method method = mBufferManager.getClass().getMethod("initBufferFromFile", String.class);
			ret = (Boolean) method.invoke(mBufferManager, strFilePath);
		} catch (Exception e) {
			CoLog.d(TAG, e.getMessage());
		}
		
		return ret.booleanValue();
	}
	
	public void setStopFlag( boolean bStop ){
		if( mBufferManager == null )
			return;
		
		try {
			Method method = mBufferManager.getClass().getMethod("setStopFlag", boolean.class);
			method.invoke(mBufferManager, bStop);
		} catch (Exception e) {
			CoLog.d(TAG, e.getMessage());
		}
	}
		
	public String getBlockTextFromFile( int nBlock ){
		String ret = null;
		if( mBufferManager == null ) return ret;
		
		try {
			Method method = mBufferManager.getClass().getMethod("getBlockTextFromFile", int.class);
			ret = (String) method.invoke(mBufferManager, nBlock);
		} catch (Exception e) {
			CoLog.d(TAG, e.getMessage());
		}
		return ret;
	}
	
	public void loadBuffer( int nBlock ){
		if( mBufferManager == null )
			return;
		
		try {
			Method method = mBufferManager.getClass().getMethod("loadBuffer", int.class);
			method.invoke(mBufferManager, nBlock);
		} catch (Exception e) {
			CoLog.d(TAG, e.getMessage());
		}
	}
	
	public int getBlockCount(){
		int ret = 0;
		if( mBufferManager == null )
			return ret;
				
		try {
			Method method = mBufferManager.getClass().getMethod("getBlockCount");
			// The Object returned by invoke is cast to Integer and then unboxed into the int.
			ret = (Integer) method.invoke(mBufferManager);
		} catch (Exception e) {
			CoLog.d(TAG, e.getMessage());
		}
		return ret;
	}
		
/// CONSTRUCTION ======================================================================================================
	public TextBufferManagerWrapper( String strEncoding){
		try {
			Class c = Class.forName(DECLARED_CLASS_NAME);
			Constructor ctor = c.getConstructor( String.class );
			mBufferManager = ctor.newInstance(strEncoding);
			
		} catch (Exception e) {
		}
		
		try {
			Field field = mBufferManager.getClass().getField("SIZE_PRINT_STANDARDWIDTH");
			// For a static field getInt ignores the instance argument; for an instance field it
			// reads from mBufferManager.
			SIZE_PRINT_STANDARDWIDTH = field.getInt(mBufferManager);
			field = mBufferManager.getClass().getField("SIZE_PRINT_STANDARDHEIGHT");
			SIZE_PRINT_STANDARDHEIGHT = field.getInt(mBufferManager);
		} catch( Exception e) {
			CoLog.d(TAG, e.getMessage());
		}

	}

/// MEMBER VALIABLE ===================================================================================================
	Object mBufferManager;
	
}
