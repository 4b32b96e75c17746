/*
 * Shows search suggestions from a cursor whose first column holds the text, tinting the first
 * case-insensitive occurrence of the text set through setSpannableText.
 */
package com.privenex.filemanager.search;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.privenex.filemanager.R;

public class SuggestionAdapter extends CursorAdapter {
    
    private final int MATCH_TEXT_COLOR = 0xff5998cf;
    String m_strSpannable;
    
    public SuggestionAdapter(Context context, Cursor c){
        super( context, c);
    }
    
    @Override
    public void bindView( View a_oView, Context a_oContext, Cursor a_oCursor ){
        String oCursorString = a_oCursor.getString(0);
        
        // set name
        TextView oTextView = (TextView) a_oView.findViewById( R.id.name );
        oTextView.setText( oCursorString );
        // indexOf runs on lowercased copies of both strings; for example the row "Report.docx"
        // with query "REP" tints characters 0 to 3.
        if( m_strSpannable != null )
        {
            oCursorString = oCursorString.toLowerCase();
            m_strSpannable = m_strSpannable.toLowerCase(); 
            int start = oCursorString.indexOf(m_strSpannable);
            if( start != -1 )
            {
                int end = start + m_strSpannable.length();
                Spannable oSpan = (Spannable)oTextView.getText();
                oSpan.setSpan(new ForegroundColorSpan( MATCH_TEXT_COLOR ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
    
    @Override
    public void changeCursor( Cursor cursor ) 
    {
        // A closed cursor, or one whose isClosed call throws (a null cursor among them), is not
        // swapped in, and the current cursor stays bound.
        boolean stopChangeCursor = false;
        try {  
            if( cursor.isClosed() )
            {
                stopChangeCursor = true;
            }            
        } catch (Exception e) {
            e.printStackTrace();
            stopChangeCursor = true;
        }        
        if( !stopChangeCursor )
            super.changeCursor( cursor );
    }
    
    @Override
    public View newView( Context a_oContext, Cursor a_oCursor, ViewGroup a_oParent )
    {
        LayoutInflater inflater = LayoutInflater.from( a_oContext );
        View v = inflater.inflate( R.layout.layout_suggestion_list_item, a_oParent, false);
        return v;
    }
    
    /**
     * Null turns highlighting off; the value is lowercased in place the first time a row is bound.
     */
    public void setSpannableText( String a_strSpannable ){
        m_strSpannable = a_strSpannable;
    }
}
