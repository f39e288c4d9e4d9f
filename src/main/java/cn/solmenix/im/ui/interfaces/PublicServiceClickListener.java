/*
 * Passes the PublicServiceProfile of the clicked public service.
 */
package cn.solmenix.im.ui.interfaces;

import io.rong.imlib.publicservice.model.PublicServiceProfile;

public interface PublicServiceClickListener {
	void onPublicServiceClicked(PublicServiceProfile publicServiceProfile);
}
