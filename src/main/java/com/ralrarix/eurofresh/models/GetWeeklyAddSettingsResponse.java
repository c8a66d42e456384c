/*
 * Holds the settings reply: an error object plus one WeeklyAdSettings block with the ad type, an
 * access token, a default store id and a merchant id. The block is a Serializable inner class of
 * its own, so it can be stored apart from the reply that carried it. getWeeklyAdSettings returns
 * null unless the reply filled the block.
 */
package com.ralrarix.eurofresh.models;

import java.io.Serializable;

/**
 * Reply of GetWeeklyAddSettingsResponse: which weekly-ad screen to show.
 */
public class GetWeeklyAddSettingsResponse implements Serializable {

    /**
     * Saved on its own in prefs. Getters turn null into "".
     */
    public class WeeklyAdSettings implements Serializable {

        /**
         * Compared as text by whoever chooses the screen; "" stands for a missing type.
         */
        private String WeeklyAdType;
        private String AccessToken;
        private String DefaultStoreID;
        private String MerchantID;

        public String getWeeklyAdType() {
            return (WeeklyAdType != null) ? WeeklyAdType : "";
        }

        public String getAccessToken() {
            return (AccessToken != null) ? AccessToken : "";
        }

        public String getDefaultStoreID() {
            return (DefaultStoreID != null) ? DefaultStoreID : "";
        }

        public String getMerchantID() {
            return (MerchantID != null) ? MerchantID : "";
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

    /**
     * Stays null unless the reply set it, so check it before calling getErrorCode.
     */
    private ErrorMessage ErrorMessage;
    private WeeklyAdSettings WeeklyAdSettings;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public WeeklyAdSettings getWeeklyAdSettings() {
        return WeeklyAdSettings;
    }
}
