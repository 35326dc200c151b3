package com.my.sdk.stpush.open.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the push SDK's penetrate (pass-through) message: the payload bytes and whether it
 * came through a phone maker's push channel.
 */
public class STPenetrateMessage extends BaseMessage {

    private byte[] penetrate;
    private boolean formThirdPlatform;

    public STPenetrateMessage(byte[] penetrate, boolean formThirdPlatform) {
        this.penetrate = penetrate;
        this.formThirdPlatform = formThirdPlatform;
    }

    protected STPenetrateMessage(Parcel in) {
        super(in);
        penetrate = in.createByteArray();
        formThirdPlatform = in.readInt() != 0;
    }

    public byte[] getPenetrate() {
        return penetrate;
    }

    public boolean isFormThirdPlatform() {
        return formThirdPlatform;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByteArray(penetrate);
        dest.writeInt(formThirdPlatform ? 1 : 0);
    }

    public static final Parcelable.Creator<STPenetrateMessage> CREATOR = new Parcelable.Creator<STPenetrateMessage>() {
        @Override
        public STPenetrateMessage createFromParcel(Parcel in) {
            return new STPenetrateMessage(in);
        }

        @Override
        public STPenetrateMessage[] newArray(int size) {
            return new STPenetrateMessage[size];
        }
    };
}
