package com.norrono.unitysdk.base;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the plugins by the name they were added under. A plugin added again under a taken name
 * replaces the old one, which also stops receiving lifecycle callbacks.
 */
public class PluginManager {
    private static PluginManager instance;
    private final Map<String, IPlugin> plugins = new LinkedHashMap<>();
    private final Set<IPlugin> initialized = new HashSet<>();

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public synchronized void addPlugin(String id, IPlugin plugin) {
        IPlugin old = plugins.put(id, plugin);
        if (old != null && old != plugin) {
            initialized.remove(old);
            if (old instanceof ILifecycleObserver) {
                LifecycleNotifyManager.getInstance().removeObserver((ILifecycleObserver) old);
            }
        }
        plugin.setId(id);
    }

    /** Runs initialize() of each plugin not yet initialised. */
    public synchronized void initialize() {
        for (IPlugin plugin : plugins.values()) {
            if (initialized.add(plugin)) {
                plugin.initialize();
            }
        }
    }

    public synchronized IPlugin getPlugin(String id) {
        return plugins.get(id);
    }
}
