package ru.syvovio.client.ui.images;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Кеш картинок в памяти
 */
public class FastCache {

	/**максимальный размер кеша*/
	public static final int MAX_CACHE = 13 * 1024 * 2048;

	/**
	 * Private; use getInstance.
	 */
	private FastCache(){}
	
	private static FastCache instance = null;
	
	/**
	 * Синглтон
	 */
	public static FastCache getInstance(){
		// Double-checked lock on object; the field is not volatile.
		if(instance == null){
			synchronized(object){
				if(instance == null){
					instance = new FastCache();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Lock for getInstance.
	 */
	private static Object object = new Object();
	private List<String> urls = new ArrayList<String>();
	private Map<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Used only by onMemmoryEnd.
	 */
	private BitmapFactory bitmapFactory = new BitmapFactory(true);
	
	/**
	 * Кладет картинку в кеш по мягкой ссылке
	 * @param key
	 * @param bitmap
	 */
	public synchronized void putToCache(String key, Bitmap bitmap){
		// A SoftReference lets the collector drop the bitmap when memory is low; an existing entry
		// for the key is replaced.
		map.put(key, new SoftReference<Bitmap>(bitmap));
	}
	
	/**
	 * Извлечь картинку из кеша
	 * @param key
	 * @return - картинка или null
	 */
	public Bitmap getFromCache(String key){
		// Not synchronized, unlike putToCache.
		SoftReference<Bitmap> ref = map.get(key);
		// Returns null both for an unknown key and for a collected bitmap.
		return ref == null ? null : ref.get();
	}
	
	/**
	 * При MEMMORY END
	 */
	public void onMemmoryEnd(){
		// Clears only the factory and urls; entries in map stay.
		bitmapFactory.freeAll();
		urls.clear();
	}

}
