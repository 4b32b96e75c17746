/*
 * Connects a text-to-speech helper to an Android contextual action bar. The panel registers as the
 * helper's command listener, and when the helper asks for a stop button it starts an action mode
 * with backward, play, pause and forward items. Each click calls the matching helper method,
 * updates the shared mPlaying flag and invalidates the mode so the bar's buttons match. Ending the
 * mode finalizes the helper and clears TTS mode.
 */
package com.privenex.uxcontrol.uicontrol.word;

import android.content.Context;
import android.os.PowerManager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.privenex.common.helpers.EvTextToSpeechHelper;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.E;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UiTextToSpeechPanel implements UiUnitView.OnCommandListener, E.EV_DOCEXTENSION_TYPE
{
	protected Menu m_oMenu;

	final int eTTSStatus_Play_Auto = 0;
	final int eTTSStatus_Pause = 1;
	final int eTTSStatus_Play_UserPrev = 2;
	final int eTTSStatus_Play_UserNext = 3;
	final int eTTSStatus_Play_AutoCur = 4;

	EvTextToSpeechHelper mTTSHelper = null;
	boolean m_bEnablePrevNext = false;
	UxDocViewerBase mActivity = null;
	boolean m_bShow = false;
	boolean m_bFromCursor = false;
	private TTSActionModeCallback m_oTTSActionModeCallback;
	/**
	 * True while this panel believes speech is running; onPrepareActionMode reads it to choose
	 * between the play and pause items.
	 */
	private boolean mPlaying = false;
	/**
	 * Set only when onPause stops speech, so onResume restarts playback just in that case.
	 */
	boolean m_bTTSStop = false;
	private boolean m_bTTSMode = false;

	public UiTextToSpeechPanel(UxDocViewerBase activity, boolean a_bSelectionMode)
	{
		mActivity = activity;
		m_bFromCursor = a_bSelectionMode;

		mTTSHelper = new EvTextToSpeechHelper(mActivity);
		// After this registration, the helper's show-button, completion and focus-loss events
		// arrive in onCommand.
		setEventHandler();
	}

	public void setTTSMode(boolean a_bTTSMode)
	{
		m_bTTSMode = a_bTTSMode;
	}

	public boolean isTTSMode()
	{
		return m_bTTSMode;
	}


	public void show(boolean a_bShow)
	{
		// Showing only sets the flag, while hiding also stops any speech in progress.
		if ( a_bShow )
		{
			m_bShow = true;
		}
		else
		{
			m_bShow = false;
			mTTSHelper.DoTTSStop();
		}
	}

	private void setEventHandler()
	{
		mTTSHelper.registerCommandListener(this);
	}

	public boolean isVisible()
	{
		// Returns false before an action mode exists and before its first prepare pass.
		return m_oTTSActionModeCallback != null ? m_oTTSActionModeCallback.isVisible() : false;
	}


	public void initialize()
	{
		mTTSHelper.initialize(m_bFromCursor);
	}

	@Override
	public void finalize()
	{
		mTTSHelper.getMessageHandler().sendEmptyMessage(1);
	}

	public void onPause()
	{
		// A pause with the screen still on stops speech and closes the bar. A pause caused by the
		// screen turning off leaves speech running and clears m_bTTSStop, so onResume does not
		// replay.
		if (((PowerManager)mActivity.getSystemService(Context.POWER_SERVICE)).isScreenOn() )
		{
			m_bTTSStop = true;

			if ( mTTSHelper != null )
				mTTSHelper.DoTTSStop();

			if (m_oTTSActionModeCallback != null && m_oTTSActionModeCallback.m_oMode != null)
			{
				// Finishing the mode runs onDestroyActionMode, which finalizes the helper.
				// Dropping the reference lets a later stop-button command open a fresh mode.
				m_oTTSActionModeCallback.m_oMode.finish();
				m_oTTSActionModeCallback = null;
			}
		}
		else
		{
			m_bTTSStop = false;
		}
	}

	public void onResume()
	{
		if ( m_bTTSStop )
		{
			m_bTTSStop = false;

			if ( mTTSHelper != null )
				mTTSHelper.DoTTSPlay();
		}

	}
	public void changeOrientation()
	{
	}

	public void speechString(String string)
	{
		mTTSHelper.speechString(string);
	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch ( a_eCommand )
		{
			case eUC_TTS_Show_Play_Button :
				mPlaying = false;
				break;

			case eUC_TTS_Show_Stop_Button :
				// The null check keeps repeated stop-button commands from stacking a second action
				// mode.
				if (m_oTTSActionModeCallback == null)
				{
					mPlaying = true;

					m_oTTSActionModeCallback = new TTSActionModeCallback();
					mActivity.getSurfaceView().startActionMode(m_oTTSActionModeCallback);
				}
				break;

			case eUC_TTS_Select_Play_Complete :
			// Playback completion and audio focus loss both close the bar the same way onPause
			// does.
			case eUC_TTS_Audis_Focus_Loss :
				if (m_oTTSActionModeCallback != null && m_oTTSActionModeCallback.m_oMode != null)
				{
					m_oTTSActionModeCallback.m_oMode.finish();
					m_oTTSActionModeCallback = null;
				}
				break;

			default :
				break;
		}
	}

	public void onLocale()
	{
		if (m_oTTSActionModeCallback != null)
			m_oTTSActionModeCallback.onLocale();
	}


    private class TTSActionModeCallback implements ActionMode.Callback
    {
    	private ActionMode m_oMode;
    	private boolean m_bVisible;

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu)
		{
			m_oMode = mode;

			mode.getMenuInflater().inflate(R.menu.menu_tts_actionmode, menu);

			// The title tells whether reading covers the whole document or starts at the cursor,
			// following the constructor's selection flag.
			if(m_bFromCursor == false)
				mode.setTitle(R.string.string_contextmenu_object_tts_full);
			else
				mode.setTitle(R.string.string_contextmenu_object_tts_here);

			setTTSMode(true);
			m_oMenu = menu;
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu)
		{
			// For example, after play is clicked mPlaying is true, so pause shows and play hides.
			if (mPlaying)
			{
				menu.findItem(R.id.tts_play).setVisible(false);
				menu.findItem(R.id.tts_pause).setVisible(true);
			}
			else
			{
				menu.findItem(R.id.tts_pause).setVisible(false);
				menu.findItem(R.id.tts_play).setVisible(true);
			}

			m_bVisible = true;
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode)
		{
			mPlaying = false;
			m_bVisible = false;

			// This runs however the mode ends, including the bar's own close button, so the helper
			// is finalized here and not in each caller.
			mTTSHelper.finalize();
			setTTSMode(false);
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item)
		{
			boolean ret = false;

			if (item.getItemId() == R.id.tts_backward)
			{
				mTTSHelper.DoTTSPrev();
				mPlaying = true;

				if (m_oTTSActionModeCallback != null)
				{
					// Invalidating triggers onPrepareActionMode, which swaps the play and pause
					// items to match mPlaying.
					mode.invalidate();
				}
			}
			else if (item.getItemId() == R.id.tts_play)
			{
				mTTSHelper.DoTTSPlay();
				mPlaying = true;

				if (m_oTTSActionModeCallback != null)
				{
					mode.invalidate();
				}

				// Play and pause report the click as handled, while backward and forward return
				// false.
				return true;
			}
			else if (item.getItemId() == R.id.tts_pause)
			{
				mTTSHelper.DoTTSStop();
				mPlaying = false;

				if (m_oTTSActionModeCallback != null)
				{
					mode.invalidate();
				}

				return true;
			}
			else if (item.getItemId() == R.id.tts_forward)
			{
				mTTSHelper.DoTTSNext();
				mPlaying = true;

				if (m_oTTSActionModeCallback != null)
				{
					mode.invalidate();
				}
			}
			return ret;
		}

		public boolean isVisible()
		{
			return m_bVisible;
		}

		public void onLocale()
		{
			if (m_bFromCursor == false)
				m_oMode.setTitle(R.string.string_contextmenu_object_tts_full);
			else
				m_oMode.setTitle(R.string.string_contextmenu_object_tts_here);

			// m_oMenu is kept from onCreateActionMode. Reloading each title from resources picks
			// up the new locale.
			if (m_oMenu != null)
			{
				m_oMenu.findItem(R.id.tts_backward).setTitle(mActivity.getResources().getString(R.string.string_tts_backward));
				m_oMenu.findItem(R.id.tts_play).setTitle(mActivity.getResources().getString(R.string.string_tts_start));
				m_oMenu.findItem(R.id.tts_pause).setTitle(mActivity.getResources().getString(R.string.string_tts_pause));
				m_oMenu.findItem(R.id.tts_forward).setTitle(mActivity.getResources().getString(R.string.string_tts_forward));
			}
		}
    }
}
