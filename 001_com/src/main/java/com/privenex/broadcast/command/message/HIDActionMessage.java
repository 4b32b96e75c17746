/*
 * Carries one input action with its position, time, press level and an optional zoom, and converts
 * it to and from a '>'-separated payload of five or six fields. After parsing, a correctResolution
 * method rescales the coordinates in place for the receiving screen. When both zooms are known it
 * uses the ratio of local to sender zoom plus a DPI ratio. Otherwise it uses a width or height
 * ratio chosen by orientation, and the no-argument form uses the BCUtils mapping. Each call
 * changes mX and mY again, so a message should be corrected once.
 */
package com.privenex.broadcast.command.message;

import android.content.res.Configuration;

import com.privenex.broadcast.command.ClientCommandManager;
import com.privenex.broadcast.util.BCUtils;

public class HIDActionMessage extends CommonMessage {

	private int mAction;
	private int mX;
	private int mY;
	private int mTime;
	private int mPressLevel;
	private int mZoom;
	
	public HIDActionMessage() {
		mAction = -1;
		mX = 0;
		mY = 0;
		mTime = 0;
		mPressLevel = 0;
		mZoom = 0;
	}
	
	/**
	 * mZoom keeps its default of 0 here, so correctResolution(orientation, zoom) falls back to the
	 * orientation ratio.
	 */
	public HIDActionMessage(int EEV_HID_ACTION, int x, int y, int time, int pressLevel) {
		mAction = EEV_HID_ACTION;
		mX = x;
		mY = y;
		mTime = time;
		mPressLevel = pressLevel;
	}
	
	public HIDActionMessage(int EEV_HID_ACTION, int x, int y, int time,	int pressLevel, int zoom) {
		mAction = EEV_HID_ACTION;
		mX = x;
		mY = y;
		mTime = time;
		mPressLevel = pressLevel;
		mZoom = zoom;
	}
	
	public int getAction() {
		return mAction;
	}
	
	public int getX() {
		return mX;
	}
	
	public int getY() {
		return mY;
	}
	
	public int getTime() {
		return mTime;
	}
	
	public int getPressLevel() {
		return mPressLevel;
	}
		
	public int getZoom() {
		return mZoom;
	}
	 
	public static String convertObjToStr(int EEV_HID_ACTION, int x, int y, int time, int pressLevel) {
		String payload = new StringBuilder()
													.append(EEV_HID_ACTION).append(CmdDefine.Message.SEP)
													.append(x).append(CmdDefine.Message.SEP)
													.append(y).append(CmdDefine.Message.SEP)
													.append(time).append(CmdDefine.Message.SEP)
													.append(pressLevel)
													.toString();
		return payload;
	}
	
	public static String convertObjToStr(int EEV_HID_ACTION, int x, int y, int time, int pressLevel, int zoom) {
		String payload = new StringBuilder()
													.append(EEV_HID_ACTION).append(CmdDefine.Message.SEP)
													.append(x).append(CmdDefine.Message.SEP)
													.append(y).append(CmdDefine.Message.SEP)
													.append(time).append(CmdDefine.Message.SEP)
													.append(pressLevel).append(CmdDefine.Message.SEP)
													.append(zoom)
													.toString();
		return payload;
	}
	
	public boolean convertStrToObj(String payload) {
		boolean ret = true;
		String[] attrList = payload.split(CmdDefine.Message.SEP);
		
		do {
			// A five-field payload leaves mZoom as it was, which is 0 after the no-argument
			// constructor.
			if(attrList.length == 5)
			{
				mAction = Integer.parseInt(attrList[0]);
				mX = Integer.parseInt(attrList[1]);
				mY = Integer.parseInt(attrList[2]);
				mTime = Integer.parseInt(attrList[3]);
				mPressLevel = Integer.parseInt(attrList[4]);
			}
			else if(attrList.length == 6)
			{
				mAction = Integer.parseInt(attrList[0]);
				mX = Integer.parseInt(attrList[1]);
				mY = Integer.parseInt(attrList[2]);
				mTime = Integer.parseInt(attrList[3]);
				mPressLevel = Integer.parseInt(attrList[4]);
				mZoom = Integer.parseInt(attrList[5]);
			}
			else {
				ret = false;
				break;
			}
			
		} while (false);
		
		return ret;
	}
	
	public void correctResolution(int orientation, int zoom)
	{
		// For example, mX 500 with sender zoom 200 and local zoom 100 gives 500 * 100 / 200 = 250,
		// and a DPI ratio of 1.5 then gives 375. Integer division truncates before the ratio is
		// applied, and mX * zoom is an int product.
		if(zoom !=0 && mZoom != 0)
		{
			mX = (mX * zoom) / mZoom ;
			mY = (mY * zoom) / mZoom ;
			float ration = ClientCommandManager.getInstance().getDPIRation();
			if(ration != 1.0f)
			{
				mX = (int) ((float) mX * ration);
				mY = (int) ((float) mY * ration);
			}
		}
		else
		{
			correctResolution(orientation);
		}
	}
	
	public void correctResolution(int orientation) 
	{
		float ration;
		// Portrait uses the width ratio. Any other orientation value, including undefined, uses
		// the height ratio, and both coordinates are scaled by that one factor.
		if(orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			ration = ClientCommandManager.getInstance().getWidthRation();
		}
		else
		{
			ration = ClientCommandManager.getInstance().getHeightRation();
		}
		
		if(ration != 1.0f)
		{
			mX = (int) ((float) mX * ration);
			mY = (int) ((float) mY * ration);
		}
	}
	
	public void correctResolution()
	{
		mX = BCUtils.getXCoordinate(mX);
		mY = BCUtils.getYCoordinate(mY);
	}
}
