/*
 * Shows a non-modal, undimmed help panel that lists eight proofreading gestures, each with a label
 * and a static image, and plays an animation for the gesture the user taps. The constructor only
 * stores the activity and the listener. onCreate inflates the layout, and createHelpDialog wires
 * the rows, the close button, the title and a "hide" checkbox whose state is kept in shared
 * preferences. Two arrays indexed by GESTURE_TYPE ordinal hold each row's label and image
 * container. enableAniGif moves one shared HelpGIFView between those containers and recolors the
 * labels, while showHelpdialog places the window below the host activity's action bar and toolbar
 * before showing it.
 */
package com.privenex.office.recognizer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.io.InputStream;

public class ProofreadingHelpDialog extends StyleableDialog {

    /**
     * Name of the preferences file and the boolean key that record whether the user chose to hide
     * the help; isHideHelpDialog reads them and HideHelpDialog writes them.
     */
    public static String PROOFREADING_PREFERENCE = "Pref_Proofreading";
    public static String PREF_HELP_HIDE = "Pref_PR_Help_Hide";

    /**
     * Inflated root layout, set in onCreate; initView and onLocale search it for the gesture rows.
     */
    View mView;
    private Activity mContext;

    private OnHelpEventListener mOnHelpEventListener;

    /**
     * The order of these constants fixes each gesture's slot in the two arrays below, so
     * TRANSPOSE.ordinal() + 1 gives an array length of eight.
     */
    private enum GESTURE_TYPE { SPACE, CONNECT, ENTER, DELETE, NO_PARAGRAPH, LINE_ADD, LINE_REMOVE, TRANSPOSE };

    /**
     * Container that now holds the shared animation view; enableAniGif restores its static image
     * before it moves the animation elsewhere.
     */
    FrameLayout mCurrentHelpLayout;

    /**
     * One animation view reused for every gesture, created by the first enableAniGif call.
     */
    HelpGIFView mHelpGIFView;
    FrameLayout[] mHelpLinearLayout = new FrameLayout[GESTURE_TYPE.TRANSPOSE.ordinal() + 1];
    TextView[] mHelpTextView = new TextView[GESTURE_TYPE.TRANSPOSE.ordinal() + 1];

    public interface OnHelpEventListener {
        /**
         * 저장 이벤트 처리
         */
        void onSaveEvent();
        void onShapeModeEvent();
    }

    /**
     * Only keeps references; no views exist until onCreate runs, so onLocale relies on mView
     * having been inflated first.
     */
    public ProofreadingHelpDialog(Activity a_oContext, OnHelpEventListener a_oOnSaveEventListener) {
        super(a_oContext, R.style.Polaris_Panel_NoBackground);

        mContext = a_oContext;
        mOnHelpEventListener = a_oOnSaveEventListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_correction_help, null);
        // The window takes a fixed width from resources and wraps its height. FLAG_NOT_TOUCH_MODAL
        // lets touches outside the panel reach the document beneath, and clearing FLAG_DIM_BEHIND
        // keeps that document undimmed.
        getWindow().setLayout(mContext.getResources().getDimensionPixelOffset(R.dimen.dialog_correction_help_width), WindowManager.LayoutParams.WRAP_CONTENT);
        setView(mView);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 터치 이벤트 처리
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.onCreate(savedInstanceState);
        createHelpDialog();
    }

    /**
     * Fills the gesture arrays first, then shows the space gesture as the default.
     * mCurrentHelpLayout is preset to the space container so that the first enableAniGif call has
     * a layout whose static image it can restore.
     */
    private void createHelpDialog() {
        initView(mView);

        mCurrentHelpLayout = mHelpLinearLayout[0];
        enableAniGif(R.id.help_space);

        ImageButton oCloseButton = (ImageButton) findViewById(R.id.help_close);
        oCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A long press on the close button saves the last stroke's points to a file.
        oCloseButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnHelpEventListener.onSaveEvent();
                return true;
            }
        });

        // A long press on the title switches the pen from proofreading marks to shapes.
        TextView oTitle = (TextView) findViewById(R.id.proofreading_help_title);
        oTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnHelpEventListener.onShapeModeEvent();
                return true;
            }
        });

        final CheckBox oCheckBox = (CheckBox) findViewById(R.id.gesture_help_show_check);
        // The box shows the stored hide flag; a key that was never written reads as false, so the
        // box starts unchecked.
        oCheckBox.setChecked(isHideHelpDialog());
        oCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buttonView.playSoundEffect(SoundEffectConstants.CLICK);
                HideHelpDialog(isChecked);
            }
        });
        oCheckBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean nReturn = false;
                // On key-down, Space flips the box by hand and consumes the event. Flipping it
                // fires the change listener above, so the preference is saved on this path too.
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_SPACE:
                            oCheckBox.setChecked(!oCheckBox.isChecked() ? true:false);
                            nReturn = true;
                            break;
                    }
                }
                return nReturn;
            }
        });
    }

    /**
     * Returns the saved hide flag, defaulting to false when the key is absent.
     */
    private boolean isHideHelpDialog(){
        SharedPreferences oPref = null;
        oPref = mContext.getSharedPreferences(PROOFREADING_PREFERENCE, Context.MODE_PRIVATE);
        if(oPref == null){
            return true;
        } else{
            return oPref.getBoolean(PREF_HELP_HIDE, false);
        }
    }

    /**
     * commit() writes synchronously before returning, so the new value is already stored when the
     * next dialog reads it.
     */
    private void HideHelpDialog(boolean aHide){
        SharedPreferences oPref = null;
        oPref = mContext.getSharedPreferences(PROOFREADING_PREFERENCE, Context.MODE_PRIVATE);
        if(oPref != null){
            SharedPreferences.Editor oPrefEditor = oPref.edit();
            oPrefEditor.putBoolean(PREF_HELP_HIDE, aHide);
            oPrefEditor.commit();
        }
    }

    /**
     * Every row must be set up before any highlight or animation call, because
     * changeSeletedTextViewColor walks all eight label slots. onLocale calls this again to reload
     * the translated labels.
     */
    private void initView(View a_oParentView) {
        initGestureHelpView(a_oParentView, R.id.help_space);
        initGestureHelpView(a_oParentView, R.id.help_connect);
        initGestureHelpView(a_oParentView, R.id.help_enter);
        initGestureHelpView(a_oParentView, R.id.help_delete);
        initGestureHelpView(a_oParentView, R.id.help_no_paragraph);
        initGestureHelpView(a_oParentView, R.id.help_line_add);
        initGestureHelpView(a_oParentView, R.id.help_line_remove);

        initGestureHelpView(a_oParentView, R.id.help_transpose);
    }

    /**
     * Each row is an included layout with the same child ids, so lookups are done inside the row's
     * own view. The row's help id is stored as the tag of the clickable container, and the click
     * handler reads it back to choose the animation. Callers pass only the eight help ids: for any
     * other id, getGestureType yields null and the ordinal() call throws NullPointerException.
     */
    private void initGestureHelpView(View a_oParentView, int a_nID) {
        View oView = a_oParentView.findViewById(a_nID);

        TextView oTextView = (TextView) oView.findViewById(R.id.gesture_name);
        ImageView oImageView = (ImageView) oView.findViewById(R.id.gesture_image);

        int nTextID = 0, nImageID = 0;

        if (a_nID == R.id.help_space) {
            nTextID = R.string.proofreading_insert_space;
            nImageID = R.drawable.btn_proofreading_01_selector;
        }

        if (a_nID == R.id.help_connect) {
            nTextID = R.string.proofreading_close_up;
            nImageID = R.drawable.btn_proofreading_02_selector;
        }

        if (a_nID == R.id.help_enter) {
            nTextID = R.string.proofreading_start_new_paragraph;
            nImageID = R.drawable.btn_proofreading_03_selector;
        }

        if (a_nID == R.id.help_delete) {
            nTextID = R.string.proofreading_delete_letters;
            nImageID = R.drawable.btn_proofreading_04_selector;
        }

        if (a_nID == R.id.help_no_paragraph) {
            nTextID = R.string.proofreading_connect_line;
            nImageID = R.drawable.btn_proofreading_05_selector;
        }

        if (a_nID == R.id.help_line_add) {
            nTextID = R.string.proofreading_line_add;
            nImageID = R.drawable.btn_proofreading_06_selector;
        }

        if (a_nID == R.id.help_line_remove) {
            nTextID = R.string.proofreading_line_remove;
            nImageID = R.drawable.btn_proofreading_07_selector;
        }

        if (a_nID == R.id.help_transpose) {
            nTextID = R.string.proofreading_transpose;
            nImageID = R.drawable.btn_proofreading_08_selector;
        }

        mHelpTextView[getGestureType(a_nID).ordinal()] = (TextView) oView.findViewById(R.id.gesture_name);
        mHelpLinearLayout[getGestureType(a_nID).ordinal()] = (FrameLayout) oView.findViewById(R.id.gesture_image_container);

        if (nTextID != 0)
            oTextView.setText(nTextID);

        if (nImageID != 0)
            oImageView.setImageResource(nImageID);

        LinearLayout oLinearLayout = (LinearLayout) oView.findViewById(R.id.gesture_container);
        oLinearLayout.setTag(a_nID);
        oLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nHelpID = (Integer) v.getTag();
                enableAniGif(nHelpID);
            }
        });
    }

    /**
     * Positioning runs on every call, so current action bar and toolbar heights are used each time
     * the panel opens.
     */
    public void showHelpdialog() {
        ProofHelpDialogCalculate();
        show();
    }

    /**
     * Gives the old container its static image back, hides the new container's first child (its
     * static image) and inserts the animation at index 1. Example: tapping delete after space
     * shows the space image again and plays the delete pair in the delete row. The animation view
     * draws on a software layer, which is set once when it is created.
     */
    public void enableAniGif(int a_nHelpID) {
        changeSeletedTextViewColor(a_nHelpID);

        int nMainAniGifID = getAniGifID(a_nHelpID, true);
        int nSecondAniGifID = getAniGifID(a_nHelpID, false);

        if (mCurrentHelpLayout != null) {
            // A view can have only one parent, so it must be removed here before the addView
            // below; adding it while attached elsewhere throws IllegalStateException.
            mCurrentHelpLayout.removeView(mHelpGIFView);
            mCurrentHelpLayout.getChildAt(0).setVisibility(View.VISIBLE);
        }

        FrameLayout oLinearLayout = getHelpLayout(a_nHelpID);
        if (mHelpGIFView == null) {
            mHelpGIFView = new HelpGIFView(mContext, nMainAniGifID, nSecondAniGifID);
            mHelpGIFView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            mHelpGIFView.setAniGifID(nMainAniGifID, nSecondAniGifID);
        }

        mCurrentHelpLayout = oLinearLayout;
        mCurrentHelpLayout.getChildAt(0).setVisibility(View.GONE);
        mCurrentHelpLayout.addView(mHelpGIFView, 1);
    }

    /**
     * Colors the selected label blue and the other seven black, so only one label is highlighted
     * at a time.
     */
    private void changeSeletedTextViewColor(int a_nHelpID) {
        int nSelectedType = getGestureType(a_nHelpID).ordinal();

        for (int nIndex = 0; nIndex <= GESTURE_TYPE.TRANSPOSE.ordinal(); nIndex++) {
            if (nIndex == nSelectedType)
                mHelpTextView[nIndex].setTextColor(0xff5998cf);
            else
                mHelpTextView[nIndex].setTextColor(0xff000000);
        }
    }

    /**
     * The first four gestures map to a distinct main and second GIF. The last four return the same
     * GIF for both flags, so the view alternates that movie with itself and pauses between plays.
     * Any other id gives 0.
     */
    public int getAniGifID(int a_nID, boolean a_bMainGIF) {
        return a_nID == R.id.help_space ? (a_bMainGIF ? R.drawable.img_proofreading_ani_01_a : R.drawable.img_proofreading_ani_01_b) :
               a_nID == R.id.help_connect ? (a_bMainGIF ? R.drawable.img_proofreading_ani_02_a : R.drawable.img_proofreading_ani_02_b) :
               a_nID == R.id.help_enter ? (a_bMainGIF ? R.drawable.img_proofreading_ani_03_a : R.drawable.img_proofreading_ani_03_b) :
               a_nID == R.id.help_delete ? (a_bMainGIF ? R.drawable.img_proofreading_ani_04_a : R.drawable.img_proofreading_ani_04_b) :
               a_nID == R.id.help_no_paragraph ? R.drawable.img_proofreading_ani_05 :
               a_nID == R.id.help_line_add ? R.drawable.img_proofreading_ani_06 :
               a_nID == R.id.help_line_remove ? R.drawable.img_proofreading_ani_07 :
               a_nID == R.id.help_transpose ? R.drawable.img_proofreading_ani_08 : 0;
    }

    /**
     * Returns the image container that initGestureHelpView registered for that row; it needs the
     * same ids as getGestureType.
     */
    public FrameLayout getHelpLayout(int a_nID) {
        return mHelpLinearLayout[getGestureType(a_nID).ordinal()];
    }

    /**
     * Maps a row's layout id to its gesture and returns null for any other id.
     */
    private GESTURE_TYPE getGestureType(int a_nID) {
        return a_nID == R.id.help_space ? GESTURE_TYPE.SPACE :
               a_nID == R.id.help_connect ? GESTURE_TYPE.CONNECT :
               a_nID == R.id.help_enter ? GESTURE_TYPE.ENTER :
               a_nID == R.id.help_delete ? GESTURE_TYPE.DELETE :
               a_nID == R.id.help_no_paragraph ? GESTURE_TYPE.NO_PARAGRAPH :
               a_nID == R.id.help_line_add ? GESTURE_TYPE.LINE_ADD :
               a_nID == R.id.help_line_remove ? GESTURE_TYPE.LINE_REMOVE :
               a_nID == R.id.help_transpose ? GESTURE_TYPE.TRANSPOSE : null;
    }

    /**
     * With TOP|RIGHT gravity, x is measured from the right edge and y from the top. Example: a y
     * dimension of 10 px, a 56 px action bar and a 48 px toolbar place the panel 114 px down. The
     * casts require the dialog's activity to be a UxDocEditorBase.
     */
    public void ProofHelpDialogCalculate() {

        // Actionbar의 Top과 우측 정렬 기본설정
        getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        // 정렬 설정
        WindowManager.LayoutParams oWindowParam = getWindow().getAttributes();

        int nX = mContext.getResources().getDimensionPixelOffset(R.dimen.conrrection_help_popup_location_x);
        int nY = mContext.getResources().getDimensionPixelOffset(R.dimen.conrrection_help_popup_location_y);

        oWindowParam.x = nX;
        nY = nY + ((UxDocEditorBase) mContext).getActionBar().getHeight();
        oWindowParam.y = nY + ((UxDocEditorBase) mContext).getToolbarHeight();
        getWindow().setAttributes(oWindowParam);
    }

    /**
     * Plays two GIF movies in turn. Each plays once and its last frame holds for about a second,
     * which is the 500 ms gap plus the 500 ms pause after the switch. The other movie then starts
     * from its beginning. invalidate() at the end of every onDraw keeps the view redrawing without
     * pause.
     */
    private class HelpGIFView extends View {
        Context mContext;
        Movie mMainMovie;
        Movie mSecondMovie;
        Movie mCurrentMovie;
        boolean mMainMovieVisable;
        long mMovieStartTime;
        long mIntervalTime;
        final long mInterval = 500;

        int mMainResID;
        int mSecondResID;

        public HelpGIFView(Context a_oContext, int a_nMainGifID, int a_nSecondGidID) {
            super(a_oContext);
            this.mContext = a_oContext;

            setAniGifID(a_nMainGifID, a_nSecondGidID);
        }

        /**
         * Resets the start time and selects the main movie so a new pair starts from its
         * beginning. A zero second id skips decoding it, and checkMovieOrder then loops the main
         * movie alone.
         */
        public void setAniGifID(int a_nMainGifID, int a_nSecondGifID) {
            this.mMovieStartTime = 0;
            this.mMainMovieVisable = true;

            this.mMainResID = a_nMainGifID;
            this.mSecondResID = a_nSecondGifID;

            InputStream oInputStream = mContext.getResources().openRawResource(mMainResID);
            this.mMainMovie = Movie.decodeStream(oInputStream);
            if(mSecondResID != 0) {
                oInputStream = mContext.getResources().openRawResource(mSecondResID);
                mSecondMovie = Movie.decodeStream(oInputStream);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Paints the background white before the movie frame.
            canvas.drawColor(0xFFFFFFFF);
            super.onDraw(canvas);

            long now = SystemClock.uptimeMillis();
            // A false result means hold: the movie last shown is redrawn at the time it was last
            // set to, without moving forward.
            if(checkMovieOrder(now) == false) {
                mCurrentMovie.draw(canvas, 0, 0);
                invalidate();
                return;
            }

            Movie oMovie = mMainMovie;
            if(mMainMovieVisable == false)
                oMovie = mSecondMovie;

            mCurrentMovie = oMovie;
            // The position wraps by the movie's duration; for example, 2300 ms elapsed on a 2000
            // ms movie gives time 300.
            int relTime = (int) ((now - mMovieStartTime) % oMovie.duration());
            oMovie.setTime(relTime);
            oMovie.draw(canvas, 0, 0);

            invalidate();
        }

        /**
         * Decides whether onDraw may advance the current movie, and switches movies. Example with
         * a 2000 ms main movie: at 1000 ms elapsed it returns true; at 2200 ms it is inside the
         * 500 ms gap and returns false; at 2600 ms the quotient 2600 / 2500 is 1, which is odd, so
         * it switches to the second movie, records mIntervalTime and returns false.
         */
        private boolean checkMovieOrder(long a_nNow) {
            if(mSecondResID == 0)
                return true;

            // While a switch pause runs, frames freeze; once 500 ms have passed, the clock
            // restarts so the newly chosen movie begins at time 0.
            if(mIntervalTime != 0) {
                if((a_nNow - mIntervalTime) < mInterval)
                    return false;
                else
                    mMovieStartTime = a_nNow;
            }
            mIntervalTime = 0;

            // A zero start time marks a fresh pair from setAniGifID, so the clock starts on the
            // first draw.
            if(mMovieStartTime == 0)
                mMovieStartTime = a_nNow;

            Movie oMovie = mMainMovie;
            if(mMainMovieVisable == false)
                oMovie = mSecondMovie;

            if(((a_nNow - mMovieStartTime) > oMovie.duration()) &&
               ((a_nNow - mMovieStartTime) < oMovie.duration() + mInterval))
                return false;

            // Counts whole cycles of duration plus gap; an odd count means the current movie and
            // its gap are finished.
            int relTime = (int) ((a_nNow - mMovieStartTime) / (oMovie.duration() + mInterval));
            if(((relTime & 0x01) == 0x01)) {
                if(mMainMovieVisable == true) {
                    mMainMovieVisable = false;
                    mIntervalTime = a_nNow;
                } else {
                    mMainMovieVisable = true;
                    mIntervalTime = a_nNow;
                }

                return false;
            }

            return true;
        }
    }

    /**
     * Reapplies the title, checkbox and row strings after a language change. initView also
     * replaces the label arrays and row click listeners, and the animation stays where it is.
     */
    public void onLocale() {

        TextView oTitle = (TextView) mView.findViewById(R.id.proofreading_help_title);
        oTitle.setText(R.string.proofreading_help);

        CheckBox oCheckBox = (CheckBox) findViewById(R.id.gesture_help_show_check);
        oCheckBox.setText(R.string.proofreading_help_close);

        initView(mView);
    }
}
