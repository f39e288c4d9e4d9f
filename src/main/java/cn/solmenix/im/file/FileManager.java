/*
 * Uploads an image chosen by URI and saves bitmaps into the public Pictures folder, reporting each
 * outcome as a Resource inside LiveData. uploadImage first turns the URI into a local File through
 * toFile. It then hands the file to OkHttp3Utils.uploadPic and posts success or error from the
 * callback. saveBitmapToPictures writes the PNG on the calling thread and sets the result before
 * returning.
 */
package cn.solmenix.im.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.solmenix.im.common.ErrorCode;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.utils.OkHttp3Utils;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 文件上传（SealTalkUrl.FILE_UPLOAD_IMAGE）与图片保存
 */
public class FileManager {
    private final Context context;

    public FileManager(Context context) {
        this.context = context;
    }

    /**
     * 上传图片，成功时 data 为服务器返回的 UploadDTO（含 url）
     */
    public LiveData<Resource<UploadDTO>> uploadImage(Uri uri) {
        MutableLiveData<Resource<UploadDTO>> result = new MutableLiveData<>();
        File file;
        try {
            file = toFile(uri);
        } catch (IOException e) {
            // A URI that cannot be read fails at once, before any request is made, and the value
            // is already set on return.
            result.setValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
            return result;
        }
        // This same object is passed to uploadPic and posted on success.
        UploadDTO uploadDTO = new UploadDTO();
        OkHttp3Utils.uploadPic(context, SealTalkUrl.FILE_UPLOAD_IMAGE, file, file.getName(), new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) {
                // postValue lets the callback deliver from any thread.
                result.postValue(Resource.success(uploadDTO));
            }

            @Override
            public void onFail(Call call, Exception e) {
                result.postValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
            }
        }, uploadDTO);
        return result;
    }

    private File toFile(Uri uri) throws IOException {
        // A file URI, or one with no scheme, is used in place; other schemes, such as content, are
        // copied into the cache directory.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null, which is treated as an unreadable URI.
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }

    /**
     * 保存图片到相册目录，成功时 data 为文件路径
     */
    public LiveData<Resource<String>> saveBitmapToPictures(Bitmap bitmap) {
        // The loading value is replaced before the method returns, so observers see only the final
        // state.
        MutableLiveData<Resource<String>> result = new MutableLiveData<>(Resource.loading(null));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        dir.mkdirs();
        // If mkdirs could not create the directory, the failure shows up here as an IOException
        // and becomes an error Resource.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            result.setValue(Resource.success(file.getAbsolutePath()));
        } catch (IOException e) {
            result.setValue(Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
        }
        return result;
    }
}
