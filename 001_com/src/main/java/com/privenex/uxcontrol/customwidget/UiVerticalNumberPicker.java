/*
 * Lets the user pick a number from a vertical scrolling list of values placed between an increment
 * and a decrement button, with an optional unit label and formatter. Values are kept as integers
 * scaled by a power of ten, while the list holds the unscaled floats, built from min, max and step
 * by UpdateValues or given directly by setValues. Gallery selections, button clicks, long-press
 * repeats and D-pad keys all turn into a list position handed to changeCurrent, which clamps it,
 * updates the scaled current value, tells the listener when it differs from the previous one and
 * reselects the row. Tapping the selected row or pressing Enter opens a popover input dialog whose
 * result comes back through setValue. Call setStep before setMinValue, setMaxValue and setValue so
 * they round with the final number of decimals, then UpdateValues to rebuild the list.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.R;
import com.privenex.uxcontrol.uicontrol.common.UiPopoverInputDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPopoverInputKeypadDialog;

import java.util.ArrayList;

/**
 * Registers itself as its own key listener in the constructor, so D-pad and Enter presses reach
 * onKey while this picker has focus.
 */
public class UiVerticalNumberPicker extends LinearLayout implements View.OnKeyListener
{
    protected NumberPickerButton mIncrementButton;
    protected NumberPickerButton mDecrementButton;
    protected NumberGalleryAdapter mAdapter;
    
    private NumberPickerVerticalGallery mNumbers;
    private String mUnit;
    /**
     * With the starting min of 10, max of 0 and step of 1, generateValues counts (0 - 10) / 1 + 1
     * = -9 entries, so the list starts empty until setValues or the setters plus UpdateValues fill
     * it.
     */
    private int mMinValue = 10;
    private int mMaxValue = 0;
    private int mCurrent = 0;
    private int mPrevious;
    /**
     * mPrevious has no meaningful value until the first changeCurrent copies mCurrent into it,
     * which this flag tracks; the first selection therefore never notifies the listener.
     */
    private boolean mPreviousValueNotDefined = true;
    private int mStep = 1;
    private long mIntervalMillis = 300;
    /**
     * Set by a long press on the matching button and cleared by NumberPickerButton on release,
     * cancel or focus loss; mRunnable keeps reposting itself only while one of the two is true.
     */
    private boolean mIncrement;
    private boolean mDecrement;
    private UiHorizontalNumberPicker.UniversialButtonType m_eUniBtnType = UiHorizontalNumberPicker.UniversialButtonType.None;
    /**
     * Adapter position of the highlighted row; resetUnitVisibility reads it to un-highlight the
     * old row, and both input dialogs use it to find the row view on screen.
     */
    private int mCurrentPosition = 0;
    /**
     * Number of list positions one button click or D-pad key moves; the long-press repeat always
     * moves exactly one.
     */
    private int mVariationValue = 1;
    
    // number of decimal digits; values are kept as integers scaled by 10^mPointValue
    private int mPointValue = 0;
    
    /**
     * Unscaled values shown in the gallery; an index in this list is the same as a gallery
     * position.
     */
    private ArrayList<Float> mNumberArray;
    private Context mContext = null;
    
    /**
     * Also handed to whichever input popover opens, through its setFormatter.
     */
    private UiHorizontalNumberPicker.Formatter mFormatter;
    private UiHorizontalNumberPicker.OnValueChangeListener mListener;
    
    /**
     * Created in the constructor, so it posts to the constructing thread's looper; it drives the
     * long-press repeat and nothing else here.
     */
    private Handler mHandler;
    
    private UiPopoverInputKeypadDialog mKeypadDialog = null;
    private UiPopoverInputDialog mEditTextDialog = null;
    
    
    
    /**
     * When true, the next onItemSelected call is skipped and the flag reset, so one selection made
     * after setWithoutValueChange(true) neither moves the highlight nor changes the value.
     */
    protected boolean m_bValueChange = false;
    
    /**
     * Repeats one step per mIntervalMillis while a button is held, +1 position for increment and
     * -1 for decrement. Because changeCurrent clamps, holding past either end keeps reposting at
     * the last row until the flag is cleared.
     */
    private final Runnable mRunnable = new Runnable() {
        public void run() {
            final int position = mNumbers.getSelectedItemPosition();
            if (mIncrement) {
                // resetUnitVisibility must run before changeCurrent because it reads the old
                // mCurrentPosition to un-highlight the previous row, and changeCurrent overwrites
                // it.
                resetUnitVisibility(mNumbers, position + 1);
                changeCurrent(position + 1);
                mHandler.postDelayed(this, mIntervalMillis);
            } else if (mDecrement) {
                resetUnitVisibility(mNumbers, position - 1);
                changeCurrent(position - 1);
                mHandler.postDelayed(this, mIntervalMillis);
            }
        }
    };

    /**
     * Inflates the picker layout into this view, builds the value list from the default fields,
     * then wires the gallery's selection and edit callbacks before the buttons.
     */
    public UiVerticalNumberPicker(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        setOrientation(VERTICAL);
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vertical_number_picker, this, true);

        mHandler = new Handler();

        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.area_over_selector);
        setFocusable(true);

        mNumberArray = new ArrayList<Float>();
        // Called directly rather than through UpdateValues because mAdapter does not exist yet at
        // this point.
        generateValues();
        
        mNumbers = (NumberPickerVerticalGallery)findViewById(R.id.numbers);
        mAdapter = new NumberGalleryAdapter();
        mNumbers.setAdapter(mAdapter);
        // Asks the gallery to report selections during a fling too, so the value and the listener
        // follow the scroll instead of only its end.
        mNumbers.setCallbackDuringFling(true);
        // The gallery stays out of focus so key presses reach this picker's own onKey, registered
        // at the end of the constructor.
        mNumbers.setFocusable(false);
        mNumbers.setOnItemSelectedListener(new UiAdapterView.OnItemSelectedListener() {
            public void onItemSelected(UiAdapterView<?> parent, View view, int position, long id) {
                if(!m_bValueChange) {
                    resetUnitVisibility(parent, position);
                    changeCurrent(position);
                } else {
                    m_bValueChange = false;
                }
            }

            public void onNothingSelected(UiAdapterView<?> parent) {
            }
        });
        
        mNumbers.setOnEditListener(new UiHorizontalNumberPicker.OnEditListener() {
            @Override
            public void onEdit() {
                // With any hardware keyboard the text input popover is used; with none, the
                // on-screen keypad popover.
                if (mContext.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
                    enterEditText();
                } else {
                    showDirectInputDialog();
                }
            }
        });
        
        // Runs after inflation because initalizeElement finds both buttons by id inside the
        // inflated layout.
        initalizeElement();
        this.setOnKeyListener(this);
    }

    public UiVerticalNumberPicker(Context context) {
        this(context, null);
        mContext = context;
    }

    public UiVerticalNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * Gives both buttons one shared click listener and one shared long-click listener that branch
     * on the view id, and links each button back to this picker so it can stop a long-press
     * repeat.
     */
    protected void initalizeElement() {
        OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                final int position = mNumbers.getSelectedItemPosition();

                if (R.id.increment == v.getId()) {
                    resetUnitVisibility(mNumbers, position + mVariationValue);
                    // A click moves mVariationValue positions, toward the end of the list for
                    // increment and toward the start for decrement; changeCurrent clamps a target
                    // past either end to the first or last row.
                    changeCurrent(position + mVariationValue);
                } else if (R.id.decrement == v.getId()) {
                    resetUnitVisibility(mNumbers, position - mVariationValue);
                    changeCurrent(position - mVariationValue);
                }
            }
        };
        
        OnLongClickListener longClickListener = new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (R.id.increment == v.getId()) {
                    mIncrement = true;
                    mHandler.post(mRunnable);
                } else if (R.id.decrement == v.getId()) {
                    mDecrement = true;
                    mHandler.post(mRunnable);
                }
                // Returning true consumes the long click, so no ordinary click step follows when
                // the button is released.
                return true;
            }
        };
        
        mIncrementButton = (NumberPickerButton) findViewById(R.id.increment);
        mIncrementButton.setOnClickListener(clickListener);
        mIncrementButton.setOnLongClickListener(longClickListener);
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
     * Fills the list from mMinValue to mMaxValue in mStep increments, unscaling each entry. With
     * min 0, max 50, step 5 at one decimal, count is 50 / 5 + 1 = 11, giving 0.0, 0.5 up to 5.0;
     * with max 52 integer division still gives 11, so 5.2 itself is not listed.
     */
    private void generateValues() {
        mNumberArray.clear();
        int count = (mMaxValue - mMinValue) / mStep + 1;
        for(int i = 0 ; i < count ; i++) {
            mNumberArray.add((float) ((i * mStep + mMinValue) / Math.pow(10, mPointValue)));
        }
    }
    
    /**
     * The min, max and step setters only change fields; this rebuilds the list from them and makes
     * the gallery redraw its rows.
     */
    public void UpdateValues() {
        generateValues();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Besides the enabled state, the gallery's focusability is switched with it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mIncrementButton.setEnabled(enabled);
        mDecrementButton.setEnabled(enabled);
        mNumbers.setEnabled(enabled);
        mNumbers.setFocusable(enabled);
    }
    
    /**
     * Returns the stored scaled integer, so at one decimal a maximum of 2.5 comes back as 25;
     * getMinValue, getValue and getStep do the same.
     */
    public float getMaxValue() {
        return mMaxValue;
    }

    public float getMinValue() {
        return mMinValue;
    }
    
    public float getValue() {
        return mCurrent;
    }
    
    public float getStep() {
        return mStep;
    }

    /**
     * Scaled with the decimals in effect at call time: at one decimal, 7.25 becomes
     * Math.round(72.5) = 73.
     */
    public void setMaxValue(float maxValue) {
        mMaxValue = (int) Math.round(maxValue * Math.pow(10, mPointValue));
    }

    public void setMinValue(float minValue) {
        mMinValue = (int) Math.round(minValue * Math.pow(10, mPointValue));
    }
    
    /**
     * Rounds, as setMinValue and setMaxValue do, then clamps to the bounds. With mPointValue 1,
     * 2.3 becomes 23. The listener is not notified and mPrevious is left unchanged.
     */
    public void setValue(float value) {
        int covtValue = (int) Math.round(value * Math.pow(10, mPointValue));
        
        if (covtValue < mMinValue) {
            covtValue = mMinValue;
        } else if (covtValue > mMaxValue) {
            covtValue = mMaxValue;
        }
        
        mCurrent = covtValue;
        // If the clamped value falls between list entries, updateView finds no match and the
        // gallery and button states stay as they were.
        updateView();
    }

    /**
     * Takes the number of decimals from the step's Float.toString text: 0.25f gives "0.25", two
     * decimals and mStep 25; 1f gives "1.0", so a whole step still uses one decimal and mStep 10.
     */
    public void setStep(float step) {
        String stpStr = Float.toString(step);
        int pointValue = 0;
        
        if(!stpStr.contains(".")){
            pointValue = 0;
        } else {
            int j = stpStr.lastIndexOf(".");
            pointValue = stpStr.length()-j-1;
        }
        // When the decimals change, stored values are first unscaled with an int cast, so any
        // fraction is dropped: 25 at one decimal (2.5) becomes 2, then 200 at two decimals.
        if(mPointValue != pointValue){
            mMaxValue = (int) (mMaxValue / Math.pow(10, mPointValue));
            mMinValue = (int) (mMinValue / Math.pow(10, mPointValue));
            mCurrent = (int) (mCurrent / Math.pow(10, mPointValue));
            mPrevious = (int) (mPrevious / Math.pow(10, mPointValue));
            
            mPointValue = pointValue;
            
            mMaxValue = (int) Math.round(mMaxValue * Math.pow(10, mPointValue));
            mMinValue = (int) Math.round(mMinValue * Math.pow(10, mPointValue));
            mCurrent = (int) Math.round(mCurrent * Math.pow(10, mPointValue));
            mPrevious = (int) Math.round(mPrevious * Math.pow(10, mPointValue));
            
        }
        // Rounded rather than cast: 0.7f is stored as about 0.6999999, so the product is about
        // 6.9999999, which rounds to 7 where a cast would give 6.
        mStep = (int) Math.round(step * Math.pow(10, mPointValue));
    }
    
    /**
     * Replaces the list with the given values and takes min and max from its first and last
     * entries, scaled with the current decimals; an empty array throws from get(0). The step is
     * not changed and the selection is not moved.
     */
    public void setValues(float[] numberArray) {
        mNumberArray.clear();
        for(float num : numberArray) {
            mNumberArray.add(num);
        }
        
        mMinValue = (int) Math.round(mNumberArray.get(0) * Math.pow(10, mPointValue));
        mMaxValue = (int) Math.round(mNumberArray.get(mNumberArray.size() - 1) * Math.pow(10, mPointValue));
        
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Widens each int to float and delegates, so the same rules about the first and last entries
     * apply.
     */
    public void setValues(int[] numberArray) {
        float[] floatArray = new float[numberArray.length];
        int index = 0;
        for(int num : numberArray) {
            floatArray[index++] = num;
        }
        
        setValues(floatArray);
    }
    
    /**
     * Sets the unit string.
     *
     * @param unit The unit string.
     */
    public void setUnit(String unit) {
        mUnit = unit;
        mAdapter.notifyDataSetChanged();
        
        // Posted so the highlight is reapplied after the gallery has laid out its refreshed rows.
        mNumbers.post(new Runnable() {
            public void run() {
                resetUnitVisibility(mNumbers, mNumbers.getSelectedItemPosition());
            }
        });
    }

    /**
     * Specify the formatter used to format the numbers
     */
    public void setFormatter(UiHorizontalNumberPicker.Formatter formatter) {
        mFormatter = formatter;
    }

    /**
     * Sets the speed at which the numbers are be incremented and decremented when the up and down
     * buttons are long pressed respectively.
     * <br/>
     * The default value is 300 ms.
     * 
     * @param intervalMillis The speed (in milliseconds) at which the numbers will be incremented
     */
    public void setOnLongPressUpdateInterval(long intervalMillis) {
        mIntervalMillis = intervalMillis;
    }

    /**
     * Serves the float list to the gallery, one row per entry, with each item id equal to its
     * position.
     */
    private class NumberGalleryAdapter extends BaseAdapter{
        public int getCount() {
            return mNumberArray.size();
        }

        public Float getItem(int position) {
            return mNumberArray.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewWrapper wrapper;
            View v = convertView;
            
            // The ViewWrapper is kept as the row's tag so a recycled row skips the findViewById
            // lookups.
            if(v == null) {
                LayoutInflater vi = LayoutInflater.from(getContext());
                v = vi.inflate(R.layout.vertical_number_picker_item, parent, false);
                
                wrapper = new ViewWrapper(v);
                v.setTag(wrapper);
                
                // The unit text is set only when a row is first inflated; recycled rows keep
                // whatever unit they were given before.
                wrapper.getUnitView().setText(mUnit);
            } else {
                wrapper = (ViewWrapper) v.getTag();
            }

            String text = null;
            // Without a formatter Float.toString is used, so 2.5f shows as "2.5" and 3f as "3.0".
            if(mFormatter != null)
                text = mFormatter.format(mNumberArray.get(position));
            else
                text = Float.toString(mNumberArray.get(position));
            wrapper.getValueView().setText(text);

            return v;
        }
    }

    /**
     * Set the listener to be notified on change of value.
     *
     */
    public void setOnValueChangedListener(UiHorizontalNumberPicker.OnValueChangeListener listener) {
        mListener = listener;
    }

    /**
     * Turns a list position into the scaled current value: position 12 in a list 0.0, 0.5 and so
     * on at one decimal gives 6.0, stored as 60. The list must be non-empty, since clamping an
     * empty list leads to get(-1).
     */
    protected void changeCurrent(int position) {
        if(position >= mNumberArray.size())
            position = mNumberArray.size() - 1;
        else if(position < 0)
            position = 0;

        mCurrentPosition = position;
        mCurrent = (int) Math.round(mNumberArray.get(mCurrentPosition) * Math.pow(10, mPointValue));
        if (mPreviousValueNotDefined) {
            mPrevious = mCurrent;
            mPreviousValueNotDefined = false;
        }

        // Notifies only on a real change, then records the new value as previous for the next
        // call.
        if (mPrevious != mCurrent) {
            notifyChange();
        }
        mPrevious = mCurrent;
        // If the reselection reports back through onItemSelected with the same position, mPrevious
        // already equals mCurrent, so no second notification is sent.
        updateView();
    }

    /**
     * Notifies the listener, if registered, of a change of the value of this picker.
     * 
     */
    private void notifyChange() {
        if (mListener != null) {
            mListener.onValueChange(this, (float) (mPrevious / Math.pow(10, mPointValue)), (float) (mCurrent / Math.pow(10, mPointValue)));
        }
    }

    /**
     * Selects the entry matching the current value, if present, and updates the button states.
     */
    private void updateView() {
        // indexOf needs exact float equality; entries from generateValues match because both sides
        // divide the scaled integer by 10^mPointValue and cast the double to float.
        float value = (float) (mCurrent / Math.pow(10, mPointValue));
        int index = mNumberArray.indexOf(value);
        if(index >= 0) {
            mNumbers.setSelection(index);
            checkButtonState();
        }
    }


    /**
     * Called by NumberPickerButton when a long press ends, so mRunnable stops reposting at its
     * next run.
     */
    public void cancelIncrement()
    {
        mIncrement = false;
    }

    public void cancelDecrement()
    {
        mDecrement = false;
    }
    
    
    
    public void setWithoutValueChange(boolean value)
    {
        m_bValueChange = value;
    }
    
    /**
     * Moves the highlight from the row at mCurrentPosition to the row at position by toggling the
     * selected state and text size, 14 for normal and 18 for highlighted. Gallery children are
     * counted from the first visible row, so adapter position minus getFirstVisiblePosition gives
     * the child; off-screen rows return null and are skipped. An out-of-range position changes
     * nothing here, even though changeCurrent clamps it.
     */
    private void resetUnitVisibility(UiAdapterView<?> parent, int position) {
        if(position >= 0 && position < mNumberArray.size()) {
            
            View cache = parent.getChildAt(mCurrentPosition - parent.getFirstVisiblePosition());
            if(cache != null) {
                ViewWrapper wrapper = (ViewWrapper) cache.getTag();
                wrapper.getUnitView().setSelected(false);
                wrapper.getValueView().setSelected(false);
                wrapper.getUnitView().setTextSize(14);
                wrapper.getValueView().setTextSize(14);
            }
            
            cache = parent.getChildAt(position - parent.getFirstVisiblePosition());
            if(cache != null) {
                ViewWrapper wrapper = (ViewWrapper) cache.getTag();
                wrapper.getUnitView().setSelected(true);
                wrapper.getValueView().setSelected(true);
                wrapper.getUnitView().setTextSize(18);
                wrapper.getValueView().setTextSize(18);
                
            }
        }
    }
    
    /**
     * Stored only to be passed to whichever input popover opens.
     */
    public void setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType a_eType)
    {
        m_eUniBtnType = a_eType;
    }
    /*************************************************************************************************
     * Show DirectInput Dialog
     *************************************************************************************************/
    
    protected void showDirectInputDialog(){

            // Keeps a second keypad popover from opening while one is showing.
            if(mKeypadDialog != null && mKeypadDialog.isShowing())
                return;
            
            

            
            UiPopoverInputKeypadDialog.UiPopoverInputKeypadDialogListener oListener = new UiPopoverInputKeypadDialog.UiPopoverInputKeypadDialogListener()
            {
                @Override
                public void onValueChanged(float a_nValue) {
                    setValue(a_nValue);

                }
            };    
            
            // If the current row is not on screen, no keypad is shown, as in
            // showDirectInputNumDialog.
            View child = mNumbers.getChildAt(mCurrentPosition - mNumbers.getFirstVisiblePosition());
            if (child == null)
                return;

            // The keypad dialog gets the values unscaled, as showDirectInputNumDialog passes them,
            // since the entered value goes back through setValue.
            ViewWrapper wrapper = (ViewWrapper) child.getTag();
            EditText oEditText = wrapper.getEditView();
            oEditText.setPadding(-3, -3, 0, 0);
            oEditText.setOnTouchListener(new OnTouchListener()
            {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });// to prevent showIme

    
            mKeypadDialog = new UiPopoverInputKeypadDialog(this.getContext(), this, oListener, (float)(mCurrent / Math.pow(10, mPointValue)), (float)(mMinValue / Math.pow(10, mPointValue)), (float)(mMaxValue / Math.pow(10, mPointValue)), m_eUniBtnType);
            mKeypadDialog.setFormatter(mFormatter);
            mKeypadDialog.setEditText(oEditText, true);
            mKeypadDialog.showAsDropDown();

    }
    
    /**
     * Sets how many positions one click or D-pad key moves; long-press repeats ignore it.
     */
    public void setVariationValue(int nValue)
    {
        mVariationValue = nValue;
    }

    /**
     * Ignores touches while disabled, and turns a tap on the selected row into an edit request
     * instead of the gallery's own tap handling.
     */
    public static class NumberPickerVerticalGallery extends VerticalGallery {
        private UiHorizontalNumberPicker.OnEditListener mOnEditListener;
        public NumberPickerVerticalGallery(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return isEnabled() ? super.onTouchEvent(event) : false;
        }
        
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View selectView = getSelectedView();
            if(selectView != null) {
                int y = (int) e.getY();
                // The tap's y and the row's top and bottom are all in the gallery's coordinates,
                // so a tap counts when it lands within the selected row's height.
                if(mOnEditListener != null && selectView.getTop() <= y && selectView.getBottom() >= y) {
                    mOnEditListener.onEdit();
                    return true;
                }
            }
            return super.onSingleTapUp(e);
        }
        
        public void setOnEditListener(UiHorizontalNumberPicker.OnEditListener listener) {
            mOnEditListener = listener;
        }
    }
    
    private void checkButtonState() {
        // At a bound the button toward it is disabled and the other one enabled, so a jump from
        // one bound straight to the other leaves no button stuck disabled.
        if(isMinValue()) {
            setDecrementEnabled(false);
            setIncrementEnabled(!isMaxValue());
        } else if(isMaxValue()) {
            setIncrementEnabled(false);
            setDecrementEnabled(true);
        } else {
            setDecrementEnabled(true);
            setIncrementEnabled(true);
        }
    }
    
    private boolean isMinValue() {
        return mCurrent == mMinValue;
    }
    
    private boolean isMaxValue() {
        return mCurrent == mMaxValue;
    }
    
    public void setIncrementEnabled(boolean enabled) {
        mIncrementButton.setEnabled(enabled);
    }
    
    public void setDecrementEnabled(boolean enabled) {
        mDecrementButton.setEnabled(enabled);
    }
    
    public boolean isIncrementEnabled() {
        return mIncrementButton.isEnabled();
    }
    
    public boolean isDecrementEnabled() {
        return mDecrementButton.isEnabled();
    }
    
    /**
     * Moves the selection mVariationValue positions toward the start of the list; onKey calls it
     * for D-pad left.
     */
    public void increment() {
        final int position = mNumbers.getSelectedItemPosition();
        resetUnitVisibility(mNumbers, position - mVariationValue);
        changeCurrent(position - mVariationValue);
    }
    
    /**
     * Moves the selection mVariationValue positions toward the end of the list; onKey calls it for
     * D-pad right.
     */
    public void decrement() {
        final int position = mNumbers.getSelectedItemPosition();
        resetUnitVisibility(mNumbers, position + mVariationValue);
        changeCurrent(position + mVariationValue);
    }
    
    public void enterEditText() {
        showDirectInputNumDialog();
    }
    
    /**
     * Opens the text input popover over the current row, sized from the row's value view: a
     * 100-pixel-wide view gives a 110-pixel-wide popover at the same height. Nothing opens if this
     * popover is already showing or the current row is not on screen.
     */
    private void showDirectInputNumDialog() {
        if(mEditTextDialog != null && mEditTextDialog.isShowing())
            return;
        
        View child = null;
        if (mNumbers != null) {
            child = mNumbers.getChildAt(mCurrentPosition - mNumbers.getFirstVisiblePosition());
        }

        if (child != null)
        {
            ViewWrapper wrapper = (ViewWrapper) child.getTag();
            
            int etwidth = 0, etheight = 0;
            
            // Without a wrapper the size stays 0 by 0 and is still passed to the dialog.
            if(wrapper != null)
            {
                TextView oEditText = wrapper.getValueView();
                etwidth = (int) ((double) oEditText.getWidth() * 1.1);
                etheight = oEditText.getHeight();
            }
            UiPopoverInputDialog.UiPopoverInputDialogListener oListener = new UiPopoverInputDialog.UiPopoverInputDialogListener()
            {
                @Override
                public void onValueChanged(float a_nValue) {
                    setValue(a_nValue);

                }
            };
            mEditTextDialog = new UiPopoverInputDialog(this.getContext(), this, oListener, (float)(mCurrent / Math.pow(10, mPointValue)), (float)(mMinValue / Math.pow(10, mPointValue)), (float)(mMaxValue / Math.pow(10, mPointValue)), m_eUniBtnType, etwidth, etheight);
            mEditTextDialog.setFormatter(mFormatter);
            mEditTextDialog.setEditText(true);
            mEditTextDialog.showAsDropDown();
        }
    }
    
    /**
     * Handles key-down only. Enter opens the editor but leaves the result false, so that key is
     * still reported as unhandled; key-up events always return false.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean dealed = false;
        
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                increment();
                v.playSoundEffect(SoundEffectConstants.CLICK);
                dealed = true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                decrement();
                v.playSoundEffect(SoundEffectConstants.CLICK);
                dealed = true;
                break;
            case KeyEvent.KEYCODE_ENTER:
                enterEditText();
                v.playSoundEffect(SoundEffectConstants.CLICK);
                break;
            }
            
        }
        return dealed;
    }
    
    public void setIncreaseButtonContentDescription(String a_strDescription)
    {
        if( mIncrementButton != null )
            mIncrementButton.setContentDescription(a_strDescription);
    }
    
    public void setDecreaseButtonContentDescription(String a_strDescription)
    {
        if( mDecrementButton != null )
            mDecrementButton.setContentDescription(a_strDescription);
    }
    
    /**
     * Stops its picker's long-press repeat when a touch or trackball gesture ends or is cancelled,
     * when Enter or D-pad center is released, and when the window loses focus. setNumberPicker
     * must come first, as initalizeElement does, because cancelLongpress calls into the picker.
     */
    private static class NumberPickerButton extends ImageButton {
        private UiVerticalNumberPicker mNumberPicker;
        public NumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public NumberPickerButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        
        public NumberPickerButton(Context context) {
            super(context);
        }
        
        public void setNumberPicker(UiVerticalNumberPicker picker) {
            mNumberPicker = picker;
        }
        
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            cancelLongpressIfRequired(event);
            return super.onTouchEvent(event);
        }
        
        @Override
        public boolean onTrackballEvent(MotionEvent event) {
            cancelLongpressIfRequired(event);
            return super.onTrackballEvent(event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                cancelLongpress();
            }
            return super.onKeyUp(keyCode, event);
        }

        private void cancelLongpressIfRequired(MotionEvent event) {
            if ((event.getAction() == MotionEvent.ACTION_CANCEL)
                    || (event.getAction() == MotionEvent.ACTION_UP)) {
                cancelLongpress();
            }
        }

        /**
         * Branches on its own view id so only the flag for its own direction is cleared.
         */
        private void cancelLongpress() {
           if (R.id.increment == getId()) {
               mNumberPicker.cancelIncrement();
           } else if (R.id.decrement == getId()) {
               mNumberPicker.cancelDecrement();
           }
        }
        
        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
            if (!hasWindowFocus) {
                cancelLongpress();
            }
        }
    }
    
    /**
     * Caches a row's unit, value and edit views, each looked up once on first use from the wrapped
     * row view.
     */
    public static class ViewWrapper {
        private View mView;
        private TextView mUnitView;
        private TextView mValueView;
        private EditText mEditView;
        
        public ViewWrapper(View view) {
            mView = view;
        }
        
        public TextView getValueView() {
            if(mValueView == null) {
                mValueView = (TextView) mView.findViewById(R.id.text);
            }
            return mValueView;
        }
        
        public TextView getUnitView() {
            if(mUnitView == null) {
                mUnitView = (TextView) mView.findViewById(R.id.unit);
            }
            return mUnitView;
        }
        
        public EditText getEditView() {
            if(mEditView == null) {
                mEditView = (EditText) mView.findViewById(R.id.edittext);
            }
            return mEditView;
        }
    }
    
}
