// Stand-in for the cloud-storage SDK's ListFiles: one page of a folder listing.
package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class ListFiles {
    public FileList fileList = new FileList();

    public static class FileList {
        /** number of entries (folders + files) in the folder */
        public int count;
        public List<File> fileList = new ArrayList<File>();
        public List<Folder> folderList = new ArrayList<Folder>();
    }
}
