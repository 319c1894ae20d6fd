/*
 * Holds the shared thread pool for image work and a helper that estimates an inSampleSize by
 * comparing an image's size with the screen's. The pool is created on the first getExecutor call.
 * It has three threads from a factory that numbers their names and runs them one step below the
 * main thread's priority.
 */
package ru.syvovio.client.ui.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.hippoapp.asyncmvp.core.Presenter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Пул потоков для загрузки изображений
 */
public class ImageExecutor {
	
	private static final int CORE_POOL_SIZE = 3;
	
	/** Default static instance */
	public static final ImageExecutor instance = new ImageExecutor();
	
	/**
	 * Вспомогательный класс для работы с изображениями
	 */
	public static class ImageUtils {
		
		/**
		 * Возвращает in sample size для декодинга картинки
		 * @param uriToImage - адрес картинки
		 * @param isSample - уменьшать относительно трети экрана
		 * @param isRemote - картинка загружается по URL
		 * @return - in sample size
		 */
		public static int getInSampleSize(String uriToImage, boolean isSample, boolean isRemote) {
			int x = 0;
			int y = 0;
			// Decoding at 1/32 scale is used only to learn the approximate full size cheaply.
			final int SCALE_FACTOR = 32;
			InputStream stream = null;
			try {
				if(isRemote){
					stream = new URL(uriToImage).openStream();
				} else {
					stream = Presenter
							.getInst()
							.getApplicationContext()
							.getContentResolver()
							.openInputStream(Uri.parse(uriToImage));
				}
				final android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
				options.inPurgeable = true;
				options.inSampleSize = SCALE_FACTOR;
				final Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(stream, null, options);
				// Multiplying back gives the approximate original size; for example, a 3200x2400
				// image decodes to 100x75, which yields 3200 and 2400.
				x = bitmap.getWidth() * SCALE_FACTOR;
				y = bitmap.getHeight() * SCALE_FACTOR;
				bitmap.recycle();
				final WindowManager windowManager = 
					(WindowManager) Presenter.getInst().getApplicationContext()
							.getSystemService(Context.WINDOW_SERVICE);
				final Display display = windowManager.getDefaultDisplay();

				// Divides by the full screen size or a third of it. On a 720x1280 screen with
				// isSample, the 3200x2400 example gives 3200/240=13 and 2400/426=5, and the larger
				// value, 13, is returned.
				x /= display.getWidth() / (isSample ? 3 : 1);
				y /= display.getHeight() / (isSample ? 3 :1);
				
			} catch(Exception e) {
				Log.e("error", "error", e);
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException ignored) {
					}
				}
			}
			if (x > y) return x;
			return y;
		}
	}

	private ExecutorService EXECUTOR_SERVICE;
	
    private final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(final Runnable r) {
            final Thread thread = new Thread(r, "AsyncImageView #" + mCount.getAndIncrement());
            int prior = Looper.getMainLooper().getThread().getPriority();
            // Priority is lowered by one unless that would drop it below MIN_PRIORITY.
            if (prior - 1 >= Thread.MIN_PRIORITY) --prior;
            thread.setPriority(prior);
            return thread;
        }
    };
    
    public ExecutorService getExecutor(){
    	// Created lazily on the first call; the same pool is returned afterwards.
    	if(EXECUTOR_SERVICE == null){
    		EXECUTOR_SERVICE = Executors.newFixedThreadPool(CORE_POOL_SIZE, sThreadFactory);
    	}
    	return EXECUTOR_SERVICE;
    }
}
