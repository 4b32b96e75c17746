package com.privenex.office.evengine;

/**
 * Passes chart, label and effect edits from the UI to mEngineInterface. The implemented E
 * interfaces make their constants usable here without qualification.
 */
public class CoCoreFunctionInterface implements E,
        E.EV_DOCEXTENSION_TYPE, E.EV_SHEET_FIND_REPLACE,
        E.EV_ZOOM_TYPE, E.EV_KEY_TYPE,
        E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_MODE,
        E.EV_CELL_INSERT_DELETE, E.EV_CELL_DELETE_MODE,
        E.EV_BORDER_STYLE, E.EV_BORDER_TYPE,
        E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE,
        E.EV_CARET_MARK, E.EV_BULLETNUMBER_TYPE,
        E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN,
        E.EV_INDENTATION, E.EV_REPLACE_TYPE,
        E.EV_ERROR_CODE, E.EV_STATUS,
        E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE,
        E.EV_REDO_UNDO, E.EV_MOVE_TYPE,
        E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL,
        E.EV_SHEET_INSERT_CELL, E.EV_SHEET_CHART_SERIES,
        E.EV_CHART_EFFECT, E.EV_SHEET_CHART_TYPE,
        E.EV_SHEET_FORMAT, E.EV_SHAPE_EFFECT_MASK,
        E.EV_SHAPE_FORMAT_SELECTOR,
        E.EV_SHAPE_3DROTATION_PRESET
{
    private static int[] $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartAxisShow;
    private static int[] $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartStyleBorder;
    private static int[] $SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartTypeList;
    private EvInterface mEngineInterface;

    // 축 1
	public void setChartLayoutAxis(CoCoreChartProperty.ChartAxisShow eAxisShow, boolean bShow)
	{
	    // Edits are made on the property object returned here and then pushed to the engine in
	    // full.
	    CoCoreChartProperty.CommonChartProperty oProperty = getCommonChartProperty();

	    // scatter charts (nChart == 1) use the X axis for the scale info
	    int nAxis = CoCoreChartProperty.ChartAxis.Y.ordinal();
	    if(oProperty.nChart == 1)
	    {
	        nAxis = CoCoreChartProperty.ChartAxis.X.ordinal();
	    }

	    if(bShow == true)
        {
	        // Case labels are the values of the lookup table indexed by the enum ordinal, so they
	        // need not equal the ordinal. The same table drives haveChartLayoutAxis, so both
	        // switches must stay in step.
	        switch($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartAxisShow()[eAxisShow.ordinal()])
	        {
                // Cases 1, 2 and 4 change the bit on both axes. Cases 5 and 6 change one axis
                // only. Case 3 changes the scale entry picked by nAxis, not bAxesInfo.
                case 1:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] |= 0x0002;
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] |= 0x0002;
                    break;
                case 2:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] |= 0x0001;
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] |= 0x0001;
                    break;
                case 3:
                    oProperty.bScaleInfo[nAxis] |= 0x0002;
                    break;
                case 4:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] |= 0x0010;
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] |= 0x0010;
                    break;
                case 5:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] |= 0x0008;
                    break;
                case 6:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] |= 0x0008;
                    break;
                // Other values change nothing, but the unchanged axis state is still sent below.
                default:
                    break;
	        }
        }
	    else
	    {
            switch($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartAxisShow()[eAxisShow.ordinal()])
            {
                case 1:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] &= ~0x0002;
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] &= ~0x0002;
                    break;
                case 2:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] &= ~0x0001;
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] &= ~0x0001;
                    break;
                case 3:
                    oProperty.bScaleInfo[nAxis] &= ~0x0002;
                    break;
                case 4:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] &= ~0x0010;
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] &= ~0x0010;
                    break;
                case 5:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] &= ~0x0008;
                    break;
                case 6:
                    oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] &= ~0x0008;
                    break;
                default:
                    break;
            }
	    }

	    // The engine receives the whole axis state each time, not just the entry that changed.
	    mEngineInterface.IChartAxesInfo(oProperty.nChart, oProperty.bExistAxes, oProperty.bAxesInfo, oProperty.nAlignment, oProperty.bScaleInfo, oProperty.dLogBase, oProperty.nUnitIndex);
	}

	/**
	 * Reads from the property passed in, not from getCommonChartProperty, so the caller decides
	 * which snapshot is checked.
	 */
	public boolean haveChartLayoutAxis(CoCoreChartProperty.CommonChartProperty oProperty, CoCoreChartProperty.ChartAxisShow eAxisShow)
	{
        int nAxis = CoCoreChartProperty.ChartAxis.Y.ordinal();
        if(oProperty.nChart == 1)
        {
            nAxis = CoCoreChartProperty.ChartAxis.X.ordinal();
        }

        boolean bResult = false;
        switch($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartAxisShow()[eAxisShow.ordinal()])
        {
            case 1:
                // Cases 1, 2 and 4 return true if either axis has the bit. The setter always
                // changes both axes together, so the two normally agree.
                if ((oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] & 0x0002) != 0 ||
                        (oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] & 0x0002) != 0)
                    bResult = true;
                break;
            case 2:
                if ((oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] & 1) != 0 ||
                        (oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] & 1) != 0)
                    bResult = true;
                break;
            case 3:
                // True only when bit 0x0001 of the scale entry is also set. setChartLayoutAxis
                // only ever sets or clears 0x0002 there, so turning case 3 on does not make this
                // return true unless 0x0001 was already set.
                if((oProperty.bScaleInfo[nAxis] & 0x0001) != 0)
                {
                    if ((oProperty.bScaleInfo[nAxis] & 0x0002) != 0)
                        bResult = true;
                }
                else
                    bResult = false;
                break;
            case 4:
                if ((oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] & 0x0010) != 0 ||
                        (oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] & 0x0010) != 0)
                    bResult = true;
                break;
            case 5:
                if ((oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.X.ordinal()] & 0x0008) != 0)
                    bResult = true;
                break;
            case 6:
                if ((oProperty.bAxesInfo[CoCoreChartProperty.ChartAxis.Y.ordinal()] & 0x0008) != 0)
                    bResult = true;
                break;
            default:
                break;
        }

        return bResult;
	}

	// 축 2 레이블방향
	public void setChartLabelSlope(CoCoreChartProperty.ChartAxis axis, int nIndex)
	{
        CoCoreChartProperty.CommonChartProperty oProperty = getCommonChartProperty();

        // Only 0 to 4 are stored, as the same number. Any other index leaves the alignment
        // unchanged, but the axis state is still resent.
        switch(nIndex)
        {
            case 0:
                oProperty.nAlignment[axis.ordinal()] = 0;
                break;
            case 1:
                oProperty.nAlignment[axis.ordinal()] = 1;
                break;
            case 2:
                oProperty.nAlignment[axis.ordinal()] = 2;
                break;
            case 3:
                oProperty.nAlignment[axis.ordinal()] = 3;
                break;
            case 4:
                oProperty.nAlignment[axis.ordinal()] = 4;
                break;
            default:
                break;
        }

        mEngineInterface.IChartAxesInfo(oProperty.nChart, oProperty.bExistAxes, oProperty.bAxesInfo, oProperty.nAlignment, oProperty.bScaleInfo, oProperty.dLogBase, oProperty.nUnitIndex);
	}

	public int getIndexChartLabelSlope(CoCoreChartProperty.CommonChartProperty oProperty, CoCoreChartProperty.ChartAxis axis)
	{
	    // A stored alignment outside 0 to 4 is reported as index 2.
	    int nIndex = 2;
	    switch(oProperty.nAlignment[axis.ordinal()])
        {
            case 0:
                nIndex = 0;
                break;
            case 1:
                nIndex = 1;
                break;
            case 2:
                nIndex = 2;
                break;
            case 3:
                nIndex = 3;
                break;
            case 4:
                nIndex = 4;
                break;
            default:
                break;
        }

	    return nIndex;
	}

	// 데이터레이블
	public void setConvertChartDataLabel(CoCoreChartProperty.ChartTypeList eChartType)
	{
        CoCoreChartProperty.CommonChartProperty oProperty = getCommonChartProperty();

        // Normalizes nLabelPos to a position that setChartDataLabelRadio can produce for this
        // chart group, so getIndexChartDataLabelRadio maps it back to a radio index instead of
        // falling to 0. Positions outside 0..10 always become 0.
        switch($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartTypeList()[eChartType.ordinal()])
        {
            case 2:
            case 3:
                switch(oProperty.nLabelPos)
                {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        oProperty.nLabelPos = 3;
                        break;
                    default:
                        oProperty.nLabelPos = 0;
                        break;
                }
                break;
            case 4:
            case 10:
                // Keeps exactly the positions the radio setter uses for this group (0, 3, 5, 6, 7,
                // 8). For example, position 4 becomes 3, which reads back as radio index 1.
                switch(oProperty.nLabelPos)
                {
                    case 0:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        break;
                    case 1:
                    case 2:
                    case 4:
                    case 9:
                    case 10:
                        oProperty.nLabelPos = 3;
                        break;
                    default:
                        oProperty.nLabelPos = 0;
                        break;
                }
                break;
            case 5:
            case 16:
                switch(oProperty.nLabelPos)
                {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 9:
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 10:
                        oProperty.nLabelPos = 3;
                        break;
                    default:
                        oProperty.nLabelPos = 0;
                        break;
                }
                break;
            case 6:
            case 7:
                switch(oProperty.nLabelPos)
                {
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                        break;
                    case 1:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        oProperty.nLabelPos = 3;
                        break;
                    default:
                        oProperty.nLabelPos = 0;
                        break;
                }
                break;
            default:
                // Chart groups with no radio positions only allow off (0) or the check-box value
                // 10, so any position from 1 to 9 becomes 10.
                switch(oProperty.nLabelPos)
                {
                    case 0:
                    case 10:
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        oProperty.nLabelPos = 10;
                        break;
                    default:
                        oProperty.nLabelPos = 0;
                        break;
                }
                break;
        }

        mEngineInterface.IChartDataLabelInfo(oProperty.nChart, oProperty.nFlag, oProperty.nLabelPos, oProperty.bEnableNumFmt, oProperty.nDecPlaces, oProperty.nNegativeType);
	}

	public void setChartDataLabelRadio(CoCoreChartProperty.ChartTypeList eChartType, int nIndex)
	{
        CoCoreChartProperty.CommonChartProperty oProperty = getCommonChartProperty();

        switch($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartTypeList()[eChartType.ordinal()])
        {
            case 2:
            case 3:
                // An index outside the group's range, or a chart group with no cases, leaves
                // nLabelPos unchanged, but the current label info is still sent to the engine.
                switch(nIndex)
                {
                    case 0:
                        oProperty.nLabelPos = 0;
                        break;
                    case 1:
                        oProperty.nLabelPos = 1;
                        break;
                    case 2:
                        oProperty.nLabelPos = 4;
                        break;
                    case 3:
                        oProperty.nLabelPos = 2;
                        break;
                    case 4:
                        oProperty.nLabelPos = 3;
                        break;
                    default:
                        break;
                }
                break;
            case 4:
            case 10:
                switch(nIndex)
                {
                    case 0:
                        oProperty.nLabelPos = 0;
                        break;
                    case 1:
                        oProperty.nLabelPos = 3;
                        break;
                    case 2:
                        oProperty.nLabelPos = 7;
                        break;
                    case 3:
                        oProperty.nLabelPos = 8;
                        break;
                    case 4:
                        oProperty.nLabelPos = 5;
                        break;
                    case 5:
                        oProperty.nLabelPos = 6;
                        break;
                    default:
                        break;
                }
                break;
            case 5:
            case 16:
                switch(nIndex)
                {
                    case 0:
                        oProperty.nLabelPos = 0;
                        break;
                    case 1:
                        oProperty.nLabelPos = 3;
                        break;
                    case 2:
                        oProperty.nLabelPos = 2;
                        break;
                    case 3:
                        oProperty.nLabelPos = 1;
                        break;
                    case 4:
                        oProperty.nLabelPos = 9;
                        break;
                    default:
                        break;
                }
                break;
            case 6:
            case 7:
                switch(nIndex)
                {
                    case 0:
                        oProperty.nLabelPos = 0;
                        break;
                    case 1:
                        oProperty.nLabelPos = 4;
                        break;
                    case 2:
                        oProperty.nLabelPos = 2;
                        break;
                    case 3:
                        oProperty.nLabelPos = 3;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        mEngineInterface.IChartDataLabelInfo(oProperty.nChart, oProperty.nFlag, oProperty.nLabelPos, oProperty.bEnableNumFmt, oProperty.nDecPlaces, oProperty.nNegativeType);
	}

	public void setChartDataLabelCheck(CoCoreChartProperty.ChartTypeList eChartType, boolean bShow)
	{
        CoCoreChartProperty.CommonChartProperty oProperty = getCommonChartProperty();

        // eChartType is not used. Checked stores 10 and unchecked stores 0, replacing any radio
        // position chosen before.
        if(bShow == true)
        {
            oProperty.nLabelPos = 10;
        }
        else
        {
            oProperty.nLabelPos = 0;
        }
        mEngineInterface.IChartDataLabelInfo(oProperty.nChart, oProperty.nFlag, oProperty.nLabelPos, oProperty.bEnableNumFmt, oProperty.nDecPlaces, oProperty.nNegativeType);
	}

	public int getIndexChartDataLabelRadio(CoCoreChartProperty.CommonChartProperty oProperty, CoCoreChartProperty.ChartTypeList eChartType)
	{
	    int nIndex = 0;
        switch($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartTypeList()[eChartType.ordinal()])
        {
            case 2:
            case 3:
                // Inverse of the mapping in setChartDataLabelRadio for the same group. For
                // example, in group 2/3, index 2 stores position 4 and position 4 reads back as
                // index 2. A position that group does not use reads as 0.
                switch(oProperty.nLabelPos)
                {
                    case 0:
                        nIndex = 0;
                        break;
                    case 1:
                        nIndex = 1;
                        break;
                    case 2:
                        nIndex = 3;
                        break;
                    case 3:
                        nIndex = 4;
                        break;
                    case 4:
                        nIndex = 2;
                        break;
                    default:
                        nIndex = 0;
                        break;
                }
                break;
            case 4:
            case 10:
                switch(oProperty.nLabelPos)
                {
                    case 0:
                        nIndex = 0;
                        break;
                    case 3:
                        nIndex = 1;
                        break;
                    case 5:
                        nIndex = 4;
                        break;
                    case 6:
                        nIndex = 5;
                        break;
                    case 7:
                        nIndex = 2;
                        break;
                    case 8:
                        nIndex = 3;
                        break;
                    default:
                        nIndex = 0;
                        break;
                }
                break;
            case 5:
            case 16:
                switch(oProperty.nLabelPos)
                {
                    case 0:
                        nIndex = 0;
                        break;
                    case 1:
                        nIndex = 3;
                        break;
                    case 2:
                        nIndex = 2;
                        break;
                    case 3:
                        nIndex = 1;
                        break;
                    case 9:
                        nIndex = 4;
                        break;
                    default:
                        nIndex = 0;
                        break;
                }
                break;
            case 6:
            case 7:
                switch(oProperty.nLabelPos)
                {
                    case 0:
                        nIndex = 0;
                        break;
                    case 2:
                        nIndex = 2;
                        break;
                    case 3:
                        nIndex = 3;
                        break;
                    case 4:
                        nIndex = 1;
                        break;
                    default:
                        nIndex = 0;
                        break;
                }
                break;
            // Chart groups without radio positions always report index 0.
            default:
                break;
        }

	    return nIndex;
	}

	public boolean getIndexChartDataLabelCheck(CoCoreChartProperty.CommonChartProperty oProperty, CoCoreChartProperty.ChartTypeList eChartType)
	{
	    boolean bCheck = false;
	    // True only for 10, the value setChartDataLabelCheck stores. eChartType is not read.
	    if(oProperty.nLabelPos == 10)
	        bCheck = true;
	    return bCheck;
	}

	/**
	 * Sends the caller's property as it is, without reading getCommonChartProperty. Label position
	 * and number format are sent together in one call.
	 */
	public void setChartNumberFormat(CoCoreChartProperty.CommonChartProperty oProperty)
	{
	    mEngineInterface.IChartDataLabelInfo(oProperty.nChart, oProperty.nFlag, oProperty.nLabelPos, oProperty.bEnableNumFmt, oProperty.nDecPlaces, oProperty.nNegativeType);
	}

	// Input
	public void sheetCharInput()
	{
	    mEngineInterface.ICharInput();
	}

	// 차트 제목 / 표시/숨기기
	public void setChartTitleProperty(CoCoreChartProperty.ChartProperty a_oProperty)
	{
	    mEngineInterface.IChartTitleInfo(a_oProperty.nMainType, a_oProperty.nChartStyle, a_oProperty.bShowTitle, a_oProperty.bShowPlotBorder, a_oProperty.bPlotVisOnly, a_oProperty.bShowChartBorder);
	}

	// font
	public void setChartPropertyFontInfo(String szFontName, float nFontSize)
	{
        mEngineInterface.IChartFontInfo(szFontName, nFontSize);
	}

	// 효과.
	public void setWordSlideChartStyle(int nStyleID)
	{
	    mEngineInterface.ISetChartStyle(nStyleID);
	}

	public int getWordSlideChartStyle()
	{
        return mEngineInterface.IGetBWPChartStyle();
	}

	public void setWordSlideChartBorder(int nType, boolean bCheck)
	{
	    mEngineInterface.ISetPPTChartBorder(nType, bCheck);
	}

	public boolean isWordSlideChartBorder(int nType)
	{
	    return mEngineInterface.IGetPPTChartBorder(nType);
	}

	public void setChartEffect(CoCoreChartProperty.ChartStyleBorder nChartStyle, boolean bChecked)
	{
        int nEffect = 0;
        // Each style maps to one effect bit (1, 2 or 4). Any other style gives 0, so the OR or
        // AND-NOT below leaves the current effects unchanged, but they are still written back.
        switch($SWITCH_TABLE$com$privenex$office$evengine$CoCoreChartProperty$ChartStyleBorder()[nChartStyle.ordinal()])
        {
            case 2:
                nEffect = 1;
                break;
            case 3:
                nEffect = 2;
                break;
            case 4:
                nEffect = 4;
                break;
            default:
                break;
        }

        // editor mode 2 is the sheet editor
        if(mEngineInterface.mEditorMode == 2)
        {
            EV.GUI_SHEET_CHART_STYLEINFO_EVENT m_sChartStyleInfo = mEngineInterface.IGetChartStyleInfo();
            // Read, change, then write back, so that effect bits other than nEffect are kept. For
            // example, current 5 with bit 4 unchecked becomes 1.
            int nCurrentEffect = m_sChartStyleInfo.nCharteffect;
            if (bChecked == true) // 이펙트 추가.
            {
                nCurrentEffect |= nEffect;
            }
            else // 이펙트 제거.
            {
                nCurrentEffect &= ~nEffect;
            }

            mEngineInterface.IChartStyleInfo(0, nCurrentEffect);
        }
        else
        {
            // Outside the sheet editor the current effect comes from a separate getter and is
            // written with ISetChartEffect. Both paths apply the same bit rule.
            int nCurrentEffect = mEngineInterface.IGetChartEffect();
            if (bChecked == true) // 이펙트 추가.
            {
                nCurrentEffect |= nEffect;
            }
            else // 이펙트 제거.
            {
                nCurrentEffect &= ~nEffect;
            }

            mEngineInterface.ISetChartEffect(nCurrentEffect);
        }

	}
}
