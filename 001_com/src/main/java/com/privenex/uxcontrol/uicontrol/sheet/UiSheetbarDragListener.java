/*
 * Handles drag-and-drop of sheet tabs on the sheet bar and turns a drop into a sheet move. When a
 * drag starts, the dragged tab's index is recorded. Entering or moving over a view shows the drop
 * indicator, and moving over it may also scroll the bar. Leaving the view or ending the drag hides
 * the indicator. A drop moves the sheet from the dragged button's index to the index of the view
 * it lands on.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.view.DragEvent;
import android.view.View;
import android.view.View.OnDragListener;

import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.uiunit.UiUnit_CompoundButton;

public class UiSheetbarDragListener implements OnDragListener 
{
	private UiSheetbar m_oSheetbar= null;
	private UxSheetEditorActivity m_oActivity;
	
	public UiSheetbarDragListener(UiSheetbar oSheetbar , UxSheetEditorActivity activity)
	{
		m_oSheetbar = oSheetbar;
		m_oActivity = activity;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) 
	{
		boolean bRet = false;
		
		// password document이면 drop안 가능 하도록
		if(m_oActivity.getCoreInterface().isPasswordDoc())
		{
			// Returning false, including for ACTION_DRAG_STARTED, tells Android that this view
			// wants no further events from the drag, so password documents accept no drop.
			return bRet;
		}
		
		final int nAction = event.getAction();
		final Object oLocalState = event.getLocalState();
		// Drags whose local state is not a UiUnit_CompoundButton are ignored; Android sets local
		// state only for drags started in the same activity.
		if( oLocalState instanceof UiUnit_CompoundButton == false )
		{
			return bRet;
		}
		UiUnit_CompoundButton oButton = (UiUnit_CompoundButton)oLocalState;
		
		switch (nAction) 
		{
			case DragEvent.ACTION_DRAG_STARTED:
			{
				final int nSeletctIndex = m_oSheetbar.getIndexFromView(oButton.getNativeView());
				m_oSheetbar.setDragSelectIndex( nSeletctIndex );
				bRet = true;
				break;
			}

			case DragEvent.ACTION_DRAG_LOCATION:
				m_oSheetbar.showSheetbarIndicator(v,true);
				m_oSheetbar.checkSheetbarScroll(v);
				bRet = true;
				break;

			case DragEvent.ACTION_DROP:
			{
				// Both indices come from the sheet bar's view lookup: the dragged button's view
				// gives the source, and the view dropped on gives the target.
				int nFrom = m_oSheetbar.getIndexFromView(oButton.getNativeView());
				int nTo = m_oSheetbar.getIndexFromView(v);
				m_oSheetbar.moveSheet(nFrom, nTo);
				bRet = true;
				break;
			}
			case DragEvent.ACTION_DRAG_ENDED:
				m_oSheetbar.showSheetbarIndicator(v,false);
				bRet = true;
			break;

			case DragEvent.ACTION_DRAG_ENTERED:
				m_oSheetbar.showSheetbarIndicator(v,true);
				bRet = true;
			break;

			case DragEvent.ACTION_DRAG_EXITED:
				m_oSheetbar.showSheetbarIndicator(v,false);
				bRet = true;
			break;

			// Other actions are accepted without any work.
			default:
			{
				bRet = true;
				break;
			}
		}
		
		return bRet;
	}

}
