/*
 * Describes one sign-in slot's configuration, with a reward multiple, a coin count, a state type
 * and a box flag, each stored as given.
 */
package com.pelraria.busniess.taskcenter.bean;

public class LoadSignConfigInfo {

    /**
     * Codes for type; no constant here has the value 2, and setType stores any int it receives.
     */
    public static final int TYPE_UN_SIGN = 0;
    public static final int TYPE_SIGNED = 1;
    public static final int TYPE_HAS_DOUBLE = 3;

    private int multiple;
    private int coins;
    private int type;
    private boolean isBox;

    public int getCoins() {
        return coins;
    }

    public int getMultiple() {
        return multiple;
    }

    public int getType() {
        return type;
    }

    public boolean isBox() {
        return isBox;
    }

    public void setBox(boolean box) {
        isBox = box;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setType(int type) {
        this.type = type;
    }
}
