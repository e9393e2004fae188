package com.galdedex.huiyi;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CalendarView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Runs the stubs/juhe stand-in on a free port and points the JVM's HTTP proxy at it; helpers for driving the app. */
final class Juhe {

    /** Starts the stand-in; keys, when given, are the only keys it accepts. */
    static Process start(String keys) throws Exception {
        ProcessBuilder builder = new ProcessBuilder("node", "stubs/juhe/server.js", "0").redirectErrorStream(true);
        if (keys != null) {
            builder.environment().put("JUHE_KEYS", keys);
        }
        Process server = builder.start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", line.replace("listening on ", ""));
        return server;
    }

    static void stop(Process server) throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    /** Runs the main looper until done holds, ten seconds at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Starts the app as its host does and waits for the first answer (or failure), which replaces the list's data. */
    static MainActivity launch() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        Object first = controller.get().getRvAdapter().getData();
        MainActivity activity = controller.setup().get();
        await(() -> activity.getRvAdapter().getData() != first);
        return activity;
    }

    /** Picks a day in the CalendarView, as a person's tap reaches its listener; month is 0-based. */
    static void pick(MainActivity activity, int year, int month, int day) {
        CalendarView view = activity.findViewById(R.id.calendarView);
        CalendarView.OnDateChangeListener listener =
                ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mDelegate"), "mOnDateChangeListener");
        listener.onSelectedDayChange(view, year, month, day);
    }

    static List<String> rows(MainActivity activity) {
        return activity.getRvAdapter().getData().stream().map(i -> i.getDate() + " " + i.getTitle()).collect(Collectors.toList());
    }
}
