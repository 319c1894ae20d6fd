/*
 * A process-wide singleton that lets image views pause and resume loading through a shared
 * volatile flag. Views register through weak references, so the set does not keep them alive.
 * Callers read isLoad to decide whether to load now, onStopLoad pauses loading, and onLoadImages
 * turns loading back on and asks each registered view still alive to reload. reset forgets all
 * views and turns loading back on.
 */
package ru.syvovio.client.ui.images;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

/**
 * Управляет загрузкой изображений
*/
public class ImageLoadingController {

	private static ImageLoadingController instance = null;
	private static Object object = new Object();
	private Set<WeakReference<AsyncImageView>> weakRefsImages = new HashSet<WeakReference<AsyncImageView>>();
	private volatile boolean load;//Посигналить о том что настала очередь загружать образы
	private ImageLoadingController(){ load = true; }

	/**
	 * The instance is created lazily, and the null check is repeated inside the lock so that two
	 * threads racing past the first check create only one instance.
	 */
	public static ImageLoadingController getInstance(){
		if ( instance == null) {
			synchronized(object) {
				if ( instance == null ) {
					instance = new ImageLoadingController();
				}
			}
		}
		return instance;
	}
	
	public boolean isLoad() {
		return load;
	}
	
	/**
	 * WeakReference keeps identity equals, so adding a second reference to the same view would not
	 * be caught by the HashSet. Any old reference whose referent is this same view is therefore
	 * removed first.
	 */
	public void putWeakImage(AsyncImageView atv) {
		Iterator<WeakReference<AsyncImageView>> iterator = weakRefsImages.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().get() == atv)
				iterator.remove();
		}
		weakRefsImages.add(new WeakReference<AsyncImageView>(atv) );
	}
	
	public void onStopLoad() {
		load = false;
	}

	public void onLoadImages()
	{
		load = true;
		//образа следует загрузить            
		if (weakRefsImages!=null && !weakRefsImages.isEmpty())
		{
			for( WeakReference<AsyncImageView> img : weakRefsImages )                
				if( img.get()!=null ) img.get().reload();            
		}	
	}
	
	public void reset() {
		weakRefsImages.clear();
		load = true;
	}
	
}
