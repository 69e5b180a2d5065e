/*
 * Runs the picture-in-picture editor screen. It shows the bitmap left in
 * PIP_Activity_Main.selectedBitmap inside a masked frame, over a blurred copy used as the
 * background. The user can change frames, blur the background or replace it from the gallery,
 * apply filters, flip the picture, and add text or drawable stickers. onCreate wires the toolbar
 * buttons. The frame, blur, effect, sticker and text buttons each hide the other panels before
 * showing their own. Shared fields (resbitmap, pickedBitmap with imgSelected, flipped with
 * flippedBitmap) decide which bitmap each tool works on. Saving writes saveLayout's drawing cache
 * to a PNG and then opens PIP_Activity_Save, sometimes after an interstitial ad.
 */
package com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Layout;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.privoro.HorizontalSlideColorPicker;
import com.belvenor.company.PIPCamera_PIPPhotoMaker.PIP_Views.PIP_HorizontalListView;
import com.belvenor.company.PIPCamera_PIPPhotoMaker.R;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lal.adhish.gifprogressbar.GifView;

import unnamed.GaussianFilter;
import unnamed.ResourceLoader;
import unnamed.GrayScaleFilter;
import unnamed.HazeFilter;
import unnamed.SepiaFilter;
import unnamed.SharpenFilter;
import unnamed.SketchFilter;
import unnamed.BitmapBlurrer;
import unnamed.CustomDialog;
import unnamed.BaseActivity;
import unnamed.ItemClickListener;
import unnamed.FilterAdapter;
import unnamed.FilterItem;
import unnamed.ImageSaver;
import unnamed.FontAdapter;
import unnamed.FontItem;
import unnamed.ImageProcessor;
import unnamed.FrameAdapter;
import unnamed.FrameItem;
import unnamed.BoxFilter;
import unnamed.StickerAdapter;
import unnamed.MotionFilter;
import unnamed.DragTouchListener;
import unnamed.GammaFilter;

/**
 * The anonymous listeners built in onCreate and the setup methods read the fields below when they
 * fire, not when they are created. The values current at tap time therefore decide what each tool
 * uses, for example whether the blur slider works on the gallery picture or on the original.
 */
public class PIP_Activity_Editor extends BaseActivity {

    /**
     * Everything drawn inside this layout is captured as the saved image when the done menu item
     * is pressed.
     */
    public RelativeLayout saveLayout;
    /**
     * Each frame choice gives this view a mask drawable and gives frameImage a matching background
     * resource, so the two always change together.
     */
    public MaskableFrameLayout maskFrame;
    /**
     * Created only when a network was found in onCreate, so it can stay null; onDestroy checks for
     * that.
     */
    public AdView bannerAd;
    /**
     * Always created in onCreate. The done handler calls isAdLoaded on it without a null check, so
     * it must exist before the menu can be used.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set only by showLoadingDialog and dismissed by the ad callbacks of the save flow, so it
     * holds a dialog only after the ad branch of a save has run.
     */
    public CustomDialog customDialog;

    public LinearLayout linearBanner;

    /**
     * mainImg holds the foreground picture that frames, filters and flip replace. backgroundImage
     * holds the blurred background that the blur slider and gallery picks replace.
     */
    public ImageView backgroundImage, frameImage, galleryBut, frameBut, blurBut, effectBtn
        , pip_text, emoji, candy, bday, famous, animal, bike, guitar, pip_flip, mainImg, pip_sticker;
    public PIP_HorizontalListView horizontalListView;
    /**
     * textStickerView receives the text stickers from the text dialog and emojistickerView the
     * drawable stickers. Both are locked during a save and unlocked in onResume.
     */
    public StickerView textStickerView, emojistickerView;

    /**
     * The result of the most recent flipEditorBitmap call. Once flipped is true, filters use it as
     * their source instead of resbitmap.
     */
    public Bitmap flippedBitmap;
    /**
     * cacheBitmap is the drawing cache of saveLayout. savedBitmap is built from it with
     * Bitmap.createBitmap and is the bitmap compressed to disk.
     */
    public Bitmap cacheBitmap, savedBitmap;


    /**
     * Turns raw touches on a RecyclerView into item callbacks. Taps are reported from
     * onInterceptTouchEvent and long presses from the gesture detector. Both report the adapter
     * position of the child under the finger.
     */
    public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        public ItemClickListener listener;
        public GestureDetector gestureDetector;

        /**
         * The long press path calls the listener passed in here directly. The tap path uses the
         * stored listener field, which holds the same object.
         */
        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final ItemClickListener itemClickListener) {
            this.listener = itemClickListener;
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent event) {
                    // findChildViewUnder returns null when the press lands on empty space between
                    // or past items; nothing is reported then.
                    View childView = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    if(childView != null && itemClickListener != null) {
                        itemClickListener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                    }

                }

                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    // Returning true makes gestureDetector.onTouchEvent return true for the
                    // ACTION_UP that ends a tap. onInterceptTouchEvent treats that as the click
                    // signal.
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
            // The child is looked up first because the conditions below short-circuit. The
            // detector is fed only events that land on an item, and only when a listener is set.
            View childView = recyclerView.findChildViewUnder(event.getX(), event.getY());
            if(childView != null && this.listener != null && this.gestureDetector.onTouchEvent(event)) {
                // The position comes from the adapter, so it indexes the same array the adapter
                // was built from (frameItem, filterItem or fontItem).
                this.listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
            }

            // Always false, so the RecyclerView keeps its own scrolling and child touch handling;
            // this listener only watches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /*Frame section Starts*/
    public BubbleSeekBar seekBlur;
    /**
     * The five tool panels shown in turn by the toolbar buttons. linearSub holds the sticker strip
     * and is shown only together with stickerlinear.
     */
    public LinearLayout blurLinear, frameLinear, effectlinear, stickerlinear, linearSub;
    /**
     * recycleFrame lists the frame thumbnails and recycleEffect the filter choices. Each gets a
     * new adapter whenever its panel is set up.
     */
    public RecyclerView recycleFrame, recycleEffect;
    /**
     * The file that gallery picks are copied into before decoding. onCreate puts it at the root of
     * external storage when that is mounted, otherwise in the app's files directory. Each pick
     * overwrites it.
     */
    public File tmpFile;
    /**
     * Chooses whether dragging moves the foreground picture or the blurred background; see the
     * listener set in onCreate.
     */
    public RadioGroup rg;
    public RadioButton rb;
    /**
     * The latest gallery picture, replaced with the result of the ImageSaver step. The blur slider
     * works on it while imgSelected is true.
     */
    public static Bitmap pickedBitmap;
    /**
     * The starting picture. Every frame choice puts it back into mainImg, and filters use it until
     * the picture has been flipped.
     */
    public Bitmap resbitmap;
    /**
     * Becomes true once a gallery pick decodes to a non-null bitmap, and is never reset
     * afterwards. It switches the blur slider from resbitmap to pickedBitmap.
     */
    public boolean imgSelected = false;
    /*Frame section Ends*/

    /*Font Adapter Section starts*/
    public int textColor;
    /**
     * The bitmap the filters read from, chosen in setupEffectList. Filters never chain: picking
     * Sepia after GrayScale shows Sepia applied to this source, not to the gray result.
     */
    public Bitmap effectSourceBitmap;
    /**
     * Sent with the gallery pick intent and checked in onActivityResult, so only results of that
     * pick are handled there.
     */
    public static final int PICK_IMAGE_REQUEST = 2;
    public RecyclerView recycleFont;
    /**
     * A tapped font is looked up by array position, not by the number in its file name. Because
     * fn5.ttf comes after fn8.ttf here, position 5 gives fn6.ttf and position 8 gives fn5.ttf.
     */
    public FontItem[] fontItem;
    /**
     * Null until a font is tapped in the text dialog. The OK handler then falls back to fn0.ttf.
     * Once set, the value carries over to later dialogs.
     */
    public String fontPath;
    /*Font adapter section ends*/

    public ArrayList<Integer> emoji_icons = new ArrayList<>();
    /**
     * Filled in onCreate with drawable resource ids: 20 emoji, 20 candy, 10 birthday, 12 famous,
     * 12 animal, 10 bike and 10 guitar. The sticker strip's click handlers index these lists by
     * the tapped position.
     */
    public ArrayList<Integer> candy_icons = new ArrayList<>();
    public ArrayList<Integer> bday_icons = new ArrayList<>();
    public ArrayList<Integer> famous_icons = new ArrayList<>();
    public ArrayList<Integer> animal_icons = new ArrayList<>();
    public ArrayList<Integer> bike_icons = new ArrayList<>();
    public ArrayList<Integer> guitar_icons = new ArrayList<>();


    /**
     * Replaced with a new adapter each time a sticker category button is pressed.
     */
    public StickerAdapter sticker_adapter;
    /**
     * Holds the 20 thumbnails for the frame strip. The click handler in setupFrameList maps
     * positions 0 to 19 to masks and frames on its own, so this array and that mapping must keep
     * the same order.
     */
    public FrameItem[] frameItem;
    /**
     * Which filter a tap applies is decided by the item's name, not its position. The names here
     * must match the strings tested in setupEffectList's click handler.
     */
    public FilterItem[] filterItem;

    //Copy stream for gallery image picker
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        // Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read.
        // For a 2500-byte image the writes are 1024, 1024 and 452 bytes. Neither stream is closed
        // here; the caller closes them.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, since those calls look up
        // views from this layout.
        setContentView(R.layout.pip_activity_editor);

        // Shows the up arrow. Selecting it falls through to super.onOptionsItemSelected, because
        // only the done item is handled here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /** Banner And Interstitial FB ads Starts*/
        linearBanner = (LinearLayout)findViewById(R.id.baannnerbottom);
        // The banner is requested only when a network is active or connecting; otherwise its
        // container is hidden and bannerAd stays null.
        if (isNetworkAvailable()){
            loadBannerAd();
            linearBanner.setVisibility(View.VISIBLE);
        }else {
            linearBanner.setVisibility(View.GONE);
        }
        // The interstitial is created whatever the network state, so interstitialAd is never null
        // when the done handler reads it.
        loadInterstitialAd();
        /** Banner And Interstitial FB ads ends*/

        /**All image views and layout ids starts */
        frameImage = (ImageView) findViewById(R.id.pip_frame_image);
        mainImg = (ImageView) findViewById(R.id.pip_img_main);
        maskFrame = (MaskableFrameLayout) findViewById(R.id.frm_mask_animated);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.pip_frame_layout);
        seekBlur = (BubbleSeekBar)findViewById(R.id.seekblur);
        blurLinear = (LinearLayout)findViewById(R.id.blurlinear);
        frameLinear = (LinearLayout)findViewById(R.id.pip_framelinear);
        effectlinear = (LinearLayout)findViewById(R.id.effectlinear);
        stickerlinear = (LinearLayout)findViewById(R.id.stickerlinear);
        linearSub = (LinearLayout)findViewById(R.id.linearsub);
        LinearLayout linearTouch = (LinearLayout)findViewById(R.id.lineartouch);
        recycleFrame = (RecyclerView)findViewById(R.id.recycleframe);
        recycleEffect = (RecyclerView)findViewById(R.id.recycleeffect);

        // Text stickers and drawable stickers go into two separate StickerViews. The done handler
        // locks both before capturing the screen.
        textStickerView = (StickerView)findViewById(R.id.pip_sticker_view);
        emojistickerView = (StickerView)findViewById(R.id.stickerimg);

        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.relativeroot);
        saveLayout = (RelativeLayout)findViewById(R.id.relativesave);
        horizontalListView = (PIP_HorizontalListView)findViewById(R.id.recyclesub);

        backgroundImage = (ImageView) findViewById(R.id.background);
        rg = (RadioGroup) findViewById(R.id.radioGroup);
        frameBut = (ImageView) findViewById(R.id.frame);
        blurBut = (ImageView)findViewById(R.id.pip_blur);
        galleryBut = (ImageView) findViewById(R.id.gallery);
        effectBtn = (ImageView)findViewById(R.id.pip_effect);
        pip_flip = (ImageView)findViewById(R.id.flip);
        pip_text = (ImageView)findViewById(R.id.textst);
        pip_sticker = (ImageView)findViewById(R.id.pip_sticker);
        emoji = (ImageView)findViewById(R.id.emoji);
        candy = (ImageView)findViewById(R.id.candy);
        bday = (ImageView)findViewById(R.id.bday);
        famous = (ImageView)findViewById(R.id.famous);
        animal = (ImageView)findViewById(R.id.animal);
        bike = (ImageView)findViewById(R.id.bike);
        guitar = (ImageView)findViewById(R.id.guitar);
        /**All image views and layout ids ends */


        /**List of Stickers starts */
        emoji_icons.add(R.drawable.pip_emoji1);
        emoji_icons.add(R.drawable.pip_emoji2);
        emoji_icons.add(R.drawable.pip_emoji3);
        emoji_icons.add(R.drawable.pip_emoji4);
        emoji_icons.add(R.drawable.pip_emoji5);
        emoji_icons.add(R.drawable.pip_emoji6);
        emoji_icons.add(R.drawable.pip_emoji7);
        emoji_icons.add(R.drawable.pip_emoji8);
        emoji_icons.add(R.drawable.pip_emoji9);
        emoji_icons.add(R.drawable.pip_emoji10);
        emoji_icons.add(R.drawable.pip_emoji11);
        emoji_icons.add(R.drawable.pip_emoji12);
        emoji_icons.add(R.drawable.pip_emoji13);
        emoji_icons.add(R.drawable.pip_emoji14);
        emoji_icons.add(R.drawable.pip_emoji15);
        emoji_icons.add(R.drawable.pip_emoji16);
        emoji_icons.add(R.drawable.pip_emoji17);
        emoji_icons.add(R.drawable.pip_emoji18);
        emoji_icons.add(R.drawable.pip_emoji19);
        emoji_icons.add(R.drawable.pip_emoji20);

        candy_icons.add(R.drawable.pip_candy1);
        candy_icons.add(R.drawable.pip_candy2);
        candy_icons.add(R.drawable.pip_candy3);
        candy_icons.add(R.drawable.pip_candy4);
        candy_icons.add(R.drawable.pip_candy5);
        candy_icons.add(R.drawable.pip_candy6);
        candy_icons.add(R.drawable.pip_candy7);
        candy_icons.add(R.drawable.pip_candy8);
        candy_icons.add(R.drawable.pip_candy9);
        candy_icons.add(R.drawable.pip_candy10);
        candy_icons.add(R.drawable.pip_candy11);
        candy_icons.add(R.drawable.pip_candy12);
        candy_icons.add(R.drawable.pip_candy13);
        candy_icons.add(R.drawable.pip_candy14);
        candy_icons.add(R.drawable.pip_candy15);
        candy_icons.add(R.drawable.pip_candy16);
        candy_icons.add(R.drawable.pip_candy17);
        candy_icons.add(R.drawable.pip_candy18);
        candy_icons.add(R.drawable.pip_candy19);
        candy_icons.add(R.drawable.pip_candy20);

        bday_icons.add(R.drawable.pip_bday1);
        bday_icons.add(R.drawable.pip_bday2);
        bday_icons.add(R.drawable.pip_bday3);
        bday_icons.add(R.drawable.pip_bday4);
        bday_icons.add(R.drawable.pip_bday5);
        bday_icons.add(R.drawable.pip_bday6);
        bday_icons.add(R.drawable.pip_bday7);
        bday_icons.add(R.drawable.pip_bday8);
        bday_icons.add(R.drawable.pip_bday9);
        bday_icons.add(R.drawable.pip_bday10);

        famous_icons.add(R.drawable.pip_famous1);
        famous_icons.add(R.drawable.pip_famous2);
        famous_icons.add(R.drawable.pip_famous3);
        famous_icons.add(R.drawable.pip_famous4);
        famous_icons.add(R.drawable.pip_famous5);
        famous_icons.add(R.drawable.pip_famous6);
        famous_icons.add(R.drawable.pip_famous7);
        famous_icons.add(R.drawable.pip_famous8);
        famous_icons.add(R.drawable.pip_famous9);
        famous_icons.add(R.drawable.pip_famous10);
        famous_icons.add(R.drawable.pip_famous11);
        famous_icons.add(R.drawable.pip_famous12);

        animal_icons.add(R.drawable.pip_animal1);
        animal_icons.add(R.drawable.pip_animal2);
        animal_icons.add(R.drawable.pip_animal3);
        animal_icons.add(R.drawable.pip_animal4);
        animal_icons.add(R.drawable.pip_animal5);
        animal_icons.add(R.drawable.pip_animal6);
        animal_icons.add(R.drawable.pip_animal7);
        animal_icons.add(R.drawable.pip_animal8);
        animal_icons.add(R.drawable.pip_animal9);
        animal_icons.add(R.drawable.pip_animal10);
        animal_icons.add(R.drawable.pip_animal11);
        animal_icons.add(R.drawable.pip_animal12);

        bike_icons.add(R.drawable.pip_bike1);
        bike_icons.add(R.drawable.pip_bike2);
        bike_icons.add(R.drawable.pip_bike3);
        bike_icons.add(R.drawable.pip_bike4);
        bike_icons.add(R.drawable.pip_bike5);
        bike_icons.add(R.drawable.pip_bike6);
        bike_icons.add(R.drawable.pip_bike7);
        bike_icons.add(R.drawable.pip_bike8);
        bike_icons.add(R.drawable.pip_bike9);
        bike_icons.add(R.drawable.pip_bike10);

        guitar_icons.add(R.drawable.pip_guitar1);
        guitar_icons.add(R.drawable.pip_guitar2);
        guitar_icons.add(R.drawable.pip_guitar3);
        guitar_icons.add(R.drawable.pip_guitar4);
        guitar_icons.add(R.drawable.pip_guitar5);
        guitar_icons.add(R.drawable.pip_guitar6);
        guitar_icons.add(R.drawable.pip_guitar7);
        guitar_icons.add(R.drawable.pip_guitar8);
        guitar_icons.add(R.drawable.pip_guitar9);
        guitar_icons.add(R.drawable.pip_guitar10);

        /**List of Stickers ends */


        /**Frames, Effects and fonts list starts */
        frameItem = new FrameItem[]{
                new FrameItem(R.drawable.pip_fi1),
                new FrameItem(R.drawable.pip_fi2),
                new FrameItem(R.drawable.pip_fi3),
                new FrameItem(R.drawable.pip_fi4),
                new FrameItem(R.drawable.pip_fi5),
                new FrameItem(R.drawable.pip_fi6),
                new FrameItem(R.drawable.pip_fi7),
                new FrameItem(R.drawable.pip_fi8),
                new FrameItem(R.drawable.pip_fi9),
                new FrameItem(R.drawable.pip_fi10),
                new FrameItem(R.drawable.pip_fi11),
                new FrameItem(R.drawable.pip_fi12),
                new FrameItem(R.drawable.pip_fi13),
                new FrameItem(R.drawable.pip_fi14),
                new FrameItem(R.drawable.pip_fi15),
                new FrameItem(R.drawable.pip_fi16),
                new FrameItem(R.drawable.pip_fi17),
                new FrameItem(R.drawable.pip_fi18),
                new FrameItem(R.drawable.pip_fi19),
                new FrameItem(R.drawable.pip_fi20)
        };

        // The last entry's name carries a trailing space, which the Box branch of the click
        // handler trims before comparing.
        filterItem = new FilterItem[]{
                new FilterItem("GrayScale"),
                new FilterItem("Sepia"),
                new FilterItem("Sharpen"),
                new FilterItem("Gamma"),
                new FilterItem("Haze"),
                new FilterItem("Sketch"),
                new FilterItem("Gaussian"),
                new FilterItem("Motion"),
                new FilterItem("Box ")
        };

        // Names of font files loaded from the app's assets with Typeface.createFromAsset, both for
        // the dialog preview and for the finished sticker.
        fontItem = new FontItem[]{
                new FontItem("fn0.ttf"),
                new FontItem("fn1.ttf"),
                new FontItem("fn2.ttf"),
                new FontItem("fn3.ttf"),
                new FontItem("fn4.ttf"),
                new FontItem("fn6.ttf"),
                new FontItem("fn7.ttf"),
                new FontItem("fn8.ttf"),
                new FontItem("fn5.ttf"),
                new FontItem("fn9.ttf"),
                new FontItem("fn10.ttf"),
                new FontItem("fn11.ttf")
        };
        /**Frames, Effects and fonts list ends */


        /**Loads captured image into image view, temp_photo is the temp file for picked images */
        if ("mounted".equals(Environment.getExternalStorageState())) {
            // "mounted" is the value Environment.MEDIA_MOUNTED stands for. When storage is mounted
            // the temp file sits at the root of external storage, otherwise in private app
            // storage.
            tmpFile = new File(Environment.getExternalStorageDirectory(),
                    "temp_photo.jpg");

        } else {
            tmpFile = new File(getFilesDir(), "temp_photo.jpg");
        }
        // The editor keeps a reference to the main screen's selected bitmap. Frames and the blur
        // slider restore from it, and filters read from it until the picture is flipped.
        resbitmap = PIP_Activity_Main.selectedBitmap;
        // The starting touch setup matches the foreground radio choice: the picture can be
        // dragged, while the background listener below returns false and so consumes no touches.
        mainImg.setOnTouchListener(new DragTouchListener());

        // The starting mask and frame are the same pair that frame position 0 sets, so the screen
        // opens as if the first frame had been tapped.
        maskFrame.setMask(R.drawable.pip_ff1);
        mainImg.setImageBitmap(resbitmap);
        frameImage.setBackgroundResource(R.drawable.pip_f1);

        backgroundImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // The background starts as a blurred copy scaled to 40 percent. It is computed on every
        // API level but shown only from JELLY_BEAN on.
        Bitmap bitmapBlurred = BlurHelper.blurBitmap(getApplicationContext(), resbitmap);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            backgroundImage.setImageBitmap(bitmapBlurred);
        }

        // Opens the frame panel and attaches its adapter and click listener, so the frame strip is
        // the first panel visible.
        setupFrameList();


        // Moves the drag behaviour between the two images. The chosen view gets a new
        // DragTouchListener and the other gets a listener that returns false, so only one of them
        // reacts to drags.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                int selectedId = rg.getCheckedRadioButtonId();

                // getCheckedRadioButtonId returns -1 when the group has been cleared.
                // findViewById(-1) then gives null, so the -1 test must come before rb.getId() is
                // read.
                rb = (RadioButton) findViewById(selectedId);
                if (selectedId == -1) {
                    Toast.makeText(PIP_Activity_Editor.this,
                            "Nothing selected", Toast.LENGTH_SHORT).show();
                } else {
                    if (rb.getId() == R.id.radiofg) {
                        mainImg.setOnTouchListener(new DragTouchListener());
                        backgroundImage.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }
                        });

                    }else
                    if (rb.getId() == R.id.radiobg) {
                        backgroundImage.setOnTouchListener(new DragTouchListener());
                        mainImg.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }
                        });
                    }
                }

            }
        });


        /**Button on click listener starts*/

        galleryBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks the system picker for any image type. The chosen image arrives in
                // onActivityResult under PICK_IMAGE_REQUEST.
                Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
                pickPhotoIntent.setType("image/*");
                startActivityForResult(pickPhotoIntent, PICK_IMAGE_REQUEST);
            }
        });


        frameBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reruns the whole frame setup: it switches panels and attaches a new adapter and
                // a new item touch listener to recycleFrame.
                setupFrameList();
            }
        });


        blurBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLinear.setVisibility(View.GONE);
                blurLinear.setVisibility(View.VISIBLE);
                effectlinear.setVisibility(View.GONE);
                linearSub.setVisibility(View.GONE);
                stickerlinear.setVisibility(View.GONE);

                // The slider goes back to 20 every time the blur panel opens, and then gets a new
                // listener that replaces the one set on the previous open.
                seekBlur.setProgress(20);
                seekBlur.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                    @Override
                    public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                        // The slider blurs the gallery picture once one has loaded, otherwise the
                        // original. Its progress is passed straight to BitmapBlurrer.blur as the
                        // strength argument.
                        if(imgSelected){
                            Bitmap bitmapBlur = BitmapBlurrer.blur(pickedBitmap,progress);
                            Log.e("#if", imgSelected + "-" + bitmapBlur);
                            backgroundImage.setImageBitmap(bitmapBlur);
                        }
                        else{
                            Bitmap bitmapBlur = BitmapBlurrer.blur(resbitmap,progress);
                            Log.e("#else", imgSelected + "-" + bitmapBlur);
                            backgroundImage.setImageBitmap(bitmapBlur);
                            // Only the original-image branch also sets the blurred bitmap as the
                            // view's background drawable; the gallery branch sets only the image.
                            backgroundImage.setBackground(new BitmapDrawable(getResources(), bitmapBlur));
                        }

                    }

                    @Override
                    public void getProgressOnFinally(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {

                    }

                    @Override
                    public void getProgressOnActionUp(BubbleSeekBar seekBar, int progress, float progressFloat) {

                    }
                });
            }
        });

        effectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLinear.setVisibility(View.GONE);
                blurLinear.setVisibility(View.GONE);
                linearSub.setVisibility(View.GONE);
                stickerlinear.setVisibility(View.GONE);
                effectlinear.setVisibility(View.VISIBLE);

                // Rebuilds the filter strip each time so it picks up the current source bitmap
                // (flipped or original).
                setupEffectList();
            }
        });

        pip_flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the effect panel is hidden here; any other open panel stays visible.
                effectlinear.setVisibility(View.GONE);
                // Flips whatever mainImg currently shows, including a filtered result, by
                // mirroring its bitmap. A second tap mirrors it back to the earlier orientation.
                Bitmap flippedImage = flipEditorBitmap(((BitmapDrawable) mainImg.getDrawable()).getBitmap());
                mainImg.setImageBitmap(flippedImage);
                // Stays true from now on, because nothing in this class sets it back to false.
                // Later filter setups then read flippedBitmap, the latest flip result.
                flipped = true;
            }
        });

        pip_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                effectlinear.setVisibility(View.GONE);
                blurLinear.setVisibility(View.GONE);
                frameLinear.setVisibility(View.GONE);
                stickerlinear.setVisibility(View.VISIBLE);
                linearSub.setVisibility(View.VISIBLE);

                // Resets the sticker strip to the emoji list and rewires every category button.
                setupStickerPanel();
            }
        });

        pip_text.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {

                effectlinear.setVisibility(View.GONE);
                blurLinear.setVisibility(View.GONE);
                frameLinear.setVisibility(View.GONE);
                stickerlinear.setVisibility(View.GONE);
                linearSub.setVisibility(View.GONE);

                /*Operations for text edit dialog*/
                View view = View.inflate(getApplicationContext(), R.layout.pip_alertdialog_layout, null);
                // The dialog's edit text doubles as a preview: colour and font changes are applied
                // to it before the sticker is made.
                final EditText dialogEditText = (EditText) view.findViewById(R.id.dialogEditText);
                LinearLayout colorLayout = (LinearLayout)view.findViewById(R.id.colorlayout);
                final HorizontalSlideColorPicker hsvColorPicker = (HorizontalSlideColorPicker)view.findViewById(R.id.color_hpicker);

                recycleFont = (RecyclerView)view.findViewById(R.id.recyclefont);
                // The font list's contents do not change while the dialog is open.
                recycleFont.setHasFixedSize(true);

                /**Sets adapter to Grid recycler view starts*/
                GridLayoutManager gridLayoutManager = new GridLayoutManager(PIP_Activity_Editor.this,3);
                recycleFont.setLayoutManager(gridLayoutManager);

                FontAdapter fontAdapter = new FontAdapter(fontItem, PIP_Activity_Editor.this);
                recycleFont.setAdapter(fontAdapter);
                /**Sets adapter to Grid recycler view ends*/

                hsvColorPicker.setOnColorChangedListener(new HorizontalSlideColorPicker.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(String color) {

                        // The picker reports colours as strings, which Color.parseColor turns into
                        // an ARGB int. The value stays in the field, so a later dialog reuses it
                        // if the colour is not changed there.
                        textColor = Color.parseColor(color);
                        dialogEditText.setTextColor(textColor);
                    }
                });

                recycleFont.addOnItemTouchListener(new RecyclerItemClickListener(PIP_Activity_Editor.this, recycleFont,
                        new ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Position indexes fontItem directly; see the order of that array
                                // for which file each cell loads.
                                fontPath =  fontItem[position].getFileName();
                                Typeface filetypeface = Typeface.createFromAsset(getAssets(),fontPath );
                                dialogEditText.setTypeface(filetypeface);
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        }));

                // The builder gets the title and the inflated view before create() is called, so
                // the dialog it creates shows both.
                CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(PIP_Activity_Editor.this);
                dialogBuilder.setTitle("Add Text Sticker");
                dialogBuilder.setView(view);

                final Dialog dlg = dialogBuilder.create();
                // Tapping OK with empty text only shows a toast, and no sticker is added.
                dialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (dialogEditText.getText().toString().isEmpty()) {
                            Toast.makeText(PIP_Activity_Editor.this, "Enter Text", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            TextSticker sticker = new TextSticker(PIP_Activity_Editor.this);
                            // Zero means no colour was picked, and it becomes black. Since a
                            // parsed colour of fully transparent black is also zero, that choice
                            // becomes black too.
                            if(textColor == 0){
                                sticker.setTextColor(Color.BLACK);
                            }else{
                                sticker.setTextColor(textColor);
                            }
                            sticker.setText(dialogEditText.getText().toString());

                            // Without a tapped font the sticker uses fn0.ttf, the first entry of
                            // fontItem.
                            if(fontPath==null)
                            {
                                Typeface fileToTypeface = Typeface.createFromAsset(getAssets(), "fn0.ttf");

                                sticker.setTypeface(fileToTypeface);
                            }
                            else
                            {
                                Typeface filetypeface = Typeface.createFromAsset(getAssets(),fontPath );
                                sticker.setTypeface(filetypeface);
                            }

                            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                            // Sizing happens after the text, typeface and alignment are set, so it
                            // measures the final text.
                            sticker.resizeText();
                            textStickerView.addSticker(sticker);

                        }
                    }
                });
                // The transparent background and bottom gravity apply to the window of the dialog
                // created above.
                Window window = dlg.getWindow();
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setGravity(Gravity.BOTTOM);
                dialogBuilder.show();

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the menu whose done item starts the save flow in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.pip_main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The banner exists only if a network was found in onCreate, hence the null check; the
        // interstitial is checked the same way.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null){
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Chooses the filter source, rebuilds the horizontal filter strip, and attaches a click
     * listener that applies the tapped filter to mainImg.
     */
    public void setupEffectList() {
        // After any flip the filters work on the last flipped bitmap. Before that they use the
        // original, so a filter applied before flipping is not part of the source.
        if(flipped){
            effectSourceBitmap = flippedBitmap;
        }else{
            effectSourceBitmap = resbitmap;
        }
        // The adapter receives the same source bitmap that the click handler will filter.
        FilterAdapter adapter = new FilterAdapter(filterItem, PIP_Activity_Editor.this,effectSourceBitmap);
        recycleEffect.setHasFixedSize(true);
        recycleEffect.setLayoutManager(new LinearLayoutManager(PIP_Activity_Editor.this, LinearLayoutManager.HORIZONTAL, false));
        recycleEffect.setAdapter(adapter);

        // The tap handler reads effectSourceBitmap when it fires, so the flip state at the last
        // panel opening decides the input.
        recycleEffect.addOnItemTouchListener(new RecyclerItemClickListener(PIP_Activity_Editor.this, recycleEffect,
                new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // Each branch runs the same steps: a new ImageProcessor on the application
                        // context, the source set as input, one filter applied, and the result
                        // shown in mainImg. Only the filter class differs.
                        if (filterItem[position].getName() == "GrayScale") {
                           ImageProcessor imageProcessor = new ImageProcessor(getApplicationContext());
                           imageProcessor.setImage(effectSourceBitmap);
                           imageProcessor.applyFilter(new GrayScaleFilter());
                           Bitmap resultImage = imageProcessor.getResultBitmap();
                           mainImg.setImageBitmap(resultImage);
                        }

                        else
                        if (filterItem[position].getName() == "Sepia") {
                            ImageProcessor imageProcessor = new ImageProcessor(getApplicationContext());
                            imageProcessor.setImage(effectSourceBitmap);
                            imageProcessor.applyFilter(new SepiaFilter());
                            Bitmap resultImage = imageProcessor.getResultBitmap();
                            mainImg.setImageBitmap(resultImage);
                        }

                        else
                        if (filterItem[position].getName() == "Sharpen") {
                            ImageProcessor imageProcessor = new ImageProcessor(getApplicationContext());
                            imageProcessor.setImage(effectSourceBitmap);
                            imageProcessor.applyFilter(new SharpenFilter());
                            Bitmap resultImage = imageProcessor.getResultBitmap();
                            mainImg.setImageBitmap(resultImage);
                        }

                        else
                        if (filterItem[position].getName() == "Gamma") {
                            ImageProcessor imageProcessor = new ImageProcessor(getApplicationContext());
                            imageProcessor.setImage(effectSourceBitmap);
                            imageProcessor.applyFilter(new GammaFilter());
                            Bitmap resultImage = imageProcessor.getResultBitmap();
                            mainImg.setImageBitmap(resultImage);
                        }

                        else
                        if (filterItem[position].getName() == "Haze") {
                            ImageProcessor imageProcessor = new ImageProcessor(getApplicationContext());
                            imageProcessor.setImage(effectSourceBitmap);
                            imageProcessor.applyFilter(new HazeFilter());
                            Bitmap resultImage = imageProcessor.getResultBitmap();
                            mainImg.setImageBitmap(resultImage);
                        }

                        else
                        if (filterItem[position].getName() == "Sketch") {
                            ImageProcessor imageProcessor = new ImageProcessor(getApplicationContext());
                            imageProcessor.setImage(effectSourceBitmap);
                            imageProcessor.applyFilter(new SketchFilter());
                            Bitmap resultImage = imageProcessor.getResultBitmap();
                            mainImg.setImageBitmap(resultImage);
                        }

                        else
                        if (filterItem[position].getName() == "Gaussian") {
                            ImageProcessor imageProcessor = new ImageProcessor(getApplicationContext());
                            imageProcessor.setImage(effectSourceBitmap);
                            imageProcessor.applyFilter(new GaussianFilter());
                            Bitmap resultImage = imageProcessor.getResultBitmap();
                            mainImg.setImageBitmap(resultImage);
                        }

                        else
                        if (filterItem[position].getName() == "Motion") {
                            ImageProcessor imageProcessor = new ImageProcessor(getApplicationContext());
                            imageProcessor.setImage(effectSourceBitmap);
                            imageProcessor.applyFilter(new MotionFilter());
                            Bitmap resultImage = imageProcessor.getResultBitmap();
                            mainImg.setImageBitmap(resultImage);
                        }

                        else
                        // the item is declared as "Box " with a trailing space
                        if (filterItem[position].getName().trim().equals("Box")) {
                            ImageProcessor imageProcessor = new ImageProcessor(getApplicationContext());
                            imageProcessor.setImage(effectSourceBitmap);
                            imageProcessor.applyFilter(new BoxFilter());
                            Bitmap resultImage = imageProcessor.getResultBitmap();
                            mainImg.setImageBitmap(resultImage);
                        }


                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }

        ));


    }

    /**
     * Shows only the frame panel, then attaches a new frame adapter and a click listener that maps
     * the tapped position to a mask and frame pair.
     */
    public final void setupFrameList() {

        blurLinear.setVisibility(View.GONE);
        frameLinear.setVisibility(View.VISIBLE);
        effectlinear.setVisibility(View.GONE);
        linearSub.setVisibility(View.GONE);
        stickerlinear.setVisibility(View.GONE);


        // The adapter is built from frameItem, whose order matches the position chain in the click
        // handler below.
        FrameAdapter adapters = new FrameAdapter(frameItem);
        recycleFrame.setHasFixedSize(true);

        // The frame strip scrolls horizontally and is not reversed, so position 0 is the leftmost
        // item.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(PIP_Activity_Editor.this, LinearLayoutManager.HORIZONTAL, false);

        recycleFrame.setLayoutManager(horizontalLayoutManager);
        recycleFrame.setAdapter(adapters);

        recycleFrame.addOnItemTouchListener(new RecyclerItemClickListener(PIP_Activity_Editor.this, recycleFrame,
                new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Position i sets mask pip_ff(i+1) and frame pip_f(i+1); for example
                        // position 4 sets pip_ff5 and pip_f5. Every branch also puts resbitmap
                        // back into mainImg, which drops any filter or flip shown there. Positions
                        // past 19 change nothing.
                        if (position == 0) {
                            maskFrame.setMask(R.drawable.pip_ff1);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f1);
                        } else if (position == 1) {
                            maskFrame.setMask(R.drawable.pip_ff2);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f2);

                        } else if (position == 2) {
                            maskFrame.setMask(R.drawable.pip_ff3);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f3);

                        } else if (position == 3) {
                            maskFrame.setMask(R.drawable.pip_ff4);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f4);

                        } else if (position == 4) {
                            maskFrame.setMask(R.drawable.pip_ff5);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f5);

                        } else if (position == 5) {
                            maskFrame.setMask(R.drawable.pip_ff6);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f6);

                        } else if (position == 6) {
                            maskFrame.setMask(R.drawable.pip_ff7);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f7);

                        } else if (position == 7) {
                            maskFrame.setMask(R.drawable.pip_ff8);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f8);

                        } else if (position == 8) {
                            maskFrame.setMask(R.drawable.pip_ff9);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f9);

                        } else if (position == 9) {
                            maskFrame.setMask(R.drawable.pip_ff10);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f10);

                        } else if (position == 10) {
                            maskFrame.setMask(R.drawable.pip_ff11);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f11);

                        } else if (position == 11) {
                            maskFrame.setMask(R.drawable.pip_ff12);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f12);

                        } else if (position == 12) {
                            maskFrame.setMask(R.drawable.pip_ff13);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f13);

                        } else if (position == 13) {
                            maskFrame.setMask(R.drawable.pip_ff14);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f14);

                        } else if (position == 14) {
                            maskFrame.setMask(R.drawable.pip_ff15);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f15);

                        } else if (position == 15) {
                            maskFrame.setMask(R.drawable.pip_ff16);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f16);

                        } else if (position == 16) {
                            maskFrame.setMask(R.drawable.pip_ff17);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f17);

                        } else if (position == 17) {
                            maskFrame.setMask(R.drawable.pip_ff18);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f18);

                        } else if (position == 18) {
                            maskFrame.setMask(R.drawable.pip_ff19);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f19);

                        } else if (position == 19) {
                            maskFrame.setMask(R.drawable.pip_ff20);
                            mainImg.setImageBitmap(resbitmap);
                            frameImage.setBackgroundResource(R.drawable.pip_f20);

                        }

                    }


                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }


        ));

    }

    /**
     * Builds the banner from the placement id string resource at the fixed 50-high size and adds
     * it to its container before loading, so a loaded ad appears in place.
     */
    public final void loadBannerAd() {

        bannerAd = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout)findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);

        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Load failures are only logged, and the container keeps its visibility.
                Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }).build());
        bannerAd.loadAd();
    }

    public final void loadInterstitialAd() {
        // The placement id comes from a string resource. The listener below stays attached for the
        // ad's lifetime unless a later loadAd config replaces it.
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads after each dismissal, so the next save finds an ad ready if one can be
                // fetched.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

        }).build());

        // Load the interstitial ad
        interstitialAd.loadAd();
    }
    /**
     * Set by the flip button. It decides whether setupEffectList uses flippedBitmap or resbitmap.
     */
    public boolean flipped  =false;
    /**
     * Mirrors the picture left to right. A matrix with x scale -1 applied through
     * Bitmap.createBitmap with filtering gives a bitmap of the same size; an 800 by 600 input
     * stays 800 by 600. The result is kept in flippedBitmap as well as returned.
     */
    public final Bitmap flipEditorBitmap(Bitmap original) {
        Matrix sideInversion = new Matrix();
        sideInversion.preScale(-1, 1);

        flippedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), sideInversion, true);
        return flippedBitmap;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored apart from the super
        // call.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
            // A result without a content URI does nothing, and no message is shown.
            if (data.getData() != null) {

                try {
                    // Copy the picked image into the temp file
                    InputStream in = getContentResolver().openInputStream(data.getData());

                    // Opening this stream truncates any earlier temp file, so it always holds the
                    // latest pick.
                    final OutputStream out = new FileOutputStream(tmpFile);
                    copyStream(in, out);
                    out.close();
                    in.close();

                    // decodeFile returns null when the file is not a decodable image, which leaves
                    // imgSelected false below.
                    pickedBitmap = BitmapFactory.decodeFile(tmpFile.getAbsolutePath());
                    Log.d("#gallery", tmpFile.getAbsolutePath());
                    // Set before the ImageSaver step, so the blur slider switches to pickedBitmap
                    // even if that step throws, unless the picked file could not be decoded.
                    imgSelected = pickedBitmap != null;

                    /**Compress picked bitmap and blur starts*/
                    try{
                        // The saver gets PNG format at quality 100 and the public Pictures
                        // directory as its path. pickedBitmap is then replaced by what save
                        // returns for the temp file.
                        ImageSaver saver = new ImageSaver(this);
                        saver.setQuality(100);
                        saver.setFormat(Bitmap.CompressFormat.PNG);
                        saver.setPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                        pickedBitmap = saver.save(tmpFile);

                        // The new background uses the same 40 percent blur as at startup, taken
                        // from the bitmap the saver returned.
                        Bitmap reduced = BlurHelper.blurBitmap(getApplicationContext(), pickedBitmap);

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            backgroundImage.setImageBitmap(reduced);
                        }
                        /**Compress picked bitmap and blur ends*/

                    } catch (IOException e) {
                        // An IOException from the saver step lands here. imgSelected was already
                        // set above, so the blur slider still switches to the picked bitmap.
                        e.printStackTrace();
                        Toast.makeText(this, "Picture not loaded", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    // Any other failure, such as opening the URI or writing the temp file, shows
                    // the same message. The background then stays as it was.
                    ex.printStackTrace();
                    Toast.makeText(this, "Picture not loaded", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unlocks both sticker views whenever the screen comes back, for example after returning
        // from the save screen, which locked them before capturing.
        emojistickerView.setLocked(false);
        textStickerView.setLocked(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the done item is handled here; every other item, including the up arrow, goes
        // straight to the super call at the end.
        if (item.getItemId() == R.id.done)
        {
            // Both sticker views are locked before the capture and unlocked again either in
            // onResume or in the failure branch below.
            emojistickerView.setLocked(true);
            textStickerView.setLocked(true);

            // Enabling the drawing cache lets getDrawingCache return a bitmap of the layout as it
            // is drawn now. savedBitmap, made from it, is what gets compressed.
            saveLayout.setDrawingCacheEnabled(true);
            cacheBitmap = saveLayout.getDrawingCache();
            savedBitmap = Bitmap.createBitmap(cacheBitmap);
            Log.d("bitmap",String.valueOf(savedBitmap));

            // Files go into a folder named after the app_name string at the root of external
            // storage, with a trailing separator.
            String root = Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name) + File.separator;

            // The pattern gives eight date digits, an underscore and six time digits, so two saves
            // within the same second share a name and the later one overwrites.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            File myPath = new File(root, timeStamp+".png");
            Log.d("#file", myPath.getAbsolutePath());
            File myDir = new File(root);

            // mkdir creates only the last folder level, which is enough here because the parent is
            // the storage root.
            if (!myDir.exists())
            {
                myDir.mkdir();
            }

            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(myPath);
                // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
                savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                // The toast shows the folder path, not the file name.
                Toast.makeText(getApplicationContext(),""+myDir,Toast.LENGTH_LONG).show();
                fos.flush();
                fos.close();
            }
            catch (Exception e)
            {
                // Nothing was written: the editor stays open with its stickers unlocked again.
                Toast.makeText(getApplicationContext(), "Picture not saved", Toast.LENGTH_LONG).show();
                emojistickerView.setLocked(false);
                textStickerView.setLocked(false);
                return super.onOptionsItemSelected(item);
            }

            // With no interstitial ready, the save screen opens at once. Otherwise a loading
            // dialog shows, and after 3000 ms the ad is requested again and shown once loaded; in
            // that branch the save screen opens from the ad's dismissal or error callback.
            if (!interstitialAd.isAdLoaded()){
                // The absolute path of the new PNG goes to the save screen under the extra key
                // "imgloc".
                Intent intent = new Intent(PIP_Activity_Editor.this,PIP_Activity_Save.class);
                intent.putExtra("imgloc",myPath.getAbsolutePath());
                startActivity(intent);
            }
            else {
                // The loading dialog cannot be cancelled, so it stays up until one of the ad
                // callbacks below dismisses it.
                showLoadingDialog();
                // The Handler posts to the main thread's looper, so the check and the new load run
                // on the UI thread 3000 ms later.
                new Handler().postDelayed(() -> {
                    // The ad state is checked again, because it can change during the three-second
                    // wait.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        // This config carries the listener whose dismissal opens the save screen
                        // with the saved file path. Loading drops the ad loaded before, so the
                        // new one is shown from onAdLoaded.
                        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // myPath is captured from the enclosing handler, so this callback
                                // opens the save screen with the file written above.
                                Intent intent = new Intent(PIP_Activity_Editor.this, PIP_Activity_Save.class);
                                intent.putExtra("imgloc",myPath.getAbsolutePath());
                                startActivity(intent);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // A load failure still finishes the save: it dismisses the loading
                                // dialog and reuses the dismissal path to open the save screen.
                                customDialog.dismiss();
                                onInterstitialDismissed(ad);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The loading dialog is dismissed before the ad is shown, so it
                                // does not remain behind the ad.
                                customDialog.dismiss();
                                interstitialAd.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        }).build());
                    }
                }, 3000L);

            }

        }

        // Reached after handling done and for every other item. The result of the super call is
        // returned in every case.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static helper holding no state; each call creates its own RenderScript context and destroys
     * it before returning.
     */
    public static class BlurHelper {

        // Downscales to 40% and blurs with RenderScript where available
        public static Bitmap blurBitmap(Context context, Bitmap original) {

            // Each side is scaled to 40 percent and rounded: 1000 by 750 becomes 400 by 300. A
            // side of 1 pixel rounds to 0, which createScaledBitmap rejects, so the input must be
            // at least 2 pixels on each side.
            int w = Math.round(original.getWidth() * 0.4f), h = Math.round(original.getHeight() * 0.4f);
            // Filtering is off, so downscaling uses nearest-neighbour sampling; the blur smooths
            // the result afterwards.
            Bitmap scaled = Bitmap.createScaledBitmap(original, w, h, false);
            // A second bitmap of the scaled size serves as the blur output. Blurring does not read
            // from and write to the same allocation.
            Bitmap bitmap = Bitmap.createBitmap(scaled);
            RenderScript rs = RenderScript.create(context);

            // ScriptIntrinsicBlur needs JELLY_BEAN_MR1. Below that, the downscaled but unblurred
            // copy is returned, and the RenderScript context is still released.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // U8_4 is four 8-bit channels per pixel, which matches ARGB_8888 bitmaps.
                ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                Allocation tmpIn = Allocation.createFromBitmap(rs, scaled);
                Allocation tmpOut = Allocation.createFromBitmap(rs, bitmap);
                // ScriptIntrinsicBlur accepts radii above 0 up to 25 pixels. Because the image was
                // already shrunk, 5.5 here blurs more of the original than 5.5 pixels would at
                // full size.
                theIntrinsic.setRadius(5.5f);
                theIntrinsic.setInput(tmpIn);
                theIntrinsic.forEach(tmpOut);
                // The output allocation is copied back into the bitmap that is returned.
                tmpOut.copyTo(bitmap);
                // The allocations and the script are destroyed before the context, so no
                // RenderScript resource outlives this call.
                tmpIn.destroy();
                tmpOut.destroy();
                theIntrinsic.destroy();
            }
            rs.destroy();

            return bitmap;
        }
    }

    /**
     * Starts the strip with the emoji list. Each category button then swaps in its own adapter and
     * click listener, so a tapped position always indexes the list currently shown.
     */
    public final void setupStickerPanel(){

        sticker_adapter = new StickerAdapter(PIP_Activity_Editor.this, emoji_icons);
        // The adapter is new and not yet attached, so it is set on the list right after.
        sticker_adapter.notifyDataSetChanged();
        horizontalListView.setAdapter(sticker_adapter);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The tapped position indexes emoji_icons, the list this adapter was built from.
                // The drawable is wrapped as a sticker in emojistickerView.
                Drawable drawable = ResourceLoader.getDrawable(PIP_Activity_Editor.this, emoji_icons.get(i));
                emojistickerView.addSticker(new DrawableSticker(drawable), 1);
            }
        });

        // Each category button repeats the same three steps for its own list: a new adapter,
        // attaching it, and a click listener reading that list. A new list needs all three to keep
        // positions aligned.
        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sticker_adapter = new StickerAdapter(PIP_Activity_Editor.this, emoji_icons);
                sticker_adapter.notifyDataSetChanged();
                horizontalListView.setAdapter(sticker_adapter);
                horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                        Drawable drawable = ResourceLoader.getDrawable(PIP_Activity_Editor.this, emoji_icons.get(i));
                        emojistickerView.addSticker(new DrawableSticker(drawable), 1);
                    }
                });
            }
        });

        candy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sticker_adapter = new StickerAdapter(PIP_Activity_Editor.this, candy_icons);
                sticker_adapter.notifyDataSetChanged();
                horizontalListView.setAdapter(sticker_adapter);
                horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                        Drawable drawable = ResourceLoader.getDrawable(PIP_Activity_Editor.this, candy_icons.get(i));
                        emojistickerView.addSticker(new DrawableSticker(drawable), 1);
                    }
                });
            }
        });

        bday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sticker_adapter = new StickerAdapter(PIP_Activity_Editor.this, bday_icons);
                sticker_adapter.notifyDataSetChanged();
                horizontalListView.setAdapter(sticker_adapter);
                horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                        Drawable drawable = ResourceLoader.getDrawable(PIP_Activity_Editor.this,bday_icons.get(i));
                        emojistickerView.addSticker(new DrawableSticker(drawable), 1);
                    }
                });
            }
        });

        famous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sticker_adapter = new StickerAdapter(PIP_Activity_Editor.this, famous_icons);
                sticker_adapter.notifyDataSetChanged();
                horizontalListView.setAdapter(sticker_adapter);
                horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                        Drawable drawable = ResourceLoader.getDrawable(PIP_Activity_Editor.this,famous_icons.get(i));
                        emojistickerView.addSticker(new DrawableSticker(drawable), 1);
                    }
                });
            }
        });

        animal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sticker_adapter = new StickerAdapter(PIP_Activity_Editor.this, animal_icons);
                sticker_adapter.notifyDataSetChanged();
                horizontalListView.setAdapter(sticker_adapter);
                horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                        Drawable drawable = ResourceLoader.getDrawable(PIP_Activity_Editor.this,animal_icons.get(i));
                        emojistickerView.addSticker(new DrawableSticker(drawable), 1);
                    }
                });
            }
        });

        bike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sticker_adapter = new StickerAdapter(PIP_Activity_Editor.this, bike_icons);
                sticker_adapter.notifyDataSetChanged();
                horizontalListView.setAdapter(sticker_adapter);
                horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                        Drawable drawable = ResourceLoader.getDrawable(PIP_Activity_Editor.this,bike_icons.get(i));
                        emojistickerView.addSticker(new DrawableSticker(drawable), 1);
                    }
                });
            }
        });

        guitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sticker_adapter = new StickerAdapter(PIP_Activity_Editor.this, guitar_icons);
                sticker_adapter.notifyDataSetChanged();
                horizontalListView.setAdapter(sticker_adapter);
                horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                        Drawable drawable = ResourceLoader.getDrawable(PIP_Activity_Editor.this,guitar_icons.get(i));
                        emojistickerView.addSticker(new DrawableSticker(drawable), 1);
                    }
                });
            }
        });



    }


    /**
     * A null active network means no connection. isConnectedOrConnecting also counts a connection
     * still being set up as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * Builds a dialog with an animated image that cannot be cancelled, stores it in customDialog
     * so the ad callbacks can dismiss it, and shows it. Each call replaces the earlier field
     * value.
     */
    public void showLoadingDialog() {
        CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.pip_dialog_ad, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        GifView pGif = (GifView) dialogView.findViewById(R.id.gifView);
        pGif.setImageResource(R.mipmap.pip_ad);
        // The field must hold this dialog before the 3000 ms check runs, since the ad callbacks
        // dismiss whatever customDialog refers to.
        customDialog = dialogBuilder.create();
        customDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        customDialog.setCancelable(false);
        customDialog.show();
    }
}
