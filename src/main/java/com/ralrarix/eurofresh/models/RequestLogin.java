/*
 * Carries the values of a login request, credentials plus device and operating-system details, as
 * plain strings set and read through unchecked accessors.
 */
package com.ralrarix.eurofresh.models;

/**
 * This class is not Serializable, and with no constructor every field starts as null. Unlike the
 * coupon response, the getters here return null rather than an empty string for unset values.
 */
public class RequestLogin {

    private String DeviceId;
    private String CustomerId;
    private String MobileOSVersion;
    private String Password;
    private String DeviceInfo;
    private String MobileOS;
    private String UserName;
    private String MobileModel;

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getMobileOSVersion() {
        return MobileOSVersion;
    }

    public void setMobileOSVersion(String mobileOSVersion) {
        MobileOSVersion = mobileOSVersion;
    }

    /**
     * Returns the password exactly as it was set, with no hashing or masking in this class.
     */
    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getDeviceInfo() {
        return DeviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public String getMobileOS() {
        return MobileOS;
    }

    public void setMobileOS(String mobileOS) {
        MobileOS = mobileOS;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMobileModel() {
        return MobileModel;
    }

    public void setMobileModel(String mobileModel) {
        MobileModel = mobileModel;
    }
}
