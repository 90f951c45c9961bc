/*
 * Keeps the process-wide list of plugins and calls them by interface type. loadPlugins lists the
 * top-level asset entries, treats each name starting with the plugin prefix as a class name,
 * builds it with its no-argument constructor and keeps it only if it extends PluginBase.
 * invokePlugins collects the loaded plugins assignable to a given interface into one shared,
 * reused list and runs an Action on each, logging each plugin's exception instead of passing it
 * on. unloadPlugins calls unload on each and empties the list, so invocation finds nothing until
 * plugins are loaded again.
 */
package com.prirarel.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.prirarel.error.ErrorUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.prirarel.utils.ConstantUtils.LOG_TAG;

public class PluginManager {
    private static PluginManager instance = null;
    /**
     * Loaded plugins in load order; getPlugins and invokePlugins visit them in this order.
     */
    private List<PluginBase> plugins = new ArrayList<>();
    private List<PluginBase> temp = new ArrayList<>();//调用插件时复用的临时列表

    /**
     * Builds the one instance on first call; the lock plus a second null check keeps two racing
     * threads from each creating one.
     */
    public static PluginManager getInstance() {
        if (null == instance) {
            synchronized(PluginManager.class) {
                if (null == instance) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    private PluginManager(){
    }

    /**
     * @return  已有插件中属于指定类型的列表
     */
    public <T> List<T> getPlugins(Class<T> clazz){
        // isAssignableFrom matches subclasses and implementers too, so passing
        // IPluginUserLogin.class returns every loaded plugin whose class implements it.
        List<T> ret = new ArrayList<T>();
        for(PluginBase t : this.plugins){
            if (clazz.isAssignableFrom(t.getClass())){
                ret.add((T)t);
            }
        }
        return ret;
    }

    /**
     * 将已有插件中属于指定类型的插件加入list
     */
    public <T> void getPlugins(Class<T> clazz, List<PluginBase> list){
        // Appends to the caller's list without clearing it first; invokePlugins depends on
        // getPluginContainer having cleared it.
        for(PluginBase t : this.plugins){
            if (clazz.isAssignableFrom(t.getClass())){
                list.add(t);
            }
        }
    }

    /**
     * 创建当前上下文有的所有插件
     * @param context
     */
    public void loadPlugins(Context context){
        // A null context loads nothing and leaves already loaded plugins in place.
        if (null == context){
            return;
        }

        try {
            AssetManager am = context.getAssets();
            // Lists only the asset root, so files in asset subfolders are never treated as
            // plugins.
            String[] locals = am.list("");
            for(String loc : locals){
                // For example, an asset named com.tgs.plugin.Foo loads the class
                // com.tgs.plugin.Foo; a second loadPlugins call adds a fresh instance for each
                // such name again.
                if (loc.startsWith("com.tgs.plugin")){
                    Log.i(LOG_TAG, "Plugin found: " + loc);
                    loadPlugin(loc);
                }
            }
        } catch (IOException e) {
            // An IOException from listing ends the scan; plugins loaded before it stay in the
            // list.
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void unloadPlugins(){
        // unloadPlugin catches each plugin's exception, so one failing unload does not skip the
        // rest.
        for(PluginBase pb : this.plugins){
            unloadPlugin(pb);
        }
        this.plugins.clear();
    }

    public <T> void invokePlugins(Action<T> action, Class<T> clazz){
        // Every caller fills the same shared temp list, so the lock on it keeps concurrent calls
        // from mixing their plugins. The loop runs over a copy, because a plugin action on this
        // thread may call invokePlugins again and refill the list.
        synchronized (temp) {
            List<PluginBase> list = getPluginContainer();
            getPlugins(clazz, list);
            for (PluginBase pb : list.toArray(new PluginBase[0])) {
                try {
                    // The cast holds because getPlugins added only plugins whose class is
                    // assignable to clazz.
                    action.Invoke((T) pb);
                } catch (Exception e) {
                    // Caught per plugin, so the remaining plugins still get the action.
                    Log.e(LOG_TAG, "Failed to invoke plugin: " + pb.getName() + ", " + e.getMessage());
                }
            }
            // 不清空，减少GC的开销
        }
    }

    /**
     * 在asset文件夹中找到的文件名，格式如：com.tgs.plugin.*
     * 作为类名实例化，加载相应的插件
     * @param className
     */
    private void loadPlugin(String className){
        try {
            // The class must be on the app's classpath and needs an accessible no-argument
            // constructor; any failure here is logged below and the plugin skipped.
            Class<?> clz = Class.forName(className);
            Object obj = clz.newInstance();
            if (obj instanceof PluginBase){
                // 加入已加载插件列表
                PluginBase plugin = (PluginBase) obj;
                // Set before load so the load log line names the plugin.
                plugin.setName(className);
                // Runs before the add, so a plugin whose onLoad throws is logged as failed and
                // never enters the list.
                plugin.load();
                this.plugins.add(plugin);
            } else {
                Log.e(LOG_TAG, "Invalid plugin type: " + className);
            }
        } catch (Exception e){
            Log.e(LOG_TAG, "Failed to load plugin: " + className + ", " + e.getMessage());
        }
    }

    private void unloadPlugin(PluginBase plugin){
        try {
            plugin.unload();
        } catch (Exception e){
            Log.e(LOG_TAG, "Failed to unload plugin: " + plugin.getName() + ", " + e.getMessage());
        }
    }

    /**
     * 获取复用的临时插件列表，避免每次创建新列表
     */
    private List<PluginBase> getPluginContainer() {
        // temp starts non-null, so the usual path clears it, dropping the previous call's plugins.
        if (null == temp) {
            temp = new ArrayList<>();
        } else {
            temp.clear();
        }
        return temp;
    }
}
