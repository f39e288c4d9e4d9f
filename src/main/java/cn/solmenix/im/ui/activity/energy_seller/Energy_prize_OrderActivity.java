package cn.solmenix.im.ui.activity.energy_seller;

/**
 * 奖品下单: 与 Energy_prize_DetailActivity 相同的订单确认页(收货地址、商品、付款)
 */
public class Energy_prize_OrderActivity extends Energy_prize_DetailActivity {
}
