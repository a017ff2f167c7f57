/*
 * Custom FrameLayout that inflates a shape, a shadow image and an optional prompt text, then
 * animates them as a loading indicator. Attributes supply the prompt text and its appearance.
 * onFinishInflate builds the child layout, sets the drop distance from 54 dp and starts the first
 * drop after 900 ms. When an animation ends while the view is detached, it sets cycleStopped, and
 * onAttachedToWindow uses that flag to restart the cycle.
 */
package com.garvotro.easycontrol.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotro.easycontrol.R;


/**
 * Loading indicator in which a shape drops and rises over a shadow that shrinks and grows, looping
 * continuously while it is in a window.
 */
public class LoadingView extends FrameLayout {

    /**
     * Static, so every instance shares it, and each onFinishInflate overwrites it with 54 dp
     * converted to pixels for its own display.
     */
    public static float   translateDistance = 200;
    /**
     * Strength of the accelerate and decelerate curves used for the fall and the rise.
     */
    public float          interpolatorFactor = 1.2f;

    public String         loadingText;
    /**
     * -1 means no appearance was given; see readAttributes.
     */
    public int            textAppearanceRes;

    public TextView       promptView;
    public ShapeLoadingView shapeView;
    public ImageView      indicationView;
    /**
     * Set when the cycle ended because the view had left its window; onAttachedToWindow starts it
     * again.
     */
    public boolean        cycleStopped;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 54 dp at density 2.625 is 141.75,
     * plus 0.5 gives 142.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    // Drops the shape while shrinking its shadow, then switches shape and bounces back
    public void animateOut() {
        ObjectAnimator translationOut = ObjectAnimator.ofFloat(shapeView, "translationY", 0f, translateDistance);
        ObjectAnimator scale = ObjectAnimator.ofFloat(indicationView, "scaleX", 1.0f, 0.2f);
        translationOut.setDuration(500);
        translationOut.setInterpolator(new AccelerateInterpolator(interpolatorFactor));
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration is applied to every child, so the shadow scale also runs for 500 ms.
        animatorSet.setDuration(500);
        animatorSet.playTogether(translationOut, scale);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The shape changes before the attachment check, so the rise that follows rotates
                // according to the new shape.
                shapeView.changeShape();
                if (!isAttachedToWindow()) {
                    cycleStopped = true;
                    return;
                }
                animateIn();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // animateOut and animateIn start each other on end, so once started the cycle keeps
        // repeating while the view is in a window.
        animatorSet.start();
    }

    /**
     * Called only by the constructors that take attributes. getResourceId returns -1 when the
     * attribute is absent, and recycle releases the array once it has been read.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        loadingText = attributes.getString(R.styleable.LoadingView_loadingText);
        textAppearanceRes = attributes.getResourceId(R.styleable.LoadingView_loadingTextAppearance, -1);
        attributes.recycle();
    }

    // Lifts the shape with a rotation while the shadow grows, then falls again
    public void animateIn() {
        ObjectAnimator scale = ObjectAnimator.ofFloat(indicationView, "scaleX", 0.2f, 1.0f);
        ObjectAnimator translationIn = ObjectAnimator.ofFloat(shapeView, "translationY", translateDistance, 0f);
        ObjectAnimator rotation = null;
        // A rectangle turns back 120 degrees; a circle or triangle turns half a circle.
        switch (shapeView.getShape()) {
            case SHAPE_RECT:
                rotation = ObjectAnimator.ofFloat(shapeView, "rotation", 0.0f, -120.0f);
                break;
            case SHAPE_CIRCLE:
                rotation = ObjectAnimator.ofFloat(shapeView, "rotation", 0.0f, 180.0f);
                break;
            case SHAPE_TRIANGLE:
                rotation = ObjectAnimator.ofFloat(shapeView, "rotation", 0.0f, 180.0f);
                break;
        }
        translationIn.setDuration(500);
        rotation.setDuration(500);
        translationIn.setInterpolator(new DecelerateInterpolator(interpolatorFactor));
        rotation.setInterpolator(new DecelerateInterpolator(interpolatorFactor));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(translationIn, rotation, scale);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!isAttachedToWindow()) {
                    cycleStopped = true;
                    return;
                }
                animateOut();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Inflated without a parent, then added below with centred wrap-content params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.load_view, null);
        translateDistance = dpToPx(54.0f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        shapeView = view.findViewById(R.id.shapeLoadingView);
        indicationView = view.findViewById(R.id.indication);
        promptView = view.findViewById(R.id.promptTV);
        // Skipped for the -1 value that readAttributes stores when no appearance is set.
        if (textAppearanceRes != -1) {
            promptView.setTextAppearance(getContext(), textAppearanceRes);
        }
        // setLoadingText needs promptView, so it can only run after the lookup above.
        setLoadingText(loadingText);
        addView(view, params);
        // The first drop waits 900 ms after inflation; after that, each animation's end starts the
        // next one.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateOut();
            }
        }, 900);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only restarts a cycle that stopped on detachment, so a cycle that is still running is
        // not started a second time.
        if (cycleStopped) {
            cycleStopped = false;
            animateOut();
        }
    }

    public void setLoadingText(CharSequence text) {
        // An empty or null text hides the prompt so it takes no space; any other text shows it.
        if (TextUtils.isEmpty(text)) {
            promptView.setVisibility(View.GONE);
        } else {
            promptView.setVisibility(View.VISIBLE);
        }
        promptView.setText(text);
    }

}
