/*
 * Bottom popup for choosing cities whose province list is fetched from the server each time the
 * content is inflated. addressOk shows a loading dialog and requests the regions; on success it
 * sorts the province names, refills the shared list in place and only then builds the adapters in
 * okhttp, so the lists stay empty until data arrives. Adapter callbacks add, remove or jump,
 * mirroring each change into a global start list, and confirming copies that start list into a
 * second global list before handing the chosen names to the listener.
 */
package cn.solmenix.im.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.RegionDTO;
import cn.solmenix.im.model.DmkRegion;
import cn.solmenix.im.model.GlobalStringCollectionSingleton;
import cn.solmenix.im.model.GlobalStringCollectionSingletonStart;
import cn.solmenix.im.ui.activity.AddressPatternAddSettingActivity;
import cn.solmenix.im.ui.adapter.circle.Address_oneAdapter;
import cn.solmenix.im.ui.adapter.circle.Address_oneAddAdapter;
import cn.solmenix.im.ui.adapter.circle.Address_one_az_Adapter;
import cn.solmenix.im.ui.interfaces.Address_oneListener;
import cn.solmenix.im.ui.interfaces.Address_one_az_Listener;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.UtilsNine;

import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class Address_one_Parrern extends BottomPopupView implements Address_oneListener,
        Address_one_az_Listener {

    private TextView tv_back;
    private TextView tv_success;
    private RecyclerView address_one_recy;
    private RecyclerView address_one_recy_add;
    private RecyclerView address_one_az;
    /**
     * Chosen city names, newest first; replaced in the constructor by the caller's list, so edits
     * here are visible to the caller.
     */
    private ArrayList<String> address = new ArrayList<>();
    private RegionDTO regionDTO = new RegionDTO();
    /**
     * Sorted province names shared with the caller and, later, with the adapters.
     */
    private ArrayList<String> list = new ArrayList<>();
    private Address_one_az_Listener address_one_az_Listener;
    private Address_oneAddAdapter addressOneAddAdapter;
    private List<String> list3;
    private Address_oneAdapter address_oneAdapter;

    private ArrayList<String> stringList;
    private AddressPatternAddSettingActivity context;

    public Address_one_Parrern(@NonNull AddressPatternAddSettingActivity context,
                               Address_one_az_Listener address_one_az_Listener,
                               RegionDTO regionDTO, ArrayList<String> list, ArrayList<String> stringList,
                               ArrayList<String> address) {
        super(context);
        this.address = new ArrayList<>();
        this.context = context;
        this.address_one_az_Listener = address_one_az_Listener;
        this.regionDTO = regionDTO;
        this.list = list;
        this.stringList = stringList;
        this.address = address;
    }


    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tv_back = findViewById(R.id.tv_back);
        tv_success = findViewById(R.id.tv_success);
        address_one_recy = findViewById(R.id.address_one_recy);//省份
        address_one_recy_add = findViewById(R.id.address_one_recy_add);//已选的城市
        address_one_az = findViewById(R.id.address_one_az); //字母
        // The request starts before the click handlers are set, but the adapters are created only
        // in its success path.
        addressOk();
        initClick();
        initMethod();
    }

    // fills the lists once the region data has been loaded
    private void okhttp() {
        // Runs from the success callback, after list holds the sorted names; the selected-city
        // adapter wraps address itself, so later edits only need notifyDataSetChanged.
        address_oneAdapter = new Address_oneAdapter(context, regionDTO,
                this, list);
        address_one_recy.setLayoutManager(new GridLayoutManager(context, 1));
        address_one_recy.setAdapter(address_oneAdapter);
        addressOneAddAdapter = new Address_oneAddAdapter(address, context,//已选城市的集合
                this);
        address_one_recy_add.setAdapter(addressOneAddAdapter);
        address_one_recy_add.setLayoutManager(new FlowLayoutManager());
        address_one_recy_add.addItemDecoration(new SpaceItemDecoration(UtilsNine.dp2px(2f)));

        // letters A to Z for the index bar
        list3 = new ArrayList<>();
        for (int i = 65; i <= 90; i++) {
            list3.add(String.valueOf((char) i));
        }
        // Code points 65 to 90 give 26 one-letter strings; the cast back to ArrayList holds since
        // list3 was created as one.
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
                // An empty selection shows a toast and leaves the popup open.
                if (address.size() == 0) {
                    ToastUtils.showToast("请至少选择一个城市");
                    return;
                }
                //将已选的城市名称放入全局集合
                GlobalStringCollectionSingleton.getInstance().getStringList().clear();
                GlobalStringCollectionSingleton.getInstance().getStringList().addAll(GlobalStringCollectionSingletonStart.getInstance().getStringList());
                // The one-argument overload is used here, with no position.
                address_one_az_Listener.onTextSuccessClick(address);
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    private void addressOk() {
        context.showLoadingDialog("加载中");
        // regionDTO is passed with the request and read again in onSuccess for its provinces.
        OkHttp3Utils.doGet(context, "/address/getRegion", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                ArrayList<String> list3 = new ArrayList<>();
                for (DmkRegion dmkRegion : regionDTO.getProvince()) {
                    list3.add(dmkRegion.getName());
                }
                // A Collator for simplified Chinese orders names by that locale's collation rules
                // instead of raw code point order.
                Collections.sort(list3, Collator.getInstance(Locale.SIMPLIFIED_CHINESE));
                // Refilled in place rather than reassigned so that everyone holding this list sees
                // the new names.
                list.clear();
                list.addAll(list3);
                context.dismissLoadingDialog();
                // Adapters are built only after the loading dialog is dismissed and the data is
                // ready.
                okhttp();
            }

            @Override
            public void onFail(Call call, Exception e) {
                // A network failure arrives on OkHttp's thread, so the dialog is closed on the
                // main thread.
                context.runOnUiThread(() -> context.dismissLoadingDialog());
                ToastUtils.showToast("加载失败");
            }
        }, regionDTO);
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
        // Removing then inserting at 0 moves a repeated name to the front without a duplicate,
        // e.g. [B, A] plus A gives [A, B].
        address.remove(address_one);
        address.add(0, address_one);
        // The start list is appended unconditionally, so picking the same name twice leaves two
        // copies there even though address holds one.
        GlobalStringCollectionSingletonStart.getInstance().getStringList().add(address_one);
        addressOneAddAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTextJianClick(int position) {
        // removeAll drops every matching entry. The name is read before
        // address.remove shifts the indices.
        GlobalStringCollectionSingletonStart.getInstance().getStringList().removeAll(Collections
                .singleton(address.get(position).toString()));
        // remove(int) drops by index; the view is then refreshed from the same list.
        address.remove(position);
        addressOneAddAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTextClick(int position) {
        // Scrolls the province list to the position supplied by the adapter callback.
        address_one_recy.smoothScrollToPosition(position);
    }

    private void initMethod() {
    }

    @Override
    public void onTextSuccessClick(ArrayList<String> stringList) {

    }

    @Override
    public void onTextSuccessClick(List<String> stringList, int positions) {

    }
}
