/*
 * Binds the seven view fields of FitnessDataDebugFragment from a root view and clears them again.
 * The constructor runs the base binding first, then looks up each id with
 * Utils.findRequiredViewAsType, which throws if the view is missing or not of the requested class.
 * unbind is meant to run once; afterwards the fragment's fields are null.
 */
package com.mibetro.sport.common.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class FitnessDataDebugFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    /**
     * Non-null only between construction and unbind, and it also serves as the guard against a
     * second unbind.
     */
    private FitnessDataDebugFragment target;

    @UiThread
    public FitnessDataDebugFragment_ViewBinding(FitnessDataDebugFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mockDailyRecord = Utils.findRequiredViewAsType(source, R.id.mock_daily_record, "field 'mockDailyRecord'", Button.class);
        target.readDailyRecord = Utils.findRequiredViewAsType(source, R.id.read_daily_data, "field 'readDailyRecord'", Button.class);
        target.getDataBtn = Utils.findRequiredViewAsType(source, R.id.get_fitness_data, "field 'getDataBtn'", Button.class);
        target.getWeightBtn = Utils.findRequiredViewAsType(source, R.id.get_weight_data, "field 'getWeightBtn'", Button.class);
        target.inputServerData = Utils.findRequiredViewAsType(source, R.id.input_server_base64_data, "field 'inputServerData'", EditText.class);
        target.decodeBtn = Utils.findRequiredViewAsType(source, R.id.action_decode, "field 'decodeBtn'", Button.class);
        target.decodeResultView = Utils.findRequiredViewAsType(source, R.id.decode_result, "field 'decodeResultView'", TextView.class);
    }

    @Override
    public void unbind() {
        FitnessDataDebugFragment t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared before the fields and before the base unbind, so a repeated
            // call fails at the null check above.
            this.target = null;
            t.mockDailyRecord = null;
            t.readDailyRecord = null;
            t.getDataBtn = null;
            t.getWeightBtn = null;
            t.inputServerData = null;
            t.decodeBtn = null;
            t.decodeResultView = null;
            super.unbind();
        }
    }
}
