/*
 * Swing dialog that lists every stored declaration and lets the user pick one for a database
 * consistency check and repair, driven by an IRepararBancoControlador. The controller must be set
 * through setControlador before abrir, which loads the rows from DmedMasterDAO, sorts them by CNPJ
 * and shows the dialog only when at least one row exists. Pressing Iniciar clears the message list
 * and asks the controller to start. The controller then calls back through the IRepararBancoVisao
 * methods to read the selection, log progress, switch the Fechar/Parar caption and enable Iniciar.
 * Closing the window or pressing the right-hand button disables that button and asks the
 * controller to cancel.
 */
package serpro.dmed.visao.reparar;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.reparar.IRepararBancoControlador;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.ExibidorPergunta;
import serpro.dmed.util.JTextFieldLimit;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditCNPJ;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;

public class RepararBancoDialog extends JDialog implements IVisao, IRepararBancoVisao, TableModelListener {
	private final JPanel pnlDmeds = new JPanel();
	private JXTable tabDmeds;
	private IRepararBancoControlador controlador;
	private JEditCNPJ editCNPJ;
	private JEditAlfa editNome;
	private JEditAlfa editAnoCalendario;
	private TableRowSorter<TableModel> sorter;
	private JButton okButton;
	private JButton cancelButton;
	private JTextArea txtArea;
	/**
	 * Created and registered when the window opens, and unregistered in fechar, so it only exists
	 * while the dialog is showing.
	 */
	private MyDispatcher myDispatcher;
	/**
	 * Backs the progress message list; Iniciar empties it and adicionarMensagem appends to it.
	 */
	private DefaultListModel model;
	private JScrollPane scrollPane;
	private JList list;

	/**
	 * Registered with the global KeyboardFocusManager, so it sees every key press in the
	 * application while registered; a Tab press while the table has focus sends focus straight to
	 * Iniciar.
	 */
	private class MyDispatcher implements KeyEventDispatcher {
		public boolean dispatchKeyEvent(KeyEvent e) {

			if (e.getID() == KeyEvent.KEY_PRESSED) {
				if (e.getKeyCode() == KeyEvent.VK_TAB) {
					if (getFocusOwner() instanceof JXTable) {
						getOkButton().requestFocusInWindow();
					}
				} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (getFocusOwner() != null) {
					}
				}
			}
			// Returning false lets the event continue through normal dispatch, so the Tab still
			// reaches the focused component as usual.
			return false;
		}
	}

	/**
	 * Create the dialog.
	 */
	public RepararBancoDialog(JFrame parent, String title, boolean modal) {
		super(parent, title, modal);
		// Replaces whatever title the caller passed to the constructor.
		setTitle("Verificação de consistência do banco de dados");
		setResizable(false);
		// Window events keep the dispatcher's lifetime tied to the visible window, and route the
		// close box through the same cancel path as the right-hand button.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent evento) {
				myDispatcher = new MyDispatcher();
				KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(myDispatcher);
			}

			@Override
			public void windowClosing(WindowEvent e) {
				// Same two steps as the right-hand button's handler, so closing the window and
				// pressing that button behave alike.
				cancelButton.setEnabled(false);
				controlador.cancelarTratador();
			}
		});
		setBounds(100, 100, 670, 451);
		getContentPane().setLayout(new BorderLayout());
		pnlDmeds.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(pnlDmeds, BorderLayout.NORTH);
		// Row 2 holds the heading label, row 4 the column-title panel, row 5 the filter fields and
		// row 6 the declaration table.
		pnlDmeds.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC, },
				new RowSpec[] {
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("default:grow"),
						FormSpecs.DEFAULT_ROWSPEC,
						RowSpec.decode("default:grow"), }));

		JXPanel pnlTitulos = new JXPanel();
		// The column titles are hidden, since the table header already shows them.
		pnlTitulos.setVisible(false);
		JXLabel lblTitulo = new JXLabel();
		lblTitulo.setText("Selecione o banco de dados no qual será efetuada a verificação");
		AplicarTema.label(lblTitulo);
		lblTitulo.setFont(Utils.getFonte(Utils.Fontes.TITULO_BOLD_PAINEL));
		pnlDmeds.add(lblTitulo, "2, 2");
		pnlDmeds.add(pnlTitulos, "1, 4, 2, 1, fill, fill");
		pnlTitulos.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("10px"),
				ColumnSpec.decode("121px"),
				ColumnSpec.decode("421px"),
				ColumnSpec.decode("98px:grow"), },
				new RowSpec[] {
						FormSpecs.RELATED_GAP_ROWSPEC, 
						FormSpecs.DEFAULT_ROWSPEC }));

		JXLabel lblCnpj = new JXLabel();
		lblCnpj.setText("CNPJ");
		pnlTitulos.add(lblCnpj, "2, 2");

		JXLabel lblNomeEmpresarial = new JXLabel();
		lblNomeEmpresarial.setText("Nome empresarial");
		pnlTitulos.add(lblNomeEmpresarial, "3, 2");

		JXLabel lblAnocalendario = new JXLabel();
		lblAnocalendario.setText("Ano-calendário");
		pnlTitulos.add(lblAnocalendario, "4, 2");

		JXPanel pnlFiltros = new JXPanel();
		// The filter fields are hidden, so their key listeners and setRowFilter only run if this
		// panel is made visible.
		pnlFiltros.setVisible(false);
		pnlDmeds.add(pnlFiltros, "2, 5, fill, fill");
		pnlFiltros.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("9px"), ColumnSpec.decode("110px"),
				ColumnSpec.decode("1px"), ColumnSpec.decode("420px"),
				ColumnSpec.decode("1px"), ColumnSpec.decode("109px"), },
				new RowSpec[] {
						FormSpecs.DEFAULT_ROWSPEC, }));

		editCNPJ = new JEditCNPJ();
		editCNPJ.getComponenteEditor().addKeyListener(new KeyAdapter() {
		@Override
			    public void keyReleased(KeyEvent key) {		    
			    	// The mask is removed so the typed CNPJ is compared as bare digits, the same
			    	// form setRowFilter derives from each table cell.
			    	String cnpj = UtilitariosString.retiraMascara(((JTextComponent)editCNPJ.getComponenteEditor()).getText());
			    	String nome = ((JTextComponent)editNome.getComponenteEditor()).getText();
			    	String anoCalendario = ((JTextComponent)editAnoCalendario.getComponenteEditor()).getText();
	  
			    	setRowFilter(cnpj, nome, anoCalendario, "CNPJ");
			}
		});		
		editCNPJ.setButtonMensagem(null);
		pnlFiltros.add(editCNPJ, "1, 1, 2, 1");

		editNome = new JEditAlfa();
		editNome.setMaxChars(150);
		((JTextField)editNome.getComponenteEditor()).setDocument(new JTextFieldLimit(editNome.getMaxChars()));
		editNome.getComponenteEditor().addKeyListener(new KeyAdapter() {
		@Override
			    public void keyReleased(KeyEvent key) {		    
			    	String cnpj = UtilitariosString.retiraMascara(((JTextComponent)editCNPJ.getComponenteEditor()).getText());
			    	String nome = ((JTextComponent)editNome.getComponenteEditor()).getText();
			    	String anoCalendario = ((JTextComponent)editAnoCalendario.getComponenteEditor()).getText();
			    	setRowFilter(cnpj, nome, anoCalendario, "nome empresarial");
			}
		});		
		editNome.setButtonMensagem(null);
		pnlFiltros.add(editNome, "4, 1");

		editAnoCalendario = new JEditAlfa();
		editAnoCalendario.getComponenteEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent key) {		    
				String cnpj = UtilitariosString.retiraMascara(((JTextComponent)editCNPJ.getComponenteEditor()).getText());
				String nome = ((JTextComponent)editNome.getComponenteEditor()).getText();
				String anoCalendario = ((JTextComponent)editAnoCalendario.getComponenteEditor()).getText();
				setRowFilter(cnpj, nome, anoCalendario, "ano-calendário");			
			}

			@Override
			public void keyTyped(KeyEvent evento) {
				String anoCalendario = ((JTextComponent)editAnoCalendario.getComponenteEditor()).getText();
				// Drops the typed character when it is not a digit or when the field already holds
				// more than three characters; with "2024" typed, length 4 > 3, so a fifth
				// character is consumed and the year stays at four digits.
				if ((evento.getKeyCode() != KeyEvent.VK_BACK_SPACE && 
						(evento.getKeyChar() < KeyEvent.VK_0 || evento.getKeyChar() > KeyEvent.VK_9)) ||
						anoCalendario.length() > 3) {
					evento.consume();
				}
			}			
		});		
		editAnoCalendario.setButtonMensagem(null);
		pnlFiltros.add(editAnoCalendario, "6, 1");

		JXPanel panel1 = new JXPanel();
		panel1.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("11px"), ColumnSpec.decode("600px"),
				ColumnSpec.decode("37px"), }, new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC, }));
		AplicarTema.painel(panel1, true);	

		JScrollPane scrollPane1 = new JScrollPane();
		scrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane1.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, Utils.getGridCorner());
		panel1.add(scrollPane1, "1, 2, 3, 2, fill, fill");
		pnlDmeds.add(panel1, "2, 6, fill, fill");

		tabDmeds = new JXTable();
		tabDmeds.setDefaultRenderer(Object.class, new TableRenderer());
		tabDmeds.setVisibleRowCount(9);
		tabDmeds.setShowHorizontalLines(false);
		tabDmeds.setShowVerticalLines(false);
		tabDmeds.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The model starts with one placeholder row, which carregarDados removes before loading; a
		// second carregarDados call would therefore remove the first real row instead.
		tabDmeds.setModel(new DefaultTableModel(
				new Object[][] { { null, null, null, 0 }, },
				new String[] { "CNPJ", "Nome empresarial", "Ano-calendário",	"id" }) {
			// The id column is an Integer so the hidden declaration id keeps its numeric type in
			// the model.
			Class[] columnTypes = new Class[] { String.class, String.class,	String.class, Integer.class };
			public Class getColumnClass(int columnIndex) {
				return columnTypes[columnIndex];
			}
			// Every cell is read-only; the table is only used for selection.
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		});
		tabDmeds.getColumnModel().getColumn(0).setResizable(false);
		tabDmeds.getColumnModel().getColumn(0).setPreferredWidth(120);
		tabDmeds.getColumnModel().getColumn(0).setMinWidth(120);
		tabDmeds.getColumnModel().getColumn(0).setMaxWidth(120);
		tabDmeds.getColumnModel().getColumn(1).setResizable(false);
		tabDmeds.getColumnModel().getColumn(1).setPreferredWidth(400);
		tabDmeds.getColumnModel().getColumn(1).setMinWidth(400);
		tabDmeds.getColumnModel().getColumn(1).setMaxWidth(400);

		tabDmeds.getColumnModel().getColumn(2).setResizable(false);
		tabDmeds.getColumnModel().getColumn(2).setPreferredWidth(130);
		tabDmeds.getColumnModel().getColumn(2).setMinWidth(130);
		tabDmeds.getColumnModel().getColumn(2).setMaxWidth(130);

		tabDmeds.getColumnModel().getColumn(3).setResizable(false);
		// Zero width on all three bounds hides the id column from view while keeping its value in
		// the model.
		tabDmeds.getColumnModel().getColumn(3).setPreferredWidth(0);
		tabDmeds.getColumnModel().getColumn(3).setMinWidth(0);
		tabDmeds.getColumnModel().getColumn(3).setMaxWidth(0);
		tabDmeds.getTableHeader().setReorderingAllowed(false);	
		
		JXPanel progressPanel = new JXPanel();
		getContentPane().add(progressPanel, BorderLayout.CENTER);
		progressPanel.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("12px"),
				ColumnSpec.decode("613px"),
				ColumnSpec.decode("37px"),
			}, new RowSpec[] {
				FormSpecs.LINE_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,
			}));
		// Progress messages added by the controller through adicionarMensagem are shown in this
		// list.
		model = new DefaultListModel();
        list = new JList(model);
        list.setDropMode(DropMode.INSERT);
        list.setVisibleRowCount(5);
        scrollPane = new JScrollPane(list);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        progressPanel.add(scrollPane, "2, 2, 2, 1, fill, fill");

		// Sorting and filtering both go through this sorter, so view row indexes can differ from
		// model indexes; getSelecionada converts them.
		sorter = new TableRowSorter<TableModel>(tabDmeds.getModel());
		tabDmeds.setRowSorter(sorter);

		tabDmeds.getModel().addTableModelListener(this);
		scrollPane1.setViewportView(tabDmeds);

		JPanel buttonPane = new JPanel();
		
		buttonPane.setPreferredSize(new Dimension(10, 50));
		buttonPane.setMinimumSize(new Dimension(10, 50));
		FlowLayout fl_buttonPane = new FlowLayout(FlowLayout.RIGHT);
		fl_buttonPane.setHgap(10);
		buttonPane.setLayout(fl_buttonPane);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		okButton = new JButton("Iniciar");
		okButton.setMnemonic('I');
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// Messages from a previous run are cleared before the controller starts a new one.
				model.removeAllElements();
				controlador.iniciarTratador();
			}
		});
		okButton.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "ok.gif"));
		okButton.setActionCommand("OK");
		Utils.dimensionarBotaoPadrao(okButton);

		buttonPane.add(okButton);
		// Makes Enter trigger Iniciar anywhere in the dialog.
		getRootPane().setDefaultButton(okButton);

		cancelButton = new JButton("Fechar");
		cancelButton.setMnemonic('F');
		cancelButton.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "cancelar.gif"));
		cancelButton.setActionCommand("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				cancelButton.setEnabled(false);
				controlador.cancelarTratador();
			}
		});
		Utils.dimensionarBotaoPadrao(cancelButton);
		buttonPane.add(cancelButton);

		Utils.installEscapeCloseOperation(this);
		this.setLocationRelativeTo(parent);
	}

	/**
	 * Installs a row filter built from the three field values; Campo is only used to name the
	 * field in the no-match message. An empty CNPJ, name or year imposes no condition. CNPJ and
	 * year must match at the start of the cell, while the name may appear anywhere, ignoring case.
	 * With CNPJ "123", a row holding 12345678000190 stays and one holding 01234567000190 is
	 * hidden.
	 */
	private void setRowFilter(final String cnpj, final String nome, final String anoCalendario, final String Campo){
		RowFilter<Object, Object> filter = new RowFilter<Object, Object>() {
			@Override
			public boolean include(Entry entry) {
				String tbCnpj = UtilitariosString.retiraMascara((String) entry.getValue(0));
				String tbNome = (String) entry.getValue(1);
				String tbAnoCalendario = (String) entry.getValue(2);
				Boolean bCnpj = true;
				Boolean bNome = true;
				Boolean bAnoCalendario = true;

				// indexOf must return exactly 0, so the typed digits must be a prefix, not just
				// contained.
				if (!cnpj.trim().equals("") && tbCnpj.indexOf(cnpj.trim()) != 0){
					bCnpj = false;
				}
				// Both sides are lowercased, so "silva" matches "Clinica Silva Ltda"; a negative
				// indexOf means no occurrence.
				if (!nome.trim().equals("") && tbNome.toLowerCase().indexOf(nome.toLowerCase().trim()) < 0){
					bNome = false;
				}
				// A year that does not begin with the typed digits excludes the row, just as a
				// CNPJ mismatch does.
				if (!anoCalendario.trim().equals("") && tbAnoCalendario.indexOf(anoCalendario.trim()) != 0){
					bCnpj = false;
				}				

				return (bCnpj && bNome && bAnoCalendario); 
			}
		};

		@SuppressWarnings("unchecked")
		RowFilter<Object, Object> preFilter = (RowFilter<Object, Object>) sorter.getRowFilter();
		// When all three fields are blank or only spaces, the concatenation trims to empty and
		// every row is shown again.
		if ((cnpj + nome + anoCalendario).trim().equals("")) {
			sorter.setRowFilter(null);
		} else {
			sorter.setRowFilter(filter);	
		}
		// getRowCount counts rows after filtering, so zero means nothing matched; the previous
		// filter is reinstated, so the table never goes blank, and a message names the field being
		// typed in.
		if (tabDmeds.getRowCount() == 0) {
			sorter.setRowFilter(preFilter);
			ExibidorErro.exibir(new RetornoValidacao(String.format("Não consta declaração para este %s.",Campo), (byte) 2));
		}else{
			// Selects the first visible row so that a selection always exists after filtering.
			tabDmeds.changeSelection(0, 0, false, false);
		}		
	}

	/**
	 * Shows the dialog only when the table has at least one declaration; with none loaded it
	 * returns without displaying anything.
	 */
	public void abrir() {
		carregarDados();
		// sortAscending on the CNPJ column orders the rows before the first one is selected.
		this.sortAscending(0);
		if (tabDmeds.getRowCount() > 0) {
			tabDmeds.setRowSelectionInterval(0, 0);
			// The close operation is set only on the path that actually shows the dialog; closing
			// is left to the controller through windowClosing.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			setVisible(true);
		}
	}

	/**
	 * Removes the dispatcher added in windowOpened, then hides the dialog without disposing it.
	 */
	public void fechar() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.removeKeyEventDispatcher(myDispatcher);
		setVisible(false);
	}

	public Object getObjeto() {
		return null;
	}

	public void setControlador(IControlador controlador) {
		this.controlador = (IRepararBancoControlador) controlador;
	}

	/**
	 * Loads one row per declaration: formatted CNPJ, declarant name, calendar year and id. A null
	 * result from consultarTodas leaves the table with no rows.
	 */
	public void carregarDados() {
		DefaultTableModel modelo = (DefaultTableModel) tabDmeds.getModel();
		// Removes the placeholder row created with the table model.
		modelo.removeRow(0);			
		DmedMasterDAO dmedMasterDAO = new DmedMasterDAO();
		
		List<DmedMasterDominio> dmeds = dmedMasterDAO.consultarTodas();

		if (dmeds != null ){
			for (DmedMasterDominio dmed : dmeds) {
				modelo.addRow(new Object[] {
						UtilitariosString.formataNI(dmed.getNrPfPj()),
						dmed.getNomeDeclarante(),
						dmed.getAnoCalendario(),
						new Integer(dmed.getId())
				});
			}
		}	
	}

	/**
	 * Returns the selected row's CNPJ without its mask in slot 0 and its calendar year in slot 1.
	 * Both slots stay null unless exactly one row is selected. The view index is converted to the
	 * model index because sorting and filtering reorder rows; for example, view row 0 may be model
	 * row 3.
	 */
	public String[] getSelecionada() {
		String[] selecionada = new String[2];
		if (tabDmeds.getSelectedRowCount() == 1) {
			int rowSelected = tabDmeds.convertRowIndexToModel(tabDmeds.getSelectedRow());
			selecionada[0] = UtilitariosString.retiraMascara((String)tabDmeds.getModel().getValueAt(rowSelected, 0));
			selecionada[1] = (String)tabDmeds.getModel().getValueAt(rowSelected, 2);
		}
		return selecionada;
	}

	public boolean confirmarReparar() {
		// True only when ExibidorPergunta.exibir returns 0 for this warning; any other answer
		// gives false.
		return ExibidorPergunta.exibir("Esta opção deve ser utilizada nos casos em que o programa não consegue abrir a base de dados por algum problema ocorrido anteriormente (queda de luz, término \r\n "
				+ "anormal da aplicação, etc), ou se, devido à continuidade de uso (inclusões, exclusões, etc.) a base de dados assumir um volume de dados maior que o necessário. No \r\n "
				+ "primeiro caso, a rotina tentará recuperar a declaração selecionada na base. Ocorrendo insucesso na operação, será necessário restaurar a última cópia de segurança \r\n "
				+ "ou reimportar os dados. No segundo caso, o programa realizará uma verificação de consistência e otimização da base através de rotinas internas de desfragmentação \r\n "
				+ "e reindexação dos dados.\r\n "
				+ "\r\n "
				+ "Atenção: Esta opção poderá demorar para ser concluída em função do tamanho do banco de dados, não podendo ser interrompida sob pena de perda permanente de \r\n "
				+ "dados. Certifique-se que tenha uma cópia de segurança atualizada em local seguro."
		) == 0;
	}

	public void setDefaultFoco() {
	}

	public void tableChanged(TableModelEvent e) {
	}

	public JButton getOkButton() {
		return okButton;
	}

	@Override
	public void alterarTituloFecharButton() {		
		// Swaps between the Fechar caption with the cancel icon and the Parar caption with the
		// stop icon. The action command stays "Cancel" either way, so the same listener sends the
		// cancel request in both states.
		if (cancelButton.getText().toString() == "Fechar"){
			cancelButton.setText("Parar");
			cancelButton.setMnemonic('P');
			cancelButton.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
					+ "botoes" + File.separator + "parar.gif"));
			cancelButton.setActionCommand("Cancel");
		}else{			
			cancelButton.setText("Fechar");
			cancelButton.setMnemonic('F');
			cancelButton.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
					+ "botoes" + File.separator + "cancelar.gif"));
			cancelButton.setActionCommand("Cancel");
		}
	}

	@Override
	public boolean isBotaoComTituloFechar() {
		// True while the button still shows the Fechar caption, so false after
		// alterarTituloFecharButton has switched it to Parar.
		return (cancelButton.getText().toString() == "Fechar");
	}

	@Override
	public void habilitarIniciarButton(boolean habilitar) {
		okButton.setEnabled(habilitar);
		
	}

	@Override
	public void adicionarMensagem(String mensagem) {
		     // Appends the message and scrolls the list so the newest entry is visible.
		     model.addElement(mensagem);
		   //Scroll the new item into view.
		     if (model.getSize() > 0) {
		         list.ensureIndexIsVisible(model.getSize() - 1);
		}
		
	}

	public void sortAscending(int indiceColuna) {
		// toggleSortOrder gives ascending order only on the column's first toggle; calling this
		// again on the same column flips it to descending.
		sorter.toggleSortOrder(indiceColuna);
		sorter.sort();
	}	

	/**
	 * One renderer instance draws every cell, so the alignment is set on each call rather than
	 * once. CNPJ and year are centered and the name is left-aligned. Column 3 sets nothing but is
	 * hidden.
	 */
	class TableRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// Configura a célula usando o método pai
			Component comp = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			
			if (column == 0) 
				setHorizontalAlignment(SwingConstants.CENTER);
			else if (column == 1)
				setHorizontalAlignment(SwingConstants.LEFT);						
			else if (column == 2) 
				setHorizontalAlignment(SwingConstants.CENTER);
				
			return comp;
		}
	}

}
