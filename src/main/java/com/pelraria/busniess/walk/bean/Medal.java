package com.pelraria.busniess.walk.bean;

import java.io.Serializable;

/**
 * A medal entry of a ranking or group answer (Group and RankingBean hold lists of it).
 */
public class Medal implements Serializable {
}
