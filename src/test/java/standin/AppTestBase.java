/*
 * Subclasses get a new server and data folder before each test and reach them through the
 * protected fields; files a request should find are written into dataDir.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test in the app as Android starts it (App from the manifest), with the stand-in server
 * on this machine as the JVM's HTTP proxy, serving files from a fresh data folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StandInServer server;
	protected File dataDir;

	@Before
	public void startServer() throws IOException {
		dataDir = Files.createTempDirectory("standin").toFile();
		server = new StandInServer(dataDir).start();
		// Proxying is switched on right after start, so the app's requests reach this server from
		// the test's first call.
		server.useAsProxy();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
