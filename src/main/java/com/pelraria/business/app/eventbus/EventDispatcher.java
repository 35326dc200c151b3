/*
 * A process-wide singleton Observable: the post methods wrap an action type and optional data in
 * an ActionParam and pass it to registered observers from a Runnable handed to MainHandler.post.
 */
package com.pelraria.business.app.eventbus;

import com.pelraria.business.app.message.ActionParam;
import com.pelraria.lib.common.utils.MainHandler;

import java.util.Observable;

public class EventDispatcher extends Observable {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile EventDispatcher instance;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        //先检查实例是否存在，如果不存在才进入下面的同步块
        if (instance == null) {
            //同步块，线程安全的创建实例
            synchronized (EventDispatcher.class) {
                //再次检查实例是否存在，如果不存在才真正的创建实例
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    public void postEvent(int actionType) {
        ActionParam actionParam = new ActionParam();
        actionParam.setType(actionType);
        postAction(actionParam);
    }

    public void postEventWithData(int actionType, Object data) {
        ActionParam actionParam = new ActionParam();
        actionParam.setType(actionType);
        actionParam.setData(data);
        postAction(actionParam);
    }

    public void postAction(final ActionParam param) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // notifyObservers does nothing unless the changed flag is set, so setChanged must
                // come first; every post sets the flag again because notifying clears it.
                setChanged();
                notifyObservers(param);
            }
        });
    }
}
