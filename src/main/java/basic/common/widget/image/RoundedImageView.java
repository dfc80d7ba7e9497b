/*
 * An ImageView that clips its drawing to a rounded rectangle and can stroke a border along the
 * same shape. cornerRadius is taken from getDefaultRadius() during construction, so a subclass
 * sets its radius by overriding that method. The base value 0 gives square corners.
 */
package basic.common.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：按 cornerRadius 裁剪，可描边
 */
public class RoundedImageView extends ImageView {

    protected float cornerRadius;
    private float borderWidth = 0;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path clipPath = new Path();
    private RectF rect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // This runs inside the constructor, before a subclass's own fields are set, so an override
        // of getDefaultRadius should return a constant.
        cornerRadius = getDefaultRadius();
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    protected float getDefaultRadius() {
        return 0;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is capped at half the shorter side. For example, a 100×60 view with
        // cornerRadius 40 uses 30, which makes the short ends fully round.
        float radius = Math.min(cornerRadius, Math.min(getWidth(), getHeight()) / 2f);
        // rect is reused on every frame and is shrunk by inset below, so it must be reset to the
        // full view here.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip limited to the image, so the border below is drawn
        // without clipping.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // border inside the view. For example, width 4 insets by 2 on each side.
            rect.inset(borderWidth / 2, borderWidth / 2);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
    }
}
