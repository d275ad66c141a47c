/*
 * Checks two rules the screens rely on: ConvertDateToReadableDate's wording for past times, and
 * that every spinner entry in the search, post-ad, edit-ad and order forms fills the next spinner
 * with a non-empty list.
 */
package com.LanraTix.lanratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Spinner;


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/** The rules the jobs rest on: readable dates, and the place and category lists of the forms. */
public class RulesTest extends AppTest {

    /**
     * Formats a moment the given number of millis before now in the pattern the converter parses;
     * Locale.US keeps the digits ASCII, and the result follows the live clock.
     */
    private String ago(long millis) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - millis));
        return new ConvertDateToReadableDate().ConvertDateToReadableDate(date);
    }

    @Test
    public void datesReadRelativeToNow() {
        // Each offset sits a little past a unit boundary (a minute plus 5 s, 3 hours plus a
        // minute, a day plus an hour), so time spent running cannot move a case to another
        // wording; 61 days reads as 2 months and 2 × 366 days as 2 years.
        long minute = 60_000, hour = 60 * minute, day = 24 * hour;
        assertEquals("just now", ago(10_000));
        assertEquals("1 minute ago", ago(minute + 5_000));
        assertEquals("5 minutes ago", ago(5 * minute + 5_000));
        assertEquals("3 hours ago", ago(3 * hour + minute));
        assertEquals("1 day ago", ago(day + hour));
        assertEquals("2 months ago", ago(61 * day));
        assertEquals("2 years ago", ago(2 * 366 * day));
        // Text that does not parse comes back unchanged.
        assertEquals("not a date", new ConvertDateToReadableDate().ConvertDateToReadableDate("not a date"));
    }

    /** Selects every entry of the spinner in turn: the screen's switch must have a case for each. */
    private void walk(Spinner spinner, Spinner next, Spinner last) {
        // With a third spinner, each selection recurses once into (next, last), so country, state
        // and city are walked as a tree and every state of every country gets its city list
        // checked.
        for (int i = 0; i < spinner.getCount(); i++) {
            spinner.setSelection(i);
            // Idling the main looper lets the selection listener run before the next spinner is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, spinner.getSelectedItemPosition());
            assertTrue(next.getCount() > 0);
            if (last != null) {
                walk(next, last, null);
            }
        }
    }

    @Test
    public void everyCategoryCountryAndStateHasItsListInEveryForm() {
        // commit writes the "Login" values synchronously, so MainActivity sees them when it
        // starts.
        app.getSharedPreferences("Login", 0).edit().putInt("sid", 2).putString("country", "Pakistan").commit();
        MainActivity main = start(MainActivity.class);
        // The search and post-ad forms are each opened from the drawer and go through the same
        // walks.
        for (int form : new int[]{R.id.btnSearch, R.id.btnPostads}) {
            drawer(main, form);
            walk(main.findViewById(R.id.catergoryspin), main.findViewById(R.id.subcategoryspin), null);
            walk(main.findViewById(R.id.countryspinner), main.findViewById(R.id.statespinner),
                    main.findViewById(R.id.cityspinner));
        }

        // The edit form, with an ad as MyAdsFragment hands it on.
        AdsArr ad = new AdsArr(1, "Grey", "Parrots", "African Grey", "900", "PKR", "1", "0", "Tame", "non", "non",
                "non", 2, "Ali", "0300", "Pakistan", "Punjab", "Lahore", "Street 1", "1", "2026-01-01 10:00:00", 2, 0, 0,
                "non", 0);
        // commitNow attaches the fragment synchronously, so its spinners are in main's views for
        // the walks below.
        Bundle arguments = new Bundle();
        arguments.putSerializable("adsArr2", ad);
        EditAdsfragment edit = new EditAdsfragment();
        edit.setArguments(arguments);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer, edit).commitNow();
        walk(main.findViewById(R.id.catergoryspin), main.findViewById(R.id.subcategoryspin), null);
        walk(main.findViewById(R.id.countryspinner), main.findViewById(R.id.statespinner),
                main.findViewById(R.id.cityspinner));

        // The order form has only state and city spinners, so this walk has two levels; the
        // product's image URL points at the test server's placeholder.png.
        ProductArr product = new ProductArr(1, "Seed mix", "Food", "900", server.baseUrl() + "placeholder.png", 4, 3);
        orderproducts order = start(orderproducts.class, new Intent(app, orderproducts.class).putExtra("product1", product));
        walk(order.findViewById(R.id.oState), order.findViewById(R.id.oCity), null);
    }
}
