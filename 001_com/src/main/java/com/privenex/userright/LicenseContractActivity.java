/*
 * Shows the licence agreement screen and reports the user's choice to the caller as the activity
 * result. Agreeing returns RESULT_OK and stores a persistent flag; disagreeing returns
 * RESULT_CANCELED and writes nothing, leaving any earlier flag as it was. Chinese targets get a
 * different licence text before the two buttons are wired to onClick.
 */
package com.privenex.userright;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.define.POTargetModelFeature;
import com.privenex.filemanager.R;

public class LicenseContractActivity extends Activity implements View.OnClickListener
{
	Button m_oDiaAgreeBtn;
	Button m_oAgreeBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.frame_activity_userright_layout);
		super.onCreate(savedInstanceState);
		
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setTitle(R.string.string_license_agreement_notice);
		
		if(POTargetModelFeature.isChineseTarget())
		{
			// Chinese targets show their own licence text.
			TextView oTextViewLicencse = (TextView) findViewById(R.id.text_license_agreement);
			oTextViewLicencse.setText(R.string.string_msg_license_agreement_cn);
		}
		
		m_oDiaAgreeBtn = (Button)findViewById(R.id.btn_disagree);
		m_oDiaAgreeBtn.setOnClickListener(this);
		m_oAgreeBtn = (Button)findViewById(R.id.btn_agree);
		m_oAgreeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) 
	{
		
		if(view.getId() == R.id.btn_disagree)
		{
			Intent i = new Intent();
			// The empty Intent carries no extras, so the caller learns only the result code.
			setResult(RESULT_CANCELED, i);
			finish();
		}
		else if(view.getId() == R.id.btn_agree)
		{
			Intent i = new Intent();
			setResult(RESULT_OK, i);
			// The flag is written before finish(), and commit() writes it synchronously. Any code
			// that reads the agreement has to use the same file name and key.
			SetUserRightAgreeData();
			finish();
		}
	}
	
	private void SetUserRightAgreeData() {
		// Mode 0 keeps the preferences file private to the app.
		SharedPreferences pref = getSharedPreferences("user_right_contract", 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("UserRightAgree", true);
		edit.commit();
	}
}
