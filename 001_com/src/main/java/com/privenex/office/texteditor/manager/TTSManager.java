/*
 * Reads the editor's text aloud one layout line at a time through Android TextToSpeech,
 * highlighting each spoken line in the editor. Starting playback builds a new engine; its onInit
 * callback picks a language and then calls sayText, and each utterance-completed callback calls
 * sayText again for the next line until the text or selection end is reached. Positions are shared
 * through fields: m_ttsStartingPosition is where the next line begins and m_stopTTSPosition is
 * where the last spoken line began. Stop, play, previous, next and activity pause or resume
 * rebuild or redirect the engine from those fields. Transient audio focus is held while speaking
 * and abandoned on completion, focus loss or shutdown.
 */
package com.privenex.office.texteditor.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings.Secure;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.privenex.common.PlatformVersion;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;

import java.util.HashMap;
import java.util.Locale;

/**
 * Receives both engine callbacks itself, so each engine made in onTTS reports back to this same
 * instance.
 */
public class TTSManager implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener{
    // TTS(Text To Speech)
    private TextToSpeech m_TTS = null;
    /**
     * Mode values passed to setTTSMode; doneTTS only compares against FLAG_TTSMODE_SELECTED to
     * choose its closing toast.
     */
    public static final int FLAG_TTSMODE_WHOLE = 0;
    public static final int FLAG_TTSMODE_SELECTED = 1;
    
    /**
     * Start offset of the line most recently handed to the engine, set in sayText; stop, play,
     * previous and resume restart from it.
     */
    private int m_stopTTSPosition           = 0;
    private boolean m_bStopDuringTTS        = false; // TTS 진행중 엑티비티가 종료할 경우 TTS를 중단하기 위한 변수
    //TTS Play 도중에 화면을 회전할 경우 선택이 되어 있는 경우와 되어 있지 않은 경우에 따라 별도 처리를 위한 변수
    private boolean m_bIsSelected           = false;
    /**
     * Offset where the next sayText scan begins; sayText moves it to the end of each spoken line.
     */
    private int m_ttsStartingPosition       = 0;
    /**
     * Selection bounds saved by onPause or DoTTSStop and restored before playback restarts.
     */
    private int m_ttsSelectionPosition      = 0;
    private int m_ttsSelectionPosition2     = 0;
    /**
     * Set once sayText reaches the end of the text or selection; only doneTTS clears it, so the
     * completion callback then ends reading.
     */
    private boolean m_finish            = false;
    /**
     * While false, onUtteranceCompleted does not continue to the next line.
     */
    private boolean m_isPlay            = false;
    /**
     * Only DoTTSNext reads this, to tell a stopped state from active playback.
     */
    private boolean m_isPlayBtnPressed  = false;
    /**
     * One-shot flag telling sayText to begin at m_stopTTSPosition instead of
     * m_ttsStartingPosition.
     */
    private boolean m_isPlayStop            = false;
    private int m_TTSMode               = FLAG_TTSMODE_WHOLE;
    /**
     * Eleven locales; checkLanguage counts how many the engine reports as LANG_COUNTRY_AVAILABLE.
     */
    private Locale[] m_TTSList          = { Locale.US, Locale.KOREA, Locale.UK, Locale.GERMAN, Locale.FRANCE, Locale.ITALY, new Locale("spa","ESP"), Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.TAIWAN, Locale.JAPAN  };

    private UxTextEditorActivity m_activity;
    private AudioManager    m_AudioManager;
    
    // controller
    OnCommandListener    m_oCommandListener;
    
    /**
     * initialize must run here, since BGMPause and BGMResume use the audio manager and focus
     * listener it sets.
     */
    public TTSManager(UxTextEditorActivity parent) {
        
        m_activity = parent;
        this.initialize();
    }
    
    private void initialize() {
        
        m_AudioManager = (AudioManager) m_activity.getSystemService(Context.AUDIO_SERVICE);
        // Stored in m_AudioFocusListener, declared near the end of the class; the same object must
        // be passed to request and abandon focus.
        m_AudioFocusListener = new OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    // Both permanent and transient loss stop speech and report it; other focus
                    // changes are ignored.
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if(m_TTS != null)
                            m_TTS.stop();
                        if ( m_oCommandListener != null )
                            m_oCommandListener.onCommand(null, EUnitCommand.eUC_TTS_Audis_Focus_Loss);
                        
                        // Focus is abandoned even though it was lost, so the listener stops
                        // receiving further changes.
                        BGMResume();
                        break;
                }
            }
        };  
    }
    
    public void registerCommandListener(OnCommandListener a_oOnCommandListener) {
        m_oCommandListener = a_oOnCommandListener;
    }

    /*
     * OnUtteranceCompletedListener
     * - TTS가 끝났을 때 일어나는 Listener
     */
    @Override
    public void onUtteranceCompleted(String utteranceId) {
        
        // The engine is stopped before the next line is queued; the follow-up runs on the UI
        // thread because sayText reads the editor's layout.
        if(m_TTS != null)
            m_TTS.stop();
        // next run sayText    
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                if(m_isPlay) {
                    // Reading ends when the last line was reached, the engine was shut down, or
                    // the activity flagged destruction; otherwise the next line is spoken.
                    if(m_finish == true || m_TTS == null || m_activity.m_bIsDestroyTTS == true) {
                        if ( m_oCommandListener != null )
                            m_oCommandListener.onCommand(null, EUnitCommand.eUC_TTS_Select_Play_Complete);
                        BGMResume();
                    }else {
                        sayText();
                    }
                }
            }
        });
    }
    
    /**
     * Runs once per engine built in onTTS; only after language setup succeeds does it schedule the
     * first sayText.
     */
    @Override
    public void onInit(int status) {
        boolean bLan = true;
        
        if (status == TextToSpeech.SUCCESS) {
            if(m_TTS != null ) {
                String engine = m_TTS.getDefaultEngine();
    
                // The engine is bound to its own default engine package, and completion is routed
                // back here to chain lines.
                m_TTS.setEngineByPackageName(engine);
                m_TTS.setOnUtteranceCompletedListener(this);
                
                try{
                    // A count of zero means none of the listed locales is available at country
                    // level, so playback is reported complete and nothing is spoken.
                    if(this.checkLanguage() == 0) {
                        Toast.makeText(m_activity, m_activity.getString(R.string.string_not_surport_language), Toast.LENGTH_SHORT).show();
                        if ( m_oCommandListener != null )
                            m_oCommandListener.onCommand(null, EUnitCommand.eUC_TTS_Select_Play_Complete);
                        return;
                    }else { // 제조 Engine Default 설정
                        // Starts as a negative status so the US fallback below applies unless a
                        // setLanguage call succeeds.
                        int result = TextToSpeech.LANG_MISSING_DATA;
                        if(m_TTS.getLanguage() == null) {
                            result = m_TTS.setLanguage(Locale.getDefault());
                        }else {
                            Locale deviceLocale = m_TTS.getLanguage();
                            // On ICS and later the engine's current locale is copied; older
                            // platforms rebuild it from the secure TTS default settings, falling
                            // back to the device locale if any part is null.
                            if(PlatformVersion.isOverICS()) {
                                deviceLocale = new Locale( deviceLocale.getLanguage(), deviceLocale.getCountry(), deviceLocale.getVariant());
                            }else {
                                String defLang = Secure.getString(m_activity.getContentResolver(), Secure.TTS_DEFAULT_LANG);
                                String defCountry = Secure.getString(m_activity.getContentResolver(), Secure.TTS_DEFAULT_COUNTRY);
                                String defVariant = Secure.getString(m_activity.getContentResolver(), Secure.TTS_DEFAULT_VARIANT);
                                
                                deviceLocale = Locale.US;
                                if(defLang != null && defCountry != null && defVariant != null)
                                    deviceLocale = new Locale( defLang, defCountry, defVariant);
                                else
                                    deviceLocale = Locale.getDefault();
                            }
                            
                            // Any of the three availability levels accepts the locale; otherwise
                            // US English is used.
                            int isLangSupported = m_TTS.isLanguageAvailable(deviceLocale);
                            if (isLangSupported == TextToSpeech.LANG_AVAILABLE || isLangSupported == TextToSpeech.LANG_COUNTRY_AVAILABLE || isLangSupported == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                                result = m_TTS.setLanguage(deviceLocale);
                            }else {
                                result = m_TTS.setLanguage(Locale.US);
                            }
                        }
                        
                        // Negative setLanguage results signal missing data or no support, so US
                        // English is set as the last resort.
                        if( result < 0 )
                            m_TTS.setLanguage(Locale.US);
                    }
                }catch(Exception e) {
                    // After an exception, playback goes on only if the engine reports its defaults
                    // as enforced.
                    bLan = m_TTS.areDefaultsEnforced();
                }
    
                if(!bLan) { 
                    Toast.makeText(m_activity, m_activity.getString(R.string.string_not_surport_language), Toast.LENGTH_SHORT).show();
                    if ( m_oCommandListener != null )
                        m_oCommandListener.onCommand(null, EUnitCommand.eUC_TTS_Select_Play_Complete);
                } else {
                    // The first line is spoken 300 ms later, posted through the editor view.
                    m_activity.getEditCtrl().postDelayed( new Runnable() {
        
                        @Override
                        public void run() {
                            sayText();
                        }
                        
                    }, 300);
                }
            }
        } else {
            // Failed initialisation only shows a toast; m_TTS is kept and no completion command is
            // sent.
            Utils.showToast( m_activity, R.string.tts_failed_loading_engine, false );
        }
    }

    /**
     * Records where to resume without stopping the engine; the saved state is used only while the
     * screen is on.
     */
    public void onPause( ) {
        
        // TTS
        if (m_TTS != null) {
            PowerManager pm = (PowerManager) m_activity.getSystemService(Context.POWER_SERVICE);
            if (pm.isScreenOn()) { 
                m_bStopDuringTTS = true;
                
                if ( m_oCommandListener != null )
                    m_oCommandListener.onCommand(null, EUnitCommand.eUC_TTS_Select_Play_Complete);
                
                // A non-empty selection is saved as its bounds; otherwise the resume point is the
                // start of the line not yet spoken.
                if(m_activity.getEditCtrl().getSelectEnd() - m_activity.getEditCtrl().getSelectBegin() > 0) {
                    m_bIsSelected = true;
                    m_ttsSelectionPosition = m_activity.getEditCtrl().getSelectBegin();
                    m_ttsSelectionPosition2 = m_activity.getEditCtrl().getSelectEnd();
                }else {
                    m_bIsSelected = false;
                    m_stopTTSPosition = m_ttsStartingPosition;
                }
            } else {
                // With the screen off the flag is cleared, so onResume will not rebuild playback.
                m_bStopDuringTTS = false;
            }
        }
    }
    
    /**
     * Playback is rebuilt only if onPause set the flag. m_isPlayStop stays false, so sayText
     * resumes at m_ttsStartingPosition.
     */
    public void onResume( ) {
        
        if ( m_bStopDuringTTS ) {
            m_bStopDuringTTS = false;
            m_isPlay = true;
            
            if(m_bIsSelected)
                m_activity.getEditCtrl().setSelection(m_ttsSelectionPosition, m_ttsSelectionPosition2);
            else
                m_activity.getEditCtrl().setSelection( m_stopTTSPosition );
                
            // Posted so the engine is rebuilt after the selection change has been applied.
            new Handler().post( new Runnable() {
                
                @Override
                public void run() {
                    onTTS( m_stopTTSPosition );
                }
            });
        }
    }
    
    /**
     * Shuts the engine down and resets playback state; exceptions from stop or shutdown are
     * ignored so the reference is still cleared.
     */
    public void doneTTS() {
        
        if (m_TTS != null) {
            try {
                m_TTS.stop();
                m_TTS.shutdown();
            } catch ( Exception e ) { }
            m_TTS = null;
            m_finish = false;
            m_isPlay = false;
            BGMResume();
            // Whole-text mode and selected mode show different completion toasts.
            if ( this.getTTSMode() != TTSManager.FLAG_TTSMODE_SELECTED )
                Utils.showToast( m_activity, R.string.tts_finished, false);
            else
                Utils.showToast( m_activity, R.string.te_tts_selected_done, false);
        }
    }

    /**
     * Entry point for a fresh reading: the first sayText waits for the new engine's onInit
     * callback.
     */
    public void onTTS(boolean isAll) {
        
        m_isPlay = true;
        m_isPlayBtnPressed = true;
        if ( m_oCommandListener != null )
            m_oCommandListener.onCommand(null, EUnitCommand.eUC_TTS_Show_Play_Button);
        BGMPause();
        
        m_TTS = new TextToSpeech(m_activity, this);
        
        m_activity.getEditCtrl().setTTSStartSelection(isAll);
        
        // Read after setTTSStartSelection, since that call decides the start offset the first line
        // scan uses.
        m_ttsStartingPosition = m_activity.getEditCtrl().getTTSSelectStart();
    }
    /**
     * The previous engine is shut down before a new one replaces it, so two engines never report
     * back at once.
     */
    private void onTTS(int pos) {
        if (m_TTS != null)
            m_TTS.shutdown();
        
        if ( m_oCommandListener != null )
            m_oCommandListener.onCommand(null, EUnitCommand.eUC_TTS_Show_Play_Button);
        BGMPause();
        
        m_TTS = new TextToSpeech(m_activity, this);
        
        // Places an empty highlight at pos; the actual range is set by sayText once the new engine
        // initialises.
        m_activity.getEditCtrl().setTTSSelection(pos, pos);
    }
    
    /**
     * Requests transient focus on the music stream so other playback pauses while text is read.
     */
    private void BGMPause() {
        
        m_AudioManager.requestAudioFocus( m_AudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
    private void BGMResume() {
        
        m_AudioManager.abandonAudioFocus(m_AudioFocusListener);
    }

    /**
     * Speaks one layout line: from the start offset it advances until the layout line changes, the
     * offset passes the text length, or it passes a non-empty selection's end. For "hi\nyo" from 0
     * the scan stops at 3 and "hi" is highlighted; the next call scans from 3 to 6, sets m_finish,
     * steps back to 5 and speaks "yo".
     */
    private void sayText() {
        
        String str = m_activity.getEditCtrl().getText().toString();
        
        String strSpeak = "";
        
        int line = 0;
        int curline = 0;
        int startPos = 0;
        int currPos = 0;
        
        // After DoTTSPlay the line being read when stopped is read again from its start.
        if(m_isPlayStop) {
            curline = m_activity.getEditCtrl().getLayout().getLineForOffset(m_stopTTSPosition);
            line = m_activity.getEditCtrl().getLayout().getLineForOffset(m_stopTTSPosition);
            startPos = m_stopTTSPosition;
            currPos = m_stopTTSPosition;
            m_isPlayStop = false;
        }else {
            curline = m_activity.getEditCtrl().getLayout().getLineForOffset(m_ttsStartingPosition);
            line = m_activity.getEditCtrl().getLayout().getLineForOffset(m_ttsStartingPosition);
            startPos = m_ttsStartingPosition;
            currPos = m_ttsStartingPosition;
        }
        
        // advance to the end of the current line, the text or the selection
        while(true) {
            if(!m_finish) {
                line = m_activity.getEditCtrl().getLayout().getLineForOffset(currPos);
                // Reaching length plus one ends the whole reading, not just the line.
                if ( currPos > str.length() ) {
                    m_finish = true;
                    continue;
                } else if(currPos > m_activity.getEditCtrl().getSelectEnd() && m_activity.getEditCtrl().getSelectEnd() - m_activity.getEditCtrl().getSelectBegin() > 0 ) {
                    m_finish = true;
                    continue;
                }
            }
            // A line change leaves currPos on the first offset of the next line, which becomes the
            // exclusive end of the spoken range.
            if ( curline != line || m_finish )
                break;
            currPos++;
        }
        
        // Undoes the extra step past the end that triggered m_finish.
        if(m_finish) {
            currPos--;
        }
        
        // An empty range means nothing remains, so playback is reported complete.
        if ( startPos >= currPos ) {
            if ( m_oCommandListener != null )
                m_oCommandListener.onCommand(null, EUnitCommand.eUC_TTS_Select_Play_Complete);
        } else {
            strSpeak = str.substring(startPos, currPos);
            // Whitespace is trimmed only for the highlight; the spoken string keeps it.
            int[] pos = trim(startPos, currPos);
            if(pos == null)
                return;
            
            m_activity.getEditCtrl().setTTSSelection(pos[0], pos[1]);
            
            // Saved before speaking so stop and previous know this line's start and the next call
            // knows where to continue.
            m_stopTTSPosition = startPos;
            m_ttsStartingPosition = currPos;
            
            HashMap<String, String> params = new HashMap<String, String>();
            String utterance = "textEditorTTS";
            // Each line uses the same utterance id; the completion callback does not check it.
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utterance);
            
            m_activity.getEditCtrl().invalidate();
            
            if (m_TTS != null) {
                m_activity.m_bIsDestroyTTS = false;
                // QUEUE_FLUSH drops anything still queued, so only this line is pending.
                m_TTS.speak(strSpeak, TextToSpeech.QUEUE_FLUSH, params);
            }
        }
    }
    
    /**
     * Narrows [s, e] past leading and trailing spaces, tabs, CR and LF, returning {first kept
     * offset, exclusive end}. If every character is whitespace both ends stay unchanged. An index
     * out of range reports completion and returns null.
     */
    @SuppressWarnings("deprecation")
    private int[] trim(int s, int e) {
        
        String strSpeak = m_activity.getEditCtrl().getText().toString();
        int[] pos = {s, e};
        int i;
        try {
            // The forward scan includes offset e itself, so e must be below the text length unless
            // a non-blank character stops it first.
            for(i = s; i < e+1; i++){
                if( strSpeak.charAt(i) == ' ' || strSpeak.charAt(i) == '\n'
            || strSpeak.charAt(i) == '\r' || strSpeak.charAt(i) == '\t') {
                    continue;
                }else {
                    pos[0] = i;
                    break;
                }
            }
                
            // Checks the character before i, so pos[1] is an exclusive end.
            for(i = e; i >= s && i > 0 ; i--){
                if( strSpeak.charAt(i-1) == ' ' || strSpeak.charAt(i-1) == '\n'
                    || strSpeak.charAt(i-1) == '\r' || strSpeak.charAt(i-1) == '\t' ) {
                    continue;
                }else {
                    pos[1] = i;
                    break;
                }
            }
        } catch (StringIndexOutOfBoundsException e1) {
            
            if ( m_oCommandListener != null )
                m_oCommandListener.onCommand(null, EUnitCommand.eUC_TTS_Select_Play_Complete);
            return null;
        }
        return pos;
    }
    
    /**
     * Returns how many of the listed locales are available at exact country level, from 0 to 11;
     * locales matching only by language or by variant are not counted.
     */
    @SuppressWarnings("deprecation")
    public int checkLanguage() {
        int nAvailableCount = 0;
        
        if(m_TTS != null ) {
            for(int i=0; i < m_TTSList.length; i++) {
                if(m_TTS.isLanguageAvailable(m_TTSList[i]) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
                    nAvailableCount++;
            }
            
            return nAvailableCount;
        }else {
            return 0;
        }
    }
    
    public void setTTSMode( int i_nTTSMode ) {
        
        m_TTSMode = i_nTTSMode;
    }
    public int getTTSMode() {
        
        return m_TTSMode;
    }

    public void setTTSStartingPosition( int nTTSStartingPosition ) {
        
        m_ttsStartingPosition = nTTSStartingPosition;
    }
    public int getTTSStartingPosition() {
        
        return m_ttsStartingPosition;
    }
    
    /**
     * Marks playback as stopped and saves any selection for DoTTSPlay; the engine itself is not
     * stopped here.
     */
    public void DoTTSStop() {
        
        if ( m_TTS != null ) {
            m_bStopDuringTTS = true;
            m_isPlayBtnPressed = false;
            
            if ( m_oCommandListener != null )
                m_oCommandListener.onCommand(null, EUnitCommand.eUC_TTS_Show_Stop_Button);
            
            if(m_activity.getEditCtrl().getSelectEnd() - m_activity.getEditCtrl().getSelectBegin() > 0) {
                m_bIsSelected = true;
                m_ttsSelectionPosition = m_activity.getEditCtrl().getSelectBegin();
                m_ttsSelectionPosition2 = m_activity.getEditCtrl().getSelectEnd();
            }else {
                m_bIsSelected = false;
            }
        }
    }
    
    /**
     * Clearing m_isPlay keeps the completion callback from chaining another line after this stop.
     */
    public void onStop() {
        
        if ( m_TTS != null ) {
            m_isPlay = false;
            m_TTS.stop();
        }
    }
    /**
     * Resumes after DoTTSStop; m_isPlayStop makes sayText restart from the start of the
     * interrupted line.
     */
    public void DoTTSPlay() {
        
        if ( m_bStopDuringTTS ) {
            m_bStopDuringTTS = false;
            m_isPlay = true;
            m_isPlayBtnPressed = true;
            m_isPlayStop = true;
            if(m_bIsSelected)
                m_activity.getEditCtrl().setSelection(m_ttsSelectionPosition, m_ttsSelectionPosition2);
            else
                m_activity.getEditCtrl().setSelection( m_stopTTSPosition );
                
            new Handler().post( new Runnable() {
                
                @Override
                public void run() {
                    onTTS( m_stopTTSPosition );
                }
            });
        }
    }
    
    public boolean isTTsPlay() {
        
        return m_isPlay;
    }
    
    /**
     * Skips ahead: the next scan starts at the end of the current highlight.
     */
    public void DoTTSNext() {
        
        if ( m_TTS != null ) {
            if(m_TTS.isSpeaking())
                m_TTS.stop();
            
            m_ttsStartingPosition = m_activity.getEditCtrl().getTTSSelectEnd();
            
            // When stopped and silent, onResume restarts playback, but only if m_bStopDuringTTS is
            // still set.
            if(!m_isPlayBtnPressed) {
                if(!m_TTS.isSpeaking())
                    this.onResume();
            }
        }
    }
    
    /**
     * Moves back one non-blank line: m_stopTTSPosition is the start of the line last handed to the
     * engine, and movePrevLine then moves further back.
     */
    public void DoTTSPrev() {
        
        if ( m_TTS != null ) {
            if(m_TTS.isSpeaking())
                m_TTS.stop();
            
            m_ttsStartingPosition = m_stopTTSPosition;
            movePrevLine();
        }
    }
    
    /**
     * Built in initialize; used to request and abandon transient focus.
     */
    private AudioManager.OnAudioFocusChangeListener m_AudioFocusListener;

    /**
     * Walks back from the highlight's start to the previous layout line, skipping lines that are
     * blank after trimming, and stores that line's start in m_ttsStartingPosition. For "ab\n\ncd"
     * with the highlight at 4, the blank line at 3 is skipped and the result is 0. Reaching offset
     * 0 without a match leaves the position unchanged.
     */
    private void movePrevLine() {
        int trackingStartPosition = m_activity.getEditCtrl().getTTSSelectStart();
        int line = -1;
        int curline = m_activity.getEditCtrl().getLayout().getLineForOffset(trackingStartPosition);
        while(true) {
        
            trackingStartPosition--;
            if ( trackingStartPosition < 0 ) {
                return;
            }
            
            line = m_activity.getEditCtrl().getLayout().getLineForOffset(trackingStartPosition);
            // Matches only the line directly above curline; curline is lowered below when a blank
            // line is skipped.
            if( (curline-1) == line ) { // 한줄뒤에서부터 tts play
                int startTTSPosition = trackingStartPosition;
                int lastPosition = trackingStartPosition+1;
                int templine = -1;
                // Finds the first offset of that line, stopping at 0.
                while(true) {
                    
                    templine = m_activity.getEditCtrl().getLayout().getLineForOffset(startTTSPosition);
                    if ( line != templine ) {
                        startTTSPosition++;
                        break;
                    }
                    startTTSPosition--;
                    if ( startTTSPosition <= 0 )
                        break;
                }
                
                // A null result means trim has already reported completion, so nothing more is
                // done here.
                int[] pos = trim(startTTSPosition, lastPosition);
                if(pos == null)
                    return;
                
                String str = m_activity.getEditCtrl().getText().toString();
                String strSpeak = "";
                strSpeak = str.substring(pos[0], pos[1]);
                strSpeak = strSpeak.trim();
                
                // 아래 trackingStartPosition에 0 부터 치기때문에 0일 경우는 예외처리를 한다.
                if ( ( strSpeak.equals("\r\n") || strSpeak.equals("\n\r") || strSpeak.equals("\r") || strSpeak.equals("\n") || strSpeak.equals("") ) && curline > 0 ) {
                    curline--;
                } else {
                    // 만약 한줄의 맨에서부터 \n\r 등의 개행문자를 포함하고 있을 경우 index 를 빼준다.
                    if( trackingStartPosition < 0 )
                        return;
                    
                    line = m_activity.getEditCtrl().getLayout().getLineForOffset(trackingStartPosition);
                    
                    templine = -1;
                    // Moves to the start of the found line; reaching offset 0 uses 0 as the start.
                    while(true) {
                        
                        templine = m_activity.getEditCtrl().getLayout().getLineForOffset(trackingStartPosition);
                        if ( line != templine ) {
                            trackingStartPosition++;
                            m_ttsStartingPosition = trackingStartPosition;
                            break;
                        }
                        trackingStartPosition--;
                        if ( trackingStartPosition <= 0 ) {
                            m_ttsStartingPosition = trackingStartPosition;
                            break;
                        }
                    }   
                    
                    break;
                }
            }
        }
    }  
}
