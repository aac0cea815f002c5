/*
 * Requires a CPF for a beneficiary aged 18 or more at the end of the open declaration's calendar
 * year. Whether the field belongs to the person or to the beneficiary, the birth date and calendar
 * year decide the case. Each of these ends without error: a blank birth date, a blank or
 * non-numeric year, a date not eight characters long, or an invalid date.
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

public class ValidadorCpfBeneficiarioObrigatorio extends ValidadorNaoNulo
{
	public ValidadorCpfBeneficiarioObrigatorio(byte severidade)
	{
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado()
	{
		String ni;
		IBeneficiario beneficiario;

		// A person owner gives the CPF from the field itself; a beneficiary owner gives it through
		// its person.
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

		// Se for maior de idade e sem cpf
		if( beneficiario.getDataNascimento().getConteudoSemFormatacao().length() == 8 ) 
		{
			int anoCalendario = Integer.valueOf(anoCalendarioString);
			boolean maiorIdade=false;

			// The yyyyMMdd value is rebuilt as dd/MM/yyyy; for example, 19990101 becomes
			// 01/01/1999, which is compared against 31/12/2017 when the calendar year is 2017.
			String dataNascimento = beneficiario.getDataNascimento().getConteudoSemFormatacao().substring(6,8) + "/" + 
					beneficiario.getDataNascimento().getConteudoSemFormatacao().substring(4,6) + "/" + 
					beneficiario.getDataNascimento().getConteudoSemFormatacao().substring(0,4);

			// A 29 February birth date is replaced by 28 February of the same year before it
			// reaches UtilsData.
			if( dataNascimento.substring(0,2).equals("29") && dataNascimento.substring(3,5).equals("02") ) 
				dataNascimento = ( "28/02/" + beneficiario.getDataNascimento().getConteudoSemFormatacao().substring(0,4) );

			if(UtilsData.isValidDate(dataNascimento,"")) maiorIdade = UtilsData.DateDiffAnos(dataNascimento,"31/12/" + anoCalendario) >= 18;

			if(maiorIdade && ni.isEmpty()){
				String msg = "";
				msg = "O CPF é obrigatório para beneficiário maior de 18 anos.";
				// No error is raised for calendar years before 2015, even for a beneficiary aged
				// 18 or more without a CPF.
				if (Integer.parseInt(anoCalendarioString)<2015) return null;
				return new RetornoValidacaoDmed(Erro.EIdErro.CPF_BENEFICIARIO_OBRIGATORIO, String.format(msg,beneficiario.getDataNascimento().getConteudoSemFormatacao()), getSeveridade());}
		}
		return null;
	}
}
