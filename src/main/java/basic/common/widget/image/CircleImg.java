/*
 * CircularImage variant whose radius is pinned to the large circle value, so setGoodCircle cannot
 * switch it to the small corner radius.
 */
package basic.common.widget.image;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImg extends CircularImage {
    public CircleImg(Context context) {
        super(context);
    }

    public CircleImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getDefaultRadius() {
        return 10000.0F;
    }
}
