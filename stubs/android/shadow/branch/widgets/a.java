package android.shadow.branch.widgets;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the ad glue's drawable span under its obfuscated name; the same thing as
 * DrawableSpan.
 */
public class a extends DrawableSpan {

    public a(Drawable drawable) {
        super(drawable);
    }
}
