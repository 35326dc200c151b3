/*
 * Fragment base class that calls super first in each override, then reports hidden changes, pause,
 * resume and user-visible hints to TrackMethodHook, so that subclasses get tracking without extra
 * code.
 */
package com.pelraria.business.tellelix;

import android.support.v4.app.Fragment;

import com.tellelix.tracker.TrackMethodHook;

public class TelleLixBaseFragment extends Fragment {
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        TrackMethodHook.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackMethodHook.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackMethodHook.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        TrackMethodHook.setFragmentUserVisibleHint(this,isVisibleToUser);
    }
}
