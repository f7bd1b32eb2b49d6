/*
 * Shows device images as a grid of thumbnails with check marks and records which are picked in
 * selectedImages, a list shared with the caller. Each bind loads the thumbnail by uri, sets the
 * check icon from that list and attaches a CheckItemClickListener that toggles the item.
 * onCheckedChanged offers the same toggle for compound buttons whose tag holds the item. After
 * each change, the selection size is reported to listener, cast to LocalImageChooseActivity.
 */
package app.fax.listener;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.LocalImageChooseActivity;

import java.util.List;

import com.bumptech.glide.RequestBuilder;
import app.glide.AppRequestManager;

/**
 * LocalImageDetailsAdapter for LocalImageChooseActivity
 */
public class LocalImageDetailsAdapter extends RecyclerView.Adapter
	implements CompoundButton.OnCheckedChangeListener {
	public final RequestBuilder<Drawable> requestBuilder;

	public Activity activity;
	public List<app.media.MediaStoreData> images;
	/**
	 * The constructor stores the caller's list itself, so the caller and CheckItemClickListener
	 * see every edit. Membership uses MediaStoreData equality.
	 */
	public List<app.media.MediaStoreData> selectedImages;
	/**
	 * May be null. When set, it must be a LocalImageChooseActivity, because both notify paths cast
	 * it.
	 */
	public app.callback.Marker listener;

	public LocalImageDetailsAdapter(Activity activity,
										 List<app.media.MediaStoreData> items,
										 List<app.media.MediaStoreData> selectedImages,
										 AppRequestManager requestManager) {
		this.activity = activity;
		this.images = items;
		this.selectedImages = selectedImages;
		// centerCrop scales each image to fill the thumbnail view and crops the overflow.
		this.requestBuilder = requestManager.asDrawable().centerCrop();
	}

    @Override
    public int getItemCount() {
        // A null images list gives an empty grid.
        return images == null ? 0 : images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderObject, int position) {
		LocalImageDetailsAdapter.DetailsHolder viewHolder = (LocalImageDetailsAdapter.DetailsHolder) viewHolderObject;

		// A position past the end of the list leaves the holder as it was, including its previous
		// click listener.
		if (position < images.size()) {
			app.media.MediaStoreData item = images.get(position);
			requestBuilder.load(item.uri).into(viewHolder.binding.thumbImage);

			// The check icon is set on every bind so that a recycled holder never keeps the
			// previous item's state.
			if (selectedImages.contains(item)) {
				viewHolder.binding.checkImage.setImageResource(R.mipmap.check_selected);
			} else {
				viewHolder.binding.checkImage.setImageResource(R.mipmap.check_unselected);
			}

			viewHolder.binding.thumbImage.setOnClickListener(new CheckItemClickListener(this, item, viewHolder));
		}
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(this.activity).inflate(R.layout.adapter_localimagedetailsitem, parent, false);

		int id;

		ImageView checkbox;
		// Lookups run in order and id holds the last one tried, so the exception below names the
		// first missing view.
		id = R.id.checkbox;
		checkbox = (ImageView) view.findViewById(id);
		if (checkbox != null) {
			CardView imageBack;
			id = R.id.imageback;
			imageBack = (CardView) view.findViewById(id);
			if (imageBack != null) {
				ImageView thumbImage;
				id = R.id.imageview;
				thumbImage = (ImageView) view.findViewById(id);
				if (thumbImage != null) {
					RelativeLayout selectedView;
					id = R.id.selected_rl;
					selectedView = (RelativeLayout) view.findViewById(id);
					if (selectedView != null) {
						ui.binding.ThumbItemBinding binding = new ui.binding.ThumbItemBinding((RelativeLayout) view, checkbox, imageBack, thumbImage, selectedView);
						return new LocalImageDetailsAdapter.DetailsHolder(binding);
					}
				}
			}
		}

		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (isChecked) {
            // The button's tag must hold a MediaStoreData. The contains checks keep the list free
            // of duplicates and make repeated events harmless.
            if (!this.selectedImages.contains(compoundButton.getTag())) {
                this.selectedImages.add((app.media.MediaStoreData) compoundButton.getTag());
            }
        } else {
            if (this.selectedImages.contains(compoundButton.getTag())) {
                this.selectedImages.remove(compoundButton.getTag());
            }
        }
		if (this.listener != null) {
			// Checking a third image reports (true, 3). Unchecking the only selected one reports
			// (false, 0).
			if (this.selectedImages.size() > 0) {
				((LocalImageChooseActivity) this.listener).onSelectionChanged(true, this.selectedImages.size());
			} else {
				((LocalImageChooseActivity) this.listener).onSelectionChanged(false, 0);
			}
		}
	}

	public class DetailsHolder extends RecyclerView.ViewHolder {
		public ui.binding.ThumbItemBinding binding;

		public DetailsHolder(ui.binding.ThumbItemBinding binding) {
			super(binding.rootLayout);
			this.binding = binding;
		}
	}
}
