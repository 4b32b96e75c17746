package com.privenex.uxcontrol.uicontrol.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.CheckableFrameLayout;
import com.privenex.uxcontrol.uicontrol.UiPropertyViewFactory;

/**
 * Color Adapter for a color grid.
 * ColorAdapter must has two constructor parameters.(Context, {@link ColorStrategy})
 *
 */
public class UiColorAdapter extends BaseAdapter {

    /**
     * A color equal to 1 is drawn as the color-picker icon instead of a swatch, so a strategy
     * signals the picker by putting the value 1 in its color list.
     */
    public final static int COLOR_PICKER_INDEX = 1;

    protected Context mContext;
    protected ColorStrategy mStrategy;

    /**
     * Constructor. It has two parameters.
     * @param context
     * @param strategy
     */
    public UiColorAdapter(Context context, ColorStrategy strategy) {
        mContext = context;
        mStrategy = strategy;
    }


    @Override
    public int getCount() {
        return mStrategy.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mStrategy.getColor(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Rows are recycled; the image is always reset below, so a reused view never keeps its
            // old color.
            convertView = (CheckableFrameLayout)LayoutInflater.from(mContext)
                    .inflate(R.layout.custom_widget_gridview_color_item, parent, false);
        }

        ImageView oButton = (ImageView)convertView.findViewById(R.id.color);
        int nColor = mStrategy.getColor(position);
        // The comparison is on the color value, not the position.
        if (nColor == COLOR_PICKER_INDEX) {
            oButton.setImageResource(R.drawable.color_picker);
        } else {
            oButton.setImageDrawable(new ColorDrawable(nColor));
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The strategy reloads before observers are told, so they read the new colors.
        mStrategy.refresh();
        super.notifyDataSetChanged();
    }

    /**
     * hasColor method
     * @param color
     * @return true if the strategy contains the given color.
     */
    public boolean hasColor(int color) {
        return mStrategy.hasColor(color);
    }


    /**
     * Color Strategy Interface
     * There are four methods {@link ColorStrategy#getCount()},
     * {@link ColorStrategy#getColor(int)},{@link ColorStrategy#hasColor(int)},{@link ColorStrategy#refresh()}.
     */
    public static interface ColorStrategy {
        int getCount();
        int getColor(int position);
        boolean hasColor(int color);
        void refresh();
    }

    /**
     * Class for Preset color.
     * It is implementation of {@link ColorStrategy}, init mColors from PreSet Color array Constant.
     */
    public static class PresetColorStrategy implements ColorStrategy {
        private int[] mColors;


        /**
         * @param context
         * @param presetColorArrayResrouceId
         * Resource id converted into integer array if UiPropertyViewFactory.getColors() result is not available.
         */
        public PresetColorStrategy(Context context, int presetColorArrayResrouceId) {
            // A cached array is preferred; the resource is parsed only if the factory returns
            // null.
            mColors = UiPropertyViewFactory.getColors(presetColorArrayResrouceId);

            if ( mColors == null ) {
                TypedArray ta = context.getResources().obtainTypedArray(presetColorArrayResrouceId);
                mColors = new int[ta.length()];
                for (int i = 0; i < ta.length(); i++) {
                    // Entries that are not colors read as 0, which is transparent black.
                    mColors[i] = ta.getColor(i, 0);
                }

                // TypedArray must be recycled after use; it is not needed once the ints are
                // copied.
                ta.recycle();
            }
        }

        @Override
        public int getCount() {
            return mColors.length;
        }

        @Override
        public int getColor(int position) {
            // Positions outside 0 to getCount() - 1 throw ArrayIndexOutOfBoundsException.
            return mColors[position];
        }

        @Override
        public boolean hasColor(int color) {
            boolean result = false;
            // Linear scan over the colors; stops at the first match.
            for (int i:mColors) {
                if (i == color) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        /**
         * Preset colors are fixed after construction, so there is nothing to reload.
         */
        @Override
        public void refresh() {}
    }
}
