/*
 * Shows scanned devices as rows with a product image and the device's display name, and reports
 * taps to an ItemBinder. Unlike the position-tagged lists, each row's tag holds the ScanDeviceBean
 * itself. A tap passes that bean to the listener's bind method. Rows are inflated from the scan
 * result layout, with the click wired once per created view through ClickBinder.
 */
package com.mibetro.sport.home.devices.common.device.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.binding.ItemBinder;
import app.util.ClickBinder;
import app.util.GlideHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.core.bluetooth.ble.BleDevice;

import java.util.List;

public class ScanDevicePageAdapter extends RecyclerView.Adapter<ScanDevicePageAdapter.MyViewHolder> {
    private List<ScanDeviceBean> beans;
    private Context context;
    private ItemBinder listener;

    public ScanDevicePageAdapter(Context context, List<ScanDeviceBean> list) {
        this.context = context;
        this.beans = list;

    }

    private void onItemClick(View v, Object a) throws Exception {
        if (listener != null) {
            listener.bind(v, v.getTag());
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ScanDevicePageAdapter.MyViewHolder myViewHolder, int position) {
        ScanDeviceBean deviceBean = beans.get(position);
        // A null entry leaves the row's previous tag and contents in place.
        if (null == deviceBean)
            return;

        // The tag is set before the device and product checks. A row with missing data is
        // therefore still tappable and delivers its bean, though its text and image are not
        // updated.
        myViewHolder.itemView.setTag(deviceBean);
        BleDevice device = deviceBean.getDevice();
        if (device == null) {
            return;
        }
        ScanProductInfo productInfo = deviceBean.getProductInfo();
        if (productInfo == null) {
            return;
        }
        GlideHelper.loadScanProductImage(myViewHolder.deviceIcon, productInfo, 2);
        myViewHolder.deviceName.setText(device.getDisplayName());
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    @SuppressLint("CheckResult")
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_scan_result_item, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(view);
        // Since the click reads the tag at tap time, a recycled row reports the bean it currently
        // shows.
        ClickBinder.bindClick(view, click -> onItemClick(view, click));
        return vh;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.device_item_name_tv)
        TextView deviceName;
        @BindView(R.id.device_item_imgv)
        ImageView deviceIcon;
        @BindView(R.id.device_item_arrow_imgv)
        ImageView arrow;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(ItemBinder listener) {
        this.listener = listener;
    }
}
