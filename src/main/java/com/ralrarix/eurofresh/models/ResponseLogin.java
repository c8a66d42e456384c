/*
 * Holds the values returned for a login: user and customer identifiers, a user token, store
 * details, per-platform version and image fields, a set of feature switches and an optional nested
 * error. Each field has one getter and one setter that store and return the value unchanged, so
 * unset fields read as null. The nested ErrorMesasge is a non-static inner class, so it can only
 * be created through an existing ResponseLogin.
 */
package com.ralrarix.eurofresh.models;

/**
 * Unlike ProductSearchCouponDetailsResponse, this class is not Serializable, so Java serialization
 * of it throws NotSerializableException. There is no null-to-empty fallback here either.
 */
public class ResponseLogin {
    private String AndroidVersion;
    private String UserDetailId;
    private String AndroidHomeImage;
    private String ClientStoreName;
    /**
     * Savings totals and every Enable-, Show- and Is- switch are kept as strings. Nothing here
     * converts them to numbers or booleans, so callers compare or parse the text themselves.
     */
    private String TotalSavingsAmount;
    private String EnableStoreManagement;
    private String MemberNumber;
    private String ShowPriceInSpecials;
    private String ShowAddToCartForSpecials;
    private String SpecialsDisplayFormat;
    /**
     * Starts with a lower-case letter, yet its accessors are getIPhoneVersion and
     * setIPhoneVersion; iPhoneHomeImage below follows the same pattern.
     */
    private String iPhoneVersion;
    private String MyCardBarCodeImagePath;
    private String EnableCustomersAlsoBoughtTheseItems;
    private String EnableRecipes;
    private String IsPOSIntegrationEnabled;
    private String UserId;
    private String ZipCode;
    private String Username;
    private String EnableClubs;
    private String iPhoneHomeImage;
    private String ShowTotalSavings;
    private String ClientStoreId;
    private String CustomerCode;
    /**
     * The token is kept as given and returned unchanged by getUserToken; this class does no
     * checking of its format or expiry.
     */
    private String UserToken;

    /**
     * The field and the nested type share one name, and Java resolves each use by context; the
     * accessors below spell the type as ResponseLogin.ErrorMesasge. It stays null unless
     * setErrorMesasge is called.
     */
    private ErrorMesasge ErrorMesasge;
    private String CustomerId;
    private String FirstName;
    private String LastName;
    private String EnableProductCouponPrice;

    public String getCustomerCode() {
        return CustomerCode;
    }

    public void setCustomerCode(String customerCode) {
        CustomerCode = customerCode;
    }

    public String getMemberNumber() {
        return MemberNumber;
    }

    public void setMemberNumber(String memberNumber) {
        MemberNumber = memberNumber;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getEnableProductCouponPrice() {
        return EnableProductCouponPrice;
    }

    public void setEnableProductCouponPrice(String enableProductCouponPrice) {
        EnableProductCouponPrice = enableProductCouponPrice;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getSpecialsDisplayFormat() {
        return SpecialsDisplayFormat;
    }

    public void setSpecialsDisplayFormat(String specialsDisplayFormat) {
        SpecialsDisplayFormat = specialsDisplayFormat;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getAndroidVersion() {
        return AndroidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        AndroidVersion = androidVersion;
    }

    public String getUserDetailId() {
        return UserDetailId;
    }

    public void setUserDetailId(String userDetailId) {
        UserDetailId = userDetailId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getAndroidHomeImage() {
        return AndroidHomeImage;
    }

    public void setAndroidHomeImage(String androidHomeImage) {
        AndroidHomeImage = androidHomeImage;
    }

    public String getClientStoreName() {
        return ClientStoreName;
    }

    public void setClientStoreName(String clientStoreName) {
        ClientStoreName = clientStoreName;
    }

    public String getEnableStoreManagement() {
        return EnableStoreManagement;
    }

    public void setEnableStoreManagement(String enableStoreManagement) {
        EnableStoreManagement = enableStoreManagement;
    }

    public String getShowPriceInSpecials() {
        return ShowPriceInSpecials;
    }

    public void setShowPriceInSpecials(String showPriceInSpecials) {
        ShowPriceInSpecials = showPriceInSpecials;
    }

    public String getShowAddToCartForSpecials() {
        return ShowAddToCartForSpecials;
    }

    public void setShowAddToCartForSpecials(String showAddToCartForSpecials) {
        ShowAddToCartForSpecials = showAddToCartForSpecials;
    }

    public String getIPhoneVersion() {
        return iPhoneVersion;
    }

    public void setIPhoneVersion(String iPhoneVersion) {
        this.iPhoneVersion = iPhoneVersion;
    }

    public String getMyCardBarCodeImagePath() {
        return MyCardBarCodeImagePath;
    }

    public void setMyCardBarCodeImagePath(String myCardBarCodeImagePath) {
        MyCardBarCodeImagePath = myCardBarCodeImagePath;
    }

    public String getEnableCustomersAlsoBoughtTheseItems() {
        return EnableCustomersAlsoBoughtTheseItems;
    }

    public void setEnableCustomersAlsoBoughtTheseItems(String enableCustomersAlsoBoughtTheseItems) {
        EnableCustomersAlsoBoughtTheseItems = enableCustomersAlsoBoughtTheseItems;
    }

    public String getEnableRecipes() {
        return EnableRecipes;
    }

    public void setEnableRecipes(String enableRecipes) {
        EnableRecipes = enableRecipes;
    }

    public String getIsPOSIntegrationEnabled() {
        return IsPOSIntegrationEnabled;
    }

    public void setIsPOSIntegrationEnabled(String isPOSIntegrationEnabled) {
        IsPOSIntegrationEnabled = isPOSIntegrationEnabled;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getEnableClubs() {
        return EnableClubs;
    }

    public void setEnableClubs(String enableClubs) {
        EnableClubs = enableClubs;
    }

    public String getIPhoneHomeImage() {
        return iPhoneHomeImage;
    }

    public void setIPhoneHomeImage(String iPhoneHomeImage) {
        this.iPhoneHomeImage = iPhoneHomeImage;
    }

    public String getShowTotalSavings() {
        return ShowTotalSavings;
    }

    public void setShowTotalSavings(String showTotalSavings) {
        ShowTotalSavings = showTotalSavings;
    }

    /**
     * Returns the stored error object or null; no other field in this class marks a login as
     * succeeded or failed.
     */
    public ResponseLogin.ErrorMesasge getErrorMesasge() {
        return ErrorMesasge;
    }

    public void setErrorMesasge(ResponseLogin.ErrorMesasge errorMesasge) {
        ErrorMesasge = errorMesasge;
    }

    /**
     * ClientStoreId is returned as stored; ClientStoreName is kept in its own field and never
     * derived from the id.
     */
    public String getClientStoreId() {
        return ClientStoreId;
    }

    public void setClientStoreId(String clientStoreId) {
        ClientStoreId = clientStoreId;
    }

    /**
     * The total savings amount comes back as the stored text, null if never set, with no
     * formatting or currency handling.
     */
    public String getTotalSavingsAmount() {
        return TotalSavingsAmount;
    }

    public void setTotalSavingsAmount(String totalSavingsAmount) {
        TotalSavingsAmount = totalSavingsAmount;
    }

    /**
     * Non-static and not Serializable. Creating one needs an enclosing instance, written as
     * response.new ErrorMesasge(), and the error keeps a reference to that ResponseLogin.
     */
    public class ErrorMesasge {
        private String ErrorCode;
        private String ErrorDetails;

        /**
         * ErrorCode and ErrorDetails are separate strings with no link checked between them, and
         * both read as null until set.
         */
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
}
