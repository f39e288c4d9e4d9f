/*
 * Reuses the multi-friend picker to hand the chosen contacts back to the caller. On confirm it
 * returns only the selected user ids under "id_list" with RESULT_OK and closes; group selections
 * are dropped.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class SelectFriendsActivity extends SelectMultiFriendsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("选择联系人");
    }

    @Override
    protected void onConfirmClicked(ArrayList<String> selectIds, ArrayList<String> selectGroups, ArrayList<String> checkedInitGroupList) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("id_list", selectIds);
        setResult(RESULT_OK, intent);
        finish();
    }
}
