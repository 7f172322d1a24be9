/*
 * Tests that reach each message screen through the Screens helpers (start, click, type), press its
 * buttons, then check either the VIEW intent it starts or the toast it shows when it starts
 * nothing. Send links are compared as whole data strings. The styled-text preview is read back
 * from the data last loaded into the screen's WebView.
 */
package com.brivatix.watools;

import static com.brivatix.watools.Screens.click;
import static com.brivatix.watools.Screens.start;
import static com.brivatix.watools.Screens.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageToolsTest {
    /**
     * The percent-encoded mark the blank-message links carry, kept encoded because the tests
     * compare whole link strings.
     */
    private static final String MARK = "%E2%80%8E";

    /**
     * Clicks the button and returns the link of the activity it started; if nothing started, the
     * intent is null and getAction fails the test.
     */
    private static String sent(Activity activity, int button) {
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * Passes only when the click started no activity and the latest toast has the given text.
     */
    private static void assertToast(Activity activity, int button, String toast) {
        activity.findViewById(button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the main screen, then menu5 to reach the tricks menu, then the given button;
     * Screens.click checks each screen's type on the way.
     */
    private static <T extends Activity> T tool(int button, Class<T> type) {
        TricksToolsMenuActivity menu = click(start(MainActivity.class), R.id.menu5, TricksToolsMenuActivity.class);
        return click(menu, button, type);
    }

    @Test
    public void directMessageBuildsTheSendLink() {
        DirectMessageActivity direct = click(start(MainActivity.class), R.id.menu4, DirectMessageActivity.class);
        type(direct, R.id.edsdnum, " +44 20-7946 ");
        type(direct, R.id.edsmsg, "hi there");
        // " +44 20-7946 " keeps only its digits, giving phone 44207946, and the space in "hi
        // there" is form-encoded as "+".
        assertEquals("whatsapp://send/?text=hi+there&phone=44207946", sent(direct, R.id.send));

        direct.findViewById(R.id.clear).performClick();
        assertEquals("", ((TextView) direct.findViewById(R.id.edsdnum)).getText().toString());
        // The number is checked before the message, so an empty number gives this toast even with
        // the message still typed.
        assertToast(direct, R.id.send, "Enter Phone number!");
        type(direct, R.id.edsdnum, "+4420");
        assertToast(direct, R.id.send, "Enter Message!");

        // With no app for whatsapp: links, starting one fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        type(direct, R.id.edsmsg, "hi");
        assertToast(direct, R.id.send, "Please Install/update for WhatsApp");
    }

    @Test
    public void backWithNoAdLoadedFinishes() {
        // Each screen is started directly here, not through the menus, so back is its first
        // action.
        DirectMessageActivity direct = start(DirectMessageActivity.class);
        direct.onBackPressed();
        assertTrue(direct.isFinishing());
        BoldItalicActivity boldItalic = start(BoldItalicActivity.class);
        boldItalic.onBackPressed();
        assertTrue(boldItalic.isFinishing());
    }

    @Test
    public void blankMessageSendsOneMarkOrFourLines() {
        BlankMessageActivity blank = tool(R.id.blankMessage, BlankMessageActivity.class);
        assertEquals("whatsapp://send/?text=" + MARK, sent(blank, R.id.send));
        // The clear button sends four marks: mark, newline, space, mark, space, newline, mark,
        // space, newline, mark.
        assertEquals("whatsapp://send/?text=" + MARK + "%0A+" + MARK + "+%0A" + MARK + "+%0A" + MARK,
                sent(blank, R.id.clear));
    }

    @Test
    public void blueTextConvertsLettersThenSendsThem() {
        BlueTextActivity blue = tool(R.id.blueText, BlueTextActivity.class);
        // Before any conversion, convert with empty input and send both refuse with a toast.
        assertToast(blue, R.id.send, "Enter Text!");
        assertToast(blue, R.id.clear, "Convert text First!");

        type(blue, R.id.edsdnum, "Hi 1");
        blue.findViewById(R.id.send).performClick();
        // Each letter gives one symbol and a space, and the space and the digit in "Hi 1" give the
        // four trailing spaces.
        String converted = "\uD83C\uDDED \uD83C\uDDEE " + "    ";
        assertEquals(converted, ((TextView) blue.findViewById(R.id.edsmsg)).getText().toString());
        // Each symbol appears as its percent-encoded UTF-8 bytes and each space as "+", so the
        // trailing run has five "+".
        assertEquals("whatsapp://send/?text=%F0%9F%87%AD+%F0%9F%87%AE+++++", sent(blue, R.id.clear));

        // Input with no letters converts to blanks, which aren't sent.
        type(blue, R.id.edsdnum, "123");
        blue.findViewById(R.id.send).performClick();
        // "123" converts to blanks only, and sending them is refused as if nothing were converted.
        assertToast(blue, R.id.clear, "Convert text First!");
    }

    @Test
    public void boldItalicMarksUpTheTextAndPreviewsIt() {
        BoldItalicActivity styled = tool(R.id.boldItalic, BoldItalicActivity.class);
        assertToast(styled, R.id.clear, "Convert text First!");
        assertToast(styled, R.id.button0, "Enter Text!");

        type(styled, R.id.edsdnum, "hi");
        // After converting, button2 and button3 each add a marker pair, so "hi" is sent as
        // ~_*hi*_~ with "~" encoded as %7E.
        styled.findViewById(R.id.button0).performClick();
        styled.findViewById(R.id.button2).performClick();
        styled.findViewById(R.id.button3).performClick();
        assertEquals("whatsapp://send/?text=%7E_*hi*_%7E", sent(styled, R.id.clear));
        assertTrue(preview(styled).contains("<body><del><i><b>hi</b></i></del></body>"));

        // A second press of button2 removes the "_" pair, so the buttons toggle their markers.
        styled.findViewById(R.id.button2).performClick();
        assertEquals("whatsapp://send/?text=%7E*hi*%7E", sent(styled, R.id.clear));

        // Mono drops the other markers while it is on, and they come back when it is off.
        styled.findViewById(R.id.button4).performClick();
        // Mono wraps the text in three backticks on each side, encoded as %60.
        assertEquals("whatsapp://send/?text=%60%60%60hi%60%60%60", sent(styled, R.id.clear));
        assertTrue(preview(styled).contains("<body><tt>hi</tt></body>"));
        styled.findViewById(R.id.button4).performClick();
        assertEquals("whatsapp://send/?text=%7E*hi*%7E", sent(styled, R.id.clear));
    }

    private static String preview(Activity activity) {
        // The preview page holds more than the body, so callers check the body fragment with
        // contains.
        return shadowOf((WebView) activity.findViewById(R.id.mwebview)).getLastLoadDataWithBaseURL().data;
    }
}
