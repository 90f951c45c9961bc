/*
 * Result callback carrying a numeric code and message for either outcome.
 */
package com.prirarel.listener;

public interface ICommonListener {
    void onSuccess(int code, String msg); //操作成功

    void onFailed(int code, String msg); //操作失败
}
