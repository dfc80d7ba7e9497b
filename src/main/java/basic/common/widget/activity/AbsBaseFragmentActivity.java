/*
 * Base FragmentActivity that drives a fixed startup order in onCreate: it turns off the title bar,
 * calls the setWindowExit hook, and checks app status, which may relaunch the launcher activity.
 * It then reads the intent extras, inflates and sets the subclass layout, calls setUpView,
 * registers components, and makes the first data request. A flag set by interruptInitialAndFinish
 * stops that sequence at several checkpoints. Permission requests go through PermissionManager,
 * and the results come back to dealPermissionsRequest, which passes them to a listener that fires
 * once. Most dialog and loading methods are empty hooks, and getProgressDialog is left to
 * subclasses.
 */
package basic.common.widget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import basic.common.controller.IPermissionCallback;
import basic.common.controller.IPermissionEnum.PERMISSION;
import basic.common.controller.PermissionManager;
import basic.common.log.LoggerUtil;
import basic.common.util.AppStatusManager;
import basic.common.util.StrUtil;
import basic.common.widget.application.LXApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBaseFragmentActivity extends FragmentActivity implements Icomponent, IPermissionCallback {

    /**
     * Points to this instance, so that anonymous inner classes in subclasses can reach the
     * activity.
     */
    protected AbsBaseFragmentActivity context;
    protected EventBus eventBus;

    /**
     * Checked at several points in onCreate; once set, the rest of the initialisation is skipped.
     */
    private boolean interruptInitialAndFinish = false;
    private OnDealPermissionsRequestListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so this comes first in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setWindowExit();
        super.onCreate(savedInstanceState);

        checkAppStatus();
        try {
            context = this;
            eventBus = EventBus.getDefault();
            // Set by checkAppStatus when it restarts the launcher; in that case nothing else is
            // initialised.
            if (interruptInitialAndFinish) {
                return;
            }
            getBundle(getIntent().getExtras());
            // getInflateLayout is called twice and must return the same id each time. A value of 0
            // or less skips inflation and setUpView, but registerComponent and the data request
            // still run.
            if (getInflateLayout() > 0) { // 调用子类的方法
                View contentView = LayoutInflater.from(this).inflate(getInflateLayout(), null);

                // A subclass may call interruptInitialAndFinish from getBundle or
                // getInflateLayout, and this check stops the work before the content view is set.
                if (interruptInitialAndFinish) {
                    return;
                }
                setContentView(contentView);

                initLoadingView();

                if (interruptInitialAndFinish) {
                    return;
                }
                setUpView(contentView);
            }

            registerComponent();

            requestDataFromServer(true);
        } catch (Exception e) {
            LoggerUtil.e("FATAL_ERROR", "页面走神儿了~");
            e.printStackTrace();
            LoggerUtil.show(context,"页面走神儿了~");
        }
    }

    private void checkAppStatus() {
        int statu = AppStatusManager.getInstance().getAppStatus();
        // 状态为0时重新打开启动页并清空任务栈
        if(statu == 0){
            Class<?> deskTopLauncherClass = LXApplication.getInstance().findLauncherClass();
            if (deskTopLauncherClass == null) {
                LoggerUtil.e("test", "启动Act未找到");
            } else {
                Intent intentMain = new Intent(this, deskTopLauncherClass);
                intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentMain);
                interruptInitialAndFinish();
            }
        }
    }

    /**
     * 中断initial函数的流程，手动调用finish方法
     */
    protected void interruptInitialAndFinish() {
        interruptInitialAndFinish = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * view找寻机制，这里无非就是要强制转换一下，来简化代码
     */
    @SuppressWarnings("unchecked")
    protected final <T extends View> T $(int resId) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is used.
        return (T) super.findViewById(resId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();//关闭对话框菊花
        // This runs even when onCreate was interrupted before registerComponent, so
        // unRegisterComponet must cope with never having been registered.
        unRegisterComponet();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // Dismissing the dialog before super.finish keeps it from outliving the activity window.
        dismissProgressDialog();
        super.finish();
    }

    protected void setWindowExit() {

    }

    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean full) {

    }

    public void hideLoading() {

    }

    public void showProgressDialog() {
        //TODO 不做
    }

    @Override
    public void showProgressDialog(@NonNull String message) {
        //TODO 不做
    }

    @Override
    public void updateProgressDialogMessage(@NonNull String message) {
        //TODO 不做
    }

    @Override
    public void hideProgressDialog() {
        //TODO 不做
    }

    @Override
    public void updateProgressDialogMessage(int resId) {

    }

    @Override
    public void dismissProgressDialog() {
        //TODO 不做
    }

    @Override
    public void onDialogCancelled() {
        //TODO 不做
    }

    @Override
    public void showProgressDialog(int resId) {

    }

    public String getResStr(int res) {
        return getResources().getString(res);
    }

    @Override
    public void showToast(String msg) {
        // Empty or null messages are ignored, so no blank toast is shown.
        if (StrUtil.isNotEmpty(msg)) {
            LoggerUtil.show(context,msg);
        }
    }

    @Override
    public void showToast(int res) {
        showToast(getString(res));
    }

    public void doInBackground(Runnable task) {//在后台线程中执行
        // Starts a new unpooled thread for each task; the task must not touch views directly.
        new Thread(task).start();
    }

    /**
     * 获取布局文件id
     */
    protected abstract int getInflateLayout();

    /**
     * 初始化intent携带数据
     */
    protected void getBundle(Bundle extras) {

    }


    /**
     * 初始化组件
     */
    protected abstract void setUpView(View contentView);

    private void initLoadingView() {//在setUp之前处理loading的view

    }

    @SuppressWarnings("unchecked")

    protected void requestDataFromServer(boolean forCreate) {

    }

    protected boolean enableTouchBlockWhenLoadingShowing() {
        return false;
    }

    protected void enableTopbarShadow() {
    }

    protected void enableDeepDownStatusBarEffect() {
    }

    public String getStatisticsEventId() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {

    }

    /**
     * 请求指定的权限
     *
     * @param permission 权限
     */
    public void requestPermission(PERMISSION... permission) {
        // Uses request code 0 when the caller does not pass one.
        requestPermission(0, permission);
    }

    public void requestPermission(int requestCode, PERMISSION... permission) {
        PermissionManager.requestPermission(this, null, requestCode, permission);
    }

    /**
     * 获取权限回调
     *
     * @param requestCode  请求码
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base handling runs first; PermissionManager then turns the raw arrays into a call
        // back to dealPermissionsRequest.
        PermissionManager.onRequestPermissionsResult(this, null, requestCode, permissions, grantResults);
    }

    /**
     * 是否全部同意，否则要做些操作
     */
    protected boolean isAllPermissionGranted(boolean[] permissions) {
        return PermissionManager.isAllPermissionGranted(permissions);
    }

    @Override
    @CallSuper
    public boolean dealPermissionsRequest(int requestCode, PERMISSION[] permissions, boolean[] grantResults) {
        // The listener fires only once: it is cleared after delivery, and its own return value is
        // ignored. This returns true only when a listener handled the result.
        if (listener != null) {
            listener.onDealPermissionsRequest(requestCode, permissions, grantResults);
            listener = null;
            return true;
        }
        return false;
    }

    public boolean hasPermission(PERMISSION permission) {
        return PermissionManager.hasPermission(this, permission);
    }

    public void setListener(OnDealPermissionsRequestListener listener) {
        this.listener = listener;
    }

    public interface OnDealPermissionsRequestListener {
        boolean onDealPermissionsRequest(int requestCode, PERMISSION[] permissions, boolean[] grantResults);
    }

    public boolean canShowGlobalInfoWindow() {
        return true;
    }

    /**
     * 订阅，取消订阅等藐视逻辑
     */
    @Override
    public void registerComponent() {

    }

    @Override
    public void unRegisterComponet() {

    }
}
