/*
 * Shows a holder's dependents as an editable five-column grid (CPF, name, birth date, relation,
 * amount), with a navigation bar above it and a running total below it. Every edit is handed to an
 * IDependentesControlador for validation. Key events from the grid and from each cell editor
 * arrive at keyPressed and then keyReleased: Tab is rewritten to Enter, Enter moves one cell
 * forward and appends a blank row past the last cell, and Escape undoes the cell or cancels an
 * unsaved row. One shared InputVerifier validates the column being left, and exibirErro later puts
 * the cursor back into the failing cell. The flags exibindoErro, saindo and cancelando, together
 * with Utils' leaving flags, let the verifier skip validation during those transitions.
 */
package serpro.dmed.visao.dependentes;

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
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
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
import serpro.dmed.controlador.dependentes.IDependentesControlador;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dependente.RelacaoDependencia;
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
 * Serves both as the controller's view and as the navigation bar's view. The getters read the
 * selected row, taking the live editor text when that column is being edited and the table model
 * otherwise. The setters write the selected row.
 */
public class DependentesPanel extends JXPanel implements IVisao, IDependentesVisao, KeyListener, INavegadorVisao, TableModelListener, ListSelectionListener {

    private JXTable tabDependentes;
    /**
     * Set while exibirErro runs. The verifier consumes it by resetting it and accepting, so the
     * focus change caused by the error dialog does not start a second validation.
     */
    protected boolean exibindoErro;
    private JdBarraNavegacao bnNavegador;
    private IDependentesControlador controlador;
    /**
     * One-shot flag: getSaindo returns it and clears it, so setSaindo(true) suppresses validation
     * for only the next verifier call.
     */
    private boolean saindo;
    /**
     * True while cancelar removes a row and while excluir moves the selection. During that time
     * the verifier accepts without calling the controller.
     */
    private boolean cancelando;
    /**
     * Recorded by setCarregando together with switching the grid's focusability.
     */
    private boolean carregando;
    private JXLabel lblTotal;
    /**
     * The holder's amount, added to the model's total for the label. atualizarTotal sets it and
     * refreshTotalizadores reuses it.
     */
    private double valorPagoAno;
    /**
     * Snapshot of the selected row, taken by atualizarOld when the grid gains focus. desfazer
     * writes back only the field of the current column. The relation is kept as a code, and the
     * date in the form produced by Utils.inverterData.
     */
    private String cpfOld;
    private String nomeOld;
    private String cdRelacaoDependenciaOld;
    private String valorOld;
    private String dtNascimentoOld;
    /**
     * Column and text chosen by exibirErro and read later by its invokeLater runnable. They are
     * fields so that the deferred code can see them.
     */
    private int colAux = 0;
    private String txtAux = "";
    /**
     * Cached lazily by getDependentesTM. This relies on the model not being replaced after the
     * constructor sets it.
     */
    private DependentesTableModel dependentesTM;
    /**
     * keyPressed records the last press, after Tab has been rewritten to Enter. keyReleased
     * records the last release. A null lastReleased means the next Enter commits the cell without
     * moving to the next column.
     */
    private KeyEvent lastPressed;
    private KeyEvent lastReleased;
    private String idOld;

    /**
     * Create the panel.
     */
    public DependentesPanel() {

        setName("pnlDependentes");

        // Outer layout: one growing column of at least 500px and one growing row between gaps,
        // which hold the inner panel at cell 2,2.
        setLayout(new FormLayout(new ColumnSpec[] {
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("500px:grow"),
                FormSpecs.RELATED_GAP_COLSPEC,},
            new RowSpec[] {
                FormSpecs.RELATED_GAP_ROWSPEC,
                RowSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_ROWSPEC,}));

        AplicarTema.painel(this, true);

        JXPanel pnlDependentes = new JXPanel();
        // Entering this panel while keyboard focus is in a component whose grandparent is named
        // pnlTitular sets Utils' titular-leaving flag. Leaving the panel clears that flag
        // unconditionally.
        pnlDependentes.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                // getFocusOwner returns null when no component of this application has focus, so
                // each link of the chain is checked before its name is read.
                if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != null) {
                    if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner().getParent() != null) {
                        Container parent;
                        Container parentParent = null;
                        parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner().getParent();
                        if (parent != null) {
                            parentParent = parent.getParent();
                        }
                        if (parent != null && parentParent != null) {
                            String name = parentParent.getName() != null ? parentParent.getName() : "";
                            if (name.equals("pnlTitular")) {
                                Utils.setSaindoTitular(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                Utils.setSaindoTitular(false);
            }

        });
        pnlDependentes.setName("pnlDependentes");
        AplicarTema.painel(pnlDependentes, false);
        add(pnlDependentes, "2, 2, fill, fill");
        // Inner layout: row 2 holds the navigation bar in column 2, row 4 holds the grid spanning
        // columns 1 and 2, and row 6 holds the totals panel.
        pnlDependentes.setLayout(new FormLayout(new ColumnSpec[] {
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

        valorPagoAno = 0;
        tabDependentes = new JXTable();
        tabDependentes.setBorder(new LineBorder(Theme.sub5Color.getColor()));
        // Column reordering is disabled because the editors, the renderer's alignment and every
        // getter address columns by fixed view index 0 to 4.
        tabDependentes.getTableHeader().setReorderingAllowed(false);
        tabDependentes.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent arg0) {
                // Arriving from another component clears the selection and lastReleased. The code
                // below then always lands on cell 0,0, and the first Enter commits that cell
                // instead of skipping past it.
                if (arg0 != null && arg0.getOppositeComponent() != null) {
                    if (arg0.getOppositeComponent().getParent() != null) {
                        lastReleased = null;
                        tabDependentes.clearSelection();
                    }
                }
                // Guarantees a selected row before the snapshot is taken, since the getters return
                // "" when no row is selected.
                if (tabDependentes.getSelectedRow() == -1) {
                    tabDependentes.changeSelection(0, 0, false, false);
                }
                // Runs after the selection is settled, so the values Escape restores belong to the
                // row now selected.
                atualizarOld();
                // De volta à grade: a saída marcada por ESC, navegação ou troca de tela já passou.
                Utils.setSaindoDependente(false);
            }
        });
        tabDependentes.addKeyListener(this);
        tabDependentes.setModel(new DependentesTableModel());
        // tableChanged and valueChanged are empty, so registering this panel as a listener has no
        // effect on model or selection changes.
        tabDependentes.getModel().addTableModelListener(this);
        tabDependentes.getSelectionModel().addListSelectionListener(this);
        setEditoresColunas();

        // Columns 0, 2, 3 and 4 are fixed (minimum equals maximum), while column 1 has only a
        // minimum. The name column therefore takes all extra width: fixed widths are
        // 100+80+120+90=390, so the table needs at least 708px.
        tabDependentes.getColumnModel().getColumn(0).setResizable(false);
        tabDependentes.getColumnModel().getColumn(0).setPreferredWidth(100);
        tabDependentes.getColumnModel().getColumn(0).setMinWidth(100);
        tabDependentes.getColumnModel().getColumn(0).setMaxWidth(100);

        tabDependentes.getColumnModel().getColumn(1).setResizable(false);
        tabDependentes.getColumnModel().getColumn(1).setPreferredWidth(318);
        tabDependentes.getColumnModel().getColumn(1).setMinWidth(318);

        tabDependentes.getColumnModel().getColumn(2).setResizable(false);
        tabDependentes.getColumnModel().getColumn(2).setPreferredWidth(80);
        tabDependentes.getColumnModel().getColumn(2).setMinWidth(80);
        tabDependentes.getColumnModel().getColumn(2).setMaxWidth(80);

        tabDependentes.getColumnModel().getColumn(3).setResizable(false);
        tabDependentes.getColumnModel().getColumn(3).setPreferredWidth(120);
        tabDependentes.getColumnModel().getColumn(3).setMinWidth(120);
        tabDependentes.getColumnModel().getColumn(3).setMaxWidth(120);

        tabDependentes.getColumnModel().getColumn(4).setResizable(false);
        tabDependentes.getColumnModel().getColumn(4).setPreferredWidth(90);
        tabDependentes.getColumnModel().getColumn(4).setMinWidth(90);
        tabDependentes.getColumnModel().getColumn(4).setMaxWidth(90);

        // Does more than paint. When a cell has focus and the grid is not editing, it starts
        // editing that cell and moves keyboard focus into the editor, so any selection change
        // (keyboard or changeSelection) opens the editor directly.
        tabDependentes.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

                if (column == 0) {  // Codigo de CPF
                    setHorizontalAlignment(JLabel.CENTER);
                }
                else if (column == 1) { // Nome
                    setHorizontalAlignment(JLabel.LEFT);
                }
                else if (column == 2) {
                    setHorizontalAlignment(JLabel.CENTER);
                }
                else if (column == 3) { // Relacao Dependencia
                    setHorizontalAlignment(JLabel.LEFT);
                }
                else if (column == 4) { // Valor
                    setHorizontalAlignment(JLabel.RIGHT);
                }
                if (hasFocus) {
                    if (!table.isEditing()) {
                        if (!tabDependentes.isEditable()) {
                            tabDependentes.setEditable(true);
                        }
                        table.editCellAt(row, column);
                        // Assumes every column's editor is a DefaultCellEditor. Text editors
                        // receive the cell value and select it all, so typing replaces it. The
                        // other case, the relation column, is a combo box that only takes focus.
                        DefaultCellEditor ce = (DefaultCellEditor)table.getCellEditor();
                        if (ce.getComponent() instanceof JTextField) {
                            ((JTextField)ce.getComponent()).setText((String)value);
                            ((JTextField)ce.getComponent()).grabFocus();
                            ((JTextField)ce.getComponent()).selectAll();
                        }
                        else {
                            ((JComboBox)ce.getComponent()).requestFocusInWindow();
                        }
                    }
                }
                else {
                    // Cells that are not focused show the birth date re-formatted: the mask is
                    // stripped, then the date is formatted again for display.
                    if (column == 2) {
                        value = UtilitariosString.formataData(UtilitariosString.retiraMascara((String)value));
                    }
                }
                // Each time a selected cell is painted, the counter is set to row+1 of the row
                // count. A row with an empty id (not yet saved) disables include and exclude and
                // enables cancel.
                if (isSelected) {
                    tabDependentes.setEditable(true);
                    setContador(row + 1, tabDependentes.getRowCount());
                    if (getId().isEmpty()) {
                        habilitarInclusaoExclusao(false);
                    }
                }

                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        });

        // One header renderer is shared by all columns and is built with the column count minus
        // one, here 4.
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer(tabDependentes.getColumnModel().getColumnCount() - 1);
        Enumeration en = tabDependentes.getColumnModel().getColumns();
        while (en.hasMoreElements()) {
            ((TableColumn)en.nextElement()).setHeaderRenderer(renderer);
        }

        // Searching and the first, previous, next and last buttons are hidden. navegar still
        // handles those commands when the controller sends them.
        bnNavegador = new JdBarraNavegacao();
        bnNavegador.exibir(INavegadorVisao.EComandos.PESQUISAR, false);
        bnNavegador.exibir(INavegadorVisao.EComandos.PRIMEIRO, false);
        bnNavegador.exibir(INavegadorVisao.EComandos.ANTERIOR, false);
        bnNavegador.exibir(INavegadorVisao.EComandos.PROXIMO, false);
        bnNavegador.exibir(INavegadorVisao.EComandos.ULTIMO, false);

        pnlDependentes.add(bnNavegador, "2, 2, right, fill");

        JScrollPane scrollPane = new JScrollPane(tabDependentes);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, Utils.getGridCorner());
        pnlDependentes.add(scrollPane, "1, 4, 2, 1, fill, fill");

        JXPanel pnlTotal = new JXPanel();
        AplicarTema.painel(pnlTotal, false);
        pnlDependentes.add(pnlTotal, "2, 6, fill, bottom");
        pnlTotal.setLayout(new FormLayout(new ColumnSpec[] {
                FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.GROWING_BUTTON_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("right:45dlu"),
                FormSpecs.RELATED_GAP_COLSPEC,},
            new RowSpec[] {
                FormSpecs.RELATED_GAP_ROWSPEC,
                RowSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_ROWSPEC,}));

        JXLabel lblTotalresponsvel = new JXLabel();
        lblTotalresponsvel.setText("Total (Titular + Dependentes)");
        pnlTotal.add(lblTotalresponsvel, "2, 2, right, default");

        JXPanel pnlValorTotal = new JXPanel();
        AplicarTema.painel(pnlValorTotal, true);
        pnlTotal.add(pnlValorTotal, "4, 2, fill, fill");
        pnlValorTotal.setLayout(new BorderLayout(0, 0));

        lblTotal = new JXLabel();
        // Placeholder until atualizarTotal or refreshTotalizadores computes the real sum.
        lblTotal.setText("0,00");
        pnlValorTotal.add(lblTotal, BorderLayout.EAST);

    }

    /**
     * The four text editors share one Verifier. The relation combo is validated on focus loss
     * instead. This panel is added as a key listener to every editor component because, while a
     * cell is edited, the editor and not the table holds focus.
     */
    private void setEditoresColunas() {
        InputVerifier iv = new Verifier();
        CPFEditor ce = new CPFEditor();
        AlfaEditor ae = new AlfaEditor(new Informacao() {

            @Override
            public String getConteudoFormatado() {
                return "";
            }
        }, 60);
        DataEditor de = new DataEditor();
        RelacaoDependenciaEditor rde = new RelacaoDependenciaEditor();
        ValorEditor ve = new ValorEditor();

        ((JTextField)ce.getComponent()).setInputVerifier(iv);
        ((JTextField)ae.getComponent()).setInputVerifier(iv);
        ((JTextField)de.getComponent()).setInputVerifier(iv);
        ((JTextField)ve.getComponent()).setInputVerifier(iv);

        ((JTextField)ce.getComponent()).addKeyListener(this);
        ((JTextField)ae.getComponent()).addKeyListener(this);
        ((JTextField)de.getComponent()).addKeyListener(this);
        ((JTextField)ve.getComponent()).addKeyListener(this);
        rde.getComponent().addKeyListener(this);
        // controlador must already be set by setControlador before the combo first loses focus.
        rde.getComponent().addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
                controlador.validar(IObjetoNegocio.EAtributos.DEPENDENTE_CD_RELACAO_DEPENDENCIA);
            }

            @Override
            public void focusGained(FocusEvent e) {
            }
        });
        tabDependentes.getColumn(0).setCellEditor(ce);
        tabDependentes.getColumn(1).setCellEditor(ae);
        tabDependentes.getColumn(2).setCellEditor(de);
        tabDependentes.getColumn(3).setCellEditor(rde);
        // The amount editor is registered by class rather than by index, so it applies to
        // whichever column the model reports as JEditValor.class.
        tabDependentes.setDefaultEditor(JEditValor.class, ve);

        // When the name field sits inside a JEditAlfa, its document is replaced by a
        // JTextFieldLimit sized from that JEditAlfa's getMaxChars. If the field is not nested that
        // way, the document is left as it is.
        if (tabDependentes.getColumn(1).getCellEditor() instanceof AlfaEditor) {
            AlfaEditor aeNome = (AlfaEditor)tabDependentes.getColumn(1).getCellEditor();
            if (aeNome.getComponent() instanceof JTextField) {
                JTextField jtfNome = (JTextField)aeNome.getComponent();
                if (jtfNome.getParent() instanceof JEditAlfa) {
                    JEditAlfa jeaNome = (JEditAlfa)jtfNome.getParent();
                    jtfNome.setDocument(new JTextFieldLimit(jeaNome.getMaxChars()));
                }
            }
        }
    }

    public void abrir() {
    }

    public void fechar() {
    }

    public Object getObjeto() {
        return this;
    }

    /**
     * The controller is cast to both IDependentesControlador and INavegadorControlador, so it must
     * implement both interfaces.
     */
    public void setControlador(IControlador controlador) {
        this.controlador = (IDependentesControlador)controlador;
        bnNavegador.setControlador((INavegadorControlador)controlador);
    }

    /**
     * Focus is requested only when the grid is on screen, and a pending edit is committed before
     * selecting 0,0. Selecting 0,0 then lets the renderer reopen the editor there.
     */
    public void setDefaultFoco() {
        if (tabDependentes.isShowing()) {
            tabDependentes.requestFocusInWindow();
        }
        if (tabDependentes.isEditing()) {
            tabDependentes.getCellEditor().stopCellEditing();
        }
        tabDependentes.changeSelection(0, 0, false, false);
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Enter, or Tab without Shift, commits the edit and advances one column when a previous
     * release exists. Past column 4 it wraps to column 0 of the next row. Trace from the last cell
     * (row 2, column 4, three rows): col becomes 5, which equals the column count, so col is 0 and
     * row is 3. isLastCell still sees the old selection, so a blank row 3 is appended and
     * selected. If a blank row already exists, row drops back to 2.
     */
    public void keyReleased(KeyEvent e) {
        boolean moveFoco = false;
        if (lastReleased != null) {
            moveFoco = true;
        }
        int lastReleasedKey = ((lastReleased == null) ? 0 : lastReleased.getKeyCode());
        // Shift followed by Tab, when the last press was not Enter, is a backward move. It is left
        // to Swing's own traversal and only recorded here.
        if (lastReleasedKey == KeyEvent.VK_SHIFT && e.getKeyCode() == KeyEvent.VK_TAB && lastPressed.getKeyCode() != KeyEvent.VK_ENTER) {
            //indo para trás
            lastPressed = e;
            return;
        }
        int row = tabDependentes.getSelectedRow();
        int col = tabDependentes.getSelectedColumn();
        // keyPressed rewrites only the press event, so the release of Tab still arrives as VK_TAB
        // and is tested here.
        if (e.getKeyCode() == KeyEvent.VK_ENTER || (e.getKeyCode() == KeyEvent.VK_TAB && !e.isShiftDown())) {
            if (tabDependentes.isEditing()) {
                tabDependentes.getCellEditor().stopCellEditing();
            }
            if (moveFoco) {
                col++;
            }
            lastPressed = null;
            if (col == getDependentesTM().getColumnCount()) {
                col = 0;
                row++;
            }
            if (isLastCell()) {
                if (!getDependentesTM().hasEmptyRow()) {
                    adicionar("", "", "", "", "", "", true, true);
                    tabDependentes.requestFocusInWindow();
                }
                else {
                    row--;
                }
            }
            tabDependentes.changeSelection(row, col, false, false);
        }
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // A saved row (non-zero id) gets only the current cell undone. An unsaved row is
            // removed by cancelar.
            if (ehRegistroGravado()) {
                desfazer(row, col);
            }
            else {
                //Cancelar a inclusao. Somente quando esta sendo incluido um novo registro
                cancelar();
            }
        }
        // Any key release, not only Enter, arms moveFoco for the next Enter.
        lastReleased = e;
    }

    /**
     * Cancels the open edit, then copies the snapshot value for the given column back into the
     * model. The relation code is turned back into its description and the date is converted back
     * with desinverterData. Reselecting the cell afterwards lets the renderer reopen the editor
     * showing the restored value.
     */
    private void desfazer(int row, int col) {
        tabDependentes.requestFocusInWindow();
        if (tabDependentes.isEditing()) {
            tabDependentes.getCellEditor().cancelCellEditing();
        }
        if (getDependentesTM().getDependente(row) != null) {
            switch (col) {
                case 0:
                    getDependentesTM().getDependente(row).setCpf(cpfOld);
                    break;
                case 1:
                    getDependentesTM().getDependente(row).setNome(nomeOld);
                    break;
                case 2:
                    // A null date snapshot leaves the stored date unchanged, while a null amount
                    // snapshot clears the amount to "".
                    if (dtNascimentoOld != null) {
                        getDependentesTM().getDependente(row).setDataNascimento(Utils.desinverterData(dtNascimentoOld));
                    }
                    break;
                case 3:
                    getDependentesTM().getDependente(row).setCdRelacaoDependencia(RelacaoDependencia.getDecricao(cdRelacaoDependenciaOld));
                    break;
                case 4:
                    if (valorOld != null) {
                        getDependentesTM().getDependente(row).setValor(valorOld);
                    }
                    else {
                        getDependentesTM().getDependente(row).setValor("");
                    }
                    break;
                default:
                    break;
            }
            tabDependentes.changeSelection(row, col, false, false);
        }
    }

    public void keyPressed(KeyEvent e) {
        // Keys are ignored while focus belongs to the menu, so lastPressed keeps the previous grid
        // key.
        if (Utils.isFocoMenu()) {
            return;
        }
        lastPressed = e;
        if (e.getKeyCode() == KeyEvent.VK_TAB && !e.isShiftDown()) {
            // Tab without Shift is rewritten to Enter, so that the default Tab traversal does not
            // run and both keys take the same path in keyReleased.
            e.setKeyCode(KeyEvent.VK_ENTER);
            lastPressed = e;
        }
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Tells the verifier to accept the coming focus change without validating. Regaining
            // grid focus or finishing an error display resets the flag.
            Utils.setSaindoDependente(true);
        }
        else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            int row = tabDependentes.getSelectedRow();
            // Down on the last row of a saved record is swallowed (key code 0) and turned into the
            // navigation controller's INCLUIR command instead of a selection move.
            if (row == tabDependentes.getRowCount() - 1 && ehRegistroGravado()) {
                e.setKeyCode(0); //Descarta a seta para baixo e inclui um novo registro
                ((INavegadorControlador)controlador).comandoTratador(INavegadorVisao.EComandos.INCLUIR);
            }
        }
    }

    /**
     * Converts the date with desinverterData and the relation code to its description before
     * inserting, then blanks the snapshot. With isUltimoRegistro the new last row is selected at
     * column 0 and the counter is set: a single insert into three rows shows 3 of 3, while a bulk
     * load shows 1 of 3. Exceptions from selecting or counting are swallowed.
     */
    public void adicionar(String id, String cpf, String nome, String dataNascimento, String cdRelacaoDependencia,
        String valor, boolean isUltimoRegistro, boolean isInserindoSomenteUm) {
        getDependentesTM().inserir(id, cpf, nome, Utils.desinverterData(dataNascimento),
            RelacaoDependencia.getDecricao(cdRelacaoDependencia), valor);
        nullOld();
        try {
            if (tabDependentes.isEditing()) {
                tabDependentes.getCellEditor().stopCellEditing();
            }
            if (isUltimoRegistro) {
                tabDependentes.changeSelection(getDependentesTM().getRowCount() -
                    1, 0, false, false);
                if (isInserindoSomenteUm) {
                    setContador(getDependentesTM().getRowCount(), getDependentesTM().getRowCount());
                }
                else {
                    setContador(1, getDependentesTM().getRowCount());
                }
                refreshTotalizadores();
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * verify always returns true, so this verifier never holds focus by itself. A failed
     * validation comes back through exibirErro, which re-focuses the cell. The early returns skip
     * validation while an error is shown, while the menu has focus, and while leaving or
     * cancelling.
     */
    private class Verifier extends InputVerifier {

        public boolean verify(JComponent input) {
            if (exibindoErro) {
                exibindoErro = false;
                return true;
            }
            if (Utils.isFocoMenu()) {
                return true;
            }

            if (Utils.isSaindoDependente()) {
                return true;
            }

            // getSaindo is evaluated first and clears saindo on every call that reaches this line,
            // whatever cancelando holds.
            if (getSaindo() || cancelando) {
                return true;
            }
            int col = tabDependentes.getSelectedColumn();
            // Editing is cancelled before validation, so the getters called by the controller see
            // isEditing as false and read the table model.
            if (tabDependentes.isEditing()) {
                tabDependentes.getCellEditor().cancelCellEditing();
            }
            switch (col) {
                case 0:
                    controlador.validar(IObjetoNegocio.EAtributos.DEPENDENTE_NI);
                    break;

                case 1:
                    // Spaces are normalised by removerEspacos and written back to both the cell
                    // and the editor text before the name is validated.
                    String nome = serpro.dmed.util.UtilitariosString.removerEspacos(tabDependentes.getStringAt(tabDependentes.getSelectedRow(), tabDependentes.getSelectedColumn()));
                    tabDependentes.setValueAt(nome, tabDependentes.getSelectedRow(), tabDependentes.getSelectedColumn());
                    DefaultCellEditor ce = (DefaultCellEditor)tabDependentes.getCellEditor();
                    if (ce != null) {
                        ((JTextField)ce.getComponent()).setText(nome);
                    }
                    controlador.validar(IObjetoNegocio.EAtributos.DEPENDENTE_NOME);
                    break;

                case 2:
                    controlador.validar(IObjetoNegocio.EAtributos.DEPENDENTE_DATA_NASCIMENTO);
                    // When validation ended in a dialog the user accepted, the key press that
                    // caused leaving the cell is replayed through keyReleased, so the requested
                    // move still happens.
                    if (controlador.validouDialogo()) {
                        if (lastPressed != null) {
                            keyReleased(lastPressed);
                        }
                    }
                    break;

                case 4:
                    // Column 3 has no case here because the combo's focus listener validates it.
                    // Only a changed amount needs the total refreshed.
                    controlador.validar(IObjetoNegocio.EAtributos.DEPENDENTE_VALOR);
                    refreshTotalizadores();
                    break;
            }
            return true;
        }
    }

    /**
     * True only when both the selected row is the last one and the selected column is column 4.
     */
    private boolean isLastCell() {
        return tabDependentes.getSelectedRow() == tabDependentes.getRowCount() - 1 &&
            tabDependentes.getSelectedColumn() == tabDependentes.getColumnCount() - 1;
    }

    public void removerTodos() {
        // Focus is moved off the grid, only when the grid is on screen, before the model is
        // emptied.
        if (tabDependentes.isShowing()) {
            tabDependentes.transferFocus();
        }
        DependentesTableModel dtm = ((DependentesTableModel)tabDependentes.getModel());
        dtm.removerTodos();
    }

    public void exibir(EComandos comando, boolean exibir) {
    }

    public void habilitar(EComandos comando, boolean habilitar) {
        bnNavegador.habilitar(comando, habilitar);
    }

    /**
     * Every call disables CANCELAR. A position of 0, as sent by setHabilitar(false), also disables
     * include and exclude.
     */
    public void setContador(int posicao, int total) {
        bnNavegador.setContador(posicao, total);
        Container c = null;
        try {
            c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner().getParent();
        }
        catch (Exception e) {
            c = null;
        }
        habilitar(INavegadorVisao.EComandos.CANCELAR, false);
        if (posicao == 0) {
            habilitar(INavegadorVisao.EComandos.EXCLUIR, false);
            habilitar(INavegadorVisao.EComandos.INCLUIR, false);
        }
    }

    public void setControlador(INavegadorControlador controlador) {
    }

    /**
     * Returns "" when no row is selected. The renderer relies on this "" to treat a row as
     * unsaved.
     */
    public String getId() {
        if ((tabDependentes.getSelectedRow() >= 0) && (tabDependentes.getSelectedRow() < getDependentesTM().getRowCount())) {
            return getDependentesTM().getDependente(tabDependentes.getSelectedRow()).getId();
        }
        return "";
    }

    public String getCpf() {
        int col = tabDependentes.getSelectedColumn();
        int row = tabDependentes.getSelectedRow();
        if (row >= 0) {
            if (col == 0 && tabDependentes.isEditing()) {
                // While column 0 is being edited the editor's value is used, with its mask
                // stripped. Otherwise the stored CPF is used, also unmasked.
                return UtilitariosString.retiraMascara((String)tabDependentes.getCellEditor(row, col).getCellEditorValue());
            }
            if ((tabDependentes.getSelectedRow() >= 0) && (tabDependentes.getSelectedRow() < getDependentesTM().getRowCount())) {
                return UtilitariosString.retiraMascara(getDependentesTM().getDependente(tabDependentes.getSelectedRow()).getCpf());
            }
            return "";
        }
        return "";
    }

    public String getNome() {
        int col = tabDependentes.getSelectedColumn();
        int row = tabDependentes.getSelectedRow();

        if (row >= 0) {
            if (col == 1 && tabDependentes.isEditing()) {
                DefaultCellEditor ce = (DefaultCellEditor)tabDependentes.getCellEditor();
                return ((JTextField)ce.getComponent()).getText();
            }
            if ((tabDependentes.getSelectedRow() >= 0) && (tabDependentes.getSelectedRow() < getDependentesTM().getRowCount())) {
                return getDependentesTM().getDependente(tabDependentes.getSelectedRow()).getNome();
            }
            return "";
        }
        return "";
    }

    public String getDtNascimento() {
        int col = tabDependentes.getSelectedColumn();
        int row = tabDependentes.getSelectedRow();
        if (row >= 0) {
            String dn;
            // The date comes from the editor when column 2 is being edited, otherwise from the
            // model. It is unmasked and then passed through Utils.inverterData, which adicionar
            // and desfazer reverse with desinverterData.
            if (col == 2 && tabDependentes.isEditing()) {
                dn = UtilitariosString.retiraMascara((String)tabDependentes.getCellEditor(row, col).getCellEditorValue());
            }
            else if ((tabDependentes.getSelectedRow() >= 0) && (tabDependentes.getSelectedRow() < getDependentesTM().getRowCount())) {
                dn = UtilitariosString.retiraMascara(getDependentesTM().getDependente(tabDependentes.getSelectedRow()).getDataNascimento());
            }
            else {
                return "";
            }
            return Utils.inverterData(dn);
        }
        return "";
    }

    public String getValor() {
        int col = tabDependentes.getSelectedColumn();
        int row = tabDependentes.getSelectedRow();
        if (row >= 0) {
            String valor;
            if (col == 4 && tabDependentes.isEditing()) {
                valor = (String)tabDependentes.getCellEditor(row, col).getCellEditorValue();
            }
            else if ((tabDependentes.getSelectedRow() >= 0) && (tabDependentes.getSelectedRow() < getDependentesTM().getRowCount())) {
                valor = getDependentesTM().getDependente(tabDependentes.getSelectedRow()).getValor();
            }
            else {
                return "";
            }
            // The text is parsed into a Valor and "" is returned when its content is zero or less,
            // so an amount of 0,00 reads as empty to the controller.
            Valor vl = new Valor();

            vl.setConteudo(valor);

            if (vl.getConteudo() <= 0) {
                return "";
            }
            return valor;
        }
        return "";
    }

    /**
     * Each setter writes to the selected row, so a row must be selected when the controller calls
     * it.
     */
    public void setId(String id) {
        getDependentesTM().getDependente(tabDependentes.getSelectedRow()).setId(id);
    }

    public void setCpf(String cpf) {
        getDependentesTM().getDependente(tabDependentes.getSelectedRow()).setCpf(cpf);
    }

    public void setNome(String nome) {
        // Unlike the other setters, the name goes through the model's setValueAt for column 1
        // instead of the row object.
        getDependentesTM().setValueAt(nome, tabDependentes.getSelectedRow(), 1);
    }

    public void setDtNascimento(String dataNascimento) {
        getDependentesTM().getDependente(tabDependentes.getSelectedRow()).setDataNascimento(dataNascimento);
    }

    public void setRelacaoDependencia(String relacaoDependencia) {
        getDependentesTM().getDependente(tabDependentes.getSelectedRow()).setCdRelacaoDependencia(RelacaoDependencia.getDecricao(relacaoDependencia));
    }

    public void setValor(String valor) {
        getDependentesTM().getDependente(tabDependentes.getSelectedRow()).setValor(valor);
    }

    /**
     * Records the failing column and its current text, shows the error, then reopens that cell's
     * editor with the text selected. exibindoErro is set before the dialog, so the verifier call
     * triggered by the dialog's focus change accepts without validating again.
     */
    public void exibirErro(final RetornoValidacaoDmed retornoValidacao) {
        final int row;
        Erro.EIdErro idErro = retornoValidacao.getIdErro();
        try {

            exibindoErro = true;
            row = tabDependentes.getSelectedRow();

            if (retornoValidacao.getIdAtributo() == IObjetoNegocio.EAtributos.DEPENDENTE_NI) {
                colAux = 0;
                txtAux = getCpf();
            }
            else if (retornoValidacao.getIdAtributo() == IObjetoNegocio.EAtributos.DEPENDENTE_NOME) {
                colAux = 1;
                txtAux = getNome();
            }
            else if (retornoValidacao.getIdAtributo() == IObjetoNegocio.EAtributos.DEPENDENTE_DATA_NASCIMENTO) {
                colAux = 2;
                txtAux = Utils.desinverterData(getDtNascimento());
            }
            else if (retornoValidacao.getIdAtributo() == IObjetoNegocio.EAtributos.DEPENDENTE_VALOR) {
                colAux = 4;
                txtAux = getValor();
            }
            // A birth-date confirmation result is not shown by ExibidorErro; only the cell is
            // re-focused.
            if (retornoValidacao.getIdErro() != Erro.EIdErro.DATA_NASCIMENTO_CONFIRMACAO) {
                ExibidorErro.exibir(retornoValidacao);
            }
            // Deferred with invokeLater so the focus and editor are restored after the current
            // event and any focus transfer it started have finished. row is captured, while colAux
            // and txtAux are read when the runnable runs.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    tabDependentes.requestFocusInWindow();
                    // A missing dependent CPF always sends the cursor to column 0 with its text
                    // emptied. Other errors reopen the column recorded in colAux with the saved
                    // text.
                    if (retornoValidacao.getIdErro() == Erro.EIdErro.CPF_DEPENDENTE_OBRIGATORIO) {
                        tabDependentes.changeSelection(row, 0, false, false);
                        tabDependentes.editCellAt(row, 0);
                    }
                    else {
                        tabDependentes.changeSelection(row, colAux, false, false);
                        tabDependentes.editCellAt(row, colAux);
                    }
                    DefaultCellEditor ce = (DefaultCellEditor)tabDependentes.getCellEditor(row, colAux);
                    JTextField tf = (JTextField)ce.getComponent();
                    if (idErro == Erro.EIdErro.CPF_DEPENDENTE_OBRIGATORIO) {
                        tf.setText("");
                    }
                    else {
                        tf.setText(txtAux);
                    }
                    tf.requestFocusInWindow();
                    tf.selectAll();
                    Utils.setSaindoDependente(false);
                }
            });
            // Cleared right after scheduling, before the deferred code runs; that code does not
            // touch the flag.
            exibindoErro = false;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reading consumes the flag, so two consecutive calls after setSaindo(true) return true and
     * then false.
     */
    public boolean getSaindo() {
        boolean s = saindo;
        saindo = false;
        return s;
    }
    public void setSaindo(boolean saindo) {
        // A pending edit is committed before the flag is set, so the leaving step does not discard
        // typed text.
        if (tabDependentes.isEditing()) {
            tabDependentes.getCellEditor().stopCellEditing();
        }
        this.saindo = saindo;
    }

    public boolean confirmarExclusao() {
        if (tabDependentes.isEditing()) {
            tabDependentes.getCellEditor().stopCellEditing();
        }
        // The pending edit is committed first, so the question quotes the name as stored in the
        // row.
        return ExibidorPergunta.exibir(String.format("Confirma a exclusão do dependente: %s?", getNome())) == JOptionPane.YES_OPTION;
    }

    /**
     * Deletes the selected row. If the grid becomes empty, a blank row is added. The previous row
     * is selected with cancelando set, so the verifier skips validation during that move. Deleting
     * row 0 selects row 0 with the counter at 1. Include and exclude stay disabled while an
     * unsaved blank row exists, and the total is recomputed.
     */
    public void excluir() {
        int row = tabDependentes.getSelectedRow();
        if (tabDependentes.isEditing()) {
            tabDependentes.getCellEditor().cancelCellEditing();
        }
        getDependentesTM().excluir(row);
        if (getDependentesTM().getRowCount() == 0) {
            adicionar("", "", "", "", "", "", true, true);
        }
        if (row > 0) {
            setCancelando(true);
            tabDependentes.changeSelection(row - 1, 0, false, false);
            setCancelando(false);
            setContador(row - 1, getDependentesTM().getRowCount());
        }
        else {
            tabDependentes.changeSelection(0, 0, false, false);
            setContador(1, getDependentesTM().getRowCount());
        }
        tabDependentes.grabFocus();
        if (getDependentesTM().hasEmptyRow()) {
            habilitarInclusaoExclusao(false);
        }
        refreshTotalizadores();
    }

    public void setHabilitar(boolean habilitar) {
        // Disabling empties the grid and sets the counter to 0, which also disables include and
        // exclude. Enabling empties it, then leaves one blank row selected at 0,0 with no editor
        // open.
        if (!habilitar) {
            if (tabDependentes.isEditing()) {
                tabDependentes.getCellEditor().cancelCellEditing();
            }
            getDependentesTM().removerTodos();
            setContador(0, 0);
        }
        else {
            getDependentesTM().removerTodos();
            if (getDependentesTM().getRowCount() == 0) {
                adicionar("", "", "", "", "", "", true, true);
            }
            if (tabDependentes.isEditing()) {
                tabDependentes.getCellEditor().cancelCellEditing();
            }
            tabDependentes.changeSelection(0, 0, false, false);
        }
        tabDependentes.setEnabled(habilitar);
    }

    /**
     * Acts only on a row the model reports as new. If it is the only row, that row is replaced
     * with a fresh blank row. Otherwise the row is removed and the row above is selected.
     * cancelando stays true throughout, so verifier calls caused by the selection changes accept
     * without validating.
     */
    public void cancelar() {
        cancelando = true;
        int row = tabDependentes.getSelectedRow();

        if (getDependentesTM().isNewRow(row)) {
            if (getDependentesTM().getRowCount() - 1 == 0) {
                if ((tabDependentes.getCellEditor() != null)) {
                    tabDependentes.getCellEditor().cancelCellEditing();
                }
                tabDependentes.changeSelection(0, 0, false, false);
                getDependentesTM().excluir(row);
                adicionar("", "", "", "", "", "", true, true);
            }
            else {
                // Stops editing through editingStopped before the row is removed, so no editor
                // stays open on a row that no longer exists.
                tabDependentes.editingStopped(new ChangeEvent(tabDependentes));
                getDependentesTM().excluir(row);
                tabDependentes.changeSelection(row - 1, 0, false, false);
            }
        }
        cancelando = false;
    }

    public void incluir() {
        // grabFocus only requests focus. If a navigation button still owns focus afterwards,
        // nothing is added on this call.
        tabDependentes.grabFocus();
        if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JButton) {
            return;
        }
        // At most one blank row is kept. If one exists, the last row is selected at column 0
        // instead of adding another.
        if (!getDependentesTM().hasEmptyRow()) {
            adicionar("", "", "", "", "", "", true, true);
            nullOld();
            habilitarInclusaoExclusao(false);
        }
        else {
            if (tabDependentes.isEditing()) {
                tabDependentes.getCellEditor().stopCellEditing();
            }
            int row = tabDependentes.getRowCount() - 1;
            tabDependentes.changeSelection(row, 0, false, false);
        }
    }

    /**
     * Include and exclude always take the value passed in, and cancel takes the opposite.
     */
    private void habilitarInclusaoExclusao(boolean b) {
        habilitar(INavegadorVisao.EComandos.INCLUIR, b);
        habilitar(INavegadorVisao.EComandos.EXCLUIR, b);
        habilitar(INavegadorVisao.EComandos.CANCELAR, !b);
    }

    public void tableChanged(TableModelEvent e) {
    }

    public void refreshTotalizadores() {
        // The model's total plus valorPagoAno is rounded to two decimals by String.format, which
        // uses the default locale's decimal separator. For example, 100.0 + 50.25 gives 150.25.
        // Valor then formats the result for display.
        Valor vl = new Valor(String.format("%.2f", (getDependentesTM().getTotalValor() + valorPagoAno)));
        vl.setCasasDecimais(2);
        lblTotal.setText(vl.getConteudoFormatado());
    }

    public void atualizarTotal(double valorPagoAno) {
        this.valorPagoAno = valorPagoAno;
        // Same as refreshTotalizadores, but stores the holder's amount first so later refreshes
        // keep including it.
        Valor vl = new Valor(String.format("%.2f", (getDependentesTM().getTotalValor() + this.valorPagoAno)));
        vl.setCasasDecimais(2);
        lblTotal.setText(vl.getConteudoFormatado());
    }

    public String getCdRelacaoDependencia() {
        int col = tabDependentes.getSelectedColumn();
        int row = tabDependentes.getSelectedRow();
        if (row >= 0) {
            // Column 3 is read from the table cell, which holds the description, even when it is
            // not being edited. The description is turned into its code.
            if (col == 3) {
                return RelacaoDependencia.getCodigo((String)tabDependentes.getValueAt(row, col));
            }
            if ((tabDependentes.getSelectedRow() >= 0) && (tabDependentes.getSelectedRow() < getDependentesTM().getRowCount())) {
                return RelacaoDependencia.getCodigo(getDependentesTM().getDependente(tabDependentes.getSelectedRow()).getCdRelacaoDependencia());
            }
            return "";
        }
        return "";
    }

    public boolean isHabilitado(EComandos comando) {
        return bnNavegador.isHabilitado(comando);
    }

    /**
     * While loading, the grid cannot take focus, so focus-driven selection, snapshots and the
     * renderer's auto-editing do not run. hasLostFocus reports this state.
     */
    public void setCarregando(boolean carregando) {
        if (carregando) {
            tabDependentes.setFocusable(false);
        }
        else {
            tabDependentes.setFocusable(true);
        }
        this.carregando = carregando;
    }

    public void navegar(EComandos comando) {
        int col = tabDependentes.getSelectedColumn();
        int row = tabDependentes.getSelectedRow();
        // Navigation runs only with two or more rows and keeps the current column. ANTERIOR from
        // row 0 gives -1, clamped to 0. PROXIMO from the last row gives the row count, clamped
        // back to the last index.
        if (tabDependentes.getRowCount() > 1) {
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
                    row = tabDependentes.getRowCount() - 1;
                    break;
                default:
                    break;
            }
            if (row < 0) {
                row = 0;
            }
            else if (row == tabDependentes.getRowCount()) {
                row--;
            }
            tabDependentes.changeSelection(row, col, false, false);
        }
    }

    public int getPosicao() {
        // One-based position. It is 0 when no row is selected, because getSelectedRow returns -1.
        return tabDependentes.getSelectedRow() + 1;
    }

    public int getTotal() {
        return tabDependentes.getRowCount();
    }

    /**
     * Finds the row whose id equals idDependente by linear search from row 0, so that id must be
     * present in the model. The attribute maps to its column. DEPENDENTE_NI, a null attribute and
     * unmapped attributes all use column 0. Any open editor is cancelled before the cell is
     * selected.
     */
    public void posicionar(int idDependente, IObjetoNegocio.EAtributos atributo) {
        int row = 0;
        int col = 0;
        while (!getDependentesTM().getDependente(row).getId().equals(String.valueOf(idDependente))) {
            row++;
        }
        if (atributo != null) {
            switch (atributo) {
                case DEPENDENTE_NOME:
                    col = 1;
                    break;
                case DEPENDENTE_DATA_NASCIMENTO:
                    col = 2;
                    break;
                case DEPENDENTE_CD_RELACAO_DEPENDENCIA:
                    col = 3;
                    break;
                case DEPENDENTE_VALOR:
                    col = 4;
                    break;
                default:
                    break;
            }
        }

        tabDependentes.requestFocusInWindow();
        if (tabDependentes.isEditing()) {
            tabDependentes.getCellEditor().cancelCellEditing();
        }
        tabDependentes.changeSelection(row, col, false, false);
        return;
    }

    public boolean isCancelando() {
        return cancelando;
    }

    public void setCancelando(boolean cancelando) {
        this.cancelando = cancelando;
    }

    public boolean hasLostFocus() {
        // Reports true exactly while setCarregando(true) has made the grid unfocusable.
        return !tabDependentes.isFocusable();
    }

    @SuppressWarnings("unused")
    private boolean isNewRecord() {
        if (tabDependentes.getSelectedRow() >= 0 && tabDependentes.getSelectedRow() < getDependentesTM().getRowCount()) {
            if (getDependentesTM().isNewRow(tabDependentes.getSelectedRow())) {
                return true;
            }
        }
        return false;
    }

    private DependentesTableModel getDependentesTM() {
        if (dependentesTM == null) {
            dependentesTM = (DependentesTableModel)tabDependentes.getModel();
        }
        return dependentesTM;
    }

    public void valueChanged(ListSelectionEvent e) {

    }

    private void atualizarOld() {
        // Taken in this order from the getters, so each value comes from the live editor if that
        // column is being edited. The date is unmasked a second time for comparison-free restore.
        idOld = this.getId();
        cpfOld = this.getCpf();
        nomeOld = this.getNome();
        dtNascimentoOld = UtilitariosString.retiraMascara(this.getDtNascimento());
        cdRelacaoDependenciaOld = this.getCdRelacaoDependencia();
        valorOld = this.getValor();
    }

    private void nullOld() {
        // Empty strings rather than nulls: undoing a cell of a freshly inserted row restores ""
        // for every column.
        idOld = "";
        cpfOld = "";
        nomeOld = "";
        dtNascimentoOld = "";
        cdRelacaoDependenciaOld = "";
        valorOld = "";
    }

    /**
     * Only considered when the grid has more than one row. The dependent at index equal to the row
     * count is looked up, and a missing object or blank id counts as unsaved. If the model also
     * holds an empty row, the last row is selected and cancelar removes it.
     */
    public void excluirRegistroNaoSalvo() {
        DependentesTableModel dtm = (DependentesTableModel)tabDependentes.getModel();
        int row = tabDependentes.getRowCount();
        boolean ehRegistroGravado;
        if (row > 1) {
            int id = dtm.getDependente(row) != null && StringUtils.isNotBlank(dtm.getDependente(row).getId()) ? Integer.parseInt(dtm.getDependente(row).getId()) : 0;
            ehRegistroGravado = id != 0;
            if ((dtm.hasEmptyRow()) && (!ehRegistroGravado)) {
                tabDependentes.changeSelection((row - 1), 0, false, false);
                cancelar();
            }
        }
    }

    /**
     * A row is saved when its id is non-blank and parses to a non-zero integer. A row must be
     * selected, because the selected index is passed to the model.
     */
    private boolean ehRegistroGravado() {
        DependentesTableModel btm = (DependentesTableModel)tabDependentes.getModel();
        int row = tabDependentes.getSelectedRow();
        int id = StringUtils.isNotBlank(btm.getDependente(row).getId()) ? Integer.parseInt(btm.getDependente(row).getId()) : 0;
        return id != 0;
    }
}
