package ru.syvovio.client.model.statistics;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ru.syvovio.client.model.statistics.impls.StatisticsImpl;
import ru.syvovio.client.utils.L;

/**
 * Forwards every call to each backend in the array, in array order.
 */
public class Statistics {

	@NonNull private StatisticsImpl[] mImpls;

	/**
	 * Backends are initialised here in the constructor, before any event can be sent.
	 */
	public Statistics(@NonNull Context context,@NonNull StatisticsImpl[] impls) {
		mImpls = impls;
		init(context);
	}

	private void init(Context context) {
		for (StatisticsImpl impl:mImpls) {
			impl.init(context);
		}
	}

	public void onResume(Activity activity) {
		for (StatisticsImpl impl:mImpls) {
			impl.onResumeActivity(activity);
		}
	}

	/**
	 * Forwards the pause to every backend, the counterpart of onResume.
	 */
	public void omPause(Activity activity) {
		for (StatisticsImpl impl:mImpls) {
			impl.onPauseActivity(activity);
		}
	}

	/** Отправка события никак не связанное с переменным параметром
	 *  комбинация полей <b>action</b> - <b>category</b> явное событие, не зависящее от параметра*/
	public void sendEvent(@NonNull Category category,@NonNull Action action)
	{
		for (StatisticsImpl impl:mImpls) {
			// A fixed event carries a null label, so every backend must accept null.
			impl.sendEvent(category.toString(),action.toString(),null);
		}
	}

	/** Отправка события, которое зависит от переменного параметра
	 * событие  определяется комбинацией полей <b>category</b> и <b>action</b>,
	 *  а поле <b>label</b> будет уточняющей информацией, например поиск, категория будет <b>поиск</b>,
	 *   а action это какой-то конкретно запрос  </br>*/
	public void sendCustomEvent(@NonNull Category category,@NonNull String action,@Nullable String label){
		// Logged at error level so each custom event is visible in logs.
		L.e("sendCustomEvent ",category,action,label);
		for (StatisticsImpl impl:mImpls) {
			impl.sendEvent(category.toString(),action,label);
		}
	}

	/** отправка названия экрана
	 * @param screen название скрина*/
	public void sendScreen(@NonNull Screen screen) {
		for (StatisticsImpl impl:mImpls) {
			impl.sendScreen(screen.toString());
		}
	}

}
