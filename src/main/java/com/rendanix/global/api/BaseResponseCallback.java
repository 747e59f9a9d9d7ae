/*
 * Handles request callbacks for screens with a loading view. A TOKEN_ERROR asks the view to show
 * its login prompt. Data and network errors show a toast and then go to the subclass through
 * onNewErrorResponse.
 */
package com.rendanix.global.api;

import android.content.Context;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.tools.toast.ToastUtils;

/**
 * 请求回调
 * @param <T>
 */
public abstract class BaseResponseCallback<T extends ResponseBean> implements Callbacks.ErrorListener, Callbacks.ResponseListener<T>, Callbacks.TokenErrorListener {
    private Context     mContext;
    private LoadingView mView;

    public BaseResponseCallback(Context context, LoadingView loadingView) {
        mContext = context;
        mView = loadingView;
    }

    @Override
    public void onTokenError(NetworkException error) {
        if (error.getErrorType().equals(NetworkException.ErrorType.TOKEN_ERROR)) {
            mView.onLoginRequired();
        }
    }

    @Override
    public void onErrorResponse(NetworkException error) {
        // For DATA_ERROR and NETWORK_ERROR the subclass receives this fresh exception with an
        // empty message, not the incoming one. Every other type, such as OTHER, is forwarded
        // unchanged.
        NetworkException networkException = new NetworkException("");
        if (error.getErrorType().equals(NetworkException.ErrorType.DATA_ERROR)) {
            // The toast is skipped when no context was given, but onNewErrorResponse is still
            // called.
            if (mContext != null) {
                ToastUtils.show(mContext, "小蓝出错了，请稍后再试");
            }
            onNewErrorResponse(networkException);
        } else if (error.getErrorType().equals(NetworkException.ErrorType.NETWORK_ERROR)) {
            if (mContext != null) {
                ToastUtils.show(mContext, "当前网络环境较差，请稍后再试");
            }
            onNewErrorResponse(networkException);
        } else {
            onNewErrorResponse(error);
        }
    }

    public abstract void onNewErrorResponse(NetworkException error);
}
