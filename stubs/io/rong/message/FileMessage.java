// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FileMessage extends MediaMessageContent {
    public static FileMessage obtain(Uri localUri) {
        FileMessage m = new FileMessage();
        m.setLocalPath(localUri);
        m.setName(localUri.getLastPathSegment());
        return m;
    }

    private FileMessage() {
    }

    public FileMessage(byte[] data) {
        JSONObject json = JsonMessages.parse(data);
        parseBaseJsonObject(json);
        if (json.has("localPath")) setLocalPath(Uri.parse(json.optString("localPath")));
        setExtra(json.optString("extra", null));
    }

    /**
     * Unlike the public class, which keeps name, size and type, this stub encodes only localPath
     * and extra.
     */
    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        if (getLocalPath() != null) JsonMessages.put(json, "localPath", getLocalPath().toString());
        JsonMessages.put(json, "extra", getExtra());
        return JsonMessages.bytes(json);
    }
}
