/*
 * Republishes each fragment lifecycle callback as a FragmentEvent on one BehaviorSubject, so
 * RxJava subscriptions can be cut off at a chosen or matching event. Creation-side callbacks
 * (attach, create, view created, start, resume) emit after calling super, and teardown-side
 * callbacks (pause, stop, destroy view, destroy, detach) emit before calling super. As a result,
 * subscribers bound to a teardown event are unsubscribed while the fragment and its views are
 * still intact. Subclasses that override these callbacks must still call super, or the matching
 * event is never emitted.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.subjects.BehaviorSubject;

public abstract class LifecycleFragment extends Fragment implements LifecycleProvider<FragmentEvent> {

	/**
	 * A BehaviorSubject replays the latest event to each new subscriber, so binding mid-lifecycle
	 * still knows the current state; it starts empty until onAttach.
	 */
	private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

	@Override
	public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
		// The returned transformer ends the stream when exactly this event is emitted, for example
		// DESTROY_VIEW for view-bound work.
		return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
	}

	@Override
	public final rx.Observable<FragmentEvent> lifecycle() {
		return lifecycleSubject.asObservable();
	}

	@Override
	public final <T> LifecycleTransformer<T> bindToLifecycle() {
		// Picks the end event from the latest one emitted, pairing each start with its opposite:
		// subscribed after CREATE ends at DESTROY, after START ends at STOP, after RESUME ends at
		// PAUSE.
		return com.trello.rxlifecycle.android.RxLifecycleAndroid.bindFragment(lifecycleSubject);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		lifecycleSubject.onNext(FragmentEvent.ATTACH);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifecycleSubject.onNext(FragmentEvent.CREATE);
	}

	@Override
	public void onDestroy() {
		// Emitted before super so bound streams stop before the framework tears the fragment down.
		lifecycleSubject.onNext(FragmentEvent.DESTROY);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		lifecycleSubject.onNext(FragmentEvent.DETACH);
		super.onDetach();
	}

	@Override
	public void onPause() {
		lifecycleSubject.onNext(FragmentEvent.PAUSE);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		lifecycleSubject.onNext(FragmentEvent.RESUME);
	}

	@Override
	public void onStart() {
		super.onStart();
		lifecycleSubject.onNext(FragmentEvent.START);
	}

	@Override
	public void onStop() {
		lifecycleSubject.onNext(FragmentEvent.STOP);
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
	}
}
