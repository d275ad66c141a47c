/*
 * Shows a YouTube embed page full screen in a WebView, for the video id carried in the intent's
 * "product" extra, with JavaScript on and a WebChromeClient attached.
 */
package com.LanraTix.lanratix;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the YouTube video whose id VideoAdapter passes as the "product" extra, in YouTube's embed
 * player.
 */
public class videoplayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before the content view is installed, so the layout is laid
        // out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);

        // If the extra is absent, code is null and the concatenated URL ends in "null".
        String code = (String) getIntent().getSerializableExtra("product");
        WebView webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.loadUrl("https://www.youtube.com/embed/" + code);
    }
}
