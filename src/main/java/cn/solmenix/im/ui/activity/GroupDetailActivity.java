/*
 * Group settings page for the "target_id" group. Name and member count come from
 * GroupNoticeInfoViewModel. Members come from GroupService through a NetworkOnlyResource, shown as
 * one TextView each. The feature rows each open a prebuilt Intent carrying the group id.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.model.GroupLimit;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.qrcode.QrCodeDisplayType;
import cn.solmenix.im.net.proxy.RetrofitProxyServiceCreator;
import cn.solmenix.im.net.service.GroupService;
import cn.solmenix.im.utils.NetworkOnlyResource;
import cn.solmenix.im.viewmodel.GroupManagementViewModel;
import cn.solmenix.im.viewmodel.GroupNoticeInfoViewModel;

/**
 * 群详情(群聊的设置): "target_id" 群的名称、人数、成员, 以及群钱包、禁言、扩列、付费进群、群抽奖、群资金、群二维码的入口;
 * groupLimit 保存最近一次读取的群收费信息(MenLingShareActivity 用 /group/{id} 填充后读取 fee)
 */
public class GroupDetailActivity extends TitleBaseActivity {
    /**
     * Starts as an empty bean, not null, and being static it outlives this activity and is shared
     * by all instances.
     */
    public static GroupLimit.ResultBean groupLimit = new GroupLimit.ResultBean();
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        getTitleBar().setTitle("群聊信息");
        groupId = getIntent().getStringExtra("target_id");
        TextView tvName = findViewById(R.id.tv_group_detail_name);
        TextView tvCount = findViewById(R.id.tv_group_detail_count);
        LinearLayout llMembers = findViewById(R.id.ll_group_detail_members);

        // Only a successful non-null result updates the name and count; other states leave the
        // views as they are.
        ViewModelProviders.of(this).get(GroupNoticeInfoViewModel.class).getGroupInfo(groupId).observe(this, resource -> {
            if (resource.status == Status.SUCCESS && resource.data != null) {
                tvName.setText(resource.data.getName());
                tvCount.setText("群成员 " + resource.data.getMemberCount() + " 人");
            }
        });
        GroupService groupService = RetrofitProxyServiceCreator.getRetrofitService(this, GroupService.class);
        // createCall supplies the member request; asLiveData exposes it as resources observed
        // below.
        new NetworkOnlyResource<List<GroupManagementViewModel.Member>, Result<List<GroupManagementViewModel.Member>>>() {
            @Override
            protected LiveData<Result<List<GroupManagementViewModel.Member>>> createCall() {
                return groupService.getGroupMembers(groupId);
            }
        }.asLiveData().observe(this, resource -> {
            if (resource.status != Status.SUCCESS || resource.data == null) return;
            // Clearing first means a repeated emission replaces the rows instead of appending
            // duplicates.
            llMembers.removeAllViews();
            for (GroupManagementViewModel.Member member : resource.data) {
                TextView tv = new TextView(this);
                // 有群昵称显示群昵称, 否则显示昵称
                tv.setText(TextUtils.isEmpty(member.getGroupNickName()) ? member.getName() : member.getGroupNickName());
                llMembers.addView(tv);
            }
        });

        // Intents are built once here, and the extra key for the group id differs between entries
        // (groupId, group_id, target_id); each must stay as it is for its target.
        open(R.id.tv_group_detail_wallet, new Intent(this, GroupWalletDetailActivity.class).putExtra("groupId", groupId));
        open(R.id.tv_group_detail_mute, new Intent(this, GroupProhibitionActivity.class).putExtra("group_id", groupId));
        open(R.id.tv_group_detail_expansion, new Intent(this, ExpansionGroupActivity.class).putExtra("target_id", groupId).putExtra("type", "0"));
        open(R.id.tv_group_detail_limit, new Intent(this, GroupLimitOpenActivity.class).putExtra("group_id", groupId));
        open(R.id.tv_group_detail_prize, new Intent(this, GroupPrizeDrawActivity.class).putExtra("groupId", groupId));
        // The same detail screen serves both the fund and wind chime rows; only the "type" extra,
        // "0" or "1", differs.
        open(R.id.tv_group_detail_fund, new Intent(this, MoneyWindChimeDetailActivity.class).putExtra("groupId", groupId).putExtra("type", "0"));
        open(R.id.tv_group_detail_wind_chime, new Intent(this, MoneyWindChimeDetailActivity.class).putExtra("groupId", groupId).putExtra("type", "1"));
        open(R.id.tv_group_detail_qrcode, new Intent(this, MenLingShareActivity.class).putExtra("qrcode_display", QrCodeDisplayType.GROUP)
                .putExtra("target_id", groupId).putExtra("from_id", netUser == null ? null : netUser.getId()));
    }

    private void open(int entryId, Intent intent) {
        findViewById(entryId).setOnClickListener(v -> startActivity(intent));
    }
}
