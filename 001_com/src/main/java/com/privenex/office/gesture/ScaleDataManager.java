package com.privenex.office.gesture;

import android.view.ScaleGestureDetector;

/**
 * Collects the first samples of a two-finger gesture and decides whether it is a pan (10) or a
 * pinch zoom (11): the fingers moving together is a pan, their distance changing is a zoom.
 */
public class ScaleDataManager {

	public static final int GESTURE_PEN_PANNING = 10;
	public static final int GESTURE_PEN_PINCH_ZOOM = 11;

	private static final int SAMPLE_COUNT = 5;

	private final float[] m_afSpan = new float[SAMPLE_COUNT];
	private final float[] m_afFocusX = new float[SAMPLE_COUNT];
	private final float[] m_afFocusY = new float[SAMPLE_COUNT];
	private int m_nCount = 0;

	public void add(ScaleGestureDetector detector) {
		// Samples after the fifth are dropped, so the decision rests on the opening of the
		// gesture. clear() is what starts a new one.
		if (m_nCount >= SAMPLE_COUNT)
			return;
		m_afSpan[m_nCount] = detector.getCurrentSpan();
		m_afFocusX[m_nCount] = detector.getFocusX();
		m_afFocusY[m_nCount] = detector.getFocusY();
		m_nCount++;
	}

	public void clear() {
		m_nCount = 0;
	}

	public boolean isFilled() {
		return m_nCount >= SAMPLE_COUNT;
	}

	// a_nStatus is kept while too few samples are in
	public int evaluation(int a_nStatus) {
		if (!isFilled())
			return a_nStatus;
		int last = m_nCount - 1;
		// Only the first and fifth samples count. For example, a span going from 200 to 260 while
		// the focus moves 30 px gives 60 > 30, so it is a zoom. A tie counts as a pan.
		float fSpanChange = Math.abs(m_afSpan[last] - m_afSpan[0]);
		float dx = m_afFocusX[last] - m_afFocusX[0];
		float dy = m_afFocusY[last] - m_afFocusY[0];
		float fMove = (float) Math.sqrt(dx * dx + dy * dy);
		return fSpanChange > fMove ? GESTURE_PEN_PINCH_ZOOM : GESTURE_PEN_PANNING;
	}
}
