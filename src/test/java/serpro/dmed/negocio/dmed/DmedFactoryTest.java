/*
 * Checks that a new declaration from DmedFactory accepts a CNPJ whose check digits match, masked
 * or not, and rejects one whose last digit is off, showing the formatted number in the message.
 */
package serpro.dmed.negocio.dmed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import serpro.dmed.negocio.IObjetoNegocio.EAtributos;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;

public class DmedFactoryTest {

	@Test
	public void cnpjComDigitoErradoNaoCriaDeclaracao() {
		IDmed dmed = (IDmed) new DmedFactory().getInstancia(EOperacao.CRIAR);
		// The masked form with dots, slash and hyphen passes.
		dmed.getDeclarante().getNi().setConteudo("11.222.333/0001-81");
		dmed.validar(EAtributos.DMED_NI);
		assertTrue(dmed.isValido());

		// Only the last check digit changes, and the same validation now fails.
		dmed.getDeclarante().getNi().setConteudo("11222333000182");
		dmed.validar(EAtributos.DMED_NI);
		assertFalse(dmed.isValido());
		assertEquals("Número de inscrição no CNPJ inválido: 11.222.333/0001-82.",
				dmed.getRetornoValidacoes().getPrimeiroRetornoValidacaoMaisSevero().getMensagemValidacao());
	}
}
