/*
 * Reports an empty field as a missing number, picking the error by the owner's type code:
 * CNPJ_OBRIGATORIO for "2", CPF_AUSENTE for "1", and the generic CPF/CNPJ error for any other
 * type. A filled field always yields null.
 */
package serpro.dmed.negocio.pessoa.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorNiObrigatorio extends ValidadorNaoNulo {

	public ValidadorNiObrigatorio(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
	    IPessoa pessoa = (IPessoa)this.getInformacao().getOwner();
		if (pessoa.getInTipo().asString().equals("2") && this.getInformacao().isVazio())
			return new RetornoValidacaoDmed(Erro.EIdErro.CNPJ_OBRIGATORIO,"Número de inscrição no CNPJ não informado.", this.getSeveridade());
		if (pessoa.getInTipo().asString().equals("1") && this.getInformacao().isVazio())
			return new RetornoValidacaoDmed(Erro.EIdErro.CPF_AUSENTE,"Número de inscrição no CPF não informado.", this.getSeveridade());
		// Only types other than "1" and "2" can still be empty here, because those types have
		// already returned.
		if (this.getInformacao().isVazio())
			return new RetornoValidacaoDmed(Erro.EIdErro.CPFCNPJ_OBRIGATORIO,"Número de inscrição no CPF/CNPJ não informado.", this.getSeveridade());
		return null;
	}
}
