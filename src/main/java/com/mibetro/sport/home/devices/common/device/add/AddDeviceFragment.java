/*
 * Lists the products the app configuration offers for pairing and opens the scan page for the one
 * tapped. initView first converts the available products into ScanProductInfo entries held in
 * scanProducts. It then hands that same list to an AddDevicePageAdapter shown vertically. initData
 * installs the click listener afterwards, so it depends on initView having created the adapter. A
 * tap looks up the entry by its index and passes it to ScanFragment under the key key_param1.
 */
package com.mibetro.sport.home.devices.common.device.add;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.bridge.AppConfigBridge;
import app.device.product.ProductMapper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.core.config.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceFragment extends BaseFragment {

    @BindView(R.id.devicelist_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.add_device_toolbar)
    TitleBar toolbar;

    private AddDevicePageAdapter adapter;
    private List<ScanProductInfo> scanProducts = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_device;
    }

    @Override
    protected View getTitleBarView() {
        return toolbar;
    }

    private void loadProducts() {
        // Clearing first stops a repeated load from appending duplicates, since the adapter is
        // given this same list.
        scanProducts.clear();
        List<ProductModel.Product> products = AppConfigBridge.getInstance().getAvailableProducts();
        if (null != products && products.size() > 0) {
            for (ProductModel.Product product : products) {
                ScanProductInfo scanProductInfo = ProductMapper.toScanProductInfo(product);
                scanProducts.add(scanProductInfo);
            }
        }

    }

    @Override
    protected void initView(View rootView) {
        loadProducts();
        adapter = new AddDevicePageAdapter(getHostContext(), scanProducts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    protected void initData() {
        adapter.setListener((v, i) -> onProductClick(v, i));
    }

    private void onProductClick(View v, int i) {
        // The index comes from the row's tag, which the adapter set to the row's position in this
        // same list.
        ScanProductInfo productInfo = scanProducts.get(i);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_param1", productInfo);
        openPage(ScanFragment.class, bundle);
    }
}
