/*
 * Reports a missing CPF for a dependent aged 18 or more at 31 December of the open declaration's
 * calendar year, and returns null otherwise. The dependent and its NI are taken from the validated
 * field, whose owner may be the dependent's person record or the dependent itself. A blank or
 * malformed birth date or year ends the check with null, and a DIGITACAO operation suppresses the
 * result.
 */
package serpro.dmed.negocio.dependente.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.dmed.DmedBC;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.util.UtilsData;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Validador para avisar da falta do CPF do dependente com 18 anos ou mais.  
 *
 */
public class  ValidadorCpfDependenteObrigatorio extends ValidadorNaoNulo {

	/**
	 * Controls reporting only: DIGITACAO returns null even when the CPF is missing, and the
	 * one-argument constructor defaults to TESTE.
	 */
	IObjetoNegocioFactory.EOperacao operacao;
	
	public ValidadorCpfDependenteObrigatorio(byte severidade) {
		super(severidade);
		this.operacao = IObjetoNegocioFactory.EOperacao.TESTE;
	}
	
	public ValidadorCpfDependenteObrigatorio(byte severidade, IObjetoNegocioFactory.EOperacao operacao) {
		super(severidade);
		this.operacao = operacao;
	}
	
	@Override
	public RetornoValidacao validarImplementado() 
	{
		String ni;
		IDependente dependente;
		
		// A person owner means the field is the NI itself and the dependent is its getDono. Any
		// other owner is cast to IDependente.
		if (getInformacao().getOwner() instanceof IPessoa) {
			
			ni = getInformacao().asString().trim();
			IPessoa pessoa = (IPessoa)getInformacao().getOwner();
			dependente = (IDependente)pessoa.getDono();
			
		} else {
			
			dependente = (IDependente)getInformacao().getOwner();
			IPessoa pessoa = dependente.getPessoa();
			ni = pessoa.getNi().asString().trim();
		}
				
		
		if (dependente.getDataNascimento().getConteudoSemFormatacao().trim().isEmpty()) {
			return null;
		}
		
		String anoCalendarioString = DmedBC.getDmedAberta(IObjetoNegocioFactory.EOperacao.VERIFICACAO).getAnoCalendario().asString();
		
		// Without these checks, Integer.valueOf could throw on a non-numeric year, and substring
		// could throw on a birth date shorter than eight characters.
		if (anoCalendarioString.trim().isEmpty() || !UtilitariosString.isNumeric(anoCalendarioString) || 
				dependente.getDataNascimento().getConteudoSemFormatacao().length() != 8) {
				return null;
			}
		
		int anoCalendario = Integer.valueOf(anoCalendarioString);
		boolean maiorIdade = false;
		
		// A data contida no objeto data de nascimento está no formato aaaammdd, é preciso ajustar para dd/mm/aaaa
		String dataNascimento = dependente.getDataNascimento().getConteudoSemFormatacao().substring(6, 8) + "/" + 
            dependente.getDataNascimento().getConteudoSemFormatacao().substring(4, 6) + "/"  + 
			dependente.getDataNascimento().getConteudoSemFormatacao().substring(0, 4);
		
		// A 29 February birth becomes 28 February of the same year, for example 20040229 becomes
		// 28/02/2004.
		if(dataNascimento.substring(0, 2).equals("29") && dataNascimento.substring(3, 5).equals("02")) {
			dataNascimento = "28/02/" + dependente.getDataNascimento().getConteudoSemFormatacao().substring(0, 4);
		}
		
		// There is no upper bound here, unlike the 14 to 17 range of the desirable-CPF check, so
		// any year difference of 18 or more counts.
		if(UtilsData.isValidDate(dataNascimento, "") && UtilsData.DateDiffAnos(dataNascimento, "31/12/" + anoCalendario) >= 18) {
			maiorIdade = true;
		}
		
		if (maiorIdade && ni.isEmpty()) {
			
			String msg = "";

            msg = "O CPF é obrigatório para dependente maior de 18 anos.";

			if (this.operacao != IObjetoNegocioFactory.EOperacao.DIGITACAO) {
				return new RetornoValidacaoDmed(Erro.EIdErro.CPF_DEPENDENTE_OBRIGATORIO,
							String.format(msg, dependente.getDataNascimento().getConteudoSemFormatacao()), getSeveridade());
			} else {
				return null;
			}
			
		} else {
			return null;
		}
	}
	
}
