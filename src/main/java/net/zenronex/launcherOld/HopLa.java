/*
 * Builds a Swing launcher window that shows a news page, a login row and a row of buttons, and
 * drives one shared FileDownloader through chains of callbacks. User settings live in a
 * Preferences node named after the class, under the keys Mode, LastLogin, MainPath and
 * LastVersion, and MainPath falls back to the working directory. Launching runs in order: fetch
 * the chosen version, fetch its file list, then start the game through Launcher. gameClosed
 * restores the buttons when a step fails or the game ends. Because the downloader is shared, each
 * job first clears or replaces its list and installs the callbacks it needs.
 */
package net.zenronex.launcherOld;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.zenronex.launcherOld.downloader.Downloader;
import net.zenronex.launcherOld.downloader.FileDownloader;
import net.zenronex.launcherOld.downloader.Parser;
import net.zenronex.launcherOld.options.OptionsWindow;

public class HopLa {

	private JFrame frame;

	/**
	 * One downloader serves every job, so its URL list and its success and error callbacks carry
	 * over between jobs unless they are reset.
	 */
	private FileDownloader downloader;
	private Launcher launcher;
	private Preferences prefs;
	private JButton jButton1;
	private JButton jButton2;
	private JCheckBox jCheckBox1;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JTextField jTextField1;
	private JPasswordField passwordField;
	private JComboBox<String> jComboBox1;
	private JScrollPane scrollPane;
	private JEditorPane webInfo;
	private JPanel panel;

	private boolean assets;
	private JPanel panel_1;
	private JButton btnOpcje;
	private JButton btnPobierzPliki;
	private JPanel panel_2;
	private JButton btnPobierzListWersji;
	private JButton btnDodatki;
	private JButton btnPomoc;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Picks Nimbus when it is installed; any failure is only logged, and the default look and
		// feel stays.
		try {
			for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					javax.swing.UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			java.util.logging.Logger.getLogger(HopLa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (InstantiationException ex) {
			java.util.logging.Logger.getLogger(HopLa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			java.util.logging.Logger.getLogger(HopLa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (javax.swing.UnsupportedLookAndFeelException ex) {
			java.util.logging.Logger.getLogger(HopLa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		}
		// The window is built on the event dispatch thread. An exception in the constructor is
		// printed, and no window is shown.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					HopLa window = new HopLa();
					window.frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public HopLa() {
		// initialize must run first, because the preference handling below writes to widgets it
		// creates.
		initialize();

		// Per-user node named after this class's full name; every setting read or written in this
		// class goes through it.
		prefs = Preferences.userRoot().node(this.getClass().getName());
		assets = false;

		System.out.println(Preferences.userRoot().node(this.getClass().getName())+" - "+prefs.absolutePath());

		downloader = new FileDownloader(frame);
		launcher = new Launcher();

		// A missing Mode key counts as online, so the password field stays enabled.
		if(!prefs.getBoolean("Mode", false)){
			jCheckBox1.setSelected(false);
			passwordField.setEnabled(true);
		}
		else{
			jCheckBox1.setSelected(true);
			passwordField.setEnabled(false);
		}

		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));

		jTextField1.setText(prefs.get("LastLogin", "Login"));

		// With no saved game folder the options window opens; its callback re-enables the Options
		// button. The version file below is still read, using the working-directory fallback.
		if(prefs.get("MainPath", null)==null)
		{
			openOptions(new Callable<Void>(){
				@Override
				public Void call() {
					optionsClosed();
					return null;
				}
			});
		}

		try {

			// Example: with no MainPath and a working directory of /game, this reads
			// /game/versions/versions.json.
			ArrayList<String> templist = Parser.parseVersions(prefs.get("MainPath", System.getProperty("user.dir"))+"/versions/versions.json");

			Iterator<String> itr = templist.iterator();
			while(itr.hasNext()){
				jComboBox1.addItem(itr.next());
			}

		} catch (IOException e) {
			// The combo box then stays empty, so the launch handler ignores clicks until the
			// version list is downloaded.
			JOptionPane.showMessageDialog(frame, "Plik z wersjami nie został znaleziony. Wciśnij przycisk: \"Pobierz listę wersji\"", "Nie znaleziono", JOptionPane.INFORMATION_MESSAGE);
		}

		// A saved version that is not in the list leaves the current selection in place: the first
		// item added, or null when the list is empty.
		jComboBox1.setSelectedItem(prefs.get("LastVersion", ""));

	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame();
		frame.setBounds(100, 100, 634, 361);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new BorderLayout());

		scrollPane = new JScrollPane();

		webInfo =  new JEditorPane();
		webInfo.setContentType("text/html");
		webInfo.setBackground(new Color(50, 50, 50, 0));

		try {
			// A failed page load is only printed; the pane stays empty and the window still opens.
			webInfo.setPage("http://launcher-news.example/hopla/launcherOld/news.html");
		} catch (IOException e) {
			e.printStackTrace();
		}

		scrollPane.setViewportView(webInfo);

		frame.getContentPane().add(scrollPane, BorderLayout.CENTER);

		jPanel1 = new JPanel();
		frame.getContentPane().add(jPanel1, BorderLayout.NORTH);

		initializeElements();

		jButton1.setText("jButton1");

		jLabel1.setText("jLabel1");

		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		jPanel1.setBorder(BorderFactory.createEtchedBorder());

		jTextField1 = new JTextField();
		jPanel1.add(jTextField1);
		jTextField1.setText("Login");

		passwordField = new JPasswordField();
		jPanel1.add(passwordField);
		passwordField.setText("Hasło");

		jCheckBox1 = new JCheckBox();
		jPanel1.add(jCheckBox1);
		jCheckBox1.setText("Tryb offline");

		jComboBox1 = new JComboBox<String>();
		jPanel1.add(jComboBox1);

		jButton2 = new JButton();
		jPanel1.add(jButton2);
		jButton2.setText("Uruchom");

		panel = new JPanel();
		frame.getContentPane().add(panel, BorderLayout.SOUTH);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		panel_1 = new JPanel();
		panel_1.setBorder(null);
		panel.add(panel_1);
		panel_1.setLayout(new BoxLayout(panel_1, BoxLayout.X_AXIS));

		btnPobierzPliki = new JButton("Pobierz/Aktualizuj pliki gry");
		btnPobierzPliki.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				downloadGameFiles();
			}
		});

		btnPobierzListWersji = new JButton("Pobierz listę wersji");
		btnPobierzListWersji.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				downloadVersionList();
			}

		});
		panel_1.add(btnPobierzListWersji);
		panel_1.add(btnPobierzPliki);

		panel_2 = new JPanel();
		panel_1.add(panel_2);

		// The launch button starts the download-then-launch chain in jButton2ActionPerformed.
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});
		jCheckBox1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBox1ActionPerformed(evt);
			}
		});
		panel.setBorder(BorderFactory.createEtchedBorder());

		btnOpcje = new JButton("Opcje");
		// The options window reports closing through optionsClosed, which re-enables this button.
		btnOpcje.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				openOptions(new Callable<Void>(){
					@Override
					public Void call() {
						optionsClosed();
						return null;
					}
				});
			}
		});

		btnPomoc = new JButton("Pomoc");
		panel.add(btnPomoc);

		btnDodatki = new JButton("Dodatki");
		panel.add(btnDodatki);
		panel.add(btnOpcje);

		btnOpcje.setSize(btnOpcje.getSize().width, 10);

		frame.setTitle("HopLa - Minecraft Launcher by Kowal");
	}

	/**
	 * Fetches the asset index into MainPath/assets/assets.xml, then continues in
	 * afterAssetListDownload. The list and any earlier callback are cleared first, so only this
	 * job's callback fires.
	 */
	private void downloadGameFiles() {
		downloader.clearList();
		downloader.unsetCallableFunction();
		// Each entry is a source URL and a local destination joined by a semicolon.
		downloader.addToList("https://s3.amazonaws.com/Minecraft.Resources;"+prefs.get("MainPath", System.getProperty("user.dir"))+"/assets/assets.xml");
		downloader.setCallableFunction(new Callable<Void>(){

			@Override
			public Void call() {
				afterAssetListDownload();
				return null;
			}
		});

		try {
			downloader.download(false, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the shared downloader and the game folder to Downloader.downloadAssets, with
	 * gameClosed as its completion callback.
	 */
	private void afterAssetListDownload() {
		Downloader.downloadAssets(downloader, prefs.get("MainPath", System.getProperty("user.dir")),new Callable<Void>(){
			@Override
			public Void call() {
				gameClosed();
				return null;
			}
		},true);
	}

	/**
	 * Same pattern as downloadGameFiles, but saves versions.json under MainPath/versions and then
	 * reloads the combo box in afterVersionsDownload.
	 */
	private void downloadVersionList() {
		downloader.clearList();
		downloader.unsetCallableFunction();
		downloader.addToList("https://s3.amazonaws.com/Minecraft.Download/versions/versions.json;"+prefs.get("MainPath", System.getProperty("user.dir"))+"/versions/versions.json");
		downloader.setCallableFunction(new Callable<Void>(){
			@Override
			public Void call() {
				afterVersionsDownload();
				return null;
			}
		});

		try {
			downloader.download(false, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * initialize replaces the login field, password field, check box and combo box with new
	 * instances right after this call. Those later instances are the ones placed in the panel and
	 * used elsewhere.
	 */
	private void initializeElements(){
		jButton1 = new JButton();
		jLabel1 = new JLabel();
		passwordField = new JPasswordField();
		jComboBox1 = new JComboBox<String>();
		jCheckBox1 = new JCheckBox();
		jTextField1 = new JTextField();
	}

	/**
	 * Runs as the downloader's success callback once versions.json is saved. The reset afterwards
	 * stops this callback from firing again on a later job that sets no callback of its own.
	 */
	private void afterVersionsDownload() {

		try {
			ArrayList<String> templist = Parser.parseVersions(prefs.get("MainPath", System.getProperty("user.dir"))+"/versions/versions.json");

			// The new list replaces the one loaded before.
			jComboBox1.removeAllItems();
			Iterator<String> itr = templist.iterator();
			while(itr.hasNext()){
				jComboBox1.addItem(itr.next());
			}

		} catch (IOException e) {
			JOptionPane.showMessageDialog(frame, "Wystąpił błąd podczas ładowania pliku wersji. Spróbuj pobrać plik ponownie. Jeśli problem się powtarza wypełnij zgłoszenie błędu dostępne w \"Dodatki\"", "Błąd", JOptionPane.ERROR_MESSAGE);
		}
		downloader.clearList();
		downloader.unsetCallableFunction();
		// The launch button is re-enabled even if parsing failed; with an empty list its handler
		// simply returns.
		jButton2.setEnabled(true);
		jButton2.setText("Uruchom");
	}

	/**
	 * First launch step: locks the launch and Options buttons and stores the login and version. It
	 * then asks Downloader.downloadVersion to fetch the chosen version and continue in
	 * furtherDownload.
	 */
	private void jButton2ActionPerformed(ActionEvent evt) {
		// No version to run until the version list is loaded.
		if(jComboBox1.getSelectedItem() == null) return;
		jButton2.setEnabled(false);
		btnOpcje.setEnabled(false);
		jButton2.setText("Czekaj...");

		launcher.setVersion(jComboBox1.getSelectedItem().toString());
		launcher.setPath(prefs.get("MainPath", System.getProperty("user.dir")));
		launcher.setNickname(jTextField1.getText());

		// Saved before any download, so the choice persists even if a later step fails.
		prefs.put("LastLogin", jTextField1.getText());
		prefs.put("LastVersion", jComboBox1.getSelectedItem().toString());

		downloader.clearList();
		// A download error in this step restores the buttons through gameClosed.
		downloader.setErrFunction(new Callable<Void>(){
			@Override
			public Void call() {
				gameClosed();
				return null;
			}
		});

		Downloader.downloadVersion(downloader, jComboBox1.getSelectedItem().toString(), prefs.get("MainPath", System.getProperty("user.dir")), new Callable<Void>(){
			@Override
			public Void call() {
				furtherDownload();
				return null;
			}
		});

	}

	/**
	 * Second step: Downloader.downloadFiles builds the file list for the selected version, the
	 * downloader fetches it, and then launch runs. An IOException while building the list ends the
	 * chain through gameClosed.
	 */
	private void furtherDownload(){
		try {
			downloader.setList(Downloader.downloadFiles(downloader, jComboBox1.getSelectedItem().toString(), prefs.get("MainPath", System.getProperty("user.dir"))));

			downloader.setCallableFunction(new Callable<Void>(){
				@Override
				public Void call() {
					launch();
					return null;
				}
			});

			downloader.setErrFunction(new Callable<Void>(){
				@Override
				public Void call() {
					gameClosed();
					return null;
				}
			});

			downloader.download(false, false);
		} catch (IOException e) {
			e.printStackTrace();
			gameClosed();
		}
	}

	/**
	 * Final step: clears the downloader's callbacks and list so a finished job cannot trigger them
	 * again, then starts the game. gameClosed runs when the launcher calls back or when starting
	 * throws.
	 */
	private void launch(){
		try {
			downloader.unsetCallableFunction();
			downloader.unsetErrFunction();
			downloader.clearList();
			launcher.launch(new Callable<Void>(){
				@Override
				public Void call() {
					gameClosed();
					return null;
				}
			}, prefs);
		} catch (IOException e) {
			e.printStackTrace();
			gameClosed();
		}
	}

	/**
	 * Shared end of every launch path: re-enables the launch and Options buttons and empties the
	 * download list.
	 */
	private void gameClosed(){
		jButton2.setEnabled(true);
		jButton2.setText("Uruchom");
		btnOpcje.setEnabled(true);
		downloader.clearList();
	}

	/**
	 * Offline mode disables the password field, and the choice is saved under Mode for the next
	 * start.
	 */
	private void jCheckBox1ActionPerformed(ActionEvent evt) {
		if(jCheckBox1.isSelected())passwordField.setEnabled(false);else passwordField.setEnabled(true);
		prefs.putBoolean("Mode", jCheckBox1.isSelected());
	}

	/**
	 * Options stays disabled until the window calls the callback.
	 */
	private void openOptions(Callable<Void> callable){
		btnOpcje.setEnabled(false);
		new OptionsWindow(frame, prefs, callable);
	}

	/**
	 * Also restores the launch button if it was left disabled.
	 */
	private void optionsClosed(){
		btnOpcje.setEnabled(true);
		if(!jButton2.isEnabled()){
			jButton2.setEnabled(true);
			jButton2.setText("Uruchom");
		}
	}
}
