/*
 * Chooses which inline popup actions to offer for a selection, using static byte tables. Each
 * table row holds a FunctionType ordinal, taken from toByte, followed by one 0/1 flag per document
 * kind. An InlineType constant pairs one table with a count of leading rows. getFunctionList
 * collects the flagged rows inside that count and getMoreFunctionList collects the flagged rows
 * after it, both in table order. The returned integers are FunctionType ordinals, and FunctionType
 * maps each one to a string resource and a drawable resource.
 */
package com.privenex.uxcontrol.inlinepopup.inlineFunction;

import com.privenex.office.R;

import java.util.ArrayList;

/**
 * Declares no instance fields or methods of its own. The lookup logic lives in the nested
 * InlineType enum, which reads the package-private static tables below by reference.
 */
public class UiInlineFunction
{
    // Each row: the FunctionType byte, followed by a visibility flag (1 = shown) per document type column.
    static final byte[][] mViewerCommonTable =
    {
        { FunctionType.MEMO.toByte(),           1, 1, 1, 1, 1 },
        { FunctionType.RUN_HYPERLINK.toByte(),  1, 1, 1, 1, 1 }

    };

    /**
     * TEXT_CURSOR reads this table with two visible rows, so SELECT_ALL and PASTE form the main
     * list and the other twelve rows feed the more list. In the SHEET column only PASTE is
     * flagged, so a sheet cursor gets [3] and an empty more list. No row is flagged in the VIEWER
     * column, so both lists come back empty for a viewer.
     */
    static final byte[][] mTextCursorTable =
    {
        { FunctionType.SELECT_ALL.toByte(),     1, 0, 1, 1, 0 },
        { FunctionType.PASTE.toByte(),          1, 1, 1, 1, 0 },
        { FunctionType.SELECT_CELL.toByte(),    1, 0, 1, 0, 0 },
        { FunctionType.FORMAT_COPY.toByte(),    1, 0, 1, 0, 0 },
        { FunctionType.FORMAT_PASTE.toByte(),   1, 0, 1, 0, 0 },
        { FunctionType.MEMO.toByte(),           1, 0, 0, 0, 0 },
        { FunctionType.ADD_MEMO.toByte(),       1, 0, 0, 0, 0 },
        { FunctionType.RUN_HYPERLINK.toByte(),  1, 0, 1, 0, 0 },
        { FunctionType.EDIT_HYPERLINK.toByte(), 1, 0, 1, 0, 0 },
        { FunctionType.REMOVE_HYPERLINK.toByte(),1, 0, 1, 0, 0},
        { FunctionType.CALL.toByte(),           1, 0, 1, 0, 0 },
        { FunctionType.SMS.toByte(),            1, 0, 1, 0, 0 },
        { FunctionType.ADD_CONTACT.toByte(),    1, 0, 1, 0, 0 },
        { FunctionType.TTS.toByte(),            1, 0, 0, 1, 0 },
    };

    /**
     * TEXT_VIEW reads this table with one visible row. For a_docType 4 (TEXT), COPY is flagged, so
     * the main list is [1]. The four rows after it are all flagged, so the more list is [14, 15,
     * 16, 20]: TTS, SHARE, SEARCH, BAIDO_SEARCH. For a_docType 1 the main list is empty and the
     * more list is [20], because BAIDO_SEARCH is the only row flagged in that column.
     */
    static final byte[][] mTextViewTable =
    {
        { FunctionType.COPY.toByte(),           0, 0, 0, 1, 0 },
        { FunctionType.TTS.toByte(),            0, 0, 0, 1, 0 },
        { FunctionType.SHARE.toByte(),          0, 0, 0, 1, 0 },
        { FunctionType.SEARCH.toByte(),         0, 0, 0, 1, 0 },
        { FunctionType.BAIDO_SEARCH.toByte(),   1, 0, 1, 1, 1 },
    };

    /**
     * TEXT_WRAP_CURSOR reads this table with the same first two rows and the same split as
     * mTextCursorTable, so the main lists match. The more lists differ: this table adds
     * CHANGE_UPPER and CHANGE_LOWER, has no CALL, SMS or ADD_CONTACT rows, and flags TTS only for
     * DOCUMENT.
     */
    static final byte[][] mTextWrapCursorTable =
    {
        { FunctionType.SELECT_ALL.toByte(),     1, 0, 1, 1, 0 },
        { FunctionType.PASTE.toByte(),          1, 1, 1, 1, 0 },
        { FunctionType.SELECT_CELL.toByte(),    1, 0, 1, 0, 0 },
        { FunctionType.FORMAT_COPY.toByte(),    1, 0, 1, 0, 0 },
        { FunctionType.FORMAT_PASTE.toByte(),   1, 0, 1, 0, 0 },
        { FunctionType.MEMO.toByte(),           1, 0, 0, 0, 0 },
        { FunctionType.ADD_MEMO.toByte(),       1, 0, 0, 0, 0 },
        {FunctionType.CHANGE_UPPER.toByte() , 1,0,1,0,0},
        {FunctionType.CHANGE_LOWER.toByte() ,1, 0, 1,0,0},
        { FunctionType.RUN_HYPERLINK.toByte(),  1, 0, 1, 0, 0 },
        { FunctionType.EDIT_HYPERLINK.toByte(), 1, 0, 1, 0, 0 },
        { FunctionType.REMOVE_HYPERLINK.toByte(), 1, 0, 1, 0, 0 },
        { FunctionType.TTS.toByte(),            1, 0, 0, 0, 0 },
    };


    /**
     * TEXT_BLOCK reads this table with four visible rows: SELECT_ALL, CUT, COPY, PASTE. The
     * SELECT_CELL row is zero in every column, so it never reaches a list. It still holds a
     * position, which is why it lands in the more part rather than shifting the split. For SHEET
     * (column 2), CUT, COPY and PASTE are flagged, so the main list is [2, 1, 3]. No later row is
     * flagged for SHEET, so the more list is empty.
     */
    static final byte[][] mTextBlockTable =
    {
            { FunctionType.SELECT_ALL.toByte(), 1, 0, 1, 1, 0 },
            { FunctionType.CUT.toByte(), 1, 1, 1, 1, 0 },
            { FunctionType.COPY.toByte(), 1, 1, 1, 1, 1 },
            { FunctionType.PASTE.toByte(), 1, 1, 1, 1, 0 },
            { FunctionType.SELECT_CELL.toByte(), 0, 0, 0, 0, 0 },
            { FunctionType.FORMAT_COPY.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.FORMAT_PASTE.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.MEMO.toByte(), 1, 0, 0, 0, 0 },
            { FunctionType.ADD_MEMO.toByte(), 1, 0, 0, 0, 0 },
            {FunctionType.CHANGE_UPPER.toByte() , 1,0,1,0,0},
            {FunctionType.CHANGE_LOWER.toByte() ,1, 0, 1,0,0},
            { FunctionType.RUN_HYPERLINK.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.EDIT_HYPERLINK.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.CALL.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.SMS.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.ADD_CONTACT.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.TTS.toByte(), 1, 0, 0, 1, 0 },
            { FunctionType.SHARE.toByte(), 1, 0, 1, 1, 1 },
            { FunctionType.SEARCH.toByte(), 1, 0, 1, 1, 1 },

    };

    /**
     * TEXT_BLOCK_CHINA reads this table with four visible rows. Compared with mTextBlockTable, it
     * has no ADD_MEMO row, lists BAIDO_SEARCH and DICTIONARY where that table lists SEARCH, flags
     * SELECT_ALL only for DOCUMENT, and flags SELECT_CELL for DOCUMENT and SLIDE. For VIEWER
     * (column 5), only CUT is flagged among the first four rows, so the main list is [2].
     */
    static final byte[][] mTextBlockTable_China =
    {
            { FunctionType.SELECT_ALL.toByte(), 1, 0, 0, 0, 0 },
            { FunctionType.CUT.toByte(), 1, 1, 1, 1, 1 },
            { FunctionType.COPY.toByte(), 1, 1, 1, 1, 0 },
            { FunctionType.PASTE.toByte(), 1, 1, 1, 1, 0 },
            { FunctionType.SELECT_CELL.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.FORMAT_COPY.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.FORMAT_PASTE.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.MEMO.toByte(), 1, 0, 0, 0, 0 },
            {FunctionType.CHANGE_UPPER.toByte() , 1,0,1,0,0},
            {FunctionType.CHANGE_LOWER.toByte() ,1, 0, 1,0,0},
            { FunctionType.RUN_HYPERLINK.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.EDIT_HYPERLINK.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.CALL.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.SMS.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.ADD_CONTACT.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.TTS.toByte(), 1, 0, 0, 1, 0 },
            { FunctionType.SHARE.toByte(), 1, 0, 1, 1, 1 },
            { FunctionType.BAIDO_SEARCH.toByte(), 1, 0, 1, 1, 1 },
            { FunctionType.DICTIONARY.toByte(), 1, 0, 1, 1, 1 },

    };

    /**
     * Matches mTextBlockTable_China row for row, except that the final DICTIONARY row is absent.
     * The two variants give the same main list and differ only in whether DICTIONARY (ordinal 19)
     * ends the more list. That row is flagged in every column except SHEET.
     */
    static final byte[][] mTextBlockTable_China_NoDic =
    {
            { FunctionType.SELECT_ALL.toByte(), 1, 0, 0, 0, 0 },
            { FunctionType.CUT.toByte(), 1, 1, 1, 1, 1 },
            { FunctionType.COPY.toByte(), 1, 1, 1, 1, 0 },
            { FunctionType.PASTE.toByte(), 1, 1, 1, 1, 0 },
            { FunctionType.SELECT_CELL.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.FORMAT_COPY.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.FORMAT_PASTE.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.MEMO.toByte(), 1, 0, 0, 0, 0 },
            {FunctionType.CHANGE_UPPER.toByte() , 1,0,1,0,0},
            {FunctionType.CHANGE_LOWER.toByte() ,1, 0, 1,0,0},
            { FunctionType.RUN_HYPERLINK.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.EDIT_HYPERLINK.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.CALL.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.SMS.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.ADD_CONTACT.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.TTS.toByte(), 1, 0, 0, 1, 0 },
            { FunctionType.SHARE.toByte(), 1, 0, 1, 1, 1 },
            { FunctionType.BAIDO_SEARCH.toByte(), 1, 0, 1, 1, 1 },

    };

    /**
     * IMAGE reads this table with three visible rows, so DOCUMENT, SHEET and SLIDE get CUT, COPY
     * and DELETE as the main list, and the six later rows as the more list. The TEXT and VIEWER
     * columns are all zero, so both lists are empty there.
     */
    static final byte[][] mImageTable =
    {
        { FunctionType.CUT.toByte(),            1, 1, 1, 0, 0 },
        { FunctionType.COPY.toByte(),           1, 1, 1, 0, 0 },
        { FunctionType.DELETE.toByte(),         1, 1, 1, 0, 0 },
        { FunctionType.MULTI_SELECT.toByte(),   1, 1, 1, 0, 0 },
        { FunctionType.RUN_HYPERLINK.toByte(),  1, 1, 1, 0, 0 },
        { FunctionType.EDIT_HYPERLINK.toByte(), 1, 1, 1, 0, 0 },
        { FunctionType.REPLACE.toByte(),        1, 1, 1, 0, 0 },
        { FunctionType.RESIZE_ROTATE.toByte(),  1, 1, 1, 0, 0 },
        { FunctionType.MASK.toByte(),           1, 1, 1, 0, 0 },
    };

    /**
     * Only the SLIDE column is set. For slides, VIDEO gives CUT, COPY, DELETE as the main list and
     * MULTI_SELECT, RESIZE as the more list. Every other document type gets two empty lists.
     */
    static final byte[][] mVideoTable =
    {
        { FunctionType.CUT.toByte(),            0, 0, 1, 0, 0 },
        { FunctionType.COPY.toByte(),           0, 0, 1, 0, 0 },
        { FunctionType.DELETE.toByte(),         0, 0, 1, 0, 0 },
        { FunctionType.MULTI_SELECT.toByte(),   0, 0, 1, 0, 0 },
        { FunctionType.RESIZE.toByte(),         0, 0, 1, 0, 0 },
    };

    /**
     * Same rows and order as mImageTable. Only RESIZE_ROTATE and MASK lose their SHEET flag, so a
     * sheet's more list under PUREIMAGE stops at REPLACE.
     */
    static final byte[][] mPureImageTable =
    {
        { FunctionType.CUT.toByte(),            1, 1, 1, 0, 0 },
        { FunctionType.COPY.toByte(),           1, 1, 1, 0, 0 },
        { FunctionType.DELETE.toByte(),         1, 1, 1, 0, 0 },
        { FunctionType.MULTI_SELECT.toByte(),   1, 1, 1, 0, 0 },
        { FunctionType.RUN_HYPERLINK.toByte(),  1, 1, 1, 0, 0 },
        { FunctionType.EDIT_HYPERLINK.toByte(), 1, 1, 1, 0, 0 },
        { FunctionType.REPLACE.toByte(),        1, 1, 1, 0, 0 },
        { FunctionType.RESIZE_ROTATE.toByte(),  1, 0, 1, 0, 0 },
        { FunctionType.MASK.toByte(),           1, 0, 1, 0, 0 },
    };

    /**
     * Both SHAPE and IMAGE_FRAME read this table. ANIMATION, the last row, is flagged only for
     * SLIDE, so only a slide's more list ends with it.
     */
    static final byte[][] mShapeTable =
    {
        { FunctionType.CUT.toByte(),            1, 1, 1, 0, 0 },
        { FunctionType.COPY.toByte(),           1, 1, 1, 0, 0 },
        { FunctionType.DELETE.toByte(),         1, 1, 1, 0, 0 },
        { FunctionType.MULTI_SELECT.toByte(),   1, 1, 1, 0, 0 },
        { FunctionType.RUN_HYPERLINK.toByte(),  1, 1, 1, 0, 0 },
        { FunctionType.EDIT_HYPERLINK.toByte(), 1, 1, 1, 0, 0 },
        { FunctionType.RESIZE_ROTATE.toByte(),  1, 1, 1, 0, 0 },
        { FunctionType.ANIMATION.toByte(),      0, 0, 1, 0, 0 },
    };

    /**
     * Same as mShapeTable without the ANIMATION row; LINE reads it with three visible rows. For
     * DOCUMENT, SHEET and SLIDE, the more list holds MULTI_SELECT, RUN_HYPERLINK, EDIT_HYPERLINK
     * and RESIZE_ROTATE.
     */
    static final byte[][] mShapeLine =
    {
            { FunctionType.CUT.toByte(),            1, 1, 1, 0, 0 },
            { FunctionType.COPY.toByte(),           1, 1, 1, 0, 0 },
            { FunctionType.DELETE.toByte(),         1, 1, 1, 0, 0 },
            { FunctionType.MULTI_SELECT.toByte(),   1, 1, 1, 0, 0 },
            { FunctionType.RUN_HYPERLINK.toByte(),  1, 1, 1, 0, 0 },
            { FunctionType.EDIT_HYPERLINK.toByte(), 1, 1, 1, 0, 0 },
            { FunctionType.RESIZE_ROTATE.toByte(),  1, 1, 1, 0, 0 },
    };

    /**
     * CHART and SHEET_CHART both read this table with the same count of three, so the two
     * constants give identical lists. DATA_SHEET has no SHEET flag, while CHANGE_CHART_DATA_RANGE
     * is flagged only for SHEET. Both rows sit past the third row, so each appears only in the
     * more list.
     */
    static final byte[][] mChartTable =
    {
        { FunctionType.CUT.toByte(),            1, 1, 1, 0, 0 },
        { FunctionType.COPY.toByte(),           1, 1, 1, 0, 0 },
        { FunctionType.DELETE.toByte(),         1, 1, 1, 0, 0 },
        { FunctionType.MULTI_SELECT.toByte(),   1, 1, 1, 0, 0 },
        { FunctionType.DATA_SHEET.toByte(),     1, 0, 1, 0, 0 },
        { FunctionType.RUN_HYPERLINK.toByte(),  1, 1, 1, 0, 0 },
        { FunctionType.EDIT_HYPERLINK.toByte(), 1, 1, 1, 0, 0 },
        { FunctionType.RESIZE.toByte(),         1, 1, 1, 0, 0 },
        { FunctionType.CHANGE_CHART_DATA_RANGE.toByte(),0, 1, 0, 0, 0},

    };

    /**
     * Flags only DOCUMENT and SLIDE. TABLE shows four rows, CUT through PASTE, and leaves
     * MULTI_SELECT and RESIZE for the more list.
     */
    static final byte[][] mTableTable =
    {
        { FunctionType.CUT.toByte(),            1, 0, 1, 0, 0 },
        { FunctionType.COPY.toByte(),           1, 0, 1, 0, 0 },
        { FunctionType.DELETE.toByte(),         1, 0, 1, 0, 0 },
        { FunctionType.PASTE.toByte(),          1, 0, 1, 0, 0 },
        { FunctionType.MULTI_SELECT.toByte(),   1, 0, 1, 0, 0 },
        { FunctionType.RESIZE.toByte(),         1, 0, 1, 0, 0 },
    };

    /**
     * All four rows fall within TABLE_MULTI's visible count of four, so its more list is always
     * empty.
     */
    static final byte[][] mTableMultiTable =
    {
        { FunctionType.CUT.toByte(),            1, 0, 1, 0, 0 },
        { FunctionType.COPY.toByte(),           1, 0, 1, 0, 0 },
        { FunctionType.DELETE.toByte(),         1, 0, 1, 0, 0 },
        { FunctionType.PASTE.toByte(),          1, 0, 1, 0, 0 },
    };

    /**
     * TABLE_CELL shows CUT, COPY, DELETE and PASTE. The seven rows from INSERT to SELECT_ALL_CELLS
     * form the more list, and only for DOCUMENT and SLIDE.
     */
    static final byte[][] mTableCellTable =
    {
        { FunctionType.CUT.toByte(),                1, 0, 1, 0, 0 },
        { FunctionType.COPY.toByte(),               1, 0, 1, 0, 0 },
        { FunctionType.DELETE.toByte(),             1, 0, 1, 0, 0 },
        { FunctionType.PASTE.toByte(),              1, 0, 1, 0, 0 },
        { FunctionType.INSERT.toByte(),             1, 0, 1, 0, 0 },
        { FunctionType.SPLIT.toByte(),              1, 0, 1, 0, 0 },
        { FunctionType.DELETE_COLUMN.toByte(),      1, 0, 1, 0, 0 },
        { FunctionType.DELETE_ROW.toByte(),         1, 0, 1, 0, 0 },
        { FunctionType.SELECT_COLUMNS.toByte(),     1, 0, 1, 0, 0 },
        { FunctionType.SELECT_ROWS.toByte(),        1, 0, 1, 0, 0 },
        { FunctionType.SELECT_ALL_CELLS.toByte(),   1, 0, 1, 0, 0 },
    };

    /**
     * This table and the one-column and one-cell tables share their first eleven rows. The row
     * variant ends with SELECT_ROWS, the column variant ends with SELECT_COLUMNS, and the cell
     * variant has neither. With four visible rows, the row variant puts eight entries in the more
     * list for DOCUMENT or SLIDE.
     */
    static final byte[][] mTableOneRowTable = {
            { FunctionType.CUT.toByte(),                1, 0, 1, 0, 0 },
            { FunctionType.COPY.toByte(),               1, 0, 1, 0, 0 },
            { FunctionType.DELETE.toByte(),             1, 0, 1, 0, 0 },
            { FunctionType.PASTE.toByte(),              1, 0, 1, 0, 0 },
            { FunctionType.DISTRIBUTE_COLUMNS.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.DISTRIBUTE_ROWS.toByte(),    1, 0, 1, 0, 0 },
            { FunctionType.INSERT.toByte(),             1, 0, 1, 0, 0 },
            { FunctionType.SPLIT.toByte(),              1, 0, 1, 0, 0 },
            { FunctionType.MERGE.toByte(),              1, 0, 1, 0, 0 },
            { FunctionType.DELETE_COLUMN.toByte(),      1, 0, 1, 0, 0 },
            { FunctionType.DELETE_ROW.toByte(),         1, 0, 1, 0, 0 },
            { FunctionType.SELECT_ROWS.toByte(),        1, 0, 1, 0, 0 }
    };

    /**
     * Same as mTableOneRowTable, except that the twelfth row is SELECT_COLUMNS, so
     * TABLE_ONE_COLUMN's more list ends with that entry.
     */
    static final byte[][] mTableOneColumnTable = {
            { FunctionType.CUT.toByte(),                1, 0, 1, 0, 0 },
            { FunctionType.COPY.toByte(),               1, 0, 1, 0, 0 },
            { FunctionType.DELETE.toByte(),             1, 0, 1, 0, 0 },
            { FunctionType.PASTE.toByte(),              1, 0, 1, 0, 0 },
            { FunctionType.DISTRIBUTE_COLUMNS.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.DISTRIBUTE_ROWS.toByte(),    1, 0, 1, 0, 0 },
            { FunctionType.INSERT.toByte(),             1, 0, 1, 0, 0 },
            { FunctionType.SPLIT.toByte(),              1, 0, 1, 0, 0 },
            { FunctionType.MERGE.toByte(),              1, 0, 1, 0, 0 },
            { FunctionType.DELETE_COLUMN.toByte(),      1, 0, 1, 0, 0 },
            { FunctionType.DELETE_ROW.toByte(),         1, 0, 1, 0, 0 },
            { FunctionType.SELECT_COLUMNS.toByte(),     1, 0, 1, 0, 0 }
    };

    /**
     * Eleven rows, all flagged for DOCUMENT and SLIDE. TABLE_ONE_CELL's more list therefore holds
     * the seven rows from DISTRIBUTE_COLUMNS to DELETE_ROW.
     */
    static final byte[][] mTableOneCellTable = {
            { FunctionType.CUT.toByte(),                1, 0, 1, 0, 0 },
            { FunctionType.COPY.toByte(),               1, 0, 1, 0, 0 },
            { FunctionType.DELETE.toByte(),             1, 0, 1, 0, 0 },
            { FunctionType.PASTE.toByte(),              1, 0, 1, 0, 0 },
            { FunctionType.DISTRIBUTE_COLUMNS.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.DISTRIBUTE_ROWS.toByte(),    1, 0, 1, 0, 0 },
            { FunctionType.INSERT.toByte(),             1, 0, 1, 0, 0 },
            { FunctionType.SPLIT.toByte(),              1, 0, 1, 0, 0 },
            { FunctionType.MERGE.toByte(),              1, 0, 1, 0, 0 },
            { FunctionType.DELETE_COLUMN.toByte(),      1, 0, 1, 0, 0 },
            { FunctionType.DELETE_ROW.toByte(),         1, 0, 1, 0, 0 },
    };

    /**
     * Holds every row of the one-row, one-column and one-cell tables, plus SELECT_ALL_CELLS. That
     * makes fourteen rows, so TABLE_CELL_MULTI puts ten entries in the more list.
     */
    static final byte[][] mTableCellMultiTable =
    {
            { FunctionType.CUT.toByte(),                1, 0, 1, 0, 0 },
            { FunctionType.COPY.toByte(),               1, 0, 1, 0, 0 },
            { FunctionType.DELETE.toByte(),             1, 0, 1, 0, 0 },
            { FunctionType.PASTE.toByte(),              1, 0, 1, 0, 0 },
            { FunctionType.DISTRIBUTE_COLUMNS.toByte(), 1, 0, 1, 0, 0 },
            { FunctionType.DISTRIBUTE_ROWS.toByte(),    1, 0, 1, 0, 0 },
            { FunctionType.INSERT.toByte(),             1, 0, 1, 0, 0 },
            { FunctionType.SPLIT.toByte(),              1, 0, 1, 0, 0 },
            { FunctionType.MERGE.toByte(),              1, 0, 1, 0, 0 },
            { FunctionType.DELETE_COLUMN.toByte(),      1, 0, 1, 0, 0 },
            { FunctionType.DELETE_ROW.toByte(),         1, 0, 1, 0, 0 },
            { FunctionType.SELECT_COLUMNS.toByte(),     1, 0, 1, 0, 0 },
            { FunctionType.SELECT_ROWS.toByte(),        1, 0, 1, 0, 0 },
            { FunctionType.SELECT_ALL_CELLS.toByte(),   1, 0, 1, 0, 0 },
    };

    /**
     * This table and every other sheet table down to mSheetColumnMultiTable flag only the SHEET
     * column, so any other document type gets two empty lists. SHEET_CELL shows CUT, COPY and
     * PASTE. The remaining seventeen rows, from PASTE_VALUE to SEARCH, go to the more list.
     */
    static final byte[][] mSheetCellTable =
    {
        { FunctionType.CUT.toByte(),                    0, 1, 0, 0, 0 },
        { FunctionType.COPY.toByte(),                   0, 1, 0, 0, 0 },
        { FunctionType.PASTE.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.PASTE_VALUE.toByte(),            0, 1, 0, 0, 0 },
        { FunctionType.PASTE_FORMULA.toByte(),          0, 1, 0, 0, 0 },
        { FunctionType.FORMAT_COPY.toByte(),            0, 1, 0, 0, 0 },
        { FunctionType.FORMAT_PASTE.toByte(),           0, 1, 0, 0, 0 },
        { FunctionType.INSERT.toByte(),                 0, 1, 0, 0, 0 },
        { FunctionType.DELETE_CELL.toByte(),            0, 1, 0, 0, 0 },
        { FunctionType.CLEAR.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.ADD_MEMO.toByte(),               0, 1, 0, 0, 0 },
        { FunctionType.MEMO.toByte(),                   0, 1, 0, 0, 0 },
        { FunctionType.SPLIT.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.AUTOFIT_COLUMNS.toByte(),        0, 1, 0, 0, 0 },
        { FunctionType.AUTOFIT_ROWS.toByte(),           0, 1, 0, 0, 0 },
        { FunctionType.CONDITIONAL_FORMATTING.toByte(), 0, 1, 0, 0, 0 },
        { FunctionType.RUN_HYPERLINK.toByte(),          0, 1, 0, 0, 0 },
        { FunctionType.EDIT_HYPERLINK.toByte(),         0, 1, 0, 0, 0 },
        { FunctionType.SHARE.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.SEARCH.toByte(),                 0, 1, 0, 0, 0 },
    };

    /**
     * Compared with mSheetCellTable, it adds MERGE and drops the memo, hyperlink, SHARE and SEARCH
     * rows. It also places INSERT and DELETE_CELL ahead of PASTE_VALUE, so they come first in
     * SHEET_CELL_MULTI's more list.
     */
    static final byte[][] mSheetCellMultiTable =
    {
        { FunctionType.CUT.toByte(),                    0, 1, 0, 0, 0 },
        { FunctionType.COPY.toByte(),                   0, 1, 0, 0, 0 },
        { FunctionType.PASTE.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.INSERT.toByte(),                 0, 1, 0, 0, 0 },
        { FunctionType.DELETE_CELL.toByte(),            0, 1, 0, 0, 0 },
        { FunctionType.PASTE_VALUE.toByte(),            0, 1, 0, 0, 0 },
        { FunctionType.PASTE_FORMULA.toByte(),          0, 1, 0, 0, 0 },
        { FunctionType.MERGE.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.SPLIT.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.FORMAT_COPY.toByte(),            0, 1, 0, 0, 0 },
        { FunctionType.FORMAT_PASTE.toByte(),           0, 1, 0, 0, 0 },
        { FunctionType.CLEAR.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.AUTOFIT_COLUMNS.toByte(),        0, 1, 0, 0, 0 },
        { FunctionType.AUTOFIT_ROWS.toByte(),           0, 1, 0, 0, 0 },
        { FunctionType.CONDITIONAL_FORMATTING.toByte(), 0, 1, 0, 0, 0 },
    };

    /**
     * SHEET_ROW reads this table, and mSheetColumnTable mirrors it position for position. Each row
     * action (INSERT_ROW, DELETE_ROW, HIDE_ROWS, AUTOFIT_ROWS, ROW_HEIGHT) is swapped there for
     * its column counterpart. Sixteen rows minus three visible leaves thirteen for the more list.
     */
    static final byte[][] mSheetRowTable =
    {
        { FunctionType.CUT.toByte(),                    0, 1, 0, 0, 0 },
        { FunctionType.COPY.toByte(),                   0, 1, 0, 0, 0 },
        { FunctionType.PASTE.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.PASTE_VALUE.toByte(),            0, 1, 0, 0, 0 },
        { FunctionType.PASTE_FORMULA.toByte(),          0, 1, 0, 0, 0 },
        { FunctionType.FORMAT_COPY.toByte(),            0, 1, 0, 0, 0 },
        { FunctionType.FORMAT_PASTE.toByte(),           0, 1, 0, 0, 0 },
        { FunctionType.INSERT_ROW.toByte(),             0, 1, 0, 0, 0 },
        { FunctionType.DELETE_ROW.toByte(),             0, 1, 0, 0, 0 },
        { FunctionType.CLEAR.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.MERGE.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.SPLIT.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.HIDE_ROWS.toByte(),              0, 1, 0, 0, 0 },
        { FunctionType.AUTOFIT_ROWS.toByte(),           0, 1, 0, 0, 0 },
        { FunctionType.ROW_HEIGHT.toByte(),             0, 1, 0, 0, 0 },
        { FunctionType.CONDITIONAL_FORMATTING.toByte(), 0, 1, 0, 0, 0 },
    };

    /**
     * Column mirror of mSheetRowTable, with the same sixteen rows and the same three-row split
     * under SHEET_COLUMN.
     */
    static final byte[][] mSheetColumnTable =
    {
        { FunctionType.CUT.toByte(),                    0, 1, 0, 0, 0 },
        { FunctionType.COPY.toByte(),                   0, 1, 0, 0, 0 },
        { FunctionType.PASTE.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.PASTE_VALUE.toByte(),            0, 1, 0, 0, 0 },
        { FunctionType.PASTE_FORMULA.toByte(),          0, 1, 0, 0, 0 },
        { FunctionType.FORMAT_COPY.toByte(),            0, 1, 0, 0, 0 },
        { FunctionType.FORMAT_PASTE.toByte(),           0, 1, 0, 0, 0 },
        { FunctionType.INSERT_COLUMN.toByte(),          0, 1, 0, 0, 0 },
        { FunctionType.DELETE_COLUMN.toByte(),          0, 1, 0, 0, 0 },
        { FunctionType.CLEAR.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.MERGE.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.SPLIT.toByte(),                  0, 1, 0, 0, 0 },
        { FunctionType.HIDE_COLUMNS.toByte(),           0, 1, 0, 0, 0 },
        { FunctionType.AUTOFIT_COLUMNS.toByte(),        0, 1, 0, 0, 0 },
        { FunctionType.COLUMNS_WIDTH.toByte(),          0, 1, 0, 0, 0 },
        { FunctionType.CONDITIONAL_FORMATTING.toByte(), 0, 1, 0, 0, 0 },
    };

    /**
     * Compared with mSheetRowTable, it moves INSERT_ROW and DELETE_ROW ahead of PASTE_VALUE,
     * reorders MERGE and SPLIT, and adds UNHIDE_ROWS after HIDE_ROWS. That gives seventeen rows,
     * fourteen of them in SHEET_ROW_MULTI's more list.
     */
    static final byte[][] mSheetRowMultiTable =
    {
            { FunctionType.CUT.toByte(),                    0, 1, 0, 0, 0 },
            { FunctionType.COPY.toByte(),                   0, 1, 0, 0, 0 },
            { FunctionType.PASTE.toByte(),                  0, 1, 0, 0, 0 },
            { FunctionType.INSERT_ROW.toByte(),             0, 1, 0, 0, 0 },
            { FunctionType.DELETE_ROW.toByte(),             0, 1, 0, 0, 0 },
            { FunctionType.PASTE_VALUE.toByte(),            0, 1, 0, 0, 0 },
            { FunctionType.PASTE_FORMULA.toByte(),          0, 1, 0, 0, 0 },
            { FunctionType.MERGE.toByte(),                  0, 1, 0, 0, 0 },
            { FunctionType.SPLIT.toByte(),                  0, 1, 0, 0, 0 },
            { FunctionType.FORMAT_COPY.toByte(),            0, 1, 0, 0, 0 },
            { FunctionType.FORMAT_PASTE.toByte(),           0, 1, 0, 0, 0 },
            { FunctionType.CLEAR.toByte(),                  0, 1, 0, 0, 0 },
            { FunctionType.HIDE_ROWS.toByte(),              0, 1, 0, 0, 0 },
            { FunctionType.UNHIDE_ROWS.toByte(),            0, 1, 0, 0, 0 },
            { FunctionType.AUTOFIT_ROWS.toByte(),           0, 1, 0, 0, 0 },
            { FunctionType.ROW_HEIGHT.toByte(),             0, 1, 0, 0, 0 },
            { FunctionType.CONDITIONAL_FORMATTING.toByte(), 0, 1, 0, 0, 0 }
    };

    /**
     * Column counterpart of mSheetRowMultiTable, position for position, with UNHIDE_COLUMNS after
     * HIDE_COLUMNS.
     */
    static final byte[][] mSheetColumnMultiTable =
    {
            { FunctionType.CUT.toByte(),                    0, 1, 0, 0, 0 },
            { FunctionType.COPY.toByte(),                   0, 1, 0, 0, 0 },
            { FunctionType.PASTE.toByte(),                  0, 1, 0, 0, 0 },
            { FunctionType.INSERT_COLUMN.toByte(),          0, 1, 0, 0, 0 },
            { FunctionType.DELETE_COLUMN.toByte(),          0, 1, 0, 0, 0 },
            { FunctionType.PASTE_VALUE.toByte(),            0, 1, 0, 0, 0 },
            { FunctionType.PASTE_FORMULA.toByte(),          0, 1, 0, 0, 0 },
            { FunctionType.MERGE.toByte(),                  0, 1, 0, 0, 0 },
            { FunctionType.SPLIT.toByte(),                  0, 1, 0, 0, 0 },
            { FunctionType.FORMAT_COPY.toByte(),            0, 1, 0, 0, 0 },
            { FunctionType.FORMAT_PASTE.toByte(),           0, 1, 0, 0, 0 },
            { FunctionType.CLEAR.toByte(),                  0, 1, 0, 0, 0 },
            { FunctionType.HIDE_COLUMNS.toByte(),           0, 1, 0, 0, 0 },
            { FunctionType.UNHIDE_COLUMNS.toByte(),         0, 1, 0, 0, 0 },
            { FunctionType.AUTOFIT_COLUMNS.toByte(),        0, 1, 0, 0, 0 },
            { FunctionType.COLUMNS_WIDTH.toByte(),          0, 1, 0, 0, 0 },
            { FunctionType.CONDITIONAL_FORMATTING.toByte(), 0, 1, 0, 0, 0 }
    };

    /**
     * MULTI reads this table. GROUP and UNGROUP carry no SHEET flag, so a sheet multi-selection
     * gets CUT, COPY, DELETE as its main list and only ROTATE in its more list.
     */
    static final byte[][] mMultiSelectObjectTable =
    {
        { FunctionType.CUT.toByte(),       1, 1, 1, 0, 0 },
        { FunctionType.COPY.toByte(),       1, 1, 1, 0, 0 },
        { FunctionType.DELETE.toByte(),        1, 1, 1, 0, 0 },
        { FunctionType.GROUP.toByte(),         1, 0, 1, 0, 0 },
        { FunctionType.UNGROUP.toByte(),    1, 0, 1, 0, 0 },
        { FunctionType.ROTATE.toByte(),        1, 1, 1, 0, 0 },

    };

    /**
     * Same as mMultiSelectObjectTable without ROTATE. For SHEET the more list is empty, because
     * neither GROUP nor UNGROUP is flagged there.
     */
    static final byte[][] mMultiSelectObjectWithChartTable =
    {
        { FunctionType.CUT.toByte(),       1, 1, 1, 0, 0 },
        { FunctionType.COPY.toByte(),       1, 1, 1, 0, 0 },
        { FunctionType.DELETE.toByte(),        1, 1, 1, 0, 0 },
        { FunctionType.GROUP.toByte(),         1, 0, 1, 0, 0 },
        { FunctionType.UNGROUP.toByte(),    1, 0, 1, 0, 0 },
    };

    /**
     * Three rows against MULTI_WITH_TABLE's visible count of three, so the more list is always
     * empty.
     */
    static final byte[][] mMultiSelectObjectWithTableTable =
    {
            { FunctionType.CUT.toByte(),       1, 1, 1, 0, 0 },
            { FunctionType.COPY.toByte(),       1, 1, 1, 0, 0 },
            { FunctionType.DELETE.toByte(),        1, 1, 1, 0, 0 },
    };

    /**
     * GROUP reads this table. RUN_HYPERLINK is flagged for DOCUMENT and SHEET but not for SLIDE,
     * so a slide group's more list is MULTI_SELECT, UNGROUP, ROTATE.
     */
    static final byte[][] mGroupWithImageTable =
    {
        { FunctionType.CUT.toByte(),            1, 1, 1, 0, 0 },
        { FunctionType.COPY.toByte(),           1, 1, 1, 0, 0 },
        { FunctionType.DELETE.toByte(),         1, 1, 1, 0, 0 },
        { FunctionType.MULTI_SELECT.toByte(),   1, 1, 1, 0, 0 },
        { FunctionType.UNGROUP.toByte(),        1, 1, 1, 0, 0 },
        { FunctionType.ROTATE.toByte(),         1, 1, 1, 0, 0 },
        { FunctionType.RUN_HYPERLINK.toByte(),  1, 1, 0, 0, 0 },
    };

    /**
     * Same as mGroupWithImageTable without ROTATE; GROUP_WITH_CHART reads it with the same
     * three-row split.
     */
    static final byte[][] mGroupWithChartTable =
    {
        { FunctionType.CUT.toByte(),            1, 1, 1, 0, 0 },
        { FunctionType.COPY.toByte(),           1, 1, 1, 0, 0 },
        { FunctionType.DELETE.toByte(),         1, 1, 1, 0, 0 },
        { FunctionType.MULTI_SELECT.toByte(),   1, 1, 1, 0, 0 },
        { FunctionType.UNGROUP.toByte(),        1, 1, 1, 0, 0 },
        { FunctionType.RUN_HYPERLINK.toByte(),  1, 1, 0, 0, 0 },
    };

    /**
     * Flagged only for SLIDE. NONE shows both rows, so a slide gets [0, 3] (SELECT_ALL, PASTE) and
     * every other document type gets nothing.
     */
    static final byte[][] mNone =
    {
            { FunctionType.SELECT_ALL.toByte(),    0, 0, 1, 0, 0 },
            { FunctionType.PASTE.toByte(),         0, 0, 1, 0, 0 }
    };

    /**
     * Flagged only for DOCUMENT. CHARTIMAGE shows three rows, so a document gets CUT, COPY,
     * DELETE, followed by MULTI_SELECT and RESIZE in the more list.
     */
    static final byte[][] mChartImageTable =
            {
                    { FunctionType.CUT.toByte(),       1, 0, 0, 0, 0 },
                    { FunctionType.COPY.toByte(),       1, 0, 0, 0, 0 },
                    { FunctionType.DELETE.toByte(),        1, 0, 0, 0, 0 },
                    { FunctionType.MULTI_SELECT.toByte(),  1, 0, 0, 0, 0 },
                    { FunctionType.RESIZE.toByte(),         1, 0, 0, 0, 0 }
            };

    /**
     * Both rows are flagged only in the SLIDE column.
     */
    static final byte[][] mImageFrameTable =
            {
                    { FunctionType.INSERT_IMAGE_CAMERA.toByte(),       0, 0, 1, 0, 0 },
                    { FunctionType.INSERT_IMAGE_GALLERY.toByte(),       0, 0, 1, 0, 0 }
            };

    /**
     * Lists gallery before camera. SUBMENU_REPLACE shows both rows, so DOCUMENT, SHEET and SLIDE
     * each get [66, 65], following table order rather than ordinal order, and an empty more list.
     */
    static final byte[][] mSubBtnReplace =
    {
        { FunctionType.SUB_REPLACE_GALLARY.toByte(),        1,  1,  1,  0,  0 },
        { FunctionType.SUB_REPLACE_CAMERA.toByte(),         1,  1,  1,  0,  0 }
    };

    /**
     * The first four rows serve DOCUMENT and SLIDE, and the last four serve SHEET alone.
     * SUBMENU_INSERT's visible count of eight covers every row, so a sheet gets the four shift and
     * entire-row/column entries in its main list and nothing in the more list.
     */
    static final byte[][] mSubBtnInsert =
    {
            {   FunctionType.SUB_INSERT_LEFT.toByte(),                  1,  0,  1,  0,  0   },
            {   FunctionType.SUB_INSERT_RIGHT.toByte(),                 1,  0,  1,  0,  0   },
            {   FunctionType.SUB_INSERT_ABOVE.toByte(),                 1,  0,  1,  0,  0   },
            {   FunctionType.SUB_INSERT_BELOW.toByte(),                 1,  0,  1,  0,  0   },
            {   FunctionType.SUB_INSERT_SHIFT_CELLS_RIGHT.toByte(),     0,  1,  0,  0,  0   },
            {   FunctionType.SUB_INSERT_SHIFT_CELLS_DOWN.toByte(),      0,  1,  0,  0,  0   },
            {   FunctionType.SUB_INSERT_ENTIRE_ROW.toByte(),            0,  1,  0,  0,  0   },
            {   FunctionType.SUB_INSERT_ENTIRE_COLUMN.toByte(),         0,  1,  0,  0,  0   }
    };

    /**
     * Sheet-only. SUBMENU_CLEAR shows all three rows, so its more list is always empty.
     */
    static final byte[][] mSubBtnClear =
    {
        { FunctionType.SUB_CLEAR_ALL.toByte(),              0,  1,  0,  0,  0   },
        { FunctionType.SUB_CLEAR_CONTENT.toByte(),          0,  1,  0,  0,  0   },
        { FunctionType.SUB_CLEAR_FORMAT.toByte(),           0,  1,  0,  0,  0   }
    };


    /**
     * The two shift rows are sheet-only, while SUB_DELETE_ROWS and SUB_DELETE_COLUMNS are also
     * flagged for DOCUMENT and SLIDE. SUBMENU_DELETE shows all four rows, so a document gets just
     * [72, 73].
     */
    static final byte[][] mSubBtnDelete =
    {
        { FunctionType.SUB_DELETE_SHIFT_LEFT.toByte(),      0,  1,  0,  0,  0 },
        { FunctionType.SUB_DELETE_SHIFT_UP.toByte(),        0,  1,  0,  0,  0 },
        { FunctionType.SUB_DELETE_ROWS.toByte(),            1,  1,  1,  0,  0 },
        { FunctionType.SUB_DELETE_COLUMNS.toByte(),         1,  1,  1,  0,  0}
    };

    /**
     * This table and the three annotation tables after it are flagged only in the VIEWER column.
     * INSERT_ANNOTATION shows both rows, giving a viewer [83, 84].
     */
    static final byte[][] mAnnotationTable =
    {
            { FunctionType.ANNOTATION_INSERT.toByte(),             0, 0, 0, 0, 1 },
            { FunctionType.PDF_SELECT_ALL.toByte(),                0, 0, 0, 0, 1 }
    };

    /**
     * SELECTED_ANNOTATION_TAG shows both rows: edit, then delete.
     */
    static final byte[][] mAnnotationTag =
            {
                    { FunctionType.ANNOTATION_EDIT.toByte(),          0, 0, 0, 0, 1 },
                    { FunctionType.ANNOTATION_DELETE.toByte(),        0, 0, 0, 0, 1 },
            };

    /**
     * SELECTED_ANNOTATION_FREE_DRAWING shows one row. For VIEWER, the main list is therefore [86]
     * (ANNOTATION_DELETE) and the more list is [85, 87] (ANNOTATION_EDIT,
     * ANNOTATION_DRAWING_PROPERTY).
     */
    static final byte[][] mAnnotationFreeDrawing =
            {
                    { FunctionType.ANNOTATION_DELETE.toByte(),          0, 0, 0, 0, 1 },
                    { FunctionType.ANNOTATION_EDIT.toByte(),          0, 0, 0, 0, 1 },
                    { FunctionType.ANNOTATION_DRAWING_PROPERTY.toByte(),  0, 0, 0, 0, 1 },
            };

    /**
     * Same as mAnnotationFreeDrawing without ANNOTATION_EDIT. With one visible row,
     * ANNOTATION_DRAWING_PROPERTY is the only more-list entry.
     */
    static final byte[][] mAnnotationFreeDrawingMulti =
            {
                    { FunctionType.ANNOTATION_DELETE.toByte(),          0, 0, 0, 0, 1 },
                    { FunctionType.ANNOTATION_DRAWING_PROPERTY.toByte(),  0, 0, 0, 0, 1 },
            };

    /**
     * HeaderFooterTextBlock reads this table with four visible rows. Compared with
     * mTextBlockTable, it has no memo, case-change, hyperlink, CALL, SMS or ADD_CONTACT rows, and
     * it flags SELECT_CELL for DOCUMENT and SLIDE.
     */
    static final byte[][] mHeaderFooterTextBlockTable =
            {
                    { FunctionType.SELECT_ALL.toByte(),         1, 0, 1, 1, 0 },
                    { FunctionType.CUT.toByte(),                1, 1, 1, 1, 0 },
                    { FunctionType.COPY.toByte(),               1, 1, 1, 1, 1 },
                    { FunctionType.PASTE.toByte(),              1, 1, 1, 1, 0 },
                    { FunctionType.SELECT_CELL.toByte(),        1, 0, 1, 0, 0 },
                    { FunctionType.FORMAT_COPY.toByte(),        1, 0, 1, 0, 0 },
                    { FunctionType.FORMAT_PASTE.toByte(),       1, 0, 1, 0, 0 },
                    { FunctionType.TTS.toByte(),                1, 0, 0, 1, 0 },
                    { FunctionType.SHARE.toByte(),              1, 0, 1, 1, 1 },
                    { FunctionType.SEARCH.toByte(),             1, 0, 1, 1, 1 },
            };

    /**
     * FindTextBlock shows two rows. The table has no CUT or PASTE rows. For SHEET only COPY is
     * flagged, so a sheet gets [1] and an empty more list.
     */
    static final byte[][] mFindTextBlock =
            {
                { FunctionType.SELECT_ALL.toByte(),         1, 0, 0, 1, 0 },
                { FunctionType.COPY.toByte(),               1, 1, 1, 1, 1 },
                { FunctionType.FORMAT_COPY.toByte(),        1, 0, 1, 0, 0 },
                { FunctionType.CALL.toByte(),               1, 0, 1, 0, 0 },
                { FunctionType.SMS.toByte(),                1, 0, 1, 0, 0 },
                { FunctionType.TTS.toByte(),                1, 0, 0, 1, 0 },
                { FunctionType.SHARE.toByte(),              1, 0, 1, 1, 1 },
                { FunctionType.SEARCH.toByte(),             1, 0, 1, 1, 1 },
            };

    /**
     * Plain int codes 0 to 5, separate from FunctionType ordinals: ObjectState.MEMO is 0, while
     * FunctionType.MEMO has ordinal 6.
     */
    public interface ObjectState
    {
        int MEMO = 0;
        int HYPERLINK = 1;
        int PHONE_NUMBER = 2;
        int MERGED_CELL = 3;
        int ADD_MEMO = 4;
        int CHANGE_CASE = 5;
    }

    /**
     * Values 1 to 5 line up with the five flag columns that follow each row's leading FunctionType
     * byte, so DOCUMENT through VIEWER can be passed as a_docType to pick a column. Only 1 to 5
     * address flag columns. Column 0 holds the FunctionType byte, and 6 or more is past the end of
     * every row.
     */
    public interface DocInlineType
    {
        int ERROR = 0;
        int DOCUMENT = 1;
        int SHEET = 2;
        int SLIDE = 3;
        int TEXT = 4;
        int VIEWER = 5;
    }

    /**
     * Each constant pairs one table with the number of leading rows that form the main list; the
     * rows after that form the more list. Several constants share one array, so all of them see
     * any change to it.
     */
    public enum InlineType
    {
        /**
         * The constant arguments are the outer class's static arrays, whose first column is built
         * from FunctionType.toByte(). Reading them here therefore makes the tables hold
         * FunctionType ordinals by the time any list is requested.
         */
        VIEWER_COMMON(mViewerCommonTable, 2),
        TEXT_CURSOR(mTextCursorTable, 2),
        TEXT_VIEW(mTextViewTable,1),
        /**
         * A count of 4 makes rows 0 to 3 the main list and rows 4 onward the more list.
         */
        TEXT_BLOCK(mTextBlockTable, 4),
        TEXT_BLOCK_CHINA(mTextBlockTable_China,4),
        TEXT_BLOCK_CHINA_NO_DIC(mTextBlockTable_China_NoDic, 4),
        IMAGE(mImageTable, 3),
        PUREIMAGE(mPureImageTable, 3),
        SHAPE(mShapeTable, 3),
        CHART(mChartTable, 3),
        /**
         * Same table and count as CHART, so for any a_docType the two constants return equal
         * lists.
         */
        SHEET_CHART(mChartTable, 3),
        TABLE(mTableTable,4),
        TABLE_MULTI(mTableMultiTable,4),
        TABLE_CELL(mTableCellTable,4),
        TABLE_CELL_MULTI(mTableCellMultiTable,4),
        MULTI(mMultiSelectObjectTable,3),
        MULTI_WITH_CHART(mMultiSelectObjectWithChartTable,3),
        MULTI_WITH_TABLE(mMultiSelectObjectWithTableTable,3),
        GROUP(mGroupWithImageTable, 3),
        GROUP_WITH_CHART(mGroupWithChartTable, 3),
        SHEET_CELL(mSheetCellTable,3),
        SHEET_CELL_MULTI(mSheetCellMultiTable,3),
        SHEET_ROW(mSheetRowTable,3),
        SHEET_ROW_MULTI(mSheetRowMultiTable,3),
        SHEET_COLUMN(mSheetColumnTable,3),
        SHEET_COLUMN_MULTI(mSheetColumnMultiTable,3),
        /**
         * Has no table and a visible count of zero. getFunctionList runs no iterations and returns
         * an empty list. getMoreFunctionList reads the table's length, so it needs a non-null
         * table.
         */
        TEXT_BOX(null,0),

        LINE(mShapeLine, 3),
        NONE(mNone, 2),
        /**
         * Reads mShapeTable with SHAPE's count of 3, so it yields the same lists as SHAPE.
         */
        IMAGE_FRAME(mShapeTable, 3),
        CHARTIMAGE(mChartImageTable, 3),
        VIDEO(mVideoTable, 3),

        INSERT_ANNOTATION(mAnnotationTable, 2),
        SELECTED_ANNOTATION_TAG(mAnnotationTag, 2),
        /**
         * One visible row, so only the first table row can appear in the main list.
         */
        SELECTED_ANNOTATION_FREE_DRAWING(mAnnotationFreeDrawing, 1),
        SELECTED_ANNOTATION_FREE_DRAWING_MULTI(mAnnotationFreeDrawingMulti, 1),

        SUBMENU_REPLACE(mSubBtnReplace, 2),
        /**
         * The count equals the table's eight rows, so every flagged entry is in the main list and
         * the more list is empty.
         */
        SUBMENU_INSERT(mSubBtnInsert,8),
        SUBMENU_CLEAR(mSubBtnClear, 3),
        SUBMENU_DELETE(mSubBtnDelete,4),

        TABLE_ONE_ROW(mTableOneRowTable, 4),
        TABLE_ONE_COLUMN(mTableOneColumnTable, 4),
        TABLE_ONE_CELL(mTableOneCellTable, 4),

        TEXT_WRAP_CURSOR(mTextWrapCursorTable, 2),
        HeaderFooterTextBlock(mHeaderFooterTextBlockTable, 4),
        FindTextBlock(mFindTextBlock,2);

        /**
         * Holds the static array by reference. The constructor and getFunctionTable pass along
         * that same array object.
         */
        private byte[][] mFunctionTable;
        /**
         * Number of leading rows that feed getFunctionList; the constructor receives it under the
         * name moreFunctionLength. It must not exceed the table's row count, or getFunctionList
         * indexes past the last row.
         */
        private int mVisibleFunctionLength;

        private InlineType(byte[][] functionTable, int moreFunctionLength)
        {
            mFunctionTable = functionTable;
            mVisibleFunctionLength = moreFunctionLength;
        }

        /**
         * Scans rows 0 to mVisibleFunctionLength − 1 and keeps the ordinal of each row whose
         * a_docType column holds 1, in table order. Each call builds a new list. Example:
         * TEXT_CURSOR with a_docType 1 finds SELECT_ALL and PASTE both flagged and returns [0, 3].
         * With a_docType 2, only PASTE is flagged, giving [3].
         */
        public ArrayList<Integer> getFunctionList(int a_docType)
        {
            ArrayList<Integer> functionList = new ArrayList<>();

            // The bound is the stored count, not the table length, so later rows are left to
            // getMoreFunctionList.
            for (int index=0; index < mVisibleFunctionLength; ++index)
            {
                // Only a value of exactly 1 includes a row. The byte is widened to int with its
                // sign, which returns the ordinal unchanged while ordinals stay below 128.
                if (mFunctionTable[index][a_docType] == 1)
                    functionList.add((int)mFunctionTable[index][0]);
            }
            return functionList;
        }

        /**
         * Scans the rows after the visible count with the same flag test, so the two methods
         * together cover every table row exactly once. Example: TEXT_VIEW has five rows and a
         * count of one. For a_docType 4, rows 1 to 4 are all flagged, giving [14, 15, 16, 20].
         */
        public ArrayList<Integer> getMoreFunctionList(int a_docType)
        {
            // Zero when the count equals the table length, as with SUBMENU_INSERT (8 − 8). The
            // loop then runs no iterations and an empty list comes back.
            int moreFunctionLength = mFunctionTable.length - mVisibleFunctionLength;
            ArrayList<Integer> moreFunctionList = new ArrayList<>();

            for (int index=0; index < moreFunctionLength; ++index)
            {
                // The loop index counts from zero, so adding mVisibleFunctionLength maps it onto
                // the rows after the split. For TEXT_VIEW, index 0 reads row 1 (TTS).
                if (mFunctionTable[mVisibleFunctionLength + index][a_docType] == 1)
                    moreFunctionList.add((int)mFunctionTable[mVisibleFunctionLength + index][0]);
            }
            return moreFunctionList;
        }

        /**
         * Returns the shared static array itself, or null for TEXT_BOX. Writing through it changes
         * the lists of every constant built on that array, for example both CHART and SHEET_CHART.
         */
        public byte[][] getFunctionTable()
        {
            return mFunctionTable;
        }
        /**
         * Returns the split point that both list methods use: the main list covers rows before it,
         * the more list covers rows from it onward.
         */
        public int getVisibleFuntionLength()
        {
            return mVisibleFunctionLength;
        }
    }

    /**
     * Each constant carries a string resource id and a drawable resource id. Its ordinal is what
     * the tables store and what the InlineType list methods return, so a caller can look up the
     * label and icon for a returned integer. Inserting or reordering constants shifts every later
     * ordinal. The tables follow automatically because they call toByte, but any integer kept from
     * an earlier list keeps the old value.
     */
    public enum FunctionType
    {
        /**
         * Ordinal 0. COPY is 1, CUT is 2 and PASTE is 3, matching the worked examples in the table
         * comments.
         */
        SELECT_ALL(R.string.string_contextmenu_object_select_all,       R.drawable.inline_icon_select_all_selector),
        COPY(R.string.string_contextmenu_object_copy,                   R.drawable.inline_icon_copy_selector),
        CUT(R.string.string_contextmenu_object_cut,                     R.drawable.inline_icon_cut_selector),
        PASTE(R.string.string_contextmenu_object_paste,                 R.drawable.inline_icon_paste_selector),
        FORMAT_COPY(R.string.string_contextmenu_object_format_copy,     R.drawable.dummy),
        FORMAT_PASTE(R.string.string_contextmenu_object_format_paste,   R.drawable.dummy),

        MEMO(R.string.string_contextmenu_object_memo,                           R.drawable.inline_icon_memo_selector),
        ADD_MEMO(R.string.string_contextmenu_object_add_memo,                   R.drawable.dummy),

        RUN_HYPERLINK(R.string.string_contextmenu_object_run_hyperlink,         R.drawable.inline_icon_hyperlink_selector),
        EDIT_HYPERLINK(R.string.string_contextmenu_object_edit_hyperlink,       R.drawable.dummy),
        REMOVE_HYPERLINK(R.string.string_contextmenu_object_remove_hyperlink,   R.drawable.dummy),

        CALL(R.string.string_contextmenu_object_call,                   R.drawable.dummy),
        SMS(R.string.string_contextmenu_object_sms,                     R.drawable.dummy),
        ADD_CONTACT(R.string.string_contextmenu_object_addcontact,      R.drawable.dummy),
        TTS(R.string.string_contextmenu_object_tts_here,                R.drawable.dummy),
        SHARE(R.string.string_contextmenu_object_share,                     R.drawable.dummy),
        SEARCH(R.string.string_contextmenu_object_search,                      R.drawable.dummy),

        GOOGLE_SEARCH(R.string.string_contextmenu_object_google,           R.drawable.dummy),

        WIKI_SEARCH(R.string.string_contextmenu_object_wikipedia,          R.drawable.dummy),
        DICTIONARY(R.string.string_contextmenu_object_dictionary,       R.drawable.dummy),
        BAIDO_SEARCH(R.string.string_contextmenu_object_baido,       R.drawable.dummy),
        REPLACE(R.string.string_contextmenu_object_replace,             R.drawable.dummy),
        RESIZE(R.string.string_contextmenu_object_resize,               R.drawable.dummy),
        ROTATE(R.string.string_contextmenu_object_rotate,               R.drawable.dummy),
        RESIZE_ROTATE(R.string.string_contextmenu_object_resize_rotate, R.drawable.dummy),
        MASK(R.string.string_contextmenu_object_mask,                   R.drawable.dummy),

        DATA_SHEET(R.string.string_contextmenu_object_data_sheet, R.drawable.dummy),
        DISTRIBUTE_ROWS(R.string.string_contextmenu_object_distribute_rows, R.drawable.dummy),
        DISTRIBUTE_COLUMNS(R.string.string_contextmenu_object_distribute_columns, R.drawable.dummy),
        SELECT_ALL_CELLS(R.string.string_contextmenu_object_select_all_cells, R.drawable.dummy),

        DELETE(R.string.string_contextmenu_object_delete, R.drawable.inline_icon_delete_selector),
        DELETE_CELL(R.string.string_contextmenu_object_delete_cell, R.drawable.dummy),
        DELETE_COLUMN(R.string.string_contextmenu_object_delete_column, R.drawable.dummy),
        DELETE_ROW(R.string.string_contextmenu_object_delete_row, R.drawable.dummy),
        INSERT(R.string.string_contextmenu_object_insert, R.drawable.dummy),
        INSERT_COLUMN(R.string.string_contextmenu_object_insert_column, R.drawable.dummy),
        INSERT_ROW(R.string.string_contextmenu_object_insert_row, R.drawable.dummy),
        SPLIT(R.string.string_contextmenu_object_split, R.drawable.dummy),
        SELECT_ROWS(R.string.string_contextmenu_object_select_rows, R.drawable.dummy),
        SELECT_COLUMNS(R.string.string_contextmenu_object_select_columns, R.drawable.dummy),
        MERGE(R.string.string_contextmenu_object_merge, R.drawable.dummy),

        BRING_FORWARD(R.string.string_contextmenu_object_slide_forward, R.drawable.dummy),
        SEND_FORWARD(R.string.string_contextmenu_object_slide_backward, R.drawable.dummy),

        PASTE_VALUE(R.string.string_contextmenu_object_paste_value, R.drawable.dummy),
        PASTE_FORMULA(R.string.string_contextmenu_object_paste_formula, R.drawable.dummy),
        CLEAR(R.string.string_contextmenu_object_clear, R.drawable.dummy),
        CONDITIONAL_FORMATTING(R.string.string_contextmenu_object_conditional_formatting, R.drawable.dummy),
        HIDE_COLUMNS(R.string.string_contextmenu_object_hide_columns, R.drawable.dummy),
        AUTOFIT_COLUMNS(R.string.string_contextmenu_object_autoFit_columns_width, R.drawable.dummy),
        COLUMNS_WIDTH(R.string.string_contextmenu_object_column_width, R.drawable.dummy),
        HIDE_ROWS(R.string.string_contextmenu_object_hide_rows, R.drawable.dummy),
        AUTOFIT_ROWS(R.string.string_contextmenu_object_autoFit_row_height, R.drawable.dummy),
        ROW_HEIGHT(R.string.string_contextmenu_object_row_height, R.drawable.dummy),
        UNHIDE_COLUMNS(R.string.string_contextmenu_object_unhide_columns, R.drawable.dummy),
        UNHIDE_ROWS(R.string.string_contextmenu_object_unhide_rows, R.drawable.dummy),

        /* Shape */
        GROUP(R.string.string_contextmenu_object_group, R.drawable.dummy),
        UNGROUP(R.string.string_contextmenu_object_ungroup, R.drawable.dummy),

        SUB_INSERT_LEFT(                R.string.string_toast_submenu_insert_left,                      R.drawable.ico_insertcell_left_selector),
        SUB_INSERT_RIGHT(               R.string.string_toast_submenu_insert_right,                     R.drawable.ico_insertcell_right_selector),
        SUB_INSERT_ABOVE(               R.string.string_toast_submenu_insert_above,                     R.drawable.ico_insertcell_above_selector),
        SUB_INSERT_BELOW(               R.string.string_toast_submenu_insert_below,                     R.drawable.ico_insertcell_below_selector),
        SUB_INSERT_SHIFT_CELLS_RIGHT(   R.string.string_sheet_contextmenu_insert_cells_shift_right,     R.drawable.ico_insertcell_shiftcells_right_selector),
        SUB_INSERT_SHIFT_CELLS_DOWN(    R.string.string_sheet_contextmenu_insert_cells_shift_down,      R.drawable.ico_insertcell_shiftcells_down_selector),
        /**
         * Reuses the insert-below icon, and SUB_INSERT_ENTIRE_COLUMN reuses the insert-right icon,
         * so those pairs differ only by label.
         */
        SUB_INSERT_ENTIRE_ROW(          R.string.string_sheet_contextmenu_insert_cells_entire_row,      R.drawable.ico_insertcell_below_selector),
        SUB_INSERT_ENTIRE_COLUMN(       R.string.string_sheet_contextmenu_insert_cells_entire_column,   R.drawable.ico_insertcell_right_selector),

        SUB_REPLACE_CAMERA(R.string.string_word_subtoolbar_insert_camera, R.drawable.insert_icon_camera_selector),
        SUB_REPLACE_GALLARY(R.string.string_toast_submenu_replace_gallary, R.drawable.insert_icon_image_selector),
        SUB_REPLACE_GOOGLE(R.drawable.dummy,            R.drawable.dummy),

        MULTI_SELECT(R.string.string_object_multi_select,       R.drawable.dummy),
        ANIMATION(R.string.string_slideeditor_animation,       R.drawable.dummy),

        INSERT_IMAGE_GALLERY(R.string.string_object_insert_gallery, R.drawable.dummy),
        INSERT_IMAGE_CAMERA(R.string.string_object_insert_camera,  R.drawable.dummy),

        SUB_DELETE_ROWS(                    R.string.string_sheet_contextmenu_delete_cells_row,         R.drawable.ico_deletecell_row_selector),
        SUB_DELETE_COLUMNS(                 R.string.string_sheet_contextmenu_delete_cells_column,      R.drawable.ico_deletecell_column_selector),
        SUB_DELETE_SHIFT_UP(                R.string.string_sheet_contextmenu_delete_cells_shiftup,     R.drawable.ico_deletecell_up_selector),
        SUB_DELETE_SHIFT_LEFT(              R.string.string_sheet_contextmenu_delete_cells_shiftleft,   R.drawable.ico_deletecell_left_selector),

        SUB_CLEAR_ALL(                      R.string.string_sheet_contextmenu_format_clear_all,         R.drawable.ico_clear_clearall_selector),
        SUB_CLEAR_CONTENT(                  R.string.string_sheet_contextmenu_format_clear_content,     R.drawable.ico_clear_contents_selector),
        SUB_CLEAR_FORMAT(                   R.string.string_sheet_contextmenu_format_clear_format,      R.drawable.ico_clear_formats_selector),

        MORE(R.string.string_contextmenu_object_more,             R.drawable.inline_icon_more),
        SELECT_CELL(R.string.string_inlinepopup_selectcell,             R.drawable.dummy),
        CHANGE_UPPER(R.string.string_contextmenu_object_change_upper,     R.drawable.dummy),
        CHANGE_LOWER(R.string.string_contextmenu_object_change_lower,     R.drawable.dummy),

        //annotation
        ANNOTATION_INSERT(R.string.string_contextmenu_object_insert_annotation,        R.drawable.inline_icon_stikynote_selector),
        /**
         * Shares SELECT_ALL's text and icon but has its own ordinal (84), so mAnnotationTable can
         * list it apart from SELECT_ALL (0).
         */
        PDF_SELECT_ALL(R.string.string_contextmenu_object_select_all,       R.drawable.inline_icon_select_all_selector),
        ANNOTATION_EDIT(R.string.string_contextmenu_object_annotatioin_edit,        R.drawable.inline_icon_stikynote_selector),
        /**
         * Shares DELETE's text and icon. Its ordinal, 86, keeps it distinct from DELETE (30) in
         * the lists.
         */
        ANNOTATION_DELETE(R.string.string_contextmenu_object_delete,        R.drawable.inline_icon_delete_selector),
        ANNOTATION_DRAWING_PROPERTY(R.string.string_contextmenu_object_annotatioin_property,        R.drawable.dummy),

        CHANGE_CHART_DATA_RANGE(R.string.string_contextmenu_object_chart_change_data_range, R.drawable.dummy);

        /**
         * R.string resource id for the label. SUB_REPLACE_GOOGLE passes a drawable id in this
         * position.
         */
        private int mTextId;
        /**
         * R.drawable resource id for the icon. Most constants pass R.drawable.dummy.
         */
        private int mIconId;
        private FunctionType(int a_textId, int a_iconId)
        {
            mTextId = a_textId;
            mIconId = a_iconId;
        }

        public int getTextId()
        {
            return mTextId;
        }
        public int getIconId()
        {
            return mIconId;
        }

        /**
         * Casts the ordinal to a signed byte. Ordinals 0 to 127 keep their value, so the int cast
         * in the list methods gets back the ordinal. The 89 constants here reach ordinal 88.
         */
        public byte toByte()
        {
            return ((byte) this.ordinal());
        }
    }
}
