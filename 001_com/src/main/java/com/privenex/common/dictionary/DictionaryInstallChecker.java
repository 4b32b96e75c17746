/*
 * Checks whether the external dictionary is available by running a probe search and recording the
 * code that the search control sends back through a Handler. checkInstallDictionary builds the
 * handler first, then wires it into the shared DictionarySearchControl and starts the probe.
 * isInstallDictionary returns NOT_CHECKED until the handler has received a message.
 */
package com.privenex.common.dictionary;

import android.os.Handler;
import android.os.Message;

import com.privenex.CommonContext;

public class DictionaryInstallChecker {

	static DictionaryInstallChecker m_oThis;

	public static final int NOT_CHECKED = -1;
	public static final int NOT_INSTALL = 0;
	public static final int INSTALLED = 1;

	private DictionarySearchControl m_DicSearchControl = null;

	private Handler m_DicHandler = null;

	private int m_nStatusInstallDictionary = NOT_CHECKED;


	public static DictionaryInstallChecker getInstance(){
		if(m_oThis == null)
			m_oThis = new DictionaryInstallChecker();

		return m_oThis;
	}

	private DictionaryInstallChecker(){

	}

	public void checkInstallDictionary(){
		// The handler must exist before initDicSearchControl hands it to the control.
		setDictionaryHandler();
		initDicSearchControl();

	}
	public int isInstallDictionary(){
		return m_nStatusInstallDictionary;
	}

	private void initDicSearchControl() {

		m_DicSearchControl = DictionarySearchControl.getInstance(CommonContext.getApplicationContext());
		m_DicSearchControl.setContext(CommonContext.getApplicationContext());
		m_DicSearchControl.getDicListNSortFromCylazo();
		m_DicSearchControl.setHandler(m_DicHandler);
		// A single space passes the non-empty check, so the probe reaches the install check. It
		// reports -1 when no dictionary is present; otherwise, once trimmed, it gets a no-result
		// reply (code 0).
		m_DicSearchControl.setKeywordSearch(" ");
	}

	private void setDictionaryHandler(){

		m_DicHandler = new Handler(){

			public void handleMessage(Message msg){

				// Code 5 repeats the probe, -1 marks the dictionary as not installed, and any
				// other code, such as 0 or 1, marks it as installed.
				switch (msg.what){
				case 5:{//RETRY

					m_DicSearchControl.setKeywordSearch(" ");
					break;
				}
				case -1:{//NOT_INSTALL
					m_nStatusInstallDictionary = NOT_INSTALL;
					break;
				}
				default:
					m_nStatusInstallDictionary = INSTALLED;
					break;

				}
			}
		};
	}

}
