/*
 * Starts the app as its manifest configures it and checks what comes up: the application object is
 * MyApplication, which started PushSubService1 and then PushSubService2, the JPush alias is empty,
 * and the launched MainActivity shows its title with the home tab checked and the first page
 * shown.
 */
package com.renvivik.kzyy;

import android.widget.RadioButton;
import android.widget.TextView;

import com.renvivik.kzyy.activity.MainActivity;
import com.renvivik.kzyy.application.MyApplication;
import com.renvivik.kzyy.service.PushSubService1;
import com.renvivik.kzyy.service.PushSubService2;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

	@Test
	public void appComesUpFromTheManifestOnTheHomeTab() throws Exception {
		assertTrue(context() instanceof MyApplication);
		ShadowApplication app = shadowOf((MyApplication) context());
		// getNextStartedService takes started services off a queue in the order they were started,
		// so these two lines also check that order.
		assertEquals(PushSubService1.class.getName(), app.getNextStartedService().getComponent().getClassName());
		assertEquals(PushSubService2.class.getName(), app.getNextStartedService().getComponent().getClassName());
		// The alias field is private and static with no getter, so reflection reads it; get takes
		// null for a static field.
		Field alias = JPushInterface.class.getDeclaredField("alias");
		alias.setAccessible(true);
		assertEquals("", alias.get(null));

		MainActivity main = launch();
		assertEquals("安和掌上药店", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(((RadioButton) main.findViewById(R.id.rb_main)).isChecked());
		assertEquals(0, main.vp_content.getCurrentItem());
	}
}
