/*
 * Checks the app's state right after startup. First, every Consts link is built from the host that
 * startup sets. Second, each resource pinned in public.xml keeps its fixed id in the resource
 * table and in every listed R class.
 */
package jp.co.obraria.android.lib.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.nio.file.Files;

import net.talveren.asdk.api.GreePlatform;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;

public class AppStartupTest extends AppTestBase {

	@Test
	public void appOnCreateSetsHostThenConstsBuildsEveryLink() {
		assertEquals("http://game.example", Consts.FIXED_URL);
		assertEquals("http://game.example/contents/top", Consts.TOP_LINK);
		assertEquals("http://game.example/contents/mypage", Consts.MYPAGE_LINK);
		assertEquals("http://game.example/contents/avatar/shop", Consts.AVATAR_LINK);
		assertEquals("http://game.example/contents/shop", Consts.SHOP_LINK);
		assertEquals("http://game.example/contents/help/allhelp", Consts.HELP_LINK);
		assertEquals("http://game.example/contents/point/greecallback", Consts.BILLING_API);
		assertEquals("http://game.example/contents/userinfo/take_over_reg", Consts.RECOVERY_LINK);
		assertEquals("http://game.example/", Consts.PUSH_LINK);
		// the GREE platform was started: no user is signed in yet
		assertNull(GreePlatform.getLocalUserId());
	}

	/** Each resource pinned in public.xml resolves at the number every R class gives it. */
	@Test
	public void eachUsedResourceResolvesAtItsRNumber() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Resources res = context.getResources();
		String xml = new String(Files.readAllBytes(new File("src/main/res/values/public.xml").toPath()), "UTF-8");
		// The regex expects the attributes in the order type, name, id, separated by single
		// spaces. An entry written differently is neither matched nor counted.
		Matcher m = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(xml);
		Class<?>[] rs = { R.class, jp.co.obraria.android.lib.gcm.R.class,
				jp.co.obraria.app.android.launcher.R.class, jp.co.obraria.android.lib.cycrypt.R.class };
		int count = 0;
		while (m.find()) {
			// The hex id is parsed as a long and then cast, so ids at or above 0x80000000 keep
			// their 32-bit value; for example, 0x7f020001 gives 2130837505.
			int id = (int) Long.parseLong(m.group(3), 16);
			// Both directions must agree: the name resolves to this id through getIdentifier, and
			// the id resolves back to the same entry name.
			assertEquals(m.group(2), id, res.getIdentifier(m.group(2), m.group(1), context.getPackageName()));
			assertEquals(m.group(2), res.getResourceEntryName(id));
			for (Class<?> r : rs) {
				// Nested classes are matched by simple name against the type, so the type string
				// checks the string class of each R in rs.
				for (Class<?> type : r.getClasses()) {
					if (type.getSimpleName().equals(m.group(1))) {
						try {
							Field f = type.getField(m.group(2));
							assertEquals(r.getName() + "." + m.group(2), id, f.getInt(null));
						} catch (NoSuchFieldException absent) {
							// not every R class names every resource
						}
					}
				}
			}
			count++;
		}
		// Adding or removing a public.xml entry changes this total, and the number here must then
		// be updated.
		assertEquals(53, count);
	}
}
