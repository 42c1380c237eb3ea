/*
 * Parcelable carrier of a type byte, a text string and an optional byte array with its length, so
 * it can be passed between components. writeToParcel and the Parcel constructor must use the same
 * field order: type, dataLength, text, then the array.
 */
package com.ixvetor.dianzongguan.waiter.trans;

import android.os.Parcel;
import android.os.Parcelable;

public class TransBean implements Parcelable {
    private byte type = 0x00;
    private String text = "";
    private byte[] data = null;
    private int dataLength = 0;

    public TransBean() {
        this.type = 0;
        this.data = null;
        this.text = "";
        this.dataLength = 0;
    }

    public TransBean(Parcel in) {
        this.type = in.readByte();
        this.dataLength = in.readInt();
        this.text = in.readString();
        // The array is read only when dataLength is positive, while writeToParcel writes it
        // whenever data is non-null. dataLength must therefore be positive exactly when data is
        // set, or later reads fall out of step.
        if (this.dataLength > 0) {
            this.data = new byte[this.dataLength];
            in.readByteArray(this.data);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.type);
        dest.writeInt(this.dataLength);
        dest.writeString(this.text);
        if (this.data != null) {
            dest.writeByteArray(this.data);
        }
    }

    public static Parcelable.Creator<TransBean> CREATOR = new Parcelable.Creator<TransBean>() {

        @Override
        public TransBean[] newArray(int size) {
            return new TransBean[size];
        }

        @Override
        public TransBean createFromParcel(Parcel source) {
            return new TransBean(source);
        }
    };
}
