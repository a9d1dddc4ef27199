// Stand-in for the cloud-storage SDK's Folder: one folder.
package com.cn21.sdk.ecloud.netapi.bean;

public class Folder {
    public long id;
    public String name;
}
