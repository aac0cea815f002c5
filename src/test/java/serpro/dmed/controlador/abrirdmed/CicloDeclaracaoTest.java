/*
 * End-to-end tests of opening, closing, importing and deleting declarations through the main
 * window's menus and the start screen's list. Before each test, all windows are closed, database
 * connections are released, the data folder is wiped, two declarations are registered and a new
 * main controller is built. Each action runs through Usuario, which is given the answers for the
 * dialogs it meets and returns the texts it collected. The tests compare these texts with the
 * expected titles and messages. They then check the current view, the menu states and the data
 * left on disk.
 */
package serpro.dmed.controlador.abrirdmed;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static serpro.dmed.controlador.principal.Usuario.botao;
import static serpro.dmed.controlador.principal.Usuario.item;
import static serpro.dmed.controlador.principal.Usuario.procurar;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import serpro.dmed.controlador.principal.PrincipalControlador;
import serpro.dmed.controlador.principal.Usuario;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.util.UtilsIni;
import serpro.dmed.visao.declarante.DeclarantePanel;
import serpro.dmed.visao.excluirdmed.ExcluirDmedDialog;
import serpro.dmed.visao.principal.IPrincipalVisao.EVisao;
import serpro.dmed.visao.principal.PrincipalFrame;
import serpro.dmed.visao.telainicial.TelaInicialPanel;

/**
 * Abrir (J7: menu e lista da tela inicial), fechar (J8) e excluir (J9) declarações pela janela
 * principal, como o usuário faz.
 */
public class CicloDeclaracaoTest {

	/**
	 * Two CNPJs stored unmasked, so selecionar must format them to match the table.
	 */
	private static final String A = "55544433000108", B = "33445566000186";

	private PrincipalControlador principal;

	@Before
	public void iniciar() throws Exception {
		Usuario.fecharJanelas();
		// Connections are closed before the data folder is deleted, so no database file is still
		// held open.
		fechar();
		// Every test starts from an empty data folder, so the declarations of the previous test
		// are gone.
		FileUtils.deleteDirectory(new File(UtilsFile.getBancoDir()));
		UtilsIni.setMostrarNovidades(false);
		UtilsIni.setBackupChecked(true);
		// The master rows exist before the controller is built, so the start screen lists both
		// declarations.
		criar(A, "CLINICA GAMA LTDA");
		criar(B, "HOSPITAL DELTA SA");
		new Usuario().fazer(new Runnable() {
			@Override
			public void run() {
				principal = new PrincipalControlador();
			}
		});
	}

	@After
	public void fecharJanela() throws Exception {
		Usuario.fecharJanelas();
	}

	@AfterClass
	public static void fechar() {
		HibernateUtil.closeAll();
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
	}

	private static void criar(String ni, String nome) {
		new DmedMasterDAO().salvar(new DmedMasterDominio("2023", "2", ni, nome, "1", "N", ""));
	}

	private PrincipalFrame janela() {
		return principal.getPrincipalVisao();
	}

	/**
	 * Clicks the menu item named menu. The answers are handed to Usuario in order for the dialogs
	 * that open, either as a button name such as "OK" or as a Consumer that works on the dialog.
	 */
	private List<String> clicar(final String menu, Object... respostas) throws Exception {
		return new Usuario(respostas).fazer(new Runnable() {
			@Override
			public void run() {
				item(janela(), menu).doClick();
			}
		});
	}

	/** Seleciona na tabela a linha do CNPJ. */
	private static void selecionar(JTable tabela, String ni) {
		for (int i = 0; i < tabela.getRowCount(); i++) {
			// Column 0 holds the formatted NI, so the raw NI is formatted before comparing. If
			// several rows matched, the last one would stay selected.
			if (UtilitariosString.formataNI(ni).equals(tabela.getValueAt(i, 0))) {
				tabela.setRowSelectionInterval(i, i);
			}
		}
	}

	/** No diálogo Abrir, escolhe a declaração e clica OK. */
	private static Consumer<JDialog> escolher(final String ni) {
		return new Consumer<JDialog>() {
			@Override
			public void accept(JDialog d) {
				selecionar(procurar(d, JTable.class), ni);
				botao(d, "OK").doClick();
			}
		};
	}

	private String nomeNaTela() {
		return procurar(janela(), DeclarantePanel.class).getNome();
	}

	@Test
	public void abrePeloMenuEPelaTelaInicialECancelarNaoAbreNada() throws Exception {
		// Only the dialog's title is collected, because the declaration opens without any further
		// message.
		assertEquals(asList("Abrir declaração"), clicar("Abrir", escolher(B)));
		assertEquals(EVisao.DMED, janela().getVisaoAtual());
		assertEquals("HOSPITAL DELTA SA", nomeNaTela());
		assertTrue(item(janela(), "Fechar").isEnabled());

		// Abrir outra fecha a aberta; cancelado o diálogo, fica a tela inicial, não a anterior.
		assertEquals(asList("Abrir declaração"), clicar("Abrir", "Cancelar"));
		// LOGORF is the start screen's view. The Fechar item is disabled there because no
		// declaration is open.
		assertEquals(EVisao.LOGORF, janela().getVisaoAtual());
		assertFalse(item(janela(), "Fechar").isEnabled());

		// Um clique (aqui, Enter) numa linha da tela inicial abre a declaração dela.
		new Usuario().fazer(new Runnable() {
			@Override
			public void run() {
				JTable lista = procurar(janela(), TelaInicialPanel.class).getSelecionarDmedPanel().getTable();
				selecionar(lista, A);
				// The table's "Enter" action is called directly with a null event.
				lista.getActionMap().get("Enter").actionPerformed(null);
			}
		});
		assertEquals(EVisao.DMED, janela().getVisaoAtual());
		assertEquals("CLINICA GAMA LTDA", nomeNaTela());

		// Sem o arquivo da declaração, o menu avisa e não abre nada.
		assertTrue(new File(Utils.getCaminhCompletoBancoDeclarante(B, "2023")).delete());
		assertEquals(asList("Abrir declaração", "Não foi possível encontrar o banco de dados BASE.\r\nNesta situação é altamente recomendável reinstalar o programa Dmed2024. \r\n"),
				clicar("Abrir", escolher(B), "OK"));
		// After the failed open, neither declaration stays open.
		assertEquals(EVisao.LOGORF, janela().getVisaoAtual());
	}

	@Test
	public void fecharGravaATelaEVoltaATelaInicial() throws Exception {
		clicar("Abrir", escolher(A));
		new Usuario().fazer(new Runnable() {
			@Override
			public void run() {
				procurar(janela(), DeclarantePanel.class).setNome("CLINICA GAMA NOVA LTDA");
				// Fechar saves the edited name before leaving the declaration.
				item(janela(), "Fechar").doClick();
			}
		});
		assertEquals(EVisao.LOGORF, janela().getVisaoAtual());
		assertFalse(item(janela(), "Fechar").isEnabled());
		JTable lista = procurar(janela(), TelaInicialPanel.class).getSelecionarDmedPanel().getTable();
		selecionar(lista, A);
		// Column 1 of the start screen list shows the saved name.
		assertEquals("CLINICA GAMA NOVA LTDA", lista.getValueAt(lista.getSelectedRow(), 1));

		clicar("Abrir", escolher(A));
		assertEquals("CLINICA GAMA NOVA LTDA", nomeNaTela());
	}

	@Test
	public void campoInvalidoRecusaFecharEImportarNaoAbreOAssistente() throws Exception {
		clicar("Abrir", escolher(A));
		new Usuario().fazer(new Runnable() {
			@Override
			public void run() {
				// An empty name is what makes the close refused.
				procurar(janela(), DeclarantePanel.class).setNome("");
			}
		});
		// Importar fecha antes a declaração; recusado o fechamento, só o erro do campo, sem o assistente
		// (que, aberto, seria cancelado).
		assertEquals(asList("Nome empresarial não informado."), clicar("Importar dados...", "OK", "Cancelar"));
		assertEquals(EVisao.DMED, janela().getVisaoAtual());
		assertTrue(item(janela(), "Fechar").isEnabled());
	}

	@Test
	public void excluirPedeSelecaoEConfirmacaoEApagaLinhasEArquivos() throws Exception {
		Consumer<JDialog> excluir = new Consumer<JDialog>() {
			@Override
			public void accept(JDialog d) {
				// Sem nada marcado, OK fica desabilitado e Enter (o que ele chama) avisa; depois marca todas.
				assertFalse(botao(d, "OK").isEnabled());
				// confirmarExclusao returns false when nothing is marked.
				assertFalse(((ExcluirDmedDialog) d).confirmarExclusao());
				JTable tabela = procurar(d, JTable.class);
				for (int i = 0; i < tabela.getRowCount(); i++) {
					// Column 0 holds the checkbox that marks a declaration for deletion.
					tabela.setValueAt(Boolean.TRUE, i, 0);
				}
				botao(d, "OK").doClick();
			}
		};
		assertEquals(asList("Excluir declaração", "Nenhuma declaração selecionada.", "Deseja excluir as 2 declarações selecionadas?"),
				clicar("Excluir", excluir, "OK", "Sim"));
		// Deleting removes both the master rows and each declaration's database file.
		assertEquals(0, new DmedMasterDAO().consultar().size());
		assertFalse(new File(Utils.getCaminhCompletoBancoDeclarante(A, "2023")).exists());
		assertFalse(new File(Utils.getCaminhCompletoBancoDeclarante(B, "2023")).exists());
		assertEquals(0, procurar(janela(), TelaInicialPanel.class).getSelecionarDmedPanel().getTable().getRowCount());
		// With no declarations left, Abrir and Excluir are disabled.
		assertFalse(item(janela(), "Abrir").isEnabled());
		assertFalse(item(janela(), "Excluir").isEnabled());
	}
}
