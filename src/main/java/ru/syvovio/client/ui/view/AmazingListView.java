package ru.syvovio.client.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import ru.syvovio.client.ui.images.ImageLoadingController;

/**
 * 
 * @description Класс, переопределяющий класс ListView. 
 *              Приостанавливает загрузку изображений в списке во время скроллинга.
 *
 */

public class AmazingListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Holds the external listener; the view always registers itself with the superclass as the
	 * real scroll listener.
	 */
	private OnScrollListener scrollListener = null;

	/**
	 * Вызывает конструктор суперкласса
	 * @param context
	 */
	public AmazingListView(Context context) {
		super(context);
		// super is called here so the view registers itself with ListView instead of becoming its
		// own external listener.
		super.setOnScrollListener(this);
	}

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// super is called here so the view registers itself with ListView instead of becoming its
		// own external listener.
		super.setOnScrollListener(this);
	}

	/**
	 * 	Переопределяем метод для получения оповещений о событиях скролинга
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The external listener is only stored; the view still gets the callbacks and passes them
		// on.
		scrollListener = l;
	}

	/**
	 * При изменении состояния скрола включаем или отключаем процесс отрисовки бмп.
	 */
	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		// State 0 is SCROLL_STATE_IDLE, so image loading resumes only when scrolling stops.
		if (state == 0) {
			/** Если скроллинг прекратился, то включаем отрисовку новой партии бмп*/
			ImageLoadingController.getInstance().onLoadImages();
		} else {
			/** Если скроллинг продолжается, то отключаем работу по отрисовке текущей паретии бмп*/
			if (ImageLoadingController.getInstance().isLoad()){ImageLoadingController.getInstance().onStopLoad();};
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(absListView, state);
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}


}
