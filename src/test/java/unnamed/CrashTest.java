package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.base.crash.LogActivity;
import com.alterel.battery.Device;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.LongConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CrashEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {
    /** An exception on a worker thread: written to a crash file, pinged, uploaded (old path), handed on. */
    @Test
    public void crashIsWrittenUploadedAndHandedOn() throws Exception {
        StandInServer server = StandInServer.start();
        server.clear();
        Device.start(57, 310, 0);
        Device.wifi(true);
        Device.services();

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("sensor read failed 4711");
        });
        worker.start();
        worker.join();

        List<StandInServer.Record> dumps = server.await(CrashEndpoints.DUMP, 1, 20000);
        assertEquals(1, dumps.size());
        Map<String, String> entry = dumps.get(0).rows.get(0);
        assertTrue(entry.get("name").startsWith("crash_41_"));
        assertTrue(entry.get("text").contains("sensor read failed 4711"));
        assertEquals("sensor read failed 4711", Device.uncaught.get(0).getMessage());
        awaitUploads();
        assertEquals(0, new File(CrashHandler.getInstance().getLogPath()).list().length);

        Device.services();
        assertEquals(2, server.await(CrashEndpoints.QUERY, 2, 20000).size());
    }

    /** A crash without wifi is not uploaded; the next crash, on wifi, is (old path). */
    @Test
    public void crashWithoutWifiDoesNotBlockTheNextUpload() throws Exception {
        StandInServer server = StandInServer.start();
        server.clear();
        Device.start(57, 310, 0);
        Device.wifi(false);
        Thread offline = new Thread(() -> {
            throw new IllegalStateException("no network");
        });
        offline.start();
        offline.join();
        Device.wifi(true);
        Thread online = new Thread(() -> {
            throw new IllegalStateException("on wifi");
        });
        online.start();
        online.join();

        List<StandInServer.Record> dumps = server.await(CrashEndpoints.DUMP, 1, 20000);
        assertEquals(1, dumps.size());
        assertTrue(dumps.get(0).rows.toString().contains("on wifi"));
        awaitUploads();
    }

    /**
     * Crash files of an earlier run go up at start (SDK path); the server refuses the zip (one file
     * is torn: no dumpkey line), so all stay. A later crash keeps only the 3 newest old files.
     */
    @Test
    public void refusedFilesStayAndOnlyTheNewestThreeAreKept() throws Exception {
        File dump = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.alterel.battery-dataDir").resolve("dump").toFile();
        dump.mkdirs();
        for (int i = 0; i < 4; i++) {
            Files.write(new File(dump, "crash_41_20200101_00000" + i + ".txt").toPath(),
                    ("----exception stack trace----\njava.lang.Error: old " + i + (i == 0 ? "" : "\n-----dumpkey----\ndumpkey=1000\n"))
                            .getBytes(StandardCharsets.UTF_8));
        }
        StandInServer server = StandInServer.start();
        server.clear();
        Device.start(57, 310, 0);
        Device.wifi(true);
        Device.services();

        List<StandInServer.Record> refused = server.awaitRefused(CrashEndpoints.SDK_DUMP, 1, 20000);
        assertEquals(1, refused.size());
        assertEquals("000003-000002-000001-000000", refused.get(0).query.get("dks"));
        awaitUploads();
        assertEquals(4, dump.list().length);

        Device.wifi(false);
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("sensor read failed");
        });
        worker.start();
        worker.join();
        List<String> names = Arrays.asList(dump.list());
        assertEquals(4, names.size());
        assertFalse(names.contains("crash_41_20200101_000000.txt"));
        assertTrue(names.contains("crash_41_20200101_000001.txt"));
    }

    /**
     * Both upload paths share the upload count: uploads at least 30 minutes apart, at most 3 (SDK
     * path) or 10 (old path) in 24 hours, after which the count starts again.
     */
    @Test
    public void uploadsAreSpacedAndCappedPerDay() throws Exception {
        StandInServer.start().clear();
        Device.start(57, 310, 0);
        Device.wifi(true);
        // per step: upload count set before (-1: kept), minutes since the last upload, uploaded?, count after
        long[][] sdk = {{-1, 40, 1, 1}, {-1, 10, 0, 1}, {-1, 31, 1, 2}, {-1, 31, 1, 3}, {-1, 31, 0, 3}, {-1, 1441, 1, 0}};
        uploads(sdk, () -> CrashUploader2.getInstance().upload(), CrashPrefs::setLastCheck);
        long[][] old = {{0, 40, 1, 1}, {-1, 10, 0, 1}, {10, 31, 0, 10}, {-1, 1441, 1, 0}};
        uploads(old, () -> CrashUploader.getInstance().startUpload(), DeviceUtils::setLastCrashTime);
    }

    private static void uploads(long[][] steps, Runnable upload, LongConsumer lastUpload) throws Exception {
        File dump = new File(CrashHandler.getInstance().getLogPath());
        dump.mkdirs();
        for (int i = 0; i < steps.length; i++) {
            Files.write(new File(dump, "crash_41_20200101_00000" + i + ".txt").toPath(),
                    "java.lang.Error\n-----dumpkey----\ndumpkey=1000\n".getBytes(StandardCharsets.UTF_8));
            if (steps[i][0] >= 0) {
                CrashPrefs.setCrashCount((int) steps[i][0]);
            }
            lastUpload.accept(System.currentTimeMillis() - steps[i][1] * 60000);
            upload.run();
            awaitUploads();
            assertEquals("step " + i, steps[i][2] == 1, dump.list().length == 0);
            assertEquals("step " + i, steps[i][3], CrashPrefs.getCrashCount());
        }
    }

    /** The crash log viewer (explicit intent): lists the file, a tap shows it, Back hides it, a long press deletes it. */
    @Test
    public void logViewerShowsAndDeletesCrashFiles() throws Exception {
        Application app = Device.start(57, 310, 0);
        File dump = new File(CrashHandler.getInstance().getLogPath());
        dump.mkdirs();
        Files.write(new File(dump, "crash_41_20200101_000000.txt").toPath(), "java.lang.Error: torn".getBytes(StandardCharsets.UTF_8));
        LogActivity viewer = Device.open(LogActivity.class, new Intent(app, LogActivity.class));
        ListView list = viewer.findViewById(ResourceIds.loglist);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("41_20200101_000000.txt", ((TextView) row.findViewById(ResourceIds.des)).getText().toString());

        list.performItemClick(row, 0, 0);
        assertEquals(View.VISIBLE, viewer.logText.getVisibility());
        assertEquals("java.lang.Error: torn\n", viewer.logText.getText().toString());
        viewer.onBackPressed();
        assertEquals(View.GONE, viewer.logText.getVisibility());

        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        assertEquals(0, dump.list().length);
        assertEquals(View.VISIBLE, viewer.findViewById(ResourceIds.nodata).getVisibility());
    }

    /** Waits until no upload thread of either path runs. */
    private static void awaitUploads() throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            boolean running;
            synchronized (CrashUploader.getInstance().lock) {
                running = CrashUploader.getInstance().uploading;
            }
            synchronized (CrashUploader2.getInstance().lock) {
                running |= CrashUploader2.getInstance().uploading;
            }
            if (!running) {
                return;
            }
            Thread.sleep(50);
        }
    }
}
