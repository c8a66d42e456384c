/*
 * Holds a shopping-list response made of two lists of MyCartInfo entries and an ErrorMessage
 * block, each with a getter and setter. MyCartInfo keeps 34 string values, whose getters return ""
 * in place of null, plus a boolean isProduct flag that starts as false. MyCartInfo bases equals
 * and hashCode on the product name alone, so contains, indexOf, remove and hash lookups over
 * either list match entries by name. Both nested types are non-static inner classes, created
 * through an enclosing GetShoppingListResponse and serialized along with it.
 */
package com.ralrarix.eurofresh.models;

import java.io.Serializable;
import java.util.ArrayList;

public class GetShoppingListResponse implements Serializable{

    /**
     * These getters have no "" fallback, unlike those in MyCartInfo, so each returns null when its
     * field is unset.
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
     * Because this is an inner class, Java serialization of an entry also writes the enclosing
     * response and both of its lists. Creating an entry needs an existing response, as in
     * response.new MyCartInfo().
     */
    public class MyCartInfo implements Serializable {

        private String ValidFrom;

        /**
         * Uses an early return instead of else, with the same effect as the other getters: the
         * stored quantity, or "" when it is null.
         */
        public String getQuantity() {
            if (Quantity != null) {
                return Quantity;
            }
            return "";
        }

        public void setQuantity(String quantity) {
            Quantity = quantity;
        }

        /**
         * Declared below the getter and setter that use it, which Java allows because field order
         * in a class body does not matter to method code.
         */
        private String Quantity;
        private String AddToCart;
        private String Details;
        private String DiscountAmount;
        private String MyCartId;
        private String PLUCode;
        private String UpsellProductId;
        private String SpecialPrice;
        private String CategoryId;
        private String CustomerId;
        private String IsDiscountPercentage;
        private String IsChecked;
        private String ProductName;
        private String UpsellPrice;
        private String DepartmentName;
        private String Amount;
        private String ExpiresOn;
        private String ProductCode;
        private String NewsCategoryId;
        private String RedeemOn;
        private String UpSellCount;
        private String Title;
        private String ProductId;
        private String NoDiscountCount;
        private String OfferId;
        private String UpSellProductCode;
        private String SalePrice;
        private String NCRPromotionCode;
        private String RedeemDate;
        private String IsInNCRImpressions;
        private String ImagePath;
        private String ProductImage;
        private String MyCartProductId;
        /**
         * The only non-String field. It is a primitive boolean that stays false unless
         * setProduct(true) is called, so it cannot be null and needs no fallback. The isProduct
         * and setProduct pair follow the JavaBeans naming rule for a boolean property called
         * product.
         */
        private boolean isProduct = false;

        public String getValidFrom() {
            if (ValidFrom != null) {
                return ValidFrom;
            }
            return "";
        }

        public void setValidFrom(String validFrom) {
            ValidFrom = validFrom;
        }

        public String getAddToCart() {
            if (AddToCart != null) {
                return AddToCart;
            } else {
                return "";
            }
        }

        public void setAddToCart(String addToCart) {
            AddToCart = addToCart;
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

        public String getDiscountAmount() {
            if (DiscountAmount != null) {
                return DiscountAmount;
            } else {
                return "";
            }
        }

        public boolean isProduct() {
            return isProduct;
        }

        public void setProduct(boolean product) {
            isProduct = product;
        }

        public void setDiscountAmount(String discountAmount) {
            DiscountAmount = discountAmount;
        }

        public String getMyCartId() {
            if (MyCartId != null) {
                return MyCartId;
            } else {
                return "";
            }
        }

        public void setMyCartId(String myCartId) {
            MyCartId = myCartId;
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

        public String getUpsellProductId() {
            if (UpsellProductId != null) {
                return UpsellProductId;
            } else {
                return "";
            }
        }

        public void setUpsellProductId(String upsellProductId) {
            UpsellProductId = upsellProductId;
        }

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

        public String getCategoryId() {
            if (CategoryId != null) {
                return CategoryId;
            } else {
                return "";
            }
        }

        public void setCategoryId(String categoryId) {
            CategoryId = categoryId;
        }

        public String getCustomerId() {
            if (CustomerId != null) {
                return CustomerId;
            } else {
                return "";
            }
        }

        public void setCustomerId(String customerId) {
            CustomerId = customerId;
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

        public String getIsChecked() {
            if (IsChecked != null) {
                return IsChecked;
            } else {
                return "";
            }
        }

        public void setIsChecked(String isChecked) {
            IsChecked = isChecked;
        }

        /**
         * Feeds equals and hashCode, so changing how this getter treats null changes which entries
         * count as the same in lists and sets.
         */
        public String getProductName() {
            if (ProductName != null) {
                return ProductName;
            } else {
                return "";
            }
        }

        /**
         * Renaming an entry changes its equals and hashCode results. An entry held in a HashSet or
         * used as a HashMap key must be removed before renaming and re-added afterwards, or later
         * lookups will miss it.
         */
        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getUpsellPrice() {
            if (UpsellPrice != null) {
                return UpsellPrice;
            } else {
                return "";
            }
        }

        public void setUpsellPrice(String upsellPrice) {
            UpsellPrice = upsellPrice;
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

        public String getProductCode() {
            if (ProductCode != null) {
                return ProductCode;
            } else {
                return "";
            }
        }

        public void setProductCode(String productCode) {
            ProductCode = productCode;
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

        public String getRedeemOn() {
            if (RedeemOn != null) {
                return RedeemOn;
            } else {
                return "";
            }
        }

        public void setRedeemOn(String redeemOn) {
            RedeemOn = redeemOn;
        }

        public String getUpSellCount() {
            if (UpSellCount != null) {
                return UpSellCount;
            } else {
                return "";
            }
        }

        public void setUpSellCount(String upSellCount) {
            UpSellCount = upSellCount;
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
            if (ProductId != null) {
                return ProductId;
            } else {
                return "";
            }
        }

        public void setProductId(String productId) {
            ProductId = productId;
        }

        public String getNoDiscountCount() {
            if (NoDiscountCount != null) {
                return NoDiscountCount;
            } else {
                return "";
            }
        }

        public void setNoDiscountCount(String noDiscountCount) {
            NoDiscountCount = noDiscountCount;
        }

        public String getOfferId() {
            if (OfferId != null) {
                return OfferId;
            } else {
                return "";
            }
        }

        public void setOfferId(String offerId) {
            OfferId = offerId;
        }

        public String getUpSellProductCode() {
            if (UpSellProductCode != null) {
                return UpSellProductCode;
            } else {
                return "";
            }
        }

        public void setUpSellProductCode(String upSellProductCode) {
            UpSellProductCode = upSellProductCode;
        }

        /**
         * SalePrice, SpecialPrice, UpsellPrice and Amount are separate strings. This class never
         * relates one to another, so choosing which price applies is the caller's job.
         */
        public String getSalePrice() {
            if (SalePrice != null) {
                return SalePrice;
            } else {
                return "";
            }
        }

        public void setSalePrice(String salePrice) {
            SalePrice = salePrice;
        }

        public String getNCRPromotionCode() {
            if (NCRPromotionCode != null) {
                return NCRPromotionCode;
            } else {
                return "";
            }
        }

        /**
         * this. is required because the parameter has the same name as the field.
         */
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

        public String getProductImage() {
            if (ProductImage != null) {
                return ProductImage;
            } else {
                return "";
            }
        }

        public void setProductImage(String productImage) {
            ProductImage = productImage;
        }

        public String getMyCartProductId() {
            if (MyCartProductId != null) {
                return MyCartProductId;
            } else {
                return "";
            }
        }

        public void setMyCartProductId(String myCartProductId) {
            MyCartProductId = myCartProductId;
        }
        /**
         * Two entries are equal when their product names match; every other field is ignored.
         * Because getProductName returns "" for null, two entries with no name compare equal.
         * Entries with the same name but different ids also compare equal, so ArrayList.contains,
         * indexOf and remove act on the first entry with that name. Any other object, or null,
         * is not equal. hashCode follows the name too, so hash sets and maps agree.
         */
        @Override
        public boolean equals(Object object) {
            // Both names come through getProductName, which never returns null, so the final
            // equals call cannot throw even when either ProductName field is unset. instanceof is
            // false for null, which ends the check before any cast.
            return object instanceof MyCartInfo && this.getProductName().equals(((MyCartInfo) object).getProductName());
        }

        @Override
        public int hashCode() {
            // Entries that are equal share the same product name and so the same hash, which keeps
            // the equals and hashCode contract that hash-based collections depend on. An unset
            // name hashes the same as an empty one, matching how equals treats them.
            return getProductName().hashCode();
        }

    }

    /**
     * The field shares its name with the MyCartInfo type. Both lists hold the same element type,
     * so equality by product name applies to entries in either list, and comparing across the two
     * lists matches them by name as well.
     */
    private ArrayList<MyCartInfo> MyCartInfo;
    private ArrayList<MyCartInfo> MyCartProductInfo;
    private ErrorMessage ErrorMessage;

    /**
     * The qualified name refers to this class's own nested ErrorMessage type, the same type the
     * field holds.
     */
    public GetShoppingListResponse.ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(GetShoppingListResponse.ErrorMessage errorMessage) {
        ErrorMessage = errorMessage;
    }

    /**
     * Returns the stored list itself, or null if setMyCartInfo was never called. Adding or
     * removing entries through the returned list changes this response.
     */
    public ArrayList<MyCartInfo> getMyCartInfo() {
        return MyCartInfo;
    }

    public void setMyCartInfo(ArrayList<MyCartInfo> MyCartInfo) {
        this.MyCartInfo = MyCartInfo;
    }

    /**
     * Like getMyCartInfo, this returns the stored reference, and the result is null until
     * setMyCartProductInfo is called.
     */
    public ArrayList<MyCartInfo> getMyCartProductInfo() {
        return MyCartProductInfo;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getMyCartProductInfo.
     */
    public void setMyCartProductInfo(ArrayList<MyCartInfo> myCartProductInfo) {
        MyCartProductInfo = myCartProductInfo;
    }
}
