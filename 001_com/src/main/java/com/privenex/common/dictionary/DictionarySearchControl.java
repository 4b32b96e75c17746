/*
 * Runs word lookups through an external dictionary service wrapper and reports each result to a
 * caller's Handler as a code: -1 for not installed, 0 for no result, 1 for found. The wrapper, the
 * ready flag, the current dictionary type, the typeface and the meaning WebView are static and
 * shared by every instance; the keyword, handler and dictionary list belong to one instance.
 * getInstance creates the shared instance and requests binding, and when the service calls back,
 * any keyword stored earlier is searched. A search loads the dictionary list, settles a valid type
 * from preferences, searches, then renders the entry into the WebView.
 */
package com.privenex.common.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylazo.diodict.core.engine.EntryId;
import com.cylazo.diodict3.phone.service.WrapperIDioDictService;
import com.privenex.office.evengine.EvInterface;
import com.privenex.uiframeworks.R;

import java.util.ArrayList;

public class DictionarySearchControl{
		private static final boolean DEBUG_EXTRACT = false;
		private static final boolean USE_SHORTEN_MEANING = true;
		
		private static final String LOG_CAT = "DictionarySearchControl";
		
		public static final String PREFERENCE_DICTIONARY = "pref_dict";
		public static final String PREFERENCE_DIC_TYPE = "dic_type";

		private static DictionarySearchControl instance = null;
		private static Typeface mTypeface = null;

		/**
		 * Default dictionary type until saveSeletedDictionary or initDB replaces it.
		 */
		private static int mCurDicType = 2820;
		private static WrapperIDioDictService mDioDictService = null;

		private static boolean isBinding = false;

		private static WebView m_MeanTextView = null;

		/**
		 * Runs once the wrapper has started. It marks the service ready, reloads the typeface for
		 * the current type on success, and searches the keyword stored while unbound by passing
		 * null to setKeywordSearch.
		 */
		private static WrapperIDioDictService.RunnableCallback mInitCallback = new WrapperIDioDictService.RunnableCallback() {

			@Override
			public void run(boolean status) {
				isBinding = true;

				if(status) {
					prepareTypeface(true);
				}

				instance.setKeywordSearch(null);
			}
		};


		private Context m_Context;
		private Handler m_Handler = null;

		private DictionaryInfo m_DictionaryInfo = null;

		private String m_Keyword = null;
		private Spanned m_Meaning = null;

		/**
		 * These fields stay 0 in this class and are passed unchanged to searchWord and
		 * updateMeaing.
		 */
		private int mSearchType = 0;
		private int mMeanType = 0;
		private int mContentsType = 0;
		private int mMeanKinds = 0;

		/**
		 * m_DicInfo holds the saved selection read from preferences, and m_DicList holds the
		 * dictionaries the service reports.
		 */
		private ArrayList<DictionaryInfo> m_DicInfo = null;
		private ArrayList<DictionaryInfo> m_DicList = null;

		public DictionarySearchControl(Context context){
			m_Context = context;

			try {
				mDioDictService = new WrapperIDioDictService(m_Context, m_Context.getPackageName(), mInitCallback);
			} catch (NullPointerException exeception) {
				exeception.printStackTrace();
			}

			// Binding is requested only when the new wrapper is not already bound; the wrapper is
			// static, so it replaces whatever an earlier instance created.
			if(!mDioDictService.isServiceBinded()){
				mDioDictService.bindservice();
			}

			m_DicInfo = new ArrayList<DictionaryInfo>();
			m_DicList = new ArrayList<DictionaryInfo>();
		}

		public DictionarySearchControl (Context context, Handler handler){

			m_Context = context;
			m_Handler = handler;

			try {
				mDioDictService = new WrapperIDioDictService(m_Context, m_Context.getPackageName(), mInitCallback);
			} catch (NullPointerException exeception) {

			}

			if(!mDioDictService.isServiceBinded()){
				mDioDictService.bindservice();
			}
		}

		public DictionarySearchControl (Context context, Handler handler, String keyword){

			m_Context = context;
			m_Handler = handler;
			m_Keyword = keyword;

			// When no keyword is given, the text currently marked in the document engine is used.
			if(m_Keyword == null)
				m_Keyword = EvInterface.getInterface().IGetMarkString();

			try {
				mDioDictService = new WrapperIDioDictService(m_Context, m_Context.getPackageName(), mInitCallback);
			} catch (NullPointerException exeception) {

			}

			if(!mDioDictService.isServiceBinded()){
				mDioDictService.bindservice();
			}
		}

		public void readDictionaryDB()
		{
			m_DicInfo.clear();
			readDB(m_DicInfo);
		}

		public void setWebView(WebView meanView)
		{
			m_MeanTextView = meanView;
		}

		/**
		 * Appends one entry whose only field set is the saved dictionary type, which is
		 * DICTYPE_ENGKOR when nothing has been saved.
		 */
		public void readDB(ArrayList<DictionaryInfo> info)
		{
			SharedPreferences pref = m_Context.getSharedPreferences(PREFERENCE_DICTIONARY, m_Context.MODE_PRIVATE);
			DictionaryInfo newDic = new DictionaryInfo();
			newDic.dicType = pref.getInt(PREFERENCE_DIC_TYPE, DictionaryData.DICTYPE_ENGKOR);
			info.add(newDic);
		}

		public ArrayList<DictionaryInfo> getDicInfo()
		{
			return m_DicInfo;
		}

		public int getCurrentDicOrder()
		{
			// Returns 0 when the first listed type is DICTYPE_ENGKOR or the current type is
			// absent; otherwise it returns the current type's position. For example, types [1302,
			// 1303] with 1303 current give 1. The list must not be empty.
			if(m_DicList.get(0).dicType != DictionaryData.DICTYPE_ENGKOR)
			{
				int size = m_DicList.size();

				for(int index = 0; size > index; index++){
					if(m_DicList.get(index).dicType == mCurDicType){
						return index;
					}
				}

			}

			return 0;
		}

		public static DictionarySearchControl getInstance(Context context){

			if (instance == null) {
				instance = new DictionarySearchControl(context);
			}

			// The instance is created only once, but binding is checked on every call, so this
			// rebuilds a wrapper that stopDictionaryService has cleared.
			bindService(context);

			return instance;
		}

		 private static void bindService(Context context){
			 if (mDioDictService == null){
				 try {
					 mDioDictService = new WrapperIDioDictService(context, context.getPackageName(), mInitCallback);
				 } catch (NullPointerException exeception) {
					
				 }
			 }

			 // Without the dictionary app the bind is refused: no wrapper, so a search reports NOT_INSTALL.
			 if(mDioDictService != null && !mDioDictService.isServiceBinded() && !mDioDictService.bindservice()){
				 mDioDictService = null;
			 }
		 }

		 public void setContext(Context context){
			 m_Context = context;
		 }

		 public void setHandler(Handler handler){
			m_Handler = handler;
		 }

		 /**
		  * Fills the no-result text with the keyword, then posts code 0.
		  */
		 private void setSearchFail(){
			 m_Meaning = Html.fromHtml(String.format(m_Context.getString(R.string.string_dictionary_no_result), m_Keyword));
			 m_Handler.sendMessage(m_Handler.obtainMessage(0));
		 }

		 /**
		  * Returns true only when searchWord was called, matched or not. The other paths post -1,
		  * show a toast, or, before the service is ready, only store the keyword.
		  */
		 public boolean setKeywordSearch(String keyword){

			 boolean set = false;

			 // Until the service is ready, the keyword is only kept so that mInitCallback can
			 // search it later; a missing wrapper is reported at once.
			 if(!isBinding){
				 m_Keyword = keyword;
				 if(mDioDictService == null)
					 sendNotInstalledMessage();
			 }else {
				 // A null keyword repeats the previous one, which is how the init callback runs
				 // the stored search.
				 if(keyword == null){
					 keyword = m_Keyword;
				 }

				 resetData();
				 m_Keyword = keyword;

				 if(mDioDictService == null){
					 sendNotInstalledMessage();
					 return set;
				 }

				 prepareTypeface(false);

				 if (m_Keyword != null && m_Keyword.length() > 0) {

					 // The list is fetched only while empty, then initDB checks the saved type
					 // against it; if the list is still empty, the dictionary counts as not
					 // installed.
					 if(!isDicInstalled()){
						 getDBListName();
					 }

					 initDB();

					 if(!isDicInstalled()){
						 sendNotInstalledMessage();
						 return set;
					 }

					 if(mDioDictService.searchWord(m_Keyword.trim(), mCurDicType, mSearchType)){

						 String rKeyword = mDioDictService.getKeyword();

						 // The middle dot is removed before matching. For example, input " Apple "
						 // becomes "apple", and a reply of "Ap·ple" becomes "apple", which
						 // contains it, so the entry is shown.
						 rKeyword = rKeyword.toLowerCase().replaceAll("\\\u00b7", "");

						 m_Keyword = m_Keyword.trim().toLowerCase();

						 // A keyword that trims to empty, as with a single-space search, fails the
						 // length test and is reported as no result.
						 if(rKeyword != null && rKeyword.contains(m_Keyword) && m_Keyword.length() > 0){
							 m_Keyword = mDioDictService.getKeyword();

							 int dicType = mDioDictService.getDicType();

							 mDioDictService.getKeyword(mDioDictService.getKeywordPosition());


							 // The entry at the service's current keyword position is rendered
							 // into the shared WebView before code 1 is posted.
							 EntryId entryId = mDioDictService.getEntryId(mDioDictService.getKeywordPosition());

							 updateMeaing(dicType, keyword, entryId);

							 m_Handler.sendMessage(m_Handler.obtainMessage(1));
						 }else{

							 setSearchFail();
						 }


						 set = true;
					 }else {
						 m_Meaning = Html.fromHtml(String.format(m_Context.getString(R.string.string_dictionary_no_result), m_Keyword));
						 m_Handler.sendMessage(m_Handler.obtainMessage(0));

						 set = true;
					 }
				 } else {
					 Toast.makeText(m_Context.getApplicationContext(), R.string.string_dictionary_no_word, Toast.LENGTH_SHORT).show();
				 }
			 }

			 return set;
		 }

		 private void updateMeaing(int dicType, String keyword, EntryId entryId){

			 mDioDictService.updateMeaing(m_MeanTextView, dicType, keyword, entryId, mContentsType, mMeanKinds);
		 }

		 /**
		  * Renders the entry at the service's current keyword position again, into whichever
		  * WebView setWebView last stored.
		  */
		 public void updateWebView(){

			 int dicType = mDioDictService.getDicType();
			 String keyword_ = mDioDictService.getKeyword(mDioDictService.getKeywordPosition());
			 EntryId entryId = mDioDictService.getEntryId(mDioDictService.getKeywordPosition());

			 updateMeaing(dicType, keyword_, entryId);
		 }

		 public void setFont(TextView keywordField, TextView meanField){
			 if(mTypeface != null){
				 keywordField.setTypeface(mTypeface);
				 meanField.setTypeface(mTypeface);
			 }
		 }

		 private void resetData(){
			 m_Meaning = null;
		 }

		 public String getword(){
			 return m_Keyword;
		 }

		 public Spanned getMeaning(){
			 return m_Meaning;
		 }

		 private void sendNotInstalledMessage(){
			 m_Handler.sendMessage(m_Handler.obtainMessage(-1));
		 }

		 /**
		  * Unbinds and destroys the wrapper only if it is bound, but always clears it and the
		  * ready flag, so the next getInstance rebuilds the binding and searches wait for the
		  * callback again.
		  */
		 public void stopDictionaryService(){

			 if(mDioDictService != null){
				 if(mDioDictService.isServiceBinded()){
					 mDioDictService.unbindService();
					 mDioDictService.onDestroy();
				 }

				 mDioDictService = null;
				 isBinding = false;
			 }
		 }

		 /**
		  * With isReset the cached typeface is dropped first; otherwise a missing font path or a
		  * failed load leaves the previous typeface in place.
		  */
		 private static void prepareTypeface(boolean isReset){

			 if(isReset){
				 if( mTypeface != null){
					 mTypeface = null;
				 }
			 }

			 String fontPath = mDioDictService.getFontPath(mCurDicType);
			 if (fontPath != null) {
				 try {
					 mTypeface = Typeface.createFromFile(fontPath);
				 } catch (Exception e) {
					 if (DEBUG_EXTRACT) {
				 	 e.printStackTrace();
					 }
				 }
			 }
		 }

		 /**
		  * Unlike getDicListNSortFromCylazo, it does not clear the list first, so it fills only an
		  * empty one.
		  */
		 public void getDBListName(){
			 if(mDioDictService.reqDBList()){
				 CharSequence[] csList = mDioDictService.getDBListName(true);

				 getDictionaryList(csList);
			 }
		 }

		 public int getAvaliableDBType(int index){
			 return mDioDictService.getAvaliableDBType(index);
		 }

		 /**
		  * commit writes synchronously, and the static type is updated so that every instance
		  * searches with it.
		  */
		 public void saveSeletedDictionary(int dicType){
			 SharedPreferences pref = m_Context.getSharedPreferences(PREFERENCE_DICTIONARY, m_Context.MODE_PRIVATE);
			 SharedPreferences.Editor editor = pref.edit();
			 editor.putInt(PREFERENCE_DIC_TYPE, dicType);
			 editor.commit();
			 mCurDicType = dicType;
		 }

		 public boolean isBindedService(){

			 return (mDioDictService != null && mDioDictService.isServiceBinded());
		 }

		 public void getDicListNSortFromCylazo(){
			 if(mDioDictService != null && mDioDictService.reqDBList()){
				 CharSequence[] csList = mDioDictService.getDBListName(true);

				 resetDioDicList();

				 getDictionaryList(csList);
			 }
		 }

		 public CharSequence[] getSortedAllList(){

			 int size = m_DicList.size();
			 CharSequence[] newList = new CharSequence[size];

			 for(int i=0; i<m_DicList.size(); i++) {

				 CharSequence dic = m_DicList.get(i).dicName;
				 newList[i] = dic;
			 }

			 return newList;
		 }


		 public void initDB(){
			 inputInitData();
		 }

		 /**
		  * Keeps the saved type only if it is non-zero and present in m_DicList; otherwise it
		  * stores the first listed type, or 0 when the list is empty. For example, a saved 1303
		  * with listed types [1302] stores 1302. mCurDicType is then read back from preferences.
		  */
		 public void inputInitData(){
			 SharedPreferences pref = m_Context.getSharedPreferences(PREFERENCE_DICTIONARY, m_Context.MODE_PRIVATE);
			 SharedPreferences.Editor editor = pref.edit();
			 int type = pref.getInt(PREFERENCE_DIC_TYPE, DictionaryData.DICTYPE_ENGKOR);

			 if(m_DicList != null &&  m_DicList.size() >= 1){

				 if(type == 0){
					 editor.putInt(PREFERENCE_DIC_TYPE, m_DicList.get(0).dicType);
				 }else if(!isExistDicDB(type)){
					 editor.putInt(PREFERENCE_DIC_TYPE, m_DicList.get(0).dicType);
				 }
			 }else{
				 editor.putInt(PREFERENCE_DIC_TYPE, DictionaryData.DICTYPE_ENGKOR);
			 }

			 editor.commit();
			 mCurDicType = pref.getInt(PREFERENCE_DIC_TYPE, DictionaryData.DICTYPE_ENGKOR);
		 }

		 private boolean isExistDicDB(int type){

			 boolean exist = false;

			 for(int i=0; i<m_DicList.size(); i++){
				 if(m_DicList.get(i).dicType == type){
					 exist = true;
					 break;
				 }
			 }
			 return exist;
		 }

		 public ArrayList<DictionaryInfo> getDicList(){
			 return m_DicList;
		 }

		 private void resetDioDicList(){
			 m_DicList.clear();
		 }

		 /**
		  * Fills the list only when it is empty, so repeated calls never add duplicates;
		  * getDicListNSortFromCylazo clears it first to force a refresh.
		  */
		 private void getDictionaryList(CharSequence[] list){

			 if(list != null){

				 if(m_DicList != null && m_DicList.size() <= 0){
					 for(int i=0; i<list.length; i++){
						 insertList(list[i], getAvaliableDBType(i), i);
					 }
				 }
			 }

		 }

		 /**
		  * index records the position in the service's list, which is what getUserSelectDictionary
		  * matches against.
		  */
		 private void insertList(CharSequence list, int dicType, int a_nIndex){
			 DictionaryInfo dicInfo = new DictionaryInfo();
			 dicInfo.dicName = list.toString();
			 dicInfo.dicType = dicType;
			 dicInfo.index = a_nIndex;
			 m_DicList.add(dicInfo);
		 }

		 /**
		  * Returns false and saves nothing when no entry has that index.
		  */
		 public boolean setUserSelectDictionary(int index){
			 boolean set;
			 DictionaryInfo oDictionaryInfo = getUserSelectDictionary(index);

			 if(oDictionaryInfo == null){
				 set = false;
			 }else{
				 saveSeletedDictionary(oDictionaryInfo.dicType);
				 set = true;
			 }
			 return set;
		 }

		 /**
		  * Matches on the stored index field rather than on list position, and returns null when
		  * no entry has that index.
		  */
		 public DictionaryInfo getUserSelectDictionary(int index){
			 DictionaryInfo oDictionaryInfo = null;

			 int size = m_DicList.size();

			 for(int nIndex = 0; size > nIndex; nIndex++){
				 if(m_DicList.get(nIndex).index == index){
					 oDictionaryInfo = m_DicList.get(nIndex);
					 break;
				 }
			 }
			 return oDictionaryInfo;
		 }

		 public boolean isDicInstalled(){
			 return (m_DicList != null && m_DicList.size() > 0);
		 }
	}
