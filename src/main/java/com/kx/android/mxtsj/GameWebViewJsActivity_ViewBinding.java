/*
 * Connects the views of a GameWebViewJsActivity layout to that activity's fields through Butter
 * Knife. A constructor looks up each view by id under a root view and stores it in the matching
 * field. unbind later clears those fields and the stored target. The root is either a given view
 * or the activity's window decor view, so construction must happen after the activity's content
 * view is set.
 */
package com.kx.android.mxtsj;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.widget.image.CircularImage;
import basic.common.widget.view.CustomCircleProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GameWebViewJsActivity_ViewBinding implements Unbinder {
    private GameWebViewJsActivity target;

    @UiThread
    public GameWebViewJsActivity_ViewBinding(GameWebViewJsActivity target) {
        // Using the decor view as root lets the lookups reach every view in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GameWebViewJsActivity_ViewBinding(GameWebViewJsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view is not of the given
        // class; the quoted string names the field in that error.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", CustomCircleProgressBar.class);
        target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
        target.insertAdRoot = Utils.findRequiredViewAsType(source, R.id.native_insert_ad_root, "field 'insertAdRoot'", FrameLayout.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ci_icon, "field 'ivIcon'", CircularImage.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", FrameLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameWebViewJsActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.progressBar = null;
        target.rlBg = null;
        target.insertAdRoot = null;
        target.ivBg = null;
        target.ivIcon = null;
        target.tvProgress = null;
        target.mBannerContainer = null;
        target.rootView = null;
    }
}
