package com.ralrarix.eurofresh.models;

/**
 * One contact or social-media link, built by DynimicContactActivity from the store-group
 * settings reply (not read by Gson).
 */
public class GetContactUrlList {

    private String SectionTitle;
    private String Url;
    private Integer SequenceNumber;
    private String ImageUrl;

    public GetContactUrlList() {
    }

    public GetContactUrlList(String sectionTitle, String url, int sequenceNumber, String imageUrl) {
        SectionTitle = sectionTitle;
        Url = url;
        SequenceNumber = sequenceNumber;
        ImageUrl = imageUrl;
    }

    public String getSectionTitle() {
        return SectionTitle;
    }

    public String getUrl() {
        return Url;
    }

    /**
     * Boxed, because callers sort with compareTo on it.
     */
    public Integer getSequenceNumber() {
        return SequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        SequenceNumber = sequenceNumber;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    /**
     * Compares SequenceNumber only, so indexOf finds an entry from a probe that carries just that
     * number.
     */
    @Override
    public boolean equals(Object object) {
        return this.getSequenceNumber().equals(((GetContactUrlList) object).getSequenceNumber());
    }
}
