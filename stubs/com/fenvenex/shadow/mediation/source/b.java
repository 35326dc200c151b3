package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.a.e;
import com.fenvenex.shadow.mediation.display.a_2;
import com.fenvenex.shadow.mediation.display.c;

/**
 * Stand-in for the ad SDK's loaded material under its obfuscated names: a(view, config, l) is
 * show, b() pause, c() resume, a() the material's style. It is an AdMaterial.
 */
public abstract class b implements AdMaterial {

    public abstract int a();

    public void a(a_2 view, c config, e listener) {
        if (config != null) {
            config.context = config.a;
            config.sizes = config.b;
            config.ratio = config.c;
        }
        show(view, config, listener);
    }

    public void b() {
        pause();
    }

    public void c() {
        resume();
    }
}
