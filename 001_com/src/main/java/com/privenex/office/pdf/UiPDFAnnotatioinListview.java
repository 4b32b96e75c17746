/*
 * Shows a single shared panel that lists a PDF document's annotations and lets the user jump to
 * one or pick several to delete. show(true) binds the views, has EvAnnotationManager initialize
 * and register this object as its list listener, and opens a loading dialog. The manager's
 * onNotify callback then refreshes the adapter, the title count and the empty-state view, reveals
 * the panel and stops the dialog. The delete button switches to edit mode by starting an action
 * mode, whose callback reports select-all, delete and finish back through the
 * OnAnnotationEditListener methods. The adapter reads every row from the manager by position, so
 * the manager's list and checked flags are the state everything shares.
 */
package com.privenex.office.pdf;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.CoLog;
import com.privenex.common.objects.Annotation;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.office.R;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UiPDFAnnotatioinListview implements View.OnClickListener, AdapterView.OnItemClickListener, UiPDFAnnotationListActionModeCallBack.OnAnnotationEditListener, com.privenex.office.pdf.EvAnnotationManager.OnAnnotationListListener {

    public static enum TASKMODE {
        INIT,
        DELETE_MULTI,
        DELETE_ITEM,
        UPDATE_ITEM
        }

    /**
     *  CoLog Tag
     */
    private final static String CoLog_CAT_TAGS = "AnnotationManager";

    /**
     * The single shared instance; getInstance creates it and the static finish() clears it.
     */
    private static UiPDFAnnotatioinListview m_oThis = null;

    private View m_oView;

    private RelativeLayout m_oTitleHolder;
    private TextView m_oTitleText;

    private ImageView m_oDeleteBtn;
    private ImageView m_oCancelBtn;

    private ListView m_oListView;
    private AnnotationItemAdapter m_oAnnotationItemAdapter;
    private EvAnnotationManager m_oEvAnnotationManager;

    private LinearLayout m_oNoAnnotationLayout;
    private TextView m_oNoAnnotationTextView;
    /**
     * The item count shown in the title. Only setChangedTitle refreshes it from the adapter, so
     * until the first refresh it keeps its previous value, which is 0 for a new instance.
     */
    private int m_nCount;

    /**
     * True while the deletion action mode is active. Taps then toggle checks instead of
     * navigating, and rows show their checkboxes.
     */
    private boolean m_bEidtMode = false;

    private UiPDFAnnotationListActionModeCallBack m_oActionBarCallBack;

    protected UxPdfViewerActivity m_oActivity;
    protected CoCoreFunctionInterface m_oCoreInterface;
    protected UxSurfaceView m_oSurfaceView;

    private UiProgressDialog m_oAnnotationLoadingProgress;

    private boolean m_bSelectAllDelete = false;

    private LinearLayout m_oHolder;

    /**
     * The last value passed to show(). onNotify reveals the holder only when this is true, so a
     * notification that arrives after hiding does not reopen the panel.
     */
    private boolean m_bShow = false;

    /**
     * The arguments only matter on the first call. Later calls return the existing instance
     * unchanged until finish() clears it.
     */
    public static synchronized UiPDFAnnotatioinListview getInstance(UxPdfViewerActivity a_oActivity, EvAnnotationManager a_oEvAnnotationManager) {
        if(m_oThis == null) {
            m_oThis = new UiPDFAnnotatioinListview(a_oActivity, a_oEvAnnotationManager);
        }
        CoLog.d(CoLog_CAT_TAGS, "UiPDFAnnotatioinListview getInstance");
        return m_oThis;
    }

    /**
     * Captures the activity's surface view and core interface and inflates the layout at once. The
     * child views are looked up later, in init().
     */
    public UiPDFAnnotatioinListview(UxPdfViewerActivity a_oActivity, EvAnnotationManager a_oEvAnnotationManager) {
        CoLog.d(CoLog_CAT_TAGS, "UiPDFAnnotatioinListview");
        m_oActivity = a_oActivity;
        m_oSurfaceView = m_oActivity.getSurfaceView();
        m_oCoreInterface = m_oActivity.getCoreInterface();
        m_oEvAnnotationManager = a_oEvAnnotationManager;
        inflateAnnotationView();

    }

    /**
     * Inflating a ViewStub replaces it in the hierarchy, so only the first instance finds the stub
     * and later instances reuse the holder it produced. Clearing the holder before inflating keeps
     * a second instance from stacking a second copy of the list layout.
     */
    private void inflateAnnotationView() {
        CoLog.d(CoLog_CAT_TAGS, "inflateAnnotationView");

        ViewStub oStub;

        oStub = (ViewStub) m_oActivity.findViewById(R.id.stub_holder_pdf_annotation_list);
        if (oStub != null) {
            oStub.inflate();
        }

        m_oHolder = (LinearLayout) m_oActivity.findViewById(R.id.holder_pdf_Annotation_list);
        m_oHolder.removeAllViews();

        m_oView = View.inflate(m_oActivity, R.layout.pdf_annotation_listview, m_oHolder);
    }

    /**
     * Runs on every show(true), rebinding each child view and installing a fresh adapter. It must
     * run before any callback that touches the list, title or buttons.
     */
    private void init() {
        CoLog.d(CoLog_CAT_TAGS, "init");
        m_oTitleHolder = (RelativeLayout)m_oView.findViewById(R.id.title_holder);
        m_oTitleText = (TextView)m_oView.findViewById(R.id.title);

        m_oListView = (ListView)m_oView.findViewById(R.id.annotation_list);
        m_oAnnotationItemAdapter = new AnnotationItemAdapter();
        m_oListView.setAdapter(m_oAnnotationItemAdapter);
        m_oListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        m_oListView.setOnItemClickListener(this);
        m_oListView.setSelector(android.R.color.transparent);

        m_oNoAnnotationLayout = (LinearLayout)m_oView.findViewById(R.id.no_annotation_layout);
        m_oNoAnnotationTextView = (TextView)m_oView.findViewById(R.id.pdf_no_annotation_textview);

        m_oDeleteBtn = (ImageView)m_oView.findViewById(R.id.delete_all);
        m_oDeleteBtn.setOnClickListener(this);

        m_oCancelBtn = (ImageView)m_oView.findViewById(R.id.cancel);
        m_oCancelBtn.setOnClickListener(this);

        m_oTitleText.setText(String.format(m_oActivity.getResources().getString(R.string.string_pdf_annotation_list_dialog_title), m_nCount));
    }

    /**
     * Reapplies the localized title and empty-state text after a locale change. It requires init()
     * to have bound the views.
     */
    public void onLocale() {
        m_oTitleText.setText(String.format(m_oActivity.getResources().getString(R.string.string_pdf_annotation_list_dialog_title), m_nCount));
        m_oNoAnnotationTextView.setText(R.string.string_pdf_no_annotation);
    }

    @Override
    public void onClick(View v) {
        int nId = v.getId();

        // Entering edit mode clears earlier selections before the action mode starts, hides the
        // title bar that the action bar replaces, and refreshes so each row draws its checkbox.
        if(nId == R.id.delete_all) {
            CoLog.d(CoLog_CAT_TAGS, "delete_all");
            m_bEidtMode = true;
            m_oEvAnnotationManager.clearCheckedIndexList();
            m_oActionBarCallBack = new UiPDFAnnotationListActionModeCallBack(m_oActivity, this);
            m_oActivity.startActionMode(m_oActionBarCallBack);
            m_oTitleHolder.setVisibility(View.GONE);
            notifyDataSetChanged();

        } else if(nId == R.id.cancel){
            CoLog.d(CoLog_CAT_TAGS, "cancel");
            show(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a tap flips the row's checked flag in the manager, and the action bar title
        // then shows the new checked count. Otherwise the tap sends the core to that row's
        // annotation.
        if(m_bEidtMode) {
            m_oEvAnnotationManager.setToggleCheckedState(position);
            m_oActionBarCallBack.setCount(m_oEvAnnotationManager.getCheckedCount());
        } else {
            m_oCoreInterface.gotoAnnnotation(0, m_oEvAnnotationManager.getAnnotationInfo(position).getAnnotation());
        }
    }

    public void show(boolean a_bShow) {

        m_bShow = a_bShow;
        // The listener is registered after initialize(), and the loading dialog stays up until the
        // manager calls onNotify.
        if(a_bShow) {
            init();
            m_oEvAnnotationManager.initialize();
            m_oEvAnnotationManager.setOnAnnotationListListener(this);
            showLoadingProgress();
        } else {
            CoLog.d(CoLog_CAT_TAGS, "List show false");
            // The panel is hidden at once. Detaching the listener and fitting the page to width
            // are posted, so they run after the current UI message has finished.
            m_oHolder.setVisibility(View.GONE);
            m_oActivity.setAnnotationVisible(false);
            m_oHolder.post(new Runnable() {
                public void run() {
                    m_oEvAnnotationManager.setOnAnnotationListListener(null);
                    CoLog.d(CoLog_CAT_TAGS, "setOnAnnotationListListener null");
                    m_oCoreInterface.setZoomFitToWidth();
                }
            });
        }
    }

    /**
     * The dialog is indeterminate and ignores touches outside it. FmFileProgress holds and starts
     * it, and onNotify stops it.
     */
    private void showLoadingProgress() {
        m_oAnnotationLoadingProgress = new UiProgressDialog(m_oActivity);
        CharSequence strTitle = m_oActivity.getText(R.string.string_pdf_meue_annotation_list);
        m_oAnnotationLoadingProgress.createView(strTitle, false, false);
        m_oAnnotationLoadingProgress.setIndeterminate(true);
        m_oAnnotationLoadingProgress.setProgressText(strTitle, m_oActivity.getText(R.string.string_progress_loading));
        m_oAnnotationLoadingProgress.setCanceledOnTouchOutside(false);
        FmFileProgress.setProgress(m_oAnnotationLoadingProgress,null);
        FmFileProgress.startProgress();
    }

    /**
     * Returns false before the holder has been looked up.
     */
    public boolean isShowing() {
        return (m_oHolder != null && m_oHolder.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onFinishAnnotationEdit() {
        CoLog.d(CoLog_CAT_TAGS, "onFinishAnnotationEdit");
        m_bEidtMode = false;
        m_oTitleHolder.setVisibility(View.VISIBLE);
        notifyDataSetChanged();
        m_oEvAnnotationManager.initCheckedState();
    }

    @Override
    public void onSelectAllEdit() {
        m_oEvAnnotationManager.selectAllAnnotation();
        m_oActionBarCallBack.setCount(m_oEvAnnotationManager.getCheckedCount());
        onNotify();
        m_bSelectAllDelete = true;
    }

    @Override
    public void onDeleteEdit() {
        m_oEvAnnotationManager.removeAnnotationItems();
        m_oActionBarCallBack.setCount(m_oEvAnnotationManager.getCheckedCount());
        setChangedTitle();
        if(m_oEvAnnotationManager.getCheckedCount() == m_oEvAnnotationManager.getSize()) {
            m_oActionBarCallBack.finish();
            m_bSelectAllDelete = false;
        }
    }

    @Override
    public void onNotify() {
        notifyDataSetChanged();
        m_oListView.invalidateViews();
        setChangedTitle();
        setChangedDeleteEnable();
        checkAnnotationCount();

        if(m_bShow) {
            m_oHolder.setVisibility(View.VISIBLE);
        }
        FmFileProgress.stopProgress();
        checkAnnotationCount();
        m_oHolder.post(new Runnable() {
            @Override
            public void run() {
                m_oCoreInterface.setZoomFitToWidth();
            }
        });
    }

    /**
     * Shows the list when m_nCount > 0 and the empty message otherwise. It depends on
     * setChangedTitle having refreshed m_nCount first.
     */
    private void checkAnnotationCount() {
        if(m_nCount > 0) {
            m_oNoAnnotationLayout.setVisibility(View.GONE);
            m_oListView.setVisibility(View.VISIBLE);
        } else {
            m_oNoAnnotationLayout.setVisibility(View.VISIBLE);
            m_oListView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same rule as setChangedTitle, but reads the manager's size directly.
     */
    private void setChangedDeleteEnable() {
        m_oDeleteBtn.setEnabled((m_oEvAnnotationManager != null && m_oEvAnnotationManager.getSize() > 0));

    }

    /**
     * Synchronized on this instance, so concurrent callers refresh the adapter one at a time.
     */
    public synchronized void notifyDataSetChanged() {
        CoLog.d(CoLog_CAT_TAGS, "notifyDataSetChanged synchronized");
        m_oAnnotationItemAdapter.notifyDataSetChanged();
    }

    /**
     * Takes the count from the adapter, which is the manager's size, then updates the delete
     * button and the title and pushes the checked count to any existing action bar. When the list
     * has become empty, an open action mode is finished, which in turn ends edit mode through
     * onFinishAnnotationEdit.
     */
    public void setChangedTitle() {
        m_nCount = m_oAnnotationItemAdapter.getCount();
        m_oDeleteBtn.setEnabled(m_nCount > 0);
        m_oTitleText.setText(String.format(m_oActivity.getResources().getString(R.string.string_pdf_annotation_list_dialog_title), m_nCount));

        if(m_oActionBarCallBack != null && m_oEvAnnotationManager != null) {
            m_oActionBarCallBack.setCount(m_oEvAnnotationManager.getCheckedCount());
        }

        if(m_nCount <= 0) {
            if(m_oActionBarCallBack != null && m_oActionBarCallBack.isShowing()) {
                m_oActionBarCallBack.finish();
                m_bSelectAllDelete = false;
            }
        }
    }

    /**
     * Keeps no data of its own: the count, items and row state are read from the manager by
     * position on every call. Changes there therefore appear only after notifyDataSetChanged.
     */
    private class AnnotationItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_oEvAnnotationManager.getSize();
        }

        @Override
        public AnnotationItemInfo getItem(int position) {
            return m_oEvAnnotationManager.getAnnotationInfo(position);
        }

        /**
         * The row position doubles as the id, so ids shift when items are removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list passes one. The icon, text, time, page and
            // checkbox visibility are all set below, so nothing shown is left over from the
            // previous item.
            View view = convertView;
            if(view == null) {
                view = LayoutInflater.from(m_oActivity).inflate(R.layout.pdf_annotation_list_item, parent, false);
            }

            Annotation oItemInfo = m_oEvAnnotationManager.getAnnotationInfo(position).getAnnotation();

            ImageView oAnnotatioinStyle = (ImageView)view.findViewById(R.id.annotation_style);
            TextView oAnnotationContents = (TextView)view.findViewById(R.id.annotation_contents);
            TextView oAnnotationTime = (TextView)view.findViewById(R.id.annotation_time);
            TextView oAnnotationPage = (TextView)view.findViewById(R.id.annotation_page);

            LinearLayout oCheckBoxHolder = (LinearLayout)view.findViewById(R.id.checkbox_holder);
            CheckBox oCheckBox = (CheckBox)view.findViewById(R.id.check);

            // An annotation whose style has no icon yields -1 and the row shows no icon.
            int nResource = setStyleResource(oItemInfo.getStyle(), oItemInfo.getSubType(), oItemInfo.getLineType());
            if(nResource != -1) {
                oAnnotatioinStyle.setImageResource(nResource);
            } else {
                oAnnotatioinStyle.setImageDrawable(null);
            }
            {
                if(oItemInfo.getText() != null) {
                    oAnnotationContents.setText(oItemInfo.getText());
                } else {
                    oAnnotationContents.setText("");
                }

                oAnnotationTime.setText(setTime(m_oEvAnnotationManager.getAnnotationInfo(position).getTime()));

                oAnnotationPage.setText(String.format(m_oActivity.getResources().getString(R.string.pdf_annotation_list_item_page), oItemInfo.getPageNumber()));

                // Checkboxes appear only in edit mode. Their state comes from the manager's flag,
                // not from the ListView's own choice state.
                if(m_bEidtMode) {
                    oCheckBoxHolder.setVisibility(View.VISIBLE);
                    oCheckBox.setChecked(m_oEvAnnotationManager.getAnnotationInfo(position).isChecked());
                } else {
                    oCheckBoxHolder.setVisibility(View.GONE);
                }
            }

            return view;

        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            CoLog.d(CoLog_CAT_TAGS, "AnnotationItemAdapter notifyDataSetChanged");
        }

        /**
         * Returns the icon for a style, or -1 if there is none. Line type 8 overrides the style to
         * the cloud polygon. Otherwise subtype 65792 overrides it to 13, which the case 13 branch
         * turns into the arrow icon. Any style that matches no case returns -1.
         */
        private int setStyleResource(int a_nStyle, int a_nSubType, int a_nLineType) {
            int nResource = -1;
            int nStyle = a_nStyle;

            if(a_nLineType == 8) {
                nStyle = UxPdfViewerActivity.ANNOT_STYLE_POLYGON_CLOUDE;
            } else if(a_nSubType == 65792) {
                nStyle = 13;
            }

            switch(nStyle) {
                case UxPdfViewerActivity.ANNOT_STYLE_TEXT_HIGHLIGHT:
                    nResource = R.drawable.ico_pdf_highlight;
                    break;
                case UxPdfViewerActivity.ANNOT_STYLE_TEXT_UNDERLINE:
                    nResource = R.drawable.ico_pdf_underline;
                    break;
                case UxPdfViewerActivity.ANNOT_STYLE_POLYGON:
                    nResource = R.drawable.ico_pdf_polygon_n;
                    break;
                case UxPdfViewerActivity.ANNOT_STYLE_POLYLINE:
                    nResource = R.drawable.ico_pdf_connect_n;
                    break;
                case UxPdfViewerActivity.ANNOT_STYLE_TEXT_CANCELLINE:
                    nResource = R.drawable.ico_pdf_strikethrough;
                    break;
                case 13:
                    nResource = R.drawable.ico_pdf_arrow_n;
                    break;
                case UxPdfViewerActivity.ANNOT_STYLE_FREE_DRAW:
                    nResource = R.drawable.ico_pdf_draw;
                    break;
                case UxPdfViewerActivity.ANNOT_STYLE_STICKY_NOTE:
                    nResource = R.drawable.ico_pdf_sticky;
                    break;
                case UxPdfViewerActivity.ANNOT_STYLE_SHAPE_LINE:
                    nResource = R.drawable.ico_pdf_line_n;
                    break;
                case UxPdfViewerActivity.ANNOT_STYLE_SHAPE_RECTANGLE:
                    nResource = R.drawable.ico_pdf_rectangle_n;
                    break;
                case UxPdfViewerActivity.ANNOT_STYLE_SHAPE_OVAL:
                    nResource = R.drawable.ico_pdf_oval_n;
                    break;
                case UxPdfViewerActivity.ANNOT_STYLE_POLYGON_CLOUDE:
                    nResource = R.drawable.ico_pdf_cloud_n;
                    break;
            }
            return nResource;
        }

        /**
         * The stored time is in seconds and is scaled to milliseconds, so 86,400 becomes
         * 86,400,000 ms. A time of 0 falls back to the current time, which shows today's date.
         * Only the date is produced, in the device's short date format.
         */
        private String setTime(long a_nTime) {
            Calendar cal = Calendar.getInstance();
            long nTime = a_nTime;

            if(nTime != 0) {
                cal.setTimeInMillis(nTime * 1000);
            } else {
                cal.setTimeInMillis(System.currentTimeMillis());
            }

            SimpleDateFormat dateFormat = (SimpleDateFormat)DateFormat.getDateFormat(m_oActivity);

            String time = dateFormat.format(cal.getTime());

            return time;
        }

    }

    /**
     * Drops the shared instance, so the next getInstance builds a new panel that re-inflates into
     * the existing holder.
     */
    public static void finish() {
        m_oThis = null;
    }

    public static boolean isFinish() {
        return m_oThis == null;
    }
}
