/*
 * Drives a picture grid of up to three image tiles plus a trailing add tile, backed by a list of
 * image entries supplied by the host screen. getItemCount decides how many slots exist, and
 * onBindViewHolder treats the slot at index mImages.size() as the add tile, so the two must stay
 * in step. Each image tile loads its content through Glide and has a clear button that removes the
 * entry and refreshes the whole grid. Tapping the add tile checks camera and storage permissions,
 * then asks the host activity to open its picture picker, chosen by the activity's concrete type.
 */
package cn.solmenix.im.ui.adapter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.model.FriendDescribeNew;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.EditUserDescribeNewActivity;
import cn.solmenix.im.ui.activity.friendcircle.EditorPublishActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleActivityNew;
import cn.solmenix.im.ui.activity.friendcircle.PublishShopActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemAddActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemAddActivity2;
import cn.solmenix.im.ui.activity.redeem.RedeemAddEditActivity;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;

public class MultiImageRecyclerViewPictureAdapters extends RecyclerView.Adapter<MultiImageRecyclerViewPictureAdapters.ViewHolder> {
    private static final String TAG = "MultiImageRecyclerViewAdapters";
    /**
     * The constructor replaces this empty list with the caller's list object, so removals made
     * here change the host's list as well.
     */
    private List<FriendDescribeNew.ResultBean.ImageUrisBean> mImages = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * When true and the list holds three or fewer entries, only one slot is shown: the add tile if
     * the list is empty, otherwise the first image.
     */
    public boolean is = false;

    private ImageWatcherHelper iwHelper;
    private BaseActivity activity;
    private RecyclerView recyclerView;
    private ItemTouchHelper touchHelper; // 关联的ItemTouchHelper
    
    private static final int DRAG_THRESHOLD = 10;
    private static final long CLICK_TIMEOUT = 200;
    private boolean isDragging = false;
    private final Handler handler = new Handler();

    public MultiImageRecyclerViewPictureAdapters(BaseActivity activity, List<FriendDescribeNew.ResultBean.ImageUrisBean> images, RecyclerView recyclerview) {
        this.activity = activity;
        this.recyclerView = recyclerview;
        this.mImages = images;
    }

    @Override
    public MultiImageRecyclerViewPictureAdapters.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If inflation fails, the error is logged and null is returned instead of a holder.
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_ulti_image_new_add, parent, false);
            return new MultiImageRecyclerViewPictureAdapters.ViewHolder(view);
        } catch (Exception e) {
            Log.e(TAG, "onCreateViewHolder error: ", e);
            return null;
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // The slot just after the last image is the add tile; getItemCount only creates that
            // slot when fewer than three images exist, or when the list is empty under is.
            if (position == mImages.size()) {
                holder.ibAdd.setVisibility(View.VISIBLE);
                holder.ivIcon.setVisibility(View.GONE);
                holder.uploading.setVisibility(View.GONE);
                holder.clearPic.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);
            } else {
                Glide.with(activity).load(mImages.get(position).getContent()).into(holder.ivIcon);
                holder.clearPic.setVisibility(View.VISIBLE);
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.ibAdd.setVisibility(View.GONE);
            }

            // Removes by the position captured at this bind; notifyDataSetChanged rebinds every
            // slot so each listener gets its shifted position, e.g. clearing index 0 of three
            // images moves the others to 0 and 1 and brings the add tile back as slot 2.
            holder.clearPic.setOnClickListener(v -> {
                mImages.remove(position);
                MultiImageRecyclerViewPictureAdapters.this.notifyDataSetChanged();
            });

            holder.ivIcon.setOnClickListener(view -> {
            });

            holder.ibAdd.setOnClickListener(view -> {
                // Any failure in the permission check or the dispatch is logged and swallowed; if
                // the host is none of the listed activity types, the tap has no effect.
                try {
                    // 检查权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Runtime checks run only on API 23 and up; older devices go straight to
                        // the picker dispatch below.
                        int checkCallPhonePermission = activity.checkSelfPermission(Manifest.permission.CAMERA);
                        // From API 33 the storage permission counts as granted without a check, so
                        // only the camera permission can stop the tap there.
                        int writeExternalStoragePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                ? PackageManager.PERMISSION_GRANTED
                                : activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // If either permission is missing, a confirm popup explains the need;
                        // confirming requests both with request code 100, cancelling does nothing,
                        // and either way the tap ends without opening the picker, so the user has
                        // to tap again.
                        if ((checkCallPhonePermission != PackageManager.PERMISSION_GRANTED)||(writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED)) {
                            new XPopup.Builder(activity).asConfirm("", "门铃宝宝需要拍照上传图片申请相机和读取文件权限。不授权上述权限，不影响APP其他功能使用", "不同意", "同意", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, false).show();
                            return;
                        }
                    }
                    
                    // 根据activity类型调用不同的方法
                    if (activity instanceof RedeemAddActivity) {
                        ((RedeemAddActivity) activity).showSelectPictureDialog();
                    } else if (activity instanceof RedeemAddEditActivity) {
                        ((RedeemAddEditActivity) activity).showSelectPictureDialog();
                    } else if (activity instanceof PublishCircleActivity) {
                        ((PublishCircleActivity) activity).showSelectPictureDialog();
                    } else if (activity instanceof PublishShopActivity) {
                        ((PublishShopActivity) activity).showSelectPictureDialog();
                    } else if (activity instanceof EditorPublishActivity) {
                        ((EditorPublishActivity) activity).showSelectPictureDialog();
                    } else if (activity instanceof RedeemAddActivity2) {
                        ((RedeemAddActivity2) activity).showSelectPictureDialog();
                    } else if (activity instanceof PublishCircleActivityNew) {
                        ((PublishCircleActivityNew) activity).showSelectPictureDialog();
                    } else if (activity instanceof EditUserDescribeNewActivity) {
                        ((EditUserDescribeNewActivity) activity).showSelectPictureDialog();
                    }

                } catch (Exception e) {
                    Log.e(TAG, "ibAdd onClick error: ", e);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "onBindViewHolder error: ", e);
        }
    }

    @Override
    public int getItemCount() {
        try {
            // Worked counts: 0 images gives 1 (add tile only), 2 gives 3, 3 gives 3 with no add
            // tile, and 5 gives 3, so only the first three images are shown.
            if (mImages.size() > 3) {
                return 3;
            } else {
                if (is) {
                    return 1;
                }
                return mImages.size() == 3 ? mImages.size() : mImages.size() + 1;
            }
        } catch (Exception e) {
            Log.e(TAG, "getItemCount error: ", e);
            // On error no slots are shown.
            return 0;
        }
    }

    public void setIwHelper(ImageWatcherHelper iwHelper) {
        this.iwHelper = iwHelper;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        RelativeLayout ibAdd;
        ImageView clearPic;
        LinearLayout uploading;
        ImageView videoIcon;
        TextView tv_uploading;
        ImageView iv_uploading;

        public ViewHolder(View itemView) {
            super(itemView);
            // setTag runs last, so if ivIcon is missing, the other fields are already set before
            // the error is logged.
            try {
                ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
                ibAdd = (RelativeLayout) itemView.findViewById(R.id.ibAdd);
                clearPic = itemView.findViewById(R.id.iv_clear_pic);
                uploading = itemView.findViewById(R.id.ll_publish_circle_uploading);
                videoIcon = itemView.findViewById(R.id.iv_public_circle_video);
                iv_uploading = itemView.findViewById(R.id.iv_uploading);
                tv_uploading = itemView.findViewById(R.id.tv_uploading);
                // The holder is not yet bound to an adapter here, so the tag gets
                // RecyclerView.NO_POSITION rather than a slot index.
                ivIcon.setTag(getAdapterPosition());
            } catch (Exception e) {
                Log.e(TAG, "ViewHolder constructor error: ", e);
            }
        }
    }
}
