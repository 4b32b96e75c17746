/*
 * Keeps an insertion-ordered copy of the document's memo texts, keyed by the engine's memo IDs,
 * and mirrors each change to the engine singleton. The constructor walks the engine's memo chain
 * from the first ID through getNextMemoId. A memo's list index is its position in that map, and
 * indexToID and IDtoIndex convert between index and ID. Adds, deletes and text updates change both
 * the engine and the map, and refreshMemoData rebuilds the map from the engine. Most methods are
 * synchronized on the instance.
 */
package com.privenex.uxcontrol.uicontrol.word;

import com.privenex.office.evengine.CoCoreFunctionInterface;

import java.util.LinkedHashMap;
import java.util.Set;

public class WordMemo {

	private CoCoreFunctionInterface mCoCoreFunctionInterface = CoCoreFunctionInterface.getInstance();
	
	/**
	 * LinkedHashMap order defines each memo's index. Putting a new value under an existing key
	 * keeps that key's place, so text updates do not reorder rows.
	 */
	private LinkedHashMap<Integer, String> mMemoTextMap = new LinkedHashMap<Integer, String>();
	
	public WordMemo() {
		load();
	}
	
	private void load() {

		int currentMemoID = mCoCoreFunctionInterface.getFirstMemoId();
		
		String memoText;
		// A negative ID ends the walk. For example, IDs 3, 7 and then -1 load two memos, at index
		// 0 and index 1.
		while (currentMemoID >= 0) {
			
			memoText = mCoCoreFunctionInterface.getMemoText(currentMemoID);
			mMemoTextMap.put(currentMemoID, memoText);
			
			currentMemoID = mCoCoreFunctionInterface.getNextMemoId(currentMemoID);
		}		
	}
	
	public synchronized void show() {
		mCoCoreFunctionInterface.showMemoShade();
	}
	
	public synchronized void hide() {
		mCoCoreFunctionInterface.hideMemoShade();
	}
	
	public synchronized int add(String text) {
		int newID = mCoCoreFunctionInterface.addMemo(text);
		// The ID the engine returns becomes the key, so a memo with a new ID is appended as the
		// last index.
		mMemoTextMap.put(newID, text);
		return newID;
	}
	
	public synchronized int add(String text, String author) {
		int newID = mCoCoreFunctionInterface.addMemo(text, author);
		mMemoTextMap.put(newID, text);
		return newID;
	}

	public synchronized void deleteByID(int ID) {
		mCoCoreFunctionInterface.deleteMemo(ID);
		// Removing a key moves every later memo down one index.
		mMemoTextMap.remove(ID);
	}
	
	public synchronized boolean deleteByIndex(int index) {

		int ID = indexToID(index);
		
		// An index outside the range gives -1, and the method returns false without calling the
		// engine.
		if (ID < 0) return false;

		mCoCoreFunctionInterface.deleteMemo(ID);
		mMemoTextMap.remove(ID);
		
		return true;
	}

	public synchronized String getTextByID(int ID) {
		String memoContent = mMemoTextMap.get(ID);
		return memoContent;
	}
	
	public synchronized String getTextByIndex(int index) {
		
		int ID = indexToID(index);

		if (ID < 0)
			return null;
		else
			return getTextByID(ID);
	}

	public synchronized boolean setContentByID(int ID, String content) {

		boolean result = false;
		
		// Only memos already in the map are updated. An unknown ID returns false and the engine is
		// not called.
		if (mMemoTextMap.get(ID) != null) {
			mMemoTextMap.put(ID, content);
			mCoCoreFunctionInterface.setMemoText(ID, content);
			result = true;
		}
		
		return result;
	}

	public synchronized boolean setContentByIndex(int index, String content) {
		
		boolean result = false;
		
		int ID = indexToID(index);

		if (ID >= 0) {
			if (mMemoTextMap.get(ID) != null) {
				mMemoTextMap.put(ID, content);
				mCoCoreFunctionInterface.setMemoText(ID, content);
				result = true;
			}
		}
		
		return result;
	}

	public synchronized void focusByID(int ID) {
		// Scrolls to the memo first and then marks it active.
		mCoCoreFunctionInterface.scrollToMemo(ID);
		mCoCoreFunctionInterface.setMemoActivated(ID);
	}
	
	public synchronized boolean focusByIndex(int index) {
		
		boolean result = false;
		
		// A negative index is rejected before any lookup.
		if (index >= 0) {
			
			int ID = indexToID(index);
			
			if (ID >= 0) {
				focusByID(ID);
				result = true;
			}
		}
		
		return result;
	}
	
	public synchronized int size() {
		return mMemoTextMap.size();
	}
	
	public synchronized int indexToID(int index) {

		// This is the range check: with 3 memos, index 2 passes and index 3 returns -1. The key
		// set is copied to an array on every call, so the lookup takes time linear in the memo
		// count.
		if (size() < index + 1) return -1;
		
		int ID;
		
		Set<Integer> keySet = mMemoTextMap.keySet();
		Object[] keyArray	= keySet.toArray(); 
		ID					= (Integer)keyArray[index];
		
		return ID;
	}
	
	public synchronized int IDtoIndex(int ID) {
		
		// Returns -1 at once for unknown IDs. Known IDs are found by a linear scan in map order.
		if (mMemoTextMap.containsKey(ID) == false) return -1;

		Set<Integer> keySet = mMemoTextMap.keySet();
		Object[] keyArray	= keySet.toArray();
		
		int aID;
		
		for (int index = 0; index < keyArray.length; index++) {
			aID = (Integer)keyArray[index];
			if (aID == ID) return index;
		}
		
		return -1;		
	}
	
	public String getModifiedBy() {
		return mCoCoreFunctionInterface.getModifiedBy();
	}
	
	public String getAuthorByID(int id) {
		return mCoCoreFunctionInterface.getMemoAuthor(id);
	}
	
	public String getAuthorByIndex(int index) {
		int id = indexToID(index);
		return mCoCoreFunctionInterface.getMemoAuthor(id);
	}
	
	public synchronized void refreshMemoData() {
		// Clearing first means memos deleted in the engine disappear instead of lingering.
		mMemoTextMap.clear();
		load();
		return;
	}
}
