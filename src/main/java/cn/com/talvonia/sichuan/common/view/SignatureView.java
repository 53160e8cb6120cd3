/*
 * Records a finger-drawn signature as one Path, smoothed with quadratic curves. Touch events
 * extend the path, and onDraw repaints it directly on the view. The off-screen bitmap made in
 * onSizeChanged receives the path only when a getBitmap variant runs. The padded variants crop it
 * to the path bounds. Pen width and colours come from styled attributes or defaults, and an
 * optional SignatureEvent hears pen down, move and up.
 */
package cn.com.talvonia.sichuan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.talvonia.sichuan.R;

/**
 * 签名
 *
 */
public class SignatureView extends View {
    /**
     * Stays null until the view is first sized, so clear and getBitmap need a sized view.
     */
    private Bitmap mSignatureBitmap;
    private Canvas mCanvas;
    /**
     * Holds all strokes since creation or the last clear.
     */
    private Path mPath = new Path();
    private Paint mPaint;
    private int mBgColor;
    private int mPenColor;
    /**
     * Last touch point; the next move uses it as the curve control point.
     */
    private float mX, mY;
    private int mPenWidth;
    /**
     * True once a move has been seen since the last resize or clear.
     */
    private boolean hasSignature;

    SignatureEvent onSignatureEvent;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SignatureView, 0, 0);
        try {
            // Default pen width is 5 dp in pixels, for example 15 px at density 3.
            mPenWidth = typedArray.getDimensionPixelSize(R.styleable.SignatureView_penWidth, convertDpToPx(DEFAULT_PEN_WIDTH_DP));
            mPenColor = typedArray.getColor(R.styleable.SignatureView_penColor, DEFAULT_PEN_COLOR);
            mBgColor = typedArray.getColor(R.styleable.SignatureView_backgroundColor, DEFAULT_BG_COLOR);
        } finally {
            typedArray.recycle();
        }
        init();
    }

    /**
     * 初始化Paint属性
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mPenWidth);
        mPaint.setColor(mPenColor);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public SignatureEvent getOnSignatureEvent() {
        return onSignatureEvent;
    }

    public void setOnSignatureEvent(SignatureEvent onSignatureEvent) {
        this.onSignatureEvent = onSignatureEvent;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resizing swaps in a fresh bitmap filled with the background colour, so earlier getBitmap
        // drawings are dropped; mPath keeps its strokes.
        mSignatureBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        mCanvas = new Canvas(mSignatureBitmap);
        mCanvas.drawColor(mBgColor);
        hasSignature = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The screen is painted from the background and path each frame, not from the bitmap.
        canvas.drawColor(mBgColor);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                onTouchDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only a move counts as signing, so a tap with no movement leaves hasSignature
                // false.
                hasSignature = true;
                onTouchMove(event);
                postInvalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (onSignatureEvent != null)
                    onSignatureEvent.onPenUp();
                break;
            }
        }
        // Recording the point after every event, down included, gives the next move its previous
        // position.
        mX = event.getX();
        mY = event.getY();
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        mPath.moveTo(event.getX(), event.getY());
        if (onSignatureEvent != null)
            onSignatureEvent.onPenDown();
    }

    private void onTouchMove(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        final float previousX = mX;
        final float previousY = mY;

        final float dx = Math.abs(x - previousX);
        final float dy = Math.abs(y - previousY);

        // Moves under 3 px on both axes add no curve, but mX/mY still advance. Example: from
        // (10,10), (11,12) adds nothing, while (14,10) adds a curve.
        if ((dx >= 3) || (dy >= 3)) {
            // The curve ends at the midpoint with the previous point as control. Example: from
            // (10,10) to (20,30) it ends at (15,20), which keeps joined segments smooth.
            float cX = (x + previousX) / 2;
            float cY = (y + previousY) / 2;
            mPath.quadTo(previousX, previousY, cX, cY);
        }
        if (onSignatureEvent != null)
            onSignatureEvent.onPenMove();
    }

    /**
     * 清除签名
     */
    public void clear() {
        hasSignature = false;
        mPath.reset();
        // CLEAR first wipes the bitmap to transparent, because painting a translucent background
        // would not erase old pixels.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCanvas.drawColor(mBgColor);
        postInvalidate();
    }

    /**
     * 获取签名图片
     *
     * @return 签名图片
     */
    public Bitmap getBitmap() {
        // The returned bitmap is the view's own, and each call draws all current strokes onto it
        // again.
        mCanvas.drawPath(mPath, mPaint);
        return mSignatureBitmap;
    }

    /**
     * 获取指定边距签名图片
     *
     * @param padding 边距
     * @return 签名图片
     */
    public Bitmap getBitmap(int padding) {
        RectF bounds = new RectF();
        // Bounds are in view pixels and include the curves' control points.
        mPath.computeBounds(bounds, false);
        mCanvas.drawPath(mPath,mPaint);

        int leftOffset = 0;
        int topOffset = 0;
        int bottomOffset = 0;
        int rightOffset = 0;

        int bitmapWidth = mSignatureBitmap.getWidth();
        int bitmapHeight = mSignatureBitmap.getHeight();

        // Each edge is widened by padding, then clamped to 0 at left and top and to size minus 1
        // at right and bottom. Example: width 500, left 40, right 480 and padding 30 give left 10
        // and right 499.
        if (Math.round(bounds.left - padding) > 0)
            leftOffset = Math.round(bounds.left - padding);

        if (Math.round(bounds.right + padding) <= bitmapWidth - 1)
            rightOffset = Math.round(bounds.right + padding);
        else
            rightOffset = bitmapWidth - 1;

        if (Math.round(bounds.top - padding) > 0)
            topOffset = Math.round(bounds.top - padding);

        if (Math.round(bounds.bottom + padding) <= bitmapHeight - 1)
            bottomOffset = Math.round(bounds.bottom + padding);
        else
            bottomOffset = bitmapHeight - 1;

        // With an empty path and padding 0, the width is 0, and Bitmap.createBitmap throws
        // IllegalArgumentException.
        return Bitmap.createBitmap(mSignatureBitmap, leftOffset, topOffset, rightOffset - leftOffset, bottomOffset - topOffset);
    }

    /**
     * 获取指定边距签名图片
     *
     * @param leftPadding   左边距
     * @param topPadding    上边距
     * @param rightPadding  右边距
     * @param bottomPadding 下边距
     * @return 签名图片
     */
    public Bitmap getBitmap(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        RectF bounds = new RectF();
        mPath.computeBounds(bounds, false);
        mCanvas.drawPath(mPath,mPaint);

        int leftOffset = 0;
        int topOffset = 0;
        int bottomOffset = 0;
        int rightOffset = 0;

        int bitmapWidth = mSignatureBitmap.getWidth();
        int bitmapHeight = mSignatureBitmap.getHeight();

        // Same clamping as the single-padding version, but each side has its own padding.
        if (Math.round(bounds.left - leftPadding) > 0)
            leftOffset = Math.round(bounds.left - leftPadding);

        if (Math.round(bounds.right + rightPadding) <= bitmapWidth - 1)
            rightOffset = Math.round(bounds.right + rightPadding);
        else
            rightOffset = bitmapWidth - 1;

        if (Math.round(bounds.top - topPadding) > 0)
            topOffset = Math.round(bounds.top - topPadding);

        if (Math.round(bounds.bottom + bottomPadding) <= bitmapHeight - 1)
            bottomOffset = Math.round(bounds.bottom + bottomPadding);
        else
            bottomOffset = bitmapHeight - 1;

        return Bitmap.createBitmap(mSignatureBitmap, leftOffset, topOffset, rightOffset - leftOffset, bottomOffset - topOffset);
    }

    private int convertDpToPx(float dp) {
        float d = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, so 5 dp at density 1.5 gives 7.5, which rounds to 8.
        return Math.round(dp * d);
    }

    private static final int DEFAULT_PEN_WIDTH_DP = 5;
    private static final int DEFAULT_BLANK_WIDTH = 10;
    private static final int DEFAULT_PEN_COLOR = 0xFF000000;
    private static final int DEFAULT_BG_COLOR = Color.TRANSPARENT;

    /**
     * For each gesture, onPenDown fires once, onPenMove fires on every move event, and onPenUp
     * fires once.
     */
    public interface SignatureEvent {
        void onPenDown();

        void onPenMove();

        void onPenUp();
    }
}
