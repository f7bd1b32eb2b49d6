/*
 * Robolectric tests that drive the send tab of MainActivity through its own views and check the
 * page list, the cost text, the cover, the preview and the saved drafts. The helpers write PDF,
 * text and JPEG files into the app's external files folder, share them as content URIs, and hand
 * them back as a document picker would. Every test must call start first, because the fragment and
 * its binding exist only once the activity is set up. Tests share the app preferences, where the
 * userID is stored, and the FaxStorage database, so each draft test uses its own user id to keep
 * its counts apart.
 */
package com.tordaro.tornerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.tordaro.tornerix.activity.AddCoverActivity;
import com.tordaro.tornerix.activity.MainActivity;
import com.tordaro.tornerix.activity.PreviewActivity;
import com.tordaro.tornerix.activity.SenderHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.database.FaxStorage;
import app.fax.FaxRecord;
import app.fax.receive.SendFaxFragment;
import app.ui2.Preferences;

/** The send tab: recipient, pages from documents, cover, preview and drafts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendTabTest {

    /**
     * Launches MainActivity with a plain intent that carries no action or extras.
     */
    private MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Creates target/screens first, because StartApp.save writes its screenshots there. setup()
     * takes the activity through create, start and resume, and idling the main looper then runs
     * any work the fragment posted, so tests read settled views.
     */
    private MainActivity start(Intent intent) {
        new File("target/screens").mkdirs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Assumes the send fragment is always at index 0 of main.fragments; the cast fails if that
     * order changes.
     */
    private SendFaxFragment send(MainActivity main) {
        return (SendFaxFragment) main.fragments.get(0);
    }

    /** A file under the app's external files shared through its FileProvider, as a picker returns it. */
    private Uri share(File file) throws Exception {
        // FileProvider keeps its roots in a static cache; each test has its own files folder.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        // The private sCache field needs setAccessible before it can be read; it is static, so
        // get(null) returns it.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // The authority must match the provider declared by the app, and the file must lie under
        // one of its configured roots, or FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.tordaro.tornerix.fileprovider", file);
    }

    private File dir() {
        // All fixtures go into the "in" subfolder of external files, which lets share turn them
        // into provider URIs; mkdirs returns false when the folder already exists, and that result
        // is ignored.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "in");
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes a PDF with the given number of pages, each holding a 1-based "Page n" line, so
     * pdf("two.pdf", 2) yields "Page 1" and "Page 2".
     */
    private File pdf(String name, int pages) throws Exception {
        File file = new File(dir(), name);
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (int i = 0; i < pages; i++) {
            document.newPage();
            document.add(new Paragraph("Page " + (i + 1)));
        }
        document.close();
        return file;
    }

    /**
     * The body is written as UTF-8 bytes, so non-ASCII characters take more than one byte each;
     * the HTML test depends on this.
     */
    private File text(String name, String body) throws Exception {
        File file = new File(dir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(body.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /**
     * A 200 x 260 portrait JPEG filled with one colour; the rotation test relies on these sizes,
     * since a quarter turn makes it 260 wide.
     */
    private File image(String name) throws Exception {
        File file = new File(dir(), name);
        Bitmap bitmap = Bitmap.createBitmap(200, 260, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 220, 240));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }


    /** Picks files through the add chooser's file entry, as the document picker returns them. */
    private void pickFiles(MainActivity main, File... files) throws Exception {
        SendFaxFragment send = send(main);
        RecyclerView strip = send.binding.pageList;
        // findViewHolderForAdapterPosition only finds holders that have been laid out, and
        // Robolectric does not lay out this strip on its own, so it is measured and laid out by
        // hand.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        strip.layout(0, 0, 1080, 600);
        // The card after the cover slot (or after the last page) is the add-page card.
        strip.findViewHolderForAdapterPosition(send.pageAdapter.getItemCount() - 1).itemView.performClick();
        // The add card opens its chooser as a dialog, which is read as the most recently shown
        // one.
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView types = chooser.findViewById(R.id.recycleview);
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        types.layout(0, 0, 1080, 1000);
        // Position 2 of the chooser list is the file entry used here.
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The fragment starts the picker for a result, and the shadow records that start instead
        // of running it.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker offers only files of the asked types.
        List<String> asked = Arrays.asList(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        for (File file : files) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            assertTrue(type, asked.contains(type) || asked.contains(type.replaceAll("/.*", "/*")));
        }
        Intent result = new Intent();
        // The first file seeds the ClipData, so callers must pass at least one file; any others
        // are added as further items.
        ClipData clip = ClipData.newRawUri("files", share(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(share(files[i])));
        }
        result.setClipData(clip);
        // The result is delivered against the recorded picker intent, so it reaches the request
        // that started it; idling then lets the pages load.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recipientCountryNumberAndClear() throws Exception {
        MainActivity main = start();
        SendFaxFragment send = send(main);
        StartApp.save(main, new File("target/screens/send-tab.png"));
        send.binding.countryLayout.performClick();
        // The country list opens in a popup window whose content view is the RecyclerView itself.
        RecyclerView countries = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        countries.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        countries.layout(0, 0, 400, 4000);
        // Position 2 is the row that, as the assertions show, sets "+44" and country code GB.
        countries.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("+44", send.binding.areaText.getText().toString());
        assertEquals("GB", send.binding.phoneNumberInput.countryCode);
        send.binding.phoneNumberInput.setText("2079460000");
        // The clear icon appears as soon as the number field has text, and clicking it empties the
        // field and hides the icon again.
        assertEquals(View.VISIBLE, send.binding.cancelImage.getVisibility());
        send.binding.cancelImage.performClick();
        assertEquals("", send.binding.phoneNumberInput.getText().toString());
        assertEquals(View.GONE, send.binding.cancelImage.getVisibility());
    }

    @Test
    public void contactsPickAsksForThePermissionThenPicks() {
        MainActivity main = start();
        SendFaxFragment send = send(main);
        send.binding.contactsImage.performClick();
        // Without the permission the system is asked; its answer comes back through MainActivity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        // An interrupted request comes back with empty arrays: a cancel, nothing is picked.
        main.onRequestPermissionsResult(3, new String[0], new int[0]);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // The grant is set on the shadow before the second answer, so a permission check made
        // while handling it succeeds; a result of 0 is PackageManager.PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        main.onRequestPermissionsResult(3, new String[]{android.Manifest.permission.READ_CONTACTS}, new int[]{0});
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
    }

    @Test
    public void senderHistoryFillsTheRecipient() throws Exception {
        // The stored userID matches the record's userID, and that is what lets the history list
        // show exactly this one record.
        Preferences.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putString("userID", "u1").commit();
        FaxRecord fax = new FaxRecord();
        fax.status = 4;
        fax.userID = "u1";
        fax.areaCode = "44";
        fax.areaCodeIndex = 2;
        fax.toNumber = "2079460000";
        fax.toName = "London office";
        fax.uuid = "h1";
        fax.updateAt = "20260101000000000";
        // The record is inserted before launch, so it is already in the database when the history
        // screen queries it.
        new FaxStorage(RuntimeEnvironment.getApplication()).insertFaxInfo(fax, false);
        MainActivity main = start();
        send(main).binding.historyImage.performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        // Robolectric does not pass control between activities, so the history screen is built
        // from the recorded intent and its result is handed back to MainActivity by hand.
        SenderHistoryActivity history = Robolectric.buildActivity(SenderHistoryActivity.class, open).setup().get();
        RecyclerView list = history.binding.itemList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        // Clicking the only row ends the history screen with a result that carries the recipient.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(history.isFinishing());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        assertEquals("+44", send(main).binding.areaText.getText().toString());
        assertEquals("London office", send(main).binding.nameEdit.getText().toString());
        // Shown as a British field shows these digits, not as "(207) 946-0000" in the US format before.
        assertEquals("2079460000", send(main).binding.phoneNumberInput.getText().toString());
        StartApp.save(main, new File("target/screens/send-history-number.png"));
    }

    @Test
    public void documentsBecomePagesWithTheirCost() throws Exception {
        MainActivity main = start();
        SendFaxFragment send = send(main);
        // Three kinds of input go into one pick: a two-page PDF, a plain text file and a JPEG.
        pickFiles(main, pdf("two.pdf", 2), text("note.txt", "Hello fax\nSecond line"), image("photo.jpg"));
        // 2 PDF pages, 1 page from the text, 1 image page.
        assertEquals(4, send.pages.size());
        // Across these asserts the PDF pages have pageType 0 and the image has pageType 1, and
        // pageIndex counts from 0 within its source PDF, so the second PDF page has index 1.
        assertEquals(0, send.pages.get(0).pageType);
        assertEquals(1, send.pages.get(1).pageIndex);
        assertEquals(1, send.pages.get(3).pageType);
        // The strip holds the cover slot, the four pages and the add card: 1 + 4 + 1 = 6.
        assertEquals(6, send.pageAdapter.getItemCount());
        // The tests fit 10 credits a page with the cover counted: 4 pages cost 40, 2 pages cost
        // 20, and 1 page plus a cover costs 20.
        assertEquals("Cost: 40 credits", send.binding.costText.getText().toString());
        assertEquals(View.VISIBLE, send.binding.clearLayout.getVisibility());
        // Thumbnails are rendered off the main thread.
        RecyclerView strip = send.binding.pageList;
        // The strip is measured and laid out again on every poll, because holders are bound again
        // as thumbnails arrive; position 1 is the first page, after the cover slot.
        TestSupport.waitFor(() -> {
            strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
            strip.layout(0, 0, 1080, 600);
            RecyclerView.ViewHolder first = strip.findViewHolderForAdapterPosition(1);
            return first != null && ((android.widget.ImageView) first.itemView.findViewById(R.id.doc_iv)).getDrawable() != null;
        }, 10000);
        StartApp.save(main, new File("target/screens/send-pages.png"));
    }

    @Test
    public void htmlFilesBecomePagesWithTheirText() throws Exception {
        MainActivity main = start();
        SendFaxFragment send = send(main);
        // Over 1 KB of two-byte characters, the first starting at an odd byte; and a page with no head.
        String accents = "x" + "\u00e9".repeat(600);
        // Each é is two bytes in UTF-8, so the body text is 1 + 1200 = 1201 bytes.
        pickFiles(main, text("accents.html", "<html><head></head><body><p>" + accents + "</p></body></html>"),
                text("nohead.html", "<html><body><p>No head</p></body></html>"));
        // Each HTML file gives exactly one page.
        assertEquals(2, send.pages.size());
        // As the device's charset reads the whole file, and the converter writes it back.
        String expected = new String(new String(accents.getBytes("UTF-8")).getBytes());
        String shown = com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(new PdfReader(send.pages.get(0).filePath), 1);
        // Whitespace is stripped before comparing, since the extractor may break the long run into
        // lines.
        assertEquals(expected, shown.replaceAll("\\s", ""));
        assertTrue(com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(new PdfReader(send.pages.get(1).filePath), 1).contains("No head"));
    }

    @Test
    public void theSaveDraftItemShowsWithPagesAndANumberAndSaves() throws Exception {
        Preferences.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putString("userID", "u3").commit();
        MainActivity main = start();
        SendFaxFragment send = send(main);
        android.view.MenuItem item = send.binding.toolbar.getMenu().findItem(R.id.menu_savedraft);
        pickFiles(main, pdf("item.pdf", 1));
        // With pages but no number the draft item stays hidden, and typing a number makes it
        // visible.
        assertFalse(item.isVisible());
        send.binding.phoneNumberInput.setText("5550002222");
        assertTrue(item.isVisible());
        item.getActionView().performClick();
        FaxStorage storage = new FaxStorage(main);
        // Status 3 is the same status the other draft test reads; the save finishes off the main
        // thread, so the test polls for the row.
        TestSupport.waitFor(() -> storage.getFaxInfosByStatus(3, "u3").size() == 1, 10000);
    }

    @Test
    public void sharedFilesArriveAsPages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Files shared to the app at launch through ACTION_SEND_MULTIPLE with EXTRA_STREAM take
        // the picker's place.
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(share(pdf("shared.pdf", 3)));
        uris.add(share(text("shared.html", "<html><head><title>t</title></head><body><p>Shared page</p></body></html>")));
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        SendFaxFragment send = send(start(intent));
        // Three PDF pages plus one HTML page give 4 pages; with the cover slot and the add card
        // that makes 6 items.
        assertEquals(4, send.pages.size());
        assertEquals(6, send.pageAdapter.getItemCount());
    }

    @Test
    public void deletePageAndClearAll() throws Exception {
        MainActivity main = start();
        SendFaxFragment send = send(main);
        pickFiles(main, pdf("three.pdf", 3));
        RecyclerView strip = send.binding.pageList;
        // The strip was already laid out by pickFiles; position 2 is the second page, because the
        // cover slot is at 0.
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete_rl).performClick();
        assertEquals(2, send.pages.size());
        // Page indexes keep their place in the source PDF and are not renumbered: deleting index 1
        // leaves 0 and 2.
        assertEquals(0, send.pages.get(0).pageIndex);
        assertEquals(2, send.pages.get(1).pageIndex);
        assertEquals("Cost: 20 credits", send.binding.costText.getText().toString());
        send.binding.clearLayout.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing goes through a confirm dialog, and nothing is removed until its positive button
        // is clicked.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, send.pages.size());
        assertEquals(View.GONE, send.binding.clearLayout.getVisibility());
    }

    @Test
    public void coverPageComesFirstAndPreviewPagesThrough() throws Exception {
        MainActivity main = start();
        SendFaxFragment send = send(main);
        send.binding.phoneNumberInput.setText("5551234567");
        send.binding.nameEdit.setText("Ann");
        // A photo through the Files entry, under the name the app gives it.
        pickFiles(main, image("photo.jpg"));
        assertEquals(1, send.pages.size());
        RecyclerView strip = send.binding.pageList;
        // Clicking position 0, the cover slot, opens AddCoverActivity for a result, carrying the
        // recipient name that was entered.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent coverIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        AddCoverActivity cover = Robolectric.buildActivity(AddCoverActivity.class, coverIntent).setup().get();
        assertEquals("Ann", cover.binding.nameEdit.getText().toString());
        cover.binding.senderNameEdit.setText("Bob");
        cover.binding.subjectEdit.setText("Contract");
        cover.binding.noteEdit.setText("Please sign");
        StartApp.save(cover, new File("target/screens/add-cover.png"));
        cover.binding.saveText.performClick();
        // As with the history screen, the cover result is handed back by hand, and idling then
        // applies it.
        shadowOf(main).receiveResult(coverIntent, Activity.RESULT_OK, shadowOf(cover).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(send.coverInfo.hasCover);
        assertNotNull(send.pageAdapter.coverBitmap);
        // One page plus the cover costs 20 credits, matching the 10-credit rate per page.
        assertEquals("Cost: 20 credits", send.binding.costText.getText().toString());
        assertTrue(new File(main.getExternalFilesDir(""), "TorneRix/cover/faxcover.pdf").exists());

        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        strip.layout(0, 0, 1080, 600);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent previewIntent = shadowOf(main).getNextStartedActivity();
        // The preview is told that a cover exists and that the adapter position is 1, which is why
        // its title reads "2/2".
        assertTrue(previewIntent.getBooleanExtra("hascover", false));
        assertEquals(1, previewIntent.getIntExtra("position", -1));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, previewIntent).setup().get();
        // The preview holds two items, the cover and the one page.
        assertEquals(2, preview.adapter.getCount());
        assertEquals("2/2", preview.binding.toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, preview.binding.rotateImage.getVisibility());
        StartApp.save(preview, new File("target/screens/preview.png"));
        String before = send.pages.get(0).imagePath;
        preview.binding.rotateImage.performClick();
        // Rotating writes a new image file off the main thread, so the wait ends when the page's
        // imagePath changes.
        TestSupport.waitFor(() -> !before.equals(send.pages.get(0).imagePath), 10000);
        assertEquals(90, send.pages.get(0).appliedRotation);
        // The 200 x 260 photo is saved turned, as the merged fax shows it.
        Bitmap turned = android.graphics.BitmapFactory.decodeFile(send.pages.get(0).imagePath);
        assertEquals(260, turned.getWidth());
        // The image page is page 2 of the built PDF, because the cover takes page 1; the first
        // XObject on that page is the photo.
        PdfReader reader = new PdfReader(SendFaxFragment.buildPdf(send));
        PdfDictionary images = reader.getPageResources(2).getAsDict(PdfName.XOBJECT);
        PdfDictionary photo = images.getAsStream(images.getKeys().iterator().next());
        assertEquals(260, photo.getAsNumber(PdfName.WIDTH).intValue());
        preview.binding.viewPager.setCurrentItem(0);
        assertEquals("1/2", preview.binding.toolbar.getTitle().toString());
        // The rotate button is shown only on the page and hidden on the cover.
        assertEquals(View.GONE, preview.binding.rotateImage.getVisibility());
        preview.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(preview.isFinishing());
        // The strip shows the page turned.
        TestSupport.waitFor(() -> {
            strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
            strip.layout(0, 0, 1080, 600);
            android.graphics.drawable.Drawable thumb = ((android.widget.ImageView) strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.doc_iv)).getDrawable();
            // After the preview closes, the thumbnail counts as turned once its drawable is wider
            // than it is tall.
            return thumb != null && thumb.getIntrinsicWidth() > thumb.getIntrinsicHeight();
        }, 10000);
        StartApp.save(main, new File("target/screens/send-turned.png"));
    }

    @Test
    public void draftIsSavedOnLeavingAndOpensAgain() throws Exception {
        Preferences.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putString("userID", "u2").commit();
        MainActivity main = start();
        SendFaxFragment send = send(main);
        send.binding.phoneNumberInput.setText("5550001111");
        send.binding.nameEdit.setText("Draft Co");
        pickFiles(main, pdf("draft.pdf", 2));
        // Going back through the dispatcher asks whether to save, and the positive button saves
        // the draft and then finishes the activity; both steps are waited for.
        main.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FaxStorage storage = new FaxStorage(main);
        TestSupport.waitFor(() -> storage.getFaxInfosByStatus(3, "u2").size() == 1, 10000);
        TestSupport.waitFor(main::isFinishing, 10000);
        FaxRecord draft = storage.getFaxInfosByStatus(3, "u2").get(0);
        // The draft keeps the page count, the recipient name and a file path, and that file must
        // still exist on disk.
        assertEquals(2, draft.pages);
        assertEquals("Draft Co", draft.toName);
        assertTrue(new File(draft.path).exists());

        MainActivity again = start();
        // A new MainActivity uses the same database, and openFax loads the saved draft by its
        // uuid.
        again.openFax(0, 1, draft.uuid);
        SendFaxFragment reopened = send(again);
        assertTrue(reopened.editingDraft);
        assertEquals(2, reopened.pages.size());
        assertEquals("Draft Co", reopened.binding.nameEdit.getText().toString());
        // Only the digits are compared, because the number field may add formatting characters to
        // what it shows.
        assertEquals("5550001111", reopened.binding.phoneNumberInput.getText().toString().replaceAll("[^0-9]", ""));
        // A reopened draft with pages and a number leaves the send control enabled.
        assertTrue(reopened.binding.sendLayout.isEnabled());
    }
}
