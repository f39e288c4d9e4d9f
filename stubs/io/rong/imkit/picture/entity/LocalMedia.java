// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.picture.entity;

/** A picked local file: path, mime type and size. */
public class LocalMedia {
    private String path;
    private String mimeType;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
