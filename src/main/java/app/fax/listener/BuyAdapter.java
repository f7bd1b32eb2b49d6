/*
 * Fills a fixed six-row list of credit packs, where row 5 is a free video offer and the other rows
 * are priced packs. For each row, onBindViewHolder maps the row to a product index from mode, then
 * reads the title from prices and the shown price from priceCache with that index. It hands both
 * the row and the index to a BuyClickListener. The caller fills priceCache and sets listener, and
 * the adapter reads them only when a row is bound or tapped.
 */
package app.fax.listener;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;

import java.util.HashMap;

import app.media.SkuPrice;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;
import ui.binding.ImageLabelItem;

public class BuyAdapter extends RecyclerView.Adapter<BuyAdapter.BuyViewHolder> {
    public Typeface typeface;
    public String[] prices;
    /**
     * Keyed by the mapped product index, not by the row, and a row whose index has no entry shows
     * "N/A".
     */
    public HashMap<Integer, SkuPrice> priceCache = new HashMap<>();
    public BuyListener listener;
    public int mode;
    /**
     * The count shown in the video row's title; binding that row caps this field at 4 in place.
     */
    public int freeCount;
    public Activity activity;
    /**
     * Holds one icon per row, in row order, and its six entries match getItemCount, so indexing by
     * position stays in range.
     */
    public int[] creditIcons = {R.mipmap.credit10, R.mipmap.credit100, R.mipmap.credit250,  R.mipmap.credit600, R.mipmap.credit2000, R.mipmap.creditvideo};

    // Constructor for your adapter, which takes in a list of data
    public BuyAdapter(Activity activity, String[] prices, int buyCreditTest, int mode,int freeCount) {
        this.activity =activity;
        this.prices = prices;
        this.mode = mode;
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto_Medium.ttf");
        this.freeCount = freeCount;
    }

    // This method creates new view holders for your item which uses inflates your layout.
    @Override
    public BuyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_buyitem, parent, false);
        // missingId is moved forward before each lookup, so the thrown message names the first
        // view the layout lacks.
        int missingId = R.id.buyitem_back_rl;
        RelativeLayout backLayout = (RelativeLayout) view.findViewById(R.id.buyitem_back_rl);
        if (backLayout != null) {
            missingId = R.id.credit_iv;
            ImageView creditImage = (ImageView) view.findViewById(R.id.credit_iv);
            if (creditImage != null) {
                missingId = R.id.money_tv;
                TextView moneyText = (TextView) view.findViewById(R.id.money_tv);
                if (moneyText != null) {
                    missingId = R.id.title_tv;
                    TextView titleText = (TextView) view.findViewById(R.id.title_tv);
                    if (titleText != null) {
                        ImageLabelItem binding = new ImageLabelItem((RelativeLayout) view, backLayout, creditImage, moneyText, titleText);
                        return new BuyViewHolder(binding);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // This method is used to bind the data your get in the form of object from your list (using position)
    // to your custom view holder
    @Override
    public void onBindViewHolder(BuyViewHolder holder, int position) {
        holder.binding.creditImage.setImageResource(creditIcons[position]);
        //item order for 10C 100C 250C 600C 2000C
        int creditIndex = position;
        // The fixed offsets are 0 for mode 0, 11 for mode 3, 19 for mode 4 and 24 for mode 5, so
        // row 2 in mode 4 gives index 21.
        if(mode==0){
            creditIndex = position;
        }else if(mode==3){
            creditIndex = position+11;
        }else if(mode==4){
            creditIndex = position + 19;
        }else if(mode==5){
            creditIndex = position + 24;
        }else{
            // In mode 1, mode 2 or any other mode, row 0 maps to 5 (6 in mode 2) and any other
            // position maps to position + 6, e.g. row 3 gives 9.
            if(position==0){
                if(mode==1){
                    creditIndex = 5;
                }else if(mode==2){
                    creditIndex = 6;
                }else{
                    creditIndex = 5;
                }
            }else{
                creditIndex = position + 6;
            }
        }

        // Row 5 ignores prices. A freeCount of 1 uses free1, and any other count replaces "XX" in
        // free2, so 7 is shown as 4 and the field stays 4 for later binds.
        if(position==5){
            if(freeCount==1){
                holder.binding.titleText.setText(activity.getResources().getString(R.string.free1));
            }else{
                if(freeCount>4){
                    freeCount=4;
                }
                holder.binding.titleText.setText(activity.getResources().getString(R.string.free2).replace("XX", "" + freeCount));
            }
        }else{
            // prices needs an entry at creditIndex, so its length has to cover the highest index
            // the mode reaches; in mode 5, row 4 gives 28.
            holder.binding.titleText.setText(prices[creditIndex] + " " + activity.getResources().getString(R.string.credits));
        }
        holder.binding.titleText.setTypeface(typeface);
        RelativeLayout item = holder.binding.backLayout;
        // The background is rebuilt on every bind as a rounded rectangle with 12 dp corners and a
        // 1 dp stroke in the same color as the fill. It is wrapped in a ripple that shows the
        // sendunenable color on press.
        int radius = TorneRixUtils.dpToPx(activity, 12);
        int strokeWidth = TorneRixUtils.dpToPx(activity, 1);
        int backColor = activity.getResources().getColor(R.color.buybackcolor);
        GradientDrawable shape = AppHelpers.createStrokedDrawable(GradientDrawable.RECTANGLE, strokeWidth, backColor, backColor);
        shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(activity.getResources().getColor(R.color.sendunenable)), shape, null);
        item.setBackground(ripple);
        holder.binding.titleText.setTextColor(activity.getResources().getColor(R.color.black3));
        // The video row has no product price, so its price slot shows the watch-video text
        // instead.
        if(position==5){
            holder.binding.moneyText.setText(activity.getResources().getString(R.string.watchvideo));
        }else{
            if (priceCache.get(creditIndex)!=null) {
                holder.binding.moneyText.setText(priceCache.get(creditIndex).price);
            } else {
                holder.binding.moneyText.setText("N/A");
            }
        }

        // Add listener
        // The listener gets the row, used for the video check and logging, and the mapped product
        // index.
        holder.binding.rootLayout.setOnClickListener(new BuyClickListener(this, position, creditIndex));
    }

    @Override
    public int getItemCount() {
        // The row count stays at six whatever the sizes of prices and priceCache.
        return 6;
    }



    /**
     * Has no methods; BuyClickListener casts the set listener to BuyActionListener.
     */
    public interface BuyListener {}

    public class BuyViewHolder extends RecyclerView.ViewHolder {
        public ImageLabelItem binding;

        public BuyViewHolder(ImageLabelItem binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }
    }


}
