// Stand-in for ExoPlayer: chooses decoders for a mime type; DEFAULT lists the device's decoders from android.media.MediaCodecList.
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

public interface MediaCodecSelector {
    /**
     * Ignores the secure and tunneling flags, which ExoPlayer's default passes on when it queries
     * decoders; here only non-encoders whose supported types match the mime type are listed.
     */
    MediaCodecSelector DEFAULT = (mimeType, secure, tunneling) -> {
        List<MediaCodecInfo> out = new ArrayList<>();
        for (android.media.MediaCodecInfo c : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (c.isEncoder()) continue;
            for (String t : c.getSupportedTypes()) {
                if (t.equalsIgnoreCase(mimeType)) out.add(new MediaCodecInfo(c.getName()));
            }
        }
        return out;
    };

    List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder)
            throws MediaCodecUtil.DecoderQueryException;
}
