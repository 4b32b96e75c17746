/*
 * Defines the fixed set of dictionary languages as shared static instances, each pairing an
 * integer code with a short locale-style tag. Code that holds only the integer code gets the
 * matching instance back through getSupportLanguage, which compares the code against every
 * constant in turn. The class has no setters, so each constant keeps its code and tag for the life
 * of the process, and instances returned by the lookup can be compared with == against the
 * constants.
 */
package com.cylazo.diodict3.phone.service;

/*
* Dictionary supported language
*
* */
public class ExSupportLanguage {
	public static final String SPLITE_KEY = "###";

	/**
	 * Integer key used by getSupportLanguage; codes must stay unique across the constants, because
	 * the lookup returns the first constant in its chain whose code matches.
	 */
	private int languageCode;
	/**
	 * Short tag such as "EN_GB" or "PT_BR", carried through to getDescription and toString.
	 */
	private String languageDescription;
	
	/**
	 * Codes run 0 to 25 in alphabetical order of the constant names, with Ukrainian appended at
	 * 26. A new language needs both a new constant here and a matching branch in
	 * getSupportLanguage, otherwise looking up its code returns null.
	 */
	public static final ExSupportLanguage Arabic                   = new ExSupportLanguage(0 , "AR");
	public static final ExSupportLanguage Chinese_Simplified       = new ExSupportLanguage(1 , "ZH_CN");
	public static final ExSupportLanguage Croatian                 = new ExSupportLanguage(2 , "HR");
	public static final ExSupportLanguage Czech                    = new ExSupportLanguage(3 , "CS");
	public static final ExSupportLanguage Danish                   = new ExSupportLanguage(4 , "DA");
	public static final ExSupportLanguage Dutch                    = new ExSupportLanguage(5 , "NL");
	public static final ExSupportLanguage English_UK               = new ExSupportLanguage(6 , "EN_GB");		
	public static final ExSupportLanguage English_US               = new ExSupportLanguage(7 , "EN_US");
	public static final ExSupportLanguage Finnish                  = new ExSupportLanguage(8 , "FI");
	public static final ExSupportLanguage French                   = new ExSupportLanguage(9 , "FR");
	public static final ExSupportLanguage German                   = new ExSupportLanguage(10, "DE");
	public static final ExSupportLanguage Greek                    = new ExSupportLanguage(11, "EL");
	public static final ExSupportLanguage Italian                  = new ExSupportLanguage(12, "IT");
	public static final ExSupportLanguage Japanese                 = new ExSupportLanguage(13, "JA");
	public static final ExSupportLanguage Korean                   = new ExSupportLanguage(14, "KO");
	public static final ExSupportLanguage Norwegian                = new ExSupportLanguage(15, "NO");
	public static final ExSupportLanguage Polish                   = new ExSupportLanguage(16, "PL");
	public static final ExSupportLanguage Portuguese_Brazil        = new ExSupportLanguage(17, "PT_BR");	
	public static final ExSupportLanguage Portuguese_Portugal      = new ExSupportLanguage(18, "PT_PT");		
	public static final ExSupportLanguage Russian                  = new ExSupportLanguage(19, "RU");
	/**
	 * Spanish uses the region-qualified tag "ES_ES" while Spanish_Latin_America uses "ES_419", so
	 * the two differ in both code and tag.
	 */
	public static final ExSupportLanguage Spanish                  = new ExSupportLanguage(20, "ES_ES");
	public static final ExSupportLanguage Spanish_Latin_America    = new ExSupportLanguage(21, "ES_419");
	public static final ExSupportLanguage Swedish                  = new ExSupportLanguage(22, "SV");
	public static final ExSupportLanguage Thai                     = new ExSupportLanguage(23, "TH");
	public static final ExSupportLanguage Turkish                  = new ExSupportLanguage(24, "TR");
	public static final ExSupportLanguage Vietnamese               = new ExSupportLanguage(25, "VI");
	public static final ExSupportLanguage Ukrainian                = new ExSupportLanguage(26, "UKR");
	
	/**
	 * The constructor is public, so other code can build instances with any code and tag;
	 * getSupportLanguage never returns such instances, because it only compares against the
	 * constants declared above.
	 */
	public ExSupportLanguage(int languageCode, String languageDescription) {
		this.languageCode = languageCode;
		this.languageDescription = languageDescription;
	}
	
	@Override
	public String toString() {
		// German, for example, formats as "Language : 10 (DE)".
		return String.format("Language : %d (%s)", this.languageCode, this.languageDescription);
	}
	
	/**
	 * Get Language Code
	 * @return Language Code.
	 */
	public int getCode() {
		return languageCode;
	}
	
	/**
	 * Get Language Description
	 * @return Language Description.
	 */
	public String getDescription() {
		return languageDescription;
	}
	
	
	/**
	 * Maps an integer code back to its shared constant by testing each constant in declaration
	 * order and keeping the first match. For example, lang 13 yields Japanese and lang 26 yields
	 * Ukrainian, while 27 or -1 match no branch and yield null, so callers must check the result
	 * for null before using it.
	 */
	public static ExSupportLanguage getSupportLanguage(int lang){
		
		ExSupportLanguage eSupportLanguage = null;
		
		if(ExSupportLanguage.Arabic.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Arabic;
		}
		else if(ExSupportLanguage.Chinese_Simplified.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Chinese_Simplified;
		}
		else if(ExSupportLanguage.Croatian.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Croatian;
		}
		else if(ExSupportLanguage.Czech.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Czech;
		}
		else if(ExSupportLanguage.Danish.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Danish;
		}
		else if(ExSupportLanguage.Dutch.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Dutch;
		}
		else if(ExSupportLanguage.English_UK.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.English_UK;
		}
		else if(ExSupportLanguage.English_US.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.English_US;
		}
		else if(ExSupportLanguage.Finnish.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Finnish;
		}
		else if(ExSupportLanguage.French.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.French;
		}
		else if(ExSupportLanguage.German.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.German;
		}
		else if(ExSupportLanguage.Greek.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Greek;
		}
		else if(ExSupportLanguage.Italian.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Italian;
		}
		else if(ExSupportLanguage.Japanese.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Japanese;
		}
		else if(ExSupportLanguage.Korean.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Korean;
		}
		else if(ExSupportLanguage.Norwegian.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Norwegian;
		}
		else if(ExSupportLanguage.Polish.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Polish;	
		}
		else if(ExSupportLanguage.Portuguese_Brazil.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Portuguese_Brazil;
		}
		else if(ExSupportLanguage.Portuguese_Portugal.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Portuguese_Portugal;
		}
		else if(ExSupportLanguage.Russian.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Russian;	
		}
		else if(ExSupportLanguage.Spanish.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Spanish;	
		}
		else if(ExSupportLanguage.Spanish_Latin_America.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Spanish_Latin_America;	
		}
		else if(ExSupportLanguage.Swedish.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Swedish;	
		}
		else if(ExSupportLanguage.Thai.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Thai;	
		}
		else if(ExSupportLanguage.Turkish.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Turkish;	
		}
		else if(ExSupportLanguage.Vietnamese.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Vietnamese;
		}
		else if(ExSupportLanguage.Ukrainian.getCode() == lang){
			eSupportLanguage = ExSupportLanguage.Ukrainian;
		}
		
		// Still null here when no branch matched.
		return eSupportLanguage;		
	}

}
