/*
 * Shows document search hits as a list, where each row is a short snippet of a matched sentence
 * with the keyword drawn in blue. Callers fill it through setKeyword, setTotalCount and addText,
 * which keeps each sentence and its keyword offset in two parallel vectors. They then call
 * updateHeader and notifyDataSetChanged to refresh the header and the list. Clicking or selecting
 * a row reports its position to the OnSearchResultListener and starts a seek in the core engine
 * for that index. The close button clears choices, calls onClosed and removes the fragment, and
 * tearing down the view stops the seek.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;

import java.util.Vector;

public class UiDocumentSearchResultFragment extends ListFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    
    /**
     * Host callbacks: onClosed fires from the close button, and onPositionChanged receives the row
     * index on click or selection.
     */
    public interface OnSearchResultListener {
        void onClosed();
        void onPositionChanged(int aPosition);
    }
    
    /**
     * Used for both the header text and the highlighted slice of each row; while it is null,
     * update leaves every row's TextView unchanged.
     */
    private String mKeyword;
    /**
     * Shown in the header only and set separately from the list size; it reaches the screen only
     * through updateHeader.
     */
    private int m_nTotalCount = 0;
    /**
     * Entry i here is a sentence and entry i of mSearchWordIndexList is the keyword's start offset
     * in it; addText and clear change both together, and update relies on that alignment through
     * get(aPosition).
     */
    private Vector<String> mSearchResultList = new Vector<String>();
    private Vector<Integer> mSearchWordIndexList = new Vector<Integer>();
    /**
     * Null until onViewCreated, so notifyDataSetChanged and clear skip the refresh before the view
     * exists.
     */
    private SearchResultListAdapter mAdapter;

   
    private OnSearchResultListener mOnSearchResultListener;

    /**
     * Each newInstance call replaces this with the instance it just created.
     */
    private static UiDocumentSearchResultFragment mUiDocumentSearchResultFragment;

    public static UiDocumentSearchResultFragment newInstance() {
        mUiDocumentSearchResultFragment = new UiDocumentSearchResultFragment();
        return mUiDocumentSearchResultFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        View oMainView = aInflater.inflate(R.layout.frame_panel_document_search_result, aContainer, false);
        return oMainView;
    }

    public void setKeyword(String aKeyword) {
        mKeyword = aKeyword;
    }
    
    public void setTotalCount(int a_nTotalCount) {
        m_nTotalCount = a_nTotalCount;
    }
    
    /**
     * Selects a row as if the user tapped it, but only while the fragment is visible. It focuses
     * the list, selects and checks the row, and scrolls again if the row lies outside the visible
     * range; the last visible row also counts as outside. Example: visible rows 3 to 8 and
     * position 8 gives 8-1 < 8, so setSelection runs again.
     */
    public void setItemClick(int a_nPosition) {
        if(isVisible() == true) {
            getListView().requestFocusFromTouch();
            getListView().setSelection(a_nPosition);
            getListView().setItemChecked(a_nPosition, true);
            
            if(getListView().getFirstVisiblePosition() > a_nPosition || getListView().getLastVisiblePosition() - 1 < a_nPosition) {
                getListView().setSelection(a_nPosition);
            }
            // onItemClick reads only its id argument, so null views and a 0 position are enough
            // here.
            onItemClick(null, null, 0, a_nPosition);
        }
    }
    
    /**
     * Does nothing until the view exists; call it after setTotalCount and setKeyword to show their
     * values.
     */
    public void updateHeader() {
        if (getView() != null)
        {
            TextView oNumber = (TextView) getView().findViewById(R.id.document_search_result_number); 
            oNumber.setText(String.valueOf(m_nTotalCount));
            
            oNumber = (TextView) getView().findViewById(R.id.document_search_result_keyword);
            oNumber.setText(getWrappedKeyword());
        }
    }
    
    public void setOnSearchResultListener(OnSearchResultListener aOnSearchResultListener) {
        mOnSearchResultListener = aOnSearchResultListener;
    }
    
    /**
     * Appends one hit, where index is the keyword's start offset inside txt. The adapter is not
     * refreshed here, so follow with notifyDataSetChanged.
     */
    public void addText(String txt, int index) {
        if(null != mSearchResultList && null != mSearchWordIndexList) {
            mSearchResultList.add(txt);
            mSearchWordIndexList.add(index);
        }
    }
    
    /**
     * Cuts the keyword to a 45dp width, measured with a fresh default TextPaint rather than the
     * header view's paint, adds an end ellipsis if needed and wraps it in single quotes. A null
     * keyword gives "".
     */
    private String getWrappedKeyword() {
        String aWrapped = "";
        if(mKeyword == null) {
            aWrapped = "";
        } else {
            // 너비가 어느정도 있어야 적당할까?
            Float aWidth = Utils.dipToPx(getActivity(), 45);
            // mKeyword의 글자수를 적당히 자를 필요가 있다.
            String aEllipsizeKeyword = TextUtils.ellipsize( mKeyword, new TextPaint(), aWidth , TextUtils.TruncateAt.END ).toString();
            
            aWrapped = "'"+aEllipsizeKeyword+"'";
        }
        return aWrapped;
    }
    
    
    public void notifyDataSetChanged() {
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Empties both vectors together so their entries stay paired.
     */
    public void clear() {
        mSearchResultList.clear();
        mSearchWordIndexList.clear();
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    public void clearSelection() {
        // 선택한 아이템을 모두 제거
        if(isVisible() == true) {
            getListView().clearChoices();
            getListView().requestLayout();
        }
    }
    
    /**
     * Refreshes the header and drops stale choices before the adapter is installed.
     */
    @Override
    public void onViewCreated(View aView, Bundle aSavedInstanceState) {
        
        updateHeader();
        clearSelection();
        
        // listview 구분선
        Drawable oDiv = getActivity().getResources().getDrawable(R.drawable.document_search_result_list_divider);
        getListView().setDivider(oDiv);
        
        ImageButton oButton = (ImageButton) aView.findViewById(R.id.document_search_result_close);
        oButton.setOnClickListener(this);
        
        // The adapter holds this same Vector rather than a copy, so rows added later by addText
        // appear after notifyDataSetChanged.
        mAdapter = new SearchResultListAdapter(this, R.layout.frame_listcontrol_document_search_result_listitem, mSearchResultList);
        setListAdapter(mAdapter);

        getListView().setOnItemSelectedListener(this);
        getListView().setOnItemClickListener(this);
    }
    
   
    @Override
    public void onClick(View aView) {
        switch(aView.getId()) {
            case R.id.document_search_result_close : {
                clearSelection();
                
                if(mOnSearchResultListener != null) {
                    mOnSearchResultListener.onClosed();
                }
                // Removing the fragment tears down its view, which runs onDestroyView and stops
                // the engine seek.
                getActivity().getFragmentManager().beginTransaction().remove(this).commit();
                break;
            }
        }
    }
    
    @Override
    public void onDestroyView() {
    
        // Stops the engine seek whichever path removes the view, and does so before the base class
        // tears it down.
        CoCoreFunctionInterface.getInstance().seekStop();
        super.onDestroyView();
    }
    
    
    /**
     * Reads rows straight from the fragment's shared sentence vector and reuses row views through
     * a cache stored in each view's tag.
     */
    private static class SearchResultListAdapter extends BaseAdapter {
        private UiDocumentSearchResultFragment mFragment;
        private int mLayoutResourceId;
        private Vector<String> mSearchResultList;
        private LayoutInflater mLayoutInflater;

        public SearchResultListAdapter(UiDocumentSearchResultFragment aFragment, int aLayoutResourceId, Vector<String> aSearchResultList) {
            mFragment = aFragment;
            mLayoutResourceId = aLayoutResourceId;
            mSearchResultList = aSearchResultList;
            // The fragment must already have an activity when this is built, which holds inside
            // onViewCreated.
            mLayoutInflater = (LayoutInflater) mFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mSearchResultList.size();
        }

        @Override
        public Object getItem(int aPosition) {
            // An out-of-range position yields "", which update treats as empty and skips.
            return ( (aPosition >= 0) && (mSearchResultList.size() > aPosition)) ? mSearchResultList.get(aPosition) : String.valueOf("");
        }

        @Override
        public long getItemId(int aPosition) {
            // The id equals the position, and both item handlers use this id as the hit index.
            return (long) aPosition;
        }

        @Override
        public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
            View aRowView = aConvertView;
            
            // Only newly inflated rows get a new cache; recycled rows reuse the one already in
            // their tag.
            if (aRowView == null) {
                aRowView = mLayoutInflater.inflate(mLayoutResourceId, aParent, false);
                SearchResultViewCache aSearchResultViewCache = new SearchResultViewCache(aRowView, mFragment);
                aRowView.setTag(aSearchResultViewCache);
            }
            SearchResultViewCache aSearchResultViewCache = (SearchResultViewCache)aRowView.getTag();
            aSearchResultViewCache.update((String) getItem(aPosition), aPosition);
            return aRowView;
        }
        
        public class  SearchResultViewCache {

            TextView mContentView;

            public SearchResultViewCache(View aBaseView, UiDocumentSearchResultFragment aFragment){
                mContentView = (TextView) aBaseView.findViewById(R.id.document_search_result_listitem_textview);
            }

            /**
             * Builds the row snippet: up to 10 characters before the keyword, the keyword itself,
             * and up to 10 after, trimming each side with "...". It returns false and leaves the
             * text unchanged when the keyword is null, the sentence is empty, the offset is
             * negative, or the keyword would run past the end. Example: "abcdefghijklmnopXYZrest"
             * with keyword "XYZ" at 16 gives "...ghijklmnopXYZrest", coloured blue from 13 to 16.
             */
            public boolean update(String aSentence, int aPosition) {
                if(mFragment.mKeyword != null && aSentence != null && aSentence.length() != 0) {
                    String aKeyword = mFragment.mKeyword;  // ex. "푸쉬"
                    int aKeywordLen = aKeyword.length();
                    
                    int aSentenceLen = aSentence.length();
                    
                    int aKeywordIndex = mFragment.mSearchWordIndexList.get(aPosition);
                    
                    if((aKeywordIndex < 0)) {
                        return false;
                    }
                    
                    String aPartialFront = aSentence.substring(0, aKeywordIndex);
                    if(aPartialFront.length() > 10){
                        aPartialFront = "..." + aPartialFront.substring(aPartialFront.length()-10, aPartialFront.length());
                    }
                    // 키워드가 문장 범위를 벗어나는 경우
                    if(aKeywordIndex + aKeywordLen > aSentenceLen){
                        return false;
                    }
                    
                    String aPartialEnd = aSentence.substring(aKeywordIndex + aKeywordLen, aSentenceLen);
                    if (aPartialEnd.length() > 10) {
                        aPartialEnd = aPartialEnd.substring(0, 10) + "...";
                    }
                    
                    // Taken from the sentence, not from mKeyword, so the row shows the document's
                    // own characters at that spot.
                    String aMainKeyword = aSentence.substring(aKeywordIndex, aKeywordIndex + aKeywordLen);

                    String aWholeSentence = aPartialFront + aMainKeyword + aPartialEnd;
                    SpannableStringBuilder aSpannable = new SpannableStringBuilder(aWholeSentence);
                    // The span starts after the front part, including any "...", and covers
                    // exactly the keyword length.
                    aSpannable.setSpan(new ForegroundColorSpan(Color.BLUE), aPartialFront.length(), aPartialFront.length() + aKeywordLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mContentView.setText(aSpannable);
                    
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    
    /**
     * Uses the id (aArg3), which equals the position, so setItemClick can call this without a
     * view. It tells the listener first, then asks the engine to seek with 2 and that index.
     */
    @Override
    public void onItemClick(AdapterView<?> aArg0, View aArg1, int aArg2, long aArg3) {
        
        if(mOnSearchResultListener != null) {
            mOnSearchResultListener.onPositionChanged((int)aArg3);
        }

        CoCoreFunctionInterface.getInstance().seekStart(2, (int)aArg3, null, false, false);
        
    }

    /**
     * setItemClick already runs onItemClick, which notifies the listener, so a selection while
     * visible reaches onPositionChanged from both calls.
     */
    @Override
    public void onItemSelected(AdapterView<?> aArg0, View aArg1, int aArg2, long aArg3) {
        setItemClick((int)aArg3);
        if(mOnSearchResultListener != null) {
            mOnSearchResultListener.onPositionChanged((int)aArg3);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> aArg0) {
    }


}
