/*
 * Supplies a navigator with its page count, one indicator and one title view per index. Observers
 * learn of data changes through a shared DataSetObservable, and notifyDataSetChanged calls
 * onChanged on every registered observer.
 */
package com.pelraria.common.view.magicindicator.buildins.commonnavigator.base;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class CommonNavigatorAdapter {
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getCount();

    /**
     * Return the {@link IPagerIndicator} of the navigator
     */
    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * Return an {@link IPagerTitleView} for title under <code>index</code>
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * Only observers registered here are reached by notifyDataSetChanged; unregister them to stop
     * receiving updates.
     */
    public final void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    /**
     * Returns 1.0 for every index unless a subclass overrides it.
     */
    public float getTitleWeight(Context context, int index) {
        return 1.0f;
    }

    public final void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
