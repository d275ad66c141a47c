/*
 * Reads a noticeArr passed as a Serializable extra and copies its title and description into two
 * TextViews; no network call is made.
 */
package com.LanraTix.lanratix;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one notice (or daily tip) passed as the "product" extra: its title and description.
 */
public class NoticeDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);

        // The sender has to put a noticeArr under "product". Without it, notice is null and the
        // first setText below throws NullPointerException.
        noticeArr notice = (noticeArr) getIntent().getSerializableExtra("product");
        TextView titleD = findViewById(R.id.titleD);
        TextView detailD = findViewById(R.id.detailD);
        titleD.setText(notice.title);
        detailD.setText(notice.description);
    }
}
