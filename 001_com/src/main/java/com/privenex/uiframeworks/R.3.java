package com.privenex.uiframeworks;

//Automatically generated file. DO NOT MODIFY
public final class R {

	public static final class drawable {
		public static final int slide_thumbnail_thumbbg_normal = 2130841704;
		public static final int slide_thumbnail_thumbbg_selected = 2130841705;
		public static final int slide_thumbnail_thumbbg_selected_selected = 2130841706;
		public static final int slideshow_icon_press_select_gridview = 2130841718;
		public static final int slideshow_icon_press_select_pen_config = 2130841719;
		public static final int split_bg = 2130841731;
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
		public static final int tree_item_list_selector = 2130841910;
		public static final int tree_list_selected = 2130841911;

		public static final int tw_action_bar_icon_help_holo = 2130841912;
		public static final int tw_action_bar_icon_setting_holo_dark = 2130841913;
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
		public static final int filemanager_grid_icon_folder_apk_selector = 2130837977;
		public static final int filemanager_grid_icon_folder_avi_selector = 2130837981;
		public static final int filemanager_grid_icon_folder_contact_selector = 2130837985;
		public static final int filemanager_grid_icon_folder_html_selector = 2130837990;
		public static final int filemanager_grid_icon_folder_ics_selector = 2130837994;
		public static final int filemanager_grid_icon_folder_snb_selector = 2130838001;
		public static final int filemanager_grid_icon_folder_sound_selector = 2130838005;
		public static final int filemanager_grid_icon_folder_unknown_selector = 2130838009;
		public static final int filemanager_grid_icon_folder_zip_selector = 2130838013;
		public static final int filemanager_grid_view_folder_selector = 2130838022;
		public static final int filemanager_grid_view_folderup_icon_selector = 2130838025;
		public static final int filemanager_ico_html = 2130838034;
		public static final int filemanager_ico_image = 2130838035;
		public static final int grid_default_thumbnail_txt = 2130838286;
		public static final int home_default_grid_thmbnail_doc = 2130838287;
		public static final int home_default_grid_thmbnail_pdf = 2130838288;
		public static final int home_default_grid_thmbnail_sheet = 2130838289;

		public static final int home_default_grid_thmbnail_slide = 2130838290;
		public static final int homescreen_icon_doc = 2130838317;
		public static final int homescreen_icon_docx = 2130838318;
		public static final int homescreen_icon_ppt = 2130838319;
		public static final int homescreen_icon_pptx = 2130838320;
		public static final int homescreen_icon_txt = 2130838321;
		public static final int homescreen_icon_xls = 2130838322;
		public static final int homescreen_icon_xlsx = 2130838323;
		public static final int ico_file_apk = 2130838670;
		public static final int ico_file_box = 2130838671;

		public static final int ico_file_box_install = 2130838672;
		public static final int ico_file_contact = 2130838673;
		public static final int ico_file_csv = 2130838675;
		public static final int ico_file_doc = 2130838678;

		public static final int ico_file_docx = 2130838681;
		public static final int ico_file_drm = 2130838684;
		public static final int ico_file_dropbox = 2130838685;
		public static final int ico_file_dropbox_install = 2130838686;
		public static final int ico_file_epub = 2130838688;
		public static final int ico_file_etc = 2130838689;
		public static final int ico_file_folder_normal_normal = 2130838692;
		public static final int ico_file_folder_nosub = 2130838693;
		public static final int ico_file_folder_upfolder = 2130838694;

		/* Cloud Name Icon */
		public static final int ico_file_google = 2130838695;
		public static final int ico_file_google_install = 2130838696;
		public static final int ico_file_google_small = 2130838697;
		public static final int ico_file_html = 2130838698;
		public static final int ico_file_hwp = 2130838699;
		public static final int ico_file_ics = 2130838702;
		public static final int ico_file_movie = 2130838727;
		public static final int ico_file_not_img = 2130838728;
		public static final int ico_file_not_txt = 2130838729;
		public static final int ico_file_pdf = 2130838730;
		public static final int ico_file_photo = 2130838733;
		public static final int ico_file_pps = 2130838735;
		public static final int ico_file_ppsx = 2130838736;
		public static final int ico_file_ppt = 2130838737;
		public static final int ico_file_pptx = 2130838740;
		public static final int ico_file_rtf = 2130838744;
		public static final int ico_file_snb = 2130838748;
		public static final int ico_file_sound = 2130838749;
		public static final int ico_file_selvafen = 2130838750;
		public static final int ico_file_selvafen_install = 2130838751;

		public static final int ico_file_thumbnail_csv = 2130838752;
		public static final int ico_file_thumbnail_hwp = 2130838753;
		public static final int ico_file_thumbnail_pdf = 2130838754;
		public static final int ico_file_thumbnail_rtf = 2130838755;
		public static final int ico_file_txt = 2130838768;
		public static final int ico_file_vnt = 2130838773;
		public static final int ico_file_webarchivexml = 2130838774;
		public static final int ico_file_xls = 2130838775;
		public static final int ico_file_xlsx = 2130838778;
		public static final int ico_file_zip = 2130838781;
		public static final int inputbox_common = 2130840084;
		public static final int inputbox_normal = 2130840086;
		public static final int insertshape_line = 2130840159;
		public static final int navi_icon_cloud_boxnet = 2130840293;
		public static final int navi_icon_cloud_drop_box = 2130840297;
		public static final int navi_icon_cloud_google = 2130840301;
		public static final int navi_icon_cloud_selvafen = 2130840305;
		public static final int navi_icon_external_sd_card = 2130840309;
		public static final int navi_icon_sd_card = 2130840315;
		public static final int navi_icon_usb = 2130840321;
		public static final int panel_list_arial_selector = 2130841255;
		public static final int panel_list_batang_selector = 2130841256;
		public static final int panel_list_courier_selector = 2130841259;
		public static final int panel_list_dotum_selector = 2130841260;
		public static final int panel_list_gulim_selector = 2130841264;
		public static final int panel_list_tahoma_selector = 2130841273;
		public static final int panel_list_times_selector = 2130841274;
		public static final int panel_list_verdana_selector = 2130841276;
		public static final int popup_dropdown_list_bg = 2130841372;
		public static final int progress_drawble = 2130841449;
		public static final int select_btn01_center_radiogrid = 2130841484;
		public static final int select_btn01_left_radiogrid = 2130841487;
		public static final int select_btn01_right_radiogrid = 2130841490;
		public static final int separator = 2130841498;
	}
	
	public static final class id {
		public static final int UILog = 2131493397;
		public static final int UIEngine = 2131493398;

		public static final int btnline = 2131493295;
		public static final int titleline = 2131493294;
		public static final int neutralButton = 2131493297;
		public static final int positiveButton = 2131493296;
		public static final int buttonSpacer_neutral = 2131493298;
		public static final int button1 = 2131492912;
		public static final int button2 = 2131492914;
		public static final int button3 = 2131492913;
		public static final int alertTitle = 2131492908;
		public static final int custom = 2131492910;
		public static final int customPanel = 2131492909;
		public static final int expander = 2131494325;
		public static final int topPanel = 2131492906;
		public static final int parentPanel = 2131492905;
		public static final int negativeButton = 2131493318;
		public static final int buttonPanel = 2131492911;
		public static final int edges = 2131494324;

		/* Add Account List Changes */
		public static final int addaccount_enter_emailpassword = 2131493299;

		public static final int title = 2131492915;
		public static final int image = 2131492962;

		public static final int name = 2131492875;
		public static final int icon = 2131492874;
		public static final int title_template = 2131492907;
		public static final int content = 2131493095;
		
		public static final int size = 2131493102;
	
		public static final int holder_edit_accountlist_addaccount_accountname = 2131493300;
		public static final int holder_edit_accountlist_addaccount_password = 2131493301;
		
		/* Changes for Common Progress Dialog*/
		public static final int holder_common_progressbar = 2131493340;
		public static final int common_progressbar_textbox = 2131493341;

		//Common horizontal Progress
		public static final int holder_common_horizontal_progressbar = 2131493337;
		public static final int common_horizontal_progressbar_text_1 = 2131493335;
		public static final int common_horizontal_progressbar_text_2 = 2131493336;
		/*  Overriding Text Edit Messagebox */
		public static final int dialog_overriding_text_message = 2131493349;
	
		public static final int holder_edit_overriding_filename = 2131493350;

		/* Edit Common Message Box */
		public static final int holder_edit_common_simpleedit_edit = 2131493343;
		
		public static final int auto_recovery_list_view = 2131492971;
		public static final int auto_recovery_min_text = 2131492973;

		/* password Dialog */
		public static final int holder_edit_password = 2131493368;


		public static final int frame_textview_common_label = 2131493367;
		public static final int dialog_common_label_message = 2131493365;
		
		// File Open list
		public static final int doc_open_list_view = 2131493011;
		public static final int doc_open_min_text = 2131493010;
		public static final int doc_open_mode_holder = 2131493009;

		public static final int default_folder_text = 2131493910;


		// File Save Text
		public static final int edit_common_filesave_filename = 2131493424;
		public static final int holder_edit_common_simpleedit_error = 2131493344;
		public static final int auto_recovery_cycle_holder = 2131492972;
		
		public static final int item_indeterminated_progress = 2131492977;
		public static final int item_progress = 2131492976;
		public static final int total_progress = 2131492975;
		public static final int progress_count = 2131492974;


		//New Folder
		public static final int folderpath_button = 2131493328;
		public static final int new_folder_button = 2131493909;
		
		public static final int file_icon = 2131493324;
		public static final int filename_layout = 2131493322;
		public static final int progress_name = 2131492978;


		public static final int ext_name = 2131493325;

		// Folder Selection button
		
		public static final int storage_text = 2131493527;
		public static final int storage_spinner = 2131493908;

		public static final int folder_name = 2131493426;
		public static final int folder_icon = 2131493425;
		public static final int folder_modified = 2131493427;
		public static final int slide_thumbnail_dndicon = 2131493428;

		public static final int select_folder_listview = 2131493911;
		public static final int tv_status = 2131492983;
		public static final int pbar_progress = 2131492982;
		public static final int tv_filename = 2131492980;
		public static final int iv_icon = 2131492979;
		public static final int pbar_progress_indeterminated = 2131492981;

		public static final int text_folder_path = 2131493331;
		public static final int thumbnail_move_indicator_below = 2131493432;

		/* Thumbnail View */
		public static final int holder_view_common_thumbnailview_content = 2131493877;
		public static final int thumbnail_move_indicator = 2131493431;
	}

	public static final class integer {

		public static final int google_version_code = 2131230720;
		public static final int dropbox_version_code = 2131230721;
		public static final int boxnet_version_code = 2131230722;
		public static final int selvafen_version_code = 2131230723;

		/* Add Account List Changes */
		public static final int max_edit_length_acoount_password = 2131230724;
		
	}
	
	
}
