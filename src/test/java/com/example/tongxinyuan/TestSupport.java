/*
 * Shared setup for the Robolectric tests. server() copies the stub server's data folder into a
 * temp directory, leaving out upload files, and starts the stub server as a separate JVM on the
 * port taken from the txy.server property. It remembers the copy, so later calls reuse the same
 * process. login() calls server() first, then writes the preferences, a cached school list and the
 * SQLite rows the app expects after signing in, and resets the shared static selections. waitFor()
 * runs the main looper while background work finishes, and lastUpload() reads what the server
 * recorded in its copy.
 */
package com.example.tongxinyuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.tongxinyuan.application.Constants;
import com.example.tongxinyuan.application.ProjectApplication;
import com.example.tongxinyuan.sqlite.DBManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.Assert;

/** Starts the stub server once, writes the login's state and waits on the main looper. */
public class TestSupport {
	/**
	 * server() uses the text after the last ':' as the port, so the value must end in a port
	 * number; when the property is absent this is null and the first server() call throws.
	 */
	public static final String SERVER = System.getProperty("txy.server");
	/**
	 * Stays null until the first server() call completes; because the method is synchronized and
	 * checks this field, the server starts at most once per JVM.
	 */
	private static Path data;

	/** The server's data folder (a copy of stubs/server/data); starts the server on first use. */
	public static synchronized Path server() throws Exception {
		if (data == null) {
			Path copy = Files.createTempDirectory("txy");
			// Files.walk yields a directory before its contents, so each folder is created before
			// the files inside it are copied.
			try (Stream<Path> files = Files.walk(Paths.get("stubs/server/data"))) {
				for (Path p : (Iterable<Path>) files::iterator) {
					Path to = copy.resolve(Paths.get("stubs/server/data").relativize(p).toString());
					if (Files.isDirectory(p)) {
						Files.createDirectories(to);
					} else if (!p.toString().contains("uploads")) {
						Files.copy(p, to);
					}
				}
			}
			String port = SERVER.substring(SERVER.lastIndexOf(':') + 1);
			Process process = new ProcessBuilder(
					Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
					"stubs/server/TxyServer.java", port, copy.toString()).redirectErrorStream(true).start();
			// The shutdown hook stops the server process when the test JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = out.readLine();
			// Reading this first line also waits for startup: it must report that the server is
			// listening, otherwise the test fails with that line in its message.
			Assert.assertTrue("server: " + line, line != null && line.contains("listening"));
			// The remaining output is read and dropped on its own thread so the server never
			// blocks on a full output pipe.
			new Thread(() -> { try { while (out.readLine() != null) { } } catch (Exception e) { } }).start();
			data = copy;
		}
		return data;
	}

	/** What the login leaves: prefs, the cached school list, GRADE and CHILD rows. */
	public static void login(Context c) throws Exception {
		server();
		c.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString("mAccounts", "teacher01").putString("TENANT_ID", "txy01")
				.putString("ORG_IDS", "1000000101").putString("SCHOOLID", "10000001,10000002")
				.putString("username", "teacher01").putString("nikeName", "王老师").commit();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
				new File(c.getFilesDir(), "teacher01selectSchoolInfo")))) {
			// The school list is stored as a serialized Java String that holds JSON, in a file
			// whose name starts with the account.
			out.writeObject("[{\"SCHOOL_ID\":\"10000001\",\"SCHOOL_NAME\":\"阳光幼儿园\"}]");
		}
		// GRADE gets two classes and CHILD gets one child in each of them; CircleTest's audience
		// checks read these rows back.
		DBManager db = DBManager.getDbInstance(c, "GRADE");
		db.insert(row("ORG_ID", "1000000101", "ORG_NAME", "大一班"), "GRADE");
		db.insert(row("ORG_ID", "1000000102", "ORG_NAME", "中二班"), "GRADE");
		db.insert(row("CUID", "c1", "SNAME", "王小明", "SNUMBER", "S001", "CHILDORG", "1000000101", "CHILDORGNAME", "大一班"), "CHILD");
		db.insert(row("CUID", "c2", "SNAME", "张小刚", "SNUMBER", "S003", "CHILDORG", "1000000102", "CHILDORGNAME", "中二班"), "CHILD");
		// These statics outlive a single activity, so they are cleared here; tempSelectString "1"
		// stands for the public audience.
		ProjectApplication.tempSelectPictureBean.clear();
		ProjectApplication.selectClass.clear();
		ProjectApplication.mapParents.clear();
		Constants.tempSelectString = "1";
	}

	public static ContentValues row(String... pairs) {
		ContentValues values = new ContentValues();
		// Arguments alternate key and value, so row("A","1","B","2") puts A=1 and B=2; an odd
		// count throws on the last key.
		for (int i = 0; i < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		return values;
	}

	/** The text of TextView id in v. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Idles the main looper until done holds, for about 20 s at most (the clock is Robolectric's). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 1000 rounds with a 20 ms sleep give about 20 s of wall time; idle() runs whatever
		// background threads posted to the main looper before done is checked.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		Assert.fail("timed out");
	}

	/** The last line of an uploads/*.jsonl file of the server, "" when none. */
	public static String lastUpload(String name) throws Exception {
		Path file = server().resolve("uploads").resolve(name);
		if (!Files.exists(file)) {
			return "";
		}
		// trim drops the trailing newline, so the last element is the final record and not an
		// empty string.
		String[] lines = Files.readString(file).trim().split("\n");
		return lines[lines.length - 1];
	}
}
