/*
 * Builds the grid cells and spinner rows for the animation picker from resource tables.
 * PageAnimationGridAdapter turns each row of an int table into an AnimationGridItem. A cell whose
 * row names a sub-icon array shows a spinner filled by makeSpinnerItemList; any other cell shows
 * its plain icon. AnimaionSpinnerAdapter draws the collapsed spinner with the cell's main icon.
 * Its dropdown rows without a sub icon appear as category rows that cannot be selected.
 * SpinnerPosInfo, set as each spinner's tag, lets touch listeners find the grid and position the
 * spinner belongs to.
 */
package com.privenex.uxcontrol.uicontrol.slide.animation;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class UiAnimationViewAdater {
    
    public static class PageAnimationGridAdapter extends BaseAdapter{
        Activity m_oActivity;
        /**
         * Filled once in the constructor in table order, so a position here equals a row index in
         * the table the caller passed.
         */
        ArrayList<AnimationGridItem> m_oItemList = new ArrayList<AnimationGridItem>();
        
        OnTouchListener m_oTouchListener;
        OnItemSelectedListener m_oItemSelectListener;
        
        /**
         * Each table row must have at least four columns: drawable id, name string id, typed-array
         * id of sub icons (0 for none), and typed-array id of sub-option names.
         */
        public PageAnimationGridAdapter(Activity a_oActivity, int[][] a_nArraytable, OnTouchListener oTouchListener, OnItemSelectedListener oItemSelectListener) {
            m_oActivity = a_oActivity;
            m_oTouchListener = oTouchListener;
            m_oItemSelectListener = oItemSelectListener;
            for(int i = 0 ; i < a_nArraytable.length ; ++i){
                Drawable oIconDrawable = m_oActivity.getResources().getDrawable(a_nArraytable[i][0]);
                String arrString = m_oActivity.getResources().getString(a_nArraytable[i][1]);
                int arrsubIconID = a_nArraytable[i][2];
                int arrsubStringID = a_nArraytable[i][3];
                
                m_oItemList.add(new AnimationGridItem(oIconDrawable, arrString, arrsubIconID, arrsubStringID));
            }
        }
    
        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {

            // A recycled convertView is assumed to come from the grid-item layout, because it is
            // cast to CheckableLinearLayout.
            CheckableLinearLayout view = (CheckableLinearLayout)convertView;

            AnimationGridItem oItem = m_oItemList.get(position);

            if ( view == null ) {
                view = (CheckableLinearLayout) LayoutInflater.from(m_oActivity).
                        inflate( R.layout.custorm_widget_page_animation_griditem, parent, false );  
            }
            TextView oTextView = (TextView)view.findViewById(R.id.text);
            oTextView.setText(oItem.szAnimationName);          
            
            // A non-zero sub-icon array id turns the cell into a spinner cell and hides its plain
            // image.
            if(oItem.subDrawableArrId != 0){
                Spinner oSpinnerView = (Spinner)view.findViewById(R.id.spinner);
                // Duplicating parent state lets the spinner show the cell's checked and pressed
                // state.
                oSpinnerView.setDuplicateParentStateEnabled(true);
                oSpinnerView.setVisibility(View.VISIBLE);
                
                ImageView oView = (ImageView)view.findViewById(R.id.image);
                oView.setVisibility(View.GONE);
                
                // A spinner's adapter is built when the cell is first bound, and rebuilt when a
                // recycled cell is bound to a different row than its tag names.
                Object oPrevTag = oSpinnerView.getTag();
                // When the position matches, the adapter is kept, and so is the spinner's current
                // selection, because setting a new adapter resets the selection. For example, a
                // cell recycled from position 3 to position 5 gets a new adapter.
                if(oSpinnerView.getAdapter() == null || !(oPrevTag instanceof SpinnerPosInfo)
                        || ((SpinnerPosInfo)oPrevTag).nPos != position){
                    oSpinnerView.setAdapter(new AnimaionSpinnerAdapter(m_oActivity, 0, makeSpinnerItemList(oItem)));   
                }
                
                // The tag is rewritten after the check so the next bind compares against this
                // position; the parent id lets the fragment tell the entrance grid from the exit
                // grid.
                oSpinnerView.setTag(new SpinnerPosInfo(parent.getId(), position));
                
                // Both listeners are optional; a null one leaves whatever listener the recycled
                // spinner already had.
                if(m_oTouchListener != null){
                    oSpinnerView.setOnTouchListener(m_oTouchListener);
                }
                if(m_oItemSelectListener != null){
                    oSpinnerView.setOnItemSelectedListener(m_oItemSelectListener);
                }
            }else{
                // A plain cell shows the row's icon and hides the spinner left visible by a
                // recycled spinner cell.
                ImageView oView = (ImageView)view.findViewById(R.id.image);
                oView.setImageDrawable(oItem.oAnimationIcon);
                oView.setVisibility(View.VISIBLE);
                Spinner oSpinnerView = (Spinner)view.findViewById(R.id.spinner);
                oSpinnerView.setVisibility(View.GONE);
            }
            return view;
            
        }

        @Override
        public int getCount() {
            return m_oItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return m_oItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        /**
         * Reads the icon and name typed arrays in parallel by index. Icon entries whose resource
         * id is 0 or 1 get a null drawable, and the dropdown shows these as category rows. The
         * loop is bounded by the icon array, so the name array needs at least as many entries. For
         * example, icons [a, 0, b] give items with drawables a, null and b.
         */
        private ArrayList<AnimationSpinnerItem> makeSpinnerItemList(AnimationGridItem oItem){
            TypedArray typedArray = m_oActivity.getResources().obtainTypedArray(oItem.subDrawableArrId);
            Drawable[] subIconDrawable = new Drawable[typedArray.length()];
            int[] subIconDrawableId = new int[typedArray.length()];
            
            for(int i = 0 ; i < typedArray.length() ; ++i){
                // getResourceId returns the default 0 for entries that are not references, so
                // those also become category rows.
                subIconDrawableId[i] = typedArray.getResourceId(i, 0);
                if(subIconDrawableId[i] == 1 || subIconDrawableId[i] == 0){ // 분류.
                    
                }else{
                    subIconDrawable[i] = m_oActivity.getResources().getDrawable(subIconDrawableId[i]);
                }
            }
            
            typedArray = m_oActivity.getResources().obtainTypedArray(oItem.subStringArrId);
            String[] subString = new String[typedArray.length()];
            
            for(int i = 0 ; i < typedArray.length() ; ++i){
                subString[i] = typedArray.getString(i);
            }
            
            ArrayList<AnimationSpinnerItem> oSpinnerItemList = new ArrayList<AnimationSpinnerItem>();
            
            for(int i = 0 ; i < subIconDrawable.length ; ++i){
                // Every spinner item carries the cell's main icon, because the collapsed spinner
                // view shows that icon rather than the sub icon.
                oSpinnerItemList.add(new AnimationSpinnerItem(oItem.oAnimationIcon, subIconDrawable[i], subIconDrawableId[i], subString[i]));
            }
            return oSpinnerItemList;
        }
    }

    /**
     * Keeps its own reference to the item list and inflates all its views itself, so the text view
     * resource id passed to the superclass is unused by these overrides.
     */
    public static class AnimaionSpinnerAdapter extends ArrayAdapter<AnimationSpinnerItem>{
        
        private Activity m_oActivity;
        private List<AnimationSpinnerItem> mItemList = null;

        public AnimaionSpinnerAdapter(Activity context, int textViewResourceId,
                List<AnimationSpinnerItem> objects) {
            super(context, textViewResourceId, objects);
            this.m_oActivity = context;
            this.mItemList = objects;
        }
        
        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public AnimationSpinnerItem getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                ViewGroup parent) {
            
            AnimationSpinnerItem oItem = mItemList.get(position);
            View view;
            
            // A null sub icon marks a category row, which uses its own layout and gets no icon.
            if(oItem.oSubAnimationIcon != null){
                view =  LayoutInflater.from(m_oActivity).
                        inflate( R.layout.frame_slide_page_animation_spinner_dropdown_item, parent, false );
            }else{
               view =  LayoutInflater.from(m_oActivity).
                        inflate( R.layout.frame_slide_page_animationspinner_category_dropdown_item, parent, false );
               
               // category rows swallow touches so they cannot be selected
               view.setOnTouchListener(new OnTouchListener() {
                
                // Consuming every touch keeps category rows from being picked in the dropdown.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            }
        
            ImageView oImageView = (ImageView)view.findViewById(R.id.icon);
            
            if(oItem.oSubAnimationIcon != null){
                oImageView.setImageDrawable(oItem.oSubAnimationIcon);
            }
            
            TextView oTextView = (TextView)view.findViewById(R.id.text);
            
            oTextView.setText(oItem.szSubAnimationName);
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The collapsed spinner always shows the cell's main animation icon over a fixed
            // option background, whichever sub-option is selected.
            CheckableLinearLayout view = (CheckableLinearLayout) convertView;
            
            AnimationSpinnerItem oItem = mItemList.get(position);
            
            if (view == null) {
                view = (CheckableLinearLayout)LayoutInflater.from(m_oActivity).
                        inflate( R.layout.frame_slide_page_animation_spinner_item, parent, false );
            }           
            
            ImageView oView = (ImageView)view.findViewById(R.id.image);
            oView.setImageDrawable(oItem.oAnimationIcon);
            oView.setBackgroundResource(R.drawable.ico_transition_option);
            
            return view;
        }
    }
    
    /**
     * One grid cell: its icon and name, plus the typed-array ids for its spinner, where a sub-icon
     * id of 0 means the cell has no spinner.
     */
    public static class AnimationGridItem{
        public Drawable oAnimationIcon;
        public String szAnimationName;
        public int subDrawableArrId;
        public int subStringArrId;
        
        public AnimationGridItem(Drawable oAnimationIcon, 
                            String szAnimationName, int subDrawableArrId, int subStringArrId){
            this.oAnimationIcon = oAnimationIcon;
            this.szAnimationName = szAnimationName;
            this.subDrawableArrId = subDrawableArrId;
            this.subStringArrId = subStringArrId;
        }
    }
    
    public static class AnimationSpinnerItem{
        public Drawable oAnimationIcon;
        public Drawable oSubAnimationIcon;
        public String szSubAnimationName;
        /**
         * Raw resource id of the sub icon, which the fragment uses as the key into its option-type
         * and sub-type maps; it is 0 or 1 for category rows.
         */
        public int oSubAnimationIconResId;
        
        public AnimationSpinnerItem(Drawable oAnimationIcon, Drawable oSubAnimationIcon, int oSubAnimationIconResId,
                            String szSubAnimationName){
            this.oAnimationIcon = oAnimationIcon;
            this.oSubAnimationIconResId = oSubAnimationIconResId;
            this.oSubAnimationIcon = oSubAnimationIcon;
            this.szSubAnimationName = szSubAnimationName;
        }
    }
    
    /**
     * Tag stored on a cell's spinner: nParentId is the grid view's id and nPos is the cell
     * position, both read by the fragment's onTouch.
     */
    public static class SpinnerPosInfo{
        public int nParentId;
        public int nPos;
        
        public SpinnerPosInfo(int nParentId, int nPos){
            this.nParentId = nParentId;
            this.nPos = nPos;
        }
    }
}
