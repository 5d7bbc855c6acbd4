package com.miberio.privacy.appLock2018.model;

import com.miberio.privacy.appLock2018.data.DataSource;

/**
 * Pairs a wallpaper URL with its DataSource; neither argument is checked for null.
 */
public class NamedSource{
    public String url;
    public DataSource source;

    public NamedSource(String url, DataSource source){
        this.url = url;
        this.source = source;
    }
}
