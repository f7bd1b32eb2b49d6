/*
 * Pages through a list of image settings in a ViewPager, one zoomable ImageViewTouch per page,
 * loaded through a shared Glide drawable request. instantiateItem inflates the page, tags it, adds
 * it to the pager and returns the view itself as the page key. isViewFromObject and destroyItem
 * depend on that key. loadLocalImage lets a caller reload a page already on screen from a file.
 */
package app.fax.listener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.tordaro.tornerix.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestBuilder;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import app.glide.AppRequestManager;

public class ImagePagerAdapter extends PagerAdapter {
	/**
	 * Built once from the request manager and reused for every page load.
	 */
	public final RequestBuilder<Drawable> requestBuilder;
	public Context context;
	public List<app.media.ImageSettings> images;
	/**
	 * Must be set before pages are created. A page instantiated while this is null keeps no tap
	 * listener.
	 */
	public ImageViewTouch.OnImageViewTouchSingleTapListener touchListener;

	public ImagePagerAdapter(Context context,
							 List<app.media.ImageSettings> images,
							 AppRequestManager requestManager) {

		this.context = context;
		this.images = images;
		this.requestBuilder = requestManager.asDrawable();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem added, since that view is the page object.
		View view = (View) object;
		((ViewPager) container).removeView(view);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

    @Override
	public Object instantiateItem(ViewGroup container, int position) {
		app.media.ImageSettings image = images.get(position);
		View layout = LayoutInflater.from(context).inflate(R.layout.adapter_localimagegalleryitem, container, false);

		int id;

		ImageViewTouch imageView;
		id = R.id.image;
		imageView = (ImageViewTouch) layout.findViewById(id);
		if (imageView == null) {
			String resourceName = layout.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}

		RelativeLayout view = (RelativeLayout) layout;

		// The tag lets callers find a page's view later: the source path when it is non-empty,
		// otherwise the Integer position.
		if (image.sourcePath != null && !image.sourcePath.equals("")) {
			view.setTag(image.sourcePath);
		} else {
			view.setTag(position);
		}

		imageView.setSingleTapListener(this.touchListener);
		imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

		// outputPath takes precedence; originalPath is used only when outputPath is null.
		if (image.outputPath != null) {
			// Using the current drawable as placeholder keeps the previous picture visible until
			// the new one loads. On a freshly inflated view, that drawable is whatever the layout
			// set.
			requestBuilder.load(image.outputPath).placeholder(imageView.getDrawable()).into(imageView);
        } else {
			requestBuilder.load(image.originalPath).placeholder(imageView.getDrawable()).into(imageView);
		}

		((ViewPager) container).addView(view);

		return view;
	}

	public void loadLocalImage(View view, String imagePath, String imageTag) {
		if (view != null) {
			if (imageTag != null) {
				view.setTag(imageTag);
			}
			
			// imagePath must be non-null because the File constructor rejects null. A null
			// imageTag keeps the view's existing tag.
			File imageFile = new File(imagePath);
			// view must be a page from instantiateItem, so that R.id.image resolves to an
			// ImageViewTouch.
			ImageView imageView = (ImageViewTouch) view.findViewById(R.id.image);
			requestBuilder.load(imageFile).placeholder(imageView.getDrawable()).into(imageView);
		}
	}
}
