/*
 * Supplies the pages of a preview pager. Each page inflates a zoomable image view and uses Glide
 * to load into it the header logo, a bitmap rendered from a PDF page through Pdfium, or an image
 * file from disk, chosen by position and the page's pageType. The inflated layout itself is the
 * key object returned to the pager, so isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package app.fax.listener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.tordaro.tornerix.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import tornerix.util.TorneRixUtils;

import java.io.File;
import java.util.ArrayList;

import app.fax.PdfState;

/**
 * Pager over preview pages. With hasHeader, item 0 shows logoImage and item n shows pages[n - 1];
 * without it, item n shows pages[n].
 */
public class PreviewPagerAdapter extends PagerAdapter {
    public ArrayList<PdfState> pages = new ArrayList<PdfState>();
    public Activity activity;
    /**
     * Read when each page is created, so it must be assigned before the pager builds pages for
     * taps to reach it.
     */
    public ImageViewTouch.OnImageViewTouchSingleTapListener touchListener;
    public boolean hasHeader =false;
    public Bitmap logoImage;


    public PreviewPagerAdapter(Activity activity, ArrayList<PdfState> pages,boolean hasHeader,Bitmap logo) {
        this.activity = activity;
        this.pages = pages;
        this.hasHeader =hasHeader;
        this.logoImage =logo;

        Log.v("mtest","aaaaaamssssetfffffadapter  ");
    }

    @Override
    public int getCount() {
        // The header adds one item, so three pages with a header give 4 items and item 2 shows
        // pages[1].
        return pages.size()+(hasHeader?1:0);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Log.v("mtest","aaaaaamssssetffxxx"+(view==object)+"  ");
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the layout returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Log.v("mtest","aaaaaamssssetfffff"+position+"  ");

        // Inflated without being attached; the container gets it at the end of this method.
        View layout = LayoutInflater.from(activity).inflate(R.layout.adapter_previewpage_item, container, false);

            ImageViewTouch imageView = (ImageViewTouch) layout.findViewById(R.id.imageview);
            if (imageView == null) {
                String resourceName = layout.getResources().getResourceName(R.id.imageview);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            // The layout's root is cast without a check, so it must be a RelativeLayout.
            RelativeLayout relativeLayout = (RelativeLayout) layout;

        // FIT_TO_SCREEN makes the image start scaled to fit the view before any zoom.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.setSingleTapListener(touchListener);

            // With a header and a null logoImage, item 0 is left with an empty image view.
            if(hasHeader&&position==0){
                //logo
                if(logoImage!=null){

                    Glide.with(activity).load(logoImage).into(imageView);

                }

            }else{
                //pdf page or image file
                int pageType =0;
                PdfState page = null;
                if(hasHeader){
                    page = pages.get(position-1);
                }else{
                    page = pages.get(position);
                }
                pageType = page.pageType;

                // pageType 0 selects PDF rendering; any other value loads the file whose path
                // is in page.imagePath.
                if(pageType==0){
                    //pdf page
                    int pageIndex = page.pageIndex;
                    PdfiumCore pdfiumCore = page.pdfiumCore;
                    PdfDocument pdfDocument = page.pdfDocument;
                    // With no PdfiumCore the page is left empty.
                    if(pdfiumCore!=null){
                        // The page is opened before its size is read and before it is rendered.
                        pdfiumCore.openPage(pdfDocument,  pageIndex );
                        int width = pdfiumCore.getPageWidthPoint(pdfDocument, pageIndex);
                        int height = pdfiumCore.getPageHeightPoint(pdfDocument, pageIndex);
                        // The page size in points is passed to TorneRixUtils.fitToScreen with the activity,
                        // and its first two results become the bitmap width and height.
                        int[] size = TorneRixUtils.fitToScreen(activity,width,height);
                        width = size[0];
                        height = size[1];
                        // RGB_565 uses two bytes per pixel and has no alpha channel, half the
                        // memory of ARGB_8888.
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                        pdfiumCore.renderPageBitmap(pdfDocument, bitmap, pageIndex, 0, 0,  width, height);
                        Glide.with(activity).load(bitmap).into(imageView);

                    }

                }else{
                    //single file
                    Glide.with(activity).load(page.imagePath).signature(new ObjectKey(new File(page.imagePath).lastModified())).into(imageView);

                }
            }

            // The tag holds this page's pager position.
            relativeLayout.setTag(position);
            container.addView(relativeLayout);
        return relativeLayout;
    }
}
