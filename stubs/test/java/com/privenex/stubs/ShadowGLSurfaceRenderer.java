// Host adapter: Robolectric runs no GL thread, so a GLSurfaceView never called its renderer. This plays that thread on the main looper: once the view's surface is there and has a size it calls the renderer's onSurfaceCreated and onSurfaceChanged, and it draws a frame (onDrawFrame) when the view is resumed or a render is requested. The renderer gets no GL10 or EGLConfig (null): the app's renderer draws through GLES20.
package com.privenex.stubs;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceRenderer extends ShadowGLSurfaceView
{
	private GLSurfaceView.Renderer m_oRenderer;
	private boolean m_bHasSurface;
	private boolean m_bCreated;
	private boolean m_bSizeChanged;
	private boolean m_bPaused;
	private boolean m_bFramePending;
	private int m_nWidth;
	private int m_nHeight;

	/**
	 * A second call replaces the renderer here, unlike GLSurfaceView, which throws
	 * IllegalStateException.
	 */
	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer)
	{
		m_oRenderer = renderer;
	}

	/** There is no GL thread to tell: frames come from resume, a new surface size and requestRender alone. */
	@Implementation
	protected void setRenderMode(int renderMode)
	{
	}

	@Implementation
	protected void requestRender()
	{
		frame();
	}

	@Implementation
	@Override
	protected void onPause()
	{
		m_bPaused = true;
	}

	@Implementation
	@Override
	protected void onResume()
	{
		m_bPaused = false;
		frame();
	}

	@Implementation
	protected void surfaceCreated(SurfaceHolder holder)
	{
		m_bHasSurface = true;
	}

	@Implementation
	protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		m_bSizeChanged |= w != m_nWidth || h != m_nHeight;
		m_nWidth = w;
		m_nHeight = h;
		frame();
	}

	@Implementation
	protected void surfaceDestroyed(SurfaceHolder holder)
	{
		m_bHasSurface = m_bCreated = false;
	}

	/** Posts one frame, as the GL thread draws the next one; requests before it is drawn make no more frames. */
	private void frame()
	{
		if (m_bFramePending)
			return;
		m_bFramePending = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				m_bFramePending = false;
				draw();
			}
		});
	}

	/** What the GL thread does for a frame: the surface's callbacks first when it is new or resized, then the drawing; nothing while paused or without a sized surface. */
	private void draw()
	{
		if (m_oRenderer == null || m_bPaused || !m_bHasSurface || m_nWidth <= 0 || m_nHeight <= 0)
			return;
		if (!m_bCreated)
		{
			m_oRenderer.onSurfaceCreated(null, null);
			m_bCreated = m_bSizeChanged = true;
		}
		if (m_bSizeChanged)
		{
			m_oRenderer.onSurfaceChanged(null, m_nWidth, m_nHeight);
			m_bSizeChanged = false;
		}
		m_oRenderer.onDrawFrame(null);
	}
}
