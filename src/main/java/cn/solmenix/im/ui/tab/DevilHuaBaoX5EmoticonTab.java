/*
 * Shows the images listed in the huabaox5_res array as a grid tab in the chat emoticon panel, with
 * captions from huabaox5_description, and sends a tapped image to the current conversation as a
 * GIF. initView reads both arrays into newsList and descriptionList at matching indices, builds
 * the GridView, and attaches the adapter and the click listener that share those lists. A tap
 * looks up the target through the extension module and starts a thread that gets a cached file of
 * the drawable from Glide and passes it to SendImageManager. The adapter, the click listener and
 * ct depend on obtainTabPager having run.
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
import cn.solmenix.im.im.plugin.DevilHuaBaoX5EmoticonTabExtModule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imlib.model.ConversationIdentifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class DevilHuaBaoX5EmoticonTab implements IEmoticonTab {
    private static final String TAG = "DevilHuaBaoX5EmoticonTab";
    /**
     * Drawable resource ids in grid order, or -1 for an array item that is not a reference.
     */
    private List<Integer> newsList;
    /**
     * Caption text paired by index with newsList.
     */
    private List<String> descriptionList;
    /**
     * Last context passed to initView, which the send thread uses to get a Glide request manager.
     */
    private Context ct;
    /**
     * Gives access to the extension that names the conversation each image is sent to.
     */
    private DevilHuaBaoX5EmoticonTabExtModule myEmoticonTabExtModule;

    public DevilHuaBaoX5EmoticonTab(DevilHuaBaoX5EmoticonTabExtModule myEmoticonTabExtModule) {
        this.myEmoticonTabExtModule = myEmoticonTabExtModule;
    }

    @Override
    public Drawable obtainTabDrawable(final Context context) {
        return context.getResources().getDrawable(R.drawable.x5huabao_icon);
    }

    @Override
    public View obtainTabPager(Context context, ViewGroup parent) {
        // Each call reloads the arrays into new lists and returns a new grid.
        return initView(context,parent);
    }

    public View initView(Context context, ViewGroup parent) {
        this.ct = context;

        newsList = new ArrayList<>();
        descriptionList = new ArrayList<>();
        TypedArray imgs = null;
        String[] imgsDescription = null;

        // Lookup by resource name. If the array does not exist, the id is 0 and obtainTypedArray
        // throws Resources.NotFoundException.
        imgs = context.getResources().obtainTypedArray(context.getResources()
                .getIdentifier("huabaox5_res", "array", context.getPackageName()));
        try {
            imgsDescription = context.getResources().getStringArray(context.getResources()
                    .getIdentifier("huabaox5_description", "array", context.getPackageName()));

            // i goes 0..length-1. For 2 images, i is 0 and 1, and then 2 < 2 stops the loop. The
            // caption array needs at least as many entries.
            for (int i = -1; ++i < imgs.length();) {
                newsList.add(imgs.getResourceId(i, -1));
                descriptionList.add(imgsDescription[i]);
            }
        } finally {
            // The TypedArray goes back to the pool on every path out of the try.
            imgs.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        GridView view = (GridView) inflater.inflate(R.layout.my_ext_emoji_grid_view, parent, false);
        view.setAdapter(new EmojiAdapter(context));
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                char[] target = Character.toChars(AndroidEmoji.getEmojiCode(position));
                StringBuilder emojiBuilder = new StringBuilder(Character.toString(target[0]));
                for (int i = 1; i < target.length; i++) {
                    emojiBuilder.append(target[i]);
                }

                // Target id and type are fixed when the cell is tapped, before the worker thread
                // begins.
                String targetId = myEmoticonTabExtModule.getExtension().getTargetId();
                io.rong.imlib.model.Conversation.ConversationType conversationType = myEmoticonTabExtModule.getExtension().getConversationType();
                int drawableId = newsList.get(position);
                // A separate thread for each tap, since the blocking future.get below is rejected
                // by Glide on the main thread.
                Thread mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Created before the try, so an exception here skips the finally and ends
                        // the thread.
                        FutureTarget<File> future = Glide.with(ct)
                                .load(drawableId)
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        try {
                            File file = future.get();

                            Uri uri = Uri.parse(file.getPath());
                            LocalMedia media = new LocalMedia();
                            media.setPath(uri.getPath());
                            // Always sent as image/gif and 380 by 350, whatever the real image is.
                            media.setMimeType("image/gif");
                            media.setWidth(380);
                            media.setHeight(350);

                            SendImageManager.getInstance().sendImage(
                                    new ConversationIdentifier(conversationType, targetId),
                                    media,
                                    false);
                                    } catch (ExecutionException | InterruptedException e) {
                            // Errors are logged and the image is not sent.
                            Log.e(TAG, "Error sending image: ", e);
                        } finally {
                            Glide.with(ct).clear(future);
                        }
                    }
                });

                mThread.start();
            }
        });
        return view;

    }

    @Override
    public void onTableSelected(int i) {

    }

    @Override
    public LiveData<String> getEditInfo() {
        return null;
    }

    private static class ViewHolder {
        ImageView emojiIV;
        TextView name;
    }

    /**
     * Inner class that sizes and fills the grid from the outer lists.
     */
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
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and caches views only for new rows. Recycled rows reuse the holder from
            // their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.my_ext_emoji_item, parent, false);
                holder.emojiIV = convertView.findViewById(R.id.rc_ext_emoji_item);
                holder.name = convertView.findViewById(R.id.rc_ext_emoji_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            int y = newsList.get(position);
            holder.emojiIV.setImageResource(y);

            holder.name.setText(descriptionList.get(position));
            return convertView;
        }

    }
}
