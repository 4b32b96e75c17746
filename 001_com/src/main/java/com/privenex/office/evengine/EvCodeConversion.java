package com.privenex.office.evengine;

/**
 * The code-conversion helper handed to the engine when it starts. One instance per process.
 */
public class EvCodeConversion
{
	private static EvCodeConversion m_oInstance = null;

	private EvCodeConversion()
	{
	}

	/**
	 * Synchronized so that two threads asking at the same moment still get one shared instance.
	 */
	public static synchronized EvCodeConversion getCodeConversion()
	{
		if (m_oInstance == null)
			m_oInstance = new EvCodeConversion();
		return m_oInstance;
	}
}
