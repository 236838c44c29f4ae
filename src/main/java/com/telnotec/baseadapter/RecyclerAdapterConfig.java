package com.telnotec.baseadapter;

/** Process-wide settings of the adapters: the image loader used by data-binding items. */
public class RecyclerAdapterConfig {
    private static final RecyclerAdapterConfig INSTANCE = new RecyclerAdapterConfig();

    private RecyclerBindImageLoading bindImageLoading;

    public static RecyclerAdapterConfig getInstance() {
        return INSTANCE;
    }

    public RecyclerBindImageLoading getBindImageLoading() {
        return bindImageLoading;
    }

    public void setBindImageLoading(RecyclerBindImageLoading bindImageLoading) {
        this.bindImageLoading = bindImageLoading;
    }
}
