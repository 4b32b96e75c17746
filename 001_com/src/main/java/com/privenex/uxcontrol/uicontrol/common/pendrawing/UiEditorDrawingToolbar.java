/*
 * Provides the editor's drawing toolbar, whose buttons each pick a drawing mode (shape, table,
 * table erase, text or cell format, correction, lasso, text selection, panning) and tell the
 * editor activity, core interface and surface view to enter or leave it. A button click goes
 * through updateDrawingMode, which finishes the old mode before starting the new one, and then
 * setSelctedChanged marks exactly that button as selected. The current mode in
 * m_eCurrentDrawingMode is shared by the click handler, show and the start and finish dispatchers.
 * show(true) restarts the stored mode once the toolbar is visible, and show(false) finishes it.
 * The dummy-view pair copies the surface bitmap into an overlay that hides the document
 * temporarily and later clears that copy.
 */
package com.privenex.uxcontrol.uicontrol.common.pendrawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.Utils;
import com.privenex.common.objects.CorrectionDrawingHelper;
import com.privenex.common.objects.ShapeDrawingView;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.uxcontrol.uiunit.UiEnum;

public class UiEditorDrawingToolbar extends UiBaseDrawingToolbar implements View.OnLongClickListener{

    // Common
    private View m_oView;
    /**
     * Starts as SHAPE, which matches initButtons marking the shape button selected.
     * updateDrawingMode changes it before any finish or start hook runs.
     */
    protected UiEnum.EDrawingMode m_eCurrentDrawingMode = UiEnum.EDrawingMode.SHAPE;
    protected UxDocEditorBase m_oEditorActivity;
    protected UxSurfaceView m_oSurfaceView;
    protected CoCoreFunctionInterface m_oCoreInterface;

    //Drawing Toolbar
    protected ImageButton m_oDrawingShapeBtn,m_oDrawingTableBtn,m_oDrawingDeleteTableBtn,
                          m_oDrawingTextFormatBtn, m_oDrawingTextCorrectionBtn,m_oDrawingCellFormat,
                          m_oDrawingLassoBtn,m_oDrawingTextSelectionBtn,m_oDrawingPanningBtn;

    /**
     * Created on the first shape start and kept afterwards. Finishing shape mode only detaches it
     * from its holder, so the next start reuses the same instance.
     */
    protected ShapeDrawingView m_oShapeDrawingView;
    /**
     * Exists only between a correction start and its finish. onFinishDrawingCorrection sets it
     * back to null.
     */
    protected CorrectionDrawingHelper m_oCorrectionHepler;

    /**
     * Shared by all nine mode buttons. A mode is switched only when the tapped button's mode
     * differs from the current one, so tapping the active button again does not restart it.
     * setSelctedChanged still runs in that case and leaves the same button selected.
     */
    protected View.OnClickListener m_oDrawingToolbarBtnOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int toolbarBtnId = view.getId();
            if(toolbarBtnId == R.id.drawing_shape)
            {
                if(m_eCurrentDrawingMode != UiEnum.EDrawingMode.SHAPE)
                {
                    updateDrawingMode(UiEnum.EDrawingMode.SHAPE);
                }
            }
            else if(toolbarBtnId == R.id.drawing_table)
            {
                if(m_eCurrentDrawingMode != UiEnum.EDrawingMode.TABLE)
                {
                    updateDrawingMode(UiEnum.EDrawingMode.TABLE);
                }
            }
            else if(toolbarBtnId == R.id.drawing_erase_table)
            {
                if(m_eCurrentDrawingMode != UiEnum.EDrawingMode.TABLE_ERASE)
                {
                    updateDrawingMode(UiEnum.EDrawingMode.TABLE_ERASE);
                }
            }
            else if(toolbarBtnId == R.id.drawing_text_format)
            {
                if(m_eCurrentDrawingMode != UiEnum.EDrawingMode.TEXT_FORMAT)
                {
                    updateDrawingMode(UiEnum.EDrawingMode.TEXT_FORMAT);
                }
            }
            else if(toolbarBtnId == R.id.drawing_text_correction)
            {
                if(m_eCurrentDrawingMode != UiEnum.EDrawingMode.TEXT_CORRECTION)
                {
                    updateDrawingMode(UiEnum.EDrawingMode.TEXT_CORRECTION);
                }
            }
            else if(toolbarBtnId == R.id.drawing_cell_format)
            {
                if(m_eCurrentDrawingMode != UiEnum.EDrawingMode.CELL_FORMAT)
                {
                    updateDrawingMode(UiEnum.EDrawingMode.CELL_FORMAT);
                }
            }
            else if(toolbarBtnId == R.id.drawing_lasso)
            {
                if(m_eCurrentDrawingMode != UiEnum.EDrawingMode.LASSO)
                {
                    updateDrawingMode(UiEnum.EDrawingMode.LASSO);
                }
            }
            else if(toolbarBtnId == R.id.drawing_text_selection)
            {
                if(m_eCurrentDrawingMode != UiEnum.EDrawingMode.TEXT_SELECTION)
                {
                    updateDrawingMode(UiEnum.EDrawingMode.TEXT_SELECTION);
                }
            }
            else if(toolbarBtnId == R.id.drawing_panning)
            {
                if(m_eCurrentDrawingMode != UiEnum.EDrawingMode.PANNING)
                {
                    updateDrawingMode(UiEnum.EDrawingMode.PANNING);
                }
            }

            setSelctedChanged( toolbarBtnId );
        }
    };

    /**
     * m_oEditorActivity must be assigned before init(), because initButtons reads the document
     * type through it.
     */
    public UiEditorDrawingToolbar(UxDocViewerBase a_oActivity) {
        super(a_oActivity);
        m_oEditorActivity = (UxDocEditorBase)a_oActivity;
        init();
    }

    @Override
    public View getContentsView() {
        // Inflates a fresh layout on every call and replaces m_oView. The toolbar container
        // supplies the layout parameters, while attachToRoot false leaves adding the view to the
        // caller.
        m_oView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_toolbar_drawing,m_oDrawingToolbar,false);
        return m_oView;
    }

    public ShapeDrawingView getShapeDrawingView(){
        return m_oShapeDrawingView;
    }

    /**
     * initButtons looks up every button in m_oView, so getContentsView must already have inflated
     * it when this runs.
     */
    public void init(){
        m_oSurfaceView = ((UxDocEditorBase)m_oActivity).getSurfaceView();
        m_oCoreInterface = ((UxDocEditorBase)m_oActivity).getCoreInterface();
        initButtons();
    }

    private void initButtons()
    {
        m_oDrawingShapeBtn              = (ImageButton)m_oView.findViewById(R.id.drawing_shape);
        m_oDrawingTableBtn              = (ImageButton)m_oView.findViewById(R.id.drawing_table);
        m_oDrawingDeleteTableBtn        = (ImageButton)m_oView.findViewById(R.id.drawing_erase_table);
        m_oDrawingTextFormatBtn         = (ImageButton)m_oView.findViewById(R.id.drawing_text_format);
        m_oDrawingTextCorrectionBtn     = (ImageButton)m_oView.findViewById(R.id.drawing_text_correction);
        m_oDrawingCellFormat            = (ImageButton)m_oView.findViewById(R.id.drawing_cell_format);
        m_oDrawingLassoBtn              = (ImageButton)m_oView.findViewById(R.id.drawing_lasso);
        m_oDrawingTextSelectionBtn      = (ImageButton)m_oView.findViewById(R.id.drawing_text_selection);
        m_oDrawingPanningBtn            = (ImageButton)m_oView.findViewById(R.id.drawing_panning);

        m_oDrawingShapeBtn.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);
        m_oDrawingTableBtn.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);
        m_oDrawingDeleteTableBtn.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);
        m_oDrawingTextFormatBtn.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);
        m_oDrawingTextCorrectionBtn.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);
        m_oDrawingCellFormat.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);
        m_oDrawingLassoBtn.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);
        m_oDrawingTextSelectionBtn.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);
        m_oDrawingPanningBtn.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);

        // Every mode button also long-presses into onLongClick, which shows its tooltip.
        m_oDrawingShapeBtn.setOnLongClickListener( this );
        m_oDrawingTableBtn.setOnLongClickListener( this );
        m_oDrawingDeleteTableBtn.setOnLongClickListener( this );
        m_oDrawingTextFormatBtn.setOnLongClickListener( this );
        m_oDrawingTextCorrectionBtn.setOnLongClickListener( this );
        m_oDrawingCellFormat.setOnLongClickListener( this );
        m_oDrawingLassoBtn.setOnLongClickListener( this );
        m_oDrawingTextSelectionBtn.setOnLongClickListener( this );
        m_oDrawingPanningBtn.setOnLongClickListener( this );

        // The shape pen button consumes the left arrow key
        m_oDrawingShapeBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keycode, KeyEvent keyevent) {
                // Only the key-down of DPAD_LEFT is consumed. Returning true stops the default
                // focus move for that press, while key-up and all other keys return false and keep
                // their normal handling.
                if( keyevent.getAction() == KeyEvent.ACTION_DOWN ) {

                    switch( keycode ) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            return true;
                    }
                }
                return false;
            }
        });

        // Hides the buttons that do not apply to the document type. Types 1 and 3 lose only cell
        // format. Type 2, which onDummyViewShow treats as a sheet editor, keeps cell format but
        // loses table, erase, text format, correction and text selection.
        switch(m_oEditorActivity.getDocType())
        {
        case 1:
        case 3:
            m_oDrawingCellFormat.setVisibility(View.GONE);
            break;
        case 2:
            m_oDrawingTableBtn.setVisibility(View.GONE);
            m_oDrawingDeleteTableBtn.setVisibility(View.GONE);
            m_oDrawingTextFormatBtn.setVisibility(View.GONE);
            m_oDrawingTextCorrectionBtn.setVisibility(View.GONE);
            m_oDrawingTextSelectionBtn.setVisibility(View.GONE);
        default:
            break;
        }

        // Shape starts selected to match the initial SHAPE value of m_eCurrentDrawingMode.
        m_oDrawingShapeBtn.setSelected( true );
    }

    /**
     * Each button is selected only when its id matches nId. With the nine distinct ids, at most
     * one button ends up selected, and any earlier selection is cleared.
     */
    private void setSelctedChanged( int nId ) {
        m_oDrawingShapeBtn.setSelected( nId == R.id.drawing_shape );
        m_oDrawingTableBtn.setSelected( nId == R.id.drawing_table );
        m_oDrawingDeleteTableBtn.setSelected( nId == R.id.drawing_erase_table );
        m_oDrawingTextFormatBtn.setSelected( nId == R.id.drawing_text_format );
        m_oDrawingTextCorrectionBtn.setSelected( nId == R.id.drawing_text_correction );
        m_oDrawingCellFormat.setSelected( nId == R.id.drawing_cell_format );
        m_oDrawingLassoBtn.setSelected( nId == R.id.drawing_lasso );
        m_oDrawingTextSelectionBtn.setSelected( nId == R.id.drawing_text_selection );
        m_oDrawingPanningBtn.setSelected( nId == R.id.drawing_panning );
    }

    /**
     * The field is updated before the old mode is finished, so the finish hooks already see the
     * new mode. For example, going from SHAPE to LASSO removes the shape view, disables fast
     * format, notifies the editor with LASSO and then turns on core lasso mode.
     */
    protected void updateDrawingMode(UiEnum.EDrawingMode changed_mode) {
        UiEnum.EDrawingMode mOldDrawingMode = m_eCurrentDrawingMode;
        m_eCurrentDrawingMode = changed_mode;
        finishCurrentDrawingMode(mOldDrawingMode);
        startDrwingMode(changed_mode);
    }

    /**
     * Fast format is switched off before every start. Only TEXT_FORMAT and CELL_FORMAT turn it
     * back on, through onStartFastFormat.
     */
    protected void startDrwingMode(UiEnum.EDrawingMode drawing_mode)
    {
        m_oEditorActivity.setFastFormatEnable(false);
        switch(drawing_mode)
        {
        case SHAPE:
            onStartDrawingShape();
            break;
        case TABLE:
            onStartDrawingTable();
            break;
        case TABLE_ERASE:
            onStartEraseTable();
            break;
        case TEXT_FORMAT:
            onStartFastFormat();
            break;
        case TEXT_CORRECTION:
            onStartDrawingCorrection();
            break;
        // Cell format shares the fast-format start with text format.
        case CELL_FORMAT:
            onStartFastFormat();
            break;
        case LASSO:
            onStartLasso();
            break;
        case TEXT_SELECTION:
            onStartTextSelection();
            break;
        case PANNING:
            onStartPanningMode();
            break;
        default:
            break;
        }
    }

    /**
     * An empty press is sent before the editor enters panning.
     */
    private void onStartPanningMode() {
        sendEmptyPressEvent();
        m_oEditorActivity.onStartShapeDrawing(UiEnum.EDrawingMode.PANNING);
    }

    /**
     * Both format modes report CELL_FORMAT to the editor. For doc type 2, the core first sets the
     * sheet's first screen selection, and only then does the editor start fast format.
     */
    private void onStartFastFormat() {
        if(m_oEditorActivity.getDocType() == 2) {
            m_oCoreInterface.setSheetScreenFirstSelection();
        }
        m_oEditorActivity.onStartShapeDrawing(UiEnum.EDrawingMode.CELL_FORMAT);
        m_oEditorActivity.onStartFastFormat();

    }

    /**
     * Mirrors startDrwingMode with one teardown per mode. The table-erase and lasso teardowns only
     * reset core state, while the other teardowns also call onStopDrawingMode on the editor.
     */
    protected void finishCurrentDrawingMode(UiEnum.EDrawingMode mDrawingMode)
    {
        switch(mDrawingMode)
        {
        case SHAPE:
            onFinishDrawingShape();
            break;
        case TABLE:
            onFinishDrawingTable();
            break;
        case TABLE_ERASE:
            onFinishEraseTable();
            break;
        case TEXT_FORMAT:
            onFinishFastFormatting();
            break;
        case TEXT_CORRECTION:
            onFinishDrawingCorrection();
            break;
        case CELL_FORMAT:
            onFinishFastFormatting();
            break;
        case LASSO:
            onFinishLasso();
            break;
        case TEXT_SELECTION:
            onFinishTextSelection();
            break;
        case PANNING:
            onFinishPanning();
            break;
        default:
            break;
        }
    }

    private void onFinishPanning() {
        m_oEditorActivity.onStopDrawingMode();
    }

    /**
     * Stops fast format first, then leaves drawing mode, which is the reverse of the order used
     * when starting.
     */
    private void onFinishFastFormatting() {
        m_oEditorActivity.onStopFastFormat();
        m_oEditorActivity.onStopDrawingMode();
    }

    @Override
    public void show(boolean isShow)
    {
        // On show, an empty press is sent in every mode except lasso and text selection. Then the
        // toolbar is made visible.
        if(isShow)
        {
            if(m_eCurrentDrawingMode != UiEnum.EDrawingMode.LASSO && m_eCurrentDrawingMode != UiEnum.EDrawingMode.TEXT_SELECTION)
            {
                sendEmptyPressEvent();
            }
            m_oView.setVisibility(View.VISIBLE);
            // The restart is queued on the UI thread rather than run inline. The runnable reads
            // m_eCurrentDrawingMode when it runs, not when it is posted.
            m_oView.post( new Runnable() {
                @Override
                public void run() {
                    startDrwingMode(m_eCurrentDrawingMode);
                }
            });

            // The close button's listeners are set again on every show. A tap hides the toolbar
            // through show(false), and a long press shows its tooltip.
            ImageButton closeBtn = (ImageButton)m_oView.findViewById(R.id.drawing_close);
            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    show(false);

                }
            });
            closeBtn.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    Utils.showToolTip( m_oActivity, v, R.string.string_doc_close_save_confirm_Title );
                    return true;
                }
            });

        }
        else
        {
            // Teardown happens before hiding. An empty press follows only outside crop mode and
            // only when the mode is none of shape, lasso or text selection. For example, hiding in
            // TABLE mode outside crop mode cancels table mode and then sends the press.
            finishCurrentDrawingMode(m_eCurrentDrawingMode);
            m_oView.setVisibility(View.GONE);

            if(!m_oCoreInterface.getIsCropMode() && m_eCurrentDrawingMode != UiEnum.EDrawingMode.SHAPE)
            {
                if(m_eCurrentDrawingMode != UiEnum.EDrawingMode.LASSO && m_eCurrentDrawingMode != UiEnum.EDrawingMode.TEXT_SELECTION)
                {
                    sendEmptyPressEvent();
                }
            }

            if(m_oDismissListener != null)
            {
                m_oDismissListener.onDismiss();
            }
        }
        // The base class show runs last, after the visibility change and the dismiss callback.
        super.show(isShow);
    }

    private void onStartDrawingShape()
    {
        // Style 1 is passed only when an existing view is reset. A newly created view is used as
        // constructed.
        m_oEditorActivity.onStartShapeDrawing(UiEnum.EDrawingMode.SHAPE);

        int Style_num = 1;
        if(m_oShapeDrawingView == null)
        {
            m_oShapeDrawingView = new ShapeDrawingView( (UxDocEditorBase) m_oActivity );
        }
        else
        {
            m_oShapeDrawingView.initShapeDrawing(Style_num);
        }
        // The view is attached only when isShown reports it is not on screen, for example on the
        // first start or after onFinishDrawingShape has detached it. Before attaching,
        // shape-drawing mode is set on the object handler and the surface is redrawn.
        if(!m_oShapeDrawingView.isShown())
        {
            m_oEditorActivity.getObjectHandler().setmShapeDrawingMode(true);
            m_oSurfaceView.drawAllContents();
            ViewStub stub = (ViewStub) m_oActivity.findViewById(R.id.stub_shape_drawing);
            // A ViewStub can be inflated only once and then leaves the hierarchy, so later lookups
            // return null and the holder inflated the first time is reused.
            if(stub != null)
            {
                stub.inflate();
            }
            LinearLayout docView = (LinearLayout)m_oActivity.findViewById( R.id.holder_shape_drawing_view );
            docView.addView(m_oShapeDrawingView);
        }
    }

    private void onFinishDrawingShape()
    {
        // If shape mode was never started there is no view, and the whole teardown, including the
        // editor's onStopDrawingMode, is skipped.
        if(m_oShapeDrawingView != null)
        {
            LinearLayout docView = (LinearLayout)m_oActivity.findViewById( R.id.holder_shape_drawing_view );
            docView.removeView(m_oShapeDrawingView);
            m_oEditorActivity.getObjectHandler().setmShapeDrawingMode(false);
            m_oSurfaceView.drawAllContents();
            m_oEditorActivity.onStopDrawingMode();
        }
    }

    private void onStartDrawingTable()
    {
        // Table drawing and table erasing each switch the core mode and then redraw the surface so
        // the change shows at once.
        m_oEditorActivity.onStartShapeDrawing(UiEnum.EDrawingMode.TABLE);
        m_oCoreInterface.SetTableDrawMode();
        m_oSurfaceView.drawAllContents();
    }

    private void onFinishDrawingTable()
    {
        // The same cancel call ends both table drawing and table erasing.
        m_oCoreInterface.SetTableCancleMode();
        m_oSurfaceView.drawAllContents();
        m_oEditorActivity.onStopDrawingMode();
    }

    private void onStartEraseTable()
    {
        m_oEditorActivity.onStartShapeDrawing(UiEnum.EDrawingMode.TABLE_ERASE);
        m_oCoreInterface.SetTableEreaseMode();
        m_oSurfaceView.drawAllContents();
    }
    private void onFinishEraseTable()
    {
        m_oCoreInterface.SetTableCancleMode();
        m_oSurfaceView.drawAllContents();
    }

    private void onStartLasso()
    {
        m_oEditorActivity.onStartShapeDrawing(UiEnum.EDrawingMode.LASSO);
        m_oCoreInterface.setLassoMode(true);
    }
    private void onFinishLasso()
    {
        m_oCoreInterface.setLassoMode(false);
    }

    /**
     * Only the editor is notified. Text selection sets no core mode of its own.
     */
    private void onStartTextSelection() {
        m_oEditorActivity.onStartShapeDrawing(UiEnum.EDrawingMode.TEXT_SELECTION);
    }

    private void onFinishTextSelection()
    {
        m_oEditorActivity.onStopDrawingMode();
    }

    public UiEnum.EDrawingMode getCurrentDrawingMode()
    {
        return m_eCurrentDrawingMode;
    }

    private boolean isMergedCells()
    {
        return (((m_oCoreInterface.getSheetFormatInfo().dwCellType&0x20) != 0) && (m_oCoreInterface.getSheetFormatInfo().dwCellType != -1));
    }

    private boolean isEmptyCell()
    {
        return (m_oCoreInterface.getSheetFormatInfo().dwCellType == 0) ? true : false;
    }

    private boolean isSingleCell()
    {
        return (m_oCoreInterface.GetCellType() == 256) ? true : false;
    }

    /**
     * Requires onStartDrawingShape to have created the shape view first, since the field is
     * dereferenced without a check. The same holds for makeDRawingViewVisible below.
     */
    public void makeDrawingViewInvisible() {
        m_oShapeDrawingView.setVisibility(View.INVISIBLE);
    }

    public void makeDRawingViewVisible() {
        m_oShapeDrawingView.setVisibility(View.VISIBLE);
    }

    /**
     * The helper is created if missing and shown 300 ms later through a Handler bound to the
     * calling thread's looper.
     */
    public void onStartDrawingCorrection()
    {
        if(m_oCorrectionHepler == null)
        {
            m_oCorrectionHepler = new CorrectionDrawingHelper((UxDocEditorBase)m_oActivity);
        }
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                // If the mode is finished within those 300 ms, onFinishDrawingCorrection has
                // already set the helper to null, and nothing is shown.
                if(m_oCorrectionHepler != null)
                {
                    m_oCorrectionHepler.show();
                }
            }
        }, 300);
    }

    /**
     * Forwards only while a correction helper exists, so outside correction mode it does nothing.
     */
    public void ProofHelpDialogCalculate()
    {
        if(m_oCorrectionHepler != null)
        {
            m_oCorrectionHepler.ProofHelpDialogCalculate();
        }
    }

    /**
     * Dismisses the helper and drops it, so the next correction start builds a new one.
     */
    public void onFinishDrawingCorrection()
    {
        if(m_oCorrectionHepler != null)
        {
            m_oCorrectionHepler.dismiss();
            m_oCorrectionHepler = null;
        }
    }

    /**
     * Shows the tooltip for the pressed button. These strings are the same ones onLocale uses as
     * content descriptions, so the two lists must stay in step. Returning true consumes the long
     * press, so no click follows on release.
     */
    @Override
    public boolean onLongClick(View view)
    {
        int toolbarBtnId = view.getId();
        if(toolbarBtnId == R.id.drawing_shape)
            Utils.showToolTip( m_oActivity, view, R.string.cm_action_bar_shape_draw );
        else if(toolbarBtnId == R.id.drawing_table)
            Utils.showToolTip( m_oActivity, view, R.string.cm_action_bar_table_draw );
        else if(toolbarBtnId == R.id.drawing_erase_table)
            Utils.showToolTip( m_oActivity, view, R.string.cm_action_bar_table_delete );
        else if(toolbarBtnId == R.id.drawing_text_format)
            Utils.showToolTip( m_oActivity, view, R.string.cm_action_bar_shape_text_format );
        else if(toolbarBtnId == R.id.drawing_text_correction)
            Utils.showToolTip( m_oActivity, view, R.string.cm_action_bar_shape_proofreading );
        else if(toolbarBtnId == R.id.drawing_cell_format)
        {
                Utils.showToolTip( m_oActivity, view, R.string.string_common_toolbar_cell );
        }
        else if(toolbarBtnId == R.id.drawing_lasso)
            Utils.showToolTip( m_oActivity, view, R.string.cm_action_bar_pendraw_lasso);
        else if(toolbarBtnId == R.id.drawing_text_selection)
            Utils.showToolTip( m_oActivity, view, R.string.cm_action_bar_shape_text_selection );
        else if(toolbarBtnId == R.id.drawing_panning)
            Utils.showToolTip( m_oActivity, view, R.string.string_common_button_move );
        return true;
    }

    // Shows a dummy image of the current screen to hide the document temporarily
    @Override
    public void onDummyViewShow() {
        // Does nothing if the activity is gone or finishing.
        if( m_oEditorActivity == null || m_oEditorActivity.isFinishing() ) return;
        final ViewGroup oMainView = (ViewGroup)m_oEditorActivity.findViewById( R.id.frame_activity_word_editor );

        UxSurfaceView m_oSurface = m_oEditorActivity.getSurfaceView();

        // The copy is drawn below the toolbar and offset to match where the surface sits. Doc type
        // 2 adds the formula field's height to the top offset, and type 3 adds the slide panel's
        // width to the left offset. For example, a 150 px toolbar and a 90 px formula field put
        // the surface image at (0, 240).
        int nTop = getToolbarHeight();
        int nLeft = 0;
        if(m_oEditorActivity.getDocType() == 2 )
            nTop += ((UxSheetEditorActivity)m_oEditorActivity).getFormulaEditText().getHeight();
        if(m_oEditorActivity.getDocType() == 3 )
            nLeft += ((UxSlideEditorActivity)m_oEditorActivity).getSlidePanelWidth();

        // The cached bitmap is kept only if it matches the main view's size. A 1080x1800 cache
        // under a 1080x1920 view is recycled and replaced by a new ARGB_8888 bitmap of 1080x1920.
        if(m_oFullDummyBitmap != null && ( m_oFullDummyBitmap.getWidth() != oMainView.getWidth() || m_oFullDummyBitmap.getHeight() != oMainView.getHeight() ) )
        {
            if(!m_oFullDummyBitmap.isRecycled())
                m_oFullDummyBitmap.recycle();

            m_oFullDummyBitmap = null;
        }

        if( m_oFullDummyBitmap == null )
        {
            m_oFullDummyBitmap = Bitmap.createBitmap(oMainView.getWidth(), oMainView.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas oCanvas = new Canvas( m_oFullDummyBitmap );
        Paint oPaint = new Paint();
        oPaint.setDither(true);
        oPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // The overlay is shown only when the surface has a live bitmap to copy. Otherwise the
        // cached bitmap is left as it was and the overlay stays hidden.
        if(m_oSurface != null && m_oSurface.getCurrentBitmap() != null && !m_oSurface.getCurrentBitmap().isRecycled())
        {
            oCanvas.drawBitmap(m_oSurface.getCurrentBitmap(), nLeft, nTop, oPaint);

            // The overlay ImageView is looked up once and cached in the field. onDummyViewHide
            // uses the same lazy lookup.
            if(m_oDummyScreenView == null)
                m_oDummyScreenView = (ImageView) m_oEditorActivity.findViewById(R.id.full_screen_dummy);

            m_oDummyScreenView.setImageBitmap( m_oFullDummyBitmap );
            m_oDummyScreenView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onDummyViewHide() {
        if(m_oDummyScreenView == null)
            m_oDummyScreenView = (ImageView) m_oEditorActivity.findViewById(R.id.full_screen_dummy);
        m_oDummyScreenView.setVisibility(View.INVISIBLE);

        // The dummy bitmap is cleared to transparent with a CLEAR transfer mode on the calling
        // thread after the dummy view is hidden, so a later show starts from an empty canvas.
        new Runnable() {
             @Override
            public void run()
            {
                if( m_oFullDummyBitmap != null && !m_oFullDummyBitmap.isRecycled())
                {
                    Canvas oCanvas = new Canvas( m_oFullDummyBitmap );
                    Paint clearPaint = new Paint();
                    Xfermode xmode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                    clearPaint.setXfermode( xmode );
                    int iCnt = oCanvas.save();
                    oCanvas.drawBitmap(m_oFullDummyBitmap, 0, 0, clearPaint);
                    oCanvas.restoreToCount(iCnt);
                }
            }
        }.run();

    }

    /**
     * Updates the correction helper's locale, if one exists, and reloads each button's content
     * description from the current resources. The close button gets the same string as its
     * tooltip.
     */
    public void onLocale()
    {
      if(m_oCorrectionHepler != null)
         m_oCorrectionHepler.onLocale();

        m_oDrawingShapeBtn.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.cm_action_bar_shape_draw));
        m_oDrawingTableBtn.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.cm_action_bar_table_draw));
        m_oDrawingDeleteTableBtn.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.cm_action_bar_table_delete));
        m_oDrawingTextFormatBtn.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.cm_action_bar_shape_text_format));
        m_oDrawingTextCorrectionBtn.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.cm_action_bar_shape_proofreading));
        m_oDrawingCellFormat.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.string_common_toolbar_cell));
        m_oDrawingLassoBtn.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.cm_action_bar_pendraw_lasso));
        m_oDrawingTextSelectionBtn.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.cm_action_bar_shape_text_selection));
        m_oDrawingPanningBtn.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.string_common_button_move));

        ImageButton closeBtn = (ImageButton)m_oView.findViewById(R.id.drawing_close);
        closeBtn.setContentDescription(m_oActivity.getApplicationContext().getString(R.string.string_doc_close_save_confirm_Title));

    }
}
