/*
 * Shows a grid of up to nine picked images or videos, plus a trailing add tile, for several
 * publish and redeem screens. The adapter holds the caller's FriendCircleExtend list. It binds
 * each position either as a thumbnail, with delete, preview and upload-failure overlays, or as the
 * add tile. Taps are forwarded, with the bound position, to whichever host activity type it was
 * built with. An ItemTouchHelper created in the constructor reorders that same list; a hand-made
 * long-press detector on each thumbnail starts it. A shared Handler times the long press and
 * delays rebinds after a move, and the isDragging flag set by the drag callback mutes that
 * detector mid-drag.
 */
package cn.solmenix.im.ui.adapter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.friendcircle.EditorPublishActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleActivityNew;
import cn.solmenix.im.ui.activity.friendcircle.PublishShopActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemAddActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemAddActivity2;
import cn.solmenix.im.ui.activity.redeem.RedeemAddEditActivity;
import cn.solmenix.im.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiImageRecyclerViewAdapters extends RecyclerView.Adapter<MultiImageRecyclerViewAdapters.ViewHolder> {

    private static final String TAG = "MultiImageRecyclerViewAdapters";
    /**
     * Backing list of picked media. When the constructor gets a non-null list, it keeps that same
     * list object, so removals made there and reorders made by onMove are seen by the caller too.
     */
    private List<FriendCircleExtend> mImages = new ArrayList<>();
    private BaseActivity activity;
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * When true, getItemCount reports one row and onBindViewHolder shows only the add tile at
     * every position, so the grid collapses to a single add tile; isAddButtonPosition also returns
     * false for every position then.
     */
    public boolean is = false;
    /**
     * Optional full-screen viewer; until setIwHelper is called, tapping an image only reaches the
     * activity's lookPic.
     */
    private ImageWatcherHelper iwHelper;
    private ItemTouchHelper touchHelper;
    private RecyclerView recyclerView;
    /**
     * Set while ItemTouchHelper is in drag state; the thumbnail touch listener checks it and steps
     * aside so it does not schedule a second drag.
     */
    private boolean isDragging = false;

    // 长按相关变量
    private static final long CLICK_TIMEOUT = 200;
    /**
     * Measured in the pixel units of MotionEvent.getX/getY, per axis. For example, a finger that
     * slides 12 px sideways within the first 200 ms cancels the pending drag.
     */
    private static final int DRAG_THRESHOLD = 10;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * adapter; both the long-press timer and the delayed rebind after a move run through it.
     */
    private final Handler handler = new Handler();

    /**
     * recyclerView must be the view this adapter will serve, because the drag helper is attached
     * to it here and the click code later looks up its children and view holders.
     */
    public MultiImageRecyclerViewAdapters(BaseActivity activity, List<FriendCircleExtend> images, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        initDragHelper();
        try {
            if (images != null) {
                // At most nine items are kept. When there are more than nine, the caller's list is
                // trimmed to nine and used as mImages.
                if (images.size() >= 9) {
                    for (int i = images.size() - 1; i >= 9; i--) {
                        images.remove(i);
                    }
                    // Both branches store the caller's list itself rather than a copy.
                    this.mImages = images;
                } else {
                    this.mImages = images;
                }
                notifyDataSetChanged();
            }
            is = false;
        } catch (Exception e) {
            Log.e(TAG, "MultiImageRecyclerViewAdapters constructor error: ", e);
        }
    }

    /**
     * Builds the drag-only ItemTouchHelper callback. Drag is offered in all four directions so
     * items can move across grid rows, and the swipe flags are always 0.
     */
    private void initDragHelper() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The add tile and any moment when an item is still uploading both return empty
                // flags, which makes the holder impossible to drag at all.
                int position = viewHolder.getAdapterPosition();
                if (isAddButtonPosition(position)) {
                    return makeMovementFlags(0, 0);
                }
                // 当有图片未上传完成时，禁止拖动
                if (!allImagesUploaded()) {
                    return makeMovementFlags(0, 0);
                }
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                                  RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (isAddButtonPosition(fromPosition) || isAddButtonPosition(toPosition)) {
                    return false;
                }
                // 当有图片未上传完成时，禁止移动
                if (!allImagesUploaded()) {
                    return false;
                }
                // Remove-then-insert shifts the items in between by one. Example: [A,B,C,D] moving
                // 0 to 2 removes A to get [B,C,D], then inserts it at 2 to get [B,C,A,D]. This
                // matches what notifyItemMoved animates.
                mImages.add(toPosition, mImages.remove(fromPosition));
                notifyItemMoved(fromPosition, toPosition);
                // The click listeners capture the position they were bound with, so after a move
                // the moved range is rebound to refresh those positions. Example: a move from 1 to
                // 3 rebinds positions 1 to 3, a count of 3. The short delay lets the move
                // animation start first.
                handler.postDelayed(() ->
                                notifyItemRangeChanged(Math.min(fromPosition, toPosition),
                                        Math.abs(fromPosition - toPosition) + 1),
                        100);
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Any state other than drag, including the idle state reported when the item is
                // dropped, clears the flag and turns clicks back on.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    isDragging = true;
                    disableClickEvents();
                } else {
                    isDragging = false;
                    enableClickEvents();
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Clicks are re-enabled here as well, once the dragged view's animation is
                // cleared.
                super.clearView(recyclerView, viewHolder);
                enableClickEvents();
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}
        };
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Returns true only if every item reports getUploading() == 2; an empty list returns true, so
     * an empty grid never blocks dragging.
     */
    private boolean allImagesUploaded() {
        for (FriendCircleExtend item : mImages) {
            if (item.getUploading() != 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the extra slot after the last item counts as the add tile, and that slot exists only
     * when is is false and fewer than nine items are held. Example: with 4 items position 4 is the
     * add tile; with 9 items no position is.
     */
    private boolean isAddButtonPosition(int position) {
        return !is && mImages.size() < 9 && (position == mImages.size());
    }

    /**
     * Walks only the children currently attached to the RecyclerView and touches only visible
     * views, so a long press that turns into a drag does not also fire delete, preview or add on
     * release.
     */
    private void disableClickEvents() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            ViewHolder holder = (ViewHolder) recyclerView.getChildViewHolder(child);
            if (holder.ivIcon.getVisibility() == View.VISIBLE) {
                holder.ivIcon.setClickable(false);
            }
            if (holder.clearPic.getVisibility() == View.VISIBLE) {
                holder.clearPic.setClickable(false);
            }
            if (holder.ibAdd.getVisibility() == View.VISIBLE) {
                holder.ibAdd.setClickable(false);
            }
        }
    }

    /**
     * Mirrors disableClickEvents over the same attached, visible children.
     */
    private void enableClickEvents() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            ViewHolder holder = (ViewHolder) recyclerView.getChildViewHolder(child);
            if (holder.ivIcon.getVisibility() == View.VISIBLE) {
                holder.ivIcon.setClickable(true);
            }
            if (holder.clearPic.getVisibility() == View.VISIBLE) {
                holder.clearPic.setClickable(true);
            }
            if (holder.ibAdd.getVisibility() == View.VISIBLE) {
                holder.ibAdd.setClickable(true);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            // Inflated with the parent for layout params but not attached, since RecyclerView
            // attaches item views itself.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_ulti_image_new, parent, false);
            return new ViewHolder(view);
        } catch (Exception e) {
            Log.e(TAG, "onCreateViewHolder error: ", e);
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            if (!is) {
                if (position == mImages.size()) {
                    holder.ibAdd.setVisibility(View.VISIBLE);
                    holder.ivIcon.setVisibility(View.GONE);
                    holder.uploading.setVisibility(View.GONE);
                    holder.clearPic.setVisibility(View.GONE);
                    holder.videoIcon.setVisibility(View.GONE);
                } else {
                    holder.ibAdd.setVisibility(View.GONE);
                    holder.ivIcon.setVisibility(View.VISIBLE);
                    FriendCircleExtend item = mImages.get(position);
                    // For videos, a query string is appended that asks the server for a snapshot
                    // image, so Glide can show a still frame instead of loading the video itself.
                    String url = !item.getExtendType().equals("video")
                            ? item.getUrl()
                            : item.getUrl() + "?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto";
                    // The upload overlay is hidden first and shown again only for status 3, so
                    // reused holders do not keep a stale failure badge.
                    holder.uploading.setVisibility(View.GONE);
                    // Status 3 shows the error picture and the failure label instead of the remote
                    // URL; every other status loads the URL normally.
                    if (item.getUploading() == 3) {
                        holder.tv_uploading.setText("上传失败");
                        holder.iv_uploading.setVisibility(View.GONE);
                        Glide.with(activity).load(R.mipmap.error_picture).into(holder.ivIcon);
                        holder.uploading.setVisibility(View.VISIBLE);
                        holder.tv_uploading.setVisibility(View.VISIBLE);
                        holder.iv_uploading.setVisibility(View.GONE);
                    } else {
                        Glide.with(activity).load(url).into(holder.ivIcon);
                    }
                    holder.videoIcon.setVisibility("video".equals(item.getExtendType()) ? View.VISIBLE : View.GONE);
                    holder.clearPic.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ibAdd.setVisibility(View.VISIBLE);
                holder.ivIcon.setVisibility(View.GONE);
                holder.clearPic.setVisibility(View.GONE);
                holder.uploading.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);
            }

            // The position captured here is the one from this bind, which is why onMove rebinds
            // the moved range.
            holder.clearPic.setOnClickListener(view -> {
                try {
                    if (activity instanceof RedeemAddActivity) {
                        ((RedeemAddActivity) activity).clearPic(position);
                    } else if (activity instanceof RedeemAddEditActivity) {
                        ((RedeemAddEditActivity) activity).clearPic(position);
                    } else if (activity instanceof PublishCircleActivity) {
                        ((PublishCircleActivity) activity).clearPic(position);
                    } else if (activity instanceof PublishShopActivity) {
                        ((PublishShopActivity) activity).clearPic(position);
                    } else if (activity instanceof EditorPublishActivity) {
                        ((EditorPublishActivity) activity).clearPic(position);
                    } else if (activity instanceof PublishCircleActivityNew) {
                        ((PublishCircleActivityNew) activity).clearPic(position);
                    }
                    // This check sits outside the else-if chain, so it runs after the chain for
                    // any host activity.
                    if (activity instanceof RedeemAddActivity2) {
                        ((RedeemAddActivity2) activity).clearPic(position);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "clearPic onClick error: ", e);
                }
            });

            holder.ivIcon.setOnClickListener(view -> {
                Log.d(TAG, "ivIcon clicked at position: " + position);
                try {
                    if (activity instanceof RedeemAddActivity) {
                        ((RedeemAddActivity) activity).lookPic(position);
                    } else if (activity instanceof RedeemAddEditActivity) {
                        ((RedeemAddEditActivity) activity).lookPic(position);
                    } else if (activity instanceof PublishCircleActivity) {
                        ((PublishCircleActivity) activity).lookPic(position);
                    } else if (activity instanceof PublishShopActivity) {
                        ((PublishShopActivity) activity).lookPic(position);
                    } else if (activity instanceof EditorPublishActivity) {
                        ((EditorPublishActivity) activity).lookPic(position);
                    } else if (activity instanceof PublishCircleActivityNew) {
                        ((PublishCircleActivityNew) activity).lookPic(position);
                    }
                    if (activity instanceof RedeemAddActivity2) {
                        ((RedeemAddActivity2) activity).lookPic(position);
                    }
                    // Only "img" items open the image watcher, and only items whose holders are
                    // currently attached are passed in. The map is keyed by URL list index, and
                    // the viewer opens only if the tapped view is among them.
                    if (position < mImages.size() && "img".equals(mImages.get(position).getExtendType())) {
                        // Example: items [img, video, img], all attached, give urlList two entries
                        // and keys 0 and 1. Tapping item 2 matches key 1, so the viewer opens on
                        // the second image.
                        List<Uri> urlList = new ArrayList<>();
                        SparseArray<ImageView> viewSparseArray = new SparseArray<>();
                        for (int i = 0; i < mImages.size(); i++) {
                            if ("img".equals(mImages.get(i).getExtendType())) {
                                ViewHolder h = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                                if (h != null) {
                                    viewSparseArray.put(urlList.size(), h.ivIcon);
                                    urlList.add(Uri.parse(mImages.get(i).getUrl()));
                                }
                            }
                        }
                        if (viewSparseArray.indexOfValue((ImageView) view) != -1) {
                            if (iwHelper != null) {
                                iwHelper.show((ImageView) view, viewSparseArray, urlList);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "ivIcon onClick error: ", e);
                }
            });

            holder.ibAdd.setOnClickListener(view -> {
                try {
                    // Only the first item is checked: once it is a video, nothing more can be
                    // added.
                    if (mImages.size() > 0 && mImages.get(0).getExtendType().equals("video")) {
                        ToastUtils.showToast("只能选择一个视频哦");
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int hasCameraPermission = activity.checkSelfPermission(Manifest.permission.CAMERA);
                        // From API 33 the storage permission is not checked and is treated as
                        // granted, so only the camera permission can trigger the prompt there.
                        int hasRPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                ? PackageManager.PERMISSION_GRANTED
                                : activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED
                                || hasRPermission != PackageManager.PERMISSION_GRANTED) {
                            // When either permission is missing, the dialog explains why camera
                            // and file access are needed. Agreeing requests them with request code
                            // 100, which the host activity receives in its permission result
                            // callback. Declining does nothing. Either way this tap returns
                            // without opening the picker, so the user has to tap add again.
                            new XPopup.Builder(activity)
                                    .asConfirm("", "门铃宝宝需要拍照上传图片申请相机和读取文件权限。不授权上述权限，不影响APP其他功能使用",
                                            "不同意", "同意",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    activity.requestPermissions(
                                                            new String[]{
                                                                    Manifest.permission.CAMERA,
                                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                            }, 100);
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
                    // Opens the host screen's picture selector; the first matching activity type
                    // wins.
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
                    } else if (activity instanceof PublishCircleActivityNew) {
                        ((PublishCircleActivityNew) activity).showSelectPictureDialog();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "ibAdd onClick error: ", e);
                }
            });

            // The long-press detector goes only on real items, since the add tile has no thumbnail
            // to drag.
            if (!isAddButtonPosition(position)) {
                // Single-element arrays let the listener lambda keep state across the events of
                // one gesture; each bind makes a fresh set for its holder.
                final float[] downX = new float[1];
                final float[] downY = new float[1];
                final boolean[] isLongPressed = new boolean[1];
                final Runnable[] longPressRunnable = new Runnable[1];
                holder.ivIcon.setOnTouchListener((v, event) -> {
                    // Once a drag is running, events are left to ItemTouchHelper and no new timer
                    // is scheduled.
                    if (isDragging) {
                        return false;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isLongPressed[0] = true;
                            downX[0] = event.getX();
                            downY[0] = event.getY();
                            // After CLICK_TIMEOUT, the runnable starts a drag on this holder
                            // unless movement has already cleared the flag.
                            longPressRunnable[0] = () -> {
                                if (isLongPressed[0]) {
                                    touchHelper.startDrag(holder);
                                }
                            };
                            handler.postDelayed(longPressRunnable[0], CLICK_TIMEOUT);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float dx = Math.abs(event.getX() - downX[0]);
                            float dy = Math.abs(event.getY() - downY[0]);
                            if (dx > DRAG_THRESHOLD || dy > DRAG_THRESHOLD) {
                                isLongPressed[0] = false;
                                handler.removeCallbacks(longPressRunnable[0]);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Lifting or cancelling before the timeout removes the pending drag,
                            // so a quick tap only reaches the click listener.
                            handler.removeCallbacks(longPressRunnable[0]);
                            break;
                    }
                    // Always false, so the same events still reach the view's click handling and
                    // ItemTouchHelper.
                    return false;
                });
            } else {
                holder.ibAdd.setOnTouchListener(null);
            }
        } catch (Exception e) {
            Log.e(TAG, "onBindViewHolder error: ", e);
        }
    }

    @Override
    public int getItemCount() {
        try {
            if (mImages.size() > 9) {
                return 9;
            }
            return is ? 1 : (mImages.size() == 9 ? mImages.size() : mImages.size() + 1);
        } catch (Exception e) {
            Log.e(TAG, "getItemCount error: ", e);
            return 0;
        }
    }

    /**
     * Caches the views of item_ulti_image_new so binding does not repeat findViewById; it is an
     * inner class so it can use the adapter's TAG.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon, clearPic, videoIcon, iv_uploading;
        RelativeLayout ibAdd;
        LinearLayout uploading;
        TextView tv_uploading;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                ivIcon = itemView.findViewById(R.id.ivIcon);
                ibAdd = itemView.findViewById(R.id.ibAdd);
                clearPic = itemView.findViewById(R.id.iv_clear_pic);
                uploading = itemView.findViewById(R.id.ll_publish_circle_uploading);
                videoIcon = itemView.findViewById(R.id.iv_public_circle_video);
                iv_uploading = itemView.findViewById(R.id.iv_uploading);
                tv_uploading = itemView.findViewById(R.id.tv_uploading);
                // Runs in the constructor, before the holder is bound to any position.
                ivIcon.setTag(getAdapterPosition());
            } catch (Exception e) {
                Log.e(TAG, "ViewHolder constructor error: ", e);
            }
        }
    }

    /**
     * Call this before images are tapped; with no helper set, tapping an image only reaches the
     * activity's lookPic.
     */
    public void setIwHelper(ImageWatcherHelper iwHelper) {
        this.iwHelper = iwHelper;
    }
}
