/*
 * Shows the theme screen as two tabs in a ViewPager, with remote themes at position 0 and local
 * themes at position 1 and a tab strip bound to the pager. The launching intent can select the
 * local tab by carrying a specific action, and so can any later intent delivered to the running
 * instance.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.ui.adapter.FragmentTabAdapter;
import com.miberio.privacy.appLock2018.ui.fragment.LocalThemeListFragment;
import com.miberio.privacy.appLock2018.ui.fragment.RemoteThemeListFragment;
import com.miberio.privacy.appLock2018.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThemeListActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.sliding_tabs)
    PagerSlidingTabStrip sliding_tabs;

    @Override
    protected String getScreenName() {
        return "主题";
    }

    /**
     * Only the local-theme action changes the page, to index 1. Any other action, or no action,
     * leaves the pager where it is.
     */
    void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.funny.tools.applocker.ui.LOCAL_THEME_LIST")) {
            view_pager.setCurrentItem(1);
        }
    }

    void setupViewPager() {
        // The fragment order fixes the tab positions that handleIntent relies on, and the titles
        // must be listed in the same order.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new RemoteThemeListFragment());
        fragments.add(new LocalThemeListFragment());
        String[] titles = new String[]{
                getString(R.string.tab_remote_theme),
                getString(R.string.tab_local_theme),
        };
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, Arrays.asList(titles));
        view_pager.setAdapter(adapter);
        sliding_tabs.setViewPager(view_pager);
        title.setText(R.string.title_theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_list);
        ButterKnife.bind(this);
        // The adapter is set before handleIntent runs, so setCurrentItem has pages to move to.
        setupViewPager();
        handleIntent(getIntent());
    }

    /**
     * Intents sent to an already running instance arrive here, so the tab choice applies to them
     * as well.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Back goes to the declared parent activity in the same task rather than only finishing
        // this one.
        findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavUtils.navigateUpFromSameTask(ThemeListActivity.this);
            }
        });
    }
}
