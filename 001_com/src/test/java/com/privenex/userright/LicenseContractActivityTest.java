package com.privenex.userright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.privenex.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LicenseContractActivityTest
{
	private boolean agreed(Activity a)
	{
		return a.getSharedPreferences("user_right_contract", Context.MODE_PRIVATE).getBoolean("UserRightAgree", false);
	}

	@Test
	public void agreeStoresTheFlagAndDisagreeDoesNot()
	{
		ActivityController<LicenseContractActivity> c = Robolectric.buildActivity(LicenseContractActivity.class).setup();
		LicenseContractActivity a = c.get();
		a.findViewById(R.id.btn_disagree).performClick();
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		assertFalse(agreed(a));

		LicenseContractActivity b = Robolectric.buildActivity(LicenseContractActivity.class).setup().get();
		b.findViewById(R.id.btn_agree).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(b).getResultCode());
		assertTrue(agreed(b));
	}
}
