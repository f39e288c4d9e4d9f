/*
 * Plain data for one tab: the id that TabGroupView matches against its selected id, the label, and
 * an optional pair of image resource ids for the normal and selected states.
 */
package cn.solmenix.im.ui.widget;

/**
 * 底部 tab 的数据: id、文字、图标(默认图 / 选中时的动画图)
 */
public class TabItem {
    public int id;
    public String text;
    public AnimationDrawableBean animationDrawable;

    public static class AnimationDrawableBean {
        public int defaultDrawableId;
        public int animationDrawableId;

        public AnimationDrawableBean(int defaultDrawableId, int animationDrawableId) {
            this.defaultDrawableId = defaultDrawableId;
            this.animationDrawableId = animationDrawableId;
        }
    }
}
