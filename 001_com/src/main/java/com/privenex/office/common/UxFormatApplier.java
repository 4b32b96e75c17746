/*
 * Base for the per-document-type format appliers, which gather formatting into mData, change it
 * through the abstract setters and write it back through apply(). The static factory asks the core
 * engine for the open document's type and builds the slide, word or sheet subclass. It returns
 * null for any type it does not list. The class extends Observable, so observers can be attached
 * to an applier. All instances reach the engine through the same getInstance() singleton.
 */
package com.privenex.office.common;

import com.privenex.common.UserClasses;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.sheet.UxSheetFormatApplier;
import com.privenex.office.slide.UxSlideFormatApplier;
import com.privenex.office.word.UxWordFormatApplier;

import java.util.Observable;

public abstract class UxFormatApplier extends Observable{

    protected FormatData                mData;
    protected CoCoreFunctionInterface   mCoreInterface = null;
    /**
     * Only stored by setDrawingEnable; nothing in this class reads it.
     */
    protected boolean                   mDrawingModeEnable = false;
    protected boolean                   mInitialized = false;

    protected UxFormatApplier()
    {
        mCoreInterface = CoCoreFunctionInterface.getInstance();
    }
    
    /**
     * Two document-type codes map to each subclass, as the case labels show. Callers must handle a
     * null result for any other code.
     */
    public static UxFormatApplier createFormatApplier()
    {
        int eDocType = CoCoreFunctionInterface.getInstance().getDocumentExtType();
        UxFormatApplier oApplier = null;

        // Example: a type of 19 falls through case 1 and builds a UxSlideFormatApplier, while 3
        // reaches default and leaves oApplier null.
        switch ( eDocType ){
        // slide documents
        case 1 :
        case 19:
            oApplier = new UxSlideFormatApplier();
            break;

        // word documents
        case 2 : 
        case 18 :
            oApplier = new UxWordFormatApplier();
            break;

        // sheet documents
        case 5:
        case 20:
            oApplier = new UxSheetFormatApplier();
            break;

        default:
            break;
        }
        
        return oApplier;
    }
 
    public FormatData getData()
    {
        return mData;
    }
    
    /**
     * Delegates to the subclass's clearFormatData; clearData below instead calls
     * collectFormatData.
     */
    public void dataClear(){
        clearFormatData();
    }
    
    public void setDrawingEnable(boolean enable){
        mDrawingModeEnable = enable;
    }
    
    public void clearData(){
        collectFormatData();
    }
    
    //////////////////////////////////////////////////////////////////////////////////////
    //
    //  Abstract Methods
    //
    //////////////////////////////////////////////////////////////////////////////////////
    
    public abstract void collectFormatData() throws UnsupportedOperationException;
    /**
     * Every abstract operation declares UnsupportedOperationException, so a subclass can reject an
     * operation that does not fit its document type.
     */
    public abstract void clearFormatData() throws UnsupportedOperationException;
    public abstract void apply() throws UnsupportedOperationException;
    public abstract boolean measureStyle() throws UnsupportedOperationException;

    // 글자 관련
    public abstract void setFontInfo(CoCoreFunctionInterface.FontInfo fontInfo) throws UnsupportedOperationException;
    public abstract void setFontStyle(CoCoreFunctionInterface.FontStyle command, CoCoreFunctionInterface.FontInfo data) throws UnsupportedOperationException;
    public abstract void setHAlign(CoCoreFunctionInterface.AlignMode align) throws UnsupportedOperationException;
    public abstract void setVAlign(CoCoreFunctionInterface.AlignMode align) throws UnsupportedOperationException;
    public abstract void setLineBreak(boolean bWrap) throws UnsupportedOperationException;
    
    public abstract void setFormatPercentInfo(int style) throws UnsupportedOperationException;
    public abstract void setCurruncyInfo(UserClasses.CellFormatCurrencyInfo info) throws UnsupportedOperationException;
    public abstract void setNumberFormat(UserClasses.CellFormatNumberInfo numberInfo) throws UnsupportedOperationException;
    public abstract void setFillColor(int nColor) throws UnsupportedOperationException;
}
