/*
 * Base dialog fragment that subclasses complete with a theme and a content view. onCreate applies
 * the subclass theme without a title; onCreateView then clears the window background and decor
 * padding, lets setAttribute edit the window layout params, turns off cancelling and returns the
 * view from getDialogView.
 */
package basic.common.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * dialog基类
 */

public abstract class QsDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getDialogTheme());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 点击dialog之外的区域可取消dialog
        getDialog().setCanceledOnTouchOutside(true);
        Window win = getDialog().getWindow();
        if(win != null) {
            win.setBackgroundDrawableResource(android.R.color.transparent);
            View v = win.getDecorView();
            v.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = win.getAttributes();
            // The params are edited in place and then written back, so an override only needs to
            // set fields; by default the dialog sits at the bottom at full width.
            setAttribute(params);
            win.setAttributes(params);
        }
        // Runs after the outside-touch setting above and overrides it, so neither the back key nor
        // an outside tap closes the dialog; only a dismiss call does.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return getDialogView(inflater, container);
    }
    protected abstract int getDialogTheme();//Dialog主题

    protected abstract View getDialogView(LayoutInflater inflater, ViewGroup container);//返回布局

    /**
     * 设置对话框的LayoutParams
     * 子类可以重写该方法
     * @param params
     */
    protected void setAttribute(WindowManager.LayoutParams params) {
        //默认宽度充满屏幕，高度自适应
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    protected String initTag(){
        return this.getClass().getSimpleName();
    }
}
