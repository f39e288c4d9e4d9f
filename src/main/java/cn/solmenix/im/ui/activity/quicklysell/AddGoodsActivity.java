/*
 * Sets up the publish-goods screen: the title bar shows "发布商品" as both title and right text at 14
 * sp, the three init methods run in order, and five placeholder entries are added to
 * addGoodsItem_show.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.os.Bundle;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.TitleBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AddGoodsActivity extends TitleBaseActivity {

    private List<Object> addGoodsItem_show = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods);
        getTitleBar().setTitle("发布商品");
        getTitleBar().setRightText("发布商品");
        getTitleBar().getTvRight().setTextSize(14);
        initView();
        initSelector();
        initMethod();

        // Each entry is the add_goods_add drawable id, boxed as an Integer in the Object list.
        for (int i =0;i<5;i++){
            addGoodsItem_show.add(R.drawable.add_goods_add);
        }
    }

    private void initMethod() {
    }

    private void initSelector() {

    }

    private void initView() {
    }

}
