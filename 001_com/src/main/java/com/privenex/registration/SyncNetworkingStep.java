package com.privenex.registration;

public class SyncNetworkingStep
{
	public boolean bEndFromThread;

	public SyncNetworkingStep()
	{
		bEndFromThread = false;
	}

	public synchronized void waitTurn()
	{
		try
		{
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
