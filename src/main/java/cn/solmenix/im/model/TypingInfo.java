/*
 * Holds typing state for one conversation as public fields: its type, a target id and a list of
 * Typing entries, each with a user id, a voice or text kind, and a sendTime.
 */
package cn.solmenix.im.model;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class TypingInfo {

    public Conversation.ConversationType conversationType;
    public String targetId;
    public List<Typing> typingList;

    public static class Typing {

        public enum Type {
            voice, text
        }

        public String userId;
        public Type type;
        public long sendTime;
    }
}
