/*
 * Extends the IM kit's conversation screen with an image viewer, extra long-press actions on
 * messages, combined forwarding and voice-to-text. Tapping a chat image decodes it and tests it
 * for a QR code; if none is found, jumpU builds an ImageWatcherHelper and shows the picture. The
 * viewer's long-press menu stores the picture in largeImageUri, which the save, share and
 * recognize workers later read on the kit's disk executor. onCreateView registers four long-press
 * actions with the kit's shared manager and installs a click listener, and onDestroyView removes
 * the actions again. The loading dialog and its creation time are shared by showLoadingDialog and
 * dismissLoadingDialog so that a dialog that has only just appeared stays on screen for a moment
 * before it closes.
 */
package cn.solmenix.im.ui.test;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.AppletMessage;
import cn.solmenix.im.im.message.InteractiveMessage;
import cn.solmenix.im.im.message.JieLongMessage;
import cn.solmenix.im.im.message.QuicklyMessage;
import cn.solmenix.im.im.provider.JieLongMessageItemProvider;
import cn.solmenix.im.model.AppletInfo;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.NoticeDTO;
import cn.solmenix.im.model.JielongContent;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.param.CollectionParam;
import cn.solmenix.im.qrcode.SealQrCodeUISelector;
import cn.solmenix.im.ui.activity.AppletWebViewActivity;
import cn.solmenix.im.ui.activity.ForwardActivity;
import cn.solmenix.im.ui.activity.JieLongActivity;
import cn.solmenix.im.ui.activity.UserDetailActivity;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.dialog.FraudTipsDialog;
import cn.solmenix.im.ui.dialog.LoadingDialog;
import cn.solmenix.im.utils.CustomDotIndexProvider;
import cn.solmenix.im.utils.CustomLoadingUIProvider;
import cn.solmenix.im.utils.GlideSimpleLoader;
import cn.solmenix.im.utils.MessageUtil;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.UtilsNine;
import cn.solmenix.im.utils.log.SLog;
import cn.solmenix.im.utils.qrcode.QRCodeUtils;
import cn.solmenix.im.utils.qrcode.barcodescanner.DecoratedBarcodeView;
import cn.solmenix.im.utils.qrcode.barcodescanner.camera.BitmapLuminanceSource;
import cn.solmenix.im.utils.qrcode.client.DecodeFormatManager;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import io.rong.common.rlog.RLog;
import io.rong.imkit.IMCenter;
import io.rong.imkit.MessageItemLongClickAction;
import io.rong.imkit.MessageItemLongClickActionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.MessageListAdapter;
import io.rong.imkit.conversation.messgelist.provider.CustomMessageListAdapter;
import io.rong.imkit.feature.forward.ForwardClickActions;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.ExecutorHelper;
import io.rong.imkit.utils.KitStorageUtils;
import io.rong.imkit.utils.PermissionCheckUtil;
import io.rong.imkit.utils.ToastUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CombineV2Message;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.recognizer.speechtotext.RecognizeResult;
import io.rong.recognizer.speechtotext.SpeechToTextUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;

/**
 * The class implements the picture long-press listener, but its own onPictureLongPress is empty:
 * jumpU registers this instance and then replaces it at once with an anonymous listener that opens
 * the menu.
 */
public class CustomConversationFragment extends ConversationFragment implements ImageWatcher.OnPictureLongPressListener {
    /**
     * Long-press menu actions. initLongClick builds each one only while its field is null and adds
     * it to the kit's shared manager. onDestroyView removes them and nulls them, so the next view
     * builds and registers a fresh set.
     */
    private MessageItemLongClickAction collection, voiceToText, jielong, copy;
    /**
     * Reused to parse message extras as JSON in copyMessage and toJieLong. collectionMessage
     * replaces it with a new instance each time it runs.
     */
    private Gson gson = new Gson();
    /**
     * Rebuilt by jumpU on every tap of an image that holds no QR code. onBackPressed asks it
     * first, so a back press closes an open viewer before it leaves the conversation.
     */
    public ImageWatcherHelper iwHelper;
    /**
     * Bound to the looper of the thread that constructs the fragment. It is used only to delay
     * closing the loading dialog, and onDestroy clears whatever it still has queued.
     */
    private final Handler handler = new Handler();
    /**
     * Set by the viewer's long-press listener just before the menu opens. The save, share and
     * recognize workers read it on a disk thread, so the listener must set it before any of them
     * runs.
     */
    private Uri largeImageUri;
    /**
     * Current loading dialog; null when none is tracked. showLoadingDialog sets it and
     * dismissLoadingDialog clears it.
     */
    private LoadingDialog dialog;
    /**
     * Wall-clock time in milliseconds when the dialog was shown. dismissLoadingDialog compares it
     * with the present time to decide whether to delay the close.
     */
    private long dialogCreateTime;
    /**
     * Picks the branch in handleQrCode for transfer links: 0 opens the web view screen, any other
     * value hands the link back to the caller as an activity result.
     */
    private int fromgdp = 0;
    /**
     * Written by the saveImages worker and read right afterwards on the same thread, to copy and
     * scan the picture.
     */
    private File file;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the combine_v2 flag from the app's permission_config preferences. The fragment
        // handles the forward result itself only when that flag is true; otherwise the result goes
        // straight to the kit.
        SharedPreferences preferences = IMCenter.getInstance().getContext().getSharedPreferences("permission_config", 0);
        //合并转发消息
        if (preferences.getBoolean("combine_v2", false)) {
            // Only request code 104 with non-null data is handled here. Any other code, or missing
            // data, falls through to the kit's own onActivityResult.
            if (requestCode == 104 && data != null) {
                if (mMessageViewModel != null) {
                    int forwardType = data.getIntExtra("forwardType", 0);
                    // For a multi forward, the selected messages are gathered in the order the
                    // view model returns them and sent as one combined message to each chosen
                    // conversation. The return skips the super call, so the kit does not handle
                    // this result as well.
                    if (ForwardClickActions.ForwardType.MULTI.getValue() == forwardType) {
                        List<Message> messages = new ArrayList<>();
                        for (UiMessage uiMessage : mMessageViewModel.getSelectedUiMessages()) {
                            messages.add(uiMessage.getMessage());
                        }
                        ArrayList<Conversation> conversations = data.getParcelableArrayListExtra("conversations");
                        sendCombineMessage(mMessageViewModel.getCurConversationType(), conversations, messages);
                        return;
                    }
                    // Any other forward type puts the message list back into edit state, and
                    // control then still falls through to the super call below.
                    mMessageViewModel.enterEditState();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //定义一个函数，接收一个Bitmap对象作为参数
    public boolean isQRCode(Bitmap bitmap) {
        //尝试解析Bitmap中的二维码
        try {
            //创建一个MultiFormatReader对象，用于解析各种码制
            MultiFormatReader multiFormatReader = new MultiFormatReader();

            //创建一个BinaryBitmap对象，用于存储二值化后的图片数据
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));

            //创建一个Result对象，用于存储解析后的二维码信息
            Result result = multiFormatReader.decode(binaryBitmap, (Map) DecodeFormatManager.QR_CODE_FORMATS);

            //如果Result对象不为空，说明成功解析了一个二维码，返回true
            return result != null;
        }
        //如果抛出异常，说明无法解析二维码，返回false
        catch (Exception e) {
            //打印异常信息
            e.printStackTrace();
            //返回false
            return false;
        }
    }


    /**
     * Lets the image viewer handle the press first. If the viewer consumes it, true is returned
     * and the kit never sees the press. Otherwise the kit handles it, and false is returned
     * whatever super returned.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (iwHelper != null) {
            handled = iwHelper.handleBackPressed();
        }
        if (handled) {
            return true;
        } else {
            super.onBackPressed();
            return false;
        }

    }

    /**
     * Decodes the whole image at full size with RGB_565, which takes 2 bytes per pixel, so a
     * 1000×1000 picture needs about 2 MB. Any failure to open the stream or decode it is printed
     * and gives null, and isQRCode then returns false for that null.
     */
    public Bitmap getBitmapFromUri(Uri uri, ContentResolver contentResolver) throws IllegalArgumentException {
        Bitmap image = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            try (InputStream in = contentResolver.openInputStream(uri)) {
                image = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Installs the listener through RongIM's static setter. Each setter call replaces the listener
     * set before it, so the fragment that last created its view receives the clicks.
     */
    private void initRongListener() {
        RongIM.setConversationClickListener(new ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId) {
                // Opens the user detail screen with the clicked user's id, and passes the
                // conversation target id as group_id. Returning false does not mark the click as
                // handled.
                Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                intent.putExtra("target_id", user.getUserId());
                intent.putExtra("group_id", targetId);
                startActivity(intent);
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                // Only image messages are examined. The media uri is decoded and tested for a QR
                // code on the thread that delivers the click. A QR image returns false, so the kit
                // handles the tap in its usual way. Any other image opens the in-app viewer and
                // returns true.
                if (message.getObjectName().equals("RC:ImgMsg")) {
                    ImageMessage content = (ImageMessage) message.getContent();
                    Uri url = content.getMediaUrl();
                    CustomConversationFragment fragment = CustomConversationFragment.this;//获取fragment
                    Bitmap bitmapFromUri = fragment.getBitmapFromUri(url, requireContext().getContentResolver());
                    boolean isQr = fragment.isQRCode(bitmapFromUri);

                    if (!isQr) {
                        ArrayList<Uri> imgList = new ArrayList<>();
                        imgList.add(url);
                        // jumpU must run first because it assigns the iwHelper that the following
                        // lines check and use to show the single-item list at position 0.
                        jumpU(url);
                        if (iwHelper != null) {
                            iwHelper.show(imgList, 0);
                        }
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String link, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }


            @Override
            public boolean onReadReceiptStateClick(Context context, Message message) {
                return false;
            }
        });
    }

    /**
     * Builds a fresh viewer helper on every call and replaces any earlier one held in iwHelper.
     * The helper loads pictures through the Glide-based loader and uses the custom dot index and
     * loading UI providers.
     */
    private void jumpU(Uri url) {
        //图片预览功能
        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader())
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(getActivity())) // 如果不是透明状态栏，你需要给ImageWatcher标记 一个偏移值，以修正点击ImageView查看的启动动画的Y轴起点的不正确
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标 如果不介意使用lib自带的图标，并不一定要调用这个API
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, final Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {
                    }
                })
                .setIndexProvider(new CustomDotIndexProvider())
                .setLoadingUIProvider(new CustomLoadingUIProvider()); // 自定义Loading

        //支持长按监听
        iwHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(ImageView v, Uri uri, int pos) {
                // Records which picture was pressed, so that the action chosen next works on that
                // picture and not on an earlier one.
                largeImageUri = uri;
                new XPopup.Builder(getContext())
                        .asCenterList("", new String[]{"识别图中二维码", "保存图片", "分享图片"},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The chosen entry is matched by its exact label text, so
                                        // these strings must stay identical to the labels in the
                                        // array above. The recognize label leads to saveImages,
                                        // which saves the picture before it scans it for a QR
                                        // code.
                                        if (text.equals("保存图片")) saveImage();
                                        else if (text.equals("分享图片")) shareImage();
                                        else if (text.equals("识别图中二维码")) saveImages();
                                    }
                                })
                        .show();
            }
        });
    }


    // 定义一个函数parse，接收一个Bitmap对象作为参数，返回一个Result对象
    public Result parsePic(Bitmap picture) {
        // 创建一个Hashtable对象，用于存储解码结果的提示信息
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        // 设置提示信息为UTF-8编码
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // 获取图片的宽度和高度
        int w = picture.getWidth();
        // The pixel array holds w*h ints. A 1080×1920 bitmap copies 2,073,600 ints, about 8 MB,
        // before ZXing sees the picture.
        int h = picture.getHeight();
        // 创建一个数组，用于存储图片的像素值
        int[] pixels = new int[w * h];
        // 将图片的像素值复制到数组中
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        // 创建一个RGBLuminanceSource对象，用于将彩色图片转换为灰度图片
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        // 创建一个BinaryBitmap对象，用于将灰度图片转换为二值化图片
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        // 创建一个QRCodeReader对象，用于解码二维码图片
        QRCodeReader reader = new QRCodeReader();
        // 声明一个Result对象，用于存储解码结果
        Result result = null;
        // A failed decode (no code found, or ZXing's checksum or format errors) is printed and
        // leaves result null, so every caller must check for null.
        try {
            // 调用decode方法，传入二值化图片和提示信息，返回一个Result对象
            result = reader.decode(bitmap, hints);
        } catch (Exception e) {
            // 如果出现异常，打印异常信息
            e.printStackTrace();
        }
        // 返回解码结果
        return result;
    }

    /**
     * Looks up the DATA column for the uri. Null is returned when the provider gives no row or a
     * null cursor, when the query throws, or when the column is absent, since
     * getColumnIndexOrThrow's exception is caught and ignored.
     */
    public String getPathFromUri(Context context, Uri imageUri) {
        String filePath = null;
        Cursor cursor = null;
        try {
            // 使用Cursor查询文件的真实路径
            String[] projection = {MediaStore.Images.Media.DATA};
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(imageUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filePath = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed in finally, so it is released on success and on every exception
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    private DecoratedBarcodeView barcodeScannerView;

    /**
     * Replaces the host activity's whole content with the scanner layout, then looks up the
     * scanner view through the barcodeScannerView field.
     */
    protected DecoratedBarcodeView initializeContent() {
        getActivity().setContentView(R.layout.zxing_capture);
        DecoratedBarcodeView barcodeScannerView = this.barcodeScannerView.findViewById(R.id.zxing_barcode_scanner);
        return barcodeScannerView;
    }

    //分享图片
    private void shareImage() {
        // WRITE_EXTERNAL_STORAGE is requested only below API 33. When the helper reports that it
        // is not yet granted, the method returns, and the user must pick share again after
        // granting it.
        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        //存储权限申请
        if (Build.VERSION.SDK_INT < 33) {
            if (!PermissionCheckUtil.requestPermissions(getActivity(), permissions)) {
                return;
            }
        }
        // The work runs on the kit's disk executor because Glide's blocking submit().get() must
        // not run on the main thread.
        ExecutorHelper.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                File file;
                // The http prefix test also matches https. Remote pictures are fetched as a file
                // through Glide, waiting at most 10 seconds. On an error or a timeout the failure
                // is only logged and nothing is forwarded.
                if (largeImageUri.getScheme().startsWith("http") || largeImageUri.getScheme().startsWith("https")) {
                    try {
                        file = Glide.with(getActivity()).asFile().load(largeImageUri).submit().get(10, TimeUnit.SECONDS);
                        forwardImage(file);
                    } catch (ExecutionException e) {
                        RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                    } catch (InterruptedException e) {
                        RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                        // Restores the interrupt flag so the executor thread can still see that it
                        // was interrupted.
                        Thread.currentThread().interrupt();
                    } catch (TimeoutException e) {
                        RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                    }
                } else {
                    if (largeImageUri.getScheme().startsWith("file")) {
                        file = new File(largeImageUri.toString().substring(7));
                    } else {
                        file = new File(largeImageUri.toString());
                    }
                    forwardImage(file);
                }
            }
        });
    }

    /**
     * Wraps the local file as an ImageMessage, using the same uri as both thumbnail and local
     * path, inside a message with an empty target and type NONE. ForwardActivity then lets the
     * user choose the targets.
     */
    private void forwardImage(File file) {
        Uri uri = Uri.fromFile(file);
        ImageMessage imageMessage = ImageMessage.obtain(uri, uri, true);
        Message forward = Message.obtain("", Conversation.ConversationType.NONE, imageMessage);
        Intent intent = new Intent(getActivity(), ForwardActivity.class);
        ArrayList<Message> messages = new ArrayList<>();
        messages.add(forward);
        intent.putParcelableArrayListExtra("forward_message_list", messages);
        intent.putExtra("enable_toast", false);
        intent.putExtra("forward_use_sdk", false);
        // Started from the host activity with request 1003, so the result comes back to the
        // activity's onActivityResult. It does not reach this fragment's branch for code 104.
        getActivity().startActivityForResult(intent, 1003);
    }

    //保存图片
    private void saveImage() {
        // Same permission rule as shareImage: the request is made only below API 33, and the
        // method returns while the permission is not granted.
        final String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        //存储权限申请
        if (Build.VERSION.SDK_INT < 33) {
            if (!PermissionCheckUtil.requestPermissions(getActivity(), permissions)) {
                return;
            }
        }
        ExecutorHelper.getInstance()
                .diskIO()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        File file = null;
                        // The toast starts as the not-found message and changes to the success
                        // message only after a complete copy.
                        String toast = "未找到图片资源";
                        // Remote pictures are fetched through Glide with a 10-second limit. An
                        // error, interrupt or timeout leaves file null, so the save block below is
                        // skipped and the not-found toast is shown.
                        if (largeImageUri.getScheme().startsWith("http")
                                || largeImageUri.getScheme().startsWith("https")) {
                            try {
                                file =
                                        Glide.with(getActivity())
                                                .asFile()
                                                .load(largeImageUri)
                                                .submit()
                                                .get(10, TimeUnit.SECONDS);
                            } catch (ExecutionException e) {
                                RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                            } catch (InterruptedException e) {
                                RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                                Thread.currentThread().interrupt();
                            } catch (TimeoutException e) {
                                RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                            }
                        } else {
                            // Local uris give a path the same way as in shareImage. A path that
                            // does not exist also leads to the not-found toast.
                            if (largeImageUri.getScheme().startsWith("file")) {
                                file = new File(largeImageUri.toString().substring(7));
                            } else {
                                file = new File(largeImageUri.toString());
                            }
                        }

                        // 保存图片
                        if (file != null && file.exists()) {
                            // 保存目录
                            String downloadPath = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()+"/门铃";

                            // The target folder under the public DCIM directory is created, with
                            // any missing parents, if it is absent.
                            File directory = new File(downloadPath);
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }
                            String baseName = file.getName();
                            // The first choice appends .jpg to the full source name, so photo.png
                            // becomes photo.png.jpg. If that name is taken, a counter is added
                            // before .jpg: photo.png1.jpg, then photo.png2.jpg, until a free name
                            // is found.
                            File destinationFile = new File(directory, baseName + ".jpg");

                            int counter = 0;
                            while (destinationFile.exists()) {
                                counter++;
                                destinationFile = new File(directory, baseName + counter + ".jpg");
                            }

                            // Both streams close automatically. The source bytes are copied
                            // unchanged in 1 KB chunks until read returns -1, at end of file.
                            try (FileInputStream in = new FileInputStream(file);
                                 FileOutputStream out = new FileOutputStream(destinationFile)) {
                                byte[] buffer = new byte[1024];
                                int length;
                                while ((length = in.read(buffer)) > 0) {
                                    out.write(buffer, 0, length);
                                }

                                Log.d("FileSave", "文件已成功保存到指定路径" + destinationFile.getPath());
                                // Asks the media scanner to index the new file so that gallery
                                // apps list it. The completion callback only logs the path and the
                                // uri.
                                MediaScannerConnection.scanFile(getContext(), new String[]{destinationFile.getPath()}, null,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String path, Uri uri) {
                                                Log.d("MediaScanner", "Scanned " + path + ":");
                                                Log.d("MediaScanner", "-> uri=" + uri);
                                            }
                                        });
                                // Reached only when the copy loop finished without an IOException.
                                // An IOException is logged and the not-found text stays in place.
                                toast = "保存图片成功";
                            } catch (IOException e) {
                                e.printStackTrace();
                                Log.e("FileSave", "保存文件到指定路径失败: " + e.getMessage());
                            }
                        }
                        // The toast is posted to the main thread because this code runs on the
                        // disk executor.
                        final String finalToast = toast;
                        ExecutorHelper.getInstance()
                                .mainThread()
                                .execute(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.show(getActivity(), finalToast, Toast.LENGTH_SHORT);
                                            }
                                        });
                    }
                });
    }

    /**
     * Follows saveImage's steps to get the file, but stores it in the shared file field, copies it
     * through the kit's public-directory helper, and then scans it for a QR code.
     */
    private void saveImages() {
        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        //存储权限申请
        if (Build.VERSION.SDK_INT < 33) {
            if (!PermissionCheckUtil.requestPermissions(getActivity(), permissions)) {
                return;
            }
        }

        ExecutorHelper.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // Remote and local uris are resolved as in saveImage. Each failure path sets file
                // to null explicitly, so a file left over from an earlier run is never reused.
                if (largeImageUri.getScheme().startsWith("http") || largeImageUri.getScheme().startsWith("https")) {
                    try {
                        file = Glide.with(getActivity()).asFile().load(largeImageUri).submit().get(10, TimeUnit.SECONDS);
                    } catch (ExecutionException e) {
                        file = null;
                        RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                    } catch (InterruptedException e) {
                        file = null;
                        RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                        Thread.currentThread().interrupt();
                    } catch (TimeoutException e) {
                        file = null;
                        RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                    }
                } else {
                    if (largeImageUri.getScheme().startsWith("file")) {
                        file = new File(largeImageUri.toString().substring(7));
                    } else {
                        file = new File(largeImageUri.toString());
                    }
                }

                // 保存图片
                if (file != null && file.exists() && KitStorageUtils.saveMediaToPublicDir(getActivity(), file, "image")) {
                    //结果解析
                    String result = QRCodeUtils.analyzeImage(file.getAbsolutePath());
                    // An empty decode result shows a hint toast on the UI thread, since this code
                    // runs on the disk executor.
                    if (TextUtils.isEmpty(result)) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cn.solmenix.im.utils.ToastUtils.showToast("未发现二维码,请在线扫码");
                            }
                        });

                    } else {
                        // handleQrCode is called here on the disk thread. It switches to the UI
                        // thread itself only in its branch for general codes.
                        Log.d("result1", result);
                        //加入二维码扫描处理
                        handleQrCode(result);
                    }
                }
            }

        });
    }

    /**
     * Left empty. The viewer uses the anonymous listener that jumpU sets right after registering
     * this one.
     */
    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super builds the kit's conversation view first. The long-press actions and the click
        // listener are installed each time a view is created.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initLongClick();
        initRongListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The actions call this fragment: they leave the shared manager with its view, so the next
        // chat lists each item once and never calls a closed chat.
        for (MessageItemLongClickAction action : new MessageItemLongClickAction[]{collection, voiceToText, jielong, copy}) {
            MessageItemLongClickActionManager.getInstance().removeMessageItemLongClickAction(action);
        }
        collection = voiceToText = jielong = copy = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears every pending delayed dismissal, so none runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each action is built and added to the shared manager only while its field is null.
     * onDestroyView nulls the fields, so every new view registers exactly one fresh set of four
     * actions.
     */
    private void initLongClick() {
        if (collection == null) {
            collection = new MessageItemLongClickAction.Builder()
                    .titleResId(R.string.rc_dialog_item_message_collection)
                    .actionListener((context, message) -> {
                        collectionMessage(message);
                        return true;
                    })
                    .showFilter(new MessageItemLongClickAction.Filter() {
                        @Override
                        public boolean filter(UiMessage uiMessage) {
                            Message message = uiMessage.getMessage();
                            // The collect entry appears for text, image, sight, rich-content and
                            // applet messages. The type list is rebuilt on every filter call.
                            List<String> msgTypes = Arrays.asList("RC:TxtMsg", "RC:ImgMsg", "RC:SightMsg", "RC:ImgTextMsg", "RCD:AppletMsg");
                            if (msgTypes.contains(message.getObjectName())) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .build();
            MessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(collection);
        }

        if (voiceToText == null) {
            voiceToText = new MessageItemLongClickAction.Builder()
                    .titleResId(R.string.rc_dialog_item_message_voice_to_text)
                    .actionListener((context, message) -> {
                        // Voice-to-text is offered only for RC:HQVCMsg messages. That filter
                        // guards the cast to HQVoiceMessage in voice2Text.
                        getPermission(message);
                        return true;
                    })
                    .showFilter(new MessageItemLongClickAction.Filter() {
                        @Override
                        public boolean filter(UiMessage uiMessage) {
                            if (uiMessage.getMessage().getObjectName().equals("RC:HQVCMsg")) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .build();
            MessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(voiceToText);
        }

        if (jielong == null) {
            jielong = new MessageItemLongClickAction.Builder()
                    .titleResId(R.string.rc_dialog_item_message_jielong)
                    .actionListener((context, message) -> {
                        toJieLong(message);
                        return true;
                    })
                    .showFilter(new MessageItemLongClickAction.Filter() {
                        @Override
                        public boolean filter(UiMessage uiMessage) {
                            // Offered only for RCD:JieLongMsg, which guards toJieLong's cast of
                            // the content to JieLongMessage.
                            if (uiMessage.getMessage().getObjectName().equals("RCD:JieLongMsg")) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .build();
            MessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(jielong);
        }

        if (copy == null) {
            copy = new MessageItemLongClickAction.Builder()
                    .titleResId(R.string.rc_dialog_item_message_cp)
                    .actionListener((context, message) -> {
                        copyMessage(message);
                        return true;
                    })
                    .showFilter(new MessageItemLongClickAction.Filter() {
                        @Override
                        public boolean filter(UiMessage uiMessage) {
                            // Copy uses the same Jielong-only filter because copyMessage can only
                            // read Jielong content.
                            if (uiMessage.getMessage().getObjectName().equals("RCD:JieLongMsg")) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .build();
            MessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(copy);
        }
    }

    /**
     * Parses the message extra as an app Message, then parses that message's content as
     * JielongContent, and formats it with the item provider's text builder. Any cast, parse or
     * null failure is caught and ignored, and nothing is copied.
     */
    private void copyMessage(UiMessage uiMessage) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                JieLongMessage jieLongMessage = (JieLongMessage) uiMessage.getMessage().getContent();
                cn.solmenix.im.model.Message msg = gson.fromJson(jieLongMessage.getExtra(), cn.solmenix.im.model.Message.class);
                JielongContent jielongContent = gson.fromJson(msg.getContent(), JielongContent.class);
                String jieLong = JieLongMessageItemProvider.getJieLongContent(jielongContent);

                ClipData clip = ClipData.newPlainText(null, jieLong);
                clipboard.setPrimaryClip(clip);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the Jielong screen with the conversation target as chartId and, as id, the id parsed
     * from the message extra in string form. A malformed extra makes Gson throw here, and nothing
     * catches it.
     */
    private void toJieLong(UiMessage uiMessage) {
        Intent intent = new Intent(getContext(), JieLongActivity.class);
        JieLongMessage jieLongMessage = (JieLongMessage) uiMessage.getMessage().getContent();
        intent.putExtra("chartId", uiMessage.getTargetId());
        cn.solmenix.im.model.Message msg = gson.fromJson(jieLongMessage.getExtra(), cn.solmenix.im.model.Message.class);
        intent.putExtra("id", String.valueOf(msg.getId()));
        getContext().startActivity(intent);
    }

    /**
     * Without the write-settings permission, a confirm dialog is shown. Its positive button opens
     * the system settings screen and starts the conversion in the same click. With the permission
     * already granted, the conversion starts at once.
     */
    private void getPermission(UiMessage uiMessage) {
        if (!Settings.System.canWrite(getContext())) {
            CommonDialog.Builder shimingBuild = new CommonDialog.Builder();
            shimingBuild.setContentMessage("语音转文字需要获取系统设置权限");
            shimingBuild.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                @Override
                public void onPositiveClick(View dialog, Bundle args) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    startActivity(intent);
                    voice2Text(uiMessage);
                }

                @Override
                public void onNegativeClick(View dialog, Bundle args) {
                }
            });
            CommonDialog shimingDialog = shimingBuild.build();
            // Casts the context to FragmentActivity to reach its fragment manager for the dialog.
            shimingDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "shiming");

        } else {
            voice2Text(uiMessage);
        }
    }

    /**
     * Shows the loading dialog, downloads the voice file, turns .m4a audio into WAV with FFmpeg,
     * and runs the speech recognizer on the result. Every path closes the dialog except a
     * recognizer that never calls back.
     */
    private void voice2Text(UiMessage uiMessage) {
        showLoadingDialog("转化中");
        HQVoiceMessage voiceMessage = (HQVoiceMessage) uiMessage.getMessage().getContent();
        SpeechToTextUtility speechToTextUtility = new SpeechToTextUtility(getContext(), null);

        OkHttp3Utils.downloadVideo(getContext(), voiceMessage.getMediaUrl().toString(), new OkHttp3Utils.VideoDownloadListener() {
            @Override
            public void onDownloadCompleted(String filePath) {
                String localPath = filePath;
                // Only .m4a files are transcoded. The output path swaps .m4a for .wav, so /x/v.m4a
                // becomes /x/v.wav. -y overwrites an existing output, and -ac 1 -ar 8000 produce
                // mono audio at 8000 Hz.
                if (localPath.contains(".m4a")) {
                    //语音转码
                    String outPath = localPath.replace(".m4a", ".wav");
                    String cmd = " -y -i " + localPath + "  -ac 1 -ar 8000 " + outPath;
                    Log.e("ffmpeg-CMD:", cmd);

                    int rc = FFmpeg.execute(cmd);
                    // A non-zero FFmpeg return code means failure: the dialog is closed, a failure
                    // toast is posted to the UI thread, and recognition is skipped.
                    if (rc != 0) {
                        dismissLoadingDialog();
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cn.solmenix.im.utils.ToastUtils.showToast("转换失败");
                            }
                        });
                        return;
                    }

                    localPath = outPath;
                }

                speechToTextUtility.recognize(localPath, new RecognizeResult() {
                    @Override
                    public void onResult(RecognizeResult.ResultData resultData) {
                        // The result is shown in a FraudTipsDialog with type 1 and a fixed title,
                        // with the recognized text as its content.
                        dismissLoadingDialog();
                        NoticeDTO.ResultBean resultBean = new NoticeDTO.ResultBean();
                        resultBean.setType(1);
                        resultBean.setTitle("语音转文字");
                        resultBean.setContent(resultData.getData());
                        new FraudTipsDialog(getContext(), resultBean).show();
                    }
                });
            }

            @Override
            public void onDownloadFailed(String errorMsg) {
                // A failed download only closes the dialog. No message is shown, and errorMsg is
                // not used.
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Returns early when a tracked dialog is still showing, or when its inner Dialog does not
     * exist yet. Otherwise the start time is recorded and a new dialog is shown, replacing a
     * tracked one that exists but is hidden.
     */
    public void showLoadingDialog(String info) {
        if (dialog != null) {
            if (dialog.getDialog() == null || dialog.getDialog().isShowing()) {
                return;
            }
        }
        dialogCreateTime = System.currentTimeMillis();
        dialog = new LoadingDialog();
        dialog.setLoadingInformation(info);
        dialog.show(getParentFragmentManager(), "loading_dialog");
    }

    public void dismissLoadingDialog() {
        dismissLoadingDialog(null);
    }

    public void dismissLoadingDialog(Runnable runnable) {
        // Removing the dialog here lets a later showLoadingDialog create a new one instead of
        // returning early. The runnable is not run on this path.
        if (dialog != null && dialog.getDialog() == null) {
            // Not attached yet, or already closed: remove it so the field does not go stale.
            dialog.dismiss();
            dialog = null;
            return;
        }
        if (dialog != null && dialog.getDialog() != null) {
            if (dialog.getDialog().isShowing()) {
                // A dialog shown less than 500 ms ago is closed 1000 ms later, and the runnable
                // runs before the close. Shown at t=0 and dismissed at t=200 ms, it closes at
                // about t=1200 ms. An older dialog closes at once, and the runnable runs after it.
                if (System.currentTimeMillis() - dialogCreateTime < 500) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (runnable != null) {
                                runnable.run();
                            }
                            // Checks the field again, since another dismissal may already have
                            // cleared it during the delay.
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }

                        }
                    }, 1000);

                } else {
                    dialog.dismiss();
                    dialog = null;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        }
    }

    /**
     * Builds a collection request from the message ids, the source conversation, a type label and
     * a JSON map of fields that depend on the type. A type without a matching case returns without
     * sending anything.
     */
    private void collectionMessage(UiMessage uiMessage) {
        gson = new Gson();
        Message message = uiMessage.getMessage();
        CollectionParam collectionParam = new CollectionParam();
        collectionParam.setMessageId(message.getMessageId());
        collectionParam.setMessageUid(message.getUId());
        collectionParam.setSourceId(uiMessage.getTargetId());
        collectionParam.setSourceName(null);

        // Keys mean different things per type: an image stores its media url under logo, a video
        // stores it under url, and applet-style messages store the back image under local.
        Map<String, String> content = new HashMap();
        switch (uiMessage.getObjectName()) {
            // 文本
            case "RC:TxtMsg":
                collectionParam.setType("text");
                TextMessage textMessage = (TextMessage) message.getContent();
                content.put("content", textMessage.getContent());
                break;
            // 图片
            case "RC:ImgMsg":
                collectionParam.setType("img");
                ImageMessage imageMessage = (ImageMessage) message.getContent();
                content.put("logo", imageMessage.getMediaUrl().toString());
                break;
            // 视频
            case "RC:SightMsg":
                collectionParam.setType("video");
                SightMessage sightMessage = (SightMessage) message.getContent();
                content.put("url", sightMessage.getMediaUrl().toString());
                break;
            // 文章
            case "RC:ImgTextMsg":
                collectionParam.setType("link");
                RichContentMessage richContentMessage = (RichContentMessage) message.getContent();
                content.put("title", richContentMessage.getTitle());
                content.put("content", richContentMessage.getContent());
                content.put("url", richContentMessage.getUrl());
                content.put("logo", richContentMessage.getImgUrl());
                break;
            // 小程序
            case "RCD:AppletMsg":
                collectionParam.setType("applet");
                AppletMessage appletMessage = (AppletMessage) message.getContent();
                // Applet data comes from the extra JSON parsed as AppletInfo. The id is turned
                // into a string, so a numeric id of 12 is stored as "12".
                AppletInfo appletInfo = gson.fromJson(appletMessage.getExtra(), AppletInfo.class);
                content.put("id", String.valueOf(appletInfo.getId()));
                content.put("title", appletInfo.getAppName());
                content.put("content", appletInfo.getDesc());
                content.put("url", appletInfo.getLinkTo());
                content.put("local", appletInfo.getBackImage());
                content.put("logo", appletInfo.getLogo());
                break;

            // 即刻
            case "RCD:KMMsg":
                collectionParam.setType("Quickly");
                QuicklyMessage quicklyMessage = (QuicklyMessage) message.getContent();
                AppletInfo quicklyInfo = gson.fromJson(quicklyMessage.getExtra(), AppletInfo.class);
                content.put("id", String.valueOf(quicklyInfo.getId()));
                content.put("title", quicklyInfo.getAppName());
                content.put("content", quicklyInfo.getDesc());
                content.put("url", quicklyInfo.getLinkTo());
                content.put("local", quicklyInfo.getBackImage());
                content.put("logo", quicklyInfo.getLogo());
                break;

            // 互动
            case "RCD:IMMsg":
                collectionParam.setType("InteractiveMsg");
                InteractiveMessage interactiveMessage = (InteractiveMessage) message.getContent();
                AppletInfo interactiveInfo = gson.fromJson(interactiveMessage.getExtra(), AppletInfo.class);
                content.put("id", String.valueOf(interactiveInfo.getId()));
                content.put("title", interactiveInfo.getAppName());
                content.put("content", interactiveInfo.getDesc());
                content.put("url", interactiveInfo.getLinkTo());
                content.put("local", interactiveInfo.getBackImage());
                content.put("logo", interactiveInfo.getLogo());
                break;

            default:
                return;
        }
        // messageType is "3" for group conversations and "1" for every other conversation type.
        collectionParam.setMessageType(message.getConversationType() == Conversation.ConversationType.GROUP ? "3" : "1");
        collectionParam.setContent(gson.toJson(content));
        // Posts the request to /collection/add. Success shows a toast, and a failure is ignored.
        OkHttp3Utils.doPostString(getContext(), "/collection/add", collectionParam, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                cn.solmenix.im.utils.ToastUtils.showToast("收藏成功");
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        });
    }

    private static final String TAG = CustomConversationFragment.class.getSimpleName();

    /**
     * A null or empty target list returns at once. Otherwise, on the disk executor, the message
     * list is converted for each target and sent as a media message with no callbacks, in the
     * order the targets are listed.
     */
    private void sendCombineMessage(Conversation.ConversationType sourceType, List<Conversation> targetList, List<Message> messageList) {
        if (targetList == null || targetList.size() == 0) {
            return;
        }
        ExecutorHelper.getInstance().diskIO().execute(() -> {
            CombineV2Message message;
            for (Conversation target : targetList) {
                message = MessageUtil.convertMessage2CombineV2Message(sourceType, messageList);
                Message combineMessage = Message.obtain(target.getTargetId(), target.getConversationType(), message);
                IMCenter.getInstance().sendMediaMessage(combineMessage, null, null, (IRongCallback.ISendMediaMessageCallback) null);
                try {
                    // Sends are spaced 400 ms apart and the loop blocks its worker thread, so 5
                    // targets take about 2 s. An interrupt is only logged; the loop carries
                    // on with the remaining targets.
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    RLog.e(TAG, "forwardMessageByStep e:" + e);
                }
            }
        });
    }


    /**
     * Routes a decoded string. An empty one shows a not-recognized toast. A transfer link is
     * opened in the applet web view, or handed back with result 2001 when fromgdp is not 0.
     * Anything else goes to SealQrCodeUISelector.
     */
    private void handleQrCode(String result) {
        if (TextUtils.isEmpty(result)) {
            SLog.d(TAG, "scanner result is null");
            cn.solmenix.im.utils.ToastUtils.showToast(R.string.zxing_qr_can_not_recognized);
        } else if (result.contains("/gdp/transfer?member_getID")) {
            if (fromgdp == 0) {
                Intent i = new Intent(getActivity(), AppletWebViewActivity.class);
                i.putExtra("title", "GDPayMall");
                i.putExtra("url", result);
                i.putExtra("applet", "");
                startActivity(i);
                // The host activity is finished after the web view starts, which also closes this
                // conversation.
                getActivity().finish();
            } else {
                Intent data = new Intent();
                data.putExtra("gdpurl", result);
                // Returns the link to whoever started the host activity, under the gdpurl extra,
                // and then closes the activity.
                getActivity().setResult(2001, data);
                getActivity().finish();
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    LiveData<Resource<String>> liveData = new SealQrCodeUISelector(getContext()).handleUri(result);
                    // observeForever must be called on the main thread, which is why this runs
                    // inside runOnUiThread. The observer removes itself once the status leaves
                    // LOADING. SUCCESS finishes the host activity, and ERROR shows the resource
                    // data as a toast.
                    liveData.observeForever(new Observer<Resource<String>>() {
                        @Override
                        public void onChanged(Resource<String> resource) {
                            if (resource.status != Status.LOADING) {
                                liveData.removeObserver(this);
                            }
                            if (resource.status == Status.SUCCESS) {
                                getActivity().finish();
                            } else if (resource.status == Status.ERROR) {
                                cn.solmenix.im.utils.ToastUtils.showToast(resource.data);
                                if (barcodeScannerView != null) {
                                    barcodeScannerView.getViewFinder().setAllowScanAnimation(false);
                                }

                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * Uses a parcelled conversation_identifier extra when it is present and not null. Otherwise it
     * builds one from the target_id and conversation_type extras, with "" as the third argument.
     * Missing extras are passed on as null.
     */
    public ConversationIdentifier initConversationIdentifier() {
        Intent intent = getActivity().getIntent();
        ConversationIdentifier identifier;
        if (intent.hasExtra("conversation_identifier")) {
            identifier = intent.getParcelableExtra("conversation_identifier");
            if (identifier != null) {
                return identifier;
            }
        }
        String targetId = intent.getStringExtra("target_id");
        Conversation.ConversationType conversationType = (Conversation.ConversationType) intent.getSerializableExtra("conversation_type");
        identifier = ConversationIdentifier.obtain(conversationType, targetId, "");

        return identifier;
    }

    @Override
    protected MessageListAdapter onResolveAdapter() {
        // Supplies the kit's custom list adapter, bound to this fragment, in place of the default
        // message list adapter.
        return new CustomMessageListAdapter(this);
    }
}
