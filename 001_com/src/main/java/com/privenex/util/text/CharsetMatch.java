package com.privenex.util.text;

/**
 * One result of CharsetDetector: a charset name with a confidence from 0 to 100.
 */
public class CharsetMatch implements Comparable<CharsetMatch> {

	private final String	m_strName;
	private final String	m_strLanguage;
	private final int		m_nConfidence;

	/**
	 * Package-private, so code outside this package cannot build matches.
	 */
	CharsetMatch( String a_strName, String a_strLanguage, int a_nConfidence )
	{
		m_strName = a_strName;
		m_strLanguage = a_strLanguage;
		m_nConfidence = a_nConfidence;
	}

	public String getName()
	{
		return m_strName;
	}

	/**
	 * The ISO code of the language the text seems to be in, or null.
	 */
	public String getLanguage()
	{
		return m_strLanguage;
	}

	public int getConfidence()
	{
		return m_nConfidence;
	}

	@Override
	public int compareTo( CharsetMatch a_oOther )
	{
		// Compares confidence only, ascending, so a sort puts the weakest match first. Name and
		// language play no part.
		return Integer.compare( m_nConfidence, a_oOther.m_nConfidence );
	}
}
