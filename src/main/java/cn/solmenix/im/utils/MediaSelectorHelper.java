/*
 * Lets an activity pick images or a video for a post, keeps the picked items in a list and adapter
 * owned by the caller, uploads each item, and sends an image to an external editor before putting
 * the edited file back in its slot. Picking starts from showSelectPictureDialog, initMatisse or
 * initVideoSelector. The activity passes each result to handleGallerySelection,
 * handleVideoSelection or handleVideoImageSelection, which call addMediaFile and then uploadFile.
 * Upload LiveData from FileManager is shared per local path through uploadTasks, and its observers
 * set each item's status and close the progress dialog once nothing is pending. Editing goes
 * through editImage, which records the start time and output Uri in static fields that
 * handleImageEditResult reads later; cleanup must be the last call, because it shuts down the
 * executor used for downloads.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import cn.solmenix.im.R;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.FriendDescribeNew;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.friendcircle.CircleVideoPlayerActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleVideoActivity;
import cn.solmenix.im.ui.adapter.MultiImageRecyclerViewAdapters;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.dialog.SelectPictureVideoBottomDialog;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 媒体选择助手类
 * 处理图片和视频的选择、编辑和上传功能
 */
public class MediaSelectorHelper {
    private static final String TAG = "MediaSelectorHelper";

    // 下载待编辑图片的目录
    private static final String DOWNLOAD_DIR = "edit_temp";
    // 编辑输出目录
    private static final String EDIT_OUTPUT_DIR = "edit_output";

    // 定义请求码常量
    public static final int REQUEST_CODE_CHOOSE = 1001;  // 图片选择请求码
    /**
     * The result of PublishCircleVideoActivity comes back to the calling activity under this code.
     * The activity decides which handle method receives it.
     */
    public static final int REQUEST_CODE_VIDEO = 1002;   // 视频选择请求码

    // 上传状态常量
    public static final int UPLOAD_STATUS_NONE = 0;      // 未上传
    /**
     * uploadFile returns at once for an item already in this state. Any item whose status is
     * neither SUCCESS nor FAILED, NONE included, counts as pending and keeps the progress dialog
     * open.
     */
    public static final int UPLOAD_STATUS_UPLOADING = 1; // 上传中
    public static final int UPLOAD_STATUS_SUCCESS = 2;   // 上传成功
    public static final int UPLOAD_STATUS_FAILED = 3;    // 上传失败

    /**
     * Wraps the application context, not the activity, so this helper does not hold the activity
     * through this field.
     */
    private WeakReference<Context> contextRef;
    /**
     * Source of the upload LiveData. uploadFile passes every item to uploadImage, videos as well
     * as images.
     */
    private FileManager fileManager;
    /**
     * Observers are added in addObserverForUploadTask and removed once their task reports SUCCESS
     * or ERROR. cleanup clears whatever is left.
     */
    private List<Observer<Resource<UploadDTO>>> activeObservers = new ArrayList<>();
    /**
     * Keyed by the item's local fileUrl. If a path already has a running task, a second uploadFile
     * call attaches another observer instead of starting a second upload. The entry is removed
     * when the task ends, so a later upload of that path starts again.
     */
    private Map<String, LiveData<Resource<UploadDTO>>> uploadTasks = new HashMap<>();


    // 回调接口
    public interface MediaCallback {
        /**
         * The handle methods call this after their add or update step. It can follow an onError
         * that addMediaFile or updateMediaFile reported for one file.
         */
        void onSuccess();
        void onError(String message);
        /**
         * Fired after each item is appended, whether or not its upload was started.
         */
        void onFileAdded(FriendCircleExtend file);
        /**
         * Fired after updateMediaFile has replaced the item at the given index with a new object.
         */
        void onFileUpdated(FriendCircleExtend file, int position);
    }

    /**
     * The executor has one thread, so remote images waiting to be edited download one at a time in
     * call order. The field is declared further down, and cleanup shuts it down.
     */
    public MediaSelectorHelper(Context context) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.fileManager = new FileManager(context);
        this.executorService = Executors.newScheduledThreadPool(1);
    }

    /**
     * 初始化图片选择器
     *
     * @param activity BaseActivity实例
     * @param size 已选择的文件数量
     * @param maxSize 最大选择数量
     */
    public void initMatisse(BaseActivity activity, int size, int maxSize) {
        // Nothing is opened once the list is full. For example, size 9 with maxSize 9 only shows
        // the toast.
        if (size >= maxSize) {
            activity.showToast("已达到最大选择数量" + maxSize + "张，不能再选择更多图片");
            return;
        }

        // Remaining slots for this picker session. With size 3 and maxSize 9, up to 6 files can be
        // picked.
        final int maximmumPic = maxSize - size;
        // Opens the Matisse picker for all media types, with camera capture through the
        // FileProvider authority shown. The selection returns to the activity under
        // REQUEST_CODE_CHOOSE, and handleGallerySelection reads it.
        Matisse.from(activity)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(maximmumPic)
                .capture(true)
                .addFilter(new GifSizeFilter(320, 320, 5 * 5000000))
                .captureStrategy(
                        new CaptureStrategy(true, "cn.solmenix.im.FileProvider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .theme(R.style.Matisse_Zhihu)
                .setOnSelectedListener((uriList, pathList) -> {
                    // Runs on each change to the selection. The toast appears once the picked
                    // count reaches the remaining slots, for example 6 of 6.
                    if (uriList.size() >= maximmumPic) {
                        activity.showToast("已达到最大选择数量" + maxSize + "张,后续不能再选择更多图片");
                    }
                })
                .originalEnable(false)
                .maxOriginalSize(20)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * 初始化视频选择器
     *
     * @param activity BaseActivity实例
     */
    public void initVideoSelector(BaseActivity activity) {
        // Video picking is handed to another activity. Its result arrives at the caller's
        // onActivityResult under REQUEST_CODE_VIDEO.
        Intent intent = new Intent(activity, PublishCircleVideoActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_VIDEO);
    }

    /**
     * 显示选择图片/视频对话框
     *
     * @param context BaseActivity实例
     * @param size 已选择的文件数量
     * @param maxSize 最大选择数量
     */
    public void showSelectPictureDialog(BaseActivity context, int size, int maxSize) {
        // Each click handler starts the chosen picker and then dismisses the dialog.
        SelectPictureVideoBottomDialog.Builder builder = new SelectPictureVideoBottomDialog.Builder();
        SelectPictureVideoBottomDialog dialog = builder.build();
        dialog.show(context.getSupportFragmentManager(), "select_picture_dialog");

        builder.selectPicClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initMatisse may only show a toast when the list is full, and the dialog is
                // closed in either case.
                initMatisse(context, size, maxSize);
                dialog.dismiss();
            }
        });

        builder.selectVideoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initVideoSelector(context);
                dialog.dismiss();
            }
        });
    }

    /**
     * 处理图片选择结果
     * 
     * @param activity 当前活动
     * @param data 返回的Intent
     * @param mediaFiles 媒体文件列表
     * @param adapter 适配器
     * @param callback 回调接口
     */
    public void handleGallerySelection(BaseActivity activity, Intent data, List<FriendCircleExtend> mediaFiles, 
                                      MultiImageRecyclerViewAdapters adapter, MediaCallback callback) {
        // A missing result intent ends the flow with onError, and the list is left as it was.
        if (data == null) {
            Log.e(TAG, "onActivityResult: data is null for gallery selection");
            if (callback != null) {
                callback.onError("选择文件失败");
            }
            return;
        }

        try {
            // Matisse returns local file paths. These paths become both url and fileUrl of each
            // new item.
            List<String> selectedFiles = Matisse.obtainPathResult(data);
            if (selectedFiles == null || selectedFiles.isEmpty()) {
                Log.e(TAG, "No media files selected from gallery");
                if (callback != null) {
                    callback.onError("未选择任何文件");
                }
                return;
            }

            // The first pass only validates, so a rejected selection adds nothing. A video is
            // accepted only when the list is empty and no other video is in the same pick. Two
            // videos on an empty list are rejected, and so is one video when two images are
            // already present. One video plus images on an empty list passes.
            boolean hasVideo = false;
            for (String filePath : selectedFiles) {
                boolean isVideo = MediaFile.isVideoFileType(filePath);
                
                if (isVideo) {
                    if (hasVideo || mediaFiles.size() > 0) {
                        ToastUtils.showToast("只能选择一个视频哦");
                        if (callback != null) {
                            callback.onError("只能选择一个视频");
                        }
                        return;
                    }
                    hasVideo = true;
                }
            }

            // Passing false for isVideoImg skips addMediaFile's own one-video check, because the
            // first pass already applied it.
            for (String filePath : selectedFiles) {
                addMediaFile(activity, filePath, MediaFile.isVideoFileType(filePath), false, mediaFiles, adapter, callback);
            }


            // Reached after every file has been handed to addMediaFile, even if some of them
            // reported onError.
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            Log.e(TAG, "处理图库选择结果时出错: " + e.getMessage());
            if (callback != null) {
                callback.onError("处理文件时出错: " + e.getMessage());
            }
        }
    }

    /**
     * 处理视频选择结果
     * 
     * @param activity 当前活动
     * @param data 返回的Intent
     * @param mediaFiles 媒体文件列表
     * @param adapter 适配器
     * @param callback 回调接口
     */
    public void handleVideoSelection(BaseActivity activity, Intent data, List<FriendCircleExtend> mediaFiles, 
                                   MultiImageRecyclerViewAdapters adapter, MediaCallback callback) {
        if (data == null) {
            Log.e(TAG, "onActivityResult: data is null for video selection");
            if (callback != null) {
                callback.onError("选择视频失败");
            }
            return;
        }

        try {
            // The picker activity returns the chosen video as the intent's data Uri.
            Uri videoUri = data.getData();
            if (videoUri == null) {
                Log.e(TAG, "No video URI received");
                if (callback != null) {
                    callback.onError("未获取到视频");
                }
                return;
            }

            // Turns the Uri into a file path, using MediaStore first and the Uri path as a
            // fallback. A null result means neither gave a path. The existence of the file is not
            // checked here.
            File videoFile = uriToFile(activity, videoUri);
            if (videoFile == null) {
                if (callback != null) {
                    callback.onError("无法获取视频文件");
                }
                return;
            }

            String filePath = videoFile.getAbsolutePath();
            // The type comes from the resolved path, not from which picker was used.
            boolean isVideo = MediaFile.isVideoFileType(filePath);
            
            // Passing true makes addMediaFile reject a video when the list already holds items,
            // and start its upload only when it is the single item.
            addMediaFile(activity, filePath, isVideo, true, mediaFiles, adapter, callback);



            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            Log.e(TAG, "处理视频选择结果时出错: " + e.getMessage());
            if (callback != null) {
                callback.onError("处理视频时出错: " + e.getMessage());
            }
        }
    }

    /**
     * 处理视频图片选择结果
     * 
     * @param activity 当前活动
     * @param data 返回的Intent
     * @param mediaFiles 媒体文件列表
     * @param adapter 适配器
     * @param callback 回调接口
     */
    public void handleVideoImageSelection(BaseActivity activity, Intent data, List<FriendCircleExtend> mediaFiles, 
                                        MultiImageRecyclerViewAdapters adapter, MediaCallback callback) {
        if (data == null) {
            Log.e(TAG, "onActivityResult: data is null for video image selection");
            if (callback != null) {
                callback.onError("选择视频图片失败");
            }
            return;
        }

        try {
            // The picker activity returns a string under "imgurl". It is stored as both the
            // display url and the local fileUrl, then uploaded.
            String imgUrl = data.getStringExtra("imgurl");
            if (imgUrl == null || imgUrl.isEmpty()) {
                Log.e(TAG, "No video image URL received");
                if (callback != null) {
                    callback.onError("未获取到视频图片");
                }
                return;
            }

            boolean isVideo = MediaFile.isVideoFileType(imgUrl); // 通常应该是false，因为这是图片
            addMediaFile(activity, imgUrl, isVideo, true, mediaFiles, adapter, callback);

            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            Log.e(TAG, "处理视频图片选择结果时出错: " + e.getMessage());

            if (callback != null) {
                callback.onError("处理视频图片时出错: " + e.getMessage());
            }
        }
    }

    /**
     * 添加媒体文件到列表
     * 
     * @param activity 当前活动
     * @param filePath 文件路径
     * @param isVideo 是否是视频
     * @param isVideoImg 是否是视频图片
     * @param mediaFiles 媒体文件列表
     * @param adapter 适配器
     * @param callback 回调接口
     */
    private void addMediaFile(BaseActivity activity, String filePath, boolean isVideo, boolean isVideoImg,
                            List<FriendCircleExtend> mediaFiles, MultiImageRecyclerViewAdapters adapter, MediaCallback callback) {
        // 检查视频相关限制
        if (isVideo && isVideoImg && mediaFiles.size() > 0) {
            // Reached only for a video from the video result paths when the list already has
            // items. Nothing is added, and the caller's onSuccess still follows.
            ToastUtils.showToast("只能选择一个视频哦");
            if (callback != null) {
                callback.onError("只能选择一个视频");
            }
            return;
        }

        try {
            // url and fileUrl both start as the local path. On upload success url is replaced by
            // the server address, while fileUrl stays the local key used in uploadTasks.
            FriendCircleExtend mediaFile = new FriendCircleExtend();
            mediaFile.setUrl(filePath);
            mediaFile.setFileUrl(filePath);
            mediaFile.setExtendType(isVideo ? "video" : "img");
            // NONE lets uploadFile proceed. A leftover UPLOADING status would make it return at
            // once.
            mediaFile.setUploading(UPLOAD_STATUS_NONE);

            // The item is appended, so mediaFiles.size() - 1 is its index when uploadFile is
            // called just below.
            mediaFiles.add(mediaFile);
            adapter.notifyDataSetChanged();


            // Images always start uploading. A video from the gallery path was already checked
            // there; from the video result paths it starts only when it is the only item.
            if (!isVideo || !isVideoImg || mediaFiles.size() == 1) {
                // 开始上传新添加的文件
                uploadFile(activity, mediaFile, mediaFiles.size() - 1, mediaFiles, adapter);
            }
            
            // Called after the upload has started, or after it was skipped.
            if (callback != null) {
                callback.onFileAdded(mediaFile);
            }
        } catch (Exception e) {
            Log.e(TAG, "添加媒体文件时出错: " + e.getMessage());
            if (callback != null) {
                callback.onError("添加文件时出错: " + e.getMessage());
            }
        }
    }

    /**
     * 更新媒体文件
     * 
     * @param activity 当前活动
     * @param filePath 文件路径
     * @param isVideo 是否是视频
     * @param position 位置
     * @param mediaFiles 媒体文件列表
     * @param adapter 适配器
     * @param callback 回调接口
     */
    private void updateMediaFile(BaseActivity activity, String filePath, boolean isVideo, int position,
                               List<FriendCircleExtend> mediaFiles, MultiImageRecyclerViewAdapters adapter, MediaCallback callback) {
        // A new object replaces the old item rather than editing it. An upload still running for
        // the old object then finds it missing through indexOfItem and no longer touches the UI.
        try {
            FriendCircleExtend mediaFile = new FriendCircleExtend();
            mediaFile.setUrl(filePath);
            mediaFile.setFileUrl(filePath);
            mediaFile.setExtendType(isVideo ? "video" : "img");
            mediaFile.setUploading(UPLOAD_STATUS_NONE);

            // 更新位置处的文件
            mediaFiles.remove(position);
            // Removing and then inserting at the same index keeps every other item's position. An
            // index out of range throws at remove and is reported through onError.
            mediaFiles.add(position, mediaFile);
            adapter.notifyDataSetChanged();

            // 开始上传更新后的文件
            uploadFile(activity, mediaFile, position, mediaFiles, adapter);
            
            // Sent after the replacement's upload has started.
            if (callback != null) {
                callback.onFileUpdated(mediaFile, position);
            }
        } catch (Exception e) {
            Log.e(TAG, "更新媒体文件时出错: " + e.getMessage());
            if (callback != null) {
                callback.onError("更新文件时出错: " + e.getMessage());
            }
        }
    }

    /**
     * 上传文件
     *
     * @param item 媒体文件
     * @param position 位置
     * @param mediaFiles 媒体文件列表
     * @param adapter 适配器
     */
    private void uploadFile(BaseActivity activity, FriendCircleExtend item, int position,
                          List<FriendCircleExtend> mediaFiles, MultiImageRecyclerViewAdapters adapter) {
        // Prevents a second upload of the same item object while one is running.
        if (item.getUploading() == UPLOAD_STATUS_UPLOADING) return;

        // One progress dialog serves every upload. It closes only when an observer finds no
        // pending item left.
        activity.showProSty("上传中");
        item.setUploading(UPLOAD_STATUS_UPLOADING);
        adapter.notifyItemChanged(position);

        String fileUrl = item.getFileUrl();
        // If the same local path is picked twice, the second item joins the first upload. Each
        // item gets its own observer, so each item's own status is updated.
        if (uploadTasks.containsKey(fileUrl)) {
            LiveData<Resource<UploadDTO>> existingTask = uploadTasks.get(fileUrl);
            if (existingTask != null) {
                addObserverForUploadTask(activity, existingTask, item, position, mediaFiles, adapter);
                return;
            }
        }

        // The stored url is still the local path here, so Uri.parse gives a path-only Uri for
        // FileManager.
        Uri uri = Uri.parse(item.getUrl());
        LiveData<Resource<UploadDTO>> uploadResource = fileManager.uploadImage(uri);
        // Registered before the observer, so a repeat call for this path joins this task.
        uploadTasks.put(fileUrl, uploadResource);
        addObserverForUploadTask(activity, uploadResource, item, position, mediaFiles, adapter);
    }

    /**
     * 为上传任务添加观察者
     */
    private void addObserverForUploadTask(BaseActivity activity, LiveData<Resource<UploadDTO>> uploadResource,
                                        FriendCircleExtend item, int position, List<FriendCircleExtend> mediaFiles,
                                       MultiImageRecyclerViewAdapters adapter) {
        // Registered with observe(activity, ...), so it follows the activity's lifecycle and gets
        // no callbacks after the activity is destroyed. On SUCCESS or ERROR it updates its item if
        // the item is still in the list, releases the uploadTasks entry, and removes itself.
        Observer<Resource<UploadDTO>> uploadObserver = new Observer<Resource<UploadDTO>>() {
            @Override
            public void onChanged(Resource<UploadDTO> stringResource) {
                // The item's current index is looked up when the result arrives, so earlier
                // deletions do not redirect the update to another item.
                int index = indexOfItem(mediaFiles, item);
                // Any status other than SUCCESS or ERROR does nothing and leaves the observer
                // registered for the next value.
                if (stringResource.status == Status.SUCCESS) {
                    if (index >= 0) {
                        // From here on the item shows the server address. lookPic and the adapter
                        // use this url.
                        item.setUrl(stringResource.data.getUrl());
                        item.setUploading(UPLOAD_STATUS_SUCCESS);
                        item.setScale(stringResource.data.getScale());
                        adapter.notifyItemChanged(index);
                    }
                    // Counts pending items across the whole list. With statuses SUCCESS, UPLOADING
                    // and FAILED the count is 1, so the dialog stays open until that item
                    // finishes.
                    Long uploadCount = mediaFiles.stream()
                            .filter(e -> e.getUploading() != UPLOAD_STATUS_SUCCESS && e.getUploading() != UPLOAD_STATUS_FAILED).count();
                    if (uploadCount == 0) activity.dismissProSty();

                    // 从任务映射中移除
                    String fileUrl = item.getFileUrl();
                    // Frees the path so a later uploadFile for it starts a new upload and does not
                    // join this finished one.
                    uploadTasks.remove(fileUrl);
                    
                    // 移除观察者引用
                    uploadResource.removeObserver(this);
                    // Drops the helper's reference so cleanup does not clear it a second time.
                    activeObservers.remove(this);

                } else if (stringResource.status == Status.ERROR) {
                    // A failed item stays in the list as FAILED. That status no longer counts as
                    // pending, and it does not block a retry through uploadFile.
                    if (index >= 0) {

                        item.setUploading(UPLOAD_STATUS_FAILED);
                        adapter.notifyItemChanged(index);
                    }

                    // 从任务映射中移除
                    String fileUrl = item.getFileUrl();
                    // The entry is removed before the pending count, so a retry of this path
                    // starts a new request.
                    uploadTasks.remove(fileUrl);

                    Long uploadCount = mediaFiles.stream()
                            .filter(e -> e.getUploading() != UPLOAD_STATUS_SUCCESS && e.getUploading() != UPLOAD_STATUS_FAILED).count();
                    // The dialog closes on failure as well as on success once nothing is pending.
                    if (uploadCount == 0) activity.dismissProSty();
                    
                    // 移除观察者引用
                    uploadResource.removeObserver(this);
                    // The observer stops receiving values for this task after its terminal result.
                    activeObservers.remove(this);
                }
            }
        };

        // 添加到活动观察者列表
        activeObservers.add(uploadObserver);
        
        // 注册观察者 
        uploadResource.observe(activity, uploadObserver);
    }

    /**
     * Compares with == rather than equals, so two items with the same path stay distinct. Returns
     * -1 once the item has been removed or replaced.
     */
    private static int indexOfItem(List<FriendCircleExtend> mediaFiles, FriendCircleExtend item) {
        for (int i = 0; i < mediaFiles.size(); i++) {
            if (mediaFiles.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 删除图片
     */
    public void clearPic(int i, List<FriendCircleExtend> mediaFiles, MultiImageRecyclerViewAdapters adapter, BaseActivity context) {
        // The item is removed only after the user confirms in the dialog. If its upload is still
        // running, its observer later finds index -1 and skips the UI update.
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("是否删除图片");

        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View v, Bundle paramBundle) {
                // i is the index from when the dialog was opened, and removal uses that index when
                // the button is pressed.
                mediaFiles.remove(i);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNegativeClick(View v, Bundle paramBundle) {
            }
        });
        CommonDialog dialog = builder.build();
        dialog.show(context.getSupportFragmentManager(), "logout_dialog");

    }

    /**
     * 播放视频
     */
    public void lookPic(int i, List<FriendCircleExtend> mediaFiles, BaseActivity context) {
        // Only video items open the player; image items do nothing here.
        FriendCircleExtend item = mediaFiles.get(i);
        if("video".equals(item.getExtendType())){
            Intent intent = new Intent(context, CircleVideoPlayerActivity.class);
            // The same url goes under both extras. Before the upload finishes it is the local
            // path, and afterwards it is the server address.
            intent.putExtra("typeImg", item.getUrl());
            intent.putExtra("typeHttpUrl", item.getUrl());
            context.startActivity(intent);
        }
    }

    /**
     * 查看添加的图片
     */
    public void lookPicAdd(int i, List<FriendDescribeNew.ResultBean.ImageUrisBean> mediaFiles, BaseActivity context) {
        // Every item opens the player with its content string under "typeImg", whatever its type.
        FriendDescribeNew.ResultBean.ImageUrisBean item = mediaFiles.get(i);
            Intent intent = new Intent(context, CircleVideoPlayerActivity.class);
            intent.putExtra("typeImg", item.getContent());
            context.startActivity(intent);

    }

    /**
     * URI 转换为 File
     */
    public File uriToFile(Context context, Uri uri) {
        String path = null;
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    uri,
                    new String[]{MediaStore.MediaColumns.DATA},
                    null, null, null
            );

            if (cursor != null && cursor.moveToFirst()) {
                // A Uri whose provider has no DATA column throws here, and the catch falls back to
                // the Uri path.
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                path = cursor.getString(columnIndex);
            } else {
                // 直接使用路径
                path = uri.getPath();
            }
        } catch (Exception e) {
            Log.e(TAG, "uriToFile error: " + e.getMessage());
            // 直接使用路径
            path = uri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // null is returned only when both the query and uri.getPath() give nothing.
        if (path != null) {
            return new File(path);
        }

        return null;
    }

    /**
     * 修改图片
     * @param activity 当前活动
     * @param position 图片位置
     * @param picUrl 图片URL或路径
     * @param requestCode 请求码
     * @return 是否成功启动编辑界面
     */
    public boolean editImage(final BaseActivity activity, final int position, final String picUrl, int requestCode) {
        // 使用支持厂商定制的实现
        return editImageWithManufacturerSupport(activity, position, picUrl, requestCode);
    }

    /**
     * 从URL下载图片到指定文件
     * @param imageUrl 图片URL
     * @param destinationFile 目标文件
     * @return 是否下载成功
     */
    private boolean downloadImage(String imageUrl, File destinationFile) {
        // Only HTTP 200 counts as success. Any other code returns false before the destination
        // file is opened. Connect and read each time out after 30 s.
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.connect();
            
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            
            input = connection.getInputStream();
            output = new FileOutputStream(destinationFile);
            
            // Copies in 4 KB chunks until read returns -1.
            byte[] buffer = new byte[4096];
            int bytesRead;
            
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error downloading image: " + e.getMessage());
            return false;
        } finally {
            // Each stream is closed only if it was opened. A close error is logged and does not
            // change the return value.
            try {
                if (output != null) output.close();
                if (input != null) input.close();
                if (connection != null) connection.disconnect();
            } catch (IOException e) {
                Log.e(TAG, "Error closing resources: " + e.getMessage());
            }
        }
    }

    /**
     * 启动编辑意图（支持厂商定制）
     * @param activity 当前活动
     * @param position 图片位置
     * @param picUrl 图片路径
     * @param requestCode 请求码
     * @return 是否成功启动
     */
    private boolean startEditIntentWithManufacturerSupport(final BaseActivity activity, final int position, final String picUrl, int requestCode) {
        // Needs a local file path. Remote images reach here only after
        // editImageWithManufacturerSupport has downloaded them.
        if (picUrl == null) return false;

        // 检查文件是否存在
        File file = new File(picUrl);
        // A missing file shows a toast and returns false before any editor is tried.
        if (!file.exists()) {
            Toast.makeText(activity, "图片文件不存在", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 创建输出目录和文件
        sEditedImageUri = createOutputUri(activity);

        // 创建Uri
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(
                activity,
                activity.getPackageName() + ".FileProvider",
                file
            );
        } else {
            contentUri = Uri.fromFile(file);
        }

        // 尝试使用厂商特定的编辑器
        if (isXiaomiDevice()) {
            // 尝试小米照片编辑器
            if (tryXiaomiPhotoEditor(activity, contentUri, sEditedImageUri, requestCode)) {
                // Each manufacturer helper tries its own action first and then an ACTION_EDIT
                // chooser. Control falls through to the generic editor only if both of those fail.
                return true;
            }
        } else if (isHuaweiDevice()) {
            // 尝试华为照片编辑器
            if (tryHuaweiPhotoEditor(activity, contentUri, sEditedImageUri, requestCode)) {
                return true;
            }
        } else if (isOppoDevice()) {
            // 尝试OPPO照片编辑器
            if (tryOppoPhotoEditor(activity, contentUri, sEditedImageUri, requestCode)) {
                return true;
            }
        }

        // 尝试通用照片编辑器
        return tryGenericPhotoEditor(activity, contentUri, sEditedImageUri, requestCode, picUrl);
    }

    // 保存编辑后的图片URI
    private static Uri sEditedImageUri;

    // 编辑命令开始时间
    private static long sEditStartTime;

    /**
     * 创建输出URI
     */
    private Uri createOutputUri(Context context) {
        // The output file lives in the app's external files directory under edit_output. Its name
        // carries the current millis, for example edited_12345.jpg, so repeated edits do not
        // collide. The Uri is kept in sEditedImageUri, which handleImageEditResult checks first.
        File outputDir = new File(context.getExternalFilesDir(null), EDIT_OUTPUT_DIR);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        
        File outputFile = new File(outputDir, "edited_" + System.currentTimeMillis() + ".jpg");
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".FileProvider",
                outputFile
            );
        } else {
            return Uri.fromFile(outputFile);
        }
    }

    /**
     * 尝试小米照片编辑器
     * @return 是否成功启动
     */
    private boolean tryXiaomiPhotoEditor(Context context, Uri contentUri, Uri outputUri, int requestCode) {
        // resolveActivity is checked before launching, so a device without this action moves on to
        // the chooser instead of throwing. The cast assumes the caller passes an Activity, as the
        // shown callers do.
        try {
            // 尝试使用小米照片编辑器
            Intent xiaomiIntent = new Intent();
            xiaomiIntent.setAction("com.miui.gallery.action.CROP");
            xiaomiIntent.setDataAndType(contentUri, "image/*");
            xiaomiIntent.putExtra("crop", "true");
            xiaomiIntent.putExtra("scale", true);
            xiaomiIntent.putExtra("output", outputUri);
            xiaomiIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            xiaomiIntent.putExtra("finish_activity", true);
            xiaomiIntent.putExtra("return_data", true);
            
            // 检查是否有应用可以处理这个Intent
            if (xiaomiIntent.resolveActivity(context.getPackageManager()) != null) {
                ((android.app.Activity) context).startActivityForResult(xiaomiIntent, requestCode);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to use Xiaomi photo editor: " + e.getMessage());
        }

        // Second attempt: a chooser over ACTION_EDIT with the same input and output Uris.
        try {
            // 尝试使用其他编辑意图
            Intent editIntent = new Intent(Intent.ACTION_EDIT);
            editIntent.setDataAndType(contentUri, "image/*");
            editIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            editIntent.putExtra("output", outputUri);
            editIntent.putExtra("no_album", true);
            editIntent.putExtra("return-data", true);
            
            // 使用Intent.createChooser创建一个总是显示选择对话框的Intent
            Intent chooserIntent = Intent.createChooser(editIntent, "选择照片编辑器");
            if (chooserIntent.resolveActivity(context.getPackageManager()) != null) {
                ((android.app.Activity) context).startActivityForResult(chooserIntent, requestCode);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to use generic chooser on Xiaomi device: " + e.getMessage());
        }

        // false lets startEditIntentWithManufacturerSupport go on to tryGenericPhotoEditor.
        return false;
    }

    /**
     * 尝试OPPO照片编辑器
     * @return 是否成功启动
     */
    private boolean tryOppoPhotoEditor(Context context, Uri contentUri, Uri outputUri, int requestCode) {
        // Same shape as the other manufacturer helpers. This crop action also asks for a 1:1
        // aspect and JPEG output.
        try {
            // 尝试使用OPPO照片编辑器
            Intent oppoIntent = new Intent();
            oppoIntent.setAction("com.oppo.camera.action.CROP");
            oppoIntent.setDataAndType(contentUri, "image/*");
            oppoIntent.putExtra("crop", "true");
            oppoIntent.putExtra("scale", true);
            oppoIntent.putExtra("return-data", false);
            oppoIntent.putExtra("output", outputUri);
            oppoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            
            oppoIntent.putExtra("aspectX", 1);
            oppoIntent.putExtra("aspectY", 1);
            oppoIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            oppoIntent.putExtra("noFaceDetection", true);
            // 添加专门支持OPPO的参数，确保编辑后不返回相册
            oppoIntent.putExtra("finish_after_crop", true);
            oppoIntent.putExtra("direct_finish", true);
            
            // 检查是否有应用可以处理这个Intent
            if (oppoIntent.resolveActivity(context.getPackageManager()) != null) {
                ((android.app.Activity) context).startActivityForResult(oppoIntent, requestCode);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to use OPPO photo editor: " + e.getMessage());
        }

        // Falls back to an ACTION_EDIT chooser that carries the output Uri.
        try {
            // 尝试使用其他通用编辑器
            Intent editIntent = new Intent(Intent.ACTION_EDIT);
            editIntent.setDataAndType(contentUri, "image/*");
            editIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            editIntent.putExtra("output", outputUri);
            editIntent.putExtra("no_album", true);
            editIntent.putExtra("return-data", false);
            // 添加直接完成参数
            editIntent.putExtra("direct_finish", true);
            
            // 显示选择对话框
            Intent chooserIntent = Intent.createChooser(editIntent, "选择照片编辑器");
            if (chooserIntent.resolveActivity(context.getPackageManager()) != null) {
                ((android.app.Activity) context).startActivityForResult(chooserIntent, requestCode);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to use generic chooser on OPPO device: " + e.getMessage());
        }

        // false means neither intent had a handler or both threw.
        return false;
    }

    /**
     * 尝试华为照片编辑器
     * @return 是否成功启动
     */
    private boolean tryHuaweiPhotoEditor(Context context, Uri contentUri, Uri outputUri, int requestCode) {
        // This edit action gets the output Uri both as the "output" extra and as its path under
        // "return_path", plus crop and JPEG extras.
        try {
            // 尝试使用华为照片编辑器
            Intent huaweiIntent = new Intent();
            huaweiIntent.setAction("com.huawei.camera.action.EDIT");
            huaweiIntent.setDataAndType(contentUri, "image/*");
            huaweiIntent.putExtra("output", outputUri);
            huaweiIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            huaweiIntent.putExtra("return-data", false);
            // 添加专门支持华为的参数，确保编辑后不返回相册
            huaweiIntent.putExtra("finish", true);
            huaweiIntent.putExtra("no_album", true);
            huaweiIntent.putExtra("direct_finish", true);
            huaweiIntent.putExtra("return_after_edit", true);
            huaweiIntent.putExtra("return_path", outputUri.getPath());
            
            huaweiIntent.putExtra("return-result", true);
            huaweiIntent.putExtra("edit_finish_return", true);
            huaweiIntent.putExtra("finish_after_edit", true);
            
            // 设置剪裁参数
            huaweiIntent.putExtra("crop", "true");
            huaweiIntent.putExtra("scale", true);
            huaweiIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            
            // 检查是否有应用可以处理这个Intent
            if (huaweiIntent.resolveActivity(context.getPackageManager()) != null) {
                ((android.app.Activity) context).startActivityForResult(huaweiIntent, requestCode);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to use Huawei photo editor: " + e.getMessage());
        }

        // Falls back to an ACTION_EDIT chooser when the action above has no handler or throws.
        try {
            // 尝试使用其他通用编辑器
            Intent editIntent = new Intent(Intent.ACTION_EDIT);
            editIntent.setDataAndType(contentUri, "image/*");
            editIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            editIntent.putExtra("output", outputUri);
            editIntent.putExtra("no_album", true);
            editIntent.putExtra("return-data", false);
            // 添加完成后直接退出参数
            editIntent.putExtra("direct_finish", true);
            editIntent.putExtra("finish_after_edit", true);
            
            // 显示选择对话框
            Intent chooserIntent = Intent.createChooser(editIntent, "选择照片编辑器");
            if (chooserIntent.resolveActivity(context.getPackageManager()) != null) {
                ((android.app.Activity) context).startActivityForResult(chooserIntent, requestCode);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to use generic chooser on Huawei device: " + e.getMessage());
        }

        // false sends the caller on to the generic editor.
        return false;
    }

    /**
     * 尝试通用照片编辑器
     * @return 是否成功启动
     */
    private boolean tryGenericPhotoEditor(BaseActivity activity, Uri contentUri, Uri outputUri, int requestCode, String picUrl) {
        // Builds its own Uri from picUrl and does not put outputUri in the intent. The edited file
        // is then found through the returned data or the later searches in handleImageEditResult.
        if (picUrl == null) return false;

        // 根据路径重新创建文件和Uri
        File file = new File(picUrl);
        Uri freshUri;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            freshUri = FileProvider.getUriForFile(
                activity,
                activity.getPackageName() + ".FileProvider",
                file
            );
        } else {
            freshUri = Uri.fromFile(file);
        }

        Intent editIntent = new Intent(Intent.ACTION_EDIT);
        editIntent.setDataAndType(freshUri, "image/*");
        editIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        editIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // There is no resolveActivity check here, so the method returns true whenever the launch
        // call returns. A device with no editor makes startActivityForResult throw to the caller.
        activity.startActivityForResult(editIntent, requestCode);
        return true;
    }

    /**
     * 释放资源，在Activity销毁时调用
     */
    public void cleanup() {
        // The loop body is empty. The observers are not removed from their LiveData here; only
        // this helper's references are dropped.
        for (Observer<Resource<UploadDTO>> observer : activeObservers) {
            // 仅清空引用集合
        }
        activeObservers.clear();
        uploadTasks.clear();

        // Waits up to 5 s for a queued download, then interrupts it. A later editImage call for a
        // remote image would be rejected by the stopped executor, so cleanup must be the last
        // call.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
            try {
                // 等待一段时间，确保所有任务完成或超时
                if (!executorService.awaitTermination(5, TimeUnit.SECONDS)) {
                    executorService.shutdownNow();
                }
            } catch (InterruptedException e) {
                executorService.shutdownNow();
            }
        }
    }

    /**
     * Assigned in the constructor. Only the remote-image path of editImageWithManufacturerSupport
     * submits work to it.
     */
    private ExecutorService executorService;

    // 小米设备检测
    private boolean isXiaomiDevice() {
        // Build.MANUFACTURER is lowercased and then matched by substring against the listed names.
        // These three checks pick which launcher helper is tried before the generic editor.
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("xiaomi") || manufacturer.contains("redmi");
    }

    // 华为设备检测
    private boolean isHuaweiDevice() {
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("huawei") || manufacturer.contains("honor");
    }

    // OPPO设备检测
    private boolean isOppoDevice() {
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("oppo") || manufacturer.contains("realme") ||
               manufacturer.contains("一加") || manufacturer.contains("One");
    }

    /**
     * 获取输出目录或系统相机目录中最后修改的文件
     */
    private File getLastModifiedImage(Context context) {
        // Returns the newest file in edit_output, or else in DCIM/Camera, found by a linear scan.
        // Unlike getEditedImage it applies no start-time filter. On equal times the file listed
        // first wins.
        try {
            File outputDir = new File(context.getExternalFilesDir(null), EDIT_OUTPUT_DIR);
            if (outputDir.exists() && outputDir.isDirectory()) {
                File[] files = outputDir.listFiles();
                if (files != null && files.length > 0) {
                    File lastModified = files[0];
                    for (File file : files) {
                        if (file.lastModified() > lastModified.lastModified()) {
                            lastModified = file;
                        }
                    }
                    return lastModified;
                }
            }

            // The public camera folder is searched only when edit_output is missing or empty.
            File cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            if (cameraDir.exists() && cameraDir.isDirectory()) {
                File[] files = cameraDir.listFiles();
                if (files != null && files.length > 0) {
                    File lastModified = files[0];
                    for (File file : files) {
                        if (file.lastModified() > lastModified.lastModified()) {
                            lastModified = file;
                        }
                    }
                    return lastModified;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting last modified image: " + e.getMessage());
        }
        return null;
    }

    /**
     * 处理图片编辑结果
     * @param activity 当前活动
     * @param data 返回的Intent
     * @param mediaFiles 媒体文件列表
     * @param position 图片位置
     * @param adapter 适配器
     * @param callback 回调接口
     */
    public void handleImageEditResult(BaseActivity activity, Intent data, List<FriendCircleExtend> mediaFiles,
                                    int position, MultiImageRecyclerViewAdapters adapter, MediaCallback callback) {
        // 确保有效的位置
        if (position < 0 || position >= mediaFiles.size()) {
            // The position is checked before any file lookup, so a stale index cannot reach
            // updateMediaFile.
            Log.e(TAG, "图片编辑结果位置无效");
            if (callback != null) {
                callback.onError("编辑图片失败");
            }
            return;
        }

        try {
            // 首先尝试使用我们预先定义的输出Uri
            if (sEditedImageUri != null) {
                File file = uriToFile(activity, sEditedImageUri);
                // A file counts only if it was modified at or after the recorded start. If the
                // edit started at 1000 ms and the file is dated 999 ms, it is skipped and the next
                // source is tried.
                if (file != null && file.exists()) {
                    // 确保文件是新编辑的
                    if (file.lastModified() >= sEditStartTime) {
                        String editedPath = file.getAbsolutePath();
                        boolean isVideo = MediaFile.isVideoFileType(editedPath);
                        
                        // updateMediaFile puts the edited file in this slot and starts its upload.
                        updateMediaFile(activity, editedPath, isVideo, position, mediaFiles, adapter, callback);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return;
                    } else {
                        Log.w(TAG, "预定义输出文件的修改时间早于编辑开始时间，可能不是目标文件");
                    }
                }
            }

            // 检查data中是否有返回的Uri
            if (data != null && data.getData() != null) {
                // Second source: a Uri the editor returned in the result data, under the same
                // freshness check.
                Uri editedUri = data.getData();

                // 将Uri转换为文件路径
                File file = uriToFile(activity, editedUri);
                if (file != null && file.exists()) {
                    // 确保文件是新编辑的
                    if (file.lastModified() >= sEditStartTime) {
                        String editedPath = file.getAbsolutePath();
                        boolean isVideo = MediaFile.isVideoFileType(editedPath);
                        
                        updateMediaFile(activity, editedPath, isVideo, position, mediaFiles, adapter, callback);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return;
                    } else {
                        Log.w(TAG, "返回的data文件的修改时间早于编辑开始时间，可能不是目标文件");
                    }
                }
            }

            // 如果上述方法都失败，尝试获取最新编辑的图片
            File editedImage = getEditedImage(activity);
            // Last source: the newest file after the start time in edit_output, DCIM/Camera or
            // MediaStore. Any image saved in that window can be picked, not only the edited one.
            if (editedImage != null) {
                String editedPath = editedImage.getAbsolutePath();
                boolean isVideo = MediaFile.isVideoFileType(editedPath);
                
                updateMediaFile(activity, editedPath, isVideo, position, mediaFiles, adapter, callback);
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }

            // Reached when all three sources fail. The list is left unchanged.
            Log.e(TAG, "无法获取编辑后的图片文件");
            if (callback != null) {
                callback.onError("无法获取编辑后的图片");
            }
        } catch (Exception e) {
            Log.e(TAG, "处理图片编辑结果时出错: " + e.getMessage());
            if (callback != null) {
                callback.onError("处理编辑图片时出错: " + e.getMessage());
            }
        }
    }

    /**
     * 使用厂商支持处理编辑图片
     * @param activity 当前活动
     * @param picUrl 图片路径
     * @param requestCode 请求码
     * @return 是否成功启动
     */
    public boolean editImageWithManufacturerSupport(BaseActivity activity, int type_pos, String picUrl, int requestCode) {
        // The start time is recorded before any download, so every file written by the editor
        // afterwards passes the freshness checks in handleImageEditResult.
        if (picUrl == null) {
            return false;
        }

        // 记录编辑开始时间
        sEditStartTime = System.currentTimeMillis();

        // 检查是否为网络地址，如果是则需要先下载
        if (picUrl.startsWith("http://") || picUrl.startsWith("https://")) {
            // Remote images are downloaded off the UI thread, and true only means the work was
            // queued. Later failures show as toasts, and the editor's own launch result is
            // discarded.
            executorService.execute(() -> {
                try {
                    // 创建编辑专用的目录
                    File editTempDir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), DOWNLOAD_DIR);
                    if (!editTempDir.exists()) {
                        if (!editTempDir.mkdirs()) {
                            Log.e(TAG, "Failed to create download directory");
                            activity.runOnUiThread(() -> {
                                Toast.makeText(activity, "无法创建下载目录", Toast.LENGTH_SHORT).show();
                            });
                            return;
                        }
                    }

                    // 创建下载文件
                    String fileName = "edit_" + System.currentTimeMillis() + ".jpg";
                    // The millis in the name keep successive downloads from overwriting each
                    // other.
                    File outputFile = new File(editTempDir, fileName);

                    // 下载图片
                    boolean success = downloadImage(picUrl, outputFile);

                    if (success) {
                        // 下载成功，在主线程中启动编辑Intent
                        activity.runOnUiThread(() -> {
                            // Intents must be started from the UI thread, so the launch is posted
                            // back with runOnUiThread.
                            startEditIntentWithManufacturerSupport(activity, type_pos, outputFile.getAbsolutePath(), requestCode);
                        });
                    } else {
                        // 下载失败
                        activity.runOnUiThread(() -> {
                            Toast.makeText(activity, "图片下载失败", Toast.LENGTH_SHORT).show();
                        });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error downloading image: " + e.getMessage());
                    activity.runOnUiThread(() -> {
                        Toast.makeText(activity, "处理图片时出错: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    });
                }
            });
            // Returned before the download finishes, so the caller cannot tell from this value
            // whether an editor opened.
            return true; // 异步处理中
        } else {
            // 本地文件，直接启动编辑Intent
            return startEditIntentWithManufacturerSupport(activity, type_pos, picUrl, requestCode);
        }
    }

    /**
     * 获取最新编辑完成的图片
     */
    private File getEditedImage(Context context) {
        // Sources in order: edit_output, then DCIM/Camera, then MediaStore. Each returns the
        // newest file modified at or after sEditStartTime.
        try {
            // 尝试在自定义输出目录查找
            File outputDir = new File(context.getExternalFilesDir(null), EDIT_OUTPUT_DIR);
            if (outputDir.exists() && outputDir.isDirectory()) {
                File[] files = outputDir.listFiles();
                if (files != null && files.length > 0) {
                    // 过滤掉在编辑开始时间之前创建的文件
                    List<File> recentFiles = new ArrayList<>(Arrays.asList(files));
                    // If the edit started at 5000 ms, files dated 4999 ms are dropped and files
                    // dated 5000 ms are kept.
                    recentFiles.removeIf(file -> file.lastModified() < sEditStartTime);
                    
                    if (!recentFiles.isEmpty()) {
                        // 按最后修改时间降序排序
                        Collections.sort(recentFiles, (f1, f2) ->
                            Long.compare(f2.lastModified(), f1.lastModified()));
                        return recentFiles.get(0);
                    }
                }
            }

            // 尝试在系统相机目录查找
            File picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            // The camera folder is searched only when edit_output has no file new enough.
            if (picturesDir.exists() && picturesDir.isDirectory()) {
                File[] files = picturesDir.listFiles();
                if (files != null && files.length > 0) {
                    // 过滤掉在编辑开始时间之前创建的文件
                    List<File> recentFiles = new ArrayList<>(Arrays.asList(files));
                    recentFiles.removeIf(file -> file.lastModified() < sEditStartTime);
                    
                    if (!recentFiles.isEmpty()) {
                        // 按最后修改时间降序排序
                        Collections.sort(recentFiles, (f1, f2) ->
                            Long.compare(f2.lastModified(), f1.lastModified()));
                        return recentFiles.get(0);
                    }
                }
            }

            // 尝试通过ContentResolver查找最近的编辑图片
            return getEditedImageFromContentResolver(context);
        } catch (Exception e) {
            Log.e(TAG, "Error getting edited image: " + e.getMessage());
            return null;
        }
    }

    /**
     * 通过ContentResolver查找最近编辑的图片
     */
    private File getEditedImageFromContentResolver(Context context) {
        // MediaStore is the final source, used when neither folder held a new file.
        Cursor cursor = null;
        try {
            String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED
            };
            
            // 查询编辑开始之后修改的图片，按修改时间降序
            String selection = MediaStore.Images.Media.DATE_MODIFIED + " >= ?";
            // DATE_MODIFIED is stored in seconds, so the start millis are divided by 1000.
            // 12345678 ms becomes 12345. That truncation lets a file from the same second as the
            // start qualify.
            String[] selectionArgs = {String.valueOf(sEditStartTime / 1000)};
            
            // Sorted newest first, so the first row is the most recent image modified since the
            // edit started.
            cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"
            );

            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String filePath = cursor.getString(dataIndex);
                return new File(filePath);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error querying edited image from content resolver: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
