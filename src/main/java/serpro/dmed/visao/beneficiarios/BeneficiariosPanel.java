/*
 * Swing panel that shows a grid of beneficiaries (CPF, name, birth date, value) under a navigation
 * bar and above a total label, and passes field validation and navigation commands to the
 * controller given to setControlador. Keystrokes from the table and from every cell editor field
 * go first to keyPressed, which turns an unshifted TAB into ENTER, and then to keyReleased, which
 * moves the selection cell by cell and appends a blank row past the last cell. One InputVerifier
 * on all editor fields asks the controller to validate the selected column when focus leaves a
 * field, unless the exibindoErro, saindo or cancelando flags or the Utils exit flags say to skip
 * it. The controller reads and writes the selected row through the getters and setters, and
 * exibirErro sends focus back into the failing cell. The total label shows the model's value sum
 * plus the amount last given to atualizarTotal.
 */
package serpro.dmed.visao.beneficiarios;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import net.sf.tinylaf.Theme;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.beneficiarios.IBeneficiariosControlador;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.ExibidorPergunta;
import serpro.dmed.util.JTextFieldLimit;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.MultiLineHeaderRenderer;
import serpro.dmed.visao.componentes.AlfaEditor;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.componentes.CPFEditor;
import serpro.dmed.visao.componentes.DataEditor;
import serpro.dmed.visao.componentes.INavegadorControlador;
import serpro.dmed.visao.componentes.INavegadorVisao;
import serpro.dmed.visao.componentes.JdBarraNavegacao;
import serpro.dmed.visao.componentes.ValorEditor;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditValor;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Valor;
import serpro.ppgd.negocio.util.UtilitariosString;

/**
 * Acts as the KeyListener for the table and for each editor field; tableChanged and valueChanged
 * are empty, so the model and selection listeners registered in the constructor do nothing here.
 */
public class BeneficiariosPanel extends JXPanel implements IVisao, IBeneficiariosVisao, KeyListener, INavegadorVisao, TableModelListener, ListSelectionListener {
	private JXTable tabBeneficiarios;
	/**
	 * Raised by exibirErro while the error dialog runs; the verifier clears it and lets focus go
	 * once without validating.
	 */
	protected boolean exibindoErro;
	private JdBarraNavegacao bnNavegador;
	private IBeneficiariosControlador controlador;
	/**
	 * Read-once flag: getSaindo returns it and resets it to false, so setSaindo(true) suppresses
	 * validation for just the next verifier call.
	 */
	private boolean saindo;
	/**
	 * True while cancelar runs and while excluir changes the selection, so the verifier does not
	 * validate the row being discarded or left.
	 */
	private boolean cancelando;
	private boolean carregando;
	private JXLabel lblTotal;

	/**
	 * Added to the beneficiaries' sum in the total label; starts at 0 and is replaced by
	 * atualizarTotal.
	 */
	private double valorPagoAno;

	/**
	 * Snapshot of the selected row taken by atualizarOld when the table gains focus and blanked by
	 * nullOld when a row is added; desfazer writes one of these back when ESC is pressed on a
	 * saved record.
	 */
	private String cpfOld;
	private String nomeOld;
	private String valorOld;

	private String dtNascimentoOld;
	/**
	 * Text and column of the field that failed validation, saved by exibirErro for its deferred
	 * runnable, which reopens that cell with this text.
	 */
	private String txtAux;

	private int colAux;

	/**
	 * Table model cached on first use by getBeneficiariosTM.
	 */
	private BeneficiariosTableModel beneficiariosTM;

	/**
	 * Last key event seen by keyPressed after its menu check; after an unshifted TAB it holds the
	 * event already changed to ENTER. The verifier's birth-date branch replays it through
	 * keyReleased.
	 */
	private KeyEvent lastPressed;

	/**
	 * When non-null, keyReleased advances one column on ENTER or TAB. It is cleared when the table
	 * gains focus from another component, so the first ENTER after returning stays on the current
	 * column.
	 */
	private KeyEvent lastReleased;

	private String idOld;

	/**
	 * Create the panel.
	 */
	public BeneficiariosPanel() {

		// Outer form: one growing column and row framed by related gaps; the inner panel fills
		// cell 2,2.
		setName("pnlBeneficiarios");
		setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("500px:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
				new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,}));
		AplicarTema.painel(this, true);

		JXPanel pnlBeneficiarios = new JXPanel();

		// When the pointer enters the grid area while the focus owner's grandparent is named
		// pnlResponsavel, Utils is told the responsible-payer panel is being left; leaving the
		// grid area always clears that flag.
		pnlBeneficiarios.addMouseListener(new MouseAdapter() {
	        public void mouseEntered(MouseEvent event) {

	        	if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != null) {
					if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner().getParent() != null) {
						Container parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner().getParent();

						Container parentParent = parent != null ? parent.getParent() : null;

						if (parent != null && parentParent != null) {
							String name = parentParent.getName() != null ? parentParent.getName() : "";
							if (name.equals("pnlResponsavel")) {
								Utils.setSaindoResponsavelPgto(true);
							}
						}
					}
	        	}
	        }

			public void mouseExited(MouseEvent event) {
				Utils.setSaindoResponsavelPgto(false);

	        }
	}	);

		pnlBeneficiarios.setName("pnlBeneficiarios");
		AplicarTema.painel(pnlBeneficiarios, false);
		add(pnlBeneficiarios, "2, 2, fill, fill");
		// Inner rows: navigation bar in row 2, table in row 4 across both columns, total in row 6,
		// separated by gaps.
		pnlBeneficiarios.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("right:4dlu:grow"),
				ColumnSpec.decode("right:500px:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
				new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,}));
		valorPagoAno = 0.0;

		tabBeneficiarios = new JXTable();
		tabBeneficiarios.setBorder(new LineBorder(Theme.sub5Color.getColor()));
		// Column reordering is off because column indexes 0 to 3 are fixed throughout: editors,
		// renderer alignment, the verifier's switch, exibirErro and desfazer all rely on them.
		tabBeneficiarios.getTableHeader().setReorderingAllowed(false);
		// When focus arrives from another component that has a parent, the key history and
		// selection are reset, cell 0,0 is chosen if no row is selected, and the row is
		// snapshotted for ESC undo.
		tabBeneficiarios.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent event) {

				if (event != null && event.getOppositeComponent() != null) {
					if (event.getOppositeComponent().getParent() != null) {
						lastReleased = null;
						tabBeneficiarios.clearSelection();
					}
				}

				if (tabBeneficiarios.getSelectedRow() == -1) {
					tabBeneficiarios.changeSelection(0, 0, false, false);
				}

				// Taken after the selection change so the snapshot describes the row now selected,
				// which is row 0 when the selection was just cleared.
				atualizarOld();
				// De volta à grade: a saída marcada por ESC, navegação ou troca de tela já passou.
				Utils.setSaindoBeneficiario(false);
			}
		});
		tabBeneficiarios.addKeyListener(this);
		// getBeneficiariosTM caches this model the first time it is called, so setting another
		// model later would leave that cache pointing at this one.
		tabBeneficiarios.setModel(new BeneficiariosTableModel());
		tabBeneficiarios.getModel().addTableModelListener(this);
		tabBeneficiarios.getSelectionModel().addListSelectionListener(this);

		// Editors are attached after the model so the table's columns already exist.
		setEditoresColunas();

		// Fixed widths: CPF 100px, birth date 80px, value 120px; only the name column, minimum
		// 318px, has no maximum and can take extra width.
		tabBeneficiarios.getColumnModel().getColumn(0).setResizable(false);
		tabBeneficiarios.getColumnModel().getColumn(0).setPreferredWidth(100);
		tabBeneficiarios.getColumnModel().getColumn(0).setMinWidth(100);
		tabBeneficiarios.getColumnModel().getColumn(0).setMaxWidth(100);
		tabBeneficiarios.getColumnModel().getColumn(1).setResizable(false);
		tabBeneficiarios.getColumnModel().getColumn(1).setPreferredWidth(318);
		tabBeneficiarios.getColumnModel().getColumn(1).setMinWidth(318);
		tabBeneficiarios.getColumnModel().getColumn(2).setResizable(false);
		tabBeneficiarios.getColumnModel().getColumn(2).setPreferredWidth(80);
		tabBeneficiarios.getColumnModel().getColumn(2).setMinWidth(80);
		tabBeneficiarios.getColumnModel().getColumn(2).setMaxWidth(80);
		tabBeneficiarios.getColumnModel().getColumn(3).setResizable(false);
		tabBeneficiarios.getColumnModel().getColumn(3).setPreferredWidth(120);
		tabBeneficiarios.getColumnModel().getColumn(3).setMinWidth(120);
		tabBeneficiarios.getColumnModel().getColumn(3).setMaxWidth(120);

		// Shared renderer for Object-typed cells: aligns by column index, and when a cell is
		// painted with focus and no edit is running it starts editing that cell, so the focused
		// cell opens its editor as soon as it is drawn.
		tabBeneficiarios.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(final JTable table, Object value,
					boolean isSelected, boolean hasFocus, final int row, int column) {

		            if (column == 0)                                
		            	this.setHorizontalAlignment(SwingConstants.CENTER);
		            else if (column == 1)
		            	this.setHorizontalAlignment(SwingConstants.LEFT);
		            else if (column == 2)
		            	this.setHorizontalAlignment(SwingConstants.CENTER);
		            else if (column == 3)
		            	this.setHorizontalAlignment(SwingConstants.RIGHT);

		            if (hasFocus) {
		            	if (!table.isEditing()) {
		            		
		                    table.editCellAt(row, column);
		                    
		                    // Text editors receive the cell value fully selected, so typing
		                    // replaces it; any other editor component is treated as a JComboBox
		                    // and only takes focus.
		                    DefaultCellEditor ce = (DefaultCellEditor) table.getCellEditor();
		                    if (ce.getComponent() instanceof JTextField) {
		                    	((JTextField) ce.getComponent()).setText((String) value);
		                    	((JTextField) ce.getComponent()).grabFocus();
								((JTextField) ce.getComponent()).selectAll();
		                    } else {
		                    	((JComboBox) ce.getComponent()).requestFocusInWindow();
		                    }
		                    
		            	}
		            } else if (column == 2) {
		            	// Birth-date cells painted without focus have any mask removed and the
		            	// date format applied again, so stored digits display formatted.
		            	value = UtilitariosString.formataData(UtilitariosString.retiraMascara((String) value));
		            }
		            
		            if (isSelected) {
		            	// Runs after the current event for every painted cell of the selected row:
		            	// shows row+1 of the row count (selected index 2 of 5 rows gives 3 of 5),
		            	// and when the selected row has no id disables include and delete and
		            	// enables cancel.
		            	EventQueue.invokeLater(new Runnable() {
							@Override
							public void run() {
								tabBeneficiarios.setEditable(true);
								setContador(row+1, tabBeneficiarios.getRowCount());
								if (getId().isEmpty()) {
									habilitarInclusaoExclusao(false);
								}
							}
						});
		            }
		                        
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);        
		    }

		});

		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer(
					tabBeneficiarios.getColumnModel().getColumnCount()-1);

		Enumeration en = tabBeneficiarios.getColumnModel().getColumns();
		while (en.hasMoreElements()) {
			((TableColumn) en.nextElement()).setHeaderRenderer(renderer);
		}
		
		// Search and the four move commands are hidden; the commands this panel toggles (include,
		// delete, cancel) are not hidden here.
		bnNavegador = new JdBarraNavegacao();
		bnNavegador.exibir(EComandos.PESQUISAR, false);
		bnNavegador.exibir(EComandos.PRIMEIRO, false);
		bnNavegador.exibir(EComandos.ANTERIOR, false);
		bnNavegador.exibir(EComandos.PROXIMO, false);
		bnNavegador.exibir(EComandos.ULTIMO, false);

		pnlBeneficiarios.add(bnNavegador, "2, 2, right, fill");
		
		JScrollPane scrollPane = new JScrollPane(tabBeneficiarios);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setCorner("UPPER_RIGHT_CORNER", Utils.getGridCorner());
		pnlBeneficiarios.add(scrollPane, "1, 4, 2, 1, fill, fill");
		
		JXPanel pnlTotal = new JXPanel();
		AplicarTema.painel(pnlTotal, false);
		pnlBeneficiarios.add(pnlTotal, "2, 6, fill, bottom");
		pnlTotal.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.GROWING_BUTTON_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("right:65dlu"),
				FormSpecs.RELATED_GAP_COLSPEC,},
				new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,}));
		
		JXLabel lblTotalresponsvel = new JXLabel();
		lblTotalresponsvel.setText("Total (Responsável pagamento + Beneficiários)");
		pnlTotal.add(lblTotalresponsvel, "2, 2, right, default");
		
		JXPanel pnlValorTotal = new JXPanel();
		AplicarTema.painel(pnlValorTotal, true);
		pnlTotal.add(pnlValorTotal, "4, 2, fill, fill");
		pnlValorTotal.setLayout(new BorderLayout(0, 0));
		
		lblTotal = new JXLabel();
		// Placeholder total in comma-decimal form until refreshTotalizador or atualizarTotal first
		// runs.
		lblTotal.setText("0,00");
		pnlValorTotal.add(lblTotal, BorderLayout.EAST);
	}

	
	/**
	 * Builds one editor per column and gives every editor field the same Verifier and this panel
	 * as key listener, so focus-loss validation and cell navigation both work while an edit is
	 * open. Column 3 gets no per-column editor; ValorEditor is the default for cells whose class
	 * is JEditValor.
	 */
	private void setEditoresColunas() {
		InputVerifier iv = new Verifier();
		CPFEditor ce = new CPFEditor();
		AlfaEditor ae = new AlfaEditor(new Informacao() {
			@Override
			public String getConteudoFormatado() {
				return "";
			}} , 60);
		DataEditor de = new DataEditor();
		ValorEditor ve = new ValorEditor();
		
		((JTextField) ce.getComponent()).setInputVerifier(iv);
		((JTextField) ae.getComponent()).setInputVerifier(iv);
		((JTextField) de.getComponent()).setInputVerifier(iv);
		((JTextField) ve.getComponent()).setInputVerifier(iv);
		
		((JTextField) ce.getComponent()).addKeyListener(this);
		((JTextField) ae.getComponent()).addKeyListener(this);
		((JTextField) de.getComponent()).addKeyListener(this);
		((JTextField) ve.getComponent()).addKeyListener(this);
		
		tabBeneficiarios.getColumn(0).setCellEditor(ce);
		tabBeneficiarios.getColumn(1).setCellEditor(ae);
		tabBeneficiarios.getColumn(2).setCellEditor(de);
		tabBeneficiarios.setDefaultEditor(JEditValor.class, ve);

		// When the name field sits inside a JEditAlfa, its document is replaced by a
		// JTextFieldLimit sized by that component's getMaxChars; otherwise the field keeps its own
		// document.
		if (tabBeneficiarios.getColumn(1).getCellEditor() instanceof AlfaEditor) {
			 AlfaEditor aeNome = (AlfaEditor)  tabBeneficiarios.getColumn(1).getCellEditor(); 
			 if (aeNome.getComponent() instanceof JTextField) { JTextField jtfNome = (JTextField) aeNome.getComponent();
				if (jtfNome.getParent() instanceof JEditAlfa) { JEditAlfa jeaNome = (JEditAlfa) jtfNome.getParent();
					jtfNome.setDocument(new JTextFieldLimit(jeaNome.getMaxChars())); } }
		}
	}
	
	public void abrir() {
	}

	public void fechar() {
	}

	/**
	 * The panel itself is the view object handed out.
	 */
	public Object getObjeto() {
		return this;
	}

	/**
	 * The same object must implement both IBeneficiariosControlador and INavegadorControlador or a
	 * cast throws ClassCastException; the navigation bar and keyPressed's DOWN handling use the
	 * second type.
	 */
	public void setControlador(IControlador controlador) {
		this.controlador = (IBeneficiariosControlador) controlador;
		bnNavegador.setControlador((INavegadorControlador) controlador);
	}

	/**
	 * Focus is requested only while the table is on screen; any edit is committed before selecting
	 * cell 0,0, which the renderer opens for editing when it repaints with focus.
	 */
	public void setDefaultFoco() {
		if (tabBeneficiarios.isShowing()) {
			tabBeneficiarios.requestFocusInWindow();
		}
		if (tabBeneficiarios.isEditing()) {
			tabBeneficiarios.getCellEditor().stopCellEditing();
		}
		tabBeneficiarios.changeSelection(0, 0, false, false);
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * On ENTER or unshifted TAB, commits the edit, moves one column when a previous release is
	 * recorded, wraps past column 3 to column 0 of the next row, and at the last cell appends a
	 * blank row unless the model already has one. Example with 3 rows: ENTER at row 1, column 3
	 * selects row 2, column 0. ESC cancels an unsaved row or restores the snapshot on a saved one.
	 */
	public void keyReleased(KeyEvent e) {
		
		boolean moveFoco = false;
		
		if (lastReleased != null) {
			moveFoco = true;
		}
		
		int lastReleasedKey = lastReleased == null ? 0 : lastReleased.getKeyCode();
		
		//ignora o TAB de um SHIFT+TAB logo após soltar o SHIFT
		if ((lastReleasedKey == KeyEvent.VK_SHIFT)
				&& (e.getKeyCode() == KeyEvent.VK_TAB) && (lastPressed.getKeyCode() != KeyEvent.VK_ENTER)) {
			lastPressed = e;
			return;
		}
		
	    int row = tabBeneficiarios.getSelectedRow();
	    int col = tabBeneficiarios.getSelectedColumn();

		if ((e.getKeyCode() == KeyEvent.VK_ENTER)
				|| ((e.getKeyCode() == KeyEvent.VK_TAB) && (!e.isShiftDown()))) {

			// Committing first stores the typed value in the model before the selection leaves the
			// cell.
			if (tabBeneficiarios.isEditing()) {
				tabBeneficiarios.getCellEditor().stopCellEditing();
			}
			
			// Cleared so a later replay from the verifier's birth-date branch has nothing to
			// repeat.
			lastPressed = null;
			
			if (moveFoco) {
		        col++;
			}

		    if (col == getBeneficiariosTM().getColumnCount()) {
		        col = 0;
		        row++;
		    }

		    // Checks the table's real selection, not the local row and col already advanced above.
		    if (isLastCell()) {
		    	if (!getBeneficiariosTM().hasEmptyRow()) {
					adicionar("", "", "", "", "", true);
					tabBeneficiarios.requestFocusInWindow();
				} else {
					// Undoes the wrap so the selection lands on column 0 of the existing last row
					// instead of a row past the end.
					row--;
				}
		    }

		    tabBeneficiarios.changeSelection(row, col, false, false);
			
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				if (!ehRegistroGravado()) {
					cancelar();
				} else {
					desfazer(row, col);
				}
		}
		
		lastReleased = e;
	}

	public void keyPressed(KeyEvent e) {
		
		// While Utils reports the menu has focus, keys are ignored and lastPressed is left as it
		// was.
		if (Utils.isFocoMenu()) {
			return;
		}

		lastPressed = e;
		
		if (e.getKeyCode() == KeyEvent.VK_TAB && !e.isShiftDown()) {
			
			//transforma o TAB em ENTER para que o keyReleased trate a mudança de célula
			e.setKeyCode(KeyEvent.VK_ENTER);
			lastPressed = e;
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
        	//flag para não realizar commit por conta do foco lost
        	Utils.setSaindoBeneficiario(true);
        } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
        	// DOWN on the last row of a saved record is swallowed and sent to the controller as
        	// INCLUIR, so arrowing past the end adds a row; on an unsaved last row DOWN gets no
        	// special handling.
        	int row = tabBeneficiarios.getSelectedRow();
        	if (row == tabBeneficiarios.getRowCount() - 1 && ehRegistroGravado()) {
        		e.setKeyCode(KeyEvent.VK_UNDEFINED);
        		((INavegadorControlador) controlador).comandoTratador(INavegadorVisao.EComandos.INCLUIR);
        	}
        }

	}
	
	/**
	 * Appends a row with the birth date passed through Utils.desinverterData, blanks the undo
	 * snapshot and commits any edit. Only when isUltimoRegistro is true does it select column 0 of
	 * the new last row, set the counter to 1 of the new row count and refresh the total, so a
	 * series of calls can leave these steps to its final one. Exceptions from these steps are
	 * swallowed.
	 */
	public void adicionar(String id, String cpf, String nome,String dataNascimento, String valor, boolean isUltimoRegistro) {
		getBeneficiariosTM().inserir(id, cpf, nome, Utils.desinverterData(dataNascimento), valor);
		
		nullOld();
		try {
			if (tabBeneficiarios.isEditing()) {
				tabBeneficiarios.getCellEditor().stopCellEditing();
			}

			if (isUltimoRegistro) {
				tabBeneficiarios.changeSelection(getBeneficiariosTM().getRowCount() - 1, 0, false, false);
				setContador(1, getBeneficiariosTM().getRowCount());
				
				refreshTotalizador();
			}
			
		} catch (Exception e) {}
	}	
	
	/**
	 * Runs when an editor field is about to lose focus; every path returns true, so focus is never
	 * held back, and the work is asking the controller to validate the selected column, which may
	 * call exibirErro.
	 */
	private class Verifier extends InputVerifier {
		public boolean verify(final JComponent input) {
			
			if (exibindoErro) {
				exibindoErro = false;
				return true;
			}

			if (Utils.isFocoMenu()) {
				return true;
			}
			
			if (Utils.isSaindoBeneficiario()) {
				return true;
			}

			// getSaindo clears the flag, so it is consumed here even when cancelando then skips
			// validation.
			if (!getSaindo()) {
				if (!cancelando) {
					int col =  tabBeneficiarios.getSelectedColumn();

					if (tabBeneficiarios.isEditing()) {
						// After this cancel isEditing is false, so view getters called by the
						// controller read the model's row rather than the editor.
						tabBeneficiarios.getCellEditor().cancelCellEditing();
					}

					switch (col) {
					case 0:
						controlador.validar(IObjetoNegocio.EAtributos.BENEFICIARIO_NI);
						break;
					case 1:
						//faz a remoção manual do espaço no lugar do edit field para usar nos validadores
						//da mesma forma como ocorre com os edit fields comuns
						String nome =  serpro.dmed.util.UtilitariosString.removerEspacos(tabBeneficiarios.getStringAt(
								tabBeneficiarios.getSelectedRow(), tabBeneficiarios.getSelectedColumn()));

						// The trimmed name is written to the model cell and, when an editor is
						// still present, to its text, so both sources the getters read agree.
						tabBeneficiarios.setValueAt(nome, tabBeneficiarios.getSelectedRow(), tabBeneficiarios.getSelectedColumn());
						DefaultCellEditor ce = (DefaultCellEditor) tabBeneficiarios.getCellEditor();
						if (ce != null) {
							((JTextField) ce.getComponent()).setText(nome);
						}
						
						controlador.validar(IObjetoNegocio.EAtributos.BENEFICIARIO_NOME);
						break;
					case 2:
						controlador.validar(IObjetoNegocio.EAtributos.BENEFICIARIO_DATA_NASCIMENTO);
						
						// When the controller reports a validated dialog, the last pressed key is
						// replayed through keyReleased so the pending ENTER or TAB still moves the
						// selection.
						if (controlador.validouDialogo()) {
							if (lastPressed != null) {
								keyReleased(lastPressed);
							}
						}
						break;
					case 3:
						controlador.validar(IObjetoNegocio.EAtributos.BENEFICIARIO_VALOR);
						// The total is recomputed after each value validation so the label follows
						// edits in column 3.
						refreshTotalizador();
						break;
					default:
						break;
					}	
				}
			} 

			return true;
		}
	}
	
	private boolean isLastCell() {
		return tabBeneficiarios.getSelectedRow() == (tabBeneficiarios.getRowCount() - 1) && 
				tabBeneficiarios.getSelectedColumn() == (tabBeneficiarios.getColumnCount() - 1);
	}

	/**
	 * Focus is moved off the table first when it is showing, then the model is emptied.
	 */
	public void removerTodos() {
		if (tabBeneficiarios.isShowing()) {
			tabBeneficiarios.transferFocus();
		}
		
		BeneficiariosTableModel btm = (BeneficiariosTableModel) tabBeneficiarios.getModel();
		btm.removerTodos();

	}
	
	public void exibir(EComandos comando, boolean exibir) {
	}

	public void habilitar(EComandos comando, boolean habilitar) {
		bnNavegador.habilitar(comando, habilitar);
	}
	
	/**
	 * Passes the position to the bar and always disables cancel; at position 0 it also disables
	 * delete and include, as setHabilitar(false) does with setContador(0, 0).
	 */
	public void setContador(int posicao, int total) {
		bnNavegador.setContador(posicao, total);
		
		Container container = null;

		try {
			container = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner().getParent();
		} catch (Exception e) {
			container = null;
		}
		
		habilitar(EComandos.CANCELAR, false);
		if (posicao == 0) {
			habilitar(EComandos.EXCLUIR, false);
			habilitar(EComandos.INCLUIR, false);
		} 
	}
	
	public void setControlador(INavegadorControlador controlador) {
	}

	/**
	 * Id of the selected row, or "" when no valid row is selected; ehRegistroGravado treats a
	 * blank id as an unsaved row.
	 */
	public String getId() {
		if (tabBeneficiarios.getSelectedRow() >= 0 && tabBeneficiarios.getSelectedRow() < getBeneficiariosTM().getRowCount()) {
			return getBeneficiariosTM().getBeneficiario(tabBeneficiarios.getSelectedRow()).getId(); 
		} else {
			return "";
		}
	}

	/**
	 * While column 0 is being edited returns the editor's value, otherwise the model's; the mask
	 * is removed either way, and "" is returned without a valid selected row.
	 */
	public String getCpf() {
		int col =  tabBeneficiarios.getSelectedColumn();
		int row =  tabBeneficiarios.getSelectedRow();

		if (row >= 0) {
			if (col == 0 && tabBeneficiarios.isEditing()) {
				return UtilitariosString.retiraMascara((String) tabBeneficiarios.getCellEditor(row, col).getCellEditorValue());
			} else {
				if (tabBeneficiarios.getSelectedRow() >= 0 && tabBeneficiarios.getSelectedRow() < getBeneficiariosTM().getRowCount()) {
					return UtilitariosString.retiraMascara(getBeneficiariosTM().getBeneficiario(tabBeneficiarios.getSelectedRow()).getCpf());
				} else {
					return "";
				}
			}				
		} else {
			return "";
		}
	}

	/**
	 * Same source choice as getCpf for column 1, returned without any trimming or mask removal.
	 */
	public String getNome() {
		int col =  tabBeneficiarios.getSelectedColumn();
		int row =  tabBeneficiarios.getSelectedRow();

		if (row >= 0) {
			if (col == 1 && tabBeneficiarios.isEditing()) {
				DefaultCellEditor ce = (DefaultCellEditor) tabBeneficiarios.getCellEditor();
				return (((JTextField) ce.getComponent()).getText());
			} else {
				if (tabBeneficiarios.getSelectedRow() >= 0 && tabBeneficiarios.getSelectedRow() < getBeneficiariosTM().getRowCount()) {
					return getBeneficiariosTM().getBeneficiario(tabBeneficiarios.getSelectedRow()).getNome();
				} else {
					return "";
				}
			}				
		} else {
			return "";
		}
	}

	/**
	 * Same source choice for column 2; the unmasked date goes through Utils.inverterData, while
	 * adicionar and exibirErro apply desinverterData in the opposite direction.
	 */
	public String getDtNascimento() {
		int col =  tabBeneficiarios.getSelectedColumn();
		int row =  tabBeneficiarios.getSelectedRow();
		
		if (row >= 0) {
			String dn;
			
			if (col == 2 && tabBeneficiarios.isEditing()) {
				dn = UtilitariosString.retiraMascara((String) tabBeneficiarios.getCellEditor(row, col).getCellEditorValue());
			} else {
				if (tabBeneficiarios.getSelectedRow() >= 0 && tabBeneficiarios.getSelectedRow() < getBeneficiariosTM().getRowCount()) {
					dn = UtilitariosString.retiraMascara(getBeneficiariosTM().getBeneficiario(tabBeneficiarios.getSelectedRow()).getDataNascimento());
				} else {
					return "";
				}
			}				
			return Utils.inverterData(dn);	
		} else {
			return "";
		}
	}

	/**
	 * Parses the editor or model text into a Valor and returns "" when it is zero or negative, so
	 * an empty cell and "0,00" look the same to the controller; a positive amount is returned as
	 * its original text.
	 */
	public String getValor() {
		int col =  tabBeneficiarios.getSelectedColumn();
		int row =  tabBeneficiarios.getSelectedRow();
		
		 if (row >= 0) {
			String valor;
			
			if (col == 3 && tabBeneficiarios.isEditing()) {
				valor = (String) tabBeneficiarios.getCellEditor(row, col).getCellEditorValue();
					
			} else {
				if (tabBeneficiarios.getSelectedRow() >= 0 && tabBeneficiarios.getSelectedRow() < getBeneficiariosTM().getRowCount()) {
					valor = getBeneficiariosTM().getBeneficiario(tabBeneficiarios.getSelectedRow()).getValor();
				} else {
					return "";
				}
					
			}				
			Valor vl = new Valor();
			vl.setConteudo(valor);
			if (vl.getConteudo() <=0) {
				return "";
			} else {
				return valor;
			}
		} else {
			return "";
		}
	}

	/**
	 * Each setter writes to the selected row; setNome goes through the model's setValueAt, while
	 * the others set fields on the row object directly.
	 */
	public void setId(String id) {
		 getBeneficiariosTM().getBeneficiario(tabBeneficiarios.getSelectedRow()).setId(id);
	}

	public void setCpf(String cpf) {
		getBeneficiariosTM().getBeneficiario(tabBeneficiarios.getSelectedRow()).setCpf(cpf);
	}

	public void setNome(String nome) {
		getBeneficiariosTM().setValueAt(nome, tabBeneficiarios.getSelectedRow(), 1);
	}

	public void setDtNascimento(String dataNascimento) {
		 getBeneficiariosTM().getBeneficiario(tabBeneficiarios.getSelectedRow()).setDataNascimento(dataNascimento);
	}

	public void setValor(String valor) {
		getBeneficiariosTM().getBeneficiario(tabBeneficiarios.getSelectedRow()).setValor(valor);
	}
	
	/**
	 * Saves the failing column and its current text, shows the error dialog for every id except
	 * the birth-date confirmation, and on a later event-queue turn reselects the row and reopens
	 * the cell with that text selected. The required-CPF error reopens column 0. exibindoErro is
	 * true while ExibidorErro.exibir runs, so a verifier call in that time passes once without
	 * validating.
	 */
	public void exibirErro(final RetornoValidacaoDmed retornoValidacao) {
		try {
			exibindoErro = true;
			final int row =  tabBeneficiarios.getSelectedRow();

			if (retornoValidacao.getIdAtributo() == IObjetoNegocio.EAtributos.BENEFICIARIO_NI) {
				colAux = 0;
				txtAux = getCpf();
			} else if (retornoValidacao.getIdAtributo() == IObjetoNegocio.EAtributos.BENEFICIARIO_NOME) {
				colAux = 1;
				txtAux = getNome();
			} else if (retornoValidacao.getIdAtributo() == IObjetoNegocio.EAtributos.BENEFICIARIO_DATA_NASCIMENTO) {
				colAux = 2;
				txtAux = Utils.desinverterData(getDtNascimento());
			} else if (retornoValidacao.getIdAtributo() == IObjetoNegocio.EAtributos.BENEFICIARIO_VALOR) {
				colAux = 3;
				txtAux = getValor();
			}
			
			if (retornoValidacao.getIdErro() != Erro.EIdErro.DATA_NASCIMENTO_CONFIRMACAO) {
				ExibidorErro.exibir(retornoValidacao);
			}
		
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tabBeneficiarios.requestFocusInWindow();
					if (retornoValidacao.getIdErro() == Erro.EIdErro.CPF_BENEFICIARIO_OBRIGATORIO) {
						tabBeneficiarios.changeSelection(row, 0, false, false);
						tabBeneficiarios.editCellAt(row, 0);
					} else {
						tabBeneficiarios.changeSelection(row, colAux, false, false);
						tabBeneficiarios.editCellAt(row, colAux);
					}

					DefaultCellEditor ce = (DefaultCellEditor) tabBeneficiarios.getCellEditor(row, colAux);
					JTextField tf = (JTextField) ce.getComponent();
					
					tf.requestFocusInWindow();
					tf.setText(txtAux);
					tf.selectAll();
					
					// Clears the exit flag set by ESC so the reopened cell is validated again when
					// it loses focus.
					Utils.setSaindoBeneficiario(false);
				}
			});
			
		exibindoErro = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Read-and-clear: a second call after setSaindo(true) returns false.
	 */
	public boolean getSaindo() {
		boolean s = saindo;
		saindo = false;
		return s;
	}

	/**
	 * Any edit is committed before the flag changes.
	 */
	public void setSaindo(boolean saindo) {
		if (tabBeneficiarios.isEditing()) {
			tabBeneficiarios.getCellEditor().stopCellEditing();
		}
		this.saindo = saindo;
	}

	public boolean confirmarExclusao() {
		// Committing first makes getNome read the model's stored name for the confirmation text.
		if (tabBeneficiarios.isEditing()) {
			tabBeneficiarios.getCellEditor().stopCellEditing();
		}

		return ExibidorPergunta.exibir(String.format("Confirma a exclusão do beneficiário: %s?", this.getNome())) == JOptionPane.YES_OPTION;
	}

	/**
	 * Removes the selected row, keeps at least one blank row, selects column 0 of the row above
	 * (or row 0 when the first row was removed), then refreshes the total. Example: removing index
	 * 3 of 5 rows selects index 2 with 4 rows left. cancelando surrounds the selection change so
	 * the verifier skips the removed row.
	 */
	public void excluir() {
		int row =  tabBeneficiarios.getSelectedRow();
		
		if (tabBeneficiarios.isEditing()) {
			tabBeneficiarios.getCellEditor().cancelCellEditing();
		}

		getBeneficiariosTM().excluir(row);

		if (getBeneficiariosTM().getRowCount() == 0) {
			adicionar("", "", "", "", "", true);
		}

		if (row > 0) {
			setCancelando(true);
			tabBeneficiarios.changeSelection(row - 1, 0, false, false);
			setCancelando(false);
			setContador(row-1, getBeneficiariosTM().getRowCount());
		} else {
			tabBeneficiarios.changeSelection(0, 0, false, false);
			setContador(1, getBeneficiariosTM().getRowCount());
		}
		tabBeneficiarios.grabFocus();

		// A blank row in the model blocks include and delete and enables cancel until it is filled
		// or cancelled.
		if (getBeneficiariosTM().hasEmptyRow()) {
			habilitarInclusaoExclusao(false);
		}
		
		refreshTotalizador();

	}

	/**
	 * Disabling cancels any edit, empties the model and sets the counter to 0 of 0. Enabling also
	 * empties it, adds a blank row when none remain and selects cell 0,0.
	 */
	public void setHabilitar(boolean habilitar) {
		
		if (habilitar == false) {
			if (tabBeneficiarios.isEditing()) {
				tabBeneficiarios.getCellEditor().cancelCellEditing();
			}
			
			getBeneficiariosTM().removerTodos();
			setContador(0, 0);
		} else {
			getBeneficiariosTM().removerTodos();
			if (getBeneficiariosTM().getRowCount() == 0) {
				adicionar("", "", "", "", "", true);
			}

			if (tabBeneficiarios.isEditing()) {
				tabBeneficiarios.getCellEditor().cancelCellEditing();
			}
			   
			tabBeneficiarios.changeSelection(0, 0, false, false);
			
		}
		tabBeneficiarios.setEnabled(habilitar);
	}

	/**
	 * Drops the selected row only when the model marks it new. As the only row it is replaced by a
	 * fresh blank row; otherwise the edit is ended through editingStopped, the row removed and the
	 * row above selected. cancelando stays true throughout so the verifier does not validate the
	 * row being dropped.
	 */
	public void cancelar() {
		cancelando = true;
		
	    int row = tabBeneficiarios.getSelectedRow();

	    if (getBeneficiariosTM().isNewRow(row)) {
	    	if ((getBeneficiariosTM().getRowCount() - 1) == 0) {
	    		if (tabBeneficiarios.getCellEditor() != null) {
	    			tabBeneficiarios.getCellEditor().cancelCellEditing();
				}
	    		tabBeneficiarios.changeSelection(0, 0, false, false);
	    		getBeneficiariosTM().excluir(row);
				adicionar("", "", "", "", "", true);
	    	} else {
	    		tabBeneficiarios.editingStopped(new ChangeEvent(tabBeneficiarios));
				getBeneficiariosTM().excluir(row);
	    		tabBeneficiarios.changeSelection(row-1, 0, false, false);	
	    	}
	    } 
	    cancelando = false;
	}

	/**
	 * Commits any edit, appends a blank row, switches the bar to cancel-only and selects column 0
	 * of the new last row.
	 */
	public void incluir() {
		if (tabBeneficiarios.isShowing()) {
			tabBeneficiarios.requestFocusInWindow();
		}
		
		if (tabBeneficiarios.isEditing()) {
			tabBeneficiarios.getCellEditor().stopCellEditing();
		}
		
		adicionar("", "", "", "", "", true);
		nullOld();
		habilitarInclusaoExclusao(false);
		selecionarCelula(tabBeneficiarios.getRowCount()-1, 0);
	}
	
	private void selecionarCelula(final int row, final int col) {
		tabBeneficiarios.changeSelection(row, col, false, false);
	}
	
	/**
	 * Cancel is always set opposite to include and delete.
	 */
	private void habilitarInclusaoExclusao(boolean b) {
		habilitar(EComandos.INCLUIR, b);
		habilitar(EComandos.EXCLUIR, b);
		habilitar(EComandos.CANCELAR, !b);
	}
	
	public void refreshTotalizador() {
		// The sum plus valorPagoAno is formatted with %.2f in the default locale before Valor
		// formats it; 150.5 plus 49.5 gives the two-decimal text for 200.
		final Valor vl = new Valor(String.format("%.2f", getBeneficiariosTM().getTotalValor()+valorPagoAno));
		vl.setCasasDecimais(2);
				
		lblTotal.setText(vl.getConteudoFormatado());
	}

	public void tableChanged(TableModelEvent e) {
	}

	/**
	 * Stores the amount, then shows the same sum as refreshTotalizador.
	 */
	public void atualizarTotal(double valorPagoAno) {
		this.valorPagoAno = valorPagoAno;
		
		Valor vl = new Valor(String.format("%.2f", getBeneficiariosTM().getTotalValor() + this.valorPagoAno));
		vl.setCasasDecimais(2);
		lblTotal.setText(vl.getConteudoFormatado());
	}
	
	public boolean isHabilitado(EComandos comando) {
		return bnNavegador.isHabilitado(comando);
	}

	/**
	 * Blanks to "" rather than null, so desfazer's null checks do not apply and ESC then restores
	 * an empty value.
	 */
	private void nullOld() {
		idOld = "";
		cpfOld = "";
		nomeOld = "";
		dtNascimentoOld = "";
		valorOld = "";
	}
	
	/**
	 * The table cannot take focus while loading; hasLostFocus reports that state.
	 */
	public void setCarregando(boolean carregando) {
		if(carregando) {
			tabBeneficiarios.setFocusable(false);
		}else {
			tabBeneficiarios.setFocusable(true);
		}
		this.carregando = carregando;
	}

	/**
	 * Acts only with more than one row: moves the row for the bar command, keeps the column and
	 * clamps to 0 through rowCount-1. Example: PROXIMO on the last of 4 rows gives index 4,
	 * brought back to 3; other commands leave the row unchanged.
	 */
	@Override
	public void navegar(EComandos comando) {
		int col =  tabBeneficiarios.getSelectedColumn();
		int row =  tabBeneficiarios.getSelectedRow();

		if (tabBeneficiarios.getRowCount() > 1) {	
			switch (comando) {
				case PRIMEIRO:
					row = 0;
					break;
				case ANTERIOR:
					row--;
					break;
				case PROXIMO:
					row++;
					break;
				case ULTIMO:
					row = tabBeneficiarios.getRowCount() - 1;
					break;
			}
	
			if (row < 0) {
			    row = 0;
			} else if (row == tabBeneficiarios.getRowCount()) {
			    row--;
			}
	
			tabBeneficiarios.changeSelection(row, col, false, false);
		}
	}

	public int getPosicao() {
		return tabBeneficiarios.getSelectedRow() + 1;
	}

	public int getTotal() {
		return tabBeneficiarios.getRowCount();
	}

	/**
	 * Scans rows from 0 for the one whose id equals idBeneficiario; the loop has no upper bound,
	 * so that id must be in the model. Name maps to column 1, birth date to 2, value to 3, and any
	 * other or null attribute to 0. The edit is cancelled, not committed, before selecting.
	 */
	@Override
	public void posicionar(int idBeneficiario, IObjetoNegocio.EAtributos atributo) {
		int row = 0;
		int col =  0;
		
		for (row = 0; !getBeneficiariosTM().getBeneficiario(row).getId().equals(String.valueOf(idBeneficiario)); row++);
	
		if (atributo != null) {
			switch(atributo) {
				case BENEFICIARIO_NOME:
					col = 1;
					break;
				case BENEFICIARIO_DATA_NASCIMENTO:
					col = 2;
					break;
				case BENEFICIARIO_VALOR:
					col=3;
					break;
			}
		}
		
		tabBeneficiarios.requestFocusInWindow();
		if (tabBeneficiarios.isEditing()) {
			tabBeneficiarios.getCellEditor().cancelCellEditing();
		}
		tabBeneficiarios.changeSelection(row, col, false, false);
	}

	public boolean isCancelando() {
		return cancelando;
	}

	public void setCancelando(boolean cancelando) {
		this.cancelando = cancelando;
	}

	public boolean hasLostFocus() {
		
		return !tabBeneficiarios.isFocusable();
	}

	public boolean podeFechar() {
		return false;
	}

	/**
	 * True only for a valid selected row that the model flags as new.
	 */
	private boolean isNewRecord() {
		if (tabBeneficiarios.getSelectedRow() >= 0 && tabBeneficiarios.getSelectedRow() < getBeneficiariosTM().getRowCount() 
				&& getBeneficiariosTM().isNewRow(tabBeneficiarios.getSelectedRow())) {
			return true;
		} else {
			return false;
		}
	}
	
	private BeneficiariosTableModel getBeneficiariosTM() {
		if (beneficiariosTM == null) {
			this.beneficiariosTM = (BeneficiariosTableModel) tabBeneficiarios.getModel();
		}
		return beneficiariosTM;
	}
	
	public void valueChanged(ListSelectionEvent e) {
		
	}
	
	private void atualizarOld() {
		idOld = getId();
		cpfOld = getCpf();
		nomeOld = getNome();
		// The date is stored unmasked, and desfazer passes it through desinverterData before
		// writing it back.
		dtNascimentoOld = UtilitariosString.retiraMascara(getDtNascimento());
		valorOld = getValor();
	}

	/**
	 * Cancels the edit and writes back the snapshot for just the given column; a null date
	 * snapshot leaves the date as it is, a null value snapshot empties the value. The cell is
	 * reselected only when the row exists.
	 */
	private void desfazer(int row, int col) {
		tabBeneficiarios.requestFocusInWindow();
		if (tabBeneficiarios.isEditing()) {
			tabBeneficiarios.getCellEditor().cancelCellEditing();
		}

		if (getBeneficiariosTM().getBeneficiario(row) != null) {
			switch (col) {
				case 0:
					getBeneficiariosTM().getBeneficiario(row).setCpf(cpfOld);
					break;
				case 1:
					getBeneficiariosTM().getBeneficiario(row).setNome(nomeOld);
					break;
				case 2:
					if (dtNascimentoOld != null) {
						getBeneficiariosTM().getBeneficiario(row).setDataNascimento(Utils.desinverterData(dtNascimentoOld));
					}
					break;
				case 3: 
					if (valorOld != null) {
						getBeneficiariosTM().getBeneficiario(row).setValor(valorOld);
					} else {
						getBeneficiariosTM().getBeneficiario(row).setValor("");
					}
					break;
			}
			
			tabBeneficiarios.changeSelection(row, col, false, false);
		}
	}

	public void excluirRegistroNaoSalvo() {
		BeneficiariosTableModel btm = (BeneficiariosTableModel) tabBeneficiarios.getModel();
		// The beneficiary is looked up at the index equal to the row count, and its id decides
		// whether the row counts as saved.
		int row = tabBeneficiarios.getRowCount();

		//cancela a linha em branco ainda não gravada
		if ( row > 1) {
			// A non-blank id is parsed with Integer.parseInt, so non-numeric text throws
			// NumberFormatException; blank or missing maps to 0.
			int id = btm.getBeneficiario(row) != null && StringUtils.isNotBlank(btm.getBeneficiario(row).getId()) ? Integer.parseInt(btm.getBeneficiario(row).getId()) : 0;
			boolean ehRegistroGravado = id != 0;

			// With an empty model row and no saved id, the last row is selected and dropped
			// through cancelar.
			if ( btm.hasEmptyRow() && !ehRegistroGravado) {
				tabBeneficiarios.changeSelection(row - 1, 0, false, false);
				cancelar();
			}
		}
	}

	/**
	 * A selected row counts as saved when its id is non-blank and parses to a non-zero int: "12"
	 * is saved, "" is not.
	 */
	private boolean ehRegistroGravado() {
		BeneficiariosTableModel btm = (BeneficiariosTableModel) tabBeneficiarios.getModel();
		int row = tabBeneficiarios.getSelectedRow();

		int id = StringUtils.isNotBlank(btm.getBeneficiario(row).getId()) ? Integer.parseInt(btm.getBeneficiario(row).getId()) : 0;
		return id != 0;
	}
}
