/*
 * Request body for clipping one offer to the card. Callers fill it through setters, and the
 * private field names become the JSON keys, so renaming a field changes the request. Every value
 * is text, including the amount, the dates and the NCR flag, so any formatting is left to the
 * caller.
 */
package com.ralrarix.eurofresh.models;

/**
 * Body of addToCardProduct: the offer clipped to the card.
 */
public class RequestAddToCardProduct {

    private String OfferId;
    private String CategoryId;
    private String MemberNumber;
    private String UserFirstName;
    /**
     * Fields left null are omitted from the JSON under Gson's default settings.
     */
    private String NCRPromotionCode;
    private String IsInNCRImpressions;
    private String Title;
    private String Details;
    private String Amount;
    private String ProductName;
    private String ValidFrom;
    private String ExpiresOn;
    private String UPC;
    /**
     * The user token goes in the body, next to the offer data.
     */
    private String UserToken;

    public void setOfferId(String offerId) {
        OfferId = offerId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public void setMemberNumber(String memberNumber) {
        MemberNumber = memberNumber;
    }

    public void setUserFirstName(String userFirstName) {
        UserFirstName = userFirstName;
    }

    public void setNCRPromotionCode(String nCRPromotionCode) {
        NCRPromotionCode = nCRPromotionCode;
    }

    public void setIsInNCRImpressions(String isInNCRImpressions) {
        IsInNCRImpressions = isInNCRImpressions;
    }

    /**
     * The only getter, so the title is the one value that can be read back from a built request.
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setValidFrom(String validFrom) {
        ValidFrom = validFrom;
    }

    public void setExpiresOn(String expiresOn) {
        ExpiresOn = expiresOn;
    }

    public void setUPC(String uPC) {
        UPC = uPC;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }
}
