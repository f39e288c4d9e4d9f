/*
 * Binds a public service profile to a row that shows its portrait, name and introduction, and
 * reports row taps to a listener. update stores the profile in a field, and the click handler
 * reads that field, so a tap passes whichever profile was bound last.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.adapter.models.PublicServiceModel;
import cn.solmenix.im.ui.interfaces.PublicServiceClickListener;
import cn.solmenix.im.utils.ImageLoaderUtils;

import io.rong.imlib.publicservice.model.PublicServiceProfile;

public class PublicServiceViewHolder extends BaseViewHolder<PublicServiceModel> {

    private ImageView portrait;

    private TextView name;

    private TextView introduction;

    private PublicServiceClickListener listener;

    /**
     * Null until the first update call, so a tap before then hands null to the listener.
     */
    private PublicServiceProfile profile;

    public PublicServiceViewHolder(View itemView, final PublicServiceClickListener listener) {
        super(itemView);

        portrait = itemView.findViewById(R.id.pub_portrait);
        name = itemView.findViewById(R.id.pub_name);
        introduction = itemView.findViewById(R.id.pub_introduction);
        this.listener = listener;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The closure reads the constructor argument rather than the field, and with a
                // null listener taps are ignored.
                if (null != listener) {
                    listener.onPublicServiceClicked(profile);
                }
            }
        });
    }

    @Override
    public void update(PublicServiceModel publicServiceModel) {
        profile = publicServiceModel.getBean();

        // A profile without a portrait URI passes an empty string to the image loader, so toString
        // is never called on null.
        ImageLoaderUtils.displayUserPortraitImage(profile.getPortraitUri() != null ? profile.getPortraitUri().toString() : "", portrait);
        name.setText(profile.getName());
        introduction.setText(profile.getIntroduction());
    }
}
