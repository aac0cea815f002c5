/*
 * Drives the reimbursement search by provider from the main window's menu and checks two things:
 * the messages for a bad CNPJ, for no match and for too many rows, and where Posicionar leaves the
 * declaration for each person found. The class setup opens a type-3 declaration, loads its base
 * data for PRESTADOR, then adds extra rows with native SQL in one committed transaction. In the
 * single test, a Consumer drives the search dialog itself, and a Usuario answers the three message
 * dialogs its searches raise with OK, in order.
 */
package serpro.dmed.controlador.pesquisarreembolsos;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.achar;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.botao;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.campo;
import static serpro.dmed.controlador.principal.Usuario.item;
import static serpro.dmed.controlador.principal.Usuario.procurar;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serpro.dmed.controlador.dmed.DeclaracaoAberta;
import serpro.dmed.controlador.principal.Usuario;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.visao.dmed.DmedPanel;
import serpro.dmed.visao.dmed.IDmedVisao.EDmedVisao;
import serpro.dmed.visao.principal.PrincipalFrame;
import serpro.dmed.visao.reembolsodependente.ReembolsoDependentePanel;
import serpro.dmed.visao.reembolsotitular.ReembolsoTitularPanel;

/**
 * Ferramentas › Pesquisar reembolsos (J21): os reembolsos do titular e da dependente (esta sem CPF)
 * achados pelo prestador, as mensagens dos critérios, o aviso de mais de mil linhas e o Posicionar,
 * também no reembolso de um titular (ANA) que não está na tela.
 */
public class PesquisarReembolsoTest {

	/**
	 * One provider number serves as the declarant, the populated data and the extra row, so a
	 * single search by it finds the reimbursements of both titulares and of the dependent.
	 */
	private static final String PRESTADOR = "63000003000145";

	private static PrincipalFrame janela;

	@BeforeClass
	public static void abrir() throws Exception {
		// The lambda runs while the declaration is opened: popular loads the base data first, and
		// the inserts then add a second titular and the bulk rows beside it.
		janela = DeclaracaoAberta.abrir(PRESTADOR, "3", () -> {
			DeclaracaoAberta.popular(PRESTADOR);
			// Mil e uma linhas de outro prestador, para o limite.
			EntityManager em = HibernateUtil.createEmDmed();
			em.getTransaction().begin();
			em.createNativeQuery("INSERT INTO TB_TITULAR_PLANO VALUES (2, '11144477735', 'ANA LIMA', 30000)").executeUpdate();
			// ANA LIMA's reimbursement from PRESTADOR; the value 30000 is in cents and appears on
			// screen as 300,00.
			em.createNativeQuery("INSERT INTO TB_REEMBOLSO_TITULAR VALUES (99, 2, '2', ?, 'CLINICA TESTE LTDA', 30000, 0)").setParameter(1, PRESTADOR).executeUpdate();
			// SYSTEM_RANGE(1, 1001) yields 1001 rows with ids 101 to 1101, all named MUITOS. A
			// search by that name therefore passes the thousand-row limit by exactly one.
			em.createNativeQuery("INSERT INTO TB_REEMBOLSO_TITULAR SELECT X + 100, 1, '1', '00000000191', 'MUITOS', 1, 0 FROM SYSTEM_RANGE(1, 1001)").executeUpdate();
			em.getTransaction().commit();
		});
	}

	@AfterClass
	public static void fechar() throws Exception {
		DeclaracaoAberta.fechar();
	}

	/**
	 * Fills the first text field (CNPJ/CPF) and the second (name), then runs the search. Each
	 * search that ends in a message consumes the next OK answer.
	 */
	private static void executar(JDialog d, String ni, String nome) {
		campo(d, null, 0).setText(ni);
		campo(d, null, 1).setText(nome);
		botao(d, "Executar").doClick();
	}

	@Test
	public void achaPeloPrestadorEPosicionaNoReembolsoDeCadaUm() throws Exception {
		final List<String> telas = new ArrayList<String>();
		// vistos receives the search dialog's title first, then the three messages raised by the
		// first three searches.
		List<String> vistos = new Usuario((Consumer<JDialog>) d -> {
			executar(d, "63000003000100", "");
			executar(d, "", "ZECA");
			executar(d, "", "MUITOS");
			executar(d, PRESTADOR, "");
			// Selecting the first provider row fills the second table with the people it
			// reimbursed. The loop then positions on each of them in turn.
			achar(d, JTable.class, null, 0).setRowSelectionInterval(0, 0);
			JTable pessoas = achar(d, JTable.class, null, 1);
			for (int i = 0; i < pessoas.getRowCount(); i++) {
				pessoas.setRowSelectionInterval(i, i);
				botao(d, "Posicionar").doClick();
				EDmedVisao visao = procurar(janela, DmedPanel.class).getVisaoAtiva();
				// Posicionar switches the DmedPanel view, so the active view decides which panel
				// holds the name field and the reimbursement grid.
				Container tela = visao == EDmedVisao.REEMBOLSO_TITULAR ? procurar(janela, ReembolsoTitularPanel.class) : procurar(janela, ReembolsoDependentePanel.class);
				JTable reembolsos = achar(tela, JTable.class, null, 0);
				// Column 0 holds T or D and column 3 the person's name. Column 2 of the grid's
				// selected row is the value that Posicionar landed on, e.g. 200,00 for TEO SOUZA.
				telas.add(pessoas.getValueAt(i, 0) + " " + pessoas.getValueAt(i, 3) + ": " + visao + " de " + campo(tela, "edtNome", 0).getText() + ", "
						+ reembolsos.getValueAt(reembolsos.getSelectedRow(), 2));
			}
			// The dialog is modal, so the menu click only returns once it is disposed; only then
			// does fazer return.
			d.dispose();
		}, "OK", "OK", "OK").fazer(() -> item(janela, "Pesquisar reembolsos").doClick());
		assertEquals(asList("Pesquisar reembolsos por prestador de serviço", "Número de inscrição no CNPJ inválido: 63.000.003/0001-00.", "Não foi encontrado registro para os critérios informados.",
				"Resultado da pesquisa encontrou mais de mil registros na declaração. Refine os critérios de pesquisa."), vistos);
		// The dependent's row leads to the dependent view, where edtNome shows her titular's name
		// rather than hers.
		assertEquals(asList("T TEO SOUZA: REEMBOLSO_TITULAR de TEO SOUZA, 200,00", "T ANA LIMA: REEMBOLSO_TITULAR de ANA LIMA, 300,00",
				"D BIA SOUZA: REEMBOLSO_DEPENDENTE de TEO SOUZA, 50,00"), telas);
	}
}
