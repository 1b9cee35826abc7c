/*
 * Builds a SeekBar with a centred text label laid over it, both filling the width and centred
 * vertically. When the driver lets go with the thumb at the maximum, the unlock listener is called
 * once for that release. A release anywhere else snaps the thumb back to 0. Nothing here resets
 * the bar after an unlock, so the thumb stays at the end until the caller changes it.
 */
package it.mahd.taxidriver.util.SlidetoSelect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A bar whose thumb the driver slides to the end to confirm. Let go before the end, the thumb
 * goes back to the start.
 */
public class UnlockBar extends RelativeLayout {
    private final SeekBar seekBar;
    private final TextView label;
    private OnUnlockListener listener;

    public interface OnUnlockListener {
        void onUnlock();
    }

    public UnlockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        addView(seekBar, params);
        // Gives the label its own copy of the params rather than sharing one LayoutParams object
        // between two children.
        addView(label, new LayoutParams(params));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Only a release exactly at getMax() counts. With the default max of 100, letting
                // go at 99 snaps back to 0.
                if (bar.getProgress() >= bar.getMax()) {
                    // With no listener set, reaching the end does nothing and the thumb stays
                    // there.
                    if (listener != null) {
                        listener.onUnlock();
                    }
                } else {
                    bar.setProgress(0);
                }
            }
        });
    }

    public void setTextLabel(String text) {
        label.setText(text);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        this.listener = listener;
    }
}
