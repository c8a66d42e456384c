package com.ralrarix.eurofresh.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of GetStoreWeeklyAdPDFFileUrls.
 */
public class GetWeeklySalePDFResponse implements Serializable {

    /**
     * The weekly-ad PDF of one store. Getters turn null into "".
     */
    public class StoreWeeklyAdPDFFiles implements Serializable {

        private String StoreId;
        private String Title;
        private String PDFFileUrl;

        public String getStoreId() {
            return (StoreId != null) ? StoreId : "";
        }

        public String getTitle() {
            return (Title != null) ? Title : "";
        }

        public String getPDFFileUrl() {
            return (PDFFileUrl != null) ? PDFFileUrl : "";
        }

        public void setStoreId(String storeId) {
            StoreId = storeId;
        }

        /**
         * Compares StoreId only, so indexOf finds an entry from a probe that carries just that id.
         */
        @Override
        public boolean equals(Object object) {
            return this.getStoreId().equals(((StoreWeeklyAdPDFFiles) object).getStoreId());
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

    private ArrayList<StoreWeeklyAdPDFFiles> StoreWeeklyAdPDFFiles;
    private ErrorMessage ErrorMessage;

    public ArrayList<StoreWeeklyAdPDFFiles> getStoreWeeklyAdPDFFiles() {
        return StoreWeeklyAdPDFFiles;
    }

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }
}
