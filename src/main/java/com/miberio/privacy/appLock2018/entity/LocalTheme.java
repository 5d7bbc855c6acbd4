/*
 * Installed theme entry: package name, display name and preview drawable, with no behavior.
 */
package com.miberio.privacy.appLock2018.entity;

import android.graphics.drawable.Drawable;

public class LocalTheme{
    public String packageName;
    public String name;
    public Drawable preview;
}
