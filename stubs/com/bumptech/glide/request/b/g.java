package com.bumptech.glide.request.b;

import com.bumptech.glide.request.a.c;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Stand-in for a newer Glide's simple target under an obfuscated name: a Glide 3.7 SimpleTarget
 * whose onResourceReady is handed on to a(resource, transition).
 */
public abstract class g<Z> extends SimpleTarget<Z> {

    public abstract void a(Z resource, c<? super Z> transition);

    @Override
    public void onResourceReady(Z resource, final GlideAnimation<? super Z> glideAnimation) {
        a(resource, new c<Z>() {
            @Override
            public boolean animate(Z current, ViewAdapter adapter) {
                return glideAnimation != null && glideAnimation.animate(current, adapter);
            }
        });
    }
}
