/*
 * Lets the user arrange a selected shape: text wrapping, alignment and stacking order, each sent
 * to the core engine. onCreateView builds the view once and reuses it. It resets the order and
 * align groups without firing their listeners and shows or hides sections by document type and
 * current object type. It then selects the engine's wrap type and enables the align and order
 * buttons unless the wrap type is InlineWithLine. onCheckedChanged dispatches on the group id,
 * using two static id-to-enum maps for wrap and order. The order group is cleared after each use,
 * so its buttons act as one-shot commands.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.privenex.common.UDM;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.UiCenteredRadioButton;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelShapeFormatArrangePropertyEditPage extends UiPropertyEditPage implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Built once and kept; later onCreateView calls reuse it and only repeat the lookups,
     * visibility and listener wiring.
     */
    private View mView = null;

    RadioGroup m_oGrpTextWrapping = null;
    RadioGroup m_oGrpAlign = null;
    RadioGroup m_oGrpOtherAlign = null;
    RadioGroup m_oGrpOrder = null;

    /**
     * Maps wrap radio-button ids to engine wrap types; get returns null for an id with no entry.
     */
    private final static SparseArray<CoCoreFunctionInterface.TextWrapType> TEXT_WRAP_MAP;
    static {
		TEXT_WRAP_MAP = new SparseArray<CoCoreFunctionInterface.TextWrapType>();
		TEXT_WRAP_MAP.append(R.id.btn_wrapping_inlinetext, CoCoreFunctionInterface.TextWrapType.InlineWithLine);
		TEXT_WRAP_MAP.append(R.id.btn_wrapping_topbottom, CoCoreFunctionInterface.TextWrapType.InlineTopAndBottom);
		TEXT_WRAP_MAP.append(R.id.btn_wrapping_front, CoCoreFunctionInterface.TextWrapType.InlineWithText);
		TEXT_WRAP_MAP.append(R.id.btn_wrapping_back, CoCoreFunctionInterface.TextWrapType.InlineBack);
		TEXT_WRAP_MAP.append(R.id.btn_wrapping_through, CoCoreFunctionInterface.TextWrapType.Through);
    }

    /**
     * Maps the four order buttons to z-order commands; both onCheckedChanged and onClick read it.
     */
    private final static SparseArray<CoCoreFunctionInterface.FrameOrderType> ORDER_MAP;
    static {
    	ORDER_MAP = new SparseArray<CoCoreFunctionInterface.FrameOrderType>();
    	ORDER_MAP.append(R.id.btn_order_top, CoCoreFunctionInterface.FrameOrderType.Forward_At_Most);
    	ORDER_MAP.append(R.id.btn_order_front, CoCoreFunctionInterface.FrameOrderType.Forward);
    	ORDER_MAP.append(R.id.btn_order_back, CoCoreFunctionInterface.FrameOrderType.BackWard);
    	ORDER_MAP.append(R.id.btn_order_bottom, CoCoreFunctionInterface.FrameOrderType.Backward_At_Most);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        if (mView == null) {
            mView = PropertyViewFactory.getView(R.layout.frame_page_word_property_shape_format_arrange);
        }

        m_oGrpOrder = (RadioGroup)mView.findViewById(R.id.grp_order);
        // The listener is detached while clearing, so a selection left from an earlier showing is
        // dropped without sending a z-order command.
        m_oGrpOrder.setOnCheckedChangeListener(null);
        m_oGrpOrder.clearCheck();
        m_oGrpOrder.setOnCheckedChangeListener(this);
        m_oGrpTextWrapping = (RadioGroup) mView.findViewById(R.id.grp_textwrapping);

        // Slide and sheet documents hide text wrapping. When the current object type is 31, the
        // order section and its divider line are hidden in all three document types. In sheets
        // that case also shows the align section, and the other case hides it. Other document
        // types keep the visibility the view already has.
        if ( getType() ==  UDM.DocumentType.SLIDE ) {
        	mView.findViewById(R.id.text_wrapping_holder).setVisibility(View.GONE);
        	if ( getCoreInterface().getCurrentObjectType() ==  31 ){
        		mView.findViewById(R.id.order_holder).setVisibility(View.GONE);
        		mView.findViewById(R.id.last_line).setVisibility(View.GONE);
        	} else {
        		mView.findViewById(R.id.order_holder).setVisibility(View.VISIBLE);
        		mView.findViewById(R.id.last_line).setVisibility(View.VISIBLE);
        	}

        } else if ( getType() ==  UDM.DocumentType.SHEET  ) {
        	mView.findViewById(R.id.text_wrapping_holder).setVisibility(View.GONE);

        	if ( getCoreInterface().getCurrentObjectType() ==  31 ){
        		mView.findViewById(R.id.order_holder).setVisibility(View.GONE);
        		mView.findViewById(R.id.last_line).setVisibility(View.GONE);
        		mView.findViewById(R.id.align_holder).setVisibility(View.VISIBLE);
        	} else {
        		mView.findViewById(R.id.order_holder).setVisibility(View.VISIBLE);
        		mView.findViewById(R.id.last_line).setVisibility(View.VISIBLE);
        		mView.findViewById(R.id.align_holder).setVisibility(View.GONE);
        	}
        } else if ( getType() ==  UDM.DocumentType.WORD  ) {
          	if ( getCoreInterface().getCurrentObjectType() ==  31 ){
        		mView.findViewById(R.id.text_wrapping_holder).setVisibility(View.GONE);
        		mView.findViewById(R.id.order_holder).setVisibility(View.GONE);
        		mView.findViewById(R.id.last_line).setVisibility(View.GONE);
        	} else {
        		mView.findViewById(R.id.text_wrapping_holder).setVisibility(View.VISIBLE);
        		mView.findViewById(R.id.order_holder).setVisibility(View.VISIBLE);
        		mView.findViewById(R.id.last_line).setVisibility(View.VISIBLE);
        	}

        }

        // The wrap group gets a selection only when its section is visible.
        if(mView.findViewById(R.id.text_wrapping_holder).getVisibility() == View.VISIBLE) {
            initTextWrapButton();
        }

        // Attached after seeding, so on the first build, checking the engine's wrap type does not
        // call setTextWrapType back.
        m_oGrpTextWrapping.setOnCheckedChangeListener(this);

        // A failure from here on, from a view lookup or an engine call, is printed and the view is
        // still returned in whatever state it reached.
        try
        {
        	m_oGrpAlign = (RadioGroup)mView.findViewById(R.id.grp_align);
	        // The listeners come off during clearCheck, as with the order group. Otherwise the
	        // cleared id -1 would reach getAlignType and send alignment code 0.
	        m_oGrpAlign.setOnCheckedChangeListener(null);
	        m_oGrpAlign.clearCheck();
	        m_oGrpAlign.setOnCheckedChangeListener(this);
	
	        m_oGrpOtherAlign = (RadioGroup)mView.findViewById(R.id.grp_other_align);
	        m_oGrpOtherAlign.setOnCheckedChangeListener(null);
	        m_oGrpOtherAlign.clearCheck();
	        m_oGrpOtherAlign.setOnCheckedChangeListener(this);
	        
	        // Only InlineWithLine disables the align and order buttons; any other type, including
	        // null, enables them.
	        final CoCoreFunctionInterface.TextWrapType textWrapType = getCoreInterface().getTextWrapType();
	        final boolean bEnable = textWrapType != CoCoreFunctionInterface.TextWrapType.InlineWithLine ;
	        final boolean bOrderEnable =  textWrapType != CoCoreFunctionInterface.TextWrapType.InlineWithLine ;

	        {
	        	setEnalbeAlignButtons(bEnable);
	        	setEnalbeOrderButtons(bOrderEnable);
	        }
        }
        catch ( Exception e ) {
        	e.printStackTrace();
        }
        
        return mView;
    }


    /**
     * Selects the engine's wrap type in the group, returning early when the core interface or its
     * wrap type is null. A type with no case leaves the current selection.
     */
    private void initTextWrapButton() {
        if(getCoreInterface() == null || getCoreInterface().getTextWrapType() == null) {
            return;
        }

        switch (getCoreInterface().getTextWrapType()) {
            case InlineWithText:
                m_oGrpTextWrapping.check(R.id.btn_wrapping_front);
                break;
            case InlineWithLine:
            	m_oGrpTextWrapping.check(R.id.btn_wrapping_inlinetext);
                break;
            case InlineTopAndBottom:
                m_oGrpTextWrapping.check(R.id.btn_wrapping_topbottom);
                break;
            case Through:
                m_oGrpTextWrapping.check(R.id.btn_wrapping_through);
                break;
            case InlineBack:
                m_oGrpTextWrapping.check(R.id.btn_wrapping_back);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        getCoreInterface().setObjectZOrder(ORDER_MAP.get(v.getId()));
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Applies the chosen wrap type, then re-enables or disables the align and order buttons,
		// so picking InlineWithLine greys them out at once.
		if(group.getId() == R.id.grp_textwrapping) {
			final CoCoreFunctionInterface.TextWrapType textWrapType = TEXT_WRAP_MAP.get(checkedId);
			getCoreInterface().setTextWrapType(textWrapType);
	        final boolean bEnable = textWrapType != CoCoreFunctionInterface.TextWrapType.InlineWithLine;
	        final boolean bOrderEnable = textWrapType != CoCoreFunctionInterface.TextWrapType.InlineWithLine;
        	setEnalbeAlignButtons(bEnable);
        	setEnalbeOrderButtons(bOrderEnable);
		} else if(group.getId() == R.id.grp_order) {
			// clearCheck below fires this callback again with id -1; this guard stops a second
			// order from being sent. Clearing lets the same order button be pressed again.
			if(group.getCheckedRadioButtonId() != -1) {
		        getCoreInterface().setObjectZOrder(ORDER_MAP.get(checkedId));
	        	group.clearCheck();
			}
		} else if(group.getId() == R.id.grp_align || group.getId() == R.id.grp_other_align) {
			// Both align groups share this branch and send the numeric code from getAlignType.
			getCoreInterface().setMultiObjectAlign(getAlignType(checkedId));
		}
	}
	
    /**
     * The left, center, right, top, middle and bottom buttons follow the flag for both enabled and
     * focusable state. A failure, including an activity that is not a UxDocEditorBase, is printed,
     * and buttons not yet reached keep their state.
     */
    private void setEnalbeAlignButtons(final boolean bEnabled){
    	try
    	{
			UiCenteredRadioButton oAlignLeft = (UiCenteredRadioButton)mView.findViewById(R.id.btn_align_left);
			UiCenteredRadioButton oAlignCenter = (UiCenteredRadioButton)mView.findViewById(R.id.btn_align_center);
			UiCenteredRadioButton oAlignRight = (UiCenteredRadioButton)mView.findViewById(R.id.btn_align_right);
			UiCenteredRadioButton oAlignTop = (UiCenteredRadioButton)mView.findViewById(R.id.btn_align_top);
			UiCenteredRadioButton oAlignMiddle = (UiCenteredRadioButton)mView.findViewById(R.id.btn_align_middle);
			UiCenteredRadioButton oAlignBottom = (UiCenteredRadioButton)mView.findViewById(R.id.btn_align_bottom);
			UiCenteredRadioButton oAlignLeftRight = (UiCenteredRadioButton)mView.findViewById(R.id.btn_align_leftright);
			UiCenteredRadioButton oAlignTopBottom = (UiCenteredRadioButton)mView.findViewById(R.id.btn_align_topbottom);
			
	        
	        oAlignLeft.setEnabled(bEnabled);
	        oAlignLeft.setFocusable(bEnabled);
	        oAlignCenter.setEnabled(bEnabled);
	        oAlignCenter.setFocusable(bEnabled);
	        oAlignRight.setEnabled(bEnabled);
	        oAlignRight.setFocusable(bEnabled);
	        oAlignTop.setEnabled(bEnabled);
	        oAlignTop.setFocusable(bEnabled);
	        oAlignMiddle.setEnabled(bEnabled);
	        oAlignMiddle.setFocusable(bEnabled);
	        oAlignBottom.setEnabled(bEnabled);
	        oAlignBottom.setFocusable(bEnabled);
	        
	        // The left-right and top-bottom buttons also need object type 10, or object type 31
	        // with more than two objects. With the flag on, type 31 with two objects leaves them
	        // disabled and three enables them.
	        if ( (bEnabled && getCoreInterface().getCurrentObjectType() ==  31 && ((UxDocEditorBase)getActivity()).getObjectHandler().getMultiObjCount() > 2 )
	        		|| (bEnabled && getCoreInterface().getCurrentObjectType() ==  10 )  ){
	        	oAlignLeftRight.setEnabled(true);
	        	oAlignLeftRight.setFocusable(true);
	        	oAlignTopBottom.setEnabled(true);
	        	oAlignTopBottom.setFocusable(true);
	        } else {
	        	oAlignLeftRight.setEnabled(false);
	        	oAlignLeftRight.setFocusable(false);
	        	oAlignTopBottom.setEnabled(false);
	        	oAlignTopBottom.setFocusable(false);
	        }
    	}
    	catch ( Exception e ) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * All four order buttons take the flag for both enabled and focusable state.
     */
    private void setEnalbeOrderButtons(final boolean bEnabled){
    	try
    	{
			UiCenteredRadioButton oOrderTop = (UiCenteredRadioButton)mView.findViewById(R.id.btn_order_top);
			UiCenteredRadioButton oOrderFront = (UiCenteredRadioButton)mView.findViewById(R.id.btn_order_front);
			UiCenteredRadioButton oOrderBack = (UiCenteredRadioButton)mView.findViewById(R.id.btn_order_back);
			UiCenteredRadioButton oOrderBottom = (UiCenteredRadioButton)mView.findViewById(R.id.btn_order_bottom);

	        oOrderTop.setEnabled(bEnabled);
	        oOrderTop.setFocusable(bEnabled);
	        oOrderFront.setEnabled(bEnabled);
	        oOrderFront.setFocusable(bEnabled);
	        oOrderBack.setEnabled(bEnabled);
	        oOrderBack.setFocusable(bEnabled);
	        oOrderBottom.setEnabled(bEnabled);
	        oOrderBottom.setFocusable(bEnabled);
    	}
    	catch ( Exception e ) {
    		e.printStackTrace();
    	}
    }    
    /**
     * Maps the align button ids in order to codes 1 to 8, from left as 1 to top-bottom as 8. Any
     * other id, including -1 from a cleared group, gives 0.
     */
    private int getAlignType( final int viewId ){
    	int alignType = 0;
    	if(viewId == R.id.btn_align_left) {
			alignType = 1;
		} else if(viewId == R.id.btn_align_center) {
			alignType = 2;
		} else if(viewId == R.id.btn_align_right) {
			alignType = 3;
		} else if(viewId == R.id.btn_align_top) {
			alignType = 4;
		} else if(viewId == R.id.btn_align_middle) {
			alignType = 5;
		} else if(viewId == R.id.btn_align_bottom) {
			alignType = 6;
		}  else if(viewId == R.id.btn_align_leftright) {
			alignType = 7;
		}  else if(viewId == R.id.btn_align_topbottom) {
			alignType = 8;
		} 

    	return alignType;
    }

}
