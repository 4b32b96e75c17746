/*
 * Supplies list rows for four kinds of owning control by inflating one item layout, fixed at
 * construction, whenever the list has no recycled row to reuse. Each constructor passes the layout
 * id and item list to ArrayAdapter and records the owner of its own type, leaving the other three
 * owner fields null until a setOwner overload fills them.
 */
package com.privenex.uxcontrol.uiunit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class UiCustomAdapter<T> extends ArrayAdapter<T> {
    /**
     * Layout id inflated for every new row; the same id also goes to the ArrayAdapter constructor.
     */
    protected int m_nItemViewResourceId;

    /**
     * The setOwner overloads each write only their own field and never clear the others, so more
     * than one owner can be non-null at once. Because the constructors and setOwner overload on
     * four unrelated owner types, a bare null argument does not compile as ambiguous and needs a
     * cast to pick one.
     */
    protected UiUnit_ListControl m_oOwner;
    protected UiUnit_DndListControl m_oDndOwner;
    protected UiUnit_GridControl m_oGridOwner;
    protected UiUnit_DndHorizontalListControl m_oDndHOwner;

    public UiCustomAdapter(Context a_oContext, int a_nItemViewResourceId, List<T> a_oItemList, UiUnit_ListControl a_oOwner)
    {
        super(a_oContext, a_nItemViewResourceId, a_oItemList);
        m_nItemViewResourceId = a_nItemViewResourceId;
        m_oOwner = a_oOwner;
    }

    public UiCustomAdapter(Context a_oContext, int a_nItemViewResourceId, List<T> a_oItemList, UiUnit_DndListControl a_oOwner)
    {
        super(a_oContext, a_nItemViewResourceId, a_oItemList);
        m_nItemViewResourceId = a_nItemViewResourceId;
        m_oDndOwner = a_oOwner;
    }

    public UiCustomAdapter(Context a_oContext, int a_nItemViewResourceId, List<T> a_oItemList, UiUnit_GridControl a_oOwner)
    {
        super(a_oContext, a_nItemViewResourceId, a_oItemList);
        m_nItemViewResourceId = a_nItemViewResourceId;
        m_oGridOwner = a_oOwner;
    }

    public UiCustomAdapter(Context a_oContext, int a_nItemViewResourceId, List<T> a_oItemList, UiUnit_DndHorizontalListControl a_oOwner)
    {
        super(a_oContext, a_nItemViewResourceId, a_oItemList);
        m_nItemViewResourceId = a_nItemViewResourceId;
        m_oDndHOwner = a_oOwner;
    }

    public void setOwner(UiUnit_ListControl a_oOwner) { m_oOwner = a_oOwner; }
    public void setOwner(UiUnit_DndListControl a_oOwner) { m_oDndOwner = a_oOwner; }
    public void setOwner(UiUnit_GridControl a_oOwner) { m_oGridOwner = a_oOwner; }
    public void setOwner(UiUnit_DndHorizontalListControl a_oOwner) { m_oDndHOwner = a_oOwner; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A non-null convertView is a row the list is recycling and is returned as is; position is
        // not read here.
        if ( convertView == null )
        {
            LayoutInflater oInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the AdapterView adds the returned row itself, while
            // passing parent still lets the layout's root parameters be resolved against it.
            convertView = oInflater.inflate(m_nItemViewResourceId, parent, false);
        }
        return convertView;
    }
}
