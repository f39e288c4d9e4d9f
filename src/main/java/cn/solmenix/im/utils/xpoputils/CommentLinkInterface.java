/*
 * Callbacks for a link prompt, each receiving the link text.
 */
package cn.solmenix.im.utils.xpoputils;

public interface CommentLinkInterface {
    public void sure(String link);
    public void cancel(String link);
}
