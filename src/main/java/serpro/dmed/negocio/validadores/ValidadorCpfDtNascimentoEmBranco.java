/*
 * Requires that a dependent or beneficiary has at least a CPF or a birth date. The field name
 * picks which owner type to cast to, the CPF comes from the owner's person, and the date comes
 * from the dependent or from this field. CPF_DATA_NASCIMENTO_EM_BRANCO is returned when both end
 * up empty.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCpfDtNascimentoEmBranco extends ValidadorNaoNulo {
	
	public ValidadorCpfDtNascimentoEmBranco(byte idSeveridade) {
		super(idSeveridade);
	} 
	
	@Override
	public RetornoValidacao validarImplementado() {
		String cpf = new String();
		String dataNascimento = new String();
		
		// EAtributos.valueOf throws IllegalArgumentException for a name that is not one of its
		// constants, so the field's name must match an EAtributos value.
		if (IObjetoNegocio.EAtributos.valueOf(this.getInformacao().getNomeCampo()) ==
				            IObjetoNegocio.EAtributos.DEPENDENTE_DATA_NASCIMENTO) {			 
			IDependente dependente = (IDependente)this.getInformacao().getOwner();
			cpf = dependente.getPessoa().getNi().asString().trim();
			dataNascimento = dependente.getDataNascimento().getConteudoSemFormatacao();			
		} else if (IObjetoNegocio.EAtributos.valueOf(this.getInformacao().getNomeCampo()) ==
	            IObjetoNegocio.EAtributos.BENEFICIARIO_DATA_NASCIMENTO) {			 
            IBeneficiario beneficiario = (IBeneficiario)this.getInformacao().getOwner();
            cpf = beneficiario.getPessoa().getNi().asString().trim();
            // For beneficiaries the date is this field's text with the mask removed, while for
            // dependents it is the owner's unformatted birth date.
            dataNascimento = UtilitariosString.retiraMascara(this.getInformacao().asString()).trim();
        }
		// If the field is neither birth-date attribute, both strings stay empty and the error is
		// returned.
		if ((cpf.isEmpty()) && (dataNascimento.isEmpty())) {
			return new RetornoValidacaoDmed(Erro.EIdErro.CPF_DATA_NASCIMENTO_EM_BRANCO,
					                        String.format("Informe o CPF ou data de nascimento.",
				            			                  this.getInformacao().getConteudoFormatado()),
				            			                  this.getSeveridade());
		}
		return null;
	}
}
