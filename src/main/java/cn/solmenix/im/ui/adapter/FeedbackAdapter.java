/*
 * Feeds a grid of up to nine picked images for a feedback screen, with an add cell after the last
 * image while there are fewer than nine. Each image cell loads its URL with Glide, shows an
 * uploading overlay when the item's uploading flag is 0, and passes its clear tap to
 * activity.clearPic. The add cell checks the storage permission before calling
 * activity.showSelectPictureDialog. The list is held by reference and read on every getCount and
 * getView, so changes the activity makes to it appear once the adapter is refreshed.
 */
package cn.solmenix.im.ui.adapter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.ui.activity.FeedbackActivity;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    /**
     * This default is replaced by the list passed to the constructor; that list is shared with the
     * caller, not copied.
     */
    private List<FriendCircleExtend> mImages = new ArrayList<>();

    /**
     * Each newly inflated icon view is added here; recycled views are not added again.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    private LayoutInflater inflater;
    private FeedbackActivity activity;
    private ImageWatcherHelper iwHelper;
    /**
     * When true, getCount reports a single cell and getView shows that cell as the add cell.
     */
    private boolean is = false;

    public FeedbackAdapter(FeedbackActivity activity, List<FriendCircleExtend> images) {
        this.activity=activity;
        inflater = LayoutInflater.from(activity);
        this.mImages = images;
    }

    @Override
    public int getCount() {
        // For example, 3 images give 4 cells, the last being the add cell; 9 images give 9 cells
        // and no add cell.
        if (!is) {
            return (mImages.size() == 9 ? mImages.size() : mImages.size() + 1);
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setIwHelper(ImageWatcherHelper iwHelper) {
        this.iwHelper = iwHelper;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_ulti_image_prize, null);

            holder = new ViewHolder();

            holder.ivIcon = (ImageView)convertView.findViewById(R.id.ivIcon);
            holder.tv_gl_prize= (TextView) convertView.findViewById(R.id.tv_gl_prize);
            holder.tv_num_prize= (TextView) convertView.findViewById(R.id.tv_num_prize);
            holder.ibAdd = (RelativeLayout)convertView.findViewById(R.id.ibAdd);
            holder.clearPic = (ImageView) convertView.findViewById(R.id.iv_clear_pic);
            holder.uploading = (LinearLayout) convertView.findViewById(R.id.ll_publish_circle_uploading);
            holder.ll_img = (LinearLayout) convertView.findViewById(R.id.ll_img);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_public_circle_video);

            imageViews.add(holder.ivIcon);

            // New cells start with the uploading overlay hidden unless the item's flag is 0.
            // Recycled cells read the same flag below, and 0 shows the overlay.
            holder.uploading.setVisibility(View.GONE);
            // The bounds check stops the add cell, whose position equals the image count, from
            // reading past the list.
            if (position < mImages.size() && mImages.get(position).getUploading() == 0) {
                holder.uploading.setVisibility(View.VISIBLE);
            }

            holder.tv_gl_prize.setVisibility(View.GONE);
            holder.tv_num_prize.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The add cell's position equals mImages.size(), so only image positions refresh the
            // overlay here.
            if (position < mImages.size()) {
                holder.uploading.setVisibility(View.GONE);
                if(mImages.get(position).getUploading() == 0) {
                    holder.uploading.setVisibility(View.VISIBLE);
                } else {
                    holder.uploading.setVisibility(View.GONE);
                }
            }
        }

        if (!is) {
            // The listener is set again on every bind, so a recycled view clears the position it
            // now shows, not the one it was created for.
            holder.clearPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.clearPic(position);
                }
            });
            //判断是否是加号，是：隐藏图片 显示发布按钮；否：显示图片，隐藏发布按钮
            if (position == mImages.size()) {
                holder.ll_img.setVisibility(View.GONE);
                if (mImages.size() < 9) {
                    holder.ibAdd.setVisibility(View.VISIBLE);
                } else {
                    holder.ibAdd.setVisibility(View.GONE);
                }
            } else {
                // The add button is hidden on image cells because a recycled view may have been
                // the add cell before.
                holder.ibAdd.setVisibility(View.GONE);
                holder.ll_img.setVisibility(View.VISIBLE);
                String url = mImages.get(position).getUrl();
                Glide.with(activity).load(url).into(holder.ivIcon);
            }

        } else {
            holder.ibAdd.setVisibility(View.VISIBLE);
            holder.ll_img.setVisibility(View.GONE);
        }

        // On Android 6.0 and later, if write-storage permission is missing, a confirm dialog
        // appears and only its confirm button requests the permission with request code 100; the
        // result arrives in the activity's permission callback. If the permission is already
        // granted, the picture dialog opens at once.
        holder.ibAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionCheck;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionCheck = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        new XPopup.Builder(parent.getContext())
                                .asConfirm("", "门铃宝宝需要访问上传图片申请存储权限。不授权上述权限，不影响APP其他功能使用", "不同意", "同意",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

                                            }
                                        }, new OnCancelListener() {
                                            @Override
                                            public void onCancel() {

                                            }
                                        }, false)
                                .show();
                        // The picker is not opened from this click; the permission request is left
                        // to finish first.
                        return;
                    } else {
                        activity.showSelectPictureDialog();
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the child views, stored as the convert view's tag so that recycled cells skip
     * findViewById.
     */
    protected class ViewHolder {
        protected ImageView ivIcon;
        protected TextView tv_gl_prize;
        protected TextView tv_num_prize;
        protected RelativeLayout ibAdd;
        protected LinearLayout ll_img;
        protected ImageView clearPic;
        protected LinearLayout uploading;
        protected ImageView videoIcon;
    }
}
