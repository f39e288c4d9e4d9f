package cn.solmenix.im.qrcode;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.solmenix.im.R;
import cn.solmenix.im.common.ErrorCode;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.utils.NetworkUtils;

/**
 * 处理扫到的二维码内容：本应用的用户二维码（QRCodeManager 生成）打开用户详情并给出 success，
 * 其他内容给出 error，data 为提示文字
 */
public class SealQrCodeUISelector {
    private final Context context;

    public SealQrCodeUISelector(Context context) {
        this.context = context;
    }

    public LiveData<Resource<String>> handleUri(String content) {
        MutableLiveData<Resource<String>> result = new MutableLiveData<>();
        Uri uri = Uri.parse(content);
        String userId = QRCodeManager.SCHEME.equals(uri.getScheme()) && "user".equals(uri.getAuthority())
                && QRCodeManager.USER_PATH.equals(uri.getPath()) ? uri.getQueryParameter("u") : null;
        if (userId == null || userId.isEmpty()) {
            result.setValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(),
                    context.getString(R.string.zxing_qr_can_not_recognized)));
        } else {
            NetworkUtils.linkToUserDetail(context, userId);
            result.setValue(Resource.success(userId));
        }
        return result;
    }
}
