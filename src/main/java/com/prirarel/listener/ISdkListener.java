/*
 * Callback delivering SdkInfo on success, or a result code and message on failure.
 */
package com.prirarel.listener;

import com.prirarel.bean.SdkInfo;

public interface ISdkListener {
    void onSuccess(SdkInfo user); //成功

    void onFailed(int result, String msg); //失败
}
