/*
 * Feeds each of the two online-config agents a JSON file through its source system property and
 * runs initOnlineConfig. It then checks how Configure merges them: which value wins for a key both
 * files hold, and how blank, non-numeric and missing values read.
 */
package com.callevex.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.onlineconfig.OnlineCfgAgent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.callevex.TestSupport;
import com.callevex.sdk.Configure;
import com.umeng.onlineconfig.OnlineConfigAgent;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {

    private static File json(String text) throws Exception {
        // Writes the text as UTF-8 into a temp file that is removed when the JVM exits.
        File file = File.createTempFile("config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    @After
    public void tearDown() {
        // Clears both source properties so a later test does not read these files.
        System.clearProperty(OnlineCfgAgent.SOURCE_PROPERTY);
        System.clearProperty(OnlineConfigAgent.SOURCE_PROPERTY);
    }

    @Test
    public void initOnlineConfigStoresBothAgentsAndLyComesFirst() throws Exception {
        System.setProperty(OnlineCfgAgent.SOURCE_PROPERTY,
                json("{\"codes\":\"1005,1013\",\"bMaxLaod\":\"\",\"isAdCount\":\"true\"}").getPath());
        // This agent's source is given as a file URI rather than a plain path.
        System.setProperty(OnlineConfigAgent.SOURCE_PROPERTY,
                json("{\"codes\":\"1003,1013\",\"bMaxLaod\":3,\"natt\":\"two\"}").toURI().toString());
        Context ctx = RuntimeEnvironment.getApplication();
        AtomicInteger updates = new AtomicInteger();
        OnlineConfigHelper.initOnlineConfig(ctx, updates::incrementAndGet);
        // The callback runs once per agent, so two updates mean both have stored their values.
        TestSupport.waitUntil(() -> updates.get() == 2);

        // For a key in both files, the OnlineCfgAgent value wins over the other's 1003,1013.
        assertEquals("1005,1013", Configure.getConfigParams(ctx, "codes"));
        // OnlineCfgAgent's bMaxLaod is blank, so the 3 from the other agent is read.
        assertEquals(3, Configure.getInt(ctx, "bMaxLaod"));
        assertTrue(Configure.isOpen(ctx, "isAdCount"));
        // A value that is not a number reads as 0.
        assertEquals(0, Configure.getInt(ctx, "natt"));
        // A key in neither file reads as empty.
        assertEquals("", OnlineConfigHelper.getOnlineConfigValue(ctx, "sMaxLaod"));
    }
}
