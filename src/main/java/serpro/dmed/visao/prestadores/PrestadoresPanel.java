/*
 * Shows an editable four-column grid of reimbursement entries (NI, name, current-year value,
 * prior-year value) for either the holder or a dependant, with a navigation bar above it and two
 * total labels below it. Key events from the table and from every cell editor come back to this
 * panel. Enter or Tab moves to the next cell, and leaving the last cell appends a blank row.
 * Escape either drops an unsaved row or restores the snapshot taken when the cell was selected. A
 * shared InputVerifier asks the controller to validate the attribute of the column being left, and
 * exibirErro later puts the cursor back on the failing cell. The flags saindo, cancelando,
 * exibindoErro and Utils.isSaindoPrestador decide when that validation is skipped, and
 * setControlador must be called before any validation can run.
 */
package serpro.dmed.visao.prestadores;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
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
import serpro.dmed.controlador.prestadores.IPrestadoresControlador;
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
import serpro.dmed.visao.componentes.INavegadorControlador;
import serpro.dmed.visao.componentes.INavegadorVisao;
import serpro.dmed.visao.componentes.JdBarraNavegacao;
import serpro.dmed.visao.componentes.NIEditor;
import serpro.dmed.visao.componentes.ValorEditor;
import serpro.ppgd.gui.xbeans.JEditValor;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Valor;
import serpro.ppgd.negocio.util.UtilitariosString;

/**
 * The panel is its own key, table-model and selection listener, so every grid event and every
 * editor keystroke ends up in this class.
 */
public class PrestadoresPanel extends JXPanel implements IVisao, IPrestadoresVisao,
    KeyListener, INavegadorVisao, TableModelListener, ListSelectionListener
{
    private JXTable tabPrestadores;
    private PrestadoresTableModel prestadoresTM;
    /**
     * Set while exibirErro shows its dialog; the verifier consumes it once, turning it back to
     * false and letting that focus change pass without validating again.
     */
    protected boolean exibindoErro;
    private JdBarraNavegacao bnNavegador;
    private IPrestadoresControlador controlador;
    /**
     * One-shot flag: setSaindo raises it and getSaindo reads and clears it, so exactly one
     * verifier pass after setSaindo(true) skips validation.
     */
    private boolean saindo;
    /**
     * True only for the duration of cancelar, so the verifier does not validate a row that is
     * being removed.
     */
    private boolean cancelando;
    private JXLabel lblAnoAnterior;
    /**
     * Extra amount added to the prior-year total by atualizarTotal; refreshTotalizadores does not
     * include it.
     */
    private float valorPagoAno;
    /**
     * Four attributes in column order (NI, name, current value, previous value), chosen by
     * configurarCausador from the holder or dependant set.
     */
    private IObjetoNegocio.EAtributos[] atributos;
    private ECausadoresReembolso causadorReembolso;
    private JXLabel lblAnoCalendario;
    /**
     * When false, the renderer makes the table read-only and the navigation counter uses its "sem
     * dependente" variant; adicionar overwrites it on every insert.
     */
    private boolean existeDependente = true;
    /**
     * niOld through valorAnoAnteriorOld and idOld form a snapshot of the selected row, taken by
     * atualizarOld and read back by desfazer when Escape is pressed on a saved record.
     */
    private String niOld;
    private String nomeOld;
    private String valorAnoCalendarioOld;
    private String valorAnoAnteriorOld;
    /**
     * Raised while adicionar inserts a row, so valueChanged does not take a snapshot of a row that
     * is still being built.
     */
    private boolean adicionando;
    /**
     * colAux and txtAux carry the failing column and its text from exibirErro into the Runnable it
     * queues for later.
     */
    private int colAux;
    private String txtAux;
    /**
     * Last key events seen, used by keyReleased to tell a Shift+Tab whose Shift was let go first
     * from a plain Tab.
     */
    private KeyEvent lastPressed;
    private KeyEvent lastReleased;
    private String idOld;

    public PrestadoresPanel(ECausadoresReembolso causadorReembolso)
    {
        this.causadorReembolso = causadorReembolso;
        // Must run before anything else so that the atributos array matches the causer type.
        configurarCausador();
        setName("pnlPrestadores");
        this.setLayout(new FormLayout(
                        new ColumnSpec[]
                        {
                            FormSpecs.RELATED_GAP_COLSPEC,
                            ColumnSpec.decode("457px:grow"),
			    FormSpecs.RELATED_GAP_COLSPEC,
                        },
                        new RowSpec[]
                        {
                            FormSpecs.RELATED_GAP_ROWSPEC,
                            RowSpec.decode("default:grow"),
                            FormSpecs.RELATED_GAP_ROWSPEC,
                        }));
        AplicarTema.painel(this, true);

	JXPanel pnlPrestadores = new JXPanel();
        pnlPrestadores.setBorder(null);
        pnlPrestadores.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseEntered(MouseEvent arg0) {
                //Está saindo do responsável e entrando nos beneficiários
                if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != null && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner().getParent() != null){
                    // The focus owner's grandparent is checked by name; only when it is
                    // "pnlResponsavel" is the holder-leaving flag raised, and any mouse exit
                    // clears it again.
                    Container parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner().getParent();
                    Container parentParent = parent != null ? parent.getParent() : null;
                    if (parent != null && parentParent != null){
                        String name = parentParent.getName() != null ? parentParent.getName() : "";
                        if (name.equals("pnlResponsavel")) {
                            Utils.setSaindoTitular(true);
                        }
                    }
                }
            }
            @Override
            public void mouseExited(MouseEvent arg0) {
                Utils.setSaindoTitular(false);
            }
        });
	pnlPrestadores.setName("pnlBenefciarios");
	AplicarTema.painel(pnlPrestadores, false);
	this.add(pnlPrestadores, "2, 2, fill, fill");
	pnlPrestadores.setLayout(new FormLayout(
                new ColumnSpec[]
                {
                    FormSpecs.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("500px:grow"),
                    FormSpecs.RELATED_GAP_COLSPEC,
                },
                new RowSpec[]
                {
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    FormSpecs.DEFAULT_ROWSPEC,
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    RowSpec.decode("top:max(107dlu;default):grow"),
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    RowSpec.decode("default:grow"),
                    FormSpecs.RELATED_GAP_ROWSPEC,
                }));

        valorPagoAno = 0;
	tabPrestadores = new JXTable();
        tabPrestadores.setBorder(new LineBorder(Theme.sub5Color.getColor()));
	tabPrestadores.setCellSelectionEnabled(true);
        // Sorting is turned off so view row indices always equal model row indices; every method
        // below passes getSelectedRow straight to the model's getPrestador.
        tabPrestadores.setSortsOnUpdates(false);
        tabPrestadores.setSortable(false);
        tabPrestadores.getTableHeader().setReorderingAllowed(false);
        tabPrestadores.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent arg0)
            {
                // A focus arriving with no selection would leave atualizarOld reading row -1, so
                // the first cell is selected before the snapshot is taken.
                if (tabPrestadores.getSelectedRow() == -1)
                {
                    tabPrestadores.changeSelection(0, 0, false, false);
                }
                atualizarOld();
                // De volta à grade: a saída marcada por ESC, navegação ou troca de tela já passou.
                Utils.setSaindoPrestador(false);
            }
        });
        tabPrestadores.addKeyListener(this);

        // The model is installed before editors and widths are set, because the column objects
        // those calls use come from the model. getPrestadoresTM later caches this same instance.
        tabPrestadores.setModel(new PrestadoresTableModel());
        tabPrestadores.getModel().addTableModelListener(this);
        tabPrestadores.getSelectionModel().addListSelectionListener(this);

        // Define os editores customizados para cada tipo de coluna
        setEditoresColunas();

        // Columns 0, 2 and 3 are fixed at 120, 104 and 110 pixels. Column 1 has only a minimum of
        // 384, so the name column takes whatever width is left over.
        tabPrestadores.getColumnModel().getColumn(0).setResizable(false);
        tabPrestadores.getColumnModel().getColumn(0).setPreferredWidth(120);
        tabPrestadores.getColumnModel().getColumn(0).setMinWidth(120);
        tabPrestadores.getColumnModel().getColumn(0).setMaxWidth(120);
        tabPrestadores.getColumnModel().getColumn(1).setResizable(false);
        tabPrestadores.getColumnModel().getColumn(1).setPreferredWidth(384);
        tabPrestadores.getColumnModel().getColumn(1).setMinWidth(384);
        tabPrestadores.getColumnModel().getColumn(2).setResizable(false);
        tabPrestadores.getColumnModel().getColumn(2).setPreferredWidth(104);
        tabPrestadores.getColumnModel().getColumn(2).setMinWidth(104);
        tabPrestadores.getColumnModel().getColumn(2).setMaxWidth(104);
        tabPrestadores.getColumnModel().getColumn(3).setResizable(false);
        tabPrestadores.getColumnModel().getColumn(3).setPreferredWidth(110);
        tabPrestadores.getColumnModel().getColumn(3).setMinWidth(110);
        tabPrestadores.getColumnModel().getColumn(3).setMaxWidth(110);
        // The renderer has side effects beyond painting. A focused cell is put straight into
        // editing with its text selected, the NI format resizes the name editor, and a selected
        // cell updates the navigation counter. All of these run each time a cell is painted.
        tabPrestadores.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
        {
            @Override
            public Component getTableCellRendererComponent(JTable table,   Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                //Alinhamento das colunas
                if (column == 0)//CPF/CNPJ
                        setHorizontalAlignment(SwingConstants.CENTER);
                    else if (column == 1)//Nome
                        setHorizontalAlignment(SwingConstants.LEFT);
                    else if (column == 2)//Valor Ano Calendário
                        setHorizontalAlignment(SwingConstants.RIGHT);
                    else if (column == 3)//Valor Ano Anterior
                        setHorizontalAlignment(SwingConstants.RIGHT);
                // Focusing a cell while nothing is being edited opens its editor at once and
                // copies the cell value into it. This is why arrow or mouse navigation lands the
                // user directly in an editable field. It requires the editor to be a
                // DefaultCellEditor wrapping a JTextField.
                if (hasFocus)
	        {
                    if (!table.isEditing() && existeDependente)
		    {
		            if (!tabPrestadores.isEditable())
		            {
		                tabPrestadores.setEditable(true);
		            }
                    tabPrestadores.editCellAt(row, column);
		            DefaultCellEditor ce = (DefaultCellEditor) table.getCellEditor();
		            ((JTextField) ce.getComponent()).setText((String) value);
		            ((JTextField) ce.getComponent()).grabFocus();
		            ((JTextField) ce.getComponent()).selectAll();
                    }
                } else {
                	// The NI is shown with its mask recomputed from the digits alone. For example,
                	// an 11-digit value gets CPF formatting and a 60-character name editor, while
                	// a 14-digit value gets CNPJ formatting and a 150-character one. Any other
                	// length is drawn unchanged.
                	if (column == 0){
                		String fmt = UtilitariosString.retiraMascara((String) value);
                		if (fmt.trim().length() == 11){//CPF formatado
                			value = UtilitariosString.formataCPF(fmt);
                			setTamanhoEditorNome(60);
                		}
                		else if (fmt.trim().length() == 14){//CNPJ formatado
                			value = UtilitariosString.formataCNPJ(fmt);
                			setTamanhoEditorNome(150);
                		}
                	}
                    else if (column == 1){
                    	// The name column sizes its editor from the NI of the selected row, not of
                    	// the row being painted, and a failure reading that NI is only printed.
                    	String ni = "";
                    	try {
							ni = UtilitariosString.retiraMascara(getNi());
						} catch (Exception e) {
							e.printStackTrace();
						}
                    	if (ni.trim().length() == 11){  //CPF
                    		setTamanhoEditorNome(60);
                    	}
                    	else if (ni.trim().length() == 14){ //CNPJ
                    		setTamanhoEditorNome(150);
                    	}
                    }
                }

                // The counter gets a 1-based position, so row 0 of 5 shows as 1 of 5. A selected
                // row whose id is still blank is unsaved, which disables include and exclude and
                // enables cancel.
                if (isSelected)
                {
                    tabPrestadores.setEditable(existeDependente);
                    if (existeDependente)
                    {
                    	setContador(row + 1, tabPrestadores.getRowCount());
                    }
                    else{
                    	setContadorSemDependente(row + 1, tabPrestadores.getRowCount());
                    }
                    if(getId().isEmpty())
                    {
                    	habilitarInclusaoExclusao(false);
                    }
                }
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        });

        // One shared multi-line renderer instance is installed as the header of every column.
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer(tabPrestadores.getColumnModel().getColumnCount() - 1);
        Enumeration en = tabPrestadores.getColumnModel().getColumns();
        while (en.hasMoreElements())
        {
            ((TableColumn) en.nextElement()).setHeaderRenderer(renderer);
        }

        // Search and the four move buttons are hidden; navigation happens in the grid itself.
        bnNavegador = new JdBarraNavegacao();
        bnNavegador.exibir(INavegadorVisao.EComandos.PESQUISAR, false);
        bnNavegador.exibir(INavegadorVisao.EComandos.PRIMEIRO, false);
        bnNavegador.exibir(INavegadorVisao.EComandos.ANTERIOR, false);
        bnNavegador.exibir(INavegadorVisao.EComandos.PROXIMO, false);
        bnNavegador.exibir(INavegadorVisao.EComandos.ULTIMO, false);

	AplicarTema.painel(pnlPrestadores, true);
        pnlPrestadores.add(bnNavegador, "2, 2, right, fill");
        JScrollPane scrollPane =  new JScrollPane(tabPrestadores);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    	scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, Utils.getGridCorner());
	// The scroll pane spans form columns 1 to 2 of row 4, so it starts at the left gap instead of
	// indenting like the navigation bar.
	pnlPrestadores.add(scrollPane, "1, 4, 2, 1, fill, fill");

	// The totals strip puts the label in a growing column and the two sums in right-aligned 57dlu
	// and 58dlu columns, which sit under the value columns of the grid.
	JXPanel pnlTotal = new JXPanel();
        AplicarTema.painel(pnlTotal, false);
	pnlPrestadores.add(pnlTotal, "2, 6, fill, bottom");
	pnlTotal.setLayout(new FormLayout(
                new ColumnSpec[]
                {
                    FormSpecs.RELATED_GAP_COLSPEC,
                    FormSpecs.GROWING_BUTTON_COLSPEC,
                    FormSpecs.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("right:57dlu"),
                    FormSpecs.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("right:58dlu"),
                    FormSpecs.RELATED_GAP_COLSPEC,
                },
                new RowSpec[]
                {
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    RowSpec.decode("default:grow"),
                    FormSpecs.RELATED_GAP_ROWSPEC,
                }));

        JXLabel lblTotalresponsvel = new JXLabel();
        lblTotalresponsvel.setText("Totais");
	pnlTotal.add(lblTotalresponsvel, "2, 2, right, default");

	JXPanel pnlValorAnoCalendario = new JXPanel();
	AplicarTema.painel(pnlValorAnoCalendario, true);
	pnlTotal.add(pnlValorAnoCalendario, "4, 2, fill, fill");
        pnlValorAnoCalendario.setLayout(new BorderLayout(0, 0));

        lblAnoCalendario = new JXLabel();
        // Both totals start at "0,00" until refreshTotalizadores or atualizarTotal replaces them.
        lblAnoCalendario.setText("0,00");
        pnlValorAnoCalendario.add(lblAnoCalendario, BorderLayout.EAST);

        JXPanel pnlValorAnoAnterior = new JXPanel();
	AplicarTema.painel(pnlValorAnoAnterior, true);
	pnlTotal.add(pnlValorAnoAnterior, "6, 2, 2, 1, fill, fill");
        pnlValorAnoAnterior.setLayout(new BorderLayout(0, 0));

        lblAnoAnterior = new JXLabel();
        lblAnoAnterior.setText("0,00");
	pnlValorAnoAnterior.add(lblAnoAnterior, BorderLayout.EAST);

    }

    /**
     * Any causer value other than CR_TITULAR selects the dependant attribute set. The verifier,
     * however, tests CR_TITULAR and CR_DEPENDENTE separately.
     */
    private void configurarCausador()
    {
        if (causadorReembolso == ECausadoresReembolso.CR_TITULAR)
        {
            atributos = new IObjetoNegocio.EAtributos[]
            {
                IObjetoNegocio.EAtributos.REEMBOLSO_TIT_NI,
                IObjetoNegocio.EAtributos.REEMBOLSO_TIT_NOME,
                IObjetoNegocio.EAtributos.REEMBOLSO_TIT_VALOR_ATUAL,
                IObjetoNegocio.EAtributos.REEMBOLSO_TIT_VALOR_ANTERIOR
            };
        }
        else
        {
            atributos = new IObjetoNegocio.EAtributos[]
            {
                IObjetoNegocio.EAtributos.REEMBOLSO_DEP_NI,
                IObjetoNegocio.EAtributos.REEMBOLSO_DEP_NOME,
                IObjetoNegocio.EAtributos.REEMBOLSO_DEP_VALOR_ATUAL,
                IObjetoNegocio.EAtributos.REEMBOLSO_DEP_VALOR_ANTERIOR
            };
        }
    }

    // Define editores customizados para cada tipo de coluna
    private void setEditoresColunas()
    {
        // A single Verifier instance is shared by all four editors, so they all use the same skip
        // flags.
        InputVerifier iv = new Verifier();

        NIEditor ne = new NIEditor();
        AlfaEditor ae = new AlfaEditor(new Informacao()
        {
	            public String getConteudoFormatado()
	            {
	                return "";
	            }
            }, 150);
        ValorEditor vac = new ValorEditor();
        ValorEditor vaa = new ValorEditor();

        ((JTextField) ne.getComponent()).setInputVerifier(iv);
        ((JTextField) ae.getComponent()).setInputVerifier(iv);
        ((JTextField) vac.getComponent()).setInputVerifier(iv);
        ((JTextField) vaa.getComponent()).setInputVerifier(iv);

        ((JTextField) ne.getComponent()).addKeyListener(this);
        ((JTextField) ae.getComponent()).addKeyListener(this);
        ((JTextField) vac.getComponent()).addKeyListener(this);
        ((JTextField) vaa.getComponent()).addKeyListener(this);

        // In development mode, F2 or F3 in the NI editor fills it with a value from
        // Utils.geraCPFCNPJAleatorio, which receives the key code.
        final JTextField niField = (JTextField)ne.getComponent();
        niField.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed (KeyEvent evt){
                if (Utils.isDesenvolvimento() && (evt.getKeyCode() == KeyEvent.VK_F2 || evt.getKeyCode() == KeyEvent.VK_F3)){
                    niField.setText(Utils.geraCPFCNPJAleatorio(evt.getKeyCode()));
                }
            }
        });

        // NI and name editors are bound to their columns directly. The name editor's document is
        // then replaced by a 150-character JTextFieldLimit; setTamanhoEditorNome later swaps both
        // for other limits.
        tabPrestadores.getColumn(0).setCellEditor(ne);
        tabPrestadores.getColumn(1).setCellEditor(ae);
        ((JTextField) ((AlfaEditor) tabPrestadores.getColumn(1).getCellEditor()).getComponent()).setDocument(new JTextFieldLimit(150));
        // Both value editors are registered under the same class key, so the second call replaces
        // the first and cells of that class are edited with vaa.
        tabPrestadores.setDefaultEditor(JEditValor.class, vac);
        tabPrestadores.setDefaultEditor(JEditValor.class, vaa);
    }

    public void abrir() {

    }

    public void fechar() {

    }

    public Object getObjeto()
    {
        return this;
    }

    /**
     * The controller passed in must implement IPrestadoresControlador and INavegadorControlador,
     * because it is cast to both and a ClassCastException results otherwise.
     */
    public void setControlador(IControlador controlador)
    {
        this.controlador = (IPrestadoresControlador) controlador;
        bnNavegador.setControlador((INavegadorControlador) controlador);
    }

    /**
     * Focus is requested only when the table is on screen. Any open edit is committed to the model
     * before the selection returns to the first cell.
     */
    public void setDefaultFoco()
    {
        if (tabPrestadores.isShowing())
        {
            tabPrestadores.requestFocusInWindow();
        }
        if (tabPrestadores.isEditing())
        {
            tabPrestadores.getCellEditor().stopCellEditing();
        }
        tabPrestadores.changeSelection(0, 0, false, false);
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
        int lastReleasedKey = lastReleased == null ? 0 : lastReleased.getKeyCode();
        // When Shift is released before Tab, the Tab release arrives with isShiftDown false and
        // would look like a forward Tab. It is recorded and ignored here so a backward move is not
        // turned into a forward one.
        if (lastReleasedKey == KeyEvent.VK_SHIFT && e.getKeyCode() == KeyEvent.VK_TAB && lastPressed.getKeyCode() != KeyEvent.VK_ENTER){
            lastPressed = e;
            return;
        }

        int row = tabPrestadores.getSelectedRow();
        int col = tabPrestadores.getSelectedColumn();

        // Enter, or Tab without Shift, commits the edit and advances one cell. For example, from
        // (2,3) in a 4-column grid, col becomes 4, which wraps to col 0 and row 3.
        if (e.getKeyCode() == KeyEvent.VK_ENTER || (e.getKeyCode() == KeyEvent.VK_TAB && !e.isShiftDown()))
        {
            PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
            if (tabPrestadores.isEditing())
            {
                tabPrestadores.getCellEditor().stopCellEditing();
            }
            lastPressed = null;
            col++;
            if (col == btm.getColumnCount())
            {
                col = 0;
                row++;
            }
            // The test uses the selection from before the move. At the last cell, a blank row is
            // appended unless one already exists. If one does, row is stepped back, so with 3 rows
            // the move from (2,3) lands on (2,0).
            if (isLastCell())
            {
                if (!btm.hasEmptyRow()){
                	adicionar("", "","", "","","", true, true);
                	tabPrestadores.requestFocusInWindow();
                }
                else {
                    row--;
                }
            }
            tabPrestadores.changeSelection(row, col, false, false);
        }
        else if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
            // An unsaved row (id blank or 0) is dropped by cancelar, while a saved one has only
            // the current column restored from the snapshot.
            if (!ehRegistroGravado()){
                cancelar();
            }
            else {
                desfazer(row, col);
            }
        }
        lastReleased = e;
    }

    public void keyPressed(KeyEvent e)
    {
        // Keys pressed while the menu has focus are not recorded at all.
        if (Utils.isFocoMenu()){
            return;
        }
        lastPressed = e;

        // Tab without Shift is rewritten as Enter, so lastPressed holds Enter and the Shift+Tab
        // test in keyReleased does not swallow it.
        if (e.getKeyCode() == KeyEvent.VK_TAB && !e.isShiftDown()){
            e.setKeyCode(KeyEvent.VK_ENTER);
            lastPressed = e;
        }
        else if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
            // Escape marks that the user is leaving the grid, so the verifier skips validation.
            // The flag is cleared when the table regains focus or exibirErro finishes refocusing.
            Utils.setSaindoPrestador(true);
        }
        else if (e.getKeyCode() == KeyEvent.VK_DOWN)
        {
            int row = tabPrestadores.getSelectedRow();
            // Down on the last row of a saved record does not move the selection. Its key code is
            // set to 0 (VK_UNDEFINED) and an include command is sent to the controller instead.
            if (row == tabPrestadores.getRowCount() - 1 && ehRegistroGravado()){
                e.setKeyCode(0);
                ((INavegadorControlador)controlador).comandoTratador(INavegadorVisao.EComandos.INCLUIR);
            }
        }

    }

    /**
     * The arguments go to the model in this order: causer id, id, NI, name, prior-year value,
     * current-year value. Bulk loads pass isUltimoRegistro false for every row except the last, so
     * selection and totals are updated only once. The snapshot is then emptied by nullOld.
     */
    public void adicionar(String idCausadorReembolso, String id, String ni, String nome,
                            String valorAnoAnterior, String valorAnoCalendario, boolean ExisteDependente, boolean isUltimoRegistro)
    {
        adicionando = true;
        existeDependente = ExisteDependente;
        PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
        btm.inserir(idCausadorReembolso, id, ni, nome, valorAnoAnterior, valorAnoCalendario);
        if (tabPrestadores.isEditing())
        {
            tabPrestadores.getCellEditor().stopCellEditing();
        }
            if (isUltimoRegistro)
            {
                tabPrestadores.changeSelection(btm.getRowCount() - 1, 0, false, false);
                refreshTotalizadores();
            }
        nullOld();
        adicionando = false;
    }

    /**
     * Always returns true, so focus is never held in a cell. Validation only notifies the
     * controller. The early exits are checked in order: error dialog showing, menu focused,
     * leaving the grid, then the saindo and cancelando flags.
     */
    private class Verifier extends InputVerifier
    {
        public boolean verify(JComponent input)
        {
            if (exibindoErro)
            {
                exibindoErro = false;
                return true;
            }
            if (Utils.isFocoMenu()){
                return true;
            }
            if (Utils.isSaindoPrestador()){
                return true;
            }
            // getSaindo clears saindo as it is read, so this test consumes a pending
            // setSaindo(true) even though the flag is not read again.
            if (!getSaindo() && !cancelando)
            {
                int col = tabPrestadores.getSelectedColumn();

                // The edit is committed first, so the getters the controller calls read model
                // values instead of editor text.
                if (tabPrestadores.isEditing())
                {
                    tabPrestadores.getCellEditor().stopCellEditing();
                }

                switch (col)
                {
                    case 0: //NI
                        {
                            if (causadorReembolso == ECausadoresReembolso.CR_TITULAR)
                            {
                                controlador.validar(IObjetoNegocio.EAtributos.REEMBOLSO_TIT_NI);
                            }
                            else if (causadorReembolso == ECausadoresReembolso.CR_DEPENDENTE)
                            {
                                controlador.validar(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_NI);
                            }
                        }
                        break;
                    case 1: //Nome
                        {
                        	// The name is cleaned by removerEspacos and written to both model and
                        	// editor, so the validation and what the user sees agree.
                        	String nome = serpro.dmed.util.UtilitariosString.removerEspacos(tabPrestadores.getStringAt(tabPrestadores.getSelectedRow(),tabPrestadores.getSelectedColumn()));
                        	tabPrestadores.setValueAt(nome, tabPrestadores.getSelectedRow(), tabPrestadores.getSelectedColumn());

                        	DefaultCellEditor ce = (DefaultCellEditor)tabPrestadores.getCellEditor();
                            if (ce != null){
                            	((JTextField) ce.getComponent()).setText(nome);
                            }

                            if (causadorReembolso == ECausadoresReembolso.CR_TITULAR)
                            {
                                controlador.validar(IObjetoNegocio.EAtributos.REEMBOLSO_TIT_NOME);
                            }
                            else if (causadorReembolso == ECausadoresReembolso.CR_DEPENDENTE)
                            {
                                controlador.validar(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_NOME);
                            }
                        }
                        break;
                    case 2: //Valor Ano Calendário
                        {
                            if (causadorReembolso == ECausadoresReembolso.CR_TITULAR)
                            {
                                controlador.validar(IObjetoNegocio.EAtributos.REEMBOLSO_TIT_VALOR_ATUAL);
                            }
                            else if (causadorReembolso == ECausadoresReembolso.CR_DEPENDENTE)
                            {
                                controlador.validar(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_VALOR_ATUAL);
                            }
                            // Value columns refresh both totals after validation, because the
                            // committed value may have changed a sum.
                            refreshTotalizadores();
                        }
                        break;
                    case 3: //Valor Ano Anterior
                        {
                            if (causadorReembolso == ECausadoresReembolso.CR_TITULAR)
                            {
                                controlador.validar(IObjetoNegocio.EAtributos.REEMBOLSO_TIT_VALOR_ANTERIOR);
                            }
                            else if (causadorReembolso == ECausadoresReembolso.CR_DEPENDENTE)
                            {
                                controlador.validar(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_VALOR_ANTERIOR);
                            }
                            refreshTotalizadores();
                        }
                        break;
                    default:
                        break;
               }
            }
            return true;
        }
    }

    private boolean isLastCell()
    {
        return tabPrestadores.getSelectedRow() == tabPrestadores.getRowCount() - 1 &&
                tabPrestadores.getSelectedColumn() == tabPrestadores.getColumnCount() - 1;
    }
    /**
     * Each sum is formatted with "%.2f" in the default locale and then reformatted by Valor with
     * two decimals. For example, a current-year total of 1234.5 becomes "1234.50" (or "1234,50")
     * before Valor formats it. The prior-year label here omits valorPagoAno, so this call replaces
     * what atualizarTotal showed.
     */
    public void refreshTotalizadores()
    {
        PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
        Valor vlAc = new Valor(String.format("%.2f", btm.getTotalAnoCalendario()));
        vlAc.setCasasDecimais(2);

        Valor vlAa = new Valor(String.format("%.2f", btm.getTotalAnoAnterior()));
        vlAa.setCasasDecimais(2);

        lblAnoAnterior.setText(vlAa.getConteudoFormatado());
        lblAnoCalendario.setText(vlAc.getConteudoFormatado());
    }

    public void removerTodos()
    {
        // Focus is moved off the table only when it is visible; the rows are then cleared.
        if (tabPrestadores.isShowing())
        {
            tabPrestadores.transferFocus();
        }
        PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
        btm.removerTodos();
    }

    public void exibir(EComandos comando, boolean exibir)
    {
        bnNavegador.exibir(comando, exibir);
    }

    public void habilitar(EComandos comando, boolean habilitar)
    {
        bnNavegador.habilitar(comando, habilitar);
    }

    /**
     * Cancel is always disabled here. A position of 0, meaning no selected row, also disables
     * include and exclude; the renderer itself never passes 0.
     */
    public void setContador(int posicao, int total)
    {
        bnNavegador.setContador(posicao, total);
        habilitar(EComandos.CANCELAR, false);
        if (posicao == 0)
        {
            habilitar(EComandos.EXCLUIR, false);
            habilitar(EComandos.INCLUIR, false);
        }
    }

    protected void setContadorSemDependente(int i, int rowCount)
    {
        bnNavegador.setContadorSemDependente(i, rowCount);
    }

    public void setControlador(INavegadorControlador controlador)
    {
        this.controlador = (IPrestadoresControlador) controlador;
        bnNavegador.setControlador(controlador);
    }

    public String getId()
    {
        PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
        return btm.getPrestador(tabPrestadores.getSelectedRow()).getId();
    }

    /**
     * While the NI cell is being edited, the uncommitted editor value is returned, so validation
     * sees what was typed. In both paths the mask is stripped, for example returning only the 11
     * digits of a CPF.
     */
    public String getNi()
    {
        int col = tabPrestadores.getSelectedColumn();
        int row = tabPrestadores.getSelectedRow();
        if (col == 0 && tabPrestadores.isEditing())
        {
            return UtilitariosString.retiraMascara((String)tabPrestadores.getCellEditor(row, col).getCellEditorValue());
        }
        else
        {
            PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
            return UtilitariosString.retiraMascara(btm.getPrestador(tabPrestadores.getSelectedRow()).getNi());
        }
    }

    public String getNome()
    {
        int col = tabPrestadores.getSelectedColumn();
        int row = tabPrestadores.getSelectedRow();

        // While the name cell is being edited, the text field's content is read instead of the
        // model.
        if (col == 1 && tabPrestadores.isEditing())
        {
            DefaultCellEditor ce = (DefaultCellEditor) tabPrestadores.getCellEditor();
            return ((JTextField) ce.getComponent()).getText();
        }
        else
        {
            PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
            return btm.getPrestador(tabPrestadores.getSelectedRow()).getNome();
        }
    }

    public String getValorAnoCalendario()
    {
        int col = tabPrestadores.getSelectedColumn();
        int row = tabPrestadores.getSelectedRow();
        String valor;
        if (col == 2 && tabPrestadores.isEditing())
        {
            valor = (String)tabPrestadores.getCellEditor(row, col).getCellEditorValue();
        }
        else
        {
            PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
            valor = btm.getPrestador(tabPrestadores.getSelectedRow()).getValorAnoCalendario();
        }

        {
            // Zero or negative amounts come back as "", so an empty cell and "0,00" look the same
            // to callers.
            Valor vl = new Valor();
            vl.setConteudo(valor);

            if (vl.getConteudo() <= 0)
            {
                return "";
            }
        }

        return valor;
    }

    public String getValorAnoAnterior()
    {
        int col = tabPrestadores.getSelectedColumn();
        int row = tabPrestadores.getSelectedRow();
        String valor;
        if (col == 3 && tabPrestadores.isEditing())
        {
            valor = (String)tabPrestadores.getCellEditor(row, col).getCellEditorValue();
        }
        else
        {
            PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
            valor = btm.getPrestador(tabPrestadores.getSelectedRow()).getValorAnoAnterior();
        }

        {
            Valor vl = new Valor();
            vl.setConteudo(valor);

            if (vl.getConteudo() <= 0)
            {
                return "";
            }
        }

        return valor;
    }

    /**
     * Called once a new row has been saved. Storing its id makes ehRegistroGravado true for that
     * row, enables include and exclude, and disables cancel.
     */
    public void setId(String id)
    {
        PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
        btm.getPrestador(tabPrestadores.getSelectedRow()).setId(id);

        habilitarInclusaoExclusao(true);
    }

    public void exibirErro(RetornoValidacaoDmed retornoValidacao)
    {
        // The row and name are captured before the dialog opens, because the dialog's focus
        // changes can alter selection and editing.
        final int row = tabPrestadores.getSelectedRow();
        final String nomAux = getNome();
        try
        {
            // Raised before the dialog so the verifier run caused by focus moving to the dialog
            // passes without triggering another validation.
            exibindoErro = true;

            // Maps the failing attribute to its column and current text. An unlisted attribute
            // leaves colAux and txtAux as they were from an earlier error.
            switch (retornoValidacao.getIdAtributo())
            {
                case REEMBOLSO_TIT_NI:
                case REEMBOLSO_DEP_NI:
                    colAux = 0;
                    txtAux = getNi();
                    break;
                case REEMBOLSO_TIT_NOME:
                case REEMBOLSO_DEP_NOME:
                    colAux = 1;
                    txtAux = getNome();
                    break;
                case REEMBOLSO_TIT_VALOR_ATUAL:
                case REEMBOLSO_DEP_VALOR_ATUAL:
                    colAux = 2;
                    txtAux = getValorAnoCalendario();
                    break;
                case REEMBOLSO_TIT_VALOR_ANTERIOR:
                case REEMBOLSO_DEP_VALOR_ANTERIOR:
                    colAux = 3;
                    txtAux = getValorAnoAnterior();
                    break;
                default:
                    break;
            }

            ExibidorErro.exibir(retornoValidacao);
            // Refocusing is queued so it runs after the dialog has closed and its focus events
            // have been handled. Doing it earlier would lose the focus again.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    tabPrestadores.requestFocusInWindow();
                    if (colAux == 3)
                    {
                        tabPrestadores.changeSelection(row, 3, false, false);
                        tabPrestadores.editCellAt(row, 3);
                    }
                    else
                    {
                        tabPrestadores.changeSelection(row, colAux, false, false);
                        tabPrestadores.editCellAt(row, colAux);
                    }

                    DefaultCellEditor ce = null;
                    JTextField tf = null;
                    // For any column other than the name, the name captured before the dialog is
                    // written back to column 1 of that row.
                    if (colAux != 1)
                    {
                        tabPrestadores.setValueAt(nomAux, row, 1);
                    }
                    ce = (DefaultCellEditor) tabPrestadores.getCellEditor();
                    tf = ((JTextField) ce.getComponent());
                    tf.setText(txtAux);
                    tf.requestFocusInWindow();
                    tf.selectAll();
                    // The leaving flag set by Escape is cleared now that the cursor is back in the
                    // grid.
                    Utils.setSaindoPrestador(false);
                }
            });

            exibindoErro = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Read-and-clear: a second call returns false until setSaindo(true) is called again.
     */
    public boolean getSaindo()
    {
        boolean s = saindo;
        saindo = false;
        return s;
    }

    public boolean confirmarExclusao()
    {
        // Any open edit is committed before asking. Only a dialog answer of 0 (the first option)
        // confirms deletion.
        if (tabPrestadores.isEditing())
        {
            tabPrestadores.getCellEditor().stopCellEditing();
        }
        return ExibidorPergunta.exibir("Confirma a exclusão do reembolso selecionado?") == 0;
    }

    public void excluir()
    {
        PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
        int row = tabPrestadores.getSelectedRow();
        // Editing is cancelled, not stopped, so uncommitted text is not written into the row about
        // to be removed.
        if (tabPrestadores.isEditing())
        {
            tabPrestadores.getCellEditor().cancelCellEditing();
        }

        btm.excluir(row);
        // The grid is never left empty: removing the last row adds a fresh blank row, then the
        // first cell is selected and totals are recomputed.
        if(btm.getRowCount() == 0)
        {
        	adicionar("", "", "", "","","",true, true);
        }
        tabPrestadores.requestFocusInWindow();
        tabPrestadores.changeSelection(0, 0, false, false);

        refreshTotalizadores();
    }

    public void setHabilitar(boolean habilitar)
    {
        PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
        // Both paths clear every row. Disabling leaves the grid empty, while enabling starts it
        // with one blank row selected at (0,0).
        if (!habilitar)
        {
            btm.removerTodos();
        }
        else
        {
            btm.removerTodos();
            if(btm.getRowCount() == 0)
            {
            	adicionar("", "", "", "","","",true, true);
            }
            if (tabPrestadores.isEditing())
            {
                tabPrestadores.getCellEditor().cancelCellEditing();
            }

            tabPrestadores.changeSelection(0, 0, false, false);
        }

        tabPrestadores.setEnabled(habilitar);
        bnNavegador.habilitar(EComandos.INCLUIR, habilitar);
        bnNavegador.habilitar(EComandos.EXCLUIR, habilitar);
        bnNavegador.habilitar(EComandos.CANCELAR, habilitar);
    }

    /**
     * Only rows that the model reports as new are affected; Escape on any other row does nothing
     * here. cancelando suppresses the verifier while the row is removed.
     */
    public void cancelar()
    {
        cancelando = true;
        int row = tabPrestadores.getSelectedRow();
        if (getPrestadoresTM().isNewRow(row))
        {
            // If the new row is the only row, it is replaced by a fresh blank one so the grid
            // keeps one row. Otherwise it is deleted and the row above is selected; for example,
            // removing new row 2 of 3 selects (1,0).
            if (getPrestadoresTM().getRowCount()-1==0){
                if (tabPrestadores.getCellEditor()!=null)
                {
                    tabPrestadores.getCellEditor().cancelCellEditing();
                }
                tabPrestadores.changeSelection(0, 0, false, false);
                getPrestadoresTM().excluir(row);
                adicionar("","", "", "", "","",true,true);
            }
            else
            {
                // editingStopped removes the editor so no editor is left on a deleted row, before
                // the model drops that row.
                tabPrestadores.editingStopped(new ChangeEvent(tabPrestadores));
                getPrestadoresTM().excluir(row);
                tabPrestadores.changeSelection(row-1, 0, false, false);
            }
        }
    	cancelando = false;
    }

    public void incluir()
    {
    	tabPrestadores.grabFocus();
        PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
        // At most one blank row is added. If one already exists, the last row is selected instead,
        // which assumes the blank row is the last one.
        if (!btm.hasEmptyRow())
        {
        	adicionar("","", "", "", "","",true,true);
        	habilitarInclusaoExclusao(false);
        }
        else
        {
            if (tabPrestadores.isEditing())
            {
                tabPrestadores.getCellEditor().stopCellEditing();
            }
            int row = tabPrestadores.getRowCount()-1;
            tabPrestadores.changeSelection(row, 0, false, false);
        }
    }

    /**
     * Cancel is always set to the opposite of include and exclude, so it is available only while
     * an unsaved row is open.
     */
    private void habilitarInclusaoExclusao(boolean b) {
    	habilitar(EComandos.INCLUIR, b);
        habilitar(EComandos.EXCLUIR, b);
        habilitar(EComandos.CANCELAR, !b);
	}

	public void tableChanged(TableModelEvent e)
    {
    }

    /**
     * The prior-year label shows the model total plus the given amount. For example, a column
     * total of 100.00 with valorPagoAno 50 shows 150.00.
     */
    public void atualizarTotal(float valorPagoAno)
    {
        PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
        this.valorPagoAno = valorPagoAno;
        Valor vl = new Valor(String.format("%.2f", btm.getTotalAnoAnterior() +
                                           this.valorPagoAno));
        vl.setCasasDecimais(2);
        lblAnoAnterior.setText(vl.getConteudoFormatado());
    }

    public boolean isHabilitado(EComandos comando)
    {
        return bnNavegador.isHabilitado(comando);
    }

    public String getIdCausadorReembolso()
    {
        PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
        return btm.getPrestador(tabPrestadores.getSelectedRow()).getIdCausadorReembolso();
    }

    public void setIdCausadorReembolso(String idCausadorReembolso)
    {
        PrestadoresTableModel btm = (PrestadoresTableModel) tabPrestadores.getModel();
        btm.getPrestador(tabPrestadores.getSelectedRow()).setIdCausadorReembolso(idCausadorReembolso);
    }

    public ECausadoresReembolso getCausadorReembolso()
    {
        return causadorReembolso;
    }

	/**
	 * Scans rows from 0 until the id equals idReembolso as a string. The attribute picks the
	 * column, holder and dependant alike, and a null attribute selects column 0. Any open edit is
	 * discarded before moving.
	 */
	public void posicionar(int idReembolso, IObjetoNegocio.EAtributos atributo)
	{
		int row = 0;
		int col = 0;

		PrestadoresTableModel ptm = (PrestadoresTableModel) tabPrestadores.getModel();

		while (!ptm.getPrestador(row).getId().equals(String.valueOf(idReembolso)))
		{
		    row++;
		}

		if (atributo!=null){
			switch(atributo){
			    case REEMBOLSO_DEP_NI: col = 0; break;
			    case REEMBOLSO_DEP_NOME: col = 1; break;
			    case REEMBOLSO_DEP_VALOR_ATUAL: col = 2; break;
			    case REEMBOLSO_DEP_VALOR_ANTERIOR: col = 3; break;
			    case REEMBOLSO_TIT_NI: col = 0; break;
			    case REEMBOLSO_TIT_NOME: col = 1; break;
			    case REEMBOLSO_TIT_VALOR_ATUAL: col = 2; break;
			    case REEMBOLSO_TIT_VALOR_ANTERIOR: col = 3; break;
				default: break;
			}
		}

		tabPrestadores.requestFocusInWindow();

		if (tabPrestadores.isEditing())
	    	tabPrestadores.getCellEditor().cancelCellEditing();

	    tabPrestadores.changeSelection(row, col, false, false);
	}

    /**
     * Rebuilds the name editor with a character limit of tamanho, first cutting the current name
     * to that length. For example, a 100-character name under a CPF limit of 60 keeps its first 60
     * characters. A new Verifier and this key listener are attached, because the previous editor
     * is discarded.
     */
    private void setTamanhoEditorNome(final int tamanho)
    {
    	String value = getNome();
    	if (value.length() > tamanho){
    		value = value.substring(0,tamanho);
    	}
    	InputVerifier iv = new Verifier();
        AlfaEditor ae = new AlfaEditor(new Informacao()
        {
    		public String getConteudoFormatado()
            {
                return "";
            }
        }, tamanho);
        ((JTextField) ae.getComponent()).setText(value);
        ((JTextField) ae.getComponent()).setInputVerifier(iv);
        ((JTextField) ae.getComponent()).addKeyListener(this);
        tabPrestadores.getColumn(1).setCellEditor(ae);
        ((JTextField) ((AlfaEditor) tabPrestadores.getColumn(1).getCellEditor()).getComponent()).setDocument(new JTextFieldLimit(tamanho));
    }

    /**
     * Takes the snapshot of the selected row that desfazer restores from. It reads through the
     * getters, so an open edit's text is included.
     */
    private void atualizarOld()
    {
        idOld = getId();
        niOld = getNi();
        nomeOld = getNome();
        valorAnoCalendarioOld = getValorAnoCalendario();
        valorAnoAnteriorOld = getValorAnoAnterior();
    }

    public void valueChanged(ListSelectionEvent e)
    {
        if (!adicionando)
        {
            // Any failure while taking the snapshot is ignored, which leaves the previous snapshot
            // in place.
            try
            {
                atualizarOld();
            }
            catch (Exception e1)
            {

            }
        }
    }

    /**
     * Empty strings rather than null, so undoing the NI or name of a just-added row restores
     * blanks.
     */
    private void nullOld()
    {
        idOld = "";
        niOld = "";
        nomeOld = "";
        valorAnoCalendarioOld = "";
        valorAnoAnteriorOld = "";
    }

    /**
     * The edit is committed before the flag is raised, so the model holds the typed value and the
     * next verifier pass skips validation.
     */
    public void setSaindo(boolean saindo)
    {
        if (tabPrestadores.isEditing())
        {
            tabPrestadores.getCellEditor().stopCellEditing();
        }
        this.saindo = saindo;
    }

    private boolean isNewRecord(){
		// The bounds check keeps an absent (-1) or stale selection from reaching the model's
		// isNewRow.
		if (tabPrestadores.getSelectedRow() >= 0 && tabPrestadores.getSelectedRow() < getPrestadoresTM().getRowCount() && getPrestadoresTM().isNewRow(tabPrestadores.getSelectedRow()))
			return true;
		return false;
	}

	/**
	 * Lazily caches the model. This works because the model is installed only once, in the
	 * constructor.
	 */
	private PrestadoresTableModel getPrestadoresTM(){
		if (prestadoresTM == null)
			prestadoresTM = (PrestadoresTableModel) tabPrestadores.getModel();
		return prestadoresTM;
	}

        private boolean ehRegistroGravado()
        {
            PrestadoresTableModel ptm = (PrestadoresTableModel) tabPrestadores.getModel();
            int row = tabPrestadores.getSelectedRow();
            // A blank id counts as 0, and only a nonzero parsed id means the record has been
            // saved. For example, "" gives false and "17" gives true.
            final int id = StringUtils.isNotBlank(ptm.getPrestador(row).getId()) ? Integer.parseInt(ptm.getPrestador(row).getId()) : 0;

            return id != 0;
        }

    private void desfazer(int row, int col)
    {
        tabPrestadores.requestFocusInWindow();
        if (tabPrestadores.isEditing())
        {
            tabPrestadores.getCellEditor().cancelCellEditing();
        }
        // Editing is cancelled first so the typed text is discarded. Only the column being left is
        // restored from the snapshot, and a null value column becomes "".
        if (getPrestadoresTM().getPrestador(row) != null){
            switch (col)
            {
                case 0: //NI
                    getPrestadoresTM().getPrestador(row).setNi(niOld);
                    break;
                case 1: //Nome
                    getPrestadoresTM().getPrestador(row).setNome(nomeOld);
                    break;
                case 2: //Valor Ano Calendário
                    if (valorAnoCalendarioOld != null){
                        getPrestadoresTM().getPrestador(row).setValorAnoCalendario(valorAnoCalendarioOld);
                    }
                    else {
                        getPrestadoresTM().getPrestador(row).setValorAnoCalendario("");
                    }

                    break;
                case 3: //Valor Ano Anterior
                    if (valorAnoAnteriorOld != null){
                        getPrestadoresTM().getPrestador(row).setValorAnoAnterior(valorAnoAnteriorOld);
                    }
                    else {
                        getPrestadoresTM().getPrestador(row).setValorAnoAnterior("");
                    }
                    break;
                default:
                    break;
            }
                // The same cell is reselected so the renderer reopens its editor with the restored
                // value.
                tabPrestadores.changeSelection(row, col, false, false);
            }
    }
}
