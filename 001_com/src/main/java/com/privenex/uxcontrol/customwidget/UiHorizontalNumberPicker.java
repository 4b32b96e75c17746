/*
 * A horizontal number picker: a Gallery shows a list of float values between increment and
 * decrement buttons, and the selected value is held as a fixed-point integer (mCurrent times 10 to
 * the power mPointValue). Button clicks, long-press repeats, d-pad keys and gallery scrolls all
 * lead to changeCurrent. It clamps a list position, reads the value, tells the
 * OnValueChangeListener when the value differs from the previous one, and calls updateView to move
 * the gallery selection and refresh the buttons. Tapping the selected item opens a popover text or
 * keypad dialog, and its result comes back through setValue, which can widen the range and insert
 * the value into the list. Bounds are scaled with the decimal count in force when they are set, so
 * setStep, which can change that count, belongs before setMinValue and setMaxValue, and
 * UpdateValues must follow to rebuild the list.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.R;
import com.privenex.uxcontrol.uicontrol.common.UiPopoverInputDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPopoverInputDialog.UiPopoverInputDialogListener;
import com.privenex.uxcontrol.uicontrol.common.UiPopoverInputKeypadDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPopoverInputKeypadDialog.UiPopoverInputKeypadDialogListener;

import java.util.ArrayList;

public class UiHorizontalNumberPicker extends LinearLayout implements View.OnKeyListener  {
	
	private Context mContext = null;
    /**
     * Last value passed to the listener as the old value, in the same scaled units as mCurrent.
     */
    private int mPrevious;
    /**
     * Bounds and the current value are integers scaled by 10 to the power mPointValue: with one
     * decimal, 2.5 is stored as 25. The minimum starts above the maximum, so the list built in the
     * constructor has no entries ((0 - 10) / 1 + 1 is -9) until both bounds are set and
     * UpdateValues is called.
     */
    private int mMinValue = 10;
    private int mMaxValue = 0;
    private int mCurrent = 0;
    /**
     * Stays set until the first changeCurrent, which then seeds mPrevious, so that first call
     * reports no change.
     */
    private boolean mPreviousValueNotDefined = true;
    /**
     * Distance between neighbouring generated values, in scaled units.
     */
    private int mStep = 1;
    /**
     * Set by a long press and cleared by NumberPickerButton when the press ends; mRunnable keeps
     * repeating only while one of these flags is set.
     */
    private boolean mIncrement;
    private boolean mDecrement;
    private OnValueChangeListener mListener;
    private Formatter mFormatter;
    /**
     * Delay between long-press repeats; setOnLongPressUpdateInterval changes it.
     */
    private long mIntervalMillis = 300;
    private int m_nTitleId;
    private UniversialButtonType m_eUniBtnType = UniversialButtonType.None;
    private UiPopoverInputKeypadDialog mKeypadDialog = null;
    private UiPopoverInputDialog mEditTextDialog = null;
    /**
     * Number of decimal digits used by the scaling above.
     */
    private int mPointValue = 0;



    
    /**
     * Values shown by the gallery, unscaled; list indices are gallery positions.
     */
    private ArrayList<Float> mNumberArray;
    private NumberPickerGallery mNumbers;
    private String mUnit;
    protected NumberGalleryAdapter mAdapter;
    private Handler mHandler;
    /**
     * Moves one position per tick, whatever mVariationValue is, and re-posts itself only while a
     * flag is set, so clearing both flags makes the next run do nothing and stop.
     */
    private final Runnable mRunnable = new Runnable(){
        public void run(){
        	int position = mNumbers.getSelectedItemPosition();
			if (mIncrement) {
				resetUnitVisibility( mNumbers, position + 1 );
	            changeCurrent(position + 1);
                mHandler.postDelayed(this, mIntervalMillis);
            } else if (mDecrement) {
            	resetUnitVisibility( mNumbers, position - 1 );    
	            changeCurrent(position - 1);
                mHandler.postDelayed(this, mIntervalMillis);
            }
        }
    };
    /**
     * Index into mNumberArray of the current value; the dialogs use it to find the on-screen row.
     */
    private int mCurrentPosition = 0;
    protected NumberPickerButton mIncrementButton;
    protected NumberPickerButton mDecrementButton;
    /**
     * Positions moved by one button click or one increment or decrement call.
     */
    private int mVariationValue = 1;
    private boolean mShowKeypad = true;

    public UiHorizontalNumberPicker(Context context){
        this(context, null);
        mContext = context;
    }

    public UiHorizontalNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * When set by setWithoutValueChange, the next gallery selection report only restyles items and
     * does not change the value; every report clears it again.
     */
    protected boolean m_bValueChange = false;
    /**
     * Inflates the layout into this view, builds the value list, then wires the gallery and the
     * buttons. The adapter reads mNumberArray directly, so any later rebuild of the list needs
     * notifyDataSetChanged.
     */
    public UiHorizontalNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
      
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.horizontal_number_picker, this, true);

        // Created on the constructing thread, so long-press repeats run on that thread's looper.
        mHandler = new Handler();
        setGravity(Gravity.CENTER);
        
        setBackgroundResource(R.drawable.area_over_selector );
    	setFocusable(true);
        
        
        mNumberArray = new ArrayList<Float>();
        generateValues();
        
        mNumbers = (NumberPickerGallery) findViewById(R.id.numbers);
        mAdapter = new NumberGalleryAdapter();
		mNumbers.setAdapter(mAdapter);
        // With this off, a fling reports its selection only when it settles, not for every item it
        // passes.
        mNumbers.setCallbackDuringFling(false);
        
        mNumbers.setFocusable(false);

        mNumbers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){

                // A value reached by scrolling goes through changeCurrent. When updateView itself
                // moved the selection, the same position arrives again, and because mPrevious
                // already equals mCurrent no second notification is sent.
                if( m_bValueChange == false)
                {
				    resetUnitVisibility(parent, position);  
					changeCurrent(position);
                }else
                {
                	resetUnitVisibility(parent, position);  
                }
                m_bValueChange = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> paramAdapterView){

			}
        	
        });
        
		mNumbers.setOnEditListener(new OnEditListener() {

			@Override
			public void onEdit() {
				// A device with a hardware keyboard gets the text-entry popover; otherwise the
				// keypad popover opens, unless setShowKeypad turned it off.
				if(mContext.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS )
				{
					enterEditText();	
				}				
				else
				{				
					if(mShowKeypad)
					{
						showDirectInputDialog();
					}
				}
			}

		});
        
        // The buttons must be found before checkButtonState enables or disables them.
        initalizeElement();

        checkButtonState();
        // Key presses while this view has focus go to onKey below.
        setOnKeyListener(this);
    }


    
    /**
     * A click moves mVariationValue positions, and a long click starts the repeating mRunnable.
     * Both buttons share these listeners and are told apart by view id.
     */
    protected void initalizeElement() {
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
            	int position = mNumbers.getSelectedItemPosition();
            	if(R.id.increment == v.getId() )
            	{

    				// resetUnitVisibility gets the unclamped target and ignores it when it is out
    				// of range, while changeCurrent clamps it, so a click at either end leaves the
    				// value unchanged and reports nothing.
    				resetUnitVisibility( mNumbers, position + mVariationValue );
                	changeCurrent(position + mVariationValue);
                	
            	}
            	else if(R.id.decrement == v.getId() )
            	{
    				resetUnitVisibility( mNumbers, position - mVariationValue );           	
                	changeCurrent(position - mVariationValue);
            	}
            }
        };

        OnLongClickListener longClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v){
            	if(R.id.increment == v.getId())
            	{
	                mIncrement = true;
	                mHandler.post(mRunnable);
            	}
        		else if(R.id.decrement == v.getId())
        		{
		            mDecrement = true;
		            mHandler.post(mRunnable);
        		}
                // Returning true consumes the long press, so no click is also performed when the
                // press is released.
                return true;
            }
        };

        mIncrementButton = (NumberPickerButton) findViewById(R.id.increment);
        mIncrementButton.setOnClickListener(clickListener);
        mIncrementButton.setOnLongClickListener(longClickListener);
        // Each button keeps the picker so it can cancel its own repeat.
        mIncrementButton.setNumberPicker(this);
        mIncrementButton.setFocusable(false);
        mIncrementButton.setContentDescription(mContext.getString(R.string.string_adjust_increment_button));
        mDecrementButton = (NumberPickerButton) findViewById(R.id.decrement);
        mDecrementButton.setOnClickListener(clickListener);
        mDecrementButton.setOnLongClickListener(longClickListener);
        mDecrementButton.setNumberPicker(this);
        mDecrementButton.setFocusable(false);
        mDecrementButton.setContentDescription(mContext.getString(R.string.string_adjust_decrement_button));
    }

    /**
     * Fills the list from the scaled bounds. The count is the whole number of steps plus one,
     * found by integer division. With min 5, max 20, step 5 and one decimal, the count is 4 and
     * the values are 0.5, 1.0, 1.5 and 2.0. With min 0, max 10, step 3 and no decimals, the count
     * is 4 and 10 itself is left out.
     */
    private void generateValues() {
    	
    	mNumberArray.clear();
    	
    	int nSize = (mMaxValue - mMinValue)/mStep + 1;
    	
    	for(int nIdx=0;nIdx<nSize;nIdx++)
    	{
    		mNumberArray.add((float)((nIdx*mStep + mMinValue)/Math.pow(10,mPointValue)));
    	}
    }
    
    /**
     * Needed after changing bounds, step or decimals, because those setters only update fields.
     * The list is rebuilt from arithmetic alone, so entries added by setValue or setValues are
     * replaced.
     */
    public void UpdateValues()
    {
    	generateValues();
        mAdapter.notifyDataSetChanged();
        checkButtonState();   	
    }

    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        mNumbers.setEnabled(enabled);
        mNumbers.setFocusable(enabled);
        checkButtonState();        
    }

    public void setIncrementEnabled(boolean enabled){
    	mIncrementButton.setEnabled(enabled);
    }

    public void setDecrementEnabled(boolean enabled){
    	mDecrementButton.setEnabled(enabled);
    }

    public boolean isIncrementEnabled() {
        return mIncrementButton.isEnabled();
    }

    public boolean isDecrementEnabled() {
        return mDecrementButton.isEnabled();
    }

    /**
     * The getters divide the scaled integers by 10 to the power of the current decimal count.
     */
    public float getMaxValue() {
        return (float)(mMaxValue/Math.pow(10,mPointValue));
    }

    public float getMinValue() {
        return (float)(mMinValue/Math.pow(10,mPointValue));
    }

    public float getValue() {
        return (float)(mCurrent/Math.pow(10,mPointValue));
    }

    /**
     * Returns the scaled step, for example 5 for a step of 0.5 with one decimal.
     */
    public float getStep() {
        return mStep;
    }

    /**
     * Scaled with the decimal count in force now; a later setStep that changes that count rescales
     * the stored bound by truncation.
     */
    public void setMaxValue(float maxValue) {
    	mMaxValue = (int)Math.round(maxValue*Math.pow(10, mPointValue));

    }

    public void setMinValue(float minValue) {
    	mMinValue = (int)Math.round(minValue*Math.pow(10, mPointValue));
    }
    
    /**
     * Only sets the count. Stored bounds, step and value keep their integers, so their meaning
     * changes: a stored 25 reads as 2.5 after setPointValue(1).
     */
    public void setPointValue(int nPoint) {
        mPointValue = nPoint;
    }

    /**
     * Uses an exact match through Float.equals, so a value computed differently from its list
     * entry counts as absent and gets inserted.
     */
    private Boolean isExistValue( float nValue )
    {
    	Boolean a_Result = false;
    	
    	int nIndex = mNumberArray.indexOf(nValue);
    	
    	if( nIndex < 0 )
    	{
    		a_Result = false;
    	}
    	else
    	{
    		a_Result = true;
    	}
    	
    	return a_Result;
    }
    
    /**
     * Rebuilds the list with one extra slot at nIndex, holding nValue rounded to the current
     * decimals, with the generated values around it. With min 0, max 10, step 5 and no decimals,
     * inserting 7 at index 2 gives 0, 5, 7, 10. An insertion at either end also moves the matching
     * bound to the new value.
     */
    private void generateNewArray( int nIndex, float nValue )
    {
    	mNumberArray.clear();
    	
    	// Count of generated entries from the current bounds; the loop runs one further for the
    	// inserted slot.
    	int nSize = (mMaxValue - mMinValue)/mStep + 1;
    	
    	
    	for(int nIdx=0;nIdx<nSize+1;nIdx++)
    	{
    		if(nIdx == nIndex)
    		{
    			int m_iValue = (int)Math.round(nValue*Math.pow(10, mPointValue));
    			
    			mNumberArray.add((float)(m_iValue/Math.pow(10,mPointValue)));
    			
    			if(nIndex == 0)
    			{
    				mMinValue = m_iValue;
    			}
    			else if( nIndex == nSize)
    			{
    				mMaxValue = m_iValue;
    			}
    		}
    		else
    		{
    			// Entries after the inserted slot take the generated value one index back, so the
    			// generated sequence keeps its order around the new entry.
    			int nPos = (nIndex > 0 && nIdx > nIndex) ? nIdx - 1 : nIdx;
    			mNumberArray.add((float)((nPos*mStep + mMinValue)/Math.pow(10,mPointValue)));
    		}
    	}
    	
    	 mAdapter.notifyDataSetChanged();
    	 
    }
    
    /**
     * Picks the slot: before the first entry, after the last, or between the two neighbours that
     * enclose the value. It reads entry 0, so the list must not be empty.
     */
    private void insertNewValue( float nValue )
    {     	
    	int nSize = mNumberArray.size();
    	
    	if( nValue < mNumberArray.get(0).floatValue() )
    	{
    		generateNewArray( 0, nValue );
    	}
    	else if( nValue > mNumberArray.get(nSize-1).floatValue() )
    	{
    		generateNewArray( nSize, nValue );
    	}
    	else
    	{    		
    		for(int i = 0; i<nSize;i++)
    		{
    			if( mNumberArray.get(i).floatValue() < nValue && nValue < mNumberArray.get(i+1).floatValue() )
    			{
    				generateNewArray( i+1, nValue );
    				break;
    			}	
    		}
    	}
    }

    /**
     * Scales the value, lowers the minimum if needed, inserts the value when the list lacks it,
     * then stores it and moves the gallery. The listener hears of the change only when the gallery
     * reports the new selection and changeCurrent finds it different from mPrevious; calling
     * setWithoutValueChange(true) beforehand keeps that report from changing the value.
     */
    public void setValue(float value) {
    	int iValue = (int)Math.round(value*Math.pow(10, mPointValue));

        // A value below the range first lowers the minimum to it.
        if(iValue < mMinValue){
        	setMinValue(value);
        } else if(value > mMaxValue){
        	setMaxValue(iValue);
        }
        
        if( !isExistValue(value))
        {    
        	insertNewValue( value );
        }
        
        mCurrent = iValue;
        updateView();
        checkButtonState();
    }

    /**
     * Takes the decimal count from the step's Float.toString text: 0.25f gives 2, and 1.0f,
     * written as 1.0, gives 1. When the count changes, the stored integers are truncated to whole
     * units and then scaled up, so fractions are dropped: a maximum of 1050 at two decimals
     * (10.50) becomes 10 and then 100 at one decimal (10.0). Setting the bounds after the step
     * avoids this.
     */
    public void setStep(float step) {
    	String strValue = Float.toString(step);
    	
    	int nPointValue = 0;
    	
    	if(strValue.contains(".") == false)
    	{
    		nPointValue = 0;
    	}
    	else
    	{
	    	int i = strValue.lastIndexOf(".");

	    	nPointValue = strValue.length() - i - 1;
    	}
    	
    	if(mPointValue != nPointValue)
    	{	    	
    		mMaxValue = (int)(mMaxValue / Math.pow(10, mPointValue));
    		mMinValue = (int)(mMinValue / Math.pow(10, mPointValue));
    		mCurrent = (int)(mCurrent / Math.pow(10, mPointValue));
    		mPrevious = (int)(mPrevious / Math.pow(10, mPointValue));
    		
    		mPointValue = nPointValue;
    		
    		mMaxValue = (int)Math.round(mMaxValue * Math.pow(10, mPointValue));
    		mMinValue = (int)Math.round(mMinValue * Math.pow(10, mPointValue));
    		mCurrent = (int)Math.round(mCurrent * Math.pow(10, mPointValue));
    		mPrevious = (int)Math.round(mPrevious * Math.pow(10, mPointValue));
    	}

    	mStep = (int)Math.round(step*Math.pow(10, mPointValue));
    }
    

    /**
     * Replaces the list with the given values as passed. The bounds are taken from the first and
     * last entries, not from the smallest and largest, and the current value is not moved. An
     * empty array makes get(0) throw.
     */
    public void setValues(float [] values){
        
        mNumberArray.clear();

        for(float i: values)
            mNumberArray.add(i);

        mMinValue = (int)Math.round(mNumberArray.get(0) *Math.pow(10, mPointValue));
        mMaxValue = (int)Math.round(mNumberArray.get(mNumberArray.size()-1) *Math.pow(10, mPointValue));

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Widens each int to float and hands the array to the float version.
     */
    public void setValues(int [] values){
    	float[] floatChkValues = new float[values.length];

    	int i=0;
        for(int p: values)
        {
        	floatChkValues[i++] = p;
        }
        	
        setValues(floatChkValues);
    }
    
    /**
     * The restyle is posted to run later on the gallery's queue rather than against the rows that
     * are on screen now.
     */
    public void setUnit(String unit) {
        mUnit = unit;
        mAdapter.notifyDataSetChanged();
        mNumbers.post(new Runnable(){

        	@Override
			public void run() {
  				resetUnitVisibility( mNumbers, mNumbers.getSelectedItemPosition() );  
			}});

    }

    public void setFormatter(Formatter formatter) 
    {
        mFormatter = formatter;
    }

    public void setOnLongPressUpdateInterval(long intervalMillis) 
    {
        mIntervalMillis = intervalMillis;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener)
    {
        mListener = listener;
    }

    /**
     * Clamps the position to the list, reads the value there and stores it scaled, so the list
     * must not be empty. With 5 entries, position 7 becomes 4 and -2 becomes 0. The listener is
     * told only when the value differs from mPrevious, and the very first call only records the
     * value.
     */
    public void changeCurrent(int cPosition){

    	if(cPosition >= mNumberArray.size())
    		cPosition =	mNumberArray.size() - 1;
    	else if(cPosition < 0)
    		cPosition = 0;

    	mCurrentPosition = cPosition;    	
    	// Rounding rather than truncation matters here: 0.7f as a double times 10 is just under 7
    	// and would otherwise become 6.
    	mCurrent = (int)Math.round(mNumberArray.get(mCurrentPosition) * Math.pow(10, mPointValue));
    	
        if (mPreviousValueNotDefined) {
            mPrevious = mCurrent;
            mPreviousValueNotDefined = false;
        }
        
        if(mPrevious != mCurrent)
        	notifyChange();
        mPrevious = mCurrent;
            
        updateView();     
    }    

    /**
     * The old and new values are passed unscaled.
     */
    private void notifyChange() 
    {
        if (mListener != null)
            mListener.onValueChange(this, (float)(mPrevious/Math.pow(10,mPointValue)), (float)(mCurrent/Math.pow(10,mPointValue)) );
    }
    
    /**
     * Moves the gallery to the entry equal to mCurrent, found by an exact float match of mCurrent
     * scaled back down.
     */
    private void updateView()
    {
		float fChkValue = (float)(mCurrent/Math.pow(10,mPointValue));
		
		int nCurPos = mNumberArray.indexOf(fChkValue);
		
		if(nCurPos < 0)
		{
			// Not in the list: snap to the nearest multiple of 250 and look again.
			int nTempCurrent = (int)(mCurrent * 1000.0);
    		if(nTempCurrent%250 != 0)
    		{
    			if(nTempCurrent%250 > 125)
    			{
    				nTempCurrent += (250 - nTempCurrent%250);
    			}
    			else
    			{
    				nTempCurrent = nTempCurrent - nTempCurrent%250;
    			}
    			
    			mCurrent = (int)Math.round(((float)nTempCurrent/1000.0)*Math.pow(10,mPointValue));
    		}
    		
    		// Looks again with the possibly adjusted value; if it is still missing, the selection,
    		// mCurrentPosition and the button states stay as they were.
    		nCurPos = mNumberArray.indexOf((float)(mCurrent/Math.pow(10,mPointValue)));
			
			if(nCurPos < 0)
			{				
				return;
			}
		}

		// selecting the item already selected would report it again
		if(mNumbers.getSelectedItemPosition() != nCurPos)
			mNumbers.setSelection( nCurPos );
		
		// Keeps mCurrentPosition on the entry now selected, which the dialogs use to find the row.
		if(mCurrentPosition != nCurPos)
        	mCurrentPosition = nCurPos;

        checkButtonState();        
    }
        
    /**
     * Called by NumberPickerButton when a press ends, so the next mRunnable run stops the repeat.
     */
    public void cancelIncrement() {
        mIncrement = false;
    }

    public void cancelDecrement() {
        mDecrement = false;
    }
    
    /**
     * Image button that ends the picker's long-press repeat when a touch or trackball press lifts
     * or is cancelled, when center or enter is released, or when the window loses focus. Its view
     * id decides which repeat it ends. setNumberPicker must have been called before any of these
     * events arrive.
     */
    private static class NumberPickerButton extends ImageButton{
        private UiHorizontalNumberPicker mNumberPicker;
        public NumberPickerButton(Context context, AttributeSet attrs, int defStyle){
            super(context, attrs, defStyle);
        }

        public NumberPickerButton(Context context, AttributeSet attrs){
            super(context, attrs);
        }

        public NumberPickerButton(Context context){
            super(context);
        }

        public void setNumberPicker(UiHorizontalNumberPicker picker){
            mNumberPicker = picker;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event){
            cancelLongpressIfRequired(event);
            return super.onTouchEvent(event);
        }

        @Override
        public boolean onTrackballEvent(MotionEvent event){
            cancelLongpressIfRequired(event);
            return super.onTrackballEvent(event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event){
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                cancelLongpress();

            return super.onKeyUp(keyCode, event);
        }

        private void cancelLongpressIfRequired(MotionEvent event)
        {
            if ((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_UP))
                cancelLongpress();
        }

        private void cancelLongpress()
        {
        	if(R.id.increment == getId())
        	{
        		mNumberPicker.cancelIncrement();
        	}
        	else if(R.id.decrement == getId())
        	{
        		mNumberPicker.cancelDecrement();
        	}        	
        }

        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus){
            super.onWindowFocusChanged(hasWindowFocus);
            if (!hasWindowFocus)
                cancelLongpress();
        }
    }

    protected interface OnEditListener
    {
    	void onEdit();
    }

    /**
     * Gallery that ignores touches while disabled, plays a click sound on release, and turns a tap
     * on the selected item into an edit request.
     */
    public static class NumberPickerGallery extends Gallery
    {
		private OnEditListener mOnEditListener;

		public NumberPickerGallery(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = false;
            // Returning false while disabled leaves the touch unhandled, so it goes on to parent
            // views.
            if(isEnabled()) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    playSoundEffect(SoundEffectConstants.CLICK);
                }
                handled = super.onTouchEvent(event);
            }
            return handled;
        }

		/**
		 * Only a tap whose x lies between the selected row's left and right edges opens the
		 * editor, and that tap is consumed; other taps keep the Gallery's own handling.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) 
		{
			int x = (int) e.getX();
			
			View view = getSelectedView();
			
			if (view != null && mOnEditListener != null && view.getLeft() <= x && view.getRight() >= x )
			{
				mOnEditListener.onEdit();
				return true;
			}
			
			return super.onSingleTapUp(e);
		}

		public void setOnEditListener(OnEditListener listener)
		{
			mOnEditListener = listener;
		}
    }
    
    /**
     * Serves mNumberArray straight to the gallery; positions and ids are list indices.
     */
    private class NumberGalleryAdapter extends BaseAdapter{

        @Override
        public int getCount(){
            return mNumberArray.size();
        }

        @Override
        public Float getItem(int position){
            return mNumberArray.get(position);
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ViewWrapper wrapper = null;
            View view = convertView;
            if (view == null){
                // New rows get a ViewWrapper tag, which resetUnitVisibility and the dialogs read
                // back. The unit text is set only when a row is first inflated.
                view = LayoutInflater.from(getContext()).inflate(R.layout.horizontal_number_picker_item, parent, false);
                wrapper = new ViewWrapper(view);
                view.setTag(wrapper);
                wrapper.getUnitView().setText(mUnit);
            }else{
                wrapper = (ViewWrapper) view.getTag(); 
            }

            String value = null;
            // A formatter's result is kept unless it contains a decimal point; in that case the
            // value is printed with two decimals in the default locale, so 12.5 shows as 12.50.
            if (mFormatter != null){
                value = mFormatter.format(mNumberArray.get(position));
                
            	if(value.contains(".") == true)
            	{
            		value = String.format("%.2f", mNumberArray.get(position));
            	}	
   
            }else{
                value = Float.toString(mNumberArray.get(position));
            }
                wrapper.getValueView().setText(value);

            return view;
        }
    }

    /**
     * Holds a row view and looks up each child view once, on its first request.
     */
    public static class ViewWrapper {
        private View mView;
        private TextView mValueView;
        private TextView mUnitView;
        private EditText mEditView;

        public ViewWrapper(View view){
            mView = view;
        }

        public TextView getValueView(){
            if(mValueView == null)
            	mValueView = (TextView) mView.findViewById(R.id.text);
            return mValueView;
        }

        public TextView getUnitView(){
            if(mUnitView == null)
            	mUnitView = (TextView) mView.findViewById(R.id.unit);
            return mUnitView;
        }
        
        public EditText getEditView(){
            if(mEditView == null)
            	mEditView = (EditText) mView.findViewById(R.id.edittext);
            return mEditView;
        }
    }

    /**
     * Shrinks the rows just before and after nPosition to 14dip and marks them unselected, then
     * enlarges nPosition's row to 18dip and marks it selected. Rows are found by child index,
     * which is the position minus the first visible position, so rows off screen come back null
     * and are skipped. Only the two direct neighbours are reset.
     */
    private void resetUnitVisibility( AdapterView<?> parent, int nPosition )
    {
        if(nPosition < 0 || nPosition >= mNumberArray.size())
            return;

        int nIdx = nPosition - 1;
        
        if(nIdx >= 0 && nIdx < mNumberArray.size())
        {        
            View v = parent.getChildAt(nIdx - parent.getFirstVisiblePosition());
            
            if(v != null)
            {               
                ViewWrapper wrapper = (ViewWrapper) v.getTag();
                wrapper.getUnitView().setSelected(false);
                wrapper.getValueView().setSelected(false);
                wrapper.getUnitView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                wrapper.getValueView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
        }
               
        nIdx = nPosition + 1;

        if(nIdx >= 0 && nIdx < mNumberArray.size())
        {        
          View v = parent.getChildAt(nIdx - parent.getFirstVisiblePosition());

            
            if(v != null)
            {                
                ViewWrapper wrapper = (ViewWrapper) v.getTag();
    			wrapper.getUnitView().setSelected( false );
    			wrapper.getValueView().setSelected( false );
    			wrapper.getUnitView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                wrapper.getValueView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            
        }
        
        nIdx = nPosition;
        
        if(nIdx >= 0 && nIdx < mNumberArray.size())
        {
            View v = parent.getChildAt(nIdx - parent.getFirstVisiblePosition());
                if(v != null)
                {                
                    ViewWrapper wrapper = (ViewWrapper) v.getTag();
        			wrapper.getUnitView().setSelected( true );
        			wrapper.getValueView().setSelected( true );
        			wrapper.getUnitView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    wrapper.getValueView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
            
        }
    }
    
    public void setTitleId(int a_nTitleId)
    {
    	m_nTitleId = a_nTitleId;
    }
    
    public void setUniversialButtonType( UniversialButtonType a_eType )
    {
    	m_eUniBtnType = a_eType;
    }
    
    /**
     * Opens the keypad popover over the selected row unless one is already showing; if that row is
     * off screen, nothing opens. The popover gets the current value and the bounds unscaled and
     * passes its result to setValue.
     */
    protected void showDirectInputDialog()
    {
    	if(mKeypadDialog == null || mKeypadDialog.isShowing() == false)
		{
			View view = null;
			
			if (  mNumbers != null )
			{
				view = mNumbers.getChildAt( mCurrentPosition - mNumbers.getFirstVisiblePosition());
			}
			
			if( view != null)
			{
				UiPopoverInputKeypadDialogListener oListener = new UiPopoverInputKeypadDialogListener()
		        {
		            @Override
		            public void onValueChanged( float a_nValue )
		            {
		            	setValue( a_nValue );
		            }
		    	};

				ViewWrapper wrapper = (ViewWrapper) view.getTag(); 		
				if( wrapper != null )
				{
					EditText oEditText = wrapper.getEditView();
					oEditText.setSingleLine( true );
					oEditText.setPadding( 0, 0, 0, 0 );
					// Swallow touches on the edit field
					oEditText.setOnTouchListener(new OnTouchListener()
					{
						
						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) 
						{
							return true;
						}
					});
					
					mKeypadDialog = new UiPopoverInputKeypadDialog( getContext(), this, oListener, (float)( mCurrent / Math.pow( 10, mPointValue ) ), (float)( mMinValue / Math.pow( 10, mPointValue ) ), (float)( mMaxValue / Math.pow( 10, mPointValue ) ), m_eUniBtnType );
					mKeypadDialog.setFormatter( mFormatter );
					mKeypadDialog.setEditText( oEditText, true );
					mKeypadDialog.showAsDropDown();
				}
			}
		}
    }

    /**
     * Arms m_bValueChange for the next gallery selection report only.
     */
    public void setWithoutValueChange(boolean value)
    {
    	m_bValueChange = value;
    }
    
    public static enum UniversialButtonType
    {
    	None,
    	Point,
    	Minus,
    	PlusMinusToggle,
    }
    
    public static interface Formatter{
        String format(float value);
    }
    
    public static interface OnValueChangeListener{
        void onValueChange(View view, float oldValue, float newValue);
    }            
    
    public void setVariationValue(int nValue)
    {
    	mVariationValue = nValue;
    }
    
    /**
     * The gallery's enabled state decides. When it is disabled, both buttons are off. Otherwise
     * the minimum check comes first, so when min equals max only decrement is turned off.
     */
    private void checkButtonState()
    {
        if(mNumbers.isEnabled())
        {
        	if(isMinValue())
        	{
        		setDecrementEnabled(false);
    			setIncrementEnabled(true);
        	}
        	else if(isMaxValue())
        	{
        		setIncrementEnabled(false);
    			setDecrementEnabled(true);
        	}
        	else
        	{
        		setIncrementEnabled(true);
            	setDecrementEnabled(true);
        	}
        }
        else
        {
        	setDecrementEnabled(false);
			setIncrementEnabled(false);
        }          
    }
    
    private boolean isMinValue()
    {
    	return (mCurrent == mMinValue)?true:false;
    }

    private boolean isMaxValue()
    {
    	return (mCurrent == mMaxValue)?true:false;
    }
    
    public void setShowKeypad(boolean show)
    {
    	mShowKeypad = show;
    }
    
    /**
     * Moves the selection mVariationValue positions toward the start of the list, the direction
     * DPAD_LEFT uses in onKey; decrement moves toward the end.
     */
    public void increment()
    {
    	int nPosition = mNumbers.getSelectedItemPosition();

		resetUnitVisibility( mNumbers, nPosition - mVariationValue );    
    	changeCurrent(nPosition - mVariationValue);
    }
    
    public void decrement()
    {
    	int nPosition = mNumbers.getSelectedItemPosition();

		resetUnitVisibility( mNumbers, nPosition + mVariationValue );
    	changeCurrent(nPosition + mVariationValue);
    }
    
    public void enterEditText()
    {
    	showDirectInputNumDialog();
    }
    
    /**
     * Works like showDirectInputDialog but opens the text-entry popover, sized to the selected
     * row's value text; if the row has no wrapper, the width and height stay 0.
     */
    private void showDirectInputNumDialog()
	{
		if(mEditTextDialog == null || mEditTextDialog.isShowing() == false)
		{
			View view = null;
			
			if (  mNumbers != null )
			{
				view = mNumbers.getChildAt( mCurrentPosition - mNumbers.getFirstVisiblePosition());
			}
			
			if( view != null)
			{
				int etwidth = 0;
				int etheight = 0;
				
				ViewWrapper wrapper = (ViewWrapper) view.getTag(); 		
				if( wrapper != null )
				{
					TextView oEditText = wrapper.getValueView();
					etwidth = oEditText.getWidth();					
					etheight = oEditText.getHeight();
				}

				UiPopoverInputDialogListener oListener = new UiPopoverInputDialogListener()
		        {
		            @Override
		            public void onValueChanged( float a_nValue )
		            {
		            	setValue( a_nValue );
		            }
		    	};
		    	
				mEditTextDialog = new UiPopoverInputDialog( getContext(), this, oListener, (float)( mCurrent / Math.pow( 10, mPointValue ) ), (float)( mMinValue / Math.pow( 10, mPointValue ) ), (float)( mMaxValue / Math.pow( 10, mPointValue ) ), m_eUniBtnType, etwidth, etheight );
				mEditTextDialog.setFormatter( mFormatter );
				mEditTextDialog.setEditText( true );
				mEditTextDialog.showAsDropDown();
			}
		}
	}
     
	/**
	 * Acts on key-down only. Enter opens the text-entry popover but returns false, so the event
	 * still goes on to other handlers; left and right move the value and consume the key.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)  
        {  	 
            switch(keyCode)
            {
            case KeyEvent.KEYCODE_ENTER:
            	enterEditText();
            	v.playSoundEffect(SoundEffectConstants.CLICK);
            	
            	break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            	increment();
            	v.playSoundEffect(SoundEffectConstants.CLICK);
            	
            	return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            	decrement();
            	v.playSoundEffect(SoundEffectConstants.CLICK);
            	
            	return true;            
            }
        }
		
		return false;
	}
	
	/**
	 * Replaces the accessibility description set in initalizeElement.
	 */
	public void setIncreaseButtonContentDescription(String a_strDescription)
	{
		if(mIncrementButton != null)
			mIncrementButton.setContentDescription(a_strDescription);
	}
	
	public void setDecreaseButtonContentDescription(String a_strDescription)
	{
		if(mDecrementButton != null)
			mDecrementButton.setContentDescription(a_strDescription);
	}
	
}
