/*
 * Request body that carries only the user name, set through its single setter.
 */
package com.ralrarix.eurofresh.models;

/**
 * Body of forgotPin.
 */
public class RequestForgotPassword {

    private String UserName;

    public void setUserName(String userName) {
        UserName = userName;
    }
}
