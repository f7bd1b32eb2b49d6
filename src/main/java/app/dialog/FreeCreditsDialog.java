/*
 * Builds and shows a custom credit-offer dialog from an inflated layout. showDialog binds the
 * views, styles the OK button, picks texts from the credit count, shows the dialog and sizes its
 * window to a scaled background image. A FreeCreditsPreDrawListener on the root layout redoes that
 * sizing once the layout has a measured width, reading binding, activity and dialog from this
 * object. onClick dismisses on either button, and when credits is 5, OK first opens BuyActivity.
 * showDialog must run before any click, because it sets dialog, binding and credits.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.BuyActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui2.Preferences;
import tornerix.util.TorneRixUtils;
import ui.binding.FreeCreditsBinding;
import app.util.AppHelpers;

public class FreeCreditsDialog implements View.OnClickListener {

    public AlertDialog dialog;
    public Activity activity;
    public FirebaseAnalytics analytics;
    public FreeCreditsBinding binding;
    /**
     * Count shown in the title; the value 5 switches both showDialog and onClick to the purchase
     * variant.
     */
    public int credits = 0;

    public FreeCreditsDialog(Activity activity) {
        this.activity = activity;
        // The returned instance is not kept.
        Preferences.getInstance(activity);
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    public void showDialog(final int credits) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_freecredits, null, false);
        RelativeLayout topLayout = (RelativeLayout) view;
        RelativeLayout cancelLayout = view.findViewById(R.id.cancel_rl);
        ImageView iconImage = view.findViewById(R.id.icon_iv);
        RelativeLayout okLayout = view.findViewById(R.id.ok_rl);
        TextView okText = view.findViewById(R.id.ok_tv);
        TextView tipText = view.findViewById(R.id.tip_tv);
        TextView titleText = view.findViewById(R.id.title_tv);
        // report the first view missing from the layout
        int missingId = 0;
        // The checks run in layout order, so only the first missing view is named; missingId stays
        // 0 when all are found, since Android never assigns 0 as a resource ID.
        if (cancelLayout == null) {
            missingId = R.id.cancel_rl;
        } else if (iconImage == null) {
            missingId = R.id.icon_iv;
        } else if (okLayout == null) {
            missingId = R.id.ok_rl;
        } else if (okText == null) {
            missingId = R.id.ok_tv;
        } else if (tipText == null) {
            missingId = R.id.tip_tv;
        } else if (titleText == null) {
            missingId = R.id.title_tv;
        }
        if (missingId != 0) {
            String resourceName = view.getResources().getResourceName(missingId);
            // The message carries the full resource name, for example "...Missing required view
            // with ID: <package>:id/ok_tv".
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = new FreeCreditsBinding((RelativeLayout) view, topLayout, cancelLayout, iconImage,
                okLayout, okText, tipText, titleText);

        this.dialog = new AlertDialog.Builder(activity)
                .setView(binding.rootLayout)
                .create();
        this.credits = credits;

        this.binding.okLayout.setOnClickListener(this);
        this.binding.cancelLayout.setOnClickListener(this);
        // Every "XX" in the string becomes the count, so for credits 5 the title shows "5" where
        // the placeholder was.
        this.binding.titleText.setText(activity.getResources().getString(R.string.getfreecredits).replace("XX", this.credits + ""));
        // The listener resizes the window again after layout, when the root's real width is known;
        // it reads this.binding and this.dialog, so both must be set before the first draw.
        this.binding.topLayout.getViewTreeObserver().addOnPreDrawListener(new FreeCreditsPreDrawListener(this));
        // The 50 dp radius is repeated for all eight values, an x and y pair for each of the four
        // corners.
        int radius = TorneRixUtils.dpToPx(activity, 50);
        int strokeWidth = TorneRixUtils.dpToPx(activity, 1);
        int strokeColor = activity.getResources().getColor(R.color.filterselectcolor);
        int color = activity.getResources().getColor(R.color.actionbarcolor);
        activity.getResources().getColor(R.color.white);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setStroke(strokeWidth, strokeColor);
        // The fill uses the stroke colour too, so the border does not show against the fill.
        background.setColor(strokeColor);
        StateListDrawable stateListDrawable = AppHelpers.createStateListDrawable(background,
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        // Every state below maps to the same background, so focus, selection and press do not
        // change the look; the empty state set, added last, matches anything not caught earlier.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused }, background);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected }, background);
        //设置按下的状态
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, background);
        //默认按下的状态
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, background);
        //默认状态
        stateListDrawable.addState(new int[]{}, background);
        binding.okLayout.setBackgroundDrawable(stateListDrawable);
        RippleDrawable rippleDrawable = new RippleDrawable(ColorStateList.valueOf(color), stateListDrawable, null);
        // This replaces the state list set just above as the background; the state list becomes
        // the ripple's content, and the ripple is drawn in actionbarcolor.
        binding.okLayout.setBackground(rippleDrawable);

        // At 5 credits the dialog becomes an offer to buy more, logs "UsaCredits", and OK leads to
        // BuyActivity; any other count shows a plain OK.
        if (this.credits == 5) {
            this.binding.okText.setText(activity.getResources().getString(R.string.getmorecredits));
            this.binding.tipText.setText(activity.getResources().getString(R.string.nosubscriptionrequire));
            analytics.logEvent("UsaCredits", null);
        } else {
            this.binding.okText.setText(activity.getResources().getString(R.string.ok));
        }
        // A transparent window background lets the rounded layout show without the default dialog
        // frame.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Showing a dialog over a finishing or destroyed activity would fail, so show is skipped
        // then; the sizing below still runs.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            this.dialog.show();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Target width is the screen width less 20 dp; for example, with 1080 px and 20 dp equal
        // to 60 px it is 1020 px.
        int maxWidth = metrics.widthPixels - TorneRixUtils.dpToPx(activity, 20);
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Bitmap backgroundBitmap =
                BitmapFactory.decodeResource(activity.getResources(), R.mipmap.freecreditback);
        // Scale that makes the image span the target width; a 680 px wide image at 1020 px gives
        // 1.5. It is 0 only when the target width is 0, and then sizing is skipped.
        float factor = (float) maxWidth / backgroundBitmap.getWidth();
        if (factor != 0.0f) {
            Bitmap newBackgroundBitmap = TorneRixUtils.scaleBitmapByFactor(backgroundBitmap, factor);
            this.binding.iconImage.setImageBitmap(newBackgroundBitmap);

            this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
            lp.width = newBackgroundBitmap.getWidth();
            // The window is as wide as the scaled image and 56 dp taller than it.
            lp.height = newBackgroundBitmap.getHeight() +
                    TorneRixUtils.dpToPx(activity, 56);
            this.dialog.getWindow().setAttributes(lp);
        }

        // Frees the decoded source bitmap's pixels once sizing is done, whether or not a scaled
        // copy was made.
        backgroundBitmap.recycle();
    }

    @Override
    public void onClick(View v) {
        // Both branches check dialog for null, since it is only set by showDialog.
        switch (v.getId()) {
            case R.id.cancel_rl:
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                break;
            case R.id.ok_rl:
                // The purchase screen starts only in the 5-credit variant and receives 14 under
                // the "from" extra; the dialog is dismissed in both variants.
                if (this.credits == 5) {
                    Intent intent = new Intent(activity, BuyActivity.class);
                    intent.putExtra("from", 14);
                    activity.startActivity(intent);
                }
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
