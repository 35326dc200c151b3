package com.pelraria.lib.common.image.config;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * The app's Fresco pipeline: down-sampling on, so large images decode at their view size; the
 * encoded bytes are pooled in Java buffers, which need no native library.
 */
public class ImagePipelineConfigFactory {
    private static ImagePipelineConfig config;

    public static synchronized ImagePipelineConfig getConfig(Context context) {
        if (config == null) {
            config = ImagePipelineConfig.newBuilder(context.getApplicationContext())
                    .setDownsampleEnabled(true)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .build();
        }
        return config;
    }
}
