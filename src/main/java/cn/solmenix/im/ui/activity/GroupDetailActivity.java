package cn.solmenix.im.ui.activity;

import cn.solmenix.im.model.GroupLimit;

/**
 * 群详情; groupLimit 保存最近一次读取的群收费信息(MenLingShareActivity 用 /group/{id} 填充后读取 fee)
 */
public class GroupDetailActivity extends TitleBaseActivity {
    public static GroupLimit.ResultBean groupLimit = new GroupLimit.ResultBean();
}
