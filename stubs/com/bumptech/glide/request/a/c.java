package com.bumptech.glide.request.a;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Stand-in for a newer Glide's transition type under an obfuscated name; on Glide 3.7 it is a
 * GlideAnimation.
 */
public interface c<R> extends GlideAnimation<R> {
}
