/*
 * Shows a cancelable list dialog of web storage services, one row per service with its icon and
 * name. The rows come from the name and icon lists held by the WebStorageAPI singleton, which the
 * adapter reads once when onCreateDialog builds the dialog. Row clicks are wired in
 * onActivityCreated, after the dialog exists, by making this fragment the list view's click
 * listener. A listener passed to setOnAccountAddListener is kept in a field.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.filemanager.R;
import com.privenex.filemanager.webstorage.WebStorageAPI;

import java.util.ArrayList;

/**
 * 클라우드 서비스 목록이 나타나는 팝업 Dialog.
 */
public class UiCloudServiceChooserDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener
{
	public static final String TAG = "cloud service chooser";
	
	private UiCloudAccountAddDialogFragment.OnAccountAddListener mOnAccountAddListener;
	
	/**
	 * 생성자.
	 */
	public UiCloudServiceChooserDialogFragment()
	{
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		String dlgTitle = getResources().getString(R.string.string_main_choose_cloud);
		// The adapter gets a null click listener here because row clicks are attached to the list
		// view later, in onActivityCreated. The negative button only closes the dialog.
		return new AlertDialog.Builder(getActivity()).setTitle(dlgTitle).setAdapter(new ServiceListAdapter(getActivity()), null).setNegativeButton(android.R.string.cancel, null).create();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	
		setCancelable(true);
		
		// By this point the dialog built in onCreateDialog exists, so getDialog can be cast and
		// its list view reached.
		final AlertDialog dialog = (AlertDialog) getDialog();
		dialog.getListView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}
	
	/**
	 * One row of the list: a service name, empty by default, and its icon bitmap, null by default.
	 */
	public static class CloudListItem
	{
		String m_strName = "";
		Bitmap m_bmIcon = null;

		public CloudListItem()
		{
		}

		public CloudListItem(Bitmap bmIcon, String name)
		{
			m_bmIcon = bmIcon;
			m_strName = name;
		}
	}
	
	private static class ServiceListAdapter extends BaseAdapter
	{
		private Context mContext;
		private ArrayList< CloudListItem > m_oItemList = new ArrayList< CloudListItem >();

		public ServiceListAdapter(Context context)
		{
			mContext = context;

			initializeList();
		}

		/**
		 * Rebuilds the rows by pairing the two singleton lists by index; if either list is null
		 * the adapter stays empty.
		 */
		private void initializeList()
		{
			m_oItemList.clear();

			ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
			ArrayList<Bitmap> iconList = WebStorageAPI.getInstance().WSIcon1List;

			if (nameList == null || iconList == null)
			{
				return;
			}
			
			int nSize = 0;
			
			// Only the shorter length is used, so a name without an icon, or an icon without a
			// name, is dropped; e.g. 3 names and 2 icons give 2 rows.
			if( nameList.size() > iconList.size() )
				nSize = iconList.size();
			else
				nSize = nameList.size();

			for (int i = 0; i < nSize; i++)
			{
				m_oItemList.add(new CloudListItem(iconList.get(i), nameList.get(i)));
			}
		}

		@Override
		public int getCount()
		{
			return (m_oItemList == null || m_oItemList.isEmpty()) ? 0 : m_oItemList.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns null rather than throwing when position is at or past the end of the list.
			return (m_oItemList == null || m_oItemList.isEmpty() || m_oItemList.size() <= position) ? null : m_oItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses a recycled row when the list offers one; a new row is inflated without
			// attaching it to parent, since the list view adds it itself.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.cloudservice_list_item, parent, false);
			}
			
			ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
			TextView nameView = (TextView) convertView.findViewById(R.id.name);
			
			CloudListItem item = m_oItemList.get(position);
			nameView.setText(item.m_strName);
			iconView.setImageBitmap(item.m_bmIcon);
			
			return convertView;
		}
	}
	
	/**
	 * 클라우드 서비스가 별도로 추가되었을때 수신하는 리스너를 설정한다.
	 * @param listener
	 */
	public void setOnAccountAddListener(UiCloudAccountAddDialogFragment.OnAccountAddListener listener)
	{
		mOnAccountAddListener = listener;
	}
}
