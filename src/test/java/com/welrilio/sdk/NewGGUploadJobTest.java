/*
 * Tests the NewGG upload pipeline. Each upload call, and init's "active" upload, stores a record
 * in UploadDbHelper's "upload" table and starts NewGG_Service; runUploads runs the queued intents
 * one at a time until none is left. The server keeps only posts whose sign matches in newggRecords
 * and logs every request, so sent() lists what arrived and posts() counts every try. statuses()
 * joins the stored records' status letters in list order: S after a kept post, F after a failure.
 * The tests cover the fields of each upload kind, one host per company, retry and later resend of
 * a failed record, and an unknown company.
 */
package com.welrilio.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorbetra.newgg.NewGGManager;
import com.lorbetra.newgg.NewGG_Service;
import com.lorbetra.newgg.db.UploadDbHelper;
import com.lorbetra.newgg.db.UploadRecord;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NewGGUploadJobTest extends JobTest {
    /**
     * A single manager serves every test, so each test calls init first to set the company and
     * debug flag.
     */
    private final NewGGManager manager = NewGGManager.getInstance();

    @Before
    public void forgetEarlierTestsRecords() { // the record store is a static singleton
        // A null where-clause deletes every row.
        UploadDbHelper.getInstance(game).getWritableDatabase().delete("upload", null, null);
    }

    @Test
    public void eachUploadIsStoredSignedAndPostedToItsCompanysEndpoint() {
        // init queues the "active" record itself, which is why six upload calls yield seven
        // records.
        manager.init(game, "welrilio", false);
        manager.uploadRegister(game, "u1", 1001);
        manager.uploadLogin(game, "u1", "r1", 1002);
        manager.uploadCharge(game, "u1", "r1", "o1", 600, 1003);
        manager.uploadEvent(game, "e1", 1004);
        manager.uploadRoleCreate(game, "u1", "r1", "hero", "s1", 1005);
        manager.uploadRoleUpgrade(game, "u1", "r1", "9", "s1", 1006);
        runUploads();
        // the stand-in keeps only posts whose sign matches
        assertEquals(asList("active", "reg", "login", "pay", "event", "create", "level"), sent("do"));
        // "active" and "pay" have no time field; pay carries its 1003 as pay_time instead.
        assertEquals(asList(null, "1001", "1002", null, "1004", "1005", "1006"), sent("time"));
        Map<String, String> pay = server.newggRecords.get(3);
        assertEquals(asList("u1", "r1", "o1", "600", "1003", "sample_app_key"),
                asList(pay.get("user_id"), pay.get("role_id"), pay.get("order_id"), pay.get("amount"), pay.get("pay_time"), pay.get("app_key")));
        assertEquals(asList("hero", "s1"), asList(server.newggRecords.get(5).get("role_name"), server.newggRecords.get(5).get("server_id")));
        assertEquals("9", server.newggRecords.get(6).get("level"));
        // One S for each of the seven records.
        assertEquals("SSSSSSS", statuses());

        manager.init(game, "xinyou", false);
        manager.uploadEvent(game, "e2", 1007);
        runUploads();
        manager.init(game, "jingyou", false);
        manager.uploadEvent(game, "e3", 1008);
        runUploads();
        // Log lines start with the host, and " /api.php " picks out upload posts. The first
        // space-separated token is the host.
        List<String> hosts = server.log.stream().filter(l -> l.contains(" /api.php ")).map(l -> l.split(" ")[0]).collect(Collectors.toList());
        assertEquals(9, hosts.size());
        // 7 welrilio posts plus one each for xinyou and jingyou make 9, so re-init sends no new
        // "active". The first seven share a single host, and three companies give three hosts.
        assertEquals(1, hosts.subList(0, 7).stream().distinct().count());
        assertEquals(3, hosts.stream().distinct().count());
    }

    @Test
    public void aFailedUploadIsRetriedKeptAndSentOnceOnALaterIntent() {
        manager.init(game, "welrilio", true); // debug: 5 s between tries
        // Sends the "active" record before failures are turned on.
        runUploads();
        server.newggFail = true;
        manager.uploadLogin(game, "u1", "r1", 1002);
        runUploads(); // 4 tries, then 2 more in the pass over failed records
        // 1 for "active" plus 6 failed tries for the login.
        assertEquals(1 + 6, posts());
        assertEquals("SF", statuses());

        server.newggFail = false;
        manager.uploadEvent(game, "e1", 1003);
        runUploads();
        // The later intent sends the new event first and then the kept login, so the failed record
        // goes out after the fresh one.
        assertEquals(asList("active", "event", "login"), sent("do"));
        assertEquals("SSS", statuses());
        manager.uploadEvent(game, "e2", 1004);
        runUploads();
        // The login, now S, is not sent again; only the new event is.
        assertEquals(asList("active", "event", "login", "event"), sent("do"));
    }

    @Test
    public void anUnknownCompanySendsNothing() {
        // A company the manager has no endpoint for: nothing is posted, and both records end as F.
        manager.init(game, "elsewhere", false);
        manager.uploadLogin(game, "u1", "r1", 1002);
        runUploads();
        assertEquals(0, posts());
        assertEquals("FF", statuses());
    }

    private void runUploads() {
        // Keeps draining until no started service is left, including any started while an earlier
        // one was handled.
        for (Intent intent; (intent = shadowOf(game.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildIntentService(NewGG_Service.class, intent).create().handleIntent();
        }
    }

    private List<String> sent(String field) {
        return server.newggRecords.stream().map(r -> r.get(field)).collect(Collectors.toList());
    }

    private long posts() {
        return server.log.stream().filter(l -> l.contains(" /api.php ")).count();
    }

    private String statuses() {
        // Uses the order getRequestList returns, so the letters line up with the order of the
        // upload calls.
        return UploadDbHelper.getInstance(game).getRequestList().stream().map(UploadRecord::getStatus).collect(Collectors.joining());
    }
}
