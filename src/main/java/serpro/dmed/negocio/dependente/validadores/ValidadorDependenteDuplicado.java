/*
 * Flags a CPF that appears on more than one dependent of the same plan holder. The dependent is
 * reached through the validated field's IPessoa owner, and the holder's full dependent list is
 * scanned.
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
public class ValidadorDependenteDuplicado extends ValidadorNaoNulo {

	public ValidadorDependenteDuplicado(byte severidade) {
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
		// The dependent being validated is in this list too, so its own match makes count at least
		// 1.
		for (IDependente dep : titular.getDependentes()) {
			if (dep.getPessoa().getNi().asString().equals(cpf)) {
				count++;
			}
		}		
		
		// Only a count of 2 or more means another dependent shares the CPF. The message shows the
		// field's formatted content.
		if(count > 1) {
			return new RetornoValidacaoDmed(Erro.EIdErro.DEPENDENTE_DUPLICADO_VPE, 
					String.format("Já existe dependente com o CPF %s para este titular do plano de saúde.", getInformacao().getConteudoFormatado()), getSeveridade());
		} else {
			return null;
		}
	}
}
