package com.privenex.office.recognizer.gesture;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gesture Management Class.
 */
public class GestureSet {

	private String mGestureSetName;
	private List<Gesture> mGestures;

	/**
	 * @param aGestureSetName - Gesture Set Name
	 */
	public GestureSet(String aGestureSetName) {
		mGestures = new ArrayList<Gesture>();
		this.mGestureSetName = aGestureSetName;
	}

	/**
	 * @param aGestures - Gesture List
	 */
	public GestureSet(List<Gesture> aGestures) {
		// The given list is kept as it is, not copied, so changes made by the caller show up in
		// this set.
		this.mGestures = aGestures;
		this.mGestureSetName = "CombinedGestureSet";
	}

	/**
	 * Add New Gesture Class.
	 *
	 * @param aGgesture - Gesture Class
	 */
	public void addGesture(Gesture aGgesture) {
		mGestures.add(aGgesture);
	}

	/**
	 * Get Gesture List.
	 *
	 * @return Gesture List
	 */
	public List<Gesture> getGestureList() {
		return mGestures;
	}

	/**
	 * Get Gesture Size.
	 *
	 * @return Gesture Size.
	 */
	public int size() {
		return mGestures.size();
	}

	/**
	 * Combine Gesture Set.
	 * 
	 * @param sets - A List of Gesture Set.
	 * @return - Gesture Set
	 */
	public static GestureSet combine(List<GestureSet> sets) {
		// A HashSet drops duplicate instances but loses the order of the sets. Because Gesture
		// does not override equals, two separate instances of the same class are both kept.
		Set<Gesture> oGestures = new HashSet<Gesture>();
		for(GestureSet set : sets) {
			oGestures.addAll(set.getGestureList());
		}
		return new GestureSet(new ArrayList<Gesture>(oGestures));
	}

	public static GestureSet createGestureSet(Gesture.GESTURE_FORMAT aGestureFormat) {

	    GestureSet oGestureSet = null;
	    switch (aGestureFormat) {
        case GESTURE_PRROFREADING:
            oGestureSet = ProofreadingGesture.createGestureSet();
            break;
        case GESTURE_SHAPE:
            oGestureSet = ShapeGesture.createGestureSet();
            break;
        case GESTURE_LETTER:
        case GESTURE_NUMBER:
        // Letter and number formats have no set and return null, so callers must check for it.
        default:
            break;
        }

		return oGestureSet;
	}
	
    public int getPathDistance() {
        // Reads the setting from the first gesture only, so an empty set throws, and a combined
        // set mixing formats reports whichever gesture came first.
        return mGestures.get(0).getPathDistance();
    }
    
    public int getScaleSize() {
        return mGestures.get(0).getScaleSize();
    }
}
