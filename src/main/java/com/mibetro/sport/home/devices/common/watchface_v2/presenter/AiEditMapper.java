/*
 * Bridges the classifier result to background generation in an RxJava map step. The incoming Long
 * is taken as a shape id, and the presenter renders backgrounds in the stored colors into the
 * stored StringListHolder. That same holder object is then emitted.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.presenter;

import com.mibetro.sport.home.devices.common.watchface_v2.model.StringListHolder;

import io.reactivex.functions.Function;

public final class AiEditMapper implements Function
{
    public final FaceAiEditPresenter presenter;
    public final StringListHolder aiData;
    public final int[] colors;
    
    public AiEditMapper(final FaceAiEditPresenter presenter, final StringListHolder aiData, final int[] colors) {
        this.presenter = presenter;
        this.aiData = aiData;
        this.colors = colors;
    }
    
    @Override
    public Object apply(final Object o) {
        final StringListHolder data = this.aiData;
        final int[] palette = this.colors;
        this.presenter.generateAiFace(data, palette, (Long)o);
        return data;
    }
}
