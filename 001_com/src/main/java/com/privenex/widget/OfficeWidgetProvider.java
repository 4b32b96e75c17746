/*
 * Runs a home-screen widget that shows a grid of recent documents filtered by one of three tabs
 * (word, sheet, slide), and opens or creates a file when a grid item is tapped. onUpdate and the
 * rotate broadcast call widgetUpdate, which builds each widget's RemoteViews. Those views wire the
 * tab buttons and the grid-item template to PendingIntents that broadcast back to this same
 * provider, where onReceive dispatches them by action. The selected tab lives in one static field
 * shared by every widget instance and read each time the views are rebuilt. A small started
 * service watches configuration changes and, through sendWidgetUpdate, triggers a delayed rebuild
 * of all widgets.
 */
package com.privenex.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.privenex.CommonContext;
import com.privenex.external.External;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts both as the system's widget provider and as the target of every broadcast its own views
 * send, so every click comes back through onReceive.
 */
public class OfficeWidgetProvider extends AppWidgetProvider{
	
	/**
	 * Custom actions carried by the tab and grid-item PendingIntents; they are only sent to this
	 * class by explicit intents, so they just need to differ from each other and from the system
	 * actions.
	 */
	public final String WORD_SELECT = "android.intent.action.office.WIDGET_SELECT_WORD";
	public final String SHEET_SELECT = "android.intent.action.office.WIDGET_SELECT_SHEET";
	public final String SLIDE_SELECT = "android.intent.action.office.WIDGET_SELECT_SLIDE";
	public final String DOC_CLICK_ACTION = "android.intent.action.office.DOC_CLICK";	
	public final String APPWIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE";
	
	/**
	 * Static, unlike the other action strings, because the static TimerTask in sendWidgetUpdate
	 * has to reach it without an instance.
	 */
	public static final String WIDGET_ROTATE = "android.intent.action.WIDGET_ROTATE";
		
	/**
	 * Extra key that tells the grid's adapter service which document type to list.
	 */
	public final String KEY_DOCTYPE = "document_type";
		
	/**
	 * These values travel as the KEY_DOCTYPE extra and are compared with equals(), so case
	 * matters: the slide value is "Slide" with a capital S.
	 */
	private static String Doctype_Word = "word";
	private static String Doctype_Sheet = "sheet";
	private static String Doctype_Slide = "Slide";
	
	/**
	 * Tab state shared by all widget instances in the process. Broadcast receivers get a new
	 * provider instance per broadcast, so only a static field survives between clicks; it goes
	 * back to word when the class is loaded again in a new process.
	 */
	private static String m_strCurrentDoc_type = Doctype_Word;
	
    BroadcastReceiver mUpdateBroadCastReceiver = null;
    
	/**
	 * Started-only service (onBind returns null) that stays running so it can receive
	 * configuration changes such as rotation, which a broadcast receiver cannot.
	 */
	public static class OfficeWidgetService extends Service
	{
	    public OfficeWidgetService() {

	    }
	    @Override
		public IBinder onBind(Intent intent) {
			return null;
		}

	    @Override
	    public void onCreate() {
	        super.onCreate();
        }

	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
            // A delay of 0 asks for an immediate rebuild of every widget through the WIDGET_ROTATE
            // broadcast, so the RemoteViews are laid out again for the new configuration.
            sendWidgetUpdate(0);
            super.onConfigurationChanged(newConfig);
	    }
	    
	}	

	@Override
	public void onReceive(Context context, Intent intent) {
		String strAction = intent.getAction();
		
		// A null or empty action cannot match any branch, so it goes straight to the base class.
		if ((strAction == null) || (strAction.length() <= 0)) {
			super.onReceive(context, intent);
			return;
		}
		
		// A tab was tapped: switch the static document type, repaint the tab highlights, and make
		// the grid reload for that widget.
		if ( strAction.equals( WORD_SELECT ) || strAction.equals( SHEET_SELECT ) || strAction.equals( SLIDE_SELECT) ) {
			Bundle extras = intent.getExtras();
			if(extras!=null){
				AppWidgetManager oWidgetManager = AppWidgetManager.getInstance(context);
				// getInt returns 0 when the extra is missing; widgetUpdate always puts the id in
				// these intents.
				int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);

				setRecentListService( context, strAction, appWidgetId, oWidgetManager );
		        // setRecentListService only replaces the views and adapter intent, so this call is
		        // what makes the adapter service query its data again under the new type.
		        oWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_document);
			}
		}else if( strAction.equals(DOC_CLICK_ACTION) ) {
     		// The item template fills in the click extras per grid cell, and "new_file" picks
     		// between creating a document from a template and opening an existing path.
     		if(intent.getBooleanExtra("new_file", false)){
     			excuteNewFile(context, intent);
     		} else {
     			excuteFile(context, intent);
     		}
		}else if( strAction.equals(FmFileDefine.INTENT_WIDGET_UPDATE) || strAction.equals(APPWIDGET_UPDATE) ){
			UpdateWidgetGridview( context );
		}else if( strAction.equals(WIDGET_ROTATE) ){
	       	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	       	ComponentName thisWidget = new ComponentName(context, OfficeWidgetProvider.class);
	       		       	
	       	int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	       		       	
	        for(int appWidgetId : appWidgetIds) {
	        	widgetUpdate(context, appWidgetManager,	appWidgetId);
	        }
		}
			
		// Runs for every non-empty action, including the ones handled above, so the base class
		// still maps system actions such as update and delete to their callbacks.
		super.onReceive(context, intent);
	}
		
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {		
        // Keeps OfficeWidgetService running so later configuration changes reach it; starting it
        // again while it runs does not create a second instance.
        context.startService(new Intent(context, OfficeWidgetService.class));
        
        for (int appWidgetId : appWidgetIds) {
        	widgetUpdate(context, appWidgetManager, appWidgetId);        	
        }
        
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	/**
	 * Builds the whole RemoteViews for one widget: three tab buttons, the grid adapter, the click
	 * template and tab highlights that follow m_strCurrentDoc_type. Then it pushes the views and
	 * asks the grid to reload.
	 */
	private void widgetUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId){
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.office_widget_layout);
           	            	
    	Intent iWord = new Intent(context, OfficeWidgetProvider.class);
        iWord.setAction(WORD_SELECT);
        iWord.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    	// Each PendingIntent uses the widget id as its request code. The three tabs share that
    	// code but differ by action, so they stay separate PendingIntents, and FLAG_UPDATE_CURRENT
    	// refreshes their extras on each rebuild.
    	PendingIntent piWord = PendingIntent.getBroadcast(context, appWidgetId, iWord, PendingIntent.FLAG_UPDATE_CURRENT);
    	updateViews.setOnClickPendingIntent(R.id.select_mode_button_word, piWord);
    	
    	Intent iSheet = new Intent(context, OfficeWidgetProvider.class);
        iSheet.setAction(SHEET_SELECT);
        iSheet.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    	PendingIntent piSheet = PendingIntent.getBroadcast(context, appWidgetId, iSheet, PendingIntent.FLAG_UPDATE_CURRENT);
    	updateViews.setOnClickPendingIntent(R.id.select_mode_button_sheet, piSheet);
    	
    	Intent iSlide = new Intent(context, OfficeWidgetProvider.class);
        iSlide.setAction(SLIDE_SELECT);
        iSlide.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    	PendingIntent piSlide = PendingIntent.getBroadcast(context, appWidgetId, iSlide, PendingIntent.FLAG_UPDATE_CURRENT);
    	updateViews.setOnClickPendingIntent(R.id.select_mode_button_pt, piSlide);
    	
    	//gridview 셋팅 부분
    	Intent ListIntent = new Intent(context, OfficeDocumentWidgetService.class);
    	ListIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    	ListIntent.putExtra(KEY_DOCTYPE, m_strCurrentDoc_type );
    	// Intent equality ignores extras, so encoding the whole intent, with the widget id and
    	// type, into its data URI keeps each widget's adapter intent distinct. Otherwise widgets
    	// could share one cached adapter.
    	ListIntent.setData(Uri.parse(ListIntent.toUri(Intent.URI_INTENT_SCHEME)));

    	// The grid's contents come from OfficeDocumentWidgetService, which receives the widget id
    	// and the current document type as extras.
    	updateViews.setRemoteAdapter(R.id.widget_gridview_document, ListIntent);
    	
    	//gridview item click
    	Intent DocumentClickIntent = new Intent(context, OfficeWidgetProvider.class);
    	DocumentClickIntent.setAction(DOC_CLICK_ACTION);
    	DocumentClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    	// Same data-URI trick as the adapter intent, so each widget gets its own click template
    	// instead of reusing another widget's PendingIntent.
    	DocumentClickIntent.setData(Uri.parse(DocumentClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
    	PendingIntent pendingItemIntent = PendingIntent.getBroadcast(context, appWidgetId, DocumentClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);    	
    	// Grid items only supply fill-in extras such as the file path or "new_file"; this template
    	// adds the action and widget id that onReceive dispatches on.
    	updateViews.setPendingIntentTemplate(R.id.widget_gridview_document, pendingItemIntent);   	

        // Exactly one tab gets the selected background and the "_s" icon, and the other two get
        // the normal selector and "_n" icons; this mirrors the painting in setRecentListService.
        if(m_strCurrentDoc_type.equals(Doctype_Word)){
        	updateViews.setInt(R.id.select_mode_button_word, "setBackgroundResource", R.drawable.widget_bar_selected_bg);
        	updateViews.setInt(R.id.select_mode_button_sheet, "setBackgroundResource", R.drawable.widget_area_selector);
        	updateViews.setInt(R.id.select_mode_button_pt, "setBackgroundResource", R.drawable.widget_area_selector);
        	
        	updateViews.setInt(R.id.select_mode_button_word_ico, "setBackgroundResource", R.drawable.widget_bar_ico_word_s);
        	updateViews.setInt(R.id.select_mode_button_sheet_ico, "setBackgroundResource", R.drawable.widget_bar_ico_sheet_n);
        	updateViews.setInt(R.id.select_mode_button_pt_ico, "setBackgroundResource", R.drawable.widget_bar_ico_ppt_n);
        }else if(m_strCurrentDoc_type.equals(Doctype_Sheet)){
        	updateViews.setInt(R.id.select_mode_button_sheet, "setBackgroundResource", R.drawable.widget_bar_selected_bg);
        	updateViews.setInt(R.id.select_mode_button_word, "setBackgroundResource", R.drawable.widget_area_selector);
        	updateViews.setInt(R.id.select_mode_button_pt, "setBackgroundResource", R.drawable.widget_area_selector);

        	updateViews.setInt(R.id.select_mode_button_word_ico, "setBackgroundResource", R.drawable.widget_bar_ico_word_n);
        	updateViews.setInt(R.id.select_mode_button_sheet_ico, "setBackgroundResource", R.drawable.widget_bar_ico_sheet_s);
        	updateViews.setInt(R.id.select_mode_button_pt_ico, "setBackgroundResource", R.drawable.widget_bar_ico_ppt_n);
        }else if(m_strCurrentDoc_type.equals(Doctype_Slide)){
    	   	updateViews.setInt(R.id.select_mode_button_pt, "setBackgroundResource", R.drawable.widget_bar_selected_bg);
    	   	updateViews.setInt(R.id.select_mode_button_word, "setBackgroundResource", R.drawable.widget_area_selector);
    	   	updateViews.setInt(R.id.select_mode_button_sheet, "setBackgroundResource", R.drawable.widget_area_selector);
    	   	
    	   	updateViews.setInt(R.id.select_mode_button_word_ico, "setBackgroundResource", R.drawable.widget_bar_ico_word_n);
    	   	updateViews.setInt(R.id.select_mode_button_sheet_ico, "setBackgroundResource", R.drawable.widget_bar_ico_sheet_n);
    	   	updateViews.setInt(R.id.select_mode_button_pt_ico, "setBackgroundResource", R.drawable.widget_bar_ico_ppt_s);
        }       

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, updateViews);
        // Forces the adapter to reload even when the adapter intent is unchanged, for example
        // after a rotation.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_document);
	}
	
	/**
	 * Applies a tab selection: it stores the new type in the shared static field, repaints the
	 * tabs, and points the grid's adapter at an intent carrying that type. The caller then
	 * notifies the data change.
	 */
	private void setRecentListService( Context oContext, String a_strAction, int appWidgetId, AppWidgetManager oWidgetManager ) {
		
		// onReceive already filters empty actions; this guard keeps the method safe to call on its
		// own.
		if ((a_strAction == null) || (a_strAction.length() <= 0)) return;

		RemoteViews oViews = new RemoteViews(oContext.getPackageName(), R.layout.office_widget_layout);
	   	Intent oAdapterIntent = new Intent(oContext, OfficeDocumentWidgetService.class);
    	oAdapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

    	if(a_strAction.equals(WORD_SELECT)){
    		// Written before the views are sent, so any later widgetUpdate (rotation, system
    		// update) keeps the tab the user picked.
    		m_strCurrentDoc_type = Doctype_Word;
    		oAdapterIntent.putExtra(KEY_DOCTYPE, Doctype_Word );
    		
    		oViews.setInt(R.id.select_mode_button_word, "setBackgroundResource", R.drawable.widget_bar_selected_bg);
    		oViews.setInt(R.id.select_mode_button_sheet, "setBackgroundResource", R.drawable.widget_area_selector);
    		oViews.setInt(R.id.select_mode_button_pt, "setBackgroundResource", R.drawable.widget_area_selector);
    		
    		oViews.setInt(R.id.select_mode_button_word_ico, "setBackgroundResource", R.drawable.widget_bar_ico_word_s);
    		oViews.setInt(R.id.select_mode_button_sheet_ico, "setBackgroundResource", R.drawable.widget_bar_ico_sheet_n);
    		oViews.setInt(R.id.select_mode_button_pt_ico, "setBackgroundResource", R.drawable.widget_bar_ico_ppt_n);
    		
    		
    	}else if(a_strAction.equals(SHEET_SELECT)){
    		m_strCurrentDoc_type = Doctype_Sheet;
    		oAdapterIntent.putExtra(KEY_DOCTYPE, Doctype_Sheet );
    		
    		oViews.setInt(R.id.select_mode_button_sheet, "setBackgroundResource", R.drawable.widget_bar_selected_bg);
    		oViews.setInt(R.id.select_mode_button_word, "setBackgroundResource", R.drawable.widget_area_selector);
    		oViews.setInt(R.id.select_mode_button_pt, "setBackgroundResource", R.drawable.widget_area_selector);
    		
    		oViews.setInt(R.id.select_mode_button_word_ico, "setBackgroundResource", R.drawable.widget_bar_ico_word_n);
    		oViews.setInt(R.id.select_mode_button_sheet_ico, "setBackgroundResource", R.drawable.widget_bar_ico_sheet_s);
    		oViews.setInt(R.id.select_mode_button_pt_ico, "setBackgroundResource", R.drawable.widget_bar_ico_ppt_n);

    	}else if(a_strAction.equals(SLIDE_SELECT)){
    		m_strCurrentDoc_type = Doctype_Slide;
    		oAdapterIntent.putExtra(KEY_DOCTYPE,Doctype_Slide );
    		
    		oViews.setInt(R.id.select_mode_button_pt, "setBackgroundResource", R.drawable.widget_bar_selected_bg);
    		oViews.setInt(R.id.select_mode_button_word, "setBackgroundResource", R.drawable.widget_area_selector);
    		oViews.setInt(R.id.select_mode_button_sheet, "setBackgroundResource", R.drawable.widget_area_selector);
    		
    		oViews.setInt(R.id.select_mode_button_word_ico, "setBackgroundResource", R.drawable.widget_bar_ico_word_n);
    		oViews.setInt(R.id.select_mode_button_sheet_ico, "setBackgroundResource", R.drawable.widget_bar_ico_sheet_n);
    		oViews.setInt(R.id.select_mode_button_pt_ico, "setBackgroundResource", R.drawable.widget_bar_ico_ppt_s);
    	
    	}else if(a_strAction.equals("android.intent.action.WIDGET_UPDATE")){
    		oAdapterIntent.putExtra(KEY_DOCTYPE,m_strCurrentDoc_type);
    	}

    	
    	// Each selected type gives a different data URI, so the adapter intent counts as new and
    	// the grid binds to it.
    	oAdapterIntent.setData(Uri.parse(oAdapterIntent.toUri(Intent.URI_INTENT_SCHEME)));    	
    	oViews.setRemoteAdapter(R.id.widget_gridview_document, oAdapterIntent);
        oWidgetManager.updateAppWidget(appWidgetId, oViews);
	}
	
	/**
	 * Opens an existing file through the launcher activity. It returns false if the path does not
	 * exist, no launch intent fits its type, or the launcher class cannot be found or started;
	 * onReceive ignores the result.
	 */
	private boolean excuteFile(Context context, Intent intent){
		String strFilepath = intent.getStringExtra("key_filename");
		boolean bGuidFile = intent.getBooleanExtra("guide_file", false);
		
		if(!FmFileUtil.isExist(strFilepath))					return false;
		
		int nType = FmFileUtil.getExtType(strFilepath);
		
		Intent oLaunchIntent = FmFileUtil.getIntentForExcuteFile(context, strFilepath, nType);
		if( oLaunchIntent == null ) 		return false;
		
		SharedPreferences prefs = context.getSharedPreferences( "FmSetting",  Context.MODE_PRIVATE );
		// Open mode from the file manager's settings, 0 when never set, passed on unchanged to the
		// viewer.
		int nOpenMode = prefs.getInt("fm_setting_open_mode", 0);
 
		oLaunchIntent.putExtra("guide_file", bGuidFile);
		// This must be read before addRecentDB. Once the file is added it has a recent ID, so the
		// flag would always be false. It is true only for files not yet in the recent list.
		boolean bOpenFileSetZoom = FmFileRecent.getInstance().getRecentID(context, strFilepath) == -1 ? true : false;
		FmFileRecent.getInstance().addRecentDB(context, strFilepath); // Recent리스트에 추가
		// Files under the auto-restore path are flagged so the viewer treats them as restored
		// documents.
		if(strFilepath.contains(FmFileDefine.AUTO_RESTORE_PATH)){
			oLaunchIntent.putExtra("open_restore_file", true);
		}
        oLaunchIntent.putExtra("open_file_set_zoom", bOpenFileSetZoom);
		oLaunchIntent.putExtra("key_filename", strFilepath);
		oLaunchIntent.putExtra("Doc_open_mode", nOpenMode);
		oLaunchIntent.putExtra("isWidgetFile", true);
	
		Class<?> clsFmLauncher = null;
        try {
            // Loaded by name and wrapped: the launcher receives the real open intent as the
            // "runIntent" extra, and NEW_TASK is required because a broadcast context has no task.
            clsFmLauncher = Class.forName("com.privenex.filemanager.FmLauncherActivity");
            Intent oLauncherIntent = new Intent(context, clsFmLauncher);
            oLauncherIntent.putExtra("runIntent", oLaunchIntent);
            oLauncherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(oLauncherIntent);
        } catch (Exception e)   {
            return false;
        }
        return true;	
	}
	
	/**
	 * Creates a new document from a template. The "key_filename" extra is a folder, and a slash is
	 * appended. A null template type launches nothing. Types other than pptx, docx or xlsx still
	 * start the launcher, but with no runIntent.
	 */
	private void excuteNewFile(Context context, Intent intent) {
		String strPath = intent.getStringExtra("key_filename");
		strPath = strPath + "/";
		String strFolder = strPath;
		Intent oIntent = null;
		FmFileUtil.getExtType(strPath);
		Class<?> clsActivity;
		
		String templateType = intent.getStringExtra("template_type");
		// Picks a file name in the folder that is not taken yet; docx and xlsx receive it as
		// "key_filename", while pptx gets the folder.
		strPath = GuaranteeFile(context, strPath, templateType);
	
		if(templateType != null){
			if(templateType.equals("pptx")){
				// A new slide deck first asks for its layout; FmSlideSelectActivity makes the file
				// in the folder and opens it.
				oIntent = new Intent(context, FmSlideSelectActivity.class);
				oIntent.putExtra("key_filename", strFolder);
				oIntent.putExtra("template_type", templateType);
				oIntent.putExtra("widget_open", true);
				oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(oIntent);
				return;
			}else if(templateType.equals("docx")){
				// The docx branch looks up its activity with a different number than the one it
				// puts in "file_type", while xlsx uses the same value for both; both are passed on
				// unchanged.
				clsActivity = External.getActivityClassByExtensionType(24);
				if(clsActivity == null) {
		            return ;
				}
				oIntent = new Intent(context, clsActivity);
				oIntent.putExtra("key_filename", strPath);
				oIntent.putExtra("file_type", 18);
			}else if(templateType.equals("xlsx")){
				clsActivity = External.getActivityClassByExtensionType(20);
				if(clsActivity == null) {
		            return ;
				}
				oIntent = new Intent(context, clsActivity);
				oIntent.putExtra("key_filename", strPath);
				oIntent.putExtra("file_type", 20);
			}
			
			// Marks the document as new and forces open mode 1, whatever the stored setting.
			if(oIntent != null){	
				oIntent.putExtra("new_file",true);
				oIntent.putExtra("Doc_open_mode", 1);
			}
			
	        // A missing launcher class aborts silently, since a broadcast receiver has no UI to
	        // report it.
	        Class<?> clsFmLauncher = External.getFmLauncherClass();
	        if(clsFmLauncher == null) {
	            return ;
	        }
			
	        Intent oLauncherIntent = new Intent(context, clsFmLauncher);
	        if( oIntent != null ) {
	            oLauncherIntent.putExtra("runIntent", oIntent);
	        }
	        oLauncherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        context.startActivity(oLauncherIntent);
		}
	}
	
	/**
	 * Returns a path in the given folder whose file does not exist yet; it only checks names and
	 * creates no file. It also makes sure a "newfile" directory exists under the app's files dir.
	 */
	private String GuaranteeFile(Context context, String strFilePath, String template) {
		String strBaseDir = context.getFilesDir() + "/newfile/";
		String strFullPath = null;
        File oNewFile = null;
        int nNumberSuffix = 0;
        File dir = new File(strBaseDir);
        
        if(!dir.isDirectory()) {
        	dir.mkdirs();
        }
        
        // Appends a number suffix until the name is not taken
        while(oNewFile == null || oNewFile.exists()) {
        	// The first try has no number, for example "<name>.docx". After that the suffix starts
        	// at 1: if "<name>.docx" and "<name> 1.docx" both exist, the loop ends at "<name>
        	// 2.docx".
        	if( nNumberSuffix == 0 ) {
        		strFullPath = String.format("%s%s.%s", strFilePath, FmFileUtil.getNewFileName(template), template);
        		nNumberSuffix++;
        	} else {
        		strFullPath = String.format("%s%s %d.%s", strFilePath, FmFileUtil.getNewFileName(template), nNumberSuffix++, template);
        	}
            
       		oNewFile = new File(strFullPath);
        }
      
        return strFullPath;
	}
	
	/**
	 * Refreshes only the grid data of every widget of this provider, without rebuilding the views
	 * or changing the selected tab.
	 */
	private void UpdateWidgetGridview(Context context){
       	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
       	ComponentName thisWidget = new ComponentName(context, OfficeWidgetProvider.class);
       	
       	int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
       	
        for(int appWidgetId : appWidgetIds) {
        	appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_document);
        }
	}
	
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }    
    
    /**
     * Static so the service can call it without a provider instance. It sends the WIDGET_ROTATE
     * broadcast after delay milliseconds, using the application context because the timer thread
     * has no other.
     */
    public synchronized static void sendWidgetUpdate(long delay) {
    	// A new Timer, with its own thread, is made per call, and the task cancels it after
    	// sending, so the thread ends instead of staying alive.
    	final Timer timer = new Timer();
    	TimerTask task = new TimerTask() {
            
            @Override
            public void run() {
            	Intent widgetIntent = new Intent(CommonContext.getApplicationContext(), OfficeWidgetProvider.class);
            	widgetIntent.setAction(WIDGET_ROTATE);
            	CommonContext.getApplicationContext().sendBroadcast(widgetIntent);
                timer.cancel();
            }
        };
        timer.schedule(task, delay);
    }  

}
