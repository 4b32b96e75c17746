package com.privenex.office.recognizer.algorithm;

import com.privenex.office.recognizer.gesture.Gesture;

import java.util.ArrayList;
import java.util.List;

/**
 * 인식 대상 목록
 *
 */
public class RecogniseSet {
	//인식 대상 그룷
	private List<Gesture> mGestures = new ArrayList<Gesture>();
	
	//대상 도형 목록이 마지막으로 입력된 Line 정보 
	private LineInfo mLineInfo;
	
	
	/**
	 * 해당 대상그룹의 사이즈를 리턴
	 * 
	 */
	public int size(){
		return this.mGestures.size();
	}
	
	/**
	 * 해당 제스쳐를 그룹에 추가
	 * 
	 * @param aGesture
	 */
	public void add(Gesture aGesture){
		this.mGestures.add(aGesture);
	}
	
	
	/**
	 * 라인 정보 세팅
	 * 
	 * @param aLineInfo
	 */
	public void setLineInfo(LineInfo aLineInfo){
		this.mLineInfo = aLineInfo;
	}

	/**
	 * 라인 정보 획득
	 * 
	 */
	public LineInfo getLineInfo(){
		return this.mLineInfo;
	}
	
	
	/**
	 * 해당 제스쳐를 그룹에 추가
	 * 
	 * @param aGgesture
	 */
	public void addGesture(Gesture aGgesture){
		mGestures.add(aGgesture);
	}
	
	
	/**
	 * 인식 대상 목록을 반환한다.
	 * 
	 */
	public List<Gesture> getGestureList(){
		return mGestures;
	}
}
