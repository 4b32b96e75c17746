/*
 * Reads document text aloud with the Android TextToSpeech engine, taking the text piece by piece
 * from the core interface. The constructor creates the engine. onInit then builds the list of
 * usable languages, picks a locale, installs an utterance listener and, if text is already stored,
 * schedules it to be spoken. Text is handed in through speechString. When an utterance with the
 * shared id finishes, onDone posts message 0 to messageHandler. That message asks the core for
 * more text while the status is Play_Auto, or speaks the stored string when it is Play_AutoCur. A
 * null string ends the session: the command listener hears that playback completed and message 1
 * runs finalize, which saves the language, shuts the engine down and later abandons audio focus.
 */
package com.privenex.common.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import com.privenex.common.PlatformVersion;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.HashMap;
import java.util.Locale;

/**
 * onInit is called back by the TextToSpeech instance created in the constructor, because this
 * object is passed as its init listener.
 */
public class EvTextToSpeechHelper implements TextToSpeech.OnInitListener, E.EV_DOCEXTENSION_TYPE
{
	/**
	 * Playback states held in m_nTTSStatus. Pause makes message 0 do nothing; Play_AutoCur makes
	 * the next message 0 speak m_strReadTTS and then switch to Play_Auto.
	 */
	final int eTTSStatus_Play_Auto		= 0;
	final int eTTSStatus_Pause			= 1;
	final int eTTSStatus_Play_AutoCur	= 4;
	
	/**
	 * Language codes stored in mSupportLangIndex and turned into Locales by setLanguage(int).
	 */
	final int eTTSLang_US 				= 0;
	final int eTTSLang_UK 				= 1;
	final int eTTSLang_GERMAN 			= 2;
	final int eTTSLang_FRANCE 			= 3;
	final int eTTSLang_ITALY 			= 4;
	final int eTTSLang_SPAIN 			= 5;
	final int eTTSLang_KOREA 			= 6;
	final int eTTSLang_SIMPLE_CHINA 	= 7;
	final int eTTSLang_TRADI_CHINA 		= 8;
	final int eTTSLang_TAIWAN 			= 9;
	final int eTTSLang_JAPAN 			= 10;

	/**
	 * Message code handled by BGMResumeHandler.
	 */
	private final int BGM_RESUME 	= 1;
	
	/**
	 * Starts paused, so message 0 is ignored until some call sets a play state.
	 */
	private int m_nTTSStatus = eTTSStatus_Pause;
	
	Activity 	mActivity 					= null;
	/**
	 * Built by chaeckLanguage as parallel arrays: a display name and a language code at the same
	 * position. m_nTTSLangIndex is a position in these arrays, not a code.
	 */
	CharSequence[] mSupportLangStrs			= null;
	int[] 		mSupportLangIndex 			= null;
	int 		m_nTTSLangIndex 			= 0;
	/**
	 * Set by finalize so it runs once per initialize, and checked by messageHandler so it drops
	 * messages after close.
	 */
	boolean 	m_bClose 					= false;
	/**
	 * True only after a successful onInit that found a usable language; speechString speaks only
	 * while it is set.
	 */
	boolean 	m_bTTSInit 					= false;
	boolean 	m_bFromCursor 				= false;
	/**
	 * Utterance id sent with every speak call through DUMMY_PARAMS; onDone reacts only to this id.
	 */
	String		strHashMap 					= "officeTTS";
	
	UiUnitView.OnCommandListener			m_oCommandListener;
	protected CoCoreFunctionInterface		m_oCoreInterface	= null;
	TextToSpeech		 					m_TtsEngine			= null;
    private HashMap<String, String> 		DUMMY_PARAMS 		= new HashMap<String, String>(); 
    
	/**
	 * Last text received; null means the core has no more text.
	 */
	String 		m_strReadTTS = null;
	AudioManager m_audioManager = null;
	UtteranceProgressListener mUtteranceProgressListener;
	
	public EvTextToSpeechHelper(UxDocViewerBase activity)
	{
		mActivity = activity;
		
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		// Attaching the id makes the engine report it back to onDone.
		DUMMY_PARAMS.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, strHashMap);
		
		m_audioManager = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE);
        
		// The engine calls onInit once it is ready, so the core interface and params must be set
		// before this line.
		m_TtsEngine = new TextToSpeech(mActivity, this);
	}
	
	public void stop()
	{
		// Pausing first means any message 0 still pending or later posted by onDone will not fetch
		// or speak more text.
		m_nTTSStatus = eTTSStatus_Pause;
		
		 try
		{
			m_TtsEngine.stop();
		}
		catch (IllegalArgumentException e)
		{
			// Nothing to do
		}
		// Releases audio focus even when stop threw.
		BGMResume();
	}
	
	//-----------------------------------------------------------------------------
	/**
	 * isSupportTTS()
	 * @brief document type을 체크하여 TTS 지원 가능 여부를 판단한다.
	 * @param nDocType document type
	 * @return true TTS 지원가능한 문서 type, false TTS 지원하지 않는 문서 type
	 */
	//-----------------------------------------------------------------------------
	public static boolean isSupportTTS(int nDocType)
	{
		// Only these three document type values are accepted.
		if (   nDocType == 2
			|| nDocType == 18
			|| nDocType == 12 )
			return true;
		
		return false;
	}
	//-----------------------------------------------------------------------------
	/**
	 * initialize()
	 * @brief a_bFromCursor 가 true 이면 핸들러간의 현재 커서 위치를 넘겨 받아서 
	 * 현재 커서 위치부터 읽어 준다.
	 * @param a_bFromCursor
	 */
	//-----------------------------------------------------------------------------
	public void initialize(boolean a_bFromCursor)
	{
		// Resets the close and init flags so the helper can run another session; m_bFromCursor is
		// read by onInit and by the closing toast in finalize.
		m_bClose = false;
		m_bTTSInit = false;
		m_bFromCursor = a_bFromCursor;
	}
	//-----------------------------------------------------------------------------
	/**
	 * finalize()
	 * @brief close
	 */
	//-----------------------------------------------------------------------------
	public void finalize()
	{
		if (!m_bClose)
		{
			m_bClose = true;
			
			// 언어 설정을 프리에 저장
			SharedPreferences pref = mActivity.getSharedPreferences("TTS_Lang", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("TTSLang", m_nTTSLangIndex);
			editor.commit();
			
			// The core is sent 65535 before the engine is shut down.
			m_oCoreInterface.GetTextToSpeachString(65535);	
	        // The engine is stopped and shut down only if initialisation succeeded.
	        if(m_bTTSInit)
	        {
		        try
				{
					m_TtsEngine.stop();
					m_TtsEngine.shutdown();
					
					// Audio focus is abandoned 500 ms later through BGMResumeHandler, not at once.
					BGMResumeHandler.sendEmptyMessageDelayed(BGM_RESUME, 500);
				}
				catch(Exception e)
				{
					//Nothing do do
				}
	        }
	        
	        if (m_bFromCursor == true)
	        {
           	Utils.showToast(mActivity, R.string.te_tts_selected_done, false);
	        }
	        else
	            Utils.showToast(mActivity, R.string.tts_finished, false);
		}
	}
	
	
	protected final Handler messageHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Once closed, queued continue and close messages are dropped.
			if (m_bClose)
				return;
			
			switch (msg.what)
			{
				// Message 0: continue reading.
				case 0:
					if (m_nTTSStatus == eTTSStatus_Play_Auto)
					{
						// Asks the core for the next piece of text.
						m_oCoreInterface.GetTextToSpeachString(0);
					}
					else if (m_nTTSStatus == eTTSStatus_Play_AutoCur)
					{
						// Switches to Play_Auto before calling speechString, because speechString
						// only speaks in that state.
						m_nTTSStatus = eTTSStatus_Play_Auto;
						speechString(m_strReadTTS);
					}
					break;	
				// Message 1 closes the session; speechString posts it when the text runs out.
				case 1:
					EvTextToSpeechHelper.this.finalize();
					break;	
			}
			
		}
	};
	
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // On a transient or permanent focus loss the UI is told, then stop() pauses
                // playback and abandons focus.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                        if (m_oCommandListener != null)
                            m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_TTS_Audis_Focus_Loss);
                        stop();
                    break;
            }
        }
    };

	public void speechString(String string)
	{
		// Stored even when nothing is spoken, so onInit, DoTTSPlay or setLanguageIndex can speak
		// it later.
		m_strReadTTS = string;
		
		if (m_bTTSInit == true && 
			m_strReadTTS != null &&
			m_nTTSStatus == eTTSStatus_Play_Auto)
		{
			// If the engine is still talking, it is stopped and the text is retried. Trace: status
			// becomes AutoCur, 100 ms later message 0 sets Play_Auto and calls speechString again,
			// which now speaks.
			if (m_TtsEngine.isSpeaking())
			{
				m_nTTSStatus = eTTSStatus_Play_AutoCur;
				m_TtsEngine.stop();	
				
				// Removing earlier messages keeps only one retry pending.
				messageHandler.removeMessages(0);
				messageHandler.sendEmptyMessageDelayed(0, 100);
			}
			else
			{						
				// QUEUE_FLUSH drops anything still queued, so only the newest text is spoken.
				m_TtsEngine.speak(string, TextToSpeech.QUEUE_FLUSH, DUMMY_PARAMS);
				
				if (m_oCommandListener != null)
					m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_TTS_Show_Stop_Button);
			}
		}
		
		// Null text ends the session: after 100 ms message 1 calls finalize. This only happens
		// when a command listener is registered.
		if (m_strReadTTS == null && m_oCommandListener != null)
		{
			m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_TTS_Select_Play_Complete);
			
			messageHandler.sendEmptyMessageDelayed(1, 100);
		}
		
	}

	@Override
	public void onInit(int status)
	{
		// When not reading from the cursor, an empty press event is sent to the core before text
		// is requested.
		if (!m_bFromCursor)
		{
			m_oCoreInterface.sendEmptyPressEvent();
		}
		
		// Text is requested with 256 when reading from the cursor and 0 otherwise.
		m_oCoreInterface.GetTextToSpeachString(m_bFromCursor ? 256 : 0);	
		
		if (status == TextToSpeech.SUCCESS)
		{
			boolean bExist = true;
			m_bTTSInit = true;
			
			try
			{
				// Fills the language arrays; false means none of the eleven locales reported
				// LANG_COUNTRY_AVAILABLE.
				boolean bResult = chaeckLanguage();
				
				if (bResult == false)
				{
					Toast.makeText(mActivity, mActivity.getString(R.string.string_not_surport_language), Toast.LENGTH_SHORT).show();
					m_bTTSInit = false;
					
					if (m_oCommandListener != null)
						m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_TTS_Not_Enable);
					
					return;
				}
				
			}
			catch (Exception e)
			{
				// If the check threw, the result of areDefaultsEnforced decides below whether the
				// session closes; m_bTTSInit stays false either way.
				bExist = m_TtsEngine.areDefaultsEnforced();
				
				m_bTTSInit = false;
			}
			
			if (bExist == false)
			{
				Toast.makeText(mActivity, mActivity.getString(R.string.string_not_surport_language), Toast.LENGTH_SHORT).show();
			
				if (m_oCommandListener != null)
					m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_TTS_Not_Enable);
				finalize();
			}
			else
			{			
				int nTTSResult = 0;
				
				// With no current engine language, the device default locale is tried.
				if (m_TtsEngine.getLanguage() == null)
				{
					nTTSResult = m_TtsEngine.setLanguage(Locale.getDefault());
				}
				else
				{
					Locale locale = m_TtsEngine.getLanguage();
					String mDefaultLanguage = null;
					String mDefaultCountry  = null;
					String mDefaultLocVariant  = null;
					// On ICS and newer, the parts come from the engine's current locale; otherwise
					// they come from the secure settings keys.
					if (PlatformVersion.isOverICS())
					{
						mDefaultLanguage = locale.getLanguage();
						mDefaultCountry = locale.getCountry();
						mDefaultLocVariant = locale.getVariant();
					}
					else
					{
						mDefaultLanguage = Settings.Secure.getString(mActivity.getContentResolver(), "tts_default_lang");
						mDefaultCountry  = Settings.Secure.getString(mActivity.getContentResolver(), "tts_default_country");
						mDefaultLocVariant  = Settings.Secure.getString(mActivity.getContentResolver(), "tts_default_variant");
					}
						
					Locale mDefaultLocale = Locale.US;
					
					// All three parts must be present, or else the device default locale is used.
					if (mDefaultLanguage != null && mDefaultCountry != null && mDefaultLocVariant != null)
					{
						mDefaultLocale = new Locale(mDefaultLanguage, mDefaultCountry, mDefaultLocVariant);
					}
					else
					{
						mDefaultLocale = Locale.getDefault();
					}
					
					// Any of the three availability levels is accepted; otherwise US English is
					// used.
					if (m_TtsEngine.isLanguageAvailable(mDefaultLocale) == TextToSpeech.LANG_AVAILABLE ||
						 m_TtsEngine.isLanguageAvailable(mDefaultLocale) == TextToSpeech.LANG_COUNTRY_AVAILABLE ||
						 m_TtsEngine.isLanguageAvailable(mDefaultLocale) == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE
						)
					{
						nTTSResult = m_TtsEngine.setLanguage(mDefaultLocale);
					}
					else
					{
						nTTSResult = m_TtsEngine.setLanguage(Locale.US);
					}
				}
				
				// setLanguage reports failures such as missing data or an unsupported language as
				// negative values, so US English is set as a last fallback.
				if (nTTSResult < 0)
					m_TtsEngine.setLanguage(Locale.US);

				// onDone posts to messageHandler, so the next piece of text is handled on that
				// handler's thread, not in the callback.
				mUtteranceProgressListener = new UtteranceProgressListener()
				{
					@Override
					public void onStart(String utteranceId)
					{
					}
					@Override
					public void onError(String utteranceId)
					{
					}					
					@Override
					public void onDone(String utteranceId)
					{
						if (utteranceId.compareTo(strHashMap) == 0)
						{
					        messageHandler.removeMessages(0);
					        messageHandler.sendEmptyMessage( 0 );
						}
					}
				};
				m_TtsEngine.setOnUtteranceProgressListener(mUtteranceProgressListener);
				
				// Text that arrived before the engine was ready is spoken 100 ms later through
				// message 0 in the AutoCur state, after audio focus is taken.
				if (m_strReadTTS != null)
				{
					BGMPause();
					
					m_nTTSStatus = eTTSStatus_Play_AutoCur;
					
					messageHandler.removeMessages(0);
					messageHandler.sendEmptyMessageDelayed(0, 100);	
					
					if (m_oCommandListener != null)
						m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_TTS_Show_Stop_Button);
				}
			}
		}
		else
		{
			if (m_oCommandListener != null)
				m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_TTS_Not_Enable);

			m_bTTSInit = false;
			
			Utils.showToast( mActivity, R.string.tts_failed_loading_engine, false );
		}
		
	}
	
	/**
	 * Maps a language code to a Locale and returns the engine's setLanguage result. Unknown codes
	 * use US English.
	 */
	private int setLanguage(int nLang)
	{
		int nRet = 0;
		
		switch (nLang)
		{
		case eTTSLang_US : 
			nRet = m_TtsEngine.setLanguage(Locale.US);
			break;
		case eTTSLang_UK : 
			nRet = m_TtsEngine.setLanguage(Locale.UK);
			break;
		case eTTSLang_GERMAN : 
			nRet = m_TtsEngine.setLanguage(Locale.GERMAN);
			break;
		case eTTSLang_FRANCE : 
			nRet = m_TtsEngine.setLanguage(Locale.FRANCE);
			break;
		case eTTSLang_ITALY : 
			nRet = m_TtsEngine.setLanguage(Locale.ITALY);
			break;
		case eTTSLang_SPAIN : 
			nRet = m_TtsEngine.setLanguage(new Locale("spa","ESP"));
			break;
		case eTTSLang_KOREA : 
			nRet = m_TtsEngine.setLanguage(Locale.KOREA);
			break;
		case eTTSLang_SIMPLE_CHINA : 
			nRet = m_TtsEngine.setLanguage(Locale.SIMPLIFIED_CHINESE);
			break;
		case eTTSLang_TRADI_CHINA : 
			nRet = m_TtsEngine.setLanguage(Locale.TRADITIONAL_CHINESE);
			break;
		case eTTSLang_TAIWAN : 
			nRet = m_TtsEngine.setLanguage(Locale.TAIWAN);
			break;
		case eTTSLang_JAPAN : 
			nRet = m_TtsEngine.setLanguage(Locale.JAPAN);
			break;
		default :
			nRet = m_TtsEngine.setLanguage(Locale.US);
			break;
		}
		
		return nRet;
	}
	
	/**
	 * Maps a Locale back to a code. Anything not listed, US English included, gives eTTSLang_US.
	 */
	private int getLanguageIndex(Locale a_oLocale)
	{
		int nRet = 0;
		
		if (a_oLocale == Locale.UK)
			nRet = eTTSLang_UK;
		else if (a_oLocale == Locale.GERMAN)
			nRet = eTTSLang_GERMAN;
		else if (a_oLocale == Locale.FRANCE)
			nRet = eTTSLang_FRANCE;
		else if (a_oLocale == Locale.ITALY)
			nRet = eTTSLang_ITALY;
		else if (a_oLocale == Locale.KOREA || a_oLocale == Locale.KOREAN)
			nRet = eTTSLang_KOREA;
		else if (a_oLocale == Locale.SIMPLIFIED_CHINESE)
			nRet = eTTSLang_SIMPLE_CHINA;
		else if (a_oLocale == Locale.TRADITIONAL_CHINESE)
			nRet = eTTSLang_TRADI_CHINA;
		else if (a_oLocale == Locale.TAIWAN)
			nRet = eTTSLang_TAIWAN;
		else if (a_oLocale == Locale.JAPAN)
			nRet = eTTSLang_JAPAN;
		else
			nRet = eTTSLang_US;

		return nRet;
	}
	
	
	/**
	 * Two passes in the same fixed order: the first counts the locales that report
	 * LANG_COUNTRY_AVAILABLE, the second fills the arrays. Locales that report only LANG_AVAILABLE
	 * are left out. Example: if only the UK and Japan pass, the names hold 2 entries and the codes
	 * are {1, 10, 0}; the extra slot stays 0.
	 */
	private boolean chaeckLanguage()
	{
		boolean bRet = false;
		int nCount = 0;
		
		if(m_TtsEngine.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			nCount++;
		if(m_TtsEngine.isLanguageAvailable(Locale.UK) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			nCount++;
		if(m_TtsEngine.isLanguageAvailable(Locale.GERMAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			nCount++;
		if(m_TtsEngine.isLanguageAvailable(Locale.FRANCE) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			nCount++;
		if(m_TtsEngine.isLanguageAvailable(Locale.ITALY) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			nCount++;
		if(m_TtsEngine.isLanguageAvailable(new Locale("spa","ESP")) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			nCount++;

		if(m_TtsEngine.isLanguageAvailable(Locale.KOREA) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			nCount++;
		if(m_TtsEngine.isLanguageAvailable(Locale.SIMPLIFIED_CHINESE) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			nCount++;
		if(m_TtsEngine.isLanguageAvailable(Locale.TRADITIONAL_CHINESE) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			nCount++;
		if(m_TtsEngine.isLanguageAvailable(Locale.TAIWAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			nCount++;
		if(m_TtsEngine.isLanguageAvailable(Locale.JAPAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
			nCount++;
		
		
		mSupportLangStrs = new CharSequence[nCount];
		mSupportLangIndex = new int[nCount + 1];
		
		// The counter is reused as the fill position for the second pass.
		nCount = 0;
		
		if(m_TtsEngine.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
		{
			mSupportLangStrs[nCount] = mActivity.getString(R.string.string_language_us);
			mSupportLangIndex[nCount++] = eTTSLang_US;
		}
		if(m_TtsEngine.isLanguageAvailable(Locale.UK) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
		{
			mSupportLangStrs[nCount] = mActivity.getString(R.string.string_language_uk);
			mSupportLangIndex[nCount++] = eTTSLang_UK;
		}
		if(m_TtsEngine.isLanguageAvailable(Locale.GERMAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
		{
			mSupportLangStrs[nCount] = mActivity.getString(R.string.string_language_german);
			mSupportLangIndex[nCount++] = eTTSLang_GERMAN;
		}
		if(m_TtsEngine.isLanguageAvailable(Locale.FRANCE) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
		{
			mSupportLangStrs[nCount] = mActivity.getString(R.string.string_language_france);
			mSupportLangIndex[nCount++] = eTTSLang_FRANCE;
		}
		if(m_TtsEngine.isLanguageAvailable(Locale.ITALY) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
		{
			mSupportLangStrs[nCount] = mActivity.getString(R.string.string_language_italy);
			mSupportLangIndex[nCount++] = eTTSLang_ITALY;
		}
		if(m_TtsEngine.isLanguageAvailable(new Locale("spa","ESP")) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
		{
			mSupportLangStrs[nCount] = mActivity.getString(R.string.string_language_spain);
			mSupportLangIndex[nCount++] = eTTSLang_SPAIN;
		}

		if(m_TtsEngine.isLanguageAvailable(Locale.KOREA) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
		{
			mSupportLangStrs[nCount] = mActivity.getString(R.string.string_language_korea);
			mSupportLangIndex[nCount++] = eTTSLang_KOREA;
		}
		if(m_TtsEngine.isLanguageAvailable(Locale.SIMPLIFIED_CHINESE) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
		{
			mSupportLangStrs[nCount] = mActivity.getString(R.string.string_language_simple_china);
			mSupportLangIndex[nCount++] = eTTSLang_SIMPLE_CHINA;
		}
		if(m_TtsEngine.isLanguageAvailable(Locale.TRADITIONAL_CHINESE) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
		{
			mSupportLangStrs[nCount] = mActivity.getString(R.string.string_language_tradi_china);
			mSupportLangIndex[nCount++] = eTTSLang_TRADI_CHINA;
		}
		if(m_TtsEngine.isLanguageAvailable(Locale.TAIWAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
		{
			mSupportLangStrs[nCount] = mActivity.getString(R.string.string_language_taiwan);
			mSupportLangIndex[nCount++] = eTTSLang_TAIWAN;
		}
		if(m_TtsEngine.isLanguageAvailable(Locale.JAPAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
		{
			mSupportLangStrs[nCount] = mActivity.getString(R.string.string_language_japan);
			mSupportLangIndex[nCount++] = eTTSLang_JAPAN;
		}
		
		if(nCount != 0)
			bRet = true;
		
		return bRet;
	}
	
	/**
	 * nIndex is a position in getLanguages(). If the language fails, the previously chosen
	 * position is restored and m_nTTSLangIndex is left unchanged.
	 */
	public void setLanguageIndex(int nIndex)
	{
		int nRet = setLanguage(mSupportLangIndex[nIndex]);
		
		if (nRet == TextToSpeech.LANG_MISSING_DATA || 
			nRet == TextToSpeech.LANG_NOT_SUPPORTED)
		{
			Toast.makeText(mActivity, mActivity.getString(R.string.string_not_surport_language), Toast.LENGTH_SHORT).show();
			setLanguage(mSupportLangIndex[m_nTTSLangIndex]);
		}
		else
		{
			m_nTTSLangIndex = nIndex;
		}
		
		// The listener is registered again, then any stored text is spoken from its start in the
		// new language.
		m_TtsEngine.setOnUtteranceProgressListener(mUtteranceProgressListener);
		
		if (m_strReadTTS != null)
		{
			BGMPause();
			m_TtsEngine.speak(m_strReadTTS, TextToSpeech.QUEUE_FLUSH, DUMMY_PARAMS);
			m_nTTSStatus = eTTSStatus_Play_Auto;
		}
	}
	
	public CharSequence[] getLanguages()
	{
		// Null until chaeckLanguage has run in onInit.
		return mSupportLangStrs;
	}
	
	public int getCurLanguage()
	{
		return m_nTTSLangIndex;
	}
	
	public Handler getMessageHandler()
	{
		// Lets other code post message 0 (continue) or message 1 (close).
		return messageHandler;
	}

	/**
	 * Only used for the delayed focus release in finalize.
	 */
	final private Handler BGMResumeHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case BGM_RESUME :
					BGMResume();
					break;
			}
		}
	};

	/**
	 * Takes transient audio focus on the music stream so other playback is asked to pause; focus
	 * losses arrive at mAudioFocusListener.
	 */
	private void BGMPause()
	{
        if( m_audioManager != null )
        	m_audioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT );
	}

	private void BGMResume()
	{
        if( m_audioManager != null )
        	m_audioManager.abandonAudioFocus(mAudioFocusListener);
	}

	/**
	 * Speaks the stored text again from its start, or asks the core for text when none is stored.
	 * Play_Auto is set in both cases so later text is spoken.
	 */
	public void DoTTSPlay()
	{
		BGMPause();
		if (m_strReadTTS != null && m_strReadTTS.length() > 0)
		{
			m_nTTSStatus = eTTSStatus_Play_Auto;
			m_TtsEngine.speak(m_strReadTTS, TextToSpeech.QUEUE_FLUSH, DUMMY_PARAMS);
		}
		else
		{
			m_nTTSStatus = eTTSStatus_Play_Auto;
			m_oCoreInterface.GetTextToSpeachString(0);
		}
	}

	/**
	 * Unlike stop(), keeps audio focus, checks the engine for null and catches nothing.
	 */
	public void DoTTSStop()
	{
		m_nTTSStatus = eTTSStatus_Pause;
		if(m_TtsEngine != null)
			m_TtsEngine.stop();
	}

	/**
	 * Requests text from the core with 0, the same request used to continue reading.
	 */
	public void DoTTSNext()
	{
		BGMPause();
		m_nTTSStatus = eTTSStatus_Play_Auto;
		m_oCoreInterface.GetTextToSpeachString(0);
	}

	/**
	 * Same as DoTTSNext except that the core is sent 12288.
	 */
	public void DoTTSPrev()
	{
		BGMPause();
		m_nTTSStatus = eTTSStatus_Play_Auto;
		m_oCoreInterface.GetTextToSpeachString(12288);
	}
	
	public void registerCommandListener(UiUnitView.OnCommandListener a_oOnCommandListener)
	{
		m_oCommandListener = a_oOnCommandListener;
	}
	
	public boolean isTTSEngineEnable()
	{
		return m_bTTSInit;
	}
	
	/**
	 * Uses the app configuration's locale. Only LANG_NOT_SUPPORTED falls back to US English; other
	 * failures are left as they are.
	 */
	public void reloadTTSLanguage()
	{
		if (m_TtsEngine != null)
		{
			Locale locale = mActivity.getResources().getConfiguration().locale;
			if(m_TtsEngine.setLanguage(locale) == TextToSpeech.LANG_NOT_SUPPORTED)
			{
				m_TtsEngine.setLanguage(Locale.US);
			}
		}
	}
	
	public boolean isPlaying()
	{
		if (m_TtsEngine != null)
			return m_TtsEngine.isSpeaking();
		
		return false;
	}
}
