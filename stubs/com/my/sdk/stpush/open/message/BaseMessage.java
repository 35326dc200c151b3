package com.my.sdk.stpush.open.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the push SDK's base message: app id, message id and task id, parcelable.
 */
public class BaseMessage implements Parcelable {

    private String appId;
    private String messageId;
    private String taskId;

    public BaseMessage() {
    }

    protected BaseMessage(Parcel in) {
        appId = in.readString();
        messageId = in.readString();
        taskId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(messageId);
        dest.writeString(taskId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
