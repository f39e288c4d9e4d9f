// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.recognizer.speechtotext;

/** Result of speech recognition. */
public interface RecognizeResult {
    class ResultData {
        private final String data;

        public ResultData(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }
    }

    void onResult(ResultData resultData);
}
