package com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture the editor saved, whose path comes in "imgloc".
 */
public class PIP_Activity_Save extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageURI(Uri.parse(getIntent().getStringExtra("imgloc")));
        setContentView(imageView);
    }
}
