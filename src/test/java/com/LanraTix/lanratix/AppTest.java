package com.LanraTix.lanratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the job tests: each test gets a fresh backend stand-in (seeded from stubs/backend) on a
 * free port, a device id, and the library providers that a device would start with the app. The
 * helpers drive screens the way a user would and wait for the backend's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Seed users of stubs/backend/seed.json. */
    static final String PHONE = "03001234567", PASSWORD = "secret1";
    static final String DEVICE = "test-device-1";

    protected BackendServer server;
    protected Application app;

    @Before
    public void startApp() throws IOException {
        server = BackendServer.start(0, "stubs/backend/seed.json");
        System.setProperty("lanratix.baseUrl", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
        app.getContentResolver().acquireContentProviderClient("com.LanraTix.lanratix.com.squareup.picasso").close();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper, with real time for the backend to answer, until done holds (5 s at most). */
    protected void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the screen's pending calls finish: runs the looper for a while. */
    protected void settle() {
        long end = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen that the given one has just started, with the extras it gave. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void click(View view) {
        assertTrue("not clickable: " + view, view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a SweetAlert dialog with the given title and returns it. */
    protected SweetAlertDialog alert(String title) {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof SweetAlertDialog && dialog.isShowing()
                    && title.equals(((SweetAlertDialog) dialog).getTitleText());
        });
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    protected void confirm(SweetAlertDialog dialog) {
        click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    /** Waits until the list shows at least one row, and lays it out. */
    protected RecyclerView rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The text of the view with the given id in row i of the list. */
    protected String rowText(RecyclerView list, int i, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString();
    }

    /** Answers the picker that the activity has just started with the picked file, and gives the picker's intent. */
    protected Intent answerPicker(Activity activity, Uri picked) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        return picker;
    }

    /** Picks an item of the market's drawer. */
    protected void drawer(MainActivity main, int item) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        settle();
    }

    /** The rows the backend stand-in answers to a GET of the path, e.g. "salepurchase.php?getmyads=0&user_id=2". */
    protected JsonArray backend(String path) {
        try {
            return new Network().getRetrofit().create(ParrotsApi.class).Parrots(path).execute().body().getData();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The value at the path in the Firebase Database stand-in. */
    protected Object read(String path) {
        Object[] value = {this};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitFor(() -> value[0] != this);
        return value[0];
    }

    /** Types a phone and password into LoginActivity and taps Login. */
    protected LoginActivity typeLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.username, phone);
        type(login, R.id.password, password);
        click(login, R.id.btnLogin);
        return login;
    }

    /** Logs in through LoginActivity, and returns the market screen. */
    protected MainActivity logIn(LoginActivity login, String phone, String password) {
        typeLogin(login, phone, password);
        confirm(alert("Successful"));
        return next(login, MainActivity.class);
    }

    /** Logs in as the seed's verified user. */
    protected MainActivity logIn() {
        return logIn(start(LoginActivity.class), PHONE, PASSWORD);
    }
}
