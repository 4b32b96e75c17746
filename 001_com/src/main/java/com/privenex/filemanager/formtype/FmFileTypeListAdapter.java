/*
 * Binds the rows of a sectioned file list and turns taps, keys and focus changes on those rows
 * into requests to the section header view. An item with no file gets a placeholder row, and a
 * file item gets a row showing its icon, name, size, date, checkbox and favorite button. Rows are
 * recycled through a ViewHolder kept in the view tag, which finds each child view on first use and
 * stores the position it was last bound to. A nested touch listener sorts taps on the name area
 * into single, double and long taps using delayed handler messages. The two focus-moving methods
 * share m_bKeyFocusProcessing, so a new horizontal focus move is ignored until the previous one's
 * posted runnable has run.
 */
package com.privenex.filemanager.formtype;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.filemanager.FmFileIcon;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.MediaStoreAdapter;
import com.privenex.filemanager.R;
import com.privenex.filemanager.favorite.FavoriteItem;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.accessory.AccessoryUtil;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FmFileTypeListAdapter extends ArrayAdapter<UiSectionHeaderAdapter.SectionListItem> implements View.OnKeyListener {
	/**
	 * Same list handed to the superclass; getView indexes it by position, and the rename paths
	 * check a holder's position against its size before reading it.
	 */
	private ArrayList<UiSectionHeaderAdapter.SectionListItem> m_oitems;
	/**
	 * Owns the list view and receives every check, favorite, rename, click, key and focus request
	 * raised by the rows.
	 */
	protected UiFileTypeSectionHeaderListView m_oSectionHeaderveiw = null;

	/**
	 * Drag threshold in raw screen pixels on either axis. For example, a down at (100,100)
	 * followed by a move to (100,131) differs by 31 > 30, so it counts as a drag and no tap or
	 * long click is reported.
	 */
	private final int VALID_DISTANCE = 30;
	private Context m_oContext;
	/**
	 * One instance is shared by the focusable areas of every row; it reports each change together
	 * with the list view.
	 */
	private AdapterFocusChangeListener m_oFocusListener;
	/**
	 * Set while a focus move is pending and cleared by the posted runnable, or at once when there
	 * is no row to move to, so key repeats in between are dropped.
	 */
	private boolean m_bKeyFocusProcessing = false;

	/**
	 * The list view must already exist here, because the focus listener captures it at
	 * construction time.
	 */
	public FmFileTypeListAdapter(Context context, UiFileTypeSectionHeaderListView oSectionHeaderveiw, int textViewResourceId, ArrayList<UiSectionHeaderAdapter.SectionListItem> items) {
		super(context, textViewResourceId, items);

		m_oitems = items;
		m_oContext = context;
		m_oSectionHeaderveiw = oSectionHeaderveiw;
		m_oFocusListener = new AdapterFocusChangeListener(oSectionHeaderveiw.getListView());
	}

	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}

	/**
	 * Placeholder rows are inflated fresh and never tagged, so the check below replaces them when
	 * they come back as convertView, instead of treating them as file rows.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int pos = position;
		UiSectionHeaderAdapter.SectionListItem oItem = m_oitems.get(pos);

		if(oItem.getItem() == null) {
			LayoutInflater inflater = LayoutInflater.from(m_oContext);
			convertView = (LinearLayout)inflater.inflate(R.layout.file_list_no_item, parent, false);
			convertView.setLongClickable(false);
		} else {
			if (convertView == null || convertView.getTag() == null) {
				LayoutInflater inflater = LayoutInflater.from(m_oContext);
				convertView = inflater.inflate(R.layout.file_list_item, parent, false);
				convertView.setTag(new ViewHolder((MediaStoreAdapter.CheckableLinearLayout) convertView));
			}

			// The extension setting is read on every bind, so a change shows on the next rebind;
			// if it was never stored, extensions are shown.
			SharedPreferences pref = m_oContext.getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
			boolean bShowFileExt = pref.getBoolean("fm_setting_file_extension", true);

			final String path = oItem.getItem().getAbsolutePath();
			long size = oItem.getItem().getSize();
			final long date = oItem.getItem().m_nUpdateTime;

			final String strFileName = FmFileUtil.getFileName(path);
			String strFilenameWithoutExt = FmFileUtil.getFilenameWithoutExt(strFileName);
			String extension = FmFileUtil.getFileExtString(path).toLowerCase();
			if (extension != null) extension = extension.toLowerCase();

			String readableSize = FmFileUtil.getSizeString(size);
			String readableDate = "-.-.-.-";
			// Local files take their date from File.lastModified on disk, which is 0 (the epoch)
			// for a missing file, rather than from m_nUpdateTime. Landscape puts date and time on
			// one line; portrait splits them over two.
			if(oItem.nStorageType == WSDefine.ServiceType.WS_LOCAL){

				File oTempFile = new File(path);

				if(oTempFile != null){

					long nTime = oTempFile.lastModified();
					DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(m_oContext);
					DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(m_oContext);
					Date dateTime = new Date(nTime);

					if(m_oContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				 		readableDate = dateFormat.format(dateTime) + " " + timeFormat.format(dateTime);
					else
						readableDate = dateFormat.format(dateTime) + "\n" + timeFormat.format(dateTime);

				}
			}
			else{
				// Any other storage type uses the date string the item formats for itself.
				readableDate = oItem.getItem().getDateString(m_oContext);
			}

			final ViewHolder holder = (ViewHolder) convertView.getTag();
			// The holder records the row's current position, so the double-tap and F2 paths look
			// up whichever item this recycled row shows now rather than the one it was first built
			// for.
			holder.setPosition(position);

			// checkbox & checkbox holder ==========================================================
			holder.getCheckBoxHolder().setTag(pos);
			// The tag set just above is the position that focusPrevListItem reads when a left key
			// arrives on this area.
			holder.getCheckBoxHolder().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_oSectionHeaderveiw.getListView().setItemChecked(pos, !(m_oSectionHeaderveiw.getListView().isItemChecked(pos)) );
				}
			});
			holder.getIconView().setImageResource(FmFileIcon.getFileResID(extension));
			// file size
			holder.getSizeView().setText(readableSize);
			// The size is hidden for WS_GOOGLE items; INVISIBLE keeps its layout space, so the
			// other columns don't shift.
			if( oItem.nStorageType == WSDefine.ServiceType.WS_GOOGLE ) {
				holder.getSizeView().setVisibility(View.INVISIBLE);
			}else{
				holder.getSizeView().setVisibility(View.VISIBLE);
			}

			holder.getDateView().setText(readableDate);

			// file extension
			if (bShowFileExt)
				holder.getNameView().setText(strFileName);
			else
				holder.getNameView().setText(strFilenameWithoutExt);

			holder.getView().setCheckableChild(holder.getCheckBox());

			// The favorite button is visible only for local files, but its activated state is
			// still taken from FmFavorite for every item.
			if( oItem.nStorageType == WSDefine.ServiceType.WS_LOCAL){
				holder.getFavoriteButton().setVisibility(View.VISIBLE);
			} else {
				holder.getFavoriteButton().setVisibility(View.INVISIBLE);
			}
			holder.getFavoriteButton().setActivated(FmFavorite.getInstance().isFavoriteFile(path));
			// isFavorite holds the negation of the button's current state, which is the state a
			// click should store: an activated (favorite) button gives "false". The item is built
			// at bind time, so the rebind after a click rebuilds it with the new value.
			final FavoriteItem oFavoriteItem = new FavoriteItem.Builder()
                    .path(path)
                    .type(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FmFileUtil.getFileExtString(path)))
                    .isFavorite(Boolean.toString(!holder.getFavoriteButton().isActivated()))
                    .size(size)
                    .modified(Long.toString(date))
                    .title(strFileName)
                    .build();

			// favorites ==========================================================================
			holder.getFavoriteButtonHolder().setTag(pos);
			// This area's tag position is what focusNextListItem reads when a right key or tab
			// arrives here.
			holder.getFavoriteButtonHolder().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The state passed to the listener is read back from FmFavorite after storing,
					// not taken from the built item.
					FmFavorite.getInstance().setFavoriteFile(oFavoriteItem);
					// Rebinding the rows refreshes the activated state of the favorite button.
					// The listener reads the stored favorite state, which is already current.
					notifyDataSetChanged();
					// The state-change listener is optional.
					if (m_oSectionHeaderveiw.getOnFavoriteStateChangeListener() != null)
						m_oSectionHeaderveiw.getOnFavoriteStateChangeListener()
								.onFavoriteStateChanged(path, FmFavorite.getInstance().isFavoriteFile(path));
				}
			});

			// name size holder =====================================================================
			holder.getFileNameSizeHolder().setTag(pos);
			// for tab and directional pad
			holder.getCheckBoxHolder().setOnFocusChangeListener(m_oFocusListener);
			// Keys on the checkbox area: space or enter toggles the check through the section
			// header, and left moves focus to the previous row's favorite button. Other keys and
			// every key-up return false, so default handling continues.
			holder.getCheckBoxHolder().setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
							case KeyEvent.KEYCODE_SPACE:
							case KeyEvent.KEYCODE_ENTER:
								v.playSoundEffect(SoundEffectConstants.CLICK);
								m_oSectionHeaderveiw.checkItemInFileTypeSection(pos);
								return true;
							case KeyEvent.KEYCODE_DPAD_LEFT:
								ALog.d("++ KeyEvent.KEYCODE_DPAD_LEFT");
								focusPrevListItem(v);
								return true;
							default:
								break;
						}
					}
					return false;
				}
			});
			holder.getFavoriteButtonHolder().setOnFocusChangeListener(m_oFocusListener);
			// Keys on the favorite area: space, enter or F5 toggle the favorite through the
			// section header, and right or tab moves focus to the next row's checkbox.
			holder.getFavoriteButtonHolder().setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
							case KeyEvent.KEYCODE_SPACE:
							case KeyEvent.KEYCODE_ENTER:
							case KeyEvent.KEYCODE_F5:
								v.playSoundEffect(SoundEffectConstants.CLICK);
								m_oSectionHeaderveiw.checkFavoriteInFileTypeSection(v);
								return true;
							case KeyEvent.KEYCODE_DPAD_RIGHT:
							case KeyEvent.KEYCODE_TAB:
								ALog.d("++ KeyEvent.KEYCODE_DPAD_RIGHT");
								focusNextListItem(v);
								return true;
							default:
								break;
						}
					}
					return false;
				}
			});
			holder.getFileNameSizeHolder().setOnFocusChangeListener(m_oFocusListener);
			// The name and size area uses the adapter's own onKey below.
			holder.getFileNameSizeHolder().setOnKeyListener(this);
			// A new touch listener is made on every bind and holds this row view as parent. Double
			// tap reads the holder from that parent, while click and long click use pos captured
			// at bind time.
			NameViewTouchListener oTouchListener = new NameViewTouchListener(convertView);
			holder.getFileNameSizeHolder().setOnTouchListener(oTouchListener);
			oTouchListener.setOnTouchListener(new OnCustomTouchListener() {

				@Override
				public void onLongClick(View parent, View v) {
					m_oSectionHeaderveiw.getListView().setItemChecked(pos, !(m_oSectionHeaderveiw.getListView().isItemChecked(pos)) );
				}

				@Override
				public void onDblClick(View parent, View v) {

					if(parent != null){
						ViewHolder a_oHolder = (ViewHolder)parent.getTag();
						// The size check stops a stale holder position from reading past the end
						// of the list.
						if(a_oHolder != null && a_oHolder.getPosition()<m_oitems.size()){
							m_oSectionHeaderveiw.enterRenameMode(m_oitems.get(a_oHolder.getPosition()), a_oHolder.getPosition());
						}
					}
				}

				@Override
				public void onClick(View parent, View v) {

					v.playSoundEffect(SoundEffectConstants.CLICK);
					// Reported as an ordinary list item click with id -1.
					m_oSectionHeaderveiw.onItemClick(m_oSectionHeaderveiw.getListView(), v, pos, -1 );
				}
			});
		}
		return convertView;
	}

	/**
	 * Only a space key-down is consumed here after forwarding. Every other event, including
	 * key-ups and F2 outside the name area, is forwarded at the end and returns false. F2 on the
	 * name area either starts rename or returns false without forwarding.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_SPACE:
					m_oSectionHeaderveiw.onKey(view, keyCode, event);
					return true;
				// This case applies only to the name and size area, and the tag's list position is
				// turned into an index among the visible children. For any other view, control falls through to
				// default and the key is forwarded below.
				case KeyEvent.KEYCODE_F2: {
					if (view.getId() == R.id.namesize_holder) {
						// The tag is a list position, and subtracting the first visible position
						// gives the child index: tag 12 with 10 as the first visible position
						// gives child 2.
						int index = (Integer)view.getTag() - m_oSectionHeaderveiw.getListView().getFirstVisiblePosition();
						// A row scrolled off screen has no child, so rename is not started.
						if( m_oSectionHeaderveiw.getListView().getChildAt(index) == null ) {
							return false;
						}
						ViewHolder a_oHolder = (ViewHolder)m_oSectionHeaderveiw.getListView().getChildAt(index).getTag();
						if(a_oHolder != null){
							if( a_oHolder.getPosition()>=m_oitems.size() )
								return false;
							m_oSectionHeaderveiw.enterRenameMode(m_oitems.get(a_oHolder.getPosition()), a_oHolder.getPosition());
							return true;
						}
						return false;
					}
				}
				default: {
					break;
				}
			}
		}


		// The forwarded key still returns false, so this listener never claims it, whatever the
		// section header does with it.
		m_oSectionHeaderveiw.onKey(view, keyCode, event);
		return false;
	}

	/**
	 * The view is a checkbox area whose tag is its list position. If a previous row exists, it is
	 * selected, and the posted runnable then focuses that row's favorite area when it is visible
	 * and on screen. On the first row, focus goes to the title checkbox if one is found. For
	 * example, position 5 selects 4, and if 4 is then first visible, child index 0 is used.
	 */
	private void focusPrevListItem(final View view) {
		// don't allow more processing
		if (m_bKeyFocusProcessing) {
			return;
		}
		m_bKeyFocusProcessing = true;

		final int position = (Integer)view.getTag();
		int count = m_oSectionHeaderveiw.getListView().getAdapter().getCount();
		if (position - 1 >= 0) {
			m_oSectionHeaderveiw.getListView().getChildAt(0);
			m_oSectionHeaderveiw.getListView().setSelection(position - 1);

			ALog.e("++ prevPosition = " + (position - 1));

			// The handler belongs to the current thread's looper, so the child lookup runs as a
			// later message after setSelection has been requested, not during this key event.
			Handler hd = new Handler();
			hd.post(new Runnable() {
				@Override
				public void run() {
					int startPositon = m_oSectionHeaderveiw.getListView().getFirstVisiblePosition();
					View child = m_oSectionHeaderveiw.getListView().getChildAt(position - 1 - startPositon);
					View favHolder = child.findViewById(R.id.holder_favorite_btn);
					if (favHolder != null && favHolder.getVisibility() == View.VISIBLE && AccessoryUtil.isInScreen(favHolder)) {
						favHolder.requestFocus();
						favHolder.playSoundEffect(SoundEffectConstants.CLICK);
					}
					// The flag is cleared only after the focus attempt, whether or not focus
					// moved.
					m_bKeyFocusProcessing = false;
				}
			});
		} else {
			View v = m_oSectionHeaderveiw.getListView().findViewById(R.id.filelist_title_checked);
			if (v != null) {
				v.requestFocus();
				v.playSoundEffect(SoundEffectConstants.CLICK);
			}
			m_bKeyFocusProcessing = false;
		}
	}

	/**
	 * The view is a favorite area whose tag is its list position. If position + 1 is below the
	 * adapter count, that row is selected and its checkbox area is focused from a posted runnable.
	 * On the last row nothing moves, yet the caller still consumes the key.
	 */
	private void focusNextListItem(final View view) {
		// don't allow more processing
		if (m_bKeyFocusProcessing) {
			return;
		}
		m_bKeyFocusProcessing = true;

		final int position = (Integer)view.getTag();
		int count = m_oSectionHeaderveiw.getListView().getAdapter().getCount();
		if (position + 1 < count) {
			m_oSectionHeaderveiw.getListView().setSelection(position + 1);

			Handler hd = new Handler();
			hd.post(new Runnable() {
				@Override
				public void run() {
					int startPositon = m_oSectionHeaderveiw.getListView().getFirstVisiblePosition();
					View v = m_oSectionHeaderveiw.getListView().getChildAt(position + 1 - startPositon);
					// The child can be missing if the selected row is not laid out where expected;
					// focus then stays put, and the flag is still cleared.
					if (v != null) {
						View nextHolder = v.findViewById(R.id.check_holder);
						nextHolder.requestFocus();
					}
					m_bKeyFocusProcessing = false;
				}
			});
		} else {
			m_bKeyFocusProcessing = false;
		}
	}

	/**
	 * Forwards every focus change of a row area to the section header, together with the list view
	 * this listener was built with.
	 */
	class AdapterFocusChangeListener implements View.OnFocusChangeListener
	{
		private ViewGroup m_oViewGroup;

		public AdapterFocusChangeListener(ViewGroup rootView) {
			m_oViewGroup = rootView;
		}

		@Override
		public void onFocusChange(View v, boolean focused) {
			m_oSectionHeaderveiw.onFocusChangeFileList(m_oViewGroup, v, focused);
		}
	}

	/**
	 * Caches one row's child views, each looked up on first access, plus the position the row was
	 * last bound to.
	 */
	protected static class ViewHolder {
		private MediaStoreAdapter.CheckableLinearLayout mView;
		private View mCheckBoxHolder;
		private CheckBox mCheckBox;
		private ImageView mIconView;
		private TextView mNameView;
		private EditText mRenameView;
		private TextView mSizeView;
		private TextView mDateView;
		private ImageView mFavoriteButton;
		private View mFavoriteButtonHolder;
		private View mFileNameSizeHolder;

		/**
		 * Overwritten on every bind; read by the double-tap and F2 rename paths.
		 */
		private int mPostion;

		public ViewHolder(MediaStoreAdapter.CheckableLinearLayout view) {
			mView = view;
		}

		public MediaStoreAdapter.CheckableLinearLayout getView() { return mView; }

		public void setPosition(int pos){ mPostion = pos; }
		public int getPosition(){ return mPostion; }

		public View getCheckBoxHolder() {
			if (mCheckBoxHolder == null) {
				mCheckBoxHolder = mView.findViewById(R.id.check_holder);
			}
			return mCheckBoxHolder;
		}

		public CheckBox getCheckBox() {
			if (mCheckBox == null) {
				mCheckBox = (CheckBox) mView.findViewById(R.id.check);
			}
			return mCheckBox;
		}

		public ImageView getIconView() {
			if (mIconView == null) {
				mIconView = (ImageView) mView.findViewById(R.id.image);
			}
			return mIconView;
		}

		public TextView getNameView() {
			if (mNameView == null) {
				mNameView = (TextView) mView.findViewById(R.id.name);
			}
			return mNameView;
		}

		public EditText getRenameView() {
			if (mRenameView == null) {
				mRenameView = (EditText) mView.findViewById(R.id.rename);
			}
			return mRenameView;
		}

		public TextView getSizeView() {
			if (mSizeView == null) {
				mSizeView = (TextView) mView.findViewById(R.id.size);
			}
			return mSizeView;
		}

		public TextView getDateView() {
			if (mDateView == null) {
				mDateView = (TextView)mView.findViewById(R.id.date);
			}
			return mDateView;
		}

		public ImageView getFavoriteButton() {
			if (mFavoriteButton == null) {
				mFavoriteButton = (ImageView) mView.findViewById(R.id.favorite);
			}
			return mFavoriteButton;
		}

		public View getFavoriteButtonHolder() {
			if (mFavoriteButtonHolder == null) {
				mFavoriteButtonHolder = mView.findViewById(R.id.holder_favorite_btn);
			}
			return mFavoriteButtonHolder;
		}

		public View getFileNameSizeHolder() {
			if (mFileNameSizeHolder == null) {
				mFileNameSizeHolder = mView.findViewById(R.id.namesize_holder);
			}
			return mFileNameSizeHolder;
		}
	}

	/**
	 * Called from the touch listener's handler once a gesture is classified. parent is the row
	 * view and v is the touched view.
	 */
	interface OnCustomTouchListener {
		public void onClick( View parent, View v );
		public void onDblClick( View parent, View v );
		public void onLongClick( View parent, View v );
	}

	/**
	 * Classifies raw touches on one row's name area. m_nDownCount counts the ups in the current
	 * gesture, and m_nDownTime and m_oDownPoint record the first down, so later ups and moves are
	 * measured from it.
	 */
	class NameViewTouchListener implements View.OnTouchListener {

		private View m_oParent;
		private long m_nDownTime = 0;
		private long m_nDownCount = 0;

		/**
		 * A tap must be released within 200 ms of the first down, and its click fires 200 ms after
		 * the up unless a second down cancels it. Example: down at 0 and up at 120 queues a click
		 * for 320; a down at 250 removes it, and an up at 330 (under 400) sends a double click at
		 * once.
		 */
		private final int ONE_CLICK_TIME = 200;
		private final int ONE_CLICK_MAXTIME = ONE_CLICK_TIME;
		private final int DBL_CLICK_TIME = 400;
		/**
		 * Holding 500 ms without a large move or a release triggers a long click.
		 */
		private final int LONG_CLICK_TIME = 500;

		private final int MSG_ONE_CLICK = 1000;
		private final int MSG_DBL_CLICK = 2000;
		private final int MSG_LONG_CLICK = 3000;

		private OnCustomTouchListener m_oTouchListener = null;

		private Point m_oDownPoint = new Point();

		public NameViewTouchListener( View parent ) {
			m_oParent = parent;
		}

		public void setOnTouchListener ( OnCustomTouchListener l ) {
			m_oTouchListener = l;
		}

		/**
		 * Created on the thread that builds the listener. Each handled message resets the tap
		 * count before the callback, and messages without a View are ignored. setOnTouchListener
		 * must have been called before the first gesture is classified.
		 */
		private Handler m_oHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.obj instanceof View){
					switch(msg.what){
						case MSG_ONE_CLICK:
							ALog.d("+++ MSG_ONE_CLICK");
							m_nDownCount = 0;
							m_oTouchListener.onClick(m_oParent, (View)msg.obj);
							break;
						case MSG_DBL_CLICK:
							ALog.d("+++ MSG_DBL_CLICK");
							m_nDownCount = 0;
							m_oTouchListener.onDblClick(m_oParent, (View)msg.obj);
							break;
						case MSG_LONG_CLICK:
							ALog.d("+++ MSG_LONG_CLICK");
							m_nDownCount = 0;
							m_oTouchListener.onLongClick(m_oParent, (View)msg.obj);
							break;
					}
				}
			};
		};

		@Override
		public boolean onTouch(View v, MotionEvent e) {

			int action = e.getAction();
			int x = (int)e.getRawX();
			int y = (int)e.getRawY();

			ALog.e("++ x =" + x + ", y = " + y + " action=" + action );

			if ( action == MotionEvent.ACTION_DOWN) {

				// Only the first down of a gesture records the origin and arms the long click; a
				// second down only cancels the pending single click, so moves are still measured
				// from the first down.
				if(m_nDownCount == 0) {
					m_oDownPoint.x = x;
					m_oDownPoint.y = y;
					m_nDownTime = System.currentTimeMillis();

					Message msg = m_oHandler.obtainMessage(MSG_LONG_CLICK);
					msg.obj = v;
					m_oHandler.sendMessageDelayed(msg, LONG_CLICK_TIME);
				}
				else{
					m_oHandler.removeMessages(MSG_ONE_CLICK);
				}
			}
			else if(action == MotionEvent.ACTION_CANCEL){
				// A cancelled gesture resets the count and time and drops the pending long click.
				m_nDownCount = 0;
				m_nDownTime = 0;
				m_oHandler.removeMessages(MSG_LONG_CLICK);
			}
			else if(action == MotionEvent.ACTION_MOVE){
				// A move past the threshold cancels the long click and forgets earlier ups.
				if(Math.abs(x-m_oDownPoint.x) > VALID_DISTANCE || Math.abs(y-m_oDownPoint.y) > VALID_DISTANCE){
					// This is move not click or long click
					m_nDownCount = 0;
					m_oHandler.removeMessages(MSG_LONG_CLICK);
				}
			}
			else if( action == MotionEvent.ACTION_UP) {

				++m_nDownCount;
				if(m_nDownCount == 1){

					// A release before 500 ms cancels the pending long click. After a long click
					// has fired, the count was reset, so this up is counted as 1 again, but its
					// time exceeds 200 ms and it is discarded.
					m_oHandler.removeMessages(MSG_LONG_CLICK);

					if(Math.abs(x-m_oDownPoint.x) > VALID_DISTANCE || Math.abs(y-m_oDownPoint.y) > VALID_DISTANCE){

						// This is move not click or long click
						m_nDownCount = 0;
						m_nDownTime = 0;
						return false;
					}

					// A release after more than 200 ms but before the long click is neither a tap
					// nor a long press, and the gesture is reset.
					if(System.currentTimeMillis() - m_nDownTime <= ONE_CLICK_MAXTIME){

						Message msg = m_oHandler.obtainMessage(MSG_ONE_CLICK);
						msg.obj = v;
						m_oHandler.sendMessageDelayed(msg, ONE_CLICK_TIME);
					}
					else{
						m_nDownCount = 0;
						m_nDownTime = 0;
					}
				}

				else if(m_nDownCount == 2){
					// The double-tap window is measured from the first down, not from the first
					// up.
					if(System.currentTimeMillis()-m_nDownTime < DBL_CLICK_TIME){

						Message msg = m_oHandler.obtainMessage(MSG_DBL_CLICK);
						msg.obj = v;
						m_oHandler.sendMessage(msg);
					}
					else{
						m_nDownCount = 0;
						m_nDownTime = 0;
					}
				}
				else if(m_nDownCount > 2){
					// A further up before the handler has reset the count discards the whole
					// gesture.
					m_nDownCount = 0;
					m_nDownTime = 0;
				}
			}

			// Touches are never consumed here, so the view's own touch handling still runs.
			return false;
		}
	}
}
