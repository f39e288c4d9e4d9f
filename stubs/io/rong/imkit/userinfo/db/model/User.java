// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.userinfo.db.model;

import android.net.Uri;

/** A user row of the kit's user cache (id, name, portrait url). */
public class User {
    public String id;
    public String name;
    public String portraitUrl;

    public User(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUrl = portraitUri == null ? null : portraitUri.toString();
    }
}
