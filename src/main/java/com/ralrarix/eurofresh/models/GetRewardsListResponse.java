/*
 * Holds a response made of a list of LMRewards entries and an ErrorMessage block, each with a
 * plain getter and setter. Both nested types are non-static inner classes, created through an
 * enclosing GetRewardsListResponse and holding a reference to it. No getter in this class replaces
 * null with "", so every value, the list included, can come back null.
 */
package com.ralrarix.eurofresh.models;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRewardsListResponse implements Serializable{

    /**
     * All ten fields are strings, and each getter returns its field exactly as set. Nothing is
     * parsed or null-checked, so any numeric use of a value needs parsing, and null handling, by
     * the caller.
     */
    public class LMRewards implements Serializable{

        private String BuyQtyAmount;
        private String PurchasedAmount;
        private String RewardTypeId;
        private String PurchasedQty;
        private String LMRewardId;
        private String ImageUrl;
        private String RewardTypeName;
        private String RewardDetails;
        private String Title;
        /**
         * Holds a single string, not a collection, and this class does no splitting of it.
         */
        private String ValidUPCs;

        public String getValidUPCs() {
            return ValidUPCs;
        }

        public void setValidUPCs(String validUPCs) {
            ValidUPCs = validUPCs;
        }

        public String getBuyQtyAmount() {
            return BuyQtyAmount;
        }

        public void setBuyQtyAmount(String buyQtyAmount) {
            BuyQtyAmount = buyQtyAmount;
        }

        public String getPurchasedAmount() {
            return PurchasedAmount;
        }

        public void setPurchasedAmount(String purchasedAmount) {
            PurchasedAmount = purchasedAmount;
        }

        public String getRewardTypeId() {
            return RewardTypeId;
        }

        public void setRewardTypeId(String rewardTypeId) {
            RewardTypeId = rewardTypeId;
        }

        public String getPurchasedQty() {
            return PurchasedQty;
        }

        public void setPurchasedQty(String purchasedQty) {
            PurchasedQty = purchasedQty;
        }

        public String getLMRewardId() {
            return LMRewardId;
        }

        public void setLMRewardId(String LMRewardId) {
            this.LMRewardId = LMRewardId;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getRewardTypeName() {
            return RewardTypeName;
        }

        public void setRewardTypeName(String rewardTypeName) {
            RewardTypeName = rewardTypeName;
        }

        public String getRewardDetails() {
            return RewardDetails;
        }

        public void setRewardDetails(String rewardDetails) {
            RewardDetails = rewardDetails;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

    }

    public class ErrorMessage implements Serializable {

        private String ErrorCode;
        private String ErrorDetails;
        private String OfflineMessage;

        public String getOfflineMessage() {
            return OfflineMessage;
        }

        public void setOfflineMessage(String offlineMessage) {
            OfflineMessage = offlineMessage;
        }

        public String getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(String errorCode) {
            ErrorCode = errorCode;
        }

        public String getErrorDetails() {
            return ErrorDetails;
        }

        public void setErrorDetails(String errorDetails) {
            ErrorDetails = errorDetails;
        }


    }
    /**
     * The field and the nested type share the name LMRewards. In method bodies the bare name
     * refers to this field, which is why the setter uses this.LMRewards.
     */
    private ArrayList<LMRewards> LMRewards;
    private ErrorMessage ErrorMessage;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(ErrorMessage errorMessage) {
        ErrorMessage = errorMessage;
    }

    /**
     * Returns the stored list reference, or null if setLMRewards was never called. Changes made to
     * the returned list change this response.
     */
    public ArrayList<LMRewards> getLMRewards() {
        return LMRewards;
    }

    /**
     * this. is required because the parameter shadows the field.
     */
    public void setLMRewards(ArrayList<LMRewards> LMRewards) {
        this.LMRewards = LMRewards;
    }

}
