package com.privenex.util.text;

import java.util.LinkedHashSet;

/**
 * Guesses the charset of a byte array. The Unicode recognisers of this package go first; a
 * result they are sure of stands, anything else is handed on to ICU4J's detector. With a
 * default language set, a charset of that language is taken when ICU rates it nearly as high as
 * its best guess (for example EUC-KR over EUC-JP for Korean users).
 */
public class CharsetDetector {

	// A charset of the default language wins when its confidence is at most this much lower.
	private static final int	LANGUAGE_MARGIN = 10;

	/**
	 * Order matters on ties: a later recogniser must beat an earlier one's confidence strictly to
	 * replace it.
	 */
	private static final CharsetRecognizer[] RECOGNIZERS = {
		new CharsetRecog_Unicode.CharsetRecog_UTF_16_BE(),
		new CharsetRecog_Unicode.CharsetRecog_UTF_16_LE(),
		new CharsetRecog_Unicode.CharsetRecog_UTF_32_BE(),
		new CharsetRecog_Unicode.CharsetRecog_UTF_32_LE()
	};

	/**
	 * Package-visible; each recogniser is given this detector in match().
	 */
	byte[]	fRawInput;
	int		fRawLength;

	private String	m_strDefaultLanguage = null;

	public CharsetDetector()
	{
	}

	public CharsetDetector setText( byte[] a_abInput )
	{
		fRawInput = a_abInput;
		// A null array throws NullPointerException here.
		fRawLength = a_abInput.length;
		return this;
	}

	/**
	 * The ISO language code (as Locale.getLanguage gives it) whose charsets are preferred.
	 */
	public CharsetDetector setDefaultLanguage( String a_strLanguage )
	{
		m_strDefaultLanguage = a_strLanguage;
		return this;
	}

	/**
	 * The most likely charset of the text; UTF-8 with confidence 0 when nothing matches.
	 */
	public CharsetMatch detect()
	{
		CharsetMatch oBest = null;
		for( CharsetRecognizer oRecognizer : RECOGNIZERS )
		{
			int nConfidence = oRecognizer.match( this );
			if( nConfidence > 0 && ( oBest == null || nConfidence > oBest.getConfidence() ) )
				oBest = new CharsetMatch( oRecognizer.getName(), oRecognizer.getLanguage(), nConfidence );
		}
		// Only a certain match (100) skips ICU. A lower Unicode guess still competes with ICU's
		// result below.
		if( oBest != null && oBest.getConfidence() == 100 )
			return oBest;

		com.ibm.icu.text.CharsetDetector oIcuDetector = new com.ibm.icu.text.CharsetDetector();
		oIcuDetector.setText( fRawInput );
		com.ibm.icu.text.CharsetMatch[] aoMatches = oIcuDetector.detectAll();
		if( aoMatches != null && aoMatches.length > 0 )
		{
			com.ibm.icu.text.CharsetMatch oIcuBest = aoMatches[0];
			if( m_strDefaultLanguage != null )
			{
				for( com.ibm.icu.text.CharsetMatch oMatch : aoMatches )
				{
					// ICU lists matches best first, so once one falls more than LANGUAGE_MARGIN
					// below the top, none after it can qualify. With a top of 60, a match of the
					// language at 50 is taken but one at 49 is not.
					if( oMatch.getConfidence() < aoMatches[0].getConfidence() - LANGUAGE_MARGIN )
						break;
					if( m_strDefaultLanguage.equalsIgnoreCase( oMatch.getLanguage() ) )
					{
						oIcuBest = oMatch;
						break;
					}
				}
			}
			// On a tie the Unicode recogniser's result is kept.
			if( oBest == null || oIcuBest.getConfidence() > oBest.getConfidence() )
				oBest = new CharsetMatch( oIcuBest.getName(), oIcuBest.getLanguage(), oIcuBest.getConfidence() );
		}
		if( oBest == null )
			oBest = new CharsetMatch( "UTF-8", null, 0 );
		return oBest;
	}

	/**
	 * Every charset name detect() can give, in a fixed order.
	 */
	public static String[] getAllDetectableCharsets()
	{
		// Names that both sources give appear once, in first-seen order, with the Unicode names
		// first.
		LinkedHashSet<String> oNames = new LinkedHashSet<String>();
		for( CharsetRecognizer oRecognizer : RECOGNIZERS )
			oNames.add( oRecognizer.getName() );
		for( String strName : com.ibm.icu.text.CharsetDetector.getAllDetectableCharsets() )
			oNames.add( strName );
		return oNames.toArray( new String[oNames.size()] );
	}
}
