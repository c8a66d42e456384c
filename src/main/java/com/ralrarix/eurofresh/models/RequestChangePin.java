/*
 * Request body with the user token and the old and new passwords as text; each is set through a
 * setter and sent under its field name.
 */
package com.ralrarix.eurofresh.models;

/**
 * Body of ChangePin.
 */
public class RequestChangePin {

    private String UserToken;
    private String OldPassword;
    private String NewPassword;

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setOldPassword(String oldPassword) {
        OldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }
}
