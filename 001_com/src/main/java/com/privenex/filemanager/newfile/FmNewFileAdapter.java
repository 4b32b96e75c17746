/*
 * Fills a grid with document templates for one type: docx, xlsx or pptx. The constructor calls
 * initTemplateData, which finds the type's index and reads three parallel resource arrays
 * (thumbnails, display names and file names) into TemplateData entries. getView binds an entry to
 * a recycled cell and passes clicks by position to the hosting FmNewFileActivity. getItem returns
 * the entry's file path.
 */
package com.privenex.filemanager.newfile;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.filemanager.R;

public class FmNewFileAdapter extends BaseAdapter 
{
    /**
     * The order must match the three resource-id arrays below: 0 is docx, 1 is xlsx, 2 is pptx.
     */
    private String m_arrDocumentType[] = {"docx", "xlsx", "pptx"};

    private int m_arrImgResArray[] = {R.array.template_doc_images, 
                                      R.array.template_xls_images, 
                                      R.array.template_ppt_images};
    
    /**
     * The length of the chosen file-name array sets the template count, so the image and
     * display-name arrays must have at least that many entries.
     */
    private int m_arrStringResArrayForFileName[] = {R.array.template_doc_strings, 
                                      R.array.template_xls_strings, 
                                      R.array.template_ppt_strings};
    
    private int m_arrStringResArrayForLocale[] = {R.array.template_doc_strings_for_locale, 
                                      R.array.template_xls_strings_for_locale, 
                                      R.array.template_ppt_strings_for_locale};
    
    private Context m_oContext;
    private GridView m_oParent;

    private String m_strTemplateType = null;
    private TemplateData m_arrTemplateData[] = null; 
    
    /**
     * The tag must equal one of the three types; otherwise the template array stays null and
     * getCount throws a NullPointerException. The context must be an FmNewFileActivity, because a
     * click casts it to that class.
     */
    public FmNewFileAdapter(Context c, GridView parent, String tag) {
        m_oContext = c;
        m_oParent = parent;
        m_strTemplateType = tag;
        initTemplateData(tag);
    }
    
    @Override
    public int getCount() {
        return m_arrTemplateData.length;
    }

    @Override
    public Object getItem(int position) {
        // This is either the template file name plus the type's extension, or the literal
        // NeedToCreateNewFile for an entry whose file name is empty.
        return m_arrTemplateData[position].m_strFilePath;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(m_oContext);
            // pptx templates use the landscape item layout; the other types use the portrait one.
            if (m_strTemplateType.equals("pptx"))
                v = vi.inflate(R.layout.frame_gridview_newfile_item_landimage, parent, false);
            else
                v = vi.inflate(R.layout.frame_gridview_newfile_item_portimage, parent, false);
            
            // The wrapper is created only when a view is inflated, and it stays with that view
            // through recycling.
            ViewWrapper wrapper = new ViewWrapper(v, position);
            v.setTag(wrapper);
        }

        ViewWrapper wrapper = (ViewWrapper) v.getTag();
        // A recycled view holds the wrapper from its last position, so the position is refreshed
        // on every bind. The click listener reads it from the tag at click time.
        wrapper.setPosition(position);
        
        // An empty display name, which initTemplateData sets for entries without a file name,
        // shows the blank label.
        if (m_arrTemplateData[position].m_strTemplateName.equals(""))
            wrapper.getBlankView().setVisibility(View.VISIBLE);
        else
            wrapper.getBlankView().setVisibility(View.GONE);
        
        wrapper.getNameView().setText(m_arrTemplateData[position].m_strTemplateName);
        // A missing image entry resolves to id 0, which leaves the cell with no background.
        wrapper.getThumbnailView().setBackgroundResource(m_arrTemplateData[position].m_nImgResId);
        
        v.setOnClickListener(new View.OnClickListener()
        {
            // listener of an item in template grid view
            @Override
            public void onClick(View paramView)
            {
                ViewWrapper vw = (ViewWrapper) paramView.getTag();
                int mPosition = vw.getPosition();
                ((FmNewFileActivity) m_oContext).onItemClick(m_oParent, mPosition);
            }
        });
        
        return v;
    }

    //===============================================================
    // Private methods 
    //===============================================================

    private class TemplateData
    {
        public int m_nImgResId;
        public String m_strTemplateName;
        public String m_strFilePath;

        public TemplateData(int a_nImgResId, String a_strTemplateName, String a_strFilePath)
        {
            m_nImgResId = a_nImgResId;
            m_strTemplateName = a_strTemplateName;
            m_strFilePath = a_strFilePath;
        }
    }
    
    private void initTemplateData(String a_strTag)
    {
        // Starts at the array length as a not-found marker, so a tag that matches no type skips
        // loading.
        int nIndex = m_arrDocumentType.length;

        for (int i = 0; i < m_arrDocumentType.length; ++i)
        {
            if (a_strTag.equals(m_arrDocumentType[i]))
            {
                nIndex = i;
                break;
            }
        }
        
        if (nIndex != m_arrDocumentType.length)
        {
            TypedArray obtainTypedArray = m_oContext.getResources().obtainTypedArray(m_arrImgResArray[nIndex]);
            TypedArray oTemplateNameStringArray = m_oContext.getResources().obtainTypedArray(m_arrStringResArrayForLocale[nIndex]);
            String[] oFileNameNameStringArray = m_oContext.getResources().getStringArray(m_arrStringResArrayForFileName[nIndex]);
            
            int nTotalNum = oFileNameNameStringArray.length;

            m_arrTemplateData = new TemplateData[nTotalNum];
            
            for (int i = 0; i < nTotalNum; ++i)
            {
                int nImgId = obtainTypedArray.getResourceId(i, 0);
                String strTemplateName = oTemplateNameStringArray.getString(i);
                String strFilePath = oFileNameNameStringArray[i];
                // Example: for tag xlsx (index 1), a file-name entry "report" becomes
                // "report.xlsx". An empty entry gets an empty display name and the path
                // NeedToCreateNewFile.
                if(strFilePath.equals("")) {
                    strTemplateName = "";
                    strFilePath = "NeedToCreateNewFile";
                } else {
                    strFilePath += "."+m_strTemplateType;
                }
                m_arrTemplateData[i] = new TemplateData(nImgId, strTemplateName, strFilePath);
            }
        }
    }
    
    //===============================================================
    // Private classes 
    //===============================================================
    
    static class ViewWrapper
    {
        /**
         * This is the view the lookups search. Each child view below is found on its first request
         * and cached after that.
         */
        private View mView;
        private int mPosition;
        private TextView mNameView;
        private ImageView mThumbnailView;
        private TextView mBlankView;
    
        public ViewWrapper(View view, int position) 
        {
            this.mView = view;
            this.mPosition = position;
        }
        
        public void setPosition(int position)
        {
            this.mPosition = position;
        }
        
        public TextView getNameView()
        {
            
            if(mNameView == null) 
            {
                mNameView = (TextView) mView.findViewById(R.id.name);
            }
            
            return mNameView;
        }
        
        public ImageView getThumbnailView()
        {
            
            if(mThumbnailView == null) 
            {
                mThumbnailView = (ImageView) mView.findViewById(R.id.thumbnail);
            }

            return mThumbnailView;
        }

        public TextView getBlankView()
        {
            
            if(mBlankView == null) 
            {
                mBlankView = (TextView) mView.findViewById(R.id.blank);
            }
            
            return mBlankView;
        }
        
        public int getPosition()
        {
            return mPosition;
        }
    }
}
