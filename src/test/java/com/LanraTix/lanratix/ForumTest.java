/*
 * Drives the forum's ask-question flow under Robolectric and checks what the backend holds for
 * this device. Each test reaches AskQuestion from MainMenu through Discuss, fills the name and
 * question fields, and posts. Voice notes are simulated by writing bytes to the recorder's own
 * file between the mic's down and up touch events, with the file path read from the activity's
 * private fileName by reflection. The label2 text "Ready to Submit" together with an enabled post
 * button marks the point where an upload has finished. Stopping the shared server makes the posts
 * and list requests fail.
 */
package com.LanraTix.lanratix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Asking a question (text, voice note, photo) and this device's questions. */
public class ForumTest extends AppTest {

    @Test
    public void textQuestionNeedsAProperNameAndThenTopsTheForum() {
        // A three-letter name is refused with an error on the name field and nothing is posted;
        // the second attempt with a longer name goes through.
        AskQuestion ask = openAsk();
        type(ask, R.id.etName, "Ali");
        type(ask, R.id.etQuest, "Why does my budgie sleep on one leg?");
        click(ask, R.id.btnQuest);
        assertEquals("Name is Too Short!", ((EditText) ask.findViewById(R.id.etName)).getError().toString());

        type(ask, R.id.etName, "Imran Khan");
        click(ask, R.id.btnQuest);
        // Dismissing the success alert is what moves the app on to Discuss, so next() can find it.
        confirm(alert("Successful"));
        Discuss forum = next(ask, Discuss.class);
        RecyclerView rows = rows(forum, R.id.questrcw);
        // After the post the forum shows five rows, and the new question sits at position 0 with
        // the poster's name.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("Why does my budgie sleep on one leg?", rowText(rows, 0, R.id.titleN));
        assertEquals("Imran Khan", rowText(rows, 0, R.id.etName));
    }

    @Test
    public void voiceQuestionWithPhotoCarriesBothLinks() throws Exception {
        // Both permissions are granted up front so neither the mic nor the picker stops for a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        AskQuestion ask = openAsk();
        type(ask, R.id.etName, "Imran Khan");
        click(ask, R.id.btnQuest);
        // Posting with a name but no text and no recording puts the error on the question field.
        assertEquals("Type your Question or record your Question",
                ((EditText) ask.findViewById(R.id.etQuest)).getError().toString());

        // Press and hold the mic; the "microphone" fills the recorder's file before release.
        byte[] voice = {1, 2, 3, 4, 5, 6, 7, 8};
        View mic = ask.findViewById(R.id.btnRecord);
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // The recorder's path only exists after ACTION_DOWN, so it is read between the two touch
        // events; the parent folder is created first so Files.write does not fail.
        File recording = new File((String) field(ask, "fileName"));
        recording.getParentFile().mkdirs();
        Files.write(recording.toPath(), voice);
        // Releasing the mic starts the voice upload of the bytes written above.
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        waitForUpload(ask);

        File photo = new File(app.getCacheDir(), "bird.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        click(ask, R.id.btnpic);
        // The picker intent must be ACTION_GET_CONTENT; answering it with the file's Uri starts
        // the photo upload.
        assertEquals(Intent.ACTION_GET_CONTENT, answerPicker(ask, Uri.fromFile(photo)).getAction());
        waitForUpload(ask);

        click(ask, R.id.btnQuest);
        confirm(alert("Successful"));
        // The first entry of this device's questions is the one just posted.
        JsonObject posted = myQuestions().get(0).getAsJsonObject();
        // With only a voice note, the question text stored is "Audio Question".
        assertEquals("Audio Question", posted.get("question").getAsString());
        assertEquals("Imran Khan", posted.get("name").getAsString());
        // The voice link's path is read as a local file, and its bytes must equal the eight
        // recorded ones.
        assertArrayEquals(voice, Files.readAllBytes(new File(Uri.parse(posted.get("voicelink").getAsString()).getPath()).toPath()));
        assertTrue(posted.get("voicelink").getAsString().contains("/audio/"));
        assertTrue(posted.get("url").getAsString().contains("/uploads/"));
        assertTrue(new File(Uri.parse(posted.get("url").getAsString()).getPath()).isFile());
    }

    @Test
    public void myQuestionsListsOnlyWhatThisDeviceAsked() {
        MainMenu menu = start(MainMenu.class);
        click(menu, R.id.btnForum);
        Discuss forum = next(menu, Discuss.class);
        click(forum, R.id.btnmyQuest);
        MyQuestions none = next(forum, MyQuestions.class);
        // With nothing asked yet from this device, MyQuestions shows its empty-state view.
        waitFor(() -> none.findViewById(R.id.etEmpty).getVisibility() == View.VISIBLE);

        // The forum activity is still live after starting MyQuestions, so it can open the ask
        // screen directly.
        click(forum, R.id.btnAsk);
        AskQuestion ask = next(forum, AskQuestion.class);
        type(ask, R.id.etName, "Imran Khan");
        type(ask, R.id.etQuest, "Can lovebirds live alone?");
        click(ask, R.id.btnQuest);
        confirm(alert("Successful"));
        Discuss back = next(ask, Discuss.class);
        click(back, R.id.btnmyQuest);
        MyQuestions mine = next(back, MyQuestions.class);
        RecyclerView rows = rows(mine, R.id.questrcw);
        // Only the one question posted here is listed, and the empty view is hidden.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Can lovebirds live alone?", rowText(rows, 0, R.id.titleN));
        assertEquals(View.GONE, mine.findViewById(R.id.etEmpty).getVisibility());
    }

    @Test
    public void failedUploadsGiveSubmitBackAndSaySo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        AskQuestion ask = openAsk();
        // Released before the recorder wrote anything: there is no file to upload.
        View mic = ask.findViewById(R.id.btnRecord);
        // Down then up with no bytes written leaves no recording, so the voice upload fails with a
        // toast and the post button is enabled again.
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        waitFor(() -> "Voice upload failed! Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ask.findViewById(R.id.btnQuest).isEnabled());

        // A picked photo that cannot be read.
        click(ask, R.id.btnpic);
        // This file is never created, so reading it fails and the photo upload reports failure.
        answerPicker(ask, Uri.fromFile(new File(app.getCacheDir(), "gone.png")));
        waitFor(() -> "Photo upload failed! Try Again".equals(ShadowToast.getTextOfLatestToast()));

        // Neither upload counts: the question needs its text, and goes with the default photo.
        type(ask, R.id.etName, "Imran Khan");
        // The failed voice upload does not count as a question, so the text error appears again.
        click(ask, R.id.btnQuest);
        assertEquals("Type your Question or record your Question",
                ((EditText) ask.findViewById(R.id.etQuest)).getError().toString());
        type(ask, R.id.etQuest, "Do finches need grit?");
        click(ask, R.id.btnQuest);
        confirm(alert("Successful"));
        JsonObject posted = myQuestions().get(0).getAsJsonObject();
        assertEquals("Do finches need grit?", posted.get("question").getAsString());
        // With no photo link, the post carries this default image URL.
        assertEquals("https://assets.example/birdapk/asset/icon.jpg", posted.get("url").getAsString());
    }

    @Test
    public void failedPostGivesTheInputsBack() {
        AskQuestion ask = openAsk();
        // With the server down the post request fails, the "Sorry" alert shows, and the post,
        // photo and mic buttons are all enabled again.
        server.stop();
        type(ask, R.id.etName, "Imran Khan");
        type(ask, R.id.etQuest, "Do finches need grit?");
        click(ask, R.id.btnQuest);
        confirm(alert("Sorry"));
        assertTrue(ask.findViewById(R.id.btnQuest).isEnabled());
        assertTrue(ask.findViewById(R.id.btnpic).isEnabled());
        assertTrue(ask.findViewById(R.id.btnRecord).isEnabled());
    }

    @Test
    public void submitWaitsForBothUploads() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        AskQuestion ask = openAsk();
        File photo = new File(app.getCacheDir(), "bird.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        click(ask, R.id.btnpic);
        answerPicker(ask, Uri.fromFile(photo));
        View mic = ask.findViewById(R.id.btnRecord);
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        File recording = new File((String) field(ask, "fileName"));
        recording.getParentFile().mkdirs();
        Files.write(recording.toPath(), new byte[]{1, 2, 3});
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));

        // Both uploads run; the first link to come back leaves submit blocked for the other.
        long end = System.currentTimeMillis() + 5000;
        while (!text(ask, R.id.label2).equals("Ready to Submit")) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // At that moment the other upload is still running, so posting must stay disabled.
        assertFalse(ask.findViewById(R.id.btnQuest).isEnabled());
        waitForUpload(ask);
        // Once both uploads finish, both private links are set.
        assertNotNull(field(ask, "voicelink"));
        assertNotNull(field(ask, "photolink"));
    }

    @Test
    public void photoNeedsOnlyTheStoragePermission() {
        // Only storage is granted, no RECORD_AUDIO, yet the photo picker still opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AskQuestion ask = openAsk();
        click(ask, R.id.btnpic);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(ask).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void forumListsCloseTheirDialogAndSaySoWhenTheRequestFails() {
        server.stop();
        // Each screen is started with the server down; the toast record is reset first so the
        // checked toast comes from that screen, and the shared progress dialog must have been
        // closed.
        for (Class<? extends Activity> screen : new Class[]{Discuss.class, MyQuestions.class}) {
            ShadowToast.reset();
            start(screen);
            assertFalse(screen.getSimpleName(), Sweetalerts.pDialog.isShowing());
            assertEquals(screen.getSimpleName(), "Something Went Wrong! Try Again Later", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Walks MainMenu, forum button, Discuss, ask button, and returns the AskQuestion screen that
     * opens.
     */
    private AskQuestion openAsk() {
        MainMenu menu = start(MainMenu.class);
        click(menu, R.id.btnForum);
        Discuss forum = next(menu, Discuss.class);
        click(forum, R.id.btnAsk);
        return next(forum, AskQuestion.class);
    }

    /** Waits until the upload's link is back and the post button is offered again. */
    private void waitForUpload(AskQuestion ask) {
        // Both conditions are needed: the label alone can read "Ready to Submit" while another
        // upload still holds the post button disabled.
        waitFor(() -> ask.findViewById(R.id.btnQuest).isEnabled() && text(ask, R.id.label2).equals("Ready to Submit"));
    }

    private com.google.gson.JsonArray myQuestions() {
        // Asks the backend for the questions stored under this test device's id.
        return backend("user.php?myquestions=" + DEVICE);
    }

    /**
     * Builds a touch event at the fixed point (10, 10), with down time and event time both set to
     * now and no meta state.
     */
    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    /**
     * getDeclaredField finds only fields declared on the target's own class, not on its
     * superclasses; setAccessible lets the test read private activity state.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
