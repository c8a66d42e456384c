/*
 * Turns the blocking Retrofit calls into Result values, so callers never handle exceptions. A
 * lazily created singleton builds two Retrofit implementations from one EnvironmentConfig: one on
 * the base URL for every call but one, and one on the global service URL for the store-group
 * settings. Each public method wraps its call in a lambda and passes it to execute. execute runs
 * the lambda on the calling thread and sorts the outcome into success or failure.
 */
package com.ralrarix.eurofresh.webapi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ralrarix.eurofresh.async.Result;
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

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.GsonConverter;

/**
 * Synchronous facade over PetesFreshApi for the BaseRestAsyncTask workers. Each method returns
 * the reply, or the RetrofitError that stopped it, as a Result.
 */
public class PetesFreshApiService {

    /**
     * Created by the first getInstance call and then shared by every caller; nothing here ever
     * clears it.
     */
    private static PetesFreshApiService instance;

    /**
     * Kept so that failures built in execute carry a URL. It is the base URL even when the
     * store-group call fails, although that call uses another endpoint.
     */
    private final String baseUrl;
    private final PetesFreshApi api;
    /**
     * A separate adapter on the global service URL, used only by
     * GetCompanySettingsAndContactInfoByStoreGroup.
     */
    private final PetesFreshApi storeGroupApi;

    /**
     * Lets execute take any endpoint call as a lambda. run declares no checked exception, and
     * RetrofitError is unchecked, so the lambdas need no try blocks.
     */
    private interface Call<T> {
        T run();
    }

    /**
     * The URLs are read once here into final fields, so the singleton keeps the endpoints it was
     * built with.
     */
    private PetesFreshApiService() {
        EnvironmentConfig config = new EnvironmentConfig();
        baseUrl = config.getBaseUrl();
        api = createApi(baseUrl, config);
        // The store-group settings are served by the service shared by all clients.
        storeGroupApi = createApi(config.getGlobalServiceUrl(), config);
    }

    /**
     * synchronized makes the null check and the creation one step, so two threads calling at once
     * still get the same instance.
     */
    public static synchronized PetesFreshApiService getInstance() {
        if (instance == null) {
            instance = new PetesFreshApiService();
        }
        return instance;
    }

    /**
     * Each adapter gets its own Gson converter and the configured log level; the result is the
     * generated PetesFreshApi implementation bound to url.
     */
    private static PetesFreshApi createApi(String url, EnvironmentConfig config) {
        return new RestAdapter.Builder()
                .setEndpoint(url)
                .setConverter(new GsonConverter(new Gson()))
                .setLogLevel(config.getRetrofitLogLevel())
                .build()
                .create(PetesFreshApi.class);
    }

    /**
     * An empty reply goes to onFailure as well, since every onSuccess reads the reply at once.
     */
    private <T> Result<T> execute(Call<T> call) {
        try {
            T body = call.run();
            // A null body becomes an unexpected RetrofitError whose cause is a
            // NullPointerException, so a successful Result never holds null.
            if (body == null) {
                return Result.failure(RetrofitError.unexpectedError(baseUrl, new NullPointerException("Empty reply")));
            }
            return Result.success(body);
        } catch (RetrofitError e) {
            return Result.failure(e);
        } catch (Throwable t) {
            return Result.failure(RetrofitError.unexpectedError(baseUrl, t));
        }
    }

    /**
     * Every public method follows this pattern: the lambda captures the arguments, and execute
     * runs the call at once, blocking until the reply or failure arrives.
     */
    public Result<ResponseLogin> createUserLogin(RequestLogin request) {
        return execute(() -> api.createUserLogin(request));
    }

    public Result<CommonResponse> createUserRegistration(RequestRegisterUser request) {
        return execute(() -> api.createUserRegistration(request));
    }

    public Result<CommonResponse> createNewUserRegistration(RequestRegisterNewUser request) {
        return execute(() -> api.createNewUserRegistration(request));
    }

    public Result<ResponseGetClientStore> getClientStore(CommonPostRequest request) {
        return execute(() -> api.getClientStore(request));
    }

    public Result<ResponseGetClientStore> getClientStoreByClientApp(CommonPostRequest request) {
        return execute(() -> api.getClientStoreByClientApp(request));
    }

    public Result<ResponseMessages> getMessagesList(String languageId, String userToken, CommonPostRequest request) {
        return execute(() -> api.getMessagesList(languageId, userToken, request));
    }

    public Result<CommonResponse> DeleteUserMessage(RequestDeleteMessage request) {
        return execute(() -> api.DeleteUserMessage(request));
    }

    /**
     * The Result holds the raw JSON tree; turning it into fields is left to the caller.
     */
    public Result<JsonElement> GetCompanySettings(String userToken, String storeId) {
        return execute(() -> api.GetCompanySettings(userToken, storeId));
    }

    public Result<JsonElement> GetCompanySettingsAndContactInfoByStoreGroup(RequestGetCompanySettingsByStoreGroup request) {
        // The only method that goes through storeGroupApi. A failure here is still reported
        // against baseUrl by execute.
        return execute(() -> storeGroupApi.GetCompanySettingsAndContactInfoByStoreGroup(request));
    }

    public Result<CommonResponse> forgotPin(RequestForgotPassword request) {
        return execute(() -> api.forgotPin(request));
    }

    public Result<CommonResponse> UpdateUserProfile(RequestUpdateProfile request) {
        return execute(() -> api.UpdateUserProfile(request));
    }

    public Result<GetMyCardAndSaveAmountDetails> GetMyCardAndSaveAmountInfo(String userToken) {
        return execute(() -> api.GetMyCardAndSaveAmountInfo(userToken));
    }

    public Result<GetTermsList> GetTermsList(String userToken) {
        return execute(() -> api.GetTermsList(userToken));
    }

    public Result<ResponseSaveAcceptTerms> SaveAcceptTerms(RequestSaveAcceptTerms request) {
        return execute(() -> api.SaveAcceptTerms(request));
    }

    public Result<CommonResponse> SearchProductAddRemoveQuantity(RequestAddedProductQuantity request) {
        return execute(() -> api.SearchProductAddRemoveQuantity(request));
    }

    public Result<CommonResponse> removeToCardProduct(String id, String userToken, CommonPostRequest request) {
        return execute(() -> api.removeToCardProduct(id, userToken, request));
    }

    public Result<SaveAddToProductResponse> addToCardProduct(RequestAddToCardProduct request) {
        return execute(() -> api.addToCardProduct(request));
    }

    public Result<ProductSearchCouponDetailsResponse> getCouponList(String userToken, String productId, CommonPostRequest request) {
        return execute(() -> api.getCouponList(userToken, productId, request));
    }

    public Result<GetRewardsListResponse> getRewardsList(String userToken, CommonPostRequest request) {
        return execute(() -> api.getRewardsList(userToken, request));
    }

    /**
     * The string arguments are forwarded in the interface's order: departmentId, userToken,
     * categoryId. Swapping two of them would still compile but would send the wrong values.
     */
    public Result<GetAllProductListResponse> getAllProductListResponse(String departmentId, String userToken, String categoryId, CommonPostRequest request) {
        return execute(() -> api.getAllProductListResponse(departmentId, userToken, categoryId, request));
    }

    public Result<GetWeeklySalePDFResponse> GetStoreWeeklyAdPDFFileUrls(String userToken, CommonPostRequest request) {
        return execute(() -> api.GetStoreWeeklyAdPDFFileUrls(userToken, request));
    }

    public Result<GetPointsFromFueland> GetPointsFromFueland(String userToken, String memberNumber) {
        return execute(() -> api.GetPointsFromFueland(userToken, memberNumber));
    }

    /**
     * Takes the same arguments as searchProductInfoResponse but returns a different reply type, so
     * the two cannot stand in for each other.
     */
    public Result<GetAllProductListResponse> searchCouponInfoResponse(String userToken, String productType, String searchText, CommonPostRequest request) {
        return execute(() -> api.searchCouponInfoResponse(userToken, productType, searchText, request));
    }

    public Result<GetContactInfo> GetContactInfo() {
        return execute(() -> api.GetContactInfo());
    }

    public Result<CommonResponse> ChangeUserName(RequestChangeUserName request) {
        return execute(() -> api.ChangeUserName(request));
    }

    public Result<CommonResponse> UpdateDeviceInfo(RequestUpdateDeviceInfo request) {
        return execute(() -> api.UpdateDeviceInfo(request));
    }

    public Result<GetWeeklyAddSettingsResponse> GetWeeklyAddSettingsResponse(String userToken, CommonPostRequest request) {
        return execute(() -> api.GetWeeklyAddSettingsResponse(userToken, request));
    }

    public Result<ValidateMemberNumberResponse> validateMemberNumberResponse(String memberNumber, CommonPostRequest request) {
        return execute(() -> api.validateMemberNumberResponse(memberNumber, request));
    }

    public Result<SearchProductInfoResponse> searchProductInfoResponse(String userToken, String productType, String searchText, CommonPostRequest request) {
        return execute(() -> api.searchProductInfoResponse(userToken, productType, searchText, request));
    }

    public Result<ResponseWeeklyAdGallery> GetWeeklyAdGallery(String userToken, String storeId) {
        return execute(() -> api.GetWeeklyAdGallery(userToken, storeId));
    }

    public Result<GetShoppingListResponse> getShoppingList(String userToken) {
        return execute(() -> api.getShoppingList(userToken));
    }

    /**
     * Like the other body-only calls, it returns the shared CommonResponse inside the Result.
     */
    public Result<CommonResponse> ChangePin(RequestChangePin request) {
        return execute(() -> api.ChangePin(request));
    }
}
