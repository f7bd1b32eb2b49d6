/*
 * Opens the buy screen on click, passing the fragment's nowTime when it is set and the number of
 * pages to send. That count is the fragment's page list plus one for a cover, and it also raises
 * the stored first-pages setting when the new count is larger.
 */
package app.fax.receive;

import android.content.Intent;
import android.view.View;

import com.tordaro.tornerix.activity.BuyActivity;

public class BuyOnClickListener implements View.OnClickListener {
   public final SendFaxFragment fragment;

   public BuyOnClickListener(SendFaxFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {

      Intent buyIntent = new Intent(this.fragment.activity, BuyActivity.class);    // Open buy activity to buy pages of fax
      buyIntent.putExtra("from", 14);
      String nowTime = this.fragment.nowTime;
      if(nowTime != null) {
         buyIntent.putExtra("nowtime", nowTime);
      }

      int pageCount = this.fragment.pages.size();
      // A cover counts as one more page, so 3 pages plus a cover give 4.
      if(this.fragment.coverInfo != null && this.fragment.coverInfo.hasCover) {
         ++pageCount;
      }

      // With no pages and no cover, both the pages extra and the setting update are skipped.
      if(pageCount != 0) {
         buyIntent.putExtra("pages", pageCount);
         if(this.fragment.settings.getFirstPages() < pageCount) {
            this.fragment.settings.setFirstPages(pageCount);
         }
      }

      this.fragment.startActivity(buyIntent);
   }
}
