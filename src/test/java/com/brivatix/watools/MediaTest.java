/*
 * Robolectric tests for the media screens against a real folder tree under target/storage, set as
 * the external storage directory. Before each test, mountStorage rebuilds that tree with five
 * files in the Sent images folder, each with a fixed modification time, so list order is known in
 * advance. AsyncTask work normally runs at once on the calling thread. confirmDeleteInBackground
 * and the no-storage case swap the executor so that work done in the background can be told apart
 * from results delivered on the main looper. The item and rows helpers reach the RecyclerView with
 * id myRecycleView on an activity or on a status page.
 */
package com.brivatix.watools;

import static com.brivatix.watools.Screens.click;
import static com.brivatix.watools.Screens.idle;
import static com.brivatix.watools.Screens.opened;
import static com.brivatix.watools.Screens.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import com.brivatix.watools.intent.FileOpener;
import com.brivatix.watools.ui.tabs.StatusFragment;
import com.brivatix.watools.view.TouchImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * The "new" layout under Android/media, relative to the storage root; it matches the default
     * USER_TYPE.
     */
    private static final String SENT = "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/Sent/";
    /**
     * Status files live in this folder; tests that use it create their own files here.
     */
    private static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
    private File root;

    @Before
    public void mountStorage() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Background tasks run at once, their results are posted to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // One folder for every test: the FileProvider keeps the storage root it first saw.
        root = new File("target/storage").getAbsoluteFile();
        // Clearing first removes files earlier tests saved or deleted, so every test starts from
        // the same five files.
        deleteTree(root);
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // Newest first: b.jpg, c.pdf, a.jpg, d.mp4; .nomedia is not listed.
        file(SENT + ".nomedia", 5000);
        file(SENT + "b.jpg", 4000);
        file(SENT + "c.pdf", 3000);
        file(SENT + "a.jpg", 2000);
        file(SENT + "d.mp4", 1000);
    }

    /**
     * Depth first: children go before their folder, because File.delete fails on a folder that
     * isn't empty. listFiles returns null for a plain file or a missing path, which ends the
     * recursion.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /**
     * Writes the relative path as the file's content, so every file's bytes differ and a copy can
     * be compared. seconds is scaled to the milliseconds setLastModified expects, and the absolute
     * path is returned to match intent extras.
     */
    private String file(String path, long seconds) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), path.getBytes());
        file.setLastModified(seconds * 1000);
        return file.getAbsolutePath();
    }

    /**
     * The absolute path of a Sent file, in the same form the list puts into its intents.
     */
    private String path(String name) {
        return new File(root, SENT + name).getAbsolutePath();
    }

    /**
     * Reaches the Sent images list the way a user does: home, then Sent media, then Images.
     */
    private static MediaListActivity sentImages() {
        SentMediaActivity sent = click(start(MainActivity.class), R.id.menu2, SentMediaActivity.class);
        return click(sent, R.id.stimages, MediaListActivity.class);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that isn't laid out, so this throws
     * NullPointerException for a position off screen.
     */
    private static View item(View page, int position) {
        RecyclerView list = page.findViewById(R.id.myRecycleView);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img);
    }

    private static View item(Activity activity, int position) {
        return item(activity.getWindow().getDecorView(), position);
    }

    private static int rows(Activity activity) {
        return rows(activity.getWindow().getDecorView());
    }

    /**
     * Counts the adapter's items, not the visible children, so it shows what the list holds after
     * each change.
     */
    private static int rows(View page) {
        return ((RecyclerView) page.findViewById(R.id.myRecycleView)).getAdapter().getItemCount();
    }

    /** Says yes to deleting and runs the task's background part; its results wait on the main thread. */
    private static void confirmDeleteInBackground() {
        // Background runnables are collected here instead of run, so the delete task's background
        // part waits.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work that follows the click, which starts the task.
        idle();
        // The default executor goes back in before the collected work runs, so any task started
        // later runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Results of this work are posted to the main looper; the caller must call idle to deliver
        // them.
        background.forEach(Runnable::run);
    }

    /** Pulls the list down as a user does, which starts its refresh. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // Drags from y 10 down to y 600, well past the distance that starts a refresh.
        drag(layout, 100, 10, 100, 600);
        assertTrue(layout.isRefreshing());
        // The spinner's animation ends in the listener's call, and Robolectric draws no frames to end it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** A finger drag across the view, as a user swipes or pulls. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All events share one down time and are spaced 10 ms apart, so the gesture has a real
        // velocity.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten equal steps: from y 10 to 600, each move adds 59 pixels.
            float x = fromX + (toX - fromX) * step / 10;
            float y = fromY + (toY - fromY) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, toX, toY, 0));
        // Runs the work the gesture posted, such as a page change or a started refresh.
        idle();
    }

    @Test
    public void mediaMenuButtonsOpenTheirFolders() throws Exception {
        // Every expected path starts with Android/media because no test here changes USER_TYPE
        // from "new".
        SentMediaActivity sent = click(start(MainActivity.class), R.id.menu2, SentMediaActivity.class);
        assertFolder(sent, R.id.staudio, "WhatsApp Audio/Sent");
        assertFolder(sent, R.id.stdocu, "WhatsApp Documents/Sent");
        assertFolder(sent, R.id.stgif, "WhatsApp Animated Gifs/Sent");
        assertFolder(sent, R.id.ststickers, "WhatsApp Stickers/");
        assertFolder(sent, R.id.stvideo, "WhatsApp Video/Sent");
        PrivateMediaActivity hidden = click(start(MainActivity.class), R.id.menu3, PrivateMediaActivity.class);
        assertFolder(hidden, R.id.praudio, "WhatsApp Audio/Private");
        assertFolder(hidden, R.id.prdocu, "WhatsApp Documents/Private");
        assertFolder(hidden, R.id.prgif, "WhatsApp Animated Gifs/Private");
        assertFolder(hidden, R.id.primages, "WhatsApp Images/Private");
        assertFolder(hidden, R.id.prvideo, "WhatsApp Video/Private");

        // A folder that isn't there refreshes to nothing, and the spinner stops.
        MediaListActivity missing = click(hidden, R.id.primages, MediaListActivity.class);
        pull(missing.findViewById(R.id.swiperefresh));
        idle();
        // A list that loaded nothing must still clear its spinner.
        assertFalse(((SwipeRefreshLayout) missing.findViewById(R.id.swiperefresh)).isRefreshing());
    }

    private static void assertFolder(Activity menu, int button, String folder) {
        MediaListActivity list = click(menu, button, MediaListActivity.class);
        assertEquals("Android/media/com.whatsapp/WhatsApp/Media/" + folder, list.getIntent().getStringExtra("path"));
    }

    @Test
    public void tappedImageOpensViewerThatSwipesToTheNextFileAndPlaysIt() {
        MediaListActivity list = sentImages();
        // Four rows from five files: .nomedia is left out.
        assertEquals(4, rows(list));
        // Position 2 is a.jpg. The viewer receives the whole list in order, including the pdf and
        // the mp4, not only the images.
        item(list, 2).performClick();
        Intent intent = shadowOf(list).peekNextStartedActivity();
        assertArrayEquals(new String[]{path("b.jpg"), path("c.pdf"), path("a.jpg"), path("d.mp4")},
                intent.getStringArrayExtra("path"));
        ViewImageActivity viewer = opened(list, ViewImageActivity.class);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());

        // A swipe from right to left over most of the width moves forward one page, from a.jpg to
        // d.mp4.
        drag(pager, pager.getWidth() * 0.9f, 100, pager.getWidth() * 0.1f, 100);
        assertEquals(3, pager.getCurrentItem());
        View play = null;
        // The pager keeps neighbouring pages as children; the loop keeps the last child whose play
        // icon is visible, which should be the video page. If none is visible, play stays null and
        // the click throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View candidate = pager.getChildAt(i).findViewById(R.id.imgPlayfull);
            if (candidate.getVisibility() == View.VISIBLE) {
                play = candidate;
            }
        }
        play.performClick();
        ViewVideoActivity player = opened(viewer, ViewVideoActivity.class);
        assertEquals(path("d.mp4"), player.getIntent().getStringExtra("path"));
    }

    @Test
    public void tappedVideoPlaysAndOtherFilesOpenInAnotherApp() {
        MediaListActivity list = sentImages();
        // Position 3 is d.mp4, which opens straight in the player rather than the image viewer.
        item(list, 3).performClick();
        ViewVideoActivity player = opened(list, ViewVideoActivity.class);
        assertEquals(path("d.mp4"), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());

        // Position 1 is c.pdf, which goes to another app as ACTION_VIEW on a content URI from the
        // app's provider, typed by its extension.
        item(list, 1).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.brivatix.watools.provider", view.getData().getAuthority());
    }

    @Test
    public void longPressThenSaveCopiesIntoWhMedia() throws IOException {
        MediaListActivity list = sentImages();
        // A long press on a.jpg starts selection with that file as its only item.
        item(list, 2).performLongClick();
        list.findViewById(R.id.action_save).performClick();
        idle();
        // The copy takes the file's name in WhMedia and must match the source byte for byte.
        File saved = new File(root, "WhMedia/a.jpg");
        assertArrayEquals(Files.readAllBytes(new File(path("a.jpg")).toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("File saved to WhMedia Folder", ShadowToast.getTextOfLatestToast());

        // A copy that fails, here into a folder of the file's name, is reported as failed.
        new File(root, "WhMedia/b.jpg").mkdirs();
        item(list, 0).performLongClick();
        list.findViewById(R.id.action_save).performClick();
        idle();
        assertEquals("Errror Copying Files", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllThenDeleteRemovesFilesAndRowsAfterConfirming() {
        MediaListActivity list = sentImages();
        item(list, 0).performLongClick();
        // Select all is pressed twice; the result below, one of four rows left, shows that all
        // four were selected before the tap.
        list.findViewById(R.id.action_select_all).performClick();
        list.findViewById(R.id.action_select_all).performClick();
        idle();
        // A tap after select all takes that one file out of the selection.
        item(list, 2).performClick();
        list.findViewById(R.id.action_delete).performClick();
        // The delete task's background part has run, but its result has not yet reached the
        // screen.
        confirmDeleteInBackground();
        // The rows go when the task's result reaches the screen, not while the task runs.
        assertEquals(4, rows(list));
        idle();
        assertEquals(1, rows(list));
        // .nomedia was never a row, so it cannot be selected and stays on disk.
        assertEquals(List.of(".nomedia", "a.jpg"), List.of(new File(root, SENT).list()).stream().sorted().toList());
        assertEquals("Files Deleted Successfully!", ShadowToast.getTextOfLatestToast());
        item(list, 0).performClick();
        // After the delete, the viewer gets the list as it now is, with only a.jpg.
        assertArrayEquals(new String[]{path("a.jpg")}, shadowOf(list).getNextStartedActivity().getStringArrayExtra("path"));
    }

    @Test
    public void statusSelectionDeletesThenSavesOnlyTheSelectedFiles() throws IOException {
        // Three status images, s3 being the newest, so the Images page lists s3, s2, s1.
        file(STATUSES + "s1.jpg", 1000);
        file(STATUSES + "s2.jpg", 2000);
        String newest = file(STATUSES + "s3.jpg", 3000);
        StatusActivity status = click(start(MainActivity.class), R.id.menu1, StatusActivity.class);
        // Section 1 is the Images page.
        View images = page(status, 1);
        // The Images page's own selection: all but the newest file.
        item(images, 0).performLongClick();
        status.findViewById(R.id.action_select_all).performClick();
        status.findViewById(R.id.action_select_all).performClick();
        idle();
        // Position 0 is s3, the newest, so the tap keeps it and s1 and s2 are deleted.
        item(images, 0).performClick();
        status.findViewById(R.id.action_delete).performClick();
        confirmDeleteInBackground();
        // Three rows until the delete result is delivered, then one.
        assertEquals(3, rows(images));
        idle();
        assertEquals(1, rows(images));
        assertArrayEquals(new String[]{"s3.jpg"}, new File(root, STATUSES).list());
        item(images, 0).performClick();
        assertArrayEquals(new String[]{newest}, shadowOf(status).getNextStartedActivity().getStringArrayExtra("path"));

        // A copy that fails is reported as failed.
        new File(root, "WhMedia/s3.jpg").mkdirs();
        item(images, 0).performLongClick();
        status.findViewById(R.id.action_save).performClick();
        idle();
        assertEquals("Errror Copying Files", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsOneUriPerSelectedFile() {
        MediaListActivity list = sentImages();
        // Long press on b.jpg, then a tap on a.jpg adds a second file; the URIs follow list order.
        item(list, 0).performLongClick();
        item(list, 2).performClick();
        list.findViewById(R.id.action_share).performClick();
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).toString().startsWith("content://com.brivatix.watools.provider/"));
        // The provider URI ends with the file name, so the second URI is a.jpg.
        assertTrue(uris.get(1).getPath().endsWith("/a.jpg"));
    }

    @Test
    public void statusTabsListTheirFilesNewestFirstAndRefreshOnPull() throws Exception {
        // The video's time falls between the two images, so it must not be mixed into the Images
        // order.
        String older = file(STATUSES + "s1.jpg", 1000);
        String newer = file(STATUSES + "s2.jpg", 2000);
        String video = file(STATUSES + "v1.mp4", 1500);
        String saved = file("WhMedia/w.jpg", 100);
        StatusActivity status = click(start(MainActivity.class), R.id.menu1, StatusActivity.class);
        ViewPager pager = status.findViewById(R.id.view_pager);
        assertEquals("Images", pager.getAdapter().getPageTitle(0));

        // Page 1 holds only images, newest first.
        item(page(status, 1), 0).performClick();
        assertArrayEquals(new String[]{newer, older}, shadowOf(status).getNextStartedActivity().getStringArrayExtra("path"));
        // The Videos page sends a single "path" string to the player, not an array.
        item(page(status, 2), 0).performClick();
        assertEquals(video, shadowOf(status).getNextStartedActivity().getStringExtra("path"));
        // ViewPager builds only the current page and its neighbours, so the third page exists only
        // after moving to page 2.
        pager.setCurrentItem(2);
        idle();
        item(page(status, 3), 0).performClick();
        assertArrayEquals(new String[]{saved}, shadowOf(status).getNextStartedActivity().getStringArrayExtra("path"));

        // Back on page 0, so page 1 exists again for the refresh.
        pager.setCurrentItem(0);
        idle();
        // s3 is written after the first load, so only a refresh can show it.
        String newest = file(STATUSES + "s3.jpg", 3000);
        SwipeRefreshLayout images = (SwipeRefreshLayout) page(status, 1);
        // With the default executor the load runs at once, but the new list is handed over through
        // the main looper.
        pull(images);
        // The list on screen stays as it is until the new one is handed to it.
        assertEquals(2, rows(images));
        idle();
        item(page(status, 1), 0).performClick();
        // The refreshed list puts the new file first.
        assertArrayEquals(new String[]{newest, newer, older}, shadowOf(status).getNextStartedActivity().getStringArrayExtra("path"));

        // With no storage a load says so, from a worker thread as on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // A real worker thread runs the load, so the toast has to cross to the main thread.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(worker);
        pull(images);
        worker.shutdown();
        // Waits for the worker to end before idle delivers what it posted.
        worker.awaitTermination(10, TimeUnit.SECONDS);
        idle();
        assertTrue(ShadowToast.showedToast("Error! No SDCARD Found!"));
    }

    @Test
    public void fileOpenerTypesByTheFirstKnownExtensionInTheUri() throws Exception {
        MainActivity main = start(MainActivity.class);
        // "a.doc.zip" maps to Word because the first known extension found wins; "a.PDF" shows
        // that case does not matter; "a.bin" falls back to any type.
        String[][] cases = {
                {"a.docx", "application/msword"}, {"a.doc.zip", "application/msword"}, {"a.PDF", "application/pdf"},
                {"a.xlsx", "application/vnd.ms-excel"}, {"a.rar", "application/zip"}, {"a.amr", "audio/*"},
                {"a.gif", "image/gif"}, {"a.apk", "application/vnd.android.package-archive"},
                {"a.3gp", "video/*"}, {"a.bin", "*/*"}};
        for (String[] c : cases) {
            FileOpener.openFile(main, Uri.parse("content://com.brivatix.watools.provider/external/" + c[0]));
            assertEquals(c[0], c[1], shadowOf(main).getNextStartedActivity().getType());
        }

        // Only the apps that view the file's type may read it, and none may write it.
        ShadowPackageManager apps = shadowOf(main.getPackageManager());
        ComponentName pdfViewer = new ComponentName("pdf.viewer", "pdf.viewer.View");
        ComponentName browser = new ComponentName("any.browser", "any.browser.View");
        // Only the pdf viewer declares the pdf type; the browser's filter names no data type, so
        // it does not match a typed intent.
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        IntentFilter any = new IntentFilter(Intent.ACTION_VIEW);
        any.addCategory(Intent.CATEGORY_DEFAULT);
        apps.addActivityIfNotPresent(pdfViewer);
        apps.addIntentFilterForActivity(pdfViewer, pdf);
        apps.addActivityIfNotPresent(browser);
        apps.addIntentFilterForActivity(browser, any);
        List<String> grants = new ArrayList<>();
        // Records each grant as "package flags" instead of passing it on, so the test sees who got
        // access and with which flags.
        FileOpener.openFile(new ContextWrapper(main) {
            @Override
            public void grantUriPermission(String app, Uri uri, int flags) {
                grants.add(app + " " + flags);
            }
        }, Uri.parse("content://com.brivatix.watools.provider/external/a.pdf"));
        // Only the pdf viewer receives a grant, and its flags are the read flag alone.
        assertEquals(List.of("pdf.viewer " + Intent.FLAG_GRANT_READ_URI_PERMISSION), grants);
    }

    @Test
    public void zoomedImagePansToItsEdgesAndOnlyThenLetsThePagerSwipe() {
        // The view is built directly, with no layout file, using a started activity as its
        // context.
        TouchImageView image = new TouchImageView(start(MainActivity.class), null);
        image.setImageBitmap(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888));
        // Laying out at 1000 by 1000 calls onSizeChanged, which fits the 1000 by 500 image at
        // scale 1 and centres it at y 250 to 750. The width fits exactly, so neither direction can
        // pan.
        image.layout(0, 0, 1000, 1000);
        assertFalse(image.canPanHorizontally(-1));
        assertFalse(image.canPanHorizontally(1));

        // Two fingers spread from 400 to 800 pixels apart: twice the size, centred.
        long time = SystemClock.uptimeMillis();
        // The two fingers get pointer ids 0 and 1.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        image.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 500, 0));
        for (int step = 0; step <= 10; step++) {
            // The distance between the fingers grows from 400 to 800 in steps of 40, a factor of 2
            // about x 500.
            float half = 200 + step * 20;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = 500 - half;
            at[1].x = 500 + half;
            at[0].y = at[1].y = 500;
            // Step 0 is the second finger going down; its pointer index 1 is packed into the
            // action.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            image.onTouchEvent(MotionEvent.obtain(time, time + step * 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // At zoom 2 about x 500 the image spans about x -500 to 1500, hiding parts on both sides.
        assertTrue(image.canPanHorizontally(-1));
        assertTrue(image.canPanHorizontally(1));

        // A one-finger drag to the right stops at the image's left edge.
        time += 1000;
        image.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 500, 0));
        // Moving 800 pixels would put the left edge near 300; keepInView pulls it back to 0.
        // Nothing is hidden on the left after that, while about 1000 pixels are still hidden on
        // the right.
        image.onTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 900, 500, 0));
        assertFalse(image.canPanHorizontally(-1));
        assertTrue(image.canPanHorizontally(1));
    }

    /**
     * Finds the status page whose fragment has this section_number and returns the fragment's root
     * view, which the refresh test casts to SwipeRefreshLayout. A page that was never created
     * raises AssertionError.
     */
    private static View page(StatusActivity status, int section) {
        List<Fragment> fragments = status.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof StatusFragment && fragment.getArguments().getInt("section_number") == section) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for section " + section);
    }
}
