// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/** A link card: title, text, image url and link. */
@MessageTag(value = "RC:ImgTextMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RichContentMessage extends MessageContent {
    private String title;
    private String content;
    private String imgUrl;
    private String url;

    public RichContentMessage(String title, String content, String imgUrl, String url) {
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
        this.url = url;
    }

    public RichContentMessage(byte[] data) {
        JSONObject json = JsonMessages.parse(data);
        parseBaseJsonObject(json);
        title = json.optString("title", null);
        content = json.optString("content", null);
        imgUrl = json.optString("imageUri", null);
        url = json.optString("url", null);
        setExtra(json.optString("extra", null));
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        JsonMessages.put(json, "title", title);
        JsonMessages.put(json, "content", content);
        JsonMessages.put(json, "imageUri", imgUrl);
        JsonMessages.put(json, "url", url);
        JsonMessages.put(json, "extra", getExtra());
        return JsonMessages.bytes(json);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
