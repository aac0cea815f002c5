/*
 * Swing panel that runs a pending-issues check through its controller and lists each reported
 * issue in a table, reading the issues from a pipe-separated result file. The controller drives
 * the panel through callbacks. onIniciandoVerificacao switches the buttons to running mode.
 * onRegistroVerificado re-reads the file, appends only the lines not yet shown and advances the
 * progress bar. onVerificacaoConcluida restores the buttons and shows the totals pushed in through
 * the setters. Hidden table columns carry the record type and identifiers, which onDuploClique
 * turns into a controller call that opens the matching screen and then minimizes the window.
 */
package serpro.dmed.visao.pendencia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.eclipse.wb.swing.FocusTraversalOnArray;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.pendencia.IVerificarPendenciasControlador;
import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.IDmedDAO;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.componentes.RegBotoes;
import serpro.dmed.visao.dmed.IDmedVisao;
import serpro.dmed.visao.gravardeclaracao.GravarDeclaracaoDialog;
import serpro.dmed.visao.pendencia.relatorio.IRelatorioVerificacaoPendencias;
import serpro.dmed.visao.pendencia.relatorio.RelatorioVerificacaoPendencias;

/**
 * The rawtypes suppression covers getColumnClass in the anonymous table, which returns the raw
 * Class type.
 */
@SuppressWarnings("rawtypes")
public class VerificarPendenciasPanel extends JPanel implements IVerificarPendenciasView {

    /**
     * Pixel widths 5 and 28, the same values the constructor gives the blank column 0 and the icon
     * column 1.
     */
    private final int OFFSET_TEXTO_INICIAL_GRID = 5;
    private final int OFFSET_ICONE_OK_GRID = 28;

    /**
     * Path of the result file: preencherGrid reads it, the report is generated from it and fechar
     * deletes it; it stays empty until setArquivo is called.
     */
    private String arquivo = new String();
    /**
     * Totals pushed in through the setters; atualizarContadores, the report and
     * configurarProgressBar read them, so they show whatever was set last.
     */
    private int totalAvisos,
            totalErros,
            totalRegistros,
            totalRegistrosVerificados;
    /**
     * verificarAoIniciar makes abrir start a check by itself; temPendencias is read through the
     * controller's view by the watcher thread to decide whether the wizard may advance.
     */
    private boolean verificarAoIniciar,
            temPendencias;

    private IVerificarPendenciasControlador controlador;
    private JTable tabErros;
    private DefaultTableModel model;
    private JScrollPane scrollPane;
    private JPanel panel;
    private JProgressBar progressBar;
    private JCheckBox cbMostrarAvisos;
    private JButton btnVerificarPendencias;
    private JButton btnPararVerificacao;
    private JButton btnRelatorio;
    private JButton btnPosicionar;
    private JLayeredPane paneContadores;
    private JLabel lblTotalAvisos;
    private JLabel lblTotalErros;
    private JLabel lblTotalRegistros;
    private JLabel lblRegistrosVerificados;
    private JLabel lblVerificacaoPendenciasConcluida;
    
    private FontMetrics fontMetrics;
    /**
     * Width computed for the message column by the last preencherGrid; it reaches the column only
     * in the branch where the longest line is wider than the scroll pane.
     */
    private int messgW = 0;
    
    /**
     * Flags set from outside the panel and copied into the printed report by onBotaoRelatorio.
     */
    private boolean existeErroInformacoes;
    private boolean existeErroResponsavel;
    private boolean existeErroOperadora;
    private boolean existeErroPrestador;
    
    /**
     * Watcher thread, started by verificarPendencias only when a save wizard dialog is attached.
     */
    private Thread threadVP;
    /**
     * Save wizard dialog whose Avançar button is held disabled during a check; it stays null
     * unless setAssistenteGravarDeclaracaoVisao supplies one.
     */
    private GravarDeclaracaoDialog viewGravacaoDeclaracao;
    
    /**
     * Construtor, inicializa todos os campos e ajusta seu tamanho.
     */
    public VerificarPendenciasPanel() {
        // With setLayout(null) below, every child is placed by its own setBounds coordinates
        // inside this 800 x 541 area.
        setBounds(100, 100, 800, 541);

        // Tabela de Erros
        // ----------------------------------------------------------
        // define modelo da tabela
        String[] columnNames = { 
                "EmBranco",
                "IconeOK",
                "Mensagem", 
                "TipoMensagem",
                "TipoRegistro",
                "IdAtributo",
                "IdTitular", 
                "IdDependente",
                "IdResponsavelPgto",
                "IdBeneficiario",
                "IdReembolsoTitular", 
                "IdReembolsoDependente"
              };
        Object[][] data = new Object[][] { };
        // Twelve columns. Column 0 is a 5-pixel margin, column 1 holds the icon and column 2 the
        // message. From column 3 on, the columns are zero-width carriers: 3 the message type, 4
        // the record type code, 5 the attribute name and 6 to 11 the identifiers used when
        // positioning.
        model = new DefaultTableModel(data, columnNames);

        // cria tabela de erros, com celulas nao editaveis
        tabErros = new JTable(model) {
            // Every column reports JLabel.class, so every cell goes through the
            // GridPendenciaRenderer registered for JLabel below, whatever the stored value's type.
            @Override
            public Class getColumnClass(int column) {
                return JLabel.class;
            }

            @Override
            public boolean isCellEditable(int rowIndex, int colIndex) {
                // Rows are read-only, so a double click goes to the positioning logic instead of
                // starting a cell editor.
                return false;
            }
                // Once preencherGrid widens the message column past the viewport, this returns
                // false and the scroll pane shows a horizontal bar. The null check covers calls
                // made before scrollPane is assigned later in the constructor.
                public boolean getScrollableTracksViewportWidth() {
                    /*
                 * Se a largura da tabela for menor a largura da viewport,
                 * então a tabela se expande para preencher a viewport.
                 */
                if (scrollPane != null) {
                    return getPreferredSize().width < scrollPane.getViewport().getWidth();
                }
                else {
                    return false;
                }
                  }
        };
        tabErros.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
        tabErros.setFillsViewportHeight(true);
        // No header is shown; the rows are the only content.
        tabErros.setTableHeader(null);
        // linha do contorno da tabela (a grid e desabilitada abaixo)
        tabErros.setBorder(new LineBorder(new Color(0, 0, 0)));
        // Grid lines are off, so the line border set just above is the table's only outline.
        tabErros.setShowGrid(false);
        // renderizador das celulas da grid de pendencias
        tabErros.setDefaultRenderer(JLabel.class, new GridPendenciaRenderer());
        // Habilita o botao Posicionar quando uma linha de detalhe estiver
        // selecionada.
        ListSelectionModel selectionModel = tabErros.getSelectionModel();
        selectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e)  {
                // Enables Posicionar for any selected row except title rows, whose type code in
                // column 4 is "Ti" and which carry no target to open. When the selection becomes
                // empty (row -1), the button keeps its previous state.
                int row = tabErros.getSelectedRow();
                @SuppressWarnings("unused")
                int column = tabErros.getSelectedColumn();
    
                if (row >= 0) {
                    if (!tabErros.getValueAt(row, 4).toString().equals("Ti")) {
                        btnPosicionar.setEnabled(true);
                    } else {
                        btnPosicionar.setEnabled(false);
                    } // if close
                } // if close
            } // valueChanged close
        }); // addListSelectionListener close
        // altura da linha
            tabErros.setRowHeight(20);
        // adicionar listener
        tabErros.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The first click of the double click has already selected the cell, so the
                // selected row and column are the ones that were clicked.
                if (e.getClickCount() == 2) {
                    JTable target = (JTable) e.getSource();
                    int row = target.getSelectedRow();
                    int column = target.getSelectedColumn();
                    onDuploClique(row, column);
                }
            }
        });
        // esconde algumas colunas
        setLarguraColuna(0, 5);
            // Columns 0 and 1 are pinned to 5 and 28 pixels; setLarguraColuna sets min, max and
            // preferred to the same value, so the user cannot resize them.
            setLarguraColuna(1, 28);
        // Zero width from column 3 to the last, which keeps the routing data in the model but off
        // screen.
        ocultarColunas(3);

        // The label only supplies FontMetrics for the table font; preencherGrid uses them to
        // measure the longest line in pixels.
        JLabel fmLabel = new JLabel();
        fontMetrics=fmLabel.getFontMetrics(tabErros.getFont());

        scrollPane = new JScrollPane();
        scrollPane.setBounds(4, 5, 785, 396);
        scrollPane.setViewportView(tabErros);
        // The preferred size works out to 782 x 341 from the 800 x 541 bounds; under the null
        // layout the explicit bounds above decide the actual placement.
        scrollPane.setPreferredSize(new Dimension(getBounds().width - 18, getBounds().height - 200));
        setLayout(null);
        add(scrollPane);

        // Botoes
        // ----------------------------------------------------------
        panel = new JPanel();
        // Control strip below the table, running from y 400 to the bottom edge at 541.
        panel.setBounds(0, 400, 790, 141);
        add(panel);
        panel.setLayout(null);
        setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[]{btnVerificarPendencias, btnPararVerificacao, btnRelatorio, cbMostrarAvisos, scrollPane, tabErros, paneContadores, progressBar, lblTotalAvisos, lblTotalErros, lblTotalRegistros, lblRegistrosVerificados}));

        // Shares its spot with the progress bar (y 58 against 59). onIniciandoVerificacao shows
        // the bar and hides this label, and onVerificacaoConcluida does the reverse.
        // setMensagemResultado replaces this text with the final outcome.
        lblVerificacaoPendenciasConcluida = new JLabel("Verificação de pendências concluída.");
        lblVerificacaoPendenciasConcluida.setVisible(false);
        lblVerificacaoPendenciasConcluida.setHorizontalAlignment(SwingConstants.LEFT);
        lblVerificacaoPendenciasConcluida.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
        lblVerificacaoPendenciasConcluida.setBounds(212, 58, 340, 15);
        panel.add(lblVerificacaoPendenciasConcluida);

        progressBar = new JProgressBar();
        progressBar.setBounds(202, 59, 350, 14);
        panel.add(progressBar);
        
        btnPararVerificacao = new JButton("Parar verificação");
        btnPararVerificacao.setBounds(12, 40, 182, 28);
        panel.add(btnPararVerificacao);

        btnPararVerificacao.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator +"parar.gif"));
        btnPararVerificacao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evento) {
                onBotaoPararVerificacao();
            } // fim do metodo actionPerformed
        } // fim da classe anonima
        );
        btnPararVerificacao.setMnemonic('P');

        btnVerificarPendencias = new JButton("Verificar pendências");
        btnVerificarPendencias.setBounds(12, 6, 182, 28);
        panel.add(btnVerificarPendencias);
        btnVerificarPendencias.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "ok.gif"));

        // Listener btnVerificarPendencias
        // ----------------------------------------------------------
        btnVerificarPendencias.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evento) {
                onBotaoVerificarPendencias();
            } // fim do metodo actionPerformed
        } // fim da classe anonima
        );
        btnVerificarPendencias.setMnemonic('V');

        btnRelatorio = new JButton("Relatório");
        btnRelatorio.setBounds(12, 110, 182, 28);

        panel.add(btnRelatorio);
        btnRelatorio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evento) {
                onBotaoRelatorio();
            }
        });
        btnRelatorio.setMnemonic('R');
        btnRelatorio.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "imprimir.gif"));

        btnPosicionar = new JButton("Localizar Erros/Avisos");
        // Starts disabled. The selection listener enables it for non-title rows, and configurar
        // and onIniciandoVerificacao disable it again.
        btnPosicionar.setEnabled(false);
        btnPosicionar.setBounds(12, 73, 182, 28);
        panel.add(btnPosicionar);

        btnPosicionar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evento) {
                // Rejects an empty selection with a message before positioning; onBotaoPosicionar
                // also returns quietly on a negative row or column.
                if (tabErros.getSelectedRow() < 0) {
                    ExibidorErro.exibirErro("Selecione um erro/aviso onde posicionar.");
                } else {
                    onBotaoPosicionar();
                }
            }
        });
        btnPosicionar.setMnemonic('L');
        btnPosicionar.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "posicionar.gif"));

        paneContadores = new JLayeredPane();
        // Counter group; it is hidden while a check runs and shown with the final values by
        // onVerificacaoConcluida.
        paneContadores.setBounds(472, 6, 306, 90);
        panel.add(paneContadores);

        JLabel lblNewLabel = new JLabel("Total de avisos:");
        lblNewLabel.setBounds(133, 12, 98, 15);
        paneContadores.add(lblNewLabel);
        lblNewLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lblNewLabel.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
        
        lblTotalAvisos = new JLabel("0");
        lblTotalAvisos.setHorizontalAlignment(SwingConstants.LEFT);
        lblNewLabel.setLabelFor(lblTotalAvisos);
        lblTotalAvisos.setBounds(237, 12, 69, 15);
        paneContadores.add(lblTotalAvisos);

        lblTotalErros = new JLabel("0");
        lblTotalErros.setHorizontalAlignment(SwingConstants.LEFT);
        lblTotalErros.setBounds(237, 33, 69, 15);
        lblTotalErros.setName("Total de erros");
        paneContadores.add(lblTotalErros);

        lblTotalRegistros = new JLabel("0");
        lblTotalRegistros.setHorizontalAlignment(SwingConstants.LEFT);
        lblTotalRegistros.setBounds(237, 54, 69, 15);
        paneContadores.add(lblTotalRegistros);

        lblRegistrosVerificados = new JLabel("0");
        lblRegistrosVerificados.setHorizontalAlignment(SwingConstants.LEFT);
        lblRegistrosVerificados.setBounds(237, 75, 69, 15);
        paneContadores.add(lblRegistrosVerificados);

        JLabel lblNewLabel_3 = new JLabel("Titulares/Responsáveis verificados:");
        lblNewLabel_3.setLabelFor(lblRegistrosVerificados);
        lblNewLabel_3.setBounds(12, 75, 219, 15);
        paneContadores.add(lblNewLabel_3);
        lblNewLabel_3.setHorizontalAlignment(SwingConstants.RIGHT);
        lblNewLabel_3.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        JLabel lblNewLabel_2 = new JLabel("Titulares/Responsáveis:");
        lblNewLabel_2.setLabelFor(lblTotalRegistros);
        lblNewLabel_2.setBounds(83, 54, 148, 15);
        paneContadores.add(lblNewLabel_2);
        lblNewLabel_2.setHorizontalAlignment(SwingConstants.RIGHT);
        lblNewLabel_2.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        JLabel lblNewLabel_1 = new JLabel("Total de erros:");
        lblNewLabel_1.setLabelFor(lblTotalErros);
        lblNewLabel_1.setBounds(139, 33, 92, 15);
        paneContadores.add(lblNewLabel_1);
        lblNewLabel_1.setHorizontalAlignment(SwingConstants.RIGHT);
        lblNewLabel_1.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));

        cbMostrarAvisos = new JCheckBox("Mostrar avisos");
        cbMostrarAvisos.setBounds(198, 8, 116, 23);
        panel.add(cbMostrarAvisos);
        // Checked by default. Its state is read once when a check starts and the box is disabled
        // while the check runs, so a change only affects the next check.
        cbMostrarAvisos.setSelected(true);
        cbMostrarAvisos.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
        cbMostrarAvisos.setMnemonic('M');
        // Initial empty state. configurarProgressBar runs here with totalRegistros still 0, so the
        // bar's maximum becomes meaningful only after the total is set and onIniciandoVerificacao
        // reconfigures the bar.
        limparGrid();
        limparContadores();
        configurarProgressBar();
        viewGravacaoDeclaracao = null;
    } // method VerificarPendenciasPanel

    /**
     * Posiciona a tela de movimento no local onde o duplo clique ocorreu para modificar.
     * 
     * @param row
     * @param column
     */
    private void onDuploClique(int row, int column) {
        // Does nothing while Posicionar is hidden (after alterarPosicaoBotoes) or disabled, so the
        // button state also gates double-click navigation. Rows with no type in column 4, title
        // rows "Ti" and unknown codes fall through without any action.
        if (btnPosicionar.isVisible() && btnPosicionar.isEnabled()) {
            if (tabErros.getValueAt(row, 4) == null) {
                return;
            }
            // Each branch calls posicionar with a view, an id, an index, a reimbursement number
            // and an attribute. The attribute always comes from column 5 and must name an
            // EAtributos constant, since valueOf throws IllegalArgumentException otherwise. D and
            // R both open the declarant screen with an empty id and zero indexes.
            if (tabErros.getValueAt(row, 4).equals("D")) {
                controlador.posicionar(IDmedVisao.EDmedVisao.DECLARANTE, "", 0, 0, IObjetoNegocio.EAtributos.valueOf(tabErros.getValueAt(row, 5).toString()));
                minimize();
            } else if (tabErros.getValueAt(row, 4).equals("R")) {
                controlador.posicionar(IDmedVisao.EDmedVisao.DECLARANTE, "", 0, 0, IObjetoNegocio.EAtributos.valueOf(tabErros.getValueAt(row, 5).toString()));
                minimize();
            } else if (tabErros.getValueAt(row, 4).equals("T")) {
                // Titular rows pass the titular id from column 6.
                controlador.posicionar(IDmedVisao.EDmedVisao.TITULAR, tabErros.getValueAt(row, 6).toString(), 0, 0, IObjetoNegocio.EAtributos.valueOf(tabErros.getValueAt(row, 5).toString()));
                minimize();
            } else if (tabErros.getValueAt(row, 4).equals("Dp")) {
                // A dependent row adds the integer in column 7 as the index. For example, a row
                // with "t1" in column 6 and "2" in column 7 calls posicionar with TITULAR, "t1",
                // 2, 0.
                controlador.posicionar(IDmedVisao.EDmedVisao.TITULAR, tabErros.getValueAt(row, 6).toString(), Integer.parseInt(tabErros.getValueAt(row, 7).toString()), 0, IObjetoNegocio.EAtributos.valueOf(tabErros.getValueAt(row, 5).toString()));
                minimize();
            } else if (tabErros.getValueAt(row, 4).equals("RT")) {
                // Reimbursement rows put the reimbursement number in the fourth argument. RT reads
                // it from column 10 with index 0, while RD reads the dependent index from column 7
                // and the number from column 11. These cells must hold integers or parseInt throws
                // NumberFormatException.
                controlador.posicionar(IDmedVisao.EDmedVisao.REEMBOLSO_TITULAR, tabErros.getValueAt(row, 6).toString(), 0, Integer.parseInt(tabErros.getValueAt(row, 10).toString()), IObjetoNegocio.EAtributos.valueOf(tabErros.getValueAt(row, 5).toString()));
                minimize();
            } else if (tabErros.getValueAt(row, 4).equals("RD")) {
                controlador.posicionar(IDmedVisao.EDmedVisao.REEMBOLSO_DEPENDENTE, tabErros.getValueAt(row, 6).toString(), Integer.parseInt(tabErros.getValueAt(row, 7).toString()), Integer.parseInt(tabErros.getValueAt(row, 11).toString()), IObjetoNegocio.EAtributos.valueOf(tabErros.getValueAt(row, 5).toString()));
                minimize();
            } else if (tabErros.getValueAt(row, 4).equals("RP")) {
                // Payment-responsible rows use the id in column 8. A beneficiary row ("B") adds
                // the integer index from column 9 under the same RESPONSAVEL_PAGAMENTO view.
                controlador.posicionar(IDmedVisao.EDmedVisao.RESPONSAVEL_PAGAMENTO, tabErros.getValueAt(row, 8).toString(), 0, 0, IObjetoNegocio.EAtributos.valueOf(tabErros.getValueAt(row, 5).toString()));
                minimize();
            } else if (tabErros.getValueAt(row, 4).equals("B")) {
                controlador.posicionar(IDmedVisao.EDmedVisao.RESPONSAVEL_PAGAMENTO, tabErros.getValueAt(row, 8).toString(), Integer.parseInt(tabErros.getValueAt(row, 9).toString()), 0, IObjetoNegocio.EAtributos.valueOf(tabErros.getValueAt(row, 5).toString()));
                minimize();
            }

        }
    }

    /**
     * Empties the model by removing row 0 until the count reaches zero, firing one removal event
     * per row.
     */
    private void limparGrid() {
        while (model.getRowCount() > 0) {
            model.removeRow(0);
        }

    }

    /**
     * Title rows carry the message in field 2 rather than field 3 and leave the attribute and all
     * ids empty.
     */
    private void incluirLinhaTitulo(List<String> linha) {
        model.addRow(new Object[] { 
                        "", 
                        "", 
                        linha.get(2), 
                        linha.get(0), 
                        linha.get(1), 
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "" });
    }

    /**
     * Field mapping shared by most helpers: field 0 goes to column 3 (message type), field 1 to
     * column 4 (record type), field 2 to column 5 (attribute) and field 3 to column 2 (message).
     * Declarant rows stop there.
     */
    private void incluirLinhaDmed(List<String> linha) {
        model.addRow(new Object[] { 
                        "", 
                        "", 
                        linha.get(3), 
                        linha.get(0), 
                        linha.get(1), 
                        linha.get(2), 
                        "",
                        "",
                        "",
                        "",
                        "",
                        "" });
    }

    /**
     * Same layout as the declarant row; onDuploClique also sends both row types to the declarant
     * screen.
     */
    private void incluirLinhaResponsavel(List<String> linha) {
        model.addRow(new Object[] {
                        "",
                        "",
                        linha.get(3),
                        linha.get(0),
                        linha.get(1),
                        linha.get(2),
                        "",
                        "",
                        "",
                        "",
                        "",
                        "" });
    }

    /**
     * Adds field 4 as the titular id in column 6.
     */
    private void incluirLinhaTitularPlano(List<String> linha) {
        model.addRow(new Object[] {
                        "",
                        "",
                        linha.get(3),
                        linha.get(0),
                        linha.get(1),
                        linha.get(2),
                        linha.get(4),
                        "",
                        "",
                        "",
                        "",
                        "" });
    }

    /**
     * Field 4 goes to column 8, the payment-responsible id, not to the titular column.
     */
    private void incluirLinhaResponsavelPgto(List<String> linha) {
        model.addRow(new Object[] { 
                        "", 
                        "", 
                        linha.get(3), 
                        linha.get(0), 
                        linha.get(1),
                        linha.get(2),
                        "", 
                        "", 
                        linha.get(4), 
                        "", 
                        "", 
                        "" });
    }

    /**
     * Field 4 is the titular id in column 6 and field 5 the dependent index in column 7, which
     * onDuploClique parses as an int.
     */
    private void incluirLinhaDependente(List<String> linha) {
        model.addRow(new Object[] {
                        "",
                        "",
                        linha.get(3),
                        linha.get(0),
                        linha.get(1),
                        linha.get(2),
                        linha.get(4),
                        linha.get(5),
                        "",
                        "",
                        "",
                        "" });
    }

    /**
     * Field 4 is the payment-responsible id in column 8 and field 5 the beneficiary index in
     * column 9.
     */
    private void incluirLinhaBeneficiario(List<String> linha) {
        model.addRow(new Object[] { 
                        "",
                        "",
                        linha.get(3),
                        linha.get(0),
                        linha.get(1),
                        linha.get(2),
                        "",
                        "",
                        linha.get(4),
                        linha.get(5),
                        "",
                        "" });
    }

    /**
     * Field 4 is the titular id in column 6, and field 5 lands in column 10 as the titular
     * reimbursement number.
     */
    private void incluirLinhaReembolsoTitular(List<String> linha) {
        model.addRow(new Object[] {
                        "",
                        "",
                        linha.get(3),
                        linha.get(0),
                        linha.get(1),
                        linha.get(2),
                        linha.get(4),
                        "",
                        "",
                        "",
                        linha.get(5),
                        ""  });
    }

    /**
     * Reads seven fields: the titular id, the dependent index and, in column 11, the dependent
     * reimbursement number from field 6.
     */
    private void incluirLinhaReembolsoDependente(List<String> linha) {
        model.addRow(new Object[] {
                        "",
                        "",
                        linha.get(3),
                        linha.get(0),
                        linha.get(1),
                        linha.get(2),
                        linha.get(4),
                        linha.get(5),
                        "",
                        "",
                        "",
                        linha.get(6)  });
    }

    public void preencherGrid()  {
        int total = model.getRowCount();
        String maiorLinha = "";
        List<String> linhaTxt = UtilsFile.readArquivo(arquivo);

        total = model.getRowCount();
        for (int i = total; i < linhaTxt.size(); i++){

            String linha = linhaTxt.get(i);

            // The -1 limit keeps trailing empty fields, so a line ending in "|" still yields the
            // field count the helpers index into. A line with fewer fields than its helper reads
            // makes get throw IndexOutOfBoundsException.
            List<String> listaCampos = new ArrayList<String>(Arrays.asList(linha.split("\\|", -1)));

            // The longest raw line, separators included, is what gets measured when sizing column
            // 2.
            if (linha.length() > maiorLinha.length()){
                maiorLinha = linha;
            }

            // Field 1 is the record type code; a line with any other code adds no row.
            if (listaCampos.get(1).equals("Ti")) {
                incluirLinhaTitulo(listaCampos);
            }
            else if (listaCampos.get(1).equals("D")) {
                incluirLinhaDmed(listaCampos);
            }
            else if (listaCampos.get(1).equals("R")){ // Responsável.
                incluirLinhaResponsavel(listaCampos);
            }
            else if (listaCampos.get(1).equals("T")) { // Titular.
                incluirLinhaTitularPlano(listaCampos);
            }
            else if (listaCampos.get(1).equals("Dp")) { // Dependente.
                incluirLinhaDependente(listaCampos);
            }
            else if (listaCampos.get(1).equals("RT")) { // Reembolso Titular.
                incluirLinhaReembolsoTitular(listaCampos);
            }
            else if (listaCampos.get(1).equals("RD")) { // Reembolso Dependente.
                incluirLinhaReembolsoDependente(listaCampos);
            }
            else if (listaCampos.get(1).equals("RP")) { // Responsável Pagamento.
                incluirLinhaResponsavelPgto(listaCampos);
            }
            else if (listaCampos.get(1).equals("B")){ // Beneficiário.
                incluirLinhaBeneficiario(listaCampos);
            }
        }
        // Dimensiona a largura da coluna mensagem.
        int linhaW = fontMetrics.stringWidth(maiorLinha);
        // A 1000-pixel line in a 785-pixel scroll pane gives messgW 1120 and pins column 2 at that
        // width, which turns on horizontal scrolling through getScrollableTracksViewportWidth. A
        // 500-pixel line only records messgW as 745 and leaves the column unchanged.
        if (linhaW < scrollPane.getWidth()) {
            messgW = scrollPane.getWidth() - 40;
        }
        else {
            messgW = linhaW +  120;
            if (linhaW > 0) {
                setLarguraColuna(2, messgW);
                // After the width change, the hidden columns are zeroed again and the table is set
                // once more as the viewport view.
                ocultarColunas(3);
                scrollPane.setViewportView(tabErros);
            }
        }
    }

    private void configurarProgressBar(){
        progressBar.setMinimum(0);
        // The maximum is the total record count, so setTotalRegistros must run before
        // onIniciandoVerificacao for the bar to reach its end. Each onRegistroVerificado adds 1 to
        // the value.
        progressBar.setMaximum(totalRegistros);
        progressBar.setValue(0);
    }

    private void incrementarProgressBar(){
        progressBar.setValue(progressBar.getValue() + 1);
    }

    /**
     * Resets only the label text; the total fields keep their values until the setters change
     * them.
     */
    private void limparContadores() {
        lblTotalAvisos.setText("0");
        lblTotalErros.setText("0");
        lblRegistrosVerificados.setText("0");
        lblTotalRegistros.setText("0");
    }
    
    private void atualizarContadores(){
        lblTotalAvisos.setText(String.valueOf(totalAvisos));
        lblTotalErros.setText(String.valueOf(totalErros));
        lblRegistrosVerificados.setText(String.valueOf(totalRegistrosVerificados));
        lblTotalRegistros.setText(String.valueOf(totalRegistros));
    }

    
    /**
     * Clears the grid and counters before the controller starts, so rows from a previous run are
     * gone and preencherGrid appends from row 0. The only option passed is the checkbox state.
     */
    private void verificarPendencias() {
        limparGrid();
        limparContadores();
        controlador.verificarPendencias(getMostrarAvisos());
        
        // The watcher thread runs only when a wizard dialog was attached through
        // setAssistenteGravarDeclaracaoVisao.
        if (viewGravacaoDeclaracao!=null) {
           
            // Mantem o botao Avancar desabilitado ate a verificacao terminar
            threadVP = new Thread(){
                public void run(){
                    // Polls every 10 ms and disables Avançar on each pass until the controller
                    // reports the check has run. An interruption is ignored and the loop keeps
                    // going.
                    while (true) {
                        viewGravacaoDeclaracao.desabilitar(RegBotoes.TBAVANCAR);
                        
                        try {
                            Thread.sleep(10);                          
                        }
                        catch (InterruptedException e) {
                        
                        }
                        
                        if (controlador.jaExecutouVerificarPendencias()) 
                            break;
                    }
                    
                    // After the check, Avançar is re-enabled only when the controller's view
                    // reports no pending issues; otherwise it stays disabled.
                    if (!(((IVerificarPendenciasView)controlador.getVisao()).getTemPendencias()))
                        viewGravacaoDeclaracao.habilitar(RegBotoes.TBAVANCAR);                    
                }                
            };
            
            threadVP.start();
            
        }
        
    }

    private void pararVerificacaoPendencias() {
        if (controlador!= null) {
            controlador.pararVerificacaoPendencias();
        }
    }

    private void onBotaoVerificarPendencias() {
        verificarPendencias();
    }

    private void onBotaoPararVerificacao() {
        controlador.pararVerificacaoPendencias();
    }

    private void onBotaoRelatorio() {

        // Returns without a message when Utils.TemImpressora reports false.
        if (!Utils.TemImpressora())
            return;

        // Loads the declaration through a DAO opened for the VERIFICACAO operation, only to take
        // the declarant's formatted NI and name for the report header. The totals and the four
        // flags come from this panel's fields, and the report lines come from the result file.
        IDmedDAO dao = new DmedDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);

        IDmed dmed = dao.consultar();
        IRelatorioVerificacaoPendencias relatorio = new RelatorioVerificacaoPendencias();
        relatorio.setCnpjDeclarante(dmed.getDeclarante().getNi().getConteudoFormatado());
        relatorio.setNomeDeclarante(dmed.getDeclarante().getNome().asString());
        relatorio.setTotalAvisos(totalAvisos);
        relatorio.setTotalErros(totalErros);
        relatorio.setExisteErroInformacoes(isExisteErroInformacoes());
        relatorio.setExisteErroResponsavel(isExisteErroResponsavel());
        relatorio.setExisteErroOperadora(isExisteErroOperadora());
        relatorio.setExisteErroPrestador(isExisteErroPrestador());
        relatorio.gerar(arquivo);
    }

    private void onBotaoPosicionar() {
        int row =  tabErros.getSelectedRow();
        int column = tabErros.getSelectedColumn();
        if (row < 0) {
            return;
        }
        if (column < 0) {
            return ;
        }
        onDuploClique(row, column);
    }
    
    /**
     * Climbs at most two levels looking for a JFrame and returns the component reached even if it
     * is not one. minimize checks the type, while mostrar calls setVisible on whatever comes back.
     */
    private Component getComponentParent(){
        Component c = getParent();
        if (!(c instanceof JFrame)) {
            c = c.getParent();
        }
        
        if (!(c instanceof JFrame)) {
              c = c.getParent();              
         }

        return c;
           
    }
    
    public void minimize(){
        Component c = getComponentParent(); 
        if (c instanceof JFrame) {

            // Notifies the main frame through habitarVP(true), then iconifies and hides the window
            // holding this panel; mostrar makes it visible again.
            Utils.getPrincipalFrame().habitarVP(true);

            JFrame parent = (JFrame)c;
            parent.setExtendedState(JFrame.ICONIFIED);
            parent.setVisible(false);

        }        
    } 
    
    /**
     * Coloca os componentes no estado inicial, antes da verificacao.
     */
    public void configurar(){
        // Idle state before a check: only Verificar is enabled, and the counters, progress bar and
        // result label are hidden.
        btnVerificarPendencias.setEnabled(true);
        btnPararVerificacao.setEnabled(false);
        btnPosicionar.setEnabled(false);
        btnRelatorio.setEnabled(false);
        paneContadores.setVisible(false);
        progressBar.setVisible(false);
        lblVerificacaoPendenciasConcluida.setVisible(false);
    }
    
    public String getArquivo(){
        return arquivo;
    }

    public boolean getMostrarAvisos(){
        return cbMostrarAvisos.isSelected();
    }
    
    public boolean getTemPendencias(){
        return temPendencias;
    }

    public void setArquivo(String arquivo){
        this.arquivo = arquivo;
    }
    
    public void setTemPendencias(boolean valor){
        temPendencias = valor;
    }
    
    public void setTotalAvisos(int valor){
        totalAvisos = valor;
    }
    
    public void setTotalErros(int valor){
        totalErros = valor;
    }
    
    public void setTotalRegistros(int valor){
        totalRegistros = valor;
    }
    
    public void setTotalRegistrosVerificados(int valor){
        totalRegistrosVerificados = valor;
    }
    
    public void setVerificarAoIniciar(boolean valor){
        verificarAoIniciar = valor;
    }

    public void abrir(){
        mostrar();
        // doClick runs the Verificar button's listener just as a real press would. It is skipped
        // while the controller is already running, so reopening the panel does not start a second
        // check.
        if (verificarAoIniciar && !controlador.isEmExecucao()){
            btnVerificarPendencias.doClick();
        }
    }
    
    public void mostrar(){
        Component c = getComponentParent(); 
        c.setVisible(true);  
    }  

    public void fechar(){
        // Stops any running check, then deletes the result file. Any exception from the existence
        // check or the delete is swallowed, so closing always completes.
        this.pararVerificacaoPendencias();  
       try {
            if (UtilsFile.fileExists(arquivo)){
                UtilsFile.deleteFile(arquivo);
            }
        } catch (Exception e){ 
        }
    }
    
    public Object getObjeto(){
        return this;
    }
     
    public void setControlador(IControlador controlador){
        // The cast requires a verification controller; any other IControlador throws
        // ClassCastException here.
        this.controlador = (IVerificarPendenciasControlador)controlador;    
    }
    
    public void setDefaultFoco(){
        if (btnVerificarPendencias.isFocusable())
            btnVerificarPendencias.requestFocusInWindow();
    }
   
    @Override
    public void onRegistroVerificado() {
        // The grid is refreshed from the file first, then the bar advances one step per verified
        // record.
        preencherGrid();
        incrementarProgressBar();
    }

    @Override
    public void onIniciandoVerificacao() {
        // Running state. The checkbox is disabled so the option shown matches the running check,
        // and the progress maximum is re-read from totalRegistros.
        btnVerificarPendencias.setEnabled(false);
        btnPararVerificacao.setEnabled(true);
        btnPosicionar.setEnabled(false);
        btnRelatorio.setEnabled(false);
        paneContadores.setVisible(false);
        progressBar.setVisible(true);
        lblVerificacaoPendenciasConcluida.setVisible(false);
        cbMostrarAvisos.setEnabled(false);
        configurarProgressBar();
        
        if (btnPararVerificacao.isFocusable())
            btnPararVerificacao.requestFocusInWindow();        
    }
    
    public void onVerificacaoConcluida(boolean sucesso) {
        cbMostrarAvisos.setEnabled(true);
        paneContadores.setVisible(true);
        progressBar.setVisible(false);
        lblVerificacaoPendenciasConcluida.setVisible(true);
        btnPararVerificacao.setEnabled(false);
        btnVerificarPendencias.setEnabled(true);
        // The report button stays disabled when the check produced no rows.
        if (model.getRowCount() > 0) {
            btnRelatorio.setEnabled(true);
        }
        // Shows the totals set before this call; the result text then replaces the label's message
        // according to sucesso.
        atualizarContadores();
        if (sucesso) {
            setMensagemResultado("Verificação de pendências concluída.");           
        }
        else {
            setMensagemResultado("Verificação de pendências interrompida");
        }
    }

    public JPanel getControles(){
        return panel;
    }
    
    @Override
    public JScrollPane getTable(){
        return scrollPane;
    }

    @Override
    public JButton getBtnVerificarPendencias() {
        return btnVerificarPendencias;
    }
    
    @Override
    public JButton getBtnPararVerificacao(){
        return btnPararVerificacao;
    }
    
    @Override
    public JButton getBtnPosicionar(){
        return btnPosicionar;
    }

    @Override
    public void setMensagemResultado(String texto) {
        lblVerificacaoPendenciasConcluida.setText(texto);
    }

    @Override
    public JTable getTabela(){
        return tabErros;
    }
    
    public void alterarPosicaoBotoes(){
        // Moves Relatório to where Posicionar was and hides Posicionar. Hiding it also stops
        // double-click positioning, because onDuploClique requires the button to be visible.
        btnRelatorio.setBounds(12, 73, 182, 28);
        btnPosicionar.setBounds(12, 110, 182, 28);
        btnPosicionar.setVisible(false);
    }
    
    /**
     * Zeroes the width of every column from colunaInicial to the last; the data stays in the
     * model.
     */
    private void ocultarColunas(int colunaInicial){
        for (int i=colunaInicial; i < tabErros.getColumnModel().getColumnCount(); i++){
            setLarguraColuna(i, 0);
        }
    }
    
    /**
     * Using the same value for max, min and preferred pins the width: 0 hides a column, and any
     * other value stops the user from resizing it.
     */
    private void setLarguraColuna(int coluna, int largura){
        tabErros.getColumnModel().getColumn(coluna).setMaxWidth(largura);
        tabErros.getColumnModel().getColumn(coluna).setMinWidth(largura);
        tabErros.getColumnModel().getColumn(coluna).setPreferredWidth(largura);
    }

    public void setExisteErroInformacoes(boolean existeErroInformacoes) {
        this.existeErroInformacoes = existeErroInformacoes;
    }
    
    public void setExisteErroResponsavel(boolean existeErroResponsavel) {
        this.existeErroResponsavel = existeErroResponsavel;
    }

    public void setExisteErroOperadora(boolean existeErroOperadora) {
        this.existeErroOperadora = existeErroOperadora;
    }
    
    public void setExisteErroPrestador(boolean existeErroPrestador) {
        this.existeErroPrestador = existeErroPrestador;
    }

    public boolean isExisteErroResponsavel() {
        return existeErroResponsavel;
    }

    public boolean isExisteErroOperadora() {
        return existeErroOperadora;
    }

    public boolean isExisteErroPrestador() {
        return existeErroPrestador;
    }

    public boolean isExisteErroInformacoes() {
        return existeErroInformacoes;
    }

    @Override
    public void setAssistenteGravarDeclaracaoVisao(GravarDeclaracaoDialog viewGravacao) {
        // Once set, the next verificarPendencias starts the watcher thread that controls this
        // dialog's Avançar button.
        viewGravacaoDeclaracao = viewGravacao;       
        
    }

} // class VerificarPendenciasPanel
