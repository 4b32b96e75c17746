/*
 * Animates the viewer's zoom fling after a pinch, one step per call. Friction is added to the
 * recorded velocity and the velocity to the recorded span; the span ratio to m_fDistPre, times
 * m_nMultiTouchBeginScale, gives the next rate, capped at 20000. At the minimum zoom it only sets
 * two-page mode by the sign of acceleration and reapplies that zoom.
 */
package com.privenex.office.gesture;

import android.view.View;

import com.privenex.office.common.EvViewerObjectProc;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.common.UxDocViewerBase;

public class UxWordViewerGestureDetector extends UxViewerGestureDetector
{
	public UxWordViewerGestureDetector(UxDocViewerBase a_activity, View a_view, EvViewerObjectProc a_objectProc, OnUnRegisterDoublePageModeListener a_listener)
	{
		super(a_activity, a_view, a_objectProc, a_listener);
	}

	@Override
	public void onScaleFlick( final int nTargetZoomRate )
	{
		m_fVelScalePre += m_fAccFrictional*10.0f;
		m_fDistScalePre += m_fVelScalePre;

		int nCurZoomRate = m_oCoreInterface.getCurrentZoomRatio();

		//손가락을 떼는 과정에서 한쪽손가락을 늦게 떼어 AccScalePre의 부호가 변경 될 수 있다.
		//View에서 zoom처리 중이면, 여기서 scale 안함.
		if( nCurZoomRate >= PREFERED_ZOOMRATE[PREFERED_ZOOMRATE.length-1] * 100 )
		{
			// At or above the top preferred rate the step continues only when velocity or
			// acceleration is zero or both are negative.
			if( (m_fVelScalePre > 0.0f && (m_fVelScalePre * m_fAccScalePre) > 0.0f) || ((m_fVelScalePre * m_fAccScalePre) < 0.0f) )
				return;
		}

		int nApplyZoomRate = (int)( m_nMultiTouchBeginScale * (m_fDistScalePre / m_fDistPre ) );
		if( nApplyZoomRate > 20000 ) nApplyZoomRate = 20000;

		// two page mode change...
		int nFitZoomRate = m_oCoreInterface.getMinZoomRatio();

		if( nCurZoomRate == nFitZoomRate )
		{
			if( m_fAccScalePre > 0.0f )
			{
				setTwoPageMode( false );
				m_oNativeInterface.ISetZoom(0, nFitZoomRate, 0, 0, 0, 0, 1, 0, 1, (int)mCenterPoint.x, (int)mCenterPoint.y );
			}
			else
			{
				setTwoPageMode( true );
				m_oNativeInterface.ISetZoom(0, nFitZoomRate, 0, 0, 0, 0, 1, 0, 1, (int)mCenterPoint.x, (int)mCenterPoint.y );
			}
		}
		else
		{
			// Reaching or passing the target, or velocity turning against the acceleration, snaps
			// to the target with mode 2 and no center point; otherwise another step is posted 10
			// ms later.
			if(	(m_fAccScalePre > 0.0f && (nApplyZoomRate >= nTargetZoomRate || m_fVelScalePre <= 0.0f )) ||
				(m_fAccScalePre < 0.0f && (nApplyZoomRate <= nTargetZoomRate || m_fVelScalePre >= 0.0f )) )
			{
				nApplyZoomRate = nTargetZoomRate;
			}
			else
			{
				m_oHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						onScaleFlick( nTargetZoomRate );
					}
				}, 10);
			}
			if( nApplyZoomRate == nTargetZoomRate )
				m_oNativeInterface.ISetZoom(0, nApplyZoomRate, 0, 0, 0, 0, 2, 0, 0, 0, 0 );
			else
				m_oNativeInterface.ISetZoom(0, nApplyZoomRate, 0, 0, 0, 0, 1, 0, 1, (int)mCenterPoint.x, (int)mCenterPoint.y );
		}
	}
}
