package ru.syvovio.client.model;

import javax.inject.Inject;
import javax.inject.Named;

import ru.syvovio.client.common.App;

import rx.Observable;
import rx.Scheduler;

public class ModelImpl implements Model {

    private final Observable.Transformer mSchedulersTransformer;
    @Inject
    @Named("UI_THREAD")
    Scheduler schedulerUi;

    @Inject
    @Named("IO_THREAD")
    Scheduler schedulerIo;

    public ModelImpl() {
        // Injection must run first so that both scheduler fields are set before the transformer
        // can be applied.
        App.getAppComponent().inject(this);
        // Work runs on the IO scheduler, results are delivered on the UI thread
        mSchedulersTransformer = observable -> ((Observable) observable)
                .subscribeOn(schedulerIo)
                .observeOn(schedulerUi);
    }
}
