// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

/** A voice message: its audio file and duration in seconds. */
@MessageTag(value = "RC:HQVCMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class HQVoiceMessage extends MediaMessageContent {
    private int duration;

    public static HQVoiceMessage obtain(Uri localUri, int duration) {
        HQVoiceMessage m = new HQVoiceMessage();
        m.setLocalPath(localUri);
        m.duration = duration;
        return m;
    }

    private HQVoiceMessage() {
    }

    public HQVoiceMessage(byte[] data) {
        JSONObject json = JsonMessages.parse(data);
        parseBaseJsonObject(json);
        if (json.has("localPath")) setLocalPath(Uri.parse(json.optString("localPath")));
        duration = json.optInt("duration");
        setExtra(json.optString("extra", null));
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        if (getLocalPath() != null) JsonMessages.put(json, "localPath", getLocalPath().toString());
        JsonMessages.put(json, "duration", duration);
        JsonMessages.put(json, "extra", getExtra());
        return JsonMessages.bytes(json);
    }

    public int getDuration() {
        return duration;
    }
}
