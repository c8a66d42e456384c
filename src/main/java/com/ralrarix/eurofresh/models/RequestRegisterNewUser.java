/*
 * Request body for sign-up: credentials, first and last name, device type and id, zip code,
 * customer id, chosen store and member card number, each as text with its own setter. Nothing can
 * be read back, so a caller that needs these values later must keep its own copies. The field
 * names are the JSON keys, so renaming a field changes the request.
 */
package com.ralrarix.eurofresh.models;

/**
 * Body of createNewUserRegistration: RequestRegisterUser's fields plus the loyalty card number.
 */
public class RequestRegisterNewUser {

    private String MemberNumber;
    private String UserName;
    private String Password;
    private String FirstName;
    private String LastName;
    private String DeviceType;
    private String DeviceId;
    private String ZipCode;
    private String CustomerId;
    private String ClientStoreId;

    public void setMemberNumber(String memberNumber) {
        MemberNumber = memberNumber;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public void setClientStoreId(String clientStoreId) {
        ClientStoreId = clientStoreId;
    }
}
