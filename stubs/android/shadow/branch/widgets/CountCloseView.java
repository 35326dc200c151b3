package android.shadow.branch.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the ad glue's count-down close button: an ImageView that a(seconds) hides for that
 * many seconds (0: shown at once) before it can be clicked.
 */
public class CountCloseView extends ImageView {

    private final Runnable reveal = new Runnable() {
        @Override
        public void run() {
            setVisibility(VISIBLE);
            setEnabled(true);
        }
    };

    public CountCloseView(Context context) {
        super(context);
    }

    public CountCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void a(int seconds) {
        removeCallbacks(reveal);
        if (seconds <= 0) {
            reveal.run();
            return;
        }
        setVisibility(INVISIBLE);
        setEnabled(false);
        postDelayed(reveal, seconds * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(reveal);
        super.onDetachedFromWindow();
    }
}
