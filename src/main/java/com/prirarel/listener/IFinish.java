/*
 * Generic completion callback delivering a code, a message and typed data.
 */
package com.prirarel.listener;

public interface IFinish<T> {
    void onFinish(int code, String message, T data);
}
