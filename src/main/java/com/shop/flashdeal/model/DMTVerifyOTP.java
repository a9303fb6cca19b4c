/*
 * Maps a JSON record of a person with limits and identity details through Gson, and implements
 * Serializable so the whole object can be written with Java serialization. Text fields hold ids,
 * name, mobile, limits and status, while many identity and address fields are typed Object, so
 * their Java type depends on the JSON kind received. Gson fills fields by reflection; the
 * accessors are for code that reads or edits the object later.
 */
package com.shop.flashdeal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and makes previously serialized copies fail with
 * InvalidClassException on read.
 */
public class DMTVerifyOTP implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("added_by_id")
    @Expose
    private String addedById;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * The three limit fields are strings and are not checked against each other; remaining_limit
     * need not equal monthly_limit minus txn_done, and any arithmetic must parse each value first.
     */
    @SerializedName("monthly_limit")
    @Expose
    private String monthlyLimit;
    @SerializedName("txn_done")
    @Expose
    private String txnDone;
    @SerializedName("remaining_limit")
    @Expose
    private String remainingLimit;
    /**
     * Object-typed fields from here on take whatever Gson builds for the JSON value: a string
     * stays a String, a number becomes a Double (so 560001 reads back as 560001.0), true or false
     * becomes a Boolean, an object a map, an array a list, and JSON null leaves null.
     */
    @SerializedName("uid")
    @Expose
    private Object uid;
    @SerializedName("dob")
    @Expose
    private Object dob;
    @SerializedName("gender")
    @Expose
    private Object gender;
    @SerializedName("address")
    @Expose
    private Object address;
    @SerializedName("address_line")
    @Expose
    private Object addressLine;
    @SerializedName("state")
    @Expose
    private Object state;
    @SerializedName("city")
    @Expose
    private Object city;
    @SerializedName("district")
    @Expose
    private Object district;
    @SerializedName("country")
    @Expose
    private Object country;
    /**
     * A numeric value here arrives as Double, so toString() gives "560001.0"; check whether it is
     * a String or a Number before comparing or displaying it.
     */
    @SerializedName("zipcode")
    @Expose
    private Object zipcode;
    @SerializedName("co")
    @Expose
    private Object co;
    @SerializedName("lm")
    @Expose
    private Object lm;
    @SerializedName("loc")
    @Expose
    private Object loc;
    @SerializedName("vtc")
    @Expose
    private Object vtc;
    @SerializedName("api_img")
    @Expose
    private Object apiImg;
    @SerializedName("signzy_request_id")
    @Expose
    private Object signzyRequestId;
    @SerializedName("signzy_response")
    @Expose
    private Object signzyResponse;
    @SerializedName("adhar_file")
    @Expose
    private Object adharFile;
    @SerializedName("pan_file")
    @Expose
    private Object panFile;
    @SerializedName("kyc_created")
    @Expose
    private Object kycCreated;
    /**
     * kyc, created and status are typed String, so unlike the Object fields above they read back
     * as text even when the JSON sends a number, and a JSON object or array in one of them fails
     * the whole parse with JsonSyntaxException.
     */
    @SerializedName("kyc")
    @Expose
    private String kyc;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("url")
    @Expose
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddedById() {
        return addedById;
    }

    public void setAddedById(String addedById) {
        this.addedById = addedById;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMonthlyLimit() {
        return monthlyLimit;
    }

    public void setMonthlyLimit(String monthlyLimit) {
        this.monthlyLimit = monthlyLimit;
    }

    public String getTxnDone() {
        return txnDone;
    }

    public void setTxnDone(String txnDone) {
        this.txnDone = txnDone;
    }

    public String getRemainingLimit() {
        return remainingLimit;
    }

    public void setRemainingLimit(String remainingLimit) {
        this.remainingLimit = remainingLimit;
    }

    public Object getUid() {
        return uid;
    }

    /**
     * Accepts any Object; if the value is not Serializable, writing this instance with
     * ObjectOutputStream throws NotSerializableException.
     */
    public void setUid(Object uid) {
        this.uid = uid;
    }

    public Object getDob() {
        return dob;
    }

    public void setDob(Object dob) {
        this.dob = dob;
    }

    public Object getGender() {
        return gender;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    public Object getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public Object getAddressLine() {
        return addressLine;
    }

    public void setAddressLine(Object addressLine) {
        this.addressLine = addressLine;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public Object getCity() {
        return city;
    }

    public void setCity(Object city) {
        this.city = city;
    }

    public Object getDistrict() {
        return district;
    }

    public void setDistrict(Object district) {
        this.district = district;
    }

    public Object getCountry() {
        return country;
    }

    public void setCountry(Object country) {
        this.country = country;
    }

    public Object getZipcode() {
        return zipcode;
    }

    public void setZipcode(Object zipcode) {
        this.zipcode = zipcode;
    }

    public Object getCo() {
        return co;
    }

    public void setCo(Object co) {
        this.co = co;
    }

    public Object getLm() {
        return lm;
    }

    public void setLm(Object lm) {
        this.lm = lm;
    }

    public Object getLoc() {
        return loc;
    }

    public void setLoc(Object loc) {
        this.loc = loc;
    }

    public Object getVtc() {
        return vtc;
    }

    public void setVtc(Object vtc) {
        this.vtc = vtc;
    }

    public Object getApiImg() {
        return apiImg;
    }

    public void setApiImg(Object apiImg) {
        this.apiImg = apiImg;
    }

    public Object getSignzyRequestId() {
        return signzyRequestId;
    }

    public void setSignzyRequestId(Object signzyRequestId) {
        this.signzyRequestId = signzyRequestId;
    }

    /**
     * Returns the stored object itself, such as the map Gson built for a JSON object, so changes
     * made through it alter this instance's state too.
     */
    public Object getSignzyResponse() {
        return signzyResponse;
    }

    public void setSignzyResponse(Object signzyResponse) {
        this.signzyResponse = signzyResponse;
    }

    public Object getAdharFile() {
        return adharFile;
    }

    public void setAdharFile(Object adharFile) {
        this.adharFile = adharFile;
    }

    public Object getPanFile() {
        return panFile;
    }

    public void setPanFile(Object panFile) {
        this.panFile = panFile;
    }

    public Object getKycCreated() {
        return kycCreated;
    }

    public void setKycCreated(Object kycCreated) {
        this.kycCreated = kycCreated;
    }

    public String getKyc() {
        return kyc;
    }

    public void setKyc(String kyc) {
        this.kyc = kyc;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
