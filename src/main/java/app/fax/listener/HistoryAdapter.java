/*
 * Binds fax records to history rows: a formatted number, the date, optional error text,
 * status-dependent action icons and a thumbnail. When a row's document file is missing, a
 * background download is requested from FileService. The thumbnail comes from a jpg under the
 * app's external files directory. Each bind attaches new click listeners that carry the row
 * position and forward taps to the single HistoryActionListener held in listener.
 * onCreateViewHolder inflates the row, looks up every child view once and wraps them in a binding
 * kept by HistoryHolder.
 */
package app.fax.listener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.MyApplication;
import com.tordaro.tornerix.service.FileService;

import java.io.File;
import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter {
	/**
	 * Receives the row actions. It may be null, in which case the delete and share taps do
	 * nothing.
	 */
	public HistoryAdapter.HistoryActionListener listener;
	public Activity activity;
	public ArrayList<app.fax.FaxRecord> items;
	/**
	 * A single Animation instance, started on the sending icon of every status-1 row.
	 */
	public Animation loadingAnimation;
	/**
	 * Loaded once in the constructor and reused for every row's number text.
	 */
	public Typeface typeface;

	public HistoryAdapter(Activity activity, ArrayList<app.fax.FaxRecord> items) {

			this.activity = activity;
			this.items = items;

			// Animation
			loadingAnimation = AnimationUtils.loadAnimation(activity, R.anim.rorate);
			// Overrides the animation resource's duration with 1000 ms.
			loadingAnimation.setDuration(1000);

			// Typeface
			this.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto_Medium.ttf");
	}

    @Override
    public int getItemCount() {
        // items must be non-null. Its size is the row count.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderObject, @SuppressLint("RecyclerView") int position) {
		HistoryAdapter.HistoryHolder viewHolder = (HistoryAdapter.HistoryHolder) viewHolderObject;

		app.fax.FaxRecord fax = items.get(position);
		viewHolder.binding.numberText.setTypeface(typeface);

		// Status 5 rows show the sender. All other rows show the destination as "+", the area
		// code, a space and the number: areaCode 44 with toNumber 2071234567 gives "+44
		// 2071234567".
		if (fax.status == 5) {
			String phoneNumber = fax.fromNumber;
			// Only +1 numbers are reformatted. The prefix is stripped, the rest is formatted with
			// US rules and "+1 " is put back, so "+15551234567" can become "+1 555-123-4567". If
			// formatNumber returns null, the raw number stays. fromNumber must be non-null.
			if (phoneNumber.startsWith("+1")) {
				String formatted = PhoneNumberUtils.formatNumber(phoneNumber.replace("+1", ""), "US");
				if (formatted != null) {
					phoneNumber = app.util.AppHelpers.newBuilderFrom("+1 ").append(formatted).toString();
				}
			}
			viewHolder.binding.numberText.setText(activity.getResources().getString(R.string.from1) + " " + phoneNumber);
		} else {
			viewHolder.binding.numberText.setText(app.util.AppHelpers.newBuilderFrom("+").append(fax.areaCode).append(" ").append(fax.toNumber).toString());
		}

		viewHolder.binding.dateText.setText(tornerix.util.TorneRixUtils.formatDateTime(activity, fax.createAt));

		// Status 2 shows the error panel; a message containing MyApplication.emptyFileError is shown as
		// just that text. errorMessage must be non-null here.
		if (fax.status == 2) {
			if (fax.error.contains(MyApplication.emptyFileError)) {
				viewHolder.binding.errorText.setText(MyApplication.emptyFileError);
			} else {
				viewHolder.binding.errorText.setText(fax.error);
			}
			viewHolder.binding.errorLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.binding.errorLayout.setVisibility(View.GONE);
		}

		// All four action icons are hidden first because a recycled holder keeps the visibility of
		// its previous row. The branches below show only what applies.
		viewHolder.binding.shareImage.setVisibility(View.GONE);
		viewHolder.binding.sendingImage.setVisibility(View.GONE);
		viewHolder.binding.deleteImage.setVisibility(View.GONE);
		viewHolder.binding.sendImage.setVisibility(View.GONE);

		// Status 1 plays the loading animation on sendingImage, whose click handler does nothing.
		if (fax.status == 1) {
			viewHolder.binding.sendingImage.startAnimation(loadingAnimation);
			viewHolder.binding.sendingImage.setVisibility(View.VISIBLE);
		} else if (fax.status == 2) {
			// Status 2 and status 3 rows offer delete and resend. Statuses 4 and 5 offer share and
			// delete. Any other status shows no action icon.
			viewHolder.binding.deleteImage.setVisibility(View.VISIBLE);
			viewHolder.binding.sendImage.setVisibility(View.VISIBLE);
		} else if (fax.status == 3) {
			viewHolder.binding.deleteImage.setVisibility(View.VISIBLE);
			viewHolder.binding.sendImage.setVisibility(View.VISIBLE);
		} else if (fax.status == 4) {
			viewHolder.binding.shareImage.setVisibility(View.VISIBLE);
			viewHolder.binding.deleteImage.setVisibility(View.VISIBLE);
		} else if (fax.status == 5) {
			viewHolder.binding.shareImage.setVisibility(View.VISIBLE);
			viewHolder.binding.deleteImage.setVisibility(View.VISIBLE);
		}

		String path = fax.path;
		// Rows without a path skip both thumbnail loading and the download request.
		if (path != null && !path.equals("")) {
			// The base name drops the directory and the last four characters, such as ".pdf":
			// "/x/fax123.pdf" gives "fax123" and the thumbnail
			// ".../TorneRix/thumbnail/fax123.jpg". A file name shorter than four characters makes
			// substring throw.
			String baseName = path.substring(path.lastIndexOf("/") + 1, path.length() - 4);
			String thumbPath = this.activity.getExternalFilesDir("") + "/TorneRix/thumbnail/" + baseName + ".jpg";

			viewHolder.binding.thumbImage.setTag(fax.faxId);

			File file = new File(path);
			// When the document is present, the thumbnail is shown only if its jpg also exists.
			if (file.exists()) {
				file = new File(thumbPath);

				if (file.exists()) {
					// The signature uses the thumbnail's modification time, so Glide reloads a
					// rewritten file at the same path instead of reusing its cached image.
					com.bumptech.glide.Glide.with(activity).load(thumbPath).signature(new com.bumptech.glide.signature.ObjectKey(file.lastModified())).into(viewHolder.binding.thumbImage);
				}
			} else {
				// The document is not on the device yet: request it in the background
				if (fax.status == 1
					|| fax.status == 2
					|| fax.status == 4
					|| fax.status == 5) {
					// Only statuses 1, 2, 4 and 5 qualify, so a status-3 row with a missing file
					// requests nothing. The service is started on every bind that finds the file
					// missing.
					Intent intent = new Intent(this.activity, FileService.class);
					intent.setAction("downloadfile");
					intent.putExtra("faxid", fax.faxId);
					intent.putExtra("path", fax.path);
					intent.putExtra("type", fax.type);
					this.activity.startService(intent);
				}

				// Without the document, the thumbnail is loaded only when syncStatus and hasView
				// are both 1.
				if (fax.syncStatus == 1 && fax.hasView == 1) {
					file = new File(thumbPath);
					if (file.exists()) {
						com.bumptech.glide.Glide.with(activity).load(thumbPath).into(viewHolder.binding.thumbImage);
					}
				}
			}
		}

		// The listeners capture this bind's position and are replaced on each bind. Rows must be
		// rebound after items shift, or the captured positions stop matching.
		viewHolder.binding.cardView.setOnClickListener(new app.fax.listener.ListItemClickListener(this, position));
		viewHolder.binding.deleteImage.setOnClickListener(new app.fax.listener.DeleteClickListener(this, position));
		viewHolder.binding.sendImage.setOnClickListener(new app.fax.listener.ResendClickListener(this, position));
		viewHolder.binding.shareImage.setOnClickListener(new app.fax.listener.ShareClickListener(this, position));
		viewHolder.binding.sendingImage.setOnClickListener(new app.fax.listener.NoOpClickListener(this));
    }

	@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(this.activity).inflate(R.layout.adapter_historyitem, parent, false);

		int id;

		// Children are looked up in a fixed order, and id holds the last one tried. A null result
		// falls through every nested if to the exception below, which names that view.
		id = R.id.all_rl;
		CardView allRl = (CardView) view.findViewById(id);
		if (allRl != null) {
			id = R.id.date_tv;
			TextView dateTv = (TextView) view.findViewById(id);
			if (dateTv != null) {
				id = R.id.delete_iv;
				ImageView deleteIv = (ImageView) view.findViewById(id);
				if (deleteIv != null) {
					id = R.id.error_rl;
					LinearLayout errorRl = (LinearLayout) view.findViewById(id);
					if (errorRl != null) {
						id = R.id.error_tv;
						TextView errorTv = (TextView) view.findViewById(id);
						if (errorTv != null) {
							id = R.id.imageback;
							CardView cardView = (CardView) view.findViewById(id);
							if (cardView != null) {
								id = R.id.imageview;
								ImageView imageView = (ImageView) view.findViewById(id);
								if (imageView != null) {
									id = R.id.number_tv;
									TextView numberTv = (TextView) view.findViewById(id);
									if (numberTv != null) {
										id = R.id.right_rl;
										LinearLayout rightRl = (LinearLayout) view.findViewById(id);
										if (rightRl != null) {
											id = R.id.send_iv;
											ImageView sendIv = (ImageView) view.findViewById(id);
											if (sendIv != null) {
												id = R.id.sending_iv;
												ImageView sendingIv = (ImageView) view.findViewById(id);
												if (sendingIv != null) {
													id = R.id.share_iv;
													ImageView shareIv = (ImageView) view.findViewById(id);
													if (shareIv != null) {
														// The inflated root is cast to RelativeLayout, so
														// the row layout's root must be one.
														ui.binding.FaxItemBinding itemBinding = new ui.binding.FaxItemBinding((RelativeLayout) view, allRl, dateTv, deleteIv, errorRl, errorTv, cardView, imageView, numberTv, rightRl, sendIv, sendingIv, shareIv);
														return new app.fax.listener.HistoryAdapter.HistoryHolder(itemBinding);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

        // Reached only when a lookup returned null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

	/**
	 * DeleteClickListener and ShareClickListener pass the row's adapter position as the argument.
	 */
	public interface HistoryActionListener {
		void onDelete(int id);
		void onResend(int id);
		void onShare(int id);
		void onOpen(int id);
	}

	/**
	 * An inner class, so each holder keeps a reference to its adapter. The binding's root becomes
	 * itemView.
	 */
	public class HistoryHolder extends RecyclerView.ViewHolder {
		public ui.binding.FaxItemBinding binding;

		public HistoryHolder(ui.binding.FaxItemBinding binding) {
			super(binding.rootLayout);
			this.binding = binding;
		}
	}
}
