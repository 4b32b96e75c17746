/*
 * Offers view, pointer and marker slide show modes as radio buttons in a transparent, undimmed
 * popup. The current mode arrives as an enum ordinal in the arguments. MODE_MAP links each radio
 * id to its PenMode in both directions, and onCheckedChanged reports a differing choice to
 * OnModeChangeListener before closing the dialog.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.privenex.office.R;
import com.privenex.office.slide.UxSlideShowActivity.PenMode;

/**
 *
 * UiSlideShowModeDialogFragment.java
 * @brief PenMode changer for UxSlideShowActivity
 */
public class UiSlideShowModeDialogFragment extends DialogFragment implements OnCheckedChangeListener {

    public static final String TAG = "slideshow mode";

    private RadioGroup mModeRadioGroup;
    private PenMode mCurrentMode;
    private OnModeChangeListener mListener;

    /**
     * Queried by value in onActivityCreated and by key in onCheckedChanged; a mode needs an entry
     * here to be preselected or reported.
     */
    private static final SparseArray<PenMode> MODE_MAP = new SparseArray<PenMode>();
    static {
        MODE_MAP.put(R.id.default_mode, PenMode.VIEW);
        MODE_MAP.put(R.id.pointer_mode, PenMode.POINTER);
        MODE_MAP.put(R.id.marker_mode, PenMode.MARKER);
    }

    public static UiSlideShowModeDialogFragment newInstance(PenMode currentMode) {
        Bundle args = new Bundle();
        args.putInt("mode", currentMode.ordinal());

        UiSlideShowModeDialogFragment modefragment = new UiSlideShowModeDialogFragment();
        modefragment.setArguments(args);
        return modefragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog oDialog = super.onCreateDialog(savedInstanceState);
        oDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        oDialog.setCanceledOnTouchOutside(true);

        Window oDialogWindow = oDialog.getWindow();
        oDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        oDialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        return oDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mModeRadioGroup = (RadioGroup) inflater.inflate(R.layout.frame_fragment_slide_slideshow_mode, container, false);
        return mModeRadioGroup;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCurrentMode = PenMode.values()[getArguments().getInt("mode")];
        // Finds the radio id whose value is the current mode. The listener is attached afterwards
        // so this initial check does not fire onCheckedChanged and dismiss the dialog at once.
        mModeRadioGroup.check(MODE_MAP.keyAt(MODE_MAP.indexOfValue(mCurrentMode)));
        mModeRadioGroup.setOnCheckedChangeListener(this);
    }

    public void setOnModeChangeListener(OnModeChangeListener l) {
        mListener = l;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        PenMode mode = MODE_MAP.get(checkedId);
        // Picking the already active mode sends nothing but still closes the dialog.
        if (mListener != null && mCurrentMode != mode) {
            mListener.onModeChanged(mode);
        }

        dismiss();
    }

    public interface OnModeChangeListener {
        void onModeChanged(PenMode newMode);
    }
}
