/*
 * Keeps the editor's selected-object state in step with the engine. setObjectInfo maps the
 * engine's object type to a base type, merges multiple selected objects into a multi type and
 * tells listeners when the type changes. For base type 0 it clears the selection; otherwise it
 * copies ranges, edit and clip points and graphic attributes into the inherited mObjectInfo and
 * mGrapAttInfo, fills the per-type details and refreshes the indicator. Calls that end
 * multi-selection mode are posted to the editor's m_oHandler, while other editor callbacks run
 * directly, and drawObjectProc limits drawing to what the active drawing-toolbar mode works on.
 */
package com.privenex.office.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.UiEditorDrawingToolbar;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.util.ArrayList;

public class EvEditorObjectProc extends EvObjectProc
{
	private UxDocEditorBase m_oEditor;

	protected ArrayList<OnObjectChangedListener> m_oOnObjectChangedListenerList;

	EvEditorObjectProc(UxDocEditorBase a_oEditor, View view, int a_nEditMode)
	{
		super(a_oEditor, view, a_nEditMode);
		m_oEditor = a_oEditor;
		m_oOnObjectChangedListenerList = new ArrayList<OnObjectChangedListener>();

		setDocType(a_nEditMode);
	}

	// base types: 1 cell, 2 object, 3 text mark, 4 line, 6 infrapen
	@Override
	protected int GetObjectBaseType(int type)
	{
		int nBaseType = 0;
		// Only the low 12 bits pick the base type, and unlisted values give 0, which setObjectInfo
		// treats as no selection; for example 0x1003 masks to 3 and maps to 3.
		switch(type & 0xfff)
		{
			case 1:
			case 2:
			case 11:
			case 12:
			case 32:
			case 48:
			case 64:
			case 80:
				nBaseType = 1;
				break;

			case 3:
				nBaseType = 3;
				break;

			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 96:
				nBaseType = 2;
				break;

			case 9:
				nBaseType = 4;
				break;

			case 19:
				nBaseType = 6;
				break;
		}

		return nBaseType;
	}

	@Override
	public void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY object)
	{
		if( object == null )
		{
			unsetObjetInfo();
		}
		else
		{
			int obj_type  = object.ptObjRange.nObjectType & 0xFFF;
			int base_type = GetObjectBaseType(obj_type);
			m_nEditingMode = object.ptObjRange.eEditing;

		    // For example, three selected items whose type maps to base 2 arrive with nMultiObj 3
		    // and become base 5 with type 31; cells and text marks are never merged.
		    if(object.nMultiObj > 1)
		    {
		        // objects and lines become a multi object, infrapen becomes a multi infrapen
		        if(base_type == 2 || base_type == 4)
		        {
		            base_type = 5;
		            obj_type  = 31;
		        }
		        else if(base_type == 6)
		        {
		            base_type = 7;
		            obj_type  = 31;
		        }
		    }

			// Fires only when the possibly merged type differs from the stored one, and before
			// mObjectInfo.mObjectType is overwritten further down.
			if(mObjectInfo.mObjectType != obj_type && m_oOnObjectChangedListenerList != null)
			{
			    for(OnObjectChangedListener listener : m_oOnObjectChangedListenerList )
			    {
			        listener.onObjectTypeChanged(obj_type);
			    }
			}

			if (base_type == 0)
			{
				int oldObjectType = mObjectInfo.mObjectType;

				// With the caret shown and mSelectedImage equal to 1, the stored selection is kept
				// and only the caret info is refreshed from the engine.
				if (mIsCaretDisplay && mObjectInfo.mSelectedImage == 1)
				{
					EV.CARET_INFO c_info = EvInterface.getInterface().IGetCaretInfo_Editor();
					setCaretInfo(c_info);
				}
				else
				{
					unsetObjetInfo();

					setCaretInfo(null);

					// Leaving a text mark (old type 3) brings the cursor back through a runnable
					// posted to the editor's handler.
					if (oldObjectType == 3 && obj_type != oldObjectType)
					{
						m_oEditor.m_oHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								m_oEditor.showCursor();
							}
						});
					}
				}

				if ( m_bMultiSelectionMode == true)
				{
					m_oEditor.m_oHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							try {
								m_oEditor.finishMultiSelectionMode();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					// The flag drops at once, before the posted finishMultiSelectionMode runs, so
					// a second report arriving in between does not post it again.
					m_bMultiSelectionMode = false;
				}

				// 다른곳을 touch시 indicator를 Hide 시킨다.
				if(m_oIndicator != null)
				    m_oIndicator.alwaysShow(false);
			}
			else
			{
				mIsCaretDisplay = false;

				// A change of base type clears the old details first; a multi-selection shrinking
				// below 2 is reported, and more than 10 objects triggers onOverMultiSelected.
				if (mObjectInfo.mBaseType != base_type)
				{
					if (m_bMultiSelectionMode == true && mMultiInfo.nObjectCount > 1 && object.nMultiObj < 2)
					{
						try {
							m_oEditor.onMultiSelectionChanged(object.nMultiObj);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (object.nMultiObj > 10) {
						m_oEditor.onOverMultiSelected();
					}

					unsetObjetInfo();
				}

				// mMultiInfo is read here before this report's multi info is stored in the switch
				// below.
				if (m_bMultiSelectionMode == true && mMultiInfo.nObjectCount == 0)
				{
					try {
						m_oEditor.onMultiSelectRelease();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Observers hear only about moved start, end or editing-start points; the
				// comparison uses the stored values before they are overwritten below.
				if (base_type != 0 && 
						(!mObjectInfo.startRangePoint.equals(object.ptObjRange.startPoint) || 
						!mObjectInfo.endRangePoint.equals(object.ptObjRange.endPoint) || 
						!mObjectInfo.editStartPoint.equals(object.ptObjRange.editingStartPoint)))
				{
					setChanged();
					notifyObservers();
				}
				
				// 셀 문서에서 셀이 선택되면 멀티셀렉션 모드를 바로 종료한다.
				if (base_type == 1 && m_oEditor.getDocType() == 2 && m_bMultiSelectionMode ==true)
				{
					m_oEditor.m_oHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							try {
								m_oEditor.finishMultiSelectionMode();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					m_bMultiSelectionMode = false;
				}

				mObjectInfo.mObjectType = obj_type;
				mObjectInfo.mBaseType   = base_type;

				mObjectInfo.startRangePoint.set(object.ptObjRange.startPoint.x, object.ptObjRange.startPoint.y);
				mObjectInfo.endRangePoint.set(object.ptObjRange.endPoint.x, object.ptObjRange.endPoint.y);
				mObjectInfo.sObjectSize.set(object.ptObjRange.sObjectSize.x, object.ptObjRange.sObjectSize.y);

				mObjectInfo.eEditing = object.ptObjRange.eEditing;
				mObjectInfo.editStartPoint.set(object.ptObjRange.editingStartPoint.x, object.ptObjRange.editingStartPoint.y);
				mObjectInfo.editEndPoint.set(object.ptObjRange.editingEndPoint.x, object.ptObjRange.editingEndPoint.y);

				mObjectInfo.clipStartPoint.set(object.clipStart.x, object.clipStart.y);
				mObjectInfo.clipEndPoint.set(object.clipEnd.x, object.clipEnd.y);
				// A nonzero value from the engine means clipping is on.
				mObjectInfo.bClipEnable = object.bClipEnable != 0 ? true : false;

			    mObjectInfo.bGroupEnabled = object.ptObjRange.bGroupEnabled;

                mGrapAttInfo.setDML(object.ptObjRange.bDML);
                mGrapAttInfo.setSupport3D(object.ptObjRange.bSupport3D);
                mGrapAttInfo.set2007DocxVML(object.ptObjRange.b2007DocxVML);
                mGrapAttInfo.setSupport3DBevel(object.ptObjRange.bSupport3DBevel);
                mGrapAttInfo.set3D(object.ptObjRange.b3D);
                mGrapAttInfo.set3DBevel(object.ptObjRange.b3DBevel);


				switch(mObjectInfo.mBaseType)
				{
					case 3 : // text mark
						setTextMarkInfo(object);
						break;

					case 2 : // object
						setRectangleObjectInfo(object);
						break;

					case 4 : // line
						setLineObjectInfo(object);
						break;

					case 6 : // infrapen
						setInfraPenObjectInfo(object);
						break;

					case 5 : // multi object
					{
					    // onMultiSelectionChanged is called directly, not posted, and only when
					    // setMultiBaseObjectInfo changed the object count.
					    int nMultiObjCount = mMultiInfo.nObjectCount;
					    setMultiBaseObjectInfo(object);
						if(nMultiObjCount != mMultiInfo.nObjectCount)
						{
    						try {
    							m_oEditor.onMultiSelectionChanged(mMultiInfo.nObjectCount);
    						} catch (Exception e) {
    							e.printStackTrace();
    						}
						}
						break;
					}

					case 7 : // multi infrapen
					    // A multi infrapen stores its pen details and then runs the same count
					    // check as a multi object.
					    setMultiInfraPenInfo(object);

					    if(true)
					    {
					        int nMultiObjCount = mMultiInfo.nObjectCount;
                            setMultiBaseObjectInfo(object);
                            if(nMultiObjCount != mMultiInfo.nObjectCount)
                            {
                                try {
                                    m_oEditor.onMultiSelectionChanged(mMultiInfo.nObjectCount);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
					    }
					    break;

					case 1 : // cell
                        setCellObjectInfo(object);
                        break;

					default:
					    break;
				}

				// Runs for every nonzero base type, after the per-type details are stored.
				updateIndicator(object);
			}
		}
	}

	/**
	 * The editor draws no video player.
	 */
	@Override
	public void drawVideoPlayer(Canvas canvas, Resources resource) {
	}

	@Override
	public void drawObjectProc(Canvas canvas, Bitmap aBitmap)
	{
		UiEditorDrawingToolbar toolbar = m_oEditor.getDrawingToolbar();

		// While the toolbar is showing, lasso and panning draw every selection; shape, table,
		// table erase and cell format draw only cells; text selection and text format draw only
		// text marks; other modes draw nothing. A hidden or missing toolbar always draws.
		if(toolbar != null && toolbar.isShowing() == true)
		{
			UiEnum.EDrawingMode drawingmode = toolbar.getCurrentDrawingMode();

			if ((drawingmode == UiEnum.EDrawingMode.LASSO) || (drawingmode == UiEnum.EDrawingMode.PANNING))
			{
				super.drawObjectProc(canvas, aBitmap);
			}
			else if ((drawingmode == UiEnum.EDrawingMode.SHAPE) || (drawingmode == UiEnum.EDrawingMode.TABLE) || (drawingmode == UiEnum.EDrawingMode.TABLE_ERASE)
						|| (drawingmode == UiEnum.EDrawingMode.CELL_FORMAT))
			{
				if(mObjectInfo.mBaseType == 1)
					super.drawObjectProc(canvas, aBitmap);
			}
            else if(drawingmode == UiEnum.EDrawingMode.TEXT_SELECTION || drawingmode == UiEnum.EDrawingMode.TEXT_FORMAT)
            {
				if(mObjectInfo.mBaseType == 3)
				    super.drawObjectProc(canvas, aBitmap);
			}
		}
		else
		{
			super.drawObjectProc(canvas, aBitmap);
		}
	}

	private void notifyMultiSelectionChange()
	{
		// The instanceof test also fails for a null editor, and the count is read when the posted
		// runnable runs, not when it is posted.
		if (m_oEditor instanceof UxDocEditorBase)
		{
			m_oEditor.m_oHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					try {
						m_oEditor.onMultiSelectionChanged(mMultiInfo.nObjectCount);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override 
	public void initialize()
	{
		unsetObjetInfo();
	}

	public boolean isGroupEnable()
	{
		return mMultiInfo.isGroupEnable();
	}

	public void addOnObjectChangedListener(OnObjectChangedListener listener)
	{
	    // ArrayList add accepts duplicates, so a listener added twice is notified twice, and
	    // remove drops only its first occurrence.
	    if(m_oOnObjectChangedListenerList != null)
	    {
	        m_oOnObjectChangedListenerList.add(listener);
	    }
	}

	public void removeOnObjectChangedListener(OnObjectChangedListener listener)
	{
	    if(m_oOnObjectChangedListenerList != null){
	        m_oOnObjectChangedListenerList.remove(listener);
	    }
	}
}
