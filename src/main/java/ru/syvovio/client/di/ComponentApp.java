/*
 * Singleton-scoped component combining ModelModule and ModulePresenter; its inject methods fill
 * the @Inject fields of a ModelImpl or a BasePresenter.
 */
package ru.syvovio.client.di;

import dagger.Component;

import javax.inject.Singleton;

import ru.syvovio.client.model.ModelImpl;
import ru.syvovio.client.presenter.BasePresenter;

@Singleton
@Component(
		modules = {
				ModelModule.class,
				ModulePresenter.class
		}
)
public interface ComponentApp {
	void inject(ModelImpl modelimpl);
	void inject(BasePresenter basePresenter);
}
