// Stand-in for the cloud-storage SDK's ECloudResponseException: the store refused a request.
package com.cn21.sdk.ecloud.netapi.exception;

public class ECloudResponseException extends Exception {
    public ECloudResponseException(String message) {
        super(message);
    }
}
