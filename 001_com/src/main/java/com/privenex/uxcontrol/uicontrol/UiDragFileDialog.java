/*
 * Builds and drives a three-button dialog that asks whether dragged files should be moved or
 * copied into a folder, or the drag cancelled. The constructor only stores the activity, folder
 * name and source count. createView must run before show, isShow or onLocale, since those use the
 * dialog it creates. The dialog reports button dismissals back to onCommand, which hides it and
 * passes the command stored for that button to the registered listener.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.filemanager.R;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

public class UiDragFileDialog implements OnCommandListener
{
	/**
	 * Commands to forward for each button. A null entry means that button sends nothing onward.
	 */
	private UiEnum.EUnitCommand m_ePositiveCommand;
	private UiEnum.EUnitCommand m_eNeutralCommand;
	private UiEnum.EUnitCommand m_eNagativeCommand;
	/**
	 * Receives the forwarded commands. While null, onCommand only hides the dialog and leaves the
	 * stored commands in place.
	 */
	OnCommandListener m_oCommandListener;
	static final int SingleLine = 0x00000001;
	private UiUnit_Dialog m_oDialog;
	private Activity m_oActivity;
	private String m_strFolderName;
	private int m_nSrcCount;
	private TextView m_oTextMessage;
	

	public UiDragFileDialog(Activity a_oActivity, String a_strFolderName, int a_nSrcCount)
	{
		m_oActivity = a_oActivity;
		m_strFolderName = a_strFolderName;
		m_nSrcCount = a_nSrcCount;
	}
	
	public void createView()
	{
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		// The layout must contain the dialog_overriding_text_message container that the message
		// view is added to below.
		m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_Dialog3Button, R.layout.frame_dialog_localcopy_overriding);
		m_oDialog.setTitle(m_oActivity.getResources().getString(R.string.string_filemanager_drag_title));
		// Registering this object routes button dismissals to onCommand, where they are turned
		// into the caller's stored commands.
		m_oDialog.registerCommandListener(this);
		m_oDialog.setButton(Dialog.BUTTON_NEGATIVE, R.string.string_common_button_cancel);
		m_oDialog.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.string_filemanager_context_copy);
		m_oDialog.setButton(Dialog.BUTTON_POSITIVE, R.string.string_common_button_move);
		
		m_oTextMessage = new TextView(m_oActivity)
		{
			// Gravity is reset to LEFT on every layout pass, which replaces the CENTER_VERTICAL
			// set below once the view is laid out.
			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b)
			{
				setGravity(Gravity.LEFT);
			}
			
		};
		// The format arguments are the source count, then the folder name, for example 3 and
		// "Photos".
		m_oTextMessage.setText(m_oActivity.getResources().getString(R.string.string_filemanager_drag_message, m_nSrcCount,
				m_strFolderName));
		m_oTextMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oActivity.getResources().
				getDimension(R.dimen.dialog_common_message_textsize));
		m_oTextMessage.setTextColor(Color.BLACK);
		// The width is kept between the label layout width and the file-save layout width, so long
		// folder names wrap inside the dialog.
		m_oTextMessage.setMinWidth(
				m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_common_label_text_layout_width));
		m_oTextMessage.setMaxWidth(
				m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_common_filesave_layout_width));
		// The minimum height is one message-line height multiplied by the view's current line
		// count.
		m_oTextMessage.setMinHeight(
				m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_common_message_text_layout_height)
				* m_oTextMessage.getLineCount());
		m_oTextMessage.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout oTextMessageViewLayout = (LinearLayout)m_oDialog.getNativeDialog().findViewById(
				R.id.dialog_overriding_text_message);
		LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		oTextMessageViewLayout.addView(m_oTextMessage, oLayoutParams);
	}
	
	public void show(boolean a_bShow)
	{
		m_oDialog.show(a_bShow);
	}
	
	public boolean isShow()
	{
		return m_oDialog.isVisible();
	}
	
	/**
	 * Only the command is stored; the index argument is ignored. The command stays until a button
	 * dismisses the dialog.
	 */
	public void setPositiveDismissCommand(EUnitCommand a_eCommand, int a_nIndex)
	{
		m_ePositiveCommand = a_eCommand;
	}
	
	public void setNeutralDismissCommand(EUnitCommand a_eNeutralCommand, int a_nIndex)
	{
		m_eNeutralCommand = a_eNeutralCommand;
	}
	
	public void setNagativeDismissCommand(EUnitCommand a_eNagativeCommand, int a_nIndex)
	{
		m_eNagativeCommand = a_eNagativeCommand;
	}
	
	/**
	 * Before createView the message view is null, so the call does nothing.
	 */
	public void setTextMessage(CharSequence a_szMessage)
	{
		if(m_oTextMessage != null)
		{
			m_oTextMessage.setText(a_szMessage);
		}
	}

	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand,
			Object... a_aoArgs)
	{
		// Each dismiss case hides the dialog first. If a listener is registered, it forwards that
		// button's command, if one is stored, with a single argument 0. It then clears all three
		// commands, so a command is sent at most once and must be set again before the next show.
		switch( a_eCommand )
		{
		case eUC_DialogPositiveDismiss:
			m_oDialog.show( false );
			if( m_oCommandListener != null )
			{
				if( m_ePositiveCommand != null )
				{
					m_oCommandListener.onCommand( a_oView, m_ePositiveCommand, 0);
					m_ePositiveCommand = null;
				}					
				if( m_eNeutralCommand != null )
				{
					m_eNeutralCommand = null;
				}
				if( m_eNagativeCommand != null )
				{
					m_eNagativeCommand = null;
				}
			}
			break;
		case eUC_DialogNeutralDismiss:
			m_oDialog.show(false);
			if(m_oCommandListener != null)
			{
				if(m_eNeutralCommand != null)
				{
					m_oCommandListener.onCommand(a_oView, m_eNeutralCommand, 0);
					m_eNeutralCommand = null;
				}
				if(m_ePositiveCommand != null)
				{
					m_ePositiveCommand = null;
				}
				if(m_eNagativeCommand != null)
				{
					m_eNagativeCommand = null;
				}
			}
			break;
		case eUC_DialogNegativeDismiss:
			m_oDialog.show(false);
			if(m_oCommandListener != null)
			{
				if(m_eNagativeCommand != null)
				{
					m_oCommandListener.onCommand(a_oView, m_eNagativeCommand, 0);
					m_eNagativeCommand = null;
				}
				if(m_ePositiveCommand != null)
				{
					m_ePositiveCommand = null;
				}
				if(m_eNeutralCommand != null)
				{
					m_eNeutralCommand = null;
				}
			}	
		default:
			break;
		}
	}
	
	public void registerCommandListener(OnCommandListener a_oOnCommandListener)
	{
		m_oCommandListener = a_oOnCommandListener;
	}

	/**
	 * Reloads the title, message and button labels from resources, for example after a language
	 * change. Any text given to setTextMessage is replaced by the formatted drag message.
	 */
	public void onLocale()
	{
		m_oDialog.setTitle(m_oActivity.getResources().getString(R.string.string_filemanager_drag_title));
		m_oTextMessage.setText(m_oActivity.getResources().getString(R.string.string_filemanager_drag_message,
				m_nSrcCount, m_strFolderName));
		m_oDialog.setButton(Dialog.BUTTON_POSITIVE, R.string.string_common_button_move);
		m_oDialog.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.string_filemanager_context_copy);
		m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.string_common_button_cancel);
	}
}
