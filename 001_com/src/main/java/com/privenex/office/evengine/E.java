/*
 * Holds the engine's constants as nested interfaces, one per kind of value, so a class that
 * implements a group can use its names without qualifying them. Of all the groups here, only
 * EV_ERROR_CODE declares members; every other group is empty and adds no constants to an
 * implementing class.
 */
package com.privenex.office.evengine;

/**
 * The engine's constants, grouped by kind. Classes implement the groups they use.
 */
public interface E
{
	/**
	 * An empty group still gives a type name that a class can implement or refer to, but
	 * implementing it brings in no names.
	 */
	public interface EDVA_PAGE_INFO_TYPE
	{
	}

	public interface EV_AUTOFILTER_START_STATE
	{
	}

	public interface EV_BORDER_STYLE
	{
	}

	public interface EV_BORDER_TYPE
	{
	}

	public interface EV_BULLETNUMBER_TYPE
	{
	}

	public interface EV_BULLET_NUMBERING
	{
	}

	public interface EV_CARET_DIRECTION_TYPE
	{
	}

	public interface EV_CARET_MARK
	{
	}

	public interface EV_CELL_DELETE_MODE
	{
	}

	public interface EV_CELL_INSERT_DELETE
	{
	}

	public interface EV_CELL_INSERT_MODE
	{
	}

	public interface EV_CHART_BAR_TYPE
	{
	}

	public interface EV_CHART_EFFECT
	{
	}

	public interface EV_CHAR_INPUT
	{
	}

	public interface EV_CLIPBOARD_MODE
	{
	}

	public interface EV_DOCEXTENSION_TYPE
	{
	}

	public interface EV_DOCTYPE
	{
	}

	public interface EV_EDIT_CURSOR_MODE
	{
	}

	public interface EV_EDIT_OBJECT_BASE_TYPE
	{
	}

	public interface EV_EDIT_OBJECT_POINT_TYPE
	{
	}

	public interface EV_EDIT_OBJECT_TYPE
	{
	}

	/**
	 * Interface fields are implicitly public static final, and these are compile-time constants,
	 * so their values are inlined into the classes that use them; changing one means recompiling
	 * those classes.
	 */
	public interface EV_ERROR_CODE
	{
		/**
		 * 1 is the success code and 0 an internal error; the failure codes below are all negative.
		 */
		int EV_PROCESS_SUCCESS			= 1;
		int EV_INTERNAL_ERROR			= 0;
		int EV_MEMORY_ERROR				= -1;
		int EV_UNSUPPORTED_VERSION_ERROR	= -2;
		int EV_CORRUPT_FILE_ERROR		= -3;
		/**
		 * -4 is not assigned in this group; the codes go from -3 straight to -5.
		 */
		int EV_PASSWORD_DOC_ERROR		= -5;
		int EV_LONG_TIME_ERROR			= -6;
		int EV_DOC_EDIT_PROTECT			= -7;
		int EV_FONT_INITIAL_ERROR		= -8;
		int EV_MEMORY_INITIAL_ERROR		= -9;
		/**
		 * The file codes take -16 to -19, and the next code is -22, leaving -20 and -21
		 * unassigned.
		 */
		int EV_FILE_CREATE_ERROR		= -16;
		int EV_FILE_WRITE_ERROR			= -17;
		int EV_FILE_STORAGE_ERROR		= -18;
		int EV_FILE_NOT_MODEFIED		= -19;
		int EV_WRONG_PASSWORD_ERROR		= -22;
		/**
		 * The codes above 1 are multiples of 16 and lie outside the range of the negative
		 * failures, so a test for success against 1 alone does not match them.
		 */
		int EV_PAGE_TRUNCATED			= 16;
		int EV_DOCUMENT_TRUNCATED		= 32;
		/**
		 * 48 equals 16 | 32, so a bitwise test against 16 or against 32 also matches 48.
		 */
		int EV_REPAIRED_PAGE			= 48;
	}

	public interface EV_FRAME_ALIGN_TYPE
	{
	}

	public interface EV_GUI_EVENT
	{
	}

	public interface EV_HID_ACTION
	{
	}

	public interface EV_INDENTATION
	{
	}

	public interface EV_KEY_TYPE
	{
	}

	public interface EV_LINE_THICK
	{
	}

	public interface EV_MASK_ATT
	{
	}

	public interface EV_MOVE_TYPE
	{
	}

	public interface EV_PARAGRAPH_ALIGN
	{
	}

	public interface EV_PEN_MODE
	{
	}

	public interface EV_PROGRESS_TYPE
	{
	}

	public interface EV_REDO_UNDO
	{
	}

	public interface EV_REPLACE_TYPE
	{
	}

	public interface EV_RES_STRING_ID
	{
	}

	public interface EV_SCROLL_COMMAND_TYPE
	{
	}

	public interface EV_SCROLL_FACTOR_TYPE
	{
	}

	public interface EV_SEARCH_TYPE
	{
	}

	public interface EV_SHAPE_3DROTATION_PRESET
	{
	}

	public interface EV_SHAPE_EFFECT_MASK
	{
	}

	public interface EV_SHAPE_FORMAT_SELECTOR
	{
	}

	public interface EV_SHAPE_GRADIENT_DIRECTION
	{
	}

	public interface EV_SHAPE_LINE_ARROW_TYPE
	{
	}

	public interface EV_SHAPE_REFLECTION_PRESET
	{
	}

	public interface EV_SHAPE_SHADOW_PRESET
	{
	}

	public interface EV_SHEERT_CHART_DIMENSIONS
	{
	}

	public interface EV_SHEET_AREA_SUB_CHART_TYPE
	{
	}

	public interface EV_SHEET_BAR_SUB_CHART_TYPE
	{
	}

	public interface EV_SHEET_BUBBLE_SUB_CHART_TYPE
	{
	}

	public interface EV_SHEET_CELL_TYPE
	{
	}

	public interface EV_SHEET_CHART_SERIES
	{
	}

	public interface EV_SHEET_CHART_TYPE
	{
	}

	public interface EV_SHEET_COLUMN_SUB_CHART_TYPE
	{
	}

	public interface EV_SHEET_CONDITIONALFORMAT_TYPE
	{
	}

	public interface EV_SHEET_DOUGHNUT_SUB_CHART_TYPE
	{
	}

	public interface EV_SHEET_EDIT
	{
	}

	public interface EV_SHEET_EDITOR_STATUS
	{
	}

	public interface EV_SHEET_FIND_REPLACE
	{
	}

	public interface EV_SHEET_FORMAT
	{
	}

	public interface EV_SHEET_FORMULA_ERR_TYPE
	{
	}

	public interface EV_SHEET_FUNCTION
	{
	}

	public interface EV_SHEET_INPUT_CONFIRM
	{
	}

	public interface EV_SHEET_INSERT_CELL
	{
	}

	public interface EV_SHEET_LINE_SUB_CHART_TYPE
	{
	}

	public interface EV_SHEET_PIE_SUB_CHART_TYPE
	{
	}

	public interface EV_SHEET_RADAR_SUB_CHART_TYPE
	{
	}

	public interface EV_SHEET_SCATTER_SUB_CHART_TYPE
	{
	}

	public interface EV_SHEET_SHPW_ROWCOL
	{
	}

	public interface EV_SHEET_SURFACE_SUB_CHART_TYPE
	{
	}

	public interface EV_SLIDESHOW_ANIMATION_TYPE
	{
	}

	public interface EV_SLIDESHOW_EFFECT_OPTION_TYPE
	{
	}

	public interface EV_SLIDESHOW_PLAY_TYPE
	{
	}

	public interface EV_SLIDE_TEMPLATE_TYPE
	{
	}

	public interface EV_STATUS
	{
	}

	public interface EV_TABLE_STYPE_OPTION
	{
	}

	public interface EV_TEXTMARK_DIRECTION_TYPE
	{
	}

	public interface EV_UNREDO_ACTION
	{
	}

	public interface EV_VIEW_MODE
	{
	}

	public interface EV_VKEYS
	{
	}

	public interface EV_WORD_CELL_MERGE_SEP
	{
	}

	public interface EV_ZOOM_TYPE
	{
	}
}
