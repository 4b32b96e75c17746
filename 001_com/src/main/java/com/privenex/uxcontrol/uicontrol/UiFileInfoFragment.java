/*
 * Shows a floating dialog with facts about one file: name, type, location, size and modified date,
 * plus document properties for word-processor, presentation, spreadsheet and PDF files. A caller
 * builds it with newInstance and passes the page count, word count, title, author, last editor and
 * new-document flag through the setters before showing it. onCreateView finds every label and
 * value view and keeps them in fields. onActivityCreated then places the window with
 * onCalculatePosition and fills the values once with setDetails. onConfigurationChanged reloads
 * only the label texts and the word-count row.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.common.PreviewManager;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.texteditor.UxTextEditorActivity;

import java.io.File;
import java.util.Locale;

public class UiFileInfoFragment extends DialogFragment implements UDM.USER_DEFINE_MESSAGE
{
	public static final String TAG = "UiFileInfoFragment";

	private Activity m_oActivity;		// parent activity

	/* local type */
	private Locale m_oLocaleType = null;
	
	/**
	 * The file being described; when null, setDetails shows "(-)" for name, type, location, size
	 * and date and skips the document-property rows.
	 */
	private FmFileItem mFileItem;
	private EvInterface mEvInterface;
	private TextView mNameView;
	private TextView mTypeView;
	private TextView mLocationView;
	private TextView mSizeView;
	private View mDocTitleHolder;
	private TextView mDocTitleView;
	private View mWriterHolder;
	private TextView mWriterView;
	private View mLastModifiedHolder;
	private TextView mLastModifiedView;
	private View mLastModifiedUserHolder;
	private TextView mLastModifiedUserView;
	private View mPageNumberHolder;
	private TextView mPageNumberView;
	private View mWordNumberHolder;
	private TextView mWordNumberView;
	private ImageView mSmallIconView;
	private boolean mbLandscape = false;
	
	private TextView mInfoTitleView;
	private TextView mTypeTitleView;
	private TextView mLocationTitleView;
	private TextView mSizeTitleView;
	private TextView mDocTitleTitleView;
	private TextView mWriterTitleView;
	private TextView mLastModifiedTitleView;
	private TextView mLastModifiedUserTitleView;
	private TextView mPageNumberTitleView;
	private TextView mWordNumberTitleView;


	/**
	 * Page and word counts stay 0 unless the setters are called, and setDetails prints them as
	 * they are.
	 */
	private int mPageNumber;
	private int mWordNumber;
	/**
	 * Title, author and last editor hold null for both missing and empty input, because the
	 * setters turn "" into null; setDetails tests only for null.
	 */
	private String mTitle;
	private String mAuthor;
	private String mLastModifier;
	/**
	 * When set, the name, location, size, date and missing author or editor show "(not saved yet)"
	 * text instead of file-system values.
	 */
	private boolean mbNewDocument;

	/**
	 * Overwritten in getLocationPath with the web-storage service type of the current account.
	 */
	private int m_nCurrentServiceType = WSDefine.ServiceType.WS_LOCAL;
	
	/**
	 * Builds the file item from the host's open path, but only when getActivity returns a text
	 * editor or document viewer activity; in every other case mFileItem stays null.
	 */
	public UiFileInfoFragment() {
		Activity activity = this.getActivity();
		if( activity != null )
		{
			String szFileFullPath;
			if( activity instanceof UxTextEditorActivity )
				szFileFullPath = ((UxTextEditorActivity)getActivity()).getTextFilePath();
			else if( activity instanceof UxDocViewerBase )
				szFileFullPath = ((UxDocViewerBase)getActivity()).getOpenFilePath();
			else
				return;
			
			File oFile = new File(szFileFullPath);
			mFileItem = new FmFileItem(oFile);		
		}
	}
	
	/**
	 * Keeps the given item and orientation flag in fields; nothing is put into the fragment's
	 * arguments Bundle.
	 */
	public UiFileInfoFragment(FmFileItem fileItem, boolean a_bLandscape) {
		mFileItem = fileItem;
		mbLandscape = a_bLandscape;
	}
	
    public static UiFileInfoFragment newInstance(FmFileItem papfileItem, boolean a_bLandscape)
    {
        // Rejects a null item, so a fragment made through newInstance never takes the "(-)" branch
        // of setDetails.
        if (papfileItem == null) {
            throw new IllegalArgumentException("path should not be null");
        }

        UiFileInfoFragment oUiFileInfoFragment = new UiFileInfoFragment(papfileItem, a_bLandscape);

        return oUiFileInfoFragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because DialogFragment adds the returned view to the dialog
		// itself.
		View view = inflater.inflate(R.layout.frame_fragment_doc_info, container, false);
		
		//find view
		mNameView = (TextView) view.findViewById(R.id.info_name);
		mTypeView = (TextView) view.findViewById(R.id.info_type);
		mLocationView = (TextView) view.findViewById(R.id.info_location);
		mSizeView = (TextView) view.findViewById(R.id.info_size);
		
		mDocTitleHolder = view.findViewById(R.id.info_doc_title_holder);
		mDocTitleView = (TextView) view.findViewById(R.id.info_doc_title);
		mWriterHolder = view.findViewById(R.id.info_writer_holder);
		mWriterView = (TextView) view.findViewById(R.id.info_writer);
		mLastModifiedHolder = view.findViewById(R.id.info_last_modified_holder);
		mLastModifiedView = (TextView) view.findViewById(R.id.info_last_modified);
		mLastModifiedUserHolder = view.findViewById(R.id.info_last_modified_user_holder);
		mLastModifiedUserView = (TextView) view.findViewById(R.id.info_last_modified_user);
		mPageNumberHolder = view.findViewById(R.id.info_page_number_holder);
		mPageNumberView = (TextView) view.findViewById(R.id.info_page_number);
		mWordNumberHolder = view.findViewById(R.id.info_word_number_holder);
		mWordNumberView = (TextView) view.findViewById(R.id.info_word_number);
		
		mSmallIconView = (ImageView) view.findViewById(R.id.info_small_icon);

		mInfoTitleView = (TextView) view.findViewById(R.id.info_title);
		mTypeTitleView = (TextView) view.findViewById(R.id.info_type_title);
		mLocationTitleView = (TextView) view.findViewById(R.id.info_location_title);
		mSizeTitleView = (TextView) view.findViewById(R.id.info_size_title);
		mDocTitleTitleView = (TextView) view.findViewById(R.id.info_doc_title_title);
		mWriterTitleView = (TextView) view.findViewById(R.id.info_writer_title);
		mLastModifiedTitleView = (TextView) view.findViewById(R.id.info_last_modified_title);
		mLastModifiedUserTitleView = (TextView) view.findViewById(R.id.info_last_modified_user_title);
		mPageNumberTitleView = (TextView) view.findViewById(R.id.info_page_number_title);
		mWordNumberTitleView = (TextView) view.findViewById(R.id.info_word_number_title);
		
		return view;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)	{
		Dialog oDialog = super.onCreateDialog(savedInstanceState);

		// requestFeature only works before content is set, and the dialog from super has no
		// content yet, so the title bar can still be removed here.
		oDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return oDialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here because getDialog and getActivity are both ready by now; the window is placed
		// before its contents are filled.
		onCalculatePosition();
		setDetails();
	}
	
	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Re-reads the string resources, so the labels follow a locale change while the dialog
		// stays open.
		refreshTitle();
	}

	/**
	 * Reloads the label texts, e.g. after the locale has changed.
	 */
	public void refreshTitle() {
		mInfoTitleView.setText(R.string.string_fileinfo_dialog_title);
		mTypeTitleView.setText(R.string.string_fileinfo_type);
		mLocationTitleView.setText(R.string.string_fileinfo_location);
		mSizeTitleView.setText(R.string.string_fileinfo_size);
		mDocTitleTitleView.setText(R.string.string_fileinfo_title);
		mWriterTitleView.setText(R.string.stirng_fileinfo_writer);
		mLastModifiedTitleView.setText(R.string.string_fileinfo_last_modified);
		mLastModifiedUserTitleView.setText(R.string.string_fileinfo_last_modified_user);
		mPageNumberTitleView.setText(R.string.string_fileinfo_page_number);
		// Applies the same rule as setDetails, so the word-count row can appear or disappear when
		// the language changes.
		if( isWordNumberVisible() )
		{
			mWordNumberHolder.setVisibility(View.VISIBLE);
			mWordNumberView.setText(setTextStyleItalic(Integer.toString(this.mWordNumber)));
			mWordNumberTitleView.setText(R.string.string_fileinfo_word_number);
		}
		else
			mWordNumberHolder.setVisibility(View.GONE);
	}
	
	/**
	 * Sizes the window to 360 dp wide and content height and pins it to the top corner: left for
	 * right-to-left languages, right otherwise. It also removes the dim behind the dialog and lets
	 * a touch outside cancel it. It needs a live dialog and an action bar.
	 */
	public void onCalculatePosition()
	{
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(
        		Utils.dipToPixel(getActivity(), 360), 
                ViewGroup.LayoutParams.WRAP_CONTENT);
        boolean isRtl = Utils.isRtolLocaleType(Locale.getDefault().getLanguage());

    	// With TOP gravity, y counts down from the top edge, so setting it to the action bar
    	// height puts the dialog just below the bar.
    	dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight();
    	if( isRtl )
        	dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
    	else
        	dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
    	dialog.getWindow().setBackgroundDrawableResource(R.drawable.filemanager_bg_portrait);
	}
	
	/**
	 * A null text becomes the localized "unknown" string before it is styled; the italic span
	 * covers the whole text, so an empty string gets an empty span.
	 */
	private CharSequence setTextStyleItalic(CharSequence text) {
		if ( text == null) {
			text = getActivity().getString(R.string.string_file_info_Unknown);
		}
		StyleSpan style = new StyleSpan(android.graphics.Typeface.ITALIC);
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(style, 0, text.length(), 0);
		return spannableString;
	}

	/**
	 * Fills the value views from mFileItem and the setter fields. The type decides which property
	 * rows are shown: word-processor files also get page and word counts, presentation and
	 * spreadsheet files get title, author and last editor, and PDF files get title and author from
	 * the core engine. Rows of other types keep the visibility the layout gives them.
	 */
	private void setDetails() {
		String fileinfo_minus = "(-)";
		String fileinfo_notsaved = "("+getActivity().getString(R.string.string_summary_not_saved_yet)+")";
		if( mFileItem == null ){
			// set name
			mNameView.setText(fileinfo_minus);
			
			// set type
			mTypeView.setText(fileinfo_minus);
			
			// set location
			mLocationView.setText(fileinfo_minus);

			// set size
			mSizeView.setText(fileinfo_minus);
			

			// set last modified
			mLastModifiedView.setText(fileinfo_minus);
			
		}
		else{
			// Used only to get the parent directory for the location row.
			File oFile = new File(mFileItem.getAbsolutePath());
			// set name
			if( mbNewDocument )
				mNameView.setText(fileinfo_notsaved);
			else
				mNameView.setText(mFileItem.getFullFileName());
			
			// set type
			if( mbNewDocument )
			{
				mTypeView.setText(setTextStyleItalic(getString(FmFileUtil.getFileTypeStringResID(mFileItem.getFileExtType()))));
			}
			else
				mTypeView.setText(setTextStyleItalic(getString(FmFileUtil.getFileTypeStringResID(mFileItem.getFileExtType()))));
			
			// set location
			if( mbNewDocument )
				mLocationView.setText(fileinfo_notsaved);
			else{
				// The parent directory can be replaced by a web-storage path; see getLocationPath.
				mLocationView.setText(setTextStyleItalic(getLocationPath(oFile.getParent())));
			}
			// set size
			if( mbNewDocument )
				mSizeView.setText(fileinfo_notsaved);
			else
				mSizeView.setText(setTextStyleItalic(getFileSize()));
				
			// set last modified
			if( mbNewDocument )
				mLastModifiedView.setText(fileinfo_notsaved);
			else
			{	
				// A null date hides the whole row instead of showing a placeholder.
				if( mFileItem.getSingleLineDateString(getActivity()) == null )
				{
					mLastModifiedHolder.setVisibility(View.GONE);
				}
				else
				{
					mLastModifiedHolder.setVisibility(View.VISIBLE);		
					mLastModifiedView.setText(setTextStyleItalic(
							mFileItem.getSingleLineDateString(getActivity()).toString()));
				}
			}
			
			// set small icon
			if( mSmallIconView != null )
				mSmallIconView.setBackgroundResource(mFileItem.getFileResID());

			// Word-processor types show every property row, including page count and word count.
			if( mFileItem.getFileExtType() == FmFileDefine.FileType.DOCX ||
				mFileItem.getFileExtType() == FmFileDefine.FileType.WORD ||
				mFileItem.getFileExtType() == FmFileDefine.FileType.DOT ||
				mFileItem.getFileExtType() == FmFileDefine.FileType.DOTX ||
				mFileItem.getFileExtType() == FmFileDefine.FileType.HWP )
			{
				mDocTitleHolder.setVisibility(View.VISIBLE);
				if( this.mTitle == null )
					mDocTitleView.setText(fileinfo_minus);
				else
					mDocTitleView.setText(setTextStyleItalic(this.mTitle));
				mWriterHolder.setVisibility(View.VISIBLE);
				if( this.mAuthor == null )
					if( this.mbNewDocument )
						mWriterView.setText(fileinfo_notsaved);
					else
						mWriterView.setText(fileinfo_minus);
				else
					mWriterView.setText(setTextStyleItalic(this.mAuthor));
					
				mLastModifiedUserHolder.setVisibility(View.VISIBLE);
				// A last editor of a single space counts as missing, the same as null.
				if( this.mLastModifier == null || this.mLastModifier == null || this.mLastModifier.equals(" ") )
					if( this.mbNewDocument )
						mLastModifiedUserView.setText(fileinfo_notsaved);
					else
						mLastModifiedUserView.setText(fileinfo_minus);
				else
					mLastModifiedUserView.setText(setTextStyleItalic(this.mLastModifier));

				mPageNumberHolder.setVisibility(View.VISIBLE);
				mPageNumberView.setText(setTextStyleItalic(Integer.toString(this.mPageNumber)));

				if( isWordNumberVisible() )
				{
					mWordNumberHolder.setVisibility(View.VISIBLE);
					mWordNumberView.setText(setTextStyleItalic(Integer.toString(this.mWordNumber)));
				}
				else
					mWordNumberHolder.setVisibility(View.GONE);
			}
			else if( mFileItem.getFileExtType() == FmFileDefine.FileType.PPT ||
					mFileItem.getFileExtType() == FmFileDefine.FileType.PPTX || 
					mFileItem.getFileExtType() == FmFileDefine.FileType.POT ||
					mFileItem.getFileExtType() == FmFileDefine.FileType.PPTX ||
					mFileItem.getFileExtType() == FmFileDefine.FileType.PPS ||
					mFileItem.getFileExtType() == FmFileDefine.FileType.PPSX ||				
					mFileItem.getFileExtType() == FmFileDefine.FileType.SHEET ||
					mFileItem.getFileExtType() == FmFileDefine.FileType.XLSX )
			{
				mDocTitleHolder.setVisibility(View.VISIBLE);
				if( this.mTitle == null )
					mDocTitleView.setText(fileinfo_minus);
				else
					mDocTitleView.setText(setTextStyleItalic(this.mTitle));
				mWriterHolder.setVisibility(View.VISIBLE);
				if( this.mAuthor == null )
					if( this.mbNewDocument )
						mWriterView.setText(fileinfo_notsaved);
					else
						mWriterView.setText(fileinfo_minus);
				else
					mWriterView.setText(setTextStyleItalic(this.mAuthor));
					
				mLastModifiedUserHolder.setVisibility(View.VISIBLE);
				if( this.mLastModifier == null || this.mLastModifier == null || this.mLastModifier.equals(" ") )
					if( this.mbNewDocument )
						mLastModifiedUserView.setText(fileinfo_notsaved);
					else
						mLastModifiedUserView.setText(fileinfo_minus);
				else
					mLastModifiedUserView.setText(setTextStyleItalic(this.mLastModifier));
			}
			else if( mFileItem.getFileExtType() == FmFileDefine.FileType.PDF )
			{
				// PDF title and author come from the core engine singleton rather than from the
				// setters, and a missing value shows "(-)" even for a new document.
				String Title = CoCoreFunctionInterface.getInstance().getPdfTitle();
				String Writer = CoCoreFunctionInterface.getInstance().getPdfAuthor();
				
				mDocTitleHolder.setVisibility(View.VISIBLE);
				if( Title == null )
					mDocTitleView.setText(fileinfo_minus);
				else
					mDocTitleView.setText(setTextStyleItalic(Title));

				mWriterHolder.setVisibility(View.VISIBLE);
				if( Writer == null )
					mWriterView.setText(fileinfo_minus);
				else
					mWriterView.setText(setTextStyleItalic(Writer));

			}
		}
	}
	
	/**
	 * Word-processor types only. Returns false when the language code contains "zh" or equals "ja"
	 * or "th". For example, "en" gives true and "zh" gives false.
	 */
	private boolean isWordNumberVisible()
	{
		boolean bVisible = false;
		if(mFileItem != null && (mFileItem.getFileExtType() == FmFileDefine.FileType.DOCX || mFileItem.getFileExtType() == FmFileDefine.FileType.WORD ||
			mFileItem.getFileExtType() == FmFileDefine.FileType.DOT || mFileItem.getFileExtType() == FmFileDefine.FileType.DOTX ||
			mFileItem.getFileExtType() == FmFileDefine.FileType.HWP))
		{
			String nLocale = Locale.getDefault().getLanguage().toLowerCase();
			if( nLocale == null || (!nLocale.contains("zh") && !nLocale.equalsIgnoreCase("ja") && !nLocale.equalsIgnoreCase("th")) )
			{
				bVisible = true;
			}
		}
		return bVisible;
	}
	
	/**
	 * Returns null when the file is missing, which setTextStyleItalic turns into "unknown". The
	 * path is taken from the described file item.
	 */
	private String getFileSize()
	{
		long size = 0;
		int count = 0;
		String szFileSize;
		
		String szFileFullPath;
		szFileFullPath = mFileItem.getAbsolutePath();
		
		File oFile = new File(szFileFullPath);
		if( oFile != null && oFile.exists() )
		{
			size = oFile.length();
			// Divides by 1024 with integer truncation while the value is above 1024, counting the
			// steps. For example, 1,572,864 bytes gives 1536 and then 1, so count is 2 and the
			// result is "1 MB". Exactly 1024 bytes stays "1024 byte".
			while( size > 1024)
			{
				size = size / 1024;
				count++;
			}
			switch( count )
			{
			case 0:
				szFileSize = Long.toString(size)+" byte";
				break;
			case 1:
				szFileSize = Long.toString(size)+" KB";
				break;
			case 2:
				szFileSize = Long.toString(size)+" MB";
				break;
			case 3:
				szFileSize = Long.toString(size)+" GB";
				break;
			// From four divisions on, the number is printed without a unit.
			default:
				szFileSize = Long.toString(size);
				break;
			}
		}
		else
			return null;
		
		return szFileSize;
		
	}	
	
	public void setActivity( Activity a_oActivity )
	{
		m_oActivity = a_oActivity;
	}
	
	/**
	 * These setters must run before the dialog shows, because setDetails reads the fields only
	 * once, in onActivityCreated.
	 */
	public void setPageNumber( int a_nPageNumber )
	{
		mPageNumber = a_nPageNumber;
	}
	
	public void setWordNumber( int a_nWordNumber )
	{
		mWordNumber = a_nWordNumber;
	}
	
	public void setTitle( String a_sTitle )
	{
		if( a_sTitle == null || a_sTitle.length() == 0 )
			mTitle = null;
		else
			mTitle = a_sTitle;
	}
	
	public void setAuthor( String a_sAuthor )
	{
		if( a_sAuthor == null || a_sAuthor.length() == 0 )
			mAuthor = null;
		else
			mAuthor = a_sAuthor;
	}

	public void setLastEditor( String a_sLastEditor )
	{
		if( a_sLastEditor == null || a_sLastEditor.length() == 0 )
			mLastModifier = null;
		else
			mLastModifier = a_sLastEditor;
	}
	
	public void setNewDocument( Boolean a_bNewDocument )
	{
		mbNewDocument = a_bNewDocument;
	}	
	
	private Bitmap getThumbnailTextFile()
	{
		// The preview path is the item's directory, its file name and ".txt"; PreviewManager is
		// asked for a 130×184 preview.
		String fileName = mFileItem.getPath()+"/"+mFileItem.getFileName()+".txt";
		PreviewManager oPreviewManager = new PreviewManager(getActivity(), fileName , 130, 184 , 1);
		
		Bitmap loadBitmap = Bitmap.createBitmap(130, 184, Bitmap.Config.RGB_565);
		loadBitmap = oPreviewManager.getPreview();

		return loadBitmap;
	}
	
	/**
	 * When the file domain's current operator is in web-storage adapter mode, returns "/" plus the
	 * service name plus the operator's current path, ignoring the given directory. Otherwise it
	 * returns the directory unchanged.
	 */
	private String getLocationPath( String a_nLocation )
	{
		if( FmFileDomain.instance().getCurrentOperator() != null && 
			FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE )
		{
			m_nCurrentServiceType = FmWebStorageAccount.m_nCurrentServiceType;
			String nServiceName = FmWebStorageAccount.getWebStorageNameByServiceType(m_nCurrentServiceType);
			String nCurrentPathView = FmFileDomain.instance().getCurrentOperator().getCurrentPath();
			String nFullPath = "/"+nServiceName+nCurrentPathView;
			a_nLocation = nFullPath;
		}
		return a_nLocation;
	}
	
}
