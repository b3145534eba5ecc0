/*
 * Converts a configured product entry into a ScanProductInfo by copying its fields one by one,
 * with no conversion of any value.
 */
package app.device.product;

import androidx.annotation.NonNull;

import com.mibetro.sport.core.config.model.ProductModel;
import com.mibetro.sport.home.devices.common.device.add.ScanProductInfo;

public class ProductMapper {
    /**
     * Builds a new ScanProductInfo on each call, so the caller owns the result. scanEnabled is the
     * only field that comes from a method call (isBleWatch()) rather than a direct field copy. The
     * item is read on every line, so it must not be null.
     */
    public static ScanProductInfo toScanProductInfo(@NonNull ProductModel.Product item) {
        ScanProductInfo model = new ScanProductInfo();
        model.deviceType = item.deviceType;
        model.deviceModels = item.deviceModel;
        model.title = item.deviceModelName;
        model.brand = item.smallIcon;
        model.description = item.alias;
        model.helpUrl = item.bigIcon;
        model.imageUrl = item.bltNamePrefix;
        model.sortOrder = item.status;
        model.scanEnabled = item.isBleWatch();
        model.productType = item.type;
        model.subtitle = item.bindPair;
        model.iconUrl = item.bindBindding;
        model.guideUrl = item.bindSuccess;
        model.videoUrl = item.bindPairTimeout;
        model.modelName = item.bindPairReject;
        model.typeName = item.bindConnectError;
        model.needsLocation = item.supportRandomMac;
        return model;
    }
}
