/*
 * Supplies the two named RxJava schedulers, the Android main thread for UI_THREAD and the IO pool
 * for IO_THREAD, each scoped as a singleton within its component.
 */
package ru.syvovio.client.di;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Module
public class ModelModule {

	@Provides @Named("UI_THREAD") @Singleton
	Scheduler provideSchedulerUi() {
		return AndroidSchedulers.mainThread();
	}

	@Provides @Named("IO_THREAD") @Singleton
    Scheduler provideSchedulersIo() {
        return Schedulers.io();
	}
}
