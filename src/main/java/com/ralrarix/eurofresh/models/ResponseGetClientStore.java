/*
 * Holds the store-list reply: a list of GetClientStores entries with id, name, phone, two address
 * lines, city, zip and opening times, plus the error object. Two stores are equal when their
 * ClientStoreId matches, so list lookups can find a store from a probe object that has only its id
 * set. getGetClientStores and getErrorMessage return null when the reply left them out, so callers
 * check them before looping or reading the error code.
 */
package com.ralrarix.eurofresh.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of getClientStore: the chain's stores. Saved whole in prefs.
 */
public class ResponseGetClientStore implements Serializable {

    /**
     * One store. Getters turn null into "".
     */
    public class GetClientStores implements Serializable {

        private String ClientStoreId;
        private String ClientStoreName;
        private String StorePhoneNumber;
        private String AddressLine1;
        private String AddressLine2;
        private String City;
        private String ZipCode;
        private String StoreTimings;

        public String getClientStoreId() {
            return (ClientStoreId != null) ? ClientStoreId : "";
        }

        /**
         * The only setter in the class. GetClientStores is a non-static inner class, so a probe
         * must be created from a reply instance (reply.new GetClientStores()); it then holds a
         * reference to that reply, which is also serialized with it.
         */
        public void setClientStoreId(String clientStoreId) {
            ClientStoreId = clientStoreId;
        }

        public String getClientStoreName() {
            return (ClientStoreName != null) ? ClientStoreName : "";
        }

        public String getStorePhoneNumber() {
            return (StorePhoneNumber != null) ? StorePhoneNumber : "";
        }

        public String getAddressLine1() {
            return (AddressLine1 != null) ? AddressLine1 : "";
        }

        public String getAddressLine2() {
            return (AddressLine2 != null) ? AddressLine2 : "";
        }

        public String getCity() {
            return (City != null) ? City : "";
        }

        public String getZipCode() {
            return (ZipCode != null) ? ZipCode : "";
        }

        public String getStoreTimings() {
            return (StoreTimings != null) ? StoreTimings : "";
        }

        /**
         * Compares ClientStoreId only, so indexOf finds an entry from a probe that carries just that id.
         */
        @Override
        public boolean equals(Object object) {
            // Since a missing id reads as "", two stores that both lack an id are equal. Passing a
            // non-store throws ClassCastException, and passing null throws NullPointerException.
            // Example: for ids "12" and "7", a probe with id "7" gives indexOf 1.
            return this.getClientStoreId().equals(((GetClientStores) object).getClientStoreId());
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
     * The field has the same name as its element type, and it stays null when the reply has no
     * store list.
     */
    private ArrayList<GetClientStores> GetClientStores;
    private ErrorMessage ErrorMessage;

    public ArrayList<GetClientStores> getGetClientStores() {
        return GetClientStores;
    }

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }
}
