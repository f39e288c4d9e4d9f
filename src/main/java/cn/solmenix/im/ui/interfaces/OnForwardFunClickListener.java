/*
 * Passes a ContactModel whose payload is an Integer.
 */
package cn.solmenix.im.ui.interfaces;

import cn.solmenix.im.ui.adapter.models.ContactModel;

public interface OnForwardFunClickListener {
	void onForwardFunClick(ContactModel<Integer> model);
}
