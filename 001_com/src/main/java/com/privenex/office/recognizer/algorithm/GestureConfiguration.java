/*
 * Collects gesture sets, an algorithm name and a minimum accuracy. setAlgorithm builds a Muger
 * whose init reads getGestureSets() at that moment, so every set must be added before that call;
 * sets added later are not seen by the existing Muger.
 */
package com.privenex.office.recognizer.algorithm;

import com.privenex.office.recognizer.gesture.Gesture;
import com.privenex.office.recognizer.gesture.GestureSet;

import java.util.ArrayList;
import java.util.List;

public class GestureConfiguration {

	private Muger mMuger;
	
	private List<GestureSet> mGestureSets = new ArrayList<GestureSet>();
	
	private String mAlgorithmName = Common.MUGER_ALGORITHM;
	
	public void addGestureSet(GestureSet aGestureSet) {
		
		mGestureSets.add(aGestureSet);
	}

	/**
	 * An index outside the added sets throws IndexOutOfBoundsException from List.get.
	 */
	public GestureSet getGestureSets(int aIndex) {
		
		return mGestureSets.get(aIndex);
	}
	
	public GestureSet getGestureSets() {
		
		return GestureSet.combine(mGestureSets);
	}
	
	/**
	 * The name is stored whatever it is, and a null name throws NullPointerException at the
	 * comparison. For any name other than MuGeR (case ignored) this returns null, and mMuger keeps
	 * whatever an earlier call set.
	 */
	public Muger setAlgorithm(String aAlgorithm) {
	    
	    mAlgorithmName = aAlgorithm;
	    if (mAlgorithmName.equalsIgnoreCase(Common.MUGER_ALGORITHM)) {
	        mMuger = new Muger();
	        mMuger.init(this);
	        return mMuger;
	    }
	    
	    return null;
	}

	/**
	 * Returns the algorithm name.
	 */
	public String getAlgorithm() {
		
		return mAlgorithmName;
	}
	
	public Muger getMuGeRAlgorithm() {
		
		return mMuger;
	}

	private double mMinAccuracy = 0;
	public void setMinAccuracy(double aMinAccuracy) {
		
		mMinAccuracy = aMinAccuracy;
	}
	
	public double getMinAccuracy() {
		
		return mMinAccuracy;
	}
	
	private Gesture.GESTURE_FORMAT mGestureFormat = Gesture.GESTURE_FORMAT.GESTURE_PRROFREADING;

}
