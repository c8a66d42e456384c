/*
 * Holds the result of a coupon lookup as a list of CouponsInfo entries plus an optional
 * ErrorMessage, each set and read through plain accessors with no checks. The outer getters hand
 * back whatever was stored, null included, while every CouponsInfo getter turns a null field into
 * an empty string. All three classes are Serializable. Both nested classes are non-static, so each
 * one keeps a hidden reference to a ProductSearchCouponDetailsResponse, and that response is
 * written along with it when it is serialized.
 */
package com.ralrarix.eurofresh.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or renaming a field changes that value, and streams written before the change then fail
 * to deserialize with InvalidClassException.
 */
public class ProductSearchCouponDetailsResponse implements Serializable {
    /**
     * The field has the same name as its element type, and Java tells them apart by context, so
     * the generic type in the declaration and in the getter's return type still means the nested
     * class. The getter returns this very list, so a caller that adds or removes entries changes
     * this response.
     */
    private ArrayList<CouponsInfo> CouponsInfo;
    /**
     * Unlike the coupon fields, this one has no null fallback: getErrorMessage returns null until
     * setErrorMessage is called with an object.
     */
    private ErrorMessage ErrorMessage;

    public ArrayList<CouponsInfo> getCouponsInfo() {
        return CouponsInfo;
    }

    public void setCouponsInfo(ArrayList<CouponsInfo> couponsInfo) {
        this.CouponsInfo = couponsInfo;
    }

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(ErrorMessage errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    /**
     * As a non-static inner class, an ErrorMessage can only be built from an existing response,
     * written as response.new ErrorMessage(), and it holds a reference back to that response.
     */
    public class ErrorMessage implements Serializable {
        private String ErrorCode;
        private String ErrorDetails;

        public String getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(String errorCode) {
            this.ErrorCode = errorCode;
        }

        public String getErrorDetails() {
            return ErrorDetails;
        }

        public void setErrorDetails(String errorDetails) {
            this.ErrorDetails = errorDetails;
        }
    }

    /**
     * Also non-static, so a CouponsInfo needs an enclosing response to be created. When
     * serialized, it carries that response and the whole coupon list with it.
     */
    public class CouponsInfo implements Serializable {
        /**
         * Every field is a String, including amounts, prices, dates and the Is- flags. Nothing
         * here parses or validates them, so any numeric or date handling belongs to the caller.
         */
        private String Amount;
        private String CouponId;
        private String CustomerID;
        private String CustomerName;
        private String DepartmentName;
        private String Details;
        private String DiscountAmount;
        private String ExpiresOn;
        private String NewsCategoryDescription;
        private String NewsCategoryId;
        /**
         * Flag values are kept as text, so a caller checks them by string comparison, and a
         * missing flag reads as an empty string, not as false.
         */
        private String IsDiscountPercentage;
        private String IsFeatured;
        private String IsInCart;
        private String IsInNCRImpressions;
        private String IsRedeem;
        private String IsWeeklyCoupons;
        private String NCRPromotionCode;
        private String PLUCode;
        private String ProductCategoryId;
        private String ProductName;
        private String RedeemDate;
        private String SSNewsId;
        private String SendNotification;
        private String SpecialPrice;
        private String Title;
        private String ValidFromDate;
        /**
         * The only field starting in lower case; its accessors are still getProductId and
         * setProductId.
         */
        private String productId;
        private String ImagePath;

        /**
         * Every getter in this class follows this pattern: a null field reads as an empty string.
         * After setCouponId(null), getCouponId() returns "", so a caller cannot tell a missing
         * value from an empty one.
         */
        public String getCouponId() {
            return (CouponId != null) ? CouponId : "";
        }

        /**
         * Setters store the argument as given, null included; the empty-string substitution
         * happens only on read.
         */
        public void setCouponId(String couponId) {
            this.CouponId = couponId;
        }

        public String getDetails() {
            return (Details != null) ? Details : "";
        }

        public void setDetails(String details) {
            this.Details = details;
        }

        public String getSSNewsId() {
            return (SSNewsId != null) ? SSNewsId : "";
        }

        public void setSSNewsId(String SSNewsId) {
            this.SSNewsId = SSNewsId;
        }

        public String getIsWeeklyCoupons() {
            return (IsWeeklyCoupons != null) ? IsWeeklyCoupons : "";
        }

        public void setIsWeeklyCoupons(String isWeeklyCoupons) {
            IsWeeklyCoupons = isWeeklyCoupons;
        }

        /**
         * DiscountAmount and Amount are stored separately and never combined here, and nothing in
         * this class relates them to IsDiscountPercentage.
         */
        public String getDiscountAmount() {
            return (DiscountAmount != null) ? DiscountAmount : "";
        }

        public void setDiscountAmount(String discountAmount) {
            DiscountAmount = discountAmount;
        }

        public String getPLUCode() {
            return (PLUCode != null) ? PLUCode : "";
        }

        public void setPLUCode(String PLUCode) {
            this.PLUCode = PLUCode;
        }

        public String getProductCategoryId() {
            return (ProductCategoryId != null) ? ProductCategoryId : "";
        }

        public void setProductCategoryId(String productCategoryId) {
            ProductCategoryId = productCategoryId;
        }

        public String getSendNotification() {
            return (SendNotification != null) ? SendNotification : "";
        }

        public void setSendNotification(String sendNotification) {
            SendNotification = sendNotification;
        }

        public String getSpecialPrice() {
            return (SpecialPrice != null) ? SpecialPrice : "";
        }

        public void setSpecialPrice(String specialPrice) {
            SpecialPrice = specialPrice;
        }

        public String getIsDiscountPercentage() {
            return (IsDiscountPercentage != null) ? IsDiscountPercentage : "";
        }

        public void setIsDiscountPercentage(String isDiscountPercentage) {
            IsDiscountPercentage = isDiscountPercentage;
        }

        public String getProductName() {
            return (ProductName != null) ? ProductName : "";
        }

        public void setProductName(String productName) {
            this.ProductName = productName;
        }

        public String getNewsCategoryDescription() {
            return (NewsCategoryDescription != null) ? NewsCategoryDescription : "";
        }

        public void setNewsCategoryDescription(String newsCategoryDescription) {
            NewsCategoryDescription = newsCategoryDescription;
        }

        public String getIsInCart() {
            return (IsInCart != null) ? IsInCart : "";
        }

        public void setIsInCart(String isInCart) {
            IsInCart = isInCart;
        }

        public String getDepartmentName() {
            return (DepartmentName != null) ? DepartmentName : "";
        }

        public void setDepartmentName(String departmentName) {
            DepartmentName = departmentName;
        }

        public String getAmount() {
            return (Amount != null) ? Amount : "";
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public String getExpiresOn() {
            return (ExpiresOn != null) ? ExpiresOn : "";
        }

        public void setExpiresOn(String expiresOn) {
            ExpiresOn = expiresOn;
        }

        public String getIsRedeem() {
            return (IsRedeem != null) ? IsRedeem : "";
        }

        public void setIsRedeem(String isRedeem) {
            IsRedeem = isRedeem;
        }

        public String getNewsCategoryId() {
            return (NewsCategoryId != null) ? NewsCategoryId : "";
        }

        public void setNewsCategoryId(String newsCategoryId) {
            NewsCategoryId = newsCategoryId;
        }

        public String getIsFeatured() {
            return (IsFeatured != null) ? IsFeatured : "";
        }

        public void setIsFeatured(String isFeatured) {
            IsFeatured = isFeatured;
        }

        public String getCustomerName() {
            return (CustomerName != null) ? CustomerName : "";
        }

        public void setCustomerName(String customerName) {
            CustomerName = customerName;
        }

        public String getTitle() {
            return (Title != null) ? Title : "";
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getProductId() {
            return (productId != null) ? productId : "";
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getValidFromDate() {
            return (ValidFromDate != null) ? ValidFromDate : "";
        }

        public void setValidFromDate(String validFromDate) {
            ValidFromDate = validFromDate;
        }

        public String getCustomerID() {
            return (CustomerID != null) ? CustomerID : "";
        }

        public void setCustomerID(String customerID) {
            CustomerID = customerID;
        }

        public String getNCRPromotionCode() {
            return (NCRPromotionCode != null) ? NCRPromotionCode : "";
        }

        public void setNCRPromotionCode(String NCRPromotionCode) {
            this.NCRPromotionCode = NCRPromotionCode;
        }

        public String getRedeemDate() {
            return (RedeemDate != null) ? RedeemDate : "";
        }

        public void setRedeemDate(String redeemDate) {
            RedeemDate = redeemDate;
        }

        public String getIsInNCRImpressions() {
            return (IsInNCRImpressions != null) ? IsInNCRImpressions : "";
        }

        public void setIsInNCRImpressions(String isInNCRImpressions) {
            IsInNCRImpressions = isInNCRImpressions;
        }

        /**
         * The image path is returned as stored text with the same empty fallback; no path or URL
         * building happens here.
         */
        public String getImagePath() {
            return (ImagePath != null) ? ImagePath : "";
        }

        public void setImagePath(String imagePath) {
            ImagePath = imagePath;
        }
    }
}
