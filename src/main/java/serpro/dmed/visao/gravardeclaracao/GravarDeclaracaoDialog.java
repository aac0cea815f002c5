/*
 * Runs a dialog of wizard pages that checks a declaration for pending issues, records it into a
 * chosen folder and then offers to transmit it. The constructor builds six pages. It embeds a
 * pending-issues panel that has its own controller, and it wires Cancel, folder browsing, the
 * transmit choice and keyboard focus. The recording controller, given through setControlador,
 * calls back in order. First, iniciaBarraProgressGravacaoDeclaracao sets the bar maximum. Next,
 * each avancaProgresso or avancaBarraProgressGravacaoDeclaracao call moves the bar one step.
 * Reaching the maximum runs showResultado, which asks the controller for the outcome and leaves
 * Concluir enabled while disabling Voltar and Avançar. Transmission results live in a table whose
 * first row comes from adicionarResultadoPendente and is then updated by AdicionarMensagemRetorno.
 */
package serpro.dmed.visao.gravardeclaracao;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.gravardeclaracao.IGravarDeclaracaoControlador;
import serpro.dmed.controlador.pendencia.IVerificarPendenciasControlador;
import serpro.dmed.controlador.pendencia.VerificarPendenciasControlador;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.ExibidorPergunta;
import serpro.dmed.util.IProgessoTarefa;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.componentes.AssistenteDialog;
import serpro.dmed.visao.componentes.RegBotoes;
import serpro.dmed.visao.pendencia.IVerificarPendenciasView;
import serpro.dmed.visao.pendencia.VerificarPendenciasPanel;
import serpro.dmed.visao.recibo.GridResultadoImpressaoReciboRenderer;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Serves as the view for the recording flow and as the receiver of progress steps. The controller
 * passed to setControlador must be an IGravarDeclaracaoControlador, because Cancel, showResultado
 * and tratarMensagemResultado cast it to that type.
 */
public class GravarDeclaracaoDialog extends AssistenteDialog implements IVisao, IAssistenteGravarDeclaracaoVisao, IProgessoTarefa {
	private final int OFFSET_TEXTO_INICIAL_GRID = 5;
	/**
	 * Row height in pixels for the result table, applied once in the constructor.
	 */
	private final int ALTURA_COLUNA = 20;

	/**
	 * Must be set before Cancel is pressed or recording ends, since both paths cast and call it
	 * without a null check.
	 */
	private IControlador controlador;
	private JPanel panelPendencias;
	private IVerificarPendenciasControlador controladorPendencias;
	/**
	 * Refers to the same object as panelPendencias, seen through its view interface; assigned in
	 * mvcPendencias.
	 */
	private IVerificarPendenciasView pendenciasView= null;
	private JTextField pastaSelecionada;
	private JComboBox cbbLocalTransmissao = new JComboBox();	
	private JCheckBox chckbxTransCert = new JCheckBox("Transmitir utilizando Certificação Digital.");
	private JRadioButton rbTransmiteSim = new JRadioButton("Sim");
	private JRadioButton rbTransmiteNao = new JRadioButton("Não");
	
    private JXLabel lDmedID = new JXLabel();
    private JXLabel LbErro = new JXLabel();
	private JXLabel lbLocal = new JXLabel();
	private JXLabel lbNome = new JXLabel();
	private JXLabel lbNrNi = new JXLabel();
	private JProgressBar progressBar = new JProgressBar();
	private JXLabel lblGravandoDeclaracao = new JXLabel();
	private JXLabel lblFinalizandoGravacao = new JXLabel();
	private JTable table;
	private DefaultTableModel model;
	private final JTextArea meMensagemRetorno = new JTextArea();
	private ActionListener pararVerPendencias;
	/**
	 * Emptied by clearMessages.
	 */
	private List<String> erros = new ArrayList<String>();
	/**
	 * Becomes true only when Cancel stops a running pending-issues check. It is reset by
	 * iniciaVerificacaoPendencia and by any Cancel press made while no check is running. Callers
	 * read it through getCancelouVerificacaoPendencias.
	 */
	private boolean cancelouVerificacaoPendencias=false;
	private JTextField textField;
	JPanel panelProgressoGravacao = new JPanel(); 
	private JCheckBox chckbximprimirRecibo = new JCheckBox("Imprimir recibo");
	private JPanel panelGravando;
	private JXPanel panelResultado;
	private JXLabel lblDeclaraoGravadaEm;
	private JXPanel panelTransmitir;
	private JXPanel panelErroRecibo;
	private JXLabel lblErroRecibo;
	private JButton btnProcurar;
	private JXLabel lbMensagemResultado;
	
	public GravarDeclaracaoDialog() {
		setTitle("Dmed 2024 - Declaração de Serviços Médicos e de Saúde");
		setTitulo("Gravação da declaração");
		
		// Cancel has two roles. While the pending-issues check runs, it only stops that check and
		// records the fact, and the dialog stays open. Otherwise it cancels any recording already
		// started and then closes.
		getBtnCancelar().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				if(!controladorPendencias.isEmExecucao()){
					cancelouVerificacaoPendencias=false;
					if(((IGravarDeclaracaoControlador) controlador).isGravacaoIniciada()){
						((IGravarDeclaracaoControlador) controlador).cancelar();
						
						// Blocks the calling thread and polls every 300 ms until the controller
						// reports the recording finished, so the message and the closing come only
						// after the work stops. An interrupt is swallowed and polling goes on.
						while(!((IGravarDeclaracaoControlador) controlador).isGravacaoFinalizada()){
							try { Thread.sleep(300); } catch (InterruptedException e1) { }
						}
						
						// The cancellation message appears only if the controller confirms the
						// cancel took effect; a recording that finished first closes without a
						// message.
						if(((IGravarDeclaracaoControlador) controlador).isCancelado()){
							ExibidorErro.exibir(new RetornoValidacao("A gravação da declaração foi cancelada.",(byte) 2));
						}
						
						fechar();										
					}else{
						fechar();
					}
				}else{
					controladorPendencias.pararVerificacaoPendencias();
					cancelouVerificacaoPendencias = true;
				}
			}
		});
		
		// Sets the initial size; the position is replaced by setLocationRelativeTo at the end of
		// the constructor.
		setBounds(100, 100, 797, 529);
		
		JPanel panel_1 = new JPanel();
		// Each time the folder page becomes visible, focus moves to the transmission-location
		// combo.
		panel_1.addComponentListener(
				new ComponentAdapter() {
					public void componentShown(ComponentEvent e) {
						cbbLocalTransmissao.requestFocusInWindow();
					}
				}
		);
		JPanel panel_0 = new JPanel();
		
		JPanel panel_2 = new JPanel();
		JPanel panel_3 = new JPanel();
		JPanel panel_4 = new JPanel();
		panel_4.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
			}
		});
		JPanel panel_5 = new JPanel();
		
		// This page and panels 0, 2, 3, 4 and 5 use absolute positioning, so every child carries
		// explicit setBounds. Only the progress area and the transmit panel use a layout manager.
		panel_1.setLayout(null);
		
		panelProgressoGravacao.setBorder(new LineBorder(UIManager.getColor("Button.focus")));
		panelProgressoGravacao.setBounds(12, 111, 757, 190);
		panel_1.add(panelProgressoGravacao);
		
		panelGravando = new JPanel();
		// Stacks three sub-panels vertically inside one bordered area: recording progress, result
		// details and the existing-receipt error. Their visibility is switched by
		// iniciaBarraProgressGravacaoDeclaracao, desabilitaBarrasDeProgresso, showResultado and
		// erroReciboExistente.
		panelProgressoGravacao.setLayout(new BoxLayout(panelProgressoGravacao, BoxLayout.Y_AXIS));
		panelProgressoGravacao.add(panelGravando);
		panelGravando.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("735px:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				RowSpec.decode("4dlu:grow"),
				RowSpec.decode("50px"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("21px:grow"),}));
		// The title label and the progress bar both sit in cell 2,2 of the 50px row. The label is
		// pinned to the top and the bar to the bottom, so they share one cell instead of stacking.
		panelGravando.add(lblGravandoDeclaracao, "2, 2, left, top");
		
		lblGravandoDeclaracao.setVerticalAlignment(1);
		lblGravandoDeclaracao.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		lblGravandoDeclaracao.setText("Gravando declaração ...");
		lblGravandoDeclaracao.setLineWrap(true);
		lblGravandoDeclaracao.setFont(Utils.getFonte(Utils.Fontes.TITULO_BOLD_PAINEL));	
		
		panelGravando.add(lblFinalizandoGravacao, "2, 4, left, fill");
		
		lblFinalizandoGravacao.setVerticalAlignment(1);
		lblFinalizandoGravacao.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		lblFinalizandoGravacao.setText("Finalizando gravação. Por favor aguarde ...");
		lblFinalizandoGravacao.setLineWrap(true);
		lblFinalizandoGravacao.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		
		panelGravando.add(progressBar, "2, 2, fill, bottom");
		progressBar.setMinimumSize(new Dimension(10, 35));
		progressBar.setPreferredSize(new Dimension(146, 35));
		
		panelResultado = new JXPanel();
		// Stays hidden until showResultado; isOKGravacao treats this visibility as the success
		// signal.
		panelResultado.setVisible(false);
		panelProgressoGravacao.add(panelResultado);
		panelResultado.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.UNRELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.UNRELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.UNRELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,}));
		
		// Filled by tratarMensagemResultado, either with the controller's recording error in red
		// or with a success text in black.
		lbMensagemResultado = new JXLabel();
		lbMensagemResultado.setVerticalAlignment(1);
		lbMensagemResultado.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		lbMensagemResultado.setText("");
		lbMensagemResultado.setLineWrap(true);
		lbMensagemResultado.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		panelResultado.add(lbMensagemResultado, "2, 2");
		
		// This label and the next three are created with placeholder text. The controller replaces
		// the text through setMsnDmedID, setMsnNrNiDeclarante, setMsnNomeDeclarante and
		// setMsnLocalGravacaoArq.
		lDmedID = new JXLabel();
		lDmedID.setVerticalAlignment(1);
		lDmedID.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		lDmedID.setText("Dmed2024 ano-calendário: 2023");
		lDmedID.setLineWrap(true);
		lDmedID.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		panelResultado.add(lDmedID, "2, 4");
		
		lbNrNi = new JXLabel();
		lbNrNi.setVerticalAlignment(1);
		lbNrNi.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		lbNrNi.setText("CNPJ");
		lbNrNi.setLineWrap(true);
		lbNrNi.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		panelResultado.add(lbNrNi, "2, 6");
		
		lbNome = new JXLabel();
		lbNome.setVerticalAlignment(1);
		lbNome.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		lbNome.setText("NOME");
		lbNome.setLineWrap(true);
		lbNome.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		panelResultado.add(lbNome, "2, 8");
		
		lblDeclaraoGravadaEm = new JXLabel();
		lblDeclaraoGravadaEm.setVerticalAlignment(1);
		lblDeclaraoGravadaEm.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		lblDeclaraoGravadaEm.setText("Declaração gravada em:");
		lblDeclaraoGravadaEm.setLineWrap(true);
		lblDeclaraoGravadaEm.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		panelResultado.add(lblDeclaraoGravadaEm, "2, 10");
		
		lbLocal = new JXLabel();
		lbLocal.setHorizontalAlignment(SwingConstants.LEFT);
		lbLocal.setVerticalAlignment(1);
		lbLocal.setText("LOCAL");
		lbLocal.setLineWrap(true);
		lbLocal.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		panelResultado.add(lbLocal, "2, 12");
		
		panelErroRecibo = new JXPanel();
		// Shown only by erroReciboExistente; setMsnErroGravao can replace its text.
		panelErroRecibo.setVisible(false);
		panelProgressoGravacao.add(panelErroRecibo);
		panelErroRecibo.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("466px:grow"),},
			new RowSpec[] {
				FormSpecs.LINE_GAP_ROWSPEC,
				RowSpec.decode("14px:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,}));
		
		lblErroRecibo = new JXLabel();
		lblErroRecibo.setVerticalAlignment(1);
		lblErroRecibo.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		lblErroRecibo.setText("Na pasta indicada existe recibo de entrega para a mesma, indicando que já foi transmitida à RFB.");
		lblErroRecibo.setLineWrap(true);
		lblErroRecibo.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		panelErroRecibo.add(lblErroRecibo, "2, 2, left, fill");
		JXLabel label_3 = new JXLabel();
		label_3.setVerticalAlignment(1);
		label_3.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		label_3.setText("Certifique-se que haja espaço suficiente para gravação na unidade desejada.");
		label_3.setLineWrap(true);
		label_3.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		// Placed directly on the folder page, above the progress area that starts at y = 111.
		label_3.setBounds(12, 55, 467, 19);
		panel_1.add(label_3);
		

		
		JXLabel lblSelecioneAPasta = new JXLabel();
		lblSelecioneAPasta.setVerticalAlignment(1);
		lblSelecioneAPasta.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		lblSelecioneAPasta.setText("Selecione a pasta onde será feita a gravação:");
		lblSelecioneAPasta.setLineWrap(true);
		
		AplicarTema.label(lblSelecioneAPasta);
		
		lblSelecioneAPasta.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		lblSelecioneAPasta.setBounds(12, 4, 285, 19);
		panel_1.add(lblSelecioneAPasta);
				
		pastaSelecionada = new JTextField();
		// Read-only: the folder changes only through the browse button or setPastaSelecionada, and
		// getPastaSeleciona returns this text as is.
		pastaSelecionada.setSize(new Dimension(0, 33));
		pastaSelecionada.setMinimumSize(new Dimension(9, 33));
		pastaSelecionada.setPreferredSize(new Dimension(9, 33));
		pastaSelecionada.setColumns(10);
		pastaSelecionada.setEditable(false);
		pastaSelecionada.setBounds(12, 22, 714, 25);
		panel_1.add(pastaSelecionada);
		
		btnProcurar = new JButton("");
		btnProcurar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser opens at the folder currently shown in the text field and accepts
				// only directories.
				JFileChooser fc = new JFileChooser(new File(pastaSelecionada.getText()));
			    fc.setLocale(null);
			    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			    int opcao = fc.showOpenDialog(null);	    
			    if (opcao == JFileChooser.APPROVE_OPTION) {
			    	// The text is rebuilt as parent directory + selected name + "/". For example,
			    	// parent /home/u and selection /home/u/dados give fname /dados and the text
			    	// /home/u/dados/.
			    	String path = fc.getCurrentDirectory().getPath();
			    	String fname = fc.getSelectedFile().getAbsolutePath().replace(path,"");
			    	String ext = "/";
			    	// When the remainder is a bare root, such as "/" or a drive like D:\ that does
			    	// not contain the parent path, the parent prefix and the trailing "/" are
			    	// dropped and the root text is used alone.
			    	if (fname.equals("/") || fname.endsWith(":\\")) {
			    		path = "";
			    		ext = ""; 
			    	}
			    	
			    	setPastaSelecionada (path+fname+ext);
			    }
			}
		});
		btnProcurar.setIcon(UtilsFile.getImageIcon("imagens"+File.separator+"botoes"+File.separator+"pesq.gif"));
		btnProcurar.setBounds(736, 21, 33, 28);
		panel_1.add(btnProcurar);
		
		panel_0.setLayout(null);
		
		

		
		
		JXLabel lblSelecioneAUnidade = new JXLabel();
		lblSelecioneAUnidade.setVerticalAlignment(1);
		lblSelecioneAUnidade.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		lblSelecioneAUnidade.setText("Local de Transmissão:");
		lblSelecioneAUnidade.setLineWrap(true);
		lblSelecioneAUnidade.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		lblSelecioneAUnidade.setBounds(12, 81, 121, 21);
		panel_1.add(lblSelecioneAUnidade);
		
		// Enter in the combo has its key code rewritten to Tab, and focus jumps to Avançar when
		// that button is focusable.
		cbbLocalTransmissao.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					e.setKeyCode (KeyEvent.VK_TAB);
					focoNoBotaoAvancar();
				}
			}
		});
		cbbLocalTransmissao.setBounds(134, 75, 163, 24);
		panel_1.add(cbbLocalTransmissao);
		
		// Must run before the lines below: it creates panelPendencias, pendenciasView and
		// controladorPendencias, which these lines and the Cancel listener dereference.
		mvcPendencias();
		panelPendencias.setSize (784, 421);
		panelPendencias.setLocation(0,0);		
		((IVerificarPendenciasView)panelPendencias).alterarPosicaoBotoes();
		((IVerificarPendenciasView)panelPendencias).setControlador(controladorPendencias);
		// Fits the embedded panel's control strip and table inside the 784x421 area set above.
		pendenciasView.getControles().setBounds(4, 269, 774, 142);
		pendenciasView.getTable().setBounds(4, 5, 776, 263);
		panel_0.add(panelPendencias);		
		
		panel_2.setLayout(null);
		panel_3.setLayout(null);
		
		
		
		
		
		
		JXLabel lblADeclaraoNo = new JXLabel();
		lblADeclaraoNo.setVerticalAlignment(1);
		lblADeclaraoNo.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		lblADeclaraoNo.setText("A declaração não foi gravada:");
		lblADeclaraoNo.setLineWrap(true);
		lblADeclaraoNo.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		lblADeclaraoNo.setBounds(104, 28, 285, 21);
		panel_3.add(lblADeclaraoNo);
		
		
		
		// Keeps its constructor text; no method in this class changes it.
		LbErro.setVerticalAlignment(1);
		LbErro.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		LbErro.setText("Na pasta indicada existe recibo de entrega para a mesma, indicando que já foi transmitida à RFB.");
		LbErro.setLineWrap(true);
		LbErro.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		LbErro.setBounds(102, 61, 510, 203);
		panel_3.add(LbErro);
		
		
		
		panel_4.setLayout(null);
		
		JXLabel lblParaObterO = new JXLabel();
		lblParaObterO.setVerticalAlignment(1);
		lblParaObterO.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		lblParaObterO.setText("Para obter o programa Receitanet e maiores orientações sobre o uso do Certificado Digital, acesse a página da Receita Federal do Brasil na internet.");
		lblParaObterO.setLineWrap(true);
		lblParaObterO.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		lblParaObterO.setBounds(182, 95, 370, 56);
		panel_4.add(lblParaObterO);
		
		JXLabel lblATransmissoDa = new JXLabel();
		lblATransmissoDa.setVerticalAlignment(1);
		lblATransmissoDa.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		lblATransmissoDa.setText("A transmissão da declaração gravada deverá ser realizada através do Receitanet e com assinatura digital efetivada mediante utilização de certificado digital válido.");
		lblATransmissoDa.setLineWrap(true);
		lblATransmissoDa.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		lblATransmissoDa.setBounds(182, 27, 370, 56);
		panel_4.add(lblATransmissoDa);
		
		JXLabel lblDesejaTransmitirA = new JXLabel();
		lblDesejaTransmitirA.setVerticalAlignment(1);
		lblDesejaTransmitirA.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		lblDesejaTransmitirA.setText("Deseja transmitir a declaração agora?");
		lblDesejaTransmitirA.setLineWrap(true);
		lblDesejaTransmitirA.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		lblDesejaTransmitirA.setBounds(182, 192, 370, 24);
		panel_4.add(lblDesejaTransmitirA);
		
		
		
		// The two radio buttons have no ButtonGroup, so each listener sets both states by hand to
		// keep them exclusive. Each listener also swaps which of Avançar and Concluir is enabled:
		// Sim enables Avançar toward the next page, and Não enables Concluir.
		rbTransmiteSim.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbTransmiteNao.setSelected(false);
				rbTransmiteSim.setSelected(true);
				desabilitar(RegBotoes.TBCONCLUIR);
				habilitar(RegBotoes.TBAVANCAR);
			}
		});		
		
		rbTransmiteNao.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbTransmiteNao.setSelected(true);
				rbTransmiteSim.setSelected(false);
				desabilitar(RegBotoes.TBAVANCAR);
				habilitar(RegBotoes.TBCONCLUIR);				
			}
		});
	
		// Não is the starting choice, so getTransmiteDeclaracao returns false until Sim is
		// clicked.
		rbTransmiteNao.setSelected(true);
		
		panel_5.setLayout(null);
		JXLabel lblResultadoDaTransmisso = new JXLabel();
		lblResultadoDaTransmisso.setVerticalAlignment(1);
		lblResultadoDaTransmisso.setTextAlignment(JXLabel.TextAlignment.JUSTIFY);
		lblResultadoDaTransmisso.setText(" Resultado da transmissão");
		lblResultadoDaTransmisso.setLineWrap(true);
		lblResultadoDaTransmisso.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		lblResultadoDaTransmisso.setBounds(12, 12, 148, 19);
		panel_5.add(lblResultadoDaTransmisso);
		
		// Shows the last message passed to AdicionarMensagemRetorno, wrapped at word boundaries.
		meMensagemRetorno.setLineWrap(true);
		meMensagemRetorno.setWrapStyleWord(true);
		meMensagemRetorno.setBounds(12, 176, 757, 115);
		meMensagemRetorno.setOpaque(false);
		meMensagemRetorno.setBorder(new LineBorder(new Color(0, 0, 0)));
		panel_5.add(meMensagemRetorno);
			
		// Starts checked but hidden. podeImprimirRecibo is true only after
		// setImprimirReciboVisivel(true), and only while the box stays checked.
		chckbximprimirRecibo.setSelected(true);
		chckbximprimirRecibo.setVisible(false);
		chckbximprimirRecibo.setMnemonic('I');
		chckbximprimirRecibo.setForeground(UIManager.getColor("Button.foreground"));
		chckbximprimirRecibo.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		chckbximprimirRecibo.setBounds(669, 308, 100, 23);
		panel_5.add(chckbximprimirRecibo);
		 
		// There are four model columns: a 5px margin, the visible message, and two hidden columns
		// for the message type and the return text.
		String[] columnNames = {"EmBranco", "Mensagem","TipoMensagem","MensagemRetorno"}; 
		 Object[][] data = new Object[][] {};
		 
		 model = new DefaultTableModel(data, columnNames);
		 // Every column reports JLabel as its class, so the one JLabel renderer registered below
		 // draws all cells; no cell can be edited.
		 table = new JTable(model) {
			@Override
			public Class<JLabel> getColumnClass(int column) {
				return JLabel.class;
			}
			@Override
			public boolean isCellEditable(int rowIndex, int colIndex) {
				return false;   //Disallow the editing of any cell
			}
		};
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setFillsViewportHeight(true);
		table.setTableHeader(null);
		table.setBorder(new LineBorder(new Color(0, 0, 0)));
		table.setShowGrid(false); 
		table.setDefaultRenderer(JLabel.class, new GridResultadoImpressaoReciboRenderer());
		table.setRowHeight(ALTURA_COLUNA);
		table.getColumnModel().getColumn(0).setMaxWidth(5);
		table.getColumnModel().getColumn(0).setMinWidth(5);
		table.getColumnModel().getColumn(0).setPreferredWidth(5);
		table.getColumnModel().getColumn(1).setMaxWidth(1500);
		table.getColumnModel().getColumn(1).setMinWidth(35);
		table.getColumnModel().getColumn(1).setPreferredWidth(1500);
		
		// Columns from index 2 on get zero width, so their values stay in the model without being
		// shown.
		for (int i = 2; i < table.getColumnModel().getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setMaxWidth(0);
			table.getColumnModel().getColumn(i).setMinWidth(0);
			table.getColumnModel().getColumn(i).setPreferredWidth(0);
		}
		
		table.setBounds(12, 43, 702, 96);
			
		JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBounds(12, 43, 757, 96);
		scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, Utils.getGridCorner());
		panel_5.add(scrollPane);
		
		
		
		// Each time the pending-issues page becomes visible, its view runs configurar again.
		panel_0.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				pendenciasView.configurar();				
			}
		});
		
		JXHyperlink hprlnkHttpwwwreceitafazendagovbr = new JXHyperlink();
		// On click the link text is parsed again into the URI. Malformed text prints a stack trace
		// and sets a null URI.
		hprlnkHttpwwwreceitafazendagovbr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					URI uri = null;
					try {
						uri = new URI(hprlnkHttpwwwreceitafazendagovbr.getText());
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					}
					hprlnkHttpwwwreceitafazendagovbr.setURI(uri);				
			}
		});
		hprlnkHttpwwwreceitafazendagovbr.setText("https://www.gov.br/receitafederal");
		// Gives the link its URI before the first click; a parse failure is only printed.
		try {
			hprlnkHttpwwwreceitafazendagovbr.setURI(new URI(hprlnkHttpwwwreceitafazendagovbr.getText()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		hprlnkHttpwwwreceitafazendagovbr.setBounds(228, 149, 335, 24);
		panel_4.add(hprlnkHttpwwwreceitafazendagovbr);
		
		panelTransmitir = new JXPanel();
		panelTransmitir.setVisible(false);
		panelTransmitir.setBounds(12, 312, 757, 55);
		panel_1.add(panelTransmitir);
		panelTransmitir.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,}));
		
		JXLabel lblDeseja = new JXLabel();
		lblDeseja.setText("Deseja transmitir a declaração agora?");
		panelTransmitir.add(lblDeseja, "2, 2");
		panelTransmitir.add(rbTransmiteSim, "4, 2");
		panelTransmitir.add(rbTransmiteNao, "6, 2");
		
		
		chckbxTransCert.setForeground(UIManager.getColor("Button.foreground"));
		chckbxTransCert.setSelected(true);
		chckbxTransCert.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_10));
		panelTransmitir.add(chckbxTransCert, "2, 4");
		// In a GUI designer the pages are added by name straight to the page container; at run
		// time addPage is used instead. In both cases the order is panel_0 (pending issues),
		// panel_1 (folder, location, progress), panel_2, panel_3 (not-recorded error), panel_4
		// (transmission guidance) and panel_5 (transmission result).
		if (Beans.isDesignTime()) {
			this.getPages().add(panel_0, "page0");
			this.getPages().add(panel_1, "page1");
			this.getPages().add(panel_2, "page2");
			this.getPages().add(panel_3, "page3");
			this.getPages().add(panel_4, "page4");
			this.getPages().add(panel_5, "page5");
		} else {
			this.addPage(panel_0);
			this.addPage(panel_1);
			this.addPage(panel_2);
			this.addPage(panel_3);
			this.addPage(panel_4);
			this.addPage(panel_5);
		}
		// Modal, so setVisible(true) in mostrar blocks the caller until the dialog is hidden or
		// closed.
		this.setModal(true);
		this.setResizable(false);
		Utils.installEscapeCloseOperation(this);
		setLocationRelativeTo(Utils.getPrincipalFrame());
	}	
	
	/**
	 * Creates the pending-issues panel and links it back to this dialog before building its
	 * controller around it. The panel, its view reference and the controller field all end up
	 * pointing at the one panel instance.
	 */
	private void mvcPendencias(){	
		panelPendencias = new VerificarPendenciasPanel();
		
		((IVerificarPendenciasView)panelPendencias).setAssistenteGravarDeclaracaoVisao(this);
		controladorPendencias = new VerificarPendenciasControlador((IVerificarPendenciasView)panelPendencias);
		
		pendenciasView = ((IVerificarPendenciasView)panelPendencias);
	}
		
	@Override
	public void abrir() {		
	}

	/**
	 * Only hides the dialog; with the dialog modal, this returns control to the code that called
	 * mostrar.
	 */
	@Override
	public void fechar() {
		this.setVisible(false);		
	}

	@Override
	public Object getObjeto() {
		return null;
	}

	@Override
	public void setControlador(IControlador controlador) {
		this.controlador=controlador;		
	}

	@Override
	public void setDefaultFoco() {	
	}

	@Override
	public void AdicionarMensagemRetorno(String nomeArquivo, EstadoTransmissao estado, String mensagem) {
		switch (estado) {
			case OK:{
				model.setValueAt("Ok",  0, 2);
				break;
			}
			case ERRO:{
				model.setValueAt("Erro",  0, 2);
				break;
			}
			case AVISO:{
				model.setValueAt("Aviso",  0, 2);
				break;
			}
		}
		
		model.setValueAt(mensagem,  0, 3);				
		meMensagemRetorno.setText(mensagem);
		repaint();
	}

	@Override
	public void adicionarResultadoPendente(String mensagem) {
		// Adds a row with a blank margin, the message indented by one space, and the type
		// "Pendente". The fourth column is left for AdicionarMensagemRetorno to fill.
		model.addRow(new Object[]{""," "+mensagem,"Pendente"});		
	}

	@Override
	public void avancaBarraProgressCopiaTxt() {		
	}

	@Override
	public void avancaBarraProgressGravacaoDeclaracao() {
		// Counts toward the maximum set by iniciaBarraProgressGravacaoDeclaracao. With max 3, the
		// third call makes the value 3, equal to the maximum, and the result screen appears.
		progressBar.setValue(progressBar.getValue() + 1);
		if(progressBar.getValue()==progressBar.getMaximum()){			
			showResultado();
		}		
	}
	
	private void showResultado(){
		// Hides the progress panel before showing the result so the two never appear together.
		desabilitaBarrasDeProgresso();
		
		panelResultado.setVisible(true);
		panelTransmitir.setVisible(true);
		
		// Locks folder and location so the recorded declaration cannot be pointed elsewhere after
		// the fact.
		pastaSelecionada.setEnabled(false);
		btnProcurar.setEnabled(false);
		cbbLocalTransmissao.setEnabled(false);

		((IGravarDeclaracaoControlador)controlador).validarArquivoGravado();		
		
		// Runs after validarArquivoGravado, so temErroGravacao reflects the check of the recorded
		// file.
		tratarMensagemResultado();

		// Leaves Concluir as the only wizard exit; choosing Sim later enables Avançar.
		desabilitar(RegBotoes.TBVOLTAR);
		desabilitar(RegBotoes.TBAVANCAR);
		habilitar(RegBotoes.TBCONCLUIR);
		
	}
	
	/**
	 * Both branches use the same font; only the colour and the text depend on temErroGravacao.
	 */
	private void tratarMensagemResultado(){
		if(((IGravarDeclaracaoControlador)controlador).temErroGravacao()){
			lbMensagemResultado.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_11));
			lbMensagemResultado.setForeground(Color.RED);
			lbMensagemResultado.setText(((IGravarDeclaracaoControlador)controlador).getErroGravacao());
		}else{
			lbMensagemResultado.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_11));
			lbMensagemResultado.setForeground(Color.BLACK);
			lbMensagemResultado.setText("Declaração gravada com sucesso!");
		}		
	}	
	
	@Override
	public void clearMessages() {
		erros.clear();
	}

	@Override
	public void desabilitaBarrasDeProgresso() {
		// Hides progress and resets the bar to 0 of 0.
		panelGravando.setVisible(false);
		progressBar.setMaximum(0);
		progressBar.setValue(0);
	}

	@Override
	public void exibirErro(RetornoValidacao erro) {	
		ExibidorErro.exibir(erro);
	}

	@Override
	public boolean exibirMessageDlg(String msg) {
		// True only for a Yes answer; any other answer, including closing the question, gives
		// false.
		boolean retorno = (ExibidorPergunta.exibir(msg) == JOptionPane.YES_OPTION);
        return retorno;
	}

	@Override
	public void focoNoBotaoAvancar() {
		// Moves focus only when the button is focusable, so a call while Avançar is unavailable
		// does nothing.
		if (this.getBtnAvancar().isFocusable()){
    		this.getBtnAvancar().requestFocusInWindow();
    	}	
	}

	@Override
	public void focoNoBotaoConcluir() {
		// Moves focus to Concluir only when Avançar is not focusable, so Avançar keeps priority
		// whenever it is available.
		if (!this.getBtnAvancar().isFocusable() && this.getBtnConcluir().isFocusable()){
			this.getBtnConcluir().requestFocusInWindow();
    	}	
	}

	@Override
	public String getLocalTransmissao() {
		// Returns an empty string while nothing is selected, which includes right after
		// setLocalTransmissaoList.
		return (cbbLocalTransmissao.getSelectedItem() != null)?(String) cbbLocalTransmissao.getSelectedItem():"";
	}

	@Override
	public boolean getTransCertificado() {
		if(chckbxTransCert.isSelected()){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public boolean getTransmiteDeclaracao() {
		if(rbTransmiteSim.isSelected()){
			return true;
		}else{
			return false;
		}	
	}

	@Override
	public String getPastaSeleciona(){
		// Returns the text set by the browse button or by setPastaSelecionada, or empty before
		// either has run.
		return pastaSelecionada.getText();
	}

	@Override
	public IVerificarPendenciasView getVerificarPendenciasView() {
		return pendenciasView;
	}

	@Override
	public void iniciaBarraProgressCopiaTxt(int max) {		
	}

	@Override
	public void iniciaBarraProgressGravacaoDeclaracao(int max) {
		// Must come before the first progress step, since it sets the 0..max range that each step
		// counts toward. It also locks Voltar, Avançar, folder browsing and the location while
		// recording runs, and hides the finishing label.
		panelGravando.setVisible(true);
		progressBar.setMaximum(max);
		progressBar.setValue(0);
		
		lblFinalizandoGravacao.setVisible(false);
		
		desabilitar(RegBotoes.TBVOLTAR);
		desabilitar(RegBotoes.TBAVANCAR);
		cbbLocalTransmissao.setEnabled(false);
		btnProcurar.setEnabled(false);
	}
	
	@Override
	public void iniciaVerificacaoPendencia() {
		// Clears the cancel flag, then starts the check by clicking the embedded panel's own
		// button, so the check runs exactly as if the user had clicked it.
		cancelouVerificacaoPendencias = false;
		pendenciasView.getBtnVerificarPendencias().doClick();
	}

	@Override
	public void mostrar() {
		// Window-close events dispose the dialog, while fechar only hides it.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setVisible(true);		
	}

	@Override
	public void setLocalTransmissaoList(String[] value) {
		cbbLocalTransmissao.removeAllItems();
		// Replaces the combo's model with one built from the given array, then clears the
		// selection. The user must pick a location explicitly, and getLocalTransmissao returns ""
		// until they do.
		cbbLocalTransmissao.setModel(new DefaultComboBoxModel(value));
		cbbLocalTransmissao.setSelectedIndex(-1);
	}
	
	@Override
	public void setMsnDmedID(String value) {
		lDmedID.setText(value);
	}
	
	@Override
	public void setMsnErroGravao(String value) {
		lblErroRecibo.setText(value);
	}

	@Override
	public void setMsnLocalGravacaoArq(String value) {
		lbLocal.setText(value);
	}

	@Override
	public void setMsnNomeDeclarante(String value) {
		lbNome.setText(value);
	}
	
	@Override
	public void setMsnNrNiDeclarante(String value) {
		lbNrNi.setText(value);
	}

	@Override
	public void setPararVerificacaoPendenciasEventoTratador(ActionListener value) {
		// Stores the listener given by the controller.
		pararVerPendencias=value;
	}

	@Override
	public void setUnidadeSelecionada(String value) {		
	}

	@Override
	public void setPastaSelecionada(String value) {
		pastaSelecionada.setText(value);
	}
	
	@Override
	public IVerificarPendenciasControlador getControladorPendencias() {
		return controladorPendencias;
	}

	@Override
	public boolean getCancelouVerificacaoPendencias() {
		return cancelouVerificacaoPendencias;
	}
	
	@Override
	public void setImprimirReciboVisivel(boolean visivel) {
		chckbximprimirRecibo.setVisible(visivel);
	}
	
	@Override
	public boolean podeImprimirRecibo(){
		return chckbximprimirRecibo.isVisible() && chckbximprimirRecibo.isSelected();
	}
	
	/**
	 * A list renderer that shows value.toString() and uses the list's own background or selection
	 * background. It expects a non-null value, because it calls toString.
	 */
	class DrawItemJList extends JLabel implements ListCellRenderer {
        public DrawItemJList() {
            setOpaque(true);// component opaque
        }

        public Component getListCellRendererComponent(JList list, Object value,int index, boolean isSelected, boolean cellHasFocus) {
            String s = value.toString();
            setText(s);
            if (!isSelected) {
                setBackground(list.getBackground());
            } else {
                setBackground(list.getSelectionBackground());
            }
            return this;
        }
    }

	@Override
	public void avancaProgresso() {
		avancaBarraProgressGravacaoDeclaracao();		
	}

	public JPanel getPanelGravando() {
		return panelGravando;
	}

	public JXPanel getPanelResultado() {
		return panelResultado;
	}

	public JXLabel getLblDeclaraoGravadaEm() {
		return lblDeclaraoGravadaEm;
	}

	public JXPanel getPanelTransmitir() {
		return panelTransmitir;
	}

	@Override
	public boolean isOKGravacao() {
		// True once showResultado has run, because that is the only place panelResultado becomes
		// visible.
		return panelResultado.isVisible();
	}

	@Override
	public void erroReciboExistente() {
		// Shows the existing-receipt message and blocks Voltar and Avançar, leaving Cancel or
		// Concluir as the way out.
		panelErroRecibo.setVisible(true);
		
		desabilitar(RegBotoes.TBVOLTAR);
		desabilitar(RegBotoes.TBAVANCAR);		
	}

	public JXPanel getPanelErroRecibo() {
		return panelErroRecibo;
	}

	public JXLabel getLblErroRecibo() {
		return lblErroRecibo;
	}
}
