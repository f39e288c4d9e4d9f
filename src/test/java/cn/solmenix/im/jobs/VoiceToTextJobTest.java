/*
 * A Robolectric journey through the RongIM chat UI: a voice message whose media URL points at the
 * mock server is sent to a private chat, the chat is opened, and voice-to-text is chosen from the
 * message's long-press menu. The served body is not real audio, so conversion fails and the test
 * waits for the 转换失败 toast. It also checks that the media file was fetched exactly once.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationActivity;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.HQVoiceMessage;

/** Voice-to-text on a voice message in a private chat. */
@RunWith(RobolectricTestRunner.class)
public class VoiceToTextJobTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** The voice (.m4a) is fetched, transcoding fails (no ffmpeg here), and the user is told "转换失败". */
    @Test
    public void voiceToTextFailsWhenTranscodingFails() throws Exception {
        // The IM connection must exist before messages can be sent or a chat screen opened.
        IMManager.getInstance().connectIM("me", true, false, null);
        File m4a = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "v.m4a");
        // A local file of a few bytes stands in as the recorded voice, so the message has a local
        // URI to point at.
        Files.write(m4a.toPath(), new byte[]{0, 0, 0, 24});
        // The mock server answers the media path with a plain body, which the conversion step
        // cannot decode.
        api.server.answer("/media/v.m4a", "{}");
        HQVoiceMessage voice = HQVoiceMessage.obtain(Uri.fromFile(m4a), 3);
        // The media URL points at the mock server, so the voice-to-text step has to download it
        // there.
        voice.setMediaUrl(Uri.parse(api.server.url() + "/media/v.m4a"));
        RongIM.getInstance().sendMessage(Message.obtain("bob", Conversation.ConversationType.PRIVATE, voice), null, null, null);
        // A bare Activity only serves as the context that starts the chat.
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startPrivateChat(starter, "bob", "Bob");
        // startPrivateChat only starts an intent; the conversation screen is then built from that
        // intent.
        Intent chat = Shadows.shadowOf(starter).getNextStartedActivity();
        // visible() attaches the window so the message list's views are laid out and clickable.
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, chat).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // A long press on the message content opens the dialog of message actions.
        screen.findViewById(R.id.rc_stub_message_list).findViewById(R.id.rc_content).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        String title = screen.getString(R.string.rc_dialog_item_message_voice_to_text);
        // Items are matched by their displayed title, so only the voice-to-text entry is clicked,
        // whatever its position.
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            if (title.equals(menu.getListView().getItemAtPosition(i))) menu.getListView().performItemClick(null, i, i);
        }
        api.idleUntil(() -> "转换失败".equals(ShadowToast.getTextOfLatestToast()));
        // The media must be fetched once, neither skipped nor repeated.
        assertEquals(1, api.server.calls("/media/v.m4a").size());
    }
}
