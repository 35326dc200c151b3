package com.my.sdk.stpush.open.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the push SDK's notification message (title and content).
 */
public class STNotificationMessage extends BaseMessage {

    private String title;
    private String content;

    public STNotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    protected STNotificationMessage(Parcel in) {
        super(in);
        title = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(content);
    }

    public static final Parcelable.Creator<STNotificationMessage> CREATOR = new Parcelable.Creator<STNotificationMessage>() {
        @Override
        public STNotificationMessage createFromParcel(Parcel in) {
            return new STNotificationMessage(in);
        }

        @Override
        public STNotificationMessage[] newArray(int size) {
            return new STNotificationMessage[size];
        }
    };
}
