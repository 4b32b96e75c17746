// Host adapter: Robolectric has no native Movie (android.graphics.Movie decodes nothing on the host), so this decodes a GIF as the device's Movie does: its size and first frame through BitmapFactory, its length from the frames' delays.
package com.privenex.stubs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Movie.class)
public class ShadowGifMovie
{
	private Bitmap m_oFrame;
	private int m_nDuration;

	@Implementation
	protected static Movie decodeStream(InputStream a_oStream) throws IOException
	{
		ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
		byte[] aBuffer = new byte[4096];
		for (int n; (n = a_oStream.read(aBuffer)) > 0; )
			oBytes.write(aBuffer, 0, n);
		byte[] aData = oBytes.toByteArray();
		if (aData.length < 6 || !new String(aData, 0, 3, "ISO-8859-1").equals("GIF"))
			return null;
		Bitmap oFrame = BitmapFactory.decodeByteArray(aData, 0, aData.length);
		if (oFrame == null)
			return null;
		Movie oMovie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
		ShadowGifMovie oShadow = Shadow.extract(oMovie);
		oShadow.m_oFrame = oFrame;
		// each graphic control extension (21 F9 04) holds its frame's delay in hundredths of a second
		for (int i = 0; i + 5 < aData.length; i++)
			if (aData[i] == 0x21 && aData[i + 1] == (byte) 0xF9 && aData[i + 2] == 4)
				oShadow.m_nDuration += ((aData[i + 4] & 0xFF) | (aData[i + 5] & 0xFF) << 8) * 10;
		return oMovie;
	}

	@Implementation
	protected int width()
	{
		return m_oFrame.getWidth();
	}

	@Implementation
	protected int height()
	{
		return m_oFrame.getHeight();
	}

	@Implementation
	protected int duration()
	{
		return m_nDuration;
	}

	/**
	 * The time is ignored and draw always shows the first frame, unlike Movie, which draws the
	 * frame at that time.
	 */
	@Implementation
	protected boolean setTime(int a_nTime)
	{
		return true;
	}

	@Implementation
	protected void draw(Canvas a_oCanvas, float a_fX, float a_fY, Paint a_oPaint)
	{
		a_oCanvas.drawBitmap(m_oFrame, a_fX, a_fY, a_oPaint);
	}

	@Implementation
	protected void draw(Canvas a_oCanvas, float a_fX, float a_fY)
	{
		draw(a_oCanvas, a_fX, a_fY, null);
	}
}
