/*
 * Shows a grid of templates for one document kind, given as the "Template_Type" extra, and turns
 * the user's pick into an editor launch. onCreate checks the kind and the target folder, picks a
 * layout, and routes clicks, Enter and Ctrl+Tab to executeFile. executeFile either starts a blank
 * document or copies the chosen asset template into the cache folder. For slides, a blank document
 * first needs a layout picked in a dialog, and that answer arrives in onCommand. Every launch path
 * picks a free "name N.ext" in the open folder, nests the editor intent in a launcher intent as
 * "runIntent", and finishes this activity.
 */
package com.privenex.filemanager.newfile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.privenex.common.CoLog;
import com.privenex.external.External;
import com.privenex.external.wrapper.UiFileCreateFragmentWrapper;
import com.privenex.filemanager.FmBaseActivity;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.R;
import com.privenex.uxcontrol.accessory.KeyboardHandler;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class FmNewFileActivity extends FmBaseActivity implements UiUnitView.OnCommandListener{
	
	/**
	 * Each value is an accepted kind, an asset folder name and a file extension at once, since
	 * paths are built as "%s/%s" and "%s.%s".
	 */
	public interface E_TEMPLATE_DOC_TYPE {
		public static final String DOC_TEMPLATE	= "docx";
		public static final String XLS_TEMPLATE	= "xlsx";
		public static final String PPT_TEMPLATE	= "pptx";
	}
	/**
	 * Stays null when the extra is missing or unknown; then the grid gets no adapter and
	 * executeFile does nothing.
	 */
	private String m_strTemplateType = null;
	/**
	 * After onCreate this always ends with '/', so later paths are built by plain concatenation.
	 */
	private String m_strOpenPath = null;
	private Activity m_oContext;
	private UiFileCreateFragmentWrapper m_oSlideCreateDialog;
	
	View mActionContainer = null;
	/**
	 * Set just before finish so a second tap arriving before the activity closes is ignored; only
	 * the two executeFile launch paths set it.
	 */
	private boolean m_isExcuted = false;	// 중복실행 방지. 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CoLog.i("[FM]", null);
		
		
		String newTemp = getResources().getString(R.string.string_filemanager_choose_template);
		setTitle(newTemp);
		setCustomActionBar();
		
		Intent intent = getIntent();
		String strTemplateType = intent.getStringExtra("Template_Type");
		if( strTemplateType != null ){
			// Only these three kinds are kept; anything else leaves m_strTemplateType null.
			if( strTemplateType.equals("docx") || strTemplateType.equals("pptx") || strTemplateType.equals("xlsx") ){
				m_strTemplateType = strTemplateType;
			}
		}
		m_oContext = this;
		m_strOpenPath = intent.getStringExtra("key_filename");
		if(m_strOpenPath == null ) {
			m_strOpenPath = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/";
		} 
		
		// Example: "/x/Docs" becomes "/x/Docs/", while "/x/Docs/" is left as is.
		if(m_strOpenPath.charAt(m_strOpenPath.length()-1) != '/'){
			m_strOpenPath+="/";
		}
		
		super.onCreate(savedInstanceState);
		
		// The constant is the receiver, so a null type safely falls to the portrait layout; only
		// slides use the landscape grid.
		if( E_TEMPLATE_DOC_TYPE.PPT_TEMPLATE.equals(m_strTemplateType) ) {	
			setContentView(R.layout.frame_activity_filemanager_newfile_land_document);
		}else{
			setContentView(R.layout.frame_activity_filemanager_newfile_port_document);
		}
		
		GridView oGridView = (GridView)findViewById(R.id.gridview);
	    oGridView.setFocusable(true);
        
	    if( m_strTemplateType != null ) {   
			FmNewFileAdapter oAdapter = new FmNewFileAdapter(this, oGridView, m_strTemplateType);
			oGridView.setAdapter(oAdapter);
			oGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> gridview, View view, int position, long id) {
					// Adapter items are strings: either a template asset name or the marker
					// "NeedToCreateNewFile".
					String strFilePath = (String)gridview.getAdapter().getItem(position);
					executeFile(strFilePath);
				}
			});
	    }
	    	        
	    //gridView onKey Listener 추가
        oGridView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View oView, int keyCode, KeyEvent event) {
				int key = event.getKeyCode();
				
				// Acts on key release only, and returning false lets the grid's own key handling
				// still run.
				if ( event.getAction() == KeyEvent.ACTION_UP) {
					if( key == KeyEvent.KEYCODE_ENTER) {	//Enter key 
						GridView oGridview = (GridView)oView;
						// Uses the item selected by arrow keys, not a touched position.
						String strFilePath = (String)oGridview.getAdapter().getItem(oGridview.getSelectedItemPosition());
						executeFile(strFilePath);
					}
				}
				return false;
			}
		});
	    
	    //ctrl + tab shortcut
	    final int[] groupResId = {R.id.gridview};
	    // With Ctrl+Tab, focus moving into the grid selects its first item.
	    setCtrlTabGroups(groupResId);
	    m_oKeyboardHandler.setOnCtrlTabFocusListener(new KeyboardHandler.OnCtrlTabFocusListener(){

			@Override
			public void onCtrlTabFocus(int a_nGroupId, View a_oFocusedView)
			{
				if(a_nGroupId == R.id.gridview)
				{
					((GridView)findViewById(R.id.gridview)).setSelection(0);
				}
			}
	    });

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CoLog.i("[FM]", null);
	}
	
	/**
	 * Same lookup as the click listener: the adapter item at the position is passed to
	 * executeFile.
	 */
	public void onItemClick(GridView parent, int position)
    {
        String strFilePath = (String)parent.getAdapter().getItem(position);
        executeFile(strFilePath);
    }

	public void setCustomActionBar() {
		android.app.ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);  
		
		// Reads the intent directly because this runs before onCreate sets m_strTemplateType; the
		// home icon matches the kind.
		ImageView v = (ImageView) findViewById(android.R.id.home);
		String strTemplateType = getIntent().getStringExtra("Template_Type");
		if( strTemplateType != null && strTemplateType.equals("docx") )
		{
			v.setImageDrawable(this.getResources().getDrawable(R.drawable.ico_file_docx));
		}
		
		if( strTemplateType != null && strTemplateType.equals("xlsx") )
		{
			v.setImageDrawable(this.getResources().getDrawable(R.drawable.ico_file_xlsx));
		}
		
		if( strTemplateType != null && strTemplateType.equals("pptx") )
		{
			v.setImageDrawable(this.getResources().getDrawable(R.drawable.ico_file_pptx));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CoLog.i("[FM]", null);	
	}
	
	
	public void executeFile(String a_strFilePath)
	{
		Intent oIntent = null;
		if( m_strTemplateType != null ){
			if (m_isExcuted) {
				return;
			}
			
			// The marker item means a blank document rather than a copied template.
			if( a_strFilePath.equals("NeedToCreateNewFile") ) {
				// Slides stop here: the dialog reports the chosen layout to onCommand, which
				// finishes the launch.
				if(m_strTemplateType.equals(E_TEMPLATE_DOC_TYPE.PPT_TEMPLATE) ) {
					m_oSlideCreateDialog = new UiFileCreateFragmentWrapper(FmNewFileActivity.this);
					m_oSlideCreateDialog.registerCommandListener(FmNewFileActivity.this);
					m_oSlideCreateDialog.show(true);
				} 
				else {
					// Only a free path is chosen; nothing is written, and the editor gets
					// "new_file" true.
					String strPath = GuaranteeFile();
					if(m_strTemplateType.equals(E_TEMPLATE_DOC_TYPE.DOC_TEMPLATE) ){
						Class<?> c = External.getActivityClassByExtensionType(24);
						if (c == null) {
							return;
						}
						
						oIntent = new Intent(this, c);
						oIntent.putExtra("key_filename", strPath);
						oIntent.putExtra("file_type", 18);
					}
					else if(m_strTemplateType.equals(E_TEMPLATE_DOC_TYPE.XLS_TEMPLATE) ){
						Class<?> c = External.getActivityClassByExtensionType(20);
						if (c == null) {
							return;
						}
						
						oIntent = new Intent(this, c);
						oIntent.putExtra("key_filename", strPath);
						oIntent.putExtra("file_type", 20);
					}
				
					// In this branch the kind is docx or xlsx, so oIntent is set whenever this
					// point is reached.
					if(oIntent!=null){
						oIntent.putExtra("new_file", true);
						oIntent.putExtra("Doc_open_mode", 1);
						oIntent.putExtra("current_path", m_strOpenPath);
					}
					
					// The editor intent travels nested in the launcher intent; if no launcher
					// class exists, nothing starts but the activity still finishes.
					Class<?> c = External.getFmLauncherClass();
					if( c != null ) {
						Intent intent = new Intent(this, c);
					
						if( oIntent != null ) {
							intent.putExtra( "runIntent" , oIntent );	
						}						
						this.startActivity(intent);
					}
					
					m_isExcuted = true;	// 중복실행 방지.
					this.finish();
				}
			} else {
				AssetManager am = this.getResources().getAssets();
				if(m_strTemplateType.equals(E_TEMPLATE_DOC_TYPE.DOC_TEMPLATE) ) {
					
					Class<?> c = External.getActivityClassByExtensionType(24);
					if (c == null) {
						return;
					}
					
					oIntent = new Intent(this, c);
					oIntent.putExtra("file_type", 18);
				}
				else if(m_strTemplateType.equals(E_TEMPLATE_DOC_TYPE.XLS_TEMPLATE) ) {
					
					Class<?> c = External.getActivityClassByExtensionType(20);
					if (c == null) {
						return;
					}
					
					oIntent = new Intent(this, c);
					oIntent.putExtra("file_type", 20);
				}
				else if(m_strTemplateType.equals(E_TEMPLATE_DOC_TYPE.PPT_TEMPLATE) ) {

					Class<?> c = External.getActivityClassByExtensionType(19);
					if (c == null)
					{
						return;
					}
					
					oIntent = new Intent(this, c);
					oIntent.putExtra("file_type", 19);
				}
				else {
					Toast.makeText(this, getText(R.string.filemanager_file_create_error_msg), Toast.LENGTH_SHORT).show();
					return;
				}
				
				
				Locale currentLocale = m_oContext.getResources().getConfiguration().locale;
				String strTemplatePath = null;
				// A locale whose country is "cn" reads templates from "<kind>_cn", e.g.
				// "docx_cn/<name>" instead of "docx/<name>".
				if(null != currentLocale && currentLocale.getCountry().equalsIgnoreCase("cn")){
					strTemplatePath = String.format("%s_cn/%s", m_strTemplateType, a_strFilePath);
				}
				else {
					strTemplatePath = String.format("%s/%s", m_strTemplateType, a_strFilePath);
				}
				File defaultDir = getCacheDir();
				int nNumberSuffix = 0;
				String strFileName = null;
				File saveFile = null;
				// Picks the first name not already in the open folder: "<base>.docx", then "<base>
				// 1.docx", "<base> 2.docx", and so on, where base comes from
				// FmFileUtil.getNewFileName.
				while (saveFile == null || saveFile.exists()) {
					if (nNumberSuffix == 0) {
						strFileName = String.format("%s.%s", FmFileUtil.getNewFileName(m_strTemplateType), m_strTemplateType);
						nNumberSuffix++;
					}
					else {
						strFileName = String.format("%s %d.%s", FmFileUtil.getNewFileName(m_strTemplateType), nNumberSuffix++, m_strTemplateType);
					}
					String strSavePath = String.format("%s%s", m_strOpenPath, strFileName);
					saveFile = new File(strSavePath);
				}
				// The template is written to the cache folder under that free name; the open
				// folder is only checked, never written here.
				String strTempPath = String.format("%s/%s", defaultDir, strFileName);
				File tempFile = new File(strTempPath);
				
				try {
					// Copies in 1024-byte chunks until read returns -1; errors are printed and the
					// launch still goes ahead.
					InputStream oInputStream = am.open(strTemplatePath);
					FileOutputStream oOutputStream = new FileOutputStream(tempFile);
					byte[] aBuffer = new byte[1024];
					int numRead = 0;
					while ((numRead = oInputStream.read(aBuffer)) > 0) {
						oOutputStream.write(aBuffer, 0, numRead);
					}
					oInputStream.close();
					oOutputStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				
				// The editor opens the cache copy as a template, with the open folder passed as
				// "current_path".
				oIntent.putExtra("template_file", true);
				oIntent.putExtra("key_filename", tempFile.getAbsolutePath());
				oIntent.putExtra("current_path", m_strOpenPath);
				oIntent.putExtra("Doc_open_mode", 1);
				
				Class<?> c = External.getFmLauncherClass();
				if( c != null ) {
					Intent intent = new Intent(this, c);
				
					if( oIntent != null ) {
						intent.putExtra( "runIntent" , oIntent );	
					}						
					this.startActivity(intent);
				}
				
				m_isExcuted = true;	// 중복실행 방지.
				this.finish();
			}
		}
	}
	
	/**
	 * Makes sure a "newfile" folder exists under the app files folder, then returns the first free
	 * "<base>[ N].<kind>" path in the open folder, with the same numbering as the template path;
	 * the file itself is not created.
	 */
	private String GuaranteeFile(){
		String strNewFileDir = getFilesDir() + "/newfile/";
		File f = new File(strNewFileDir);
		if( !f.isDirectory() )
			f.mkdirs();
		int nNumberSuffix = 0;
		String strPath = null;
		File oNewFile = null;
		while (oNewFile == null || oNewFile.exists()) {
			if (nNumberSuffix == 0) {
				strPath = String.format("%s%s.%s", m_strOpenPath, FmFileUtil.getNewFileName(m_strTemplateType), m_strTemplateType);
				nNumberSuffix++;
			}
			else {
				strPath = String.format("%s%s %d.%s", m_strOpenPath, FmFileUtil.getNewFileName(m_strTemplateType), nNumberSuffix++, m_strTemplateType);
			}

			oNewFile = new File(strPath);
		}
		
		return strPath;
	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {

		switch(a_eCommand)
		{
			case eUC_File_PptTypeIndex:
			{
				String strPath = GuaranteeFile();
				// The dialog's first argument is the chosen layout index, passed on as "ppt_type".
				Integer n_Index = (Integer)a_aoArgs[0];
				Class<?> c = External.getActivityClassByExtensionType(19);
				if (c == null)
				{
					return;
				}
				
				Intent oIntent = new Intent(this, c);
				oIntent.putExtra("file_type", 19);
				oIntent.putExtra("ppt_type", n_Index);
				oIntent.putExtra("key_filename", strPath);
				oIntent.putExtra("new_file", true);
				oIntent.putExtra("Doc_open_mode", 1);
				oIntent.putExtra("current_path", m_strOpenPath);
				// Same nesting as executeFile: the editor intent rides in the launcher intent as
				// "runIntent".
				Class<?> c1 = External.getFmLauncherClass();
				if( c1 != null ) {
					Intent intent = new Intent(this, c1);
					intent.putExtra( "runIntent" , oIntent );						
					this.startActivity(intent);
				}
				
				this.finish();
				
			}
			break;

		default:
			break;
	}
}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	// The menu is cleared before inflating so repeated calls don't stack items, and it is kept
    	// in m_oMenu so onPause can close it.
    	MenuInflater mInflater = getMenuInflater();
    	if (menu != null) {
    		menu.clear();
    	}
    	mInflater.inflate(R.menu.menu_multiwindow, menu);
    	m_oMenu = menu;
    	return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}    
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation goes through onBackPressed, which only finishes this activity.
		if(item.getItemId() == android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onPause() {
		CoLog.i("[FM]", null);	
		// Closes an open options menu before the activity leaves the foreground.
		if(m_oMenu !=null){
			m_oMenu.close();
		}
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		
		CoLog.i("[FM]", null);
		
		GridView oGridView = (GridView)findViewById(R.id.gridview);
		// Portrait shows 2 columns and landscape 3; vertical spacing depends on whether the kind
		// is slides.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			oGridView.setNumColumns(2);
		}else {
			oGridView.setNumColumns(3);
		}
		
		if( E_TEMPLATE_DOC_TYPE.PPT_TEMPLATE.equals(m_strTemplateType) ){
			oGridView.setVerticalSpacing(this.getResources().getDimensionPixelSize(R.dimen.new_file_land_verticalSpacing));
		}else{
			oGridView.setVerticalSpacing(this.getResources().getDimensionPixelSize(R.dimen.new_file_verticalSpacing));
		}
    }

}
