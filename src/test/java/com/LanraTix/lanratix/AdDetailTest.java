package com.LanraTix.lanratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ad detail screen (MainActivity2) and what a buyer does there. */
public class AdDetailTest extends MarketTest {

    /** Sana (sid 5) opens the first of the top ads on her home: ad 1, Ali's, with two pictures. */
    private MainActivity2 sanaOpensAliRazasAd() {
        // rows waits for the home screen's rcwParrot list to fill, and row 0 is the first top ad.
        return open(rows(logInAs(SANA, "secret5"), R.id.rcwParrot), 0);
    }

    private MainActivity2 open(RecyclerView list, int row) {
        // The list's context is the activity that hosts it, so next can follow the intent that the
        // row click started.
        click(list.findViewHolderForAdapterPosition(row).itemView);
        return next((Activity) list.getContext(), MainActivity2.class);
    }

    /** Ali (sid 2) searches India's ads for a keyword and opens the one found. */
    private MainActivity2 aliOpensIndianAd(String keyword) {
        MainActivity main = logIn();
        drawer(main, R.id.btnSearch);
        // The search form is a fragment in fragmentcontainer, so its views are looked up in the
        // fragment's view.
        View form = main.getSupportFragmentManager().findFragmentById(R.id.fragmentcontainer).getView();
        ((EditText) form.findViewById(R.id.etKeywords)).setText(keyword);
        ((Spinner) form.findViewById(R.id.countryspinner)).setSelection(1); // India
        // Ticking all categories, any price and all states leaves only the keyword and the country
        // to narrow the results.
        for (int box : new int[] {R.id.Callcategories, R.id.Canyprice, R.id.Callstates}) {
            ((CheckBox) form.findViewById(box)).setChecked(true);
        }
        click(form.findViewById(R.id.btnSearch));
        // Each keyword used by the tests is chosen so that the wanted ad is row 0.
        return open(rows(main, R.id.rcwParrot), 0);
    }

    private static ViewGroup slides(View slider) {
        // Two levels into the slider sits the container that holds one child per picture, so its
        // child count is the number of pictures.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) slider).getChildAt(0)).getChildAt(0);
    }

    private int viewsOfAd1() {
        // Ad 1 is Ali's, so its counter is read from user 2's own ads.
        for (JsonElement ad : backend("salepurchase.php?getmyads=0&user_id=2")) {
            if (ad.getAsJsonObject().get("id").getAsInt() == 1) {
                return ad.getAsJsonObject().get("ads_views").getAsInt();
            }
        }
        throw new AssertionError("no ad 1");
    }

    /**
     * An empty message is refused first, then the same dialog sends the typed text.
     */
    private void send(MainActivity2 ad, String message) {
        click(ad, R.id.btnChat);
        Dialog chat = ShadowDialog.getLatestDialog();
        click(chat.findViewById(R.id.btnSendsms));
        assertEquals("Can not Send Empty Message!", ((EditText) chat.findViewById(R.id.txtMessage)).getError().toString());
        ((EditText) chat.findViewById(R.id.txtMessage)).setText(message);
        click(chat.findViewById(R.id.btnSendsms));
    }

    /** Pictures, seller and reviews; a view counted for a buyer, not for the seller. */
    @Test
    public void adDetailShowsPicturesSellerAndReviewsAndCountsABuyersView() {
        MainActivity2 ad = sanaOpensAliRazasAd();
        assertEquals("Ali Raza", text(ad, R.id.Tname));
        // 42 is the seeded count, shown before this visit is counted.
        assertEquals("42 Views", text(ad, R.id.Tviews));
        ViewGroup pictures = slides(ad.findViewById(R.id.image_slider));
        assertEquals(2, pictures.getChildCount());
        RecyclerView reviews = rows(ad, R.id.rcwReview);
        assertEquals(2, reviews.getAdapter().getItemCount());
        assertEquals("Good seller but delivery was late.", rowText(reviews, 0, R.id.Rreview));
        // The view is counted asynchronously, so the backend is polled until 42 becomes 43.
        waitFor(() -> viewsOfAd1() == 43);

        // Tapping a picture opens a larger slider dialog that holds the same two pictures.
        click(pictures.getChildAt(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, slides(ShadowDialog.getLatestDialog().findViewById(R.id.image_slider2)).getChildCount());

        // Ali opens his own ad. Once its reviews have loaded and the screen has settled, the count
        // is still 43 and chat is disabled for the seller.
        MainActivity2 own = open(rows(logInAs(PHONE, PASSWORD), R.id.rcwParrot), 0);
        rows(own, R.id.rcwReview);
        settle();
        assertEquals(43, viewsOfAd1());
        assertFalse(own.findViewById(R.id.btnChat).isEnabled());
    }

    /** The contact dialog dials or texts the seller; calling needs CALL_PHONE. */
    @Test
    public void contactDialogCallsOrTextsTheSeller() {
        MainActivity2 ad = sanaOpensAliRazasAd();
        click(ad, R.id.btnCall);
        Dialog contact = ShadowDialog.getLatestDialog();
        assertEquals("03001234567", ((TextView) contact.findViewById(R.id.alertContact)).getText().toString());
        // Without CALL_PHONE only a toast appears and nothing is started.
        click(contact.findViewById(R.id.btnCall));
        assertEquals("Call Phone permission Required!", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(contact.findViewById(R.id.btnCall));
        // getNextStartedActivity removes the intent it returns, so the SMS check below sees only
        // the next one.
        Intent call = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:03001234567", call.getDataString());
        click(contact.findViewById(R.id.btnSMS));
        Intent sms = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:03001234567", sms.getDataString());
    }

    /** A review needs text; once posted it leads the seller's reviews with its stars. */
    @Test
    public void ratingTheSellerAddsTheReviewToTheSellersReviews() {
        MainActivity2 ad = sanaOpensAliRazasAd();
        click(ad, R.id.btnRateSeller);
        Dialog rate = ShadowDialog.getLatestDialog();
        // An empty review is refused with an error on its text field.
        click(rate.findViewById(R.id.btnSubmitReview));
        assertEquals("Write a Review", ((EditText) rate.findViewById(R.id.txtreview)).getError().toString());

        ((RatingBar) rate.findViewById(R.id.ratingD)).setRating(4);
        ((EditText) rate.findViewById(R.id.txtreview)).setText("Honest seller, healthy bird.");
        click(rate.findViewById(R.id.btnSubmitReview));
        confirm(alert("Successful"));
        // After success the rating dialog is dismissed.
        assertFalse(rate.isShowing());

        // Row 0 of seller 2's reviews is the one just posted, with Sana's name, the text and 4
        // stars.
        JsonObject review = backend("salepurchase.php?getreview=2").get(0).getAsJsonObject();
        assertEquals("Sana Malik", review.get("r_name").getAsString());
        assertEquals("Honest seller, healthy bird.", review.get("review").getAsString());
        assertEquals(4, review.get("stars").getAsInt());
    }

    /** A report needs a reason or a choice; the seller sees it counted at his next login. */
    @Test
    public void reportingAnAdCountsAgainstTheSeller() {
        MainActivity2 ad = sanaOpensAliRazasAd();
        click(ad, R.id.btnReport);
        Dialog report = ShadowDialog.getLatestDialog();
        // With neither a typed reason nor a radio choice, the report is refused.
        click(report.findViewById(R.id.btnSubmitReport));
        assertEquals("Type Reason or Choose Above", ((EditText) report.findViewById(R.id.txtreport)).getError().toString());

        ((RadioGroup) report.findViewById(R.id.rg)).check(R.id.radio2);
        // A radio choice alone is enough to send the report.
        click(report.findViewById(R.id.btnSubmitReport));
        confirm(alert("Successful"));

        logInAs(PHONE, PASSWORD);
        // The seller's next login stores his report count, as the string "1", in the Login
        // preferences.
        assertEquals("1", app.getSharedPreferences("Login", 0).getString("reports", null));
    }

    /** The ad goes into my favourites; a second time the server's refusal is shown. */
    @Test
    public void favouriteOnceThenTheServerRefuses() {
        MainActivity2 ad = sanaOpensAliRazasAd();
        click(ad, R.id.btnFavorite);
        confirm(alert("Successful"));
        // Sana's favourites (user 5) now hold exactly one ad, ad 1.
        JsonArray favourites = backend("salepurchase.php?getmyfav=0&userid=5");
        assertEquals(1, favourites.size());
        assertEquals(1, favourites.get(0).getAsJsonObject().get("id").getAsInt());

        click(ad, R.id.btnFavorite);
        // The second tap reaches the server, and its refusal is shown as a Sorry alert.
        assertEquals("Already in your favourites", alert("Sorry!").getContentText());
    }

    /** Messaging a new seller creates the chat; the ad summary, then the message, are in it. */
    @Test
    public void messagingTheSellerStartsAChatWithTheAdAndTheMessage() {
        MainActivity2 ad = aliOpensIndianAd("conure"); // Priya's ad 10: no chat between them yet
        send(ad, "Is the conure still available?");
        confirm(alert("Successful"));
        // The ad screen finishes after a successful send.
        assertTrue(ad.isFinishing());

        // Ali's first chat is the new one, with Priya, sid 3.
        JsonObject chat = backend("salepurchase.php?chat_myid=2").get(0).getAsJsonObject();
        assertEquals("3", chat.get("reciver_id").getAsString());
        List<messageArr> messages = messages(chat.get("chat_id").getAsInt());
        assertEquals(2, messages.size());
        // The chat opens with a summary of the ad whose first line is its title, followed by the
        // typed message sent by sid 2.
        assertEquals("Ads Title: Sun conure, hand fed baby", messages.get(0).message.split("\n")[0]);
        assertEquals("Is the conure still available?", messages.get(1).message);
        assertEquals(2, messages.get(1).Sender_id);
    }

    /** When the chat is blocked, the server's message is shown. */
    @Test
    public void messagingABlockedChatShowsTheServersMessage() {
        MainActivity2 ad = aliOpensIndianAd("budgies"); // Rahul's ad 11: chat 5 with him is blocked
        send(ad, "Hello again");
        assertEquals("This chat is blocked", alert("Sorry!").getContentText());
        // Blocked chat 5 gains no message.
        assertEquals(0, messages(5).size());
    }

    /** A review sent with no network closes its "Loading" behind the error. */
    @Test
    public void ratingWithNoNetworkClosesTheProgress() {
        MainActivity2 ad = sanaOpensAliRazasAd();
        click(ad, R.id.btnRateSeller);
        Dialog rate = ShadowDialog.getLatestDialog();
        ((EditText) rate.findViewById(R.id.txtreview)).setText("Honest seller, healthy bird.");
        // The server is stopped after the dialog is filled in, so only the submit fails.
        server.stop();
        click(rate.findViewById(R.id.btnSubmitReview));
        assertEquals("Check your internet and try again later!", alert("Sorry!").getContentText());
        assertFalse(Sweetalerts.pDialog.isShowing());
        // The rating dialog stays open, still holding its text.
        assertTrue(rate.isShowing());
    }
}
