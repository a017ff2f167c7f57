/*
 * Stand-in for BubbleLayout of the happy-bubble library (com.xujiaji.happybubble), which no
 * registry serves. Written for this project from its callers (BubbleDialog, TimePickerPopup), with
 * only what they use.
 *
 * A FrameLayout drawn as a speech bubble: a rounded body with a triangular "look" (arrow) on one
 * side at lookPosition, and a shadow. initPadding() keeps the content inside the body; a touch on
 * the transparent edge outside the body is reported to the OnClickEdgeListener.
 */
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    /** The side of the bubble the look (arrow) is on. */
    public enum Look { LEFT, TOP, RIGHT, BOTTOM }

    public interface OnClickEdgeListener {
        void edge();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();
    private Look look = Look.BOTTOM;
    private int lookPosition;
    private int lookWidth;
    private int lookLength;
    private int bubbleColor = Color.WHITE;
    private int bubbleRadius;
    private int bubblePadding;
    private int shadowRadius;
    private int shadowColor = Color.GRAY;
    private OnClickEdgeListener onClickEdgeListener;

    public BubbleLayout(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lookWidth = (int) (13 * density);
        lookLength = (int) (12 * density);
        bubbleRadius = (int) (8 * density);
        bubblePadding = (int) (8 * density);
        shadowRadius = (int) (3 * density);
        setWillNotDraw(false);
        // The shadow layer is only drawn in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        initPadding();
    }

    public void setLook(Look look) {
        this.look = look;
    }

    /** Distance in pixels from the start of the look's side to the look. */
    public void setLookPosition(int lookPosition) {
        this.lookPosition = lookPosition;
        invalidate();
    }

    public int getLookWidth() {
        return lookWidth;
    }

    public void setLookLength(int lookLength) {
        this.lookLength = lookLength;
        initPadding();
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        invalidate();
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        initPadding();
    }

    public void setOnClickEdgeListener(OnClickEdgeListener listener) {
        this.onClickEdgeListener = listener;
    }

    /** Pads the content by the shadow and bubble padding, plus the look's length on its side. */
    public void initPadding() {
        int p = bubblePadding + shadowRadius;
        setPadding(p + (look == Look.LEFT ? lookLength : 0), p + (look == Look.TOP ? lookLength : 0),
                p + (look == Look.RIGHT ? lookLength : 0), p + (look == Look.BOTTOM ? lookLength : 0));
        invalidate();
    }

    private void buildPath() {
        int s = shadowRadius;
        body.set(s + (look == Look.LEFT ? lookLength : 0), s + (look == Look.TOP ? lookLength : 0),
                getWidth() - s - (look == Look.RIGHT ? lookLength : 0), getHeight() - s - (look == Look.BOTTOM ? lookLength : 0));
        path.reset();
        path.addRoundRect(body, bubbleRadius, bubbleRadius, Path.Direction.CW);
        if (lookLength <= 0 || lookWidth <= 0) return;
        boolean horizontalSide = look == Look.TOP || look == Look.BOTTOM;
        float start = horizontalSide ? body.left : body.top;
        float end = (horizontalSide ? body.right : body.bottom) - lookWidth;
        // The look stays on the straight part of its side.
        float from = Math.max(start + bubbleRadius, Math.min(end - bubbleRadius, start + lookPosition - s));
        float mid = from + lookWidth / 2f;
        Path arrow = new Path();
        switch (look) {
            case LEFT:
                arrow.moveTo(body.left, from);
                arrow.lineTo(body.left - lookLength, mid);
                arrow.lineTo(body.left, from + lookWidth);
                break;
            case RIGHT:
                arrow.moveTo(body.right, from);
                arrow.lineTo(body.right + lookLength, mid);
                arrow.lineTo(body.right, from + lookWidth);
                break;
            case TOP:
                arrow.moveTo(from, body.top);
                arrow.lineTo(mid, body.top - lookLength);
                arrow.lineTo(from + lookWidth, body.top);
                break;
            default:
                arrow.moveTo(from, body.bottom);
                arrow.lineTo(mid, body.bottom + lookLength);
                arrow.lineTo(from + lookWidth, body.bottom);
                break;
        }
        arrow.close();
        path.addPath(arrow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        buildPath();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bubbleColor);
        if (shadowRadius > 0) {
            paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            buildPath();
            if (!body.contains(event.getX(), event.getY()) && onClickEdgeListener != null) {
                onClickEdgeListener.edge();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
