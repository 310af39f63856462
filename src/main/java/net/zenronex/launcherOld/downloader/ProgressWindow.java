package net.zenronex.launcherOld.downloader;

import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Modeless window with the file being downloaded, its progress and the progress of the whole list.
 * Closing it asks FileDownloader to stop.
 */
public class ProgressWindow {

	private JDialog dialog;
	private JLabel label;
	private JProgressBar fileBar;
	private JProgressBar stepBar;
	private volatile boolean closed = false;

	public ProgressWindow(JFrame parent) {
		dialog = new JDialog(parent, "Pobieranie");
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(0, 1, 0, 5));
		label = new JLabel("Pobieranie...");
		panel.add(label);
		fileBar = new JProgressBar(0, 100);
		fileBar.setStringPainted(true);
		panel.add(fileBar);
		stepBar = new JProgressBar(0, 100);
		stepBar.setStringPainted(true);
		panel.add(stepBar);
		dialog.getContentPane().add(panel);

		dialog.setSize(350, 130);
		dialog.setLocationRelativeTo(parent);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closed = true;
			}
		});
	}

	public void setVisible(boolean visible) {
		dialog.setVisible(visible);
	}

	public void setName(String name) {
		label.setText("Pobieranie: " + name);
	}

	public void setVal(int val) {
		fileBar.setValue(val);
	}

	public void setStep(int step) {
		stepBar.setValue(step);
	}

	public boolean isClosed() {
		return closed;
	}

	public void close() {
		dialog.dispose();
	}
}
