package com.privenex.uiframeworks;

public final class R {
    public static final class styleable {
        public static final int ColorPalletteView_itemTypeMode = 0x00000000;
        public static final int CompoundButton_android_button = 0x00000000;
        public static final int Custom_ProgressBar_max = 0x00000005;
        public static final int Custom_ProgressBar_maxHeight = 0x00000004;
        public static final int Custom_ProgressBar_maxWidth = 0x00000002;
        public static final int Custom_ProgressBar_minHeight = 0x00000003;
        public static final int Custom_ProgressBar_minWidth = 0x00000001;
        public static final int Custom_ProgressBar_progress = 0x00000006;
        public static final int Custom_ProgressBar_progressDrawable = 0x00000000;
        public static final int Custom_SeekBar_thumb = 0x00000000;
        public static final int Custom_SeekBar_thumbOffset = 0x00000001;
        public static final int PopupMenuHelper_popupMenuBackground = 0x00000000;
        public static final int StyleableDialog_styleableDialogLayout = 0x00000000;
        public static final int TableView_cellDrawable = 0x00000004;
        public static final int TableView_horizontalSpacing = 0x00000002;
        public static final int TableView_numColumns = 0x00000000;
        public static final int TableView_numRows = 0x00000001;
        public static final int TableView_verticalSpacing = 0x00000003;
        public static final int ThemeInfomation_getCurrentTheme = 0x00000000;
        public static final int TreeListViewExpanderState_state_expanded = 0x00000000;
        public static final int TreeListViewExpanderState_state_leaf = 0x00000001;
        public static final int TreeListView_expander = 0x00000000;
        public static final int TreeListView_indent = 0x00000001;
        public static final int buttonDrawable_button = 0x00000009;
        public static final int buttonDrawable_checkButton = 0x00000007;
        public static final int buttonDrawable_dropdownListSelector = 0x00000004;
        public static final int buttonDrawable_inputbox = 0x00000008;
        public static final int buttonDrawable_layout_focusable_BG = 0x00000017;
        public static final int buttonDrawable_popupBtn02Selector = 0x00000000;
        public static final int buttonDrawable_popupBtn03Selector = 0x00000001;
        public static final int buttonDrawable_popupBtn07Selector = 0x00000002;
        public static final int buttonDrawable_popupInputBox = 0x00000006;
        public static final int buttonDrawable_popupListSelector = 0x00000003;
        public static final int buttonDrawable_popupTitleLine = 0x00000005;
        public static final int buttonDrawable_popuptoastLeftSelector = 0x00000010;
        public static final int buttonDrawable_popuptoastMiddleSelector = 0x0000000f;
        public static final int buttonDrawable_popuptoastRightSelector = 0x00000011;
        public static final int buttonDrawable_popuptoastSingleSelector = 0x0000000e;
        public static final int buttonDrawable_radioButtonSelector = 0x00000016;
        public static final int buttonDrawable_thumbnail_bg = 0x0000000b;
        public static final int buttonDrawable_thumbnail_btn_close = 0x00000013;
        public static final int buttonDrawable_thumbnail_btn_open = 0x00000012;
        public static final int buttonDrawable_thumbnail_horizontal_btn_close = 0x00000015;
        public static final int buttonDrawable_thumbnail_horizontal_btn_open = 0x00000014;
        public static final int buttonDrawable_thumbnail_thumbbg = 0x0000000a;
        public static final int buttonDrawable_thumbnail_thumbbg_normal = 0x0000000c;
        public static final int buttonDrawable_thumbnail_thumbbg_selected = 0x0000000d;
        public static final int navigationTextStyle_navigationTextStyle = 0x00000000;
        public static final int[] ColorPalletteView = {
                0x7f01002c
            };
        public static final int[] CompoundButton = {
                0x01010107
            };
        public static final int[] Custom_ProgressBar = {
                0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
                0x7f010022, 0x7f010023, 0x7f010024
            };
        public static final int[] Custom_SeekBar = {
                0x7f010025, 0x7f010026
            };
        public static final int[] PopupMenuHelper = {
                0x7f01002b
            };
        public static final int[] StyleableDialog = {
                0x7f01002d
            };
        public static final int[] TableView = {
                0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
                0x7f01001d
            };
        public static final int[] ThemeInfomation = {
                0x7f010018
            };
        public static final int[] TreeListView = {
                0x7f010027, 0x7f010028
            };
        public static final int[] TreeListViewExpanderState = {
                0x7f010029, 0x7f01002a
            };
        public static final int[] buttonDrawable = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
                0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
                0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
                0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
                0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017
            };
        public static final int[] navigationTextStyle = {
                0x7f01002e
            };
    }

    public static final class style {
        public static final int ActionbarDropdownItem = 0x7f0a0029;
        public static final int ActionbarDropdownItem_text = 0x7f0a002a;
        public static final int Context = 0x7f0a0002;
        public static final int ContextButton = 0x7f0a0005;
        public static final int ContextNoTitle = 0x7f0a0003;
        public static final int ContextSpinner = 0x7f0a0004;
        public static final int Dialog = 0x7f0a0000;
        public static final int DialogWithoutFooter = 0x7f0a0001;
        public static final int Polaris = 0x7f0a002c;
        public static final int Polaris_Button = 0x7f0a002d;
        public static final int Polaris_Button_More = 0x7f0a002e;
        public static final int Polaris_Panel = 0x7f0a0034;
        public static final int Polaris_Panel_Background = 0x7f0a0035;
        public static final int Polaris_Panel_NoBackground = 0x7f0a0036;
        public static final int Polaris_Panel_TextEditor = 0x7f0a0037;
        public static final int Polaris_StyleableDialog = 0x7f0a0033;
        public static final int Polaris_Theme_Transparent = 0x7f0a003a;
        public static final int Theme_Polaris = 0x7f0a003b;
        public static final int Theme_Polaris_Common = 0x7f0a003c;
        public static final int Theme_Polaris_FileManager = 0x7f0a003e;
        public static final int Theme_Polaris_HomeScreen = 0x7f0a003d;
        public static final int Theme_Polaris_Pdf = 0x7f0a0042;
        public static final int Theme_Polaris_Sheet = 0x7f0a0040;
        public static final int Theme_Polaris_Slide = 0x7f0a0041;
        public static final int Theme_Polaris_StyleableDialog = 0x7f0a0007;
        public static final int Theme_Polaris_Text = 0x7f0a0043;
        public static final int Theme_Polaris_Word = 0x7f0a003f;
        public static final int action_menupopup_common = 0x7f0a0017;
        public static final int action_menupopup_sheet = 0x7f0a0020;
        public static final int action_menupopup_slide = 0x7f0a001c;
        public static final int action_menupopup_word = 0x7f0a001e;
        public static final int action_menuspinner_common = 0x7f0a0018;
        public static final int action_menuspinner_sheet = 0x7f0a0021;
        public static final int action_menuspinner_slide = 0x7f0a001d;
        public static final int action_menuspinner_text = 0x7f0a001b;
        public static final int action_menuspinner_word = 0x7f0a001f;
        public static final int action_widget_common = 0x7f0a0019;
        public static final int action_widget_sheet = 0x7f0a001a;
        public static final int actionbar_doc_nav = 0x7f0a0024;
        public static final int actionbar_fm_nav = 0x7f0a0023;
        public static final int actionbar_nav_text = 0x7f0a0025;
        public static final int actionbar_nav_title = 0x7f0a0026;
        public static final int actionbar_nav_title_text = 0x7f0a0027;
        public static final int actionbar_text_menu = 0x7f0a0011;
        public static final int actionbar_text_title = 0x7f0a000f;
        public static final int actionbar_text_title_text = 0x7f0a0010;
        public static final int actionbutton_style = 0x7f0a0012;
        public static final int actionoverflow_style = 0x7f0a0013;
        public static final int actionoverflow_style_home = 0x7f0a0016;
        public static final int actionoverflow_style_homescreen = 0x7f0a0015;
        public static final int actionoverflow_style_text = 0x7f0a0014;
        public static final int common_actionbar_spinner = 0x7f0a002f;
        public static final int common_dialog_subtitle = 0x7f0a002b;
        public static final int common_editText = 0x7f0a0028;
        public static final int common_panel_subtitle_text = 0x7f0a0030;
        public static final int common_panel_subtitle_text_disable = 0x7f0a0031;
        public static final int dropdownitem_text = 0x7f0a0022;
        public static final int myEditText = 0x7f0a0038;
        public static final int polarischeckbox = 0x7f0a0039;
        public static final int searchResult = 0x7f0a0006;
        public static final int style_common_actionbar = 0x7f0a0008;
        public static final int style_fm_actionbar = 0x7f0a000d;
        public static final int style_homescreen_actionbar = 0x7f0a0009;
        public static final int style_sheet_actionbar = 0x7f0a000b;
        public static final int style_slide_actionbar = 0x7f0a000c;
        public static final int style_text_actionbar = 0x7f0a000e;
        public static final int style_word_actionbar = 0x7f0a000a;
        public static final int texteditor_panel_subtitle_text = 0x7f0a0032;
    }
}
