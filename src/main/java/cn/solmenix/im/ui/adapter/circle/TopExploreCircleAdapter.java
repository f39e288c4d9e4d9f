/*
 * Turns a list of FriendCircle posts into RecyclerView rows, with an optional header row at
 * adapter position 0 that shows the user's profile and thumbnails of ranked posts. getItemViewType
 * picks a row kind from each post's fields, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the kind-specific views before binding the footer every post row shares:
 * likes, comments, location, time and delete. Nearly all user actions are forwarded to the
 * ExploreActionListener, but likes are also applied to the post objects here before a full
 * refresh. Banner taps rebuild the shared ImageWatcherHelper through jumpU, whose long-press menu
 * records largeImageUri for saveImage and shareImage to read on a disk-IO thread.
 */
package cn.solmenix.im.ui.adapter.circle;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.friend.FriendCircle;
import cn.solmenix.im.model.friend.FriendCircleComment;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.model.friend.FriendCircleUser;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.ForwardActivity;
import cn.solmenix.im.ui.activity.LinkWebViewActivity;
import cn.solmenix.im.ui.adapter.CircleWebViewHolder;
import cn.solmenix.im.ui.adapter.TopPicFriendAdapter;
import cn.solmenix.im.ui.adapter.viewholders.CircleComViewHolder;
import cn.solmenix.im.ui.adapter.viewholders.CircleHeadViewHolder;
import cn.solmenix.im.ui.adapter.viewholders.CircleImgViewHolder;
import cn.solmenix.im.ui.adapter.viewholders.CircleLinkImageViewHolder;
import cn.solmenix.im.ui.adapter.viewholders.CircleLinkVideotViewHolder;
import cn.solmenix.im.ui.adapter.viewholders.CircleQuicklyViewHolder;
import cn.solmenix.im.ui.adapter.viewholders.CircleTextViewHolder;
import cn.solmenix.im.ui.adapter.viewholders.CircleVideotViewHolder;
import cn.solmenix.im.ui.adapter.viewholders.Common;
import cn.solmenix.im.ui.interfaces.ExploreActionListener;
import cn.solmenix.im.ui.widget.CommentsView;
import cn.solmenix.im.ui.widget.NineGridView;
import cn.solmenix.im.ui.widget.PraiseListView;
import cn.solmenix.im.utils.CustomDotIndexProvider;
import cn.solmenix.im.utils.CustomLoadingUIProvider;
import cn.solmenix.im.utils.GlideSimpleLoader;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.PopupWindowUtil;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.TimeUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.UtilsNine;

import com.baidu.liantian.x0.EngineImpl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.cylavio.wenldbanner.DefaultPageIndicator;
import com.cylavio.wenldbanner.OnPageClickListener;
import com.cylavio.wenldbanner.CylavioBanner;

import io.rong.common.rlog.RLog;
import io.rong.imkit.utils.ExecutorHelper;
import io.rong.imkit.utils.KitStorageUtils;
import io.rong.imkit.utils.PermissionCheckUtil;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TopExploreCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list held by reference: getData hands out this same object and updateData clears and
     * appends to it in place. With a header row present, list index equals adapter position minus
     * one.
     */
    private List<FriendCircle> mList;
    /**
     * Receives the actions forwarded from rows and popups, and refresh-state changes from
     * updateData.
     */
    private ExploreActionListener expandFoldListener;
    private NetUser netUser;
    /**
     * Same activity object as friendCircleActivity, both assigned in the constructor; used for
     * intents, the image viewer, popups and Glide file loads.
     */
    private BaseActivity that;
    /**
     * Centre-crop and cross-fade options built once and handed to every NineImageAdapter created
     * in onBindViewHolder.
     */
    private RequestOptions mRequestOptions;
    private DrawableTransitionOptions mDrawableTransitionOptions;

    /**
     * Header texts and images stored by setUserInfo and setBackUrl; neither setter refreshes, so
     * new values appear at the header's next bind.
     */
    private String nikeName;
    private String headUrl;
    private String backUrl;
    private String personalityName;
    /**
     * One field shared by the copy and delete popups. Each show replaces it, and the popup buttons
     * dismiss whichever window is stored here at click time.
     */
    private PopupWindow mPopupWindow;
    /**
     * Refilled from scratch by setTopPic on every header bind.
     */
    private ArrayList<String> topPicList = new ArrayList<>();
    /**
     * Values returned by getItemViewType and matched in onCreateViewHolder; any value without its
     * own branch there, including TYPE_TEXT, gets a CircleTextViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_WEB = 4;
    public static final int TYPE_QUICKLY = 5;

    public static final int TYPE_IMAGE_LINK = 7;
    public static final int TYPE_VIDEO_LINK = 6;
    /**
     * Either injected with setIwHelper or replaced by jumpU on a banner tap; while it is null,
     * taps on grid, banner or goods images open no viewer.
     */
    private ImageWatcherHelper iwHelper;
    /**
     * Written by the viewer's long-press handler just before the menu opens, then read on a
     * background thread by saveImage or shareImage.
     */
    private Uri largeImageUri;

    private BaseActivity friendCircleActivity;

    //头部布局
    private View mHeaderView;

    /**
     * Keeps the caller's list without copying, so later changes the caller makes to it show up
     * after the next notify call.
     */
    public TopExploreCircleAdapter(List<FriendCircle> list, BaseActivity friendCircleActivity,
                                   ExploreActionListener expandFoldListener, NetUser netUser1) {
        this.netUser = netUser1;
        this.friendCircleActivity = friendCircleActivity;
        this.mList = list;
        this.expandFoldListener = expandFoldListener;

        mRequestOptions = new RequestOptions().centerCrop();
        mDrawableTransitionOptions = DrawableTransitionOptions.withCrossFade();
        that = friendCircleActivity;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setIwHelper(ImageWatcherHelper iwHelper) {
        this.iwHelper = iwHelper;
    }

    /**
     * After this call getItemCount grows by one and getItemViewType returns TYPE_HEADER for
     * position 0; notifyItemInserted(0) reports that shift to the RecyclerView.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        //告知数据改变
        notifyItemInserted(0);
    }

    public void setUserInfo(String nikeName, String headUrl, String backUrl, String personalityName) {
        this.nikeName = nikeName;
        this.headUrl = headUrl;
        this.backUrl = backUrl;
        this.personalityName = personalityName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMAGE) {
            return new CircleImgViewHolder(
                    friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_pengyouquan_img_item, parent, false));
        } else if (viewType == TYPE_VIDEO) {
            return new CircleVideotViewHolder(
                    friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_pengyouquan_videos_item, parent, false));
        } else if (viewType == TYPE_HEADER) {
            return new CircleHeadViewHolder(
                    friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_pengyouquan_head_item, parent, false));
        } else if (viewType == TYPE_WEB) {
            return new CircleWebViewHolder(
                    friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_pengyouquan_web_item, parent, false));
        } else if (viewType == TYPE_QUICKLY) {
            return new CircleQuicklyViewHolder(
                    friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_pengyouquan_quickly_item, parent, false));
        } else if (viewType == TYPE_IMAGE_LINK) {
            return new CircleLinkImageViewHolder(
                    friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_advertisement_img_item, parent, false));
        } else if (viewType == TYPE_VIDEO_LINK) {
            return new CircleLinkVideotViewHolder(
                    friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_pengyouquan_link_videos_item, parent, false));
        } else {
            return new CircleTextViewHolder(
                    friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_pengyouquan_txt_item, parent, false));
        }
    }

    /**
     * Converts the holder's layout position into a list index. Example: with a header row, layout
     * position 3 gives index 2; without one it stays 3.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder itemHolder, final int pos) {
        if (itemHolder instanceof CircleHeadViewHolder) {
            CircleHeadViewHolder holder = (CircleHeadViewHolder) itemHolder;
            //默认的头像和背景图片
            ImageLoaderUtils.displayUserPortraitImage(headUrl, holder.headImg);
            if (StringUtil.isNotEmpty(backUrl)) {
                ImageLoaderUtils.displayUserPortraitImage(backUrl, holder.backgroungImg);
            }

            // The rl_head block is hidden on every bind; only the background image, name,
            // signature and ranked thumbnails stay visible.
            holder.rl_head.setVisibility(View.GONE);
            holder.backgroungImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expandFoldListener.headBackOnclick();
                }
            });

            holder.nikeName.setText(nikeName);
            holder.gxqm.setText(personalityName);
            // Passes the header's own adapter position, which setTopPic forwards to toTop when the
            // ranked strip is tapped.
            setTopPic(holder, pos);
            return;
        }

        // Taken from the holder rather than the pos argument. The click listeners below capture
        // this index, so they act on whatever list element sits at that index when they fire.
        final int position = getRealPosition(itemHolder);

        final FriendCircle dongtaiBean = mList.get(position);
        // URLs of every extension in list order; the banner, nine-grid and URI lists below all
        // build on this one list.
        List<String> list = new ArrayList<>();
        for (FriendCircleExtend dongtaiBeanImg : dongtaiBean.getExtens()) {
            list.add(dongtaiBeanImg.getUrl());
        }
        if (itemHolder instanceof CircleTextViewHolder) {
            CircleTextViewHolder holder = (CircleTextViewHolder) itemHolder;
        } else if (itemHolder instanceof CircleLinkImageViewHolder) {
            CircleLinkImageViewHolder holder = (CircleLinkImageViewHolder) itemHolder;
            DefaultPageIndicator mPageIndicatior;
            //放置自定义指示器
            mPageIndicatior = new DefaultPageIndicator<FriendCircleExtend>(that);
            mPageIndicatior.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});

            // Custom Object Banner
            final CylavioBanner dongtai_layout_nine = holder.dongtai_layout_nine;
            // Pages are the extension URLs, in the same order as uris below, so a banner page
            // index can be passed straight to the viewer.
            dongtai_layout_nine.setPages(Common.holder, list);
            dongtai_layout_nine.setPageIndicatorListener(mPageIndicatior)
                    .setIndicatorView(mPageIndicatior)
                    .setPageIndicatorAlign(RelativeLayout.ALIGN_PARENT_LEFT,
                            RelativeLayout.ALIGN_PARENT_BOTTOM);

            final ArrayList<Uri> uris = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                uris.add(Uri.parse(list.get(i)));
            }
            // jumpU rebuilds iwHelper before every show. The viewer opens at the banner page that
            // was tapped.
            dongtai_layout_nine.setOnItemClickListener(new OnPageClickListener() {
                @Override
                public void onItemClick(int position) {
                    jumpU();
                    if (iwHelper != null) {
                        iwHelper.show(uris, position);
                    }
                }
            });

            holder.learn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // 若客户填写的不是以http：、https：开头的链接，则属于非法地址，不进行跳转
                    if (!mList.get(position).getLink().startsWith("http")) {
                        ToastUtils.showToast("非法地址，无法跳转");
                        return;
                    }

                    // The web page opens with the post content as its title together with the link
                    // and the post type.
                    Intent intent = new Intent(that, LinkWebViewActivity.class);
                    intent.putExtra("title", mList.get(position).getContent());
                    intent.putExtra("url", mList.get(position).getLink());
                    intent.putExtra("type", mList.get(position).getType());
                    that.startActivity(intent);
                }
            });

            // Compares the post's user id, turned into a string, with the signed-in account: a
            // match shows "已置顶" (pinned), anything else shows "广告" (advertisement).
            if (String.valueOf(dongtaiBean.getUserId()).equals(netUser.getStAccount())) {
                holder.dongtai_tv_delete.setText("已置顶");
            } else {
                holder.dongtai_tv_delete.setText("广告");
            }
        } else if (itemHolder instanceof CircleImgViewHolder) {
            CircleImgViewHolder imgViewHolder = (CircleImgViewHolder) itemHolder;


            // The grid adapter and click listener are set only when the post has extensions.
            if (dongtaiBean.getExtens().size() > 0) {

                // Parsed from the same URL list as the grid adapter, so the clicked cell's index
                // lines up with the viewer's image order.
                List<Uri> tempYuantu = getImageUriList(list);
                imgViewHolder.nineGridView.setAdapter(new NineImageAdapter(friendCircleActivity, mRequestOptions, mDrawableTransitionOptions, list));
                imgViewHolder.nineGridView.setOnImageClickListener(new NineGridView.OnImageClickListener() {

                    @Override
                    public void onImageClick(int position, View view) {
                        if (iwHelper != null) {
                            // Passing the clicked view and all grid ImageViews lets the viewer
                            // open with an animation from the tapped cell and map each page back
                            // to its thumbnail.
                            iwHelper.show((ImageView) view, imgViewHolder.nineGridView.getImageViews(), tempYuantu);
                        }
                        //点击进入大图
                        if (expandFoldListener != null) {
                            expandFoldListener.imageOnclick();
                        }
                    }
                });
            }
        } else if (itemHolder instanceof CircleVideotViewHolder) {
            CircleVideotViewHolder holder = (CircleVideotViewHolder) itemHolder;

            if (dongtaiBean.getExtens().size() != 0) {

                // Only the first extension is treated as the video; any later extensions are
                // ignored in this row.
                final String url = dongtaiBean.getExtens().get(0).getUrl();
                String finalThumbUrl = "";
                if (dongtaiBean.getExtens().size() > 0) {
                    holder.videos.setTag(url);
                    finalThumbUrl = url;
                }
                // Appends a storage-service video snapshot query asking for a 300 px wide JPEG
                // frame at time 0, so Glide loads a still image instead of the video file.
                loadImage1(friendCircleActivity, url + "?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto", holder.videos);

                final String finalThumbUrl1 = finalThumbUrl;
                holder.videos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击进入视频播放
                        if (expandFoldListener != null) {
                            // Passes the video URL as both arguments; the listener does the actual
                            // playback.
                            expandFoldListener.videoOnclick(finalThumbUrl1, finalThumbUrl1);
                        }
                    }
                });
            }

        } else if (itemHolder instanceof CircleLinkVideotViewHolder) {
            CircleLinkVideotViewHolder holder = (CircleLinkVideotViewHolder) itemHolder;

            if (dongtaiBean.getExtens().size() != 0) {

                final String url = dongtaiBean.getExtens().get(0).getUrl();
                String finalThumbUrl = "";
                if (dongtaiBean.getExtens().size() > 0) {
                    holder.videos.setTag(url);
                    finalThumbUrl = url;
                }

                // Same snapshot request as the plain video row; this row adds a learn-more link
                // and a label below.
                loadImage1(friendCircleActivity, url + "?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto", holder.videos);
                final String finalThumbUrl2 = finalThumbUrl;
                holder.videos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击进入视频播放
                        if (expandFoldListener != null) {
                            expandFoldListener.videoOnclick(finalThumbUrl2, finalThumbUrl2);
                        }
                    }
                });
            }


            holder.learn_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 若客户填写的不是以http：、https：开头的链接，则属于非法地址，不进行跳转
                    if (!mList.get(position).getLink().startsWith("http")) {
                        ToastUtils.showToast("非法地址，无法跳转");
                        return;
                    }

                    Intent intent = new Intent(that, LinkWebViewActivity.class);
                    intent.putExtra("title", mList.get(position).getContent());
                    intent.putExtra("url", mList.get(position).getLink());
                    intent.putExtra("type", mList.get(position).getType());
                    that.startActivity(intent);
                }
            });

            // Same pinned-or-advertisement label rule as the banner row.
            if (String.valueOf(dongtaiBean.getUserId()).equals(netUser.getStAccount())) {
                holder.dongtai_tv_delete.setText("已置顶");
            } else {
                holder.dongtai_tv_delete.setText("广告");
            }

        } else if (itemHolder instanceof CircleWebViewHolder) {
            CircleWebViewHolder holder = (CircleWebViewHolder) itemHolder;
            //加载商品图片
            if (dongtaiBean.getExtens() != null && !dongtaiBean.getExtens().isEmpty()) {
                ImageLoaderUtils.displayUserPortraitImage(dongtaiBean.getExtens().get(0).getUrl(), holder.imageView);
            }

            //判断title是否为空
            if (StringUtil.isNotEmpty(dongtaiBean.getLinkTitle())) {
                holder.title.setText(dongtaiBean.getLinkTitle());
            }

            // A source line appears as "分享自·" (shared from) plus the source; with no source the
            // view is hidden so recycled rows drop an earlier source.
            if (StringUtil.isNotEmpty(dongtaiBean.getSource())) {
                holder.source.setText("分享自·" + dongtaiBean.getSource());
                holder.source.setVisibility(View.VISIBLE);
            } else {
                holder.source.setVisibility(View.GONE);
            }

            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards a fixed title meaning "shopping" with the post's link.
                    expandFoldListener.webOnclick("购物", dongtaiBean.getLink());
                }
            });

        } else if (itemHolder instanceof CircleQuicklyViewHolder) {
            CircleQuicklyViewHolder holder = (CircleQuicklyViewHolder) itemHolder;
            //加载商品图片
            Glide.with(EngineImpl.mContext)
                    .load(dongtaiBean.getExtens().get(0).getUrl())
                    .into(holder.goodsImgSiv);

            //商品标题
            holder.goodsNameTv.setText(dongtaiBean.getLinkTitle());

            // Sold count is stock minus remaining number. Example: goodsStock "100" and goodsNum
            // "30" show "已售：70". A non-numeric string makes Integer.parseInt throw
            // NumberFormatException.
            int goodsStock = Integer.parseInt(dongtaiBean.getGoodsStock());
            int goodsNum = Integer.parseInt(dongtaiBean.getGoodsNum());
            holder.tv_sell_num_already.setText("已售：" + (goodsStock - goodsNum));
            //设置商品价格
            if (dongtaiBean.getGoodsPrice().contains(".")) {
                String[] goodsPrices = dongtaiBean.getGoodsPrice().split("\\.");
                holder.goodsPriseIntTv.setText(goodsPrices[0]);
                holder.goodsPriseDoubleTv.setText("." + goodsPrices[1]);
            } else {
                holder.goodsPriseIntTv.setText(dongtaiBean.getGoodsPrice());
                holder.goodsPriseDoubleTv.setText(".00");
            }
            List<String> tempList = new ArrayList<>();
            tempList.add(dongtaiBean.getExtens().get(0).getUrl());

            // A one-item list, so the viewer always opens at index 0.
            List<Uri> tempYuantu = getImageUriList(tempList);

            //查看大图
            holder.goodsImgSiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iwHelper != null) {
                        iwHelper.show(tempYuantu, 0);
                    }
                }
            });

            //立即购买
            holder.goodsBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expandFoldListener.buyGoods(dongtaiBean);
                }
            });
        }
        // Every non-header holder must extend CircleComViewHolder, otherwise this cast throws
        // ClassCastException.
        CircleComViewHolder viewHolder = (CircleComViewHolder) itemHolder;

        // A missing praise flag is written back to the bean as "0", so later binds and the like
        // handler see "not liked".
        if (dongtaiBean.getIsPraise() == null) {
            dongtaiBean.setIsPraise("0");
        }
        // isLike is fixed at bind time and captured by the like handler; the full refresh after a
        // like rebinds the row and takes up the new flag.
        final Integer isLike = Integer.parseInt(dongtaiBean.getIsPraise());
        viewHolder.tv_circle_love.setText(isLike == 0 ? "点赞" : "取消");
        viewHolder.iv_love.setBackgroundResource(isLike == 1 ? R.drawable.loved : R.drawable.unloved);
        // Replaces the label set above with the like count, so only the heart icon shows whether
        // the user liked the post.
        viewHolder.tv_circle_love.setText(dongtaiBean.getHelpNum().toString());
        viewHolder.tv_comment_num.setText(dongtaiBean.getCommentNum().toString());
        int wantdex = (int) dongtaiBean.getShareNum();
        viewHolder.tv_look_num.setText(wantdex + "");

        // The address is shown only when a location exists and the post's publish-address flag is
        // "Y". Example: city "Hangzhou" and name "West Lake" give "Hangzhou·West Lake"; with no
        // city only the name is used; with neither the view shows an empty string.
        if (dongtaiBean.getLocation() != null && "Y".equals(dongtaiBean.getIsPublishAddr())) {
            String address = "";
            if (!TextUtils.isEmpty(dongtaiBean.getLocation().getCity())) {
                address = address + dongtaiBean.getLocation().getCity();
                if (!TextUtils.isEmpty(dongtaiBean.getLocation().getName())) {
                    address = address + "·" + dongtaiBean.getLocation().getName();
                }
            } else {
                if (!TextUtils.isEmpty(dongtaiBean.getLocation().getName())) {
                    address = address + dongtaiBean.getLocation().getName();
                }
            }
            viewHolder.addres.setText(address);
            viewHolder.addres.setVisibility(View.VISIBLE);
            viewHolder.addres.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandFoldListener.toNav(position);
                }
            });

        } else {
            viewHolder.addres.setVisibility(View.GONE);
        }

        // All user-related handlers are set only when the post has user data. Otherwise the
        // listeners from the previous bind are cleared.
        if (dongtaiBean.getUsers() != null) {

            if (!TextUtils.isEmpty(dongtaiBean.getUsers().getPortraitUri())) {
                ImageLoaderUtils.displayUserPortraitImage(dongtaiBean.getUsers().getPortraitUri(), viewHolder.portrait);
            }
            //文字长按复制粘贴
            viewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Copies the raw content field, even for posts whose visible text is the link
                    // title.
                    ClipboardManager copy = (ClipboardManager) friendCircleActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    copy.setText(dongtaiBean.getContent());
                    ToastUtils.showToast("已复制到剪切板");
                    return true;
                }
            });

            //点赞
            viewHolder.rl_love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is told first, then the post is changed locally: the like flag
                    // is flipped, the user is added to or removed from the praise list, and the
                    // count moves by one. notifyDataSetChanged then redraws every row.
                    expandFoldListener.clickLike(position);
                    Integer stAccount = Integer.valueOf(((BaseActivity) that).netUser.getStAccount());
                    List<FriendCircleUser> pariseList = dongtaiBean.getPraise();
                    if (isLike == 0) {
                        dongtaiBean.setIsPraise("1");
                        // The new liker is inserted at index 0, so the liked-by list shows the
                        // current user first.
                        pariseList.add(0, new FriendCircleUser(((BaseActivity) that).netUser.getStAccount(), ((BaseActivity) that).netUser.getNickname()));
                        dongtaiBean.setHelpNum(dongtaiBean.getHelpNum() + 1);
                    } else {
                        // Removes each praise entry whose user id equals the signed-in account.
                        for (int i = 0; i < dongtaiBean.getPraise().size(); i++) {
                            if (pariseList.get(i).getUserId().equals(stAccount)) {
                                pariseList.remove(i);
                            }
                        }

                        dongtaiBean.setHelpNum(dongtaiBean.getHelpNum() - 1);
                        dongtaiBean.setIsPraise("0");
                    }
                    notifyDataSetChanged();
                }
            });
            //评论
            viewHolder.rl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expandFoldListener.commentNum(position);
                }
            });
            //用户昵称
            viewHolder.nickname.setText(dongtaiBean.getUsers().getNickname());

            //点击头像
            viewHolder.portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the user from the list at click time instead of the captured bean;
                    // both refer to the same element unless the list changed since the bind.
                    onclickUser("" + mList.get(position).getUsers().getId());

                }
            });
            //分享或更多
            viewHolder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expandFoldListener.sharAndMore(position);
                }
            });
            //点击名字
            viewHolder.nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onclickUser("" + mList.get(position).getUsers().getId());
                }
            });

        } else {
            viewHolder.content.setOnLongClickListener(null);
            viewHolder.rl_love.setOnClickListener(null);
            viewHolder.rl_comment.setOnClickListener(null);
            viewHolder.portrait.setOnClickListener(null);
            viewHolder.iv_more.setOnClickListener(null);
            viewHolder.nickname.setOnClickListener(null);
        }

        //文本或是超链接文本，区别处理
        if (dongtaiBean.getType() == 99) {
            viewHolder.content.setText(dongtaiBean.getLinkTitle());
        } else {
            viewHolder.content.setText(dongtaiBean.getContent());
        }
        // 点赞   与评论  是否展开
        if ((dongtaiBean.getComment() != null && dongtaiBean.getComment().size() > 0) || (dongtaiBean.getPraise() != null && dongtaiBean.getPraise().size() > 0)) {
            viewHolder.linearLayoutAll.setVisibility(View.VISIBLE);
            //判断点赞列表是否展示

            if (dongtaiBean.getPraise() != null && dongtaiBean.getPraise().size() > 0) {
                viewHolder.dianzanList.setVisibility(View.VISIBLE);
                // The praise view gets both the total like count and the loaded praise entries,
                // which can be fewer than the total.
                viewHolder.dianzanList.setHelpNum(dongtaiBean.getHelpNum());
                viewHolder.dianzanList.setDatas(dongtaiBean.getPraise());
                viewHolder.dianzanList.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                    @Override
                    public void onClick(int p) {
                        // p indexes the post's praise list as it is when clicked.
                        onclickUser("" + mList.get(position).getPraise().get(p).getUserId());
                    }
                });
            } else {
                viewHolder.dianzanList.setVisibility(View.GONE);
            }

            //评论列表
            if (dongtaiBean.getComment() != null && dongtaiBean.getComment().size() > 0) {
                System.out.println("评论是否显示1");
                viewHolder.pinglunList.setVisibility(View.VISIBLE);
                viewHolder.pinglunList.setList(dongtaiBean.getComment());
                //点击更多
                if (dongtaiBean.getCommentNum() > dongtaiBean.getComment().size()) {
                    viewHolder.commentMore.setVisibility(View.VISIBLE);
                    viewHolder.commentMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            expandFoldListener.moreComment(position);
                        }
                    });
                } else {
                    viewHolder.commentMore.setVisibility(View.GONE);
                }

                //评论点击
                viewHolder.pinglunList.setOnCommentListener(new CommentsView.CommentListener() {
                    @Override
                    public void CommentClick(View view, int position1, FriendCircleComment bean) {
                        //自己的评论就删除
                        if (String.valueOf(bean.getUsers().getId()).equals(netUser.getStAccount())) {
                            showDeletePopWindow(viewHolder.pinglunList, mList.get(position).getId(), bean, viewHolder.getLayoutPosition() - 1, position);
                        } else {//回复
                            if (expandFoldListener != null) {
                                expandFoldListener.onPinlunEdit(view, mList.get(position).getId(), String.valueOf(bean.getUsers().getId()), bean.getUsers().getNickname(), bean.getId(), mList.get(position));
                            }
                        }
                    }

                    @Override
                    public void CommentLongClick(View view, int position1, FriendCircleComment bean) {
                        System.out.println("当前长按点击弹出复制框");
                        // A long press on any comment, whoever wrote it, opens the copy popup for
                        // its text.
                        showCopyPopWindow(viewHolder.pinglunList, bean.getContent());
                    }

                    @Override
                    public void toUser(String userid) {
                        onclickUser(userid);
                    }
                });

                // Refreshes the comments view after its list and listener were replaced.
                viewHolder.pinglunList.notifyDataSetChanged();
            } else {
                System.out.println("评论是否显示2");
                viewHolder.pinglunList.setVisibility(View.GONE);
            }

        } else {
            viewHolder.linearLayoutAll.setVisibility(View.GONE);
        }

        if (dongtaiBean.getUsers() != null) {
            // The delete button shows for the user's own posts and for type 99 posts; this
            // visibility is only set when the post carries user data.
            if (dongtaiBean.getUsers().getId().toString().equals(netUser.getStAccount()) || dongtaiBean.getType() == 99) {
                viewHolder.delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.delete.setVisibility(View.GONE);
            }
        }

        if (dongtaiBean.getCreateTime() != null) {
            // createTime must match "yyyy-MM-dd HH:mm:ss"; a string that fails to parse is only
            // logged, and the time view keeps its previous text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // Milliseconds are divided by 1000 so converTime1 receives epoch seconds.
                viewHolder.time.setText(TimeUtil.converTime1(sdf.parse(dongtaiBean.getCreateTime()).getTime() / 1000));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Bound on every row, with or without user data.
        viewHolder.dianzanPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if (expandFoldListener != null) {
                    expandFoldListener.onClickEdit(view1, position);
                }
            }
        });
        // Forwards the clicked view as well, so the listener can anchor its own confirmation UI to
        // it.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandFoldListener != null) {
                    expandFoldListener.deletePengyouquan(position, v);
                }
            }
        });
    }

    /**
     * Scans every post and collects the first extension URL of each post whose topRank is above
     * zero; posts without extensions are skipped. A new horizontal adapter is built on each header
     * bind, and with nothing collected the strip is hidden.
     */
    private void setTopPic(final CircleHeadViewHolder headViewHolder, final int pos) {
        topPicList.clear();
        for (int i = 0; i < mList.size(); i++) {
            FriendCircle bean = mList.get(i);
            int topRank = bean.getTopRank();
            if (topRank > 0) {
                if (bean.getExtens() != null && bean.getExtens().size() > 0) {
                    topPicList.add(bean.getExtens().get(0).getUrl());
                }
            }
        }
        if (topPicList.size() > 0) {
            // Turns off nested scrolling so the horizontal strip does not take vertical scroll
            // events from the outer list.
            headViewHolder.rv_top_pic.setNestedScrollingEnabled(false);
            TopPicFriendAdapter topPicFriendAdapter = new TopPicFriendAdapter(that, topPicList);
            headViewHolder.rv_top_pic.setLayoutManager(new LinearLayoutManager(EngineImpl.mContext, LinearLayoutManager.HORIZONTAL, false));
            headViewHolder.rv_top_pic.setAdapter(topPicFriendAdapter);
            topPicFriendAdapter.notifyDataSetChanged();
            headViewHolder.rl_top.setVisibility(View.VISIBLE);
            headViewHolder.rl_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expandFoldListener.toTop(pos);
                }
            });
        } else {
            headViewHolder.rl_top.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            // Without a header, an extended post with no extensions can still become TYPE_WEB or
            // TYPE_IMAGE.
            if (mList.get(position).getIsExtend().equals("Y")) {
                if (mList.get(position).getType() == 99) {// 链接图片或者链接视频
                    if (mList.get(position).getExtens() != null && mList.get(position).getExtens().size() > 0) {
                        if ("video".equals(mList.get(position).getExtens().get(0).getExtendType())) {
                            return TYPE_VIDEO_LINK;
                        }
                    }
                    return TYPE_IMAGE_LINK;
                }
                // In this branch TYPE_QUICKLY needs at least one extension, matching the header
                // branch, where the outer condition already requires one.
                if (mList.get(position).getExtens() != null && mList.get(position).getExtens().size() > 0 && StringUtil.isNotEmpty(mList.get(position).getGoodsNum()) && !mList.get(position).getGoodsNum().equals("0")) {
                    return TYPE_QUICKLY;
                }
                if (mList.get(position).getExtens() != null && mList.get(position).getExtens().size() > 0) {//视频还是图片
                    if ("video".equals(mList.get(position).getExtens().get(0).getExtendType())) {
                        return TYPE_VIDEO;
                    }
                }
                if (StringUtil.isNotEmpty(mList.get(position).getLink())) {//判断link是否为空
                    return TYPE_WEB;
                }
                return TYPE_IMAGE;
            } else {
                return TYPE_TEXT;
            }
        } else {
            // Position 0 is the header only while mHeaderView is set; every other position reads
            // the list at position minus one.
            if (position == 0) {
                return TYPE_HEADER;
            }
            //position位置需要减1,, 因为有headView的存在
            if (mList.get(position - 1).getIsExtend().equals("Y") && mList.get(position - 1).getExtens() != null && mList.get(position - 1).getExtens().size() > 0) {
                if (mList.get(position - 1).getType() == 99) {// 链接图片或者链接视频
                    if (mList.get(position - 1).getExtens() != null) {
                        if ("video".equals(mList.get(position - 1).getExtens().get(0).getExtendType())) {
                            return TYPE_VIDEO_LINK;
                        }
                    }
                    return TYPE_IMAGE_LINK;
                }
                if (StringUtil.isNotEmpty(mList.get(position - 1).getGoodsNum()) && !mList.get(position - 1).getGoodsNum().equals("0")) {
                    return TYPE_QUICKLY;
                } else if ("video".equals(mList.get(position - 1).getExtens().get(0).getExtendType())) {
                    return TYPE_VIDEO;
                } else if (StringUtil.isNotEmpty(mList.get(position - 1).getLink())) {
                    return TYPE_WEB;
                }
                return TYPE_IMAGE;
            } else {
                return TYPE_TEXT;
            }
        }

    }


    /**
     * 复制框
     *
     * @param rvComment
     */
    private void showCopyPopWindow(CommentsView rvComment, final String content) {
        // Content is inflated first so the window can wrap its measured size.
        View contentView = getCopyPopupWindowContentView(content);

        //窗口显示
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set together with outside-touchable so a tap outside the popup
        // closes it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        int[] location = PopupWindowUtil.calculatePopWindowPos(rvComment, contentView, 0, 0);
        // Shown as a drop-down of the comments view, shifted up by 60 pixels so it overlaps the
        // anchor.
        mPopupWindow.showAsDropDown(rvComment, 0, -60);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * 复制框的子View
     */
    private View getCopyPopupWindowContentView(final String content) {
        //窗口布局
        View contentView = LayoutInflater.from(friendCircleActivity).inflate(R.layout.circle_popup_copy, null);

        // 对popupWindow 布局控件的处理
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                // 得到剪贴板服务
                ClipboardManager clipboard = (ClipboardManager) friendCircleActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 新建一个剪贴数据集（设置一个Lable，和拷贝的内容）
                ClipData clip = ClipData.newPlainText(null, content);
                // 把数据集设置（复制）到剪贴板
                clipboard.setPrimaryClip(clip);
                Toast.makeText(friendCircleActivity, friendCircleActivity.getString(R.string.copied), Toast.LENGTH_SHORT).show();
            }
        };
        contentView.findViewById(R.id.menu_copy).setOnClickListener(listener);
        return contentView;
    }

    /**
     * 删除自己评论
     *
     * @param view
     */
    private void showDeletePopWindow(View view, final int ids, final FriendCircleComment id, final int layoutPosition, final int position) {
        // The delete popup uses the same window setup as the copy popup, but is shifted up by 40
        // pixels.
        View contentView = getPopupWindowContentView(ids, id, layoutPosition, position);

        //窗口显示
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        int[] location = PopupWindowUtil.calculatePopWindowPos(view, contentView, 0, 0);
        mPopupWindow.showAsDropDown(view, 0, -40);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * 点击用户的id
     *
     * @param userid
     */
    private void onclickUser(String userid) {
        // All user taps, whether on avatar, nickname, liker or comment author, go through this
        // null-checked forward with the id as a string.
        if (expandFoldListener != null) {
            expandFoldListener.onClickUser(userid);
        }
    }

    /**
     * 删除自己评论
     * 删除框的子View
     */
    private View getPopupWindowContentView(final int ids, final FriendCircleComment id, final int layoutPosition, final int position) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(friendCircleActivity).inflate(R.layout.circle_popup_delete, null);

        // 对popupWindow 布局控件的处理
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    if (expandFoldListener != null) {
                        expandFoldListener.deleteMypinglun(ids, id, position);
                    }
                }
            }
        };

        // 对popupWindow 布局控件进行处理
        contentView.findViewById(R.id.menu_delete).setOnClickListener(listener);
        return contentView;
    }


    /**
     * Returns an empty list for null or empty input, otherwise one parsed Uri per string in the
     * same order.
     */
    public List<Uri> getImageUriList(List<String> files) {
        List<Uri> list = new ArrayList<>();
        if (files != null) {
            if (files.size() > 0) {
                for (String filePath : files) {
                    list.add(Uri.parse((filePath)));
                }
            }
        }
        return list;
    }

    @Override
    public int getItemCount() {
        // One extra row when a header is set. Example: 10 posts with a header give 11 rows.
        if (mHeaderView != null) {
            return mList.size() + 1;
        } else {
            return mList.size();
        }
    }

    /**
     * Returns the live backing list, so changes made through it skip the adapter until a notify
     * call.
     */
    public List<FriendCircle> getData() {
        return mList;
    }

    /**
     * A null batch only stops the refresh indicator and keeps the current rows. Page 0 clears the
     * list first, so it replaces everything; any other page appends the batch to the end. Example:
     * page 2 with 10 posts adds 10 rows after the current ones.
     */
    public void updateData(List<FriendCircle> mList1, int pages) {

        //数据为空
        if (mList1 == null) {
            expandFoldListener.setRefreshing(false);
            return;
        }
        Log.d("updateData", mList1.size() + "");
        if (pages == 0) {
            mList.clear();
            expandFoldListener.setRefreshing(false);
        }
        mList.addAll(mList1);
        notifyDataSetChanged();
    }

    public void loadZhiImage(final Context context, String path, ImageView imageView) {
        Glide.with(context).load(path)
                .placeholder(R.drawable.rc_default_portrait)
                .into(imageView);
    }

    public void loadImage(final Context context, String path, ImageView imageView) {
        Glide.with(context).load(path)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.rc_default_portrait)
                .into(imageView);
    }

    /**
     * Builds its own options on each call: centre crop with every variant cached on disk, so
     * repeated snapshot requests for the same URL hit the cache.
     */
    public void loadImage1(final Context context, String path, ImageView imageView) {
        RequestOptions mRequestOptions = new RequestOptions()
                .transforms(new CenterCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(path).apply(mRequestOptions).into(imageView);
    }

    /**
     * Fetches the frame directly from the URL and blocks until it arrives, so it belongs off the
     * UI thread. It returns null when the retriever rejects the source, and release failures are
     * only logged.
     */
    public Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据url获取缩略图
            retriever.setDataSource(videoUrl, new HashMap<>());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Builds a fresh viewer helper on each call and stores it in iwHelper. The status bar height
     * fixes the start point of the opening animation for translucent status bars, and the index
     * and loading providers style the pager. A long press stores the image URI and opens a centre
     * list whose save and share entries call saveImage and shareImage.
     */
    private void jumpU() {
        iwHelper = ImageWatcherHelper.with(that, new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(that)) // 如果是透明状态栏，你需要给ImageWatcher标记 一个偏移值，以修正点击ImageView查看的启动动画的Y轴起点的不正确
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {

                    }
                })
                .setIndexProvider(new CustomDotIndexProvider())
                .setLoadingUIProvider(new CustomLoadingUIProvider());
        iwHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(ImageView v, Uri uri, int pos) {
                largeImageUri = uri;
                new XPopup.Builder(that)
                        .asCenterList("", new String[]{"识别图中二维码", "保存图片", "分享图片"},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        if (text.equals("保存图片")) {
                                            saveImage();
                                        } else if (text.equals("分享图片")) {
                                            shareImage();
                                        }
                                    }
                                })
                        .show();
            }
        });
    }

    private void shareImage() {

        // Below Android 13 the write-storage permission is requested first; if it is not yet
        // granted the method returns, and the user has to choose share again after granting.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionCheckUtil.requestPermissions(that, permissions)) {
                return;
            }
        }

        ExecutorHelper.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                String toast = "分享图片失败";
                File originalImage = null;
                // Remote images are fetched to a local file through Glide, waiting at most 10
                // seconds, then wrapped as an image message and passed to ForwardActivity for the
                // user to pick a recipient.
                if (largeImageUri.getScheme().startsWith("http") || largeImageUri.getScheme().startsWith("https")) {
                    try {
                        originalImage = Glide.with(that).asFile().load(largeImageUri).submit().get(10, TimeUnit.SECONDS);
                        Uri uri = Uri.fromFile(originalImage);
                        ImageMessage imageMessage = ImageMessage.obtain(uri, uri, true);
                        Message messageChat = Message.obtain("", Conversation.ConversationType.NONE, imageMessage);
                        Intent intent = new Intent(that, ForwardActivity.class);
                        ArrayList<Message> messages = new ArrayList<>();
                        messages.add(messageChat);
                        intent.putParcelableArrayListExtra("forward_message_list", messages);
                        intent.putExtra("enable_toast", false);
                        intent.putExtra("forward_use_sdk", false);
                        that.startActivityForResult(intent, 1003);
                    } catch (ExecutionException e) {
                        RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                    } catch (InterruptedException e) {
                        RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                        // Sets the interrupt flag again after catching the exception, so the
                        // executor thread still sees the interruption.
                        Thread.currentThread().interrupt();
                    } catch (TimeoutException e) {
                        RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                    }
                } else {
                    if (largeImageUri.getScheme().startsWith("file")) {
                        String path = largeImageUri.toString().substring("file://".length());
                        originalImage = new File(path);
                    } else {
                        originalImage = new File(largeImageUri.toString());
                    }
                }

                // The resolved file is also copied to the public image directory; a missing file
                // or a failed download leaves the failure text.
                if (originalImage != null && originalImage.exists()) {
                    if (KitStorageUtils.saveMediaToPublicDir(that, originalImage, "image")) {
                        toast = "保存图片成功";
                    }
                } else {
                    toast = "分享图片失败";
                }

                String finalToast = toast;
                // The toast is posted to the main thread because this code runs on the disk-IO
                // executor. Only a failure message is shown, so a successful share gives no toast.
                ExecutorHelper.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!"保存图片成功".equals(finalToast)) {
                            io.rong.imkit.utils.ToastUtils.show(that, finalToast, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * Resolves the image the same way shareImage does, without forwarding it, and always shows a
     * toast: success, or the not-found text when no file could be resolved or the copy failed.
     */
    private void saveImage() {

        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionCheckUtil.requestPermissions(that, permissions)) {
                return;
            }
        }

        ExecutorHelper.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                String toast = "未找到图片资源";
                File originalImage = null;
                // Remote URIs are downloaded through Glide's file cache with a 10-second limit; a
                // timeout or failure leaves originalImage null.
                if (largeImageUri.getScheme().startsWith("http") || largeImageUri.getScheme().startsWith("https")) {
                    try {
                        originalImage = Glide.with(that).asFile().load(largeImageUri).submit().get(10, TimeUnit.SECONDS);
                    } catch (ExecutionException e) {
                        RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                    } catch (InterruptedException e) {
                        RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                        Thread.currentThread().interrupt();
                    } catch (TimeoutException e) {
                        RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                    }
                } else {
                    if (largeImageUri.getScheme().startsWith("file")) {
                        String path = largeImageUri.toString().substring("file://".length());
                        originalImage = new File(path);
                    } else {
                        originalImage = new File(largeImageUri.toString());
                    }
                }

                if (originalImage != null && originalImage.exists()) {
                    // saveMediaToPublicDir decides the result: the success text is set only when
                    // it returns true.
                    if (KitStorageUtils.saveMediaToPublicDir(that, originalImage, "image")) {
                        toast = "保存图片成功";
                    }
                } else {
                    toast = "未找到图片资源";
                }

                String finalToast = toast;
                ExecutorHelper.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        io.rong.imkit.utils.ToastUtils.show(that, finalToast, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

}
