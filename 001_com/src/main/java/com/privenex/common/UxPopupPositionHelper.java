package com.privenex.common;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Window;
import android.widget.RelativeLayout;

import com.privenex.office.R;

/**
 * Works out where a popup should appear on screen next to the selected object area. State carries
 * over from setSelectedObjectArea() to getPosition(), so the two calls must be made in that order.
 */
public class UxPopupPositionHelper {

	private final boolean USE_POPUPPOSITION = true;
	

	/**
	 * Singleton instance
	 */
	private static UxPopupPositionHelper m_oThis;
	
	/**
	 * The instance is created lazily on the first call. There is no synchronization, so callers
	 * share one instance from the thread that first asks.
	 */
	public static UxPopupPositionHelper getInstance() {
		if( m_oThis == null ) {
			m_oThis = new UxPopupPositionHelper();
		}
		return m_oThis;
	}

	
	/**
	 * Activity Reference
	 */
	Activity mActivity;
	
	private Rect mSelectObjectArea;
	private Rect mPopupArea;
	
	int mPopupVerticalSpacing;
	int mPopupHorizontalSpacing;
	
	
	
	/**
	 * The rect is stored as given. initPopupLocation() later offsets it in place, so the caller's
	 * Rect is moved into screen coordinates.
	 */
	public void setSelectedObjectArea( Rect SelectObjectArea ) {
		mSelectObjectArea = SelectObjectArea;
	}
	
	/**
	 * Returns null when no selected area was set, or when the computed top-left is (0,0).
	 * oExpectedPopupArea is also moved in place to the final position.
	 */
	public Point getPosition( Activity a_oActivity, Rect oExpectedPopupArea ) {
		
		Point popupPosition = null;
		
		if( mSelectObjectArea == null ) {
			return popupPosition;
		}
			
		mActivity = a_oActivity;
		
		// Spacings are re-read on every call from the given activity's resources.
		mPopupVerticalSpacing = mActivity.getResources().getDimensionPixelSize( R.dimen.popover_vertical_spacing );
		mPopupHorizontalSpacing = mActivity.getResources().getDimensionPixelSize( R.dimen.popover_popup_horizontal_spacing );
		mPopupArea = oExpectedPopupArea;
		
		initPopupLocation();
		
		// Each selected area is used once. A second getPosition() returns null until
		// setSelectedObjectArea() is called again.
		mSelectObjectArea = null;
		
		// A result at exactly (0,0) is treated as no position.
		if(mPopupArea.left != 0 || mPopupArea.top != 0) {
			
			int x = mPopupArea.left;
			int y = mPopupArea.top;
			
			
			popupPosition = new Point(x, y);
		}
	
		return popupPosition;
	}
	
	/**
	 * Popup 좌표 초기화루틴
	 */
	protected void initPopupLocation() {
        if(!USE_POPUPPOSITION) return;
        Rect SelectObjectArea = mSelectObjectArea;
		if(SelectObjectArea == null) return;
		// The holder layout's on-screen rect is the origin for the object's coordinates. When it
		// is absent, the rect below is built from the display size instead.
		RelativeLayout oSurfaceView = (RelativeLayout)mActivity.findViewById(R.id.holder_layout_word_document_view);
		Rect oSurfaceViewRect;
		// surface view's rect relative screen.
		int [] startPoint = new int[2];
		if ( oSurfaceView != null ) {
			oSurfaceView.getLocationOnScreen(startPoint);
			oSurfaceViewRect = new Rect( startPoint[0], startPoint[1], startPoint[0]+oSurfaceView.getWidth(), startPoint[1]+oSurfaceView.getHeight() );
		} else {
			Window window = mActivity.getWindow();
			Display display = mActivity.getWindowManager().getDefaultDisplay();            
			Point size = new Point();
			display.getSize(size);
			
			Rect rc = new Rect();    
			window.getDecorView().getWindowVisibleDisplayFrame(rc);
			// This fallback, and the screen area below, require getActionBar() to be non-null.
			oSurfaceViewRect = new Rect( 0, mActivity.getActionBar().getHeight(), size.x, size.y-mActivity.getActionBar().getHeight() );
		}
		
		// SurfaceView의 위치를 고려한 선택된 객체의 Screen상의 위치좌표.
		SelectObjectArea.offset( oSurfaceViewRect.left, oSurfaceViewRect.top );
		
		Rect oScreenArea = calcScreenArea( 0, mActivity.getActionBar().getHeight() );
		
		// 팝업 높이에 3dp 여유를 더함.
		int ExpectedTotalPopupHeight = mPopupArea.height() + (int)Utils.dipToPx(mActivity, 3);
		int ExpectedTotalPopupWidth = mPopupArea.width();
		
		// 객체가 전체화면을 차지하고 있는경우.
		if ( SelectObjectArea.left <= ExpectedTotalPopupWidth &&
				SelectObjectArea.right >= (oScreenArea.width() - ExpectedTotalPopupWidth) ) {
			// 스크린의 하단쪽 여유 영역이 Popup의 height보다 크면.
			if ( SelectObjectArea.bottom < ( oScreenArea.height() - ( ExpectedTotalPopupHeight ) ) ) {
				initDownwardPopupLocation( SelectObjectArea, oScreenArea );
				return;
			} 
			// 스크린의 상단쪽 여유 영역이 Popup의 height보다 크면.
			else if ( (SelectObjectArea.top) > ( ExpectedTotalPopupHeight ) ) {
				initUpwardPopupLocation( SelectObjectArea, oScreenArea );
				return;
			} else {
				initPopupCenterLocation( SelectObjectArea, oScreenArea );
				return;
			}
		} else {
			// Otherwise there is room at one side, and the popup is placed beside the object.
			initPopupHorizontalLocation( SelectObjectArea, oScreenArea );
		}
		
		return;
	}

	/**
	 * 
	 * Illustration : totalPopupArea가 화면상에서 innerBoundaryRegion의 아랫쪽에 피팅되도록 오프셋을 조정
	 * ____________________________________
	 * ___________________________|________
	 * _|_________|               || 
	 *  |=========| <innerBoundaryRegion  ||
	 * _|_________|               || totalPopupArea
	 *                            ||
	 * ___________________________|________
	 * ____________________________________
	 * 
	 * 
	 * 
	 * @param innerBoundaryRegion
	 * @param outterBoundaryRegion
	 */
	private void initDownwardPopupLocation( Rect innerBoundaryRegion, Rect outterBoundaryRegion ) {
		
		// This is an alias, so every offset here moves mPopupArea itself.
		Rect popupArea = mPopupArea;
		
		// 팝업영역 (0, innerRc.bottom + 스페이스 ) 에 오프셋 시킴
		popupArea.offsetTo( 0, ( innerBoundaryRegion.bottom + mPopupVerticalSpacing ) );
		
		// 팝업의 하단이 outterRc의 하단을 벗어난 경우 위로 끌어올림
		if ( popupArea.bottom > outterBoundaryRegion.bottom  ) {
			// When there is no room below, the popup is placed so it ends one spacing above the
			// object's bottom edge.
			popupArea.offsetTo( 0, ( innerBoundaryRegion.bottom - popupArea.height() - mPopupVerticalSpacing ) );
		}
		
		// 팝업영역을 수평으로 조정
        initHorizontalPopupLocation(innerBoundaryRegion, outterBoundaryRegion);

	}
	
	
	/**
	 * 
	 * Illustration : totalPopupArea가 화면상에서 innerBoundaryRegion의 윗쪽에 피팅되도록 오프셋을 조정
	 * 
	 * @param innerBoundaryRegion
	 * @param outterBoundaryRegion
	 */
	private void initUpwardPopupLocation( Rect innerBoundaryRegion, Rect outterBoundaryRegion ) {

		mPopupArea.offsetTo( 0, ( innerBoundaryRegion.top - mPopupArea.height() - mPopupVerticalSpacing ) );
		
		// 팝업의 상단이 outterRc의 상단을 벗어난 경우 아랫쪽위치로 조정
		if ( mPopupArea.top < outterBoundaryRegion.top ) {
			// When the popup would cross the top edge, it is placed starting one spacing below the
			// object's top.
			mPopupArea.offsetTo( 0, ( innerBoundaryRegion.top + mPopupVerticalSpacing ) );
		}
		
		// 팝업영역을 수평으로 조정
        initHorizontalPopupLocation(innerBoundaryRegion, outterBoundaryRegion);
	}
	
	
	/**
	 * 
	 * @param innerBoundaryRegion
	 * @param outterBoundaryRegion
	 */
	private void initHorizontalPopupLocation( Rect innerBoundaryRegion, Rect outterBoundaryRegion ) {
	  	
		// The end is measured from a popup centered on the object, plus the spacing. Example:
		// center 500, width 200, spacing 10 gives end 610. With outer right at 600, the difference
		// is -10, so the popup shifts 10px left.
		int popupEndX = innerBoundaryRegion.centerX() + (mPopupArea.width() >> 1) + mPopupHorizontalSpacing;
		int diffrenceX = ( outterBoundaryRegion.right - popupEndX );
		
		// 수평위치가 innerRegion의 가운데로 조정되되 유지되는 루틴.
		mPopupArea.offsetTo( innerBoundaryRegion.centerX() - ( mPopupArea.width() >> 1 ), mPopupArea.top );
		
		
		// 오른쪽 공간이 부족한 경우 
		if ( diffrenceX < 0  ) {
			// 왼쪽공간만큼 보상을 해줌.
			mPopupArea.offsetTo( mPopupArea.left + diffrenceX, mPopupArea.top );
		}
		
		// The start is computed from the centered position, not the shifted one. If both edges
		// overflow, the left correction is applied on top of the right one.
		int popupStartX = ( innerBoundaryRegion.centerX() - ( mPopupArea.width() >> 1 ) - mPopupHorizontalSpacing );
		
		// 왼쪽 공간이 부족한 경우.
		diffrenceX = ( outterBoundaryRegion.left - popupStartX );
		if ( diffrenceX > 0  ) {
			// 오른쪽 공간만큼 보상을 해줌.
			mPopupArea.offsetTo( mPopupArea.left + diffrenceX, mPopupArea.top );
		}	
	}
	

	private void initPopupHorizontalLocation( Rect innerBoundaryRegion, Rect outterBoundaryRegion ) {
		// innerRegion의 Center좌표가 outterRegion의 Center좌표보다 작으면 innerRegion의 오른쪽에 나옴.
		if ( innerBoundaryRegion.centerX() < outterBoundaryRegion.centerX() ) {
			// The side gap uses the vertical spacing value. The 3dp is the same padding added to
			// the popup height earlier, so the popup is vertically centered on the object.
			mPopupArea.offsetTo( innerBoundaryRegion.right + mPopupVerticalSpacing, innerBoundaryRegion.centerY()-((mPopupArea.height() + (int)Utils.dipToPx(mActivity, 3 )) /2 ) );
		// 그렇지 않으면 innerRegion의 왼쪽에 나옴.
		} else {
			mPopupArea.offsetTo( innerBoundaryRegion.left - mPopupArea.width() - mPopupVerticalSpacing, innerBoundaryRegion.centerY()-((mPopupArea.height() + (int)Utils.dipToPx(mActivity, 3 )) /2 ) );
		} // end if
		
		// 팝업의 하단이 outterRegion의 하단을 벗어난 경우 위로 조정
		if ( mPopupArea.bottom > outterBoundaryRegion.bottom  ) {
			// The popup's padded bottom is aligned with the bottom of the outer region.
			mPopupArea.offsetTo( mPopupArea.left, outterBoundaryRegion.bottom - mPopupArea.height() - (int)Utils.dipToPx(mActivity, 3 ) );
		} // end if
	}

	
	private void initPopupCenterLocation( Rect innerBoundaryRegion, Rect outterBoundaryRegion ) {
		// Centers the popup on the screen area, ignoring the object. This is used when there is no
		// room above or below.
		mPopupArea.offsetTo( outterBoundaryRegion.centerX() - ( mPopupArea.width() >> 1 ), outterBoundaryRegion.centerY() - ( mPopupArea.height() >> 1 ) );
	}

	
	/**
	 * 주어진 시작 좌표부터 디스플레이 크기까지의 영역을 리턴하는 루틴.
	 * @return : 실제 사용 영역
	 */
	private Rect calcScreenArea(int nPosX, int nPosY) {
		// Right and bottom are the display size, not start plus size. With nPosY set to the action
		// bar height, height() is the display height minus that bar.
		Point size = new Point();
		
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		display.getSize(size);

		Rect area = new Rect(nPosX, nPosY, size.x, size.y);

		return area;
	}
	
}
