/*
 * Reads ID card photos with the Baidu OCR SDK and separately saves card data to the server.
 * scanIdCard first asks the OCR singleton for an access token; once it arrives, recognizeIdCard
 * sends the cached image file for the requested side. Results and errors are posted with
 * runOnUiThread on the given Activity before the IdCardScanCallback view is touched. The side
 * string picks between the front and reverse callbacks. submitIdCardInfo does not depend on the
 * scan flow and follows the success, login-required and error split from ResponseCodeHandler.
 */
package com.rendanix.global.manager.camera;

import android.app.Activity;
import android.util.Log;

import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.api2.IdCardApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBaseBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.manager.contract.IdCardCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.File;

public final class IDCardOcrPresenter implements IdCardCallback.IdCardOcrCallback {
    private IdCardCallback.IdCardScanCallback view;
    private LifecycleTransformer lifecycle;

    public IDCardOcrPresenter(IdCardCallback.IdCardScanCallback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void submitIdCardInfo(IDCardInfoBean bean) {
        IdCardApi.saveIdCard(lifecycle, bean, new Callbacks.ResponseListener<IDCardInfoBaseBean>() {
            @Override
            public void onResponse(IDCardInfoBaseBean bean) {
                ResponseBean handleResponse = ResponseCodeHandler.handleResponse(bean);
                if (handleResponse.success) {
                    // Success sends nothing to the view, and the card in the reply is not passed
                    // on.
                    view.onSubmitSuccess();
                } else if (handleResponse.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onSubmitError(handleResponse.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onSubmitError(error.getMessage());
            }
        });
    }

    private void recognizeIdCard(final Activity activity, final String side, final String cachePath) {
        // The image is read from cachePath, direction detection is turned on, and image quality is
        // set to 20.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(cachePath));
        param.setIdCardSide(side);
        param.setDetectDirection(true);
        param.setImageQuality(20);
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {

            @Override
            public void onResult(final IDCardResult result) {
                // The view is reached only through runOnUiThread on the passed Activity. It is
                // therefore updated on that Activity's UI thread whichever thread the SDK calls
                // back on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result is ignored, and neither the success nor the error callback
                        // fires.
                        if (result != null) {
                            // Any value other than exactly "front" goes to the reverse callback.
                            if (side.equals("front")) {
                                view.onOcrFrontSuccess(result);
                            } else {
                                view.onOcrReverseSuccess(result);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(OCRError error) {
                // Copied into a final local so the Runnable can read it.
                final OCRError ocrError = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 216633 gets a message that depends on the side. Code 283504
                        // always uses the front error callback whatever side was scanned. Every
                        // other code is logged and reported through the front callback with a
                        // fixed message.
                        if (ocrError.getErrorCode() == 216633) {
                            if (side.equals("front")) {
                                view.onOcrFrontError("\u8bf7\u4e0a\u4f20\u6e05\u6670\u5ea6\u8f83\u9ad8\u7684\u6b63\u9762\u7684\u8eab\u4efd\u8bc1\u7167\u7247");
                            } else {
                                view.onOcrReverseError("\u8bf7\u4e0a\u4f20\u6e05\u6670\u5ea6\u8f83\u9ad8\u7684\u53cd\u9762\u7684\u8eab\u4efd\u8bc1\u7167\u7247");
                            }
                        } else if (ocrError.getErrorCode() == 283504) {
                            view.onOcrFrontError("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                        } else {
                            Log.e("IDCardUploadPresenter", ocrError.getMessage());
                            view.onOcrFrontError("\u670d\u52a1\u5668\u9519\u8bef");
                        }
                    }
                });

            }
        });
    }

    @Override
    public void scanIdCard(final Activity activity, final String cachePath, final String side) {
        // The token is requested on every scan, and recognition starts only from its success
        // callback. A token failure therefore ends the scan with a front error and nothing is
        // recognized. The token request uses the application context from AppInitializer, not the
        // Activity.
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // recognizeIdCard takes side before cachePath, the reverse of scanIdCard's
                // parameter order.
                recognizeIdCard(activity, side, cachePath);
            }

            @Override
            public void onError(final OCRError error) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("IDCardUploadPresenter", error.getMessage());
                        view.onOcrFrontError("\u670d\u52a1\u5668\u9519\u8bef");
                    }
                });
            }
        }, AppInitializer.getInstance().getContext());
    }
}
