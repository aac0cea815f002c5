/*
 * Reports a beneficiary's paid amount as missing when the field is blank or holds exactly 0,00.
 */
package serpro.dmed.negocio.beneficiario.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorValorPagoIgualZero extends ValidadorNaoNulo
{
	public ValidadorValorPagoIgualZero(byte severidade)
	{
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado()
	{
		String valorString = getInformacao().asString();
		// Only the literal "0,00" counts as zero here; a value such as "0" or "0,0" passes.
		if( valorString.trim().isEmpty() || valorString.equals("0,00") ){
			return new RetornoValidacaoDmed(Erro.EIdErro.VALOR_OBRIGATORIO, String.format("Valor pago no ano referente ao %s não informado.","beneficiário"), getSeveridade());
		}
		return null;
	}
}
