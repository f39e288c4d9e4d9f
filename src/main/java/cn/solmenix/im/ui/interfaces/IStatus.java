/*
 * Operations an implementer provides for a room session: join with a token, leave, publish or
 * unpublish streams, subscribe, set a mix layout, and attach or detach.
 */
package cn.solmenix.im.ui.interfaces;

public interface IStatus {
    void requestSpeak();

    void downSpeak();

    void config();

    void changeUi();

    void joinRoom(final String token);

    void leaveRoom();

    void publishDefaultAVStream();

    void publishCustomStream(String streamId);

    void publishUsbCameraStream();

    void unpublishCustomStream();

    void unpublishUsbCameraStream();

    void subscribeAVStream();

    void mixLayout(String streamIds);

    void attach();

    void detach();
}
