/*
 * Counts user actions on documents in stored preferences. setUserPattern maps a mode and a
 * document type number to a preference key, reads the stored count through the UserPatternConfig
 * singleton using the Context given to the constructor, and writes it back increased by one.
 */
package com.privenex.common;

import android.content.Context;

import com.privenex.office.evengine.E;
import com.privenex.registration.UserPatternConfig;

public class UxUserPatternHelper implements E.EV_DOCEXTENSION_TYPE {


	/**
	 * Each mode selects its own key table in setUserPattern; Open_All and Open_Failed also accept
	 * types 3 and 6, which the other three modes leave unmapped.
	 */
	public enum UserPatternMode { 
		Create_All, 
		Open_All,
		Open_Failed,
		Save_All,
		Save_Failed,
		};
		

	// preference 접근에 사용할 context
	protected Context m_oContext;

	
	/**
	 * The context is held for every later preference read and write made by setUserPattern.
	 */
	public  UxUserPatternHelper(Context a_context)
	{
		m_oContext = a_context;
	}
	

	/**
	 * Example: Save_All with type 12 picks key 1056, so a stored count of 4 there becomes 5.
	 */
	public void setUserPattern(UserPatternMode nModeData, int nDocType)
	{
		//user pattern 설정

		int nPreferenceKey = 0;
		
		UserPatternConfig oPatternConfig = UserPatternConfig.getInstance();
		int nValue;
		
		
		// 모드와 문서 타입에 따른 preference key 선택
		switch( nModeData )
		{
		case Create_All:
			switch(nDocType)
			{
			case 1:
				nPreferenceKey = 1018;
				break;
			case 2:
				nPreferenceKey = 1003;
				break;
			case 5:
				nPreferenceKey = 1033;
				break;
			case 12:
				nPreferenceKey = 1053;
				break;
			case 18: 
				nPreferenceKey = 1008;
				break;
			case 19:
				nPreferenceKey = 1023;
				break;
			case 20:
				nPreferenceKey = 1038;
				break;
			}
			break;
			
		case Open_All:
			switch(nDocType)
			{
			case 1:
				nPreferenceKey = 1019;
				break;
			case 2:
				nPreferenceKey = 1004;
				break;
			case 3:
				nPreferenceKey = 1059;
				break;
			case 5:
				nPreferenceKey = 1034;
				break;
			case 6:
				nPreferenceKey = 1049;
				break;
			case 12:
				nPreferenceKey = 1054;
				break;
			case 18: 
				nPreferenceKey = 1009;
				break;
			case 19:
				nPreferenceKey = 1024;
				break;
			case 20:
				nPreferenceKey = 1039;
				break;
			}
			break;

		case Open_Failed:
			switch(nDocType)
			{
			case 1:
				nPreferenceKey = 1020;
				break;
			case 2:
				nPreferenceKey = 1005;
				break;
			case 3:
				nPreferenceKey = 1060;
				break;
			case 5:
				nPreferenceKey = 1035;
				break;
			case 6:
				nPreferenceKey = 1050;
				break;
			case 12:
				nPreferenceKey = 1055;
				break;
			case 18: 
				nPreferenceKey = 1010;
				break;
			case 19:
				nPreferenceKey = 1025;
				break;
			case 20: 
				nPreferenceKey = 1040;
				break;
			}
			break;
		case Save_All:
			switch(nDocType)
			{
			case 1:
				nPreferenceKey = 1021;
				break;
			case 2:
				nPreferenceKey = 1006;
				break;
			case 5:
				nPreferenceKey = 1036;
				break;
			case 12:
				nPreferenceKey = 1056;
				break;
			case 18: 
				nPreferenceKey = 1011;
				break;
			case 19:
				nPreferenceKey = 1026;
				break;
			case 20: 
				nPreferenceKey = 1041;
				break;
			}
			break;
		case Save_Failed:
			switch(nDocType)
			{
			case 1:
				nPreferenceKey = 1022;
				break;
			case 2:
				nPreferenceKey = 1007;
				break;
			case 5:
				nPreferenceKey = 1037;
				break;
			case 12:
				nPreferenceKey = 1057;
				break;
			case 18: 
				nPreferenceKey = 1012;
				break;
			case 19:
				nPreferenceKey = 1027;
				break;
			case 20: 
				nPreferenceKey = 1042;
				break;
				
			}
			break;
		default: 
			break;
		}
		
		// A mode and type pair that no case lists leaves the key at 0, which is read and updated
		// the same way as any other key. -1 is passed as the fallback value, and only a result of
		// zero or more is incremented, so a negative result writes nothing.
		nValue = oPatternConfig.getIntPreference(m_oContext, nPreferenceKey, -1);
		if(nValue >= 0)
			oPatternConfig.setIntPreference(m_oContext, nPreferenceKey, nValue+1);
					
	}
}
