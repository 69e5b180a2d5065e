package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes an image file scaled down to at most 1024 px on its longer side and writes that copy
 * into a folder, in the chosen format and quality, under a new timestamp file name.
 */
public class ImageSaver {
    private static final int MAX_SIZE = 1024;

    private int quality = 100;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private String path;

    public ImageSaver(Context context) {
        path = context.getFilesDir().getAbsolutePath();
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setFormat(Bitmap.CompressFormat format) {
        this.format = format;
    }

    public void setPath(String folder) {
        path = folder;
    }

    /** Saves the scaled copy of the image file and returns it. */
    public Bitmap save(File image) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getAbsolutePath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + image);
        }
        bitmap = ImageProcessor.scaleDown(bitmap, MAX_SIZE);
        File folder = new File(path);
        folder.mkdirs();
        String extension = format == Bitmap.CompressFormat.PNG ? ".png"
                : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        try (FileOutputStream stream = new FileOutputStream(new File(folder, System.currentTimeMillis() + extension))) {
            bitmap.compress(format, quality, stream);
        }
        return bitmap;
    }
}
