/*
 * Request body naming the client app, client, store group and store whose settings are wanted. All
 * four are text set through setters, and any value left unset stays null.
 */
package com.ralrarix.eurofresh.models;

/**
 * Body of GetCompanySettingsAndContactInfoByStoreGroup.
 */
public class RequestGetCompanySettingsByStoreGroup {

    private String ClientAppName;
    private String ClientId;
    private String StoreGroupId;
    private String StoreId;

    public void setClientAppName(String clientAppName) {
        ClientAppName = clientAppName;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    public void setStoreGroupId(String storeGroupId) {
        StoreGroupId = storeGroupId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }
}
