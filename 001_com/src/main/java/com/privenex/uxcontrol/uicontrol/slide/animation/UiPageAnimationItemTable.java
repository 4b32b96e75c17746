/*
 * Holds the lookup data for choosing a slide transition effect and its options: three tables of
 * resource IDs, one table of option type values, and two maps from icon drawable IDs to integers.
 * An effect icon maps through PAGE_ANIMATION_EFFECT_TYPE_MAP to an effect index from 0 to 34. That
 * index is the row to read in mTransition_option_type_Table, and within a category table it equals
 * the row plus 0 for subtle, 12 for exciting or 28 for dynamic. An option icon maps through
 * PAGE_ANIMATION_OPTION_TYPE_MAP to an option type value found in that effect's row. All fields
 * are filled once when the class initializes; final fixes only the references, so the arrays and
 * maps can still be written, and any write is seen by every user of the class.
 */
package com.privenex.uxcontrol.uicontrol.slide.animation;

import android.util.SparseIntArray;

import com.privenex.office.R;
import com.privenex.office.evengine.E;

/**
 * Has no instance state or methods; callers read the static tables and maps directly. The category
 * tables, the option table and both maps must be kept in step by hand, since nothing here checks
 * their sizes or order against each other.
 */
public class UiPageAnimationItemTable implements E.EV_SLIDESHOW_EFFECT_OPTION_TYPE
{
	/**
	 * Column indices into a row of any of the three category tables; for example
	 * mTransition_exciting_resource_Table[3][ANIMATION_STRING] is
	 * R.string.slide_show_transition_exciting_txt4.
	 */
	public static final int ANIMATION_ICON = 0;
	public static final int ANIMATION_STRING = 1;
	/**
	 * Columns 2 and 3 hold 0 when the effect offers no options; Android never assigns 0 as a
	 * resource ID, so 0 means no submenu, and those rows line up with the {-1} rows of
	 * mTransition_option_type_Table.
	 */
	public static final int ANIMATION_SUBMENU_ICON_ARRAY = 2;
	/**
	 * Asking Resources for an array whose ID is 0 throws Resources.NotFoundException, so the 0 in
	 * this column or in column 2 has to be tested before it is used.
	 */
	public static final int ANIMATION_SUBMENU_STRING_ARRAY = 3;
	
	/**
	 * Subtle category: 12 rows, where row r is effect index r; rows 0 and 11 carry no submenu.
	 * Adding or removing a row here shifts the effect index of every later effect, so
	 * PAGE_ANIMATION_EFFECT_TYPE_MAP and the option table have to move with it.
	 */
	public static final int mTransition_resource_Table[][] = new int[][]
	{
		// 0: icon resource id
		// 1: string resource id
		// 2: submenu icon array id
		// 3: submenu string array id
		{R.drawable.ico_transition_subtle_01, R.string.slide_show_transition_subtle_txt1, 0, 0},
		{R.drawable.ico_transition_subtle_02, R.string.slide_show_transition_subtle_txt2, R.array.array_ani_option_transitions_cut,				R.array.string_array_ani_option_transitions_cut},
		{R.drawable.ico_transition_subtle_03, R.string.slide_show_transition_subtle_txt3, R.array.array_ani_option_transitions_fade,				R.array.string_array_ani_option_transitions_fade},
		{R.drawable.ico_transition_subtle_04, R.string.slide_show_transition_subtle_txt4, R.array.array_ani_option_transitions_push,				R.array.string_array_ani_option_transitions_push},
		{R.drawable.ico_transition_subtle_05, R.string.slide_show_transition_subtle_txt5, R.array.array_ani_option_transitions_wipe,				R.array.string_array_ani_option_transitions_wipe},
		{R.drawable.ico_transition_subtle_06, R.string.slide_show_transition_subtle_txt6, R.array.array_ani_option_transitions_split,				R.array.string_array_ani_option_transitions_split},
		{R.drawable.ico_transition_subtle_07, R.string.slide_show_transition_subtle_txt7, R.array.array_ani_option_transitions_reveal,				R.array.string_array_ani_option_transitions_reveal},
		{R.drawable.ico_transition_subtle_08, R.string.slide_show_transition_subtle_txt8, R.array.array_ani_option_transitions_randombar,			R.array.string_array_ani_option_transitions_randombar},
		{R.drawable.ico_transition_subtle_09, R.string.slide_show_transition_subtle_txt9, R.array.array_ani_option_transitions_shape,				R.array.string_array_ani_option_transitions_shape},
		{R.drawable.ico_transition_subtle_10, R.string.slide_show_transition_subtle_txt10, R.array.array_ani_option_transitions_uncover,			R.array.string_array_ani_option_transitions_uncover},
		{R.drawable.ico_transition_subtle_11, R.string.slide_show_transition_subtle_txt11, R.array.array_ani_option_transitions_cover,			R.array.string_array_ani_option_transitions_cover},
		{R.drawable.ico_transition_subtle_12, R.string.slide_show_transition_subtle_txt12, 0, 0},

	};
	
	
	/**
	 * Exciting category: 16 rows, where row r is effect index 12 + r; rows 0 and 5, effect indices
	 * 12 and 17, carry no submenu. Example: row 3, the clock entry, is index 15, whose options are
	 * {43, 44, 45}.
	 */
	public static final int mTransition_exciting_resource_Table[][] = new int[][]
	{
		// 0: icon resource id
		// 1: string resource id
		// 2: submenu icon array id
		// 3: submenu string array id
		{R.drawable.ico_transition_exciting_01, R.string.slide_show_transition_exciting_txt1, 0, 0},

		{R.drawable.ico_transition_exciting_02, R.string.slide_show_transition_exciting_txt2, R.array.array_ani_option_transitions_checkerboard,		R.array.string_array_ani_option_transitions_checkerboard},
		{R.drawable.ico_transition_exciting_03, R.string.slide_show_transition_exciting_txt3, R.array.array_ani_option_transitions_blinds,			R.array.string_array_ani_option_transitions_blinds},
		{R.drawable.ico_transition_exciting_04, R.string.slide_show_transition_exciting_txt4, R.array.array_ani_option_transitions_clock,			R.array.string_array_ani_option_transitions_clock},
		{R.drawable.ico_transition_exciting_05, R.string.slide_show_transition_exciting_txt5, R.array.array_ani_option_transitions_ripple,			R.array.string_array_ani_option_transitions_ripple},
		{R.drawable.ico_transition_exciting_06, R.string.slide_show_transition_exciting_txt6, 0, 0},
		{R.drawable.ico_transition_exciting_07, R.string.slide_show_transition_exciting_txt7, R.array.array_ani_option_transitions_glitter,		R.array.string_array_ani_option_transitions_glitter},
		{R.drawable.ico_transition_exciting_08, R.string.slide_show_transition_exciting_txt8, R.array.array_ani_option_transitions_vortex,			R.array.string_array_ani_option_transitions_vortex},
		{R.drawable.ico_transition_exciting_09, R.string.slide_show_transition_exciting_txt9, R.array.array_ani_option_transitions_shred,			R.array.string_array_ani_option_transitions_shred},
		{R.drawable.ico_transition_exciting_10, R.string.slide_show_transition_exciting_txt10, R.array.array_ani_option_transitions_switch,			R.array.string_array_ani_option_transitions_switch},
		{R.drawable.ico_transition_exciting_11, R.string.slide_show_transition_exciting_txt11, R.array.array_ani_option_transitions_flip,			R.array.string_array_ani_option_transitions_flip},
		{R.drawable.ico_transition_exciting_12, R.string.slide_show_transition_exciting_txt12, R.array.array_ani_option_transitions_gallery,		R.array.string_array_ani_option_transitions_gallery},
		{R.drawable.ico_transition_exciting_13, R.string.slide_show_transition_exciting_txt13, R.array.array_ani_option_transitions_cube,			R.array.string_array_ani_option_transitions_cube},
		{R.drawable.ico_transition_exciting_14, R.string.slide_show_transition_exciting_txt14, R.array.array_ani_option_transitions_doors,			R.array.string_array_ani_option_transitions_doors},
		{R.drawable.ico_transition_exciting_15, R.string.slide_show_transition_exciting_txt15, R.array.array_ani_option_transitions_box,				R.array.string_array_ani_option_transitions_box},
		{R.drawable.ico_transition_exciting_16, R.string.slide_show_transition_exciting_txt16, R.array.array_ani_option_transitions_zoom,				R.array.string_array_ani_option_transitions_zoom},
		
	};

	/**
	 * Dynamic category: 7 rows, where row r is effect index 28 + r, and every row has a submenu.
	 * Example: row 6, flythrough, is index 34, the last option row, {36, 37, 38, 39}.
	 */
	public static final int mTransition_dynamic_resource_Table[][] = new int[][]
	{
		// 0: icon resource id
		// 1: string resource id
		// 2: submenu icon array id
		// 3: submenu string array id
		{R.drawable.ico_transition_dynamic_01, R.string.slide_show_transition_dynamic_txt1, R.array.array_ani_option_transitions_pan,				R.array.string_array_ani_option_transitions_pan},
		{R.drawable.ico_transition_dynamic_02, R.string.slide_show_transition_dynamic_txt2, R.array.array_ani_option_transitions_ferriswheel,		R.array.string_array_ani_option_transitions_ferriswheel},
		{R.drawable.ico_transition_dynamic_03, R.string.slide_show_transition_dynamic_txt3, R.array.array_ani_option_transitions_conveyor,			R.array.string_array_ani_option_transitions_conveyor},
		{R.drawable.ico_transition_dynamic_04, R.string.slide_show_transition_dynamic_txt4, R.array.array_ani_option_transitions_rotate,				R.array.string_array_ani_option_transitions_rotate},
		{R.drawable.ico_transition_dynamic_05, R.string.slide_show_transition_dynamic_txt5, R.array.array_ani_option_transitions_window,				R.array.string_array_ani_option_transitions_window},
		{R.drawable.ico_transition_dynamic_06, R.string.slide_show_transition_dynamic_txt6, R.array.array_ani_option_transitions_orbit,				R.array.string_array_ani_option_transitions_orbit},
		{R.drawable.ico_transition_dynamic_07, R.string.slide_show_transition_dynamic_txt7, R.array.array_ani_option_transitions_flythrough,			R.array.string_array_ani_option_transitions_flythrough},
	};
	
	/**
	 * Indexed by effect index, not by category row, so its 35 rows must equal 12 + 16 + 7. Rows
	 * are ragged: each holds as many values as there are option icons for that effect in
	 * PAGE_ANIMATION_OPTION_TYPE_MAP, in the order of their _01, _02 suffixes, so position i
	 * matches the i-th option icon. A lone -1 marks effects 0, 11, 12 and 17, so a length of 1
	 * does not by itself mean one real option. Values repeat across rows, 3 alone appearing in
	 * push, wipe, uncover, cover and more, so a value does not identify its effect.
	 */
	public static final int mTransition_option_type_Table[][] = new int[][]
	{
		// rows 0-11 : subtle - 12 item
		// rows 12-27 : exciting - 16 item
		// rows 28-34 : dynamic - 7 item
		// each row : option type values ( -1 when the effect has no options )
		{-1},
		{0,	2},
		{0,	1},
		{6,	5,	3,	4},
		{3,	4,	5,	6,	7,	8,	9,	10},
		{29,	30,	31,	28},
		{14,	15,	16,	17},
		{26,	27},
		{40,	41,	42,	36,	37},
		{3,	4,	5,	6,	7,	8,	9,	10},
		{3,	4,	5,	6,	7,	8,	9,	10},
		{-1},
		{-1},
		{5,	4},
		{26,	27},
		{43,	44,	45},
		{11,	10,	8,	7,	9},
		{-1},
		{21,	19,	18,	20,	25,	23,	22,	24},
		{5,	4,	3,	6},
		{32,	33,	34,	35},
		{12,	13},
		{12,	13},
		{3,	5},
		{3,	6,	5,	4},
		{26,	27},
		{3,	6,	5,	4},
		{36,	37},
		{6,	5,	3,	4},
		{3,	5},
		{3,	5},
		{3,	6,	5,	4},
		{26,	27},
		{3,	6,	5,	4},
		{36,	37,	38,	39},
	};

	
	/**
	 * Keys are the effect icon drawable IDs from column 0 of the three category tables; values are
	 * the effect index, 0 to 34, used as the row of mTransition_option_type_Table.
	 * SparseIntArray.get(key) returns 0 for an absent key, the same as the real index of
	 * ico_transition_subtle_01, so only get with a default outside 0 to 34, or indexOfKey, tells a
	 * miss from that effect.
	 */
	public static final SparseIntArray PAGE_ANIMATION_EFFECT_TYPE_MAP = new SparseIntArray();
	/**
	 * Runs once during class initialization, before any code can read the map; append still stores
	 * entries correctly when the resource IDs are not ascending, it only loses its fast path and
	 * inserts by binary search instead.
	 */
	static
	{ 
		// Each value is the category offset plus the row in that category table; subtle rows 0 to
		// 11 map to 0 to 11 unchanged.
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_subtle_01,0);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_subtle_02,1);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_subtle_03,2);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_subtle_04,3);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_subtle_05,4);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_subtle_06,5);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_subtle_07,6);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_subtle_08,7);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_subtle_09,8);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_subtle_10,9);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_subtle_11,10);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_subtle_12,11);
		// Exciting rows start at 12, the number of subtle rows, so exciting_01, row 0 of its
		// table, gets 12.
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_01,12);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_02,13);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_03,14);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_04,15);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_05,16);
		// Index 17 is exciting row 5, one of the rows with 0 submenu IDs, and its option row is
		// {-1}.
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_06,17);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_07,18);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_08,19);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_09,20);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_10,21);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_11,22);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_12,23);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_13,24);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_14,25);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_15,26);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_exciting_16,27);
		// Dynamic rows start at 28, that is 12 subtle plus 16 exciting; dynamic_04 is row 3 there
		// and gets 31, whose options are {3, 6, 5, 4}.
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_dynamic_01,28);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_dynamic_02,29);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_dynamic_03,30);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_dynamic_04,31);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_dynamic_05,32);
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_dynamic_06,33);
		// Index 34 is the last one, so the largest value in this map is one less than the option
		// table's row count.
		PAGE_ANIMATION_EFFECT_TYPE_MAP.append(R.drawable.ico_transition_dynamic_07,34);
	};
	
	/**
	 * Keys are the option icon drawable IDs of every effect that has options; values are option
	 * type values, listed per effect in the same order as that effect's row in
	 * mTransition_option_type_Table. Unlike the effect map the values are not unique, so the map
	 * turns an icon into a value but cannot be read backwards without knowing the effect. A
	 * missing key again reads as 0 through get(key), which equals the value of the cut_01 and
	 * fade_01 icons.
	 */
	public static final SparseIntArray PAGE_ANIMATION_OPTION_TYPE_MAP = new SparseIntArray();
	/**
	 * Filled once at class initialization like the effect map; a repeated key would replace the
	 * earlier value, so each option icon can appear only once here.
	 */
	static
	{ 
		// Cut, effect index 1: its row is {0, 2}, so cut_01 sits at position 0 and cut_02 at
		// position 1.
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_cut_01, 0);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_cut_02, 2);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_fade_01, 0);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_fade_02, 1);
		// Effect index 3 uses these four icons; the values follow the icon order _01 to _04, as
		// its row {6, 5, 3, 4} does, not numeric order.
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_fush_01, 6);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_fush_02, 5);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_fush_03, 3);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_fush_04, 4);
		// Wipe, effect index 4: eight icons map to 3 through 10 in order, and uncover and cover
		// below repeat the same eight values for indices 9 and 10.
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_wipe_01, 3);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_wipe_02, 4);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_wipe_03, 5);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_wipe_04, 6);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_wipe_05, 7);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_wipe_06, 8);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_wipe_07, 9);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_wipe_08, 10);
		// Split, effect index 5: the fourth icon maps to 28, which is why its row ends {29, 30,
		// 31, 28}; changing these values without reordering that row would pair an icon with
		// another option's position.
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_split_01, 29);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_split_02, 30);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_split_03, 31);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_split_04, 28);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_reveal_01, 14);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_reveal_02, 15);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_reveal_03, 16);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_reveal_04, 17);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_randombar_01, 26);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_randombar_02, 27);
		// Shape, effect index 8, has five options; its values 36 and 37 also occur for zoom and
		// flythrough.
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_shape_01, 40);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_shape_02, 41);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_shape_03, 42);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_shape_04, 36);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_shape_05, 37);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_uncover_01, 3);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_uncover_02, 4);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_uncover_03, 5);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_uncover_04, 6);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_uncover_05, 7);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_uncover_06, 8);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_uncover_07, 9);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_uncover_08, 10);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_cover_01, 3);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_cover_02, 4);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_cover_03, 5);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_cover_04, 6);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_cover_05, 7);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_cover_06, 8);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_cover_07, 9);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_cover_08, 10);
		// Checkerboard, effect index 13, is the first exciting effect with options, since index 12
		// has none.
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_checkerboard_01, 5);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_checkerboard_02, 4);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_blinds_01, 26);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_blinds_02, 27);
		// Worked lookup: ico_transition_exciting_04 gives effect index 15, row 15 is {43, 44, 45},
		// and the clock_02 icon gives 44, at position 1 in that row.
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_clock_01, 43);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_clock_02, 44);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_clock_03, 45);
		// Ripple, effect index 16: five values in icon order 11, 10, 8, 7, 9, matching its row.
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_ripple_01, 11);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_ripple_02, 10);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_ripple_03, 8);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_ripple_04, 7);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_ripple_05, 9);
		// Glitter, effect index 18, has the longest exciting row, eight values in icon order 21,
		// 19, 18, 20, 25, 23, 22, 24.
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_glitter_01, 21);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_glitter_02, 19);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_glitter_03, 18);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_glitter_04, 20);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_glitter_05, 25);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_glitter_06, 23);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_glitter_07, 22);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_glitter_08, 24);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_vortex_01, 5);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_vortex_02, 4);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_vortex_03, 3);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_vortex_04, 6);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_shred_01, 32);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_shred_02, 33);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_shred_03, 34);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_shred_04, 35);
		// Switch and flip, indices 21 and 22, both use 12 and 13, so both rows read {12, 13}.
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_switch_01, 12);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_switch_02, 13);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_flip_01, 12);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_flip_02, 13);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_gallery_01, 3);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_gallery_02, 5);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_cube_01, 3);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_cube_02, 6);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_cube_03, 5);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_cube_04, 4);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_doors_01, 26);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_doors_02, 27);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_box_01, 3);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_box_02, 6);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_box_03, 5);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_box_04, 4);
		// Zoom, effect index 27, closes the exciting category.
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_zoom_01, 36);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_zoom_02, 37);
		// Pan, effect index 28, opens the dynamic category and reuses the values of effect index 3
		// in the same order, {6, 5, 3, 4}.
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_pan_01, 6);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_pan_02, 5);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_pan_03, 3);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_pan_04, 4);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_ferriswheel_01, 3);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_ferriswheel_02, 5);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_conveyor_01, 3);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_conveyor_02, 5);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_rotate_01, 3);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_rotate_02, 6);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_rotate_03, 5);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_rotate_04, 4);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_window_01, 26);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_window_02, 27);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_orbit_01, 3);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_orbit_02, 6);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_orbit_03, 5);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_orbit_04, 4);
		// Flythrough, effect index 34, supplies the four values of the last option row, {36, 37,
		// 38, 39}.
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_flythrough_01, 36);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_flythrough_02, 37);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_flythrough_03, 38);
		PAGE_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_transitions_flythrough_04, 39);
	};
}
