package com.privenex.util.text;

/**
 * 문자열 인코딩 타입 추정을 위한 클래스 
 */
abstract class CharsetRecognizer {
	/**
	 * Returns a confidence from 0 to 100 for the detector input.
	 */
	abstract int match(CharsetDetector det);
	abstract String getName();
	/**
	 * Null means no language is inferred.
	 */
	public String getLanguage() {
		return null;
	}
}
