/*
 * Rounded image view that can draw two overlays after the image: a pair of stroked arcs around the
 * edge, and a coloured band across the bottom holding centred text. The radius comes from
 * getDefaultRadius, which depends on isGoodCircle; it is copied into the inherited cornerRadius at
 * init and in setGoodCircle. setArcData or enableStroke turns on the arcs, and
 * setCoverColorAndText turns on the band. onDraw reads the flags and values these leave behind on
 * each pass.
 */
package basic.common.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.kx.android.ludo.R;

public class CircularImage extends RoundedImageView {
    private boolean isGoodCircle = true;
    /**
     * Height in pixels of the bottom band; 0 makes onDraw recompute it and the text size.
     */
    private int coverBgHeight = 0;
    @SuppressWarnings("unused")
    private float fontHeight = 0;
    private float textSizePx = 0;

    private Paint paint;
    private Context context;
    private Paint twoPowerDisplayPaint;
    private RectF twoPowerDisplayRectF;
    private double power;
    private double range;
    private int coverColor;
    private int textColor;
    private String text = "";

    private boolean isShowCover = false;
    private boolean enableTwoPowerDisplay = false;
    private boolean needPlaceHolder = false;
    private static final int COLOR_POWER = 0xff1bb7c2;
    private static final int COLOR_RANGE = 0xffec344d;
    /**
     * Band height as a fraction of the view height; the text size is a further 0.6 of that.
     */
    private static final float COVER_BG_HEIGHT_PERCENT = 0.4F;

    public static final int CIRCLE_RADIUS = 0x0000000a;
    public static final int DEFAULT_STROKE_COLOR_RES = R.color.gray;
    public static final int DEFAULT_STROKE_WIDTH = 2;

    public CircularImage(Context context) {
        super(context);
        init(context, null);
    }
    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs == null) {
            // Without attributes, the scale type is not changed here; only the radius and the
            // paint are set up.
            cornerRadius = getDefaultRadius();
            paint = new Paint();
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs,
                com.kx.android.mxtsj.R.styleable.CircularImage);

        // Attribute 0 of the styleable is read as the circle flag and defaults to true when it is
        // absent.
        isGoodCircle = a.getBoolean(0, true);
        cornerRadius = getDefaultRadius();
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        a.recycle();
        paint = new Paint();
    }

    public void setNeedPlaceHolder(boolean showPlaceHolder) {
        this.needPlaceHolder = showPlaceHolder;
        postInvalidate();
    }

    /**
     * 开启默认的描边
     */
    public void enableStroke() {
        enableStroke(DEFAULT_STROKE_WIDTH, DEFAULT_STROKE_COLOR_RES);
    }

    /**
     * 开启描边
     *
     * @param strokeWidth
     *            边的宽度(px)
     * @param colorRes
     *            边的颜色资源
     */
    public void enableStroke(float strokeWidth, int colorRes) {
        // Turning on the stroke also turns on arc drawing, so the arcs use this border width and
        // any power and range already set.
        enableTwoPowerDisplay = true;
        setBorderWidth(strokeWidth);
        setBorderColor(context.getResources().getColor(colorRes));
    }

    /**
     * 关闭描边
     */
    public void disableStroke() {
        setBorderWidth(0);
        enableTwoPowerDisplay = false;
    }

    public void setGoodCircle(boolean goodCircle) {
        this.isGoodCircle = goodCircle;
        this.cornerRadius = getDefaultRadius();
    }

    /**
     * 图片封面
     *
     * @param coverColor
     *            封面颜色
     */
    public void setCoverColorAndText(int coverColor, String text, int textColor) {
        this.coverColor = coverColor;
        this.textColor = textColor;
        // Style and anti-aliasing are set now; onDraw later sets the colour on this same paint,
        // and sets text size and alignment when the height changes.
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        this.text = text;
        this.isShowCover = true;
    }
    /**
     * 去掉封面
     */
    public void clearCover() {
        this.isShowCover = false;
        // Zeroing the height makes the next shown cover recompute the band height and text size,
        // even if the view size is unchanged.
        this.coverBgHeight = 0;
    }

    /**
     * 展示正负两极
     *
     * @param canvas
     */
    private void showTwoPowerDisplay(Canvas canvas) {
        if (null == twoPowerDisplayRectF) {
            twoPowerDisplayRectF = new RectF();
        }
        // Inset by half the border, so the stroke, which is centred on the path, stays inside the
        // view.
        twoPowerDisplayRectF.set(0 + getBorderWidth() / 2, 0
                + getBorderWidth() / 2, getWidth() - getBorderWidth() / 2,
                getHeight() - getBorderWidth() / 2);
        if (null == twoPowerDisplayPaint) {
            twoPowerDisplayPaint = new Paint();
            twoPowerDisplayPaint.setStyle(Paint.Style.STROKE);
            twoPowerDisplayPaint.setAntiAlias(true);
        }
        twoPowerDisplayPaint.setStrokeWidth(getBorderWidth());
        twoPowerDisplayPaint.setColor(COLOR_POWER);
        // Android angles start at 3 o'clock and grow clockwise, so 270 is the top. The power arc
        // ends at the top and covers part of the left half. For example, power 0.5 gives a 90
        // degree sweep from 180 (left) to 270 (top).
        float powerSweepAngle = (float) (180 * power);
        float powerStartAngle = 270 - powerSweepAngle;
        canvas.drawArc(twoPowerDisplayRectF, powerStartAngle, powerSweepAngle,
                false, twoPowerDisplayPaint);
        twoPowerDisplayPaint.setColor(COLOR_RANGE);
        float rangeSweepAngle = (float) (180 * range);
        // The range arc starts at the top and runs clockwise down the right side; range 1 reaches
        // the bottom at 90.
        float rangeStartAngle = 270;
        canvas.drawArc(twoPowerDisplayRectF, rangeStartAngle, rangeSweepAngle,
                false, twoPowerDisplayPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needPlaceHolder) {
            // Drawn before super, so the image draws over the grey fill.
            canvas.drawColor(0xffd9d9d9);
        }
        super.onDraw(canvas);
        if (enableTwoPowerDisplay) {
            showTwoPowerDisplay(canvas);
        }

        if (!isShowCover) {
            return;
        }

        // Band height and text size are recomputed only when the view height changes. For example,
        // a 200px tall view gives an 80px band and 48px text.
        if (coverBgHeight != (int) (this.getHeight() * COVER_BG_HEIGHT_PERCENT)) {
            coverBgHeight = (int) (this.getHeight() * COVER_BG_HEIGHT_PERCENT);
            textSizePx = coverBgHeight * 0.6f;
            paint.setTextSize(textSizePx);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        paint.setColor(coverColor);
        // While the cover is shown, a new bitmap the size of the view is allocated on every draw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);

        paint.setStyle(Paint.Style.FILL);
        // Each radius is the side length times the radius over 100. With the small radius 10, a
        // 200px wide view gets 20px horizontal corners.
        bitmapCanvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), getWidth() * getDefaultRadius() / 100f, getHeight() * getDefaultRadius() / 100f, paint);
        // DST_OUT erases whatever the next rectangle covers, removing the fill above the band so
        // only the bottom 40 percent stays coloured.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapCanvas.drawRect(new RectF(0, 0, getWidth(), getHeight() - coverBgHeight), paint);
        // The transfer mode is cleared so the text and the bitmap draw normally.
        paint.setXfermode(null);

        paint.setColor(textColor);
        // The band runs from height minus band down to height, and subtracting the font's top and
        // bottom metrics centres the glyph box inside it. For example, height 200, band 80, top
        // -45 and bottom 12 give (80-12-45)/2 + 45 + 120 = 176.5.
        float textCenterVerticalBaselineY = (this.getHeight()-(this.getHeight()-coverBgHeight)-paint.getFontMetrics().bottom + paint.getFontMetrics().top) / 2 -paint.getFontMetrics().top+(this.getHeight()-coverBgHeight);
        bitmapCanvas.drawText(text, getWidth() / 2, textCenterVerticalBaselineY, paint);
        bitmapCanvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    protected float getDefaultRadius() {
        // 10 is the small corner radius; 10000 is far larger than any view side.
        return (isGoodCircle) ? 10000 : CIRCLE_RADIUS;
    }

    /**
     * 描绘正负极的扇形 数值在 0-1之间
     *
     * @param power
     * @param range
     */
    public void setArcData(double power, double range) {
        // Applies the default 2px grey stroke, replacing any custom stroke width or colour. No
        // redraw is requested here, so the new values appear on the next draw.
        enableStroke();
        this.power = power;
        this.range = range;
    }
}
