/*
 * Shows a grid of images listed in the flower_emoji_res array resource, each labeled from
 * flower_emoji_description, as one tab of the IM kit's emoticon panel. obtainTabPager calls
 * initView, which fills two parallel lists that the inner EmojiAdapter reads by position. Tapping
 * a cell takes the drawable id at that position, has Glide copy it to a local file on a new
 * thread, and sends that file as a GIF image to the conversation the extension module targets at
 * that moment.
 */
package cn.solmenix.im.ui.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import cn.solmenix.im.R;
import cn.solmenix.im.im.plugin.FlowerEmoticonTabExtModule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class FlowerEmoticonTab implements IEmoticonTab {
    /**
     * Context from the latest initView call; the send thread hands it to Glide.with after initView
     * has returned.
     */
    private Context ct;
    private static final String TAG = "FlowerEmoticonTab";
    private FlowerEmoticonTabExtModule myEmoticonTabExtModule;

    public FlowerEmoticonTab(FlowerEmoticonTabExtModule myEmoticonTabExtModule) {
        this.myEmoticonTabExtModule = myEmoticonTabExtModule;
    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.flower_icon);
    }

    @Override
    public View obtainTabPager(Context context, ViewGroup viewGroup) {
        return (View) this.initView(context, viewGroup);
    }

    /**
     * Parallel lists: index i holds the drawable id and the label of grid cell i, and initView
     * replaces both together.
     */
    private List<Integer> newsList;
    private List<String> descriptionList;

    public View initView(Context context, ViewGroup viewGroup) {
        ct = context;
        newsList = new ArrayList<Integer>();
        descriptionList = new ArrayList<String>();
        // The array is resolved by name at runtime; getIdentifier returns 0 when it is absent, and
        // obtainTypedArray then throws Resources.NotFoundException.
        @SuppressLint("DiscouragedApi") int array = context.getResources().getIdentifier("flower_emoji_res", "array", context.getPackageName());
        TypedArray typedArray = context.getResources().obtainTypedArray(array);
        try {
            @SuppressLint("DiscouragedApi") int streamDescriptionId = context.getResources().getIdentifier("flower_emoji_description", "array", context.getPackageName());
            String[] descriptions = context.getResources().getStringArray(streamDescriptionId);
            // The pre-increment runs i from 0 to length-1, e.g. 0, 1, 2 for three entries; the
            // description array needs at least as many items or descriptions[i] throws.
            for (int i = -1; ++i < typedArray.length(); ) {
                // An entry that is not a resource reference is stored as -1.
                newsList.add(typedArray.getResourceId(i, -1));
                descriptionList.add(descriptions[i]);
            }
        } finally {
            // Recycling in finally releases the TypedArray even when the description lookup
            // throws.
            typedArray.recycle();
        }
        GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.my_ext_emoji_grid_view, viewGroup, false);
        gridView.setAdapter(new EmojiAdapter(context));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                char[] emoticonChars = Character.toChars(AndroidEmoji.getEmojiCode(position));
                StringBuilder emoticonCharBuilder = new StringBuilder(Character.toString((emoticonChars[0])));
                for (int i = 1; i < emoticonChars.length; ++i) {
                    emoticonCharBuilder.append(emoticonChars[i]);
                }
                // Target and type are read on the UI thread at tap time and captured as finals, so
                // the worker sends to the conversation current at the tap.
                final String targetId = myEmoticonTabExtModule.getExtension().getTargetId();

                final Conversation.ConversationType conversationType = myEmoticonTabExtModule.getExtension().getConversationType();
                final int drawableId = newsList.get(position);

                // Glide's get() blocks until the file is ready, so each tap starts its own thread
                // for the load and the send.
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        try {
                            // downloadOnly at SIZE_ORIGINAL writes the unscaled resource to
                            // Glide's disk cache and returns that File, whose path goes into
                            // LocalMedia.
                            Uri targetUri = Uri.parse(Glide.with(ct)
                                    .load(drawableId)
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get()
                                    .getPath());

                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(targetUri.getPath());
                            // Each item is declared image/gif at a fixed 380 by 350, whatever the
                            // resource really is.
                            localMedia.setMimeType("image/gif");
                            localMedia.setWidth(380);
                            localMedia.setHeight(350);
                            SendImageManager.getInstance().sendImage(new ConversationIdentifier(conversationType, targetId), localMedia, false);
                        } catch (ExecutionException | InterruptedException e) {
                            // A failed load or an interrupted wait is only logged, and nothing is
                            // sent.
                            Log.e(TAG, "Error sending image: ", e);
                        }
                    }
                });
                t.start();
            }
        });
        return gridView;
    }

    /**
     * Holds a cell's child views as its tag, so recycled cells skip findViewById.
     */
    private static class ViewHolder {
        ImageView emojiIV;
        TextView name;
    }

    @Override
    public void onTableSelected(int i) {
    }

    private class EmojiAdapter extends BaseAdapter {
        private Context context;

        public EmojiAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Clicks resolve by position alone, so no item object or stable id is needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means no recycled cell, so one is inflated and given a holder;
            // otherwise the earlier holder is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.my_ext_emoji_item, parent, false);
                viewHolder.emojiIV = convertView.findViewById(R.id.rc_ext_emoji_item);
                viewHolder.name = convertView.findViewById(R.id.rc_ext_emoji_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Both views are rebound because a recycled cell may still show another position's
            // image and label.
            viewHolder.emojiIV.setImageResource(newsList.get(position));
            viewHolder.name.setText(descriptionList.get(position));
            return convertView;
        }
    }

    /**
     * Returns null, so this tab supplies no text to the input box.
     */
    @Override
    public LiveData<String> getEditInfo() {
        return null;
    }
}
