/*
 * Carries an int event type and an optional payload of any kind. AccountManager sets only the type
 * and posts it through EventDispatcher, so data stays null there.
 */
package com.pelraria.business.app.message;

public class ActionParam {
    //事件类型
    private int type;
    //数据载体
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
