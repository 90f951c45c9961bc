/*
 * Base class for every plugin PluginManager loads; the manager sets the name to the plugin's class
 * name before calling load.
 */
package com.prirarel.plugin;

import android.util.Log;

import static com.prirarel.utils.ConstantUtils.LOG_TAG;

public class PluginBase {
    private String name;

    public String getName(){
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    /**
     * Logs, then runs the subclass hook; an exception from onLoad reaches the caller, which
     * PluginManager catches.
     */
    public void load(){
        Log.i(LOG_TAG, "Load plugin: " + this.name);
        onLoad();
    }

    public void unload(){
        Log.i(LOG_TAG, "Unload plugin: " + this.name);
        onDispose();
    }

    /**
     * Empty by default; subclasses override onLoad and onDispose to do their own setup and
     * teardown.
     */
    protected void onLoad(){
        //load operation
    }

    protected void onDispose(){
        //dispose operation
    }
}
