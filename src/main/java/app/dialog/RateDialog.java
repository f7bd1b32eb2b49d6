/*
 * Shows a rating prompt with cancel, rate and feedback buttons and routes each tap. Rate stores 10
 * through setSuccessTimes, logs a "ratestars" event and opens the app store. Feedback logs
 * "rateemail" and opens a feedback email. RatePreDrawListener resizes the window to the scaled
 * image before the first draw, reading contentLayout, backgroundImage and dialog from this object,
 * so showDialog must set them before the dialog is shown.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordaro.tornerix.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui2.Preferences;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;

public class RateDialog implements View.OnClickListener {

    public Activity activity;
    public Preferences prefs;
    public FirebaseAnalytics analytics;
    public AlertDialog dialog;

    public RelativeLayout contentLayout;
    public RelativeLayout rateLayout;
    public RelativeLayout feedbackLayout;
    public ImageView backgroundImage;
    public TextView titleView;
    /**
     * Star count appended to both analytics keys, for example 4 gives "ratestars4" or
     * "rateemail4".
     */
    public int stars;

    public RateDialog(Activity activity) {
        this.activity = activity;
        this.prefs = Preferences.getInstance(activity);
        this.analytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Inflates the rate layout, shows it and fits the window to the rating image on the first
     * draw.
     */
    public void showDialog(int stars) {
        this.stars = stars;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_rate, null, false);
        contentLayout = (RelativeLayout) view;
        backgroundImage = view.findViewById(R.id.rateback_iv);
        titleView = view.findViewById(R.id.ratetitle_tv);
        rateLayout = view.findViewById(R.id.rate_rl);
        feedbackLayout = view.findViewById(R.id.feedback_rl);
        // The cancel view is not kept; only its click routing is needed.
        view.findViewById(R.id.cancel_rl).setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        // Registered before show, so the resize runs on the first draw.
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new RatePreDrawListener(this));
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_rl:
                // Each branch dismisses the dialog before acting, so it never stays open behind
                // the store or mail screen.
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.rate_rl:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Stores 10 through setSuccessTimes before the app store opens.
                prefs.setSuccessTimes(10);
                Bundle bundle = new Bundle();
                // All rating taps share the "actions" event and are told apart by the key; with 5
                // stars it is "ratestars5".
                bundle.putString("key", AppHelpers.newBuilderFrom("ratestars").append(stars).toString());
                analytics.logEvent("actions", bundle);
                TorneRixUtils.openAppStore(activity);
                break;
            case R.id.feedback_rl:
                if (dialog != null) {
                    dialog.dismiss();
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("key", AppHelpers.newBuilderFrom("rateemail").append(stars).toString());
                analytics.logEvent("actions", bundle1);
                TorneRixUtils.sendFeedbackEmail(activity);
                break;
            default:
                break;
        }
    }
}
