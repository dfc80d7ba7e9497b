/*
 * Runs the two user requests from UserApi and passes their raw string responses to the view. Each
 * call checks the network first, runs the request on an IO thread and switches back to the main
 * thread. The result then goes to the matching view callback, while errors show a toast. Each
 * subscription is handed to the view's composite method, so the view must outlive the request it
 * started.
 */
package com.kx.android.mxtsj.presenter.user;

import basic.common.util.UiUtil;
import basic.common.util.Utils;
import basic.common.util.net.RetrofitHelper;

import com.kx.android.mxtsj.R;
import com.kx.android.mxtsj.model.api.UserApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;

public class LoginPresenter implements LoginContact.Presenter {

    /**
     * Set once in the constructor; both observers call into it on the main thread when a response
     * or error arrives.
     */
    private LoginContact.View view;

    public LoginPresenter(LoginContact.View view) {
        this.view = view;
    }

    @Override

    public void getToken() {
        // When there is no network, the request is never built: the user sees a toast and the view
        // gets no callback at all.
        if (!Utils.isNetworkAvailable()) {
            UiUtil.toast(R.string.no_net);
            return;
        }
        Observable<String> observable = RetrofitHelper.createString(UserApi.class)
                .getToken()
                .subscribeOn(Schedulers.io())                //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread());  //回到主线程去处理请求结果

        // Only onNext reaches the view; after an error the view hears nothing, so any waiting
        // state has to be cleared elsewhere.
        DisposableObserver<String> observer = new DisposableObserver<String>() {
            @Override
            public void onNext(String v) {
                view.getTokenResult(v);
            }

            @Override
            public void onError(Throwable e) {
                // A timeout gets its own message and every other failure shares one generic server
                // message, for example an HTTP error or a parse failure.
                if (e instanceof SocketTimeoutException) {
                    UiUtil.toast(R.string.error_time_out);
                } else {
                    UiUtil.toast(R.string.error_server_fail);
                }
                e.printStackTrace();
            }

            // Empty because each response comes through onNext and needs no further step.
            @Override
            public void onComplete() {

            }
        };

        //订阅  回到主线程
        view.composite(observable.subscribeWith(observer));
    }


    @Override
    public void getOneS(long uid, String token) {
        // Same network guard as getToken; the uid and token are passed on unchecked, so a null
        // token goes into the query unchanged.
        if (!Utils.isNetworkAvailable()) {
            UiUtil.toast(R.string.no_net);
            return;
        }
        Observable<String> observable = RetrofitHelper.createString(UserApi.class)
                .getOneS(uid,token)
                .subscribeOn(Schedulers.io())                //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread());  //回到主线程去处理请求结果

        // Mirrors the getToken observer, but sends the response to getOneSResult; its error
        // handling is the same.
        DisposableObserver<String> observer = new DisposableObserver<String>() {
            @Override
            public void onNext(String v) {
                view.getOneSResult(v);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    UiUtil.toast(R.string.error_time_out);
                } else {
                    UiUtil.toast(R.string.error_server_fail);
                }
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };

        //订阅  回到主线程
        view.composite(observable.subscribeWith(observer));
    }
}
