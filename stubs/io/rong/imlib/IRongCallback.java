// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {
    interface ISendMessageCallback {
        /** The message is stored (it has an id) and about to be sent. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallback extends ISendMessageCallback {
        default void onProgress(Message message, int progress) {
        }

        default void onCanceled(Message message) {
        }
    }
}
