/*
 * Plain data holder: public context, size array and ratio, with no validation.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;

public class DisplayConfig {

    public Context context;

    public int[] sizes;
    public float ratio;

}
