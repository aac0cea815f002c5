/*
 * Modal dialog with an indeterminate bar and a Cancel button, driven by a ProgressRelatorio
 * thread. Cancel, closing the window and pressing ESC all go through btnCancelar.doClick. That
 * click interrupts the print thread and ends the thread's wait loop. The ESC listener is a global
 * key dispatcher added in the constructor and removed only when ESC is pressed.
 */
package serpro.dmed.visao;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Frame;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;

class ProgressBarRelatorio extends JDialog {

	private ProgressRelatorio threadRel;
	private JButton btnCancelar;
	private KeyboardFocusManager manager;
	private ProgressoKeyDispatcher progressoKeyDispatcher;

	public ProgressBarRelatorio(
			Frame owner, String titulo, boolean isModal,
			final ProgressRelatorio progressRelatorio) {

		super(owner, titulo, isModal);

		threadRel = progressRelatorio;

		// Closing the window simulates Cancel, so the print thread is interrupted however the
		// dialog goes away; btnCancelar exists by the time any event fires.
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent evento) {
				btnCancelar.doClick();
			}
		});

		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("148px:grow"), FormSpecs.RELATED_GAP_COLSPEC, },
				new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("25px"),
						FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC, }));

		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);

		getContentPane().add(progressBar, "2, 2, fill, fill");

		btnCancelar = new JButton("Cancelar");
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// Interrupts the registered print thread, then hides the dialog and stops the
				// polling loop; any exception, such as no print thread having been set, is
				// swallowed so cancelling never throws into the event thread.
				try {
					threadRel.cancelarImpressao();
					threadRel.terminar();
				} catch (Exception e) {
				}
			}
		});
		btnCancelar.setMnemonic('C');
		getContentPane().add(btnCancelar, "1, 4, 2, 1, center, top");

		setSize(340, 95);
		setResizable(false);
		setLocationRelativeTo(null);

		// Verifica a tecla ESC para cancelar a impressão
		manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// Registered with the global focus manager, so it sees key presses aimed at any window
		// while this dialog is alive.
		progressoKeyDispatcher = new ProgressoKeyDispatcher();
		manager.addKeyEventDispatcher(progressoKeyDispatcher);

	}
	
	// Notifica quando a tecla ESC seja presionada
	private class ProgressoKeyDispatcher implements KeyEventDispatcher {

		public boolean dispatchKeyEvent(KeyEvent e) {

			if (e.getID() == KeyEvent.KEY_PRESSED) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					btnCancelar.doClick();
					// Removed after the first ESC so later presses do not click Cancel again;
					// returning false still delivers the key to its target.
					manager.removeKeyEventDispatcher(progressoKeyDispatcher);
					return false;
				}
			} else if (e.getID() == KeyEvent.KEY_RELEASED || e.getID() == KeyEvent.KEY_TYPED) {

			}
			return false;
		}
	}

}
