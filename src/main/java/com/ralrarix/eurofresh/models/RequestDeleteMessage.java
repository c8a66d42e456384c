/*
 * Request body that names one message by MessageId, sent together with the user token, both as
 * text.
 */
package com.ralrarix.eurofresh.models;

/**
 * Body of DeleteUserMessage.
 */
public class RequestDeleteMessage {

    private String UserToken;
    private String MessageId;

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setMessageId(String messageId) {
        MessageId = messageId;
    }
}
