package com.ralrarix.eurofresh.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of getMessagesList: the user's messages.
 */
public class ResponseMessages implements Serializable {

    /**
     * One message. Getters turn null into "". Serializable: it is passed as an Intent extra.
     */
    public class Messages implements Serializable {

        private String MessageId;
        private String Title;
        private String Details;

        public String getMessageId() {
            return (MessageId != null) ? MessageId : "";
        }

        public String getTitle() {
            return (Title != null) ? Title : "";
        }

        public String getDetails() {
            return (Details != null) ? Details : "";
        }
    }

    /**
     * This response's own error object; its getters may return null.
     */
    public class ErrorMessage implements Serializable {

        private String ErrorCode;
        private String ErrorDetails;
        private String OfflineMessage;

        public String getErrorCode() {
            return ErrorCode;
        }

        public String getErrorDetails() {
            return ErrorDetails;
        }

        public String getOfflineMessage() {
            return OfflineMessage;
        }
    }

    private ErrorMessage ErrorMessage;
    private ArrayList<Messages> GetClientMessages;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public ArrayList<Messages> getGetClientMessages() {
        return GetClientMessages;
    }
}
