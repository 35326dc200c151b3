/*
 * Loads three typefaces from the app assets once and gives every caller the same Typeface objects
 * through a lazily created singleton. The files are read in the private constructor, so the global
 * context must be set before the first getInstance call.
 */
package com.pelraria.common.notify;

import android.graphics.Typeface;

import com.pelraria.business.AppGlobals;

public class FontManager {

    private static volatile FontManager instance;

    private Typeface bahnschriftFont;

    private Typeface bebasRegularFont;
    private Typeface bebasBoldFont;

    private FontManager() {
        bahnschriftFont = Typeface.createFromAsset(AppGlobals.getContext().getAssets(), "BAHNSCHRIFT.TTF");

        bebasRegularFont = Typeface.createFromAsset(AppGlobals.getContext().getAssets(), "BebasNeue_Regular.otf");
        bebasBoldFont = Typeface.createFromAsset(AppGlobals.getContext().getAssets(), "BebasNeue_Bold.otf");
    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock keep
     * two threads from loading the fonts twice.
     */
    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    public Typeface getBahnschrift() {
        return bahnschriftFont;
    }

    public Typeface getBebasRegular() {
        return bebasRegularFont;
    }

    public Typeface getBebasBold() {
        return bebasBoldFont;
    }

}
