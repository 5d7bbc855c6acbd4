package com.miberio.privacy.appLock2018.model;

import com.miberio.privacy.appLock2018.data.DataSource;

/**
 * Pairs a name with a DataSource; neither argument is checked for null.
 */
public class NamedSource{
    public String name;
    public DataSource source;

    public NamedSource(String name, DataSource source){
        this.name = name;
        this.source = source;
    }
}
