/*
 * Drives the grid of picked refund photos and videos: one cell per entry in mImages, plus a
 * trailing add cell while there are fewer than five. Each cell shows a Glide thumbnail, an
 * uploading overlay when the item's uploading value is 0, and a badge for videos. Taps on clear
 * and on a thumbnail call back into EnergyApplyForARefundActivity. A thumbnail tap on an image
 * also opens iwHelper's viewer over all image entries. The add cell refuses a second pick after a
 * video; otherwise it checks the camera and storage permissions before asking the activity for its
 * picker dialog.
 */
package cn.solmenix.im.ui.adapter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.ui.activity.quicklysell.EnergyApplyForARefundActivity;
import cn.solmenix.im.utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片异步加载适配器
 */
public class EnergyMultiImageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private EnergyApplyForARefundActivity activity;
    /**
     * Replaced by the caller's list in the constructor.
     */
    private List<FriendCircleExtend> mImages = new ArrayList<>();
    private ImageWatcherHelper iwHelper;
    /**
     * Each inflated ivIcon is appended in creation order; the viewer looks up the view for item i
     * at index i here.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    // 单模式：只显示一个添加按钮
    private boolean isSingleMode = false;

    public EnergyMultiImageAdapter(EnergyApplyForARefundActivity activity, List<FriendCircleExtend> list) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.mImages = list;
    }

    @Override
    public int getCount() {

        // Cell count: with more than five items, one cell per item; exactly five gives five cells
        // and no add cell; fewer adds one add cell (e.g. 3 items give 4 cells); single mode always
        // gives one cell.
        if (mImages.size() > 5) {
            return mImages.size();
        }


        if (!isSingleMode) {
            if (mImages.size() == 5) {
                return mImages.size();
            }
            return mImages.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must be set for thumbnail taps to open the viewer; while it is null, only activity.lookPic
     * runs.
     */
    public void setIwHelper(ImageWatcherHelper iwHelper) {
        this.iwHelper = iwHelper;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ulti_image, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.ibAdd = (RelativeLayout) convertView.findViewById(R.id.ibAdd);
            holder.clearPic = (ImageView) convertView.findViewById(R.id.iv_clear_pic);
            holder.uploading = (LinearLayout) convertView.findViewById(R.id.ll_publish_circle_uploading);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_public_circle_video);
            imageViews.add(holder.ivIcon);
            final ViewHolder finalHolder = holder;
            holder.clearPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is handed to the activity with the cell's position and its image
                    // view.
                    activity.clearPic(position, finalHolder.ivIcon);
                }
            });
            // 图片点击事件
            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 利用大图展示适配器实现图片点击展示大图
                    activity.lookPic(position);
                    // Every tap calls lookPic, but only image entries open the viewer; video taps
                    // stop there.
                    if ("img".equals(mImages.get(position).getExtendType())) {
                        // 图片类型
                        List<Uri> urlList = new ArrayList<>();
                        // Keys are positions in the image address list, so videos are left out of
                        // the viewer.
                        SparseArray<ImageView> sparseArray = new SparseArray<>();
                        for (int i = 0; i < mImages.size(); i++) {
                            if ("img".equals(mImages.get(i).getExtendType())) {
                                ImageView imageView = imageViews.get(i);
                                // Viewer keys count only images; e.g. items img, video, img map
                                // keys 0 and 1 to views 0 and 2, with two addresses.
                                sparseArray.put(urlList.size(), imageView);
                                urlList.add(Uri.parse(mImages.get(i).getUrl()));
                            }
                        }
                        if (iwHelper != null) {
                            // The tapped view is given as the image the viewer opens from.
                            iwHelper.show((ImageView) v, sparseArray, urlList);
                        }
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The trailing add cell has no item, so the overlay and badge are set only for real items.
        if (position < mImages.size()) {
            if (mImages.get(position).getUploading() == 0) {
                holder.uploading.setVisibility(View.VISIBLE);
            } else {
                holder.uploading.setVisibility(View.GONE);
                if ("video".equals(mImages.get(position).getExtendType())) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.videoIcon.setVisibility(View.GONE);
                }
            }
        }

        if (!isSingleMode) {
            // 设置添加按钮是否显示:多模式下，只有到达上限，按钮才隐藏
            if (position == mImages.size()) {
                if (mImages.size() < 9) {
                    holder.ibAdd.setVisibility(View.VISIBLE);
                    holder.ivIcon.setVisibility(View.GONE);
                } else {
                    holder.ibAdd.setVisibility(View.GONE);
                }
            } else {
                // A real item hides the add button and loads its picture.
                holder.ibAdd.setVisibility(View.GONE);
                holder.ivIcon.setVisibility(View.VISIBLE);
                FriendCircleExtend extend = mImages.get(position);
                // 视频取首帧截图
                String url = extend.getExtendType().equals("video") ? extend.getUrl() + "?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto" : extend.getUrl();
                // For videos the address carries the snapshot query built above, so Glide loads a
                // still frame rather than the video.
                Glide.with(activity).load(url).into(holder.ivIcon);
            }
        } else {
            // 单模式下必显示
            holder.ibAdd.setVisibility(View.VISIBLE);
        }

        // Set on every bind, so the check below sees the list as it is at tap time.
        holder.ibAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the first item is a video nothing more can be added; the toast says only
                // one video may be chosen.
                if (mImages != null && mImages.size() > 0 && mImages.get(0).getExtendType().equals("video")) {
                    ToastUtils.showToast("只能选择一个视频哦");
                } else {
                    // Activity.checkSelfPermission and requestPermissions exist only from API 23,
                    // so older devices, where permissions are granted at install, open the picker here.
                    if (Build.VERSION.SDK_INT < 23) {
                        activity.showSelectPictureDialog();
                        return;
                    }
                    // Camera, then storage, are requested one at a time with request code 100;
                    // each request ends the tap without opening the picker.
                    if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                        return;
                    }

                    if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        return;
                    }
                    activity.showSelectPictureDialog();
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the cell's child views; stored as the view's tag so recycled cells skip the lookups.
     */
    protected class ViewHolder {
        protected ImageView ivIcon;
        protected RelativeLayout ibAdd;
        protected ImageView clearPic;
        protected LinearLayout uploading;
        protected ImageView videoIcon;
    }


}
