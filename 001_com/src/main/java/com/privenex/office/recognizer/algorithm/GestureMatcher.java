/*
 * Wraps a compiled regex that is tested against the comma-terminated direction string. The
 * three-argument constructor has Parser turn a gesture description into both the pattern and its
 * stats constraints. The one-argument constructor only compiles a raw regex and leaves mParser
 * null. isMatch(LineInfo) therefore never succeeds for a raw-pattern matcher, while the string
 * overloads use the regex alone.
 */
package com.privenex.office.recognizer.algorithm;

import java.util.ArrayList;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GestureMatcher {

    private String mGestureName;
    private String mDescription;
    private Pattern mPattern;
    private Parser mParser;
    
    public GestureMatcher(String aGestureName, String aDescription, boolean aStrictParseMode) {
        
        mGestureName = aGestureName;
        mDescription = aDescription;
        mParser = new Parser(mDescription, aStrictParseMode);
        mPattern = mParser.createPattern();
    }
    
    public GestureMatcher(String aPatter) {
    	
    	mPattern = Pattern.compile(aPatter);
    }
    
    public boolean isMatch(LineInfo aLineInfo) {
    	
    	boolean bMatch = false;
    	
        if (mParser != null) {

        	// matches() requires the whole string, including its final comma, to fit the pattern;
        	// a match inside the string is not enough.
        	Matcher oMatcher = mPattern.matcher(aLineInfo.getString());
        	boolean regex = oMatcher.matches();

            // Both checks always run, so the stats constraints are evaluated even when the regex
            // has already failed.
            boolean constraints = mParser.isAvailableConstraints(aLineInfo.getStats());
            
        	if ((regex==true) && (constraints == true)) {
        		bMatch = true;
        	}
        }
        
        return bMatch;
    }

    /**
     * Stores group text and start/end offsets in pairs in the caller's lists. The loop starts at
     * group 1 and runs through groupCount(), so every group is added.
     */
    public boolean isMatch(String aLineString, ArrayList<String> aParsedStrings, ArrayList<Integer> aParsedGroupPos) {
    	
        Matcher oMatcher = mPattern.matcher(aLineString);
        
        boolean bMatch = oMatcher.matches();
        if (bMatch) {            
        	
            int nGroupSize = oMatcher.groupCount();
            
        	for (int nIndex = 1; nIndex <= nGroupSize; nIndex++) {
        		
            	// A group that took no part in the match adds null text and -1 for both offsets.
            	// This keeps the lists aligned: text i pairs with offsets 2i and 2i+1.
            	aParsedStrings.add(oMatcher.group(nIndex));
            	
            	aParsedGroupPos.add(oMatcher.start(nIndex));
            	aParsedGroupPos.add(oMatcher.end(nIndex));
        	}
        }
        
        return bMatch;    	
    }
  
    public MatchResult isMatch(String aLineString) {
    	
        Matcher oMatcher = mPattern.matcher(aLineString);
        
        // Returns null on a failed match. toMatchResult gives a snapshot that later use of the
        // matcher does not change.
        if (oMatcher.matches() == false) {
        	return null;
        }
        
        return oMatcher.toMatchResult();

    }
    
}
