/*
 * Gathers the constants that UI units share: kinds of input event, command codes, unit styles,
 * activity request codes, intent extra keys and values, document types in both int and enum form,
 * and drawing modes. The nested types hold no logic and no per-object state, and act as shared
 * vocabularies. Code that produces a constant and code that switches on it must use the same
 * member. Enum members compare by identity, while the int codes compare by value, so only the ints
 * can clash if two share a number.
 */
package com.privenex.uxcontrol.uiunit;

public class UiEnum {

    /**
     * Kinds of user input a unit can report. A switch over this enum that has no case for a newly
     * added member takes its default branch for it.
     */
    public enum EUnitEvent {
          /**
           * eUE_None is first and so has ordinal 0; inserting a member above the last shifts the
           * ordinal of every member after it, which matters only where ordinal() or values()
           * indices are used.
           */
          eUE_None
        , eUE_Click
        , eUE_LongClick
        , eUE_SingleTap
        , eUE_DoubleClick
        , eUE_TouchDown
        , eUE_TouchUp
        , eUE_TouchMove
        , eUE_Flick
        , eUE_DragStarted
        , eUE_DragMove
        , eUE_DragDone
        , eUE_ItemSelected
        , eUE_ItemLongClicked
        , eUE_EditTextChanged
        , eUE_TableSelect
    }


    /**
     * Request codes passed when an activity is started for a result; the code handed back is
     * matched against these by value, so each must stay distinct from the other codes an activity
     * handles.
     */
    public static class ACTIVITY_REQUEST
    {
        /**
         * Codes run 7 through 17 without gaps and then jump to 40; all twelve values differ.
         */
        public final static int REQ_GET_CONTENT             = 7;
        public final static int REQ_ACTION_IMAGE_CAPTURE    = 8;
        public final static int REQ_ACTION_VIDEO_CAPTURE    = 9;
        public final static int REQ_ACTION_SLIDESHOW        = 10;
        public final static int REQ_ACTION_SAVE_FOR_RESTART = 11;

        /**
         * Though named as a result, this sits in the same run as the request codes, 12 after 11,
         * so it can be matched in the same switch without clashing.
         */
        public final static int RESULT_SLIDE_PREVIEW_ACTIVITY = 12;
        public final static int REQ_GET_VIDEO_FILE          = 13;
        public final static int REQ_CAPTURE_VIDEO           = 14;

        /**
         * Values 18 through 39 are not used by any constant in this class, so a new code placed
         * there cannot clash with these twelve.
         */
        public final static int REQ_SCREEN_CAPTURE_FILE = 15;
        public final static int HEADERFOOTER_BACK = 16;
        public final static int REQ_ACTION_INSTALL_SERVICE = 17;
        /**
         * 40 stands apart from the consecutive run, so a check written as a range from 7 to 17
         * would not include it.
         */
        public final static int MSG_RESULT_CREATE_ROOM_ACTIVITY		= 40;
    }

    /**
     * Keys for intent extras. These fields are static but not final, so they are not compile-time
     * constants: each read returns the current value, and they cannot serve as case labels in a
     * switch on strings.
     */
    public static class ACTIVITY_EXTRATYPE
    {
        /**
         * An extra is found only when the key used to put it equals the key used to get it,
         * compared by equals, so a difference in case or spacing gives no match.
         */
        public static String TemplateState          = "TemplateState";

        /**
         * Key strings may contain spaces, as this one does; the whole string, space included, is
         * the key.
         */
        public static String EXTRATYPE_SLIDESHOW    = "SlideShow Type";
        public static String PAGE_LAYOUT_INFO       = "PageLayoutInfo";
    }

    /**
     * Values for the slideshow extra. Being Strings, they must be compared with equals rather than
     * ==, because a string read back from an intent need not be the same object as this field.
     */
    public static class ACTIVITY_EXTRAVALUE
    {
        /**
         * Like the keys above, these are static non-final fields, so they are not constants and
         * cannot be case labels.
         */
        public static String EXTRAVALUE_SLIDESHOW_FIRST     = "First";
        public static String EXTRAVALUE_SLIDESHOW_CURRENT   = "Current";
    }

    /**
     * Styles a unit can be built with, grouped by position into toolbars, toggle groups, dialogs,
     * spinners, submenus, document kinds, bookmarks, table insertion and soft-input state. Nothing
     * in the enum ties a style to a kind of unit, so any pairing of style and unit lives in the
     * code that reads it; eUS_None comes first with ordinal 0.
     */
    public enum EUnitStyle {

        eUS_None

        // ToolBar
        , eUS_ToolbarWord
        , eUS_ToolbarSlide
        , eUS_ToolbarSheet
        , eUS_ToolbarFind
        , eUS_ToolbarReplace
        , eUS_ToolbarFileSync
        , eUS_ToolbarSheetTabControl        // ToolBar Tab Control

        // ToggleButton Group
        , eUS_ToggleButtonGroupRadio
        , eUS_ToggleButtonGroupCheckBox

        // Dialog
        , eUS_DialogNoButton
        , eUS_Dialog1Button
        , eUS_Dialog2Button
        , eUS_Dialog3Button
        , eUS_Dialog1CancelButton
        , eUS_DialogContextMenu
        , eUS_DialogContextMenuNoTitle
        , eUS_DialogContextMenuButton
        , eUS_DialogSpinner
        , eUS_DialogSpinnerButton
        , eUS_DialogSpinnerDropDown
        , eUS_DialogSpinnerFontDropDown
        , eUS_DialogSpinnerGridDropDown
        , eUS_DialogFregment

        // Spinner
        , eUS_SpinnerList
        , eUS_SpinnerGrid
        , eUS_SpinnerListButton
        , eUS_SpinnerFontList
        , eUS_SpinnerDropDown
        , eUS_SpinnerCompositedDropDown
        , eUS_SpinnerGridDropDown

        // Sub Menu
        , eUS_SubmenuToolbar
        , eUS_SubmenuSearchOption
        , eUS_Submenu_Align_Center
        , eUS_Submenu_Align_Left
        , eUS_Submenu_Align_Right

        // Doc Type
        , eUS_Viewer
        , eUS_Word
        , eUS_Sheet
        , eUS_Slide

        , eUS_Bookclip
        , eUS_Bookmark

        // Insert Table Dialog
        , eUS_InsertTable_Word
        , eUS_InsertTable_SLIDE

        // Soft input (SIP)
        , eUS_SoftInputShown
        , eUS_SoftInputHidden

    }


    /**
     * Commands a unit reports, covering text input, file and account actions, per-document toolbar
     * buttons, formatting choices, dialogs, panels, settings, downloads and updates. Members are
     * grouped only by position and the inline comments. The last member carries the eUS_ prefix
     * used by EUnitStyle yet belongs to this enum, so it is referenced as
     * EUnitCommand.eUS_NotEnoughSpace. The semicolon after the closing brace is an empty
     * declaration and has no effect.
     */
    public static enum EUnitCommand {

        // Text input
            eUC_None
        ,	eUC_EditTextChange
        ,	eUC_BeforeTextChange
        ,	eUC_AfterTextChange
        ,	eUC_UserValueInput

        , eUC_ShowPanel
        , eUC_FileUpload
        , eUC_FileDownload
        , eUC_FileCloudCopy
        , eUC_FileDelete
        , eUC_FileDeleteALL

        , eUC_Install

        , eUC_SheetSelect
        , eUC_ThumbnailSelect
        , eUC_FindNext
        , eUC_FindPrev
        , eUC_FindOption
        , eUC_Replace
        , eUC_ReplaceAll
        , eUC_SearchEnd
        , eUC_SearchNo
        , eUC_SearchClose

        , eUC_BookclipAdd
        , eUC_BookclipRemove
        , eUC_BookclipExist
        , eUC_ItemSelect
        , eUC_FooterItemSelect

        // Dialog
        , eUC_DialogPositiveDismiss
        , eUC_DialogNeutralDismiss
        , eUC_DialogNegativeDismiss
        , eUC_DialogPositive
        , eUC_DialogNegative

        , eUC_ShowToolbarInfo

        , eUC_WordToolbarSave
        , eUC_WordToolbarUndo
        , eUC_WordToolbarRedo
        , eUC_WordToolbarEdit
        , eUC_WordToolbarFont
        , eUC_WordToolbarParagraph
        , eUC_WordToolbarBulletNumberedList
        , eUC_WordToolbarInsert
        , eUC_WordToolbarFillsBorders
        , eUC_WordToolbarFillsLines
        , eUC_WordToolbarTable
        , eUC_WordToolbarsetFocus

        , eUC_SheetToolbarSave
        , eUC_SheetToolbarUndo
        , eUC_SheetToolbarRedo
        , eUC_SheetToolbarClipboard
        , eUC_SheetToolbarFont
        , eUC_SheetToolbarAlignment
        , eUC_SheetToolbarNumbers
        , eUC_SheetToolbarInsert
        , eUC_SheetToolbarFillsBorder
        , eUC_SheetToolbarEditChart
        , eUC_SheetToolbarCells
        , eUC_SheetToolbarDisable
        , eUC_SheetToolbarEnable
        , eUC_SheetSelectSheet
        , eUC_SheetAddSheet
        , eUC_SheetRemoveSheet
        , eUC_SheetRenameSheet
        , eUC_SheetMoveSheet
        , eUC_SheetContext
        , eUC_SheetMergeConfirm

        , eUC_SlideToolbarSave
        , eUC_SlideToolbarUndo
        , eUC_SlideToolbarRedo
        , eUC_SlideToolbarEdit
        , eUC_SlideToolbarFont
        , eUC_SlideToolbarParagaph
        , eUC_SlideToolbarBulletNumbering
        , eUC_SlideToolbarInsert
        , eUC_SlideToolbarFillsBorders
        , eUC_SlideToolbarFillsLines
        , eUC_SlideToolbarTable

        , eUC_ZoomLevelChange
        , eUC_FontSizeChange
        , eUC_IncreaseZoom
        , eUC_DecreaseZoom
        , eUC_SlideNoteShow

        , eUC_TableChange

        // FONT STYLE
        , eUC_FontStyleBold
        , eUC_FontStyleItalic
        , eUC_FontStyleUnderline
        , eUC_FontStyleStrike
        , eUC_FontStyleOutline
        , eUC_FontStyleEmboss
        , eUC_FontStyleEngrave
        // FONT POSITION
        , eUC_FontPositionNormal
        , eUC_FontPositionSubscript
        , eUC_FontPositionSuperscript

        // ALIGNMENT
        , eUC_AlignmentTop
        , eUC_AlignmentCenterVertical
        , eUC_AlignmentBottom
        , eUC_AlignmentLeft
        , eUC_AlignmentCenterHorizontal
        , eUC_AlignmentRight
        , eUC_AlignmentJustify

        // BULLET & NUMBER
        , eUC_BulletTabSelect
        , eUC_NumberingTabSelect
        , eUC_BulletNone
        , eUC_BulletCircle
        , eUC_BulletRectangle
        , eUC_BulletDiamond
        , eUC_BulletCheck
        , eUC_BulletArrow
        , eUC_NumberingNone
        , eUC_NumberingArabic
        , eUC_NumberingCircledArabic
        , eUC_NumberingUppercase
        , eUC_NumberingLowercase
        , eUC_NumberingRoman

        // BORDER
        , eUC_BorderInit
        , eUC_BorderTop
        , eUC_BorderMiddle
        , eUC_BorderBottom
        , eUC_BorderLeft
        , eUC_BorderCenter
        , eUC_BorderRight
        , eUC_BorderALL
        , eUC_BorderNone
        , eUC_BorderThin
        , eUC_BorderMedium

        // COLUMNS
        , eUC_ColumnsTypeOne
        , eUC_ColumnsTypeTwo
        , eUC_ColumnsTypeThree
        , eUC_ColumnsApplyToCurrent
        , eUC_ColumnsApplyToAll

        // FUNCTION
        , eUC_FunctionChange
        , eUC_FunctionContextStart
        , eUC_FunctionOk
        , eUC_FunctionCommaAdd

        , eUC_SheetAdd

        // SLIDE EDIT
        , eUC_SlideTypeSelect
        , eUC_SlideAdd
        , eUC_SlideAddTypeSelect
        , eUC_SlideDelete
        , eUC_SlideDuplicate
        , eUC_SlideInsertDismiss

        // CHART
        , eUC_ChartVerticalBar
        , eUC_ChartHorizontalBar
        , eUC_ChartPie
        , eUC_ChartLine

        // SORT
        , eUC_SortPrimaryAscending
        , eUC_SortPrimaryDescending
        , eUC_SortSecondaryAscending
        , eUC_SortSecondaryDescending
        , eUC_SortFinalAscending
        , eUC_SortFinalDescending
        // SLIDE NOTE
        , eUC_SlideNote

        // Account
        ,	eUC_Account_Add
        ,   eUC_Account_Edit
        ,   eUC_Account_Chosen_Edit
        ,   eUC_Account_Chosen_Delete
        ,   eUC_Account_Delete_Comfirm
        ,   eUC_Account_Login
        ,   eUC_Account_Name_Edit_Comfirm
        ,   eUC_Account_Password_Edit_Comfirm
        ,   eUC_Account_GoFileBrowser
        ,   eUC_Account_Storage_chosen
        ,   eUC_Account_Invalid_Address
        ,   eUC_Account_Invalid_Password
        ,   eUC_Account_not_exist
        // File browser
        ,	eUC_File_NewFolder
        ,   eUC_File_SelectAccount
        ,   eUC_File_Rename
        ,   eUC_File_SaveDialog_Dismiss
        ,   eUC_File_SaveAs
        ,   eUC_File_SaveAsOverwite
        ,   eUC_File_SaveWebUpload
        ,   eUC_File_ContextMove
        ,   eUC_File_ContextPaste
        ,   eUC_File_ContextCopy
        ,   eUC_File_ContextSend
        ,   eUC_File_ContextExtract
        ,   eUC_File_ContextRename
        ,   eUC_File_ContextDelete
        ,   eUC_File_ContextProperties
        ,   eUC_File_Download
        ,	eUC_File_Download_ByOne
        ,   eUC_File_Big_Folder_Loading
        ,   eUC_File_ZIP_Encoding
        ,   eUC_File_ZIP_Extract
        ,   eUC_File_ZIP_Exit_Preview
        ,   eUC_File_ZIP_Select

        ,	eUC_File_PptTypeIndex
        ,	eUC_File_TemplateTypeString
        // Check
        ,	eUC_File_CheckedSend
        ,	eUC_File_CheckedMove
        ,	eUC_File_CheckedCopy
        ,	eUC_File_CheckedDelete

        ,	eUC_File_FolderSelect
        ,	eUC_File_CheckedFileDelete_Confirm

        // Network
        ,	eUC_Web_ViewFile
        ,   eUC_Web_DownloadFile
        ,   eUC_Web_GetList

        // Panels
        ,   eUC_LeftPanelOpen
        ,   eUC_LeftPanelClose
        ,   eUC_RightPanelOpen
        ,   eUC_RightPanelClose

        , eUC_BottomPanelOpen
        , eUC_BottomPanelClose

        // Progress Cancel
        ,   eUC_ProgressCancel

        // Settings
        ,	eUC_Setting_ClearRecentFiles
        ,	eUC_Setting_ClearRecentFiles_Confirm
        ,	eUC_Setting_ChangeDefaultFileFormat
        ,   eUC_Setting_ChangeCustomZoom

        // Document close / save
        ,   eUC_Doc_Close_Save_Confirm
        ,   eUC_Doc_Close_Save_No
        ,   eUC_Doc_Close_Save_Cancel
        ,   eUC_Doc_Edit_Print_Save_Confirm
        ,   eUC_Doc_Edit_Send_Save_Confirm

        ,   eUC_File_Rename_Exttype
        ,   eUC_CellFormat_Separator

        ,	eUC_Resize_Ratio
        // Download
        ,	eUC_Download_Overwrite
        ,	eUC_Download_Overwrite_ByOne
        ,	eUC_Download_Skip
        ,	eUC_Download_Cancel

        // Copy
        ,	eUC_Copy_Overwrite
        ,	eUC_Copy_Cancel

        // Drag
        ,	eUC_Drag_Move
        ,	eUC_Drag_Copy
        ,	eUC_Drag_Cancel

        // Zip password
        , eUC_Zip_Password_Confirm
        , eUC_Zip_Password_Ok
        , eUC_Zip_Password_Cancel
        ,eUC_Save_to_2003_format_Confirm
        ,eUC_Save_to_2003_format_No

        ,eUC_Account_Login_Fail

        ,eUC_Account_Add_Check_Network

        ,eUC_File_Close_Actionbar
        ,eUC_File_Property_Close

        , eUC_File_Inline_Rename
        , eUC_File_Drag_Begin
        , eUC_Start_Anyway
        , eUC_ColorPicker_ColorChanged
        , eUC_Edit_Anyway
        , eUC_Edit_Cancel
        , eUC_File_Preview_Zip
        ,	eUC_TTS_Show_Play_Button
        ,	eUC_TTS_Show_Stop_Button
        ,	eUC_TTS_Select_Play_Complete
        ,	eUC_TTS_Not_Enable
        , eUC_TTS_Audis_Focus_Loss

        , eUC_Multiple_Save
        , eUC_Multiple_Close
        , eUC_Multiple_Cancel

        , eUC_ShapeStyle_Select_None
        , eUC_ShapeStyle_Select_Normal
        , eUC_ShapeStyle_Select_Bold

        , eUC_Sheet_Linebreak

        ,eUC_ShapePanel_Hide
        ,eUC_Custom_Margin
        ,eUC_Custom_Margin_Cancel

        // Live Update
        ,   eUC_LiveUpdate_StatusChanged
        ,   eUC_LiveUpdate_Confirm
        ,   eUC_LiveUpdate_Cancel

        ,eUC_Update_Leading_Registration
        ,eUC_Update_Previous_Download_OK
        ,eUC_Update_Previous_Download_NO

        , eUC_DualMonitor_Primary
        , eUC_DualMonitor_DualMonitor
        ,eUC_DualMonitor_ControllerNote

        ,	eUC_Setting_DataNetWork_check
        ,	eUC_Setting_DataNetWork_Uncheck

        ,	eUC_SlideDialog_Dismiss

        , eUS_NotEnoughSpace
    };



    /**
     * Int codes for document types. Fields of an interface are implicitly public, static and
     * final, so these are compile-time constants usable as case labels even though those modifiers
     * are not written.
     */
    public static interface DocumentTypes {
        // Document Type
        static final int TYPE_NONE = -1;
        /**
         * TYPE_NONE is -1, below every other code; the rest run 0 through 7 without gaps.
         */
        static final int TYPE_DOCUMENT = 0;
        static final int TYPE_SHEET = 1;
        static final int TYPE_SLIDE = 2;
        static final int TYPE_TEXT = 3;
        static final int TYPE_PDF = 4;
        /**
         * TYPE_FAVORITE, TYPE_CSV and TYPE_RTF have no counterpart in eDocumentType, so none of
         * these three codes can be turned into a member of that enum.
         */
        static final int TYPE_FAVORITE = 5;
        static final int TYPE_CSV = 6;
        static final int TYPE_RTF = 7;
    }

    /**
     * Enum form of the first five int codes: each member's ordinal equals the matching
     * DocumentTypes value, for example eTYPE_SLIDE has ordinal 2 and TYPE_SLIDE is 2, so
     * values()[code] gives the member for any code from 0 to 4.
     */
    public static enum eDocumentType {
        eTYPE_DOCUMENT,
        eTYPE_SHEET,
        eTYPE_SLIDE,
        eTYPE_TEXT,
        /**
         * eTYPE_PDF is last with ordinal 4; values()[code] with TYPE_FAVORITE (5) or a higher
         * code, or with TYPE_NONE (-1), throws ArrayIndexOutOfBoundsException. The trailing comma
         * before the brace is legal.
         */
        eTYPE_PDF,
    }

    /**
     * Modes for how the drawing surface treats input; the first six, SHAPE through CELL_FORMAT,
     * sit under the input-method heading and the last four under the behaviour heading.
     */
    public static enum EDrawingMode {
        // 입력방식별
        SHAPE,					// Shape
        TABLE,					// 표생성
        TABLE_ERASE,			// 표지우기
        TEXT_FORMAT,			// Text Format
        TEXT_CORRECTION,		// 글자 고치기
        CELL_FORMAT,			// 셀서식
        // 동작방식별
        LASSO,
        TEXT_SELECTION,			// 글자 선택
        PANNING,				// 화면 이동용
        /**
         * NONE is last with ordinal 9, unlike eUE_None, eUS_None and eUC_None, which come first at
         * ordinal 0, so code that needs this mode must name NONE rather than rely on ordinal 0 or
         * the first of values().
         */
        NONE,
    }

}
