/*
 * Renders the list of addable products as rows with a name and an image, and reports taps to a
 * ViewIndexListener. Rows are inflated from the device list item layout, with the click wired once
 * per view through ClickBinder. Binding a row stores its position in the view's tag, and a tap
 * reads it back as the index. The listener is set after construction through setListener, so taps
 * made before that are ignored.
 */
package com.mibetro.sport.home.devices.common.device.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.binding.ViewIndexListener;
import app.util.ClickBinder;
import app.util.GlideHelper;

import com.mibetro.sport.R;

import java.util.List;

public class AddDevicePageAdapter extends RecyclerView.Adapter<AddDevicePageAdapter.MyViewHolder> {
    private List<ScanProductInfo> products;
    private Context context;
    private ViewIndexListener listener;

    public AddDevicePageAdapter(Context context, List<ScanProductInfo> list) {
        this.context = context;
        this.products = list;

    }

    private void bindItem(MyViewHolder holder, int position) {
        ScanProductInfo product = products.get(position);
        holder.itemView.setTag(position);
        // A null entry still gets its position tag, but it keeps whatever text and image a
        // recycled row showed before.
        if (product != null) {
            holder.deviceName.setText(product.title);
            GlideHelper.loadScanProductImage(holder.deviceIcon, product, 2);
        }
    }

    /**
     * The Integer cast relies on bindItem setting every row's tag to its position before the row
     * can be tapped.
     */
    private void onItemClick(View v, Object a) throws Exception {
        if (listener != null)
            listener.onViewIndex(v, (Integer) v.getTag());
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AddDevicePageAdapter.MyViewHolder myViewHolder, int position) {
        bindItem(myViewHolder, position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_devicelist_item, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(view);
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
        @BindView(R.id.device_item_linear)
        LinearLayout itemLinear;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A new listener takes effect for all rows at once, as each tap reads this field when it
     * happens.
     */
    public void setListener(ViewIndexListener listener) {
        this.listener = listener;
    }
}
