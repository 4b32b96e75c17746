package com.privenex.filemanager;

public final class R {

    public static final class styleable {
        public static final int[] StyleableDialog = {2130772013};
        public static final int StyleableDialog_styleableDialogLayout = 0;

        public static final int[] TableView = {2130771993, 2130771994, 2130771995, 2130771996, 2130771997};
        public static final int TableView_numColumns = 0;
        public static final int TableView_numRows = 1;
        public static final int TableView_horizontalSpacing = 2;
        public static final int TableView_verticalSpacing = 3;
        public static final int TableView_cellDrawable = 4;

        public static final int[] ThemeInfomation = {2130771992};
        public static final int ThemeInfomation_getCurrentTheme = 0;

        public static final int[] ColorPalletteView = {2130772012};
        public static final int ColorPalletteView_itemTypeMode = 0;

        public static final int[] CompoundButton = { android.R.attr.button };
        public static final int CompoundButton_android_button = 0;

        public static final int[] Custom_ProgressBar = {
                2130771998,
                2130771999,
                2130772000,
                2130772001,
                2130772002,
                2130772003,
                2130772004
        };
        public static final int Custom_ProgressBar_progressDrawable = 0;
        public static final int Custom_ProgressBar_minWidth = 1;
        public static final int Custom_ProgressBar_maxWidth = 2;
        public static final int Custom_ProgressBar_minHeight = 3;
        public static final int Custom_ProgressBar_maxHeight = 4;
        public static final int Custom_ProgressBar_max = 5;
        public static final int Custom_ProgressBar_progress = 6;

        public static final int[] Custom_SeekBar = {
                2130772005,
                2130772006
        };
        public static final int Custom_SeekBar_thumb = 0;
        public static final int Custom_SeekBar_thumbOffset = 1;

        public static final int[] TreeListView = {
                2130772007,
                2130772008
        };
        public static final int TreeListView_expander = 0;
        public static final int TreeListView_indent = 1;

        public static final int[] TreeListViewExpanderState = {
                2130772009,
                2130772010
        };
        public static final int TreeListViewExpanderState_state_expanded = 0;
        public static final int TreeListViewExpanderState_state_leaf = 1;

        public static final int[] PopupMenuHelper = {
                2130772011
        };
        public static final int PopupMenuHelper_popupMenuBackground = 0;

        public static final int[] navigationTextStyle = {
                2130772014
        };
        public static final int navigationTextStyle_navigationTextStyle = 0;

        public static final int[] buttonDrawable = {
                2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
                2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
                2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988,
                2130771989, 2130771990, 2130771991
        };
        public static final int buttonDrawable_popupBtn02Selector = 0;
        public static final int buttonDrawable_popupBtn03Selector = 1;
        public static final int buttonDrawable_popupBtn07Selector = 2;
        public static final int buttonDrawable_popupListSelector = 3;
        public static final int buttonDrawable_dropdownListSelector = 4;
        public static final int buttonDrawable_popupTitleLine = 5;
        public static final int buttonDrawable_popupInputBox = 6;
        public static final int buttonDrawable_checkButton = 7;
        public static final int buttonDrawable_inputbox = 8;
        public static final int buttonDrawable_button = 9;
        public static final int buttonDrawable_thumbnail_thumbbg = 10;
        public static final int buttonDrawable_thumbnail_bg = 11;
        public static final int buttonDrawable_thumbnail_thumbbg_normal = 12;
        public static final int buttonDrawable_thumbnail_thumbbg_selected = 13;
        public static final int buttonDrawable_popuptoastSingleSelector = 14;
        public static final int buttonDrawable_popuptoastMiddleSelector = 15;
        public static final int buttonDrawable_popuptoastLeftSelector = 16;
        public static final int buttonDrawable_popuptoastRightSelector = 17;
        public static final int buttonDrawable_thumbnail_btn_open = 18;
        public static final int buttonDrawable_thumbnail_btn_close = 19;
        public static final int buttonDrawable_thumbnail_horizontal_btn_open = 20;
        public static final int buttonDrawable_thumbnail_horizontal_btn_close = 21;
        public static final int buttonDrawable_radioButtonSelector = 22;
        public static final int buttonDrawable_layout_focusable_BG = 23;
    };

    public static final class xml {
        public static final int office_widget_info = 2131034124;
        public static final int searchable = 2131034133;
    };
};
