/*
 * Lists red-packet background themes, each row with its image and a use button. The theme counted
 * as in use comes from a SharedPreferences URL. Its key depends on type: "1" uses "redBgUrlWind",
 * and any other value uses "redBgUrl". Tapping use saves the theme, returns its id and URL to the
 * hosting RedThemeActivity with result code 10004, and finishes it. A long press asks to confirm
 * deletion, posts the id to the server, and removes the row only when the call succeeds.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.RedTheme;
import cn.solmenix.im.ui.activity.red.RedThemeActivity;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.sputils.SPUtil;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class RedBgSelectAdapter extends RecyclerView.Adapter<RedBgSelectAdapter.AboutSealTalkViewHolder> {
    /**
     * Caches the views of item_red_bg once per holder so binding does not look them up again.
     */
    static class AboutSealTalkViewHolder extends RecyclerView.ViewHolder {
        private final SelectableRoundedImageView ic_src_bg;
        private final TextView tv_default;
        private final TextView tv_use_bg;
        private final TextView tv_no_use_red_bg;
        private final RelativeLayout rl_red_bg;

        public AboutSealTalkViewHolder(View view) {
            super(view);
            ic_src_bg = (SelectableRoundedImageView) itemView.findViewById(R.id.ic_src_bg);
            tv_default = (TextView) itemView.findViewById(R.id.tv_default);
            tv_use_bg = (TextView) itemView.findViewById(R.id.tv_use_bg);
            tv_no_use_red_bg = (TextView) itemView.findViewById(R.id.tv_no_use_red_bg);
            rl_red_bg = (RelativeLayout) itemView.findViewById(R.id.rl_red_bg);

        }
    }
    /**
     * This is the caller's list itself; a successful delete removes the item from it.
     */
    private ArrayList<RedTheme.ResultBean> list;

    /**
     * Held as the activity, not a plain Context, because the use button sets its result and
     * finishes it.
     */
    private RedThemeActivity context;
    /**
     * Must not be null, since binding calls type.equals.
     */
    private String type;
    /**
     * Stays -1 until a use button is tapped in this adapter.
     */
    private int mPosition = -1;
    public RedBgSelectAdapter(RedThemeActivity context, ArrayList<RedTheme.ResultBean> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public AboutSealTalkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_bg, parent, false);
        AboutSealTalkViewHolder viewHolder = new AboutSealTalkViewHolder(view);

        return viewHolder;
    }

    /**
     * Read again from preferences on every bind, so a change saved by a tap shows after the
     * rebind.
     */
    private String redBgUrl;

    @Override
    public void onBindViewHolder(AboutSealTalkViewHolder holder, final int position) {
        final RedTheme.ResultBean resultBean = list.get(position);
        Glide.with(context)
                .load(resultBean.getBackMageUrl())
                .into(holder.ic_src_bg);
        // Holders are recycled, so the background and the two labels are reset first. Otherwise a
        // row would keep the in-use look of the item it showed before.
        holder.ic_src_bg.setBackground(null);
        holder.tv_default.setVisibility(View.GONE);
        holder.tv_no_use_red_bg.setVisibility(View.GONE);

        if (type.equals("1")) {
            redBgUrl = (String) SPUtil.get(context, "redBgUrlWind", "");
        } else {
            redBgUrl = (String) SPUtil.get(context, "redBgUrl", "");
        }
        // Before any tap, only the entry whose URL is the literal "start" gets the default marker
        // here. getBackMageUrl must not be null.
        if (mPosition == -1) {
            if (resultBean.getBackMageUrl().equals("start")) {
                holder.ic_src_bg.setBackgroundResource(R.drawable.red_bgdefault);
                holder.tv_default.setVisibility(View.VISIBLE);
                holder.tv_use_bg.setBackground(null);
                holder.tv_use_bg.setText("使用中");
                holder.tv_use_bg.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            if (mPosition == position) {
                holder.tv_use_bg.setBackground(null);
                holder.tv_use_bg.setText("使用中");
                holder.tv_use_bg.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.tv_use_bg.setBackgroundResource(R.drawable.red_button_border);
                holder.tv_use_bg.setText("使用");
                holder.tv_use_bg.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        // Runs after the mPosition branch and sets the button text, colour and background in both
        // cases, so the saved URL decides the final button state. For example, with nothing saved,
        // the "start" row keeps the default label shown above but its button reads "使用".
        if (redBgUrl.equals(resultBean.getBackMageUrl())) {
            holder.ic_src_bg.setBackgroundResource(R.drawable.red_bgdefault);
            holder.tv_default.setVisibility(View.VISIBLE);
            holder.tv_use_bg.setBackground(null);
            holder.tv_use_bg.setText("使用中");
            holder.tv_use_bg.setTextColor(Color.parseColor("#000000"));
        } else {
            // 背景
            holder.tv_use_bg.setBackgroundResource(R.drawable.red_button_border);
            holder.tv_use_bg.setText("使用");
            holder.tv_use_bg.setTextColor(Color.parseColor("#ffffff"));
        }
        holder.tv_use_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = position;
                // If the id is null, themeId is saved as "default_theme_id" and the saved URL is
                // left unchanged.
                if (resultBean.getId() != null) {
                    // The id is stored as a string, so preference readers get text, not a number.
                    SPUtil.put(context, "themeId", resultBean.getId() + "");
                    if (type.equals("1")) {
                        SPUtil.put(context, "redBgUrlWind", resultBean.getBackMageUrl());
                    } else {
                        SPUtil.put(context, "redBgUrl", resultBean.getBackMageUrl());
                    }
                } else {
                    SPUtil.put(context, "themeId", "default_theme_id");
                }
                notifyDataSetChanged();
                Intent intent = new Intent();
                // The id may be null here. The caller receives the id and URL under result code
                // 10004, and the screen closes straight after saving.
                intent.putExtra("result_themeId", resultBean.getId());
                intent.putExtra("result_redBgUrl", resultBean.getBackMageUrl());
                context.setResult(10004, intent);
                context.finish();

            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new XPopup.Builder(context)
                        .asConfirm("", "确认删除", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                HashMap<String, String> params = new HashMap<>();
                                // Appending "" turns a null id into the text "null".
                                params.put("id", resultBean.getId() + "");
                                OkHttp3Utils.doPostString(context, "/redpacket/del_red_theme", params, new OkHttp3Utils.CF() {
                                    @Override
                                    public void onSuccess(Call call, BaseString response) throws IOException {
                                        ToastUtils.showToast("删除成功");
                                        // Removes by equals, then rebinds everything, because the
                                        // positions captured in listeners shift after a removal.
                                        list.remove(resultBean);
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFail(Call call, Exception e) {

                                    }
                                });
                            }
                        })
                        .show();

                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
