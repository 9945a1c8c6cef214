/*
 * Serves only as a launcher: onCreate opens WebViewActivity with the home_url string resource as
 * its "url" extra, then finishes, so going back from the web page leaves the app instead of
 * returning here.
 */
package com.pelvevan.esports;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelvevan.esports.activity.WebViewActivity;

public class MainActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //打开首页
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", getString(R.string.home_url));
        startActivity(intent);
        finish();
    }
}
