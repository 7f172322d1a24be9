/*
 * Robolectric tests for MainActivity and the screens reached from it. They start screens through
 * the Screens helpers start, click and opened, then check the effects. On startup: the permission
 * request, the notification channel and the topic subscription. They also cover the exit dialog,
 * the menu links and share chooser, the About setting that switches the Sent folder path, and the
 * registration of the push services. Each test starts its own MainActivity, so state carries over
 * only through shared preferences and the Robolectric shadows.
 */
package com.brivatix.watools;

import static com.brivatix.watools.Screens.click;
import static com.brivatix.watools.Screens.opened;
import static com.brivatix.watools.Screens.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivatix.watools.firebase.MyFirebaseInstanceIdService;
import com.brivatix.watools.firebase.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The string is spelled out so the test compares plain text against the recorded permission
     * request.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Test
    public void startAsksForStorageAndSetsUpChannelAndTopic() {
        MainActivity main = start(MainActivity.class);

        // No permission is granted by default, so starting the activity must request exactly this
        // one permission.
        assertArrayEquals(new String[]{STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // While the permission is missing, startup also shows this toast.
        assertEquals("Permission unavailable", ShadowToast.getTextOfLatestToast());
        // The channel is looked up by id; a null here fails the next line with a
        // NullPointerException.
        NotificationChannel channel = main.getSystemService(NotificationManager.class).getNotificationChannel("my_channel_01");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // The subscription is checked only through its log line under the FirebaseMessaging tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .anyMatch(log -> log.msg.equals("Subscribed to topic global")));
    }

    @Test
    public void grantedStorageIsNotAskedAgain() {
        // Granting the permission before start means the activity never asks, so no request is
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertNull(shadowOf(start(MainActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void permissionResultToastsGrantedOrDenied() {
        MainActivity main = start(MainActivity.class);
        // A result of 0 is PackageManager.PERMISSION_GRANTED; the empty results array on the next
        // call counts as denied.
        main.onRequestPermissionsResult(0, new String[]{STORAGE}, new int[]{0});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(0, new String[]{STORAGE}, new int[0]);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity main = start(MainActivity.class);
        // click taps the view and returns the screen it opened, typed as the class it checks.
        click(main, R.id.menu1, StatusActivity.class);
        click(main, R.id.menu2, SentMediaActivity.class);
        click(main, R.id.menu3, PrivateMediaActivity.class);
        click(main, R.id.menu4, DirectMessageActivity.class);
        click(main, R.id.menu5, TricksToolsMenuActivity.class);
    }

    @Test
    public void exitFinishesOnlyOnYes() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.menu6).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must only close the dialog; idle runs the posted work before
        // finishing is checked.
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(main.isFinishing());
        main.findViewById(R.id.menu6).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void optionsMenuOpensLinksAndSharesTheApp() {
        MainActivity main = start(MainActivity.class);
        // Each menu item must start ACTION_VIEW with exactly this data string.
        assertView(main, R.id.action_rateus, "https://play.google.com/store/apps/details?id=com.example.watools");
        assertView(main, R.id.action_msg, "https://play.google.com/store/apps/developer?id=Example+Dev");
        assertView(main, R.id.action_fb, "https://m.facebook.com/exampledev");

        shadowOf(main).clickMenuItem(R.id.action_wh);
        // The share item wraps an ACTION_SEND intent in a chooser, so the inner intent is read
        // from EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi Friends"));
    }

    @Test
    public void privacyPolicyLoadsItsUrl() {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_policy);
        WebActivity web = opened(main, WebActivity.class);
        // The expected URL comes from the intent MainActivity sends; WebActivity loads whatever
        // the "url" extra holds.
        assertEquals("https://sites.google.com/view/example-privacy",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsVersionAndItsSettingSwitchesTheSentFolder() {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_settings);
        AboutActivity about = opened(main, AboutActivity.class);
        // The expected text is the app label, a space and versionName "1.0".
        assertEquals("WA Tools 1.0", ((TextView) about.findViewById(R.id.about_text)).getText().toString());
        CheckBox oldFolder = about.findViewById(R.id.old_folder);
        assertFalse(oldFolder.isChecked());
        // Unchecked means "new", so sent images live under Android/media.
        assertEquals("Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/Sent", sentImagesPath(main));

        // The click stores "old" at once, so the next Sent screen builds its path from the storage
        // root.
        oldFolder.performClick();
        assertEquals("WhatsApp/Media/WhatsApp Images/Sent", sentImagesPath(main));
        // A freshly started About screen reads the stored "old" and shows the box checked.
        assertTrue(((CheckBox) start(AboutActivity.class).findViewById(R.id.old_folder)).isChecked());
    }

    @Test
    public void pushServicesAreRegisteredAndReceiveMessages() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // Each push service is found through its manifest intent action in this package.
        assertEquals(MyFirebaseMessagingService.class.getName(), service(packages, "com.google.firebase.MESSAGING_EVENT"));
        assertEquals(MyFirebaseInstanceIdService.class.getName(), service(packages, "com.google.firebase.INSTANCE_ID_EVENT"));

        // Extras shaped like a notification message with one extra data pair; the service must
        // handle them and then stop itself.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("notification.title", "Hello").putExtra("notification.body", "World").putExtra("k", "v");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, message).create().get();
        service.onStartCommand(message, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Returns the class name of the first matching service; with none registered, get(0) throws
     * IndexOutOfBoundsException.
     */
    private static String service(PackageManager packages, String action) {
        Intent intent = new Intent(action).setPackage("com.brivatix.watools");
        return packages.queryIntentServices(intent, 0).get(0).serviceInfo.name;
    }

    /**
     * Opens a new Sent media screen on each call, so the path reflects the preference stored at
     * that moment.
     */
    private static String sentImagesPath(MainActivity main) {
        SentMediaActivity sent = click(main, R.id.menu2, SentMediaActivity.class);
        sent.findViewById(R.id.stimages).performClick();
        // getNextStartedActivity removes the intent it returns, so a later call sees only newer
        // starts.
        return shadowOf(sent).getNextStartedActivity().getStringExtra("path");
    }

    /**
     * Taps a menu item and checks that it started ACTION_VIEW on the given URL.
     */
    private static void assertView(MainActivity main, int item, String url) {
        shadowOf(main).clickMenuItem(item);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
