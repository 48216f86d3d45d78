package com.pelvolio.sdk.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Error passed across processes: a numeric code plus a message that defaults to "error".
 */
public class ErrorInfo implements Parcelable {
    public int code;
    public String message = "error";
    /**
     * The code and message under the names the app's FM proxy reads, copied from them by each
     * constructor.
     */
    public int a;
    public String b;

    public static final Creator<ErrorInfo> CREATOR = new ErrorInfoCreator();

    public ErrorInfo(int code) {
        this.code =  code;
        a = code;
        b = message;
    }

    /**
     * Reads code then message, the same order writeToParcel writes them.
     */
    protected ErrorInfo(Parcel in) {
        code = in.readInt();
        message = in.readString();
        a = code;
        b = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }

}
