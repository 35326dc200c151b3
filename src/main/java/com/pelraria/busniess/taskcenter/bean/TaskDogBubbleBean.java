package com.pelraria.busniess.taskcenter.bean;

import java.io.Serializable;

/**
 * One bubble of the dog home's task, common, photo and props lists. Kept in TaskDogHomeBean only;
 * nothing reads its fields.
 */
public class TaskDogBubbleBean implements Serializable {
}
