/*
 * Blinks the editor caret on a UxSurfaceView: a java.util.Timer flips mbCursor every 600 ms and
 * redraws the view on the timer's thread. CaretOnOff compares the engine's caret report with
 * whether the timer is running, and starts or stops it to match. The constructor and updateCaret
 * feed CaretOnOff fresh engine data, while setTimerOn and setTimerOff force the state and record
 * it in m_bCursorEnable.
 */
package com.privenex.office.common;

import android.graphics.Paint;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.Timer;
import java.util.TimerTask;

public class EvCaretTask implements E.EV_EDIT_CURSOR_MODE {

    protected Paint mPaint;

    protected boolean mbCursor         = false;
    protected Timer   mCaretTimer      = null;
    protected EvInterface m_oEngineInterface = null;
	private boolean m_bCursorEnable = false;

    UxSurfaceView m_oView = null;

    EvCaretTask(UxSurfaceView a_oView)
    {
        m_oView = a_oView;
        m_oEngineInterface = EvInterface.getInterface();

        CaretOnOff(m_oEngineInterface.IGetCaretInfo_Editor());
    }

    protected void TimerOn()
    {
        if (mCaretTimer == null)
        {
            mCaretTimer = new Timer();
        }

        if (mCaretTimer != null)
        {
            // The first toggle comes after 600 ms, then one every 600 ms until the timer is
            // cancelled.
            mCaretTimer.schedule(new DrawCaretTask(), 600, 600);
        }
    }

    public void TimerOff()
    {
        if (mCaretTimer != null)
        {
            synchronized (mCaretTimer)
            {
                if (mCaretTimer != null)
                {
                    // Stopping always leaves the caret hidden and redrawn, whichever blink phase
                    // it was in.
                    mbCursor = false;
                    m_oView.setCaret(mbCursor);
                    m_oView.drawAllContents();

                    mCaretTimer.cancel();
                    mCaretTimer = null;
                }
            }
        }
    }

    public boolean CaretOnOff(EV.CARET_INFO caretInfo)
    {
        boolean bCaret = false;

        // Four cases: with no timer and the caret on, blinking starts and true is returned; with
        // no timer and the caret off, nothing changes and false is returned; with the timer
        // running and the caret on, it keeps running and true is returned; with the timer running
        // and the caret off, it stops and false is returned.
        if( mCaretTimer == null )
        {
            if( caretInfo.bCaret == 1 )
            {
            	m_bCursorEnable = true;
                TimerOn();
                bCaret = true;
            }
        }
        else
        {
            if( caretInfo.bCaret == 1 )
            {
                bCaret = true;
            }
            else
            {
            	m_bCursorEnable = false;
            	TimerOff();
                bCaret = false;
            }
        }

        return bCaret;
    }

    public boolean updateCaret()
    {
        return CaretOnOff(m_oEngineInterface.IGetCaretInfo_Editor());
    }
    
    
    public void setTimerOff()
    {
    	m_bCursorEnable = false;
    	TimerOff();
    }
    
    public void setTimerOn()
    {
    	m_bCursorEnable = true;
    	TimerOn();
    }

    public boolean isCaretEnable()
    {
    	return m_bCursorEnable;
    }
    

    class DrawCaretTask extends TimerTask
    {
        @Override
        public void run()
        {        
            EV.CARET_INFO caretInfo = m_oEngineInterface.IGetCaretInfo_Editor();

            if( caretInfo.bCaret == 1 )
            {
                mbCursor = mbCursor ? false : true;

                // A zero-size caret stops the timer but, unlike the caret-off branch, leaves
                // m_bCursorEnable as it was.
                if (caretInfo.nWidth > 0 && caretInfo.nHeight > 0)
                {
                    m_oView.setCaret(mbCursor);
                    m_oView.drawAllContents();
                }
                else
                {
                    TimerOff();
                }
            }
            else
            {
            	setTimerOff();
            }
        }
    }

}
