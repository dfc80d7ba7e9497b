/*
 * Checks persistence of account data, per-account settings and contact remarks, with Robolectric's
 * application as LXApplication. The account file is read back at once, while settings and remarks
 * are saved asynchronously, so awaitSaved polls the stored map until it reaches the expected size.
 * Switching the logged-in contact, or the account id passed to SettingManager.getInstance, selects
 * which folder is read, and the tests check that values stay with their own account or with the
 * guest id 0.
 */
package basic.common.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import basic.common.model.AccountInfo;
import basic.common.model.CloudContact;
import basic.common.util.ContactRemarkHelper;
import basic.common.util.FileUtil;
import basic.common.widget.application.LXApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The account file of LXApplication, SettingManager and ContactRemarkHelper, all objects serialised by
 * FileUtil (the last two per account folder, saved by SettingSaveMissionQueue's thread).
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final LXApplication app = (LXApplication) RuntimeEnvironment.getApplication();

    private static CloudContact contact(long id, String name) {
        CloudContact contact = new CloudContact();
        contact.setId(id);
        contact.setName(name);
        return contact;
    }

    /** Waits until the mission queue has written the map with the given size into the account's folder. */
    private Map<?, ?> awaitSaved(long accountId, String fileName, int size) throws InterruptedException {
        // The folder path from FileUtil is concatenated directly with the file name.
        String path = FileUtil.getFileDicByAccountId(app, accountId) + fileName;
        // Polls every 20 ms for up to 5 s; a file that exists with another size, such as an
        // earlier partial save, keeps it waiting.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            Map<?, ?> saved = (Map<?, ?>) FileUtil.getFile(path);
            if (saved != null && saved.size() == size) {
                return saved;
            }
        }
        // Reached only when no map of the expected size appeared within 5 s.
        throw new AssertionError("not saved: " + path);
    }

    @Test
    public void accountSurvivesRestartAndIsCleared() {
        app.updateCloudContact(contact(42, "Ann"));
        app.updateToken("tok-1");
        app.setLogo("http://pic/ann.png");

        // getAccountInfoFromFile must return all four values set above, as it would after a
        // restart.
        AccountInfo restarted = app.getAccountInfoFromFile();
        assertEquals(42, restarted.getContact().getId());
        assertEquals("Ann", restarted.getContact().getName());
        assertEquals("http://pic/ann.png", restarted.getContact().getLogo());
        assertEquals("tok-1", restarted.getToken());
        assertTrue(app.isLogin());

        app.clearAccountInfo();
        // After clearAccountInfo the stored contact has id 0 and no token, and isLogin turns
        // false.
        assertEquals(0, app.getAccountInfoFromFile().getContact().getId());
        assertNull(app.getAccountInfoFromFile().getToken());
        assertFalse(app.isLogin());
    }

    @Test
    public void settingsAndRemarksAreSavedPerAccountAndReadBack() throws Exception {
        SettingManager settings = SettingManager.getInstance(app, 7);
        // Four keys of different types give a saved map of size 4, awaited below.
        settings.setProperty(app, SettingPropertyFactory.genTestKey("str"), "value");
        settings.setProperty(app, SettingPropertyFactory.genTestKey("int"), 111);
        settings.setProperty(app, SettingPropertyFactory.genTestKey("bool"), true);
        settings.setProperty(app, SettingPropertyFactory.genTestKey("off"), false);
        awaitSaved(7, "settingManager_1", 4);

        // another account has its own, empty settings; coming back reads account 7's file
        assertEquals("", SettingManager.getInstance(app, 8).getStringProperty(SettingPropertyFactory.genTestKey("str")));
        settings = SettingManager.getInstance(app, 7);
        assertEquals("value", settings.getStringProperty(SettingPropertyFactory.genTestKey("str")));
        assertEquals(Integer.valueOf(111), settings.getNumberProperty(SettingPropertyFactory.genTestKey("int"), Integer.class));
        // The int 111 also reads back as the long 111.
        assertEquals(111L, settings.getLongProperty(SettingPropertyFactory.genTestKey("int")));
        assertTrue(settings.getBooleanProperty(SettingPropertyFactory.genTestKey("bool")));
        // A stored false wins over the default true passed in.
        assertFalse(settings.getBooleanProperty(SettingPropertyFactory.genTestKey("off"), true));
        // A missing key yields 0 for numbers, or the given default for longs.
        assertEquals(Integer.valueOf(0), settings.getNumberProperty(SettingPropertyFactory.genTestKey("absent"), Integer.class));
        assertEquals(-1L, settings.getLongProperty(SettingPropertyFactory.genTestKey("absent"), -1L));

        // remarks follow the logged-in account; the own account gets none
        app.updateCloudContact(contact(42, "Ann"));
        // With 42 logged in, the two puts leave a saved map of size 1.
        ContactRemarkHelper.getInstance().putRemarkInCache(5, "Bob");
        ContactRemarkHelper.getInstance().putRemarkInCache(42, "me");
        assertEquals(1, awaitSaved(42, "ContactRemarkHelper_3", 1).size());
        app.updateCloudContact(contact(43, "Cy"));
        // Logging in as 43 swaps the cache to that account's empty remarks.
        assertNull(ContactRemarkHelper.getInstance().getRemarkFromCache(5));
        app.updateCloudContact(contact(42, "Ann"));
        // Logging back in as 42 reloads its saved remark.
        assertEquals("Bob", ContactRemarkHelper.getInstance().getRemarkFromCache(5));
        assertNull(ContactRemarkHelper.getInstance().getRemarkFromCache(42));
    }

    @Test
    public void guestBetweenLoginsLeavesTheAccountsOwn() throws Exception {
        SettingManager.getInstance(app, 9).setProperty(app, SettingPropertyFactory.genTestKey("str"), "nine");
        awaitSaved(9, "settingManager_1", 1);
        // Account id 0 gets its own settings file, separate from account 9's.
        SettingManager.getInstance(app, 0).setProperty(app, SettingPropertyFactory.genTestKey("str"), "guest");
        awaitSaved(0, "settingManager_1", 1);
        assertEquals("guest", SettingManager.getInstance(app, 0).getStringProperty(SettingPropertyFactory.genTestKey("str")));
        assertEquals("nine", SettingManager.getInstance(app, 9).getStringProperty(SettingPropertyFactory.genTestKey("str")));

        app.updateCloudContact(contact(44, "Di"));
        ContactRemarkHelper.getInstance().putRemarkInCache(5, "Bob");
        awaitSaved(44, "ContactRemarkHelper_3", 1);
        app.clearAccountInfo();   // logged out: a guest has no remarks
        assertNull(ContactRemarkHelper.getInstance().getRemarkFromCache(5));
        // A guest can still keep a remark in memory.
        ContactRemarkHelper.getInstance().putRemarkInCache(6, "Eve");
        assertEquals("Eve", ContactRemarkHelper.getInstance().getRemarkFromCache(6));
        app.updateCloudContact(contact(44, "Di"));
        // Logging in as 44 again restores its saved remark.
        assertEquals("Bob", ContactRemarkHelper.getInstance().getRemarkFromCache(5));
    }

    @Test
    @Config(qualifiers = "de")
    public void aDecimalIsReadBackWhereTheLocaleWritesACommaForIt() {
        SettingManager settings = SettingManager.getInstance(app, 10);
        settings.setProperty(app, SettingPropertyFactory.genTestKey("float"), 111.1f);
        assertEquals(Float.valueOf(111.1f), settings.getNumberProperty(SettingPropertyFactory.genTestKey("float"), Float.class));
    }

    @Test
    public void aSaveQueuedBeforeAnAccountSwitchWritesTheFirstAccountsSettings() throws Exception {
        // The latch parks the queue thread on a blocking mission, so the save below stays queued
        // while the account switches.
        CountDownLatch queueBusy = new CountDownLatch(1);
        SettingSaveMissionQueue.getInstance().pushMission(SettingSaveMissionQueue.MISSION_COMMENT, () -> {
            try {
                queueBusy.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        SettingManager.getInstance(app, 11).setProperty(app, SettingPropertyFactory.genTestKey("str"), "eleven");
        // Switches to account 12 while account 11's save is still waiting.
        SettingManager.getInstance(app, 12);
        queueBusy.countDown();
        // Once released, the queued save must land in account 11's folder with that account's
        // value.
        assertEquals("eleven", awaitSaved(11, "settingManager_1", 1).get(SettingPropertyFactory.genTestKey("str")));
    }
}
