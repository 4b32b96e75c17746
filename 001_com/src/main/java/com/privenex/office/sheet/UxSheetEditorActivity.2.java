package com.privenex.office.sheet;

import com.privenex.common.UDM;
import com.privenex.office.common.EvAutoSaveProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.E;

/**
 * Sheet editor on UxDocEditorBase; the listener interfaces let it be registered for surface-change
 * and auto-save callbacks.
 */
public class UxSheetEditorActivity extends UxDocEditorBase implements E.EV_SHEET_EDITOR_STATUS, UDM.USER_DEFINE_MESSAGE, UxSurfaceView.OnSurfaceChangedListener, E.EV_SHEET_INPUT_CONFIRM, E.EV_SHEET_FORMAT,
			E.EV_AUTOFILTER_START_STATE, EvAutoSaveProc.OnAutoSaveFiredListener
{
}
