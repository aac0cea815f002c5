/*
 * Checks that the F2 and F3 keys of the CPF and CNPJ fields fill in a number with matching check
 * digits only when the system phase is development. The test fires the fields' key listeners
 * directly. It switches phase by setting the dmed.fase property and calling lerESetarFaseSistema.
 * The @After hook clears the property and rereads it, so later tests run in production.
 */
package serpro.dmed.visao.componentes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

import serpro.dmed.controlador.Telas;
import serpro.dmed.util.Sistema;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.visao.criardmed.CriarDmedDialog;
import serpro.ppgd.gui.xbeans.JEditCNPJ;

/**
 * J22: F2 (CPF, JDmedEditCPF) e F3 (CNPJ, em CriarDmedDialog) preenchem o campo com um NI de dígitos
 * válidos só quando a fase lida por Sistema.lerESetarFaseSistema da propriedade dmed.fase é
 * desenvolvimento; na produção, a fase padrão, as teclas não fazem nada.
 */
public class AjudaDesenvolvimentoTest {

	@After
	public void voltarAProducao() {
		System.clearProperty("dmed.fase");
		Sistema.lerESetarFaseSistema();
	}

	/**
	 * Calls each registered listener's keyPressed directly, so no focus or visible window is
	 * needed; only the pressed event is sent.
	 */
	private static void teclar(JComponent campo, int tecla) {
		for (KeyListener l : campo.getKeyListeners()) {
			l.keyPressed(new KeyEvent(campo, KeyEvent.KEY_PRESSED, 0, 0, tecla, KeyEvent.CHAR_UNDEFINED));
		}
	}

	@Test
	public void teclasDaoNiValidoSoEmDesenvolvimento() throws Exception {
		JDmedEditCPF cpf = new JDmedEditCPF();
		JEditCNPJ[] cnpj = new JEditCNPJ[1];
		// The dialog is built on the event thread; the one-element array carries the found CNPJ
		// field out of the lambda.
		Telas.naEdt(() -> {
			// O diálogo se centra no primeiro Frame aberto.
			if (Frame.getFrames().length == 0) {
				new JFrame();
			}
			cnpj[0] = Telas.achar(new CriarDmedDialog(), JEditCNPJ.class);
		});

		System.clearProperty("dmed.fase");
		Sistema.lerESetarFaseSistema();
		// With no property set, the phase read back is production.
		assertEquals(Sistema.producao, Sistema.getFaseSistema());
		teclar(cpf.getComponenteEditor(), KeyEvent.VK_F2);
		teclar(cnpj[0].getComponenteEditor(), KeyEvent.VK_F3);
		assertEquals("", cpf.getInformacao().asString());
		assertEquals("", cnpj[0].getInformacao().asString());

		// O nome da fase confere com maiúsculas e minúsculas.
		System.setProperty("dmed.fase", "Desenvolvimento");
		Sistema.lerESetarFaseSistema();
		// A capitalized name leaves the phase outside development.
		assertFalse(Sistema.isDesenvolvimento());

		System.setProperty("dmed.fase", "desenvolvimento");
		Sistema.lerESetarFaseSistema();
		teclar(cpf.getComponenteEditor(), KeyEvent.VK_F2);
		teclar(cnpj[0].getComponenteEditor(), KeyEvent.VK_F3);
		String c = cpf.getInformacao().asString(), j = cnpj[0].getInformacao().asString();
		assertEquals(11, c.length());
		// The last two CPF digits equal the check digits computed from the first nine.
		assertEquals(c.substring(9), UtilitariosString.calcularDvCpf(c.substring(0, 9)));
		assertEquals(14, j.length());
		// The last two CNPJ digits equal the check digits computed from the first twelve.
		assertEquals(j.substring(12), UtilitariosString.calcularDvCnpj(j.substring(0, 12)));
	}
}
