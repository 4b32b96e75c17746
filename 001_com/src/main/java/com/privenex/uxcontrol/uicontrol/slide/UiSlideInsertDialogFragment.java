/*
 * Presents a slide layout picker as a DialogFragment: a grid in which each cell pairs a layout
 * icon with the current slide master thumbnail, placed next to a caller-supplied rectangle.
 * Attaching sizes the thumbnail from 84 by 63 through Utils.dipToPx and asks the core interface
 * for a master slide image; setMasterImage stores a bitmap and refreshes the grid. A tap turns the
 * cell's drawable id into a layout type through SLIDE_LAYOUT_TYPE_MAP, sends mCommand
 * (eUC_SlideAdd by default) with that type to the registered listener, and dismisses the dialog.
 * Positioning needs setParentRect first; onDestroy sends eUC_SlideInsertDismiss.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UiSlideInsertDialogFragment extends DialogFragment implements UiUnitView.OnCommandListener, E.EV_SLIDE_TEMPLATE_TYPE
{
    public static final String TAG = "UiSlideInsertDialogFragment";

    /**
     * Static and public, so the pixel size written in onAttach is shared by every instance; the
     * values stay the raw 84 and 63 until the first attach.
     */
    public static int SLIDE_MASTERIMAGE_WIDTH = 84;
    public static int SLIDE_MASTERIMAGE_HEIGHT = 63;
    private static final int DEFAULT_MASTERIMAGE_WIDTH = 84;
    private static final int DEFAULT_MASTERIMAGE_HEIGHT = 63;

    private UiUnitView.OnCommandListener       m_oCommandListener;
    private StyleableDialog         m_oDialog;
    /**
     * Maps each layout icon drawable id to its layout type, for example
     * ico_slidelayout_05_selector to 5. SparseIntArray.get returns 0 for an id not in the map, so
     * such a cell sends type 0.
     */
    public static final SparseIntArray SLIDE_LAYOUT_TYPE_MAP;
    static {
        SLIDE_LAYOUT_TYPE_MAP = new SparseIntArray();
        SLIDE_LAYOUT_TYPE_MAP.append( R.drawable.ico_slidelayout_01_selector    , 1 );
        SLIDE_LAYOUT_TYPE_MAP.append( R.drawable.ico_slidelayout_02_selector    , 2 );
        SLIDE_LAYOUT_TYPE_MAP.append( R.drawable.ico_slidelayout_03_selector    , 3 );
        SLIDE_LAYOUT_TYPE_MAP.append( R.drawable.ico_slidelayout_04_selector    , 4 );
        SLIDE_LAYOUT_TYPE_MAP.append( R.drawable.ico_slidelayout_05_selector    , 5 );
        SLIDE_LAYOUT_TYPE_MAP.append( R.drawable.ico_slidelayout_06_selector    , 6 );
        SLIDE_LAYOUT_TYPE_MAP.append( R.drawable.ico_slidelayout_07_selector    , 7 );
        SLIDE_LAYOUT_TYPE_MAP.append( R.drawable.ico_slidelayout_08_selector    , 8 );
        SLIDE_LAYOUT_TYPE_MAP.append( R.drawable.ico_slidelayout_09_selector    , 9 );
        SLIDE_LAYOUT_TYPE_MAP.append( R.drawable.ico_slidelayout_10_selector    , 10 );
        SLIDE_LAYOUT_TYPE_MAP.append( R.drawable.ico_slidelayout_11_selector    , 11 );
    }

    private Rect    mParentRect;

    public UiSlideInsertDialogFragment()
    {
        super();
        // Field initializers, including m_oCoreInterface = null, run before this body even though
        // they are declared below, so the instance assigned here is kept.
        m_oCoreInterface = CoCoreFunctionInterface.getInstance();
    }

    public UiSlideInsertDialogFragment(UiEnum.EUnitCommand command) {
        super();
        m_oCoreInterface = CoCoreFunctionInterface.getInstance();
        this.mCommand = command;
    }

    Bitmap m_oBitmapSlideMasterThumbnail = null;
    protected SlideLayoutAdapter	m_oAdapter;
    protected UiEnum.EUnitCommand mCommand = UiEnum.EUnitCommand.eUC_SlideAdd;
    protected CoCoreFunctionInterface m_oCoreInterface = null;

    public static UiSlideInsertDialogFragment newInstance(UiEnum.EUnitCommand command)
    {
        UiSlideInsertDialogFragment fragment = new UiSlideInsertDialogFragment(command);
        // Kept in the arguments too, so a fragment the system recreates with the no-argument
        // constructor still sends the given command.
        Bundle args = new Bundle();
        args.putSerializable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Converts the default size on each attach and overwrites the shared static pair, then
        // requests the master image at that size.
        SLIDE_MASTERIMAGE_WIDTH = (int)Utils.dipToPx( activity, DEFAULT_MASTERIMAGE_WIDTH );
        SLIDE_MASTERIMAGE_HEIGHT = (int)Utils.dipToPx( activity, DEFAULT_MASTERIMAGE_HEIGHT );

        m_oCoreInterface.getSlideMasterSlideImage(SLIDE_MASTERIMAGE_WIDTH, SLIDE_MASTERIMAGE_HEIGHT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog, so m_oDialog exists. Width comes from a dimension resource,
        // height wraps the grid, and clearing FLAG_DIM_BEHIND leaves the screen behind undimmed.
        m_oDialog.getWindow().getAttributes().width = getResources().getDimensionPixelSize(R.dimen.slide_thumbnail_layout_width);
        m_oDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        m_oDialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
        onCalculatePosition();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Arguments set by newInstance override the constructor's command; without arguments, the
        // constructor value or eUC_SlideAdd stays.
        if (getArguments() != null)
            mCommand = (UiEnum.EUnitCommand)getArguments().getSerializable("command");

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frame_dialog_slide_slideinsert, new FrameLayout( getActivity()), false);
        GridView slideLayoutGridView = (GridView)view.findViewById(R.id.grid);

        //Adapter
        m_oAdapter = new SlideLayoutAdapter(getActivity(), R.array.slide_layout_drawable_ids);

        slideLayoutGridView.setAdapter(m_oAdapter);

        slideLayoutGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // getItem returns the boxed drawable id at this position, which is unboxed as the
                // map key.
                int nSlideType = SLIDE_LAYOUT_TYPE_MAP.get((Integer)m_oAdapter.getItem(position));
                m_oCommandListener.onCommand(null, mCommand, nSlideType);

                // show(false) also drops the master bitmap before dismissing.
                show(false);
            }
        });
        m_oDialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel_Background)
                .setView(view)
                .create();

        return m_oDialog;
    }



    public void updateBGBitmap() {

        // Refreshes only when a bitmap is held and the adapter exists; a null bitmap triggers no
        // redraw, so visible cells keep their old background until they are rebound.
        if(m_oBitmapSlideMasterThumbnail!=null)
            if(m_oAdapter!=null)
                m_oAdapter.notifyDataSetChanged();
    }

    private class SlideLayoutAdapter extends BaseAdapter
    {
        private int[] mDrawableIds;

        /**
         * Copies each array entry's drawable resource id; an entry that is not a resource
         * reference falls back to ico_slidelayout_01_selector, which maps to type 1. The
         * TypedArray is recycled once the ids are copied.
         */
        public SlideLayoutAdapter(Context context, int drawableArrayResourceId)
        {
            // Resolve the layout drawable resource ids.
            TypedArray ta = context.getResources().obtainTypedArray(drawableArrayResourceId);
            mDrawableIds = new int[ta.length()];
            for (int index = 0; index < ta.length(); index++)
            {
                mDrawableIds[index] = ta.getResourceId(index, R.drawable.ico_slidelayout_01_selector);
            }
            ta.recycle();
        }

        @Override
        public int getCount() {
            return mDrawableIds.length;
        }

        @Override
        public Object getItem(int position) {
            return mDrawableIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.frame_dialog_slide_slideinsert_item, parent, false);
            }

            ImageView iv = (ImageView)view.findViewById(R.id.imagebutton_slide_top);

            // The top image shows the layout icon as its background. The bottom one shows the
            // master thumbnail, or plain white while no bitmap is held, with a new BitmapDrawable
            // wrapping the shared bitmap on each bind.
            iv.setBackgroundResource(mDrawableIds[position]);

            iv = (ImageView)view.findViewById(R.id.imagebutton_slide_bottom);

            if(m_oBitmapSlideMasterThumbnail==null)
                iv.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
            else
                iv.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(),m_oBitmapSlideMasterThumbnail));

            return view;
        }
    }

    public void setParentRect(Rect parentRect)
    {
        if(parentRect!=null)
            mParentRect = parentRect;
    }

    /**
     * Places the window beside mParentRect, clamping negative coordinates to 0, and does nothing
     * until both the dialog and the rectangle exist. In portrait the window is anchored to the
     * bottom and lifted by the slide_thumbnail_item_height dimension: at the right edge when left
     * and top are both 0, otherwise at x = left.
     */
    public void onCalculatePosition()
    {

        if(m_oDialog==null || mParentRect==null)
            return;

        int orientation = m_oDialog.getContext().getResources().getConfiguration().orientation;
        if( orientation == Configuration.ORIENTATION_PORTRAIT )
        {
            // In portrait, top is used only to test for the all-zero case; the vertical offset is
            // the thumbnail item height in both branches.
            int x = (mParentRect.left<0 ? 0: mParentRect.left);
            int y = (mParentRect.top<0 ? 0 : mParentRect.top);

            int sildeThumbnailHeight = (int)m_oDialog.getContext().getResources().getDimension(R.dimen.slide_thumbnail_item_height);

            if(x==0 && y==0)
            {
                m_oDialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.RIGHT);
                m_oDialog.getWindow().getAttributes().y = sildeThumbnailHeight;
            }
            else {

                m_oDialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.LEFT);
                m_oDialog.getWindow().getAttributes().x = x;
                m_oDialog.getWindow().getAttributes().y = sildeThumbnailHeight;

            }

        }
        else {

            // In landscape the window opens at the rectangle's right edge and top; for example,
            // rect (-10, 20, 300, 400) gives x 300, y 20 with LEFT|TOP gravity. When right and top
            // are both 0, it sits at the bottom, shifted right by the thumbnail panel width.
            int x = (mParentRect.right<0 ? 0 : mParentRect.right);
            int y = (mParentRect.top<0 ? 0 : mParentRect.top);

            if(x==0 && y==0)
            {
                x = (int)getActivity().getResources().getDimension(R.dimen.slide_thumbnail_panel_width);
                m_oDialog.getWindow() .setGravity(Gravity.BOTTOM | Gravity.LEFT);
                m_oDialog.getWindow().getAttributes().x = x;

            }
            else {
                m_oDialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
                m_oDialog.getWindow().getAttributes().x = x;
                m_oDialog.getWindow().getAttributes().y = y;
            }
        }

    }

    public void show(boolean a_bShow)
    {

        if( getActivity() == null ) {
            return;
        }

        // Reads the integer at index 0 of the ThemeInfomation styleable, defaulting to 0; the
        // position is recomputed only when that value equals 2.
        TypedArray oTArray = getActivity().obtainStyledAttributes( R.styleable.ThemeInfomation );
        int nThemeIndex = oTArray.getInteger(0, 0 );
        oTArray.recycle();

        if(nThemeIndex == 2)
           onCalculatePosition();

        // From here on, outside touches cancel the dialog. Hiding clears the master bitmap, so
        // later binds draw white cells until setMasterImage supplies a new one.
        m_oDialog.setCanceledOnTouchOutside(true);
        if (a_bShow)
            m_oDialog.show();
        else {
            m_oBitmapSlideMasterThumbnail =null;
            m_oDialog.dismiss();
        }

    }

    public void registerCommandListener(UiUnitView.OnCommandListener a_oCommandListener)
    {
        m_oCommandListener = a_oCommandListener;
    }

    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
        if (a_eCommand!=UiEnum.EUnitCommand.eUC_None)
        {
        }
    }


    /**
     * Stores the bitmap, which may be null, and redraws the grid only when it is non-null.
     */
    public void setMasterImage(Bitmap a_oBitmap)
    {
        m_oBitmapSlideMasterThumbnail = a_oBitmap;
        updateBGBitmap();
    }

    @Override
    public void onDestroy()
    {
        // Reports that the picker has ended, with no arguments, before the fragment tears down;
        // skipped when no listener is registered.
        if (m_oCommandListener != null)
		{
            m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_SlideInsertDismiss);
        }
        super.onDestroy();
    }
}
