/*
 * Exercises the search dialog for payment responsibles and titulares in a type-3 declaration. An
 * invalid CPF, digits in a name and a search with no match each raise one message. A match on each
 * side is then positioned, and the screen it lands on is described. The Consumer drives the
 * dialog, while three OK answers close the messages in order.
 */
package serpro.dmed.controlador.pesquisarresponsaveltitular;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.achar;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.botao;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.campo;
import static serpro.dmed.controlador.principal.Usuario.item;
import static serpro.dmed.controlador.principal.Usuario.procurar;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serpro.dmed.controlador.dmed.DeclaracaoAberta;
import serpro.dmed.controlador.principal.Usuario;
import serpro.dmed.visao.beneficiarios.BeneficiariosPanel;
import serpro.dmed.visao.dependentes.DependentesPanel;
import serpro.dmed.visao.dmed.DmedPanel;
import serpro.dmed.visao.principal.PrincipalFrame;
import serpro.dmed.visao.responsavelpagamento.ResponsavelPagamentoPanel;
import serpro.dmed.visao.titular.TitularPanel;

/**
 * Ferramentas › Pesquisar (J20) numa declaração de tipo 3: a pesquisa nos dois lados, as mensagens
 * dos critérios errados e o Posicionar, que leva a tela ao registro achado.
 */
public class PesquisarResponsavelTitularTest {

	private static PrincipalFrame janela;

	@BeforeClass
	public static void abrir() throws Exception {
		// The declaration is opened under one CNPJ, but popular receives a different one.
		janela = DeclaracaoAberta.abrir("62000002000138", "3", () -> DeclaracaoAberta.popular("11222333000181"));
	}

	@AfterClass
	public static void fechar() throws Exception {
		DeclaracaoAberta.fechar();
	}

	/**
	 * Sets the CPF in the first text field and the name in the second, then clicks Executar. A
	 * rejected search raises a message that takes the next OK.
	 */
	private static void executar(JDialog d, String cpf, String nome) {
		campo(d, null, 0).setText(cpf);
		campo(d, null, 1).setText(nome);
		botao(d, "Executar").doClick();
	}

	/** Escolhe a primeira linha da tabela (0 responsáveis, 1 titulares) e posiciona; diz onde a tela ficou. */
	private static String posicionar(JDialog d, int tabela) {
		// Table 0 lists responsibles and table 1 titulares. After Posicionar, the result pairs the
		// active view with the two names shown on that side, e.g. RESPONSAVEL_PAGAMENTO: CARLOS
		// REIS/EVA REIS.
		achar(d, JTable.class, null, tabela).setRowSelectionInterval(0, 0);
		botao(d, "Posicionar").doClick();
		return procurar(janela, DmedPanel.class).getVisaoAtiva() + ": " + (tabela == 0
				? procurar(janela, ResponsavelPagamentoPanel.class).getNome() + "/" + procurar(janela, BeneficiariosPanel.class).getNome()
				: procurar(janela, TitularPanel.class).getNome() + "/" + procurar(janela, DependentesPanel.class).getNome());
	}

	@Test
	public void pesquisaOsDoisLadosEPosicionaNoAchado() throws Exception {
		final List<String> telas = new ArrayList<String>();
		List<String> vistos = new Usuario((Consumer<JDialog>) d -> {
			executar(d, "12345678900", "");
			executar(d, "", "ZE1");
			executar(d, "", "ZECA");
			// The EVA and BIA searches succeed without a dialog, so three OK answers cover all the
			// messages.
			executar(d, "", "EVA");
			telas.add(posicionar(d, 0));
			executar(d, "", "BIA");
			telas.add(posicionar(d, 1));
			d.dispose();
		}, "OK", "OK", "OK").fazer(() -> item(janela, "Pesquisar").doClick());
		// After the dialog title, one message follows per failed search: 12345678900 fails the CPF
		// check, ZE1 the no-digits rule and ZECA finds nothing.
		assertEquals(asList("Pesquisar", "Número de inscrição no CPF inválido: 123.456.789-00.", "Não são válidos algarismos (0,1 ... 9) no nome: 1",
				"Não foi encontrado registro para os critérios informados."), vistos);
		// EVA is found as a beneficiary under CARLOS REIS, and BIA as TEO SOUZA's dependent on the
		// titular side.
		assertEquals(asList("RESPONSAVEL_PAGAMENTO: CARLOS REIS/EVA REIS", "TITULAR: TEO SOUZA/BIA SOUZA"), telas);
	}
}
