/*
 * Shows a dropdown list of four shapes (rectangle, oval, arrow, line) and reports the chosen row
 * index to a ShapeMenuListener. onCreateView builds the text/icon table that ShapeItemAdapter
 * renders, and the item click handler records the choice in a static array before dismissing.
 * onDismiss reads that array and, if the dialog closed without a row click, reports the remembered
 * shape again. The static array keeps the selection across dialog instances.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.office.R;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

public class UiPDFShapeMenuDialog extends UiToolbarDropdown implements UiUnitView.OnCommandListener {

	// Listener
	public interface ShapeMenuListener {
		/**
		 * These values match row positions in mPdfToolbarMenu, because onItemClick passes the list
		 * position straight to the listener.
		 */
		int RECTANGLE = 0;
		int OVAL = 1;
		int ARROW = 2;
		int LINE = 3;
		void onShapeMenuSelected(int index);
	}
	
	private ImageView oImageView;
	private TextView oTextView;
	private CheckBox oCheckBox;
	/**
	 * Set by the item click handler and read then cleared by onDismiss, so a pick can be told
	 * apart from a cancel.
	 */
	private boolean mIsItemClick;
	private ShapeMenuListener 		m_oShapeMenuListener;
	private ShapeItemAdapter 		m_oShapeItemAdapter;
	private UiUnit_ListControl.Item[] m_oItems;
	/**
	 * Each row is {string resource id, drawable resource id}, and getView reads index 0 for the
	 * label and 1 for the icon.
	 */
	private int mPdfToolbarMenu[][];
	private ImageButton mImageButton;
	/**
	 * Static, so every instance shares it and it outlives the dialog; 1 marks the selected shape,
	 * and after a click exactly one entry is 1.
	 */
	private static int[] mSelectedCheckBox = { 0, 0, 0, 0 };

	public void setShapeMenuListener(ShapeMenuListener a_oShapeMenuListener) {
		m_oShapeMenuListener = a_oShapeMenuListener;
	}

	public UiPDFShapeMenuDialog(Activity a_oActivity, int a_nSelectId) {
		super(a_oActivity,a_nSelectId, a_oActivity.getResources().getDimensionPixelSize(R.dimen.pdf_shape_dialog_width));
	}
	
	/**
	 * The button given here gets its background reset when the dialog is dismissed.
	 */
	public UiPDFShapeMenuDialog(Activity a_oActivity, int a_nSelectId, ImageButton aImagebtn) {
		super(a_oActivity,a_nSelectId, a_oActivity.getResources().getDimensionPixelSize(R.dimen.pdf_shape_dialog_width));
		mImageButton = aImagebtn;
	}
	
	@Override
	protected View onCreateView() {
		View oContiner = LayoutInflater.from(getActivity()).inflate(R.layout.pdf_dropdown, null, false);
		
		// Row order fixes the indices, so it must stay in step with the RECTANGLE..LINE constants.
		mPdfToolbarMenu = new int[][] {
				{
					R.string.string_slide_subtoolbar_shape_rectangle,
					R.drawable.free_draw_ico_pdf_shape_list_01_selector
				},
				{
					R.string.string_slide_subtoolbar_shape_oval, 
					R.drawable.free_draw_ico_pdf_shape_list_02_selector
				},
				{
					R.string.string_slide_subtoolbar_shape_arrow, 
					R.drawable.free_draw_ico_pdf_shape_list_03_selector	
				},				
				{
					R.string.string_slide_subtoolbar_shape_line, 
					R.drawable.free_draw_ico_pdf_shape_list_04_selector	
				}
				};
		

		ListView oListView = (ListView) oContiner.findViewById(R.id.contents);
		
		oListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_oShapeItemAdapter = new ShapeItemAdapter();
		oListView.setAdapter(m_oShapeItemAdapter);
		oListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent , View view, int position, long id) {
				if(m_oShapeMenuListener != null){
						m_oShapeMenuListener.onShapeMenuSelected(position);
				}
				// Set before dismiss() so that onDismiss, which reads it, does not resend the old
				// selection.
				mIsItemClick = true;	
				// For example, clicking position 2 leaves the array as {0, 0, 1, 0}.
				for(int i = 0 ; i < 4 ; i++){
					if(position == i){
						oCheckBox.setVisibility(View.VISIBLE);
						oCheckBox.setChecked(true);	
						mSelectedCheckBox[i] = 1;
					}else{
						oCheckBox.setVisibility(View.GONE);
						oCheckBox.setChecked(false);
						mSelectedCheckBox[i] = 0;
					}
				}
				dismiss();
			}
		});
		mDialog.setCanceledOnTouchOutside(true);
		
		
		return oContiner;
	}
	
	@Override	
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		switch( a_eCommand ) {
		case eUC_ItemSelect:
		    {
		        // The first argument is taken as the selected index boxed as an Integer.
		        Integer oIndex = (Integer)a_aoArgs[0];
		        if( m_oShapeMenuListener != null ) {
		            m_oShapeMenuListener.onShapeMenuSelected(oIndex.intValue());
		        }
		        dismiss();
		    }
		    break;
		default:
		    break;
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mImageButton != null)
			mImageButton.setBackgroundResource(R.drawable.free_draw_tool_bar_bg_selector);
		
		// Re-notify the previously selected shape only when dismissed without picking an item
		for(int i = 0 ; i < 4 ; i++){
			// For example, if oval was picked earlier and the user taps outside, entry 1 is 1 and
			// no click happened, so onShapeMenuSelected(1) is sent again.
			if(mSelectedCheckBox[i] == 1 && m_oShapeMenuListener != null && !mIsItemClick){
				m_oShapeMenuListener.onShapeMenuSelected(i);
			}
		}
		// Cleared so the next dismiss counts as a cancel unless another row is clicked.
		mIsItemClick = false;

	}
	
	private class ShapeItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPdfToolbarMenu.length;
		}

		@Override
		public Object getItem(int position) {
			return mPdfToolbarMenu;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View oView = null;

			// Recycled row views are reused, so every field below is rebound for the current
			// position.
			if (convertView != null)
				oView = convertView;
			else
				oView = LayoutInflater.from(getActivity()).inflate(R.layout.viewer_drawing_shape_item, parent, false);

			oImageView = (ImageView) oView.findViewById(R.id.shape_image);
			oTextView = (TextView) oView.findViewById(R.id.shape_name);
			
			oCheckBox = (CheckBox) oView.findViewById(R.id.check);
			oImageView.setImageDrawable(getActivity().getResources().getDrawable(mPdfToolbarMenu[position][1]));
	        oTextView.setText(getActivity().getResources().getString(mPdfToolbarMenu[position][0]).toString());
	        // The tick comes from the static array and is hidden when unchecked, so only the
	        // remembered row shows it.
	        oCheckBox.setChecked(mSelectedCheckBox[position] == 1);
	        if (oCheckBox.isChecked()) 
	        	oCheckBox.setVisibility(View.VISIBLE);
	        else oCheckBox.setVisibility(View.GONE);
	        	
			return oView;
		}
	}
	@Override
	public void show() {
		// The dialog is shown before it is positioned.
		mDialog.show();
		setDialogPosition();
	}
}
