/*
 * Single-method callback that PluginManager.invokePlugins runs once on each matching plugin.
 */
package com.prirarel.plugin;

public interface Action<T> {
    void Invoke(T t);
}
