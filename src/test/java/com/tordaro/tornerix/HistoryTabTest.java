/*
 * Exercises the history tab of MainActivity and the PDF preview screen on top of local fax
 * records, using real PDF files written with iText. Helpers write a PDF, store a record for user
 * u1, open the history tab, find one of its FaxListFragment pages by position, and lay out its
 * RecyclerView so rows exist. Tests cover tab counts and unread badges, the preview pager and
 * resend, opening and sharing a row, soft delete, printing through FilePrintAdapter and
 * downloading a sent fax whose file is missing. Status 2 records land on the Failed tab and status
 * 4 on the Sent tab, as the asserts show.
 */
package com.tordaro.tornerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.tordaro.tornerix.activity.MainActivity;
import com.tordaro.tornerix.activity.PreviewPdfActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.io.FileOutputStream;

import app.database.FaxDatabaseHelper;
import app.database.FaxStorage;
import app.fax.FaxRecord;
import app.fax.receive.FaxListFragment;
import app.fax.receive.HistoryFragment;
import app.fax.listener.FilePrintAdapter;
import app.ui2.PhaxioClient;
import app.ui2.Preferences;
import com.phaxio.Phaxio;
import com.phaxio.resources.Fax;
import com.tordaro.tornerix.service.FileService;
import server.FaxServer;

/** The history tab: its four lists with badges, preview, resend, share and delete of a row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTabTest {
    Activity app;
    FaxStorage storage;

    @Before
    public void setUp() {
        // A plain activity serves as the context for files and prefs; the user id is written with
        // commit so it is stored before any screen reads it, and every record made by fax()
        // belongs to that same user.
        app = Robolectric.buildActivity(Activity.class).setup().get();
        Preferences.getInstance(app).prefs.edit().putString("userID", "u1").commit();
        storage = FaxStorage.getInstance(app);
    }

    /**
     * Writes one paragraph per page with iText into the app's external Documents folder and
     * returns the path; the preview test relies on a count of 3 giving a PDF that shows as three
     * pages.
     */
    static String pdf(Activity activity, String name, int pages) throws Exception {
        File dir = new File(activity.getExternalFilesDir(""), "TorneRix/Documents");
        dir.mkdirs();
        File file = new File(dir, name + ".pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (int i = 0; i < pages; i++) {
            document.newPage();
            document.add(new Paragraph("Page " + (i + 1)));
        }
        document.close();
        return file.getPath();
    }

    /**
     * Stores a fax record for u1 with the given status and file, one page and an error text, and
     * returns it so a test can change it and save it again.
     */
    FaxRecord fax(String uuid, int status, String path) {
        FaxRecord record = new FaxRecord();
        record.uuid = uuid;
        record.status = status;
        record.path = path;
        record.userID = "u1";
        record.areaCode = "1";
        record.toNumber = "2125550100";
        record.createAt = "20261214101010000";
        record.updateAt = "20261214101010000";
        record.error = "Busy";
        record.pages = 1;
        storage.insertFaxInfo(record, false);
        return record;
    }

    /**
     * showPage(1, 0, null) switches the main screen to the history page; idling the main looper
     * runs the fragment transactions and posted work so the tabs and lists exist before the test
     * reads them.
     */
    MainActivity historyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showPage(1, 0, null);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * The history page is fragment 1 of the main screen; its list pages are child fragments, and
     * the one whose position matches is returned. A page that was never created fails the test
     * with an AssertionError instead of a null.
     */
    FaxListFragment page(MainActivity main, int position) {
        HistoryFragment history = (HistoryFragment) main.fragments.get(1);
        for (Fragment f : history.getChildFragmentManager().getFragments()) {
            if (f instanceof FaxListFragment && ((FaxListFragment) f).position == position) {
                return (FaxListFragment) f;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * A RecyclerView lays out no rows by itself under Robolectric, so the list is measured and
     * laid out at a fixed 1080 by 1600 first; without this the view holder lookup returns null and
     * the call on it throws.
     */
    View row(FaxListFragment page, int index) {
        RecyclerView list = page.binding.listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    @Test
    public void fourTabsCountFaxesAndSelectingATabMarksItRead() throws Exception {
        // Four records: one failed (2), one with status 3 and two sent (4), which gives Failed(1)
        // and Sent(2) in the tab titles.
        fax("a", 2, pdf(app, "a", 1));
        fax("b", 3, pdf(app, "b", 1));
        fax("c", 4, pdf(app, "c", 1));
        fax("d", 4, pdf(app, "d", 1));
        MainActivity main = historyTab();
        HistoryFragment history = (HistoryFragment) main.fragments.get(1);
        TextView failed = history.binding.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.textview);
        TextView sent = history.binding.tabLayout.getTabAt(3).getCustomView().findViewById(R.id.textview);
        assertEquals("Failed(1)", failed.getText().toString());
        assertEquals("Sent(2)", sent.getText().toString());
        // The badge on the Sent tab counts unseen faxes: it is shown with 2 before the tab is
        // opened.
        View sentBadge = history.binding.tabLayout.getTabAt(3).getCustomView().findViewById(R.id.num_rl);
        assertEquals(View.VISIBLE, sentBadge.getVisibility());
        assertEquals("2", ((TextView) history.binding.tabLayout.getTabAt(3).getCustomView().findViewById(R.id.num_tv)).getText().toString());

        // Selecting the tab must move the pager to page 3, hide the badge and store hasView 1 on
        // the sent records, shown here for record c.
        history.binding.tabLayout.getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        assertEquals(3, history.binding.viewPager.getCurrentItem());
        assertEquals(View.INVISIBLE, sentBadge.getVisibility());
        assertEquals(1, storage.getFaxInfoByUuid("c").hasView);
        FaxListFragment sentPage = page(main, 3);
        assertEquals(2, sentPage.adapter.getItemCount());
        // A screenshot of the tab is saved under target/screens.
        StartApp.save(main, new File(dir(), "history.png"));

        // Driving the pager the other way must select the matching tab, so tab and pager stay in
        // step both ways; list page 0 then shows its empty layout.
        history.binding.viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertTrue(history.binding.tabLayout.getTabAt(2).isSelected());
        assertEquals(View.VISIBLE, page(main, 0).binding.noHistoryLayout.getVisibility());
    }

    /**
     * The path is relative to the working directory of the test run; mkdirs does nothing when the
     * folder already exists.
     */
    static File dir() {
        File dir = new File("target/screens");
        dir.mkdirs();
        return dir;
    }

    @Test
    public void previewPagesThroughTheFaxAndResendsIt() throws Exception {
        // A three-page PDF, so the page counter can be checked at both ends.
        fax("f1", 2, pdf(app, "f1", 3));
        Intent intent = new Intent(app, PreviewPdfActivity.class).putExtra("faxUUID", "f1");
        PreviewPdfActivity preview = Robolectric.buildActivity(PreviewPdfActivity.class, intent).setup().get();
        TextView pageText = preview.findViewById(R.id.page_tv);
        assertEquals("1/3", pageText.getText().toString());
        // Pager items count from 0, so item 2 is the third page and the counter reads 3/3.
        preview.viewPager.setCurrentItem(2);
        assertEquals("3/3", pageText.getText().toString());
        StartApp.save(preview, new File(dir(), "previewpdf.png"));

        // Resend closes the preview with RESULT_OK and hands back the fax UUID, leaving the resend
        // itself to whoever started the preview.
        preview.findViewById(R.id.resend_iv).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals("f1", shadowOf(preview).getResultIntent().getStringExtra("faxUUID"));
    }

    @Test
    public void rowOpensPreviewAndSharesThePdf() throws Exception {
        fax("s1", 4, pdf(app, "s1", 1));
        MainActivity main = historyTab();
        // showFaxList(1, 3, null) opens the Sent list of the history page so the sent record's row
        // is laid out.
        main.showFaxList(1, 3, null);
        ShadowLooper.idleMainLooper();
        View row = row(page(main, 3), 0);

        // A click on the row body starts the preview for that fax's UUID.
        row.findViewById(R.id.all_rl).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewPdfActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("s1", preview.getStringExtra("faxUUID"));

        row.findViewById(R.id.share_iv).performClick();
        // Sharing starts a chooser; the actual ACTION_SEND intent sits inside it under
        // EXTRA_INTENT, with the PDF type and a stream to the file.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteMarksTheRowDeletedAndRemovesItsFile() throws Exception {
        String path = pdf(app, "x1", 1);
        fax("x1", 2, path);
        MainActivity main = historyTab();
        main.showFaxList(1, 1, null);
        ShadowLooper.idleMainLooper();
        FaxListFragment failed = page(main, 1);
        // Delete asks first; only the positive button of the latest dialog carries on.
        row(failed, 0).findViewById(R.id.delete_iv).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The record stays in storage with isDelete set to 1, while its PDF is removed from disk
        // and the list and empty layout update on the open page.
        assertEquals(1, storage.getFaxInfoByUuid("x1").isDelete);
        assertTrue(!new File(path).exists());
        assertEquals(0, failed.adapter.getItemCount());
        assertEquals(View.VISIBLE, failed.binding.noHistoryLayout.getVisibility());
    }

    @Test
    public void printCopiesTheFaxPdfToThePrintOutput() throws Exception {
        String path = pdf(app, "p1", 2);
        fax("p1", 4, path);
        PreviewPdfActivity preview = Robolectric.buildActivity(PreviewPdfActivity.class,
                new Intent(app, PreviewPdfActivity.class).putExtra("faxUUID", "p1")).setup().get();
        // The print button is pressed on the preview first; the adapter is then built by hand with
        // the preview's page count and driven directly, since no print job runs under Robolectric.
        preview.findViewById(R.id.print_iv).performClick();

        File out = new File(app.getCacheDir(), "printed.pdf");
        ParcelFileDescriptor destination = ParcelFileDescriptor.open(out,
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        boolean[] finished = new boolean[1];
        // onWrite gets all pages, a new output descriptor and a callback that only records
        // completion; equal file lengths show the fax PDF was copied byte for byte into the print
        // output.
        new FilePrintAdapter("p1.pdf", path, preview.pageCount).onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination,
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        finished[0] = true;
                    }
                });
        assertTrue(finished[0]);
        assertEquals(new File(path).length(), out.length());
    }

    @Test
    public void printOfAFaxWhosePdfIsGoneFailsTheJob() throws Exception {
        String path = pdf(app, "p2", 1);
        fax("p2", 4, path);
        PreviewPdfActivity preview = Robolectric.buildActivity(PreviewPdfActivity.class,
                new Intent(app, PreviewPdfActivity.class).putExtra("faxUUID", "p2")).setup().get();
        // The file is removed after the preview has opened, so the preview still loaded but the
        // print has nothing to copy.
        new File(path).delete();
        preview.findViewById(R.id.print_iv).performClick();

        ParcelFileDescriptor destination = ParcelFileDescriptor.open(new File(app.getCacheDir(), "printed2.pdf"),
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        String[] failed = new String[1];
        // Only onWriteFailed is overridden here: the test passes when the adapter reports a
        // failure with any message.
        new FilePrintAdapter("p2.pdf", path, preview.pageCount).onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination,
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFailed(CharSequence error) {
                        failed[0] = String.valueOf(error);
                    }
                });
        assertNotNull(failed[0]);
    }

    @Test
    public void aSentFaxWhosePdfIsGoneIsDownloadedAgain() throws Exception {
        // This server is built without a folder, unlike the one in the cloud sync test; its URL is
        // set from the port start picks.
        FaxServer server = new FaxServer();
        System.setProperty("tornerix.phaxio.url", "http://127.0.0.1:" + server.start(0) + "/v2.1/");
        try {
            String path = pdf(app, "gone", 1);
            HashMap<String, Object> params = new HashMap<>();
            params.put("to[]", Collections.singletonList("+12125550100"));
            params.put("file[]", Collections.singletonList(new File(path)));
            // A real send to the local server gives a fax id the server knows, so a later download
            // of that id can succeed.
            Fax sent = new Phaxio("k", "s").fax.create(params);
            // The local PDF is deleted before the record is stored, and the record is saved again
            // with the server's fax id, leaving a sent fax whose file is missing.
            new File(path).delete();
            FaxRecord record = fax("g1", 4, path);
            record.faxId = "" + sent.id;
            storage.saveFaxInfo(record, false);

            MainActivity main = historyTab();
            main.showFaxList(1, 3, null);
            ShadowLooper.idleMainLooper();
            // Laying out the row is enough to bind it; binding a row whose file is missing starts
            // a download, so no click is needed.
            row(page(main, 3), 0);
            Intent download = shadowOf(main).getNextStartedService();
            // Other services may have been started first, so started intents are skipped until one
            // with action downloadfile turns up; if none was started, download ends as null and
            // the assert throws.
            while (download != null && !"downloadfile".equals(download.getAction())) {
                download = shadowOf(main).getNextStartedService();
            }
            assertEquals("downloadfile", download.getAction());
            // The recorded intent is handed to a FileService built by Robolectric, since started
            // services do not run on their own here.
            Robolectric.buildService(FileService.class, download).create().startCommand(0, 1);
            File thumbnail = new File(app.getExternalFilesDir(""), "TorneRix/thumbnail/gone.jpg");
            // The thumbnail appears after the download, so this polls up to 100 times every 50 ms,
            // about 5 seconds, before the asserts.
            for (int i = 0; i < 100 && !thumbnail.exists(); i++) {
                Thread.sleep(50);
            }
            assertTrue(new File(path).exists());
            assertTrue(thumbnail.exists());
        } finally {
            server.stop();
        }
    }
}
