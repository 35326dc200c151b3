package com.my.sdk.stpush.open.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the push SDK's command result message (action code and result code).
 */
public class STCmdMessage extends BaseMessage {

    private int action;
    private int code;

    public STCmdMessage(int action, int code) {
        this.action = action;
        this.code = code;
    }

    protected STCmdMessage(Parcel in) {
        super(in);
        action = in.readInt();
        code = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(action);
        dest.writeInt(code);
    }

    public static final Parcelable.Creator<STCmdMessage> CREATOR = new Parcelable.Creator<STCmdMessage>() {
        @Override
        public STCmdMessage createFromParcel(Parcel in) {
            return new STCmdMessage(in);
        }

        @Override
        public STCmdMessage[] newArray(int size) {
            return new STCmdMessage[size];
        }
    };
}
