/*
 * Builds and runs a dialog that lists stored declarations in a checkbox table so the user can tick
 * the ones to delete. The constructor lays out the table (checkbox, CNPJ, name, year and a
 * zero-width id column), a row sorter, hidden filter fields and OK/Cancel buttons; abrir then
 * fills the model from DmedMasterDAO and shows the dialog. OK, Enter and Cancel only forward to
 * the controller, so setControlador must be called before any of them fire; confirmarExclusao,
 * getSelecionadas and excluir are the IExcluirDmedVisao calls for asking about, reading and
 * removing ticked rows. Every model change passes through tableChanged, which keeps the select-all
 * checkbox and OK's enabled state in step, while the marcandoTodos flag suspends the header sync
 * during bulk ticking. A key dispatcher is registered when the window opens and removed in fechar.
 */
package serpro.dmed.visao.excluirdmed;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.excluirdmed.IExcluirDmedControlador;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.ExibidorPergunta;
import serpro.dmed.util.JTextFieldLimit;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.componentes.CheckBoxHeader;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditCNPJ;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;

@SuppressWarnings("serial")
public class ExcluirDmedDialog extends JDialog implements  IVisao, IExcluirDmedVisao, TableModelListener {

	private final JPanel pnlDmeds = new JPanel();
	private JXTable tabDmeds;
	private IExcluirDmedControlador controlador;
	private serpro.ppgd.gui.xbeans.JEditCNPJ editCNPJ;
	private serpro.ppgd.gui.xbeans.JEditAlfa editNome;
	private serpro.ppgd.gui.xbeans.JEditAlfa editAnoCalendario;
	/**
	 * Shared by sortAscending and setRowFilter; because it sorts and filters the view, view row
	 * indexes differ from model indexes, which is why the renderer and the selection readers go to
	 * the model.
	 */
	private TableRowSorter<TableModel> sorter;	
	/**
	 * True only while marcarTodas runs, so tableChanged skips the select-all sync for the events
	 * fired by each setValueAt.
	 */
	private boolean marcandoTodos;
	private JCheckBox chkSelecionarTodos;
	private JButton okButton;
	/**
	 * Kept so fechar can remove the same instance that windowOpened added; null until the window
	 * first opens.
	 */
	private MyDispatcher myDispatcher;
	
	/**
	 * Global key hook, active from windowOpened until fechar. Returning false lets a key event
	 * continue to its normal target. Tab pressed while the table has focus moves focus to OK.
	 * Enter pressed while this dialog has a focus owner calls the controller's OK handler and is
	 * consumed here, so Enter pressed while another window is focused is ignored.
	 */
	private class MyDispatcher implements KeyEventDispatcher{
        @Override
        public boolean dispatchKeyEvent(KeyEvent e){
            if (e.getID() == KeyEvent.KEY_PRESSED) {
            	if (e.getKeyCode()==KeyEvent.VK_TAB){
            		// getFocusOwner here is the dialog's, so it is null whenever focus is in
            		// another window; false is still returned, so the Tab event goes on to the
            		// focused component.
            		if (getFocusOwner() instanceof JXTable) {
                        getOkButton().requestFocusInWindow();
            		}
            	} else if (e.getKeyCode()==KeyEvent.VK_ENTER){
            		if (getFocusOwner() != null) {
            			controlador.okTratador();
            			return true;
            		}
            	}
            }	
        	return false;
        }		
	}	
	
	/**
	 * toggleSortOrder makes the column ascending when it is not yet a sort key and flips the order
	 * on each later call, so calling this twice on one column gives a descending sort.
	 */
	private void sortAscending(int indiceColuna) {
		  if (sorter != null) {
		   sorter.toggleSortOrder(indiceColuna);
		   sorter.sort();
		  }
		 }

	public ExcluirDmedDialog(JFrame parent, String title, boolean modal) {
		super(parent, title, modal);
		// The fixed title set here replaces the title passed to the constructor.
		setTitle("Excluir declaração");
		setResizable(false);
		// The dispatcher is added only once the window is actually opened, so the Enter and Tab
		// handling starts with the first display.
		addWindowListener( new WindowAdapter(){
			@Override
			public void windowOpened(WindowEvent evento){
	        	myDispatcher = new MyDispatcher();
	        	KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(myDispatcher);
			}			
		});
		setBounds(100, 100, 756, 360);
		getContentPane().setLayout(new BorderLayout());
		{
			pnlDmeds.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(pnlDmeds, BorderLayout.CENTER);
			{
				// Row 2 holds the header label, rows 3 and 4 the hidden title and filter panels,
				// and the fixed 228px row 5 the table panel.
				pnlDmeds.setLayout(new FormLayout(new ColumnSpec[] {
						FormSpecs.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("default:grow"),
						FormSpecs.RELATED_GAP_COLSPEC,},
					new RowSpec[] {
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						RowSpec.decode("228px"),}));
				{
					JXPanel panel = new JXPanel();
					pnlDmeds.add(panel, "2, 2,  fill, fill");
					panel.setLayout(new FormLayout(new ColumnSpec[] {
							FormSpecs.RELATED_GAP_COLSPEC,
							ColumnSpec.decode("default:grow"),
							FormSpecs.RELATED_GAP_COLSPEC,
							ColumnSpec.decode("18px"),
							FormSpecs.RELATED_GAP_COLSPEC,
							ColumnSpec.decode("120px"),
							ColumnSpec.decode("450px"),
							ColumnSpec.decode("98px:grow"),},
						new RowSpec[] {
							FormSpecs.RELATED_GAP_ROWSPEC,
							FormSpecs.DEFAULT_ROWSPEC,
							RowSpec.decode("1dlu"),
							FormSpecs.DEFAULT_ROWSPEC,
							FormSpecs.RELATED_GAP_ROWSPEC,
							RowSpec.decode("default:grow"),}));
					{
						final JXLabel lblSelecionarDeclaraesPara = new JXLabel("Selecione as declarações que deseja excluir");
						AplicarTema.label(lblSelecionarDeclaraesPara);
						lblSelecionarDeclaraesPara.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
						panel.add(lblSelecionarDeclaraesPara, "1, 2, 7, 1");
					}
					{
						final JSeparator separator = new JSeparator();
						panel.add(separator, "1, 4, 8, 1");
					}
					
					{
						final JXPanel pnlTitulos = new JXPanel();
						// Hidden, so the column titles that are shown come from the table's own
						// header.
						pnlTitulos.setVisible(false);
						pnlTitulos.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("28px"),ColumnSpec.decode("120px"), ColumnSpec.decode("450px"), ColumnSpec.decode("91px"), ColumnSpec.decode("9px"),}, new RowSpec[] {FormSpecs.DEFAULT_ROWSPEC,}));
						pnlDmeds.add(pnlTitulos, "2, 3, fill, fill");
						{
							final JXLabel lblCnpj = new JXLabel();
							pnlTitulos.add(lblCnpj, "2, 1, fill, fill");
							lblCnpj.setText("CNPJ");
						}
						{
							final JXLabel lblNomeEmpresarial = new JXLabel();
							pnlTitulos.add(lblNomeEmpresarial, "3, 1");
							lblNomeEmpresarial.setText("Nome empresarial");
						}
						{
							final JXLabel lblAnocalendario = new JXLabel();
							pnlTitulos.add(lblAnocalendario, "4, 1, 2, 1");
							lblAnocalendario.setText("Ano-calendário");
						}
					}	

					
					{
						final JXPanel pnlFiltros = new JXPanel();
						// Hidden as well; the filter fields and the select-all checkbox inside it
						// take input only if this panel is made visible, though tableChanged still
						// updates the checkbox state.
						pnlFiltros.setVisible(false);
						pnlDmeds.add(pnlFiltros, "2, 4, fill, fill");
						pnlFiltros.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("9px"), ColumnSpec.decode("18px"), ColumnSpec.decode("121px"), ColumnSpec.decode("450px"), ColumnSpec.decode("98px"),}, new RowSpec[] {FormSpecs.DEFAULT_ROWSPEC,}));
						{
							editCNPJ = new JEditCNPJ();
							editCNPJ.getComponenteEditor().addKeyListener(new KeyAdapter() {
								@Override
								public void keyReleased(KeyEvent key) {
									// Each release re-reads all three fields, strips the CNPJ mask
									// and rebuilds the whole filter, passing the field label used
									// by the no-match message.
									String cnpj = UtilitariosString.retiraMascara(((javax.swing.text.JTextComponent)editCNPJ.getComponenteEditor()).getText());
									String nome = ((javax.swing.text.JTextComponent)editNome.getComponenteEditor()).getText();
									String anoCalendario = ((javax.swing.text.JTextComponent)editAnoCalendario.getComponenteEditor()).getText();
									setRowFilter(cnpj, nome, anoCalendario, "CNPJ");
								}
							});
						}
						{
							chkSelecionarTodos = new JCheckBox("");
							chkSelecionarTodos.addKeyListener(new KeyAdapter() {
								@Override
								public void keyPressed(KeyEvent key) {
									if (key.getKeyCode()==KeyEvent.VK_ENTER){
										// Enter's key code is rewritten to 0 on this event so
										// handlers that see it afterwards do not read it as Enter.
										key.setKeyCode(0);
									}
								}
							});							
							chkSelecionarTodos.setToolTipText("Clique para selecionar todas as declarações");
							chkSelecionarTodos.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent evento) {
									marcarTodas();
								}
							});
							pnlFiltros.add(chkSelecionarTodos, "2, 1");
						}
						{
							editCNPJ.setButtonMensagem(null);
							pnlFiltros.add(editCNPJ, "3, 1");
						}
						
						{
							editNome = new JEditAlfa();
							editNome.getComponenteEditor().addKeyListener(new KeyAdapter() {
								@Override
								public void keyReleased(KeyEvent key) {
									String cnpj = UtilitariosString.retiraMascara(((javax.swing.text.JTextComponent)editCNPJ.getComponenteEditor()).getText());
									String nome = ((javax.swing.text.JTextComponent)editNome.getComponenteEditor()).getText();
									String anoCalendario = ((javax.swing.text.JTextComponent)editAnoCalendario.getComponenteEditor()).getText();
									setRowFilter(cnpj, nome, anoCalendario, "nome empresarial");
								}
							});
							editNome.setButtonMensagem(null);
							editNome.setMaxChars(150);
						    ((JTextField) editNome.getComponenteEditor()).setDocument(new JTextFieldLimit(editNome.getMaxChars()));
						    pnlFiltros.add(editNome, "4, 1");
						}
						{
							editAnoCalendario = new JEditAlfa();
							editAnoCalendario.getComponenteEditor().addKeyListener(new KeyAdapter() {
								@Override
								public void keyReleased(KeyEvent key) {
									String cnpj = UtilitariosString.retiraMascara(((javax.swing.text.JTextComponent)editCNPJ.getComponenteEditor()).getText());
									String nome = ((javax.swing.text.JTextComponent)editNome.getComponenteEditor()).getText();
									String anoCalendario = ((javax.swing.text.JTextComponent)editAnoCalendario.getComponenteEditor()).getText();
									setRowFilter(cnpj, nome, anoCalendario,"ano-calendário");
								}
								@Override
								public void keyTyped(KeyEvent tecla){
									String anoCalendario = ((javax.swing.text.JTextComponent)editAnoCalendario.getComponenteEditor()).getText();
									// Typed characters outside '0' to '9' are consumed, and once
									// the field holds four characters (length above 3) every
									// further typed key is consumed, so the year filter stays at
									// most four digits; for example "2019" blocks a fifth digit.
									if ((tecla.getKeyCode() != KeyEvent.VK_BACK_SPACE && (tecla.getKeyChar() < '0' || tecla.getKeyChar() > '9')) || anoCalendario.length() > 3){
										tecla.consume();
									}
								}								
							
							});
							editAnoCalendario.setButtonMensagem(null);
							pnlFiltros.add(editAnoCalendario, "5, 1");
						}
					}		
					
					{
						final JXPanel pnlTabela = new JXPanel();
						pnlTabela.setLayout(new FormLayout(new ColumnSpec[] {
								FormSpecs.RELATED_GAP_COLSPEC,
								ColumnSpec.decode("default:grow"),
								FormSpecs.RELATED_GAP_COLSPEC,},
							new RowSpec[] {
								FormSpecs.RELATED_GAP_ROWSPEC,
								RowSpec.decode("default:grow"),
								FormSpecs.RELATED_GAP_ROWSPEC,}));
						AplicarTema.painel(pnlTabela, true);
						{
							JScrollPane scrollPane = new JScrollPane();
							scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
							scrollPane.setCorner("UPPER_RIGHT_CORNER", Utils.getGridCorner());
							pnlTabela.add(scrollPane, "2, 2, fill, fill");
							pnlDmeds.add(pnlTabela, "2, 5, fill, fill");
							{
								tabDmeds = new JXTable();
								tabDmeds.setShowHorizontalLines(false);
								tabDmeds.setShowVerticalLines(false);
								tabDmeds.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
								// Starts with one placeholder row (ticked, empty texts, id 0) that
								// carregarDados removes; the column classes make column 0 render
								// as a checkbox, and isCellEditable allows edits only there.
								tabDmeds.setModel(new DefaultTableModel(
									new Object[][] {
										{new Boolean(true), null, null, null, new Integer(0)},
									},
									new String[] {
										"", "CNPJ", "Nome empresarial", "Ano-calendário", "id"
									}
								) {
									Class[] columnTypes = new Class[] {
										Boolean.class, String.class, String.class, String.class, Integer.class
									};
									public Class getColumnClass(int columnIndex) {
										return columnTypes[columnIndex];
									}
									public boolean isCellEditable(int row, int col) {
										if (col==0){
											return true;
										} else {
										   return false;
										}
									}
								});
								// Each width is pinned with min equal to max equal to preferred,
								// so the visible columns stay at 20, 120, 435 and 115 pixels.
								tabDmeds.getColumnModel().getColumn(0).setResizable(false);
								tabDmeds.getColumnModel().getColumn(0).setPreferredWidth(20);
								tabDmeds.getColumnModel().getColumn(0).setMinWidth(20);
								tabDmeds.getColumnModel().getColumn(0).setMaxWidth(20);
								tabDmeds.getColumnModel().getColumn(1).setResizable(false);
								tabDmeds.getColumnModel().getColumn(1).setPreferredWidth(120);
								tabDmeds.getColumnModel().getColumn(1).setMinWidth(120);
								tabDmeds.getColumnModel().getColumn(1).setMaxWidth(120);
								tabDmeds.getColumnModel().getColumn(2).setResizable(false);
								tabDmeds.getColumnModel().getColumn(2).setPreferredWidth(435);
								tabDmeds.getColumnModel().getColumn(2).setMinWidth(435);
								tabDmeds.getColumnModel().getColumn(2).setMaxWidth(435);
								tabDmeds.getColumnModel().getColumn(3).setResizable(false);
								tabDmeds.getColumnModel().getColumn(3).setPreferredWidth(115);
								tabDmeds.getColumnModel().getColumn(3).setMinWidth(115);
								tabDmeds.getColumnModel().getColumn(3).setMaxWidth(115);
								// the id column is kept hidden
								tabDmeds.getColumnModel().getColumn(4).setResizable(false);
								tabDmeds.getColumnModel().getColumn(4).setPreferredWidth(0);
								tabDmeds.getColumnModel().getColumn(4).setMinWidth(0);
								tabDmeds.getColumnModel().getColumn(4).setMaxWidth(0);
								
								TableColumn tc = tabDmeds.getColumnModel().getColumn(0);
								// The header callback receives a count and enables OK only when it
								// is above zero.
								tc.setHeaderRenderer(new CheckBoxHeader() {
									public void selecionados(int cont) {
										if (cont>0){
											getOkButton().setEnabled(true);
										} else {
											getOkButton().setEnabled(false);
										}
									}
								});
								
								
								
								tabDmeds.getTableHeader().setReorderingAllowed(false);
								
								// Sorting and filtering work on view order, so once either is
								// active the row indexes seen through tabDmeds differ from model
								// indexes.
								sorter = new TableRowSorter<TableModel>(tabDmeds.getModel());
								tabDmeds.setRowSorter(sorter);								
								
								// Every checkbox edit, row load and row removal reaches
								// tableChanged through this listener.
								tabDmeds.getModel().addTableModelListener(this);
								tabDmeds.addMouseListener(new MouseAdapter() {
									public void mouseClicked(MouseEvent e) {
										// A click re-reads the model so OK follows the ticked
										// state even when no model event fired.
										okButton.setEnabled(temDeclaracoesSelecionadas());
									}
								});
								
								scrollPane.setViewportView(tabDmeds);
							}
						}						
					}	
					
				}
			}
		}
		// Sets an ascending CNPJ sort key while only the placeholder row exists, before any data
		// is loaded.
		sortAscending(1);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setMinimumSize(new Dimension(10, 46));
			buttonPane.setPreferredSize(new Dimension(10, 46));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				okButton = new JButton("OK");
				okButton.setMnemonic('O');

				okButton.setEnabled(false);
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evento) {
						// Only forwards; controlador must already be set or this throws
						// NullPointerException.
						controlador.okTratador();
					}
				});
				// Fixed columns place OK in column 2 and Cancel in column 4, to the right of a
				// 493px spacer.
				buttonPane.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("493px"),ColumnSpec.decode("105px"), FormSpecs.UNRELATED_GAP_COLSPEC, ColumnSpec.decode("107px"),}, new RowSpec[] {FormSpecs.LINE_GAP_ROWSPEC, RowSpec.decode("27px"),}));

				okButton.setIcon(UtilsFile.getImageIcon("imagens" + File.separator+ "botoes"+File.separator+"ok.gif"));
				okButton.setActionCommand("OK");
				Utils.dimensionarBotaoPadrao(okButton);
				buttonPane.add(okButton, "2, 2, left, top");

				// OK is the root pane's default button; Enter itself is handled by MyDispatcher.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancelar");
				cancelButton.setMnemonic('C');
				cancelButton.setIcon(UtilsFile.getImageIcon("imagens" + File.separator+ "botoes"+File.separator+"cancelar.gif"));
				cancelButton.setActionCommand("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evento) {
						controlador.cancelarTratador();
					}
				});
				Utils.dimensionarBotaoPadrao(cancelButton);
				buttonPane.add(cancelButton, "4, 2, left, top");
			}
		}

		// One shared renderer for columns 1 to 4, hidden id included; column 0 keeps the Boolean
		// checkbox renderer chosen from its column class.
		ColorRenderer cr = new ColorRenderer();
		for (int i=1;i<tabDmeds.getColumnCount();i++){
			tabDmeds.getColumn(i).setCellRenderer(cr);
		}

		getOkButton().setEnabled(false);
		Utils.installEscapeCloseOperation(this);
		pack();
		setLocationRelativeTo(parent);
	}
    /**
     * Iterates view rows, so with a filter active only visible rows get the header checkbox's
     * state; setValueAt takes view indexes and each call fires a model event, which marcandoTodos
     * keeps from re-syncing the header mid-loop.
     */
    protected void marcarTodas() {
    	marcandoTodos = true;
    	for (int r= 0;r < tabDmeds.getRowCount();r++){
    		tabDmeds.setValueAt(chkSelecionarTodos.isSelected(), r, 0);
    	}
    	tabDmeds.repaint();
    	marcandoTodos = false;
	}
	/**
	 * A row passes only if its unmasked CNPJ starts with the typed CNPJ, its name contains the
	 * typed name ignoring case, and its year starts with the typed year; empty fields are skipped.
	 * For example, CNPJ "123" keeps a row whose unmasked CNPJ starts with 123 and drops one
	 * starting with 456.
	 */
	private void setRowFilter(final String cnpj, final String nome, final String anoCalendario, String Campo){
		RowFilter<Object, Object> filter = new RowFilter<Object, Object>() {
			public boolean include(Entry<? extends Object, ? extends Object> entry) {
				String tbCnpj = UtilitariosString.retiraMascara((String) entry.getValue(1)); 
				String tbNome = (String) entry.getValue(2);
				String tbAnoCalendario = (String) entry.getValue(3);
				Boolean bCnpj = true, bNome = true, bAnoCalendario = true;
				if (!cnpj.trim().equals("")) {
					if (tbCnpj.indexOf(cnpj.trim())!=0) bCnpj = false;
				}	
				if (!nome.trim().equals("")) {
					if (tbNome.toLowerCase().indexOf(nome.toLowerCase().trim())<0) bNome = false;
				}	
				
				if (!anoCalendario.trim().equals("")) {
					if (tbAnoCalendario.indexOf(anoCalendario.trim())!=0) bCnpj = false;
				}	
				return bCnpj&&bNome&&bAnoCalendario;
			}
		};
		// Captured before the new filter is applied so that a no-match result can put it back.
		RowFilter<Object, Object> preFilter = (RowFilter<Object, Object>) sorter.getRowFilter();
		// If the three fields joined together are blank after trimming, the filter is cleared
		// entirely.
		if ((cnpj+nome+anoCalendario).trim().equals("")) {
			sorter.setRowFilter(null);
		} else {
			sorter.setRowFilter(filter);
		}	
		// an empty result restores the previous filter
		if (tabDmeds.getRowCount()==0) {
			sorter.setRowFilter(preFilter);
			// Campo is the label of the field being typed in, so the message names the field whose
			// text found nothing.
			ExibidorErro.exibir(new RetornoValidacao(String.format("Não consta declaração para este %s." , Campo), (byte) 2));
		} else {
			// Otherwise the first visible row is selected.
			tabDmeds.changeSelection(0, 0, false, false);
		}	
	}	
	
	/**
	 * A single JLabel is reused for every cell, opaque so its background paints. Ticked rows are
	 * painted with the selection colours even when not selected, so a ticked row looks
	 * highlighted.
	 */
	class ColorRenderer extends JLabel implements TableCellRenderer{
	    
		public ColorRenderer(){
			setOpaque(true);
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
			// Reads the checkbox state from the model after converting the view row to a model row.
			Boolean chk = (Boolean)table.getModel().getValueAt(table.convertRowIndexToModel(row), 0);
			if(value != null){
	        	setText(value.toString());
			}
			if(!isSelected && !chk){
				this.setBackground(table.getBackground());
				this.setForeground(table.getForeground());
			} else {
				this.setBackground(table.getSelectionBackground());				
				this.setForeground(table.getSelectionForeground());
			}
			// Alignment goes by view column index: CNPJ and year are centred, name is
			// left-aligned.
			if (column==1){
				this.setHorizontalAlignment(SwingConstants.CENTER);
			} else	if (column==2){
				this.setHorizontalAlignment(SwingConstants.LEFT);
			} else	if (column==3){
				this.setHorizontalAlignment(SwingConstants.CENTER);
			}
			return this;
		}
	};	


	@Override
	public void abrir() {
		carregarDados();
		if (tabDmeds.getRowCount() > 0) {
			tabDmeds.setRowSelectionInterval(0, 0);
		}
		// Closing from the window frame disposes the dialog, whereas fechar only hides it.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setVisible(true);
	}

	@Override
	public void fechar(){
    	// Removes the dispatcher added in windowOpened so that Enter stops reaching the controller
    	// once the dialog is hidden.
    	KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(myDispatcher);
		setVisible(false);		
	}

	@Override
	public Object getObjeto() {
		return null;
	}

	@Override
	public void setControlador(IControlador controlador) {
		// The cast requires an IExcluirDmedControlador; any other controller type throws
		// ClassCastException.
		this.controlador = (IExcluirDmedControlador) controlador;

	}

	@Override
	public void setDefaultFoco() {
	}
	
	/**
	 * Expects the constructor's placeholder row at index 0 and removes it first, then adds one
	 * unticked row per DAO record with the formatted CNPJ, name, year and id; a null list leaves
	 * the table empty.
	 */
	public void carregarDados(){
		DefaultTableModel modelo = (DefaultTableModel)tabDmeds.getModel();
		modelo.removeRow(0);
		DmedMasterDAO dmedMasterDAO = new DmedMasterDAO();
		
		List<DmedMasterDominio>lista = dmedMasterDAO.consultarTodas();

		if (lista != null){
			for (DmedMasterDominio dmedMaster: lista){
				modelo.addRow(
						new Object[] {
								new Boolean(false),
								UtilitariosString.formataNI(dmedMaster.getNrPfPj()),                             
								dmedMaster.getNomeDeclarante(),                                 
								dmedMaster.getAnoCalendario(),  
								new Integer(dmedMaster.getId())
						});
						
			}						
		}
		
	}
	
	@Override
	public String[][] getSelecionadas(){
		int r = 0;
        for(int i = 0; i < tabDmeds.getModel().getRowCount(); i++) {
            if((Boolean)tabDmeds.getModel().getValueAt(i, 0)) {  
            	r++;
            }	
        }			
		String[][] selecionadas = new String[r][3];
		r = 0;
        for(int i = 0; i < tabDmeds.getModel().getRowCount(); i++) {
            if((Boolean)tabDmeds.getModel().getValueAt(i, 0)) {
            	selecionadas[r][0]=((Integer)tabDmeds.getModel().getValueAt(i, 4)).toString();
             	selecionadas[r][1]=UtilitariosString.retiraMascara((String)tabDmeds.getModel().getValueAt(i, 1)); 
            	selecionadas[r][2]=(String)tabDmeds.getModel().getValueAt(i, 3);
            	r++;
            }
        }		
        return selecionadas;
	}
	
	@Override
	public boolean confirmarExclusao() {
		String msg="";

		int cnt = getSelecionadas().length;
		if (cnt==0){
			ExibidorErro.exibir(new RetornoValidacao("Nenhuma declaração selecionada.", (byte) 2));			
			return false;
		} else if (cnt==1){
			msg = "Deseja excluir a declaração selecionada?";
		} else {
			msg = String.format("Deseja excluir as %s declarações selecionadas?" , cnt);
		}	
		
		boolean resp = (ExibidorPergunta.exibir(msg)==0);
		
		return resp;
	}
	
	@Override
	public void excluir(){
		// Removes matching rows from the table model only; each selected id is matched by scanning
		// the model, and the break is needed because removeRow shifts every later index down by
		// one.
		String[][] selecionadas = getSelecionadas();
		int z = 0;
		DefaultTableModel model = (DefaultTableModel) tabDmeds.getModel();
		for (z = 0; z < selecionadas.length; z++) {
			for (int i = 0; i < tabDmeds.getModel().getRowCount(); i++) {
				if (((Integer) tabDmeds.getModel().getValueAt(i, 4)).intValue() == Integer.parseInt(selecionadas[z][0])) {
					model.removeRow(i);	
					break;
				}
			}	
		}
		// With rows left, the first one is selected; an empty table closes the dialog through
		// fechar.
		if (model.getRowCount()>0){
			tabDmeds.requestFocusInWindow();
			tabDmeds.setRowSelectionInterval(0, 0);
		} else {
			fechar();
		}
	}


	@Override
	public void tableChanged(TableModelEvent e) {
		boolean todasSelecionadas = true;
		if (tabDmeds.getSelectedRow()>=0 && tabDmeds.getSelectedRow()<=tabDmeds.getModel().getRowCount()-1  && !marcandoTodos){
			if (!chkSelecionarTodos.isSelected() || tabDmeds.getModel().getRowCount()<=0 || ((Boolean)tabDmeds.getModel().getValueAt(tabDmeds.getSelectedRow(), 0))){
				for (int r = tabDmeds.getModel().getRowCount()-1;r>=0;r--){
					if (!(Boolean)(tabDmeds.getModel().getValueAt(r, 0))){
						todasSelecionadas=false;
						break;
					}
				}	
				chkSelecionarTodos.setSelected(todasSelecionadas);
			} else {
				chkSelecionarTodos.setSelected(false);
			}	
		}
		okButton.setEnabled(temDeclaracoesSelecionadas());
	}


	public JButton getOkButton() {
		return okButton;
	}

	/**
	 * Scans the whole model, filtered rows included, and stops at the first ticked box; an empty
	 * model gives false.
	 */
	public boolean temDeclaracoesSelecionadas() {
		for (int i = 0; i < tabDmeds.getModel().getRowCount(); i++) {
			if (tabDmeds.getModel().getValueAt(i, 0).equals(Boolean.TRUE)) {
				return true;
			}
		}
		return false;
	}	
	
	/**
	 * Sets each visible row's checkbox to the new item state and OK's enabled state to the same
	 * value.
	 */
	class MyItemListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			Object source = e.getSource();
			// Events from sources other than buttons are ignored.
			if (!(source instanceof AbstractButton))
				return;
			boolean checked = e.getStateChange() == ItemEvent.SELECTED;
			int y = tabDmeds.getRowCount();
			for (int x = 0; x < y; x++) {
				tabDmeds.setValueAt(new Boolean(checked), x, 0);
				getOkButton().setEnabled(checked);
			}

		}
	}		

}
