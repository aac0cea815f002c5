/*
 * Shows an undecorated, modal, non-resizable 512 by 181 window whose only content is a logo image
 * filling the center of a BorderLayout panel.
 */
package serpro.dmed.visao.splash;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXImagePanel;

public class SplashDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();

	/**
	 * Launches the dialog on its own; because it is modal, setVisible blocks until the window is
	 * disposed.
	 */
	public static void main(String[] args) {
		try {
			SplashDialog dialog = new SplashDialog();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public SplashDialog() {
		setResizable(false);
		setModal(true);
		setUndecorated(true);
		setBounds(100, 100, 512, 181);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(null);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));

		JXImagePanel imagePanel = new JXImagePanel();
		imagePanel.setImage(Toolkit.getDefaultToolkit().getImage(SplashDialog.class.getResource("/imagens/dmed_logo.png")));
		contentPanel.add(imagePanel, BorderLayout.CENTER);
	}

}
