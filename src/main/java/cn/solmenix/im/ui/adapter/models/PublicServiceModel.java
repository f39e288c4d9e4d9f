/*
 * ContactModel specialised to a PublicServiceProfile bean; the constructor passes the bean and
 * type straight to ContactModel.
 */
package cn.solmenix.im.ui.adapter.models;

import io.rong.imlib.publicservice.model.PublicServiceProfile;

public class PublicServiceModel extends ContactModel<PublicServiceProfile> {
    public PublicServiceModel(PublicServiceProfile bean, int type) {
        super(bean, type);
    }
}
