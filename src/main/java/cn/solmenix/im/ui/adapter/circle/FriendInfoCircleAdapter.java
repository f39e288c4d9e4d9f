/*
 * Binds a profile page's posts into a RecyclerView, with an optional header row at adapter
 * position 0 and one row per FriendCircle item after it. getItemViewType picks a layout from each
 * item's attachments, type, goods count and link, and onCreateViewHolder inflates the matching
 * holder. onBindViewHolder first fills the part specific to that type, then the shared footer:
 * likes, comments, address, author and time. Most taps go to the ExploreActionListener supplied at
 * construction. The adapter also edits the shared list in place, for example for optimistic like
 * toggles and paged updates. The image viewer, the comment popups and the save or share actions
 * share the iwHelper, mPopupWindow and largeImageUri fields.
 */
package cn.solmenix.im.ui.adapter.circle;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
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
import cn.solmenix.im.ui.activity.quicklysell.LookupActivity;
import cn.solmenix.im.ui.adapter.CircleWebViewHolder;
import cn.solmenix.im.ui.adapter.TopPicAdapter;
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
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 个人主页朋友圈的适配器
 */

public class FriendInfoCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Same activity as friendCircleActivity; the constructor assigns both from one argument. The
     * banner, viewer, popup and save/share code reach the activity through this field.
     */
    private BaseActivity that;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     * setHeaderView also passes TYPE_HEADER's value 0 as an adapter position, so the header must
     * stay first.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_WEB = 4;
    public static final int TYPE_QUICKLY = 5;
    public static final int TYPE_VIDEO_LINK = 6;
    public static final int TYPE_IMAGE_LINK = 7;


    /**
     * Backing list held by reference, not copied: updateData clears and appends to it, and like
     * clicks edit its items in place.
     */
    private List<FriendCircle> mList;
    private ExploreActionListener expandFoldListener;
    /**
     * Holds whichever copy or delete popup was shown last; the popup's menu click listener reads
     * this field at click time to dismiss it.
     */
    private PopupWindow mPopupWindow;
    private RequestOptions mRequestOptions;
    private DrawableTransitionOptions mDrawableTransitionOptions;
    private ImageWatcherHelper iwHelper;
    /**
     * Set by the image viewer's long-press handler before saveImage or shareImage run on a
     * background thread; both read it without a null check.
     */
    private Uri largeImageUri;
    /**
     * Points at the likers adapter from the most recent bind that had likes, so a like click
     * refreshes only that last-created adapter as well.
     */
    private HeadImageAdapter headImageAdapter;//点赞
    /**
     * Reused by setTopPic, which clears it before each rebuild so repeated binds do not pile up
     * URLs.
     */
    private ArrayList<String> topPicList = new ArrayList<>();

    private String nikeName;//昵称
    private String headUrl;//头像
    private String backUrl;//背图

    /**
     * Only stores the URL; the header reads it on its next bind, so a rebind is needed before a
     * change shows.
     */
    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    private String personalityName;//个性签名
    private NetUser netUser;

    /**
     * Viewer used by image and goods clicks; while it is null those clicks open nothing, and
     * tapping an ad banner replaces it through jumpU.
     */
    public void setIwHelper(ImageWatcherHelper iwHelper) {
        this.iwHelper = iwHelper;
    }

    private BaseActivity friendCircleActivity;
    private View mHeaderView;

    /**
     * Stores the header and announces an insert at position 0. From then on getItemCount adds one
     * row and every data index shifts down by one.
     */
    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        notifyItemInserted(TYPE_HEADER);
    }

    /**
     * Stores the header texts without notifying; they appear when the header row is next bound.
     */
    public void setUserInfo(String nickName, String headUrl, String backUrl, String personalityName) {
        this.nikeName = nickName;
        this.headUrl = headUrl;
        this.backUrl = backUrl;
        this.personalityName = personalityName;
    }


    /**
     * Prepares one centre-crop RequestOptions and one cross-fade transition here, and every
     * NineImageAdapter created later reuses them.
     */
    public FriendInfoCircleAdapter(List<FriendCircle> list, BaseActivity friendCircleActivity, ExploreActionListener onExpandFoldListener, NetUser netUser) {
        this.netUser = netUser;
        this.friendCircleActivity = friendCircleActivity;
        mList = list;
        expandFoldListener = onExpandFoldListener;
        mRequestOptions = new RequestOptions().centerCrop();
        mDrawableTransitionOptions = DrawableTransitionOptions.withCrossFade();// 设置淡入淡出效果
        that = friendCircleActivity;
    }

    /**
     * Inflates the layout for each view type through the activity's inflater, without attaching it
     * to the parent. TYPE_TEXT and any unknown type fall to the text layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_IMAGE) {
            return new CircleImgViewHolder(friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_pengyouquan_img_item, viewGroup, false));
        } else if (viewType == TYPE_VIDEO) {
            return new CircleVideotViewHolder(friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_pengyouquan_videos_item, viewGroup, false));
        } else if (viewType == TYPE_HEADER) {
            return new CircleHeadViewHolder(friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_pengyouquan_head_item, viewGroup, false));

        } else if (viewType == TYPE_WEB) {
            return new CircleWebViewHolder(friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_pengyouquan_web_item, viewGroup, false));
        } else if (viewType == TYPE_QUICKLY) {
            return new CircleQuicklyViewHolder(friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_pengyouquan_quickly_item, viewGroup, false));

        } else if (viewType == TYPE_IMAGE_LINK) {
            //投放
            return new CircleLinkImageViewHolder(friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_advertisement_img_item, viewGroup, false));
        } else if (viewType == TYPE_VIDEO_LINK) {
            //投放
            return new CircleLinkVideotViewHolder(friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_pengyouquan_link_videos_item, viewGroup, false));
        } else {
            return new CircleTextViewHolder(friendCircleActivity.getLayoutInflater().inflate(R.layout.explore_pengyouquan_txt_item, viewGroup, false));
        }
    }

    /**
     * Converts a holder's layout position into an index in mList. With a header, layout position 3
     * maps to mList index 2; without one, the index is unchanged.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * Header rows fill the profile banner. Every other row binds its type-specific views first,
     * then falls through to the shared footer, which casts the holder to CircleComViewHolder. Each
     * non-header holder class therefore has to extend that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof CircleHeadViewHolder) {
            CircleHeadViewHolder headViewHolder = (CircleHeadViewHolder) viewHolder;
            // The portrait always loads, while the background loads only for a non-empty URL, so
            // an empty backUrl leaves whatever the view already showed.
            ImageLoaderUtils.displayUserPortraitImage(headUrl, ((CircleHeadViewHolder) viewHolder).headImg);
            if (StringUtil.isNotEmpty(backUrl)) {
                ImageLoaderUtils.displayUserPortraitImage(backUrl, ((CircleHeadViewHolder) viewHolder).backgroungImg);
            }
            // The pinned-pictures strip stays hidden here; setTopPic is what would make it
            // visible.
            headViewHolder.rl_top.setVisibility(View.GONE);


            // A tap on the cover image is passed straight to the listener, which decides what
            // changing the background means.
            headViewHolder.backgroungImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expandFoldListener.headBackOnclick();
                }
            });
            // The signature line is shown only when a nickname is set. When the signature is blank
            // it falls back to a fixed placeholder sentence.
            if (TextUtils.isEmpty(nikeName)) {
                headViewHolder.gxqm.setVisibility(View.GONE);
            } else {
                if (personalityName == null || personalityName == "" || personalityName.length() <= 0) {
                    headViewHolder.gxqm.setText("这个家伙很懒，什么都没留下！");
                } else {
                    headViewHolder.gxqm.setText(personalityName);
                }
                headViewHolder.gxqm.setVisibility(View.VISIBLE);
            }

            headViewHolder.gxqm.setVisibility(TextUtils.isEmpty(nikeName) ? View.GONE : View.VISIBLE);
            // The nickname text and colour are set after layout, once the background's pixels and
            // the nickname's position can be measured.
            initBack(headViewHolder.backgroungImg, headViewHolder.nikeName);
        } else {
            // The index is fixed at bind time, and every click listener below captures it through
            // closures instead of re-reading the holder's position when tapped.
            int position = getRealPosition(viewHolder);
            FriendCircle dongtaiBean = mList.get(position);

            // Collects every attachment URL for the image, banner and nine-grid views. This loop
            // requires getExtens() to be non-null for every non-header item, text posts included.
            List<String> list = new ArrayList<>();
            for (FriendCircleExtend extend : dongtaiBean.getExtens()) {
                list.add(extend.getUrl());
            }
            if (viewHolder instanceof CircleTextViewHolder) {


            } else if (viewHolder instanceof CircleLinkImageViewHolder) {
                // Ad post with images: pages the attachment URLs through a banner, shows a page
                // indicator, and offers a learn-more link.
                CircleLinkImageViewHolder linkViewHolder = (CircleLinkImageViewHolder) viewHolder;
                // The indicator is created anew on every bind with two drawables, one for normal
                // pages and one for the focused page.
                DefaultPageIndicator<String> defaultPageIndicator = new DefaultPageIndicator<>(that);
                defaultPageIndicator.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
                CylavioBanner dongtai_layout_nine = linkViewHolder.dongtai_layout_nine;
                // Common.holder supplies how each page is rendered; list holds the page URLs in
                // attachment order.
                dongtai_layout_nine.setPages(Common.holder, list);
                dongtai_layout_nine.setPageIndicatorListener(defaultPageIndicator)
                        .setIndicatorView(defaultPageIndicator)
                        .setPageIndicatorAlign(9, 12);

                // Turns the same URLs into Uris so the viewer's page index matches the banner's
                // page index.
                ArrayList<Uri> uris = new ArrayList<>();
                for (int a = 0; a < list.size(); a++) {
                    uris.add(Uri.parse(list.get(a)));
                }
                // jumpU builds a new viewer before it is shown, so this path does not rely on a
                // helper passed in by setIwHelper.
                dongtai_layout_nine.setOnItemClickListener(new OnPageClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        jumpU();
                        if (iwHelper != null) {

                            // The viewer opens at the page that was tapped.
                            iwHelper.show(uris, index);
                        }
                    }
                });
                // Opens the in-app web page with the post's content as title and its link and type
                // as extras.
                linkViewHolder.learn_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent(that, LinkWebViewActivity.class);
                        it.putExtra("title", mList.get(position).getContent());
                        it.putExtra("url", mList.get(position).getLink());
                        it.putExtra("type", mList.get(position).getType());
                        that.startActivity(it);
                    }
                });
                // Compares the post's user ID, as a string, with the logged-in account string. A
                // match shows the pinned label; anything else shows the ad label.
                if (String.valueOf(dongtaiBean.getUserId()).equals(netUser.getStAccount())) {
                    linkViewHolder.dongtai_tv_delete.setText("已置顶");
                } else {
                    linkViewHolder.dongtai_tv_delete.setText("广告");
                }
            } else if (viewHolder instanceof CircleImgViewHolder) {
                // Plain image post: a nine-grid of the attachments. A tap opens the viewer
                // starting from the tapped cell.
                CircleImgViewHolder imgViewHolder = (CircleImgViewHolder) viewHolder;
                if (dongtaiBean.getExtens().size() > 0) {
                    //显示照片
                    List<Uri> tempYuantu = getImageUriList(list);
                    // A new grid adapter is created per bind from the URL list, sharing the crop
                    // and fade options prepared in the constructor.
                    imgViewHolder.nineGridView.setAdapter(new NineImageAdapter(friendCircleActivity, mRequestOptions, mDrawableTransitionOptions, list));

                    // The viewer receives the tapped ImageView and all grid ImageViews so its
                    // opening animation can start from the right cell; the listener is told
                    // afterwards.
                    imgViewHolder.nineGridView.setOnImageClickListener(new NineGridView.OnImageClickListener() {
                        @Override
                        public void onImageClick(int index, View view) {
                            if (iwHelper != null) {
                                iwHelper.show((ImageView) view, imgViewHolder.nineGridView.getImageViews(), tempYuantu);
                            }
                            if (expandFoldListener != null) {
                                expandFoldListener.imageOnclick();
                            }
                        }
                    });
                }
            } else if (viewHolder instanceof CircleVideotViewHolder) {
                // Video post: shows a thumbnail of the first attachment, and a tap hands that URL
                // to the listener's video handler.
                CircleVideotViewHolder videotViewHolder = (CircleVideotViewHolder) viewHolder;
                if (dongtaiBean.getExtens().size() != 0) {
                    // Only the first attachment counts as the video; any other attachments are
                    // ignored here.
                    final String url = dongtaiBean.getExtens().get(0).getUrl();
                    String one = "";
                    if (dongtaiBean.getExtens().size() > 0) {
                        videotViewHolder.videos.setTag(url);
                        one = url;
                    }
                    // Appends a video-snapshot processing query to the URL so the server returns a
                    // still frame, which loadImage1 centre-crops and caches.
                    loadImage1(friendCircleActivity, url + "?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto", videotViewHolder.videos);
                    String finalOne = one;
                    // The same URL is passed as both arguments of videoOnclick.
                    videotViewHolder.videos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (expandFoldListener != null) {
                                expandFoldListener.videoOnclick(finalOne, finalOne);
                            }
                        }
                    });
                }
            } else if (viewHolder instanceof CircleLinkVideotViewHolder) {
                // Ad post with a video: thumbnail and tap handling match the plain video case,
                // plus the learn-more link and the pinned/ad label.
                CircleLinkVideotViewHolder videotViewHolder = (CircleLinkVideotViewHolder) viewHolder;
                if (dongtaiBean.getExtens().size() != 0) {
                    final String url = dongtaiBean.getExtens().get(0).getUrl();
                    String one = "";
                    if (dongtaiBean.getExtens().size() > 0) {
                        videotViewHolder.videos.setTag(url);
                        one = url;
                    }
                    loadImage1(friendCircleActivity, url + "?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto", videotViewHolder.videos);
                    String finalOne = one;
                    videotViewHolder.videos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (expandFoldListener != null) {
                                expandFoldListener.videoOnclick(finalOne, finalOne);
                            }
                        }
                    });
                }
                // Same extras as the image ad's learn-more link, read from mList at the index
                // captured at bind time.
                videotViewHolder.learn_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent(that, LinkWebViewActivity.class);
                        it.putExtra("title", mList.get(position).getContent());
                        it.putExtra("url", mList.get(position).getLink());
                        it.putExtra("type", mList.get(position).getType());
                        that.startActivity(it);
                    }
                });
                // Pinned label for the viewer's own ad, ad label for anyone else's.
                if (String.valueOf(dongtaiBean.getUserId()).equals(netUser.getStAccount())) {
                    videotViewHolder.dongtai_tv_delete.setText("已置顶");
                } else {
                    videotViewHolder.dongtai_tv_delete.setText("广告");
                }

            } else if (viewHolder instanceof CircleWebViewHolder) {
                // Link-share post: the first attachment image, the link title, an optional source
                // line, and a tap that opens the link.
                CircleWebViewHolder webViewHolder = (CircleWebViewHolder) viewHolder;
                // Here the attachment list is checked for null and empty, unlike the other
                // branches, so a link post with no picture still binds.
                if (dongtaiBean.getExtens() != null && !dongtaiBean.getExtens().isEmpty()) {
                    ImageLoaderUtils.displayUserPortraitImage(dongtaiBean.getExtens().get(0).getUrl(), webViewHolder.imageView);
                }
                // The title is written only when non-empty, so an empty title leaves whatever text
                // the recycled view held.
                if (StringUtil.isNotEmpty(dongtaiBean.getLinkTitle())) {
                    webViewHolder.title.setText(dongtaiBean.getLinkTitle());
                }
                // The source line is prefixed with a fixed "shared from" label and is hidden
                // entirely when there is no source.
                if (StringUtil.isNotEmpty(dongtaiBean.getSource())) {
                    webViewHolder.source.setText("分享自·" + dongtaiBean.getSource());
                    webViewHolder.source.setVisibility(View.VISIBLE);
                } else {
                    webViewHolder.source.setVisibility(View.GONE);
                }

                // Hands the link to the listener with a fixed title string.
                webViewHolder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        expandFoldListener.webOnclick("购物", dongtaiBean.getLink());
                    }
                });

            } else if (viewHolder instanceof CircleQuicklyViewHolder) {
                // Goods post: preview image, flash-sale state, buy button, sold count and price.
                // getItemViewType returns this type only when the attachment list is non-empty, so
                // reading the first attachment is in range.
                CircleQuicklyViewHolder quicklyViewHolder = (CircleQuicklyViewHolder) viewHolder;

                // 商品预览图片
                Glide.with(EngineImpl.mContext).load(dongtaiBean.getExtens().get(0).getUrl()).into(quicklyViewHolder.goodsImgSiv);

                // 判断商品是否正在活动中
                boolean isValidInterval = false;
                // The sale counts as active only when a goods activity exists and the current time
                // lies strictly between its parsed start and end.
                boolean isShowActivity = mList.get(position).getGoodsActivity() != null;
                // Pattern for the activity times, which carry fractional seconds.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
                // If either time fails to parse, the exception is printed and the sale is treated
                // as inactive, so the original price shows.
                if (isShowActivity) {
                    try {
                        Date date1 = sdf2.parse(mList.get(position).getGoodsActivity().getStartTime());
                        Date date2 = sdf2.parse(mList.get(position).getGoodsActivity().getEndTime());
                        Date date3 = new Date();
                        // after and before are strict, so a time exactly equal to the start or end
                        // counts as outside the sale.
                        if (date3.after(date1) && date3.before(date2)) {
                            isValidInterval = true;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // 是否可购买
                if (dongtaiBean.getPurchasableNum() == null) {
                    // A missing purchasable count is stored back into the model as -1, which the
                    // buy button and its click handler then treat like a positive count.
                    dongtaiBean.setPurchasableNum(-1);
                }
                // Only 0 selects the unavailable background; -1 and any positive count get the
                // normal one.
                if (dongtaiBean.getPurchasableNum() == -1) {
                    quicklyViewHolder.goodsBuy.setBackgroundResource(R.drawable.btn_nor_down_new);
                } else if (dongtaiBean.getPurchasableNum() == 0) {
                    quicklyViewHolder.goodsBuy.setBackgroundResource(R.drawable.btn_nor_down_no);
                } else {
                    quicklyViewHolder.goodsBuy.setBackgroundResource(R.drawable.btn_nor_down_new);
                }

                // 不在活动期间显示原价；活动期间显示限购件数和结束时间
                if (!isValidInterval) {
                    // 当前不在活动期间,显示原价
                    quicklyViewHolder.re_xg.setVisibility(View.GONE);
                    // The market price shows with a currency prefix when present and non-empty;
                    // otherwise the field is cleared so a recycled row does not keep another
                    // item's price.
                    if (dongtaiBean.getQuicklyGoods() != null && dongtaiBean.getQuicklyGoods().getMarket() != null && !"".equals(dongtaiBean.getQuicklyGoods().getMarket())) {
                        quicklyViewHolder.tv_sCjg.setText("￥" + dongtaiBean.getQuicklyGoods().getMarket());

                    } else {
                        quicklyViewHolder.tv_sCjg.setText("");
                    }
                    quicklyViewHolder.tv_xg.setVisibility(View.GONE);
                    quicklyViewHolder.btn_qg.setVisibility(View.GONE);
                } else {
                    // 需要单独显示闪购预告和限购件数
                    quicklyViewHolder.re_xg.setVisibility(View.VISIBLE);
                    quicklyViewHolder.tv_xg.setVisibility(View.VISIBLE);
                    // The per-person limit comes from the goods activity, which is known to be
                    // non-null here because isValidInterval is true only when it exists.
                    quicklyViewHolder.tv_xg.setText("限购" + mList.get(position).getGoodsActivity().getLimitNum() + "件");
                    quicklyViewHolder.btn_qg.setVisibility(View.VISIBLE);
                    quicklyViewHolder.goodsNameTv.setText(dongtaiBean.getLinkTitle());

                    // The end time is shortened by formatEndTime, and on a parse failure the raw
                    // string is shown instead.
                    String formattedEndTime = formatEndTime(mList.get(position).getGoodsActivity().getEndTime());
                    quicklyViewHolder.tv_endTime.setText("预计" + formattedEndTime + "结束");

                }

                // 进入详情页面
                quicklyViewHolder.quick_li.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the goods detail screen, passing the post's ID as "id".
                        Intent intent = new Intent(friendCircleActivity, LookupActivity.class);
                        // 传递id
                        intent.putExtra("id", mList.get(position).getId());
                        friendCircleActivity.startActivity(intent);
                    }
                });

                // The name can only be split once the views have widths, so the split waits for
                // the next global layout. The listener removes itself first, so each bind splits
                // once.
                quicklyViewHolder.goodsNameTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 移除监听器，避免重复调用
                        quicklyViewHolder.goodsNameTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // 布局完成后按可用宽度拆分商品名
                        splitTextAndSet(dongtaiBean.getLinkTitle(), quicklyViewHolder.goodsNameTv, quicklyViewHolder.goodsNameTv2,quicklyViewHolder.btn_qg);
                    }
                });

                // 已出售数量
                int inventoryNum = Integer.parseInt(dongtaiBean.getGoodsStock());
                // Sold count is stock minus remaining: a stock of "100" with "30" left shows 70.
                // Both strings must parse as integers, or parseInt throws during bind.
                int residueNum = Integer.parseInt(dongtaiBean.getGoodsNum());
                quicklyViewHolder.tv_sell_num_already.setText("已售:" + (inventoryNum - residueNum));
                // The price string is split at the dot into integer and fraction: "12.5" shows
                // "12" and ".5" with no zero padding, and "12" shows "12" and ".00".
                if (dongtaiBean.getGoodsPrice().contains(".")) {
                    String[] itemStringArray = dongtaiBean.getGoodsPrice().split("\\.");//拿点之前的
                    quicklyViewHolder.goodsPriseIntTv.setText(itemStringArray[0]);
                    quicklyViewHolder.goodsPriseDoubleTv.setText("." + itemStringArray[1]);
                } else {
                    quicklyViewHolder.goodsPriseIntTv.setText(dongtaiBean.getGoodsPrice());
                    quicklyViewHolder.goodsPriseDoubleTv.setText(".00");
                }

                // 点击预览商品大图
                List<String> goodsUrls = new ArrayList<>();
                // The preview viewer gets only the first attachment, opened at index 0.
                goodsUrls.add(dongtaiBean.getExtens().get(0).getUrl());
                List<Uri> tempYuantu = getImageUriList(goodsUrls);
                quicklyViewHolder.goodsImgSiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iwHelper != null) {
                            iwHelper.show(tempYuantu, 0);
                        }

                    }
                });
                // 立即购买
                quicklyViewHolder.goodsBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A purchasable count of 0 blocks the purchase and toasts the per-person
                        // limit. This reads the goods activity, so it assumes one exists whenever
                        // the count is 0.
                        if (dongtaiBean.getPurchasableNum() == 0) {
                            ToastUtils.showToast("该商品每人限购" + mList.get(position).getGoodsActivity().getLimitNum() + "件");
                            return;
                        } else {
                            expandFoldListener.buyGoods(dongtaiBean);
                        }

                    }
                });
            }

            // Shared footer for every non-header row; the cast relies on each holder type created
            // above extending CircleComViewHolder.
            final CircleComViewHolder viewHolder1 = (CircleComViewHolder) viewHolder;
            // A missing like flag is stored back as "0", so parseInt below always gets a number
            // string for that case.
            if (dongtaiBean.getIsPraise() == null) {
                dongtaiBean.setIsPraise("0");
            }
            // aa is captured by the like click handler; it stays valid because that handler calls
            // notifyDataSetChanged, which rebinds and recomputes it.
            Integer aa = Integer.parseInt(dongtaiBean.getIsPraise());
            String txtPareise = aa == 0 ? "点赞" : "取消";
            viewHolder1.tv_circle_love.setText(txtPareise);
            // The visit count view is absent in some layouts, so it is written only when both the
            // view and the value exist.
            if (dongtaiBean.getVisitNum() != null && viewHolder1.tv_look_num_new != null) {
                viewHolder1.tv_look_num_new.setText(dongtaiBean.getVisitNum() + "");
            }
            // Flag 1 shows the filled heart; any other value, including 0, shows the empty one.
            viewHolder1.iv_love.setBackgroundResource(aa == 1 ? R.drawable.loved : R.drawable.unloved);
            viewHolder1.tv_circle_love.setText(dongtaiBean.getHelpNum().toString());
            viewHolder1.tv_comment_num.setText(dongtaiBean.getCommentNum().toString());
            // The share count is cast to int before display.
            int i1 = (int) dongtaiBean.getShareNum();
            viewHolder1.tv_look_num.setText(i1 + "");
            String addressTxt = "";
            // The address shows only when a location exists and the post opted in with "Y". It
            // joins city and place name with a middle dot, or shows whichever one is non-empty.
            if (dongtaiBean.getLocation() != null && "Y".equals(dongtaiBean.getIsPublishAddr())) {
                if (!TextUtils.isEmpty(dongtaiBean.getLocation().getCity())) {
                    addressTxt = addressTxt + dongtaiBean.getLocation().getCity();
                    if (!TextUtils.isEmpty(dongtaiBean.getLocation().getName())) {
                        addressTxt = addressTxt + "·" + dongtaiBean.getLocation().getName();
                    }
                } else {
                    if (!TextUtils.isEmpty(dongtaiBean.getLocation().getName())) {
                        addressTxt = addressTxt + dongtaiBean.getLocation().getName();
                    }
                }
                // When both city and name are empty the view is still made visible, with empty
                // text.
                viewHolder1.addres.setText(addressTxt);
                viewHolder1.addres.setVisibility(View.VISIBLE);
                // Any address tap calls toNav with 0, whatever the item.
                viewHolder1.addres.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        expandFoldListener.toNav(0);
                    }
                });
            } else {
                viewHolder1.addres.setVisibility(View.GONE);
            }

            // Author-dependent handlers are attached only when the post has user data; the else
            // branch detaches them.
            if (dongtaiBean.getUsers() != null) {

                if (!TextUtils.isEmpty(dongtaiBean.getUsers().getPortraitUri())) {
                    ImageLoaderUtils.displayUserPortraitImage(dongtaiBean.getUsers().getPortraitUri(), viewHolder1.portrait);
                    // 能量会员：头像边框金色，昵称红色
                    if (dongtaiBean.getUsers().getIsEnergyMember() != null && dongtaiBean.getUsers().getIsEnergyMember() == 1) {
                        // Energy members get a gold portrait border and red nickname; others get a
                        // transparent border and the default grey-blue. Both run only when a
                        // portrait URL exists.
                        String energySturas = "#FFD700";
                        viewHolder1.portrait.setBorderColor(Color.parseColor(energySturas));
                        String energyFont = "#FF3141";
                        viewHolder1.nickname.setTextColor(Color.parseColor(energyFont));
                    } else {
                        viewHolder1.portrait.setBorderColor(Color.parseColor("#00FFFFFF"));
                        String energyFont = "#6A7B9F";
                        viewHolder1.nickname.setTextColor(Color.parseColor(energyFont));
                    }
                }
                // Long-pressing the post text copies its full content to the clipboard and
                // consumes the event.
                viewHolder1.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // Uses the older text form of ClipboardManager, unlike the comment copy
                        // popup, which sets a ClipData.
                        ClipboardManager clipboardManager = (ClipboardManager) friendCircleActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(dongtaiBean.getContent());
                        ToastUtils.showToast("已复制到剪切板");
                        return true;
                    }
                });
                // The listener is notified first, then the local model changes at once: liking
                // sets the flag, puts the current user at the front of the likers and adds 1;
                // unliking removes matching likers and subtracts 1.
                viewHolder1.rl_love.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // clickLike receives the mList index captured at bind.
                        expandFoldListener.clickLike(position);
                        // The current account string is parsed into an Integer so it can be
                        // compared with the likers' user IDs, and must be numeric.
                        Integer integer = Integer.valueOf(((BaseActivity) that).netUser.getStAccount());
                        List<FriendCircleUser> list = dongtaiBean.getPraise();
                        // aa is the flag as it was at bind; because every click rebinds all rows,
                        // it matches the model on the next tap.
                        if (aa == 0) {
                            dongtaiBean.setIsPraise("1");

                            list.add(0, new FriendCircleUser(((BaseActivity) that).netUser.getStAccount(), ((BaseActivity) that).netUser.getNickname() + "", ((BaseActivity) that).netUser.getAvatar_url()));
                            dongtaiBean.setHelpNum(dongtaiBean.getHelpNum() + 1);
                        } else {

                            // Walks the likers and removes each entry whose user ID equals the
                            // current account.
                            for (int ai = 0; ai < dongtaiBean.getPraise().size(); ai++) {
                                if (list.get(ai).getUserId().equals(integer)) {
                                    list.remove(ai);
                                }
                            }
                            dongtaiBean.setHelpNum(dongtaiBean.getHelpNum() - 1);
                            dongtaiBean.setIsPraise("0");
                        }

                        // Rebinds every row, so new counts, labels and likers show and each
                        // captured aa is refreshed.
                        notifyDataSetChanged();

                        // Refreshes the likers adapter from the latest bind as well.
                        if (headImageAdapter != null) {
                            headImageAdapter.notifyDataSetChanged();
                        }

                    }
                });
                // Tapping the comment area reports the item index to the listener.
                viewHolder1.rl_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        expandFoldListener.commentNum(position);
                    }
                });
                // The nickname is written only for posts with user data, so the else branch leaves
                // the previous text.
                viewHolder1.nickname.setText(dongtaiBean.getUsers().getNickname());
                // Portrait and nickname taps both open the author's profile by user ID, converted
                // to a string.
                viewHolder1.portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onclickUser(mList.get(position).getUsers().getId() + "");
                    }
                });
                // The more button hands the item index to the listener for share and other
                // actions.
                viewHolder1.iv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        expandFoldListener.sharAndMore(position);
                    }
                });
                viewHolder1.nickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onclickUser(mList.get(position).getUsers().getId() + "");
                    }
                });
            } else {
                // Clears every author-dependent handler so a recycled holder cannot fire actions
                // for the item it showed before.
                viewHolder1.content.setOnLongClickListener(null);
                viewHolder1.rl_love.setOnClickListener(null);
                viewHolder1.rl_comment.setOnClickListener(null);
                viewHolder1.portrait.setOnClickListener(null);
                viewHolder1.iv_more.setOnClickListener(null);
                viewHolder1.nickname.setOnClickListener(null);
            }

            // Ad posts (type 99) show their link title as body text; all other types show the
            // content.
            if (dongtaiBean.getType() == 99) {
                viewHolder1.content.setText(dongtaiBean.getLinkTitle());
            } else {
                viewHolder1.content.setText(dongtaiBean.getContent());
            }

            // The combined likes-and-comments box shows when either list is non-empty and is
            // hidden when both are null or empty.
            if ((dongtaiBean.getComment() != null && dongtaiBean.getComment().size() > 0) || (dongtaiBean.getPraise() != null && dongtaiBean.getPraise().size() > 0)) {
                viewHolder1.linearLayoutAll.setVisibility(View.VISIBLE);
                // A new HeadImageAdapter is built on every bind and saved in headImageAdapter. The
                // likers then flow left to right and wrap over several rows through the flexbox
                // layout manager.
                if (dongtaiBean.getPraise() != null && dongtaiBean.getPraise().size() > 0) {
                    viewHolder1.idddd.setVisibility(View.GONE);
                    //点赞
                    headImageAdapter = new HeadImageAdapter(EngineImpl.mContext, dongtaiBean.getPraise(), expandFoldListener);
                    // Adapter is attached before the layout manager; both are replaced on every
                    // bind.
                    viewHolder1.info_rec.setAdapter(headImageAdapter);
                    viewHolder1.info_rec.setLayoutManager(new FlexboxLayoutManager(EngineImpl.mContext, FlexDirection.ROW, FlexWrap.WRAP));
                    // Tapping a liker in this list opens that user's profile, using the tapped
                    // index into the item's praise list.
                    viewHolder1.dianzanList.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                        @Override
                        public void onClick(int s) {
                            onclickUser(mList.get(position).getPraise().get(s).getUserId() + "");
                        }
                    });
                } else {
                    viewHolder1.dianzanList.setVisibility(View.GONE);
                }
                // Comments show when present, and a "more" link appears when the server total
                // exceeds the loaded count: a total of 8 with 3 loaded shows the link.
                if (dongtaiBean.getComment() != null && dongtaiBean.getComment().size() > 0) {
                    System.out.println("评论是否显示1");

                    viewHolder1.pinglunList.setVisibility(View.VISIBLE);
                    viewHolder1.pinglunList.setList(dongtaiBean.getComment());
                    // getCommentNum is compared directly with the list size, so it must not be
                    // null here.
                    if (dongtaiBean.getCommentNum() > dongtaiBean.getComment().size()) {
                        viewHolder1.commentMore.setVisibility(View.VISIBLE);
                        viewHolder1.commentMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                expandFoldListener.moreComment(position);
                            }
                        });
                    } else {
                        viewHolder1.commentMore.setVisibility(View.GONE);
                    }
                    // Tapping one of your own comments (author ID equals the account) opens the
                    // delete popup; tapping anyone else's starts a reply through onPinlunEdit.
                    viewHolder1.pinglunList.setOnCommentListener(new CommentsView.CommentListener() {
                        @Override
                        public void CommentClick(View view, int p, FriendCircleComment bean) {

                            if (String.valueOf(bean.getUsers().getId()).equals(netUser.getStAccount())) {
                                // Passes the post ID, the comment, the holder's layout position
                                // minus one, and the mList index captured at bind.
                                showDeletePopWindow(viewHolder1.pinglunList, mList.get(position).getId(), bean, viewHolder1.getLayoutPosition() - 1, position);

                            } else {
                                if (expandFoldListener != null) {
                                    // The reply call carries the post ID, the comment author's ID
                                    // and nickname, the comment ID, and the whole post.
                                    expandFoldListener.onPinlunEdit(view, mList.get(position).getId(), String.valueOf(bean.getUsers().getId()), bean.getUsers().getNickname(), bean.getId(), mList.get(position));
                                }
                            }

                        }

                        @Override
                        public void CommentLongClick(View view, int p, FriendCircleComment bean) {
                            //复制当前评论
                            System.out.println("当前长按点击弹出复制框");
                            // Long press always opens the copy popup, whoever wrote the comment.
                            showCopyPopWindow(viewHolder1.pinglunList, bean.getContent());


                        }

                        @Override
                        public void toUser(String mUserId) {

                            onclickUser(mUserId);
                        }
                    });
                    // Rebuilds the comment views from the list just set.
                    viewHolder1.pinglunList.notifyDataSetChanged();
                } else {
                    System.out.println("评论是否显示2");
                    viewHolder1.pinglunList.setVisibility(View.GONE);
                }
            } else {
                viewHolder1.linearLayoutAll.setVisibility(View.GONE);
            }
            // The delete button shows for your own posts and for every ad post (type 99). Without
            // user data the visibility is left untouched.
            if (dongtaiBean.getUsers() != null) {
                // The author's numeric ID is compared as a string with the account string.
                if (dongtaiBean.getUsers().getId().toString().equals(netUser.getStAccount()) || dongtaiBean.getType() == 99) {
                    viewHolder1.delete.setVisibility(View.VISIBLE);
                } else {
                    viewHolder1.delete.setVisibility(View.GONE);
                }
            }
            // Creation time is parsed as local time to epoch seconds for TimeUtil.converTime1. A
            // parse failure leaves the previous text.
            if (dongtaiBean.getCreateTime() != null) {
                // Server times here carry no fractional seconds, unlike the goods activity times.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

                Date date2 = null;
                try {
                    date2 = df.parse(dongtaiBean.getCreateTime());
                    long ts2 = date2.getTime() / 1000;
                    viewHolder1.time.setText(TimeUtil.converTime1(ts2));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            // The like/comment action button reports the view and item index so the listener can
            // place its menu.
            viewHolder1.dianzanPinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (expandFoldListener != null) {
                        expandFoldListener.onClickEdit(view, position);
                    }

                }
            });
            // Delete reports the item index and the tapped view.
            viewHolder1.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (expandFoldListener != null) {
                        expandFoldListener.deletePengyouquan(position, view);
                    }
                }
            });
        }
    }

    /**
     * Shortens a sale end time against today's date: a different year shows year and month, the
     * same calendar day shows only the time, and any other day this year shows month and day.
     */
    private String formatEndTime(String endTime) {
        // Today's year, month and day are read first, because the same Calendar is then reused for
        // the end date.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Expects fractional seconds, matching the pattern used to decide whether the sale is
        // active.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault());
        try {
            Date endDate = inputFormat.parse(endTime);
            calendar.setTime(endDate);

            int endYear = calendar.get(Calendar.YEAR);
            int endMonth = calendar.get(Calendar.MONTH);
            int endDay = calendar.get(Calendar.DAY_OF_MONTH);

            SimpleDateFormat outputFormat;
            // The year is checked first, so a matching month and day in another year still uses
            // the year-month form.
            if (endYear != currentYear) {
                outputFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
            } else if (endMonth == currentMonth && endDay == currentDay) {
                // The same day this year shows hours, minutes and seconds.
                outputFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            } else {
                outputFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
            }

            // All output patterns use the device locale.
            return outputFormat.format(endDate);
        } catch (ParseException e) {
            // A parse failure returns the input unchanged, and the caller shows it as is.
            e.printStackTrace();
            return endTime; // 如果解析失败，返回原始字符串
        }
    }

    // 文本框拆分显示
    private void splitTextAndSet(String text, TextView goodsNameTv, TextView goodsNameTv2,ImageView btnQg) {
        // Starts from the parent's width, then subtracts its padding and margins, the name view's
        // margins and padding, and the buy button when visible, to get the width the first line
        // may use.
        ViewGroup parent = (ViewGroup) goodsNameTv.getParent();
        int leftPadding = parent.getPaddingLeft();
        int rightPadding = parent.getPaddingRight();
        ViewGroup.MarginLayoutParams parentLayoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
        int leftMargin = parentLayoutParams.leftMargin;
        int rightMargin = parentLayoutParams.rightMargin;
        ViewGroup.MarginLayoutParams tvLayoutParams = (ViewGroup.MarginLayoutParams) goodsNameTv.getLayoutParams();

        ViewGroup.MarginLayoutParams tv2LayoutParams = (ViewGroup.MarginLayoutParams) btnQg.getLayoutParams();

        // The name view's horizontal margins and padding are subtracted below.
        int otherElementsLeftMargin = tvLayoutParams.leftMargin + tvLayoutParams.rightMargin;
        int otherElementsRightPadding = goodsNameTv.getPaddingLeft() + goodsNameTv.getPaddingRight();

        // A hidden button takes no space, so the first line can use that width as well.
        int buttonWidth = 0;
        if (btnQg.getVisibility() == View.VISIBLE) {
            buttonWidth = btnQg.getWidth() + btnQg.getPaddingLeft() + btnQg.getPaddingRight() + tv2LayoutParams.leftMargin + tv2LayoutParams.rightMargin;
        }

        float extraWidth = new TextPaint().measureText(""); // 额外预留的宽度
        // Every term is in pixels, and the result can be negative on a narrow parent; then even a
        // one-character prefix overflows and splitIndex stays 0.
        int availableWidth = parent.getWidth() - leftPadding - rightPadding - leftMargin
                - rightMargin - buttonWidth - otherElementsLeftMargin
                - otherElementsRightPadding - (int) extraWidth;
        // Measures with the name view's own paint so font size and typeface match what is drawn.
        TextPaint textPaint = goodsNameTv.getPaint();

        // Needs a non-null title; a null link title throws at length().
        int textLength = text.length();
        int splitIndex = 0;
        // Finds the first prefix length that overflows and splits one character before it. With
        // width 200, if 10 characters measure 190 and 11 measure 205, the split is at 10.
        for (int i = 0; i < textLength; i++) {
            float textWidth1 = textPaint.measureText(text, 0, i);
            // Prefixes are measured only up to length minus one, so the full string is never
            // measured, and when no prefix overflows the loop ends with splitIndex 0.
            if (textWidth1 > availableWidth) {
                splitIndex = i - 1;
                break;
            }
        }

        // An index of 0, whether nothing overflowed or the first character already overflowed,
        // keeps the whole name on one line and hides the second view.
        if (splitIndex > 0) {
            goodsNameTv.setText(text.substring(0, splitIndex));
            goodsNameTv2.setText(text.substring(splitIndex));
            goodsNameTv2.setVisibility(View.VISIBLE);
        } else {
            goodsNameTv.setText(text);
            goodsNameTv2.setText("");
            goodsNameTv2.setVisibility(View.GONE);
        }
    }


    /**
     * Collects the first attachment URL of each item with a positive top rank and shows them in a
     * horizontal strip. A tap on the strip calls toTop with pos; with no such items the strip is
     * hidden.
     */
    private void setTopPic(CircleHeadViewHolder viewHolder, final int pos) {
        // Cleared first because the list is reused across calls.
        topPicList.clear();
        for (int i = 0; i < mList.size(); i++) {
            FriendCircle bean = mList.get(i);
            // Pinned items without attachments are skipped, so the strip can hold fewer pictures
            // than there are pinned items.
            if (bean.getTopRank() > 0) {
                if (bean.getExtens() != null && bean.getExtens().size() > 0) {
                    topPicList.add(bean.getExtens().get(0).getUrl());
                }
            }
        }
        // A new TopPicAdapter is built on each call, and nested scrolling is turned off so the
        // horizontal strip does not take vertical scrolls from the outer list.
        if (topPicList.size() > 0) {
            viewHolder.rv_top_pic.setNestedScrollingEnabled(false);
            TopPicAdapter topAdapter = new TopPicAdapter(that, topPicList);
            // Uses the static context held by EngineImpl rather than the activity for the layout
            // manager.
            viewHolder.rv_top_pic.setLayoutManager(new LinearLayoutManager(EngineImpl.mContext, RecyclerView.HORIZONTAL, false));
            viewHolder.rv_top_pic.setAdapter(topAdapter);
            topAdapter.notifyDataSetChanged();
            viewHolder.rl_top.setVisibility(View.VISIBLE);
            // The position passed to toTop is the one given to setTopPic, not which picture was
            // tapped.
            viewHolder.rl_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expandFoldListener.toTop(pos);
                }
            });
        } else {
            viewHolder.rl_top.setVisibility(View.GONE);
        }
    }

    /**
     * After the next layout, samples the background pixels under and around the nickname and picks
     * black or white text by majority brightness, then sets the nickname. If the view's drawable
     * is not a BitmapDrawable, only the text is set and the colour stays as it was.
     */
    private void initBack(ImageView zhuti_bg, TextView nicknametxt) {
        // 获取 ImageView 的视图树观察者
        ViewTreeObserver viewTreeObserver = zhuti_bg.getViewTreeObserver();

        // 添加全局布局监听器
        if (viewTreeObserver.isAlive()) {
            // Registered only while the observer is alive; the callback removes itself on its
            // first run, so each bind samples once.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 移除监听器，避免重复调用
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Both removal calls detach this same listener, and the version check
                        // chooses the method name supported on the device.
                        zhuti_bg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        zhuti_bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // 获取 TextView 的位置和尺寸
                    int[] textViewLocation = new int[2];
                    // Screen positions of both views are taken so the nickname's box can be
                    // expressed in the image view's coordinates.
                    nicknametxt.getLocationOnScreen(textViewLocation);

                    // 获取 ImageView 的位置
                    int[] imageViewLocation = new int[2];
                    zhuti_bg.getLocationOnScreen(imageViewLocation);

                    // 计算相对坐标
                    int relativeX = textViewLocation[0] - imageViewLocation[0];
                    // relativeX and relativeY are the nickname's offsets inside the image view, in
                    // view pixels.
                    int relativeY = textViewLocation[1] - imageViewLocation[1];

                    int width = nicknametxt.getWidth();
                    int height = nicknametxt.getHeight();

                    // 定义区域边界
                    int left = relativeX;
                    int top = relativeY;
                    int right = left + width;
                    int bottom = top + height;

                    // 扩展区域，至少 10px
                    int extendSize = Math.max(nicknametxt.getHeight() / 2, 10);
                    // The box is grown on every side by half the text height or 10 px, whichever
                    // is larger, then clamped to the image view. A 40 px high nickname grows by 20
                    // px.
                    left = Math.max(0, left - extendSize);
                    top = Math.max(0, top - extendSize);
                    right = Math.min(zhuti_bg.getWidth(), right + extendSize);
                    bottom = Math.min(zhuti_bg.getHeight(), bottom + extendSize);

                    // 获取 ImageView 的 Bitmap
                    Drawable drawable = zhuti_bg.getDrawable();
                    // Only bitmap drawables expose pixels; Glide placeholders or other drawable
                    // types skip sampling.
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                        // 获取 Bitmap 的缩放比例
                        Matrix matrix = zhuti_bg.getImageMatrix();
                        // The image matrix's scale and translation convert each view point back to
                        // a bitmap pixel. Only axis scale and translation are used, which fits
                        // crop and fit scale types without rotation.
                        float[] matrixValues = new float[9];
                        matrix.getValues(matrixValues);
                        // Scale factors from the image matrix; a scale of 0 would make the
                        // division below produce infinity, which the range check then skips.
                        float scaleX = matrixValues[Matrix.MSCALE_X];
                        float scaleY = matrixValues[Matrix.MSCALE_Y];

                        // 初始化光亮和黑暗像素计数
                        int lightPixelCount = 0;
                        int darkPixelCount = 0;

                        // 定义采样步长
                        int step = Math.max(nicknametxt.getHeight() / 10, 1);

                        // 遍历 TextView 区域的像素
                        for (int y = top; y < bottom; y += step) {
                            // Sampling every step pixels in both directions bounds the work: a 40
                            // px high nickname gives step 4, so a 200 by 80 box reads about 1000
                            // pixels.
                            for (int x = left; x < right; x += step) {
                                // Inverse mapping: subtract the matrix translation, then divide by
                                // the scale. At scale 2 with translation -100, view x 300 reads
                                // bitmap x 200.
                                int pixelX = (int) ((x - matrixValues[Matrix.MTRANS_X]) / scaleX);
                                int pixelY = (int) ((y - matrixValues[Matrix.MTRANS_Y]) / scaleY);

                                // 检查像素是否在有效范围内
                                if (pixelX < 0 || pixelX >= bitmap.getWidth() || pixelY < 0 || pixelY >= bitmap.getHeight()) {
                                    continue;
                                }

                                // Points outside the bitmap were skipped just above, so getPixel
                                // stays in range.
                                int pixelColor = bitmap.getPixel(pixelX, pixelY);

                                // 计算像素的亮度
                                int red = Color.red(pixelColor);
                                int green = Color.green(pixelColor);
                                int blue = Color.blue(pixelColor);
                                // Weighted luminance with the ITU-R BT.601 weights on 0 to 255
                                // channels; alpha is ignored.
                                double luminance = 0.299 * red + 0.587 * green + 0.114 * blue;

                                // 根据亮度计数光亮和黑暗像素
                                if (luminance > 128) {
                                    // Values above 128 count as light; exactly 128 counts as dark.
                                    lightPixelCount++;
                                } else {
                                    darkPixelCount++;
                                }
                            }
                        }

                        // 根据光亮和黑暗像素计数确定文字颜色
                        if (lightPixelCount > darkPixelCount) {
                            // Black text when light samples outnumber dark ones; a tie, or no
                            // samples at all, gives white.
                            nicknametxt.setTextColor(Color.BLACK);
                        } else {
                            nicknametxt.setTextColor(Color.WHITE);
                        }
                    }
                    // The nickname text is set here whether or not the drawable could be sampled.
                    nicknametxt.setText(nikeName);
                }
            });
        }
    }

    /**
     * 有头部时第 0 条为头部，其余条目下标减 1；
     * 推广帖(type 99)按首个附件是否为视频区分 6/7，其他按商品、视频、链接、图片依次判断
     */
    @Override
    public int getItemViewType(int position) {
        // Without a header, adapter positions index mList directly. getIsExtend() must be
        // non-null, or equals throws.
        if (mHeaderView == null) {
            // Posts not marked "Y" for attachments are always text rows.
            if (mList.get(position).getIsExtend().equals("Y")) {//有附件
                // Ad posts are decided before the goods check: a video first attachment gives the
                // video ad row, and anything else, including no attachments, gives the image ad
                // row.
                if (mList.get(position).getType() == 99) {//推广帖
                    // extendType is compared as a literal "video", with the constant first so a
                    // null type simply does not match.
                    if (mList.get(position).getExtens() != null && mList.get(position).getExtens().size() > 0 && "video".equals(mList.get(position).getExtens().get(0).getExtendType())) {
                        return TYPE_VIDEO_LINK;
                    } else {
                        return TYPE_IMAGE_LINK;
                    }
                } else if (mList.get(position).getExtens() != null && mList.get(position).getExtens().size() > 0 && StringUtil.isNotEmpty(mList.get(position).getGoodsNum()) && !mList.get(position).getGoodsNum().equals("0")) {//商品
                    // Goods rows need attachments plus a goods count that is non-empty and not
                    // "0"; a count of "0" falls through to video, image or web.
                    return TYPE_QUICKLY;
                } else {
                    // Non-goods posts with a video first attachment play as video.
                    if (mList.get(position).getExtens() != null && mList.get(position).getExtens().size() > 0 && "video".equals(mList.get(position).getExtens().get(0).getExtendType())) {
                        return TYPE_VIDEO;
                    } else {
                        // Otherwise a post with no link shows images and one with a link shows the
                        // link card.
                        if (!StringUtil.isNotEmpty(mList.get(position).getLink())) {
                            return TYPE_IMAGE;//没链接
                        } else {
                            return TYPE_WEB;//有链接
                        }
                    }

                }
            } else {
                return TYPE_TEXT;
            }
        } else {
            // The header occupies position 0, so data rows read mList at position minus one.
            if (position == 0) {
                return TYPE_HEADER;//头部
            } else {//有头部时下标减 1
                // Same decision as without a header, except that the attachment list is checked
                // for null and emptiness before the ad test.
                if (mList.get(position - 1).getIsExtend().equals("Y")) {
                    // A null attachment list makes the row a text row.
                    if (mList.get(position - 1).getExtens() != null) {
                        // An empty, non-null attachment list skips every branch and reaches the
                        // final TYPE_TEXT return.
                        if (mList.get(position - 1).getExtens().size() > 0) {
                            // The repeated null check passes because the enclosing branch already
                            // established a non-null list.
                            if (mList.get(position - 1).getType() == 99) {//推广帖
                                if (mList.get(position - 1).getExtens() != null && "video".equals(mList.get(position - 1).getExtens().get(0).getExtendType())) {
                                    return TYPE_VIDEO_LINK;
                                } else {
                                    return TYPE_IMAGE_LINK;
                                }
                            } else if (StringUtil.isNotEmpty(mList.get(position - 1).getGoodsNum()) && !mList.get(position - 1).getGoodsNum().equals("0")) {//商品
                                return TYPE_QUICKLY;
                            } else {
                                // Reached only with a non-empty list, so the first element exists.
                                if ("video".equals(mList.get(position - 1).getExtens().get(0).getExtendType())) {
                                    return TYPE_VIDEO;
                                } else {
                                    if (!StringUtil.isNotEmpty(mList.get(position - 1).getLink())) {
                                        return TYPE_IMAGE;//没链接
                                    } else {
                                        return TYPE_WEB;//有链接
                                    }
                                }
                            }
                        }
                    } else {
                        // Attachment flag set but no list: text row.
                        return TYPE_TEXT;
                    }
                } else {
                    return TYPE_TEXT;
                }
            }
        }
        // Reached only when the header exists and the attachment list is empty.
        return TYPE_TEXT;
    }


    @Override
    public int getItemCount() {
        // One extra row for the header when one is set.
        return mHeaderView != null ? mList.size() + 1 : mList.size();
    }

    /**
     * Circle-cropped load with the default portrait as placeholder while it loads.
     */
    public void loadImage(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.rc_default_portrait)
                .into(imageView);
    }

    /**
     * Same placeholder without any crop, so the image keeps the view's own scale type.
     */
    public void loadZhiImage(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.rc_default_portrait)
                .into(imageView);
    }

    /**
     * Used for video snapshots: centre crop, with DiskCacheStrategy.ALL so both the source and the
     * cropped result are cached on disk.
     */
    public void loadImage1(Context context, String imageUrl, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * 点击头像
     */
    private void onclickUser(String mUserId) {
        // Profile opens are ignored when no listener was given.
        if (expandFoldListener != null) {
            expandFoldListener.onClickUser(mUserId);
        }
    }

    /**
     * 显示复制弹窗
     */
    private void showCopyPopWindow(CommentsView rvComment, String str) {
        // Builds the copy menu, then shows it just below the comment list shifted up 60 px. Being
        // focusable with a background, it closes on outside touch or back.
        View contentView = getCopyPopupWindowContentView(str);
        // Stored in the shared field so the menu's click handler can dismiss this popup.
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An empty ColorDrawable background lets a PopupWindow close on outside touches on older
        // Android versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());


        // The computed position is not passed to showAsDropDown, which uses the fixed offset
        // instead.
        int[] location = PopupWindowUtil.calculatePopWindowPos(rvComment, contentView, 0, 0);
        mPopupWindow.showAsDropDown(rvComment, 0, -60);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * 获取复制弹窗的内容
     */
    private View getCopyPopupWindowContentView(String str1) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(friendCircleActivity).
                inflate(R.layout.circle_popup_copy, null);


        // Dismisses the current popup, then puts the comment text on the clipboard as a plain-text
        // clip with no label and shows a toast.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }

                //将内容复制到剪贴板
                ClipboardManager clipboardManager = (ClipboardManager) friendCircleActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is null; only the text is stored.
                ClipData clipData = ClipData.newPlainText(null, str1);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(friendCircleActivity, friendCircleActivity.getString(R.string.copied),Toast.LENGTH_SHORT).show();
            }
        };

        // The copy entry is the only item given a handler.
        contentView.findViewById(R.id.menu_copy).setOnClickListener(clickListener);
        return contentView;
    }

    /**
     * 显示删除按钮
     *
     * @param rvComment 弹窗锚点
     * @param FriendId  朋友圈id
     * @param commentId 要删除的评论
     * @param position  评论所在条目的布局位置
     * @param flag      朋友圈在列表中的位置
     */
    private void showDeletePopWindow(View rvComment, final int FriendId, final FriendCircleComment commentId, int position, int flag) {
        // Builds the delete menu with the post ID, the comment and the item index, then shows it
        // anchored to the comment list, shifted up 40 px.
        View contentView = getPopupWindowContentView(FriendId, commentId, position, flag);
        // Overwrites the shared popup field, replacing any copy popup reference.
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        int[] location = PopupWindowUtil.calculatePopWindowPos(rvComment, contentView, 0, 0);
        // Offset differs from the copy popup's 60 px; the computed location is not used.
        mPopupWindow.showAsDropDown(rvComment, 0, -40);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

    }

    /**
     * 获取删除弹窗的内容
     */
    private View getPopupWindowContentView(final int id, final FriendCircleComment commentId, final int position, final int intId) {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(friendCircleActivity).
                inflate(R.layout.circle_popup_delete, null);


        // Dismisses the popup and only then asks the listener to delete. If mPopupWindow were
        // null, no delete request would be made.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so it refers to the popup shown last.
                if (mPopupWindow != null) {

                    mPopupWindow.dismiss();
                    // intId is the post's mList index; the layout-position argument is not passed
                    // to the listener.
                    if (expandFoldListener != null) {
                        expandFoldListener.deleteMypinglun(id, commentId, intId);
                    }
                }


            }
        };

        //删除按钮
        contentView.findViewById(R.id.menu_delete).setOnClickListener(clickListener);
        return contentView;
    }

    /**
     * 预览观看大图
     */
    public List<Uri> getImageUriList(List<String> list) {
        // A null or empty input gives an empty list, never null; otherwise each URL is parsed in
        // order.
        List<Uri> uris = new ArrayList<>();
        // Parsing does not check that the strings are valid URLs.
        if (list != null && list.size() > 0) {
            for (String url : list) {
                uris.add(Uri.parse(url));
            }
        }
        return uris;
    }

    /**
     * 通过URL获取视频第一帧作为缩略图
     *
     * @param netUrl 视频地址
     * @return 第一帧图片，失败时为 null
     */
    public Bitmap getNetVideoBitmap(String netUrl) {
        // Blocks on network I/O, so it must not run on the main thread.
        Bitmap bitmap = null;
        // Uses the retriever's default frame choice through getFrameAtTime() with no time
        // argument.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // setDataSource is given an empty header map.
        try {
            //根据url获取缩略图
            retriever.setDataSource(netUrl, new HashMap());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally on every path. release is declared to throw IOException,
                // which is only printed.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Only IllegalArgumentException is caught; on that failure null is returned.
        return bitmap;
    }

    /**
     * Returns the live backing list, so changes made through it affect the adapter directly.
     */
    public List<FriendCircle> getData() {
        return mList;
    }


    /**
     * 更新数据，page 为 0 时替换原有数据
     *
     * @param datas
     */
    public void updateData(List<FriendCircle> datas, int page) {
        // A null page only stops the refresh spinner and leaves the list as it was.
        if (datas == null) {
            expandFoldListener.setRefreshing(false);
            return;
        } else {

            Log.d("updateData", datas.size() + "");

            // Page 0 replaces the list and stops refreshing. Later pages append without touching
            // the spinner: 10 items plus page 1 of 5 gives 15 rows.
            if (page == 0) {
                mList.clear();

                expandFoldListener.setRefreshing(false);

            }
            // Appends in the order received, then rebinds every row.
            mList.addAll(datas);
            notifyDataSetChanged();
        }

    }

    private void jumpU() {
        // Builds a new image viewer bound to the activity and assigns it to iwHelper, replacing
        // any helper from setIwHelper. It sets the Glide loader, the status-bar offset for the
        // open animation, the error image, a dot index and a custom loading view.
        iwHelper = ImageWatcherHelper.with(that, new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(that)) // 如果是透明状态栏，你需要给ImageWatcher标记 一个偏移值，以修正点击ImageView查看的启动动画的Y轴起点的不正确

                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChanged(ImageWatcher iw, int position, Uri uri, int flag) {
                    }

                    @Override
                    public void onStateChangeUpdate(ImageWatcher iw, ImageView img, int pos, Uri uri, float alpha, int state) {
                        Log.e("IW", "onStateChangeUpdate [" + pos + "][" + uri + "][" + alpha + "][" + state + "]");
                    }

                })
                .setIndexProvider(new CustomDotIndexProvider()) // 如果你想使用自定义的 仿微信的九宫格样式的 页码指示
                .setLoadingUIProvider(new CustomLoadingUIProvider()); // 配置自定义的LoadingUI
        // A long press stores the pressed image's Uri in largeImageUri, then offers a centred menu
        // with three options.
        iwHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                    @Override
                    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
                        // Must be stored before saveImage or shareImage run, because both read it
                        // from a background thread.
                        largeImageUri = uri;
                        // The empty title string gives the list no heading.
                        new XPopup.Builder(that)
                                .asCenterList("", new String[]{"识别图中二维码", "保存图片", "分享图片"}, new OnSelectListener() {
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

    /**
     * Downloads or locates the long-pressed image, opens the forward screen with it as an image
     * message, and also saves it to the public media folder. Only a failure shows a toast.
     */
    private void shareImage() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The write permission is requested only below Android 13; if it is not granted, nothing
        // happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionCheckUtil.requestPermissions(that, permissions)) {
                return;
            }
        }


        // Runs on the disk I/O executor because the download waits up to 10 seconds.
        ExecutorHelper.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                File imageFile = null;
                // Web images are fetched into Glide's cache as a File, waiting at most 10 seconds.
                // Execution, interruption or timeout failures are logged and leave the file null.
                if (largeImageUri.getScheme().startsWith("http") || largeImageUri.getScheme().startsWith("https")) {
                    try {
                        // get blocks this background thread until the download finishes or the
                        // 10-second timeout expires.
                        imageFile = Glide.with(that)
                                .asFile()
                                .load(largeImageUri)
                                .submit()
                                .get(10L, TimeUnit.SECONDS);
                        Uri imageUri = Uri.fromFile(imageFile);
                        // The same file Uri serves as both thumbnail and local Uri; the final flag
                        // is passed as true.
                        ImageMessage imageMessage = ImageMessage.obtain(imageUri, imageUri, true);
                        Message message = Message.obtain("", Conversation.ConversationType.NONE, imageMessage);
                        Intent intent = new Intent(that, ForwardActivity.class);
                        ArrayList<Message> forwardList = new ArrayList<>();
                        forwardList.add(message);
                        intent.putParcelableArrayListExtra("forward_message_list", forwardList);
                        intent.putExtra("enable_toast", false);
                        intent.putExtra("forward_use_sdk", false);
                        // Request code 1003 identifies the forward result in the activity.
                        that.startActivityForResult(intent, 1003);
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
                        imageFile = new File(largeImageUri.toString().substring("file://".length()));
                    } else {
                        imageFile = new File(largeImageUri.toString());
                    }
                }
                // The image also goes to the public media directory. Success means the file exists
                // and the copy succeeded; the message otherwise reports a share failure.
                String result = imageFile != null && imageFile.exists() && KitStorageUtils.saveMediaToPublicDir(that, imageFile, "image") ? "保存图片成功" : "分享图片失败";
                String toast = result;
                ExecutorHelper.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is posted to the main thread and shown only for failure.
                        if (!"保存图片成功".equals(toast)) {
                            io.rong.imkit.utils.ToastUtils.show(that, toast, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }


    /**
     * Same file resolution as shareImage without forwarding: the image is copied into the public
     * media directory, and the result is always toasted.
     */
    private void saveImage() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Below Android 13 the storage permission is required first; a refusal ends the call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionCheckUtil.requestPermissions(that, permissions)) {
                return;
            }
        }

        // The lookup and the possible download run off the main thread.
        ExecutorHelper.getInstance().diskIO().execute(new Runnable() {
            public void run() {
                File imageFile = null;
                // Local Uris map straight to a file, and web Uris are downloaded through Glide
                // with the same 10-second limit and the same logged failures.
                if (!largeImageUri.getScheme().startsWith("http") && !largeImageUri.getScheme().startsWith("https")) {
                    if (largeImageUri.getScheme().startsWith("file")) {
                        imageFile = new File(largeImageUri.toString().substring("file://".length()));
                    } else {
                        imageFile = new File(largeImageUri.toString());
                    }
                } else {
                    try {
                        imageFile = Glide.with(that)
                                .asFile()
                                .load(largeImageUri)
                                .submit()
                                .get(10L, TimeUnit.SECONDS);
                    } catch (ExecutionException e) {
                        RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                    } catch (InterruptedException e) {
                        RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                        Thread.currentThread().interrupt();
                    } catch (TimeoutException e) {
                        RLog.e("PicturePagerActivity", "onOptionsItemClicked", e);
                    }
                }

                // A null, missing or uncopied file gives the not-found message.
                String result = imageFile != null && imageFile.exists() && KitStorageUtils.saveMediaToPublicDir(that, imageFile, "image") ? "保存图片成功" : "未找到图片资源";
                String toast = result;
                ExecutorHelper.getInstance().mainThread().execute(new Runnable() {
                    public void run() {
                        // Unlike shareImage, both success and failure are shown to the user.
                        io.rong.imkit.utils.ToastUtils.show(that, toast, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }
}
