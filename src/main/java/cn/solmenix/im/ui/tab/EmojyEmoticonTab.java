/*
 * Shows a sticker tab in the chat extension panel. initView reads the emojy_res image array and
 * the emojy_description text array into two parallel lists, which a GridView displays through
 * EmojiAdapter. On a tap, the drawable at that position is turned into a local file by Glide on a
 * new thread. That file is then sent as a GIF image to the conversation the extension module
 * currently points at. initView rebuilds both lists each time, and the adapter and click handler
 * both look them up by position.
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
import cn.solmenix.im.im.plugin.EmojyEmoticonTabExtModule;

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

public class EmojyEmoticonTab implements IEmoticonTab {
    private static final String TAG = "DevilHuaBaoEmoticonTab";
    private List<Integer> newsList;
    private List<String> descriptionList;
    private Context context;
    /**
     * Its extension gives the target id and conversation type used for sending; both are fetched
     * at tap time.
     */
    private EmojyEmoticonTabExtModule myEmoticonTabExtModule;

    public EmojyEmoticonTab(EmojyEmoticonTabExtModule myEmoticonTabExtModule) {
        this.myEmoticonTabExtModule = myEmoticonTabExtModule;
    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.emojy);
    }

    @Override
    public View obtainTabPager(Context context, ViewGroup root) {
        return initView(context, root);
    }

    public View initView(final Context context, ViewGroup root) {
        // Retained for the send thread, which uses it with Glide after initView has returned.
        this.context = context;
        newsList = new ArrayList<>();
        descriptionList = new ArrayList<>();
        // The array is looked up by name. A missing emojy_res makes getIdentifier return 0, and
        // obtainTypedArray then throws Resources.NotFoundException.
        TypedArray array = context.getResources().obtainTypedArray(
                context.getResources().getIdentifier("emojy_res", "array", context.getPackageName())
        );
        // Because of the finally, the TypedArray is recycled even if reading descriptions or
        // filling the lists throws.
        try {
            String[] texts = context.getResources().getStringArray(
                    context.getResources().getIdentifier("emojy_description", "array", context.getPackageName())
            );
            // The loop starts at -1 and increments before the test, so i runs 0 to length minus 1;
            // with 2 entries it visits 0 and 1 and stops at 2. emojy_description must have at
            // least that many entries or texts[i] throws ArrayIndexOutOfBoundsException, and extra
            // ones are ignored. getResourceId stores -1 for any entry that is not a resource
            // reference.
            for(int i = -1;++i < array.length();) {
                // 将 array 的图片数据和 texts 的描述数据存到 集合中
                newsList.add(array.getResourceId(i, -1));
                descriptionList.add(texts[i]);
            }
        } finally {
            array.recycle();
        }
        // LayoutInflater 加载 grid 布局
        GridView gvFaceList = (GridView) LayoutInflater.from(context).inflate(R.layout.my_ext_emoji_grid_view,root ,false );
        // The adapter, as an inner class, reads this tab's current lists whenever it draws, so a
        // later initView call changes what it shows.
        EmojiAdapter emojiAdapter = new EmojiAdapter(context);
        // emojiAdapter实现了baseAdapter 重写getView()
        gvFaceList.setAdapter(emojiAdapter);
        // 实现gridview中的表情选中调用此事件
        gvFaceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int code = AndroidEmoji.getEmojiCode(position);
                char[] emojiChars = Character.toChars(code);
                StringBuilder  sb = new StringBuilder(Character.toString(emojiChars[0]));
                for (int i = 1; i < emojiChars.length; i++) {
                    sb.append(emojiChars[i]);
                }
                // Taken on the UI thread when the cell is tapped, so the send targets the
                // extension's current conversation.
                String targetId = myEmoticonTabExtModule.getExtension().getTargetId();
                Conversation.ConversationType conversationType = myEmoticonTabExtModule.getExtension().getConversationType();
                int drawableId = newsList.get(position);
                // get() blocks until Glide has the file, so each tap gets its own thread for the
                // load and send. Concurrent taps may finish out of order.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // downloadOnly at original size returns a File containing the
                            // resource's data, without decoding or scaling.
                            File file = Glide.with(EmojyEmoticonTab.this.context)
                                    .load(drawableId)
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get();
                            // Round-tripping the path through Uri returns it unchanged unless it
                            // contains '?' or '#', which Uri treats as delimiters.
                            Uri uri = Uri.parse(file.getPath());
                            LocalMedia media = new LocalMedia();
                            media.setPath(uri.getPath());

                            // Every send is marked image/gif at 380 by 350, independent of the
                            // file's actual format or dimensions.
                            String mimeType = "image/gif";
                            media.setMimeType(mimeType);
                            media.setWidth(380);
                            media.setHeight(350);

                            // 发送图片
                            SendImageManager.getInstance().sendImage(new ConversationIdentifier(conversationType, targetId), media, false);
                        } catch (ExecutionException | InterruptedException e) {
                            Log.e(TAG, "Error sending image: ", e);
                        }
                    }
                });
                thread.start();
            }
        });
        // 将存有表情图片的 gridView 显示出来
        return gvFaceList;
    }

    @Override
    public void onTableSelected(int position) {

    }

    @Override
    public LiveData<String> getEditInfo() {
        return null;
    }

    /**
     * Keeps a cell's image and text views in the cell's tag so recycled cells need no
     * findViewById.
     */
    private static class ViewHolder {
        ImageView emojiIV;
        TextView name;
    }

    // 将新表情样式 适配到 我们的 表情布局中 gridView
    private class EmojiAdapter extends BaseAdapter {
        private Context context;
        public EmojiAdapter(Context context){
            this.context = context;
        }

        @Override
        public int getCount() {
            return newsList.size();
        }
        @Override
        public Object getItem(int position) {
            // The click handler reads only position, so the null item and 0 id have no effect on
            // what is sent.
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // 重绘前先判断下 convertView 如果不为空就不用重新创建,但是需要把数据重新填充一下
            if(convertView==null){
                holder = new ViewHolder();
                // 获取 BaseAdapter 的父控件 gv 和 LayoutInflater 获取布局上下文对象
                LayoutInflater inflater = LayoutInflater.from(this.context);
                convertView = inflater.inflate(R.layout.my_ext_emoji_item, parent, false);
                holder.emojiIV = convertView.findViewById(R.id.rc_ext_emoji_item);
                holder.name = convertView.findViewById(R.id.rc_ext_emoji_text);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            holder.emojiIV.setImageResource(newsList.get(position));
            holder.name.setText(descriptionList.get(position));
            return convertView;
        }
    }

}
