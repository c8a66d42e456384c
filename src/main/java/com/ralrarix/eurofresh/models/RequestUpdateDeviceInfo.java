/*
 * Request body linking a device id and its device info string to the user token; all three are set
 * through setters and sent under their field names.
 */
package com.ralrarix.eurofresh.models;

/**
 * Body of UpdateDeviceInfo: the push token of this device.
 */
public class RequestUpdateDeviceInfo {

    private String UserToken;
    private String DeviceInfo;
    private String DeviceId;

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setDeviceInfo(String deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }
}
