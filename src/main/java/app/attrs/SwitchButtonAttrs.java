/*
 * Index constants into the SwitchButton int array: the constant whose value is N names position N
 * of that array. The array has 39 entries, 0 through 38. The first 18 match the sb_ constants and
 * the 21 after the blank line match the sw constants, so every index has exactly one constant.
 * Adding, removing or reordering an array entry shifts every later index, and the constants must
 * then be renumbered to match.
 */
package app.attrs;

public final class SwitchButtonAttrs {
    /**
     * Private constructor, because the class only carries static constants and is never
     * instantiated.
     */
    private SwitchButtonAttrs() {
    }

    /**
     * Indices 0 to 17 follow the first block of the array in alphabetical order of attribute name,
     * so SwitchButton[SwitchButton_sb_checked] is the fourth entry.
     */
    public static final int SwitchButton_sb_background = 0;
    public static final int SwitchButton_sb_border_width = 1;
    public static final int SwitchButton_sb_button_color = 2;
    public static final int SwitchButton_sb_checked = 3;
    public static final int SwitchButton_sb_checked_color = 4;
    public static final int SwitchButton_sb_checkline_color = 5;
    public static final int SwitchButton_sb_checkline_width = 6;
    public static final int SwitchButton_sb_effect_duration = 7;
    public static final int SwitchButton_sb_enable_effect = 8;
    public static final int SwitchButton_sb_shadow_color = 9;
    public static final int SwitchButton_sb_shadow_effect = 10;
    public static final int SwitchButton_sb_shadow_offset = 11;
    public static final int SwitchButton_sb_shadow_radius = 12;
    public static final int SwitchButton_sb_show_indicator = 13;
    public static final int SwitchButton_sb_uncheck_color = 14;
    public static final int SwitchButton_sb_uncheckcircle_color = 15;
    public static final int SwitchButton_sb_uncheckcircle_radius = 16;
    public static final int SwitchButton_sb_uncheckcircle_width = 17;
    /**
     * Each block is an ascending run of consecutive values. The blank line only separates the two
     * groups and does not affect indexing, so the second block starts at index 18.
     */
    public static final int SwitchButton[] = {
            2130969566,
            2130969567,
            2130969568,
            2130969569,
            2130969570,
            2130969571,
            2130969572,
            2130969573,
            2130969574,
            2130969575,
            2130969576,
            2130969577,
            2130969578,
            2130969579,
            2130969580,
            2130969581,
            2130969582,
            2130969583,

            2130969689,
            2130969690,
            2130969691,
            2130969692,
            2130969693,
            2130969694,
            2130969695,
            2130969696,
            2130969697,
            2130969698,
            2130969699,
            2130969700,
            2130969701,
            2130969702,
            2130969703,
            2130969704,
            2130969705,
            2130969706,
            2130969707,
            2130969708,
            2130969709,
    };
    /**
     * The count continues across the blank line, so SwitchButton_swTintColor (38) names the last
     * entry and SwitchButton.length is 39.
     */
    public static final int SwitchButton_swAnimationDuration = 18;
    public static final int SwitchButton_swAutoAdjustTextPosition = 19;
    public static final int SwitchButton_swBackColor = 20;
    public static final int SwitchButton_swBackDrawable = 21;
    public static final int SwitchButton_swBackMeasureRatio = 22;
    public static final int SwitchButton_swBackRadius = 23;
    public static final int SwitchButton_swFadeBack = 24;
    public static final int SwitchButton_swTextMarginH = 25;
    public static final int SwitchButton_swTextOff = 26;
    public static final int SwitchButton_swTextOn = 27;
    public static final int SwitchButton_swThumbColor = 28;
    public static final int SwitchButton_swThumbDrawable = 29;
    public static final int SwitchButton_swThumbHeight = 30;
    public static final int SwitchButton_swThumbMargin = 31;
    public static final int SwitchButton_swThumbMarginBottom = 32;
    public static final int SwitchButton_swThumbMarginLeft = 33;
    public static final int SwitchButton_swThumbMarginRight = 34;
    public static final int SwitchButton_swThumbMarginTop = 35;
    public static final int SwitchButton_swThumbRadius = 36;
    public static final int SwitchButton_swThumbWidth = 37;
    public static final int SwitchButton_swTintColor = 38;

}
