/*
 * Declares the app's REST calls for Retrofit's RestAdapter, which builds an implementation from
 * these annotations. PetesFreshApiService creates two such implementations, one per base URL, and
 * wraps every call in a Result. Each method blocks the calling thread until the reply is parsed by
 * Gson into its return type. A network, HTTP or parsing failure surfaces as a thrown
 * RetrofitError, and that is why the facade runs these calls from worker tasks.
 */
package com.ralrarix.eurofresh.webapi;

import com.google.gson.JsonElement;
import com.ralrarix.eurofresh.models.CommonPostRequest;
import com.ralrarix.eurofresh.models.CommonResponse;
import com.ralrarix.eurofresh.models.GetAllProductListResponse;
import com.ralrarix.eurofresh.models.GetContactInfo;
import com.ralrarix.eurofresh.models.GetMyCardAndSaveAmountDetails;
import com.ralrarix.eurofresh.models.GetPointsFromFueland;
import com.ralrarix.eurofresh.models.GetRewardsListResponse;
import com.ralrarix.eurofresh.models.GetShoppingListResponse;
import com.ralrarix.eurofresh.models.GetTermsList;
import com.ralrarix.eurofresh.models.GetWeeklyAddSettingsResponse;
import com.ralrarix.eurofresh.models.GetWeeklySalePDFResponse;
import com.ralrarix.eurofresh.models.ProductSearchCouponDetailsResponse;
import com.ralrarix.eurofresh.models.RequestAddToCardProduct;
import com.ralrarix.eurofresh.models.RequestAddedProductQuantity;
import com.ralrarix.eurofresh.models.RequestChangePin;
import com.ralrarix.eurofresh.models.RequestChangeUserName;
import com.ralrarix.eurofresh.models.RequestDeleteMessage;
import com.ralrarix.eurofresh.models.RequestForgotPassword;
import com.ralrarix.eurofresh.models.RequestGetCompanySettingsByStoreGroup;
import com.ralrarix.eurofresh.models.RequestLogin;
import com.ralrarix.eurofresh.models.RequestRegisterNewUser;
import com.ralrarix.eurofresh.models.RequestRegisterUser;
import com.ralrarix.eurofresh.models.RequestSaveAcceptTerms;
import com.ralrarix.eurofresh.models.RequestUpdateDeviceInfo;
import com.ralrarix.eurofresh.models.RequestUpdateProfile;
import com.ralrarix.eurofresh.models.ResponseGetClientStore;
import com.ralrarix.eurofresh.models.ResponseLogin;
import com.ralrarix.eurofresh.models.ResponseMessages;
import com.ralrarix.eurofresh.models.ResponseSaveAcceptTerms;
import com.ralrarix.eurofresh.models.ResponseWeeklyAdGallery;
import com.ralrarix.eurofresh.models.SaveAddToProductResponse;
import com.ralrarix.eurofresh.models.SearchProductInfoResponse;
import com.ralrarix.eurofresh.models.ValidateMemberNumberResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit endpoints under EnvironmentConfig.getBaseUrl(). Each path is the facade method name;
 * an object argument is the JSON body, String arguments are query parameters.
 */
public interface PetesFreshApi {

    /**
     * The path is appended to the adapter's endpoint, so this request goes to the base URL
     * followed by /createUserLogin. The reply is a ResponseLogin rather than the CommonResponse
     * the registration calls use.
     */
    @POST("/createUserLogin")
    ResponseLogin createUserLogin(@Body RequestLogin request);

    @POST("/createUserRegistration")
    CommonResponse createUserRegistration(@Body RequestRegisterUser request);

    @POST("/createNewUserRegistration")
    CommonResponse createNewUserRegistration(@Body RequestRegisterNewUser request);

    @POST("/getClientStore")
    ResponseGetClientStore getClientStore(@Body CommonPostRequest request);

    @POST("/getClientStoreByClientApp")
    ResponseGetClientStore getClientStoreByClientApp(@Body CommonPostRequest request);

    /**
     * Mixes query and body: LanguageId and UserToken travel in the URL, while the
     * CommonPostRequest is serialized to JSON as the body.
     */
    @POST("/getMessagesList")
    ResponseMessages getMessagesList(@Query("LanguageId") String languageId, @Query("UserToken") String userToken,
                                     @Body CommonPostRequest request);

    @POST("/DeleteUserMessage")
    CommonResponse DeleteUserMessage(@Body RequestDeleteMessage request);

    /**
     * Returns a raw JsonElement instead of a model, so the caller walks the JSON tree itself. As a
     * GET it sends only its two query parameters.
     */
    @GET("/GetCompanySettings")
    JsonElement GetCompanySettings(@Query("UserToken") String userToken, @Query("StoreId") String storeId);

    /**
     * Declared with the other calls, but the facade invokes it through the second adapter built on
     * the global service URL, not the base-URL one.
     */
    @POST("/GetCompanySettingsAndContactInfoByStoreGroup")
    JsonElement GetCompanySettingsAndContactInfoByStoreGroup(@Body RequestGetCompanySettingsByStoreGroup request);

    @POST("/forgotPin")
    CommonResponse forgotPin(@Body RequestForgotPassword request);

    @POST("/UpdateUserProfile")
    CommonResponse UpdateUserProfile(@Body RequestUpdateProfile request);

    @GET("/GetMyCardAndSaveAmountInfo")
    GetMyCardAndSaveAmountDetails GetMyCardAndSaveAmountInfo(@Query("UserToken") String userToken);

    @GET("/GetTermsList")
    GetTermsList GetTermsList(@Query("UserToken") String userToken);

    @POST("/SaveAcceptTerms")
    ResponseSaveAcceptTerms SaveAcceptTerms(@Body RequestSaveAcceptTerms request);

    @POST("/SearchProductAddRemoveQuantity")
    CommonResponse SearchProductAddRemoveQuantity(@Body RequestAddedProductQuantity request);

    /**
     * The Id and the user token go in the query string and the CommonPostRequest goes in the body;
     * the reply is the shared CommonResponse.
     */
    @POST("/removeToCardProduct")
    CommonResponse removeToCardProduct(@Query("Id") String id, @Query("UserToken") String userToken,
                                       @Body CommonPostRequest request);

    @POST("/addToCardProduct")
    SaveAddToProductResponse addToCardProduct(@Body RequestAddToCardProduct request);

    @POST("/getCouponList")
    ProductSearchCouponDetailsResponse getCouponList(@Query("UserToken") String userToken, @Query("ProductId") String productId,
                                                     @Body CommonPostRequest request);

    @POST("/getRewardsList")
    GetRewardsListResponse getRewardsList(@Query("UserToken") String userToken, @Body CommonPostRequest request);

    @POST("/getAllProductListResponse")
    GetAllProductListResponse getAllProductListResponse(@Query("DepartmentId") String departmentId, @Query("UserToken") String userToken,
                                                        @Query("CategoryId") String categoryId, @Body CommonPostRequest request);

    @POST("/GetStoreWeeklyAdPDFFileUrls")
    GetWeeklySalePDFResponse GetStoreWeeklyAdPDFFileUrls(@Query("UserToken") String userToken, @Body CommonPostRequest request);

    @GET("/GetPointsFromFueland")
    GetPointsFromFueland GetPointsFromFueland(@Query("UserToken") String userToken, @Query("MemberNumber") String memberNumber);

    /**
     * Takes the same query parameters as searchProductInfoResponse but parses the reply as
     * GetAllProductListResponse, the type the product list call uses.
     */
    @POST("/searchCouponInfoResponse")
    GetAllProductListResponse searchCouponInfoResponse(@Query("UserToken") String userToken, @Query("ProductType") String productType,
                                                       @Query("SearchText") String searchText, @Body CommonPostRequest request);

    /**
     * The only call here with no parameters at all: it sends no user token, no query and no body.
     */
    @GET("/GetContactInfo")
    GetContactInfo GetContactInfo();

    @POST("/ChangeUserName")
    CommonResponse ChangeUserName(@Body RequestChangeUserName request);

    @POST("/UpdateDeviceInfo")
    CommonResponse UpdateDeviceInfo(@Body RequestUpdateDeviceInfo request);

    @POST("/GetWeeklyAddSettingsResponse")
    GetWeeklyAddSettingsResponse GetWeeklyAddSettingsResponse(@Query("UserToken") String userToken, @Body CommonPostRequest request);

    /**
     * Sends no UserToken; MemberNumber travels in the query string alongside the common body.
     */
    @POST("/validateMemberNumberResponse")
    ValidateMemberNumberResponse validateMemberNumberResponse(@Query("MemberNumber") String memberNumber, @Body CommonPostRequest request);

    /**
     * Its reply is parsed as SearchProductInfoResponse, so its products carry cart fields and
     * setters, unlike the coupon search above.
     */
    @POST("/searchProductInfoResponse")
    SearchProductInfoResponse searchProductInfoResponse(@Query("UserToken") String userToken, @Query("ProductType") String productType,
                                                        @Query("SearchText") String searchText, @Body CommonPostRequest request);

    /**
     * A GET whose two query parameters make up the whole request; the reply holds the gallery
     * pages and date strings.
     */
    @GET("/GetWeeklyAdGallery")
    ResponseWeeklyAdGallery GetWeeklyAdGallery(@Query("UserToken") String userToken, @Query("StoreId") String storeId);

    @GET("/getShoppingList")
    GetShoppingListResponse getShoppingList(@Query("UserToken") String userToken);

    /**
     * A body-only POST like ChangeUserName, answered with the shared CommonResponse.
     */
    @POST("/ChangePin")
    CommonResponse ChangePin(@Body RequestChangePin request);
}
