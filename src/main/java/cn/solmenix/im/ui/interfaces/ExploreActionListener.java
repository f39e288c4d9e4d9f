/*
 * Callbacks from a list of FriendCircle entries to its host. Ten of the seventeen methods take the
 * entry's list position. The rest carry a user id, URLs, a refresh flag, a whole FriendCircle, or
 * nothing. One deletion callback also passes a FriendCircleComment and a second index.
 */
package cn.solmenix.im.ui.interfaces;

import android.view.View;

import cn.solmenix.im.model.friend.FriendCircle;
import cn.solmenix.im.model.friend.FriendCircleComment;

public interface ExploreActionListener {
    void onClickEdit(View v, int position);

    void onPinlunEdit(View v, int position, String id, String name, int potion_main_in, FriendCircle friendCircle);

    void deleteMypinglun(int position, FriendCircleComment comment, int i);

    void deletePengyouquan(int position, View v);

    void onClickUser(String userId);

    void headBackOnclick();

    void imageOnclick();

    void videoOnclick(String url, String usbi);

    void webOnclick(String url, String usbi);

    void setRefreshing(boolean refreshing);

    void toTop(int position);

    void clickLike(int position);

    void commentNum(int position);

    void moreComment(int position);

    void sharAndMore(int position);

    void toNav(int position);

    void buyGoods(FriendCircle friendCircle);
}
