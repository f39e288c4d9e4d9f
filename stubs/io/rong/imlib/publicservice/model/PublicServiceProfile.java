// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imlib.publicservice.model;

import android.net.Uri;

/** An official account (none exist in this build). */
public class PublicServiceProfile {
    private String name;
    private Uri portraitUri;
    private String introduction;

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public String getIntroduction() {
        return introduction;
    }
}
