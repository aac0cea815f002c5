/*
 * Returns DATA_NASCIMENTO_VALIDA_NAO_EXISTE when a birth date, rearranged to dd/mm/aaaa, is
 * flagged by UtilsData.NaoBissexto2902 or UtilsData.Data3109. Empty, too short or non-numeric
 * input returns null instead.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.UtilsData;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorDtNascimentoValidaNaoExiste extends ValidadorNaoNulo {
	
	public ValidadorDtNascimentoValidaNaoExiste(byte idSeveridade) {
		super(idSeveridade);
	} 
	
	@Override
	public RetornoValidacao validarImplementado() {
		DataDmed data = (DataDmed) getInformacao();
		String valor = data.getConteudoSemFormatacao().trim();		
		if (valor.isEmpty()) {
			return null;
		}

		String dia = "";
		String mes = "";
		String ano = "";
		// A value shorter than eight characters makes substring throw, and the catch turns that
		// into no error.
		try {
		    dia = valor.substring(6, 8);
		    mes = valor.substring(4, 6);
		    ano = valor.substring(0, 4);
		} catch (Exception e) { /* foi tratado em outro validador */
			return null; 
		}

		// Each part is tested separately, so "2000AB15" returns null at the month test.
		if (!UtilitariosString.isNumeric(dia)) {
			return null;
		}
		
		if (!UtilitariosString.isNumeric(mes)) {
			return null;
		}

		if (!UtilitariosString.isNumeric(ano)) {
			return null;
		}
		
		String dataFormatada = dia + "/" + mes + "/" + ano;
		if (UtilsData.NaoBissexto2902(dataFormatada)
				|| UtilsData.Data3109(dataFormatada)) {
			return new RetornoValidacaoDmed(
					Erro.EIdErro.DATA_NASCIMENTO_VALIDA_NAO_EXISTE,
					String.format("Verifique dia, mês e ano da data de nascimento.",
							this.getInformacao().getConteudoFormatado()),
					this.getSeveridade());		
		}		
		return null;
	}
}
