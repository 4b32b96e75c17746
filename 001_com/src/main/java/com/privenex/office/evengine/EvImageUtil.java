package com.privenex.office.evengine;

/**
 * The image helper handed to the engine when it starts. One instance per process.
 */
public class EvImageUtil
{
	private static EvImageUtil m_oInstance = null;

	private EvImageUtil()
	{
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized EvImageUtil getEvImageUtil()
	{
		if (m_oInstance == null)
			m_oInstance = new EvImageUtil();
		return m_oInstance;
	}
}
