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

    public static final class drawable {
        public static final int actionbar_menu_selector_common = 2130837750;
        public static final int area_select = 2130837776;
        public static final int common_listitem_check_selector = 2130837880;
        public static final int dropdown_selector_common = 2130837905;
        public static final int file_grid_favorite_icon_off_selector = 2130837956;
        public static final int file_grid_favorite_icon_on_selector = 2130837957;
        public static final int file_info_multi = 2130837958;
        public static final int file_list_favorite_icon_off_selector = 2130837962;
        public static final int file_list_favorite_icon_on_selector = 2130837964;
        public static final int file_selector = 2130837968;
        public static final int filemanager_grid_icon_folder_selector = 2130837997;
        public static final int filemanager_grid_view_bg_n = 2130838014;
        public static final int filemanager_grid_view_bg_p = 2130838015;
        public static final int filemanager_grid_view_bg_selector = 2130838016;
        public static final int filemanager_move_file_bg_01 = 2130838043;
        public static final int filemanager_move_file_bg_02 = 2130838044;
        public static final int filemanager_move_file_ico = 2130838045;
        public static final int filemanager_selected_pressed = 2130838051;
        public static final int filemanager_title_ico_sort_down = 2130838064;
        public static final int filemanager_title_ico_sort_up = 2130838065;
        public static final int filemanager_tree_selected_pressed = 2130838066;
        public static final int filemanager_type_top_bg = 2130838086;
        public static final int grid_default_thumbnail_land = 2130838284;
        public static final int grid_default_thumbnail_port = 2130838285;
        public static final int grid_default_thumbnail_txt = 2130838286;
        public static final int home_default_grid_thmbnail_doc = 2130838287;
        public static final int home_default_grid_thmbnail_pdf = 2130838288;
        public static final int home_default_grid_thmbnail_sheet = 2130838289;
        public static final int home_default_grid_thmbnail_slide = 2130838290;
        public static final int home_default_thmbnail_doc = 2130838291;
        public static final int home_default_thmbnail_pdf = 2130838292;
        public static final int home_default_thmbnail_sheet = 2130838293;
        public static final int home_default_thmbnail_slide = 2130838294;
        public static final int home_screen_pagecontrol_icon_selector = 2130838301;
        public static final int home_thumbnail_sampledoc_sheet = 2130838309;
        public static final int home_thumbnail_sampledoc_slide = 2130838310;
        public static final int home_thumbnail_sampledoc_word = 2130838311;
        public static final int ico_arrow_down_selector = 2130838526;
        public static final int ico_arrow_up_selector = 2130838529;
        public static final int ico_file_box = 2130838671;
        public static final int ico_file_csv = 2130838675;
        public static final int ico_file_doc = 2130838678;
        public static final int ico_file_docx = 2130838681;
        public static final int ico_file_dropbox = 2130838685;
        public static final int ico_file_etc = 2130838689;
        public static final int ico_file_externalsd = 2130838690;
        public static final int ico_file_folder_normal_normal = 2130838692;
        public static final int ico_file_folder_nosub = 2130838693;
        public static final int ico_file_folder_upfolder = 2130838694;
        public static final int ico_file_google = 2130838695;
        public static final int ico_file_hwp = 2130838699;
        public static final int ico_file_pdf = 2130838730;
        public static final int ico_file_pps = 2130838735;
        public static final int ico_file_ppt = 2130838737;
        public static final int ico_file_pptx = 2130838740;
        public static final int ico_file_rtf = 2130838744;
        public static final int ico_file_sdcard = 2130838747;
        public static final int ico_file_selvafen = 2130838750;
        public static final int ico_file_tree_folder_closed = 2130838756;
        public static final int ico_file_tree_folder_normal = 2130838759;
        public static final int ico_file_tree_folder_opened = 2130838762;
        public static final int ico_file_tree_folder_opened_nosub = 2130838764;
        public static final int ico_file_txt = 2130838768;
        public static final int ico_file_usb = 2130838772;
        public static final int ico_file_xls = 2130838775;
        public static final int ico_file_xlsx = 2130838778;
        public static final int ico_index_file = 2130838790;
        public static final int ico_index_folder = 2130838791;
        public static final int ico_type_cloud_box = 2130839920;
        public static final int ico_type_cloud_drop_box = 2130839923;
        public static final int ico_type_cloud_external_sdcard = 2130839924;
        public static final int ico_type_cloud_google = 2130839927;
        public static final int ico_type_cloud_sdcard = 2130839930;
        public static final int ico_type_cloud_selvafen = 2130839933;
        public static final int ico_type_cloud_usb = 2130839934;
        public static final int inputbox_common = 2130840084;
        public static final int launcher_small = 2130840167;
        public static final int listcontrol_item_holder_selector = 2130840178;
        public static final int navi_icon_cloud_google = 2130840301;
        public static final int navigation_cloud_list_selector = 2130840325;
        public static final int polaris_office_logo = 2130841323;
        public static final int popup_full_holo_light_focus = 2130841381;
        public static final int popup_full_holo_light_line = 2130841382;
        public static final int popup_full_holo_light_pressed = 2130841383;
        public static final int popup_full_holo_light_selector = 2130841384;
        public static final int popup_ico_close02_n = 2130841391;
        public static final int popup_ico_close02_p = 2130841392;
        public static final int popup_line2 = 2130841408;
        public static final int popup_list_pressed_common = 2130841417;
        public static final int popup_list_pressed_sheet = 2130841418;
        public static final int popup_list_pressed_slide = 2130841419;
        public static final int popup_list_pressed_word = 2130841420;
        public static final int popup_list_selected_common = 2130841421;
        public static final int popup_list_selected_sheet = 2130841422;
        public static final int popup_list_selected_slide = 2130841423;
        public static final int popup_list_selected_word = 2130841424;
        public static final int popup_listitem_common = 2130841425;
        public static final int popup_listitem_sheet = 2130841426;
        public static final int popup_listitem_slide = 2130841427;
        public static final int popup_listitem_word = 2130841428;
        public static final int popup_progressbar = 2130841429;
        public static final int preferences_theme_yellow = 2130841440;
        public static final int print_range_item_selector = 2130841444;
        public static final int progress_bar = 2130841445;
        public static final int progress_bar_bg = 2130841446;
        public static final int progress_drawable_known_amount = 2130841447;
        public static final int progress_drawable_unknown_amount = 2130841448;
        public static final int progress_drawble = 2130841449;
        public static final int progress_spinner = 2130841450;
        public static final int quick_scroll_n = 2130841452;
        public static final int quick_scroll_p = 2130841453;
        public static final int registration_bg = 2130841455;
        public static final int registration_bg_split = 2130841456;
        public static final int search_icon = 2130841476;
        public static final int select_btn01_bg = 2130841481;
        public static final int select_btn01_bg_white = 2130841482;
        public static final int select_btn01_center_disable = 2130841483;
        public static final int select_btn01_center_radiogrid = 2130841484;
        public static final int select_btn01_left_disable = 2130841485;
        public static final int select_btn01_left_focus = 2130841486;
        public static final int select_btn01_left_radiogrid = 2130841487;
        public static final int select_btn01_no_bg = 2130841488;
        public static final int select_btn01_right_disable = 2130841489;
        public static final int select_btn01_right_radiogrid = 2130841490;
        public static final int select_btn02_disable = 2130841491;
        public static final int select_btn02_normal = 2130841492;
        public static final int select_btn02_pressed = 2130841493;
        public static final int select_btn02_selected = 2130841494;
        public static final int select_file_save_btn_bg = 2130841496;
        public static final int select_file_save_btn_bg_focused = 2130841497;
        public static final int separator = 2130841498;
        public static final int setting_list_item_selected_focused = 2130841499;
        public static final int setting_list_item_selector = 2130841500;
        public static final int settings_bg = 2130841501;
        public static final int settings_bg_inner = 2130841502;
        public static final int settings_list_bg = 2130841503;
        public static final int settings_list_pressed = 2130841504;
        public static final int settings_list_selected = 2130841505;
        public static final int settings_list_selector = 2130841506;
        public static final int settings_list_title_bg = 2130841507;
        public static final int slide_move_bar = 2130841659;
        public static final int slide_thumbnail_bg = 2130841690;
        public static final int slide_thumbnail_btn_close_n = 2130841692;
        public static final int slide_thumbnail_btn_close_p = 2130841693;
        public static final int slide_thumbnail_btn_close_selector = 2130841694;
        public static final int slide_thumbnail_btn_open_n = 2130841695;
        public static final int slide_thumbnail_btn_open_p = 2130841696;
        public static final int slide_thumbnail_btn_open_selector = 2130841697;
        public static final int slide_thumbnail_horizontal_btn_close_n = 2130841698;
        public static final int slide_thumbnail_horizontal_btn_close_p = 2130841699;
        public static final int slide_thumbnail_horizontal_btn_close_selector = 2130841700;
        public static final int slide_thumbnail_horizontal_btn_open_n = 2130841701;
        public static final int slide_thumbnail_horizontal_btn_open_p = 2130841702;
        public static final int slide_thumbnail_horizontal_btn_open_selector = 2130841703;
        public static final int slide_thumbnail_thumbbg_normal = 2130841704;
        public static final int slide_thumbnail_thumbbg_selected = 2130841705;
        public static final int slide_thumbnail_thumbbg_selected_selected = 2130841706;
        public static final int slideshow_icon_press_select_gridview = 2130841718;
        public static final int slideshow_icon_press_select_pen_config = 2130841719;
        public static final int splash_bi = 2130841729;
        public static final int splash_privenex_ci = 2130841730;
        public static final int split_bg = 2130841731;
        public static final int template_bg_blank_landscape_normal = 2130841733;
        public static final int template_bg_blank_landscape_selected = 2130841734;
        public static final int template_bg_blank_landscape_selector = 2130841735;
        public static final int template_bg_blank_portrait_normal = 2130841736;
        public static final int template_bg_blank_portrait_selected = 2130841737;
        public static final int template_bg_blank_portrait_selector = 2130841738;
        public static final int template_bg_ppt_01_normal = 2130841739;
        public static final int template_bg_ppt_01_selected = 2130841740;
        public static final int template_bg_ppt_01_selector = 2130841741;
        public static final int template_bg_ppt_02_normal = 2130841742;
        public static final int template_bg_ppt_02_selected = 2130841743;
        public static final int template_bg_ppt_02_selector = 2130841744;
        public static final int template_bg_ppt_03_normal = 2130841745;
        public static final int template_bg_ppt_03_selected = 2130841746;
        public static final int template_bg_ppt_03_selector = 2130841747;
        public static final int template_bg_ppt_04_normal = 2130841748;
        public static final int template_bg_ppt_04_selected = 2130841749;
        public static final int template_bg_ppt_04_selector = 2130841750;
        public static final int template_bg_ppt_05_normal = 2130841751;
        public static final int template_bg_ppt_05_selected = 2130841752;
        public static final int template_bg_ppt_05_selector = 2130841753;
        public static final int template_bg_word_01_normal = 2130841754;
        public static final int template_bg_word_01_selected = 2130841755;
        public static final int template_bg_word_01_selector = 2130841756;
        public static final int template_bg_word_02_normal = 2130841757;
        public static final int template_bg_word_02_selected = 2130841758;
        public static final int template_bg_word_02_selector = 2130841759;
        public static final int template_bg_word_03_normal = 2130841760;
        public static final int template_bg_word_03_selected = 2130841761;
        public static final int template_bg_word_03_selector = 2130841762;
        public static final int template_bg_word_04_normal = 2130841763;
        public static final int template_bg_word_04_selected = 2130841764;
        public static final int template_bg_word_04_selector = 2130841765;
        public static final int template_bg_word_05_normal = 2130841766;
        public static final int template_bg_word_05_selected = 2130841767;
        public static final int template_bg_word_05_selector = 2130841768;
        public static final int template_bg_xlsx_01_normal = 2130841769;
        public static final int template_bg_xlsx_01_selected = 2130841770;
        public static final int template_bg_xlsx_01_selector = 2130841771;
        public static final int template_bg_xlsx_02_normal = 2130841772;
        public static final int template_bg_xlsx_02_selected = 2130841773;
        public static final int template_bg_xlsx_02_selector = 2130841774;
        public static final int template_bg_xlsx_03_normal = 2130841775;
        public static final int template_bg_xlsx_03_selected = 2130841776;
        public static final int template_bg_xlsx_03_selector = 2130841777;
        public static final int template_bg_xlsx_04_normal = 2130841778;
        public static final int template_bg_xlsx_04_selected = 2130841779;
        public static final int template_bg_xlsx_04_selector = 2130841780;
        public static final int template_bg_xlsx_05_normal = 2130841781;
        public static final int template_bg_xlsx_05_selected = 2130841782;
        public static final int template_bg_xlsx_05_selector = 2130841783;
        public static final int text_cursor = 2130841784;
        public static final int textfiled_disabled = 2130841794;
        public static final int textfiled_normal = 2130841795;
        public static final int textfiled_pressed = 2130841796;
        public static final int textfiled_selected = 2130841797;
        public static final int thumbnail_thumbbg_slide = 2130841799;
        public static final int thumbnail_thumbbg_word = 2130841800;
        public static final int toc_tree_line = 2130841813;
        public static final int toc_tree_line_end = 2130841814;
        public static final int toc_tree_line_middle = 2130841815;
        public static final int toc_tree_line_middle_child = 2130841816;
        public static final int touch_crop_left_bottom_n = 2130841819;
        public static final int touch_crop_left_bottom_p = 2130841820;
        public static final int touch_crop_left_middle_n = 2130841821;
        public static final int touch_crop_left_middle_p = 2130841822;
        public static final int touch_crop_left_top_n = 2130841823;
        public static final int touch_crop_left_top_p = 2130841824;
        public static final int touch_crop_middle_bottom_n = 2130841825;
        public static final int touch_crop_middle_bottom_p = 2130841826;
        public static final int touch_crop_middle_top_n = 2130841827;
        public static final int touch_crop_middle_top_p = 2130841828;
        public static final int touch_crop_right_bottom_n = 2130841829;
        public static final int touch_crop_right_bottom_p = 2130841830;
        public static final int touch_crop_right_middle_n = 2130841831;
        public static final int touch_crop_right_middle_p = 2130841832;
        public static final int touch_crop_right_top_n = 2130841833;
        public static final int touch_crop_right_top_p = 2130841834;
        public static final int tree_bg = 2130841909;
        public static final int tree_item_list_selector = 2130841910;
        public static final int tree_list_selected = 2130841911;
        public static final int tw_action_bar_icon_help_holo = 2130841912;
        public static final int tw_action_bar_icon_setting_holo_dark = 2130841913;
        public static final int type_nofile_ico = 2130841914;
        public static final int updown_btn_dnload = 2130841915;
        public static final int updown_btn_dnload_normal2 = 2130841916;
        public static final int updown_btn_dnload_normal2_disable = 2130841917;
        public static final int updown_btn_dnload_pressed2 = 2130841918;
        public static final int updown_btn_dnload_selected2 = 2130841919;
        public static final int updown_btn_upload = 2130841920;
        public static final int updown_btn_upload_normal2 = 2130841921;
        public static final int updown_btn_upload_normal2_disable = 2130841922;
        public static final int updown_btn_upload_pressed2 = 2130841923;
        public static final int updown_btn_upload_selected2 = 2130841924;
        public static final int updown_center_bg = 2130841925;
        public static final int updown_cloud_2_bg = 2130841926;
        public static final int updown_local_2_bg = 2130841927;
        public static final int widget_area_selector = 2130841961;
        public static final int widget_bar_ico_ppt_n = 2130841962;
        public static final int widget_bar_ico_ppt_p = 2130841963;
        public static final int widget_bar_ico_ppt_s = 2130841964;
        public static final int widget_bar_ico_sheet_n = 2130841965;
        public static final int widget_bar_ico_sheet_s = 2130841966;
        public static final int widget_bar_ico_word_n = 2130841967;
        public static final int widget_bar_ico_word_s = 2130841968;
        public static final int widget_bar_selected_bg = 2130841969;
        public static final int widget_bg = 2130841970;
        public static final int widget_newfile_selector = 2130841971;
        public static final int widget_preview = 2130841972;
        public static final int widget_text_selector = 2130841973;
        public static final int widget_thumb_bg_n = 2130841974;
        public static final int widget_thumb_bg_p = 2130841975;
        public static final int widget_thumb_ico_new_n = 2130841976;
        public static final int widget_thumb_ico_new_p = 2130841977;
        public static final int widget_thumb_ico_ppt = 2130841978;
        public static final int widget_thumb_ico_sheet = 2130841979;
        public static final int widget_thumb_ico_word = 2130841980;
        public static final int widget_thumb_selector = 2130841981;
        public static final int widget_thumb_text_bg_n = 2130841982;
        public static final int widget_thumb_text_bg_p = 2130841983;
        public static final int widget_word_selector = 2130841984;
        public static final int word_radio_btn_selector = 2130841985;
        public static final int word_thumbnail_bg = 2130841986;
        public static final int word_thumbnail_thumbbg_normal = 2130841989;
        public static final int word_thumbnail_thumbbg_portrait_normal = 2130841990;
        public static final int word_thumbnail_thumbbg_portrait_selected = 2130841991;
        public static final int word_thumbnail_thumbbg_selected = 2130841992;
        public static final int word_thumbnail_thumbbg_selected_selected = 2130841993;
    }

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
}
