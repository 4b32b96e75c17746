/*
 * Schedules a single delayed auto-save callback through a lazily created process-wide instance.
 * initializeTimer loads the interval and the on/off setting from the "FmSetting" preferences, and
 * resetTimer restarts the countdown. When the task fires, it calls the registered listener and
 * cancels the timer, so nothing fires again until resetTimer is called. Broadcast mode makes
 * resetTimer do nothing.
 */
package com.privenex.office.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.privenex.CommonContext;

import java.util.Timer;
import java.util.TimerTask;

public class EvAutoSaveProc {

    private static EvAutoSaveProc m_oInstance = null;

    protected Timer mAutoSaveTimer = null;
    public final int AUTO_SAVE_PERIOD_TIME = 60000;

    private boolean m_bSettingAutoSave = false;
    private boolean m_bBroadcastMode = false;
    private int m_nSettingAutoSaveTime = 2;

    public static EvAutoSaveProc getInstance()
    {
        if( m_oInstance == null )
        {
            synchronized(EvAutoSaveProc.class)
            {
                if( m_oInstance == null )
                {
                    m_oInstance = new EvAutoSaveProc();
                }
            }
        }

        return m_oInstance;
    }

    public void setOnOnAutoSaveFiredListener(OnAutoSaveFiredListener a_oOnAutoSaveFiredListener)
    {
        m_oOnAutoSaveFiredListener = a_oOnAutoSaveFiredListener;
    }

    public void resetTimer()
    {
        if (m_bBroadcastMode == true)
            return;

        // A cancelled java.util.Timer rejects new tasks, so TimerOff drops it and TimerOn builds a
        // new one; this also discards any pending task, leaving a single countdown.
        TimerOff();
        TimerOn();
    }

    public void initializeTimer()
    {
        SharedPreferences pref	= CommonContext.getApplicationContext().getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
        m_nSettingAutoSaveTime = pref.getInt("fm_setting_recovery_cycle", 2);
        // The interval is counted in minutes (default 2) and auto-save defaults to on;
        // initializing creates the timer but schedules nothing.
        m_bSettingAutoSave = pref.getBoolean("fm_setting_auto_recovery", true);

        if(m_bSettingAutoSave && mAutoSaveTimer == null)
            mAutoSaveTimer = new Timer("autosave");
    }

    private synchronized void TimerOn()
    {
        if(m_bSettingAutoSave == true)
        {
            if ( mAutoSaveTimer == null)
                mAutoSaveTimer = new Timer("autosave");

            if (mAutoSaveTimer != null)
                mAutoSaveTimer.schedule(new AutoSaveCheckTask(), AUTO_SAVE_PERIOD_TIME * m_nSettingAutoSaveTime);
        }
    }

    public void TimerOff()
    {
        if (mAutoSaveTimer != null)
        {
            synchronized (mAutoSaveTimer)
            {
                if (mAutoSaveTimer != null)
                {
                    mAutoSaveTimer.cancel();
                    mAutoSaveTimer = null;
                }
            }        
        }
    }

    public void setBroadcastMode(boolean a_bBroadcastMode)
    {
        m_bBroadcastMode = a_bBroadcastMode;
    }

    class AutoSaveCheckTask extends TimerTask
    {
        @Override
        public void run()
        {
            if(m_oOnAutoSaveFiredListener != null)
            {
                m_oOnAutoSaveFiredListener.OnAutoSaveFired();
            }

            // Cancelling here, after the listener returns, ends the timer thread; the listener's
            // boolean result is ignored.
            TimerOff();
        }
    }

    private OnAutoSaveFiredListener m_oOnAutoSaveFiredListener;
    public interface OnAutoSaveFiredListener
    {
        public boolean OnAutoSaveFired();
    }
}
