// Host adapter: Robolectric's Toast shadow rejects a null text that Android accepts (the code makes its toasts with null text and sets it later).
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
		return ShadowToast.makeText(context, text == null ? "" : text, duration);
	}
}
