/*
 * Numbers a fixed list of languages and maps each number to the name of a text character encoding.
 * getEncodingType is a plain switch with no state, and any number not listed, including
 * LOCALE_STR_UNKNOWN, falls to the default.
 */
package com.privenex.define;

public class POLanguageDefine {
	
	/**
	 * These numbers act as the interface: getEncodingType switches on them and callers pass them
	 * as plain ints, so renumbering changes which encoding a stored or passed value selects.
	 */
	public static final int LOCALE_STR_UNKNOWN				= -1;
	/**
	 * Values 0 to 34 follow the alphabetical order of the constant names; LOCALE_STR_UTF8 at 35
	 * maps to an encoding rather than naming a language.
	 */
	public static final int LOCALE_STR_ARABIC				= 0;
	public static final int LOCALE_STR_BULGARIAN			= 1;
	public static final int LOCALE_STR_CHINESE				= 2;
	public static final int LOCALE_STR_CROATIAN				= 3;
	public static final int LOCALE_STR_CZECH				= 4;
	public static final int LOCALE_STR_DANISH				= 5;
	public static final int LOCALE_STR_DUTCH				= 6;
	public static final int LOCALE_STR_ENGLISH				= 7;
	public static final int LOCALE_STR_ESTONIAN				= 8;
	public static final int LOCALE_STR_FINNISH				= 9;
	public static final int LOCALE_STR_FRENCH				= 10;
	public static final int LOCALE_STR_GERMAN				= 11;
	public static final int LOCALE_STR_GREEK				= 12;
	public static final int LOCALE_STR_HEBREW				= 13;
	public static final int LOCALE_STR_HUNGARIAN			= 14;
	public static final int LOCALE_STR_ICELANDIC			= 15;
	public static final int LOCALE_STR_ITALIAN				= 16;
	public static final int LOCALE_STR_JAPANESE				= 17;
	public static final int LOCALE_STR_KAZAKHSTAN			= 18;
	public static final int LOCALE_STR_KOREAN				= 19;
	public static final int LOCALE_STR_LATVIAN				= 20;
	public static final int LOCALE_STR_LITHUANIAN			= 21;
	public static final int LOCALE_STR_MACEDONIAN			= 22;
	public static final int LOCALE_STR_NORWEGIAN			= 23;
	public static final int LOCALE_STR_POLISH				= 24;
	public static final int LOCALE_STR_PORTUGUESE			= 25;
	public static final int LOCALE_STR_ROMANIAN				= 26;
	public static final int LOCALE_STR_RUSSIAN				= 27;
	public static final int LOCALE_STR_SERBIAN				= 28;
	public static final int LOCALE_STR_SLOVAK				= 29;
	public static final int LOCALE_STR_SLOVENIAN			= 30;
	public static final int	LOCALE_STR_SPANISH				= 31;
	public static final int LOCALE_STR_SWEDISH				= 32;
	public static final int LOCALE_STR_TURKISH				= 33;
	public static final int LOCALE_STR_VIETNAMESE			= 34;
	public static final int LOCALE_STR_UTF8					= 35;
	
	/**
	 * Returns a code page name, and several languages share one. For example, Croatian, Czech,
	 * Hungarian, Polish, Romanian, Slovak and Slovenian all give "windows-1250", while Bulgarian,
	 * Kazakhstan, Macedonian, Russian and Serbian give "windows-1251".
	 */
	public static String getEncodingType(int locale)
	{
		String encodingType;

		switch(locale)
		{
			case LOCALE_STR_ARABIC:
				encodingType = "windows-1256";
				break;
			case LOCALE_STR_BULGARIAN:
				encodingType = "windows-1251";
				break;
			case LOCALE_STR_CHINESE:
				encodingType = "windows-950";
				break;
			case LOCALE_STR_CROATIAN:
				encodingType = "windows-1250";
				break;
			case LOCALE_STR_CZECH:
				encodingType = "windows-1250";
				break;
			case LOCALE_STR_DANISH:
				encodingType = "windows-1252";
				break;
			case LOCALE_STR_DUTCH:
				encodingType = "windows-1252";
				break;
			// English returns "windows-949", the same name as Korean and the default.
			case LOCALE_STR_ENGLISH:
				encodingType = "windows-949";
				break;
			case LOCALE_STR_ESTONIAN:
				encodingType = "windows-1257";
				break;
			case LOCALE_STR_FINNISH:
				encodingType = "windows-1252";
				break;
			case LOCALE_STR_FRENCH:
				encodingType = "windows-1252";
				break;
			case LOCALE_STR_GERMAN:
				encodingType = "windows-1252";
				break;
			case LOCALE_STR_GREEK:
				encodingType = "windows-1253";
				break;
			case LOCALE_STR_HEBREW:
				encodingType = "windows-1255";
				break;
			case LOCALE_STR_HUNGARIAN:
				encodingType = "windows-1250";
				break;
			case LOCALE_STR_ICELANDIC:
				encodingType = "windows-1252";
				break;
			case LOCALE_STR_ITALIAN:
				encodingType = "windows-1252";
				break;
			case LOCALE_STR_JAPANESE:
				encodingType = "windows-932";
				break;
			case LOCALE_STR_KAZAKHSTAN:
				encodingType = "windows-1251";
				break;
			case LOCALE_STR_KOREAN:
				encodingType = "windows-949";
				break;
			// Estonian, Latvian and Lithuanian all give "windows-1257".
			case LOCALE_STR_LATVIAN:
				encodingType = "windows-1257";
				break;
			case LOCALE_STR_LITHUANIAN:
				encodingType = "windows-1257";
				break;
			case LOCALE_STR_MACEDONIAN:
				encodingType = "windows-1251";
				break;
			case LOCALE_STR_NORWEGIAN:
				encodingType = "windows-1252";
				break;
			case LOCALE_STR_POLISH:
				encodingType = "windows-1250";
				break;
			case LOCALE_STR_PORTUGUESE:
				encodingType = "windows-1252";
				break;
			case LOCALE_STR_ROMANIAN:
				encodingType = "windows-1250";
				break;
			case LOCALE_STR_RUSSIAN:
				encodingType = "windows-1251";
				break;
			case LOCALE_STR_SERBIAN:
				encodingType = "windows-1251";
				break;
			case LOCALE_STR_SLOVAK:
				encodingType = "windows-1250";
				break;
			case LOCALE_STR_SLOVENIAN:
				encodingType = "windows-1250";
				break;
			case LOCALE_STR_SPANISH:
				encodingType = "windows-1252";
				break;
			case LOCALE_STR_SWEDISH:
				encodingType = "windows-1252";
				break;
			case LOCALE_STR_TURKISH:
				encodingType = "windows-1254";
				break;
			case LOCALE_STR_VIETNAMESE:
				encodingType = "windows-1258";
				break;
			// This is the only case that returns a name outside the windows- family.
			case LOCALE_STR_UTF8:
				encodingType = "utf-8";
				break;
			// Unknown input such as -1 or 99 gives "windows-949", so the method never returns
			// null.
			default:
				encodingType = "windows-949";
				break;
		}

		return encodingType;
	}
}
