package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One status sound, read from the stored "PaymentStatus MP3" list. moduleType is "success",
 * "pending" or "failure"; filePath is the sound's URL.
 */
public class PaymentStatusMP3 {

    @SerializedName("module_type")
    @Expose
    private String moduleType;
    @SerializedName("file_path")
    @Expose
    private String filePath;

    public String getModuleType() {
        return moduleType;
    }

    public String getFilePath() {
        return filePath;
    }
}
