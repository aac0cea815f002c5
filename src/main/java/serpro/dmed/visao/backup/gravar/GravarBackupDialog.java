/*
 * Runs a modal wizard that writes a backup copy either of the whole database or of the
 * declarations the user checks in a table. The dialog builds its pages as cards of a CardLayout
 * and lets the controller drive them. Buttons and keys call the controller's advance, back, cancel
 * and finish handlers. The controller in turn reads getSelecionadas, getLocal and isBackupBanco,
 * and reports back through setValue, showProgresso and sucesso. The progress panel's visibility is
 * shared state: while it is visible, Cancel, Concluir and Escape cancel the running backup instead
 * of closing the dialog. A global key dispatcher is installed when the window opens and removed by
 * fechar or on window closing.
 */
package serpro.dmed.visao.backup.gravar;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import net.sf.tinylaf.Theme;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.backup.gravar.IGravarBackupControlador;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dominio.DmedMasterDominio;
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

public class GravarBackupDialog extends AssistenteDialog implements IVisao, IGravarBackupVisao, TableModelListener, IProgressoBackupVisao 
{
	
/**
 * Set through setControlador; the button and key handlers call it without a null check, so it must
 * be assigned before the dialog is shown.
 */
private IGravarBackupControlador controlador;
/**
 * The card on display; MyDispatcher and setDefaultFoco branch on it, and moverPara keeps it in
 * step with the CardLayout.
 */
private ETelasGravarBackup telaAtual;
private JXTable tabDmeds;
/**
 * Sorts and filters the view only, so view row indices differ from model indices; the renderer
 * converts them, and getSelecionadas reads the model directly.
 */
private TableRowSorter<TableModel> sorter;
private JXPanel pLocal;
private JTextField txtLocal;
private JProgressBar progressBar;
/**
 * Created in windowOpened and removed both in windowClosing and in fechar, since hiding the dialog
 * does not fire windowClosing.
 */
private MyDispatcher myDispatcher;
private JRadioButton rdbtnBackupBanco;
private JRadioButton rdbtnBackupDeclaracao;
private JXLabel lblSelecioneOuDigite;
private JPanel pnlSelecaoDmed;

/**
 * Hidden until a backup runs; the button handlers, showMsg and showProgresso treat its visibility
 * as the 'backup running' flag.
 */
private JXPanel pnlProgresso;
private JXPanel pnlMensagem;
private JXLabel lblMensagem;
private JXButton btnProcurar;

private JPanel panelEsc;
private CheckBoxHeader checkBoxHeader;
	
/**
 * Sees every key event in the application before the focused component and always returns false,
 * so the events still reach their normal targets.
 */
private class MyDispatcher implements KeyEventDispatcher 
	{
		public boolean dispatchKeyEvent(KeyEvent e) 
		{
			if (e.getID() == KeyEvent.KEY_PRESSED) 
			{ 
				// Tab pressed inside the table would otherwise move focus between cells, so focus
				// is sent to Cancel instead.
				if(e.getKeyCode() == KeyEvent.VK_TAB && GravarBackupDialog.this.getFocusOwner() instanceof JXTable) 
					GravarBackupDialog.this.getBtnCancelar().requestFocusInWindow();

				// Escape cancels only in database mode on the progress page and only while the
				// progress bar is shown.
				if(e.getKeyCode() == KeyEvent.VK_ESCAPE && getTelaAtual().equals(ETelasGravarBackup.etgbProgresso) && rdbtnBackupBanco.isSelected())
					if(pnlProgresso.isVisible())
						controlador.cancelarTratador();

				// Once the run has ended (progress panel hidden), pressing Enter on the progress
				// page closes the dialog.
				if(e.getKeyCode() == KeyEvent.VK_ENTER && getTelaAtual().equals(ETelasGravarBackup.etgbProgresso) && ( !pnlProgresso.isVisible() ) )
					fechar();

			}
			else if (e.getKeyCode() == KeyEvent.VK_ENTER) 
			{
				// KEY_TYPED events report VK_UNDEFINED as key code, so in practice this branch
				// runs on the release of Enter and advances the wizard from any page but the
				// progress page.
				if(GravarBackupDialog.this.getFocusOwner() != null 	&& !getTelaAtual().equals(ETelasGravarBackup.etgbProgresso)) 
					controlador.avancarTratador();
			}
			return false;
		}
	}	

/**
 * toggleSortOrder on a not yet sorted column sorts it ascending; a second call on the same column
 * would flip it to descending.
 */
private void sortAscending(int indiceColuna)
{
	if (sorter != null)
	{
		sorter.toggleSortOrder(indiceColuna);
		sorter.sort();
	}
}
	
public ETelasGravarBackup getTelaAtual() 
{ return telaAtual; }

public void setTelaAtual(ETelasGravarBackup telaAtual) 
{ this.telaAtual = telaAtual; }	
	
public GravarBackupDialog() 
{
	UtilsIni.opcoesDefaultPastas();
	// Concluir has three outcomes: cancel a running backup; in declaration mode, restart via
	// concluirTratador if the user wants another backup; otherwise close.
	getBtnConcluir().addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent e)
		{
			if (pnlProgresso.isVisible())
				controlador.cancelarTratador();
			//CANCELA BACKUP
			
			else if (  (!isBackupBanco()) && fazerOutroBackup() )
				controlador.concluirTratador();
				//ATUALIZA TELA DE DECLARACOES PARA FAZER OUTRO BACKUP
			
			else
				fechar();
		}
	});
	
	// Stays disabled until showProgresso(false) re-enables it at the end of a run.
	getBtnConcluir().setEnabled(false);
		
	addWindowListener(new WindowAdapter() 
	{
		@Override
		public void windowOpened(WindowEvent evento) 
		{
			myDispatcher = new MyDispatcher();
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(myDispatcher);
		}
		
		@Override
		public void windowClosing(WindowEvent evento) 
		{
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(myDispatcher);
		}
	});
	
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	setTitle("Dmed 2024 - Declaração de Serviços Médicos e de Saúde");
	setTitulo("Gravação de cópia de segurança");

	getBtnAvancar().addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent evento) 
		{
			controlador.avancarTratador();
		}
	});

	getBtnCancelar().addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent evento) 
		{
			if (pnlProgresso.isVisible())
				controlador.cancelarTratador();
			else
				fechar();
		}
	});

	getBtnVoltar().addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent evento) 
		{
			controlador.voltarTratador();
		}
	});

	setResizable(false);
	setModal(true);
	setBounds(100, 100, 750, 523);
	
	// Matches the first card added below, which CardLayout shows first by default.
	setTelaAtual(ETelasGravarBackup.etgbDmeds);
	
	desabilitar(RegBotoes.TBCONCLUIR);
	desabilitar(RegBotoes.TBVOLTAR);
	
	JXPanel pnlDmeds = new JXPanel();
	// Each card is registered under its enum's toString, the same key moverPara uses to show it.
	getPages().add(pnlDmeds, ETelasGravarBackup.etgbDmeds.toString());
	pnlDmeds.setBorder(new EmptyBorder(5, 5, 5, 5));
	pnlDmeds.setLayout(new FormLayout(new ColumnSpec[] {
			FormSpecs.RELATED_GAP_COLSPEC,
			ColumnSpec.decode("default:grow"),
			FormSpecs.RELATED_GAP_COLSPEC,},
		new RowSpec[] {
			RowSpec.decode("default:grow"),
			FormSpecs.RELATED_GAP_ROWSPEC,
			FormSpecs.DEFAULT_ROWSPEC,
			FormSpecs.RELATED_GAP_ROWSPEC,
			FormSpecs.DEFAULT_ROWSPEC,
			FormSpecs.RELATED_GAP_ROWSPEC,
			FormSpecs.DEFAULT_ROWSPEC,
			FormSpecs.RELATED_GAP_ROWSPEC,
			RowSpec.decode("default:grow"),}));
	
	panelEsc = new JPanel();
	FlowLayout fl_panelEsc = (FlowLayout) panelEsc.getLayout();
	fl_panelEsc.setVgap(1);
	
	//JRadioButton
	
	ButtonGroup buttonGroup = new ButtonGroup();
	
	pnlDmeds.add(panelEsc, "2, 1, fill, fill");
	
	rdbtnBackupBanco = new JRadioButton("Cópia de segurança dos bancos de dados");
	panelEsc.add(rdbtnBackupBanco);
	// ChangeListener also fires on hover, arm and press, so it acts only when the button is
	// selected, the dialog is built and no backup is running.
	rdbtnBackupBanco.addChangeListener(new ChangeListener() 
	{
		public void stateChanged(ChangeEvent e) 
		{
			if  ((pnlProgresso != null) && (!pnlProgresso.isVisible()) )
				if ( (rdbtnBackupBanco.isSelected())  && (pnlSelecaoDmed != null) )
					{
						// Database mode needs no row selection, so the table is disabled, all rows
						// are unchecked and Advance is enabled at once.
						txtLocal.setText(UtilsIni.getCaminhoBackupBanco(false));
						tabDmeds.setEnabled(false);
						desmarcarSelecionados();
						habilitar(RegBotoes.TBAVANCAR);
					}
		}
	});
	// Enter presses on the radio button are consumed here; the wizard advance on Enter comes from
	// the dispatcher on key release.
	rdbtnBackupBanco.addKeyListener(new KeyListener() 
	{
		@Override
		public void keyTyped(KeyEvent evento) 
		{}
		
		@Override
		public void keyReleased(KeyEvent evento) 
		{}
		
		@Override
		public void keyPressed(KeyEvent e) 
		{
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{ e.consume(); }
		}
	});
	rdbtnBackupBanco.setFont(Utils.getFonte(Utils.Fontes.TITULO_BOLD_PAINEL));
	// This fires the change listener before pnlProgresso exists, so the null guard skips it; that
	// is why txtLocal gets its initial path at the very end of the constructor.
	rdbtnBackupBanco.setSelected(true);
	buttonGroup.add(rdbtnBackupBanco);
	
	rdbtnBackupDeclaracao = new JRadioButton("Cópia de segurança de uma declaração");
	// Declaration mode enables the table and keeps Advance disabled until tableChanged or the
	// header checkbox reports at least one checked row.
	rdbtnBackupDeclaracao.addChangeListener(new ChangeListener() 
	{
		public void stateChanged(ChangeEvent e) 
		{
			if  ((pnlProgresso != null) && (!pnlProgresso.isVisible()) )
				if ( (rdbtnBackupDeclaracao.isSelected())  && (pnlSelecaoDmed != null) )
				{
					txtLocal.setText(UtilsIni.getCaminhoBackupDeclaracao());
					tabDmeds.setEnabled(true);
					desmarcarSelecionados();
					desabilitar(RegBotoes.TBAVANCAR);
				}
		}
	});
	rdbtnBackupDeclaracao.addKeyListener(new KeyListener() 
	{
		public void keyPressed(KeyEvent e) 
		{
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{ e.consume(); }
		}
		public void keyReleased(KeyEvent e) 
		{}
		public void keyTyped(KeyEvent e) 
		{}
	});
	panelEsc.add(rdbtnBackupDeclaracao);
	rdbtnBackupDeclaracao.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
	buttonGroup.add(rdbtnBackupDeclaracao);
	
	//FIM BOTOES RADIO
	
	pnlSelecaoDmed = new JPanel();
	pnlDmeds.add(pnlSelecaoDmed, "2, 3, fill, fill");
	pnlSelecaoDmed.setLayout(new FormLayout(new ColumnSpec[] {
			ColumnSpec.decode("default:grow"),},
		new RowSpec[] {
			FormSpecs.DEFAULT_ROWSPEC,
			FormSpecs.DEFAULT_ROWSPEC}));
	
	JXPanel panel_1 = new JXPanel();
	
	pnlSelecaoDmed.add(panel_1, "1, 1, fill, fill");
	panel_1.setLayout(new FormLayout(new ColumnSpec[] {
			ColumnSpec.decode("186px"),
			ColumnSpec.decode("333px:grow"),
			FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
			ColumnSpec.decode("1px"),},
		new RowSpec[] {
			RowSpec.decode("20px"),
			RowSpec.decode("1dlu"),
			FormSpecs.DEFAULT_ROWSPEC,
			FormSpecs.RELATED_GAP_ROWSPEC,}));
	
	JXLabel lblSelecionarDeclaraesPara = new JXLabel("Selecionar declarações para gravação da cópia de segurança");
	lblSelecionarDeclaraesPara.setText("Selecione as declarações para gravação da cópia de segurança");
	AplicarTema.label(lblSelecionarDeclaraesPara);
	lblSelecionarDeclaraesPara.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
	panel_1.add(lblSelecionarDeclaraesPara, "1, 1, 2, 1, left, top");
	
	JSeparator separator = new JSeparator();
	panel_1.add(separator, "1, 3, 2, 1");
	
	JXPanel panel1 = new JXPanel();
	
	
	pnlSelecaoDmed.add(panel1, "1, 2, fill, fill");
	panel1.setLayout(new FormLayout(new ColumnSpec[] {
			FormSpecs.RELATED_GAP_COLSPEC,
			ColumnSpec.decode("default:grow"),
			FormSpecs.RELATED_GAP_COLSPEC,},
		new RowSpec[] {
			FormSpecs.RELATED_GAP_ROWSPEC,
			RowSpec.decode("default:grow"),
			FormSpecs.RELATED_GAP_ROWSPEC,}));
	AplicarTema.painel(panel1, true);

	JScrollPane scrollPane = new JScrollPane();
	scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, Utils.getGridCorner());

	panel1.add(scrollPane, "2, 2, fill, fill");

	tabDmeds = new JXTable();
	tabDmeds.setEnabled(false);
	tabDmeds.setShowHorizontalLines(false);
	tabDmeds.setShowVerticalLines(false);


	// Seta o modo de seleção
	tabDmeds.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
	
	// One placeholder row keeps the model non-empty at build time; carregarDados removes row 0
	// unconditionally, expecting this row to be there.
	tabDmeds.setModel(new DefaultTableModel(
			new Object[][] {
				{new Boolean(true),null,null,null,0},
			},
			new String[] {
					"","CNPJ", "Nome empresarial", "Ano-calendário", "id"
				}) {
				
				// The Boolean class gives column 0 a checkbox renderer and editor; column 4 holds
				// the declaration id used by getSelecionadas.
				Class[] columnTypes = new Class[] {
						Boolean.class,String.class, String.class, String.class, Integer.class
					};
				public Class getColumnClass(int columnIndex) {
					return columnTypes[columnIndex];
				}

				// Only the checkbox column can be edited; CNPJ, name and year are read-only.
				@Override
				public boolean isCellEditable(int row, int col) {
					if (col == 0) {
						return true; // Modificar a célula no modelo
					}					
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
	// Width 0 hides the id column from view while keeping it in the model.
	tabDmeds.getColumnModel().getColumn(4).setResizable(false);
	tabDmeds.getColumnModel().getColumn(4).setPreferredWidth(0);
	tabDmeds.getColumnModel().getColumn(4).setMinWidth(0);
	tabDmeds.getColumnModel().getColumn(4).setMaxWidth(0);

	
	// habilita check do Header da Coluna
	TableColumn tc = tabDmeds.getColumnModel().getColumn(0);
	
	// The header checkbox reports how many rows are checked; in declaration mode Advance follows
	// that count, enabled for 1 or more and disabled for 0.
	checkBoxHeader = new CheckBoxHeader()
	{				
		@Override
		public void selecionados(int cont) 
		{
			if (!rdbtnBackupBanco.isSelected())
			{
				if (cont > 0 && tabDmeds.isEnabled())
					habilitar(RegBotoes.TBAVANCAR);				
				else
					desabilitar(RegBotoes.TBAVANCAR);
			}
		}
	};
	tc.setHeaderRenderer(checkBoxHeader);		

	
	// Fixed column order keeps view column numbers equal to model numbers, which the renderer's
	// alignment switch relies on.
	tabDmeds.getTableHeader().setReorderingAllowed(false);
	sorter = new TableRowSorter<TableModel>(tabDmeds.getModel());
	tabDmeds.setRowSorter(sorter);
	// Space toggles the checkbox of the selected row; JTable's getValueAt and setValueAt take view
	// indices and convert them through the sorter.
	tabDmeds.getInputMap().put(KeyStroke.getKeyStroke("SPACE"), "marcar");
	tabDmeds.getActionMap().put("marcar", new AbstractAction("marcar")
	{
		public void actionPerformed(ActionEvent evt) 
		{
			tabDmeds.setValueAt(!(Boolean)tabDmeds.getValueAt(tabDmeds.getSelectedRow(), 0), tabDmeds.getSelectedRow(), 0);
		}
	});
	
	// Every checkbox change, including those made by desmarcarSelecionados and carregarDados,
	// triggers tableChanged to refresh Advance.
	tabDmeds.getModel().addTableModelListener(this);

	scrollPane.setColumnHeaderView(tabDmeds);
	scrollPane.setViewportView(tabDmeds);
	// Starts the list sorted ascending by CNPJ.
	sortAscending(1);
	
	// One shared renderer paints columns 1 to 4; column 0 keeps the Boolean checkbox renderer.
	ColorRenderer cr = new ColorRenderer();
	for (int i = 1; i < tabDmeds.getColumnCount(); i++)
		tabDmeds.getColumn(i).setCellRenderer(cr);	
	
	JXLabel lblSelecioneAPasta = new JXLabel("Selecione a pasta onde será gravada a cópia de segurança");
	AplicarTema.label(lblSelecioneAPasta);
	lblSelecioneAPasta.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
	pnlDmeds.add(lblSelecioneAPasta, "2, 5");
	
	JSeparator separator1 = new JSeparator();
	pnlDmeds.add(separator1, "2, 7");
	
	JPanel pL = new JPanel();
	pnlDmeds.add(pL, "2, 9, fill, fill");
	pL.setLayout(new FormLayout(new ColumnSpec[] {
			ColumnSpec.decode("default:grow"),
			ColumnSpec.decode("2dlu"),
			FormSpecs.DEFAULT_COLSPEC,
			},
		new RowSpec[] {
			RowSpec.decode("fill:18dlu"),
			FormSpecs.RELATED_GAP_ROWSPEC,
			RowSpec.decode("default:grow"),
			FormSpecs.RELATED_GAP_ROWSPEC,
			RowSpec.decode("default:grow"),
			FormSpecs.RELATED_GAP_ROWSPEC,}));
	
	txtLocal = new JTextField();
	txtLocal.setEditable(false);
	pL.add(txtLocal, "1, 1, fill, default");
	txtLocal.setColumns(10);
	
	btnProcurar = new JXButton();
	btnProcurar.setIcon(new ImageIcon(GravarBackupDialog.class.getResource("/imagens/botoes/pesq24x24.gif")));
	// Database mode offers only BackupFilter files and preselects the current file name in its
	// folder; declaration mode picks a folder only.
	btnProcurar.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evento) {
			JFileChooser fc;
			String s = getLocal(); 
			fc = new JFileChooser(new File(s));
			if (rdbtnBackupBanco.isSelected())
			{
				// Remove o filtro de todos os arquivos
				fc.setAcceptAllFileFilterUsed(false);
				fc.addChoosableFileFilter(new BackupFilter());
				fc.setSelectedFile(new File(UtilsFile.extractFileName(getLocal())));
				fc.setCurrentDirectory(new File(UtilsFile.extractFilePath(getLocal())));
			}
			else
			{
				fc.setLocale(null);
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fc.setCurrentDirectory(new File(getLocal()));
			}
			int res = fc.showDialog(Utils.getFrameFileChooser(), "Salvar como");
			if (res == JFileChooser.APPROVE_OPTION) 
			{
				// Example: folder C:\bak and selection C:\bak\dados give fname \dados; with
				// extension xyz the result is C:\bak\dados.xyz, and with dados.xyz no extension is
				// added.
				String path = fc.getCurrentDirectory().getPath();
				String fname = fc.getSelectedFile().getAbsolutePath().replace(path, "");
				String ext = controlador.getTipoArquivo().getExtensao();
				if (!fname.toUpperCase().endsWith('.'+ext.toUpperCase()))
					if(!ext.endsWith("/")) // extensões terminadas em "/" indicam diretório
						ext = '.' + ext;
					else
						ext = new File("/").toString();
				else
					ext = "";
				
				// When the chosen name is a file system root (/ or a drive such as C:\), the
				// folder prefix and extension are dropped and only the root is kept.
				if (fname.equals("/") || fname.endsWith(":\\"))
				{
					path = "";
					ext = "";
				}

				txtLocal.setText(path + fname + ext);
			}
		}
	});
	Utils.dimensionarBotaoPadrao(btnProcurar, Utils.TipoBotao.PESQUISA);
	
	pL.add(btnProcurar, "3, 1");
	
	
	pnlProgresso = new JXPanel();
	pnlProgresso.setVisible(false);
	pnlProgresso.setLayout(new FormLayout(new ColumnSpec[] {
			ColumnSpec.decode("300dlu:grow"),},
		new RowSpec[] {
			RowSpec.decode("max(14dlu;default)"),
			RowSpec.decode("max(20dlu;pref)"),
			FormSpecs.RELATED_GAP_ROWSPEC,}));
	
	JXLabel lblProgressoDaGravao = new JXLabel();
	lblProgressoDaGravao.setText("Progresso da gravação...");
	AplicarTema.label(lblProgressoDaGravao);
	lblProgressoDaGravao.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
	pnlProgresso.add(lblProgressoDaGravao, "1, 1");

	JXPanel pnlPB = new JXPanel();
	AplicarTema.painel(pnlPB, true);
	pnlProgresso.add(pnlPB, "1, 2, fill, fill");
	pnlPB.setLayout(new BorderLayout(0, 0));
	
	progressBar = new JProgressBar();
	progressBar.setPreferredSize(new Dimension(146, 20));
	pnlPB.add(progressBar, BorderLayout.CENTER);
	
	pL.add(pnlProgresso, "1, 3, 3, 1, fill, fill");
	
	// Shows the outcome text written by showMsg; hidden again by showProgresso and
	// desmarcarSelecionados.
	pnlMensagem = new JXPanel();
	pnlMensagem.setVisible(false);
	AplicarTema.painel(pnlMensagem, true);
	
	pL.add(pnlMensagem, "1, 5, 3, 1, fill, fill");
	
	lblMensagem = new JXLabel();
	lblMensagem.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
	lblMensagem.setText("mensagem");
	AplicarTema.label(lblMensagem);
	pnlMensagem.add(lblMensagem);
	
	
	JXPanel pnlLocal = new JXPanel();
	getPages().add(pnlLocal, ETelasGravarBackup.etgbLocal.toString());
	pnlLocal.setLayout(new FormLayout(new ColumnSpec[] {
			FormSpecs.RELATED_GAP_COLSPEC,
			ColumnSpec.decode("default:grow"),
			FormSpecs.RELATED_GAP_COLSPEC,},
		new RowSpec[] {
			RowSpec.decode("70dlu"),
			FormSpecs.DEFAULT_ROWSPEC,
			FormSpecs.RELATED_GAP_ROWSPEC,
			FormSpecs.DEFAULT_ROWSPEC,
			FormSpecs.RELATED_GAP_ROWSPEC,
			RowSpec.decode("default:grow"),
			RowSpec.decode("90dlu"),}));
	lblSelecioneOuDigite = new JXLabel();
	lblSelecioneOuDigite.setText("Selecione ou digite o nome completo do arquivo de cópia de segurança");
	AplicarTema.label(lblSelecioneOuDigite);
	lblSelecioneOuDigite.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
	pnlLocal.add(lblSelecioneOuDigite, "2, 2");
	
	JSeparator separator2 = new JSeparator();
	pnlLocal.add(separator2, "2, 4");
	
	pLocal = new JXPanel();
	AplicarTema.painel(pLocal, true);
	
	pnlLocal.add(pLocal, "2, 6, fill, fill");
	
	JXPanel pnlConclusao = new JXPanel();
	getPages().add(pnlConclusao, ETelasGravarBackup.etgbConclusao.toString());
	pnlConclusao.setLayout(new FormLayout(new ColumnSpec[] {
			FormSpecs.RELATED_GAP_COLSPEC,
			ColumnSpec.decode("default:grow"),
			FormSpecs.RELATED_GAP_COLSPEC,},
		new RowSpec[] {
			FormSpecs.RELATED_GAP_ROWSPEC,
			RowSpec.decode("default:grow"),}));
	
	JXLabel lblGravaoDeCpia = new JXLabel();
	lblGravaoDeCpia.setHorizontalAlignment(SwingConstants.CENTER);
	lblGravaoDeCpia.setText("Cópia de segurança efetuada com sucesso.");
	AplicarTema.label(lblGravaoDeCpia);
	lblGravaoDeCpia.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
	pnlConclusao.add(lblGravaoDeCpia, "2, 2");
	
	//MANTER NO FINAL
	txtLocal.setText(UtilsIni.getCaminhoBackupBanco(false));
	Utils.installEscapeCloseOperation(this);
	setLocationRelativeTo(Utils.getPrincipalFrame());
}

/**
 * Clears every model row's checkbox, resets the header checkbox and hides the progress and message
 * panels when the backup mode changes.
 */
protected void desmarcarSelecionados() 
{
	for (int i=0; i< tabDmeds.getModel().getRowCount(); i++)
		tabDmeds.getModel().setValueAt(false, i, 0);
	checkBoxHeader.setSelected(false);
	getPnlMensagem().setVisible(false);
	getPnlProgresso().setVisible(false);
}

/**
 * Filters by CNPJ prefix (mask removed), case-insensitive name substring and year prefix; blank
 * criteria are ignored. For example, cnpj 123 keeps 12345678000190 but not 91234567000100.
 */
private void setRowFilter(final String cnpj, final String nome, final String anoCalendario, final String Campo)
{
	RowFilter<Object, Object> filter = new RowFilter<Object, Object>()
	{
		public boolean include(Entry entry) 
		{
			String tbCnpj = UtilitariosString.retiraMascara((String)entry.getValue(1));
			String tbNome = (String) entry.getValue(2);
			String tbAnoCalendario = (String) entry.getValue(3);
			
			Boolean bCnpj = true;
			Boolean bNome = true;
			Boolean bAnoCalendario =  true;

			if(!cnpj.trim().equals(""))
				if(tbCnpj.indexOf(cnpj.trim()) != 0)
					bCnpj = false;
			if(!nome.trim().equals(""))
				if((tbNome.toLowerCase().indexOf(nome.toLowerCase().trim())) < 0)
					bNome = false;
			if(!anoCalendario.trim().equals(""))
				if(tbAnoCalendario.indexOf((anoCalendario.trim())) != 0)
					bCnpj = false;
			return (bCnpj && bNome && bAnoCalendario);
		}
	};
	
	// Kept so that a filter that matches nothing can be undone, restoring the earlier view before
	// the error message names the field.
	RowFilter<Object, Object> preFilter = (RowFilter<Object, Object>) sorter.getRowFilter();

	if((cnpj + nome + anoCalendario).trim().equals("")) 
		sorter.setRowFilter(null);
	else 
		sorter.setRowFilter(filter);

	if(tabDmeds.getRowCount() == 0)
	{ 	
		sorter.setRowFilter(preFilter);
		ExibidorErro.exibir( new RetornoValidacao(String.format("Não consta declaração para este %s.", 
			Campo), (byte) 2));
	}
	else
		tabDmeds.changeSelection(0, 0, false, false);
}

/**
 * Paints checked rows with the selection colors so every checked declaration stands out, and
 * paints the whole table gray when it is disabled.
 */
@SuppressWarnings("serial")
class ColorRenderer extends JLabel implements TableCellRenderer 
{
    public ColorRenderer() 
    { setOpaque(true); }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) 
    {
		// Row is a view index under the sorter, so it is converted before the checkbox is read
		// from the model.
		Boolean chk = (Boolean) table.getModel().getValueAt(table.convertRowIndexToModel(row), 0);

		if (value != null)
			setText((value).toString());

		if (table.isEnabled())
			if (isSelected || chk)
			{
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			}
			else
			{
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}
		else
		{
			setBackground(Theme.sub6Color.getColor());
			setForeground(Color.gray);
		}
		if (column == 1)
			setHorizontalAlignment(SwingConstants.CENTER);
		else if (column == 2)
			setHorizontalAlignment(SwingConstants.LEFT);
		else if (column == 3)
			setHorizontalAlignment(SwingConstants.CENTER);
		return this;
	}
}

/**
 * Loads the declarations, selects the first row if there is one and shows the dialog; the dialog
 * is modal, so setVisible blocks until it is hidden.
 */
public void abrir() 
{
	carregarDados();
	if (tabDmeds.getRowCount() > 0)
		tabDmeds.setRowSelectionInterval(0, 0);
	super.repaint();
	setVisible(true);
}

/**
 * Removes the key dispatcher here because setVisible(false) does not fire windowClosing.
 */
public void fechar() 
{
	KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(myDispatcher);
	setVisible(false);
}

public Object getObjeto() 
{	return null; }

public void setControlador(IControlador controlador) 
{ this.controlador = (IGravarBackupControlador) controlador; }

/**
 * Only the location page needs focus handling: its path text is selected so that typing replaces
 * it.
 */
public void setDefaultFoco() 
{
	switch (getTelaAtual()) 
	{
		case etgbLocal:
			txtLocal.selectAll();
			txtLocal.requestFocusInWindow();
			break;
		default:
	} 
}

/**
 * Shows the card registered under the enum's name, records it in telaAtual, then sets that page's
 * focus.
 */
public void moverPara(ETelasGravarBackup tela) 
{
	((CardLayout) getPages().getLayout()).show(getPages(), tela.toString());
	setTelaAtual(tela);
	setDefaultFoco();
}

/**
 * Replaces the placeholder row with one unchecked row per stored declaration, with the CNPJ
 * formatted and the id kept in the hidden column.
 */
public void carregarDados() 
{
	DefaultTableModel modelo = (DefaultTableModel) tabDmeds.getModel();
	modelo.removeRow(0);

	DmedMasterDAO dmedMasterDAO = new DmedMasterDAO();
	
	List<DmedMasterDominio> dmeds = dmedMasterDAO.consultarTodas();
	if (dmeds != null)
	{
		for (DmedMasterDominio dmed : dmeds)
		{
			modelo.addRow(new Object[] {new Boolean(false), 
										UtilitariosString.formataNI(dmed.getNrPfPj()),
										dmed.getNomeDeclarante(),
										dmed.getAnoCalendario(), 
										new Integer(dmed.getId())});							
		}
	}
}
/**
 * Returns rows as [id, CNPJ without mask, year, name], in model order rather than sorted order.
 * Database mode returns every row whether checked or not; declaration mode returns only checked
 * rows, counted first to size the array.
 */
public String[][] getSelecionadas()
{
	//macete para quando o botao for banco, montar a linha como selecionada
	if (isBackupBanco())
	{
	
		int r = 0;
		for (int i = 0; i < tabDmeds.getModel().getRowCount(); i++)
			r++;
		String[][] selecionadas = new String[r][4];
		r = 0;
		for (int i = 0; i < tabDmeds.getModel().getRowCount(); i++)
		{
				selecionadas[r][0] = ((Integer) tabDmeds.getModel().getValueAt(i, 4)).toString();
				selecionadas[r][1] = UtilitariosString.retiraMascara((String) tabDmeds.getModel().getValueAt(i, 1));
				selecionadas[r][2] = (String) tabDmeds.getModel().getValueAt(i, 3);
				selecionadas[r][3] = (String) tabDmeds.getModel().getValueAt(i, 2);
				r++;
		}
		return selecionadas;
	}
	
	
	int r = 0;
	for (int i = 0; i < tabDmeds.getModel().getRowCount(); i++)
		if ( (Boolean) tabDmeds.getModel().getValueAt(i, 0) )
			r++;
	String[][] selecionadas = new String[r][4];
	r = 0;
	for (int i = 0; i < tabDmeds.getModel().getRowCount(); i++)
		if ( (Boolean) tabDmeds.getModel().getValueAt(i, 0) )
		{
			selecionadas[r][0] = ((Integer) tabDmeds.getModel().getValueAt(i, 4)).toString();
			selecionadas[r][1] = UtilitariosString.retiraMascara((String) tabDmeds.getModel().getValueAt(i, 1));
			selecionadas[r][2] = (String) tabDmeds.getModel().getValueAt(i, 3);
			selecionadas[r][3] = (String) tabDmeds.getModel().getValueAt(i, 2);
			r++;
		}
	return selecionadas;			
}

/**
 * Outside database mode, Advance is enabled only while at least one row is checked.
 */
public void tableChanged(TableModelEvent evento) 
{
	if (!rdbtnBackupBanco.isSelected())
		{
			if (temDeclaracoesSelecionadas())
				habilitar(RegBotoes.TBAVANCAR);
			else
				desabilitar(RegBotoes.TBAVANCAR);
		}
}

public String getLocal() 
{return txtLocal.getText();}

/**
 * Same choice as the Cancel button: cancel a running backup, otherwise close.
 */
public void cancelarEvento() 
{
	if (pnlProgresso.isVisible())
		controlador.cancelarTratador();
	else
		fechar();
}

public void avancarEvento() 
{
	controlador.avancarTratador();
}

/**
 * Called by the backup routine to advance the progress bar.
 */
public void setValue(int count) 
{progressBar.setValue(count); }

public void exibirErro(RetornoValidacao retornoValidacao) 
{
	setDefaultFoco();
	ExibidorErro.exibir(retornoValidacao);
}

/**
 * Asks before overwriting an existing file; only an OK answer permits it.
 */
public boolean podeSobrepor(String bakFile) 
{
	setDefaultFoco();
	String msg = String.format("O arquivo %s já existe no local indicado. Deseja sobrescrevê-lo?", bakFile);
	return ExibidorPergunta.exibir(msg) == JOptionPane.OK_OPTION;
}

public void erroTratador(String message) 
{controlador.erroTratador(message); }

/**
 * Database mode fills the path according to the controller's file type. Declaration mode asks for
 * a folder when more than one row is checked, and for a full file name otherwise.
 */
public void atualizaCamposGravacao() 
{
	if (rdbtnBackupBanco.isSelected())
	{

		lblSelecioneOuDigite.setText("Selecione ou digite o nome completo do arquivo de cópia de segurança");
		if (controlador.getTipoArquivo().isDeclaracao())
			txtLocal.setText(UtilsIni.getCaminhoBackupDeclaracao());
		else if (controlador.getTipoArquivo().isBanco())
			txtLocal.setText(UtilsIni.getCaminhoBackupBanco(false));
	}
	else
	{

		if (getSelecionadas().length > 1)
		{
			lblSelecioneOuDigite.setText("Selecione ou digite a pasta para gravação dos arquivos de cópia de segurança");
		}
		else
		{
			lblSelecioneOuDigite.setText("Selecione ou digite o nome completo do arquivo de cópia de segurança");
		}
	}
}

public boolean isBackupBanco()
{
	return (rdbtnBackupBanco.isSelected()); 
}

public JPanel getPnlSelecaoDmed() 
{	return pnlSelecaoDmed; }
/**
 * The flag is passed to showMsg as nenhumaGravada (true means nothing was written); the work is
 * queued on the event dispatch thread so Swing is updated there even when the caller runs on
 * another thread.
 */
public void sucesso(final boolean fechar) 
{
	EventQueue.invokeLater(new Runnable() 
	{
		public void run() 
		{
			try 
			{
				showMsg(fechar);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	});
}

/**
 * After a successful write, the mode buttons and table stay locked until prepararTelaOutroBackup
 * unlocks them; in both outcomes the bar is reset and the message replaces the progress panel.
 */
private void showMsg(boolean nenhumaGravada)
{
	if (!nenhumaGravada)
	{
		getLblMensagem().setText("Cópia de segurança efetuada com sucesso.");
		rdbtnBackupBanco.setEnabled(false);
		rdbtnBackupDeclaracao.setEnabled(false);
		tabDmeds.setEnabled(false);
	}
	else
		getLblMensagem().setText("A cópia de segurança não foi gravada.");
	getProgressBar().setValue(0);
	getPnlMensagem().setVisible(true);
	getPnlProgresso().setVisible(false);
}

public JXPanel getPnlProgresso() 
{	return pnlProgresso; }

public JXPanel getPnlMensagem() 
{ 	return pnlMensagem; }

public JXLabel getLblMensagem() 
{ 	return lblMensagem; }

public JProgressBar getProgressBar() 
{ 	return progressBar; }
/**
 * While running, Procurar and Concluir are disabled and the progress panel is shown; hiding it
 * ends the running state checked by the cancel handlers.
 */
@Override
public void showProgresso(boolean show)
{ 
	if (show)
	{
		getBtnProcurar().setEnabled(false);
		getBtnConcluir().setEnabled(false);
		getPnlProgresso().setVisible(true);
		getPnlMensagem().setVisible(false);
	}
	else
	{
		getBtnProcurar().setEnabled(true);
		getBtnConcluir().setEnabled(true);
		getPnlProgresso().setVisible(false);
		getPnlMensagem().setVisible(false);
	}
	
}
public JXButton getBtnProcurar() 
{ return btnProcurar; }

public JPanel getPanelEsc() 
{ return panelEsc; }

/**
 * Scans the model rather than the view, so checked rows hidden by a filter still count.
 */
public boolean temDeclaracoesSelecionadas()
{
	for(int i=0; i < tabDmeds.getModel().getRowCount(); i++)
		if (tabDmeds.getModel().getValueAt(i,0).equals(Boolean.TRUE))
				return true;
	return false;
}

/**
 * Checks or unchecks every row the table shows; setValueAt uses view indices, so rows hidden by a
 * filter stay unchanged, and nothing changes while the table is disabled.
 */
class MyItemListener implements ItemListener
{
    public void itemStateChanged(ItemEvent e) 
    {
		Object source = e.getSource();
        if (!(source instanceof AbstractButton)) 
            return;
		boolean checked = e.getStateChange() == ItemEvent.SELECTED;
        int x, y;
        y = tabDmeds.getRowCount();
		for (x = 0; x < y; x++)
			if (tabDmeds.isEnabled())
				tabDmeds.setValueAt(new Boolean(checked), x, 0);
    }
}

/**
 * Undoes what a successful showMsg locked, so another declaration can be chosen without reopening
 * the dialog.
 */
@Override
public void prepararTelaOutroBackup()
{
	getLblMensagem().setText("");
	rdbtnBackupBanco.setEnabled(true);
	rdbtnBackupDeclaracao.setEnabled(true);
	tabDmeds.setEnabled(true);
	getProgressBar().setValue(0);
	getPnlMensagem().setVisible(false);
	getPnlProgresso().setVisible(false);
	getBtnProcurar().setEnabled(true);
	
}

/**
 * Returns true only on an OK answer; Concluir then calls concluirTratador instead of closing.
 */
@Override
public boolean fazerOutroBackup()
{
	setDefaultFoco();
	String msg = String.format("Deseja fazer cópia de segurança de outra declaração?");
	return ExibidorPergunta.exibir(msg) == JOptionPane.OK_OPTION;
}

}
