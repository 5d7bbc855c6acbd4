/*
 * Entry screen that starts the monitor service's upgrade check and then routes the user: with a
 * stored pattern it launches the pattern check, and otherwise the setup guide. It shows nothing
 * itself. It finishes at once for the guide, or when the pattern check returns a result.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.service.MonitorService;
import com.miberio.privacy.appLock2018.util.AppSettings;

public class LauncherActivity extends BaseActivity {

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void openGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
    }

    private void startMonitor() {
        MonitorService.requestCheckUpgrade(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pattern opens MainActivity; any other result closes this screen without
        // opening it.
        if (AppSettings.isConfirmSuccess(requestCode, resultCode)) {
            AppLogger.log(getPageName(), "通过密码验证，进入主页");
            openMain();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The upgrade check runs on every launch, before routing.
        startMonitor();

        if (AppSettings.hasPattern(this)) {
            AppSettings.startConfirmPattern(this);
        } else {
            openGuide();
            finish();
        }
    }
}
