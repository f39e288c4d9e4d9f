/*
 * Shows a user's saved collection entries in a RecyclerView, with one row layout per entry type.
 * getItemViewType maps each entry's type string to a view-type code, onCreateViewHolder builds the
 * matching CollectionBaseViewHolder subclass, and onBindViewHolder casts the holder back by the
 * same type string, so the two switches must stay in step. Each entry's content is a JSON object
 * parsed into a map, and which keys are read depends on the type. Taps on delete, the row, an
 * image or a video go to the BindMethod passed to setBindMethod, which must be set before any row
 * is tapped.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Collections;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.TimeUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionBaseViewHolder> {
    /**
     * View-type codes returned by getItemViewType; UNDEFINE covers any type string other than the
     * five known ones and is drawn with the text layout.
     */
    private static final int UNDEFINE = -1;
    private static final int TEXT = 0;
    private static final int IMAGE = 1;
    private static final int VIDEO = 2;
    private static final int LINK = 3;
    private static final int APPLET = 4;
    /**
     * Held by reference, not copied, so the owner must notify the adapter after changing it.
     */
    private List<Collections> list;
    private BaseActivity context;
    /**
     * Receives every tap; the listeners call it without a null check, so setBindMethod must run
     * before the user can touch a row.
     */
    private BindMethod bindMethod;
    /**
     * One Gson instance, reused on each bind to parse the entry content.
     */
    private Gson gson = new Gson();

    public CollectionAdapter(List<Collections> list, BaseActivity context) {
        this.context = context;
        this.list = list;
    }

    public void setBindMethod(BindMethod bindMethod) {
        this.bindMethod = bindMethod;
    }

    @Override
    public CollectionBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TEXT:
                View text = context.getLayoutInflater().inflate(R.layout.item_collection_text, parent, false);
                return new CollectionTextViewHolder(text);
            case IMAGE:
                View image = context.getLayoutInflater().inflate(R.layout.item_collection_image, parent, false);
                return new CollectionImageViewHolder(image);
            case VIDEO:
                View video = context.getLayoutInflater().inflate(R.layout.item_collection_video, parent, false);
                return new CollectionVideoViewHolder(video);
            case LINK:
                View link = context.getLayoutInflater().inflate(R.layout.item_collection_link, parent, false);
                return new CollectionLinkViewHolder(link);
            case APPLET:
                View applet = context.getLayoutInflater().inflate(R.layout.item_collection_applet, parent, false);
                return new CollectionAppletViewHolder(applet);
            case UNDEFINE:
            default:
                View undefineView = context.getLayoutInflater().inflate(R.layout.item_collection_text, parent, false);
                return new CollectionTextViewHolder(undefineView);
        }
    }

    @Override
    public void onBindViewHolder(CollectionBaseViewHolder holder, int position) {
        // Each listener below captures this item, so it acts on the entry bound now; listeners are
        // replaced on every bind, so a recycled row never reports the entry it showed before.
        Collections item = list.get(position);
        holder.delLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindMethod.onDel(item);
            }
        });
        holder.itemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindMethod.itemClick(item);
            }
        });
        // addTime is narrowed to int before it is formatted.
        holder.rightTv.setText(TimeUtil.getDateToString(item.getAddTime().intValue()));
        StringBuilder sb = new StringBuilder();
        // Parsed into a raw HashMap. Applet reads local, title and url; img reads logo; link reads
        // logo and url; text reads content; video reads url. A missing key gives null.
        HashMap hashMap = gson.fromJson(item.getContent(), HashMap.class);
        switch (item.getType()) {
            case "applet":
                // This cast holds only because getItemViewType maps applet to APPLET, which built
                // a CollectionAppletViewHolder.
                CollectionAppletViewHolder collectionAppletViewHolder = (CollectionAppletViewHolder) holder;
                ImageLoaderUtils.displayUserDescritpionImage((String) hashMap.get("local"), collectionAppletViewHolder.imageView);
                collectionAppletViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindMethod.imageClick((String) hashMap.get("local"), collectionAppletViewHolder.imageView);
                    }
                });
                collectionAppletViewHolder.titleTv.setText((CharSequence) hashMap.get("title"));
                collectionAppletViewHolder.descTv.setText((CharSequence) hashMap.get("url"));
                break;
            case "img":
                CollectionImageViewHolder collectionImageViewHolder = (CollectionImageViewHolder) holder;
                ImageLoaderUtils.displayUserDescritpionImage((String) hashMap.get("logo"), collectionImageViewHolder.imageView);
                collectionImageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindMethod.imageClick((String) hashMap.get("logo"), collectionImageViewHolder.imageView);
                    }
                });
                break;
            case "link":
                CollectionLinkViewHolder collectionLinkViewHolder = (CollectionLinkViewHolder) holder;
                ImageLoaderUtils.displayUserDescritpionImage((String) hashMap.get("logo"), collectionLinkViewHolder.imageView);
                collectionLinkViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindMethod.imageClick((String) hashMap.get("logo"), collectionLinkViewHolder.imageView);
                    }
                });
                collectionLinkViewHolder.descTv.setText((CharSequence) hashMap.get("url"));
                break;
            case "text":
                CollectionTextViewHolder collectionTextViewHolder = (CollectionTextViewHolder) holder;
                collectionTextViewHolder.contentTv.setText((CharSequence) hashMap.get("content"));
                break;
            case "video":
                CollectionVideoViewHolder collectionVideoViewHolder = (CollectionVideoViewHolder) holder;
                String url = (String) hashMap.get("url");
                // With a url, tapping the video area hands the whole parsed map to videoClick.
                // Without one, the listener is cleared and clicks are turned off, so a recycled
                // row that showed a playable entry does not stay tappable.
                if (StringUtil.isNotEmpty(url)) {
                    if (!url.contains("?")) {
                        url += "?";
                    }
                    url += "&x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto";

                    collectionVideoViewHolder.videoRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindMethod.videoClick(hashMap);
                        }
                    });

                } else {
                    collectionVideoViewHolder.videoRl.setOnClickListener(null);
                    collectionVideoViewHolder.videoRl.setClickable(false);
                }
                break;
            default:
                // Unknown types show a fixed placeholder in the content line and also put it at
                // the start of the left label, ahead of the source name.
                sb.append("未知类型");
                CollectionTextViewHolder textViewHolder = (CollectionTextViewHolder) holder;
                textViewHolder.contentTv.setText("未知类型");
        }
        // The left label ends with the source name, or a fixed fallback text when the name is
        // empty; for known types sb holds nothing before it.
        if (StringUtil.isEmpty(item.getSourceName())) {
            sb.append("未知");
        } else {
            sb.append(item.getSourceName());
        }
        holder.leftTv.setText(sb.toString());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Must list the same type strings as onBindViewHolder; a type handled there but missing here
     * would come back as UNDEFINE and be cast to the wrong holder.
     */
    @Override
    public int getItemViewType(int position) {
        switch (list.get(position).getType()) {
            case "text":
                return TEXT;
            case "img":
                return IMAGE;
            case "video":
                return VIDEO;
            case "link":
                return LINK;
            case "applet":
                return APPLET;
            default:
                return UNDEFINE;
        }
    }

    /**
     * Callbacks for row actions; videoClick receives the whole parsed content map, not just the
     * url.
     */
    public interface BindMethod {
        void onDel(Collections item);

        void imageClick(String path, SelectableRoundedImageView imageView);

        void itemClick(Collections item);

        void videoClick(HashMap<String, String> videoinfo);
    }
}
