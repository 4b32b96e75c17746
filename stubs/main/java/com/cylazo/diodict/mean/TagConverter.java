// Stand-in for the dictionary app's meaning converter: turns the stand-in service's tagged meaning text "<key>headword</key><mean>meaning</mean>" into a bold keyword span and a plain meaning span.
package com.cylazo.diodict.mean;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

public class TagConverter {
    private static final String KEY_OPEN = "<key>";
    private static final String KEY_CLOSE = "</key>";
    private static final String MEAN_OPEN = "<mean>";
    private static final String MEAN_CLOSE = "</mean>";

    private final Context mContext;
    private int mTheme = 0;
    private int mDisplayMode = 15;
    private SpannableStringBuilder mKeyField = new SpannableStringBuilder();
    private SpannableStringBuilder mMeanField = new SpannableStringBuilder();

    public TagConverter(Context context, int mode, Object listener) {
        mContext = context;
    }

    public void setTheme(int theme) {
        mTheme = theme;
    }

    /** Returns false when the text does not hold both tag pairs. */
    public boolean loadMeaning(String taggedText, int dicType) {
        mKeyField.clear();
        mMeanField.clear();
        if (taggedText == null) {
            return false;
        }
        int keyStart = taggedText.indexOf(KEY_OPEN);
        int keyEnd = taggedText.indexOf(KEY_CLOSE);
        int meanStart = taggedText.indexOf(MEAN_OPEN);
        int meanEnd = taggedText.indexOf(MEAN_CLOSE);
        if (keyStart < 0 || keyEnd < keyStart || meanStart < 0 || meanEnd < meanStart) {
            return false;
        }
        mKeyField.append(taggedText.substring(keyStart + KEY_OPEN.length(), keyEnd));
        mKeyField.setSpan(new StyleSpan(Typeface.BOLD), 0, mKeyField.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMeanField.append(taggedText.substring(meanStart + MEAN_OPEN.length(), meanEnd));
        return true;
    }

    /** The stand-in's meanings have a single part, so every display mode shows the whole text. */
    public void updateDispalyMode(int displayMode) {
        mDisplayMode = displayMode;
    }

    public Spanned getKeyFieldSpan() {
        return mKeyField;
    }

    public Spanned getMeanFieldSpan() {
        return mMeanField;
    }
}
