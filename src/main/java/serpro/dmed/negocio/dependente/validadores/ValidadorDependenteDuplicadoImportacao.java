/*
 * Detects a CPF repeated among one plan holder's dependents and reports it with the import error
 * code and a fixed message. The dependent and its holder are found through the validated field's
 * IPessoa owner.
 */
package serpro.dmed.negocio.dependente.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Trata dependente com mesmo CPF
 * 
 */
public class ValidadorDependenteDuplicadoImportacao extends ValidadorNaoNulo {

	public ValidadorDependenteDuplicadoImportacao(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		String cpf = getInformacao().asString().trim();
		if (cpf.isEmpty()) {
			return null;
		}
		
		IPessoa pessoa = (IPessoa)getInformacao().getOwner();
		IDependente dependente = (IDependente)pessoa.getDono();
		
		ITitularPlano titular = dependente.getTitularPlano();
		
		int count = 0;
		// The dependent under validation matches itself, so a single match is normal and a
		// duplicate needs two.
		for (IDependente dep : titular.getDependentes()) {
			if (dep.getPessoa().getNi().asString().equals(cpf)) {
				count++;
			}
		}		
		
		// Unlike the other duplicate check, the message does not include the CPF value.
		if(count > 1) {
			return new RetornoValidacaoDmed(Erro.EIdErro.DEPENDENTE_DUPLICADO_IMP, 
					"Já existe dependente com o CPF informado para este titular do plano de saúde.", getSeveridade());
		} else {
			return null;
		}
	}
}
