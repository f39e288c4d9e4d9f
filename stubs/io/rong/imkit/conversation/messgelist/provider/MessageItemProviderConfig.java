// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversation.messgelist.provider;

/** How a provider's rows are laid out around its content. */
public class MessageItemProviderConfig {
    public boolean showPortrait = true;
    public boolean centerInHorizontal = false;
    public boolean showReadState = false;
    public boolean showContentBubble = true;
}
