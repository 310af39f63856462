// Stand-in for the game, which can't be had here: stubs/start compiles it as each version's jar, and
// HopLa's Launcher starts it. It prints what it got, then exits.
import java.io.File;
import java.util.Arrays;

public class StubGame {

	public static void main(String[] args) {
		String natives = System.getProperty("java.library.path");
		System.out.println("Gra (zastępstwo) - argumenty: " + String.join(" ", args));
		System.out.println("classpath: " + System.getProperty("java.class.path"));
		System.out.println("java.library.path: " + natives);
		System.out.println("natives: " + Arrays.toString(new File(natives).list()));
	}
}
