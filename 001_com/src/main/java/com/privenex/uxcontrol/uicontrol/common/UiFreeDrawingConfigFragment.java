/*
 * Shows a popover dialog where the user picks a pen color, a stroke width, and pen or highlighter
 * opacity, starting from the color, width and opacity arguments that newInstance stores.
 * onCreateDialog removes the title and the dimming, and onCreateView looks up the views.
 * onActivityCreated sizes and positions the window, then runs the four initialize steps, which
 * read the arguments and attach the listeners. Each user change updates the stroke preview and is
 * reported to the listener set through setOnConfigurationChangeListener, if there is one. A grid
 * entry equal to 1 is drawn as a picker icon and opens a separate color picker, whose result comes
 * back through onColorChanged.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.CheckableFrameLayout;
import com.privenex.uxcontrol.uicontrol.UiColorPickerDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiFreeDrawingColorPickerDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiStrokePreview;

public class UiFreeDrawingConfigFragment extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener, UiColorPickerDialogFragment.OnColorChangeListener
{
    public static final String TAG = "Free Drawing";

    /**
     * Preview of the stroke that reflects the current color, pen size and opacity; every change
     * path writes to it, and onItemClick reads its color to seed the picker.
     */
    protected UiStrokePreview m_oStrokePreveiw;

    /**
     * Filled from the slideshow_pen_colors resource in initializePenColors; PenColorAdapter reads
     * it directly, so the grid gets its adapter only after the array exists.
     */
    protected int[] mColors;
    protected GridView mPenColorGrid;

    protected OnConfigurationChangeListener mListener;
    protected LinearLayout m_oMarkerSettingView;
    /**
     * Fallback for a resource entry that does not resolve to a color.
     */
    public final static int DEFAULT_COLOR = 0xffe60f0f;

    /**
     * Opacity values sent for the two modes; initializePenModeControl treats any starting opacity
     * above PEN_MODE_OPACITY as highlighter mode.
     */
    public final static int PEN_MODE_OPACITY = 100;
    public final static int HIGHLIGHTER_MODE_OPACITY = 128;

    private ImageButton m_oPenModeButton;
    private ImageButton m_ohighlighterModeButton;

    private SeekBar m_oWidthSeekbar;

    public static interface OnConfigurationChangeListener
    {
        void onColorChanged(int color);
        void onWidthChanged(int width);
        void onOpacityChanged(int opacity);
    }

    /**
     * The keys "color", "width" and "opacity" are read back through getArguments by the initialize
     * methods, so the fragment must carry these arguments before it is shown.
     */
    public static UiFreeDrawingConfigFragment newInstance(int nColor, int nWidth, int nOpacity)
    {
        Bundle oBundle = new Bundle();
        oBundle.putInt("color", nColor);
        oBundle.putInt("width", nWidth);
        oBundle.putInt("opacity", nOpacity);
        UiFreeDrawingConfigFragment oInstance = new UiFreeDrawingConfigFragment();
        oInstance.setArguments(oBundle);
        return oInstance;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; state travels
     * only through the arguments bundle.
     */
    public UiFreeDrawingConfigFragment()
    {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog oDialog = super.onCreateDialog(savedInstanceState);
        // The title is removed and the background dim is cleared so the popover sits over a
        // visible document, and a tap outside it dismisses it.
        oDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        oDialog.setCanceledOnTouchOutside(true);

        Window oWindow = oDialog.getWindow();
        oWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        oWindow.setBackgroundDrawableResource(R.drawable.popover_bg);
        return oDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false because the DialogFragment places the view in its own
        // window.
        View oRootView = inflater.inflate(R.layout.frame_fragment_slide_slideshow_mode_config, container, false);

        mPenColorGrid = (GridView) oRootView.findViewById(R.id.pen_colors);
        m_oStrokePreveiw = (UiStrokePreview) oRootView.findViewById(R.id.stroke_preview);

        m_oMarkerSettingView = (LinearLayout)oRootView.findViewById(R.id.marker_setting);
        m_oWidthSeekbar = (SeekBar)oRootView.findViewById(R.id.zoom_seekbar);

        m_oPenModeButton = (ImageButton)oRootView.findViewById(R.id.slide_pen_btn);
        m_oPenModeButton.setClickable(true);

        m_ohighlighterModeButton = (ImageButton)oRootView.findViewById(R.id.slide_highlighter_btn);
        m_ohighlighterModeButton.setClickable(true);

        return oRootView;
    }

    /**
     * Anchors the dialog to the top right corner and, when there is an action bar, moves it below
     * that bar by the bar's height plus 2 pixels. For example, a 96 px bar gives y = 98.
     */
    public void onCalculatePosition()
    {
        Dialog oDialog = getDialog();

        if(getActivity().getActionBar() != null) {
                oDialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + 2;
        }
        oDialog.getWindow().setGravity(Gravity.TOP|Gravity.RIGHT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Window oWindow = getDialog().getWindow();
        // The width comes from a dimension and the height wraps the content; this runs here
        // because the dialog window exists only after onCreateDialog.
        oWindow.setLayout(getResources().getDimensionPixelSize(R.dimen.slideshow_setting_popup_width), LayoutParams.WRAP_CONTENT);

        // Without an action bar, onCalculatePosition is skipped, so the window keeps its default
        // gravity.
        if(getActivity().getActionBar() != null) {
            onCalculatePosition();
        }

        // Colors are set up first, so initializeMarkerControl's updatePreview already sees the
        // current color.
        initializePenColors();
        initializeMarkerControl();
        initializePenModeControl();
        initializeWidthSeekbarControl();
    }

    protected void initializePenColors()
    {
        // If the stored color is not in the array, the position stays 0, so the first cell is
        // checked while the preview shows the stored color. If the color occurs twice, the later
        // index wins.
        int nCurrentColor = getArguments().getInt("color");
        int nCurrentColorPosition = 0;

        TypedArray oColorArray = getResources().obtainTypedArray(R.array.slideshow_pen_colors);

        mColors = new int[oColorArray.length()];
        for (int i = 0; i < oColorArray.length(); i++)
        {
            mColors[i] = oColorArray.getColor(i, DEFAULT_COLOR);

            if(mColors[i] == nCurrentColor)
                nCurrentColorPosition = i;
        }

        mPenColorGrid.setAdapter(new PenColorAdapter());
        mPenColorGrid.setItemChecked(nCurrentColorPosition, true);
        m_oStrokePreveiw.setCurColor(nCurrentColor);
        mPenColorGrid.setOnItemClickListener(this);
    }

    protected void initializeMarkerControl()
    {
        m_oMarkerSettingView.setVisibility(View.VISIBLE);
        m_oStrokePreveiw.updatePreview();
    }

    protected void initializePenModeControl()
    {
        m_oPenModeButton.setOnClickListener(this);
        m_ohighlighterModeButton.setOnClickListener(this);

        int nOpacity = getArguments().getInt("opacity");

        // For example, 128 selects highlighter mode and 100 or less selects pen mode. In both
        // cases the preview gets the stored opacity itself, not the mode constant.
        if(nOpacity > PEN_MODE_OPACITY)
        {
            m_ohighlighterModeButton.setSelected(true);
            m_oStrokePreveiw.setOpacity(nOpacity);
        }
        else
        {
            m_oPenModeButton.setSelected(true);
            m_oStrokePreveiw.setOpacity(nOpacity);
        }

        // The listener hears the starting opacity only if it was set before onActivityCreated
        // runs.
        if (mListener != null)
            mListener.onOpacityChanged(nOpacity);
    }

    protected void initializeWidthSeekbarControl()
    {
        // The usable range is 2..50. Progress 0 or 1 is raised to 2 before it reaches the preview
        // and the listener, although the bar itself can still sit at 0 or 1.
        m_oWidthSeekbar.setMax(50);
        m_oWidthSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if(progress < 2)
                    progress = 2;

                m_oStrokePreveiw.setPenSize(progress);

                if (mListener != null)
                {
                    mListener.onWidthChanged(progress);
                }
            }
        });

        // Posted so the starting width is applied after the current pass of the main loop. A
        // changed progress reaches onProgressChanged, which pushes the width to the preview and
        // the listener. A stored width above 50 is capped by the SeekBar at its maximum.
        Handler oPostHandler = new Handler();
        oPostHandler.post(new Runnable() {

            @Override
            public void run()
            {
                int nWidth = getArguments().getInt("width");

                if(nWidth < 2)
                    nWidth = 2;

                m_oWidthSeekbar.setProgress(nWidth);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> oParent, View view, int position, long id)
    {
        // The adapter's getItem returns the Integer color, so the cast unboxes the cell's color
        // value.
        int nColor = (Integer) oParent.getItemAtPosition(position);
        // The cell drawn as the color picker (entry 1) opens the picker, which reports its color
        // through onColorChanged; 1 itself is no pen color.
        if (nColor == 1)
        {
            // The picker opens on the color the preview currently shows, not on the checked grid
            // cell.
            UiColorPickerDialogFragment oPicker = UiFreeDrawingColorPickerDialogFragment.newInstance(m_oStrokePreveiw.getCurColor());
            oPicker.setOnColorChangeListener(this);
            oPicker.show(getFragmentManager(), UiColorPickerDialogFragment.TAG);
            return;
        }
        if (mListener != null)
        {
            mListener.onColorChanged(nColor);
        }
        m_oStrokePreveiw.setCurColor(nColor);
    }

    /**
     * Set this before the dialog is shown to also receive the starting opacity from
     * initializePenModeControl.
     */
    public void setOnConfigurationChangeListener(OnConfigurationChangeListener oListener)
    {
        mListener = oListener;
    }

    /**
     * Inner adapter over mColors; each cell is a CheckableFrameLayout whose image is either a
     * color swatch or the picker icon.
     */
    public class PenColorAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mColors.length;
        }

        @Override
        public Integer getItem(int position)
        {
            return mColors[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled views are reused, and the image is set again on every call so a reused cell
            // never keeps the previous entry's picture.
            if (convertView == null)
            {
                convertView = (CheckableFrameLayout) LayoutInflater.from(getActivity()).inflate(
                        R.layout.custom_widget_gridview_slideshow_color_item, parent, false);
            }

            // The value 1 marks the entry that opens the color picker, matching the check in
            // onItemClick.
            if(mColors[position] == 1) {
                ImageView oEraserImage = (ImageView) convertView.findViewById(R.id.color);
                oEraserImage.setImageResource(R.drawable.color_picker);
            }
            else {
                ImageView oEraserImage = (ImageView) convertView.findViewById(R.id.color);
                oEraserImage.setImageDrawable(new ColorDrawable(mColors[position]));
            }
            convertView.setContentDescription(" ");
            return convertView;
        }
    }

    /**
     * The two mode buttons are kept mutually exclusive. A click sends the fixed mode opacity (100
     * or 128) in place of whatever opacity the fragment started with.
     */
    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.slide_pen_btn)
        {
            m_oPenModeButton.setSelected(true);
            m_ohighlighterModeButton.setSelected(false);
            m_oStrokePreveiw.setOpacity(PEN_MODE_OPACITY);

            if(mListener != null)
                mListener.onOpacityChanged(PEN_MODE_OPACITY);
        }
        else if(view.getId() == R.id.slide_highlighter_btn)
        {
            m_oPenModeButton.setSelected(false);
            m_ohighlighterModeButton.setSelected(true);
            m_oStrokePreveiw.setOpacity(HIGHLIGHTER_MODE_OPACITY);

            if(mListener != null)
                mListener.onOpacityChanged(HIGHLIGHTER_MODE_OPACITY);
        }
    }

    /**
     * Called by the color picker; it updates the listener and the preview as a grid pick does, but
     * leaves the grid's checked cell unchanged.
     */
    @Override
    public void onColorChanged(int a_newColor) {
        if (mListener != null)
        {
            mListener.onColorChanged(a_newColor);
        }
        m_oStrokePreveiw.setCurColor(a_newColor);

    }
}
