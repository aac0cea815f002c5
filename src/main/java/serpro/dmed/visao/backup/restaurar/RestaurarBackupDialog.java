/*
 * Builds a modal wizard dialog that restores declarations from a backup file. The first page holds
 * the chosen file path and a checkbox table of declarations, with progress and completion panels
 * stacked below it. Button clicks and Enter presses go to an IRestaurarBackupControlador given
 * through setControlador. That controller changes pages with moverPara, fills the table with
 * limpar and adicionar, and reads the ticked rows with getSelecionadas. It reports back through
 * setValue, setMensagem, exibirErro, podeSobrepor, jaExisteNiBasico and cancelar. setControlador
 * must run before any button or key is used, because every handler reads the controller field at
 * event time.
 */
package serpro.dmed.visao.backup.restaurar;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.backup.restaurar.IRestaurarBackupControlador;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.ExibidorPergunta;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.util.UtilsIni;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.backup.BackupFilter;
import serpro.dmed.visao.backup.IProgressoBackupVisao;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.componentes.AssistenteDialog;
import serpro.dmed.visao.componentes.CheckBoxHeader;
import serpro.dmed.visao.componentes.RegBotoes;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;

@SuppressWarnings("serial")
public class RestaurarBackupDialog extends AssistenteDialog implements IVisao, IRestaurarBackupVisao, IProgressoBackupVisao {

	/**
	 * Receives every user action; it stays null until setControlador is called.
	 */
	private IRestaurarBackupControlador controlador;

	/**
	 * Page currently shown; it starts at etgbLocal and is changed by moverPara. setDefaultFoco and
	 * the Enter handling both read it.
	 */
	private ETelasRestaurarBackup telaAtual;

	/**
	 * Installed on the application-wide KeyboardFocusManager, so it sees key events for every
	 * window while registered, not just this dialog.
	 */
	private class MyDispatcher implements KeyEventDispatcher {
		@Override
		public boolean dispatchKeyEvent(KeyEvent e) {
			if (e.getID() == KeyEvent.KEY_PRESSED) {
				if (e.getKeyCode() == KeyEvent.VK_TAB) {
					// When the table owns focus, Tab asks for focus on the Cancel button.
					if (getFocusOwner() instanceof JXTable){
						getBtnCancelar().requestFocusInWindow();
					}
				} else if( e.getKeyCode() == KeyEvent.VK_ENTER && getFocusOwner() != null) {
					if(getTelaAtual()!=ETelasRestaurarBackup.etgbProgresso){
						controlador.avancarTratador();
					}	
				}
			}
			// Returning false lets every key event continue to its normal target after this
			// handling.
			return false;
		}
	}
	/**
	 * Model columns are: tick, formatted CNPJ, name, calendar year, and a hidden id read by
	 * getSelecionadas.
	 */
	private JXTable tabDmeds;

	/**
	 * On a column not yet sorted, toggleSortOrder makes it ascending, so the single call from the
	 * constructor leaves the table sorted by CNPJ.
	 */
	private void sortAscending(int indiceColuna) {
		if(sorter != null) {
			sorter.toggleSortOrder(indiceColuna);
			sorter.sort();
		}
	}
	private TableRowSorter<TableModel> sorter;
	private boolean marcandoTodos;
	private JXPanel panel_1;
	private JTextField txtLocal;
	private JProgressBar progressBar;
	private MyDispatcher myDispatcher;

	private JXPanel panelDmeds;

	private JScrollPane scrollPane;

	private JXPanel pnlDmeds;

	private JXPanel pnlConclusao;

	private JXPanel pnlProgresso;

	private JXLabel lblGravaoDeCpia;

	private JXButton btnProcurar;

	private JXLabel lblSelecionarDeclaraesPara;

	public ETelasRestaurarBackup getTelaAtual() {
		return telaAtual;
	}

	public void setTelaAtual(ETelasRestaurarBackup telaAtual) {
		this.telaAtual = telaAtual;
	}

	public RestaurarBackupDialog() {

		// inicializa o diretório padrão de backups
		UtilsIni.opcoesDefaultPastas();

		// Ao fechar, retira do dispatcher de eventos do teclado
		this.addWindowListener(new WindowAdapter() {
			// The dispatcher is added when the window opens and removed on windowClosing or in
			// fechar, so it is active only while the dialog is shown.
			public void windowOpened(WindowEvent evento) {
				myDispatcher = new MyDispatcher();
				KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(myDispatcher);
			}
			public void windowClosing(WindowEvent evento) {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(myDispatcher);
			}
		});
		setTitle("Dmed 2024 - Declaração de Serviços Médicos e de Saúde");
		setTitulo("Restauração de cópia de segurança");
		getBtnConcluir().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.concluirTratador();
			}
		});
		getBtnAvancar().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.avancarTratador();
			}
		});
		getBtnCancelar().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.cancelarTratador();
			}
		});
		getBtnVoltar().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.voltarTratador();
			}
		});

		setResizable(false);
		setModal(true);

		// Fixed size with resizing off; the table columns below add up to 20+120+430+125+0 = 695
		// pixels to fit this width.
		setBounds(100, 100, 750, 520);
		telaAtual = ETelasRestaurarBackup.etgbLocal;

		// Conclude and Back start disabled; the Advance state is set by
		// habilitarBotaoAvancarAchouArquivo once the default path is loaded.
		desabilitar(RegBotoes.TBCONCLUIR);
		desabilitar(RegBotoes.TBVOLTAR);

		JXPanel pnlLocal = new JXPanel();
		// The page is keyed by the enum's toString, the same key moverPara passes to the
		// CardLayout.
		getPages().add(pnlLocal, ETelasRestaurarBackup.etgbLocal.toString());
		// Rows: 1 is the title, 3 the separator, 4 the path, 5 the growing declaration table, and
		// 7 the progress and conclusion area.
		pnlLocal.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				RowSpec.decode("90dlu:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,}));

		JXLabel lblSelecioneOuDigite = new JXLabel();
		lblSelecioneOuDigite.setText("Selecione o arquivo de cópia de segurança que deseja restaurar");
		AplicarTema.label(lblSelecioneOuDigite);

		lblSelecioneOuDigite.setFont(Utils.getFonte(Utils.Fontes.TITULO_BOLD_PAINEL));
		pnlLocal.add(lblSelecioneOuDigite, "2, 1");

		JSeparator separator = new JSeparator();
		pnlLocal.add(separator, "2, 3");

		panel_1 = new JXPanel();
		pnlLocal.add(panel_1, "2, 4, fill, fill");
		panel_1.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("default:grow"),
				ColumnSpec.decode("2dlu"),
				FormSpecs.DEFAULT_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:18dlu"),}));

		txtLocal = new JTextField();
		// Picks a singular label when the path contains DBK in any case, and the plural label
		// otherwise; for example "C:\copias\x.dbk" gives the singular text.
		txtLocal.addFocusListener(new FocusAdapter(){
			@Override
			public void focusLost(FocusEvent e) {
				if(txtLocal.getText().toUpperCase().contains("DBK")){
					lblSelecionarDeclaraesPara.setText("Selecionar declaração para restauração da cópia de segurança");
				}else{
					lblSelecionarDeclaraesPara.setText("Selecionar declarações para restauração da cópia de segurança");
				}
			}
		});
		txtLocal.setEditable(false);
		// The path is pre-filled and Advance is evaluated at once, so a valid default path lets
		// the user go on without browsing.
		txtLocal.setText(UtilsIni.getCaminhoBackupBanco(true));
		panel_1.add(txtLocal, "1, 2, fill, default");
		txtLocal.setColumns(10);
		habilitarBotaoAvancarAchouArquivo();

		btnProcurar = new JXButton();
		btnProcurar.setIcon(new ImageIcon(RestaurarBackupDialog.class.getResource("/imagens/botoes/pesq24x24.gif")));
		btnProcurar.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evento) {
				// The chooser opens at the current path and offers BackupFilter as a choosable
				// filter.
				JFileChooser fc = new JFileChooser(new File(getLocal()));
				fc.addChoosableFileFilter(new BackupFilter());
				fc.setCurrentDirectory(new File(UtilsFile.extractFilePathVerifyFileExist(getLocal())));
				fc.setDialogTitle("Abrir arquivo para restauração");
				int res = fc.showDialog(Utils.getFrameFileChooser(), "Abrir");
				// Only an approved choice changes the path; cancelling leaves the path, the label
				// and Advance as they were.
				if (res == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					txtLocal.setText(file.getAbsolutePath());
					if(txtLocal.getText().toUpperCase().contains("DBK")){
						lblSelecionarDeclaraesPara.setText("Selecionar declaração para restauração da cópia de segurança");
					}else{
						lblSelecionarDeclaraesPara.setText("Selecionar declarações para restauração da cópia de segurança");
					}	
					// Advance is evaluated again for the newly chosen file.
					habilitarBotaoAvancarAchouArquivo();
				}
			}
		});
		Utils.dimensionarBotaoPadrao(btnProcurar, Utils.TipoBotao.PESQUISA);
		panel_1.add(btnProcurar, "3, 2, fill, fill");

		// Hidden until adicionar inserts the first declaration.
		pnlDmeds = new JXPanel();
		pnlDmeds.setVisible(false);
		pnlDmeds.setBorder(new EmptyBorder(5, 5, 5, 5));
		pnlDmeds.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				RowSpec.decode("top:default"),
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,}));

		JXPanel panel = new JXPanel();
		pnlDmeds.add(panel, "1, 1, 3, 1, fill, fill");
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("10dlu:grow"),},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				RowSpec.decode("fill:10dlu"),}));

		lblSelecionarDeclaraesPara = new JXLabel("Selecionar declarações para gravação da cópia de segurança");
		// Overrides the constructor text, so the restoration wording is what shows first; the path
		// checks then switch between singular and plural.
		lblSelecionarDeclaraesPara.setText("Selecionar declarações para restauração da cópia de segurança");
		AplicarTema.label(lblSelecionarDeclaraesPara);
		lblSelecionarDeclaraesPara.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		panel.add(lblSelecionarDeclaraesPara, "1, 2");

		JSeparator separator1 = new JSeparator();
		panel.add(separator1, "1, 3");

		JXPanel panel1 = new JXPanel();
		panel1.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,}));

		// Mudar a cor do background
		AplicarTema.painel(panel1, true);

		scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, Utils.getGridCorner());
		panel1.add(scrollPane, "2, 2, fill, fill");

		pnlDmeds.add(panel1, "1, 3, 3, 1, fill, fill");
		pnlLocal.add(pnlDmeds, "1, 5, 3, 1, fill, fill");

		tabDmeds = new JXTable();
		tabDmeds.setShowHorizontalLines(false);
		tabDmeds.setShowVerticalLines(false);

		tabDmeds.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The model starts with one placeholder row that is ticked, has empty text cells and id 0.
		// While it remains, temDeclaracoesSelecionadas returns true; limpar removes it along with
		// any other rows.
		tabDmeds.setModel(new DefaultTableModel(
			new Object[][] {
				{new Boolean(true), null, null, null, Integer.valueOf(0)},
			},
			new String[] {
				"", "CNPJ", "Nome empresarial", "Ano-calend\u00E1rio", "id"
			}
		) {
			// Declaring Boolean for column 0 makes JTable use its checkbox renderer and editor
			// there.
			Class[] columnTypes = new Class[] {
				Boolean.class, String.class, String.class, String.class, Integer.class
			};
			public Class getColumnClass(int columnIndex) {
				return columnTypes[columnIndex];
			}
			// Only the tick column accepts edits; the data columns are read-only.
			public boolean isCellEditable(int row, int col){
				if( col == 0 )
					return true;
				else
					return false;
			}
		});
		tabDmeds.getColumnModel().getColumn(0).setResizable(false);
		tabDmeds.getColumnModel().getColumn(0).setPreferredWidth(20);
		tabDmeds.getColumnModel().getColumn(0).setMinWidth(20);
		tabDmeds.getColumnModel().getColumn(0).setMaxWidth(20);
		tabDmeds.getColumnModel().getColumn(1).setResizable(false);
		tabDmeds.getColumnModel().getColumn(1).setPreferredWidth(120);
		tabDmeds.getColumnModel().getColumn(1).setMinWidth(120);
		tabDmeds.getColumnModel().getColumn(1).setMaxWidth(120);
		tabDmeds.getColumnModel().getColumn(2).setResizable(false);
		tabDmeds.getColumnModel().getColumn(2).setPreferredWidth(430);
		tabDmeds.getColumnModel().getColumn(2).setMinWidth(430);
		tabDmeds.getColumnModel().getColumn(2).setMaxWidth(430);				
		tabDmeds.getColumnModel().getColumn(3).setResizable(false);
		tabDmeds.getColumnModel().getColumn(3).setPreferredWidth(125);
		tabDmeds.getColumnModel().getColumn(3).setMinWidth(125);
		tabDmeds.getColumnModel().getColumn(3).setMaxWidth(125);			
		// Zero width hides the id column while its value stays in the model for getSelecionadas.
		tabDmeds.getColumnModel().getColumn(4).setResizable(false);
		tabDmeds.getColumnModel().getColumn(4).setPreferredWidth(0);
		tabDmeds.getColumnModel().getColumn(4).setMinWidth(0);
		tabDmeds.getColumnModel().getColumn(4).setMaxWidth(0);			

		TableColumn colunaCheck = tabDmeds.getColumnModel().getColumn(0);
		// The header checkbox reports how many rows it ticked; a count of 0 disables Advance.
		colunaCheck.setHeaderRenderer(new CheckBoxHeader() {
			@Override
			public void selecionados(int cont) {
				if (cont > 0)
					habilitar(RegBotoes.TBAVANCAR);
				else
					desabilitar(RegBotoes.TBAVANCAR);
			}
		});

		tabDmeds.getTableHeader().setReorderingAllowed(false);
		// The sorter wraps the model that exists now; replacing the model later would leave the
		// sorter on the old one.
		sorter = new TableRowSorter<TableModel>(tabDmeds.getModel());
		tabDmeds.setRowSorter(sorter);

		// Space flips the tick of the selected row; getSelectedRow is a view index, and
		// JTable.setValueAt maps it to the model row, so this works while sorted.
		tabDmeds.getInputMap().put(KeyStroke.getKeyStroke("SPACE"), "marcar");
		tabDmeds.getActionMap().put("marcar",
			new AbstractAction("marcar") {
				@Override
				public void actionPerformed(ActionEvent evt) {
					tabDmeds.setValueAt(!(Boolean) tabDmeds.getValueAt(tabDmeds.getSelectedRow(), 0), tabDmeds.getSelectedRow(), 0);
				}
			});

		// Every model change, including tick edits, addRow and removeRow, re-checks Advance
		// against the ticked rows. This replaces the file-based decision made on the first page.
		tabDmeds.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				if(temDeclaracoesSelecionadas()){
					habilitar(RegBotoes.TBAVANCAR);
				}else{
					desabilitar(RegBotoes.TBAVANCAR);
				}
			}
		});

		scrollPane.setColumnHeaderView(tabDmeds);
		scrollPane.setViewportView(tabDmeds);			

		// Stacks the progress and conclusion panels vertically under the table; both stay hidden
		// until moverPara shows them.
		JXPanel panelResultado = new JXPanel();
		pnlLocal.add(panelResultado, "2, 7, fill, fill");
		panelResultado.setLayout(new BoxLayout(panelResultado, BoxLayout.Y_AXIS));

		pnlProgresso = new JXPanel();
		pnlProgresso.setVisible(false);
		pnlProgresso.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("20dlu"),}));

		JXLabel lblProgressoDaGravao = new JXLabel();
		lblProgressoDaGravao.setText("Progresso da restauração...");
		AplicarTema.label(lblProgressoDaGravao);
		lblProgressoDaGravao.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		pnlProgresso.add(lblProgressoDaGravao, "1, 1");

		JSeparator separator2 = new JSeparator();
		pnlProgresso.add(separator2, "1, 3");

		JXPanel pnlPB = new JXPanel();
		// Tema
		AplicarTema.painel(pnlPB, true);
		pnlProgresso.add(pnlPB, "1, 5, fill, fill");
		pnlPB.setLayout(new BorderLayout(0, 0));

		progressBar = new JProgressBar();
		progressBar.setMaximumSize(new Dimension(32767, 35));
		progressBar.setMinimumSize(new Dimension(10, 35));

		pnlPB.add(progressBar, BorderLayout.CENTER);
		panelResultado.add(pnlProgresso);

		pnlConclusao = new JXPanel();
		// Tema
		AplicarTema.painel(pnlConclusao, true);
		pnlConclusao.setVisible(false);
		pnlConclusao.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:default"),
				FormSpecs.RELATED_GAP_ROWSPEC,}));

		lblGravaoDeCpia = new JXLabel();
		lblGravaoDeCpia.setText("Restauração de cópia de segurança realizada com sucesso.");
		AplicarTema.label(lblGravaoDeCpia);
		lblGravaoDeCpia.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		pnlConclusao.add(lblGravaoDeCpia, "2, 2");
		panelResultado.add(pnlConclusao);

		// Columns 1 to 4 share one renderer; column 0 keeps the Boolean checkbox renderer.
		ColorRenderer renderer = new ColorRenderer();
		for (int i = 1; i < tabDmeds.getColumnCount(); i++) {
			tabDmeds.getColumn(i).setCellRenderer(renderer);
		}

		Utils.installEscapeCloseOperation(this);
		setLocationRelativeTo(Utils.getPrincipalFrame());
		getBtnVoltar().setEnabled(false);

		sortAscending(1);
	}



	/**
	 * Builds a filter where the CNPJ search must be a prefix of the unmasked CNPJ, the name must
	 * appear anywhere in the name (case-sensitive), and the year must be a prefix of the year. A
	 * blank input imposes no condition. For example, "1234" keeps "12.345.678/0001-90" but not
	 * "91.234.567/0001-00".
	 */
	private void setRowFilter(final String cnpj, final String nome, final String anoCalendario,String Campo) {
		RowFilter<Object, Object> filter = new RowFilter<Object, Object>() {
			public boolean include(Entry<? extends Object, ? extends Object> entry) {
				String tbCnpj = UtilitariosString.retiraMascara((String) entry.getValue(1));
				String tbNome = (String) entry.getValue(2);
				String tbAnoCalendario = (String) entry.getValue(3);
				Boolean bCnpj = true;
				Boolean bNome = true;
				Boolean bAnoCalendario = true;
				if (!cnpj.trim().equals("") && tbCnpj.indexOf(cnpj.trim()) != 0)
					bCnpj = false;
				if (!nome.trim().equals("") && tbNome.indexOf(nome.trim()) < 0)
					bNome = false;
				if (!anoCalendario.trim().equals("") && tbAnoCalendario.indexOf(anoCalendario.trim()) != 0)
					bCnpj = false;
				return bCnpj && bNome && bAnoCalendario;
			}
		};
		// The previous filter is saved so that a search with no matches can put it back instead of
		// showing an empty table.
		RowFilter<Object, Object> preFilter = (RowFilter<Object, Object>) sorter.getRowFilter();
		if ((cnpj + nome + anoCalendario).trim().equals(""))
			sorter.setRowFilter(null);
		else
			sorter.setRowFilter(filter);
		// With zero visible rows, the old filter returns and a message names the searched field;
		// otherwise the first visible row is selected.
		if (tabDmeds.getRowCount() == 0) {
			sorter.setRowFilter(preFilter);
			ExibidorErro.exibir(new RetornoValidacao(String.format("Não consta declaração para este %s.",Campo), (byte) 2));
		} else {
			tabDmeds.changeSelection(0, 0, false, false);			
		}
	}

	/**
	 * Selected rows and ticked rows both use the selection colours, so ticked declarations stay
	 * highlighted when not selected.
	 */
	class ColorRenderer extends JLabel implements TableCellRenderer {

		public ColorRenderer() {
			super();
			this.setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// row is a view index, so it is converted before reading the tick from the model;
			// without this the wrong row's tick would be read while sorted.
			Boolean chk = ((Boolean) table.getModel().getValueAt(table.convertRowIndexToModel(row), 0)).booleanValue();

			if (value != null)
				setText(value.toString());

			if (!isSelected && !chk) {
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			} else  {
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			}
			if (column == 1)
				this.setHorizontalAlignment(SwingConstants.CENTER);
			else if (column == 2)
				this.setHorizontalAlignment(SwingConstants.LEFT);
			else if (column == 3)
				this.setHorizontalAlignment(SwingConstants.CENTER);

			return this;
		}
	}

	@Override
	public void abrir() {
		setDefaultFoco();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setVisible(true);
	}

	@Override
	public void fechar() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(myDispatcher);
		this.setVisible(false);
	}

	@Override
	public Object getObjeto() {
		return null;
	}

	@Override
	public void setControlador(IControlador controlador) {
		this.controlador = (IRestaurarBackupControlador) controlador;
	}

	@Override
	public void setDefaultFoco() {
		switch (getTelaAtual()) {
			case etgbLocal:
			{
				txtLocal.selectAll();
				txtLocal.requestFocusInWindow();
				break;
			}
			case etgbDmeds:
				tabDmeds.setRowSelectionInterval(0, 0);
				break;
	
			default:
				break;
		}
	}

	@Override
	public void moverPara(ETelasRestaurarBackup tela) {
		((CardLayout) getPages().getLayout()).show(getPages(), tela.toString());
		telaAtual = tela;
		setDefaultFoco();
		switch (tela) {
		case etgbDmeds:
			tabDmeds.setRowSelectionInterval(0, 0);
			txtLocal.setEnabled(false);
			btnProcurar.setEnabled(false);
			break;
		case etgbProgresso:
			pnlProgresso.setVisible(true);
			break;
		case etgbConclusao:
			pnlProgresso.setVisible(false);
			pnlConclusao.setVisible(true);
			tabDmeds.setEnabled(false);
			btnProcurar.setEnabled(false);
			break;
		default:
			break;
		}
	}

	public void carregarDados() {

	}

	/**
	 * Works in two passes over the model: it counts the ticked rows to size the array, then fills
	 * it. Each row becomes {id, unmasked CNPJ, year, name}, so year and name come out in the
	 * reverse of the table's order. Rows follow model order, not the sorted view; for example,
	 * ticking 2 of 3 rows yields a 2x4 array.
	 */
	@Override
	public String[][] getSelecionadas() {
		int contador = 0;
		for (int i = 0; i < tabDmeds.getModel().getRowCount(); i++) {
			if ((Boolean) tabDmeds.getModel().getValueAt(i, 0)) {
				contador++;
			}
		}
		String[][] selecionadas = new String[contador][4];
		contador = 0;
		for (int i = 0; i < tabDmeds.getModel().getRowCount(); i++) {
			if ((Boolean) tabDmeds.getModel().getValueAt(i, 0)) {	
				selecionadas[contador][0] = ((Integer) tabDmeds.getModel().getValueAt(i, 4)).toString();
				selecionadas[contador][1] = UtilitariosString.retiraMascara((String) tabDmeds.getModel().getValueAt(i, 1));
				selecionadas[contador][2] = (String) tabDmeds.getModel().getValueAt(i, 3);										
				selecionadas[contador][3] = (String) tabDmeds.getModel().getValueAt(i, 2);
				contador++;
			}
		}
		return selecionadas;
	}

	@Override
	public String getLocal() {
		return txtLocal.getText();
	}

	@Override
	public void cancelarEvento() {
		controlador.cancelarTratador();
	}

	@Override
	public void avancarEvento() {
		controlador.concluirTratador();
	}

	@Override
	public void setValue(int count) {
		progressBar.setValue(count);
	}

	@Override
	public void exibirErro(RetornoValidacao retornoValidacao) {
		// Restores the page's default focus before the modal error appears.
		setDefaultFoco();
		ExibidorErro.exibir(retornoValidacao);
	}

	@Override
	public boolean podeSobrepor(String cnpj, String anoCalendario) {
		setDefaultFoco();
		return ExibidorPergunta.exibir(String.format("Já existe declaração para o CNPJ %s no ano-calendário %s. Deseja sobrescrevê-la?", UtilitariosString.formataCNPJ(cnpj),
				anoCalendario)) == 0;
	}

	@Override
	public void jaExisteNiBasico(String cnpj, String anoCalendario) {
		setDefaultFoco();
		// The base CNPJ is the first 8 characters, so cnpj must be unmasked and at least 8 long;
		// for example "12345678000190" gives "12345678".
		String cnpjBase = cnpj.substring(0, 8);
		ExibidorErro.exibir(new RetornoValidacaoDmed(Erro.EIdErro.JA_EXISTE_CNPJ_BASICO_BASE_MASTER, String.format("Já existe declaração para o CNPJ básico %s no ano-calendário %s.",
				cnpjBase, anoCalendario), (byte) 2));
	}

	@Override
	public void erroTratador(String message) {
		controlador.erroTratador(message);
	}

	@Override
	public void adicionar(String ni, String nome, String anoCalendario) {
		DefaultTableModel modelo = (DefaultTableModel) tabDmeds.getModel();
		modelo.addRow(new Object[] {new Boolean(false), UtilitariosString.formataCNPJ(ni), nome, anoCalendario,new Integer(0)});
		if(!pnlDmeds.isVisible()) {
			pnlDmeds.setVisible(true);
		}
	}

	@Override
	public void limpar() {
		DefaultTableModel modelo = (DefaultTableModel) tabDmeds.getModel();
		while (modelo.getRowCount() > 0) {
			modelo.removeRow(0);
			modelo.fireTableDataChanged();
		}
	}

	@Override
	public boolean isBackupBanco() {
		// Always true for this dialog.
		return true;
	}

	public JXPanel getPanelDmeds() {
		return panelDmeds;
	}

	public JXPanel getPnlDmeds() {
		return pnlDmeds;
	}

	public JXPanel getPnlConclusao() {
		return pnlConclusao;
	}

	public JXPanel getPnlProgresso() {
		return pnlProgresso;
	}

	@Override
	public void cancelar() {
		pnlProgresso.setVisible(false);
		ExibidorErro.exibirErro("Restauração da cópia de segurança interrompida pelo usuário.");
	}

	@Override
	public void setMensagem(String msg) {
		// Writes into the conclusion label, replacing its default success text.
		getLblMensagem().setText(msg);
	}

	public JXLabel getLblMensagem() {
		return lblGravaoDeCpia;
	}

	public JXButton getBtnProcurar() {
		return btnProcurar;
	}

	/**
	 * Scans model rows and stops at the first ticked one; the autoboxed comparison works on the
	 * Boolean tick column.
	 */
	public boolean temDeclaracoesSelecionadas(){
		for (int i = 0; i < tabDmeds.getModel().getRowCount(); i++) {
			if(tabDmeds.getModel().getValueAt(i, 0).equals(true)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Enables Advance when the file exists and its extension contains CMP in upper or lower case
	 * or DBK in upper case only. With ext "Cmp" or "dbk" Advance stays disabled, whatever
	 * extractFileExt returns for those.
	 */
	private void habilitarBotaoAvancarAchouArquivo(){
		String ext = UtilsFile.extractFileExt(txtLocal.getText());
		if(UtilsFile.fileExists(txtLocal.getText()) && (ext.contains("CMP") || ext.contains("cmp") || ext.contains("DBK"))){
			habilitar(RegBotoes.TBAVANCAR);
		}else{
			desabilitar(RegBotoes.TBAVANCAR);
		}		
	}
}
