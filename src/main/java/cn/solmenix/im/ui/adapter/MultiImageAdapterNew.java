/*
 * Feeds a grid of claim attachments, images or videos held as FriendCircleExtend items, with a
 * trailing add tile, for an ApplyForARefundActivity. getView binds each row. Tapping a thumbnail
 * calls the activity's lookPic and, for an image, opens an ImageWatcherHelper viewer over all
 * image items. The clear button and the add tile hand control back to the activity through
 * clearPic and showSelectPictureDialog. The adapter keeps the caller's list reference and reads it
 * on every bind and click, so edits the activity makes to that list are what later binds and
 * clicks see. The viewer opens only after setIwHelper has supplied a helper.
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
import cn.solmenix.im.ui.activity.quicklysell.ApplyForARefundActivity;
import cn.solmenix.im.utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 理赔上传图片
 */
public class MultiImageAdapterNew extends BaseAdapter {
    private ApplyForARefundActivity activitys;
    private ImageWatcherHelper iwHelper;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty default with the caller's own list, not a copy.
     */
    private List<FriendCircleExtend> mImages = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * When true, getCount reports a single row and getView shows only the add tile on it.
     */
    private boolean addOnly = false;
    public MultiImageAdapterNew(ApplyForARefundActivity activity, List<FriendCircleExtend> images) {
        this.activitys = activity;
        inflater = LayoutInflater.from(activity);
        this.mImages = images;
    }


    @Override
    public int getCount() {
        // With more than five items every row is an item and no add tile is counted. Otherwise one
        // extra row is reserved for the add tile unless exactly five items exist: 3 items give 4
        // rows, 5 items give 5.
        if (mImages.size()>5){
            return mImages.size();
        }else if (!addOnly) {
            return (mImages.size() == 5) ? mImages.size() : mImages.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int i) {
        return mImages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * @Function：获取ImageWatcherHelper的引用
     */
    public void setIwHelper(ImageWatcherHelper iwHelper) {
        this.iwHelper = iwHelper;
    }




    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final MultiImageAdapter.ViewHolder holder;
        // A new row inflates the layout and caches its views in a holder on the tag. A recycled
        // row reuses that holder, so every visibility below has to be set again for the new
        // position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ulti_image, null);
            holder = new MultiImageAdapter.ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.ibAdd = (RelativeLayout) convertView.findViewById(R.id.ibAdd);
            holder.clearPic =  (ImageView) convertView.findViewById(R.id.iv_clear_pic);
            holder.uploading =  (LinearLayout) convertView.findViewById(R.id.ll_publish_circle_uploading);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_public_circle_video);
            convertView.setTag(holder);
        } else {
            holder = (MultiImageAdapter.ViewHolder) convertView.getTag();
        }
        // Thumbnails are kept at their item index. The viewer below looks them up by item index.
        while (imageViews.size() <= position) {
            imageViews.add(null);
        }
        imageViews.set(position, holder.ivIcon);
            // Listeners are reattached on every bind so they capture this bind's position rather
            // than one left over from a recycled row.
            holder.clearPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removal is left to the activity, which receives both the item index and the
                    // row's thumbnail view.
                    activitys.clearPic(position,holder.ivIcon);
                }
            });

            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activitys.lookPic(position);
                    // Only "img" items go to the viewer. For items [img, video, img], the sparse
                    // array gets keys 0 and 1, the indexes of their two entries in the Uri list.
                    if ("img".equals(mImages.get(position).getExtendType())) {
                        List<Uri> datas = new ArrayList<>();
                        SparseArray<ImageView> mSparseArray = new SparseArray<>();
                        for (int i = 0; i < mImages.size(); i++) {
                            if ("img".equals(mImages.get(i).getExtendType())) {
                                mSparseArray.put(datas.size(), imageViews.get(i));
                                datas.add(Uri.parse(mImages.get(i).getUrl()));
                            }
                        }
                        // Without a helper set through setIwHelper, a tap on an image reaches only
                        // lookPic.
                        if (iwHelper != null) {
                            iwHelper.show((ImageView) view, mSparseArray, datas);
                        }
                    }
                }
            });
            // Only real item rows have an upload state. A value of 0 shows the uploading overlay.
            // Any other value hides it and shows the play badge only for videos.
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
        if (!addOnly) {
            // The row just past the last item is the add tile. It hides the overlay and the badge,
            // and while fewer than nine items exist it swaps the thumbnail for the add button.
            if (position == mImages.size()) {
                holder.uploading.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);
                if (mImages.size()<9){
                    holder.ibAdd.setVisibility(View.VISIBLE);
                    holder.ivIcon.setVisibility(View.GONE);
                }else {
                    holder.ibAdd.setVisibility(View.GONE);
                }
            } else {
                holder.ibAdd.setVisibility(View.GONE);
                holder.ivIcon.setVisibility(View.VISIBLE);
                FriendCircleExtend extend = mImages.get(position);
                String url = extend.getUrl();
                // A video is shown through a still frame: the appended processing query asks the
                // storage service for a JPEG snapshot, which Glide then loads like any image.
                if (extend.getExtendType().equals("video")) {
                    url += "?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto";
                }
                Glide.with(activitys).load(url).into(holder.ivIcon);
            }
        } else {
            holder.ibAdd.setVisibility(View.VISIBLE);
        }
        holder.ibAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A video has to be the only attachment. If the first item is a video, the tile
                // just shows a toast and nothing is picked.
                if (mImages!=null&&mImages.size()>0&&mImages.get(0).getExtendType().equals("video")){
                    ToastUtils.showToast("只能选择一个视频哦");
                    return;
                }
                // Each missing permission is requested on its own with code 100, and this click
                // then ends without opening the picker. Camera is checked first, and storage only
                // below API 33. Below API 23 the picker opens straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (activitys.checkSelfPermission(android.Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        activitys.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                        return;
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                            && activitys.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        activitys.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        return;
                    }
                }
                activitys.showSelectPictureDialog();
            }
        });
        return convertView;
    }

    /**
     * Holds the row views looked up once when a row is inflated.
     */
    protected class ViewHolder {
        protected ImageView ivIcon;
        protected RelativeLayout ibAdd;
        protected ImageView clearPic;
        protected ImageView videoIcon;
        protected LinearLayout uploading;
    }
}
