/*
 * Reports that a dependent's CPF is missing when the dependent's age at 31 December of the open
 * declaration's calendar year is 14 through 17, and returns null in every other case. The
 * dependent and its NI are found from the validated field, whose owner may be the dependent's
 * person record or the dependent itself. A missing or malformed birth date or year ends the check
 * with null, and a DIGITACAO operation suppresses the result.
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
 * Validador para avisar da falta do CPF do dependente maior de 14 anos e menor de 18 anos.  
 *
 */
public class  ValidadorCpfDependenteDesejavel extends ValidadorNaoNulo {

	/**
	 * Decides whether a finding is returned: DIGITACAO suppresses it and any other value reports
	 * it. The one-argument constructor sets TESTE.
	 */
	IObjetoNegocioFactory.EOperacao operacao;
	
	public ValidadorCpfDependenteDesejavel(byte severidade) {
		super(severidade);
		this.operacao = IObjetoNegocioFactory.EOperacao.TESTE;
	}
	
	public ValidadorCpfDependenteDesejavel(byte severidade, IObjetoNegocioFactory.EOperacao operacao) {
		super(severidade);
		this.operacao = operacao;
	}
	
	@Override
	public RetornoValidacao validarImplementado() 
	{
		String ni;
		IDependente dependente;
		
		// With a person as owner, the field itself holds the NI and the person's getDono is taken
		// as the dependent. Otherwise the owner is cast to IDependente and its person's NI is
		// read.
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
		
		// The calendar year comes from the declaration DmedBC returns for a VERIFICACAO operation,
		// whatever this validator's own operation is.
		String anoCalendarioString = DmedBC.getDmedAberta(IObjetoNegocioFactory.EOperacao.VERIFICACAO).getAnoCalendario().asString();
		
		// These guards keep Integer.valueOf and the substring calls below from failing: a blank or
		// non-numeric year, or a birth date that is not exactly eight characters, yields null.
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
		
		// A 29 February birth is moved to 28 February of the same year, so 20120229 becomes
		// 28/02/2012 before the validity check and the year difference.
		if(dataNascimento.substring(0, 2).equals("29") && dataNascimento.substring(3, 5).equals("02")) {
			dataNascimento = "28/02/" + dependente.getDataNascimento().getConteudoSemFormatacao().substring(0, 4);
		}
		
		// Both bounds are checked against the same reference date, so the range is 14 inclusive to
		// 18 exclusive.
		if(UtilsData.isValidDate(dataNascimento, "") && UtilsData.DateDiffAnos(dataNascimento, "31/12/" + anoCalendario) >= 14 &&
			UtilsData.DateDiffAnos(dataNascimento, "31/12/" + anoCalendario) < 18) {
			maiorIdade = true;
		}
		
		if (maiorIdade && ni.isEmpty()) {
			
			String msg = "";

            msg = "CPF do dependente não informado";

			if (this.operacao != IObjetoNegocioFactory.EOperacao.DIGITACAO) {
				// The message has no format specifiers, so String.format returns it unchanged and
				// ignores the birth-date argument.
				return new RetornoValidacaoDmed(Erro.EIdErro.CPF_DEPENDENTE_DESEJAVEL,
							String.format(msg, dependente.getDataNascimento().getConteudoSemFormatacao()), getSeveridade());
			} else {
				return null;
			}
			
		} else {
			return null;
		}
	}
}
