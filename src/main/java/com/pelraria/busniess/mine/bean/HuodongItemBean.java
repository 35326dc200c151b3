package com.pelraria.busniess.mine.bean;

import java.io.Serializable;

/**
 * One activity entry of MineHuodongConfigInfo's list. Nothing reads its fields.
 */
public class HuodongItemBean implements Serializable {
}
