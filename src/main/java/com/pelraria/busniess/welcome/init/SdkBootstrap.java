/*
 * Starts the third-party libraries the app uses, in a fixed order from initLibraries: the
 * share-install SDK first, then Glide's view tag id, Fresco with the app's pipeline config, the
 * customer chat client, push and HappyMonkey. Only two steps catch exceptions, so a failure
 * elsewhere stops the remaining setup.
 */
package com.pelraria.busniess.welcome.init;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.my.sdk.stpush.STPushManager;
import com.pelraria.business.app.settings.ChannelHelper;
import com.pelraria.busniess.push.AppPushService;
import com.pelraria.happymonkey.init.HappyMonkeyInitializer;
import com.pelraria.lib.common.image.config.ImagePipelineConfigFactory;
import com.pelraria.walkmonkey.R;
import com.sh.sdk.shareinstall.a_2;
import com.v5kf.client.lib.V5ClientAgent;
import com.v5kf.client.lib.a.c;
import com.v5kf.client.lib.f;
import com.xm.xmcommon.b_2;

public class SdkBootstrap {

    public static void initSdks(Application application) {
        initLibraries(application);
    }

    private static void initLibraries(Application application) {
        Context context = application.getApplicationContext();

        initShareInstall(context);
        // 设置 Glide 使用的 View tag id
        try {
            // Glide throws if the tag id is set again or after its first ViewTarget was used; the
            // catch only prints the trace so startup continues.
            ViewTarget.setTagId(R.id.glide_tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Fresco.initialize(context, ImagePipelineConfigFactory.getConfig(context));

        reserved();
        initV5Chat(context);
        initPush(context);
        initHappyMonkey(application);
    }

    private static void reserved() {
    }

    private static void initV5Chat(Context context) {
        // The string is built from the runtime package name, so it follows the installed package
        // rather than a fixed value.
        f.a = context.getPackageName() + ".fileprovider";
        // Color.parseColor returns the opaque ARGB int 0xFF2BB5FF for this six-digit hex string.
        f.c = Color.parseColor("#2BB5FF");
        V5ClientAgent.a(context, context.getString(R.string.v5_save_image), context.getString(R.string.use_pre_load), new c() {
            @Override
            public void a(String error) {
            }

            @Override
            public void b(String error) {
            }
        });
    }

    private static void initPush(Context context) {
        // The manager is initialised before the intent service is registered and before push is
        // turned on.
        STPushManager.getInstance().init(context);
        STPushManager.getInstance().registerPushIntentService(context, AppPushService.class);
        STPushManager.getInstance().turnOnPush(context);
    }

    private static void initHappyMonkey(Application application) {
        HappyMonkeyInitializer.init(application);
    }

    private static void initShareInstall(Context context) {
        a_2.a().a(context);
        // The data callback is registered only when ChannelHelper was enabled, which happens on the
        // first app open.
        if (ChannelHelper.isEnabled()) {
            // Any exception from registering the callback is printed and swallowed, so the later
            // steps in initLibraries still run.
            try {
                a_2.a().a(new com.sh.sdk.shareinstall.d.a() {
                    @Override
                    public void a(String data) {
                        b_2.a().a(context, data);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
