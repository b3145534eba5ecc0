/*
 * Defines what each sport summary supplies: report items built from a device query, label, title
 * and icon resources, its sport type code, and the parsing of a stored summary string into a value
 * and unit pair.
 */
package com.mibetro.sport.data.sportmodel.sport.summary;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.sport.data.DurationFormatter;

import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;

import java.util.List;

public abstract class SummaryBase {

    public abstract List<DurationFormatter> buildReportItems(Context context, DeviceTimedQuery query);

    public abstract int getLabelRes();

    public abstract int getSportType();

    @DrawableRes
    public abstract int getIconRes();

    @StringRes
    public abstract int getTitleRes();

    public abstract Pair<String, String> parseSummary(String summary);
}
