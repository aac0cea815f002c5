/*
 * Flags a beneficiary with no CPF whose age at the end of the open declaration's calendar year is
 * at least 14 and under 18. The field may belong to the person or directly to the beneficiary.
 * Either way, the beneficiary's birth date and the declaration's calendar year drive the check,
 * and missing or malformed data ends it with no error.
 */
package serpro.dmed.negocio.beneficiario.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.dmed.DmedBC;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.util.UtilsData;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCpfBeneficiarioDesejavel extends ValidadorNaoNulo
{
	public ValidadorCpfBeneficiarioDesejavel(byte severidade)
	{
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado()
	{
		String ni;
		IBeneficiario beneficiario;

		// When the owner is the person, the CPF is the field's own value; otherwise it is read
		// from the beneficiary's person.
		if( getInformacao().getOwner() instanceof IPessoa ) {
			ni = getInformacao().asString().trim();	
			IPessoa pessoa = (IPessoa) getInformacao().getOwner();
			beneficiario = (IBeneficiario) pessoa.getDono();
		}
		else 
		{
			beneficiario = (IBeneficiario) getInformacao().getOwner();
			IPessoa pessoa = beneficiario.getPessoa();
			ni = pessoa.getNi().asString().trim();
		}

		// Se o campo data de nascimento não for informado, não há erro
		if( beneficiario.getDataNascimento().getConteudoSemFormatacao().trim().isEmpty() ) return null; 

		String anoCalendarioString = DmedBC.getDmedAberta(IObjetoNegocioFactory.EOperacao.VERIFICACAO).getAnoCalendario().asString();
		if( anoCalendarioString.trim().isEmpty() || !UtilitariosString.isNumeric(anoCalendarioString) ) return null;

		// Se tiver entre 14 e 18 anos e sem cpf
		if( beneficiario.getDataNascimento().getConteudoSemFormatacao().length() == 8 ) 
		{
			int anoCalendario = Integer.valueOf(anoCalendarioString);
			boolean maiorIdade=false;

			// The stored birth date is read as yyyyMMdd and rebuilt as dd/MM/yyyy; for example,
			// 20070315 becomes 15/03/2007.
			String dataNascimento = beneficiario.getDataNascimento().getConteudoSemFormatacao().substring(6,8) + "/" + 
					beneficiario.getDataNascimento().getConteudoSemFormatacao().substring(4,6) + "/" + 
					beneficiario.getDataNascimento().getConteudoSemFormatacao().substring(0,4);

			// A 29 February birth date becomes 28 February of the same year before the validity
			// check and the age computation.
			if( dataNascimento.substring(0,2).equals("29") && dataNascimento.substring(3,5).equals("02") ) 
				dataNascimento = ( "28/02/" + beneficiario.getDataNascimento().getConteudoSemFormatacao().substring(0,4) );

			// An invalid date leaves the flag false, so no error is raised; the age is measured up
			// to 31 December of the calendar year.
			if(UtilsData.isValidDate(dataNascimento,"")) maiorIdade = UtilsData.DateDiffAnos(dataNascimento,"31/12/" + anoCalendario) >= 14 && UtilsData.DateDiffAnos(dataNascimento,"31/12/" + anoCalendario) < 18; 

			if(maiorIdade && ni.isEmpty()){
				String msg = "";
				msg = "CPF do beneficiário não informado.";
				// Calendar years before 2015 never produce this message, even for a beneficiary in
				// the age range without a CPF.
				if (Integer.parseInt(anoCalendarioString)<2015) return null;
				return new RetornoValidacaoDmed(Erro.EIdErro.CPF_BENEFICIARIO_DESEJAVEL, String.format(msg,beneficiario.getDataNascimento().getConteudoSemFormatacao()), getSeveridade());}
		}
		return null;
	}
}
