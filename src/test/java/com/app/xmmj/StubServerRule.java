package com.app.xmmj;

import android.os.Looper;

import com.app.xmmj.db.DaoSharedPreferences;
import com.app.xmmj.db.SPUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the stand-in server on the address that the app's setting names, with fresh data. */
public class StubServerRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        // The port comes from the app's own server address, so its requests reach this server; an
        // address with no port gives -1 here.
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_address)).getPort();
        // A new server is built before every test, so changes made through data() in one test are
        // not seen by the next.
        server = new StubServer(port, Paths.get(StubServer.DATA_FILE));
        server.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Signs in as the member with this id: token, user id and login flag as the login stores them. */
    public static void signIn(String memberId) {
        DaoSharedPreferences.getInstance().setCurrentTokenCode("token-" + memberId);
        DaoSharedPreferences.getInstance().setIsLogin(true);
        SPUtils.put(RuntimeEnvironment.getApplication(), DaoSharedPreferences.USER_ID, memberId);
    }

    /** Runs the main looper until done holds; fails after five seconds. */
    public static void await(BooleanSupplier done) {
        // This is a wall-clock deadline. Each pass sleeps so answers on other threads can arrive,
        // then idles the main looper to run the callbacks they posted.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's answer");
            }
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper for half a second, long enough for an answer on loopback. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it. The caller's loop carries on
            // either way.
            Thread.currentThread().interrupt();
        }
    }
}
