/*
 * Shows an update offer taken from intent extras. jump packs the title, description, download URL,
 * button color and cover URL; onCreate binds the views, fills them and starts a background cover
 * download. Tapping the download button opens the saved URL with ACTION_VIEW.
 */
package com.pelvevan.esports.update;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevan.esports.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateActivity extends AppCompatActivity {

    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_download)
    TextView tv_download;

    private String url;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as the Application, start this
     * screen.
     */
    public static void jump(Context context, String title, String description, String url, String color, String cover) {
        context.startActivity(new Intent(context, UpdateActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("title", title)
                .putExtra("description", description)
                .putExtra("url", url)
                .putExtra("color", color)
                .putExtra("cover", cover));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout and throws when one is missing.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        tv_title.setText(intent.getStringExtra("title"));
        tv_description.setText(intent.getStringExtra("description"));
        // The color extra must be a form Color.parseColor accepts, such as "#FF5722"; any other
        // string makes it throw, and onCreate fails.
        tv_download.setBackgroundColor(Color.parseColor(intent.getStringExtra("color")));
        loadCover(intent.getStringExtra("cover"));
    }

    private void loadCover(final String cover) {
        //后台下载封面图
        new Thread(() -> {
            try {
                // execute blocks, which is why this runs off the main thread; any failure,
                // including a URL the builder rejects, lands in the catch and leaves the cover
                // unset.
                Response response = new OkHttpClient().newCall(new Request.Builder().url(cover).build()).execute();
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                // Views may only be touched on the main thread.
                runOnUiThread(() -> iv_cover.setImageBitmap(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @OnClick(R.id.tv_download)
    public void onViewClicked(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
