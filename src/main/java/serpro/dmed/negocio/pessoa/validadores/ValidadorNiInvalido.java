/*
 * Checks the NI of the person that owns the validated field, choosing the rule by the owner's type
 * code: "2" needs both the CNPJ check and the basic-CNPJ check to pass, "1" needs the CPF check to
 * pass, and any other type code is reported as an invalid CPF/CNPJ. A blank NI yields null. Each
 * failure becomes a RetornoValidacaoDmed with this validator's severity and a message that
 * includes the formatted number.
 */
package serpro.dmed.negocio.pessoa.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.Validador;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorNiInvalido extends ValidadorNaoNulo {

	public ValidadorNiInvalido(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
	    IPessoa pessoa = (IPessoa)this.getInformacao().getOwner();
	    // Trims the owner's NI, so an NI of only spaces also counts as blank and a missing number
	    // is not reported as invalid here.
	    if (pessoa.getNi().asString().trim().isEmpty()) {
            return null;
        }
		if (pessoa.getInTipo().asString().equals("2")) {
		    RetornoValidacao rv = Validador.validarCNPJ(this.getInformacao().asString());
		    // Either test alone fails the number, so rv can be null here when only the basic-CNPJ
		    // check rejects it; the copy below is therefore guarded.
		    if (rv != null || !Utils.isCnpjBasicoValido(this.getInformacao().getConteudoFormatado())) {
			    RetornoValidacaoDmed r = new RetornoValidacaoDmed(Erro.EIdErro.CNPJ_INVALIDO,String.format("Número de inscrição no CNPJ inválido: %s.", this.getInformacao().getConteudoFormatado()), this.getSeveridade());
			    if (rv != null) {
			        r.copy(rv);
			    }
			    // Severity and message are set again after the copy, so the returned result
			    // carries this validator's values whatever the copy brought over.
			    r.setSeveridade(this.getSeveridade());
			    r.setMensagemValidacao(String.format("Número de inscrição no CNPJ inválido: %s.", this.getInformacao().getConteudoFormatado()));
			    return r;
			}
		} else if (pessoa.getInTipo().asString().equals("1")) {
		    RetornoValidacao rv = Validador.validarCPF(this.getInformacao().asString());
		    if(rv != null) {
		        RetornoValidacaoDmed r = new RetornoValidacaoDmed(Erro.EIdErro.CPF_INVALIDO,String.format("Número de inscrição no CPF inválido: %s.", this.getInformacao().getConteudoFormatado()), this.getSeveridade());
		        r.copy(rv);
		        r.setSeveridade(this.getSeveridade());
		        r.setMensagemValidacao(String.format("Número de inscrição no CPF inválido: %s.", this.getInformacao().getConteudoFormatado()));
		        return r;
		    }
		} else {
		    // Any type code other than "1" or "2", including an empty one, is an error once the NI
		    // is filled.
		    return new RetornoValidacaoDmed(Erro.EIdErro.CPFCNPJ_INVALIDO,String.format("Número de inscrição no CPF/CNPJ inválido: %s.", this.getInformacao().getConteudoFormatado()), this.getSeveridade());
		}
		return null;
	}
}
