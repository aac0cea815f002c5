/*
 * Swing dialog for searching reimbursement records by CPF/CNPJ and/or name, with matching payers
 * in an upper table and their holders and dependents in a lower table. The controller given to
 * setControlador drives the search. The Executar button, or Enter in either text field or either
 * combo, calls executarTratador, and the controller reads the criteria back through getNi,
 * getNome, getOpcaoNi and getOpcaoNome. The controller then fills the tables through the limpar,
 * adicionar and ordenar methods. Selecting an upper row filters the lower table by the NI shown in
 * that row. Posicionar is enabled only while either table holds rows.
 */
package serpro.dmed.visao.pesquisarreembolsos;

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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.pesquisarreembolsos.IPesquisarReembolsoControlador;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.JTextFieldLimit;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.MultiLineHeaderRenderer;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditNI;
import serpro.ppgd.negocio.util.UtilitariosString;

/**
 * The dialog is its own ListSelectionListener; it is registered on the payer table's selection
 * model, so valueChanged runs whenever that selection changes.
 */
public class PesquisarReembolsoPanel extends JDialog implements IPesquisarReembolsoVisao, IVisao, ListSelectionListener {

	/**
	 * Root panel placed in the content pane's CENTER; its FormLayout stacks the title label at row
	 * 2, the criteria at row 4, the payer table at row 6, the holder table at row 8 and the
	 * buttons at row 10.
	 */
	private final JPanel contentPanel = new JPanel();
	/**
	 * Stays null until setControlador is called; every listener below dereferences it without a
	 * check, so it must be set before the dialog receives events.
	 */
	private IPesquisarReembolsoControlador controlador;
	private JXTable tabPrestador;
	private JXTable tabTitular;
	private JEditNI editNi;
	private JEditAlfa editNome;
	private JComboBox cmbCriteriosCpf;
	private JComboBox cmbCriteriosNome;
	private ButtonGroup bg;
	private JXButton btoPosicionar;
	private JXButton btoExecutar;
	private JXButton btoLimpar;

	public PesquisarReembolsoPanel(JFrame parent, String title, boolean modal) {

		super(parent, title, modal);

		// The dialog is fixed at 847 pixels wide and cannot be resized, which fits the fixed
		// column widths set later (140 + 668 = 808 for the payer table, 20 + 95 + 95 + 497 + 100 =
		// 807 for the holder table).
		setBounds(100, 100, 847, 541);
		getContentPane().setLayout(new BorderLayout());
		setTitle(title);
		setResizable(false);

		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
				new RowSpec[] {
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
				FormSpecs.NARROW_LINE_GAP_ROWSPEC,}));

		bg = new ButtonGroup();
		
		JXLabel lblDefinaOsCritrios = new JXLabel();
		AplicarTema.label(lblDefinaOsCritrios);
		lblDefinaOsCritrios.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		lblDefinaOsCritrios.setText("Defina os critérios de pesquisa");
		contentPanel.add(lblDefinaOsCritrios, "2, 2");

		JXPanel pnlCriterios = new JXPanel();
		AplicarTema.painel(pnlCriterios,true);
		contentPanel.add(pnlCriterios, "2, 4, fill, fill");
		pnlCriterios.setLayout(new FormLayout(
		  new ColumnSpec[] {
			FormSpecs.RELATED_GAP_COLSPEC,
			ColumnSpec.decode("default:grow"),
			FormSpecs.RELATED_GAP_COLSPEC,},
		  new RowSpec[] {
			FormSpecs.RELATED_GAP_ROWSPEC,
			RowSpec.decode("50dlu:grow"),
			FormSpecs.RELATED_GAP_ROWSPEC,}));

		JXPanel panel_1 = new JXPanel();
		AplicarTema.painel(panel_1,false);
		pnlCriterios.add(panel_1, "2, 2, fill, fill");
		// The first column's minimum and maximum are both 100dlu, so the CPF/CNPJ field and its
		// combo keep one width while the name column takes the remaining space.
		panel_1.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				new ColumnSpec(ColumnSpec.FILL, Sizes.bounded(Sizes.DEFAULT,
						Sizes.constant("100dlu", true), Sizes
								.constant("100dlu", true)), 0),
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
				FormSpecs.RELATED_GAP_ROWSPEC,}));
		
		JXLabel lblCpf = new JXLabel();
		lblCpf.setText("CPF/CNPJ");
		panel_1.add(lblCpf, "2, 2");
		
		JXLabel lblNome = new JXLabel();
		lblNome.setText("Nome/Nome empresarial");
		panel_1.add(lblNome, "4, 2");
		
		editNi = new JEditNI();
		// Enter in the CPF/CNPJ editor runs the same search as the Executar button; Posicionar is
		// refreshed after the controller call, so it reflects the rows that search left in the
		// tables.
		editNi.getComponenteEditor().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent key) {
				if (key.getKeyCode()==KeyEvent.VK_ENTER){				
					controlador.executarTratador();
					atualizarBotaoPosicionar();
				}
			}
		});
		// The editor's own validation and focus-lost switches are turned off here, and the focus
		// listener below hands validation of the NI to the controller instead.
		editNi.setValidar(false);
		editNi.setFocusLostAtivo(false);
		editNi.getComponenteEditor().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evento) {
				controlador.validar(IObjetoNegocio.EAtributos.RESP_PGTO_NI);	
			}
		});
		editNi.setButtonMensagem(null);
		panel_1.add(editNi, "2, 4");
		
		editNome = new JEditAlfa();
		// Same Enter handling as the CPF/CNPJ field, so searching from either text field behaves
		// identically.
		editNome.getComponenteEditor().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent key) {
				if (key.getKeyCode() == KeyEvent.VK_ENTER) {
					controlador.executarTratador();
					atualizarBotaoPosicionar();
				}
			}
		});
		// Leaving the name field asks the controller to validate it as the RESP_PGTO_NOME
		// attribute.
		editNome.getComponenteEditor().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evento) {
				controlador.validar(IObjetoNegocio.EAtributos.RESP_PGTO_NOME);
			}
		});
		editNome.setButtonMensagem(null);
		// The limit is applied twice: stored as maxChars, then enforced by replacing the text
		// field's document with a JTextFieldLimit built from that same value (150), so typing and
		// pasting are capped too.
		editNome.setMaxChars(150);
		((JTextField) editNome.getComponenteEditor())
				.setDocument(new JTextFieldLimit(editNome.getMaxChars()));
		panel_1.add(editNome, "4, 4");

		cmbCriteriosCpf = new JComboBox();
		cmbCriteriosCpf.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent key) {
				if (key.getKeyCode() == KeyEvent.VK_ENTER) {
					controlador.executarTratador();
					atualizarBotaoPosicionar();
				}
			}
		});
		// Index 0 is "Completo" and index 1 is "Parte inicial"; getOpcaoNi reports these as 1 and
		// 2.
		cmbCriteriosCpf.setModel(new DefaultComboBoxModel<String>(new String[] {	"Completo", "Parte inicial" }));
		panel_1.add(cmbCriteriosCpf, "2, 6, fill, default");

		cmbCriteriosNome = new JComboBox();
		cmbCriteriosNome.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent key) {
				if (key.getKeyCode() == KeyEvent.VK_ENTER) {
					controlador.executarTratador();
					atualizarBotaoPosicionar();
				}
			}
		});
		// The four name criteria map to getOpcaoNome values 1 to 4, in the order listed.
		cmbCriteriosNome.setModel(new DefaultComboBoxModel<String>(new String[] {
				"Exatamente igual ao nome/nome empresarial",
				"Igual a parte inicial do nome/nome empresarial",
				"Primeira palavra igual ao início do nome/nome empresarial",
				"Todas as palavras em qualquer parte do nome/nome empresarial" }));
		// Defaults to the "initial part" criterion, so a name typed without touching the combo is
		// searched with option 2.
		cmbCriteriosNome.setSelectedIndex(1);
		panel_1.add(cmbCriteriosNome, "4, 6, fill, default");

		JXPanel pnlResponsavel = new JXPanel();
		AplicarTema.painel(pnlResponsavel,true);
		contentPanel.add(pnlResponsavel, "2, 6, fill, fill");
		pnlResponsavel.setLayout(new FormLayout(
		  new ColumnSpec[] {
			FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
			ColumnSpec.decode("default:grow"),
			FormSpecs.RELATED_GAP_COLSPEC,},
		  new RowSpec[] {
			FormSpecs.RELATED_GAP_ROWSPEC,
			RowSpec.decode("fill:default:grow"),
			FormSpecs.RELATED_GAP_ROWSPEC,}));

		JXPanel panel_11 = new JXPanel();
		pnlResponsavel.add(panel_11, "2, 2, fill, fill");
		panel_11.setLayout(new BorderLayout(0, 0));

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setAlignmentY(Component.TOP_ALIGNMENT);
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, Utils.getGridCorner());
		panel_11.add(scrollPane);

		// Payer table: not sortable or editable, with single selection, so the selected view row
		// always equals the model row that getPrestadorSelecionado reads.
		tabPrestador = new JXTable();
		tabPrestador.getTableHeader().setReorderingAllowed(false);
		tabPrestador.setSortable(false);
		tabPrestador.setEditable(false);
		tabPrestador.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabPrestador.setModel(new PrestadorTableModel());
		// Links the payer selection to valueChanged, which filters the holder table.
		tabPrestador.getSelectionModel().addListSelectionListener(this);
		scrollPane.setViewportView(tabPrestador);

		JXPanel pnlTitular = new JXPanel();
		AplicarTema.painel(pnlTitular,true);
		contentPanel.add(pnlTitular, "2, 8, fill, fill");
		pnlTitular.setLayout(new FormLayout(
		  new ColumnSpec[] {
			FormSpecs.RELATED_GAP_COLSPEC,
			ColumnSpec.decode("default:grow"),
			FormSpecs.RELATED_GAP_COLSPEC,},
		  new RowSpec[] {
			FormSpecs.RELATED_GAP_ROWSPEC,
			RowSpec.decode("default:grow"),
			FormSpecs.RELATED_GAP_ROWSPEC,}));

		JXPanel panel_12 = new JXPanel();
		pnlTitular.add(panel_12, "2, 2, fill, fill");
		panel_12.setLayout(new BorderLayout(0, 0));

		JScrollPane scrollPane1 = new JScrollPane();
		scrollPane1.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane1.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane1.setCorner(JScrollPane.UPPER_RIGHT_CORNER, Utils.getGridCorner());
		panel_12.add(scrollPane1);

		// Holder table: sorting is off and has no selection listener; its selection is only set
		// programmatically by valueChanged or by the user.
		tabTitular = new JXTable();
		tabTitular.getTableHeader().setReorderingAllowed(false);
		tabTitular.setSortable(false);
		tabTitular.setSortsOnUpdates(false);
		tabTitular.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabTitular.setModel(new TitularDependenteTableModel());
		scrollPane1.setViewportView(tabTitular);
		
		// This must run after setModel, because the column configuration reads the columns the
		// table created from each model and addresses them by index.
		configurarColunasPrestador(tabPrestador);
		configurarColunasTitular(tabTitular);

		JXPanel pnlBotoes = new JXPanel();
		contentPanel.add(pnlBotoes, "2, 10, fill, fill");
		pnlBotoes.setLayout(new FormLayout(
			  new ColumnSpec[] {
					ColumnSpec.decode("4dlu:grow"),
					ColumnSpec.decode("right:default"),
					FormSpecs.RELATED_GAP_COLSPEC, 
					ColumnSpec.decode("right:default"), FormSpecs.RELATED_GAP_COLSPEC, 
					ColumnSpec.decode("right:default"), 
					FormSpecs.RELATED_GAP_COLSPEC,},
				new RowSpec[] {
					FormSpecs.LINE_GAP_ROWSPEC,
					RowSpec.decode("fill:27px"),
					FormSpecs.RELATED_GAP_ROWSPEC,}));

		btoExecutar = new JXButton("Executar");
		// Runs the search, then enables or disables Posicionar according to the row counts the
		// search produced.
		btoExecutar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evento) {
				controlador.executarTratador();
				atualizarBotaoPosicionar();
			}
		});
		btoExecutar.setMnemonic('E');
		btoExecutar.setIcon(UtilsFile.getImageIcon("imagens"+File.separator+"botoes"+File.separator+"executar.gif"));
		btoExecutar.setActionCommand("Executar");
		pnlBotoes.add(btoExecutar, "2, 2");

		btoLimpar = new JXButton("Limpar");
		// The text fields are cleared before the controller's clear handler runs, so the
		// controller sees empty criteria; focus then returns to the CPF/CNPJ field.
		btoLimpar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evento) {
				((JTextComponent) editNi.getComponenteEditor()).setText("");
				((JTextComponent) editNome.getComponenteEditor()).setText("");
				controlador.limparTratador();
				atualizarBotaoPosicionar();
				editNi.requestFocusInWindow();
			}
		});
		btoLimpar.setMnemonic('L');
		btoLimpar.setIcon(UtilsFile.getImageIcon("imagens"+File.separator+"botoes"+File.separator+"cancelar.gif"));
		btoLimpar.setActionCommand("Limpar");
		pnlBotoes.add(btoLimpar, "4, 2");

		btoPosicionar = new JXButton("Posicionar");
		// Posicionar only delegates to the controller; it starts disabled and is enabled by
		// atualizarBotaoPosicionar once a search returns rows.
		btoPosicionar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evento) {
				controlador.posicionarTratador();
			}
		});
		btoPosicionar.setMnemonic('P');
		btoPosicionar.setIcon(UtilsFile.getImageIcon("imagens"+File.separator+"botoes"+File.separator+"posicionar.gif"));
		btoPosicionar.setActionCommand("Posicionar");
		pnlBotoes.add(btoPosicionar, "6, 2, left, top");
		btoPosicionar.setEnabled(false);
		
		Utils.installEscapeCloseOperation(this);
		this.setLocationRelativeTo(parent);
	}

	/**
	 * A single header renderer is shared by every column, built from the column count minus one (1
	 * for a two-column model). Widths are then pinned, and a String renderer centers column 0 and
	 * left-aligns column 1.
	 */
	private void configurarColunasPrestador(JXTable tabela) {

		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer(
				tabela.getColumnModel().getColumnCount() - 1);

		Enumeration<TableColumn> en = tabela.getColumnModel().getColumns();
		while (en.hasMoreElements()) {
			en.nextElement().setHeaderRenderer(renderer);
		}

		setTamanhoColuna(tabela, 0, 140);
		setTamanhoColuna(tabela, 1, 668);

		// Define um default cell renderer para todas as colunas do tipo String
		// desta tabela.
		tabela.setDefaultRenderer(String.class, new DefaultTableCellRenderer() {
			// One renderer instance paints every String cell, so the alignment must be set on
			// every call; otherwise a cell would inherit the alignment left by the previously
			// painted column.
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {

				if (column == 0) {
					this.setHorizontalAlignment(SwingConstants.CENTER);
				} else if (column == 1) {
					this.setHorizontalAlignment(SwingConstants.LEFT);
				}

				return super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
			}
		});
	}

	/**
	 * Same pattern as the payer table: a shared header renderer, pinned widths for columns 0 to 4,
	 * and a String renderer that centers every column except column 3.
	 */
	private void configurarColunasTitular(JXTable tabela) {
		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer(
				tabela.getColumnModel().getColumnCount() - 1);

		Enumeration<TableColumn> en = tabela.getColumnModel().getColumns();
		while (en.hasMoreElements()) {
			en.nextElement().setHeaderRenderer(renderer);
		}

		this.setTamanhoColuna(tabela, 0, 20);
		this.setTamanhoColuna(tabela, 1, 95);
		this.setTamanhoColuna(tabela, 2, 95);
		this.setTamanhoColuna(tabela, 3, 497);
		this.setTamanhoColuna(tabela, 4, 100);

		// Define um default cell renderer para todas as colunas do tipo String
		// desta tabela.
		tabela.setDefaultRenderer(String.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {

				if (column == 0) {
					this.setHorizontalAlignment(SwingConstants.CENTER);
				} else if (column == 1) {
					this.setHorizontalAlignment(SwingConstants.CENTER);
				} else if (column == 2) {
					this.setHorizontalAlignment(SwingConstants.CENTER);
				} else if (column == 3) {
					this.setHorizontalAlignment(SwingConstants.LEFT);
				} else if (column == 4) {
					this.setHorizontalAlignment(SwingConstants.CENTER);
				}

				return super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
			}
		});
	}

	/**
	 * Setting the minimum, maximum and preferred width to the same value, and disallowing
	 * resizing, pins the column; for example, column 1 of the payer table always stays 668 pixels
	 * wide.
	 */
	private void setTamanhoColuna(JXTable tab, int col, int tamanho) {
		tab.getColumnModel().getColumn(col).setResizable(false);
		tab.getColumnModel().getColumn(col).setPreferredWidth(tamanho);
		tab.getColumnModel().getColumn(col).setMinWidth(tamanho);
		tab.getColumnModel().getColumn(col).setMaxWidth(tamanho);
	}

	@Override
	public void abrir() {
		// The close operation is set at open time, so closing the window from its frame disposes
		// the dialog, whereas fechar only hides it.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setVisible(true);
	}

	@Override
	public void fechar() {
		setVisible(false);
	}

	@Override
	public Object getObjeto() {
		// Returns the dialog itself, so callers that need the Swing component get this window.
		return this;
	}

	@Override
	public void setControlador(IControlador controlador) {
		// The cast fails with ClassCastException if a controller that is not an
		// IPesquisarReembolsoControlador is passed.
		this.controlador = (IPesquisarReembolsoControlador) controlador;
	}

	@Override
	public void setDefaultFoco() {
	}

	@Override
	public void adicionarPrestador(int id, String inTipo, String ni, String nome) {
		// The NI length alone selects the format: 11 characters are formatted as a CPF and any
		// other length as a CNPJ. For example, "12345678901" takes the CPF branch, while a
		// 14-character value takes the CNPJ branch. ni must not be null.
		PrestadorTableModel rtm = (PrestadorTableModel) tabPrestador.getModel();
		String niFmt;
		if (ni.length() == 11){
			niFmt = UtilitariosString.formataCPF(ni);
		}
		else {
			niFmt = UtilitariosString.formataCNPJ(ni);
		}
		rtm.adicionar(id, inTipo, niFmt, nome);
	}
	
	@Override
	public void adicionarTitularDependente(String niPrestador, String tipo,
			String cpfTitular, String cpfDependente, String nome,
			String dtNascimento, int idTitular, int idDependente,
			int idRetornoTitular, int idRetornoDependente) {

		TitularDependenteTableModel ttm = (TitularDependenteTableModel) tabTitular.getModel();
		// The dependent CPF is formatted only when it is non-null and non-empty after unmasking;
		// otherwise an empty string is stored, which leaves the dependent column blank for a
		// holder row.
		ttm.adicionar(niPrestador, tipo, UtilitariosString.formataCPF(cpfTitular),
				cpfDependente != null && !UtilitariosString.retiraMascara(cpfDependente).equals("") ? UtilitariosString.formataCPF(cpfDependente) : "", 
						nome, dtNascimento, idTitular,
				idDependente, idRetornoTitular, idRetornoDependente);
	}

	@Override
	public void exibirErro(RetornoValidacaoDmed rvd) {
		ExibidorErro.exibir(rvd);
	}

	@Override
	public String getNi() {
		// Returns the digits without the mask, which is also what getOpcaoNi tests for emptiness.
		return UtilitariosString.retiraMascara(((JTextComponent) editNi.getComponenteEditor()).getText());
	}

	@Override
	public String getNome() {
		// Returned untrimmed, while getOpcaoNome tests the trimmed text; a name of only spaces
		// yields option 0 but is still returned here as typed.
		return ((JTextComponent) editNome.getComponenteEditor()).getText();
	}

	@Override
	public int getOpcaoNi() {
		/* Sem CPF/CNPJ informado retorna 0; senão, o índice do critério + 1. */
		if (UtilitariosString.retiraMascara(((JTextComponent) editNi.getComponenteEditor()).getText()).trim().equals("")) {
			return 0;
		}

		// For example, with "123" typed and "Parte inicial" selected this returns 2; with only
		// mask characters or blanks it returned 0 above.
		return cmbCriteriosCpf.getSelectedIndex() + 1;
	}

	@Override
	public int getOpcaoNome() {
		/* Sem nome informado retorna 0; senão, o índice do critério + 1. */
		if (((JTextComponent) editNome.getComponenteEditor()).getText().trim().equals("")) {
			return 0;
		}

		return cmbCriteriosNome.getSelectedIndex() + 1;
	}

	@Override
	public void limparResultadoPrestador() {
		PrestadorTableModel rtm = (PrestadorTableModel) tabPrestador.getModel();
		rtm.removerTodos();
	}
	
	@Override
	public void limparResultadoTitularDependente() {
		TitularDependenteTableModel ttm = (TitularDependenteTableModel) tabTitular.getModel();
		ttm.removerTodos();
	}

	@Override
	public ResultadoPesquisaPrestador getPrestadorSelecionado() {
		// Returns null when the table is empty or has no selection; the selected view row is
		// passed directly to the model, which is correct only because sorting is disabled on this
		// table.
		if (tabPrestador.getRowCount() > 0 && tabPrestador.getRowSelectionAllowed() && tabPrestador.getSelectedRow() > -1) {
			PrestadorTableModel rtm = (PrestadorTableModel) tabPrestador.getModel();
			return rtm.getResultadoPesquisaResponsavel(tabPrestador.getSelectedRow());
		}
		return null;
	}

	@Override
	public ResultadoPesquisaTitularDependente getTitularDependenteSelecionado() {
		// Same guard as the payer lookup; the holder table also has sorting off, so view and model
		// rows coincide.
		if (tabTitular.getRowCount() > 0 && tabTitular.getRowSelectionAllowed() && tabTitular.getSelectedRow() > -1) {
			TitularDependenteTableModel ttm = (TitularDependenteTableModel) tabTitular.getModel();
			return ttm.getResultadoPesquisaTitular(tabTitular.getSelectedRow());
		}
		return null;
	}

	@Override
	public void ordenar() {
		// Ordering is done inside the model, because the table's own sorting is disabled.
		PrestadorTableModel ptm = (PrestadorTableModel) tabPrestador.getModel();
		ptm.ordenar();
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Clearing the selection or emptying the table yields -1, and the guard skips filtering
		// then.
		if (tabPrestador.getSelectedRow() >= 0) {
			PrestadorTableModel ptm = (PrestadorTableModel) tabPrestador.getModel();
			TitularDependenteTableModel ttm = (TitularDependenteTableModel) tabTitular.getModel();
			// The filter key is the formatted text shown in column 0 of the selected payer row,
			// not a raw NI.
			ttm.filtrar((String)tabPrestador.getValueAt(tabPrestador.getSelectedRow(), 0));
			
			// Selecting the first holder row after filtering gives getTitularDependenteSelecionado
			// a row to return without a further click.
			if (tabTitular.getModel().getRowCount() > 0){
				tabTitular.changeSelection(0, 0, false, false);
			}
		}
	}
	
	private void atualizarBotaoPosicionar(){
		// Enabled when either table has at least one row; it is called after each search and after
		// Limpar, not on selection changes.
		btoPosicionar.setEnabled(tabPrestador.getModel().getRowCount() > 0 || tabTitular.getModel().getRowCount() > 0);
	}
}
