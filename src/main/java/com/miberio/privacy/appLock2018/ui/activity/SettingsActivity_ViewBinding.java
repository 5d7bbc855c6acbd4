/*
 * Connects SettingsActivity to its inflated layout. The constructor assigns each bound field from
 * the source view and attaches click listeners that call the matching activity methods, and unbind
 * reverses all of it. Every lookup is required, so a missing id or a wrong view type stops binding
 * with a message naming the field or method. The view references kept as fields let unbind detach
 * their listeners, and unbind may run only once per binding.
 */
package com.miberio.privacy.appLock2018.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miberio.privacy.appLock2018.R;
import com.mixiaoxiao.smoothcompoundbutton.SmoothSwitch;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, which is how a second unbind call is detected.
   */
  private SettingsActivity target;

  private View viewChangePattern;

  private View viewAskLockNewInstalledApp;

  private View viewHidePatternPath;

  private View viewHapticFeedback;

  private View viewLockFrequency;

  private View viewModifySecurityQuestion;

  private View viewUninstallProtection;

  private View viewRating;

  private View viewShareApp;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is absent,
    // and otherwise casts the found view to the given class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.switch_hide_pattern_path = Utils.findRequiredViewAsType(source, R.id.switch_hide_pattern_path, "field 'switch_hide_pattern_path'", SmoothSwitch.class);
    target.switch_haptic_feedback = Utils.findRequiredViewAsType(source, R.id.switch_haptic_feedback, "field 'switch_haptic_feedback'", SmoothSwitch.class);
    target.switch_uninstall_protection = Utils.findRequiredViewAsType(source, R.id.switch_uninstall_protection, "field 'switch_uninstall_protection'", SmoothSwitch.class);
    target.switch_ask_lock_new_installed_app = Utils.findRequiredViewAsType(source, R.id.switch_ask_lock_new_installed_app, "field 'switch_ask_lock_new_installed_app'", SmoothSwitch.class);
    target.tv_lock_frequency = Utils.findRequiredViewAsType(source, R.id.tv_lock_frequency, "field 'tv_lock_frequency'", TextView.class);
    target.banner_ad_container = Utils.findRequiredViewAsType(source, R.id.banner_ad_container, "field 'banner_ad_container'", FrameLayout.class);
    // Row clicks go through DebouncingOnClickListener, which drops further taps until the current
    // one has been handled, so a quick double tap starts a screen only once.
    view = Utils.findRequiredView(source, R.id.item_change_pattern, "method 'changePattern'");
    viewChangePattern = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePattern();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_ask_lock_new_installed_app, "method 'toggleAskLockNewInstalledApp'");
    viewAskLockNewInstalledApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleAskLockNewInstalledApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_hide_pattern_path, "method 'toggleHidePatternPath'");
    viewHidePatternPath = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleHidePatternPath();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_haptic_feedback, "method 'toggleHapticFeedback'");
    viewHapticFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleHapticFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_lock_frequency, "method 'changeLockFrequency'");
    viewLockFrequency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeLockFrequency();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_modify_security_question, "method 'modifySecurityQuestion'");
    viewModifySecurityQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifySecurityQuestion();
      }
    });
    // The whole uninstall protection row calls the same method that the activity's switch listener
    // calls.
    view = Utils.findRequiredView(source, R.id.item_uninstall_protection, "method 'toggleUninstallProtection'");
    viewUninstallProtection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleUninstallProtection();
      }
    });
    // The rating row has two handlers: a debounced click that calls rateApp and a plain long-click
    // listener. The long-click listener returns toggleLog's true, which consumes the long press.
    view = Utils.findRequiredView(source, R.id.item_rating, "method 'rateApp' and method 'toggleLog'");
    viewRating = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rateApp();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.toggleLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_share_app, "method 'shareApp'");
    viewShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareApp();
      }
    });
  }

  /**
   * Throws if called twice, because target is set to null on the first call.
   */
  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields and this binding's view references lets the views be released
    // along with the activity.
    target.title = null;
    target.switch_hide_pattern_path = null;
    target.switch_haptic_feedback = null;
    target.switch_uninstall_protection = null;
    target.switch_ask_lock_new_installed_app = null;
    target.tv_lock_frequency = null;
    target.banner_ad_container = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the activity through the captured target.
    viewChangePattern.setOnClickListener(null);
    viewChangePattern = null;
    viewAskLockNewInstalledApp.setOnClickListener(null);
    viewAskLockNewInstalledApp = null;
    viewHidePatternPath.setOnClickListener(null);
    viewHidePatternPath = null;
    viewHapticFeedback.setOnClickListener(null);
    viewHapticFeedback = null;
    viewLockFrequency.setOnClickListener(null);
    viewLockFrequency = null;
    viewModifySecurityQuestion.setOnClickListener(null);
    viewModifySecurityQuestion = null;
    viewUninstallProtection.setOnClickListener(null);
    viewUninstallProtection = null;
    viewRating.setOnClickListener(null);
    // The rating row is the only one given a long-click listener, so it is the only one cleared
    // here.
    viewRating.setOnLongClickListener(null);
    viewRating = null;
    viewShareApp.setOnClickListener(null);
    viewShareApp = null;
  }
}
