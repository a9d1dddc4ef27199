// Stand-in for the cloud-storage SDK's ECloudServiceFactory: services over a small local store (see PlatformService).
package com.cn21.sdk.ecloud.netapi;

public class ECloudServiceFactory {
    private static final ECloudServiceFactory INSTANCE = new ECloudServiceFactory();

    public static ECloudServiceFactory get() {
        return INSTANCE;
    }

    public PlatformService createPlatformService(Session session) {
        return new PlatformService(session);
    }

    public DownloadService createDownloadService(Session session) {
        return new DownloadService(session);
    }

    public void releaseDownloadService(DownloadService service) {
        if (service != null && !service.isAborted()) {
            service.abortService();
        }
    }
}
