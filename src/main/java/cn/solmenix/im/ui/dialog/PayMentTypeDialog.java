/*
 * Bottom dialog that lists payment types in a RecyclerView. onCreateView builds a
 * PayMentTypeAdapter from the current list and the selected position and hands it to the
 * CreateListen callback, so the caller can attach its own handling to it. setList can run before
 * or after the view exists; afterwards it builds a fresh adapter and reports that one too.
 */
package cn.solmenix.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.PaymentType;
import cn.solmenix.im.ui.activity.packet.RechargeMoneyActivity;
import cn.solmenix.im.ui.adapter.PayMentTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayMentTypeDialog extends BaseBottomDialog {
    RecyclerView recyclerView;
    PayMentTypeAdapter payMentTypeAdapter;
    List<PaymentType> list = new ArrayList<>();

    /**
     * Context is the recharge activity, and selected is the position passed to every adapter this
     * dialog builds.
     */
    Context context;
    CreateListen createListen;
    int selected;

    public PayMentTypeDialog(RechargeMoneyActivity context, CreateListen createListen, int position) {
        this.context = context;
        this.createListen = createListen;
        this.selected = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating into the container attaches the layout to it and returns the container's root.
        View view = inflater.inflate(R.layout.dialog_list_common, container);
        recyclerView = view.findViewById(R.id.rc_commont_list);
        payMentTypeAdapter = new PayMentTypeAdapter(context, list, selected);
        recyclerView.setAdapter(payMentTypeAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The caller gets a new adapter each time one is built: once here and again on every later
        // setList.
        createListen.onCreateAdapter(payMentTypeAdapter);
        return view;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /*
     * @Description 获取adapter 方便回调
     * @return cn.solmenix.im.ui.adapter.PayMentTypeAdapter
     * */
    public PayMentTypeAdapter getAdapter() {
        return payMentTypeAdapter;

    }

    /*
     * @Description  传递list 给dialog ，
     * @param list
     * @return void
     * */
    public void setList(List<PaymentType> list) {
        // Call this before the dialog is shown so that the adapter is built with this list. Once
        // the adapter exists, a new adapter is built with this list and handed to the caller.
        this.list = list;
        if (payMentTypeAdapter != null) {
            // selected is never changed in this class, so the rebuilt adapter starts from the
            // constructor's position.
            payMentTypeAdapter = new PayMentTypeAdapter(context, list, selected);
            recyclerView.setAdapter(payMentTypeAdapter);
            createListen.onCreateAdapter(payMentTypeAdapter);
        }
    }

    /*
     * @Description 创建接口
     * */
    public interface CreateListen {
        void onCreateAdapter(PayMentTypeAdapter adapter);
    }
}
