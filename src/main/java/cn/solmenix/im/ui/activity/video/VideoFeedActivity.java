/*
 * Shows a vertical, page-by-page video feed. onCreate sets up the pager, requests page 1 of the
 * "newest" list, and attaches a VideoAdapter over videoList, the same list that is handed to the
 * request helper. Selecting a page asks the adapter to play it, and selecting the last loaded item
 * requests the next page, with the loading flag holding off overlapping requests. Lifecycle
 * callbacks pause every player on pause, play the current page on resume, and release all players
 * on destroy.
 */
package cn.solmenix.im.ui.activity.video;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtil;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VideoFeedActivity extends BaseActivity {

    private ViewPager2 viewPager;
    private VideoAdapter adapter;
    private List<Video.ResultBean> videoList = new ArrayList<>();
    private int currentPosition = 0;
    private VideoPram videoPram = new VideoPram();
    /**
     * Set before each request and cleared in both callbacks, so the page listener starts no new
     * request until the previous one has finished.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_feed);
        initView();
        videoPram.setPage(1);
        loadVideoData();
        setupViewPager();
    }

    private void initView(){
        StatusBarUtil.setStatusBarColor(this, R.color.black);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        viewPager = (ViewPager2) findViewById(R.id.viewPager);
        // The offscreen limit below keeps three pages on each side of the current one bound, so
        // their players are created before those pages are selected.
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // 设置缓存的视频数量
       viewPager.setOffscreenPageLimit(3);
    }
    // 设置ViewPager
    private void setupViewPager() {
        adapter = new VideoAdapter(this, videoList);
        viewPager.setAdapter(adapter);

        // 监听页面切换
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;

                // 通知Adapter当前页面改变，处理视频播放状态
                adapter.playVideo(position);
                // Selecting the last loaded item requests the next page, unless a request is
                // still in flight.
                if(currentPosition == videoList.size()-1 && !loading){
                    // Example: with page 2 loaded and 20 items in the list, selecting index 19
                    // raises the page to 3 and requests it.
                    videoPram.setPage(videoPram.getPage()+1);
                    loadVideoData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                // 处理页面滚动状态变化
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // 页面停止滚动，可以确保只有当前页面的视频在播放
                    adapter.pauseAllVideosExcept(currentPosition);
                }
            }
        });
    }

    // 加载视频数据
    private void loadVideoData() {
        videoPram.setType("newest");
        loading = true;
        OkHttp3Utils.doPostJsonList(this, "/sight/list", videoPram, new OkHttp3Utils.Cb() {

            @Override
            public void onFail(Call call, Exception e) {
                loading = false;
                // Rolling the page back means that the next time the last item is selected, the
                // same page is requested again. Page 1 is never lowered.
                if (videoPram.getPage() > 1) {
                    videoPram.setPage(videoPram.getPage()-1);
                }
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                // notifyDataSetChanged makes the adapter rebind its items, and each bind releases
                // and rebuilds the player for that position.
                adapter.notifyDataSetChanged();
                // Only a successful first page starts playback at index 0; later pages leave
                // playback to the page listener.
                if (!videoList.isEmpty() && videoPram.getPage()==1) {
                    // 默认播放第一个视频
                    adapter.playVideo(0);
                }
            }

        },videoList, Video.ResultBean.class);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // 恢复播放当前视频
        if (adapter != null && currentPosition >= 0) {
            // On the first resume the adapter already exists, because onCreate built it.
            adapter.playVideo(currentPosition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停所有视频
        if (adapter != null) {
            adapter.pauseAllVideos();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放所有播放器资源
        if (adapter != null) {
            adapter.releaseAllPlayers();
        }
    }
}
