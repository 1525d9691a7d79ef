/*
 * Carries six string settings (license URL, media id, custom data, HTTP header, server URL and
 * server URL list) as a Parcelable so they can be passed through a Parcel. Each constructor fills
 * only its own subset of fields and leaves the rest null. writeToParcel and the Parcel constructor
 * move all six fields in one fixed order, so the two must change together.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEOttCaConfig implements Parcelable {

    public String licenseURL;
    public String pMediaID;
    public String customData;
    public String httpHeader;
    public String serverUrl;
    public String serverUrlList;

    public String getHttpHeader() {
        return this.httpHeader;
    }

    public void setHttpHeader(String httpHeader) {
        this.httpHeader = httpHeader;
    }

    public String getCustomData() {
        return this.customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrlList() {
        return this.serverUrlList;
    }

    public void setServerUrlList(String serverUrlList) {
        this.serverUrlList = serverUrlList;
    }

    public String getpMediaID() {
        return this.pMediaID;
    }

    public void setpMediaID(String pMediaID) {
        this.pMediaID = pMediaID;
    }

    public String getLicenseURL() {
        return this.licenseURL;
    }

    public void setLicenseURL(String licenseURL) {
        this.licenseURL = licenseURL;
    }

    /**
     * Server form: licenseURL and pMediaID stay null until set through their setters.
     */
    public PEOttCaConfig(String httpHeader, String customData, String serverUrl, String serverUrlList) {
        this.httpHeader = httpHeader;
        this.customData = customData;
        this.serverUrl = serverUrl;
        this.serverUrlList = serverUrlList;
    }

    /**
     * License form: serverUrl, serverUrlList and pMediaID stay null.
     */
    public PEOttCaConfig(String licenseURL, String httpHeader, String customData) {
        this.licenseURL = licenseURL;
        this.httpHeader = httpHeader;
        this.customData = customData;
    }

    /**
     * Only pMediaID is filled; every other field stays null.
     */
    public PEOttCaConfig(String pMediaID) {
        this.pMediaID = pMediaID;
    }

    public PEOttCaConfig() {
    }

    public static final Parcelable.Creator<PEOttCaConfig> CREATOR = new Parcelable.Creator<PEOttCaConfig>() {

        public PEOttCaConfig createFromParcel(Parcel in) {
            return new PEOttCaConfig(in);
        }

        public PEOttCaConfig[] newArray(int size) {
            return new PEOttCaConfig[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them: httpHeader, customData,
     * serverUrl, serverUrlList, pMediaID, licenseURL. Adding or reordering a field on one side
     * only shifts every later value into the wrong field. A null string written with writeString
     * comes back as null.
     */
    public PEOttCaConfig(Parcel in) {
        this.httpHeader = in.readString();
        this.customData = in.readString();
        this.serverUrl = in.readString();
        this.serverUrlList = in.readString();
        this.pMediaID = in.readString();
        this.licenseURL = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int aFlags) {

        out.writeString(this.httpHeader);
        out.writeString(this.customData);
        out.writeString(this.serverUrl);
        out.writeString(this.serverUrlList);
        out.writeString(this.pMediaID);
        out.writeString(this.licenseURL);

    }
}
