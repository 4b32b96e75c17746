/*
 * Shows a grid of chart-type icons and inserts a chart into the document when an icon is clicked
 * or dragged onto the editing surface. The grid is built lazily: onUpdate calls init only while
 * mTypeGridView is null, so the stub is inflated once, after onCreateView has set mFragmentView.
 * Clicks and drops build a chart property and hand it to the core interface, using the word/slide
 * variant for SLIDE or WORD documents and the generic one otherwise. A click while a chart object
 * is selected instead reads that chart's property back and rewrites its type. mSelectedPosition is
 * shared with the adapter to highlight the clicked icon, and onKey moves focus across grid rows
 * and up to the tab bar.
 */
package com.privenex.uxcontrol.uicontrol.common.insert;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreChartProperty;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.RadioGridImageArrayAdaptor;

public class UiPanelInsertChart extends UiBasePanel implements AdapterView.OnItemClickListener, View.OnKeyListener {
	public static final String TAG = "Insert chart";
	
	/**
	 * onKey uses this to find an item's column, so D-pad wrapping assumes the grid shows three
	 * items per row.
	 */
	static private int COLUMN_NUM = 3;
	private final String CLIP_LABEL_CHART = "chart";
	private View mFragmentView;
	private GridView mTypeGridView;
	private int[] mResourceIds;

	/**
	 * Nothing in this class changes it, so every inserted chart gets this style position.
	 */
	private int mChartStyleIndex = 4; //default Chart Style
	/**
	 * While true, a click inserts a new chart even if a chart object is selected; only the
	 * new-insert path of onItemClick clears it.
	 */
	private boolean mFirstInputFlag = false; 
	/**
	 * No position equals -1, so getView highlights nothing until the first click.
	 */
	private int mSelectedPosition = -1;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		mFragmentView = inflater.inflate(R.layout.stub_insert_chart, container, false);
		return mFragmentView;
	}

	private void init(){
		// A ViewStub can be inflated only once, which is why onUpdate calls init only while
		// mTypeGridView is null.
		ViewStub vs = (ViewStub)mFragmentView.findViewById(R.id.stub_insert_chart);
		LinearLayout insertview = (LinearLayout)vs.inflate();
		mTypeGridView = (GridView) insertview.findViewById(R.id.type);
		// Fills mResourceIds from style_chart; the adapter takes its icons from chart_type
		// instead.
		makeStlyeResouce(R.array.style_chart);
		mTypeGridView.setOnItemClickListener(UiPanelInsertChart.this);
		final TableStyleAdaptor adaptor = new TableStyleAdaptor(mBaseActivity);
		mTypeGridView.setAdapter(adaptor);	
		
		Utils.setGridViewHeightWrapContent(mTypeGridView, 3, 5);
		// Makes the first click after the panel is built insert a new chart rather than convert a
		// selected one.
		mFirstInputFlag = true ; 
		mTypeGridView.setOnKeyListener( this);
	}
	// Panel Setting-----------------------------------------------------
	@Override
	public void onUpdate() {
		if( mTypeGridView== null ) {
			init();
		}
	}
	
	// Drag Listener-----------------------------------------------------
    @Override
	public void setDragListener() {
    	mBaseActivity.getSurfaceView().setOnDragListener(new ChartDragListener());
	}
    private class ChartDragListener implements View.OnDragListener{

		@Override
		public boolean onDrag(View a_view, DragEvent a_event) {
			boolean bRet = false;
			switch(a_event.getAction()){
			case DragEvent.ACTION_DRAG_STARTED:
				
				// Accepts only drags whose clip label is "chart", dimming mView to 30% until
				// ACTION_DRAG_ENDED restores full opacity.
				if( a_event.getClipDescription() != null && 
					a_event.getClipDescription().getLabel() != null && 
					a_event.getClipDescription().getLabel().equals(CLIP_LABEL_CHART))
				{
					mView.setAlpha(0.3f);
					bRet = true;
				}
				break;
				
			case DragEvent.ACTION_DRAG_ENTERED:
				bRet = true;
				break;
				
			case DragEvent.ACTION_DRAG_EXITED:
				bRet = true;
				break;
				
			case DragEvent.ACTION_DRAG_LOCATION:
				bRet = true;
				break;
			
			case DragEvent.ACTION_DROP:
				// The local state must be an Integer chart-type position; the cast and unboxing
				// throw if it is null or another type.
				int nChartId = (Integer)a_event.getLocalState();
				
				if(mDocumentType == UDM.DocumentType.SLIDE || mDocumentType == UDM.DocumentType.WORD){
					CoCoreChartProperty.WordSlideChartProperty property = new CoCoreChartProperty.WordSlideChartProperty();
					property.setSlideChartTypePosition(nChartId);
					property.setSlideChartStylePosition(mChartStyleIndex);
					// Drop coordinates are truncated to int; the generic branch below carries no
					// position at all.
					property.axisX = (int) a_event.getX();
					property.axisY = (int) a_event.getY();
					addChartDatat( property );
					// Mode 0 is used for new charts here and in onItemClick, while rewriting a
					// selected chart passes 1.
					getCoreInterface().insertWordSlideChart(property, 0);
				}else{
					CoCoreChartProperty.ChartProperty property = new CoCoreChartProperty.ChartProperty();
					property.setChartTypePosition(nChartId);
					property.setChartStylePosition(mChartStyleIndex);
					getCoreInterface().insertChart(property);
					mInsertListener.onObjectInsert( INSERT_TYPE_CHART );
				}
				bRet = true;
				break;
				
			case DragEvent.ACTION_DRAG_ENDED:
				mView.setAlpha(1.0f);
				bRet = true;
				break;
			}
			return bRet;
		}
    }
    
    
	@Override
	public void onCalculatePosition() {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// object type 8: an already inserted chart is selected, so change its type
		if( m_oObjectProc != null && m_oObjectProc.getObjectType() == 8 && mFirstInputFlag == false) {
			if(mDocumentType == UDM.DocumentType.SLIDE || mDocumentType == UDM.DocumentType.WORD){
				CoCoreChartProperty.WordSlideChartProperty oPrpt = getCoreInterface().getWordSlideChartProperty();
				oPrpt.setSlideChartTypePosition(position);
				oPrpt.setSlideChartStylePosition(mChartStyleIndex);
				// The type list of the updated property is passed to setConvertChartDataLabel
				// before the chart is rewritten with mode 1.
				getCoreInterface().setConvertChartDataLabel(oPrpt.getChartTypeList());
				getCoreInterface().insertWordSlideChart(oPrpt, 1);
				if(mInsertListener != null) {
					mInsertListener.onObjectInsert(INSERT_TYPE_CHART);
				}
			}else {
				// Only the type position changes here; the chart keeps the style it already had.
				CoCoreChartProperty.ChartProperty oPrpt = getCoreInterface().getChartProperty();
				oPrpt.setChartTypePosition(position);
				getCoreInterface().setConvertChartDataLabel(oPrpt.getChartTypeList());
				getCoreInterface().insertChart(oPrpt);
				mInsertListener.onObjectInsert( INSERT_TYPE_CHART );
			}
		}else {
			if(mDocumentType == UDM.DocumentType.SLIDE || mDocumentType == UDM.DocumentType.WORD){
				CoCoreChartProperty.WordSlideChartProperty property = new CoCoreChartProperty.WordSlideChartProperty();
				property.setSlideChartTypePosition(position);
				property.setSlideChartStylePosition(mChartStyleIndex);
				addChartDatat( property );
				getCoreInterface().insertWordSlideChart(property, 0);
				if(mInsertListener != null) {
					mInsertListener.onObjectInsert(INSERT_TYPE_CHART);
				}
			}
			else {
				CoCoreChartProperty.ChartProperty chartProperty = new CoCoreChartProperty.ChartProperty();
				chartProperty.setChartTypePosition(position);
				chartProperty.setChartStylePosition(mChartStyleIndex);				
				getCoreInterface().insertChart(chartProperty);
				mInsertListener.onObjectInsert( INSERT_TYPE_CHART );
			}
			mFirstInputFlag = false ; 
		}
		mSelectedPosition = position;
		// Redraws the grid so getView moves the highlight, e.g. clicking position 2 gives only
		// item 2 the area_select background.
		TableStyleAdaptor adaptor = (TableStyleAdaptor)mTypeGridView.getAdapter();
		adaptor.notifyDataSetChanged();	
	}
	
	private int getTableId( Adapter a_adapter, int a_position ) {
		// The item id is narrowed from long to int.
		int nTableId  = (int) a_adapter.getItemId( a_position );
		return nTableId ;
	}
	
	private void makeStlyeResouce( int a_nResArrID ) {
		final TypedArray reResrc = mBaseActivity.getResources().obtainTypedArray(a_nResArrID);		
		mResourceIds = new int[reResrc.length()];
		for(int i = 0 ; i < reResrc.length(); i ++){
			// Entries that are not resources fall back to the transparent color id.
			mResourceIds[i] = reResrc.getResourceId(i, android.R.color.transparent);
		}
	}
	
	private class TableStyleAdaptor extends RadioGridImageArrayAdaptor {
		public TableStyleAdaptor( Activity a_oActivity) {
			super(a_oActivity,R.array.chart_type, 3);
		}
		@Override
		public View getView(int a_nPosition, View a_oView, ViewGroup a_oParent) {
			// Reuses the recycled view when the grid passes one, otherwise inflates a new item.
			CheckableLinearLayout oCheckView = (CheckableLinearLayout) a_oView;
			if(oCheckView == null ){
				oCheckView = (CheckableLinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.custom_widget_gridview_chart_image_item, a_oParent,false);
			}
			ImageView oImageView = (ImageView) oCheckView.findViewById(R.id.image);
			oImageView.setImageDrawable(m_arrResID[a_nPosition]);
			oImageView.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
			// clear selected if selected position is -1
			if( a_nPosition == mSelectedPosition ) {
				oImageView.setBackgroundResource(R.drawable.area_select);
			} else {
				oImageView.setBackgroundResource(0);
			}
			return oCheckView;
		}
	}
	
	// 삽입 된 차트에 기본데이터를 넣어준다.
	private void addChartDatat(CoCoreChartProperty.WordSlideChartProperty a_oProperty) {
		
		// Twelve values "1" to "12" fill three columns times four items, matching arrName and
		// arrItem below.
		String[] arrString = new String[12];
		for ( int i=0; i < 12; i++) {
			arrString[i] = Integer.toString(i+1);
		}
		
		String[] arrName = {"Col1", "Col2", "Col3"};
		String[] arrItem = {"Item1", "Item2", "Item3", "Item4" };
		a_oProperty.strArrData = arrString;
		a_oProperty.strArrName = arrName;
		a_oProperty.strArrItemName = arrItem;
	}
	
	@Override
	public boolean onKey(View a_oView, int a_nKeyCode, KeyEvent a_oKeyEvent) {

		boolean bRet = false;
		if(a_oKeyEvent.getAction() == KeyEvent.ACTION_DOWN){
			switch (a_nKeyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// At position 0 the key is consumed so focus stays in the grid; at the first
				// column of a later row selection moves back to the previous row's last item (3
				// goes to 2); otherwise false lets GridView handle it.
				if(mTypeGridView.getSelectedItemPosition() != 0){
					if((mTypeGridView.getSelectedItemPosition() % COLUMN_NUM) == 0){
						mTypeGridView.setSelection(mTypeGridView.getSelectedItemPosition() - 1);
						bRet = true;
					}
				}else{
					bRet = true;
				}

				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(mTypeGridView.getSelectedItemPosition() != mTypeGridView.getCount()-1){
					// In the last column selection moves on to the next row's first item (2 goes
					// to 3); on the very last item the key is consumed so focus does not leave.
					if((mTypeGridView.getSelectedItemPosition() % COLUMN_NUM ) == (COLUMN_NUM-1)){
						mTypeGridView.setSelection(mTypeGridView.getSelectedItemPosition()+1);
						bRet = true;
					}
				}else{
					bRet = true;
				}
			
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// From the top row (positions 0 to 2) focus moves up to the current tab with a
				// click sound.
				if(mTypeGridView.getSelectedItemPosition() < COLUMN_NUM){
					a_oView.playSoundEffect(android.view.SoundEffectConstants.CLICK);					
					mTabHost.getCurrentTabView().requestFocus();
					bRet = true;
				}
			
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down is not consumed, so GridView's default handling applies.
				break;
			default:
				break;
			}
		}
		return bRet;
	}
}
