/*
 * Splits a formula string at its trailing run of ASCII letters, so the letters being typed as a
 * function name can be read or stripped. Both public methods take their cut point from
 * getLastWordStartPoint and return null or empty input unchanged.
 */
package com.privenex.office.sheet;

public class FunctionUtil {

	/**
	 * For "=SUM(AV" the backward scan stops at '(' and returns 5, so getFunctionName gives "AV"
	 * and removeLastWord gives "=SUM(". For "SUM" it returns 0, so the whole string is the name
	 * and nothing remains.
	 */
	private static int getLastWordStartPoint(String functionFullName ) {
		int size = functionFullName.length();
		int rangeStart = size;

		int lastStringCode = functionFullName.codePointAt(size-1);

		if( !isEnglishChar(lastStringCode)) return 0; // 가장 마지막 문자가 영어가 아니면 fullName은 입력한 함수이므로 save

		for ( int i = size ; i > 0 ; i-- ) {
			int stringCode = functionFullName.codePointAt(i-1);

			if( !isEnglishChar(stringCode) ) {
				rangeStart = i;
				break; // 역순으로 영어가 아닌 첫 문자가 나오면 loop out
			}
		}

		if( rangeStart == size) rangeStart = 0; // 영어가 아닌 문자가 없었으면 전 전체를 삭제

		return rangeStart;
	}

	private static boolean isEnglishChar(int stringCode ) {
		if( (stringCode >= "a".codePointAt(0) && stringCode <= "z".codePointAt(0)) ||
			 (stringCode >= "A".codePointAt(0) && stringCode <= "Z".codePointAt(0) ) )return true;
		return false;
	}

	public static String getFunctionName(String functionFullName ) {
		if( functionFullName == null || functionFullName.length() == 0 ) return functionFullName;

		int startPoint = getLastWordStartPoint(functionFullName);

		functionFullName = functionFullName.substring(startPoint, functionFullName.length());

		return functionFullName;
	}

	public static String removeLastWord(String functionFullName ) {
		if( functionFullName == null || functionFullName.length() == 0 ) return functionFullName;

		int startPoint = getLastWordStartPoint(functionFullName);

		functionFullName = functionFullName.substring(0, startPoint);

		return functionFullName;
	}

}
