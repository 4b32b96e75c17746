/*
 * Wraps a single-line Android EditText as a UI unit that filters input through FileInputFilter,
 * styles it from app resources, and passes each text change to onCommand as a before, on or after
 * command. When a maximum length is set, the background changes after each edit to show whether
 * the length is inside the min–max range. setMaxEditSize needs createNativeView to have run first,
 * because it uses the filter built there.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.privenex.filemanager.inputfilter.FileInputFilter;
import com.privenex.uiframeworks.R;

public class UiUnit_Edit extends UiUnitView{
	/**
	 * Custom background kept so afterTextChanged can put it back once the length returns to the
	 * allowed range; 0 means the default box was used.
	 */
	private int m_nBackgroundDrawableId;
	/**
	 * Upper length bound; while it is 0 or less the range check in afterTextChanged is skipped, so
	 * calling setMinEditSize on its own changes nothing.
	 */
	private int m_nMaxEditTextSize;
	private int m_nMinEditTextSize;
	/**
	 * Built in createNativeView; its filters are applied to the EditText, and setMaxEditSize later
	 * updates its maximum length.
	 */
	FileInputFilter m_oInputFilter;
	
	/***********************************************
	 * Constructor
	 * @param a_oActivity a_oActivity
	 * @param a_nBackgroundDrawableId  배경 drawable ID (0이면 기본 배경)
	 ***********************************************/
	public UiUnit_Edit(Activity a_oActivity, int a_nBackgroundDrawableId) {
		super(a_oActivity, a_nBackgroundDrawableId);
	}

	@Override
    protected void createNativeView(int a_nBackgroundDrawableId) {
        final EditText oEditText = new EditText(m_oActivity);
        oEditText.setSingleLine();                                      // Single Line
        oEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_DONE); // IME 설정 - DONE
        oEditText.setPrivateImeOptions("inputType=DisableEmoji"); // IME 채팅 EMOJI 모드Disable 설정

        // getDimension returns a value already scaled to pixels, so the size is set with
        // COMPLEX_UNIT_PX to keep it from being scaled a second time.
        float fTextSize = m_oActivity.getResources().getDimension( R.dimen.dialog_common_title_text_size_sp );
        oEditText.setTextSize( TypedValue.COMPLEX_UNIT_PX, fTextSize );

        m_oInputFilter = new FileInputFilter(m_oActivity);
        oEditText.setFilters(m_oInputFilter.getFilters()); // Input Filter
        oEditText.setTextColor(m_oActivity.getResources().getColor(R.color.common_edit_text));
        oEditText.setHighlightColor(m_oActivity.getResources().getColor(R.color.common_edit_text_highlight));
        // Returning true for every drag event claims all of them, so the EditText's own drag
        // handling, which would insert dropped text, does not run.
        oEditText.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				return true;
			}
		});
        oEditText.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
        
        m_nBackgroundDrawableId = a_nBackgroundDrawableId;
		// A value of 0 selects the shared inputbox_common drawable instead.
		if(m_nBackgroundDrawableId != 0) {
        	oEditText.setBackgroundResource(a_nBackgroundDrawableId);
		} else {
			oEditText.setBackgroundResource( R.drawable.inputbox_common );
		}
		
		// Each TextWatcher callback passes its arguments unchanged to onCommand, so owners see the
		// same start, before, count and after values that Android reports.
		oEditText.addTextChangedListener( new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onCommand( UiUnit_Edit.this, UiEnum.EUnitCommand.eUC_EditTextChange, s, start, before, count );
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				onCommand( UiUnit_Edit.this, UiEnum.EUnitCommand.eUC_BeforeTextChange, s, start, count, after );
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 입력 길이가 min~max 범위를 벗어나면 배경을 바꾼다.
				if(m_nMaxEditTextSize > 0)
				{
					EditText oView = getNativeView();
					String strEditText = oView.getText().toString();
					if( strEditText != null && strEditText.length() >= 0)
					{
						try
						{
							// Both bounds are inclusive. With min 2 and max 8, "abc" (length 3)
							// restores the custom background, while "a" (length 1) or a
							// 9-character text shows inputbox_normal.
							if((strEditText.length() >= m_nMinEditTextSize) && 
							   (strEditText.length() <= m_nMaxEditTextSize))
							{
								if(m_nBackgroundDrawableId != 0) {
									getNativeView().setBackgroundResource(m_nBackgroundDrawableId);
								}
							}
							else
							{
								getNativeView().setBackgroundResource(R.drawable.inputbox_normal);
							}
						}
						catch(NumberFormatException e)
						{
						}
					}
				}
				// Sent after the background update, so handlers see the view in its final state.
				onCommand( UiUnit_Edit.this, UiEnum.EUnitCommand.eUC_AfterTextChange, s );
			}
		});
		
        setNativeView( oEditText );
    }
	
	@Override
	public EditText getNativeView() {
		// The cast holds because createNativeView registers an EditText as the native view.
		return (EditText)super.getNativeView();
	}
	
	public void setText(CharSequence a_szText) {
		getNativeView().setText(a_szText);
	}
	
	public void setMinEditSize(int a_nMinSize){
		m_nMinEditTextSize = a_nMinSize;
	}
	
	public void setMaxEditSize(int a_nMaxSize){
		m_nMaxEditTextSize = a_nMaxSize;
		// Uses the filter created in createNativeView; if that has not run, the field is still
		// null and this line throws a NullPointerException.
		m_oInputFilter.setMaxLength( m_nMaxEditTextSize );
	}
	
	public CharSequence getText() {
		return getNativeView().getText();
	}
	
	public void setHint(CharSequence a_szHint) {
		getNativeView().setHint( a_szHint );
	}
	
	public void setHint(int a_nStringId) {
		setHint( m_oActivity.getText( a_nStringId ) );
	}
	
	public int getLength() {
		return getNativeView().length();
	}
	
	public void setSelectionAtEnd() {
		// Places the cursor after the last character; for example, the text "abc" gives position
		// 3.
		getNativeView().setSelection( getNativeView().getText().length() );
	}
	
	public void setSelectionAll() {
		getNativeView().selectAll();
	}
}
