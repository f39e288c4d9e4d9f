/*
 * Produces QR code bitmaps and related data for the display page. The three request methods get
 * their content text from QRCodeManager and share createQRCode, which renders the code and posts
 * it to the single qrCode LiveData, so each call's result replaces the one before. User and group
 * lookups hand a new source to their SingleSourceLiveData on each request. saveQRCodeToCache
 * writes a PNG into the cache directory and posts the file's path. Results are posted with
 * setValue, so the methods that post must run on the main thread.
 */
package cn.solmenix.im.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.solmenix.im.common.ErrorCode;
import cn.solmenix.im.db.model.GroupEntity;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.net.proxy.RetrofitProxyServiceCreator;
import cn.solmenix.im.net.service.GroupService;
import cn.solmenix.im.qrcode.QRCodeManager;
import cn.solmenix.im.task.UserTask;
import cn.solmenix.im.utils.NetworkOnlyResource;
import cn.solmenix.im.utils.SingleSourceLiveData;

/**
 * 显示二维码：生成用户 / 群 / 收款二维码图片，读取用户或群信息，保存二维码图片到缓存
 */
public class DisplayQRCodeViewModel extends AndroidViewModel {
    private final QRCodeManager qrCodeManager;
    private final MutableLiveData<Resource<Bitmap>> qrCode = new MutableLiveData<>();
    private final MutableLiveData<Resource<String>> saveLocalBitmapResult = new MutableLiveData<>();
    private final MutableLiveData<Resource<String>> saveCacheBitmapResult = new MutableLiveData<>();
    private final SingleSourceLiveData<Resource<UserInfo>> userInfo = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<GroupEntity>> groupInfo = new SingleSourceLiveData<>();

    public DisplayQRCodeViewModel(Application application) {
        super(application);
        qrCodeManager = new QRCodeManager(application);
    }

    public void requestUserQRCode(String userId, int width, int height) {
        createQRCode(qrCodeManager.generateUserQRCodeContent(userId), width, height);
    }

    public void requestGroupQRCode(String groupId, String fromId, int width, int height) {
        createQRCode(qrCodeManager.generateGroupQRCodeContent(groupId, fromId), width, height);
    }

    public void requestPayQRCode(String stAccount, String money, int width, int height) {
        createQRCode(qrCodeManager.generatePayQRCodeContent(stAccount, money), width, height);
    }

    private void createQRCode(String content, int width, int height) {
        try {
            // encode throws for empty content or an invalid size, and the catch below turns any
            // such failure into an error Resource with API_ERR_OTHER and null data.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            // The matrix size is used because the writer can return a matrix larger than requested
            // when the code needs more room; RGB_565 is enough for black and white.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            qrCode.setValue(Resource.success(bitmap));
        } catch (Exception e) {
            qrCode.setValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
        }
    }

    public LiveData<Resource<Bitmap>> getQRCode() {
        return qrCode;
    }

    public void requestUserInfo(String userId) {
        // Each request hands a new source to userInfo, which observers of getUserInfo keep
        // watching.
        userInfo.setSource(new UserTask(getApplication()).getUserInfo(userId));
    }

    public LiveData<Resource<UserInfo>> getUserInfo() {
        return userInfo;
    }

    public void requestGroupInfo(String groupId) {
        // The service is created on each request instead of being kept in a field.
        GroupService groupService = RetrofitProxyServiceCreator.getRetrofitService(getApplication(), GroupService.class);
        groupInfo.setSource(new NetworkOnlyResource<GroupEntity, Result<GroupEntity>>() {
            @Override
            protected LiveData<Result<GroupEntity>> createCall() {
                return groupService.getGroupInfo(groupId);
            }
        }.asLiveData());
    }

    public LiveData<Resource<GroupEntity>> getGroupInfo() {
        return groupInfo;
    }

    /**
     * 保存到缓存目录，成功时 data 为文件路径（用于分享）
     */
    public void saveQRCodeToCache(Bitmap bitmap) {
        // A millisecond timestamp in the name puts each save in a new file, such as qrcode_
        // followed by the millis and .png under getCacheDir().
        File file = new File(getApplication().getCacheDir(), "qrcode_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream after compress, on failure too.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and the quality value of 100 is ignored for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            saveCacheBitmapResult.setValue(Resource.success(file.getAbsolutePath()));
        } catch (IOException e) {
            saveCacheBitmapResult.setValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
        }
    }

    public LiveData<Resource<String>> getSaveCacheBitmapResult() {
        return saveCacheBitmapResult;
    }

    public LiveData<Resource<String>> getSaveLocalBitmapResult() {
        return saveLocalBitmapResult;
    }
}
