/*
 * Reads the new width and height for a resized object and says when they can be applied. Each
 * field has a text watcher. With keep ratio on, a width change rewrites the height from the
 * original size and the other way round. m_bUpdating stops that rewrite from echoing back. After
 * every change both fields are checked against the allowed range, and the listener is told whether
 * confirming is possible. Until setResizeConfirmListener is called, a no-op listener takes the
 * callbacks.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.office.R;

/**
 * Size input of the resize dialogs: a width and a height field and a "keep ratio" box. With the
 * ratio kept, a change of one field sets the other from the original proportions. The size can
 * be confirmed while both fields hold a number from MIN_OBJECTSIZE to MAX_OBJECTSIZE.
 */
public class UiResizeView extends LinearLayout {

	public interface ResizeConfirmListener {
		public void OnResizeConfirmStateChanged(boolean bPossible);
		public void OnResizeHasFocus(EditText editText);
	}

	/**
	 * Allowed range for both fields, inclusive at both ends: 2 and 558 pass, while 1 and 559 do
	 * not.
	 */
	public static final int MIN_OBJECTSIZE = 2;
	public static final int MAX_OBJECTSIZE = 558;

	/**
	 * No-op default so callbacks can be invoked without null checks.
	 */
	ResizeConfirmListener mListener = new ResizeConfirmListener() {
		@Override
		public void OnResizeConfirmStateChanged(boolean bPossible) {
		}

		@Override
		public void OnResizeHasFocus(EditText editText) {
		}
	};

	private EditText	m_oWidthEdit;
	private EditText	m_oHeightEdit;
	private CheckBox	m_oKeepRatioCheck;
	/**
	 * Last field to gain focus. It starts as the width field, so selectAll() in setOriginSize has
	 * a target before any focus change.
	 */
	private EditText	m_oCurrentEdit;
	/**
	 * Ratio scaling runs only while both sides are positive, so nothing is scaled before
	 * setOriginSize gives a real size.
	 */
	private Point		m_oOriginSize = new Point(0, 0);
	private boolean		m_bKeepRatio = false;
	/**
	 * Starts true and is first recalculated once setOriginSize or a text change runs
	 * updateConfirmState().
	 */
	private boolean		m_bConfirm = true;
	// set while one field is written from the other, so the write is not taken as user input
	private boolean		m_bUpdating = false;

	public UiResizeView(Context context) {
		this(context, null);
	}

	public UiResizeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UiResizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater oInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View oView = oInflater.inflate(R.layout.uiresize_view, this, false);
		this.addView(oView);

		m_oWidthEdit = (EditText)findViewById(R.id.edittext_width);
		m_oHeightEdit = (EditText)findViewById(R.id.edittext_height);
		m_oKeepRatioCheck = (CheckBox)findViewById(R.id.checkbox_keep_ratio);
		m_oCurrentEdit = m_oWidthEdit;

		m_oWidthEdit.addTextChangedListener(new SizeTextWatcher(m_oWidthEdit));
		m_oHeightEdit.addTextChangedListener(new SizeTextWatcher(m_oHeightEdit));

		OnFocusChangeListener oFocusListener = new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					m_oCurrentEdit = (EditText)view;
					// All the text is selected on focus, so typing replaces the old value instead
					// of appending to it.
					m_oCurrentEdit.selectAll();
					mListener.OnResizeHasFocus(m_oCurrentEdit);
				}
			}
		};
		m_oWidthEdit.setOnFocusChangeListener(oFocusListener);
		m_oHeightEdit.setOnFocusChangeListener(oFocusListener);

		m_oKeepRatioCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				m_bKeepRatio = isChecked;
			}
		});
	}

	public void setResizeConfirmListener(ResizeConfirmListener l) {
		// A null argument is ignored, which keeps the current listener (at first, the no-op one).
		if (l != null)
			mListener = l;
	}

	/**
	 * The object's present size; both fields show it.
	 */
	public void setOriginSize(Point a_oSize) {
		// The point is copied, so later changes to the caller's Point do not change the ratio
		// base.
		m_oOriginSize = new Point(a_oSize);
		// Both fields are filled as a unit here, so the watchers must not rescale one field from
		// the other.
		m_bUpdating = true;
		m_oWidthEdit.setText(Integer.toString(a_oSize.x));
		m_oHeightEdit.setText(Integer.toString(a_oSize.y));
		m_bUpdating = false;
		// The guarded writes still ran updateConfirmState through the watchers. This final call
		// reports the state for both values together.
		updateConfirmState();
		m_oCurrentEdit.selectAll();
	}

	public void setKeepRatio(boolean a_bKeepRatio) {
		m_bKeepRatio = a_bKeepRatio;
		m_oKeepRatioCheck.setChecked(a_bKeepRatio);
	}

	public boolean getKeepRatio() {
		return m_bKeepRatio;
	}

	public EditText getCurrentEdit() {
		return m_oCurrentEdit;
	}

	public String getWidthValue() {
		return m_oWidthEdit.getText().toString();
	}

	public String getHeightValue() {
		return m_oHeightEdit.getText().toString();
	}

	/**
	 * Whether the size typed can be applied.
	 */
	public boolean getIsConfirmButton() {
		return m_bConfirm;
	}

	/**
	 * The typed width and height, or null when they can not be applied.
	 */
	public Point getInputtedSize() {
		// Null whenever either field is outside the range or is not a number. Otherwise both
		// values parse cleanly.
		if (!m_bConfirm)
			return null;
		return new Point(parseValue(getWidthValue()), parseValue(getHeightValue()));
	}

	private static int parseValue(String a_strValue) {
		try {
			return Integer.parseInt(a_strValue);
		} catch (NumberFormatException e) {
			// Empty or non-numeric text becomes -1. That is below MIN_OBJECTSIZE, so it disables
			// confirming instead of throwing.
			return -1;
		}
	}

	private static boolean isValidValue(int a_nValue) {
		return a_nValue >= MIN_OBJECTSIZE && a_nValue <= MAX_OBJECTSIZE;
	}

	private void updateConfirmState() {
		// Both fields must pass. For example, width 300 with an empty height gives false.
		m_bConfirm = isValidValue(parseValue(getWidthValue())) && isValidValue(parseValue(getHeightValue()));
		mListener.OnResizeConfirmStateChanged(m_bConfirm);
	}

	class SizeTextWatcher implements TextWatcher {
		private final EditText m_oEdit;

		SizeTextWatcher(EditText a_oEdit) {
			m_oEdit = a_oEdit;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Scaling needs keep ratio on, a user edit rather than a code write, and a positive
			// original size, so it can never divide by zero.
			if (!m_bUpdating && m_bKeepRatio && m_oOriginSize.x > 0 && m_oOriginSize.y > 0) {
				int nValue = parseValue(s.toString());
				// Zero, negative and unparsable input leave the other field untouched. The range
				// check below still marks the size as unusable.
				if (nValue > 0) {
					m_bUpdating = true;
					if (m_oEdit == m_oWidthEdit)
						m_oHeightEdit.setText(Integer.toString(Math.round((float)nValue * m_oOriginSize.y / m_oOriginSize.x)));
					else
						m_oWidthEdit.setText(Integer.toString(Math.round((float)nValue * m_oOriginSize.x / m_oOriginSize.y)));
					m_bUpdating = false;
				}
			}
			// Runs for every change, guarded or not, so the confirm state always matches both
			// fields after an edit.
			updateConfirmState();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	}
}
