/*
 * Request body with the user token and the new user name, each set through a setter and sent under
 * its field name.
 */
package com.ralrarix.eurofresh.models;

/**
 * Body of ChangeUserName.
 */
public class RequestChangeUserName {

    private String UserToken;
    private String UserName;

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
