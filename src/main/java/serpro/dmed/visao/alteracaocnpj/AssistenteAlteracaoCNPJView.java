/*
 * Builds and drives a modal dialog in which the user picks a declaration from a table and sees its
 * CNPJ split into a read-only base and an editable six-digit order and check-digit part. The user
 * then submits a new matrix indication for that CNPJ. Selecting a row fills both fields. Typing
 * all six digits, or leaving the field with one to five typed, asks the controller to check the
 * value through validarCNPJNovo. The controller answers through onCnpjValidado, which enables the
 * action button as Alterar, and after the change through setCnpjNovo, which shows the result and
 * the success text and locks the inputs. setControlador must run before any user input, because
 * the key, focus and action-button listeners all call through the controller field.
 */
package serpro.dmed.visao.alteracaocnpj;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.ParseException;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.text.MaskFormatter;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.alteracaocnpj.IAssistenteAlteracaoCNPJControlador;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.Utils;
import serpro.dmed.util.Utils.Fontes;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.selecionardmed.SelecionarDmedPanel;
import serpro.ppgd.negocio.CNPJ;
import serpro.ppgd.negocio.util.UtilitariosString;

/**
 * Tela de alteração de indicação de matriz do CNPJ.
 * 
 */
public class AssistenteAlteracaoCNPJView extends JDialog implements IAssistenteAlteracaoCNPJView {
	
	private final String TITULO = "Alteração de indicação de matriz do CNPJ";
	private final String TEXTO_CONCLUIR = "Concluir";
	/**
	 * Label the action button shows while a validated change is waiting to be applied;
	 * TEXTO_CONCLUIR replaces it once the change has been applied.
	 */
	private final String TEXTO_ALTERAR = "Alterar";
	private JTextField edtCNPJNovo;
	private JTextField edtNomeEmpresarial;
	private JTextField edtCNPJAtual;
	private JTextField edtAno; 
	private JTextField edtCNPJ;
	private JFormattedTextField edtIndicacaoMatrizCNPJ; 
	private JLabel lblResultado;
	private SelecionarDmedPanel selecionarDmedPanel;
	/**
	 * Stays null until setControlador runs; the key and focus listeners on the six-digit field and
	 * the action button dereference it without a null check.
	 */
	private IAssistenteAlteracaoCNPJControlador controlador;

	

	private JTextField txtBase;

	private JTextField txtAlterado;

	/**
	 * Holds only the six trailing digits of the selected CNPJ; the matching base is kept apart in
	 * txtBase, and getCnpjNovo joins the two.
	 */
	private JFormattedTextField txtMatriz;

	private JXButton btnCancelar;

	private JXButton btnConcluir;

	/**
	 * Stays visible and reserves the space for pnlMensagem, so the layout does not shift when the
	 * message appears.
	 */
	private JXPanel pnlSucesso;

	/**
	 * Starts hidden and is made visible by setCnpjNovo, after the controller reports a successful
	 * change.
	 */
	private JXPanel pnlMensagem;

	/**
	 * Construtor da Classe
	 */
	public AssistenteAlteracaoCNPJView() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Alteração de indicação de matriz de CNPJ");
		setBounds(100, 100, 727, 455);
		// Because the dialog is modal, the setVisible(true) call in abrir blocks its caller until
		// the dialog is hidden or closed.
		setModal(true);
		setResizable(false);
		
		JPanel panelFormulario = new JPanel();
		
		panelFormulario.setLayout(null);
		
		getContentPane().setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
				ColumnSpec.decode("700px:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.LINE_GAP_ROWSPEC,
				RowSpec.decode("fill:default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,}));
		
		JPanel panelCorpo = new JPanel();
		getContentPane().add(panelCorpo, "2, 2, fill, fill");
		panelCorpo.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("700px:grow"),},
			new RowSpec[] {
				RowSpec.decode("fill:default"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:123dlu"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:default"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,}));
		
		JXLabel txtrAntesDeTransmitir = new JXLabel();
		AplicarTema.label(txtrAntesDeTransmitir);
		panelCorpo.add(txtrAntesDeTransmitir, "1, 1, fill, fill");
		txtrAntesDeTransmitir.setVerticalAlignment(SwingConstants.TOP);
		txtrAntesDeTransmitir.setFont(Utils.getFonte(Fontes.TITULO_BOLD_PAINEL));
		txtrAntesDeTransmitir.setText("Selecione a declaração para alteração:");
		txtrAntesDeTransmitir.setOpaque(false);
		
		// Anonymous subclass that reacts to row selection in the declaration table by copying the
		// selected CNPJ into the base and six-digit fields.
		selecionarDmedPanel = new SelecionarDmedPanel(){

			public void valueChanged(ListSelectionEvent e) {
				
				// With no row selected, the six-digit field is emptied and made read-only so old
				// order digits cannot be edited or submitted; txtBase keeps its earlier text.
				if (getNiSelecionado() == null || getNiSelecionado().isEmpty()){
					txtMatriz.setText("");
					txtMatriz.setEditable(false);
				}else{
				
						txtBase.setText(UtilitariosString.obtemBaseNI(getNiSelecionado()));
						// Removes the base text from the NI and leaves the trailing digits. For
						// example, if the base is "12345678" and the NI is "12345678000195", the
						// field gets "000195".
						txtMatriz.setText(getNiSelecionado().replace(UtilitariosString.obtemBaseNI(getNiSelecionado()), "")); 
						// The contents are selected and focused so the user's first keystrokes
						// overwrite the current order digits.
						txtMatriz.selectAll();
						txtMatriz.requestFocus();
						txtMatriz.setEditable(true);
					
					}
			}
			
		};
		
		
		panelCorpo.add(selecionarDmedPanel, "1, 3, fill, fill");
		selecionarDmedPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
		AplicarTema.painel(selecionarDmedPanel, true);
		
		JXPanel panel = new JXPanel();
		
		panelCorpo.add(panel, "1, 5, fill, fill");
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(262dlu;default)"),
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,}));
		
		JXLabel lblInformeONmero = new JXLabel();
		AplicarTema.label(lblInformeONmero);
		lblInformeONmero.setFont(Utils.getFonte(Fontes.PADRAO_BOLD_12));
		lblInformeONmero.setText("Informe o número de ordem e dígito verificador do CNPJ da matriz");
		panel.add(lblInformeONmero, "1, 2, 2, 1");
		
		JXLabel lblResultadoDaAlterao = new JXLabel();
		AplicarTema.label(lblResultadoDaAlterao);
		lblResultadoDaAlterao.setFont(Utils.getFonte(Fontes.PADRAO_BOLD_12));
		lblResultadoDaAlterao.setText("Resultado da alteração");
		panel.add(lblResultadoDaAlterao, "4, 2");
		
		JXPanel pnlNOrdem = new JXPanel();
		AplicarTema.painel(pnlNOrdem, true);
		panel.add(pnlNOrdem, "1, 4, 2, 1, fill, fill");
		pnlNOrdem.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(78dlu;default)"),
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(37dlu;default)"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,}));
		
		JXLabel lblCnpjMatriz = new JXLabel();
		lblCnpjMatriz.setText("CNPJ");
		pnlNOrdem.add(lblCnpjMatriz, "2, 2");
		
		txtBase = new JTextField();
		txtBase.setEditable(false);
		pnlNOrdem.add(txtBase, "2, 4, fill, top");
		txtBase.setColumns(10);
		
		JXLabel lblBarraMatriz = new JXLabel();
		lblBarraMatriz.setText("/");
		pnlNOrdem.add(lblBarraMatriz, "4, 4, right, default");
		
		try {
			txtMatriz = new JFormattedTextField(new MaskFormatter("######"));
			txtMatriz.setEditable(false);
			// PERSIST keeps a partly typed value when focus leaves, instead of letting the
			// formatter revert it, so the partial value can still reach the controller.
			txtMatriz.setFocusLostBehavior(JFormattedTextField.PERSIST);
			txtMatriz.addFocusListener(new FocusListener() {
	
				public void focusGained(FocusEvent e) {
					//nao ira fazer nada no evento focusGained
				}
	
				public void focusLost(FocusEvent e) {
	                  int tamanhoCnpj = txtMatriz.getText().trim().length();
		  			 // Only a partial entry of one to five digits triggers validation on focus
		  			 // loss: an empty field is ignored, and a full six-digit entry is already
		  			 // handled by the key listener. The isDisplayable check skips validation once
		  			 // the dialog's components have been released.
		  			 if ( tamanhoCnpj  > 0 && tamanhoCnpj  < 6   && getContentPane().isDisplayable()) {
						   controlador.validarCNPJNovo();
		               }
				}
			});
			txtMatriz.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					
					// With the "######" mask, untyped positions hold the formatter's placeholder
					// character, a space by default, so the trimmed length counts the digits typed
					// from the left.
					int tamanhoCnpj = txtMatriz.getText().trim().length();
					
					// Any entry shorter than six digits disables the action button, so a value
					// validated earlier cannot be applied after the user starts editing again.
					if (tamanhoCnpj < 6){
						btnConcluir.setEnabled(false);
						
					}else{

						// The mask caps input at six characters, so this branch only sees exactly
						// six digits; each completed entry triggers a new validation.
						if(tamanhoCnpj == 6){
							onIndicadorMatrizCNPJChange();		
						}
				
					}
				}
			});
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		pnlNOrdem.add(txtMatriz, "6, 4, fill, default");
		
		JXPanel pnlResultado = new JXPanel();
		
		AplicarTema.painel(pnlResultado, true);
		panel.add(pnlResultado, "4, 4, 2, 1, fill, fill");
		pnlResultado.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,}));
		
		JXLabel lblCnpjAlteradoResultado = new JXLabel();
		lblCnpjAlteradoResultado.setText("CNPJ alterado");
		pnlResultado.add(lblCnpjAlteradoResultado, "2, 2");
		
		txtAlterado = new JTextField();
		txtAlterado.setEditable(false);
		pnlResultado.add(txtAlterado, "2, 4, fill, default");
		txtAlterado.setColumns(10);
		
		pnlSucesso = new JXPanel();
		AplicarTema.painel(pnlSucesso, true);
		panelCorpo.add(pnlSucesso, "1, 7, fill, fill");
		pnlSucesso.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,}));
		
		pnlMensagem = new JXPanel();
		pnlMensagem.setVisible(false);
		AplicarTema.painel(pnlMensagem, false);
		pnlSucesso.add(pnlMensagem, "2, 2, fill, fill");
		pnlMensagem.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:default:grow"),}));
		
		JXLabel lblBaseDeDados = new JXLabel();
		lblBaseDeDados.setFont(Utils.getFonte(Fontes.PADRAO_BOLD_12));
		lblBaseDeDados.setText("Base de dados alterada com sucesso.");
		pnlMensagem.add(lblBaseDeDados, "2, 2");
		
		JXLabel lblOk = new JXLabel();
		lblOk.setVerticalAlignment(SwingConstants.TOP);
		lblOk.setLineWrap(true);
		lblOk.setText("Antes de transmitir a declaração, certifique-se de que essa alteração tenha sido realizada no Cadastro Nacional da Pessoa Jurídica - CNPJ na RFB.");
		pnlMensagem.add(lblOk, "2, 4");
	
		
		JXPanel pnlBotoes = new JXPanel();
		panelCorpo.add(pnlBotoes, "1, 9, fill, fill");
		pnlBotoes.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,}));
		
		btnCancelar = new JXButton();
		// Cancel only hides the dialog through fechar; it does not call the controller.
		btnCancelar.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				fechar();
			}
		});
		btnCancelar.setIcon(new ImageIcon(AssistenteAlteracaoCNPJView.class.getResource("/imagens/botoes/cancelar.gif")));
		btnCancelar.setText("Cancelar");
		btnCancelar.setMnemonic('C');
		Utils.dimensionarBotaoPadrao(btnCancelar);
		pnlBotoes.add(btnCancelar, "4, 2");
		
		btnConcluir = new JXButton();
		btnConcluir.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// The same button first applies the validated change (labelled Alterar) and, after
				// setCnpjNovo, finishes (labelled Concluir). The controller decides what
				// onConcluir does in each state.
				controlador.onConcluir();
			}
		});
		// Starts disabled; only onCnpjValidado enables it.
		btnConcluir.setEnabled(false);
		btnConcluir.setIcon(new ImageIcon(AssistenteAlteracaoCNPJView.class.getResource("/imagens/botoes/executar.gif")));
		btnConcluir.setText("Concluir");
		btnConcluir.setMnemonic('o');
		Utils.dimensionarBotaoPadrao(btnConcluir);
		pnlBotoes.add(btnConcluir, "6, 2");
		
		// Loads the declaration rows into the table and sorts them ascending by the first column
		// before the dialog is shown.
		selecionarDmedPanel.carregarDados();
		selecionarDmedPanel.sortAscending(0);
		
		
		JPanel panelAlteracao = new JPanel();
		panelAlteracao.setBounds(12, 57, 669, 125);
		panelAlteracao.setLayout(null);
		AplicarTema.painel(panelAlteracao, true);
		panelFormulario.add(panelAlteracao);
		
		JLabel lblCnpj = new JLabel("CNPJ");
		lblCnpj.setBounds(12, 12, 70, 15);
		panelAlteracao.add(lblCnpj);
		
		JLabel lblCnpjDaMatriz = new JLabel("CNPJ da matriz a ser alterado");
		lblCnpjDaMatriz.setBounds(230, 12, 242, 15);
		panelAlteracao.add(lblCnpjDaMatriz);
		
		JLabel lblAnocalendrio = new JLabel("Ano-calendário");
		lblAnocalendrio.setBounds(521, 12, 136, 15);
		panelAlteracao.add(lblAnocalendrio);
		
		JLabel lblNomeEmpresarial = new JLabel("Nome empresarial");
		lblNomeEmpresarial.setBounds(12, 66, 166, 15);
		panelAlteracao.add(lblNomeEmpresarial);
		
		edtNomeEmpresarial = new JTextField();
		edtNomeEmpresarial.setEditable(false);
		edtNomeEmpresarial.setBounds(12, 94, 645, 19);
		panelAlteracao.add(edtNomeEmpresarial);
		edtNomeEmpresarial.setColumns(10);
		
		edtCNPJAtual = new JTextField();
		edtCNPJAtual.setEditable(false);
		edtCNPJAtual.setBounds(230, 29, 202, 19);
		panelAlteracao.add(edtCNPJAtual);
		edtCNPJAtual.setColumns(10);
		
		edtAno = new JTextField();
		edtAno.setEditable(false);
		edtAno.setBounds(521, 29, 114, 19);
		panelAlteracao.add(edtAno);
		edtAno.setColumns(10);
		
		edtCNPJ = new JTextField();
		edtCNPJ.setEditable(false);
		edtCNPJ.setBounds(12, 29, 106, 19);
		panelAlteracao.add(edtCNPJ);
		edtCNPJ.setColumns(10);
		
		try {
			// Same six-digit mask as txtMatriz; setCnpj fills this field, and exibirErro returns
			// focus to it.
			edtIndicacaoMatrizCNPJ = new JFormattedTextField(new MaskFormatter("######"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Applies the same rule as the txtMatriz key listener: fewer than six digits disables the
		// action button, exactly six triggers validation.
		edtIndicacaoMatrizCNPJ.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				
				int tamanhoCnpj = edtIndicacaoMatrizCNPJ.getText().trim().length();
				
				if (tamanhoCnpj < 6){
					btnConcluir.setEnabled(false);
					
				}else{

					if(tamanhoCnpj == 6){
						onIndicadorMatrizCNPJChange();		
					}
			
				}
			}
		});
		edtIndicacaoMatrizCNPJ.setBounds(130, 29, 70, 19);
		panelAlteracao.add(edtIndicacaoMatrizCNPJ);
		
		JLabel lblBarraEdicao = new JLabel("/");
		lblBarraEdicao.setBounds(121, 31, 4, 15);
		panelAlteracao.add(lblBarraEdicao);
		
		JPanel panelResultado = new JPanel();
		panelResultado.setBounds(12, 216, 669, 78);
		panelResultado.setLayout(null);
		AplicarTema.painel(panelResultado, true);
		panelFormulario.add(panelResultado);
		
		JLabel lblCnpjAlterado = new JLabel("CNPJ alterado:");
		lblCnpjAlterado.setBounds(12, 12, 106, 15);
		panelResultado.add(lblCnpjAlterado);
		
		edtCNPJNovo = new JTextField();
		lblCnpjAlterado.setLabelFor(edtCNPJNovo);
		edtCNPJNovo.setEditable(false);
		edtCNPJNovo.setBounds(127, 10, 179, 19);
		panelResultado.add(edtCNPJNovo);
		
		JLabel lblInformeMatriz = new JLabel("Informe o número de ordem e dígito verificador do CNPJ da matriz");
		lblInformeMatriz.setBounds(12, 40, 669, 15);
		panelFormulario.add(lblInformeMatriz);
		
		JLabel lblResultadoDaOperao = new JLabel("Resultado da alteração");
		lblResultadoDaOperao.setBounds(12, 200, 422, 15);
		panelFormulario.add(lblResultadoDaOperao);
		
		lblResultado = new JLabel("Base de dados alterada com sucesso.");
		lblResultado.setBounds(196, 335, 300, 15);
		lblResultado.setVisible(false);
		panelFormulario.add(lblResultado);
		
		ImageIcon iconeRfb = UtilsFile.getImageIcon("imagens" + File.separator + "RFB.png");
		setIconImage(iconeRfb.getImage());
		
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setTitle(TITULO);
		this.setLocationRelativeTo(Utils.getPrincipalFrame());
		Utils.installEscapeCloseOperation(this);
		// Pressing Enter activates the action button while it is enabled, so an entry can be
		// applied from the keyboard.
		this.getRootPane().setDefaultButton(btnConcluir);
		
		setDefaultFoco();
		
		// larguras fixas das colunas da tabela de declarações
		TableColumnModel coluna = selecionarDmedPanel.getTable().getColumnModel();
		// Each column gets equal preferred, minimum and maximum widths and cannot be resized. The
		// fixed widths total 120 + 450 + 115 = 685 px, inside the 700px body column.
		coluna.getColumn(0).setResizable(false);
		coluna.getColumn(0).setPreferredWidth(120);
		coluna.getColumn(0).setMinWidth(120);
		coluna.getColumn(0).setMaxWidth(120);
		coluna.getColumn(1).setResizable(false);
		coluna.getColumn(1).setPreferredWidth(450);
		coluna.getColumn(1).setMinWidth(450);
		coluna.getColumn(1).setMaxWidth(450);
		coluna.getColumn(2).setResizable(false);
		coluna.getColumn(2).setPreferredWidth(115);
		coluna.getColumn(2).setMinWidth(115);
		coluna.getColumn(2).setMaxWidth(115);
	}
	/**
	 * mostra a tela
	 */
	public void abrir() {
		// Blocks until the modal dialog is hidden, for example through fechar.
		setVisible(true);
	}

	/**
	 * esconde a tela
	 */
	public void fechar() {
		// Hides the dialog without disposing it, so the default close operation, DISPOSE_ON_CLOSE,
		// is not applied here.
		setVisible(false);
	}

	/**
	 * retorna o componente
	 */
	public Object getObjeto() {
		return this;
	}

	/**
	 * seta o controlador para o componente
	 */
	public void setControlador(IControlador controlador) {
		// The cast requires the controller to implement IAssistenteAlteracaoCNPJControlador; the
		// same instance is also handed to the selection panel, so both share one controller.
		this.controlador = (IAssistenteAlteracaoCNPJControlador) controlador;
		selecionarDmedPanel.setControlador(controlador);
	}

	/**
	 * seta o focus default no painel de seleção de declarações
	 */
	public void setDefaultFoco() {
		selecionarDmedPanel.requestFocusInWindow();
	}

	/**
	 * retorna o CNPJ novo
	 */
	public CNPJ getCnpjNovo() {
		CNPJ cnpj = new CNPJ();
		// Joins the base text and the six-digit field text. For example, "12345678" + "000195"
		// gives a 14-character CNPJ. A partial entry still contains the mask's placeholder
		// characters.
		cnpj.setConteudo(txtBase.getText()+txtMatriz.getText());
		return cnpj;
	}
	/**
	 * seta o ano-calendário
	 */
	public void setAno(String ano) {
		edtAno.setText(ano);
	}

	/**
	 * seta o CNPJ antigo
	 */
	public void setCnpj(CNPJ cnpj) {
		// Expects the CNPJ string to be at least 14 characters long: characters 0–7 fill the base
		// field and characters 8–13 fill the order-and-digit field. The formatted form goes to
		// edtCNPJAtual.
		edtCNPJ.setText(cnpj.asString().substring(0, 8));
		edtIndicacaoMatrizCNPJ.setText(cnpj.asString().substring(8, 14));
		edtCNPJAtual.setText(cnpj.getConteudoFormatado());
	}
	/**
	 * seta o CNPJ novo
	 */
	public void setCnpjNovo(CNPJ cnpj) {
		txtAlterado.setText(cnpj.getConteudoFormatado());
		
		// The new CNPJ is shown together with the success text, and then the inputs are locked so
		// the applied change cannot be edited again.
		pnlMensagem.setVisible(true);
		setTextoBotaoConcluir();
		
		
	}

	/**
	 * seta o nome empresarial
	 */
	public void setNome(String nome) {
		edtNomeEmpresarial.setText(nome);
	}

    /**
     * exibe um erro ao usuario
     */
    public void exibirErro(String mensagem) {
    	ExibidorErro.exibirErro(mensagem);
    	// After the error dialog, focus returns to the order-and-digit field
    	// edtIndicacaoMatrizCNPJ so the user can correct it.
    	edtIndicacaoMatrizCNPJ.requestFocusInWindow();
    }
    
    public String getAnoCalendarioSelecionado() {
    	String retorno = "";
    	
    	// The selection string is read by position: character 0 is the type, characters 1–14 the
    	// NI, and characters 15–18 the calendar year. A non-empty selection must be at least 19
    	// characters long; an empty one yields "".
    	if (selecionarDmedPanel.getSelecionada().length() > 0){
    		retorno = selecionarDmedPanel.getSelecionada().substring(15, 19);
    	}
    	
    	return retorno;
    }
    
    public String getNiSelecionado() {
    	String retorno = "";
    	
    	if (selecionarDmedPanel.getSelecionada().length() > 0){
    		// Takes the 14 characters after the type character, for example "112345678000195…"
    		// gives "12345678000195".
    		retorno = selecionarDmedPanel.getSelecionada().substring(1, 15);
    	}
    	
    	return retorno;
    }
    
    public String getInTipoSelecionado() {
    	String retorno = "";
    	
    	if (selecionarDmedPanel.getSelecionada().length() > 0){
    		// Returns only the leading type character, or "" when nothing is selected.
    		retorno = selecionarDmedPanel.getSelecionada().substring(0, 1);
    	}
    	
    	return retorno;
    }
    
	private void onIndicadorMatrizCNPJChange() {
		// Shared by both key listeners; the controller reports a valid value back through
		// onCnpjValidado.
		controlador.validarCNPJNovo();
	}
	
	/* (non-Javadoc)
	 * @see serpro.dmed.visao.alteracaocnpj.IAssistenteAlteracaoCNPJView#onCnpjValidado()
	 */
	@Override
	public void onCnpjValidado() {
		// Called by the controller after a successful validation: the button is enabled,
		// relabelled Alterar, and given mnemonic A so Alt+A applies the change.
		btnConcluir.setEnabled(true);
		setTextoAlterarNoBotaoConcluir();
		setMnemonicoNoBotaoConcluir('A');
	}
	
	
	/**
	 * seta o texto a alterar
	 * 
	 */
	public void setTextoAlterarNoBotaoConcluir(){
		getBtnConcluir().setText(TEXTO_ALTERAR);
		
	}
	/**
	 * seta o mnemonico
	 * 
	 * @param letra
	 */
	public void setMnemonicoNoBotaoConcluir(char letra){
		getBtnConcluir().setMnemonic(letra);
	
	}
	
	/**
	 * Puts the dialog into its final state: the button reads Concluir with mnemonic o, and the
	 * selection panel, the table, Cancel and both CNPJ fields are disabled. The action button
	 * itself stays enabled.
	 */
	public void setTextoBotaoConcluir(){
		getBtnConcluir().setText(TEXTO_CONCLUIR);
	
		selecionarDmedPanel.setHabilitar(false);
		
		getBtnCancelar().setEnabled(false);
		getTxtBase().setEnabled(false);
		getTxtMatriz().setEnabled(false);
		
		selecionarDmedPanel.getTable().setEnabled(false);
		
		setMnemonicoNoBotaoConcluir('o');
	}
	
	/**
	 * textFied da Base
	 * 
	 * @return txtBase - JTextField
	 */
	public JTextField getTxtBase() {
		return txtBase;
	}
	
	/**
	 * retorna o jText Field da matriz
	 * 
	 * @return txtMatriz - JFormattedTextField 
	 */
	public JFormattedTextField getTxtMatriz() {
		return txtMatriz;
	}

	/**
	 * retorna o botao Cancelar
	 * 
	 * @return btnCancelar - JXButton 
	 */
	public JXButton getBtnCancelar() {
		return btnCancelar;
	}
	
	/**
	 * retorna o botao Concluir
	 * 
	 * @return btnConcluir - JXButton 
	 */
	public JXButton getBtnConcluir() {
		return btnConcluir;
	}
	
	/**
	 * retorna o painel Sucesso
	 * 
	 * @return pnlSucesso - JXPanel 
	 */
	public JXPanel getPnlSucesso() {
		return pnlSucesso;
	}
	
	/**
	 * retorna o painel Mensagem
	 * 
	 * @return pnlMensagem - JXPanel 
	 */
	public JXPanel getPnlMensagem() {
		return pnlMensagem;
	}
	
	@Override
	 public void waitCursorOn() {
	    // The wait cursor stays until waitCursorOff is called; the controller is expected to pair
	    // the two calls around long-running work.
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	 }
	
	@Override
	 public void waitCursorOff() {
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	 }

}
