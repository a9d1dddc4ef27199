// Stand-in for the cloud-storage SDK's PlatformService: the account's folders and files are kept by the
// replacement server's cloud store (/ecloud/<op>, replacementserver.CloudAnswers), reached at the address
// "ecloudUrl" of the classpath netConfig.properties; the session's token is the one the server issued.
// Folder id null (or negative) is the root.
package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

public class PlatformService {
    private final Session session;

    PlatformService(Session session) {
        this.session = session;
    }

    /** The store's address for op, with the session's token and account and the given parameters. */
    static String url(Session session, String op, String... params) throws ECloudResponseException, IOException {
        if (session == null || session.account == null || session.account.length() == 0
                || session.token == null || session.token.accessToken == null || session.token.accessToken.length() == 0) {
            throw new ECloudResponseException("InvalidAccessToken");
        }
        Properties config = new Properties();
        InputStream in = PlatformService.class.getClassLoader().getResourceAsStream("netConfig.properties");
        if (in == null) {
            throw new IOException("no cloud address configured");
        }
        try {
            config.load(in);
        } finally {
            in.close();
        }
        StringBuilder url = new StringBuilder(config.getProperty("ecloudUrl", ""));
        url.append(op).append("?accessToken=").append(URLEncoder.encode(session.token.accessToken, "UTF-8"))
                .append("&account=").append(URLEncoder.encode(session.account, "UTF-8"));
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
        }
        return url.toString();
    }

    /** Throws the store's error code for a refused request. */
    static void check(HttpURLConnection connection) throws ECloudResponseException, IOException {
        int status = connection.getResponseCode();
        if (status >= 400) {
            String code = "HttpError" + status;
            InputStream err = connection.getErrorStream();
            if (err != null) {
                try {
                    code = new JSONObject(new String(readAll(err), "UTF-8")).optString("code", code);
                } catch (JSONException e) {
                    // keep the status
                }
            }
            throw new ECloudResponseException(code);
        }
    }

    private JSONObject call(String op, byte[] body, String... params) throws ECloudResponseException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url(session, op, params)).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body == null ? new byte[0] : body);
            } finally {
                out.close();
            }
            check(connection);
            return new JSONObject(new String(readAll(connection.getInputStream()), "UTF-8"));
        } catch (JSONException e) {
            throw new IOException("bad reply to " + op, e);
        } finally {
            connection.disconnect();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static String folderParam(Long folderId) {
        return folderId == null || folderId < 0 ? null : String.valueOf(folderId);
    }

    private static File file(JSONObject o) throws JSONException {
        File file = new File();
        file.id = o.getLong("id");
        file.name = o.getString("name");
        file.size = o.getLong("size");
        file.lastOpTime = o.getString("lastOpTime");
        return file;
    }

    /**
     * Lists one folder (null = root): its sub-folders and the files in it or below it, sorted by
     * name, one page of pageSize entries (pageNum from 1).
     */
    public ListFiles listFiles(Long folderId, int fileType, int mediaType, int mediaAttr, int iconOption,
                               String orderBy, boolean descending, int pageNum, int pageSize)
            throws ECloudResponseException, IOException {
        JSONObject reply = call("list", null, "folderId", folderParam(folderId), "descending", String.valueOf(descending),
                "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));
        ListFiles result = new ListFiles();
        try {
            result.fileList.count = reply.getInt("count");
            JSONArray folders = reply.getJSONArray("folders");
            for (int i = 0; i < folders.length(); i++) {
                Folder folder = new Folder();
                folder.id = folders.getJSONObject(i).getLong("id");
                folder.name = folders.getJSONObject(i).getString("name");
                result.fileList.folderList.add(folder);
            }
            JSONArray files = reply.getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                result.fileList.fileList.add(file(files.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new IOException("bad listing", e);
        }
        return result;
    }

    /** Creates a folder (parent null = root); an existing one of that name is returned as is. */
    public Folder createFolder(Long parentFolderId, String name) throws ECloudResponseException, IOException {
        JSONObject reply = call("createFolder", null, "parentFolderId", folderParam(parentFolderId), "name", name);
        Folder folder = new Folder();
        folder.id = reply.optLong("id");
        folder.name = reply.optString("name");
        return folder;
    }

    /** Moves a file into another folder, optionally renaming it (newName null keeps the name). */
    public void moveFile(long fileId, String newName, long destFolderId) throws ECloudResponseException, IOException {
        call("move", null, "fileId", String.valueOf(fileId), "newName", newName, "destFolderId", String.valueOf(destFolderId));
    }

    public void deleteFile(long fileId, boolean forever) throws ECloudResponseException, IOException {
        call("delete", null, "fileId", String.valueOf(fileId));
    }

    /** A URL the player can open for this file. */
    public String getFileDownloadUrl(long fileId) throws ECloudResponseException, IOException {
        return url(session, "download", "fileId", String.valueOf(fileId));
    }

    /** Stores a copy of a local file in a folder (null = root); an entry of the same name is replaced. */
    public File uploadFile(Long folderId, java.io.File local) throws ECloudResponseException, IOException {
        if (local == null || !local.isFile()) {
            throw new ECloudResponseException("FileNotFound");
        }
        try {
            return file(call("upload", readAll(new FileInputStream(local)), "folderId", folderParam(folderId), "name", local.getName()));
        } catch (JSONException e) {
            throw new IOException("bad upload reply", e);
        }
    }
}
