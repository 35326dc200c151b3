package com.ak.torch.config;

import android.content.Context;

public class GlobalConfig {

        public static boolean enabled;
        public static Context context;
        public static String channel = "";
        public static boolean loaded;
}
