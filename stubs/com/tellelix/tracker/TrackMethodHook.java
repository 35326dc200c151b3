package com.tellelix.tracker;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Stand-in for the tracker SDK's instrumentation hooks (clicks, dialogs, fragment visibility);
 * there is no analytics service, so each hook does nothing.
 */
public class TrackMethodHook {

    public static void onClick(View view) {
    }

    public static void onDialogShow(Dialog dialog) {
    }

    public static void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
    }

    public static void onFragmentPause(Fragment fragment) {
    }

    public static void onFragmentResume(Fragment fragment) {
    }

    public static void setFragmentUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
    }
}
