/*
 * Shows a dialog as a speech bubble that points at an anchor view. Callers supply the content,
 * anchor and direction preferences through the chained with* setters. onCreate wraps the content
 * in a BubbleLayout, chooseDirection picks the side of the anchor to use, applyLook turns the
 * arrow toward the anchor, and applyLayout places both the window and the arrow. A global-layout
 * listener made in onCreate reruns applyLayout whenever the bubble's size changes, and withAnchor
 * reruns the whole chain once that listener exists. These steps share the public fields, so the
 * direction written by chooseDirection is the one that applyLook and applyLayout read.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.xujiaji.happybubble.BubbleLayout;

public class BubbleDialog extends Dialog {
    public BubbleLayout bubbleLayout;
    public View contentView;
    public int width, height;
    /**
     * Side of the anchor the bubble sits on; the arrow points the opposite way. Defaults to TOP
     * and is replaced by chooseDirection when allowed directions or a scroll direction are set.
     */
    public ArrowDirection direction = ArrowDirection.TOP;
    /**
     * Priority list that chooseDirection tries in order. It starts as four nulls, so hasDirections
     * is false until withDirections replaces it.
     */
    public ArrowDirection[] allowedDirections = new ArrowDirection[4];
    /**
     * When non-zero, it becomes the bubble's side margins and is subtracted from the arrow
     * position when the bubble matches the parent's size.
     */
    public int arrowOffset;
    public ScrollDirection scrollDirection;
    public boolean cancelable;
    public View anchorView;
    /**
     * Anchor's on-screen x and y, filled in by withAnchor and read by both chooseDirection and
     * applyLayout.
     */
    public int[] anchorLocation = new int[2];
    /**
     * Extra shift added to the computed window position; applyLayout overwrites one of them with
     * plus or minus arrowGap when arrowGap is non-zero.
     */
    public int offsetX, offsetY;
    public int arrowGap;
    public boolean softInputAdjust;
    public Activity activity;
    /**
     * When true, touches on the dialog are passed through to the activity, and Back closes the
     * dialog and then runs the activity's back handling.
     */
    public boolean backPressEnabled = false;
    /**
     * Non-null only after onCreate, which is how withAnchor knows it can lay out at once; dismiss
     * unregisters it.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public BubbleDialog(Context context) {
        super(context, BubbleResources.bubble_dialog);

        setCancelable(true);
        // The cast requires an Activity; any other Context throws ClassCastException here.
        activity = (Activity) context;
        Window window = getWindow();
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Screen width is read once, at construction, and used to clamp forwarded touches.
        final int screenWidth = BubbleUtils.getScreenSize(getContext())[0];
        BubbleUtils.prepareWindow(getContext());
        // 将触摸事件转发给所在的Activity
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (backPressEnabled) {
                    // Touch coordinates are relative to the dialog, so the window origin is added,
                    // clamped to the screen edges. For example, screenWidth 1080, view width 300
                    // and attributes.x 900 give right 1200, so x becomes 780.
                    int x = attributes.x < 0 ? 0 : attributes.x;
                    int right = x + v.getWidth();
                    if (right > screenWidth) {
                        x = screenWidth - v.getWidth();
                    }
                    event.setLocation(x + event.getX(), attributes.y + event.getY());
                    // Sending the moved event to the activity and returning true lets touches pass
                    // through; returning false keeps normal dialog handling.
                    activity.getWindow().getDecorView().dispatchTouchEvent(event);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void dismiss() {
        if (softInputAdjust) {
            BubbleUtils.restoreSoftInput(this);
        }
        // removeOnGlobalLayoutListener needs API 16; removing it keeps applyLayout from running
        // after dismissal.
        if (bubbleLayout != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            bubbleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.dismiss();
    }

    /**
     * Must be called before the dialog is first shown, because onCreate is where the content is
     * added to the bubble.
     */
    public <T extends BubbleDialog> T withContent(View contentView) {
        this.contentView = contentView;
        return (T) this;
    }

    /**
     * Places the window and the arrow from anchorLocation, the offsets and the bubble's current
     * size. Results are only correct after the bubble has been laid out, which is why the layout
     * listener drives it. Does nothing without an anchor.
     */
    public final void applyLayout() {
        if (null == anchorView) return;

        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams p = window.getAttributes();
        // With TOP|LEFT gravity, p.x and p.y are absolute offsets from the screen's top-left
        // corner.
        window.setGravity(Gravity.TOP | Gravity.LEFT);

        // Zero keeps the window's existing size, the WRAP_CONTENT set in onCreate.
        if (width != 0) {
            p.width = width;
        }
        if (height != 0) {
            p.height = height;
        }

        // arrowOffset不为0时，为气泡布局设置两侧边距
        if (arrowOffset != 0) {
            // Assumes the bubble's parent uses FrameLayout params; margins go on the sides that
            // run along the arrow's edge.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bubbleLayout.getLayoutParams();
            if (direction == ArrowDirection.TOP || direction == ArrowDirection.BOTTOM) {
                layoutParams.leftMargin = layoutParams.rightMargin = arrowOffset;
            } else {
                layoutParams.topMargin = layoutParams.bottomMargin = arrowOffset;
            }
            bubbleLayout.setLayoutParams(layoutParams);
        }

        switch (direction) {
            case LEFT:
            case RIGHT:
                // Centres the bubble vertically on the anchor. For example, anchor y 500, anchor
                // height 100 and bubble height 300 give p.y = 500 + 50 - 150 = 400.
                p.y = anchorLocation[1] + offsetY + anchorView.getHeight() / 2 - bubbleLayout.getHeight() / 2;

                // 箭头偏移与高度匹配父布局大小是否生效
                if (arrowOffset != 0 && height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    bubbleLayout.setLookPosition(anchorLocation[1] - arrowOffset + anchorView.getHeight() / 2 - bubbleLayout.getLookWidth() / 2);
                }
                // 箭头在LEFT或着RIGHT的情况下 限制箭头滑动到最上边和最下边
                else {
                    // 当y坐标小于0表示view下沉一部分 表示箭头应该降低一下
                    if (p.y <= 0) {
                        // A p.y of zero or less is treated as the bubble touching the screen top,
                        // so the arrow is measured from screen y 0.
                        bubbleLayout.setLookPosition(anchorLocation[1] + anchorView.getHeight() / 2 - bubbleLayout.getLookWidth() / 2);
                    }
                    // 当大于屏幕下边坐标是表示View已经完全显示出来并且整体上移让出底部空余
                    else if (p.y + bubbleLayout.getHeight() > BubbleUtils.getScreenSize(getContext())[1]) {
                        // The bubble is treated as pinned to the bottom, with its top at
                        // screenHeight - bubbleHeight. For example, screen 1920, bubble 400,
                        // anchor y 1800 and anchor height 80 give 1800 - 1520 + 40 - lookWidth/2.
                        bubbleLayout.setLookPosition(anchorLocation[1] - (BubbleUtils.getScreenSize(getContext())[1] - bubbleLayout.getHeight())
                                + anchorView.getHeight() / 2
                                - bubbleLayout.getLookWidth() / 2);
                    } else {
                        // The arrow sits at the anchor's centre measured from the bubble's top,
                        // minus half the arrow width so their middles line up.
                        bubbleLayout.setLookPosition(anchorLocation[1] - p.y + anchorView.getHeight() / 2 - bubbleLayout.getLookWidth() / 2);
                    }
                }

                if (direction == ArrowDirection.RIGHT) {
                    // A non-zero arrowGap replaces offsetX and stays stored for later runs.
                    if(arrowGap!= 0){
                        offsetX = arrowGap;
                    }
                    p.x = anchorLocation[0] + anchorView.getWidth() + offsetX;
                } else {
                    if(arrowGap!= 0){
                        offsetX = -arrowGap;
                    }
                    // The bubble's right edge meets the anchor's left edge, and a negative gap
                    // moves it further left.
                    p.x = anchorLocation[0] - bubbleLayout.getWidth() + offsetX;
                }
                break;
            case TOP:
            case BOTTOM:
                // Same logic as the LEFT and RIGHT case on the other axis: the bubble is centred
                // horizontally on the anchor.
                p.x = anchorLocation[0] + anchorView.getWidth() / 2 - bubbleLayout.getWidth() / 2 + offsetX;

                // 箭头偏移与宽度匹配父布局大小是否生效
                if (arrowOffset != 0 && width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    bubbleLayout.setLookPosition(anchorLocation[0] - arrowOffset + anchorView.getWidth() / 2 - bubbleLayout.getLookWidth() / 2);
                }
                // 箭头在TOP或着BOTTOM的情况下 限制箭头移动到有效位置
                else {
                    // 当x坐标小于0状态下view移动屏幕，为了箭头能最大坐标移动最大程度，箭头应该挨着左侧显示
                    if (p.x <= 0) {
                        bubbleLayout.setLookPosition(anchorLocation[0] + anchorView.getWidth() / 2 - bubbleLayout.getLookWidth() / 2);
                    }
                    // 当大于屏幕右侧最大值，也就是View显示全的情况下，为了留出空间给View移动，该处计算相对距离
                    else if (p.x + bubbleLayout.getWidth() > BubbleUtils.getScreenSize(getContext())[0]) {
                        bubbleLayout.setLookPosition(anchorLocation[0] - (BubbleUtils.getScreenSize(getContext())[0] - bubbleLayout.getWidth())
                                + anchorView.getWidth() / 2
                                - bubbleLayout.getLookWidth() / 2);
                    }
                    // 中间状态
                    else {
                        bubbleLayout.setLookPosition(anchorLocation[0] - p.x + anchorView.getWidth() / 2 - bubbleLayout.getLookWidth() / 2);
                    }
                }

                if (direction == ArrowDirection.BOTTOM) {
                    if(arrowGap != 0){
                        offsetY = arrowGap;
                    }
                    p.y = anchorLocation[1] + anchorView.getHeight() + offsetY;
                } else {
                    if(arrowGap != 0){
                        offsetY = -arrowGap;
                    }
                    // The bubble's bottom meets the anchor's top, raised further by the gap.
                    p.y = anchorLocation[1] - bubbleLayout.getHeight() + offsetY;
                }
                break;
        }
        // Redraws so the new arrow position shows, then moves the window.
        bubbleLayout.invalidate();
        window.setAttributes(p);
    }

    public final boolean hasDirections() {
        int count = 0;
        for (ArrowDirection direction : allowedDirections) {
            if (direction != null) {
                count++;
            }
        }
        return count > 0;
    }

    /**
     * 计算箭头方向 智能判断是在上下左右哪一边
     */
    public final void chooseDirection() {
        if (null == anchorView) {
            return;
        }

        // Without a priority list or a scroll direction, the preset direction is kept.
        if (scrollDirection == null && !hasDirections()) {
            return;
        }

        // 根据控件在屏幕存在位置取得屏幕的四块边框空余大小
        int[] spaces = new int[4];
        // Free space on each side of the anchor, indexed like ArrowDirection: 0 left, 1 above, 2
        // right, 3 below.
        spaces[0] = anchorLocation[0];
        spaces[1] = anchorLocation[1];
        spaces[2] = BubbleUtils.getScreenSize(getContext())[0] - anchorLocation[0] - anchorView.getWidth();
        spaces[3] = BubbleUtils.getScreenSize(getContext())[1] - anchorLocation[1] - anchorView.getHeight();

        // 当有设置箭头能显示的方向优先按照优先级显示，区别于普通的方向，前者最优先判断显示位置，得要满足该指定位置可付与组件大小的情况下显示，
        // 否则偏移下个方向规则
        if (hasDirections()) {
            // measure(0, 0) uses UNSPECIFIED specs, giving the content's natural size before it is
            // laid out.
            contentView.measure(0, 0);

            for (ArrowDirection direction : allowedDirections) {
                if (direction == null) {
                    // A null slot ends the search and leaves direction unchanged, with no fallback
                    // to the first entry.
                    return;
                }
                switch (direction) {
                    case LEFT:
                        // Space must be strictly greater; left and right compare width, top and
                        // bottom compare height.
                        if (spaces[0] > contentView.getMeasuredWidth()) {
                            this.direction = ArrowDirection.LEFT;
                            return;
                        }
                        break;
                    case TOP:
                        if (spaces[1] > contentView.getMeasuredHeight()) {
                            this.direction = ArrowDirection.TOP;
                            return;
                        }
                        break;
                    case RIGHT:
                        if (spaces[2] > contentView.getMeasuredWidth()) {
                            this.direction = ArrowDirection.RIGHT;
                            return;
                        }
                        break;
                    case BOTTOM:
                        if (spaces[3] > contentView.getMeasuredHeight()) {
                            this.direction = ArrowDirection.BOTTOM;
                            return;
                        }
                        break;
                }
            }
            // 剩余空间都不够 无则启用第一方向显示
            this.direction = allowedDirections[0];
            return;
        }

        if (scrollDirection != null) {
            switch (scrollDirection) {
                case UP_AND_DOWN:
                    // Ties go to BOTTOM, and on the other axis to RIGHT.
                    this.direction = spaces[1] > spaces[3] ? ArrowDirection.TOP : ArrowDirection.BOTTOM;
                    return;
                case LEFT_AND_RIGHT:
                    this.direction = spaces[0] > spaces[2] ? ArrowDirection.LEFT : ArrowDirection.RIGHT;
                    return;
            }
        }

        // Picks the side with the most room, with ties resolved in LEFT, TOP, RIGHT, BOTTOM order.
        // For example, spaces 100, 300, 500, 300 give RIGHT. If every space is negative, largest
        // stays 0 and direction is unchanged.
        int largest = 0;
        for (int space : spaces) {
            if (space > largest) {
                largest = space;
            }
        }

        if (largest == spaces[0]) {
            this.direction = ArrowDirection.LEFT;
        } else if (largest == spaces[1]) {
            this.direction = ArrowDirection.TOP;
        } else if (largest == spaces[2]) {
            this.direction = ArrowDirection.RIGHT;
        } else if (largest == spaces[3]) {
            this.direction = ArrowDirection.BOTTOM;
        }
    }

    public <T extends BubbleDialog> T withBubbleLayout(BubbleLayout bubbleLayout) {
        this.bubbleLayout = bubbleLayout;
        return (T) this;
    }

    /**
     * Before onCreate the work is left to onCreate and the listener. After it, direction, arrow
     * and position are recomputed at once, so a shown bubble can move to a new anchor.
     */
    public <T extends BubbleDialog> T withAnchor(View anchor) {
        this.anchorView = anchor;
        this.anchorView.getLocationOnScreen(this.anchorLocation);

        if (this.layoutListener != null) {
            chooseDirection();
            applyLook();
            applyLayout();
        }
        return (T) this;
    }

    /**
     * The arrow points back at the anchor, so it goes on the side opposite the placement: a bubble
     * placed LEFT gets a RIGHT arrow.
     */
    public final void applyLook() {
        switch (direction) {
            case LEFT:
                bubbleLayout.setLook(BubbleLayout.Look.RIGHT);
                break;
            case TOP:
                bubbleLayout.setLook(BubbleLayout.Look.BOTTOM);
                break;
            case RIGHT:
                bubbleLayout.setLook(BubbleLayout.Look.LEFT);
                break;
            case BOTTOM:
                bubbleLayout.setLook(BubbleLayout.Look.TOP);
                break;
        }
        bubbleLayout.initPadding();
    }

    /**
     * A single non-null argument sets direction directly and leaves the priority list empty, so
     * chooseDirection keeps it unless a scroll direction is set. Any other call replaces the list,
     * and its order is the priority.
     */
    public <T extends BubbleDialog> T withDirections(ArrowDirection... direction) {
        if (direction.length == 1 && direction[0] != null) {
            this.direction = direction[0];
        } else {
            this.allowedDirections = direction;
        }
        return (T) this;
    }

    public <T extends BubbleDialog> T withoutDim() {
        Window window = getWindow();
        if (window == null) {
            return (T) this;
        }
        window.setDimAmount(0F);
        return (T) this;
    }

    /**
     * Coordinates are relative to the view, so x or y of 0 or less, or past the width or height,
     * counts as outside.
     */
    public boolean isOutside(MotionEvent event, View view) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        //判断触碰位置是否在控件外
        return (x <= 0 ||
                y <= 0 ||
                x > view.getWidth() ||
                y > view.getHeight());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout given through withBubbleLayout is kept; otherwise a default one is created.
        if (bubbleLayout == null) {
            bubbleLayout = new BubbleLayout(getContext());
        }
        if (contentView != null) {
            bubbleLayout.addView(contentView);
        }
        setContentView(bubbleLayout);

        Window window = getWindow();
        if (window == null) {
            return;
        }
        // 软键盘弹出时调整窗口大小
        if (softInputAdjust) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Direction and arrow side are fixed before the first layout pass so the listener's
        // applyLayout uses them.
        chooseDirection();
        applyLook();


        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            public int lastWidth, lastHeight;

            @Override
            public void onGlobalLayout() {
                // Only size changes reposition the window; the sizes start at 0, so a zero-sized
                // bubble is skipped.
                if (lastWidth == bubbleLayout.getWidth()
                        && lastHeight == bubbleLayout.getHeight()) {
                    return;
                }

                applyLayout();

                lastWidth = bubbleLayout.getWidth();
                lastHeight = bubbleLayout.getHeight();
            }
        };

        bubbleLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        bubbleLayout.setOnClickEdgeListener(new BubbleLayout.OnClickEdgeListener() {
            @Override
            public void edge() {
                // Tapping the edge closes the dialog only when it is cancelable.
                if (cancelable) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down is handled, so holding Back does not repeat; the dialog closes
        // before the activity sees the press.
        if (backPressEnabled && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismiss();
            activity.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Window window = getWindow();
        if (window == null) {
            return false;
        }
        View decorView = window.getDecorView();
        // cancel is used rather than dismiss, so any cancel listener also fires.
        if (cancelable && isShowing() && isOutside(event, decorView)) {
            cancel();
            return true;
        }
        return false;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Keeps a readable copy of the flag for onTouchEvent and the edge listener.
        cancelable = flag;
    }

    /**
     * 箭头方向（优先级为集合元素的顺序值，越靠前优先级越高）
     */
    public enum ArrowDirection {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        ;
    }

}
