package com.privenex.uxcontrol.uicontrol.sheet.conditionalformatting;

/**
 * Rule type groups of conditional formatting, one per grid of the panel; CFItem maps a group and
 * the position inside it to the engine's rule type.
 */
public interface CFRuleTypeGroup
{
	/**
	 * Ids, not indexes. Changing a value changes which grid's rule types CFItem resolves.
	 */
	public static final int CF_RULE_TYPE_GROUP_HIGHLIGHT_CELLS	= 1;
	public static final int CF_RULE_TYPE_GROUP_TOP_BOTTOM		= 2;
	public static final int CF_RULE_TYPE_GROUP_COLOR_SCALES		= 3;
}
