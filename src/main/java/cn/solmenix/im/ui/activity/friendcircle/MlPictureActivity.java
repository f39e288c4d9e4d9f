/*
 * Lets the user pick a new cover image for their friend-circle page from a list on the server,
 * then saves the choice. On open, a GET to /user/menling_images fills a three-column grid through
 * MlPicAdapter, and the list arrives through the request's failure path. The title's confirm
 * button takes the picture at MlPicAdapter.checkPosition and posts it to /user/set_cover. A
 * successful save updates the cached user and closes the screen.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.MlPicModel;
import cn.solmenix.im.model.param.UserParam;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.adapter.MlPicAdapter;
import cn.solmenix.im.utils.JsonUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class MlPictureActivity extends TitleBaseActivity {
    private RecyclerView rv_ml_pic;
    private FileManager fileManager;
    /**
     * The loaded picture list, null until the load callback parses one. The confirm button reads
     * the chosen cover string from its result list.
     */
    private MlPicModel apiResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ml_picture);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        fileManager = new FileManager(this);
        rv_ml_pic = findViewById(R.id.rv_ml_pic);
        getTitleBar().setTitle("修改朋友圈封面");
        getTitleBar().setOnBtnRightClickListener("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is MlPicAdapter's static checkPosition, read from the class rather
                // than from this adapter instance. With no list loaded or no picture checked the tap
                // does nothing.
                if (apiResponse == null || MlPicAdapter.checkPosition < 0) {
                    return;
                }
                setHeadBack(apiResponse.getResult().get(MlPicAdapter.checkPosition));
            }
        });

        OkHttp3Utils.doGet(this, "/user/menling_images", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
                // A list answer can't be read as BaseRes, so its body arrives here as the message.
                // Any other failure carries plain text, and the grid stays empty.
                String json = e.getMessage();
                MlPicModel model;
                try {
                    model = JsonUtils.fromJson(json,
                            MlPicModel.class);
                } catch (JsonSyntaxException notList) {
                    model = null;
                }
                // A parse that yields no model, or a model without a result list, also leaves the
                // grid empty.
                if (model == null || model.getResult() == null) {
                    return;
                }
                apiResponse = model;
                MlPicAdapter mlPicAdapter = new MlPicAdapter(apiResponse.getResult(), MlPictureActivity.this);
                // The grid's layout manager and adapter are set only here, once a list exists.
                rv_ml_pic.setLayoutManager(new GridLayoutManager(MlPictureActivity.this, 3));
                rv_ml_pic.setAdapter(mlPicAdapter);
                mlPicAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                ToastUtils.showToast("");
            }
        }, apiResponse);
    }


    /**
     * Posts the chosen cover string to /user/set_cover. Both outcomes call dismissLoadingDialog;
     * on failure nothing else changes and the screen stays open.
     */
    public void setHeadBack(final String cover) {
        final UserParam userParam = new UserParam();
        userParam.setMomentsCover(cover);
        OkHttp3Utils.doPostString(MlPictureActivity.this, "/user/set_cover", userParam, new OkHttp3Utils.CF() {

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                dismissLoadingDialog();
                ToastUtils.showToast("修改成功");
                //同步本地
                netUser.setMomentsCover(userParam.getMomentsCover());
                netUserCache = new NetUserCache(MlPictureActivity.this);
                netUserCache.saveUserCache(netUser);
                finish();

            }
        });
    }

}
