// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MediaMessageContent {
    private Uri thumUri;
    private boolean full;

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage m = new ImageMessage();
        m.thumUri = thumUri;
        m.setLocalPath(localUri);
        m.full = isFull;
        return m;
    }

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        JSONObject json = JsonMessages.parse(data);
        parseBaseJsonObject(json);
        if (json.has("thumUri")) thumUri = Uri.parse(json.optString("thumUri"));
        if (json.has("localPath")) setLocalPath(Uri.parse(json.optString("localPath")));
        full = json.optBoolean("full");
        setExtra(json.optString("extra", null));
    }

    /**
     * The RongCloud SDK sends a base64 thumbnail in content and the image link in imageUri; this
     * stub writes both local uri strings instead.
     */
    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        if (thumUri != null) JsonMessages.put(json, "thumUri", thumUri.toString());
        if (getLocalPath() != null) JsonMessages.put(json, "localPath", getLocalPath().toString());
        JsonMessages.put(json, "full", full);
        JsonMessages.put(json, "extra", getExtra());
        return JsonMessages.bytes(json);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public boolean isFull() {
        return full;
    }
}
