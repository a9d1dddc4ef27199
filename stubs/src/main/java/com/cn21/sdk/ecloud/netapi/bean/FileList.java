// Stand-in for the cloud-storage SDK's FileList: the files and folders of one listed folder, with their count.
package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class FileList {
    public long count;
    public List<File> fileList = new ArrayList<File>();
    public List<Folder> folderList = new ArrayList<Folder>();
}
