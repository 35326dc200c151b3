package com.ak.torch.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface ActivityLifecycle {

    void onStart();
    void onTrimMemory(int level);
    void onActivityAttached(Activity activity);
    void onNewIntent(Intent intent);
    void onConfigurationChanged(Configuration config);
    void onCreate(Bundle savedInstanceState);
    boolean onKeyDown(KeyEvent event);
    void onPause();
    void onSaveInstanceState(Bundle outState);
    void onStop();
    void onRestoreInstanceState(Bundle savedInstanceState);
    void onDestroy();
    void onResume();
    void onRestart();
    void onPostResume();

}
