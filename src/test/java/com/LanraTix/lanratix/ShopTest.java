/*
 * Walks the shop screens opened from MainMenu against the local HTTP backend and Firebase: product
 * detail with reviews, posting a rating, placing an order, the my-orders list and the support
 * chat. Results are checked on screen and, for orders and chat, in the stored data too.
 * openProduct is the shared entry point and clicks a row of the menu's shop list.
 */
package com.LanraTix.lanratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The shop from MainMenu (product, rating, order, my orders, support chat). */
public class ShopTest extends AppTest {
    /**
     * Set by openProduct and by the my-orders test, whose waitFor lambda reads it.
     */
    private MainMenu menu;

    @Test
    public void productDetailShowsTheProductAndItsReviews() {
        Productdetail detail = openProduct(0);
        // This is the first product of the shop list; reviews arrive newest first, so Sana Malik's
        // is the newer one.
        assertEquals("Premium parrot pellets 1 kg", text(detail, R.id.titleP));
        assertEquals("Food", text(detail, R.id.catV1));
        assertEquals("1450", text(detail, R.id.priceP));
        assertEquals("37", text(detail, R.id.itemsold));
        RecyclerView reviews = rows(detail, R.id.rcwReview);
        assertEquals(2, reviews.getAdapter().getItemCount());
        assertEquals("Sana Malik", rowText(reviews, 0, R.id.Rname));
        assertEquals("Good, but the bag is small.", rowText(reviews, 0, R.id.Rreview));
        assertEquals("Ali Raza", rowText(reviews, 1, R.id.Rname));
    }

    @Test
    public void ratingAProductShowsTheReviewUnderIt() {
        Productdetail detail = openProduct(3); // the rope perch, not reviewed yet
        type(detail, R.id.etReview, "My budgies swing on it all day.");
        // A first try without a name stops at the name field's error.
        click(detail, R.id.btnRate);
        assertEquals("Enter Name", ((EditText) detail.findViewById(R.id.etName)).getError());

        type(detail, R.id.etName, "Usman");
        ((RatingBar) detail.findViewById(R.id.ratingD)).setRating(4);
        click(detail, R.id.btnRate);
        assertEquals("Review Posted Successfully", alert("Successful").getContentText());
        // The new review is row 0 because the backend lists product reviews newest first; the row
        // shows its stars as the rating bar's star count.
        RecyclerView reviews = rows(detail, R.id.rcwReview);
        assertEquals("Usman", rowText(reviews, 0, R.id.Rname));
        assertEquals("My budgies swing on it all day.", rowText(reviews, 0, R.id.Rreview));
        assertEquals(4, ((RatingBar) reviews.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.Rratingbar)).getNumStars());
    }

    @Test
    public void orderingAProductPlacesAPendingOrderForThisDevice() throws IOException {
        Productdetail detail = openProduct(0);
        click(detail, R.id.btnOrder);
        orderproducts order = next(detail, orderproducts.class);
        assertEquals("Premium parrot pellets 1 kg", text(order, R.id.titleP));
        type(order, R.id.oName, "Usman Khan");
        type(order, R.id.oAddress, "House 12, Model Town");
        click(order, R.id.btnSubmit);
        assertEquals("Enter Contact", ((EditText) order.findViewById(R.id.oContact)).getError());

        type(order, R.id.oContact, "03331234567");
        Spinner state = order.findViewById(R.id.oState), city = order.findViewById(R.id.oCity);
        // Picks Punjab by its index in SpinnerArr's Pakistan list. The city spinner is refilled
        // after the selection, so the test waits for Punjab's list, which starts with Lahore,
        // before choosing index 1.
        state.setSelection(Arrays.asList(new SpinnerArr().Pakistan).indexOf("Punjab"));
        waitFor(() -> city.getAdapter() != null && "Lahore".equals(city.getAdapter().getItem(0)));
        city.setSelection(1); // Faisalabad
        click(order, R.id.btnSubmit);
        // Confirming the thank-you dialog closes the order screen.
        confirm(alert("Thank you for Ordering!"));
        assertTrue(order.isFinishing());

        // Reads the order back from the backend by device id; myorders lists newest first, so
        // index 0 is the order just placed, and status "0" is the pending value placeOrder stores.
        JsonObject placed = new Network().getRetrofit().create(productAPI.class)
                .product("user.php?myorders=" + DEVICE).execute().body().getData().get(0).getAsJsonObject();
        assertEquals(Arrays.asList("Punjab", "Faisalabad", "House 12, Model Town", "Premium parrot pellets 1 kg", "1450", "0"),
                Arrays.asList(placed.get("State").getAsString(), placed.get("city").getAsString(),
                        placed.get("address").getAsString(), placed.get("title").getAsString(),
                        placed.get("price").getAsString(), placed.get("order_status").getAsString()));
    }

    @Test
    public void myOrdersListThisDevicesOrdersWithTheirStatus() throws IOException {
        // Places an order for this device straight through orderAPI, so the list below has one
        // known row.
        new Network().getRetrofit().create(orderAPI.class).order("Usman Khan", "03331234567", "Punjab", "Lahore",
                "House 12, Model Town", "Hanging rope perch", "None", DEVICE, "550", server.baseUrl() + "placeholder.png").execute();
        menu = start(MainMenu.class);
        rows(menu, R.id.menurcw); // the shop, shown first
        click(menu, R.id.btnMyOrders);
        // The button swaps the adapter of the same RecyclerView, so the test waits for a
        // myorderAdapter before it reads rows.
        waitFor(() -> ((RecyclerView) menu.findViewById(R.id.menurcw)).getAdapter() instanceof myorderAdapter);
        RecyclerView orders = rows(menu, R.id.menurcw);
        assertEquals(1, orders.getAdapter().getItemCount()); // not the seed's order of another device
        assertEquals("Hanging rope perch", rowText(orders, 0, R.id.titleP));
        // The row joins state, city and address with " > ", and status "0" reads as Pending
        // Verification.
        assertEquals("Punjab > Lahore > House 12, Model Town", rowText(orders, 0, R.id.etAddress));
        assertEquals("Pending Verification", rowText(orders, 0, R.id.etStatus));
    }

    @Test
    public void supportChatFromAProductStoresAndShowsTheMessage() {
        Productdetail detail = openProduct(0);
        click(detail, R.id.btnChat);
        productChat chat = next(detail, productChat.class);
        // An empty message is refused with an error on the input field.
        click(chat, R.id.btnsend);
        assertEquals("Can not send empty message!", ((EditText) chat.findViewById(R.id.etmsg)).getError());

        type(chat, R.id.etmsg, "Do you deliver to Multan?");
        click(chat, R.id.btnsend);
        assertEquals("Do you deliver to Multan?", rowText(rows(chat, R.id.rcwchat), 0, R.id.chatname));
        // The message lands as a single child of Product_chat/<device>/Chats, with its text in the
        // "message" field.
        Map<?, ?> stored = (Map<?, ?>) read("Product_chat/" + DEVICE + "/Chats");
        assertEquals(1, stored.size());
        assertEquals("Do you deliver to Multan?", ((Map<?, ?>) stored.values().iterator().next()).get("message"));
    }

    @Test
    public void closedSupportChatStopsFollowingTheMessages() {
        ActivityController<productChat> chat = Robolectric.buildActivity(productChat.class).setup();
        settle();
        RecyclerView list = chat.get().findViewById(R.id.rcwchat);
        // The activity is destroyed before the new message is written, so a list that stays empty
        // shows the screen no longer follows the chat path.
        chat.pause().stop().destroy();
        FirebaseDatabase.getInstance().getReference("Product_chat/" + DEVICE + "/Chats").push()
                .setValue(new messageArr("Do you deliver to Multan?", "3:07 PM", 1));
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Opens MainMenu, taps the given row of its shop list and returns the Productdetail that the
     * tap started.
     */
    private Productdetail openProduct(int row) {
        menu = start(MainMenu.class);
        click(rows(menu, R.id.menurcw).findViewHolderForAdapterPosition(row).itemView);
        return next(menu, Productdetail.class);
    }
}
