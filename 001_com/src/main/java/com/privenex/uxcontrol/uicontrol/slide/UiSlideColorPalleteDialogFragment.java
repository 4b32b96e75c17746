/*
 * Hosts a UiSlideColorPaletteView in a borderless dialog with a transparent background and no
 * dimming. The color stored under "color" in the arguments preselects the matching grid cell. A
 * chosen color goes to the OnColorClickedListener and then the dialog dismisses itself. Its
 * position is computed in onActivityCreated from mParentRect, so setParentRect has to be called
 * before then. Portrait anchors it bottom-left, and landscape places it top-left at the rect's
 * right edge.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.privenex.office.R;

public class UiSlideColorPalleteDialogFragment extends DialogFragment
{

    public interface OnColorClickedListener
    {
        void OnColorClicked(int color);
    };

    public static final String TAG = "UiSlideColorPalleteDialogFragment";
    protected OnColorClickedListener mListener;
    private Dialog m_oDialog;
    private UiSlideColorPaletteView m_oView = null;
    /**
     * Starts empty, which gives an x offset of 0 unless setParentRect supplies a rect.
     */
    protected Rect mParentRect = new Rect();;

    /**
     * The listener is only held in a field and not saved in the arguments, so a fragment recreated
     * by the system has a null mListener and selecting a color only dismisses the dialog.
     */
    public static UiSlideColorPalleteDialogFragment newInstance(int color, OnColorClickedListener listener)
    {
        Bundle args = new Bundle();
        args.putInt("color", color);

        UiSlideColorPalleteDialogFragment fragment = new UiSlideColorPalleteDialogFragment();
        fragment.setArguments(args);
        fragment.setListener(listener);

        return fragment;
    }

    public void setParentRect(Rect rect)
    {
        // null keeps the previous rect; a given rect is stored by reference.
        if( rect != null )
        {
            mParentRect = rect;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Expects the arguments that newInstance sets; a fragment built another way has none.
        final int color = getArguments().getInt("color");
        m_oView = new UiSlideColorPaletteView(this.getActivity());
        m_oView.setOnColorSelectedListener( new UiSlideColorPaletteView.OnColorSelected()
        {
            @Override
            public void OnColorItemSelected(int a_nColor)
            {
                if (mListener != null)
                {
                    mListener.OnColorClicked(a_nColor);
                }
                // Dismisses after any selection, whether or not a listener is set.
                dismiss();
            }
        });
        
        // Called after the listener is installed; it only checks a grid cell and reports nothing,
        // so the dialog stays open.
        m_oView.setSelectIfPossible(color);

        m_oDialog = new Dialog(getActivity());
        // The title feature has to be requested before setContentView for Android to accept it.
        m_oDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_oDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        m_oDialog.setContentView(m_oView);

        m_oDialog.getWindow().getAttributes().width = getResources().getDimensionPixelSize(R.dimen.slide_thumbnail_bgcolor_width);
        m_oDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        m_oDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        return m_oDialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Size and no-dim flag are applied again here, then the position is computed on the dialog
        // created in onCreateDialog.
        m_oDialog.getWindow().getAttributes().width = getResources().getDimensionPixelSize(R.dimen.slide_thumbnail_bgcolor_width);
        m_oDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        m_oDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        m_oDialog.setCanceledOnTouchOutside(true);
        onCalculatePosition();
    }

    public void setListener(OnColorClickedListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public void onCalculatePosition()
    {
        if (m_oDialog != null)
        {
            if (m_oDialog.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                // Portrait uses the rect's left edge clamped to 0 (left -20 gives x 0). y is a
                // fixed offset from the bottom, equal to the thumbnail item height dimension.
                int x = ((mParentRect.left < 0) ? 0 : (mParentRect.left));
                int y = ((mParentRect.top < 0) ? 0 : (mParentRect.top));
                
            	int sildeThubnailWidth = (int) getActivity().getResources().getDimension(R.dimen.slide_thumbnail_item_height);
            	this.m_oDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
                this.m_oDialog.getWindow().getAttributes().x = x;
                this.m_oDialog.getWindow().getAttributes().y = sildeThubnailWidth; 
            }
            else
            {
            	// Landscape uses the right edge and top, each clamped at 0; a rect of (100, 50,
            	// 300, 400) puts the dialog at x 300, y 50.
            	int x = ((mParentRect.right < 0) ? 0 : (mParentRect.right));
                int y = ((mParentRect.top < 0) ? 0 : (mParentRect.top));

                this.m_oDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
               
                this.m_oDialog.getWindow().getAttributes().x = x;
                this.m_oDialog.getWindow().getAttributes().y = y;
            }
        }
    }
}
