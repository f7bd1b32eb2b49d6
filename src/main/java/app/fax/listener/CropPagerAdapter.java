/*
 * Builds ViewPager pages for a list of ImageSettings. Each originalPath is loaded with Glide,
 * fitted into availableWidth by availableHeight, and placed in the page's content layout once
 * loading finishes. The page root is added to the pager at once and its content is filled
 * asynchronously, so a page stays empty until its bitmap arrives. Rotation is applied as a view
 * transform, with a scale that keeps quarter-turned content inside the swapped bounds. The move
 * listener passed to the constructor is handed to each crop overlay that gets created.
 */
package app.fax.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.tordaro.tornerix.R;
import com.tordaro.view.MyViewPager;

import app.crop2.CropOverlayView;
import ui.binding.CropItemBinding;
import app.glide.AppRequestManager;
import app.media.ImageSettings;

import java.util.List;

/**
 * One pager page per ImageSettings. Entries with cropPoints show an editable crop overlay, and the
 * others show a plain image.
 */
public class CropPagerAdapter extends PagerAdapter {
    public Context context;
    public List<ImageSettings> settingsList;
    /**
     * These two values are both the Glide target size and the bounds used for quarter-turn
     * scaling, where they are used swapped.
     */
    public int availableHeight;
    public int availableWidth;
    public MyViewPager.PageMoveListener moveListener;

    public CropPagerAdapter(Context context, List<ImageSettings> settingsList, AppRequestManager reqManager, int availableHeight, int availableWidth, MyViewPager.PageMoveListener listener) {
        this.context = context;
        this.settingsList = settingsList;
        reqManager.asDrawable();
        this.availableHeight = availableHeight;
        this.availableWidth = availableWidth;
        moveListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the root view that instantiateItem returned for this position.
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public int getCount() {
        return settingsList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageSettings settings = settingsList.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_multicropitem, container, false);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.crop_image_layout);
        // Only crop_image_layout is checked here, and the root is cast to RelativeLayout, so the
        // layout's root must be of that type.
        if (contentLayout == null) {
            String resourceName = view.getResources().getResourceName(R.id.crop_image_layout);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        final CropItemBinding binding = new CropItemBinding((RelativeLayout) view, contentLayout);
        // The root view is tagged with the page position.
        binding.rootLayout.setTag(position);
        if (settings.cropPoints != null) {
            // The target is sized availableWidth by availableHeight, so fitCenter scales the
            // bitmap to fit inside those bounds.
            Glide.with(context).asBitmap().load(settings.originalPath).fitCenter().into(new SimpleTarget<Bitmap>(availableWidth, availableHeight) {
                @Override
                public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                    final CropOverlayView overlayLayout = new CropOverlayView(context, bitmap, settings.detectedPoints);
                    overlayLayout.setPoints(settings.cropPoints);
                    overlayLayout.setMoveListener(moveListener);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Any earlier content of this page is cleared first, so a repeated load leaves
                    // exactly one child.
                    binding.contentLayout.removeAllViewsInLayout();
                    binding.contentLayout.addView(overlayLayout, params);
                    // Java's % keeps the sign, so rotation -90 gives -90 and 450 gives 90.
                    int degree = settings.rotation % 360;
                    // The check is on rotation, not degree. Rotation 360 still enters and sets rotation 0
                    // at scale 1.
                    if (0 != settings.rotation) {
                        float scale = 1.0f;
                        // For a quarter turn, landscape content is scaled so its width fits
                        // availableHeight. For example, availableHeight 1080 and fit width 1440 give 0.75.
                        // Portrait content taller than availableWidth fits availableWidth, and otherwise the
                        // scale stays 1.0.
                        if(overlayLayout.getFitScreenWidth()>overlayLayout.getFitScreenHeight()) {
                            scale = availableHeight*1.0f/overlayLayout.getFitScreenWidth();
                        } else if (overlayLayout.getFitScreenHeight() > availableWidth) {
                            scale = availableWidth*1.0f/overlayLayout.getFitScreenHeight();
                        }
                        // A half turn or no turn leaves the bounds unchanged and keeps scale 1.
                        // Any other remainder, such as 90 or -270, gets the computed scale.
                        if (0 == degree || -180 == degree || 180 == degree) {
                            overlayLayout.setRotation(degree);
                            overlayLayout.setScaleX(1);
                            overlayLayout.setScaleY(1);
                        } else {
                            overlayLayout.setRotation(degree);
                            overlayLayout.setScaleX(scale);
                            overlayLayout.setScaleY(scale);
                        }
                    }
                }
            });
        } else {
            Glide.with(context).asBitmap().load(settings.originalPath).fitCenter().into(new SimpleTarget<Bitmap>(availableWidth, availableHeight) {
                @Override
                public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageBitmap(bitmap);
                    // WRAP_CONTENT keeps the plain image at its fitted bitmap size, while the crop
                    // overlay fills the layout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    // cropPoints is checked again when the bitmap arrives, and if it was set in
                    // the meantime this page gets no content.
                    if (settings.cropPoints == null) {
                        binding.contentLayout.removeAllViewsInLayout();
                        binding.contentLayout.addView(imageView, params);
                        int degree = settings.rotation % 360;
                        if (0 != settings.rotation) {
                            float scale = 1.0f;
                            // This follows the same rule as the crop branch but measures the
                            // bitmap itself; for example, a 1000x750 bitmap with availableHeight
                            // 900 gives 900/1000 = 0.9.
                            if (bitmap.getWidth() > bitmap.getHeight()) {
                                scale = availableHeight * 1.0f / bitmap.getWidth();
                            } else if (bitmap.getHeight() > availableWidth) {
                                scale = availableWidth * 1.0f / bitmap.getHeight();
                            }
                            if (0 == degree || -180 == degree || 180 == degree) {
                                imageView.setRotation(degree);
                                imageView.setScaleX(1);
                                imageView.setScaleY(1);
                            } else {
                                imageView.setRotation(degree);
                                imageView.setScaleX(scale);
                                imageView.setScaleY(scale);
                            }
                        }
                    }
                }
            });
        }
        ((ViewPager) container).addView(binding.rootLayout);
        return binding.rootLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
