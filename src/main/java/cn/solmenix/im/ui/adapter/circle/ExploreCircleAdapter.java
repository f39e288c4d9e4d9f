/*
 * Adds nothing to TopExploreCircleAdapter except a five-argument setUserInfo overload. The
 * constructor hands every argument straight to the parent.
 */
package cn.solmenix.im.ui.adapter.circle;

import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.interfaces.ExploreActionListener;
import cn.solmenix.im.model.friend.FriendCircle;

import java.util.List;

/**
 * 朋友圈动态列表(朋友圈页、宇宙页), 与置顶页的 TopExploreCircleAdapter 相同
 */
public class ExploreCircleAdapter extends TopExploreCircleAdapter {
    public ExploreCircleAdapter(List<FriendCircle> list, BaseActivity friendCircleActivity,
                                ExploreActionListener expandFoldListener, NetUser netUser) {
        super(list, friendCircleActivity, expandFoldListener, netUser);
    }

    /**
     * 朋友圈页多传一个是否能量会员; 头部显示与置顶页相同
     */
    public void setUserInfo(String nikeName, String headUrl, String backUrl, String personalityName, boolean energyMember) {
        // energyMember is not passed on; only the four header values reach the parent's
        // setUserInfo.
        setUserInfo(nikeName, headUrl, backUrl, personalityName);
    }
}
