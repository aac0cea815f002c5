package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * For declarant types 2 and 3, only "S" or "N" is accepted as the ANS indicator. Type 1 is handled
 * by ValidadorInPossuiANSNaoPermitido.
 */
public class ValidadorInPossuiANSInvalido extends ValidadorNaoNulo{

    public ValidadorInPossuiANSInvalido(byte pSeveridade) {
        super(pSeveridade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
    	//A validação somente será efetuada se o indicador de registro Ans estiver preenchido.
    	if(getInformacao().asString().trim().isEmpty())
    		return null;
    	
    	//Verifica se o indicador de declarante é Operadora de saúde ou Administradora de Planos Odontologicos, ou seja, tipo igual a 2 ou 3.
        IDmed dmed = (IDmed) getInformacao().getOwner();
        // The equals comparison is case-sensitive and untrimmed, so "s" or " S" is rejected.
        if((dmed.getInDeclarante().asString().equals("2") || dmed.getInDeclarante().asString().equals("3")) 
            && !getInformacao().asString().equals("S") && !getInformacao().asString().equals("N")){
            return new RetornoValidacaoDmed(Erro.EIdErro.INDICADOR_POSSUI_ANS_INVALIDO, 
                String.format("Indicador declarante possui registro ANS inválido.",  getInformacao().getConteudoFormatado()), getSeveridade());
        }
        return null;
    }

}
