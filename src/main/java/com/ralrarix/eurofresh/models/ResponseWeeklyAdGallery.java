/*
 * Holds the weekly ad gallery reply: a list of page images, a gallery type, start and end date
 * strings, and an error object. Gson fills the private fields by matching their names to the JSON
 * keys, so renaming a field stops that key from being read.
 */
package com.ralrarix.eurofresh.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of GetWeeklyAdGallery: the gallery pages and the ad's date range.
 */
public class ResponseWeeklyAdGallery implements Serializable {

    /**
     * One gallery page. Getters turn null into "".
     */
    public class GalleryItems implements Serializable {

        private String ImageUrl;

        public String getImageUrl() {
            return (ImageUrl != null) ? ImageUrl : "";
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
     * The list getter has no null guard, unlike the string getters, so an absent key reaches
     * callers as null and must be checked before iterating.
     */
    private ArrayList<GalleryItems> GalleryItems;
    private ErrorMessage ErrorMessage;
    private String GalleryType;
    /**
     * The dates stay as the server's strings and nothing here parses them; a missing date reads as
     * "".
     */
    private String AdStartDate;
    private String AdEndDate;

    public ArrayList<GalleryItems> getGalleryItems() {
        return GalleryItems;
    }

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public String getGalleryType() {
        return (GalleryType != null) ? GalleryType : "";
    }

    public String getAdStartDate() {
        return (AdStartDate != null) ? AdStartDate : "";
    }

    public String getAdEndDate() {
        return (AdEndDate != null) ? AdEndDate : "";
    }
}
