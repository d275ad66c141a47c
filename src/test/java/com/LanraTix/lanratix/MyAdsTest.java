/*
 * Tests the logged-in user's own ads: posting with picture uploads, the my-ads list with its
 * status labels and row controls, editing, deleting and marking sold. The constants are list
 * positions in the newest-first order of their comment. PENDING is index 0 (ad 9), AD1 index 1 (ad
 * 1), AD3 index 2 (ad 3) and SOLD index 5 (ad 17). Results are checked on screen and against the
 * backend: myAds fetches the user's ads and myAd picks one by id. Picture slots are filled through
 * pick with a real copy, a missing file, or a content Uri whose stream blocks until a latch is
 * released, so one upload can be held open while others finish.
 */
package com.LanraTix.lanratix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Post an ad, list my ads and open one, edit, delete, mark sold. */
public class MyAdsTest extends AppTest {

    /** Ali Raza's ads, newest first: 9 pending, 1, 3, 5, 7 active, 17 sold. */
    private static final int PENDING = 0, AD1 = 1, AD3 = 2, SOLD = 5;

    @Test
    public void postedAdWithAPictureIsListedPending() throws Exception {
        MainActivity main = logIn();
        drawer(main, R.id.btnPostads);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(app.getCacheDir(), "grey.png");
        Files.copy(Paths.get("stubs/backend/placeholder.png"), picture.toPath());
        // The post button is disabled while the picture uploads and enabled again when it
        // finishes.
        pick(main, R.id.img1, Uri.fromFile(picture));
        assertFalse(main.findViewById(R.id.btnPost).isEnabled());
        waitFor(() -> main.findViewById(R.id.btnPost).isEnabled());

        type(main, R.id.etTitle, "Alexandrine parrot, young male");
        type(main, R.id.etPrice, "40000");
        type(main, R.id.etDescription, "Tame, eats fruit.");
        type(main, R.id.etAddress, "Model Town, Lahore");
        click(main, R.id.btnPost);
        confirm(alert("Successful"));

        RecyclerView list = rows(main, R.id.rcwParrot);
        assertEquals("Alexandrine parrot, young male", rowText(list, 0, R.id.Ttitle));
        assertEquals("Pending", rowText(list, 0, R.id.Tstatus));
        // The first entry of myAds is the ad just posted. Its first picture must be stored under
        // the salepurchase folder with the picked bytes, and an unused slot comes back as the text
        // "non".
        JsonObject ad = myAds().get(0).getAsJsonObject();
        assertEquals("Alexandrine parrot, young male", ad.get("title").getAsString());
        Uri img1 = Uri.parse(ad.get("img1").getAsString());
        assertEquals(new File(app.getFilesDir(), "salepurchase").getPath(), new File(img1.getPath()).getParent());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(Paths.get(img1.getPath())));
        assertEquals("non", ad.get("img2").getAsString());
    }

    @Test
    public void postWithoutTitleAsksForIt() throws Exception {
        MainActivity main = logIn();
        drawer(main, R.id.btnPostads);
        type(main, R.id.etPrice, "40000");
        click(main, R.id.btnPost);
        assertEquals("Enter Title", ((EditText) main.findViewById(R.id.etTitle)).getError().toString());
        // settle lets any request the tap may have started finish, so a count still at six shows
        // that nothing was posted.
        settle();
        assertEquals(6, myAds().size());
    }

    @Test
    public void myAdsShowTheirStatusAndOpen() {
        MainActivity main = logIn();
        RecyclerView list = openMyAds(main);
        // Six rows match the six ads in the constants' comment, in the same order.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Fischer lovebird pair", rowText(list, PENDING, R.id.Ttitle));
        assertEquals("Pending", rowText(list, PENDING, R.id.Tstatus));
        assertEquals("Active", rowText(list, AD1, R.id.Tstatus));
        assertEquals("Sold", rowText(list, SOLD, R.id.Tstatus));

        click(row(list, AD1));
        MainActivity2 detail = next(main, MainActivity2.class);
        assertTrue(text(detail, R.id.TDescription).startsWith("Hand tamed Congo African Grey"));
        assertEquals("185000", text(detail, R.id.Tprice));
    }

    @Test
    public void editedAdHasTheNewTitleAndIsPendingAgain() throws Exception {
        MainActivity main = logIn();
        // Edit opens the post form filled with the ad's values, so the title field starts with the
        // current title.
        click(row(openMyAds(main), AD1).findViewById(R.id.btnEditAds));
        assertEquals("Talking African Grey, 2 years", text(main, R.id.etTitle));
        type(main, R.id.etTitle, "Talking African Grey, 3 years");
        click(main, R.id.btnPost);
        confirm(alert("Successful"));

        // myAd(1) is ad id 1, the ad at position AD1. Its status "0" goes with the Pending label
        // the list shows afterwards.
        JsonObject ad = myAd(1);
        assertEquals("Talking African Grey, 3 years", ad.get("title").getAsString());
        assertEquals("0", ad.get("status").getAsString());
        // the pictures that were not replaced go back unchanged
        assertEquals(server.baseUrl() + "placeholder.png", ad.get("img2").getAsString());
        assertEquals("non", ad.get("img3").getAsString());
        assertEquals("Pending", rowText(rows(main, R.id.rcwParrot), AD1, R.id.Tstatus));
    }

    @Test
    public void deletedAdIsNoLongerListed() throws Exception {
        MainActivity main = logIn();
        // Delete asks for confirmation first. The success alert is only waited for before the
        // backend is read.
        click(row(openMyAds(main), AD1).findViewById(R.id.btnDeleteAds));
        confirm(alert("Are you Sure?"));
        alert("Successful");
        // myAd returns null once id 1 is gone from the user's ads, and the count drops from six to
        // five.
        assertNull(myAd(1));
        assertEquals(5, myAds().size());
    }

    @Test
    public void onlyActiveAdsCanBeEditedOrMarkedAndSoldCountsASale() throws Exception {
        MainActivity main = logIn();
        RecyclerView list = openMyAds(main);
        // The pending and sold rows have their edit button and status spinner disabled, while the
        // active row at AD1 has both enabled.
        for (int i : new int[] {PENDING, SOLD}) {
            assertFalse(row(list, i).findViewById(R.id.btnEditAds).isEnabled());
            assertFalse(row(list, i).findViewById(R.id.spinAdsStatus).isEnabled());
        }
        Spinner status = row(list, AD1).findViewById(R.id.spinAdsStatus);
        assertTrue(status.isEnabled());
        assertTrue(row(list, AD1).findViewById(R.id.btnEditAds).isEnabled());

        // Choosing spinner position 2 asks for confirmation. Afterwards the ad's stored status
        // reads "3" and its item_sold reads 4.
        status.setSelection(2, false);
        confirm(alert("Are you Sure?"));
        alert("Successful");
        JsonObject ad = myAd(1);
        assertEquals("3", ad.get("status").getAsString());
        assertEquals(4, ad.get("item_sold").getAsInt());
    }

    /** The list shows a delete and a status change as soon as they are done. */
    @Test
    public void myAdsShowADeleteAndAStatusChangeAtOnce() throws Exception {
        MainActivity main = logIn();
        click(row(openMyAds(main), AD1).findViewById(R.id.btnDeleteAds));
        confirm(alert("Are you Sure?"));
        confirm(alert("Successful"));
        // The list is looked up again after the delete. With ad 1 gone, position AD1 now holds the
        // zebra finch colony, which was at AD3.
        RecyclerView list = rows(main, R.id.rcwParrot);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Zebra finch colony, 6 birds", rowText(list, AD1, R.id.Ttitle));

        ((Spinner) row(list, AD1).findViewById(R.id.spinAdsStatus)).setSelection(2, false);
        confirm(alert("Are you Sure?"));
        confirm(alert("Successful"));
        list = rows(main, R.id.rcwParrot);
        assertEquals("Sold", rowText(list, AD1, R.id.Tstatus));
        // A row just marked Sold loses its spinner and edit button at once, like the rows that
        // were sold from the start.
        assertFalse(row(list, AD1).findViewById(R.id.spinAdsStatus).isEnabled());
        assertFalse(row(list, AD1).findViewById(R.id.btnEditAds).isEnabled());
    }

    /** An edit of the title alone sends back the ad's category, currency and place. */
    @Test
    public void editingTheTitleKeepsTheAdsCategoryAndPlace() throws Exception {
        MainActivity main = logIn();
        // AD3 is list position 2, which holds ad id 3, hence myAd(3) below. Only the title is
        // typed, so the category, subcategory, currency, country, state and city must come back as
        // they were.
        click(row(openMyAds(main), AD3).findViewById(R.id.btnEditAds));
        type(main, R.id.etTitle, "Zebra finch colony, 8 birds");
        click(main, R.id.btnPost);
        confirm(alert("Successful"));
        JsonObject ad = myAd(3);
        assertEquals("Zebra finch colony, 8 birds", ad.get("title").getAsString());
        assertEquals(Arrays.asList("Finches", "Zebra Finch", "PKR", "Pakistan", "Punjab", "Faisalabad"),
                Arrays.asList(ad.get("category").getAsString(), ad.get("subcategory").getAsString(),
                        ad.get("currency").getAsString(), ad.get("country").getAsString(),
                        ad.get("state").getAsString(), ad.get("city").getAsString()));
    }

    /** A request that fails closes its progress dialog (my ads list, ad update). */
    @Test
    public void requestsThatFailCloseTheProgressDialog() {
        MainActivity main = logIn();
        click(row(openMyAds(main), AD1).findViewById(R.id.btnEditAds));
        // The server stops after the edit form is filled, so the update request is what fails.
        // Sweetalerts.pDialog is a static field, read directly to see that the dialog closed.
        server.stop();
        click(main, R.id.btnPost);
        alert("Sorry!");
        waitFor(() -> !Sweetalerts.pDialog.isShowing());

        // Reopening my ads with the server down makes the list request fail, and that failure must
        // close the progress dialog too.
        drawer(main, R.id.btnMyAds);
        waitFor(() -> "Something Went Wrong! Try Again Later".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !Sweetalerts.pDialog.isShowing());
    }

    /** Posting waits for every upload, and a failed one gives it back. */
    @Test
    public void newAdPostWaitsForEveryUploadAndAFailedOneGivesItBack() throws Exception {
        MainActivity main = logIn();
        drawer(main, R.id.btnPostads);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The missing picture fails its upload. The post button is enabled again, the slot's
        // progress is hidden and a failure toast appears.
        pick(main, R.id.img1, missingPicture());
        waitFor(() -> main.findViewById(R.id.btnPost).isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.img1Prog).getVisibility());
        assertEquals("Picture Upload Failed! Try Again Later", ShadowToast.getTextOfLatestToast());

        // The latch holds img2's upload open while img3 finishes, which shows the post button
        // waits for every upload and not only the latest one.
        CountDownLatch arrived = new CountDownLatch(1);
        try {
            pick(main, R.id.img2, slowPicture(arrived));
            pick(main, R.id.img3, Uri.fromFile(picture()));
            waitFor(() -> main.findViewById(R.id.img3Prog).getVisibility() == View.GONE);
            assertFalse(main.findViewById(R.id.btnPost).isEnabled());
        } finally {
            // Counting down in finally releases the blocked read even when an assertion fails, so
            // no upload is left waiting.
            arrived.countDown();
        }
        waitFor(() -> main.findViewById(R.id.btnPost).isEnabled());

        // Clearing the toasts makes the next check prove that the new failure made the toast, not
        // the earlier one on img1.
        ShadowToast.reset();
        // Replacing img3's good picture with a missing one makes that slot fail.
        pick(main, R.id.img3, missingPicture());
        waitFor(() -> main.findViewById(R.id.btnPost).isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.img3Prog).getVisibility());
        assertEquals("Picture Upload Failed! Try Again Later", ShadowToast.getTextOfLatestToast());
    }

    /** The same on the edit screen. */
    @Test
    public void editPostWaitsForEveryUploadAndAFailedOneGivesItBack() throws Exception {
        MainActivity main = logIn();
        click(row(openMyAds(main), AD1).findViewById(R.id.btnEditAds));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CountDownLatch arrived = new CountDownLatch(1);
        try {
            // Here img1 is held open, img2 finishes and img3 fails, and the post button stays
            // disabled until the held upload is released.
            pick(main, R.id.img1, slowPicture(arrived));
            pick(main, R.id.img2, Uri.fromFile(picture()));
            waitFor(() -> main.findViewById(R.id.img2Prog).getVisibility() == View.GONE);
            assertFalse(main.findViewById(R.id.btnPost).isEnabled());

            pick(main, R.id.img3, missingPicture());
            waitFor(() -> main.findViewById(R.id.img3Prog).getVisibility() == View.GONE);
            assertEquals("Picture Upload Failed! Try Again Later", ShadowToast.getTextOfLatestToast());
            assertFalse(main.findViewById(R.id.btnPost).isEnabled());
        } finally {
            arrived.countDown();
        }
        waitFor(() -> main.findViewById(R.id.btnPost).isEnabled());
    }

    /** Taps a picture slot and answers the picker with the picture. */
    private void pick(MainActivity main, int slot, Uri picture) {
        click(main, slot);
        answerPicker(main, picture);
    }

    /**
     * REPLACE_EXISTING is needed because one test can call this twice on the same grey.png: once
     * through slowPicture and once directly. Without it the second Files.copy throws.
     */
    private File picture() throws IOException {
        File picture = new File(app.getCacheDir(), "grey.png");
        Files.copy(Paths.get("stubs/backend/placeholder.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return picture;
    }

    /** A picture that is gone by the time it is read, so its upload fails. */
    private Uri missingPicture() {
        return Uri.fromFile(new File(app.getCacheDir(), "gone.png"));
    }

    /** A picture from a photo provider that hands its bytes over only once arrived counts down. */
    private Uri slowPicture(CountDownLatch arrived) throws IOException {
        Uri uri = Uri.parse("content://com.example.photos/slow.png");
        // The shadow content resolver hands out this stream for the content Uri. Only the
        // three-argument read waits on the latch before reading the real file.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FilterInputStream(new FileInputStream(picture())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                try {
                    arrived.await();
                } catch (InterruptedException e) {
                    // An interrupt while waiting becomes an IOException, so the reader sees a
                    // failed read.
                    throw new IOException(e);
                }
                return super.read(b, off, len);
            }
        });
        return uri;
    }

    private RecyclerView openMyAds(MainActivity main) {
        drawer(main, R.id.btnMyAds);
        return rows(main, R.id.rcwParrot);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
     * throw here.
     */
    private static View row(RecyclerView list, int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private JsonArray myAds() {
        return backend("salepurchase.php?getmyads=0&user_id=2");
    }

    /**
     * Scans the user's ads for the id and returns null when none matches, which the delete test
     * relies on.
     */
    private JsonObject myAd(int id) throws Exception {
        for (JsonElement ad : myAds()) {
            if (ad.getAsJsonObject().get("id").getAsInt() == id) {
                return ad.getAsJsonObject();
            }
        }
        return null;
    }
}
