/*
 * Drives the declarant screen and its form filler section as a user would, over one main window
 * opened for the whole class on a fresh declaration. Fields are found by their position among the
 * text components that carry an input verifier, and typing means setting the text and running that
 * verifier, which is what leaving the field triggers. The first test saves values, then reads them
 * back through the DAOs and again from the screen after closing and reopening the declaration. The
 * second checks the message each rejected entry shows, then empties that field before the next
 * check. Both tests share the same declaration, so data written by one is still there for the
 * other.
 */
package serpro.dmed.controlador.declarante;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static serpro.dmed.controlador.principal.Usuario.item;
import static serpro.dmed.controlador.principal.Usuario.procurar;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serpro.dmed.controlador.dmed.DeclaracaoAberta;
import serpro.dmed.controlador.principal.Usuario;
import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.responsavel.ResponsavelPreenchimentoDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;
import serpro.dmed.visao.declarante.DeclarantePanel;
import serpro.dmed.visao.principal.PrincipalFrame;
import serpro.dmed.visao.responsavelpreenchimento.ResponsavelPreenchimentoPanel;
import serpro.dmed.visao.telainicial.TelaInicialPanel;

/**
 * Informações do declarante (J12) e, nelas, o responsável pelo preenchimento (J13), como o usuário
 * as digita numa declaração de operadora: cada campo é validado, e gravado, quando ele sai do campo.
 */
public class DeclaranteTest {

	/**
	 * CNPJ of the declaration under test; the first test checks that the window title ends with
	 * its formatted form.
	 */
	private static final String NI = "90000001000129";
	/** Campos com verificador, na ordem da tela: os do declarante, depois os do responsável. */
	private static final int NOME = 0, ANS = 3, CPF_PERANTE_CNPJ = 4, RECIBO = 5, R_CPF = 6, R_NOME = 7, R_DDD = 8, R_TELEFONE = 9, R_EMAIL = 12;
	/** Os botões de rádio, na ordem da tela. */
	private static final int ANS_SIM = 0, RETIFICADORA_SIM = 2, RETIFICADORA_NAO = 3;

	/**
	 * Opened once in abrir and shared by both tests.
	 */
	private static PrincipalFrame janela;

	@BeforeClass
	public static void abrir() throws Exception {
		// Tipo "2" and a no-op data callback, so the declaration starts with only the master
		// record that DeclaracaoAberta.abrir saves.
		janela = DeclaracaoAberta.abrir(NI, "2", () -> { });
	}

	@AfterClass
	public static void fechar() throws Exception {
		DeclaracaoAberta.fechar();
	}

	private static DeclarantePanel tela() {
		// Looked up on each call instead of cached, so calls made after reabrir see the panel the
		// window shows at that moment.
		return procurar(janela, DeclarantePanel.class);
	}

	/**
	 * Collects matches depth-first into achados, adding a component before any of its descendants,
	 * and returns the same list.
	 */
	private static <T extends Component> List<T> todos(Container c, Class<T> tipo, List<T> achados) {
		for (Component filho : c.getComponents()) {
			// The verifier filter applies only when the requested type is exactly JTextComponent;
			// asking for a subclass or for JRadioButton returns every instance.
			if (tipo.isInstance(filho) && (tipo != JTextComponent.class || ((JTextComponent) filho).getInputVerifier() != null)) {
				achados.add(tipo.cast(filho));
			}
			if (filho instanceof Container) {
				todos((Container) filho, tipo, achados);
			}
		}
		return achados;
	}

	/** Digita no campo e sai dele, como Tab; devolve as mensagens mostradas, respondidas com OK. */
	private static List<String> digitar(int campo, String texto, Object... respostas) throws Exception {
		// Usuario answers each dialog with the next value in respostas and returns the texts
		// shown; for example, digitar(NOME, "", "OK") returns the single message for an empty
		// name.
		return new Usuario(respostas).fazer(() -> {
			JTextComponent c = todos(tela(), JTextComponent.class, new ArrayList<JTextComponent>()).get(campo);
			c.setText(texto);
			// The verifier is called directly instead of moving focus, and its boolean result is
			// ignored; only the messages it shows matter here.
			c.getInputVerifier().verify(c);
		});
	}

	/** Sai do campo como Tab (a tela troca a máscara e o campo confirma o texto), volta a ele e sai de novo. */
	private static void reentrar(int campo) throws Exception {
		// The field is cast to JFormattedTextField, so it must be one; each focus listener is
		// called in turn so the screen can swap the mask as it does on a real focus change.
		new Usuario().fazer(() -> {
			JFormattedTextField c = (JFormattedTextField) todos(tela(), JTextComponent.class, new ArrayList<JTextComponent>()).get(campo);
			for (FocusListener l : c.getFocusListeners()) {
				l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
			}
			try {
				// The commit pushes the edited text into the field's value; a ParseException is
				// rethrown unchecked because the lambda cannot throw a checked exception.
				c.commitEdit();
			} catch (ParseException e) {
				throw new IllegalStateException(e);
			}
			for (FocusListener l : c.getFocusListeners()) {
				l.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
			}
			// The final verify is the second exit from the field and validates the committed value
			// again.
			c.getInputVerifier().verify(c);
		});
	}

	private static List<String> marcar(int radio, Object... respostas) throws Exception {
		// doClick fires the button's action listeners, so a warning tied to the choice comes back
		// in the list, answered with respostas.
		return new Usuario(respostas).fazer(() -> todos(tela(), JRadioButton.class, new ArrayList<JRadioButton>()).get(radio).doClick());
	}

	/** Fecha a declaração (Declaração › Fechar) e a abre de novo pela lista da tela inicial. */
	private static void reabrir() throws Exception {
		new Usuario().fazer(() -> {
			item(janela, "Fechar").doClick();
			JTable lista = procurar(janela, TelaInicialPanel.class).getSelecionarDmedPanel().getTable();
			// Row 0 is the only declaration, because DeclaracaoAberta.abrir emptied the data
			// folder before creating this one.
			lista.setRowSelectionInterval(0, 0);
			// The action bound to "Enter" is called with a null event, the same way
			// DeclaracaoAberta.abrir opens the row.
			lista.getActionMap().get("Enter").actionPerformed(null);
		});
	}

	@Test
	public void informacoesEResponsavelGravamNoBancoENoMasterEVoltamAoReabrir() throws Exception {
		// The title shows the CNPJ with its mask, 90000001000129 becoming 90.000.001/0001-29.
		assertTrue(janela.getTitle().endsWith("90.000.001/0001-29"));
		digitar(NOME, "OPERADORA BETA SA");
		// The ANS option is set before the ANS number is typed, in the order a user follows on the
		// screen.
		marcar(ANS_SIM);
		digitar(ANS, "123456");
		digitar(CPF_PERANTE_CNPJ, "52998224725");
		digitar(R_CPF, "11144477735");
		digitar(R_NOME, "ANA SOUZA");
		digitar(R_DDD, "61");
		digitar(R_TELEFONE, "33334444");
		// The telephone is left, entered and left again so that its formatted value is committed
		// before the data is read.
		reentrar(R_TELEFONE);
		digitar(R_EMAIL, "ana@exemplo.com.br");

		// The CPF typed into the field at CPF_PERANTE_CNPJ is stored as the NI of the responsible
		// for the CNPJ, and the yes choice for ANS is stored as "S".
		IDmed dmed = new DmedDAO(EOperacao.DIGITACAO).consultar();
		assertEquals(asList("OPERADORA BETA SA", "S", "123456", "52998224725"), asList(dmed.getDeclarante().getNome().asString(),
				dmed.getInPossuiAns().asString(), dmed.getNrRegistroAns().asString(), dmed.getResponsavelCnpj().getNi().asString()));
		// The name also reaches the first master record, the one DeclaracaoAberta.abrir created.
		assertEquals("OPERADORA BETA SA", new DmedMasterDAO().consultar().get(0).getDeclarante().getNome().asString());
		IResponsavelPreenchimento r = new ResponsavelPreenchimentoDAO(EOperacao.DIGITACAO).consultar();
		assertEquals(asList("11144477735", "ANA SOUZA", "61", "33334444", "ana@exemplo.com.br"), asList(r.getPessoa().getNi().asString(),
				r.getPessoa().getNome().asString(), r.getDdd().asString(), r.getTelefone().asString(), r.getEmail().asString()));

		// Closing and reopening the declaration makes the screen reload what was saved instead of
		// showing what was typed.
		reabrir();
		assertEquals(asList("OPERADORA BETA SA", "S", "123456", "52998224725"),
				asList(tela().getNome(), tela().getIndicadorPossuiAns(), tela().getAns(), tela().getResponsavelCnpj()));
		ResponsavelPreenchimentoPanel responsavel = procurar(tela(), ResponsavelPreenchimentoPanel.class);
		// Only the CPF, name and e-mail are compared on the reopened filler panel.
		assertEquals(asList("11144477735", "ANA SOUZA", "ana@exemplo.com.br"), asList(responsavel.getCPF(), responsavel.getNome(), responsavel.getEmail()));
	}

	@Test
	public void entradaErradaTemAMensagemDoCodigo() throws Exception {
		// An empty name is refused with the answer OK, and the name is then typed again so that
		// later fields can be checked.
		assertEquals(asList("Nome empresarial não informado."), digitar(NOME, "", "OK"));
		digitar(NOME, "OPERADORA BETA SA");
		marcar(ANS_SIM);
		// A two-digit ANS number is rejected and echoed as typed.
		assertEquals(asList("Número de registro na ANS inválido: 12."), digitar(ANS, "12", "OK"));
		digitar(ANS, "");
		// The CPF 11144477736 fails its check digit, and the message shows it with the CPF mask.
		assertEquals(asList("Número de inscrição no CPF inválido: 111.444.777-36."), digitar(CPF_PERANTE_CNPJ, "11144477736", "OK"));
		digitar(CPF_PERANTE_CNPJ, "");
		// Choosing the amending declaration shows a long warning, so only its start is compared.
		assertTrue(marcar(RETIFICADORA_SIM, "OK").get(0).startsWith("A declaração retificadora substitui INTEGRALMENTE"));
		// O recibo vai à validação com os espaços da máscara.
		assertEquals(asList("Número do recibo incompleto ou inválido: 123         ."), digitar(RECIBO, "123", "OK"));
		digitar(RECIBO, "");
		// The declaration is set back to not amending once the receipt check is done.
		marcar(RETIFICADORA_NAO);

		// The form filler CPF uses the same check-digit rule and the same masked echo as the
		// declarant CPF.
		assertEquals(asList("CPF do responsável pelo preenchimento inválido: 111.444.777-36."), digitar(R_CPF, "11144477736", "OK"));
		digitar(R_CPF, "");
		// "09" is refused because its first digit is zero.
		assertEquals(asList("DDD inválido: 09. Informe com dois dígitos numéricos, sendo o primeiro diferente de zero."), digitar(R_DDD, "09", "OK"));
		digitar(R_DDD, "");
		// Seven digits fall short of the eight to nine the message asks for.
		assertEquals(asList("Telefone inválido: 1234567. Informe de oito a nove dígitos numéricos, sendo o primeiro diferente de zero."),
				digitar(R_TELEFONE, "1234567", "OK"));
		digitar(R_TELEFONE, "");
		// An address with no dot after the at sign is rejected, and the message shows it without a
		// final period.
		assertEquals(asList("Correio eletrônico (e-mail) inválido: ana@exemplo"), digitar(R_EMAIL, "ana@exemplo", "OK"));
		digitar(R_EMAIL, "");
	}
}
