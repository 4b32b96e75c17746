/*
 * Runs an EvMessageTimerTask repeatedly on the thread whose looper the Handler was created on,
 * using delayed messages. schedule posts the first message after delay, and each message runs the
 * task and then posts the next one period later.
 */
package com.privenex.common;

import android.os.Handler;
import android.os.Message;

public class EvMessageTimer
{
	private final int TIMER_EXPIRED		= 0;	
	protected long  mPeriod             = 0;
	EvMessageTimerTask	mTimerTask;
	
	protected final Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			switch ( msg.what )
			{
				case TIMER_EXPIRED :
					removeMessages(TIMER_EXPIRED);
					
					if ( mTimerTask != null )
						mTimerTask.run();
					
					// Checked again because run may call cancel, which clears mTimerTask and stops
					// the repeat.
					if ( mTimerTask != null )
						messageHandler.sendEmptyMessageDelayed( TIMER_EXPIRED, mPeriod );
					break;
				default:
					break;
			}
		}
	};
	
	public EvMessageTimer()
	{		
	}
		
	public void schedule( EvMessageTimerTask task, long delay, long period  )
	{
		mTimerTask = task;
		mPeriod    = period;
		
		messageHandler.removeMessages( TIMER_EXPIRED );
		messageHandler.sendEmptyMessageDelayed( TIMER_EXPIRED, delay );
	}
	
	/**
	 * Returns false while the task itself runs, because the pending message is removed first.
	 */
	public boolean isRunning()
	{
		return messageHandler.hasMessages( TIMER_EXPIRED );
	}
	
	public void cancel()
	{
		messageHandler.removeMessages(TIMER_EXPIRED);
		mTimerTask = null;
	}
}
