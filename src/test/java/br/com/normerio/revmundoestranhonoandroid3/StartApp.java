package br.com.normerio.revmundoestranhonoandroid3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import br.com.normerio.revmundoestranhonoandroid3.browseview.view.ImageCardView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): opens the app the way a user does, in Robolectric as its host, against the
 * stand-in server, prints what the first screen shows and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Host.startServer();
		final CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		final View root = activity.getWindow().getDecorView();
		boolean shown = Host.idleUntil(() -> !Host.find(root, ImageCardView.class).isEmpty(), 30000);
		System.out.println(shown ? "== The first screen shows:" : "== No cards after 30 s; the screen shows:");
		for (String text : Host.texts(root)) {
			System.out.println("  " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== Screenshot: target/start.png");
	}
}
