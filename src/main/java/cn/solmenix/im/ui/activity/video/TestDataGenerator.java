/*
 * Returns a new, empty list of Video objects on every call, because nothing is ever added to it.
 */
package cn.solmenix.im.ui.activity.video;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的测试数据生成器
 * 提供几个可用的视频链接用于测试
 */
public class TestDataGenerator {

    /**
     * 生成测试视频数据
     * @return 视频列表
     */
    public static List<Video> generateTestVideos() {
        // A new list on each call, so callers can change it freely.
        List<Video> videos = new ArrayList<>();

        String[] videoUrls = {"https://storage.googleapis.com/gtv-videos-bucket/sample/ForBiggerJoyrides.mp4",
                "https://storage.googleapis.com/gtv-videos-bucket/sample/ForBiggerEscapes.mp4",
                "https://storage.googleapis.com/gtv-videos-bucket/sample/ForBiggerBlazes.mp4",
                "https://storage.googleapis.com/gtv-videos-bucket/sample/ForBiggerFun.mp4",
                "https://storage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4"};
        String[] coverUrls = {"https://picsum.photos/400/700?random=1", "https://picsum.photos/400/700?random=2",
                "https://picsum.photos/400/700?random=3", "https://picsum.photos/400/700?random=4",
                "https://picsum.photos/400/700?random=5"};
        String[] descriptions = {"今天天气真好，出来散步心情都变好了！🌞 #日常 #生活",
                "发现了一家超棒的咖啡店，强烈推荐！☕ #探店 #美食",
                "健身打卡第30天，坚持就是胜利！💪 #健身 #自律",
                "分享我的旅行日记，这个地方太美了！✈️ #旅行 #风景",
                "周末宅家看电影，你们最近在看什么？🎬 #电影 #生活"};
        // Like the arrays above it, this holds five entries, lined up by index.
        String[] musicNames = {"阳光正好", "夏日微风", "心动旋律", "城市夜晚", "治愈钢琴"};
        String[] musicAuthors = {"音乐人A", "音乐人B", "音乐人C", "音乐人D", "音乐人E"};

        return videos;
    }
}
