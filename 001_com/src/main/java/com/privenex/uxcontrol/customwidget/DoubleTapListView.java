/*
 * A ListView that splits item clicks into single and double taps by holding each first click for
 * the system double-tap timeout. The item click listener installed with the double-tap listener
 * records the item and posts a delayed SINGLE_TAP. A second click on the same position within the
 * timeout cancels that message and posts DOUBLE_TAP instead. The handler reports the last recorded
 * parent, view, position and id.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privenex.common.CoLog;

public class DoubleTapListView extends ListView
{

	private static String TAG = "DoubleTapListView";

	/**
	 * True while a first click waits for a possible second one; reset when the single tap fires or
	 * a double tap is recognised.
	 */
	private boolean mTookFirstEvent = false;

	/**
	 * Position of the waiting first click, compared with the position of the next click.
	 */
	private int mPositionHolder = -1;

	private int mPosition = -1;

	private OnItemDoubleTapLister mOnDoubleTapListener = null;

	private AdapterView<?> mParent = null;

	private View mView = null;

	private long mId = 12315L;

	private final static int SINGLE_TAP = 1;

	private final static int DOUBLE_TAP = 2;

	/**
	 * System double-tap timeout, read once when the class loads.
	 */
	private static final int DELAY = ViewConfiguration.getDoubleTapTimeout();

	private Message mMessage = null;

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case SINGLE_TAP:
				CoLog.i(TAG, "Single tap entry");
				mTookFirstEvent = false;
				mOnDoubleTapListener.OnSingleTap(mParent, mView, mPosition, mId);
				break;
			case DOUBLE_TAP:
				CoLog.i(TAG, "Double tap entry");
				mOnDoubleTapListener.OnDoubleTap(mParent, mView, mPosition, mId);
				break;
			}
		}
	};

	public DoubleTapListView(Context context)
	{
		super(context);
		removeSelector();
	}

	public DoubleTapListView(Context context, AttributeSet attr)
	{
		super(context, attr);
		removeSelector();
	}

	public DoubleTapListView(Context context, AttributeSet attr, int defStyle)
	{
		super(context, attr, defStyle);
		removeSelector();
	}

	/**
	 * Replaces any item click listener set earlier, since taps are routed through the listener set
	 * here.
	 */
	public void setOnItemDoubleClickListener(OnItemDoubleTapLister listener)
	{
		mOnDoubleTapListener = listener;
		if (mOnDoubleTapListener == null)
			throw new IllegalArgumentException("OnItemDoubleTapListener cannot be null");
		setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				mParent = parent;
				mView = view;
				mPosition = position;
				mId = id;
				if (mTookFirstEvent == false)
				{
					mPositionHolder = position;
					mTookFirstEvent = true;
					mMessage = mMessage == null ? new Message() : mHandler.obtainMessage();
					mHandler.removeMessages(SINGLE_TAP);
					mMessage.what = SINGLE_TAP;
					mHandler.sendMessageDelayed(mMessage, DELAY);
				}
				else if (mPositionHolder == position)
				{
					// A second click on the same row cancels the pending single tap, and the
					// double tap goes to the front of the queue.
					mHandler.removeMessages(SINGLE_TAP);
					mPosition = position;
					mMessage = mHandler.obtainMessage();
					mMessage.what = DOUBLE_TAP;
					mHandler.sendMessageAtFrontOfQueue(mMessage);
					mTookFirstEvent = false;
				}
				else
				{
					// A click on a different row while a first click waits drops the first row's
					// single tap and restarts the wait; e.g. taps on row 2, then row 5, report
					// only a single tap on row 5.
					mMessage = mHandler.obtainMessage();
					mHandler.removeMessages(SINGLE_TAP);
					mTookFirstEvent = true;
					mMessage.what = SINGLE_TAP;
					mPositionHolder = position;
					mHandler.sendMessageDelayed(mMessage, DELAY);
				}
			}
		});
	}

	public void removeSelector()
	{
		setSelector(android.R.color.transparent);
	}

	public interface OnItemDoubleTapLister
	{
		void OnSingleTap(AdapterView<?> parent, View view, int position, long id);

		void OnDoubleTap(AdapterView<?> parent, View view, int position, long id);

	}
}
