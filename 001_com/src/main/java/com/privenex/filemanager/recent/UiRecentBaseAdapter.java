/*
 * Base list adapter for recent-document tiles, backed by a caller-supplied list of ThumbnailItem
 * that it keeps by reference. It supplies counting and lookup, and createDummyThumbnail picks a
 * placeholder drawable from the file's extension and whether the file is a guide file. Here
 * getView returns null and getItemId returns 0, and the grid adapter overrides getView to draw
 * tiles.
 */
package com.privenex.filemanager.recent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.R;

import java.util.ArrayList;

public class UiRecentBaseAdapter extends BaseAdapter {

	private String TAG = "UiRecentDocAdapter";
	
	protected Context mContext;
	protected ArrayList<ThumbnailItem> m_oThumbnailItems = null;
	
	public UiRecentBaseAdapter(Context c, ArrayList<ThumbnailItem> thumbnailItems) {
		mContext = c;
		setItemData(thumbnailItems);
	}

	/**
	 * Keeps the list reference itself, so clearItemData empties the caller's own list. A null list
	 * makes every later count, lookup or clear throw NullPointerException.
	 */
	public void setItemData( ArrayList<ThumbnailItem> thumbnailItems ) {
		m_oThumbnailItems = thumbnailItems;
	}
	
	public void clearItemData() {
		m_oThumbnailItems.clear();
	}
	
	public boolean isEmpty() {
		return m_oThumbnailItems.isEmpty();
	}
	
	public ThumbnailItem getThumbnailItem( int index ) {
		return m_oThumbnailItems.get(index);
	}
	
	/**
	 * Returns null when the extension falls in none of the groups below (nDummyResourceId stays
	 * 0), and also when decoding runs out of memory.
	 */
	public Bitmap createDummyThumbnail( int index ) {
		
		ThumbnailItem item = getThumbnailItem( index );
		String strFileName = item.getName();
		int nType = FmFileUtil.getExtType( strFileName );
		Bitmap thumbNailFilebit = null;
		int nDummyResourceId = 0;
		String thumbNailFilePath = item.getFullPath();
		// A guide file gets sample-document art in the word, slide and sheet groups, while the pdf
		// group ignores this flag.
		boolean bGuideFile = FmFileRecent.getInstance().isGuideFile( mContext, thumbNailFilePath	);
		// group the extension types by the kind of placeholder they get
		switch( nType )
		{
			case FmFileDefine.FileType.DOCX:
			case FmFileDefine.FileType.WORD:
			case FmFileDefine.FileType.RTF:
			case FmFileDefine.FileType.DOT:
			case FmFileDefine.FileType.DOTX:
				nDummyResourceId = bGuideFile ?  R.drawable.home_thumbnail_sampledoc_word : R.drawable.home_default_thmbnail_doc;
				break;
			case FmFileDefine.FileType.HWP:
			case FmFileDefine.FileType.PDF:
			case FmFileDefine.FileType.TXT:
				nDummyResourceId = R.drawable.home_default_thmbnail_pdf;
				break;
			case FmFileDefine.FileType.PPT:
			case FmFileDefine.FileType.PPTX:
			case FmFileDefine.FileType.PPS:
			case FmFileDefine.FileType.PPSX:
			case FmFileDefine.FileType.POT:
			case FmFileDefine.FileType.POTX:
				nDummyResourceId = bGuideFile ?  R.drawable.home_thumbnail_sampledoc_slide : R.drawable.home_default_thmbnail_slide;
				break;
			case FmFileDefine.FileType.SHEET:
			case FmFileDefine.FileType.XLSX:
			case FmFileDefine.FileType.CSV:
			case FmFileDefine.FileType.XLT:
			case FmFileDefine.FileType.XLTX:
				nDummyResourceId = bGuideFile ? R.drawable.home_thumbnail_sampledoc_sheet : R.drawable.home_default_thmbnail_sheet;
				break;
		}
		
		if ( nDummyResourceId > 0 ) {
			try {
				thumbNailFilebit = BitmapFactory.decodeResource( mContext.getResources(), nDummyResourceId );
			} catch (OutOfMemoryError e) {
				// Catching OutOfMemoryError keeps a failed placeholder decode from crashing the
				// list: a long toast is shown and the caller gets null.
				Toast.makeText(mContext, mContext.getString(R.string.string_err_onterminated_app_main), Toast.LENGTH_LONG).show();
			}
		}
		
		return thumbNailFilebit;
	}
	
	@Override
	public int getCount() {
		return m_oThumbnailItems.size();
	}

	@Override
	public Object getItem(int position) {
		return m_oThumbnailItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;		
	}
}
