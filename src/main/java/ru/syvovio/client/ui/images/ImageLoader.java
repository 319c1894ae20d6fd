/*
 * Loads bitmaps off the calling thread and reports the result through a callback. loadImage
 * submits an ImageFetcher to the shared image pool. The fetcher sends a start message and then
 * tries, in order, a drawable resource id, the disk cache, a content or file stream, or the
 * network. It ends by sending either the bitmap with its url or a failure. ImageHandler turns
 * those messages into callback calls, and it also stores successful bitmaps in the in-memory
 * FastCache.
 */
package ru.syvovio.client.ui.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import com.hippoapp.asyncmvp.core.Presenter;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import ru.syvovio.client.model.Settings;
import ru.syvovio.client.utils.L;

/**
 * Класс для асинхронной загрузки изображения из сети
 */
public class ImageLoader {
	
	/**
	 * Обратный вызов загрузчика изображения
	 */
	public static interface ImageLoaderCallback {

		/**
		 * Вызов при начале загрузки
		 */
		public void onImageLoadingStarted(ImageLoader imageLoader);
		
		
		/**
		 * Вызов при ошибке загрузки
		 * @param throwable - ошибка
		 */
		public void onImageLoadingFailed(ImageLoader imageLoader, Throwable throwable);
		
		/**
		 * Вызов по окончании загрузки
		 * @param url - uri
		 * @param bitmap - картинка
		 */
		public void onImageLoadingEnded(ImageLoader imageLoader, Bitmap bitmap, String url);
	}
	
	/**
	 * Message codes the fetcher sends to its handler.
	 */
	private static final int ON_START = 256;
	private static final int ON_FAIL = 257;
	private static final int ON_END = 258;
	
	/**
	 * Shared by all loaders and filled by the first constructor call.
	 */
	private static ExecutorService sExecutor;
	
	private static Options sDefaultOptions;
	
	/**
	 * Конструктор
	 */
	public ImageLoader(Context context) {
		if (sExecutor == null) {
			sExecutor = ImageExecutor.instance.getExecutor();
		}
		// Default decode options scale from the baseline 160 dpi to the device density, so on a
		// 320 dpi screen a 100-pixel-wide image decodes 200 pixels wide. They are built once, from
		// the first context passed in.
		if (sDefaultOptions == null) {
			sDefaultOptions = new Options();
			sDefaultOptions.inDither = true;
			sDefaultOptions.inScaled = true;
			sDefaultOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
			sDefaultOptions.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
		}
	}

	/**
	 * Запускает загрузку изображения
	 */
	public Future<?> loadImage(String url, ImageLoaderCallback callback) {
		return loadImage(url, callback, null);
	}

	/**
	 * @param url - ссылка
	 * @param callback - обратный вызов
	 * @return - ссылка на "фьючу"
	 */
	public Future<?> loadImage(String url, ImageLoaderCallback callback, Options options) {
		// Returns at once; the caller can cancel the load through the Future.
		return sExecutor.submit(new ImageFetcher(url, callback, options));
	}

	/**
	 * Delivers fetcher events to the callback on the thread whose Looper the handler was bound to.
	 */
	private static class ImageHandler extends Handler {
		
		private final ImageLoaderCallback mCallback;
		private ImageLoader imageLoader; 
		
		private ImageHandler(String url, ImageLoaderCallback callback, ImageLoader imageLoader) {
			mCallback = callback;
			this.imageLoader = imageLoader;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ON_START:{
					if (mCallback != null) mCallback.onImageLoadingStarted(imageLoader);
					break;
				}
				case ON_FAIL:{
					if (mCallback != null) mCallback.onImageLoadingFailed(imageLoader, (Throwable) msg.obj);
					break;
				}
				case ON_END:{
					Object[] objs = (Object[]) msg.obj;
					Bitmap bitmap = (Bitmap) objs[0];
					if (mCallback != null) {
						// The bitmap goes into the in-memory cache only when a callback exists. It
						// is keyed by the url as sent, including any trailing underscore.
						FastCache.getInstance().putToCache((String) objs[1], bitmap);
						mCallback.onImageLoadingEnded(imageLoader, bitmap, (String) objs[1]);
					}
					break;
				}
			default:
				super.handleMessage(msg);
				break;
			}
		}

	}

	private class ImageFetcher implements Runnable {
		
		private String mUrl;
		
		private Options mOptions;
		
		private final ImageHandler mHandler;

		public ImageFetcher(String url, ImageLoaderCallback callback, Options options) {
			mUrl = url;
			// The handler is built here, on the thread calling loadImage, so the callbacks run on
			// that thread, which needs a Looper.
			mHandler = new ImageHandler(url, callback, ImageLoader.this);
			mOptions = options;
		}

		@Override
		public void run() {
			try {
				// Each task lowers the current pool thread's priority by one more step, never
				// going below MIN_PRIORITY.
				int prioryty = Thread.currentThread().getPriority();
				if (prioryty > Thread.MIN_PRIORITY) {
					prioryty--;
				}
				Thread.currentThread().setPriority(prioryty);
				
				final Handler handler = mHandler;
				handler.sendMessage(Message.obtain(handler, ON_START));
				
				Bitmap bitmap = null;
				
				int res = 0;
				try {
					// A numeric url is a drawable resource id: the disk cache is tried first, then
					// the resource is decoded and saved there. A non-numeric url throws here, the
					// exception is swallowed, and res stays 0.
					res = Integer.parseInt(mUrl);
					bitmap = ImageCache.instance.getFromCashe(mUrl);
					if (bitmap == null && res != 0) {
						bitmap = ((BitmapDrawable) Presenter.getInst().getApplicationContext()
								.getResources()
									.getDrawable(res))
										.getBitmap();
						if (bitmap != null) ImageCache.instance.putToCache(mUrl, bitmap);
					}
				} catch (Exception e) {}
				
				// Also reached for the url "0", since res is then still 0.
				if (res == 0) {
					try {
						
						boolean resize = false;
						boolean saveToCache = false;
						
						bitmap = ImageCache.instance.getFromCashe(mUrl);
						if (bitmap == null) {
							
							InputStream stream = null;
							Options options = null;
							
							// A trailing underscore is stripped before the source is opened and
							// added back afterwards. The real address is fetched, but the disk
							// cache key keeps the underscore.
							if (mUrl.endsWith("_")) {
								mUrl = mUrl.substring(0, mUrl.length() - 1);
								resize = true;
							}
	
							// Local content and file sources are decoded with fresh default
							// options and are never written to the disk cache.
							if (mUrl.startsWith("content:") || mUrl.startsWith("file:")) {
								stream =  Presenter.getInst().getApplicationContext()
										.getContentResolver()
											.openInputStream(Uri.parse(mUrl));
								saveToCache = false;
								mOptions = new Options();
								options = mOptions;
							} else {
								// When the image loading setting is off, no stream is opened and
								// the load ends on the failure path.
								if (Settings.getInst().getLoadImg()) {
									saveToCache = true;
									String url = new String(mUrl);
									stream = new URL(url).openStream();
									if (mOptions == null) {
										options = sDefaultOptions;
									} else {
										options = mOptions;
									}
								}
							}
							try {
								bitmap = android.graphics.BitmapFactory.decodeStream(stream, null, options);
							} catch (OutOfMemoryError e) {
								L.e("JABKBALBLIAAAAAAAAAAA");
								FastCache.getInstance().onMemmoryEnd();
							} finally {
								if (stream != null) {
									try {
										stream.close();
									} catch (Exception e) {}
								}
							}
							if (resize) {
								mUrl = mUrl + "_";
							}
							if(bitmap != null && saveToCache) {
								ImageCache.instance.putToCache(mUrl, bitmap);
							}
						}
					} catch (Throwable throwable) {
						Log.e("ImageLoader", "image load from server error", throwable);
					}
				}
				
				// A failed load also deletes any cache file under that url before ON_FAIL is sent
				// with an empty exception.
				if(bitmap == null) {
					ImageCache.instance.removeFromCache(mUrl);
					handler.sendMessage(Message.obtain(handler, ON_FAIL, new Exception("")));
				} else {
					handler.sendMessage(Message.obtain(handler, ON_END, new Object[] {bitmap, mUrl}));
				}
			} catch (Exception throwable) {
				Log.e("ImageLoader", "image load from server error", throwable);
			}
		}

	}
}
