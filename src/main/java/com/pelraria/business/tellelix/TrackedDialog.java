/*
 * Dialog that reports each show to TrackMethodHook before showing, and then swallows any exception
 * from super.show(), so a show is recorded even when it fails.
 */
package com.pelraria.business.tellelix;

import android.app.Dialog;
import android.content.Context;

import com.tellelix.tracker.TrackMethodHook;

public class TrackedDialog extends Dialog {
    public TrackedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        try {
            super.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
