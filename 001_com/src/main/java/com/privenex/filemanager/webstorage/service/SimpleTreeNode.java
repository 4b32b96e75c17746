package com.privenex.filemanager.webstorage.service;

import java.util.ArrayList;

/**
 * One node of a web storage entry tree: the entry it holds and its child nodes.
 */
public class SimpleTreeNode
{
	private Object						m_oUserObject;
	/**
	 * The list is made with the node, so getChildArray() never returns null. A leaf has an empty
	 * list.
	 */
	private ArrayList<SimpleTreeNode>	m_oChildArray = new ArrayList<SimpleTreeNode>();

	public SimpleTreeNode(Object a_oUserObject)
	{
		m_oUserObject = a_oUserObject;
	}

	public Object getUserObject()
	{
		return m_oUserObject;
	}

	/**
	 * The live child list, never null; callers may remove entries from it.
	 */
	public ArrayList<SimpleTreeNode> getChildArray()
	{
		return m_oChildArray;
	}
}
