package com.norrono.unitysdk.base;

/**
 * Registered by name in onSetupPlugins. PluginManager.initialize then runs during the activity's
 * onCreate.
 */
public interface IPlugin {

    /**
     * accept the marker as parameter for plugin marker
     * @param id
     */
    void setId(String id);

    /**
     * Initializes the plugin.
     */
    void initialize();

}
