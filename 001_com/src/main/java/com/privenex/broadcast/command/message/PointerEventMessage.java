/*
 * Carries a pointer action with a floating-point position and an optional zoom, encoded as three
 * or four '>'-separated fields. Its correctResolution methods follow the same zoom, DPI,
 * orientation and BCUtils rules as the other position messages, but scale in float.
 */
package com.privenex.broadcast.command.message;

import android.content.res.Configuration;

import com.privenex.broadcast.command.ClientCommandManager;
import com.privenex.broadcast.util.BCUtils;

public class PointerEventMessage extends CommonMessage {

	private int mAction;
	private float mX;
	private float mY;
	private int mZoom;

	public PointerEventMessage() {
		mAction = -1;
		mX = 0.f;
		mY = 0.f;
		mZoom = 0;
	}

	/**
	 * The int coordinates widen to float. mZoom stays 0, so correction falls back to the
	 * orientation ratio.
	 */
	public PointerEventMessage(int action, int x, int y) {
		mAction = action;
		mX = x;
		mY = y;
	}

	public PointerEventMessage(int action, int x, int y, int zoom) {
		mAction = action;
		mX = x;
		mY = y;
		mZoom = zoom;
	}

	public int getAction() {
		return mAction;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
	
	public int getZoom() {
		return mZoom;
	}

	/**
	 * StringBuilder writes floats in decimal form such as "12.5", which Float.parseFloat reads
	 * back in convertStrToObj.
	 */
	public static String convertObjToStr(int action, float x, float y) {
		String payload = new StringBuilder()
												.append(action).append(CmdDefine.Message.SEP)
												.append(x).append(CmdDefine.Message.SEP)
												.append(y)
												.toString();

		return payload;
	}
	
	public static String convertObjToStr(int action, float x, float y, int zoom) {
		String payload = new StringBuilder()
												.append(action).append(CmdDefine.Message.SEP)
												.append(x).append(CmdDefine.Message.SEP)
												.append(y).append(CmdDefine.Message.SEP)
												.append(zoom)
												.toString();
		return payload;
	}

	public boolean convertStrToObj(String payload)
	{
		boolean ret = true;
		String[] attrList = payload.split(CmdDefine.Message.SEP);
		
		do {
			if(attrList.length == 3)
			{
				mAction = Integer.parseInt(attrList[0]);
				mX = Float.parseFloat(attrList[1]);
				mY = Float.parseFloat(attrList[2]);
			}
			else if(attrList.length == 4)
			{
				mAction = Integer.parseInt(attrList[0]);
				mX = Float.parseFloat(attrList[1]);
				mY = Float.parseFloat(attrList[2]);
				mZoom = Integer.parseInt(attrList[3]);
			}
			else
			{
				ret = false;
				break;
			}
		} while (false);
		
		return ret;
	}

	public void correctResolution(int orientation, int zoom) {

		if(zoom !=0 && mZoom != 0)
		{
			// Scaling by zoom keeps fractions, but the DPI step casts to int. For example, mX 101
			// with local zoom 100 and sender zoom 200 gives 50.5, and a ratio of 2 then gives 101.
			// With a ratio of exactly 1, the 50.5 is kept.
			mX = (mX * zoom) / mZoom ;
			mY = (mY * zoom) / mZoom ;
			float ration = ClientCommandManager.getInstance().getDPIRation();
			if(ration != 1.0f)
			{
				mX = (int) (mX * ration);
				mY = (int) (mY * ration);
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
			mX = (int) (mX * ration);
			mY = (int) (mY * ration);
		}
	}
	
	public void correctResolution()
	{
		// The casts drop any fraction before the BCUtils mapping.
		mX = BCUtils.getXCoordinate((int)mX);
		mY = BCUtils.getYCoordinate((int)mY);
	}

}
