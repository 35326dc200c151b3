package android.shadow.branch.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the ad glue's second count-down close button; behaves as CountCloseView.
 */
public class CountCloseView2 extends CountCloseView {

    public CountCloseView2(Context context) {
        super(context);
    }

    public CountCloseView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountCloseView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
