// Stand-in for the cloud-storage SDK's PlatformService: a small working store on local disk, one directory tree per
// account under <tmpdir>/ecloud/<account>/ (folders are directories). Ids are derived from the path; folder id null (or negative) is the root.
package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class PlatformService {
    private final Session session;

    PlatformService(Session session) {
        this.session = session;
    }

    static java.io.File root(Session session) throws ECloudResponseException {
        if (session == null || session.account == null || session.account.length() == 0
                || session.token == null || session.token.accessToken == null || session.token.accessToken.length() == 0) {
            throw new ECloudResponseException("InvalidAccessToken");
        }
        java.io.File root = new java.io.File(new java.io.File(System.getProperty("java.io.tmpdir"), "ecloud"),
                session.account.replaceAll("[^0-9A-Za-z_@.-]", "_"));
        root.mkdirs();
        return root;
    }

    static long idOf(java.io.File root, java.io.File f) {
        String rel = f.getAbsolutePath().substring(root.getAbsolutePath().length());
        long h = 1125899906842597L;
        for (int i = 0; i < rel.length(); i++) {
            h = 31 * h + rel.charAt(i);
        }
        return h & Long.MAX_VALUE;
    }

    /** Finds the entry with this id under root, or throws. */
    static java.io.File find(java.io.File root, long id) throws ECloudResponseException {
        java.io.File hit = search(root, root, id);
        if (hit == null) {
            throw new ECloudResponseException("FileNotFound");
        }
        return hit;
    }

    private static java.io.File search(java.io.File root, java.io.File dir, long id) {
        java.io.File[] children = dir.listFiles();
        if (children == null) {
            return null;
        }
        for (java.io.File c : children) {
            if (idOf(root, c) == id) {
                return c;
            }
            if (c.isDirectory()) {
                java.io.File hit = search(root, c, id);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private java.io.File folder(java.io.File root, Long folderId) throws ECloudResponseException {
        if (folderId == null || folderId < 0) {
            return root;
        }
        java.io.File dir = find(root, folderId);
        if (!dir.isDirectory()) {
            throw new ECloudResponseException("FolderNotFound");
        }
        return dir;
    }

    /**
     * Lists one folder (null = root), sorted by name, one page of pageSize entries (pageNum from 1).
     */
    public ListFiles listFiles(Long folderId, int fileType, int mediaType, int mediaAttr, int iconOption,
                               String orderBy, boolean descending, int pageNum, int pageSize)
            throws ECloudResponseException, IOException {
        java.io.File root = root(session);
        java.io.File dir = folder(root, folderId);
        java.io.File[] children = dir.listFiles();
        ListFiles result = new ListFiles();
        if (children == null) {
            return result;
        }
        Arrays.sort(children);
        if (descending) {
            java.util.Collections.reverse(Arrays.asList(children));
        }
        result.fileList.count = children.length;
        int from = Math.max(0, (pageNum - 1) * pageSize);
        int to = Math.min(children.length, from + pageSize);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (int i = from; i < to; i++) {
            java.io.File c = children[i];
            if (c.isDirectory()) {
                Folder folder = new Folder();
                folder.id = idOf(root, c);
                folder.name = c.getName();
                result.fileList.folderList.add(folder);
            } else {
                File file = new File();
                file.id = idOf(root, c);
                file.name = c.getName();
                file.size = c.length();
                file.lastOpTime = fmt.format(new Date(c.lastModified()));
                result.fileList.fileList.add(file);
            }
        }
        return result;
    }

    /** Creates a folder (parent null = root); an existing one of that name is returned as is. */
    public Folder createFolder(Long parentFolderId, String name) throws ECloudResponseException, IOException {
        if (name == null || name.trim().length() == 0 || name.contains("/") || name.contains("..")) {
            throw new ECloudResponseException("InvalidFolderName");
        }
        java.io.File root = root(session);
        java.io.File dir = new java.io.File(folder(root, parentFolderId), name.trim());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + name);
        }
        Folder folder = new Folder();
        folder.id = idOf(root, dir);
        folder.name = dir.getName();
        return folder;
    }

    /** Moves a file into another folder, optionally renaming it (newName null keeps the name). */
    public void moveFile(long fileId, String newName, long destFolderId) throws ECloudResponseException, IOException {
        java.io.File root = root(session);
        java.io.File src = find(root, fileId);
        java.io.File dest = new java.io.File(folder(root, destFolderId), newName == null ? src.getName() : newName);
        if (!src.renameTo(dest)) {
            throw new IOException("cannot move " + src.getName());
        }
    }

    public void deleteFile(long fileId, boolean forever) throws ECloudResponseException, IOException {
        java.io.File f = find(root(session), fileId);
        if (!f.delete()) {
            throw new IOException("cannot delete " + f.getName());
        }
    }

    /** A URL the player can open for this file. */
    public String getFileDownloadUrl(long fileId) throws ECloudResponseException, IOException {
        return find(root(session), fileId).toURI().toString();
    }

    /** Stores a copy of a local file in a folder (null = root); an entry of the same name is replaced. */
    public File uploadFile(Long folderId, java.io.File local) throws ECloudResponseException, IOException {
        if (local == null || !local.isFile()) {
            throw new ECloudResponseException("FileNotFound");
        }
        java.io.File root = root(session);
        java.io.File dest = new java.io.File(folder(root, folderId), local.getName());
        java.io.InputStream in = new java.io.FileInputStream(local);
        java.io.OutputStream out = new java.io.FileOutputStream(dest);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        File file = new File();
        file.id = idOf(root, dest);
        file.name = dest.getName();
        file.size = dest.length();
        file.lastOpTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(dest.lastModified()));
        return file;
    }
}
