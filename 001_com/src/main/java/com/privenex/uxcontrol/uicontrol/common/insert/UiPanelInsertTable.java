/*
 * Lets the user choose a table size and style and then insert the table. onCreateView inflates a
 * host layout that holds a ViewStub. The first onUpdate inflates that stub through init, so
 * onCreateView must run before onUpdate. A vertical row picker and a horizontal column picker stay
 * in step with a touchable UiTableView preview, each pushing its changes to the other. A popup
 * grid, rebuilt on every tap of the style area, sets mTableStyle; that one field drives both the
 * style icon and the style passed to insertTable when OK is tapped.
 */
package com.privenex.uxcontrol.uicontrol.common.insert;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface.TableStyle;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.uxcontrol.customwidget.CheckableFrameLayout;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.Formatter;
import com.privenex.uxcontrol.customwidget.UiVerticalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiTableView;
import com.privenex.uxcontrol.uicontrol.common.InsertTableGridView;

public class UiPanelInsertTable extends UiBasePanel implements View.OnClickListener, UiHorizontalNumberPicker.OnValueChangeListener, DialogInterface.OnShowListener
{
	public static final String TAG = "Insert table";
	
	/**
	 * Maps a TableStyle ordinal to the drawable shown in the style icon. notifyStyleChange reads
	 * it, and SparseIntArray.get returns 0 for a key that was never added.
	 */
	private static final SparseIntArray	STYLE_TO_ID_MAP = new SparseIntArray();
	/**
	 * Shows picker values as whole numbers by truncating the float, so 2.9 is shown as "2".
	 */
	private static final Formatter INTEGER_FORMATTTER = new Formatter()
	{
		@Override
		public String format(float value)
		{
			return Integer.toString((int) value);
		}
	};

	// class members
	private UiVerticalNumberPicker mRowNumberPicker;
	private UiHorizontalNumberPicker mColumnNumberPicker;
	
	/**
	 * Starting size used both by init and by onShow. Note that setTableSize takes the column count
	 * before the row count.
	 */
	private final int DEFAULT_COLUMN = 2;
	private final int DEFAULT_ROW = 2;
	
	private UiTableView mTableView;
	private View mFragmentView;
	private ImageView mIvStyle;
	private TableStyle mTableStyle = TableStyle.Style_1;
	private CheckableFrameLayout mFlStyleArea;
	private StyleableDialog mStyleDialog;
	/**
	 * Set by the back-key listener so the dismiss listener can tell a back press apart from other
	 * dismissals; the dismiss listener then clears it.
	 */
	private boolean mBackPressed = false;
	
	static
	{
		STYLE_TO_ID_MAP.append(TableStyle.Style_1.ordinal(), R.drawable.panel_icon_table_style01);
		STYLE_TO_ID_MAP.append(TableStyle.Style_1.ordinal(), R.drawable.panel_icon_table_style01);
		STYLE_TO_ID_MAP.append(TableStyle.Style_1.ordinal(), R.drawable.panel_icon_table_style01);
		
		STYLE_TO_ID_MAP.append(TableStyle.Style_2.ordinal(), R.drawable.panel_icon_table_style02);
		STYLE_TO_ID_MAP.append(TableStyle.Style_3.ordinal(), R.drawable.panel_icon_table_style03);
		STYLE_TO_ID_MAP.append(TableStyle.Style_4.ordinal(), R.drawable.panel_icon_table_style04);
		STYLE_TO_ID_MAP.append(TableStyle.Style_5.ordinal(), R.drawable.panel_icon_table_style05);
		STYLE_TO_ID_MAP.append(TableStyle.Style_6.ordinal(), R.drawable.panel_icon_table_style06);
		STYLE_TO_ID_MAP.append(TableStyle.Style_7.ordinal(), R.drawable.panel_icon_table_style07);
		STYLE_TO_ID_MAP.append(TableStyle.Style_8.ordinal(), R.drawable.panel_icon_table_style08);
		STYLE_TO_ID_MAP.append(TableStyle.Style_9.ordinal(), R.drawable.panel_icon_table_style09);
		STYLE_TO_ID_MAP.append(TableStyle.Style_10.ordinal(), R.drawable.panel_icon_table_style10);
		STYLE_TO_ID_MAP.append(TableStyle.Style_11.ordinal(), R.drawable.panel_icon_table_style11);
		STYLE_TO_ID_MAP.append(TableStyle.Style_12.ordinal(), R.drawable.panel_icon_table_style12);
		STYLE_TO_ID_MAP.append(TableStyle.Style_13.ordinal(), R.drawable.panel_icon_table_style13);
		STYLE_TO_ID_MAP.append(TableStyle.Style_14.ordinal(), R.drawable.panel_icon_table_style14);
		STYLE_TO_ID_MAP.append(TableStyle.Style_15.ordinal(), R.drawable.panel_icon_table_style15);
		STYLE_TO_ID_MAP.append(TableStyle.Style_16.ordinal(), R.drawable.panel_icon_table_style16);
		STYLE_TO_ID_MAP.append(TableStyle.Style_17.ordinal(), R.drawable.panel_icon_table_style17);
		STYLE_TO_ID_MAP.append(TableStyle.Style_18.ordinal(), R.drawable.panel_icon_table_style18);
		STYLE_TO_ID_MAP.append(TableStyle.Style_19.ordinal(), R.drawable.panel_icon_table_style19);
		STYLE_TO_ID_MAP.append(TableStyle.Style_20.ordinal(), R.drawable.panel_icon_table_style20);
		STYLE_TO_ID_MAP.append(TableStyle.Style_21.ordinal(), R.drawable.panel_icon_table_style21);
		STYLE_TO_ID_MAP.append(TableStyle.Style_22.ordinal(), R.drawable.panel_icon_table_style22);
		STYLE_TO_ID_MAP.append(TableStyle.Style_23.ordinal(), R.drawable.panel_icon_table_style23);
		STYLE_TO_ID_MAP.append(TableStyle.Style_24.ordinal(), R.drawable.panel_icon_table_style24);
		STYLE_TO_ID_MAP.append(TableStyle.Style_25.ordinal(), R.drawable.panel_icon_table_style25);
	}
	
	/** fragment create */
	@Override
	public View onCreateView( LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState )
	{
		mFragmentView = aInflater.inflate(R.layout.stub_insert_table, aContainer, false);
		return mFragmentView;	
	}

	/**
	 * Builds every view the panel uses. The ViewStub can be inflated only once, so this runs only
	 * when mRowNumberPicker is still null, as checked in onUpdate.
	 */
	private void init()
	{
		ViewStub stub = (ViewStub)mFragmentView.findViewById(R.id.stub_insert_table);
		ScrollView view = (ScrollView)stub.inflate();
		
		// With the ruler bar showing, touches inside the table preview go to the table and are
		// consumed, so a drag there resizes the table instead of scrolling the ScrollView. Touches
		// outside the preview return false and reach the ScrollView as usual.
		if(mBaseActivity instanceof UxWordEditorActivity && ((UxWordEditorActivity)mBaseActivity).isShowRulerBar())
		{
			view.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mTableView != null) {
						int x = (int) event.getRawX();
						int y = (int) event.getRawY();
						Rect rect = new Rect();

						// The preview's global visible rect is compared against the event's raw
						// coordinates each time, so the check follows the preview as it scrolls.
						mTableView.getGlobalVisibleRect(rect);
					
						if (rect.contains(x, y)) {
							mTableView.onTouchEvent(event);
							return true;
						}
					}
					return false;
				}
			});
		}

		mTableView = (UiTableView)view.findViewById(R.id.tableview);
		mTableView.setTableSize(DEFAULT_COLUMN, DEFAULT_ROW, false);
		// Dragging in the preview writes the new row or column count back into the matching
		// picker. onValueChange then finds the table already at that size and does not resize it
		// again.
		mTableView.setOnTableChangeListener(new UiTableView.OnTableChangeListener()
		{
			@Override
			public void onRowChanged(int row)
			{
				mRowNumberPicker.setValue(row);
			}

			@Override
			public void onColumnChanged(int column)
			{
				mColumnNumberPicker.setValue(column);
			}
		});
		
		// Column Number picker
		mColumnNumberPicker = (UiHorizontalNumberPicker)view.findViewById(R.id.column_numberpicker);
		// Columns range from 1 to 20 and rows from 1 to 30, stepping by 1. UpdateValues is called
		// after the range and formatter are set and before the starting value is applied.
		mColumnNumberPicker.setMinValue(1);
		mColumnNumberPicker.setMaxValue(20);
		mColumnNumberPicker.setFormatter(INTEGER_FORMATTTER);
		mColumnNumberPicker.setVariationValue(1);
		mColumnNumberPicker.setOnValueChangedListener(this);
		mColumnNumberPicker.UpdateValues();
		mColumnNumberPicker.setValue(DEFAULT_COLUMN);
		mColumnNumberPicker.setFocusable(true);
		mColumnNumberPicker.setIncreaseButtonContentDescription(mBaseActivity.getResources().getString(R.string.string_adjust_increment_button));
		mColumnNumberPicker.setDecreaseButtonContentDescription(mBaseActivity.getResources().getString(R.string.string_adjust_decrement_button));
		
		// Row Number picker
		mRowNumberPicker = (UiVerticalNumberPicker)view.findViewById(R.id.row_numberpicker);
		mRowNumberPicker.setMinValue(1);
		mRowNumberPicker.setMaxValue(30);
		mRowNumberPicker.setFormatter(INTEGER_FORMATTTER);
		mRowNumberPicker.setVariationValue(1);
		mRowNumberPicker.setOnValueChangedListener(this);
		mRowNumberPicker.UpdateValues();
		mRowNumberPicker.setValue(DEFAULT_ROW);
		mRowNumberPicker.setFocusable(true);
		mRowNumberPicker.setIncreaseButtonContentDescription(mBaseActivity.getResources().getString(R.string.string_adjust_increment_button));
		mRowNumberPicker.setDecreaseButtonContentDescription(mBaseActivity.getResources().getString(R.string.string_adjust_decrement_button));

		mIvStyle = (ImageView)view.findViewById(R.id.style_icon);
		
		mFlStyleArea = (CheckableFrameLayout)view.findViewById(R.id.style);
		mFlStyleArea.setOnClickListener(new OnStyleAreaClickListener());
		
		Button btnOK = (Button)view.findViewById(R.id.ok);
		btnOK.setOnClickListener(this);		
	}
	
	/**
	 * Initializes lazily on the first update only. Later updates do nothing.
	 */
	@Override
	public void onUpdate()
	{
		if(mRowNumberPicker == null)
			init();
	}

	@Override
	public void setDragListener()
	{
		
	}

	/**
	 * Waits 100 ms on the current thread's looper before positioning the style dialog.
	 * onStyleCalculatePosition does nothing if no dialog has been created yet.
	 */
	@Override
	public void onCalculatePosition()
	{
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()	{
			@Override public void run() {
				onStyleCalculatePosition();
			}
		}, 100);		
	}
	
	/**
	 * Only the OK button inserts, using the picker values cast to int, for example rows 3 and
	 * columns 4 with the current mTableStyle. Any click also hides the insert fragment and
	 * notifies mInsertListener, if one is set, with INSERT_TYPE_TABLE.
	 */
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.ok)
			getCoreInterface().insertTable((int)mRowNumberPicker.getValue(), (int)mColumnNumberPicker.getValue(), mTableStyle);

		mBaseActivity.hideInsertFragment();
		
		if(mInsertListener != null)
			mInsertListener.onObjectInsert(INSERT_TYPE_TABLE);
	}
	
	/**
	 * Resizes the preview only when a picker value differs from the table's current selection.
	 * This avoids redoing a change that came from the table itself. A resize always passes both
	 * pickers' current values in the column-then-row order.
	 */
	@Override
	public void onValueChange(View v, float beforeValue, float afterValue)
	{
		if(v.getId() == R.id.column_numberpicker)
		{
			if(mTableView.getSelectedColumn() != (int)mColumnNumberPicker.getValue())
			{
				mTableView.setTableSize((int)mColumnNumberPicker.getValue(), (int)mRowNumberPicker.getValue(), false);
				mTableView.onTableChanged();
			}
		}
		else if(v.getId() == R.id.row_numberpicker)
		{
			if(mTableView.getSelectedRow() != (int)mRowNumberPicker.getValue())
			{
				mTableView.setTableSize((int)mColumnNumberPicker.getValue(), (int)mRowNumberPicker.getValue(), false);
				mTableView.onTableChanged();
			}
		}
	}	
	
	/**
	 * Puts both pickers back to 2 by 2 whenever a dialog this is registered on is shown.
	 */
	@Override
	public void onShow(DialogInterface dialog)
	{
		mColumnNumberPicker.setValue(DEFAULT_COLUMN);
		mRowNumberPicker.setValue(DEFAULT_ROW);
	}

	private void notifyStyleChange()
	{
		mIvStyle.setImageResource(STYLE_TO_ID_MAP.get(mTableStyle.ordinal()));
	}

	/**
	 * Sizes the style dialog from dimension resources and turns off background dimming. It then
	 * anchors the dialog to the right edge, just below the style area.
	 */
	private void onStyleCalculatePosition()
	{
		if(mStyleDialog == null || mBaseActivity == null)
			return;
		
		Configuration config = mBaseActivity.getResources().getConfiguration();
		
		// Landscape screens that are 527dp high use a dedicated dialog height
		int subDialogHeight = 0;
		if(config.screenHeightDp != 527 || config.orientation != Configuration.ORIENTATION_LANDSCAPE)
			subDialogHeight = (int)mBaseActivity.getResources().getDimension(R.dimen.common_insert_dialog_sub_style_height);
		else
			subDialogHeight = (int)mBaseActivity.getResources().getDimension(R.dimen.common_insert_dialog_sub_style_height_527dp);
		
		mStyleDialog.getWindow().setLayout(
				(int)mBaseActivity.getResources().getDimension(R.dimen.common_insert_dialog_width), 
				subDialogHeight);		
		
		mStyleDialog.getWindow().getAttributes().dimAmount = 0;

		int [] location = new int[2];							
		mFlStyleArea.getLocationOnScreen(location);
		
		mStyleDialog.getWindow().getAttributes().x = location[0];
		mStyleDialog.getWindow().getAttributes().y = location[1] - 74;
			
		Rect visibleTop = new Rect();
		
		Window dialogWindow = mBaseActivity.getWindow();
		dialogWindow.getDecorView().getWindowVisibleDisplayFrame(visibleTop);
		// The top of the visible display frame is the status bar height. It is subtracted because
		// the dialog's y offset is measured from below the status bar, while getLocationOnScreen
		// is measured from the screen top.
		int statusBarHeight = visibleTop.top;
		
		mStyleDialog.getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
		mStyleDialog.getWindow().getAttributes().x = 0;
		// For example, if the style area's top is at screen y 300, its height is 60 and the status
		// bar is 50, then y is 310.
		mStyleDialog.getWindow().getAttributes().y = location[1]+mFlStyleArea.getHeight() - statusBarHeight;
		
	}
	
	/**
	 * Closes an open style dialog on rotation or any other configuration change. Its dismiss
	 * listener then unchecks the style area.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 if(mStyleDialog != null && mStyleDialog.isShowing())
			 mStyleDialog.dismiss();
	}
	
	/**
	 * Supplies the style popup's grid cells from a typed array of drawable ids. Entries with no
	 * resource fall back to a transparent color.
	 */
	private class TableStyleAdapter extends BaseAdapter
	{
		private Context mContext;
		private int[] mDrawableIds;
		
		public TableStyleAdapter(Context context, int drawableArrayResId)
		{
			mContext = context;
			
			TypedArray ta = mContext.getResources().obtainTypedArray(drawableArrayResId);
			mDrawableIds = new int[ta.length()];
			for (int i = 0; i < ta.length(); i++)
				mDrawableIds[i] = ta.getResourceId(i, android.R.color.transparent);
			
			ta.recycle();
		}
		
		@Override
		public int getCount()
		{
			return mDrawableIds.length;
		}
		
		@Override
		public Object getItem(int position)
		{
			return mDrawableIds[position];
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageView cell = (ImageView)convertView;
			if (cell == null)
				cell = new ImageView(mContext);
			
			// Cells 1 and 2 are invisible placeholders
			if(position == 1 || position == 2)
			{
				cell.setImageResource(R.drawable.ico_insert_table_style_01);
				cell.setAlpha(0);
				cell.setBackgroundResource(R.drawable.panel_icon_press_select_transparent);
			}
			else
			{
				cell.setImageResource(mDrawableIds[position]);
				cell.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
				cell.setAlpha(255);
			}
			//For Content Description
			cell.setContentDescription(" ");
			return cell;
		}
	}
	
	/**
	 * Builds a new style dialog on every tap, checks the style area while the dialog is open, and
	 * positions the dialog before showing it.
	 */
	private final class OnStyleAreaClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			View dialogView = LayoutInflater.from(mBaseActivity).inflate(
					R.layout.frame_dialog_common_insert_table_style, new FrameLayout(mBaseActivity), false);
			mFlStyleArea.setChecked(true);
			mStyleDialog = new StyleableDialog.Builder(mBaseActivity, R.style.Polaris_Panel_NoBackground)
					.setView(dialogView).create();
			mStyleDialog.setCanceledOnTouchOutside(true);
			
			onStyleCalculatePosition();

			InsertTableGridView tableView = (InsertTableGridView)dialogView.findViewById(R.id.grid);
			tableView.setAdapter(new TableStyleAdapter(mBaseActivity, R.array.table_style_drawable_ids));
			tableView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Placeholder cells are not selectable
					if(position == 1 || position == 2)
					{
					}
					else
					{
						if(position == 0)
							mTableStyle = TableStyle.values()[position + 1];
						else
							mTableStyle = TableStyle.values()[(position-2) + 1];
					
						notifyStyleChange();
					
						mStyleDialog.dismiss();
					}
				}
			});
			tableView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			mStyleDialog.show();

			// Returns false, so the dialog still handles the back key and dismisses itself; this
			// listener only records that back was pressed.
			mStyleDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					
					if(keyCode == KeyEvent.KEYCODE_BACK){
						mBackPressed = true;
					}
					return false;
				}
			});
			
			// Plays a click sound unless the dismissal came from the back key. It always unchecks
			// the style area and clears the flag for the next time the dialog opens.
			mStyleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					
					if(mBackPressed == false)
					{
						mFlStyleArea.playSoundEffect(SoundEffectConstants.CLICK);
					}
					
					mFlStyleArea.setChecked(false);
					mBackPressed = false;
				}
			});
		}
	}
}
