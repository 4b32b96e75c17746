/*
 * Shows a list of Item records in an Android ListView. An ArrayAdapter subclass inflates each row
 * and fills the subviews tagged "name", "comment" and "image". The list passed in is kept as
 * m_oItemList and handed to that adapter, so both work on the same list object. showFooter adds
 * one footer Item to that list or removes it, posting the change to the UI thread. Clicks, whether
 * from the ListView listeners or from handleEventFromAdapter, become commands through the event
 * maps, and the last row counts as the footer while it is visible.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.uiframeworks.R;

import java.util.ArrayList;
import java.util.List;

public class UiUnit_ListControl extends UiUnitView {

    /**
     * One row's data. The fields are public, and the adapter reads them each time it binds a row.
     */
    public static class Item {
        public boolean m_bIsEnable = true;
        public int m_nImageResourceId;
        public int m_nDisableResourceId;
        public String m_strName;
        public String m_strComment;
        /**
         * Only getView reads this, setting the row view's selected state from it.
         */
        private boolean m_bSelected = false;
        public int m_nCheckedResourceId = 0;
        /**
         * getView fills this with the name view's default text colour, but only when it inflates a
         * new row for this item; it stays -1 otherwise.
         */
        public int m_nOriginColor = -1;

        /**
         * -1 means keep the layout's text colour. Because opaque white (0xFFFFFFFF) is also -1 as
         * an int, it is treated as unset too.
         */
        public int m_nTextColor = -1;
        public boolean m_bIsChecked = false;

        /**
         * -1 means keep the row's current background; any other value is passed to
         * setBackgroundResource when the row is bound.
         */
        public int m_nBackgroundSelector = -1;
        public Drawable m_oOriginDrawable = null;

        /**
         * An image id of 0 means no image. getDropDownView uses it to choose between the name-only
         * and the image layout.
         */
        public Item(String a_strName, String a_strComment, int a_nImageResourceId) {
            m_strName = a_strName;
            m_strComment = a_strComment;
            m_nImageResourceId = a_nImageResourceId;
        }

        public Item(String a_strName, String a_strComment) {
            this(a_strName, a_strComment, 0);
        }

        public Item(String a_strName, int a_nImageResourceId) {
            this(a_strName, null, a_nImageResourceId);
        }

        public Item(String a_strName) {
            this(a_strName, null, 0);
        }

        public void setEnable(boolean a_bEnable) {
            m_bIsEnable = a_bEnable;
        }

        public void setSelected(boolean a_bSelected) {
            m_bSelected = a_bSelected;
        }

        public void setCheckedResource(int a_nCheckedResourceId) {
            m_nCheckedResourceId = a_nCheckedResourceId;
        }

        public void setChecked(boolean a_bChecked) {
            m_bIsChecked = a_bChecked;
        }

        public void setSelector(int a_nSelector) {
            m_nBackgroundSelector = a_nSelector;
        }

        public void setName(String a_strName) {
            m_strName = a_strName;
        }

        /**
         * Builds one Item for each entry of the name array. The comment and image arrays are
         * optional, and an id of 0 skips them. Returns null when the name id is 0. Entries are
         * matched by index, so the comment array needs at least as many entries as the name array.
         * Example: three names with comment id 0 give three Items with null comments, whose
         * comment views are then hidden.
         */
        public static Item[] createFromArrays(Activity a_oActivity, int a_nNameStringArrayId, int a_nCommentStringArrayId, int a_nImageArrayId) {
            String[] aszName = null;
            String[] aszComment = null;
            TypedArray oImageArray = null;

            if (a_nNameStringArrayId != 0) {
                aszName = a_oActivity.getResources().getStringArray(a_nNameStringArrayId);
            }
            if (aszName != null) {
                if (a_nCommentStringArrayId != 0) {
                    aszComment = a_oActivity.getResources().getStringArray(a_nCommentStringArrayId);
                }
                if (a_nImageArrayId != 0) {
                    oImageArray = a_oActivity.getResources().obtainTypedArray(a_nImageArrayId);
                }

                ArrayList<Item> arrItemArray = new ArrayList<Item>(aszName.length);
                for (int i = 0; i < aszName.length; i++) {
                    String szComment = aszComment == null ? null : aszComment[i];
                    int nImageResourceId = oImageArray == null ? 0 : oImageArray.getResourceId(i, 0);

                    arrItemArray.add(new Item(aszName[i], szComment, nImageResourceId));
                }
                if (oImageArray != null) {
                    // The image ids have all been read into the Items by now, so the TypedArray
                    // can be recycled.
                    oImageArray.recycle();
                }

                return arrItemArray.toArray(new Item[arrItemArray.size()]);
            }

            return null;
        }
    }

    /**
     * Row views come from the layout id given here. Drop-down views instead use two fixed spinner
     * layouts.
     */
    public static class Adapter extends ArrayAdapter<Item> {
        int m_nItemViewResourceId;

        public Adapter(Context a_oContext, int a_nItemViewResourceId, List<Item> a_oItemList) {
            super(a_oContext, a_nItemViewResourceId, a_oItemList);
            m_nItemViewResourceId = a_nItemViewResourceId;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            Item oItem = this.getItem(position);

            if (convertView == null) {
                int nSpinnerViewLayoutId = R.layout.frame_spinner_common_item_name;
                if (oItem.m_nImageResourceId != 0) {
                    nSpinnerViewLayoutId = R.layout.frame_spinner_common_item_image;
                }


                LayoutInflater oInflater = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                // The view is inflated with no parent, so it gets no layout params from one;
                // MATCH_PARENT params are set here instead.
                convertView = oInflater.inflate(nSpinnerViewLayoutId, null);
                LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                convertView.setLayoutParams(oLayoutParams);
            }

            // Subviews are found by tag, not by id. A layout without a tag simply skips that part
            // of the binding.
            TextView oItemNameView = (TextView)convertView.findViewWithTag("name");
            ImageView oItemImageView = (ImageView)convertView.findViewWithTag("image");

            convertView.setEnabled(oItem.m_bIsEnable);

            if (oItemNameView != null) {
                oItemNameView.setText(oItem.m_strName);
                oItemNameView.setEnabled(oItem.m_bIsEnable);
                if(oItem.m_nTextColor != -1)
                    oItemNameView.setTextColor(oItem.m_nTextColor);
            }

            if (oItemImageView != null) {
                oItemImageView.setImageResource(oItem.m_nImageResourceId);
                oItemImageView.setEnabled(oItem.m_bIsEnable);
            }

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item oItem = this.getItem(position);

            if (convertView == null) {
                LayoutInflater oInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Passing the parent with attachToRoot false lets the row keep its layout's own
                // params without being added to the list.
                convertView = oInflater.inflate(m_nItemViewResourceId, parent, false);

                TextView oNameView = (TextView)convertView.findViewWithTag("name");
                if (oNameView != null) {
                    oItem.m_nOriginColor = oNameView.getTextColors().getDefaultColor();
                }

                oItem.m_oOriginDrawable = convertView.getBackground();
            }

            TextView oItemNameView = (TextView)convertView.findViewWithTag("name");
            TextView oItemCommentView = (TextView)convertView.findViewWithTag("comment");
            ImageView oItemImageView = (ImageView)convertView.findViewWithTag("image");

            convertView.setEnabled(oItem.m_bIsEnable);

            if (oItemNameView != null) {
                oItemNameView.setText(oItem.m_strName);
                oItemNameView.setEnabled(oItem.m_bIsEnable);

                if(oItem.m_nTextColor != -1)
                    oItemNameView.setTextColor(oItem.m_nTextColor);
            }

            if (oItemCommentView != null) {
                // A null comment sets the comment view to GONE, so the row shrinks to fit without
                // it.
                if (oItem.m_strComment == null) {
                    oItemCommentView.setVisibility(View.GONE);
                } else {
                    oItemCommentView.setVisibility(View.VISIBLE);
                }
                oItemCommentView.setText(oItem.m_strComment);
                oItemCommentView.setEnabled(oItem.m_bIsEnable);
            }

            if (oItemImageView != null) {
                oItemImageView.setImageResource(oItem.m_nImageResourceId);
                oItemImageView.setEnabled(oItem.m_bIsEnable);
            }

            // The root view's tag holds the row position and is overwritten on every bind. The
            // subviews are still found by their string tags.
            convertView.setTag(position);
            // With no selector on this item, a recycled view keeps the background it was given for
            // an earlier item.
            if(oItem.m_nBackgroundSelector != -1)
                convertView.setBackgroundResource(oItem.m_nBackgroundSelector);

            // The selected state is set in both branches so a recycled view does not carry over
            // the earlier item's state.
            if(oItem.m_bSelected){
                convertView.setSelected(true);
            } else {
                convertView.setSelected(false);
            }

            return convertView;
        }
    }

    /**
     * The footer is enabled only by the list-taking constructor with a non-zero layout.
     * m_bFooterVisible tracks whether m_oFooterItem is currently in m_oItemList.
     */
    private boolean m_bFooterEnabled = false;
    private boolean m_bFooterVisible = false;
    private Item m_oFooterItem;

    private int m_nItemLayoutId;
    private Adapter m_oAdapter;
    private List<Item> m_oItemList;
    protected boolean m_bIsKeyEventAccepted = false;

    public UiUnit_ListControl(Activity a_oActivity, int a_nItemLayoutId) {
        super(a_oActivity, a_nItemLayoutId);
        m_nItemLayoutId = a_nItemLayoutId;
    }

    /**
     * Sets up the footer first, hidden. Then, if the list is not null, it installs the adapter
     * over that list.
     */
    public UiUnit_ListControl(Activity a_oActivity, int a_nItemLayoutId, List<Item> a_oItemList) {
        this(a_oActivity, a_nItemLayoutId);

        if (a_nItemLayoutId != 0) {
            // The footer text comes from a string resource. setFooterItemName can change it later.
            String strFooter = m_oActivity.getResources().getString(R.string.string_common_listcontrol_footer);
            m_oFooterItem = new Item(strFooter);
            setFooterItemName(strFooter);
            m_bFooterEnabled = true;
            m_bFooterVisible = false;
        }

        createAdapter(m_nItemLayoutId, a_oItemList);
    }

    /**
     * Returns the width actually applied: 0 when there is no native view, otherwise the larger of
     * the request and the measured width. Example: a request of 200 with a measured width of 320
     * applies and returns 320.
     */
    public int setMinimumWidth(int a_nWidth) {
        if (getNativeView() == null) {
            a_nWidth = 0;
        } else {
            int nMeasuredWidth = getMeasuredWidth();

            if (a_nWidth < nMeasuredWidth) {
                a_nWidth = nMeasuredWidth;
            }

            setWidth(a_nWidth);
        }

        return a_nWidth;
    }

    public void setWidth(int a_nWidth) {
        if (getNativeView() != null) {
            // Replaces the view's layout params. The height is always wrap content.
            LinearLayout.LayoutParams oLayoutParam = new LinearLayout.LayoutParams(a_nWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            getNativeView().setLayoutParams(oLayoutParam);
        }
    }

    public void setKeyboardEventAccepted( boolean a_bAccept ){
        m_bIsKeyEventAccepted = a_bAccept;
    }

    /**
     * Returns the live list, which includes the footer Item while the footer is visible.
     */
    public List<Item> getItemList() { return m_oItemList; }

	@Override
	protected void createNativeView(int a_nResourceId) {
        setNativeView(new ListView(m_oActivity) {
            @Override
            public boolean performItemClick(View view, int position, long id) {
                return super.performItemClick(view, position, id);
            }
        });
        // A cache colour hint of 0 and a transparent selector remove the ListView's default scroll
        // background and press highlight. Row state shows through setSelected and each item's
        // background selector instead.
        getNativeView().setCacheColorHint(0);
        getNativeView().setDrawingCacheEnabled(false);
        getNativeView().setSelector(android.R.color.transparent);
	}

    /**
     * A null list changes nothing: the earlier list and adapter stay. A non-null list replaces
     * both. The footer flags are left as they are, so while the footer is visible the last row of
     * the new list is the one treated as the footer on click.
     */
    private void createAdapter(int a_nItemResourceId, List<Item> a_oItemList) {
        if (a_oItemList != null) {
            m_oItemList = a_oItemList;
            m_oAdapter = new Adapter(m_oActivity, a_nItemResourceId, m_oItemList);
            getNativeView().setAdapter(m_oAdapter);
            // The new adapter is invalidated right after it is attached, so the ListView rebuilds
            // its rows from the new data.
            m_oAdapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public ListView getNativeView() {
        return (ListView) super.getNativeView();
    }

	public ArrayAdapter<Item> getAdapter() {
		return (ArrayAdapter<Item>) getNativeView().getAdapter();
	}

    public void setData(List<Item> a_oItemList) {
        createAdapter(m_nItemLayoutId, a_oItemList);
    }

    /**
     * Adding the footer appends m_oFooterItem to m_oItemList, so a list must already be set. Each
     * call with true appends it again. remove takes out the first matching entry, and since Item
     * does not override equals, that match is by identity.
     */
    protected void showFooter(boolean a_bShow) {
        if (m_bFooterEnabled) {
            final boolean bShow = a_bShow;

            // The change and refresh are posted to the UI thread so this may be called from a worker thread.
            m_oActivity.runOnUiThread(new Runnable() {
                public void run() {
                    m_bFooterVisible = bShow;
                    if (m_bFooterVisible) {
                        m_oItemList.add(m_oFooterItem);
                    } else {
                        m_oItemList.remove(m_oFooterItem);
                    }
                    getAdapter().notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The name is changed in place on the shared footer Item. A refresh is posted only while the
     * footer is visible, since a hidden footer is not bound.
     */
    protected void setFooterItemName(String a_strName) {
        if (m_bFooterEnabled) {
            m_oFooterItem.m_strName = a_strName;
            if (m_bFooterVisible) {
                m_oActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        getAdapter().notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Resources.getDrawable(int) is deprecated, hence the suppression.
     */
    public void setDivider(int a_nDrawableId) {
        @SuppressWarnings("deprecation")
        Drawable oDrawable = m_oActivity.getResources().getDrawable(a_nDrawableId);
        getNativeView().setDivider(oDrawable);
    }

    public void setDividerHeight(int a_nHeight) {
        getNativeView().setDividerHeight(a_nHeight);
    }

    /**
     * Measures again with an unspecified spec, so the result is the width the list wants. The call
     * also replaces the view's last measurement.
     */
    private int getMeasuredWidth() {
        getNativeView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return getNativeView().getMeasuredWidth();
    }

    /**
     * Only the ListView's adapter is replaced. m_oItemList and m_oAdapter stay, so click handling
     * still checks enabled state and the footer against m_oItemList when it is not null.
     */
    public void setCustomAdapter(UiCustomAdapter<?> a_oAdapter) {
        getNativeView().setAdapter(a_oAdapter);
        a_oAdapter.notifyDataSetInvalidated();
    }

    public UiCustomAdapter<?> getCustomAdapter(){
        return ( UiCustomAdapter<?>)getNativeView().getAdapter();
    }

    /**
     * Goes through m_oEventMap and installs a listener for item click and item long-click only.
     * Any other event in the map is ignored here.
     */
    @Override
    protected void constructEvent() {
        for (final UiEnum.EUnitEvent eUnitEvent : m_oEventMap.keySet()) {
            final UiEnum.EUnitCommand eUnitCommand = m_oEventMap.get(eUnitEvent);

            switch (eUnitEvent) {
                case eUE_ItemSelected:
                    getNativeView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                       @Override
                                                                       public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                                           // With no item list, every click is forwarded as the
                                                                           // mapped command and then followed by a
                                                                           // dialog-dismiss command.
                                                                           if (m_oItemList == null) {
                                                                               onCommand( UiUnit_ListControl.this, eUnitCommand, position);
                                                                               onCommand( UiUnit_ListControl.this, UiEnum.EUnitCommand.eUC_DialogPositiveDismiss);
                                                                           } else {
                                                                               // Clicks on disabled items are dropped entirely, and
                                                                               // no dismiss is sent.
                                                                               if(m_oItemList.get(position).m_bIsEnable) {
                                                                                   // While the footer is visible it is the last row.
                                                                                   // Example: four items plus the footer make size 5,
                                                                                   // so position 4 sends the footer command in place of
                                                                                   // the mapped one. The dismiss command follows in
                                                                                   // either case.
                                                                                   if (m_bFooterEnabled && m_bFooterVisible && position == m_oItemList.size() - 1) {
                                                                                       onCommand( UiUnit_ListControl.this, UiEnum.EUnitCommand.eUC_FooterItemSelect);
                                                                                   } else {
                                                                                       onCommand( UiUnit_ListControl.this, eUnitCommand, position);
                                                                                   }
                                                                                   onCommand( UiUnit_ListControl.this, UiEnum.EUnitCommand.eUC_DialogPositiveDismiss);
                                                                               }
                                                                           }
                                                                       }
                                                                   }
                    );
                    break;
                case eUE_ItemLongClicked:
                    getNativeView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                                                       @Override
                                                                       public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                                                           onCommand( UiUnit_ListControl.this, eUnitCommand, position);
                                                                           // Returning true marks the long click as consumed.
                                                                           return true;
                                                                       }
                                                                   }
                    );
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses m_oGestureEventMap rather than m_oEventMap, and does nothing for events without a
     * mapped command. In this path, selecting the footer sends no dismiss command, unlike the
     * ListView click listener.
     */
    public void handleEventFromAdapter(UiEnum.EUnitEvent a_eUnitEvent, int position) {
        UiEnum.EUnitCommand eUnitCommand = null;

        if ((eUnitCommand = m_oGestureEventMap.get(a_eUnitEvent)) != null) {
            switch (a_eUnitEvent) {
                case eUE_LongClick:
                case eUE_DoubleClick:
                    onCommand(UiUnit_ListControl.this, eUnitCommand, position);
                    break;
                case eUE_ItemSelected:
                    if (m_oItemList == null) {
                        onCommand(UiUnit_ListControl.this, eUnitCommand, position);
                        onCommand(UiUnit_ListControl.this, UiEnum.EUnitCommand.eUC_DialogPositiveDismiss);
                    } else {
                        // position indexes m_oItemList directly, so it must be a valid index into
                        // the current list.
                        if (m_oItemList.get(position).m_bIsEnable) {
                            if (m_bFooterEnabled && m_bFooterVisible && position == m_oItemList.size() - 1) {
                                onCommand(UiUnit_ListControl.this, UiEnum.EUnitCommand.eUC_FooterItemSelect);
                            } else {
                                onCommand(UiUnit_ListControl.this, eUnitCommand, position);
                                onCommand(UiUnit_ListControl.this, UiEnum.EUnitCommand.eUC_DialogPositiveDismiss);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
