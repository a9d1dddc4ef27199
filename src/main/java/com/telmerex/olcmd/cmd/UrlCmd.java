/*
 * Handles the server task named task.get_url. checkData accepts a task only when its url is a
 * whitespace-free http or https address, notipexecute announces the task as a notification
 * carrying the whole task JSON, and execute opens the url in whichever app handles ACTION_VIEW.
 */
package com.telmerex.olcmd.cmd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * task.get_url: opens a web page (e.g. a survey) given by the task's "url".
 */
public class UrlCmd extends CmdBase {
    private static final Pattern URL_REG = Pattern.compile("^https?://\\S+$");

    @Override
    public String getCmdName() {
        return "task.get_url";
    }

    @Override
    public void execute(Context context, JSONObject object) throws JSONException {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(object.getString("url")));
            // FLAG_ACTIVITY_NEW_TASK is needed because context may be a receiver's or the
            // application's context rather than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notipexecute(Context context, JSONObject object) throws JSONException {
        int id = object.getInt("id");
        // A task with id 0 gets no notification, matching TipData's rule that 0 stands for none.
        if (id != 0) {
            String title = object.getString("title");
            String message = object.getString("alertMessage");
            this.showNotification(context, this.getClass().getName(), object.toString(), title, message, id);
        }
    }

    @Override
    public boolean checkData(Context context, JSONObject object) {
        String url = object.optString("url", "");
        return URL_REG.matcher(url).matches();
    }

    @Override
    public int getInfoID() {
        return TASK_ID_URL;
    }

    @Override
    public void pushToJson(JSONObject obj) {
    }
}
