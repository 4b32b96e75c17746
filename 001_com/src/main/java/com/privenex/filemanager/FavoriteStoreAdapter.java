/*
 * Binds cursor rows of files (a "filepath" column and a size column) to list rows that show an
 * icon, the name with or without its extension, the size, the file's modification date, a check
 * box and a favorite toggle. Taps on the name/size area go through NameViewTouchListener, which
 * turns raw touch events into click, double-click and long-press callbacks delivered through a
 * Handler; these toggle the row's checked state, open the fragment's rename mode or forward a list
 * item click. Key listeners move focus between one row's check box and the neighbouring row's
 * favorite button, and a flag blocks a new move until the posted focus request has run.
 * finishLoading asks the update listener to restart the recent list only while m_bClick is set.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Files;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import com.privenex.filemanager.favorite.FavoriteItem;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.accessory.AccessoryUtil;
import com.privenex.uxcontrol.uicontrol.UiFileListFragment;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * Also acts as the key listener for each row's name/size area, which bindView registers with
 * setOnKeyListener(this).
 */
public class FavoriteStoreAdapter extends MediaStoreAdapter implements View.OnKeyListener
{
    protected onUpdateListener      mOnUpdateListener;
    /**
     * Threshold in raw screen pixels. A move or up more than 30 from the down point on either axis
     * cancels the pending long press and drops the tap; for example, down at (100,100) and move to
     * (131,100) gives 31 > 30.
     */
    private final int               VALID_DISTANCE      = 30;
    /**
     * finishLoading acts only while this is true and sets it back to false, so one restart and one
     * progress stop happen per set.
     */
    private boolean                 m_bClick            = false;
    /**
     * True while a D-pad focus move is in flight; focusPrevListItem and focusNextListItem ignore
     * new requests until the posted runnable, or the immediate branch, clears it.
     */
    private boolean                 m_bKeyFocusProcessing   = false;
    
    private ListView            m_oListView;
    /**
     * One listener is shared by every row and holds the fragment's list view, so each focus change
     * is reported against the same root.
     */
    private AdapterFocusChangeListener m_oFocusListener;
    public FavoriteStoreAdapter(UiFileListFragment fragment)
    {
        super(fragment);
        
        m_oListView = fragment.getListView();
        m_oFocusListener = new AdapterFocusChangeListener(fragment.getListView());
    }

    /**
     * Inflates a row and stores a ViewHolder as its tag; bindView and the double-click and F2
     * handlers cast that tag back to ViewHolder.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        CheckableLinearLayout view;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = (CheckableLinearLayout) inflater.inflate(R.layout.file_list_item, parent, false);
        
        view.setTag(new ViewHolder(view));

        return view;
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor)
    {
        // The extension setting is read on every bind, so a change shows as soon as rows are
        // rebound.
        SharedPreferences pref = context.getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
        boolean bShowFileExt = pref.getBoolean("fm_setting_file_extension", true);

        // 데이터 획득
        final int pathIndex     = cursor.getColumnIndex("filepath");
        final int sizeIndex     = cursor.getColumnIndex(Files.FileColumns.SIZE);

        // Size comes from the cursor column, while the date further down is read from the file on
        // disk.
        String strFilePath  = cursor.getString(pathIndex);
        long nSize          = cursor.getLong(sizeIndex);

        String strFileName = FmFileUtil.getFileName(strFilePath);
        String strFilenameWithoutExt = FmFileUtil.getFilenameWithoutExt(strFileName);
        String strFileExtName = FmFileUtil.getFileExtString(strFilePath);
        
        // Lowercasing makes the icon lookup ignore case, so "JPG" and "jpg" get the same icon; a
        // null extension is passed to the lookup unchanged.
        if (strFileExtName != null)
        {
            strFileExtName = strFileExtName.toLowerCase();
        }
        
        String strFileSize      = FmFileUtil.getSizeString(nSize);
        String strFileDate = "-.-.-.-";
        
        File oTempFile = new File(strFilePath);;
        
        if (oTempFile != null)
        {
            // File.lastModified returns 0 when the file does not exist, so a missing file shows
            // the epoch date rather than the placeholder.
            long nTime = oTempFile.lastModified();
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mFragment.getActivity());
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(mFragment.getActivity());
            Date dateTime = new Date(nTime);
            
            // Landscape joins date and time with a space; other orientations put the time on a
            // second line.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                strFileDate = new StringBuilder().append(dateFormat.format(dateTime))
                        .append(' ').append(timeFormat.format(dateTime))    .toString();
            }
            else
            {
                strFileDate = new StringBuilder().append(dateFormat.format(dateTime))
                        .append('\n').append(timeFormat.format(dateTime))    .toString();
            }
        }
        
        // Views are recycled, so every bind replaces all listeners with new ones that capture this
        // bind's position.
        final int position = cursor.getPosition();
        
        // 화면 표시
        final ViewHolder holder = (ViewHolder) view.getTag();
        holder.setPosition(position);

        // Tapping the check box area toggles the list's checked state for the row rather than the
        // box itself; setCheckableChild below ties the row's checked state to the box.
        holder.getCheckBoxHolder().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mFragment.getListView().setItemChecked(position, !mFragment.getListView().isItemChecked(position));
            }
        });
        holder.getIconView().setImageResource(FmFileIcon.getFileResID(strFileExtName));
        holder.getSizeView().setText(strFileSize);
        holder.getDateView().setText(strFileDate);
        
        if(bShowFileExt)
            holder.getNameView().setText(strFileName);
        else
            holder.getNameView().setText(strFilenameWithoutExt);
        
        holder.getView().setCheckableChild(holder.getCheckBox());
        // Favorite state is looked up in the FmFavorite singleton on each bind, not taken from the
        // cursor.
        holder.getFavoriteButton().setActivated(FmFavorite.getInstance().isFavoriteFile(strFilePath));

        // isFavorite starts as the opposite of the current state, and the click handler recomputes
        // it before saving. The MIME type comes from the extension and is null for an unknown one;
        // "modified" holds the formatted display text.
        final FavoriteItem oFavoriteItem = new FavoriteItem.Builder()
                .path(strFilePath)
                .type(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FmFileUtil.getFileExtString(strFilePath)))
                .isFavorite(Boolean.toString(!holder.getFavoriteButton().isActivated()))
                .size(nSize)
                .modified(strFileDate)
                .title(strFileName)
                .build();

        holder.getFavoriteButtonHolder().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The new value is computed from the button before it is flipped; for example, an
                // activated button stores "false" and then becomes inactive.
                oFavoriteItem.setFavorite(Boolean.toString(!holder.getFavoriteButton().isActivated()));
                FmFavorite.getInstance().setFavoriteFile(oFavoriteItem);
                holder.getFavoriteButton().setActivated(!holder.getFavoriteButton().isActivated());
            }
        });
        
        // This tag is the adapter position that onKey uses on F2 to find the row's child view.
        holder.getFileNameSizeHolder().setTag(position);
        
        // A new gesture tracker is made per bind with the row view as parent, whose ViewHolder tag
        // the double-click callback reads.
        NameViewTouchListener oTouchListener = new NameViewTouchListener(view);

        holder.getFileNameSizeHolder().setOnTouchListener(oTouchListener);
        oTouchListener.setOnTouchListener(new OnCustomTouchListener()
        {
            @Override
            public void onLongClick(View parent, View v)
            {
                 // A long press toggles the row's checked state, the same as tapping the check
                 // box.
                 mFragment.getListView().setItemChecked(position, !mFragment.getListView().isItemChecked(position));
            }
 
            @Override
            public void onDblClick(View parent, View v)
            {
                ViewHolder a_oHolder = (ViewHolder) parent.getTag();
                // The position is read from the holder at gesture time and checked against
                // getCount, since the cursor may have shrunk since the bind.
                if(a_oHolder !=null && a_oHolder.getPosition() < getCount())
                {
                    int pathIndex     = ((Cursor) getItem(a_oHolder.getPosition())).getColumnIndex("filepath");
                    String path = ((Cursor) getItem(a_oHolder.getPosition())).getString(pathIndex);
                    FmFileItem a_oRenameItem = new FmFileItem(new File(path));
                    
                    mFragment.enterRenameMode(a_oRenameItem,a_oHolder.getPosition());
                    return;
                }
            }
 
            @Override
            public void onClick(View parent, View v)
            {
                // The click sound is played here, and the click is forwarded with id -1.
                v.playSoundEffect(SoundEffectConstants.CLICK);
                mFragment.onListItemClick(mFragment.getListView(), v, position, -1);
            }
        });

        // 체크박스 포커스
        holder.getCheckBoxHolder().setTag(position);
        // Left moves focus to the previous row's favorite button; Space or Enter checks the item
        // through the fragment. Other keys and key-up return false so the list handles them.
        holder.getCheckBoxHolder().setOnFocusChangeListener(m_oFocusListener);
        holder.getCheckBoxHolder().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if(event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                    case KeyEvent.KEYCODE_DPAD_LEFT :
                        focusPrevListItem(v);
                        return true;

                    case KeyEvent.KEYCODE_SPACE :
                    case KeyEvent.KEYCODE_ENTER:
                        mFragment.checkItemInFileTypeSection(position);
                        return true;
                    }

                    return false;
                }

                return false;
            }
        });
        
        // 즐겨찾기 포커스
        holder.getFavoriteButtonHolder().setTag(position);
        // Right or Tab moves focus to the next row's check box; Space, Enter or F5 toggles the
        // favorite through the fragment, which is given no position.
        holder.getFavoriteButtonHolder().setOnFocusChangeListener(m_oFocusListener);
        holder.getFavoriteButtonHolder().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_TAB:
                        focusNextListItem(v);
                        return true;

                    case KeyEvent.KEYCODE_SPACE:
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_F5:
                        mFragment.checkFavoriteInFileTypeSection();
                        return true;
                    }

                    return false;
                }

                return false;
            }
        });

        // 파일이름 바닥
        holder.getFileNameSizeHolder().setOnFocusChangeListener(m_oFocusListener);
        // Name area keys go to the adapter's own onKey.
        holder.getFileNameSizeHolder().setOnKeyListener(this);

    }
    
    /**
     * Does nothing unless m_bClick is set; the progress indicator is stopped after the restart
     * request.
     */
    public void finishLoading()
    {
        if (m_bClick)
        {
            if (mOnUpdateListener != null)
            {
                mOnUpdateListener.restartRecentList();
            }

            m_bClick = false;

            FmFileProgress.stopProgress();
        }
    }

    protected void setOnUpdateListener(onUpdateListener a_oUpdateListener)
    {
        mOnUpdateListener = a_oUpdateListener;
    }
    
    protected interface onUpdateListener
    {
        public void restartRecentList();
    }
    
    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        
    }

    /**
     * Space is forwarded to the fragment and consumed. F2 on the name area opens rename mode and
     * returns false without forwarding if the row can't be resolved. Every other key, key-ups and
     * F2 on other views are forwarded to the fragment but return false so default handling
     * continues.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
            case KeyEvent.KEYCODE_SPACE :
            {
                mFragment.onKey(v, keyCode, event);
                return true;
            }
            
            case KeyEvent.KEYCODE_F2 :
                if (v.getId() == R.id.namesize_holder) {
                    // The tag holds the adapter position; the first visible position is subtracted
                    // to get the child index of the row in the list.
                    int index = (Integer) v.getTag() - mFragment.getListView().getFirstVisiblePosition();
                    // The child is null when the row is off screen; for example, tag 12 with first
                    // visible 10 gives child index 2.
                    if (mFragment.getListView().getChildAt(index) == null) {
                        return false;
                    }
                    
                    ViewHolder a_oHolder = (ViewHolder) mFragment.getListView().getChildAt(index).getTag();
                    if (a_oHolder == null) {
                        return false;
                    }
                    
                    // Guards against a holder whose stored position is past the current cursor's
                    // end.
                    if (a_oHolder.getPosition() >= getCount()) {
                        return false;
                    }
                    
                    int pathIndex     = ((Cursor) getItem(a_oHolder.getPosition())).getColumnIndex("filepath");
                    String path = ((Cursor) getItem(a_oHolder.getPosition())).getString(pathIndex);
                    FmFileItem a_oRenameItem = new FmFileItem(new File(path));
                    mFragment.enterRenameMode(a_oRenameItem,a_oHolder.getPosition());
                    return true;
                }
                break;
            }
        }
        
        mFragment.onKey(v, keyCode, event);
        return false;
    }
    
    /**
     * Passes every focus change on a row's check box, favorite button or name area to the fragment
     * together with the list view.
     */
    class AdapterFocusChangeListener implements  View.OnFocusChangeListener
    {
        private ViewGroup m_oViewGroup;

        public AdapterFocusChangeListener(ViewGroup rootView)
        {
            m_oViewGroup = rootView;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            mFragment.onFocusChangeFileList(m_oViewGroup, v, hasFocus);
        }   
    }
    
    /**
     * The position comes from the tag set in bindView. setSelection brings the previous row into
     * the list, and the focus request is posted so it runs after that. The child index is
     * (position - 1) minus the first visible position; for example, position 5 with first visible
     * 4 gives child 0. The favorite button gets focus only if it is visible and on screen. At
     * position 0, focus goes to the title check view if the list holds one.
     */
    private void focusPrevListItem(View view)
    {
        if(m_bKeyFocusProcessing == false)
        {
            m_bKeyFocusProcessing = true;
            
            Object tag = view.getTag();
            int position = (Integer) tag;
            
            if(position - 1 >= 0)
            {
                m_oListView.setSelection(position-1);
                ALog.e("++ prevPosition = " + (position-1));
                
                new Handler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int startPositon = m_oListView.getFirstVisiblePosition();
                        View child = m_oListView.getChildAt((position - 1) - startPositon);

                        View favHolder = child.findViewById(R.id.holder_favorite_btn);

                        if (favHolder != null && favHolder.getVisibility() == View.VISIBLE && AccessoryUtil.isInScreen(favHolder))
                        {
                            favHolder.requestFocus();
                            favHolder.playSoundEffect(SoundEffectConstants.CLICK);
                        }

                        m_bKeyFocusProcessing = false;
                    }
                });
            }
            else
            {
                View v = m_oListView.findViewById(R.id.filelist_title_checked);
                if(v!=null)
                {
                    v.requestFocus();
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                }

                m_bKeyFocusProcessing = false;
            }
        }
    }

    /**
     * The count comes from the list's adapter, and on the last row nothing moves and the flag is
     * cleared at once. Otherwise the next row is selected and its check box area is focused in a
     * posted runnable, once the row is in the list.
     */
    private void focusNextListItem(View view)
    {
        if(m_bKeyFocusProcessing == false)
        {
            m_bKeyFocusProcessing = true;
            
            Object tag = view.getTag();
            int position = (Integer) tag;
            int count = m_oListView.getAdapter().getCount();
            
            if(position + 1 < count)
            {
                m_oListView.setSelection(position+1);
           
                new Handler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int startPositon = m_oListView.getFirstVisiblePosition();
                        View v = m_oListView.getChildAt((position + 1) - startPositon);

                        if(v != null)
                            v.findViewById(R.id.check_holder).requestFocus();
                        
                        m_bKeyFocusProcessing = false;
                    }
                });
            }
            else
            {
                m_bKeyFocusProcessing = false;
            }
        }
    }
    
    interface OnCustomTouchListener
    {
        public void onClick(View parent, View v);
        public void onDblClick(View parent, View v);
        public void onLongClick(View parent, View v);
    }
    
    /**
     * m_nDownCount counts ups within one gesture. The first down schedules a long press after 500
     * ms; an up within 200 ms of it queues a click 200 ms later; a second down cancels that click,
     * and a second up within 400 ms of the first down sends a double click at once. For example,
     * down at 0, up at 120 queues a click for 320; down at 250 removes it; up at 330 is under 400,
     * so a double click fires.
     */
    class NameViewTouchListener implements View.OnTouchListener
    {
        /**
         * Set only on the first down, so double-click timing is measured from the first press.
         */
        private long    m_nDownTime         = 0;
        private long    m_nDownCount        = 0;
        
        private final int   ONE_CLICK_TIME          = 200;
        private final int   ONE_CLICK_MAXTIME       = 200;
        private final int   DBL_CLICK_TIME          = 400;
        private final int   LONG_CLICK_TIME         = 500;
        
        private final int   MSG_ONE_CLICK           = 1000;
        private final int   MSG_DBL_CLICK           = 2000;
        private final int   MSG_LONG_CLICK          = 3000;
        
        private OnCustomTouchListener   m_oTouchListener    = null;
        private View                    m_oParent;
        private Point                   m_oDownPoint        = new Point();
        
        /**
         * Created on the thread that builds the listener. Each message resets the count and calls
         * the callback with the row view and the touched view; messages whose obj is not a View
         * are ignored.
         */
        private Handler m_oHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if(msg.obj instanceof View) {
                    switch (msg.what)
                    {
                    case MSG_ONE_CLICK :
                        ALog.d("+++ MSG_ONE_CLICK");
                        
                        m_nDownCount = 0;
                        NameViewTouchListener.this.m_oTouchListener.onClick(m_oParent, (View)msg.obj);
                        
                        break;
                    case MSG_DBL_CLICK :
                        ALog.d("+++ MSG_DBL_CLICK");
                        
                        m_nDownCount = 0;
                        NameViewTouchListener.this.m_oTouchListener.onDblClick(m_oParent, (View) msg.obj);
                        
                        break;
                    case MSG_LONG_CLICK :
                        ALog.d("+++ MSG_LONG_CLICK");
                        
                        m_nDownCount = 0;
                        NameViewTouchListener.this.m_oTouchListener.onLongClick(m_oParent,(View)msg.obj);
                        
                        break;
                    }
                }
            }
        };
        
        public NameViewTouchListener(View parent)
        {
            m_oParent = parent;
        }
        
        /**
         * The handler calls this listener without a null check; bindView sets it right after
         * construction.
         */
        public void setOnTouchListener(OnCustomTouchListener l)
        {
            m_oTouchListener = l;
        }
        
        @Override
        public boolean onTouch(View v, MotionEvent e)
        {
            int action = e.getAction();
            int x = (int)e.getRawX();
            int y = (int)e.getRawY();
            
            ALog.e("++ x =" + x +", y = " + y + " action=" + action);
            
            if(action == MotionEvent.ACTION_DOWN)
            {
                if(m_nDownCount == 0)
                {
                    m_oDownPoint.x = x;
                    m_oDownPoint.y = y;
                    m_nDownTime = System.currentTimeMillis();
                    
                    Message msg = m_oHandler.obtainMessage(MSG_LONG_CLICK);
                    msg.obj = v;
                    
                    m_oHandler.sendMessageDelayed(msg,LONG_CLICK_TIME);
                }
                else
                {
                    // A second press removes the queued single click so only the double click is
                    // delivered.
                    m_oHandler.removeMessages(MSG_ONE_CLICK);
                }
            }
            else if(action == MotionEvent.ACTION_CANCEL)
            {
                // Cancel resets the gesture and drops the pending long press.
                m_nDownCount = 0;
                m_nDownTime = 0;
                m_oHandler.removeMessages(MSG_LONG_CLICK);
            }
            else if(action == MotionEvent.ACTION_MOVE)
            {
                // Moving past the threshold cancels the long press and restarts counting.
                if(Math.abs(x-m_oDownPoint.x)>VALID_DISTANCE || Math.abs(y-m_oDownPoint.y) >VALID_DISTANCE)
                {
                    m_nDownCount = 0;
                    m_oHandler.removeMessages(MSG_LONG_CLICK);
                }
                
            }
            else if(action == MotionEvent.ACTION_UP)
            {
                ++m_nDownCount;
                if(m_nDownCount == 1)
                {
                    // Removing the long press stops a short tap from also firing it. If it already
                    // fired, the press lasted over 200 ms, so the count is reset below and no
                    // click follows.
                    m_oHandler.removeMessages(MSG_LONG_CLICK);
                 
                    if(Math.abs(x-m_oDownPoint.x) > VALID_DISTANCE || Math.abs(y-m_oDownPoint.y)>VALID_DISTANCE)
                    {
                        m_nDownCount = 0;
                        m_nDownTime = 0;
                    }
                    else
                    {
                        if( (System.currentTimeMillis() - m_nDownTime) <= ONE_CLICK_MAXTIME)
                        {
                            Message msg = m_oHandler.obtainMessage(MSG_ONE_CLICK);
                            msg.obj = v;
                            m_oHandler.sendMessageDelayed(msg,ONE_CLICK_TIME);
                        }
                        else
                        {
                            m_nDownCount = 0;
                            m_nDownTime = 0;
                        }
                    }
                }   
                else if(m_nDownCount == 2)
                {
                    // Elapsed time is measured from the first down, since m_nDownTime is not
                    // updated on the second press.
                    if((System.currentTimeMillis()-m_nDownTime) < DBL_CLICK_TIME)
                    {
                        Message msg = m_oHandler.obtainMessage(MSG_DBL_CLICK);
                        msg.obj = v;
                        m_oHandler.sendMessage(msg);
                    }
                    else
                    {
                        m_nDownCount = 0;
                        m_nDownTime = 0;
                    }
                }
                else if(m_nDownCount > 2)
                {
                    // A third up inside one gesture resets the tracker without any callback.
                    m_nDownCount = 0;
                    m_nDownTime = 0;
                }
            }
            
            // Returning false leaves each touch event unconsumed, so it still reaches the view's
            // own handling.
            return false;
        }
    }
}
