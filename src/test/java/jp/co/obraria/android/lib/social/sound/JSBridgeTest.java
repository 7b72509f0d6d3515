/*
 * Checks the sound methods a game page reaches through the web view's android JavaScript
 * interface. These cover comparing a stored file's SHA-1, downloading a zip with its progress
 * dialog, error, retry and cancel, and preparing, playing and stopping sounds. Before each test
 * external storage is marked mounted, a user is signed in through the Authorizer stub, and
 * MainActivity is built; its bridge and external data folder are kept in fields. Zips are written
 * under dataDir for the server to answer with, and results are read through the web view's last
 * loaded URL. Background work is awaited with waitFor, which also runs main-looper tasks.
 */
package jp.co.obraria.android.lib.social.sound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.obraria.android.lib.social.MainActivity;
import jp.co.obraria.android.lib.social.R;
import jp.co.obraria.app.android.lib.commons.file.FileUtil;
import net.talveren.asdk.api.auth.Authorizer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.AppTestBase;

public class JSBridgeTest extends AppTestBase {
	/**
	 * Redirect and error pages passed to downloadSoundFile; loading one of them is how the bridge
	 * reports success or failure.
	 */
	private static final String OK = "http://game.example/contents/sound/ok";
	private static final String NG = "http://game.example/contents/sound/ng";

	private WebView webView;
	private JSBridge bridge;
	/**
	 * The app's external data folder with a trailing separator; the bridge reads and unpacks sound
	 * files here.
	 */
	private String dir;

	@Before
	public void startGame() {
		// Set before the activity exists, so its setup sees external storage as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The stub ignores the activity and the flag and calls no listener when they are null. It
		// stores a user id and a token, so MainActivity starts signed in.
		Authorizer.authorize(null, null, null, 2);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		webView = activity.findViewById(R.id.lib_social_webview);
		// The interface registered under the name android; the cast fails if another object is
		// there.
		bridge = (JSBridge) shadowOf(webView).getJavascriptInterface("android");
		dir = FileUtil.getExternalStoragePackageDataDir(activity, true) + File.separator;
	}

	@Test
	public void pageSeesTheSoundMethods() {
		for (String name : new String[] {"existsSoundFile", "downloadSoundFile", "initSoundFiles",
				"playSoundFile", "stopSoundFile", "releaseSoundFiles"}) {
			boolean seen = false;
			// getMethods lists public methods, inherited ones included. The |= keeps any overload
			// with that name that carries @JavascriptInterface, without which the page could not
			// call it.
			for (java.lang.reflect.Method m : JSBridge.class.getMethods()) {
				seen |= m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class);
			}
			assertTrue(name, seen);
		}
	}

	@Test
	public void existsSoundFileComparesTheSha1() throws Exception {
		byte[] data = "sound".getBytes("UTF-8");
		Files.write(new File(dir, "a.ogg").toPath(), data);
		// Return codes: 1 for a matching hash, -1 for a file whose hash differs, 0 for no file.
		assertEquals(1, bridge.existsSoundFile("a.ogg", sha1(data)));
		assertEquals(-1, bridge.existsSoundFile("a.ogg", sha1("other".getBytes("UTF-8"))));
		assertEquals(0, bridge.existsSoundFile("none.ogg", sha1(data)));
	}

	@Test
	public void downloadSoundFileUnzipsAndRedirects() throws Exception {
		// The zip's real SHA-1 lets the download pass; waitFor ends when the redirect page loads.
		bridge.downloadSoundFile(json(sha1(serveZip())));
		waitFor(() -> OK.equals(shadowOf(webView).getLastLoadedUrl()));
		// The entry keeps its folder when unpacked, and the progress dialog is closed afterwards.
		assertEquals("sound", new String(Files.readAllBytes(new File(dir, "se/a.ogg").toPath()), "UTF-8"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void wrongHashShowsErrorRetriesAndOkLoadsErrorUrl() throws Exception {
		serveZip();
		// The SHA-1 of no bytes never matches the served zip, so the check fails after the
		// download. The error view then appears, and both the zip and its contents must be gone.
		bridge.downloadSoundFile(json(sha1(new byte[0])));
		Dialog dialog = ShadowDialog.getLatestDialog();
		View error = dialog.findViewById(R.id.errorDialog);
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		assertFalse(new File(dir, "x.zip").exists());
		assertFalse(new File(dir, "se/a.ogg").exists());

		// Retry hides the error at once and downloads again; two requests for the zip prove the
		// second fetch happened.
		dialog.findViewById(R.id.buttonRetry).performClick();
		assertEquals(View.GONE, error.getVisibility());
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(2, server.requests().stream().filter(r -> r.path.equals("/sound/x.zip")).count());

		// OK on the error loads the error page and closes the dialog.
		dialog.findViewById(R.id.buttonOK).performClick();
		assertEquals(NG, shadowOf(webView).getLastLoadedUrl());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelClosesTheDialogAndKeepsNoFile() throws Exception {
		bridge.downloadSoundFile(json(sha1(serveZip())));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel during the download must close the dialog, leave no zip behind and return to the
		// top page.
		dialog.findViewById(R.id.buttonCnacel).performClick();
		waitFor(() -> !dialog.isShowing() && !new File(dir, "x.zip").exists());
		assertEquals("http://game.example/contents/top", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void initSoundFilesThenPlayAndStop() throws Exception {
		File file = new File(dir, "a.ogg");
		Files.write(file.toPath(), new byte[] {1});
		// Registers the file with ShadowMediaPlayer, giving it a 1000 ms duration and no
		// preparation delay; without this the shadow rejects the path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		bridge.initSoundFiles(new String[] {"a.ogg"});
		// Success is reported by loading a javascript: URL into the page.
		assertEquals("javascript:initSuccess()", shadowOf(webView).getLastLoadedUrl());
		// Reads the private soundMap by reflection, so renaming that field in JSBridge breaks the
		// test.
		Map<String, MediaPlayer> players = ReflectionHelpers.getField(bridge, "soundMap");
		ShadowMediaPlayer player = shadowOf(players.get("a.ogg"));
		// EMULATE makes calls in a wrong state behave as on a device instead of being ignored.
		// Playing again after stop must therefore take a valid path back to STARTED.
		player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		bridge.playSoundFile("a.ogg");
		assertEquals(State.STARTED, player.getState());
		bridge.stopSoundFile("a.ogg");
		assertFalse(players.get("a.ogg").isPlaying());
		bridge.playSoundFile("a.ogg");
		assertEquals(State.STARTED, player.getState());

		// One missing file makes init report error code 1 with that file's name, even though a.ogg
		// exists.
		bridge.initSoundFiles(new String[] {"a.ogg", "none.ogg"});
		assertEquals("javascript:initError({'code':'1','message':'FileIsNotFound','fileName':'none.ogg'})",
				shadowOf(webView).getLastLoadedUrl());
	}

	/**
	 * Builds a zip in memory with one entry se/a.ogg holding sound, saves it as sound/x.zip under
	 * dataDir so the server answers that path, and returns its bytes for hashing. The try block
	 * closes the stream first, which writes the zip's end records; bytes taken before that would
	 * not form a complete zip.
	 */
	private byte[] serveZip() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("se/a.ogg"));
			zip.write("sound".getBytes("UTF-8"));
		}
		new File(dataDir, "sound").mkdirs();
		Files.write(new File(dataDir, "sound/x.zip").toPath(), bytes.toByteArray());
		return bytes.toByteArray();
	}

	/**
	 * Builds the downloadSoundFile argument: the three URLs URL-encoded inside JSON, the expected
	 * hash and a dialog message.
	 */
	private static String json(String hash) throws Exception {
		return new JSONObject().put("url", URLEncoder.encode("http://game.example/sound/x.zip", "UTF-8"))
				.put("hash", hash).put("redirect", URLEncoder.encode(OK, "UTF-8"))
				.put("error", URLEncoder.encode(NG, "UTF-8")).put("message", "DL").toString();
	}

	private static String sha1(byte[] data) throws Exception {
		// Signum 1 keeps the digest positive, and %040x pads to 40 lowercase hex digits. A digest
		// whose first byte is zero therefore still gives 40 digits, with leading zeros.
		return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(data)));
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 s, each idling the main looper so posted UI work
		// runs. The final assert checks again, so a timeout fails rather than passes.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
