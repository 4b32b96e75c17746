// Host adapter and printer stand-in: Robolectric has no print spooler, so PrintManager.print plays the system's print dialog with one printer, as when the user taps Print there: it starts the app's adapter, lays it out, asks for all pages (again when the adapter cancels a write, as the dialog asks again on Print) and keeps each written document as a job.
package com.privenex.stubs;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(PrintManager.class)
public class ShadowPrintSpooler
{
	/** A printed document: the name its adapter gave and the bytes it wrote. */
	public static class Job
	{
		public final String name;
		public final byte[] content;

		Job(String a_szName, byte[] a_aContent)
		{
			name = a_szName;
			content = a_aContent;
		}
	}

	private static final List<Job> s_aJobs = new ArrayList<Job>();

	public static List<Job> jobs()
	{
		return s_aJobs;
	}

	@Resetter
	public static void reset()
	{
		s_aJobs.clear();
	}

	@Implementation
	protected PrintJob print(String a_szJobName, final PrintDocumentAdapter a_oAdapter, PrintAttributes a_oAttributes)
	{
		a_oAdapter.onStart();
		// Layout and write run inside this call, while the system runs them after print returns.
		a_oAdapter.onLayout(null, a_oAttributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
			@Override
			public void onLayoutFinished(PrintDocumentInfo a_oInfo, boolean a_bChanged)
			{
				write(a_oInfo.getName(), a_oAdapter, 2);
			}

			@Override
			public void onLayoutFailed(CharSequence a_szError)
			{
				a_oAdapter.onFinish();
			}
		}, new Bundle());
		// Always null here, while PrintManager returns the PrintJob it queued.
		return null;
	}

	private static void write(final String a_szName, final PrintDocumentAdapter a_oAdapter, final int a_nTries)
	{
		try
		{
			final File oOut = File.createTempFile("print", ".pdf");
			ParcelFileDescriptor oDestination = ParcelFileDescriptor.open(oOut, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_TRUNCATE);
			a_oAdapter.onWrite(new PageRange[] { PageRange.ALL_PAGES }, oDestination, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
				@Override
				public void onWriteFinished(PageRange[] a_aPages)
				{
					try
					{
						s_aJobs.add(new Job(a_szName, Files.readAllBytes(oOut.toPath())));
					}
					catch (IOException e)
					{
						throw new IllegalStateException(e);
					}
					a_oAdapter.onFinish();
				}

				@Override
				public void onWriteCancelled()
				{
					if (a_nTries > 1)
						write(a_szName, a_oAdapter, a_nTries - 1);
					else
						a_oAdapter.onFinish();
				}

				@Override
				public void onWriteFailed(CharSequence a_szError)
				{
					a_oAdapter.onFinish();
				}
			});
		}
		catch (IOException e)
		{
			a_oAdapter.onFinish();
		}
	}
}
