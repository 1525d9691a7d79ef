/*
 * Records the outcome of one HTTP download and marshals it through an Android Parcel: its URL, a
 * result status, the HTTP response code and the response delay. The accessors simply read and
 * write the public fields. The Parcel constructor reads url and then the three ints, in the order
 * writeToParcel writes them, and CREATOR invokes that constructor.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcelable;

public class PEHttpDownInfo implements Parcelable {

    public String url;
    // Http download returned status code
    public int result;

    //  http response code
    public int respCode;

    // http response delay
    public int respDelay;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * result is kept apart from respCode: one is the download's own status, the other the HTTP
     * code. Neither is validated.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getRespCode() {
        return respCode;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    public int getRespDelay() {
        return respDelay;
    }

    public void setRespDelay(int respDelay) {
        this.respDelay = respDelay;
    }


    public int describeContents() {
        return 0;
    }

    public PEHttpDownInfo() {
        super();
    }

    /**
     * A null url written with writeString reads back as null, since Parcel records null strings
     * distinctly. The three ints follow in the order result, respCode, respDelay.
     */
    public PEHttpDownInfo(android.os.Parcel parcel) {
        super();
        url = parcel.readString();
        result = parcel.readInt();
        respCode = parcel.readInt();
        respDelay = parcel.readInt();
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        parcel.writeString(url);
        parcel.writeInt(result);
        parcel.writeInt(respCode);
        parcel.writeInt(respDelay);
        return;
    }

    /**
     * Parcel unmarshalling looks this static field up by the name CREATOR. newArray only
     * allocates, so every slot starts null.
     */
    public static final android.os.Parcelable.Creator<com.huawei.PEPlayerInterface.PEHttpDownInfo> CREATOR = new android.os.Parcelable.Creator<com.huawei.PEPlayerInterface.PEHttpDownInfo>() {
        public com.huawei.PEPlayerInterface.PEHttpDownInfo createFromParcel(android.os.Parcel parcel) {
            return new com.huawei.PEPlayerInterface.PEHttpDownInfo(parcel);
        }

        public com.huawei.PEPlayerInterface.PEHttpDownInfo[] newArray(int size) {
            return new com.huawei.PEPlayerInterface.PEHttpDownInfo[size];
        }

    };

}
