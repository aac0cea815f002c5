/*
 * Asks for confirmation of a birth date that UtilsData.NaoBissexto2902 or UtilsData.Data3109
 * flags, returning DATA_NASCIMENTO_CONFIRMACAO with the date shown as dd/mm/aaaa.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.UtilsData;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorDtNascimentoEspecial extends ValidadorNaoNulo {
	public ValidadorDtNascimentoEspecial(byte idSeveridade) {
		super(idSeveridade);
	}
		
	@Override
	public RetornoValidacao validarImplementado() {
		DataDmed data = (DataDmed) getInformacao();
		
		String dataString = data.getConteudoSemFormatacao();

		if (dataString.isEmpty()) {
			return null;
		}

		// Values shorter than eight characters return null, and longer ones are still sliced using
		// only their first eight characters.
		if (dataString.length() < 8) {
			return null;
		}

		// The AAAAMMDD string is rearranged to dd/mm/aaaa, the form the UtilsData checks receive,
		// so "19990931" becomes "31/09/1999".
		String dia = dataString.substring(6, 8);
		String mes = dataString.substring(4, 6);
		String ano = dataString.substring(0, 4);
		String dataFormatada = dia + "/" + mes + "/" + ano;

		if (UtilsData.NaoBissexto2902(dataFormatada)
				|| UtilsData.Data3109(dataFormatada)) {
			return new RetornoValidacaoDmed(							
					                        Erro.EIdErro.DATA_NASCIMENTO_CONFIRMACAO,
					                        String.format("Confirma dia, mês e ano da data de nascimento: %s?",
					                        		dataFormatada),
					                        this.getSeveridade());
		}
		return null;
	}
}
