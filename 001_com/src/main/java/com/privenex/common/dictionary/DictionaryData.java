/*
 * Holds shared constants for dictionary lookups: dictionary type codes and the intent extra keys
 * that pass a display mode, a dictionary type and a search word.
 */
package com.privenex.common.dictionary;

public class DictionaryData {

	/**
	 * Zero is also the default saved dictionary type, which inputInitData treats as unset and
	 * replaces.
	 */
	public static final int DICTYPE_ENGKOR = 0;
	public static final int DICTYPE_KORENG = 1;

	public static final String INTENT_MODE_NAME = "display_mode";
	public static final String INTENT_MODE_VALUE = "display_mode_view";

	public static final String INTENT_EXTRA_DICTIONARY_NAME = "dic_type";
	public static final String INTENT_EXTRA_WORD_SUID = "search_suid";
	public static final String INTENT_EXTRA_WORD_NAME = "search_word";

	public static final int DICTYPE_OXFORD_FLTRP_ENG_CHN = 1302;
	public static final int DICTYPE_OXFORD_FLTRP_CHN_ENG = 1303;
	public static final int DICTYPE_MANTOU_KORTOSIMP = 3328;
	public static final int DICTYPE_MANTOU_SIMPTOKOR = 3329;

}
