/*
 * Opens a declaration that has one payer and drives the calculator opened from the menu. Keys go
 * to teclaPressionada on the EDT through Usuario.fazer, and the display label is read back. Its
 * text is then handed to the payer panel's fields through their transfer handlers, as a drop
 * would. Both tests share the open declaration and the calculator from
 * CalculadoraFrame.getInstance, so each one disposes the calculator when done.
 */
package serpro.dmed.controlador.calculadora;

import static java.awt.event.KeyEvent.VK_0;
import static java.awt.event.KeyEvent.VK_1;
import static java.awt.event.KeyEvent.VK_2;
import static java.awt.event.KeyEvent.VK_3;
import static java.awt.event.KeyEvent.VK_4;
import static java.awt.event.KeyEvent.VK_5;
import static java.awt.event.KeyEvent.VK_DIVIDE;
import static java.awt.event.KeyEvent.VK_ENTER;
import static java.awt.event.KeyEvent.VK_ESCAPE;
import static java.awt.event.KeyEvent.VK_MULTIPLY;
import static java.awt.event.KeyEvent.VK_S;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.achar;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.botao;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.campo;
import static serpro.dmed.controlador.principal.Usuario.item;
import static serpro.dmed.controlador.principal.Usuario.procurar;

import java.awt.datatransfer.StringSelection;

import javax.swing.JLabel;
import javax.swing.TransferHandler.TransferSupport;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serpro.dmed.controlador.dmed.DeclaracaoAberta;
import serpro.dmed.controlador.principal.Usuario;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.negocio.responsavelpagamento.ResponsavelPagamentoFactory;
import serpro.dmed.visao.calculadora.CalculadoraFrame;
import serpro.dmed.visao.principal.PrincipalFrame;
import serpro.dmed.visao.responsavelpagamento.ResponsavelPagamentoPanel;

/**
 * Ferramentas › Calculadora (J35): a conta pelo teclado e o resultado do visor arrastado para o
 * campo de valor do responsável, que o grava ao sair do campo; o campo de nome recusa número.
 */
public class CalculadoraTest {

	/**
	 * Main window of the declaration opened once for the class.
	 */
	private static PrincipalFrame janela;

	@BeforeClass
	public static void abrir() throws Exception {
		// Opens the declaration for this CNPJ; the callback adds one payer with person type, CPF
		// and name.
		janela = DeclaracaoAberta.abrir("65000005000160", "1", () -> {
			IResponsavelPagamento carlos = (IResponsavelPagamento) new ResponsavelPagamentoFactory().getInstancia(EOperacao.DIGITACAO);
			carlos.getPessoa().getInTipo().setConteudo("1");
			carlos.getPessoa().getNi().setConteudo("55566677720");
			carlos.getPessoa().getNome().setConteudo("CARLOS REIS");
			new ResponsavelPagamentoDAO(EOperacao.DIGITACAO).incluir(carlos);
		});
	}

	@AfterClass
	public static void fechar() throws Exception {
		DeclaracaoAberta.fechar();
	}

	@Test
	public void contaEArrastaOResultadoParaOCampoDeValor() throws Exception {
		new Usuario().fazer(() -> {
			// Opens the payer screen before the calculator, so its panel exists for the drop
			// later.
			botao(janela.getRootPane(), "Responsável/Beneficiários").doClick();
			item(janela, "Calculadora").doClick();
		});
		final CalculadoraFrame calculadora = (CalculadoraFrame) CalculadoraFrame.getInstance();
		assertTrue(calculadora.isShowing());
		new Usuario().fazer(() -> {
			// 125 × 4 then Enter: the display shows 500 with two decimals and a comma separator,
			// "500,00".
			for (int tecla : new int[] { VK_1, VK_2, VK_5, VK_MULTIPLY, VK_4, VK_ENTER }) {
				calculadora.teclaPressionada(tecla, 0);
			}
		});
		// The display label is looked up by the given text and index 0.
		final JLabel visor = achar(calculadora, JLabel.class, "Arraste e solte o valor no campo desejado", 0);
		assertEquals("500,00", visor.getText().trim());

		// O visor arrastado leva o texto dele (JLabelDragSource); soltá-lo é o importData do campo.
		final ResponsavelPagamentoPanel tela = procurar(janela, ResponsavelPagamentoPanel.class);
		// Holds the two importData results, which are set on the EDT and read afterwards.
		final boolean[] aceitou = new boolean[2];
		new Usuario().fazer(() -> {
			JTextComponent nome = campo(tela, "edtNome", 0), valor = campo(tela, "edtValor", 0);
			// The name field refuses the numeric text, so aceitou[0] stays false and the name is
			// unchanged.
			aceitou[0] = nome.getTransferHandler().importData(new TransferSupport(nome, new StringSelection(visor.getText())));
			aceitou[1] = valor.getTransferHandler().importData(new TransferSupport(valor, new StringSelection(visor.getText())));
			// Running the field's input verifier plays the part of leaving the field, which is
			// what saves the value.
			valor.getInputVerifier().verify(valor);
			calculadora.dispose();
		});
		assertFalse(aceitou[0]);
		assertTrue(aceitou[1]);
		assertEquals("CARLOS REIS", tela.getNome());
		// The stored value reads back as 50000 for the dropped 500,00, that is, the amount in
		// hundredths.
		assertEquals(50000L, new ResponsavelPagamentoDAO(EOperacao.DIGITACAO).buscarPorCpf("55566677720").getValorAtual().getConteudo().longValue());
	}

	@Test
	public void trocaOSinalDoNumeroDigitadoEDivideNegativoPorZero() throws Exception {
		new Usuario().fazer(() -> item(janela, "Calculadora").doClick());
		final CalculadoraFrame calculadora = (CalculadoraFrame) CalculadoraFrame.getInstance();
		final JLabel visor = achar(calculadora, JLabel.class, "Arraste e solte o valor no campo desejado", 0);
		try {
			// 12, +/- (tecla S) e 3: o dígito entra no número negativo; o visor alinha o sinal à esquerda.
			new Usuario().fazer(() -> {
				// 1, 2, the sign key S, then 3: the sign applies to the number being typed and 3
				// is still appended, giving -123.
				for (int tecla : new int[] { VK_1, VK_2, VK_S, VK_3 }) {
					calculadora.teclaPressionada(tecla, 0);
				}
			});
			// Spaces are removed because the display pads the text, keeping the sign on the left.
			assertEquals("-123", visor.getText().replace(" ", ""));
			// ESC limpa o visor; -5 ÷ 0 dá infinito negativo, que o visor mostra como erro.
			new Usuario().fazer(() -> {
				for (int tecla : new int[] { VK_ESCAPE, VK_5, VK_S, VK_DIVIDE, VK_0, VK_ENTER }) {
					calculadora.teclaPressionada(tecla, 0);
				}
			});
			// trim removes the display's padding before comparing with the error text.
			assertEquals("Erro", visor.getText().trim());
		} finally {
			// Limpa e fecha, para a próxima abertura da calculadora começar do zero.
			new Usuario().fazer(() -> {
				calculadora.teclaPressionada(VK_ESCAPE, 0);
				calculadora.dispose();
			});
		}
	}
}
