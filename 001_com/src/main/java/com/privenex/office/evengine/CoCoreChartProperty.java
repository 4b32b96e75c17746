/*
 * Holds the chart type and style tables that translate a position chosen in the chart UI into the
 * engine's numeric chart codes, plus the holders that carry those codes. ChartProperty keeps main
 * and sub type, while WordSlideChartProperty keeps main type, bar type and dimension. Each holder
 * has a setter taking a position and a reverse lookup back to that position and its ChartTypeList
 * constant. Every key tuple in the type table is unique, so setting a position and looking it up
 * again returns that same position. Lookups that find nothing fall back to index 0 instead of
 * failing.
 */
package com.privenex.office.evengine;

public class CoCoreChartProperty implements E.EV_SHEET_CHART_TYPE, E.EV_SHEET_COLUMN_SUB_CHART_TYPE,
                                            E.EV_SHEET_LINE_SUB_CHART_TYPE, E.EV_SHEET_PIE_SUB_CHART_TYPE, 
                                            E.EV_SHEET_BAR_SUB_CHART_TYPE, E.EV_SHEET_AREA_SUB_CHART_TYPE,
                                            E.EV_SHEET_SCATTER_SUB_CHART_TYPE, E.EV_SHEET_SURFACE_SUB_CHART_TYPE,
                                            E.EV_SHEET_DOUGHNUT_SUB_CHART_TYPE, E.EV_SHEET_BUBBLE_SUB_CHART_TYPE,
                                            E.EV_SHEET_RADAR_SUB_CHART_TYPE, E.EV_CHART_BAR_TYPE, E.EV_SHEET_CHART_SERIES,
                                            E.EV_SHEERT_CHART_DIMENSIONS{
    
    /**
     * Indexed by UI position: rows 0 to 10 are two-dimensional (dimension 0) and rows 11 to 19
     * three-dimensional (dimension 1). Row order, not the ChartTypeList ordinal, decides which
     * position a chart type has, so reordering rows changes what each position means to every
     * setter and lookup.
     */
    private static final ChartTypeInfo[] CHART_TYPE_INFO = { // { Type, subType, BarType, Dimension, ChartType }
        new ChartTypeInfo( 0, 1, 0, 0, ChartTypeList.Verticalbar ),
        new ChartTypeInfo( 0, 2, 1, 0, ChartTypeList.Stacked_Verticalbar ),
        new ChartTypeInfo( 1, 1, 0, 0, ChartTypeList.Horizontalbar ),
        new ChartTypeInfo( 1, 2, 1, 0, ChartTypeList.Stacked_Horizontalbar ),
        new ChartTypeInfo( 2, 1, 3, 0, ChartTypeList.Pie ),
        new ChartTypeInfo( 5, 2, 1, 0, ChartTypeList.Stacked_Area ),
        new ChartTypeInfo( 5, 1, 3, 0, ChartTypeList.Area ),        
        new ChartTypeInfo( 3, 4, 3, 0, ChartTypeList.Line ),
        new ChartTypeInfo( 4, 1, 3, 0, ChartTypeList.Scatter ),
        new ChartTypeInfo( 7, 1, 3, 0, ChartTypeList.Radar ),
        new ChartTypeInfo( 6, 1, 3, 0, ChartTypeList.Doughnut ),
        
        new ChartTypeInfo( 0, 
                           4, 
                           0,     
                           1, 
                           ChartTypeList.Verticalbar_3d ),     //3D Verticalbar
        new ChartTypeInfo( 0,    5,           
                           1,        
                           1, 
                           ChartTypeList.Stacked_Verticalbar_3d ),        //3D Stacked_Verticalbar
        new ChartTypeInfo( 1,    
                           4,   
                           0,     
                           1, 
                           ChartTypeList.Horizontalbar_3d ),     //3D Horizontalbar
        new ChartTypeInfo( 1,       5,      
                           1,        
                           1, 
                           ChartTypeList.Stacked_Horizontalbar_3d ),        //3D Stacked_Horizontalbar
        new ChartTypeInfo( 2,               2,                       
                           3,        
                           1, 
                           ChartTypeList.Pie_3d ),               //3D Pie
        new ChartTypeInfo( 5,      5,         
                           1,        
                           1, 
                           ChartTypeList.Stacked_Area_3d ),      //3D Stacked_Area
        new ChartTypeInfo( 5,              4,                     
                           3,        
                           1, 
                           ChartTypeList.Area_3d ),              //3D Area
        new ChartTypeInfo( 3,              7,                     
                           3,        
                           1, 
                           ChartTypeList.Line_3d ),              //3D Line
        new ChartTypeInfo( 8,           1,              
                           3,        
                           1, 
                           ChartTypeList.Surface ),  //3D Surface
    };
    
    // chart style IDs; the UI position maps to them through getIndexChartStyle()
    private static final int[] CHART_STYLE_INFO = {
        1, 9, 25, 41,
        2, 10, 26, 42,
        3, 11, 27, 43,
        4, 12, 28, 44,
        5, 13, 29, 45,
        6, 14, 30, 46
    };
    
    /**
     * Returns the style ID for a UI position, for example position 5 gives 10; a position outside
     * 0 to 23 throws ArrayIndexOutOfBoundsException.
     */
    public static int getChartStyleIdPosition( int nPosition ) {
        return CHART_STYLE_INFO[ nPosition ];
    }
    
    /**
     * Linear search for a style ID, for example 27 returns 10. An ID not in the table returns 0,
     * the position of style 1, so unknown styles show as the first style.
     */
    public static int getIndexChartStyle( int nStyleId ) {
        int index = 0;

        for ( int i = 0 ; i < CHART_STYLE_INFO.length ; i++ ) {
            if( CHART_STYLE_INFO[i] == nStyleId ) {
                index = i;
                break;
            }
        }        
        return index;
    }

    /**
     * Chart settings keyed by main and sub type; nChartStyle holds a style ID, not a UI position.
     */
    public static class ChartProperty {
        
        public int nMainType;   // chart main type
        public int nSubType;    // chart sub type
        public int nSeriesIn = 2;
        public int nSerialCount;
        public int nItemCount;
        public ChartLegend eLegend = ChartLegend.Right;// chart legend pos
        public EV.RANGE oRange;
        public int nChartStyle = 1;//chart style ID
        public boolean bPlotVisOnly = true; //invisible plot area
        public int nMaskChanged = 0;
        public boolean bExternData;
        public boolean bShowChartBorder = false; //차트영역 테두리표시유무
        public boolean bShowPlotBorder = false;  //플롯영역 테두리 표시유무
        public String szTitle;
        public boolean bShowTitle = false;

        public String szXAxis;
        public String szYAxis;
        
        /**
         * @brief set chart type
         * @param nChartTypePosition
         */
        public void setChartTypePosition( int nChartTypePosition ) {
            // Only main and sub type are copied; bar type and dimension are not kept in this
            // holder.
            nMainType = CHART_TYPE_INFO[nChartTypePosition].nMainType;
            nSubType  = CHART_TYPE_INFO[nChartTypePosition].nSubType;
        }
        
        /**
         * @brief set chart style ID
         * @param nChartStylePosition
         */
        public void setChartStylePosition( int nChartStylePosition ) {
            nChartStyle = CHART_STYLE_INFO[nChartStylePosition];
        }
        
        
        /**
         * Returns the first row whose main and sub type both match, for example main 5 with sub 4
         * gives 17, Area_3d. A pair not in the table returns 0, so getChartTypeList() then reports
         * Verticalbar.
         */
        public int getIndexChartType() {
            int index = 0;

            for ( int i = 0 ; i < CHART_TYPE_INFO.length ; i++ ) {
                if( CHART_TYPE_INFO[i].nMainType == nMainType &&
                        CHART_TYPE_INFO[i].nSubType == nSubType ){
                    index = i;
                    break;
                }
            }

            return index;
        }
        
        public ChartTypeList getChartTypeList(){
            return CHART_TYPE_INFO[getIndexChartType()].eChartTyepList;
        }

    }
    
    /**
     * Chart settings keyed by main type, bar type and dimension instead of sub type, so its lookup
     * matches on a different set of columns than ChartProperty.
     */
    public static class WordSlideChartProperty {
        public int axisX;
        public int axisY;
        public String strTitle;
        public int chartType;   // chart main type
        public String strXAxis;
        public String strYAxis;
        public int serialCount;
        public String[] strArrName;
        public int itemCount;
        public String[] strArrItemName;
        public String[] strArrData;
        public ChartLegend legend = ChartLegend.Right;
        public int styleID = 1; // chart style type
        
        public int serialIn; // row or column data
        public int barType; // bar_type
        public int dimension;  // 2d or 3d
                
        /**
         * Sets exactly the three fields the reverse lookup keys on; sub type is not carried.
         */
        public void setSlideChartTypePosition( int a_chartTypePosition ) {
            chartType = CHART_TYPE_INFO[a_chartTypePosition].nMainType;
            barType   = CHART_TYPE_INFO[a_chartTypePosition].nBarType;
            dimension = CHART_TYPE_INFO[a_chartTypePosition].nDimension;
        }

        public void setSlideChartStylePosition( int nChartStylePosition ) {
            styleID = CHART_STYLE_INFO[nChartStylePosition];
        }

        /**
         * All three fields must match. Bar type alone separates stacked from plain rows: main 5
         * with bar 1 and dimension 0 is Stacked_Area at 5, while bar 3 gives Area at 6. Dimension
         * splits Pie at 4 from Pie_3d at 15. No match returns 0.
         */
        public int getIndexChartType() {
            int index = 0;            

            for ( int i = 0 ; i < CHART_TYPE_INFO.length ; i++ ) {
                if(     CHART_TYPE_INFO[i].nMainType    == chartType &&
                        CHART_TYPE_INFO[i].nBarType     == barType && 
                        CHART_TYPE_INFO[i].nDimension   == dimension){
                    index = i;
                    break;
                }
            }

            return index;
        }
        
        public ChartTypeList getChartTypeList(){
            return CHART_TYPE_INFO[getIndexChartType()].eChartTyepList;
        }

    }

    /**
     * Plain data holder with no logic; its array fields start null until a caller fills them.
     */
    public static class CommonChartProperty {
        public int nChart = 0;
        public double[] dLogBase;
        public char[] bAxesInfo;
        public char[] bScaleInfo;
        public int[] nAlignment;
        public int[] nUnitIndex;
        public char[] bExistAxes;
        public int nLabelPos;
        public String szFontName;
        public float nFontSize;
        public int nNegativeType;
        public int nDecPlaces = 0;
        public int bEnableNumFmt;
        public int nFlag;
    }
        
    /**
     * One table row; the field defaults never survive because the only constructor sets every
     * field.
     */
    public static class ChartTypeInfo{
        private int nMainType = 99;
        private int nSubType = 0;
        private int nBarType = 3;
        private int nDimension = 0;
        
        ChartTypeList eChartTyepList = ChartTypeList.None;
        
        public ChartTypeInfo( int type, int subType, int barType, int dimension, ChartTypeList chartTyepList ){
            this.nMainType  = type;
            this.nSubType   = subType;
            this.nBarType   = barType;
            this.nDimension = dimension;
            this.eChartTyepList = chartTyepList;
        }
        
        public int getChartType(){
            return this.nMainType;
        }
        
        public int getSubType(){
            return this.nSubType;
        }
        
        public int getBarType(){
            return this.nBarType;
        }
        
        public int getDimension(){
            return this.nDimension;
        }
        
        public ChartTypeList getChartTypeList(){
            return this.eChartTyepList;
        }
    }
        
    /**
     * Names the chart kinds. Code here reaches them only through CHART_TYPE_INFO rows, which is
     * why their ordinal order need not follow the UI position order.
     */
    public static enum ChartTypeList{
        None,
        Verticalbar,
        Horizontalbar,
        Line,
        Pie,
        Stacked_Verticalbar,
        Stacked_Horizontalbar,
        Area,
        Stacked_Area,
        Scatter,
        Radar,
        Doughnut,
        Verticalbar_3d,
        Horizontalbar_3d,        
        Line_3d,        
        Pie_3d,
        Stacked_Verticalbar_3d,
        Stacked_Horizontalbar_3d,
        Area_3d,        
        Stacked_Area_3d,
        Surface
    }
    
    /**
     * Legend positions; both holders default to Right.
     */
    public static enum ChartLegend {
        None,
        Left,
        Top,
        Right,
        Bottom,
        RightCorner,
        Manual
    }

    public static enum ChartAxis {
        X, Y
    }

    public static enum ChartAxisShow {
        Axis_Label, Axis_Line, Y_log, Major_tick, X_Gridline, Y_Gridline
    }
    
    //chart style info  
    public static enum ChartStyleBorder {
        Style_None,
        Style_Border,
        Style_Bevel,
        Style_Darkbg
    }
}
