/*
 * Feeds frames from an ImageReader to native code. The constructor resolves the pixel format: -1
 * means the device default, and that format is then probed by ImageReaderChecker. The checker
 * renders one cleared EGL frame into a throwaway reader and returns the format, the swapped
 * RGBA/RGBX variant, or -1 on failure. The real reader delivers callbacks on its own
 * HandlerThread. native_setup receives a weak reference so native code can call
 * postEventFromNative to fetch the surface or to release everything. The reader, thread and native
 * context are shared between the callback thread and native calls, so the methods that touch them
 * are synchronized.
 */
package com.alvaza.base.ireader;

import android.annotation.TargetApi;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;

import com.alvaza.base.lib.utils.DeviceSupportUtils;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * 通过 ImageReader 向 native 层提供图像 Buffer 数据
 */

@TargetApi(19)
public final class ExImageReader implements ImageReader.OnImageAvailableListener {
	/**
	 * Passed to native_error when acquiring or reading a frame throws; a message mentioning
	 * "format" selects the first code, and any other failure selects the second.
	 */
	public static final int ERROR_SURFACE_FORMAT = -201;
	public static final int ERROR_IMAGE_READER_OTHER = -401;

	private ImageReader mImageReader;
	private HandlerThread mImageReaderThread;
	/**
	 * Not written by the Java code here; zero is treated as "no native context", both in release
	 * and before any frame is forwarded.
	 */
	private long m_lNativeContext;

	private static final String TAG = "ExImageReader";

	/**
	 * Event codes that native code passes as the what argument to postEventFromNative.
	 */
	private static final int EST_GET_SURFACE = 1;
	private static final int EST_RELEASE = 2;
	private static final int SR_NOP = 0;

	/**
	 * imageFormat -1 asks DeviceSupportUtils for the format. Throws UnsupportedOperationException
	 * when the probe returns -1.
	 */
	public ExImageReader(int width, int height, int imageFormat, int maxImages) {
		if (imageFormat == -1) {
			imageFormat = DeviceSupportUtils.getImageReaderFormat();
		}

		// The probe runs synchronously, and the constructor blocks until the probe frame has
		// arrived.
		final ImageReaderChecker checker = new ImageReaderChecker();
		final int checkedFormat = checker.check(width, height, imageFormat,
				maxImages);
		if (checkedFormat == -1) {
			throw new UnsupportedOperationException(
					"Image reader check failed.");
		}

		// Uses the checked format, which can differ from the request, e.g. RGBX_8888 when
		// RGBA_8888 failed with a format error.
		mImageReader = ImageReader.newInstance(width, height, checkedFormat,
				maxImages);
		mImageReaderThread = new HandlerThread("HandlerThread");
		mImageReaderThread.start();
		mImageReader.setOnImageAvailableListener(this,
				new Handler(mImageReaderThread.getLooper()));
		// The weak reference keeps native code from holding this object alive; once it is
		// collected, postEventFromNative returns null.
		native_setup(new WeakReference<ExImageReader>(this), checkedFormat);
	}

	/**
	 * Synchronized with release so the surface is never taken from a reader that is being closed;
	 * after release this returns null.
	 */
	private synchronized Surface getSurface() {
		if (mImageReader != null)
			return mImageReader.getSurface();
		else {
			return null;
		}
	}

	/**
	 * Called from native code: EST_GET_SURFACE returns the reader's surface,
	 * EST_RELEASE releases the reader.
	 */

	@SuppressWarnings("unused")
	private static Object postEventFromNative(Object weakSelf, int what,
											  int arg1, int arg2, Object obj) {
		final ExImageReader hw = (ExImageReader) ((WeakReference<?>) weakSelf)
				.get();
		if (hw == null) {
			return null;
		}
		// Any other what value falls through and returns null.
		switch (what) {
		case EST_RELEASE:
			hw.release();
			break;
		case EST_GET_SURFACE:
			return hw.getSurface();
		}
		return null;
	}

	/**
	 * Each resource is closed only if it is still held, and the field is then nulled.
	 */
	private synchronized void release() {
		if (mImageReader != null) {
			mImageReader.close();
			mImageReader = null;
		}
		if (mImageReaderThread != null) {
			// On API 18 and above, quitSafely lets messages already queued finish; older versions
			// stop at once with quit.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
				mImageReaderThread.quitSafely();
			else
				mImageReaderThread.quit();
			mImageReaderThread = null;
		}
		if (m_lNativeContext != 0)
			native_release();
	}

	/**
	 * ImageReader callback function,
	 */

	@Override
	public synchronized void onImageAvailable(ImageReader reader) {

		// Frames that arrive after release, or before native setup, are ignored without being
		// acquired.
		if (mImageReader == null || m_lNativeContext == 0L
				|| mImageReaderThread == null)
			return;
		try {
			final Image image = reader.acquireNextImage();

			if (image != null) {
				final Image.Plane[] planes = image.getPlanes();
				final int width = image.getWidth();
				final int pixelStride = planes[0].getPixelStride();
				// Row padding in bytes, e.g. width 720, pixel stride 4 and row stride 2944 give
				// 2944 − 2880 = 64.
				final int paddingX = planes[0].getRowStride() - width
						* pixelStride;
				// Only plane 0 is forwarded; its buffer belongs to the Image, which is closed
				// right after this call.
				native_encodedata(image.getTimestamp(), planes[0].getBuffer(), pixelStride, paddingX);
				// Closing frees the reader slot; held images count toward maxImages, and
				// acquireNextImage fails once that limit is reached.
				image.close();
			}
		} catch (Exception e) {
			// A null or empty message maps to ERROR_IMAGE_READER_OTHER.
			if (TextUtils.isEmpty(e.getMessage())) {
				native_error(ERROR_IMAGE_READER_OTHER);
			} else {
				if (e.getMessage().contains("format")) {
					native_error(ERROR_SURFACE_FORMAT);
				} else
					native_error(ERROR_IMAGE_READER_OTHER);
			}
		}
	}

	public final static native void native_init();

	private final native void native_setup(Object ImageReader_this,
										   int imagereaderFormat);

	private native void native_release();

	private native void native_encodedata(long timts, ByteBuffer bytebuff,
			int pixstride, int rowstride);

	private native void native_error(int error);

	/**
	 * Probes whether a reader with the given format can receive a GPU-rendered frame, using its
	 * own reader, thread and EGL state, separate from the outer class.
	 */
	private static class ImageReaderChecker implements
			ImageReader.OnImageAvailableListener {

		private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
		private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
		private EGLConfig mEGLConfig = null;
		private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;

		/**
		 * Turns any pending EGL error into an exception whose message shows the code in hex, e.g.
		 * 12291 becomes "0x3003".
		 */
		private void checkEglError(String msg) {
			int error;
			if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
				throw new RuntimeException(msg + ": EGL error: 0x"
						+ Integer.toHexString(error));
			}
		}

		/**
		 * Creates an OpenGL ES 2 context on the default display; throws if a display is already
		 * set, so each checker sets up EGL only once.
		 */
		private void createEgl() {
			if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
				throw new RuntimeException("EGL already set up");
			}

			mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
				throw new RuntimeException("unable to get EGL14 display");
			}
			int[] version = new int[2];
			// The major and minor version numbers are written to indices 0 and 1.
			if (!EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
				mEGLDisplay = null;
				throw new RuntimeException("unable to initialize EGL14");
			}

			if (mEGLContext == EGL14.EGL_NO_CONTEXT) {
				EGLConfig mConfig = getConfig(0, 2);
				if (mConfig == null) {
					throw new RuntimeException(
							"Unable to find a suitable EGLConfig");
				}
				int[] attrib2_list = new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
				EGLContext mContext = EGL14.eglCreateContext(mEGLDisplay,
						mConfig, EGL14.EGL_NO_CONTEXT, attrib2_list, 0);
				checkEglError("eglCreateContext");
				mEGLConfig = mConfig;
				mEGLContext = mContext;
			}
		}

		private void createWindowSurface(Object surface) {
			if (!(surface instanceof Surface)
					&& !(surface instanceof SurfaceTexture)) {
				throw new RuntimeException("invalid surface: " + surface);
			}

			// Create a window surface, and attach it to the Surface we received.
			int[] surfaceAttribs = { EGL14.EGL_NONE };
			// Binds EGL to the ImageReader's surface, so each buffer swap delivers one frame to
			// that reader.
			mEGLSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, mEGLConfig,
					surface, surfaceAttribs, 0);
			checkEglError("eglCreateWindowSurface");
			if (mEGLSurface == null) {
				throw new RuntimeException("surface was null");
			}
		}

		@SuppressWarnings("deprecation")
		private EGLConfig getConfig(int flags,  int version) {
			int renderableType = EGL14.EGL_OPENGL_ES2_BIT;

			// Version 2 requests only the ES2 bit; 3 and above also add the ES3 bit.
			if (version >= 3) {
				renderableType |= EGLExt.EGL_OPENGL_ES3_BIT_KHR;
			}

			// Asks for 8-bit RGB with no alpha; only the first matching config is kept, and if
			// none match, configs[0] stays null and createEgl throws.
			int[] attribList = {
					EGL14.EGL_RED_SIZE, 8,
					EGL14.EGL_GREEN_SIZE, 8,
					EGL14.EGL_BLUE_SIZE, 8,
					EGL14.EGL_ALPHA_SIZE, 0,
					EGL14.EGL_RENDERABLE_TYPE, renderableType,
					EGL14.EGL_NONE
			};
			EGLConfig[] configs = new EGLConfig[1];
			int[] numConfigs = new int[1];
			if (!EGL14.eglChooseConfig(mEGLDisplay, attribList, 0, configs, 0, configs.length,
					numConfigs, 0)) {
				return null;
			}
			return configs[0];
		}

		private void makeCurrent() {
			if (!EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext)) {
				throw new RuntimeException("eglMakeCurrent failed");
			}
		}

		private void makeNothingCurrent() {
			if (!EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE,
					EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
				throw new RuntimeException("eglMakeCurrent failed");
			}
		}

		private void release() {
			if (mImageReader != null) {
				mImageReader.close();
				mImageReader = null;
			}
			releaseEGL();
			if (mImageReaderThread != null) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
					mImageReaderThread.quitSafely();
				else
					mImageReaderThread.quit();
				mImageReaderThread = null;
			}
		}

		/**
		 * The fields are reset even when no display was set, so the guard in createEgl passes
		 * again afterwards.
		 */
		private void releaseEGL() {
			if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
				EGL14.eglDestroySurface(mEGLDisplay, mEGLSurface);
				EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE,
						EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
				EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
				EGL14.eglReleaseThread();
				EGL14.eglTerminate(mEGLDisplay);
			}
			mEGLDisplay = EGL14.EGL_NO_DISPLAY;
			mEGLContext =  EGL14.EGL_NO_CONTEXT;
			mEGLConfig = null;
		}

		private boolean swapBuffers() {
			return EGL14.eglSwapBuffers(mEGLDisplay, mEGLSurface);
		}

		private ImageReader mImageReader;
		private HandlerThread mImageReaderThread;

		/**
		 * -1 means the probe failed; the image callback may overwrite the requested format.
		 */
		private int mCheckedFormat = -1;

		/**
		 * Creates the reader and its thread, makes EGL current on the calling thread for the
		 * reader's surface, then swaps one cleared frame and waits for the callback. It then tears
		 * everything down and returns the format the callback settled on.
		 */
		public int check(int width, int height, int checkedFormat,
						 int maxReadImages) {

			synchronized (this) {
				mCheckedFormat = checkedFormat;

				mImageReader = ImageReader.newInstance(width, height,
						checkedFormat, maxReadImages);
				mImageReaderThread = new HandlerThread("HandlerThread");
				mImageReaderThread.start();
				mImageReader.setOnImageAvailableListener(this, new Handler(
						mImageReaderThread.getLooper()));

				createEgl();
				createWindowSurface(mImageReader.getSurface());
				makeCurrent();

				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
						| GLES20.GL_DEPTH_BUFFER_BIT);
				GLES20.glClearColor(0f, 0f, 0f, 1);
				// Posting this frame to the reader's surface triggers onImageAvailable on the
				// handler thread.
				swapBuffers();
				try {
					// The monitor is held from reader creation until wait releases it, so the
					// callback's notifyAll cannot run early and be missed. After an interrupt, the
					// current format is returned as it stands.
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				makeNothingCurrent();
				release();
			}
			return mCheckedFormat;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.media.ImageReader.OnImageAvailableListener#onImageAvailable(
		 * android.media.ImageReader)
		 */
		@Override
		public void onImageAvailable(ImageReader reader) {
			// Outcomes: a successful acquire keeps the format; an exception mentioning "format"
			// swaps RGBA_8888 and RGBX_8888 (any other format becomes RGBA_8888); anything else
			// gives -1.
			boolean valid = false;
			if (mImageReader != null && mImageReaderThread != null) {
				try {
					reader.acquireNextImage().close();
					valid = true;
				} catch (Exception e) {
					if (TextUtils.isEmpty(e.getMessage())) {
					} else {
						if (e.getMessage().contains("format")) {
							final int MR = mCheckedFormat;
							if (MR == PixelFormat.RGBA_8888) {
								mCheckedFormat = PixelFormat.RGBX_8888;
							} else {
								mCheckedFormat = PixelFormat.RGBA_8888;
							}
							valid = true;
						}
					}
				}
			} 
			if(!valid)
				mCheckedFormat = -1;
			// Every run of the callback notifies, including on failure, so check is woken after
			// the frame arrives.
			synchronized (this) {
				notifyAll();
			}
		}

	}
}
