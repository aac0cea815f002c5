/*
 * Validates the reference year held by the field against the calendar year read from the owning
 * Dmed. The value must appear in Constantes.ANO_REFERENCIA_VALIDO. When the calendar year is also
 * in Constantes.ANO_CALENDARIO_VALIDO, both years are parsed as integers. For calendar years 2010
 * to 2015 with a reference year up to 2015, the reference year must then equal the calendar year
 * or the year after it.
 */
package serpro.dmed.negocio.dmed.validadores;

import java.util.Arrays;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.Dmed;
import serpro.dmed.util.Constantes;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorAnoReferenciaInvalido extends ValidadorNaoNulo {

	public ValidadorAnoReferenciaInvalido(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		// The owner must be a Dmed, because this cast throws for any other owner type.
		Dmed dmed = (Dmed) getInformacao().getOwner();
		
		String anoReferencia = getInformacao().asString();
		String anoCalendario = dmed.getAnoCalendario().asString();

		if (!Arrays.asList(Constantes.ANO_REFERENCIA_VALIDO).contains(getInformacao().asString())) {
			return new RetornoValidacaoDmed(Erro.EIdErro.ANO_REFERENCIA_INVALIDO, 
					"Ano referência não permitido.", getSeveridade());

		} else {
			if (Arrays.asList(Constantes.ANO_REFERENCIA_VALIDO).contains(getInformacao().asString()) &&
					Arrays.asList(Constantes.ANO_CALENDARIO_VALIDO).contains(anoCalendario)) {
				
				// A year that does not parse as an integer skips the pairing check and passes.
				try {
					int anoRefInt = Integer.parseInt(anoReferencia);
					int anoCalInt = Integer.parseInt(anoCalendario);
					
					// Entre 2010 e 2015 o ano referência deve ser o próprio ano-calendário ou o seguinte
					if (anoRefInt <= 2015 &&
							anoCalInt >= 2010 &&
							anoCalInt <= 2015) {

						// Example: calendar year 2012 accepts 2012 or 2013, but a reference year
						// of 2014 returns ANO_REFERENCIA_INVALIDO.
						if (anoCalInt + 1 != anoRefInt && anoCalInt != anoRefInt) {
							return new RetornoValidacaoDmed(Erro.EIdErro.ANO_REFERENCIA_INVALIDO, 
									"Ano referência não permitido.", getSeveridade());
						}
					}
					
					
				} catch (Exception e) {}
			}
		}
 
		return null;
	}
}
