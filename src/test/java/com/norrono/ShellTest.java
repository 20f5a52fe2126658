/*
 * Checks the Android shell that hosts the game: the launcher entry, the application and SDK
 * singletons, the plugin registry, lifecycle fan-out and crash logging, the back-key exit dialog,
 * the screenshot watch, image saving behind the storage permission, the arm64 flag and the device
 * code. Native graphics mode lets Bitmap compression write a real PNG. Media is a small provider
 * registered under the media store authority, so tests can feed rows to the screenshot watch.
 * answer() replies to the latest permission request the shell started.
 */
package com.norrono;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import com.norrono.app.UnionApplication;
import com.norrono.unitysdk.MainActivity;
import com.norrono.unitysdk.UnityBridge;
import com.norrono.unitysdk.base.LifecycleNotifyManager;
import com.norrono.unitysdk.base.LifecycleObserverAdapter;
import com.norrono.unitysdk.base.PluginManager;
import com.norrono.unitysdk.plugins.AwInSdkPlugin;
import com.norrono.unitysdk.plugins.DevicePlugin;
import com.norrono.unitysdk.plugins.FuncPlugin;
import com.norrono.unitysdk.plugins.NetPlugin;
import com.norrono.unitysdk.plugins.func.DeviceIdFunc;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import testutil.SdkTest;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest extends SdkTest {
    /**
     * Plugins are looked up by name; deviceCode also reaches the same plugins through UnityBridge.
     */
    PluginManager pm = PluginManager.getInstance();

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
        // The launcher intent for this package must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), activity.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        assertTrue(activity.getApplication() instanceof UnionApplication);
        assertSame(activity.getApplication(), UnionApplication.getApplication());
        // The SDK's static application and the shell's getter return the same instance as the
        // activity's.
        assertSame(activity.getApplication(), AwInSDK.mApplication);
        assertEquals(APP_KEY, Constants.APP_KEY);
        assertTrue(activity.getBackgroundThreadHandler().getLooper().getThread().isAlive());
        assertTrue(pm.getPlugin("Device") instanceof DevicePlugin);
        assertTrue(pm.getPlugin("Func") instanceof FuncPlugin);
        assertTrue(pm.getPlugin("Net") instanceof NetPlugin);
        assertSame(activity, sdk.getCurActivity());
        // Startup sets the device code and copies it into Constants.OAID.
        assertFalse(DeviceIdFunc.deviceCode.isEmpty());
        assertEquals(DeviceIdFunc.deviceCode, Constants.OAID);
        List<String> seen = new ArrayList<>();
        // An observer added after startup still receives new intents and focus changes, in call
        // order.
        LifecycleNotifyManager.getInstance().addObserver(new LifecycleObserverAdapter() {
            public void onNewIntent(Activity a, Intent i) { seen.add(i.getAction()); }
            public void onWindowFocusChanged(Activity a, boolean f) { seen.add("focus " + f); }
        });
        controller.newIntent(new Intent("go")).windowFocusChanged(false);
        assertEquals(List.of("go", "focus false"), seen);
        Robolectric.buildActivity(MainActivity.class).setup(); // a recreated activity logs a crash once too
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        // Exactly one log line for the one uncaught exception, even with a second activity built.
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.endsWith("uncaugth error:boom")).count());
    }

    @Test
    public void initProgram() {
        // initProgram answers 1 on id 7 and sets both the channel id and the ad log type to 1.
        UnionApplication.getApplication().initProgram(7, "{\"appID\":\"g1\"}");
        waitFor(() -> unity.containsKey(7));
        assertEquals("1", unity.get(7));
        assertEquals("1", UnionApplication.getApplication().getChannelId());
        assertEquals("1", activity.getAdLogType());
    }

    boolean back() {
        // Returns whether the activity consumed the back key.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    AlertDialog exitDialog() {
        idle(10);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing dialog with the exit message counts, so older dialogs are ignored.
        return d != null && d.isShowing() && "Exit the game?".equals(shadowOf(d).getMessage()) ? d : null;
    }

    /** The back-press window runs on the wall clock. */
    static void sleepPast(long since) throws InterruptedException {
        // Sleeps until 2.1 s after since: since=1000 sleeps until 3100, and the sleep is 0 when
        // that time has already passed.
        Thread.sleep(Math.max(0, since + 2100 - System.currentTimeMillis()));
    }

    @Test
    public void backTwiceShowsExitDialogOnlyAfterInit() throws Exception {
        // Before init, back keys are consumed, but even a double press shows no dialog.
        AwInSdkPlugin.isInitSdk = false;
        long t = System.currentTimeMillis();
        assertTrue(back());
        assertTrue(back());
        assertNull(exitDialog());
        initSdk();
        // Lets the earlier window lapse, so the next press starts a fresh one.
        sleepPast(t);
        t = System.currentTimeMillis();
        back();
        // A single press after init shows nothing.
        assertNull(exitDialog());
        sleepPast(t);
        back();
        // After the window lapses, another single press still shows nothing; only the second press
        // inside the window opens the dialog.
        assertNull(exitDialog());
        back();
        assertNotNull(exitDialog());
    }

    /** The media provider as far as the screenshot watch reads it: the newest row first, a change told on insert; as from Android 11, no LIMIT in the sort order. */
    public static class Media extends ContentProvider {
        /**
         * Inserted image paths; queries serve only the newest.
         */
        final List<String> paths = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Rejects a sort order containing LIMIT, so the watch has to read the newest row
            // without it.
            if (o.toLowerCase().contains("limit")) throw new IllegalArgumentException("Invalid token limit");
            MatrixCursor c = new MatrixCursor(p);
            // One row: the newest path followed by three fixed values for the other projected
            // columns.
            if (!paths.isEmpty()) c.addRow(new Object[] {paths.get(paths.size() - 1), 0, 1, 1});
            return c;
        }
        public Uri insert(Uri u, ContentValues v) {
            paths.add(v.getAsString(MediaStore.Images.ImageColumns.DATA));
            // The change notice is what wakes a registered ContentObserver.
            getContext().getContentResolver().notifyChange(u, null);
            return Uri.withAppendedPath(u, "" + paths.size());
        }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    void newImage(String path) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.ImageColumns.DATA, path);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // Gives the observer time to query and answer.
        idle(200);
    }

    /** Asks for storage first; each observer answers only its own permission request. */
    @Test
    public void screenshotWatch() {
        // Registers Media under the media store authority, so the shell's queries reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        FuncPlugin func = (FuncPlugin) pm.getPlugin("Func");
        func.saveImage("/x.png");
        answer(PackageManager.PERMISSION_DENIED);
        func.screenShotListen(5, true);
        // The watch asks for write storage only.
        assertArrayEquals(new String[] {WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        newImage("/sdcard/Pictures/Screenshots/a.png");
        // No answer while the permission is still missing.
        assertFalse(unity.containsKey(5));
        answer(PackageManager.PERMISSION_GRANTED);
        // Still one toast, the one from the earlier denied save: granting the watch's request does
        // not reach the save's handler.
        assertEquals(1, ShadowToast.shownToastCount());
        newImage("/sdcard/DCIM/Camera/b.png");
        // The camera image does not trigger the watch, while the Screenshots image below does.
        assertFalse(unity.containsKey(5));
        newImage("/sdcard/Pictures/Screenshots/c.png");
        waitFor(() -> unity.containsKey(5));
        // The answer is the content URI's path, not the image file path.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath(), unity.remove(5));
        // Turning the watch off stops further answers.
        func.screenShotListen(5, false);
        newImage("/sdcard/Pictures/Screenshots/d.png");
        assertFalse(unity.containsKey(5));
        // Revokes write access so the next save must ask again; denying it shows the failure
        // toast.
        shadowOf(activity.getApplication()).denyPermissions(WRITE);
        func.saveImage("/x.png");
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("权限不足，保存失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    static final String WRITE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** The user's answer to the latest permission request. */
    void answer(int result) {
        // Granting also updates the application's permission state, so a later permission check
        // sees the grant.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // Completes the pending request activity with the permission names and results as extras,
        // answering the latest request started for a result.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {WRITE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
    }

    File source() throws Exception {
        File src = new File(activity.getCacheDir(), "shot.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(src)) {
            // A blank 4x4 PNG; encoding it needs the native graphics mode.
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return src;
    }

    @Test
    public void saveImage() throws Exception {
        File src = source(), dir = new File(Environment.getExternalStorageDirectory(), "htxy");
        FuncPlugin func = (FuncPlugin) pm.getPlugin("Func");
        func.saveImage(src.getPath());
        // Nothing is saved until the permission is granted.
        assertFalse(dir.exists());
        answer(PackageManager.PERMISSION_GRANTED);
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // The copy is named with 14 digits plus .png, is byte-identical to the source and is
        // registered with the media store under that display name.
        assertTrue(saved[0].getName().matches("\\d{14}\\.png"));
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(saved[0].toPath()));
        assertEquals(saved[0].getName(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        // A missing source saves nothing and shows no toast, so the count stays at 1.
        func.saveImage(src.getPath() + ".gone");
        assertEquals(1, dir.listFiles().length);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void arm64() {
        FuncPlugin func = (FuncPlugin) pm.getPlugin("Func");
        // The answer is stored in the Arm64Flat preferences under Arm64.
        String first = func.isArm64();
        assertTrue(first.equals("true") || first.equals("false"));
        android.content.SharedPreferences p = activity.getSharedPreferences("Arm64Flat", Context.MODE_PRIVATE);
        assertEquals(first, p.getString("Arm64", null));
        String other = first.equals("true") ? "false" : "true";
        // Flipping the stored value changes the answer, so later calls read the stored value
        // instead of detecting again.
        p.edit().putString("Arm64", other).commit();
        assertEquals(other, func.isArm64());
    }

    @Test
    public void deviceCode() {
        DevicePlugin device = (DevicePlugin) UnityBridge.getInstance().getPlugin("Device");
        // getDeviceCode and DeviceIdFunc.apply return the same code.
        String code = device.getDeviceCode();
        assertFalse(code.isEmpty());
        assertEquals(code, DeviceIdFunc.apply());
        // After the activity is destroyed and the static code cleared, a new activity brings back
        // the same code.
        controller.pause().stop().destroy();
        DeviceIdFunc.deviceCode = "";
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(code, DeviceIdFunc.deviceCode);
        assertEquals(code, ((DevicePlugin) pm.getPlugin("Device")).getDeviceCode());
    }

    @Test
    public void deviceCodeIsAndroidIdUnlessSharedValue() {
        for (String id : new String[] {"a1b2c3", "9774d56d682e549c"}) {
            // Clearing aw_sdk_sp_ makes each id be read fresh.
            activity.getSharedPreferences("aw_sdk_sp_", Context.MODE_PRIVATE).edit().clear().commit();
            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, id);
            // apply() returns the Android id for a1b2c3 but not for the other id.
            assertEquals(id.startsWith("a"), id.equals(DeviceIdFunc.apply()));
        }
        // The code left after the second id is 32 lowercase hex digits.
        assertTrue(DeviceIdFunc.deviceCode.matches("[0-9a-f]{32}"));
    }

    @Test
    public void crashOnPurpose() {
        // crashtest throws a NullPointerException.
        assertThrows(NullPointerException.class, sdk::crashtest);
        UnityBridge.getInstance().crashApp();
        // After crashApp, waitFor itself throws a NullPointerException.
        assertThrows(NullPointerException.class, () -> waitFor(() -> false));
    }
}
