/*
 * A modal three-page Swing wizard for transmitting declarations. The first page shows a notice and
 * a link, the second lets the user choose a folder and tick declarations in a selection grid, and
 * the third lists a result line per declaration above a text area showing the return message.
 * Callers fill the selection grid with adicionarDeclaracao, read the ticked rows through
 * getDeclaracoesSelecionadas, and then update result rows by index with the adicionar/atualizar
 * methods. Several listeners on the selection grid re-check column 0, the tick column, to enable
 * or disable the Advance button.
 */
package serpro.dmed.visao.transmissao;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXLabel;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.transmitir.ITransmitirDeclaracaoControlador;
import serpro.dmed.negocio.DataDmed;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.ExibidorPergunta;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.AssistenteDialog;
import serpro.dmed.visao.componentes.CheckBoxHeader;
import serpro.dmed.visao.componentes.RegBotoes;
import serpro.dmed.visao.recibo.GridResultadoImpressaoReciboRenderer;
import serpro.dmed.visao.recibo.SelecionarReciboPanel;
import serpro.ppgd.negocio.NI;
import serpro.ppgd.negocio.util.UtilitariosString;

public class AssistenteTransmissaoVisao extends AssistenteDialog implements IVisao, IAssistenteTransmissaoVisao {

    /**
     * Used as the minimum, maximum and preferred width of the result grid's first column, which
     * pins that empty column at 5 pixels and shifts the message text right by that much.
     */
    private final int OFFSET_TEXTO_INICIAL_GRID = 5;
	private final int ALTURA_COLUNA = 20;
    private final String TITULO = "Transmissão da declaração ";
    /**
     * These indexes are shared by both grids: 0 and 1 are the blank and message columns of the
     * result grid, and also the tick and NI columns of the selection grid. Index 4 is where
     * adicionarDeclaracao puts the receipt number.
     */
    public final int COLUNA_CHECKBOX = 0;
    public final int COLUNA_CNPJ = 1;
    public final int COLUNA_NUMERO_RECIBO = 4;

    private ITransmitirDeclaracaoControlador controlador;
    private JScrollPane scrollPane;
    private JTable table;
    private JTextArea meMensagemRetorno;
    private DefaultTableModel model;
    private SelecionarReciboPanel panelSelecionarDeclaracao;
    private ActionListener afterEscolherArquivo;
    /**
     * A single map reused by every getDeclaracoesSelecionadas call. It is cleared and refilled
     * each time, so a map a caller got earlier changes on the next call.
     */
    private Map<Integer, String> declaracoesSelecionadas = new HashMap<Integer, String>();

    /**
     * Opens the dialog alone on the Swing event thread, with no controller attached.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    AssistenteTransmissaoVisao dialog = new AssistenteTransmissaoVisao();
                    dialog.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
                    dialog.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Create the dialog.
     */
    public AssistenteTransmissaoVisao() {
    	// Cancel goes through fechar, which only hides the dialog, so its state is kept for later
    	// reuse.
    	getBtnCancelar().addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				fechar();
			}
		});
        setBounds(100, 100, 702, 520);
        JPanel panelInformacoes = new JPanel();
        JPanel panelSelecao = new JPanel();
        JPanel panelResultado = new JPanel();
        
        panelInformacoes.setLayout(null);
        panelSelecao.setLayout(null);
        panelResultado.setLayout(null);
        
        // Column 2 holds the status text (Pendente, Ok, Aviso, Erro) and column 3 holds the return
        // message shown in the text area. The zero-width loop below hides both, but their values
        // stay in the model.
        String[] columnNames = {"EmBranco", "Mensagem", "TipoMensagem", "MensagemRetorno"}; 
        Object[][] data = {};
        this.model = new DefaultTableModel(data, columnNames);

        // Every column reports JLabel.class so that the single renderer registered for JLabel is
        // used for all cells. No cell can be edited.
        table = new JTable(this.model) {
            @Override
			public Class<JLabel> getColumnClass(int column) {
                return JLabel.class;
            }

            @Override
			public boolean isCellEditable(int rowIndex, int colIndex) {
                return false;   //Disallow the editing of any cell
            }
        };
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Clicking a result row copies that row's hidden return message into the text area below
        // the grid.
        this.table.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent e) {
                setMensagemRetornoSelecionada();
            }
        });
        this.table.setFillsViewportHeight(true);
        // Without a header, the result grid looks like a plain list.
        this.table.setTableHeader(null);
        this.table.setBorder(new LineBorder(new Color(0, 0, 0)));
        this.table.setShowGrid(false);
        this.table.setDefaultRenderer(JLabel.class, new GridResultadoImpressaoReciboRenderer());
        this.table.setRowHeight(ALTURA_COLUNA);
        this.table.getColumnModel().getColumn(COLUNA_CHECKBOX).setMaxWidth(OFFSET_TEXTO_INICIAL_GRID);
		this.table.getColumnModel().getColumn(COLUNA_CHECKBOX).setMinWidth(OFFSET_TEXTO_INICIAL_GRID);
		this.table.getColumnModel().getColumn(COLUNA_CHECKBOX).setPreferredWidth(OFFSET_TEXTO_INICIAL_GRID);
		// Starts at index 2 so that only the status and return-message columns are collapsed to
		// zero width.
		for (int i = 2; i < table.getColumnModel().getColumnCount(); i++){
			this.table.getColumnModel().getColumn(i).setMaxWidth(0);
			this.table.getColumnModel().getColumn(i).setMinWidth(0);
		    this.table.getColumnModel().getColumn(i).setPreferredWidth(0);
		}
		// With auto-resize off, the 1500-pixel message column makes the scroll pane show a
		// horizontal bar for long messages.
		this.table.getColumnModel().getColumn(COLUNA_CNPJ).setMaxWidth(1500);
		this.table.getColumnModel().getColumn(COLUNA_CNPJ).setMinWidth(35);
		this.table.getColumnModel().getColumn(COLUNA_CNPJ).setPreferredWidth(1500);
		
        scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, Utils.getGridCorner());
        scrollPane.setViewportView(this.table);
        scrollPane.setBounds(4, 5, 680, 238);
        panelResultado.add(scrollPane);
		
        // Seleção dos recibos para transmissão
        panelSelecionarDeclaracao = new SelecionarReciboPanel() {
        	
			@Override
			protected void recibosSelecionados(int cont) {
				if (cont > 0){
        			if(AssistenteTransmissaoVisao.this.temDeclaracoesSelecionadas())
        				AssistenteTransmissaoVisao.this.habilitar(RegBotoes.TBAVANCAR);
        		}else{
        			AssistenteTransmissaoVisao.this.desabilitar(RegBotoes.TBAVANCAR);
        		}
			}
		};
        panelSelecionarDeclaracao.getChckbxTransmitirUtilizandoCertificao().setHorizontalAlignment(SwingConstants.CENTER);
        panelSelecionarDeclaracao.getChckbxTransmitirUtilizandoCertificao().setAlignmentX(Component.CENTER_ALIGNMENT);
        panelSelecionarDeclaracao.getLblFiltro().setText("Selecione a pasta onde está a declaração a ser transmitida:");
        // Column 4 is the receipt-number slot filled by adicionarDeclaracao. The grid is sorted on
        // the NI column.
        panelSelecionarDeclaracao.ocultarColuna(COLUNA_NUMERO_RECIBO);
        panelSelecionarDeclaracao.sortAscending(COLUNA_CNPJ);
        
        JScrollPane scrollPaneSeleciona = new JScrollPane();
        scrollPaneSeleciona.setBorder(null);
        scrollPaneSeleciona.setViewportView(panelSelecionarDeclaracao);
        scrollPaneSeleciona.setBounds(0, 4, 685, 371);        
        this.scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, Utils.getGridCorner());
        // The selection panel takes the same bounds as the scroll pane that wraps it.
        panelSelecionarDeclaracao.setBounds(scrollPaneSeleciona.getBounds().x, scrollPaneSeleciona.getBounds().y, scrollPaneSeleciona.getBounds().width, scrollPaneSeleciona.getBounds().height);
        panelSelecao.add(scrollPaneSeleciona);
        
        // Opens a directory-only chooser. If the user cancels, the path field is left unchanged
        // and no listener is fired.
        panelSelecionarDeclaracao.getBtnProcurar().addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evento) {
		
		        JFileChooser fc = new JFileChooser();
		        fc.setLocale(null);
		        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fc.setDialogTitle("Abrir pasta com declaração para transmissão");
		        int opcao = fc.showOpenDialog(Utils.getFrameFileChooser());
		        if (opcao == JFileChooser.APPROVE_OPTION) {
		            // Recupera a pasta escolhida
		            String nomeArquivo = fc.getSelectedFile().getAbsolutePath();
		            // Makes sure the path ends with a separator. For example, "/home/dec" becomes
		            // "/home/dec/", while a root such as "/" already ends with one and is kept as
		            // it is.
		            if(!nomeArquivo.substring(nomeArquivo.length() -1, nomeArquivo.length()).equals(File.separator))
		            	panelSelecionarDeclaracao.getCaminho().setText(nomeArquivo + File.separator);
		            else
		            	panelSelecionarDeclaracao.getCaminho().setText(nomeArquivo);
		            
					// The after-choice listener gets a null event, so it must not read anything
					// from its argument.
					if (AssistenteTransmissaoVisao.this.afterEscolherArquivo != null) {
						AssistenteTransmissaoVisao.this.afterEscolherArquivo.actionPerformed(null);
					}
		        }
		    }
		});
        
        // When a header click is released, Advance depends only on whether rows exist and the
        // header's all-selected state. A header left unticked disables Advance even if some rows
        // are still ticked.
        panelSelecionarDeclaracao.getTable().getTableHeader().addMouseListener(new MouseListener() {
			
			public void mouseReleased(MouseEvent e) {	
				if(temDeclaracoesNaTela() && panelSelecionarDeclaracao.getCheckTodosSelecionados()){
					habilitar(RegBotoes.TBAVANCAR);
				}else{
					desabilitar(RegBotoes.TBAVANCAR);
				}
				
			}
			
			public void mousePressed(MouseEvent e) {}
			
			public void mouseExited(MouseEvent e) {}
			
			public void mouseEntered(MouseEvent e) {}
			
			public void mouseClicked(MouseEvent e) {}
		});
        
        // Any change to the selection model, such as rows added, removed or ticked, re-evaluates
        // Advance.
        panelSelecionarDeclaracao.getModel().addTableModelListener(new TableModelListener() {
			
			public void tableChanged(TableModelEvent evento) {
				if(temDeclaracoesSelecionadas())
					habilitar(RegBotoes.TBAVANCAR);
				else
					desabilitar(RegBotoes.TBAVANCAR);
				
			}
		});
        
        // After a row click, recomputes whether every row is ticked so the header checkbox stays
        // in sync. An empty grid counts as all ticked.
        panelSelecionarDeclaracao.getTable().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {

                JTable tableView = (JTable) e.getSource();
                JTableHeader header = tableView.getTableHeader();

                boolean todosEstaoSelecionados = true;
                for (int i = 0; i < panelSelecionarDeclaracao.getModel().getRowCount(); i++) {
                    // Column 0 must hold a Boolean in every row. adicionarDeclaracao always sets
                    // it to false when a row is inserted.
                    if (panelSelecionarDeclaracao.getModel().getValueAt(i, 0).equals(false)) {
                        todosEstaoSelecionados = false;
                    }
                }

                // The header renderer of column 0 must be a CheckBoxHeader, otherwise this cast
                // throws ClassCastException.
                CheckBoxHeader cb = (CheckBoxHeader) header.getColumnModel().getColumn(0).getHeaderRenderer();
                cb.setSelected(todosEstaoSelecionados);
                header.getColumnModel().getColumn(0).setHeaderRenderer(cb);

                // Passes the original mouse event on to the dialog's own event processing before
                // the header is repainted.
                AssistenteTransmissaoVisao.this.processEvent(e);

                header.repaint();

                // Pushes the recomputed all-ticked state into the panel, then refreshes Advance
                // from the individual ticks.
                panelSelecionarDeclaracao.setSelecionadoTodos(todosEstaoSelecionados);
                if(temDeclaracoesSelecionadas())
					habilitar(RegBotoes.TBAVANCAR);
				else
					desabilitar(RegBotoes.TBAVANCAR);	
            }
        });
        
        //Página de inicio do Assistente
        JPanel panelImagem = new JPanel();
        // Start page of the wizard, with absolute positions because panelInformacoes has no layout
        // manager.
        panelImagem.setBounds(12, 12, 214, 254);
		panelInformacoes.add(panelImagem);
		JLabel lblImagem = new JLabel("");
		lblImagem.setIcon(UtilsFile.getImageIcon("imagens" +  File.separator + "assistentes" + File.separator + "receitanet.gif"));
		panelImagem.add(lblImagem);
	
		JXLabel lblAviso = new JXLabel();
		lblAviso.setVerticalAlignment(SwingConstants.TOP);
		lblAviso.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
        lblAviso.setText("A transmissão da declaração gravada deverá ser realizada através do Receitanet e com assinatura digital efetivada " +
        				 "mediante utilização de certificado digital válido.");
        lblAviso.setLineWrap(true);
        lblAviso.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
        lblAviso.setBounds(294, 27, 370, 56);
        panelInformacoes.add(lblAviso);
	    
        
        JXLabel lblSite = new JXLabel();
        lblSite.setVerticalAlignment(SwingConstants.TOP);
        lblSite.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
        lblSite.setText("Para obter o programa Receitanet e maiores orientações sobre o uso do Certificado Digital, acesse a página da Receita Federal do Brasil na internet.");
        
        lblSite.setLineWrap(true);
        lblSite.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
        lblSite.setBounds(294, 95, 370, 56);
        panelInformacoes.add(lblSite);
        
        final JXHyperlink hyperlink = new JXHyperlink();
        // On each click, the URI is rebuilt from the link's current text. If that text is not a
        // valid URI, the stack trace is printed and the URI is set to null.
        hyperlink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				java.net.URI uri = null;
				try {
					uri = new URI(hyperlink.getText());
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
				hyperlink.setURI(uri);
			}
		});
        hyperlink.setText("https://www.gov.br/receitafederal");
        try {
        	// Sets the first URI from the text above, so the link works before it is ever clicked.
        	hyperlink.setURI(new URI(hyperlink.getText()));
        } catch (Exception e1) {
        	e1.printStackTrace();
        }
        hyperlink.setBounds(340, 149, 330, 24);
        
        panelInformacoes.add(hyperlink);
        
        
        /**
         * Página 3
         */
        this.meMensagemRetorno = new JTextArea();
        this.meMensagemRetorno.setLineWrap(true);
        this.meMensagemRetorno.setWrapStyleWord(true);
        this.meMensagemRetorno.setBounds(4, 251, 680, 115);
        this.meMensagemRetorno.setOpaque(false);
        this.meMensagemRetorno.setBorder(new LineBorder(new Color(0,0,0)));
        panelResultado.add(this.meMensagemRetorno);
        
         
        // In a GUI builder the pages are added under fixed names. At run time addPage adds them in
        // the order info, selection, result, and that order is the wizard's page sequence.
        if (Beans.isDesignTime()) {
            getPages().add(panelSelecao, "page2");
            getPages().add(panelResultado, "page3");
        } else {
        	addPage(panelInformacoes);
            addPage(panelSelecao);
            addPage(panelResultado);
        }
        ImageIcon iconeRFB = UtilsFile.getImageIcon("imagens" +  File.separator + "RFB.png");
		setIconImage(iconeRFB.getImage());
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Dmed 2024 - Declaração de Serviços Médicos e de Saúde");
        setTitulo(TITULO);
        setResizable(false);
        Utils.installEscapeCloseOperation(this);
        // The model is still empty at this point, so clearing it leaves the grid with no rows.
        limparGrid();
        // Being modal, abrir and mostrar block the calling code until the dialog is hidden.
        setModal(true);
        this.setLocationRelativeTo(Utils.getPrincipalFrame());
    }

    public boolean isCertificadoDigital() {
        return panelSelecionarDeclaracao.getChckbxTransmitirUtilizandoCertificao().isSelected();
    }

	/**
	 * Fills one selection row with this column layout: 0 tick, 1 NI, 2 year, 3 formatted date, 4
	 * receipt, 5 type, 6 company, 7 file name, 8 folder. getDeclaracoesSelecionadas reads indexes
	 * 7 and 8. tipoDeclaracao, ni and dataGeracao must not be null.
	 */
	public void adicionarDeclaracao(NI ni, String anoCalendario, DataDmed dataGeracao, String numeroRecibo, String tipoDeclaracao, String nomeArquivo, String caminhoArquivo, String nomeEmpresa) {
        String tipo;
        // Only "O" maps to Original. Any other code, including a lowercase "o", is shown as
        // Retificadora.
        if (tipoDeclaracao.equals("O"))
        	tipo = "Original";
        else
        	tipo = "Retificadora";	

        panelSelecionarDeclaracao.incluirLinha(new Object[]{new Boolean(false), ni.asString(), anoCalendario, dataGeracao.getConteudoFormatado(), numeroRecibo, tipo, nomeEmpresa, nomeArquivo, caminhoArquivo});
    }
	
	/**
	 * Overwrites the message and status of a result row that already exists. Unlike the atualizar
	 * methods, it does no bounds check on indice.
	 */
	public void adicionarResultadoErro(final int indice, final String mensagem) {
		model.setValueAt(mensagem.trim(), indice, 1);
		model.setValueAt("Erro", indice, 2);
	}
	
	/**
	 * Always appends a row, so indice only picks the style. Index 0 gets a one-space indent and
	 * the status Pendente, later ones get a ten-space indent and an empty status. Column 3 is left
	 * null.
	 */
	public void adicionarResultadoPendente(final int indice, final String mensagem) {
		if (indice==0){
			model.addRow(new Object[] { "", " " + mensagem, "Pendente" });
		}
		else {
			model.addRow(new Object[] { "", "          " + mensagem,""});
		}
	}
	
	/**
	 * Here indice is a row of the selection grid, not of the result grid. The line is built as
	 * formatted NI, then column 3 (the generation date), then the success text, for example "NI -
	 * date - Declaração transmitida com sucesso.".
	 */
	public void adicionarResultadoSucesso(final int indice) {
		String mensagem = UtilitariosString.formataNI(String.valueOf(panelSelecionarDeclaracao.getModel().getValueAt(indice, COLUNA_CNPJ))) + 
		" - " + panelSelecionarDeclaracao.getModel().getValueAt(indice, 3) + " - " + "Declaração transmitida com sucesso.";
		model.addRow(new Object[] { "", mensagem, "Ok" });
				
	}
	
	public void atualizarResultadoSucesso(final int indice) {
		// The test (indice + 1) <= rowCount means indice < rowCount, so an index past the end is
		// silently ignored. The trim removes the indentation added by adicionarResultadoPendente.
		if((indice + 1) <= model.getRowCount()) {
			model.setValueAt(model.getValueAt(indice, 1).toString().trim(), indice, 1);
			model.setValueAt("Ok", indice, 2);
		}
	}

	/**
	 * Same bounds check and trimming as the success update, but it marks the row as Aviso.
	 */
	public void atualizarResultadoAviso(final int indice) {
		if((indice + 1) <= model.getRowCount()) {
			model.setValueAt(model.getValueAt(indice, 1).toString().trim(), indice, 1);
			model.setValueAt("Aviso", indice, 2);
		}
	}
	
	/**
	 * Same bounds check and trimming, but it marks the row as Erro.
	 */
	public void atualizarResultadoErro(final int indice) {
		if((indice + 1) <= model.getRowCount()) {
			model.setValueAt(model.getValueAt(indice, 1).toString().trim(), indice, 1);
			model.setValueAt("Erro", indice, 2);
		}
	}
	
	public void atualizarResultadoPendente(final int indice) {
		if((indice + 1) <= model.getRowCount()) {
			model.setValueAt(model.getValueAt(indice, 1).toString().trim(), indice, 1);
			model.setValueAt("Pendente", indice, 2);
			// Scrolls the grid so the row now being processed is visible, then refreshes the
			// table.
			table.scrollRectToVisible(table.getCellRect(indice, 1, true));
	        table.updateUI();		
		}
	}
	
	/**
	 * Stores the message in the hidden column 3, so a later click on the row can show it again,
	 * and displays it at once.
	 */
	public void adicionarMensagemRetorno(final int indice, final String mensagem) {
		if((indice + 1) <= model.getRowCount()) {
			model.setValueAt(mensagem, indice, 3);
			meMensagemRetorno.setText(mensagem);
		}
	}
	
	public void setMensagemRetornoSelecionada() {
		int linha = table.getSelectedRow();
		// Nenhuma linha selecionada (clique fora das linhas)
		if (linha < 0) {
			return;
		}
		// Rows that never received a return message hold null here, and setText(null) simply
		// clears the text area.
		String msg = (String)table.getModel().getValueAt(linha, 3);
		meMensagemRetorno.setText(msg);
	}



    public void exibirErro(String mensagem) {
        ExibidorErro.exibirErro(mensagem);
    }

    /**
     * Returns true only when the user answers yes. Any other answer, including closing the
     * question, gives false.
     */
    public boolean exibirMessageDlg(String msg) {

        boolean retorno = (ExibidorPergunta.exibir(msg) == JOptionPane.YES_OPTION);
        return retorno;
    }

    public void focoNoBotaoAvancar() {
        getBtnAvancar().requestFocusInWindow();
    }

    public void focoNoBotaoConcluir() {
        getBtnConcluir().requestFocusInWindow();
    }

    /**
     * Keys are row indexes in the selection model, not positions in the sorted view. Values are
     * folder, separator and file name joined together. For example, a ticked row 2 with folder
     * "/dec" and file "a.dmed" gives {2="/dec/a.dmed"} on a Unix-like system.
     */
    public Map<Integer, String> getDeclaracoesSelecionadas() {
        declaracoesSelecionadas.clear();

        for (int i = 0; i < panelSelecionarDeclaracao.getModel().getRowCount(); i++) {
        	if (panelSelecionarDeclaracao.getModel().getValueAt(i, 0).equals(true)) {
                declaracoesSelecionadas.put(new Integer(i), new String(panelSelecionarDeclaracao.getModel().getValueAt(i, 8) +   File.separator + panelSelecionarDeclaracao.getModel().getValueAt(i, 7)));
            }
        }
        return declaracoesSelecionadas;
    }

    /**
     * Stops at the first ticked row. An empty grid returns false.
     */
    public boolean temDeclaracoesSelecionadas() {
        boolean temDeclaracoes = false;

        // Verifica se existe pelo menos uma declaração selecionada

        for (int i = 0; i < panelSelecionarDeclaracao.getModel().getRowCount(); i++) {
            if (panelSelecionarDeclaracao.getModel().getValueAt(i, 0).equals(true)) {
                temDeclaracoes = true;
                break;
            }
        }
        return temDeclaracoes;
    }

    /**
     * Keeps removing the first row until the result grid is empty.
     */
    public void limparGrid() {
    	while(model.getRowCount() > 0) {
    		model.removeRow(0);
    	}
    }
    
    public void limparMensagens() {
    	meMensagemRetorno.setText("");
    }

    public void mostrarMensagemDeclaracoesEncontradas() {
        panelSelecionarDeclaracao.setMensagem("Selecione a declaração a ser transmitida:");
    }

    /**
     * Message shown on the selection page when the search found no declarations.
     */
    public void mostrarMensagemDeclaracoesNaoEncontrados() {
        panelSelecionarDeclaracao.setMensagem("Não foram encontradas declarações gravadas para entrega à RFB e ainda não transmitidas. Antes de transmitir é necessário gravar as declarações.");
    }

	public void mostrarMensagemProcurandoDeclaracoes() {

		 panelSelecionarDeclaracao.setMensagem("Procurando declarações...");
	}
	
	public boolean temDeclaracoesNaTela(){
		return panelSelecionarDeclaracao.temRecibosNaTela();
	}

    public void abrir() {
        setVisible(true);
    }

    /**
     * Only hides the dialog and does not dispose it, so abrir or mostrar can show it again with
     * its grids intact.
     */
    public void fechar() {
        setVisible(false);
    }

    public Object getObjeto() {
        return this;
    }

    /**
     * The controller must implement ITransmitirDeclaracaoControlador, otherwise this cast throws
     * ClassCastException.
     */
    public void setControlador(IControlador controlador) {
        this.controlador = (ITransmitirDeclaracaoControlador) controlador;
    }

    public void setDefaultFoco() {
        panelSelecionarDeclaracao.getCaminho().requestFocusInWindow();
    }

    public void mostrar() {

        setVisible(true);
    }

    /**
     * Listener run after a folder is approved in the chooser. Passing null turns that callback
     * off.
     */
    public void setAfterEscolherArquivo(ActionListener value) {
        afterEscolherArquivo = value;
    }

    /**
     * Returns the text of the path field, which after a folder choice is a directory path ending
     * with a separator.
     */
    public String getNomeArquivo() {
        return panelSelecionarDeclaracao.getCaminho().getText();
    }

    public void setNomeArquivo(String nomeArquivo) {
        panelSelecionarDeclaracao.getCaminho().setText(nomeArquivo);
    }

    /**
     * Clears the selection grid, unlike limparGrid, which clears the result grid.
     */
    public void limparGridDeclaracoes() {

    	panelSelecionarDeclaracao.limparGrid();
    }
   
}
