/*
 * Holds the fragment for PageAdapter's listener interface but adds no behaviour of its own.
 */
package app.fax.receive;

import app.fax.listener.PageAdapter;

public class PageListener implements PageAdapter.PageListener {

   public final SendFaxFragment fragment;

   public PageListener(SendFaxFragment fragment) {
      this.fragment = fragment;
   }

}
