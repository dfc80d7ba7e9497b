/*
 * Pairs a login screen with its presenter: the presenter's two requests report back through the
 * view's two callbacks with raw response strings.
 */
package com.kx.android.mxtsj.presenter.user;

import basic.common.base.BasePresenter;
import basic.common.base.BaseView;

public interface LoginContact {
    interface View extends BaseView {

        void getTokenResult(String string);

        void getOneSResult(String string);
    }

    interface Presenter extends BasePresenter {

        void getToken();

        void getOneS(long uid, String token);
    }
}
