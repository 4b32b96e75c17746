/*
 * Defines integer command codes, grouped by what they act on: font, paragraph, image, embedded
 * object, line, shape, table, chart, cell, group and shape effects. They are plain constants
 * nested in CMD, so callers compare or switch on them directly. The ranges have gaps and the
 * groups are not in numeric order; for example, cell codes 50 and 51 come between the shape and
 * table codes.
 */
package com.privenex.common.command;

public interface EP {

	public interface CMD {

		/**
		 * This is the only negative code, and every other command is zero or above.
		 */
		int CMD_INIT		= -1;

		  // FONT
		int FONT_SIZE	      		    = 0;
		int FONT_COLOR					= 1;
		int FONT_FACE     		  		= 2;
		int FONT_BG	      		    	= 3;
		int FONT_STYLE					= 4;
		int FONT_EFFECT					= 5;
		int FONT_POSITION	    		= 6;
		int FONT_EFFECT_STYLE	  		= 7;
		int FONT_UNDER_LINE	    		= 8;
		// PARA
		int PARA_ALIGN      		    = 10;
		int PARA_EFFECT_1      	    	= 11;
		int PARA_EFFECT_2	    		= 12;
		int PARA_SP			    		= 13;
		int PARA_BF			    		= 14;
		int PARA_AF			    		= 15;
		int PARA_INDENT_FL 	 		    = 20;
		int PARA_INDENT_RIGHT	 	    = 21;
		int PARA_INDENT_LEFT			= 22;
		int PARA_INDENT	 			    = 23;
		int PARA_BIDI				    = 24;
		int PARA_TEXT_FLOW			    = 25;
	  // IMAGE
		int IMAGE_BRIGHT	      		= 30;
		int IMAGE_CONTRAST	      		= 31;
		int IMAGE_RESET	    		    = 32;
	  	/**
	  	 * It is listed with the image codes and numbered right after IMAGE_RESET; callers see only
	  	 * the value, not the grouping.
	  	 */
	  	int SHADOW_STYLE                = 33;
	  // MOBJECT
		int TEXT_WRAP	      		   	= 90;
		int OBJECT_POS                  = 91; // Object Position

		int MOBJECT_VALIGN				= 92;
		int MOBJECT_HALIGN				= 93;
		int MOBJECT_DALIGN				= 94;

	  // LINE
		int LINE_WIDTH 	      		   	= 40;
		int LINE_DASH  	      		  	= 41;
		int LINE_COLOR	      		   	= 42;
		int LINE_ARROW_START		   	= 43;
		int LINE_ARROW_END		    	= 44;
		int LINE_OPACITY                = 45; // LINE OPACITY

	  // SHAPE
		int SHAPE_FILL				    = 46;
		int SHAPE_STYLE				    = 47;

	  //TABLE
		int TABLE_STYLE				    = 52;
		int TABLE_STYLE_OPTION			= 53;

	  //CHART
		int CHART_CHART				    = 80;
		int CHART_FORMAT				= 81;
		int CHART_FONT				    = 82;
		int CHART_TITLE				    = 83;
		int CHART_DATA_LABEL			= 84;
		int CHART_LAYOUT				= 85;
		int CHART_STYLE				    = 86;

	  // CELL
		int CELL_FILL					= 51;
		int CELL_PROPERTY				= 50;

	  //GROUP
		int GROUP_ARRANGE			    = 60;
		/**
		 * It is numbered in the group range even though line codes proper run from 40 to 45.
		 */
		int LINE_STYLE				    = 61;
		int MULTI_ARRANGE			    = 62;

	  //SHAPE EFFECT
		int SHAPE_SHADOW								= 100;
		int SHAPE_REFLECT_NONE					= 101;
		int SHAPE_REFLECT_TRANS					= 102;
		int SHAPE_REFLECT_SIZE					= 103;
		int SHAPE_REFLECT_DEFAULT				= 104;
		int SHAPE_NEON_NONE							= 105;
		int SHAPE_NEON_COLOR						= 106;
		int SHAPE_NEON_SIZE							= 107;
		int SHAPE_NEON_DEFAULT					= 108;
		int SHAPE_3DFORMAT_ONOFF				= 109;
		int SHAPE_3DFORMAT								= 110;
		int SHAPE_3DROTATION						= 111;
		int SHAPE_3DFORMAT_DEPTH				= 112;

	}

}
