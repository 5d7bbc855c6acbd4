/*
 * Loads the device's launcher apps off the main thread, turns each into an AppInfo with icon,
 * label, package name and check state, and hands the sorted list to an AppInfoAdapter shown in a
 * RecyclerView. onViewCreated binds the views and attaches the adapter, then onActivityCreated
 * starts loadApps. loadApps depends on those bound views because it switches between the progress
 * bar and the list. Check state starts from DefaultLockApps.DEFAULT_APPS, and getCheckedPackages
 * reads the current selection back out of the same adapter.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.abc.common.log.AppLogger;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.entity.AppInfo;
import com.miberio.privacy.appLock2018.ui.adapter.AppInfoAdapter;
import com.miberio.privacy.appLock2018.util.DefaultLockApps;

import java.text.Collator;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Lists launchable apps with a checked state, pre-checking packages from
 * DefaultLockApps.DEFAULT_APPS. A progress bar takes the list's place while loading.
 */
public class AppListFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;

    /**
     * Created lazily by getAdapter; always reach it through that method so initRecyclerView,
     * loadApps and getCheckedPackages share one instance.
     */
    AppInfoAdapter adapter;

    void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(getAdapter());
    }

    /**
     * Shows exactly one of the list or the progress bar: false while loading, true once loading
     * ends with data or with an error.
     */
    void setContentShown(boolean shown) {
        recyclerView.setVisibility(shown ? View.VISIBLE : View.GONE);
        loadingProgress.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    AppInfoAdapter getAdapter() {
        if (adapter == null) {
            adapter = new AppInfoAdapter();
        }
        return adapter;
    }

    void loadApps() {
        // Captured before the chain starts because the callbacks below use pm on background
        // threads.
        final PackageManager pm = getActivity().getPackageManager();
        final Set<String> preselected = getPreselectedPackages();

        Observable.create(new Observable.OnSubscribe<ResolveInfo>() {
            @Override
            public void call(final Subscriber<? super ResolveInfo> subscriber) {
                // Asks for every activity answering MAIN with the LAUNCHER category, the set a
                // home screen lists; because of subscribeOn this query runs on the io scheduler.
                Intent main = new Intent(Intent.ACTION_MAIN, null);
                main.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> infoList = pm.queryIntentActivities(main, 0);
                AppLogger.log(getSimpleClassName(), "OnSubscribe->infoList.size:" + infoList.size());
                for (ResolveInfo info : infoList) {
                    subscriber.onNext(info);
                }
                subscriber.onCompleted();
            }
        }).onBackpressureBuffer()
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .distinct(new Func1<ResolveInfo, String>() {
                    // Keys on package name, so an app with several launcher activities keeps only
                    // its first entry; two launcher activities in one package give one row.
                    @Override
                    public String call(ResolveInfo t) {
                        return t.activityInfo.packageName;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<ResolveInfo, AppInfo>() {
                    @Override
                    public AppInfo call(ResolveInfo t) {
                        // Loading icons and labels goes through the package manager, which is why
                        // this step is moved back onto the io scheduler.
                        AppInfo appInfo = new AppInfo();
                        appInfo.setAppIcon(t.loadIcon(pm));
                        appInfo.setAppName(t.loadLabel(pm).toString());
                        appInfo.setPackageName(t.activityInfo.packageName);
                        // An app is pre-checked only when its package is in the preselected set;
                        // the others keep the check state AppInfo is created with.
                        if (preselected != null) {
                            appInfo.setChecked(preselected.contains(appInfo.getPackageName()));
                        }
                        return appInfo;

                    }
                })
                .observeOn(Schedulers.computation())
                .sorted(new Func2<AppInfo, AppInfo, Integer>() {
                    // Collator compares labels by the default locale's rules, so the order follows
                    // the user's language rather than raw character codes.
                    private final Collator collator = Collator.getInstance();

                    @Override
                    public Integer call(final AppInfo ai1, final AppInfo ai2) {
                        return collator.compare(ai1.getAppName(), ai2.getAppName());
                    }
                })
                .sorted(new Func2<AppInfo, AppInfo, Integer>() {

                    // Puts checked apps ahead of unchecked ones and returns 0 inside a group, so
                    // with a stable sort the name order from the previous step is kept within each
                    // group.
                    @Override
                    public Integer call(AppInfo info1, AppInfo info2) {
                        if (info1.isChecked() && !info2.isChecked()) {
                            return -1;
                        } else if (!info1.isChecked() && info2.isChecked()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when the subscription starts, hiding the list behind the progress
                        // bar before any work is done.
                        setContentShown(false);
                    }
                })
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Subscriber<List<AppInfo>>() {
                    // toList gathers every item into one list, so onNext runs once, on the main
                    // thread, and replaces the adapter's items; bindUntilEvent(DESTROY) ends the
                    // subscription when the fragment is destroyed, so these callbacks stop
                    // touching views after that.
                    @Override
                    public void onNext(List<AppInfo> data) {
                        getAdapter().setItems(data);
                    }

                    @Override
                    public void onCompleted() {
                        setContentShown(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is shown again with whatever items the adapter
                        // already held.
                        e.printStackTrace();
                        setContentShown(true);
                    }
                });


    }


    /**
     * Builds a fresh mutable set from the default package list on each call, so changes to the
     * returned set do not touch DefaultLockApps.DEFAULT_APPS.
     */
    Set<String> getPreselectedPackages() {
        Set<String> packageSet = new HashSet<>();
        packageSet.addAll(Arrays.asList(DefaultLockApps.DEFAULT_APPS));
        return packageSet;
    }

    /**
     * Delegates to the shared adapter; before loadApps delivers its list, the adapter holds no
     * items from this fragment.
     */
    public Set<String> getCheckedPackages() {
        return getAdapter().getCheckedPackages();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here, after onViewCreated has bound the views and attached the adapter that the
        // subscriber fills.
        loadApps();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_app_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initRecyclerView, which dereferences the bound recyclerView.
        ButterKnife.bind(this, view);
        initRecyclerView();
    }
}
