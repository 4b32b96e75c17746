/*
 * Builds and updates the sheet chart data range bar. createView inflates the function bar stub if
 * needed and inserts the bar's layout at the top of the holder. It must run first, because show
 * and setEditTextDataRange use the views it assigns. setEditTextDataRange writes a zero-based cell
 * range into the text field as an absolute reference on the current sheet. If the text changes
 * while the bar is visible, it sets the activity's chart-data-changed flag, which
 * ChangeChartDataRangeCallback reads to decide whether to undo on cancel.
 */
package com.privenex.uxcontrol.uicontrol.sheet.chart;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.common.UserClasses;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.sheet.UxSheetEditorActivity;

/**
 * 그래프 데이터 범위 바. (Sheet 전용)
 */
public class UiChartDataRangeBar
{
    /**
     * Holds the last text written. It is null until the first call, so the first range set while
     * the bar is visible always counts as a change.
     */
    private String strOldChartDataRange = null;
    
    private UxDocViewerBase m_oActivity;
    private CoCoreFunctionInterface m_oCoreInterface;
    private EditText m_oDataRangeText;
    private Handler m_oHandler = new Handler();
    private LinearLayout m_oDataRangebarLayout;
    private LinearLayout m_oToolbarLayout;
    
    public UiChartDataRangeBar( UxDocViewerBase a_oActivity )
    {
        m_oActivity = a_oActivity;
        m_oCoreInterface = a_oActivity.getCoreInterface();
    }
    
    public void createView()
    {
        // Once inflated, the stub is replaced in the hierarchy and findViewById returns null, so
        // repeated calls skip inflation.
        ViewStub stub = (ViewStub) m_oActivity.findViewById( R.id.stub_function_bar );
        if ( stub != null )
        	stub.inflate();
        
        m_oToolbarLayout = (LinearLayout) m_oActivity.findViewById( R.id.holder_layout_functionbar );
        
       
        View oView = LayoutInflater.from( m_oActivity ).inflate( R.layout.frame_toolbar_sheet_chart_datarangebar, null );
        LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        // Index 0 puts the range bar ahead of any other function bar content in the holder.
        m_oToolbarLayout.addView( oView , 0, oLayoutParams);
        
        m_oDataRangebarLayout = (LinearLayout) oView.findViewById( R.id.chart_data_range_layout  );
        m_oDataRangeText = (EditText)oView.findViewById( R.id.chart_data_range_text  );
    }
    
    public void show(boolean bShow)
    {
        // The background is set right away and cleared only when the posted runnable runs on the
        // Handler's looper, which is the thread that constructed this object.
        m_oActivity.getSurfaceView().setBackgroundResource( R.color.doc_bg_color );
        if ( bShow == true )
        {
            m_oHandler.post( new Runnable() {
                @Override
                public void run() {
                    m_oDataRangebarLayout.setVisibility( View.VISIBLE );
                    m_oActivity.getSurfaceView().setBackgroundResource( 0 );
                }
            } );
        }
        else
        {
            m_oHandler.post( new Runnable() {
                @Override
                public void run() {
                    m_oDataRangebarLayout.setVisibility( View.GONE );
                    m_oActivity.getSurfaceView().setBackgroundResource( 0 );
                }
            } );
        }
    }
    
    public void initEditTextDataRange()
    {   
        EV.SHEET_CELL_INFO oCellInfo = m_oCoreInterface.getSheetCellInfo();
        int nRow1 = oCellInfo.tSelectedRange.nRow1;
        int nCol1 = oCellInfo.tSelectedRange.nCol1;
        int nRow2 = oCellInfo.tSelectedRange.nRow2;
        int nCol2 = oCellInfo.tSelectedRange.nCol2;
        
        setEditTextDataRange(nRow1, nCol1, nRow2, nCol2);
    }
    
    public void setEditTextDataRange(int row1, int col1, int row2, int col2)
    {
        UserClasses.SheetNameIndexInfo oSheetNameIndexInfo = m_oCoreInterface.getSheetInfo();
        
        String strCol1 = makeColNumToColStr(col1);
        String strCol2 = makeColNumToColStr(col2);
        
        String strCurChartDataRange = "=";
        // Row and column indices are zero-based, so rows get +1. Example: sheet "Sheet1" with rows
        // 0..4 and columns 0..2 gives "=Sheet1!$A$1:$C$5".
        strCurChartDataRange = strCurChartDataRange + oSheetNameIndexInfo.szCurrentSheetName + "!$" + strCol1 + "$" + Integer.toString(row1+1) + ":$" + strCol2 + "$" + Integer.toString(row2+1);
        // The text is cleared before the new text is set, even when the new text matches the old.
        m_oDataRangeText.setText(null);
        m_oDataRangeText.setText(strCurChartDataRange);
        
        // Changes made while the bar is hidden, such as the initial fill, do not raise the flag,
        // but they still update strOldChartDataRange.
        if((m_oDataRangebarLayout.getVisibility() == View.VISIBLE) && (strCurChartDataRange.equals(strOldChartDataRange) == false))
        {
            ((UxSheetEditorActivity)m_oActivity).setChartDataChanged(true);
        }
        
        strOldChartDataRange = strCurChartDataRange;
    }
    
    /**
     * Converts a zero-based column index to letters in bijective base 26. The last letter comes
     * first; each step then divides by 26 and subtracts 1, prepending letters until the value goes
     * negative. Examples: 0→"A", 25→"Z", 26→"AA", 27→"AB", and 701: 'Z', then 701/26-1=25 gives
     * 'Z', so "ZZ".
     */
    private String makeColNumToColStr(int col)
    {
        StringBuffer strCol = new StringBuffer( "" );
        strCol.append((char)((col % 26) + 65));
        while(true)
        {
            col = (col / 26) -1;
            if(col >= 0)
            {
                strCol.insert(0, (char)(col % 26 + 65));
            }
            else
            {
                break;
            }
        }
        return strCol.toString();
    }
}
