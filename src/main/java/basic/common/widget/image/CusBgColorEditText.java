/*
 * EditText that reads a colour attribute into a paint and records its measured size, shrunk by 10
 * pixels each way; all drawing is left to the base class.
 */
package basic.common.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.kx.android.mxtsj.R;

public class CusBgColorEditText extends AppCompatEditText {
    private Paint mPaint;
    private Context mContext;
    private int width;
    private int height;

    public CusBgColorEditText(Context context) {
        // This constructor skips init, so mPaint stays null when the view is built from code.
        super(context);
    }

    public CusBgColorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CusBgColorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        this.mContext = context;
        this.mPaint = new Paint();

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.CusBgColorEditText, 0, 0);
        // getIndex(0) gives the styleable position of the first attribute actually present. The
        // colour is read only when that position is 0; otherwise color stays 0, which is fully
        // transparent.
        int index = typedArray.getIndex(0);
        int color = 0;
        if (index == 0) {
            color = typedArray.getColor(index, context.getResources().getColor(com.kx.android.ludo.R.color.black));
        }
        typedArray.recycle();
        mPaint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed after every measure pass.
        width = getMeasuredWidth() - 10;
        height = getMeasuredHeight() - 10;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
