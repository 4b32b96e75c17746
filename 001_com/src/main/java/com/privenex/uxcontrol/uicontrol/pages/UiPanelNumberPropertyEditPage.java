/*
 * Shows the list of cell number formats for a sheet and applies the one chosen. onCreateView must
 * run before onCreate, because onCreate uses mListView. The adapter's constructor fills the
 * parallel id and label arrays from a resource, and onCreate uses them to size the list so that
 * every row fits. Clicking General or Text applies at once. Other rows open a dialog fragment for
 * that format, and SubFragmentStateChangeListener blocks further clicks until the dialog is
 * dismissed. When a dialog closes, updateUI re-reads the cell format and checks the matching row.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.UserClasses;
import com.privenex.office.R;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyAccountingDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyCurrencyDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyDateDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyFractionDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyNumberDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyPercentageDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyScientificDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyTimeDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelNumberPropertyEditPage extends UiPropertyEditPage implements AdapterView.OnItemClickListener
{
	private static final int	MARGIN			= 5;
	private static final int	ROW_HEIGHT		= 41;

	/**
	 * Position of the checked row, set only through setCurrentFormat.
	 */
	private int					mCurrentFormat;
	private ListView			mListView;
	/**
	 * Filled by the NumberFormatAdapter constructor and kept parallel to mFormatIds, one label per
	 * format id.
	 */
	private String[]			mFormats;
	private int[]				mFormatIds;
	private SubFragmentStateChangeListener	mFragmentStageListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View view = inflater.inflate(R.layout.frame_page_word_property_font_type, container, false);
		mListView = (ListView) view.findViewById(R.id.list);

		return view;
	}

	@Override
	public void onCreate()
	{
		// Creating the adapter fills mFormatIds, so the height calculation below depends on this
		// line running first.
		mListView.setAdapter(new NumberFormatAdapter());
		mListView.setOnItemClickListener(this);

		// Height = rows × row height + (rows − 1) × divider + 2 × margin, all in pixels. For
		// example, 10 rows of 40 px with a 1 px divider and a 5 px margin give 400 + 9 + 10 = 419.
		int dimen = (getActivity().getResources().getDimensionPixelSize(R.dimen.sheet_number_property_panel_row_height) * mFormatIds.length)
				+ (getActivity().getResources().getDimensionPixelSize(R.dimen.sheet_number_property_panel_divider_height) * (mFormatIds.length - 1))
				+ (getActivity().getResources().getDimensionPixelSize(R.dimen.sheet_number_property_panel_margin) * 2);

		mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dimen));

		updateUI();
		// The click guard is created here, so onItemClick relies on onCreate having run.
		mFragmentStageListener = new SubFragmentStateChangeListener();
	}

	private void updateUI()
	{
		final UserClasses.CELL_FORMAT format = getCoreInterface().getCellFormat();
		// A combined format (mixed selection) leaves the check where it is. Otherwise the enum
		// ordinal is used directly as the list position, so the sheet_numbers entries must follow
		// CELL_FORMAT order.
		if(format != UserClasses.CELL_FORMAT.CELL_FORMAT_COMBINED)
			setCurrentFormat(format.ordinal());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// While a format dialog is flagged as showing, clicks on the list are ignored.
		if(!mFragmentStageListener.isFragmentShow())
		{
			// Passed to each dialog as its OK listener; its onDismiss re-reads the cell format.
			final FormatChangeListener listener = new FormatChangeListener(position);
			// getView sets each row's view id to its format's resource id, so these branches
			// dispatch on that id rather than on position.
			if (view.getId() == R.id.general)
			{
				getCoreInterface().setFormatGeneralInfo(true);
				// General and Text need no options, so they are applied and checked at once
				// without a dialog.
				setCurrentFormat(position);
			}
			else if (view.getId() == R.id.number)
			{
				UiNumberPropertyNumberDialogFragment nFragment = new UiNumberPropertyNumberDialogFragment();
				nFragment.setOnOkListener(listener);
				nFragment.setFragmentStateChangeListener(mFragmentStageListener);
				nFragment.show(getActivity().getFragmentManager(), null);
			}
			else if (view.getId() == R.id.currency)
			{
				UiNumberPropertyCurrencyDialogFragment cFragment = new UiNumberPropertyCurrencyDialogFragment();
				cFragment.setOnOkListener(listener);
				cFragment.setFragmentStateChangeListener(mFragmentStageListener);
				cFragment.show(getActivity().getFragmentManager(), null);
			}
			else if (view.getId() == R.id.accounting)
			{
				UiNumberPropertyAccountingDialogFragment aFragment = new UiNumberPropertyAccountingDialogFragment();
				aFragment.setOnOkListener(listener);
				aFragment.setFragmentStateChangeListener(mFragmentStageListener);
				aFragment.show(getActivity().getFragmentManager(), null);
			}
			else if (view.getId() == R.id.date)
			{
				UiNumberPropertyDateDialogFragment dateFragment = new UiNumberPropertyDateDialogFragment();
				dateFragment.setOnOkListener(listener);
				dateFragment.setFragmentStateChangeListener(mFragmentStageListener);
				dateFragment.show(getActivity().getFragmentManager(), null);
			}
			else if (view.getId() == R.id.time)
			{
				UiNumberPropertyTimeDialogFragment timeFragment = new UiNumberPropertyTimeDialogFragment();
				timeFragment.setOnOkListener(listener);
				timeFragment.setFragmentStateChangeListener(mFragmentStageListener);
				timeFragment.show(getActivity().getFragmentManager(), null);
			}
			else if (view.getId() == R.id.percentage)
			{
				UiNumberPropertyPercentageDialogFragment percentageFragment = new UiNumberPropertyPercentageDialogFragment();
				percentageFragment.setOnOkListener(listener);
				percentageFragment.setFragmentStateChangeListener(mFragmentStageListener);
				percentageFragment.show(getActivity().getFragmentManager(), null);
			}
			else if (view.getId() == R.id.fraction)
			{
				UiNumberPropertyFractionDialogFragment fractionFragment = new UiNumberPropertyFractionDialogFragment();
				fractionFragment.setOnOkListener(listener);
				fractionFragment.setFragmentStateChangeListener(mFragmentStageListener);
				fractionFragment.show(getActivity().getFragmentManager(), null);
			}
			else if (view.getId() == R.id.scientific)
			{
				UiNumberPropertyScientificDialogFragment scientificFragment = new UiNumberPropertyScientificDialogFragment();
				scientificFragment.setOnOkListener(listener);
				scientificFragment.setFragmentStateChangeListener(mFragmentStageListener);
				scientificFragment.show(getActivity().getFragmentManager(), null);
			}
			else if (view.getId() == R.id.text)
			{
				getCoreInterface().setFormatTextInfo(true);
				setCurrentFormat(position);
			}
			
			if(view.getId() != R.id.general && view.getId() != R.id.text)
			{ // mark a sub dialog as showing so further item clicks are ignored
				mFragmentStageListener.onShow(null);
			}
		}
	}

	/**
	 * Also checks the row, so the list shows the current format.
	 */
	private void setCurrentFormat(int index)
	{
		mCurrentFormat = index;
		mListView.setItemChecked(mCurrentFormat, true);
	}

	/**
	 * On dismiss it calls updateUI, so the list shows whatever format the dialog left on the cell.
	 */
	private final class FormatChangeListener implements DialogInterface.OnDismissListener
	{
		private final int mPosition;

		private FormatChangeListener(int position)
		{
			mPosition = position;
		}

		@Override
		public void onDismiss(DialogInterface dialog)
		{
			updateUI();
		}
	}

	private class NumberFormatAdapter extends BaseAdapter
	{
		public NumberFormatAdapter()
		{
			// The typed array alternates a format id and its label: entry 2i is the id and entry
			// 2i+1 the label. A length of 20 gives 10 formats, and an odd last entry is dropped.
			TypedArray typedArray = getActivity().getResources().obtainTypedArray(R.array.sheet_numbers);
			int size = typedArray.length() / 2;
			mFormats = new String[size];
			mFormatIds = new int[size];
			for (int index = 0; index < size; index++)
			{
				mFormatIds[index] = typedArray.getResourceId(index * 2, 0);
				mFormats[index] = typedArray.getString(index * 2 + 1);
			}
			// The typed array is recycled only after both arrays have been copied out of it.
			typedArray.recycle();

			if (mFormats.length != mFormatIds.length)
				throw new Resources.NotFoundException();
		}

		@Override
		public int getCount()
		{
			return mFormatIds.length;
		}

		@Override
		public Integer getItem(int position)
		{
			return mFormatIds[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			// Reuses a recycled row view when the list passes one in, and inflates a new one only
			// when it does not.
			if (view == null)
				view = LayoutInflater.from(getActivity()).inflate(R.layout.sheet_number_format_item, parent, false);

			final int formatId = mFormatIds[position];
			// Setting the id on a reused view too keeps onItemClick's id dispatch right for
			// whichever format the row now shows.
			view.setId(formatId);

			TextView nameView = (TextView) view.findViewById(android.R.id.text1);
			nameView.setText(mFormats[position]);

			// The "more" indicator marks rows that open an options dialog, so it is hidden for
			// General and Text.
			if (formatId == R.id.general || formatId == R.id.text)
				view.findViewById(R.id.more).setVisibility(View.GONE);
			else
				view.findViewById(R.id.more).setVisibility(View.VISIBLE);

			return view;
		}
	}
	
	/**
	 * Holds whether a format dialog is open. onItemClick sets the flag by calling onShow with
	 * null, and onDismiss clears it.
	 */
	public final class SubFragmentStateChangeListener implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener
	{
		private boolean mFragmentShowing = false;
		
		@Override
		public void onDismiss(DialogInterface arg0)
		{
			mFragmentShowing = false;
		}

		@Override
		public void onShow(DialogInterface arg0)
		{
			mFragmentShowing = true;
		}
		
		public boolean isFragmentShow()
		{
			return mFragmentShowing;
		}
	}
}
