/*
 * Drives the energy exchange screen as a grid whose first row is a header card and whose other
 * rows are one cell per redeemable gift. The header card shows the user's energy, rank and
 * convertible bell count, along with the 萌铃 button, the check-in strip and shortcuts to other
 * screens. getItemCount reserves a row for the header, and gift cells read list.get(position - 1).
 * Energy_info, the open flag and the check-in data come from the constructor and are read on each
 * bind. Energy(int) is handed to both exchange dialogs; it lowers the stored energy and rebinds
 * every row. When ratioBeans has no withdrawal entries, ratio() is requested first, and the
 * dialogs are then opened with ratioBeans.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.CheckInModel;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.Energy_info;
import cn.solmenix.im.model.NumberTransfer;
import cn.solmenix.im.model.RatioBean;
import cn.solmenix.im.model.RedeemGifts;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyDetailActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyExchangeActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyLookupActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyRankingActivity;
import cn.solmenix.im.ui.activity.energy_seller.Energy_drawA_mysterious_grand_prizeActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemDetailActivity;
import cn.solmenix.im.ui.dialog.Energy_DuiHuan_Dialog;
import cn.solmenix.im.ui.dialog.Energy_Exchange_Dialog;
import cn.solmenix.im.ui.interfaces.Energy_Refresh;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class Energy_Exchange_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Energy_Refresh {
    /**
     * The gift list is shared with the caller; list index 0 is adapter position 1 because the
     * header takes position 0.
     */
    private ArrayList<RedeemGifts.ResultBean> list;

    /**
     * This field is used both as the Context and for showToast, the progress dialog, the
     * fast-click check and the fragment manager, so it has to be an EnergyExchangeActivity.
     */
    private EnergyExchangeActivity context;
    /**
     * Energy is held as a numeric string; the header parses it with Double.parseDouble on every
     * bind, and Energy(int) writes it back as text.
     */
    private Energy_info.ResultBean energy_info;
    private BaseActivity baseActivity;
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * getItemViewType reports a header at position 0 only after setHeaderView has set this field.
     */
    private View mHeaderView; // 添加的HeadView，当然，如果想添加FootView，也可以定义一个
    /**
     * When false, the 萌铃 button is hidden at bind time and its click returns at once; when true, a
     * click calls /user/open_menling.
     */
    private boolean open = false;
    /**
     * Starts empty so that the null and size checks send the first exchange tap through ratio();
     * the same object is passed to the request helper and to both dialogs.
     */
    private RatioBean.ResultBean ratioBeans = new RatioBean.ResultBean();
    /**
     * The constructor argument replaces this initial value; the header reads visibility, rule
     * text, date range and sign list from it.
     */
    private CheckInModel.ResultBean checkInModel = new CheckInModel.ResultBean();

    public Energy_Exchange_Adapter(EnergyExchangeActivity energy_seller, ArrayList<RedeemGifts.ResultBean> list, Energy_info.ResultBean energy_info, BaseActivity baseActivity, boolean open, CheckInModel.ResultBean checkInModel) {
        this.context = energy_seller;
        this.list = list;
        this.energy_info = energy_info;
        this.baseActivity = baseActivity;
        this.open = open;
        this.checkInModel = checkInModel;
    }

    /**
     * notifyItemInserted(0) makes the RecyclerView lay out the new first row, so the gift cells
     * shift down by one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * 这个是因为我添加的头布局占了一行，导致下标偏移了一位
     *
     * @param holder
     * @return
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Layout position counts the header row, so with a header set, the gift at layout position
        // 3 is list index 2.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Header and gift rows use different layouts and holder classes; onBindViewHolder tells
        // them apart by holder type.
        if (type == VIEW_TYPE_HEADER) {
            View view = View.inflate(context, R.layout.energy_exchange_head_item, null);
            return new Energy_Exchange_ViewModelTop(view);
        }
        View view = View.inflate(context, R.layout.energy_nlhhl_item, null);
        return new Energy_Exchange_ViewModel(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Energy_Exchange_ViewModel) {
            // With an empty list, only the header row carries data, so gift binding stops here.
            if (list.size() == 0) {
                return;
            }
            // The header occupies adapter position 0, so position 1 maps to list index 0.
            final RedeemGifts.ResultBean item = list.get(position - 1);
            Energy_Exchange_ViewModel energy_exchange_viewModel = (Energy_Exchange_ViewModel) holder;
            // Tapping the whole cell opens EnergyLookupActivity, while the tv_dh button opens
            // RedeemDetailActivity. Both show a toast instead when stock is 0, and both pass the
            // gift as JSON plus the user's current energy string.
            energy_exchange_viewModel.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getStock() == 0) {
                        context.showToast("今日已兑完");
                        return;
                    }
                    Intent intent = new Intent(context, EnergyLookupActivity.class);
                    intent.putExtra("redeemGifts", new Gson().toJson(item));
                    // This extra carries the user's balance from energy_info, not the gift's
                    // price.
                    intent.putExtra("energy", energy_info.getEnergy());
                    context.startActivity(intent);
                }
            });
            energy_exchange_viewModel.tv_dh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getStock() == 0) {
                        context.showToast("今日已兑完");
                        return;
                    }
                    Intent intent = new Intent(context, RedeemDetailActivity.class);
                    intent.putExtra("redeemGifts", new Gson().toJson(item));
                    intent.putExtra("energy", energy_info.getEnergy());
                    context.startActivity(intent);
                }
            });
            RequestOptions options = new RequestOptions();
            // dp_8 is converted to pixels and used as the corner radius; only the first
            // comma-separated image URL is loaded.
            int dimension = (int) context.getResources().getDimension(R.dimen.dp_8);
            options = options.transform(new RoundedCorners(dimension));
            String image = item.getImage();
            String[] split = image.split(",");
            Glide.with(context).applyDefaultRequestOptions(options).load(split[0]).into(energy_exchange_viewModel.energy_image);
            // The sold-out badge shows exactly when stock is 0, matching the click guards above.
            energy_exchange_viewModel.image_jr.setVisibility(item.getStock() == 0 ? View.VISIBLE : View.GONE);
            // Prices of 10000 or more go through NumberTransfer.numChange with a W suffix, and
            // smaller ones go through formatEnergy.
            if (item.getEnergy() >= 10000) {
                String pos = NumberTransfer.numChange("" + item.getEnergy());
                energy_exchange_viewModel.energy_price.setText(pos + "W");
            } else {
                String price = formatEnergy(item.getEnergy());
                energy_exchange_viewModel.energy_price.setText("" + price);
            }
            energy_exchange_viewModel.energy_title.setText("" + item.getName());
        } else {
            // Any holder that is not a gift cell is treated as the header card.
            Energy_Exchange_ViewModelTop energy_exchange_viewModelTop = (Energy_Exchange_ViewModelTop) holder;
            energy_exchange_viewModelTop.tv_hyphb.setText("" + energy_info.getRank());
            // Energy over 1000 is shown in thousands by integer division, so 2500 becomes "2KJ能量";
            // exactly 1000 is shown as the raw string, "1000能量".
            int pos = (int) Double.parseDouble(energy_info.getEnergy());
            if (pos > 1000) {
                energy_exchange_viewModelTop.energy_nll.setText((int) Double.parseDouble(energy_info.getEnergy()) / 1000 + "KJ能量");
            } else {
                energy_exchange_viewModelTop.energy_nll.setText(energy_info.getEnergy() + "能量");
            }
            // Each bell costs 2100 energy, the same rate Energy(int) deducts; 5000 energy shows
            // "可换2风铃" because 5000 / 2100 = 2.38 is truncated.
            double aDouble = Double.parseDouble(energy_info.getEnergy()) / 2100;
            energy_exchange_viewModelTop.energy_ht.setText("可换" + (int) aDouble + "风铃");
            energy_exchange_viewModelTop.energy_tv_nll.setText("已有" + (int) Double.parseDouble(energy_info.getEnergy()) + "能量");
            final int positions = this.getRealPosition(energy_exchange_viewModelTop);
            // The estimate is multiplied by 1000 and its text cut at the decimal point, so 0.5
            // gives "500.0" and then "500", which Integer.parseInt turns into the step counter's
            // number.
            String value = energy_info.getEstimate() * Math.pow(1000, 1) + "";
            String[] split = value.split("\\.");
            String s = split[0];
            // When open is false, the open button is hidden, the bell animation runs and the
            // counter starts at zero progress.
            if (!open) {
                energy_exchange_viewModelTop.img_kqml.setVisibility(View.GONE);
                energy_exchange_viewModelTop.bell_animation.playAnimation();
                energy_exchange_viewModelTop.mystep_id.setNumber(Integer.parseInt(s));
                energy_exchange_viewModelTop.mystep_id.setProgress(0);
            }
            energy_exchange_viewModelTop.img_kqml.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap counts only when open is true and falls outside the activity's
                    // fast-click window, so one tap cannot send the request twice.
                    if (!open) {
                        return;
                    }
                    if (context.isFastClick()) {
                        return;
                    }
                    initOkUSER_OPEN_MENLING(energy_exchange_viewModelTop.img_kqml, energy_exchange_viewModelTop.bell_animation);
                }
            });
            energy_exchange_viewModelTop.energy_nlphb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, EnergyRankingActivity.class));
                }
            });
            energy_exchange_viewModelTop.tv_hyphb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, EnergyRankingActivity.class));
                }
            });
            // The four header views energy_csmdj, mystep_id2, energy_gift and energy_nlcj all lead
            // to the same prize-draw screen through initIntent.
            energy_exchange_viewModelTop.energy_csmdj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initIntent();
                }
            });
            energy_exchange_viewModelTop.mystep_id2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initIntent();
                }
            });
            energy_exchange_viewModelTop.energy_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initIntent();
                }
            });
            energy_exchange_viewModelTop.energy_nlcj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initIntent();
                }
            });
            energy_exchange_viewModelTop.energy_mx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, EnergyDetailActivity.class));
                }
            });
            //兑换风铃
            energy_exchange_viewModelTop.energy_nl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context.isFastClick()) {
                        return;
                    }
                    // While ratioBeans has no withdrawal entries, the tap goes through ratio(1),
                    // which opens Energy_DuiHuan_Dialog on success; once entries exist, the dialog
                    // opens directly with Energy as its callback.
                    if (ratioBeans == null || ratioBeans.getEnergyWithdrawalDTOS() == null || ratioBeans.getEnergyWithdrawalDTOS().size() <= 0) {
                        ratio(1);
                    } else {
                        new Energy_DuiHuan_Dialog(context, 5, Energy_Exchange_Adapter.this::Energy, ratioBeans).show(context.getSupportFragmentManager(), "Energy_DuiHuan_Dialog");
                    }
                }
            });
            //兑换风铃
            energy_exchange_viewModelTop.re_dfgz.setOnClickListener(new View.OnClickListener() {
                // re_dfgz uses the same fast-click guard but goes through dialog(), which leads to
                // Energy_Exchange_Dialog instead.
                @Override
                public void onClick(View v) {
                    if (context.isFastClick()) {
                        return;
                    }
                    dialog();
                }
            });
            // The check-in strip is visible only while checkInModel.isShowReceive() is true.
            if (checkInModel.isShowReceive()) {
                energy_exchange_viewModelTop.rl_check_in.setVisibility(View.VISIBLE);
            } else {
                energy_exchange_viewModelTop.rl_check_in.setVisibility(View.GONE);
            }
            energy_exchange_viewModelTop.tv_check_in_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rule popup shows checkInModel's rule with a single "我知道了" button; both
                    // listeners are empty and the trailing true hides the cancel button, so
                    // confirming just closes it.
                    new XPopup.Builder(context).asConfirm("签到规则", checkInModel.getRule(), "", "我知道了", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {

                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    }, true).show();
                }
            });
            energy_exchange_viewModelTop.tv_check_in_time.setText(checkInModel.getDateBeginAndEnd());
            // A fresh horizontal CheckInListAdapter is built on every header bind, so the rebind
            // after Energy(int) also redraws the sign list from checkInModel.
            CheckInListAdapter checkInListAdapter = new CheckInListAdapter(checkInModel.getSignList(), context);
            energy_exchange_viewModelTop.rv_check_in.setAdapter(checkInListAdapter);
            energy_exchange_viewModelTop.rv_check_in.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            checkInListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same trimming as EnergyShopMoreDAdapter.formatEnergy: 800 gives "800.00" and then
     * "800", and 99.5 gives "99.50" and then "99.5".
     */
    public static String formatEnergy(double energy) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String pro = decimalFormat.format(energy);
        if (pro.endsWith(".00")) {
            pro = pro.substring(0, pro.length() - 3);
            return pro;
        }
        if (pro.endsWith("0")) {
            pro = pro.substring(0, pro.length() - 1);
            return pro;
        }
        return pro;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Because of this cast, the RecyclerView must use a GridLayoutManager; the null check only
        // covers a missing manager.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

        if (layoutManager != null) {
            //设置跨越式管理
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // The header takes the full span count so it sits alone in the first row, and
                    // each gift takes one column.
                    if (getItemViewType(position) == VIEW_TYPE_HEADER) {
                        //如果是头部或是底部, 则占据列数的范围
                        return layoutManager.getSpanCount();
                    } else {
                        return 1;
                    }

                }
            });
            // The dp_5 value in pixels is set on all four sides of every gift cell, so
            // neighbouring cells end up twice that distance apart.
            int rgdimension = (int) context.getResources().getDimension(R.dimen.dp_5);
            //设置item之间的间距
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int itemPosition = parent.getChildAdapterPosition(view);
                    // The header row gets no offsets, so it keeps its full width without the gift
                    // spacing.
                    if (getItemViewType(itemPosition) == VIEW_TYPE_HEADER) {
                        //如果是头部或是底部, 占据所有
                        return;
                    }

                    outRect.top = rgdimension;
                    outRect.bottom = rgdimension;
                    outRect.left = rgdimension;
                    outRect.right = rgdimension;
                    int cpsition = parent.getChildAdapterPosition(view) % 2;

                }
            });
        }
    }

    /**
     * This method is the shared target for the four prize-draw shortcuts in the header.
     */
    private void initIntent() {
        Intent intent = new Intent(context, Energy_drawA_mysterious_grand_prizeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Mirrors the energy_nl click. Without ratio entries it requests them through ratio(0);
     * otherwise it shows Energy_Exchange_Dialog in an XPopup that closes on back, on an outside
     * touch or on a drag, with this adapter as the refresh callback.
     */
    private void dialog() {
        if (ratioBeans == null || ratioBeans.getEnergyWithdrawalDTOS() == null || ratioBeans.getEnergyWithdrawalDTOS().size() <= 0) {
            ratio(0);
        } else {
            new XPopup.Builder(context).dismissOnBackPressed(true).dismissOnTouchOutside(true).enableDrag(true).asCustom(new Energy_Exchange_Dialog(context, baseActivity, this, ratioBeans)).show();


        }

    }

    /**
     * On success, the button is hidden and the bell animation started, the same state bind shows
     * when open is false; onFail does nothing, so a failed request leaves the button as it was.
     */
    private void initOkUSER_OPEN_MENLING(final ImageView img_kqml, LottieAnimationView bell_animation) {
        /**
         *  开启萌铃
         */
        OkHttp3Utils.doGetString(context, "/user/open_menling", new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                context.showToast("开启成功");
                img_kqml.setVisibility(View.GONE);
                bell_animation.playAnimation();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one more than the list size, so the header row is counted even when the list is
        // empty.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is reported as the header only once setHeaderView has been called.
        if (mHeaderView != null && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }


    @Override
    public void Energy(int i) {
        // Deducts 2100 energy per bell exchanged: with "5000" and i = 2, the stored value becomes
        // "800". notifyDataSetChanged then rebinds the header, which updates the balance, the
        // convertible count and the check-in list.
        double pis = Double.parseDouble(energy_info.getEnergy()) - (i * 2100);
        energy_info.setEnergy("" + (int) pis);
        notifyDataSetChanged();
    }

    /**
     * The argument only chooses the dialog: 0 opens Energy_Exchange_Dialog and any other value
     * opens Energy_DuiHuan_Dialog. A progress indicator is shown first and dismissed on both
     * success and failure, and ratioBeans is passed to OkHttp3Utils.doGet along with the request.
     */
    private void ratio(final int position) {
        context.showProSty("");
        OkHttp3Utils.doGet(context, "/energy/energy_withdraw_ratio", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                context.dismissProSty();
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                context.dismissProSty();
                if (position == 0) {
                    new XPopup.Builder(context).dismissOnBackPressed(true).dismissOnTouchOutside(true).enableDrag(true).asCustom(new Energy_Exchange_Dialog(context, baseActivity, Energy_Exchange_Adapter.this, ratioBeans)).show();
                } else {
                    new Energy_DuiHuan_Dialog(context, 5, Energy_Exchange_Adapter.this::Energy, ratioBeans).show(context.getSupportFragmentManager(), "Energy_DuiHuan_Dialog");
                }
            }
        }, ratioBeans);
    }

}
