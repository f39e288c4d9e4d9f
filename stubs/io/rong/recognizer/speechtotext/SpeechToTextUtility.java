// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.recognizer.speechtotext;

import android.content.Context;

/** Speech recognition: no recognizer exists in this build, so the result text is empty. */
public class SpeechToTextUtility {
    public SpeechToTextUtility(Context context, String appId) {
    }

    public void recognize(String audioPath, RecognizeResult callback) {
        callback.onResult(new RecognizeResult.ResultData(""));
    }
}
