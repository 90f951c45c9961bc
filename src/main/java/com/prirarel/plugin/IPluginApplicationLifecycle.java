/*
 * Callbacks a plugin implements to hear of Application base-context attachment and creation.
 */
package com.prirarel.plugin;

import android.content.Context;

public interface IPluginApplicationLifecycle {
    void	onApplicationAttachBaseContext(Context base);

    void	onApplicationCreate();
}
