package com.lorvaren;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.valvovio.quanqiu.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in its host, Robolectric, against the stand-in server
 * and its sample data, prints what the main screen lists and writes target/main-screen.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {
	@Test
	public void start() throws Exception {
		wxcs main = Robolectric.buildActivity(wxcs.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.ListView01);
		// The list fills in the background, so the wait runs until it has more than three rows.
		waitFor(() -> list.getAdapter().getCount() > 3);
		System.out.println("Main screen lists: " + WxcsTest.items(list));
		View root = main.getWindow().getDecorView();
		// 720 by 1280 pixels, twice the 360 by 640 dp of the qualifier.
		root.measure(View.MeasureSpec.makeMeasureSpec(360 * 2, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(640 * 2, View.MeasureSpec.EXACTLY));
		// Layout gives the view its size; without it the width is 0 and createBitmap throws.
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the working directory, which under mvn is the project root, where target/
		// exists.
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen picture: target/main-screen.png");
	}
}
