/*
 * Lists saved signature images in a RecyclerView and loads each item's path through a shared
 * fit-center Glide request into the row's image view. Each bind attaches click and long-click
 * listeners that carry the adapter, the holder and the position. onCreateViewHolder inflates the
 * row and looks up its two child views. If either is absent, it throws with that view's resource
 * name.
 */
package app.fax.listener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;

import java.util.ArrayList;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class SignatureAdapter extends RecyclerView.Adapter {
	/**
	 * Stored by reference and read directly by getItemCount, so it must be non-null.
	 */
	public ArrayList<app.media.TimestampedPath> items;
	public final RequestBuilder<Drawable> requestBuilder;
	public Context context;
	public SignatureAdapter.SignatureListener listener;

	public SignatureAdapter(Context context, ArrayList<app.media.TimestampedPath> items, RequestManager requestManager) {
		this.context = context;
		this.items = items;
		// fitCenter scales each signature to fit inside the view without cropping.
		this.requestBuilder = requestManager.asDrawable().fitCenter();
	}

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderObject, int position) {
		SignatureHolder viewHolder = (SignatureHolder) viewHolderObject;

		// Load data into view
		requestBuilder.load(items.get(position).path);
		requestBuilder.into(viewHolder.binding.signatureImage);

		// The listeners are recreated on each bind, so the captured position matches the row's
		// current data.
		viewHolder.itemView.setOnClickListener(new MergeItemClickListener(this, viewHolder, position));
		viewHolder.itemView.setOnLongClickListener(new MergeItemLongClickListener(this, viewHolder, position));
    }

    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_signaturelistitem, parent, false);

		int id;

		// id holds the lookup in progress, so the exception below names whichever view was
		// missing.
		id = R.id.back_rl;
		RelativeLayout backRl = (RelativeLayout) view.findViewById(id);
		if (backRl != null) {
			id = R.id.signature_iv;
			ImageView signatureIv = (ImageView) view.findViewById(id);
			if (signatureIv != null) {
				// The inflated root is cast to RelativeLayout, so the row layout's root must be
				// one.
				ui.binding.SimpleItemBinding itemBinding = new ui.binding.SimpleItemBinding((RelativeLayout) view, backRl, signatureIv);
				return new SignatureAdapter.SignatureHolder(itemBinding);
			}
		}

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

	public interface SignatureListener {
    }

	public class SignatureHolder extends RecyclerView.ViewHolder {
		public ui.binding.SimpleItemBinding binding;

		public SignatureHolder(ui.binding.SimpleItemBinding binding) {
			super(binding.rootLayout);
			this.binding = binding;
		}
	}
}
