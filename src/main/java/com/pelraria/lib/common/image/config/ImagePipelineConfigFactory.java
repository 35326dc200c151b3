package com.pelraria.lib.common.image.config;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/** The app's Fresco pipeline: down-sampling on, so large images decode at their view size. */
public class ImagePipelineConfigFactory {
    private static ImagePipelineConfig config;

    public static synchronized ImagePipelineConfig getConfig(Context context) {
        if (config == null) {
            config = ImagePipelineConfig.newBuilder(context.getApplicationContext())
                    .setDownsampleEnabled(true)
                    .build();
        }
        return config;
    }
}
