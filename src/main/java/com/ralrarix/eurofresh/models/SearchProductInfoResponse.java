/*
 * Holds the product search reply: a list of products and an error object. Gson fills the private
 * fields from JSON keys of the same names. Unlike the other reply models, each product has
 * setters, so a parsed product can be changed in place. Because the item is Serializable, those
 * changes travel with it when it is passed on.
 */
package com.ralrarix.eurofresh.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of searchProductInfoResponse; ErrorCode "0" means success.
 */
public class SearchProductInfoResponse implements Serializable {

    /**
     * One product. Getters turn null into "". Serializable: it is passed as an Intent extra.
     */
    public class ProductInfo implements Serializable {

        private String ProductId;
        private String ProductName;
        private String ProductImage;
        /**
         * Cart flags and quantity are strings, so code that reads them compares text or parses
         * numbers itself. An absent value reads as "" rather than a number or boolean.
         */
        private String IsInCart;
        private String Quantity;
        private String IsChecked;
        private String MyCartProductId;

        public String getProductId() {
            return (ProductId != null) ? ProductId : "";
        }

        /**
         * Each setter stores its value as given and accepts null, and the getter then reads "".
         * For example, setQuantity(null) makes getQuantity() return "".
         */
        public void setProductId(String productId) {
            ProductId = productId;
        }

        public String getProductName() {
            return (ProductName != null) ? ProductName : "";
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getProductImage() {
            return (ProductImage != null) ? ProductImage : "";
        }

        public void setProductImage(String productImage) {
            ProductImage = productImage;
        }

        public String getIsInCart() {
            return (IsInCart != null) ? IsInCart : "";
        }

        public void setIsInCart(String isInCart) {
            IsInCart = isInCart;
        }

        public String getQuantity() {
            return (Quantity != null) ? Quantity : "";
        }

        public void setQuantity(String quantity) {
            Quantity = quantity;
        }

        public String getIsChecked() {
            return (IsChecked != null) ? IsChecked : "";
        }

        public void setIsChecked(String isChecked) {
            IsChecked = isChecked;
        }

        public String getMyCartProductId() {
            return (MyCartProductId != null) ? MyCartProductId : "";
        }

        public void setMyCartProductId(String myCartProductId) {
            MyCartProductId = myCartProductId;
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
     * Returned without a null guard, unlike the item getters, so an absent key leaves it null for
     * the caller to check.
     */
    private ArrayList<ProductInfo> ProductInfo;
    private ErrorMessage ErrorMessage;

    public ArrayList<ProductInfo> getProductInfo() {
        return ProductInfo;
    }

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }
}
