/*
 * Checks SPUtils, a typed helper over one SharedPreferences file, under Robolectric, which gives
 * each test empty preferences. The first test pins that get picks its read by the type of the
 * default, and that put keeps a value of any other type as its text. The second pins that the
 * timestamp helper, remove, clear, contains and getAll all act on that same file, named DbConfig.
 */
package com.app.xmmj.db;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachTypeIsReadBackByADefaultOfItsType() {
        SPUtils.put(app, "s", "text");
        SPUtils.put(app, "i", 7);
        SPUtils.put(app, "b", true);
        SPUtils.put(app, "f", 1.5f);
        SPUtils.put(app, "l", 9L);
        // A StringBuilder is none of the five handled types. Reading it back as "other" with a
        // String default shows that put stores its toString.
        SPUtils.put(app, "o", new StringBuilder("other"));
        assertEquals("text", SPUtils.get(app, "s", ""));
        assertEquals(7, SPUtils.get(app, "i", 0));
        assertEquals(true, SPUtils.get(app, "b", false));
        assertEquals(1.5f, SPUtils.get(app, "f", 0f));
        assertEquals(9L, SPUtils.get(app, "l", 0L));
        assertEquals("other", SPUtils.get(app, "o", ""));
        assertEquals("none", SPUtils.get(app, "missing", "none"));
        // A null default returns null even for a key that is stored, since no type can be chosen
        // from null.
        assertNull(SPUtils.get(app, "s", null));
    }

    @Test
    public void timeRemoveClearContainsAndGetAllWorkOnTheOneFile() {
        long before = System.currentTimeMillis();
        SPUtils.putDataAndTime(app, "t");
        // The timestamp is stored as a long, so it comes back boxed as Long.
        long time = (Long) SPUtils.get(app, "t", 0L);
        assertTrue(time >= before && time <= System.currentTimeMillis());

        SPUtils.put(app, "k", "v");
        Map<String, ?> all = SPUtils.getAll(app);
        // The two entries are "t" and "k". The count relies on the preferences being empty when
        // the test starts.
        assertEquals(2, all.size());
        // Reading the file directly by its name with mode 0 (MODE_PRIVATE) shows which file
        // SPUtils writes to.
        assertEquals("v", app.getSharedPreferences("DbConfig", 0).getString("k", null));

        SPUtils.remove(app, "k");
        assertFalse(SPUtils.contains(app, "k"));
        assertTrue(SPUtils.contains(app, "t"));
        SPUtils.clear(app);
        assertTrue(SPUtils.getAll(app).isEmpty());
    }
}
