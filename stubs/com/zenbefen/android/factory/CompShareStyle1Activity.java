package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the share service's panel (the settings' attrs/shareStyle), which is not rebuilt:
 * it hands the bundle's title, content and content_url to Android's own share chooser and closes.
 */
public class CompShareStyle1Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra("content");
        String url = getIntent().getStringExtra("content_url");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("title"));
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(content) ? url : content + "\n" + url);
        startActivity(Intent.createChooser(intent, getString(R.string.usercenter11_share)));
        finish();
    }
}
