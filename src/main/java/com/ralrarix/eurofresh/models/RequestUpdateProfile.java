/*
 * Request body that updates the user's name and chosen store. It carries the user token,
 * ClientStoreId, FirstName and LastName as text, each set through its own setter.
 */
package com.ralrarix.eurofresh.models;

/**
 * Body of UpdateUserProfile.
 */
public class RequestUpdateProfile {

    private String ClientStoreId;
    private String UserToken;
    private String FirstName;
    private String LastName;

    public void setClientStoreId(String clientStoreId) {
        ClientStoreId = clientStoreId;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }
}
