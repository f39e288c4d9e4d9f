package cn.solmenix.im;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.stub.ApiStandInServer;

/**
 * Starts the app's HTTP stand-in server for each test and points SealTalkUrl.DOMAIN at it:
 * {@code @Rule public ApiServerRule api = new ApiServerRule();} then {@code api.server.answer(path, json)},
 * {@code api.server.calls(path)}, {@code api.idleUntil(() -> ...)}.
 */
public class ApiServerRule extends ExternalResource {
    public ApiStandInServer server;
    private String domain;

    @Override
    protected void before() {
        domain = SealTalkUrl.DOMAIN;
        server = ApiStandInServer.start();
    }

    @Override
    protected void after() {
        server.stop();
        SealTalkUrl.DOMAIN = domain;
    }

    /** Runs the main looper until done holds (the HTTP answers come back on other threads); fails after 15 s. */
    public void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
