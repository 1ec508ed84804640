/*
 * Defines the integer codes that identify each kind of page element: HTML tags, form inputs,
 * inline text styles, server-side and JSP tags, comments, and resource kinds such as images,
 * scripts and projects. HTMLModel extends this interface, so its implementations can use these
 * constants without qualifying them. Interface fields are implicitly public, static and final, so
 * every code is a compile-time constant.
 */
package netscape.blizzard.pageResource;

public interface ElementTypeCodes {

	/**
	 * Zero is kept for an element whose kind is not recognised, so an int field left at its
	 * default value reads as UNKNOWN_TYPE.
	 */
	static final int UNKNOWN_TYPE = 0;

	static final int PAGE_TOP_TYPE = 1;

	static final int TEXT_TYPE = 2;
	
	/**
	 * Heading codes are consecutive, so heading level n has code n + 2; for example,
	 * HEADING_4_TYPE is 4 + 2 = 6.
	 */
	static final int HEADING_1_TYPE = 3;
	static final int HEADING_2_TYPE = 4;
	static final int HEADING_3_TYPE = 5;
	static final int HEADING_4_TYPE = 6;
	static final int HEADING_5_TYPE = 7;
	static final int HEADING_6_TYPE = 8;

	static final int PARAGRAPH_TYPE = 9;
	
	static final int EMBED_TYPE = 10;
	static final int APPLET_TYPE = 11;
	static final int OBJECT_TYPE = 12;
	static final int ANCHOR_TYPE = 13;

	/**
	 * No code is assigned to 14 or 15. The form input codes start at 16 and run through FORM_TYPE
	 * at 27.
	 */
	static final int INPUT_TEXT_TYPE = 16;
	static final int INPUT_BUTTON_TYPE = 17;
	static final int INPUT_SUBMIT_TYPE = 18;
	static final int INPUT_CANCEL_TYPE = 19;
	static final int INPUT_PASSWORD_TYPE = 20;
	static final int INPUT_RADIO_TYPE = 21;
	static final int INPUT_CHECK_BOX_TYPE = 22;
	static final int INPUT_HIDDEN_TYPE = 23;
	static final int INPUT_FILEUPLOAD_TYPE = 24;
	static final int TEXT_AREA_TYPE = 25;
	static final int SELECT_TYPE = 26;
 	static final int FORM_TYPE = 27;

	static final int BOLD_TYPE = 28;
	static final int ITALIC_TYPE = 29;
	static final int EM_TYPE = 30;
	static final int STRONG_TYPE = 31;
	static final int UNDERLINE_TYPE = 32;
	static final int FONT_TYPE = 33;
	
	static final int IMAGE_TYPE = 34;

	static final int SCRIPT_TYPE = 35;
	static final int SERVER_TYPE = 36;

	static final int HTML_TYPE = 37;
	static final int HEAD_TYPE = 38;
	static final int BODY_TYPE = 39;

	static final int TABLE_TYPE = 40;
	static final int ROW_TYPE = 41;
	static final int CELL_D_TYPE = 42;
	static final int CELL_H_TYPE = 43;
	static final int HR_TYPE = 44;
	static final int BREAK_TYPE = 45;
	static final int DT_TYPE = 46;
	static final int OL_TYPE = 47;
	static final int UL_TYPE = 48;
	static final int LI_TYPE = 49;

	static final int DIV_TYPE = 50;
	static final int TITLE_TYPE = 51;

	static final int FRAME_SET_TYPE = 52;
	static final int FRAME_TYPE = 53;

	static final int STRIKE_TYPE = 54;
	static final int BLINK_TYPE = 55;
	static final int SUP_TYPE = 56;
	static final int SUB_TYPE = 57;
	static final int NOBR_TYPE = 58;
	static final int CENTER_TYPE = 59;
	static final int NOFRAMES_TYPE = 60;
	static final int AREA_TYPE = 61;
	static final int TT_TYPE = 62;

	/**
	 * The GX codes occupy the consecutive block 63 through 67.
	 */
	static final int GX_CELL_TYPE = 63;
	static final int GX_TILE_TYPE = 64;
	static final int GX_REPLACE_TYPE = 65;
	static final int GX_INCLUDE_TYPE = 66;
	static final int GX_CUSTOM_TYPE = 67;

	static final int EDITOR_BEAN_TYPE = 68;
	static final int TAG_EDITOR_BEAN_TYPE = 69;
	
	/**
	 * The JSP tag codes occupy the consecutive block 70 through 82.
	 */
	static final int JSP_USEBEAN_TYPE = 70;
	static final int JSP_DISPLAY_TYPE = 71;
	static final int JSP_LANGUAGE_TYPE = 72;
	static final int JSP_ERRORPAGE_TYPE = 73;
	static final int JSP_IMPORT_TYPE = 74;
	static final int JSP_INCLUDEIF_TYPE = 75;
	static final int JSP_EXCLUDEIF_TYPE = 76;
	static final int JSP_SETONCREATE_TYPE = 77;
	static final int JSP_SETFROMREQUEST_TYPE = 78;
	static final int JSP_SCRIPTLET_TYPE = 79;
	static final int JSP_EXPRESSION_TYPE = 80;
	static final int JSP_SSI_TYPE = 81;
	static final int JSP_LOOP_TYPE = 82;

	static final int COMMENT_TYPE = 83;

     	/**
     	 * MAXIMUM_VALUE names COMMENT_TYPE rather than a literal, so it reads 83 and follows any
     	 * renumbering of COMMENT_TYPE. A code added above 83 is not covered unless this line is
     	 * changed to name it.
     	 */
     	static final int MAXIMUM_VALUE = COMMENT_TYPE;

    	/**
    	 * The resource kinds start at 103, above MAXIMUM_VALUE. A test of the form code <=
    	 * MAXIMUM_VALUE therefore leaves them out; for example, PROJECT_TYPE is 108, which is
    	 * greater than 83.
    	 */
    	static final int CONTAINER_TYPE = 103;
	static final int IMAGE_REF_TYPE = 104;
	static final int JAVA_CLASS_REF_TYPE = 105;
    	static final int JAVA_SCRIPT_REF_TYPE = 106;
    	static final int DATA_REF_TYPE = 107;
    	static final int PROJECT_TYPE = 108;
}
