/*
 * Base for pages that call setContentView themselves: it reports layout 0, an empty setUpView, no
 * progress dialog, no custom title and no fragment, so subclasses override only the parts they
 * need.
 */
package basic.common.base;

import android.view.View;

import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.view.LXProgressDialog;

/**
 * 自行 setContentView 的页面的基类
 */
public abstract class BaseDataActivity extends AbsBaseFragmentActivity {

    @Override
    protected int getInflateLayout() {
        return 0;
    }

    @Override
    protected void setUpView(View contentView) {
    }

    @Override
    public LXProgressDialog getProgressDialog() {
        return null;
    }

    protected String getCustomTitle() {
        return null;
    }

    protected boolean hasFragment() {
        return false;
    }
}
