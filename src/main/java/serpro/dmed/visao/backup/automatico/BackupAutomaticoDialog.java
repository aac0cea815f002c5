/*
 * Modal, non-resizable dialog that shows an automatic backup running, with a heading label, a
 * progress bar and a Cancel button. The controller given to setControlador gets the cancel and
 * conclude requests. setValue moves the bar and setLocal replaces the heading text. The title-bar
 * close button does nothing until abrir makes the dialog dispose on close.
 */
package serpro.dmed.visao.backup.automatico;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

import net.sf.tinylaf.Theme;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXPanel;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.backup.automatico.IBackupAutomaticoControlador;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.backup.IProgressoBackupVisao;

public class BackupAutomaticoDialog extends JDialog implements IVisao, IProgressoBackupVisao, IBackupAutomaticoVisao {
	private final JPanel contentPanel = new JPanel();
	private JProgressBar progressBar;
	private JLabel lblLocal;
	private IBackupAutomaticoControlador controlador;

	/**
	 * Create the dialog.
	 */
	public BackupAutomaticoDialog() {
		setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
		setResizable(false);
		setModal(true);
		// Closing from the title bar is ignored until abrir replaces this with DISPOSE_ON_CLOSE.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Cópia de segurança automática");
		setBounds(100, 100, 471, 100);
		getContentPane().setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("461px"),},
			new RowSpec[] {
				RowSpec.decode("114px"),}));
		contentPanel.setBorder(null);
		getContentPane().add(contentPanel, "1, 1, fill, fill");
		contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("max(16dlu;default)"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:20dlu"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("max(42dlu;default)"),}));
		{
			lblLocal = new JLabel("Cópia de segurança automática");
			lblLocal.setForeground(Theme.sub8Color.getColor());
			lblLocal.setFont(Utils.getFonte(Utils.Fontes.TITULO_BOLD_PAINEL));
			contentPanel.add(lblLocal, "2, 2");
		}
		{
			progressBar = new JProgressBar();
			contentPanel.add(progressBar, "2, 4");
		}
		{
			JXPanel panel = new JXPanel();
			contentPanel.add(panel, "2, 6, fill, fill");
			{
				JXButton btnCancelar = new JXButton();
	    		btnCancelar.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Goes to the controller through cancelarEvento, so setControlador must
						// have been called before the button can be pressed.
						cancelarEvento();
						
					}
				});
				panel.setLayout(new FormLayout(new ColumnSpec[] {
						ColumnSpec.decode("175px"),
						ColumnSpec.decode("96px"),},
					new RowSpec[] {
						FormSpecs.LINE_GAP_ROWSPEC,
						RowSpec.decode("23dlu"),}));
				btnCancelar.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "cancelar.gif"));
				btnCancelar.setText("Cancelar");
				panel.add(btnCancelar, "2, 2, left, top");
			}
		}
		// pack recomputes the size from the layouts and replaces the 471x100 given to setBounds.
		// The dialog is centred on the main frame after this, so the centring uses the packed
		// size.
		pack();
		this.setLocationRelativeTo(Utils.getPrincipalFrame());
	}
	
	public void abrir() {
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// The dialog is modal, so this call blocks the caller until the dialog is hidden by fechar
		// or closed.
		this.setVisible(true);	
	}

	public void fechar() {
		this.setVisible(false);
	}
	
	public Object getObjeto() {
		return null;
	}

	public void setControlador(IControlador controlador) {
		// The cast throws ClassCastException for any controller that is not an
		// IBackupAutomaticoControlador.
		this.controlador = (IBackupAutomaticoControlador) controlador;	
	}

	public void setDefaultFoco() {
	}

	public void cancelarEvento() {
		// Throws NullPointerException if no controller has been set.
		this.controlador.cancelarTratador();
	}

	public void avancarEvento() {
		this.controlador.concluirTratador();
	}

	public void erroTratador(String error) {
	}

	public void setLocal(String local) {
		// Replaces the heading text set in the constructor.
		this.lblLocal.setText(local);
	}

	public void setValue(int value) {
		// The bar keeps JProgressBar's default range of 0 to 100, and its model clamps values
		// outside that range.
		progressBar.setValue(value);
	}

}
