/*
 * Holds a single DataSource choice, set once through the constructor.
 */
package com.miberio.privacy.appLock2018.model;

import com.miberio.privacy.appLock2018.data.DataSource;

public class SourceConfig{
    public DataSource source;

    public SourceConfig(DataSource source){
        this.source = source;
    }
}
