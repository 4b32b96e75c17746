/*
 * Runs a page-setup screen for a Word document, where the user picks margins, paper size,
 * orientation, column count and the range the layout applies to, with a live preview. One
 * WordPageLayoutInfo record holds the pending choices. Each button handler updates both that
 * record and the preview view. The record starts from saved state, then the launching intent, then
 * the engine. The screen runs inside an action mode: when that mode ends without a back-key
 * cancel, margins are copied from the preview, the record is pushed to the engine with
 * setWordPageLayoutProperties, and the activity finishes with RESULT_OK. Picking a header/footer
 * template or editing a header or footer instead finishes with RESULT_CANCELED, returns the record
 * in the intent and tells the engine what to do next.
 */
package com.privenex.office.word;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.CoCoreFunctionInterface.WordMarginType;
import com.privenex.office.evengine.CoCoreFunctionInterface.WordPageOrientation;
import com.privenex.office.evengine.CoCoreFunctionInterface.WordPaperType;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.uicontrol.UiCustomMarginDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uicontrol.word.UiWordPageLayoutPreView;
import com.privenex.uxcontrol.uicontrol.word.UiWordTemplateDialogFragment;
import com.privenex.uxcontrol.uiunit.UiEnum.ACTIVITY_EXTRATYPE;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.Locale;

public class UiWordPageLayoutActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, UiUnitView.OnCommandListener, UiWordPageLayoutPreView.OnMarginListener, UiWordTemplateDialogFragment.OnTemplateSelectedListener, UiWordPageLayoutPreView.OnHeaderFooterEditListener {

    /**
     * The one record of pending choices: every handler writes here, and this object is what gets
     * saved, returned in result intents or applied to the engine. Its margin fields can lag behind
     * the preview until setPreviewMargin copies them back.
     */
    private CoCoreFunctionInterface.WordPageLayoutInfo mPageLayoutInfo;

    /**
     * Only mRgRange has a checked-change listener; the other groups are driven through check() to
     * mirror the record and report nothing back.
     */
    private RadioGroup mRgMargin, mRgSize, mRgOrientation, mRgColumn, mRgRange;
    /**
     * Every button sends its click to onClick; the same view ids are the ones passed to the radio
     * groups' check() in InitButtonState.
     */
    private Button mBtnMarginStd, mBtnMarginNarrow, mBtnMarginBolder, mBtnMarginCustom, mBtnSizeLetter, mBtnSizeA3, mBtnSizeA4, mBtnSizeA5, mBtnOrientationVertical, mBtnOrientationHorizontal, mBtnColumnSingle,
            mBtnColumnDouble, mBtnColumnTriple;

    private RadioButton mRbThisSection, mRbThisPage, mRbAllPage;
    /**
     * Divider shown with the "current section" option and hidden together with it when the
     * document has fewer than two sections.
     */
    private LinearLayout    mLlSectionLine;

    private UiWordPageLayoutPreView mPreView;

    /**
     * Kept so the handler can skip building a second dialog while isClickedToShow() still reports
     * true for the current one.
     */
    private UiCustomMarginDialogFragment mMarginFragment;

    // remain custom margin selector.
    private CoCoreFunctionInterface.WordMarginType mCurrentMaginType;
    /**
     * Set only by a back-key release; while true, ending the action mode neither applies the
     * layout nor calls setHeaderFooterNavigation.
     */
    private boolean mIsCancel;

    /**
     * Receives MSG_CUSTOMMARGIN_FRAGMENT_CREATE, so the custom margin dialog is shown from the
     * message loop, both on a click and on the 300 ms delayed reopen after the margin warning.
     */
    public Handler mHandler = null;
    /**
     * Self reference for the anonymous Handler, where `this` would be the Handler rather than the
     * activity expected by setListener.
     */
    private UiWordPageLayoutActivity mActivity = null;
    /**
     * The order matters: controls must be looked up before loadInitValues configures the preview
     * and radio groups. The posted runnable runs after layout, so its InitButtonState call sees a
     * measured mRbThisPage height and can resize the range group. The first call, inside
     * loadInitValues, runs before layout and skips that resize.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        CoLog.i( "[Document]", null );

        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_word_page_layout );
        initControls();
        loadInitValues( savedInstanceState );
        startActionMode( new PageLayoutActionmode() );
        mActivity = this;

        mPreView.post( new Runnable() {

            @Override
            public void run() {
                mPreView.updatePreview();
                InitButtonState();
            }
        } );

        mHandler = new Handler() {
            public void handleMessage(Message msg){
                switch(msg.what){
                case UDM.USER_DEFINE_MESSAGE.MSG_CUSTOMMARGIN_FRAGMENT_CREATE: // show custom margin dialog
                    // A new fragment is built only when none exists or the existing one does not
                    // report being shown, so repeated taps do not stack dialogs.
                    if( null == mMarginFragment || !mMarginFragment.isClickedToShow() ){

                        // The dialog is seeded with the preview's current margins, not the
                        // record's, because the preview may hold newer values.
                        mMarginFragment = UiCustomMarginDialogFragment.newInstance( mPreView.getMarginLeft(), mPreView.getMarginTop(), mPreView.getMarginRight(), mPreView.getMarginBottom() );
                        mMarginFragment.setListener( mActivity );
                        mMarginFragment.show(getFragmentManager(), "Custom Margin");
                    }
                    break;
            }
        }
    };
    }

    /**
     * Each preset writes the same value to the preview and the record. Margin presets also update
     * mCurrentMaginType, which the custom-dialog cancel path uses to restore the radio. The custom
     * button changes nothing here: the record changes only when the dialog reports
     * eUC_Custom_Margin to onCommand.
     */
    @Override
    public void onClick(View v) {
        int iBtnId = v.getId();

        if (iBtnId == R.id.btn_margin_standard) {
            // standard margin
            mPreView.setMargin(WordMarginType.Basic);
            mPageLayoutInfo.marginType = WordMarginType.Basic;
            mCurrentMaginType = mPageLayoutInfo.marginType;
        } else if (iBtnId == R.id.btn_margin_narrow) {
            // narrow margin
            mPreView.setMargin(WordMarginType.Narrow);
            mPageLayoutInfo.marginType = WordMarginType.Narrow;
            mCurrentMaginType = mPageLayoutInfo.marginType;
        } else if (iBtnId == R.id.btn_margin_bolder) {
            // bolder margin
            mPreView.setMargin(WordMarginType.Wide);
            mPageLayoutInfo.marginType = WordMarginType.Wide;
            mCurrentMaginType = mPageLayoutInfo.marginType;
        } else if (iBtnId == R.id.btn_margin_custom) {
            // custom margin
            mHandler.sendEmptyMessage( UDM.USER_DEFINE_MESSAGE.MSG_CUSTOMMARGIN_FRAGMENT_CREATE );
        } else if (iBtnId == R.id.btn_size_letter) {
            // Letter paper
            mPreView.setPaper(WordPaperType.Letter);
            mPageLayoutInfo.paperType = WordPaperType.Letter;
        } else if (iBtnId == R.id.btn_size_a3) {
            // A3 paper
            mPreView.setPaper(WordPaperType.A3);
            mPageLayoutInfo.paperType = WordPaperType.A3;
        } else if (iBtnId == R.id.btn_size_a4) {
            // A4 paper
            mPreView.setPaper(WordPaperType.A4);
            mPageLayoutInfo.paperType = WordPaperType.A4;
        } else if (iBtnId == R.id.btn_size_a5) {
            // A5 paper
            mPreView.setPaper(WordPaperType.A5);
            mPageLayoutInfo.paperType = WordPaperType.A5;
        } else if (iBtnId == R.id.btn_orientation_horizontal) {
            // horizontal page orientation
            mPreView.setPageOrientation(WordPageOrientation.Landscape);
            mPageLayoutInfo.orientation = WordPageOrientation.Landscape;
        } else if (iBtnId == R.id.btn_orientation_vertical) {
            // vertical page orientation
            mPreView.setPageOrientation(WordPageOrientation.Portrait);
            mPageLayoutInfo.orientation = WordPageOrientation.Portrait;
        } else if (iBtnId == R.id.btn_column_single) {
            // single column
            mPreView.setColumn(1);
            // Column counts 1 to 3 match the cases InitButtonState uses to check the column radio.
            mPageLayoutInfo.columns = 1;
        } else if (iBtnId == R.id.btn_column_double) {
            // double column
            mPreView.setColumn(2);
            mPageLayoutInfo.columns = 2;
        } else if (iBtnId == R.id.btn_column_triple) {
            // triple column
            mPreView.setColumn(3);
            mPageLayoutInfo.columns = 3;
        }
    }

    /**
     * Margins are copied from the preview first, so the parcel holds what the preview shows. The
     * template dialog state is stored too, and loadInitValues reads it back with -1 as the
     * default.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        setPreviewMargin();
        outState.putParcelable(ACTIVITY_EXTRATYPE.PAGE_LAYOUT_INFO, mPageLayoutInfo );
        if( null != mPreView ){
            outState.putInt( ACTIVITY_EXTRATYPE.TemplateState, mPreView.getTemplateDialogState() );
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchKeyEvent( KeyEvent keyEvent ) {

        // Only the release of the back key sets the flag; the event still goes to super, so the
        // default back handling runs as usual.
        boolean isBackKey = keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK;
        boolean isActionUp = keyEvent.getAction() == KeyEvent.ACTION_UP;
        if( isBackKey && isActionUp ) {
            mIsCancel = true;
        }
        return super.dispatchKeyEvent( keyEvent );
    }

    /**
     * Any end of the action mode finishes the activity with RESULT_OK, including after back. The
     * cancel flag only skips the navigation call with argument 2, a value distinct from the 0 and
     * 1 that onHeaderFooterEdit uses for header and footer.
     */
    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        if( !mIsCancel ) {
            CoCoreFunctionInterface.getInstance().setHeaderFooterNavigation(2);
        }

        setResult( Activity.RESULT_OK );
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int checkedId) {

        // Range codes: 0 is the current section, 1 the current page, 2 all pages. InitButtonState
        // maps the same codes back to radios; checks in other groups are ignored.
        if( arg0.getId() == R.id.page_range_group ) {
            if( checkedId == R.id.btn_current_section ) {
                mPageLayoutInfo.covergae = 0;
            }
            else if( checkedId == R.id.btn_current_page ) {
                mPageLayoutInfo.covergae = 1;
            }
            else if( checkedId == R.id.btn_all_page ) {
                mPageLayoutInfo.covergae = 2;
            }
        }
    }

    /**
     * values arrive as left, top, right, bottom and are unboxed from Integer. If any side is zero,
     * a warning dialog decides whether the preview takes the values; otherwise the preview takes
     * them at once. Either way mCurrentMaginType becomes User. On cancel, the custom button was
     * already checked by the click, so the radio for the last confirmed type is checked again.
     * Example: with Narrow in effect, tapping Custom and then cancelling re-checks
     * btn_margin_narrow.
     */
    @Override
    public void onCommand(UiUnitView unitView, EUnitCommand eCommand, Object... values) {

        if( eCommand == EUnitCommand.eUC_Custom_Margin ) {

            mPageLayoutInfo.marginType = WordMarginType.User;
            mPageLayoutInfo.marginLeft   = (Integer) values[0];
            mPageLayoutInfo.marginTop    = (Integer) values[1];
            mPageLayoutInfo.marginRight  = (Integer) values[2];
            mPageLayoutInfo.marginBottom = (Integer) values[3];

            // Example: 20, 20, 0, 20 leads to the warning because the right margin is zero; 20,
            // 20, 20, 20 goes straight to the preview.
            if( 0 == mPageLayoutInfo.marginLeft    || 0 == mPageLayoutInfo.marginTop    ||
                0 == mPageLayoutInfo.marginRight || 0 == mPageLayoutInfo.marginBottom ) {

                showMarginWarningDialog();

            } else {
                mPreView.setMargin(mPageLayoutInfo.marginLeft, mPageLayoutInfo.marginTop, mPageLayoutInfo.marginRight, mPageLayoutInfo.marginBottom);
            }
            // remain custom margin value.
            mCurrentMaginType = WordMarginType.User;
        }
        else if( eCommand == EUnitCommand.eUC_Custom_Margin_Cancel ) {
            if( mCurrentMaginType == WordMarginType.Basic ) {
                mRgMargin.check( R.id.btn_margin_standard );
            }
            if( mCurrentMaginType == WordMarginType.Narrow ) {
                mRgMargin.check( R.id.btn_margin_narrow );
            }
            if( mCurrentMaginType == WordMarginType.Wide ) {
                mRgMargin.check( R.id.btn_margin_bolder );
            }
            if( mCurrentMaginType == WordMarginType.User ) {
                mRgMargin.check( R.id.btn_margin_custom );
            }
        }
    }

    /**
     * Called by the preview when it reports a margin type. Only the type is stored; the numeric
     * margins stay in the preview until setPreviewMargin reads them. mCurrentMaginType is not
     * touched here.
     */
    @Override
    public void onMarginChange(WordMarginType marginType) {

        mPageLayoutInfo.marginType = marginType;

        if( marginType == WordMarginType.Basic ) {
            mRgMargin.check( R.id.btn_margin_standard );
        }
        else if( marginType == WordMarginType.Narrow ) {
            mRgMargin.check( R.id.btn_margin_narrow );
        }
        else if( marginType == WordMarginType.Wide ) {
            mRgMargin.check( R.id.btn_margin_bolder );
        }
        else if( marginType == WordMarginType.User ) {
            mRgMargin.check( R.id.btn_margin_custom );
        }
    }

    /**
     * Resets the preview's template dialog state to 0, the value onSaveInstanceState will store
     * from then on.
     */
    @Override
    public void OnDismiss() {
        mPreView.setTemplateDialogState( 0 );
    }

    /**
     * Margins are synced from the preview, and the record goes back with RESULT_CANCELED. finish()
     * does not end this method, so the engine still receives the chosen gallery type and index
     * through setHeaderFooterAction after it.
     */
    @Override
    public void OnTemplateSelected(int nGalleryType, int nIndex) {

        setPreviewMargin();
        Intent intent = new Intent();
        intent.putExtra(ACTIVITY_EXTRATYPE.PAGE_LAYOUT_INFO, mPageLayoutInfo);
        setResult( Activity.RESULT_CANCELED, intent );
        finish();
        CoCoreFunctionInterface.getInstance().setHeaderFooterAction(nGalleryType, 1, nIndex);
    }

      /**
       * Looks up and wires every control. Buttons go to onClick, only the range group reports
       * checked changes, and the preview reports to this activity through the listeners given to
       * setListener.
       */
      private void initControls() {

            mBtnMarginStd = (Button) findViewById( R.id.btn_margin_standard );
            mBtnMarginStd.setOnClickListener( this );
            mBtnMarginNarrow = (Button) findViewById( R.id.btn_margin_narrow );
            mBtnMarginNarrow.setOnClickListener( this );
            mBtnMarginBolder = (Button) findViewById( R.id.btn_margin_bolder );
            mBtnMarginBolder.setOnClickListener( this );
            mBtnMarginCustom = (Button) findViewById( R.id.btn_margin_custom );
            mBtnMarginCustom.setOnClickListener( this );
            mBtnSizeLetter = (Button) findViewById( R.id.btn_size_letter );
            mBtnSizeLetter.setOnClickListener( this );
            mBtnSizeA3 = (Button) findViewById( R.id.btn_size_a3 );
            mBtnSizeA3.setOnClickListener( this );
            mBtnSizeA4 = (Button) findViewById( R.id.btn_size_a4 );
            mBtnSizeA4.setOnClickListener( this );
            mBtnSizeA5 = (Button) findViewById( R.id.btn_size_a5 );
            mBtnSizeA5.setOnClickListener( this );
            mBtnOrientationVertical = (Button) findViewById( R.id.btn_orientation_vertical );
            mBtnOrientationVertical.setOnClickListener( this );
            mBtnOrientationHorizontal = (Button) findViewById( R.id.btn_orientation_horizontal );
            mBtnOrientationHorizontal.setOnClickListener( this );
            mBtnColumnSingle = (Button) findViewById( R.id.btn_column_single );
            mBtnColumnSingle.setOnClickListener( this );
            mBtnColumnDouble = (Button) findViewById( R.id.btn_column_double );
            mBtnColumnDouble.setOnClickListener( this );
            mBtnColumnTriple = (Button) findViewById( R.id.btn_column_triple );
            mBtnColumnTriple.setOnClickListener( this );

          // setPadding takes raw pixels, so this padding does not scale with screen density.
          mBtnMarginCustom.setPadding( 20, 2, 20, 2);

            mRgMargin = (RadioGroup) findViewById( R.id.btn_margin_group );
            mRgSize = (RadioGroup) findViewById( R.id.btn_size_group );
            mRgOrientation = (RadioGroup) findViewById( R.id.btn_orientation_group );
            mRgColumn = (RadioGroup) findViewById( R.id.btn_column_group );

            mRgRange = (RadioGroup) findViewById( R.id.page_range_group );
            mRgRange.setOnCheckedChangeListener(this);
            mLlSectionLine = (LinearLayout) findViewById( R.id.ll_current_section_line );
            mRbThisSection = (RadioButton) findViewById( R.id.btn_current_section );
            mRbThisPage =  (RadioButton) findViewById( R.id.btn_current_page );
            mRbAllPage = (RadioButton) findViewById( R.id.btn_all_page );

            mPreView = (UiWordPageLayoutPreView) findViewById( R.id.preview );
            mPreView.setListener(this, this, this);
    }

    /**
     * The record comes from the first source that yields one: saved state, then the launching
     * intent, then the engine's current properties. Example: after a rotation the saved parcel
     * wins, and neither the intent nor the engine is read.
     */
    private void loadInitValues( Bundle savedInstanceState ) {

        if( null != savedInstanceState ) {
            mPageLayoutInfo = savedInstanceState.getParcelable( ACTIVITY_EXTRATYPE.PAGE_LAYOUT_INFO );
            // -1 is used when the bundle has no stored template dialog state.
            mPreView.setTemplateDialogState( savedInstanceState.getInt( ACTIVITY_EXTRATYPE.TemplateState, -1 ) );
        }

        if( null == mPageLayoutInfo ) {
            mPageLayoutInfo = getIntent().getParcelableExtra( ACTIVITY_EXTRATYPE.PAGE_LAYOUT_INFO );
        }

        if( null == mPageLayoutInfo ) {
            mPageLayoutInfo = CoCoreFunctionInterface.getInstance().getWordPageLayoutProperties();
        }

        // The preset type is applied first; for User the explicit four values then replace the
        // preset margins in the preview.
        mPreView.setMargin(mPageLayoutInfo.marginType);

        // remain custom margin selector
        mCurrentMaginType = mPageLayoutInfo.marginType;

        if(mPageLayoutInfo.marginType == WordMarginType.User) {
              mPreView.setMargin(mPageLayoutInfo.marginLeft, mPageLayoutInfo.marginTop, mPageLayoutInfo.marginRight, mPageLayoutInfo.marginBottom);
        }

        mPreView.setPaper(mPageLayoutInfo.paperType);
        mPreView.setPageOrientation(mPageLayoutInfo.orientation);
        mPreView.setColumn(mPageLayoutInfo.columns);
        // For right-to-left languages each range option gets 40 dp of end padding, converted to
        // pixels for the current display.
        if ( Utils.isRtolLocaleType(Locale.getDefault().getLanguage()) ) {
            int padding = Utils.dipToPixel(UiWordPageLayoutActivity.this, 40);
            mRbThisSection.setPaddingRelative(0, 0, padding, 0);
            mRbThisPage.setPaddingRelative(0, 0, padding, 0);
            mRbAllPage.setPaddingRelative(0, 0, padding, 0);
        }
        // This call runs before layout, so the range group resize inside it is skipped; the call
        // posted in onCreate handles it.
        InitButtonState();
    }

    /**
     * Hosts the screen's title bar. It adds no menu items, and its destroy callback is where a
     * non-cancelled session writes the layout to the engine.
     */
    private class PageLayoutActionmode implements  ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false for a null mode tells the platform not to start the action mode.
            if( mode == null ) {
                return false;
            }

            mode.setTitle( R.string.activity_page_layout_page_layout );
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // No menu items are added, so there is nothing to refresh and nothing to handle on
            // click.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        /**
         * Skipped after a back-key cancel. Otherwise the progress dialog is shown, preview margins
         * are copied into the record, the record is handed to the engine, and the progress dialog
         * is hidden.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {

            if( !mIsCancel ) {

                // show progress dialog.
                UiProgressDialog progress = new UiProgressDialog( UiWordPageLayoutActivity.this );
                progress.createView( getString( R.string.app_name ), false );
                progress.setProgressText( getString( R.string.app_name ), getString( R.string.string_word_page_layout_applying ) );
                progress.show(true);

                setPreviewMargin();
                CoCoreFunctionInterface.getInstance().setWordPageLayoutProperties(mPageLayoutInfo);

                // hide progress dialog.
                progress.show(false);
            }
        }
    }

    /**
     * Mirrors the record onto the radio groups and may change the record itself: with fewer than
     * two sections, a range of 0 becomes 1. The margin and paper checks are independent ifs, and
     * only the matching one fires. An orientation other than Landscape checks vertical. Column
     * counts outside 1 to 3, and range codes outside 0 to 2, leave their group as it was.
     */
    private void InitButtonState() {

        if( mPageLayoutInfo.marginType == WordMarginType.Basic ) {
            mRgMargin.check( R.id.btn_margin_standard );
        }
        if( mPageLayoutInfo.marginType == WordMarginType.Narrow ) {
            mRgMargin.check( R.id.btn_margin_narrow );
        }
        if( mPageLayoutInfo.marginType == WordMarginType.Wide ) {
            mRgMargin.check( R.id.btn_margin_bolder );
        }
        if( mPageLayoutInfo.marginType == WordMarginType.User ) {
            mRgMargin.check( R.id.btn_margin_custom );
        }

        if( mPageLayoutInfo.paperType == WordPaperType.Letter ) {
            mRgSize.check( R.id.btn_size_letter );
        }
        if( mPageLayoutInfo.paperType == WordPaperType.A3 ) {
            mRgSize.check( R.id.btn_size_a3 );
        }
        if( mPageLayoutInfo.paperType == WordPaperType.A4 ) {
            mRgSize.check( R.id.btn_size_a4 );
        }
        if( mPageLayoutInfo.paperType == WordPaperType.A5 ) {
            mRgSize.check( R.id.btn_size_a5 );
        }

        if( mPageLayoutInfo.orientation == WordPageOrientation.Landscape ) {
            mRgOrientation.check( R.id.btn_orientation_horizontal );
        }
        else {
            mRgOrientation.check( R.id.btn_orientation_vertical );
        }

        // The section count decides whether "current section" can be offered at all.
        EV.SECTION_INFO sectionInfo = CoCoreFunctionInterface.getInstance().getSectionInfo();
        if( sectionInfo.nTotalSectionNum < 2 ) {

            // reset the height of radio group.
            if( mRbThisPage.getHeight() > 0 ) {
                ViewGroup.LayoutParams lp = mRgRange.getLayoutParams();
                // The group shrinks to two rows plus 2 pixels. Example: a 48 px row gives 48 * 2 +
                // 2 = 98 px. This only runs once the row has been measured.
                lp.height = mRbThisPage.getHeight() * 2 + 2;
                mRgRange.setLayoutParams( lp );
            }

            mRbThisSection.setVisibility( View.GONE );
            mLlSectionLine.setVisibility( View.GONE );

            // A section range cannot be kept once its option is hidden, so it falls back to the
            // current page.
            if( mPageLayoutInfo.covergae == 0 ) {
                mPageLayoutInfo.covergae = 1;
            }
        }

        switch( mPageLayoutInfo.covergae ) {
        case 0: // section
            mRgRange.check( R.id.btn_current_section );
            break;
        case 1: // page
            mRgRange.check( R.id.btn_current_page );
            break;
        case 2: // all pages
            mRgRange.check( R.id.btn_all_page );
            break;
        }

        switch(  mPageLayoutInfo.columns ) {
        case 1:
            mRgColumn.check( R.id.btn_column_single );
            break;
        case 2:
            mRgColumn.check( R.id.btn_column_double );
            break;
        case 3:
            mRgColumn.check( R.id.btn_column_triple );
            break;
        }

        // Labels are set on every call, so they follow the current resources each time the state
        // is rebuilt.
        mBtnSizeLetter.setText( R.string.string_word_radio_letter );
        mRbThisSection.setText( R.string.dm_current_section );
        mRbThisPage.setText( R.string.dm_current_page );
        mRbAllPage.setText( R.string.dm_all_pages );
    }

    /**
     * The preview is the source of truth for margin values, because drags and dialog input land
     * there. Call this before the record is saved, returned or applied.
     */
    private void setPreviewMargin() {

        mPageLayoutInfo.marginLeft   = mPreView.getMarginLeft();
        mPageLayoutInfo.marginTop    = mPreView.getMarginTop();
        mPageLayoutInfo.marginRight  = mPreView.getMarginRight();
        mPageLayoutInfo.marginBottom = mPreView.getMarginBottom();
    }

    /**
     * Positive dismissal applies the zero-containing values to the preview anyway. Negative
     * dismissal copies the preview's current margins back over them in the record and reopens the
     * custom margin dialog 300 ms later through the handler.
     */
    private void showMarginWarningDialog() {

        UiMessageDialog msgDialog = new UiMessageDialog( this, getText(R.string.string_word_radio_custom), getText( R.string.po_msg_pagelayout_custom_maring_all_zero ), EUnitStyle.eUS_Dialog2Button );

        msgDialog.createView();

        msgDialog.registerCommandListener( new UiUnitView.OnCommandListener() {

            @Override
            public void onCommand(UiUnitView unitView, EUnitCommand eCommand, Object... values) {
                switch( eCommand ) {
                case eUC_DialogPositiveDismiss:
                  mPreView.setMargin(mPageLayoutInfo.marginLeft, mPageLayoutInfo.marginTop, mPageLayoutInfo.marginRight, mPageLayoutInfo.marginBottom);

                    break;
                case eUC_DialogNegativeDismiss:

                    setPreviewMargin();
                    mHandler.sendEmptyMessageDelayed( UDM.USER_DEFINE_MESSAGE.MSG_CUSTOMMARGIN_FRAGMENT_CREATE, 300 );
                    break;
                }
            }
        } );
        msgDialog.show( true );
    }

    /**
     * Same exit path as template selection, with the record returned under RESULT_CANCELED. The
     * engine is then told which part to edit: navigation 0 for the header, 1 for the footer.
     */
    @Override
    public void onHeaderFooterEdit(boolean isHeader) {

        Intent intent = new Intent();
        intent.putExtra( ACTIVITY_EXTRATYPE.PAGE_LAYOUT_INFO, mPageLayoutInfo );
        setResult( Activity.RESULT_CANCELED, intent );
        finish();

        if( isHeader ) {
            CoCoreFunctionInterface.getInstance().setHeaderFooterNavigation( 0 );
        } else {
            CoCoreFunctionInterface.getInstance().setHeaderFooterNavigation( 1 );
        }
    }
}
