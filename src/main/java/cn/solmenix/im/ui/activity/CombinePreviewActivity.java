/*
 * Shows a message passed by Intent in a fragment. newIntent packs it as a Parcelable under
 * KEY_MESSAGE, and onCreate reads it back and hands the same extras to createFragment, which
 * subclasses may override.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.fragment.CombinePreviewFragment;

import io.rong.imlib.model.Message;

public class CombinePreviewActivity extends BaseActivity {

    public static final String KEY_MESSAGE = "KEY_MESSAGE";

    protected Message mCurrentMessage;

    public static Intent newIntent(Context context, Message message) {
        Intent intent = new Intent(context, CombinePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_MESSAGE, message);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rc_combine_preview_activity);
        // The extras are present when the activity is started through newIntent; the fragment gets
        // the same bundle.
        mCurrentMessage = getIntent().getExtras().getParcelable(KEY_MESSAGE);

        Fragment fragment = createFragment(getIntent().getExtras());
        FragmentManager fm = getSupportFragmentManager();
        // Pops the top back-stack entry before the container's content is replaced.
        fm.popBackStack();
        fm.beginTransaction().replace(R.id.fl_fragment_container, fragment).commit();
    }

    protected Fragment createFragment(Bundle args) {
        Fragment fg = new CombinePreviewFragment();
        fg.setArguments(args);
        return fg;
    }
}
