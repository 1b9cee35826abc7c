/*
 * On the first startRippleAnimation call, adds three circle views behind the layout's children.
 * Each circle grows from a tenth of the layout's size to full size while fading from opaque to
 * clear, repeating without end. The circles start a third of the period apart, so at any moment
 * they are at different stages and look like waves moving out. The animator set is kept, and its
 * presence makes later calls do nothing.
 */
package it.mahd.taxidriver.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout behind which circles keep spreading out from the centre and fading.
 */
public class RippleBackground extends RelativeLayout {
    private static final int RIPPLES = 3;
    private static final long DURATION = 3000;
    private AnimatorSet animatorSet;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRippleAnimation() {
        if (animatorSet != null) {
            // Returning here keeps a second call from adding three more circles.
            return;
        }
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLES; i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // Alpha 90 of 255, so the fill stays partly see-through even at full view alpha.
            circle.setColor(Color.argb(90, 249, 168, 37));
            View ripple = new View(getContext());
            ripple.setBackground(circle);
            // Starts invisible, so a delayed circle does not show at full size before its
            // animation begins.
            ripple.setAlpha(0f);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Index 0 puts the circle below the existing children, behind the layout's content.
            addView(ripple, 0, params);
            animators.add(ripple(ripple, "scaleX", 0.1f, 1f, i));
            animators.add(ripple(ripple, "scaleY", 0.1f, 1f, i));
            animators.add(ripple(ripple, "alpha", 1f, 0f, i));
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    private ObjectAnimator ripple(View view, String property, float from, float to, int index) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        // Each animator repeats on its own; the set only starts them together.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(DURATION);
        // With a 3000 ms period, the three circles get delays of 0, 1000 and 2000 ms.
        animator.setStartDelay(index * DURATION / RIPPLES);
        return animator;
    }
}
