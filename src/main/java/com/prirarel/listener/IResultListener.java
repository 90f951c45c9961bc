/*
 * Callback delivering a single result message string.
 */
package com.prirarel.listener;

public interface IResultListener {
    void onRet(String msg); //处理结果
}
