/*
 * Shows a borderless, undimmed settings popup for the slide show marker or pointer and places it
 * beside the control that opened it. newInstance packs the mode, anchor view id, colour, width,
 * opacity and, in the broadcast variant, an action bar height into the arguments that later steps
 * read back. onCreateDialog styles the window, records the status bar height and stops the
 * activity timer. onActivityCreated restores the mode, positions the window through setupAnchor
 * and sizes it per mode. initializePenColors fills the colour grid, and onItemClick reports picks
 * to mListener, opens a colour picker for the custom cell, or closes the popup in pointer mode.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Dialog;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.privenex.office.R;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.office.slide.UxSlideShowActivity.PenMode;
import com.privenex.uxcontrol.uicontrol.UiColorPickerDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiSlideShowColorPickerDialogFragment;
import com.privenex.uxcontrol.uicontrol.common.UiFreeDrawingConfigFragment;

public class UiSlideShowModeConfigDialogFragment extends UiFreeDrawingConfigFragment
        implements OnItemClickListener, UiColorPickerDialogFragment.OnColorChangeListener {

    public  static final String TAG = "SlideShowModeConfig";

    /**
     * Restored from the "mode" ordinal; decides which colour array, popup width and click
     * behaviour apply.
     */
    private PenMode mMode;
    private OnDismissListener m_oDismissListener;
    /**
     * Top of the activity's visible frame, taken in onCreateDialog. setupAnchor subtracts it from
     * screen coordinates in broadcast mode, so onCreateDialog must run first.
     */
    int StatusBarHeight;

    /**
     * Builds the popup without broadcast data; "broadcast" then reads as false, so setupAnchor
     * skips its broadcast placement.
     */
    public static UiSlideShowModeConfigDialogFragment newInstance(PenMode mode, int anchorViewId, int color, int width, int opacity) {
        Bundle args = new Bundle();
        args.putInt("mode", mode.ordinal());
        args.putInt("anchor", anchorViewId);
        args.putInt("color", color);
        args.putInt("width", width);
        args.putInt("opacity", opacity);
        UiSlideShowModeConfigDialogFragment modefragment = new UiSlideShowModeConfigDialogFragment();
        modefragment.setArguments(args);
        return modefragment;
    }

    /**
     * Variant whose actionBarHeight becomes the y offset for a paintboard anchor when broadcasting
     * and the activity has no action bar.
     */
    public static UiSlideShowModeConfigDialogFragment newInstance(PenMode mode, int anchorViewId, int color, int width, int opacity, boolean isBroadCast, int actionBarheight) {
        Bundle args = new Bundle();
        args.putInt("mode", mode.ordinal());
        args.putInt("anchor", anchorViewId);
        args.putInt("color", color);
        args.putInt("width", width);
        args.putInt("opacity", opacity);
        args.putBoolean("broadcast", isBroadCast);
        args.putInt("actionbarheight", actionBarheight);
        UiSlideShowModeConfigDialogFragment modefragment = new UiSlideShowModeConfigDialogFragment();
        modefragment.setArguments(args);
        return modefragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog oDialog = super.onCreateDialog(savedInstanceState);
        oDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        oDialog.setCanceledOnTouchOutside(true);
        Rect rectgle = new Rect();
        Window window = getActivity().getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        // Saved here because setupAnchor, run later from onActivityCreated, needs it.
        StatusBarHeight = rectgle.top;
        Window oDialogWindow = oDialog.getWindow();
        oDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        if(getActivity().getActionBar() == null) {
            oDialogWindow.setBackgroundDrawableResource(R.drawable.popover_02_bg);
        }

        // With the paintboard anchor, x offsets are measured from the right edge; for other
        // anchors they are measured from the left edge.
        if(getArguments().getInt("anchor") == R.id.paintboard) {
            oDialogWindow.setGravity( Gravity.TOP | Gravity.RIGHT );
        }
        else {
            oDialogWindow.setGravity( Gravity.TOP | Gravity.LEFT );
        }

        // Provisional offset; setupAnchor sets x again for every anchor once the views exist.
        oDialogWindow.getAttributes().x = 13;

        // Stop the slide show timer while the settings popup is open
        if (getActivity() instanceof UxSlideShowActivity) {
            UxSlideShowActivity p_oActivity = (UxSlideShowActivity) getActivity();
            p_oActivity.timer.cancel();
        }

        return oDialog;
    }

    @Override
    public void onDestroy() {
        // Fires from onDestroy with a null dialog, so the listener runs whenever the fragment is
        // destroyed and must not rely on its argument.
        if (m_oDismissListener != null) {
            m_oDismissListener.onDismiss(null);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before super.onActivityCreated so mMode is ready for overrides such as
        // initializePenColors, should the superclass call them during that step.
        mMode = PenMode.values()[getArguments().getInt("mode")];
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        setupAnchor(getArguments().getInt("anchor"));

        // Marker mode keeps the marker settings and uses the wider popup. Other modes hide those
        // settings and give the grid one column per pointer colour, so all pointer colours sit in
        // one row.
        if (mMode == PenMode.MARKER) {
            window.setLayout(getResources().getDimensionPixelSize(R.dimen.slideshow_setting_popup_width), LayoutParams.WRAP_CONTENT);
        } else {
            m_oMarkerSettingView.setVisibility(View.GONE);
            mPenColorGrid.setNumColumns(getResources().obtainTypedArray(R.array.slideshow_pointer_colors).length());
            window.setLayout(getResources().getDimensionPixelSize(R.dimen.slideshow_pointer_setting_popup_width), LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Computes the dialog's x and y from the anchor view and writes them back with setAttributes.
     * Without broadcast, a paintboard anchor gets x 0, and other anchors get the view's right edge
     * in landscape or its left edge in portrait; y is the action bar height if there is an action
     * bar, else the anchor's height. Broadcast then overrides these values. With no action bar, a
     * paintboard uses the passed height. Other anchors use the view's screen rectangle minus the
     * status bar, e.g. bounds.bottom 180 and StatusBarHeight 50 give y 130 in portrait.
     */
    private void setupAnchor(int anchorViewId) {
        View view = getActivity().findViewById(anchorViewId);
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        int deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        if (getDialog() == null)
            return;

        if(getArguments().getInt("anchor") == R.id.paintboard) {
            getDialog().getWindow().getAttributes().x = 0;
            if (isShowActionBar()) {
                getDialog().getWindow().getAttributes().y = getActivity().getActionBar().getHeight();
            } else {
                getDialog().getWindow().getAttributes().y = view.getHeight();
            }
        }
        else {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getDialog().getWindow().getAttributes().x = view.getRight();
                if (isShowActionBar()) {
                    getDialog().getWindow().getAttributes().y = getActivity().getActionBar().getHeight();
                } else {
                    getDialog().getWindow().getAttributes().y = view.getHeight();
                }
            } else {
                getDialog().getWindow().getAttributes().x = view.getLeft();
                if (isShowActionBar()) {
                    getDialog().getWindow().getAttributes().y = getActivity().getActionBar().getHeight();
                } else {
                    getDialog().getWindow().getAttributes().y = view.getHeight();
                }
            }
        }

        if(getArguments().getBoolean("broadcast") == true) {

        if(getArguments().getInt("anchor") == R.id.paintboard) {
            getDialog().getWindow().getAttributes().x = 0;
            if (isShowActionBar()) {
                getDialog().getWindow().getAttributes().y = getActivity().getActionBar().getHeight();
            } else {
                getDialog().getWindow().getAttributes().y = getArguments().getInt("actionbarheight");
            }
        }
        else {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getDialog().getWindow().getAttributes().x = view.getRight();
                getDialog().getWindow().getAttributes().y = bounds.top - StatusBarHeight;
            } else {
                getDialog().getWindow().getAttributes().x = view.getLeft();
                getDialog().getWindow().getAttributes().y = bounds.bottom - StatusBarHeight;
            }
        }

        }

        // Re-applying the attributes is what moves the window; changing the returned object alone
        // does not relayout it.
        getDialog().getWindow().setAttributes(getDialog().getWindow().getAttributes());
    }

    public void setOnDismissListener(OnDismissListener oDismissListener) {
        m_oDismissListener = oDismissListener;
    }

    /**
     * Checks the grid cell equal to the "color" argument; with a duplicated colour the last match
     * wins. If nothing matches, the check falls to the last cell, e.g. position 4 of a five-colour
     * array. The getColor fallback only applies to entries that hold no colour.
     */
    @Override
    protected void initializePenColors() {
        int currentColor = getArguments().getInt("color");
        TypedArray penColors;
        if (mMode == PenMode.MARKER) {
            penColors = getResources().obtainTypedArray(R.array.slideshow_pen_colors);
        } else {
            penColors = getResources().obtainTypedArray(R.array.slideshow_pointer_colors);
        }

        int currentColorPosition = 0;
        boolean isOtherColor = false;
        mColors = new int[penColors.length()];
        for (int i = 0; i < penColors.length(); i++) {
            mColors[i] = penColors.getColor(i, 0xffe60f0f);
            if(mColors[i] == currentColor) {
                currentColorPosition = i;
                isOtherColor = true;
            }
        }
        // Unknown colour: select the last cell (custom colour)
        if (isOtherColor == false) {
            currentColorPosition = penColors.length() - 1;
        }

        mPenColorGrid.setAdapter(new PenColorAdapter());
        mPenColorGrid.setItemChecked(currentColorPosition, true);
        m_oStrokePreveiw.setCurColor(currentColor);
        mPenColorGrid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid items are boxed colours. The value 0x01 marks the custom-colour cell and is never
        // reported to mListener as a colour.
        int color = (Integer) parent.getItemAtPosition(position);
        if (mListener != null && color != 0x01) {
            mListener.onColorChanged(color);
        }
        if (mMode == PenMode.MARKER) {
            if (color == 0x01) {
                // The picker opens at this popup's x, y and gravity, starts from the preview
                // colour and reports back through this fragment's onColorChanged.
                UiSlideShowColorPickerDialogFragment pickerDialog = UiSlideShowColorPickerDialogFragment.newInstance(m_oStrokePreveiw.getCurColor(),
                        getDialog().getWindow().getAttributes().x,
                        getDialog().getWindow().getAttributes().y,
                        getDialog().getWindow().getAttributes().gravity);

                pickerDialog.setOnColorChangeListener(this);
                pickerDialog.show(super.getActivity().getFragmentManager(), "color picker");
            } else {
                m_oStrokePreveiw.setCurColor(color);
            }
        } else if (mMode == PenMode.POINTER) {
            // In pointer mode a single pick completes the setting, so the popup closes.
            dismiss();
        }
    }

    @Override
    public void onCalculatePosition() {

    }

    private boolean isShowActionBar() {
        return getActivity().getActionBar() != null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation moves the anchor, so placement is recomputed; setupAnchor reads the new
        // orientation itself.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupAnchor(getArguments().getInt("anchor"));
        } else {
            setupAnchor(getArguments().getInt("anchor"));
        }
    }
}
