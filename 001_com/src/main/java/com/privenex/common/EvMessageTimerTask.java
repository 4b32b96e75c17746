package com.privenex.common;

/**
 * Unit of work that EvMessageTimer calls on each expiry.
 */
public abstract class EvMessageTimerTask 
{
    public abstract void run();
}
