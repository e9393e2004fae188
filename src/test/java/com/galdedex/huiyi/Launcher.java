package com.galdedex.huiyi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The start: `mvn -q test -Dtest=Launcher [-Dday=M-D]` opens the app under Robolectric with the stubs/juhe
 * stand-in, picks the day when one is given, and prints the rows the list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Process server = Juhe.start(null);
        try {
            MainActivity activity = Juhe.launch();
            String day = System.getProperty("day");
            if (day != null) {
                String[] md = day.split("-");
                Object before = activity.getRvAdapter().getData();
                Juhe.pick(activity, Calendar.getInstance().get(Calendar.YEAR), Integer.parseInt(md[0]) - 1, Integer.parseInt(md[1]));
                Juhe.await(() -> activity.getRvAdapter().getData() != before);
            }
            System.out.println(Juhe.rows(activity).size() + " rows");
            Juhe.rows(activity).forEach(System.out::println);
        } finally {
            Juhe.stop(server);
        }
    }
}
