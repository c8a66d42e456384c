/*
 * Request body for one change to a product line. Every value is text, including Quantity and the
 * IsChecked, UserAddedItem and IsRemoveProductFromMyCart flags. Only ProductId and Quantity can be
 * read back.
 */
package com.ralrarix.eurofresh.models;

/**
 * Body of SearchProductAddRemoveQuantity: adds, updates or removes one product line.
 */
public class RequestAddedProductQuantity {

    private String IsChecked;
    private String ProductId;
    private String Quantity;
    private String UserAddedItem;
    private String MyCartProductId;
    private String UserToken;
    /**
     * This flag is a String, not a boolean, so whatever text the caller sets is sent unchanged.
     */
    private String IsRemoveProductFromMyCart;

    public void setIsChecked(String isChecked) {
        IsChecked = isChecked;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public void setUserAddedItem(String userAddedItem) {
        UserAddedItem = userAddedItem;
    }

    public void setMyCartProductId(String myCartProductId) {
        MyCartProductId = myCartProductId;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setIsRemoveProductFromMyCart(String isRemoveProductFromMyCart) {
        IsRemoveProductFromMyCart = isRemoveProductFromMyCart;
    }
}
