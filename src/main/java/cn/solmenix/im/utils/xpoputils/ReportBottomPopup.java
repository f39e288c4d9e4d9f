/*
 * Popup that, when its editor submits text, posts a report for the list item at the given position
 * and shows a toast with the outcome.
 */
package cn.solmenix.im.utils.xpoputils;

import android.content.Context;

import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.friend.FriendCircle;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 举报朋友圈动态: 选举报原因、填补充说明后提交(/report/send), 被举报的是列表中 position 处的动态
 */
public class ReportBottomPopup extends EditorPopup {
    private final List<FriendCircle> mList;
    private final int mPosition;

    /**
     * The list is kept by reference, and the item is looked up only when the report is sent.
     */
    public ReportBottomPopup(Context context, List<FriendCircle> list, int position) {
        super(context);
        this.mList = list;
        this.mPosition = position;
    }

    @Override
    public void setComment(int fid, String content) {
        HashMap<String, Object> params = new HashMap<>();
        // The position must still be valid in the list at send time, or get throws.
        params.put("businessId", String.valueOf(mList.get(mPosition).getId()));
        params.put("content", content);
        OkHttp3Utils.doPostString(getContext(), "/report/send", params, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("举报失败");
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                ToastUtils.showToast("举报成功");
                // Only success closes the popup; after a failure it stays open, so the user can
                // send again.
                dismiss();
            }
        });
    }
}
