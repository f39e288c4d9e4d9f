/*
 * Bottom popup for choosing cities: a list of provinces, a flow of chosen names and an A–Z index
 * bar, built once the popup content is inflated. The adapters call back into this class to add,
 * remove or jump, and every change edits the caller's address list directly, since the constructor
 * keeps that reference rather than a copy. Confirming hands the list and the stored positions to
 * the listener given at construction, then closes the popup; removed names are also appended to a
 * shared global end list.
 */
package cn.solmenix.im.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.RegionDTO;
import cn.solmenix.im.model.GlobalStringCollectionSingletonEnd;
import cn.solmenix.im.ui.adapter.circle.Address_oneAdapter;
import cn.solmenix.im.ui.adapter.circle.Address_oneAddAdapter;
import cn.solmenix.im.ui.adapter.circle.Address_one_az_Adapter;
import cn.solmenix.im.ui.interfaces.Address_oneListener;
import cn.solmenix.im.ui.interfaces.Address_one_az_Listener;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.UtilsNine;

import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class Address_one extends BottomPopupView implements Address_oneListener,
        Address_one_az_Listener {

    /**
     * Chosen city names, newest first; it is the same list object the caller passed in, so edits
     * here are seen by the caller.
     */
    private ArrayList<String> address;
    private TextView tv_back;
    private TextView tv_success;
    private RecyclerView address_one_recy;
    private RecyclerView address_one_recy_add;
    private RecyclerView address_one_az;
    private RegionDTO regionDTO;
    private ArrayList<String> list;
    /**
     * Passed back unchanged with the result on confirm; nothing else in this class reads it.
     */
    private int positions;
    private Address_one_az_Listener address_one_az_Listener;
    private Address_oneAddAdapter addressOneAddAdapter;
    private List<String> list3;

    public Address_one(@NonNull Context context, ArrayList<String> address, RegionDTO regionDTO, ArrayList<String> list, int positions, Address_one_az_Listener address_one_az_Listener) {
        super(context);
        this.address = new ArrayList<>();
        this.context = context;
        this.address = address;
        this.regionDTO = regionDTO;
        this.list = list;
        this.positions = positions;
        this.address_one_az_Listener = address_one_az_Listener;
    }

    private Context context;

    /**
     * Both result callbacks are no-ops here; this popup produces the result and sends it to
     * address_one_az_Listener instead.
     */
    @Override
    public void onTextSuccessClick(ArrayList<String> stringList) {

    }

    @Override
    public void onTextSuccessClick(List<String> stringList, int positions) {

    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // Views must be looked up before initClick and initMethod, which dereference them.
        tv_back = findViewById(R.id.tv_back);
        tv_success = findViewById(R.id.tv_success);
        address_one_recy = findViewById(R.id.address_one_recy);
        address_one_recy_add = findViewById(R.id.address_one_recy_add);
        address_one_az = findViewById(R.id.address_one_az);
        initClick();
        initMethod();
    }

    private void initMethod() {
        Address_oneAdapter address_one_adapter = new Address_oneAdapter(context, regionDTO, this, list);
        address_one_recy.setLayoutManager(new GridLayoutManager(context, 1));
        address_one_recy.setAdapter(address_one_adapter);
        addressOneAddAdapter = new Address_oneAddAdapter(address, context, this);
        address_one_recy_add.setAdapter(addressOneAddAdapter);
        address_one_recy_add.setLayoutManager(new FlowLayoutManager());
        address_one_recy_add.addItemDecoration(new SpaceItemDecoration(UtilsNine.dp2px(2f)));

        // letters A to Z for the index bar
        list3 = new ArrayList<>();
        // Code points 65 to 90 cast to char give one string per letter, 26 entries in all, e.g. 65
        // gives "A".
        for (int i = 65; i <= 90; i++) {
            list3.add(String.valueOf((char) i));
        }
        Address_one_az_Adapter az_adapter1 = new Address_one_az_Adapter(context, (ArrayList<String>) list3,
                this, list);
        address_one_az.setLayoutManager(new GridLayoutManager(context, 1));
        address_one_az.setAdapter(az_adapter1);
    }

    private void initClick() {
        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_success.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection shows a toast and keeps the popup open.
                if (address.size() == 0) {
                    ToastUtils.showToast("请至少选择一个城市");
                    return;
                }
                // Uses the two-argument overload so the stored positions travel with the chosen
                // list.
                address_one_az_Listener.onTextSuccessClick(address, positions);
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.address_one;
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
    public void onTextAddClick(String address_one) {
        // Removing before inserting at index 0 moves an existing name to the front instead of
        // duplicating it, e.g. [B, A] plus A becomes [A, B]; a new name is simply prepended.
        address.remove(address_one);
        address.add(0, address_one);
        addressOneAddAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTextJianClick(int position) {
        // The name is read and recorded in the shared end list before remove(int) shifts the later
        // entries down.
        GlobalStringCollectionSingletonEnd.getInstance().getStringList().add(address.get(position).toString());
        // Passing an int selects the index overload of remove, unlike the String overload used in
        // onTextAddClick.
        address.remove(position);
        addressOneAddAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTextClick(int position) {
        // Scrolls the province list to the position supplied by the adapter callback.
        address_one_recy.smoothScrollToPosition(position);
    }
}
