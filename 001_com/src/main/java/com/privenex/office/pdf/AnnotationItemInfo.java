/*
 * Holds one annotation with a checked flag and a long time value, so a list can track which
 * entries the user has selected.
 */
package com.privenex.office.pdf;

import com.privenex.common.objects.Annotation;

public class AnnotationItemInfo
{
	Annotation	m_oAnnotation;
	boolean		m_bChecked;
	long		m_nlTime;
	
	
	public AnnotationItemInfo(  Annotation a_oAnnotation, boolean a_bChecked, long a_nlTime )
	{
		m_oAnnotation	= a_oAnnotation;
		m_bChecked		= a_bChecked;
		m_nlTime		= a_nlTime;
	}

	
	public void setAnnotation( Annotation a_oAnnotation )
	{
		m_oAnnotation = a_oAnnotation;
	}
	
	public Annotation getAnnotation()
	{
		return m_oAnnotation;
	}

	
	/**
	 * Flips the flag and returns the new value, so true means the item is now checked.
	 */
	public boolean setToggleCheckedState()
	{
		m_bChecked = !m_bChecked;		
		return m_bChecked;
	}
	
	public void setChecked( boolean a_bChecked )
	{
		m_bChecked = a_bChecked;
	}
	
	public boolean isChecked()
	{
		return m_bChecked;
	}
	
	public void setTime( long a_nlTime )
	{
		m_nlTime = a_nlTime;
	}

	public long getTime()
	{
		return m_nlTime;
	}
	
}
