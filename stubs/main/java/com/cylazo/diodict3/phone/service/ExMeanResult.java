// Stand-in for the dictionary app's meaning result type: the keyword and the meaning (HTML, or tagged text for TagConverter).
package com.cylazo.diodict3.phone.service;

public class ExMeanResult {
    private CharSequence mKeyword;
    private CharSequence mMeaning;

    public ExMeanResult(CharSequence keyword, CharSequence meaning) {
        mKeyword = keyword;
        mMeaning = meaning;
    }

    public CharSequence getKeyword() {
        return mKeyword;
    }

    public void setKeyword(CharSequence keyword) {
        mKeyword = keyword;
    }

    public CharSequence getMeaning() {
        return mMeaning;
    }

    public void setMeaning(CharSequence meaning) {
        mMeaning = meaning;
    }

    public void recycle() {
        mKeyword = null;
        mMeaning = null;
    }
}
