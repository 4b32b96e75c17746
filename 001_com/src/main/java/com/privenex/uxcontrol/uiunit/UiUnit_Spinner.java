/*
 * A tappable frame shows the current choice, and tapping it opens a dialog that holds a list or
 * grid control. The constructors inflate the frame in createNativeView, then build the control and
 * its dialog with one of the createUnitView overloads. The control reports to the dialog, and the
 * dialog reports to this spinner's onCommand, where a selected index swaps the frame's content for
 * that row's view. While the dialog is open, the spinner observes orientation changes and hides
 * the dialog. Dismissal or selection removes the observer. An optional value-entry dialog lets the
 * user type a value into the frame's name text.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.CommonContext;
import com.privenex.NotificationCenter;
import com.privenex.common.Utils;
import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uicontrol.UiSpinnerUserValueDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;

import java.util.List;

/**
 * Acts as command listener for both its dialogs and as notification observer, so one onCommand
 * handles item selection, dismissals, footer taps and typed values.
 */
public class UiUnit_Spinner extends UiUnitView implements UiUnitView.OnCommandListener, NotificationCenter.OnNotiFromNotiCenter{
    
    // spinner display view, it's not Drop down view
    private View m_oContentView;
    
    /**
     * List or grid control placed inside the dialog; its concrete class follows the style, and
     * setCurrentIndex and notifyDataSetChanged cast it to match.
     */
    private UiUnitView m_oControl;
    /**
     * Only built by the item-list overload (not for eUS_SpinnerListButton) and by the style
     * overload, so it can be null; the setUserValue* methods check for that.
     */
    private UiSpinnerUserValueDialog m_oUserValueDialog;
    /**
     * Popup wrapping the control's view; each createUnitView overload assigns it only for the
     * styles it builds.
     */
    private UiUnit_Dialog m_oDialog;
    private CharSequence m_oPrompt;
    
    /**
     * Stays -1 until setCurrentIndex runs; only that method updates it.
     */
    private int m_nIndex = -1;
    
    /**
     * Only the grid drop-down branch of the click handler writes these, so they stay 0 for every
     * other style.
     */
    private int m_nLocationX = 0;
    private int m_nLocationY = 0;
    /**
     * Captured once at construction and never refreshed; the click handler uses it to choose a
     * fixed or wrapping dialog height.
     */
    private int m_nItemCount = 0;
    
    /**
     * Lets the anonymous click listener reach the spinner, where a bare this would mean the
     * listener; it is assigned before any click can arrive.
     */
    private UiUnit_Spinner m_oThis = null;
    
    /**
     * Builds the control from an item list; a_oItemList must be non-null because its size is read
     * before anything else.
     */
    public UiUnit_Spinner(Activity a_oActivity, EUnitStyle a_eStyle, int a_nItemLayoutId, List<?> a_oItemList) {
        super(a_oActivity, a_eStyle, a_nItemLayoutId);
        m_nItemCount = a_oItemList.size();
        createUnitView(a_nItemLayoutId, a_oItemList);
        m_oThis = this;
    }
    
    /**
     * Builds the frame first, then the control around a custom adapter; font list and drop-down
     * styles take the style overload, and every other style takes the single-adapter overload.
     */
    public UiUnit_Spinner(Activity activity, EUnitStyle a_eStyle, UiCustomAdapter<?> a_oAdapter) {
        super(activity, a_eStyle);
        m_nItemCount = a_oAdapter.getCount();
        createNativeView(0);
        
        if(a_eStyle == EUnitStyle.eUS_SpinnerFontList ||
           a_eStyle == EUnitStyle.eUS_SpinnerDropDown ) {
            createUnitView(a_eStyle, a_oAdapter);
        } else {       
            createUnitView(a_oAdapter);
        }

        m_oThis = this;
    }
    
    /**
     * Chooses the frame layout by style: one for the composited drop-down, a shared one for the
     * plain and grid drop-downs, and a common one for the rest. The resource id argument plays no
     * part in that choice.
     */
    @Override
    protected void createNativeView(int a_nResourceId) {

        LayoutInflater inflater = m_oActivity.getLayoutInflater();
        LinearLayout layout;
        
        if( m_eUnitStyle == EUnitStyle.eUS_SpinnerCompositedDropDown )
        {
            layout = (LinearLayout)inflater.inflate(R.layout.frame_spinner_dropdown_composite, null);
        }
        else if( m_eUnitStyle == EUnitStyle.eUS_SpinnerDropDown || m_eUnitStyle == EUnitStyle.eUS_SpinnerGridDropDown )
        {
            layout = (LinearLayout)inflater.inflate(R.layout.frame_spinner_dropdown_default, null);
        }
        else
            layout = (LinearLayout)inflater.inflate(R.layout.frame_spinner_common_default, null);        
        
        // The child whose content setCurrentIndex, setDisplayView and the setContent* methods swap
        // out. The cast requires the layout's content view to be a LinearLayout.
        m_oContentView = (LinearLayout)layout.findViewById(R.id.content);        
        
        // On tap, drop-down styles place the dialog just under the frame. The dialog is then
        // shown, the shown value is recorded, and the spinner subscribes to orientation changes.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                if(m_eUnitStyle == EUnitStyle.eUS_SpinnerDropDown || 
                   m_eUnitStyle == EUnitStyle.eUS_SpinnerCompositedDropDown) {
                    
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    m_oActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                   
                    int[] topLeftLocation = new int[2];
                    v.getLocationOnScreen(topLeftLocation);
                    
                    // The dialog always takes the frame's width. With 6 items its height is 230
                    // pixels, so the list scrolls; with 3 items it is -2 (WRAP_CONTENT), so the
                    // dialog fits its rows.
                    if(m_nItemCount > 4) {                       
                        setDialogSize(v.getWidth(), 230);
                    } else {
                        // auto height
                        setDialogSize(v.getWidth(), -2);
                    }
                    // With TOP|LEFT gravity, x and y are offsets from the screen's top-left
                    // corner; a frame at (40,100) that is 48 high puts the dialog at (40,148).
                    setDialogLocation(topLeftLocation[0], topLeftLocation[1] + v.getHeight(), Gravity.TOP | Gravity.LEFT);
                } else if(m_eUnitStyle == EUnitStyle.eUS_SpinnerGridDropDown) {
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                   m_oActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                  
                   v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                   int[] topLeftLocation = new int[2];
                   v.getLocationOnScreen(topLeftLocation);
                
                   // The grid drop-down uses a fixed 194x292 window. Its anchor point is kept for
                   // getLocationX and getLocationY.
                   setDialogSize(194, 292);
                   m_nLocationX = topLeftLocation[0];
                   m_nLocationY = topLeftLocation[1] + v.getHeight();
                   setDialogLocation(m_nLocationX, m_nLocationY, Gravity.TOP | Gravity.LEFT);  
               }
               
               // List, grid, list button and font list styles skip positioning and show the dialog
               // with its own default placement.
               m_oThis.showDialog(true);
               
               // Set on the native dialog after showing, so a touch outside the popup cancels it.
               m_oDialog.getNativeDialog().setCanceledOnTouchOutside(true);

               // Snapshot of the frame's name text when the dialog opens; it is null if the
               // current content has no name view.
               m_strDefaultValue = getUserValue();
               
               // Added on every tap; onCommand removes it on dismissal or item selection.
               CommonContext.getNotiCenter().addObserver(NotificationCenter.NOTIFY_ORIENTATION_CHANGED, m_oThis); 
            }
        });
        
        setNativeView(layout);
    }
    
    /**
     * Meaningful only after a grid drop-down has been opened; otherwise 0.
     */
    public int getLocationX() {
        return m_nLocationX;
    }
    
    public int getLocationY() {
        return m_nLocationY;
    }
    
    @SuppressWarnings("unchecked")
    private void createUnitView(int a_nItemLayoutId, List a_oItemList) {
        
        if(m_eUnitStyle == EUnitStyle.eUS_SpinnerListButton) {
            return;
        }
        UiUnitBuilder builder = new UiUnitBuilder(m_oActivity);
        
        switch(m_eUnitStyle) {
        
        case eUS_SpinnerList:
            // The plain list keeps at least 350 pixels of width and uses the separator drawable
            // between rows.
            m_oControl = new UiUnit_ListControl(m_oActivity, a_nItemLayoutId, a_oItemList);
            ((UiUnit_ListControl)m_oControl).setMinimumWidth(350);
            ((UiUnit_ListControl)m_oControl).setDivider(R.drawable.separator);
            m_oControl.setEvent(EUnitEvent.eUE_ItemSelected, EUnitCommand.eUC_ItemSelect);
            m_oDialog = builder.createDialog(EUnitStyle.eUS_DialogSpinner, 0);
            break;
            
        case eUS_SpinnerGrid:
            m_oControl = new UiUnit_GridControl(m_oActivity, a_nItemLayoutId, a_oItemList);
            m_oControl.setEvent(EUnitEvent.eUE_ItemSelected, EUnitCommand.eUC_ItemSelect);
            // The grid is the only style here whose dialog gets a layout resource (the message
            // frame) and a button dialog style.
            m_oDialog = builder.createDialog(EUnitStyle.eUS_DialogSpinnerButton, R.layout.frame_dialog_message);
            break;

        case eUS_SpinnerDropDown:
            m_oControl = new UiUnit_ListControl(m_oActivity, a_nItemLayoutId, a_oItemList);
            ((UiUnit_ListControl)m_oControl).setDivider(R.color.common_listview_divider);
            ((UiUnit_ListControl)m_oControl).setDividerHeight(Utils.dipToPixel(m_oActivity, 1));
            m_oControl.setEvent(EUnitEvent.eUE_ItemSelected, EUnitCommand.eUC_ItemSelect);
            m_oDialog = builder.createDialog(EUnitStyle.eUS_DialogSpinnerDropDown, 0);
            break;
            
        // Set up exactly like eUS_SpinnerDropDown; the two differ only in the frame that
        // createNativeView inflates.
        case eUS_SpinnerCompositedDropDown:
            m_oControl = new UiUnit_ListControl(m_oActivity, a_nItemLayoutId, a_oItemList);
            ((UiUnit_ListControl)m_oControl).setDivider(R.color.common_listview_divider);
            ((UiUnit_ListControl)m_oControl).setDividerHeight(Utils.dipToPixel(m_oActivity, 1));
            m_oControl.setEvent(EUnitEvent.eUE_ItemSelected, EUnitCommand.eUC_ItemSelect);
            m_oDialog = builder.createDialog(EUnitStyle.eUS_DialogSpinnerDropDown, 0);
            break;
            
        case eUS_SpinnerGridDropDown:
            m_oControl = new UiUnit_GridControl(m_oActivity, a_nItemLayoutId, a_oItemList);
            m_oControl.setEvent(EUnitEvent.eUE_ItemSelected, EUnitCommand.eUC_ItemSelect);
            m_oDialog = builder.createDialog(EUnitStyle.eUS_DialogSpinnerGridDropDown, 0);
            break;
        }
        
        // Wiring order gives the chain control → dialog → spinner, so a picked item arrives in
        // onCommand as eUC_ItemSelect from the dialog.
        m_oDialog.setNativeView(m_oControl.getNativeView());
        m_oDialog.registerCommandListener(this);         
        m_oControl.registerCommandListener(m_oDialog);

        // Typed values come back from this dialog as eUC_UserValueInput.
        m_oUserValueDialog = new UiSpinnerUserValueDialog(m_oActivity);
        m_oUserValueDialog.registerCommandListener(this);
    }
    
    /**
     * Only eUS_SpinnerListButton builds anything here: a single-choice list in a context-menu
     * button dialog, with no value-entry dialog. Other styles leave the control and dialog null.
     */
    private void createUnitView(UiCustomAdapter<?> a_oAdapter) {
        
        if(m_eUnitStyle == EUnitStyle.eUS_SpinnerListButton) {
            m_oControl = new UiUnit_ListControl(m_oActivity, 0, null);
            // The adapter gets its owning list control before it is attached to it.
            a_oAdapter.setOwner((UiUnit_ListControl)m_oControl);
            ((UiUnit_ListControl)m_oControl).setDivider(R.drawable.insertshape_line);
            ((UiUnit_ListControl)m_oControl).setCustomAdapter(a_oAdapter);
            m_oControl.setEvent(EUnitEvent.eUE_ItemSelected, EUnitCommand.eUC_ItemSelect);
            
            ((UiUnit_ListControl)m_oControl).getNativeView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            
            UiUnitBuilder builder = new UiUnitBuilder(m_oActivity);
            m_oDialog = builder.createDialog(EUnitStyle.eUS_DialogContextMenuButton, 0);
            m_oDialog.setNativeView(m_oControl.getNativeView());
            m_oDialog.registerCommandListener(this);         
            m_oControl.registerCommandListener(m_oDialog);
        }        
    }
    
    /**
     * Always builds a list control over the custom adapter, with a one-pixel divider; only the
     * dialog style follows the argument. Font list falls to the default spinner dialog.
     */
    private void createUnitView(EUnitStyle a_eUnitStyle, UiCustomAdapter<?> a_oAdapter) {
        
        m_oControl = new UiUnit_ListControl(m_oActivity, 0, null);
        a_oAdapter.setOwner((UiUnit_ListControl)m_oControl);
        ((UiUnit_ListControl)m_oControl).setDivider(R.color.common_listview_divider);
        ((UiUnit_ListControl)m_oControl).setDividerHeight(Utils.dipToPixel(m_oActivity, 1));
        ((UiUnit_ListControl)m_oControl).setCustomAdapter(a_oAdapter);
        m_oControl.setEvent(EUnitEvent.eUE_ItemSelected, EUnitCommand.eUC_ItemSelect);

        UiUnitBuilder builder = new UiUnitBuilder(m_oActivity);
        
        if(a_eUnitStyle == EUnitStyle.eUS_SpinnerListButton) {
        
            ((UiUnit_ListControl)m_oControl).getNativeView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            m_oDialog = builder.createDialog(EUnitStyle.eUS_Dialog1Button, 0);      
            
        } else if(a_eUnitStyle == EUnitStyle.eUS_SpinnerDropDown) {
            m_oDialog = builder.createDialog(EUnitStyle.eUS_DialogSpinnerDropDown, 0);
        }
        else
            m_oDialog = builder.createDialog(EUnitStyle.eUS_DialogSpinner, 0);
        
        m_oDialog.setNativeView(m_oControl.getNativeView());
        m_oDialog.registerCommandListener(this);         
        m_oControl.registerCommandListener(m_oDialog);

        m_oUserValueDialog = new UiSpinnerUserValueDialog(m_oActivity);
        m_oUserValueDialog.registerCommandListener(this);
    }
    
    /**
     * Narrows the return type; the frame inflated in createNativeView is always a LinearLayout.
     */
    @Override
    public LinearLayout getNativeView() {
        return (LinearLayout)super.getNativeView();
    }
    
    /**
     * Sets the title on the popup and, when present, on the value-entry dialog; m_oDialog must
     * already exist.
     */
    public void setPrompt(CharSequence a_oPrompt) {
        m_oPrompt = a_oPrompt;
        m_oDialog.setTitle(m_oPrompt);
        if(m_oUserValueDialog != null)
            m_oUserValueDialog.setTitle(a_oPrompt);
    }
    
    public void setPrompt(int a_nStringId) {
        setPrompt(m_oActivity.getText(a_nStringId));
    }
    
    public void setData(List<?> a_oItemList) {
        // TODO: setData
    }
        
    /**
     * Reuses the frame's layout params or creates plain ViewGroup.LayoutParams when none exist
     * yet. It also sets the same values as minimum width and height.
     */
    public void setSize(int a_nWidth, int a_nHeight) {
        
        ViewGroup.LayoutParams params = m_oView.getLayoutParams();
        
        if(params == null)
            params = new ViewGroup.LayoutParams(a_nWidth, a_nHeight);
        else {
            params.width = a_nWidth;
            params.height = a_nHeight;
        }
        m_oView.setLayoutParams(params);
        m_oView.setMinimumWidth(a_nWidth);
        m_oView.setMinimumHeight(a_nHeight);
    }
    
    /**
     * Writes into the window's attribute object in place, and the click handler calls it before
     * showDialog. A negative x or y leaves that coordinate unchanged.
     */
    private void setDialogLocation(int a_nX, int a_nY, int a_nGravity) {
        
        if(m_oDialog != null) {
            m_oDialog.getNativeDialog().getWindow().getAttributes().gravity = a_nGravity;
            if (a_nX >= 0) m_oDialog.getNativeDialog().getWindow().getAttributes().x    = a_nX;
            if (a_nY >= 0) m_oDialog.getNativeDialog().getWindow().getAttributes().y    = a_nY;
        }
    }
    
    /**
     * Width and height are pixels, or -2 for wrap content, as the click handler passes.
     */
    private void setDialogSize(int a_nWidth, int a_nHight) {
        
        if(m_oDialog != null) {
            m_oDialog.getNativeDialog().getWindow().getAttributes().width   = a_nWidth;
            m_oDialog.getNativeDialog().getWindow().getAttributes().height  = a_nHight;
        }
    }
    
    public void showDialog(boolean a_bShow) {
        m_oDialog.show(a_bShow);
    }
    
    /**
     * Replaces the frame content with the adapter's drop-down view for that index, built fresh
     * with null convertView and parent. For example, selecting 2 shows row 2's view and stores 2.
     * The composited drop-down only stores the index.
     */
    public void setCurrentIndex(int a_nIndex) {
        switch(m_eUnitStyle) {

        case eUS_SpinnerList:
        case eUS_SpinnerListButton:
        case eUS_SpinnerFontList:
        case eUS_SpinnerDropDown:            
            ((ViewGroup)m_oView).removeView(m_oContentView);
            m_oContentView = ((UiUnit_ListControl)m_oControl).getAdapter().getDropDownView(a_nIndex, null, null);
            ((ViewGroup)m_oView).addView(m_oContentView);
            break;

        case eUS_SpinnerGrid:
        case eUS_SpinnerGridDropDown:           
            ((ViewGroup)m_oView).removeView(m_oContentView);
            m_oContentView = ((UiUnit_GridControl)m_oControl).getAdapter().getDropDownView(a_nIndex, null, null);  
            ((ViewGroup)m_oView).addView(m_oContentView);
            break;
        }
        m_nIndex = a_nIndex;
    }
    
    public int getCurrentIndex() {
        return m_nIndex;
    }
    
    public View getContentView() {
        return m_oContentView;
    }
    
    /**
     * Writes into the name TextView of whatever content is shown; does nothing if that view has
     * none.
     */
    public void setDisplayValue(String a_strValue) {
        
        TextView oNameView = (TextView)m_oContentView.findViewById(R.id.name);
        if(oNameView != null)
            oNameView.setText(a_strValue);
    }
    
    /**
     * Returns null when the current content has no name view, for example after content without
     * one was swapped in.
     */
    public CharSequence getUserValue() {

        TextView oNameView = (TextView)m_oContentView.findViewById(R.id.name);

        if(oNameView == null)
            return null;
        
        return oNameView.getText();
    }
    
    /**
     * The passed view becomes the frame content; Android's addView throws if that view already has
     * a parent.
     */
    public void setDisplayView(View a_nView) {
        
        ((ViewGroup)m_oView).removeView(m_oContentView);
        m_oContentView = a_nView;
        ((ViewGroup)m_oView).addView(m_oContentView);
    }
    
    public View getDisplayView() {
        return m_oContentView;
    }
    
    /**
     * Refreshes the adapter behind the control; the composited drop-down style is not handled and
     * does nothing.
     */
    public void notifyDataSetChanged() {

        switch(m_eUnitStyle) {

        case eUS_SpinnerList:
        case eUS_SpinnerListButton:
        case eUS_SpinnerFontList:
        case eUS_SpinnerDropDown:
            ((UiUnit_ListControl)m_oControl).getAdapter().notifyDataSetChanged();
            break;

        case eUS_SpinnerGrid:
        case eUS_SpinnerGridDropDown:
            ((UiUnit_GridControl)m_oControl).getAdapter().notifyDataSetChanged();
            break;
        }
    }
    
    /**
     * Shows the list control's footer when a value-entry dialog exists; tapping that footer comes
     * back as eUC_FooterItemSelect.
     */
    public void setUserValueEnabled(boolean a_bEnable) {
        
        if(m_oControl instanceof UiUnit_ListControl) {
            if(m_oUserValueDialog != null) {
                ((UiUnit_ListControl)m_oControl).showFooter(true);
            }
        }
    }
    
    public void setUserValueInputMessage(CharSequence a_strMessage) {
        if(m_oUserValueDialog != null)
            m_oUserValueDialog.setMessage(a_strMessage);
    }
    
    public void setUserValueInputMessage(int a_nStingId) {
        if(m_oUserValueDialog != null)
            m_oUserValueDialog.setMessage(a_nStingId);
    }
    
    public void setUserValueInputType(int a_nInputType) {
        if(m_oUserValueDialog != null)
            m_oUserValueDialog.setInputType(a_nInputType);
    }
    
    public void setUserValueInputMax(int a_nMaxValue) {
        if(m_oUserValueDialog != null)
            m_oUserValueDialog.setMax(a_nMaxValue);
    }
    
    public void setUserValueInputMin(int a_nMinValue) {
        if(m_oUserValueDialog != null)
            m_oUserValueDialog.setMin(a_nMinValue);
    }
    
    public void setUserValueDefault(CharSequence a_strValue) {
        if(m_oUserValueDialog != null)
            m_oUserValueDialog.setDefault(a_strValue);
    }
    
    /**
     * Name text captured each time the dialog is opened by a tap.
     */
    protected CharSequence m_strDefaultValue;
    
    /**
     * Dismissals and footer taps return early. Typed values and item selections are applied here
     * and then passed to the base handler with this spinner as the source.
     */
    @Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
        
        switch(a_eCommand) {

        case eUC_DialogPositiveDismiss:
            CommonContext.getNotiCenter().removeObserver(NotificationCenter.NOTIFY_ALL, m_oThis);

            if(m_eUnitStyle == EUnitStyle.eUS_SpinnerListButton && 
               a_oView == m_oDialog) {

            }
            return;
            
        case eUC_DialogNegativeDismiss:          
            // Stops observing before anything else, so a later rotation cannot act on a closed
            // dialog.
            CommonContext.getNotiCenter().removeObserver(NotificationCenter.NOTIFY_ALL, m_oThis);

            // For the list-button dialog, the frame's current name text is written back into it
            // when the dialog is cancelled.
            if(m_eUnitStyle == EUnitStyle.eUS_SpinnerListButton && 
               a_oView == m_oDialog && getUserValue() != null) {
                setDisplayValue(getUserValue().toString());
            }
            return;

        case eUC_UserValueInput:
            // The value-entry dialog must pass the typed value as a String in the first argument.
            String strValue = (String)a_aoArgs[0];
            setDisplayValue(strValue);
            break;
            
        case eUC_ItemSelect:
            // Observing stops once a choice is made, since the dialog is finished.
            CommonContext.getNotiCenter().removeObserver(NotificationCenter.NOTIFY_ALL, m_oThis);
            // The first argument must be an Integer index; it replaces the frame content through
            // setCurrentIndex.
            int nIndex = (Integer)a_aoArgs[0];
            setCurrentIndex(nIndex);
            break;
            
        case eUC_FooterItemSelect:
            
            // Pre-fills the entry dialog with the value currently shown; this dialog is built only
            // by the item-list and style overloads.
            setUserValueDefault(getUserValue());
            m_oUserValueDialog.show(true);
            
            return;
            
        default:
            break;
        }       
        
        // Lets listeners of this spinner receive the selection or typed value after the frame has
        // been updated.
        super.onCommand(this, a_eCommand, a_aoArgs);
    }
    
    /**
     * Replaces the frame content with a color swatch; the inflated layout must contain an
     * ImageView with id image.
     */
    public void setContentColor(int a_nColor) {
        
        ((ViewGroup)m_oView).removeView(m_oContentView);
        
        LayoutInflater inflater = (LayoutInflater)m_oActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        m_oContentView = inflater.inflate(R.layout.frame_spinner_colorpicker_item_color, null, false);
        
        ImageView oItemImageView = (ImageView)m_oContentView.findViewById(R.id.image);
        oItemImageView.setBackgroundColor(a_nColor);
        
        ((ViewGroup)m_oView).addView(m_oContentView);
    }
    
    /**
     * Replaces the frame content with the image item layout; it has no name view to fill.
     */
    public void setContentImage() {
        
        ((ViewGroup)m_oView).removeView(m_oContentView);
        
        LayoutInflater inflater = (LayoutInflater)m_oActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        m_oContentView = inflater.inflate(R.layout.frame_spinner_colorpicker_item_image, null, false);
        
        ((ViewGroup)m_oView).addView(m_oContentView);
    }

    /**
     * On an orientation change while the dialog is open, the dialog is hidden; the observer stays
     * registered until a dismissal or selection command removes it.
     */
    @Override
    public void onNotiFromNotiCenter(int key, Object... args) {
        if(key == NotificationCenter.NOTIFY_ORIENTATION_CHANGED)
        {            
            Configuration newConfig = (Configuration)args[0];
            
            showDialog(false);
        }
    }

}
