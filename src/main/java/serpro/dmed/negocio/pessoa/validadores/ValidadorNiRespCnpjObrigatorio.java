/*
 * Requires the field only when the owner's type code is "1": an empty value then yields the
 * RESPONSAVEL_CNPJ_OBRIGATORIO error, and any other type, or a filled value, yields null.
 */
package serpro.dmed.negocio.pessoa.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorNiRespCnpjObrigatorio extends ValidadorNaoNulo {

	public ValidadorNiRespCnpjObrigatorio(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		IPessoa pessoa = (IPessoa)this.getInformacao().getOwner();
		if (pessoa.getInTipo().asString().equals("1") && this.getInformacao().isVazio())
			return new RetornoValidacaoDmed(Erro.EIdErro.RESPONSAVEL_CNPJ_OBRIGATORIO,"CPF do responsável perante o CNPJ não informado.", this.getSeveridade());
		return null;
	}
}
