/*
 * Backs the picked-media grid of PublishShopActivity: images or videos with a trailing add tile
 * while fewer than nine are held, or a single add tile when built without a list. Cells are
 * recycled, and each cell's ViewHolder tag records the item index it was last bound to. Click
 * listeners read that index, and findIcon scans the grid's visible children by it to collect the
 * ImageViews the ImageWatcherHelper needs. On API 23 and above the add tile requests camera
 * permission and, below Android 13, storage permission before the activity shows its picture
 * dialog.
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
import cn.solmenix.im.ui.activity.friendcircle.PublishShopActivity;
import cn.solmenix.im.utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MultiImageAdapter2 extends BaseAdapter {


    private List<FriendCircleExtend> mImages = new ArrayList<>();
    private LayoutInflater inflater;
    private PublishShopActivity activity;
    /**
     * Set only by the one-argument constructor; the list then stays empty and the grid is one add
     * tile.
     */
    private boolean is = false;
    private ImageWatcherHelper iwHelper;

    public MultiImageAdapter2(PublishShopActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.is = true;
    }

    public MultiImageAdapter2(PublishShopActivity activity, List<FriendCircleExtend> images) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        mImages = images;
    }

    /**
     * Counts an extra add tile unless nine items are held: 3 items give 4 cells, 9 give 9.
     * Add-only mode counts one cell.
     */
    @Override
    public int getCount() {
        if (!is) {
            return mImages.size() == 9 ? mImages.size() : mImages.size() + 1;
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

    public void setIwHelper(ImageWatcherHelper iwHelper) {
        this.iwHelper = iwHelper;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_ulti_image, null);
            holder = new ViewHolder();
            holder.ivIcon = view.findViewById(R.id.ivIcon);
            holder.ibAdd = (RelativeLayout) view.findViewById(R.id.ibAdd);
            holder.clearPic = view.findViewById(R.id.iv_clear_pic);
            holder.uploading = view.findViewById(R.id.ll_publish_circle_uploading);
            holder.videoIcon = view.findViewById(R.id.iv_public_circle_video);
            holder.clearPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.clearPic(holder.position);


                }
            });
            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time because the cell may have been recycled for another item
                    // since its listener was set.
                    final int pos = holder.position;
                    activity.lookPic(pos);


                    // Videos do not open the viewer. The array is keyed by index in the URI list so
                    // each URI is paired with its thumbnail.
                    if ("img".equals(mImages.get(pos).getExtendType())) {
                        List<Uri> list = new ArrayList<>();
                        SparseArray<ImageView> array = new SparseArray<>();
                        for (int i = 0; i < mImages.size(); i++) {
                            if ("img".equals(mImages.get(i).getExtendType())) {
                                // findIcon returns null for items whose cell is off screen, so the
                                // view map may have gaps while the URI list stays complete.
                                // Example: img, video, img gives URIs keyed 0 and 1 from items 0
                                // and 2.
                                array.put(list.size(), findIcon(parent, i));
                                list.add(Uri.parse(mImages.get(i).getUrl()));
                            }
                        }
                        if (iwHelper != null) {
                            iwHelper.show((ImageView) view, array, list);
                        }
                    }
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set before the rest of the bind so that findIcon and the listeners see the new index.
        holder.position = position;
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
        if (!is) {
            // Only the add tile has a position equal to the item count. Its thumbnail is cleared
            // and the overlays hidden because a recycled cell may still show an item's image and
            // badges.
            if (position == mImages.size()) {
                holder.ivIcon.setImageDrawable(null);
                holder.uploading.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);
                if (mImages.size() < 9) {
                    holder.ibAdd.setVisibility(View.VISIBLE);
                } else {
                    holder.ibAdd.setVisibility(View.GONE);
                }
            } else {
                holder.ibAdd.setVisibility(View.GONE);
                FriendCircleExtend item = mImages.get(position);
                String path;
                // A video loads a still snapshot through the storage service's processing query
                // instead of the video file.
                if (item.getExtendType().equals("video")) {
                    path = item.getUrl() + "?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto";
                } else {
                    path = item.getUrl();
                }

                Glide.with(activity).load(path).into(holder.ivIcon);

            }
        } else {
            holder.ibAdd.setVisibility(View.VISIBLE);
        }
        holder.ibAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video in the first slot blocks further adds with a toast.
                if (mImages != null && mImages.size() > 0 && mImages.get(0).getExtendType().equals("video")) {
                    ToastUtils.showToast("只能选择一张视频哦");
                } else {
                    // Runtime permission checks only exist from API 23 on
                    if (Build.VERSION.SDK_INT >= 23) {
                        // Each missing permission is requested with no explanation dialog, and the
                        // tap returns, so the picker opens only on a later tap once both are held;
                        // storage is checked only below Android 13.
                        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            activity.requestPermissions(new String[]{Manifest.permission.CAMERA},
                                    100);
                            return;
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    100);
                            return;
                        }
                    }

                    activity.showSelectPictureDialog();

                }

            }
        });
        return view;
    }


    /**
     * Walks the parent's current children and returns the icon of the first one whose ViewHolder
     * tag has the given position, or null when no visible cell shows that item. It depends on
     * getView tagging every cell with its holder.
     */
    private ImageView findIcon(ViewGroup parent, int position) {
        for (int c = 0; c < parent.getChildCount(); c++) {
            Object tag = parent.getChildAt(c).getTag();
            if (tag instanceof ViewHolder && ((ViewHolder) tag).position == position) {
                return ((ViewHolder) tag).ivIcon;
            }
        }
        return null;
    }

    /**
     * Tag of each cell; position is the item index last bound, read by the listeners and by
     * findIcon.
     */
    protected class ViewHolder {
        protected ImageView ivIcon, clearPic, videoIcon;
        protected RelativeLayout ibAdd;
        protected LinearLayout uploading;
        protected int position;
    }


}
