package com.norrono.unitysdk.plugins;

import com.norrono.unitysdk.base.IPlugin;

/**
 * Registered as "Net"; Unity calls nothing on it beyond IPlugin.
 */
public class NetPlugin implements IPlugin {
    @Override
    public void setId(String id) {
    }

    @Override
    public void initialize() {
    }
}
