/*
 * Shows a document as a RecyclerView strip with a cover slot at position 0, one slot per PdfState,
 * and a trailing add-page slot. A PDF page is taken from the shared BitmapCache under a key built
 * from its file and page index, and when no entry exists it is rendered by PageRenderTask. An
 * image page loads through Glide, keyed by its file's modification time. Each bind attaches a
 * click listener with an action string and a delete listener with the position. setCoverBitmap,
 * setPages and updatePages replace state and rebind every slot.
 */
package app.fax.listener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import ui.binding.PageItemBinding;
import app.ui2.BitmapCache;
import app.fax.PdfState;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.ArrayList;

public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public PageListener listener;
    public Activity activity;
    public ArrayList<PdfState> pages;
    /**
     * When coverBitmap is null there is no cover: slot 0 shows the add-cover placeholder and page
     * labels start at 1 instead of 2.
     */
    public Bitmap coverBitmap;
    /**
     * pageWidth is the card width, and the height is derived as pageWidth * 10 / 7, so 700 gives
     * 1000.
     */
    public int pageWidth;
    public int verticalMargin;
    public int horizontalMargin;

    public BitmapCache cache;

    public PageAdapter(Activity activity, ArrayList<PdfState> pages, int pageWidth) {
        this.activity = activity;
        this.pages = pages;
        this.pageWidth = pageWidth;
        verticalMargin = TorneRixUtils.dpToPx(activity, 6.0F);
        horizontalMargin = TorneRixUtils.dpToPx(activity, 6.0F);

        // Every PageAdapter shares BitmapCache.instance, and the first adapter that finds it null
        // creates it.
        if (BitmapCache.instance == null) {
            BitmapCache.instance = new BitmapCache();
        }
        cache = BitmapCache.instance;
    }

    // Cover slot first, then the pages, then the trailing add-page slot
    @Override
    public int getItemCount() {
        // With no pages there are still three slots: the cover, the add-page slot at position 1,
        // and position 2, which shows neither image. With 4 pages the count is 6.
        if (pages.size() <= 0) {
            return 3;
        } else {
            return pages.size() + 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PageViewHolder holder = (PageViewHolder) viewHolder;
        // Params are rebuilt on each bind and use integer division, so pageWidth 300 gives height
        // 428. Only the right margin separates cards horizontally.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pageWidth, pageWidth * 10 / 7);
        layoutParams.setMargins(0, verticalMargin, horizontalMargin, verticalMargin);
        holder.binding.allBackLayout.setLayoutParams(layoutParams);

        if (position == 0) {
            holder.binding.allBackLayout.setBackground(createUnselectedBackground());
        } else if (pages.size() <= 0) {
            // With no pages, only position 1 (the add-page slot) gets the highlighted border.
            if (position == 1) {
                holder.binding.allBackLayout.setBackground(createSelectedBackground());
            } else {
                holder.binding.allBackLayout.setBackground(createUnselectedBackground());
            }
        } else {
            // getItemCount() - 1 is the index of the trailing add-page slot. Every position below it is a
            // page.
            if (position < getItemCount() - 1) {
                holder.binding.allBackLayout.setBackground(createUnselectedBackground());
            } else {
                holder.binding.allBackLayout.setBackground(createSelectedBackground());
            }
        }

        String clickAction;
        if (position == 0) {
            // With no cover, the add-cover text is shown over a dashed rounded outline built here
            // rather than by the solid-stroke helpers.
            if (coverBitmap == null) {
                holder.binding.addCoverText.setVisibility(View.VISIBLE);
                holder.binding.docImage.setVisibility(View.GONE);
                holder.binding.addPageImage.setVisibility(View.GONE);
                holder.binding.pageText.setVisibility(View.GONE);
                holder.binding.deleteLayout.setVisibility(View.GONE);
                int cornerRadius = TorneRixUtils.dpToPx(activity, 12.0F);
                int lineWidth = TorneRixUtils.dpToPx(activity, 1.0F);
                int dashWidth = TorneRixUtils.dpToPx(activity, 4.0F);
                int dashGap = TorneRixUtils.dpToPx(activity, 4.0F);
                int color = activity.getResources().getColor(R.color.cardbackcolor);
                int lineColor = activity.getResources().getColor(R.color.unselcolor);
                GradientDrawable dashedDrawable = new GradientDrawable();
                dashedDrawable.setShape(GradientDrawable.RECTANGLE);
                dashedDrawable.setStroke(lineWidth, lineColor, dashWidth, dashGap);
                dashedDrawable.setColor(color);
                // The eight values give each of the four corners an x and a y radius, so every
                // corner is rounded by 12dp.
                dashedDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
                holder.binding.allBackLayout.setBackground(dashedDrawable);
                clickAction = "add_cover";
            } else {
                holder.binding.addCoverText.setVisibility(View.GONE);
                holder.binding.docImage.setVisibility(View.VISIBLE);
                holder.binding.addPageImage.setVisibility(View.GONE);
                holder.binding.pageText.setVisibility(View.VISIBLE);
                // With a cover, slot 0 is labelled 1 and the pages follow from 2.
                holder.binding.pageText.setText("" + (position + 1));
                holder.binding.docImage.setImageBitmap(coverBitmap);
                holder.binding.deleteLayout.setVisibility(View.VISIBLE);
                holder.binding.allBackLayout.setBackground(createUnselectedBackground());
                clickAction = "show_cover";
            }
        } else {
            holder.binding.addCoverText.setVisibility(View.GONE);

            // With no pages, slots 1 and 2 both get action add_page, though only slot 1 shows the
            // add-page image.
            if (pages.size() <= 0) {
                holder.binding.docImage.setVisibility(View.GONE);
                if (position == 1) {
                    holder.binding.addPageImage.setVisibility(View.VISIBLE);
                } else {
                    holder.binding.addPageImage.setVisibility(View.GONE);
                }
                holder.binding.pageText.setVisibility(View.GONE);
                holder.binding.deleteLayout.setVisibility(View.GONE);
                clickAction = "add_page";
            } else {
                if (position < getItemCount() - 1) {
                    holder.binding.pageText.setVisibility(View.VISIBLE);
                    if (coverBitmap == null) {
                        // Labels count the cover when there is one: position 1 is labelled 1
                        // without a cover and 2 with one.
                        holder.binding.pageText.setText("" + position);
                    } else {
                        holder.binding.pageText.setText("" + (position + 1));
                    }
                    holder.binding.addPageImage.setVisibility(View.GONE);
                    holder.binding.docImage.setVisibility(View.VISIBLE);
                    // Position 1 maps to pages[0] because slot 0 is the cover.
                    PdfState state = pages.get(position - 1);
                    // pageType 0 renders from the open PDF through pdfium. Any other value
                    // loads state.imagePath as a file path instead.
                    if (state.pageType == 0) {
                        int pageIndex = state.pageIndex;
                        // The cache key combines "small", state.filePath and pageIndex. Entries
                        // stored under any other pattern are never hit here.
                        String cacheKey = AppHelpers.newBuilderFrom("small")
                                .append(state.filePath)
                                .append(pageIndex)
                                .toString();

                        // If cache.cache is null, every bind renders the page again.
                        if (cache.cache != null && cache.cache.get(cacheKey) != null) {
                            holder.binding.docImage.setImageBitmap(cache.cache.get(cacheKey));
                        } else {
                            PdfiumCore core = state.pdfiumCore;
                            PdfDocument document = state.pdfDocument;

                            holder.binding.docImage.setTag("" + position);
                            // With a null pdfiumCore nothing is rendered, and a recycled holder
                            // keeps showing whatever bitmap it last had.
                            if (core != null) {
                                // The task receives the same cacheKey built above, with pageIndex
                                // and position passed both to the constructor and to execute.
                                new PageRenderTask(this, position, core, document, pageIndex, holder, cacheKey).execute(pageIndex, position);
                            }
                        }
                    } else {
                        File srcFile = new File(state.imagePath);
                        Glide.with(activity).load(state.imagePath)
                                .signature(new ObjectKey(srcFile.lastModified()))
                                .into(holder.binding.docImage);
                    }

                    holder.binding.deleteLayout.setVisibility(View.VISIBLE);
                    clickAction = "show_page";
                } else {
                    holder.binding.pageText.setVisibility(View.GONE);
                    holder.binding.addPageImage.setVisibility(View.VISIBLE);
                    holder.binding.docImage.setVisibility(View.GONE);
                    holder.binding.deleteLayout.setVisibility(View.GONE);
                    clickAction = "add_page";
                }
            }
        }

        // Both listeners are replaced on every bind and keep the position from bind time. The
        // delete listener is set on every slot, including those whose delete layout is hidden.
        holder.binding.rootLayout.setOnClickListener(new ActionClickListener(this, position, clickAction));
        holder.binding.deleteLayout.setOnClickListener(new DeletePageClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_main_item, parent, false);
        // Each lookup first records its ID in missingId, so the exception names the first view
        // that could not be found.
        int missingId = R.id.addcover_tv;
        TextView addCoverText = (TextView) view.findViewById(R.id.addcover_tv);
        if (addCoverText != null) {
            missingId = R.id.addpage_iv;
            ImageView addPageImage = (ImageView) view.findViewById(R.id.addpage_iv);
            if (addPageImage != null) {
                missingId = R.id.allback_rl;
                RelativeLayout allBackLayout = (RelativeLayout) view.findViewById(R.id.allback_rl);
                if (allBackLayout != null) {
                    missingId = R.id.back_rl;
                    RelativeLayout backLayout = (RelativeLayout) view.findViewById(R.id.back_rl);
                    if (backLayout != null) {
                        missingId = R.id.cardview;
                        CardView cardView = (CardView) view.findViewById(R.id.cardview);
                        if (cardView != null) {
                            missingId = R.id.delete_rl;
                            RelativeLayout deleteLayout = (RelativeLayout) view.findViewById(R.id.delete_rl);
                            if (deleteLayout != null) {
                                missingId = R.id.doc_iv;
                                ImageView docImage = (ImageView) view.findViewById(R.id.doc_iv);
                                if (docImage != null) {
                                    missingId = R.id.page_tv;
                                    TextView pageText = (TextView) view.findViewById(R.id.page_tv);
                                    if (pageText != null) {
                                        PageItemBinding binding = new PageItemBinding((RelativeLayout) view, addCoverText, addPageImage,
                                                allBackLayout, backLayout, cardView, deleteLayout, docImage, pageText);
                                        return new PageViewHolder(binding);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * A selected slot gets a theme-colored outline. createUnselectedBackground below differs only
     * in using unselcolor, and both round all corners by 12dp.
     */
    public final Drawable createSelectedBackground() {
        int cornerRadius = TorneRixUtils.dpToPx(activity, 12.0F);
        int lineWidth = TorneRixUtils.dpToPx(activity, 1.0F);
        int color = activity.getResources().getColor(R.color.cardbackcolor);
        int lineColor = activity.getResources().getColor(R.color.themecolor);
        GradientDrawable background = AppHelpers.createStrokedDrawable(GradientDrawable.RECTANGLE, lineWidth, lineColor, color);
        background.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        return background;
    }

    public final Drawable createUnselectedBackground() {
        int cornerRadius = TorneRixUtils.dpToPx(activity, 12.0F);
        int lineWidth = TorneRixUtils.dpToPx(activity, 1.0F);
        int color = activity.getResources().getColor(R.color.cardbackcolor);
        int lineColor = activity.getResources().getColor(R.color.unselcolor);
        GradientDrawable background = AppHelpers.createStrokedDrawable(GradientDrawable.RECTANGLE,  lineWidth, lineColor, color);
        background.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        return background;
    }

    public void setCoverBitmap(Bitmap bitmap) {
        coverBitmap = bitmap;
        // notifyDataSetChanged is needed because the cover changes slot 0 and the label of every
        // page.
        notifyDataSetChanged();
    }

    public void setPages(ArrayList<PdfState> pages) {
        // The list is kept by reference, so later changes to it show only after a notify call.
        this.pages = pages;
        notifyDataSetChanged();
    }

    public void updatePages(ArrayList<PdfState> pages, Bitmap bitmap) {
        // This replaces the pages and clears the cover, so slot 0 goes back to add-cover and page
        // labels start at 1 again.
        this.pages = pages;
        coverBitmap = null;
        notifyDataSetChanged();
    }

    public class PageViewHolder extends RecyclerView.ViewHolder {
        public PageItemBinding binding;

        public PageViewHolder(PageItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }
    }

    public interface PageListener {

    }
}
