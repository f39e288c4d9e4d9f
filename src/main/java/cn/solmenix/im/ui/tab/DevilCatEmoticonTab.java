/*
 * Builds the cat set's tab for the chat extension's emoticon panel from the resource arrays named
 * "cat_res" and "cat_description". Each obtainTabPager call goes through initView, which refills
 * two index-aligned lists, and the inner adapter draws one cell per entry from them. On a click,
 * the current conversation is read from the ext module on the UI thread. A background thread then
 * has Glide resolve the chosen drawable to a cached file and sends it through SendImageManager as
 * a GIF image. The context that initView saves is what that thread uses, so initView must come
 * first.
 */
package cn.solmenix.im.ui.tab;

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
import cn.solmenix.im.im.plugin.DevilCatEmoticonTabExtModule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class DevilCatEmoticonTab implements IEmoticonTab {
    private static final String TAG = "DevilCatEmoticonTab";
    /**
     * Source of the conversation's target id and type, read again on each click so the image
     * follows the conversation shown at that time.
     */
    private DevilCatEmoticonTabExtModule myEmoticonTabExtModule;
    /**
     * Drawable ids of the cat pictures; entry i matches descriptionList entry i and grid cell i.
     */
    private List<Integer> newsList;
    private List<String> descriptionList;

    public DevilCatEmoticonTab(DevilCatEmoticonTabExtModule myEmoticonTabExtModule) {
        this.myEmoticonTabExtModule = myEmoticonTabExtModule;
    }

    @Override
    public Drawable obtainTabDrawable(final Context context) {
        // Tab-strip icon for this set.
        return context.getResources().getDrawable(R.drawable.cat);
    }

    @Override
    public View obtainTabPager(Context context, ViewGroup viewGroup) {
        // Each call replaces both lists and returns a newly inflated grid.
        return initView(context, viewGroup);
    }

    //Fills the lists from the emoticon resource arrays and builds the grid
    private Context ct;
    public View initView(Context context, ViewGroup viewGroup) {
        // Saved so the click's worker thread has a context to give Glide.
        ct = context;
        newsList = new ArrayList<>();
        descriptionList = new ArrayList<>();
        // Looked up by name at run time; a missing array makes getIdentifier return 0, and
        // obtainTypedArray then throws Resources.NotFoundException.
        TypedArray typedArray =
                context
                        .getResources()
                        .obtainTypedArray(
                                context.getResources().getIdentifier("cat_res", "array", context.getPackageName()));
        // The finally recycles the TypedArray even if the description lookup or the loop fails.
        try {
            String[] strings =
                    context
                            .getResources()
                            .getStringArray(
                                    context
                                            .getResources()
                                            .getIdentifier(
                                                    "cat_description",
                                                    "array",
                                                    context.getPackageName()));
            // ++i runs before each test, so i takes 0 up to length-1; with 4 entries, i is 0, 1, 2
            // and 3.
            for (int i = -1; ++i < typedArray.length(); ) {
                // A non-reference entry is stored as -1.
                newsList.add(typedArray.getResourceId(i, -1));
                // cat_description must be at least as long as cat_res, or strings[i] throws
                // ArrayIndexOutOfBoundsException.
                descriptionList.add(strings[i]);
            }
        } finally {
            // The TypedArray goes back to the pool here and must not be touched afterwards.
            typedArray.recycle();
        }
        GridView gv =
                (GridView)
                        LayoutInflater.from(context)
                                .inflate(R.layout.my_ext_emoji_grid_view, viewGroup, false);
        // The adapter reads newsList and descriptionList through the outer instance, so a later
        // initView changes what it shows.
        gv.setAdapter(new EmojiAdapter(context));
        gv.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view, int position, long id) {
                        char[] chars = Character.toChars(AndroidEmoji.getEmojiCode((int) position));
                        StringBuilder emojiCode = new StringBuilder(Character.toString(chars[0]));
                        for (int i = 1; i < chars.length; i++) {
                            emojiCode.append(chars[i]);
                        }
                        // Captured on the UI thread before the worker starts, so the thread uses
                        // the conversation open at the moment of the click.
                        String sendId=myEmoticonTabExtModule.getExtension().getTargetId();
                        Conversation.ConversationType conversationType=myEmoticonTabExtModule.getExtension().getConversationType();
                        // The grid position indexes newsList directly; the adapter's getItem and
                        // getItemId give nothing useful.
                        int drawableId=newsList.get(position);
                        // A separate thread is needed because the blocking get() below waits for
                        // Glide to finish.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // downloadOnly at original size stores the drawable in Glide's
                                    // disk cache and returns that File.
                                    File resourceFile = Glide.with(ct)
                                            .load(drawableId)
                                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                            .get();
                                    String absolutePath = resourceFile.getPath();
                                    // The cached path has no scheme, so parsing it and calling
                                    // getPath gives the same path back.
                                    Uri uri = Uri.parse(absolutePath);
                                    LocalMedia media = new LocalMedia();
                                    media.setPath(uri.getPath());
                                    // All cat items are sent as GIFs with a fixed 380 by 350 size,
                                    // regardless of the file's real contents.
                                    media.setMimeType("image/gif");
                                    media.setWidth(380);
                                    media.setHeight(350);
                                    ConversationIdentifier ci=new ConversationIdentifier(conversationType,sendId);
                                    // Sends the built media as an image message to the captured
                                    // conversation.
                                    SendImageManager.getInstance().sendImage(ci,media,false);
                                } catch (ExecutionException | InterruptedException e) {
                                    // On failure or interruption the error is logged and no
                                    // message goes out.
                                    Log.e(TAG, "Error sending image: ", e);
                                }
                            }
                        }).start();
                    }
                });
        return gv;
    }

    @Override
    public LiveData<String> getEditInfo() {
        // No LiveData: this tab feeds no text to the input box and only sends images.
        return null;
    }

    @Override
    public void onTableSelected(int i) {
    }

    //Adapter for populating gridView
    private class EmojiAdapter extends BaseAdapter {

        /**
         * Used only to inflate cell layouts.
         */
        private Context c;

        public EmojiAdapter(Context context) {
            this.c = context;
        }

        @Override
        public int getCount() {
            // One cell per loaded resource id; zero entries gives an empty grid.
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Unused by the click listener, which looks the id up in newsList by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // With nothing to recycle, a cell is inflated and its holder saved in the tag for
            // later reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView =
                        LayoutInflater.from(c).inflate(R.layout.my_ext_emoji_item, parent, false);
                holder.emojiIV = convertView.findViewById(R.id.rc_ext_emoji_item);
                holder.name = convertView.findViewById(R.id.rc_ext_emoji_text);

                convertView.setTag(holder);

            } else {
                // Reuses the holder kept in the recycled cell's tag instead of finding the views
                // again.
                holder = (ViewHolder) convertView.getTag();

            }

            // Always rebinds both views, because a recycled cell still shows its old picture and
            // text.
            holder.emojiIV.setImageResource(newsList.get(position));
            holder.name.setText(descriptionList.get(position));

            return convertView;
        }
    }

    /**
     * Holds the image and text views of one cell.
     */
    private static class ViewHolder {
        ImageView emojiIV;
        TextView name;
    }
}
