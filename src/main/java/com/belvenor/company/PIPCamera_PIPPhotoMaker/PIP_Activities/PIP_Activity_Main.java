/*
 * Lets the user pick a gallery photo, decodes it into the shared static selectedBitmap and then
 * opens the editor; a second button opens the creations screen. The pick button starts the system
 * picker with PICK_IMAGE_REQUEST, and onActivityResult acts only on that request's successful
 * answer, so the field is assigned before the editor is launched.
 */
package com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.belvenor.company.PIPCamera_PIPPhotoMaker.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start screen: picks a photo from the gallery and opens the editor with it, or opens the
 * creations.
 */
public class PIP_Activity_Main extends Activity {

    /**
     * Request code shared by startActivityForResult and the check in onActivityResult; an answer
     * with any other code is ignored.
     */
    public static final int PICK_IMAGE_REQUEST = 1;
    /** The photo the editor opens with. */
    public static Bitmap selectedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pip_activity_main);

        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
                pickPhotoIntent.setType("image/*");
                startActivityForResult(pickPhotoIntent, PICK_IMAGE_REQUEST);
            }
        });

        findViewById(R.id.creations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PIP_Activity_Main.this, PIP_Activity_Creative.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or an answer without a content URI falls through, and
        // nothing is opened.
        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE_REQUEST && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                selectedBitmap = BitmapFactory.decodeStream(in);
                in.close();
                startActivity(new Intent(this, PIP_Activity_Editor.class));
            } catch (IOException e) {
                // An IOException, such as a URI that cannot be opened, is only logged, and the
                // editor is not started.
                e.printStackTrace();
            }
        }
    }
}
