/*
 * Dialog listing declarations in a SelecionarDmedPanel, with OK and Cancel delegated to the
 * controller. setControlador must be called before the dialog is used, since every handler calls
 * into the controller. The controller reads the selected declaration through getInTipo, getNi and
 * getAnoCalendario. It then closes the dialog with fechar or fecharSemCancelar, and
 * cancelouOperacao tells the caller which happened.
 */
package serpro.dmed.visao.abrirdmed;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXTable;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.abrirdmed.IAbrirDmedControlador;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.selecionardmed.SelecionarDmedPanel;

public class AbrirDmedDialog extends JDialog implements IVisao, IAbrirDmedVisao {

	private final JPanel contentPanel = new JPanel();	
	private SelecionarDmedPanel selecionarDmedPanel;
	private IAbrirDmedControlador controlador;
	private MyDispatcher myDispatcher;
	private JButton okButton;
	private JXLabel lblSelecionarDeclaraoPara;
	private JSeparator separator;
	/**
	 * True after fechar or closing the window, false after abrir or fecharSemCancelar; read once
	 * the modal dialog returns.
	 */
	private boolean cancelouOperacao;

	
	
	 /**
	  * Registered with the global focus manager while the dialog is open: TAB from the table moves
	  * focus to OK, and ENTER calls the OK handler and is consumed. Returning false still delivers
	  * the key to its target.
	  */
	 private class MyDispatcher implements KeyEventDispatcher {
	        @Override
	        public boolean dispatchKeyEvent(KeyEvent e) {
	            if (e.getID() == KeyEvent.KEY_PRESSED) {
	                if (e.getKeyCode() == KeyEvent.VK_TAB) {
          				// TAB na tabela leva o foco para o botão OK
          				if (getFocusOwner() != null && getFocusOwner() instanceof JXTable) {
          					okButton.requestFocusInWindow();
          				}
          			}else if(e.getKeyCode() == KeyEvent.VK_ENTER){
          				// ENTER is consumed because okButton is also the root pane's default
          				// button; letting the key through would run OKTratador a second time.
          				controlador.OKTratador();
          				return true;
          			}
	            } 
	            return false;
	        }
	    }

	/**
	 * Create the dialog.
	 */
	public AbrirDmedDialog(JFrame parent, String title, boolean modal) {
        super(parent, title, modal);
        // A null title throws here; an empty title falls back to the default caption.
        if (title.equals("")) {
            this.setTitle("Abrir declaração");

        } else {

            setTitle(title);
        }
		setResizable(false);
		addWindowListener(new WindowAdapter() {
			// windowOpened fires on the first show, so the dispatcher is attached only once the
			// dialog is actually on screen.
			public void windowOpened(WindowEvent evento) {
				myDispatcher = new MyDispatcher();
                KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(myDispatcher);
			}

			// Closing through the title bar counts as a cancel and detaches the global dispatcher
			// so it stops intercepting keys for other windows.
			public void windowClosing(WindowEvent evento) {	
				cancelouOperacao = true;
				KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(myDispatcher);
			}
		});
		setBounds(100, 100, 715, 360);
		getContentPane().setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("713px:grow"),},
			new RowSpec[] {
				RowSpec.decode("281px"),
				RowSpec.decode("42px"),}));
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, "1, 1, fill, fill");
		contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:default:grow"),}));
		selecionarDmedPanel = new SelecionarDmedPanel();
		selecionarDmedPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
		AplicarTema.painel(selecionarDmedPanel, true);
		// Rows are loaded and sorted on the first column before the dialog is shown.
		selecionarDmedPanel.carregarDados();
		selecionarDmedPanel.sortAscending(0);
		lblSelecionarDeclaraoPara = new JXLabel();
		lblSelecionarDeclaraoPara.setText("Selecionar declaração para abrir");
		AplicarTema.label(lblSelecionarDeclaraoPara);
		lblSelecionarDeclaraoPara.setFont(Utils.getFonte(Utils.Fontes.TITULO_BOLD_PAINEL));
		contentPanel.add(lblSelecionarDeclaraoPara, "1, 2");
		separator = new JSeparator();
		contentPanel.add(separator, "1, 4");
		contentPanel.add(selecionarDmedPanel, "1, 6, fill, fill");
		
		JPanel buttonPane = new JPanel();
		getContentPane().add(buttonPane, "1, 2, fill, top");
		okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evento) {
							controlador.OKTratador();
						}
					});
		buttonPane.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("462px"),
				ColumnSpec.decode("107px"),
				FormSpecs.UNRELATED_GAP_COLSPEC,
				ColumnSpec.decode("107px"),},
			new RowSpec[] {
				FormSpecs.LINE_GAP_ROWSPEC,
				RowSpec.decode("50px"),}));
		okButton.setMnemonic('O');
		okButton.setIcon(UtilsFile.getImageIcon("imagens"+File.separator+"botoes"+File.separator+"ok.gif"));
		okButton.setActionCommand("OK");
		buttonPane.add(okButton, "2, 2, left, top");
		Utils.dimensionarBotaoPadrao(okButton);
		getRootPane().setDefaultButton(okButton);
				JButton cancelButton = new JButton("Cancelar");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evento) {
						controlador.CancelarTratador();
					}
				});
				
				cancelButton.setMnemonic('C');
				cancelButton.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "cancelar.gif"));
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton, "4, 2, left, top");
				Utils.dimensionarBotaoPadrao(cancelButton);
		Utils.installEscapeCloseOperation(this);
		setLocationRelativeTo(parent);
		
		pack();
	}


	@Override
	public void abrir() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		// Queued because setVisible on a modal dialog blocks; the focus request runs while the
		// dialog is displayed.
		SwingUtilities.invokeLater(new Runnable() {			
			@Override
			public void run() {
				selecionarDmedPanel.setFoco();
				
			}
		});
		// Reset before setVisible, which blocks until the dialog closes and the controller has set
		// the final state.
		cancelouOperacao = false;
		setVisible(true);
	}
	
	@Override
	public void fechar() {
		cancelouOperacao = true;
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(myDispatcher);
		setVisible(false);
	}
	

	@Override
	public Object getObjeto() {
		return null;
	}

	

	@Override
	public void setControlador(IControlador controlador) {
		// The controller must implement IAbrirDmedControlador, otherwise the cast fails; the panel
		// receives the same controller.
		this.controlador = (IAbrirDmedControlador) controlador;
		this.selecionarDmedPanel.setControlador(controlador);
	}


	@Override
	public void setDefaultFoco() {
				
	}

	@Override
	public String getAnoCalendario() {
		// The selection key packs the type at index 0, the 14-character NI at 1–14 and the
		// 4-character year at 15–18; a key shorter than 19 characters or a null selection makes
		// these getters throw.
		return this.selecionarDmedPanel.getSelecionada().substring(15, 19);
	}

	@Override
	public String getNi() {
		return this.selecionarDmedPanel.getSelecionada().substring(1, 15);
	}


	@Override
	public String getInTipo() {
		return this.selecionarDmedPanel.getSelecionada().substring(0, 1);
	}

	@Override
	public void setTextoSelecionarDeclaracao(String texto) {
		lblSelecionarDeclaraoPara.setText(texto);		
	}

	@Override
	public void setTituloBotaoOK(String texto) {
		okButton.setText(texto);		
	}

	@Override
	public void setMnemonicoBotaoOK(char letra) {
		okButton.setMnemonic(letra);
		
	}

	@Override
	public boolean cancelouOperacao() {
		return cancelouOperacao;
	}

	@Override
	public void fecharSemCancelar() {
		// Same teardown as fechar, but records a confirmed choice instead of a cancel.
		cancelouOperacao = false;
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(myDispatcher);
		setVisible(false);
		
	}


}
