package server;

import android.app.Application;
import android.os.Looper;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ServerReachScratchTest {

    private String call(String url, Map<String, String> params) throws Exception {
        final String[] result = new String[1];
        HttpRequest.postEncrypted(url, params, new HttpCallback() {
            @Override public void onSuccess(String s) { result[0] = s; }
            @Override public void onFailure(String s) { result[0] = "FAIL " + s; }
        });
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println(url + " -> " + result[0]);
        return result[0];
    }

    @Test
    public void appRequestReachesServer() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.setApplication(app);
        AppGlobals.setContext(app);
        UrlConfig.init(app, false);
        String login = call(UrlConstants.visitorLoginUrl, new HashMap<String, String>());
        assertTrue(login, login.contains("login_token"));
        String lt = new org.json.JSONObject(login).getJSONObject("data").getString("login_token");
        Map<String, String> p = new HashMap<>();
        p.put("lt", lt);
        p.put("info", "1000");
        call(UrlConstants.syncStepUrl, p);
        p = new HashMap<>();
        p.put("lt", lt);
        p.put("info", "4200");
        String sync = call(UrlConstants.syncStepUrl, p);
        assertTrue(sync, sync.contains("\"and_step\":3200"));
        String weather = call(UrlConstants.areaInfoUrl, new HashMap<String, String>());
        assertTrue(weather, weather.contains("ybds"));
    }
}
