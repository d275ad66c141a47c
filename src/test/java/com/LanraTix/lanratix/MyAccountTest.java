/*
 * Tests the account screens of a logged-in user from start to finish. Each test logs in, reaches
 * favourites or the profile through the drawer, fills the dialogs it opens, and checks what the
 * screen shows. Many tests also check what the server stored, either by a backend query or by a
 * fresh login call. Where an answer lands later, a test polls with waitFor before it asserts. Two
 * private helpers open the favourites list and fill the change-password dialog without submitting
 * it, so the caller decides when to tap.
 */
package com.LanraTix.lanratix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My favourites, removing one, my profile, password change, profile edit. */
public class MyAccountTest extends AppTest {

    @Test
    public void favouritesListAndOpenWhereRatingReachesTheSeller() throws Exception {
        MainActivity main = logIn();
        // The list order is part of the check: the lutino cockatiels must be row 0 and the
        // Gouldian finches row 1.
        RecyclerView list = openFavourites(main);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Pair of lutino cockatiels", rowText(list, 0, R.id.Ttitle));
        assertEquals("Gouldian finch pair, red head", rowText(list, 1, R.id.Ttitle));

        click(list.findViewHolderForAdapterPosition(0).itemView);
        FavAds ad = next(main, FavAds.class);
        assertEquals("Sana Malik", text(ad, R.id.Tname));
        // The rating dialog is taken as the latest dialog shown. Its stars and review text are set
        // directly before it is submitted.
        click(ad, R.id.btnRateSeller);
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.ratingD)).setRating(4);
        ((TextView) rate.findViewById(R.id.txtreview)).setText("Healthy birds, as described");
        click(rate.findViewById(R.id.btnSubmitReview));
        confirm(alert("Successful"));

        // The review is read back from the backend. Its reviewer name must be the logged-in
        // user's, Ali Raza, and its stars must be the 4 that were set.
        JsonObject review = backend("salepurchase.php?getreview=5").get(0).getAsJsonObject();
        assertEquals("Ali Raza", review.get("r_name").getAsString());
        assertEquals("Healthy birds, as described", review.get("review").getAsString());
        assertEquals(4, review.get("stars").getAsInt());
    }

    @Test
    public void removedFavouriteIsNoLongerListed() throws Exception {
        MainActivity main = logIn();
        click(openFavourites(main).findViewHolderForAdapterPosition(0).itemView);
        FavAds ad = next(main, FavAds.class);
        // On a favourite's detail screen the favourite button removes it. Here that is the first
        // row's ad, so the backend should list one favourite, with id 4.
        click(ad, R.id.btnFavorite);
        confirm(alert("Successful"));

        JsonArray favourites = backend("salepurchase.php?getmyfav=0&userid=2");
        assertEquals(1, favourites.size());
        assertEquals(4, favourites.get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void profileShowsTheUser() {
        MainActivity main = logIn();
        drawer(main, R.id.btnMyprofile);
        assertEquals("Ali Raza", text(main, R.id.Pname));
        assertEquals("03001234567", text(main, R.id.Pcontact));
        assertEquals("Pakistan", text(main, R.id.Pcountry));
        assertEquals("3", text(main, R.id.Psold));
        assertEquals("0", text(main, R.id.Preport));
        // member since 2023-03-14
        assertTrue(text(main, R.id.PmemberS), text(main, R.id.PmemberS).matches("\\d+ years? ago"));
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneIsRefused() {
        MainActivity main = logIn();
        Dialog form = passwordForm(main, PASSWORD, "parrot77", "parrot77");
        click(form.findViewById(R.id.btnchangep));
        confirm(alert("Successful"));
        // The new password must also be saved in the Login preferences, not only on the server.
        assertEquals("parrot77", app.getSharedPreferences("Login", 0).getString("password", ""));

        // Logging out and in again checks the server side: the old password gets the
        // wrong-number-or-password alert, and the new one opens MainActivity.
        drawer(main, R.id.btnLogout);
        confirm(alert("Are you Sure?"));
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.username, PHONE);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.btnLogin);
        assertEquals("Wrong phone number or password", alert("Sorry!").getContentText());
        type(login, R.id.password, "parrot77");
        click(login, R.id.btnLogin);
        confirm(alert("Successful"));
        next(login, MainActivity.class);
    }

    @Test
    public void passwordsThatDoNotMatchAreNotSent() {
        MainActivity main = logIn();
        Dialog form = passwordForm(main, PASSWORD, "parrot77", "parrot78");
        click(form.findViewById(R.id.btnchangep));
        assertEquals("Password do not match", ((EditText) form.findViewById(R.id.confirmPassword)).getError().toString());
        // The dialog is still showing, so the mismatch stopped the submit and did more than mark
        // the field.
        assertTrue(form.isShowing());
    }

    @Test
    public void editedProfileWithANewPhotoIsStoredAndSaved() throws Exception {
        MainActivity main = logIn();
        drawer(main, R.id.btnMyprofile);
        click(main, R.id.btnEditprof);
        Dialog form = ShadowDialog.getLatestDialog();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form.findViewById(R.id.changeimg));
        File photo = new File(app.getCacheDir(), "me.png");
        // The picked photo is a copy of a fixture image in the cache dir, so its bytes can be
        // compared with the stored copy later.
        Files.copy(Paths.get("stubs/backend/placeholder.png"), photo.toPath());
        answerPicker(main, Uri.fromFile(photo));
        View update = form.findViewById(R.id.btnupdatep);
        // The update button is disabled while the photo uploads and enabled again when the upload
        // ends. Checking both states shows the form blocks submit during an upload.
        assertFalse(update.isEnabled());
        waitFor(update::isEnabled);

        ((TextView) form.findViewById(R.id.etaddress)).setText("Johar Town, Lahore");
        click(update);
        confirm(alert("Successful"));

        // A direct, synchronous login call with the unchanged password reads the user record the
        // server stored, apart from anything the app saved locally.
        JsonObject user = new Network().getRetrofit().create(loginAPI.class)
                .Login(PHONE, PASSWORD, DEVICE).execute().body().getData().get(0).getAsJsonObject();
        assertEquals("Johar Town, Lahore", user.get("address").getAsString());
        String image = user.get("imageurl").getAsString();
        String path = Uri.parse(image).getPath();
        // The uploaded photo must land in the salepurchaseProfilePic folder under the files dir,
        // with the same bytes as the picked file.
        assertEquals(new File(app.getFilesDir(), "salepurchaseProfilePic").getPath(), new File(path).getParent());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(Paths.get(path)));
        // The saved login preferences must carry the new image URL and address as well.
        SharedPreferences login = app.getSharedPreferences("Login", 0);
        assertEquals(image, login.getString("imageurl", ""));
        assertEquals("Johar Town, Lahore", login.getString("address", ""));
    }

    @Test
    public void failedPhotoUploadGivesTheFormBackAndKeepsTheOldPhoto() {
        MainActivity main = logIn();
        // The image URL before the attempt is kept so it can be compared after the failed upload.
        String image = app.getSharedPreferences("Login", 0).getString("imageurl", "");
        drawer(main, R.id.btnMyprofile);
        click(main, R.id.btnEditprof);
        Dialog form = ShadowDialog.getLatestDialog();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form.findViewById(R.id.changeimg));
        // No file named gone.png is ever written, so reading it fails and its upload ends in
        // error.
        answerPicker(main, Uri.fromFile(new File(app.getCacheDir(), "gone.png")));
        View update = form.findViewById(R.id.btnupdatep);
        waitFor(update::isEnabled);
        // After the failure the progress bar is hidden, a toast explains it, and the update button
        // works again.
        assertEquals(View.GONE, form.findViewById(R.id.img1Prog).getVisibility());
        assertEquals("Something Went Wrong! Try Again Later", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.etaddress)).setText("Johar Town, Lahore");
        click(update);
        confirm(alert("Successful"));
        // The address update still succeeds, but the saved image URL stays the old one.
        assertEquals(image, app.getSharedPreferences("Login", 0).getString("imageurl", ""));
    }

    /** With no network my favourites close their "Loading" and say so. */
    @Test
    public void favouritesWithNoNetworkCloseTheProgressAndSaySo() {
        MainActivity main = logIn();
        server.stop();
        drawer(main, R.id.btnMyFavads);
        // On failure the progress dialog must be closed, not left showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something Went Wrong! Try Again Later", ShadowToast.getTextOfLatestToast());
    }

    private RecyclerView openFavourites(MainActivity main) {
        drawer(main, R.id.btnMyFavads);
        return rows(main, R.id.rcwParrot);
    }

    /**
     * Opens the profile's change-password dialog and fills the old, new and confirm fields, but
     * leaves the submit to the caller.
     */
    private Dialog passwordForm(MainActivity main, String old, String fresh, String again) {
        drawer(main, R.id.btnMyprofile);
        click(main, R.id.btnChangePassword);
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.oldPassword)).setText(old);
        ((TextView) form.findViewById(R.id.newPassword)).setText(fresh);
        ((TextView) form.findViewById(R.id.confirmPassword)).setText(again);
        return form;
    }

}
