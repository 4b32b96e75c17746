/*
 * Builds a quick-format panel as a vertical stack of page objects, choosing the sheet page list or
 * the word/slide list from the type of the UxFormatApplier. Each page class is created by name
 * through reflection. setFormatApplier has to be called before onCreateView, because init runs
 * there and builds nothing without an applier reference. Pages whose isObserver is true are added
 * as applier observers on creation and on each resume, and onStop calls deleteObservers on the
 * applier. onStart and onStop report OPENED and CLOSED to the status listener, and pause, resume
 * and locale changes are passed on to every page.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.privenex.office.R;
import com.privenex.office.common.UxFormatApplier;
import com.privenex.office.sheet.UxSheetFormatApplier;
import com.privenex.uxcontrol.uicontrol.UiFastFormatPage;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.DrawingModeConfig;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.UiFastFormatAlign;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.UiFastFormatFillColor;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.UiFastFormatFont;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.UiFastFormatFontsize;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.UiFastFormatNumber;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.UiFastFormatWrapText;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.UiSheetFastFormatPreview;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.UiWordFastFormatPreview;
import com.privenex.uxcontrol.uicontrol.pages.UiFastFormatStyle;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Observer;

/**
 * 퀵 서식 패널
 */
public class UiFastFormattingPanel extends Fragment {
	
	/**
     * 패널 상태
     */
    public enum PanelStatus {
    	/**
    	 * Of these values, the panel itself sends only OPENED (from onStart) and CLOSED (from
    	 * onStop).
    	 */
    	CLOSED,
    	OPENED,
    	VIEW_CREATED,
    	ATTACHED,
    	DETACHED,
    	STARTED,
        PAUSED,
        RESUMED,
    	STOPED;
    }
    
	/*
	 * 패널 상태 리스너
	 * */
    public interface OnPanelStatusListener {
    	void OnNotifyStatus(PanelStatus status);
    }
    
    /**
     * Page order for sheet appliers: the preview comes first, then the pages that get first-page
     * and last-page flags by index. Every name must be a UiFastFormatPage with a public
     * no-argument constructor, since inflatePage uses getConstructor().
     */
    String[]	sheetClassNames = {
    		UiSheetFastFormatPreview.class.getName(),
    		UiFastFormatFont.class.getName(),
    		UiFastFormatAlign.class.getName(),
            UiFastFormatWrapText.class.getName(),
            UiFastFormatNumber.class.getName(),
    		UiFastFormatFillColor.class.getName()
    	};
    
    /**
     * Page order used for any applier that is not a UxSheetFormatApplier, under the same
     * constructor rule.
     */
    String[]	wordSlideClassNames = {
    		UiWordFastFormatPreview.class.getName(),
            UiFastFormatStyle.class.getName(),
    		UiFastFormatFont.class.getName(),
    		UiFastFormatFontsize.class.getName(),
    		UiFastFormatFillColor.class.getName()
    	};
    
    /**
     * Receives the page views and dividers in array order.
     */
    LinearLayout	contentView;
    /**
     * Filled by init in the same order as classNames; it stays null when init builds nothing, and
     * the lifecycle loops then skip.
     */
    ArrayList<UiFastFormatPage> formatPageList;
    
    /**
     * Points at one of the two arrays above, chosen in init by applier type.
     */
    String[]	classNames;
    
    /**
     * Held weakly, so get() may return null once the object is collected; onResume and onStop
     * check for that.
     */
    private WeakReference<Activity>	mActivityRef = null;
    private WeakReference<UxFormatApplier> mFormatApplierRef = null;
    private OnPanelStatusListener mOnPanelStatusListener = null;
    
    /*
     * 패널상태 리스너를 등록하는 인터페이스 함수
     * @param : 패널상태 에 대한 리스너
     * @return : void
     * */
    public void setPanelStatusListener(OnPanelStatusListener listener) {
    	mOnPanelStatusListener = listener;
    }
    
    /**
     * Pages already built keep their applier until the next onResume, which hands each page
     * whatever this reference then holds.
     */
    public void setFormatApplier(UxFormatApplier formatApplier) {
    	mFormatApplierRef = new WeakReference<UxFormatApplier>(formatApplier);
    }
    
    public static UiFastFormattingPanel newInstance() {
    	UiFastFormattingPanel f = new UiFastFormattingPanel();
    	return f;
    }
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	
    	// This same weak reference is passed to every page in init and again in onResume.
    	mActivityRef = new WeakReference<Activity>(activity);
    }
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
    	
    	View oMainView = aInflater.inflate(R.layout.fastformat_fragment, aContainer, false);

		// panel content
    	contentView = (LinearLayout)oMainView.findViewById(R.id.content);
    	// init runs inside onCreateView, so contentView must be found first and an applier must
    	// already be set.
    	init();
    	
    	return oMainView;
    }
    
    @Override
    public void onViewCreated(View aView, Bundle aSavedInstanceState) {
    	super.onViewCreated(aView, aSavedInstanceState);
    }
    
    @Override
    public void onDetach() {
    	super.onDetach();
    }
    
    @Override
    public void onStart() {
        super.onStart(); 
        
        // Sent on every start, so the listener sees OPENED again after each stop and start cycle.
        notifyStatus(PanelStatus.OPENED);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Wires each page again on resume with the activity reference and the current applier,
        // which may be null. It re-adds observer pages that onStop removed, then lets the page
        // resume.
        if(formatPageList!=null && mFormatApplierRef!=null) {
            UxFormatApplier applyer = mFormatApplierRef.get();
            for(UiFastFormatPage formatPage : formatPageList) {
                formatPage.setActivity(mActivityRef);
                formatPage.setApplier(applyer);
                if(formatPage.isObserver() && applyer!=null) applyer.addObserver((Observer)formatPage);
                formatPage.onResume();
            }
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        if(formatPageList!=null) {
            for(UiFastFormatPage formatPage : formatPageList) {
                formatPage.onPause();
            }
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
        if(mFormatApplierRef!=null) {
        	UxFormatApplier applyer = mFormatApplierRef.get();
        	// deleteObservers pairs with the addObserver calls in init and onResume, so observer
        	// pages are detached while the panel is stopped.
        	if(applyer!=null) applyer.deleteObservers();
        }
        notifyStatus(PanelStatus.CLOSED);

    }

    /**
     * Does nothing without an applier reference, leaving formatPageList null.
     */
    private void init() {
        
        if(mFormatApplierRef!=null) {
            UxFormatApplier applyer = mFormatApplierRef.get();
            if(applyer!=null) {
                if(applyer instanceof UxSheetFormatApplier)
                    classNames = sheetClassNames;
                else
                    classNames = wordSlideClassNames;
            }
            
            formatPageList = new ArrayList<UiFastFormatPage>();
            // Clears any children already in the container before pages are added.
            contentView.removeAllViews();
            View formatView;
            for(int pageIndex = 0; pageIndex < classNames.length; pageIndex++) {
               
                // inflatePage returns null when any of the reflection steps it catches fails.
                UiFastFormatPage formatPage = inflatePage(classNames[pageIndex]);
                formatPage.setActivity(mActivityRef);
                formatPage.setApplier(mFormatApplierRef.get());
                // Each page inflates its own view with contentView as parent, and the panel hands
                // that view back through setView.
                formatView = formatPage.onCreateView(LayoutInflater.from(getActivity()), contentView);
                formatPage.setView(formatView);
                contentView.addView(formatView);
                
                if(formatPage.isObserver() && applyer!=null) applyer.addObserver((Observer)formatPage);
                
                formatPageList.add(formatPage);
                
                // A page whose class name contains "Preview" is followed by a plain divider with
                // no background. Any other page gets a dotted divider unless it is the last one.
                // Example, sheet list: plain after the preview, dotted after Font, Align, WrapText
                // and Number, none after FillColor.
                if(classNames[pageIndex].contains("Preview")) {
                	setDividerView(contentView, false);
                } else {
                    // divider
                    if(pageIndex < classNames.length-1) setDividerView(contentView, true);
                }
                
                // Index 1 is the first page after the preview; because of else-if, a page at index
                // 1 never also gets the last-page flag.
                if(pageIndex == 1) {
                	formatPage.setFirstView(true);
                } else if(pageIndex == classNames.length-1) {
                    formatPage.setLastView(true);
                }
            }
            
            contentView.requestFocus();
        }
        
    }
    
    /**
     * Adds a full-width divider one pixel high, with margins of 4 pixels top and bottom and 9
     * pixels left and right, all raw pixels rather than dp.
     */
    private void setDividerView(LinearLayout layout, boolean bDotted) {
    	LinearLayout divider = new LinearLayout(getActivity());
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(dividerParams);
        dividerParams = (LinearLayout.LayoutParams)divider.getLayoutParams();
        dividerParams.topMargin = 4;
        dividerParams.bottomMargin = 4;
        dividerParams.leftMargin = 9;
        dividerParams.rightMargin = 9;
        
        divider.setLayoutParams(dividerParams);
        if(bDotted) divider.setBackgroundResource(R.drawable.dotted_line_pattern);
        layout.addView(divider);
    }
    /**
     * Creates the page through its public no-argument constructor. Each caught reflection
     * exception is printed and null is returned.
     */
    private UiFastFormatPage inflatePage(String className) {
        
        
        UiFastFormatPage systemType = null;
        
        try {
            @SuppressWarnings("unchecked")
            Class<UiFastFormatPage> systemClass = (Class<UiFastFormatPage>) Class.forName(className);
            
            Constructor<UiFastFormatPage> constructor = systemClass.getConstructor();
            
            systemType = constructor.newInstance();
            
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return systemType;
    }
    
    /*
     * 패널 상태 를 리스너에게 전달해 주는 함수 
     * @param : 패널 상태
     * @return : void
     * */
    private void notifyStatus(PanelStatus status) {
    	// Logs only when the debug flag is set, and forwards the status only when a listener is
    	// registered.
    	if(DrawingModeConfig.DEBUG_EXTRACT) Log.d(DrawingModeConfig.LOG_TAG, "notifyStatus("+status+")");
    	if( mOnPanelStatusListener != null ) {
    		if(DrawingModeConfig.DEBUG_EXTRACT) Log.d(DrawingModeConfig.LOG_TAG, "panelStatusListener.OnNotifyStatus(status)");
    		
    		mOnPanelStatusListener.OnNotifyStatus(status);
    	}
    }
    
    /**
     * Passes a locale change to each built page; does nothing before init has built them.
     */
    public void onLocale() {
        if(formatPageList!=null) {
            for(UiFastFormatPage formatPage : formatPageList) {
                formatPage.onLocale();
            }
        }
    }
}
