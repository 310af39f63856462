/*
 * Builds and shows a modeless settings dialog with two tabs. The first chooses the game folder,
 * stored under the MainPath preference. The second holds a command prefix, stored under Prefix.
 * Everything is built and displayed inside the constructor. The Close button and the window's
 * close box both run the supplied callback and then dispose the dialog. Close stays disabled until
 * MainPath has a value, so on first use a folder must be picked before that button works.
 */
package net.zenronex.launcherOld.options;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

/**
 * The Class OptionsWindow.
 */
public class OptionsWindow {

	/** The dialog. */
	private JDialog dialog;
	
	/** The callable. */
	private Callable<Void> callable;
	
	/** The game path field. */
	private JTextField pathField;
	
	/** The prefs. */
	private Preferences prefs;
	
	/** The close button. */
	JButton btnZamknij;
	
	/** The command prefix field. */
	private JTextField prefixField;
	
	/**
	 * Instantiates a new options window.
	 *
	 * @param parent the parent
	 * @param _prefs the prefs
	 * @param _callable the callable
	 */
	public OptionsWindow(JFrame parent, Preferences _prefs, Callable<Void> _callable) {
		// Run on every closing path, before the dialog is disposed.
		callable = _callable;
		dialog = new JDialog(parent);
		dialog.setResizable(false);
		prefs = _prefs;
		dialog.setTitle("Opcje");
		
		btnZamknij = new JButton("Zamknij");
		btnZamknij.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				close();
			}
		});
		pathField = new JTextField();
		// The null default tells an absent key apart from a stored one. With no stored path, the
		// field stays empty and Close stays disabled.
		if(prefs.get("MainPath", null)==null) btnZamknij.setEnabled(false);
		else pathField.setText(prefs.get("MainPath", ""));
		dialog.setSize(350, 400);
		dialog.setLocationRelativeTo(parent);
		// Leaves the close box to exitListener below, which runs the callback before disposing;
		// the default would dispose without running it.
		dialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		dialog.getContentPane().setLayout(new BorderLayout(0, 0));
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		dialog.getContentPane().add(tabbedPane, BorderLayout.CENTER);
		
		JPanel panel = new JPanel();
		tabbedPane.addTab("Ogólne", null, panel, null);
		
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new TitledBorder(null, "\u015Acie\u017Cka gry", TitledBorder.LEFT, TitledBorder.TOP, null, null));
		GroupLayout gl_panel = new GroupLayout(panel);
		gl_panel.setHorizontalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addContainerGap()
					.addComponent(panel_1, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
					.addContainerGap())
		);
		gl_panel.setVerticalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addContainerGap()
					.addComponent(panel_1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(270, Short.MAX_VALUE))
		);
		panel_1.setLayout(new BoxLayout(panel_1, BoxLayout.X_AXIS));
		// Not editable, so the path changes only through the chooser in pathSelector.
		pathField.setEditable(false);
		
		panel_1.add(pathField);
		
		JButton btnWybierz = new JButton("Wybierz");
		btnWybierz.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pathSelector();
			}
		});
		panel_1.add(btnWybierz);
		panel.setLayout(gl_panel);
		
		JPanel panel_3 = new JPanel();
		tabbedPane.addTab("Inne", null, panel_3, null);
		
		JPanel panel_4 = new JPanel();
		panel_4.setBorder(new TitledBorder(null, "Prefix komendy", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GroupLayout gl_panel_3 = new GroupLayout(panel_3);
		gl_panel_3.setHorizontalGroup(
			gl_panel_3.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_panel_3.createSequentialGroup()
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(panel_4, GroupLayout.PREFERRED_SIZE, 332, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		gl_panel_3.setVerticalGroup(
			gl_panel_3.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_panel_3.createSequentialGroup()
					.addContainerGap(204, Short.MAX_VALUE)
					.addComponent(panel_4, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		panel_4.setLayout(new GridLayout(0, 1, 0, 0));
		
		JLabel lblNpOptirunprimusrunDla = new JLabel("Np. optirun/primusrun dla Linuxa");
		panel_4.add(lblNpOptirunprimusrunDla);
		
		JPanel panel_5 = new JPanel();
		panel_4.add(panel_5);
		panel_5.setLayout(new BoxLayout(panel_5, BoxLayout.X_AXIS));
		
		prefixField = new JTextField();
		panel_5.add(prefixField);
		prefixField.setColumns(10);
		// Preloads the stored prefix. Edits are written only when the confirm button is pressed,
		// so closing without it leaves the stored value as it was.
		prefixField.setText(prefs.get("Prefix", ""));
		
		JButton btnZatwierd = new JButton("Zatwierd\u017A");
		btnZatwierd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				savePrefix();
			}
		});
		panel_5.add(btnZatwierd);
		panel_3.setLayout(gl_panel_3);
		
		JPanel panel_2 = new JPanel();
		panel_2.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
		dialog.getContentPane().add(panel_2, BorderLayout.SOUTH);
		panel_2.add(btnZamknij);
		
		// A JDialog built with only a parent is modeless, so setVisible returns at once and the
		// listener below is still attached.
		dialog.setVisible(true);
		
		WindowListener exitListener = new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
		        try {
					// Same sequence as close(): a failing callback is printed and the dialog is
					// still disposed.
					callable.call();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				dialog.dispose();
		    }
		};
		dialog.addWindowListener(exitListener);
	}

	/**
	 * Path selector.
	 */
	private void pathSelector() {
		
		JFileChooser chooser = new JFileChooser();
		// With no path chosen yet the chooser opens in the working directory; otherwise it opens
		// at the current path.
		if (pathField.getText().isEmpty()) chooser.setCurrentDirectory(new File("."));
		else chooser.setCurrentDirectory(new File(pathField.getText()));
		chooser.setDialogTitle("Wybierz folder dla Minecraft...");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION) {
		    System.out.println(chooser.getSelectedFile());
		    pathField.setText(chooser.getSelectedFile().toString());
		    // Written to Preferences immediately, without a separate save step. The message that
		    // follows asks the user to restart so the new folder is used.
		    prefs.put("MainPath", pathField.getText());
		    // The first successful choice unlocks Close, matching the check made in the
		    // constructor.
		    if(!btnZamknij.isEnabled()) btnZamknij.setEnabled(true);
		    JOptionPane.showMessageDialog(dialog,
				    "Uwaga. Po zmianie ścieżki uruchom launcherOld ponownie!",
				    "Uruchom ponownie!",
				    JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Close.
	 */
	private void close() {
		try {
			// Exceptions from the callback are printed rather than rethrown, so dispose below
			// always runs.
			callable.call();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dispose();
	}
	
	/**
	 * Save prefix.
	 */
	private void savePrefix() {
		// Stores the text exactly as typed, including an empty string, which clears any previous
		// prefix.
		prefs.put("Prefix", prefixField.getText());
	}
}
