/*
 * Request body recording that the terms were accepted: device id, device info, user token and
 * acceptance time. All are text, and the time format is left to the caller.
 */
package com.ralrarix.eurofresh.models;

/**
 * Body of SaveAcceptTerms.
 */
public class RequestSaveAcceptTerms {

    private String DeviceId;
    private String DeviceInfo;
    private String UserToken;
    private String AcceptDateTime;

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setDeviceInfo(String deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setAcceptDateTime(String acceptDateTime) {
        AcceptDateTime = acceptDateTime;
    }
}
