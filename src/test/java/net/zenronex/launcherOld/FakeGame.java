package net.zenronex.launcherOld;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

/**
 * The game for the run test: writes to game.txt, in the folder it runs in, what it got.
 */
public class FakeGame {

	public static void main(String[] args) throws IOException {
		String natives = System.getProperty("java.library.path");
		PrintWriter out = new PrintWriter("game.txt", "UTF-8");
		out.println(System.getenv("HOPLA_PREFIX"));
		out.println(System.getProperty("java.class.path"));
		out.println(natives);
		out.println(Arrays.toString(new File(natives).list()));
		out.println(String.join(" ", args));
		out.close();
	}
}
