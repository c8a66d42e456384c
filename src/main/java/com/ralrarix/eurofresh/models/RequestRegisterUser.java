/*
 * Collects the values for a user registration request as strings, one getter and setter each:
 * names, credentials, device, zip code, and store and customer identifiers.
 */
package com.ralrarix.eurofresh.models;

/**
 * Not Serializable and without a constructor, so every field is null until set, and the getters
 * pass null straight through.
 */
public class RequestRegisterUser {

    /**
     * These fields have no access modifier. Any class in com.ralrarix.eurofresh.models can read or
     * overwrite them directly, bypassing the setters. Outside the package, the getters and setters
     * are the only access.
     */
    String UserName;
    String Password;
    String FirstName;
    String LastName;
    String DeviceType;
    String DeviceId;
    String ZipCode;
    /**
     * CustomerId and ClientStoreId share their names with fields of ResponseLogin, but nothing in
     * these classes copies values between them.
     */
    String CustomerId;
    String ClientStoreId;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    /**
     * Stores the password unchanged; no hashing, trimming or length check happens here.
     */
    public void setPassword(String password) {
        Password = password;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getClientStoreId() {
        return ClientStoreId;
    }

    public void setClientStoreId(String clientStoreId) {
        ClientStoreId = clientStoreId;
    }
}
