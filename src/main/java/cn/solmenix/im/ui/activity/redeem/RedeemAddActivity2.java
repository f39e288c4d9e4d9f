/*
 * Collects pictures and videos into a three-column grid and lets the user view and edit them. The
 * list `mImages` is shared by the adapter, by each `MediaSelectorHelper` call and by the edit
 * flow. Picking starts from `showSelectPictureDialog`, and results return through
 * `onActivityResult`, which hands each request code to the matching helper method that updates
 * `mImages` and the adapter. A full-screen `ImageWatcher` viewer is built once in `initView` and
 * handed to the adapter. Its top-right button starts an image edit, and the edited position is
 * held in `mEditPos` until the edit result comes back.
 */
package cn.solmenix.im.ui.activity.redeem;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.MultiImageRecyclerViewAdapters;
import cn.solmenix.im.utils.CustomDotIndexProvider;
import cn.solmenix.im.utils.CustomLoadingUIProvider;
import cn.solmenix.im.utils.GlideSimpleLoader;
import cn.solmenix.im.utils.MediaSelectorHelper;
import cn.solmenix.im.utils.UtilsNine;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RedeemAddActivity2 extends BaseActivity implements ImageWatcher.OnPictureLongPressListener, ImageWatcher.OnTopRightClickListener {

    /**
     * Request code for gallery picks; the video branch of onActivityResult also compares the
     * result code against this value.
     */
    public final static int REQUEST_CODE_CHOOSE = 1001;
    public final static int REQUEST_CODE_VIDEO  = 1002;

    private RecyclerView            rec_add_goods;
    /**
     * The adapter holds this same list, so the helper's changes to it appear in the grid once the
     * adapter is notified.
     */
    private List<FriendCircleExtend> mImages = new ArrayList<>();
    private MultiImageRecyclerViewAdapters multiImageAdapter;
    private ImageWatcherHelper iwHelper;
    private static final Logger log = LogManager.getLogger(RedeemAddActivity2.class);
    
    /**
     * Created in onCreate and released in onDestroy; the picking, viewing, deleting and editing
     * actions below all delegate to it.
     */
    private MediaSelectorHelper mediaSelectorHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_add2);
        
        // 初始化媒体选择器工具类
        mediaSelectorHelper = new MediaSelectorHelper(this);
        
        // Needs to run after setContentView, because initView looks up the grid by id.
        initView();
    }

    private void initView() {
        rec_add_goods = findViewById(R.id.rec_add_goods);
        this.multiImageAdapter = new MultiImageRecyclerViewAdapters(this, mImages, rec_add_goods);
        rec_add_goods.setLayoutManager(new GridLayoutManager(this, 3));
        rec_add_goods.setAdapter(multiImageAdapter);
        // The status bar height is passed so the viewer lays out under a translucent bar;
        // onTopRightClick is registered here, so editing starts from this viewer.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(this))
                // 加载失败占位图
                .setErrorImageRes(R.mipmap.error_picture)
                .setOnPictureLongPressListener(this)
                .setOnTopRightClickListener(this)
                .setTopRightImageVisible(false)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int pos, Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + pos + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int pos, Uri uri, int actionTag) {
                    }
                })
                .setIndexProvider(new CustomDotIndexProvider())
                .setLoadingUIProvider(new CustomLoadingUIProvider());

        // The adapter opens the full-screen viewer through this helper when a grid item is tapped.
        multiImageAdapter.setIwHelper(iwHelper);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK && requestCode != REQUEST_CODE_VIDEO && resultCode != REQUEST_CODE_CHOOSE && requestCode != 1215) {
            return;
        }
        switch (requestCode) {

            case REQUEST_CODE_CHOOSE:
                mediaSelectorHelper.handleGallerySelection(this, data, mImages, multiImageAdapter, null);
                break;
            // A video request can come back with RESULT_OK, which goes to the video handler, or
            // with result code 1001, which goes to the video-image handler instead.
            case REQUEST_CODE_VIDEO:
                if (resultCode == RESULT_OK) {
                    mediaSelectorHelper.handleVideoSelection(this, data, mImages, multiImageAdapter, null);
                } else if (resultCode == REQUEST_CODE_CHOOSE) {
                    mediaSelectorHelper.handleVideoImageSelection(this, data, mImages, multiImageAdapter, null);
                }
                break;

            case 1215:
                // mEditPos stays -1 unless editImage reported success, so a 1215 result with no
                // confirmed edit is ignored.
                if (mEditPos >= 0) {
                    mediaSelectorHelper.handleImageEditResult(this, data, mImages, mEditPos, multiImageAdapter, null);
                    // Reset before onBackPressed so a second edit result can't overwrite the same
                    // slot.
                    mEditPos = -1;
                    // Routed through onBackPressed, so an open viewer consumes the press and
                    // closes; if no viewer is showing, the activity finishes.
                    onBackPressed();
                }
                break;

            default:
                break;

        }


    }

    public void clearPic(int pos) {
        mediaSelectorHelper.clearPic(pos, mImages, multiImageAdapter, this);
    }

    public void lookPic(int pos) {
        mediaSelectorHelper.lookPic(pos, mImages, this);
    }

    public void showSelectPictureDialog() {
        // The current count is passed as the position a new pick fills; 9 goes with it to the
        // dialog.
        int clearPos = mImages.size();
        mediaSelectorHelper.showSelectPictureDialog(this, clearPos, 9);
    }


    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {


    }

    @Override
    public void onBackPressed() {
        // 判断是否拦截Back事件
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理资源
        mediaSelectorHelper.cleanup();
    }

    /**
     * 加载框显示
     */
    public void load_show() {
        showLoadingDialogNo_15("正在上传...");
    }

    /**
     * 加载框隐藏
     */
    public void load_dismiss() {
        dismissLoadingDialogNo_15(null);
    }
    
    /**
     * Index in mImages of the picture being edited, or -1 when no edit is pending; it is read when
     * the 1215 result arrives.
     */
    private int mEditPos = -1;

    @Override
    public void onTopRightClick(ImageWatcher imageWatcher, int i, Uri uri) {
        // Editing is refused while any item's uploading state is anything other than 2.
        if (mImages.stream().anyMatch(en -> en.getUploading()!= 2)) {
            showToast("还有图片正在上传中,请等待上传成功后再进行编辑");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否进行编辑图片?");
        builder.setPositiveButton("确认", (di, where) -> {
            // Edits the local file when fileUrl is set and falls back to the remote url otherwise;
            // mEditPos is recorded only if editImage returns true.
            if (mediaSelectorHelper.editImage(this, i, mImages.get(i).getFileUrl() == null ? mImages.get(i).getUrl() : mImages.get(i).getFileUrl(), 1215)) {
                mEditPos = i;
            } else {
                mEditPos = -1;
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }
    
}
