/*
 * Static helpers shared by screens and controllers. Besides fonts, button sizes, dialog keys and
 * the main window lookup, it holds process-wide flags that screens use to coordinate exits, focus
 * and validation; two of these flags reset when read. It also converts between ddMMaaaa and
 * aaaaMMdd date texts, pads strings, and checks field formats with regular expressions. Finally,
 * it creates, deletes and looks up the per-declaration database files, querying MASTER to detect
 * duplicates.
 */
package serpro.dmed.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Random;

import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.core.LoggerContext;

import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.negocio.recibo.NumeroRecibo;
import serpro.dmed.visao.principal.IPrincipalVisao;
import serpro.dmed.visao.principal.PrincipalFrame;

/**
 * Utilitários gerais do programa: fontes, botões, janela principal, ambiente, estados de tela
 * compartilhados, datas, textos, validações de campos e bancos das declarações.
 */
public final class Utils {

	/** Fontes do programa (família Liberation Sans, registrada em Dmed.carregarFontes). */
	public static enum Fontes {
		PADRAO_11(Font.PLAIN, 11),
		PADRAO_BOLD_10(Font.BOLD, 10),
		PADRAO_BOLD_11(Font.BOLD, 11),
		PADRAO_BOLD_11_MENU_SELECTED(Font.BOLD, 11),
		PADRAO_BOLD_12(Font.BOLD, 12),
		CALCULADORA_10(Font.PLAIN, 10),
		CALCULADORA_15(Font.BOLD, 15),
		CALCULADORA_18(Font.BOLD, 18),
		TITULO_BOLD_GRID(Font.BOLD, 11),
		TITULO_ARVORE(Font.BOLD, 12),
		TITULO_BOLD_PAINEL(Font.BOLD, 14),
		TITULO_FRAME(Font.BOLD, 14),
		TITULO_FRAME_3(Font.BOLD, 18),
		SUBTITULO_FRAME_1(Font.BOLD, 16),
		TITULO_FRAME_1(Font.BOLD, 36);

		/**
		 * Each constant builds its Font once, when the enum is initialized, so getFonte always
		 * hands out the same shared object.
		 */
		private final Font fonte;

		private Fontes(int estilo, int tamanho) {
			fonte = new Font("Liberation Sans", estilo, tamanho);
		}
	}

	public static enum TipoBotao {
		PADRAO, PESQUISA
	}

	/**
	 * One instance for the whole program, returned by getProgressoTarefa.
	 */
	private static final ProgressoTarefa progressoTarefa = new ProgressoTarefa(null);

	/**
	 * Process-wide screen flags, read and written only through the static accessors below.
	 */
	private static boolean focoMenu;
	private static boolean validarAtributo = true;
	private static boolean saindoBeneficiario;
	private static boolean saindoDependente;
	private static boolean saindoPrestador;
	private static boolean saindoTitular;
	private static boolean saindoResponsavelPgto;
	private static boolean botaoPesquisarAcionado;

	private Utils() {
	}

	public static Font getFonte(Fontes fonte) {
		return fonte.fonte;
	}

	public static void dimensionarBotaoPadrao(AbstractButton botao) {
		dimensionarBotaoPadrao(botao, TipoBotao.PADRAO);
	}

	public static void dimensionarBotaoPadrao(AbstractButton botao, TipoBotao tipo) {
		// Search buttons are fixed at 25x25 and every other type at 100x25. Setting preferred,
		// minimum and maximum to the same size keeps layouts that honour them from stretching or
		// shrinking the button.
		Dimension d = tipo == TipoBotao.PESQUISA ? new Dimension(25, 25) : new Dimension(100, 25);
		botao.setPreferredSize(d);
		botao.setMinimumSize(d);
		botao.setMaximumSize(d);
	}

	/** Canto superior direito das grades, desenhado como o cabeçalho. Uma instância por chamada. */
	public static Component getGridCorner() {
		return new JTableHeader();
	}

	/** ESC fecha o diálogo como o botão fechar da janela. */
	public static void installEscapeCloseOperation(final JDialog dialogo) {
		// Dispatching WINDOW_CLOSING runs the dialog's window listeners and default close
		// operation, exactly as the title-bar close button would.
		dialogo.getRootPane().registerKeyboardAction(
				e -> dialogo.dispatchEvent(new WindowEvent(dialogo, WindowEvent.WINDOW_CLOSING)),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/** A janela principal, que se nomeia PPGD_JANELA_PRINCIPAL; null se ainda não existe. */
	public static PrincipalFrame getPrincipalFrame() {
		// Scans every frame the process has created, so no stored reference is needed; the first
		// match is returned.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof PrincipalFrame && "PPGD_JANELA_PRINCIPAL".equals(f.getName())) {
				return (PrincipalFrame) f;
			}
		}
		return null;
	}

	public static Component getFrameFileChooser() {
		// Parent for file choosers; it is null before the main window exists.
		return getPrincipalFrame();
	}

	public static void configFilechooser() {
		// Puts Portuguese labels in UIManager; only choosers created after this call pick them up.
		UIManager.put("FileChooser.openButtonText", "Abrir");
		UIManager.put("FileChooser.saveButtonText", "Salvar");
		UIManager.put("FileChooser.cancelButtonText", "Cancelar");
		UIManager.put("FileChooser.lookInLabelText", "Procurar em:");
		UIManager.put("FileChooser.fileNameLabelText", "Nome do arquivo:");
		UIManager.put("FileChooser.filesOfTypeLabelText", "Arquivos do tipo:");
	}

	public static void waitCursorOn() {
		setCursor(Cursor.WAIT_CURSOR);
	}

	public static void waitCursorOff() {
		setCursor(Cursor.DEFAULT_CURSOR);
	}

	private static void setCursor(int tipo) {
		PrincipalFrame frame = getPrincipalFrame();
		// Does nothing when the main window is not found.
		if (frame != null) {
			frame.setCursor(Cursor.getPredefinedCursor(tipo));
		}
	}

	public static void setHabilitarAcao(IPrincipalVisao.EAcao acao, boolean habilitar) {
		// Precondition: the main window must already exist.
		getPrincipalFrame().setHabilitar(acao, habilitar);
	}

	/** Título da janela principal (com a fase do sistema) e ano-calendário da barra. */
	public static void setTitulo(String declarante, String anoCalendario) {
		// Also needs the main window. An empty declarante leaves just the system name, reference
		// year and phase suffix in the title.
		PrincipalFrame frame = getPrincipalFrame();
		frame.setTitle(Constantes.SISTEMA + " " + Constantes.ANOREFERENCIAVALIDO
				+ (declarante.isEmpty() ? "" : " - " + declarante) + Sistema.momentoDesenvolvimento());
		frame.setAnoCalendario(anoCalendario);
	}

	/** Sem serviço de impressão, avisa o usuário e retorna false. */
	public static boolean TemImpressora() {
		// Passing null flavor and attributes asks for every installed print service.
		if (PrintServiceLookup.lookupPrintServices(null, null).length > 0) {
			return true;
		}
		ExibidorErro.exibirErro(Mensagens.ERRO_SEM_DRIVER_IMPRESSORA);
		return false;
	}

	/** O log4j2.xml grava na pasta da propriedade dmed.log (getLogDir cria a pasta). */
	public static void configurarLogger() {
		System.setProperty("dmed.log", UtilsFile.getLogDir());
		// Reconfiguring after setting the property makes log4j re-read its configuration, so the
		// new folder takes effect.
		LoggerContext.getContext(false).reconfigure();
	}

	public static String getVersao() {
		return Constantes.VERSAO;
	}

	/** Fase lida da propriedade dmed.fase (padrão producao). */
	public static String getFaseSistema() {
		// A different value can be given with -Ddmed.fase on the command line.
		return System.getProperty("dmed.fase", Sistema.producao.toString());
	}

	public static boolean isDesenvolvimento() {
		return Sistema.isDesenvolvimento();
	}

	/** Fecha os bancos e encerra o programa. */
	public static void sair(int status) {
		// Connections are closed and the tenant provider released before System.exit ends the JVM
		// with the given status.
		HibernateUtil.closeAll();
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
		System.exit(status);
	}

	public static ProgressoTarefa getProgressoTarefa() {
		return progressoTarefa;
	}

	public static void setFocoMenu(boolean foco) {
		focoMenu = foco;
	}

	public static boolean isFocoMenu() {
		return focoMenu;
	}

	public static void setValidarAtributo(boolean validar) {
		validarAtributo = validar;
	}

	/** Devolve o estado e volta a validar: setValidarAtributo(false) vale para uma validação só. */
	public static boolean validarAtributo() {
		// Example: after setValidarAtributo(false), the first call returns false and the next one
		// true.
		boolean validar = validarAtributo;
		validarAtributo = true;
		return validar;
	}

	/**
	 * Exit flags for the detail screens; each stays set until a caller resets it.
	 */
	public static void setSaindoBeneficiario(boolean saindo) {
		saindoBeneficiario = saindo;
	}

	public static boolean isSaindoBeneficiario() {
		return saindoBeneficiario;
	}

	public static void setSaindoDependente(boolean saindo) {
		saindoDependente = saindo;
	}

	public static boolean isSaindoDependente() {
		return saindoDependente;
	}

	public static void setSaindoPrestador(boolean saindo) {
		saindoPrestador = saindo;
	}

	public static boolean isSaindoPrestador() {
		return saindoPrestador;
	}

	public static void setSaindoTitular(boolean saindo) {
		saindoTitular = saindo;
	}

	public static void setSaindoResponsavelPgto(boolean saindo) {
		saindoResponsavelPgto = saindo;
	}

	public static void setBotaoPesquisarAcionado(boolean acionado) {
		botaoPesquisarAcionado = acionado;
	}

	/** Lido uma vez: a leitura desliga o indicador. */
	public static boolean isBotaoPesquisarAcionado() {
		// A second read with no new set in between returns false.
		boolean acionado = botaoPesquisarAcionado;
		botaoPesquisarAcionado = false;
		return acionado;
	}

	/** ddMMaaaa para aaaaMMdd; outros tamanhos voltam como vieram. */
	public static String inverterData(String data) {
		// Rebuilds the text from characters 4–7, then 2–3, then 0–1, so "DDMMYYYY" becomes
		// "YYYYMMDD".
		if (data.length() != 8) {
			return data;
		}
		return data.substring(4, 8) + data.substring(2, 4) + data.substring(0, 2);
	}

	/** aaaaMMdd para dd/MM/aaaa; outros tamanhos voltam como vieram. */
	public static String desinverterData(String data) {
		// null passes through unchanged, as does any text that is not exactly eight characters,
		// such as an empty field.
		if (data == null || data.length() != 8) {
			return data;
		}
		return UtilsData.desinverterDataEFormatar(data);
	}

	/** Só os dígitos, no máximo oito (ddMMaaaa). */
	public static String formatarData10(String data) {
		// Every non-digit is stripped first, so "12/34/5678" gives "12345678"; longer input keeps
		// only its first eight digits.
		return StringUtils.left(data.replaceAll("\\D", ""), 8);
	}

	public static String formatarNomePesquisa(String nome) {
		return UtilitariosString.removerEspacos(nome).toUpperCase();
	}

	/** Completa à esquerda com o caractere até o tamanho exato (corta o excesso). */
	public static String StrLeftReplicate(String texto, char c, int tamanho) {
		// Example: ("42", '0', 5) gives "00042"; ("1234567", '0', 5) gives "12345", because
		// leftPad leaves longer text unchanged and substring keeps its leftmost characters.
		return StringUtils.leftPad(texto, tamanho, c).substring(0, tamanho);
	}

	/** Completa à direita com o caractere até o tamanho exato (corta o excesso). */
	public static String StrRightReplicate(String texto, char c, int tamanho) {
		// Example: ("ab", ' ', 4) gives "ab  ".
		return StringUtils.rightPad(texto, tamanho, c).substring(0, tamanho);
	}

	public static String padC(String texto, int tamanho) {
		return StringUtils.center(texto, tamanho);
	}

	/** Desenvolvimento: F3 gera um CNPJ válido, as demais teclas um CPF válido. */
	public static String geraCPFCNPJAleatorio(int tecla) {
		Random r = new Random();
		// Eight random digits with leading zeros. A CNPJ appends "0001" and then its check digits;
		// a CPF appends one more random digit and then its own check digits.
		String ni = String.format("%08d", r.nextInt(100000000));
		if (tecla == KeyEvent.VK_F3) {
			ni += "0001";
			return ni + UtilitariosString.calcularDvCnpj(ni);
		}
		ni += r.nextInt(10);
		return ni + UtilitariosString.calcularDvCpf(ni);
	}

	public static String getAnsFormatado(String ans) {
		return UtilitariosString.formatarANS(ans);
	}

	public static String getCnesFormatado(String cnes) {
		return UtilitariosString.formatarCNES(cnes);
	}

	public static String getNomeDeclaracaoFromNomeRecibo(String nomeRecibo) {
		return trocarExtensao(nomeRecibo, Constantes.EXTENSAO_ARQUIVO_DEC);
	}

	public static String getNomeReciboFromNomeDeclaracao(String nomeDeclaracao) {
		return trocarExtensao(nomeDeclaracao, Constantes.EXTENSAO_ARQUIVO_REC);
	}

	private static String trocarExtensao(String nome, String extensao) {
		// Removes from the end as many characters as the new extension has, then appends it, so
		// the current extension must be the same length as the new one.
		return nome.substring(0, nome.length() - extensao.length()) + extensao;
	}

	public static String tratarErroRecNet(int codigo) {
		return Mensagens.RECNETERRDESCONHECIDO;
	}

	public static boolean isValidoDDD(String ddd) {
		// Exactly two digits, the first not zero.
		return ddd.matches("[1-9][0-9]");
	}

	public static boolean isValidoTelefone(String telefone) {
		// Eight or nine digits with no spaces or separators, the first not zero.
		return telefone.matches("[1-9][0-9]{7,8}");
	}

	public static boolean isTamanhoValidoTelefone(String telefone) {
		int tamanho = telefone.trim().length();
		// Checks only the length, after trimming outer spaces; the content is checked by
		// isValidoTelefone.
		return tamanho == 8 || tamanho == 9;
	}

	public static boolean isValidoFax(String fax) {
		// At least eight digits, with no upper bound here, the first not zero.
		return fax.matches("[1-9][0-9]{7,}");
	}

	public static boolean isValidoRamal(String ramal) {
		return ramal.matches("[1-9][0-9]*");
	}

	public static boolean isValidoEmail(String email) {
		return email.matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isValidoAns(String ans) {
		return ans.matches("[0-9]{6}");
	}

	public static boolean isValidoCnes(String cnes) {
		return cnes.matches("[0-9]{7}");
	}

	/** Doze dígitos, os dois últimos conferidos por NumeroRecibo.calculaDV. */
	public static boolean isValidoNRecibo(String recibo) {
		// Because && short-circuits, substring never runs on text that is not exactly twelve
		// digits.
		return recibo.matches("[0-9]{12}")
				&& NumeroRecibo.calculaDV(recibo.substring(0, 10)).equals(recibo.substring(10));
	}

	/** Recebe o CNPJ formatado; a raiz (CNPJ básico) não pode ser zerada. */
	public static boolean isCnpjBasicoValido(String cnpj) {
		// Separators are removed first, so an all-zero root is rejected whether or not the CNPJ is
		// formatted.
		return !UtilitariosString.formataRemocaoCaracteresEspeciais(cnpj).startsWith("00000000");
	}

	/** Caminho completo do banco da declaração, com .mv.db. */
	public static String getCaminhCompletoBancoDeclarante(String ni, String anoCalendario) {
		return UtilsFile.getCaminhoArquivoBanco(ni, anoCalendario);
	}

	/** Cria o banco da declaração copiando o banco BASE. */
	public static void criarBancoDeclarante(String ni, String anoCalendario) {
		try {
			// Copies the BASE template database to the file name derived from NI and year. An
			// IOException is rethrown as the unchecked DmedRuntimeException, so callers need no
			// throws clause.
			UtilsFile.copyFile(UtilsFile.getBancoDir() + Constantes.BANCO_BASE + Constantes.SUFIXO_BANCO,
					getCaminhCompletoBancoDeclarante(ni, anoCalendario));
		} catch (IOException e) {
			throw new DmedRuntimeException("Não foi possível criar o banco da declaração.", e);
		}
	}

	public static void deletarBancoDeclarante(String ni, String anoCalendario) {
		// Removes the file at the same path that criarBancoDeclarante writes.
		UtilsFile.deleteFile(getCaminhCompletoBancoDeclarante(ni, anoCalendario));
	}

	/** Já existe declaração com a mesma raiz de CNPJ e o mesmo ano-calendário. */
	public static boolean verificaBancoDeclaranteExistente(String cnpj, String anoCalendario) {
		// The DAO takes its arguments in the opposite order: year first, then CNPJ.
		return !new DmedMasterDAO().findByCnpjBasicoAnoCalendario(anoCalendario, cnpj).isEmpty();
	}
}
