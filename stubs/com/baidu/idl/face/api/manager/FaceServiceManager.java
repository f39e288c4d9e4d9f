// Stand-in for the Baidu face-recognition SDK: no face capture or identity check is possible here, so every attempt
// reports failure (a non-zero code and a resultMsg) to the callback, from a background thread as a real check would.
package com.baidu.idl.face.api.manager;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class FaceServiceManager {
    private static final FaceServiceManager INSTANCE = new FaceServiceManager();

    public interface FaceRecognizeCallback {
        void onResult(int resultCode, Map<String, Object> resultMap);
    }

    public static FaceServiceManager getInstance() {
        return INSTANCE;
    }

    public void startFaceRecognize(Activity activity, Map<String, Object> params, FaceRecognizeCallback callback) {
        Map<String, Object> result = new HashMap<>();
        result.put("resultMsg", "人脸识别不可用");
        new Thread(() -> callback.onResult(-1, result)).start();
    }
}
