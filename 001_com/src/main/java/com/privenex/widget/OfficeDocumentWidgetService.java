/*
 * Feeds an app widget's collection view with recent documents of one type, picked by the
 * "document_type" intent extra. The service only creates the factory, and the factory holds the
 * item list. On each data-set change the factory recycles the old thumbnail bitmaps, then reloads
 * up to MAX_ITEM items from FmFileRecent behind a leading new-file entry. getViewAt turns each
 * item into a RemoteViews row. It scales thumbnails to a size chosen by screen density mode and
 * attaches a fill-in intent whose extras carry the file path and flags for the click.
 */
package com.privenex.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.privenex.common.TargetScreenDpi;
import com.privenex.external.wrapper.UiFileCreateFragmentWrapper;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.R;
import com.privenex.filemanager.recent.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

public class OfficeDocumentWidgetService extends RemoteViewsService
{

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent)
	{
	    return new OfficeRemoeviewsFactory(this.getApplicationContext(), intent);
	}

	/**
	 * Serves one widget instance; onDataSetChanged rebuilds mItems, and getCount and getViewAt
	 * read it.
	 */
	class OfficeRemoeviewsFactory implements RemoteViewsFactory
	{
		private Context mContext;
		private int mAppWidgetId;
		private String m_strDocType = null;
		private List<ThumbnailItem> mItems;

		private String Doctype_Word = "word";
		private String Doctype_Sheet = "sheet";
		private String Doctype_Slide = "Slide";
		private UiFileCreateFragmentWrapper m_oSlideCreateDialog;
		/**
		 * Caps the recent documents taken from the database; the new-file entry comes on top, so
		 * the list holds at most 15 items.
		 */
		private final int MAX_ITEM = 14;
		private static final int ITEM_VIEW_TYPE_LANDSCAPE = 0;
		private static final int ITEM_VIEW_TYPE_PORTRAIT = 1;

		private TargetScreenDpi m_oTargetScreenDpi;
		private TargetScreenDpi.DPI_MODE m_DpiMode = TargetScreenDpi.DPI_MODE.XHDPI;
		/**
		 * Thumbnail sizes as width and height; getViewAt passes them swapped to get a landscape
		 * bitmap, so 228 by 326 becomes 326 by 228.
		 */
		int nWidth = 228 ,nHeight = 326;
		int land_Width = 327, land_Height = 228;
		int m_MilletWidth=  148, m_MilletHeight= 246;
		int m_GoyaWidth=  114, m_GoyaHeight = 163;
		int mViewType = -1;


		public OfficeRemoeviewsFactory(Context a_oContext, Intent intent)
		{

			mContext = a_oContext;
			mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			m_strDocType = intent.getStringExtra("document_type");
			mItems = new ArrayList<ThumbnailItem>();
			FmFileRecent.getInstance();

			// The density is stored first and then read back, so this order must hold.
			TargetScreenDpi.setDensityDpi(getApplicationContext());
			m_DpiMode = TargetScreenDpi.getDensityDpi();



		}

		@Override
		public int getCount()
		{
			// mItems is null between finalizeThumbnailItem and refreshData, so the count is zero
			// then.
			return mItems != null ? mItems.size() : 0;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public RemoteViews getLoadingView()
		{
			return null;
		}

		@Override
		public RemoteViews getViewAt(int position)
		{
			RemoteViews Views = new RemoteViews(mContext.getPackageName(),R.layout.widget_doc_item);
			ThumbnailItem oThumbItem = mItems.get(position);
			String strDocName = oThumbItem.getName();

			Bitmap tempBitmap = oThumbItem.getThumbnail();
			Bitmap changeBitmap = null;
			int width;
			int height;
			// TVDPI takes the Millet pair (148 by 246), MDPI the Goya pair (114 by 163), and every
			// other mode the default 228 by 326.
			if(m_DpiMode == TargetScreenDpi.DPI_MODE.TVDPI){
				width = m_MilletWidth;
				height = m_MilletHeight;
			}else if(m_DpiMode == TargetScreenDpi.DPI_MODE.MDPI){
				width = m_GoyaWidth;
				height = m_GoyaHeight;
			}else{
				width = nWidth;
				height = nHeight;
			}

			// Items with no thumbnail get a sample or default picture here in place of their own.
			if ( tempBitmap == null )
			{

				String thumbNailFilePath = oThumbItem.getFullPath();
				boolean bGuideFile = false;
				// A path containing the internal guide path marks a guide file, shown with a
				// sample thumbnail and a fixed name such as Guide.docx.
				if(thumbNailFilePath.contains(FmFileDefine.INTERNAL_GUIDE_PATH)){
					bGuideFile = true;
				}

				Views.setViewVisibility(R.id.newfile_layout, TextView.GONE);
				Views.setViewVisibility(R.id.doc_layout, TextView.VISIBLE);
				Views.setViewVisibility(R.id.widget_name_area, TextView.VISIBLE);

				Intent intent = new Intent();
				Bundle extra = new Bundle();
				if(bGuideFile){
					// Type matching is exact and case-sensitive; a type other than the three
					// leaves changeBitmap null and the icon and name as they were.
					if(m_strDocType.equals(Doctype_Word)){
						changeBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.home_thumbnail_sampledoc_word);
						changeBitmap = Bitmap.createScaledBitmap(changeBitmap,width,height, true);
						Views.setImageViewResource(R.id.doc_icon,R.drawable.widget_thumb_ico_word);

						Views.setTextViewText(R.id.doc_name,"Guide.docx");
					}else if(m_strDocType.equals(Doctype_Sheet)){
						changeBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.home_thumbnail_sampledoc_sheet);
						// The sheet and slide guide thumbnails pass height before width, which
						// gives a landscape bitmap.
						changeBitmap = Bitmap.createScaledBitmap(changeBitmap,height,width, true);						Views.setImageViewResource(R.id.doc_icon,R.drawable.widget_thumb_ico_sheet);
						Views.setTextViewText(R.id.doc_name,"Guide.xlsx");
					}else if(m_strDocType.equals(Doctype_Slide)){
						changeBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.home_thumbnail_sampledoc_slide);
						changeBitmap = Bitmap.createScaledBitmap(changeBitmap,height,width, true);
						Views.setImageViewResource(R.id.doc_icon,R.drawable.widget_thumb_ico_ppt);
						Views.setTextViewText(R.id.doc_name,"Guide.pptx");
					}
					// Only this branch sets guide_file; the default-picture branch leaves it out
					// of the extras.
					extra.putBoolean("guide_file", true);
				}else{
					if(m_strDocType.equals(Doctype_Word)){
						changeBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.home_default_thmbnail_doc);
						changeBitmap = Bitmap.createScaledBitmap(changeBitmap,width,height, true);						Views.setImageViewResource(R.id.doc_icon,R.drawable.widget_thumb_ico_word);

					}else if(m_strDocType.equals(Doctype_Sheet)){
						changeBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.home_default_thmbnail_sheet);
						changeBitmap = Bitmap.createScaledBitmap(changeBitmap,width,height, true);
						Views.setImageViewResource(R.id.doc_icon,R.drawable.widget_thumb_ico_sheet);
					}else if(m_strDocType.equals(Doctype_Slide)){
						changeBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.home_default_thmbnail_slide);
						// Among the default pictures, only slides get the swapped, landscape size.
						changeBitmap = Bitmap.createScaledBitmap(changeBitmap,height,width, true);
						Views.setImageViewResource(R.id.doc_icon,R.drawable.widget_thumb_ico_ppt);
					}

					if(strDocName != null && strDocName.length() > 0){
						Views.setTextViewText(R.id.doc_name, strDocName);
					}
				}
				extra.putString("key_filename", oThumbItem.getFullPath()); // Open할 파일 경로 전달.
				intent.putExtras(extra);
				// The intent is turned into a URI that embeds its extras and set as its own data,
				// so each item's fill-in intent differs in its data as well as its extras.
				intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
				// Android merges this fill-in intent into the collection's pending intent template
				// when the item is clicked.
				Views.setOnClickFillInIntent(R.id.widget_doc, intent);
				Views.setImageViewBitmap(R.id.widget_doc_image, changeBitmap);

			}
			else
			{

				// Intent EventHandling
				Intent intent = new Intent();
				Bundle extra = new Bundle();
				extra.putString("key_filename", oThumbItem.getFullPath());
				extra.putBoolean("guide_file", false);
//============== first record case ================//
				if (position == 0)
				{
					// Position 0 is the new-file entry added by refreshData, and its bitmap lands
					// it here. It maps the document type to a template extension and shows only
					// the new-file layout.
					if(m_strDocType.equals(Doctype_Word)){
						extra.putString("template_type", "docx");
					}else if(m_strDocType.equals(Doctype_Sheet)){
						extra.putString("template_type", "xlsx");
					}else if(m_strDocType.equals(Doctype_Slide)){
						extra.putString("template_type", "pptx");
					}

					Views.setViewVisibility(R.id.newfile_layout, TextView.VISIBLE);
					Views.setViewVisibility(R.id.doc_layout, TextView.GONE);
					Views.setViewVisibility(R.id.widget_name_area, TextView.GONE);

					extra.putBoolean("new_file", true);
					extra.putString("key_filename", oThumbItem.getFullPath());
					extra.putBoolean("guide_file", false);

				}
				else
				{

					Views.setViewVisibility(R.id.doc_layout, TextView.VISIBLE);
					Views.setViewVisibility(R.id.widget_name_area, TextView.VISIBLE);
					Views.setViewVisibility(R.id.newfile_layout, TextView.GONE);

					if(m_strDocType.equals(Doctype_Word)){
						Views.setImageViewResource(R.id.doc_icon,R.drawable.widget_thumb_ico_word);
					}else if(m_strDocType.equals(Doctype_Sheet)){
						Views.setImageViewResource(R.id.doc_icon,R.drawable.widget_thumb_ico_sheet);

					}else if(m_strDocType.equals(Doctype_Slide)){
						Views.setImageViewResource(R.id.doc_icon,R.drawable.widget_thumb_ico_ppt);
					}

					// With the default sizes, a presentation is scaled to 326 by 228 and any other
					// type to 228 by 326.
					if(getItemViewType(position) == ITEM_VIEW_TYPE_PORTRAIT){
						changeBitmap = Bitmap.createScaledBitmap(tempBitmap,width,height, true);
					}else
					{
						changeBitmap = Bitmap.createScaledBitmap(tempBitmap,height,width, true);
					}

					// The scaled copy is stored on the item so that finalizeThumbnailItem recycles
					// it on the next refresh.
					oThumbItem.setThumbnail(changeBitmap);

					Views.setImageViewBitmap(R.id.widget_doc_image, oThumbItem.getThumbnail());
					if(strDocName != null && strDocName.length() > 0){
						Views.setTextViewText(R.id.doc_name, strDocName);
					}
				}

				intent.putExtras(extra);
				intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
				Views.setOnClickFillInIntent(R.id.widget_doc, intent);

			}

			return Views;
		}

		@Override
		public int getViewTypeCount()
		{
			return 2;
		}

		@Override
		public boolean hasStableIds()
		{
			// Ids are positions and the list is rebuilt on every refresh, so the same id can name
			// a different document.
			return false;
		}

		@Override
		public void onCreate()
		{
		}

		@Override
		public void onDataSetChanged()
		{
			// Recycling comes first and leaves mItems null; refreshData then creates a fresh list.
			finalizeThumbnailItem();
			refreshData();
		}

		@Override
		public void onDestroy()
		{
		}

		/**
		 * Recycles each held thumbnail that is not already recycled and clears its reference, then
		 * empties and drops the list.
		 */
		private void finalizeThumbnailItem(){


			if(mItems == null || ( mItems != null && mItems.size() < 0) )
				return;

	            for(ThumbnailItem oThumbItem : mItems)
	            {
	                if(oThumbItem != null && oThumbItem.getThumbnail() != null && !oThumbItem.getThumbnail().isRecycled())
	                {
	                	oThumbItem.getThumbnail().recycle();
	                	oThumbItem.setThumbnail(null);
	                }
	            }
	            mItems.clear();
	            mItems = null;

		}

		private void refreshData()
		{
			// Stays null for a null, empty or unknown type, and then the list holds only the
			// new-file entry.
			List<ThumbnailItem> wholeItems = null;

			FmFileRecent database = FmFileRecent.getInstance();

			if (m_strDocType != null && m_strDocType.length() > 0)
			{
				if (m_strDocType.equals(Doctype_Word))
					wholeItems = database.getWidgetDocItems(mContext);
				else if (m_strDocType.equals(Doctype_Sheet))
					wholeItems = database.getWidgetSheetItems(mContext);
				else if (m_strDocType.equals(Doctype_Slide))
					wholeItems = database.getWidgetSlideItems(mContext);
			}

			if (mItems == null)
				mItems = new ArrayList<ThumbnailItem>();

			// The new-file entry points at the internal SD card path and carries the new-file icon
			// as its thumbnail, which sends it down the thumbnail branch of getViewAt.
			ThumbnailItem othumbitem = new ThumbnailItem(
					FmFileDefine.INTERNAL_SD_CARD_PATH);

			Bitmap oBitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.widget_thumb_ico_new_n);
			othumbitem.setThumbnail(oBitmap);
			othumbitem.setType(ThumbnailItem.DocType.Document);

			if (wholeItems != null)
			{
				mItems.add(othumbitem);
				// For example, 20 recent sheets yield the new-file entry plus the first 14, which
				// makes 15 items; 3 sheets yield 4 items.
				mItems.addAll(wholeItems.subList(0, Math.min(wholeItems.size(),MAX_ITEM)));
			}
			else
				mItems.add(othumbitem);

			mViewType = ITEM_VIEW_TYPE_PORTRAIT;
		}

		/**
		 * Presentations are shown landscape, everything else portrait.
		 *
		 * @param position
		 */
		private int getItemViewType(int position)
		{
			ThumbnailItem item = mItems.get(position);
			ThumbnailItem.DocType type = item.getType();
			int viewType = ITEM_VIEW_TYPE_PORTRAIT;


			if (type == ThumbnailItem.DocType.Presentation)
			{
				viewType = ITEM_VIEW_TYPE_LANDSCAPE;
			}


			return viewType;
		}
	}
}
