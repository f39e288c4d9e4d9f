// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/** A message carrying a file: its local path and, once sent, its media url (here the same file). */
public abstract class MediaMessageContent extends MessageContent {
    private Uri localPath;
    private Uri mediaUrl;
    private String name;

    public Uri getLocalPath() {
        return localPath;
    }

    public void setLocalPath(Uri localPath) {
        this.localPath = localPath;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected JSONObject getBaseJsonObject() {
        JSONObject json = super.getBaseJsonObject();
        try {
            if (mediaUrl != null) json.put("remoteUrl", mediaUrl.toString());
            if (name != null) json.put("name", name);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    protected void parseBaseJsonObject(JSONObject json) {
        super.parseBaseJsonObject(json);
        if (json.has("remoteUrl")) mediaUrl = Uri.parse(json.optString("remoteUrl"));
        if (json.has("name")) name = json.optString("name");
    }
}
