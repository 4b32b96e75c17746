package com.privenex.registration;

public class SyncNetworkingStep
{
	public boolean bEndFromThread;

	public SyncNetworkingStep()
	{
		bEndFromThread = false;
	}

	/**
	 * Returns at once when the worker has already called yourTurn(true), so a reply that comes
	 * before the wait is not lost.
	 */
	public synchronized void waitTurn()
	{
		try
		{
			while(!bEndFromThread)
				wait();
		}
		catch(InterruptedException e)
		{}
	}

	public synchronized void waitTurn(long timemil)
	{
		try
		{
			wait(timemil);
		}
		catch(InterruptedException e)
		{}
	}

	/**
	 * Sets the flag before notify so the one woken waiter reads the new value once it reacquires
	 * the lock.
	 */
	public synchronized void yourTurn(boolean isEndOfThread)
	{
		bEndFromThread = isEndOfThread;
		notify();
	}
}
