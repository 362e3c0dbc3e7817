/*
 * Photo-editing screen that places a gallery photo under a frame drawable chosen by the launching
 * screen, adds sticker and text overlays, applies effect presets or a brightness offset, and saves
 * the result as a JPEG. Toolbar taps in onClick show one panel at a time, and three Boolean flags
 * record whether the next tap on a button opens or closes its panel. Every tool except the gallery
 * button is blocked until SetImageView sets isImgSelected. Overlays go into fl_Sticker and
 * mStickers, while mCurrentView and mCurrentTextView each hold at most one overlay in edit mode,
 * which the shared onTouch callback clears. Saving runs from onClick or the permission result into
 * create_Save_Image, which captures and trims mainFrm in getMainFrameBitmap, writes it in
 * saveImage and then opens MyCreation.
 */
package com.ralratec.photoeditor.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ralratec.photoeditor.MyTouch.MultiTouchListener;
import com.ralratec.photoeditor.OnTouch;
import com.ralratec.photoeditor.R;
import com.ralratec.photoeditor.adapter.StickerAdapter;
import com.ralratec.photoeditor.adapter.ThemeAdapter;
import com.ralratec.photoeditor.model.FrameModel;
import com.ralratec.photoeditor.stickerviewNew.CustomTextView;
import com.ralratec.photoeditor.stickerviewNew.StickerView;
import com.ralratec.photoeditor.utility.HorizontalListView;
import com.ralratec.photoeditor.utility.Utility;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MindEditingActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "MindEditingActivity";
    ImageView iv_gallery, iv_effect, iv_brightness, iv_sticker, iv_text,ivFrm,ivImg;
    ImageView ivSave;
    private RelativeLayout mainFrm;
    ArrayList<Integer> stickerList;
    ArrayList<FrameModel> filterList;
    /**
     * Static, so the last saved bitmap stays reachable after this activity finishes.
     * create_Save_Image sets it before the file is written.
     */
    public static Bitmap finalEditedBitmapImage;
    private StickerAdapter stickerAdapter;
    private ThemeAdapter filterAdapter;
    /**
     * Holds the resolved path of the last photo picked from the gallery. onActivityResult fills it
     * before SetImageView loads the image.
     */
    private String mCurrentPhotoPath = "";
    private HorizontalListView grid_Sticker, hvEffect;
    /**
     * Set to true only by SetImageView and never cleared. Save, brightness, effect, sticker and
     * text actions show a toast instead of acting while it is false.
     */
    private Boolean isImgSelected = false;
    private SeekBar seekBrightness;
    /**
     * Static absolute path of the JPEG most recently written by saveImage. It is also the path
     * handed to the media scanner.
     */
    public static String _url;
    private static final int RE_CAMERA = 1;
    private static final int RE_GALLERY = 2;
    private static final int REQUEST_CODE_ADD_TEXT = 7;
    /**
     * Identity 4x5 color matrix with rows R, G, B, A and one offset column. setBrightness
     * overwrites only indices 4, 9 and 14, the offsets of the red, green and blue rows, so the
     * alpha row stays unchanged.
     */
    public float[] mainMatrix = new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
    /**
     * Each flag is true when the next tap on its toolbar button should open that panel. Opening a
     * panel sets its flag to false. Only the close branches in onClick, the sticker pick handler
     * and the text action set flags back to true; hiding a panel by touching the frame leaves the
     * flags unchanged.
     */
    private Boolean flagForTheme = true,
            flagForBrightness = true,
            flagForSticker = true;
    private LinearLayout ll_effect_list;
    FrameLayout fl_Sticker;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 4;
    private static final int MY_REQUEST_CODE = 5;
    private static final int SAVE_REQUEST_CODE = 6;
    /**
     * stickerId is the mipmap resource of the sticker picked last. frmId is the frame drawable
     * resource read from the launching intent.
     */
    private int stickerId, frmId;
    Bundle bundle;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    /**
     * Holds every StickerView and CustomTextView overlay in the order it was added or moved to the
     * top by onTop. Views are added and removed here together with fl_Sticker.
     */
    private ArrayList<View> mStickers;
    /**
     * The sticker currently in edit mode, or null before the first sticker is added. The text
     * overlay equivalent is tracked separately in mCurrentTextView.
     */
    private StickerView mCurrentView;

    String fonts[] = {
            "font1.ttf",
            "font2.ttf",
            "font3.ttf",
            "font4.TTF",
            "font5.ttf",
            "font6.TTF",
            "font9.ttf",
            "font11.ttf",
            "font12.ttf",
            "font14.TTF",
            "font16.TTF",
            "font17.ttf",
            "font20.ttf",

    };

    private CustomTextView mCurrentTextView;
    /**
     * Shared callback that takes the current sticker and the current text overlay out of edit
     * mode. It is called from onResume, frame touches, each toolbar action and save, so both null
     * checks are needed before the first overlay of each kind exists.
     */
    OnTouch onTouch = new OnTouch() {

        public void removeBorder() {

            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            if (mCurrentTextView != null) {

                mCurrentTextView.setInEdit(false);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_editing);
        // The launching intent must carry extras, because getExtras returns null otherwise. getInt
        // returns 0 for a missing "FrmID" key, which bindView then passes to getDrawable.
        bundle = getIntent().getExtras();
        // Must be read before bindView, which turns frmId into the frame image.
        frmId = bundle.getInt("FrmID");
        // mAdView has to be assigned before showBannerAds, which uses it right away.
        mAdView = (AdView) findViewById(R.id.adView);
        showBannerAds();
        bindView();
        // Asks for camera and storage access in one request on entry. The outcome arrives in
        // onRequestPermissionsResult under REQUEST_ID_MULTIPLE_PERMISSIONS.
        checkAndRequestPermissions();
    }


    public void showBannerAds() {
        // The banner starts hidden and is only made visible in onAdLoaded, so no empty space is
        // shown if no ad arrives.
        mAdView.setVisibility(View.GONE);
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("10320A15A6A126B7BEF2315871DC3224").build();
        mAdView.loadAd(adRequest);
        // Attach Ad Listener to adView to listen for ad loaded event.
        mAdView.setAdListener(new AdListener() {


            public void onAdLoaded() {
                super.onAdLoaded();


                mAdView.setVisibility(View.VISIBLE);
            }
        });

    }


    private void bindView() {

        // Created before any sticker or text overlay can be added, because the sticker and text
        // handlers add to it.
        mStickers = new ArrayList<View>();
        ll_effect_list = (LinearLayout) findViewById(R.id.ll_effect_list);
        // INVISIBLE keeps the effect list's layout space on first display. Later code hides it
        // with GONE, which removes that space.
        ll_effect_list.setVisibility(View.INVISIBLE);
        iv_gallery = (ImageView) findViewById(R.id.iv_gallery);
        iv_gallery.setOnClickListener(this);
        iv_effect = (ImageView) findViewById(R.id.iv_effect);
        iv_effect.setOnClickListener(this);
        iv_brightness = (ImageView) findViewById(R.id.iv_brightness);
        iv_brightness.setOnClickListener(this);
        iv_sticker = (ImageView) findViewById(R.id.iv_sticker);
        iv_sticker.setOnClickListener(this);
        iv_text = (ImageView) findViewById(R.id.iv_text);
        iv_text.setOnClickListener(this);
        mainFrm = (RelativeLayout) findViewById(R.id.main_frm);
        hvEffect = (HorizontalListView) findViewById(R.id.hvEffect);
        fl_Sticker = (FrameLayout) findViewById(R.id.fl_Sticker);
        setStickerList();
        setFilterList();
        ivImg = (ImageView)findViewById(R.id.iv_img);
        // The photo view receives the shared onTouch callback through MultiTouchListener.
        // SetImageView later replaces this with a new listener built the same way.
        ivImg.setOnTouchListener(new MultiTouchListener( onTouch));

        ivFrm = (ImageView) findViewById(R.id.iv_frm);
        // frmId must be a valid drawable resource, or getDrawable throws and the screen fails to
        // start.
        ivFrm.setImageDrawable(getResources().getDrawable(frmId));
        // Touching the frame clears overlay edit borders and hides the brightness bar, sticker
        // grid and effect list. This listener refers to seekBrightness, which is assigned further
        // down. That works because the listener only runs after bindView has returned.
        ivFrm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                onTouch.removeBorder();
                seekBrightness.setVisibility(View.GONE);
                grid_Sticker.setVisibility(View.GONE);
                ll_effect_list.setVisibility(View.GONE);
                // Returning false leaves the touch unconsumed, so the view can still handle it
                // afterward.
                return false;
            }
        });
        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivSave.setOnClickListener(this);
        seekBrightness = (SeekBar) findViewById(R.id.seek_brightness);
        seekBrightness.setVisibility(View.GONE);


        seekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The shift by 100 makes seek value 155 the point where setBrightness leaves
                // the image unchanged.
                setBrightness(ivImg, progress + 100);
                // The bar is forced visible on every change, including changes that do not come
                // from the user.
                seekBrightness.setVisibility(View.VISIBLE);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears edit borders when returning from another screen, for example after
        // AddTextActivity or the gallery picker.
        onTouch.removeBorder();
    }

    /**
     * The grid position of a tapped item is used directly as an index into stickerList, so the
     * list order built in setArraylistForSticker is the display order.
     */
    private void setStickerList() {
        setArraylistForSticker();
        grid_Sticker = (HorizontalListView) findViewById(R.id.grid_Sticker);

        stickerAdapter = new StickerAdapter(MindEditingActivity.this, stickerList);
        grid_Sticker.setAdapter(stickerAdapter);
        grid_Sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Each tap creates a new StickerView, so picking the same sticker twice adds two
                // separate overlays.
                final StickerView stickerView = new StickerView(MindEditingActivity.this);

                stickerId = stickerList.get(position);

                stickerView.setImageResource(stickerId);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // The overlay has to leave both the tracking list and the layout. Removing
                        // it from only one would keep a stale entry or leave a view on screen.
                        mStickers.remove(stickerView);
                        fl_Sticker.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // Moves edit mode from the previous current sticker to the one being
                        // touched, so only one sticker shows its border at a time.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        mCurrentView.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        // If the sticker is already last, the method returns early. Otherwise it
                        // is moved to the end of mStickers. Example: [A, B, C] with onTop(A)
                        // removes index 0 and appends A, giving [B, C, A]. Only the list order
                        // changes here.
                        int position = mStickers.indexOf(stickerView);
                        if (position == mStickers.size() - 1) {
                            return;
                        }
                        mStickers.add(mStickers.remove(position));

                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                // The params passed to addView are the ones used for the child's layout, so the
                // sticker view fills fl_Sticker and is centered.
                fl_Sticker.addView(stickerView, params);
                mStickers.add(stickerView);
                // The new sticker becomes the only sticker in edit mode. A text overlay that is in
                // edit mode stays that way until removeBorder runs.
                setCurrentEdit(stickerView);
                grid_Sticker.setVisibility(View.GONE);
                // The grid was just hidden, so the flag is reset to let the next sticker button
                // tap open it again.
                flagForSticker = true;
            }
        });


    }

    /**
     * Clears edit mode on the previous sticker, if there is one, before marking the given sticker.
     * This keeps at most one sticker bordered.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Same rule as setCurrentEdit, applied to text overlays through mCurrentTextView.
     */
    private void setCurrentEditForText(CustomTextView stickerTextView) {
        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }
        mCurrentTextView = stickerTextView;
        stickerTextView.setInEdit(true);
    }

    /**
     * Builds the list of sticker mipmap resources offered in the grid. Index i here is grid
     * position i.
     */
    private void setArraylistForSticker() {
        stickerList = new ArrayList<>();

        stickerList.add(R.mipmap.s1);
        stickerList.add(R.mipmap.s2);
        stickerList.add(R.mipmap.s3);
        stickerList.add(R.mipmap.s4);
        stickerList.add(R.mipmap.s5);
        stickerList.add(R.mipmap.s6);
        stickerList.add(R.mipmap.s7);
        stickerList.add(R.mipmap.s9);
        stickerList.add(R.mipmap.s8);
        stickerList.add(R.mipmap.s10);
        stickerList.add(R.mipmap.s11);
        stickerList.add(R.mipmap.s12);
        stickerList.add(R.mipmap.s13);
        stickerList.add(R.mipmap.s14);
        stickerList.add(R.mipmap.s15);
        stickerList.add(R.mipmap.s16);
        stickerList.add(R.mipmap.s17);
        stickerList.add(R.mipmap.s18);
        stickerList.add(R.mipmap.s19);
        stickerList.add(R.mipmap.s20);
        stickerList.add(R.mipmap.s21);
        stickerList.add(R.mipmap.s22);
        stickerList.add(R.mipmap.s23);
        stickerList.add(R.mipmap.s24);
        stickerList.add(R.mipmap.s25);
        stickerList.add(R.mipmap.s26);
        stickerList.add(R.mipmap.s27);
        stickerList.add(R.mipmap.s29);
        stickerList.add(R.mipmap.s28);
        stickerList.add(R.mipmap.s30);
    }

    /**
     * Builds 19 entries that share one thumbnail, one for each position in the effect switch in
     * setFilterList. An extra entry with no matching case would only move the selection highlight
     * when tapped.
     */
    private void setArraylistForFilter() {
        filterList = new ArrayList<>();
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));
        filterList.add(new FrameModel(R.mipmap.theme_thumb));

    }

    /**
     * Binds the effect thumbnails to hvEffect. A tap maps its position to one Effects method
     * applied to ivImg.
     */
    private void setFilterList() {
        setArraylistForFilter();

        filterAdapter = new ThemeAdapter(MindEditingActivity.this, filterList);
        hvEffect.setAdapter(filterAdapter);
        hvEffect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The selection is recorded and the adapter refreshed before the effect runs, so
                // the highlight follows the tapped item.
                filterAdapter.setSelectedItem(position);
                filterAdapter.notifyDataSetChanged();
                // The mapping goes by position, not by the number in the method name. Example:
                // position 3 calls applyEffect4 and position 7 calls applyEffect9.
                switch (position) {

                    case 0:
                        Effects.applyEffectNone(ivImg);
                        break;
                    case 1:
                        Effects.applyEffect1(ivImg);

                        break;
                    case 2:
                        Effects.applyEffect2(ivImg);
                        break;
                    case 3:
                        Effects.applyEffect4(ivImg);
                        break;
                    case 4:
                        Effects.applyEffect5(ivImg);
                        break;
                    case 5:
                        Effects.applyEffect6(ivImg);
                        break;
                    case 6:
                        Effects.applyEffect7(ivImg);
                        break;
                    case 7:
                        Effects.applyEffect9(ivImg);
                        break;
                    case 8:
                        Effects.applyEffect11(ivImg);
                        break;
                    case 9:

                        Effects.applyEffect12(ivImg);

                        break;

                    case 10:
                        Effects.applyEffect14(ivImg);
                        break;

                    case 11:

                        Effects.applyEffect15(ivImg);

                        break;

                    case 12:

                        Effects.applyEffect16(ivImg);
                        break;

                    case 13:
                        Effects.applyEffect17(ivImg);


                        break;

                    case 14:
                        Effects.applyEffect18(ivImg);
                        break;

                    case 15:
                        Effects.applyEffect19(ivImg);
                        break;

                    case 16:
                        Effects.applyEffect20(ivImg);
                        break;

                    case 17:
                        Effects.applyEffect21(ivImg);
                        break;

                    case 18:
                        Effects.applyEffect22(ivImg);
                        break;
                }

            }
        });


    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivSave:
                // Runs before any check, so it is called even when no photo is selected.
                Global.showFullAdGoogle();
                // Edit borders and open panels are cleared before capture, so they are not in edit
                // state when mainFrm is drawn into the bitmap.
                onTouch.removeBorder();
                seekBrightness.setVisibility(View.GONE);
                grid_Sticker.setVisibility(View.GONE);
                ll_effect_list.setVisibility(View.GONE);

                if (isImgSelected == false) {
                    Toast.makeText(MindEditingActivity.this, "Image is not selected ", Toast.LENGTH_SHORT).show();
                } else {
                    // Below Android M, storage access is granted at install time, so the method
                    // saves directly. From M on, a missing grant triggers a request whose answer
                    // comes back as SAVE_REQUEST_CODE and saves from there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        create_Save_Image();

                    } else {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            create_Save_Image();
                        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SAVE_REQUEST_CODE);
                        }
                    }
                }
                break;


            case R.id.iv_brightness:
                if(isImgSelected){
                    onTouch.removeBorder();

                    // The first tap shows the brightness bar and hides the other panels. The next
                    // tap hides all panels and resets all three flags, so every button opens its
                    // panel on its next tap.
                    if (flagForBrightness) {
                        seekBrightness.setVisibility(View.VISIBLE);
                        ll_effect_list.setVisibility(View.GONE);
                        grid_Sticker.setVisibility(View.GONE);
                        flagForBrightness = false;
                    } else {
                        seekBrightness.setVisibility(View.GONE);
                        ll_effect_list.setVisibility(View.GONE);
                        grid_Sticker.setVisibility(View.GONE);
                        flagForBrightness = true;
                        flagForSticker = true;
                        flagForTheme = true;
                    }
                }else {
                    Toast.makeText(this, "Select Photo...", Toast.LENGTH_SHORT).show();
                }


                break;

            case R.id.iv_effect:

                if(isImgSelected) {
                    onTouch.removeBorder();
                    // A tap opens the effect list when flagForTheme is true and closes it
                    // otherwise. The brightness bar is hidden in both cases.
                    if (flagForTheme) {
                        grid_Sticker.setVisibility(View.GONE);
                        ll_effect_list.setVisibility(View.VISIBLE);
                        flagForTheme = false;
                    } else {
                        grid_Sticker.setVisibility(View.GONE);
                        ll_effect_list.setVisibility(View.GONE);
                        flagForSticker = true;
                        flagForTheme = true;
                    }

                    seekBrightness.setVisibility(View.GONE);
                }else {
                    Toast.makeText(this, "Select Photo...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_gallery:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openGallery();

                } else {

                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        openGallery();
                    } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                    }
                }
                break;
            case R.id.iv_sticker:
                Global.showFullAdGoogle();
                if(isImgSelected) {
                    onTouch.removeBorder();
                    // A tap shows or hides the sticker grid according to flagForSticker. The
                    // effect list and brightness bar are hidden in both cases.
                    if (flagForSticker) {
                        grid_Sticker.setVisibility(View.VISIBLE);
                        flagForSticker = false;
                    } else {
                        grid_Sticker.setVisibility(View.GONE);
                        flagForSticker = true;
                        flagForTheme = true;
                    }

                    ll_effect_list.setVisibility(View.GONE);
                    seekBrightness.setVisibility(View.GONE);
                }else {
                    Toast.makeText(this, "Select Photo...", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_text:
                if (isImgSelected) {
                    onTouch.removeBorder();
                    grid_Sticker.setVisibility(View.GONE);
                    seekBrightness.setVisibility(View.GONE);
                    ll_effect_list.setVisibility(View.GONE);
                    flagForSticker = true;
                    flagForTheme = true;
                    // The text bitmap comes back in onActivityResult under REQUEST_CODE_ADD_TEXT,
                    // and only when that result is RESULT_OK.
                    startActivityForResult(new Intent(this, AddTextActivity.class), REQUEST_CODE_ADD_TEXT);

                } else {
                    Toast.makeText(this, "Select Photo...", Toast.LENGTH_SHORT).show();
                }
                break;

        }


    }

    private void create_Save_Image() {

        // The capture is stored in the static field before saving, so it is set even when the
        // write then fails.
        finalEditedBitmapImage = getMainFrameBitmap();
        if (!saveImage(finalEditedBitmapImage)) {
            Toast.makeText(this, "Image is not saved", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(MindEditingActivity.this, MyCreation.class);
        // FLAG_ACTIVITY_CLEAR_TOP together with finish means this editor is not left on the back
        // stack after a successful save.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    // Captures the frame and trims the fully transparent borders around it
    private Bitmap getMainFrameBitmap() {
        // The drawing cache has to be copied with createBitmap before it is disabled, because
        // disabling it discards the cached bitmap.
        mainFrm.setDrawingCacheEnabled(true);
        Bitmap source = Bitmap.createBitmap(mainFrm.getDrawingCache());

        // setConfig exists only from KitKat on. On older versions the copy keeps whatever config
        // the drawing cache had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            source.setConfig(Bitmap.Config.ARGB_8888);
        }

        mainFrm.setDrawingCacheEnabled(false);
        final int height = source.getHeight();
        final int width = source.getWidth();
        // left and top end as the smallest x and y of a non-transparent pixel. right and bottom
        // end as width minus 1 minus the largest x and height minus 1 minus the largest y.
        // Example: width 100 with opaque columns 10 to 89 gives left 10 and right 10, so the
        // cropped width is 100 - 10 - 10 = 80. At least one non-transparent pixel is required.
        // Otherwise left and right both stay at width, the width passed to createBitmap is
        // negative, and it throws.
        int top = height;
        int bottom = top;
        int left = width;
        int right = left;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // A pixel counts as transparent only when its whole ARGB value equals
                // Color.TRANSPARENT, which is 0. A pixel with alpha 0 and nonzero color bits
                // therefore counts as content. Each pixel is read with getPixel, so the cost grows
                // with width times height.
                final int pixel = source.getPixel(x, y);
                if (pixel != Color.TRANSPARENT) {
                    if (x < left) {
                        left = x;
                    }
                    if (width - x - 1 < right) {
                        right = width - x - 1;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (height - y - 1 < bottom) {
                        bottom = height - y - 1;
                    }
                }
            }
        }
        Log.d("Trimed bitmap", "left:" + left + " " + "right:" + right + " " + "top:" + top + " " + "bottom:" + bottom);
        // The crop keeps only the bounding box of the content. Example: a 100 by 60 capture with
        // content in rows 5 to 54 gives top 5 and bottom 5, so the height becomes 60 - 5 - 5 = 50.
        return Bitmap.createBitmap(source, left, top, width - left - right, height - top
                - bottom);
    }

    /**
     * Returns true only when camera and storage write access are both granted. Otherwise it
     * requests just the missing permissions in a single call and returns false.
     */
    private boolean checkAndRequestPermissions() {
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionSDcard = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionSDcard != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        // When nothing is missing, no request is made and onRequestPermissionsResult is not
        // called.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded
                    .size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 into a folder on the external storage root and
     * records the file's path in _url. It returns true only when compress reports success and the
     * stream flushes and closes without throwing.
     */
    private boolean saveImage(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File parentFile = Environment.getExternalStorageDirectory();

        // mkdirs does nothing if the folder already exists. Its result is not checked, so a folder
        // that cannot be created shows up later as an exception from the stream.
        File fileWithinMyDir = new File(parentFile.getAbsolutePath() + "/" + Utility.Edit_Folder_name);
        fileWithinMyDir.mkdirs();
        // The file name has one-second resolution. Two saves within the same second get the same
        // name, and the second write replaces the first file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = timeStamp + ".jpg";
        final File imageFile = new File(fileWithinMyDir, fileName);
        imageFile.renameTo(imageFile);
        final String uri = "file://" + parentFile.getAbsolutePath() + "/" + Utility.Edit_Folder_name + "/" + fileName;

        // The path recorded here matches imageFile's location, because both are built from the
        // same folder and file name.
        _url = parentFile.getAbsolutePath() + "/" + Utility.Edit_Folder_name + "/" + fileName;
        Log.d("cache uri=", uri);
        // The scan runs asynchronously. Its callback only logs the scanned path and the content
        // URI.
        MediaScannerConnection.scanFile(MindEditingActivity.this, new String[]{_url}, null, new MediaScannerConnection.OnScanCompletedListener() {

            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);

            }
        });

        OutputStream outStream = null;


        try {
            // for saving image in bitmap
            outStream = new FileOutputStream(imageFile);

            // JPEG has no alpha channel, so transparency inside the trimmed area is not kept.
            // A failure returns false, and create_Save_Image then stays on this screen.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            // Flush and close run only when compress has not thrown. Any IOException here is
            // caught below and turned into false.
            outStream.flush();
            outStream.close();
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * The picker result comes back in onActivityResult under RE_GALLERY.
     */
    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, RE_GALLERY);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current photo and overlays stay as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RE_GALLERY:
                    // Turns the picked content URI into a file path using the Utility helper.
                    mCurrentPhotoPath = Utility.getRealPathFromUri(this, data.getData());
                    // A leading "file:/" is stripped so Glide receives a plain file path.
                    SetImageView(mCurrentPhotoPath.replace("file:/", ""));
                    break;

                case REQUEST_CODE_ADD_TEXT:
                    // AddTextActivity.textBitmap is a static field read right after that activity
                    // returns. Each result adds a new text overlay that fills fl_Sticker.
                    final CustomTextView stickerTextView = new CustomTextView(this);
                    stickerTextView.setBitmap(AddTextActivity.textBitmap);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    fl_Sticker.addView(stickerTextView, params);
                    mStickers.add(stickerTextView);
                    stickerTextView.setInEdit(true);
                    // setCurrentEditForText clears edit mode on the previous text overlay, so only
                    // the newest text overlay stays bordered.
                    setCurrentEditForText(stickerTextView);
                    stickerTextView.setOperationListener(new CustomTextView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            mStickers.remove(stickerTextView);
                            fl_Sticker.removeView(stickerTextView);
                        }

                        @Override
                        public void onEdit(CustomTextView stickerTextView) {
                            // Hands edit mode from the current text overlay to the touched one, in
                            // the same way as the sticker onEdit handler.
                            mCurrentTextView.setInEdit(false);
                            mCurrentTextView = stickerTextView;
                            mCurrentTextView.setInEdit(true);
                        }

                        @Override
                        public void onTop(CustomTextView stickerTextView) {
                            // Moves the text overlay to the end of mStickers unless it is already
                            // last. Example: [T, S] with onTop(T) becomes [S, T].
                            int position = mStickers.indexOf(stickerTextView);
                            if (position == mStickers.size() - 1) {
                                return;
                            }
                            mStickers.add(mStickers.remove(position));
                        }
                    });
                    break;

            }
        }

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    void SetImageView(String pathOfFile) {

        // Glide loads the image asynchronously, so the photo appears in ivImg after this method
        // has returned.
        Glide.with(this).load(pathOfFile).asBitmap().into(ivImg);
        // Attaches a new MultiTouchListener with the shared onTouch callback, replacing the one
        // set in bindView.
        ivImg.setOnTouchListener(new MultiTouchListener(onTouch));

        // Set right after the load starts, so the tools are enabled without waiting for the image
        // to arrive.
        isImgSelected =true;
    }


    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Each request code matches one request site: the startup request from
        // checkAndRequestPermissions, the gallery read request, or the save write request.
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Both permissions start in the map as granted, so a permission that was left out
                // of the request because it was already granted still passes the check below.
                // Example: only CAMERA requested and denied gives CAMERA denied and storage
                // granted, which leads to the else branch.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // An empty result array means the request was interrupted. In that case nothing is
                // logged or shown.
                if (grantResults.length > 0) {
                    // Each entry in permissions is paired with grantResults at the same index.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for both permissions
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "sms & location services permission granted");
                    } else {
                        Log.d(TAG, "Some permissions are not granted ask again ");

                        // explain the need and ask again unless "never ask again" was checked
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // The dialog appears only when the system reports that a rationale
                            // should be shown for at least one of the two permissions. OK re-runs
                            // checkAndRequestPermissions, and Cancel does nothing.
                            showDialogOK("SMS and Location Services Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    break;
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
            break;

            // Answer to the gallery read request from onClick. A grant opens the picker right
            // away.
            case MY_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            // Answer to the write request from the save button. A grant continues straight into
            // capture and save.
            case SAVE_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    create_Save_Image();
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The same listener handles both buttons, and its which argument tells BUTTON_POSITIVE from
     * BUTTON_NEGATIVE.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Sets the same additive offset on the red, green and blue channels, on the 0 to 255 scale,
     * through the shared mainMatrix and applies it to the given view. The caller passes seek
     * progress plus 100, so the offset is progress minus 155. Example: seek 0 gives -155 and seek
     * 200 gives +45. Channel results are clamped to 0 to 255.
     */
    private void setBrightness(ImageView imageView, int progress) {

        // The array is changed in place, so the matrix keeps the latest offset between calls.
        mainMatrix[4] = (progress - 255);
        mainMatrix[9] = (progress - 255);
        mainMatrix[14] = (progress - 255);

        // A new filter object is built on each call, and setColorFilter replaces any color filter
        // the view had before.
        imageView.setColorFilter(new ColorMatrixColorFilter(mainMatrix));

    }

}
