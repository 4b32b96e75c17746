/*
 * Turns one traced stroke into numeric features. The constructor tallies the stroke's eight-way
 * direction codes, and the getters report shares of those tallies, ratios between the route's
 * start, end, length and bounding box, a corner count, turning-angle totals and a filled-area
 * percentage. Everything is read from the Route and direction list given at construction, so a
 * Stats describes exactly one stroke. The angle pair and the area ratio are computed on first
 * request and cached in fields, and getAngle triggers getInclination when needed. Computing angles
 * also hands the accepted turning points to the ProofreadingDrawingView instance.
 */
package com.privenex.office.recognizer.algorithm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;

import com.privenex.office.recognizer.ProofreadingDrawingView;
import com.privenex.office.recognizer.trace.Node;
import com.privenex.office.recognizer.trace.Node.Dir;
import com.privenex.office.recognizer.trace.Route;

import java.util.ArrayList;
import java.util.List;

public class Stats {
	/**
	 * Per-direction tallies are doubles so the ratio getters divide without integer truncation;
	 * with an empty direction list every ratio is 0/0, which is NaN.
	 */
	private double mN     = 0;
	private double mNE    = 0;
	private double mE     = 0;
	private double mSE    = 0;
	private double mS     = 0;
	private double mSW    = 0;
	private double mW     = 0;
	private double mNW    = 0;
	/**
	 * -1 marks the turning sum and the interior-angle sum as not yet computed; getInclination sets
	 * both to 0 before accumulating, so any value of 0 or more is a cached result.
	 */
	private double mAngleAmount = -1;
	private double mInnerAngle = -1;
	
	private int     mDirCount;
	private Route   mRoute;
	private List<Dir> mDirections;
	private boolean mLongTouch = false;
	/**
	 * Cached area percentage where 0 also means not computed, so a stroke whose ratio really is 0
	 * is re-rendered on every call.
	 */
	private int mPaintedAreaRatio = 0;
	
	public Stats(List<Dir> aDirections, Route aRoute) {
		mDirections = aDirections;
		mRoute      = aRoute;
		mDirCount   = mDirections.size();
		mLongTouch  = aRoute.isLongTouch();
		initialize(aDirections);
	}

	/**
	 * Each direction code bumps exactly one tally, so the eight tallies sum to mDirCount.
	 */
	private void initialize(List<Dir> aDirections) {
		for(Dir direction : aDirections) {
			switch (direction) {
			case N:
				mN += 1;
				break;
			case NE:
				mNE += 1;
				break;
			case E:
				mE += 1;
				break;
			case SE:
				mSE += 1;
				break;
			case S:
				mS += 1;
				break;
			case SW:
				mSW += 1;
				break;
			case W:
				mW += 1;
				break;
			case NW:
				mNW += 1;
				break;
			}
		}
	}

	/**
	 * Chord length over travelled length gives 1 for a perfectly straight stroke and tends toward
	 * 0 when the stroke returns to its start.
	 */
	public double getStright() {
		return Node.getDistance(mRoute.getStartPoint(), mRoute.getEndPoint()) / mRoute.getWholeDistance();
	}
	
	public double getOrthogonalCount() {
		return (mN + mE + mS + mW) / mDirCount;
	}
	
	public double getDiagonalCount() {
		return (mNE + mSE + mSW + mNW) / mDirCount;
	}
	
	public double getProximity() {
		return Node.getDistance(mRoute.getStartPoint(), mRoute.getEndPoint()) / mRoute.getBoundingDiagonal();
	}
	
	/**
	 * Horizontal start-to-end span as a share of the bounding width; endpoints at x=10 and x=90 in
	 * a 100-wide box give 0.8.
	 */
	public double getHMeasurablity() {
		return Math.abs(mRoute.getEndPoint().x - mRoute.getStartPoint().x) / mRoute.getBoundingWidth();
	}
	
	public double getVMeasurablity() {
		return Math.abs(mRoute.getEndPoint().y - mRoute.getStartPoint().y) / mRoute.getBoundingHeight();
	}
	
	public double getNorthCount() {
		return mN / mDirCount;
	}
	
	public double getEastCount() {
		return mE / mDirCount;
	}
	
	public double getSouthCount() {
		return mS / mDirCount;
	}
	
	public double getWestCount() {
		return mW / mDirCount;
	}
	
	public double getNorthEastCount() {
		return mNE / mDirCount;
	}
	
	public double getSouthEastCount() {
		return mSE / mDirCount;
	}
	
	public double getNorthWestCount() {
		return mNW / mDirCount;
	}
	
	public double getSouthWestCount() {
		return mSW / mDirCount;
	}
	
	/**
	 * Each paired getter adds a diagonal share to a neighbouring orthogonal share; for example, 3
	 * N and 2 NE out of 10 codes give 0.5.
	 */
	public double getNorthNorthEastCount() {
		return (mNE/mDirCount) + (mN/mDirCount);
	}
	
	public double getEastNorthEastCount() {
		return (mNE/mDirCount) + (mE/mDirCount);
	}
	
	public double getEastSouthEastCount() {
		return (mSE/mDirCount) + (mE/mDirCount);
	}
	
	public double getSouthSouthEastCount() {
		return (mSE/mDirCount) + (mS/mDirCount);
	}
	
	public double getSouthSouthWestCount() {
		return (mSW/mDirCount) + (mS/mDirCount);
	}
	
	public double getWestSouthWestCount() {
		return (mSW/mDirCount) + (mW/mDirCount);
	}
	
	public double getWestNorthWestCount() {
		return (mNW/mDirCount) + (mW/mDirCount);
	}
	
	public double getNorthNorthWestCount() {
		return (mNW/mDirCount) + (mN/mDirCount);
	}
	
	public int getNodeCount() {
		return mRoute.getNodes().size();
	}
	
	@SuppressWarnings("incomplete-switch")
	public boolean isStraightDir(Dir aDirection) {
		boolean result = false;
		
		switch(aDirection) {
		case N:
		case E:
		case S:
		case W:
			result = true;
		}
		return result;
	}
	
	public boolean isDiagonalDir(Dir aDirection) {
		return !isStraightDir(aDirection);
	}
	
	/**
	 * Counts each switch between an orthogonal and a diagonal code in consecutive entries; N, NE,
	 * E gives 2, while N, E, S gives 0 because no diagonal is crossed.
	 */
	public int getCorners() {
		int corners = 0;
		for(int i = 1; i < mDirections.size(); i++) {
			if(      isStraightDir(mDirections.get(i-1)) && isDiagonalDir(mDirections.get(i))
				  || isDiagonalDir(mDirections.get(i-1)) && isStraightDir(mDirections.get(i))
			) {
				corners++;
			}
		}
		return corners;
	}
	
	public double getInclination() {
		// 이미 계산된 경우 아래의 계산 과정을 거치지 않고 바로 사용
		if(mAngleAmount >= 0) return mAngleAmount;
		
		// initialize
		mAngleAmount = 0;
		mInnerAngle = 0;
		
		PathMeasure oPathMeasure = new PathMeasure(mRoute.getDrawingPath(), false);
		
		ArrayList<Point> oPoints = new ArrayList<Point>();
		float[] oPos = new float[2];
		float[] otan = new float[2];
		
		// Resamples the drawn path every 5 length units so turning angles are measured on evenly
		// spaced points.
		for( float distance = 0 ; distance < oPathMeasure.getLength() ; distance += 5 ) {
			oPathMeasure.getPosTan(distance, oPos, otan);
			oPoints.add(new Point((int)oPos[0], (int)oPos[1]));
		}
		
		// filtering
		Node oNode = new Node(oPoints);
		Node oFilteredNode = Node.filter(oNode, 20, 20);
		
		// An empty filter result returns 0 with both sums already set to 0, so later calls reuse
		// those zeros.
		if(oFilteredNode.size() == 0)
			return 0;
		
		ArrayList<Point> oFilteredPoints = new ArrayList<Point>(oFilteredNode.getPoints());
		
		ArrayList<Point> oVerifiedPoints = new ArrayList<Point>();
		
		// loop
		Point oStartPoint  = null;
		Point oMiddlePoint = null;
		
		double nStartAlpha = 0;		//처음 시작시 각도를 저장함.
		double nEndAlpha = 0;
		for( Point oPoint : oFilteredPoints )
		{
			if( oStartPoint == null ) {
				oStartPoint = new Point(oPoint.x, oPoint.y);		// 1번째 포인트
				continue;
			}
			
			if( oMiddlePoint == null ) {		// 2번째 포인트
				oMiddlePoint = new Point(oPoint.x, oPoint.y);
				continue;
			}
			
			//  삼각형을 이루는 세 각을 구한다.
			double nAtan1 = Math.atan2(oStartPoint.y - oMiddlePoint.y, oStartPoint.x - oMiddlePoint.x);
			// Both directions are taken from the middle point, toward the anchor and toward the
			// current point; start (0,0), middle (10,0) and point (10,10) give 180° and 90°.
			double nAtan2 = Math.atan2(oPoint.y - oMiddlePoint.y, oPoint.x - oMiddlePoint.x);
			
			double nAlpha1 = Math.toDegrees(nAtan1);
			double nAlpha2 = Math.toDegrees(nAtan2);
			
			double nAlpha = Math.abs(nAlpha2 - nAlpha1);
			// Folding keeps the interior angle within 0 to 180; the example gives an interior of
			// 90 and a turn of 180-90 = 90.
			if( nAlpha > 180 ) nAlpha = 360 - nAlpha;
			double nInnerAlpha = nAlpha;
			nAlpha = 180 - nAlpha;
			
			// Turns under 20 degrees, such as (0,0),(10,0),(20,0) giving 0, and turns of exactly
			// 180, where the two directions coincide, are skipped: the middle point moves on but
			// the anchor stays, so a gentle curve accumulates until it bends enough.
			if( nAlpha == 180 || nAlpha < 20 )
			{
				oMiddlePoint = oPoint;
				continue;
			}
			
			// An accepted turn records the middle point as a corner and shifts the triple forward,
			// so the next angle is measured from this corner.
			oVerifiedPoints.add(oMiddlePoint);
			
			oStartPoint = oMiddlePoint;
			oMiddlePoint = oPoint;
			
			// The first accepted turn keeps the direction back to the start point, so that the
			// closing turn below is measured between the last and the first side.
			if (oVerifiedPoints.size() == 1)
				nStartAlpha = nAlpha1;
			nEndAlpha = nAlpha2;
			mAngleAmount += nAlpha;
			mInnerAngle += nInnerAlpha;
		}
		
		//마지막각도를 계산 함.
		double nAlpha = Math.abs(nEndAlpha-nStartAlpha);
		// The closing turn joins the last accepted side back to the first, treating the stroke as
		// a closed shape; with no accepted turn both angles are 0, so this adds 0 interior and 180
		// turning.
		if( nAlpha > 180 ) nAlpha = 360 - nAlpha;
		mInnerAngle += nAlpha;
		mAngleAmount += (180 - nAlpha);
		
		ProofreadingDrawingView.instance().setAngleFilteredPoints(oVerifiedPoints);
		return mAngleAmount;
	}
	
	/**
	 * Returns the cached interior sum, calling getInclination first when it has not run, since
	 * only that method fills mInnerAngle.
	 */
	public double getAngle() {
		if(mInnerAngle >= 0)
			return mInnerAngle;
		else
			getInclination();
		return mInnerAngle;
	}
	
	/**
	 * Gives the offset of the endpoints' midpoint from the box centre in half-widths: bounds
	 * 0..100 with ends at x=0 and x=20 give (50-10)/50 = 0.8, and a positive value means the
	 * endpoints lie left of centre.
	 */
	public double getHDirection() {
		double oStartXPos = mRoute.getStartPoint().x;
		double oEndXPos   = mRoute.getEndPoint().x;
		
		double nBouldingLeft = mRoute.getBoundingLeft();
		double nBouldingRight = mRoute.getBoundingRight();
		
		double nStrokeXPosition = (oStartXPos + oEndXPos) / 2;
		double nBoundXPosition = (nBouldingLeft + nBouldingRight) / 2;
		
		return (nBoundXPosition - nStrokeXPosition) / ((nBouldingRight - nBouldingLeft) / 2);
	}
	
	/**
	 * Same measure vertically; a positive value means the endpoints lie above the box centre,
	 * because screen y grows downward.
	 */
	public double getVDirection() {
		double oStartYPos = mRoute.getStartPoint().y;
		double oEndYPos   = mRoute.getEndPoint().y;
		
		double nBouldingTop = mRoute.getBoundingTop();
		double nBouldingBottom = mRoute.getBoundingBottom();
		
		double nStrokeYPosition = (oStartYPos + oEndYPos) / 2;
		double nBoundYPosition = (nBouldingTop + nBouldingBottom) / 2;
		
		return (nBoundYPosition - nStrokeYPosition) / ((nBouldingBottom - nBouldingTop) / 2);
	}
	/**
	 * 끝점에서 시작점으로 향하는 선의 각도(라디안, y축 위쪽 기준).
	 */
	public double getATangent() {
		Point oStartPoint = mRoute.getStartPoint();
		Point oEndPoint   = mRoute.getEndPoint();
		
		return Math.atan2(oEndPoint.y - oStartPoint.y, oStartPoint.x - oEndPoint.x);
	}
	
	/**
	 * 시작점에서 끝점으로 향하는 선의 각도(라디안, y축 위쪽 기준).
	 */
	public double getTangent() {
		Point oStartPoint = mRoute.getStartPoint();
		Point oEndPoint   = mRoute.getEndPoint();
		
		// The y difference is reversed because screen y grows downward; going from start (0,0) to
		// end (10,-10), which is up and right on screen, gives π/4.
		return Math.atan2(oStartPoint.y - oEndPoint.y, oEndPoint.x - oStartPoint.x);
	}
	
	public double getHeight()
	{
		return mRoute.getBoundingHeight(); 
	}
	
	public double getLongTouch()
	{
		return (mRoute.isLongTouch()) ? 1 : 0;
	}
	
	/**
	 * AreaRatio를 구한다. 경로를 채워 그린 면적이 경계 사각형 면적에서 차지하는 비율(%).
	 */
	public int getAreaRatio()
	{
		if( mPaintedAreaRatio > 0 ) return mPaintedAreaRatio;
		
		mPaintedAreaRatio = 0;
		
		RectF oBounds = new RectF();
		mRoute.getDrawingPath().computeBounds(oBounds, false);
		
		Path oPath = new Path();
		// Moving the path so its bounds start at (0,0) lets it be drawn into a bitmap exactly the
		// size of the box.
		mRoute.getDrawingPath().offset(-(oBounds.left), -(oBounds.top),
				oPath);
		
		int nBountArea = (int) (oBounds.width() * oBounds.height());
		// Boxes over 30000 square units are scaled so the width becomes 150, or the height when
		// the width is at most 150, which bounds the bitmap size; a 400x100 box scales by 0.375 to
		// 150x37.5.
		if (nBountArea > 30000) {
			Matrix oMatrix = new Matrix();
			final int nScaleSize = 150;
			float nScale = (oBounds.width() > nScaleSize) ? nScaleSize / oBounds.width() : nScaleSize / oBounds.height();
			oMatrix.setScale(nScale, nScale);
			
			// The scale applies to the original path, so the result is shifted to the origin again
			// and the area is recomputed from its new bounds.
			mRoute.getDrawingPath().transform(oMatrix, oPath);
			oBounds = new RectF();
			oPath.computeBounds(oBounds, false);
			
			Path oNewPath = new Path();
			oPath.offset(-oBounds.left, -oBounds.top, oNewPath);
			
			oPath.set(oNewPath);
			
			nBountArea = (int) (oBounds.width() * oBounds.height());
		}
		
		Paint oFilteredPathPaint = new Paint();
		oFilteredPathPaint.setColor(Color.RED);
		oFilteredPathPaint.setStyle(Paint.Style.FILL);
		
		int nWidth = (int) oBounds.width();
		int nHeight = (int) oBounds.height();
		
		// Boxes thinner than one unit in either direction truncate to 0 and return 0 before any
		// bitmap is created.
		if( nWidth <= 0 || nHeight <= 0 ) return 0;
		
		Bitmap oBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
		Canvas oCanvas = new Canvas(oBitmap);
		oCanvas.drawColor(Color.WHITE);
		oCanvas.drawPath(oPath, oFilteredPathPaint);
		
		int[] mBitMapArray = new int[nWidth * nHeight];
		oBitmap.getPixels(mBitMapArray, 0, nWidth, 0, 0, nWidth, nHeight);
		
		int oPaintedArea = 0; 
		// Counts only pixels that are exactly opaque red; the percentage uses integer division, so
		// 1234 painted pixels over an area of 5625 give 21.
		for (int i : mBitMapArray)
			oPaintedArea += (i == Color.RED) ? 1 : 0;
		
		mPaintedAreaRatio = (oPaintedArea * 100) / nBountArea;
		return mPaintedAreaRatio;
	}
}
