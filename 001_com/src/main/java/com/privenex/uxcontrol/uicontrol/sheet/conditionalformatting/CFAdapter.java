/*
 * Adapter that shows each CFItem as an icon with a caption, using the view-holder pattern. A new
 * row is inflated from the layout id given to the constructor, and its two child views are cached
 * in a ViewHolder stored as the row's tag. A recycled row reuses the holder from its tag. Count,
 * item lookup and ids all read the list passed to the constructor directly.
 */
package com.privenex.uxcontrol.uicontrol.sheet.conditionalformatting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.office.R;

import java.util.List;

public class CFAdapter extends ArrayAdapter<CFItem> {
    
    /**
     * This one field is overwritten on every getView call, so it is only meaningful within a
     * single call.
     */
    private ViewHolder m_oViewHolder;
    
    Context m_oContext; 
    private int m_nLayoutResId; 
    List<CFItem> m_oCFItemList;
    
    private class ViewHolder
    {
        ImageView mIconImageView;
        TextView mIconSubTextView;
    }

    public CFAdapter(Context context, int layoutResourceId, List<CFItem> item) {
        super(context, layoutResourceId, item);  
        
        this.m_oContext = context; 
        this.m_nLayoutResId = layoutResourceId; 
        this.m_oCFItemList = item;  
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        View localView = convertView;  
        
        if (localView == null) {
            m_oViewHolder = new ViewHolder();
            localView = buildHolder(m_nLayoutResId, m_oViewHolder);
        }
        else
        {
            m_oViewHolder = (ViewHolder) localView.getTag();
        }
        
        CFItem cfItem = getItem(position);
        bindView(m_oViewHolder, cfItem, position);
        // The holder is re-stored each time, which is harmless for recycled rows and required for
        // newly built ones.
        localView.setTag(m_oViewHolder);

        return localView;
    }
    
    @Override
    public CFItem getItem(int position)
    {
        return m_oCFItemList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so ids do not survive reordering.
        return position;
    }
    
    @Override
    public int getCount() {
        return m_oCFItemList.size();
    }
    
    private View buildHolder(int aLayoutId, ViewHolder aHolder)
    {
        // With a null parent, the root element's layout parameters from the XML are not applied.
        View v = ((LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(aLayoutId, null);
        aHolder.mIconImageView = (ImageView) v.findViewById(R.id.ib_conditional_formatting_icon);
        aHolder.mIconSubTextView = (TextView) v.findViewById(R.id.tv_conditional_formatting_icon_sub_text);

        return v;
    }
    
    private void bindView(ViewHolder viewHolder, CFItem aItem, int aPosition) {
       
        viewHolder.mIconImageView.setImageResource(aItem.nIconImageResId);
        // The int overload of setText treats the value as a string resource id, so it must be a
        // valid resource.
        viewHolder.mIconSubTextView.setText(aItem.nIconSubTextResId);
    }
}
