package com.teltario.shop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.teltario.shop.api.ApiHttpClient;
import com.teltario.shop.bean.UserLocal;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Starts the stand-in server for each test and points the app's URL fields at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("stubs/server/seed"));
        server.start();
        String base = server.baseUrl();
        ApiHttpClient.API_URL = base + "%s";
        ApiHttpClient.SELLOUT_URL = base + "%s";
        ApiHttpClient.ETRIP_LOGIN_URL = base + "api/user/loginEtrip";
        ApiHttpClient.ETRIP_CREATE_URL = base + "api/user/createEtrip";
        // The device's storage, mounted, at one path for every test: save folders and
        // FileProvider's roots are read once per run, while Robolectric makes a folder per test.
        ShadowEnvironment.setExternalStorageDirectory(new File("target/device-storage").getAbsoluteFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The app keeps its config and activity stack in statics, which outlive one test here. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        AppManager.getAppManager().finishAllActivity();
        Field config = AppConfig.class.getDeclaredField("appConfig");
        config.setAccessible(true);
        config.set(null, null);
    }

    /** Stores the seed user with this id as the logged-in user, as a login would. */
    protected void loginAs(String id) {
        String user = server.find("users", "id", id).toJSONString();
        AppContext.getInstance().saveUserInfo(JSON.parseObject(user, UserLocal.class));
    }

    /** Runs the main looper, where replies are delivered, until the condition holds. */
    protected void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for a reply");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the server has answered the path the given number of times in all. */
    protected void awaitRequest(final String path, final int times) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int n = 0;
                for (String p : server.requests) {
                    n += p.equals(path) ? 1 : 0;
                }
                return n >= times;
            }
        });
    }
}
