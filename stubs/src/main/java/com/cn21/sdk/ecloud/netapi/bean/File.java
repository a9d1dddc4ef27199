// Stand-in for the cloud-storage SDK's File: one stored file.
package com.cn21.sdk.ecloud.netapi.bean;

public class File {
    public long id;
    public String name;
    public long size;
    /** last change, "yyyy-MM-dd HH:mm:ss" */
    public String lastOpTime;
}
