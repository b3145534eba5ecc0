/*
 * Lists the devices from DeviceManager and returns the one the user taps to the host activity. The
 * adapter takes its device array once, when it is created, and marks the row whose did equals the
 * "device" argument. A tap sets RESULT_OK with that did in an Intent extra named "device", then
 * finishes the activity.
 */
package com.mibetro.sport.mine.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.device.manager.DeviceManager;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.TitleBar;

public class FeedBackDevicesFragment extends BaseFragment {

    @BindView(R.id.set_toolbar)
   TitleBar titleBar;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Starts empty and is replaced only by a non-null "device" argument. A device whose getDid()
     * is null never matches, because equals then returns false.
     */
    private  String selectedDevice = "";

    @Override
    protected void initView(View view) {
        // The adapter is set before selectedDevice is read from the arguments. This works because
        // rows are bound at layout, after initView returns.
        MyAdapter device = new MyAdapter();
        recyclerView.setAdapter(device);
        Bundle bundle = getArguments();
        if (bundle!= null){
            String dev=  bundle.getString("device");
            if (dev!= null){
                selectedDevice= dev;
            }
        }
    }
    @Override
    public TitleBar getTitleBarView() {
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_devices;
    }


    public class MyAdapter extends RecyclerView.Adapter<FeedBackDevicesFragment.MyAdapter.DeviceViewHolder> {
        /**
         * Read once when the adapter is built, so devices added later do not appear. getItemCount
         * treats a null array as empty.
         */
        private final DeviceModel2[] devices =  DeviceManager.getInstance().getAllDevices();

        @Override
        public void onBindViewHolder(@NonNull FeedBackDevicesFragment.MyAdapter.DeviceViewHolder holder, int position) {
            holder.bind(position);
        }
        @Override
        @NonNull
        public FeedBackDevicesFragment.MyAdapter.DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_device,parent,false));
        }
        @Override
        public int getItemCount() {
            return devices == null ? 0 : devices.length;
        }

        private class DeviceViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener{
            TextView valueView;
            ImageView selectView;

            public DeviceViewHolder(View itemView) {
                super(itemView);
                selectView = itemView.findViewById(R.id.select);
                valueView = itemView.findViewById(R.id.value);
                itemView.setOnClickListener(this);
            }

            public void bind(int pos) {
                DeviceModel2 device = devices[pos];
                String str = device.getName();
                valueView.setText(str);
                // The selected row shows its check icon in the highlight colour. The other rows
                // use INVISIBLE rather than GONE, so the icon still takes its space and the text
                // stays in place.
                if (selectedDevice.equals(device.getDid())){
                    selectView.setVisibility(View.VISIBLE);
                    valueView.setTextColor(getResources().getColor(R.color.dialog_btn_text_lightseagreen));
                } else {
                    selectView.setVisibility(View.INVISIBLE);
                    valueView.setTextColor(getResources().getColor(R.color.dialog_btn_text));
                }
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // getAdapterPosition gives the row's current index into devices. The did is
                // returned under the same "device" key the fragment reads its input from.
                intent.putExtra("device",devices[getAdapterPosition()].getDid());
                getHostActivity().setResult(Activity.RESULT_OK,intent);
                finishActivitySafely();
            }
        }
    }
}
