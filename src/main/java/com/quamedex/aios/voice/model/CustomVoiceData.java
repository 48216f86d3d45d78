package com.quamedex.aios.voice.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.quamedex.aios.voice.AdapterApplication;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the statements of the sticky customize.commands: each is a sentence the user may say and
 * the /customize path the engine then calls on CustomizeNode.
 * <p>
 * Text: a JSON array of {"statement": sentence, "cmd": path}. First the SDK-registered commands
 * ({id: sentence}, path /customize/sdk/id), then, when app scanning is enabled, "打开" and "关闭"
 * with the label of every launcher app other than this one (/customize/open/app/package;activity
 * and /customize/close/app/package).
 */
public class CustomVoiceData {

    private static final String SDK_DOMAIN = "/customize/sdk/";
    private static final String OPEN_APP = "/customize/open/app/";
    private static final String CLOSE_APP = "/customize/close/app/";

    public String getStatementJson(JSONObject commands, boolean appScanEnable) {
        JSONArray statements = new JSONArray();
        try {
            if (commands != null) {
                Iterator<String> keys = commands.keys();
                while (keys.hasNext()) {
                    String id = keys.next();
                    putStatement(statements, commands.optString(id), SDK_DOMAIN + id);
                }
            }
            if (appScanEnable) {
                putAppStatements(statements);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statements.toString();
    }

    private void putAppStatements(JSONArray statements) throws JSONException {
        Context context = AdapterApplication.getContext();
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(launcher, 0);
        for (ResolveInfo info : apps) {
            String packageName = info.activityInfo.packageName;
            if (context.getPackageName().equals(packageName)) {
                continue;
            }
            CharSequence label = info.loadLabel(pm);
            if (label == null || TextUtils.isEmpty(label.toString().trim())) {
                continue;
            }
            String name = label.toString().trim();
            putStatement(statements, "打开" + name, OPEN_APP + packageName + ";" + info.activityInfo.name);
            putStatement(statements, "关闭" + name, CLOSE_APP + packageName);
        }
    }

    private void putStatement(JSONArray statements, String statement, String cmd) throws JSONException {
        if (TextUtils.isEmpty(statement)) {
            return;
        }
        JSONObject item = new JSONObject();
        item.put("statement", statement);
        item.put("cmd", cmd);
        statements.put(item);
    }
}
