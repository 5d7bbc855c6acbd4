/*
 * Turns Android activity callbacks into an RxJava stream so subscriptions can be ended at a
 * lifecycle point. Each callback pushes its ActivityEvent into a behavior subject, and the bind
 * methods build transformers from that subject. Create, start and resume are emitted after the
 * super call. Pause, stop and destroy are emitted before it, so bound work stops before the
 * framework tears the activity down.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class RxLifecycleActivity extends FragmentActivity
        implements com.trello.rxlifecycle.LifecycleProvider<com.trello.rxlifecycle.android.ActivityEvent> {

    /**
     * Holds and replays the most recent event, so a subscription made at any point can learn the
     * current stage.
     */
    private final rx.subjects.BehaviorSubject<com.trello.rxlifecycle.android.ActivityEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();

    @Override
    public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent event) {
        // Completes the bound stream when the given event is emitted.
        return com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public final rx.Observable<com.trello.rxlifecycle.android.ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the event that matches the current one, e.g. subscribing after RESUME
        // ends it at PAUSE.
        return com.trello.rxlifecycle.android.RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.CREATE);
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.START);
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.STOP);
        super.onStop();
    }
}
