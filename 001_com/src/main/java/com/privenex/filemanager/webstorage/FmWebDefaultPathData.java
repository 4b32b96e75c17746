/*
 * Reveals a slash-separated path one directory level per call: init splits the destination into
 * tokens, each BuildCurrentTargetPath call appends the next token to the current target, and clear
 * empties both strings but keeps the tokens.
 */
package com.privenex.filemanager.webstorage;

public class FmWebDefaultPathData {
	String[] mDefaultPathDepthTokens		= null;
	String	 mCurrentTargetPath				= "";
	
	String 	mDestDefaultPath			= "";
	
	public FmWebDefaultPathData() {
		
	}
	
	public void init(String a_strPath) {
		
		mDefaultPathDepthTokens = (a_strPath.split("/"));
		mCurrentTargetPath = "";
		mDestDefaultPath = a_strPath;
	}

	public void clear() {
		mCurrentTargetPath = "";
		mDestDefaultPath = "";
	}
	
	/**
	 * After init("/a/b"), calls give "/a", then "/a/b" with tokens set to null, then no change;
	 * the loop rebuilds prefixes to find where the current path ends.
	 */
	public void BuildCurrentTargetPath() {
		
		if(mDefaultPathDepthTokens!=null) {
			String szMakingTargetPath = "";
			
			for(int i=1; i<mDefaultPathDepthTokens.length; i++) {
				if(mCurrentTargetPath.equals(szMakingTargetPath)) {
					mCurrentTargetPath += ("/" + mDefaultPathDepthTokens[i]);
					
					if(mDefaultPathDepthTokens.length-1 == i)
						mDefaultPathDepthTokens = null;
					return;
				}
				
				szMakingTargetPath += ("/" + mDefaultPathDepthTokens[i]);
			}
		}
		
	}
	
	public String getCurrentTargetPath() {
		return mCurrentTargetPath;
	}
	
	public String getDestDefaultPath() {
		return mDestDefaultPath;
	}
	
	public String[] getDefaultPathDepthTokens() {
		return mDefaultPathDepthTokens;
	}
}
