package com.privenex.filemanager;

public final class R {

    public static final class anim {
		public static final int rotation_alpha_disappear=0x7f040002;
		public static final int slide_thumbnail_outgoing_animaition=0x7f040003;
		public static final int splash_animation=0x7f040004;
    }


    public static final class array {
		public static final int document_type_icon=0x7f0700f1;
		public static final int filecopy_downloadto_string_set_one_storage=0x7f070004;
		public static final int filecopy_downloadto_string_set_three_storage=0x7f070007;
		public static final int filecopy_downloadto_string_set_two_storage=0x7f070005;
		public static final int filecopy_downloadto_string_set_two_storage_USB=0x7f070006;
	
		//new file create - images
		public static final int filemanager_contextmenu_filecreate_filelist_images=0x7f0700f3;

		public static final int filemanager_contextmenu_filecreate_filelist_names=0x7f0700f2;

		public static final int filesave_saveto_string_set_one_storage=0x7f070000;
		public static final int filesave_saveto_string_set_three_storage=0x7f070003;
		public static final int filesave_saveto_string_set_two_storage=0x7f070001;
		public static final int filesave_saveto_string_set_two_storage_USB=0x7f070002;

		public static final int setting_application_list_detail_array=0x7f070102;
		public static final int setting_application_list_name_array=0x7f070101;
		public static final int setting_dictionary_language_array=0x7f0700f0;
		public static final int setting_general_list_detail_array=0x7f0700fe;
		//no network setting
		public static final int setting_general_list_detail_array_no_setting_network=0x7f070100;
		public static final int setting_general_list_name_array=0x7f0700fd;
		//no network setting
		public static final int setting_general_list_name_array_no_setting_network=0x7f0700ff;


		public static final int template_doc_images=0x7f0700f4;
		public static final int template_doc_strings=0x7f0700f7;
		public static final int template_doc_strings_for_locale=0x7f0700fa;
		public static final int template_ppt_images=0x7f0700f5;
		public static final int template_ppt_strings=0x7f0700f8;
		public static final int template_ppt_strings_for_locale=0x7f0700fb;
		public static final int template_xls_images=0x7f0700f6;
		public static final int template_xls_strings=0x7f0700f9;
		public static final int template_xls_strings_for_locale=0x7f0700fc;
    }


    public static final class attr {
        public static final int button=0x7f010009;
        public static final int cellDrawable=0x7f01001d;
        public static final int checkButton=0x7f010007;
        public static final int dropdownListSelector=0x7f010004;
        public static final int expander=0x7f010027;
        public static final int getCurrentTheme=0x7f010018;
        public static final int horizontalSpacing=0x7f01001b;
        public static final int indent=0x7f010028;
        public static final int inputbox=0x7f010008;
        public static final int itemTypeMode=0x7f01002c;
        public static final int layout_focusable_BG=0x7f010017;
        public static final int max=0x7f010023;
        public static final int maxHeight=0x7f010022;
        public static final int maxWidth=0x7f010020;
        public static final int minHeight=0x7f010021;
        public static final int minWidth=0x7f01001f;
        public static final int navigationTextStyle=0x7f01002e;
        public static final int numColumns=0x7f010019;
        public static final int numRows=0x7f01001a;
        public static final int popupBtn02Selector=0x7f010000;
        public static final int popupBtn03Selector=0x7f010001;
        public static final int popupBtn07Selector=0x7f010002;
        public static final int popupInputBox=0x7f010006;
        public static final int popupListSelector=0x7f010003;
        public static final int popupMenuBackground=0x7f01002b;
        public static final int popupTitleLine=0x7f010005;
        public static final int popuptoastLeftSelector=0x7f010010;
        public static final int popuptoastMiddleSelector=0x7f01000f;
        public static final int popuptoastRightSelector=0x7f010011;
        public static final int popuptoastSingleSelector=0x7f01000e;
        public static final int progress=0x7f010024;
        public static final int progressDrawable=0x7f01001e;
        public static final int radioButtonSelector=0x7f010016;
        public static final int state_expanded=0x7f010029;
        public static final int state_leaf=0x7f01002a;
        public static final int styleableDialogLayout=0x7f01002d;
        public static final int thumb=0x7f010025;
        public static final int thumbOffset=0x7f010026;
        public static final int thumbnail_bg=0x7f01000b;
        public static final int thumbnail_btn_close=0x7f010013;
        public static final int thumbnail_btn_open=0x7f010012;
        public static final int thumbnail_horizontal_btn_close=0x7f010015;
        public static final int thumbnail_horizontal_btn_open=0x7f010014;
        public static final int thumbnail_thumbbg=0x7f01000a;
        public static final int thumbnail_thumbbg_normal=0x7f01000c;
        public static final int thumbnail_thumbbg_selected=0x7f01000d;
        public static final int verticalSpacing=0x7f01001c;

    }

    public static final class color {
		public static final int actionbar_common_menu_textcolor=0x7f09007d;
		public static final int actionbar_menu_headerfooter_text_color=0x7f09007e;
		public static final int actionbar_menuspinner_text_color_selector=0x7f09007f;
		public static final int actionbar_text_menu_textcolor=0x7f090081;
		
        public static final int colorlist_000000=0x7f090004;
        public static final int colorlist_000084=0x7f090005;
        public static final int colorlist_0000ff=0x7f090008;
        public static final int colorlist_00ff00=0x7f09000f;
        public static final int colorlist_313131=0x7f090006;
        public static final int colorlist_373c44=0x7f090013;
        public static final int colorlist_840084=0x7f09000c;
        public static final int colorlist_848484=0x7f090009;
        public static final int colorlist_9ccb00=0x7f09000b;
        public static final int colorlist_9ccfff=0x7f090011;
        public static final int colorlist_c6c6c6=0x7f090010;
        public static final int colorlist_ff0000=0x7f09000a;
        public static final int colorlist_ff00ff=0x7f09000d;
        public static final int colorlist_ff6500=0x7f090007;
        public static final int colorlist_ffff00=0x7f09000e;
        public static final int colorlist_ffffff=0x7f090012;
		public static final int common_btn_text_color_selector=0x7f090089;
		public static final int common_dialog_button_text=0x7f090001;//dialog button text color
        public static final int common_dialog_text=0x7f090015;//dialog item text color
        public static final int common_dialog_title=0x7f090000;//dialog title text color
		public static final int common_edit_text=0x7f090003;//edit text color	
		public static final int common_edit_text_highlight=0x7f09001c;
        public static final int common_gridview_item_checked_text_color_selector=0x7f09008c;
        public static final int common_listitem_checked_text_color_selector=0x7f09008d;
        public static final int common_listitem_sub_text_color_selector=0x7f09008e;
        public static final int common_listitem_text_color_selector=0x7f09008f;
		public static final int common_listview_divider=0x7f09001b;
		public static final int common_message_dialog_text_color=0x7f090018;
		public static final int common_navigationbar_text_color=0x7f09007c;
		public static final int common_pressed_area_color=0x7f090002;
		//Tab title text color
		public static final int common_tab_btn_text_color_selector=0x7f090090;
		public static final int common_transparent=0x7f090014;
        
		public static final int context_common_item_text_selector=0x7f090091;
        
        //FileList
        public static final int filelist_text_color=0x7f090093;
		public static final int filemanager_currentpath_text=0x7f090076;
		public static final int filemanager_localfilelist_date=0x7f090070;   
		public static final int filemanager_localfilelist_name=0x7f09006e;
		public static final int filemanager_localfilelist_size=0x7f09006f;
		public static final int filemanager_localfilelist_titletext=0x7f090072;
		public static final int filemanager_navigation_cloud_list_color=0x7f09001a;
		public static final int filemanager_synclist_folder_title=0x7f090071;

		public static final int folder_bar_text=0x7f090017;
		public static final int folder_select_sub_text=0x7f090016;
        public static final int foldertree_text_color=0x7f090094;

        //home screen color
        public static final int home_bg_color=0x7f090078;
        public static final int home_screen_thumbnail_file_name_text_color=0x7f090096;
        public static final int home_screen_thumbnail_filename_background=0x7f09007b;
        public static final int home_screen_thumbnail_img_border_color_normal=0x7f090079;
        public static final int home_screen_thumbnail_img_border_color_pressed=0x7f09007a;
        public static final int home_text_color=0x7f090077;
        public static final int home_toolbar_text_color=0x7f090097;

		public static final int inputbox_common_text=0x7f090099;//common edittext color	
		public static final int listcontrol_filemanager_localfilelist_divider=0x7f090075;
        public static final int listcontrol_filemanager_localfilelist_listitem_comment=0x7f090074;
        public static final int listcontrol_filemanager_localfilelist_listitem_name=0x7f090073;

        public static final int navigation_list_text_color=0x7f09009b;
	
        public static final int page_animaion_tab_background_color=0x7f09009c;

        //search list
        public static final int searchlist_text_color=0x7f0900a6;
		public static final int searchview_dropdown_text_color=0x7f0900a7;
		public static final int setting_category_list_text_color=0x7f0900a8;
		public static final int setting_list_description_color=0x7f0900a9;
		public static final int setting_list_title_color=0x7f0900aa;
		public static final int slide_animation_tab_focus_color=0x7f090019;  //slide animation color
		public static final int spinner_dropdown_text_color=0x7f0900ad;
		public static final int subtoolbar_text_color=0x7f0900af;
		public static final int user_right_btn_color=0x7f0900b2;
    }
}
