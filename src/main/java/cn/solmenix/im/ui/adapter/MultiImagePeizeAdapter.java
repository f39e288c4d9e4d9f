/*
 * Feeds a grid of prize entries for a GroupPrizeDrawActivity. Each row shows the prize image with
 * its probability and stock labels, and an add tile follows the prizes. Built from the activity
 * alone, the adapter runs in add-only mode over an empty list and shows just the add tile. Built
 * with a list, it keeps the caller's reference and adds an add-tile row unless exactly five prizes
 * exist. The clear button and the add tile pass control back to the activity through clearPic and,
 * after permission checks, showSelectPictureDialog.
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
import cn.solmenix.im.model.AddPrize;
import cn.solmenix.im.ui.activity.GroupPrizeDrawActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖图片上传
 */
public class MultiImagePeizeAdapter extends BaseAdapter {
    private GroupPrizeDrawActivity activity;
    private ImageWatcherHelper iwHelper;
    private LayoutInflater inflater;
    /**
     * Stays an empty list in add-only mode. Otherwise it is the caller's own list, read again on
     * every bind.
     */
    private List<AddPrize.ResultBean> mImages = new ArrayList<>();
    /**
     * Gains the thumbnail of each newly inflated row, so entries follow inflation order rather
     * than item position.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private boolean addOnly = false;
    /**
     * Add-only form: no prize list is given, so the adapter shows one add tile.
     */
    public MultiImagePeizeAdapter(GroupPrizeDrawActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.addOnly = true;
    }

    public MultiImagePeizeAdapter(GroupPrizeDrawActivity activity, List<AddPrize.ResultBean> images) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.mImages = images;
    }

    @Override
    public int getCount() {
        // Outside add-only mode, one row is reserved for the add tile unless exactly five prizes
        // exist: 2 prizes give 3 rows, 5 give 5.
        if (!addOnly) {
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

    protected  class ViewHolder{
        protected ImageView ivIcon;
        protected RelativeLayout ibAdd;
        protected ImageView clearPic;
        protected TextView tv_gl_prize;
        protected TextView tv_num_prize;
        protected LinearLayout uploading;
        protected ImageView videoIcon;
        protected LinearLayout ll_img;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ulti_image_prize, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.tv_gl_prize = (TextView) convertView.findViewById(R.id.tv_gl_prize);
            holder.tv_num_prize = (TextView) convertView.findViewById(R.id.tv_num_prize);
            holder.ibAdd = (RelativeLayout) convertView.findViewById(R.id.ibAdd);
            holder.clearPic =  (ImageView) convertView.findViewById(R.id.iv_clear_pic);
            holder.uploading =  (LinearLayout) convertView.findViewById(R.id.ll_publish_circle_uploading);
            holder.ll_img = (LinearLayout) convertView.findViewById(R.id.ll_img);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_public_circle_video);
            imageViews.add(holder.ivIcon);
            // The uploading overlay is hidden when a row is inflated, and again on recycled item
            // rows, since prize entries carry no upload state to show.
            holder.uploading.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            if (position < mImages.size()) {
                holder.uploading.setVisibility(View.GONE);
            }
        }
        if (!addOnly) {
            // Clearing is offered only outside add-only mode, and removal by position is left to
            // the activity. The listener is reset on each bind so it holds the current position.
            holder.clearPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.clearPic(position);
                }
            });
            // The row at index size is the add tile. The prize block is hidden, and the add button
            // appears only while fewer than five prizes exist.
            if (position == mImages.size()) {
                holder.ll_img.setVisibility(View.GONE);
                if (mImages.size()<5){
                    holder.ibAdd.setVisibility(View.VISIBLE);
                }else {
                    holder.ibAdd.setVisibility(View.GONE);
                }
            } else {
                holder.ibAdd.setVisibility(View.GONE);
                holder.ll_img.setVisibility(View.VISIBLE);
                String url = mImages.get(position).getImage();
                Glide.with(activity).load(url).into(holder.ivIcon);
                if (mImages.size()>0){
                    // A prize with no probability set is labelled 20%. Stock is shown as the raw
                    // inventory value.
                    if (mImages.get(position).getProbability()!=null){
                        holder.tv_gl_prize.setText("概率"+mImages.get(position).getProbability());
                    }else {
                        holder.tv_gl_prize.setText("概率"+"20%");
                    }
                    holder.tv_num_prize.setText("库存"+mImages.get(position).getInventory());
                }
            }
        } else {
            // In add-only mode, getCount reports one row, and that row is the add tile with the
            // prize block hidden.
            holder.ibAdd.setVisibility(View.VISIBLE);
            holder.ll_img.setVisibility(View.GONE);
        }
        holder.ibAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera is checked before storage, and each request returns early, so the picker
                // opens only once both are granted. Below API 23, it opens directly, and from API
                // 33 on, where storage can never be granted, only the camera is checked. Both
                // requests use request code 100.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (activity.checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        activity.requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 100);
                        return;
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        return;
                    }
                }
                activity.showSelectPictureDialog();
            }
        });
        return convertView;
    }
}
