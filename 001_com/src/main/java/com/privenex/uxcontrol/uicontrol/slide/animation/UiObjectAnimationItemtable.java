/*
 * Holds fixed lookup data that links the slide animation picker's drawable icons to numeric effect
 * codes and to resource IDs for their names and option lists. Four SparseIntArray maps, filled by
 * the static block when the class is initialized, turn an icon resource ID into an entrance code,
 * an exit code, an option group value or an option sub-value. Two int tables list each entrance or
 * exit icon, row by row, with its name string and the array resources for its option icons and
 * option names. A caller can read an icon from a table row and look up its effect code in the
 * matching map, and can look up option icon IDs in the group and sub-type maps. The static block
 * is the only code here that writes to the maps.
 */
package com.privenex.uxcontrol.uicontrol.slide.animation;

import android.util.SparseIntArray;

import com.privenex.office.R;

/**
 * Has only static members and declares no constructor, so the implicit public one builds an object
 * with no state.
 */
public class UiObjectAnimationItemtable
{
    /**
     * Maps the 13 entrance icons to codes 1 to 13, each equal to the icon's row index in
     * mObject_Animation_Entrance_Table plus one; for example, index 2 holds ico_ani_entrance_03,
     * whose code is 3. get(key) returns 0 for an icon that was never added, and no entry here uses
     * 0.
     */
    public static final SparseIntArray OBJECT_ENTERANCE_ANIMATION_TYPE_MAP = new SparseIntArray();
    /**
     * Most exit codes repeat the entrance code for the same position, but positions 1, 3, 4 and 10
     * get 32, 33, 34 and 35. So exit_02 yields 2 like entrance_02, while exit_03 yields 33 rather
     * than 3. For all four maps, final fixes only the reference, and the map contents stay
     * writable.
     */
    public static final SparseIntArray OBJECT_EXIT_ANIMATION_TYPE_MAP = new SparseIntArray();
    /**
     * Values are 0 to 3: fly, split, shape_01, shape_02 and randombar icons give 0; shape_03 to
     * shape_06 give 1; wheel icons give 2; zoom icons give 3. get(key) also returns 0 for an icon
     * with no entry, such as the float and fly_out icons. A 0 result alone therefore cannot tell a
     * group-0 icon from an absent one, but indexOfKey(key) >= 0 separates them.
     */
    public static final SparseIntArray OBJECT_ANIMATION_OPTION_TYPE_MAP = new SparseIntArray();    // 옵션 아이콘 리소스ID별 옵션 구분값
    /**
     * Sub-values repeat across groups; for example, 1 is stored for fly_01, shape_03, wheel_01 and
     * zoom_01. A sub-value identifies an option only together with its group from
     * OBJECT_ANIMATION_OPTION_TYPE_MAP: fly_01 reads as group 0, sub 1, and wheel_01 as group 2,
     * sub 1.
     */
    public static final SparseIntArray OBJECT_ANIMATION_SUB_TYPE_MAP = new SparseIntArray();        // 하위 버튼 타입 리소스ID값 : 버튼을 눌렀을때 나타나는 버튼

    static{
        // append is cheapest when each key is greater than the last key stored. When resource IDs
        // arrive out of order, it falls back to a sorted insert, so lookups stay correct either
        // way, and a repeated key replaces the earlier value.
        OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_entrance_01, 1);
        OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_entrance_02, 2);
        OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_entrance_03, 3);
        OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_entrance_04, 4);
        OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_entrance_05, 5);
        OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_entrance_06, 6);
        OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_entrance_07, 7);
        OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_entrance_08, 8);
        OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_entrance_09, 9);
        OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_entrance_10, 10);
        OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_entrance_11, 11);
        OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_entrance_12, 12);
        OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_entrance_13, 13);

        // Exit icons keep the same 13 positions as the entrance icons, so row i of
        // mObject_Animation_Exit_Table holds ico_ani_exit_(i+1).
        OBJECT_EXIT_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_exit_01, 32);
        OBJECT_EXIT_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_exit_02, 2);
        OBJECT_EXIT_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_exit_03, 33);
        OBJECT_EXIT_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_exit_04, 34);
        OBJECT_EXIT_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_exit_05, 5);
        OBJECT_EXIT_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_exit_06, 6);
        OBJECT_EXIT_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_exit_07, 7);
        OBJECT_EXIT_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_exit_08, 8);
        OBJECT_EXIT_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_exit_09, 9);
        OBJECT_EXIT_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_exit_10, 35);
        OBJECT_EXIT_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_exit_11, 11);
        OBJECT_EXIT_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_exit_12, 12);
        OBJECT_EXIT_ANIMATION_TYPE_MAP.append(R.drawable.ico_ani_exit_13, 13);

        // Many icons share one value here because the value names a group rather than a single
        // option; all eight fly icons map to 0.
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_01, 0);   // Fly
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_02, 0);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_03, 0);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_04, 0);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_05, 0);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_06, 0);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_07, 0);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_08, 0);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_split_01, 0); // Split
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_split_02, 0);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_split_03, 0);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_split_04, 0);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_shape_01, 0);   // Shape
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_shape_02, 0);
        // shape_03 to shape_06 form group 1, while shape_01 and shape_02 stay in group 0 with the
        // fly and split icons, so the shape icons span two groups.
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_shape_03, 1);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_shape_04, 1);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_shape_05, 1);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_shape_06, 1);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_wheel_01, 2);   // Wheel
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_wheel_02, 2);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_wheel_03, 2);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_wheel_04, 2);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_wheel_05, 2);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_randombar_01, 0);    // RandomBar
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_randombar_02, 0);
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_zoom_01, 3);         // Zoom
        OBJECT_ANIMATION_OPTION_TYPE_MAP.append(R.drawable.ico_ani_option_animation_zoom_02, 3);

        // Fly sub-values 1 to 8 do not follow icon order: fly_01 to fly_08 give 1, 5, 2, 7, 4, 8,
        // 3, 6.
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_01, 1); // FLy
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_02, 5);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_03, 2);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_04, 7);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_05, 4);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_06, 8);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_07, 3);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_08, 6);

        // The float icons get sub-values 17 and 18 but have no entry in
        // OBJECT_ANIMATION_OPTION_TYPE_MAP, so a get on that map returns the default 0 for them.
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_float_01, 17); // FLoat
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_float_02, 18);

        // Within group 0 no two icons share a sub-value: fly uses 1 to 8, fly_out 9 to 16, float
        // 17 to 18, randombar 19 to 20, shape_01 and shape_02 21 to 22, and split 23 to 26.
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_split_01, 23); // split
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_split_02, 24);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_split_03, 25);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_split_04, 26);

        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_shape_01, 21);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_shape_02, 22);

        // Numbering restarts at 1 here. This stays unambiguous only because these icons carry
        // group 1 in the option type map, unlike shape_01 and shape_02 at 21 and 22.
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_shape_03, 1); // Shape
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_shape_04, 2);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_shape_05, 3);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_shape_06, 4);

        // Wheel icons number 1 to 5 within group 2.
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_wheel_01, 1); // Wheel
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_wheel_02, 2);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_wheel_03, 3);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_wheel_04, 4);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_wheel_05, 5);

        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_randombar_01, 19); // RandomBar
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_randombar_02, 20);

        // Zoom icons number 1 and 2 within group 3.
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_zoom_01, 1); // Zoom
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_zoom_02, 2);

        // Each fly_out sub-value is the fly sub-value at the same position plus 8: fly_out_01
        // gives 1 + 8 = 9, fly_out_02 gives 5 + 8 = 13, and fly_out_08 gives 6 + 8 = 14.
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_out_01, 9); // FLy OUT
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_out_02, 13);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_out_03, 10);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_out_04, 15);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_out_05, 12);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_out_06, 16);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_out_07, 11);
        OBJECT_ANIMATION_SUB_TYPE_MAP.append(R.drawable.ico_ani_option_animation_fly_out_08, 14);
    }

    // {아이콘, 이름, 옵션 아이콘 배열, 옵션 이름 배열} : 옵션이 없는 항목은 0
    public static final  int[][] mObject_Animation_Entrance_Table  = new int[][]
            {
                    {R.drawable.ico_ani_entrance_01, R.string.slide_ani_ico_entrance_01, 0, 0},
                    {R.drawable.ico_ani_entrance_02, R.string.slide_ani_ico_entrance_02, 0, 0},
                    {R.drawable.ico_ani_entrance_03, R.string.slide_ani_ico_entrance_03, R.array.array_ani_option_animation_fly, R.array.string_array_ani_option_animation_fly},
                    {R.drawable.ico_ani_entrance_04, R.string.slide_ani_ico_entrance_04, R.array.array_ani_option_animation_updown, R.array.string_array_ani_option_animation_updown},
                    {R.drawable.ico_ani_entrance_05, R.string.slide_ani_ico_entrance_05, R.array.array_ani_option_animation_split, R.array.string_array_ani_option_animation_split},
                    {R.drawable.ico_ani_entrance_06, R.string.slide_ani_ico_entrance_06, R.array.array_ani_option_animation_wash, R.array.string_array_ani_option_animation_wash},
                    {R.drawable.ico_ani_entrance_07, R.string.slide_ani_ico_entrance_07, R.array.array_ani_option_animation_shape, R.array.string_array_ani_option_animation_shape},
                    {R.drawable.ico_ani_entrance_08, R.string.slide_ani_ico_entrance_08, R.array.array_ani_option_animation_wheel, R.array.string_array_ani_option_animation_wheel},
                    {R.drawable.ico_ani_entrance_09, R.string.slide_ani_ico_entrance_09, R.array.array_ani_option_animation_randombar, R.array.string_array_ani_option_animation_randombar},
                    {R.drawable.ico_ani_entrance_10, R.string.slide_ani_ico_entrance_10, 0, 0},
                    {R.drawable.ico_ani_entrance_11, R.string.slide_ani_ico_entrance_11, R.array.array_ani_option_animation_zoom, R.array.string_array_ani_option_animation_zoom},
                    {R.drawable.ico_ani_entrance_12, R.string.slide_ani_ico_entrance_12, 0, 0},
                    {R.drawable.ico_ani_entrance_13, R.string.slide_ani_ico_entrance_13, 0, 0}
            };

    /**
     * Like the entrance table, each row is {icon, name string, option icon array, option name
     * array}, with 0 in both option slots when the effect has no options. A zero ID names no
     * resource, so callers need to check for 0 before loading those arrays. Row 2 uses the fly_out
     * arrays where the entrance table uses the fly arrays; the other option arrays are shared.
     */
    public static final  int[][] mObject_Animation_Exit_Table  = new int[][]
            {
                    {R.drawable.ico_ani_exit_01, R.string.slide_ani_ico_exit_01, 0, 0},
                    {R.drawable.ico_ani_exit_02, R.string.slide_ani_ico_exit_02, 0, 0},
                    {R.drawable.ico_ani_exit_03, R.string.slide_ani_ico_exit_03, R.array.array_ani_option_animation_fly_out, R.array.string_array_ani_option_animation_fly_out},
                    {R.drawable.ico_ani_exit_04, R.string.slide_ani_ico_exit_04, R.array.array_ani_option_animation_updown, R.array.string_array_ani_option_animation_updown},
                    {R.drawable.ico_ani_exit_05, R.string.slide_ani_ico_exit_05, R.array.array_ani_option_animation_split, R.array.string_array_ani_option_animation_split},
                    {R.drawable.ico_ani_exit_06, R.string.slide_ani_ico_exit_06, R.array.array_ani_option_animation_wash, R.array.string_array_ani_option_animation_wash},
                    {R.drawable.ico_ani_exit_07, R.string.slide_ani_ico_exit_07, R.array.array_ani_option_animation_shape, R.array.string_array_ani_option_animation_shape},
                    {R.drawable.ico_ani_exit_08, R.string.slide_ani_ico_exit_08, R.array.array_ani_option_animation_wheel, R.array.string_array_ani_option_animation_wheel},
                    {R.drawable.ico_ani_exit_09, R.string.slide_ani_ico_exit_09, R.array.array_ani_option_animation_randombar, R.array.string_array_ani_option_animation_randombar},
                    {R.drawable.ico_ani_exit_10, R.string.slide_ani_ico_exit_10, 0, 0},
                    {R.drawable.ico_ani_exit_11, R.string.slide_ani_ico_exit_11, R.array.array_ani_option_animation_zoom, R.array.string_array_ani_option_animation_zoom},
                    {R.drawable.ico_ani_exit_12, R.string.slide_ani_ico_exit_12, 0, 0},
                    {R.drawable.ico_ani_exit_13, R.string.slide_ani_ico_exit_13, 0, 0}
            };
}
