/*
 * Wraps an ICommonListener and forwards both success and failure calls, with their code and
 * message, unchanged on the calling thread; with a null wrapped listener every call does nothing.
 */
package com.prirarel.listener;

public class CommonListener implements ICommonListener {
    private static String TAG = "sdkTgs.CL";
    private ICommonListener mCommonListener;

    public CommonListener(ICommonListener listener) {
        mCommonListener = listener;
    }

    @Override
    public void onSuccess(final int code, final String msg) {
        if (null != mCommonListener) {
            mCommonListener.onSuccess(code, msg);
        }

    }

    @Override
    public void onFailed(final int code, final String msg) {
        if (null != mCommonListener) {
            mCommonListener.onFailed(code, msg);
        }

    }
}
