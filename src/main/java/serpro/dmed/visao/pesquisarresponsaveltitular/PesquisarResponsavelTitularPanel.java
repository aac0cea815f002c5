/*
 * Builds a search dialog where the user enters a CPF and/or a name, each with a match criterion,
 * picks which group to search, and sees the results in two tables. Executar, or Enter in any
 * criteria field or combo, calls the controller's executarTratador and then refreshes the
 * Posicionar button. The dialog exposes the criteria through getters and takes result rows through
 * adicionarResponsavel and adicionarTitular. Which sections appear depends on the inDeclarante
 * code and on two flags read from Utils. Focusing a non-empty table turns off row selection in the
 * other one, and the selected-row getters honor that flag.
 */
package serpro.dmed.visao.pesquisarresponsaveltitular;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXRadioGroup;
import org.jdesktop.swingx.JXTable;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.pesquisarresponsaveltitular.IPesquisarResponsavelTitularControlador;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.JTextFieldLimit;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.MultiLineHeaderRenderer;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.componentes.JDmedEditCPF;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.util.UtilitariosString;

/**
 * Tela de pesquisa de titulares, dependentes, responsaveis e
 * beneficiarios.
 * 
 */
public class PesquisarResponsavelTitularPanel extends JDialog
		implements IPesquisarResponsavelTitularVisao, IVisao {

	private final JPanel contentPanel = new JPanel();
	/**
	 * Stays null until setControlador is called. Every key, focus and button listener dereferences
	 * it, so it must be set before the dialog is shown.
	 */
	private IPesquisarResponsavelTitularControlador controlador;
	private JXTable tabResponsavel;
	private JXTable tabTitular;
	private JDmedEditCPF editCPF;
	private JEditAlfa editNome;
	private JComboBox cmbCriteriosCpf;
	private JComboBox cmbCriteriosNome;
	/**
	 * Makes the three radio buttons mutually exclusive. The JXRadioGroup created in the
	 * constructor only lays them out.
	 */
	private ButtonGroup bg;
	private JRadioButton rdbtnResponsvelbeneficirios;
	private JRadioButton rdbtnTitulardependentes;
	private JRadioButton rdbtnAmbos;
	private JXButton btoPosicionar;
	private JXButton btoExecutar;
	private JXButton btoLimpar;
	/**
	 * Expected to be "1", "2" or "3". The constructor compares it with equals, so a null value
	 * throws at the first comparison.
	 */
	private String inDeclarante;

	/**
	 * Create the dialog.
	 */
	public PesquisarResponsavelTitularPanel(JFrame parent, String title,
			boolean modal, String inDeclarante) {
		super(parent, title, modal);
		this.inDeclarante = inDeclarante;
		setBounds(100, 100, 847, 641);
		getContentPane().setLayout(new BorderLayout());
		// Both flags count only when Utils.isBotaoPesquisarAcionado() is true; otherwise they are
		// forced to false below. With inDeclarante "3", they decide which results panels appear
		// and which radio button starts selected.
		boolean EstavaNaTelaTitDepen = Utils.isSaindoDependente();
		boolean EstavaNaTelaRespBenef = Utils.isSaindoBeneficiario();

		if (! Utils.isBotaoPesquisarAcionado()){
			EstavaNaTelaTitDepen = false;
		    EstavaNaTelaRespBenef = false;
		}

		if (inDeclarante.equals("2")) {
			setTitle("Pesquisar");
		} else if (inDeclarante.equals("1")) {
			setTitle("Pesquisar");
		} else {
			setTitle("Pesquisar");
		}
		setResizable(false);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Content rows: 2 is the options label, 4 the options panel, 6 the criteria label, 8 the
		// criteria panel, 10 the responsável table, 12 the titular table and 14 the buttons. The
		// even-numbered rows take components and the odd-numbered rows are gaps.
		contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC, },
				new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.NARROW_LINE_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.NARROW_LINE_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("fill:min(130dlu;default)"),
						FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("min(130dlu;default)"),
						FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("default:grow"),
						FormSpecs.NARROW_LINE_GAP_ROWSPEC, }));

		/*
		 * Label Opções de Pesquisa
		 */
		JXLabel lblOpesDePesquisa = new JXLabel();
		AplicarTema.label(lblOpesDePesquisa);
		lblOpesDePesquisa.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		lblOpesDePesquisa.setText("Opções de pesquisa");
		// The options label and panel appear only when inDeclarante is "3" and neither flag is
		// set. In every other case the search scope is fixed by the radio selection made below,
		// and the user cannot change it.
		if (inDeclarante.equals("3") && !EstavaNaTelaRespBenef && !EstavaNaTelaTitDepen ) {
		    contentPanel.add(lblOpesDePesquisa, "2, 2");
		}
		/*
		 * Panel Opcoes de pesquisa
		 */
		JXPanel pnlOpcoes = new JXPanel();
		AplicarTema.painel(pnlOpcoes, true);
		if (inDeclarante.equals("3") && !EstavaNaTelaRespBenef && !EstavaNaTelaTitDepen) {
		    contentPanel.add(pnlOpcoes, "2, 4, fill, fill");
		}
		pnlOpcoes.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC, }));
		/*
		 * RadioButtons do agrupamento de Opções de Pesquisa
		 */
		bg = new ButtonGroup();
		JXRadioGroup radioGroup = new JXRadioGroup();
		AplicarTema.componente(radioGroup);
		pnlOpcoes.add(radioGroup, "2, 2, fill, fill");

		rdbtnResponsvelbeneficirios = new JRadioButton(
				"Responsável/Beneficiário");
		AplicarTema.componente(rdbtnResponsvelbeneficirios);
		rdbtnResponsvelbeneficirios.setMnemonic('R');
		radioGroup.add(rdbtnResponsvelbeneficirios);
		bg.add(rdbtnResponsvelbeneficirios);

		rdbtnTitulardependentes = new JRadioButton("Titular/Dependente");
		AplicarTema.componente(rdbtnTitulardependentes);
		rdbtnTitulardependentes.setMnemonic('T');
		radioGroup.add(rdbtnTitulardependentes);
		bg.add(rdbtnTitulardependentes);

		rdbtnAmbos = new JRadioButton("Ambos");
		AplicarTema.componente(rdbtnAmbos);
		rdbtnAmbos.setMnemonic('A');
		// Ambos starts selected and stays selected unless the branch below selects another button,
		// which the ButtonGroup then deselects.
		rdbtnAmbos.setSelected(true);
		radioGroup.add(rdbtnAmbos);
		bg.add(rdbtnAmbos);

		/*
		 * Setando o radio button selecionado
		 */
		if (!inDeclarante.equals("1")
				&& !(inDeclarante.equals("3") && EstavaNaTelaRespBenef)) {
			if (inDeclarante.equals("2")
					|| (inDeclarante.equals("3") && EstavaNaTelaTitDepen)) {
				rdbtnTitulardependentes.setSelected(true);
			}
		} else {
			rdbtnResponsvelbeneficirios.setSelected(true);
		}

		/*
		 * Label defina os criterios de pesquisa
		 */
		JXLabel lblDefinaOsCritrios = new JXLabel();
		AplicarTema.label(lblDefinaOsCritrios);
		lblDefinaOsCritrios.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		lblDefinaOsCritrios.setText("Defina os critérios de pesquisa");
		contentPanel.add(lblDefinaOsCritrios, "2, 6");
		/*
		 * Panel Criterios de pesquisa
		 */
		JXPanel pnlCriterios = new JXPanel();
		AplicarTema.painel(pnlCriterios, true);
		contentPanel.add(pnlCriterios, "2, 8, fill, fill");
		pnlCriterios
				.setLayout(new FormLayout(new ColumnSpec[] {
						FormSpecs.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("default:grow"),
						FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
						FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("50dlu:grow"),
						FormSpecs.RELATED_GAP_ROWSPEC, }));
		/*
		 * Panel para controle dos critérios de pesquisa Nome e CPF
		 */
		JXPanel panel_1 = new JXPanel();
		AplicarTema.painel(panel_1, false);
		pnlCriterios.add(panel_1, "2, 2, fill, fill");
		panel_1.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				new ColumnSpec(ColumnSpec.FILL, Sizes.bounded(
						Sizes.DEFAULT, Sizes.constant("100dlu", true),
						Sizes.constant("100dlu", true)), 0),
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.NARROW_LINE_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC, }));
		/*
		 * Labels dos Campos CPF e Nome
		 */
		JXLabel lblCpf = new JXLabel();
		lblCpf.setText("CPF");
		panel_1.add(lblCpf, "2, 2");

		JXLabel lblNome = new JXLabel();
		lblNome.setText("Nome");
		panel_1.add(lblNome, "4, 2");
		/*
		 * Campo CPF
		 */
		editCPF = new JDmedEditCPF();

		// Enter triggers a search followed by a refresh of the Posicionar button. The same handler
		// is repeated on the name field and both combos, so the search can start from any criteria
		// control.
		editCPF.getComponenteEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent key) {
				if (key.getKeyCode() == KeyEvent.VK_ENTER) {
					controlador.executarTratador();
					atualizarBotaoPosicionar();
				}
			}
		});
		// When focus leaves the field, the controller validates the attribute tied to this field.
		// The name field does the same with its own attribute.
		editCPF.getComponenteEditor().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evento) {
				controlador.validar(IObjetoNegocio.EAtributos.RESP_PGTO_NI);
			}
		});
		editCPF.setButtonMensagem(null);
		panel_1.add(editCPF, "2, 4");
		/*
		 * Campo Nome
		 */
		editNome = new JEditAlfa();
		editNome.getComponenteEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent key) {
				if (key.getKeyCode() == KeyEvent.VK_ENTER) {
					controlador.executarTratador();
					atualizarBotaoPosicionar();
				}
			}
		});
		editNome.getComponenteEditor().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evento) {
				controlador.validar(IObjetoNegocio.EAtributos.RESP_PGTO_NOME);
			}
		});
		editNome.setButtonMensagem(null);

		// The limit is enforced by the JTextFieldLimit document installed next, which is sized
		// from getMaxChars, so input stops at 60 characters.
		editNome.setMaxChars(60);
		((JTextField) editNome.getComponenteEditor())
				.setDocument(new JTextFieldLimit(editNome.getMaxChars()));

		panel_1.add(editNome, "4, 4");
		/*
		 * ComboBox de Critérios para CPF
		 */
		cmbCriteriosCpf = new JComboBox();
		cmbCriteriosCpf.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent key) {
				if (key.getKeyCode() == KeyEvent.VK_ENTER) {
					controlador.executarTratador();
					atualizarBotaoPosicionar();
				}
			}
		});
		// getOpcaoCpf maps index 0 ("Completo") to 1 and index 1 ("Parte inicial") to 2.
		cmbCriteriosCpf.setModel(new DefaultComboBoxModel<String>(new String[] {
				"Completo", "Parte inicial" }));
		panel_1.add(cmbCriteriosCpf, "2, 6, fill, default");
		/*
		 * ComboBox de Critérios para Nome
		 */
		cmbCriteriosNome = new JComboBox();
		cmbCriteriosNome.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent key) {
				if (key.getKeyCode() == KeyEvent.VK_ENTER) {
					controlador.executarTratador();
					atualizarBotaoPosicionar();
				}
			}

		});
		cmbCriteriosNome.setModel(new DefaultComboBoxModel<String>(
				new String[] { "Exatamente igual ao nome",
						"Igual a parte inicial do nome",
						"Primeira palavra igual ao início do nome",
						"Todas as palavras em qualquer parte do nome" }));
		// The default is index 1, "Igual a parte inicial do nome", which getOpcaoNome reports as
		// 2.
		cmbCriteriosNome.setSelectedIndex(1);
		panel_1.add(cmbCriteriosNome, "4, 6, fill, default");

		/*
		 * Panel do Responsavel
		 */
		JXPanel pnlResponsavel = new JXPanel();
		AplicarTema.painel(pnlResponsavel, true);
		// The responsável panel appears for "1", or for "3" when RespBenef is set or neither flag
		// is set. The titular panel below mirrors this with "2" and TitDepen, so with "3" and no
		// flags both panels appear.
		if (inDeclarante.equals("1")
				|| (inDeclarante.equals("3") && (EstavaNaTelaRespBenef || (!EstavaNaTelaTitDepen && !EstavaNaTelaRespBenef)))) {
			contentPanel.add(pnlResponsavel, "2, 10, fill, fill");
		}
		pnlResponsavel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC, }));
		/*
		 * Panel de borda do ScrollPane para tabela de Responsaveis
		 */
		JXPanel panel_11 = new JXPanel();
		pnlResponsavel.add(panel_11, "2, 2, fill, fill");
		panel_11.setLayout(new BorderLayout(0, 0));

		/*
		 * ScroollPane para tabela de Responsaveis
		 */
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setAlignmentY(Component.TOP_ALIGNMENT);
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, Utils.getGridCorner());
		panel_11.add(scrollPane);
		/*
		 * Tabela de Responsaveis
		 */
		tabResponsavel = new JXTable();
		tabResponsavel.getTableHeader().setReorderingAllowed(false);
		tabResponsavel.setSortable(false);
		tabResponsavel.setEditable(false);
		// Focusing a non-empty responsável table disables row selection in the titular table.
		// getTitularSelecionado then returns null even if that table still has a highlighted row.
		tabResponsavel.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				if (tabResponsavel.getRowCount() > 0) {
					tabTitular.setRowSelectionAllowed(false);
					tabResponsavel.setRowSelectionAllowed(true);
				}
			}
		});
		tabResponsavel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// configurarColunas is called only after both models are installed, because it reads the
		// column counts and widths of columns 0 to 4 in each table.
		tabResponsavel.setModel(new ResponsavelTableModel());
		scrollPane.setViewportView(tabResponsavel);

		/*
		 * Panel do Titular
		 */
		JXPanel pnlTitular = new JXPanel();
		AplicarTema.painel(pnlTitular, true);
		if (inDeclarante.equals("2")
				|| (inDeclarante.equals("3") && (EstavaNaTelaTitDepen || (!EstavaNaTelaTitDepen && !EstavaNaTelaRespBenef)))) {
			contentPanel.add(pnlTitular, "2, 12, fill, fill");
		}
		pnlTitular.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC, }));
		JXPanel panel_12 = new JXPanel();
		pnlTitular.add(panel_12, "2, 2, fill, fill");
		panel_12.setLayout(new BorderLayout(0, 0));

		JScrollPane scrollPane1 = new JScrollPane();
		scrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane1.setCorner(JScrollPane.UPPER_RIGHT_CORNER, Utils.getGridCorner());
		panel_12.add(scrollPane1);
		/*
		 * Tabela de Titulares
		 */
		tabTitular = new JXTable();
		tabTitular.getTableHeader().setReorderingAllowed(false);
		tabTitular.setSortable(false);
		// Combined with setSortable(false), the rows keep the order in which adicionarTitular
		// appended them.
		tabTitular.setSortsOnUpdates(false);
		tabTitular.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				if (tabTitular.getRowCount() > 0) {
					tabTitular.setRowSelectionAllowed(true);
					tabResponsavel.setRowSelectionAllowed(false);
				}
			}
		});
		tabTitular.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabTitular.setModel(new TitularTableModel());
		scrollPane1.setViewportView(tabTitular);

		// Each call sets the fixed widths on both tables, because setTamanhoColuna always
		// addresses both. Both tables must already exist at this point.
		configurarColunas(tabResponsavel);
		configurarColunas(tabTitular);

		/*
		 * Panel de Botões.
		 */
		JXPanel pnlBotoes = new JXPanel();
		contentPanel.add(pnlBotoes, "2, 14, fill, fill");
		pnlBotoes
				.setLayout(new FormLayout(
						new ColumnSpec[] {
								ColumnSpec.decode("4dlu:grow"),
								ColumnSpec.decode("right:default"),
								FormSpecs.RELATED_GAP_COLSPEC,
								ColumnSpec.decode("right:default"),
								FormSpecs.RELATED_GAP_COLSPEC,
								ColumnSpec.decode("right:default"),
								FormSpecs.RELATED_GAP_COLSPEC, },
						new RowSpec[] { FormSpecs.LINE_GAP_ROWSPEC,
								RowSpec.decode("fill:27px"),
								FormSpecs.RELATED_GAP_ROWSPEC, }));

		btoExecutar = new JXButton("Executar");
		btoExecutar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.executarTratador();
				atualizarBotaoPosicionar();
			}
		});
		btoExecutar.setMnemonic('E');
		btoExecutar.setIcon(UtilsFile.getImageIcon("imagens"
				+ File.separator + "botoes" + File.separator + "executar.gif"));
		btoExecutar.setActionCommand("Executar");
		Utils.dimensionarBotaoPadrao(btoExecutar);
		pnlBotoes.add(btoExecutar, "2, 2");
		/*
		 * Botão Limpar
		 */
		btoLimpar = new JXButton("Limpar");
		// Clears both text fields before calling limparTratador, so the controller sees empty
		// criteria. The Posicionar state is then recomputed from whatever rows remain after the
		// controller runs.
		btoLimpar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				((JTextComponent) editCPF.getComponenteEditor()).setText("");
				((JTextComponent) editNome.getComponenteEditor()).setText("");
				controlador.limparTratador();
				atualizarBotaoPosicionar();
				editCPF.requestFocusInWindow();
			}
		});
		btoLimpar.setMnemonic('L');
		btoLimpar.setIcon(UtilsFile.getImageIcon("imagens"
				+ File.separator + "botoes" + File.separator + "cancelar.gif"));
		btoLimpar.setActionCommand("Limpar");
		Utils.dimensionarBotaoPadrao(btoLimpar);
		pnlBotoes.add(btoLimpar, "4, 2");
		/*
		 * Botão Posicionar
		 */
		btoPosicionar = new JXButton("Posicionar");
		// The controller's posicionarTratador reads the chosen row through
		// getResponsavelSelecionado or getTitularSelecionado. It is the only action here that does
		// not refresh the Posicionar button.
		btoPosicionar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.posicionarTratador();
			}
		});
		btoPosicionar.setMnemonic('P');
		btoPosicionar.setIcon(UtilsFile.getImageIcon("imagens"
				+ File.separator + "botoes" + File.separator + "posicionar.gif"));
		btoPosicionar.setActionCommand("Posicionar");
		Utils.dimensionarBotaoPadrao(btoPosicionar);
		pnlBotoes.add(btoPosicionar, "6, 2, left, top");

		// The dialog shrinks from 641 to 400 pixels high for "1", "2", or "3" with either flag
		// set, which covers the cases that hide the options panel.
		if ((inDeclarante.equals("1")
				|| inDeclarante.equals("2")
				|| (inDeclarante.equals("3") && (EstavaNaTelaRespBenef || EstavaNaTelaTitDepen)))) {
			setBounds(100, 100, 847, 400);
		}
		// Starts disabled because both tables are empty. atualizarBotaoPosicionar enables it only
		// after a search or clear leaves rows in either model.
		btoPosicionar.setEnabled(false);
		/*
		 * Coloca o tratamento do ESC
		 */
		Utils.installEscapeCloseOperation(this);
		// Placed after the final setBounds so that centering over the parent uses the reduced
		// height when it applies.
		setLocationRelativeTo(parent);
	}

	/**
	 * Gives every header the same multi-line renderer, fixes the column widths, and installs a
	 * String cell renderer that sets the alignment per column index. The model must expose at
	 * least five columns, or getColumn(4) throws.
	 */
	private void configurarColunas(JXTable tabela) {
		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer(tabela
				.getColumnModel().getColumnCount() - 1);
		Enumeration en = tabela.getColumnModel().getColumns();
		while (en.hasMoreElements()) {
			((TableColumn) en.nextElement()).setHeaderRenderer(renderer);
		}

		// The fixed widths add up to 20 + 95 + 95 + 497 + 100 = 807 pixels. Because the widths
		// cannot be resized and the horizontal scrollbar is disabled, this total sets the table
		// width.
		setTamanhoColuna(0, 20);
		setTamanhoColuna(1, 95);
		setTamanhoColuna(2, 95);
		setTamanhoColuna(3, 497);
		setTamanhoColuna(4, 100);

		tabela.setDefaultRenderer(String.class,
				new DefaultTableCellRenderer() {
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						// Alignment is set before delegating to super, because the renderer
						// instance is shared across cells. Column 3 is left-aligned and columns 0,
						// 1, 2 and 4 are centered.
						if (column == 0) {
							setHorizontalAlignment(SwingConstants.CENTER);
						} else if (column == 1) {
							setHorizontalAlignment(SwingConstants.CENTER);
						} else if (column == 2) {
							setHorizontalAlignment(SwingConstants.CENTER);
						} else if (column == 3) {
							setHorizontalAlignment(SwingConstants.LEFT);
						} else if (column == 4) {
							setHorizontalAlignment(SwingConstants.CENTER);
						}
						return super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);
					};
				});
	}

	/**
	 * Sets the preferred, minimum and maximum widths to the same value and disables resizing,
	 * which pins the column. It does this for the same column index in both tables.
	 */
	private void setTamanhoColuna(int col, int tamanho) {
		tabResponsavel.getColumnModel().getColumn(col).setResizable(false);
		tabResponsavel.getColumnModel().getColumn(col)
				.setPreferredWidth(tamanho);
		tabResponsavel.getColumnModel().getColumn(col).setMinWidth(tamanho);
		tabResponsavel.getColumnModel().getColumn(col).setMaxWidth(tamanho);

		tabTitular.getColumnModel().getColumn(col).setResizable(false);
		tabTitular.getColumnModel().getColumn(col).setPreferredWidth(tamanho);
		tabTitular.getColumnModel().getColumn(col).setMinWidth(tamanho);
		tabTitular.getColumnModel().getColumn(col).setMaxWidth(tamanho);
	}

	/**
	 * Disposing on close frees the dialog when the window is closed. For a modal dialog,
	 * setVisible(true) blocks the caller until the dialog is hidden.
	 */
	public void abrir() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setVisible(true);
	}

	/**
	 * Hides the dialog without disposing it, unlike a window close under the operation set in
	 * abrir.
	 */
	public void fechar() {
		setVisible(false);
	}

	public Object getObjeto() {
		return this;
	}

	/**
	 * The cast throws ClassCastException if the controller does not implement
	 * IPesquisarResponsavelTitularControlador.
	 */
	public void setControlador(IControlador controlador) {
		this.controlador = (IPesquisarResponsavelTitularControlador) controlador;
	}

	public void setDefaultFoco() {
	}

	/**
	 * The responsável CPF is always formatted. The beneficiário CPF is formatted only when it is
	 * non-null and still has characters after its mask is removed; otherwise the cell gets an
	 * empty string.
	 */
	public void adicionarResponsavel(String tipo, String cpfResponsavel,
			String cpfBeneficiario, String nome, String dtNascimento,
			int idResponsavel, int idBeneficiario) {
		ResponsavelTableModel rtm = (ResponsavelTableModel) tabResponsavel
				.getModel();
		rtm.adicionar(tipo, UtilitariosString.formataCPF(cpfResponsavel),
				(cpfBeneficiario != null
						&& !UtilitariosString.retiraMascara(cpfBeneficiario)
								.equals("") ? UtilitariosString
						.formataCPF(cpfBeneficiario) : ""), nome, dtNascimento,
				idResponsavel, idBeneficiario);
	}

	/**
	 * Builds the titular row with the same CPF rule as adicionarResponsavel, formatting the
	 * dependente CPF only when it is non-empty once unmasked.
	 */
	public void adicionarTitular(String tipo, String cpfTitular,
			String cpfDependente, String nome, String dtNascimento,
			int idTitular, int idDependente) {
		TitularTableModel ttm = (TitularTableModel) tabTitular.getModel();
		ttm.adicionar(tipo, UtilitariosString.formataCPF(cpfTitular),
				(cpfDependente != null
						&& !UtilitariosString.retiraMascara(cpfDependente)
								.equals("") ? UtilitariosString
						.formataCPF(cpfDependente) : ""), nome, dtNascimento,
				idTitular, idDependente);
	}


	public void exibirErro(RetornoValidacaoDmed rvd) {
		ExibidorErro.exibir(rvd);
	}

	/**
	 * Returns the CPF with its mask removed, so the controller receives digits only.
	 */
	public String getCpf() {
		return UtilitariosString
				.retiraMascara(((JTextComponent) editCPF.getComponenteEditor())
						.getText());
	}

	public String getNome() {
		return ((JTextComponent) editNome.getComponenteEditor()).getText();
	}

	/**
	 * Returns 0 when the unmasked CPF is blank, meaning CPF is not a criterion. Otherwise it
	 * returns the combo index plus one, so "Parte inicial" yields 2.
	 */
	public int getOpcaoCpf() {
		if (UtilitariosString.retiraMascara(((JTextComponent) editCPF.getComponenteEditor()).getText()).trim().equals("")) {
		    return 0;
		}
		return cmbCriteriosCpf.getSelectedIndex() + 1;
	}

	/**
	 * Returns 0 for a blank or whitespace-only name. Otherwise it returns 1 to 4 for the four
	 * combo entries, top to bottom.
	 */
	public int getOpcaoNome() {
		if (((JTextComponent) editNome.getComponenteEditor()).getText().trim().equals("")) {
		    return 0;
		}
		return cmbCriteriosNome.getSelectedIndex() + 1;
	}

	/**
	 * Falls through to AMBOS whenever neither of the first two buttons is selected. That is also
	 * the result when the options panel is hidden and the constructor left Ambos selected.
	 */
	public EOpcaoPesquisa getOpcaoPesquisa() {
		if (rdbtnResponsvelbeneficirios.isSelected())
			return EOpcaoPesquisa.RESPONSAVEL;
		else if (rdbtnTitulardependentes.isSelected())
			return EOpcaoPesquisa.TITULAR;
		else
			return EOpcaoPesquisa.AMBOS;
	}

	public void limparResultadoResponsavel() {
		ResponsavelTableModel rtm = (ResponsavelTableModel) tabResponsavel
				.getModel();
		rtm.removerTodos();
	}

	public void limparResultadoTitular() {
		TitularTableModel ttm = (TitularTableModel) tabTitular.getModel();
		ttm.removerTodos();
	}

	public void mostrarLimiteResponsavel() {
	}

	public void mostrarLimiteTitular() {
	}

	public void validar(IObjetoNegocio.EAtributos atributo) {
	}

	/**
	 * Returns null when the table is empty, when no row is selected, or when focusing the titular
	 * table has turned off row selection here. Otherwise it maps the selected view row to its
	 * result through the model.
	 */
	public ResultadoPesquisaResponsavel getResponsavelSelecionado() {
		if (tabResponsavel.getRowCount() > 0 && tabResponsavel.getRowSelectionAllowed() &&
			tabResponsavel.getSelectedRow() > -1){
		   ResponsavelTableModel rtm = (ResponsavelTableModel) tabResponsavel.getModel();
		   return rtm.getResultadoPesquisaResponsavel(tabResponsavel.getSelectedRow());
		}
		else return null;
	}

	/**
	 * Returns null under the same three conditions as getResponsavelSelecionado, with the titular
	 * table's own selection flag.
	 */
	public ResultadoPesquisaTitular getTitularSelecionado() {
		if (tabTitular.getRowCount() > 0 && tabTitular.getRowSelectionAllowed() &&
			tabTitular.getSelectedRow() > -1	){
			TitularTableModel ttm = (TitularTableModel) tabTitular.getModel();
		    return ttm.getResultadoPesquisaTitular(tabTitular.getSelectedRow());
        }
		else return null;
	}

	/**
	 * Enabled when either table model has at least one row, even if that table's panel is not
	 * shown.
	 */
	private void atualizarBotaoPosicionar() {
		btoPosicionar.setEnabled((tabResponsavel.getModel().getRowCount() > 0 || tabTitular.getModel().getRowCount() > 0));
	}
}
