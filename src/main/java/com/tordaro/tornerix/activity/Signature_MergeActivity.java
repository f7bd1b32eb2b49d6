/*
 * Shows one document page in a zoomable image view with a movable signature bitmap from the stored
 * signature list laid over it in a touch view. The page is a PDF page rendered with Pdfium when
 * fileType is 0, and a decoded image file otherwise. The add button opens Signature_DrawActivity
 * under request code 11, and onActivityResult then reloads the list and shows its first entry.
 * Saving a PDF hands the work to SignatureMergeSaveTask on a new thread. Saving an image maps the
 * signature's view position into page pixels through the zoom matrix and viewWidth/viewHeight,
 * overlays it, rewrites the file as JPEG and finishes. onCreate sets displayMetrics, binding and
 * the adapter, which every later call relies on.
 */
package com.tordaro.tornerix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tordaro.tornerix.R;
import com.tordaro.view.SingleTouchView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import app.util.AppHelpers;
import app.media.TimestampedPath;
import app.fax.listener.SignatureAdapter;
import ui.binding.ZoomScreenBinding;
import app.ui.handlers.NoTitleActivity;
import app.ui.handlers.SignatureMergeCallback;
import app.ui.handlers.SignatureMergeCloseListener;
import app.ui.handlers.SignatureMergePreDrawListener;
import app.ui.handlers.SignatureMergeSaveTask;
import app.ui2.FileUtils;
import tornerix.util.TorneRixUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class Signature_MergeActivity extends NoTitleActivity implements View.OnClickListener {
    /**
     * Path of the page source; in the image branch the merged result is written back over this
     * same file.
     */
    public String filePath;
    /**
     * 0 selects the PDF path (Pdfium render, background save task); any other value treats
     * filePath as an image file.
     */
    public int fileType;
    public int pageIndex;
    public DisplayMetrics displayMetrics;
    /**
     * Width and height of the page view used as divisors when mapping the signature into page
     * pixels, so both must be nonzero before an image save.
     */
    public int viewWidth;
    public int viewHeight;
    public int selectedIndex;
    public ZoomScreenBinding binding;
    /**
     * Reloaded from FileUtils.listSignatures in onCreate and after each drawing result; the add
     * button refuses to open the drawing screen once it holds 10 entries.
     */
    public ArrayList<TimestampedPath> signatures = new ArrayList<TimestampedPath>();
    public SignatureAdapter signatureAdapter;

    /**
     * The image branch of onCreate decodes the file only when maxWidth is nonzero, and upscales
     * images smaller than maxWidth by maxHeight.
     */
    public int maxWidth;
    public int maxHeight;


    /**
     * Returns a new ARGB_8888 bitmap the same size as orgBitmap, filled with the sign_back colour,
     * used as the backdrop behind the signature in the touch view.
     */
    public Bitmap makeBlankBitmap(Bitmap orgBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(orgBitmap.getWidth(), orgBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(ContextCompat.getColor(this, R.color.sign_back));
        return bitmap;
    }

    /**
     * Places the signature near the lower right of the screen. For example, with a 1080x1920
     * display, density 3 and width 300: posX = 1080 - 150 - 108 = 822 and posY = 1920 - 600 =
     * 1320, minus a 72 px status bar gives 1248. width/2 is integer division, so an odd width
     * drops half a pixel.
     */
    public final PointF computeCenterPoint(int width) {
        PointF point = new PointF();
        float posX = 0;
        float posY = 0;
        posX = displayMetrics.widthPixels - width/2 - TorneRixUtils.dpToPx(this,36);
        posY = displayMetrics.heightPixels - TorneRixUtils.dpToPx(this,200);
        int statusBarHeight = 0;
        int resourceId;
        // the status bar height is read through the internal dimen resource
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimens = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(dimens).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // statusBarHeight is still 0 when the reflective lookup threw, so then only the 200dp margin is
        // taken off.
        posY -= statusBarHeight;
        point.set(posX,posY);
        return point;
    }

    /**
     * index must be a valid position in signatures. The bitmap is decoded sampled against a
     * 400x400 bound, and the centre point is computed from its width before the image is set.
     */
    public final void showSignature(int index) {
        selectedIndex = index;
        binding.touchView.invalidate();
        Bitmap signature = TorneRixUtils.decodeSampledBitmap(signatures.get(index).path, 400, 400);

        binding.touchView.setCenterPoint(computeCenterPoint(signature.getWidth()));
        binding.touchView.setImageBitmap(signature, handler, false);
        binding.touchView.setBackgroundBitmap(makeBlankBitmap(signature), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 11 is the drawing screen started from onClick. The list is reloaded whatever the
        // resultCode, so a cancelled drawing still refreshes it.
        switch (requestCode) {
            case 11:
                signatures = FileUtils.listSignatures(Signature_MergeActivity.this);
                signatureAdapter.items = signatures;
                signatureAdapter.notifyDataSetChanged();
                // With no signatures left, both the signature and its backdrop are cleared so the
                // touch view draws nothing.
                if (signatures.size() == 0) {
                    binding.touchView.invalidate();
                    binding.touchView.setImageBitmap(null, handler, false);
                    binding.touchView.setBackgroundBitmap(null, false);
                } else {
                    showSignature(0);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the thread that created the activity; the touch view sends MSG_REMOVED here when its
     * signature is removed, and both bitmaps are cleared.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SingleTouchView.MSG_REMOVED:

                    binding.touchView.invalidate();
                    binding.touchView.setImageBitmap(null, handler, false);
                    binding.touchView.setBackgroundBitmap(null, false);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_signature_rl:
                // Up to 9 stored signatures a new one may still be drawn; at 10 or more only the
                // limit dialog appears.
                if (signatures.size() < 10) {
                    Intent intent = new Intent();
                    intent.setClass(Signature_MergeActivity.this, Signature_DrawActivity.class);
                    startActivityForResult(intent, 11);
                } else {
                    new AlertDialog.Builder(Signature_MergeActivity.this)
                            .setMessage(getResources().getString(R.string.addmaxsignture))
                            .setPositiveButton(getResources().getString(R.string.dialog_ok), null).create().show();

                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state is read first, but when an intent is present its extras overwrite all three
        // values.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("filepath");
            fileType = savedInstanceState.getInt("filetype", 0);
            pageIndex = savedInstanceState.getInt("pageindex", 0);
        }
        super.onCreate(savedInstanceState);

        binding = ZoomScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            filePath = extras.getString("filepath");
            fileType = extras.getInt("filetype", 0);
            pageIndex = extras.getInt("pageindex", 0);
        }


        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationIcon(R.mipmap.toolbar_back);
        binding.toolbar.setTitle(getResources().getString(R.string.signature));


        binding.toolbar.setNavigationOnClickListener(new SignatureMergeCloseListener(this));
        binding.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The pre-draw listener and the add button listener are attached only when the page file
        // exists.
        if (!new File(filePath).exists()) {
            finish();
        } else {
            ViewTreeObserver observer = binding.imageView.getViewTreeObserver();
            observer.addOnPreDrawListener(new SignatureMergePreDrawListener(this));
            binding.addSignatureLayout.setOnClickListener(this);
        }


        RequestManager requestManager = Glide.with(this);
        ParcelFileDescriptor descriptor = null;
        signatures = FileUtils.listSignatures(this);
        if (fileType == 0) {
            try {
                // The file is opened read-only. The page is rendered at the size fitToScreen
                // derives from its point dimensions into an RGB_565 bitmap (two bytes per pixel,
                // no alpha), and the document is closed before the bitmap is shown.
                descriptor = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
                PdfiumCore core = new PdfiumCore(this);
                PdfDocument document = core.newDocument(descriptor);
                core.openPage(document, pageIndex);
                int[] widthHeight = TorneRixUtils.fitToScreen(this, core.getPageWidthPoint(document, pageIndex),  core.getPageHeightPoint(document, pageIndex));
                int width = widthHeight[0];
                int height = widthHeight[1];
                Bitmap pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                core.renderPageBitmap(document, pageBitmap, pageIndex, 0, 0, width, height);
                core.closeDocument(document);
                binding.imageView.setImageBitmap(pageBitmap);
                binding.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            } catch (Exception e) {
                AppHelpers.logException(e, AppHelpers.newBuilderFrom("aaaaaa"),"mtest");
            }
            // The page is drawn (or failed): the descriptor is not needed any more.
            try {
                if (descriptor != null) descriptor.close();
            } catch (IOException ignored) {
            }
        } else {

            if (maxWidth != 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                // Upscaling happens only when both dimensions are below the limits; an image wider
                // or taller than them is shown as decoded.
                if (bitmap.getWidth() < maxWidth && bitmap.getHeight() < maxHeight) {
                    bitmap = TorneRixUtils.scaleBitmap(bitmap, maxWidth, maxHeight);
                }

                binding.imageView.setImageBitmap(bitmap, binding.imageView.getDisplayMatrix(), -1, -1);
            }
        }
        signatureAdapter = new SignatureAdapter(this, signatures, requestManager);


        // One span with horizontal orientation lays the signatures out as a single scrolling row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        binding.signatureList.setLayoutManager(layoutManager);
        binding.signatureList.setHasFixedSize(true);
        binding.signatureList.setAdapter(signatureAdapter);
        signatureAdapter.listener = new SignatureMergeCallback(this);
        // With no stored signature yet the drawing screen opens first; its result (request 11)
        // shows the new one. Otherwise the first signature is shown by default.
        if (signatures.isEmpty()) {
            // The touch view is made editable before the drawing screen opens, so a signature
            // returned by it can be moved at once.
            binding.touchView.setEditable(true);
            onClick(binding.addSignatureLayout);
            return;
        }
        Bitmap signature = TorneRixUtils.decodeSampledBitmap(signatures.get(0).path, 400, 400);
        binding.touchView.setCenterPoint(computeCenterPoint(signature.getWidth()));
        binding.touchView.setImageBitmap(signature, handler, false);
        binding.touchView.setEditable(true);
        binding.touchView.setBackgroundBitmap(makeBlankBitmap(signature), false);
        binding.touchView.invalidate();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_signaturemergemenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.save) {
            // The PDF case returns without finishing here; the save task runs on its own thread
            // and does the rest.
            if (fileType == 0) {
                Thread t = new Thread(new SignatureMergeSaveTask(this));
                t.start();
            } else {
                Bitmap bitmap = binding.touchView.getImageBitmap();
                if (bitmap != null) {

                    // The display matrix is the current zoom and pan of the page view: MSCALE_X is
                    // used as the uniform zoom, and MTRANS_X/Y as the pan offsets in view pixels.
                    Matrix matrix = binding.imageView.getDisplayMatrix();
                    float[] values = new float[9];
                    matrix.getValues(values);

                    // sized is used only for its size, which is the signature at the touch view's
                    // dimensions.
                    Bitmap sized = TorneRixUtils.scaleBitmap(bitmap, binding.touchView.getViewWidth(), binding.touchView.getViewHeight());
                    SingleTouchView singleTouchView = binding.touchView;
                    try {
                        float scale = values[Matrix.MSCALE_X];
                        float tx = values[Matrix.MTRANS_X];
                        float ty = values[Matrix.MTRANS_Y];
                        Bitmap page = null;
                        Bitmap scaledSignature = null;
                        Bitmap merged = null;
                        File file = new File(filePath);
                        page = BitmapFactory.decodeFile(file.getPath());
                        // map the signature position from view coordinates to the page bitmap
                        if (page.getWidth() * 1.0f / viewWidth > page.getHeight() * 1.0f / viewHeight) {
                            // The multiplication and first division are integer arithmetic before
                            // the float divide by scale. For example, a 300 px wide signature on a
                            // 2000 px page in a 1000 px view at zoom 2 gives 300 * 2000 / 1000 / 2
                            // = 300 px.
                            int w = (int) (sized.getWidth() * page.getWidth() / viewWidth / scale);
                            int h = (int) (sized.getHeight() * page.getWidth() / viewWidth / scale);
                            scaledSignature = TorneRixUtils.scaleBitmap(bitmap, w, h);

                            // Arguments after the two bitmaps are left, top, centre x and centre y
                            // in page pixels. Each is the view position with the letterbox band
                            // removed, converted by the page factor, and minus the pan offset
                            // converted the same way.
                            merged = TorneRixUtils.overlayBitmap(page, scaledSignature, page.getWidth() * singleTouchView.getLeftDistance() / viewWidth / scale - tx * page.getWidth() / viewWidth / scale, (int) ((singleTouchView.getTopDistance() - (viewHeight * 1.0f - page.getHeight() * 1.0f * viewWidth / page.getWidth()) / 2 * scale) * 1.0f * page.getWidth() / viewWidth / scale - ty * page.getWidth() / viewWidth / scale), singleTouchView.getCenterPoint().x * page.getWidth() * 1.0f / viewWidth / scale - tx * page.getWidth() / viewWidth / scale, (singleTouchView.getCenterPoint().y - (viewHeight * 1.0f - page.getHeight() * 1.0f * viewWidth / page.getWidth()) / 2 * scale) * 1.0f * page.getWidth() / viewWidth / scale - ty * page.getWidth() / viewWidth / scale, singleTouchView);
                        } else {
                            // Here the page fills the height. The factor is page height over
                            // viewHeight, and the empty band lies at the left and right.
                            int w = (int) (sized.getWidth() * page.getHeight() / viewHeight / scale);
                            int h = (int) (sized.getHeight() * page.getHeight() / viewHeight / scale);
                            scaledSignature = TorneRixUtils.scaleBitmap(bitmap, w, h);
                            // Same mapping as the width case with the axes swapped. The band width
                            // is cast to int before the centre x subtraction, but not for the left
                            // distance.
                            merged = TorneRixUtils.overlayBitmap(page, scaledSignature, (singleTouchView.getLeftDistance() - (viewWidth * 1.0f - page.getWidth() * 1.0f * viewHeight / page.getHeight()) / 2 * scale) * page.getHeight() / viewHeight / scale - tx * page.getHeight() / viewHeight / scale, singleTouchView.getTopDistance() * page.getHeight() / viewHeight / scale - ty * page.getHeight() / viewHeight / scale, (singleTouchView.getCenterPoint().x - (int) ((viewWidth * 1.0f - page.getWidth() * 1.0f * viewHeight / page.getHeight()) / 2 * scale)) * page.getHeight() / viewHeight / scale - tx * page.getHeight() / viewHeight / scale, singleTouchView.getCenterPoint().y * page.getHeight() / viewHeight / scale - ty * page.getHeight() / viewHeight / scale, singleTouchView);

                        }


                        // The original file is replaced with a JPEG at quality 85 whatever its
                        // former format.
                        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                        merged.compress(Bitmap.CompressFormat.JPEG, 85, out);
                        out.flush();
                        out.close();
                        // Recycling frees the pixel memory at once. This includes the touch view's
                        // own bitmap, so nothing may draw it after the save.
                        if (!merged.isRecycled()) {
                            merged.recycle();
                        }
                        if (!page.isRecycled()) {
                            page.recycle();
                        }
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        if (scaledSignature != null && !scaledSignature.isRecycled()) {
                            scaledSignature.recycle();
                        }
                    } catch (Exception e) {
                        // A failure in the merge or the write is shown; no change is announced.
                        Toast.makeText(this, getResources().getString(R.string.savepagefailed), Toast.LENGTH_SHORT).show();
                        finish();
                        return false;
                    }
                    // The gallery and main-screen change notices are sent only after the file was
                    // written without an exception.
                    EventBus.getDefault().post("imagegallerydatachanged");
                    TorneRixUtils.postMainDataChanged();

                }

                finish();
            }
        }
        // Every path returns false, including a successful save.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        // State is saved only when a path is known, so a restore without one leaves the fields at
        // their defaults until the intent is read.
        if (filePath != null) {
            savedState.putString("filepath", filePath);
            savedState.putInt("filetype", fileType);
            savedState.putInt("pageindex", pageIndex);
        }
        super.onSaveInstanceState(savedState);
    }

}
