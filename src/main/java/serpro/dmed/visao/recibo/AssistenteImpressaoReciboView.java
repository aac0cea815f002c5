/*
 * A modal two-page wizard for printing delivery receipts: page one lists the receipt files found
 * in a chosen folder, each with a checkbox, and page two shows one result line per receipt the
 * controller processed. The folder path can be typed and confirmed with Enter or picked in a
 * directory chooser. Either way a trailing separator is added and the controller's
 * afterEscolherArquivo listener runs. Listeners on the selection table, its header and its model
 * enable the Advance button only while rows are checked. The controller then reads
 * getRecibosSelecionados and reports each outcome by row index through adicionarResultadoSucesso
 * or adicionarResultadoErro.
 */
package serpro.dmed.visao.recibo;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.recibo.IAssistenteImpressaoReciboControlador;
import serpro.dmed.negocio.DataDmed;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.componentes.AssistenteDialog;
import serpro.dmed.visao.componentes.CheckBoxHeader;
import serpro.dmed.visao.componentes.RegBotoes;
import serpro.ppgd.negocio.NI;
import serpro.ppgd.negocio.util.UtilitariosString;

/**
 * Assistente de impressao de recibos de entrega.
 * 
 */
public class AssistenteImpressaoReciboView extends AssistenteDialog implements IAssistenteImpressaoReciboView {

	/**
	 * Column of the page-one selection model that holds each row's Boolean checkbox value; every
	 * selection scan in this class reads it.
	 */
	public final int COLUNA_CHECKBOX = 0;
	/**
	 * Pixel width of the blank first column of the result grid, which indents the message text
	 * from the border.
	 */
	private final int OFFSET_TEXTO_INICIAL_GRID = 5;
	private final int ALTURA_COLUNA = 20;
	private final String TITULO = "Dmed 2024 - Declaração de Serviços Médicos e de Saúde";
	private final String SUBTITULO = "Impressão de recibo de entrega";

	private IAssistenteImpressaoReciboControlador controlador;
	private JTable table;
	private DefaultTableModel model;
	private SelecionarReciboPanel panelSelecionarRecibo;
	/**
	 * Rebuilt from scratch on every getRecibosSelecionados call, and that same map instance is
	 * returned, so a caller's reference is cleared and refilled by the next call.
	 */
	private Map<Integer, String> recibosSelecionados = new HashMap<Integer, String>();
	/**
	 * Callback set by the controller and run after a folder is chosen; it may be null and is
	 * always invoked with a null event.
	 */
	private ActionListener afterEscolherArquivo;

	/**
	 * Lancamento da aplicacao
	 */
	public static void main(String[] args) {
		// Standalone launch with no controller attached, so no callback or receipt data is
		// present.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					AssistenteImpressaoReciboView dialog = new AssistenteImpressaoReciboView();
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public AssistenteImpressaoReciboView() {
		setResizable(false);
		setBounds(100, 100, 702, 521);

		final JPanel page1 = new JPanel();
		final JPanel page2 = new JPanel();

		// Null layouts make the setBounds and setLocation pixel positions below absolute.
		page1.setLayout(null);
		page2.setLayout(null);

		String columnNames[] = { "EmBranco", "Mensagem", "TipoMensagem" };
		Object rowData[][] = new Object[][] {};

		// Result grid columns: a blank spacer, the message text, and the message type ("Erro" or
		// "Ok").
		model = new DefaultTableModel(rowData, columnNames);

		table = new JTable(model) {
			// Every column reports JLabel so the single renderer registered for JLabel.class draws
			// all cells.
			public Class<?> getColumnClass(int column) {
				return JLabel.class;
			}

			public boolean isCellEditable(int rowIndex, int colIndex) {
				return false;
			}
		};

		table.setFillsViewportHeight(true);
		table.setTableHeader(null);
		table.setBorder(new LineBorder(new Color(0, 0, 0)));
		table.setShowGrid(false);
		table.setDefaultRenderer(JLabel.class, new GridResultadoImpressaoReciboRenderer());
		table.setRowHeight(ALTURA_COLUNA);

		// propriedades da coluna em branco
		table.getColumnModel().getColumn(0).setMaxWidth(OFFSET_TEXTO_INICIAL_GRID);
		table.getColumnModel().getColumn(0).setMinWidth(OFFSET_TEXTO_INICIAL_GRID);
		table.getColumnModel().getColumn(0).setPreferredWidth(OFFSET_TEXTO_INICIAL_GRID);

		// Columns from index 2 onward, here only the message-type column, shrink to zero width:
		// the value stays in the model but is not visible.
		for (int i = 2; i < table.getColumnModel().getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setMaxWidth(0);
			table.getColumnModel().getColumn(i).setMinWidth(0);
			table.getColumnModel().getColumn(i).setPreferredWidth(0);
		}

		final JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(table);
		// The scroll pane is sized from the dialog bounds set above: 702 - 18 = 684 wide and 521 -
		// 100 = 421 tall.
		scrollPane.setBounds(4, 5, getBounds().width - 18, getBounds().height - 100);
		page2.add(scrollPane);

		this.panelSelecionarRecibo = new SelecionarReciboPanel() {

			@Override
			protected void recibosSelecionados(int cont) {
				if (cont > 0) {
					if (temDeclaracoesSelecionadas()) {
						habilitar(RegBotoes.TBAVANCAR);
					}
				} else {
					desabilitar(RegBotoes.TBAVANCAR);
				}

			}
		};

		this.panelSelecionarRecibo
				.getLblFiltro()
				.setText(
						"Selecione a pasta onde se encontram os recibos que deseja imprimir:");
		this.panelSelecionarRecibo.setVisivelTransmitirUtilizandoCertificao(false);
		this.panelSelecionarRecibo.getBtnProcurar().setLocation(647, 7);
		this.panelSelecionarRecibo.getMensagem().setBounds(10, 42, 662, 38);
		page1.add(this.panelSelecionarRecibo);
		this.panelSelecionarRecibo.setBounds(0, 0, 685, 375);
		this.panelSelecionarRecibo.setMensagem("Procurando recibos...");

		this.panelSelecionarRecibo.getCaminho().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {

				// Normalization runs only on non-empty text, because normalizarNomeArquivo reads
				// the last character and fails on an empty string. The callback still fires when
				// the field is empty.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (!panelSelecionarRecibo.getCaminho().getText().isEmpty()) {
						normalizarNomeArquivo();
					}

					if (afterEscolherArquivo != null) {
						afterEscolherArquivo.actionPerformed(null);
					}
				}
			}
		});

		this.panelSelecionarRecibo.getBtnProcurar().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evento) {
				JFileChooser fc = new JFileChooser();
				fc.setLocale(null);
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// With no parent the chooser is centered on screen; a cancelled dialog leaves the
				// path and the grid untouched.
				int opcao = fc.showOpenDialog(null);
				if (opcao == JFileChooser.APPROVE_OPTION) {
					panelSelecionarRecibo.getCaminho().setText(fc.getSelectedFile().getAbsolutePath());
					normalizarNomeArquivo();

					if (afterEscolherArquivo != null) {
						afterEscolherArquivo.actionPerformed(null);
					}
				}
			}
		});

		this.panelSelecionarRecibo.getTable().getTableHeader().addMouseListener(new MouseListener() {

			@Override
			public void mouseReleased(MouseEvent e) {
				if (temRecibosNaTela()) {
					if (panelSelecionarRecibo.getCheckTodosSelecionados()) {
						habilitar(RegBotoes.TBAVANCAR);
					} else {
						desabilitar(RegBotoes.TBAVANCAR);
					}
				} else {
					desabilitar(RegBotoes.TBAVANCAR);
				}

			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});

		this.panelSelecionarRecibo.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				if (temDeclaracoesSelecionadas()) {
					habilitar(RegBotoes.TBAVANCAR);
				} else {
					desabilitar(RegBotoes.TBAVANCAR);
				}
			}

		});

		this.panelSelecionarRecibo.getTable().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				JTable tableView = (JTable) e.getSource();
				JTableHeader header = tableView.getTableHeader();

				// Starts as true, so an empty table counts as all selected; any row holding FALSE
				// clears the flag.
				boolean todosEstaoSelecionados = true;
				for (int i = 0; i < panelSelecionarRecibo.getModel().getRowCount(); ++i) {
					if (panelSelecionarRecibo.getModel().getValueAt(i, COLUNA_CHECKBOX)
							.equals(Boolean.FALSE)) {
						todosEstaoSelecionados = false;
					}
				}

				// The cast requires that the header renderer of the checkbox column is a
				// CheckBoxHeader. The header is then synced so it shows checked only when every
				// row is checked.
				CheckBoxHeader cb = (CheckBoxHeader) header.getColumnModel().getColumn(COLUNA_CHECKBOX)
						.getHeaderRenderer();
				cb.setSelected(todosEstaoSelecionados);
				header.getColumnModel().getColumn(COLUNA_CHECKBOX).setHeaderRenderer(cb);
				processEvent(e);
				header.repaint();

				panelSelecionarRecibo.setSelecionadoTodos(todosEstaoSelecionados);
				if (temDeclaracoesSelecionadas()) {
					habilitar(RegBotoes.TBAVANCAR);
				} else {
					desabilitar(RegBotoes.TBAVANCAR);
				}
			}
		});

		// In a GUI builder the pages are added by name straight to the page container; at runtime
		// addPage registers them with the wizard.
		if (Beans.isDesignTime()) {
			getPages().add(page1, "page1");
			getPages().add(page2, "page2");
		} else {
			addPage(page1);
			addPage(page2);
		}

		final ImageIcon icone = UtilsFile.getImageIcon("imagens" + File.separator + "RFB.png");

		setIconImage(icone.getImage());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(TITULO);
		setTitulo(SUBTITULO);
		setLocationRelativeTo(Utils.getPrincipalFrame());
		Utils.installEscapeCloseOperation(this);
		// The wizard starts on page one with both grids empty, and modality is set only after all
		// setup is done.
		moverPara(0);
		limparGridRecibos();
		limparGridResultado();
		setModal(true);
	}

	/**
	 * Returns true at the first checked row and false for an empty model. It expects column 0 of
	 * every row to hold a non-null value.
	 */
	protected boolean temDeclaracoesSelecionadas() {
		for (int i = 0; i < panelSelecionarRecibo.getModel().getRowCount(); ++i) {
			if (panelSelecionarRecibo.getModel().getValueAt(i, COLUNA_CHECKBOX)
					.equals(Boolean.TRUE)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void abrir() {
		setVisible(true);
	}

	@Override
	public void fechar() {
		setVisible(false);
	}

	@Override
	public Object getObjeto() {
		return this;
	}

	@Override
	public void setControlador(IControlador controlador) {
		// The controller must implement IAssistenteImpressaoReciboControlador, or this cast throws
		// ClassCastException.
		this.controlador = (IAssistenteImpressaoReciboControlador) controlador;
	}

	@Override
	public String getNomeArquivo() {
		return this.panelSelecionarRecibo.getCaminho().getText();
	}

	@Override
	public void setNomeArquivo(String nomeArquivo) {
		this.panelSelecionarRecibo.getCaminho().setText(nomeArquivo);
	}

	@Override
	public ActionListener getAfterEscolherArquivo() {
		return this.afterEscolherArquivo;
	}

	@Override
	public void setAfterEscolherArquivo(ActionListener value) {
		this.afterEscolherArquivo = value;
	}

	@Override
	public void setDefaultFoco() {
		this.panelSelecionarRecibo.getCaminho().requestFocusInWindow();
	}

	@Override
	public void focoNoBotaoAvancar() {
		this.getBtnAvancar().requestFocusInWindow();
	}

	@Override
	public void focoNoBotaoConcluir() {
		this.getBtnConcluir().requestFocusInWindow();
	}

	@Override
	public void limparGridRecibos() {
		this.panelSelecionarRecibo.limparGrid();
	}

	@Override
	public void limparGridResultado() {
		// Removing row 0 repeatedly until the count reaches zero empties the grid in any row
		// count.
		while (this.model.getRowCount() > 0) {
			this.model.removeRow(0);
		}
	}

	@Override
	public void adicionarResultadoErro(int indice, String mensagem) {
		// O primeiro campo eh o que ficara em branco por conta do ajuste nas colunas
		// coluna 1: NI; coluna 3: data de geracao
		String msg = UtilitariosString.formataNI(
				String.valueOf(this.panelSelecionarRecibo.getModel().getValueAt(indice, 1))) + " - "
				+ this.panelSelecionarRecibo.getModel().getValueAt(indice, 3) + " - " + mensagem;
		// indice must be a valid row of the page-one model. The text is that row's formatted NI
		// from column 1, then its generation date from column 3, then the given message, joined by
		// " - ".
		this.model.addRow(new Object[] { "", msg, "Erro" });
	}

	@Override
	public void adicionarResultadoSucesso(int indice) {
		// O primeiro campo eh o que ficara em branco por conta do ajuste nas colunas
		// coluna 1: NI; coluna 3: data de geracao
		String mensagem = UtilitariosString.formataNI(
				String.valueOf(this.panelSelecionarRecibo.getModel().getValueAt(indice, 1))) + " - "
				+ this.panelSelecionarRecibo.getModel().getValueAt(indice, 3) + " - " + "Recibo enviado para impressão";
		// Same format as the error row, with a fixed success text and the "Ok" type.
		this.model.addRow(new Object[] { "", mensagem, "Ok" });
	}

	@Override
	public void adicionarDeclaracao(NI ni, String anoCalendario, DataDmed dataGeracao, String NumeroRecibo,
			String tipoDeclaracao, String nomeArquivo, String caminhoArquivo, String nomeEmpresa) {
		String tipo;

		// Only "O" maps to Original; any other value, including an empty one, is shown as
		// Retificadora, and a null value throws.
		if (tipoDeclaracao.equals("O")) {
			tipo = "Original";
		} else {
			tipo = "Retificadora";
		}

		// Row layout read elsewhere by index: 0 unchecked box, 1 NI, 2 calendar year, 3 formatted
		// generation date, 4 receipt number, 5 type label, 6 company name, 7 file name, 8 folder
		// path.
		this.panelSelecionarRecibo.incluirLinha(new Object[] { new Boolean(false), ni.asString(), anoCalendario,
				dataGeracao.getConteudoFormatado(), NumeroRecibo, tipo, nomeEmpresa, nomeArquivo, caminhoArquivo });
	}

	@Override
	public void mostrarMensagemProcurandoRecibos() {
		this.panelSelecionarRecibo.setMensagem("Procurando recibos...");
	}

	@Override
	public void mostrarMensagemRecibosEncontrados() {
		// The theme is reapplied to the message label before its text changes.
		AplicarTema.label(this.panelSelecionarRecibo.getMensagem());
		this.panelSelecionarRecibo.setMensagem("Selecione os recibos que deseja imprimir:");
	}

	@Override
	public void mostrarMensagemRecibosNaoEncontrados() {
		AplicarTema.label(this.panelSelecionarRecibo.getMensagem());
		this.panelSelecionarRecibo.setMensagem("Não foram encontradas declarações transmitidas na pasta selecionada.");
	}

	@Override
	public boolean temRecibosNaTela() {
		return this.panelSelecionarRecibo.temRecibosNaTela();
	}

	@Override
	public Map<Integer, String> getRecibosSelecionados() {
		// Keys are page-one row indices, which the controller passes back to the
		// adicionarResultado methods. Values are column 8 + File.separator + column 7; for
		// example, row 3 with folder "dir" and file "r.rec" maps 3 to "dir/r.rec" on a system
		// using '/'.
		this.recibosSelecionados.clear();

		for (int i = 0; i < this.panelSelecionarRecibo.getModel().getRowCount(); i++) {
			if (this.panelSelecionarRecibo.getModel().getValueAt(i, COLUNA_CHECKBOX)
					.equals(Boolean.TRUE)) {
				// coluna 8: caminho do arquivo; coluna 7: nome do arquivo
				this.recibosSelecionados.put(new Integer(i), new String(
						this.panelSelecionarRecibo.getModel().getValueAt(i, 8) + File.separator
								+ this.panelSelecionarRecibo.getModel().getValueAt(i, 7)));
			}
		}

		return this.recibosSelecionados;
	}

	@Override
	public void exibirErro(String mensagem) {
		ExibidorErro.exibirErro(mensagem);
	}

	/**
	 * Se o nome nao terminar com o separador de arquivos, coloca
	 */
	private void normalizarNomeArquivo() {
		String nomeArquivo = this.panelSelecionarRecibo.getCaminho().getText();

		// The last character is compared with File.separator, so "C:\dados" becomes "C:\dados\" on
		// Windows while a path already ending in the separator is left as is. An empty field
		// throws here.
		if (!nomeArquivo.substring(nomeArquivo.length() - 1, nomeArquivo.length()).equals(File.separator)) {
			this.panelSelecionarRecibo.getCaminho()
					.setText(this.panelSelecionarRecibo.getCaminho().getText() + File.separator);
		}
	}

	@Override
	public void sortAscending(int coluna) {
		// Sorting is delegated to the selection panel. Row indices in the model may then differ
		// from earlier ones, so the selection map should be read after sorting.
		this.panelSelecionarRecibo.sortAscending(coluna);
	}
}
