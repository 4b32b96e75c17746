/*
 * Runs the pen-drawing toolbar of the document viewer: it inflates the toolbar layout, wires every
 * tool button, and turns each button press into a pen mode that goes both to the shared
 * CoCoreFunctionInterface engine and to the surface view's free-draw gesture detector. Pen size
 * and colour for the pen, ink, highlighter and ruler tools are kept in default SharedPreferences
 * as "size,color," strings, read when a tool is picked and written back when the setting dialog
 * closes. show() switches the engine's pen draw view mode on or off together with the toolbar's
 * visibility. The dummy-view methods paint a snapshot of the surface bitmap into a full-screen
 * ImageView and later hide and clear it.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.gesture.UxFreeDrawGestureDetector;
import com.privenex.office.gesture.UxGestureDetector;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.UiBaseDrawingToolbar;

public class UiViewerDrawingToolbar extends UiBaseDrawingToolbar implements View.OnClickListener, E.EV_PEN_MODE, E.EV_DOCEXTENSION_TYPE, View.OnLongClickListener
{
    /**
     * Toolbar root from getContentsView(); setButtonListener() and show() look up every button
     * inside it, so it must be inflated before init() runs.
     */
    private View m_oView;
    private ImageButton      m_oBtnPenButton;
    private ImageButton      m_oBtnInkButton;
    private ImageButton      m_oBtnHighlighterButton;
    private ImageButton      m_oBtnRulerButton;
    private ImageButton m_oBtnSettingButton;
    private ImageButton m_oBtnLassoButton;
    private ImageButton m_oBtnEraserButton;
    private ImageButton m_oBtnEraserAllButton;
    private ImageButton m_oBtnPanningButton;
    
    /**
     * Last button view that changed the tool (pen types, lasso, eraser or panning); the setting
     * and remove-all buttons return before it is set, so it stays null until such a tool is
     * chosen.
     */
    private View m_nSelectMode;
    private CoCoreFunctionInterface m_oCoreInterface;
    private UxSurfaceView m_oSurfaceView;
    /**
     * Created anew on each setting press; kept so show(false) and onConfigurationChanged() can
     * reach the dialog that is currently open.
     */
    private UiViewerDrawingSettingDialog m_oDrawingSettingDialog;
    /**
     * Size and colour of the active pen type, loaded by setPenMode() and updated by the setting
     * dialog's dismiss callback.
     */
    private int m_nPenColor;
    private int m_nPenSize;
    /**
     * Active tool code: 2 pen, 1 ink, 4 highlighter, 7 ruler, 8 lasso, 9 eraser, 0 panning, as
     * assigned in onClick().
     */
    private int m_nPenMode;
    /**
     * Default shared preferences holding one "size,color," entry per pen type under the keys
     * below.
     */
    SharedPreferences oPreferences;
    public final static String VIEWER_PEN_COLOR = "pen_color";
    public final static String VIEWER_PEN_SIZE = "pen_size";
    public final static String VIEWER_PENCLE_TYPE = "pencle_type";
    public final static String VIEWER_INK_TYPE = "ink_type";
    public final static String VIEWER_HIGLIGHTER_TYPE = "highlighter_type";
    public final static String VIEWER_RULER_TYPE = "ruler_type";
    
    /**
     * The base constructor runs first, so the fields it sets, such as m_oActivity, are ready when
     * init() uses them.
     */
    public UiViewerDrawingToolbar(Activity a_oActivity) 
    {
        super(a_oActivity);
        
        init();
    }

    @Override
    public View getContentsView() 
    {
        // Inflated against the toolbar container with attachToRoot false, so the layout params
        // come from that parent while adding the view is left to the caller.
        m_oView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_viewer_drawing_toolbar, m_oDrawingToolbar, false);
        
        return m_oView;
    }
    
    /**
     * Takes the engine singleton and the surface view from the hosting activity, which must be a
     * UxDocEditorBase or the cast throws.
     */
    public void init() 
    {
        m_oCoreInterface = CoCoreFunctionInterface.getInstance();
        m_oSurfaceView = ((UxDocEditorBase)m_oActivity).getSurfaceView();
        
        // Runs before the preferences are fetched; initPenInfo() needs both oPreferences and
        // m_oCoreInterface, so it comes last.
        setButtonListener();
        oPreferences = PreferenceManager.getDefaultSharedPreferences(m_oActivity);
        initPenInfo();
    }
    
    /**
     * Looks up the nine tool buttons in m_oView and makes this object their click and long-click
     * listener, so onClick() and onLongClick() split the work by view id.
     */
    private void setButtonListener() 
    {
        m_oBtnPenButton = (ImageButton)m_oView.findViewById(R.id.drawing_pen_type);
        m_oBtnPenButton.setOnClickListener(this);
        m_oBtnPenButton.setOnLongClickListener(this);
        // Consuming the DPAD_LEFT key-down on the first tool button stops the default focus search
        // from moving focus further left; every other key returns false and is handled as usual.
        m_oBtnPenButton.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keycode, KeyEvent keyevent) {
                
                if(keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch(keycode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:    return true;    
                    }
                }
                return false;
            }
        });
        
        m_oBtnInkButton = (ImageButton)m_oView.findViewById(R.id.drawing_ink_type);
        m_oBtnInkButton.setOnClickListener(this);
        m_oBtnInkButton.setOnLongClickListener(this);
        
        m_oBtnHighlighterButton = (ImageButton)m_oView.findViewById(R.id.drawing_highlighter_type);
        m_oBtnHighlighterButton.setOnClickListener(this);
        m_oBtnHighlighterButton.setOnLongClickListener(this);

        m_oBtnRulerButton = (ImageButton)m_oView.findViewById(R.id.drawing_ruler_type);
        m_oBtnRulerButton.setOnClickListener(this);
        m_oBtnRulerButton.setOnLongClickListener(this);
        
        m_oBtnSettingButton = (ImageButton)m_oView.findViewById(R.id.drawing_setting);
        m_oBtnSettingButton.setOnClickListener(this);
        m_oBtnSettingButton.setOnLongClickListener(this);
        
        m_oBtnLassoButton = (ImageButton)m_oView.findViewById(R.id.drawing_lasso_type);
        m_oBtnLassoButton.setOnClickListener(this);
        m_oBtnLassoButton.setOnLongClickListener(this);
        
        m_oBtnEraserButton = (ImageButton)m_oView.findViewById(R.id.drawing_eraser_type);
        m_oBtnEraserButton.setOnClickListener(this);
        m_oBtnEraserButton.setOnLongClickListener(this);

        m_oBtnEraserAllButton = (ImageButton)m_oView.findViewById(R.id.remove_all_drawing);
        m_oBtnEraserAllButton.setOnClickListener(this);
        m_oBtnEraserAllButton.setOnLongClickListener(this);

        m_oBtnPanningButton = (ImageButton)m_oView.findViewById(R.id.drawing_panning);
        m_oBtnPanningButton.setOnClickListener(this);
        m_oBtnPanningButton.setOnLongClickListener(this);
    }
    
    @Override
    public void onClick(View v) 
    {
        // bPenDraw stays true for every branch except panning, and selects which setPenMode
        // overload the gesture detector gets at the end.
        int nId = v.getId();
        boolean bPenDraw = true;
        
        // The four pen types load their stored size and colour through setPenMode(), which also
        // pushes them to the engine.
        if (nId == R.id.drawing_pen_type || nId == R.id.drawing_ink_type || 
                nId == R.id.drawing_highlighter_type || nId == R.id.drawing_ruler_type) 
            m_nPenMode = setPenMode(nId);
        else if (nId == R.id.drawing_setting) {
            /* draw mode : brush, pen, ruler, highlighter 일때만 sub menu 가 보인다. */
            if(m_nPenMode == 2 || m_nPenMode == 1 || m_nPenMode == 4 || m_nPenMode == 7 ) {
                // Only pen (2), ink (1), highlighter (4) and ruler (7) modes open the dialog; in
                // any other mode the press does nothing. Both cases return before the selection
                // and gesture update, so the current tool stays active.
                showDrawingSetting(nId);
                m_oBtnSettingButton.setSelected(true);
            }
            return;
        } 
        else if (nId == R.id.drawing_lasso_type) {
            // Lasso stores code 8 and sets the engine's pen draw view mode to 1; the pen size and
            // colour already in the engine are left as they are.
            m_nPenMode = setLassoMode();
            m_oCoreInterface.setPenDrawViewMode(1);
        } else if (nId == R.id.drawing_eraser_type) {
            m_nPenMode = setEraser();
        } else if (nId == R.id.remove_all_drawing) {
            // Clears all viewer drawings in the engine; in the slide editor the thumbnail panel is
            // refreshed so it shows the cleared slides. Returns early, so the selected tool does
            // not change.
            m_oCoreInterface.removeAllViewerDrawing();
            if(m_oActivity instanceof UxSlideEditorActivity)
                ((UxSlideEditorActivity)m_oActivity).updateThumbnailPanel();
            return;
        } else if (nId == R.id.drawing_panning) {
            // Panning sets mode 0 in the engine as well, and the gesture detector gets the
            // two-argument setPenMode with false instead of the plain one.
            m_nPenMode = 0;
            m_oCoreInterface.setPenDrawViewMode(0);
            bPenDraw = false;
        }
        
        // Moves the selected state to the pressed button and enables or disables the setting
        // button for the new tool.
        setSelctedChanged(nId);
        m_nSelectMode = v;
        
        // The mode is passed to the gesture detector only when the surface is using a
        // UxFreeDrawGestureDetector; with any other detector or none, only the engine and the
        // buttons were updated.
        UxGestureDetector oGesture = m_oSurfaceView.getGestureDetector();
        if(oGesture == null 
                || !(oGesture instanceof UxFreeDrawGestureDetector))
            return;
        
        if( bPenDraw )
            ((UxFreeDrawGestureDetector)oGesture).setPenMode(m_nPenMode);
        else
            ((UxFreeDrawGestureDetector)oGesture).setPenMode(m_nPenMode, false);
    }

    @Override
    public void show(boolean a_bShow) 
    {
        // Both the view and the engine interface must exist before the visibility and the engine
        // mode are touched; super.show() runs in every case.
        if(m_oView != null && m_oCoreInterface != null)
        {
            if (a_bShow == true)
            {
                m_oView.setVisibility(View.VISIBLE);
                // setDrawingMode(1) reaches the engine as 1 only for the document types it lists,
                // otherwise as 0.
                setDrawingMode(1);
                // callOnClick() runs onClick() for the pen button, so each time the toolbar opens
                // it starts on the pen tool with its stored size and colour.
                if(m_oBtnPenButton != null)
                    m_oBtnPenButton.callOnClick();
                
                ImageButton closeBtn =  (ImageButton)m_oView.findViewById(R.id.drawing_close);
                // The close listeners are set again on every show; each call replaces the listener
                // from the previous one.
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) { UiViewerDrawingToolbar.this.show(false); }
                });
                closeBtn.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Utils.showToolTip(m_oActivity, v, R.string.string_doc_close_save_confirm_Title);
                        return true;
                    }
                });
            }
            else
            {
                // Hiding turns the engine's pen draw view mode to 0 and closes an open setting
                // dialog, whose dismiss callback then saves its size and colour.
                m_oView.setVisibility(View.GONE);
                setDrawingMode(0);
           
                if((m_oDrawingSettingDialog != null) && (m_oDrawingSettingDialog.isShow()))
                    m_oDrawingSettingDialog.dismiss();
                
                if(m_oDismissListener != null)
                    m_oDismissListener.onDismiss();
                
                // Runs after the dismiss listener has been told the toolbar closed.
                sendEmptyPressEvent();
            }
        }
        super.show(a_bShow);
    }
    
    /**
     * For each of the four pen types whose stored entry contains a comma, the entry is rewritten
     * with the type's default size (25 for pen and ruler, 300 for ink and highlighter) and black.
     * The size and colour last assigned here, or the field values if no entry qualified, are then
     * pushed to the engine.
     */
    private void initPenInfo() 
    {
        String szPencleValue = null;
        szPencleValue = oPreferences.getString(VIEWER_PENCLE_TYPE, null);
        // A missing entry gives null and is skipped, so nothing is written for a type that was
        // never saved.
        if (szPencleValue != null && szPencleValue.contains(",")) {
            String[] szPencleSplit = szPencleValue.split(",");
            
            if (szPencleSplit.length > 0) {
                /* 기본값 설정 */
                m_nPenSize = 25;
                m_nPenColor = Color.BLACK;
                
                SharedPreferences.Editor oEditor = oPreferences.edit();
                StringBuilder sbPencleValue = new StringBuilder();
                sbPencleValue.append(Integer.toString(m_nPenSize)).append(",");
                sbPencleValue.append(Integer.toString(m_nPenColor)).append(",");
                oEditor.putString(VIEWER_PENCLE_TYPE, sbPencleValue.toString());
                oEditor.commit();
            }   
        }
        
        String szInkValue = null;
        szInkValue = oPreferences.getString(VIEWER_INK_TYPE, null);
        if (szInkValue != null && szInkValue.contains(",")) {
            String[] szInkSplit = szInkValue.split(",");
            
            if (szInkSplit.length > 0) {
                /* 기본값 설정 */
                m_nPenSize = 300;
                m_nPenColor = Color.BLACK;
                
                SharedPreferences.Editor oEditor = oPreferences.edit();
                StringBuilder sbPencleValue = new StringBuilder();
                sbPencleValue.append(Integer.toString(m_nPenSize)).append(",");
                sbPencleValue.append(Integer.toString(m_nPenColor)).append(",");
                oEditor.putString(VIEWER_INK_TYPE, sbPencleValue.toString());
                oEditor.commit();
            }   
        }
        
        String szHighlighterValue = null;
        szHighlighterValue = oPreferences.getString(VIEWER_HIGLIGHTER_TYPE, null);
        if (szHighlighterValue != null && szHighlighterValue.contains(",")) {
            String[] szHighlighterSplit = szHighlighterValue.split(",");
            
            if (szHighlighterSplit.length > 0) {
                /* 기본값 설정 */
                m_nPenSize = 300;
                m_nPenColor = Color.BLACK;
                
                SharedPreferences.Editor oEditor = oPreferences.edit();
                StringBuilder sbPencleValue = new StringBuilder();
                sbPencleValue.append(Integer.toString(m_nPenSize)).append(",");
                sbPencleValue.append(Integer.toString(m_nPenColor)).append(",");
                oEditor.putString(VIEWER_HIGLIGHTER_TYPE, sbPencleValue.toString());
                oEditor.commit();
            }   
        }
        
        String szRulerValue = null;
        szRulerValue = oPreferences.getString(VIEWER_RULER_TYPE, null);
        if (szRulerValue != null && szRulerValue.contains(",")) {
            String[] szRulerSplit = szRulerValue.split(",");
            
            if (szRulerSplit.length > 0) {
                /* 기본값 설정 */
                m_nPenSize = 25;
                m_nPenColor = Color.BLACK;
                
                SharedPreferences.Editor oEditor = oPreferences.edit();
                StringBuilder sbPencleValue = new StringBuilder();
                sbPencleValue.append(Integer.toString(m_nPenSize)).append(",");
                sbPencleValue.append(Integer.toString(m_nPenColor)).append(",");
                oEditor.putString(VIEWER_RULER_TYPE, sbPencleValue.toString());
                oEditor.commit();
            }   
        }
        
        // Checks run in the order pen, ink, highlighter, ruler, so the last of them that had an
        // entry decides the values sent here.
        m_oCoreInterface.setPenSize(m_nPenSize);
        m_oCoreInterface.setSlideShowPenColor(m_nPenColor);
        m_oCoreInterface.setSlideShowOpacity(100);      // 일단 100 고정값
    }
    
    /**
     * Returns the mode code for the pressed pen button and, on the way, loads that type's stored
     * size and colour or its default, then sends size, colour and opacity 100 to the engine.
     */
    private int setPenMode(int id) 
    {
        if (id == R.id.drawing_pen_type) {
            String szPencleValue = null;
            szPencleValue = oPreferences.getString(VIEWER_PENCLE_TYPE, null);
            // Example: a stored "25,-16777216," splits into ["25", "-16777216"] because split
            // drops the trailing empty string, giving size 25 and colour -16777216, the int value
            // of Color.BLACK.
            if (szPencleValue != null && szPencleValue.contains(",")) {
                String[] szPencleSplit = szPencleValue.split(",");
                if (szPencleSplit.length >  0) {
                    // Integer.parseInt throws NumberFormatException if a stored part is not a
                    // number, and index 1 needs at least two parts.
                    m_nPenSize = Integer.parseInt(szPencleSplit[0]);
                    m_nPenColor = Integer.parseInt(szPencleSplit[1]);
                }   
            } else {
                /* 기본값 설정 */
                m_nPenSize = 25;
                m_nPenColor = Color.BLACK;
            }
            
            m_nPenMode = 2;
            
        } else if (id == R.id.drawing_ink_type) {
            String szInkValue = null;
            szInkValue = oPreferences.getString(VIEWER_INK_TYPE, null);
            if (szInkValue != null && szInkValue.contains(",")) {
                String[] szInkSplit = szInkValue.split(",");
                if (szInkSplit.length >  0) {
                    m_nPenSize = Integer.parseInt(szInkSplit[0]);
                    m_nPenColor = Integer.parseInt(szInkSplit[1]);
                }   
            } else { 
                /* 기본값 설정 */
                m_nPenSize = 300;
                m_nPenColor = Color.BLACK;
            }
            
            m_nPenMode = 1;
            
        } else if (id == R.id.drawing_highlighter_type) {
            String szHighlighterValue = null;
            szHighlighterValue = oPreferences.getString(VIEWER_HIGLIGHTER_TYPE, null);
            if (szHighlighterValue != null && szHighlighterValue.contains(",")) {
                String[] szHighlighterSplit = szHighlighterValue.split(",");
                
                if (szHighlighterSplit.length >  0) {
                    m_nPenSize = Integer.parseInt(szHighlighterSplit[0]);
                    m_nPenColor = Integer.parseInt(szHighlighterSplit[1]);
                }   
            } else { 
                /* 기본값 설정 */
                m_nPenSize = 300;
                m_nPenColor = Color.BLACK;
            }
            
            m_nPenMode = 4;
            
        } else if (id == R.id.drawing_ruler_type) {
            String szRulerValue = null;
            szRulerValue = oPreferences.getString(VIEWER_RULER_TYPE, null);
            if (szRulerValue != null && szRulerValue.contains(",")) {
                String[] szRulerSplit = szRulerValue.split(",");
                if (szRulerSplit.length >  0) {
                    m_nPenSize = Integer.parseInt(szRulerSplit[0]);
                    m_nPenColor = Integer.parseInt(szRulerSplit[1]);
                }   
            } else {
                /* 기본값 설정 */
                m_nPenSize = 25;
                m_nPenColor = Color.BLACK;
            }
            
            m_nPenMode = 7;
        }
        
        // Pushed for every id; an id matching none of the four branches sends the current fields
        // again and returns the unchanged mode.
        m_oCoreInterface.setPenSize(m_nPenSize);
        m_oCoreInterface.setSlideShowPenColor(m_nPenColor);
        m_oCoreInterface.setSlideShowOpacity(100);      // 일단 100 고정값
        
        // onClick() assigns this return value to m_nPenMode, which already holds it.
        return m_nPenMode;
    }
    
    private void showDrawingSetting(int a_nSelectedId)
    {   
        // The dialog gets the current size, colour and mode so it opens on the active settings,
        // and the listener receives the chosen values when it closes.
        m_oDrawingSettingDialog = new UiViewerDrawingSettingDialog(
                m_oActivity, 
                m_oSurfaceView, 
                a_nSelectedId,
                m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_viewer_drawing_width),
                m_nPenSize, 
                m_nPenColor, 
                m_nPenMode, 
                new UiViewerDrawingSettingDialog.OnDismissDialogListener()
                {
                    @Override
                    public void onDismiss(int PenSize, int PenColor) 
                    {
                        // The new values are kept in the fields, where getPenSize() and
                        // getPenColor() read them.
                        m_nPenSize = PenSize;
                        m_nPenColor = PenColor;
                        m_oBtnSettingButton.setSelected(false);
                        
                        // The values are saved only under the key of the current pen type, in the
                        // same "size,color," form that setPenMode() reads back; other modes save
                        // nothing.
                        if (m_nPenMode == 2) {
                            SharedPreferences.Editor oEditor = oPreferences.edit();
                            StringBuilder sbPencleValue = new StringBuilder();
                            sbPencleValue.append(Integer.toString(m_nPenSize)).append(",");
                            sbPencleValue.append(Integer.toString(m_nPenColor)).append(",");
                            oEditor.putString(VIEWER_PENCLE_TYPE, sbPencleValue.toString());
                            oEditor.commit();
                        } else if (m_nPenMode == 1) {
                            SharedPreferences.Editor oEditor = oPreferences.edit();
                            StringBuilder sbInkValue = new StringBuilder();
                            sbInkValue.append(Integer.toString(m_nPenSize)).append(",");
                            sbInkValue.append(Integer.toString(m_nPenColor)).append(",");
                            oEditor.putString(VIEWER_INK_TYPE, sbInkValue.toString());
                            oEditor.commit();
                        } else if (m_nPenMode == 4) {
                            SharedPreferences.Editor oEditor = oPreferences.edit();
                            StringBuilder sbHighlightValue = new StringBuilder();
                            sbHighlightValue.append(Integer.toString(m_nPenSize)).append(",");
                            sbHighlightValue.append(Integer.toString(m_nPenColor)).append(",");
                            oEditor.putString(VIEWER_HIGLIGHTER_TYPE, sbHighlightValue.toString());
                            oEditor.commit();
                        } else if (m_nPenMode == 7) {
                            SharedPreferences.Editor oEditor = oPreferences.edit();
                            StringBuilder sbLinearValue = new StringBuilder();
                            sbLinearValue.append(Integer.toString(m_nPenSize)).append(",");
                            sbLinearValue.append(Integer.toString(m_nPenColor)).append(",");
                            oEditor.putString(VIEWER_RULER_TYPE, sbLinearValue.toString());
                            oEditor.commit();
                        }
                    }
                }
            );

        m_oDrawingSettingDialog.show();
    }
    
    /**
     * Lasso mode code used by onClick().
     */
    private int setLassoMode() 
    {
        return 8;
    }

    /**
     * Eraser mode code used by onClick().
     */
    private int setEraser()
    {
        return 9;
    }

    /**
     * Exactly one tool button ends up selected, the one whose id matches; an id matching none
     * leaves all of them unselected.
     */
    private void setSelctedChanged(int id) {
        m_oBtnPenButton.setSelected((id == R.id.drawing_pen_type));
        m_oBtnInkButton.setSelected((id == R.id.drawing_ink_type));
        m_oBtnHighlighterButton.setSelected((id == R.id.drawing_highlighter_type));
        m_oBtnRulerButton.setSelected((id == R.id.drawing_ruler_type));
        m_oBtnSettingButton.setSelected((id == R.id.drawing_setting));
        m_oBtnLassoButton.setSelected((id == R.id.drawing_lasso_type));
        m_oBtnEraserButton.setSelected((id == R.id.drawing_eraser_type));
        m_oBtnPanningButton.setSelected((id == R.id.drawing_panning));
        
        // 3개의 메뉴가 선택 되어 있을 때는 sub menu 의 setting 버튼이 disable 이다.
        if(id == R.id.drawing_lasso_type || 
            id == R.id.drawing_eraser_type || 
            id == R.id.drawing_panning) {
            // The setting dialog is only opened for pen modes, so here the setting button is both
            // unselected and disabled.
            m_oBtnSettingButton.setSelected(false);
            m_oBtnSettingButton.setEnabled(false);
        } else {
            m_oBtnSettingButton.setEnabled(true);
        }
    }

    /**
     * Values the toolbar holds, updated by setPenMode() and the setting dialog.
     */
    public int getPenSize(){ return m_nPenSize; }
    public int getPenColor(){ return m_nPenColor; }
    public int getPenMode(){ return m_nPenMode; }
    
    // change orientation
    public void onConfigurationChanged()
    {
        // Passes the orientation change to the setting dialog if one was ever created.
        if(m_oDrawingSettingDialog != null)
            m_oDrawingSettingDialog.onConfigurationChanged();
    }

    /**
     * Sends the requested mode to the engine only when the document extension type is one of the
     * six listed; for every other type the engine gets 0, so drawing stays off.
     */
    private void setDrawingMode(int penDwaingMode)
    {
        switch(m_oCoreInterface.getDocumentExtType()) {
        case 1:
        case 2:
        case 5:
        case 18:
        case 19:
        case 20:
            m_oCoreInterface.setPenDrawViewMode(penDwaingMode);
            break;
        default:
            m_oCoreInterface.setPenDrawViewMode(0);
        }
    }

    @Override
    public boolean onLongClick(View view)
    {
        // Each tool button shows its own tooltip text; any other id shows nothing. True is
        // returned in every case, so the long press is always consumed.
        int nId = view.getId();
        
        if (nId == R.id.drawing_pen_type) {
            Utils.showToolTip(m_oActivity, view, R.string.cm_action_bar_pendraw_pen);
        } else if (nId == R.id.drawing_ink_type) {
            Utils.showToolTip(m_oActivity, view, R.string.cm_action_bar_pendraw_brush);
        } else if (nId == R.id.drawing_setting) {
            Utils.showToolTip(m_oActivity, view, R.string.cm_btn_setting);
        } else if (nId == R.id.drawing_highlighter_type) {
            Utils.showToolTip(m_oActivity, view, R.string.cm_action_bar_pendraw_highlighter);
        } else if (nId == R.id.drawing_ruler_type) {
            Utils.showToolTip(m_oActivity, view, R.string.cm_action_bar_pendraw_ruler);
        } else if (nId == R.id.drawing_lasso_type) {
            Utils.showToolTip(m_oActivity, view, R.string.cm_action_bar_pendraw_lasso);
        } else if (nId == R.id.drawing_eraser_type) {
            Utils.showToolTip(m_oActivity, view, R.string.string_free_drawing_eraser_mode);
        } else if (nId == R.id.remove_all_drawing) {
            Utils.showToolTip(m_oActivity, view, R.string.string_free_drawing_erager_all_mode);
        } else if (nId == R.id.drawing_panning) {
            Utils.showToolTip(m_oActivity, view, R.string.string_common_button_move);
        }
        return true;
    }

    @Override
    public void onDummyViewShow()
    {
        // Does nothing when there is no activity or it is finishing, because the layout views
        // looked up below belong to it.
        if(m_oActivity == null || m_oActivity.isFinishing())
            return;
        
        // The snapshot bitmap is sized to this main frame; if the id is not found, the getWidth()
        // calls below throw on null.
        ViewGroup oMainView = (ViewGroup)m_oActivity.findViewById(R.id.frame_activity_word_editor);
        
        // The surface image is drawn below the toolbar, and in the slide editor also to the right
        // of the slide panel, to line up with where the surface sits on screen.
        int nLeft = 0;
        int nTop = getToolbarHeight();
        
        if(m_oActivity instanceof UxSlideEditorActivity)
            nLeft = ((UxSlideEditorActivity)m_oActivity).getSlidePanelWidth();
        
        // The cached bitmap is kept only when its size still equals the frame's; otherwise it is
        // recycled and recreated, for example after a rotation.
        if( m_oFullDummyBitmap != null ) {
            if(m_oFullDummyBitmap.getWidth() != oMainView.getWidth() 
                    || m_oFullDummyBitmap.getHeight() != oMainView.getHeight()) {
                if( !m_oFullDummyBitmap.isRecycled() )
                    m_oFullDummyBitmap.recycle();
                m_oFullDummyBitmap = null;
            }
        }

        // ARGB_8888 keeps an alpha channel, so the areas outside the drawn surface image stay
        // transparent after onDummyViewHide() has cleared the bitmap.
        if(m_oFullDummyBitmap == null) {
            m_oFullDummyBitmap = Bitmap.createBitmap(oMainView.getWidth(), oMainView.getHeight(), Bitmap.Config.ARGB_8888); 
        }
        
        // The surface image is drawn over whatever the reused bitmap already holds.
        Canvas oCanvas = new Canvas(m_oFullDummyBitmap); 
        Paint oPaint = new Paint();
        oPaint.setDither(true); 
        oPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        
        // Without a live surface bitmap nothing is drawn and the dummy view is not shown.
        if(m_oSurfaceView != null && m_oSurfaceView.getCurrentBitmap() != null && !m_oSurfaceView.getCurrentBitmap().isRecycled()) {
            oCanvas.drawBitmap(m_oSurfaceView.getCurrentBitmap(), nLeft, nTop, oPaint);
            if(m_oDummyScreenView == null)
                m_oDummyScreenView = (ImageView)m_oActivity.findViewById(R.id.full_screen_dummy);
            
            m_oDummyScreenView.setImageBitmap(m_oFullDummyBitmap);
            m_oDummyScreenView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDummyViewHide()
    {
        // Looked up lazily because onDummyViewShow() may have returned before finding the view.
        if(m_oDummyScreenView == null)
            m_oDummyScreenView = (ImageView)m_oActivity.findViewById(R.id.full_screen_dummy);
        m_oDummyScreenView.setVisibility(View.INVISIBLE);
        
        // The bitmap is cleared to transparent on the calling thread after the view is hidden. It
        // is kept, not recycled, so the next show can reuse it when sizes match.
        new Runnable(){
            @Override
            public void run()
            {
                // Skipped when no bitmap was made yet or it was recycled, since drawing onto a
                // recycled bitmap throws.
                if(m_oFullDummyBitmap != null && !m_oFullDummyBitmap.isRecycled()) {
                    Canvas oCanvas = new Canvas(m_oFullDummyBitmap); 
                    Paint clearPaint = new Paint();
                    Xfermode xmode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                    clearPaint.setXfermode(xmode); 
                    int iCnt = oCanvas.save();
                    // Drawing the bitmap onto itself with PorterDuff CLEAR sets every pixel to
                    // transparent.
                    oCanvas.drawBitmap(m_oFullDummyBitmap, 0, 0, clearPaint);
                    oCanvas.restoreToCount(iCnt);
                }
            }
        }.run();
    }
    
    /**
     * Gives the button view stored by onClick(), not a mode code; it is null until a pen type,
     * lasso, eraser or panning button has been clicked.
     */
    public View getDrawMode() 
    {       
        return m_nSelectMode;
    }
    
    public void onLocale()
    {
    	// Re-reads every button description from resources so accessibility labels follow the
    	// current locale; the texts match the tooltips except for the setting button.
    	m_oBtnPenButton.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.cm_action_bar_pendraw_pen));
        m_oBtnInkButton.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.cm_action_bar_pendraw_brush));
        m_oBtnHighlighterButton.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.cm_action_bar_pendraw_highlighter));
        m_oBtnRulerButton.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.cm_action_bar_pendraw_ruler));
        m_oBtnSettingButton.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.string_localfilelist_mainmenu_settings));
        m_oBtnLassoButton.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.cm_action_bar_pendraw_lasso));
        m_oBtnEraserButton.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.string_free_drawing_eraser_mode));
        m_oBtnEraserAllButton.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.string_free_drawing_erager_all_mode));
        m_oBtnPanningButton.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.string_common_button_move));
        
    	// The close button is not kept in a field, so it is looked up again here just as in
    	// show().
    	ImageButton closeBtn = (ImageButton) m_oView.findViewById(R.id.drawing_close);
    	closeBtn.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.string_doc_close_save_confirm_Title));
    }
}
