/*
 * Carries a pen stroke as parallel arrays of x, y, time and press level, plus a count and an
 * optional zoom. Each array is encoded as a comma-separated list, and the lists, count and zoom
 * are joined with SEP into five or six fields; convertStrToObj reverses this. The
 * correctResolution methods then rescale every point in place, using the same zoom, DPI,
 * orientation or BCUtils rules as the single-point messages.
 */
package com.privenex.broadcast.command.message;

import android.content.res.Configuration;

import com.privenex.broadcast.command.ClientCommandManager;
import com.privenex.broadcast.util.BCUtils;

public class PenPositionMessage extends CommonMessage {

	public static String ARR_SEP = ",";

	private int[] mX;
	private int[] mY;
	private int[] mTime;
	private int[] mPressLevel;
	private int mCount;
	private int mZoom;
	
	public PenPositionMessage() {
		mCount = 0;
		mZoom =0;
	}

	/**
	 * The arrays are stored by reference, so the later in-place corrections also change the
	 * caller's arrays. count is kept as given and is not checked against the array lengths.
	 */
	public PenPositionMessage(int[] x, int[] y, int[] time, int[] pressLevel,
			int count) {
		mX = x;
		mY = y;
		mTime = time;
		mPressLevel = pressLevel;
		mCount = count;
	}
	
	public PenPositionMessage(int[] x, int[] y, int[] time, int[] pressLevel,
			int count, int zoom) {
		mX = x;
		mY = y;
		mTime = time;
		mPressLevel = pressLevel;
		mCount = count;
		mZoom = zoom;
	}

	public int[] getX() {
		return mX;
	}

	public int[] getY() {
		return mY;
	}

	public int[] getTime() {
		return mTime;
	}

	public int[] getPressLevel() {
		return mPressLevel;
	}

	public int getCount() {
		return mCount;
	}
	
	public int getZoom() {
		return mZoom;
	}

	/**
	 * For example, {10, 20, 30} gives "10,20,30", and an empty array gives an empty string.
	 */
	public static String ArrayToString(int[] array) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < array.length; ++i) {
			if (i != 0) {
				sb.append(ARR_SEP);
			}
			sb.append(array[i]);
		}
		
		return sb.toString();
	}

	public static int[] StringToArray(String str) {
		
		int array[] = null;
		// An empty string splits into one empty element, so parseInt throws NumberFormatException.
		// Null is returned only when split leaves no elements, as for a string made only of
		// commas.
		String[] attrList = str.split(ARR_SEP);
		
		if(attrList.length > 0)
		{
			array = new int[attrList.length];
			
			for(int i = 0; i < attrList.length; i++)
			{
				array[i] = Integer.parseInt(attrList[i]);
			}
		}
		
		return array;
	}

	public static String convertObjToStr(int x[], int y[], int time[], int pressLevel[],
			int count) {
		String payload = new StringBuilder()
												.append(ArrayToString(x)).append(CmdDefine.Message.SEP)
												.append(ArrayToString(y)).append(CmdDefine.Message.SEP)
												.append(ArrayToString(time)).append(CmdDefine.Message.SEP)
												.append(ArrayToString(pressLevel)).append(CmdDefine.Message.SEP)
												.append(count)
												.toString();

		return payload;
	}
	
	public static String convertObjToStr(int x[], int y[], int time[], int pressLevel[],
			int count, int zoom) {
		// For example, x {10,20}, y {30,40}, time {0,16}, press {5,6}, count 2 and zoom 100 give
		// "10,20>30,40>0,16>5,6>2>100".
		String payload = new StringBuilder()
													.append(ArrayToString(x)).append(CmdDefine.Message.SEP)
													.append(ArrayToString(y)).append(CmdDefine.Message.SEP)
													.append(ArrayToString(time)).append(CmdDefine.Message.SEP)
													.append(ArrayToString(pressLevel)).append(CmdDefine.Message.SEP)
													.append(count).append(CmdDefine.Message.SEP)
													.append(zoom)
													.toString();
		return payload;
	}

	public boolean convertStrToObj(String payload) {
		boolean ret = true;
		String[] attrList = payload.split(CmdDefine.Message.SEP);
		
		do {
			if(attrList.length == 5)
			{
				mX = StringToArray(attrList[0]);
				mY = StringToArray(attrList[1]);
				mTime = StringToArray(attrList[2]);
				mPressLevel = StringToArray(attrList[3]);
				mCount = Integer.parseInt(attrList[4]);
			}
			else if(attrList.length == 6)
			{
				mX = StringToArray(attrList[0]);
				mY = StringToArray(attrList[1]);
				mTime = StringToArray(attrList[2]);
				mPressLevel = StringToArray(attrList[3]);
				mCount = Integer.parseInt(attrList[4]);
				mZoom = Integer.parseInt(attrList[5]);
			}
			else
			{
				ret = false;
				break;
			}
		} while (false);
		
		return ret;
	}

	public void correctResolution(int orientation, int zoom)
	{
		if(zoom !=0 && mZoom != 0)
		{
			// The DPI ratio is read once for the whole stroke. The loop runs over mX.length and
			// indexes mY with the same i, so mY must be at least as long as mX. Integer division
			// truncates each point before the ratio is applied.
			float ration = ClientCommandManager.getInstance().getDPIRation();
			for(int i = 0; i < mX.length; i++)
			{
				mX[i] = (mX[i] * zoom) / mZoom ;
				mY[i] = (mY[i] * zoom) / mZoom ;
				if(ration != 1.0f)
				{
					mX[i] = (int) ((float) mX[i] * ration);
					mY[i] = (int) ((float) mY[i] * ration);
				}	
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
			for(int i = 0; i < mX.length; i++)
			{
				mX[i] = (int) ((float) mX[i] * ration);
				mY[i] = (int) ((float) mY[i] * ration);
			}
		}
	}
	
	public void correctResolution()
	{
		for(int i = 0; i < mX.length; i++)
		{
			mX[i] = BCUtils.getXCoordinate(mX[i]);
			mY[i] = BCUtils.getYCoordinate(mY[i]);
		}
	}
}
