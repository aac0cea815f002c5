/*
 * Drives the payer and beneficiary screens of a provider declaration through Usuario. Each field
 * is typed into, and then its InputVerifier is called directly, which stands in for the user
 * leaving the field. abrir opens a declaration with no rows, turns off window focus so validation
 * fires only from explicit verify calls, and opens the panel once. Both tests share that panel and
 * database, so records from one test remain for the other. Messages raised during an action come
 * back in order, answered with the replies given. The DAOs read back what the screen saved.
 */
package serpro.dmed.controlador.responsavelpagamento;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.botao;
import static serpro.dmed.controlador.dmed.DeclaracaoAberta.campo;
import static serpro.dmed.controlador.principal.Usuario.procurar;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serpro.dmed.controlador.dmed.DeclaracaoAberta;
import serpro.dmed.controlador.principal.Usuario;
import serpro.dmed.dao.beneficiario.BeneficiarioDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.visao.beneficiarios.BeneficiariosPanel;
import serpro.dmed.visao.principal.PrincipalFrame;
import serpro.dmed.visao.responsavelpagamento.ResponsavelPagamentoPanel;

/**
 * Responsáveis pelo pagamento (J18) e seus beneficiários (J19) numa declaração de prestador, como o
 * usuário os digita: cada campo é validado (e o registro gravado) quando ele sai do campo.
 */
public class ResponsavelBeneficiariosTest {

	/**
	 * Set once in abrir and shared by both tests.
	 */
	private static ResponsavelPagamentoPanel tela;

	@BeforeClass
	public static void abrir() throws Exception {
		// The empty lambda means no rows are inserted before the screen opens.
		PrincipalFrame frame = DeclaracaoAberta.abrir("61000001000120", "1", () -> { });
		// Sem foco de verdade: as validações vêm só das saídas de campo que o teste faz.
		frame.setFocusableWindowState(false);
		final JComponent janela = frame.getRootPane();
		new Usuario().fazer(() -> botao(janela, "Responsável/Beneficiários").doClick());
		tela = procurar(janela, ResponsavelPagamentoPanel.class);
	}

	@AfterClass
	public static void fechar() throws Exception {
		DeclaracaoAberta.fechar();
	}

	/** Digita no campo e sai dele; devolve as mensagens mostradas, respondidas na ordem. */
	private static List<String> digitar(final String campo, final String texto, Object... respostas) throws Exception {
		return new Usuario(respostas).fazer(() -> {
			JTextComponent c = campo(tela, campo, 0);
			c.setText(texto);
			// Calling the verifier directly triggers the same validation and save that a field
			// exit would.
			c.getInputVerifier().verify(c);
		});
	}

	private static void clicar(final String dica) throws Exception {
		new Usuario().fazer(() -> botao(tela, dica).doClick());
	}

	private static IResponsavelPagamento gravado(String cpf) {
		return new ResponsavelPagamentoDAO(EOperacao.DIGITACAO).buscarPorCpf(cpf);
	}

	@Test
	public void responsavelGravaAoSairDoCampoERecusaEntradaErrada() throws Exception {
		clicar("Incluir registro");
		// "12345678900" is rejected, and the message shows it formatted. The valid CPF that
		// follows returns an empty list because no message appears.
		assertEquals(asList("Número de inscrição no CPF inválido: 123.456.789-00."), digitar("edtCpf", "12345678900", "OK"));
		assertEquals(asList(), digitar("edtCpf", "11122233396"));
		assertEquals(asList("Nome não informado."), digitar("edtNome", "", "OK"));
		digitar("edtNome", "CARLOS REIS");
		digitar("edtValor", "1.500,00");
		assertEquals("CARLOS REIS", gravado("11122233396").getPessoa().getNome().asString());
		// "1.500,00" is stored as 150000, the amount times 100.
		assertEquals(150000L, gravado("11122233396").getValorAtual().getConteudo().longValue());

		// Um CPF já informado leva ao registro dele; o navegador anda na ordem dos CPFs.
		clicar("Incluir registro");
		// Entering a CPF that already exists loads that record instead of starting a new one.
		digitar("edtCpf", "11122233396");
		assertEquals("CARLOS REIS", tela.getNome());
		clicar("Incluir registro");
		digitar("edtCpf", "00011122285");
		digitar("edtNome", "ANA REIS");
		// 00011122285 sorts before 11122233396, so Next moves from the second payer to the first.
		clicar("Próximo registro");
		assertEquals("11122233396", tela.getCpf());
		clicar("Registro anterior");
		assertEquals("ANA REIS", tela.getNome());
	}

	/** Escreve a célula e sai dela, como Tab na grade. */
	private static List<String> celula(final int coluna, final String texto, Object... respostas) throws Exception {
		return new Usuario(respostas).fazer(() -> {
			JTable grade = procurar(procurar(tela, BeneficiariosPanel.class), JTable.class);
			// changeSelection targets the cell and setValueAt writes it. Validation then always
			// goes through the verifier of column 0's editor component, whatever the column.
			grade.changeSelection(0, coluna, false, false);
			grade.setValueAt(texto, 0, coluna);
			JComponent editor = (JComponent) ((DefaultCellEditor) grade.getColumnModel().getColumn(0).getCellEditor()).getComponent();
			editor.getInputVerifier().verify(editor);
		});
	}

	@Test
	public void beneficiarioGravaUmaVezEValidaIdadeEValor() throws Exception {
		clicar("Incluir registro");
		digitar("edtCpf", "22233344405");
		digitar("edtNome", "DORA REIS");
		// O usuário entra na grade (depois do clique no navegador, que marcou a saída dela).
		new Usuario().fazer(() -> {
			JTable grade = procurar(procurar(tela, BeneficiariosPanel.class), JTable.class);
			for (FocusListener ouvinte : grade.getFocusListeners()) {
				// The window cannot take focus, so the grid's focus listeners are called by hand.
				ouvinte.focusGained(new FocusEvent(grade, FocusEvent.FOCUS_GAINED));
			}
		});
		celula(1, "EVA REIS");
		// A 1990 birth date makes the beneficiary over 18, and the CPF cell is still empty, so the
		// message appears.
		assertEquals(asList("O CPF é obrigatório para beneficiário maior de 18 anos."), celula(2, "01/01/1990", "OK"));
		celula(0, "33344455508");
		// Data válida: validouDialogo lê a mensagem "ok" do retorno vazio.
		assertEquals(asList(), celula(2, "01/01/1990"));
		// A zero value is refused.
		assertEquals(asList("Valor pago no ano referente ao beneficiário não informado."), celula(3, "0,00", "OK"));
		// A linha nova (id "0") é incluída uma vez; depois, alterada.
		celula(3, "700,00");
		celula(3, "800,00");

		int id = gravado("22233344405").getId().asInteger();
		List<IBeneficiario> gravados = new BeneficiarioDAO(EOperacao.DIGITACAO).buscarPorIdResponsavel(id);
		// Several saves of the same row still leave only one beneficiary.
		assertEquals(1, gravados.size());
		assertEquals("EVA REIS", gravados.get(0).getPessoa().getNome().asString());
		// The last value wins: "800,00" becomes 80000.
		assertEquals(80000L, gravados.get(0).getValorAnual().getConteudo().longValue());
		// The CPF typed into column 0 was kept on the saved row.
		assertFalse(gravados.get(0).getPessoa().getNi().isVazio());
	}
}
