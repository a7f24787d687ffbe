/*
 * Help screen that loads a bundled HTML page from the app's assets into a WebView, with JavaScript
 * enabled so the page's scripts can run.
 */
package com.cp2.start.and.play.music.player;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.help_feedback_activity);
        WebView webView = (WebView) findViewById(R.id.help_feedback_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/MainHelp.html");
    }
}
