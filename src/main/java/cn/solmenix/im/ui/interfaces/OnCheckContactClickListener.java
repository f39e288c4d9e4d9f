/*
 * Callback receiving the CheckableContactModel of a clicked contact.
 */
package cn.solmenix.im.ui.interfaces;

import cn.solmenix.im.ui.adapter.models.CheckableContactModel;

public interface OnCheckContactClickListener {
	void onContactContactClick(CheckableContactModel contactModel);
}
