/*
 * Carries one string fixed at construction; getMessage returns it unchanged.
 */
package cn.solmenix.im.event;

/**
 * EventBus 消息：红包/转账选择的领取人，内容为 "<用户 id>daomenkou<名字>"
 */
public class SystemMessageEvent {
    private final String message;

    public SystemMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
