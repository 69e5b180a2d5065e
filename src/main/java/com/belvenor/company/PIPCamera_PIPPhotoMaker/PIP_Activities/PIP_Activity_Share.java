/*
 * Displays the picture at the path passed in the "spath" extra and, when the share button is
 * tapped, sends that same file through a chooser as an ACTION_SEND stream.
 */
package com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belvenor.company.PIPCamera_PIPPhotoMaker.R;

import java.io.File;

/**
 * Shows the picture whose path comes in "spath" and offers it to other apps through the system's
 * share chooser.
 */
public class PIP_Activity_Share extends Activity {

    /**
     * Kept in a field because the click listener reads it after onCreate has returned.
     */
    public String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pip_activity_share);
        path = getIntent().getStringExtra("spath");
        ((ImageView) findViewById(R.id.imageView)).setImageURI(Uri.parse(path));

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // The plain path is wrapped as a file URI here, while the ImageView above was
                // given the path parsed as a URI.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });
    }
}
