/*
 * Connects ShareLongPicFragment's view fields to the inflated layout and releases them again. The
 * constructor looks up each id under source and assigns the matching field, and unbind sets the
 * same fields back to null. Every bound field in the fragment needs both a lookup here and a reset
 * in unbind; without the lookup it stays null, and without the reset it keeps holding its view
 * after unbind.
 */
package com.mibetro.sport.data.sportmodel.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class ShareLongPicFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private ShareLongPicFragment target;

  /**
   * findRequiredView throws IllegalStateException naming the field when an id is missing under
   * source, and the AsType variants also check the view's class. A layout that lacks an id or
   * changes a view type therefore fails here, at bind time, not later at first use.
   */
  @UiThread
  public ShareLongPicFragment_ViewBinding(ShareLongPicFragment target, View source) {
    this.target = target;

    target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestScroll, "field 'nestedScrollView'", NestedScrollView.class);
    target.tvScrollUp = Utils.findRequiredView(source, R.id.tv_scroll_up, "field 'tvScrollUp'");
    target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.gpsImg = Utils.findRequiredViewAsType(source, R.id.gps_img, "field 'gpsImg'", ImageView.class);
    target.detailImg = Utils.findRequiredViewAsType(source, R.id.detail_img, "field 'detailImg'", ImageView.class);
    target.deviceInfoContainer = Utils.findRequiredView(source, R.id.device_info_container, "field 'deviceInfoContainer'");
    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'deviceIcon'", ImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.qrcodeContainer = Utils.findRequiredView(source, R.id.qrcode_container, "field 'qrcodeContainer'");
    target.qrcodeDeviceIcon = Utils.findRequiredViewAsType(source, R.id.qrcode_device_icon, "field 'qrcodeDeviceIcon'", ImageView.class);
    target.qrcodeDescContainer = Utils.findRequiredView(source, R.id.qrcode_desc_container, "field 'qrcodeDescContainer'");
    target.qrcodeDescTitle = Utils.findRequiredViewAsType(source, R.id.qrcode_desc_title, "field 'qrcodeDescTitle'", TextView.class);
    target.qrcodeDescMsg = Utils.findRequiredViewAsType(source, R.id.qrcode_desc_msg, "field 'qrcodeDescMsg'", TextView.class);
    target.qrcodeIcon = Utils.findRequiredViewAsType(source, R.id.qrcode_icon, "field 'qrcodeIcon'", ImageView.class);
    target.save = Utils.findRequiredView(source, R.id.save, "field 'save'");
    target.share = Utils.findRequiredView(source, R.id.share, "field 'share'");
    target.triathlonFrameName1 = Utils.findRequiredViewAsType(source, R.id.triathlon_frame_name_1, "field 'triathlonFrameName1'", TextView.class);
    target.triathlonFrameImg1 = Utils.findRequiredViewAsType(source, R.id.triathlon_frame_img_1, "field 'triathlonFrameImg1'", ImageView.class);
    target.triathlonFrameName2 = Utils.findRequiredViewAsType(source, R.id.triathlon_frame_name_2, "field 'triathlonFrameName2'", TextView.class);
    target.triathlonFrameImg2 = Utils.findRequiredViewAsType(source, R.id.triathlon_frame_img_2, "field 'triathlonFrameImg2'", ImageView.class);
    target.triathlonFrameName3 = Utils.findRequiredViewAsType(source, R.id.triathlon_frame_name_3, "field 'triathlonFrameName3'", TextView.class);
    target.triathlonFrameImg3 = Utils.findRequiredViewAsType(source, R.id.triathlon_frame_img_3, "field 'triathlonFrameImg3'", ImageView.class);
  }

  /**
   * Can run only once: target is cleared before the fields, so a second call throws
   * IllegalStateException. Nulling each field drops the fragment's references to the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShareLongPicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.nestedScrollView = null;
    target.tvScrollUp = null;
    target.contentContainer = null;
    target.gpsImg = null;
    target.detailImg = null;
    target.deviceInfoContainer = null;
    target.deviceIcon = null;
    target.deviceName = null;
    target.qrcodeContainer = null;
    target.qrcodeDeviceIcon = null;
    target.qrcodeDescContainer = null;
    target.qrcodeDescTitle = null;
    target.qrcodeDescMsg = null;
    target.qrcodeIcon = null;
    target.save = null;
    target.share = null;
    target.triathlonFrameName1 = null;
    target.triathlonFrameImg1 = null;
    target.triathlonFrameName2 = null;
    target.triathlonFrameImg2 = null;
    target.triathlonFrameName3 = null;
    target.triathlonFrameImg3 = null;
  }
}
