package com.renvivik.kzyy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (not part of the test run): the stub server, MyApplication, then the launcher
 * activity; writes a picture of the main window. Run: mvn -B test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		// The stub HTTP and picture loads post from real threads to the main looper; 50 idles 20
		// ms apart give them about one second.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a zero size, so the window must be laid out by now.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/main-window.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Main window: " + file);
	}
}
