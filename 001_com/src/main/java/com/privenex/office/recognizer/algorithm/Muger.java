/*
 * Recognises a drawn route against the configured gestures. init, which
 * GestureConfiguration.setAlgorithm calls, builds one GestureMatcher per gesture of the combined
 * sets, and it must run first because mGestures is null until then. recognise builds a LineInfo,
 * logs its direction string and tests each matcher. It keeps at most one clone per gesture type,
 * shares the accuracy evenly among those kept, and returns the set or null. mLineInfo holds the
 * last processed line for getLineInfo.
 */
package com.privenex.office.recognizer.algorithm;

import com.privenex.office.recognizer.DrawingLog;
import com.privenex.office.recognizer.gesture.Gesture;
import com.privenex.office.recognizer.gesture.GestureSet;
import com.privenex.office.recognizer.trace.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Muger {

  /**
   * GestureMatcher defines no equals or hashCode, so its keys compare by identity and each gesture
   * gets its own entry.
   */
  private HashMap<GestureMatcher, Gesture> mGestures;
  /** Info of the line in the drawing trace */
  private LineInfo mLineInfo;

  
  public void init(GestureConfiguration aConfiguration) {
      
      mGestures = new HashMap<GestureMatcher, Gesture>();

      // Create gesture list
      GestureSet oGestureSet = aConfiguration.getGestureSets();
      for (Gesture oGesture : oGestureSet.getGestureList()) {
          mGestures.put(
                  new GestureMatcher(oGesture.getGestureName(), oGesture.getGestureDirections(), oGesture.isStrictParseMode()),
                  oGesture
              );          
      }
  }
  
  /** Recognize */
  public RecogniseSet recognise(Route aRoute) {

	  // return null if it is not correct gesture
      if (aRoute.getPoints().size() < 2)
          return null;
      
      // Lineinfo
      mLineInfo = new LineInfo(aRoute);
      DrawingLog.instance().setUserGestureDirection(mLineInfo.getString());
      
      // Recognise
      List<Gesture> oRecognisedGestureList = new ArrayList<Gesture>();
      GestureMatcher oGestureMatcher;
      // HashMap iteration order is unspecified, so when two gestures share a type, which one is
      // kept is not fixed.
      for (Object oKey : mGestures.keySet()) {
          oGestureMatcher = (GestureMatcher)oKey;
          Gesture oGesture = mGestures.get(oGestureMatcher);
          if (!isRecognizedGesture(oRecognisedGestureList, oGesture)) { // Duplication Check
              if (oGestureMatcher.isMatch(mLineInfo)) { 
                  
            	  oRecognisedGestureList.add(oGesture.clone());
	          }
          }
      }

      // Set default probability of each gesture
      RecogniseSet oRecognisedGestureSet = new RecogniseSet();
      for (Gesture oGesture : oRecognisedGestureList) {
          // Accuracy is an equal share, not a measure of fit: three matches get 1/3 each. The
          // division is safe because the loop only runs when the list is non-empty.
          oGesture.setAccuracy(1.0/oRecognisedGestureList.size());
          oRecognisedGestureSet.addGesture(oGesture);
      }
      
      // Return null if there isn't recognised gesture
      if (oRecognisedGestureSet.size() == 0) {          
          return null;
      }
      
      // Set LineInfo
      oRecognisedGestureSet.setLineInfo(mLineInfo);
      
      DrawingLog.instance().setRecognisedGesture(oRecognisedGestureSet);
      
      return oRecognisedGestureSet;
  }
  
  private boolean isRecognizedGesture(List<Gesture> aRecognisedGestureList, Gesture aGesture) {
      
      for (Gesture oGesture : aRecognisedGestureList) {
          if (oGesture.getGestureType() == aGesture.getGestureType())
              return true;
      }
      
      return false;
  }
  
  public LineInfo getLineInfo() {
      
      return mLineInfo;
  }
}
