/*
 * Hosts the signed-in screen: a navigation drawer and a fragment container that each drawer item
 * fills with a new fragment. The drawer header shows the name, phone and image URL that
 * LoginActivity stored in the "Login" prefs. Back presses close the drawer or return to
 * Homefragment, and two presses within a second open MainMenu. Logout unsubscribes from the user's
 * messaging topic, clears the prefs and returns to LoginActivity.
 */
package com.LanraTix.lanratix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;

    public Toolbar toolbar;
    /**
     * Static, so the last back-press time carries across instances of this activity. It starts at
     * 0, so the first press never counts as a double press.
     */
    private static long back_pressed;
    /**
     * Read from prefs in onCreate, and 0 when no user is stored; logout uses it to rebuild the
     * messaging topic name.
     */
    public int sid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SharedPreferences sp;
        sp = getSharedPreferences("Login", MODE_PRIVATE);

            sid = sp.getInt("sid", 0);
            String name = sp.getString("name", "");
            String contact = sp.getString("phone", "");
            String imageUrl =  sp.getString("imageurl","");

            drawer = findViewById(R.id.drawer);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,
                    R.string.navigation_drawer_open,R.string.navigation_drawer_close);
            // syncState matches the toolbar's drawer icon to the drawer's current open or closed
            // state.
            toggle.syncState();
            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            View header = navigationView.getHeaderView(0);
            ImageView profileImage = header.findViewById(R.id.profIG);
            TextView userName = header.findViewById(R.id.NameIG);
            TextView userContact = header.findViewById(R.id.contactIG);

            // Empty values leave the header layout's own defaults in place.
            if (!TextUtils.isEmpty(name)){
                userName.setText(name);
            }

            if (!TextUtils.isEmpty(contact)){
                userContact.setText(contact);

            }

            if (!TextUtils.isEmpty(imageUrl)){
                // centerCrop with fit scales the image to the ImageView's bounds; Picasso loads it
                // off the main thread.
                Picasso.get().load(imageUrl).centerCrop().fit().into(profileImage);

            }

            // Home is the first screen; replace leaves only one fragment in the container.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer,new
                    Homefragment()).commit();

    }

    @Override
    public void onBackPressed() {
        // A press that only closes the drawer still counts toward the double-press timing below.
        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            // super.onBackPressed() is never called, so the back key alone never finishes this
            // activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer,new
                    Homefragment()).commit();
        }
        // Example: a press at 5000 ms stores 5000. A second press at 5800 ms passes 5000 + 1000 >
        // 5800 and opens MainMenu; a second press at 6200 ms only stores 6200.
        if (back_pressed + 1000 > System.currentTimeMillis())
            startActivity(new Intent(MainActivity.this, MainMenu.class));
        else
            back_pressed = System.currentTimeMillis();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Each screen item swaps a new fragment instance into the container, with no back stack,
        // and closes the drawer.
        switch (item.getItemId()) {

            case R.id.btnChat:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer,new
                        Chatfragment()).commit();
                drawer.closeDrawer(GravityCompat.START);
                break;

            case R.id.btnHome:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer,new
                        Homefragment()).commit();
                drawer.closeDrawer(GravityCompat.START);
                break;

            case R.id.btnSearch:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer,new
                        Searchfragment()).commit();
                drawer.closeDrawer(GravityCompat.START);
                break;

            case R.id.btnPostads:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer,new
                        newAdsfragment()).commit();
                drawer.closeDrawer(GravityCompat.START);
                break;

            case R.id.btnMyAds:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer,new
                        MyAdsFragment()).commit();
                drawer.closeDrawer(GravityCompat.START);
                break;

            case R.id.btnMyFavads:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer,new
                        myFavFragment()).commit();
                drawer.closeDrawer(GravityCompat.START);
                break;

            case R.id.btnMyprofile:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer,new
                        profilefragment()).commit();
                drawer.closeDrawer(GravityCompat.START);
                break;

            // Nothing is cleared and the drawer stays open until the warning is confirmed.
            case R.id.btnLogout:
                Sweetalerts sweetAlerts = new Sweetalerts();
                sweetAlerts.warning("Are you Sure?", "Do you want to Logout?", "Logout", MainActivity.this)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Must match the topic LoginActivity subscribed to: "user-" plus
                                // the same sid.
                                String topic = "user-"+ sid;
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);

                                sDialog.dismiss();
                                SharedPreferences sp;
                                sp  = getSharedPreferences("Login", MODE_PRIVATE);
                                SharedPreferences.Editor Ed = sp.edit();

                                // Clearing the prefs removes the credentials LoginActivity would
                                // use for auto-login.
                                Ed.clear();
                                Ed.apply();

                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                drawer.closeDrawer(GravityCompat.START);
                                finish();
                            }
                        });
                break;

        }
        // Returning true marks the tapped item as selected in the NavigationView.
        return true;

    }

}
