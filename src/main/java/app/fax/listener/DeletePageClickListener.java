/*
 * Removes a page or the cover from the send-fax page list when a delete button is clicked, then
 * refreshes the adapter and the send button. Adapter slot 0 holds the cover, so page positions are
 * offset by one.
 */
package app.fax.listener;

import android.view.View;

import app.fax.receive.PageListener;
import app.fax.receive.SendFaxFragment;

public class DeletePageClickListener implements View.OnClickListener {

    public final PageAdapter pageAdapter;

    public final int position;

    public DeletePageClickListener(PageAdapter pageAdapter, int position) {
        this.pageAdapter = pageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (pageAdapter.listener != null) {
            PageListener pageListener = (PageListener) pageAdapter.listener;
            SendFaxFragment fragment = pageListener.fragment;
            // Any deletion while editing a draft flags that draft for clearing.
            if (fragment.editingDraft) {
                fragment.draftClearRequested = true;
            }
            // Position 0 with a cover bitmap clears the cover and its hasCover flag. Any other
            // position removes pages[position - 1], e.g. position 2 removes the second page.
            if (fragment.pageAdapter.coverBitmap == null || position != 0) {
                fragment.pages.remove(position - 1);
                fragment.pageAdapter.setPages(fragment.pages);
            } else {
                fragment.pageAdapter.setCoverBitmap(null);
                if (pageListener.fragment.coverInfo != null) {
                    pageListener.fragment.coverInfo.hasCover = false;
                }
            }
            pageListener.fragment.updateSendButton();
        }
    }
}
