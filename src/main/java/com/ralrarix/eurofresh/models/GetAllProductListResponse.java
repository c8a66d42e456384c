/*
 * Holds one response made of a list of Specials entries, an ErrorMessage block and several
 * app-setting strings, each with a getter and setter. Specials and ErrorMessage are non-static
 * inner classes, so each instance is tied to an enclosing GetAllProductListResponse and has to be
 * created through one, as in outer.new Specials(). Every value is stored as a String. Each
 * Specials getter and most outer getters turn a null field into "", while the ErrorMessage
 * getters, getSpecials, getErrorMessage and getIPhoneVersion return what is stored, null included.
 * Nothing is computed or validated, and setters store their argument as given.
 */
package com.ralrarix.eurofresh.models;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllProductListResponse implements Serializable {

    /**
     * Each Specials instance keeps a hidden reference to its enclosing response. Because both
     * classes implement Serializable, Java serialization of a single entry also writes that whole
     * enclosing object, including its full Specials list.
     */
    public class Specials implements Serializable {

        /**
         * All 28 fields are strings kept exactly as set. The class parses, trims and checks none
         * of them, so any number or true/false reading of a value is left to the caller.
         */
        private String SSNewsId;
        private String ExpiresOn;
        private String DepartmentName;
        private String Details;
        private String SpecialPrice;
        private String IsDiscountPercentage;
        private String IsWeeklyCoupons;
        private String ProductName;
        private String NewsCategoryDescription;
        private String IsInCart;
        private String Amount;
        private String IsRedeem;
        private String NewsCategoryId;
        private String CouponId;
        private String IsFeatured;
        private String CustomerName;
        private String Title;
        private String ValidFromDate;
        private String CustomerID;
        private String NCRPromotionCode;
        private String RedeemDate;
        private String ImagePath;
        private String DiscountAmount;
        /**
         * Unlike its neighbours, this field starts with a lowercase letter. getProductId and
         * setProductId read and write it, and the setter needs this. because its parameter has the
         * same name.
         */
        private String productId;
        private String PLUCode;
        private String ProductCategoryId;
        private String SendNotification;
        private String IsInNCRImpressions;


        /**
         * Returns "" instead of null, as every getter in Specials does, so callers can call equals
         * or isEmpty on the result without a null check. The cost is that an unset coupon id and
         * an explicitly empty one look the same to callers.
         */
        public String getCouponId() {
            if (CouponId != null) {
                return CouponId;
            } else {
                return "";
            }
        }

        /**
         * Accepts null and stores it. The null is only hidden on read, through getCouponId, so the
         * field itself can still be null.
         */
        public void setCouponId(String couponId) {
            CouponId = couponId;
        }

        public String getDetails() {
            if (Details != null) {
                return Details;
            } else {
                return "";
            }
        }

        public void setDetails(String details) {
            Details = details;
        }

        public String getSSNewsId() {
            if (SSNewsId != null) {
                return SSNewsId;
            } else {
                return "";
            }
        }

        /**
         * The parameter shadows the field, so this. is required. Without it the assignment would
         * set the parameter to itself and leave the field unchanged.
         */
        public void setSSNewsId(String SSNewsId) {
            this.SSNewsId = SSNewsId;
        }

        public String getIsWeeklyCoupons() {
            if (IsWeeklyCoupons != null) {
                return IsWeeklyCoupons;
            } else {
                return "";
            }
        }

        public void setIsWeeklyCoupons(String isWeeklyCoupons) {
            IsWeeklyCoupons = isWeeklyCoupons;
        }

        public String getDiscountAmount() {
            if (DiscountAmount != null) {
                return DiscountAmount;
            } else {
                return "";
            }
        }

        public void setDiscountAmount(String discountAmount) {
            DiscountAmount = discountAmount;
        }

        public String getPLUCode() {
            if (PLUCode != null) {
                return PLUCode;
            } else {
                return "";
            }
        }

        public void setPLUCode(String PLUCode) {
            this.PLUCode = PLUCode;
        }

        public String getProductCategoryId() {
            if (ProductCategoryId != null) {
                return ProductCategoryId;
            } else {
                return "";
            }
        }

        public void setProductCategoryId(String productCategoryId) {
            ProductCategoryId = productCategoryId;
        }

        public String getSendNotification() {
            if (SendNotification != null) {
                return SendNotification;
            } else {
                return "";
            }
        }

        public void setSendNotification(String sendNotification) {
            SendNotification = sendNotification;
        }

        /**
         * The price comes back as the stored text, never as a number. Parsing it, and deciding
         * what an empty result means, is up to the caller.
         */
        public String getSpecialPrice() {
            if (SpecialPrice != null) {
                return SpecialPrice;
            } else {
                return "";
            }
        }

        public void setSpecialPrice(String specialPrice) {
            SpecialPrice = specialPrice;
        }

        public String getIsDiscountPercentage() {
            if (IsDiscountPercentage != null) {
                return IsDiscountPercentage;
            } else {
                return "";
            }
        }

        public void setIsDiscountPercentage(String isDiscountPercentage) {
            IsDiscountPercentage = isDiscountPercentage;
        }

        public String getProductName() {
            if (ProductName != null) {
                return ProductName;
            } else {
                return "";
            }
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getNewsCategoryDescription() {
            if (NewsCategoryDescription != null) {
                return NewsCategoryDescription;
            } else {
                return "";
            }
        }

        public void setNewsCategoryDescription(String newsCategoryDescription) {
            NewsCategoryDescription = newsCategoryDescription;
        }

        public String getIsInCart() {
            if (IsInCart != null) {
                return IsInCart;
            } else {
                return "";
            }
        }

        public void setIsInCart(String isInCart) {
            IsInCart = isInCart;
        }

        public String getDepartmentName() {
            if (DepartmentName != null) {
                return DepartmentName;
            } else {
                return "";
            }
        }

        public void setDepartmentName(String departmentName) {
            DepartmentName = departmentName;
        }

        public String getAmount() {
            if (Amount != null) {
                return Amount;
            } else {
                return "";
            }
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public String getExpiresOn() {
            if (ExpiresOn != null) {
                return ExpiresOn;
            } else {
                return "";
            }
        }

        public void setExpiresOn(String expiresOn) {
            ExpiresOn = expiresOn;
        }

        public String getIsRedeem() {
            if (IsRedeem != null) {
                return IsRedeem;
            } else {
                return "";
            }
        }

        public void setIsRedeem(String isRedeem) {
            IsRedeem = isRedeem;
        }

        public String getNewsCategoryId() {
            if (NewsCategoryId != null) {
                return NewsCategoryId;
            } else {
                return "";
            }
        }

        public void setNewsCategoryId(String newsCategoryId) {
            NewsCategoryId = newsCategoryId;
        }

        public String getIsFeatured() {
            if (IsFeatured != null) {
                return IsFeatured;
            } else {
                return "";
            }
        }

        public void setIsFeatured(String isFeatured) {
            IsFeatured = isFeatured;
        }

        public String getCustomerName() {
            if (CustomerName != null) {
                return CustomerName;
            } else {
                return "";
            }
        }

        public void setCustomerName(String customerName) {
            CustomerName = customerName;
        }

        public String getTitle() {
            if (Title != null) {
                return Title;
            } else {
                return "";
            }
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getProductId() {
            if (productId != null) {
                return productId;
            } else {
                return "";
            }
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getValidFromDate() {
            if (ValidFromDate != null) {
                return ValidFromDate;
            } else {
                return "";
            }
        }

        public void setValidFromDate(String validFromDate) {
            ValidFromDate = validFromDate;
        }

        public String getCustomerID() {
            if (CustomerID != null) {
                return CustomerID;
            } else {
                return "";
            }
        }

        public void setCustomerID(String customerID) {
            CustomerID = customerID;
        }

        public String getNCRPromotionCode() {
            if (NCRPromotionCode != null) {
                return NCRPromotionCode;
            } else {
                return "";
            }
        }

        public void setNCRPromotionCode(String NCRPromotionCode) {
            this.NCRPromotionCode = NCRPromotionCode;
        }

        public String getRedeemDate() {
            if (RedeemDate != null) {
                return RedeemDate;
            } else {
                return "";
            }
        }

        public void setRedeemDate(String redeemDate) {
            RedeemDate = redeemDate;
        }


        public String getIsInNCRImpressions() {
            if (IsInNCRImpressions != null) {
                return IsInNCRImpressions;
            } else {
                return "";
            }
        }

        public void setIsInNCRImpressions(String isInNCRImpressions) {
            IsInNCRImpressions = isInNCRImpressions;
        }

        public String getImagePath() {
            if (ImagePath != null) {
                return ImagePath;
            } else {
                return "";
            }
        }

        public void setImagePath(String imagePath) {
            ImagePath = imagePath;
        }
    }


    /**
     * Unlike Specials, these getters return the stored value unchanged, so each can return null
     * and callers must check before use. The same three-field shape is declared separately inside
     * the rewards and shopping-list responses, but those are distinct types and cannot be assigned
     * to one another.
     */
    public class ErrorMessage implements Serializable {

        private String ErrorCode;
        private String ErrorDetails;
        private String OfflineMessage;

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

        public String getOfflineMessage() {
            return OfflineMessage;
        }

        public void setOfflineMessage(String offlineMessage) {
            OfflineMessage = offlineMessage;
        }
    }

    /**
     * The field shares its name with the nested Specials type. Java keeps type and variable names
     * apart, so ArrayList<Specials> names the class, while a bare Specials inside a method body
     * names this field.
     */
    private ArrayList<Specials> Specials;
    private ErrorMessage ErrorMessage;
    private String iPhoneVersion;
    private String AndroidVersion;
    private String NewTermsAcceptanceRequired;
    private String RequiredAndroidAppUpdate;
    private String RequiredIOSAppUpdate;
    private String SettingsLastChangeDate;

    /**
     * Returns the stored list itself, with no empty default, so the result is null until
     * setSpecials is called with a list. Adding to or removing from the returned list changes this
     * response directly.
     */
    public ArrayList<Specials> getSpecials() {
        return Specials;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show through getSpecials.
     */
    public void setSpecials(ArrayList<Specials> specials) {
        Specials = specials;
    }

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(ErrorMessage errorMessage) {
        ErrorMessage = errorMessage;
    }

    /**
     * Unlike getAndroidVersion below, this getter has no null check and returns null while the
     * field is unset.
     */
    public String getIPhoneVersion() {
        return iPhoneVersion;
    }

    public void setIPhoneVersion(String iPhoneVersion) {
        this.iPhoneVersion = iPhoneVersion;
    }

    /**
     * Returns "" when unset, so comparing the result with another version string never throws.
     * Whatever compares versions still has to decide what the empty value means.
     */
    public String getAndroidVersion() {
        if (AndroidVersion != null) {
            return AndroidVersion;
        } else {
            return "";
        }
    }

    public void setAndroidVersion(String androidVersion) {
        AndroidVersion = androidVersion;
    }

    /**
     * The accessor names say RequiredAcceptTerms, but they read and write the
     * NewTermsAcceptanceRequired field, so a search by field name lands here.
     */
    public String getRequiredAcceptTerms() {
        if (NewTermsAcceptanceRequired != null) {
            return NewTermsAcceptanceRequired;
        } else {
            return "";
        }
    }

    public void setRequiredAcceptTerms(String RequiredAcceptTerms) {
        this.NewTermsAcceptanceRequired = RequiredAcceptTerms;
    }

    public String getRequiredAndroidAppUpdate() {
        if (RequiredAndroidAppUpdate != null) {
            return RequiredAndroidAppUpdate;
        } else {
            return "";
        }
    }

    public void setRequiredAndroidAppUpdate(String requiredAndroidAppUpdate) {
        RequiredAndroidAppUpdate = requiredAndroidAppUpdate;
    }

    public String getRequiredIOSAppUpdate() {
        if (RequiredIOSAppUpdate != null) {
            return RequiredIOSAppUpdate;
        } else {
            return "";
        }
    }

    public void setRequiredIOSAppUpdate(String requiredIOSAppUpdate) {
        RequiredIOSAppUpdate = requiredIOSAppUpdate;
    }

    /**
     * The date stays a raw string. Nothing here parses it or checks its format, so ordering it
     * against another date needs parsing first.
     */
    public String getSettingsLastChangeDate() {
        if (SettingsLastChangeDate != null) {
            return SettingsLastChangeDate;
        } else {
            return "";
        }
    }

    /**
     * this. is required because the parameter has exactly the same name as the field, including
     * its capital first letter.
     */
    public void setSettingsLastChangeDate(String SettingsLastChangeDate) {
        this.SettingsLastChangeDate = SettingsLastChangeDate;
    }
}
