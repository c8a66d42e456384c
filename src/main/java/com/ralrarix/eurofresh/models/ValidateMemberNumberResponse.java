package com.ralrarix.eurofresh.models;

import java.io.Serializable;

/**
 * Reply of validateMemberNumberResponse; ErrorCode "1" means the card number is valid.
 */
public class ValidateMemberNumberResponse implements Serializable {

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

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }
}
