/*
 * Shows applets as cells with a logo and a name, switching between normal and edit display through
 * the public flag b. The flag is read only while binding, so a change takes effect when rows are
 * rebound. Taps reach the ItemClick callback with the item and position after the activity's
 * fast-click check, and every long press calls onLongClick. A null list counts as empty.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.AppletInfo;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.utils.ImageLoaderUtils;

import java.util.List;

public class AppletAdapter extends RecyclerView.Adapter<Appletholder> {
    private List<AppletInfo> list;
    private BaseActivity activity;
    private ItemClick itemClick;
    // Edit mode: larger icons, names hidden, delete markers shown
    public boolean b = false;

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public AppletAdapter(BaseActivity appletActivity, List<AppletInfo> groupsEntityList) {
        this.activity = appletActivity;
        this.list = groupsEntityList;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public Appletholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(activity, R.layout.item_applet, null);
        return new Appletholder(view);
    }

    @Override
    public void onBindViewHolder(Appletholder myholder, final int position) {

        final AppletInfo item = list.get(position);
        // Layout params are replaced on every bind because a recycled view may still carry the
        // other mode's sizes. At density 3, edit mode gives 180 px icons and normal mode gives 150
        // px.
        if (b) {
            RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(dpToPx(60), dpToPx(60));
            myholder.imageView.setLayoutParams(ivLayoutParams);
            LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(dpToPx(60), LinearLayout.LayoutParams.WRAP_CONTENT);
            myholder.name.setLayoutParams(nameLayoutParams);
            myholder.name.setVisibility(View.GONE);
            myholder.applet_del.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(dpToPx(50), dpToPx(50));
            myholder.imageView.setLayoutParams(ivLayoutParams);
            LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(dpToPx(50), LinearLayout.LayoutParams.WRAP_CONTENT);
            myholder.name.setLayoutParams(nameLayoutParams);
            myholder.name.setVisibility(View.VISIBLE);
            myholder.applet_del.setVisibility(View.GONE);

        }

        ImageLoaderUtils.displayUserPortraitImage(item.getLogo(), myholder.imageView);
        myholder.name.setText(item.getAppName());
        myholder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped before the callback runs.
                if (activity.isFastClick())
                    return;
                if (itemClick != null) {
                    itemClick.onClick(item, position);
                }
            }
        });
        myholder.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClick != null) {
                    itemClick.onLongClick();
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });

    }

    /**
     * Multiplies by the screen density and rounds to the nearest pixel; for example, 50 dp at
     * density 2.75 gives 137.5, which rounds to 138.
     */
    private int dpToPx(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    public interface ItemClick {
        void onLongClick();

        void onClick(AppletInfo item, int position);
    }
}
