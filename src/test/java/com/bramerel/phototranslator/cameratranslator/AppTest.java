/*
 * Drives the app under Robolectric from the launcher intent through its screens. It covers
 * translating and saving text; listing, deleting, speaking, copying and sharing history rows;
 * scanning storage for PDFs; and picking a PDF page back onto the translate page. Before each
 * test, the database helper's singleton is reset so that it binds to that test's application.
 * After each test, the main activity is torn down and the helper closed. Small helpers fetch a
 * pager page's view, read a TextView, poll while idling the main looper, write files and answer
 * dialogs. Results between activities are passed by hand with receiveResult.
 */
package com.bramerel.phototranslator.cameratranslator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bramerel.phototranslator.cameratranslator.controller.database.HistoryHelper;
import com.bramerel.phototranslator.cameratranslator.model.History;
import com.bramerel.phototranslator.cameratranslator.view.activity.MainActivity;
import com.bramerel.phototranslator.cameratranslator.view.activity.file.FileActivity;
import com.bramerel.phototranslator.cameratranslator.view.activity.file.PDFViewActivity;
import com.bramerel.phototranslator.cameratranslator.view.fragment.main.HistoryFragment;
import com.bramerel.phototranslator.cameratranslator.view.fragment.main.SettingsFragment;
import com.bramerel.phototranslator.cameratranslator.view.fragment.main.SimpleTransFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * A minimal two-page PDF with each page 200 by 300 points, so the viewer's counter reads "1 /
     * 2" and then "2 / 2".
     */
    private static final String TWO_PAGES = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 300]>>endobj\n"
            + "4 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 300]>>endobj\n"
            + "trailer<</Root 1 0 R>>\n%%EOF\n";

    /**
     * Kept so that end() can take down the activity the test started; it stays null in tests that
     * never call start().
     */
    private ActivityController<MainActivity> main;
    private HistoryHelper helper;

    @Before
    public void newDatabase() throws Exception {
        // The helper is one per process; each test has an application of its own.
        Field instance = HistoryHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the instance set to null, getInstance builds a new helper over this test's
        // application context.
        instance.set(null, null);
        helper = HistoryHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void end() {
        // Destroys the pages, so the next test's pager gets a new HistoryFragment
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Closes the database the helper opened for this test.
        helper.close();
    }

    // Starts the app as the launcher does
    private MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher intent; the assertion checks that it names MainActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the pager's first pages exist when it
        // returns.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return main.get();
    }

    private static View page(MainActivity activity, int position) {
        // The pager gives back the fragment it holds at that position, and the view returned is
        // that fragment's layout.
        return ((Fragment) activity.viewPager.getAdapter().instantiateItem(activity.viewPager, position)).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times, 10 ms apart, for about 10 seconds in all, idling the main looper
        // each turn so posted results land; the final assertion fails if the condition never
        // holds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void write(File file, byte[] data) throws IOException {
        // Creates any missing folders first, so nested paths such as docs/b.pdf can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    // The history page's list, with one saved translation from English to French
    private RecyclerView historyWithOneRow() {
        // The row is inserted before start(), so the history page reads it when the page is first
        // built.
        helper.insert("en", "fr", "hello", "[fr] hello");
        return page(start(), 1).findViewById(R.id.rv_history);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idles the main looper so that any work the click posts has run before the test checks.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startShowsTranslateHistoryAndSettingsPages() {
        MainActivity activity = start();
        assertTrue(activity.getApplication() instanceof MyApplication);
        // The application is MyApplication, and the test expects its remote config to be set by
        // launch time.
        assertNotNull(MyApplication.mFirebaseRemoteConfig);
        PagerAdapter adapter = activity.viewPager.getAdapter();
        assertEquals(4, adapter.getCount());
        assertTrue(adapter.instantiateItem(activity.viewPager, 0) instanceof SimpleTransFragment);
        assertTrue(adapter.instantiateItem(activity.viewPager, 1) instanceof HistoryFragment);

        // Moving to page 3 and idling lets the pager create the far pages before they are checked.
        activity.viewPager.setCurrentItem(3);
        shadowOf(getMainLooper()).idle();
        assertTrue(adapter.instantiateItem(activity.viewPager, 2) instanceof SettingsFragment);
        assertTrue(adapter.instantiateItem(activity.viewPager, 3) instanceof SettingsFragment);
    }

    @Test
    public void translateShowsResultAndSavesNonEmptyInput() {
        View page = page(start(), 0);
        EditText input = page.findViewById(R.id.edInput);
        // Blank input is trimmed to empty, so no row is saved.
        input.setText("  ");
        page.findViewById(R.id.btTranslate).performClick();
        assertEquals(0, helper.getAll().size());

        input.setText("hello");
        page.findViewById(R.id.btTranslate).performClick();
        // The spinners start at English and French, and the translator puts the target code first:
        // "[" + "fr" + "] " + "hello".
        assertEquals("[fr] hello", text(page, R.id.tvOutput));
        History saved = helper.getAll().get(0);
        assertEquals(1, helper.getAll().size());
        assertEquals("en", saved.getInCode());
        assertEquals("fr", saved.getOutCode());
        assertEquals("hello", saved.getInText());
    }

    @Test
    public void historyListsNewestFirst() {
        helper.insert("en", "fr", "hello", "[fr] hello");
        helper.insert("de", "vi", "hallo", "[vi] hallo");
        View page = page(start(), 1);
        RecyclerView list = page.findViewById(R.id.rv_history);
        assertEquals(View.GONE, page.findViewById(R.id.v_empty).getVisibility());
        // The rows were inserted oldest first, yet the list puts the de to vi row on top, so the
        // page shows getAll's order reversed.
        assertEquals(2, list.getAdapter().getItemCount());
        // Codes map to names through LangConstants: de is position 2, German, and vi is position
        // 4, Vietnamese.
        assertEquals("German", text(list.getChildAt(0), R.id.tvLang));
        assertEquals("Vietnamese", text(list.getChildAt(0), R.id.tvLangR));
        assertEquals("[vi] hallo", text(list.getChildAt(0), R.id.tvResult));
        assertEquals("English", text(list.getChildAt(1), R.id.tvLang));
    }

    @Test
    public void emptyHistoryLeadsBackToTranslatePage() {
        MainActivity activity = start();
        View page = page(activity, 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.v_empty).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rv_history).getVisibility());

        // Starting on page 1 makes the move back to page 0 observable.
        activity.viewPager.setCurrentItem(1);
        page.findViewById(R.id.tvLetTrans).performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void deleteAsksThenRemovesRowsUntilEmpty() {
        helper.insert("en", "fr", "hello", "[fr] hello");
        helper.insert("de", "vi", "hallo", "[vi] hallo");
        View page = page(start(), 1);
        RecyclerView list = page.findViewById(R.id.rv_history);

        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        // Cancelling keeps both rows, in the database and in the list.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, helper.getAll().size());
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        // Confirming on the top row removes the newest entry, leaving hello.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("hello", helper.getAll().get(0).getInText());
        assertEquals(1, helper.getAll().size());
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, helper.getAll().size());
        // With the last row gone, the empty view takes the list's place.
        assertEquals(View.VISIBLE, page.findViewById(R.id.v_empty).getVisibility());
    }

    @Test
    public void deleteOfMissingRowKeepsItAndToasts() {
        RecyclerView list = historyWithOneRow();
        // Removes the row behind the list's back, so the list's delete affects 0 rows,
        // HistoryHelper.delete returns false, and the row stays listed with a toast.
        helper.delete(helper.getAll().get(0));
        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Cannot delete", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void speakSaysTranslationInTargetLanguage() throws Exception {
        RecyclerView list = historyWithOneRow();
        // Makes French available, so setLanguage with "fr" succeeds and the speak branch is taken.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
        list.getChildAt(0).findViewById(R.id.ivVolume).performClick();
        // The task keeps the engine once its constructor returns: wait until the task has ended.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The condition also requires an instance to exist, since the task may not have been
        // scheduled yet while the pool shows no active threads.
        waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null && pool.getActiveCount() == 0);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The listener is called by hand with SUCCESS to reach the speak call.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("[fr] hello", shadowOf(tts).getLastSpokenText());
        // A Locale built from "fr" equals Locale.FRENCH.
        assertEquals(Locale.FRENCH, shadowOf(tts).getCurrentLanguage());
    }

    @Test
    public void copyPutsTranslationOnClipboard() {
        historyWithOneRow().getChildAt(0).findViewById(R.id.ivCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the translation, not the input.
        assertEquals("[fr] hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTranslationAsPlainText() {
        historyWithOneRow().getChildAt(0).findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("[fr] hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Robolectric names its storage folder after the test: this name must not hold "VideoDownloader".
    @Test
    public void fileScreenListsPdfsOutsideSkippedFolder() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // The test expects 2100 bytes to show as 2 KB and 100 bytes as 0 KB, in whole kilobytes
        // rounded down; 2100 / 1024 is about 2.05.
        write(new File(root, "a.pdf"), new byte[2100]);
        write(new File(root, "docs/b.pdf"), new byte[100]);
        // This file sits under the skipped folder, so it is left out, and note.txt is left out
        // because it is not a PDF.
        write(new File(root, "VideoDownloader/c.pdf"), new byte[100]);
        write(new File(root, "note.txt"), new byte[100]);
        MainActivity activity = start();
        page(activity, 0).findViewById(R.id.btPdf).performClick();
        // The PDF button's start-for-result intent is reused to build FileActivity by hand.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        FileActivity files = Robolectric.buildActivity(FileActivity.class, intent).setup().get();
        RecyclerView list = files.findViewById(R.id.rv_file);
        // The list fills only after the scan, so the test waits for the two rows.
        waitFor(() -> list.getChildCount() == 2);
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.tv_name) + " " + text(list.getChildAt(i), R.id.tv_size));
        }
        // A set is used because row order is not checked.
        assertEquals(Set.of("a.pdf 2 KB", "b.pdf 0 KB"), rows);
    }

    @Test
    public void fileScreenWithoutPdfsShowsEmptyView() throws Exception {
        // Turning the screen mid-scan closes the old screen's dialog
        List<Runnable> scans = new ArrayList<>();
        // Queues each scan instead of running it, so the scan is still pending during recreate().
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        ActivityController<FileActivity> controller = Robolectric.buildActivity(FileActivity.class).setup();
        Dialog scanning = ShadowDialog.getLatestDialog();
        // recreate() destroys the first FileActivity and builds a new one, as a rotation does.
        FileActivity files = controller.recreate().get();
        assertFalse(scanning.isShowing());
        // Running the queued scans now finishes them against a storage folder where this test
        // wrote no files.
        scans.forEach(Runnable::run);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, files.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, files.findViewById(R.id.rv_file).getVisibility());
    }

    @Test
    public void pickedPdfPageShowsOnTranslatePage() throws Exception {
        write(new File(Environment.getExternalStorageDirectory(), "two.pdf"), TWO_PAGES.getBytes());
        MainActivity activity = start();
        // A cancelled pick changes nothing
        page(activity, 0).findViewById(R.id.btPdf).performClick();
        Intent fileIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(fileIntent, Activity.RESULT_CANCELED, null);
        ImageView image = page(activity, 0).findViewById(R.id.ivImage);
        assertNull(image.getDrawable());

        page(activity, 0).findViewById(R.id.btPdf).performClick();
        fileIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        FileActivity files = Robolectric.buildActivity(FileActivity.class, fileIntent).setup().get();
        RecyclerView list = files.findViewById(R.id.rv_file);
        // Only two.pdf is on storage, so one row appears.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Tapping the row opens the viewer for a result; its intent carries key_pdf_file_path,
        // which the viewer loads.
        Intent pdfIntent = shadowOf(files).getNextStartedActivityForResult().intent;
        PDFViewActivity viewer = Robolectric.buildActivity(PDFViewActivity.class, pdfIntent).setup().get();
        assertEquals("1 / 2", text(viewer.getWindow().getDecorView(), R.id.tvPage));
        // Next and then Prev check both ends of the counter: "2 / 2", then back to "1 / 2".
        viewer.findViewById(R.id.btNext).performClick();
        assertEquals("2 / 2", text(viewer.getWindow().getDecorView(), R.id.tvPage));
        viewer.findViewById(R.id.btPrev).performClick();
        assertEquals("1 / 2", text(viewer.getWindow().getDecorView(), R.id.tvPage));

        viewer.findViewById(R.id.btChoose).performClick();
        // Choosing writes pdf_page.png to the cache and returns its path.
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        Intent picked = shadowOf(viewer).getResultIntent();
        assertTrue(new File(picked.getStringExtra("key_pdf_out_image")).exists());

        // Results are passed along by hand: the viewer's result goes to FileActivity, which
        // finishes with RESULT_OK, and then FileActivity's result goes to the main activity.
        shadowOf(files).receiveResult(pdfIntent, Activity.RESULT_OK, picked);
        assertTrue(files.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());
        shadowOf(activity).receiveResult(fileIntent, Activity.RESULT_OK, shadowOf(files).getResultIntent());
        // Request code 6 on the translate page decodes the chosen PNG into ivImage.
        assertNotNull(image.getDrawable());
    }
}
