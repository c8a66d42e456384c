package com.ralrarix.eurofresh.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of GetTermsList: the terms the user has to accept.
 */
public class GetTermsList implements Serializable {

    /**
     * One term to accept. Getters turn null into "".
     */
    public class Terms implements Serializable {

        private String Title;
        private String URL;

        public String getTitle() {
            return (Title != null) ? Title : "";
        }

        public String getURL() {
            return (URL != null) ? URL : "";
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

    private ArrayList<Terms> Terms;
    private ErrorMessage ErrorMessage;

    public ArrayList<Terms> getTerms() {
        return Terms;
    }

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }
}
