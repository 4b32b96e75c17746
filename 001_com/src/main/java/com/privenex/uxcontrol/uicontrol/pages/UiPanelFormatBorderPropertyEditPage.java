/*
 * Lets the user switch table or cell borders on and off from two four-column image grids, and
 * keeps the grids' checked items in step with the borders the core engine reports. onCreate picks
 * the image arrays by document type, installs multiple-choice adaptors and calls update. update
 * reads the current border mask and checks each item whose bits are all set. A click maps the grid
 * position to a BorderType and sends an on or off request: a cell-property call for sheets, a
 * table-property call for other types. It then runs update again so the grids show the engine's
 * result.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.RadioGridImageArrayAdaptor;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.common.UiTableInfo;
import com.privenex.uxcontrol.uicontrol.sheet.UiCellInfo;

public class UiPanelFormatBorderPropertyEditPage extends UiPropertyEditPage 
						implements AdapterView.OnItemClickListener, com.privenex.office.evengine.E.EV_BORDER_TYPE, com.privenex.office.evengine.E.EV_LINE_THICK
{
	/**
	 * Items per row, passed to both adaptors.
	 */
	private static final int NUMBER_OF_COLUMNS = 4;
	private static final int ROW_HEIGHT = 44;
	private static final int DIVIDER_HEIGHT = 2;
	
	private GridView mGridView1;
	private GridView mGridView2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View view = PropertyViewFactory.getView( R.layout.frame_page_word_property_format_border );

		mGridView1 = (GridView) view.findViewById(R.id.border_1);
		
		mGridView2 = (GridView) view.findViewById(R.id.border_2);
		
		return view;
	}
	
	@Override
	public void onRefresh()
	{
		update();
		
		super.onRefresh();
	}

	@Override
	public void onCreate()
	{
		BorderArrayAdaptor a1 = null;
		BorderArrayAdaptor a2 = null;
		// Word and slide documents share one pair of icon arrays; sheets use their own pair.
		if( UDM.DocumentType.WORD == getType() || UDM.DocumentType.SLIDE == getType() )
		{
			a1 = new BorderArrayAdaptor(getActivity(), R.array.format_border_1, NUMBER_OF_COLUMNS);
			a2 = new BorderArrayAdaptor(getActivity(), R.array.format_border_2, NUMBER_OF_COLUMNS);
		}
		else if( getType() == UDM.DocumentType.SHEET )
		{
			a1 = new BorderArrayAdaptor(getActivity(), R.array.sheet_format_border_1, NUMBER_OF_COLUMNS);
			a2 = new BorderArrayAdaptor(getActivity(), R.array.sheet_format_border_2, NUMBER_OF_COLUMNS);
		}

		mGridView1.setAdapter(a1);
		// Multiple choice lets several border items be checked at once, matching a mask with many
		// bits set.
		mGridView1.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
		mGridView1.setOnItemClickListener(this);
		mGridView2.setAdapter(a2);
		mGridView2.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
		mGridView2.setOnItemClickListener(this);
		
		update();
	}
	
	// The first six border types live in the first grid, the rest in the second.
	private void update()
	{
		int nBorderMask;
		UserClasses.FillBorderInfo oBorderInfo = getCoreInterface().getFillBorderStyles();
		nBorderMask = oBorderInfo.nBorderMask;
		
		// For example, LEFT has ordinal 6 and maps to item 0 of the second grid, and UP_DIAGONAL
		// (ordinal 11) maps to item 5.
		int nMax = BorderType.values().length;
		for (int i=0; i<nMax; i++)
		{
			// Each item is set or cleared on every pass, so checks from an earlier click are
			// overwritten; with a mask of 0x0F, CONTOUR, TOP, BOTTOM, LEFT and RIGHT are checked,
			// while ALL (0x3F) and INSIDE (0x30) are not.
			if (BorderType.values()[i].isEnable( nBorderMask) )
			{
				if (i < 6)
					mGridView1.setItemChecked(BorderType.values()[i].ordinal(), true);
				else
					mGridView2.setItemChecked(BorderType.values()[i].ordinal()%6, true);
			}
			else
			{
				if (i < 6)
					mGridView1.setItemChecked(BorderType.values()[i].ordinal(), false);
				else
					mGridView2.setItemChecked(BorderType.values()[i].ordinal()%6, false);
			}
		}
	}
	
	private class BorderArrayAdaptor extends RadioGridImageArrayAdaptor
	{
		public BorderArrayAdaptor(Activity a_oActivity, int a_oArrayId, int a_oItemCountInRow)
		{
			super(a_oActivity, a_oArrayId, a_oItemCountInRow);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses a recycled item when one is given and inflates a new CheckableLinearLayout
			// only when convertView is null.
			View view = convertView;
			CheckableLinearLayout oCono = (CheckableLinearLayout)view;
			if( view == null )
			{
				oCono = (CheckableLinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.custom_widget_gridview_border_item, parent,false);
			}
			
			ImageView oView = (ImageView)oCono.findViewById(R.id.image);
			// The icon is the drawable at this position in the parent adaptor's array.
			oView.setImageDrawable(m_arrResID[position]);
			oView.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
			
			return oCono;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> a_parent, View a_view, int a_position, long a_id)
	{
		BorderStyle instance = null;
		if (getType() == UDM.DocumentType.SHEET)
			instance = new SheetBorderStyle();
		else
			instance = new CommonBorderStyle();
		
		// Positions in the second grid are offset by six so they index BorderType in declaration
		// order; item 4 there becomes 10, which is DOWN_DIAGONAL.
		GridView grid = (GridView)a_parent;
		int position = a_position;
		if (grid == mGridView2)
		{
			position += 6;
		}
		
		// NONE has mask 0 and cannot be toggled itself, so it clears ALL (0x3F) and both diagonals
		// (0x40, 0x80), covering every bit from 0x01 to 0x80.
		if (position == BorderType.NONE.ordinal())
		{
			instance.off( BorderType.ALL.ordinal());
			instance.off( BorderType.DOWN_DIAGONAL.ordinal() );
			instance.off( BorderType.UP_DIAGONAL.ordinal() );
		}
		else
		{
			// In multiple-choice mode the grid toggles the item before calling this listener, so
			// this is the state the user just chose; a_position is used because it is local to
			// this grid.
			if (grid.isItemChecked(a_position))
			{
				instance.on(position);
			}
			else
			{
				instance.off(position);
			}
		}
		// Re-reads the engine's mask so the grids show what was applied; for example, turning TOP
		// off also unchecks ALL and CONTOUR.
		update();
	}
	
	
	private interface BorderStyle
	{
		public void on(int a_position);
		public void off(int a_position);
		
	}

	private enum BorderType
	{
		/**
		 * Masks are bit sets: LEFT 0x01, TOP 0x02, RIGHT 0x04 and BOTTOM 0x08 make CONTOUR 0x0F,
		 * the two inside lines make INSIDE 0x30, and together they make ALL 0x3F. Declaration
		 * order doubles as grid position, so reordering the constants changes which icon maps to
		 * which border.
		 */
		ALL(0x3F), CONTOUR( 0x0F ), INSIDE( 0x30 ), NONE(0x00), TOP( 0x02 ), BOTTOM( 0x08 ), LEFT( 0x01 ), RIGHT( 0x04 ),
				HORIZONTAL_INSIDE( 0x20 ), VERTICAL_INSIDE( 0x10 ),
				DOWN_DIAGONAL(0x40 ), UP_DIAGONAL(0x80 );

		int mask;
		BorderType(int a_nMask)
		{
			mask = a_nMask;
		}
		
		public int getMask()
		{
			return mask;
		}

		public boolean isEnable(int a_nUserMask)
		{
			// A zero mask would match any user mask, since x & 0 == 0, so NONE is never reported
			// as enabled.
			if (mask == 0)
				return false;
			else
				return ((mask & a_nUserMask) == mask);
		}
	}

	private class CommonBorderStyle implements BorderStyle
	{
		@Override
		public void on(int a_position)
		{
			CoCoreFunctionInterface.TableProperty prop = new CoCoreFunctionInterface.TableProperty();
			prop.nMask = 5632;
			// Style, widths and color come from the shared UiTableInfo instance, so turning a
			// border on uses whatever values it holds at that moment.
			prop.nBorderMask = BorderType.values()[a_position].getMask();
			prop.nBorderStyle = UiTableInfo.getInstance().getNativeBorderStyle();
			prop.nBorderWidths = UiTableInfo.getInstance().getBorderWidth();
			prop.nBorderColor = UiTableInfo.getInstance().getBorderColor();
			prop.nFillColor = 0;
			getCoreInterface().setTableProperty( prop );			
			
		}

		@Override
		public void off(int a_position)
		{
			CoCoreFunctionInterface.TableProperty prop = new CoCoreFunctionInterface.TableProperty();
			prop.nMask = 1024;
			// Turning a border off sends only the border mask; style, widths and colors are zero.
			prop.nBorderMask = BorderType.values()[a_position].getMask();
			prop.nBorderStyle = 0;
			prop.nBorderWidths = 0;
			prop.nBorderColor = 0;
			prop.nFillColor = 0;
			getCoreInterface().setTableProperty(prop);
			
		}
	}
	private class SheetBorderStyle implements BorderStyle
	{

		@Override
		public void on(int a_position)
		{
			CoCoreFunctionInterface.CellProperty prop = new CoCoreFunctionInterface.CellProperty();
			// Border bits stay within 0xFF, so OR-ing in 0xe00 adds higher bits without touching
			// them; LEFT gives 0xe01.
			prop.nMask = BorderType.values()[a_position].getMask() | 0xe00;
			// Thickness is fixed at 5, while style and color come from the shared UiCellInfo
			// instance.
			prop.nBorderThickness = 5;
			prop.nBorderStyle = UiCellInfo.getInstance().getBorderStyle();
			prop.nBorderColor = UiCellInfo.getInstance().getBorderColor();

			getCoreInterface().setCellProperty(prop);
		}

		@Override
		public void off(int a_position)
		{
			CoCoreFunctionInterface.CellProperty prop = new CoCoreFunctionInterface.CellProperty();
			prop.nMask = BorderType.values()[a_position].getMask() | 0xe00;
			prop.nBorderStyle = 0;
			prop.nBorderThickness = 0;
			prop.nBorderColor = 0;
			
			getCoreInterface().setCellProperty(prop);
		}
	}

}
