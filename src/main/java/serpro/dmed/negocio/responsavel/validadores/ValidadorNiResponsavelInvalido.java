/*
 * For a responsável of type "1", runs the field text through Validador.validarCPF, and on any
 * non-null result wraps it in a CPF_RESPONSAVEL_INVALIDO result. Other types return null, as does
 * a blank NI on the owning pessoa.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.Validador;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorNiResponsavelInvalido extends ValidadorNaoNulo {
	
	public ValidadorNiResponsavelInvalido(final byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		final IPessoa pessoa = (IPessoa) getInformacao().getOwner();
		
		// The skip reads the owner's NI, not this field's own text.
		if (pessoa.getNi().asString().trim().isEmpty()) {
			return null;
		}
		
		if (pessoa.getInTipo().asString().equals("1")) {
			final RetornoValidacao rv = Validador.validarCPF(getInformacao().asString());
			if (rv != null) {
				final RetornoValidacaoDmed r = new RetornoValidacaoDmed(Erro.EIdErro.CPF_RESPONSAVEL_INVALIDO, String.format("CPF do respons\u00e1vel pelo preenchimento inv\u00e1lido: %s.", getInformacao().getConteudoFormatado()), getSeveridade());
				// Order matters here: severity and message are set after copy, so nothing copy
				// brings over can replace them.
				r.copy(rv);
				r.setSeveridade(getSeveridade());
				r.setMensagemValidacao(String.format("CPF do respons\u00e1vel pelo preenchimento inv\u00e1lido: %s.", getInformacao().getConteudoFormatado()));
				return r;
			}
		}
		
		return null;
	}

}
