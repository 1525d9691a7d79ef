/*
 * Carries one CDN server description, made of a weight, a cluster level and four string
 * identifiers, across Android Parcel boundaries and compares instances by value. A Parcel holds no
 * field names, so writeToParcel and the Parcel constructor must keep the same field order. CREATOR
 * routes unmarshalling through that constructor.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcelable;

public class PECdnInfo implements Parcelable {
    // server weight
    public int serverWeight;
    // cluster level
    public int clusterLevel;
    // cdn id
    public String cdnId;
    // server id
    public String serverId;
    // cluster id
    public String clusterId;
    // cdn url
    public String cdnUrl;

    public int describeContents() {
        return 0;
    }


    public PECdnInfo() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: two ints, then cdnId,
     * serverId, clusterId and cdnUrl. Reordering either side shifts every later value.
     */
    public PECdnInfo(android.os.Parcel parcel) {
        super();
        serverWeight = parcel.readInt();
        clusterLevel = parcel.readInt();
        cdnId = parcel.readString();
        serverId = parcel.readString();
        clusterId = parcel.readString();
        cdnUrl = parcel.readString();
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        parcel.writeInt(serverWeight);
        parcel.writeInt(clusterLevel);
        parcel.writeString(cdnId);
        parcel.writeString(serverId);
        parcel.writeString(clusterId);
        parcel.writeString(cdnUrl);
        return;
    }

    @Override
    public int hashCode() {
        // Uses only the two int fields, so instances that equals treats as equal always hash
        // alike. Weight 3 with level 2 gives 5, and so does weight 5 with level 0. The sum wraps
        // on int overflow.
        return this.serverWeight + this.clusterLevel;
    }


    public boolean equals(Object obj) {
        if ((obj != null) && (obj instanceof PECdnInfo)) {
            // TextUtils.equals treats two null strings as equal, so unset string fields still
            // match each other.
            if (serverWeight == ((PECdnInfo) obj).serverWeight && clusterLevel == ((PECdnInfo) obj).clusterLevel &&
                android.text.TextUtils.equals(cdnId, ((PECdnInfo) obj).cdnId) && android.text.TextUtils
                    .equals(serverId, ((PECdnInfo) obj).serverId) && android.text.TextUtils
                    .equals(clusterId, ((PECdnInfo) obj).clusterId) && android.text.TextUtils
                    .equals(cdnUrl, ((PECdnInfo) obj).cdnUrl)) {
                return true;
            }
        }
        return false;
    }


    public String toString() {
        return "serverWeight:" + serverWeight + " clusterLevel:" + clusterLevel +  " cdnId:" +  cdnId + " serverId:" + serverId + " clusterId:" + clusterId + " cdnUrl:" + cdnUrl;
    }

    /**
     * Parcel unmarshalling looks this static field up by the name CREATOR. newArray only
     * allocates, so every slot starts null.
     */
    public static final android.os.Parcelable.Creator<com.huawei.PEPlayerInterface.PECdnInfo> CREATOR = new android.os.Parcelable.Creator<com.huawei.PEPlayerInterface.PECdnInfo>() {
        public com.huawei.PEPlayerInterface.PECdnInfo createFromParcel(android.os.Parcel parcel) {
            return new com.huawei.PEPlayerInterface.PECdnInfo(parcel);
        }

        public com.huawei.PEPlayerInterface.PECdnInfo[] newArray(int size) {
            return new com.huawei.PEPlayerInterface.PECdnInfo[size];
        }

    };

}
