/*
 * Supplies an emoticon tab for the chat input extension: a tab icon, plus a grid page whose cells
 * show drawables and captions taken from two parallel resource arrays that are looked up by name.
 * The IEmoticonTab methods return the icon and build the page through initView. initView fills the
 * two shared lists, which the inner adapter then reads by position, so it must run before the
 * adapter is asked for rows. Tapping a cell has Glide copy that cell's drawable to a local file on
 * a new thread. The file is then sent as an image to the conversation the extension module
 * targets.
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
import cn.solmenix.im.im.plugin.GmEmoticonTabExtModule;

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

public class GmEmoticonTab implements IEmoticonTab {

    /**
     * Tag for the log lines written when a send fails.
     */
    private static final String TAG = "DevilCatEmoticonTab";

    /**
     * Drawable resource ids in resource-array order; the index equals the grid position.
     */
    private List<Integer> newsList;
    /**
     * Captions matched to newsList by index; both lists are rebuilt on every initView call.
     */
    private List<String> descriptionList;
    /**
     * Context from the latest initView, kept so the background send thread can pass it to Glide.
     */
    private Context ct;
    /**
     * Read at tap time for the target id and conversation type.
     */
    private GmEmoticonTabExtModule myEmoticonTabExtModule;

    public GmEmoticonTab(GmEmoticonTabExtModule ext) {
        myEmoticonTabExtModule = ext;
    }

    @Override
    public Drawable obtainTabDrawable(final Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.gm_huab);
        return drawable;
    }

    @Override
    public View obtainTabPager(Context context, ViewGroup container) {
        // Each call builds a fresh grid and reloads both lists.
        View view = initView(context, container);
        return view;
    }

    @Override
    public LiveData<String> getEditInfo() {
        return null;
    }

    @Override
    public void onTableSelected(int position) {

    }

    public View initView(Context context, ViewGroup container) {
        this.ct = context;
        newsList = new ArrayList<>();
        descriptionList = new ArrayList<>();
        // The array is found by name at run time; if it is absent, getIdentifier yields 0 and
        // obtainTypedArray throws Resources.NotFoundException.
        TypedArray resList = context.getResources().obtainTypedArray(context.getResources().getIdentifier("gm_huab", "array", context.getPackageName()));
        try {
            // The caption array needs at least as many items as the drawable array, or
            // descriptionArray[i] throws ArrayIndexOutOfBoundsException; extra captions are
            // ignored.
            String[] descriptionArray = context.getResources().getStringArray(context.getResources().getIdentifier("string_gm_huab", "array", context.getPackageName()));

            // Starting at -1 with a pre-increment visits 0 to length-1; for a length of 3 the loop
            // runs with 0, 1 and 2 and stops when ++i gives 3.
            int i = -1;

            while (++i < resList.length()) {
                // An entry that is not a resource reference is stored as -1.
                newsList.add(resList.getResourceId(i, -1));
                descriptionList.add(descriptionArray[i]);
            }
        } finally {
            // Runs in finally so the TypedArray is recycled even if the caption lookup throws.
            resList.recycle();
        }


        // attachToRoot is false because the caller attaches the returned view; the layout root
        // must be a GridView for the cast below.
        View view = LayoutInflater.from(context).inflate(R.layout.my_ext_emoji_grid_view, container, false);
        GridView gridView = (GridView) view;
        EmojiAdapter gifAdapter = new EmojiAdapter(context);
        gridView.setAdapter(gifAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                char[] chars = Character.toChars(AndroidEmoji.getEmojiCode(position));

                StringBuilder unicode = new StringBuilder(Character.toString(chars[0]));
                for (int i = 1; i < chars.length; i++) {
                    unicode.append(chars[i]);
                }

                // Target id and type are read when the cell is tapped, not when the page is built.
                String conversationId = myEmoticonTabExtModule.getExtension().getTargetId();
                Conversation.ConversationType conversationType = myEmoticonTabExtModule.getExtension().getConversationType();

                // Copied into a local so the Runnable captures the id itself rather than reading
                // the list from another thread.
                int resIdFinal = newsList.get(position);

                // Glide's get() blocks until the file is ready, so the load and the send run on a
                // new thread instead of the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = null;
                        // get() returns a File; its path goes through Uri.parse and back out
                        // through getPath(), so LocalMedia receives the plain file path.
                        try {
                            // Let Glide write the drawable to a local file so it can be sent as an image
                            uri = Uri.parse(Glide.with(ct)
                                    .load(resIdFinal)
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get()
                                    .getPath());

                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(uri.getPath());
                            // Type, width and height are the same fixed values for every cell,
                            // whatever the drawable's real size.
                            localMedia.setMimeType("image/gif");
                            localMedia.setWidth(380);
                            localMedia.setHeight(350);

                            ConversationIdentifier identifier = new ConversationIdentifier(conversationType, conversationId);
                            boolean sendOrigin = false;

                            // Only ExecutionException and InterruptedException are caught and
                            // logged; any other exception ends the thread without a log line from
                            // here.
                            SendImageManager.getInstance().sendImage(identifier, localMedia, sendOrigin);
                        } catch (ExecutionException e) {
                            Log.e(TAG, "Error sending image: ", e);
                        } catch (InterruptedException e) {
                            Log.e(TAG, "Error sending image: ", e);
                        }

                    }
                }).start();

            }
        });

        return view;
    }

    /**
     * Reads the outer fields on each call, so it sees whichever lists the latest initView
     * installed.
     */
    private class EmojiAdapter extends BaseAdapter {
        private Context context;

        public EmojiAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // descriptionList has the same length, since both lists are filled in one loop.
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Clicks use the position directly, so no item object or id is supplied.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell inflates the item layout once and caches its two views in a tag; a
            // recycled cell reuses the tag and skips findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.my_ext_emoji_item, parent, false);
                holder.emojiIV = (ImageView) convertView.findViewById(R.id.rc_ext_emoji_item);
                holder.name = (TextView) convertView.findViewById(R.id.rc_ext_emoji_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both views are set on every call, because a recycled cell still shows the previous
            // position's image and caption.
            holder.emojiIV.setImageResource(newsList.get(position));
            holder.name.setText(descriptionList.get(position));
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView emojiIV;
        TextView name;
    }
}
