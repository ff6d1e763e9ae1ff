/*
 * Holds the reply to the app-status request that MainActivity sends through ApiClient. Gson fills
 * each field from the JSON key named in its annotation, and the getters return the values as they
 * are. All fields are boxed types, so a key missing from the reply leaves its field null rather
 * than false or zero.
 */
package com.brisaren.mehndidesigns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInfo {

    @Expose
    @SerializedName("error")
    private Boolean error;


    @Expose
    @SerializedName("appStatus")
    private Integer appStatus;


    @Expose
    @SerializedName("appVersion")
    private Integer appVersion;


    @Expose
    @SerializedName("appLink")
    private String appLink;

    @Expose
    @SerializedName("alertMessage")
    private String alertMessage;

    /**
     * The JSON key is customAd, while the field and its getter are named customAdEnabled.
     */
    @Expose
    @SerializedName("customAd")
    private Boolean customAdEnabled;

    @Expose
    @SerializedName("customAdImage")
    private String customAdImage;

    @Expose
    @SerializedName("customAdLink")
    private String customAdLink;


    public String getCustomAdImage() {
        return customAdImage;
    }

    public Boolean getCustomAdEnabled() {
        return customAdEnabled;
    }

    public String getCustomAdLink() {
        return customAdLink;
    }

    public String getAppLink() {
        return appLink;
    }


    public Boolean getError() {
        return error;
    }

    public Integer getAppStatus() {
        return appStatus;
    }

    public Integer getAppVersion() {
        return appVersion;
    }


    public String getAlertMessage() {
        return alertMessage;
    }

}
