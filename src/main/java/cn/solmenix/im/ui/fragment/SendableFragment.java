/*
 * Lists energy-day cards of card type 1 fetched from the server and lets the user share each one.
 * onInitView attaches the inner adapter to a RecyclerView and calls OKHttp, which posts the card
 * type to /energyVip/sel_card and refreshes the adapter on success. The adapter reads the
 * fragment's mList field directly. Tapping a row opens EnergyDayCardDetailActivity with the card
 * as Gson JSON, and tapping the row's tv_zhy view opens ShareDialog for that position. The dialog
 * builds a MembershipExperienceCardMessage from the same list entry and either forwards it through
 * VipForwardActivity or fetches a card link and shares it through WeChatShareUtil.
 */
package cn.solmenix.im.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.MembershipExperienceCardMessage;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.EnergyDayBean;
import cn.solmenix.im.ui.activity.vip.EnergyDayCardDetailActivity;
import cn.solmenix.im.ui.activity.vip.only_select.VipForwardActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.WeChatShareUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class SendableFragment extends BaseFragment {
    /**
     * Row data for the adapter. OKHttp replaces this reference with a fresh list on every call, so
     * anything still holding the old list object no longer sees what the adapter shows.
     */
    private ArrayList<EnergyDayBean.ResultBean> mList = new ArrayList<>();
    /**
     * Card type sent to the server and checked in onBindViewHolder; it starts at 1 and this class
     * never reassigns it.
     */
    private Integer integer = 1;
    private SendableFragmentAdapter sendableFragmentAdapter;
    private RecyclerView rec;

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent extras) {
        // getView() is used here, so this must run after the fragment's view exists; the layout
        // from getLayoutResId() must contain a RecyclerView with id rec.
        rec = getView().findViewById(R.id.rec);
        sendableFragmentAdapter = new SendableFragmentAdapter(getContext());
        rec.setAdapter(sendableFragmentAdapter);
        rec.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The request starts only after the adapter is created and set, because its success
        // callback calls notifyDataSetChanged on that adapter.
        OKHttp(integer);
    }

    /**
     * Reads mList and integer straight from the enclosing fragment rather than keeping its own
     * copy, so a list swapped in by OKHttp is what later binds use.
     */
    public class SendableFragmentAdapter extends RecyclerView.Adapter<SendableFragmentAdapter.SendableFragmentAdapterViewHolder> {
        private Context context;

        public SendableFragmentAdapter(Context content) {
            this.context = content;
        }

        @NonNull
        @Override
        public SendableFragmentAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sendable, parent, false);
            return new SendableFragmentAdapterViewHolder(view);
        }

        @SuppressLint("Range")
        @Override
        public void onBindViewHolder(@NonNull SendableFragmentAdapterViewHolder holder, int position) {
            // position is always below getItemCount(), which is mList.size(), so this lookup reads
            // the list the fragment currently holds.
            EnergyDayBean.ResultBean resultBean = mList.get(position);
            // With integer fixed at 1, every row takes this branch: it shows the re_type1 area,
            // hides re_type2 and attaches the share action to tv_zhy.
            if (integer == 1) {
                holder.re_type1.setVisibility(View.VISIBLE);
                holder.re_type2.setVisibility(View.GONE);
                holder.tv_zhy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time and passed to ShareDialog, which uses
                        // it to look up mList when the popup content is built; the popup closes on
                        // back press or an outside touch.
                        new XPopup.Builder(getContext())
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(new ShareDialog(getContext(), position))
                                .show();
                    }
                });
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), EnergyDayCardDetailActivity.class);
                    // The card is passed as a JSON string under the key EnergyDayBean, and type 1
                    // matches the card type this fragment requested.
                    intent.putExtra("EnergyDayBean", new Gson().toJson(resultBean));
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Looks up every view of item_sendable once per holder; of these, only re_type1, re_type2
         * and tv_zhy are used by this adapter.
         */
        class SendableFragmentAdapterViewHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            private final TextView text;
            private final TextView text2;
            private final TextView text3;
            private final RelativeLayout re_type1;
            private final TextView tv_lqr;
            private final TextView tv_zhy;
            private final RelativeLayout re_type2;

            public SendableFragmentAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                text = itemView.findViewById(R.id.text);
                text2 = itemView.findViewById(R.id.text2);
                text3 = itemView.findViewById(R.id.text3);
                re_type1 = itemView.findViewById(R.id.re_type1);
                re_type2 = itemView.findViewById(R.id.re_type2);
                tv_lqr = itemView.findViewById(R.id.tv_lqr);
                tv_zhy = itemView.findViewById(R.id.tv_zhy);


            }
        }
    }

    /**
     * Bottom popup offering two actions for the card at mPosition; its views come from
     * R.layout.dialog_share.
     */
    public class ShareDialog extends BottomPopupView {
        private Integer mPosition;
        private Context context;

        public ShareDialog(@NonNull Context context, Integer position) {
            super(context);
            this.context = context;
            this.mPosition = position;
        }

        private LinearLayout re_wechat, re_forward;

        /**
         * sendMessage runs before initClick, so the forward listener finds
         * messageCTextMessageontent already built from the selected card.
         */
        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            re_wechat = (LinearLayout) findViewById(R.id.re_wechat);
            re_forward = (LinearLayout) findViewById(R.id.re_forward);
            sendMessage();
            initClick();
        }

        private void initClick() {
            re_forward.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wraps the prepared card content in a Message with an empty target id and
                    // ConversationType.NONE. If sendMessage caught an exception, the content
                    // passed here is null.
                    io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(
                            "",
                            Conversation.ConversationType.NONE,
                            messageCTextMessageontent);

                    ArrayList<Message> list = new ArrayList<>();
                    Intent intent = new Intent(context, cn.solmenix.im.ui.activity.vip.only_select.VipForwardActivity.class);
                    list.add(message);
                    // The message is sent as a one-element Parcelable list under
                    // forward_message_list, along with three boolean extras.
                    intent.putParcelableArrayListExtra("forward_message_list", list);
                    intent.putExtra("enable_toast", false);
                    intent.putExtra("forward_use_sdk", false);
                    intent.putExtra("isOK", true);
                    // Started from the host activity with request code 1000, so the result goes to
                    // that activity's onActivityResult and not to this fragment. The popup is
                    // dismissed right after.
                    getActivity().startActivityForResult(intent, 1000);
                    dismiss();
                }
            });
            re_wechat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //分享
                    Okhttp();
                    // dismiss runs right after the request starts, so the popup is gone before the
                    // link arrives; the callback uses only the stored context and getActivity().
                    dismiss();
                }
            });
        }

        /**
         * Fetches a shareable card link with a GET to /energyVip/get_card_link. It passes the
         * response's result string to WeChatShareUtil.wxShare as the link, together with a fixed
         * title, a description and the mce_background drawable.
         */
        private void Okhttp() {
            OkHttp3Utils.doGetString(context, "/energyVip/get_card_link", new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString response) throws IOException {
                    String result = response.getResult();
                    try {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The share runs only when the clipboard service is available, and any
                        // exception thrown during the share is caught and printed.
                        if (cmb != null) {
                            WeChatShareUtil.wxShare(getActivity(), result, "领取能量会员体验日卡", "体验一天能量翻倍", R.drawable.mce_background);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(Call call, Exception e) {

                }
            });
        }

        /**
         * Card content built by sendMessage and later wrapped by the forward listener; it stays
         * null for a new dialog if serialization throws.
         */
        private MessageContent messageCTextMessageontent;

        /**
         * Serializes the selected card with Jackson and wraps the JSON in a
         * MembershipExperienceCardMessage with the summary text [会员体验卡]. The result is both stored
         * in the field and returned, and initPopupContent relies only on the field.
         */
        private MessageContent sendMessage() {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                // This is the same bean the tapped row displayed, indexed by the position captured
                // when the row was bound.
                String valueAsString = objectMapper.writeValueAsString(mList.get(mPosition));
                objectMapper.writeValueAsString(MainContactsListFragment.friendsAndGroupsListInfos);
                System.out.println(valueAsString);
                messageCTextMessageontent = MembershipExperienceCardMessage.obtain("[会员体验卡]", valueAsString);
            } catch (Exception jsonProcessingException) {
                jsonProcessingException.printStackTrace();
            }
            return messageCTextMessageontent;
        }

        @Override
        protected int getMaxWidth() {
            return super.getMaxWidth();
        }

        @Override
        protected int getMaxHeight() {
            return super.getMaxHeight();
        }

        @Override
        protected PopupAnimator getPopupAnimator() {
            return super.getPopupAnimator();
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_share;
        }
    }

    /**
     * Posts {cardType: integer} as JSON to /energyVip/sel_card, and the parameter shadows the
     * field of the same name. mList is first replaced by an empty list, and that same object is
     * passed to doPostJsonList with ResultBean.class. onSuccess only notifies the adapter, which
     * reads mList at bind time.
     */
    public void OKHttp(Integer integer) {
        HashMap<String, Object> cardType = new HashMap<>();
        cardType.put("cardType", integer);
        mList = new ArrayList<>();
        OkHttp3Utils.doPostJsonList(getContext(), "/energyVip/sel_card", cardType, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                sendableFragmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        }, mList, EnergyDayBean.ResultBean.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sendable;
    }
}
