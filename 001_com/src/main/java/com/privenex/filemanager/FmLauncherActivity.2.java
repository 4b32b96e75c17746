package com.privenex.filemanager;

import android.app.Activity;
import com.privenex.uxcontrol.uiunit.UiUnitView;

/**
 * Implementing OnCommandListener lets this activity be passed wherever UiUnitView expects that
 * listener type.
 */
public class FmLauncherActivity extends Activity implements UiUnitView.OnCommandListener {
}
