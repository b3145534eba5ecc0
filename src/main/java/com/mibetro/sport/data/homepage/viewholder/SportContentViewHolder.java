/*
 * Shows the icon and name of the sport type reported by the current device's SportManager. bind
 * takes no model and reads the device state directly.
 */
package com.mibetro.sport.data.homepage.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.device.manager.DeviceManager;
import app.fitness.sport.SportManager;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;

public class SportContentViewHolder extends BaseViewHolder {

    private ImageView iconView;
    private TextView titleView;
    private Context context;

    public SportContentViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        iconView = itemView.findViewById(R.id.img_sport);
        titleView = itemView.findViewById(R.id.title_sport);
    }

    /**
     * With no current device, it returns and the icon and title keep their previous content.
     */
    private void bindCurrentDevice(){
        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        if (deviceModel == null){
            return;
        }
        SportManager sportManager = SportManager.getInstance(deviceModel);
        int sportType = sportManager.getSportType();
        showSport(sportType);
    }

    private void showSport(int sportType){
        // A sport type of 0 leaves the views unchanged.
        if (sportType == 0){
            return;
        }
        int icon = SportTypeUtils.getDataIconRes(sportType);
        // The icon resource is resolved through the stored context's resources.
        Drawable drawable = context.getResources().getDrawable(icon);

        iconView.setImageDrawable(drawable);
        titleView.setText(SportTypeUtils.getTypeNameResByCode(sportType));
    }

    public void bind(){
        bindCurrentDevice();
    }
}
