/*
 * Friend picker for a prize draw that sets the screen title and returns the chosen members to its
 * caller.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 抽奖群员
 */
public class MultiAddPrizelActivity extends SelectMultiFriendsForPrizeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("选择群友");
        initViewModel();
    }

    @Override
    protected void onConfirmClicked(ArrayList<String> selectNames, ArrayList<String> selectIds, ArrayList<String> checkedInitGroupList) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("data_key", selectNames);
        intent.putStringArrayListExtra("data_key_id", selectIds);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initViewModel() {

    }

}
