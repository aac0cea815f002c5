/*
 * Checks a document number during import. When the owning person's type is "1", the field text
 * goes through Validador.validarCPF, and any failure is rewrapped as a CPF_RESPONSAVEL_INVALIDO
 * result. A blank number on the person returns null so a not-null validator can report it, and
 * non-blank numbers of other types pass.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.Validador;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorNiResponsavelInvalidoImportacao extends ValidadorNaoNulo {

	public ValidadorNiResponsavelInvalidoImportacao(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		
		IPessoa pessoa = (IPessoa) getInformacao().getOwner();
						
		//Se campo vazio, deixa outros validadores(Nao nulo) validarem esse campo
		if (pessoa.getNi().asString().trim().isEmpty()) {
			return null;
		}
				
		//COntinua validacao aqui
		if (pessoa.getInTipo().asString().equals("1")) {
			RetornoValidacao rv = Validador.validarCPF(getInformacao().asString());
			
			if (rv != null){
				RetornoValidacaoDmed r = new RetornoValidacaoDmed(Erro.EIdErro.CPF_RESPONSAVEL_INVALIDO, 
						   "CPF do responsável pelo preenchimento inválido.",
						   getSeveridade());
			// Severity and message are set after the copy, so they end up as this validator's
			// values whatever the copied CPF result carried.
			r.copy(rv);
			r.setSeveridade(getSeveridade());
			r.setMensagemValidacao("CPF do responsável pelo preenchimento inválido.");
			return r;
			}
			
		} 
				
		return null;
	}

}
