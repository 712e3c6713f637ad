/*
 * Checks through Robolectric's application context that Cache keeps search terms newest first,
 * does not add a repeated term again, and holds the circle search history in a separate list.
 */
package renrolin.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Search job: the search box's history keeps the newest search first and never repeats one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheSearchHistoryTest {

	@Test
	public void newestFirstRepeatsNotAddedAndCircleHistoryKeptApart() {
		Context context = RuntimeEnvironment.getApplication();
		Cache.addSearchHistory(context, "a");
		Cache.addSearchHistory(context, "b");
		// The repeat leaves the list at b, a; had it moved a to the front, the final list would
		// read c, a, b, not the c, b, a asserted below.
		Cache.addSearchHistory(context, "a");
		// Goes only to the circle list, so the plain history below never shows x.
		Cache.addCircleSearchHistory(context, "x");
		Cache.addSearchHistory(context, "c");

		assertEquals(Arrays.asList("c", "b", "a"), Cache.getSearchHistory(context));
		assertEquals(Arrays.asList("x"), Cache.getCircleSearchHistory(context));
	}
}
