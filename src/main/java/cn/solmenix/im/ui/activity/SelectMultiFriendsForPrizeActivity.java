/*
 * Maps the chosen friends to parallel name and id lists and passes them to onConfirmClicked, with
 * an empty third list.
 */
package cn.solmenix.im.ui.activity;

import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.db.model.FriendShipInfo;

/**
 * 抽奖范围选择: onConfirmClicked 收到选中好友的名字和 id
 */
public class SelectMultiFriendsForPrizeActivity extends SelectMultiFriendsActivity {
    @Override
    protected void onSelected(List<Object> selected) {
        ArrayList<String> selectNames = new ArrayList<>();
        ArrayList<String> selectIds = new ArrayList<>();
        for (Object bean : selected) {
            // Relies on the selection holding only friends, since any other bean type throws
            // ClassCastException here.
            FriendShipInfo info = (FriendShipInfo) bean;
            selectNames.add(nameOf(info));
            // Index i of selectNames and index i of selectIds always describe the same friend.
            selectIds.add(info.getUser().getId());
        }
        onConfirmClicked(selectNames, selectIds, new ArrayList<>());
    }
}
