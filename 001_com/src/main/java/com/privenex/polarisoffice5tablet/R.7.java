package com.privenex.polarisoffice5tablet;

public final class R {
    
    public static final class drawable {
        public static final int ico_symbol_number_11_n=0x7f0208a4;
        public static final int ico_symbol_number_11_p=0x7f0208a5;
        public static final int ico_symbol_number_12=0x7f0208a6;
        public static final int ico_symbol_number_12_n=0x7f0208a7;
        public static final int ico_symbol_number_12_p=0x7f0208a8;
        
        public static final int ico_symbol_number_13=0x7f0208a9;
        public static final int ico_symbol_number_13_n=0x7f0208aa;
        public static final int ico_symbol_number_13_p=0x7f0208ab;
        public static final int ico_symbol_number_14=0x7f0208ac;
        public static final int ico_symbol_number_14_n=0x7f0208ad;
        
        public static final int ico_symbol_number_14_p=0x7f0208ae;
        public static final int ico_symbol_number_15=0x7f0208af;
        public static final int ico_symbol_number_15_n=0x7f0208b0;
        public static final int ico_symbol_number_15_p=0x7f0208b1;
        public static final int ico_symbol_number_16=0x7f0208b2;
        
        public static final int ico_symbol_number_16_n=0x7f0208b3;
        public static final int ico_symbol_number_16_p=0x7f0208b4;
        public static final int ico_symbol_number_17=0x7f0208b5;
        public static final int ico_symbol_number_17_n=0x7f0208b6;
        public static final int ico_symbol_number_17_p=0x7f0208b7;
        
        public static final int ico_symbol_number_18=0x7f0208b8;
        public static final int ico_symbol_number_18_n=0x7f0208b9;
        public static final int ico_symbol_number_18_p=0x7f0208ba;
        public static final int ico_symbol_number_19=0x7f0208bb;
        public static final int ico_symbol_number_19_n=0x7f0208bc;
        
        public static final int ico_symbol_number_19_p=0x7f0208bd;
        public static final int ico_symbol_number_20=0x7f0208be;
        public static final int ico_symbol_number_20_n=0x7f0208bf;
        public static final int ico_symbol_number_20_p=0x7f0208c0;
        public static final int ico_symbol_number_21=0x7f0208c1;
        
        public static final int ico_symbol_number_21_n=0x7f0208c2;
        public static final int ico_symbol_number_21_p=0x7f0208c3;
        public static final int ico_symbol_number_22=0x7f0208c4;
        public static final int ico_symbol_number_22_n=0x7f0208c5;
        public static final int ico_symbol_number_22_p=0x7f0208c6;
        
        public static final int ico_symbol_number_23=0x7f0208c7;
        public static final int ico_symbol_number_23_n=0x7f0208c8;
        public static final int ico_symbol_number_23_p=0x7f0208c9;
        public static final int ico_symbol_shape_01=0x7f0208ca;
        public static final int ico_symbol_shape_01_n=0x7f0208cb;
        
        public static final int ico_symbol_shape_01_p=0x7f0208cc;
        public static final int ico_symbol_shape_02=0x7f0208cd;
        public static final int ico_symbol_shape_02_n=0x7f0208ce;
        public static final int ico_symbol_shape_02_p=0x7f0208cf;
        public static final int ico_symbol_shape_03=0x7f0208d0;
        
        public static final int ico_symbol_shape_03_n=0x7f0208d1;
        public static final int ico_symbol_shape_03_p=0x7f0208d2;
        public static final int ico_symbol_shape_04=0x7f0208d3;
        public static final int ico_symbol_shape_04_n=0x7f0208d4;
        public static final int ico_symbol_shape_04_p=0x7f0208d5;
        
        public static final int ico_symbol_shape_05=0x7f0208d6;
        public static final int ico_symbol_shape_05_n=0x7f0208d7;
        public static final int ico_symbol_shape_05_p=0x7f0208d8;
        public static final int ico_symbol_shape_06=0x7f0208d9;
        public static final int ico_symbol_shape_06_n=0x7f0208da;
        
        public static final int ico_symbol_shape_06_p=0x7f0208db;
        public static final int ico_symbol_shape_07=0x7f0208dc;
        public static final int ico_symbol_shape_07_n=0x7f0208dd;
        public static final int ico_symbol_shape_07_p=0x7f0208de;
        public static final int ico_symbol_shape_08=0x7f0208df;
        
        public static final int ico_symbol_shape_08_n=0x7f0208e0;
        public static final int ico_symbol_shape_08_p=0x7f0208e1;
        public static final int ico_symbol_shape_09=0x7f0208e2;
        public static final int ico_symbol_shape_09_n=0x7f0208e3;
        public static final int ico_symbol_shape_09_p=0x7f0208e4;
        
        public static final int ico_symbol_shape_10=0x7f0208e5;
        public static final int ico_symbol_shape_10_n=0x7f0208e6;
        public static final int ico_symbol_shape_10_p=0x7f0208e7;
        public static final int ico_symbol_shape_11=0x7f0208e8;
        public static final int ico_symbol_shape_11_n=0x7f0208e9;
        
        public static final int ico_symbol_shape_11_p=0x7f0208ea;
        public static final int ico_symbol_shape_12=0x7f0208eb;
        public static final int ico_symbol_shape_12_n=0x7f0208ec;
        public static final int ico_symbol_shape_12_p=0x7f0208ed;
        public static final int ico_symbol_shape_13=0x7f0208ee;
        
        public static final int ico_symbol_shape_13_n=0x7f0208ef;
        public static final int ico_symbol_shape_13_p=0x7f0208f0;
        public static final int ico_symbol_shape_14=0x7f0208f1;
        public static final int ico_symbol_shape_14_n=0x7f0208f2;
        public static final int ico_symbol_shape_14_p=0x7f0208f3;
        public static final int ico_symbol_shape_15=0x7f0208f4;
        public static final int ico_symbol_shape_15_n=0x7f0208f5;
        public static final int ico_symbol_shape_15_p=0x7f0208f6;
        public static final int ico_symbol_shape_16=0x7f0208f7;
        public static final int ico_symbol_shape_16_n=0x7f0208f8;
        public static final int ico_symbol_shape_16_p=0x7f0208f9;
        public static final int ico_symbol_shape_17=0x7f0208fa;
        public static final int ico_symbol_shape_17_n=0x7f0208fb;
        public static final int ico_symbol_shape_17_p=0x7f0208fc;
        public static final int ico_toolbar_2depth_shape_cube_normal=0x7f0208fd;
        public static final int ico_toolbar_2depth_shape_cube_word_pressed=0x7f0208fe;
        public static final int ico_transition_dynamic_01=0x7f0208ff;
        public static final int ico_transition_dynamic_01_n=0x7f020900;
        public static final int ico_transition_dynamic_01_p=0x7f020901;
        public static final int ico_transition_dynamic_02=0x7f020902;
        public static final int ico_transition_dynamic_02_n=0x7f020903;
        public static final int ico_transition_dynamic_02_p=0x7f020904;
        public static final int ico_transition_dynamic_03=0x7f020905;
        public static final int ico_transition_dynamic_03_n=0x7f020906;
        public static final int ico_transition_dynamic_03_p=0x7f020907;
        public static final int ico_transition_dynamic_04=0x7f020908;
        public static final int ico_transition_dynamic_04_n=0x7f020909;
        public static final int ico_transition_dynamic_04_p=0x7f02090a;
        public static final int ico_transition_dynamic_05=0x7f02090b;
        public static final int ico_transition_dynamic_05_n=0x7f02090c;
        public static final int ico_transition_dynamic_05_p=0x7f02090d;
        public static final int ico_transition_dynamic_06=0x7f02090e;
        public static final int ico_transition_dynamic_06_n=0x7f02090f;
        public static final int ico_transition_dynamic_06_p=0x7f020910;
        public static final int ico_transition_dynamic_07=0x7f020911;
        public static final int ico_transition_dynamic_07_n=0x7f020912;
        public static final int ico_transition_dynamic_07_p=0x7f020913;
        public static final int ico_transition_exciting_01=0x7f020914;
        public static final int ico_transition_exciting_01_n=0x7f020915;
        public static final int ico_transition_exciting_01_p=0x7f020916;
        public static final int ico_transition_exciting_02=0x7f020917;
        public static final int ico_transition_exciting_02_n=0x7f020918;
        public static final int ico_transition_exciting_02_p=0x7f020919;
        public static final int ico_transition_exciting_03=0x7f02091a;
        public static final int ico_transition_exciting_03_n=0x7f02091b;
        public static final int ico_transition_exciting_03_p=0x7f02091c;
        public static final int ico_transition_exciting_04=0x7f02091d;
        public static final int ico_transition_exciting_04_n=0x7f02091e;
        public static final int ico_transition_exciting_04_p=0x7f02091f;
        public static final int ico_transition_exciting_05=0x7f020920;
        public static final int ico_transition_exciting_05_n=0x7f020921;
        
        public static final int ico_transition_exciting_05_p=0x7f020922;
        public static final int ico_transition_exciting_06=0x7f020923;
        public static final int ico_transition_exciting_06_n=0x7f020924;
        public static final int ico_transition_exciting_06_p=0x7f020925;
        public static final int ico_transition_exciting_07=0x7f020926;
        
        public static final int ico_transition_exciting_07_n=0x7f020927;
        public static final int ico_transition_exciting_07_p=0x7f020928;
        public static final int ico_transition_exciting_08=0x7f020929;
        public static final int ico_transition_exciting_08_n=0x7f02092a;
        public static final int ico_transition_exciting_08_p=0x7f02092b;
        
        public static final int ico_transition_exciting_09=0x7f02092c;
        public static final int ico_transition_exciting_09_n=0x7f02092d;
        public static final int ico_transition_exciting_09_p=0x7f02092e;
        public static final int ico_transition_exciting_10=0x7f02092f;
        public static final int ico_transition_exciting_10_n=0x7f020930;
        
        public static final int ico_transition_exciting_10_p=0x7f020931;
        public static final int ico_transition_exciting_11=0x7f020932;
        public static final int ico_transition_exciting_11_n=0x7f020933;
        public static final int ico_transition_exciting_11_p=0x7f020934;
        public static final int ico_transition_exciting_12=0x7f020935;
        
        public static final int ico_transition_exciting_12_n=0x7f020936;
        public static final int ico_transition_exciting_12_p=0x7f020937;
        public static final int ico_transition_exciting_13=0x7f020938;
        public static final int ico_transition_exciting_13_n=0x7f020939;
        public static final int ico_transition_exciting_13_p=0x7f02093a;
        
        public static final int ico_transition_exciting_14=0x7f02093b;
        public static final int ico_transition_exciting_14_n=0x7f02093c;
        public static final int ico_transition_exciting_14_p=0x7f02093d;
        public static final int ico_transition_exciting_15=0x7f02093e;
        public static final int ico_transition_exciting_15_n=0x7f02093f;
        
        public static final int ico_transition_exciting_15_p=0x7f020940;
        public static final int ico_transition_exciting_16=0x7f020941;
        public static final int ico_transition_exciting_16_n=0x7f020942;
        public static final int ico_transition_exciting_16_p=0x7f020943;
        public static final int ico_transition_option=0x7f020944;
        
        public static final int ico_transition_option_focused=0x7f020945;
        public static final int ico_transition_option_n=0x7f020946;
        public static final int ico_transition_option_p=0x7f020947;
        public static final int ico_transition_option_selected_focused=0x7f020948;
        public static final int ico_transition_subtle_01=0x7f020949;
        
        public static final int ico_transition_subtle_01_n=0x7f02094a;
        public static final int ico_transition_subtle_01_p=0x7f02094b;
        public static final int ico_transition_subtle_02=0x7f02094c;
        public static final int ico_transition_subtle_02_n=0x7f02094d;
        public static final int ico_transition_subtle_02_p=0x7f02094e;
        public static final int ico_transition_subtle_03=0x7f02094f;
        public static final int ico_transition_subtle_03_n=0x7f020950;
        public static final int ico_transition_subtle_03_p=0x7f020951;
        public static final int ico_transition_subtle_04=0x7f020952;
        public static final int ico_transition_subtle_04_n=0x7f020953;
        public static final int ico_transition_subtle_04_p=0x7f020954;
        public static final int ico_transition_subtle_05=0x7f020955;
        public static final int ico_transition_subtle_05_n=0x7f020956;
        public static final int ico_transition_subtle_05_p=0x7f020957;
        public static final int ico_transition_subtle_06=0x7f020958;
        public static final int ico_transition_subtle_06_n=0x7f020959;
        
        public static final int ico_transition_subtle_06_p=0x7f02095a;
        public static final int ico_transition_subtle_07=0x7f02095b;
        public static final int ico_transition_subtle_07_n=0x7f02095c;
        public static final int ico_transition_subtle_07_p=0x7f02095d;
        public static final int ico_transition_subtle_08=0x7f02095e;
        
        public static final int ico_transition_subtle_08_n=0x7f02095f;
        public static final int ico_transition_subtle_08_p=0x7f020960;
        public static final int ico_transition_subtle_09=0x7f020961;
        public static final int ico_transition_subtle_09_n=0x7f020962;
        public static final int ico_transition_subtle_09_p=0x7f020963;
        
        public static final int ico_transition_subtle_10=0x7f020964;
        public static final int ico_transition_subtle_10_n=0x7f020965;
        public static final int ico_transition_subtle_10_p=0x7f020966;
        public static final int ico_transition_subtle_11=0x7f020967;
        public static final int ico_transition_subtle_11_n=0x7f020968;
        
        public static final int ico_transition_subtle_11_p=0x7f020969;
        public static final int ico_transition_subtle_12=0x7f02096a;
        public static final int ico_transition_subtle_12_n=0x7f02096b;
        public static final int ico_transition_subtle_12_p=0x7f02096c;
        public static final int ico_twopage_n=0x7f02096d;
        
        public static final int ico_twopage_p=0x7f02096e;
        public static final int ico_twopage_selector=0x7f02096f;
        public static final int ico_type_cloud_box=0x7f020970;
        public static final int ico_type_cloud_box_n=0x7f020971;
        public static final int ico_type_cloud_box_p=0x7f020972;
        
        public static final int ico_type_cloud_drop_box=0x7f020973;
        public static final int ico_type_cloud_external_sdcard=0x7f020974;
        public static final int ico_type_cloud_externalsd_n=0x7f020975;
        public static final int ico_type_cloud_externalsd_p=0x7f020976;
        public static final int ico_type_cloud_google=0x7f020977;
        
        public static final int ico_type_cloud_google_n=0x7f020978;
        public static final int ico_type_cloud_google_p=0x7f020979;
        public static final int ico_type_cloud_sdcard=0x7f02097a;
        public static final int ico_type_cloud_sdcard_n=0x7f02097b;
        public static final int ico_type_cloud_sdcard_p=0x7f02097c;
        
        public static final int ico_type_cloud_selvafen=0x7f02097d;
        public static final int ico_type_cloud_usb=0x7f02097e;
        public static final int ico_type_cloud_usb_n=0x7f02097f;
        public static final int ico_type_cloud_usb_p=0x7f020980;
        public static final int ico_type_drop_box_n=0x7f020981;
        
        public static final int ico_type_drop_box_p=0x7f020982;
        public static final int ico_type_selvafen_n=0x7f020983;
        public static final int ico_type_selvafen_p=0x7f020984;
        public static final int icon_delete_focus=0x7f020985;
        public static final int icon_delete_normal=0x7f020986;
        
        public static final int icon_delete_pressed=0x7f020987;
        public static final int icon_delete_selector=0x7f020988;
        public static final int icon_launcher_focused=0x7f020989;
        public static final int icon_launcher_nomal=0x7f02098a;
        public static final int icon_more_arrow=0x7f02098b;
        
        public static final int icon_panel_adjustment=0x7f02098c;
        public static final int icon_panel_alignment=0x7f02098d;
        public static final int icon_panel_arrange=0x7f02098e;
        public static final int icon_panel_border=0x7f02098f;
        public static final int icon_panel_direction=0x7f020990;
        
        public static final int icon_panel_effect=0x7f020991;
        public static final int icon_panel_fill=0x7f020992;
        public static final int icon_panel_font_color=0x7f020993;
        public static final int icon_panel_font_size=0x7f020994;
        public static final int icon_panel_format_effect=0x7f020995;
        
        public static final int icon_panel_highlighter=0x7f020996;
        public static final int icon_panel_indent=0x7f020997;
        public static final int icon_panel_line=0x7f020998;
        public static final int icon_panel_list=0x7f020999;
        public static final int icon_panel_shape=0x7f02099a;
        
        public static final int icon_panel_spacing=0x7f02099b;
        public static final int icon_panel_table=0x7f02099c;
        public static final int icon_panel_text=0x7f02099d;
        public static final int icon_panel_text_font=0x7f02099e;
        public static final int img_divider=0x7f02099f;
        
        public static final int img_divider_edit=0x7f0209a0;
        public static final int img_divider_repeat=0x7f0209a1;
        public static final int img_f=0x7f0209a2;
        public static final int img_frame_video=0x7f0209a3;
        public static final int img_guide=0x7f0209a4;
        
        public static final int img_p=0x7f0209a5;
        public static final int img_press_selector=0x7f0209a6;
        public static final int img_proofreading_01=0x7f0209a7;
        public static final int img_proofreading_01_p=0x7f0209a8;
        public static final int img_proofreading_02=0x7f0209a9;
        
        public static final int img_proofreading_02_p=0x7f0209aa;
        public static final int img_proofreading_03=0x7f0209ab;
        public static final int img_proofreading_03_p=0x7f0209ac;
        public static final int img_proofreading_04=0x7f0209ad;
        public static final int img_proofreading_04_p=0x7f0209ae;
        
        public static final int img_proofreading_05=0x7f0209af;
        public static final int img_proofreading_05_p=0x7f0209b0;
        public static final int img_proofreading_06=0x7f0209b1;
        public static final int img_proofreading_06_p=0x7f0209b2;
        public static final int img_proofreading_07=0x7f0209b3;
        
        public static final int img_proofreading_07_p=0x7f0209b4;
        public static final int img_proofreading_08=0x7f0209b5;
        public static final int img_proofreading_08_p=0x7f0209b6;
        public static final int img_proofreading_ani_01_a=0x7f0209b7;
        public static final int img_proofreading_ani_01_b=0x7f0209b8;
        
        public static final int img_proofreading_ani_02_a=0x7f0209b9;
        public static final int img_proofreading_ani_02_b=0x7f0209ba;
        public static final int img_proofreading_ani_03_a=0x7f0209bb;
        public static final int img_proofreading_ani_03_b=0x7f0209bc;
        public static final int img_proofreading_ani_04_a=0x7f0209bd;
        
        public static final int img_proofreading_ani_04_b=0x7f0209be;
        public static final int img_proofreading_ani_05=0x7f0209bf;
        public static final int img_proofreading_ani_06=0x7f0209c0;
        public static final int img_proofreading_ani_07=0x7f0209c1;
        public static final int img_proofreading_ani_08=0x7f0209c2;
        
        public static final int information_text_bg=0x7f0209c3;
        public static final int privenex_ci=0x7f0209c4;
        public static final int inline_icon_copy_n=0x7f0209c5;
        public static final int inline_icon_copy_p=0x7f0209c6;
        public static final int inline_icon_copy_selector=0x7f0209c7;
        
        public static final int inline_icon_cut_n=0x7f0209c8;
        public static final int inline_icon_cut_p=0x7f0209c9;
        public static final int inline_icon_cut_selector=0x7f0209ca;
        public static final int inline_icon_delete_n=0x7f0209cb;
        public static final int inline_icon_delete_p=0x7f0209cc;
        
        public static final int inline_icon_delete_selector=0x7f0209cd;
        public static final int inline_icon_hyperlink_n=0x7f0209ce;
        public static final int inline_icon_hyperlink_p=0x7f0209cf;
        public static final int inline_icon_hyperlink_selector=0x7f0209d0;
        public static final int inline_icon_memo_n=0x7f0209d1;
        
        public static final int inline_icon_memo_p=0x7f0209d2;
        public static final int inline_icon_memo_selector=0x7f0209d3;
        public static final int inline_icon_more=0x7f0209d4;
        public static final int inline_icon_more_n=0x7f0209d5;
        public static final int inline_icon_more_p=0x7f0209d6;
        
        public static final int inline_icon_paste_n=0x7f0209d7;
        public static final int inline_icon_paste_p=0x7f0209d8;
        public static final int inline_icon_paste_selector=0x7f0209d9;
        public static final int inline_icon_select_all_n=0x7f0209da;
        public static final int inline_icon_select_all_p=0x7f0209db;
        
        public static final int inline_icon_select_all_selector=0x7f0209dc;
        public static final int inline_icon_sheet_keypad_fx_p=0x7f0209dd;
        public static final int inline_icon_sheet_keypad_fx_s=0x7f0209de;
        public static final int inline_icon_sheet_keypad_fx_selector=0x7f0209df;
        public static final int inline_icon_sheet_keypad_number_p=0x7f0209e0;
        
        public static final int inline_icon_sheet_keypad_number_s=0x7f0209e1;
        public static final int inline_icon_sheet_keypad_number_selector=0x7f0209e2;
        public static final int inline_icon_sheet_keypad_text_p=0x7f0209e3;
        public static final int inline_icon_sheet_keypad_text_s=0x7f0209e4;
        public static final int inline_icon_sheet_keypad_text_selector=0x7f0209e5;
        
        public static final int inline_icon_sheetdelete_n=0x7f0209e6;
        public static final int inline_icon_sheetdelete_p=0x7f0209e7;
        public static final int inline_icon_sheetdelete_selector=0x7f0209e8;
        public static final int inline_icon_sheetinsert_n=0x7f0209e9;
        public static final int inline_icon_sheetinsert_p=0x7f0209ea;
        
        public static final int inline_icon_sheetinsert_selector=0x7f0209eb;
        public static final int inline_icon_sheetreproduce_n=0x7f0209ec;
        public static final int inline_icon_sheetreproduce_p=0x7f0209ed;
        public static final int inline_icon_sheetreproduce_selector=0x7f0209ee;
        public static final int inline_icon_slidecopy_n=0x7f0209ef;
        
        public static final int inline_icon_slidecopy_p=0x7f0209f0;
        public static final int inline_icon_slidecopy_selector=0x7f0209f1;
        public static final int inline_icon_slidecut_n=0x7f0209f2;
        public static final int inline_icon_slidecut_p=0x7f0209f3;
        public static final int inline_icon_slidecut_selector=0x7f0209f4;
        
        public static final int inline_icon_slidedelete_n=0x7f0209f5;
        public static final int inline_icon_slidedelete_p=0x7f0209f6;
        public static final int inline_icon_slidedelete_selector=0x7f0209f7;
        public static final int inline_icon_slidepaste_n=0x7f0209f8;
        public static final int inline_icon_slidepaste_p=0x7f0209f9;
        
        public static final int inline_icon_slidepaste_selector=0x7f0209fa;
        public static final int inline_icon_stikynote_n=0x7f0209fb;
        public static final int inline_icon_stikynote_p=0x7f0209fc;
        public static final int inline_icon_stikynote_selector=0x7f0209fd;
        public static final int inline_popup_1section_n=0x7f0209fe;
        
        public static final int inline_popup_1section_selector=0x7f0209ff;
        public static final int inline_popup_area_over=0x7f020a00;
        public static final int inline_popup_focused=0x7f020a01;
        public static final int inline_popup_left_focused=0x7f020a02;
        public static final int inline_popup_left_n=0x7f020a03;
        
        public static final int inline_popup_left_p=0x7f020a04;
        public static final int inline_popup_left_selector=0x7f020a05;
        public static final int inline_popup_middle_focused=0x7f020a06;
        public static final int inline_popup_middle_n=0x7f020a07;
        public static final int inline_popup_middle_p=0x7f020a08;
        
        public static final int inline_popup_middle_selector=0x7f020a09;
        public static final int inline_popup_n=0x7f020a0a;
        public static final int inline_popup_p=0x7f020a0b;
        public static final int inline_popup_right_focused=0x7f020a0c;
        public static final int inline_popup_right_n=0x7f020a0d;
        
        public static final int inline_popup_right_p=0x7f020a0e;
        public static final int inline_popup_right_selector=0x7f020a0f;
        public static final int inline_popup_selector=0x7f020a10;
        public static final int inline_popup_shadow=0x7f020a11;
        public static final int inner_bg01=0x7f020a12;
        
        public static final int input_box_line=0x7f020a13;
        public static final int inputbox_common=0x7f020a14;
        public static final int inputbox_disable=0x7f020a15;
        public static final int inputbox_normal=0x7f020a16;
        public static final int inputbox_popup_active=0x7f020a17;
        
        public static final int inputbox_popup_common=0x7f020a18;
        public static final int inputbox_popup_normal=0x7f020a19;
        public static final int inputbox_regist_selector=0x7f020a1a;
        public static final int inputbox_resist_active=0x7f020a1b;
        public static final int inputbox_resist_normal=0x7f020a1c;
        
        public static final int inputbox_text_editor_active=0x7f020a1d;
        public static final int inputbox_text_editor_normal=0x7f020a1e;
        public static final int inputbox_text_editor_selector=0x7f020a1f;
        public static final int insert_bookmark_d=0x7f020a20;

    }

}
