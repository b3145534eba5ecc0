/*
 * A wear device model built from a product definition, whose clearDeviceConfig override only calls
 * the parent.
 */
package com.mibetro.sport.common.device.model.product;

import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.core.config.model.ProductModel;

public class ProductDeviceModel extends WearDeviceModel {

    public ProductDeviceModel(ProductModel.Product product) {
        super(product);
    }

    @Override
    protected void clearDeviceConfig() {
        super.clearDeviceConfig();
    }
}
