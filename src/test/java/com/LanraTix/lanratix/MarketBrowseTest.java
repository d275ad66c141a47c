package com.LanraTix.lanratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The market's home, its categories, quick search and search with filters. */
public class MarketBrowseTest extends MarketTest {

    /** A new user's home lists the top ads of Pakistan and gets support's welcome once. */
    @Test
    public void homeShowsMyCountrysTopAdsAndWelcomesANewUserOnce() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btnSignup);
        Signup signup = next(login, Signup.class);
        type(signup, R.id.etname, "Zara Khan");
        type(signup, R.id.etPhno, "03331112222");
        type(signup, R.id.password, "secret9");
        type(signup, R.id.etPassword, "secret9");
        click(signup, R.id.btnSignup);
        confirm(alert("Successful"));
        MainActivity main = logIn(next(signup, LoginActivity.class), "03331112222", "secret9");

        // Pakistan's active ads 1 to 8, newest first: not India's, not pending ad 9 nor sold ad 17.
        RecyclerView top = rows(main, R.id.rcwParrot);
        assertEquals(8, top.getAdapter().getItemCount());
        assertEquals("Talking African Grey, 2 years", rowText(top, 0, R.id.Ttitle));

        waitFor(() -> "0".equals(app.getSharedPreferences("createchat", 0).getString("key", null)));
        int sid = app.getSharedPreferences("Login", 0).getInt("sid", 0);
        int chat = backend("salepurchase.php?chat_myid=" + sid).get(0).getAsJsonObject().get("chat_id").getAsInt();
        List<messageArr> welcome = messages(chat);
        assertEquals(1, welcome.size());
        assertEquals(1, welcome.get(0).Sender_id);
        assertEquals("Hello Zara Khan", welcome.get(0).message.split("\n")[0]);

        drawer(main, R.id.btnHome);
        settle();
        assertEquals(1, messages(chat).size());
    }

    /** Each of the five cards lists its category's active ads of my country. */
    @Test
    public void eachCategoryCardListsItsActiveAdsOfMyCountry() {
        MainActivity main = logIn();
        int[] cards = {R.id.btnParrot, R.id.btnFinches, R.id.btnPigeons, R.id.btnPoultry, R.id.btnAccessory};
        String[][] ads = {
                {"Talking African Grey, 2 years", "Pair of lutino cockatiels"},
                {"Zebra finch colony, 6 birds", "Gouldian finch pair, red head"},
                {"Lakha high flyer tumbler pigeons", "White fantail pigeon pair"},
                {"Aseel rooster, fighting line"},
                {"Large breeding cage with stand"}};
        for (int i = 0; i < cards.length; i++) {
            drawer(main, R.id.btnHome);
            click(main, cards[i]);
            assertEquals(Arrays.asList(ads[i]), titles(rows(main, R.id.rcwParrot)));
        }
    }

    /** The home search box finds my country's ads, and needs a keyword. */
    @Test
    public void quickSearchFromHomeNeedsAKeywordAndFindsMyCountrysAds() {
        MainActivity main = logIn();
        click(main, R.id.btnHsearch);
        assertEquals("Enter Keywords to search", ((EditText) main.findViewById(R.id.Hsearch)).getError().toString());

        type(main, R.id.Hsearch, " FINCH ");
        click(main, R.id.btnHsearch);
        assertEquals(Arrays.asList("Zebra finch colony, 6 birds", "Gouldian finch pair, red head"),
                titles(rows(main, R.id.rcwParrot)));

        drawer(main, R.id.btnHome);
        type(main, R.id.Hsearch, "macaw");
        click(main, R.id.btnHsearch);
        waitFor(() -> "No ads found".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The search form needs a price or "any price"; the price is a maximum. */
    @Test
    public void searchWithFiltersNeedsAPriceAndFindsAdsUpToIt() {
        MainActivity main = logIn();
        drawer(main, R.id.btnSearch);
        View form = main.getSupportFragmentManager().findFragmentById(R.id.fragmentcontainer).getView();
        ((Spinner) form.findViewById(R.id.catergoryspin)).setSelection(0); // Parrots
        ((CheckBox) form.findViewById(R.id.Callsubcategories)).setChecked(true);
        ((Spinner) form.findViewById(R.id.countryspinner)).setSelection(0); // Pakistan
        ((CheckBox) form.findViewById(R.id.Callstates)).setChecked(true);
        EditText price = form.findViewById(R.id.etPrice);
        click(form.findViewById(R.id.btnSearch));
        assertEquals("Enter Price or checked any prices", price.getError().toString());

        price.setText("20000");
        click(form.findViewById(R.id.btnSearch));
        assertEquals(Arrays.asList("Pair of lutino cockatiels"), titles(rows(main, R.id.rcwParrot)));
    }

    /** With no network each category card closes its "Loading" and says so. */
    @Test
    public void aCategoryWithNoNetworkClosesItsProgressAndSaysSo() {
        MainActivity main = logIn();
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        int[] cards = {R.id.btnParrot, R.id.btnFinches, R.id.btnPigeons, R.id.btnPoultry, R.id.btnAccessory};
        for (int i = 0; i < cards.length; i++) {
            drawer(main, R.id.btnHome);
            click(main, cards[i]);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(toasts + i + 1, ShadowToast.shownToastCount());
            assertEquals("Something Went Wrong! Try Again Later", ShadowToast.getTextOfLatestToast());
        }
    }

    /** The welcome's answer landing after home was left waits for the next home. */
    @Test
    public void welcomeAnsweredAfterHomeWasLeftIsSentOnTheNextHome() {
        MainActivity main = logIn();
        app.getSharedPreferences("createchat", 0).edit().putString("key", PHONE).commit();
        pickNow(main, R.id.btnHome);
        pickNow(main, R.id.btnSearch); // home is gone before its welcome is answered
        settle();
        assertEquals(PHONE, app.getSharedPreferences("createchat", 0).getString("key", null));

        drawer(main, R.id.btnHome);
        waitFor(() -> "0".equals(app.getSharedPreferences("createchat", 0).getString("key", null)));
    }

    /** A home search answered after the user went elsewhere shows nothing there. */
    @Test
    public void quickSearchAnsweredAfterLeavingShowsNothing() {
        MainActivity main = logIn();
        type(main, R.id.Hsearch, "macaw");
        main.findViewById(R.id.btnHsearch).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        pickNow(main, R.id.btnSearch); // left before the answer
        settle();
        assertNotEquals("No ads found", ShadowToast.getTextOfLatestToast());
    }

    /** Picks a drawer item and makes its change of screen at once, before any answer is let in. */
    private void pickNow(MainActivity main, int item) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        main.getSupportFragmentManager().executePendingTransactions();
    }
}
