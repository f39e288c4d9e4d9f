/*
 * Pairs an io.rong conversation type with a target id as public fields.
 */
package cn.solmenix.im.model;

import io.rong.imlib.model.Conversation;

public class ConversationRecord {
    public Conversation.ConversationType conversationType;
    public String targetId;
}
