/*
 * Backs a grid of picked images or videos for a post, with a trailing add tile while fewer than
 * nine are held. It is built for one of two activities, and whichever reference is set receives
 * the remove, preview and pick callbacks. getView binds each cell and records in imageViews which
 * ImageView shows which item; a tap on an image then hands every image URI and its recorded view
 * to an ImageWatcherHelper. On API 23 and above the add tile asks for camera permission and, below
 * Android 13, storage permission through a confirm dialog before the activity shows its picture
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
import cn.solmenix.im.ui.activity.PrivateChatSettingTsActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleActivity;
import cn.solmenix.im.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;

public class MultiImageAdapter extends BaseAdapter {


    /**
     * Items shown in the grid; the one-argument constructor leaves this empty.
     */
    private List<FriendCircleExtend> mImages = new ArrayList<>();
    /**
     * Indexed by item position: the icon view now bound to that item, or null when no cell shows
     * it.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Exactly one of activitys and activity is set, depending on the constructor used; every
     * callback tests activity for null and falls back to activitys.
     */
    private PrivateChatSettingTsActivity activitys;
    private PublishCircleActivity activity;
    /**
     * True only for the constructor without a list, which turns the grid into a single add tile.
     */
    private boolean is = false;
    private ImageWatcherHelper iwHelper;

    public MultiImageAdapter(PrivateChatSettingTsActivity activity, List<FriendCircleExtend> images) {
        this.activitys = activity;
        this.inflater = LayoutInflater.from(activity);
        mImages = images;
    }

    /**
     * Add-only grid: is becomes true and mImages stays empty.
     */
    public MultiImageAdapter(PublishCircleActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.is = true;
    }

    public MultiImageAdapter(PublishCircleActivity activity, List<FriendCircleExtend> images) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        mImages = images;
    }

    /**
     * Below ten items, and outside add-only mode, one extra cell is counted for the add tile
     * unless the grid is full: 4 items give 5 cells, 9 items give 9. Ten or more items are all
     * shown with no add tile, and add-only mode always counts one cell.
     */
    @Override
    public int getCount() {
        if (mImages.size() > 9) {
            return mImages.size();
        } else {
            if (!is) {
                return mImages.size() == 9 ? mImages.size() : mImages.size() + 1;
            } else {
                return 1;
            }
        }
    }

    /**
     * Only positions below mImages.size() hold an item; the add tile's position has none.
     */
    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must be set before a tap on an image can open the viewer; while it is null, the tap only
     * calls lookPic.
     */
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
            // These listeners are created once per cell and read holder.position at click time, so
            // a recycled cell acts on the item it shows now.
            holder.clearPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // PublishCircleActivity takes only the index; the other activity also receives
                    // the icon view.
                    if (activity != null) {
                        activity.clearPic(holder.position);
                    } else {
                        activitys.clearPic(holder.position, holder.ivIcon);
                    }

                }
            });
            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // lookPic runs before the viewer is built, for both image and video items.
                    if (activity != null) {
                        activity.lookPic(holder.position);
                    } else {
                        activitys.lookPic(holder.position);
                    }

                    // Only "img" items open the viewer; videos are skipped. The array is keyed by
                    // index in the URI list so each URI is paired with its own thumbnail.
                    if ("img".equals(mImages.get(holder.position).getExtendType())) {
                        List<Uri> list = new ArrayList<>();
                        SparseArray<ImageView> array = new SparseArray<>();
                        for (int i = 0; i < mImages.size(); i++) {
                            if ("img".equals(mImages.get(i).getExtendType())) {
                                // Items never bound, or whose cell now shows another item, get no
                                // view entry, but their URI is still added. Example: items img,
                                // video, img with all three bound give URIs from items 0 and 2 and
                                // views keyed 0 and 1.
                                if (i < imageViews.size() && imageViews.get(i) != null) {
                                    array.put(list.size(), imageViews.get(i));
                                }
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
            // An uploading value of 0 shows the upload overlay. Any other value hides it and shows
            // the video badge only for "video" items.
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

        // The viewer later reads imageViews.get(i) as the view of item i, so each cell records
        // its view at the position it now shows.
        if (holder.position < imageViews.size() && imageViews.get(holder.position) == holder.ivIcon) {
            // The identity check leaves a slot alone once another cell has claimed it.
            imageViews.set(holder.position, null);
        }
        holder.position = position;
        // Example: a cell that showed item 2 is rebound to item 5, so slot 2 becomes null, the
        // list is padded with nulls to six entries and slot 5 gets this icon.
        while (imageViews.size() <= position) {
            imageViews.add(null);
        }
        imageViews.set(position, holder.ivIcon);
        if (!is) {
            // Position equals the item count only for the add tile. The overlays are hidden
            // because a recycled cell may still carry them from an item.
            if (position == mImages.size()) {
                holder.uploading.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);
                if (mImages.size() < 9) {
                    holder.ibAdd.setVisibility(View.VISIBLE);
                    holder.ivIcon.setVisibility(View.GONE);
                } else {
                    holder.ibAdd.setVisibility(View.GONE);
                }
            } else {
                // Restores the icon and hides the add button in case this cell last showed the add
                // tile.
                holder.ibAdd.setVisibility(View.GONE);
                holder.ivIcon.setVisibility(View.VISIBLE);
                FriendCircleExtend item = mImages.get(position);
                String path;
                // A video loads a still snapshot instead of the file: the URL gets a
                // storage-service processing query asking for a JPEG frame at time 0, 300 pixels
                // wide.
                if (item.getExtendType().equals("video")) {
                    path = item.getUrl() + "?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto";
                } else {
                    path = item.getUrl();
                }
                // Glide is tied to whichever activity is set, so loads follow that activity's
                // lifecycle.
                if (activity != null) {
                    Glide.with(activity).load(path).into(holder.ivIcon);
                } else {
                    Glide.with(activitys).load(path).into(holder.ivIcon);
                }

            }
        } else {
            // In add-only mode the single cell always shows the add button.
            holder.ibAdd.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on each bind, and it reads mImages at click time.
        holder.ibAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the first item is a video, nothing more can be added, and a toast says only
                // one video is allowed.
                if (mImages != null && mImages.size() > 0 && mImages.get(0).getExtendType().equals("video")) {
                    ToastUtils.showToast("只能选择一个视频哦");
                } else {
                    // Runtime permissions start at API 23, so older devices open the picker
                    // directly.
                    if (Build.VERSION.SDK_INT < 23) {
                        if (activity != null) {
                            activity.showSelectPictureDialog();
                        } else {
                            activitys.showSelectPictureDialog();
                        }
                        return;
                    }
                    if (activity != null) {
                        // Each missing permission shows a confirm dialog and returns, so the
                        // picker is not opened on this tap; the user taps the add tile again once
                        // the permission is granted. Cancelling does nothing.
                        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            new XPopup.Builder(activity).asConfirm("",
                                    "门铃宝宝需要拍照上传图片申请相机权限。不授权上述权限，不影响APP其他功能使用",
                                    "不同意", "同意", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            activity.requestPermissions(new String[]{Manifest.permission.CAMERA},
                                                    100);
                                        }
                                    }, new OnCancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    }, false)
                                    .show();
                            return;
                        }
                        // Camera is checked first, so at most one request is made per tap.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            new XPopup.Builder(activity).asConfirm("",
                                    "门铃宝宝需要访问照片视频申请存储权。不授权上述权限，不影响APP其他功能使用",
                                    "不同意", "同意", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    100);
                                        }
                                    }, new OnCancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    }, false)
                                    .show();
                            return;
                        }
                    } else {
                        // Same checks and dialogs, made through the PrivateChatSettingTsActivity
                        // reference.
                        if (activitys.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            new XPopup.Builder(activitys).asConfirm("",
                                    "门铃宝宝需要拍照上传图片申请相机权限。不授权上述权限，不影响APP其他功能使用",
                                    "不同意", "同意", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            activitys.requestPermissions(new String[]{Manifest.permission.CAMERA},
                                                    100);
                                        }
                                    }, new OnCancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    }, false)
                                    .show();
                            return;
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && activitys.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            new XPopup.Builder(activitys).asConfirm("",
                                    "门铃宝宝需要访问照片视频申请存储权。不授权上述权限，不影响APP其他功能使用",
                                    "不同意", "同意", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            activitys.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    100);
                                        }
                                    }, new OnCancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    }, false)
                                    .show();
                            return;
                        }
                    }

                    // Reached only when the camera permission, and below Android 13 the storage one, are held.
                    if (activity != null) {
                        activity.showSelectPictureDialog();
                    } else {
                        activitys.showSelectPictureDialog();
                    }
                }

            }
        });
        return view;
    }


    /**
     * Kept in each cell's tag; position is the item index the cell was last bound to, and 0 before
     * its first bind.
     */
    protected static class ViewHolder {
        protected ImageView ivIcon, clearPic, videoIcon;
        protected RelativeLayout ibAdd;
        protected LinearLayout uploading;
        protected int position;
    }


}
