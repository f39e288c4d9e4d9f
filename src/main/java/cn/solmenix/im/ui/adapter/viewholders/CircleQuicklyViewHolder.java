/*
 * Holder for product posts. After the shared post views it looks up the goods image, two name
 * lines, the price in integer and decimal parts, the market price, buy button and sold count, plus
 * the limit and end-time views. All are exposed as fields for the adapter to fill.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

/**
 * 1.定义View：ImageView、TextView、Button等
 * 2.构造方法中findViewById找控件
 */

public class CircleQuicklyViewHolder extends CircleComViewHolder {
    //快消品
    public CircleQuicklyViewHolder(View itemView) {
        super(itemView);
        goodsImgSiv = (SelectableRoundedImageView) itemView
                .findViewById(R.id.siv_friend_circle_goods_img);
        goodsNameTv = (TextView) itemView.findViewById(R.id.tv_friend_circle_goods_name);
        goodsNameTv2 = (TextView) itemView.findViewById(R.id.tv_friend_circle_goods_name2);
        // The price is spread over two text views, with the integer part here and the decimal part
        // on the next line.
        goodsPriseIntTv = (TextView) itemView.findViewById(R.id.tv_friend_circle_goods_prise_int);
        goodsPriseDoubleTv = (TextView) itemView.findViewById(R.id.tv_friend_circle_goods_prise_double);
        // Explicitly cast lookups and those relying on the generic findViewById behave the same. A
        // layout view of a mismatched type throws ClassCastException at construction.
        goodsBuy = (Button) itemView.findViewById(R.id.bt_friend_circle_goods_buy);
        tv_sell_num_already=itemView.findViewById(R.id.tv_sell_num_already);
        tv_marketPrice= (TextView) itemView.findViewById(R.id.tv_marketPrice);
        btn_qg=itemView.findViewById(R.id.btn_qg);
        tv_sCjg=itemView.findViewById(R.id.tv_sCjg);
        tv_xg=itemView.findViewById(R.id.tv_xg);
        re_xg=itemView.findViewById(R.id.re_xg);
        tv_endTime=itemView.findViewById(R.id.tv_endTime);
        quick_li=itemView.findViewById(R.id.quick_li);
    }

    public LinearLayout quick_li;
    public TextView tv_friend_circle_goods_name;
    //    动态首图
    public SelectableRoundedImageView goodsImgSiv;
    //    动态别名
    public TextView goodsNameTv,tv_endTime,goodsNameTv2;
    //    动态价格整数
    public TextView goodsPriseIntTv,tv_marketPrice;
    public ImageView btn_qg;
    public TextView goodsPriseDoubleTv,tv_sell_num_already;
    //    去抢购按钮
    public Button goodsBuy;
    public TextView tv_xg;
    //    限购时间
    public RelativeLayout re_xg;
    public TextView tv_sCjg;
}
