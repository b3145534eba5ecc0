/*
 * Request body built from a list of Item2 entries. generateParam copies each entry's name into ids
 * in list order and stores the model string beside them.
 */
package com.mibetro.sport.http.resp.appsort;

import app.proto.messages.Item2;

import java.util.ArrayList;
import java.util.List;

public class AppSortIconParam {
    public String model;
    private ArrayList<String> ids = new ArrayList<>();
    private AppSortIconParam(String model) {
        this.model = model;
    }

    /**
     * faces must be non-null. An empty list gives an empty ids list, and duplicate names are kept.
     */
    public static AppSortIconParam generateParam(List<Item2> faces, String model) {
        AppSortIconParam param = new AppSortIconParam(model);

        for (int i = 0, size = faces.size(); i < size; i++) {
            Item2 face = faces.get(i);
            param.ids.add(face.name);
        }

        return param;
    }
}
