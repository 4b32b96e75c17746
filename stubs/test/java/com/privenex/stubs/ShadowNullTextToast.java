// Host adapter: Robolectric's Toast shadow rejects a null text that Android accepts (the code makes its toasts with null text and sets it later), and gives text toasts a view as Android does for apps of the code's age (the code calls getView().isShown()).
package com.privenex.stubs;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowNullTextToast extends ShadowToast
{
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration)
	{
		Toast oToast = ShadowToast.makeText(context, text == null ? "" : text, duration);
		oToast.setView(new android.view.View(context));
		return oToast;
	}
}
