package com.pelraria.busniess.main.view.pager;

import android.content.Context;
import android.widget.FrameLayout;

import com.pelraria.walkmonkey.R;

/**
 * 主页Pager基类
 */
public class BasePage extends FrameLayout {

    /**
     * Never set in this class; stays 0 until a caller uses setStartTime.
     */
    protected long startTime;

    public BasePage(Context context) {
        super(context);
        setRootId();
    }

    /**
     * Every page instance, of any subclass, gets this same view id.
     */
    private void setRootId() {
        setId(R.id.base_page_root);
    }

    /**
     * Puts the page back to its initial state; pages that have one override this.
     */
    public void initRoot() {

    }

    /**
     * 销毁时回调
     */
    public void onDestroy() {

    }

    /**
     * Page显示隐藏事件
     */
    public void onShow(boolean fromWindow) {

    }

    public void onHide(boolean fromWindow) {

    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
