/*
 * Wraps one outgoing message text so it can travel in a Parcel. writeToParcel stores the single
 * string, and CREATOR rebuilds the object through the constructor from that same string.
 */
package com.dalmevio.im.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条要发出的消息正文，可放进 Intent
 */
public class XmppMsg implements Parcelable {
    private final String message;

    public XmppMsg(String message) {
        // Null becomes empty, so toString and writeToParcel never see null; a null read back from
        // a Parcel is normalised the same way.
        this.message = message == null ? "" : message;
    }

    @Override
    public String toString() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    public static final Creator<XmppMsg> CREATOR = new Creator<XmppMsg>() {
        public XmppMsg createFromParcel(Parcel in) {
            return new XmppMsg(in.readString());
        }

        public XmppMsg[] newArray(int size) {
            return new XmppMsg[size];
        }
    };
}
