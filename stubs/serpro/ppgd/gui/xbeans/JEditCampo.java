/* Stand-in for the common part of the maker's serpro.ppgd.gui.xbeans editors (not served): written from the DMED program's callers. */
package serpro.ppgd.gui.xbeans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Observador;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Painel com o campo de texto (filho direto) e o botão de mensagem, ligado a uma Informacao: mostra
 * o conteúdo quando ela muda e, ao perder o foco, grava nela o texto (setarCampo) e a valida.
 */
abstract class JEditCampo extends JPanel {

	final JTextField editor;
	private final Informacao informacao;
	private JButton buttonMensagem = new JButton("!");
	private boolean validar = true;
	private boolean perdeFocoComEnter;
	private boolean focusLostAtivo = true;
	/** Enquanto o texto é gravado na Informacao, o aviso dela não reescreve o campo. */
	private boolean copiando;

	JEditCampo(Informacao informacao, JTextField editor) {
		super(new BorderLayout());
		setOpaque(false);
		this.informacao = informacao;
		this.editor = editor;
		add(editor, BorderLayout.CENTER);
		buttonMensagem.setVisible(false);
		buttonMensagem.setFocusable(false);
		buttonMensagem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(JEditCampo.this, ((JButton) e.getSource()).getToolTipText());
			}
		});
		add(buttonMensagem, BorderLayout.EAST);
		editor.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (focusLostAtivo && !e.isTemporary()) {
					copiando = true;
					try {
						setarCampo();
					} finally {
						copiando = false;
					}
					if (validar) {
						exibirMensagem(getInformacao().validar().getPrimeiroRetornoValidacaoMaisSevero());
					}
				}
			}
		});
		editor.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (perdeFocoComEnter && e.getKeyCode() == KeyEvent.VK_ENTER) {
					e.consume();
					JEditCampo.this.editor.transferFocus();
				}
			}
		});
		informacao.addObservador(new Observador() {
			public void notifica(Object origem, String evento, Object dado, Object complemento) {
				if (!copiando) {
					mostrar();
				}
			}
		});
	}

	/** Texto do campo a partir do conteúdo da Informacao. */
	void mostrar() {
		editor.setText(informacao.getConteudoFormatado());
	}

	/** Grava na Informacao o texto do campo; chamado ao perder o foco. */
	public void setarCampo() {
		informacao.setConteudo(editor.getText());
	}

	private void exibirMensagem(RetornoValidacao retorno) {
		if (buttonMensagem != null) {
			boolean ok = retorno.getSeveridade() == 0;
			buttonMensagem.setToolTipText(ok ? null : retorno.getMensagemValidacao());
			buttonMensagem.setVisible(!ok);
		}
	}

	public Informacao getInformacao() {
		return informacao;
	}

	public JComponent getComponenteEditor() {
		return editor;
	}

	public Component getComponenteFoco() {
		return editor;
	}

	public JButton getButtonMensagem() {
		return buttonMensagem;
	}

	/** Troca o botão de mensagem; null tira o botão. */
	public void setButtonMensagem(JButton button) {
		if (buttonMensagem != null) {
			remove(buttonMensagem);
		}
		buttonMensagem = button;
		if (button != null) {
			add(button, BorderLayout.EAST);
		}
		revalidate();
	}

	/** Valida a Informacao ao perder o foco. */
	public void setValidar(boolean validar) {
		this.validar = validar;
	}

	/** Enter passa o foco adiante. */
	public void setPerdeFocoComEnter(boolean perdeFocoComEnter) {
		this.perdeFocoComEnter = perdeFocoComEnter;
	}

	/** false: perder o foco não grava nem valida. */
	public void setFocusLostAtivo(boolean focusLostAtivo) {
		this.focusLostAtivo = focusLostAtivo;
	}

	/** true: pede o foco para o campo. */
	public void setaFoco(boolean foco) {
		if (foco) {
			editor.requestFocusInWindow();
		}
	}

	@Override
	public boolean requestFocusInWindow() {
		return editor.requestFocusInWindow();
	}

	@Override
	public void grabFocus() {
		editor.grabFocus();
	}
}
