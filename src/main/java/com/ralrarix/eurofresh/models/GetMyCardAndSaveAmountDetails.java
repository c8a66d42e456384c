/*
 * Holds one card reply: an error object, the member number, the URL of a barcode image and the
 * total savings, all as text. Callers check the error object before reading the data fields.
 */
package com.ralrarix.eurofresh.models;

import java.io.Serializable;

/**
 * Reply of GetMyCardAndSaveAmountInfo. The data getters turn null into "".
 */
public class GetMyCardAndSaveAmountDetails implements Serializable {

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

    /**
     * The field shares its name with the inner type; Java keeps field and type names separate, so
     * the declaration still refers to the inner class.
     */
    private ErrorMessage ErrorMessage;
    private String MemberNumber;
    private String BarCodeUrl;
    private String TotalSavingsAmount;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public String getMemberNumber() {
        return (MemberNumber != null) ? MemberNumber : "";
    }

    public String getBarCodeUrl() {
        return (BarCodeUrl != null) ? BarCodeUrl : "";
    }

    /**
     * Savings come as text, not a number, so check for "" before parsing.
     */
    public String getTotalSavingsAmount() {
        return (TotalSavingsAmount != null) ? TotalSavingsAmount : "";
    }
}
