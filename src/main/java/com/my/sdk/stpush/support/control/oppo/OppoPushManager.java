/*
 * Connects the app's third-party push layer to the ColorOS push SDK. init reads the app key and
 * secret from manifest metadata, and register needs both, so init must run first. register hands
 * this object to the SDK as its callback and stores the context. onRegister then uses that stored
 * context to pass the registration ID to ThirdMsgManager. The other control calls go to the
 * PushManager singleton, and unRegister, turnOnPush, turnOffPush and getToken catch any Throwable
 * it raises.
 */
package com.my.sdk.stpush.support.control.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushAdapter;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.support.ThirdMsgManager;
import com.my.sdk.stpush.support.control.IThirdPushManager;
import com.my.sdk.stpush.support.utils.ManifestUtils;
import com.my.sdk.stpush.support.utils.StringUtils;
import com.my.sdk.stpush.support.utils.Utils;

import java.util.ArrayList;

public class OppoPushManager extends PushAdapter implements IThirdPushManager {
    private String pushAppKey;
    private String pushAppSecret;
    private Context ctx ;
    @Override
    public void init(Context context) {
        LogUtils.e("STLOG_THIRD_PUSH_OPPO init");
        if (Utils.isEmpty(context)) {
            return;
        }
        // The "OPPO_" text is replaced with nothing, so the SDK gets the metadata value without
        // that marker; the secret below is handled the same way.
        pushAppKey = StringUtils.replace( ManifestUtils.getMetaData(context, "OPPO_PUSH_APP_KEY"),"OPPO_","");
        pushAppSecret =StringUtils.replace(  ManifestUtils.getMetaData(context, "OPPO_PUSH_APP_SECRET"),"OPPO_","");
        LogUtils.e("STLOG_THIRD_PUSH_OPPO init  pak>>"+pushAppKey);
    }

    @Override
    public boolean isSupportDevice(Context context) {
        if (Utils.isEmpty(context)){
            return false;
        }
        try {
            // Any Throwable from the support check is swallowed, so an unusable SDK reports the
            // device as unsupported.
            return PushManager.isSupportPush(context);
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void register(Context context) {
        LogUtils.e("STLOG_THIRD_PUSH_OPPO register");
        // Registration is skipped unless init has already filled both the key and the secret.
        if (Utils.isEmpty(context) || Utils.trimToEmpty(pushAppKey) || Utils.trimToEmpty(pushAppSecret)){
            return;
        }
        // Stored before registering because the onRegister callback has no Context parameter and
        // reads this field.
        ctx = context;
        LogUtils.e("STLOG_THIRD_PUSH_OPPO register enter");
        PushManager.getInstance().register(context , pushAppKey , pushAppSecret , this);
    }
    @Override
    public void onRegister ( int responseCode , String registerID ) {
        LogUtils.e ( "STLOG_THIRD_PUSH_OPPO onRegister " );
        // Only response code 0 forwards the ID; on any other code, or if no context was stored,
        // the token is dropped silently.
        if ( responseCode ==0 && !Utils.isEmpty ( ctx )){
            LogUtils.e ( "STLOG_THIRD_PUSH_OPPO onRegister setToken registerId ="+registerID );
            ThirdMsgManager.getInstance ( ).setToken (ctx.getApplicationContext () ,   102 ,registerID ) ;
        }
    }
    @Override
    public void unRegister(Context context) {
        try {
            PushManager.getInstance().unRegister();
        }catch (Throwable throwable ){
        }

    }

    @Override
    public void turnOnPush(Context context) {
        try {
            LogUtils.e("STLOG_THIRD_PUSH_OPPO turnOnPush ");
            PushManager.getInstance().resumePush();
        }catch (Throwable throwable){
            LogUtils.e("STLOG_THIRD_PUSH_OPPO turnOnPush " + "  throwable "+throwable);
        }
    }

    @Override
    public void turnOffPush(Context context) {
        try {
            PushManager.getInstance().pausePush();
        }catch (Throwable throwable){
        }
    }

    @Override
    public String getToken(Context context) {
        try {
            LogUtils.e("STLOG_THIRD_PUSH_OPPO getToken "  );
            // On a Throwable the method falls through and returns null, so callers must handle a
            // missing token.
            return PushManager.getInstance().getRegisterID() ;
        }catch (Throwable throwable){
            LogUtils.e("STLOG_THIRD_PUSH_OPPO getToken " + "throwable "+throwable);
        }
        return null;
    }

    @Override
    public void setSilentTime(Context context, int startHours , int silentHours  ) {
        // Zero silent hours means no quiet window, so push is resumed instead of a time range
        // being set.
        if ( silentHours == 0 ){
            this.turnOnPush(context);
        }else {
            // push is allowed from the hour the silent window ends, wrapping past midnight
            int endhours = ( silentHours+startHours ) % 24;
            // Values 0 through 6 put every day of the week in the allowed schedule; for example,
            // start 10 with 20 silent hours gives (20 + 10) % 24 = 6.
            ArrayList<Integer > list = new ArrayList <> ();
            for ( int i = 0 ;i< 7;i++){
                list.add ( i );
            }
            // Start 22 with 4 silent hours allows push from 02:00 to 22:00.
            PushManager.getInstance ( ).setPushTime(list , endhours , 0 , startHours , 0 ) ;
        }
    }

    @Override
    public void onGetPushStatus (int responseCode ,  int status) {
        LogUtils. e (  "STLOG_THIRD_PUSH_OPPO responseCode " +responseCode+ "status " +status ) ;
    }
}
