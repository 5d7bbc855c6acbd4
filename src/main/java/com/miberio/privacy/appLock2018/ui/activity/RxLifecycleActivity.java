package com.miberio.privacy.appLock2018.ui.activity;

import android.os.Bundle;
import android.support.v4.app.h;

/**
 * Emits each lifecycle event into a subject, which the bind method uses to end work at a given
 * event.
 */
public class RxLifecycleActivity extends h
        implements com.f.a.a_2<com.f.a.a.a_2> {

    private final rx.g.a_2<com.f.a.a.a_2> lifecycleSubject = rx.g.a_2.i();

    @Override
    public final <T> com.f.a.b_2<T> a(com.f.a.a.a_2 event) {
        return com.f.a.c_2.a(lifecycleSubject, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE, START and RESUME are emitted after the super call. PAUSE, STOP and DESTROY are
        // emitted before it, so observers see teardown before the activity performs it.
        lifecycleSubject.onNext(com.f.a.a.a_2.CREATE);
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(com.f.a.a.a_2.DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(com.f.a.a.a_2.PAUSE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(com.f.a.a.a_2.RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(com.f.a.a.a_2.START);
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(com.f.a.a.a_2.STOP);
        super.onStop();
    }
}
