/*
 * Contract for activities and dialogs: register and unregister hooks, showing, updating and
 * removing a progress dialog, and toasts by text or resource id.
 */
package basic.common.widget.activity;

import android.support.annotation.NonNull;

import basic.common.widget.view.LXProgressDialog;

/**
 * Activity,dialog 组件实现专用接口
 */

public interface Icomponent {

    void registerComponent();

    void unRegisterComponet();

    LXProgressDialog getProgressDialog();

    void showProgressDialog(@NonNull String message);

    void showProgressDialog(int resId);  //显示菊花

    void updateProgressDialogMessage(@NonNull String message);

    void updateProgressDialogMessage(int resId);  //更新菊花显示资源

    void hideProgressDialog();

    void dismissProgressDialog();//消除菊花

    void onDialogCancelled();

    void showToast(String msg);

    void showToast(int res);

}
