/*
 * A plain record for one dictionary; DictionarySearchControl fills in its name, type and list
 * index.
 */
package com.privenex.common.dictionary;

public class DictionaryInfo {
	public String dicName;
	public String dicWhat;
	public int dicType;
	public String dicLang;
	public String dicNameSummary;
	public String dicWhatSummary;

	public int index;

	public DictionaryInfo () {

	}
}
