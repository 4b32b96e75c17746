/*
 * Shows the view a subclass builds in onCreateView inside a borderless, undimmed dialog placed
 * under a toolbar button. The constructor builds the dialog at once, so onCreateView runs inside
 * the base constructor, before any subclass constructor body. show opens the dialog and then
 * places it using the button's on-screen rectangle, the screen width and the toolbar and action
 * bar heights. A touch outside the dialog's bounds dismisses it. The class registers itself as the
 * dismiss listener, so concrete subclasses must implement onDismiss.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.viewer.UxPdfViewerActivity;

public abstract class UiToolbarDropdown implements DialogInterface.OnDismissListener{
    private Activity		m_oActivity;
    private int				m_nDialogWidth;
    /**
     * Id of the anchor button, looked up in the activity each time the position is computed.
     */
    private int				m_nSectedViewId;
    
    protected Dialog		mDialog;

    /**
     * Contruct
     * @param a_oActivity
     * @param a_nSelectId
     * @param a_nWidth
     */
    public UiToolbarDropdown( Activity a_oActivity, int a_nSelectId, int a_nWidth ) {
        m_oActivity		= a_oActivity;
        m_nDialogWidth  = a_nWidth;
        m_nSectedViewId = a_nSelectId;
        onCreateDialog();
    }

    /**
     * Dialog Position Setting Method
     */
    public void setDialogPosition() {
        View oView = m_oActivity.findViewById(m_nSectedViewId);

        // Setting width
        mDialog.getWindow().getAttributes().width = m_nDialogWidth;

        // X Position Setting
        Rect oSelectedToolbarBtnRect = new Rect();
        oView.getGlobalVisibleRect(oSelectedToolbarBtnRect);
        // Centres the dialog under the button: with a button left edge of 300 px, a button width
        // of 100 and a dialog width of 400, x is 300 + 50 - 200 = 150.
        int nPosX = oSelectedToolbarBtnRect.left + oSelectedToolbarBtnRect.width()/2 - (mDialog.getWindow().getAttributes().width)/2;
        Display display = m_oActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Keeps the right edge on screen: on a 1080 px display, an x of 800 with a width of 400
        // would end at 1200, so x becomes 680.
        if( ( nPosX + m_nDialogWidth ) > size.x ) {
            nPosX = size.x - m_nDialogWidth;
        }
        // Y Position Setting
        int nPosY = 0;
        // Only these two activity types place the dialog below the toolbar and action bar; for any
        // other activity y stays 0.
        if( getActivity() instanceof UxDocEditorBase ) {
            nPosY = ((UxDocEditorBase)m_oActivity).getToolbarHeight() + m_oActivity.getActionBar().getHeight();
        }
        if( getActivity() instanceof UxPdfViewerActivity) {
            nPosY = ((UxPdfViewerActivity)m_oActivity).getToolbarHeight() + m_oActivity.getActionBar().getHeight();
        }

        WindowManager.LayoutParams windowLayoutParams = mDialog.getWindow().getAttributes();
        windowLayoutParams.x = nPosX;
        windowLayoutParams.y = nPosY;
        mDialog.getWindow().setAttributes(windowLayoutParams);
    }

    /**
     * Build dialog Method
     */
    private void onCreateDialog() {
        mDialog = new Dialog(m_oActivity);
        // With TOP|LEFT gravity, the x and y set in setDialogPosition are offsets from the
        // screen's top-left corner.
        mDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        // A window feature must be requested before content is set, so this call has to stay
        // before setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.setContentView(onCreateView());
        mDialog.setOnDismissListener(this);
        mDialog.getWindow().getDecorView().getRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect dialogBounds = new Rect();

                if( mDialog != null ) {
                    mDialog.getWindow().getDecorView().getHitRect(dialogBounds);
                }

                // If mDialog is null the rectangle stays empty and the touch counts as outside.
                // Returning false lets the touch continue to the dialog's views.
                if ( !dialogBounds.contains( (int)event.getX(), (int)event.getY() ) )  {
                    dismiss();
                }

                return false;
            }
        });
    }

    /**
     * Return the dialog instance.
     * @return Dialog
     */
    protected Dialog getDialogView(){
        return mDialog;
    }

    /**
     * Show the dialog and place it below the selected toolbar button.
     */
    public void show(){
        mDialog.show();
        setDialogPosition();
    }

    /**
     * Dismiss Dialog
     */
    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Return The Activity
     * @return Activity
     */
    protected Activity getActivity(){
        return m_oActivity;
    }

    /**
     * Creates the content view of the dropdown dialog.
     * @return content view
     */
    protected abstract View onCreateView();
}
