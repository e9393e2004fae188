/*
 * Robolectric tests drive MainActivity against the local stubs/juhe server, which is started
 * before each test and stopped after it. Each test launches the activity and uses Juhe.await to
 * wait for answers to replace the list or for sheets to appear. It then checks rows, sheet texts,
 * toasts and loading dialogs. RxJava's error handler gathers errors thrown on the main thread into
 * errors, and tearDown fails any test that gathered one.
 */
package com.galdedex.huiyi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.huiyi.view.MainBottomSheet;
import com.galdedex.huiyi.view.WNBottomSheet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Rows as Juhe.rows shows them, date and title joined by a space; the tests expect DEC_18 for
     * both 2026-12-18 and 2025-12-18.
     */
    private static final List<String> DEC_18 = Arrays.asList("1958年12月18日 世界上第一颗通信卫星发射", "1978年12月18日 中共十一届三中全会召开");
    private static final List<String> JUL_20 = Arrays.asList("1944年7月20日 刺杀希特勒的“七·二〇”密谋失败", "1969年7月20日 阿波罗11号登月");

    private final List<Throwable> errors = new ArrayList<>();
    private Process server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // What a main-thread task throws reaches RxJava's handler, not the test: gather it here.
        RxJavaPlugins.setErrorHandler(errors::add);
        // Started per test so a test can stop it or swap it for one with other keys; tearDown
        // stops whatever process the field holds then.
        server = Juhe.start(null);
    }

    @After
    public void tearDown() throws Exception {
        // Stopped before the errors check, so a failing check leaves no server running; destroy
        // and waitFor on an already ended process return at once.
        Juhe.stop(server);
        assertEquals(Collections.emptyList(), errors);
    }

    /**
     * Waits for exactly the expected rows, not any change, so an await that runs out its ten
     * seconds shows as a row mismatch.
     */
    private void pick(int year, int month, int day, List<String> rows) throws Exception {
        Juhe.pick(activity, year, month, day);
        Juhe.await(() -> Juhe.rows(activity).equals(rows));
        assertEquals(rows, Juhe.rows(activity));
    }

    /**
     * Advances the paused main looper's clock and runs the tasks due by then; await's idle calls
     * never move that clock.
     */
    private static void idleFor(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * If no fragment of the type appears within await's ten seconds, get() throws
     * NoSuchElementException.
     */
    private <T extends Fragment> T sheet(Class<T> type) throws InterruptedException {
        Juhe.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /**
     * Callers pick a day with rows first; with no laid-out first row the holder is null.
     */
    private void tapFirstRow() {
        ((RecyclerView) activity.findViewById(R.id.calendarRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void startListsTodaysEventsAndClosesTheLoadingDialogTwoSecondsAfterTheAnswer() throws Exception {
        activity = Juhe.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertNotNull(activity.findViewById(R.id.calendarView));
        assertNotNull(activity.findViewById(R.id.floatingActionButton));
        // Expected rows come from events.json under today's M/d key, so December 18 reads 12/18; a
        // missing key expects an empty list.
        JsonArray today = new Gson().fromJson(new FileReader("stubs/juhe/events.json"), JsonObject.class)
                .getAsJsonArray(new SimpleDateFormat("M/d").format(new Date()));
        List<String> rows = new ArrayList<>();
        (today == null ? new JsonArray() : today).forEach(e -> rows.add(e.getAsJsonObject().get("date").getAsString()
                + " " + e.getAsJsonObject().get("title").getAsString()));
        assertEquals(rows, Juhe.rows(activity));

        Dialog loading = ShadowDialog.getLatestDialog();
        // The looper clock moves only here: the dialog still shows at 1900 ms and is gone at 2100
        // ms, bracketing two seconds.
        idleFor(1900);
        assertTrue(loading.isShowing());
        idleFor(200);
        assertFalse(loading.isShowing());
    }

    @Test
    public void aPickedDayListsItsEventsAndAgainFromTheCacheWhenTheServiceIsGone() throws Exception {
        activity = Juhe.launch();
        pick(2026, 11, 18, DEC_18);
        pick(2026, 6, 20, JUL_20);
        // With the server stopped, only the cache can answer, and the rows fetched for 2026-12-18
        // serve 2025-12-18.
        Juhe.stop(server);
        pick(2025, 11, 18, DEC_18);

        // A details request that fails closes its loading dialog.
        tapFirstRow();
        Dialog loading = ReflectionHelpers.getField(sheet(MainBottomSheet.class), "progressDialog");
        // The real-time sleep lets the failed request finish off the main thread; idleFor(0) runs
        // the resulting main-thread work.
        Thread.sleep(1000);
        idleFor(0);
        assertFalse(loading.isShowing());
    }

    @Test
    public void tappingARowOpensItsDetailsWithThePicture() throws Exception {
        activity = Juhe.launch();
        pick(2026, 11, 18, DEC_18);
        tapFirstRow();
        View view = sheet(MainBottomSheet.class).requireView();
        RecyclerView pictures = view.findViewById(R.id.bRecyclerView);
        Juhe.await(() -> pictures.getChildCount() == 1
                && ((ImageView) pictures.getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null);
        assertEquals("世界上第一颗通信卫星发射", text(view, R.id.title));
        assertTrue(text(view, R.id.content).startsWith("1958年12月18日，美国发射"));
        assertEquals("斯科尔卫星", text(pictures.getChildAt(0), R.id.desc));
        assertNotNull(((ImageView) pictures.getChildAt(0).findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void theButtonOpensTheDaysAlmanac() throws Exception {
        activity = Juhe.launch();
        // Month is 0-based, so 9 is October.
        pick(2026, 9, 1, Arrays.asList("1949年10月1日 中华人民共和国成立"));
        activity.findViewById(R.id.floatingActionButton).performClick();
        View holiday = sheet(WNBottomSheet.class).requireView();
        Juhe.await(() -> text(holiday, R.id.wn_jieRi).length() > 0);
        assertEquals("节日:国庆节   描述:国庆节放假", text(holiday, R.id.wn_jieRi));
        // Dismissed so the later lookup, which returns the first WNBottomSheet, reaches the
        // December 18 sheet.
        sheet(WNBottomSheet.class).dismiss();
        Thread.sleep(500);

        pick(2026, 11, 18, DEC_18);
        activity.findViewById(R.id.floatingActionButton).performClick();
        View view = sheet(WNBottomSheet.class).requireView();
        Juhe.await(() -> text(view, R.id.wn_nongLi).length() > 0);
        assertEquals("冬月初十", text(view, R.id.wn_nongLi));
        assertEquals("18", text(view, R.id.wn_day));
        assertEquals("星期五", text(view, R.id.wn_xingQi));
        assertEquals(View.GONE, view.findViewById(R.id.wn_jieRi).getVisibility());
        assertEquals("丙午年  属马", text(view, R.id.wn_shuXiang));
        // Suit and avoid items, joined by "." in WNBean, show one per line.
        assertTrue(text(view, R.id.wn_yi).startsWith("纳采\n订盟\n开市"));
        assertEquals("嫁娶\n动土\n破土\n祈福\n出火\n入宅", text(view, R.id.wn_ji));
        // Runs tasks delayed up to 2100 ms so their errors are gathered before tearDown checks.
        idleFor(2100);
    }

    @Test
    public void aRefusedKeyShowsTheServicesReason() throws Exception {
        Juhe.stop(server);
        // This server accepts only another-key, so the app is refused and the toast must carry the
        // service's reason.
        server = Juhe.start("another-key");
        activity = Juhe.launch();
        idleFor(2100);
        assertEquals("错误的请求KEY", text(ShadowToast.getLatestToast().getView(), android.R.id.message));
    }

    @Test
    public void twoTapsInARowOpenOneSheet() throws Exception {
        activity = Juhe.launch();
        pick(2026, 11, 18, DEC_18);
        tapFirstRow();
        tapFirstRow();
        activity.findViewById(R.id.floatingActionButton).performClick();
        idleFor(0);
        // Two row taps and one button tap must leave a single dialog fragment once idleFor(0)
        // commits them.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).count());
    }

    @Test
    public void backFinishesAndASheetClosedBeforeItsAnswerIsLeftAlone() throws Exception {
        activity = Juhe.launch();
        activity.findViewById(R.id.floatingActionButton).performClick();
        // Opened and closed without running the main looper, so the answer can only come after.
        activity.getSupportFragmentManager().executePendingTransactions();
        sheet(WNBottomSheet.class).dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The answer then reaches an already closed sheet; any error it throws fails tearDown.
        Thread.sleep(500);
        idleFor(2100);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnreachableServiceClosesTheLoadingDialog() throws Exception {
        Juhe.stop(server);
        // Built without Juhe.launch, and with the server stopped, so its requests fail.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        Juhe.await(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
    }
}
