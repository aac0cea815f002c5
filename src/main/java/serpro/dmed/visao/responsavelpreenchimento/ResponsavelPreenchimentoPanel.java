/*
 * Builds the Swing form for the person who fills in the declaration (CPF, name, DDD, phone,
 * extension, fax and e-mail) and links it to a responsible-filler controller and a declarant view.
 * Each editor has an InputVerifier that calls validar with its own attribute, and validar asks the
 * controller to validate, then returns the validity of the controller's responsible object. The
 * error-on-screen flag and the current attribute are kept in the declarant view and shared with
 * it, so setDeclaranteVisao and setControlador must be called before any field is verified or
 * exibirErro runs. exibirErro raises that flag while ExibidorErro shows the message, and the phone
 * and fax focus listeners read it to send focus back instead of changing masks.
 */
package serpro.dmed.visao.responsavelpreenchimento;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.EnumSet;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.responsavelpreenchimento.IResponsavelPreenchimentoControlador;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.JTextFieldLimit;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.componentes.JDmedEditCPF;
import serpro.dmed.visao.declarante.IDeclaranteVisao;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditMascara;

/**
 * Painel destinado a exibição de componentes gráficos para manipulação dos
 * dados referentes ao responsável por preencher a declaração. Esta classe visa
 * realizar interações com o utilizador do programa, exibindo campos de
 * entrada para os dados referentes ao responsável pelo preenchimento, bem como exibição de
 * mensagens de erro de validação de dados.
 * 
 */
@SuppressWarnings("serial")
public class ResponsavelPreenchimentoPanel extends JPanel implements IVisao, IResponsavelPreenchimentoVisao {
	/**
	 * Editors for the seven fields, created once in the constructor; the getters read their text
	 * components, and the setters write through each editor's information object.
	 */
	private JDmedEditCPF edtCPF;
	private JEditAlfa edtNome;
	private JEditMascara edtDDD;
	private JEditMascara edtTelefone;
	private JEditMascara edtFax;
	private JEditMascara edtRamal;
	private JEditAlfa edtEmail;
	
	/**
	 * Set through setControlador; validar calls it on every verification, so it must be assigned
	 * before the user can leave a field.
	 */
	private IResponsavelPreenchimentoControlador controlador;
	
	/**
	 * Set by fechar and cleared by abrir, exibirErro and validar; while true, the next
	 * verification skips controller validation, and that verification clears it again.
	 */
	private boolean fechando;
	
	/**
	 * Owns the error flag and current attribute this panel reads and writes, and its controller is
	 * used to move focus to attributes outside this panel.
	 */
	private IDeclaranteVisao declaranteVisao;
	/**
	 * Atributos presentes neste painel
	 */
	private EnumSet<IObjetoNegocio.EAtributos> atribResp = EnumSet.range(IObjetoNegocio.EAtributos.RESP_CPF, IObjetoNegocio.EAtributos.RESP_EMAIL);
	
	/**
	 * Computed once in the constructor by checking whether the upper-cased os.name property
	 * contains WINDOWS; exibirErro moves focus to the failing field only when it is true.
	 */
	private boolean isWindows;

	/**
	 * Construtor de <code>ResponsavelPreenchimentoPanel</code>
	 */
	public ResponsavelPreenchimentoPanel() {
		super();
		isWindows = System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") >= 0;
		// Outer layout: the title goes in column 2, row 2, and the themed field panel in column 2,
		// row 4, which is the row that grows.
		setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("min:grow"),
				ColumnSpec.decode("10dlu"),},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.NARROW_LINE_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,}));

		JXLabel lblResponsvelPeloPreenchimento = new JXLabel();
		AplicarTema.label(lblResponsvelPeloPreenchimento);
		lblResponsvelPeloPreenchimento.setFont(Utils.getFonte(Utils.Fontes.TITULO_BOLD_PAINEL));
		lblResponsvelPeloPreenchimento.setText("Responsável pelo preenchimento da declaração");
		add(lblResponsvelPeloPreenchimento, "2, 2");
		
		JXPanel panel = new JXPanel();
		AplicarTema.painel(panel, true);
		add(panel, "2, 4, fill, fill");
		// Inner grid: labels sit on rows 2 and 8, editors on rows 4 and 10, and row 6 holds the
		// phone sub-panel.
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(65dlu;default)"),
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.NARROW_LINE_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.NARROW_LINE_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,}));
		
		JXLabel lblCpf = new JXLabel();
		lblCpf.setText("CPF");
		panel.add(lblCpf, "2, 2");
		
		JXLabel lblNome = new JXLabel();
		lblNome.setText("Nome");
		panel.add(lblNome, "4, 2");
		
		edtCPF = new JDmedEditCPF();
		edtCPF.setCaracteresValidos("0123456789 ");
		edtCPF.setCaracteresInvalidos("");
		edtCPF.setPerdeFocoComEnter(true);
		edtCPF.setButtonMensagem(null);
		// Fills the CPF editor with a fixed initial value through its information object before
		// its verifier is attached.
		edtCPF.getInformacao().setConteudo("12345678909");
		((JTextComponent) edtCPF.getComponenteEditor()).setInputVerifier(new InputVerifier() {
			@Override
			public boolean verify(JComponent input) {
				return validar(IObjetoNegocio.EAtributos.RESP_CPF);
			}
		});
		panel.add(edtCPF, "2, 4");
		
		edtNome = new JEditAlfa();
		edtNome.setMaxChars(60);
		((JTextField) edtNome.getComponenteEditor()).setDocument(new JTextFieldLimit(edtNome.getMaxChars()));
		edtNome.setPerdeFocoComEnter(true);
		edtNome.setValidar(false);
		edtNome.setButtonMensagem(null);
		((JTextComponent) edtNome.getComponenteEditor()).setInputVerifier(new InputVerifier() {
			@Override
			public boolean verify(JComponent input) {
				/* Atualiza modelo */
				final JTextComponent comp = ((JTextComponent) edtNome.getComponenteEditor());
				// Writes the result of removerEspacos back into the field before validating, so
				// the controller reads the cleaned name, not the typed one.
				comp.setText(UtilitariosString.removerEspacos(comp.getText()));

				return validar(IObjetoNegocio.EAtributos.RESP_NOME);
			}
		});
		panel.add(edtNome, "4, 4");
		
		JXPanel panel_1 = new JXPanel();
		AplicarTema.painel(panel_1, false);
		// Spans columns 1 to 4 of row 6, so the four phone editors line up under both the CPF and
		// name columns.
		panel.add(panel_1, "1, 6, 4, 1, fill, fill");
		panel_1.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.NARROW_LINE_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,}));
		
		JXLabel lblDdd = new JXLabel();
		panel_1.add(lblDdd, "2, 2");
		lblDdd.setText("DDD");
		
		JXLabel lblTelefone = new JXLabel();
		panel_1.add(lblTelefone, "4, 2");
		lblTelefone.setText("Telefone");
		
		JXLabel lblRamal = new JXLabel();
		panel_1.add(lblRamal, "6, 2");
		lblRamal.setText("Ramal");
		
		JXLabel lblFax = new JXLabel();
		panel_1.add(lblFax, "8, 2");
		lblFax.setText("Fax");
		
		edtDDD = new JEditMascara();
		edtDDD.setButtonMensagem(null);
		edtDDD.setCaracteresValidos("0123456789 ");
		// Two-character mask; the DDD getter returns the raw text, not a version with the mask
		// removed.
		edtDDD.setMascara("**");
		edtDDD.setPerdeFocoComEnter(true);
		edtDDD.setValidar(false);
		((JTextComponent) edtDDD.getComponenteEditor()).setInputVerifier(new InputVerifier() {
			@Override
			public boolean verify(JComponent input) {
				return validar(IObjetoNegocio.EAtributos.RESP_DDD);
			}
		});
		panel_1.add(edtDDD, "2, 4");
		
		edtTelefone = new JEditMascara();
		((JTextComponent) edtTelefone.getComponenteEditor()).setInputVerifier(new InputVerifier() {
			@Override
			public boolean verify(JComponent input) {
				return validar(IObjetoNegocio.EAtributos.RESP_TELEFONE);
			}
		});
		// Switches between an 8-digit and a 9-digit display mask: the wider mask is used while
		// editing, and on leaving, the mask is narrowed to fit the digits typed.
		edtTelefone.getComponenteEditor().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent focusEvent) {
				// Temporary focus loss, such as switching windows, keeps the current mask.
				if (!focusEvent.isTemporary()) {
					// The length of the text returned by getTelefone picks the mask; for example
					// 12345678 has 8 characters and gets ****-****, 9 characters get *****-****,
					// and any other length keeps the mask in use.
					if (getTelefone().length() == 8) {
						edtTelefone.setMascara("****-****");
					} else {
						if (getTelefone().length() == 9) {
							edtTelefone.setMascara("*****-****");
						}
					}					
				}
			}

			@Override
			public void focusGained(final FocusEvent e) {
				// While an error message is shown, focus entering this field is redirected rather
				// than starting an edit.
				if(isExibindoErro()) {
					// If the error belongs to this panel, focus goes back to the component it came
					// from; an error on another declarant attribute is passed to the declarant
					// controller's posicionar, and a null attribute leads to no action.
					if (atribResp.contains(getAtributoAtual())) {
						e.getOppositeComponent().requestFocusInWindow();
					} else if (getAtributoAtual() != null) {
						declaranteVisao.getControlador().posicionar(declaranteVisao.getAtributoAtual());
					}
				} else {
					// Widens the mask to 10 positions on entry so a 9-digit number can be typed
					// even if focusLost had narrowed it.
					edtTelefone.setMascara("*****-****");	
				}
			}
		});
		panel_1.add(edtTelefone, "4, 4");
		edtTelefone.setButtonMensagem(null);
		edtTelefone.setCaracteresValidos("0123456789 ");
		// Initial mask is set after the listener is added; it matches the wider mask that
		// focusGained uses.
		edtTelefone.setMascara("*****-****");
		edtTelefone.setPerdeFocoComEnter(true);
		edtTelefone.setValidar(false);
		
		edtRamal = new JEditMascara();
		((JTextComponent) edtRamal.getComponenteEditor()).setInputVerifier(new InputVerifier() {
			@Override
			public boolean verify(JComponent input) {
				return validar(IObjetoNegocio.EAtributos.RESP_RAMAL);
			}
		});
		panel_1.add(edtRamal, "6, 4");
		edtRamal.setButtonMensagem(null);
		edtRamal.setCaracteresValidos("0123456789 ");
		edtRamal.setMascara("******");
		edtRamal.setPerdeFocoComEnter(true);
		edtRamal.setValidar(false);
		
		edtFax = new JEditMascara();
		((JTextComponent) edtFax.getComponenteEditor()).setInputVerifier(new InputVerifier() {
			@Override
			public boolean verify(JComponent input) {
				return validar(IObjetoNegocio.EAtributos.RESP_FAX);
			}
		});
		// Same mask switching and error redirection as the telephone field, reading getFax
		// instead.
		edtFax.getComponenteEditor().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent focusEvent) {
				if (!focusEvent.isTemporary()) {
					if (getFax().length() == 8) {
						edtFax.setMascara("****-****");
					} else {
						if (getFax().length() == 9) {
							edtFax.setMascara("*****-****");
						}
					}					
				}
			}
			@Override
			public void focusGained(final FocusEvent e) {
				if(isExibindoErro()) {
					if (atribResp.contains(getAtributoAtual())) {
						e.getOppositeComponent().requestFocusInWindow();
					} else if (getAtributoAtual() != null) {
						declaranteVisao.getControlador().posicionar(declaranteVisao.getAtributoAtual());
					}
				} else {
					edtFax.setMascara("*****-****");	
				}				
			}
		});
		panel_1.add(edtFax, "8, 4");
		edtFax.setButtonMensagem(null);
		edtFax.setCaracteresValidos("0123456789 ");
		edtFax.setMascara("*****-****");
		edtFax.setPerdeFocoComEnter(true);
		edtFax.setValidar(false);
		
		JXLabel lblCorreioEletrnico = new JXLabel();
		lblCorreioEletrnico.setText("Correio eletrônico");
		panel.add(lblCorreioEletrnico, "2, 8");
		
		edtEmail = new JEditAlfa();
		edtEmail.setMaxChars(50);
		((JTextField) edtEmail.getComponenteEditor()).setDocument(new JTextFieldLimit(edtEmail.getMaxChars()));
		edtEmail.setPerdeFocoComEnter(true);
		// Of the editors here, only the e-mail one is given setValidar(true); the others are set
		// to false or left at their default.
		edtEmail.setValidar(true);
		edtEmail.setButtonMensagem(null);
		((JTextComponent) edtEmail.getComponenteEditor()).setInputVerifier(new InputVerifier() {
			@Override
			public boolean verify(JComponent input) {
				return validar(IObjetoNegocio.EAtributos.RESP_EMAIL);
			}
		});

		// Spans columns 2 to 4 of row 10, the full width of the CPF and name columns.
		panel.add(edtEmail, "2, 10, 3, 1");
		
	}

	/**
	 * @see serpro.dmed.visao.IVisao#abrir()
	 */
	@Override
	public void abrir() {
		// Reopening clears the closing mark and the shared error flag, so the first verification
		// after opening validates again.
		fechando = false;
		setExibindoErro(false);
	}

	/**
	 * @see serpro.dmed.visao.IVisao#fechar()
	 */
	@Override
	public void fechar() {
		// Marks the panel as closing so that the verification fired as focus leaves a field does
		// not call the controller.
		fechando = true;
	}

	/**
	 * @see serpro.dmed.visao.IVisao#getObjeto()
	 */
	@Override
	public Object getObjeto() {		
		return this;
	}

	/**
	 * @see serpro.dmed.visao.IVisao#setControlador(serpro.dmed.controlador.IControlador)
	 */
	@Override
	public void setControlador(final IControlador controlador) {
		// The cast fails with ClassCastException if given any other kind of controller.
		this.controlador = (IResponsavelPreenchimentoControlador) controlador;		
	}
	
	/**
	 * @see serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao#getCPF()
	 */
	@Override
	public String getCPF() {
		// CPF, telephone and fax are returned without mask characters, so their lengths count only
		// what retiraMascara keeps.
		return UtilitariosString.retiraMascara(((JTextComponent) edtCPF.getComponenteEditor()).getText());
	}

	/**
	 * @see serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao#getNome()
	 */
	@Override
	public String getNome() {
		return ((JTextComponent) edtNome.getComponenteEditor()).getText();
	}

	/**
	 * @see serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao#getDDD()
	 */
	@Override
	public String getDDD() {
		return ((JTextComponent) edtDDD.getComponenteEditor()).getText();
	}

	/**
	 * @see serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao#getTelefone()
	 */
	@Override
	public String getTelefone() {
		return UtilitariosString.retiraMascara(((JTextComponent) edtTelefone.getComponenteEditor()).getText());
	}

	/**
	 * @see serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao#getFax()
	 */
	@Override
	public String getFax() {
		return UtilitariosString.retiraMascara(((JTextComponent) edtFax.getComponenteEditor()).getText());
	}

	/**
	 * @see serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao#getRamal()
	 */
	@Override
	public String getRamal() {
		// Extension is trimmed, so an all-space value comes back as an empty string.
		return ((JTextComponent) edtRamal.getComponenteEditor()).getText().trim();
	}

	/**
	 * @see serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao#getEmail()
	 */
	@Override
	public String getEmail() {
		return ((JTextComponent) edtEmail.getComponenteEditor()).getText();
	}

	/**
	 * @see serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao#setCPF(java.lang.String)
	 */
	@Override
	public void setCPF(final String cpf) {
		// Setters go through the editor's information object instead of the text component.
		edtCPF.getInformacao().setConteudo(cpf);
	}

	/**
	 * @see serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao#setNome(java.lang.String)
	 */
	@Override
	public void setNome(final String nome) {
		edtNome.getInformacao().setConteudo(nome);
	}

	/**
	 * @see serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao#setDDD(java.lang.String)
	 */
	@Override
	public void setDDD(final String ddd) {
		edtDDD.getInformacao().setConteudo(ddd);
	}

	/**
	 * @see serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao#setTelefone(java.lang.String)
	 */
	@Override
	public void setTelefone(final String telefone) {
		edtTelefone.getInformacao().setConteudo(telefone);
	}

	/**
	 * @see serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao#setFax(java.lang.String)
	 */
	@Override
	public void setFax(final String fax) {
		edtFax.getInformacao().setConteudo(fax);
	}

	/**
	 * @see serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao#setRamal(java.lang.String)
	 */
	@Override
	public void setRamal(final String ramal) {
		edtRamal.getInformacao().setConteudo(ramal);
	}

	/**
	 * @see serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao#setEmail(java.lang.String)
	 */
	@Override
	public void setEmail(final String email) {
		edtEmail.getInformacao().setConteudo(email);
	}

	@Override
	public void setDefaultFoco() {
		
	}
	
	/**
	 * Exibe mensagem de erro na tela
	 * 
	 * @param retornoValidacao
	 * @param atributo
	 *            
	 */
	@Override
	public void exibirErro(final RetornoValidacaoDmed retornoValidacao, final IObjetoNegocio.EAtributos atributo) {
		try {
			// The flag is raised before the message is shown, so verifiers and focus listeners
			// fired while the dialog has focus neither re-validate nor change masks.
			setExibindoErro(true);
			declaranteVisao.setAtributoAtual(atributo);
			
			if(isWindows) { 
				// Focus goes to the attribute carried by the validation result, which may differ
				// from the atributo argument that was stored as current.
				moverFoco(retornoValidacao.getIdAtributo());
			}

			ExibidorErro.exibir(retornoValidacao);

			// Both flags are cleared after the message closes, so the next field exit is validated
			// normally.
			setExibindoErro(false);
			fechando = false;
		} catch (Exception e) {
			// Any exception is printed and not rethrown, so callers never see a failure from
			// showing the error.
			e.printStackTrace();
		}
	}
	
	/**
	 * Solicita foco para determinado campo da tela
	 * 
	 * @param atributo
	 *            
	 *            - Atributo que define o campo que ficara com foco
	 */
	@Override
	public void moverFoco(final IObjetoNegocio.EAtributos atributo) {
		// Only the seven responsible-filler attributes move focus; any other attribute reaches
		// default and nothing happens.
		switch (atributo) {
		case RESP_CPF:
			edtCPF.requestFocusInWindow();
			break;
		case RESP_NOME: 
			edtNome.requestFocusInWindow();
			break;
		case RESP_FAX:
			edtFax.requestFocusInWindow();
			break;
		case RESP_DDD:
			edtDDD.requestFocusInWindow();
			break;
		case RESP_TELEFONE:
			edtTelefone.requestFocusInWindow();
			break;
		case RESP_RAMAL:
			edtRamal.requestFocusInWindow();
			break;
		case RESP_EMAIL:
			edtEmail.requestFocusInWindow();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Valida o atributo.
	 * 
	 * @param atributo
	 *            - Atributo a ser validado.
	 */
	private boolean validar(final IObjetoNegocio.EAtributos atributo) {
		// Controller validation is skipped while the panel is closing or an error is already
		// shown, so leaving a field during those states does not raise a second message.
		if (!fechando && !isExibindoErro()) {
			controlador.validar(atributo);
		}

		// Both flags are reset on every call, even when validation was skipped, so only one
		// verification is suppressed.
		setExibindoErro(false);
		fechando = false;

		// The result is the validity of the whole responsible object held by the controller, not
		// just of the given attribute, and it decides whether Swing lets focus leave the field.
		return controlador.getResponsavel().isValido();
	}

	/**
	 * Obtêm o declarante visão
	 * 
	 * @return
	 */
	public IDeclaranteVisao getDeclaranteVisao() {
		return declaranteVisao;
	}

	/**
	 * Seta o declarante visão
	 * 
	 * @param declaranteVisao
	 */	
	@Override
	public void setDeclaranteVisao(final IDeclaranteVisao declaranteVisao) {
		this.declaranteVisao = declaranteVisao;		
	}
	
	/**
	 * Obtém do declarante visão a informação de exibição de erro
	 * 
	 * @return
	 */
	private boolean isExibindoErro() {
		// Delegates to the declarant view, so this panel and the declarant panel share a single
		// error flag.
		return declaranteVisao.isExibindoErro();
	}
	
	/**
	 * Seta no declarante visão a informação de exibição de erro
	 * 
	 * @param status
	 */
	private void setExibindoErro(final boolean status) {
		declaranteVisao.setExibindoErro(status);
	}
	
	private IObjetoNegocio.EAtributos getAtributoAtual() {		
		// The current attribute is also kept in the declarant view; focusGained compares it with
		// atribResp to decide where focus goes.
		return declaranteVisao.getAtributoAtual();
	}

	/**
	 * Gives outside code direct access to the CPF editor component.
	 */
	public JDmedEditCPF getEdtCPF() {
		return edtCPF;
	}	
		
}
