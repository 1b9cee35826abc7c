package it.mahd.taxidriver.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * A TextView that keeps fading out and in.
 */
public class BlinkTextView extends TextView {

    public BlinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts blinking; each fade out or in takes the given milliseconds.
     */
    public void setFadingDuration(int duration) {
        Animation blink = new AlphaAnimation(1f, 0f);
        blink.setDuration(duration);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        startAnimation(blink);
    }
}
