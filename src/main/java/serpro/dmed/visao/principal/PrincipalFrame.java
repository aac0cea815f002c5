/*
 * Builds the main application window: a frame with a menu bar, a toolbar and a card-layout panel
 * where other views are swapped in. Each menu item and button hands its action to the principal
 * controller. That controller must be injected through setControlador before the window opens,
 * since the window listener and the handlers call it directly. The controller calls back into the
 * frame to register views with adicionarVisao, switch them with mostrarVisao, enable or reveal
 * groups of actions with setHabilitar, and set the calendar-year label.
 */
package serpro.dmed.visao.principal;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.border.MatteBorder;

import net.sf.tinylaf.Theme;
import net.sf.tinylaf.TinyLookAndFeel;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.principal.IPrincipalControlador;
import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.util.DesktopApi;
import serpro.dmed.util.EImages;
import serpro.dmed.util.ExibidorPergunta;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.util.UtilsIni;
import serpro.dmed.visao.FrameAjuda;
import serpro.dmed.visao.IVisao;

/**
 * Serves both as the generic view (getObjeto returns the frame itself) and as the principal view
 * the controller drives. All state changes happen through the IPrincipalVisao methods near the end
 * of the class.
 */
public class PrincipalFrame extends JFrame implements IVisao, IPrincipalVisao {

	private JPanel contentPane;

	/**
	 * Host panel with a CardLayout, set near the end of the constructor. Each child view is stored
	 * under the string form of its EVisao key.
	 */
	private JPanel pnlPrincipal;
	/**
	 * Receives every user action. It is null until setControlador is called, and any handler fired
	 * before then would fail on it.
	 */
	private IPrincipalControlador controlador;
	/**
	 * Key of the card last passed to mostrarVisao. It starts at LOGORF before any card has been
	 * shown.
	 */
	private IPrincipalVisao.EVisao visaoAtual = EVisao.LOGORF;
	private JMenuItem mntmAbrir;
	private JMenuItem mntmFechar;
	private JMenuItem mntmExcluir;
	private JMenuItem mntmVerificarPendencias;
	private JMenuItem mntmImprimirRecibo;
	private JMenuItem mntmGravarDeclaraoPara;
	private JMenuItem mntmTransmitir;
	private JXButton btnAbrir;
	private JXButton btnFechar;
	private JXButton btnVerificao;
	private JXButton btnGravar;
	private JXButton btnTransmitir;
	private JXLabel lblAnoCalendario;
	private JMenuBar menuBar_1;
	private JMenuItem mntmPesquisarResponsveltitular;
	private JXButton btnPesquisar;
	private JMenuItem mntmPesquisarRembolsos;
	private JCheckBoxMenuItem chckBackupAutomatico;
	private JMenuItem mntmGravarBackup;
	private JXButton btnGravarbackup;
	/**
	 * Popup opened by the toolbar print button. It repeats the three entries of the Imprimir
	 * submenu and calls the same controller handlers.
	 */
	private JPopupMenu pmImprimir;
	/**
	 * Submenu, not a plain item, so that one enable flag in setHabilitar greys out all three print
	 * entries at once.
	 */
	private JMenu mntmImprimir;
	private JXButton btnImprimir;
	private JMenuItem mntmCalculadora;
	private JXButton btnCalculadora;
	private JMenuItem mntmRepararBanco;
	private JMenuItem mntmAlterarCNPJ;
	private FrameAjuda frameAjuda;
	/**
	 * Create the frame.
	 */
	public PrincipalFrame() {
		setName("PPGD_JANELA_PRINCIPAL");
		
		frameAjuda = null;
		
		// Opening hands control to the controller for the initial screen. Closing is routed to the
		// exit handler, because the default close operation set below does nothing by itself.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent evento) {
				controlador.telaInicialTratador();
			}

			@Override
			public void windowClosing(WindowEvent evento) {
				controlador.sairTratador();
			}
		});

		// Installs the look and feel before any menu or button exists, so that every component
		// created afterwards picks up its UI delegates and theme colours.
		configurar();
		
		setTitle("Dmed 2024");
        // Without this the frame would not close on its own. The only shown path that ends the
        // program is fechar, which calls System.exit.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);		
        // Initial 1024x768 bounds apply when the window is restored from the maximized state
        // requested two lines below. The minimum size stops the user from shrinking it below
        // 1005x650.
        setBounds(0, 0, 1024, 768);
        setMinimumSize(new Dimension(1005, 650));
        // The bitwise OR keeps any state bits already set and adds maximized in both directions.
        // For example, NORMAL (0) | MAXIMIZED_BOTH (6) gives 6.
        setExtendedState(getExtendedState() | JFrame.MAXIMIZED_BOTH);
        // The root pane is not yet showing here, so the window is placed at the centre of the
        // screen.
        setLocationRelativeTo(getRootPane());
        
		menuBar_1 = new JMenuBar();
		menuBar_1.setBorder(new MatteBorder(0, 0, 1, 0, new Color(0, 0, 0)));
		setJMenuBar(menuBar_1);

		JMenu mnDeclarao = new JMenu("Declara\u00e7\u00e3o");
		// Tells Utils whether this menu is open, so code elsewhere can know that keyboard focus is
		// in the menu bar.
		mnDeclarao.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				setFocoMenu(ie);
			}
		});
		mnDeclarao.setMnemonic('D');
		menuBar_1.add(mnDeclarao);

		JMenuItem mntmNova = new JMenuItem("Nova");
		mntmNova.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
				InputEvent.CTRL_MASK));
		mntmNova.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.criarDmedTratador();
			}
		});
		mntmNova.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "novo.gif"));
		mnDeclarao.add(mntmNova);

		// Items and buttons created disabled or hidden stay that way until the controller calls
		// setHabilitar with the matching EAcao.
		mntmAbrir = new JMenuItem("Abrir");
		mntmAbrir.setEnabled(false);
		mntmAbrir.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
				InputEvent.CTRL_MASK));
		mntmAbrir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.abrirTratador();
			}
		});
		mntmAbrir.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "abrir.gif"));
		mnDeclarao.add(mntmAbrir);

		mntmFechar = new JMenuItem("Fechar");
		mntmFechar.setEnabled(false);
		mntmFechar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
				InputEvent.CTRL_MASK));
		mntmFechar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.fecharTratador();
			}
		});
		mntmFechar.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "fechar.gif"));
		mnDeclarao.add(mntmFechar);

		mntmExcluir = new JMenuItem("Excluir");
		mntmExcluir.setEnabled(false);
		mntmExcluir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.excluirTratador();
			}
		});
		mntmExcluir.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "excluir.gif"));
		mnDeclarao.add(mntmExcluir);

		JSeparator separator = new JSeparator();
		mnDeclarao.add(separator);
		
		JMenuItem mntmImportarDados = new JMenuItem("Importar dados...");
		mntmImportarDados.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,
				InputEvent.CTRL_MASK));
		mntmImportarDados.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controlador.importarDmedTratador();
			}
		});
		mntmImportarDados.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "importar_dados.gif"));
		mnDeclarao.add(mntmImportarDados);
		
		JSeparator separator_1 = new JSeparator();
		mnDeclarao.add(separator_1);

		// The Imprimir menu is filled in this order: complete declaration, delivery receipt, then
		// the Gerencial entry added a few lines further down.
		mntmImprimir = new JMenu("Imprimir");
		mntmImprimir.setEnabled(false);
		mntmImprimir.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "imprimir.gif"));

		mntmImprimirRecibo = new JMenuItem("Recibo de entrega");
		mntmImprimirRecibo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.imprimirReciboTratador();
			}
		});
		JMenuItem mntmDeclaraoCompleta = new JMenuItem("Declaração completa");
		mntmDeclaraoCompleta.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_M, InputEvent.CTRL_MASK));
		mntmDeclaraoCompleta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.imprimirDmedTratador();
			}
		});
		mntmImprimir.add(mntmDeclaraoCompleta);
		mntmImprimir.add(mntmImprimirRecibo);
		mnDeclarao.add(mntmImprimir);
		
		JMenuItem mntmGerencial = new JMenuItem("Gerencial");
		mntmGerencial.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.imprimirGerencialTratador();
			}
		});
		mntmImprimir.add(mntmGerencial);

		JSeparator separator_2 = new JSeparator();
		mnDeclarao.add(separator_2);

		mntmVerificarPendencias = new JMenuItem("Verificar pendências...");
		mntmVerificarPendencias.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_E, InputEvent.CTRL_MASK));
		mntmVerificarPendencias.setEnabled(false);
		mntmVerificarPendencias.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.verificarPendenciasTratador();
			}
		});
		mntmVerificarPendencias.setIcon(UtilsFile.getImageIcon("imagens"
				+ File.separator + "botoes" + File.separator
				+ "verificar_pendencias.gif"));
		mnDeclarao.add(mntmVerificarPendencias);

		mntmGravarDeclaraoPara = new JMenuItem("Gravar declaração para entrega à RFB...");
		mntmGravarDeclaraoPara.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_G, InputEvent.CTRL_MASK));
		mntmGravarDeclaraoPara.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controlador.gravarDeclaracaoRFBTratador();
			}
		});
		mntmGravarDeclaraoPara.setEnabled(false);
		mntmGravarDeclaraoPara.setIcon(UtilsFile.getImageIcon("imagens"
				+ File.separator + "botoes" + File.separator + "gravar.gif"));
		mnDeclarao.add(mntmGravarDeclaraoPara);

		JSeparator separator_3 = new JSeparator();
		mnDeclarao.add(separator_3);

		mntmTransmitir = new JMenuItem("Transmitir via internet...");
		mntmTransmitir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.transmitirDeclaracaoRFBTratador();
			}
		});
		mntmTransmitir.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
				InputEvent.CTRL_MASK));
		mntmTransmitir.setEnabled(false);
		mntmTransmitir.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "transmitir.gif"));
		mnDeclarao.add(mntmTransmitir);

		JSeparator separator_4 = new JSeparator();
		mnDeclarao.add(separator_4);

		JMenuItem mntmSair = new JMenuItem("Sair do programa");
		mntmSair.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.sairTratador();
			}
		});
		mntmSair.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "sair.gif"));
		mnDeclarao.add(mntmSair);

		// -------------------------Menu Ferramentas-----------------------------------------
		JMenu mnFerramentas = new JMenu("Ferramentas");
		mnFerramentas.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				setFocoMenu(ie);
			}
		});
		mnFerramentas.setMnemonic('F');
		menuBar_1.add(mnFerramentas);

		// Hidden at start. setHabilitar with FECHAR shows it, and setPesquisar can replace its
		// text.
		mntmPesquisarResponsveltitular = new JMenuItem("Pesquisar Responsável");
		mntmPesquisarResponsveltitular.setVisible(false);
		mntmPesquisarResponsveltitular.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.pesquisarResponsavelTitular();
			}
		});
		mntmPesquisarResponsveltitular.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_Q, InputEvent.CTRL_MASK));
		mntmPesquisarResponsveltitular.setIcon(UtilsFile.getImageIcon("imagens"
				+ File.separator + "botoes" + File.separator
				+ "pesquisar.gif"));
		mnFerramentas.add(mntmPesquisarResponsveltitular);

		// Hidden at start. It is shown either together with the search group (FECHAR) or on its
		// own (PESQUISA_REEMBOLSO).
		mntmPesquisarRembolsos = new JMenuItem("Pesquisar reembolsos");
		mntmPesquisarRembolsos.setVisible(false);
		mntmPesquisarRembolsos.setIcon(UtilsFile.getImageIcon("imagens"
				+ File.separator + "botoes" + File.separator
				+ "pesquisar.gif"));
		mntmPesquisarRembolsos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.pesquisarReembolsos();
			}
		});
		mntmPesquisarRembolsos.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_R, InputEvent.CTRL_MASK));
		mnFerramentas.add(mntmPesquisarRembolsos);
		
		mntmCalculadora = new JMenuItem("Calculadora");
		mntmCalculadora.setVisible(true);
		mntmCalculadora.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "img_calculadora.gif"));
		mntmCalculadora.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.calculadoraTratador();
			}
		});
		mntmCalculadora.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_L, InputEvent.CTRL_MASK));
		mnFerramentas.add(mntmCalculadora);
		
		mntmAlterarCNPJ = new JMenuItem("Alteração de indicação de matriz do CNPJ");
		mntmAlterarCNPJ.setEnabled(false);
		mntmAlterarCNPJ.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.alterarCNPJTratador();
			}
		});

		// The tick state is read from the ini settings when the frame is built, and each click
		// writes it straight back. reloadBackupAutomatico re-reads it when the stored value
		// changes elsewhere.
		chckBackupAutomatico = new JCheckBoxMenuItem("Cópia de segurança automática");		
		chckBackupAutomatico.setSelected(UtilsIni.getBackupAutomaticoFlag());
		chckBackupAutomatico.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				UtilsIni.setBackupAutomaticoFlag(chckBackupAutomatico.isSelected());
			}
		});
		
		JSeparator separator_8 = new JSeparator();
		mnFerramentas.add(separator_8);
				
		mntmRepararBanco = new JMenuItem("Verificação de consistência do banco de dados");
		mntmRepararBanco.setEnabled(false);
		mntmRepararBanco.setVisible(true);
		mntmRepararBanco.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "img_reparar.gif"));
		mntmRepararBanco.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.repararBancoTratador();
			}
		});
		mnFerramentas.add(mntmRepararBanco);
		
		// Submenu that groups saving and restoring a backup. Only the save entry depends on
		// setHabilitar, so restoring is always available.
		JMenu mntmCpiaDeSegurana = new JMenu("Cópia de segurança");
		mntmCpiaDeSegurana.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "gravar.gif"));
		
		JSeparator separator_7 = new JSeparator();
		mnFerramentas.add(separator_7);
		mnFerramentas.add(mntmCpiaDeSegurana);
		
		mntmGravarBackup = new JMenuItem("Gravar...");
		mntmGravarBackup.setEnabled(false);
		mntmGravarBackup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.gravarBackupTratador();
			}
		});
		mntmGravarBackup.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "gravar_backup.gif"));
		mntmGravarBackup.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				InputEvent.CTRL_MASK));
		mntmCpiaDeSegurana.add(mntmGravarBackup);
		
		JMenuItem mntmRestaurar = new JMenuItem("Restaurar...");
		mntmRestaurar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.restaurarBackupTratador();
			}
		});
		mntmRestaurar.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "gravar_backup.gif"));
		mntmCpiaDeSegurana.add(mntmRestaurar);
		// The Ferramentas menu ends up ordered as: search items, calculator, separator, database
		// check, separator, backup submenu, automatic-backup toggle, separator, CNPJ change.
		mnFerramentas.add(chckBackupAutomatico);
		mntmAlterarCNPJ.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
					+ "botoes" + File.separator + "alteracaocnpj.gif"));
		
		JSeparator separator_6 = new JSeparator();
		mnFerramentas.add(separator_6);		
		mnFerramentas.add(mntmAlterarCNPJ);

		// Every entry of this menu opens a fixed web page in the system browser through
		// java.awt.Desktop.
		JMenu mnConsultasNaInternet = new JMenu("Consultas na internet");
		mnConsultasNaInternet.setMnemonic('C');
		
		JMenuItem mntmConsultarDeclaracoesRfb = new JMenuItem("Consultar declarações recepcionadas pela RFB ...");
		mntmConsultarDeclaracoesRfb.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "img_consultadeclaracao.gif"));
		mntmConsultarDeclaracoesRfb.addActionListener(new ActionListener() {
			@SuppressWarnings("synthetic-access")
			public void actionPerformed(ActionEvent evento) {
				try {
					// Desktop.browse can throw IOException when no browser can be launched. The
					// error is only printed, and the user sees no message.
					Desktop.getDesktop().browse(URI.create("http://www.receita.fazenda.gov.br/Aplicacoes/ATCTA/Dmed/default.asp"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
		JMenuItem mntmPerguntasRespostas = new JMenuItem("Perguntas e respostas");
		mntmPerguntasRespostas.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "img_perguntas.gif"));
		mntmPerguntasRespostas.addActionListener(new ActionListener() {
			@SuppressWarnings("synthetic-access")
			public void actionPerformed(ActionEvent evento) {
				try {
					Desktop.getDesktop().browse(URI.create("http://idg.receita.fazenda.gov.br/orientacao/tributaria/declaracoes-e-demonstrativos/dmed-declaracao-de-servicos-medidos-e-da-saude/perguntas-e-respostas-dmed"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
		JMenuItem mntmLegislacaoSitioRfb = new JMenuItem("Legislação");
		mntmLegislacaoSitioRfb.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "img_legislacaositio.gif"));
		mntmLegislacaoSitioRfb.addActionListener(new ActionListener() {
			@SuppressWarnings("synthetic-access")
			public void actionPerformed(ActionEvent evento) {
				try {
					Desktop.getDesktop().browse(URI.create("http://idg.receita.fazenda.gov.br/orientacao/tributaria/declaracoes-e-demonstrativos/dmed-declaracao-de-servicos-medidos-e-da-saude/legislacao"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
		JMenuItem mntmReceitanet = new JMenuItem("Receitanet");
		mntmReceitanet.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "img_receitanet.gif"));
		mntmReceitanet.addActionListener(new ActionListener() {
			@SuppressWarnings("synthetic-access")
			public void actionPerformed(ActionEvent evento) {
				try {
					Desktop.getDesktop().browse(URI.create("http://idg.receita.fazenda.gov.br/aplicativos/receitanet/receitanet"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
		JMenuItem mntmCertificacaoDigital = new JMenuItem("Certificação digital");
		mntmCertificacaoDigital.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "img_certificacao.gif"));
		mntmCertificacaoDigital.addActionListener(new ActionListener() {
			@SuppressWarnings("synthetic-access")
			public void actionPerformed(ActionEvent evento) {
				try {
					Desktop.getDesktop().browse(URI.create("http://idg.receita.fazenda.gov.br/orientacao/tributaria/senhas-e-procuracoes/senhas/certificados-digitais"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
		JMenuItem mntmLeiauteArquivoDeclaracao = new JMenuItem("Leiaute do arquivo da declaração");
		mntmLeiauteArquivoDeclaracao.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "img_leiaute.gif"));
		mntmLeiauteArquivoDeclaracao.addActionListener(new ActionListener() {
			@SuppressWarnings("synthetic-access")
			public void actionPerformed(ActionEvent evento) {
				try {
					Desktop.getDesktop().browse(URI.create("http://idg.receita.fazenda.gov.br/orientacao/tributaria/declaracoes-e-demonstrativos/dmed-declaracao-de-servicos-medidos-e-da-saude/dmed-declaracao-de-servicos-medicos-e-de-saude"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		mnConsultasNaInternet.add(mntmConsultarDeclaracoesRfb);
		mnConsultasNaInternet.add(mntmPerguntasRespostas);
		mnConsultasNaInternet.add(mntmLegislacaoSitioRfb);		
		mnConsultasNaInternet.add(mntmReceitanet);		
		mnConsultasNaInternet.add(mntmCertificacaoDigital);
		mnConsultasNaInternet.add(mntmLeiauteArquivoDeclaracao);

		JMenu mnAjuda = new JMenu("Ajuda");
		mnAjuda.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				setFocoMenu(ie);
			}
		});
		mnAjuda.setMnemonic('A');

		// Opens a PDF help file looked up by a fixed name in the process working directory. new
		// File("").getAbsolutePath() yields that directory.
		JMenuItem mntmConteudo = new JMenuItem("Conteúdo");
		mntmConteudo.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "img_conteudo.gif"));
		mntmConteudo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				 try {
					String ajuda = new File("").getAbsolutePath() + File.separator +  "AjudaDmed2024.pdf";
					File pdf = new File(ajuda);
					if (pdf.exists()) {
						try {
							// Tries the standard Desktop API first. DesktopApi is used only if
							// that throws.
							Desktop.getDesktop().open(pdf);
						} catch (Exception e1) {
							try {
								DesktopApi.open(pdf);
							} catch (Exception e2) {															
								// A message dialog appears only when both openers fail. Both stack
								// traces are printed first so each cause is kept.
								e1.printStackTrace();
								e2.printStackTrace();
								JOptionPane.showMessageDialog(null, "O arquivo de ajuda não foi localizado.");
							}
						}			
					} //fim if arquivo exite.
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// F1 with no modifier, the usual help key.
		mntmConteudo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		
		JMenuItem mntmLeiauteArquivo = new JMenuItem("Destaques da Dmed");
		mntmLeiauteArquivo.setIcon(EImages.Novidade.getIcon());
		mntmLeiauteArquivo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.novidadesTratador();
			}
		});
		
		JSeparator separator_5 = new JSeparator();
		
		JMenuItem mntmSobre = new JMenuItem("Sobre a Dmed 2024");
		mntmSobre.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controlador.sobreTratador();
			}
		});
		mntmSobre.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "img_sobre.gif"));
		mnAjuda.add(mntmConteudo);
		mnAjuda.add(mntmLeiauteArquivo);
		mnAjuda.add(separator_5);
		mnAjuda.add(mntmSobre);
		menuBar_1.add(mnAjuda);
		
		// Content pane layout: the toolbar in the NORTH slot, and in the CENTER slot a wrapper
		// panel holding the card panel.
		contentPane = new JPanel();
		contentPane.setBorder(null);
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		JToolBar toolBar = new JToolBar();
		toolBar.setBorder(null);
		toolBar.setFloatable(false);
		contentPane.add(toolBar, BorderLayout.NORTH);

		JXButton btnNovo = new JXButton();
		btnNovo.setToolTipText("Nova declaração (Ctrl + N)");
		btnNovo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// The toolbar versions of New, Open and Close clear the Utils validation flag
				// before calling the controller. The matching menu items do not.
				Utils.setValidarAtributo(false);
				controlador.criarDmedTratador();
			}
		});
		btnNovo.setFocusable(false);
		btnNovo.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "novo.gif"));
		toolBar.add(btnNovo);

		btnAbrir = new JXButton();
		btnAbrir.setToolTipText("Abrir declaração (Ctrl + A)");
		btnAbrir.setEnabled(false);
		btnAbrir.setFocusable(false);
		btnAbrir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				Utils.setValidarAtributo(false);
				controlador.abrirTratador();
			}
		});
		btnAbrir.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "abrir.gif"));
		toolBar.add(btnAbrir);

		btnFechar = new JXButton();
		btnFechar.setFocusable(false);
		btnFechar.setToolTipText("Fechar declaração (Ctrl + F)");
		btnFechar.setEnabled(false);
		btnFechar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				Utils.setValidarAtributo(false);
				controlador.fecharTratador();
			}
		});
		btnFechar.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "fechar.gif"));
		toolBar.add(btnFechar);

		toolBar.addSeparator();
		
		JXButton btnImportar = new JXButton();
		btnImportar.setToolTipText("Importar dados para a declaração (Ctrl + I)");
		btnImportar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controlador.importarDmedTratador();
			}
		});
		btnImportar.setFocusable(false);
		toolBar.add(btnImportar);
		btnImportar.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "importar_dados.gif"));

		toolBar.addSeparator();

		// Keyboard binding for opening the print popup. It is registered in the button's
		// WHEN_IN_FOCUSED_WINDOW input map under the Action's ACCELERATOR_KEY value.
		Action action = new AbstractAction() {

			@SuppressWarnings("synthetic-access")
			@Override
			public void actionPerformed(ActionEvent evento) {
				// The point is given in the button's own coordinate space. It takes the button's x
				// and y inside the toolbar and shifts them 154 pixels left and 30 down.
				pmImprimir.show(btnImprimir, btnImprimir.getX() - 154, btnImprimir.getY() + 30);
			}
		};

		btnImprimir = new JXButton();
		btnImprimir.setEnabled(false);
		btnImprimir.setToolTipText("Imprimir");
		btnImprimir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				pmImprimir.show(btnImprimir, btnImprimir.getX() - 154, btnImprimir.getY() + 30);				
			}
		});

		btnImprimir.getActionMap().put("myAction", action);
		// The keystroke is read back from the action's ACCELERATOR_KEY property, and the mapping
		// is stored under the "myAction" key used on the previous line.
		btnImprimir.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put((KeyStroke) action.getValue(Action.ACCELERATOR_KEY), "myAction");
		btnImprimir.setFocusable(false);
		btnImprimir.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "imprimir.gif"));
		toolBar.add(btnImprimir);

		toolBar.addSeparator();

		btnVerificao = new JXButton();
		btnVerificao.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controlador.verificarPendenciasTratador();
			}
		});
		btnVerificao.setEnabled(false);
		btnVerificao.setToolTipText("Verificar pendências (Ctrl + E)");
		btnVerificao.setFocusable(false);
		btnVerificao.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "verificar_pendencias.gif"));
		toolBar.add(btnVerificao);

		btnGravar = new JXButton();
		btnGravar.setToolTipText("Gravar declaração para entrega à RFB (Ctrl + G)");
		btnGravar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controlador.gravarDeclaracaoRFBTratador();
			}
		});
		btnGravar.setEnabled(false);
		btnGravar.setFocusable(false);
		btnGravar.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "gravar.gif"));
		toolBar.add(btnGravar);

		btnTransmitir = new JXButton();
		btnTransmitir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.transmitirDeclaracaoRFBTratador();
			}
		});
		btnTransmitir.setToolTipText("Transmitir via Internet (Ctrl + T)");
		btnTransmitir.setEnabled(false);
		btnTransmitir.setFocusable(false);
		btnTransmitir.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "transmitir.gif"));
		toolBar.add(btnTransmitir);
		
		toolBar.addSeparator();
		
		// Search button starts hidden. setHabilitar with FECHAR toggles both its visibility and
		// its enabled state, and setPesquisar sets its tooltip.
		btnPesquisar = new JXButton();
		btnPesquisar.setVisible(false);
		btnPesquisar.setFocusable(false);
		btnPesquisar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.pesquisarResponsavelTitular();
			}
		});
		btnPesquisar.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "pesquisar.gif"));
		toolBar.add(btnPesquisar);
		
		btnCalculadora = new JXButton();
		btnCalculadora.setFocusable(false);
		btnCalculadora.setToolTipText("Calculadora (Ctrl + L)");
		btnCalculadora.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.calculadoraTratador();
			}
		});
		btnCalculadora.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "img_calculadora.gif"));
		toolBar.add(btnCalculadora);
		
		btnGravarbackup = new JXButton();
		btnGravarbackup.setEnabled(false);
		btnGravarbackup.setFocusable(false);
		btnGravarbackup.setToolTipText("Gravar cópia de segurança (Ctrl + S)");
		btnGravarbackup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.gravarBackupTratador();
			}
		});
		btnGravarbackup.setIcon(UtilsFile.getImageIcon("imagens" + File.separator
				+ "botoes" + File.separator + "gravar_backup.gif"));
		toolBar.add(btnGravarbackup);

		// Right-aligned FlowLayout so the calendar-year label sits to the right of the buttons
		// inside the toolbar. Its colours come from the theme loaded in configurar.
		JXPanel pnlAnoCalendario = new JXPanel();
		FlowLayout fl_pnlAnoCalendario = (FlowLayout) pnlAnoCalendario
				.getLayout();
		fl_pnlAnoCalendario.setAlignment(FlowLayout.RIGHT);
		toolBar.add(pnlAnoCalendario);

		lblAnoCalendario = new JXLabel();
		lblAnoCalendario.setFont(Utils.getFonte(Utils.Fontes.TITULO_FRAME));
		// Default text until setAnoCalendario replaces it.
		lblAnoCalendario.setText("Ano-calendário 2023");
		pnlAnoCalendario.setBackground(Theme.sub5Color.getColor());
		lblAnoCalendario.setForeground(Theme.sub8Color.getColor());
		pnlAnoCalendario.add(lblAnoCalendario);
		JPanel panel = new JPanel();
		panel.setBorder(null);
		contentPane.add(panel, BorderLayout.CENTER);
		panel.setLayout(new BorderLayout(0, 0));

		pnlPrincipal = new JPanel();
		pnlPrincipal.setBorder(new MatteBorder(1, 0, 0, 0, new Color(0, 0, 0)));
		pnlPrincipal.setBackground(SystemColor.control);
		panel.add(pnlPrincipal, BorderLayout.CENTER);

		pmImprimir = new JPopupMenu();

		JMenuItem mnpmDeclaracaoCompleta = new JMenuItem("Declaração completa (Ctrl + M)");
		mnpmDeclaracaoCompleta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.imprimirDmedTratador();
			}
		});

		pmImprimir.add(mnpmDeclaracaoCompleta);

		JMenuItem mnpmReciboDeEntrega = new JMenuItem("Recibo de entrega");
		mnpmReciboDeEntrega.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.imprimirReciboTratador();
			}
		});

		pmImprimir.add(mnpmReciboDeEntrega);
		
		JMenuItem mnpmGerencial = new JMenuItem("Gerencial");
		mnpmGerencial.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.imprimirGerencialTratador();
			}
		});
		pmImprimir.add(mnpmGerencial);

		// CardLayout is set here, after the frame is built and before any view is added.
		// adicionarVisao and mostrarVisao cast the layout back to CardLayout and depend on it.
		pnlPrincipal.setLayout(new CardLayout(0, 0));
		
		ImageIcon iconeRfb = UtilsFile.getImageIcon("imagens" + File.separator
				+ "RFB.png");
		setIconImage(iconeRfb.getImage());
	}
	
	/**
	 * Maps the ItemEvent to a boolean. SELECTED means the menu was opened, and any other state
	 * change, such as DESELECTED, clears the flag.
	 */
	protected void setFocoMenu(ItemEvent ie) {
		if (ie.getStateChange() == ItemEvent.SELECTED){
			Utils.setFocoMenu(true);
		}else{
			Utils.setFocoMenu(false);
		}
		
	}

	/**
	 * Enables live relayout while the window is resized, and turns off background erasing unless
	 * the OS name contains VISTA. Then it installs TinyLookAndFeel and loads its theme from the
	 * classpath resource Default.theme. The listed look-and-feel exceptions are caught and not
	 * reported, so the frame goes on with whatever look and feel is current.
	 */
	private void configurar() {
		try
        {
            Toolkit.getDefaultToolkit().setDynamicLayout(true);
            if(System.getProperty("os.name").toUpperCase().indexOf("VISTA") < 0)
                System.setProperty("sun.awt.noerasebackground", "true");

            UIManager.setLookAndFeel("net.sf.tinylaf.TinyLookAndFeel");
            URL url = TinyLookAndFeel.class.getResource("/Default.theme");
      	    Theme.loadTheme(url);
        }
        catch (UnsupportedLookAndFeelException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {}
		
	}
	
	/**
	 * Paints the bar, each top-level JMenu and each of its items with one fixed colour. It walks
	 * the children from the last to the first.
	 */
	private void configurar(JMenuBar menuBar) {
		menuBar.setBackground(Color.decode("0xBED0DC"));
		for (int i = menuBar.getComponentCount() - 1; i >= 0; i--) {
			Component c = menuBar.getComponent(i);
			if (c instanceof JMenu) {
				((JMenu) c).setBackground(Color.decode("0xBED0DC"));
				for (int z = ((JMenu) c).getItemCount() - 1; z >= 0; z--) {
					JMenuItem mi = ((JMenu) c).getItem(z);
					// JMenu.getItem returns null for entries that are not menu items, such as
					// separators. instanceof is false for null, so those entries are skipped.
					if (mi instanceof JMenuItem) {
						mi.setBackground(Color.decode("0xBED0DC"));
					}
				}
			}
		}
	}

	/**
	 * Paints the toolbar and every direct JButton child black. JXButton extends JButton, so the
	 * toolbar buttons built in the constructor match the test.
	 */
	private void configurar(JToolBar toolBar) {
		toolBar.setBackground(Color.black);
		for (int i = toolBar.getComponentCount() - 1; i >= 0; i--) {
			Component c = toolBar.getComponent(i);
			if (c instanceof JButton) {
				((JButton)c).setBackground(Color.black);
			}
		}
	}
	
	@Override
	public void abrir() {
		Utils.setTitulo("", "");
		setVisible(true);
	}

	@Override
	public void fechar() {
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();		
		System.exit(0);
	}

	@Override
	public Object getObjeto() {
		return this;
	}

	@Override
	public void adicionarVisao(IVisao visao, EVisao indice) {
		// The view's object must be a JPanel or the cast throws ClassCastException. Its card name
		// is indice.toString(), the same key mostrarVisao uses.
		pnlPrincipal.add((JPanel) visao.getObjeto(), indice.toString());
	}

	@Override
	public void mostrarVisao(final EVisao indice) {
		CardLayout cl = (CardLayout) pnlPrincipal.getLayout();
		cl.show(pnlPrincipal, indice.toString());
		visaoAtual = indice;
		// Focus is requested on a later pass of the event queue, after the card switch has been
		// processed. Only the LOGORF view sends focus to the menu bar.
		SwingUtilities.invokeLater(new Runnable() {
			@SuppressWarnings("synthetic-access")
			@Override
			public void run() {
				if (indice == EVisao.LOGORF) {
					menuBar_1.requestFocusInWindow();
				}
			}
		});
	}

	@Override
	public void setControlador(IControlador controlador) {
		// The cast makes the frame accept only a principal controller. Any other IControlador
		// throws ClassCastException here rather than later inside a handler.
		this.controlador = (IPrincipalControlador) controlador;
	}

	@Override
	public EVisao getVisaoAtual() {
		return visaoAtual;
	}

	@Override
	public void setHabilitar(EAcao acao, boolean habilitar) {
		if (acao == EAcao.ABRIR) {
			mntmAbrir.setEnabled(habilitar);
			mntmExcluir.setEnabled(habilitar);
			mntmGravarDeclaraoPara.setEnabled(habilitar);
			mntmTransmitir.setEnabled(habilitar);
			mntmRepararBanco.setEnabled(habilitar);
			mntmGravarBackup.setEnabled(habilitar);
			mntmImprimir.setEnabled(habilitar);
			mntmAlterarCNPJ.setEnabled(habilitar);
			
			btnGravarbackup.setEnabled(habilitar);
			btnAbrir.setEnabled(habilitar);
			btnGravar.setEnabled(habilitar);
			btnTransmitir.setEnabled(habilitar);
			btnImprimir.setEnabled(habilitar);
			btnGravarbackup.setEnabled(habilitar);
		} else if (acao == EAcao.FECHAR) {
			mntmFechar.setEnabled(habilitar);
			btnFechar.setEnabled(habilitar);
			mntmVerificarPendencias.setEnabled(habilitar);
			btnVerificao.setEnabled(habilitar);
			// Uses setVisible rather than setEnabled, so the search entries vanish from the menu
			// instead of being greyed out.
			mntmPesquisarResponsveltitular.setVisible(habilitar);
			mntmPesquisarRembolsos.setVisible(habilitar);
			btnPesquisar.setVisible(habilitar);
			btnPesquisar.setEnabled(habilitar);
		}else if (acao == EAcao.PESQUISA_REEMBOLSO){
			mntmPesquisarRembolsos.setVisible(habilitar);
		}
	}

	public void setAnoCalendario(String anoCalendario) {
		// anoCalendario must not be null, since equals is called on it. An empty string blanks the
		// label, and any other value v gives "Ano-calendário " followed by v.
		if (anoCalendario.equals("")) {
			lblAnoCalendario.setText("");
		} else {
			lblAnoCalendario.setText("Ano-calendário " + anoCalendario);
		}
	}

	@Override
	public void setDefaultFoco() {

	}

	@Override
	public boolean confirmaSair() {
		// True only when the user picks Yes. No, closing the dialog or any other answer returns
		// false.
		return ExibidorPergunta.exibir("Confirma sair do programa?") == JOptionPane.YES_OPTION ? true : false;
	}

	@Override
	public void setPesquisar(String textoMenuPesquisar,
			String textoBotaoPesquisar) {
		// The menu text and the button tooltip are set separately, so the two can carry different
		// wording.
		mntmPesquisarResponsveltitular.setText(textoMenuPesquisar);
		btnPesquisar.setToolTipText(textoBotaoPesquisar);
	}

	@Override
	public void reloadBackupAutomatico() {
		chckBackupAutomatico.setSelected(UtilsIni.getBackupAutomaticoFlag());
	}

	/**
	 * Attaches a context menu to a component. The popup trigger is checked on both press and
	 * release because platforms differ on which of the two events carries it.
	 */
	private static void addPopup(Component component, final JPopupMenu popup) {
		component.addMouseListener(new MouseAdapter() {
			@SuppressWarnings("synthetic-access")
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showMenu(e);
				}
			}

			@SuppressWarnings("synthetic-access")
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showMenu(e);
				}
			}

			@SuppressWarnings("synthetic-access")
			private void showMenu(MouseEvent e) {
				// Shows the popup at the mouse position, in the coordinate space of the component
				// that received the event.
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}
	
    public void habitarVP(boolean b) {
    	// Forwards to the controller with no local state change. It needs the controller to be
    	// set.
    	controlador.habilitarVP(b);
    }

	/**
	 * Returns null until setControlador has been called.
	 */
	public IPrincipalControlador getControlador() {
		return controlador;
	}
}
