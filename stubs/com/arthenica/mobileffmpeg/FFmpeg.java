// Stand-in for mobile-ffmpeg: there is no ffmpeg here, so every command fails (return code 1) and nothing is written.
package com.arthenica.mobileffmpeg;

public class FFmpeg {
    public static int execute(String command) {
        return 1;
    }
}
