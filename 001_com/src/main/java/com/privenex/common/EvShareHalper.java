/*
 * Builds and launches Android share intents for an image file, for attachment URIs sent through
 * mail apps, and for the hyperlink the core interface reports. Each public method checks its
 * input, builds the intent (the email and hyperlink cases use private helpers), starts it through
 * the given context and returns whether an activity was started. Start failures of the caught
 * exception types are printed and turn into false.
 */
package com.privenex.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvShareHalper
{
	public static boolean shareImage(Context context, String Path)
	{
		boolean bRet = false;

		if(Path != null)
		{
			File oFile = new File(Path);
			// The path passes when it does not exist at all (all four checks false) or is an
			// existing regular file that is both readable and writable; anything else, such as an
			// existing read-only file, returns false without starting an activity.
			if( oFile != null && !(oFile.exists()) && !(oFile.isFile()) && !(oFile.canRead()) && !(oFile.canWrite()) ||
				oFile != null && oFile.exists() && oFile.isFile() && oFile.canRead() && oFile.canWrite() )
			{
				Intent oIntent = new Intent(android.content.Intent.ACTION_SEND);
				oIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(oFile));				
				oIntent.setType("image/*");
				
				Intent wrapperIntent = Intent.createChooser(oIntent, context.getResources().getString(R.string.string_contextmenu_object_share));					

				try
				{
					context.startActivity(wrapperIntent);
					// True is set only after startActivity returns; any exception it throws leaves
					// the result false.
					bRet = true;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else
				bRet = false;
		}

		return bRet;
	}

	/**
	 * 단일 및 다수의 파일을 첨부하여 메일 전송 기능을 지원한다.
	 * 다수의 메일 클라이언트를 지원하는 단말에서 메일 클라이언트 선택 메뉴( 다이얼로그 )가
	 * 나타나며, 메일 클라이언트 선택시 제목, 본문 등을 입력하여 발송한다.
	 * 단일 메일 클라이언트를 지원하는 단말에서 메일 클라이언트 선택 메뉴( 다이얼로그 )를
	 * 건너뛰고 메일을 작성한다.
	 **/
	public static boolean shareEmail(Context context, ArrayList<Uri> a_oAttachFiles)
	{
		if ( context == null )
			return false;

		if ( a_oAttachFiles != null )
		{
			Intent oIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			// Only activities that answer a mailto SENDTO query are used, so the chooser lists
			// mail clients rather than every app that accepts a send.
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(oIntent, PackageManager.MATCH_DEFAULT_ONLY);

			List<Intent> oListIntents = new ArrayList<Intent>();

			// 메일 클라이언트를 지원하는 단말인 이면 아래의 로직을 수행한다.
			for ( ResolveInfo oInfo : list )
			{
				// A fresh intent is built per client because each gets its own target package; an
				// empty attachment list makes the helper return null and the share return false,
				// but only when at least one client was found.
				Intent targetIntent = getIntentType( a_oAttachFiles );

				if( targetIntent == null )
					return false;

				targetIntent.setType( "message/rfc822" );
				targetIntent.setPackage( oInfo.activityInfo.packageName );

				oListIntents.add(targetIntent);
			}

			// 메일 클라이언트가 없는 단말
			if ( oListIntents.isEmpty() )
				return false;

			try
			{
				// The first client intent becomes the chooser's main target and the rest go in as
				// initial intents, so each found client appears once; the chooser has no title.
				Intent oChooser = Intent.createChooser(oListIntents.remove(0), null);
				oChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, oListIntents.toArray(new Parcelable[]{}));
				context.startActivity(oChooser);
				return true;
			}
			catch ( ActivityNotFoundException e )
			{
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Zero attachments give null, one gives ACTION_SEND with that single URI as the stream, and
	 * two or more give ACTION_SEND_MULTIPLE with the whole list as the stream extra.
	 */
	private static Intent getIntentType( ArrayList<Uri> a_oAttachFiles )
	{
		Intent oIntent = null;

		switch ( a_oAttachFiles.size() )
		{
		case 0:
			oIntent = null;
			break;
		case 1:
			oIntent = new Intent(Intent.ACTION_SEND);
			oIntent.putExtra(Intent.EXTRA_STREAM, a_oAttachFiles.get(0));
			break;
		default:
			oIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			oIntent.putExtra(Intent.EXTRA_STREAM, a_oAttachFiles);
			break;
		}

		return oIntent;
	}

	public static boolean shareHyperLink(Context context, CoCoreFunctionInterface a_oCoreInterface)
	{
		if ( context == null || a_oCoreInterface == null )
			return false;

		String szHyperLinkText = getHyperLinkText(a_oCoreInterface);
		if ( szHyperLinkText == null || szHyperLinkText.trim().isEmpty() )
			return false;

		Intent oIntent = getHyperLinkIntent(szHyperLinkText);
		// When no intent can be built, as for a tel link or text without a colon, nothing is
		// started and the method still returns true; only ActivityNotFoundException makes it
		// false.
		if ( oIntent != null )
		{
			try
			{
				context.startActivity(oIntent);
			}
			catch (ActivityNotFoundException e) 
			{
				e.printStackTrace();
				return false;
			}
		}

		return true;
	}

	private static Intent getHyperLinkIntent(String a_szHyperLinkText)
	{
		if ( a_szHyperLinkText == null || a_szHyperLinkText.trim().isEmpty() )
			return null;

		if ( !a_szHyperLinkText.contains(":") )
			return null;

		Intent oIntent = null;
		// Semicolons are removed before the scheme, the text before the first colon, is compared
		// without case: "HTTP:ab;c" becomes "HTTP:abc" with scheme "HTTP", which yields an
		// ACTION_VIEW intent.
		if (a_szHyperLinkText.contains(";"))
			a_szHyperLinkText= a_szHyperLinkText.replace(";","");
		String szIntentType = a_szHyperLinkText.substring(0, a_szHyperLinkText.indexOf(":"));

		if (szIntentType.equalsIgnoreCase("tel"))
		{
			// tel 링크는 처리하지 않는다.
		}
		else if (szIntentType.equalsIgnoreCase("http")
				|| szIntentType.equalsIgnoreCase("https")
				|| szIntentType.equalsIgnoreCase("rtsp"))
		{
			oIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(a_szHyperLinkText));
		}
		else if (szIntentType.equalsIgnoreCase("mailto"))
		{
			oIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(a_szHyperLinkText));
		}

		return oIntent;
	}

	private static String getHyperLinkText(CoCoreFunctionInterface a_oCoreInterface)
	{
		EV.HYPERLINK_INFO oInfo = a_oCoreInterface.GetHyperLinkInfo();
		// An empty link string is treated like a missing one and becomes null.
		if ( oInfo != null && oInfo.szHyperLink != null && oInfo.szHyperLink.length() > 0 )
			return oInfo.szHyperLink;

		return null;
	}
}
