package com.pelraria.common.bean;

import java.io.Serializable;

/** One image of a guide (GuideResBean); serializable with it. */
public class GuideBitmapRes implements Serializable {
}
