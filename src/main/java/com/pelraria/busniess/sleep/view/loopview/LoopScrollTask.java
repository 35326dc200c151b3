/*
 * Eases a LoopView scroll toward a target: each run adds a tenth of the remaining distance to the
 * view's scrollOffset and posts message 1000, and once the distance reaches zero it stops the
 * scroll and posts message 3000.
 */
package com.pelraria.busniess.sleep.view.loopview;

/**
 * 循环滚动实现类
 */
final class LoopScrollTask implements Runnable {

    final LoopView view;
    // 第一次滚动的起始位置
    int startValue;
    // 剩余的滚动量,从startValue开始,不断的去减少
    int remaining;
    // 每次改变的量
    int step;

    LoopScrollTask(LoopView wheelPicker, int startValue) {
        this.view = wheelPicker;
        this.startValue = startValue;
        this.remaining = Integer.MAX_VALUE;
        this.step = 0;
    }

    @Override
    public final void run() {
        // 第一次执行时从startValue开始
        if (remaining == Integer.MAX_VALUE) {
            remaining = startValue;
        }
        // 剩余量的0.1倍作为step
        step = (int) (remaining * 0.1f);
        // step为0时至少滚动1
        if (step == 0) {
            step = remaining < 0 ? -1 : 1;
        }
        // 滚动结束
        if (Math.abs(remaining) <= 0) {
            this.view.stopScroll();
            this.view.handler.sendEmptyMessage(3000);
        } else {
            //进行滚动
            this.view.scrollOffset += step;
            this.view.handler.sendEmptyMessage(1000);
            remaining -= step;
        }
    }
}
