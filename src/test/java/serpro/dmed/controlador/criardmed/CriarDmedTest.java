/*
 * Drives the New declaration wizard from the main window menu. Before each test, any open
 * declaration is closed and the database folder is deleted; iniciar then creates the main
 * controller on the EDT. nova clicks the menu item through a Usuario loaded with scripted answers:
 * a Consumer<JDialog> fills the wizard and each string answers the next message box in order. The
 * list it returns starts with the wizard's title followed by every message shown, which the tests
 * compare in full.
 */
package serpro.dmed.controlador.criardmed;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static serpro.dmed.controlador.principal.Usuario.botao;
import static serpro.dmed.controlador.principal.Usuario.item;
import static serpro.dmed.controlador.principal.Usuario.procurar;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import serpro.dmed.controlador.dmed.DeclaracaoAberta;
import serpro.dmed.controlador.principal.PrincipalControlador;
import serpro.dmed.controlador.principal.Usuario;
import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.util.UtilsIni;
import serpro.dmed.visao.declarante.DeclarantePanel;
import serpro.dmed.visao.principal.IPrincipalVisao.EVisao;
import serpro.dmed.visao.principal.PrincipalFrame;
import serpro.dmed.visao.telainicial.TelaInicialPanel;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditCNPJ;

/**
 * Nova declaração (J6) pelo menu, como o usuário: o assistente confere CNPJ, nome, tipo e ano,
 * grava a declaração no MASTER e no banco dela e a abre; cancelado, nada se abre.
 */
public class CriarDmedTest {

	/**
	 * A and its branch share the base 70000001 and differ in order and check digits.
	 */
	private static final String A = "70000001000111", FILIAL_DE_A = "70000001000200";

	/**
	 * Set by iniciar.
	 */
	private PrincipalControlador principal;

	/** O que o assistente mostrava depois do ano 2024: Sim marcado e os botões travados. */
	private static boolean situacaoEspecialForcada;

	@Before
	public void limpar() throws Exception {
		// Closes a declaration left open and deletes the database folder. It also gives two
		// startup options fixed values, so every test begins the same way.
		DeclaracaoAberta.fechar();
		FileUtils.deleteDirectory(new File(UtilsFile.getBancoDir()));
		UtilsIni.setMostrarNovidades(false);
		UtilsIni.setBackupChecked(true);
	}

	private void iniciar() throws Exception {
		// The main controller is built on the EDT through Usuario.fazer and kept in the field.
		new Usuario().fazer(() -> principal = new PrincipalControlador());
	}

	@After
	public void fecharJanela() throws Exception {
		// Closes any window left open, so the next test starts with none.
		Usuario.fecharJanelas();
	}

	@AfterClass
	public static void fechar() throws Exception {
		DeclaracaoAberta.fechar();
	}

	private PrincipalFrame janela() {
		return principal.getPrincipalVisao();
	}

	private List<String> nova(Object... respostas) throws Exception {
		// Each response is consumed in order by the dialogs opened during the menu click.
		return new Usuario(respostas).fazer(() -> item(janela(), "Nova").doClick());
	}

	/** Sai do campo, como Tab: correm os tratadores de perda de foco dele. */
	private static void sair(Component campo) {
		// Calls focusLost directly with a throwaway JLabel as the opposite component and no
		// temporary flag, as a Tab press would.
		for (FocusListener l : campo.getFocusListeners()) {
			l.focusLost(new FocusEvent(campo, FocusEvent.FOCUS_LOST, false, new JLabel()));
		}
	}

	/** O componente de nome dado. */
	@SuppressWarnings("unchecked")
	private static <T extends Component> T achar(Container c, String nome) {
		// Depth-first search by component name that returns the first match or null. The cast is
		// unchecked, so a wrong type surfaces in the caller as a ClassCastException.
		for (Component filho : c.getComponents()) {
			T achado = nome.equals(filho.getName()) ? (T) filho : filho instanceof Container ? achar((Container) filho, nome) : null;
			if (achado != null) {
				return achado;
			}
		}
		return null;
	}

	/** Preenche o assistente (o CNPJ como se digitado na máscara) e clica o botão. */
	private static void preencher(JDialog d, String cnpj, String ano, String nome, int tipo, String botao) {
		((JEditCNPJ) achar(d, "CNPJ")).getInformacao().setConteudo(cnpj);
		((JComboBox<?>) achar(d, "Ano-calendário")).setSelectedItem(ano);
		((JEditAlfa) achar(d, "Nome")).getInformacao().setConteudo(nome);
		((JComboBox<?>) achar(d, "Tipo declarante")).setSelectedIndex(tipo);
		// Clicks the button found by its text, after the fields are filled.
		botao(d, botao).doClick();
	}

	@Test
	public void criaGravaNoMasterENoBancoEAbre() throws Exception {
		iniciar();
		Consumer<JDialog> operadora = d -> preencher(d, A, "2023", "OPERADORA ALFA SA", 2, "OK");
		// The confirmation shows the CNPJ masked, 70.000.001/0001-11; "Sim" answers it.
		assertEquals(asList("Nova declaração", "Confirma a criação da declaração para o CNPJ 70.000.001/0001-11 no ano-calendário 2023?"),
				nova(operadora, "Sim"));

		// MASTER has exactly one declaration with the typed name, and its database file exists.
		List<IDmed> master = new DmedMasterDAO().consultar();
		assertEquals(1, master.size());
		assertEquals("OPERADORA ALFA SA", master.get(0).getDeclarante().getNome().asString());
		assertTrue(new File(Utils.getCaminhCompletoBancoDeclarante(A, "2023")).isFile());
		// The declaration stored in its own database has declarant type "2" and situation "N".
		IDmed dmed = new DmedDAO(EOperacao.DIGITACAO).consultar();
		assertEquals("2", dmed.getInDeclarante().asString());
		assertEquals("N", dmed.getInSituacaoDecl().asString());

		// A nova declaração abre na tela Informações, com as telas de operadora.
		assertEquals(EVisao.DMED, janela().getVisaoAtual());
		assertEquals("OPERADORA ALFA SA", procurar(janela(), DeclarantePanel.class).getNome());
		assertNotNull(DeclaracaoAberta.botao(janela().getRootPane(), "Titular/Dependentes"));
	}

	@Test
	public void recusaEntradasErradasECancelarNaoReabreADeclaracaoAnterior() throws Exception {
		// Registers A for 2023 in MASTER before startup, so the start list has one row to open and
		// the branch below collides with it.
		new DmedMasterDAO().salvar(new DmedMasterDominio("2023", "2", A, "OPERADORA ALFA SA", "2", "N", ""));
		iniciar();
		new Usuario().fazer(() -> {
			// Opens the listed declaration by selecting the first row and running its Enter
			// action, so a declaration is open before Nova is used.
			JTable lista = procurar(janela(), TelaInicialPanel.class).getSelecionarDmedPanel().getTable();
			lista.setRowSelectionInterval(0, 0);
			lista.getActionMap().get("Enter").actionPerformed(null);
		});
		assertEquals(EVisao.DMED, janela().getVisaoAtual());

		// Each step below raises one message in order: CNPJ left empty, check digits 12 instead of
		// 11, name empty, name with '#', type not chosen, year 2024 needing special situation,
		// then A's branch in 2023.
		Consumer<JDialog> errar = d -> {
			JEditCNPJ cnpj = achar(d, "CNPJ");
			sair(cnpj.getComponenteEditor());
			cnpj.getInformacao().setConteudo("70000001000112");
			sair(cnpj.getComponenteEditor());
			JEditAlfa nome = achar(d, "Nome");
			sair(nome.getComponenteEditor());
			nome.getInformacao().setConteudo("ACME # LTDA");
			sair(nome.getComponenteEditor());
			sair(achar(d, "Tipo declarante"));
			((JComboBox<?>) achar(d, "Ano-calendário")).setSelectedItem("2024");
			JRadioButton sim = (JRadioButton) botao(d, "Sim");
			// Recorded rather than asserted here, because the Consumer runs inside the menu click
			// and the value is checked after nova returns.
			situacaoEspecialForcada = sim.isSelected() && !sim.isEnabled();
			// Mesma raiz de CNPJ no ano de uma declaração já criada.
			preencher(d, FILIAL_DE_A, "2023", "FILIAL ALFA", 1, "OK");
			botao(d, "Cancelar").doClick();
		};
		// The seven "OK" answers match the seven error messages listed after the title.
		assertEquals(asList("Nova declaração", "Número de inscrição no CNPJ não informado.", "Número de inscrição no CNPJ inválido: 70.000.001/0001-12.",
				"Nome empresarial não informado.", "Caracteres inválidos no nome empresarial: #", "Tipo do declarante não informado.", "Declaração do ano-calendário 2024 deve ser de situação especial.",
				"Já existe declaração para o CNPJ básico 70.000.001 no ano-calendário 2023. Utilize a opção Abrir no menu Declaração."),
				nova(errar, "OK", "OK", "OK", "OK", "OK", "OK", "OK"));
		assertTrue(situacaoEspecialForcada);

		// A declaração aberta antes foi fechada, e o cancelamento não a reabre.
		assertEquals(EVisao.LOGORF, janela().getVisaoAtual());
		assertFalse(item(janela(), "Fechar").isEnabled());
		assertEquals(1, new DmedMasterDAO().consultar().size());
		assertFalse(new File(Utils.getCaminhCompletoBancoDeclarante(FILIAL_DE_A, "2023")).exists());
	}
}
