// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCoreCallback {
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, IRongCoreEnum.CoreErrorCode coreErrorCode);
    }

    abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(IRongCoreEnum.CoreErrorCode e);
    }

    interface UpdateUserProfileCallback {
        void onSuccess();

        void onError(int errorCode, String errorData);
    }
}
