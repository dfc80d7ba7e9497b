/*
 * Image view that plays a frame animation as a loading indicator and is visible only while the
 * animation runs; it starts out hidden and stopped.
 */
package basic.common.widget.image;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.kx.android.ludo.R;

public class CusLoadingImageView extends AppCompatImageView {
    private AnimationDrawable loadingDrawable;

    public CusLoadingImageView(Context context) {
        super(context);
        init(context);
    }

    public CusLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CusLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.setImageResource(R.anim.singlelineloading);
        // The cast assumes the resource inflates to an AnimationDrawable; stopLoading and
        // showLoading depend on this field being set.
        loadingDrawable = (AnimationDrawable) getDrawable();
        stopLoading();
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean needRestartAnim) {
        setVisibility(VISIBLE);
        if (needRestartAnim) {
            // Stopping first lets the start call below begin again, because starting an animation
            // that is already running does nothing.
            loadingDrawable = (AnimationDrawable) getDrawable();
            loadingDrawable.stop();
            loadingDrawable = (AnimationDrawable) getDrawable();
        }
        loadingDrawable.start();
    }

    public void stopLoading() {
        setVisibility(GONE);
        loadingDrawable.stop();
    }
}
