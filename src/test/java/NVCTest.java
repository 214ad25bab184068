/*
 * Tests that NVC.main, given a source folder, a target folder and a suffix, copies matching files
 * into nested upper-case folders under the target and prints each new path, and that any other
 * argument count only prints usage; output is captured through run.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NVCTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Swaps System.out for an auto-flushing buffer so everything main prints is captured; the
	 * finally block restores the real stream even if main throws.
	 */
	private String run(String... args) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			NVC.main(args);
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	private void write(File f, byte[] bytes) throws Exception {
		// Files.write does not create missing parent folders, so they are made first.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), bytes);
	}

	@Test
	public void restructuresMatchingFilesByNamePrefix() throws Exception {
		File from = tmp.newFolder("from");
		String to = new File(tmp.getRoot(), "to").getPath();
		// Bytes 0 and 255 check that content is copied as raw bytes, not as text.
		byte[] ab = {1, 2, 0, (byte) 255};
		byte[] con = "device name".getBytes("UTF-8");
		write(new File(from, "a-b.txt"), ab);
		write(new File(from, "sub/con.txt"), con);
		// Does not end in .txt, so it must not be copied; the file count of 2 below confirms this.
		write(new File(from, "sub/deep/note.md"), "skip".getBytes("UTF-8"));

		String out = run(from.getPath(), to, ".txt");

		String abPath = to + "/A/AB/ABT/A-B.TXT";
		String conPath = to + "/C/CO/CON_/CON.TXT";
		assertArrayEquals(ab, Files.readAllBytes(new File(abPath).toPath()));
		assertArrayEquals(con, Files.readAllBytes(new File(conPath).toPath()));
		try (Stream<?> files = Files.walk(new File(to).toPath()).filter(Files::isRegularFile)) {
			assertEquals(2, files.count());
		}
		// Print order follows folder traversal, so lines are sorted before comparing; \R matches
		// any line break.
		String[] lines = out.trim().split("\\R");
		Arrays.sort(lines);
		assertArrayEquals(new String[] {abPath, conPath}, lines);
	}

	@Test
	public void otherArgumentCountPrintsUsageOnly() throws Exception {
		File from = tmp.newFolder("from");
		write(new File(from, "a.txt"), new byte[] {1});
		File to = new File(tmp.getRoot(), "to");

		String out = run(from.getPath(), to.getPath());

		// The usage text embeds a literal \n but ends with the platform line separator.
		assertEquals("Usage:\njava NVC from to suffix" + System.lineSeparator(), out);
		// No target folder shows that nothing was copied.
		assertFalse(to.exists());
	}
}
