/*
 * Flags a birth date whose year lies between Constantes.ANO_LIMITE_INFERIOR_1 and
 * ANO_LIMITE_INFERIOR_2 inclusive, returning DATA_NASCIMENTO_ANTIGA. Malformed input is passed
 * over without an error.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Constantes;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorDtNascimentoLimiteInferior extends
		ValidadorNaoNulo {

	public ValidadorDtNascimentoLimiteInferior(byte idSeveridade) {
		super(idSeveridade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		DataDmed data = (DataDmed) getInformacao();
		String valor = data.getConteudoSemFormatacao().trim();
		
		if (valor.isEmpty()) {
			return null;
		}
		
		// Only eight-character values are examined, so empty, shorter or longer values and
		// non-numeric years all return null.
		if (valor.length() != 8) {
			return null;
		}
		
		String anoString = valor.substring(0, 4);
		if (!UtilitariosString.isNumeric(anoString)) {
			return null;
		}
		
		// The year is the first four characters of the AAAAMMDD value, and month and day are not
		// inspected here.
		int ano = Integer.valueOf(anoString);
		
		if ((ano >= Constantes.ANO_LIMITE_INFERIOR_1) && (ano <= Constantes.ANO_LIMITE_INFERIOR_2)) {
			return new RetornoValidacaoDmed(Erro.EIdErro.DATA_NASCIMENTO_ANTIGA,
					                        "O ano da data de nascimento é anterior a 1901.",
					                        this.getSeveridade());
		}
		return null;
	}
}
